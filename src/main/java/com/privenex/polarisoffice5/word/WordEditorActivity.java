/*
 * Hosts the word-document editor screen on top of the shared editor activity. It receives engine
 * callbacks as the word-editor listener and turns action-bar events, dialog results and view
 * messages into engine interface calls. Text-to-speech runs through a speech helper created on
 * demand: starting it hides the main action bar and sets view action mode 3; toolbar buttons,
 * headset keys and handler messages then pause, resume or step lines; ending it restores focus and
 * action mode 0. Memo, reflow and no-margin state is kept in boolean fields that the view-settings
 * dialog reads and its handler reconciles. File sharing is wired either through a status-bar
 * broadcast receiver or NFC NDEF callbacks, chosen by a platform check.
 */
package com.privenex.polarisoffice5.word;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.HoverPopupWindow;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.SBeamUtils;
import com.privenex.common.util.SbeamHelper;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.porting.EvTextToSpeechHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.common.MemoView;
import com.privenex.polarisoffice5.common.ViewSettEventDlg;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WordEditorActivity extends EvBaseEditorActivity implements
		EvListener.WordEditorListener, E.EV_BOOKMARK_EDITOR_MODE, EvBaseE.EV_ETC_TYPE {

	/**
	 * Non-null only while a speech session exists: created in onPlayTextToSpeech and cleared in
	 * onEndTextToSpeech. Back handling, rotation message 12 and the toolbar clicks all use its
	 * nullness as the test for a running session.
	 */
	private EvTextToSpeechHelper mEvTextToSpeechHelper = null;
	/**
	 * Mirrors the engine's no-margin view. onNomarginMode flips it, and onOpenViewDlg resyncs it
	 * from IGetViewOption before the dialog shows it.
	 */
	private boolean mbNoMargin = false;
	/**
	 * True while the engine is in web mode and false in print mode. onReflowText flips it together
	 * with the matching engine call, so the two stay in step.
	 */
	private boolean mbReflowText = false;
	/**
	 * Set the first time the keyboard is detected for a new document, so message 5 changes the
	 * soft-input mode only once.
	 */
	private boolean mShowImeOfNewDocument = false;
	/**
	 * Holds the memo show flag last written to the engine by onSetMemoSetting.
	 */
	public boolean mIsMemoViewMode = false;
	public MemoView mMemo_view = null;
	private NfcAdapter mNfcAdapter = null;
	private NfcCallback mNfcCallback = null;
	/**
	 * Recorded in createNdefMessage and read later in onNdefPushComplete, so the push-complete
	 * branch uses the state seen when the message was built.
	 */
	private boolean mSBeamEnabled = false;

	private final int MEMO_SETTING_MODE = 0;
	private final int MEMO_CONTENT_MODE = 1;
	private final int MEMO_DIRECTION_MODE = 2;

	RelativeLayout mDocViewLayout = null;
	private SbeamHelper mSbeamHelper = null;
	private BroadcastReceiver mSbeamBroadcastReceiver = null;

	/**
	 * Sends the memo previous and next buttons to the same engine memo-view call; the only
	 * difference is the last argument, 0 for previous and 1 for next.
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.memo_prev_btn:
					mEvInterface.ISetMemoView(2, 0, 0);
					break;
				case R.id.memo_next_btn:
					mEvInterface.ISetMemoView(2, 0, 1);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * The no-title feature is requested before setContentView, as the platform requires. The
	 * layout is set before the base onCreate, and mView is touched only after that base call
	 * returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// no-title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);

		super.onCreate(savedInstanceState);		// 부모함수 호출
		mView.setOnCreateContextMenuListener(this);
		// For open type 1 the keyboard is shown on start with resize adjustment; message 5 in
		// ActivityMsgProc checks the same open type later.
		if(mView.GetOpenType() == 1)
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mMemo_view = (MemoView)findViewById(R.id.memo_view);
		mMemo_view.init(this);

		// When Utils.isJB() holds, a receiver refreshes the beam URIs each time the status bar
		// collapses; otherwise NFC NDEF callbacks build the message on demand.
		if(CMModelDefine.SAMSUNG.USE_SBEAM())
		{
			if (Utils.isJB()) {
				mSbeamHelper = new SbeamHelper(this, "text/DirectSharePolarisEditor");
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.android.systemui.statusbar.COLLAPSED");
				mSbeamBroadcastReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						if(intent.getAction().equals("com.android.systemui.statusbar.COLLAPSED"))
						{
							// The open file path is read when the broadcast arrives, so the URI
							// follows whatever file is open at that moment.
							Uri[] filePath = { Uri.fromFile(new File(mstrOpenFilePath))};
							mSbeamHelper.setBeamUris(filePath, WordEditorActivity.this, context);
						}
					}
				};
				registerReceiver(mSbeamBroadcastReceiver, intentFilter);
			} else {
				setNfcCallback();
            }
		}

		// Focus is requested both normally and from touch so the document view can take key input
		// as soon as creation ends.
		mView.requestFocus();
		mView.requestFocusFromTouch();		// 뷰 포커스 획득
	}

	/**
	 * The memo view is finalized before the base teardown. The receiver is unregistered afterwards
	 * and its field cleared, so a repeated call skips that step.
	 */
	@Override
	protected void onDestroy() {
		if (mMemo_view != null) {
			mMemo_view.finallizeMemoView();
		}
		super.onDestroy();

		if (mSbeamBroadcastReceiver != null)
		{
			unregisterReceiver(mSbeamBroadcastReceiver);
			mSbeamBroadcastReceiver = null;
		}
	}

	@Override
	public void setEvListener()
	{
		// Registers this activity in the first three listener slots and passes null for the rest;
		// does nothing until the engine interface exists.
		if( mEvInterface != null )
			mEvInterface.ISetListener( this, this, this, null, null, null );
	}

	@Override
	public void onLocaleChange(int nLocale)
	{
		super.onLocaleChange(nLocale);
		// The toolbar descriptions are refreshed only once onInitTTSToolbar has looked up the bar;
		// before that the prev and next buttons are still null.
		if(mTTSBar != null)
		{
			mTTS_Next.setContentDescription(getString(R.string.cm_btn_tts_next));
			mTTS_Prev.setContentDescription(getString(R.string.cm_btn_tts_previous));
		}
	}
	// evengine callback start

	@Override
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pPointArray)
	{
		super.OnObjectPoints(pPointArray);
	}

	/**
	 * This and the engine callbacks that follow, down to OnWordMemoViewMode, are accepted with no
	 * action in this editor.
	 */
	@Override
	public void OnInsertTableMode()
	{
	}

	@Override
	public void OnWordCellInsertMode()
	{
	}

	@Override
	public void OnWordCellDeleteMode()
	{
	}

	@Override
	public void OnWordOneSelectCellMode()
	{
	}

	@Override
	public void OnWordMultiSelectCellMode()
	{
	}

	@Override
	public void OnWordPageLayout()
	{
	}

	@Override
	public void OnIMEInsertMode() {
	}

	@Override
	public void OnWordMemoViewMode(String strMemo, int nExistDirection) {
	}

	// evengine callback end
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		// Only successful results are dispatched: request 39 goes to header and footer handling,
		// and request 8, started by onInsertBookmarkActivity, goes to bookmark insertion. Request
		// 18 shows the main action bar again on any result other than OK.
		if(resultCode == RESULT_OK) {
			switch(requestCode)
			{
				case 39:	// 머리말 & 꼬리말
					onResultHeaderFooter( intent );
					break;

				case 8:
					onResultInsertBookmarkActivity(intent);
					break;

				default:
					break;
			}
		} else if (requestCode == 18){
			mMainActionBar.show();
		}
	}

	/**
	 * Passes -1 as the second engine argument. The layout dialog calls it with 0 or 3, the same
	 * two values onRefNote reacts to.
	 */
	private void OnRefNote(int nType){
		mEvInterface.ISetRefNote(nType, -1);
	}

	private void onResultHeaderFooter( Intent data )
	{
	}

	private void onInsertBookmarkActivity()
	{
		// Request code 8 must match the case in onActivityResult that reads the bookmark reply.
		Intent bookmarkIntent = new Intent(this, BookmarkActivity.class);
		startActivityForResult(bookmarkIntent, 8);
	}

	private void onPageLayoutActivity()
	{
	}

	private void onResultInsertBookmarkActivity(Intent data)
	{
		// The mode defaults to -1 when the extra is absent; that falls to the default branch and
		// leaves the document untouched, because only mode 1 reaches the engine. The name is read
		// under the key exactly as spelled, so the reply must use that same key.
		int bookmarkMode = data.getIntExtra("BOOKMARKMODE", -1);
		String strBookmark = data.getStringExtra("BOOKMAKRNAME");

		switch (bookmarkMode){
			case 1:{
				mEvInterface.IBookmarkEditor(bookmarkMode, strBookmark);
			}
			break;
			default : break;
		}
	}

	/**
	 * Works as a toggle, so a caller wanting a particular state must first compare against
	 * mbReflowText, as the dialog handler does.
	 */
	public void onReflowText()
	{
		if( mbReflowText )
		{
			mbReflowText = false;
			mEvInterface.ISetPrintMode();
		}
		else {
			mbReflowText = true;
			mEvInterface.ISetWebMode();
		}
	}

	private void onNomarginMode()
	{
		// The engine call takes no argument, so the flag stays correct only while it starts in
		// step with the engine; onOpenViewDlg resyncs it.
		mbNoMargin = !mbNoMargin;
		EvInterface.getInterface().INoMarginView();
	}

	@Override
	public boolean getReflowText() {
		return mbReflowText;
	}

	public EvTextToSpeechHelper getEvTextToSpeechHelper(){
		return mEvTextToSpeechHelper;
	}

	// Checks whether the document has comments.
	public Boolean hasComments()
	{
		return mEvInterface.IHasDocComments();
	}

	/**
	 * Reads the current memo state with command 0, flips bShow, writes it back with command 1 and
	 * copies the new value into mIsMemoViewMode. One data object serves both the read and the
	 * write.
	 */
	public void onSetMemoSetting()
	{
		EV.MEMO_CMD_DATA memo = mEvInterface.getMemoCmdData();
		mEvInterface.IMemoCommand(0, memo);

		memo.bShow = !memo.bShow;
		mEvInterface.IMemoCommand(1, memo);
		mIsMemoViewMode = memo.bShow;

	}

	/**
	 * Hides any open memo first, then asks the engine with command 7 which memo to show. An
	 * nMemoId of -1 means none, and the view stays hidden.
	 */
	private void onShowMemoView()
	{
		this.onHideMemoView();
		EV.MEMO_CMD_DATA memo = mEvInterface.getMemoCmdData();
		mEvInterface.IMemoCommand(7, memo);
		int memo_id = memo.nMemoId;

		if(memo_id != -1) {
			mMemo_view.show();		// view show
			mMemo_view.setActiveMemoId(memo_id);	// memo data setting
		}
	}

	/**
	 * Returns whether a memo was actually hidden, which lets onBackPressed consume the key only in
	 * that case.
	 */
	private boolean onHideMemoView()
	{
		if(mMemo_view.isShown()) {
			mMemo_view.hide();
			return true;
		}
		return false;
	}

	/**
	 * Engine callback delivering the next text to speak; it is ignored when no session exists. A
	 * null string marks the end: it is passed to the helper, and a STOP message is posted so the
	 * session ends later through the handler, not inside this callback.
	 */
	@Override
	public void OnTextToSpeachString(String strTTS)
	{
		if( mEvTextToSpeechHelper != null ) {
			if(CMModelDefine.SAMSUNG.IS_CANE()) {
				onTextToSpeachStringForCane(strTTS);
			}
			else
			{
				mEvTextToSpeechHelper.speechString(strTTS);
				if(strTTS == null)
					mHandler.sendEmptyMessage(STOP_TOOLBAR_TEXT_TO_SPEECH);
			}
		}
	}

	/**
	 * Chooses a branch from the helper's guide flags. While a guide request is pending, a spoken
	 * guide with nothing spoken after it is stopped and null is spoken. While a guide speak is
	 * requested but not yet spoken, text is only stored. After the guide, text is queued behind
	 * scrolling when playing, or stored with the toolbar re-enabled when paused. Otherwise it
	 * behaves like the normal path.
	 */
	public void onTextToSpeachStringForCane(String strTTS)
	{
		if(mEvTextToSpeechHelper.getGuideRequestFlag()) { //final word guide request flag
			if(mEvTextToSpeechHelper.getGuideSpokenFlag() && !mEvTextToSpeechHelper.getStrSpokenAfterGuide()) {
				mEvTextToSpeechHelper.onStopForGuide();
				mEvTextToSpeechHelper.speechString(null);
			}
		}
		else {
			if(mEvTextToSpeechHelper.getReqGuideSpeakFlag() && !mEvTextToSpeechHelper.getGuideSpokenFlag()) {
				if(strTTS != null) {
					mEvTextToSpeechHelper.setReadString(strTTS);
				}
			}
			else if(mEvTextToSpeechHelper.getGuideSpokenFlag() && !mEvTextToSpeechHelper.getStrSpokenAfterGuide()) {
				if(strTTS != null) {
					if(getTTSToolbarPlayFlag()) {
						mEvTextToSpeechHelper.setSpeakStringAfterScroll(strTTS);
					}
					else {
						mEvTextToSpeechHelper.setReadString(strTTS);
						enableTTSToolbar(true);
					}
				}
				else	{
					// A null string after the guide ends the session the same way as the normal
					// path.
					mEvTextToSpeechHelper.speechString(strTTS);
					mHandler.sendEmptyMessage(STOP_TOOLBAR_TEXT_TO_SPEECH);
				}
			}
			else {
				mEvTextToSpeechHelper.speechString(strTTS);
				if(strTTS == null)
					mHandler.sendEmptyMessage(STOP_TOOLBAR_TEXT_TO_SPEECH);
			}
		}
	}

	/**
	 * Sets the guide request and shows the play icon, so the toolbar looks stopped while the guide
	 * is pending. The button update is skipped if the toolbar was never looked up.
	 */
	public void initGuideTextToSpeech()
	{
		if(CMModelDefine.SAMSUNG.IS_CANE() && mEvTextToSpeechHelper != null)
		{
			mEvTextToSpeechHelper.setGuideRequestFlag(true);
			if(mTTS_play_pause != null) {
				mTTS_play_pause.setImageResource(R.drawable.btn_tts_play);
				mTTS_play_pause.setContentDescription(getResources().getString(R.string.cm_btn_tts_start));
			}
			mEvTextToSpeechHelper.onStopForGuide();
		}
	}

	/**
	 * Clears the guide request, shows the pause icon and starts the guide. It is reached through
	 * the FLING message posted by onGuideStartDelayTextToSpeech.
	 */
	public void onGuideStartTextToSpeech()
	{
		if(CMModelDefine.SAMSUNG.IS_CANE() && mEvTextToSpeechHelper != null)
		{
			mEvTextToSpeechHelper.setGuideRequestFlag(false);
			mTTS_play_pause.setImageResource(R.drawable.btn_tts_pause);
			mTTS_play_pause.setContentDescription(getResources().getString(R.string.cm_btn_tts_pause));
			mEvTextToSpeechHelper.onGuideStart();
		}
	}

	/**
	 * Defers the guide start by 200 ms through the handler, so it runs on the handler's thread
	 * after work already queued there.
	 */
	public void onGuideStartDelayTextToSpeech()
	{
		if(mEvTextToSpeechHelper != null)
			mHandler.sendEmptyMessageDelayed(FLING_FOR_CANE_TEXT_TO_SPEECH, 200);
	}

	//text to speech
	/*Toolbar*/
	public static final int STOP_TOOLBAR_TEXT_TO_SPEECH = 1;
	/**
	 * PAUSE is posted by onPauseTTS, SHOW by the vendor-specific start path and FLING by
	 * onGuideStartDelayTextToSpeech; STOP is posted when the speech text runs out.
	 */
	public static final int PAUSE_TOOLBAR_TEXT_TO_SPEECH = 2;
	public static final int SHOW_TOOLBAR_TEXT_TO_SPEECH = 3;
	public static final int FLING_FOR_CANE_TEXT_TO_SPEECH = 4;

	/**
	 * These toolbar views are looked up on first use by onInitTTSToolbar and stay null until then.
	 */
	private View mTTSBar = null;
	private ImageView mTTS_Prev = null;
	private ImageView mTTS_Next = null;
	private ImageView mTTS_play_pause = null;
	/**
	 * Drives both the play/pause icon and what the button and headset keys do next: while it is
	 * true, the next press pauses.
	 */
	boolean mbIsTTSPlayFlag = true;				// true : Play, false : Pause

	/**
	 * Returns false for every key, so key handling falls through to each view's defaults.
	 */
	private View.OnKeyListener mTTSToolbarKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			return false;
		}
	};

	/**
	 * Prev and next always switch the button to pause and mark speech as playing before moving a
	 * line, while play/pause toggles on mbIsTTSPlayFlag. Under IS_CANE the helper is first told
	 * which button was pressed. Clicks do nothing without an active session.
	 */
	private View.OnClickListener mTTSToolbarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mEvTextToSpeechHelper != null)
			{
				switch(v.getId()) {
					case R.id.tts_prev:
						if(CMModelDefine.SAMSUNG.IS_CANE())
							mEvTextToSpeechHelper.changeHelperStatus(R.id.tts_prev);
						mTTS_play_pause.setImageResource(R.drawable.btn_tts_pause);
						mTTS_play_pause.setContentDescription(getResources().getString(R.string.cm_btn_tts_pause));
						mbIsTTSPlayFlag = true;
						onPrevLineTTS();
						break;
					case R.id.tts_playpause:
						if(CMModelDefine.SAMSUNG.IS_CANE())
							mEvTextToSpeechHelper.changeHelperStatus(R.id.tts_playpause);
						if(mbIsTTSPlayFlag)
							onPauseTTSButton();
						else
							onPlayTTSButton();
						break;
					case R.id.tts_next:
						if(CMModelDefine.SAMSUNG.IS_CANE())
							mEvTextToSpeechHelper.changeHelperStatus(R.id.tts_next);
						mTTS_play_pause.setImageResource(R.drawable.btn_tts_pause);
						mTTS_play_pause.setContentDescription(getResources().getString(R.string.cm_btn_tts_pause));
						mbIsTTSPlayFlag = true;
						onNextLineTTS();
						break;
					default:
						break;
				}
			}
		}
	};

	/**
	 * Shows a tooltip naming the action; for play/pause the text follows the current state. Views
	 * not listed return false, so the default long-click handling applies.
	 */
	private View.OnLongClickListener mTTSToolbarLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			boolean handled = true;
			switch(v.getId()) {
				case R.id.tts_prev:
					Utils.showTTSbarToolTip(WordEditorActivity.this, mTTSBar, v, R.string.cm_btn_tts_previous);
					break;
				case R.id.tts_playpause:
					if(mbIsTTSPlayFlag)
						Utils.showTTSbarToolTip(WordEditorActivity.this, mTTSBar, v, R.string.cm_btn_tts_pause);
					else
						Utils.showTTSbarToolTip(WordEditorActivity.this, mTTSBar, v, R.string.cm_btn_tts_start);
					break;
				case R.id.tts_next:
					Utils.showTTSbarToolTip(WordEditorActivity.this, mTTSBar, v, R.string.cm_btn_tts_next);
					break;
				default:
					handled = false;
					break;
			}
			return handled;
		}
	};

	/**
	 * Enabling restores the icon and description from mbIsTTSPlayFlag, while disabling leaves the
	 * icon as it is. Nothing happens before the toolbar is looked up.
	 */
	public void enableTTSToolbar(boolean bEnable)
	{
		if(mTTS_play_pause != null)
		{
			if(bEnable)
			{
				if(mbIsTTSPlayFlag) {
					mTTS_play_pause.setImageResource(R.drawable.btn_tts_pause);
					mTTS_play_pause.setContentDescription(getResources().getString(R.string.cm_btn_tts_pause));
				}
				else {
					mTTS_play_pause.setImageResource(R.drawable.btn_tts_play);
					mTTS_play_pause.setContentDescription(getResources().getString(R.string.cm_btn_tts_start));
				}
				mTTS_play_pause.setEnabled(true);
				mTTS_Prev.setEnabled(true);
				mTTS_Next.setEnabled(true);
			}
			else
			{
				mTTS_play_pause.setEnabled(false);
				mTTS_Prev.setEnabled(false);
				mTTS_Next.setEnabled(false);
			}
		}
	}

	/**
	 * bMore true starts reading the selection (message 42, with the selection title and focus
	 * mode); false starts reading the whole document (action-bar event 7).
	 */
	private void onPlayTextToSpeech(boolean bMore)
	{
		// Above API level 13, unless IS_CANE is set, an enabled spoken-feedback accessibility
		// service with the listed id makes the method show a toast and return before any state
		// changes.
		if (Build.VERSION.SDK_INT > 13)
		{
			if(!CMModelDefine.SAMSUNG.IS_CANE()) {
				AccessibilityManager am = (AccessibilityManager) (getSystemService(Context.ACCESSIBILITY_SERVICE));
				List<AccessibilityServiceInfo> asList = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
				for(int i=0; i<asList.size(); i++) {
					if (asList.get(i).getId().equals("com.google.android.marvin.talkback/.TalkBackService")) {
						if(!CMModelDefine.SAMSUNG.IS_CANE()) {
							Toast.makeText(this, getString(R.string.toastpopup_TTS_Talkback_error), Toast.LENGTH_LONG).show();
							return;
						}
					}
				}
			}
		}

		// Focus is taken away and made unavailable so the keyboard stays hidden while speaking;
		// onEndTextToSpeech gives it back.
		mView.clearFocus();
		mView.setFocusable(false); // keep the keyboard hidden
		mView.setFocusableInTouchMode(false);
		mView.setForceClear(true);
		// For the vendor string checked here, starting on a selection also hides the IME in edit
		// mode and closes any memo, and the toolbar is shown 10 ms later through the handler.
		if(CMModelDefine.S.CURRNT_VENDOR().equals("FT03")) {
			if(bMore) {
				if(!IsViewerMode())
					getScreenView().onShowIme( false );	// IME hide
			}
			if(bMore && mMemo_view != null && mMemo_view.isShown()) {
				// hide memoview
				onHideMemoView();
			}
			mHandler.sendEmptyMessageDelayed(SHOW_TOOLBAR_TEXT_TO_SPEECH, 10);
		}

		// The helper is created once per session, and a repeat call reuses it. Outside reflow the
		// engine is first set to view mode 1; message 5 applies this again while action mode is 3.
		if(mEvTextToSpeechHelper == null) {
			mEvTextToSpeechHelper = new EvTextToSpeechHelper(this);

			if( !mbReflowText ) {
				mEvInterface.ISetViewMode( 1 );
			}
		}

		// Caret modes 1 and 3 leave the caret alone, while 2 or any other value sends caret mark
		// 4. This test runs on every non-IS_CANE start and only on whole-document starts under
		// IS_CANE. Example: caret mode 0 falls to the last branch and is marked.
		int nCaretMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
		if(CMModelDefine.SAMSUNG.IS_CANE()) {
			if(bMore) {
				mActionTitleBar.setTitle(R.string.te_tts_title_selected);
				mEvTextToSpeechHelper.setFocusMode(true);
			}
			else {
				mActionTitleBar.setTitle(R.string.dm_tts);
				if(nCaretMode == 2)
					mEvInterface.ICaretMark(4, 0);
				else if (nCaretMode == 1 || nCaretMode == 3 ||nCaretMode == 2 )
					;
				else
					mEvInterface.ICaretMark(4,0);
			}
		}
		else {
			if(bMore)
			{
				mActionTitleBar.setTitle(R.string.te_tts_title_selected);
				mEvTextToSpeechHelper.setFocusMode(true);
				// With a selection in caret mode 2, the helper also initializes focus reading.
				if(nCaretMode == 2)
					mEvTextToSpeechHelper.initializeFocusTTS(true);

			}
			if(nCaretMode == 2)
				mEvInterface.ICaretMark(4, 0);
			else if (nCaretMode == 1 || nCaretMode == 3 ||nCaretMode == 2 )
				;
			else
				mEvInterface.ICaretMark(4,0);
			if(!bMore)
			{
				mActionTitleBar.setTitle(R.string.dm_tts);
				mEvTextToSpeechHelper.initializeWholeTTS(false);
			}
		}
		// The speech title bar replaces the main action bar and action mode 3 is set; every pause,
		// play and headset path checks for mode 3.
		mMainActionBar.hide();
		mActionTitleBar.setEvent(7);
		mActionTitleBar.show();
		mView.setActionMode( 3 );
	}

	/**
	 * Can run when no session exists: the helper step is skipped and only the UI is restored.
	 * Releasing the helper first means later callbacks and clicks see no session.
	 */
	public void onEndTextToSpeech()
	{
		if( mEvTextToSpeechHelper != null ) {
			mEvTextToSpeechHelper.finalizeSpeech();
			mEvTextToSpeechHelper = null;
		}

		mView.setFocusable(true); // allow the keyboard again
		mView.setFocusableInTouchMode(true);
		mView.requestFocus();

		mActionTitleBar.hide();
		if(mMainActionBar != null)
			mMainActionBar.show();

		// Under IS_CANE the toolbar is re-enabled so it does not stay disabled from
		// onInitTTSToolbar.
		if(CMModelDefine.SAMSUNG.IS_CANE()) {
			enableTTSToolbar(true);
		}
		if(CMModelDefine.S.CURRNT_VENDOR().equals("FT03"))
			onHideTTSToolbar();
		mView.setActionMode( 0 );
	}

	/**
	 * Reached through the PAUSE message after pause(). If stop(true) returns 0 the play icon is
	 * shown; any other value keeps the pause icon, so the icon follows the helper's result rather
	 * than the request.
	 */
	public void onPauseTextToSpeech()
	{
		if( mEvTextToSpeechHelper != null ) {
			if( mEvTextToSpeechHelper.stop(true) == 0 ) {
				mTTS_play_pause.setImageResource(R.drawable.btn_tts_play);
				mTTS_play_pause.setContentDescription(getResources().getString(R.string.cm_btn_tts_start));
				mbIsTTSPlayFlag = false;
			}
			else {
				mTTS_play_pause.setImageResource(R.drawable.btn_tts_pause);
				mTTS_play_pause.setContentDescription(getResources().getString(R.string.cm_btn_tts_pause));
				mbIsTTSPlayFlag = true;
			}
		}
	}

	/**
	 * The handler is created with the activity, so its looper is the activity's main thread;
	 * messages posted from engine callbacks or delays run later on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			switch(msg.what) {
				case STOP_TOOLBAR_TEXT_TO_SPEECH: {
					onEndTextToSpeech();
					break;
				}
				case PAUSE_TOOLBAR_TEXT_TO_SPEECH: {
					onPauseTextToSpeech();
					break;
				}
				case SHOW_TOOLBAR_TEXT_TO_SPEECH: {
					onInitTTSToolbar();
					break;
				}
				case FLING_FOR_CANE_TEXT_TO_SPEECH: {
					onGuideStartTextToSpeech();
					break;
				}
				default: break;
			}
		}
	};

	/**
	 * The three buttons are looked up and wired only the first time; later calls handle only
	 * visibility. Showing a hidden bar resets it to playing with the pause icon. Under IS_CANE the
	 * buttons start disabled until enableTTSToolbar(true) is called from the guide text path or at
	 * session end.
	 */
	private void onInitTTSToolbar()
	{
		if(mTTSBar == null) {
			// TTS Toolbar find
			mTTSBar 	 = findViewById(R.id.tts_bar);
			mTTS_Prev    = (ImageView) findViewById(R.id.tts_prev);
			mTTS_Prev.setOnClickListener(mTTSToolbarClickListener);
			mTTS_Prev.setOnKeyListener(mTTSToolbarKeyListener);
			mTTS_Prev.setOnLongClickListener(mTTSToolbarLongClickListener);
			if(CMModelDefine.B.USE_HOVERING(this))
				HoverPopupWindow.get(mTTS_Prev).setHoverPopupType(1);

			mTTS_play_pause = (ImageView) findViewById(R.id.tts_playpause);
			mTTS_play_pause.setOnClickListener(mTTSToolbarClickListener);
			mTTS_play_pause.setOnKeyListener(mTTSToolbarKeyListener);
			mTTS_play_pause.setOnLongClickListener(mTTSToolbarLongClickListener);
			if(CMModelDefine.B.USE_HOVERING(this))
				HoverPopupWindow.get(mTTS_play_pause).setHoverPopupType(1);

			mTTS_Next = (ImageView) findViewById(R.id.tts_next);
			mTTS_Next.setOnClickListener(mTTSToolbarClickListener);
			mTTS_Next.setOnKeyListener(mTTSToolbarKeyListener);
			mTTS_Next.setOnLongClickListener(mTTSToolbarLongClickListener);
			if(CMModelDefine.B.USE_HOVERING(this))
				HoverPopupWindow.get(mTTS_Next).setHoverPopupType(1);
		}
		if(mTTSBar.getVisibility() == View.GONE) {	// show the control bar if hidden
			mbIsTTSPlayFlag = true;
			mTTS_play_pause.setImageResource(R.drawable.btn_tts_pause);
			mTTS_play_pause.setContentDescription(getResources().getString(R.string.cm_btn_tts_pause));

			mTTSBar.setVisibility(View.VISIBLE);
			if(CMModelDefine.SAMSUNG.IS_CANE()) {
				enableTTSToolbar(false);
			}
		}
	}

	public boolean getTTSToolbarPlayFlag() {
		return mbIsTTSPlayFlag;
	}

	private void onHideTTSToolbar()
	{
		if( mTTSBar != null )
			mTTSBar.setVisibility(View.GONE);
	}

	private void onNextLineTTS()
	{
		if(mEvTextToSpeechHelper != null)
			mEvTextToSpeechHelper.nextLine();
	}

	private void onPrevLineTTS()
	{
		if(mEvTextToSpeechHelper != null)
			mEvTextToSpeechHelper.prevLine();
	}

	/**
	 * Pause and play act only in action mode 3, so headset or button events outside a speech
	 * session are ignored.
	 */
	public void onPauseTTSButton() {
		int currentMode = mView.getActionMode();
		if (currentMode == 3) {
			onPauseTTS();
		}
	}

	/**
	 * The helper pause is followed by a queued PAUSE message, which then sets the icon from the
	 * result of stop(true).
	 */
	private void onPauseTTS()
	{
		if(mEvTextToSpeechHelper != null)
			mEvTextToSpeechHelper.pause();
		mHandler.sendEmptyMessage(PAUSE_TOOLBAR_TEXT_TO_SPEECH);
	}

	/**
	 * Under IS_CANE, if the guide has been spoken and no string was requested after it, the guide
	 * resumes instead of normal speech. This branch relies on mode 3 being set only while the
	 * helper exists, as onPlayTextToSpeech and onEndTextToSpeech arrange.
	 */
	public void onPlayTTSButton() {
		int currentMode = mView.getActionMode();
		if (currentMode == 3) {
			mTTS_play_pause.setImageResource(R.drawable.btn_tts_pause);
			mTTS_play_pause.setContentDescription(getResources().getString(R.string.cm_btn_tts_pause));
			mbIsTTSPlayFlag = true;
			if (CMModelDefine.SAMSUNG.IS_CANE()) {
				if (mEvTextToSpeechHelper.getGuideSpokenFlag() && !mEvTextToSpeechHelper.getReqStrAfterGuideFlag())
					mEvTextToSpeechHelper.resumeForGuide();
				else
					onResumeTTS();
			} else
				onResumeTTS();
		}
	}

	private void onResumeTTS()
	{
		if(mEvTextToSpeechHelper != null)
			mEvTextToSpeechHelper.resume();
	}

	/**
	 * Toggles on mbIsTTSPlayFlag: while playing it pauses, while paused it resumes.
	 */
	public void headsetHook() {
		if (mbIsTTSPlayFlag) {
			onPauseTTSButton();
		}
		else {
			onPlayTTSButton();
		}
	}

	/**
	 * The headset and media play/pause keys toggle speech on key-up only in action mode 3. They
	 * are consumed in every mode, so they never reach the base class.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		switch(keyCode) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY:
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				if (mView != null && mView.getActionMode() == 3)
					headsetHook();
				break;
			default:
				result = super.onKeyUp(keyCode, event);
				break;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The same media keys are consumed on key-down, so the toggle happens once, on release.
		// During speech, DPAD down moves focus from the document view to the play/pause button and
		// returns false, so the event continues to default handling.
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY:
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				result = true;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (mView != null && mView.getActionMode() == 3) {
					mView.setFocusable(false);
					if (mTTS_play_pause != null)
						mTTS_play_pause.requestFocus();
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	//--------------------------------------------------------------------------------
	// mView에 전달되는  메시지 처리
	//--------------------------------------------------------------------------------
	@Override
	public int ActivityMsgProc( int msg, int param1, int param2, int param3, int param4, Object data )
	{
		// Returns 1 for every message handled here, including those also forwarded to the base
		// class; only the default case returns the base result.
		switch (msg) {
			case 3:{
				// Message 3 starts the dictionary service unless the free-draw bar is visible. The
				// panel is created on first use, and later calls only pass it the action bar
				// height.
				if(mFreeDrawBar == null || mFreeDrawBar.getVisibility() != View.VISIBLE)
				{
					if( CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this) )
					{
						if(m_DictionaryPanel == null){
							m_DictionaryPanel = new DictionaryPanelMain(this);
						}else{
							if(mMainActionBar != null){
								m_DictionaryPanel.setActionbarHeight(mMainActionBar.getHeight());
							}
						}
					}
					if( CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this) )
					{
						m_DictionaryPanel.startService(this);
					}
				}
				break;
			}
			// Message 5 compares the visible window frame with the display height: for an
			// open-type-1 document a shorter frame means the keyboard is up, so the soft-input
			// mode is changed once. Example: a frame bottom of 1200 on a 1920-high display
			// triggers it, while 1920 does not.
			case 5: {
				Rect rc = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rc);
				WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();

				if (mView.GetOpenType() == 1 && !mShowImeOfNewDocument){
					if(rc.bottom != display.getHeight()) {
						mShowImeOfNewDocument = true;
						getWindow().setSoftInputMode(531);
					}
				}
				if (mView.getActionMode() == 3 && !mbReflowText) {
					mEvInterface.ISetViewMode(1);
				}
				super.ActivityMsgProc( msg, param1, param2, param3, param4, data);		// 부모함수 호출
				break;
			}

			case 9:
				if( mMainActionBar != null )
					if(getScreenView().mGestureProc.mPopupMenu.isShowing() == true)
						getScreenView().mGestureProc.mPopupMenu.dismissAll();
				super.ActivityMsgProc( msg, param1, param2, param3, param4, data);		// 부모함수 호출
				break;

			// Message 12 carries the old size in param1 and param2 and the new size in param3 and
			// param4; a larger first value counts as landscape. During reflow speech, a switch
			// between the two ends the session. Example: 800x1280 to 1280x800 stops it, 800x1280
			// to 720x1280 does not.
			case 12:
				if( mEvTextToSpeechHelper != null && mbReflowText)
				{
					boolean bBeforeLandScape = false;
					boolean bAfterLandScape = false;
					if(param1 > param2) { //before
						bBeforeLandScape = true;
					}
					if(param3 > param4) { //after
						bAfterLandScape = true;
					}
					if(bBeforeLandScape != bAfterLandScape) {
						onEndTextToSpeech();
					}
				}
				super.ActivityMsgProc(msg, param1, param2, param3, param4, data);		// 부모함수 호출
				break;

			// Unless orientation is 2, message 49 lays the view out again and drops its focus. In
			// free-draw or table-draw mode the title bar takes focus first; otherwise this happens
			// only when find/replace is off and the main action bar exists. The message is not
			// forwarded.
			case 49:
				if(this.getOrientation() != 2)
				{
					if( this.isFreeDrawMode() ) {
						mActionTitleBar.setFocus();
						mView.requestLayout();
						mView.clearFocus();
					}
					else if( this.isTableDrawMode() ) {
						mActionTitleBar.setFocus();
						mView.requestLayout();
						mView.clearFocus();
					}
					else if( !this.isFindReplaceMode() && mMainActionBar != null ) {
						mView.requestLayout();
						mView.clearFocus();
					}
				}
				break;

			// Memo show and hide and selection speech are handled entirely here and are not
			// forwarded to the base class.
			case 15:
				onShowMemoView();
				break;
			case 42:
				onPlayTextToSpeech(true);
				break;

			case 54:
				onHideMemoView();
				break;

			default:
				return super.ActivityMsgProc( msg, param1, param2, param3, param4, data);
		}
		return 1;
	}
	// mView에 전달되는 메시지 처리
	//--------------------------------------------------------------------------------

	@Override
	public void onBackPressed() {

		// Back first ends speech. Otherwise it closes the popup menu and shows the IME again for
		// object types 3 and 0; otherwise it hides a memo. Only when none of these applies does
		// the base class handle it.
		if( mEvTextToSpeechHelper != null ) {
			onEndTextToSpeech();
		}
		else if(getScreenView().mGestureProc.mPopupMenu.isShowing() == true)
		{
			getScreenView().mGestureProc.mPopupMenu.dismissAll();
			if(mView.GetObjCtrlType() == 3 || mView.GetObjCtrlType() == 0)
				mView.onShowIme(true);
		}
		else {
			if(!onHideMemoView())
				super.onBackPressed();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		// Speech ends on stop only while the screen is on, so turning the screen off leaves a
		// running session alone.
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		if( pm.isScreenOn() )
		{
			if(mView.getActionMode() == 3)
				onEndTextToSpeech();
		}

		super.onStop();
	}

	@Override
	protected void onResume() {

		// In edit mode, every resume sends caret mark 4 and dismisses any open popup menu; the
		// beam URIs are also refreshed with the current file path.
		super.onResume();
		if(mEvInterface != null)
		{
			if( mIsViewerMode == false )
			{
				mEvInterface.ICaretMark(4, 0);
				if(getScreenView().mGestureProc.mPopupMenu.isShowing() == true)
					getScreenView().mGestureProc.mPopupMenu.dismissAll();
			}
		}
		if(CMModelDefine.SAMSUNG.USE_SBEAM() && Utils.isJB()){
			Uri[] filePath = { Uri.fromFile(new File(mstrOpenFilePath))};
			mSbeamHelper.setBeamUris(filePath, WordEditorActivity.this, getBaseContext());
		}

	}

	/**
	 * Any action-bar click also closes an open memo.
	 */
	@Override
	public void onClickActionBar(int nViewId) {
		super.onClickActionBar(nViewId);
		onHideMemoView();
	}

	/**
	 * Maps action-bar events to local handlers: 7 starts whole-document speech, 65 ends it, 8
	 * flips memo display, 52 opens bookmarks, 56 toggles reflow, and 119 and 131 open the view and
	 * layout dialogs. Unlisted events go to the base class; the dialog handler also sends 8 and 16
	 * here.
	 */
	@Override
	public void OnActionBarEvent( int eEventType )
	{
		switch (eEventType)
		{
			case 6:								// 보기 > 읽기 전용
			{
				mEvInterface.ISetViewMode(1);
				break;
			}

			case 7:
			{
				onPlayTextToSpeech(false);
				break;
			}

			case 65:	{			// 음성재생 종료
				onEndTextToSpeech();
				break;
			}
			case 8:									// 메모
			{
				onSetMemoSetting();
				break;
			}
			case 9:						// 페이지 레이어웃
			{
				onPageLayoutActivity();
				break;
			}

			case 52:								// 책갈피
			{
				onInsertBookmarkActivity();
				break;
			}

			case 56:
			{
				onReflowText();
				break;
			}

			case 119:
			{
				onOpenViewDlg();
				break;
			}
			case 131:
			{
				onOpenLayoutDlg();
				break;
			}

			default:
				super.OnActionBarEvent(eEventType);
		}

	}

	/**
	 * Registers one callback object both to build the NDEF message and to hear of push completion;
	 * nothing is registered when the device has no NFC adapter.
	 */
	private void setNfcCallback(){
		if(CMModelDefine.SAMSUNG.USE_SBEAM()) {
			mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
			if(mNfcAdapter != null) {
				mNfcCallback = new NfcCallback();
				mNfcAdapter.setNdefPushMessageCallback(mNfcCallback, this);
				mNfcAdapter.setOnNdefPushCompleteCallback(mNfcCallback, this);
			}
		}
	}

	/**
	 * createNdefMessage runs first and records mSBeamEnabled. onNdefPushComplete then uses that
	 * stored value to either start the sharing service or show the disabled popup.
	 */
	private class NfcCallback implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback{
		@Override
		public void onNdefPushComplete(NfcEvent event) {
			if(CMModelDefine.SAMSUNG.USE_SBEAM())
			{
				boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(WordEditorActivity.this);
				if(sbeamSupport) {
					if(mSBeamEnabled) {
						SBeamUtils.startSBeamDirectShareService(WordEditorActivity.this);
					}
					else {
						SBeamUtils.startSBeamPopupActivity(WordEditorActivity.this, SBeamUtils.SBeamPopupType.POPUP_SBEAM_DISABLED);
					}
				}
			}
		}
		@Override
		public NdefMessage createNdefMessage(NfcEvent event) {
			// Returns null when the feature flag is off or the device is unsupported. When sharing
			// is disabled an error record replaces the file record, and when it is enabled an
			// empty payload is replaced by the file-not-selected error record.
			NdefMessage message = null;
			
			if(CMModelDefine.SAMSUNG.USE_SBEAM())
			{
				boolean sbeamSupport = SBeamUtils.isSBeamSupportedDevice(WordEditorActivity.this);
				if(sbeamSupport) {
					mSBeamEnabled = SBeamUtils.isSBeamEnabled(WordEditorActivity.this);
					NdefRecord record = SBeamUtils.createSBeamNdefRecord(WordEditorActivity.this, new String[]{mstrOpenFilePath});
					String payload = new String(record.getPayload());
					if(!mSBeamEnabled) {
						record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_SBEAM_OFF);
					}
					else {
						if(payload.equals("")) {
							record = SBeamUtils.createSBeamNdefErrorRecord(SBeamUtils.SBeamErrorType.ERROR_FILE_NOT_SELECTED);
						}
					}
					message = SBeamUtils.createSBeamNdefMessage(record);
				}
			}
			
			return message;
		}
	}

	/**
	 * Dismisses progress dialog 43 one second after the callback, through a new Handler bound to
	 * the calling thread's looper.
	 */
	@Override
	public void OnPaperLayoutMode()
	{
		new Handler().postDelayed(new Runnable() {
			public void run() {
				DlgFactory.getInstance().dismisProgress(WordEditorActivity.this, 43);
			}
		}, 1000);
	}

	/**
	 * Event 1 returns true at once when hyperlinks are supported and enabled, false when
	 * unsupported, and otherwise falls through to the object test like event 2; other events
	 * return false. In that test, type 3 without an enabled hyperlink is off, types 5, 6, 7 and 18
	 * are on, and types 0 and 3 are on in caret modes 1 to 3. Example: event 2, type 0, caret 2
	 * gives true; caret 0 gives false.
	 */
	private boolean checkEnable(int event)
	{
		boolean enable = false;

		switch (event)
		{
			case 1:
				if(CMModelDefine.B.USE_HYPERLINK())
				{
					if (mEvInterface.IGetHyperLinkInfo_Enable())
						return true;
				} else {
					return false;
				}
				break;
			case 2:
				break;
			default:
				return enable;
		}


		int nCaretMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
		int ObjType = getScreenView().GetObjCtrlType();
		if(3 == ObjType && !mEvInterface.IGetHyperLinkInfo_Enable()) {
			enable = false;
		} else if ((5 == ObjType) || (7 == ObjType) || (6 == ObjType) || (18 == ObjType)) {
			enable = true;
		} else {
			if ((ObjType == 0) || (3 == ObjType)) {
				if ((nCaretMode == 1) || (nCaretMode == 3) || (nCaretMode == 2)) {
					enable = true;
				}
			}
		}

		return enable;
	}

	private void onOpenLayoutDlg()
	{

		// Builds five flags in fixed positions for dialog 48: position 0 is always true, 1 and 2
		// come from checkEnable, and 3 and 4 are true only in caret mode 1.
		ArrayList<Boolean> data = new ArrayList<Boolean>();
		data.add(0, true);
		data.add(1, checkEnable(1));
		data.add(2, checkEnable(2));

		int nCaret = mEvInterface.IGetCaretInfo_Editor().bCaret;

		if (nCaret == 1)
		{
			data.add(3, true);
			data.add(4, true);
		}
		else
		{
			data.add(3, false);
			data.add(4, false);
		}
		DlgFactory.getInstance()
				.createLayoutDlg(this, 48, data)
				.setEventHandler(mDlgHandler)
				.show();
	}

	/**
	 * Kept so onUpdateViewDlg can enable the reflow item once loading finishes.
	 */
	private ViewSettEventDlg mDialog = null;

	private void onOpenViewDlg()
	{
		// Before showing, the checkboxes are seeded: memo visibility from command 0 on a cleared
		// data object, no-margin from view option 4, and the local reflow and spell-check flags.
		// Reflow is enabled only when the main action bar reports a full load. Without an engine
		// interface the dialog is created but not shown.
		mDialog = DlgFactory.getInstance().createViewSettDlg(this, 46);
		if(null != mEvInterface)
		{
			EV.MEMO_CMD_DATA memo = mEvInterface.getMemoCmdData();
			memo.clear();
			mEvInterface.IMemoCommand(0, memo);
			mDialog.setDefaultChecked("MEMO", memo.bShow);
			mDialog.setDefaultEnable("REFLOW_TEXT", mMainActionBar.getTotalLoadState());

			if( mEvInterface.IGetViewOption() == 4 )
				mbNoMargin = true;
			else
				mbNoMargin = false;

			mDialog.setDefaultChecked("NO_MARGIN_VIEW", mbNoMargin);
			mDialog.setDefaultChecked("REFLOW_TEXT", mbReflowText);

			mDialog.setDefaultChecked("SPELL_CHECK", mbSpellCheck);

			mDialog.setEventHandler(mDlgHandler);
			mDialog.show();
		}
	}

	/**
	 * Message 46 carries the view dialog's checkbox states. Each one is applied only when present
	 * and different from the current state, so unchanged boxes send nothing to the engine.
	 */
	private Handler mDlgHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch( msg.what ) {
				case 46:
				{
					Bundle bundle = msg.getData();

					Boolean cbCommnets = (Boolean)bundle.get("MEMO");
					Boolean cbUseRuler = (Boolean)bundle.get("RULER");
					Boolean cbSpellCheck = (Boolean)bundle.get("SPELL_CHECK");
					Boolean cbNomargin = (Boolean)bundle.get("NO_MARGIN_VIEW");
					Boolean cbReflowText = (Boolean)bundle.get("REFLOW_TEXT");

					if( cbCommnets != null )
					{
						EV.MEMO_CMD_DATA memo = mEvInterface.getMemoCmdData();
						memo.clear();
						mEvInterface.IMemoCommand(0, memo);

						if( memo.bShow != cbCommnets )
							OnActionBarEvent(8);
					}

					// No-margin and reflow are kept apart: turning one on while the other is on
					// first toggles the other off. Example: with reflow on and no-margin off, a
					// reply of both true turns reflow off and no-margin on; the reflow step then
					// sees a change, turns no-margin off and reflow back on.
					if( cbNomargin != null && mbNoMargin != cbNomargin )
					{
						if( cbNomargin && mbReflowText )
						{
							onReflowText();
						}
						onNomarginMode();
					}

					if( cbReflowText != null && mbReflowText != cbReflowText )
					{
						if( cbReflowText && mbNoMargin )
						{
							onNomarginMode();
						}
						onReflowText();
					}
				}
				break;
				// Layout dialog choices: 1 forwards action-bar event 16, 2 opens bookmarks, and 3
				// and 4 set reference notes of type 0 and 3.
				case 48:
				{
					switch(msg.arg1)
					{
						case 1:
							OnActionBarEvent(16);
							break;
						case 2:
							onInsertBookmarkActivity();
							break;
						case 3:
							OnRefNote( 0 );
							break;
						case 4:
							OnRefNote( 3 );
							break;
						default:
							break;
					}
				}
				break;
				default:
					break;
			}

		}
	};

	/**
	 * After the full load, the view dialog, if one was created, enables its reflow item.
	 */
	@Override
	public void OnTotalLoadComplete()
	{
		super.OnTotalLoadComplete();
		onUpdateViewDlg();
	}

	private void onUpdateViewDlg()
	{
		if( mDialog != null ) {
			mDialog.setEnableItem("REFLOW_TEXT");
		}
	}

	@Override
	public void onChangeScreen(int nType) {
		super.onChangeScreen(nType);
	}

	/**
	 * For reference types 0 and 3 the IME is shown 200 ms later, through a new Handler bound to
	 * the calling thread.
	 */
	@Override
	public void onRefNote(int nRefType){
		if((nRefType == 0) || (nRefType == 3)){
			Handler hanlder = new Handler();
			if(hanlder != null){
				hanlder.postDelayed(new Runnable() {
					@Override
					public void run() {
						mView.onShowIme(true);
					}
				}, 200);
			}
		}
	}

	@Override
	public void OnOLEFormatInfo(String nWideString) {

	}

	@Override
	public void OnSpellCheck(String pWordStr, int nLen, int bClass, int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColIndex) {

	}

	/**
	 * No ruler bitmap is supplied; callers receive null.
	 */
	@Override
	public Bitmap OnGetRulerbarBitmap(int nViewWidth, int nViewHeight) {
		return null;
	}

	/**
	 * Engine view mode 1 is chosen when orientation is 2, and mode 4 otherwise.
	 */
	@Override
	public void OnLoadComplete(int bBookmarkExist) {
		if (getOrientation() == 2){
			mEvInterface.ISetViewMode(1);
		} else {
			mEvInterface.ISetViewMode(4);
		}
	}

}

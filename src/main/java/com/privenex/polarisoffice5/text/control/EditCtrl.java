/*
 * Implements the editing surface of a text editor that shows a large file one window at a time.
 * The view holds the current block from a TextBufferManager, framed by its previous and next
 * blocks. changedText mirrors each user edit into that buffer and into a CommandManager for undo,
 * after translating view offsets into block-relative ones. onScrollChanged drives changeBlock,
 * which swaps in neighbouring blocks while keeping the same text on screen; one-shot guards
 * (m_bEnableInsert, m_bEnableScroll) make the control ignore the text and scroll callbacks that
 * its own loads cause. The class also draws its own selection, handles, caret and TTS underline,
 * places the cut/copy/paste and "more" popups, and runs file opening, pasting and buffer reloads
 * on worker threads whose UI work is posted back through m_handler.
 */
package com.privenex.polarisoffice5.text.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.sec.clipboard.ClipboardExManager;
import android.text.ClipboardManager;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.multiwindow.MWDnDOperator;
import com.privenex.common.multiwindow.MultiWindowWrapper;
import com.privenex.common.util.Utils;
import com.privenex.common.util.text.CharsetDetector;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;
import com.privenex.polarisoffice5.text.manager.CommandManager;
import com.privenex.polarisoffice5.text.manager.SecClipboard;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.polarisoffice5.text.manager.TextBlock;
import com.privenex.polarisoffice5.text.manager.TextBufferManager;
import com.privenex.polarisviewer5.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The TEConstant interfaces are implemented so that constants such as SIZE_BLOCK,
 * SIZE_FLING_RESTRICT_VELOCITY and the TYPE_SHOW_* modes can be used unqualified. onClick receives
 * the taps on the "more" popup items. Most methods cast m_ActParent to TextEditorActivity, so the
 * host activity is expected to be one.
 */
public class EditCtrl extends EditText implements View.OnClickListener, TEConstant.Size, TEConstant.Type,
		TEConstant.StringReference, TEConstant.Flag {
	private final static int SCROLL_END = 1;
	/**
	 * Index of the block that sits in the middle of the loaded text. setReadInfo can also set it
	 * from a saved position before the file is opened.
	 */
	private	int 	m_nCurBlock = 0;
	/**
	 * Document-modified flag. addBoundNextBlockText and addBoundPreBlockText read it too: while it
	 * is set they rebuild the whole window from the buffer instead of trimming the existing text.
	 */
	private	boolean	m_bChanged = false;
	/**
	 * One-shot guard. It is set false just before each programmatic text change, and changedText
	 * consumes it: it sets it back to true and ignores that one change, so loading a block is not
	 * recorded as a user edit.
	 */
	private boolean m_bEnableInsert = true;
	/**
	 * These are set after a next or previous block load, and changeBlock will not load in the
	 * opposite direction while the other is set. onDraw uses them to restart an interrupted fling.
	 * changeBlock clears both on a small scroll step or once the view is back inside the block.
	 */
	private boolean m_bNextBlockLoad = false;
	private boolean m_bPreBlockLoad = false;
	/**
	 * 0 when the popup is built for a selected range and 1 for a bare caret.
	 * setToastPopupEventListener sets it, and getPozOfPopupwindow picks its placement rules from
	 * it.
	 */
	private int	m_nToastPopupState = 1;
	private int	m_nTTSStart = 0;
	private int m_nTTSEnd = 0;
	/**
	 * View-text offsets where the current block begins and ends inside the loaded window, computed
	 * by setCurBlockBound. Every buffer call converts view offsets through these two values.
	 */
	private int m_nBlockStartOffset = 0;
	private int m_nBlockEndOffset = 0;
	/**
	 * One-shot guard for onScrollChanged. While it is false the next scroll callback is swallowed
	 * and re-arms it, so scrolls made by block loads or scrollByThumb do not start another block
	 * change.
	 */
	private boolean m_bEnableScroll = false;
	/**
	 * These are true while the start or the end selection handle is being dragged. They are set on
	 * ACTION_DOWN by a hit test, swapped by selDownChange and cleared on ACTION_UP.
	 */
	private boolean m_bSelStartDown = false;
	private boolean m_bSelEndDown = false;
	private boolean m_bShowCursor = false;
	private boolean m_bShowSoftKeyboard = true;

	private Activity		m_ActParent 		= null;
	private CommandManager	m_UndoRedoMgr   	= null;
	private GestureDetector m_GestureDetector   = null;
	private ClipboardManager m_ClipboardMgr		= null;
	private TextBufferManager m_BufferManager   = null;
	private ToastPopup.ToastPopupListener m_ToastPopupListener;
	/**
	 * Last scroll Y that this control accepted. It is the start point for flings and is rebased
	 * whenever a block load shifts the content.
	 */
	private int	m_nScrollY = 0;
	private Scroller m_Scroller = null;
	private Handler m_handler = null;
	/**
	 * Estimated height of the whole file and estimated scroll position within it, in pixels.
	 * calcScrollHeight and calcScrollPos fill them, and calcPosition turns them into a percentage.
	 */
	private int m_nScrollHeight = 0;
	private int m_nScrollPos = 0;
	/**
	 * Records that a touch landed during a fling, and the Y position where that fling was at that
	 * moment. The next ACTION_MOVE pins the scroller there.
	 */
	private boolean m_bFlickbStart = false;
	private int m_nFlickStopPos = 0;
	private ToastPopup m_ToastPopup = null;
	private ToastPopup m_morePopup = null;
	/**
	 * Chooses where cut and copy go: 0 for the platform ClipboardManager, 1 for m_secClipboard.
	 * initialize sets it from whether the clipboardEx service was usable.
	 */
	private int m_clipboardService = 0;
	private String m_pasteStrSamsung = null;
	private boolean m_bEnableDrawScroll = true;
	private boolean m_bLoadingProgress = false;
	private boolean m_bHasText = false;
	private boolean m_bIsScrolling = false;
	private int m_drawSelectionTop = 0;
	private int m_drawSelectionBottom = 0;
	private boolean m_bUndoRedoFlag = false;
	private int m_theme = 0;
	/**
	 * Velocity of the last fling. onDraw scales it to restart the fling after a block load, and
	 * uses its sign to tell whether the scroller is moving forward.
	 */
	private int m_nVelocityY = 0;
	private SecClipboard m_secClipboard;
	private DictionaryPanelMain m_DictionaryPanel = null;
	private boolean m_isLoadingCanceled = false;
	private boolean m_bTTSDrawline = false;
	private Context mContext = null;

	private boolean m_bBufferChanged = false;
	private boolean m_bFling = false;
	/**
	 * Float.MIN_VALUE is the marker for "no previous pinch distance", so the first two-finger move
	 * only stores a distance.
	 */
	private float m_LastDistance = Float.MIN_VALUE;
	private boolean m_bPinchScaleUp = false;
	/**
	 * Font sizes that pinch steps choose from. setFontSize doubles the chosen value into dip, so a
	 * pool entry of 12 gives 24dip text.
	 */
	private int[] m_fontSizePool = { 8, 9, 10, 12, 14, 16 };
	/**
	 * Index into m_fontSizePool. 3 selects 12. setFontPoolSync moves it to match an externally
	 * chosen size.
	 */
	private int m_fontsizeIndex = 3;
	/**
	 * True from a setFontSize call until the runnable it posted has run. scaleEvent skips applying
	 * sizes in that window so pinch steps do not pile up.
	 */
	private boolean m_bNowChangeFontsize = false;
	private ProgressDialog m_pd = null;
	private AlertDialog  m_ad = null;
    private boolean m_bSelectionchanged = false;
    /**
     * Handler for the popup runnables, kept separate from m_handler so that pending popup posts
     * can be checked and removed on their own.
     */
    private Handler toastHandler = new Handler();
	private boolean m_bSelectMultiLine = false;
	/**
	 * Last on-screen position reported by the toast popup listener, with x clamped to zero.
	 */
	private int[] m_morepopupCoordinate;
	private boolean m_bIsLongTapEvent = false;
	
	private View toastPopupView;
	private View morePopupView;
	private Rect m_rectLeftCursor;
	private Rect m_rectRightCursor;
	private Rect toastpopupRect;
	private Runnable m_toastPopupRunnable = null;
	private Runnable m_moretoastPopupRunnable = null;

	/**
	 * Only this constructor wires the control up by itself. The context must be an Activity
	 * because of the cast, and initialize must run before newInfo because newInfo uses the undo
	 * manager and the handler. The other constructors leave those fields null until initialize is
	 * called.
	 */
	public EditCtrl(Context context) {
		super(context);
		mContext = context;
		initialize((Activity) context);
		newInfo();
	}
	public EditCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setKeyListener(null);
		// Without a key listener the platform treats the text as unselectable and drops a found or
		// marked range as soon as focus moves to a bar button.
		setTextIsSelectable(true);
	}

	public EditCtrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	/**
	 * Resets the control to an empty document: size, colour, the theme read from preference key
	 * 22, caret, modified flag, block 0 and undo history. setCurBlock recomputes the block bounds
	 * from the buffer manager, so this needs that manager to exist.
	 */
	public void newInfo() {
		setFontSize(0);
		setFontColor(Color.BLACK);
		int theme = RuntimeConfig.getInstance().getIntPreference(m_ActParent, 22, 0);
		setBackgroundTheme(theme);
		setSelection(0);
		m_bChanged = false;
		setText("");
		setCurBlock(0);
		m_UndoRedoMgr.clearCommand();
	}
	/**
	 * Creates the helpers in the order later calls depend on: the undo manager and clipboard, the
	 * listeners, the buffer manager (only for a TextEditorActivity host), the scroller installed
	 * into TextView, the handler, the optional extended clipboard and finally the two popup
	 * runnables.
	 */
	public void initialize(Activity actParent) {
		m_ActParent 	 = actParent;
		m_UndoRedoMgr	 = new CommandManager(this);
		m_ClipboardMgr 	 = (ClipboardManager)actParent.getSystemService(Context.CLIPBOARD_SERVICE);
		setEventListener();

		if( CMModelDefine.B.USE_TEXTMARK_REVERSE() )
			setHighlightColor(0);
		else
			setHighlightColor(Color.WHITE);

		if( m_ActParent instanceof TextEditorActivity ){
			String strCharset = "UTF-16LE";
			// Encoding preference 23, default 1. A value of 0 keeps UTF-16LE; any other value n
			// selects entry n-1 of the activity's charset list, so 1 picks the first entry.
			int nEncoding = RuntimeConfig.getInstance().getIntPreference(m_ActParent, 23, 1);
			if(nEncoding != 0)
				strCharset = (String)((TextEditorActivity)m_ActParent).getCharsetList().get(nEncoding -1);
			m_BufferManager = new TextBufferManager(getActParent(), strCharset);
		}
		m_Scroller = new Scroller(getContext());
		setScroller(m_Scroller);
		m_handler = new Handler();
		if(m_morepopupCoordinate == null)
			m_morepopupCoordinate = new int[2];
		// 삼성 전용 클립보드 기능 확인
		try {
			// The extended clipboard class may be missing on a device. NoClassDefFoundError and
			// NoSuchMethodError are the linkage errors thrown in that case; both are caught and
			// leave m_secClipboard null. An instance is also discarded when isSamsungClipboard
			// reports false.
			ClipboardExManager samsung = (ClipboardExManager)m_ActParent.getSystemService("clipboardEx");
			if(samsung != null) {
				m_secClipboard = new SecClipboard(m_ActParent, samsung);
				if( !m_secClipboard.isSamsungClipboard() ) {
					m_secClipboard.thisFinalize();
					m_secClipboard = null;
				}
			}
		} catch ( NoClassDefFoundError e ) {
			if(m_secClipboard != null)
				m_secClipboard.thisFinalize();
			m_secClipboard = null;
		} catch (NoSuchMethodError ne) {
			if(m_secClipboard != null)
				m_secClipboard.thisFinalize();
			m_secClipboard = null;
		}
		// Cut and copy switch on this value, so it must agree with whether m_secClipboard survived
		// the checks above.
		if( m_secClipboard != null )
			m_clipboardService = 1;
		else
			m_clipboardService = 0;
		// The popup runnables are created here. onTouchEvent and the layout listener can post them
		// as soon as events arrive.
		toastPopupHandlerInitialize();
		morePopupHandlerInitialize();
	}
	/**
	 * Finds the pool index that equals the given size, so later pinch steps continue from the
	 * current size. For example, 14 moves the index to 4. A size not in the pool leaves the index
	 * unchanged.
	 */
	public void setFontPoolSync(int nFontSize){
		for(int i = 0; i< m_fontSizePool.length; i++){
			if(nFontSize == m_fontSizePool[i]){
				m_fontsizeIndex = i;
				break; 
			}
		}
	}
	/**
	 * Gesture handling is delegated to EditGestureDetector with this control passed in. The
	 * layout-change listener re-posts popup placement, so shown popups follow size changes such as
	 * the keyboard appearing.
	 */
	private void setEventListener() {
		m_GestureDetector = new GestureDetector(
			getContext(), new EditGestureDetector(this));
		m_ToastPopupListener = new ToastPopup.ToastPopupListener() {
			@Override
			public void onToastPopupShowFinished(int x, int y) {
				if(x<0) x = 0;
				m_morepopupCoordinate[0] = x;
				m_morepopupCoordinate[1] = y;
			}
		};
		this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View paramView, int paramInt1, int paramInt2,
					int paramInt3, int paramInt4, int paramInt5, int paramInt6,
					int paramInt7, int paramInt8) {
				toastpopupUpdate();
				} 
		});
	}
	
	/**
	 * Moves one step through the font pool, then clamps at both ends. A clamped step applies
	 * nothing and leaves m_LastDistance alone. For example, index 5 stepped up becomes 6 and is
	 * clamped back to 5 with no change, while index 3 stepped up applies pool size 14 (28dip),
	 * notifies the activity and fires the click listener. The method always returns false.
	 */
	public boolean scaleEvent(boolean flag){
		if(flag){
			m_fontsizeIndex++;
		}
		else{
			m_fontsizeIndex--;
		}
		if(m_fontsizeIndex == m_fontSizePool.length){
			m_fontsizeIndex = m_fontSizePool.length-1;
		}
		else if(m_fontsizeIndex<0){
			m_fontsizeIndex = 0;
		}
		else {
			// While a previous size change is still pending, the index moves but the size is not
			// applied; the next applied step uses the moved index.
			if(!m_bNowChangeFontsize){
				setFontSize(m_fontSizePool[m_fontsizeIndex]);
				if( m_ActParent instanceof TextEditorActivity )
					((TextEditorActivity)m_ActParent).onFontSizeChanged(m_fontSizePool[m_fontsizeIndex]);
				// callOnClick runs this view's registered OnClickListener, if one is set, as if
				// the view had been tapped.
				this.callOnClick();
			}
			m_LastDistance = Float.MIN_VALUE;
		}
		return false;
	}
	
	
	/**
	 * Touch routing. In TTS mode touches are swallowed or used to restart reading. A two-finger
	 * move only records the pinch direction, and lifting a finger applies one font step. Single
	 * touches update the handle-drag flags and the fling state, then go to the gesture detector,
	 * and only then to EditText.
	 */
	@Override 
	public boolean onTouchEvent(MotionEvent evt) {
		int pointerCount = evt.getPointerCount();
		int actionMasked = evt.getActionMasked();

		// 롱탭 중에는 예약된 팝업을 유지한다.
		if(!isLongTapEvent()){
			removePopupCallback();
		}

		boolean isTTSMode = false;
		TTSManager ttsManager = null;
		boolean bRet;
		// In TTS show mode every touch is consumed unless the IS_CANE() model check is true. When
		// it is true, the TTS toolbar is hidden and speech paused, and the touch goes on through
		// the rest of this method with pinching disabled.
		if( m_ActParent instanceof TextEditorActivity && ((TextEditorActivity)m_ActParent).getShowMode() == TYPE_SHOW_TTS_MODE) {
			if( !CMModelDefine.SAMSUNG.IS_CANE() ) {
				return true;
			}
			isTTSMode = true;
			ttsManager = ((TextEditorActivity) m_ActParent).getTTSManager();
			if(getActParent().isTTSToolbarEnable())
				getActParent().setTTSToolbarEnable(false);
			if( ttsManager.isSpeaking() )
				ttsManager.pause();
		}
		
		setFocusableInTouchMode(true);
		
    	// Only the direction of the pinch is kept. For example, distances 100 then 130 give diff
    	// 30, which means scale up. The first move of a gesture only stores its distance, so diff
    	// stays 0 and the direction reads as down.
    	if(pointerCount == 2 && actionMasked == MotionEvent.ACTION_MOVE && !isTTSMode) {
    		float distX = evt.getX(1) - evt.getX(0);
 	    	float distY = evt.getY(1) - evt.getY(0);
 	    	float distance = (float) Math.sqrt(distX*distX + distY*distY);
 	    	float diff = 0;
 	    	if(m_LastDistance == Float.MIN_VALUE)
 	    		m_LastDistance = distance;
 	    	else{
 	    		diff = distance - m_LastDistance;
 	    		m_LastDistance = distance;
 	    	}
 	    	if(diff >0){
 	    		m_bPinchScaleUp = true;
 	    	}
 	    	else{
 	    		m_bPinchScaleUp = false;
 	    	}
 	    	
 	    	bRet = false;
		}
		else if(actionMasked == MotionEvent.ACTION_POINTER_UP){
			bRet = scaleEvent(m_bPinchScaleUp);
		}
		else {
			// On finger down, the hit tests decide whether this gesture drags a handle. The start
			// handle counts only when a range is selected. The end test also runs for a bare
			// caret, whose handle is placed at the selection end.
			if(evt.getAction() == MotionEvent.ACTION_DOWN) {
				if(getActParent().getShowMode() == TYPE_SHOW_FIND_MODE )
					hideSoftKeyboard();
				if( true == isTTSMode ) {
					setTTSSelection(0, 0);
				}
				if (getSelectEnd() - getSelectBegin() > 0 && isFitTouchSelectionStart((int) evt.getX(), (int) evt.getY()))
					m_bSelStartDown = true;
				if (isFitTouchSelectionEnd((int) evt.getX(), (int) evt.getY()))
					m_bSelEndDown = true;

				// fling 중 멈출 위치를 저장해 둔다.
				if (!m_Scroller.isFinished() ) {
					m_bFlickbStart = true;
					m_nFlickStopPos = m_Scroller.getCurrY();
				}
			} else if(evt.getAction() == MotionEvent.ACTION_UP) {
				if( true == isTTSMode ) {
					if(getActParent().getTTSManager().getTTSMode() == FLAG_TTSMODE_SELECTED)
						getActParent().getTTSManager().setTTSMode(FLAG_TTSMODE_WHOLE);

					int topCaretPos = getCurrentTopCaret();
					setTTSSelection( topCaretPos, topCaretPos);
					textReadAndPlay(ttsManager,
							getResources().getString(R.string.te_tts_afterscroll), true);
					return true;
				}
				// The lift that ends a long tap is consumed and clears the flag. This keeps the
				// popup that the long tap scheduled, since the next touch will cancel pending
				// popups again.
				if(isLongTapEvent()){
                    setIsLongTapEvent(false);
                    return true;
                }
				m_bSelStartDown = false;
				m_bSelEndDown = false;
				invalidate();
                // After a scroll that changed a non-empty selection, the popup is shown again in
                // title mode. Both branches call the float overload, which ignores its
                // coordinates, so the popup is placed by getPozOfPopupwindow either way.
                if(m_bIsScrolling && getSelectEnd() - getSelectBegin() != 0  && isSelectionChanged()){
                	m_bIsScrolling = false;
    				Rect r = new Rect();  				
    				getDrawingRect(r);
    				// Compares the last drawn selection rows with the visible drawing rect.
    				// m_drawSelectionTop is updated only for multi-line selections.
    				if(m_drawSelectionTop >= r.top && m_drawSelectionBottom <= r.bottom){
    					if(((TextEditorActivity)m_ActParent).getShowMode() == TYPE_SHOW_TITLE_MODE)
    						showToastPopup(evt.getX(), evt.getY());
    				}
    				else{
    					if(((TextEditorActivity)m_ActParent).getShowMode() == TYPE_SHOW_TITLE_MODE){
    						int[] displaysize = getActParent().getDisplaySize();						
    						showToastPopup(displaysize[0], displaysize[1]);						
    					}
    				}
                }
			} else if(evt.getAction() == MotionEvent.ACTION_MOVE) {
				// Runs once per interrupted fling. A zero-length startScroll from the saved Y
				// leaves the scroller finished at that position.
				if( m_Scroller.isFinished() && m_bFlickbStart){
					m_Scroller.startScroll(0, m_nFlickStopPos, 0, 0);	// 멈춘 위치로 복귀
					m_bFlickbStart = false;
				}
				dismissPopup();
			}

			// The gesture detector sees the event first. If it does not consume the event while a
			// handle is being dragged, the event is still consumed here, so EditText does not move
			// the caret under the handle.
			bRet = m_GestureDetector.onTouchEvent(evt);

			if (!bRet) {
				if(m_bSelStartDown || m_bSelEndDown)
					bRet = true;
				else
					bRet = super.onTouchEvent(evt);
			}
			// Reset at the end of every gesture, so the next lift reacts only to selection changes
			// made during that gesture.
			if(evt.getAction() == MotionEvent.ACTION_UP){
				setSelectionChanged(false);
			}
		}
		return bRet;
	}
	
	/**
	 * Formats the percentage from calcPosition into either the after-scroll string or the plain
	 * percentage string resource.
	 */
	public String getCalcPositionString(boolean afterscroll) {
		int currentPosition = calcPosition();
		String positionMent;
		if(afterscroll){
			positionMent = String.format(getResources().getString(R.string.te_tts_afterscroll),  
													currentPosition);
		}
		else{
			positionMent = String.format(getResources().getString(R.string.te_tts_percentage),  
												currentPosition);
		}
		return positionMent;
	}
	
	public AlertDialog getAlertDialog() {
		return m_ad;
	}
	
	/**
	 * Truncates scroll position over scroll height to a whole percentage. For example, 450 over
	 * 1800 gives 25. Both values come from the estimates in calcScrollPos and calcScrollHeight. A
	 * height of 0 makes the double division infinite or NaN, which the int cast turns into
	 * Integer.MAX_VALUE or 0.
	 */
	public int calcPosition() {
		return (int)((double)m_nScrollPos/m_nScrollHeight*100);
	}
	
	/**
	 * With afterscroll set, only the formatted position string is spoken and ment is ignored.
	 * Otherwise ment is followed by a newline and the percentage string.
	 */
	public void textReadAndPlay(TTSManager ttsManager, String ment, boolean afterscroll) {
		String positionMent = getCalcPositionString(afterscroll);	
		if(afterscroll){
			ttsManager.textReadAndPlay(positionMent);
		}
		else{
			ttsManager.textReadAndPlay(ment + "\n" + positionMent);
		}
	}

	public void setIsLongTapEvent(boolean flag){
		m_bIsLongTapEvent = flag;
	}
	
	public boolean isLongTapEvent(){
		return m_bIsLongTapEvent;
	}
    public void setIsScrolling(boolean flag){
        m_bIsScrolling = flag;
    }

	@Override public void onCreateContextMenu(ContextMenu menu) {}

	/**
	 * Runs before the input method sees the key. For back with the keyboard up, it clears the
	 * keyboard flag and closes both popups, then still passes the key on so the input method can
	 * close.
	 */
	@Override public boolean dispatchKeyEventPreIme(KeyEvent event) {
    	// 키보드가 올라와 있을 때 hardware 백버튼 이벤트 처리.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShowSoftKey() ) {
			// Only the flag is cleared here; nothing is asked of the input method manager.
			setShowSoftKeyBoard(false);

			if(m_ToastPopup != null && m_ToastPopup.isShowing()) {
				m_ToastPopup.dismiss();
			}

			if(m_morePopup != null && m_morePopup.isShowing()) {
				m_morePopup.dismiss();
			}
		}
        return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * Media and headset keys toggle TTS play or pause only in TTS mode and otherwise go to
	 * EditText. The search key switches to find mode unless TTS is active, and is always consumed.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRet = false;
   		
   		switch (keyCode) {
   		case KeyEvent.KEYCODE_HEADSETHOOK:
   		case KeyEvent.KEYCODE_MEDIA_PLAY:
   		case KeyEvent.KEYCODE_MEDIA_PAUSE:
   			if(((TextEditorActivity)m_ActParent).getShowMode() == TYPE_SHOW_TTS_MODE) {
   				((TextEditorActivity)m_ActParent).onPlayPauseTTSButton();
   				bRet = true;
   				break;
   			}
   			bRet = super.onKeyUp(keyCode, event);
   			break;
    	// This handler casts m_ActParent without a type check, so a key event needs a
    	// TextEditorActivity host.
    	case KeyEvent.KEYCODE_SEARCH:
    		if(((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_TTS_MODE) {
    			((TextEditorActivity)m_ActParent).setShowMode(TYPE_SHOW_FIND_MODE);
   			}

    		bRet = true;
    	break;
    	default:
    		bRet = super.onKeyUp(keyCode, event);
    	}
   		
		return bRet;
	}
	
	/**
	 * Arrow keys scroll by 20 pixels and load the neighbouring block when the caret reaches either
	 * end of the loaded text. Several cases deliberately continue into the next case.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Ctrl is detected from the meta state bit, so either Ctrl key counts.
		boolean bCtrl = (event.getMetaState() & android.view.KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
		boolean bRet = false;

		switch (keyCode) {
         // After scrolling down 20 pixels there is no break, so the right-arrow handling also runs
         // for the down key.
         case KeyEvent.KEYCODE_DPAD_DOWN:
             dismissPopup();
        	 scrollBy(0, 20);
         // In TTS mode focus moves to the toolbar. Otherwise a caret at the very end of the loaded
         // text loads the next block, unless the current block is the last one.
         case KeyEvent.KEYCODE_DPAD_RIGHT:
        	 dismissPopup();
        	 if(getActParent().getShowMode() == TYPE_SHOW_TTS_MODE){
        		 setFocusable(false);
				 getActParent().setToolbarFocus();
        	 }
        	 else{
				// length() is the whole loaded window, so this tests the end of the neighbouring
				// next block, not the end of the current block.
				if(getSelectBegin() == length() && getCurBlock() != getBlockCount()-1)
					loadNextBlock(true, true);
			}
        	 break;
         // Scrolls up 20 pixels. When fewer than 20 pixels are left above, focus goes to the
         // action bar instead.
         case KeyEvent.KEYCODE_DPAD_UP:
	 		dismissPopup();
          	if(getScrollY() >= 20)
           	 	scrollBy(0, -20);
        	else
        	 getActParent().setActionbarFocus(true);

            // A Ctrl long press from device id 0, or Ctrl in show mode 2, moves focus to the
            // action bar and consumes the key before the left-arrow handling.
            boolean isInnerLongKey = (event.getDeviceId() == 0 && event.isLongPress());
            if(bCtrl && isInnerLongKey){
            	getActParent().setActionbarFocus(true);
            	return true;
            }
           	TextEditorActivity activiy2 = ((TextEditorActivity)getActParent());
        	int showMode2 = activiy2.getShowMode();
        	if(showMode2 == 2){
                if(bCtrl){
            		getActParent().setActionbarFocus(true);
            		return true;
                }
        	}
        	// 이어서 왼쪽 키 처리도 수행한다.
         case KeyEvent.KEYCODE_DPAD_LEFT:
        	 dismissPopup();
			 // With the caret at offset 0 of the loaded text and a block before this one, the
			 // previous block is loaded.
			 if(getSelectBegin() == 0 && getCurBlock() > 0) {
				loadPreBlock(true, true);
			 }
        	 break;
         // The menu button is clicked 200 ms later through a new Handler, except in
         // find-and-replace mode or show mode 4. The key itself is still passed to EditText.
         case KeyEvent.KEYCODE_MENU:
        	 TextEditorActivity activiy = ((TextEditorActivity)getActParent());
        	 boolean isReplaceMode = activiy.isFindReplaceMode();
        	 int showMode = activiy.getShowMode();
 			 if (isReplaceMode == false && showMode != 4){
 				 new Handler().postDelayed( new Runnable() {
 					@Override
 					public void run() {
 						getActParent().getMenuBtn().callOnClick();
 					}
 				}, 200 );
 			 }
        	 break;
         // Tab is consumed so it never inserts a character.
         case KeyEvent.KEYCODE_TAB:
        	 return true;
         // Alt moves focus to the action bar. bRet is still false here, so the key is reported as
         // not handled.
         case KeyEvent.KEYCODE_ALT_LEFT:
         case KeyEvent.KEYCODE_ALT_RIGHT:
        	 getActParent().setActionbarFocus(true);
        	 return bRet;
        // These keys are consumed on key down so that onKeyUp alone acts on them.
        case KeyEvent.KEYCODE_HEADSETHOOK:
        case KeyEvent.KEYCODE_MEDIA_PLAY:
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
        	return true;
        // Key code 221 starts a paste through PasteProgress and is reported as not handled.
        case 221:
        	PasteProgress pp = new PasteProgress();
        	pp.start();
        	return bRet;
        }

		bRet = super.onKeyDown(keyCode, event);

		return bRet;
	}
	public void setSelectionChanged(boolean flag){
		m_bSelectionchanged = flag;
	}
	public boolean isSelectionChanged(){
		return m_bSelectionchanged;
	}
    /**
     * EditText's selection callback is replaced. It redraws so the custom highlight and handles
     * follow the selection, and it marks the change for the touch-lift popup logic.
     */
    @Override 
    protected void onSelectionChanged(int selStart, int selEnd) {
        invalidate();
        setSelectionChanged(true);
    }
    /**
     * Painting order matters. In reverse mark mode the selection goes under the text, otherwise
     * over it. After the text, this also drives fling continuation across block loads, then draws
     * handles, caret and TTS underline according to the activity's show mode.
     */
    @Override protected void onDraw(Canvas canvas) {
		if( hasFocus() == false && ((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_FIND_MODE && ((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_REPLACE_MODE){
			requestFocus();
		}
		
		// The multi-window drag helper's mark areas are cleared before drawSelection adds the
		// rectangles for this frame.
		TextEditorActivity tea = (m_ActParent instanceof TextEditorActivity) ? (TextEditorActivity) m_ActParent : null;
		MWDnDOperator oMWDnD = tea != null ? tea.getMWDnD() : null;
		if( oMWDnD != null ) {
			oMWDnD.clearLastTextMarkArea();
		}

		// In this mode the highlight colour is opaque, so it must be painted before super.onDraw
		// or it would hide the text.
		if( CMModelDefine.B.USE_TEXTMARK_REVERSE() ) {
			// background 모드일때
			drawSelection(canvas);
		}
        
        super.onDraw(canvas);
       
        if( m_ActParent instanceof TextEditorActivity ) {
	        // scrollByThumb clears m_bEnableDrawScroll, so the first frame after a thumb jump
	        // stops any fling once and re-arms the flag.
	        if( !m_bEnableDrawScroll ) {
	        	stopFling();
	        	m_bEnableDrawScroll = true;
	        }
	        else
	        if( !m_Scroller.isFinished() ) {
	        	if( m_bPreBlockLoad || m_bNextBlockLoad ) {
	        		if( m_bFling ) {
	        			// A block load shifts content under a running fling, so the fling restarts
	        			// from m_nScrollY with the velocity scaled by the time still left. For
	        			// example, velocity 3000, duration 1000 ms and 400 ms passed give 3000 ×
	        			// 600 / 1000 = 1800.
	        			int nVelocityY = m_nVelocityY * (m_Scroller.getDuration() - m_Scroller.timePassed()) / m_Scroller.getDuration();
	        			m_Scroller.startScroll(0, m_nScrollY, 0, 0);
	        			flickProcess(nVelocityY);
	        		}
	        	}
	        	
	        	
	        	// Scroller progress is fed to onScrollChanged only when it moves in the fling's
	        	// direction relative to m_nScrollY, so block changes keep pace with the fling.
	        	if(m_nVelocityY < 0 && m_Scroller.getCurrY() - m_nScrollY < 0 || m_nVelocityY > 0 && m_Scroller.getCurrY() - m_nScrollY > 0) {
	        		onScrollChanged(0, m_Scroller.getCurrY(), 0, m_nScrollY);
	        	}
	        }
        } else {
        	m_bFling = false;
        }
        
        // View modes 1 and 2 never show the caret handle or the keyboard, so the flags are forced
        // off on every frame.
        if (((TextEditorActivity)m_ActParent).getViewMode() == 1 || ((TextEditorActivity)m_ActParent).getViewMode() == 2) {
        	m_bShowCursor = false;
        	m_bShowSoftKeyboard = false;
        }
        
        if( !CMModelDefine.B.USE_TEXTMARK_REVERSE() ) {
        	// foreground 모드일때
			drawSelection(canvas);		
        }
		
        // Handles are drawn except in show modes 2 and 3, the caret handle only in mode 1, and the
        // TTS underline only in mode 4, where the keyboard is also hidden.
        int showMode = ((TextEditorActivity)m_ActParent).getShowMode();
        if( showMode != 2 && showMode != 3 )
            drawSelectBound(canvas);
        
        if(showMode == 1)
            drawCursor(canvas);
		
        	// drawTTSSelection may call scrollTo while drawing, to keep the spoken line visible.
        	if(showMode == 4) {
				if(isShowSoftKey())
					hideSoftKeyboard();
        		drawTTSSelection(canvas);
        	}
    }

	public boolean getCursorStatus(){
	    return m_bShowCursor; 
	}

    public Rect getSelectboundRect(boolean bStart) {
        return getSelectBoundRect(bStart);
    }

    /**
     * Builds a zero-width rect at the x of the selection begin or end, in content coordinates with
     * top padding included and left padding added. The start rect reaches 15 px above its line and
     * the end rect 15 px below. With no layout an empty rect is returned.
     */
    private Rect getSelectBoundRect(boolean bStart) {
        int nSelect;
        Rect rectRet = new Rect();
        
        if(getLayout() != null){
            if(bStart) {
                nSelect = getSelectBegin(); 
            } else {
                nSelect = getSelectEnd(); 
            }
            rectRet.top = getLineTopForOffset(nSelect, true);
            rectRet.bottom = getLineBottomForOffset(nSelect, true);
            rectRet.left = (int)getLayout().getPrimaryHorizontal(nSelect);
            rectRet.right = rectRet.left;
            // The 15 px extension matches the +15 and -15 offsets used when the handle bitmaps are
            // drawn, so bitmaps and hit boxes line up.
            if(bStart) rectRet.top -= 15;
            else rectRet.bottom += 15;
            
            int paddingLeft = getTotalPaddingLeft();
            rectRet.offset(paddingLeft, 0);
            
            // The start handle normally sits above its line. On the first line it is drawn below
            // instead, so the rect moves down 15 px. The end handle on the last line of a
            // scrolled, multi-line text moves up, since it is drawn above there.
            if(bStart) {
                if (getLayout().getLineForOffset(getSelectBegin()) == 0) {
                	rectRet.top += 15;
                	rectRet.bottom += 15;
                }
            } else {
            	Rect rect = new Rect();
                getDrawingRect(rect);
                
                // rect.top != 0 means the view is scrolled, so this flip happens only when the
                // last line is reached by scrolling.
                if(getLayout().getLineForOffset(getSelectEnd()) == getLineCount()-1 && getLineCount() != 1 && rect.top != 0) {
                    rectRet.top -= 15;
                    rectRet.bottom -= 15;
                }
            }
        }
        return rectRet;
    }

    /**
     * The four handle bitmaps are decoded on every frame and recycled at the end. Pressed images
     * are used while either handle is being dragged. This method draws only when a range is
     * selected.
     */
    private void drawSelectBound(Canvas canvas) {
        int nSelStart = getSelectBegin();
        int nSelEnd = getSelectEnd();
        
        if (m_rectLeftCursor == null)
        	m_rectLeftCursor = new Rect();
        
        if (m_rectRightCursor == null)
        	m_rectRightCursor = new Rect();
        
        if(nSelEnd-nSelStart > 0 ) {
            canvas.save();
            Rect rectStart = getSelectBoundRect(true);
            Rect rectEnd = getSelectBoundRect(false);
            // Bitmaps are decoded here, so they must be recycled before returning; the recycle
            // calls at the end of this block do that.
            Bitmap cursorLeftNormal = BitmapFactory.decodeResource(getResources(), R.drawable.touch_txtselection_top_normal);
            Bitmap cursorLeftPressed = BitmapFactory.decodeResource(getResources(), R.drawable.touch_txtselection_top_pressed);
            Bitmap cursorRightNormal = BitmapFactory.decodeResource(getResources(), R.drawable.touch_txtselection_bottom_normal);
            Bitmap cursorRightPressed = BitmapFactory.decodeResource(getResources(), R.drawable.touch_txtselection_bottom_pressed);
 
            // The start handle is drawn above-left of the selection begin. On the first line it is
            // flipped vertically and drawn below. At offset 0 it is flipped on both axes, so it
            // points right and starts exactly at the caret.
            if (!m_bSelStartDown && !m_bSelEndDown) {
                if (getLayout().getLineForOffset(getSelectBegin()) == 0) {
                    if (getSelectBegin() == 0) {
                        canvas.drawBitmap(makeReverseSymmetryBitmap(cursorLeftNormal), rectStart.left, rectStart.bottom-15, null);
                    } else
                        canvas.drawBitmap(makeReverseBitmap(cursorLeftNormal), rectStart.left-cursorLeftNormal.getWidth()+2, rectStart.bottom-15, null);
                } else {
                	// Example: with a line top of 200 and a bitmap height of 40, rectStart.top is
                	// 185, so y = 185 − 40 + 15 = 160. The bitmap then spans 160 to 200 and ends
                	// at the line top, with its right edge 2 px past the caret.
                	canvas.drawBitmap(cursorLeftNormal, rectStart.left-cursorLeftNormal.getWidth()+2, rectStart.top-cursorLeftNormal.getHeight()+15, null);
                }

                Rect rect = new Rect();
                getDrawingRect(rect);
                                
                // The end handle hangs below the line bottom (rectEnd.bottom − 15). On the last
                // line of a scrolled, multi-line text it is flipped and drawn above instead, as in
                // getSelectBoundRect.
                if(getLayout().getLineForOffset(getSelectEnd()) == getLineCount()-1 && getLineCount() != 1 && rect.top != 0) {
                    canvas.drawBitmap(makeReverseBitmap(cursorRightNormal), rectEnd.left-2, rectEnd.top-cursorRightNormal.getHeight()+15, null);
                } else {
                    canvas.drawBitmap(cursorRightNormal, rectEnd.left-2, rectEnd.bottom-15, null);
                }
            } else {
                if (getLayout().getLineForOffset(getSelectBegin()) == 0) {
                    if (getSelectBegin() == 0) {
                        canvas.drawBitmap(makeReverseSymmetryBitmap(cursorLeftPressed), rectStart.left, rectStart.bottom-15, null);
                    } else
                        canvas.drawBitmap(makeReverseBitmap(cursorLeftPressed), rectStart.left-cursorLeftPressed.getWidth()+2, rectStart.bottom-15, null);
                } else {
                	canvas.drawBitmap(cursorLeftPressed, rectStart.left-cursorLeftPressed.getWidth()+2, rectStart.top-cursorLeftPressed.getHeight()+15, null);
                }

                Rect rect = new Rect();
                getDrawingRect(rect);
                                
                if(getLayout().getLineForOffset(getSelectEnd()) == getLineCount()-1 && getLineCount() != 1 && rect.top != 0) {
                    canvas.drawBitmap(makeReverseBitmap(cursorRightPressed), rectEnd.left-2, rectEnd.top-cursorRightPressed.getHeight()+15, null);
                } else {
                    canvas.drawBitmap(cursorRightPressed, rectEnd.left-2, rectEnd.bottom-15, null);
                }
            }

			// bitmap 해제
            cursorLeftNormal.recycle();
            cursorLeftPressed.recycle();
            cursorRightNormal.recycle();
            cursorRightPressed.recycle();
            canvas.restore();
        }
    }
    /**
     * Paints one rectangle per line of the selection. The first line runs from the begin x to the
     * right edge, middle lines fill the width, and the last line ends at the end x. The rows drawn
     * are also recorded for the popup logic and for multi-window drag and drop.
     */
    private void drawSelection(Canvas canvas) {
        int nStart = getSelectBegin();
        int nEnd = getSelectEnd();

		if(nEnd-nStart > 0) {			
	    	// In a non-normal window the marked text and each drawn rectangle are passed to the
	    	// drag helper, so the helper knows what can be dragged and where.
	    	boolean isMW = !MultiWindowWrapper.getInstance().isNormalWindow(m_ActParent);
	
			TextEditorActivity tea = (m_ActParent instanceof TextEditorActivity)? (TextEditorActivity) m_ActParent : null;			
			MWDnDOperator oMWDnD = (tea != null)? tea.getMWDnD() : null;
			if( isMW && oMWDnD != null ) {
				oMWDnD.setMarkedText( getMarkedString() );
			}
			
            canvas.save();
            
            int nStartLine = getLayout().getLineForOffset(nStart);
            int nEndLine = getLayout().getLineForOffset(nEnd);
            int paddingLeft = getTotalPaddingLeft();
            int paddingTop = getTotalPaddingTop();

			Paint paint = new Paint();
			// The normal-mode colour has alpha 0x4d, about 30%, so drawing it over the text still
			// lets the glyphs show through.
			if( CMModelDefine.B.USE_TEXTMARK_REVERSE() ) {
				paint.setColor(0xffdea27d);		// the color of background mode
			} else
				paint.setColor(0x4dd56108);		// the color of normal mode
						
			Rect rect = new Rect();
			// A selection on one line gives a single rectangle. The multi-line path also updates
			// m_drawSelectionTop, which this branch leaves unchanged.
			if (nStartLine == nEndLine) {
				rect.left = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
				rect.right = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
				rect.top = getLayout().getLineTop(nStartLine) + paddingTop;
				rect.bottom = getLayout().getLineBottom(nStartLine) + paddingTop;				
				canvas.drawRect(rect, paint);
				m_bSelectMultiLine = false;
				if( isMW )
					oMWDnD.addLastTextMarkArea(rect);
			} else {
				int cnt = 0;
				// The right edge is width minus left padding; padding is used on both sides here.
				for (int nLine=nStartLine; nLine<=nEndLine; nLine++) {                
					if (nLine == nStartLine) {
						rect.left = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
						rect.right = getWidth() - paddingLeft;
						m_drawSelectionTop = getLayout().getLineTop(nStartLine) + paddingTop;
					} else  if (nLine == nEndLine) {
						rect.left = paddingLeft;
						rect.right = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
					} else {
						rect.left = paddingLeft;
						rect.right = getWidth() - paddingLeft;
					}
					
					rect.top = getLayout().getLineTop(nLine) + paddingTop;
					rect.bottom = getLayout().getLineBottom(nLine) + paddingTop;
					
					canvas.drawRect(rect, paint);
					cnt +=1;
					if( isMW )
						oMWDnD.addLastTextMarkArea(rect);                
				}
				// More than 10 drawn lines counts as a multi-line selection.
				if(cnt >10)
					m_bSelectMultiLine = true;
				else
					m_bSelectMultiLine = false;
			}
			// Bottom of the last rectangle drawn. onTouchEvent compares it with the visible area
			// to decide where to show the popup.
			m_drawSelectionBottom = rect.bottom;
            canvas.restore();
        }
    }
    /**
     * Draws the caret bar and its handle, only for an empty selection while the keyboard flag and
     * m_bShowCursor are both set. The handle is flipped above the line on the last line of a
     * scrolled, multi-line text, like the end handle.
     */
    private void drawCursor(Canvas canvas) {
        int nSelStart = getSelectBegin();
        int nSelEnd = getSelectEnd();
        
        boolean isLastLine = false;
        
        Rect rect = new Rect();
        getDrawingRect(rect);
        
        if (nSelEnd - nSelStart == 0) {
            if (getLayout().getLineForOffset(getSelectBegin()) == getLineCount()-1 && getLineCount() != 1 && rect.top != 0)
            	isLastLine = true;
            else
                isLastLine = false;			        	
        }
        
        // isLastLine is computed above only for an empty selection, which this branch also
        // requires.
        if (nSelEnd - nSelStart == 0 && isShowSoftKey() && m_bShowCursor) {
        	canvas.save();
            
            Rect rectCursor = getSelectBoundRect(false);

            Bitmap bmBar = BitmapFactory.decodeResource(getResources(), R.drawable.touch_txtselection_bar);
            Bitmap cursorNormal = BitmapFactory.decodeResource(getResources(), R.drawable.touch_txtselection_center_bottom_normal);
            Bitmap cursorPressed = BitmapFactory.decodeResource(getResources(), R.drawable.touch_txtselection_center_bottom_pressed);
            
            // The bar bitmap is stretched into the caret rect widened by 2 px on each side. The
            // handle is centred on the caret: x = left − width/2 + 2, with left already moved 2 px
            // outward.
            Rect rectBar = new Rect(0, 0, bmBar.getWidth(), bmBar.getHeight());
            rectCursor.right += 2;
            rectCursor.left -= 2;
            canvas.drawBitmap(bmBar, rectBar, rectCursor, null);
			bmBar.recycle();

            // The pressed image is used while the end-handle flag is set, because the caret handle
            // shares the end hit test.
            if (!m_bSelEndDown) {
            	if (isLastLine) {
                    canvas.drawBitmap(makeReverseBitmap(cursorNormal), (rectCursor.left-(cursorNormal.getWidth()/2))+2, rectCursor.top-cursorNormal.getHeight()+15, null);
                } else {
                	canvas.drawBitmap(cursorNormal, (rectCursor.left-(cursorNormal.getWidth()/2))+2, rectCursor.bottom-15, null);
                }
            } else {
            	if (isLastLine) {
            		canvas.drawBitmap(makeReverseBitmap(cursorPressed), (rectCursor.left-(cursorPressed.getWidth()/2))+2, rectCursor.top-cursorPressed.getHeight()+15, null);
                } else {
                	canvas.drawBitmap(cursorPressed, (rectCursor.left-(cursorPressed.getWidth()/2))+2, rectCursor.bottom-15, null);
                }
            }
			cursorNormal.recycle();
			cursorPressed.recycle();
            canvas.restore();
        }
    }

	/**
	 * Draws a 2 px underline under each line of the TTS range, and scrolls so the range stays
	 * visible. The visible rect is shortened by 48dp at the bottom before the check, so the
	 * underline is kept clear of that strip.
	 */
	private void drawTTSSelection(Canvas canvas) {
		int nStart = getTTSSelectStart();
		int nEnd = getTTSSelectEnd();

        if(nEnd-nStart > 0) {
            canvas.save();
            int nStartLine = getLayout().getLineForOffset(nStart);
            int nEndLine = getLayout().getLineForOffset(nEnd);
            int paddingLeft = getTotalPaddingLeft();
            int paddingTop = getTotalPaddingTop();
            int nSX = 0, nEX = 0, nY = 0;

            Rect rect = new Rect();
            Paint paint = new Paint();
            // Opaque red, 0xff alpha.
            paint.setColor(0xffde0000);		// under line
            paint.setStrokeWidth(2);		
			if (nStartLine == nEndLine) {
				nSX = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
				nEX = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
				nY = getLayout().getLineBottom(nStartLine) + paddingTop;
			    getDrawingRect(rect);
				// The bottom 48dp of the visible rect are excluded when testing whether the
				// underline is visible.
				rect.bottom -= Utils.dipToPixel(getContext(), 48);
				// For a line above the visible top, the view scrolls so the line sits at the top.
				// For a line below the shortened bottom, it scrolls so the underline sits just
				// above that bottom, and the line is drawn at the new position in this same frame.
				if(rect.top > nY - getLineHeight()){
					scrollTo(0, nY - getLineHeight());
				}
				else if(nY > rect.bottom){
					// Example: with a stroke width of 2, the underline is placed 4 px above the
					// shortened bottom.
					scrollTo(0, nY - rect.height() + ((int)paint.getStrokeWidth()*2));
					nY = rect.bottom - ((int)paint.getStrokeWidth()*2);
				}
				canvas.drawLine(nSX, nY, nEX, nY, paint);
			} else {
 				// nY ends on the last line's bottom. Only that line decides whether to scroll, and
 				// the scroll distance depends on whether the range is tall compared with the
 				// visible height.
 				int nLineCnt = 0;
				for (int nLine=nStartLine; nLine<=nEndLine; nLine++) {
					if (nLine == nStartLine) {						
						nSX = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
						nEX = getWidth() - paddingLeft;
					} else  if (nLine == nEndLine) {
						nSX = paddingLeft;
						nEX = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
					} else {
						nSX = paddingLeft;
						nEX = getWidth() - paddingLeft;
					}
					
					nY = getLayout().getLineBottom(nLine) + paddingTop;
					canvas.drawLine(nSX, nY, nEX, nY, paint);
					nLineCnt +=1;
				}
				getDrawingRect(rect);
				rect.bottom -= Utils.dipToPixel(getContext(), 48);
				// If the visible height is less than twice the range height, the view scrolls one
				// line past the range; otherwise it leaves room for the range's own height below
				// it.
				if(nY > rect.bottom){
					if(rect.height() < getLineHeight()*nLineCnt*2){
						scrollTo(0, nY - rect.height() - getLineHeight());
					}
					else{
						scrollTo(0, nY - rect.height() + (getLineHeight()*nLineCnt));
					}
				}
			}

			canvas.restore();
        }
	}
	
    /**
     * Scale (1, −1) flips the handle image vertically, so it points up when the handle sits below
     * a line or down when it sits above.
     */
    private Bitmap makeReverseBitmap(Bitmap src) {
        Matrix matrix = new Matrix();         
        matrix.postScale(1, -1);  
        
        Bitmap reverse = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);         
        
        return reverse;         
    }
    /**
     * Scale (−1, −1) flips the image on both axes, a 180° turn, used for the start handle at
     * offset 0.
     */
    private Bitmap makeReverseSymmetryBitmap(Bitmap src) {
        Matrix matrix = new Matrix();         
        matrix.postScale(-1, -1);
        Bitmap reverseSymmetry = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
        return reverseSymmetry;
    }
	/**
	 * Set in onPreDraw and consumed by the next onScrollChanged, which makes the edit scroll view
	 * visible only when no pre-draw came before the scroll.
	 */
	boolean isPreDraw = false;
	/**
	 * When the selection is at least as tall as the visible area, TextView's own pre-draw handling
	 * is skipped and true is returned, so drawing goes ahead.
	 */
	@Override public boolean onPreDraw() {
		isPreDraw = true;
        if( isSelectionOverBound() ) {
            return true;
        }
        return super.onPreDraw();
    }
	/**
	 * Handles every accepted scroll. It records the new Y, checks for block changes using the
	 * scroll delta, then updates title, scroll thumb and action bar. The activity updates are
	 * skipped while a load or paste is in progress.
	 */
	@Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The first callback after a programmatic scroll or text load is ignored and re-arms the
		// guard, so loads do not cause further block changes.
		if( !m_bEnableScroll) {		// edittext 직접 호출 방지.
			m_bEnableScroll = true;
		} else {
			m_nScrollY = t;
			// The sign of the delta gives the direction, and changeBlock ignores steps of 5 px or
			// less.
			changeBlock(t - oldt);
			// During loading the activity is not updated, because block bounds and scroll
			// estimates may be out of date.
			if( m_ActParent instanceof TextEditorActivity &&
					!getLoadingProgress()) {
					((TextEditorActivity)m_ActParent).setTitleText();
					((TextEditorActivity)m_ActParent).adjustEditScroll(m_nScrollY);
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
					   ((TextEditorActivity)m_ActParent).actionBarVisible(false);
									
					if( ((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_TTS_MODE) {
						((TextEditorActivity)m_ActParent).setScrollThumbTimer();
					}
					// isPreDraw is consumed here, so the scroll view is made visible only for
					// scrolls that did not follow a pre-draw.
					if(!isPreDraw){
						((TextEditorActivity)m_ActParent).getSvEdit().setVisibility(View.VISIBLE);
					}
					else{
						isPreDraw = false;
					}
					
					
			}
			toastpopupUpdate();
		}
	}
	/**
	 * Computes where the current block sits inside the loaded window. When a previous block
	 * exists, the window starts with that block, so the start offset is that block's character
	 * count. Example: a previous block of 2900 characters and a current block of 3000 give bounds
	 * 2900 to 5900. Negative counts are replaced by SIZE_BLOCK, and the last block always ends at
	 * length().
	 */
	private void setCurBlockBound() {
		// When block 0 is current there is no previous block in the window, so the current block
		// starts at offset 0.
		if( m_nCurBlock != 0) {
			m_nBlockStartOffset = m_BufferManager.getBlockCharCount(m_nCurBlock-1);
			if(m_nBlockStartOffset < 0 )
				m_nBlockStartOffset = SIZE_BLOCK;
			if(m_nCurBlock != m_BufferManager.getBlockCount()-1){
				if(m_BufferManager.getBlockCharCount(m_nCurBlock) < 0)	
					m_nBlockEndOffset = m_nBlockStartOffset +SIZE_BLOCK;
				else 
					m_nBlockEndOffset = m_nBlockStartOffset + m_BufferManager.getBlockCharCount(m_nCurBlock);
			}
			else{
				m_nBlockEndOffset = length();
			}
		} else {
			// Block 0 ends at its own character count unless it is also the last block, in which
			// case it ends at length().
			m_nBlockStartOffset = 0;
			if(m_nCurBlock != m_BufferManager.getBlockCount()-1){
				m_nBlockEndOffset = m_BufferManager.getBlockCharCount(m_nCurBlock);
				if(m_nBlockEndOffset < 0)
					m_nBlockEndOffset = SIZE_BLOCK;
			}
			else{
				m_nBlockEndOffset = length();
			}
		}
	}
	/**
	 * Decides from the scroll step and the visible rect whether to load a neighbouring block. A
	 * step over 5 px downward that shows past the line of the block end loads the next block, and
	 * a step over 5 px upward that shows above the line of the block start loads the previous one.
	 */
	public void changeBlock(int nDirection) {
		Rect visibleRect = new Rect();
		getDrawingRect(visibleRect);

		// Pixel tops and bottoms of the current block's first and last lines, in the same padded
		// coordinates as the drawing rect.
		int nBlockTop= 	getLineTopForOffset(m_nBlockStartOffset, true);
		int nBlockBottom = getLineBottomForOffset(m_nBlockEndOffset, true);
		// The next block is not loaded right after a previous-block load. If the buffer has
		// unsaved changes, only a background reload starts, and a later scroll performs the block
		// change.
		if(nDirection > 5 && visibleRect.bottom > nBlockBottom && m_nCurBlock < m_BufferManager.getBlockCount()-1 && !m_bPreBlockLoad)  {
			if(getBufferChanged()){
				if( !getLoadingProgress() )
					new LoadBufferProgress().start();
			}
			else
				loadNextBlock(true, true);
		}
		else if(nDirection < -5 && visibleRect.top < nBlockTop && m_nCurBlock >= 0 && !m_bNextBlockLoad) {
			// The same rule applies upward: with changed buffers a reload runs first, and a reload
			// already in progress blocks a second one.
			if(getBufferChanged()){
				if( !getLoadingProgress() ) {
					new LoadBufferProgress().start();
				}
			}
			else
				loadPreBlock(true, true);
		}
		else {
			// A small step, or a scroll that stays inside the block, re-arms both directions.
			m_bNextBlockLoad = false;
			m_bPreBlockLoad = false; 
		}
	}
	/**
	 * Ignored while the document is unchanged, empty and has no undo or redo history, so loading
	 * an empty file does not mark it modified. Any accepted change also returns the activity to
	 * title mode, except in find, replace and TTS modes.
	 */
	public void setChanged(boolean bChanged) {
		// Once m_bChanged is true the condition always passes, so setChanged(false) can still
		// clear it.
		if(m_bChanged || getText().length() != 0 || hasAnyUndoRedo() ) {
			m_bChanged = bChanged;

			if( m_ActParent instanceof TextEditorActivity &&
				((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_FIND_MODE &&
				((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_REPLACE_MODE &&
				((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_TTS_MODE) {
                ((TextEditorActivity)m_ActParent).setShowMode(TYPE_SHOW_TITLE_MODE);
            }
		}
	}
	public boolean hasAnyUndoRedo() {
		boolean result = false;

		if( m_UndoRedoMgr.hasMoreRedo() == true || m_UndoRedoMgr.hasMoreUndo() == true)
			result = true;

		return result;
	}
	public boolean isChanged() {
		return m_bChanged;
	}
	/**
	 * Restores the saved caret and block for this file, then opens it. The saved value has the
	 * form "caret|block". A parse failure resets only the caret, so a block parsed earlier stays
	 * in m_nCurBlock.
	 */
	public void setReadInfo(String strFilePath, String strEncoding) {
		SharedPreferences pref = getActParent().getSharedPreferences(SR_SP_TEXT_INFO, Activity.MODE_PRIVATE);
		
		int caret = 0;
		String temp = pref.getString(strFilePath, SR_SP_NOT_EXIST);

		// The tokenizer is built before the not-exist check; tokens are read only when a saved
		// entry exists.
		StringTokenizer st = new StringTokenizer(temp, "|");
		if(!temp.equals(SR_SP_NOT_EXIST)) {
			try {
				caret = Integer.parseInt(st.nextToken());
				m_nCurBlock = Integer.parseInt(st.nextToken());
			} catch(NumberFormatException e) {
				caret = 0;
			}
		}
		// Files that isASCFile reports are always loaded as UTF-8, whatever encoding was passed
		// in.
		if(((TextEditorActivity)m_ActParent).isASCFile())
			m_BufferManager.setLoadingEncoding("UTF-8");
		else
			m_BufferManager.setLoadingEncoding(strEncoding);

		new OpenProgress(caret, strFilePath).start();
	}
	/**
	 * Reopens the file from the start with a chosen charset. The index is an encoding choice in
	 * which 0 and 1 both select the first available charset; for example, index 3 selects entry 2.
	 */
	public void directReload(String strFilePath, final int encodingIndex){
		// This mapping keeps 0 as 0 and shifts every other value down by one.
		int tempIndex = encodingIndex;
		if(tempIndex != 0)
			tempIndex = tempIndex -1;
		// Only charsets the running platform supports are listed, so an index points into this
		// filtered list.
		String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
		ArrayList<String> availableCharsetList = new ArrayList<String>();
		for( int i=0; i<encodingItems.length; i++ ){
			if (Charset.isSupported(encodingItems[i])) {
				availableCharsetList.add(encodingItems[i]);
			}
		}
		String strEncoding = availableCharsetList.get(tempIndex);
		m_BufferManager.setLoadingEncoding(strEncoding);
		new OpenProgress(0, strFilePath).start();
	}
	public int getCurrentTopCaret() {
		int impossible = -1;
		try {
			int paddingTop = getTotalPaddingTop();
			Rect rectVisible = new Rect();
			getDrawingRect(rectVisible);
			int nLine = 0;
			// When the view is scrolled, the line under the top edge is skipped because it may be
			// only partly visible.
			if( rectVisible.top != 0)
				nLine = getLayout().getLineForVertical(rectVisible.top + paddingTop) + 1;
			return  getLayout().getLineStart(nLine);
		} catch (NullPointerException e) {
			return impossible;
		}
	}
	/**
	 * Removes any saved position for this file, then asks the activity to record the last display
	 * position.
	 */
	public void saveTextInfo(String strFilePath) {
		SharedPreferences sP = getActParent().getSharedPreferences(SR_SP_TEXT_INFO, Activity.MODE_APPEND);
		SharedPreferences.Editor edit = sP.edit();

		if( !sP.getString(strFilePath, SR_SP_NOT_EXIST).equals(SR_SP_NOT_EXIST) ) {
			edit.remove(strFilePath);
			edit.commit();
		}
		((TextEditorActivity)m_ActParent).setLastDisplayPosition();
	}

	/**
	 * Undo history is cleared after every save call, whatever the result, because buffer offsets
	 * may change with the save.
	 */
	public boolean saveProcess(String strFileName, boolean bSave, boolean bDeleteBuf) {
		boolean bSaved = m_BufferManager.processSave(strFileName, bSave, bDeleteBuf);
		m_UndoRedoMgr.clearCommand();
		return bSaved;
	}
	public int getCurBlock() {
		return m_nCurBlock;
	}
	public void setCurBlock(int nCurBlock) {
		m_nCurBlock = nCurBlock;
		setCurBlockBound();
	}
	public int getBlockCount() {
		return m_BufferManager.getBlockCount();
	}
	/**
	 * Loads a block and makes it current. An index out of range becomes 0. An adjacent block uses
	 * the incremental loads without scrolling; any other block rebuilds the window as block text
	 * plus its neighbours, with both load flags set so changeBlock does not load again at once.
	 */
	public void loadBlock(int nBlock, boolean bShowTitle) {
		// For example, a negative index, or one at or above the block count, falls back to block
		// 0.
		if(nBlock < 0 || nBlock >= m_BufferManager.getBlockCount())
			nBlock = 0;
		// The incremental loads keep the shared text. The caret is then placed at the start of the
		// loaded window.
		if(nBlock == m_nCurBlock+1) {
			loadNextBlock(bShowTitle, false);
			setSelection(0);
		} 
		else if(nBlock == m_nCurBlock-1) {
			loadPreBlock(bShowTitle, false);
			setSelection(0);
		} 
		else {
			// Only the setText callback is suppressed by this flag. addBoundBlockText sets the
			// guards again before each of its own edits.
			m_bEnableInsert = false;
			setText(m_BufferManager.getBlockText(nBlock));
			setSelection(0);
			addBoundBlockText(nBlock);
			setCurBlock(nBlock);
			// Both flags are set so the next scroll callback does not move back to a neighbour at
			// once.
			m_bNextBlockLoad = true;
			m_bPreBlockLoad = true;
			if(m_ActParent instanceof TextEditorActivity && bShowTitle) {
				((TextEditorActivity)m_ActParent).setTitleText();
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT 
				   	&& ((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_FIND_MODE
			   		&& ((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_REPLACE_MODE
			   		&& ((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_TTS_MODE) {
							((TextEditorActivity)m_ActParent).setShowMode(TYPE_SHOW_TITLE_MODE);
				}
			}
		}
	}
	/**
	 * Moves the window forward one block while keeping the same text at the same screen spot.
	 * Scroll, caret and TTS position are first saved relative to the current block, the window is
	 * shifted, and then they are re-applied relative to the new bounds. A toast warns when a
	 * selection exists, since only a caret position is carried over.
	 */
	public void loadNextBlock(boolean bShowTitle, boolean bScroll) {
		if(getSelectEnd() - getSelectBegin() != 0)
			Toast.makeText(getContext() , R.string.te_changeblockselectedrange , Toast.LENGTH_LONG).show();

		m_bEnableInsert = false;
		// The old current block becomes the window's first block, so subtracting its top from the
		// scroll Y gives the scroll needed after the shift.
		int nBlockTop = getLineTopForOffset(m_nBlockStartOffset, true);
		int nScrollY = getScrollY() - nBlockTop;
		int nTTSOffset = m_nTTSEnd - m_nBlockEndOffset;
		// Example: bounds 3000 to 6000 with the caret at 6100 give nSelection 100. After the
		// shift, the start offset equals the old block's length, say 3000, so the caret goes to
		// 3100. A caret inside the old block maps to the new block's start.
		int nSelection = (getSelectBegin() > m_nBlockEndOffset) ? getSelectBegin() - m_nBlockEndOffset : 0;
		addBoundNextBlockText(m_nCurBlock+1);
		setCurBlock(m_nCurBlock+1);
		// The new start offset comes from setCurBlock above, so this line must follow the shift.
		int selection = nSelection + m_nBlockStartOffset;
		try{
			setSelection(selection);	
		}catch (IndexOutOfBoundsException e) {
			setSelection(0);
		}
		// Suppresses the scroll callback caused by setSelection and scrollTo, so this load does
		// not immediately start another one.
		m_bEnableScroll = false;
		// In TTS mode the read position follows the caret, moved on by however far the TTS end
		// reached past the old block end.
		if(((TextEditorActivity)m_ActParent).getShowMode() == TYPE_SHOW_TTS_MODE)
		{
			int nTTSPos = getSelectBegin();
			if(nTTSOffset > 0)
				nTTSPos += nTTSOffset;
			((TextEditorActivity)m_ActParent).getTTSManager().setTTSStartPos(nTTSPos);
			setTTSSelection(nTTSPos, nTTSPos);
		}
		// Without bScroll the scroll is left to EditText, as in loadBlock's adjacent path.
		if (bScroll) {
			scrollTo(0, nScrollY);
			m_nScrollY = nScrollY;
		}
		m_bNextBlockLoad = true;
		if(m_ActParent instanceof TextEditorActivity && bShowTitle) {
			((TextEditorActivity)m_ActParent).setTitleText();
			if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
					   && ((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_FIND_MODE
				       && ((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_REPLACE_MODE
				       && ((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_TTS_MODE) {
				((TextEditorActivity)m_ActParent).setShowMode(TYPE_SHOW_TITLE_MODE);
			}
		}
		// Set again because the title and mode updates above can consume the earlier guard.
		m_bEnableScroll = false;
	}
	/**
	 * Moves the window back one block while keeping the caret on the same text. Flings are marked
	 * active so bringPointIntoView does not jump, and the scroll grows by the height of the text
	 * inserted above.
	 */
	public void loadPreBlock(boolean bShowTitle, boolean bScroll) {
		if(getSelectEnd() - getSelectBegin() != 0)
			Toast.makeText(getContext() , R.string.te_changeblockselectedrange , Toast.LENGTH_LONG).show();

		// m_bFling makes bringPointIntoView report success without scrolling during the shift.
		m_bFling = true;
		m_bEnableInsert = false;
		int nScrollY = getScrollY();
		// Example: start 3000 and selection end 3100 give 100. The previous block's neighbour, say
		// 2950 characters long, becomes the new start offset, so the caret lands at 3050. Negative
		// values clamp to 0, and a position at or past length() leaves the selection unchanged.
		int nSelection = getSelectEnd() - m_nBlockStartOffset;
		addBoundPreBlockText(m_nCurBlock-1);
		setCurBlock(m_nCurBlock-1);
		nSelection += m_nBlockStartOffset;
		// The adjusted position is applied only when it is less than length().
		if(nSelection < length()){
            if(nSelection <0)
                nSelection =0;
			setSelection(nSelection);
        }
		m_bEnableScroll = false;
		// The new block top includes the inserted text, so adding it to m_nScrollY keeps the
		// previously visible lines in place.
		if (bScroll) {
			int nBlockTop = getLineTopForOffset(m_nBlockStartOffset, true);
			scrollTo(0, m_nScrollY + nBlockTop);
			m_nScrollY = nScrollY + nBlockTop;
		}

		m_bPreBlockLoad = true;
		if(m_ActParent instanceof TextEditorActivity && bShowTitle) {
			((TextEditorActivity)m_ActParent).setTitleText();
			if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
					   && ((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_FIND_MODE
					   && ((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_REPLACE_MODE 
					   && ((TextEditorActivity)m_ActParent).getShowMode() != TYPE_SHOW_TTS_MODE) {
				((TextEditorActivity)m_ActParent).setShowMode(TYPE_SHOW_TITLE_MODE);
			}
		}
		m_bEnableScroll = false;
		m_bFling = true;
	}

	/**
	 * Receives TextWatcher-style arguments. A user change is mirrored into the buffer as a replace
	 * when the length stays the same, as an insert when it grows, or as a delete when it shrinks.
	 * If the changed length would reach SIZE_BLOCK, the buffer is reloaded in the background first
	 * and the edit applied afterwards.
	 */
	public void changedText(CharSequence s, int start, int before, int count) {
		if(m_bEnableInsert) {
			if( !getLoadingProgress() ) {
				setChanged(true);
				setCurBlock(m_nCurBlock);
				// Example: typing over 3 selected characters with 3 new ones gives count == before
				// == 3, so those 3 characters are replaced in the buffer.
				if(count == before) {
					String strInsert = getText().toString().substring(start, start+count);
					replaceBuffer(m_nCurBlock, start, start+count, strInsert);
				} else if(count > before) {
					// Example: if getBufferChangedLen() is SIZE_BLOCK − 10 and 20 characters are
					// inserted, the sum reaches SIZE_BLOCK, so ChangeBufferProgress reloads the
					// buffer before insertText runs.
					if(m_BufferManager.getBufferChangedLen() + (count - before) >= SIZE_BLOCK)
						new ChangeBufferProgress(true, s, start, before, count).start();
					else
						insertText(s, start, before, count);
				} else {
					if(m_BufferManager.getBufferChangedLen() + (before - count) >= SIZE_BLOCK)
						new ChangeBufferProgress(false, s, start, before, count).start();
					else
						deleteText(s, start, before, count);
				}
			}
		}
		else {
			m_bEnableInsert = true;
		}		
	}
	/**
	 * An input method may replace the first `before` characters while inserting more. Those
	 * characters are compared with the buffer and replaced there when they differ, so that the
	 * insert which follows starts from matching text.
	 */
	private void checkBeforeDiff(CharSequence s, int start, int before) {
		CharSequence strBefore = s.subSequence(start, start+before);
		String strBufBefore = getSubBufferText(m_nCurBlock, start, start+before);
		if(strBufBefore.compareTo(strBefore.toString()) != 0) {
			replaceBuffer(m_nCurBlock, start, start+before, strBefore.toString());
		}
	}
	/**
	 * Inserts the characters beyond the replaced part, s from start+before to start+count, which
	 * is count−before characters. If the window then grows more than SIZE_BLOCK past the block
	 * start, either the next block is loaded (caret past the block) or the current block is
	 * reloaded to rebalance the window.
	 */
	public void insertText(CharSequence s, int start, int before, int count) {
		checkBeforeDiff(s, start, before);
		CharSequence strInsert = s.subSequence(start+before, start+count);
		insertBuffer(m_nCurBlock, start + before, count-before, strInsert.toString());
		
		// Text after the block start longer than SIZE_BLOCK means the current block has overgrown
		// its slot.
		if(getText().length() > m_nBlockStartOffset+SIZE_BLOCK) {
			if(getSelectBegin() > m_nBlockStartOffset + SIZE_BLOCK -1) {
				loadNextBlock(false, true);
			} 
			else if(length() > m_nBlockEndOffset + SIZE_BLOCK*2){
				int nSelection = getSelectBegin();
				loadBlock(m_nCurBlock, false);
				setSelection(nSelection);

			}
		}
	}
	/**
	 * The removed text is read from the buffer before it is deleted, because the undo command
	 * needs it and the Editable no longer holds it. Afterwards a caret before the block start
	 * loads the previous block, and a window shorter than the block end reloads the current block.
	 */
	public void deleteText(CharSequence s, int start, int before, int count) {
		String strRemove = getSubBufferText(m_nCurBlock, start+count, start+before);
		deleteBuffer(m_nCurBlock, start+count, start+before, strRemove);

		// If the deletion pulled the caret into the previous block, the window moves back so that
		// block becomes current.
		if(getSelectBegin() < m_nBlockStartOffset ) {
				loadPreBlock(false, true);
		}
		else if(length() < m_nBlockEndOffset ){
			int nSelection = getSelectBegin();
			loadBlock(m_nCurBlock, false);
			setSelection(nSelection);
		}
	}

	/**
	 * Pool sizes are applied at twice their value in dip. The busy flag is cleared by a runnable
	 * posted to m_handler, which runs after the current event has been handled.
	 */
	public void setFontSize(int nFontSize) {
		m_bNowChangeFontsize = true; 
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, nFontSize*2);
		// Posting defers the reset until the looper has finished the current message, so pinch
		// events in the same batch see the flag still set.
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				m_bNowChangeFontsize = false; 
			}
		});
	}
	
	/**
	 * Multiplies before dividing to keep integer precision; for example, (100 × 3) / 2 gives 150.
	 */
	private int multiDivide(int twip, int resNscale, int twipdensity) {
		return (twip*resNscale)/twipdensity;
	}
	public void setFontColor(int textColor) {
		setTextColor(textColor);
	}
	/**
	 * Themes 0 to 2 set a background and a matching text colour. Any other value leaves
	 * background, colour and m_theme unchanged, but still sets the 25 px side padding.
	 */
	public void setBackgroundTheme(int theme) {
			switch(theme) {
			case 0:
				m_theme = 0;
				setBackgroundResource(R.drawable.text_theme_01);
				setFontColor(getResources().getColor(R.color.te_textcolor_yellow));
				break;
			case 1:
				m_theme = 1;
				setBackgroundResource(R.drawable.text_theme_02);
				setFontColor(getResources().getColor(R.color.te_textcolor_lightgray));
				break;
			case 2:
				m_theme = 2;
				setBackgroundResource(R.drawable.text_theme_03);
				setFontColor(getResources().getColor(R.color.te_textcolor_black));
				break;
			}
		// Side padding feeds into getTotalPaddingLeft, which all handle and selection drawing adds
		// in.
		setPadding(25, 0, 25, 0);
	}
	public int getBackgroundTheme() {
		return m_theme;
	}
	// undo & redo 을 할 수 있는 부분.
	public int undo() {
		return m_UndoRedoMgr.undo();
	}
	public int redo() {
		return m_UndoRedoMgr.redo();
	}
	/**
	 * Moves the view to the position an undo or redo returned. The file offset is split into a
	 * block and an offset, the block is loaded, and the caret is set at start offset plus offset;
	 * if that is out of range the caret goes to 0.
	 */
	public void undoRedoViewProcess(int nPos) {
		m_bFling = false;
		
		// Flings were cleared above, so loadBlock can bring the caret into view.
		int nBlock = m_BufferManager.getBlockIndexFromOffset(nPos);
		int nOffset = m_BufferManager.getBlockOffsetFromOffset(nPos);
		loadBlock(nBlock, false);

		try{
			setSelection(m_nBlockStartOffset + nOffset);
		}catch (IndexOutOfBoundsException e) {
			setSelection(0);
		}
	}
	public boolean hasMoreUndo() {
		return m_UndoRedoMgr.hasMoreUndo();
	}
	public boolean hasMoreRedo() {
		return m_UndoRedoMgr.hasMoreRedo();
	}

	public void setToastPopupState(int nToastPopupState) {
		m_nToastPopupState = nToastPopupState;
	}
	public TextEditorActivity getActParent() {
		return (TextEditorActivity)m_ActParent;
	}

	/**
	 * Fills pos with popup window coordinates for a popup of the given size. It returns false when
	 * the selection is scrolled out of view; in that case pos is left as passed in. It first tries
	 * above or below the selection, then beside it, then the centre, and finally clamps to the
	 * visible view and the window's decor view.
	 */
	private boolean getPozOfPopupwindow(int[] pos, int nWidth, int nHeight) {
		int[] location = new int[2];
		getLocationInWindow (location);
		
		Rect rectSelect = getSelectionRect();
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);

		// The horizontal centre of the selection is taken before the rect is shifted, for centring
		// a single-line popup.
		int nPosX = rectSelect.left + rectSelect.width()/2;

		// The selection rect is converted from content coordinates to coordinates relative to the
		// visible area.
		rectSelect.bottom -= rectVisible.top;
		rectSelect.top -= rectVisible.top;
		
		// Example: a selection ending 10 px above the visible top has bottom −10 here, so nothing
		// is placed and false is returned.
		if(rectSelect.bottom < 0 || rectSelect.top > rectVisible.height())
			return false;
		
		int startline;
		int endline;
		startline = getLayout().getLineForOffset(getSelectBegin());
		endline = getLayout().getLineForOffset(getSelectEnd());
		// A popup for a selection spanning lines is centred across the view width; a single-line
		// popup is centred on the selection.
		if(startline != endline)
			// 두 줄 이상 선택된 경우 가운데에 표시한다.
			pos[0] = (getWidth() - nWidth) / 2;
		else
			pos[0] = nPosX-nWidth/2;
		
		// Handle size and spacing are given in dp and converted to pixels so placement scales with
		// density.
		int selectionsizey = Utils.dipToPixel(getContext(), 26.5f);// handle Y size.
		int selectionsizex = Utils.dipToPixel(getContext(), 13f);
		int padding = Utils.dipToPixel(getContext(), 6f);// popupwindow and handle padding(both of upside and downside)
		int textsize = Utils.dipToPixel(getContext(), getTextSize());
		// X positions of the selection start and end inside the view, used to test for room beside
		// the handles.
		int positionXofstartselection = (int) getLayout().getPrimaryHorizontal(getSelectionStart()) + getTotalPaddingLeft();
		int positionXofEndselection = (int)getLayout().getPrimaryHorizontal(getSelectionEnd()) + getTotalPaddingLeft();
		// The fallback centre position, in window coordinates, used when no side has room.
		int screencenterx = (getWidth()-nWidth)/2;
		int screencentery = location[1] +rectVisible.height()/2 - nHeight/2;

		// State 0 places the popup for a selected range, with separate rules for multi-line and
		// single-line ranges; state 1 places it for a bare caret.
		if(m_nToastPopupState == 0) {
			if(startline != endline){ // 두줄 이상 선택한다.
				if(getHeight() - rectSelect.bottom < rectSelect.top && rectSelect.top > (selectionsizey + padding+nHeight )){// not enough to show popup in downside, so move to upside
					pos[1] = location[1] +rectSelect.top - selectionsizey - nHeight - padding;
				}
				else if(getHeight() - rectSelect.bottom > (selectionsizey + padding + nHeight ) ){// bottom side is enough 
					pos[1] = location[1] +rectSelect.bottom + selectionsizey + padding;
				}
				else{
					// When neither above nor below fits, the rect is shrunk by one text size on
					// each end that has room beside its handle, so a side placement can overlap
					// the first or last line.
					if (positionXofstartselection > (nWidth + selectionsizex + padding)){
						rectSelect.top += textsize;
					}
					if (rectVisible.right - positionXofEndselection > (nWidth + selectionsizex + padding)){
						rectSelect.bottom -= textsize;
					}
					// Sides are tried in order: above-left of the start handle, above-right of it,
					// below-right of the end handle, below-left of it, then the centre.
					if(getHeight() - rectSelect.bottom < rectSelect.top && rectSelect.top > nHeight){// not enough to show popup in downside, so move to upside
						if(positionXofstartselection > (nWidth + selectionsizex + padding) ) // showing left upside.
						{			
							pos[0] = positionXofstartselection - nWidth -selectionsizex - padding;
							pos[1] = location[1] +rectSelect.top - selectionsizey - nHeight - padding - textsize;
						}
						else if(getWidth() - positionXofstartselection > (nWidth+padding) ){// if not enough than screencenter
							pos[0] = positionXofstartselection + padding;
							pos[1] = location[1] +rectSelect.top - selectionsizey - nHeight - padding;
						}
						else{
							pos[0] = screencenterx; // center
							pos[1] = screencentery;
						}
					}
					else if( getHeight() - rectSelect.bottom > nHeight ){// bottom side is enough
						if(rectVisible.right - positionXofEndselection > (nWidth + selectionsizex + padding)) // showing right downside.
						{			
							pos[0] = positionXofEndselection + selectionsizex + padding;
							pos[1] = location[1] + rectSelect.bottom + selectionsizey + padding + textsize;// bottom side is enough 
						}
						else if(positionXofEndselection > (nWidth+padding) ){// left downside
							pos[0] = positionXofEndselection - nWidth - padding;
							pos[1] = location[1] + rectSelect.bottom + selectionsizey + padding;
						}
						else{
							pos[0] = screencenterx; // center
							pos[1] = screencentery;
						}
					}
					else{
						pos[1] = screencentery;
					}
				}
				
				// A popup pushed above the view is moved to the view top. If that would cover the
				// selection, it goes to the centre instead.
				if(pos[1] < location[1])	{
					pos[1] = location[1];
					if(nHeight > rectSelect.top){
						pos[0] = screencenterx; // center
						pos[1] = screencentery;
					}
				}
				// The same is done at the bottom edge: clamp to the view bottom, or centre if the
				// popup would then cover the selection bottom.
				if( pos[1] + nHeight > location[1] + rectVisible.height()) {
					pos[1] = location[1] + rectVisible.height() - nHeight;
					if(pos[1] < (location[1]+rectSelect.bottom)){
						pos[0] = screencenterx; // center
						pos[1] = screencentery;
					}
				}
			}
			else{// 한줄 선택했을때.
				// A single-line selection prefers above when there is more space above and room
				// for handle, padding and popup, then below, then the left or right side, then the
				// top or bottom edge.
				if(getHeight() - rectSelect.bottom < rectSelect.top && rectSelect.top > (selectionsizey + padding+nHeight )){// not enough to show popup in downside, so move to upside
					pos[1] = location[1] +rectSelect.top - selectionsizey - nHeight - padding;
				}
				else if(getHeight() - rectSelect.bottom > (selectionsizey + padding + nHeight ) ){// bottom side is enough 
					pos[1] = location[1] +rectSelect.bottom + selectionsizey + padding;
				}
				else{
					// The left-side test compares with nWidth plus the handle height; the
					// left-side placement uses the handle width.
					if(getWidth() - rectSelect.right < rectSelect.left && rectSelect.left > (nWidth+selectionsizey))// left side is enough
					{
						pos[0] = rectSelect.left - nWidth - selectionsizex;
						pos[1] = location[1] + rectSelect.bottom + selectionsizey - (nHeight);// show on bottom left
					}
					else if( getWidth() - rectSelect.right > (nWidth+selectionsizey)){// right side is enough
						pos[0] = rectSelect.right + selectionsizex;
						pos[1] = location[1] +rectSelect.top - selectionsizey;
					}
					else if( getHeight() - rectSelect.bottom < rectSelect.top ){// up side is enough
						pos[1] = location[1] ;
					}
					else{// bottom
						pos[1] = location[1] + rectVisible.height() - nHeight ;
					}
				}
			}
		} 
		else if( m_nToastPopupState == 1 ) {
			// Caret popups go above when there is more space above and room for a handle, or below
			// past the handle. Otherwise they go to the side, at the caret's line height.
			if(getHeight() - rectSelect.bottom < rectSelect.top && rectSelect.top > (selectionsizey + padding)){// not enough to show popup in downside, so move to upside
				pos[1] = location[1] + rectSelect.top - nHeight - padding;
			}
			else if( getHeight() - rectSelect.bottom > nHeight+padding+selectionsizey){// bottom side is enough
				// keep x pos
				pos[1] = location[1] + rectSelect.bottom + padding + selectionsizey;
			}
			else {// left 이냐 right 이냐.
				// If neither side fits, pos[0] keeps the value left in it before this branch.
				if(getWidth() - rectSelect.right < rectSelect.left && rectSelect.left > (nWidth+selectionsizey))// left side is enough
				{
					pos[0] = rectSelect.left - nWidth - selectionsizex;
				}
				else if( getWidth() - rectSelect.right > (nWidth+selectionsizey)){// right side is enough
						pos[0] = rectSelect.right + selectionsizex;
				}
				
				pos[1] = location[1] + rectSelect.top - selectionsizey;// showing on left or right only
			}
		}

		// Final clamps keep the popup within the visible view vertically, then within the window's
		// decor view on both axes.
		if(pos[1] < location[1])
			pos[1] = location[1];
		if( pos[1] + nHeight > location[1] + rectVisible.height())// keep x pos
			pos[1] = location[1] + rectVisible.height() - nHeight;

		// The context is cast to Activity to read the decor view size, which bounds the popup.
		int tempWidth = ((Activity)getContext()).getWindow().getDecorView().getWidth();
		int tempHeight = ((Activity)getContext()).getWindow().getDecorView().getHeight();
		if(pos[0] + nWidth > tempWidth)
			pos[0] = tempWidth - nWidth;
        if(pos[0] < 0)
           pos[0] = 0;
           
        if( pos[1] + nHeight > tempHeight)
        	pos[1] = tempHeight - nHeight;

		return true;
	}
    public int getShowMode() {
        return ((TextEditorActivity)m_ActParent).getShowMode();
    }
	
	/**
	 * The runnable builds a fresh popup view every time it runs. This picks up current selection
	 * and clipboard state, so posting it again is how the popup gets refreshed.
	 */
	private void toastPopupHandlerInitialize() {
		m_ToastPopup = new ToastPopup(this);
		m_toastPopupRunnable = new Runnable() {
			@Override
			public void run() {
				LayoutInflater inflator = (LayoutInflater)m_ActParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The view is re-inflated and its touch listeners set up again, so visibility
				// rules run against the current selection.
				toastPopupView = inflator.inflate(R.layout.te_toastpopup, null);
				
				m_ToastPopup.setContentView(toastPopupView);
				m_ToastPopup.setListener(m_ToastPopupListener);
				setToastPopupEventListener(m_ToastPopup, toastPopupView);
				
				toastPopupView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				
				int[] popupPos = new int[2];
				boolean inscreen = getPozOfPopupwindow(popupPos, toastPopupView.getMeasuredWidth(), toastPopupView.getMeasuredHeight());
				// A shown popup is moved with update; a hidden one is shown at the computed
				// position; a position out of view dismisses it.
				if( m_ToastPopup.isShowing() && inscreen) {				
					m_ToastPopup.getPopup().update(popupPos[0], popupPos[1], m_ToastPopup.getPopup().getWidth(), 
							m_ToastPopup.getPopup().getHeight());
				} else  if( inscreen )
					m_ToastPopup.showToastPopup(0, popupPos[0], popupPos[1]);
				else
					m_ToastPopup.dismiss();
			}
		};
	}
	
	/**
	 * The "more" popup runnable rebuilds the layout and places it like the toast popup. It then
	 * updates the popup if it is shown, or shows it with type 2.
	 */
	private void morePopupHandlerInitialize() {
		m_morePopup = new ToastPopup(this);
		m_moretoastPopupRunnable = new Runnable() {
			@Override
			public void run() {
				setmorePopuplayout();
				
				int[] popupPos = new int[2];
				// The in-screen result is not checked here; the popup is placed at whatever
				// popupPos holds.
				getPozOfPopupwindow(popupPos, morePopupView.getMeasuredWidth(), morePopupView.getMeasuredHeight());
				if( m_morePopup.isShowing()){
					m_morePopup.getPopup().update(popupPos[0], popupPos[1], m_morePopup.getPopup().getWidth(), m_morePopup.getPopup().getHeight());
				}
				else{
					m_morePopup.showToastPopup(2, popupPos[0], popupPos[1]);
				}
			}
		};
	}
	
	/**
	 * Builds the "more" popup content. The dictionary panel is hidden first. Items are hidden by
	 * selection, Knox mode, find or replace mode, TTS availability and search availability. The
	 * width is then capped relative to the portrait screen width.
	 */
	private void setmorePopuplayout() {
	    if( ((TextEditorActivity)m_ActParent).getDictionaryPanelMain() != null && ((TextEditorActivity)m_ActParent).getDictionaryPanelMain().isShown() ) {
	        ((TextEditorActivity)m_ActParent).getDictionaryPanelMain().hidePanel();
	    }
		LayoutInflater inflator = (LayoutInflater)m_ActParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		morePopupView = inflator.inflate(R.layout.te_morepopup, null);

		TextView textTTS    = (TextView)morePopupView.findViewById(R.id.tvmoreTTS);
		TextView textShare   = (TextView)morePopupView.findViewById(R.id.tvShare);
		TextView textSearch   = (TextView)morePopupView.findViewById(R.id.tvSearch);
		textTTS.setOnClickListener(this);
		textShare.setOnClickListener(this);
		textSearch.setOnClickListener(this);
		
		// With a bare caret only the TTS item remains, relabelled for that case.
		if(getSelectEnd()-getSelectBegin()==0)
		{
			textTTS.setText(m_ActParent.getResources().getString(R.string.te_tts_title_selected));
			textShare .setVisibility(View.GONE);
			textSearch.setVisibility(View.GONE);
		}

		// KnoxMode
		if( Utils.isKnoxMode(mContext.getApplicationContext()) ) {
			textTTS.setVisibility(View.GONE);
			textSearch.setVisibility(View.GONE);
		}

		if(getShowMode() == TYPE_SHOW_FIND_MODE || getShowMode() == TYPE_SHOW_REPLACE_MODE)
            textTTS.setVisibility(View.GONE);
		
		// tts 존재유무 체크
		if(!Utils.isActiveTTS(m_ActParent.getApplicationContext()))
		{
			    textTTS.setVisibility(View.GONE);
		}
		// 웹 검색도 사전 검색도 불가능하면 검색 항목을 감춘다.
		boolean isPossibeSearch = Utils.isIntentSafe(Intent.ACTION_WEB_SEARCH, m_ActParent);
		// Search stays visible when the platform can handle a web-search intent, or when
		// dictionary search is enabled and loaded.
		if( !isPossibeSearch && ( !CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(m_ActParent) || !CMModelDefine.Diotek.isLoadComplete() ) ) {
			textSearch.setVisibility(View.GONE);
		}

		morePopupView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

		// Measured before the width cap, so a popup narrower than the cap keeps its natural width.
		int nCurMorePopupWidth = morePopupView.getMeasuredWidth();
		int getPhoneWidth = getResources().getDisplayMetrics().widthPixels;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			getPhoneWidth = getResources().getDisplayMetrics().heightPixels;
		// The cap is 436 px at a 720 px reference width. The landscape height is used so the cap
		// matches portrait; for example, a 1080 px portrait width gives 654 px.
		int nMaxMorePopupWidth = resizePixelByWidth(getPhoneWidth, 436);
		m_morePopup.setContentView(morePopupView);
		if(nCurMorePopupWidth >= nMaxMorePopupWidth){
			m_morePopup.setMorePopupWidth(nMaxMorePopupWidth);
			morePopupView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		}
		else
			m_morePopup.setMorePopupWidth(nCurMorePopupWidth);
	}
	/**
	 * Posted Runnables are messages with what 0, so hasMessages(0) reports any pending post on
	 * this handler before the toast runnable is removed.
	 */
	public void removePopupCallback() {
		if (toastHandler.hasMessages(0)) {
			toastHandler.removeCallbacks(m_toastPopupRunnable);
		}
	}
	public void showToastPopup() {
		toastHandler.post(m_toastPopupRunnable);
	}

    public void showToastPopup(int delaytime) {
		toastHandler.postDelayed(m_toastPopupRunnable, delaytime);
	}

	/**
	 * The coordinates are not used; placement always comes from getPozOfPopupwindow.
	 */
	public void showToastPopup(float pX, float pY) {
		showToastPopup();
	}

	public void showToastPopup(float pX, float pY, int delaytime) {
		showToastPopup(delaytime);
	}
	/**
	 * A 650 ms delay before the popup appears.
	 */
	public void showDelayToastPopup() {
        int delaytime = 650;
		showToastPopup(delaytime);
	}
	public void showRectInfo(Rect r) {
	}
	public boolean isToastpopupShowing() {
		return m_ToastPopup != null && m_ToastPopup.isShowing();
	}
	public boolean isMorepopupShowing() {
		return m_morePopup != null && m_morePopup.isShowing();
	}

	/**
	 * Dismissing the "more" popup also hides the keyboard; the variant below keeps it.
	 */
	public void dismissPopup() {
		if(m_ToastPopup != null && m_ToastPopup.isShowing()) {
			m_ToastPopup.dismiss();
		}
		if(m_morePopup != null && m_morePopup.isShowing()){
			m_morePopup.dismiss();
			hideSoftKeyboard();
		}
	}
	/**
	 * Used where the keyboard must stay up while the popups close.
	 */
	public void dismissPopupNotHideKeyboard() {
		if(m_ToastPopup != null && m_ToastPopup.isShowing()) {
			m_ToastPopup.dismiss();
		}
		if(m_morePopup != null && m_morePopup.isShowing()){
			m_morePopup.dismiss();
		}
	}

	/**
	 * Select-all is offered only when the buffer has three or fewer blocks.
	 */
	public boolean isSelectAllSupport() {
		boolean result = false;
		if(m_BufferManager.getBlockCount() > 3)
			result = false;
		else
			result = true;

		return result;
	}
	public boolean isTextSelection() {
		int temp = getSelectEnd() - getSelectBegin();
		boolean result = false;

		if(temp == 0)
			result = false;
		else
			result = true;

		return result;
	}
	public void doPaste() {
		PasteProgress pp = new PasteProgress();
		pp.start();
	}
	/**
	 * Sets the popup state from the current selection, chooses which actions are visible, and
	 * installs touch handlers for them. Each handler shows a pressed background on down, follows
	 * the finger on move, and acts only when lifted inside the item.
	 */
	private void setToastPopupEventListener(ToastPopup toastPopup, View toastPopupView) {
		ImageView tvSelectAll    = (ImageView)toastPopupView.findViewById(R.id.tvSelectAll);
		ImageView tvCut    = (ImageView)toastPopupView.findViewById(R.id.tvCut);
		ImageView tvCopy   = (ImageView)toastPopupView.findViewById(R.id.tvCopy);
		ImageView tvPaste   = (ImageView)toastPopupView.findViewById(R.id.tvPaste);
		ImageView tvMore = (ImageView)toastPopupView.findViewById(R.id.tvMore);
		ImageView ivSelectAll   = (ImageView)toastPopupView.findViewById(R.id.ivSelectAll);
		ImageView ivCut    = (ImageView)toastPopupView.findViewById(R.id.ivCut);
		ImageView ivCopy   = (ImageView)toastPopupView.findViewById(R.id.ivCopy);
		ImageView ivPaste   = (ImageView)toastPopupView.findViewById(R.id.ivPaste);
		
		// This state also steers getPozOfPopupwindow, which runs after this method in the toast
		// runnable.
		if(hasSelection())
			m_nToastPopupState = 0;
		else
			m_nToastPopupState = 1;

		// Select-all is disabled, not hidden, for large files and for empty text.
		if(!isSelectAllSupport())
			tvSelectAll.setEnabled(false);
		if(getText().toString().equals(""))
				tvSelectAll.setEnabled(false);
		
		// With a bare caret only select-all and paste can remain; cut, copy and more are hidden.
		if(getSelectEnd() - getSelectBegin() == 0) {
			tvCut.setVisibility(View.GONE);
			ivCut.setVisibility(View.GONE);
			tvCopy.setVisibility(View.GONE);
			tvMore.setVisibility(View.GONE);
		}else {
			tvCut.setVisibility(View.VISIBLE);
			ivCut.setVisibility(View.VISIBLE);
			tvCopy.setVisibility(View.VISIBLE);
			ivCopy.setVisibility(View.VISIBLE);
			tvPaste.setVisibility(View.VISIBLE);
			ivPaste.setVisibility(View.VISIBLE);
			tvMore.setVisibility(View.VISIBLE);
		}
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			if(tvPaste.getVisibility() == View.VISIBLE)
			ivPaste.setVisibility(View.GONE);
		}
		// In view mode 0 paste is hidden when the clipboard has no text. A caret popup left
		// without select-all is dismissed, because it would have no action left.
		if(((TextEditorActivity)m_ActParent).getViewMode() == 0)
		{
			try{
				if(!hasText())
				{
					tvPaste.setVisibility(View.GONE);
					if(m_nToastPopupState == 1 && tvSelectAll.getVisibility() == View.GONE )
						toastPopup.dismiss();
				}
			}catch (NullPointerException e) {
				tvPaste.setVisibility(View.GONE);
				if(m_nToastPopupState == 1 && tvSelectAll.getVisibility() == View.GONE )
					toastPopup.dismiss();
			}
		}

		// For a selection in view modes 1 and 2, editing actions are removed. For a caret, cut is
		// always removed; in find or replace mode select-all and paste also go, and otherwise copy
		// goes.
		switch(m_nToastPopupState) {
			case 0:
				if(((TextEditorActivity)m_ActParent).getViewMode() == 1
						|| ((TextEditorActivity)m_ActParent).getViewMode() == 2){
					tvCut.setVisibility(View.GONE);
					ivCut.setVisibility(View.GONE);
					tvPaste.setVisibility(View.GONE);
					ivPaste.setVisibility(View.GONE);
				}
				else
				{
					tvCut.setVisibility(View.VISIBLE);
					tvCopy.setVisibility(View.VISIBLE);
				}
				break;
			// ivPaste is hidden unless "more" is visible.
			case 1:
				tvCut.setVisibility(View.GONE);
				ivCut.setVisibility(View.GONE);
				if(getShowMode() == TYPE_SHOW_FIND_MODE || getShowMode() == TYPE_SHOW_REPLACE_MODE)
				{
					tvSelectAll.setVisibility(View.GONE);
					ivSelectAll.setVisibility(View.GONE);
					tvPaste.setVisibility(View.GONE);
				}else{
					tvCopy.setVisibility(View.GONE);
					ivCopy.setVisibility(View.GONE);
				}
				if(!(tvMore.getVisibility() == View.VISIBLE))
					ivPaste.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		
		// Cutting edits the Editable, which goes through changedText into the buffer and undo
		// history.
		tvCut.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent evt) {
				int lPadding = view.getPaddingLeft();
				int rPadding = view.getPaddingRight();
				
				Rect r = new Rect();
				
				switch(evt.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tvCut.setBackgroundResource(R.drawable.bg_pressed);
					tvCut.setPadding(lPadding, 0, rPadding, 0);
					break;
				// The lift must land inside the item, so sliding off cancels the action.
				case MotionEvent.ACTION_UP:
					tvCut.setBackgroundColor(0x00000000);

					view.getDrawingRect(r);
					if(r.contains((int)evt.getX(), (int)evt.getY())) {
						tvCut.playSoundEffect(android.view.SoundEffectConstants.CLICK);
						onCut();
						dismissPopup();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					view.getDrawingRect(r);
					if(r.contains((int)evt.getX(), (int)evt.getY()))
						tvCut.setBackgroundResource(R.drawable.bg_pressed);
					else
						tvCut.setBackgroundColor(0x00000000);
					break;
				}
				return true;
			}
		});

		tvCopy.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent evt) {
				int lPadding = view.getPaddingLeft();
				int rPadding = view.getPaddingRight();
				
				Rect r = new Rect();
				
				switch(evt.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tvCopy.setBackgroundResource(R.drawable.bg_pressed);
					tvCopy.setPadding(lPadding, 0, rPadding, 0);
					break;
				case MotionEvent.ACTION_UP:
					tvCopy.setBackgroundColor(0x00000000);

					view.getDrawingRect(r);
					if(r.contains((int)evt.getX(), (int)evt.getY())) {
						tvCopy.playSoundEffect(android.view.SoundEffectConstants.CLICK);
						toastPopup.dismiss();
						onCopy();
						dismissPopup();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					view.getDrawingRect(r);
					if(r.contains((int)evt.getX(), (int)evt.getY()))
						tvCopy.setBackgroundResource(R.drawable.bg_pressed);
					else
						tvCopy.setBackgroundColor(0x00000000);
					break;
				}
				return true;
			}
		});
		
		// After a paste is started, the lift continues into the move case to refresh the pressed
		// background.
		tvPaste.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent evt) {
				int lPadding = view.getPaddingLeft();
				int rPadding = view.getPaddingRight();
				
				Rect r = new Rect();
				
				switch(evt.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tvPaste.setBackgroundResource(R.drawable.bg_pressed);
					tvPaste.setPadding(lPadding, 0, rPadding, 0);
					break;
				case MotionEvent.ACTION_UP:
					tvPaste.setBackgroundColor(0x00000000);

					view.getDrawingRect(r);
					if(r.contains((int)evt.getX(), (int)evt.getY())) {
						PasteProgress pp = new PasteProgress();
						pp.start();
						dismissPopup();
						// 이어서 배경 갱신
					} else {
						break;
					}
				case MotionEvent.ACTION_MOVE:
					view.getDrawingRect(r);
					if(r.contains((int)evt.getX(), (int)evt.getY()))
						tvPaste.setBackgroundResource(R.drawable.bg_pressed);
					else
						tvPaste.setBackgroundColor(0x00000000);
					break;
				}
				return true;
			}
		});

		// The rect and result are kept in the listener, so they are reused across events.
		tvMore.setOnTouchListener(new OnTouchListener() {
        Rect r = new Rect();
        boolean result = true;
			@Override
			public boolean onTouch(View view, MotionEvent evt) {
				int lPadding = view.getPaddingLeft();
				int rPadding = view.getPaddingRight();
				
				switch(evt.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tvMore.setBackgroundResource(R.drawable.bg_pressed);
					tvMore.setPadding(lPadding, 0, rPadding, 0);
					break;
				case MotionEvent.ACTION_UP:
					tvMore.setBackgroundColor(0x00000000);

					view.getDrawingRect(r);
					result = r.contains((int)evt.getX(), (int)evt.getY());
					if(result){
						toastPopup.dismiss();
						tvMore.playSoundEffect(android.view.SoundEffectConstants.CLICK);
						showMorePopup();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					view.getDrawingRect(r);
					result = r.contains((int)evt.getX(), (int)evt.getY());
					if(result)
						tvMore.setBackgroundResource(R.drawable.bg_pressed);
					else
						tvMore.setBackgroundColor(0x00000000);
					break;
				}
				return true;
			}
		});

		// Selects the whole loaded window, then posts the popup again so it shows the selection
		// actions.
		tvSelectAll.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent evt) {
				int lPadding = view.getPaddingLeft();
				int rPadding = view.getPaddingRight();
				
				Rect r = new Rect();
				
				switch(evt.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tvSelectAll.setBackgroundResource(R.drawable.bg_pressed);
					tvSelectAll.setPadding(lPadding, 0, rPadding, 0);
					break;
				case MotionEvent.ACTION_UP:
					tvSelectAll.setBackgroundColor(0x00000000);
	
					view.getDrawingRect(r);
					if(r.contains((int)evt.getX(), (int)evt.getY())) {
						toastPopup.dismiss();
						tvSelectAll.playSoundEffect(android.view.SoundEffectConstants.CLICK);
						// This selects all loaded text, which is why select-all is limited by
						// block count.
						setSelection(0, getText().length());
						dismissPopup();
						
						showToastPopup(0, 0);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					view.getDrawingRect(r);
					if(r.contains((int)evt.getX(), (int)evt.getY()))
						tvSelectAll.setBackgroundResource(R.drawable.bg_pressed);
					else
						tvSelectAll.setBackgroundColor(0x00000000);
					break;
				}
				return true;
			}
		});
	}
	/**
	 * Tests whether a touch in view coordinates falls on the selection. The visible origin is
	 * added to move the touch into content coordinates, and it is tested against the same line
	 * rectangles drawSelection paints. Example: a touch at y 40 with the view scrolled by 300 is
	 * tested at content y 340.
	 */
	public boolean isFitSelectText(float pX, float pY) {
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		int nStart = getSelectBegin();
		int nEnd = getSelectEnd();
		boolean bFit = false;

		if(nEnd-nStart > 0) {
			int nStartLine = getLayout().getLineForOffset(nStart);
			int nEndLine = getLayout().getLineForOffset(nEnd);
			int paddingLeft = getTotalPaddingLeft();
			int paddingTop = getTotalPaddingTop();
	
			Rect rectSelect = new Rect();
			if (nStartLine == nEndLine) {
				rectSelect.left = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
				rectSelect.right = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
				rectSelect.top = getLayout().getLineTop(nStartLine) + paddingTop;
				rectSelect.bottom = getLayout().getLineBottom(nStartLine) + paddingTop;
				// On a single line, the selection rectangle is compared directly with the moved
				// touch point.
				if(rectSelect.contains(rectVisible.left + (int)pX, rectVisible.top + (int)pY))
					bFit = true;	
			} else {
				for (int nLine=nStartLine; nLine<=nEndLine; nLine++) {                
					if (nLine == nStartLine) {
						rectSelect.left = (int)getLayout().getPrimaryHorizontal(nStart) + paddingLeft;
						rectSelect.right = getWidth() - paddingLeft;
					} else  if (nLine == nEndLine) {
						rectSelect.left = paddingLeft;
						rectSelect.right = (int)getLayout().getPrimaryHorizontal(nEnd) + paddingLeft;
					} else {
						rectSelect.left = paddingLeft;
						rectSelect.right = getWidth() - paddingLeft;
					}
					
					rectSelect.top = getLayout().getLineTop(nLine) + paddingTop;
					rectSelect.bottom = getLayout().getLineBottom(nLine) + paddingTop;
	
					if(rectSelect.contains(rectVisible.left + (int)pX, rectVisible.top + (int)pY)) {
						bFit = true;
						break;
					}
				}
			}
		}
		return bFit;
	}
    /**
     * Covers the selection from the top of the start line to the bottom of the end line, with left
     * and right taken from the two x positions. sort() swaps them when the end x is left of the
     * start x, as happens across lines.
     */
    private Rect getSelectionRect() {
        int nSelectStart = getSelectBegin();
        int nSelectEnd = getSelectEnd();
        Rect rectSelect = new Rect();
        rectSelect.top = 0;
        rectSelect.bottom = 0;
        rectSelect.left = 0;
        rectSelect.right = 0;
        Layout layout = getLayout();
        if( layout != null ) {
            rectSelect.top = getLineTopForOffset(nSelectStart, true);
            rectSelect.left = (int)layout.getPrimaryHorizontal(nSelectStart);
            rectSelect.bottom = getLineBottomForOffset(nSelectEnd, true); 
            rectSelect.right = (int)layout.getPrimaryHorizontal(nSelectEnd);
            int paddingLeft = getTotalPaddingLeft();
            rectSelect.offset(paddingLeft, 0);
            // sort() also guards against a rect with top below bottom.
            rectSelect.sort();
        }
        return rectSelect;
    }
	/**
	 * Copies the selection to the active clipboard, then deletes it from the Editable, so the
	 * deletion reaches the buffer and undo history through changedText. The toast is skipped when
	 * the vendor code equals the fixed value checked here.
	 */
	private void onCut() {
		String strSelected = getText().toString().substring(getSelectBegin(), getSelectEnd());
		switch( m_clipboardService ) {
			case 0:
				m_ClipboardMgr.setText(strSelected);
				break;
			case 1:
				m_secClipboard.setText(strSelected);
				break;
		}
		// The clipboard is written before the deletion, while the selected text still exists.
		getText().delete(getSelectBegin(), getSelectEnd());
		m_UndoRedoMgr.setOneWord();

		// The same vendor check is used for the copy and paste toasts.
		boolean isSamsung = CMModelDefine.S.CURRNT_VENDOR().equals("FT03");
		if(!isSamsung)
			Toast.makeText(mContext, getResources().getString( R.string.cut_has_done), Toast.LENGTH_SHORT).show();
	}
	private void onCopy() {
		String strSelected = getText().toString().substring(getSelectBegin(), getSelectEnd());
		switch( m_clipboardService ) {
			case 0:
				m_ClipboardMgr.setText(strSelected);
				break;
			case 1:
				m_secClipboard.setText(strSelected);
				break;
		}

		boolean isSamsung = CMModelDefine.S.CURRNT_VENDOR().equals("FT03");
		if(!isSamsung)
			Toast.makeText(mContext, getResources().getString(R.string.copy_has_done), Toast.LENGTH_SHORT).show();
	}
	/**
	 * Runs on PasteProgress's worker thread and changes only the buffer and undo history;
	 * pasteViewProcess later reloads the view from the buffer. It returns −1 when the clipboard is
	 * empty, otherwise the file offset just after the pasted text.
	 */
	private int onPaste() {
		if( m_ClipboardMgr.getText() == null )
			return -1;
		String strClip = m_ClipboardMgr.getText().toString();
		int nSelStart = getSelectBegin();
		int nSelEnd = getSelectEnd();
		int nPos = 0;

		// Grouped as one action, so the deletion and the insertion are undone by a single undo.
		setUndoOneAction(true);
		if(nSelEnd-nSelStart > 0) {
			String strRemove = getSubBufferText(m_nCurBlock, nSelStart, nSelEnd);
			deleteBuffer(m_nCurBlock, nSelStart, nSelEnd, strRemove);
		}
		
		insertBuffer(m_nCurBlock, nSelStart, strClip.length(), strClip);
		setUndoOneAction(false);
		m_UndoRedoMgr.setOneWord();

		// 붙여넣기 후 커서가 위치할 파일 내 오프셋
		if( m_nCurBlock == 0) {
			nPos = nSelStart;
			nPos += strClip.length();
		} else {
			// The loaded window begins with the block before the current one, so that block's file
			// offset plus the view offset gives a file offset.
			nPos = m_BufferManager.getBlockOffsetInFile(m_nCurBlock-1);
			nPos += nSelStart+strClip.length();
		}
		
		return nPos;
	}
	/**
	 * Same as onPaste for text supplied by the extended clipboard, without one-action grouping.
	 * This version never returns −1.
	 */
	private int onSamsungPaste(String pasteClip) {
		String strClip = pasteClip;
		int nSelStart = getSelectBegin();
		int nSelEnd = getSelectEnd();
		int nPos = 0;
		if(nSelEnd-nSelStart > 0) {
			String strRemove = getSubBufferText(m_nCurBlock, nSelStart, nSelEnd);
			deleteBuffer(m_nCurBlock, nSelStart, nSelEnd, strRemove);
		}
		insertBuffer(m_nCurBlock, nSelStart, strClip.length(), strClip);
		m_UndoRedoMgr.setOneWord();

		// 붙여넣기 후 커서가 위치할 파일 내 오프셋
		if( m_nCurBlock == 0) {
			nPos = nSelStart;
			nPos += strClip.length();
		} else {
			nPos = m_BufferManager.getBlockOffsetInFile(m_nCurBlock-1);
			nPos += nSelStart+strClip.length();
		}

		return nPos;
	}

	/**
	 * Converts a file offset to a block and an offset and shows it. New files use fixed SIZE_BLOCK
	 * slots, so offset 2 × SIZE_BLOCK + 5 gives block 2, offset 5; other files ask the buffer
	 * manager. Out-of-range caret positions move to the end of the text.
	 */
	private void pasteViewProcess(int nPos) {
		int nBlock;
		int nOffset;
		
		// New files are split by arithmetic because their blocks are fixed SIZE_BLOCK slots.
		if(isNewFile()){
			nBlock = nPos/SIZE_BLOCK;
			nOffset = nPos%SIZE_BLOCK;
		} else{
			nBlock = m_BufferManager.getBlockIndexFromOffset(nPos);
			nOffset = m_BufferManager.getBlockOffsetFromOffset(nPos);
		}
		loadBlock(nBlock, false);
		
		// The caret is placed relative to the current block's start in the reloaded window.
		try{
			setSelection(m_nBlockStartOffset + nOffset);
		}catch (IndexOutOfBoundsException e) {
			setSelection(getText().toString().length());
		}

		setChanged(true);
	}

	/**
	 * The constructor runs on the UI thread: it shows a non-cancelable dialog and sets the loading
	 * flag, so changedText and title updates stay quiet during the paste. run works on the worker
	 * thread and posts the view update and dialog dismissal back through m_handler.
	 */
	private class PasteProgress extends Thread {
		private ProgressDialog pd = null;
		private int pos;
		PasteProgress() {
			// The constructor creates UI objects, so a PasteProgress must be constructed on the UI
			// thread.
			pd = new ProgressDialog(getContext(), CMModelDefine.I.DIALOG_THEME());
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.te_progressdialog_title_pasting));
			pd.show();
			// While this flag is set, changedText ignores edits and changeBlock will not start a
			// LoadBufferProgress.
			setLoadingProgress(true);
		}

		/**
		 * pos is written on the worker thread and read in the posted runnable, after this thread
		 * has finished its write.
		 */
		@Override public void run() {
			pos = onPaste();
			m_handler.post(new Runnable() {
				@Override
				public void run() {
					if(pos != -1)
						pasteViewProcess(pos);
					pd.dismiss();
					setLoadingProgress(false);
				}
			});
		}
	}
	
	/**
	 * Stores the text and posts the thread's construction to m_handler, because the SamsungPaste
	 * constructor shows a dialog and must run on the UI thread.
	 */
	public void afterSamsungPaste(String pasteStr) {
		m_pasteStrSamsung = pasteStr;
		// The field is read by SamsungPaste's initializer when the posted runnable creates it.
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				new SamsungPaste().start();
			}
		});
	}
	private class SamsungPaste extends Thread {
		int pos;
		ProgressDialog pd = null;
		/**
		 * The text is copied at construction, so later calls that replace m_pasteStrSamsung do not
		 * affect a paste already created.
		 */
		String clip = m_pasteStrSamsung;
		public SamsungPaste() {
			pd = new ProgressDialog(getContext(), CMModelDefine.I.DIALOG_THEME());
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.te_progressdialog_title_pasting));
			pd.show();
		}
		@Override public void run() {
			pos = onSamsungPaste(clip);
			m_handler.post(new Runnable() {
				@Override
				public void run() {
					if(pos != -1) {
						pasteViewProcess(pos);
						pd.dismiss();
						boolean isSamsung = CMModelDefine.S.CURRNT_VENDOR().equals("FT03");
						if(!isSamsung)
							Toast.makeText(mContext, getResources().getString(R.string.paste_has_done), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	// 클립보드에 텍스트가 있는지 리턴한다.
	public boolean hasText() {
		// Caches the clipboard result in m_bHasText. Without a clipboard manager it returns false
		// and leaves the cache unchanged.
		if( m_ClipboardMgr != null ) {
			if(m_ClipboardMgr.hasText()) {
				m_bHasText = true;
				return true;
			}
				m_bHasText = false;
		}
		return false;
	}
	

	
	/**
	 * The keyboard is hidden first, and the popup appears 300 ms later.
	 */
	public void showMorePopup() {
		hideSoftKeyboard();
		toastHandler.postDelayed(m_moretoastPopupRunnable, 300);
	}
	/**
	 * Builds the search choices: web search first, the Wikipedia entry unless isChina() is true,
	 * and the dictionary when it is available. A single choice runs at once; otherwise a list
	 * dialog lets the user pick.
	 */
	public void OnSearchMenu() {
        ArrayList<String> alItems = new ArrayList<String>();
        PopupViewerSearchAdapter adapter = new PopupViewerSearchAdapter(m_ActParent, R.layout.popup_search_list_item, alItems);

        alItems.add(m_ActParent.getResources().getString(R.string.dm_google));
        // When Wikipedia is left out, the dictionary takes index 1, so onClickSearchItem maps
        // index 1 to the dictionary for that case.
        if( !CMModelDefine.isChina() )  
            alItems.add(m_ActParent.getResources().getString(R.string.dm_wikipedia));
		// 사전 검색은 선택 단어가 100자 미만일 때만 제공
		String stringKeyword = getText().toString().substring(getSelectBegin(), getSelectEnd());
		if((CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(m_ActParent)
				&& CMModelDefine.Diotek.isLoadComplete())
				&& stringKeyword.length() < 100){
			alItems.add(m_ActParent.getResources().getString(R.string.cm_dictionary_title));			
		}
		
        // With only one choice no dialog is shown.
        if(alItems.size() == 1)
            onClickSearchItem(0);
        else {
			AlertDialog.Builder builder ;
			// A themed builder is used from API level 14.
			if (Build.VERSION.SDK_INT >= 14 )
			builder = new AlertDialog.Builder(m_ActParent, CMModelDefine.I.DIALOG_THEME());
			else
			builder = new AlertDialog.Builder(m_ActParent);
            builder.setTitle(R.string.popup_str_search);
            builder.setAdapter(adapter, mOnClickListener);

            m_ad = builder.create();
			ListView lv = m_ad.getListView();
			if( Utils.isL() ) {
				lv.setPadding(Utils.dipToPixel(m_ActParent, 25), Utils.dipToPixel(m_ActParent, 10),
						Utils.dipToPixel(m_ActParent, 25), 0);
			} else {
				String colorValue = getResources().getString(R.color.dlg_divideline_color);
				lv.setDivider(new ColorDrawable(Color.parseColor(colorValue)));
				lv.setDividerHeight(Utils.dipToPixel(m_ActParent, 0.5f));
				if( Build.VERSION.SDK_INT < 14 )
					lv.setSelector(R.drawable.list_selector_cell_event);
			}	
			m_ad.setCanceledOnTouchOutside(false);
			m_ad.show();
        }
    }
    /**
     * List positions from the dialog go straight to onClickSearchItem.
     */
    DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface arg0, int arg1) {
           onClickSearchItem(arg1);
        }
    };
    /**
     * Maps list positions to search types: 0 is web search, 1 is Wikipedia or, when isChina() is
     * true, the dictionary, and 2 is the dictionary.
     */
    private void onClickSearchItem(int itemId) {
        Activity activity = m_ActParent;
        switch(itemId) {
        case 0:
            if(activity != null)
                onSearch(getText().toString().substring(getSelectBegin(), getSelectEnd()), 0);
            break;
        // This index changes meaning with isChina(), matching the list OnSearchMenu built.
        case 1:
            if( CMModelDefine.isChina() ) {
            	onSearch(getText().toString().substring(getSelectBegin(), getSelectEnd()), 2);
            } else {
                if(activity != null)
                    onSearch(getText().toString().substring(getSelectBegin(), getSelectEnd()), 1);
            }
            break;
        case 2:
            onSearch(getText().toString().substring(getSelectBegin(), getSelectEnd()), 2);
            break;
        }
    }
    private void onShare() {
        if( m_ActParent instanceof TextEditorActivity )
            ((TextEditorActivity)m_ActParent).onShare();
    }
    /**
     * Type 0 hands the text to the activity's web search, type 1 opens a Wikipedia page in the
     * device language, and type 2 gives the keyword to the dictionary panel when one exists.
     */
    private void onSearch(String searchStr, int searchType){
        switch(searchType) {
        case 0:
            if( m_ActParent instanceof TextEditorActivity )
                ((TextEditorActivity)m_ActParent).onGooleSearch(searchStr);
            break;
        case 1:
        	// A null language falls back to "en".
        	String locale = getContext().getResources().getConfiguration().locale.getLanguage();
            
            if(locale == null)
                locale = "en";

            // buildLookupUrl returns null only if UTF-8 encoding fails, which the Java platform
            // does not allow, since every implementation supports UTF-8.
            Uri uri = Uri.parse(buildLookupUrl( searchStr,locale));
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(it);
            break;
        case 2:
        	if(searchStr != null && m_DictionaryPanel != null) {
				m_DictionaryPanel.setSearchKeyword( searchStr );
			}
            break;
        }
    }
    // 현재 언어의 위키백과 문서 주소를 만든다.
    private String buildLookupUrl(String m_strLookupWord, String m_strTargetLanguage) {
        // The encoded word is appended to a page path on the language's Wikipedia host.
        String m_strLookupUrl = null;
        try {
            m_strLookupUrl = "http://" + m_strTargetLanguage + ".wikipedia.org/wiki/" + URLEncoder.encode(m_strLookupWord, "UTF-8");
            // URLEncoder does form encoding and turns spaces into "+", which a URL path does not
            // read as a space. Replacing them gives "New%20York" for "New York".
            m_strLookupUrl = m_strLookupUrl.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
        }
        return m_strLookupUrl;
    }
	/**
	 * Each item closes the "more" popup. TTS starts reading, share goes to the activity, and
	 * search opens the choice menu.
	 */
	@Override
	public void onClick(View v) {

		switch(v.getId()){
			case R.id.tvmoreTTS:
					((TextEditorActivity)m_ActParent).getTTSManager().onTTS();
				m_morePopup.dismiss();
				break;
			case R.id.tvShare:
				m_morePopup.dismiss();
				onShare();
				break;
			case R.id.tvSearch:
				m_morePopup.dismiss();
				OnSearchMenu();
				break;
		}
	}

	/**
	 * Collapses the TTS range to the start of the line at the visible top, so reading starts from
	 * what is on screen.
	 */
	public void setTTSStartSelection() {
		int paddingTop = getTotalPaddingTop();
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		// getDrawingRect's top is the scroll Y, which is normally 0 or more, so the line is looked
		// up from the top of the visible area.
		int nLine = 0;
		if( rectVisible.top >= 0 )
			nLine = getLayout().getLineForVertical(rectVisible.top + paddingTop);
			
		m_nTTSStart = getLayout().getLineStart(nLine);
		m_nTTSEnd = getLayout().getLineStart(nLine);
	}
	public void setTTSSelection(int nStart, int nEnd) {
		m_nTTSStart = nStart;
		m_nTTSEnd = nEnd;
	}
	public int getTTSSelectStart() {
		return m_nTTSStart;
	}
	public int getTTSSelectEnd() {
		return m_nTTSEnd;
	}
	/**
	 * Selects the word under a touch, bounded by the nearest space or newline before and after it.
	 * Example: in "ab cd\nef", offset 4 finds a space at 2 before and a newline at 5 after, so
	 * "cd" (3 to 5) is selected. No space after means the end of the text.
	 */
	public void setSelectWord(int nPx, int nPy) {
		// At offset 0 both backward searches start at −1 and return −1, so the selection starts at
		// 0.
		int nPos = getTouchOffset(nPx, nPy);
		int nEnterPos = getText().toString().lastIndexOf("\n", nPos-1);
		int nStart = getText().toString().lastIndexOf(" ", nPos-1);
		if( nEnterPos > nStart) {
			nStart = nEnterPos;
		}
		nEnterPos = getText().toString().indexOf("\n", nPos);
		int nEnd = getText().toString().indexOf(" ", nPos);
		if(nEnd == -1)
			nEnd = getText().length();
		if( nEnterPos < nEnd && nEnterPos != -1) {
			nEnd = nEnterPos;
		}
		// Adding 1 skips the separator found before the word.
		setSelection(nStart+1, nEnd);
		
	}
	/**
	 * Moves view coordinates into layout coordinates by adding the visible origin and removing
	 * padding, then asks the layout for the nearest character offset.
	 */
	public int getTouchOffset(int nPx, int nPy) {
		int paddingTop = getTotalPaddingTop();
		int paddingLeft = getTotalPaddingLeft();
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		// Top padding is subtracted here but added elsewhere, because layout lines start below the
		// padding.
		int nLine = getLayout().getLineForVertical(rectVisible.top + nPy - paddingTop);
		return getLayout().getOffsetForHorizontal(nLine, rectVisible.left + nPx - paddingLeft);
	}
	/**
	 * Builds a 92 × 95 px touch box around the start handle, larger than the drawn bitmap so it is
	 * easy to grab. Example: with the begin offset above 0, the box runs from the handle x − 76 to
	 * x + 16.
	 */
	public boolean isFitTouchSelectionStart(int nPx, int nPy) {
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		Rect rectStart = getSelectBoundRect(true);
		Rect rectTouchSelection = new Rect();
		// At offset 0 the handle is drawn to the right of the caret, so the box shifts 32 px
		// right.
		if (getSelectBegin() == 0)
			rectTouchSelection.left = rectStart.left + 16 - 60;
		else
			rectTouchSelection.left = rectStart.left - 16 - 60;
		boolean bFit = false;

        Layout layout = getLayout();
        if(layout == null)
            bFit = false;
        else {
        	if (layout.getLineForOffset(getSelectBegin()) == 0)
        		rectTouchSelection.top = rectStart.bottom;
        	else
                rectTouchSelection.top = rectStart.top - 55 + 15 - 40;
                
        	// On the first line the box starts at the handle's lower position; otherwise it rises
        	// 80 px above the extended rect top.
        	rectTouchSelection.right = rectTouchSelection.left + 32 + 60;
        	rectTouchSelection.bottom = rectTouchSelection.top + 55 + 40;
        	if(rectTouchSelection.contains(rectVisible.left + nPx, rectVisible.top + nPy))
        		bFit = true;
        }
		return bFit;
	}
	/**
	 * The end-handle box spans x − 76 to x + 76 and sits above the line when the handle is flipped
	 * on a scrolled last line, otherwise from 40 px above the extended bottom.
	 */
	public boolean isFitTouchSelectionEnd(int nPx, int nPy) {
		Rect rectVisible = new Rect();
		getDrawingRect(rectVisible);
		Rect rectEnd = getSelectBoundRect(false);
		Rect rectTouchSelection = new Rect();
		rectTouchSelection.left = rectEnd.left - 16 - 60;
		boolean bFit = false;

		Rect rect = new Rect();
        getDrawingRect(rect);
            
        Layout layout = getLayout();
        if(layout == null)
            bFit = false;
        else {
        	// The same flip test as in drawSelectBound and getSelectBoundRect, so the box follows
        	// the drawn handle.
        	if(layout.getLineForOffset(getSelectEnd()) == getLineCount()-1 && getLineCount() != 1  && rect.top != 0)
        		rectTouchSelection.top = rectEnd.top - 55 + 15 - 40;
        	else
        		rectTouchSelection.top = rectEnd.bottom - 40;
        		
        	rectTouchSelection.right = rectEnd.right + 16 +  60;
        	rectTouchSelection.bottom = rectTouchSelection.top + 55 + 40;
        	
        	if(rectTouchSelection.contains(rectVisible.left + nPx, rectVisible.top + nPy))
        		bFit = true;
        }
		return bFit;
	}
	public boolean isSelStartDown() {
		return m_bSelStartDown;
	}
	public boolean isSelEndDown() {
		return m_bSelEndDown;
	}
	/**
	 * Swaps which handle is dragged. This is for handles that cross each other, after which the
	 * selection begin and end trade places.
	 */
	public void selDownChange() {
		if(m_bSelStartDown) {
			m_bSelStartDown = false;
			m_bSelEndDown = true;
		} else { 
			m_bSelStartDown = true;
			m_bSelEndDown = false;
		}
	}
	/**
	 * Clears the keyboard and caret flags before asking ImmManager to hide the input method. An
	 * exception is printed and returns false, with the flags already cleared.
	 */
	public boolean hideSoftKeyboard() {
		try {
			m_bShowSoftKeyboard = false;
			m_bShowCursor = false;

			ImmManager manager = new ImmManager(m_ActParent);
			manager.hideForcedIme();
			manager.removeKeyboardCallback();
		} catch( Exception e ) {
				e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * Refused while the dictionary panel is showing or outside view mode 0. Otherwise it hides the
	 * panel, sets the flags and redraws so the caret handle appears, then asks for the input
	 * method after a delay.
	 */
	public boolean showSoftKeyboard() {
		if( m_DictionaryPanel != null && m_DictionaryPanel.isShown() ) {
			return false;
		}
		if(((TextEditorActivity)m_ActParent).getViewMode() != 0)
			return false;
		try {
			hideDictionaryPanel();
			m_bShowSoftKeyboard = true;
			m_bShowCursor = true;
			invalidate();
			new ImmManager(m_ActParent).showDelayedIme();
		} catch (Exception e ) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	public boolean isShowSoftKey() {
		return m_bShowSoftKeyboard;
	}
	public void setShowSoftKeyBoard(boolean bShow) {
		m_bShowSoftKeyboard = bShow;
	}
	public boolean isShowCursor() {
		return m_bShowCursor;
	}
	public void setShowCursor( boolean flag ) {
		m_bShowCursor = flag;
	}
	public boolean isTexteditorInstance() {
		return m_ActParent instanceof TextEditorActivity;
	}	

	/**
	 * Converts view offsets to the offsets of the block they fall in, then records and applies the
	 * replace. The window starts with the previous block, so offsets before the block start
	 * already count from that block. For example, with bounds 3000 to 6000, 2500 stays 2500 in
	 * block − 1, 3100 becomes 100, and 6200 becomes 200 in block + 1.
	 */
	public void replaceBuffer(int nBlock, int nStartOffset, int nEndOffset, String strReplace){
		if(nStartOffset != nEndOffset) {
            // Only the start offset decides the block, so a range crossing a block boundary is
            // applied entirely to the start's block.
            if(nStartOffset < m_nBlockStartOffset) {
                nBlock--;
            } else if(nStartOffset > m_nBlockEndOffset) {
                // Offsets past the end are rebased on the block end, which is where the next block
                // begins in the window.
                nBlock++;
                nStartOffset = nStartOffset - m_nBlockEndOffset;
                nEndOffset = nEndOffset - m_nBlockEndOffset;
            } else {
                nStartOffset = nStartOffset - m_nBlockStartOffset;
                nEndOffset = nEndOffset - m_nBlockStartOffset;
            }
            m_UndoRedoMgr.replaceCommand(nBlock, strReplace, nStartOffset, nEndOffset - nStartOffset, false);
            m_BufferManager.replaceMemBuffer(strReplace, nBlock, nStartOffset, nEndOffset);
        }
	}
	/**
	 * Same translation for a single offset. An offset exactly equal to the block end stays in the
	 * current block, so typing at the end of a block appends to it.
	 */
	public void insertBuffer(int nBlock, int nOffset, int nLen, String strInsert) {
		if(nOffset < m_nBlockStartOffset) {
			nBlock--;
		} else if(nOffset > m_nBlockEndOffset) {
			nBlock++;
			nOffset = nOffset - m_nBlockEndOffset;
		} else {
			nOffset = nOffset - m_nBlockStartOffset;
		}
		m_UndoRedoMgr.addCommand(nBlock, strInsert, nOffset, nLen, false);
		m_BufferManager.insertMemBuffer(strInsert, nBlock, nOffset);
	}
	/**
	 * Records the removed text as a delete command (flag true) before changing the buffer, so undo
	 * can restore it. Empty ranges are ignored.
	 */
	public void deleteBuffer(int nBlock, int nStartOffset, int nEndOffset, String strRemove) {
		if(nStartOffset != nEndOffset) {
            if(nStartOffset < m_nBlockStartOffset) {
                 nBlock--;
            } else if(nStartOffset > m_nBlockEndOffset) {
                nBlock++;
                nStartOffset = nStartOffset - m_nBlockEndOffset;
                nEndOffset = nEndOffset - m_nBlockEndOffset;
            } else {
                nStartOffset = nStartOffset - m_nBlockStartOffset;
                nEndOffset = nEndOffset - m_nBlockStartOffset;
            }
			// The command length is the block-relative range length, equal to strRemove's length
			// when the caller read strRemove from the same range.
			m_UndoRedoMgr.addCommand(nBlock, strRemove, nStartOffset, nEndOffset - nStartOffset, true);
			m_BufferManager.deleteMemBuffer(nBlock, nStartOffset, nEndOffset);
		}
	}
	/**
	 * Reads buffer text for a view-offset range, using the same translation as the edit methods.
	 * An empty range returns "" without asking the buffer.
	 */
	public String getSubBufferText(int nBlock, int nStartOffset, int nEndOffset) {
		String s;
		if(nStartOffset == nEndOffset)
			s = "";
		else {
	        if(nStartOffset < m_nBlockStartOffset) {
	        	nBlock = nBlock-1;
	        } else if(nStartOffset > m_nBlockEndOffset) {
	            nBlock++;
	            nStartOffset = nStartOffset - m_nBlockEndOffset;
	            nEndOffset = nEndOffset - m_nBlockEndOffset;
	        } else {
	            nStartOffset = nStartOffset - m_nBlockStartOffset;
	            nEndOffset = nEndOffset - m_nBlockStartOffset;
	        }
			s = m_BufferManager.getSubBufferText(nBlock, nStartOffset, nEndOffset);
		}
		return s;
	}
	/**
	 * Builds the text a full window would hold for a block: previous, block and next, read from
	 * the buffer. An index out of range gives "".
	 */
	public String getBlockBufferText(int nBlock) {
		String strBlockBuffer;
		
		if( nBlock < 0 || nBlock > getBlockCount()-1) {
			strBlockBuffer = "";
		} else {
            int nStartOffset = 0;
            int nEndOffset = m_BufferManager.getBlockCharCount(nBlock);
			strBlockBuffer = m_BufferManager.getSubBufferText(nBlock, nStartOffset, nEndOffset);		   		

	        if(nBlock > 0) {
	            nStartOffset = 0;
	            nEndOffset = m_BufferManager.getBlockCharCount(nBlock-1);
	            strBlockBuffer = m_BufferManager.getSubBufferText(nBlock-1, nStartOffset, nEndOffset) + strBlockBuffer;
	        }
	        if(nBlock < m_BufferManager.getBlockCount()-1) {
	            nStartOffset = 0;
	            nEndOffset = m_BufferManager.getBlockCharCount(nBlock+1);
	            strBlockBuffer = strBlockBuffer + m_BufferManager.getSubBufferText(nBlock+1, nStartOffset, nEndOffset);
	        }
		}

		return strBlockBuffer;
    }
	/**
	 * Offsets here are already block-relative. The swap is recorded as a delete of the old text
	 * followed by an insert of the new one, so undo can reverse both. The document is marked
	 * changed directly, without setChanged's mode switch.
	 */
	public void replaceSubBuffer(int nBlock, int nStartOffset, int nEndOffset, String strText, String strReplace) {
		if(nStartOffset != nEndOffset) {
			m_bChanged = true;
			m_UndoRedoMgr.addCommand(nBlock, strText, nStartOffset, strText.length(), true);
			m_UndoRedoMgr.addCommand(nBlock, strReplace, nStartOffset, strReplace.length(), false);
			m_BufferManager.replaceMemBuffer(strReplace, nBlock, nStartOffset, nEndOffset);
		}
	}
	/**
	 * Changes the buffer without recording undo, unlike insertBuffer.
	 */
	public void insertSubBuffer(int nBlock, int nOffset, String strInsert) {
		m_BufferManager.insertMemBuffer(strInsert, nBlock, nOffset);
	}
	public void deleteSubBuffer(int nBlock, int nStartOffset, int nEndOffset) {
		if(nStartOffset != nEndOffset) {
			m_BufferManager.deleteMemBuffer(nBlock, nStartOffset, nEndOffset);
		}
	}
	/**
	 * Puts the neighbours around a freshly set block text: the previous block at the front and the
	 * next block at the end. Both guards are reset before each edit, because each edit raises its
	 * own text callback and may scroll.
	 */
	public void addBoundBlockText(int nBlock) {
		if(nBlock > 0) {
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			getText().insert(0, m_BufferManager.getBlockText(nBlock-1));
		}
		if(nBlock < m_BufferManager.getBlockCount()-1) {
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			getText().append(m_BufferManager.getBlockText(nBlock+1));
		}
	}
	/**
	 * Shifts the window forward to block nBlock. Unchanged documents are trimmed: the window held
	 * blocks nBlock − 2 to nBlock, so block nBlock − 2's characters are cut from the front and
	 * nBlock + 1 is appended. Changed documents are rebuilt from the buffer.
	 */
	public void addBoundNextBlockText(int nBlock) {
		if(m_bChanged) {
			setText(m_BufferManager.getBlockText(nBlock));
			addBoundBlockText(nBlock);
		} else {
			// For nBlock 1 the window started at block 0, which becomes the previous neighbour, so
			// nothing is removed.
			if(nBlock > 1) {
				m_bEnableInsert = false;
				m_bEnableScroll = false;
				try {
					getText().delete(0, getBlockCharCount(nBlock-2));
				} catch(IndexOutOfBoundsException e) {
					getText().delete(0, getText().length());
				}
			}
			if(nBlock < m_BufferManager.getBlockCount()-1) {
				m_bEnableInsert = false;
				m_bEnableScroll = false;
				getText().append(m_BufferManager.getBlockText(nBlock+1));
			}
		}
	}
	/**
	 * Shifts the window back to block nBlock. The window held nBlock to nBlock + 2, so everything
	 * after the first two blocks' characters is cut, and block nBlock − 1 is put in front.
	 */
	public void addBoundPreBlockText(int nBlock) {
		if(m_bChanged) {
			setText(m_BufferManager.getBlockText(nBlock));
			addBoundBlockText(nBlock);
		} else {
			// A third block to remove exists only when nBlock + 2 is a real block.
			if(nBlock < m_BufferManager.getBlockCount() - 2) {
				m_bEnableInsert = false;
				m_bEnableScroll = false;
				int nStart = getBlockCharCount(nBlock) + getBlockCharCount(nBlock+1);
				int nEnd = getText().length();
				getText().delete(Math.min(nStart, nEnd), Math.max(nStart, nEnd));
			}
			if(nBlock > 0) {
				m_bEnableInsert = false;
				m_bEnableScroll = false;
				getText().insert(0, m_BufferManager.getBlockText(nBlock-1));
			}
		}
	}
	/**
	 * Estimates the whole file's height in pixels for the scroll thumb. The line height minus one
	 * serves as the row height. Loaded text under 3000 characters is measured directly; longer
	 * files multiply the height of the first 3000 loaded characters by the number of
	 * 3000-character chunks, plus the remainder.
	 */
	public void calcScrollHeight() {
		int nHeight;
		int nLineHeight = getLineHeight()-1;
		
		// Example: 50 lines at line height 21 give 50 × 20 = 1000 px.
		if( length() < 3000 ) {
			nHeight = getLineCount() * nLineHeight;

		} else {
			Layout layout = getLayout();
			int nBlockLine = 0;
			if( layout != null ) {
				nBlockLine = getLayout().getLineForOffset(3000);
			}
			int nBlockHeight = nBlockLine * nLineHeight;
			int nSubHeight = 0;
			int nTotalLen = m_BufferManager.getTotalTextLen(false);
			// Near the end of the file the loaded window is measured directly, and only the text
			// before it is estimated in chunks.
			if(m_nCurBlock >= getBlockCount()-2) {
				int nSubTotal = length();
				nTotalLen = nTotalLen - nSubTotal;
				nSubHeight = getLineCount() * nLineHeight;
			}
			// Example: 10000 characters make 3 chunks plus 1000 left over. If the first 3000
			// loaded characters span 60 lines of 19 px, the chunks add 3 × 1140 = 3420 px.
			int nBlockCount = nTotalLen / 3000;
			int nModLen = nTotalLen % 3000;
			int nModHeight = 0;
			if( layout != null ) {
				nModHeight = getLayout().getLineForOffset(nModLen) * nLineHeight;
			}
			nHeight = nBlockHeight * nBlockCount + nModHeight + nSubHeight;
		}
		m_nScrollHeight = nHeight;
	}
	public int getScrollHeight() {
		return m_nScrollHeight;
	}
	/**
	 * Estimates the absolute scroll position. In block 0 it equals the view scroll. Otherwise it
	 * adds the estimated height of the text before the window, from the file offset of the
	 * preceding block counted in 3000-character chunks.
	 */
	public void calcScrollPos(int nScroll) {
		int nPos;
		
		if(m_nCurBlock == 0) {
			nPos = nScroll;
		} else {
			int nLineHeight = getLineHeight()-1;
			int nBlockHeight = 0;
			Layout layout = getLayout();
			if( layout != null ) {
				nBlockHeight = getLayout().getLineForOffset(3000) * nLineHeight;
			}
			// The window begins with the preceding block, so the text before the window ends at
			// that block's file offset.
			int nOffset = getBlockOffsetInFile(m_nCurBlock-1);
			int nBlockCount = nOffset / 3000;
			int nMod = nOffset % 3000;
			int nModOffset = 0;
			if( layout != null ) {
				nModOffset = getLayout().getLineForOffset(nMod) * nLineHeight;
			}
			nPos = nBlockHeight * nBlockCount + nScroll + nModOffset;
		}

		m_nScrollPos = nPos;
	}
	public int getScrollPos() {
		return m_nScrollPos;
	}
	/**
	 * Jumps to a thumb position. The thumb ratio is turned into a file offset, the block holding
	 * it is loaded if needed, and the scroll inside the window is the estimated total position
	 * minus the estimated height before the window.
	 */
	public void scrollByThumb(int nThumbPos, int nThumbRange) {
		if( getLayout() != null ) {
			stopFling();
			m_bFling = true;
			
			// Example: thumb 50 of 200 gives ratio 0.25, so the target is a quarter of the total
			// text length and a quarter of the scrollable height.
			float thumbRatio = nThumbPos / (float)nThumbRange;
	
			int nTotalLen = m_BufferManager.getTotalTextLen(true);
			int nTotalOffset = (int)(nTotalLen * thumbRatio);
			int nBlock = m_BufferManager.getBlockIndexFromOffset(nTotalOffset);
			
			if( nBlock != m_nCurBlock ) {
				loadBlock(nBlock, true);
			}
	
			calcScrollHeight();
			int nTotalScrollPos = (int)((m_nScrollHeight - getHeight()) * thumbRatio);
			
			int nLineHeight = getLineHeight()-1;
			int nBlockHeight = getLayout().getLineForOffset(3000) * nLineHeight;
			// With nBlock 0 this asks for block −1; getBlockOffsetInFile's answer for that index
			// decides the height before the window.
			int nPreBlockOffset = getBlockOffsetInFile(nBlock-1);
			int nBlockCount = nPreBlockOffset / 3000;
			int nMod = nPreBlockOffset % 3000;
			int nModOffset = getLayout().getLineForOffset(nMod) * nLineHeight;
			int nPreHeight = nBlockHeight * nBlockCount + nModOffset;
			int nScrollPos = nTotalScrollPos - nPreHeight;
			if( nScrollPos < 0 ) nScrollPos = 0;
			// A thumb at the very bottom of the last block scrolls to the layout's end exactly,
			// instead of using the estimate.
			if( m_nCurBlock == getBlockCount()-1 && thumbRatio == 1.0F ) {
				int padding = getTotalPaddingTop() + getTotalPaddingBottom();
				Layout layout = getLayout();
				nScrollPos = layout.getHeight() - (getHeight() - padding);
			}
			// Suppresses the scroll callback so this jump does not trigger changeBlock.
			// m_bEnableDrawScroll, cleared at the end, makes the next frame stop the fling.
			m_bEnableScroll = false;
			scrollTo(0, nScrollPos);
			m_nScrollY = nScrollPos;
			calcScrollPos(nScrollPos);
			
			m_bEnableDrawScroll = false;
		}
	}
	/**
	 * Starts a fling for velocities at or above SIZE_FLING_RESTRICT_VELOCITY; slower ones only
	 * record the velocity. The scroller was installed with setScroller, so TextView's scrolling
	 * follows it.
	 */
	public void flickProcess(int velocityY) {
		m_bFling = true;
		m_nVelocityY = velocityY;
		
		// The velocity is stored even when no fling starts, so onDraw's direction test uses the
		// latest value.
		if(Math.abs(velocityY) >= SIZE_FLING_RESTRICT_VELOCITY) {
			int nMinY = getLineTopForOffset(0, false);
			int nMaxY = getLineBottomForOffset(length(), false);
				
	        int totalPaddingTop;
	        int totalPaddingBottom;
	        try {
	        	totalPaddingTop = getTotalPaddingTop();
	        	totalPaddingBottom = getTotalPaddingBottom();
	        } catch (NullPointerException e) {
	        	return;
	        }
	        int nPadding = totalPaddingTop + totalPaddingBottom;
	        // The maximum is the text bottom minus the inner height, so the fling stops with the
	        // last line at the bottom.
	        nMaxY -= getHeight() - nPadding;
	
	        m_Scroller.fling(0, m_nScrollY, 0, velocityY, 0,0, nMinY, nMaxY);
		}
	}
	/**
	 * Pixel top of the line holding an offset, optionally shifted by the top padding into view
	 * coordinates. Without a layout it returns 0.
	 */
	private int getLineTopForOffset(int nOffset, boolean bPadding) {		
		Layout layout = getLayout();
		int lineTop = 0; 
		if(layout != null) {
			int nLine = getLayout().getLineForOffset(nOffset);
			lineTop = getLayout().getLineTop(nLine);
			if(bPadding) {
				int paddingTop = getTotalPaddingTop();
				lineTop += paddingTop;
			}
		}
		return lineTop;
	}
	/**
	 * The bottom is also shifted by the top padding, because padding only moves the text down.
	 */
	private int getLineBottomForOffset(int nOffset, boolean bPadding) {
		Layout layout = getLayout();
		int lineBottom = 0;
		if(layout != null) {
			int nLine = getLayout().getLineForOffset(nOffset);
			lineBottom = getLayout().getLineBottom(nLine);
			if(bPadding) {
				int paddingTop = getTotalPaddingTop();
				lineBottom += paddingTop;
			}
		}
		return lineBottom;
	}
	public boolean isFlingFinished() {
		return m_Scroller.isFinished();
	}
	/**
	 * Aborting stops the scroller where it is; clearing m_bFling lets bringPointIntoView scroll
	 * again.
	 */
	public void stopFling() {
		if(!m_Scroller.isFinished() )
			m_Scroller.abortAnimation();
		m_bFling = false;
	}
	/**
	 * Reports whether the selection spans at least as many line heights as the visible height,
	 * which makes onPreDraw skip TextView's pre-draw handling. Example: 20 lines at 40 px is 800,
	 * which fills a 780 px view. Without a layout it returns false.
	 */
	private boolean isSelectionOverBound() {
        int nSelStart = getSelectBegin();
        int nSelEnd = getSelectEnd();
        boolean bRet = false;
        int nStartLine;
        int lineForOffset;
        try{
        	nStartLine = getLayout().getLineForOffset(nSelStart);
            lineForOffset = getLayout().getLineForOffset(nSelEnd);
        }catch(NullPointerException e){
        	return bRet;
        }
        // Counts whole lines from start to end, both included.
        int nSelHeight = (lineForOffset - nStartLine + 1) * getLineHeight();
        Rect rect = new Rect();
        
        getDrawingRect(rect);
        if(rect.height() <= nSelHeight)
        	bRet = true;
        
        return bRet;
	}
	
	
	// progress dialog 가 표시 중일 때만 제목과 메시지를 갱신한다.
	public void setOpenDialog(String strFilePath) {
		// The title is the part of the path after the last "/", so "a/b/notes.txt" shows
		// "notes.txt".
		if(m_pd != null && m_pd.isShowing()){
		String displayPath= strFilePath.substring(strFilePath.lastIndexOf("/")+1);
		m_pd.setTitle(displayPath) ;
		this.m_pd.setMessage(getContext().getResources().getString(R.string.dm_progress_loading));
		}
	}

	public int getBlockStartOffset() {
		return m_nBlockStartOffset;
	}
	public int getBlockEndOffset() {
		return m_nBlockEndOffset;
	}
	/**
	 * While this flag is set, changedText ignores edits, onScrollChanged skips activity updates
	 * and changeBlock does not start another reload.
	 */
	public void setLoadingProgress(boolean bLoadingProgress) {
		m_bLoadingProgress = bLoadingProgress;
	}
	public boolean getLoadingProgress() {
		return m_bLoadingProgress;
	}
	public void setUndoOneAction(boolean bOneAction) {
		m_UndoRedoMgr.setOneAction(bOneAction);
	}
	public boolean getEnableInsert() {
		return m_bEnableInsert;
	}
	public String getBlockText(int nBlock) {
		return m_BufferManager.getBlockTextFromFile(nBlock);
	}

	public void setUndoRedo(boolean flag) {
		m_bUndoRedoFlag = flag;
	}
	public boolean getUndoRedoFlag() {
		return m_bUndoRedoFlag;
	}
	/**
	 * Runs on worker threads. It records whether the buffer had changes before asking the manager
	 * to reload around the current block.
	 */
	public void loadBuffer() {
		m_bBufferChanged = m_BufferManager.getBufferChanged();
		m_BufferManager.loadBuffer(m_nCurBlock);		
	}
	public boolean getBufferChanged() {
		return m_BufferManager.getBufferChanged();
	}
	/**
	 * New files always load as UTF-16LE, whatever the saved encoding preference.
	 */
	public void setIsNewFile(boolean flag) {
		m_BufferManager.setIsNewFile(flag);
		m_BufferManager.setLoadingEncoding("UTF-16LE");
	}
	public boolean isNewFile() {
		return m_BufferManager.isNewFile();
	}
	public DictionaryPanelMain setActivityForDicSearch(TextEditorActivity activity) {
		m_DictionaryPanel = new DictionaryPanelMain( activity );
		return m_DictionaryPanel;
	}
	public void hideDictionaryPanel() {
		if(m_DictionaryPanel != null) {
			m_DictionaryPanel.hidePanel();
		}
	}
	public void sendDictionaryMessage(String keyword) {
		if( m_DictionaryPanel != null && m_ActParent instanceof TextEditorActivity) {
			((TextEditorActivity)m_ActParent).sendDictionaryMessage(keyword);
		}
	}
	private boolean isTextmark() {
		String text = getText().toString().substring(getSelectionStart(), getSelectionEnd());
		
		if(text != null && text.length() > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * The selection anchor can come after the cursor, so begin and end are normalised with min and
	 * max.
	 */
	public int getSelectBegin() {
		return Math.min(getSelectionStart(), getSelectionEnd());
	}
	public int getSelectEnd() {
		return Math.max(getSelectionStart(), getSelectionEnd());
	}

	public String getMarkedString() {
	    return getText().toString().substring(getSelectBegin(), getSelectEnd());
	}
	public int getTempFileCount() {
		return m_BufferManager.getTempFileCount();
	}
	public int getBlockOffsetInBuffer(int nBlock) {
		return m_BufferManager.getBlockOffsetInBuffer(nBlock);
	}
	public int getBlockOffsetInFile(int nBlock) {
		return m_BufferManager.getBlockOffsetInFile(nBlock);
	}
	public int getBlockOffsetFromOffset(int nOffset) {
		return m_BufferManager.getBlockOffsetFromOffset(nOffset);
	}
	public int getBlockIndexFromOffset(int nOffset) {
		return m_BufferManager.getBlockIndexFromOffset(nOffset);
	}
	public int getBlockCharCount(int nBlock) {
		return m_BufferManager.getBlockCharCount(nBlock);
	}
	/**
	 * Replaces the buffer manager with a new one using the preferred charset, with the same index
	 * rule as initialize.
	 */
	public void setBufferManagerReset() {
		String strCharset = "UTF-16LE";
		int nEncoding = RuntimeConfig.getInstance().getIntPreference(getActParent(), 23, 1);
		if(nEncoding != 0)
			strCharset = (String)((TextEditorActivity)getActParent()).getCharsetList().get(nEncoding -1);
			m_BufferManager = new TextBufferManager(m_ActParent, strCharset);					
	}

	/**
	 * While a fling or block load is running, this reports success without scrolling, so TextView
	 * does not pull the view back to the caret.
	 */
	@Override
	public boolean bringPointIntoView(int offset) {
		if(m_bFling)
			return true;
		else
			return super.bringPointIntoView(offset);
	}
	public void setFlingFlag(boolean bFlag) {
		m_bFling = bFlag;
	}

	public SecClipboard getSamsungClipboard() {
		if( m_secClipboard != null )
			return m_secClipboard;
		return null;
	}
	public boolean isEnableScroll() {
		return m_bEnableScroll;
	}
	/**
	 * Scales a pixel size given for a 720 px reference width to the given width; for example, 436
	 * at 1080 gives 654.
	 */
	private int resizePixelByWidth(int width, int pixel) {
		return (pixel*width) / 720;
	}
	/**
	 * Returns the selection begin and end as byte offsets in the file's current charset. The
	 * loaded text before each point is encoded, and in a multi-block file the byte start offset of
	 * the block that opens the window is added. On an unsupported charset it returns null.
	 */
	public int[] prepareEnterBookmarkActivity() {
		int[] caretPos = new int[2];
		LinkedList<TextBlock> offsetList = m_BufferManager.getBlockOffsetList();
		String stringStart = getText().toString().substring(0, getSelectBegin());
		String stringEnd = getText().toString().substring(0, getSelectEnd());
		// 현재 인코딩 기준의 바이트 오프셋으로 변환
		String charsetname = ((TextEditorActivity)getActParent()).getCurCharset();	
		try {
			// Byte counts depend on the charset; for example, "abc" is 6 bytes in UTF-16LE and 3
			// in UTF-8.
			byte[] stringStartByte = stringStart.getBytes(charsetname);
			byte[] stringEndByte = stringEnd.getBytes(charsetname);

			// With three or fewer blocks, the byte lengths are used as file offsets directly.
			if((getCurBlock() != 0) && !isSelectAllSupport()) {
				int length = stringStartByte.length;
				caretPos[0] = offsetList.get(m_nCurBlock-1).m_nStartOffset + length;

				int length1 = stringEndByte.length;
				caretPos[1] = offsetList.get(m_nCurBlock-1).m_nStartOffset + length1;
			}
			else{
				caretPos[0] = stringStartByte.length;
				caretPos[1] = stringEndByte.length;
			}
		} catch (UnsupportedEncodingException e) {
			caretPos = null;
		}	
		return caretPos;
	}
	public LinkedList<TextBlock> getBlockOffsetList() {
		return m_BufferManager.getBlockOffsetList();
	}
	
	/**
	 * After a scroll or layout change, shown popups are placed again 300 ms later. A popup post
	 * that is still pending is restarted, so it waits a full 300 ms from now.
	 */
	private void toastpopupUpdate() {
		if ( m_ToastPopup!= null) {
			if(m_ToastPopup.isShowing())
				toastHandler.postDelayed(m_toastPopupRunnable, 300);
			else if(toastHandler.hasMessages(0)) {
				// hasMessages(0) is true for any pending post on this handler, so a pending post
				// of the other popup also restarts this one.
				toastHandler.removeCallbacks(m_toastPopupRunnable);
				 toastHandler.postDelayed(m_toastPopupRunnable, 300);
			}				
		}
		if ( m_morePopup!= null) {
			if(m_morePopup.isShowing())
				toastHandler.postDelayed(m_moretoastPopupRunnable, 300);	
			else if(toastHandler.hasMessages(0)) {
				toastHandler.removeCallbacks(m_moretoastPopupRunnable);
				toastHandler.postDelayed(m_moretoastPopupRunnable, 300);
			}
		}
	}
	/**
	 * Holds the row's TextView so recycled rows skip findViewById.
	 */
	class PopupViewerSearchViewHolder{
	    TextView    tvMenuItem;
	}

	/**
	 * Inflates each row from the given layout and reuses recycled rows through their tag. Items
	 * that are null leave the row's previous text.
	 */
	class PopupViewerSearchAdapter extends ArrayAdapter<String> {
	    private Context     mContext;
	    private List<String>   mDataList;
	    private final int resId;
	    
	    public PopupViewerSearchAdapter(Context context, int textViewResourceId,  List<String> items) {
	        super(context, textViewResourceId, items);
	            
	        this.mContext = context;
	        this.mDataList = items;
	        resId = textViewResourceId;
	    }
	        
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        PopupViewerSearchViewHolder holder = null;
	        
	        // New rows get a holder stored as their tag; recycled rows read it back.
	        if(row == null) {
	            LayoutInflater inflator = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            row = inflator.inflate(resId, null);
	            
	            holder = new PopupViewerSearchViewHolder();                
	            holder.tvMenuItem  = (TextView)row.findViewById(R.id.popup_search_list_item_tv);
	            row.setTag(holder);
	        }
	        else {
	                holder = (PopupViewerSearchViewHolder)row.getTag();
	        }
	        
	        String to = mDataList.get(position);
	        if (to != null) {
	        	holder.tvMenuItem.setText(to);
	        }
	                
	        return row;
	    }
	}
	public ProgressDialog getPd(){
		return m_pd;
	}

	/**
	 * Opens a file in two phases. The constructor runs on the UI thread: it shows a cancelable
	 * dialog and sets the loading flag. run reads the file on the worker thread, then posts the
	 * view setup to m_handler.
	 */
	private class OpenProgress extends Thread { 
		private int nCurCaretPos = 0;
		String strFilePath = "";

		/**
		 * Cancelling sets m_isLoadingCanceled and tells the buffer manager to stop. Dismissing
		 * without a cancel inserts the thumbnail.
		 */
		OpenProgress(int nCurCaretPos, String strFilePath) {
			this.nCurCaretPos = nCurCaretPos;
			this.strFilePath = strFilePath;
			String displayPath= strFilePath.substring(strFilePath.lastIndexOf("/")+1);
			m_pd = ProgressDialog.show(getContext()  , displayPath  ,	getContext().getResources().getString( R.string.dm_progress_loading));
			// Dismissal happens both after a normal load and after a cancel; only the flag tells
			// them apart.
			m_pd.setOnDismissListener( new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					if( m_isLoadingCanceled == false)
						((TextEditorActivity)m_ActParent).insertThumbnail();
				}
			} );
			m_pd.setCancelable(true);
			m_pd.setCanceledOnTouchOutside(false);
			// The stop flag is passed to the buffer manager, which is reading on the worker
			// thread.
			m_pd.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface arg0) {
					m_isLoadingCanceled = true;
					m_BufferManager.setStopFlag(true);
				}
			});
			setLoadingProgress(true);
		}
		/**
		 * A failed read finishes the activity without posting any view setup.
		 */
		@Override
		public void run() {
			// The file is read here, off the UI thread; everything that touches the view is posted
			// below.
			if( !m_BufferManager.initBufferFromFile( strFilePath ) ) {
				getActParent().finish();
			} else {
				m_handler.post(new Runnable() {
					@Override
					public void run() {
						// A saved block beyond the file's block count resets both block and caret
						// to the start.
						if(m_nCurBlock >= m_BufferManager.getBlockCount()) {
							m_nCurBlock = 0;
							nCurCaretPos = 0;
						}
						m_BufferManager.loadBuffer(m_nCurBlock);
						String strBlockText = m_BufferManager.getBlockText(m_nCurBlock);
						// Insert tracking is left on only when loading an empty last block at
						// caret 0; every other load suppresses the callback of the setText below.
						if( nCurCaretPos == 0 && m_nCurBlock == m_BufferManager.getBlockCount()-1 && strBlockText.equals("") ) {
							m_bEnableInsert = true;
						} else {
							m_bEnableInsert = false;
						}
						setText(strBlockText);
						
						// The caret is set on the block text alone, before the neighbouring blocks
						// are added around it.
						if( nCurCaretPos == 0 )
							setSelection(0);
						try{
							setSelection(nCurCaretPos);
						}catch (IndexOutOfBoundsException e) {
							setSelection(0);
						}
						// The bounds are recomputed directly because m_nCurBlock is already set.
						addBoundBlockText(m_nCurBlock);
						setCurBlockBound();
						stopFling();

						((TextEditorActivity)m_ActParent).setTitleText();
						// Clears any modified state the load itself caused.
						setChanged(false);
						((TextEditorActivity)m_ActParent).returnLastDisplayPosition();
	
						try {
							if( m_pd != null && m_pd.isShowing() )
								m_pd.dismiss();
						}catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						// Posted again, so the size warning appears after the dialog dismissal has
						// been handled.
						m_handler.post( new Runnable() {
							@Override
							public void run() {
								TextEditorActivity te = (TextEditorActivity)m_ActParent;
								if( te.isOver10mb() ) {
									te.showOver10mbMsg();
								}
							}
						});

						// Cleared last, so the setup above does not count as user edits or start
						// block loads.
						setLoadingProgress(false);
						((TextEditorActivity)m_ActParent).onCloseOpenLoadingProgress();
					}
				});
			}
		}
	}
	
	/**
	 * Reloads the buffer on the worker thread, then applies the deferred insert or delete on the
	 * UI thread once the dialog is gone. The loading flag keeps other edits and loads away
	 * meanwhile.
	 */
	private class ChangeBufferProgress extends Thread {
		private ProgressDialog pd = null;
		private CharSequence s = null;
		private boolean insert = true;
		private int start, before, count;
		
		ChangeBufferProgress(boolean bInsert, CharSequence cs, int nStart, int nBefore, int nCount) {
			insert = bInsert;
			s = cs;
			start = nStart;
			before = nBefore;
			count = nCount;

			pd = new ProgressDialog(getContext(), CMModelDefine.I.DIALOG_THEME());
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.dm_progress_loading));
			pd.show();
			setLoadingProgress(true);
		}
		/**
		 * The loading flag is cleared before insertText or deleteText runs, since those can load
		 * blocks and set the flag again.
		 */
		@Override public void run() {
			loadBuffer();
			m_handler.post(new Runnable() {
				@Override
				public void run() {
					pd.dismiss();
					setLoadingProgress(false);
					if(insert) {
						insertText(s, start, before, count);
					} else {
						deleteText(s, start, before, count);					
					}
				}
			});
		}
	}

	/**
	 * Reloads the changed buffer behind a non-cancelable dialog. changeBlock starts it in place of
	 * a block switch, and a later scroll performs the switch.
	 */
	private class LoadBufferProgress extends Thread {
		private ProgressDialog pd = null;
		
		LoadBufferProgress() {
			pd = new ProgressDialog(getContext(), CMModelDefine.I.DIALOG_THEME());
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.dm_progress_loading));
			pd.show();
			setLoadingProgress(true);
		}
		@Override
		public void run() {
			loadBuffer();
			m_handler.post(new Runnable() {
				@Override
				public void run() {
					pd.dismiss();
					setLoadingProgress(false);
				}
			});
		}
	}
}

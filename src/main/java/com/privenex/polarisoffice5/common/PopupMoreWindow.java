/*
 * Builds a vertical popup list of context commands for the current selection in a document editor
 * or viewer, and runs the command the user taps. The owner calls preProcess with the selected
 * object and a PDF annotation kind. It asks the engine interface about hyperlinks and cell status,
 * then queues command ids through AddButton into parallel arrays of fifteen slots. Each queued id
 * becomes a button whose view id is the command id. A tap reaches Excute, which passes the command
 * to the activity, to ExternalCallManager or to the gesture callback as a numbered message, then
 * empties the list and closes the popup. The document type read at construction decides which
 * activity casts and branches apply, and the hyperlink fields written by preProcess are read again
 * by Excute.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.gestureproc.EvBaseGestureProc;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.gestureproc.EvObjectProc;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.polarisviewer5.R;

/**
 * A popup window whose content is rebuilt by every preProcess call. Its dismiss override empties
 * the item list, so items from one showing are not carried into the next. The implemented engine
 * interfaces only bring constant names into scope.
 */
public class PopupMoreWindow extends PopupWindow implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_DOCTYPE
{
    /***** define popup settings *****/
    static final int MORE_CMDID_RUN_HYPERLINK = 23;
    /**
     * Each command id is used three times: as the key in Excute's switch, as the view id of its
     * button, and as the key for its label in getResString. A new command needs a case in both
     * switches and a call to AddButton.
     */
    static final int MORE_CMDID_CALL = 26;
    static final int MORE_CMDID_SMS = 27;
    static final int MORE_CMDID_ADD_CONTACT = 28;
    static final int MORE_CMDID_SHARE = 30;
    static final int MORE_CMDID_TTS = 29;
    static final int MORE_CMDID_GOOGLE_SEARCH = 31;
    static final int MORE_CMDID_WIKI_SEARCH = 32;
    static final int MORE_CMDID_SELECT_ALL_CELLS = 39;
    static final int MORE_CMDID_SELECT_ROWS = 42;
    static final int MORE_CMDID_SELECT_COLUMNS = 43;
    static final int MORE_CMDID_FILTER = 49;
    static final int MORE_CMDID_AUTOFIT_COLUMNS_WIDTH = 53;
    static final int MORE_CMDID_HIDE_COLUMNS = 52;
    static final int MORE_CMDID_HIDE_ROWS = 55;
    static final int MORE_CMDID_AUTOFIT_ROW_HEIGHT = 56;
    static final int MORE_CMDID_UNHIDE_COLUMNS = 58;
    static final int MORE_CMDID_UNHIDE_ROWS = 59;
    static final int MORE_CMDID_DICTIONARY_SEARCH = 61;
    static final int MORE_CMDID_RUN_SHEET_HYPERLINK = 62;
    static final int MORE_CMDID_CREATE_HIGHLIGHT = 63;
    static final int MORE_CMDID_CREATE_UNDERLINE = 64;
    static final int MORE_CMDID_CONDITIONAL_FORMAT = 65;
    static final int MORE_CMDID_CREATE_STRIKEOUT = 66;
    static final int MORE_CMDID_COPY_FORMAT = 67;
    static final int MORE_CMDID_SPELL_CHECK = 68;
    static final int MORE_CMDID_ANIMATION = 71;

    static final int MORE_CMDID_SEARCH_MENU = 80;

    static final int MORE_CMDID_VIEW_MEMO = 87;


    static final int MORE_CMDID_EDIT_ANNOT       = 82;
    static final int MORE_CMDID_PROPERTIES_ANNOT = 83;

    static final int POPUP_CMDID_CELLMARK = 86;


    static final int INLINEPOPUP_GAB = 10;              /***** inline popup 간격 설정 *****/
    /**
     * Sizes the three parallel arrays below. AddButton stops storing once mItemSize reaches this
     * value, so a sixteenth command is dropped without any error.
     */
    static final int INLINEPOPUP_MAX_ITEM_SIZE = 15;     /***** inline popup Item 갯수 *****/
    static final int INLINEPOPUP_WAIT_TIME = 300;        /***** inline popup 딜레이 시간 *****/
    static final int INLINEPOPUP_SHOWING_TIME = 10000;   /***** inline popup 보여지는 시간 *****/

    /***** 저장되는 cmd의 갯수 (default=15) *****/
    int[] mCmdArray = new int[INLINEPOPUP_MAX_ITEM_SIZE];
    /***** 비활성화 될 버튼의 타입을..*****/
    boolean[] mDisableArray = new boolean[INLINEPOPUP_MAX_ITEM_SIZE];
    /***** 추가된 버튼들 저장 *****/
    View[] mViewArray = new View[INLINEPOPUP_MAX_ITEM_SIZE];

    /***** 부모 Activity변수 *****/
    EvBaseViewerActivity mActivity = null;
    EvClipboardHelper mClipboard = null;
    EvInterface mInterface = null;

    FrameLayout mRootFrame = null;
    LinearLayout mLinearLayout = null;
    ScrollView mScrollView = null;

    protected EvGestureCallback mCallbackListener = null;

    /**
     * Set by preProcess from the engine link info for the selection. Excute needs it true before
     * it runs the hyperlink, call, SMS or add-contact commands. Several preProcess branches also
     * force it true after fetching a link that was null.
     */
    private boolean isHyperlink = false;
    ExternalCallManager mExteranlCall = null;
    /**
     * Link info for non-sheet documents. preProcess fills it and tests it, and Excute later reads
     * its szHyperLink text for the chosen command.
     */
    EV.HYPERLINK_INFO hyperlinkInfo = null;
    /**
     * Link info for sheet documents. excuteHyperlinkButton uses its nType to choose the action and
     * passes its szHyperLink to that action.
     */
    EV.SHEET_HYPERLINK_INFO sheetHyperlinkInfo = null;
    /**
     * Count of queued commands. Only slots 0 to mItemSize-1 of mCmdArray, mDisableArray and
     * mViewArray are current. InitItem sets it back to 0 and each AddButton call raises it by one.
     */
    int mItemSize = 0;

    Context context = null;

    /**
     * The selection object given to preProcess. Its object type chooses the branch of preProcess's
     * main switch.
     */
    private EvObjectProc mObjectProc = null;
    /**
     * Set only when the activity reports document type 2. The copy-format command needs it.
     */
    SheetEditorActivity mSheetEditorActivity = null;

    // Document type of the activity: 2 is a sheet, 5 a PDF
    private int mDocType;

    private Rect motionEventRect;

    /**
     * Builds the view tree once: root frame, then scroll view, then vertical linear layout.
     * preProcess later refills only the linear layout. The activity must already report its
     * document type here, because later branches depend on it.
     */
    public PopupMoreWindow(EvBaseViewerActivity activity) {
        super(activity);

        mDocType = activity.getDocType();

        mActivity = activity;

        // The cast happens only for sheet activities. For every other document type
        // mSheetEditorActivity stays null.
        if ( mDocType == 2 ) {
            mSheetEditorActivity = (SheetEditorActivity)mActivity;
        }

        mCallbackListener = activity;

        // PDF activities never fetch a clipboard helper, so mClipboard stays null for type 5.
        if ( mDocType != 5 )
            mClipboard = activity.getClipboardhelper();

        mInterface = EvInterface.getInterface();
        // A focusable popup receives key events, which mOnKeyListener needs for BACK, ESCAPE and
        // D-pad keys. Outside touches reach the window so that it can close on taps elsewhere.
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        context = activity;

        mScrollView = new ScrollView(activity);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mLinearLayout = new LinearLayout(activity);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mRootFrame = new FrameLayout(activity);
        mRootFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // A down touch on the root frame outside the popup's set width and height closes it. For
        // example, with a popup 320 wide and 420 high, a touch at x=330 or y=-4 dismisses it,
        // while one at x=100, y=50 does not.
        mRootFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if ( event.getAction() == MotionEvent.ACTION_DOWN )
                {
                    final int x = (int)event.getX();
                    final int y = (int)event.getY();

                    if ((x < 0) || (y < 0)
                        || (x > PopupMoreWindow.this.getWidth())
                        || (y > PopupMoreWindow.this.getHeight()))
                    {
                        dismiss();
                    }
                }
                // The touch is not consumed
                return false;
            }
        });

        // The list sits inside the scroll view, so a list taller than the window can scroll. The
        // scroll bar is hidden above.
        mScrollView.addView(mLinearLayout);

        // This drawable is the only visible background, since the window's own background is
        // cleared below. Any padding the drawable gives the scroll view is added into the popup
        // size in preProcess.
        mScrollView.setBackgroundResource(R.drawable.inlinepopup_bg);

        this.setOutsideTouchable(true);

        mRootFrame.addView(mScrollView);

        this.setBackgroundDrawable(null);
        this.setContentView(mRootFrame);

        // Key focus for the item list
        mLinearLayout.setFocusableInTouchMode(true);
        // The layout takes focus even in touch mode, so its key listener gets keys before any
        // button is focused.
        mLinearLayout.requestFocusFromTouch();
        mLinearLayout.setOnKeyListener(mOnKeyListener);

        mRootFrame.setContentDescription(" ");
        mLinearLayout.setContentDescription(" ");
        mScrollView.setContentDescription(" ");
    }

    /**
     * Takes the view tree apart and drops the references to the activity, the engine interface,
     * the selection object and the command array. After this, preProcess returns at its mActivity
     * check before it touches any view.
     */
    public void finalizePopupMoreWindow() {
        mScrollView.removeAllViews();
        mRootFrame.removeAllViews();

        mLinearLayout = null;
        mScrollView = null;
        mRootFrame = null;
        mActivity = null;
        mClipboard = null;
        mInterface = null;
        mCmdArray = null;
        mObjectProc = null;
        mOnKeyListener = null;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Fills the popup for one selection and sets its size, but does not show it; the caller shows
     * it afterwards. pdfAnnotType is used only for document type 5: 1 adds edit, 2 adds edit and
     * properties, 3 adds properties. When no command qualifies, the window is left at 0 by 0.
     */
    public void preProcess(EvObjectProc objproc, int pdfAnnotType)
    {
        // The size starts at zero so that a selection with no commands leaves an empty window with
        // no area.
        this.setWidth(0);
        this.setHeight(0);

        if(mActivity == null)
            return;

        mObjectProc = objproc;

        // This goes through the dismiss override, which also clears the item list.
        if(this.isShowing())
            dismiss();

        // Empties the count and the views before this selection's commands are queued. Without it,
        // earlier commands would stay in front of the new ones.
        InitItem();

        // For non-sheet documents a link counts when the editor link has bUse equal to 1. For
        // sheets it counts when the sheet link has a nonzero nType.
        if ( mDocType != 2 )
        {
            hyperlinkInfo = mActivity.mEvInterface.IGetHyperLinkInfo_Editor();
            if( hyperlinkInfo != null && hyperlinkInfo.bUse == 1 ) {
                isHyperlink = true;
            } else {
                isHyperlink = false;
            }
        }
        else
        {
            sheetHyperlinkInfo = mActivity.mEvInterface.IGetSheetHyperLinkInfo();

            if ( sheetHyperlinkInfo != null && sheetHyperlinkInfo.nType != 0  ) {
                isHyperlink = true;
            } else {
                isHyperlink = false;
            }
        }

        mActivity.mEvInterface.IGetBWPGrapAttrInfo_Editor();

        // Chooses commands by engine object type. Each branch only queues ids. AddButton can still
        // drop them because of search availability, the hyperlink model flag, the animation rule,
        // encrypted documents or the fifteen-item limit.
        switch(mObjectProc.getObjectType())
        {
            case 0:
                // For sheets this type offers only share and search. They are offered only in
                // action mode 1, on a single cell whose text is not empty. The branch then breaks
                // before any hyperlink checks.
                if ( mDocType == 2 )
                {
                    int actionmode = mActivity.getScreenView().mGestureProc.getActionMode();
                    EvBaseGestureProc mTempGestureProc = mActivity.getScreenView().mGestureProc;

                    if(actionmode == 1 ) {
                        if ( ( (SheetEditorActivity )mActivity ).IsSingleCell() == true
                            && ( ( SheetEditorActivity )mActivity ).getCellText().length() > 0
                            )
                        {
                            AddButton( MORE_CMDID_SHARE );
                            AddButton( MORE_CMDID_SEARCH_MENU );
                        }
                    }
                    break;
                }

                if(mDocType != 5)
                {
                    addButtonofText();
                }

                mObjectProc.getRectInfo();

                motionEventRect = mActivity.getMotionEventRect();

                // A null link is fetched again here. isHyperlink becomes true whatever that second
                // fetch returns, but the checks below still require bUse 1 and a non-empty
                // address.
                if(hyperlinkInfo == null)
                {
                    hyperlinkInfo = mActivity.mEvInterface.IGetHyperLinkInfo_Editor();
                    isHyperlink = true;
                }

                if(hyperlinkInfo != null && hyperlinkInfo.bUse == 1 && hyperlinkInfo.szHyperLink != null && hyperlinkInfo.szHyperLink.length() > 0)
                {
                    // The prefix test is case-sensitive. Only http, Http, HTTP and mailto: pass,
                    // so an address starting "hTTP" queues nothing here.
                    if(hyperlinkInfo.szHyperLink.startsWith("http") || hyperlinkInfo.szHyperLink.startsWith("Http") || hyperlinkInfo.szHyperLink.startsWith("HTTP") || hyperlinkInfo.szHyperLink.startsWith("mailto:")) {
                        AddButton(MORE_CMDID_RUN_HYPERLINK);
                    }
                    //tel:
                    else if(hyperlinkInfo.szHyperLink.startsWith("tel:")) {
                        AddButton(MORE_CMDID_CALL);
                        AddButton(MORE_CMDID_SMS);
                        AddButton(MORE_CMDID_ADD_CONTACT);
                    }
                }

                break;

            case 1:
                // For sheets this type lists commands only when the sheet is protected or the
                // activity is in viewer mode.
                if ( mDocType == 2 )
                {
                    if(((SheetEditorActivity)mActivity).IsProtectSheet() == true || mActivity.IsViewerMode() == true)
                    {
                        if(((SheetEditorActivity)mActivity).IsSingleCell() == true || ((SheetEditorActivity)mActivity).IsSingleMergeCell() == true)
                        {
                            if ( sheetHyperlinkInfo == null ) {
                                sheetHyperlinkInfo = mActivity.mEvInterface.IGetSheetHyperLinkInfo();
                                isHyperlink = true;
                            }


                            // A memo command is offered only on a single cell or a single merged
                            // cell that IsMemo reports as carrying a memo.
                            if (((SheetEditorActivity)mActivity).IsMemo() )
                            {
                                AddButton(MORE_CMDID_VIEW_MEMO);
                            }
                        }

                        // Share and search need a single or merged cell whose text is not the
                        // empty string.
                        if((((SheetEditorActivity)mActivity).IsSingleCell() == true || ((SheetEditorActivity)mActivity).IsSingleMergeCell() == true) &&
                           ((SheetEditorActivity)mActivity).getCellText().equals("") == false      )
                        {
                            AddButton( MORE_CMDID_SHARE );
                            AddButton( MORE_CMDID_SEARCH_MENU );
                        }
                    }
                }
                else
                {
                    // Outside sheets, bit 0x20 of the engine cell status decides whether the three
                    // selection commands appear.
                    int forcusedInfo = mActivity.mEvInterface.IGetBWPCellStatusInfo();
                    if((forcusedInfo & 0x20) != 0)
                    {
                        AddButton(MORE_CMDID_SELECT_ROWS);
                        AddButton(MORE_CMDID_SELECT_COLUMNS);
                        AddButton(MORE_CMDID_SELECT_ALL_CELLS);
                    }
                }

                break;

            case 2:
                {
                    // Sheets always queue these six commands in this order. In an encrypted
                    // document checkEncryptDocCmd removes the hide, unhide and autofit ones, so
                    // only copy format is left.
                    if ( mDocType == 2 )
                    {

                        AddButton( MORE_CMDID_COPY_FORMAT );
                        AddButton( MORE_CMDID_HIDE_COLUMNS );
                        AddButton( MORE_CMDID_UNHIDE_COLUMNS );
                        AddButton( MORE_CMDID_HIDE_ROWS );
                        AddButton( MORE_CMDID_UNHIDE_ROWS );
                        AddButton( MORE_CMDID_AUTOFIT_ROW_HEIGHT );
                    }
                    else
                    {
                    // Unlike object type 1, this queues the three selection commands without
                    // testing any status bit.
                    mActivity.mEvInterface.IGetBWPCellStatusInfo();
                    AddButton(MORE_CMDID_SELECT_ROWS);
                    AddButton(MORE_CMDID_SELECT_COLUMNS);
                    AddButton(MORE_CMDID_SELECT_ALL_CELLS);
                }
                }
                break;

            case 3:

                // In action mode 1 only share and search are offered. Any other mode builds the
                // text, link and share list below.
                if(mObjectProc.mGestureProc.getActionMode() == 1)
                {
                    AddButton(MORE_CMDID_SHARE);
                    AddButton( MORE_CMDID_SEARCH_MENU );
                }
                else
                {
                     if ( mDocType != 5 )
                     addButtonofText();


                    if(isHyperlink)
                    {
                        if(hyperlinkInfo == null)
                        {
                            hyperlinkInfo = mActivity.mEvInterface.IGetHyperLinkInfo_Editor();
                            isHyperlink = true;
                        }

                        if(hyperlinkInfo != null && hyperlinkInfo.bUse == 1)
                        {
                            if(hyperlinkInfo.szHyperLink.startsWith("http") || hyperlinkInfo.szHyperLink.startsWith("Http") || hyperlinkInfo.szHyperLink.startsWith("HTTP") || hyperlinkInfo.szHyperLink.startsWith("mailto:")) {
                                AddButton(MORE_CMDID_RUN_HYPERLINK);
                                if(mActivity.IsViewerMode() == false && hyperlinkInfo.bAutoHyper != 1 && mDocType != 5) {
                                }
                            }
                            //tel:
                            else if(hyperlinkInfo.szHyperLink.startsWith("tel:")) {
                                AddButton(MORE_CMDID_CALL);
                                AddButton(MORE_CMDID_SMS);
                                AddButton(MORE_CMDID_ADD_CONTACT);
                            }
                        }
                    }

                    // For document types 1 and 3, share and search need a non-empty mark string.
                    // All other types get them with no check. TTS also needs type 1, a false
                    // isKnoxMode, supportFocusTTS and isActiveTTS. It is queued before share, so
                    // it appears above it.
                    if ( (mDocType == 1) || ( mDocType == 3 ) )
                    {
                        String strText = EvInterface.getInterface().IGetMarkString();
                        if (strText != null && strText.length() > 0) {
                            if (mDocType == 1 && !Utils.isKnoxMode(mActivity.getApplicationContext())) {
                                if(supportFocusTTS() == true) {
                                    if(Utils.isActiveTTS(mActivity.getApplicationContext())) {
                                        AddButton(MORE_CMDID_TTS);
                                    }
                                }
                            }
                            AddButton(MORE_CMDID_SHARE);
                            AddButton( MORE_CMDID_SEARCH_MENU );
                        }
                    }
                    else
                    {
                        AddButton( MORE_CMDID_SHARE );
                        AddButton( MORE_CMDID_SEARCH_MENU );
                    }
                }

                // Stores the activity's current motion event rectangle for this selection.
                motionEventRect = mActivity.getMotionEventRect();
                break;

            case 4:
                {
                    // The three tests together reduce to: document type 1 and not in
                    // multi-selection mode. In that case the engine's text-wrap type is queried.
                    if (mDocType != 2
                            && !((EvEditGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode
                            && mDocType == 1)
                    {
                        mInterface.IGetTextWrapType();
                    }

                    if (mDocType == 3)
                        AddButton(MORE_CMDID_ANIMATION);

                    // Bit 0x400 of the cell status adds select-all-cells.
                    int cellStatus = mActivity.mEvInterface.IGetBWPCellStatusInfo();
                    if ((cellStatus & 0x400) != 0)
                        AddButton(MORE_CMDID_SELECT_ALL_CELLS);
                }
                break;

            case 5:
                // Non-sheet documents break inside this block. Only sheets go on to the sheet link
                // check after it.
                if (mDocType != 2)
                {
                    if (!((EvEditGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode
                            && mDocType == 1)
                    {
                        mInterface.IGetTextWrapType();
                    }

                    if (mDocType == 3)
                        AddButton(MORE_CMDID_ANIMATION);

                    if(isHyperlink)
                    {
                        if(hyperlinkInfo == null)
                        {
                            hyperlinkInfo = mActivity.mEvInterface.IGetHyperLinkInfo_Editor();
                            isHyperlink = true;
                        }

                        if(hyperlinkInfo != null && hyperlinkInfo.bUse == 1
                                && (hyperlinkInfo.szHyperLink.startsWith("http") || hyperlinkInfo.szHyperLink.startsWith("Http") || hyperlinkInfo.szHyperLink.startsWith("HTTP") || hyperlinkInfo.szHyperLink.startsWith("mailto:"))) {
                            AddButton(MORE_CMDID_RUN_HYPERLINK);
                        }
                    }
                    break;
                }

                // A sheet link with a nonzero nType adds run-hyperlink. Excute then sends it to
                // excuteHyperlinkButton.
                if (isHyperlink) {
                    if (sheetHyperlinkInfo == null) {
                        sheetHyperlinkInfo = mActivity.mEvInterface.IGetSheetHyperLinkInfo();
                        isHyperlink = true;
                    }

                    if ( sheetHyperlinkInfo != null && sheetHyperlinkInfo.nType != 0 ) {
                        AddButton( MORE_CMDID_RUN_HYPERLINK);
                    }
                }
                break;

            case 6:
            case 7:
            case 9:
            case 18:

                // For sheets, these object types only refresh the sheet link info, and no command
                // is queued.
                if ( mDocType == 2 )
                {
                    if ( isHyperlink && sheetHyperlinkInfo == null )
                    {
                        sheetHyperlinkInfo = mActivity.mEvInterface.IGetSheetHyperLinkInfo();
                        isHyperlink = true;
                    }
                    break;
                }

                // PDFs get nothing for these types. Other documents may get run-hyperlink when the
                // link has bUse 1 and a web or mailto prefix.
                if(mDocType != 5)
                {
                    if (mDocType != 2
                            && !((EvEditGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode
                            && mDocType == 1)
                    {
                        mInterface.IGetTextWrapType();
                    }

                    if (mDocType == 3)
                        AddButton(MORE_CMDID_ANIMATION);

                    if (isHyperlink)
                    {
                        if(hyperlinkInfo == null)
                        {
                            hyperlinkInfo = mActivity.mEvInterface.IGetHyperLinkInfo_Editor();
                            isHyperlink = true;
                        }

                        if(hyperlinkInfo != null && hyperlinkInfo.bUse == 1
                                && (hyperlinkInfo.szHyperLink.startsWith("http") || hyperlinkInfo.szHyperLink.startsWith("Http") || hyperlinkInfo.szHyperLink.startsWith("HTTP") || hyperlinkInfo.szHyperLink.startsWith("mailto:"))) {
                            AddButton(MORE_CMDID_RUN_HYPERLINK);
                            if(mActivity.IsViewerMode() == false && hyperlinkInfo.bAutoHyper != 1) {
                            }
                        }
                    }
                }
                break;

            case 8:
                if (mDocType == 3)
                    AddButton(MORE_CMDID_ANIMATION);

                // Sheets check the sheet link and break here. Non-sheet documents go on to the
                // document type 3 check below.
                if ( mDocType == 2 )
                {
                    if ( isHyperlink )
                    {
                        if ( sheetHyperlinkInfo == null ) {
                            sheetHyperlinkInfo = mActivity.mEvInterface.IGetSheetHyperLinkInfo();
                            isHyperlink = true;
                        }

                        if ( sheetHyperlinkInfo != null && sheetHyperlinkInfo.nType != 0 ) {
                            AddButton( MORE_CMDID_RUN_HYPERLINK);
                        }
                    }
                    break;
                }

                // Outside sheets, only document type 3 gets run-hyperlink for this object type,
                // and the address prefix is not checked.
                if (mDocType == 3 && isHyperlink && hyperlinkInfo != null && hyperlinkInfo.bUse == 1)
                    AddButton(MORE_CMDID_RUN_HYPERLINK);
                break;

            case 10:
                if (mDocType != 2
                        && !((EvEditGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode
                        && mDocType == 1)
                {
                    mInterface.IGetTextWrapType();
                }

                if (mDocType == 3)
                    AddButton(MORE_CMDID_ANIMATION);

                // Here run-hyperlink is queued whenever isHyperlink is true, with no check of bUse
                // or of the address prefix.
                if ( isHyperlink )
                {
                    AddButton(MORE_CMDID_RUN_HYPERLINK);
                }
                break;

            case 13:
                if (mDocType == 3)
                    AddButton(MORE_CMDID_ANIMATION);
                break;

            case 15:
                if (mDocType != 2
                        && !((EvEditGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode
                        && mDocType == 1)
                {
                    mInterface.IGetTextWrapType();
                }

                if (mDocType == 3)
                    AddButton(MORE_CMDID_ANIMATION);
                break;

            case 16:
                if (mDocType == 3)
                    AddButton(MORE_CMDID_ANIMATION);
                break;

            // For this object type only document type 1, outside multi-selection, triggers the
            // text-wrap query. No command is added.
            case 31:
                if(mDocType != 2 && mDocType != 5
                        && !((EvEditGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode
                        && mDocType == 1)
                {
                    mInterface.IGetTextWrapType();
                }
                break;

            default:
                break;
        }

        // PDF annotation commands are queued after the object commands, so they appear at the
        // bottom of the list.
        if ( mDocType == 5 ) {
            if ( pdfAnnotType == 1 )
            {
                AddButton(MORE_CMDID_EDIT_ANNOT);
            }
            else if ( pdfAnnotType == 2 )
            {
                AddButton(MORE_CMDID_EDIT_ANNOT);
                AddButton(MORE_CMDID_PROPERTIES_ANNOT);
            }
            else if ( pdfAnnotType == 3 )
            {
                AddButton(MORE_CMDID_PROPERTIES_ANNOT);
            }
        }

        // Views are built only when at least one command survived AddButton's filters.
        if(mItemSize != 0)
        {
            Context mContext = mActivity;

            // Default Value.
            int PHONE_WIDTH   = mActivity.getResources().getDisplayMetrics().widthPixels;

            if(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                PHONE_WIDTH = mActivity.getResources().getDisplayMetrics().heightPixels;
            }

            // Sizes are design values for a 720-pixel-wide screen, scaled by resizePixelByWidth.
            // On a 1080-wide screen, the 436 maximum width becomes 654, and the 18 and 24 paddings
            // become 27 and 36.
            int MORE_POPUP_MAXWIDTH 	= resizePixelByWidth(PHONE_WIDTH, 436);
            int ITEM_HEIGHT_ICON      	= resizePixelByWidth(PHONE_WIDTH, 84);
            int ITEM_HEIGHT_T_ONLY    	= resizePixelByWidth(PHONE_WIDTH, 120);
            int ITEM_PADDING_LR		  	= resizePixelByWidth(PHONE_WIDTH, 18);
            int ITEM_PADDING_TB		  	= resizePixelByWidth(PHONE_WIDTH, 24);

            for(int i = 0; i <mItemSize; i++) {

                // A separator goes before every button except the first, so n buttons get n-1
                // lines, each 0.5 dip tall. The first child of mLinearLayout is therefore always a
                // button, which the D-pad handler relies on.
                if(i > 0)
                {
                    View iv = new View(mContext);
                    iv.setBackgroundColor(0xFF245B6E);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipToPixel(mActivity, (float)0.5)));
                    mLinearLayout.addView(iv);
                }

                String str = getResString(mCmdArray[i]);

                Button b = new Button(mActivity);
                // Each button is kept at the same index as its command and its disabled flag.
                mViewArray[i] = b;
                b.setText(str);
                b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // The view id carries the command id. The click listener passes v.getId() to
                // Excute, so every button can share the same handler.
                b.setId(mCmdArray[i]);
                b.setEnabled(true);

                b.setBackgroundResource(R.drawable.bg_pressed_selector);

                b.setTextColor(Color.WHITE);

                // A slot is disabled only if it was queued through AddButton(int, boolean) with
                // true. The button stays in the list, greyed out and not clickable.
                if(mDisableArray[i]) {
                    b.setEnabled(false);
                    b.setTextColor(Color.GRAY);
                }

                b.setSingleLine(false);

                b.setPadding(ITEM_PADDING_LR, ITEM_PADDING_TB, ITEM_PADDING_LR, ITEM_PADDING_TB);
                b.setMaxWidth(MORE_POPUP_MAXWIDTH);
                b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                b.setClickable(true);

                b.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                b.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Excute(v.getId());
                    }
                });
                // Buttons share the key listener, so BACK and ESCAPE close the popup whichever
                // button has focus.
                b.setOnKeyListener(mOnKeyListener);
                mLinearLayout.addView(b);
            }

            // Passing UNSPECIFIED as the whole measure spec means size 0 with no limit. The list
            // reports the width and height its buttons and separators want.
            mLinearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int linear_width = mLinearLayout.getMeasuredWidth();
            int linear_height = mLinearLayout.getMeasuredHeight();
            int s_padding_width = mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();
            int s_padding_height = mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();

            // The popup size is the measured list plus the scroll view padding. For example, a
            // list 300 by 400 with 10 pixels of padding on every side gives a popup of 320 by 420.
            int popup_width = linear_width + s_padding_width;
            int popup_height = linear_height + s_padding_height;

            this.setWidth(popup_width);
            this.setHeight(popup_height);

            if(mItemSize == 0) {
                this.setHeight(0);
                this.setWidth(0);
            }
        }
    }

    /**
     * 속성창에서 더 보기 중 TTS 기능을 추가하기 위한 함수
     * true - 보기 메뉴에 TTS 표시
     * false - 보기 메뉴에 TTS 비표시
     * @return whether the TTS item may be shown
     */
    public boolean supportFocusTTS() {
        // Decides whether the TTS command may be listed. Every test below must pass for the result
        // to be true.
        boolean bNoteEditMode = false;
        boolean bHeaderFooterEditMode = false;
        boolean bSupportFocusTTSFlag = false;

        // bNoteEditMode is true when none of the bits in this upper mask are set in the edit
        // status. In that case TTS is refused.
        bNoteEditMode = (mInterface.IGetEditStauts_Editor() & 0xFFFFFFFF90000000L) != 0L ? false : true ;
        EV.BWP_OP_INFO mBWP_OP_Info = mInterface.IGetBWPOpInfo_Editor();

        // Either of these two nStatusOP bits counts as header or footer editing, which also
        // refuses TTS.
        if( (mBWP_OP_Info.nStatusOP & 0x4000000) == 0x4000000
                || (mBWP_OP_Info.nStatusOP & 0x8000000) == 0x8000000) {
            bHeaderFooterEditMode = true;
        }

        EV.SUMMARY_DATA data = mInterface.IGetSummaryData();

        boolean bSupport = mInterface.IIsSupportFocusTextToSpeach();

        // TTS is allowed only when a masked edit bit is set, the engine supports focus TTS, no
        // header or footer bit is set, and the summary word count is nonzero. A document with 0
        // words always returns false.
        if ( bNoteEditMode || !bSupport || bHeaderFooterEditMode || data.nWords == 0)
            bSupportFocusTTSFlag = false;
        else
            bSupportFocusTTSFlag = true;

        return bSupportFocusTTSFlag;
    }

    /**
     * Runs the sheet link by its nType: 15 goes to runEmail, 3 to runHyperlink, 31 to runSMS, and
     * 32 goes to the activity callback as message 46 with the link info attached. Any other nType
     * does nothing. It acts only for sheets with isHyperlink set, and reads sheetHyperlinkInfo as
     * left by preProcess.
     */
    private void excuteHyperlinkButton()
    {
        if ( mDocType == 2 && isHyperlink == true )
        {
            switch ( sheetHyperlinkInfo.nType )
            {
                case 15:
                    ExternalCallManager.runEmail( mActivity, sheetHyperlinkInfo.szHyperLink );
                    break;

                case 3:
                    ExternalCallManager.runHyperlink( mActivity, sheetHyperlinkInfo.szHyperLink );
                    break;

                case 31:
                    ExternalCallManager.runSMS( mActivity, sheetHyperlinkInfo.szHyperLink );
                    break;

                case 32:
                    mCallbackListener.ActivityMsgProc(46, 0, 0, 0, 0, sheetHyperlinkInfo);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * When the activity reports an encrypted document, returns false for nine commands: filter,
     * the four hide and unhide commands, both autofit commands, memo and sheet hyperlink.
     * AddButton then drops them. For documents that are not encrypted the result is always true.
     */
    private boolean checkEncryptDocCmd( int cmd_id )
    {
        boolean isPossible = true;

        if ( mActivity.getIsEncryptDoc() == true )
        {
            switch ( cmd_id )
            {
                case MORE_CMDID_FILTER:
                case MORE_CMDID_HIDE_COLUMNS:
                case MORE_CMDID_UNHIDE_COLUMNS:
                case MORE_CMDID_HIDE_ROWS:
                case MORE_CMDID_UNHIDE_ROWS:
                case MORE_CMDID_AUTOFIT_COLUMNS_WIDTH:
                case MORE_CMDID_AUTOFIT_ROW_HEIGHT:
                case MORE_CMDID_VIEW_MEMO:
                case MORE_CMDID_RUN_SHEET_HYPERLINK:

                    isPossible = false;
                    break;

                default:
                    isPossible = true;
                    break;
            }
        }

        return isPossible;
    }

    /**
     * Queues one enabled command after a set of filters. Duplicate ids are not detected, so a
     * branch that queues the same id twice gets two buttons.
     */
    public void AddButton( int cmd_id )
    {
        // The search menu needs a web search activity or a loaded dictionary
        if ( cmd_id == MORE_CMDID_SEARCH_MENU )
        {
            boolean isPossibeSearch = false;

            isPossibeSearch = Utils.isIntentSafe("android.intent.action.WEB_SEARCH", mActivity);

            // Search is dropped in isKnoxMode. It is also dropped when no activity handles the
            // WEB_SEARCH intent and the dictionary flags in CMModelDefine report dictionary search
            // off or not yet loaded.
            if ( Utils.isKnoxMode( context.getApplicationContext() ) == true ||
                 ( isPossibeSearch == false &&
                    ( !CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(mActivity) || !CMModelDefine.Diotek.isLoadComplete() ) ) )
            {
                return;
            }
        }

        // The model flag for hyperlinks switches run-hyperlink off everywhere, and Excute checks
        // it again before acting.
        if ( cmd_id == MORE_CMDID_RUN_HYPERLINK && CMModelDefine.B.USE_HYPERLINK() == false )
            return;

        // Animation is never listed.
    	if (cmd_id == MORE_CMDID_ANIMATION)
    		return;

    	if ( checkEncryptDocCmd( cmd_id ) == false )
            return;

        // Once fifteen commands are queued, later calls store nothing and do not report it.
        if(mItemSize != INLINEPOPUP_MAX_ITEM_SIZE) {
            mCmdArray[mItemSize] = cmd_id;
            mDisableArray[mItemSize] = false;
            mItemSize++;
        }
    }

    /**
     * Queues a command with an explicit disabled flag. Only the encrypted-document filter applies
     * here; the search, hyperlink and animation filters in the other overload are skipped.
     */
    public void AddButton(int cmd_id, boolean bDisable) {
        if ( checkEncryptDocCmd( cmd_id ) == false )
            return;

        if(mItemSize != INLINEPOPUP_MAX_ITEM_SIZE) {
            mCmdArray[mItemSize] = cmd_id;
            mDisableArray[mItemSize] = bDisable;
            mItemSize++;
        }
    }

    /**
     * Resets the count and removes every view. The arrays are not cleared; their stale slots past
     * mItemSize are ignored and overwritten by the next AddButton calls.
     */
    public void InitItem() {
        mItemSize = 0;
        mLinearLayout.removeAllViews();
    }

    /**
     * Runs one command id from a button. Every case falls through to the same tail, which clears
     * the list, closes this popup and closes the gesture processor's popup menu if it is showing.
     */
    protected void Excute(int cmd_id) {

        switch(cmd_id) {

            case MORE_CMDID_EDIT_ANNOT:
                // The popup closes before printAnnot runs. The common tail below then clears the
                // list and closes it again.
                dismiss();
                ((PDFViewerActivity)mActivity).printAnnot();
                break;

            case POPUP_CMDID_CELLMARK:
                // Asks the engine for caret mark mode 2, then hides the soft keyboard if any view
                // holds focus.
                mInterface.ICaretMark( 2, 0);
                if ( mActivity.getCurrentFocus() != null ) {
                    EvUtil.hideIme( mActivity, mActivity.getCurrentFocus().getWindowToken() );
                }
                break;

            case MORE_CMDID_RUN_HYPERLINK:
                if ( CMModelDefine.B.USE_HYPERLINK() == false )
                    break;

                // Sheets resolve the link through excuteHyperlinkButton. Other documents open
                // hyperlinkInfo's address directly.
                if(isHyperlink && mActivity != null )
                {
                    if ( mDocType == 2 )
                    {
                        excuteHyperlinkButton();
                    }
                    else
                    {
								String hyperLink = hyperlinkInfo.szHyperLink;
                        // Only the first match is lowered. An address starting HTTP or Http
                        // becomes one starting http, and the rest of the text is unchanged.
                        // Addresses already starting http or mailto: pass through untouched.
                        if(hyperLink.startsWith("HTTP") || hyperLink.startsWith("Http")) {
									hyperLink = hyperLink.replaceFirst("H(TTP|ttp)", "http");
                        }
							ExternalCallManager.runHyperlink(mActivity, hyperLink);
                    }
                }
                break;

            case MORE_CMDID_DICTIONARY_SEARCH:

                if( mDocType == 5 && mActivity != null)
                {
                    ((PDFViewerActivity)mActivity).runDictionarySearch();
                } else {
                    if(mActivity != null)
                    {
                        String select;

                        // The selected text for the dictionary is the cell text in sheets and the
                        // engine mark string elsewhere. It travels as the message object with what
                        // set to 888.
                        if ( mActivity.getDocType() == 2 )
                        {
                            SheetEditorActivity sheetActivity = ( SheetEditorActivity )mActivity;
                            select = sheetActivity.getCellText();
                        }
                        else
                        {
                            select = EvInterface.getInterface().IGetMarkString();
                        }
                        Message msg = mActivity.messageHandler.obtainMessage();
                        msg.what = 888;
                        msg.obj = select;
                        mActivity.messageHandler.sendMessage(msg);
                    }
                }
                break;

            case MORE_CMDID_GOOGLE_SEARCH:

                if(mDocType == 5 && mActivity != null)
                {
                    ((PDFViewerActivity)mActivity).runGoogleSearch();
                } else {
                    if(mActivity != null)
                    {
                        mActivity.runGoogleSearch();
                    }
                }
                break;

            case MORE_CMDID_WIKI_SEARCH:

                if(mDocType == 5 && mActivity != null)
                {
                    ((PDFViewerActivity)mActivity).runWikipediaSearch();
                } else {
                    if(mActivity != null)
                    {
                        ExternalCallManager.runWikipediaSearch(mActivity);
                    }
                }
                break;

            // Outside a PDF the annotation commands select all cells
            case MORE_CMDID_CREATE_HIGHLIGHT:

                if(mDocType == 5 && mActivity != null)
                {
                    ((PDFViewerActivity)mActivity).runCreateHighLight();
                }
                else
                {
                    mCallbackListener.ActivityMsgProc(28, 0, 0, 0, 0, 0);
                }
                break;

            case MORE_CMDID_CREATE_UNDERLINE:

                if(mDocType == 5 && mActivity != null)
                {
                    ((PDFViewerActivity)mActivity).runCreateUnderline();
                }
                else
                {
                    mCallbackListener.ActivityMsgProc(28, 0, 0, 0, 0, 0);
                }
                break;

            case MORE_CMDID_CREATE_STRIKEOUT:

                if(mDocType == 5 && mActivity != null)
                {
                    ((PDFViewerActivity)mActivity).runCreateStrikeout();
                }
                else
                {
                    mCallbackListener.ActivityMsgProc(28, 0, 0, 0, 0, 0);
                }
                break;

            case MORE_CMDID_CALL:
                // Outside sheets this dials the tel: address. In sheets excuteHyperlinkButton
                // decides by nType instead.
                if(isHyperlink && mActivity != null)
                {
                    if ( mDocType == 2 )
                        excuteHyperlinkButton();
                    else
                        ExternalCallManager.runCall(mActivity, hyperlinkInfo.szHyperLink);
                }
                break;

            case MORE_CMDID_SMS:
                if(isHyperlink && mActivity != null)
                {
                    if ( mDocType == 2 )
                        excuteHyperlinkButton();
                    else
                        ExternalCallManager.runSMS(mActivity, hyperlinkInfo.szHyperLink);
                }
                break;

            case MORE_CMDID_ADD_CONTACT:
                if(isHyperlink && mActivity != null)
                {
                    if ( mDocType == 2 )
                        excuteHyperlinkButton();
                    else
                        ExternalCallManager.run_addContact(mActivity, hyperlinkInfo.szHyperLink);
                }
                break;

            case MORE_CMDID_SHARE:

                if(mDocType == 5 && mActivity != null)
                {
                    ((PDFViewerActivity)mActivity).runShare();
                } else {
                    if(mActivity != null)
                    {
                        mActivity.runShare();
                    }
                }

                break;

            case MORE_CMDID_TTS:
                mCallbackListener.ActivityMsgProc(42, 0, 0, 0, 0, 0);
                break;

            case MORE_CMDID_AUTOFIT_COLUMNS_WIDTH:
                mCallbackListener.ActivityMsgProc(21, 0, 0, 0, 0, 0);
                break;

            case MORE_CMDID_AUTOFIT_ROW_HEIGHT:
                mCallbackListener.ActivityMsgProc(22, 0, 0, 0, 0, 0);
                break;

            case MORE_CMDID_SELECT_ROWS:
                mCallbackListener.ActivityMsgProc(32, 0, 0, 0, 0, 0);
                break;

            case MORE_CMDID_SELECT_COLUMNS:
                mCallbackListener.ActivityMsgProc(31, 0, 0, 0, 0, 0);
                break;

            case MORE_CMDID_SELECT_ALL_CELLS:
                mCallbackListener.ActivityMsgProc(28, 0, 0, 0, 0, 0);
                break;

            case MORE_CMDID_HIDE_COLUMNS:
                mCallbackListener.ActivityMsgProc( 23, 0, 0, 0, 0, 0 );
                break;

            case MORE_CMDID_UNHIDE_COLUMNS:
                mCallbackListener.ActivityMsgProc( 35, 0, 0, 0, 0, 0 );
                break;

            case MORE_CMDID_HIDE_ROWS:
                mCallbackListener.ActivityMsgProc( 24, 0, 0, 0, 0, 0 );
                break;

            case MORE_CMDID_UNHIDE_ROWS:
                mCallbackListener.ActivityMsgProc( 36, 0, 0, 0, 0, 0 );
                break;

            case MORE_CMDID_ANIMATION:
                mCallbackListener.ActivityMsgProc( 53, 0, 0, 0, 0, 0 );
                break;

            case MORE_CMDID_RUN_SHEET_HYPERLINK:
                excuteHyperlinkButton();
                break;

            case MORE_CMDID_CONDITIONAL_FORMAT:
                mCallbackListener.ActivityMsgProc(50, 0, 0, 0, 0, 0);
                break;

            // For sheets the engine edit command is sent first, then the activity is flagged as
            // holding a copied format. Other document types do nothing here.
            case MORE_CMDID_COPY_FORMAT:

                if ( mDocType == 2 )
                {
                    mInterface.IEditDocument( 1, 0, null );
                    mSheetEditorActivity.setFormatCopied( true );
                }

                break;

            case MORE_CMDID_VIEW_MEMO:
                mCallbackListener.ActivityMsgProc(15, 0, 0, 0, 0, 0);
                break;

            case MORE_CMDID_SEARCH_MENU:
                mActivity.OnSearchMenu();
                break;
            default:
                break;
        }

        // The tail clears the items and calls the base dismiss directly, skipping the override
        // that would run InitItem a second time.
        InitItem();

        super.dismiss();
        EvBaseView ev = mActivity.getScreenView();

        // Closes the gesture processor's popup menu too, so a tap leaves neither menu on screen.
        if(ev != null && ev.mGestureProc.mPopupMenu.isShowing())
            ev.mGestureProc.mPopupMenu.dismiss();
    }

    /**
     * Every close empties the item list and views, so reopening without preProcess shows no
     * buttons.
     */
    @Override
    public void dismiss() {
        InitItem();

        super.dismiss();
    }

    /**
     * Shared by the layout and every button. It returns true only for the D-pad case it handles
     * itself.
     */
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            boolean bResult = false;
            switch(keyCode)
            {
            // BACK and ESCAPE close the popup on both key down and key up. They report the key as
            // unhandled.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                PopupMoreWindow.this.dismiss();
            break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    // When the bare layout holds focus, D-pad up or down moves focus to its first
                    // child, which is always a button. Once a button has focus this case returns
                    // false, and normal focus search moves between buttons.
                    if(v == mLinearLayout){
                        View focusv = mLinearLayout.getChildAt(0);
                        if (focusv != null)
                            focusv.requestFocus();
                        bResult = true;
                    }
                }
            }
            return bResult;
        }
    };

    /**
     * Adds the cell-mark command for documents other than PDF and sheet. The command appears only
     * when bit 0x20 of the engine cell status is set.
     */
    private void addButtonofText() {
        EV.BWP_OP_INFO boi;
        int nStatusOP;
        int nCellStatus;

        if ( mDocType != 5 && mDocType != 2 )
        {
            boi = mActivity.mEvInterface.IGetBWPOpInfo_Editor();
            nStatusOP = boi.nStatusOP;

            nCellStatus = mInterface.IGetBWPCellStatusInfo();

            if( ( nCellStatus & 0x20 ) != 0 )
                AddButton( POPUP_CMDID_CELLMARK );
        }
    }

    /**
     * Maps a command id to its button label, mostly from string resources. The three annotation
     * commands use fixed English text. An id with no case gives an empty label.
     */
    private String getResString(int cmd_id) {
        String str = "";
        Resources r = mActivity.getResources();

        switch(cmd_id) {
            case MORE_CMDID_RUN_HYPERLINK:
                str = r.getString(R.string.dm_run_hyperlink);
                break;
            case MORE_CMDID_CALL:
                str = r.getString(R.string.dm_call);
                break;
            case MORE_CMDID_SMS:
                str = r.getString(R.string.dm_sms);
                break;
            case MORE_CMDID_ADD_CONTACT:
                str = r.getString(R.string.dm_add_contact);
                break;
            case MORE_CMDID_TTS:
                str = r.getString(R.string.te_tts_title_selected);
                break;
            case MORE_CMDID_DICTIONARY_SEARCH:
                str = r.getString(R.string.dm_dictionary_search);
                break;
            case MORE_CMDID_GOOGLE_SEARCH:
                str = r.getString(R.string.dm_google_search);
                break;
            case MORE_CMDID_WIKI_SEARCH:
                str = r.getString(R.string.dm_wikipedia_search);
                break;
            case MORE_CMDID_SHARE:
	            str = r.getString(R.string.dm_share);
	            break;
            case MORE_CMDID_AUTOFIT_COLUMNS_WIDTH:
                str = r.getString( R.string.dm_autofit_columns_width );
                break;
            case MORE_CMDID_SELECT_ROWS:
                str = r.getString( R.string.dm_select_rows );
                break;
            case MORE_CMDID_SELECT_COLUMNS:
                str = r.getString( R.string.dm_select_columns );
                break;
            case MORE_CMDID_SELECT_ALL_CELLS:
                str = r.getString(R.string.dm_select_all_cells);
                break;
            case MORE_CMDID_FILTER:
                str = r.getString(R.string.dm_filter);
                break;
            case MORE_CMDID_HIDE_COLUMNS:
                str = r.getString(R.string.dm_hide_columns);
                break;
            case MORE_CMDID_UNHIDE_COLUMNS:
                str = r.getString(R.string.dm_unhide_columns);
                break;
            case MORE_CMDID_HIDE_ROWS:
                str = r.getString(R.string.dm_hide_rows);
                break;
            case MORE_CMDID_UNHIDE_ROWS:
                str = r.getString(R.string.dm_unhide_rows);
                break;
            case MORE_CMDID_AUTOFIT_ROW_HEIGHT:
                str = r.getString(R.string.dm_autofit_rows_height);
                break;
            case MORE_CMDID_ANIMATION:
                str = r.getString(R.string.dm_annimation);
                break;
            case MORE_CMDID_SEARCH_MENU :
                str = r.getString( R.string.popup_str_search );
                break;
            case MORE_CMDID_RUN_SHEET_HYPERLINK:
                str = r.getString(R.string.dm_run_hyperlink);
                break;
            case MORE_CMDID_CONDITIONAL_FORMAT:
                str = r.getString(R.string.dm_conditional_format);
                break;
            case MORE_CMDID_COPY_FORMAT:
                str = r.getString( R.string.dm_copy_format );
                break;
            case MORE_CMDID_VIEW_MEMO:
                str = r.getString(R.string.dm_memo_on);
                break;
            case MORE_CMDID_CREATE_HIGHLIGHT:
                str = "Highlight";
                break;
            case MORE_CMDID_CREATE_UNDERLINE:
                str = "Underline";
                break;
            case MORE_CMDID_CREATE_STRIKEOUT:
                str = "Strikeout";
                break;
            case MORE_CMDID_EDIT_ANNOT:
                str = r.getString( R.string.popup_str_pdf_edit_annotation );
                break;
            case MORE_CMDID_PROPERTIES_ANNOT:
                str = r.getString( R.string.popup_str_pdf_annotation_property );
                break;
            case MORE_CMDID_SPELL_CHECK:
                str = r.getString(R.string.dm_spell_sugestions);
                break;
            case POPUP_CMDID_CELLMARK:
                str = r.getString( R.string.popup_str_select_cell );
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Scales a design pixel value from a 720-pixel base, truncating toward zero. For example,
     * width 1080 and pixel 436 give 470880 / 720 = 654, and width 800 and pixel 18 give 14400 /
     * 720 = 20.
     */
    private int resizePixelByWidth(int width, int pixel)
    {
        return (int)((float)(pixel * width) / (float)720);
    }
}

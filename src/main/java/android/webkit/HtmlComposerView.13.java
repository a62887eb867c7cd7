package android.webkit;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.sec.clipboard.ClipboardExManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.R;

public class HtmlComposerView extends WebView implements HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener {
    public static int operSel = 0;
    private HtmlComposerInputConnection mHtmlComposerInputConnection;
    public boolean DEBUG = false;
    public String clpBrdStrg;
    public InsertedImageHitListener mInsertedImageHitListener;
    HtmlComposerNotificationToApp mNotificationCallback;
    private Toast mToastForClipboard;
    public HCVSelectionChangedCallback mHCVSelectionChangedCallback;
    private boolean mIsSCHMenu;
    int mLocalStartX;
    int mLocalStartY;
    int mLocalEndX;
    int mLocalEndY;

    /**
     * Messages are handled on the handler's thread. 1284 forwards arg1 unchanged as the selection
     * event type, and 1282 forwards msg.obj as the image URI, which may be null.
     */
    public class HCWHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1280:
                invokeTexttoSpeech(operSel);
                break;
            case 1281:
                Log.d("HtmlComposerView", "HCWHandler UPDATE_RICHTEXT_TOOLBAR");
                UpdateRichTextToolbar(false);
                break;
            case 1282: {
                Log.d("HtmlComposerView", "HIT_INSERTED_IMAGE");
                String imageUri = (String) msg.obj;
                if (imageUri != null && DEBUG) {
                    Log.d("HtmlComposerView", "HIT_INSERTED_IMAGE Selected imageUri = [ " + imageUri + " ] ");
                }
                if (mInsertedImageHitListener != null) {
                    mInsertedImageHitListener.onHitResult(imageUri);
                }
                break;
            }
            case 1283: {
                Log.d("HtmlComposerView", "DELAYED_UPDATE_IMAGE_OUTLINE");
                Rect updateRect = getSelectedImageRect();
                if (DEBUG && updateRect != null) {
                    Log.d("HtmlComposerView", "DELAYED_UPDATE_IMAGE_OUTLINE result = [" + updateRect.left + ", "
                            + updateRect.top + ", " + updateRect.right + ", " + updateRect.bottom);
                }
                // A left or top of -1 is treated as "no image rect", so no outline is drawn.
                if (updateRect != null && -1 != updateRect.left && -1 != updateRect.top) {
                    outlineDrawRect(HtmlComposerView.this.mContext, updateRect);
                }
                break;
            }
            case 1284:
                if (mHCVSelectionChangedCallback != null) {
                    mHCVSelectionChangedCallback.onSelectionChanged(msg.arg1);
                }
                break;
            default:
                break;
            }
        }
    }

    class SelectionUIPasteListener implements WebClipboard.OnPasteFromSelectionUIListener {

        @Override
        public void onPaste(String htmlFragment, int dataType) {
            Log.d("HtmlComposerView", "SelectionUIPasteListener onPaste");

            // A null input connection means the view has been torn down, so the paste is dropped
            // before anything is inserted.
            if (mHtmlComposerInputConnection == null) {
                Log.d("HtmlComposerView", "HtmlComposerView is already destroyed");
                return;
            }
            if (htmlFragment == null) {
                Log.d("HtmlComposerView", "SelectionUIPasteListener onPaste htmlFragment == null");
                return;
            }

            boolean retVal;
            if (dataType == 3) {
                retVal = insertImageWithResizing(htmlFragment);
            } else if (dataType == 4) {
                // remove the line-height style properties inside the htmlFragment, e.g.
                // " line-height: 0.1333em ; " and " line-height: 80% "
                htmlFragment = htmlFragment.replaceAll("(?i)(?:(l|L)(i|I)(n|N)(e|E))(-)(h|H)(e|E)(i|I)(g|G)(h|H)(t|T)[\\s]*[\\=\\:][\\s]*([a-zA-Z]+|[0-9]+([a-zA-Z]+|%)|[0-9]+((.)[0-9]+|))[;\\s]?", "");

                try {
                    /*
                     *  turn a leading <p> or <div> block into an inline <span>
                     */
                    if (htmlFragment.indexOf("<p") == 0) { // indexOf("<p") = 0 if paste data starts with <p> tag
                        htmlFragment = htmlFragment.replaceFirst("<p", "<span");
                        String temp = htmlFragment;
                        StringBuilder voicetemp = new StringBuilder(temp);
                        if (htmlFragment.lastIndexOf("/p>") != -1) {
                            voicetemp.replace(htmlFragment.lastIndexOf("/p>"), htmlFragment.lastIndexOf("/p>") + 3, "/span>");
                            htmlFragment = voicetemp.toString();
                        }
                    }

                    // This runs after the <p> rewrite. A fragment rewritten there now starts with
                    // "<span", so at most one of the two rewrites applies.
                    if (htmlFragment.indexOf("<div") == 0) { // indexOf("<div") = 0 if paste data starts
                                                            // with <div> tag
                        htmlFragment = htmlFragment.replaceFirst("<div", "<span");
                        String temp = htmlFragment;
                        StringBuilder voicetemp = new StringBuilder(temp);
                        if (htmlFragment.lastIndexOf("/div>") != -1) {
                            voicetemp.replace(htmlFragment.lastIndexOf("/div>"), htmlFragment.lastIndexOf("/div>") + 5, "/span>");
                            htmlFragment = voicetemp.toString();
                        }
                    }
                } catch (OutOfMemoryError e) {
                    if (mNotificationCallback != null) {
                        mNotificationCallback.onNotification(HtmlComposerNotificationToApp.NOTI_OUT_OF_MEMORY, null, null);
                    }
                }

                retVal = insertContent(htmlFragment, InsertionPosition.INSERT_AT_CURSOR);
                // clpBrdStrg keeps the pasted text with tags removed by a non-greedy match, so
                // "<b>x</b>" becomes "x". invokeTexttoSpeech reads it through operSel.
                clpBrdStrg = htmlFragment;
                operSel = R.id.dividor3;
                clpBrdStrg = clpBrdStrg.replaceAll("<.*?>", "");
            } else {
                retVal = insertContent(htmlFragment, InsertionPosition.INSERT_AT_CURSOR);
                clpBrdStrg = htmlFragment;
                operSel = R.id.dividor3;
                clpBrdStrg = clpBrdStrg.replaceAll("<.*?>", "");
            }
            // The caret is restored even when insertion failed. Only the toast depends on retVal.
            setCaretForEdit(true);
            if (true == retVal) {
                // One toast is reused, so repeated pastes update its text instead of queueing new
                // toasts.
                if (mToastForClipboard == null) {
                    mToastForClipboard = Toast.makeText(mContext, R.string.tw_clipboard_pasted_from_clipboard, Toast.LENGTH_SHORT);
                } else {
                    mToastForClipboard.setText(R.string.tw_clipboard_pasted_from_clipboard);
                }
                mToastForClipboard.show();
            }
             AccessibilityManager a11yMngr = AccessibilityManager.getInstance(getContext());
             // Speech runs only while accessibility is enabled. The toolbar is refreshed either
             // way.
             if( a11yMngr.isEnabled()) {
                invokeTexttoSpeech(operSel);
             }
            UpdateRichTextToolbar(false);
        }

    }

/**
 * Popup holding "paste" and "clipboard" entries, anchored above the cursor of the owning composer.
 */
private class ActionPopupWindow implements View.OnClickListener {

    private Context mContext;
    public HtmlComposerView mCursorControllerParent;

    protected ViewGroup mContentView;

    protected PopupWindow mPopupWindow;

    private final static int POPUP_TEXT_LAYOUT = com.android.internal.R.layout.tw_text_edit_action_popup_text;

    private TextView mClipboardTextView;
    private TextView mPasteTextView;

    public ActionPopupWindow(Context context, HtmlComposerView tv) {
        mContext = context;
        mCursorControllerParent = tv;

        // createPopupWindow must run first, since the following calls use mPopupWindow.
        // initContentView must run before mContentView is used.
        createPopupWindow();

        mPopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);

        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        initContentView();

        ViewGroup.LayoutParams wrapContent = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView.setLayoutParams(wrapContent);

        mPopupWindow.setContentView(mContentView);
    }

    protected void createPopupWindow() {
        mPopupWindow = new PopupWindow(mContext, null, com.android.internal.R.attr.textSelectHandleWindowStyle);
        mPopupWindow.setClippingEnabled(true);
    }

    protected void initContentView() {
        LinearLayout linearLayout = new LinearLayout(mCursorControllerParent.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mContentView = linearLayout;
        mContentView.setBackgroundResource(com.android.internal.R.drawable.tw_text_edit_paste_window);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup.LayoutParams wrapContent = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mPasteTextView = (TextView) inflater.inflate(POPUP_TEXT_LAYOUT, null);
        mPasteTextView.setLayoutParams(wrapContent);
        mContentView.addView(mPasteTextView);
        mPasteTextView.setText(android.R.string.paste);
        mPasteTextView.setOnClickListener(this);

        mClipboardTextView = (TextView) inflater.inflate(POPUP_TEXT_LAYOUT, null);
        mClipboardTextView.setLayoutParams(wrapContent);
        mContentView.addView(mClipboardTextView);
        mClipboardTextView.setText(com.android.internal.R.string.zzzzz_tw_cursor_handle_clipboard);
        mClipboardTextView.setOnClickListener(this);
    }

    /**
     * The popup is only positioned and shown when paste is possible. A non-empty clipboard list
     * alone only sets visibility and shows nothing.
     */
    public void show() {
        boolean canPaste = canPaste();

        mPasteTextView.setVisibility(canPaste ? View.VISIBLE : View.GONE);

        ClipboardExManager clipEx =
            (ClipboardExManager) ClipboardExManager.getSystemService(mCursorControllerParent.getContext(), "clipboardEx");
        if ((clipEx).getDataListSize() == 0)
            mClipboardTextView.setVisibility(View.GONE);
        else
            mClipboardTextView.setVisibility(View.VISIBLE);

        if (canPaste) {
            positionAtCursor();
        }
    }

    @Override
    public void onClick(View view) {
        // canPaste is checked again because the clipboard may have changed since show().
        if (view == mPasteTextView && canPaste()) {
            mCursorControllerParent.onContextMenuItem(android.R.id.paste);
            hide();
        }else if (view == mClipboardTextView) {
            mCursorControllerParent.onContextMenuItem(R.id.dividor3);
            hide();
        }
        // Cleared on every click, including clicks that match neither entry.
        mIsSCHMenu = false;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void hide() {
        mPopupWindow.dismiss();
    }

    void positionAtCursor() {
        Rect ComposerRect = new Rect();
        Rect Rect = new Rect();
        Rect CursorRect = mCursorControllerParent.getCursorRect(true);
        mCursorControllerParent.getGlobalVisibleRect(ComposerRect);

        int[] tmpLocOnWin = new int[2];
        mCursorControllerParent.getLocationInWindow(tmpLocOnWin);

        // Measuring must come before reading getMeasuredWidth/Height, which are otherwise stale or
        // zero.
        measureContent();

        View contentView = mPopupWindow.getContentView();
        final int popupwidth = contentView.getMeasuredWidth();
        final int popupheight = contentView.getMeasuredHeight();

        // Centres the popup horizontally on the cursor and puts its bottom edge at the cursor top.
        // For example, window x 0, cursor left 100 and popup width 120 give pos_x 40.
        int pos_x = tmpLocOnWin[0] + CursorRect.left - (popupwidth / 2);
        int pos_y = tmpLocOnWin[1] + CursorRect.top - (popupheight);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // Only x is clamped to the screen. With screenWidth 720, popup width 200 and pos_x 600,
        // pos_x becomes 520.
        if (pos_x < 0) {
            pos_x = 0;
        } else if (screenWidth < pos_x + popupwidth) {
            pos_x = screenWidth - popupwidth;
        }

        mPopupWindow.showAtLocation(mCursorControllerParent, Gravity.NO_GRAVITY, pos_x, pos_y);
    }

    protected void measureContent() {
        final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // AT_MOST with the display size lets the content wrap while never measuring larger than
        // the screen.
        mContentView.measure(
                View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST));
    }
}

private class MenuHandler implements MenuItem.OnMenuItemClickListener {
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		boolean ret;
		if (id == com.android.internal.R.id.startSelectingText) {
			ret = onContextMenuItem(id);
		} else {
			ret = onContextMenuItem(id);
		}
		return ret;
	}
}

/**
 * Selects text by dragging with the stylus button held. A drag that reverses direction cancels the
 * selection.
 */
private class StylusEventListener implements ViewTreeObserver.OnStylusButtonEventListener {
	private boolean DirRight = true;
	private float mStartX = 0;
	private float mStartY = 0;
	private boolean mPressed = false;
	private float maxX = 0;
	private final int DELTA = 15;

	@Override
	public void onStylusButtonEvent(MotionEvent event, int clipboardId) {
		int action = event.getAction();
		if(DEBUG) Log.v("HtmlComposerView", "onStylusButtonEvent action = [" + action + "]");
		// Only the first pointer's tool type is checked. Points outside the visible part of this
		// view are ignored for every action.
		if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {

			int offset[] = new int[2];
			getLocationInWindow(offset);
			Rect rect = new Rect();
			getLocalVisibleRect(rect);
			int x = (int) event.getX() - offset[0];
			int y = (int) event.getY() - offset[1];
			if (rect != null && !rect.contains(x, y))
				return;

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mStartX = event.getX();
				mStartY = event.getY();
				mPressed = true;
				// maxX of 0 marks "direction not yet fixed" for the moves that follow.
				maxX = 0;
				mLocalStartX = x;
				mLocalStartY = y;
				break;
			case MotionEvent.ACTION_UP:
				// An up without a live press is ignored, which happens after a cancel or a
				// reversal.
				if (!mPressed) {
					if(DEBUG) Log.d("HtmlComposerView", "TextSelection is canceled mPressed = [" + mPressed + "]");
					return;
				}
				mLocalEndX = x;
				mLocalEndY = y;
				if (!hasFocus())
					requestFocus();
				// Focus is requested first, so the selection is made in a focused view.
				selectBWStartAndEnd(mLocalStartX, mLocalStartY, mLocalEndX,
						mLocalEndY);
				drawSelectionControl(false);
				mPressed = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				mPressed = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mPressed) {
					// The first move that changes X fixes the direction and starts tracking the
					// extreme X.
					if (maxX == 0) {
						if (mStartX < event.getX()
								&& mStartX < event.getX() + DELTA) {
							DirRight = true;
							maxX = event.getX();
						} else if (mStartX > event.getX()
								&& mStartX > event.getX() + DELTA) {
							DirRight = false;
							maxX = event.getX();
						}
						break;
					}

					// Moves further in the fixed direction extend maxX. Backing off more than
					// DELTA (15) cancels. For example, with maxX 200 going right, X 184 cancels
					// but X 186 does not.
					if (DirRight) {
						if (maxX <= event.getX()) {
							maxX = event.getX();
							break;
						} else if (maxX > event.getX() + DELTA) {
							Log.d("HtmlComposerView",
									"TextSelection is canceled because of wrong X position, DirLTR");
							mPressed = false;
							break;
						}
					} else if (!DirRight) {
						if (maxX >= event.getX()) {
							maxX = event.getX();
							break;
						} else if (maxX + DELTA < event.getX()) {
							Log.d("HtmlComposerView",
									"TextSelection is canceled because of wrong X position, DirRTL");
							mPressed = false;
							break;
						}
					}
				}
				break;
			}
		}
	}
}
public interface RichTextFormatChangedListener {
	int RICH_TOOL_BAR_DISABLE_CLEAR = 0;
	int RICH_TOOL_BAR_ONLY_DISABLE = 1;
	int RICH_TOOL_BAR_ENABLE = 2;

	void onChanged(int status);
}

public interface HtmlComposerNotificationToApp {
	int NOTI_OUT_OF_MEMORY = 0x01;

	void onNotification(int noti, Exception exception, String msg);
}

public interface HCVSelectionChangedCallback {
	int SELECTION_START = 0;
	int SELECTION_STOP = 1;
	int SELECTION_UPDATE = 2;
	int SELECTION_CHANGE_START = 3;
	int SELECTION_CHANGE_STOP = 4;

	void onSelectionChanged(int eventType);
}

public interface InsertedImageHitListener {
	void onHitResult(String imageUri);
	boolean onIsSAMMFile(String path);
}

/**
 * Passed to insertContent to say where inserted content goes.
 */
public enum InsertionPosition {
	INSERT_AT_BEGINING,
	INSERT_AT_CURSOR,
	INSERT_AT_END
}
}

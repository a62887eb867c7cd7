package android.webkit;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.internal.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class HtmlComposerView extends WebView implements
        HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener {
    private WebViewClassic mWebViewClassic = null;
    private boolean isInComposingState = false;
    /**
     * Fallback document: an empty body marked contentEditable, declared as UTF-8.
     * getLoadableContent returns it when a file cannot be read or is too long.
     */
    private String defaultLoadString = "<html><head>"
            +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body contentEditable=true></body></html>";
    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    private boolean mShiftKeyIsPressed = false;
    HtmlComposerView mTargetView = null;
    private boolean isSelectionset;

    public class SelectionOffset {
        public int startOffset;
        public int endOffset;

        public SelectionOffset(int stOff, int endOff) {
            this.startOffset = stOff;
            this.endOffset = endOff;
        }
    }

    /**
     * Carries arguments to the WebViewCore thread and a reply back from it. The accessors lock the
     * instance, so they share a monitor with callers that wait on it.
     */
    public class ResultTransport<T, E> {
        private E mResult;
        private T[] mParam;

        /**
         * defResult is what getResult() returns if no reply is set, including after an interrupted
         * wait.
         */
        public ResultTransport(T[] param, E defResult) {
            mResult = defResult;
            mParam = param;
        }

        public synchronized T[] getParams() {
            return mParam;
        }

        public synchronized void setResult(E result) {
            mResult = result;
        }

        public synchronized E getResult() {
            return mResult;
        }
    }

    // enables debug logging
    public boolean DEBUG = false;

    private int mAdd;
    private int mRemove;

    /**
     * add and remove are stored only while accessibility is enabled. Otherwise no event is sent
     * and the previous values remain.
     */
    public void textToSpeech(int add, int remove) {
        if (AccessibilityManager.getInstance(getContext()).isEnabled()) {
            mAdd = add;
            mRemove = remove;
            if (DEBUG)
                Log.d("HtmlComposerView", "sendAccessbilityEvent [ " + AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED + "]");
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
        }
    }

    private HtmlComposerInputConnection mHtmlComposerInputConnection;

    public void undoRedoStateReset() {
        // A zero native class means this view has been destroyed, so the message is dropped.
        if (mWebViewClassic.getNativeClass() != 0) { // if we are destroyed we
            // don't do any action.
            if (getSettings().getEditableSupport()) {
                if(mWebViewClassic.getWebViewCore() != null) {
                    mWebViewClassic.getWebViewCore().sendMessage(529);
                }
            }
        }
    }

    public void updateIMSelectionToEditor(int curSelStart, int curSelEnd) {
        if (mWebViewClassic.getNativeClass() != 0) { // if we are destroyed we
            // don't do any action.
            if (getSettings().getEditableSupport()) {
                if(mWebViewClassic.getWebViewCore() != null) {
                    mWebViewClassic.getWebViewCore().sendMessage(538, curSelStart, curSelEnd);
                }
            }
        }
    }

    public RichTextFormatChangedListener mRichTextFormatChangedListener;

    /**
     * The checks run in order. A clear request or a selected image reports 0 even while composing.
     * Composing reports 1. Everything else reports 2.
     */
    public void UpdateRichTextToolbar(boolean isClear) {
        if (mRichTextFormatChangedListener != null) {
            if (isClear == true || isImageSelected == true ){
                mRichTextFormatChangedListener.onChanged(0);
            } else if (isInComposingState) {
                mRichTextFormatChangedListener.onChanged(1);
            } else {
                mRichTextFormatChangedListener.onChanged(2);
            }

        }
    }

    /**
     * False for empty content.
     */
    private boolean canSelectAll() {
        return length() != 0;
    }

    HtmlComposerNotificationToApp mNotificationCallback;
    private float mZoomFactor;

    private void clearCursorOrRangeSelection() {
        if (mWebViewClassic.getNativeClass() != 0) { // if we are destroyed we
            // don't do any action.
            if (getSettings().getEditableSupport()) {
                // Reset before the core check, so the flag is cleared even when no message can be
                // sent.
                isSelectionset = false;
                WebViewCore mCore = mWebViewClassic.getWebViewCore();
                if (mCore != null) {
                    mCore.sendMessage(523);
                }
            }
        }
    }

    /**
     * Returns false on a missing file or any I/O error. An existing destination is truncated and
     * overwritten.
     */
    private boolean copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            FileInputStream inStream;
            FileOutputStream fs;

            inStream = new FileInputStream(oldPath);
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[2048];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }

            if (inStream != null) {
                inStream.close();
            }

            if (fs != null) {
                fs.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean isImageSelected = false;

    private boolean mSelectionHandlerIsShown;

    private void displaySoftKeyboardForHtmlComposer() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown only when isAccessoryKeyboardState() returns 0.
        boolean isActive = (imm.isAccessoryKeyboardState() == 0);

        if (isActive) {
            imm.showSoftInput(this, 0);
        }
    }

    public void dropTheDraggedText(int x, int y) {
        if (mWebViewClassic.getNativeClass() != 0) { // if we are destroyed we
            // don't do any action.
            if (getSettings().getEditableSupport()) {
                Log.d("HtmlComposerView", "dropTheDraggedText");
                WebViewCore mCore = mWebViewClassic.getWebViewCore();
                if (mCore != null) {
                    mCore.sendMessage(557, x, y);
                }
            }
        }
    }

    /**
     * Returns the file's text joined line by line. readLine() drops the line terminators, so no
     * newlines survive. Any exception, or text longer than isInsertionAllowed accepts, yields
     * defaultLoadString instead.
     */
    private String getLoadableContent(String filename) {
        String data = "";
        StringBuilder bufer = new StringBuilder();
        try {
            FileInputStream fstream = new FileInputStream(filename);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine = "";
            while ((strLine = br.readLine()) != null) {
                bufer.append(strLine);
            }
            data = bufer.toString();

            fstream.close();
            in.close();
            br.close();
            if (isInsertionAllowed(data.length()) == false) {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast
                        .makeText(
                                mContext,
                                mContext.getString(R.string.operation_not_allowed) + " : "
                                        + mContext.getString(R.string.exceeded_maxlength), 0).show();
                return defaultLoadString; // load empty content
            }
        } catch (Exception ep) {
            System.out.println(" HtmlComposerView " + ep.getMessage());
            return defaultLoadString; // load empty content
        }
        return data;
    }

    /**
     * Returns 0, 90, 180 or 270. MediaStore content URIs read the ORIENTATION column. File URIs
     * read the EXIF tag, where only the three pure rotations are mapped and flipped orientations
     * stay 0. Any other scheme, a null uri or a failed lookup also gives 0.
     */
    private int getDegreeOfRotatedImage(Uri uri) {
        int rotate = 0;

        if (uri != null) {
            String authority = uri.getAuthority();
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                    && (authority != null && authority.startsWith(MediaStore.AUTHORITY))) {
                Cursor cursor = null;
                try {
                    cursor = mContext.getContentResolver().query(uri, null, null, null, null);
                    if (null != cursor && cursor.moveToFirst()) {
                        rotate = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION));
                    }
                } catch (Exception e) {
                    // leave the rotation at 0
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                ExifInterface exifInterface;
                try {
                    exifInterface = new ExifInterface(uri.getPath());
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        rotate = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        rotate = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        rotate = 270;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return rotate;
    }

    /**
     * Blocks the calling thread until the core replies. Returns null if the view is destroyed,
     * editing is unsupported, no core exists, or the wait is interrupted before a result is set.
     */
    private String getSelectedImageUri() {
        if (mWebViewClassic.getNativeClass() != 0) { // if we are destroyed we
            // don't do any action.
            if (getSettings().getEditableSupport()) {
                ResultTransport<Object, String> res = new ResultTransport<Object, String>(
                        null, null);
                // res is locked before sendMessage and stays locked until wait() releases it. A
                // responder that must lock res to reply therefore cannot finish before this thread
                // is waiting.
                synchronized (res) {
                    WebViewCore mCore = mWebViewClassic.getWebViewCore();
                    if (mCore == null) {
                        return null;
                    }
                    mCore.sendMessage(553, res);
                    try {
                        res.wait();
                    } catch (InterruptedException e) {
                        Log.e("HtmlComposerView",
                                "Caught exception while waiting for overrideUrl");
                        Log.e("HtmlComposerView", Log.getStackTraceString(e));
                    }
                    return res.getResult();
                }
            }
        }

        return null;
    }

    /**
     * Only sends the message. Unlike the Rect overloads, it leaves mImageCopyInfo and
     * isImageSelected unchanged.
     */
    private void getSelectionOffsetImage() {
        if (getSettings().getEditableSupport()) {
            WebViewCore mCore = mWebViewClassic.getWebViewCore();
            if (mCore != null) {
                mCore.sendMessage(541);
            }
        }
    }

    private void getSelectionOffsetImage(Rect rect) {
        if (mWebViewClassic.getSettings().getEditableSupport()) {
            mWebViewClassic.mImageCopyInfo = mWebViewClassic.getWebViewCore().new ImageSelectionCopiedData();
            mWebViewClassic.mImageCopyInfo.mGranularity = 8;
            mWebViewClassic.mImageCopyInfo.imageRect = rect;
            // Set before the message is sent, so UpdateRichTextToolbar already reports 0 while the
            // core handles it.
            isImageSelected = true;
            WebViewCore mCore = mWebViewClassic.getWebViewCore();
            if (mCore != null) {
                mCore.sendMessage(541);
            }
        }
    }

    private void getSelectionOffsetImage(Rect rect, Path imageoutLinePath,
            Path imagehandlesPath) {
        if (mWebViewClassic.getSettings().getEditableSupport()) {
            mWebViewClassic.mImageCopyInfo = mWebViewClassic.getWebViewCore().new ImageSelectionCopiedData();
            mWebViewClassic.mImageCopyInfo.mGranularity = 8;
            mWebViewClassic.mImageCopyInfo.imageRect = rect;
            isImageSelected = true;
            mWebViewClassic.mImageCopyInfo.outLinePath = imageoutLinePath;
            mWebViewClassic.mImageCopyInfo.handlesPath = imagehandlesPath;
            WebViewCore mCore = mWebViewClassic.getWebViewCore();
            if (mCore != null) {
                mCore.sendMessage(541);
            }
        }
    }

    private HtmlComposerView getTargetView() {
        return mTargetView;
    }

    /**
     * With shift held, the selection is extended and the handles are hidden. For selection type 1,
     * the input connection takes the new offsets, and composing is cleared with -1 before the IME
     * is updated. Without shift, the caret moves and the IME restarts.
     */
    private void handleNavKeys(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mShiftKeyIsPressed) {
                    mSelectionHandlerIsShown = false;
                    execEditorCommand("MoveUpAndModifySelection", null);
                    int selectionType = selectedType();
                    if (1 == selectionType) {
                        // mTargetView must be set here, since it is dereferenced for a type 1
                        // selection.
                        HtmlComposerView.SelectionOffset selctionOffset = mTargetView.getSelectionOffset();
                        mHtmlComposerInputConnection.curSelStart = selctionOffset.startOffset;
                        mHtmlComposerInputConnection.curSelEnd = selctionOffset.endOffset;
                        mHtmlComposerInputConnection.composingStart = -1;
                        mHtmlComposerInputConnection.composingEnd = -1;
                        mHtmlComposerInputConnection.updateInputMethodSelection();
                    } else if (selectionType == 0) {
                        mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                    }
                } else {
                    execEditorCommand("MoveUp", null);
                    restartIMEByHtmlComposerView();
                    mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mShiftKeyIsPressed) {
                    mSelectionHandlerIsShown = false;
                    execEditorCommand("MoveDownAndModifySelection", null);
                    int selectionType = selectedType();
                    if (1 == selectionType) {
                        HtmlComposerView.SelectionOffset selctionOffset = mTargetView.getSelectionOffset();
                        mHtmlComposerInputConnection.curSelStart = selctionOffset.startOffset;
                        mHtmlComposerInputConnection.curSelEnd = selctionOffset.endOffset;
                        mHtmlComposerInputConnection.composingStart = -1;
                        mHtmlComposerInputConnection.composingEnd = -1;
                        mHtmlComposerInputConnection.updateInputMethodSelection();
                    } else if (selectionType == 0) {
                        mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                    }
                } else {
                    execEditorCommand("MoveDown", null);
                    restartIMEByHtmlComposerView();
                    mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mShiftKeyIsPressed) {
                    mSelectionHandlerIsShown = false;
                    execEditorCommand("MoveLeftAndModifySelection", null);
                    int selectionType = selectedType();
                    if (1 == selectionType) {
                        HtmlComposerView.SelectionOffset selctionOffset = mTargetView.getSelectionOffset();
                        mHtmlComposerInputConnection.curSelStart = selctionOffset.startOffset;
                        mHtmlComposerInputConnection.curSelEnd = selctionOffset.endOffset;
                        mHtmlComposerInputConnection.composingStart = -1;
                        mHtmlComposerInputConnection.composingEnd = -1;
                        mHtmlComposerInputConnection.updateInputMethodSelection();
                    } else if (selectionType == 0) {
                        mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                    }
                } else {
                    execEditorCommand("MoveLeft", null);
                    restartIMEByHtmlComposerView();
                    mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mShiftKeyIsPressed) {
                    mSelectionHandlerIsShown = false;
                    execEditorCommand("MoveRightAndModifySelection", null);
                    int selectionType = selectedType();
                    if (1 == selectionType) {
                        HtmlComposerView.SelectionOffset selctionOffset = mTargetView.getSelectionOffset();
                        mHtmlComposerInputConnection.curSelStart = selctionOffset.startOffset;
                        mHtmlComposerInputConnection.curSelEnd = selctionOffset.endOffset;
                        mHtmlComposerInputConnection.composingStart = -1;
                        mHtmlComposerInputConnection.composingEnd = -1;
                        mHtmlComposerInputConnection.updateInputMethodSelection();
                    } else if (selectionType == 0) {
                        mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                    }
                } else {
                    execEditorCommand("MoveRight", null);
                    restartIMEByHtmlComposerView();
                    mHtmlComposerInputConnection.updateInputMethodSelectionWithAbsolute();
                }
                break;
        }
        // These run for every keyCode passed in, including ones not handled by the switch.
        textChangedForWatcher(keyCode);
        drawSelectionControl(false);
        UpdateRichTextToolbar(false);
    }

    private void hideSoftKeyboardForHtmlComposer() {
        // peekInstance() can return null before any InputMethodManager exists.
        InputMethodManager imm = InputMethodManager.peekInstance();
        if (imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void imageCopy(String src) {
        // A null source or a missing core makes this a no-op.
        if (null == src || mWebViewClassic.getWebViewCore() == null) {
            return;
        }
        mWebViewClassic.getWebViewCore().sendMessage(
                516, src);

        return;
    }

    private void insertImageContent(String htmlFragment) {
        WebViewCore mCore = mWebViewClassic.getWebViewCore();
        if (mCore != null) {
            mCore.sendMessage(544, htmlFragment);
        }
    }

    /**
     * Copies the image to a clone path and inserts it sized to fit the screen. Returns false on an
     * unsupported scheme, an unresolved path, a failed decode or copy, or out of memory. An empty
     * content query throws IllegalArgumentException to the caller.
     */
    private boolean insertImageWithResizing(String htmlFragment) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        if (DEBUG)
            Log.d("HtmlComposerView", "####################### htmlFragment :"
                    + htmlFragment);

        Uri uri = Uri.parse(htmlFragment);
        String filePath = null;

        int degree = getDegreeOfRotatedImage(uri);

        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // picasa and sns content is not resolved to a file path
            if (!uri.toString().contains("picasa")
                    && !uri.toString().contains("sns")) {
                Cursor cursor = mContext.getContentResolver().query(uri, null,
                        null, null, null);
                if (cursor == null) {
                    throw new IllegalArgumentException("Query on " + uri
                            + "return null.");
                }
                try {

                    if (cursor.moveToFirst() != true) {
                        throw new IllegalArgumentException("Query on " + uri
                                + "return 0");
                    } else {
                        filePath = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    }
                } finally {
                    cursor.close();
                }
                if (DEBUG)
                    Log.d("HtmlComposerView", "insertImage file_scheme: conten, filePath : "
                            + filePath);

            }

        } else {
            if (DEBUG)
                Log.d("HtmlComposerView", "Uri is not either file or content scheme");
            return false;
        }

        if (null == filePath)
            return false;

        if (DEBUG)
            Log.d("HtmlComposerView", "####################### absoluteFilePath :"
                    + filePath);

        String dstFilePath = getWebClipboard().getCloneFilePath(filePath);
        File mFile = new File(dstFilePath);

        File originalFile = new File(filePath);

        // Files of 1 MiB or more, that is 1048576 bytes, are decoded at 1/4 width and 1/4 height.
        // For example, 4000x3000 decodes to about 1000x750.
        if (1024 * 1024 <= originalFile.length()) {
            options.inSampleSize = 4;
            Log.d("HtmlComposerView",
                    "####################### originalFile.length() : "
                            + originalFile.length());
        }

        Bitmap temp;
        try {
            temp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            if (mNotificationCallback != null) {
                // out of memory
                mNotificationCallback
                    .onNotification(
                          1,
                          null,
                          null);
            }
            return false;
        }

        if (temp != null) {

            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(degree, temp.getWidth() / 2f,
                        temp.getHeight() / 2f);

                try{
                    temp = Bitmap
                        .createBitmap(temp, 0, 0, temp.getWidth(),
                                temp.getHeight(), matrix, true);
                }catch (OutOfMemoryError e) {
                    if (mNotificationCallback != null) {
                        // out of memory
                        mNotificationCallback
                            .onNotification(
                                  1,
                                  null,
                                  null);
                    }
                    return false;
                }
                if (null == temp) {
                    return false;
                }

                // A 90 or 270 degree turn swaps the bitmap's sides, so the recorded size is
                // swapped to match. 180 keeps it.
                if (degree != 0
                        && (degree != 180)) { // swap width and height
                    int temp_value = options.outWidth;
                    options.outWidth = options.outHeight;
                    options.outHeight = temp_value;
                }
            }

            Log.d("HtmlComposerView",
                    "####################### htmlFragment : "
                            + String.valueOf(options.outHeight) + " "
                            + String.valueOf(options.outWidth));

            // A zero width would otherwise divide by zero in the height calculation.
            if (options.outWidth != 0) {

                int originWidth = options.outWidth;
                int originHeight = options.outHeight;

                // Fits the shorter screen side, minus horizontal padding, and keeps the aspect
                // ratio. For example, a 720x1280 screen with padding 16 and 16 gives a width of
                // 688. An image of 1000x750 then gets a height of 688*750/1000 = 516.
                int width = mScreenWidth <= mScreenHeight ? mScreenWidth
                        : mScreenHeight;

                width = width - getPaddingLeft() - getPaddingRight();

                int height = width * originHeight / originWidth;

                // Only large files are written from the decoded, possibly rotated bitmap. Smaller
                // files are copied byte for byte, so their rotation is not applied here.
                if (1024 * 1024 <= originalFile.length()) {
                    Log.d("HtmlComposerView",
                            "####################### htmlFragment : Big Data");

                    if (temp != null) {
                        try {
                            FileOutputStream out = new FileOutputStream(
                                    dstFilePath);

                            // Chooses the format from the clone's name. .jpg and .jpeg use JPEG at
                            // quality 100. Any "png" after the first character uses PNG. Anything
                            // else copies the original file instead of the sampled bitmap.
                            if (dstFilePath.toLowerCase().lastIndexOf(
                                    ".jpg") > 0
                                    || dstFilePath.toLowerCase()
                                            .lastIndexOf(".jpeg") > 0) {
                                Log.d("HtmlComposerView",
                                        "####################### htmlFragment : Bitmap.CompressFormat.JPEG");
                                temp
                                        .compress(
                                                Bitmap.CompressFormat.JPEG,
                                                100, out);
                                out.flush();
                                out.close();
                            } else if (dstFilePath.toLowerCase()
                                    .lastIndexOf("png") > 0) {
                                Log.d("HtmlComposerView",
                                        "####################### htmlFragment : Bitmap.CompressFormat.PNG");
                                temp
                                        .compress(Bitmap.CompressFormat.PNG,
                                                100, out);
                                out.flush();
                                out.close();
                            } else {
                                if (true != copyFile(filePath,
                                        dstFilePath)) {
                                    Log.d("HtmlComposerView",
                                            "####################### onPaste : copyFile Fail !!!");
                                    return false;
                                }
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            return false;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                } else { // originalFile.length() < 1024 * 1024
                    if (true != copyFile(filePath, dstFilePath)) {
                        Log.d("HtmlComposerView",
                                "####################### onPaste : copyFile Fail !!!");
                        return false;
                    }
                }

                htmlFragment = Uri.fromFile(mFile).toString();

                if (htmlFragment != null) {
                    if (DEBUG) {
                        Log.d("HtmlComposerView",
                                "####################### htmlFragment : "
                                        + htmlFragment);
                    }
                    if (width != 0) {
                        // Images narrower than the fitted width are inserted at their own size,
                        // never enlarged.
                        if (width > originWidth) {
                            width = originWidth;
                            height = originHeight;
                        }
                        // True for any positive zoom. Sizes are divided by zoom/100 so they show
                        // at the fitted size once zoomed. For example, at zoom 150, 688x516
                        // becomes 458x344.
                        if (0 < (mZoomFactor / 100)) {
                            width = (int) ((100 * width) / mZoomFactor);
                            height = (int) ((100 * height) / mZoomFactor);
                        }
                        // insert content
                        return insertImage(htmlFragment, width, height);
                    } else {
                        // insert content
                        return insertImage(htmlFragment);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Blocks until the core replies. Returns -1 when destroyed or editing is unsupported, and 0
     * when there is no core. Otherwise it returns the core's answer, or 0 if the wait is
     * interrupted first.
     */
    private int isCursorAtBoundary(int x, int y) {
    if (mWebViewClassic.getNativeClass() != 0) { // if we are destroyed we
        // don't do any action.
            if (getSettings().getEditableSupport()) {
                ResultTransport<Object, Integer> res = new ResultTransport<Object, Integer>(
                    null, 0);
                synchronized (res) {
                    WebViewCore mCore = mWebViewClassic.getWebViewCore();
                    if (mCore == null) {
                        return 0;
                    }
                    mCore.sendMessage(556, x, y, res);
                    try {
                        res.wait();
                    } catch (InterruptedException e) {
                        Log.e("HtmlComposerView", "Caught exception while waiting");
                        Log.e("HtmlComposerView", Log.getStackTraceString(e));
                    }
                    return res.getResult();
                }
            }
        }
        return -1;
    }

}

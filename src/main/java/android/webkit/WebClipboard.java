/*
 * Wraps an extended system clipboard service for a web editor, turning clipboard items into HTML
 * to insert and sending copied HTML out by broadcast. Reads go through hasData, getText, getHTML
 * or getHTMLForCheckingSize, which switch on the item's format id and build escaped text,
 * cleaned-up HTML, or an img tag for a bitmap. Pastes picked in the clipboard UI come back through
 * a Binder callback, are posted to the Handler created in the constructor, and reach the
 * registered listener. Images are copied into one scratch directory before being referenced, so
 * deleteTempDirectory clears every copy. The view width and zoom factor setters must run before an
 * image paste for its width and height to be scaled.
 */
package android.webkit;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.IClipboardDataPasteEvent;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataBitmap;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataText;
import android.sec.enterprise.EnterpriseDeviceManager;
import android.sec.enterprise.RestrictionPolicy;
import android.util.Log;
import android.widget.Toast;

import com.privenex.polarisviewer5.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds one Handler, one paste callback and the image-scaling settings, all shared by the read and
 * paste paths below.
 */
public class WebClipboard {
    /**
     * When true, the methods below also print paths, URLs and clipboard contents.
     */
    public boolean DEBUG = false;

    /**
     * Message id handled by mHandler; it triggers the native pasteboard setup.
     */
    static final int INIT = 1;

    private ClipboardExManager mClipboardEx;
    private Context mContext;
    private Handler mHandler;
    /**
     * Passed to the clipboard service by launchClipboardUI and updateClipboardUI so the UI can
     * report which item the user picked.
     */
    protected IClipboardDataPasteEventImpl mPasteEvent = null;
    /**
     * Receives the result of pasteClipBoardData; it is called without a null check, so it must be
     * set before the clipboard UI is launched.
     */
    OnPasteFromSelectionUIListener mPasteListener = null;

    /**
     * Target width for pasted images; 0 makes makeHtmlFragmentForInsertedImage emit an img tag
     * with no width or height.
     */
    private int mViewWidth = 0;
    /**
     * Zoom as a percentage; 0 or less skips the zoom correction in
     * makeHtmlFragmentForInsertedImage.
     */
    private float mZoomFactor = 0.0f;

    /**
     * Optional regexes stripped from HTML in setHTML; null or empty means HTML is sent unchanged.
     */
    private Pattern[] mSelectionRemovalPatterns = null;

    /**
     * Scratch directory for every cloned or re-encoded image; getCloneFilePath and the bitmap
     * saver create it on demand.
     */
    static final String tempDirectory = "/sdcard/EmailTempImage/";

    /**
     * The Handler is built here with no explicit Looper, so it binds to the constructing thread's
     * Looper; construct on a thread that has one, since native init and pastes run there.
     */
    public WebClipboard(Context context) {
        mClipboardEx = (ClipboardExManager) ClipboardExManager.getSystemService(context, "clipboardEx");
        Log.i("webclipboard", "clipservice: "+mClipboardEx);
        mContext = context;
        mPasteEvent = new IClipboardDataPasteEventImpl();
        createHandler();
    }

    /**
     * Native setup runs asynchronously on the Handler thread, not inside this call.
     */
    public void initWebClipboard() {
        mHandler.sendMessage(mHandler.obtainMessage(INIT));
    }

    /**
     * Synchronized and guarded by the null check, so repeated calls keep the first Handler instead
     * of replacing it.
     */
    public synchronized void createHandler() {
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case INIT:
                        nativeInitPasteboardJni();
                        break;
                    }
                }
            };
        }
    }

    private native void nativeInitPasteboardJni();


    /**
     * Depth-first: removes files and subdirectories first, because File.delete cannot remove a
     * directory that still has entries; the final delete then removes the emptied path.
     */
    private void deleteDirectory(File path) {
        System.out.println("deleteDirectory "+path.toString());
          if( path.exists() ) {
              File[] files = path.listFiles();
              for(int i=0; i<files.length; i++) {
                 if(files[i].isDirectory()) {
                     deleteDirectory(files[i]);
                 }
                 else {
                     files[i].delete();
                 }
              }
          }
          path.delete();
    }

    /**
     * Removes the scratch directory and every image copied into it by the methods below.
     */
    public void deleteTempDirectory() {
        System.out.println("deleteTempDirectory");
        File HtmlComposerTempDirectory = new File(tempDirectory);
         deleteDirectory(HtmlComposerTempDirectory);
    }

   /**
    * Turns a plain file path into a file-scheme URI string, the form used for image src values and
    * bitmap pastes.
    */
   private String giveFileUrl(String filePath) {
       System.out.println("giveFileUrl ent ");
           String fileURL = null;
           File mFile = new File(filePath);

           fileURL = Uri.fromFile(mFile).toString();
           
       return fileURL;
   }

   /**
    * Copies the file character by character to a fresh clone path and returns that copy's file
    * URI, or null on any IOException.
    */
   private String saveBitampTemporary(String imageFilePath) {
       FileReader in = null;
       FileWriter out = null;
       try{
           System.out.println("saveBitampTemporary String ent ");
          
           if(DEBUG) System.out.println("saveBitmapTemporary imageFilePath: " + imageFilePath);
           
           String tmpFilePath = getCloneFilePath(imageFilePath);
           
           if(DEBUG) System.out.println("saveBitampTemporary String tmpFilePath " + tmpFilePath);
           
           File inputFile = new File(imageFilePath);
           File outputFile = new File(tmpFilePath);
           
           // A stale file at the clone path is removed so the copy starts from an empty file.
           if(outputFile.exists()) {
               outputFile.delete();
           }
           
           in = new FileReader(inputFile);
           out = new FileWriter(outputFile);   
           int c;   
           // Reads until read() returns -1 at end of stream.
           while ((c = in.read()) != -1) {     
               out.write(c);  
           }   
          
           in.close();   
           out.close();
           
           return Uri.fromFile(outputFile).toString() ;
       } catch(IOException e) {
           e.printStackTrace();
           
           return null;
       } finally {
           try {
               if(in != null) in.close();
               if(out != null) out.close();
           } catch(IOException e) {
               e.printStackTrace();
           }
       }
   }
   
   /**
    * Writes the bitmap as a JPEG into the scratch directory and returns its file URI, or null if
    * the output file cannot be opened.
    */
   private String saveBitampTemporary(Bitmap bitmapForSave) {
               System.out.println("saveBitampTemporary ent ");
               FileOutputStream out = null;
               String filePath = null;
               String fileUrl = null;
               File HtmlComposerTempDirectory = new File(tempDirectory);  
               HtmlComposerTempDirectory.mkdirs();
               
               // The name suffix is drawn from 0 to 499, so names repeat across calls; an existing
               // file with the drawn name is deleted and overwritten.
               int randNumber = (new Random()).nextInt(500);
               
               filePath = tempDirectory + "file_temp_" + randNumber + ".jpg";
               
               if(DEBUG) System.out.println("saveBitampTemporary filePath " + filePath);
               
               File mFile = new File(filePath);
               
               if(mFile.exists()) {
                  mFile.delete(); 
               }
               
               try {
                  out = new FileOutputStream(filePath);
                  // Quality 100 is the highest JPEG setting; the stream is closed only after the
                  // URL is built.
                  bitmapForSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
               } catch (FileNotFoundException e) {
                   e.printStackTrace();
                   return null;
               }
               
               fileUrl = Uri.fromFile(mFile).toString() ;
               
               if(DEBUG) System.out.println("saveBitampTemporary fileUrl " + fileUrl);          
              
               if(out != null) {
                   try{
                   out.close();
                   } catch (IOException e) {
                       e.printStackTrace();
                   }
               }
       
               return fileUrl;
       }
  
   /**
    * Builds a path in the scratch directory from the input's file name; returns null for a null
    * path and creates no file itself.
    */
   public String getCloneFilePath(String filePath) {
       if(DEBUG) System.out.println("getCloneFilePath filePath" + filePath);
       
       String tmpFilePath = null;
       
       if(filePath == null) {
           tmpFilePath = null;
       } else {
           File HtmlComposerTempDirectory = new File(tempDirectory);
           HtmlComposerTempDirectory.mkdirs();
           File inputFile = new File(filePath);
           String fielName = inputFile.getName();
           
           if(fielName != null) {
               // Spaces become underscores, so the name can go into an unquoted src attribute; "My
               // Pic.png" becomes "My_Pic.png".
               fielName = fielName.replace(" ", "_");
           }
           
           // When the source exists a nanoTime prefix is added, so two clones of the same name do
           // not collide, e.g. "123456My_Pic.png"; each call gives a new name.
           if(inputFile.exists()) {
               fielName = System.nanoTime()+fielName;
           }
           tmpFilePath = tempDirectory + fielName;
           
           if(DEBUG) System.out.println("getCloneFilePath String filePath " + tmpFilePath); 
       }
       
       return tmpFilePath;
     }

    /**
     * Replaces any previous listener; only one receives pastes.
     */
    void setPasteListener(OnPasteFromSelectionUIListener pasteListener) {
        mPasteListener = pasteListener;
    }

    /**
     * Check if the clip board have any contents.
     * 
     * @return true if the clip data is not null.
     * 
     */
    public boolean hasData() {
        boolean mHasData = false;
        RestrictionPolicy rp = EnterpriseDeviceManager.getInstance().getRestrictionPolicy();
        // When enterprise policy blocks clipboard sharing, only the platform clipboard's primary
        // clip is checked and the extended service is bypassed.
        if(!rp.isClipboardShareAllowed()) {
            ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            mHasData = clip.hasPrimaryClip();
        } else {
            // formats: 4 = HTML fragment, 2 = text, 3 = bitmap
            mHasData = mClipboardEx.hasData(mContext, 4)
                || mClipboardEx.hasData(mContext, 2)
                || mClipboardEx.hasData(mContext, 3);
        }
        return mHasData;
    }

    /**
     * Check if the clip board UI is showing on the screen or not.
     * 
     * @return true if the clip board UI is showing true otherwise false
     *         return.
     */
    public boolean isShowing() {
        return mClipboardEx.isShowing();
    }

    /**
     * Update Clip Board Data
     * 
     * @param format "TEXT" or "HTML"
     * @param data
     */
    public void setDataToClipboard(String format, String data) {
        System.out.println(" setDataToClipboard "+ format);
        try {
            // Any format other than these two strings is ignored without error.
            if (format.equals("TEXT")) {
                setText(data);
            } else if (format.equals("HTML")) {
                setHTML(data);
            }
        } catch (Exception e) {
            Log.v("ClipboardEx", "setDataToClipboard: Exception"
                    + e.getMessage());
        }
    }

    /**
     * Return the Clip Board
     * 
     * @return charSequence Data
     */
    public String getText() {
        String mText = null;
        ClipboardDataText clipData = null;
        clipData = (ClipboardDataText) mClipboardEx.getData(mContext,
                2);
        // Returns null both when no text item exists and when the item holds no text.
        if (clipData == null || clipData.GetText() == null) {
            return null;
        }
        if (DEBUG) {
            Log.v("ClipboardEx", "getText:" + clipData.GetText());
        }
        mText = clipData.GetText().toString();
        return mText;
    }

    /**
     * Set Clip Board
     * 
     * @param charSeq
     *            data
     */
    public void setText(String charSeq) {
        ClipboardDataText textData = new ClipboardDataText();
        textData.SetText(charSeq);
        mClipboardEx.setData(mContext, textData);
        if (DEBUG) {
            Log.v("ClipboardEx", "setText:" + textData);
        }
    }

    /**
     * Return the Clip Board
     * 
     * @return charSequence Data
     */
    public String getHTML() {
        Log.v("WebClipboard", "getHTML enter");
        String mHTML = null;
        ClipboardDataHTMLFragment clipDataHtml = null;
        ClipboardDataText clipDataText = null;
        ClipboardDataBitmap clipDataBitmap = null;
        // With no item, dataFormat stays -1 and the method falls to the final else, returning an
        // empty string with no toast.
        ClipboardData data = mClipboardEx.getData(mContext,
                1);
        int dataFormat = -1;
        if(data != null) {
            dataFormat = data.GetFomat();            
        }
                
        if(dataFormat == 4) {
            clipDataHtml = (ClipboardDataHTMLFragment)data;
            mHTML = clipDataHtml.GetHTMLFragment().toString();
            // Strips CSS line-height declarations case-insensitively, whether written with ":" or
            // "=", with keyword, unit, percent or decimal values and an optional trailing ";" or
            // space, so pasted text takes the editor's own spacing.
            mHTML = mHTML.replaceAll("(?i)(?:(l|L)(i|I)(n|N)(e|E))(-)(h|H)(e|E)(i|I)(g|G)(h|H)(t|T)[\\s]*[\\=\\:][\\s]*([a-zA-Z]+|[0-9]+([a-zA-Z]+|%)|[0-9]+((.)[0-9]+|))[;\\s]?", "" );
            try{
                // Runs only when the fragment starts with "<p" and has exactly one "/p>"; that
                // single paragraph is turned into a span so the paste stays inline instead of
                // starting a new block.
                if(mHTML.indexOf("<p") == 0 && mHTML.lastIndexOf("/p>") > 0 && mHTML.indexOf("/p>") == mHTML.lastIndexOf("/p>")) {
                   mHTML = mHTML.replaceFirst("<p", "<span");
                   StringBuilder b = new StringBuilder(mHTML);
                   b.replace(mHTML.lastIndexOf("/p>"), mHTML.lastIndexOf("/p>") + 3, "/span>");
                   mHTML = b.toString(); 
                }
                
                // A leading div is also turned into a span: the first "<div" and the last "/div>"
                // are rewritten, and inner divs stay as they are.
                if(mHTML.indexOf("<div") == 0 && mHTML.lastIndexOf("/div>") > 0) {
                    mHTML = mHTML.replaceFirst("<div", "<span");
                    StringBuilder b = new StringBuilder(mHTML);
                    b.replace(mHTML.lastIndexOf("/div>"), mHTML.lastIndexOf("/div>") + 5, "/span>");
                    mHTML = b.toString(); 
                 }
            } catch(OutOfMemoryError e) {
                e.printStackTrace();
                
                return "";
            }
        } else if(dataFormat == 2) {
            Log.v("WebClipboard", "getHTML FORMAT_TEXT_ID");
            
            clipDataText = (ClipboardDataText)data;
            String data_str = clipDataText.GetText() != null ? clipDataText.GetText().toString() : null;
            
            if(data_str != null) {
                // Plain text is escaped for display as HTML; a null text becomes an empty string,
                // not null.
                mHTML = HtmlComposerViewUtils.escapeCharacterToDisplay(data_str);
            } else {
                mHTML = "";
            }
            if(DEBUG) Log.v("WebClipboard", "getHTML FORMAT_TEXT_ID" + mHTML);
        } else if(dataFormat == 3) {
            System.out.println("pasteClipBoardData FORMAT_BITMAP_ID ");
            clipDataBitmap = (ClipboardDataBitmap)data;
            String fileUrl = giveFileUrl(clipDataBitmap.GetBitmapPath());
            
            if(DEBUG) System.out.println("pasteClipBoardData fileUrl " + fileUrl);
        
            String paste = fileUrl;
            
            if(DEBUG) System.out.println("pasteClipBoardData paste fileUrl " + paste);
            
            // The bitmap's file is cloned into the scratch directory and wrapped in a sized img
            // tag; an empty string comes back if decoding or copying fails.
            mHTML = makeHtmlFragmentForInsertedImage(paste);
   
        } else {
            // Unknown formats return an empty string without showing the toast.
            return "";
        }
        if (DEBUG) {
            Log.v("ClipboardEx", "getHTML:" + mHTML);
        }
        // Shown for every successful format branch, including a bitmap whose fragment came back
        // empty.
        Toast.makeText(mContext, R.string.tw_clipboard_pasted_from_clipboard,
                Toast.LENGTH_SHORT).show();
        return mHTML;
    }
    
    /**
     * Like getHTML without the line-height and p/div rewriting and without the toast, so the raw
     * size of the paste can be measured.
     */
    public String getHTMLForCheckingSize() {
        String mHTML = null;
        ClipboardDataHTMLFragment clipDataHtml = null;
        ClipboardDataText clipDataText = null;
        ClipboardDataBitmap clipDataBitmap = null;
        ClipboardData data = mClipboardEx.getData(mContext,
                1);
        int dataFormat = -1;
        if(data != null) {
            dataFormat = data.GetFomat();            
        }
        
        if(dataFormat == 4) {
            clipDataHtml = (ClipboardDataHTMLFragment)data;
            mHTML = clipDataHtml.GetHTMLFragment().toString();     
        } else if(dataFormat == 2) {
            Log.v("WebClipboard", "getHTMLForCheckingSize FORMAT_TEXT_ID");
            
            clipDataText = (ClipboardDataText)data;
            String data_str = clipDataText.GetText().toString();
            
            if(data_str != null) {
                mHTML = HtmlComposerViewUtils.escapeCharacterToDisplay(data_str);
            } else {
                mHTML = "";
            }
            if(DEBUG) Log.v("WebClipboard", "getHTMLForCheckingSize FORMAT_TEXT_ID" + mHTML);
        } else if(dataFormat == 3) {              
            System.out.println("getHTML bitmap ");
            
            clipDataBitmap = (ClipboardDataBitmap)data;
            
            // Only a clone path is computed; no file is copied, and the path may differ from the
            // one a later getHTML picks.
            String filePath = getCloneFilePath(clipDataBitmap.GetBitmapPath());
            File mFile = new File(filePath);
            
            String fileUrl = null;
            fileUrl = Uri.fromFile(mFile).toString();
            
            // The img tag has no width or height, unlike the one makeHtmlFragmentForInsertedImage
            // builds.
            mHTML = "<img src="+ fileUrl + " />"; 

            if(DEBUG) System.out.println("getHTML bitmap = " + mHTML);
        } else {
            return "";
        }
        if (DEBUG) {
            Log.v("ClipboardEx", "getHTML:" + mHTML);
        }
        
        return mHTML;
    }


    /**
     * Set Clip Board
     * 
     * @param charSeq
     *            data
     */
    public void setHTML(String charSeq) {
        
        if (DEBUG) {
            Log.v("WebClipboard", "setHTML:" + charSeq);
        }
        
        // Read once into a local, so a concurrent setSelectionRemovalPatterns cannot change the
        // array mid-loop.
        Pattern [] fixPatterns = mSelectionRemovalPatterns;

        if (charSeq != null && fixPatterns != null && fixPatterns.length > 0) {
          // Patterns apply in array order, each to the output of the previous one, so earlier
          // removals can change what later patterns match.
          for (Pattern fixPattern : fixPatterns) {
            Matcher m = fixPattern.matcher(charSeq);
            charSeq = m.replaceAll("");
          }
        }

        // HTML is not written to mClipboardEx; it goes by broadcast, with the HTML itself in the
        // extra named "htmlPath".
        Intent intent = new Intent("com.samsung.clipboardsaveservice.CLIPBOARD_COPY_HTML_RECEIVER");
        // Lets receivers in applications that are in the stopped state also get the broadcast.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("htmlPath", charSeq);
        
        // set flag to indicate whether dark theme is enabled
        intent.putExtra("darkTheme", false);
        mContext.sendBroadcast(intent);
    }

    /**
     * Dismiss Clip Board UI.
     */
    public void dismissClipboardUI() {
        // Closes the clipboard dialog opened by launchClipboardUI.
        mClipboardEx.dismissUIDataDialog();
    }

    /**
     * Opens the clipboard UI for format 4; the picked item comes back through mPasteEvent.
     */
    public void launchClipboardUI() {
        mClipboardEx.getData(mContext, 4, mPasteEvent);
    }

    /**
     * Update data in to Clip Board UI.
     */
    public void updateClipboardUI() {
        // Refreshes an open clipboard UI with the same callback object.
        mClipboardEx.updateData(4, mPasteEvent);
    }

    /**
     * Adapts the Binder callback to this class: the service calls the stub, which forwards to
     * onClipboardDataPaste here.
     */
    class IClipboardDataPasteEventImpl implements IClipboardDataPasteEvent {

        /**
         * The stub is what asBinder hands to the service, so service calls arrive on a Binder
         * thread.
         */
        private final IClipboardDataPasteEvent.Stub mBinder = new IClipboardDataPasteEvent.Stub() {
            @Override
            public void onClipboardDataPaste(ClipboardData data) {
                System.out.println(" IClipboardDataPasteEvent onClipboardDataPaste");
                IClipboardDataPasteEventImpl.this.onClipboardDataPaste(data);
            }
        };

        @Override
        public void onClipboardDataPaste(ClipboardData data) {
            System.out.println("onClipboardDataPaste");
            final ClipboardData dataInner = data;
            // Posting moves the paste onto mHandler's thread, so the listener runs on the thread
            // that built this object, not on the Binder thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    pasteClipBoardData(dataInner);
                }
            });
            
        }

        @Override
        public IBinder asBinder() {
            return mBinder;
        }
    };

    /**
     * Receives the pasted string and the format id, so HTML, escaped text and a bitmap file URL
     * can be told apart.
     */
    public interface OnPasteFromSelectionUIListener {
        void onPaste(String data, int dataFormat);
    }

    /**
     * Maps a picked item to a string by format and passes it to the listener; for any other format
     * nothing is sent.
     */
    private void pasteClipBoardData(ClipboardData data) {
        System.out.println("pasteClipBoardData");
        String paste = null;
        int dataFormat = data.GetFomat();
        ClipboardDataText clipDataText = null;
        ClipboardDataHTMLFragment clipDataHtml = null;
        ClipboardDataBitmap clipDataBitmap = null;
        if(dataFormat == 4) {
            clipDataHtml = (ClipboardDataHTMLFragment)data;
            paste = clipDataHtml.GetHTMLFragment().toString();
        } else if(dataFormat == 2) {
            Log.v("WebClipboard", "pasteClipBoardData FORMAT_TEXT_ID");
            
            clipDataText = (ClipboardDataText)data;
            String data_str = clipDataText.GetText().toString();
            
            if(data_str != null) {
                // Text is escaped exactly as in getHTML, so both paste paths insert the same
                // markup for the same text.
                paste = HtmlComposerViewUtils.escapeCharacterToDisplay(data_str);
            } else {
                paste = null;
            }
            if(DEBUG) Log.v("WebClipboard", "pasteClipBoardData FORMAT_TEXT_ID" + paste);
        } else if(dataFormat == 3) {
            System.out.println("pasteClipBoardData FORMAT_BITMAP_ID ");
            clipDataBitmap = (ClipboardDataBitmap)data;
            String fileUrl = giveFileUrl(clipDataBitmap.GetBitmapPath());
            
            if(DEBUG) System.out.println("pasteClipBoardData fileUrl " + fileUrl);
        
            // A bitmap is passed on as a file URI, not an img tag; the listener must build the
            // markup.
            paste = fileUrl;
            
            if(DEBUG) System.out.println("pasteClipBoardData paste fileUrl " + paste);
        }

        // A null result, from an unknown format, never reaches the listener.
        if (paste != null) {
            if(DEBUG) System.out.println("pasteClipBoardData paste not NULL" + paste);
            mPasteListener.onPaste(paste, dataFormat);
        }
    }
    
    /**
     * Copies the image named by a file URI into the scratch directory and returns an img tag for
     * the copy, or an empty string if any step fails.
     */
    private String makeHtmlFragmentForInsertedImage(String htmlFragment) {
        String mhtmlFragment = "";
        Log.v("WebClipboard", "makeHtmlFragmentForInsertedImage");
        
        if(htmlFragment == null) {
            Log.v("WebClipboard", "makeHtmlFragmentForInsertedImage htmlFragment == null");
            return mhtmlFragment;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();

        // The URI string is parsed back into a filesystem path for decoding and copying.
        Uri imageUri = Uri.parse(htmlFragment);
        String absoluteFilePath = imageUri.getPath();

        // The destination keeps the source's base name, so its extension picks the re-encode
        // format below.
        String dstFilePath = getCloneFilePath(absoluteFilePath);
        File mFile = new File(dstFilePath);
        File originalFile = new File(absoluteFilePath);

        if( 1048576 <= originalFile.length() )
        {
            Log.v("WebClipboard", "####################### originalFile.length() : " + originalFile.length());
        }

        Bitmap src = null;

        try
        {
            // Decoding also fills options.outWidth and outHeight, read below as the original size;
            // memory exhaustion returns an empty fragment.
            src = BitmapFactory.decodeFile(absoluteFilePath, options);
        }
        catch (OutOfMemoryError e)
        {
            return mhtmlFragment; 
        }
        Log.v("WebClipboard", "####################### htmlFragment : " + String.valueOf(options.outHeight) + " " + String.valueOf(options.outWidth));

        int originWidth = options.outWidth;
        int originHeight = options.outHeight;
        int newWidth = mViewWidth;
        // Height keeps the aspect ratio for the view width: 1200x800 at width 600 gives
        // 800*600/1200 = 400.
        int newHeight = originHeight * newWidth / originWidth;

        // Files of 1048576 bytes or more are decoded and re-encoded; smaller ones are copied byte
        // for byte in the else branch.
        if( 1048576 <= originalFile.length() ){
            Log.v("WebClipboard", "####################### htmlFragment : Big Data");  
            if (src != null)
            {
                FileOutputStream outStream = null;
                try
                {
                    outStream = new FileOutputStream(dstFilePath);
                    // lastIndexOf greater than 0 means the extension text appears after the first
                    // character, e.g. "/a/b.jpg".
                    if( 0 < dstFilePath.toLowerCase().lastIndexOf(".jpg")  // jpg image
                     || 0 < dstFilePath.toLowerCase().lastIndexOf(".jpeg") ) // jpeg image
                    {               
                        Log.v("WebClipboard", "####################### htmlFragment : Bitmap.CompressFormat.JPEG");
                        src.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                        outStream.flush();
                        outStream.close();               
                    }
                    else if(0 < dstFilePath.toLowerCase().lastIndexOf("png")) // png image
                    {
                        // Any name containing "png" after its first character takes this branch
                        // and is re-encoded as PNG.
                        Log.v("WebClipboard", "####################### htmlFragment : Bitmap.CompressFormat.PNG");
                        src.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.flush();
                        outStream.close();             
                    }
                    else  // others (general image copy)
                    {
                        // Other large formats are copied byte for byte; the stream opened above is
                        // closed either way.
                        if(true != copyFile(absoluteFilePath,dstFilePath))
                        {
                            Log.v("WebClipboard", "####################### makeHtmlFragmentForInsertedImage : copyFile Fail !!!"); 
                            outStream.close();
                            return mhtmlFragment;
                        }
                        else
                        {
                            outStream.close();
                        }     
                    }
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    return mhtmlFragment;
                }  
                catch (IOException e) 
                {
                    e.printStackTrace();
                    return mhtmlFragment;
                }
            }                
            else
            {
                // A large file that failed to decode gives an empty fragment.
                return mhtmlFragment;
            }
        } 
        else
        {
            // Small images keep their original bytes.
            if(true != copyFile(absoluteFilePath,dstFilePath))
            {
                Log.v("WebClipboard", "####################### makeHtmlFragmentForInsertedImage : copyFile Fail !!!"); 
                return mhtmlFragment;
            }
        }

        String fileUrl = null;
        fileUrl = Uri.fromFile(mFile).toString();

        // Width 0 means setWidthForCopiedImage was never called, so the tag has no size.
        if( newWidth !=0 )  
        {
            if ( originWidth < newWidth )  // skip resize process, when original image size too small
            {
                newWidth = originWidth;
                newHeight = originHeight;
            }
            float mzoomF = mZoomFactor / 100;   // zoom factor is stored as a percentage
            if ( 0 < mzoomF )             // resize image with multiplication of zoom-factor value when paste image into email editor
            {
                // Divides out the zoom so the image looks view-wide once zoomed: 600x400 at zoom
                // 150 gives 600*100/150 = 400 and 400*100/150 = 266 after truncation.
                newWidth = (int)(newWidth*100/mZoomFactor);
                newHeight = (int)(newHeight*100/mZoomFactor);
            }
            mhtmlFragment = "<img src=" + fileUrl + " width=" + newWidth + " height=" + newHeight + " />";
        } 
        else  
        {
            mhtmlFragment = "<img src=" + fileUrl + " />";
        }                       

        return mhtmlFragment;

    }

    /**
     * Copies with a 1024-byte buffer and returns false if either file cannot be opened or a read
     * or write fails; the destination is created or truncated.
     */
    public boolean copyFile(String src, String dst) 
    {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try 
        {
            inStream = new FileInputStream(src);
            outStream = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int readcount = 0;              
            // Each read may return fewer than 1024 bytes, so only readcount bytes are written.
            while((readcount=inStream.read(buffer))!= -1) 
            {
                outStream.write(buffer,0,readcount);
            }
            if(inStream != null)
            {
                inStream.close();    
            }
            if(outStream != null)
            {
                outStream.close();    
            }                
        } 
        catch (FileNotFoundException e) 
        {
            e.printStackTrace();
            return false;
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            try
            {
                if(inStream != null)
                {
                    inStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                if(outStream != null)
                {
                    outStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        // Reached only when no exception was caught.
        return true;
    }
    
    /** Sets the view width used to scale pasted images.
     *  @param viewWidth the width of the view. */
    public void setWidthForCopiedImage(int viewWidth)
    {
        // Used only for bitmap pastes built by makeHtmlFragmentForInsertedImage.
        mViewWidth = viewWidth;
    }
   
    public void setZoomFactorForPasting(float zoomFactor)  // set current zoomfactor when paste copied data
    {
        // Read at paste time, so it must be updated before each paste to match the current zoom.
        mZoomFactor = zoomFactor;
    }

    /** 
     * Method sets the RegEx rules to be removed from the clipboard selection html 
     * 
     * @param patterns array of RegEx rules to specifiy the html removal patterns.
     * 
     */  
    public void setSelectionRemovalPatterns(Pattern [] patterns) {
      // The array is kept as given, not copied; only setHTML applies it.
      mSelectionRemovalPatterns = patterns;
    }
    
}

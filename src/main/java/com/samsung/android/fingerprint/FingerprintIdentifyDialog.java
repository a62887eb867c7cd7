/*
 * Drives one fingerprint identification session inside a translucent dialog and reports how it
 * ended to a caller-supplied listener. onCreate inflates the layout, registers a client with
 * FingerprintManager and routes the service's events to handleMessage through the dialog's own
 * Handler; onStart then starts identification. Ready, started and finished events drive frame
 * animations, and the end callbacks of those animations either retry identification while tries
 * remain or dismiss the dialog. The user can switch to an alternative password instead. dismiss
 * releases the client, the views, the handler and the listener, and hands the last stored event to
 * the listener if the dialog is still showing.
 */
package com.samsung.android.fingerprint;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import com.samsung.android.os.ProductShip;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.polarisviewer5.R;

/**
 * Implements Handler.Callback so that service events and the private timer messages all arrive in
 * handleMessage, on the thread whose looper the constructor's Handler uses.
 */
public class FingerprintIdentifyDialog extends Dialog implements Handler.Callback
{

    protected static final String TAG = "FingerprintIdentifyDialog";
    /**
     * True only when isProductShip returns 0; it gates the Info and Debug logs that are marked
     * with DEBUG.
     */
    protected static final boolean DEBUG = ProductShip.isProductShip() == 0;

    /**
     * Three tries means three scans: a failed animation at count 3 retries and leaves 2, at 2
     * retries and leaves 1, and at 1 dismisses.
     */
    protected static final int DEFAULT_TRY_COUNT = 3;
    /**
     * Milliseconds between IDENTIFY_STARTED and forced cancellation if no IDENTIFY_FINISHED event
     * arrives first.
     */
    private static final int SCANNING_EXPIRATION_TIME = 3000;
    /**
     * Milliseconds the wrong-password message stays visible before the dialog closes.
     */
    private static final int CLOSE_DIALOG_DELAY = 700;

    /**
     * Private message codes, kept apart from the event ids 11 to 13 that share the same switch in
     * handleMessage.
     */
    private static final int MSG_SCANNING_CANCEL = 10524;
    private static final int MSG_ALTERNATIVE_PASSWORD_FAIL = 10525;

    Context mContext = null;
    protected FingerprintManager mFm;
    protected IBinder mToken;
    protected FingerprintEvent mEvent;
    private Handler mHandler;

    protected ImageView mInfoImage;
    protected TextView mGuideText;
    protected TextView mInfoText;
    protected TextView mAltPasswordGuide;
    protected EditText mAltPassword;
    protected ImageView mUnlockBtn;
    protected RelativeLayout mAnimationBox;
    protected RelativeLayout mAltPasswordBox;

    private int mTryCount;
    /**
     * Read by the scanning animation's end callback to decide whether to loop again or to play the
     * result animation.
     */
    private boolean mIsFinishedScanning = false;
    private boolean mIsSucceed = false;
    /**
     * Set just before the dialog cancels identification itself, so that the status-8 finish event
     * this produces is swallowed instead of closing the dialog.
     */
    private boolean mIsInternalCancel = false;
    /**
     * Only the first IDENTIFY_READY is forwarded to the listener; later ones, which follow
     * retries, are not.
     */
    private boolean mIsFirstReady = true;
    /**
     * Records which layout is currently applied, not the device state; onConfigurationChanged
     * toggles it.
     */
    private boolean isPortrait = true;
    private String mTitle;
    protected String mPermission;

    private AnimationDrawable aniDrawable;
    private OrientationEventListener orientationListener;

    /**
     * Current animation wrapper; each new animation stops the old one first so that its pending
     * end callback can't fire as well.
     */
    private AnimationDrawableListener ani;

    /**
     * Receives the first ready event, each started event and, through dismiss, the final event.
     */
    public static interface FingerprintListener
    {
        public void onEvent(FingerprintEvent event);
    }

    protected FingerprintListener mListener;

    /**
     * Collects optional settings and copies them into the dialog in create(); the defaults match
     * those of the dialog constructor.
     */
    public static class Builder
    {
        private Context mContext;
        private FingerprintListener mListener;
        private int mTryCount;
        private String mTitle;
        private String mPermission;

        /** Constructor of builder
         * @param context
         * @param listener
         * @param permission
         * @exception IllegalArgumentException if listener is null.
         */
        public Builder(Context context, FingerprintListener listener, String permission) throws IllegalArgumentException
        {
            // Only the Builder checks this; the dialog constructor accepts a null listener.
            if (listener == null)
                throw new IllegalArgumentException("listener may not be null!!");
            mContext = context;
            mListener = listener;
            mPermission = permission;
            //Set default values
            mTryCount = DEFAULT_TRY_COUNT;
            mTitle = mContext.getResources().getString(R.string.swipe_your_finger);
        }

        /** Create fingerprint identify dialog
         * @return instance of FingerprintIdentifyDialog. It is popped up on caller's activity
         */
        public FingerprintIdentifyDialog create()
        {
            // The dialog's setters are private, but the nested Builder can still call them.
            FingerprintIdentifyDialog identifyDiag = new FingerprintIdentifyDialog(mContext, mListener, mPermission);
            identifyDiag.setTryCount(mTryCount);
            identifyDiag.setTitle(mTitle);
            return identifyDiag;
        }

        /** Set how many tries are allowed if identification fails.
         * @param count
         */
        public void setTryCount(int count)
        {
            // Any count of 1 or less makes the first failed scan end the dialog.
            mTryCount = count;
        }

        /** Set title of fingerprint dialog
         * @param title This is title of fingerprint dialog.(ex "swipe your finger")
         */
        public void setTitle(String title)
        {
            mTitle = title;
        }

        /** Set title of fingerprint dialog. This method uses resource id. Therefore resource string saved in resource id will be title text
         * @param titleID This is title of fingerprint dialog.(ex R.string.swipe_your_finger)
         */
        public void setTitle(int titleID)
        {
            mTitle = mContext.getResources().getString(titleID);
        }
    }

    public FingerprintIdentifyDialog(Context context, FingerprintListener listener, String permission)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);//Sets dialog theme

        mContext = context;
        mListener = listener;
        mPermission = permission;
        // Handler(this) binds to the calling thread's looper, so the dialog has to be built on a
        // thread that has one, normally the UI thread.
        mHandler = new Handler(this);

        //Set default values
        mTryCount = DEFAULT_TRY_COUNT;
        mTitle = mContext.getResources().getString(R.string.swipe_your_finger);
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // For MSG_SCANNING_CANCEL the object is null; for MSG_ALTERNATIVE_PASSWORD_FAIL it is
        // mEvent.
        FingerprintEvent event = (FingerprintEvent) msg.obj;
        switch(msg.what) {
        case 11: // IDENTIFY_READY
            if(DEBUG)
                Log.i(TAG, "IDENTIFY_READY");
            // A new READY follows each retry, so clearing the flag lets the next scanning
            // animation loop again.
            mIsFinishedScanning = false;
            if (mIsFirstReady) {
                mIsFirstReady = false;
                mListener.onEvent(event);
            }
            break;
        case 12: // IDENTIFY_STARTED
            if(DEBUG)
                Log.i(TAG, "IDENTIFY_STARTED");
            // The scanning animation keeps looping until a finish event or the timeout sets
            // mIsFinishedScanning.
            startScanningAnimation();
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SCANNING_CANCEL), SCANNING_EXPIRATION_TIME);
            mListener.onEvent( event );
            break;
        case 13: // IDENTIFY_FINISHED
            if(DEBUG)
                Log.i(TAG, "IDENTIFY_FINISHED : "+ (event.eventResult == 0 ? "Success" : "Fail"));
            // The scan finished in time, so the pending timeout is dropped.
            mHandler.removeMessages(MSG_SCANNING_CANCEL);
            mEvent = event;
            mIsFinishedScanning = true;
            // Only flags are set here; the looping scanning animation's end callback reads them
            // and plays the succeed or failed animation, which then dismisses or retries.
            mIsSucceed = event.eventResult == 0;

            if (!mIsSucceed) {
                switch(event.eventStatus) {
                // The image quality code picks a specific hint text in setErrorCaseText.
                case 12: // quality failed
                    int quality = event.getImageQuality();
                    setErrorCaseText(quality);
                    break;

                case 4:
                    if(DEBUG) Log.i(TAG, "STATUS_TIMEOUT");
                    dismiss();
                    break;

                case 8:
                    // Cancels made by stop() or by the unlock button are consumed once here, and
                    // the flag is reset for the next one.
                    if (mIsInternalCancel) {
                        if(DEBUG) Log.i(TAG, "Internal Cancel. Do not dismiss dialog.");
                        mIsInternalCancel = false;
                    } else {
                        if(DEBUG) Log.i(TAG, "STATUS_USER_CANCELLED");
                        dismiss();
                    }
                    break;

                default:
                    // Any other failure status shows the generic failure text.
                    setErrorCaseText(0);
                }
            }
            break;
        case MSG_SCANNING_CANCEL:
            Log.d(TAG, "handleMessage : MSG_SCANNING_CANCEL");
            // stop() plays the failed animation at once, and that animation replaces and stops the
            // scanning one, so the scanning end callback does not also run.
            this.stop();
            mIsFinishedScanning = true;
            mIsSucceed = false;
            break;
        case MSG_ALTERNATIVE_PASSWORD_FAIL:
            // mEvent was already set to the failure values by verifyPassword, and dismiss reports
            // it.
            this.dismiss();
            break;
        default:
            Log.w(TAG, "There is no matched handle case");
            break;
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }

    /**
     * Cancels identification after the timeout and shows failure; the internal flag keeps the
     * resulting status-8 event from dismissing, so the failed animation can still retry while
     * tries remain.
     */
    private void stop() {
        mIsInternalCancel = true;
        mFm.cancel(mToken);
        startFailedAnimation();
        setErrorCaseText(0);
    }

    /**
     * Runs only while both the manager and the token are set, and clears them afterwards, so
     * repeated calls from the several dismiss paths do nothing; the failed animation also checks
     * mFm before retrying.
     */
    protected void detachClient()
    {
        if (mFm != null && mToken != null) {
            mFm.closeTransaction(mToken);
            mFm.cancel(mToken);
            //Unregister FingerprintClient from FingerprintService
            FingerprintClientWrapper.unregisterClient();
            mFm = null;
            mToken = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.spass_identify_dialog);
        this.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        // setLayout uses findViewById, so it must run after setContentView.
        setLayout();

        mFm = FingerprintManager.getInstance(mContext);
        // The returned token identifies this client in every later identify, cancel and
        // transaction call.
        mToken = FingerprintClientWrapper.registerClient(mFm, mHandler);
        // Default final event with result -1 and status 8, reported if the dialog closes before
        // any finish event arrives, for example on focus loss.
        mEvent = new FingerprintEvent();//To prevent null point exception
        mEvent.eventId = 13;
        mEvent.eventResult = -1;
        mEvent.eventStatus = 8;
        mIsFinishedScanning = false;
        mIsSucceed = false;
        mIsInternalCancel = false;
        mIsFirstReady = true;

        mGuideText.setText(mTitle);

        // The layout starts as portrait, so one toggle applies landscape when the device already
        // starts in landscape.
        isPortrait = true;
        if ( mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
            onConfigurationChanged();
        // Angle callbacks come often; the layout toggles only when the configuration disagrees
        // with isPortrait, so repeated callbacks at one orientation change nothing.
        orientationListener = new OrientationEventListener(mContext) {
            public void onOrientationChanged(int angle) {
                int orientation = mContext.getResources().getConfiguration().orientation;
                if ( (orientation == Configuration.ORIENTATION_PORTRAIT && !isPortrait) || (orientation == Configuration.ORIENTATION_LANDSCAPE && isPortrait) )
                    onConfigurationChanged();
            }
        };
        orientationListener.enable();
    }

    /**
     * Swaps the info image's width and height, so 200 by 100 becomes 100 by 200. In portrait it
     * places the password box above the animation box; in landscape it drops that rule.
     */
    private void onConfigurationChanged() {
        isPortrait = !isPortrait;
        if (DEBUG) Log.d(TAG, "onConfigurationChanged() : " + (isPortrait ? "Portrait" : "Landscape"));
        // Screen Rotate
        if ( mInfoImage != null ) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mInfoImage.getLayoutParams();
            int rotateValue = lp.height;
            lp.height = lp.width;
            lp.width = rotateValue;

            // The background is reset to the still ready image after the swap.
            mInfoImage.setBackground(mContext.getResources().getDrawable(R.drawable.spass_unlock_img_ready));
            mInfoImage.setLayoutParams( lp );
        }
        if ( mAltPasswordBox != null ) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAltPasswordBox.getLayoutParams();
            if (isPortrait)
                lp.addRule( RelativeLayout.ABOVE, R.id.identify_animation_box );
            else
                lp.removeRule( RelativeLayout.ABOVE );
            mAltPasswordBox.setLayoutParams( lp );
        }
    }

    @Override
    protected void onStart() {
        // Uses mFm and mToken from onCreate, which the dialog lifecycle runs before onStart;
        // identify is requested before the transaction is opened.
        mFm.identify(mToken, mPermission);//Automatically start identify when dialog starts
        mFm.openTransaction(mToken);
    }

    /**
     * All cleanup is done in dismiss, so nothing is left for onStop.
     */
    @Override
    protected void onStop() {
        // dismiss() method is called before call onStop().
    }


    /**
     * The client is detached first so that no more service events arrive. The views, handler
     * messages, orientation listener and animation are released next. Only then is the stored
     * event reported, and only while the dialog is showing, so a second call reports nothing. Any
     * exception from super.dismiss is logged and ignored.
     */
    @Override
    public void dismiss()
    {
        detachClient();

        cleanUpLayoutResources();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }

        if (ani != null) {
            ani.stop();
            ani = null;
        }
        try{
            if (isShowing()==true) {
                if (mEvent != null) {
                    mListener.onEvent( mEvent );
                } else {
                    Log.i(TAG, "FingerprintEvent is null!! Cannot send event!");
                }
                super.dismiss();
            }
        }catch( Exception e ){
            Log.i(TAG, "dismiss() : already dismissed");
        }
        mListener = null;
    }

    /**
     * Drops the view references and detaches their listeners and the drawable callback, so views
     * that outlive the dialog don't keep it reachable.
     */
    private void cleanUpLayoutResources() {

        mAnimationBox = null;
        mAltPasswordBox = null;
        mInfoImage = null;
        mGuideText = null;
        mInfoText = null;

        if (mUnlockBtn != null) {
            mUnlockBtn.setOnClickListener(null);
            mUnlockBtn = null;
        }

        if (mAltPassword != null) {
            mAltPassword.setOnEditorActionListener(null);
            mAltPassword = null;
        }

        mAltPasswordGuide = null;

        if (aniDrawable != null) {
            aniDrawable.setCallback(null);
            aniDrawable = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus == false)
        {
            //If user clicks other screen(=Dialog loses its focus), FingerprintIdentifyDialog have to be destroyed
            dismiss();
        }
    }

    /**
     * Looks up every view and hides the password box; the unlock button switches from fingerprint
     * to password entry.
     */
    protected void setLayout()
    {
        mAnimationBox = (RelativeLayout) findViewById(R.id.identify_animation_box);
        mAltPasswordBox = (RelativeLayout) findViewById(R.id.identify_alternative_password_box);
        mInfoImage = (ImageView) findViewById(R.id.identify_dialog_info_image);
        mGuideText = (TextView) findViewById(R.id.identify_dialog_guide_text);
        mInfoText = (TextView) findViewById(R.id.identify_dialog_info_text);
        mUnlockBtn = (ImageButton) findViewById(R.id.identify_unlock_btn);
        mAltPassword = (EditText) findViewById(R.id.identify_alternative_password);
        mAltPasswordGuide = (TextView) findViewById(R.id.identify_alternative_password_guide);

        mAltPasswordBox.setVisibility(View.INVISIBLE);
        mInfoImage.setBackgroundResource( R.drawable.spass_unlock_img_ready );
        aniDrawable = new AnimationDrawable();

        mUnlockBtn.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The flag is set before cancelling so that the status-8 finish event doesn't
                // dismiss. The timeout and the animation are stopped so that no end callback can
                // restart identification.
                mIsInternalCancel = true;
                mFm.cancel(mToken);
                mHandler.removeMessages(MSG_SCANNING_CANCEL);
                if (ani != null) {
                    ani.stop();
                    ani = null;
                }
                mAnimationBox.setVisibility(View.INVISIBLE);

                mAltPasswordBox.setVisibility(View.VISIBLE);
                mAltPassword.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Shows the keyboard for the now focused password field.
                imm.showSoftInput(mAltPassword, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        mAltPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits; returning false leaves the editor's default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    verifyPassword();
                return false;
            }
        });
    }

    /**
     * Fades the info text out over 100 ms, swaps the text when the fade ends and fades it in over
     * 100 ms. The null checks cover dismiss clearing mInfoText in between.
     */
    protected void setAnimationText( String text ) {
        final String infoText = text;
        final Animation in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(100);
        final Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(100);

        if (mInfoText != null) {
            mInfoText.startAnimation(out);
        }
        out.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationEnd(Animation animation) {
                if (mInfoText != null) {
                    mInfoText.setText(infoText);
                    mInfoText.startAnimation(in);
                }
            }
        });
    }

    protected void startScanningAnimation() {
        // The resource has to inflate to an AnimationDrawable, because getBackground is cast to
        // one below.
        mInfoImage.setBackgroundResource( R.anim.spass_unlock );
        setAnimationText( mContext.getResources().getString(R.string.scanning) );

        aniDrawable = (AnimationDrawable) mInfoImage.getBackground();
        if (ani != null) {
            ani.stop();
        }
        // At each end the callback restarts the same wrapper while scanning is unfinished; once it
        // is finished, it picks the failed or succeed animation from mIsSucceed.
        ani = new AnimationDrawableListener( aniDrawable ) {
            @Override
            void onAnimationEnd() {
                if ( mIsFinishedScanning ) {
                    if ( !mIsSucceed )
                        startFailedAnimation();
                    else
                        startSucceedAnimation();
                } else
                        ani.start();

            }
        };
        ani.start();
    }

    protected void startFailedAnimation() {
        mInfoImage.setBackgroundResource( R.anim.spass_failed );

        aniDrawable = (AnimationDrawable) mInfoImage.getBackground();
        if(ani != null) {
            ani.stop();
        }
        // At its end the callback resets the image and either dismisses when one try or fewer is
        // left, or decrements the count and starts identification again; the mFm check covers a
        // client already detached by dismiss.
        ani = new AnimationDrawableListener( aniDrawable ) {
            @Override
            void onAnimationEnd() {
                mInfoImage.setBackgroundResource( R.drawable.spass_unlock_img_ready );
                if (mTryCount <= 1) {
                    dismiss();
                } else {
                    mTryCount--;
                    if (mFm != null)
                        mFm.identify( mToken, mPermission );
                }
            }
        };
        ani.start();
    }

    protected void startSucceedAnimation() {
        mInfoImage.setBackgroundResource( R.anim.spass_succeed );
        setAnimationText( mContext.getResources().getString(R.string.succeed) );

        aniDrawable = (AnimationDrawable) mInfoImage.getBackground();
        if(ani != null) {
            ani.stop();
        }
        // At its end the callback dismisses, which reports the success event stored by the
        // IDENTIFY_FINISHED case.
        ani = new AnimationDrawableListener( aniDrawable ) {
            @Override
            void onAnimationEnd() {
                if (mIsFinishedScanning) {
                    mInfoImage.setBackgroundResource( R.drawable.spass_unlock_img_ready );
                    dismiss();
                }
            }
        };
        ani.start();
    }

    private void setTryCount(int count) {
        mTryCount = count;
    }

    private void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Maps each listed quality code to its hint text; 0 gives the generic failure text, and
     * unlisted codes leave the current text unchanged.
     */
    private void setErrorCaseText(int quality) {

        switch (quality) {
        case 0:
            setAnimationText( mContext.getResources().getString(R.string.recognize_fail) );
            break;

        case 1:
            setAnimationText( mContext.getResources().getString(R.string.spass_image_quality_stiction) );
            break;

        case 2:
            setAnimationText( mContext.getResources().getString(R.string.spass_image_quality_too_fast) );
            break;

        case 4:
            setAnimationText( mContext.getResources().getString(R.string.spass_image_quality_too_short) );
            break;

        case 16:
            setAnimationText( mContext.getResources().getString(R.string.spass_image_quality_too_slow) );
            break;

        case 32768:
            setAnimationText( mContext.getResources().getString(R.string.spass_image_quality_skew_too_large) );
            break;

        case 65536:
            setAnimationText( mContext.getResources().getString(R.string.spass_image_quality_pressure_too_light) );
            break;

        case 131072:
            setAnimationText( mContext.getResources().getString(R.string.spass_image_quality_finger_offset_too_far_left) );
            break;

        case 262144:
            setAnimationText( mContext.getResources().getString(R.string.spass_image_quality_finger_offset_too_far_right) );
            break;

        case 524288:
            setAnimationText( mContext.getResources().getString(R.string.spass_image_quality_pressure_too_hard) );
            break;

        case 16777216:
            setAnimationText( mContext.getResources().getString(R.string.spass_image_quality_wet_finger) );
            break;

        case 33554432:
            setAnimationText( mContext.getResources().getString(R.string.spass_image_quality_finger_too_thin) );
            break;

        default:
            break;
        }
    }

    private void verifyPassword()
    {
        String password = mAltPassword.getText().toString();
        // On a match mEvent gets result 0 and status 100, and the dialog closes at once, so the
        // listener receives that event.
        if (mFm != null && mFm.checkAlternativePassword(password) == true) {
            //Success
            mEvent.eventId = 13;
            mEvent.eventResult = 0;
            mEvent.eventStatus = 100;
            dismiss();
        } else {
            //Fail
            mEvent.eventId = 13;
            mEvent.eventResult = -1;
            mEvent.eventStatus = 11;
            mAltPasswordGuide.setText(mContext.getResources().getString(R.string.spass_wrong_password));
            mAltPassword.setText("");

            // Removing the pending message first keeps a single delayed close, so several wrong
            // entries in a row still close 700 ms after the last one.
            mHandler.removeMessages( MSG_ALTERNATIVE_PASSWORD_FAIL );
            mHandler.sendMessageDelayed(Message.obtain( mHandler, MSG_ALTERNATIVE_PASSWORD_FAIL, mEvent ), CLOSE_DIALOG_DELAY);
        }
    }

    /**
     * Plays a wrapped AnimationDrawable and detects its end by timing: a runnable posted after the
     * summed frame durations calls onAnimationEnd. It extends AnimationDrawable but plays only the
     * wrapped drawable.
     */
    public abstract class AnimationDrawableListener extends AnimationDrawable {

        AnimationDrawable anim;
        Handler mAnimationHandler;
        Runnable mRunnable;

        public AnimationDrawableListener(AnimationDrawable aniDrawable)  {
            anim = aniDrawable;
        }

        abstract void onAnimationEnd();

        /**
         * Each call creates a new Handler on the current looper and posts a new end runnable;
         * nothing happens while no drawable is wrapped.
         */
        public void start() {

            if (anim != null) {
                anim.start();

                mAnimationHandler = new Handler();
                mRunnable =  new Runnable() {
                    @Override
                    public void run() {
                        onAnimationEnd();
                    }
                };
                mAnimationHandler.postDelayed(mRunnable, getTotalDuration());
            }
        }

        /**
         * The drawable is stopped and released only while it runs, but the pending end runnable is
         * always removed, so onAnimationEnd can no longer fire for this start.
         */
        public void stop() {

            if (anim != null && anim.isRunning()) {
                anim.stop();
                anim.setCallback(null);
                anim = null;
            }

            mAnimationHandler.removeCallbacks(mRunnable);
            mAnimationHandler = null;
            mRunnable = null;

        }

        public boolean isRunning() {

            return (anim != null) ? anim.isRunning() : false;
        }

        /**
         * Sums the durations of every frame; for example ten frames of 50 ms give 500 ms, and no
         * drawable or no frames give 0, so the end callback is posted without delay.
         */
        public long getTotalDuration() {

            int duration = 0;

            if (anim != null) {
                for ( int i = 0; i < anim.getNumberOfFrames(); i++)
                duration += anim.getDuration(i);
            }
            return duration;
        }
    }
}

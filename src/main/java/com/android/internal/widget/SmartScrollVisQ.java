/*
 * Shows short-lived overlay icons and looping animations in application panel windows as visual
 * feedback for a face tracking service. The constructor reads three system settings, registers a
 * settings observer, builds the fixed overlay views, attaches a listener to the face manager and
 * registers a broadcast receiver, whose start and stop actions turn tracking on and off. Each
 * status report is filtered by the listener and then passed to setStatus, which hides the other
 * cues and shows the one that matches: a direction-specific failure animation, a detected icon
 * that a delayed handler message later removes, or an initialising animation. Each cue has its own
 * lock and showing state, so add and remove calls to the window manager stay paired.
 * removeSmartScrollVisQ undoes the registrations and hides the cues.
 */
package com.android.internal.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privenex.polarisviewer5.R;
import com.sec.android.smartface.FaceInfo;
import com.sec.android.smartface.SmartFaceManager;

public class SmartScrollVisQ {
    final String TAG = "SmartScrollVisQ";
    final boolean DEBUG = false;

    /**
     * Static detected icons: the face one is shown at 489 px square and the tilt one at 201 px
     * square, and showDetectedQ picks one by mVisQIconType.
     */
    ImageView successImageViewFace;
    ImageView successImageViewTilt;
    /**
     * View for the initialising animation; mInitAnim1 is its background drawable, fetched once in
     * InitAll and started by showInitQ.
     */
    ImageView mInitAnimView1;
    /**
     * Icon that showStartQ adds, in face mode only.
     */
    ImageView startImageView;


    /**
     * Failure views, one for each guide direction 0 to 8; each is built the first time
     * startFailAnimQ handles its direction and is reused after that.
     */
    ImageView failAnimView1;
    ImageView failAnimView2;
    ImageView failAnimView3;
    ImageView failAnimView4;
    ImageView failAnimView5;
    ImageView failAnimView6;
    ImageView failAnimView7;
    ImageView failAnimView8;
    ImageView failAnimView9;

    AnimationDrawable mInitAnim1;
    /**
     * Null until startFailAnimQ first handles the matching direction; that null check decides
     * whether the view must be built.
     */
    AnimationDrawable failAnim1 = null;
    AnimationDrawable failAnim2 = null;
    AnimationDrawable failAnim3 = null;
    AnimationDrawable failAnim4 = null;
    AnimationDrawable failAnim5 = null;
    AnimationDrawable failAnim6 = null;
    AnimationDrawable failAnim7 = null;
    AnimationDrawable failAnim8 = null;
    AnimationDrawable failAnim9 = null;

    /**
     * Guards the failure views and animations; startFailAnimQ and stopAllFailAnim both hold it.
     */
    private final Object mFailAnimQ = new Object();

    /**
     * True while a detected icon is attached; the handler reads and clears it without taking
     * mDetectedQ.
     */
    boolean mShowingDetectedQ = false;

    /**
     * Icon type in force when the detected icon was added, so the handler removes the view that
     * was actually added even if mVisQIconType changes in between.
     */
    private int mDetectedQIconType = 0;

    private final Object mDetectedQ = new Object();

    /**
     * Set only after startImageView was added successfully; hideStartQ removes the view only when
     * it is set.
     */
    private boolean mShowingStartQ = false;

    private final Object mStartQ = new Object();

    /**
     * Set once the init view is attached and its animation started.
     */
    boolean mShowingInitQ = false;

    private final Object mInitQ = new Object();

    /**
     * Watches the three settings keys; null after removeSmartScrollVisQ.
     */
    SmartScrollObserver mSmartScrollObserver = null;
    Context mContext = null;
    /**
     * Face tracking source; stays null when no manager is available, and each use below checks for
     * that.
     */
    SmartFaceManager mFManager = null;
    WindowManager mWindowManager;

    /**
     * Fields declared further down with initializers, such as mVisQEnabled and mPrevStatus, are
     * set before this body runs, so the assignments here take precedence. The window manager is
     * taken from the context's system service.
     */
    public SmartScrollVisQ(Context context, WindowManager wm) {

        Log.e(TAG, "SmartScrollVisQ " + context);

        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        if (mSmartScrollObserver == null) {
            mSmartScrollObserver = new SmartScrollObserver();
            // All three keys share one observer whose onChange rereads every key, so it does not
            // matter which key changed.
            mContext.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("smart_scroll"), false, mSmartScrollObserver);
            mContext.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("smart_scroll_visual_feedback_icon"), false, mSmartScrollObserver);
            mContext.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("face_smart_scroll"), false, mSmartScrollObserver);
        }

        // A missing setting reads as 0, so feedback starts disabled and the icon type starts as
        // tilt unless face_smart_scroll is 1.
        mVisQEnabled = (Settings.System.getInt(mContext.getContentResolver(),
                "smart_scroll_visual_feedback_icon", 0) == 1);

        if(Settings.System.getInt(mContext.getContentResolver(), "face_smart_scroll", 0) == 1) {
            mVisQIconType = SMART_SCROLL_FACE;
        } else {
            mVisQIconType = SMART_SCROLL_TILT;
        }

        if (mWindowManager == null) {
            Log.e(TAG, "mWindowManager cannot be null");
        }

        // Views are built before the listener is attached, because hideInitQ and the other hide
        // paths dereference them as soon as a report or broadcast arrives.
        InitAll();
        InitFManager();

        // The same receiver is registered once per action; onReceive handles the start and stop
        // actions, and a com.sec.startq intent reaches neither branch and is only logged.
        IntentFilter filter;
        filter = new IntentFilter();
        filter.addAction("com.sec.visq.start");
        mContext.registerReceiver(mReceiver, filter);

        filter = new IntentFilter();
        filter.addAction("com.sec.visq.stop");
        mContext.registerReceiver(mReceiver, filter);

        filter = new IntentFilter();
        filter.addAction("com.sec.startq");
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Tears down in order: receiver, tracking listener and service, visible cues, then the
     * settings observer. The receiver field is null afterwards.
     */
    public void removeSmartScrollVisQ() {
        Log.e(TAG, "removeSmartScrollVisQ " + mContext);

        // One unregisterReceiver call drops every filter the receiver was registered with; the
        // IllegalArgumentException thrown when it is not registered is ignored.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
        }

        mReceiver = null;
        if (mFManager != null) {
            mFManager.setListener(null);
            mFManager.stop();
        }
        stopAllFailAnim();
        hideInitQ();

        // This hide is posted to the handler and runs about 10 ms later, after this method has
        // returned.
        hideImmediateDetectedQ();

        if (mSmartScrollObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mSmartScrollObserver);
            mSmartScrollObserver = null;

        }
    }

    /**
     * Gets the shared manager and attaches a listener that drops repeated reports before they
     * reach setStatus.
     */
    private void InitFManager() {
        mFManager = SmartFaceManager.getSmartFaceManager();
        if (mFManager == null) {
            Log.e(TAG, "mFManager is null");
        } else {
            mFManager.setListener(new SmartFaceManager.SmartFaceInfoListener() {
                @Override
                public void onInfo(FaceInfo data, int service_type) {
                    int processStatus = data.processStatus;
                    int guideDirction = data.guideDir;

                    // A report passes only if its status differs from the last one, or if
                    // detection is still in progress and the guide direction changed. With
                    // feedback enabled, reports (0,2), (0,2), (0,5) forward the first and third:
                    // the second matches both the stored status 0 and the stored direction 2.
                    if (mPrevStatus != processStatus ||
                            (mPrevStatus == DETECT_IN_PROGRESS && mPrevDirection != guideDirction)) {

                        Log.e(TAG, "this " + this + " processStatus = " + processStatus + ": guideDirction = " + guideDirction);
                        // mPrevStatus is updated even when feedback is disabled, so setStatus
                        // always sees the status of the report that triggered it.
                        mPrevStatus = processStatus;
                        if (mVisQEnabled) {
                            setStatus(processStatus, guideDirction);
                        }
                    }
                }
            });
        }
    }

    /**
     * Chooses the cue from the status. When called from the listener, mPrevStatus already equals
     * status, so the first and fourth branches test the current report. Each branch hides the cues
     * it does not show.
     */
    public void setStatus(int status, int direction) {
        // In progress with a new direction: every cue is cleared and the failure animation for
        // that direction starts. stopAllFailAnim must run before mPrevDirection is overwritten,
        // because it removes only the view for the stored direction. From the listener, an
        // in-progress report with an unchanged direction falls through to the final log.
        if (mPrevStatus == DETECT_IN_PROGRESS && direction != mPrevDirection) {
            hideStartQ();
            hideInitQ();
            stopAllFailAnim();
            hideImmediateDetectedQ();
            mPrevDirection = direction;
            startFailAnimQ(mPrevDirection);
        } else if (status == NO_DETECTION) {
            hideStartQ();
            hideInitQ();
            stopAllFailAnim();
            hideImmediateDetectedQ();
        } else if (status == TRACKING) {
            hideStartQ();
            hideInitQ();
            stopAllFailAnim();
            // Tracking shows the detected icon, which the handler removes about 500 ms later.
            showDetectedQ();
        } else if (mPrevStatus == SHAKING) {
            hideStartQ();
            stopAllFailAnim();
            hideImmediateDetectedQ();
            showInitQ();
        } else {
            Log.e(TAG, "Wrong status");
        }
    }

    // Starts face detection on the start broadcast; stops it and clears all cues on the stop broadcast.
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "intent received " + action);

            if ("com.sec.visq.start".equals(action)) {
                if (mFManager != null) {
                    mFManager.start(1);
                }
            } else if ("com.sec.visq.stop".equals(action)) {
                if (mFManager != null) {
                    mFManager.stop();
                }
                stopAllFailAnim();
                hideInitQ();
                hideStartQ();
                hideImmediateDetectedQ();
            }
        }
    };

    /**
     * Builds the views whose drawables never change; failure views are built later in
     * startFailAnimQ. The init view's background must be an AnimationDrawable, because it is cast
     * directly.
     */
    public void InitAll() {
        Log.e(TAG, "InitAll");
        Context c = mContext;
        mInitAnimView1 = new ImageView(c);
        mInitAnimView1.setBackgroundResource(R.drawable.smart_scroll_init_01);
        mInitAnim1 = (AnimationDrawable) mInitAnimView1.getBackground();

        startImageView = new ImageView(c);
        startImageView.setImageDrawable(c.getResources().getDrawable(R.drawable.smart_scroll_initializing_01));

        successImageViewFace = new ImageView(c);
        successImageViewFace.setImageDrawable(c.getResources().getDrawable(R.drawable.smart_scroll_initializing_04));

        successImageViewTilt = new ImageView(c);
        successImageViewTilt.setImageDrawable(c.getResources().getDrawable(R.drawable.smart_scroll_initializing_05));
    }

    /**
     * Adds startImageView in face mode only; in tilt mode nothing is added and the flag stays
     * false.
     */
    private void showStartQ() {
        Log.e(TAG, "showStartQ");

        // The lock and flag make a repeated show harmless: a second call returns early, so the
        // view is never added twice.
        synchronized (mStartQ) {
            if (mShowingStartQ) {
                return;
            }

            if (mVisQIconType == SMART_SCROLL_FACE) {

                WindowManager.LayoutParams  mParams = null;
                mParams = new WindowManager.LayoutParams(ANIM_WIDTH, ANIM_HEIGHT,
                        0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        PixelFormat.TRANSLUCENT);

                // On BadTokenException the flag stays false, so a later call tries the add again.
                try {
                    mWindowManager.addView(startImageView, mParams);
                } catch (WindowManager.BadTokenException e) {
                    Log.e(TAG, "BadTokenException");
                    return;
                }
                mShowingStartQ = true;
            }
        }
    }

    /**
     * Removes the view only if it was added, then clears the flag in every case.
     */
    private void hideStartQ() {
        Log.e(TAG, "hideStartQ");

        synchronized (mStartQ) {
            if (mShowingStartQ) {
                mWindowManager.removeView(startImageView);
            }
            mShowingStartQ = false;
        }
    }

    /**
     * Face mode only: adds the init view and starts its animation, and marks it showing only after
     * the add has succeeded.
     */
    private void showInitQ() {
        synchronized (mInitQ) {
            if (mShowingInitQ) {
                return;
            }
            if (mVisQIconType == SMART_SCROLL_FACE) {
                WindowManager.LayoutParams  mParams = null;
                mParams = new WindowManager.LayoutParams(ANIM_WIDTH, ANIM_HEIGHT,
                        0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        PixelFormat.TRANSLUCENT);

                try {
                    mWindowManager.addView(mInitAnimView1, mParams);
                } catch (WindowManager.BadTokenException e) {
                    Log.e(TAG, "BadTokenException");
                    return;
                }

                mInitAnim1.start();
                mShowingInitQ = true;

            }
        }
    }

    /**
     * Removes the init view only when its animation is running and the flag is set; a successful
     * showInitQ makes both true, keeping add and remove paired.
     */
    private void hideInitQ() {
        synchronized (mInitQ) {
            if (mInitAnim1.isRunning() && mShowingInitQ) {
                mInitAnim1.stop();
                mWindowManager.removeView(mInitAnimView1);
                mShowingInitQ = false;
            }
        }
    }

    /**
     * Adds the face icon at 489 px or the tilt icon at 201 px, records which type was shown and
     * schedules removal 500 ms later. With any other type nothing is added, yet the flag is still
     * set and the handler later just clears it.
     */
    private void showDetectedQ() {
        synchronized (mDetectedQ) {
            if (mShowingDetectedQ) {
                return;
            }

            try {
                if (mVisQIconType == SMART_SCROLL_FACE) {

                    WindowManager.LayoutParams  mParams = new WindowManager.LayoutParams(ANIM_WIDTH, ANIM_HEIGHT,
                            0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            PixelFormat.TRANSLUCENT);

                    mWindowManager.addView(successImageViewFace, mParams);

                } else if (mVisQIconType == SMART_SCROLL_TILT) {

                    WindowManager.LayoutParams  mParams = new WindowManager.LayoutParams(ANIM_WIDTH_TILT, ANIM_HEIGHT_TILT,
                            0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            PixelFormat.TRANSLUCENT);

                    mWindowManager.addView(successImageViewTilt, mParams);

                } else
                    Log.e(TAG, "FACE_SMART_SCROLL value is incorrect : " + mVisQIconType);

            } catch (WindowManager.BadTokenException e) {
                // A bad token leaves the flag false and schedules no removal.
                Log.e(TAG, "BadTokenException");
                return;
            }

            // Removal goes through the handler rather than happening here, so the icon stays on
            // screen for about 500 ms.
            mDetectedQIconType = mVisQIconType;
            mShowingDetectedQ = true;
            hideDelayedDetectedQ();
        }
    }

    /**
     * Values of mVisQIconType: 1 when face_smart_scroll is 1, otherwise 2.
     */
    final int SMART_SCROLL_FACE = 1;

    final int SMART_SCROLL_TILT = 2;

    /**
     * Checked by the listener before calling setStatus; the observer keeps it in step with
     * smart_scroll_visual_feedback_icon.
     */
    boolean mVisQEnabled = false;

    int mVisQIconType = 0;

    /**
     * Codes in FaceInfo.processStatus as setStatus reads them; the in-progress code 0 is
     * DETECT_IN_PROGRESS below.
     */
    private static final int TRACKING = 1;

    private static final int NO_DETECTION = 2;

    private static final int SHAKING = 3;

    /**
     * Directions 0 to 8 each select one failure animation in startFailAnimQ; 9 has no case there
     * and adds no view.
     */
    private static final int GUIDE_DIRECTION_DOWN = 0;

    private static final int GUIDE_DIRECTION_RIGHT_DOWN = 1;

    private static final int GUIDE_DIRECTION_RIGHT = 2;

    private static final int GUIDE_DIRECTION_RIGHT_UP = 3;

    private static final int GUIDE_DIRECTION_UP = 4;

    private static final int GUIDE_DIRECTION_LEFT_UP = 5;

    private static final int GUIDE_DIRECTION_LEFT = 6;

    private static final int GUIDE_DIRECTION_LEFT_DOWN = 7;

    private static final int GUIDE_DIRECTION_CLOSE = 8;

    private static final int GUIDE_DIRECTION_OK = 9;

    private static final int DETECT_IN_PROGRESS = 0;

    /**
     * Message codes for mPrivateEventHandler.
     */
    private static final int STOP_INIT_COMPLETE = 10;

    private static final int STOP_ALL_ANIM = 11;

    /**
     * -1 means no report seen yet, so the first report always passes the listener's filter.
     */
    int mPrevStatus = -1;

    /**
     * Direction whose failure view was last requested; -1 means none. stopAllFailAnim resets it in
     * face mode.
     */
    int mPrevDirection = -1;

    /**
     * Overlay sizes in pixels, passed straight to LayoutParams: 489 square for face icons and
     * animations, 201 square for the tilt icon.
     */
    final int ANIM_HEIGHT = 489;

    final int ANIM_WIDTH = 489;

    final int ANIM_HEIGHT_TILT = 201;

    final int ANIM_WIDTH_TILT = 201;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this object; it serialises delayed removal of the detected icon.
     */
    private final Handler mPrivateEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG,"message received " + msg.what);
            switch(msg.what) {
                case STOP_INIT_COMPLETE:
                    // Dropping still-queued copies makes the 10 ms and 500 ms requests collapse
                    // into one removal: whichever fires first removes the icon and cancels the
                    // other.
                    if(mPrivateEventHandler.hasMessages(STOP_INIT_COMPLETE)) {
                        mPrivateEventHandler.removeMessages(STOP_INIT_COMPLETE);
                    }

                    try {
                        // Picks the view to remove by mDetectedQIconType, the type in force when
                        // the icon was added.
                        if (mShowingDetectedQ) {
                            if (mDetectedQIconType == SMART_SCROLL_FACE) {
                                mWindowManager.removeView(successImageViewFace);
                            } else if (mDetectedQIconType == SMART_SCROLL_TILT) {
                                mWindowManager.removeView(successImageViewTilt);
                            } else
                                Log.e(TAG, "FACE_SMART_SCROLL value is incorrect : " + mVisQIconType);
                            mShowingDetectedQ = false;
                        }
                    } catch (IllegalStateException e) {
                        // If removeView throws, mShowingDetectedQ stays set, so showDetectedQ
                        // returns early until a later message removes the icon.
                        e.printStackTrace();
                        break;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        break;
                    }
                    break;
                case STOP_ALL_ANIM:
                    // Stops the failure animation only when another STOP_ALL_ANIM is still queued,
                    // dropping those copies; a single message does nothing.
                    if (mPrivateEventHandler.hasMessages(STOP_ALL_ANIM)) {
                        mPrivateEventHandler.removeMessages(STOP_ALL_ANIM);
                        stopAllFailAnim();
                    }
                    break;
            }
        }
    };

    /**
     * Delivers onChange through a Handler on the constructing thread's looper and rereads all
     * three settings on any change.
     */
    private class SmartScrollObserver extends ContentObserver {
        SmartScrollObserver() {
            super(new Handler());
        }

        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Turning smart_scroll off stops tracking and clears the cues, but only when a manager
            // exists; turning it on leaves things unchanged here.
            if ( Settings.System.getInt(mContext.getContentResolver(), "smart_scroll", 0) == 1) {
                Log.e(TAG, "onChange SMART_SCROLL = " + Settings.System.getInt(mContext.getContentResolver(), "smart_scroll", 0));
                if(mFManager != null) {
                }
            } else {
                Log.e(TAG, "onChange SMART_SCROLL = " + Settings.System.getInt(mContext.getContentResolver(), "smart_scroll", 0));
                if(mFManager != null) {
                    mFManager.stop();
                    stopAllFailAnim();
                    hideInitQ();
                    hideImmediateDetectedQ();
                }
            }

            // These updates take effect on the next report or show call; cues already on screen
            // are left as they are.
            if ( Settings.System.getInt(mContext.getContentResolver(), "smart_scroll_visual_feedback_icon", 0) == 1) {
                Log.e(TAG, "onChange SMART_SCROLL_VISUAL_FEEDBACK_ICON = " + Settings.System.getInt(mContext.getContentResolver(), "smart_scroll_visual_feedback_icon", 0));
                mVisQEnabled = true;
            } else {
                Log.e(TAG, "onChange SMART_SCROLL_VISUAL_FEEDBACK_ICON = " + Settings.System.getInt(mContext.getContentResolver(), "smart_scroll_visual_feedback_icon", 0));
                mVisQEnabled = false;
            }

            if ( Settings.System.getInt(mContext.getContentResolver(), "face_smart_scroll", 0) == 1) {
                Log.e(TAG, "onChange FACE_SMART_SCROLL = " + Settings.System.getInt(mContext.getContentResolver(), "face_smart_scroll", 0));
                mVisQIconType = SMART_SCROLL_FACE;
            } else {
                Log.e(TAG, "onChange FACE_SMART_SCROLL = " + Settings.System.getInt(mContext.getContentResolver(), "face_smart_scroll", 0));
                mVisQIconType = SMART_SCROLL_TILT;
            }
        }
    }

    /**
     * Schedules removal of the detected icon 500 ms after it appears.
     */
    private void hideDelayedDetectedQ() {
        mPrivateEventHandler.sendEmptyMessageDelayed(STOP_INIT_COMPLETE, 500);
    }

    /**
     * Near-immediate removal, still routed through the handler so it shares the duplicate-dropping
     * logic there.
     */
    private void hideImmediateDetectedQ() {
        mPrivateEventHandler.sendEmptyMessageDelayed(STOP_INIT_COMPLETE, 10);
    }

    /**
     * In face mode, shows the failure animation for one direction in a 489 px panel; in tilt mode
     * it does nothing. Each direction's view and animation are built on first use and kept.
     * Example: direction 4 starts failAnim5 and adds failAnimView5.
     */
    public void startFailAnimQ (int direction) {

        Log.e(TAG, "startFailAnimQ direction : " + direction);

        if (mVisQIconType == SMART_SCROLL_FACE) {
            synchronized (mFailAnimQ) {
                Context context = mContext;
                WindowManager.LayoutParams  mParamsNew = new WindowManager.LayoutParams(ANIM_WIDTH, ANIM_HEIGHT,
                        0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        PixelFormat.TRANSLUCENT);


                switch (direction) {
                    case GUIDE_DIRECTION_DOWN:
                        try {
                            if(failAnim1 ==null) {
                                failAnimView1 = new ImageView(context);
                                failAnimView1.setBackgroundResource(R.drawable.smart_scroll_fail_01);
                                failAnim1 = (AnimationDrawable) failAnimView1.getBackground();
                            }

                            // The animation starts before the add; on BadTokenException
                            // mPrevDirection is reset to -1, so stopAllFailAnim will not try to
                            // remove a view that was never added.
                            failAnim1.start();
                            mWindowManager.addView(failAnimView1, mParamsNew);
                        } catch (WindowManager.BadTokenException e) {
                            Log.e(TAG, "BadTokenException");
                            mPrevDirection = -1;
                            return;
                        }
                        break;

                    case GUIDE_DIRECTION_RIGHT_DOWN:
                        try {
                            if(failAnim2 ==null) {
                                failAnimView2 = new ImageView(context);
                                failAnimView2.setBackgroundResource(R.drawable.smart_scroll_fail_02);
                                failAnim2 = (AnimationDrawable) failAnimView2.getBackground();
                            }

                            failAnim2.start();
                            mWindowManager.addView(failAnimView2, mParamsNew);
                        } catch (WindowManager.BadTokenException e) {
                            Log.e(TAG, "BadTokenException");
                            mPrevDirection = -1;
                            return;
                        }
                        break;

                    case GUIDE_DIRECTION_RIGHT:
                        try {
                            if(failAnim3 ==null) {
                                failAnimView3 = new ImageView(context);
                                failAnimView3.setBackgroundResource(R.drawable.smart_scroll_fail_03);
                                failAnim3 = (AnimationDrawable) failAnimView3.getBackground();
                            }

                            failAnim3.start();
                            mWindowManager.addView(failAnimView3, mParamsNew);
                        } catch (WindowManager.BadTokenException e) {
                            Log.e(TAG, "BadTokenException");
                            mPrevDirection = -1;
                            return;
                        }
                        break;

                    case GUIDE_DIRECTION_RIGHT_UP:
                        try {
                            if(failAnim4 ==null) {
                                failAnimView4 = new ImageView(context);
                                failAnimView4.setBackgroundResource(R.drawable.smart_scroll_fail_04);
                                failAnim4 = (AnimationDrawable) failAnimView4.getBackground();
                            }

                            failAnim4.start();
                            mWindowManager.addView(failAnimView4, mParamsNew);
                        } catch (WindowManager.BadTokenException e) {
                            Log.e(TAG, "BadTokenException");
                            mPrevDirection = -1;
                            return;
                        }
                        break;

                    case GUIDE_DIRECTION_UP:
                        try {
                            if(failAnim5 ==null) {
                                failAnimView5 = new ImageView(context);
                                failAnimView5.setBackgroundResource(R.drawable.smart_scroll_fail_05);
                                failAnim5 = (AnimationDrawable) failAnimView5.getBackground();
                            }

                            failAnim5.start();
                            mWindowManager.addView(failAnimView5, mParamsNew);
                        } catch (WindowManager.BadTokenException e) {
                            Log.e(TAG, "BadTokenException");
                            mPrevDirection = -1;
                            return;
                        }
                        break;

                    case GUIDE_DIRECTION_LEFT_UP:
                        try {
                            if(failAnim6 ==null) {
                                failAnimView6 = new ImageView(context);
                                failAnimView6.setBackgroundResource(R.drawable.smart_scroll_fail_06);
                                failAnim6 = (AnimationDrawable) failAnimView6.getBackground();
                            }

                            failAnim6.start();
                            mWindowManager.addView(failAnimView6, mParamsNew);
                        } catch (WindowManager.BadTokenException e) {
                            Log.e(TAG, "BadTokenException");
                            mPrevDirection = -1;
                            return;
                        }
                        break;

                    case GUIDE_DIRECTION_LEFT:
                        try {
                            if(failAnim7 ==null) {
                                failAnimView7 = new ImageView(context);
                                failAnimView7.setBackgroundResource(R.drawable.smart_scroll_fail_07);
                                failAnim7 = (AnimationDrawable) failAnimView7.getBackground();
                            }

                            failAnim7.start();
                            mWindowManager.addView(failAnimView7, mParamsNew);
                        } catch (WindowManager.BadTokenException e) {
                            Log.e(TAG, "BadTokenException");
                            mPrevDirection = -1;
                            return;
                        }
                        break;

                    case GUIDE_DIRECTION_LEFT_DOWN:
                        try {
                            if(failAnim8 ==null) {
                                failAnimView8 = new ImageView(context);
                                failAnimView8.setBackgroundResource(R.drawable.smart_scroll_fail_08);
                                failAnim8 = (AnimationDrawable) failAnimView8.getBackground();
                            }

                            failAnim8.start();
                            mWindowManager.addView(failAnimView8, mParamsNew);
                        } catch (WindowManager.BadTokenException e) {
                            Log.e(TAG, "BadTokenException");
                            mPrevDirection = -1;
                            return;
                        }
                        break;

                    case GUIDE_DIRECTION_CLOSE:
                        try {
                            if(failAnim9 ==null) {
                                failAnimView9 = new ImageView(context);
                                failAnimView9.setBackgroundResource(R.drawable.smart_scroll_fail_09);
                                failAnim9 = (AnimationDrawable) failAnimView9.getBackground();
                            }

                            failAnim9.start();
                            mWindowManager.addView(failAnimView9, mParamsNew);
                        } catch (WindowManager.BadTokenException e) {
                            Log.e(TAG, "BadTokenException");
                            mPrevDirection = -1;
                            return;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Removes only the view for mPrevDirection whose animation is running, so one call removes at
     * most one view. Face mode only; in tilt mode mPrevDirection keeps its value.
     */
    private void stopAllFailAnim() {
        Log.e(TAG, "stopAllFailAnim");
        if (mVisQIconType == SMART_SCROLL_FACE) {
            synchronized (mFailAnimQ) {
                if (failAnim1 != null && failAnim1.isRunning() && mPrevDirection == GUIDE_DIRECTION_DOWN) {
                    failAnim1.stop();
                    mWindowManager.removeView(failAnimView1);
                }
                if (failAnim2 != null && failAnim2.isRunning() && mPrevDirection == GUIDE_DIRECTION_RIGHT_DOWN) {
                    failAnim2.stop();
                    mWindowManager.removeView(failAnimView2);
                }
                if (failAnim3 != null && failAnim3.isRunning() && mPrevDirection == GUIDE_DIRECTION_RIGHT) {
                    failAnim3.stop();
                    mWindowManager.removeView(failAnimView3);
                }
                if (failAnim4 != null && failAnim4.isRunning() && mPrevDirection == GUIDE_DIRECTION_RIGHT_UP) {
                    failAnim4.stop();
                    mWindowManager.removeView(failAnimView4);
                }
                if (failAnim5 != null && failAnim5.isRunning() && mPrevDirection == GUIDE_DIRECTION_UP) {
                    failAnim5.stop();
                    mWindowManager.removeView(failAnimView5);
                }
                if (failAnim6 != null && failAnim6.isRunning() && mPrevDirection == GUIDE_DIRECTION_LEFT_UP) {
                    failAnim6.stop();
                    mWindowManager.removeView(failAnimView6);
                }
                if (failAnim7 != null && failAnim7.isRunning() && mPrevDirection == GUIDE_DIRECTION_LEFT) {
                    failAnim7.stop();
                    mWindowManager.removeView(failAnimView7);
                }
                if (failAnim8 != null && failAnim8.isRunning() && mPrevDirection == GUIDE_DIRECTION_LEFT_DOWN) {
                    failAnim8.stop();
                    mWindowManager.removeView(failAnimView8);
                }
                if (failAnim9 != null && failAnim9.isRunning() && mPrevDirection == GUIDE_DIRECTION_CLOSE) {
                    failAnim9.stop();
                    mWindowManager.removeView(failAnimView9);
                }
            }
            // Reset so a repeat call finds nothing to remove, and so setStatus treats the next
            // in-progress direction as new.
            mPrevDirection = -1;
        }
    }
}

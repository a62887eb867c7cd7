/*
 * Shows a dialog at the bottom of the screen with Next, Previous and Done buttons and an optional
 * list view in a content panel. Button listeners, enabled states and the list are stored first and
 * applied to the views by rebuildView(), which onCreate() calls, so later changes need another
 * rebuildView(). onComputeInsets() reports the content panel's top as the content and visible
 * inset, and mInsetsComputer passes those values to the view tree. onWebViewSizeChanged() sets the
 * panel height to match the current orientation.
 */
package android.webkit;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

class WebSelectDialog extends Dialog {

    static final String LOGTAG ="WebSelectDialog";

    public static final int BUTTON_NEXT = 1;
    public static final int BUTTON_PREV = 2;
    public static final int BUTTON_DONE = 3;
    private View mNextButton;
    private View mPrevButton;
    private View mDoneButton;
    private View.OnClickListener mNextInputListener;
    private View.OnClickListener mPrevInputListener;
    private View.OnClickListener mDoneInputListener;
    private boolean mNextButtonEnabled = false;
    private boolean mPrevButtonEnabled = false;
    private boolean mDoneButtonEnabled = false;
    private ListView mListView;
    LinearLayout mContentPanel;
    private WebSettingsClassic mWebSetting; // To get popup browser mode state

    /**
     * Reused on each insets pass to avoid allocating; onComputeInsets() fills it and
     * mInsetsComputer reads it.
     */
    final InputMethodService.Insets mTmpInsets = new InputMethodService.Insets();
    final int[] mTmpLocation = new int[2];
    // In order to maximize the content panel region when WebView resizes
    private int mPortraitViewHeight = 0;
    private int mLandscapeViewHeight = 0;
    /**
     * Starts as portrait, so in portrait the first onWebViewSizeChanged() changes nothing and the
     * layout's own panel height stays.
     */
    private int mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
    
    final ViewTreeObserver.OnComputeInternalInsetsListener mInsetsComputer =
        new ViewTreeObserver.OnComputeInternalInsetsListener() {
        @Override
        public void onComputeInternalInsets(ViewTreeObserver.InternalInsetsInfo info) {
            onComputeInsets(mTmpInsets);
            info.contentInsets.top = mTmpInsets.contentTopInsets;
            info.visibleInsets.top = mTmpInsets.visibleTopInsets;
            info.setTouchableInsets(mTmpInsets.touchableInsets);
        }
    };

    WebSelectDialog(Context context, WebSettingsClassic settings)
    {
        super(context, com.privenex.polarisviewer5.R.style.Theme_Dialog_WebSelect);
        setCanceledOnTouchOutside(true);

		// To get popup browser mode state
        mWebSetting = settings;
    }

    /**
     * When the panel is visible, its window y position becomes the top inset; otherwise the decor
     * view's height is used, placing the inset at the bottom of the dialog window.
     */
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        // Place the content top just below the visible WebView
        int[] loc = mTmpLocation;
		if(mContentPanel.getVisibility() == View.VISIBLE){
        mContentPanel.getLocationInWindow(loc);
		} else {
			// DecorView is FrameLayout. So we get the total height as content's bottom.
			View contentRoot = this.getWindow().getDecorView();
			loc[1] = contentRoot.getHeight();
		}
		
		outInsets.contentTopInsets = loc[1];
        outInsets.visibleTopInsets = loc[1];					
        Log.v(LOGTAG, "ContentInsets:" + loc[1]);
        // Only the visible region counts for touches.
        outInsets.touchableInsets = InputMethodService.Insets.TOUCHABLE_INSETS_VISIBLE;
    }

    /**
     * Removes the old list from the panel, but the new list is not added until rebuildView() runs.
     */
    void setListView(ListView listView)
    {
        if (null != mListView) {
            LinearLayout contentPanel
                = (LinearLayout) findViewById(com.privenex.polarisviewer5.R.id.selectContentPanel);
            contentPanel.removeView(mListView);
        }
        mListView = listView;
    }

    /**
     * An unknown button id is ignored; the listener is attached only by rebuildView().
     */
    void setButtonOnClickListener(int button, View.OnClickListener listener)
    {
        switch(button) {
            case BUTTON_NEXT:
                mNextInputListener = listener;
                break;
            case BUTTON_PREV:
                mPrevInputListener = listener;
                break;
            case BUTTON_DONE:
                mDoneInputListener = listener;
                break;
        }
    }

    /**
     * The stored state is applied in rebuildView(), which sets both enabled and focusable from it.
     */
    void setButtonEnabled(int button, boolean enabled)
    {
        switch(button) {
            case BUTTON_NEXT:
                mNextButtonEnabled = enabled;
                break;
            case BUTTON_PREV:
                mPrevButtonEnabled = enabled;
                break;
            case BUTTON_DONE:
                mDoneButtonEnabled = enabled;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // In order to maximize the content panel region when WebView resizes
        if(null != mWebSetting &&
           mWebSetting.getPopUpBrowserState()) {
             mPortraitViewHeight = (int) (getContext().getResources().
				 getDimension(com.privenex.polarisviewer5.R.dimen.webselect_port_content_height));
             mLandscapeViewHeight = (int)(getContext().getResources().
				 getDimension(com.privenex.polarisviewer5.R.dimen.webselect_popup_land_content_height));
        } else {
             mPortraitViewHeight = (int) (getContext().getResources().
                 getDimension(com.privenex.polarisviewer5.R.dimen.webselect_port_content_height));
             mLandscapeViewHeight = (int) (getContext().getResources().
                 getDimension(com.privenex.polarisviewer5.R.dimen.webselect_land_content_height));
        }
        Window theWindow = getWindow();
        theWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        setContentView(com.privenex.polarisviewer5.R.layout.zzzz_webselect_dialog);
		// Set after setContentView() so the window is full width and only as tall as its content.
		theWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
			    WindowManager.LayoutParams.WRAP_CONTENT); // Ensure the width position
        rebuildView();
		// Applies the orientation-specific panel height once the views exist.
		onWebViewSizeChanged();
    }

	// Rebuild dialog view
	public void rebuildView()
	{
        Window theWindow = getWindow();
		Button btn = (Button)findViewById(com.privenex.polarisviewer5.R.id.WebSelectNext);
		btn.setOnClickListener(mNextInputListener);
		btn.setEnabled(mNextButtonEnabled);
		btn.setFocusable(mNextButtonEnabled);
		// The type is set on the attributes object returned by getAttributes(); in popup mode it
		// is looked up by reflection, and if that fails only a log entry is written and the type
		// is left as it was.
		WindowManager.LayoutParams lp = theWindow.getAttributes();
		if(null != mWebSetting &&
		   mWebSetting.getPopUpBrowserState()){
			try {
				lp.type = WindowManager.LayoutParams.class.getField("TYPE_MINI_APP_DIALOG").getInt(null);
			} catch (SecurityException exc) {
				Log.e(LOGTAG, "SecurityException");
			} catch (NoSuchFieldException exc) {
				Log.e(LOGTAG, "NoSuchFieldException");
			} catch (IllegalArgumentException exc) {
				Log.e(LOGTAG, "IllegalArgumentException");
			} catch (IllegalAccessException exc) {
				Log.e(LOGTAG, "IllegalAccessException");
			} 
		} else {
			lp.type = 2998; 
		}
		mNextButton = btn;

		btn = (Button)findViewById(com.privenex.polarisviewer5.R.id.WebSelectPrev);
		btn.setOnClickListener(mPrevInputListener);
		btn.setEnabled(mPrevButtonEnabled);
		btn.setFocusable(mPrevButtonEnabled);
		mPrevButton = btn;

		btn = (Button)findViewById(com.privenex.polarisviewer5.R.id.WebSelectDone);
		btn.setOnClickListener(mDoneInputListener);
		btn.setEnabled(mDoneButtonEnabled);
		btn.setFocusable(mDoneButtonEnabled);
		mDoneButton = btn;

		// The list fills the content panel in both directions.
		if (null != mListView) {
			LinearLayout contentPanel
				= (LinearLayout) findViewById(com.privenex.polarisviewer5.R.id.selectContentPanel);
			contentPanel.addView(mListView,
				new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT ));
		}
	}

    public void dismiss()
    {
        try {
            // An IllegalArgumentException from the base dismiss is logged instead of propagated.
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // we should not receive strange exception
            // added IllegalArgumentException catching
            Log.e(LOGTAG, "Invalid dialog dismiss");
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public void show() {
        super.show();
    }

	public void onWebViewSizeChanged()
	{
		Configuration cfg = getContext().getResources().getConfiguration();
		// Runs only when the orientation changes; the new orientation is recorded even if the
		// panel is missing or the orientation is neither landscape nor portrait, and in those
		// cases no height is set. For example, a dialog created in landscape gets the landscape
		// height on its first call.
		if(cfg.orientation != mCurrentOrientation)
		{
		    LinearLayout contentPanelTop
			    = (LinearLayout) findViewById(com.privenex.polarisviewer5.R.id.selectContentPanelOut);
			mCurrentOrientation = cfg.orientation;

			if(null != contentPanelTop)
			{
				if(cfg.orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
			        contentPanelTop.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,
						mLandscapeViewHeight ));
				}
		        else if(cfg.orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					contentPanelTop.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,
						mPortraitViewHeight ));
				} 	
			}
		}
	}
}

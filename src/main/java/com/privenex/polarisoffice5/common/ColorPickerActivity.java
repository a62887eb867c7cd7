/*
 * Runs a color picker screen that keeps one current color, mColor, in step across a
 * saturation/value view, a hue bar and three red/green/blue text fields. The starting color and a
 * type tag come from the launching intent, and both go back through setResult when the title bar
 * button is pressed. The two views call onChangeHue and onChangeSV, which rebuild mColor from HSV
 * and rewrite the text fields. Typed numbers pass through resetColorWatcher to onChangeR,
 * onChangeG or onChangeB, which rebuild mColor from RGB and move both views to match. A broadcast
 * with the close action finishes the screen.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMModelDefine;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisviewer5.R;

public class ColorPickerActivity extends BaseActivity implements EvBaseE.EV_ACTIONBAR_EVENT
	{
		private LinearLayout mMainLayout = null;
		private ColorPickerMainView mMainView = null;
		private ColorPickerHueView mHueView  = null;
		private ColorPickerColorView mColorView = null;
		private EditText mColorRedInput = null;
		private EditText mColorGreenInput = null;
		private EditText mColorBlueInput = null;
		
		private int mType			= 0;
		/**
		 * Used as the starting color when the intent carries no "color_value".
		 */
		private int mColor			= Color.RED;
		
		/**
		 * Inclusive range a typed channel value must fall in; anything outside it is replaced in
		 * the watcher.
		 */
		private final int mMIN = 0;
		private final int mMAX = 255;
		/**
		 * A single Toast is kept and its text replaced, so repeated limit warnings reuse one
		 * object.
		 */
		private Toast mToast = null;
		
		private CloseActionReceiver m_oCloseReceiver = null;
		private IntentFilter m_oCloseFilter = null;
		
		@Override
		protected void onCreate( Bundle savedInstanceState )
		{
			super.onCreate( savedInstanceState );
			setContentView( R.layout.common_colorpicker );
			
			m_oCloseReceiver = new CloseActionReceiver();
			m_oCloseFilter = new IntentFilter();
			m_oCloseFilter.addAction("com.privenex.polarisviewer5.CLOSE");
			// The receiver registered here is unregistered in onDestroy.
			registerReceiver(m_oCloseReceiver, m_oCloseFilter);			
			
			mActionTitleBar = new ActionTitleBar( this, R.id.actiontitlebar_layout, 2, eEV_ACTIONBAR_COLOR_PINCKER_EVENT );
			
			mActionTitleBar.setTitle( R.string.dm_color_picker );
			mActionTitleBar.show();
			

			Intent intent = getIntent();
			mType		= intent.getIntExtra( "color_type", 0 );
			mColor	= intent.getIntExtra( "color_value", Color.RED );

			mColorView = (ColorPickerColorView)findViewById( R.id.colorpicker_color );
			mColorRedInput =  (EditText)findViewById( R.id.colorpicker_red_inputfield );
			mColorGreenInput =  (EditText)findViewById( R.id.colorpicker_green_inputfield );
			mColorBlueInput =  (EditText)findViewById( R.id.colorpicker_blue_inputfield );

			if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
			{
				mColorRedInput.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 16 );
				mColorGreenInput.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 16 );
				mColorBlueInput.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 16 );
			}
			
			// The color view gets the starting color as its original value; fillColorInfo then
			// sets its current color and writes the three channel numbers.
			mColorView.setOrgColor( mColor );
			fillColorInfo( mColor, false );

			mColorRedInput.setSelection( mColorRedInput.length() );
			mColorGreenInput.setSelection( mColorGreenInput.length() );
			mColorBlueInput.setSelection( mColorBlueInput.length() );
			
			// Watchers are attached only after the first fill, so the initial setText calls reach
			// no watcher.
			mColorRedInput.addTextChangedListener( resetColorWatcher );
			mColorGreenInput.addTextChangedListener( resetColorWatcher );
			mColorBlueInput.addTextChangedListener( resetColorWatcher );
			
			mMainView = (ColorPickerMainView)findViewById( R.id.colorpicker_main );
			mMainView.setParent( this );
			mMainView.Init();
			
			mHueView = (ColorPickerHueView)findViewById( R.id.colorpicker_hue );
			mHueView.setParent( this );
			mHueView.Init();
			
			float[] f = new float[3];			
			// Converts the start color to HSV so both views open at matching positions; Color.RED
			// gives hue 0, saturation 1, value 1.
			Color.RGBToHSV( Color.red( mColor ), Color.green( mColor ), Color.blue( mColor ), f );
			
			// set hue
			mHueView.setHue( f[0] );
			mMainView.setHSV( f[0], f[1], f[2] );

			// Without the platform keypad, each field hides the IME when it loses focus. With it,
			// touches on the main layout go to a listener that hides the IME unless the touched
			// view is one of the three fields, in which case it focuses that view and shows the
			// IME; the listener consumes every touch it gets.
			if ( !CMModelDefine.B.USE_ANDROID_KEYPAD() )
			{
				// hide IME
				mColorRedInput.setOnFocusChangeListener( new View.OnFocusChangeListener()
				{
					public void onFocusChange( View v, boolean hasFocus )
					{
						if ( !hasFocus ) EvUtil.hideIme( getApplicationContext(), mColorRedInput.getWindowToken() );
					}
				} );
				mColorBlueInput.setOnFocusChangeListener( new View.OnFocusChangeListener()
				{
					public void onFocusChange( View v, boolean hasFocus )
					{
						if ( !hasFocus ) EvUtil.hideIme( getApplicationContext(), mColorBlueInput.getWindowToken() );
					}
				} );
				mColorGreenInput.setOnFocusChangeListener( new View.OnFocusChangeListener()
				{
					public void onFocusChange( View v, boolean hasFocus )
					{
						if ( !hasFocus ) EvUtil.hideIme(getApplicationContext() , mColorGreenInput.getWindowToken() );
					}
				} );
			}
			else
			{
				// hide IME
				mMainLayout = (LinearLayout)findViewById( R.id.colorpickerLinearlayout );
				mMainLayout.setOnTouchListener( new View.OnTouchListener()
				{
					public boolean onTouch( View v, MotionEvent event )
					{
						if(v.getId() != R.id.colorpicker_red_inputfield
							&& v.getId() != R.id.colorpicker_green_inputfield
							&& v.getId() != R.id.colorpicker_blue_inputfield)
						{
							EvUtil.hideIme(getBaseContext(), v.getWindowToken());
						}
						else
						{
							v.requestFocus();
							EvUtil.showIme(v);
						}
						return true;
					}
				} );
			}
		}
		
		/**
		 * Shows msg centered on screen, creating the toast on first use.
		 */
		private void onToastMessage( String msg )
		{
			if ( mToast == null )
			{
				mToast = Toast.makeText( getBaseContext(), msg , Toast.LENGTH_SHORT );
			}
			else
			{
				mToast.setText( msg );
			}
			
			mToast.setGravity( Gravity.CENTER,0,0 );
			mToast.show();
		}
		
		@Override
		protected void onPause()
		{
			// Hides any IME opened for the three fields before the activity leaves the foreground.
			if ( mColorRedInput != null )
				EvUtil.hideIme( this, mColorRedInput.getWindowToken() );
			if ( mColorBlueInput != null )
				EvUtil.hideIme( this, mColorBlueInput.getWindowToken() );
			if ( mColorGreenInput != null )
				EvUtil.hideIme( this, mColorGreenInput.getWindowToken() );
			
			super.onPause();
		}
		
		/**
		 * True while fillColorInfo writes the fields itself, so afterTextChanged ignores those
		 * edits instead of feeding them back into onChangeR/G/B.
		 */
		private boolean mProtectTextWatcher = false;
		/**
		 * Always repaints the color view. When bFromKey is true the change came from typing, so
		 * the fields are left as they are and the field being edited is not rewritten under the
		 * user.
		 */
		private void fillColorInfo( int color, boolean bFromKey )
		{
			mColorView.setColor( color );
			
			if ( !bFromKey )
			{
				mProtectTextWatcher	= true;

				int colorNum = Color.red( color );
				mColorRedInput.setText( "" + colorNum );

				colorNum = Color.green( color );
				mColorGreenInput.setText( "" + colorNum );

				colorNum = Color.blue( color );
				mColorBlueInput.setText( "" + colorNum );
				
				// Clearing focus matters because the watcher acts only on a focused field.
				mColorRedInput.clearFocus();
				mColorGreenInput.clearFocus();
				mColorBlueInput.clearFocus();

				mProtectTextWatcher	= false;
			}
		}
		
		@SuppressWarnings("deprecation")
		@Override
		protected void onDestroy()
		{
			if(m_oCloseReceiver != null) unregisterReceiver(m_oCloseReceiver);
			super.onDestroy();
		}
		
		/**
		 * Finishes the picker when a broadcast with the close action arrives; other actions and a
		 * null action are ignored.
		 */
		public class CloseActionReceiver extends BroadcastReceiver
		{
			public void onReceive(Context context, Intent intent) 
			{
				String action = intent.getAction();
				if(action != null)
				{
					if(action.equals("com.privenex.polarisviewer5.CLOSE"))
					{
						ColorPickerActivity.this.finish();
					}
				}
			}
		}

		@Override
		public void onLocaleChange( int nLocale )
		{}
		
		/**
		 * Returns -1 for any text Integer.parseInt rejects, including values beyond the int range;
		 * -1 is below mMIN, so the watcher handles it as out of range, e.g. "12a" becomes "255"
		 * with a warning.
		 */
		static int safeParseInt( String s )
		{
			int r = -1;
			
			try
			{
				r = Integer.parseInt( s );
			}
			catch ( NumberFormatException ne )
			{
			}
			
			return r;
		}
		
		/**
		 * [TitleBar] 이벤트를 처리한다. (Override)
		 */
		public void actionTitleBarButtonClick( )
		{			
			// Returns the type tag unchanged, together with the current mColor.
			Intent intent = new Intent();
			intent.putExtra( "color_type", mType );
    		intent.putExtra( "color_value", mColor );
    		setResult( Activity.RESULT_OK, intent );
    		
			finish();
		}
		
		/**
		 * Keeps saturation and value from the main view and swaps in the new hue; e.g. h = 120
		 * with s = 1 and v = 1 gives pure green, and the fields show 0, 255, 0. The main view is
		 * moved to the new hue, and the text fields are rewritten.
		 */
		public void onChangeHue( float h )
		{
			float[] f = new float[] { h, mMainView.getS(), mMainView.getV() } ;
			
			mColor = Color.HSVToColor( f );
			
			mMainView.setHSV( h, f[1], f[2] );
			fillColorInfo( mColor, false );
		}
		
		/**
		 * Takes the hue from the hue bar. The main view is not updated because the change started
		 * there.
		 */
		public void onChangeSV( float s, float v )
		{
			float[] f = new float[] { mHueView.getH(), s, v } ;
			
			mColor = Color.HSVToColor( f );
			
			fillColorInfo( mColor, false );
		}
		
		/**
		 * Does nothing when v equals the current red channel. Otherwise it rebuilds mColor with
		 * alpha forced to 255 and pushes the new hue and HSV to both views; e.g. red 255,0,0 with
		 * 128 typed gives 128,0,0, hue 0, saturation 1, value about 0.5.
		 */
		public void onChangeR( int v )
		{
			int r = Color.red( mColor );
			int g = Color.green( mColor );
			int b = Color.blue( mColor );
			
			if ( v != r )
			{
				r = v;
				mColor = Color.argb( 255, r, g, b );
				
				float[] f = new float[3];			
				Color.RGBToHSV( r, g, b, f );
				
				mMainView.setHSV( f[0], f[1], f[2] );
				mHueView.setHue( f[0] );
				fillColorInfo( mColor, true );
			}
		}
		
		/**
		 * Same as onChangeR, applied to the green channel.
		 */
		public void onChangeG( int v )
		{
			int r = Color.red( mColor );
			int g = Color.green( mColor );
			int b = Color.blue( mColor );
			
			if ( v != g )
			{
				g = v;
				mColor = Color.argb( 255, r, g, b );
				
				float[] f = new float[3];			
				Color.RGBToHSV( r, g, b, f );
				
				mMainView.setHSV( f[0], f[1], f[2] );
				mHueView.setHue( f[0] );
				fillColorInfo( mColor, true );
			}
		}
		
		/**
		 * Same as onChangeR, applied to the blue channel.
		 */
		public void onChangeB( int v )
		{
			int r = Color.red( mColor );
			int g = Color.green( mColor );
			int b = Color.blue( mColor );
			
			if ( v != b )
			{
				b = v;
				mColor = Color.argb( 255, r, g, b );
				
				float[] f = new float[3];			
				Color.RGBToHSV( r, g, b, f );
				
				mMainView.setHSV( f[0], f[1], f[2] );
				mHueView.setHue( f[0] );
				fillColorInfo( mColor, true );
			}
		}
		
		/**
		 * Shared by all three fields. It finds the edited field by comparing that field's text
		 * with the changed text and requiring that the field has focus, so only the field being
		 * typed in is handled.
		 */
		TextWatcher resetColorWatcher = new TextWatcher()
		{
			public void onTextChanged( CharSequence s, int start, int before, int count )
			{
			}
			
			public void beforeTextChanged( CharSequence s, int start, int count, int after )
			{
			}

			public void afterTextChanged( Editable s )
			{
				if ( mProtectTextWatcher == false )
				{
					if ( mColorRedInput.getEditableText().toString().equals( s.toString() ) && mColorRedInput.hasFocus() )
					{
						String value	= mColorRedInput.getText().toString();
						value = value.trim();
						// An emptied field is set to "0". That setText runs this watcher again,
						// which parses "0" and applies it through onChangeR. Selecting all lets
						// the next digit replace the zero.
						if( value.length() == 0 )
						{
							value	= "0";
							mColorRedInput.setText( value );
							mColorRedInput.setSelection( 0, mColorRedInput.length() );
						}
						else
						{
							int nValue	= safeParseInt( value );
							// An out-of-range or unparseable value is replaced by "255". That
							// re-enters the watcher and applies 255, so typing "300" sets red to
							// 255 and shows the limit message.
							if ( nValue < mMIN || nValue > mMAX )
							{
								mColorRedInput.setText( "255" );
								mColorRedInput.setSelection( 0, mColorRedInput.length() );
								onToastMessage( getResources().getString( R.string.dm_color_limit ) );
							}
							else
							{
								onChangeR( nValue );
							}
						}
					}
					else if ( mColorGreenInput.getEditableText().toString().equals( s.toString() ) && mColorGreenInput.hasFocus() )
					{
						// Mirrors the red branch for the green field.
						String value	= mColorGreenInput.getText().toString();
						value = value.trim();
						if( value.length() == 0 )
						{
							value	= "0";
							mColorGreenInput.setText( value );
							mColorGreenInput.setSelection( 0, mColorGreenInput.length() );
						}
						else
						{
							int nValue	= safeParseInt( value );
							if ( nValue < mMIN || nValue > mMAX )
							{
								mColorGreenInput.setText( "255" );
								mColorGreenInput.setSelection( 0, mColorGreenInput.length() );
								onToastMessage( getResources().getString( R.string.dm_color_limit ) );
							}
							else
							{
								onChangeG( nValue );
							}
						}
					}
					else if ( mColorBlueInput.getEditableText().toString().equals( s.toString() ) && mColorBlueInput.hasFocus() )
					{
						// Mirrors the red branch for the blue field.
						String value	= mColorBlueInput.getText().toString();
						value = value.trim();
						if( value.length() == 0 )
						{
							value	= "0";
							mColorBlueInput.setText( value );
							mColorBlueInput.setSelection( 0, mColorBlueInput.length() );
						}
						else
						{
							int nValue	= safeParseInt( value );
							if ( nValue < mMIN || nValue > mMAX )
							{
								mColorBlueInput.setText( "255" );
								mColorBlueInput.setSelection( 0, mColorBlueInput.length() );
								onToastMessage( getResources().getString( R.string.dm_color_limit ) );
							}
							else
							{
								onChangeB( nValue );
							}
						}
					}
				}
			}
		};

		/**
		 * Back finishes without calling setResult, so no color is returned. Enter only hides the
		 * IME of whichever field has focus. Every path returns false.
		 */
		@Override
		public boolean onKeyUp( int keyCode, KeyEvent event )
		{
			if ( event.getAction() != KeyEvent.ACTION_UP )
				return false;
			
			switch ( keyCode )
			{
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			case KeyEvent.KEYCODE_ENTER:
				if ( mColorRedInput.isFocused() )
					EvUtil.hideIme( this, mColorRedInput.getWindowToken() );
				else if ( mColorGreenInput.isFocused() )
					EvUtil.hideIme( this, mColorGreenInput.getWindowToken() );
				else if ( mColorBlueInput.isFocused() )
					EvUtil.hideIme( this, mColorBlueInput.getWindowToken() );
				break;
			default:
				break;
			}
			
			return false;
		}
}

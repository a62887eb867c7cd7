/*
 * Gives hover feedback for pointer-hover input, and all of it is gated on
 * CMModelDefine.B.USE_HOVERING for the view's context. Five shared static OnHoverListener
 * instances recolor text or tint icon drawables on hover enter, then restore them on hover exit.
 * The set*Listener methods attach one of these listeners to a given view and return true only when
 * the view is non-null and hovering is enabled. A view's tag may hold a paired view, so hovering
 * one view also recolors its partner. setHoveringButton is separate: it sets hover popups and
 * content descriptions on toolbar buttons, choosing the buttons by the activity's class.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HoverPopupWindow;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.filemanager.file.FileBaseActivity;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.ppt.SlideShowActivity;
import com.privenex.polarisoffice5.ppt.dualview.SlideShowExternalDisplayActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;
import com.privenex.polarisoffice5.viewer.ViewerActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.polarisviewer5.R;

/**
 * Only static members are declared here, so no instance is needed and no per-instance state
 * exists.
 */
public class HoveringManager implements E.EV_DOCEXTENSION_TYPE{

	/**
	 * One instance is shared by every view passed to setListTitleHoveringListener, so it keeps no
	 * state of its own and works only from the view it is given. On exit it restores a color state
	 * list rather than a single color, so the text keeps its state-dependent colors.
	 */
	private static View.OnHoverListener m_TitleHoverListener = new View.OnHoverListener() {

		@Override
		public boolean onHover(View v, MotionEvent event) {
			// Disabled views are skipped entirely, so a view disabled while hovered keeps whatever
			// color it had at that moment.
			if( !v.isEnabled() )
				return false;
			if(CMModelDefine.B.USE_HOVERING(v.getContext()))
			{
				if(event.getAction() == MotionEvent.ACTION_HOVER_ENTER)
				{
					((TextView)v).setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));
				}
				else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
				{
					((TextView)v).setTextColor(v.getResources().getColorStateList(R.color.cm_list_item_name));
				}
			}
			
			// Returning false leaves the event unconsumed, so the view's own hover handling, such
			// as its hovered state, still runs after this listener.
			return false;
		}		
	};
	
	/**
	 * Recolors a subtitle and, when its tag holds an ImageView, tints that icon as well, so a text
	 * row and its icon highlight together.
	 */
	private static View.OnHoverListener m_SubtitleHoverListener = new View.OnHoverListener() {

		@Override
		public boolean onHover(View v, MotionEvent event) {
			if( !v.isEnabled() )
				return false;
			if( CMModelDefine.B.USE_HOVERING( v.getContext()) )
			{
				if( event.getAction() == MotionEvent.ACTION_HOVER_ENTER )
					((TextView)v).setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));
				else if( event.getAction() == MotionEvent.ACTION_HOVER_EXIT ){
					// ListItemText1 is restored to a fixed normal color, while every other id gets
					// a color state list back.
					if (v.getId() == R.id.ListItemText1)
						((TextView)v).setTextColor(v.getResources().getColor(R.color.actionbar_menu_text_color_normal ));
					else
						((TextView)v).setTextColor(v.getResources().getColorStateList(R.color.actionbar_menu_text_color));
				}
			
				// Callers set up the pairing through setTag. A tag that is not an ImageView is
				// ignored, and so is a null tag.
				Object pairView = v.getTag();
				if( pairView != null &&  pairView instanceof ImageView )
				{
					ImageView pairImageView = (ImageView)pairView;
					Drawable pairDrawable = pairImageView.getDrawable();
					// Falls back to the background when there is no src drawable, so icons set as
					// backgrounds are tinted too.
					if( pairDrawable == null ) pairDrawable = pairImageView.getBackground();
					
					if( pairDrawable != null){
						if( event.getAction() == MotionEvent.ACTION_HOVER_ENTER ){
							int pairColor = pairImageView.getResources().getColor( R.color.cm_menu_item_name_hovered );
							// MULTIPLY scales each color channel of the icon by the hover color.
							// For example, a white pixel (255) times a channel value c over 255
							// gives c, so a white icon takes on exactly the hover color.
							// Transparent pixels stay transparent.
							pairDrawable.setColorFilter(pairColor, PorterDuff.Mode.MULTIPLY );
						}
						else if( event.getAction() == MotionEvent.ACTION_HOVER_EXIT ){
							// Clearing the filter returns the drawable to its untinted look. This
							// also holds if enter never arrived.
							pairDrawable.setColorFilter(null);
						}
					}
				}
			}
			
			return false;
		}
		
	};


	// for Icon hovering
	private static View.OnHoverListener mHoverListener = new View.OnHoverListener() {
		
		@Override
		public boolean onHover(View v, MotionEvent event) {
			// The enabled check comes before the hovering check here, the reverse of the
			// text-editor and button listeners; the result is the same either way.
			if( !v.isEnabled() )
				return false;
			if( CMModelDefine.B.USE_HOVERING( v.getContext()) )
			{
				// Only ImageView hosts are tinted. Any other view type goes straight to the
				// paired-text step below, so a plain layout can still drive its label through its
				// tag.
				if( v instanceof ImageView ){
					ImageView thisImageView = ((ImageView) v);
					
					Drawable thisDrawable = thisImageView.getDrawable();				
					if( thisDrawable == null) thisDrawable = thisImageView.getBackground();
					
					// When neither a src drawable nor a background exists, there is nothing to
					// tint. This early return also skips the paired-text update below, so the
					// label stays unchanged.
					if( thisDrawable == null )  // again recheck
						return false;
									
					if( event.getAction() == MotionEvent.ACTION_HOVER_ENTER ){
						int onColor = thisImageView.getResources().getColor( R.color.cm_menu_item_name_hovered );
						// This is the same MULTIPLY tint as the subtitle pairing, here applied to
						// the hovered icon itself.
						thisDrawable.setColorFilter(onColor, PorterDuff.Mode.MULTIPLY);
					} else if( event.getAction() == MotionEvent.ACTION_HOVER_EXIT ){
						 thisDrawable.setColorFilter(null);
					}
				}
					
				// This mirrors the subtitle pairing: the tag holds the icon's TextView label,
				// which is recolored to match. On exit the label always gets
				// actionbar_menu_text_color, whatever color it had before.
				Object pairView = v.getTag();
				if( pairView != null &&  pairView instanceof TextView ) {
					if( event.getAction() == MotionEvent.ACTION_HOVER_ENTER )
						((TextView)pairView).setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));
					else if( event.getAction() == MotionEvent.ACTION_HOVER_EXIT )
						((TextView)pairView).setTextColor(v.getResources().getColorStateList(R.color.actionbar_menu_text_color));
				}  
				
			}
			
			return false;
		}		
	};
	
	/**
	 * Unlike the list title listener, exit sets plain black rather than a resource color. A
	 * disabled view still falls through to return false with no change.
	 */
	private static View.OnHoverListener m_TextEditorTitleHoverListener = new View.OnHoverListener() {

		@Override
		public boolean onHover(View v, MotionEvent event) {
			if(CMModelDefine.B.USE_HOVERING(v.getContext()))
			{    
				if( v.isEnabled() )
				{
					if(event.getAction() == MotionEvent.ACTION_HOVER_ENTER)
					{
						((TextView)v).setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));
					}
					else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
					{
						((TextView)v).setTextColor(Color.BLACK);
					}
				}
			}
			
			return false;
		}		
	};

	/**
	 * This uses the same enter and exit pattern for Button text. The cast to Button holds because
	 * setButtonTextHoveringListener accepts only a Button.
	 */
	private static View.OnHoverListener m_ButtonHoverListener = new View.OnHoverListener() {

		@Override
		public boolean onHover(View v, MotionEvent event) {
			if( CMModelDefine.B.USE_HOVERING( v.getContext()) )
			{
				if( v.isEnabled() )
				{
					if(event.getAction() == MotionEvent.ACTION_HOVER_ENTER)
					{
                        ((Button)v).setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));
					}
					else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
					{
                        ((Button) v).setTextColor(v.getResources().getColorStateList(R.color.actionbar_menu_text_color));
					}
				}
			}
			
			return false;
		}
		
		
	};
	
	/**
	 * Gives each selected toolbar button hover popup type 1 and a content description from a
	 * string resource. It returns true only when hovering is enabled and the chosen branch ran
	 * without an exception.
	 */
	public static boolean setHoveringButton(Activity actContext)
	{		
		boolean ret = false;
		
		if(CMModelDefine.B.USE_HOVERING(actContext))
		{
			try
			{
				// The outer branches are tested in order, so only the first matching class
				// applies. Inside the EvBaseViewerActivity branch, the editor and PPT checks are
				// independent ifs and can both add buttons.
				if( actContext instanceof FileBaseActivity )
				{
					// FileBaseActivity only looks up this button and sets nothing on it.
					ImageButton brn = ((ImageButton)actContext.findViewById(R.id.title_menu_new_folder));
				}
				else if( actContext instanceof EvBaseViewerActivity )
				{
					// findViewById returns null for an id absent from the layout. The next call on
					// it then throws, the catch below ends setup at that point with ret still
					// false, and any buttons not yet reached stay unset.
					ImageButton btnFile = ((ImageButton)actContext.findViewById(R.id.actionbar_save));
					ImageButton btnMenu = ((ImageButton)actContext.findViewById(R.id.actionbar_menu));
    	    		
					ImageButton btnFindSet = ((ImageButton)actContext.findViewById(R.id.find_match_button));					    	    		
					ImageButton btnFindPrev = ((ImageButton)actContext.findViewById(R.id.find_prev_button));
					ImageButton btnFindNext = ((ImageButton)actContext.findViewById(R.id.find_next_button));
	    	    			    	    		
					HoverPopupWindow.get(btnFile).setHoverPopupType(1);
					HoverPopupWindow.get(btnMenu).setHoverPopupType(1);
					HoverPopupWindow.get(btnFindSet).setHoverPopupType(1);
					HoverPopupWindow.get(btnFindPrev).setHoverPopupType(1);
					HoverPopupWindow.get(btnFindNext).setHoverPopupType(1);

					// The content description is also the text that accessibility services read
					// for the button.
					btnFile.setContentDescription(actContext.getString(R.string.dm_file));
					btnMenu.setContentDescription(actContext.getString(R.string.cm_action_bar_more));
					btnFindSet.setContentDescription(actContext.getString(R.string.find_match_button));
					btnFindPrev.setContentDescription(actContext.getString(R.string.cm_action_bar_prev_find));
					btnFindNext.setContentDescription(actContext.getString(R.string.cm_action_bar_next_find));

	    	    			    	    		
					// The drawing toolbar buttons are configured for every viewer-based activity,
					// not only for editors.
					ImageButton btnDraw = ((ImageButton)actContext.findViewById(R.id.actionbar_draw));
					ImageButton btnDrawPen = ((ImageButton)actContext.findViewById(R.id.draw_toolbar_penmode));
					ImageButton btnDrawLasso = ((ImageButton)actContext.findViewById(R.id.draw_toolbar_lassomode));
					ImageButton btnDrawErase = ((ImageButton)actContext.findViewById(R.id.draw_toolbar_erasemode));
					ImageButton btnDrawEraseAll = ((ImageButton)actContext.findViewById(R.id.draw_toolbar_eraseallmode));
					ImageButton btnDrawPanning = ((ImageButton)actContext.findViewById(R.id.draw_toolbar_freedraw_Panning));
					    	    			    	    			
					HoverPopupWindow.get(btnDraw).setHoverPopupType(1);
					HoverPopupWindow.get(btnDrawPen).setHoverPopupType(1);
					HoverPopupWindow.get(btnDrawLasso).setHoverPopupType(1);
					HoverPopupWindow.get(btnDrawErase).setHoverPopupType(1);
					HoverPopupWindow.get(btnDrawEraseAll).setHoverPopupType(1);
					HoverPopupWindow.get(btnDrawPanning).setHoverPopupType(1);
					
					btnDraw.setContentDescription(actContext.getString(R.string.cm_action_bar_free_write));
					// The draw button and the pen-mode button share the same description string.
					btnDrawPen.setContentDescription(actContext.getString(R.string.cm_action_bar_free_write));
					btnDrawLasso.setContentDescription(actContext.getString(R.string.cm_action_bar_pendraw_lasso));
					btnDrawErase.setContentDescription(actContext.getString(R.string.cm_action_bar_pendraw_erase));
					btnDrawEraseAll.setContentDescription(actContext.getString(R.string.cm_action_bar_pendraw_eraseall));
					btnDrawPanning.setContentDescription(actContext.getString(R.string.cm_action_bar_panning));

					if( actContext instanceof ViewerActivity )
					{
					}
					
					// Editor activities add find, undo/redo and replace controls on top of the
					// viewer buttons set above.
					if( actContext instanceof EvBaseEditorActivity )
					{
						ImageButton btnFind = ((ImageButton)actContext.findViewById(R.id.actionbar_find));
						ImageButton btnUndo = ((ImageButton)actContext.findViewById(R.id.actionbar_undo));
						ImageButton btnRedo = ((ImageButton)actContext.findViewById(R.id.actionbar_redo));
		        	    			    	    		
						ImageButton btnReplaceNext = ((ImageButton)actContext.findViewById(R.id.next_btn));
						ImageButton btnReplace = ((ImageButton)actContext.findViewById(R.id.replace_btn));
						ImageButton btnReplaceAll = ((ImageButton)actContext.findViewById(R.id.replaceall_btn));
						ImageButton btnReplaceSet = ((ImageButton)actContext.findViewById(R.id.replace_match_button));
					    	    			    	    			
						HoverPopupWindow.get(btnFind).setHoverPopupType(1);
						HoverPopupWindow.get(btnUndo).setHoverPopupType(1);
						HoverPopupWindow.get(btnRedo).setHoverPopupType(1);
						HoverPopupWindow.get(btnReplaceNext).setHoverPopupType(1);
						HoverPopupWindow.get(btnReplace).setHoverPopupType(1);
						HoverPopupWindow.get(btnReplaceAll).setHoverPopupType(1);
						HoverPopupWindow.get(btnReplaceSet).setHoverPopupType(1);
	    	    			    	    			
						btnFind.setContentDescription(actContext.getString(R.string.te_progressdialog_title_findmode));
						btnUndo.setContentDescription(actContext.getString(R.string.dm_undo));
						btnRedo.setContentDescription(actContext.getString(R.string.dm_redo));
						btnReplaceNext.setContentDescription(actContext.getString(R.string.dm_next));
						btnReplace.setContentDescription(actContext.getString(R.string.te_progressdialog_title_replacemode));
						btnReplaceAll.setContentDescription(actContext.getString(R.string.dm_replaceall));
						btnReplaceSet.setContentDescription(actContext.getString(R.string.po_menu_item_property));
	    	    			    	    			
					}
					if( actContext instanceof WordEditorActivity )
					{
					}
					
					if( actContext instanceof PPTMainActivity )
					{
						// The landscape and portrait slide-show buttons are both looked up, so
						// both ids must resolve in the current layout, or the call on the missing
						// one throws into the catch.
						ImageView btnSlideShowLand = ((ImageView)actContext.findViewById(R.id.slide_manage_slideshow_btn_landscape));
						ImageView btnSlideShowPort = ((ImageView)actContext.findViewById(R.id.slide_manage_slideshow_btn_portrait));
		        	    			    	    		
						HoverPopupWindow.get(btnSlideShowLand).setHoverPopupType(1);
						HoverPopupWindow.get(btnSlideShowPort).setHoverPopupType(1);
	    	    			    	    			
						btnSlideShowLand.setContentDescription(actContext.getString(R.string.dm_slide_show));
						btnSlideShowPort.setContentDescription(actContext.getString(R.string.dm_slide_show));
	    	    			    	    			
					}
					
					if( actContext instanceof SheetEditorActivity )
					{
					}
				}
				else if( actContext instanceof TextEditorActivity )
				{
					// The text editor's action bar uses ImageView lookups and btnReplaceAll is a
					// Button, so the casts differ from the viewer branch. An id bound to an
					// incompatible view type throws ClassCastException into the catch.
					ImageView btnFile = ((ImageView)actContext.findViewById(R.id.actionbar_menu));
					ImageView btnUndo = ((ImageView)actContext.findViewById(R.id.btnUndo));
					ImageView btnRedo = ((ImageView)actContext.findViewById(R.id.btnRedo));
		    	    			    	    		
					ImageView btnFind = ((ImageView)actContext.findViewById(R.id.btnFind));
					ImageView btnProperties = ((ImageView)actContext.findViewById(R.id.btnProperties));
					ImageView btnMenu = ((ImageView)actContext.findViewById(R.id.btnMenu));

					ImageButton btnFindSet = ((ImageButton)actContext.findViewById(R.id.btnFindOption ));
					ImageButton btnFindNext = ((ImageButton)actContext.findViewById(R.id.btnFindNextFind));
					ImageButton btnFindPrev = ((ImageButton)actContext.findViewById(R.id.btnFindPrevFind));
					ImageButton btnReplaceSet = ((ImageButton)actContext.findViewById(R.id.btnReplaceOption));
					ImageButton btnReplaceNext = ((ImageButton)actContext.findViewById(R.id.btnReplaceNextFind));
					ImageButton btnReplace = ((ImageButton)actContext.findViewById(R.id.btnReplace));
					Button btnReplaceAll = ((Button)actContext.findViewById(R.id.btnReplaceAll));
		    	    		    	    			    	    			
					HoverPopupWindow.get(btnFile).setHoverPopupType(1);
					HoverPopupWindow.get(btnUndo).setHoverPopupType(1);
					HoverPopupWindow.get(btnRedo).setHoverPopupType(1);
		    	    			    	    		
					HoverPopupWindow.get(btnFind).setHoverPopupType(1);
					HoverPopupWindow.get(btnProperties).setHoverPopupType(1);
					HoverPopupWindow.get(btnMenu).setHoverPopupType(1);
		    	    			    	    		
					HoverPopupWindow.get(btnFindSet).setHoverPopupType(1);
					HoverPopupWindow.get(btnFindNext).setHoverPopupType(1);
					HoverPopupWindow.get(btnFindPrev).setHoverPopupType(1);
					HoverPopupWindow.get(btnReplaceSet).setHoverPopupType(1);
					HoverPopupWindow.get(btnReplaceNext).setHoverPopupType(1);
					HoverPopupWindow.get(btnReplace).setHoverPopupType(1);
					HoverPopupWindow.get(btnReplaceAll).setHoverPopupType(1);
		    	    			    	    		
					btnFile.setContentDescription(actContext.getString(R.string.dm_file));
					btnUndo.setContentDescription(actContext.getString(R.string.dm_undo));
					btnRedo.setContentDescription(actContext.getString(R.string.dm_redo));
		    	    			    	    			
					btnFind.setContentDescription(actContext.getString(R.string.te_progressdialog_title_findmode));
					btnProperties.setContentDescription(actContext.getString(R.string.te_preferences));
					btnMenu.setContentDescription(actContext.getString(R.string.popup_str_more));
		    	    		
					btnFindSet.setContentDescription(actContext.getString(R.string.po_menu_item_property));
					btnFindNext.setContentDescription(actContext.getString(R.string.cm_action_bar_next_find));
					btnFindPrev.setContentDescription(actContext.getString(R.string.cm_action_bar_prev_find));
					btnReplaceSet.setContentDescription(actContext.getString(R.string.po_menu_item_property));
					btnReplaceNext.setContentDescription(actContext.getString(R.string.dm_next));
					btnReplace.setContentDescription(actContext.getString(R.string.te_progressdialog_title_replacemode));
					btnReplaceAll.setContentDescription(actContext.getString(R.string.dm_replaceall));
				}
				else if( actContext instanceof SlideShowActivity )
				{
					// The two slide-show activities configure the same three mode buttons by the
					// same ids and strings.
					ImageView btnSlide = ((ImageView)actContext.findViewById(R.id.slide_show_mode_slide));
					ImageView btnPointer = ((ImageView)actContext.findViewById(R.id.slide_show_mode_pointer));
					ImageView btnPen = ((ImageView)actContext.findViewById(R.id.slide_show_mode_marker));
		    	    			    	    		
					HoverPopupWindow.get(btnSlide).setHoverPopupType(1);
					HoverPopupWindow.get(btnPointer).setHoverPopupType(1);
					HoverPopupWindow.get(btnPen).setHoverPopupType(1);
		    	    			    	    		
					btnSlide.setContentDescription(actContext.getString(R.string.string_free_drawing_scroll_mode));
					btnPointer.setContentDescription(actContext.getString(R.string.string_free_drawing_pointer));
					btnPen.setContentDescription(actContext.getString(R.string.freedraw_mode_pen));
				}
				else if( actContext instanceof SlideShowExternalDisplayActivity )
				{
					ImageView btnSlide = ((ImageView)actContext.findViewById(R.id.slide_show_mode_slide));
					ImageView btnPointer = ((ImageView)actContext.findViewById(R.id.slide_show_mode_pointer));
					ImageView btnPen = ((ImageView)actContext.findViewById(R.id.slide_show_mode_marker));
		    	    			    	    		
					HoverPopupWindow.get(btnSlide).setHoverPopupType(1);
					HoverPopupWindow.get(btnPointer).setHoverPopupType(1);
					HoverPopupWindow.get(btnPen).setHoverPopupType(1);
		    	    			    	    		
					btnSlide.setContentDescription(actContext.getString(R.string.string_free_drawing_scroll_mode));
					btnPointer.setContentDescription(actContext.getString(R.string.string_free_drawing_pointer));
					btnPen.setContentDescription(actContext.getString(R.string.freedraw_mode_pen));
				}
				// This line is also reached for activities that match no branch. So true means
				// hovering is on and nothing threw, not that any button was configured.
				ret = true;
			}
			catch (Exception e)
			{}			
		}
		return ret;		
	}			
	
	// Clears the hovered state of the given image button.
	public static boolean dismissImageButtonHover(Activity actContext, int resId)
	{		
		// Stays false when hovering is disabled or when the lookup or call throws.
		boolean ret = false;
		
		if(CMModelDefine.B.USE_HOVERING(actContext))	
		{ 
			try
			{
				// A missing id or a view that is not an ImageButton throws into the catch.
				ImageButton tmpImage = ((ImageButton)actContext.findViewById(resId));
				// Returns true whether or not the button was hovered; hovered state is only ever
				// cleared here, never set.
				if(tmpImage.isHovered()) tmpImage.setHovered(false);
				ret = true;
			}
			catch (Exception e) {}
		}
		
		return ret;		
	}					
	
	 
	/**
	 * Attaches the shared title listener. For a null view or with hovering off it returns false
	 * and leaves any existing hover listener in place.
	 */
	public static boolean setListTitleHoveringListzener(TextView aTextview)
	{		
		boolean ret = false;
		
		if(aTextview != null)
		{
			if(CMModelDefine.B.USE_HOVERING(aTextview.getContext()))
			{
				aTextview.setOnHoverListener(m_TitleHoverListener);
				ret = true;
			}
		}		
		
		return ret;		
	}
	
	
	
	/**
	 * Subtitle views get the listener that also tints an ImageView held in their tag.
	 */
	public static boolean setListSubtitleHoveringListener(TextView aTextview)
	{		
		boolean ret = false;
		if(aTextview != null)
		{
			if( CMModelDefine.B.USE_HOVERING(aTextview.getContext()))
			{
				aTextview.setOnHoverListener(m_SubtitleHoverListener);
				ret = true;
			}
		}		
		
		return ret;		
	}
	
	/**
	 * Text editor titles get the listener that restores plain black on exit.
	 */
	public static boolean setTextEditorListTitleHoveringListener(TextView aTextview)
	{
		boolean ret = false;
		
		if(aTextview != null)
		{
			if(CMModelDefine.B.USE_HOVERING(aTextview.getContext()))
			{
				aTextview.setOnHoverListener(m_TextEditorTitleHoverListener);
				ret = true;
			}	
		}
		
		return ret;				
	}
	
	/**
	 * Button labels get the listener that restores actionbar_menu_text_color on exit.
	 */
	public static boolean setButtonTextHoveringListener(Button aButton)
	{		
		boolean ret = false;
		
		if(aButton != null)
		{
			if(CMModelDefine.B.USE_HOVERING(aButton.getContext()))
			{
				aButton.setOnHoverListener(m_ButtonHoverListener);
				ret = true;
			}
		}
		
		return ret;		
	}

	
	/**
	 * Icons get the listener that tints their drawable and recolors a TextView held in their tag;
	 * non-ImageView views only get the tag update.
	 */
	public static boolean setHoveringListener(View aView)
	{		
		boolean ret = false;
		
		if(aView != null)
		{
			if(CMModelDefine.B.USE_HOVERING(aView.getContext()))
			{
				aView.setOnHoverListener(mHoverListener);
				ret = true;
			}
		}
		
		return ret;		
	}

}

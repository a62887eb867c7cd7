/*
 * Shows the memo at the current document position in an editable panel and keeps the engine's copy
 * in step through EvInterface.IMemoCommand. init must run first: it inflates the layout and wires
 * the previous, next and delete buttons, plus a TextWatcher that sets bMemoModified on any edit.
 * For document type 2 the buttons call the sheet comment methods instead. For other types the view
 * tracks mActiveMemoId, where -1 means no memo, and writes edited text back with command 3 before
 * switching memos or hiding. show fetches the first and last ids that setActiveMemoId uses to
 * enable the arrow buttons.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisviewer5.R;

import java.util.ArrayList;

public class MemoView extends LinearLayout implements LocaleChangeListener {
	private ImageButton mPrevBtn = null;
	private ImageButton mNextBtn = null;
	private ImageButton mDeleteBtn = null;
	private EditText mMemoText = null;
	private TextView mTitleText = null;
	private EvInterface mInterface = null;
	private int mDocType = 0;
	
	private boolean bMemoModified = false;
	private EvBaseEditorActivity mActivity = null;
	/**
	 * Id of the memo shown in the editor, or -1 when none is active; the button handlers do
	 * nothing while it is -1.
	 */
	private int mActiveMemoId = -1;
	/**
	 * Bounds filled by show for document types 1 and 6; other types leave them at their last
	 * value, which is -1 initially.
	 */
	private int mFirstMemoId = -1;
	private int mLastMemoId = -1;
	
	public MemoView(Context context) {
		super(context);
	}
	
	public MemoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MemoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void init(EvBaseEditorActivity act) {
		mActivity = act;
		mInterface = mActivity.mEvInterface;
		
		mDocType = mActivity.getDocType();
		
		LayoutInflater inflater = mActivity.getLayoutInflater();
		LinearLayout memo_layout = (LinearLayout)inflater.inflate(R.layout.memo_layout, this);
		
		mPrevBtn = (ImageButton)findViewById(R.id.memo_prev_btn);
		mNextBtn = (ImageButton)findViewById(R.id.memo_next_btn);
		mDeleteBtn = (ImageButton)findViewById(R.id.memo_delete_btn);
		mMemoText = (EditText)findViewById(R.id.memo_text);
				
		RelativeLayout titleParent = (RelativeLayout)findViewById(R.id.titleMemo);
		mTitleText = ((TextView)titleParent.getChildAt(0));
		
		mPrevBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				if(mDocType == 2)
					mInterface.IGetPrevCommentText();
				else
				{
					if(mActiveMemoId == -1)
						return;
					
					EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
					memo.nMemoId = mActiveMemoId;
					mInterface.IMemoCommand(10, memo);
					// Command 10 writes a new id into memo.nMemoId; -1 means there is none, and
					// the view keeps its current memo.
					if(memo.nMemoId != -1)
					{
						// The target id is copied out first because the save below overwrites
						// memo.nMemoId with the active id.
						int prev_id = memo.nMemoId;
						
						// if previous memo has been modified, it should be saved
						if(bMemoModified)
						{
							String newset = getText();
							memo.strMemo = newset;
				    		memo.nMemoId = mActiveMemoId;
				    		mInterface.IMemoCommand(3, memo);
						}
						// load the memo and make it the active one.
						setActiveMemoId(prev_id);
						
						// After setActiveMemoId the shared command object is cleared and reused to
						// send command 12 for the newly active id.
						memo.clear();
						if(mActiveMemoId != -1)
						{
							memo.nMemoId = mActiveMemoId;
							mInterface.IMemoCommand(12, memo);
						}
						memo.clear();
					}
				}
			}
		});
		
		mNextBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				if(mDocType == 2)
					mInterface.IGetNextCommentText();
				else
				{
					if(mActiveMemoId == -1)
						return;
					
					EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
					memo.nMemoId = mActiveMemoId;
					mInterface.IMemoCommand(11, memo);
					// Same sequence as the previous button but with command 11: with 5 active and
					// command 11 returning 6, memo 5 is saved if edited, then 6 is loaded.
					if(memo.nMemoId != -1)
					{
						int next_id = memo.nMemoId;
						
						// if previous memo has been modified, it should be saved
						if(bMemoModified)
						{
							String newset = getText();
							memo.strMemo = newset;
				    		memo.nMemoId = mActiveMemoId;
				    		mInterface.IMemoCommand(3, memo);
						}
						// load the memo and make it the active one.
						setActiveMemoId(next_id);
						
						memo.clear();
						if(mActiveMemoId != -1)
						{
							memo.nMemoId = mActiveMemoId;
							mInterface.IMemoCommand(12, memo);
						}
						memo.clear();
					}
				}
			}
		});
		
		mDeleteBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mDocType == 2)
				{
					mInterface.ISheetDeleteCommentText();
					mActivity.HideMemo();
				}	
				else
				{
					if(mActiveMemoId == -1)
						return;
					
					EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
					memo.nMemoId = mActiveMemoId;
					mInterface.IMemoCommand(4, memo);
					
					// after deleting activated memo, set active-flag false and hide memoview.
					bMemoModified = false;
					mActiveMemoId = -1;
					
					// hide runs after the reset, so with the id at -1 it skips its own save and
					// only sends the final command 9 with id -1.
					hide();
				}	
			}
		});
		
		ArrayList<View> dividerViews = new ArrayList<View>();
		dividerViews.add(findViewById(R.id.memo_separate_line));
		Utils.setMemoLine(getContext(),dividerViews);
		
		// Type 2 navigates with the comment methods bound above, so the arrow buttons are removed.
		if(mDocType == 2)
		{
			mNextBtn.setVisibility(View.GONE);
			mPrevBtn.setVisibility(View.GONE);
		}
		
		if( mActivity.IsViewerMode() )
		{
			mDeleteBtn.setVisibility(View.GONE);
			mMemoText.setEnabled(false);
			mTitleText.setText(R.string.dm_memo_on);
		}
		
		
		mMemoText.addTextChangedListener( new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
				bMemoModified = true;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			@Override
			public void afterTextChanged(Editable s){}
		});
		
	}
	
	/**
	 * true makes the memo editable and shows delete; false hides delete and shows the read-only
	 * title.
	 */
	public void setTextEnabled(boolean b){		
		mMemoText.setEnabled(b);
		mDeleteBtn.setVisibility( (b ? View.VISIBLE : View.GONE) );
		mTitleText.setText( (b ? R.string.dm_memo : R.string.dm_memo_on) );
	}
	
	public void show()
	{
		setVisibility(View.VISIBLE);
		
		// get the first memo id & last memo id
		if(mDocType == 1 || mDocType == 6)
		{
			EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
			// Commands 13 and 14 reuse one command object, each leaving its answer in
			// memo.nMemoId.
			mInterface.IMemoCommand(13, memo);
			mFirstMemoId = memo.nMemoId;
			
			mInterface.IMemoCommand(14, memo);
			mLastMemoId = memo.nMemoId;
		}		
		
		if(!mActivity.IsViewerMode())
		{
			mMemoText.setFocusable(true);
			mMemoText.requestFocus();
		}
	}
	
	public void setActiveMemoId(int nMemoId)
	{
		EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
		memo.nMemoId = nMemoId;
		mInterface.IMemoCommand(9, memo);
		mInterface.IMemoCommand(6, memo);
		// setText fires the TextWatcher, which is why bMemoModified is cleared only after the text
		// is loaded.
		mMemoText.setText(memo.strMemo);
		
		// after changing active memo, set the activated-modifed flag false
		bMemoModified = false;
		mActiveMemoId = nMemoId;
		
		// change the icon(enabled/disabled) according to prev/next id 
		mPrevBtn.setEnabled( mActiveMemoId != mFirstMemoId );
		mNextBtn.setEnabled( mActiveMemoId != mLastMemoId );
		
		// Editing stays off in viewer mode even after switching memos.
		mMemoText.setEnabled(!mActivity.IsViewerMode());
	}
	
	public void finallizeMemoView()
	{
		// After this call, the methods that use the editor or the interface throw
		// NullPointerException, so it must be the last call on the view.
		mPrevBtn = null;
		mNextBtn = null;
		mMemoText = null;
		mInterface = null;
		removeAllViews();
		
		mActivity = null;
	}
	
	public void hide()
	{
		// Types 2 and 38 neither save nor touch the active id here; they are only hidden.
		if (mDocType != 2 && mDocType != 38) {
			if(mActiveMemoId != -1 && bMemoModified) {
				EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
				String newset = getText();
				memo.strMemo = newset;
				memo.nMemoId = mActiveMemoId;
				mInterface.IMemoCommand(3, memo);
				
				memo.clear();
			}
			bMemoModified = false;
			mActiveMemoId  = -1;
			
			// Command 9 is the one setActiveMemoId sends; here it goes with id -1, matching the
			// reset of mActiveMemoId.
			EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
			memo.nMemoId = -1;
			mInterface.IMemoCommand(9, memo);
			memo.clear();
		}
		
		setVisibility(View.GONE);
	}
	
	public void setText(String memo_content)
	{
		mMemoText.setText(memo_content);
	}
	
	public void setMemoModified(boolean b)
	{
		bMemoModified = b;
	}
	
	public String getText()
	{
		return mMemoText.getText().toString();
	}
	
	public boolean isMemoModified()
	{
		return bMemoModified;
	}
	
	@Override
	public boolean isShown()
	{
		// Only this view's own visibility counts, unlike View.isShown, which also requires every
		// ancestor to be visible.
		return (getVisibility() == View.VISIBLE ? true : false);
	}
	
	@Override
	public void onLocaleChanged() {
		// Reloads the title string for the new locale, choosing the read-only title in viewer mode
		// as init does.
		if(mActivity.IsViewerMode())
			mTitleText.setText(R.string.dm_memo_on);
		else
			mTitleText.setText(R.string.dm_memo);
	}
}

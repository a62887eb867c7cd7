/*
 * Wires the button to an edit box through init, which must be called once before use: the click
 * listener empties the box and moves focus back to it, and the box's text watcher re-runs
 * updateVisibility after every change.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * Clear button of an edit box: a click empties the box, and the button shows only while the box
 * holds text.
 */
public class DeleteImageButton extends ImageButton
{
	/**
	 * Null until init runs, so before then a click does nothing.
	 */
	private EditText m_EditText = null;

	public DeleteImageButton(Context context)
	{
		super(context);
	}

	public DeleteImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DeleteImageButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void init(EditText editText)
	{
		m_EditText = editText;
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_EditText.setText("");
				m_EditText.requestFocus();
			}
		});
		m_EditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateVisibility();
			}
		});
		// Sets the first state now, since the watcher only reacts to later edits.
		updateVisibility();
	}

	private void updateVisibility()
	{
		setVisibility(m_EditText.length() > 0 ? View.VISIBLE : View.GONE);
	}
}

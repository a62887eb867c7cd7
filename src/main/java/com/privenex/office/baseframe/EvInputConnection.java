/*
 * Works on the view's own Editable, so the view hears of committed or composing text first and the
 * base class then writes the same text into that buffer. Batch edits and key events pass through
 * to the view unchanged. The disable flag can be switched at any time and blocks only commitText
 * and setComposingText, not finishing composition or key events.
 */
package com.privenex.office.baseframe;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

/**
 * Hands the IME's edits to EvBaseView, whose editable buffer is watched and sent to the engine.
 * While text input is disabled the IME's text is dropped.
 */
public class EvInputConnection extends BaseInputConnection
{
	private EvBaseView mView = null;
	private boolean mbDisableTextInput = false;

	public EvInputConnection(EvBaseView view)
	{
		// With true the base class acts as a full editor on the Editable returned by getEditable.
		super(view, true);
		mView = view;
	}

	public void setDisableTextInput(boolean set)
	{
		mbDisableTextInput = set;
	}

	public boolean getDisableTextInput()
	{
		return mbDisableTextInput;
	}

	@Override
	public Editable getEditable()
	{
		return mView.getEditableText();
	}

	@Override
	public boolean beginBatchEdit()
	{
		return mView.beginBatchEdit();
	}

	@Override
	public boolean endBatchEdit()
	{
		return mView.endBatchEdit();
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition)
	{
		if (mbDisableTextInput)
			return false;
		mView.commitText(text, newCursorPosition);
		// When disabled, returning false tells the IME the commit did not happen and the Editable
		// stays as it was.
		return super.commitText(text, newCursorPosition);
	}

	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition)
	{
		if (mbDisableTextInput)
			return false;
		mView.setComposingText(text, newCursorPosition);
		return super.setComposingText(text, newCursorPosition);
	}

	@Override
	public boolean finishComposingText()
	{
		// The composing span is cleared from the shared Editable first; the IME then gets the
		// view's answer.
		super.finishComposingText();
		return mView.finishComposingText();
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event)
	{
		// Only ACTION_DOWN goes to onKeyDown; every other action, ACTION_MULTIPLE included, goes
		// to onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			return mView.onKeyDown(event.getKeyCode(), event);
		return mView.onKeyUp(event.getKeyCode(), event);
	}
}

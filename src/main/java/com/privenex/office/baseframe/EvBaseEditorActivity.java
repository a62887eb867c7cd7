/*
 * Extends the viewer base for documents that can be edited. It registers itself with the engine as
 * both the viewer and the editor listener, starts picker and capture screens for inserting
 * pictures and videos, and reacts to a few editor callbacks. Each picker's answer comes back under
 * its own request code, and mIsReplace tells whether a gallery pick replaces the selected picture.
 * Edit-mode changes switch the viewer mode, undo and redo refresh the action bar, and the other
 * callbacks are empty hooks for subclasses.
 */
package com.privenex.office.baseframe;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.VideoFrameLayout;
import com.privenex.polarisviewer5.R;

/**
 * Base of the screens that can edit (word, sheet, slides): the engine's editor callbacks and the
 * insert commands of the action bar.
 */
public abstract class EvBaseEditorActivity extends EvBaseViewerActivity implements EvListener.EditorListener
{
	private static final String LOG_CAT = "EvBaseEditorActivity";

	/** An inserted picture replaces the selected one instead of being added. */
	public boolean mIsReplace = false;
	public boolean mbCroppingMode = false;
	/** Plays the videos of slides; found in the layout when first needed. */
	public VideoFrameLayout mVideoFrameLayout = null;

	@Override
	public void setEvListener()
	{
		// The base registers only the viewer listener and passes null here. onResume calls this
		// again, so both listeners are taken back after another screen has held them.
		mEvInterface.ISetListener(this, this, null, null, null, null);
	}

	public VideoFrameLayout getVideoManager()
	{
		// The view is looked up on first use. If the layout has no such view, this stays null and
		// the lookup runs again on every call.
		if (mVideoFrameLayout == null)
			mVideoFrameLayout = (VideoFrameLayout)findViewById(R.id.video_framelayout);
		return mVideoFrameLayout;
	}

	// ---------------------------------------------------------------- insert

	private void startPicker(Intent intent, int requestCode)
	{
		try
		{
			// With no app to handle the intent, the exception is logged and nothing starts, so no
			// result ever arrives for that request code.
			startActivityForResult(intent, requestCode);
		}
		catch (ActivityNotFoundException e)
		{
			CMLog.e(LOG_CAT, "no activity for " + intent.getAction());
		}
	}

	public void insertGallery(boolean bReplace)
	{
		// This is stored before launching so the returned picture can be placed as a replacement.
		// It stays as set until the next gallery insert.
		mIsReplace = bReplace;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startPicker(intent, MSG_RESULT_INSERT_GALLERY_ACTIVITY);
	}

	public void insertCamera()
	{
		startPicker(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), MSG_RESULT_INSERT_CAMERA_ACTIVITY);
	}

	public void insertVideoFile()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		startPicker(intent, MSG_RESULT_VIDEO_ACTIVITY);
	}

	public void insertVideoCapture()
	{
		startPicker(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), MSG_RESULT_RECORDING_ACTIVITY);
	}

	public void OnInsertTableActivity()
	{
	}

	public void OnInsertChart()
	{
	}

	public void onEndInsertFreeformShape()
	{
		// Action mode 0 is the same mode that startPanningMode and OnEndFreeDraw set, so touches
		// move the page again.
		if (mView != null)
			mView.setActionMode(0);
	}

	// ---------------------------------------------------------------- editor callbacks

	public void OnBookMarkEditorMode()
	{
	}

	public void OnEditOrViewMode(int bEditMode, int EV_EDITMODETYPE)
	{
		// A flag of 0 means view mode and any other value means edit. setViewerMode also rebuilds
		// the undo/redo layout.
		setViewerMode(bEditMode == 0);
	}

	public void OnNewDoc(int bOk)
	{
	}

	public void OnHidAction(int EEV_HID_ACTION)
	{
	}

	public void OnInsertTableMode()
	{
	}

	public void OnIMEInsertMode()
	{
	}

	public void OnUndoOrRedo(boolean nTag, int nUndoType, int nGroupingCount, int nPageNum)
	{
		// The action bar is null before onCreate builds it and after onDestroy clears it, so the
		// refresh is skipped then.
		if (mMainActionBar != null)
			mMainActionBar.updateMainActionBar();
	}

	public void OnCoreNotify(int nNotifyCode)
	{
	}

	public void OnCoreNotify2(int nNotifyCode2, int nData)
	{
	}

	public void OnSpellCheck(String pWordStr, int nLen, int bClass, int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColIndex)
	{
	}

	public void OnFlick(int nRetData)
	{
	}

	public void OnInsertFreeformShapes()
	{
	}

	public void OnOLEFormatInfo(String nWideString)
	{
	}
}

package com.privenex.polarisoffice5.viewer;

import android.os.Bundle;
import android.view.Window;

import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisviewer5.R;

/**
 * Read-only screen for the document types no other screen takes.
 */
public class ViewerActivity extends EvBaseViewerActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		super.onCreate(savedInstanceState);
	}
}

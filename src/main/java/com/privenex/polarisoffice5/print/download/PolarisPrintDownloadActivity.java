/*
 * Screen offering to install the print app. The download button opens the store's page for
 * PRINT_PACKAGE through the store's URI scheme and then closes this screen; the close button only
 * finishes it.
 */
package com.privenex.polarisoffice5.print.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.privenex.polarisviewer5.R;

/**
 * Offers the print app when it is not installed: the download button opens its page in the
 * store, the close button leaves.
 */
public class PolarisPrintDownloadActivity extends Activity
{
	private static final String PRINT_PACKAGE = "com.privenex.polarisprint2";

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.po_print_download);

		Button btnDownload = (Button)findViewById(R.id.btn_print_download);
		btnDownload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				connectSamsungApps();
			}
		});

		Button btnClose = (Button)findViewById(R.id.btn_print_close);
		btnClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void connectSamsungApps()
	{
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse("samsungapps://ProductDetail/" + PRINT_PACKAGE));
			// The page opens in a new task, and stopped packages are included in the intent's
			// resolution.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			startActivity(intent);
			// The screen finishes only after startActivity returns, so on failure it stays open
			// and shows the toast instead.
			finish();
		} catch (ActivityNotFoundException e) {
			// startActivity throws ActivityNotFoundException when no installed app handles the URI
			// scheme.
			Toast.makeText(this, getString(R.string.stub_unavailable_update), Toast.LENGTH_SHORT).show();
		}
	}
}

package com.privenex.polarisoffice5.print;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.util.FileUtils;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.polarisviewer5.R;

/**
 * <pre>
 * Name : PrintActivity
 * 
 * Description : print screen of a PDF. It is started with the file in "key_filename"; the title
 * bar's print button (event 81) hands the file to the print manager, which picks the print
 * service of the device.
 * </pre>
 */
public class PrintActivity extends BaseActivity {

	private String mFilePath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.print_main);

		mFilePath = getIntent().getStringExtra("key_filename");

		mActionTitleBar = new ActionTitleBar(this, R.id.printactiontitlebar_layout, 2, 81);
		mActionTitleBar.setTitle(R.string.dm_print);
		mActionTitleBar.setButtonImage(R.drawable.actionbar_print);
		mActionTitleBar.show();

		((TextView) findViewById(R.id.printoption_range_textview)).setText(FileUtils.getFileName(mFilePath));
	}

	public void actionTitleBarButtonClick(int nClickEvent, View v) {
		switch (nClickEvent) {
		case 81:
			// 5: PDF
			OfficePrintManager.getInsTance().print(this, null, 5, mFilePath);
			setResult(RESULT_OK);
			break;
		}
	}

	@Override
	public void onLocaleChange(int nLocale) {
		mActionTitleBar.setTitle(R.string.dm_print);
	}
}

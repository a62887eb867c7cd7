/*
 * Sends one file to email apps. onStart copies the file into the app's cache folder and addresses
 * the copy by a content URI. It then either shows a network-use warning dialog or calls request
 * directly. While the dialog is up, the intent, URI and MIME type wait in fields so the
 * positive-button listener can finish the send. request asks which activities handle a mailto
 * intent, builds one ACTION_SEND intent per allowed package, and offers them in a chooser.
 */
package com.privenex.common.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisviewer5.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SendFile {

	private final String EVERNOTE = "evernote";
	private final String GOOGLE_DOCS = "com.google.android.apps.docs";
	
	private Activity mActivity;
	
	private CheckBox mCheckBox = null;
	private ArrayList<Uri> mUris = null;
	private Uri mUri = null;
	private String mMimeType = null;
	private Intent mIntent = null;
	
	/**
	 * Ends with a separator, so file names can be appended directly.
	 */
	private String mStrCacheFolderPath; 

	public SendFile(Activity a_acitivity) {
		mActivity = a_acitivity;
		mStrCacheFolderPath = mActivity.getCacheDir() + File.separator;
	}

	public boolean onStart(final String a_filePath, final String a_mimeType) {

		// This ACTION_SENDTO intent is only used to look up email handlers; the intents actually
		// launched are new ACTION_SEND ones built in request.
		final Intent intent = new Intent(Intent.ACTION_SENDTO);
		
		// 1. fullpath -> file
		File targetFile = new File(a_filePath);
		
		// 2. file -> copy to cache folder
		File shareFile = null;
		try {
			 shareFile = copyToShareFolder(mActivity, targetFile);
		} catch (IOException e) {
			e.printStackTrace();
			// When the copy fails, false is returned and no dialog or send follows.
			return false;
		}
		
		// 3. cache folder file -> uri
		final Uri uri = converToUri(shareFile);
		
		
		if (CMModelDefine.isShowConnetNetWorkPopup(mActivity, CMDefine.Preference.NOT_SHOW_CONNETPOPUP_SEND_EMAIL)) {
			
			// These are kept for onSendEmailAlarmClickListener; onStart always clears mUris, so
			// the single-URI path is taken.
			mIntent = intent;
			mUris = null;
			mUri = uri;
			mMimeType = a_mimeType;
			
			LayoutInflater layoutInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.cm_alarm_connect_network, null);
			
			TextView tv = (TextView) view.findViewById(R.id.tv_alarm_connet_network);
			mCheckBox = (CheckBox) view.findViewById(R.id.check_box_alarm_connet_network);

			if(Utils.getIsConnectWlan(mActivity)) {
				tv.setText(R.string.cm_alarm_connet_network_wlan_body);
                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_WLAN_USE, mActivity, onSendEmailAlarmClickListener, onNetWorkUseAlarmCancelListener);
			}else if (Utils.getIsConnectMobileNetwork(mActivity)) {
				tv.setText(R.string.cm_alarm_connet_network_mobile_body);
				DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_MOBILE_USE, mActivity, onSendEmailAlarmClickListener, onNetWorkUseAlarmCancelListener);
			} else {
                // With no connection the dialog has no listeners, so nothing is sent.
                DialogManager.instance().show(mActivity, DialogManager.DialogType.ARARM_NETWORK_NOT_USE);
			}
		} else {
			request(intent, uri, null, a_mimeType);
		}	

		return true;
	}
	
	DialogInterface.OnClickListener onSendEmailAlarmClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// The checkbox state is saved as the preference that decides whether the dialog
				// appears next time; mCheckBox was set in onStart before the dialog was shown.
				RuntimeConfig.getInstance().setBooleanPreference(mActivity, CMDefine.Preference.NOT_SHOW_CONNETPOPUP_SEND_EMAIL, mCheckBox.isChecked());
				if (mUris != null) {
					request(mIntent, null, mUris, mMimeType);
				} else {
					request(mIntent, mUri, null, mMimeType);
				}
				break;
			default:
				break;
			}
		}
	};
	
	DialogInterface.OnCancelListener onNetWorkUseAlarmCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface arg0) {
		}
	};

	private void request(Intent a_intent, Uri a_uri, ArrayList<Uri> a_uris, String a_mimeType) {
		a_intent.setType(a_mimeType);
		
		List<Intent> targetShareIntents = new ArrayList<Intent>();

		try {
			if (a_uris != null) {
				a_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, a_uris);
			} else {
				a_intent.putExtra(Intent.EXTRA_STREAM, a_uri);
			}
			
			// The mailto data limits the query to activities that handle email addresses.
			a_intent.setData(Uri.parse("mailto:"));//실제 email 애플리케이션만 나오게 함
			
            List<ResolveInfo> resolveInfos = mActivity.getPackageManager().queryIntentActivities(a_intent, PackageManager.MATCH_DEFAULT_ONLY);

            if(!resolveInfos.isEmpty()){

                for(ResolveInfo resolveInfo : resolveInfos){

                	String packageName = resolveInfo.activityInfo.packageName;
                	
                	// Packages matching these names are left out of the chooser.
                	if(packageName.contains(EVERNOTE)) continue;
                	if(packageName.contains(GOOGLE_DOCS)) continue;
                    if(packageName.equals("com.glympse.android.glympse"))continue;

                    Intent targetIntent = null;

                    if (a_uris != null) {
                    	targetIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    	targetIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, a_uris);
                    } else {
	                    targetIntent = new Intent(Intent.ACTION_SEND);
	                    targetIntent.putExtra(Intent.EXTRA_STREAM, a_uri);
                    }

                    targetIntent.setType(a_mimeType);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    targetIntent.setPackage(packageName.trim());
                    targetShareIntents.add(targetIntent);

                }
                
                // The first intent becomes the chooser's main target and the rest are extra
                // initial intents. With three apps, that is one main target and two extras.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), null);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 52 is what the activity receives in onActivityResult for this
                // chooser.
                mActivity.startActivityForResult(chooserIntent, 52);
            }
            
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
	}
	
	private void copy(File a_currentPath, File a_targetPath) throws IOException {

		InputStream in = new FileInputStream(a_currentPath);
		try {
			OutputStream out = new FileOutputStream(a_targetPath);
			try {
				byte[] buf = new byte[1024];
				int len;
				// Copies in 1 KB chunks; read returns -1 at end of file, which ends the loop.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				// The nested finally blocks close the output and then the input even when a read
				// or write throws.
				out.close();
			}
		} finally {
			in.close();
		}
	}
	
	private File copyToShareFolder(Context a_context, File a_file) throws IOException {
		// A file with the same name already in the cache is overwritten, because FileOutputStream
		// truncates it.
		File cacheFile = new File(mStrCacheFolderPath + a_file.getName());
		copy(a_file, cacheFile);
		return cacheFile;
	}
	
	private Uri converToUri(File a_file) {
		// Only the encoded file name goes into the URI, so "my doc.pdf" becomes "my%20doc.pdf".
		return Uri.parse("content://com.privenex.polarisviewer5.FileShareProvider/" + Uri.encode(a_file.getName()));
	}
	
	public String getCacheFolderPath() {
		return mStrCacheFolderPath;
	}
}

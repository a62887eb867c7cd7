/*
 * Static helpers that hand document links and selections to other apps: web and other scheme
 * hyperlinks, phone calls, SMS, new contacts, e-mail and a Wikipedia lookup, while removeHyperlink
 * clears a link through the document engine. buildLookupUrl stores its word, language and URL in
 * static fields that runWikipediaSearch reads right after calling it, so those fields hold the
 * most recent lookup for the whole process.
 */
package com.privenex.polarisoffice5.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/*
 * Document에서 text block click 시 link를 실행하는 기능을 하는 class
 */
public class ExternalCallManager implements E.EV_DOCTYPE
{
	private final static String Dictionary_URL_prefix_wiki	= "http://";
	private final static String Dictionary_URL_infix_wiki	= ".wikipedia.org/wiki/";

	private static String m_strTargetLanguage	= null;
	private static String m_strLookupWord 		= null;
	private static String m_strLookupUrl 		= null;

	ExternalCallManager(EvBaseViewerActivity activity, EV.HYPERLINK_INFO hLinkInfo)
	{

	}

	public static void runHyperlink(EvBaseViewerActivity activity, String strData)
	{
		if( CMModelDefine.B.USE_HYPERLINK() == true ){
			Intent i;

			// Only the scheme before the first ':' is lowercased, because intent filters match
			// schemes case-sensitively; for "HTTP:rest" the content keeps its colon and
			// "http:rest" is opened. Data without ':' is only logged.
			int dotdot_index = strData.indexOf(":");
			if(dotdot_index == -1) {
				// Invalid data.

				CMLog.e("ExternalCallManager", "cannot run hyperlink - data: " + strData);
			}
			else {
				String dataType = strData.substring(0, dotdot_index);
				dataType = dataType.toLowerCase();

				String dataContent = strData.substring(dotdot_index);
				String s = dataType + dataContent;

				try{
					i = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setComponent(null);
					activity.startActivity(i);
				}catch(ActivityNotFoundException e){
					CMLog.e("ExternalCallManager", "cannot run hyperlink - data type: " + dataType + "data: " + s);
				}
			}
		}
	}

	public static void removeHyperlink(EvBaseViewerActivity activity, EV.HYPERLINK_INFO hLinkInfo)
	{
		if( CMModelDefine.B.USE_HYPERLINK() == true ){
			// Replaces the link with an empty target through the engine's hyperlink editor.
			activity.mEvInterface.IHyperlinkEditor(hLinkInfo.szHyperText, "");
		}
	}

	public static void runCall(EvBaseViewerActivity activity, String strURI)
	{
		Intent i;
		i = new Intent(Intent.ACTION_CALL, Uri.parse(strURI));
		activity.startActivity(i);
	}

	public static void runSMS(EvBaseViewerActivity activity, String strURI)
	{
		Intent i;
		// strURI must contain a ':'; only the text between the first and second colon is used as
		// the number.
		String[] strArray = strURI.split(":");
		String strPhoneNumber = strArray[1];

		i = new Intent(Intent.ACTION_SENDTO);
		i.setData(Uri.parse("smsto:" + strPhoneNumber));
		activity.startActivity(i);
	}

	public static void run_addContact(EvBaseViewerActivity activity, String strURI)
	{
		Intent i;
		String[] strArray = strURI.split(":");
		String strPhoneNumber = strArray[1];

		i = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		Bundle b = new Bundle();
		b.putString("phone",strPhoneNumber);
		i.putExtras(b);
		activity.startActivity(i);
	}

	/**
	 * Launch failures, including a URI without ':', are caught and ignored, so the call has no
	 * visible effect.
	 */
	public static void runEmail(EvBaseViewerActivity activity, String strURI)
	{
		try
		{
			Intent i;
			String[] strArray = strURI.split(":");
			String strEmail = strArray[1];
			i = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:"+strEmail));
			activity.startActivity(i);
		}
		catch(ActivityNotFoundException e)
		{

		}
		catch(Exception e)
		{

		}
	}

	public static void buildLookupUrl( String word, String lang )
	{
		m_strTargetLanguage	= lang;
		m_strLookupWord = word;

		try
		{
			// URLEncoder turns spaces into '+', which are then rewritten to %20; a literal '+' in
			// the word is already encoded as %2B and is unaffected. Example: "New York" becomes
			// "New+York", then "New%20York".
			m_strLookupUrl = Dictionary_URL_prefix_wiki + m_strTargetLanguage + Dictionary_URL_infix_wiki +
							URLEncoder.encode(m_strLookupWord, "UTF-8");
			m_strLookupUrl = m_strLookupUrl.replaceAll("\\+", "%20");
		}catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	// 위키피디아 검색 호출
	public static void runWikipediaSearch(EvBaseViewerActivity activity)
	{
		String select = null;
		// Document type 2 is treated as a sheet and its cell text is looked up; other types use
		// the engine's marked string, and a null selection opens nothing.
		if(activity.getDocType() == 2)
		{
			SheetEditorActivity sheetActivity = (SheetEditorActivity)activity;
			select = sheetActivity.getCellText();
		}else
		{
			select = EvInterface.getInterface().IGetMarkString();
		}

		String locale = activity.getResources().getConfiguration().locale.getLanguage();
		if( locale == null )
			locale = "en";

		Intent it = null;

		if( select != null )
		{
			buildLookupUrl(select, locale);
			Uri uri = Uri.parse(m_strLookupUrl);
			it = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(it);
		}
	}
}

/*
 * Static helpers shared across the viewer: locale-to-charset mapping, media store MIME lookup and
 * viewing intents, alert dialogs, window and system UI flags, network and package checks, bitmap
 * sizing and rotation, path splitting, and toasts used as tooltips beside a tapped view.
 * getMimeInfo(Context, String) tries a fixed extension override, then the image, audio and video
 * stores, then an optional document store, and finally an extension table; getUnknownIntent turns
 * that result into an ACTION_VIEW intent. showAlert records the resource ids of the last alert in
 * two static fields so onLocaleChanged can reload that dialog's text after a language change, or
 * dismiss it when it was built from plain strings. A static flag with a one-second background
 * timer lets callers ignore repeated button taps, and getLocaleType feeds getANSICharSet.
 */
package com.privenex.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.multiwindow.MultiWindowWrapper;
import com.privenex.polarisviewer5.R;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class Utils
{
	/**
	 * Resource ids of the title and message of the most recent alert shown by showAlert(Context,
	 * int, int); the string overload resets both to 0, and onLocaleChanged reads them to decide
	 * whether to reload or dismiss the open dialog.
	 */
	public static int alertTitleId = 0;
	public static int alertMessageId = 0;
	
	/**
	 * Maps a Locale to a CMDefine.LocaleType constant by its toString() form, first by the
	 * two-letter language and then, for some languages, by the exact language_COUNTRY string.
	 * Example: zh_TW gives DM_T_CHINESE_TW, zh_CN gives DM_S_CHINESE, and en_GB matches none of
	 * the four English regions so the result stays 0, which getANSICharSet handles in its case 0.
	 */
	public static int getLocaleType(Locale locale)
	{
		int nLocale = 0;
		
		String strLocaleCode = locale.toString();

		if ( strLocaleCode != null )
		{
			// Only the first two characters act as the language key, so a three-letter language
			// code is matched on its first two letters.
			String strKey = strLocaleCode.substring(0, 2);
			// The chain tests both "in" and "id", and both "iw" and "he", because Java's Locale
			// has reported the older codes in and iw for Indonesian and Hebrew; iw and he map to
			// different constants, and getANSICharSet gives a code page only to iw.
			if ( strKey.compareToIgnoreCase("ko") == 0 ) nLocale = CMDefine.LocaleType.DM_KOREAN;
			else if ( strKey.compareToIgnoreCase("zh") == 0 )
			{
						if ( strLocaleCode.compareToIgnoreCase("zh_TW") == 0 ) nLocale = CMDefine.LocaleType.DM_T_CHINESE_TW;
				else if ( strLocaleCode.compareToIgnoreCase("zh_HK") == 0 ) nLocale = CMDefine.LocaleType.DM_T_CHINESE_HK;
				else nLocale = CMDefine.LocaleType.DM_S_CHINESE;
			}
			else if ( strKey.compareToIgnoreCase("pt") == 0 )
			{
						if ( strLocaleCode.compareToIgnoreCase("pt_BR") == 0 ) nLocale = CMDefine.LocaleType.DM_BRAZILIAN_PORTUGUESE;
				else nLocale = CMDefine.LocaleType.DM_PORTUGUESE;
			}
			else if ( strKey.compareToIgnoreCase("es") == 0 )
			{
						if ( strLocaleCode.compareToIgnoreCase("es_MX") == 0 ) nLocale = CMDefine.LocaleType.DM_SPANISH_MEXICO;
				else if ( strLocaleCode.compareToIgnoreCase("es_SA") == 0 ) nLocale = CMDefine.LocaleType.DM_SPANISH_SA;
				else nLocale = CMDefine.LocaleType.DM_SPANISH;
			}
			else if ( strKey.compareToIgnoreCase("fr") == 0 )
			{
						if ( strLocaleCode.compareToIgnoreCase("fr_CA") == 0 ) nLocale = CMDefine.LocaleType.DM_CANADIAN_FRENCH;
				else if ( strLocaleCode.compareToIgnoreCase("fr_CH") == 0 ) nLocale = CMDefine.LocaleType.DM_FRENCH_SWITZERLAND;
				else if ( strLocaleCode.compareToIgnoreCase("fr_BE") == 0 ) nLocale = CMDefine.LocaleType.DM_FRENCH_BELGIUM;
				else nLocale = CMDefine.LocaleType.DM_FRENCH;
			}
			else if ( strKey.compareToIgnoreCase("nl") == 0 )
			{
						if ( strLocaleCode.compareToIgnoreCase("nl_BE") == 0 ) nLocale = CMDefine.LocaleType.DM_DUTCH_BELGIUM;
				else nLocale = CMDefine.LocaleType.DM_DUTCH;
			}
			else if ( strKey.compareToIgnoreCase("de") == 0 )
			{
						if ( strLocaleCode.compareToIgnoreCase("de_CH") == 0 ) nLocale = CMDefine.LocaleType.DM_GERMAN_SWITZERLAND;
				else nLocale = CMDefine.LocaleType.DM_GERMAN;
			}
			else if ( strKey.compareToIgnoreCase("it") == 0 )
			{
						if ( strLocaleCode.compareToIgnoreCase("it_CH") == 0 ) nLocale = CMDefine.LocaleType.DM_ITALIAN_SWITZERLAND;
				else nLocale = CMDefine.LocaleType.DM_ITALIAN;
			}
			else if ( strKey.compareToIgnoreCase("ru") == 0 )
			{
						if ( strLocaleCode.compareToIgnoreCase("ru_IL") == 0 ) nLocale = CMDefine.LocaleType.DM_RUSSIAN_ISRAEL;
				else nLocale = CMDefine.LocaleType.DM_RUSSIAN;
			}
			else if ( strKey.compareToIgnoreCase("en") == 0 )
			{
						// Unlike the other region groups, English has no fallback branch: any
						// English region other than these four leaves nLocale at 0.
						if ( strLocaleCode.compareToIgnoreCase("en_US") == 0 ) nLocale = CMDefine.LocaleType.DM_US_ENGLISH;
				else if ( strLocaleCode.compareToIgnoreCase("en_AU") == 0 ) nLocale = CMDefine.LocaleType.DM_ENGLISH_AUSTRAILIA;
				else if ( strLocaleCode.compareToIgnoreCase("en_CA") == 0 ) nLocale = CMDefine.LocaleType.DM_ENGLISH_CANADA;
				else if ( strLocaleCode.compareToIgnoreCase("en_IE") == 0 ) nLocale = CMDefine.LocaleType.DM_ENGLISH_IRELAND;
			}
			else if ( strKey.compareToIgnoreCase("ja") == 0 ) nLocale = CMDefine.LocaleType.DM_JAPANESE;
			else if ( strKey.compareToIgnoreCase("bg") == 0 ) nLocale = CMDefine.LocaleType.DM_BULGARIAN;
			else if ( strKey.compareToIgnoreCase("hr") == 0 ) nLocale = CMDefine.LocaleType.DM_CROATIAN;
			else if ( strKey.compareToIgnoreCase("cs") == 0 ) nLocale = CMDefine.LocaleType.DM_CZECH;
			else if ( strKey.compareToIgnoreCase("da") == 0 ) nLocale = CMDefine.LocaleType.DM_DANISH;
			else if ( strKey.compareToIgnoreCase("fi") == 0 ) nLocale = CMDefine.LocaleType.DM_FINNISH;
			else if ( strKey.compareToIgnoreCase("el") == 0 ) nLocale = CMDefine.LocaleType.DM_GREEK;
			else if ( strKey.compareToIgnoreCase("hu") == 0 ) nLocale = CMDefine.LocaleType.DM_HUNGARIAN;
			else if ( strKey.compareToIgnoreCase("is") == 0 ) nLocale = CMDefine.LocaleType.DM_ICELANDIC;
			else if ( strKey.compareToIgnoreCase("mk") == 0 ) nLocale = CMDefine.LocaleType.DM_MACEDONIAN_FYROM;
			else if ( strKey.compareToIgnoreCase("no") == 0 ) nLocale = CMDefine.LocaleType.DM_NORWEGIAN;
			else if ( strKey.compareToIgnoreCase("pl") == 0 ) nLocale = CMDefine.LocaleType.DM_POLISH;
			else if ( strKey.compareToIgnoreCase("sr") == 0 ) nLocale = CMDefine.LocaleType.DM_SERBIAN;
			else if ( strKey.compareToIgnoreCase("sk") == 0 ) nLocale = CMDefine.LocaleType.DM_SLOVAK;
			else if ( strKey.compareToIgnoreCase("sl") == 0 ) nLocale = CMDefine.LocaleType.DM_SLOVENIAN;
			else if ( strKey.compareToIgnoreCase("sv") == 0 ) nLocale = CMDefine.LocaleType.DM_SWEDISH;
			else if ( strKey.compareToIgnoreCase("tr") == 0 ) nLocale = CMDefine.LocaleType.DM_TURKISH;
			else if ( strKey.compareToIgnoreCase("ar") == 0 ) nLocale = CMDefine.LocaleType.DM_ARABIC;
			else if ( strKey.compareToIgnoreCase("iw") == 0 ) nLocale = CMDefine.LocaleType.DM_HEBREW;
			else if ( strKey.compareToIgnoreCase("kk") == 0 ) nLocale = CMDefine.LocaleType.DM_KAZAKHSTAN;
			else if ( strKey.compareToIgnoreCase("lt") == 0 ) nLocale = CMDefine.LocaleType.DM_LITHUANIAN;
			else if ( strKey.compareToIgnoreCase("lv") == 0 ) nLocale = CMDefine.LocaleType.DM_LATVIAN;
			else if ( strKey.compareToIgnoreCase("et") == 0 ) nLocale = CMDefine.LocaleType.DM_ESTONIAN;
			else if ( strKey.compareToIgnoreCase("vi") == 0 ) nLocale = CMDefine.LocaleType.DM_VIETNAMESE;
			else if ( strKey.compareToIgnoreCase("he") == 0 ) nLocale = CMDefine.LocaleType.DM_HEBREW2;
			else if ( strKey.compareToIgnoreCase("th") == 0 ) nLocale = CMDefine.LocaleType.DM_THAI;
			else if ( strKey.compareToIgnoreCase("in")==0 || strKey.compareToIgnoreCase("id") == 0 ) nLocale = CMDefine.LocaleType.DM_INDONESIA;
			else if ( strKey.compareToIgnoreCase("ms") == 0 ) nLocale = CMDefine.LocaleType.DM_MALAY;
			else if ( strKey.compareToIgnoreCase("fa") == 0 ) nLocale = CMDefine.LocaleType.DM_FARSI;
			else if ( strKey.compareToIgnoreCase("uk") == 0 ) nLocale = CMDefine.LocaleType.DM_UKRAINIAN;
			else if ( strKey.compareToIgnoreCase("ro") == 0 ) nLocale = CMDefine.LocaleType.DM_ROMANIAN;
		}
		
		// Unmatched languages also return 0, the same value as the English fallback.
		return nLocale;
	}
	
	/**
	 * Returns the Windows code page name conventionally used for legacy ANSI text in that
	 * language, for example DM_KOREAN gives "windows-949" and DM_GREEK gives "windows-1253".
	 */
	public static String getANSICharSet(int locale)
	{
		String charSet = null;
		
		switch(locale)
		{
		case CMDefine.LocaleType.DM_KOREAN: //ko
			charSet = new String("windows-949");
			break;
		case CMDefine.LocaleType.DM_BULGARIAN: //bg
		case CMDefine.LocaleType.DM_MACEDONIAN_FYROM: //mk
		case CMDefine.LocaleType.DM_RUSSIAN: //ru
		case CMDefine.LocaleType.DM_RUSSIAN_ISRAEL: //ru_IL
		case CMDefine.LocaleType.DM_KAZAKHSTAN: //kk
			charSet = new String("windows-1251");
			break;
		case CMDefine.LocaleType.DM_CROATIAN: //hr
		case CMDefine.LocaleType.DM_CZECH: //cs
		case CMDefine.LocaleType.DM_HUNGARIAN: //hu
		case CMDefine.LocaleType.DM_POLISH: //pl
		case CMDefine.LocaleType.DM_ROMANIAN: //ro
		case CMDefine.LocaleType.DM_SERBIAN: //sr
		case CMDefine.LocaleType.DM_SLOVAK: //sk
		case CMDefine.LocaleType.DM_SLOVENIAN: //sl
			charSet = new String("windows-1250");
			break;
		case CMDefine.LocaleType.DM_DANISH: //da
		case CMDefine.LocaleType.DM_DUTCH: //nl
		case CMDefine.LocaleType.DM_FINNISH: //fi
		case CMDefine.LocaleType.DM_FRENCH: //fr
		case CMDefine.LocaleType.DM_GERMAN: //de
		case CMDefine.LocaleType.DM_ICELANDIC: //is
		case CMDefine.LocaleType.DM_ITALIAN: //it
		case CMDefine.LocaleType.DM_NORWEGIAN: //no
		case CMDefine.LocaleType.DM_PORTUGUESE: //pt
		case CMDefine.LocaleType.DM_SPANISH: //es
		case CMDefine.LocaleType.DM_SWEDISH: //sv
		case CMDefine.LocaleType.DM_BRAZILIAN_PORTUGUESE: //pt_BR
		case CMDefine.LocaleType.DM_SPANISH_MEXICO: //es_MX
		case CMDefine.LocaleType.DM_CANADIAN_FRENCH: //fr_CA
		case CMDefine.LocaleType.DM_DUTCH_BELGIUM: //nl_BE
		case CMDefine.LocaleType.DM_FRENCH_SWITZERLAND: //fr_CH
		case CMDefine.LocaleType.DM_FRENCH_BELGIUM: //fr_BE
		case CMDefine.LocaleType.DM_GERMAN_SWITZERLAND: //de_CH
		case CMDefine.LocaleType.DM_ITALIAN_SWITZERLAND: //it_CH
			charSet = new String("windows-1252");
			break;
		case CMDefine.LocaleType.DM_GREEK: //el_GR
			charSet = new String("windows-1253");
			break;
		case CMDefine.LocaleType.DM_TURKISH: //tr
			charSet = new String("windows-1254");
			break;
		case CMDefine.LocaleType.DM_ARABIC: //ar
			charSet = new String("windows-1256");
			break;
		case CMDefine.LocaleType.DM_HEBREW: //iw
			charSet = new String("windows-1255");
			break;
		case CMDefine.LocaleType.DM_S_CHINESE: //zh
			charSet = new String("windows-936");
			break;
		case CMDefine.LocaleType.DM_T_CHINESE_TW: //zh_TW
		case CMDefine.LocaleType.DM_T_CHINESE_HK: //zh_HK
			charSet = new String("windows-950");
			break;
		case CMDefine.LocaleType.DM_JAPANESE: //ja
			charSet = new String("windows-932");
			break;
		case CMDefine.LocaleType.DM_LITHUANIAN: //lt
		case CMDefine.LocaleType.DM_LATVIAN: //lv
		case CMDefine.LocaleType.DM_ESTONIAN: //et
			charSet = new String("windows-1257");
			break;
		case CMDefine.LocaleType.DM_VIETNAMESE: //vi
			charSet = new String("windows-1258");
			break;
		// Every case from here through default shares one path: the model's configured default
		// charset if it is non-empty and supported by the runtime, otherwise the platform default
		// charset's display name.
		case 0: //en
		case CMDefine.LocaleType.DM_US_ENGLISH: //en_US
		case CMDefine.LocaleType.DM_ENGLISH_AUSTRAILIA: //en_AU
		case CMDefine.LocaleType.DM_ENGLISH_CANADA: //en_CA
		case CMDefine.LocaleType.DM_ENGLISH_IRELAND: //en_IE
		case CMDefine.LocaleType.DM_HEBREW2: //he
		case CMDefine.LocaleType.DM_THAI: //th
		case CMDefine.LocaleType.DM_INDONESIA: //in or id
		case CMDefine.LocaleType.DM_MALAY: //ms
		case CMDefine.LocaleType.DM_FARSI: //fa
		case CMDefine.LocaleType.DM_UKRAINIAN: //uk
		case CMDefine.LocaleType.DM_SPANISH_SA: //es_SA
		default:
			try {
				// Charset.isSupported throws IllegalCharsetNameException for a malformed name; the
				// empty catch leaves charSet null so the fallback below applies.
				if ( CMModelDefine.S.DEFAULT_CHAR_SET() != null && CMModelDefine.S.DEFAULT_CHAR_SET().length() != 0 && Charset.isSupported(CMModelDefine.S.DEFAULT_CHAR_SET()) )
					charSet = CMModelDefine.S.DEFAULT_CHAR_SET();
			} catch ( IllegalCharsetNameException e ) {
			}
			// On Android the platform default charset is normally UTF-8, so this is the final
			// fallback for any locale without its own code page.
			if ( charSet == null ) charSet = Charset.defaultCharset().displayName();
			break;
		}
		
		return charSet;
	}
	
	/**
	 * Uses the locale of the given Resources' current configuration, so the result follows
	 * whatever configuration those resources carry.
	 */
	public static int getCurrentLocaleType(Resources res) {
		return getLocaleType(res.getConfiguration().locale);
	}

	/**
	 * ContentProvider에 기록된 정보에서 주어진 파일의 MediaID를 얻는다.
	 * <pre>
	 * 	우선적으로, {@link MediaStore.Images}, {@link MediaStore.Audio}, {@link MediaStore.Video}에서 매칭되는 id를 찾는다.(그림, 음악, 비디오) <br>
	 *  매칭되는 id가 없다면, CMModelDefine.getDocumentURI() 가 null이 아닐때에 한해 문서 URI에서 매칭되는 id를 찾는다. <br>
	 *  매칭되는 id가 없다면, id 없이 파일 명 기반으로 MIME Type을 찾는다.
	 * </pre>
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static CMDefine.MimeInfo getMimeInfo(Context context, String fileName) {
		// The extension is the text after the last dot, or empty when there is none; for
		// "report.v2.PDF" it is "PDF".
		int idx_ext = fileName.lastIndexOf('.');
		String ext = idx_ext < 0 ? "" : fileName.substring(idx_ext+1);

		/*
		별도의 Mime Type을 넣어야하는 확장자 처리.
		*/
		if ( ext.toLowerCase().equals("rm") ) {
			// These two extensions return a fixed MIME type at once, before any media store query,
			// so no row id or content URI is looked up for them.
			CMDefine.MimeInfo mime = new CMDefine.MimeInfo(fileName);
			mime.mimeType = "video/mp4";
			return mime;
		}
		if ( ext.toLowerCase().equals("mkv") ) {
			CMDefine.MimeInfo mime = new CMDefine.MimeInfo(fileName);
			mime.mimeType = "video/mkv";
			return mime;
		}

		/*
		 * 미디어 DB에서 데이터를 얻는다.
		 */
		ContentResolver resolver = context.getContentResolver();
		// The stores are tried in a fixed order and the first hit wins; each query matches the
		// stored file path exactly, so a path spelled differently from the recorded one is not
		// found.
		CMDefine.MimeInfo mime = getMimeInfo(resolver, fileName, CMDefine.MediaType.IMAGE);
		if ( mime != null )
			return mime;
		mime = getMimeInfo(resolver, fileName, CMDefine.MediaType.AUDIO);
		if ( mime != null )
			return mime;
		mime = getMimeInfo(resolver, fileName, CMDefine.MediaType.VIDEO);
		if ( mime != null )
			return mime;

		// The document store is queried only when the model defines a document URI; a row there
		// may lack a MIME type, in which case the extension table fills it in.
		if ( CMModelDefine.getDocumentURI() != null ) {
			mime = getMimeInfo(resolver, fileName, CMDefine.MediaType.DOCUMENTS);
			if ( mime != null ) {
				if ( mime.mimeType == null || mime.mimeType.length() == 0 ) {
					mime.mimeType = getMimeTypeInfo(context, ext);
				}
				return mime;
			}
		}

		/*
		 * 하드코딩 기반으로 MIME Type을 분석한다.
		 */
		mime = new CMDefine.MimeInfo(fileName);
		// Reached when no store has a row for the path; the MIME type may still be null here if
		// the extension is unknown to getMimeTypeInfo.
		mime.mimeType = getMimeTypeInfo(context, ext);
		return mime;
	}

	/**
	 * 파라미터로 들어온 확장자를 분석하여 적절한 MIME Type을 반환<br>
	 * 벤더가 FT03 이면 추가 MIME Type에 대한 후 처리를 한다.
	 * @param context
	 * @param ext
	 * @return
	 */
	public static String getMimeTypeInfo (Context context, String ext) {
		// Looks up the lowercased extension in the platform MimeTypeMap; the vendor-specific
		// branch then either supplies a type the map lacks or rewrites a few types the map
		// returns. The extension comparisons inside that branch are case-sensitive.
		String mime_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		if ( CMModelDefine.S.CURRNT_VENDOR().equals("FT03") ) {
			// Example: for "webm" with no map entry this yields "video/webm"; any extension not
			// listed keeps null.
			if ( mime_type == null ) {
				if ( ext.equals("mp2") )
					mime_type = "audio/mpeg";
				else if ( ext.equals("mkv") )
					mime_type = "video/mkv";
				else if ( ext.equals("m4v") )
					mime_type = "video/x-m4v";
				else if ( ext.equals("flv") )
					mime_type = "video/flv";
				else if ( ext.equals("vts") )
					mime_type = "text/x-vtodo";
				else if ( ext.equals("ics") )
					mime_type = "text/x-vCalendar";
				else if ( ext.equals("webm") )
					mime_type = "video/webm";
				else if ( ext.equals("vnt") )
					mime_type = "text/x-vnote";
				else if ( ext.equals("snb") )
					mime_type = "application/snb";

			} else {
				// When the map returns a type, only three combinations are rewritten:
				// text/richtext for rtx, text/calendar for ics, and any other type for rm;
				// everything else passes through unchanged.
				if ( mime_type.equalsIgnoreCase("text/richtext") ) {
					if (ext.equals("rtx") == true)
						mime_type = "audio/midi";
				} else if ( mime_type.equalsIgnoreCase("text/calendar") ) {
					if ( ext.equals("ics") == true )
						mime_type = "text/x-vCalendar";
				} else {
					if ( ext.equals("rm") == true )
						mime_type = "video/mp4";
				}
			}
		}
		return mime_type;
	}

	/**
	 * Looks up one media table by exact file path and, on a hit, returns a MimeInfo with the row
	 * id, the row's MIME_TYPE column, the table URI and the row's content URI; returns null for no
	 * row, an unknown media type, a null cursor or any exception.
	 */
	public static CMDefine.MimeInfo getMimeInfo(ContentResolver resolver, String fileName, int mediaType)
	{
		Cursor cursor = null;

		try
		{
			// -1 marks that no row was found; it changes only when moveToFirst succeeds.
			int id = -1;
			CMDefine.MimeInfo mime = null;
			switch(mediaType) {
			case CMDefine.MediaType.IMAGE:
						// With a null projection every column is returned, and column 0 of the
						// first row is taken as the id.
						cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.MediaColumns.DATA + " = ?", new String[]{fileName}, null);
				if ( cursor == null )
					return null;
				if ( cursor.moveToFirst() )
					id = cursor.getInt(0);
				if ( id == -1 )
					return null;

				mime = new CMDefine.MimeInfo(fileName);
				mime.id = id;
				mime.mediaType = CMDefine.MediaType.IMAGE;
				// The MIME type is read from the same first row that gave the id.
				mime.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
				mime.mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// The content URI is the table URI with the id appended, for example
				// .../images/media/42 for id 42.
				mime.contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
				break;
			case CMDefine.MediaType.AUDIO:
						cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.MediaColumns.DATA + " = ?", new String[]{fileName}, null);
				if ( cursor == null )
					return null;
				if ( cursor.moveToFirst() )
					id = cursor.getInt(0);
				if ( id == -1 )
					return null;

				mime = new CMDefine.MimeInfo(fileName);
				mime.id = id;
				mime.mediaType = CMDefine.MediaType.AUDIO;
				mime.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
				mime.mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				mime.contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
				break;
			case CMDefine.MediaType.VIDEO:
						cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.MediaColumns.DATA + " = ?", new String[]{fileName}, null);
				if ( cursor == null )
					return null;
				if ( cursor.moveToFirst() )
					id = cursor.getInt(0);
				if ( id == -1 )
					return null;
				mime = new CMDefine.MimeInfo(fileName);
				mime.id = id;
				mime.mediaType = CMDefine.MediaType.VIDEO;
				mime.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
				mime.mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				mime.contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
				break;
			case CMDefine.MediaType.DOCUMENTS:
				// Checked here as well as in the caller, since this public overload can be called
				// directly with DOCUMENTS.
				if(CMModelDefine.getDocumentURI() == null)
					return null;

						cursor = resolver.query(CMModelDefine.getDocumentURI(), null, MediaStore.MediaColumns.DATA + " = ?", new String[]{fileName}, null);
				if ( cursor == null )
					return null;
				if ( cursor.moveToFirst() )
					id = cursor.getInt(0);
				if ( id == -1 )
					return null;
				mime = new CMDefine.MimeInfo(fileName);
				mime.id = id;
				mime.mediaType = CMDefine.MediaType.DOCUMENTS;
				mime.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
				mime.mediaUri = CMModelDefine.getDocumentURI();
				mime.contentUri = ContentUris.withAppendedId(CMModelDefine.getDocumentURI(), id);
				break;
			default:
				return null;
			}
			return mime;
		/*
		=====================================================================
			parameter 가 잘못 되거나. cursor_is자체가 없거나 등등...에 의해서...
			crash가 발생하는경우 발생하는 excetion처리......
		=====================================================================
		*/
		}catch(Exception e){
			// Any failure in the query or column reads is reported as not found rather than
			// thrown.
			return null;
		}finally {
			// Runs on every return path, including the early returns inside the switch, so a
			// cursor opened by any branch gets closed.
			if ( cursor != null && cursor.isClosed() == false )
				cursor.close();
		}
	}

	/**
	 * Builds an ACTION_VIEW intent for the file, or returns null when no activity can handle a
	 * non-media file. A non-empty drmMime replaces the detected MIME type before the intent is
	 * built.
	 */
	public static Intent getUnknownIntent(Context context, String fileName, String drmMime) {
		/*
		 * 미디어 타입을 조사한다.
		 */
		Intent in = new Intent(Intent.ACTION_VIEW);
		CMDefine.MimeInfo mime = getMimeInfo(context, fileName);
		if ( mime == null )
			return null;

		// get DRM mime data
		if( drmMime != null && drmMime.length() != 0 )
			mime.mimeType = drmMime;

		/*
		 * Intent를 생성한다.
		 * 음악 파일은 USE_AUDIO_ONESHOT 이 꺼져 있으면 AudioPreview로 연다.
		 */
		switch ( mime.mediaType ) {
		// IMAGE falls through: the AUDIO test fails for images, so they continue into the VIDEO
		// branch and use the content URI. Audio with the one-shot option off uses the file URI
		// plus a "cmp" extra and stops here; with it on, audio also falls into the VIDEO branch.
		case CMDefine.MediaType.IMAGE:
		case CMDefine.MediaType.AUDIO:	if ( CMModelDefine.B.USE_AUDIO_ONESHOT() == false && mime.mediaType == CMDefine.MediaType.AUDIO ) {
								in.setDataAndType(mime.fileUri, mime.mimeType);
								in.putExtra("cmp", "com.android.music/.AudioPreview");
								break;
							}
		case CMDefine.MediaType.VIDEO:	in.setDataAndType(mime.contentUri, mime.mimeType);
							break;
		// Non-media results (documents or the extension-table fallback) use the file URI and are
		// kept only if at least one default-category activity resolves the intent.
		default:			in.setDataAndType(mime.fileUri, mime.mimeType);
							List<ResolveInfo> items = context.getPackageManager().queryIntentActivities(in, PackageManager.MATCH_DEFAULT_ONLY);
							in = items.size() > 0 ? in : null;
		}
		return in;
	}

	/**
	 * Call after a language change: if the dialog is showing and came from resource ids, its OK
	 * button, title and message are reloaded from the new resources; if it was built from plain
	 * strings (both ids 0) it cannot be retranslated, so it is dismissed.
	 */
	public static void onLocaleChanged(Context context, AlertDialog dialog) {
		if (dialog != null) {
			if (dialog instanceof AlertDialog) {
				if (dialog.isShowing()) {
					// A title id of 0 with a message id above 0 still takes the refresh path,
					// since showAlert(int) always sets a message.
					if (alertTitleId > 0 || alertMessageId > 0) {
						Button btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
						if(btnOK != null)
						btnOK.setText(R.string.cm_btn_ok);

						if (alertTitleId > 0)
							dialog.setTitle(alertTitleId);

						if (alertMessageId > 0) {
							String strMsg = context.getResources().getString(alertMessageId);
							dialog.setMessage(strMsg);
						}
					}
					else
						dialog.dismiss();
				}
			}
		}
	}

	/**
	 * Shows a modal alert with a single OK button that ignores outside touches, then records the
	 * ids so onLocaleChanged can retranslate it. On API 14 and above the model's dialog theme is
	 * applied.
	 */
	public static AlertDialog showAlert(Context context, int titleId, int messageId) {
		AlertDialog.Builder builder;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = new AlertDialog.Builder(context, CMModelDefine.I.DIALOG_THEME());
		} else {
			builder = new AlertDialog.Builder(context);
		}

		// A titleId of 0 or less means no title; the message id is always set.
		if (titleId > 0) builder.setTitle(titleId);
		builder.setMessage(messageId);
		builder.setPositiveButton(R.string.cm_btn_ok, null);
		AlertDialog dialog = builder.create();
		if ( dialog != null ) {
			dialog.setCanceledOnTouchOutside(false);
			if ( dialog.isShowing() == false )
				dialog.show();
		}

		// Recorded after showing and overwritten by the next showAlert call, so only the most
		// recently shown alert can be refreshed.
		alertTitleId = titleId;
		alertMessageId = messageId;

		return dialog;
	}

	/**
	 * String version of showAlert: a null or empty title or message is simply omitted. If show()
	 * throws, the method returns null instead of a dialog.
	 */
	public static AlertDialog showAlert(Context context, String title, String message) {
		AlertDialog.Builder builder;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = new AlertDialog.Builder(context, CMModelDefine.I.DIALOG_THEME());
		} else {
			builder = new AlertDialog.Builder(context);
		}

		if (title != null && title.length() != 0) builder.setTitle(title);
		if (message != null && message.length() != 0) builder.setMessage(message);
		builder.setPositiveButton(R.string.cm_btn_ok, null);
		AlertDialog dialog = builder.create();
		if ( dialog != null ) {
			dialog.setCanceledOnTouchOutside(false);
			if ( dialog.isShowing() == false ) {
				try {
					dialog.show();
				} catch (Exception e) {
					dialog = null;
				}
			}
		}

		// 문자열로 띄운 알림은 언어 변경 시 리소스 id로 갱신할 수 없다.
		alertTitleId = 0;
		alertMessageId = 0;

		return dialog;
	}

	/**
	 * 가로 모드일 때는 상태 바를 표시할 지 여부에 따라 화면 플래그를 설정한다.
	 * @param nType 화면 방향 (Configuration.ORIENTATION_LANDSCAPE 이면 가로 모드)
	 */
	public static void setScreenMode(Window window, int nType) {
		// Window.setFlags changes only the bits inside the mask, here FLAG_FULLSCREEN, so passing
		// FLAG_FORCE_NOT_FULLSCREEN as the value clears the fullscreen bit; only landscape without
		// the indicator option sets it.
		if(nType == Configuration.ORIENTATION_LANDSCAPE) {
			if ( CMModelDefine.B.SHOW_LAND_INDICATOR() ) window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			else window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * True only when there is an active network and it reports connected; a missing
	 * ConnectivityManager counts as not connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();

			if (ni != null && ni.isConnected())
				return true;
		}
		return false;
	}

	/**
	 * Checks the Wi-Fi network specifically, requiring it to be available and in the CONNECTED
	 * state, whichever network is active.
	 */
	public static boolean isWiFiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo != null && networkInfo.isAvailable() && (networkInfo.getState() == NetworkInfo.State.CONNECTED))
				return true;
		}
		return false;
	}

	/**
	 * Converts using the display density; dipToPx keeps the fraction and dipToPixel rounds it.
	 * Example: 10dp at density 1.5 gives 15.0 and 15; 1.3dp at density 2.0 gives 2.6 and 3.
	 */
	public static float dipToPx(Context context, float dp){
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int dipToPixel( Context context, float dp ){
	    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	/**
	 * Returns the name of the first account whose type equals the literal below, or null when
	 * there is none; with several such accounts the order is the one AccountManager returns.
	 */
	public static String getSystemEmail(Context context) {
		AccountManager mgr = AccountManager.get(context);
		Account[] accts = mgr.getAccounts();
		int count = accts.length;
		Account acct;

		for(int i=0; i < count; i++) {
			acct = accts[i];
			if(acct.type.equals("com.google"))
				return acct.name;
		}
		return null;
	}

	/**
	 * Keys treated as system keys: both volume keys, the headset hook and mute.
	 */
	public static boolean isSystemKey(int keyCode){
		switch(keyCode){
		case KeyEvent.KEYCODE_VOLUME_UP:// Volume Up Key
		case KeyEvent.KEYCODE_VOLUME_DOWN:// Volume Down Key
		case KeyEvent.KEYCODE_HEADSETHOOK:// Headset Hook Key
		case KeyEvent.KEYCODE_MUTE:// Mute Key
			return true;
		default:
			return false;
		}
	}

	/**
	 * Each of these three getters reads the metrics of the activity's default display into a fresh
	 * DisplayMetrics on every call.
	 */
	public static int getDensityDpi(Activity aActivity){
		DisplayMetrics metrics = new DisplayMetrics();
		aActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi;
	}

	public static int getScreenWidthPixels(Activity aActivity){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		aActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

	public static int getScreenHightPixels(Activity aActivity){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		aActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}

	/**
	 * Shared guard against repeated taps, read through isButtonEnable; it is one static flag for
	 * the whole process, so disabling it blocks every caller, not one button.
	 */
	private static boolean mButtonEnable = true;	// for one click.

	public static boolean isButtonEnable(){ return mButtonEnable; }

	/** setButtonDisable - 버튼의 더블 클릭 방지를 위해 1초간 버튼을 클릭 불가 상태로 변경. */
	public static void setButtonDisable(){
		// Each call starts its own timer thread; whichever finishes first sets the flag back, so
		// overlapping calls do not extend the one-second window.
		mButtonEnable = false;
		Thread timer = new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception e){}
				
				// Runs even when the sleep is interrupted, because the exception is swallowed, so
				// the flag is restored.
				mButtonEnable = true;
			}
		});
		timer.start();
	}

	/** setButtonEnable - 버튼의 더블클릭 방지를 해제한다 */
	public static void setButtonEnable(){ mButtonEnable = true;	}

	/** 뷰 트리의 배경 Drawable 콜백을 해제하고 자식 뷰를 제거한다 */
	public static void unbindDrawables(View view){
		// Walks the tree depth first, unbinding children before the parent's removeAllViews, so
		// every descendant's background drawable loses its callback to the view.
		if(view == null)	return;

		if(view.getBackground() != null)	view.getBackground().setCallback(null);

		if(view instanceof ViewGroup){
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++){
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}

			// AdapterView throws UnsupportedOperationException from removeAllViews, so its
			// children are unbound but left attached.
			if(!(view instanceof AdapterView)){
				try{
					((ViewGroup) view).removeAllViews();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * inJustDecodeBounds reads only the image header, so no pixel memory is allocated. When the
	 * file cannot be decoded BitmapFactory sets outWidth to -1, so callers can see -1 as well as
	 * the 0 returned on an exception.
	 */
	public static int getBitmapOfWidth(String fileName) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			return options.outWidth;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Same header-only decode as getBitmapOfWidth, returning outHeight instead.
	 */
	public static int getBitmapOfHeight( String fileName ) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			return options.outHeight;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Decodes the divider image once and shares a single tiled BitmapDrawable among all the given
	 * views; null entries are skipped.
	 */
	public static void setSeparateLine(Context aContext, ArrayList<View> aDividerViews ){
		Bitmap bmp = BitmapFactory.decodeResource( aContext.getResources(), R.drawable.img_divider );
		BitmapDrawable bitmapDrawable = new BitmapDrawable(aContext.getResources(), bmp);
		// REPEAT on both axes tiles the image across the view rather than stretching it.
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		for ( View v : aDividerViews ) {
			if ( v != null )
				v.setBackgroundDrawable(bitmapDrawable);
		}
	}

	/**
	 * Same as setSeparateLine but with the memo divider image.
	 */
	public static void setMemoLine(Context aContext, ArrayList<View> aDividerViews ){
		Bitmap bmp = BitmapFactory.decodeResource( aContext.getResources(), R.drawable.img_divider_memo );
		BitmapDrawable bitmapDrawable = new BitmapDrawable(aContext.getResources(), bmp);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		for ( View v : aDividerViews ) {
			if ( v != null )
				v.setBackgroundDrawable(bitmapDrawable);
		}
	}

	/**
	 * Returns the clockwise rotation stored in the file's EXIF orientation tag: 90, 180 or 270 for
	 * the three pure rotations, and 0 for a missing or unreadable tag or any mirrored orientation.
	 */
	public static int getExifOrientation(String filePath) {
		int degree = 0;
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(filePath);
		} catch (IOException e) {
			CMLog.e("Utils", "cannot read exif");
		}

		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90: degree = 90; break;
				case ExifInterface.ORIENTATION_ROTATE_180: degree = 180; break;
				case ExifInterface.ORIENTATION_ROTATE_270: degree = 270; break;
				}
			}
		}
		return degree;
	}

	/**
	 * Rotates around the bitmap's center and returns the result; a 100x50 input turned 90 degrees
	 * comes back 50x100. When a new bitmap is made the input is recycled, so the caller must not
	 * use the passed bitmap afterwards; on OutOfMemoryError the input is returned unrotated. A 0
	 * angle or null bitmap is returned as is.
	 */
	public static Bitmap getRotatedBitmap(Bitmap bitmap, int degrees) {
		if (degrees == 0 || bitmap == null) return bitmap;

		Matrix m = new Matrix();
		m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
		try {
			Bitmap b2 = Bitmap.createBitmap(
					bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			if (bitmap != b2) {
				bitmap.recycle();
				bitmap = b2;
			}
		} catch (OutOfMemoryError ex) {
			// We have no memory to rotate. Return the original bitmap.
		}
		return bitmap;
	}

	/**
	 * A package counts as installed when getPackageInfo finds it; NameNotFoundException means
	 * absent.
	 */
	public static boolean isInstalled(Context context, String packageName){
		boolean bInstalled = false;
		try{
			context.getPackageManager().getPackageInfo(packageName, 0);
			bInstalled = true;
		}catch(PackageManager.NameNotFoundException e2){
			bInstalled=false;
		}
		return bInstalled;
	}

	/**
	 * Each of these helpers compares the running SDK level with a fixed threshold.
	 */
	public static boolean isICS() {
		return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH);
	}

	public static boolean isJB() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isJBP() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	/**
	 * Unlike the others this is a range: true only for API 11 through 13.
	 */
	public static boolean isHoneyComb() {
		return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH);
	}

	public static boolean isKKOver() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;		// for Kitkat
	}

	/**
	 * Uses the raw level 20, so API 20 also counts, one level below LOLLIPOP.
	 */
	public static boolean isL() {
		return Build.VERSION.SDK_INT >= 20;
	}
	
	public static boolean isMOver() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;					// for Marshmallow
	}

	/**
	 * Pressure Check & Device Check <br>
	 * pos : Historical 인덱스. 범위를 벗어나면(-1 등) 현재 pressure를 사용<br>
	 * Pen이 Raw가 필요해서 default로 255(0xFF)를 이용하자.
	 */
	public static int getPressure(MotionEvent event, int pos) {
		final int nPressureRawRange = 255;	// Device상관없이 255 값을 가져야한다.
		float pressure;
		if ( pos >= 0  && pos < event.getHistorySize() )
			pressure = event.getHistoricalPressure(pos);
		else
			pressure = event.getPressure();

		// For the named pen device the hardware maximum from its pressure motion range is used;
		// for any other device the pressure is forced to the default maximum 1, which scales to
		// 256 and is clamped to 255. If reading the device throws, the raw pressure is kept with a
		// maximum of 1.
		float maxDevicePressure = 1f;
		try {
			if(	Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD &&	// API Level 9 이상
				event.getDevice().getName().equals("sec_e-pen") ) {			// S펜일때
				maxDevicePressure = event.getDevice().getMotionRange(MotionEvent.AXIS_PRESSURE).getMax();
			}
			else {
				// S펜이 아니면 최대 압력으로 처리
				pressure = maxDevicePressure;
			}
		} catch (Exception e) {
		}

		// Example: a reading of 0.5 with a maximum of 1 gives 0.5 * 256 = 128; a reading equal to
		// the maximum gives 256, which the check below clamps to 255.
		float multiplier = (float)(nPressureRawRange+1.f) / maxDevicePressure;
		int nPressure = (int)( pressure * multiplier );

		if ( nPressure > nPressureRawRange )
			nPressure = nPressureRawRange;

		return nPressure;
	}

	/**
	 * Returns the part after the last '/', the whole string when there is no slash, and null for
	 * null or empty input. Example: "/sdcard/doc/a.pdf" gives "a.pdf"; "/sdcard/doc/" gives an
	 * empty string.
	 */
	public static String getFileNameWithExtFromPath(String a_strFullPath) {
		String strRet = null;
		
		if (a_strFullPath != null && a_strFullPath.length() != 0)
		{
			int nIndex = a_strFullPath.lastIndexOf('/');
			
			if (nIndex == -1) strRet = a_strFullPath;
			else strRet = a_strFullPath.substring(nIndex + 1);
		}

		return strRet;
	}

	/**
	 * Returns everything before the last '/', or null when the input is null, empty or has no
	 * slash. Example: "/sdcard/doc/a.pdf" gives "/sdcard/doc"; "/a.pdf" gives an empty string.
	 */
	public static String getPath(String a_szFullPath) {
		
		String szTmp = a_szFullPath;
		String strRet = null;
		
		if (szTmp == null || szTmp.length() == 0) return strRet;
		
		if (szTmp.contains("/"))
		{
			szTmp = szTmp.substring(0,szTmp.lastIndexOf("/"));
			strRet = szTmp;
		}
		
		return strRet;
	}
	
	/**
	 * Returns the last path segment after the final '/', like getFileNameWithExtFromPath, but null
	 * when there is no slash or the path ends in '/'. Example: "/sdcard/docs" gives "docs";
	 * "/sdcard/docs/" gives null.
	 */
	public static String getFolderName(String a_szFullPath) {
		
		String szTemp = a_szFullPath;
		String szRet = null;
		
		if (szTemp == null || szTemp.length() == 0) return szRet;
		
		if (szTemp.contains("/"))
		{
			int nStartIndex = szTemp.lastIndexOf("/");
			
			if ((nStartIndex + 1) < szTemp.length())
			{
				szTemp = szTemp.substring((nStartIndex + 1), szTemp.length());
				szRet = szTemp;
			}
		}
		
		return szRet;
	}
	
	/**
	 * Finds the file's _ID in the external Files table by exact path, then builds a content URI
	 * under the external video media path with that id; returns null when the cursor is null or no
	 * row matches.
	 */
	public static Uri getVideoUriFromPath(Context a_oContext, String a_szFilePath) {
		
		ContentResolver oContentResolver = a_oContext.getContentResolver();

		Uri oUri = null;
		Cursor oCursor = oContentResolver.query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + " = ?", new String[]{a_szFilePath}, null);
		
		if (oCursor != null)
		{
			oCursor.moveToFirst();
			
			long lId = -1;
			// Only the first matching row's id is used.
			if (oCursor.getCount() > 0)
			{
				lId = oCursor.getLong(oCursor.getColumnIndex(MediaStore.MediaColumns._ID));
			}
			
			oCursor.close();
			
			if (lId != -1) oUri = Uri.parse("content://media/external/video/media/" + lId);
		}

		return oUri;
	}
	
	/**
	 * key:value 항목을 콤마로 나열한 설정 문자열에서 주어진 키의 값을 얻는다.
	 * 
	 * @param prefString key:value,key:value의 형태로 이루어진 설정 문자열.
	 * @param keyString  각 설정 문자열에서 파싱할 키 값.
	 * @return null || 해당 키 값으로부터 파싱된 설정 값.
	 **/
	public static String parseEnginePrefFromList(String prefString, String keyString) {
		
		// Example: prefString "lang:ko,mode:fast" with key "mode" returns "fast". Entries are
		// split on commas only and not trimmed, so " mode:fast" would not match; an entry with no
		// colon or a leading colon is skipped; the value is everything after the first colon, so
		// "k:a:b" gives "a:b"; the first matching entry wins.
		if(TextUtils.isEmpty(prefString) || TextUtils.isEmpty(keyString)) return null;
		
		String[] preferences = prefString.split(",");
		
		for(String eachPref : preferences) {
			
			int index = eachPref.indexOf(':');
			
			if((index > 0) && keyString.equals(eachPref.substring(0, index))) {
				
				return eachPref.substring(index + 1, eachPref.length());
			}
		}
		
		return null;
	}
	
	/**
	 * Resolves the string and delegates; a resId of 0 or less shows nothing.
	 */
	public static void showActionBarToolTip(Context context, View parent, View view, int resId) {
		if ( resId > 0 ) {
			showActionBarToolTip(context, parent, view, context.getString(resId));
		}

	}

	/**
	 * Shows a short toast next to an action bar icon. The context must be an Activity, since it is
	 * cast for window and multi-window queries.
	 */
	public static void showActionBarToolTip(Context context, View parent, View view, String msg) {
		if ( msg != null && msg.length() != 0 ) {
			Activity a_oActivity = (Activity)context;
			boolean isMulti = false;
			if (!MultiWindowWrapper.getInstance().isNormalWindow(a_oActivity)) {
				isMulti = true;
			}

			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			int nIconPos[] = new int[2];
			int nActionBarPos[] = new int[2];
			view.getLocationOnScreen(nIconPos);
			parent.getLocationOnScreen(nActionBarPos);
			int gravityPos[] = new int[2];
			Rect nStatusBar = new Rect();
			a_oActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(nStatusBar);
			int nTopPoint = nStatusBar.top;
			Rect nActionBar = new Rect();
			parent.getGlobalVisibleRect(nActionBar);
			int nActionBarTopPoint = nActionBar.bottom;
			Point nDisplayPoint = new Point();
			Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			d.getSize(nDisplayPoint);
			Rect nMultiDisplay = MultiWindowWrapper.getInstance().getAppRect(a_oActivity);
			// Horizontal offset measured from the right edge because the toast uses RIGHT gravity:
			// with a 1080px display and a 100px icon at x=900, 1080-900-50 = 130 puts the toast's
			// right edge at the icon's center.
			gravityPos[0] = nDisplayPoint.x - nIconPos[0] - view.getWidth() / 2;

			// 위치 계산: 기본은 아이콘 바로 아래
			gravityPos[1] = nIconPos[1] + view.getHeight();
			if (!isMulti) {
				if (nActionBarPos[1] > 0) {
					gravityPos[1] -= nActionBarPos[1];
				}
			}

			// 세로 모드에서는 상태바 top과 멀티윈도우 영역 top을 비교하고, 가로 모드에서는 actionBar 위치로 판단한다.
			boolean isExistActionBar = false;
			if (nDisplayPoint.x < nDisplayPoint.y) {
				if (nMultiDisplay != null) {
					// In portrait with a multi-window rectangle, the action bar counts as present
					// either when status bar and app area both start at 0 but the bar itself is
					// below 0, or when the status bar top and app area top differ; a null
					// rectangle leaves it false.
					if ((nTopPoint == 0 && nMultiDisplay.top == 0 && nActionBarPos[1] != 0)) {
						isExistActionBar = true;
					}
					if (nTopPoint != nMultiDisplay.top) {
						isExistActionBar = true;
					}
				}
			} else {
				if (nActionBarPos[1] != 0){
					isExistActionBar = true;
				}
			}

			// The final y depends on this test: with an action bar, or on API 20 and above, the
			// toast sits just below the icon with the status bar height taken off; otherwise it is
			// placed at the visible frame top plus the action bar's bottom edge.
			if (isExistActionBar || Utils.isL()) {
				gravityPos[1] = nIconPos[1] + view.getHeight() - getStatusBarHeight(a_oActivity);
			} else {
				gravityPos[1] = nTopPoint + nActionBarTopPoint;
			}

			toast.setGravity(Gravity.RIGHT | Gravity.TOP , gravityPos[0], gravityPos[1]);
			// For the file label only, the toast is re-anchored from the left at the icon's center
			// x, keeping the same y.
			if (msg.equalsIgnoreCase(context.getString(R.string.dm_file))){
				gravityPos[0] = nIconPos[0] + view.getWidth() / 2;
				toast.setGravity(Gravity.LEFT | Gravity.TOP, gravityPos[0], gravityPos[1]);
			}
			toast.show();
		}

	}


	/**
	 * Places the toast with its right edge at the icon's horizontal center within the parent's
	 * width, and 50dp above the icon's bottom edge.
	 */
	public static void showToolTip(Context context, View parent, View view, int resId) {
		if ( resId > 0 ) {
			Toast toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
			int nIconPos[] = new int[2];
			view.getLocationOnScreen(nIconPos);
			int gravityPosX = parent.getWidth() - nIconPos[0] - view.getWidth() / 2;
			int gravityPosY = nIconPos[1] + view.getHeight() - Utils.dipToPixel(context, 50);
			toast.setGravity(Gravity.RIGHT | Gravity.TOP , gravityPosX, gravityPosY);
			toast.show();
		}
	}

	/**
	 * Positions the toast purely by the given gravity with zero offsets.
	 */
	public static void showToolTip(Context context, View parent, View view, int resId, int gravity) {
		if ( resId > 0 ) {
			Toast toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
			toast.setGravity(gravity, 0, 0);
			toast.show();
		}
	}

	/**
	 * Places the toast at the icon's left edge, raised above the icon's top by the parent's height
	 * plus 23dp.
	 */
	public static void showTTSbarToolTip(Context context, View parent, View view, int resId) {
		if ( resId > 0 ) {
			Toast toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
			int nIconPos[] = new int[2];
			view.getLocationOnScreen(nIconPos);
			int gravityPosX = nIconPos[0];
			int gravityPosY = nIconPos[1] - parent.getHeight() - Utils.dipToPixel(context, 23);
			toast.setGravity(Gravity.LEFT | Gravity.TOP , gravityPosX, gravityPosY);
			toast.show();
		}
	}

	/**
	 * Resolves the string and delegates; a resId of 0 or less does nothing.
	 */
	public static void slideManagerShowToolTip(Activity a_oActivity, View anchor, int resId) {
		    if (resId > 0) {
		    	slideManagerShowToolTip(a_oActivity, anchor, a_oActivity.getString(resId));
		    }
	}

	/**
	 * Shows a toast just above the anchor view. The anchor is located in window coordinates, then
	 * shifted by the visible frame's left and top to get screen offsets. Returns without showing
	 * if the toast has no view.
	 */
	@SuppressLint("RtlHardcoded")
	public static void slideManagerShowToolTip(Activity a_oActivity, View anchor, String msgString) {
		if(msgString == null || msgString.length() <= 0)
			return;

		Toast toast = Toast.makeText(a_oActivity, msgString, Toast.LENGTH_SHORT);
		boolean isMulti = false;
		int gravityPosY = 0;
		int gravityPosX = 0;

		if (!MultiWindowWrapper.getInstance().isNormalWindow(a_oActivity))
			isMulti = true;

		final View oView = toast.getView();
		if(oView == null)
			return;

		// use to identify detailed position.
		int nIconPos[] = new int[2];
		anchor.getLocationInWindow(nIconPos);

		// detailed screen info.
		Rect nStatusBar = new Rect();
		a_oActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(nStatusBar);
		Point nDisplayPoint = new Point();
		a_oActivity.getWindowManager().getDefaultDisplay().getSize(nDisplayPoint);

		// measure(0, 0) passes UNSPECIFIED for both axes, giving the toast's natural size; without
		// it getMeasuredHeight would be 0 before the first layout.
		oView.measure(0, 0);

		// In multi-window mode the bottom padding is excluded from the lift, and on API 20 and
		// above the toast is raised a further 30dp.
		if(isMulti) {
			gravityPosY = oView.getMeasuredHeight() - oView.getPaddingBottom();
			gravityPosX += nStatusBar.left;
			gravityPosY -= nStatusBar.top;
			if (Utils.isL())
				gravityPosY += Utils.dipToPixel(a_oActivity, 30);
			toast.setGravity(Gravity.LEFT | Gravity.TOP , nIconPos[0] + gravityPosX, nIconPos[1] - gravityPosY);
			toast.show();
		} else {
			gravityPosY = oView.getMeasuredHeight();
			gravityPosX = nIconPos[0] + gravityPosX + nStatusBar.left;
			gravityPosY = nIconPos[1] - gravityPosY - nStatusBar.top;
			// Example: an icon at y=1800 with frame top 60 and a 100px toast gives y=1640; since
			// 1640+100 does not exceed a 1920 display the position stands. If it did, y is
			// recomputed with the frame top added instead of subtracted.
			int subPosY = gravityPosY + oView.getMeasuredHeight();
			// 토스트가 화면 아래로 벗어나는 경우
			if (subPosY > nDisplayPoint.y) {
				gravityPosY = nIconPos[1] - oView.getMeasuredHeight() + nStatusBar.top;
			}
			toast.setGravity(Gravity.LEFT | Gravity.TOP, gravityPosX, gravityPosY);
			toast.show();
		}
	}

	/**
	 * Resolves the string and delegates; a resId of 0 or less does nothing.
	 */
	public static void slideshowToolTip(Context context, View parent, View anchor, int resId, Boolean portait) {
		if (resId > 0) {
			slideshowToolTip(context, parent, anchor, context.getString(resId), portait);
		}
	}

	/**
	 * Places the toast with its left edge at the anchor's center x and its top at the anchor's
	 * bottom edge, less the status bar height. The context must be an Activity.
	 */
	@SuppressLint("RtlHardcoded")
	public static void slideshowToolTip(Context context, View parent, View anchor, String msgString, Boolean portait) {
		if( (msgString == null) || (msgString.length() <= 0) )
			return;

		Activity a_oActivity = (Activity)context;
		Toast toast = Toast.makeText(context, msgString, Toast.LENGTH_SHORT);
		int gravityPosX = 0;
		int gravityPosY = 0;
		int nIconPos[] = new int[2];
		anchor.getLocationOnScreen(nIconPos);

		gravityPosX = nIconPos[0] + anchor.getWidth() / 2;
		gravityPosY = nIconPos[1] + anchor.getHeight() - getStatusBarHeight(a_oActivity);
		toast.setGravity(Gravity.LEFT | Gravity.TOP , gravityPosX, gravityPosY);
		toast.show();
	}

    /**
     * For the vendor code only, fills a TextView with a download message naming an installed store
     * app; without the vendor code, or with neither store package installed, the view is hidden.
     */
    public static void changeDownloadMarketName(Context context, View view) {
    	if ( CMModelDefine.S.CURRNT_VENDOR().equals("FT03") ) {
    		if (context != null || view != null) {
    			// default는 MoreService. MoreService가 없으면 Apps설치 여부를 체크한다.
    			boolean isMoreService = false;
    			boolean isSamsungApps = false;
    			String strMsg = "";
    			String strMoreServiceName = "More Service";

    			try {
    				// The first package's label is used in the message when it is installed;
    				// otherwise the lookup throws and isMoreService stays false.
    				strMoreServiceName = context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo("com.sec.android.app.moreservices", 0)).toString();
    				isMoreService = true;
    			} catch(PackageManager.NameNotFoundException e) {}

    			try {
    				PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.sec.android.app.samsungapps",0);
    				if(packageInfo != null){
    					isSamsungApps = true;
    				}
    			} catch (PackageManager.NameNotFoundException e) {}


    			if(isMoreService) {
    					strMsg = String.format(context.getString(R.string.po_msg_office_download_about), strMoreServiceName);
    					// Removes only the first occurrence of that literal word from the
    					// formatted message.
    					strMsg = strMsg.replaceFirst("Samsung", "");
    			} else if (isSamsungApps) {
					strMsg = String.format(context.getString(R.string.po_msg_office_download_about), "Apps");
				} else {
					// The view is hidden here and strMsg stays empty, so a TextView also receives
					// empty text below.
					view.setVisibility(View.GONE);
				}

    			if(view instanceof TextView)
    				((TextView)view).setText(strMsg);
    			else
    				view.setVisibility(View.GONE);
    		}
		} else {
			// Outside the vendor code the message is never shown.
			if(view != null)
				view.setVisibility(View.GONE);
		}
    }

	/**
	 * Check if at least one TTS for read all is active.
	 * @param a_context
	 * @return true if TTS is active (by google or samsung)
	 */
	public static boolean isActiveTTS(Context a_context) {

		// A TextToSpeech instance is created only to list installed engines and is shut down at
		// once; no listener is needed since nothing is spoken. True when any engine's package name
		// equals one of the two names below.
		TextToSpeech tts = new TextToSpeech(a_context, null);
		List<TextToSpeech.EngineInfo> listEngine = tts.getEngines();
		tts.shutdown();
		for (TextToSpeech.EngineInfo ttsEngine : listEngine) {
			if (ttsEngine.name.equals("com.google.android.tts") || ttsEngine.name.equals("com.samsung.SMT")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * knox mode check
	 * knox model에서 작동 시 active 되어있는 명령어
	 * => context.getPackageName().contains("sec_container_");
	 * knox 설치 시 sec_container가 설치되는데, 이 팩키지에서 작동 시 active 되어있는 명령어
	 * => int user_id = android.os.Process.myUid() / Utils.PER_USER_RANGE;
	 * @param context
	 * @return boolean
	 */
	public static final int PER_USER_RANGE = 100000;
	/**
	 * For the vendor code only: the uid divided by the per-user range gives the Android user id,
	 * and ids of 100 or more, or a package name containing the container marker, count as this
	 * mode. Example: uid 10012345 gives user 100 and true; uid 10123 gives user 0 and false. A
	 * null context returns false.
	 */
	public static boolean isKnoxMode(Context context) {
		// 벤더가 FT03 일 때만 확인
		if ( context != null && CMModelDefine.S.CURRNT_VENDOR().equals("FT03") ) {

			int user_id = android.os.Process.myUid() / PER_USER_RANGE;

			if (context.getPackageName().contains("sec_container_") || user_id >= 100) {
				return true;
			}
		}

		return false;
	}

	/**
	 * utility method to detect current focused view
	 * @param logTag
	 * @param context
	 */
	public static void startFocusTracker(final String logTag, final Context context, long millisInFuture, long countDownIntervalMs) {

		// CountDownTimer posts its callbacks through a Handler on the thread that creates it, so
		// this must start on a Looper thread, normally the UI thread; the context must be an
		// Activity. Example: 5000ms with a 1000ms interval logs the focused view about once a
		// second, then the end lines.
		final CountDownTimer cdt = new CountDownTimer(millisInFuture, countDownIntervalMs) {
			@Override public void onTick(long arg0) {
				View view = ((Activity)context).getCurrentFocus();
				if (view != null) {
					CMLog.d(logTag, arg0 + " ms remain... current view is " + view.toString());
				} else {
					CMLog.d(logTag, "View is null");
				}
			}
			@Override public void onFinish() {
				CMLog.d(logTag, "FocusTracker is terminated.");
				CMLog.d(logTag, "==============================");
			}
		};
		cdt.start();
	}

	/**
	 * Full Screen으로 만든다.
	 */
	public static void fullScreenActivity(Activity oActivity)
	{
		// setFlags applies the value within the mask: FULLSCREEN is set and, because
		// FLAG_LAYOUT_IN_SCREEN is in the mask but not the value, that flag is cleared.
		oActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	/**
	 * Full Screen 에서 원래대로 복귀시킨다.
	 */
	public static void nonFullScreenActivity(Activity oActivity)
	{
		// Clears only FLAG_FULLSCREEN; other flags set by fullScreenActivity or setScreenMode are
		// left as they are.
		oActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * Hide system UI on KitKat
	 */
	private static void hideSystemUIOnKitKat(View aView) {
		// Hides the navigation and status bars and lays content out behind them; the immersive bit
		// is 0 on older platforms, so those devices still get the hide flags without it.
		aView.setSystemUiVisibility(0
				| getFlagImmersive()	// API 19 이상에서만 값이 있다.
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		        | View.SYSTEM_UI_FLAG_FULLSCREEN
		     );

	}

	/**
	 * Show system UI.
	 */
	@SuppressLint("InlinedApi")
	private void showSystemUI(View aView) {
		// Keeps the stable and layout flags while dropping the hide flags, so the bars return
		// without the content being laid out again underneath.
		aView.setSystemUiVisibility(
				  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		     );
	}

	/**
	 * Utility method to get immersive flag, which isn't declared in API 15.
	 */
	@SuppressLint("InlinedApi")
	private static int getFlagImmersive() {
		int SYSTEM_UI_FLAG_IMMERSIVE = 0;
		try {
			// Read by reflection so the code still loads and runs where the field does not exist;
			// any lookup failure leaves the value 0, which adds no bit when ORed in.
			SYSTEM_UI_FLAG_IMMERSIVE = Class.forName("android.view.View").getField("SYSTEM_UI_FLAG_IMMERSIVE").getInt(null);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return SYSTEM_UI_FLAG_IMMERSIVE;
	}

	/**
	 * broadcast accessibility service event on dialog.
	 */

	@SuppressLint("NewApi")
	public static void setCheckBoxAccessibility(View a_option) {
		// Hides the row from accessibility, then after 300ms sends a click event from its last
		// CheckBox child and makes the row accessible again; a row without a CheckBox is made
		// accessible at once. Views other than LinearLayout are left untouched.
		if (a_option instanceof LinearLayout) {
			a_option.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			LinearLayout lLayout = (LinearLayout) a_option;
			// The loop keeps the index of the last CheckBox; if none is found, index 0 is tested
			// below and cb stays null.
			int checkboxIndex = 0;
			for (int i = 0; i < lLayout.getChildCount(); i++) {
				if (lLayout.getChildAt(i) instanceof CheckBox) {
					checkboxIndex = i;
				}
			}
			CheckBox cb = null;
			if (lLayout.getChildAt(checkboxIndex) instanceof CheckBox) {
				cb = (CheckBox) lLayout.getChildAt(checkboxIndex);
			}
			if (cb != null) {
				final CheckBox box = cb;
				final LinearLayout linearLayout = lLayout;
				// The Handler binds to the calling thread's Looper, so this must run on a Looper
				// thread.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						box.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
						linearLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
					}
				}, 300);
			} else {
				lLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
		}
	}
	
	/**
	 * intent check
	 */
	public static boolean isIntentSafe(String intentAction, Activity activity) {
	    // Counts every activity matching the bare action with flags 0, so unlike getUnknownIntent
	    // it does not require the DEFAULT category.
	    Intent intent = new Intent(intentAction);
	    PackageManager packageManager = activity.getPackageManager();
	    List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
	    return activities.size() > 0;
	}

	/**
	 * Chooses a side by the icon's x against half the screen width: on the left half the toast
	 * starts right after the icon, otherwise two icon widths to its left. Example on a 1080px
	 * screen: a 60px icon at x=200 gives x=260; at x=800 it gives x=680. The context must be an
	 * Activity.
	 */
	public static void showToolTipColorBar(Context context, View parent, View view, int resId) {
		if ( resId > 0 ) {
			Toast toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
			int nIconPos[] = new int[2];
			view.getLocationOnScreen(nIconPos);
			int width = Utils.getScreenWidthPixels((Activity)context)/2;
			int nX = nIconPos[0];
			int nY = nIconPos[1] + view.getHeight() - Utils.dipToPixel(context, 50);
			if (width> nX) {
				nX = nX + view.getWidth();
			} else {
				nX = nX - (view.getWidth()*2);
			}
			toast.setGravity(Gravity.LEFT | Gravity.TOP , nX, nY);
			toast.show();
		}
	}

	/**
	 * Requires only that the Wi-Fi network reports connected, without the availability test of
	 * isWiFiConnected.
	 */
	public static boolean getIsConnectWlan(Activity a_oActivity){
		 ConnectivityManager netManager = (ConnectivityManager) a_oActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo wifi = netManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		 return wifi != null && wifi.isConnected();
	}

	/**
	 * Same connected test applied to the mobile network.
	 */
	public static boolean getIsConnectMobileNetwork(Activity a_oActivity){
		 ConnectivityManager netManager = (ConnectivityManager) a_oActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo mobile = netManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		 return mobile != null && mobile.isConnected();
	}

	/**
	 * Return Application Data Directory. 
	 * @param ctx
	 * @return Data Directory
	 */
	@SuppressLint("NewApi")
	public static String getDataDir(Context ctx) {
		// Path of the app's private data directory taken from its ApplicationInfo.
		return ctx.getApplicationInfo().dataDir;
	}

	/**
	 * Return Application Cache Directory. 
	 * @param ctx
	 * @return Cache Directory
	 */
	public static String getDataCacheDir(Context ctx) {
	    return ctx.getCacheDir().getPath();
	}
	
	/**
	 * 삼성앱스의 지원 여부를 리턴한다.
	 * 삼성앱스가 설치되어 있으나 disable 상태이면 지원되지 않는 것으로 본다.
	 * @param context
	 * @return true이면 삼성앱스가 지원된다는 의미이다.
	 */
	public static boolean isSupportSamsungApps(Context context) {
		// Returns false only when the store package is installed and disabled; a missing package
		// prints the stack trace and still returns true.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.sec.android.app.samsungapps",0);
			if(packageInfo != null && packageInfo.applicationInfo.enabled == false) {
				return false;
			}
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	    }
		return true;
	}
	
	/**
	 * True when the package manager knows the package name below.
	 */
	public static boolean isInstalledPolarisOffice(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.privenex.polarisoffice5",0);
		} catch(PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Reads the platform's own status_bar_height dimension by name; 0 when that resource is not
	 * present.
	 */
	public static int getStatusBarHeight(Context a_oContext) {
		int result = 0;
		int resourceId = a_oContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = a_oContext.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}

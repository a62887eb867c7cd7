/*
 * Turns a file list entry into an icon bitmap and a type-name string id, both keyed on its
 * extension. Lookup tries the fixed TYPES table first, ignoring case; an extension not in it falls
 * back on the platform's MimeTypeMap, where image, audio and video MIME types get generic icons
 * and names and anything else gets the unknown ones. Folders skip the extension and get a folder
 * icon. DRM files ask the DRM framework for the protected content's MIME type, turn it back into
 * an extension and reuse the same lookup.
 */
package com.privenex.filemanager.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import com.privenex.filemanager.porting.DRM;
import com.privenex.polarisviewer5.R;

/**
 * Icon and type name of a file list entry, both chosen by the file's extension.
 */
public class FileListIcon
{
	/** extension, icon, type name */
	private static final Object[][] TYPES = {
		{ "doc",	R.drawable.ico_file_doc,		R.string.fm_property_type_doc },
		{ "dot",	R.drawable.ico_file_doc,		R.string.fm_property_type_doc },
		{ "docx",	R.drawable.ico_file_docx,		R.string.fm_property_type_docx },
		{ "dotx",	R.drawable.ico_file_docx,		R.string.fm_property_type_docx },
		{ "hwp",	R.drawable.ico_file_hwp,		R.string.fm_property_type_hwp },
		{ "rtf",	R.drawable.ico_file_rtf,		R.string.fm_property_type_rtf },
		{ "ppt",	R.drawable.ico_file_ppt,		R.string.fm_property_type_ppt },
		{ "pot",	R.drawable.ico_file_ppt,		R.string.fm_property_type_ppt },
		{ "pptx",	R.drawable.ico_file_pptx,		R.string.fm_property_type_pptx },
		{ "potx",	R.drawable.ico_file_pptx,		R.string.fm_property_type_pptx },
		{ "pps",	R.drawable.ico_file_pps,		R.string.fm_property_type_pps },
		{ "ppsx",	R.drawable.ico_file_pps,		R.string.fm_property_type_ppsx },
		{ "xls",	R.drawable.ico_file_xls,		R.string.fm_property_type_xls },
		{ "xlt",	R.drawable.ico_file_xls,		R.string.fm_property_type_xls },
		{ "xlsx",	R.drawable.ico_file_xlsx,		R.string.fm_property_type_xlsx },
		{ "xltx",	R.drawable.ico_file_xlsx,		R.string.fm_property_type_xlsx },
		{ "csv",	R.drawable.ico_file_csv,		R.string.fm_property_type_csv },
		{ "pdf",	R.drawable.ico_file_pdf,		R.string.fm_property_type_pdf },
		{ "txt",	R.drawable.ico_file_txt,		R.string.fm_property_type_text },
		{ "asc",	R.drawable.ico_file_txt,		R.string.fm_property_type_text },
		{ "htm",	R.drawable.ico_file_html,		R.string.fm_property_type_html },
		{ "html",	R.drawable.ico_file_html,		R.string.fm_property_type_html },
		{ "xml",	R.drawable.ico_file_xml,		R.string.fm_property_type_xml },
		{ "zip",	R.drawable.ico_file_zip,		R.string.fm_property_type_zip },
		{ "apk",	R.drawable.ico_file_apkexe,		R.string.fm_property_type_app },
		{ "vcf",	R.drawable.ico_file_contact,	R.string.fm_property_type_vcard },
		{ "vcs",	R.drawable.ico_file_vcs,		R.string.fm_property_type_vcs },
		{ "snb",	R.drawable.ico_file_unknown,	R.string.fm_property_type_snb },
	};

	private Context m_oContext = null;

	public FileListIcon(Context context)
	{
		m_oContext = context;
	}

	public Bitmap getFolderIcon(String strName)
	{
		// The ".." parent entry gets the up-folder icon, and every other folder gets the same
		// folder icon whatever it holds.
		if ( "..".equals(strName) )
			return decode(R.drawable.ico_file_folder_toupper);
		return decode(R.drawable.ico_file_folder_nosub);
	}

	public Bitmap getFileIcon(FileListItem item)
	{
		if ( item.isFolder )
			return getFolderIcon(item.name);
		// A file with a null or unknown extension ends on ico_file_unknown through
		// getIconByFileExt.
		return decode(getIconByFileExt(item.ext));
	}

	/** The string id of the type name, fm_property_type_unknown for an extension not known. */
	public int getTypeByFileExt(String strExt)
	{
		// The table is checked before the MIME fallback, so an extension listed in it never
		// reaches MimeTypeMap.
		Object[] type = find(strExt);
		if ( type != null )
			return (Integer)type[2];

		// For example, "JPG" is not in TYPES, so getMimeType lowercases it to "jpg", which maps to
		// image/jpeg and gives fm_property_type_image.
		String mime = getMimeType(strExt);
		if ( mime != null )
		{
			if ( mime.startsWith("image/") )	return R.string.fm_property_type_image;
			if ( mime.startsWith("audio/") )	return R.string.fm_property_type_audio;
			if ( mime.startsWith("video/") )	return R.string.fm_property_type_video;
		}
		return R.string.fm_property_type_unknown;
	}

	/** The icon of the content a DRM file protects. */
	public Bitmap getDRMFileIcon(DRM drm, FileListItem item)
	{
		// When the framework cannot name the content, the extension is null, and both find and
		// getMimeType return null, so the result is the unknown icon.
		return decode(getIconByFileExt(getDRMContentExt(drm, item)));
	}

	/** The type name of the content a DRM file protects. */
	public int getDRMFileType(DRM drm, FileListItem item)
	{
		return getTypeByFileExt(getDRMContentExt(drm, item));
	}

	private String getDRMContentExt(DRM drm, FileListItem item)
	{
		// Each call opens and closes its own DrmManagerClient, and any failure comes back as null.
		String mime = drm.getOriginalMimeType(item.getAbsolutePath(), m_oContext);
		if ( mime == null )
			return null;
		// This can also be null for a MIME type the platform map does not know.
		return MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
	}

	private int getIconByFileExt(String strExt)
	{
		Object[] type = find(strExt);
		if ( type != null )
			return (Integer)type[1];

		String mime = getMimeType(strExt);
		if ( mime != null )
		{
			if ( mime.startsWith("image/") )	return R.drawable.ico_file_image;
			if ( mime.startsWith("audio/") )	return R.drawable.ico_file_sound;
			if ( mime.startsWith("video/") )	return R.drawable.ico_file_movie;
		}
		return R.drawable.ico_file_unknown;
	}

	private static Object[] find(String strExt)
	{
		if ( strExt == null )
			return null;
		for ( Object[] type : TYPES )
		{
			// The equalsIgnoreCase check lets "DOCX" match the "docx" row. The scan is linear and
			// returns the first matching row.
			if ( ((String)type[0]).equalsIgnoreCase(strExt) )
				return type;
		}
		return null;
	}

	private static String getMimeType(String strExt)
	{
		// An empty extension stops here and never reaches the platform map.
		if ( strExt == null || strExt.length() == 0 )
			return null;
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(strExt.toLowerCase());
	}

	private Bitmap decode(int nResId)
	{
		// The resource is decoded again on every call. FileListAdapter.getIcon keeps the result in
		// item.icon, so each list entry is decoded only once.
		return BitmapFactory.decodeResource(m_oContext.getResources(), nResId);
	}
}

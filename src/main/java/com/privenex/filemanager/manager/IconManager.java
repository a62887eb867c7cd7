package com.privenex.filemanager.manager;

import android.content.Context;

/**
 * Knows which file extensions are pictures, so that their file info shows the picture itself.
 */
public class IconManager
{
	private static IconManager m_oInstance = null;

	/** Picture formats BitmapFactory decodes. */
	private static final String[] IMAGE_EXT = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };

	private IconManager(Context context)
	{
	}

	public static synchronized IconManager getInstance(Context context)
	{
		if ( m_oInstance == null )
			m_oInstance = new IconManager(context.getApplicationContext());
		return m_oInstance;
	}

	public boolean isImageExt(String strExt)
	{
		if ( strExt == null )
			return false;
		for ( String ext : IMAGE_EXT )
		{
			if ( ext.equalsIgnoreCase(strExt) )
				return true;
		}
		return false;
	}
}

package com.privenex.filemanager.porting;

import android.content.Context;
import android.drm.DrmManagerClient;

/**
 * Recognises files under digital rights management (OMA DRM, ".dcf" and ".dm") through the
 * platform's DRM framework.
 */
public class DRM
{
	private static final String[] DRM_EXT = { "dcf", "dm" };

	private static DRM m_oInstance = null;

	public static synchronized DRM getInstance()
	{
		if ( m_oInstance == null )
			m_oInstance = new DRM();
		return m_oInstance;
	}

	public static boolean isDRMExt(String strExt)
	{
		if ( strExt == null )
			return false;
		for ( String ext : DRM_EXT )
		{
			if ( ext.equalsIgnoreCase(strExt) )
				return true;
		}
		return false;
	}

	/**
	 * 1 if the DRM framework handles the file, 0 if it doesn't or no DRM framework is there.
	 */
	public int isDRM(String strPath, Context context)
	{
		DrmManagerClient client = null;
		try
		{
			client = new DrmManagerClient(context);
			return client.canHandle(strPath, null) ? 1 : 0;
		}
		catch (Throwable e)
		{
			return 0;
		}
		finally
		{
			if ( client != null )
				client.close();
		}
	}

	/** The MIME type of the protected content, null if the framework can't tell. */
	public String getOriginalMimeType(String strPath, Context context)
	{
		DrmManagerClient client = null;
		try
		{
			client = new DrmManagerClient(context);
			return client.getOriginalMimeType(strPath);
		}
		catch (Throwable e)
		{
			return null;
		}
		finally
		{
			if ( client != null )
				client.close();
		}
	}
}

package com.privenex.polarisoffice5.common;

import java.util.HashMap;

/**
 * The app's own clipboard, shared by every document screen of the process. It keeps named byte
 * entries ("text", "html", "imgpath", ...) and the name of the program that put them there.
 * Open("set", caller) starts writing for that caller, Open("get", ...) reading; Close ends either.
 */
public class BrClipboardManager
{
	private static final HashMap<String, byte[]> mStore = new HashMap<String, byte[]>();
	private static String mCaller = "";

	private boolean mbWrite = false;
	private boolean mbOpen = false;

	public BrClipboardManager()
	{
	}

	public boolean Open(String mode, String caller)
	{
		mbOpen = true;
		mbWrite = "set".equals(mode);
		if (mbWrite)
		{
			synchronized (mStore)
			{
				// a new copy replaces what an earlier caller left
				if (caller != null && caller.length() > 0 && !caller.equals(mCaller))
					mStore.clear();
				if (caller != null && caller.length() > 0)
					mCaller = caller;
			}
		}
		return true;
	}

	public byte[] GetData(String name)
	{
		if (!mbOpen)
			return null;
		synchronized (mStore)
		{
			byte[] data = mStore.get(name);
			return data == null ? null : data.clone();
		}
	}

	public String GetCaller()
	{
		synchronized (mStore)
		{
			return mCaller;
		}
	}

	public boolean SetData(String name, byte[] data)
	{
		if (!mbOpen || !mbWrite)
			return false;
		synchronized (mStore)
		{
			if (data == null)
				mStore.remove(name);
			else
				mStore.put(name, data.clone());
		}
		return true;
	}

	public void Empty()
	{
		if (!mbOpen || !mbWrite)
			return;
		synchronized (mStore)
		{
			mStore.clear();
			mCaller = "";
		}
	}

	public void Close()
	{
		mbOpen = false;
		mbWrite = false;
	}
}

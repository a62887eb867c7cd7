/*
 * Sends an empty message 0 to the handler when a headset is unplugged after a plug-in was seen; an
 * unplug with no earlier plug-in is ignored.
 */
package com.privenex.polarisoffice5.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class HeadsetBroadcastReceiver extends BroadcastReceiver
{
	private Handler mHandler = null;
	private boolean mbCheck = false;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// setHandler must have been called before an unplug that follows a plug-in.
		if(intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG))
		{
			if(intent.getIntExtra("state", 0) == 0)
			{
				if(mbCheck)
				{
					mHandler.sendEmptyMessage(0);
					mbCheck = false;
				}
			}
			else if(intent.getIntExtra("state", 0) == 1)
			{
				mbCheck = true;
			}
		}
	}

	public void setHandler(final Handler handler)
	{
		mHandler = handler;
	}
}

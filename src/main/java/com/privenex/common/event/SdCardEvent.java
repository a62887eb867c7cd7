package com.privenex.common.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for the storage broadcasts (mount, unmount, ...) that hands each action to its listener.
 */
public class SdCardEvent extends BroadcastReceiver {

	private SdCardListener m_oListener = null;

	public void setSdListener(SdCardListener listener) {
		m_oListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if( m_oListener != null && intent != null )
			m_oListener.isSdCardAction(intent.getAction());
	}
}

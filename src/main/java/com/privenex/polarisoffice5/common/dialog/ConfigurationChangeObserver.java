package com.privenex.polarisoffice5.common.dialog;

import android.content.res.Configuration;

/**
 * Told of each configuration change of the activity it registered with.
 */
public interface ConfigurationChangeObserver
{
	void onConfigurationChanged(Configuration config);
}

/*
 * Holds observers in registration order, ignoring repeat registrations, and passes each new
 * Configuration to every one of them when notifyConfigurationChanged runs.
 */
package com.privenex.polarisoffice5.common.dialog;

import android.content.res.Configuration;

import java.util.ArrayList;

/**
 * Hands the activity's configuration changes to the observers registered with it.
 */
public class ConfigurationChangeNotifier
{
	private ArrayList<ConfigurationChangeObserver> mObservers = new ArrayList<ConfigurationChangeObserver>();

	public void registerObserver(ConfigurationChangeObserver observer)
	{
		if (!mObservers.contains(observer))
			mObservers.add(observer);
	}

	public void removeObserver(ConfigurationChangeObserver observer)
	{
		mObservers.remove(observer);
	}

	public void notifyConfigurationChanged(Configuration config)
	{
		// Iterating over a copy lets an observer register or remove observers inside its callback
		// without a ConcurrentModificationException.
		for (ConfigurationChangeObserver observer : new ArrayList<ConfigurationChangeObserver>(mObservers))
			observer.onConfigurationChanged(config);
	}
}

package com.privenex.polarisoffice5.common;

/**
 * Implemented by views and bars that re-read their texts when the system locale changes.
 */
public interface LocaleChangeListener {
	public void onLocaleChanged();
}

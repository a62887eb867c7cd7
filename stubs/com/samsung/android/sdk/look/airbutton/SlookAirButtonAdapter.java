/*
 * Stand-in for the maker's Look SDK air button adapter (the list of items an air button shows).
 * Subclasses supply the items; the adapter keeps the text to show when there are none and whether
 * its widget is showing.
 */
package com.samsung.android.sdk.look.airbutton;

import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class SlookAirButtonAdapter {
    private String mEmptyText;
    private View mShownView;

    public abstract int getCount();

    public abstract AirButtonItem getItem(int index);

    public void onShow(View parentView) {
        mShownView = parentView;
    }

    public void onDismiss(View parentView) {
        mShownView = null;
    }

    public void setEmptyText(String text) {
        mEmptyText = text;
    }

    public static class AirButtonItem {
        private final Drawable mImage;
        private final String mDescription;
        private final String mSubDescription;

        public AirButtonItem(Drawable image, String description, String subDescription) {
            mImage = image;
            mDescription = description;
            mSubDescription = subDescription;
        }

        public Drawable getImage() {
            return mImage;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getSubDescription() {
            return mSubDescription;
        }
    }
}

/*
 * Supplies air button items from clipboard text, filtered by a type chosen through the "filter"
 * option. The constructor sets up the clipboard manager, item limit and filter only when the SDK
 * version check passes. Otherwise mClipExMgr stays null and the adapter reports zero items.
 * getCount and onShow reload the list from the clipboard manager, and getItem reads the last
 * loaded list, so one of them must run before getItem.
 */
package com.samsung.android.airbutton;

import android.content.Context;
import android.os.Bundle;
import android.sec.clipboard.ClipboardExManager;
import android.util.Log;
import android.view.View;

import com.samsung.android.sdk.look.SlookImpl;
import com.samsung.android.sdk.look.SlookResourceManager;
import com.samsung.android.sdk.look.airbutton.SlookAirButtonAdapter;

import java.util.ArrayList;

public final class AirButtonClipedTextAdapter extends SlookAirButtonAdapter {
  private final String TAG = "AirButtonClipedTextAdapter";
  ClipboardExManager mClipExMgr;
  /**
   * This default is replaced in the constructor whenever the version check passes.
   */
  private int mMaxCount = 15;
  ArrayList<String> mClipedStrings;

  private final String FILTER = "filter";

  private final String DATE = "date";
  private final String TIME = "time";
  private final String PHONE_NUMBER = "phone_number";
  private final String EMAIL = "email";
  private final String URL = "url";

  // Clip filter type: 0 = all, 1 = date, 2 = time, 3 = phone number, 4 = email, 5 = url
  private int metaType = 0;

  /** @hide */
  public AirButtonClipedTextAdapter(View view, Bundle option) {
    // When the SDK version is below 1, nothing is initialised, so getCount returns 0 and onShow
    // loads nothing.
    if(isSupport(1)) {
      Context context = view.getContext();
      mMaxCount = SlookResourceManager.getInt(5);
      metaType = getType(option);
      mClipExMgr = (ClipboardExManager) ClipboardExManager.getSystemService(context, "clipboardEx");
      setEmptyText("No clip to add");
    }
  }

  /** @hide */
  public void onShow(View view) {
    super.onShow(view);
    if(mClipExMgr != null) {
      // The list is refreshed on each show, so clips added since the last display are picked up.
      mClipedStrings = mClipExMgr.getClipedStrings(metaType, mMaxCount);
    }
  }

  /** @hide */
  public void onDismiss(View view) {
    super.onDismiss(view);
  }

  /** @hide */
  public AirButtonItem getItem(int idx) {
    // Relies on mClipedStrings having been filled by an earlier getCount or onShow call. The first
    // constructor argument is null and the clip string fills the other two.
    String item = mClipedStrings.get(idx);
    return new AirButtonItem(null, item, item);
  }

  /** @hide */
  public int getCount() {
    int ret = 0;
    if (mClipExMgr == null) {
      ret = 0;
    } else {
      // Re-querying here keeps the list that getItem indexes in step with the count just returned.
      mClipedStrings = mClipExMgr.getClipedStrings(metaType, mMaxCount);
      ret = mClipedStrings.size();
    }
    return ret;
  }

  /**
   * Maps the filter string to a clip type, for example "email" gives 4. A null bundle, a missing
   * key or an unrecognised string such as "Email" (the match is case-sensitive) all give 0.
   */
  private int getType(Bundle option) {
    if(option != null) {
      String type = option.getString(FILTER);
      if(type != null) {
        if(DATE.equals(type)) {
          return 1;
        } else if(TIME.equals(type)) {
          return 2;
        } else if(PHONE_NUMBER.equals(type)) {
          return 3;
        } else if(EMAIL.equals(type)) {
          return 4;
        } else if(URL.equals(type)) {
          return 5;
        }
      }
    }
    return 0;
  }

  private boolean isSupport(int ver) {
    // Logs an error and returns false when the SDK version code is below the requested version.
    if(SlookImpl.getVersionCode() < ver) {
      Log.e(TAG, "This is not supported in device");
      return false;
    }
    return true;
  }
}

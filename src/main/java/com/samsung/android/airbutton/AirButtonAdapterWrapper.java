/*
 * Builds the Android view for each air button item: it reads the item from a SlookAirButtonAdapter
 * and picks a layout from the Attributes it holds. getView chooses the menu or list builder from
 * UIType. Each builder then picks a layout from dataType, fills its image and text views from the
 * adapter item, and gives the view wrap-content FrameLayout params. A dataType a builder does not
 * handle yields a plain TextView placeholder, while an unknown UIType yields null. The theme flag
 * read once in the constructor only affects menu icons.
 */
package com.samsung.android.airbutton;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.polarisviewer5.R;
import com.samsung.android.sdk.look.airbutton.SlookAirButtonAdapter;

public class AirButtonAdapterWrapper {
    private LayoutInflater mInflater = null;
    private SlookAirButtonAdapter mAdapter = null;
    private Attributes mAttrs = null;
    private Context mContext = null;
    /**
     * Set once in the constructor from the theme and read only when building menu items.
     */
    private boolean mIsParentThemeDeviceDefault = false;

    public AirButtonAdapterWrapper(Context context, SlookAirButtonAdapter adapter, Attributes attrs) {
        mContext = context;
        mAdapter = adapter;
        mAttrs = attrs;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.parentIsDeviceDefault, outValue, true);
        // If the theme does not define the attribute, resolveAttribute leaves outValue.data at its
        // default of 0, so the flag stays false.
        if(outValue.data != 0) {
          mIsParentThemeDeviceDefault = true;
        }
    }

    public int getCount() {
        // Delegates on every call with no caching, so the count always reflects the adapter's
        // current state.
        return mAdapter.getCount();
    }

    /**
     * idx is passed straight to the adapter's getItem, so it must be an index the adapter accepts,
     * normally 0 to getCount() - 1.
     */
    public View getView(int idx) {
        View ret = null;
        // UI type: 1 = menu, 2 = list
        switch(mAttrs.UIType) {
          case 2:
              ret = getListView(idx);
              break;
          case 1:
              ret = getMenuView(idx);
              break;
          // Any other UIType, including the -1 default in Attributes, returns null, so callers
          // must handle a null view.
          default:
              ret = null;
              break;
        }

        return ret;
    }

    private View getListView(int idx) {
        View ret = null;

        // Data type: 1 = text, 2 = image, 3 = recipient
        if(mAttrs.dataType == 2) {
            // The shadow side alternates by index parity for images: idx 0 and 2 get the
            // left-shadow layout, idx 1 gets the right-shadow one.
            if(idx % 2 == 0) {
                // Inflating with a null root drops the layout root's own layout parameters, which
                // is why explicit wrap-content params are set further down.
                ret = mInflater.inflate(R.layout.airbutton_image_list_item_left_shadow, null);
            } else {
                ret = mInflater.inflate(R.layout.airbutton_image_list_item_right_shadow, null);
            }
            ImageView iv = (ImageView) ret.findViewById(R.id.airbutton_image_list_item_imageview);
            if (iv != null) {
                iv.setImageDrawable(mAdapter.getItem(idx).getImage());
            }
            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ret.setLayoutParams(parms);
        } else if(mAttrs.dataType == 1) {
            // Text items use the opposite parity from image items: idx 0 gets the right-shadow
            // layout and idx 1 gets the left-shadow one.
            if(idx % 2 == 0) {
                ret = mInflater.inflate(R.layout.airbutton_text_list_item_right_shadow, null);
            } else {
                ret = mInflater.inflate(R.layout.airbutton_text_list_item_left_shadow, null);
            }
            TextView tv = (TextView) ret.findViewById(R.id.airbutton_text_list_item_textview);
            if(tv != null) {
                tv.setText(mAdapter.getItem(idx).getDescription());
            }
            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ret.setLayoutParams(parms);
        } else if (mAttrs.dataType == 3) {
            // Recipient items follow the same parity as image items, with even indices on the
            // left-shadow layout.
            if (idx % 2 == 0) {
                ret = mInflater.inflate(R.layout.airbutton_recipient_list_item_left_shadow, null);
            } else {
                ret = mInflater.inflate(R.layout.airbutton_recipient_list_item_right_shadow, null);
            }
            // The item is fetched once and reused for the image and all text fields.
            SlookAirButtonAdapter.AirButtonItem item = mAdapter.getItem(idx);

            ImageView iv = (ImageView) ret.findViewById(R.id.airbutton_recipient_list_item_imageview);
            if (iv != null) {
                iv.setImageDrawable(item.getImage());
            }

            TextView textViewSingle = (TextView) ret.findViewById(R.id.airbutton_recipient_list_item_textview);
            TextView textViewMain = (TextView) ret.findViewById(R.id.airbutton_recipient_list_item_textview_main);
            TextView textViewSub = (TextView) ret.findViewById(R.id.airbutton_recipient_list_item_textview_sub);
            String subDescription = item.getSubDescription();
            // A null or empty sub description selects the single-line layout. Otherwise the main
            // and sub lines are shown. Each branch sets the visibility of all three text views, so
            // the result does not depend on their visibility in the layout file.
            if (subDescription == null || subDescription.isEmpty()) {
                if (textViewSingle != null) {
                    textViewSingle.setVisibility(View.VISIBLE);
                    textViewSingle.setText(item.getDescription());
                    textViewSingle.setEllipsize(TextUtils.TruncateAt.END);
                }

                if (textViewMain != null) {
                    textViewMain.setVisibility(View.GONE);
                }

                if (textViewSub != null) {
                    textViewSub.setVisibility(View.GONE);
                }
            } else {
                if (textViewMain != null) {
                    textViewMain.setVisibility(View.VISIBLE);
                    textViewMain.setText(item.getDescription());
                    textViewMain.setEllipsize(TextUtils.TruncateAt.END);
                }

                if (textViewSub != null) {
                    textViewSub.setVisibility(View.VISIBLE);
                    textViewSub.setText(item.getSubDescription());
                    textViewSub.setEllipsize(TextUtils.TruncateAt.END);
                }

                if (textViewSingle != null) {
                    textViewSingle.setVisibility(View.GONE);
                }
            }

            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ret.setLayoutParams(parms);
        } else {
            ret = getDummyView();
        }

        return ret;
    }

    private View getMenuView(int idx) {
        View ret = null;

        // Menu views handle only dataType 3. Text-only or image-only data falls through to the
        // placeholder view.
        if(mAttrs.dataType == 3) {
            ret = mInflater.inflate(R.layout.airbutton_menu_item_normal, null);
            SlookAirButtonAdapter.AirButtonItem item = mAdapter.getItem(idx);

            ImageView iv = (ImageView) ret.findViewById(R.id.airbutton_menu_item_imageview);
            if(iv != null) {
                iv.setImageDrawable(item.getImage());
                // The fixed color filter is applied only when the parent theme flag was found in
                // the constructor.
                if (mIsParentThemeDeviceDefault) {
                    iv.setColorFilter(0xff313030);
                }
            }

            TextView tv =(TextView) ret.findViewById(R.id.airbutton_menu_item_textview);
            if(tv != null) {
                tv.setText(item.getDescription());
                tv.setEllipsize(TextUtils.TruncateAt.END);
            }
            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ret.setLayoutParams(parms);
        } else {
            ret = getDummyView();
        }

        return ret;
    }

    /**
     * Returns a visible warning TextView instead of null, so an unsupported dataType still gives
     * the caller a view to lay out.
     */
    private View getDummyView() {
        TextView tv = new TextView(mContext);
        tv.setText("You set wrong data for this UI type");
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(parms);

        return tv;
    }
}

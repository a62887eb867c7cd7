/*
 * Exercises the list-style air-button view and its clipboard adapter inside a bare Activity.
 * showList builds a three-entry text adapter and list attributes, creates the view with a callback
 * that appends each finished position to mFinished, and lays it out in two passes. One test taps
 * the second row and expects position 1. Another sends a stylus hover whose secondary button is
 * pressed and then released, and expects -1. A third fills the extended clipboard and checks that
 * the "filter" option narrows the clips the adapter lists. idle advances the main looper one
 * second so posted layout and animation steps run.
 */
package com.samsung.android.airbutton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.data.list.ClipboardDataText;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.airbutton.view.AbsAirButtonView;
import com.samsung.android.airbutton.view.AirButtonListView;
import com.samsung.android.sdk.look.airbutton.SlookAirButtonAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the platform libraries run without the viewer app
public class AirButtonExample {
    /**
     * Positions passed to onFinished, in call order; an empty list means the view never reported
     * finishing.
     */
    private final List<Integer> mFinished = new ArrayList<Integer>();
    private AirButtonListView mList;

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] texts = { "Copy", "Share", "Delete" };
        SlookAirButtonAdapter adapter = new SlookAirButtonAdapter() {
            @Override
            public int getCount() {
                return texts.length;
            }

            @Override
            public AirButtonItem getItem(int index) {
                // Each entry carries only its label; the other two constructor arguments are null.
                return new AirButtonItem(null, texts[index], null);
            }
        };
        Attributes attrs = new Attributes();
        attrs.UIType = 2; // list
        attrs.dataType = 1; // text
        attrs.x = 200;
        attrs.y = 200;
        // Called after every field is set and before the attributes reach the wrapper and the
        // view, which share this same object.
        attrs.calculatePixelValue();
        mList = new AirButtonListView(activity, new AirButtonAdapterWrapper(activity, adapter, attrs), attrs);
        mList.setAirButtonViewCallback(new AbsAirButtonView.AirButtonViewCallback() {
            public void onFinished(int selectedPosition) {
                mFinished.add(selectedPosition);
            }

            public void onAnimationStateChanged(boolean isAnimating) {
            }
        });
        // A fixed 600 by 600 size gives the rows a known area to lay out in.
        activity.setContentView(mList, new FrameLayout.LayoutParams(600, 600));
        idle(); // the first layout adds the item views
        mList.requestLayout();
        idle(); // the next one places them and plays the start animation
    }

    @Test
    public void listShowsItemsAndReportsTheTappedOne() {
        // One child per adapter entry, so three texts give three rows.
        assertEquals(3, mList.getChildCount());
        TextView share = mList.getChildAt(1).findViewById(com.privenex.polarisviewer5.R.id.airbutton_text_list_item_textview);
        assertEquals("Share", share.getText().toString());
        assertEquals(View.VISIBLE, mList.getChildAt(1).getVisibility());

        View item = mList.getChildAt(1);
        // getX and getY are relative to the list, so the centre is in the coordinates the list
        // receives; a row at y 100 with height 60 gives y 130.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        mList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up event 50 ms later at the same point completes a tap.
        mList.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(); // finish animation

        // Exactly one callback, carrying index 1, the "Share" row.
        assertEquals(List.of(1), mFinished);
    }

    @Test
    public void sideButtonClickWhileHoveringFinishes() {
        // Enter, then a move with the secondary button held, then a move with it released.
        hover(MotionEvent.ACTION_HOVER_ENTER, 0);
        hover(MotionEvent.ACTION_HOVER_MOVE, MotionEvent.BUTTON_SECONDARY);
        hover(MotionEvent.ACTION_HOVER_MOVE, 0);
        idle();

        assertEquals(List.of(-1), mFinished);
    }

    @Test
    public void clipAdapterListsTheClipsOfItsFilter() {
        ClipboardExManager clipboard = (ClipboardExManager) ClipboardExManager.getSystemService(mList.getContext(), "clipboardEx");
        // Of the three clips, only the last holds a mail address.
        for (String text : new String[] { "see https://example.com/a", "plain words", "mail me at a@example.com" }) {
            ClipboardDataText clip = new ClipboardDataText();
            clip.SetText(text);
            clipboard.setData(mList.getContext(), clip);
        }
        Bundle option = new Bundle();
        option.putString("filter", "email");
        AirButtonClipedTextAdapter adapter = new AirButtonClipedTextAdapter(mList, option);

        // With filter "email" one clip remains; with no option bundle all three are listed.
        assertEquals(1, adapter.getCount());
        assertEquals("mail me at a@example.com", adapter.getItem(0).getDescription());
        assertEquals(3, new AirButtonClipedTextAdapter(mList, null).getCount());
    }

    private void hover(int action, int buttonState) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = 5;
        coords.y = 5;
        long now = SystemClock.uptimeMillis();
        // One stylus pointer at (5, 5) from a stylus source, with buttonState carrying the pressed
        // buttons.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[] { properties },
                new MotionEvent.PointerCoords[] { coords }, 0, buttonState, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0);
        mList.dispatchGenericMotionEvent(event);
    }

    private static void idle() {
        // idleFor moves the looper clock ahead one second and runs every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

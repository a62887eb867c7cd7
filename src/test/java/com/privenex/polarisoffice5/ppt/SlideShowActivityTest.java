/*
 * Robolectric tests drive the slide-show activity as a user would. A deck file is written and the
 * activity is built from the launcher's view intent, and startSurfaces then plays the host's part
 * so the show begins. Keys go to onKeyDown, and gestures are built by touch from MotionEvents that
 * share one down time; each gesture helper then runs the main looper so posted work is done before
 * the asserts. Results are read from the engine's config (page count and current page), from view
 * visibility and from pixels of the slide surface's bitmap.
 */
package com.privenex.polarisoffice5.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.OfficeLauncherActivityTest;
import com.privenex.polarisoffice5.common.marker.MarkerOptionsView;
import com.privenex.polarisviewer5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * NATIVE graphics makes Robolectric render real pixels, which the getPixel checks on the slide
 * surface depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideShowActivityTest {

    /**
     * Both surfaces get this 480x640 size, so the centre check at (WIDTH / 2, HEIGHT / 2) reads
     * pixel (240, 320), and all stroke points fall inside it.
     */
    static final int WIDTH = 480;
    static final int HEIGHT = 640;

    /**
     * The host's part: the GL surface gets its size and the GL thread draws a frame, which starts
     * the show; when the slide's effect has ended the slide surface is shown and gets its size.
     */
    static SlideShowSurfaceView startSurfaces(SlideShowActivity activity) {
        SlideShowGLSurfaceView gl = activity.findViewById(R.id.slide_show_gl_image);
        SlideShowSurfaceView surface = activity.findViewById(R.id.slide_show_image);
        ((ShadowSurfaceView) shadowOf(gl)).getFakeSurfaceHolder().emitSurfaceChanged(0, WIDTH, HEIGHT);
        // The renderer's callbacks are called directly in the GL thread's order (created, changed,
        // one frame), with null for the GL object.
        gl.myRenderer.onSurfaceCreated(null, null);
        gl.myRenderer.onSurfaceChanged(null, WIDTH, HEIGHT);
        gl.myRenderer.onDrawFrame(null);
        // Advancing the main looper's clock by 200 ms runs work posted with a delay up to then;
        // the visibility check below would fail if the slide surface were shown later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, surface.getVisibility());
        ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder().emitSurfaceChanged(0, WIDTH, HEIGHT);
        shadowOf(Looper.getMainLooper()).idle();
        return surface;
    }

    /**
     * The event is built with meta state 0 and recycled right after dispatchTouchEvent returns, so
     * no handler may keep it.
     */
    static void touch(View view, int action, long down, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Down and up land on the same point 50 ms apart; then 500 ms of looper time lets handlers
     * posted with a delay within that run.
     */
    static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, down, x, y);
        touch(view, MotionEvent.ACTION_UP, down, down + 50, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Four MOVE events walk the finger in quarter steps, 10 ms apart, at a fixed y of 300. For
     * example, from 400 to 80 they land at 320, 240, 160 and 80, and UP follows at 50 ms on toX.
     */
    static void fling(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, down, fromX, 300);
        for (int i = 1; i <= 4; i++)
            touch(view, MotionEvent.ACTION_MOVE, down, down + 10 * i, fromX + (toX - fromX) * i / 4, 300);
        touch(view, MotionEvent.ACTION_UP, down, down + 50, toX, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Writes a .ppsx deck with the given slide count and opens it through the launcher's view
     * intent, with null as its second argument. The idle runs work posted during setup.
     */
    private SlideShowActivity openPps(int slides) throws Exception {
        File file = PPTMainActivityTest.writeDeck(RuntimeEnvironment.getApplication(), "talk.ppsx", slides);
        SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class, OfficeLauncherActivityTest.view(file, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void ppsxFromTheLauncherOpensStraightIntoTheSlideShow() throws Exception {
        // A two-slide deck must start on page 1, with the centre pixel (240, 320) of the first
        // slide white.
        SlideShowActivity activity = openPps(2);
        SlideShowSurfaceView surface = startSurfaces(activity);

        EvInterface engine = EvInterface.getInterface();
        assertEquals(2, engine.IGetConfig().nTotalPages);
        assertEquals(1, engine.IGetConfig().nCurPage);
        assertEquals(Color.WHITE, surface.getBitmap(WIDTH, HEIGHT).getPixel(WIDTH / 2, HEIGHT / 2));
    }

    @Test
    public void ppsFromTheLauncherPlaysItsThreeSlides() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "talk.pps");   // LibreOffice's .ppt under the show's name
        // The .pps file is a copy of the bundled deck.ppt resource, so the show must judge the
        // file by its content and not its extension.
        Files.copy(getClass().getResourceAsStream("/deck.ppt"), file.toPath());
        SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class, OfficeLauncherActivityTest.view(file, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        startSurfaces(activity);
        assertEquals(3, EvInterface.getInterface().IGetConfig().nTotalPages);
        // Two presses move from slide 1 to slide 3, the last one. The end screen stays GONE
        // because the show has not yet gone past the last slide.
        for (int i = 0; i < 2; i++) {
            activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
        assertEquals(View.GONE, activity.findViewById(R.id.slide_show_finished).getVisibility());
    }

    @Test
    public void protectedPpsxAsksForItsPasswordRefusesAWrongOneAndShowsWithTheRight() throws Exception {
        File file = PPTMainActivityTest.writeDeck(RuntimeEnvironment.getApplication(), "locked.ppsx", 3);
        // The deck is encrypted before it is opened, so opening it must stop at the password
        // prompt.
        OfficeLauncherActivityTest.encrypt(file, "s3cret");
        SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class, OfficeLauncherActivityTest.view(file, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // answerPassword yields false for the wrong guess and true once the right password lets
        // the deck open.
        assertFalse(OfficeLauncherActivityTest.answerPassword(activity, "guess"));
        assertTrue(OfficeLauncherActivityTest.answerPassword(activity, "s3cret"));   // asked again, with the error line
        startSurfaces(activity);
        assertEquals(3, EvInterface.getInterface().IGetConfig().nTotalPages);
    }

    /** A finger's stroke from one point to another on the view. */
    static void stroke(View view, float fromX, float fromY, float toX, float toY) {
        // A single MOVE jumps straight to the end point at 10 ms, and UP follows at 20 ms. Only
        // idle, not idleFor, is run, so only work that is already due is carried out.
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, down, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, down, down + 10, toX, toY);
        touch(view, MotionEvent.ACTION_UP, down, down + 20, toX, toY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextPastTheLastSlideShowsTheEndScreen() throws Exception {
        SlideShowActivity activity = openPps(2);
        startSurfaces(activity);

        // On a two-slide deck the first press goes from page 1 to 2, and the second has no slide
        // left. So nCurPage stays 2, the finished view shows and the slide surface is GONE.
        for (int i = 0; i < 2; i++) {
            activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slide_show_finished).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.slide_show_image).getVisibility());
    }

    @Test
    public void markerColourAndModeReachThePenAndTheEraserAndEraseAllClearIt() throws Exception {
        SlideShowActivity activity = openPps(1);
        SlideShowSurfaceView surface = startSurfaces(activity);
        EvInterface engine = EvInterface.getInterface();

        // Marker mode is chosen first; the settings button then opens the marker options.
        activity.onClickMode(activity.findViewById(R.id.slide_show_mode_marker));
        activity.onClickMode(activity.findViewById(R.id.slide_show_settings));
        MarkerOptionsView options = activity.findViewById(R.id.slide_show_marker_option);
        assertEquals(View.VISIBLE, options.getVisibility());
        // The highlighter type and colour 03 are picked, then back closes the options so strokes
        // draw again.
        options.findViewById(R.id.marker_highlighter_type).performClick();
        options.findViewById(R.id.marker_color03).performClick();
        activity.onBackPressed();                             // options closed: back to the marker

        // Two separate marks are drawn. The second, ending at (320, 520), is used later to tell
        // the eraser's stroke apart from erase-all.
        stroke(surface, 100, 100, 120, 120);
        stroke(surface, 300, 500, 320, 520);

        // the highlighter's colour at half strength over the white slide
        int chosen = activity.getResources().getColor(R.color.marker_color03);
        int drawn = surface.getBitmap(WIDTH, HEIGHT).getPixel(120, 120);
        // The drawn channel must be the average of the chosen channel and white's 255. For
        // example, a red of 200 gives (200 + 255) / 2 = 227, and a tolerance of 2 allows for
        // rounding.
        assertEquals((Color.red(chosen) + 255) / 2, Color.red(drawn), 2);
        assertEquals((Color.green(chosen) + 255) / 2, Color.green(drawn), 2);
        assertEquals((Color.blue(chosen) + 255) / 2, Color.blue(drawn), 2);
        assertEquals(1, engine.IIsPenDataForSlideShow());

        // the eraser's stroke takes the mark under it away
        activity.findViewById(R.id.slide_show_eraser).performClick();
        // The eraser crosses the end of the first mark, so (120, 120) turns white again. Pen data
        // still reports 1 because the second mark remains.
        stroke(surface, 110, 110, 120, 120);
        assertEquals(Color.WHITE, surface.getBitmap(WIDTH, HEIGHT).getPixel(120, 120));
        assertEquals(1, engine.IIsPenDataForSlideShow());

        // Erase-all clears every mark: pen data drops to 0 and the second mark's pixel at (320,
        // 520) is white.
        activity.onClickEraserAll(activity.findViewById(R.id.slide_show_eraserall));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, engine.IIsPenDataForSlideShow());
        assertEquals(Color.WHITE, surface.getBitmap(WIDTH, HEIGHT).getPixel(320, 520));
    }
}

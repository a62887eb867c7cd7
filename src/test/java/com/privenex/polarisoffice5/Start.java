/*
 * Hosts the app off device: it sends the launcher an ACTION_VIEW for the -Dopen file, then keeps a
 * stack of the app's activities. It builds each activity the app starts, destroys each that
 * finishes and hands results back to the caller. Between rounds it gives SurfaceViews their
 * surfaces and drives GLSurfaceView renderers itself, so surface content gets drawn. When nothing
 * changes it prints the top activity's texts and renders its window, surfaces and any dialog to a
 * PNG.
 */
package com.privenex.polarisoffice5;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.privenex.polarisviewer5.R;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of a start, as Android does it: the user allows storage, a file manager sends
 * OfficeLauncherActivity ACTION_VIEW with the file's URI, and every activity the app starts is
 * started (results go back to the callers that asked for them). Then it prints the class of the
 * activity on top and the texts it shows, and writes target/screen.png of its window.
 *
 *   mvn -q test -Dtest=Start -Dopen=<file>
 *
 * The splash (OfficeDownload) of a first start is closed with its OK button as the user would;
 * -Dsplash=show stops at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Start.ShadowComposedSurfaceView.class, Start.ShadowComposedGLSurfaceView.class, Start.ShadowComposedVideoView.class})
public class Start {

    /** A SurfaceView whose surface keeps what the app draws on it, for the compositor to show. */
    @Implements(SurfaceView.class)
    public static class ShadowComposedSurfaceView extends ShadowSurfaceView {
        /**
         * One holder per view, given both to the app and to the host, so what the app draws is
         * what writeScreen later reads.
         */
        private final ComposedSurface surface = new ComposedSurface();

        @Implementation
        protected SurfaceHolder getHolder() {
            return surface;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return surface;
        }
    }

    /** The GL thread gets no EGL here; it is not paused or resumed (glFrames does its part). */
    @Implements(GLSurfaceView.class)
    public static class ShadowComposedGLSurfaceView extends ShadowComposedSurfaceView {
        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onResume() {
        }
    }

    // Video views get the same kept surface, so the screenshot shows whatever was drawn on it.
    @Implements(VideoView.class)
    public static class ShadowComposedVideoView extends ShadowComposedSurfaceView {
    }

    // A surface holder backed by a bitmap of the current size.
    static class ComposedSurface extends ShadowSurfaceView.FakeSurfaceHolder {
        Bitmap posted;

        @Override
        public void emitSurfaceChanged(int format, int width, int height) {
            // A new size replaces the bitmap, losing earlier drawing, and a zero width or height
            // leaves none, so lockCanvas returns null. The bitmap exists before the callbacks run,
            // so surfaceChanged handlers can draw on it.
            posted = width > 0 && height > 0 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
            super.emitSurfaceChanged(format, width, height);
        }

        @Override
        public Canvas lockCanvas() {
            // The canvas draws straight into the kept bitmap, so nothing needs copying on unlock.
            return posted != null ? new Canvas(posted) : null;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rectangle is ignored; the whole surface is offered.
            return lockCanvas();
        }
    }

    /** An activity the host started, and who asked for its result. */
    private static class Started {
        ActivityController<? extends Activity> controller;
        /**
         * caller is null for the first start; a requestCode of -1 means no result was asked for,
         * and run then returns none.
         */
        Activity caller;
        Intent request;
        int requestCode;
    }

    // Activities in start order, with the last one on top; run removes entries wherever they
    // finish, not only from the top.
    private final List<Started> stack = new ArrayList<>();
    // The last size each surface view was given; a view missing from here has no surface yet.
    private final Map<SurfaceView, Point> surfaces = new HashMap<>();
    private Application app;

    @Test
    public void start() throws Exception {
        String open = System.getProperty("open");
        // Without -Dopen the test is skipped rather than failed, so ordinary test runs pass over
        // it.
        Assume.assumeTrue("run with -Dopen=<file>", open != null && open.length() > 0);
        File file = new File(open).getAbsoluteFile();

        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        // Naming the class makes activityClass take the component path instead of resolving the
        // intent.
        view.setClass(app, OfficeLauncherActivity.class);
        // -1 means nobody waits for a result.
        startActivity(view, null, -1);
        run();

        Started top = top();
        // The splash is closed only if it is on top after the first run; the next run follows the
        // launcher on to the document.
        if (top != null && top.controller.get() instanceof OfficeDownload && !"show".equals(System.getProperty("splash"))) {
            top.controller.get().findViewById(R.id.btn_product_close).performClick();
            run();
            top = top();
        }

        if (top == null) {
            System.out.println("No activity is open.");
            return;
        }
        Activity activity = top.controller.get();
        System.out.println("Top activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        // Only the latest dialog is included, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            texts.add("[dialog]");
            collectTexts(dialogRoot, texts);
        }
        for (String t : texts)
            System.out.println("  " + t);
        writeScreen(root, dialogRoot, new File("target/screen.png"));
    }

    /** Idles the main thread and follows the app's starts and finishes until nothing changes. */
    private void run() throws Exception {
        // Capped at 100 rounds of 500 ms, so an app that never settles, such as a renderer asking
        // for frames every round, stops after 50 seconds of looper time.
        for (int step = 0; step < 100; step++) {
            // Each round advances the main looper by half a second, so delayed posts due within
            // that span run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            boolean changed = false;

            ShadowActivity.IntentForResult next;
            // The recorded caller is whichever activity is on top when the start is picked up, and
            // right after a build that is the activity just started.
            while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
                Started t = top();
                startActivity(next.intent, t != null ? t.controller.get() : null, next.requestCode);
                changed = true;
            }
            // Walked from the top down, so removing an entry does not shift those still to visit.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Started s = stack.get(i);
                Activity a = s.controller.get();
                if (!a.isFinishing() && !a.isDestroyed())
                    continue;
                stack.remove(i);
                ShadowActivity shadow = shadowOf(a);
                // A result goes back only if the caller asked with a request code of 0 or more and
                // is not destroyed; the finished activity's code and intent pass as set.
                if (s.caller != null && s.requestCode >= 0 && !s.caller.isDestroyed())
                    shadowOf(s.caller).receiveResult(s.request, shadow.getResultCode(), shadow.getResultIntent());
                // An activity that called finish is still alive here, so its controller takes it
                // through pause, stop and destroy; one already destroyed is just dropped.
                if (!a.isDestroyed())
                    s.controller.pause().stop().destroy();
                changed = true;
            }
            // Surfaces of every activity on the stack are serviced, not only the top, and any new
            // size or frame counts as a change that keeps the loop going.
            for (Started s : stack)
                changed |= showSurfaces(s.controller.get().getWindow().getDecorView());
            if (!changed)
                return;
        }
    }

    /**
     * The compositor's part: each shown, laid-out SurfaceView gets its surface, created and sized,
     * and is told each new size; a hidden one loses it.
     */
    private boolean showSurfaces(View v) throws ReflectiveOperationException {
        boolean shown = false;
        Point size = new Point(v.getWidth(), v.getHeight());
        // A hidden surface gets surfaceDestroyed once and its size is forgotten, so showing it
        // again creates it afresh.
        if (v instanceof SurfaceView && !v.isShown() && surfaces.remove(v) != null) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView)Shadow.extract(v)).getFakeSurfaceHolder();
            // Iterating a copy lets a callback remove itself while being notified.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
                callback.surfaceDestroyed(holder);
            shown = true;
        } else if (v instanceof SurfaceView && !(v instanceof GLSurfaceView) && v.isShown() && v.getWidth() > 0 && !size.equals(surfaces.get(v))) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView)Shadow.extract(v)).getFakeSurfaceHolder();
            // surfaceCreated fires only when no size was recorded. A view laid out at 1080x1920
            // and then 1920x1080 gets one created call and two changed calls.
            if (surfaces.put((SurfaceView)v, size) == null)
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
                    callback.surfaceCreated(holder);
            holder.emitSurfaceChanged(PixelFormat.RGB_565, v.getWidth(), v.getHeight());
            shown = true;
        } else if (v instanceof GLSurfaceView && v.isShown() && v.getWidth() > 0) {
            shown = glFrames((GLSurfaceView)v, size);
        }
        // Children are visited even after a change, so every surface in the tree is serviced in
        // one pass.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup)v;
            for (int i = 0; i < g.getChildCount(); i++)
                shown |= showSurfaces(g.getChildAt(i));
        }
        return shown;
    }

    /**
     * The GL thread's part, which has no EGL here: the renderer is told the view's surface and each
     * new size, then draws each frame that the view asks for.
     */
    private boolean glFrames(GLSurfaceView v, Point size) throws ReflectiveOperationException {
        // The renderer and GL thread are private GLSurfaceView fields read by reflection; without
        // setRenderer, thread is null and the next line throws.
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer)field(GLSurfaceView.class, "mRenderer").get(v);
        Object thread = field(GLSurfaceView.class, "mGLThread").get(v);
        // mRequestRender is the thread's pending-render flag; here it is read and cleared in the
        // thread's place.
        Field request = field(thread.getClass(), "mRequestRender");
        boolean changed = false;
        // A new size first resizes the holder's bitmap, then tells the renderer, with null GL
        // objects: created once per view, changed on every new size.
        if (!size.equals(surfaces.get(v))) {
            ((ShadowSurfaceView)Shadow.extract(v)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, size.x, size.y);
            if (surfaces.put(v, size) == null)
                renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, size.x, size.y);
            changed = true;
        }
        // At most one frame is drawn per round, and only when one was requested.
        if (request.getBoolean(thread)) {
            request.setBoolean(thread, false);
            renderer.onDrawFrame(null);
            changed = true;
        }
        return changed;
    }

    // Looks the field up on exactly this class, not its superclasses, and makes it accessible.
    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private void startActivity(Intent intent, Activity caller, int requestCode) throws Exception {
        Class<? extends Activity> cls = activityClass(intent);
        // An intent that names or resolves to another app's activity is only printed, not
        // followed.
        if (cls == null) {
            System.out.println("Sent to another app: " + intent);
            return;
        }
        Started s = new Started();
        s.caller = caller;
        s.request = intent;
        s.requestCode = requestCode;
        stack.add(s);
        // setup runs create, start and resume, so any starts the new activity makes are queued for
        // the next round of run.
        s.controller = Robolectric.buildActivity(cls, intent).setup();
    }

    /** The app's activity an intent names or resolves to; null for other apps'. */
    private Class<? extends Activity> activityClass(Intent intent) {
        String name = null;
        // An explicit component counts only if it is in this app's package; an implicit intent
        // counts only if the package manager resolves it to an activity of this app.
        if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName()))
            name = intent.getComponent().getClassName();
        else if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName))
                name = info.activityInfo.name;
        }
        if (name == null)
            return null;
        try {
            // A missing class gives null; a class that is not an Activity makes asSubclass throw
            // ClassCastException, which this does not catch.
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private Started top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private static void collectTexts(View v, List<String> out) {
        // A view that is not VISIBLE is skipped along with its subtree; texts are trimmed, blank
        // ones dropped, and the rest kept in depth-first order.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView)v).getText();
            if (t != null && t.toString().trim().length() > 0)
                out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup)v;
            for (int i = 0; i < g.getChildCount(); i++)
                collectTexts(g.getChildAt(i), out);
        }
    }

    /** What each visible surface shows, over the window where its view is. */
    private static void drawSurfaces(View root, View v, Canvas canvas) {
        // isShown also checks the ancestors, so a surface inside a hidden parent is not drawn.
        if (!v.isShown())
            return;
        if (v instanceof SurfaceView) {
            int[] at = new int[2];
            // Window coordinates put the surface over its view's spot in the drawn window, and the
            // clip keeps an oversized bitmap inside the view.
            v.getLocationInWindow(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            canvas.clipRect(0, 0, v.getWidth(), v.getHeight());
            Bitmap posted = ((ComposedSurface)((ShadowSurfaceView)Shadow.extract(v)).getFakeSurfaceHolder()).posted;
            // With no bitmap yet, the view draws itself instead.
            if (posted != null)
                canvas.drawBitmap(posted, 0, 0, null);
            else
                v.draw(canvas);
            canvas.restore();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup)v;
            for (int i = 0; i < g.getChildCount(); i++)
                drawSurfaces(root, g.getChildAt(i), canvas);
        }
    }

    private static void writeScreen(View root, View dialogRoot, File out) throws Exception {
        // At least 1x1, since createBitmap rejects zero sizes, as in a window not yet laid out.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        root.draw(canvas);
        // Surfaces are painted after the window, over the spots their views hold.
        drawSurfaces(root, root, canvas);
        if (dialogRoot != null && dialogRoot.getWidth() > 0) {
            // Half-transparent black dims the screen under the dialog, which is drawn centred
            // rather than at its own window position.
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((w - dialogRoot.getWidth()) / 2f, (h - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        // target/ is relative to the working directory, so the PNG lands under the directory the
        // test runs from.
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Screen: " + out.getAbsolutePath() + " (" + w + "x" + h + ")");
    }
}

package com.zenratia.extra.zoomingtool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Shared setup of the camera screens' tests: a back camera with zoom 0..maxZoom and a torch. */
final class CameraScreens {

    /** Once busy is set, another app holds the camera: opening it fails, as on a device. */
    @Implements(Camera.class)
    public static class ShadowBusyCamera extends ShadowCamera {
        static boolean busy;

        @Implementation
        protected static Camera open() {
            return open(0);
        }

        @Implementation
        protected static Camera open(int cameraId) {
            if (busy)
                throw new RuntimeException("Fail to connect to camera service");
            return ShadowCamera.open(cameraId);
        }
    }

    /**
     * Resets the busy flag and mounts external storage so pictures can be written. It also
     * registers camera 0 as a back camera at 90 degrees.
     */
    static void setUpCamera(int maxZoom) {
        ShadowBusyCamera.busy = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // The screen's CameraPreview is expected to see these parameters when it opens camera 0.
        Camera camera = Camera.open(0);
        Camera.Parameters p = camera.getParameters();
        p.set("zoom-supported", "true");
        p.set("max-zoom", maxZoom);
        // Listing torch and off lets CameraPreview.setFlashMode accept both.
        p.set("flash-mode-values", "off,torch");
        p.set("flash-mode", "off");
        camera.setParameters(p);
        camera.release();
    }

    /** The parameters of the camera that the screen's CameraPreview holds. */
    static Camera.Parameters camera(Activity activity) {
        ViewGroup previewLayout = activity.findViewById(R.id.rl_mlayout);
        // Assumes the CameraPreview is the layout's first child. The private mCamera field is read
        // by name, so renaming it breaks these tests.
        return ((Camera) ReflectionHelpers.getField(previewLayout.getChildAt(0), "mCamera")).getParameters();
    }

    /** Clicks capture and checks that the click returns at once, so the screen keeps responding. */
    static void click(View capture) {
        long start = System.nanoTime();
        capture.performClick();
        assertTrue("the capture click blocked the screen", System.nanoTime() - start < 1_000_000_000L);
    }

    /**
     * Waits until the capture task enables the button again: 2 s of the main looper's clock, then
     * a task that takes the picture and sleeps 2 s (real time). False if it never does.
     */
    static boolean waitForCapture(View capture) throws InterruptedException {
        // Gives up after 10 s of real time. Each round advances the real clock and the looper
        // clock by 100 ms.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!capture.isEnabled() && System.nanoTime() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return capture.isEnabled();
    }

    /** Clicks capture, leaves the screen, waits for the capture; the previews then in the screen. */
    static int previewsAfterLeavingDuringCapture(ActivityController<? extends Activity> screen, int captureId)
            throws InterruptedException {
        View capture = screen.get().findViewById(captureId);
        click(capture);
        // The pause comes right after the click, while the capture is still running.
        screen.pause();
        assertTrue(waitForCapture(capture));
        return ((ViewGroup) screen.get().findViewById(R.id.rl_mlayout)).getChildCount();
    }

    /** Clicks capture, waits for it, and lists the app's picture folder. */
    static String[] captureAndList(View capture) throws InterruptedException {
        click(capture);
        // Returns null when the capture never finished, and callers treat that as a failure.
        return waitForCapture(capture) ? new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Extra Zooming Zools").list() : null;
    }
}

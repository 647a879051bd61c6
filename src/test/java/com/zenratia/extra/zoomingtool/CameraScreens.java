package com.zenratia.extra.zoomingtool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Shared setup of the camera screens' tests: a back camera with zoom 0..maxZoom and a torch. */
final class CameraScreens {

    static void setUpCamera(int maxZoom) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open(0);
        Camera.Parameters p = camera.getParameters();
        p.set("zoom-supported", "true");
        p.set("max-zoom", maxZoom);
        p.set("flash-mode-values", "off,torch");
        p.set("flash-mode", "off");
        camera.setParameters(p);
        camera.release();
    }

    /** The parameters of the camera that the screen's CameraPreview holds. */
    static Camera.Parameters camera(Activity activity) {
        ViewGroup previewLayout = activity.findViewById(R.id.rl_mlayout);
        return ((Camera) ReflectionHelpers.getField(previewLayout.getChildAt(0), "mCamera")).getParameters();
    }

    /** Clicks capture and waits (real time) until the capture task enables the button again. */
    static String[] captureAndList(View capture) throws InterruptedException {
        capture.performClick(); // sleeps 2 s, then a task takes the picture and sleeps 2 s more
        long end = System.nanoTime() + 10_000_000_000L;
        while (!capture.isEnabled() && System.nanoTime() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return capture.isEnabled() ? new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Extra Zooming Zools").list() : null;
    }
}

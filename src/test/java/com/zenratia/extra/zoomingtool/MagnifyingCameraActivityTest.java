package com.zenratia.extra.zoomingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MagnifyingCameraActivityTest {
    private MagnifyingCameraActivity activity;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open(0);
        Camera.Parameters p = camera.getParameters();
        p.set("zoom-supported", "true");
        p.set("max-zoom", "30");
        p.set("flash-mode-values", "off,torch");
        p.set("flash-mode", "off");
        camera.setParameters(p);
        camera.release();
        activity = Robolectric.buildActivity(MagnifyingCameraActivity.class).setup().get();
    }

    private Camera.Parameters camera() {
        ViewGroup previewLayout = activity.findViewById(R.id.rl_mlayout);
        return ((Camera) ReflectionHelpers.getField(previewLayout.getChildAt(0), "mCamera")).getParameters();
    }

    @Test
    public void zoomStartsAtHalfAndFollowsTheSlider() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SeekBar slider = activity.findViewById(R.id.zoom_seekbar);
        assertEquals(30, slider.getMax());
        assertEquals(15, slider.getProgress());
        assertEquals(15, camera().getZoom());

        slider.setProgress(25);

        assertEquals(25, camera().getZoom());
    }

    @Test
    public void flashButtonTogglesTorch() {
        activity.findViewById(R.id.flash_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getFlashMode());

        activity.findViewById(R.id.flash_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getFlashMode());
    }

    @Test
    public void captureWritesANewPicture() throws InterruptedException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Extra Zooming Zools");
        View capture = activity.findViewById(R.id.capture_btn);

        capture.performClick(); // sleeps 2 s, then a task takes the picture and sleeps 2 s more
        long end = System.nanoTime() + 10_000_000_000L;
        while (!capture.isEnabled() && System.nanoTime() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(capture.isEnabled());
        String[] files = folder.list();
        assertEquals(1, files.length);
        assertTrue(files[0].matches("IMG_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void galleryButtonOpensMyWork() {
        activity.findViewById(R.id.gallry_btn).performClick();

        assertEquals(FolderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundButtonCyclesFourFrames() {
        for (int frame : new int[]{R.drawable.mag_bg2, R.drawable.mag_bg3, R.drawable.mag_bg4, R.drawable.mag_bg1}) {
            activity.findViewById(R.id.bg_chng_tel).performClick();
            assertEquals(frame, shadowOf(activity.findViewById(R.id.main_img).getBackground()).getCreatedFromResId());
        }
    }
}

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
public class BinocularCameraActivityTest {
    private BinocularCameraActivity activity;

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
        activity = Robolectric.buildActivity(BinocularCameraActivity.class).setup().get();
    }

    private Camera.Parameters camera() {
        ViewGroup previewLayout = activity.findViewById(R.id.rl_mlayout);
        return ((Camera) ReflectionHelpers.getField(previewLayout.getChildAt(0), "mCamera")).getParameters();
    }

    private int background(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void sliderSetsCameraZoomWithinTheCameraRange() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SeekBar slider = activity.findViewById(R.id.zoom_seekbar);
        assertEquals(30, slider.getMax());

        slider.setProgress(20);

        assertEquals(20, camera().getZoom());
    }

    @Test
    public void flashButtonSwitchesTorchOnThenOff() {
        activity.findViewById(R.id.flashBtn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getFlashMode());
        assertEquals(R.drawable.flash_on, background(R.id.flashBtn));

        activity.findViewById(R.id.flashBtn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getFlashMode());
        assertEquals(R.drawable.flash_off, background(R.id.flashBtn));
    }

    @Test
    public void captureWritesANewPicture() throws InterruptedException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Extra Zooming Zools");
        View capture = activity.findViewById(R.id.captureBtn);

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
    public void skinButtonCyclesFrameAndFlashSkins() {
        int[][] skins = {
                {R.drawable.bino_bg2, R.drawable.bino_bg2flash_off},
                {R.drawable.bino_bg3bg, R.drawable.bino_bg3flash_off},
                {R.drawable.bino_bg4bg, R.drawable.bino_bg4flash_off},
                {R.drawable.binogggg, R.drawable.flash_off}};
        for (int[] skin : skins) {
            activity.findViewById(R.id.bg_chng_tel).performClick();
            assertEquals(skin[0], background(R.id.main_img));
            assertEquals(skin[1], background(R.id.flashBtn));
        }
    }

    @Test
    public void flashAfterSkinChangeUsesThatSkin() {
        activity.findViewById(R.id.bg_chng_tel).performClick();

        activity.findViewById(R.id.flashBtn).performClick();
        assertEquals(R.drawable.bino_bg2flash_on, background(R.id.flashBtn));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getFlashMode());
        activity.findViewById(R.id.flashBtn).performClick();
        assertEquals(R.drawable.bino_bg2flash_off, background(R.id.flashBtn));
    }
}

/*
 * Exercises the magnifying camera screen against a Robolectric camera prepared through
 * CameraScreens with the value 30, which the slider's maximum then matches. setUp builds the
 * activity fresh for each test and keeps its controller for lifecycle steps, and camera() reads
 * the activity's current camera parameters so assertions see what the activity last applied. The
 * tests cover the zoom slider, torch toggling, capture, leaving during a capture, the gallery
 * button and the four background frames.
 */
package com.zenratia.extra.zoomingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MagnifyingCameraActivityTest {
    private ActivityController<MagnifyingCameraActivity> controller;
    private MagnifyingCameraActivity activity;

    @Before
    public void setUp() {
        // The camera is set up before the activity is built, so the activity sees that
        // configuration from its first start.
        CameraScreens.setUpCamera(30);
        controller = Robolectric.buildActivity(MagnifyingCameraActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Reads the parameters again on each call, so a check after a click sees the new values.
     */
    private Camera.Parameters camera() {
        return CameraScreens.camera(activity);
    }

    @Test
    public void zoomStartsAtHalfAndFollowsTheSlider() {
        // One simulated second lets delayed start-up work run; by then the slider sits at 15, half
        // of 30, and the camera zoom matches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SeekBar slider = activity.findViewById(R.id.zoom_seekbar);
        assertEquals(30, slider.getMax());
        assertEquals(15, slider.getProgress());
        assertEquals(15, camera().getZoom());

        // setProgress calls the change listener at once, so the new zoom is visible on the next
        // line.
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
        // A null result means the capture never finished; otherwise exactly one file named IMG_
        // plus an 8-digit and a 6-digit stamp must exist.
        String[] files = CameraScreens.captureAndList(activity.findViewById(R.id.capture_btn));
        assertNotNull("capture did not finish", files);
        assertEquals(1, files.length);
        assertTrue(files[0].matches("IMG_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void leavingDuringCaptureOpensNoNewPreview() throws InterruptedException {
        // Zero means no new preview was started after the screen was left while a capture was
        // running.
        assertEquals(0, CameraScreens.previewsAfterLeavingDuringCapture(controller, R.id.capture_btn));
    }

    @Test
    public void galleryButtonOpensMyWork() {
        activity.findViewById(R.id.gallry_btn).performClick();

        assertEquals(FolderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundButtonCyclesFourFrames() {
        // The background starts on mag_bg1, so four taps run 2, 3, 4 and wrap back to 1.
        for (int frame : new int[]{R.drawable.mag_bg2, R.drawable.mag_bg3, R.drawable.mag_bg4, R.drawable.mag_bg1}) {
            activity.findViewById(R.id.bg_chng_tel).performClick();
            assertEquals(frame, shadowOf(activity.findViewById(R.id.main_img).getBackground()).getCreatedFromResId());
        }
    }
}

/*
 * Robolectric checks of the binocular camera screen against a faked back camera with zoom 0..30
 * and torch support. They cover the zoom slider, the flash button and skin cycling, capture
 * writing one file, leaving the screen mid-capture, and the message shown when the camera is held
 * elsewhere. The shared fakes and waits live in CameraScreens, whose static busy flag each setUp
 * resets.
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BinocularCameraActivityTest {
    private ActivityController<BinocularCameraActivity> controller;
    private BinocularCameraActivity activity;

    @Before
    public void setUp() {
        // Must run before the activity is built, because the screen opens the camera during setup
        // and reads its zoom range then.
        CameraScreens.setUpCamera(30);
        controller = Robolectric.buildActivity(BinocularCameraActivity.class).setup();
        activity = controller.get();
    }

    private Camera.Parameters camera() {
        return CameraScreens.camera(activity);
    }

    private int background(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void sliderSetsCameraZoomWithinTheCameraRange() {
        // Lets one second of the main looper's clock pass, so work the screen posts after setup
        // has run before the slider is read.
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
        String[] files = CameraScreens.captureAndList(activity.findViewById(R.id.captureBtn));
        assertNotNull("capture did not finish", files);
        assertEquals(1, files.length);
        assertTrue(files[0].matches("IMG_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void skinButtonCyclesFrameAndFlashSkins() {
        // Each row holds the frame and flash-button backgrounds expected after one more click; the
        // fourth click brings back the starting skin, so the cycle has four states.
        int[][] skins = {
                {R.drawable.bino_bg2, R.drawable.bino_bg2flash_off},
                {R.drawable.bino_bg3bg, R.drawable.bino_bg3flash_off},
                {R.drawable.bino_bg4bg, R.drawable.bino_bg4flash_off},
                {R.drawable.binogggg, R.drawable.flash_off}};
        // Clicks build on each other: the row checked is the state after that many clicks in
        // total.
        for (int[] skin : skins) {
            activity.findViewById(R.id.bg_chng_tel).performClick();
            assertEquals(skin[0], background(R.id.main_img));
            assertEquals(skin[1], background(R.id.flashBtn));
        }
    }

    @Test
    public void flashAfterSkinChangeUsesThatSkin() {
        // One click selects the second skin, so the flash button must then use that skin's on and
        // off drawables and not the default ones.
        activity.findViewById(R.id.bg_chng_tel).performClick();

        activity.findViewById(R.id.flashBtn).performClick();
        assertEquals(R.drawable.bino_bg2flash_on, background(R.id.flashBtn));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getFlashMode());
        activity.findViewById(R.id.flashBtn).performClick();
        assertEquals(R.drawable.bino_bg2flash_off, background(R.id.flashBtn));
    }

    @Test
    public void leavingDuringCaptureOpensNoNewPreview() throws InterruptedException {
        // Zero children in rl_mlayout means the finished capture did not add a new CameraPreview
        // to a paused screen.
        assertEquals(0, CameraScreens.previewsAfterLeavingDuringCapture(controller, R.id.captureBtn));
    }

    @Test
    public void otherVersionCapturesWithoutBlockingAndNotAfterLeaving() throws InterruptedException {
        // The same pause-during-capture check, run on the BinoculerCameraActivity screen built
        // with its own controller.
        ActivityController<BinoculerCameraActivity> other = Robolectric.buildActivity(BinoculerCameraActivity.class).setup();
        assertEquals(0, CameraScreens.previewsAfterLeavingDuringCapture(other, R.id.captureBtn));
    }

    @Test
    @Config(shadows = CameraScreens.ShadowBusyCamera.class)
    public void busyCameraIsReported() {
        // Set after setUp, so only this second activity fails to open the camera; the flag is
        // cleared again in the next setUp.
        CameraScreens.ShadowBusyCamera.busy = true;
        Robolectric.buildActivity(BinocularCameraActivity.class).setup();

        // The text the CameraPreview constructor shows when Camera.open throws and no camera is
        // held.
        assertEquals("Unable to open camera.", ShadowToast.getTextOfLatestToast());
    }
}

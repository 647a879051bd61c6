/*
 * Tests the microscope camera screen, whose lens button steps the camera zoom through a table of
 * stages picked by the current background. setUp prepares a camera through CameraScreens with the
 * value 99, builds the activity, then acts out the surface lifecycle by hand: surfaceCreated on
 * every registered callback, then a 320x470 surfaceChanged. The stage counter carries over between
 * tables, so the expected zooms depend on the exact order of lens and background taps. A
 * busy-camera shadow covers the case where the buttons must do nothing.
 */
package com.zenratia.extra.zoomingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class MicroScopeCameraActivityTest {
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<MicroScopeCameraActivity> controller;
    private MicroScopeCameraActivity activity;

    @Before
    public void setUp() {
        CameraScreens.setUpCamera(99);
        controller = Robolectric.buildActivity(MicroScopeCameraActivity.class).setup();
        activity = controller.get();
        // The surface appears as on a device: created, then changed, through the registered callbacks.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.mCameraPreview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.OPAQUE, 320, 470);
    }

    /**
     * Taps lens once and returns the zoom the camera was left at.
     */
    private int lensZoom() {
        activity.findViewById(R.id.lens).performClick();
        return activity.mCamera.getParameters().getZoom();
    }

    @Test
    public void lensStepsTheZoomStagesOfTheCurrentBackground() {
        // The first table runs 55, 80, 20 and wraps to 55, so it has three stages.
        assertEquals(55, lensZoom());
        assertEquals(80, lensZoom());
        assertEquals(20, lensZoom());
        assertEquals(55, lensZoom());

        // A background change swaps the table without resetting the stage counter.
        activity.findViewById(R.id.bg_chng).performClick();

        // The stage counter is shared, so the second table goes on from its second stage.
        assertEquals(20, lensZoom());
        assertEquals(5, lensZoom());
        assertEquals(10, lensZoom());
    }

    @Test
    public void flashButtonSwitchesTheTorchOn() {
        activity.findViewById(R.id.onoff).performClick();

        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.mCamera.getParameters().getFlashMode());
    }

    @Test
    public void previewRunsAgainAfterAPauseThatKeptTheSurface() {
        // Pausing and resuming without a new surfaceCreated must still leave the preview running.
        controller.pause().resume();

        assertTrue(shadowOf(activity.mCamera).isPreviewing());
    }

    @Test
    @Config(shadows = CameraScreens.ShadowBusyCamera.class)
    public void withTheCameraBusyFocusFlashAndEveryLensTableDoNothing() {
        // Set before the build so the activity meets the busy camera from its start; the test
        // passes only if no click throws and flash stays false.
        CameraScreens.ShadowBusyCamera.busy = true;
        MicroScopeCameraActivity busy = Robolectric.buildActivity(MicroScopeCameraActivity.class).setup().get();

        busy.findViewById(R.id.focus).performClick();
        busy.findViewById(R.id.onoff).performClick();
        assertFalse(busy.flash);
        // Four rounds pair a lens tap with a background change, so the lens is tried under four
        // successive backgrounds.
        for (int table = 0; table < 4; table++) {
            busy.findViewById(R.id.lens).performClick();
            busy.findViewById(R.id.bg_chng).performClick();
        }
    }
}

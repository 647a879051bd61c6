/*
 * Tests the telescope camera screen on Robolectric's camera 0, registered in setUp as back-facing
 * at 90 degrees with torch in its flash modes and flash mode off. Parameters are written on a
 * short-lived camera that is released before the activity opens its own, and the tests rely on
 * those values reaching the activity's camera; cameraOf reads the activity's mCamera by reflection
 * to check the result. ShadowNv21Encoder makes preview-frame encoding succeed where a test needs a
 * saved frame. The tests cover slider zoom, saving a preview frame or a taken picture, buffer
 * return, preview-size choice, display orientation, background frames and the torch.
 */
package com.zenratia.extra.zoomingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.SeekBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TelescopeCameraActivityTest {

    /**
     * Robolectric's default (legacy) graphics has no NV21 encoder, so compressToJpeg returns
     * false; this stands in for the device's and encodes a crop-sized image.
     */
    @Implements(YuvImage.class)
    public static class ShadowNv21Encoder {
        /**
         * Encodes a blank RGB_565 bitmap of the crop's size, so the saved file's size equals the
         * crop the activity asked for.
         */
        @Implementation
        protected boolean compressToJpeg(Rect crop, int quality, OutputStream out) {
            return Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.RGB_565)
                    .compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered as id 0, the id opened below and in setCameraParameter.
        registerCamera(Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        Camera camera = Camera.open(0);
        Camera.Parameters p = camera.getParameters();
        // Torch must be among flash-mode-values for the flash tests;
        // flashButtonDoesNothingWithoutAFlash removes flash-mode again.
        p.set("flash-mode-values", "off,torch");
        p.set("flash-mode", "off");
        camera.setParameters(p);
        camera.release();
    }

    /**
     * Replaces the info for camera 0, so a later call changes what the next activity sees.
     */
    private static void registerCamera(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * Opens camera 0, sets one raw parameter and releases it, so the next activity built reads the
     * value.
     */
    private static void setCameraParameter(String key, String value) {
        Camera camera = Camera.open(0);
        Camera.Parameters p = camera.getParameters();
        p.set(key, value);
        camera.setParameters(p);
        camera.release();
    }

    private static TelescopeCameraActivity start() {
        return Robolectric.buildActivity(TelescopeCameraActivity.class).setup().get();
    }

    private static Camera cameraOf(TelescopeCameraActivity activity) {
        return ReflectionHelpers.getField(activity, "mCamera");
    }

    @Test
    public void sliderSetsCameraZoom() {
        // With max-zoom 30, slider progress 50 gives zoom 15, so the slider is scaled to the
        // camera's maximum rather than used as the zoom itself.
        setCameraParameter("zoom-supported", "true");
        setCameraParameter("max-zoom", "30");
        TelescopeCameraActivity activity = start();

        ((SeekBar) activity.findViewById(R.id.zoom_seekbar)).setProgress(50);

        assertEquals(15, cameraOf(activity).getParameters().getZoom());
    }

    @Test
    @Config(shadows = ShadowNv21Encoder.class)
    public void withoutZoomCaptureSavesTheLastPreviewFrameAsJpeg() {
        TelescopeCameraActivity activity = start();
        Camera camera = cameraOf(activity);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame holds width*height luma bytes plus half as many chroma bytes, hence the
        // 3/2.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // On a device MegaZoomPreview.surfaceChanged sets the overlay size; here the surface never
        // appears (Robolectric's holder has no Surface, so surfaceChanged returns early).
        TelescopeCameraActivity.prevSzer = 240;
        TelescopeCameraActivity.prevWys = 320;

        // Fed by hand as the last preview frame; the capture then saves it at the 240x320 overlay
        // size set above.
        activity.onPreviewFrame(frame, camera);
        activity.findViewById(R.id.capture_btn).performClick();

        // The frame buffer is given back to the camera after use, so the preview can fill it
        // again.
        assertTrue(shadowOf(camera).getAddedCallbackBuffers().contains(frame));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Extra Zooming Zools").listFiles();
        // One file, decoding at 240x320, the crop size the encoder shadow received.
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertNotNull(picture);
        assertEquals(240, picture.getWidth());
        assertEquals(320, picture.getHeight());
    }

    @Test
    public void aFrameThatFailsToEncodeStillReturnsItsBuffer() {
        TelescopeCameraActivity activity = start();
        Camera camera = cameraOf(activity);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];

        activity.onPreviewFrame(frame, camera); // legacy graphics: compressToJpeg returns false

        // Even when encoding fails, the same buffer goes back to the camera.
        assertTrue(shadowOf(camera).getAddedCallbackBuffers().contains(frame));
    }

    @Test
    public void aPictureThatCannotBeWrittenStillRestartsThePreview() throws Exception {
        TelescopeCameraActivity activity = start();
        Camera camera = cameraOf(activity);
        // A file stands where the picture folder should be, so the picture can't be written.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Extra Zooming Zools");
        // The parent is made first so createNewFile succeeds; the plain file then sits where the
        // folder belongs.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        // mPicture is read by reflection to call the picture callback without a real shutter.
        Camera.PictureCallback picture = ReflectionHelpers.getField(activity, "mPicture");

        // Called with a valid 40x30 JPEG; the preview must run again afterwards despite the failed
        // write.
        picture.onPictureTaken(jpeg.toByteArray(), camera);

        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void previewSizeIsTheTallestInTheScreenAspect() {
        // Screen 640x360 (h/w 0.5625): 1920x1440 and 640x480 are out of the 0.1 tolerance. A
        // landscape-shaped screen, since the choice compares h/w of screen and size unturned.
        setCameraParameter("preview-size-values", "1920x1440,800x450,1280x720,640x480");

        // 1280x720 and 800x450 both match 0.5625 exactly; 1920x1440 and 640x480 are off by 0.1875,
        // and the taller 1280x720 wins.
        Camera.Size size = cameraOf(start()).getParameters().getPreviewSize();

        assertEquals(1280, size.width);
        assertEquals(720, size.height);
    }

    @Test
    public void previewIsTurnedForBackAndMirroredFrontCamera() {
        // Both cases must yield 90: back-facing at 90, then front-facing at 270 after the camera
        // is registered again.
        assertEquals(90, shadowOf(cameraOf(start())).getDisplayOrientation());

        registerCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        assertEquals(90, shadowOf(cameraOf(start())).getDisplayOrientation());
    }

    @Test
    public void backgroundButtonCyclesFourFrames() {
        TelescopeCameraActivity activity = start();
        // The background starts on tel_bg1, so four taps run 2, 3, 4 and wrap back to 1.
        for (int frame : new int[]{R.drawable.tel_bg2, R.drawable.tel_bg3, R.drawable.tel_bg4, R.drawable.tel_bg1}) {
            activity.findViewById(R.id.bg_chng_tel).performClick();
            assertEquals(frame, shadowOf(activity.findViewById(R.id.main_img).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void flashButtonTogglesTorch() {
        TelescopeCameraActivity activity = start();
        Camera camera = cameraOf(activity);

        activity.findViewById(R.id.flash_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        activity.findViewById(R.id.flash_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    @Test
    public void flashButtonDoesNothingWithoutAFlash() {
        // flash-mode is removed before the activity starts, so a tap must leave it unset and
        // getFlashMode reads null.
        Camera noFlash = Camera.open(0);
        Camera.Parameters p = noFlash.getParameters();
        p.remove("flash-mode");
        noFlash.setParameters(p);
        noFlash.release();
        TelescopeCameraActivity activity = start();

        activity.findViewById(R.id.flash_btn).performClick();

        assertNull(cameraOf(activity).getParameters().getFlashMode());
    }
}

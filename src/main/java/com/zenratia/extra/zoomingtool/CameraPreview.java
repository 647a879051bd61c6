package com.zenratia.extra.zoomingtool;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * SurfaceView that owns one camera, shows its preview and offers zoom, autofocus, torch and
 * capture. If the camera cannot be opened, a message says so, mCamera stays null and every method
 * does nothing.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	public enum LayoutMode {
		FitToParent
	}

	private final Activity mActivity;
	private Camera mCamera;
	private Camera.Size mPreviewSize;
	/** True when the display orientation is 90 or 270, so the preview's width runs vertically. */
	private boolean mRotated;

	/**
	 * Opens the camera at once, so mCamera is set before any holder callback runs; if the open
	 * fails, mCamera stays null and a toast tells the user.
	 */
	public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
		super(activity);
		mActivity = activity;
		getHolder().addCallback(this);
		try {
			mCamera = Camera.open(cameraId);
			setDisplayOrientation(cameraId);
		} catch (Exception e) {
			// If the camera opened but its info could not be read, it keeps the default
			// orientation.
			Log.d("CameraPreview", "Error opening camera: " + e.getMessage());
			// Only a failed open is reported to the user. A failure reading the camera info leaves
			// the opened camera in use.
			if (mCamera == null)
				Toast.makeText(activity, "Unable to open camera.", Toast.LENGTH_LONG).show();
		}
	}

	/** Same rotation as TelescopeCameraActivity.ustawOrientacjeKamery. */
	private void setDisplayOrientation(int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}
		// Example: a back camera at sensor orientation 90 on a display at ROTATION_0 gives (90 - 0
		// + 360) % 360 = 90. A front camera at 270 on a display at ROTATION_90 gives (270 + 90) %
		// 360 = 0, then (360 - 0) % 360 = 0.
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else {
			// Adding 360 keeps the value non-negative before the modulo when degrees exceeds the
			// sensor orientation.
			result = (info.orientation - degrees + 360) % 360;
		}
		mCamera.setDisplayOrientation(result);
		// getBestPreviewSize and onMeasure read this to swap the preview's width and height.
		mRotated = result == 90 || result == 270;
	}

	/**
	 * Picks the supported preview size whose aspect ratio is closest to a w x h view (larger size
	 * on ties), or the first one when the view has no size yet.
	 */
	private Camera.Size getBestPreviewSize(int w, int h) {
		List<Camera.Size> sizes = mCamera.getParameters().getSupportedPreviewSizes();
		if (sizes == null || sizes.isEmpty())
			return null;
		if (w <= 0 || h <= 0)
			return sizes.get(0);
		// Preview sizes are in sensor terms, so compare against the view turned the same way.
		double target = mRotated ? (double) h / w : (double) w / h;
		Camera.Size best = sizes.get(0);
		double minDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double diff = Math.abs((double) size.width / size.height - target);
			// On an exact tie in aspect ratio, the wider size wins; for example, 1280x720 beats
			// 640x360 for a 16:9 target.
			if (diff < minDiff || (diff == minDiff && size.width > best.width)) {
				best = size;
				minDiff = diff;
			}
		}
		return best;
	}

	/** FitToParent: the largest size with the preview's aspect ratio that fits the parent. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// The size is picked once, on the first measure with a real size. Later measures reuse it.
		if (mCamera != null && mPreviewSize == null && w > 0 && h > 0)
			mPreviewSize = getBestPreviewSize(w, h);
		// Without a chosen size, or without a size from the parent, the view measures like a plain
		// SurfaceView.
		if (mPreviewSize == null || w == 0 || h == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int pw = mRotated ? mPreviewSize.height : mPreviewSize.width;
		int ph = mRotated ? mPreviewSize.width : mPreviewSize.height;
		// Example: a rotated 1280x720 preview gives pw 720 and ph 1280. In a 1080x1800 parent,
		// scale = min(1.5, 1.40625) = 1.40625, so the view is 1013x1800.
		float scale = Math.min((float) w / pw, (float) h / ph);
		setMeasuredDimension(Math.round(pw * scale), Math.round(ph * scale));
	}

	/**
	 * The preview is stopped before its size is set, because the Camera API does not allow a
	 * preview size change while the preview runs.
	 */
	private void startPreview(SurfaceHolder holder) {
		if (mCamera == null || holder.getSurface() == null)
			return;
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}
		try {
			if (mPreviewSize == null)
				mPreviewSize = getBestPreviewSize(getWidth(), getHeight());
			if (mPreviewSize != null) {
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
				mCamera.setParameters(parameters);
			}
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			// Failures are only logged, and the view then shows no preview.
			Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		startPreview(holder);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera itself is released in stop().
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
			} catch (Exception e) {
			}
		}
	}

	/** The camera's max zoom level, or 0 without zoom support or without a camera. */
	public int getmaxzoom() {
		if (mCamera == null)
			return 0;
		Camera.Parameters parameters = mCamera.getParameters();
		return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
	}

	public void Zoom(int level) {
		if (mCamera == null)
			return;
		Camera.Parameters parameters = mCamera.getParameters();
		if (parameters.isZoomSupported()) {
			// Kept within 0..max, since setParameters rejects an out-of-range zoom.
			parameters.setZoom(Math.max(0, Math.min(level, parameters.getMaxZoom())));
			mCamera.setParameters(parameters);
		}
	}

	public void Autofocus() {
		if (mCamera == null)
			return;
		try {
			mCamera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
				}
			});
		} catch (Exception e) {
			// some cameras refuse autofocus (fixed focus, or preview not running)
			Log.d("CameraPreview", "Autofocus failed: " + e.getMessage());
		}
	}

	/**
	 * Requests a picture; the JPEG is written in mJpegCallback, which the camera calls on the
	 * thread that opened it.
	 */
	public void TakePicture() {
		// The field is read once, so the null check and takePicture use the same camera even if
		// stop() clears mCamera in between.
		Camera camera = mCamera;
		if (camera == null)
			return;
		try {
			camera.takePicture(null, null, mJpegCallback);
		} catch (Exception e) {
			// takePicture throws when the preview is not running
			Log.d("CameraPreview", "Error taking picture: " + e.getMessage());
		}
	}

	private final Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			File mediaStorageDir = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Extra Zooming Zools");
			// If the folder cannot be created, the picture is dropped without a message.
			if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs())
				return;
			// Names have one-second resolution. A second picture in the same second gets the same
			// name and overwrites the first.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
			File pictureFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(pictureFile);
				fos.write(data);
				fos.close();
				// Scanning makes the new file visible to gallery apps.
				MediaScannerConnection.scanFile(mActivity, new String[]{pictureFile.getPath()},
						new String[]{"image/jpeg"}, null);
			} catch (IOException e) {
				Log.d("CameraPreview", "Error saving picture: " + e.getMessage());
			}
		}
	};

	public void Flashon() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void Flashoff() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (mCamera == null)
			return;
		Camera.Parameters parameters = mCamera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		// A mode that the camera does not list is ignored, since setParameters would reject it.
		if (modes != null && modes.contains(mode)) {
			parameters.setFlashMode(mode);
			mCamera.setParameters(parameters);
		}
	}

	/** Stops the preview and releases the camera; later calls do nothing. */
	public void stop() {
		if (mCamera == null)
			return;
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
		}
		// Releasing the camera frees it for other apps. Setting mCamera to null turns every later
		// call into a no-op.
		mCamera.release();
		mCamera = null;
	}
}

package com.zenratia.extra.zoomingtool;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * SurfaceView that starts the camera preview on surface changes and sizes itself, and the overlay
 * image, from TelescopeCameraActivity's static fields.
 */
class MegaZoomPreview extends SurfaceView implements
		SurfaceHolder.Callback {
	SurfaceHolder mHolder;
	Context parentContext;
	/**
	 * Static, so the flag is shared by every instance. It is true between a surfaceChanged with a
	 * valid surface and the next surfaceDestroyed.
	 */
	static boolean utworzonoPowierzchnie = false;
	Camera mCamera;

	public MegaZoomPreview(Context context, Camera camera) {
		super(context);
		parentContext = context;

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		mHolder = getHolder();
		mHolder.addCallback(this);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			// deprecated setting, but required on Android versions prior to 3.0
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// empty. Take care of releasing the Camera preview in your activity.
		utworzonoPowierzchnie = false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// If your preview can change or rotate, take care of those events here.
		// Make sure to stop the preview before resizing or reformatting it.

		if (mHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		} else {

			utworzonoPowierzchnie = true;

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

			// stop preview before making changes
			try {
				if (mCamera != null)
					mCamera.stopPreview();
			} catch (Exception e) {
				// ignore: tried to stop a non-existent preview
			}
			// make any resize, rotate or reformatting changes here
			// start preview with new settings
			if (mCamera != null) {

				try {
					// parentContext must implement Camera.PreviewCallback, or this cast throws.
					// The catch below would then log the error, and the preview would not start.
					mCamera.setPreviewCallbackWithBuffer((Camera.PreviewCallback) parentContext);
					mCamera.setPreviewDisplay(mHolder);
					mCamera.startPreview();

				} catch (Exception e) {
					Log.d("Zoomer", "Error starting camera preview: "
							+ e.getMessage());
				}

				// For a rotation of 90 or 270 the camera size's width and height are swapped
				// against the canvas. The height scales by the canvas width over the camera
				// height. For example, csize 640x480 with a canvas 720 wide gives a height of
				// 640*720/480 = 960.
				if (TelescopeCameraActivity.resultRotation == 90
						|| TelescopeCameraActivity.resultRotation == 270) {
					// portrait surface

					// if screen narrower than proportions, scale to preview
					// width
					lp.height = (int) (TelescopeCameraActivity.csize.width * ((float) TelescopeCameraActivity.canvasSzer / (float) TelescopeCameraActivity.csize.height));
					lp.width = FrameLayout.LayoutParams.MATCH_PARENT;

					TelescopeCameraActivity.prevSzer = TelescopeCameraActivity.canvasSzer;
					TelescopeCameraActivity.prevWys = lp.height;

				} else {
					// landscape surface

					// if screen narrower than proportions, scale to preview
					// width
					lp.height = (int) (TelescopeCameraActivity.csize.height * ((float) TelescopeCameraActivity.canvasSzer / (float) TelescopeCameraActivity.csize.width));
					lp.width = FrameLayout.LayoutParams.MATCH_PARENT;

					TelescopeCameraActivity.prevSzer = TelescopeCameraActivity.canvasSzer;
					TelescopeCameraActivity.prevWys = lp.height;

				}

				lp.gravity = Gravity.CENTER;

				TelescopeCameraActivity.mPreview.setLayoutParams(lp);

				// A new bitmap is allocated on every surface change, sized to the canvas width by
				// the computed preview height.
				TelescopeCameraActivity.prevImage = Bitmap.createBitmap(
						TelescopeCameraActivity.canvasSzer, lp.height,
						Bitmap.Config.RGB_565);

				TelescopeCameraActivity.imageV.setLayoutParams(lp);
			}

			Log.i("Zoomer", "surface changed " + w + " x " + h);

		}

	}
}

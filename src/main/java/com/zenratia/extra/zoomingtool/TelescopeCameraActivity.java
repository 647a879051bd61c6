/*
 * Shows the back camera's live preview and zooms it in one of two ways. When the camera supports
 * zoom, the seek bar sets the hardware zoom level. When it doesn't, or when the checkbox turns
 * extra zoom on, each buffered preview frame reaching onPreviewFrame is cropped around its centre,
 * rotated, scaled and drawn on an ImageView laid over the preview. processCamera opens the camera,
 * picks the preview size and orientation, and queues a single callback buffer that onPreviewFrame
 * hands back after every frame. onPause releases the camera and onResume reopens it and restarts
 * the preview once the preview's surface flag is set.
 */
package com.zenratia.extra.zoomingtool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements PreviewCallback because processCamera registers this activity with
 * setPreviewCallbackWithBuffer, so frames arrive only while a queued buffer is available.
 */
public class TelescopeCameraActivity extends Activity implements Camera.PreviewCallback {
	private Camera mCamera;
	/**
	 * Holds the preview view whose camera reference is cleared in onPause and reassigned in
	 * onResume.
	 */
	static MegaZoomPreview mPreview;
	private FrameLayout widok;
	private SeekBar slider;
	private Matrix mtx;
	private CheckBox wlacznik;
	////////////////  Define UI elements ////////////
	ImageView flashBtn;
	ImageView captureBtn , galleryBtn, tel_bg, mainImg;
	RelativeLayout mCaptureLayout;
	int count_bg = 0;
	
	
	static ImageView imageV;
	private Resources res;
	/**
	 * The last frame built by onPreviewFrame; zrobZdjecie writes it to a file when full-resolution
	 * capture is not used.
	 */
	static Bitmap prevImage;
	private Rect rect;
	/**
	 * Reused for every frame's JPEG bytes; onPreviewFrame resets it before each compression so
	 * frames don't accumulate.
	 */
	ByteArrayOutputStream outstr = new ByteArrayOutputStream();
	/**
	 * trybPreview true means capture goes through takePicture; it starts equal to zoomSupp and is
	 * flipped by the checkbox.
	 */
	static boolean trybPreview , zoomSupp;
	boolean przetworzMono = false;
	private int volume;
	BitmapFactory.Options options = new BitmapFactory.Options();
	/**
	 * Blocks a second takePicture until picTaken has finished with the first.
	 */
	protected boolean moznaRobicFote = true;
	/**
	 * Screen size in pixels, used as the target for choosing the preview size and for the initial
	 * crop rectangle.
	 */
	static int canvasSzer, canvasWys;
	private int maxZoom;
	Drawable tlo;
	/**
	 * Last seek bar progress; onPreviewFrame turns it into the crop fraction.
	 */
	int wartoscZoom;
	static int resultRotation;

	/**
	 * Chosen preview size; it also sets the size of the callback buffer.
	 */
	static Camera.Size csize;
	/**
	 * Size the overlay bitmap is scaled to in onPreviewFrame.
	 */
	static int prevSzer, prevWys;
	Camera.Parameters parameters;

	Activity telescope_activity = null;

	private AudioManager mgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telescope_activity = this;

		res = this.getResources();
		activity = this;
		
		///////////////////////////////

		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inScaled = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			options.inMutable = true;
		///////////////////////////////

		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}

		///////////////////////////////////

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Display display = getWindowManager().getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			canvasSzer = point.x;
			canvasWys = point.y;
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			canvasSzer = dm.widthPixels;
			canvasWys = dm.heightPixels;
		}

		// Must run before MegaZoomPreview is built and before zoomSupp is read below, because both
		// depend on the opened camera.
		processCamera();

		widok = new FrameLayout(this);
		mPreview = new MegaZoomPreview(this, mCamera);

		View kontrolki = LayoutInflater.from(this).inflate(R.layout.activity_telescope_camera, null);
		widok.addView(mPreview);

		imageV = new ImageView(this);
		// The overlay sits above the camera preview; with hardware zoom it stays hidden until
		// extra zoom is checked.
		widok.addView(imageV, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		if (zoomSupp)
			imageV.setVisibility(View.INVISIBLE);
		else imageV.setVisibility(View.VISIBLE);

		// The controls are added last so they draw on top of both the preview and the overlay.
		widok.addView(kontrolki);
		setContentView(widok);

		// Reused by onPreviewFrame as the crop rectangle, which it overwrites on every frame.
		rect = new Rect(0, 0, canvasSzer, canvasWys);

		mCaptureLayout = findViewById(R.id.rl_mlayout);
		/////////////// Zoom seekbar initialization //////////////
		slider = findViewById(R.id.zoom_seekbar);

		tel_bg = findViewById(R.id.bg_chng_tel);
		mainImg = findViewById(R.id.main_img);
		galleryBtn = findViewById(R.id.gallry_btn);

		
		slider.setProgress(0);

		slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			private float progressChanged;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Progress is always stored for the software crop; with hardware zoom it is also
				// mapped proportionally, e.g. progress 50 with maxZoom 30 gives setZoom(15).
				this.progressChanged = (float) progress;
				wartoscZoom = progress;

				if (zoomSupp) {
					parameters.setZoom((int) ((progressChanged / 100.0F) * maxZoom));
					if (mCamera != null)
						mCamera.setParameters(parameters);
				}
			}

		});

		///////////////////////////////////////////////////

		wlacznik = findViewById(R.id.checkBox1);
		wlacznik.setChecked(false);
		// The checkbox is offered only with hardware zoom; without it the overlay is always shown.
		if (!zoomSupp) wlacznik.setVisibility(View.INVISIBLE);

		mPicture = new picTaken();
		shutterCallback = new shutterCall();

		wlacznik.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking switches to extra zoom: the overlay appears and trybPreview false makes
				// capture save the overlay frame.
				if (isChecked) {
					wlacznik.setText("ExtraZoomOn");
					imageV.setVisibility(View.VISIBLE);
					trybPreview = false;
				} else {
					wlacznik.setText("ExtraZoomOff");
					imageV.setVisibility(View.INVISIBLE);
					trybPreview = true;
				}
			}
		});

		///////////  Check flash  /////////////

		if (getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			if (mCamera != null) {
				if (mCamera.getParameters().getSupportedFlashModes() != null) {
					List<String> modes = mCamera.getParameters().getSupportedFlashModes();
					if (!modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
						Toast.makeText(getApplicationContext(), "No Flash Available", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "No Flash Available", Toast.LENGTH_SHORT).show();
		}
		//////////// UI clicks //////////

		captureBtn = findViewById(R.id.capture_btn);
		captureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(TelescopeCameraActivity.this, R.anim.viewpush));
				zrobZdjecie();
			}
		});

		flashBtn = findViewById(R.id.flash_btn);
		flashBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(TelescopeCameraActivity.this, R.anim.viewpush));
				if (mCamera != null) {
					// Parameters are re-read on each tap; OFF switches to TORCH and any other mode
					// switches to OFF.
					parameters = mCamera.getParameters();
					Log.i("ZOOMIN+", "parameters flash mode " + parameters.getFlashMode());
					// A camera without a flash reports no flash mode, and there is nothing to switch.
					if (parameters.getFlashMode() == null)
						return;
					if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						Log.i("ZOOMIN+", "wlacz flash" + parameters.getFlashMode());
					} else {
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
					mCamera.setParameters(parameters);
					mCamera.startPreview();
				}
			}
		});

		tel_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(TelescopeCameraActivity.this, R.anim.viewpush));

				Category_bg_chnge();
			}
		});

		galleryBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(TelescopeCameraActivity.this, R.anim.viewpush));
				startActivity(new Intent(TelescopeCameraActivity.this, FolderActivity.class));
			}
		});


	}

	/**
	 * Stops the preview, detaches the frame callback and surface callback, then releases; nulling
	 * mCamera lets processCamera open a new camera on resume.
	 */
	private void releaseCamera() {
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCamera.setPreviewCallbackWithBuffer(null);
			mPreview.getHolder().removeCallback(mPreview);
			mCamera.release(); // release the camera for other applications
			mCamera = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint("NewApi")
	public static Camera getCameraInstance(int type) {
		Camera c = null;
		try {
			c = Camera.open(type);
		} catch (Exception e) {
		}
		return c;
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
		// mCamera is null after releaseCamera, so the preview view is left without a camera until
		// onResume.
		mPreview.mCamera = mCamera;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames are processed only without hardware zoom or with extra zoom checked; otherwise
		// only the buffer is returned.
		if (!zoomSupp || wlacznik.isChecked()) {
			Camera.Parameters parameters = camera.getParameters();
			int szer = parameters.getPreviewSize().width;
			int wys = parameters.getPreviewSize().height;

			outstr.reset();

			// Crop the centre of the frame according to the zoom level
			float wsp = ((float) wartoscZoom / 100.0F) * 0.45F;
			rect.set((int) (szer * wsp), (int) (wys * wsp),
					(int) (szer - szer * wsp), (int) (wys - wys * wsp));

			YuvImage yi = new YuvImage(data, ImageFormat.NV21, szer, wys, null);

			// The NV21 crop is compressed to JPEG and decoded back into a Bitmap; when compression
			// fails the frame is skipped, but its buffer is still handed back to the camera.
			if (!yi.compressToJpeg(rect, 100, outstr)) {
				camera.addCallbackBuffer(data);
				return;
			}
			//////////////// Decode Image data //////////////////

			byte[] imageData = outstr.toByteArray();
			prevImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
			// Rotates by the display-orientation matrix, then scales to the overlay size.
			prevImage = Bitmap.createBitmap(prevImage, 0, 0, prevImage.getWidth(), prevImage.getHeight(), mtx, true);

			prevImage = Bitmap.createScaledBitmap(prevImage, prevSzer, prevWys, true);
			imageV.setImageBitmap(prevImage);
		}

		// Only one buffer is queued, so it must go back to the camera after every frame or
		// callbacks stop arriving.
		try {
			camera.addCallbackBuffer(data);
		} catch (Exception e) {
			Log.e("Zoomer", "addCallbackBuffer error");
		}

	}

	public static Activity activity;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private File getOutputMediaFile() {
		// Pictures go to a subfolder of the public Pictures directory; null is returned when that
		// folder cannot be created.
		File mediaStorageDir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Extra Zooming Zools");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		// The name has one-second resolution, in the form IMG_yyyyMMdd_HHmmss.jpg.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
	}

	/////////// Camera setup ///////////////

	private void processCamera() {
		// Opens the camera only when none is held, so the onResume call right after onCreate does
		// not reopen it.
		if (mCamera == null) {
			mCamera = getCameraInstance(0);
			if (mCamera == null)
				return;
			parameters = mCamera.getParameters();
			zoomSupp = parameters.isZoomSupported();
			if (zoomSupp) {
				maxZoom = parameters.getMaxZoom();
			}

			trybPreview = zoomSupp;

			// Camera Parameters

			if (parameters.getWhiteBalance() != null)
				parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

			List<String> focusModes = mCamera.getParameters().getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				// Continuous video focus is supported
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}

			// The preview size is placed in parameters before setParameters applies them;
			// orientation is set afterwards.
			ustawRozmiarKamery();
			mCamera.setParameters(parameters);
			mCamera.setPreviewCallbackWithBuffer(this);

			ustawOrientacjeKamery();

			// Buffer bytes are width times height times bits per pixel over 8; NV21 has 12 bits
			// per pixel, so 640x480 needs 460800 bytes.
			int bufSize = (int) (
					csize.height * csize.width * (ImageFormat.getBitsPerPixel(mCamera.getParameters().getPreviewFormat()) / 8.0));
			for (int x = 0; x < 1; x++) {
				mCamera.addCallbackBuffer(new byte[bufSize]);
			}
		}
	}

	/**
	 * Falls back to the first supported size when no size matches the screen's aspect ratio.
	 */
	private void ustawRozmiarKamery() {
		List<Camera.Size> wspieraneRozmiary = parameters.getSupportedPreviewSizes();
		if (wspieraneRozmiary != null)
			csize = getOptimalPreviewSize(wspieraneRozmiary, canvasSzer, canvasWys);

		if (csize == null)
			csize = wspieraneRozmiary.get(0);
		parameters.setPreviewSize(csize.width, csize.height);

		for (Camera.Size rozm : wspieraneRozmiary) {
			Log.d("Zoomin", "sizes " + rozm.width + " x " + rozm.height);
		}
		Log.d("Zoomin", "sel size " + csize.width + " x " + csize.height);
	}

	/**
	 * Combines the sensor mounting angle with the display rotation; the same angle builds mtx,
	 * which rotates decoded frames and saved pictures.
	 */
	private void ustawOrientacjeKamery() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(0, info);
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;

		switch (rotation) {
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

		resultRotation = 0;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front camera example: orientation 270, display rotation 90 gives (270+90)%360 = 0,
			// then mirrored (360-0)%360 = 0.
			resultRotation = (info.orientation + degrees) % 360;
			resultRotation = (360 - resultRotation) % 360; // compensate the mirror
		} else { // back-facing
			// Back camera example: orientation 90, display rotation 0 gives (90-0+360)%360 = 90.
			resultRotation = (info.orientation - degrees + 360) % 360;
		}

		Log.d("Zoomer", "orient: " + resultRotation);
		mCamera.setDisplayOrientation(resultRotation);

		mtx = new Matrix();
		mtx.postRotate(resultRotation);
	}

	private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.1;
		// Ratios are height over width. For w=1920, h=1080 the target is 0.5625, so 1280x720
		// (0.5625) is kept and 640x480 (0.75) is skipped.
		double targetRatio = (double) h / w;

		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;

		double minDiff = Double.MAX_VALUE;

		for (Camera.Size size : sizes) {
			double ratio = (double) size.height / size.width;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			// The distance to Integer.MAX_VALUE shrinks as height grows, so the kept size with the
			// largest height wins.
			if (Math.abs(size.height - Integer.MAX_VALUE) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - Integer.MAX_VALUE);
			}
		}

		return optimalSize;
	}

	protected void zrobZdjecie() {

		// Full-resolution capture is used only in plain preview mode, and a tap while that
		// capture is pending is ignored; otherwise the last extra-zoom frame in prevImage is
		// written instead. With no frame yet, an empty file is created.
		if (trybPreview && mCamera != null && moznaRobicFote) {
			// takePicture stops the preview; picTaken restarts it and re-enables capture.
			mCamera.takePicture(shutterCallback, null, mPicture);
			moznaRobicFote = false;
		} else if (!trybPreview || mCamera == null) {
			File pictureFile = getOutputMediaFile();
			if (pictureFile != null) {
				try {
					FileOutputStream fos = new FileOutputStream(pictureFile);

					if (prevImage != null)
						prevImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);

					fos.close();
					// The broadcast asks the media scanner to index the new file.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pictureFile)));
				} catch (IOException x) {
					// No half-written picture is left behind.
					pictureFile.delete();
					Toast.makeText(this, "Unable to save picture.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Cycles through four backgrounds: counts 0, 1 and 2 show tel_bg2, tel_bg3 and tel_bg4, and
	 * count 3 shows tel_bg1 and wraps to 0.
	 */
	protected void Category_bg_chnge() {

		if(count_bg == 0) {
			count_bg ++;
			mainImg.setBackgroundResource(R.drawable.tel_bg2);
		}else if(count_bg == 1) {
			count_bg ++;
			mainImg.setBackgroundResource(R.drawable.tel_bg3);
		}else if(count_bg == 2) {
			count_bg ++;
			mainImg.setBackgroundResource(R.drawable.tel_bg4);
		}else if(count_bg == 3) {
			count_bg = 0;
			mainImg.setBackgroundResource(R.drawable.tel_bg1);
		}
	}
	class shutterCall implements Camera.ShutterCallback {
		public void onShutter() {

		}
	}

	private Camera.PictureCallback mPicture;
	private Camera.ShutterCallback shutterCallback;

	/**
	 * Decodes the captured JPEG and rotates it by mtx so the saved image matches the display. It
	 * then re-encodes it at quality 100 and has the media scanner index it.
	 */
	class picTaken implements Camera.PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Without a file, capture is re-enabled, but the preview is not restarted on this
			// path.
			File pictureFile = getOutputMediaFile();
			if (pictureFile == null) {
				moznaRobicFote = true;
				return;
			}

			try {
				Bitmap msPrev = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				Bitmap mm = Bitmap.createBitmap(msPrev, 0, 0, msPrev.getWidth(), msPrev.getHeight(), mtx, true);
				FileOutputStream fos = new FileOutputStream(pictureFile);
				mm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();

				MediaScannerConnection.scanFile(activity, new String[]{pictureFile.getPath()},
						new String[]{"image/jpeg"}, null);
			} catch (IOException e) {
				Toast.makeText(TelescopeCameraActivity.this, "Unable to save picture.", Toast.LENGTH_SHORT).show();
			}
			// Reached on success and on IOException: preview stops after takePicture and is
			// restarted here, and capture is re-enabled, so a failed write never keeps capture
			// blocked.
			camera.startPreview();
			moznaRobicFote = true;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		// Any exception thrown during resume is caught and discarded.
		try{
			super.onResume();
			processCamera();
			mPreview.mCamera = mCamera;
			mPreview.getHolder().addCallback(mPreview);
			// If the preview's surface flag is not yet set, this method does not start the
			// preview.
			if (MegaZoomPreview.utworzonoPowierzchnie && mCamera != null) {
				try {
					mCamera.setPreviewDisplay(mPreview.mHolder);
				} catch (IOException e) {
					e.printStackTrace();
				}
				mCamera.startPreview();
			}
			activity = this;

			AdMobConsent();

		}catch (Exception e)
		{
			e.toString();
		}
	}

	/**
	 * The consent process runs only when ads are not removed, the device is online, the user is
	 * flagged as EEA, and no consent has been stored; all flags are read from FastSave.
	 */
	private void AdMobConsent(){
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
			if (eu_consent_Class.isOnline(TelescopeCameraActivity.this)) {
				if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
					if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
						eu_consent_Class.DoConsentProcess(TelescopeCameraActivity.this, telescope_activity);
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity by default, and BackScreen calls
		// finish as well.
		BackScreen();
	}

	private void BackScreen() {
		finish();
	}
}

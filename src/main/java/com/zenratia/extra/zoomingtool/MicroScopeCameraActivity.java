/*
 * Shows a portrait, microscope-style camera preview through the legacy Camera API, with buttons
 * for torch, autofocus, lens step and background set. The surface callbacks open, configure and
 * release the camera, onPause releases it too, and onResume reopens it when mCamera is null. The
 * background button cycles bg_pref through four sets, and bg_pref picks the lens table that the
 * lens button uses. Each table steps the shared count through three zoom values and matching
 * images. The Parameters object stored by surfaceChanged is reused by the flash and lens code,
 * which edit it and push it back with setParameters.
 */
package com.zenratia.extra.zoomingtool;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

import java.util.List;

public class MicroScopeCameraActivity extends Activity implements
		SurfaceHolder.Callback {
	SurfaceView mCameraPreview;
	Camera mCamera;
	int currentZoomLevel = 0, maxZoom;
	boolean mAutoFocus = true;
	boolean mFlashBoolean = false;
	boolean mIsCapturing;
	byte[] mCameraData;
	byte[] mBuffer;
	Animation objAnimation;
	/**
	 * Lens step 0..2, shared by all four lens tables. Changing the background does not reset it,
	 * so the next lens tap continues from the current step in the new table.
	 */
	int count = 0;
	/**
	 * Background index 0..3 for Category_bg_chnge; it wraps from 3 back to 0.
	 */
	int count_bg = 0;
	ImageView bg_chnge, lens, flashBtn, focus;
	boolean flash = false, flash1 = true;
	ImageView top_iv;
	/**
	 * parameters stays null until the first surfaceChanged; until then the flash does nothing
	 * and the lens tables catch the failed zoom.
	 */
	Camera.Parameters params, parameters;
	/**
	 * bg_pref is 0 by default and 0..3 as set by Category_bg_chnge; it selects the lens table.
	 */
	int width, bg_pref;
	RelativeLayout bgLayout;
	Activity microscope_activity = null;
	public static Activity activity;
	

    /**
     * Marks mAutoFocus true when focusing finishes, whether or not it succeeded.
     */
    private Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {

        public void onAutoFocus(boolean autoFocusSuccess, Camera camera) {
            mAutoFocus = true;
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_microscope_camera);
			microscope_activity = this;
			mCameraPreview = findViewById(R.id.preview_view);
			bgLayout = findViewById(R.id.bg_layout);
			flashBtn = findViewById(R.id.onoff);
			lens = findViewById(R.id.lens);
			focus = findViewById(R.id.focus);
			bg_chnge = findViewById(R.id.bg_chng);
			SurfaceHolder holder = mCameraPreview.getHolder();
			holder.addCallback(this);
			// Ignored from Android 3.0 on; older versions need push buffers for a camera preview
			// surface.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			// Lets surfaceCreated start the preview as soon as the surface exists.
			mIsCapturing = true;

			// The x5 icon belongs to step 0: each table's step-2 branch sets it back while
			// resetting count to 0.
			lens.setBackgroundResource(R.drawable.x5_lens);

		} catch (Exception e) {
			e.printStackTrace();
		}

		flashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(
                        MicroScopeCameraActivity.this, R.anim.viewpush));
                Category_1_Flash();
            }
        });

		lens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(
                        MicroScopeCameraActivity.this, R.anim.viewpush));

                // bg_pref only takes 0..3 from Category_bg_chnge; any other value falls back to
                // the first table.
                if (bg_pref == 0) {
                    Category_1_Lense();
                } else if (bg_pref == 1) {
                    Category_2_Lense();
                } else if (bg_pref == 2) {
                    Category_3_Lense();
                } else if (bg_pref == 3) {
                    Category_4_Lense();
                } else {
                    Category_1_Lense();
                }
            }
        });

		bg_chnge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(
                        MicroScopeCameraActivity.this, R.anim.viewpush));

                Category_bg_chnge();
            }
        });
		focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(
                        MicroScopeCameraActivity.this, R.anim.viewpush));
                // Without an open camera, for example between onPause and onResume, the tap only
                // plays the animation.
                if (mCamera != null) {
                    mCamera.autoFocus(myAutoFocusCallback);
                }

            }
        });

	}

	/**
	 * Each tap moves to the next of four backgrounds and sets bg_pref to match. From count_bg 0 it
	 * shows micro_2_2x with bg_pref 1, so the next lens tap uses Category_2_Lense; from 3 it
	 * returns to micro_1_2x with both indices at 0. The 2x image of the new set is shown whatever
	 * the current lens step.
	 */
	protected void Category_bg_chnge() {
		if (count_bg == 0) {
			count_bg++;
			bg_pref = 1;
			bgLayout.setBackgroundResource(R.drawable.micro_2_2x);

		} else if (count_bg == 1) {
			count_bg++;
			bg_pref = 2;
			bgLayout.setBackgroundResource(R.drawable.micro_3_2x);
		} else if (count_bg == 2) {
			count_bg++;
			bg_pref = 3;
			bgLayout.setBackgroundResource(R.drawable.micro_4_2x);
		} else if (count_bg == 3) {
			count_bg = 0;
			bg_pref = 0;
			bgLayout.setBackgroundResource(R.drawable.micro_1_2x);
		}
	}

	/**
	 * The flash is switched on as a torch, so it stays lit during the preview rather than firing
	 * only on capture. Without an open camera and its parameters there is nothing to switch.
	 */
	public void Category_1_Flash() {

		if (mCamera == null || parameters == null) {
			return;
		}
		if (flash) {
			flash = false;
			flashBtn.setBackgroundResource(R.drawable.micro_off);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
		} else {
			flash = true;
			flashBtn.setBackgroundResource(R.drawable.micro_on);
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			mCamera.setParameters(parameters);

		}
	}
	/**
	 * Requests autofocus only when the current focus mode is auto or macro; other modes such as
	 * fixed or infinity are left alone. It needs an open camera.
	 */
	public void setCameraFocus(Camera.AutoFocusCallback autoFocusCallback) {

		if (mCamera.getParameters().getFocusMode().equals(
				Camera.Parameters.FOCUS_MODE_AUTO)
				|| mCamera.getParameters().getFocusMode().equals(
				Camera.Parameters.FOCUS_MODE_MACRO))
			mCamera.autoFocus(autoFocusCallback);
    }
	@Override
	protected void onPause() {
		super.onPause();
		// Nulling the camera after release makes onResume open it again.
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}
	/**
	 * Unlike Category_1_Flash this checks nothing, so it needs an open camera and parameters
	 * already read by surfaceChanged.
	 */
	public void setFlash(boolean mFlashBoolean) {
		if (mFlashBoolean) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			mCamera.setParameters(parameters);
		} else {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(parameters);
		}

	}
    /**
     * Returns a new Parameters snapshot; changes to it take effect only after setParameters.
     */
    public Camera.Parameters getCameraParameters() {
        return mCamera.getParameters();
    }

    @Override
    public void surfaceCreated(SurfaceHolder shCallback) {
        try {
            // If opening throws, mCamera keeps its earlier value; when that is null, the next call
            // throws and the catch below handles it.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
        }
        try {
            mCamera.setPreviewDisplay(shCallback);
            mCamera.addCallbackBuffer(mBuffer);
            // Each frame hands mBuffer back to the queue so the buffered callback keeps receiving
            // frames; the frame data is not read.
            mCamera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                @Override
                synchronized public void onPreviewFrame(byte[] data, Camera c) {
                    if (mCamera != null) {
                        mCamera.addCallbackBuffer(mBuffer);
                    }
                }
            });
            if (mIsCapturing) {
                mCamera.startPreview();
                mCamera.autoFocus(myAutoFocusCallback);
                // Zoom 20 matches step 0 of the first table; parameters exist here only if
                // surfaceChanged ran on an earlier surface.
                if (parameters != null) {
                    parameters.setZoom(20);
                    mCamera.setParameters(parameters);
                }
            }

        } catch (Exception e) {
            // On any failure the camera is released and nulled, so later handlers see no camera
            // rather than a half-configured one.
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder shCallback, int format, int aWidth,
                               int aHeight) {

        try {
            // Fresh parameters go into the shared field that the flash and lens methods edit. The
            // portrait key and the 90-degree display orientation turn the preview for a portrait
            // screen.
            parameters = mCamera.getParameters();
            parameters.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);
            List<Integer> colorList = parameters.getSupportedPreviewFormats();
            for (Integer colors : colorList) {
            }
            List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
            for (Camera.Size size : sizeList) {
            }
            mCamera.setParameters(parameters);

            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mCamera.startPreview();
        } catch (Exception e) {

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder shCallback) {
        try {
            // The catch covers the case where onPause already released the camera and mCamera is
            // null.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step 0 shows the x10 icon and micro_1_5x and sets zoom 55; step 1 shows the x2 icon and
     * micro_1_10x with zoom 80; step 2 shows the x5 icon and micro_1_2x with zoom 20, and count
     * returns to 0. setZoom takes an index within the camera's zoom range. Because count and the
     * images change before it, a caught failure still advances the step.
     */
    public void Category_1_Lense() {

        try {

            if (count == 0) {
                count++;

                lens.setBackgroundResource(R.drawable.x10_lens);
                bgLayout.setBackgroundResource(R.drawable.micro_1_5x);

                parameters.setZoom(55);
                mCamera.setParameters(parameters);
            } else if (count == 1) {

                count++;

                lens.setBackgroundResource(R.drawable.x2_lens);
                bgLayout.setBackgroundResource(R.drawable.micro_1_10x);

                parameters.setZoom(80);
                mCamera.setParameters(parameters);
            } else if (count == 2) {
                count = 0;
                lens.setBackgroundResource(R.drawable.x5_lens);
                bgLayout.setBackgroundResource(R.drawable.micro_1_2x);

                parameters.setZoom(20);
                mCamera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Same three steps as the first table, with zooms 10, 20 and 5 and the second background set;
     * the third and fourth tables use these zooms too, each with its own images.
     */
    public void Category_2_Lense() {
        try {

            if (count == 0) {
                count++;
                lens.setBackgroundResource(R.drawable.x10_lens);
                bgLayout.setBackgroundResource(R.drawable.micro_2_5x);

                parameters.setZoom(10);
                mCamera.setParameters(parameters);
            } else if (count == 1) {

                count++;

                lens.setBackgroundResource(R.drawable.x2_lens);
                bgLayout.setBackgroundResource(R.drawable.micro_2_10x);
                parameters.setZoom(20);
                mCamera.setParameters(parameters);
            } else if (count == 2) {
                count = 0;
                lens.setBackgroundResource(R.drawable.x5_lens);
                bgLayout.setBackgroundResource(R.drawable.micro_2_2x);

                parameters.setZoom(5);
                mCamera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Like the first two tables, an unsupported zoom index or a null camera is caught here.
     */
    public void Category_3_Lense() {

        try {

            if (count == 0) {
                count++;
                lens.setBackgroundResource(R.drawable.x10_lens);
                bgLayout.setBackgroundResource(R.drawable.micro_3_5x);

                parameters.setZoom(10);
                mCamera.setParameters(parameters);
            } else if (count == 1) {
                count++;
                lens.setBackgroundResource(R.drawable.x2_lens);
                bgLayout.setBackgroundResource(R.drawable.micro_3_10x);

                parameters.setZoom(20);
                mCamera.setParameters(parameters);
            } else if (count == 2) {
                count = 0;
                lens.setBackgroundResource(R.drawable.x5_lens);
                bgLayout.setBackgroundResource(R.drawable.micro_3_2x);

                parameters.setZoom(5);
                mCamera.setParameters(parameters);

            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Fourth background set, with the same zoom steps of 10, 20 and 5.
     */
    public void Category_4_Lense() {

        try {

            if (count == 0) {
                count++;
                lens.setBackgroundResource(R.drawable.x10_lens);
                bgLayout.setBackgroundResource(R.drawable.micro_4_5x);

                parameters.setZoom(10);
                mCamera.setParameters(parameters);
            } else if (count == 1) {
                count++;
                lens.setBackgroundResource(R.drawable.x2_lens);
                bgLayout.setBackgroundResource(R.drawable.micro_4_10x);

                parameters.setZoom(20);
                mCamera.setParameters(parameters);
            } else if (count == 2) {
                count = 0;
                lens.setBackgroundResource(R.drawable.x5_lens);
                bgLayout.setBackgroundResource(R.drawable.micro_4_2x);

                parameters.setZoom(5);
                mCamera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
	public void onResume() {
		try {
			super.onResume();
			// After onPause releases the camera, this reopens it. If the surface still exists,
			// surfaceCreated will not run again, so the display is attached and the preview
			// started here.
			if (mCamera == null) {
				try {
					mCamera = Camera.open();
                    mCamera.setDisplayOrientation(90);
                    mCamera.setPreviewDisplay(mCameraPreview.getHolder());
                    mCamera.startPreview();
                    if (parameters != null) {
                        parameters.setZoom(20);
                    }
                } catch (Exception exception) {
                    Toast.makeText(MicroScopeCameraActivity.this,
                            "Unable to open camera.", Toast.LENGTH_LONG).show();
                }
            }
			// Static reference to the most recently resumed instance.
			activity = this;
			AdMobConsent();

		} catch (Exception e) {
			e.toString();

		}
	}

	/**
	 * Consent runs only when ads are not removed, the device is online, the stored EEA flag is
	 * true and no consent is stored; a missing flag reads as false.
	 */
	private void AdMobConsent() {
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
			if (eu_consent_Class.isOnline(this)) {
				boolean IsEeaUser = FastSave.getInstance().getBoolean("EEA_USER", false);
				if (IsEeaUser) {
					boolean IsConsentSet = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
					if (!IsConsentSet) {
						eu_consent_Class.DoConsentProcess(this, microscope_activity);
					}
				}
			}
		}
	}
	



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		BackScreen();
	}

	private void BackScreen() {

		finish();
	}

}

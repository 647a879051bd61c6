/*
 * Shows a live camera preview with controls for capture, flash, zoom, background image and a
 * gallery screen. The CameraPreview in mPreview is created and added to cameraLayout in onResume,
 * then stopped, removed and nulled in onPause, so the controls that use it depend on the activity
 * being resumed. A capture asks for autofocus and waits two seconds on the handler. It then runs
 * MyTask, which takes the picture off the UI thread and, back on it, restarts the preview and
 * re-enables the button.
 */
package com.zenratia.extra.zoomingtool;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * AsyncTask, used by MyTask, is deprecated on newer Android levels; this silences those warnings
 * for the class.
 */
@SuppressWarnings("deprecation")
public class MagnifyingCameraActivity extends Activity {

	/**
	 * Non-null only between onResume and the next onPause or onDestroy; the seek-bar runnable and
	 * MyTask check it before use.
	 */
	private CameraPreview mPreview;
	/**
	 * These views are reassigned on every onCreate, so each instance holds only its own.
	 */
	public  RelativeLayout cameraLayout;
	public  RelativeLayout picLayout;
	public  ImageView captureBtn;
	public ImageView flashBtn;
	public ImageView mainBg;
	public ImageView galleryBtn;
	public ImageView bgChange, seekImg;
	/**
	 * Records whether the flash button last called Flashon; onResume builds a new preview without
	 * resetting it.
	 */
	boolean flash = false;
    public Activity activity;
    /**
     * Background index 0..3 for Category_bg_chnge; it wraps from 3 back to 0.
     */
    int count_bg = 0 ;
    Activity magnifying_activity = null;
    public SeekBar zoomSeek;
    Runnable myRunnable;
    /**
     * Created during construction on the main thread, so everything posted to it runs on the UI
     * thread.
     */
    Handler handler = new Handler();
    
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {


			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.activity_magnifying_glass);
			magnifying_activity = this;
			picLayout = findViewById(R.id.layout_capture);
			cameraLayout = findViewById(R.id.rl_mlayout);
			mainBg = findViewById(R.id.main_img);
			captureBtn = findViewById(R.id.capture_btn);
			flashBtn = findViewById(R.id.flash_btn);
			galleryBtn = findViewById(R.id.gallry_btn);
			
			bgChange = findViewById(R.id.bg_chng_tel);
			zoomSeek = findViewById(R.id.zoom_seekbar);
			seekImg = findViewById(R.id.seekBar);
			
			
			// once the preview is up, size the seek bar to the camera's zoom range and start halfway
			myRunnable = new Runnable() {
			    @Override
			    public void run() {
			    	try{
			    	if ( mPreview != null ){

						 // The range becomes 0..max. With a maximum of 30 the progress is set to
						 // 15, and because the listener is attached by the time this runs,
						 // onProgressChanged then zooms the preview to 15.
						 zoomSeek.setMax(mPreview.getmaxzoom());
						 zoomSeek.setProgress(mPreview.getmaxzoom() / 2);
					}
			    	}catch (Exception e) {
			    		e.toString();
					}
			    }
			};

			// Runs once, a second after onCreate; onPause removes it if it is still pending, and
			// if mPreview is null when it runs the seek bar keeps its layout range.
			handler.postDelayed(myRunnable, 1000);

			
			
            captureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
			    	
			    	  v.startAnimation(AnimationUtils.loadAnimation(MagnifyingCameraActivity.this, R.anim.viewpush));
			    	  // Stays disabled until MyTask.onPostExecute, so repeated taps cannot start
			    	  // overlapping captures.
			    	  captureBtn.setEnabled(false);
					      
					      mPreview.Autofocus();
					      // The task starts two seconds later without blocking input and drawing on the
					      // UI thread. It gives autofocus time to act before the picture is requested.
					      handler.postDelayed(new Runnable() {
						      @Override
						      public void run() {
							      new MyTask().execute("my string param");
						      }
					      }, 2000);
				    	  
				 }
                 
				});
			    flashBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(MagnifyingCameraActivity.this, R.anim.viewpush));
					if(flash) {
						flash = false;
						flashBtn.setBackgroundResource(R.drawable.tel_flash);
						mPreview.Flashoff();
					}
					else {
						flash = true;
						flashBtn.setBackgroundResource(R.drawable.tel_flash);
						mPreview.Flashon();
					}
				}

			});
			    
			    
			
			
			galleryBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(MagnifyingCameraActivity.this, R.anim.viewpush));
					startActivity(new Intent(MagnifyingCameraActivity.this, FolderActivity.class));
				}
			});
			bgChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(MagnifyingCameraActivity.this, R.anim.viewpush));

                    Category_bg_chnge();
                }
            });
            zoomSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                   // Progress goes straight to the preview as the zoom value, within the 0..max
                   // range set by myRunnable.
                   mPreview.Zoom(progress);
                }

            });

		}
		catch (Exception e){
			e.toString();
		}


	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
        try {
            mPreview.stop();
            cameraLayout.removeView(mPreview);
            mPreview = null;
            if (handler != null)
                handler.removeCallbacks(myRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    @Override
	protected void onPause() {
		super.onPause();

        try {
            // Stopping, detaching and dropping the preview lets onResume build a fresh one; the
            // pending seek-bar sizing is cancelled with it.
            mPreview.stop();
            cameraLayout.removeView(mPreview);
            mPreview = null;
			if (handler != null)
				handler.removeCallbacks(myRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps the main background through four images: index 0 shows mag_bg2, 1 shows mag_bg3, 2
     * shows mag_bg4, and 3 shows mag_bg1 and resets the index to 0.
     */
    protected void Category_bg_chnge() {

        if (count_bg == 0){
            count_bg++;
            mainBg.setBackgroundResource(R.drawable.mag_bg2);

        }else if (count_bg == 1){
            count_bg++;
            mainBg.setBackgroundResource(R.drawable.mag_bg3);
        }
        else if (count_bg == 2){
            count_bg++;
            mainBg.setBackgroundResource(R.drawable.mag_bg4);
        }
        else if (count_bg == 3){
            count_bg = 0 ;
            mainBg.setBackgroundResource(R.drawable.mag_bg1);
        }		
    }


	@Override
	public void onResume() {
		try {
			super.onResume();
			// Each resume builds a new preview for camera 0 fitted to its parent; onPause removes
			// it, so previews do not pile up in cameraLayout across resumes.
			mPreview = new CameraPreview(this, 0, CameraPreview.LayoutMode.FitToParent);
			cameraLayout.addView(mPreview);
			activity = this;
			AdMobConsent();

		} catch (Exception e) {
			e.toString();

		}
	}

	/**
	 * Starts the consent flow only if ads are not removed, the device is online, the user is
	 * stored as an EEA user and no consent is stored yet; each flag defaults to false, so with
	 * nothing saved the user counts as non-EEA and nothing runs.
	 */
	private void AdMobConsent() {
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
			if (eu_consent_Class.isOnline(this)) {
				boolean IsEeaUser = FastSave.getInstance().getBoolean("EEA_USER", false);
				if (IsEeaUser) {
					boolean IsConsentSet = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
					if (!IsConsentSet) {
						eu_consent_Class.DoConsentProcess(this, magnifying_activity);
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

       /**
        * The string parameter and the result are ignored; the work is the capture and the delayed
        * restart that follows it.
        */
       private class MyTask extends AsyncTask<String, Integer, String> {
		   @Override
		   protected String doInBackground(String... params) {
			   // The main thread may clear mPreview meanwhile, so one reference is checked and
			   // used.
			   CameraPreview preview = mPreview;
			   if (preview != null) {
				   preview.TakePicture();
			   }
			  	try {
	  			  // Holds the background thread two seconds after the picture request before
	  			  // onPostExecute restarts the preview.
	  			  Thread.sleep(2000);
	  		   } catch (InterruptedException e) {
	  			  e.printStackTrace();
	  		   }
			   return "some string";
		   }
		   @Override
		   protected void onPostExecute(String result) {
		       super.onPostExecute(result);
		       // Calling the lifecycle methods directly stops and recreates the preview. This
		       // restarts it after the capture, unless the screen was left meanwhile.
		       if (mPreview != null) {
			       MagnifyingCameraActivity.this.onPause();
			       MagnifyingCameraActivity.this.onResume();
		       }
		       captureBtn.setEnabled(true);
		   }
		}
       
}

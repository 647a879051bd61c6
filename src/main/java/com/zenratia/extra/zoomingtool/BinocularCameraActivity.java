/*
 * Runs a binocular-style camera screen: a CameraPreview fills a container, with a themed overlay
 * and controls for zoom, flash, capture and theme changes. onResume builds a new preview and adds
 * it to the container, and onPause and onDestroy stop it, remove it and set mPreview to null. The
 * click handlers, the seek listener and the zoom-range runnable check mPreview for null before
 * using it. A capture tap disables the button and starts autofocus; 2000 ms later MyTask takes the
 * picture on a worker thread, and its onPostExecute rebuilds the preview and re-enables the
 * button. The bg and count_bg fields hold the current theme, and the flash field holds the torch
 * state across theme changes.
 */
package com.zenratia.extra.zoomingtool;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.appizona.yehiahd.fastsave.FastSave;
import com.zenratia.extra.zoomingtool.util.VerticalSeekBar;

public class BinocularCameraActivity extends Activity {
    /**
     * Created in onResume and cleared in onPause and onDestroy, so it is null while the screen is
     * paused.
     */
    private CameraPreview mPreview;
    ImageView zoomImg;

    /**
     * Theme index from 0 to 3, set by Category_bg_chnge; the flash click dispatches on it, and any
     * other value falls back to the first theme's handler.
     */
    int bg;
    public VerticalSeekBar zoomSeek;
    public ImageView flash_Btn, capture_Btn, bgView, bgchnge;
    public RelativeLayout mCameraPreview, capture_layout;
    /**
     * Torch state; each flash handler flips it, and Category_bg_chnge reads it to pick the
     * matching button image.
     */
    boolean flash = false;
    /**
     * Moves 0, 1, 2, 3 and back to 0; after each Category_bg_chnge call it equals bg, and both
     * start at 0.
     */
    int count_bg = 0;
    /**
     * Created while the activity is built on the main thread, so every runnable posted here runs
     * on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Kept in a field so that onPause and onDestroy can cancel it with removeCallbacks.
     */
    Runnable myRunnable;

    public Activity activity;



    @Override
    public void onCreate(Bundle b) {
        try {
            super.onCreate(b);
            setContentView(R.layout.activity_bianocular_camera);
            binocular_activity = this;

            mCameraPreview = findViewById(R.id.rl_mlayout);
            capture_layout = findViewById(R.id.layout_capture);

            zoomSeek = findViewById(R.id.zoom_seekbar);

            flash_Btn = findViewById(R.id.flashBtn);
            capture_Btn = findViewById(R.id.captureBtn);
            bgView = findViewById(R.id.main_img);
            bgchnge = findViewById(R.id.bg_chng_tel);

            zoomImg = findViewById(R.id.seekBar);

            // Set the zoom range once the camera preview has been created
            myRunnable = new Runnable() {
                public void run() {
                    if (mPreview != null) {
                        // The camera's maximum zoom becomes the seek bar maximum, so progress
                        // 0..max maps straight onto zoom levels passed to Zoom.
                        zoomSeek.setMax(mPreview.getmaxzoom());
                    }
                }
            };

            // onResume runs after onCreate and creates the preview, so the preview normally exists
            // when this fires; if it does not, the null check leaves the seek bar maximum
            // unchanged.
            handler.postDelayed(myRunnable, 1000);

            flash_Btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(BinocularCameraActivity.this, R.anim.viewpush));
                    // All four handlers share the flash field; they differ only in which theme's
                    // on and off images they show.
                    if (bg == 0) {
                        Category_bino_flash_1();
                    } else if (bg == 1) {
                        Category_bino_flash_2();
                    } else if (bg == 2) {
                        Category_bino_flash_3();
                    } else if (bg == 3) {
                        Category_bino_flash_4();
                    } else {
                        Category_bino_flash_1();
                    }
                }
            });


            capture_Btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        v.startAnimation(AnimationUtils.loadAnimation(BinocularCameraActivity.this, R.anim.viewpush));
                        // Stays disabled until MyTask.onPostExecute enables it again, so a second
                        // capture cannot start while one is running.
                        capture_Btn.setEnabled(false);

                    } catch (Exception e) {
                        e.toString();
                    }
                    if (mPreview != null) {
                        // Autofocus starts first, and the 2000 ms delay below gives it time before
                        // the picture is taken.
                        mPreview.Autofocus();
                    }
                    // The task starts 2000 ms later without holding up the main thread, so the
                    // screen keeps responding while the camera focuses.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // AsyncTask.execute must be called on the main thread, which this
                            // handler runnable provides.
                            new MyTask().execute("my string param");
                        }
                    }, 2000);

                }
            });


            bgchnge.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(BinocularCameraActivity.this, R.anim.viewpush));
                    Category_bg_chnge();

                }
            });

            zoomSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                    if (mPreview != null) {
                        // Progress is bounded by the maximum set from getmaxzoom, so it is passed
                        // to Zoom as a zoom level.
                        mPreview.Zoom(progress);
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            mPreview.stop();
            // The view is removed and the field set to null, so later taps and seek changes skip
            // the camera until onResume creates a new preview.
            mCameraPreview.removeView(mPreview);
            mPreview = null;
            if (handler != null) {
                // Cancels the zoom-range runnable if it has not fired yet.
                handler.removeCallbacks(myRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When onPause has already run, mPreview is null and stop() throws; the catch then skips
        // the rest, but onPause has already removed the view and cancelled the runnable.
        try {
            mPreview.stop();
            mCameraPreview.removeView(mPreview);
            mPreview = null;
            if (handler != null) {
                handler.removeCallbacks(myRunnable);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each tap moves to the next theme and sets all four views. For example, with count_bg 0 one
     * tap gives bg 1 and the bg2 images, and four taps bring back bg 0 and the first images.
     */
    protected void Category_bg_chnge() {
        if (count_bg == 0) {
            bg = 1;
            count_bg++;
            bgView.setBackgroundResource(R.drawable.bino_bg2);
            // The flash button shows the new theme's image for the flash state, which the flash
            // field keeps across theme changes.
            flash_Btn.setBackgroundResource(flash ? R.drawable.bino_bg2flash_on : R.drawable.bino_bg2flash_off);
            capture_Btn
                    .setBackgroundResource(R.drawable.bino_bg2_capture);

            zoomImg.setBackgroundResource(R.drawable.bino_bg2_zoom);

        } else if (count_bg == 1) {
            bg = 2;
            count_bg++;
            bgView.setBackgroundResource(R.drawable.bino_bg3bg);
            flash_Btn.setBackgroundResource(flash ? R.drawable.bino_bg3flash_on : R.drawable.bino_bg3flash_off);
            capture_Btn
                    .setBackgroundResource(R.drawable.bino_bg3capture);

            zoomImg.setBackgroundResource(R.drawable.bino_bg3zoom);

        } else if (count_bg == 2) {
            bg = 3;
            count_bg++;
            bgView.setBackgroundResource(R.drawable.bino_bg4bg);
            flash_Btn.setBackgroundResource(flash ? R.drawable.bino_bg4flash_on : R.drawable.bino_bg4flash_off);
            capture_Btn
                    .setBackgroundResource(R.drawable.bino_bg4capture);

            zoomImg.setBackgroundResource(R.drawable.bino_bg4zoom);

        } else if (count_bg == 3) {
            bg = 0;
            count_bg = 0;
            bgView.setBackgroundResource(R.drawable.binogggg);
            flash_Btn.setBackgroundResource(flash ? R.drawable.flash_on : R.drawable.flash_off);
            capture_Btn
                    .setBackgroundResource(R.drawable.capture);
            zoomImg.setBackgroundResource(R.drawable.zoom);
        }
    }


    /**
     * Toggles the torch with the first theme's images; with no preview it does nothing, so the
     * flash field and the button image stay as they were.
     */
    protected void Category_bino_flash_1() {
        try {
            if (mPreview != null) {
                if (flash) {
                    flash = false;
                    flash_Btn.setBackgroundResource(R.drawable.flash_off);
                    mPreview.Flashoff();
                } else {
                    flash = true;
                    flash_Btn.setBackgroundResource(R.drawable.flash_on);
                    mPreview.Flashon();
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Same toggle as Category_bino_flash_1, using the second theme's images.
     */
    protected void Category_bino_flash_2() {
        try {
            if (mPreview != null) {
                if (flash) {
                    flash = false;
                    flash_Btn
                            .setBackgroundResource(R.drawable.bino_bg2flash_off);

                    mPreview.Flashoff();
                } else {
                    flash = true;
                    flash_Btn.setBackgroundResource(R.drawable.bino_bg2flash_on);
                    mPreview.Flashon();
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Same toggle, using the third theme's images.
     */
    protected void Category_bino_flash_3() {
        try {
            if (mPreview != null) {
                if (flash) {
                    flash = false;
                    flash_Btn.setBackgroundResource(R.drawable.bino_bg3flash_off);

                    mPreview.Flashoff();
                } else {
                    flash = true;
                    flash_Btn.setBackgroundResource(R.drawable.bino_bg3flash_on);
                    mPreview.Flashon();
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Same toggle, using the fourth theme's images.
     */
    protected void Category_bino_flash_4() {
        try {
            if (mPreview != null) {
                if (flash) {
                    flash = false;
                    flash_Btn
                            .setBackgroundResource(R.drawable.bino_bg4flash_off);

                    mPreview.Flashoff();
                } else {
                    flash = true;
                    flash_Btn.setBackgroundResource(R.drawable.bino_bg4flash_on);
                    mPreview.Flashon();
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // A new preview is built on every resume and added to the rl_mlayout container;
            // onPause disposes of the previous one.
            mPreview = new CameraPreview(this,0,CameraPreview.LayoutMode.FitToParent);
            mCameraPreview.addView(mPreview);


            activity=this;
            // The consent check runs again on every resume.
            AdMobConsent();

        } catch (Exception e) {
            e.toString();
        }
    }

    private void AdMobConsent() {
        // The consent flow runs only when ads are not removed, the device is online, the user is
        // flagged as EEA and consent is not yet set; each flag reads false when absent, so an
        // unset EEA_USER skips the flow.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        eu_consent_Class.DoConsentProcess(this, binocular_activity);
                    }
                }
            }
        }

    }
    /**
     * Set to this in onCreate and passed as the second argument to DoConsentProcess.
     */
    Activity binocular_activity=null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        BackScreen();
    }

    /**
     * finish() leads to onPause and onDestroy, which tear down the preview.
     */
    private void BackScreen() {
            finish();
    }
    /**
     * From the tap, the timeline is autofocus, a 2000 ms delay, TakePicture on the worker thread,
     * a 2000 ms sleep, then onPostExecute on the main thread; the capture button stays disabled
     * for about four seconds.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // TakePicture runs on the AsyncTask worker thread, and the following 2000 ms sleep
            // keeps onPostExecute from restarting the preview too soon after the shot.
            // The main thread may clear mPreview meanwhile, so one reference is checked and used.
            CameraPreview preview = mPreview;
            if (preview != null) {
                preview.TakePicture();
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The returned string is passed to onPostExecute, which hands it only to super.
            return "some string";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Restart the camera preview after the picture has been taken, unless the screen
            // was left meanwhile and onPause already cleared it
            if (mPreview != null) {
                // The order matters: onPause stops and removes the old preview before onResume
                // adds a new one, so the container never holds two previews.
                onPause();
                onResume();
            }
            // Re-enabled whether or not the preview was rebuilt, so the button does not stay
            // disabled once the task ends.
            capture_Btn.setEnabled(true);



        }
    }

}

/*
 * Shows a live camera view with zoom, torch, photo capture and four switchable overlay skins.
 * onResume builds a CameraPreview inside a container layout, and onPause tears it down and clears
 * mPreview. The buttons and the slider reach the camera only through that field. The flash button
 * uses bg to choose one of four skin-specific toggles, which share the flash flag. The capture
 * button autofocuses, takes the picture on a worker thread after a delay, and then restarts the
 * preview by calling onPause and onResume. The ad and consent paths are gated by a constant false,
 * so the back button finishes the screen at once.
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
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenratia.extra.zoomingtool.util.VerticalSeekBar;

/**
 * Camera screen with a zoom slider, flash toggle, capture button and four selectable overlay
 * skins.
 */
public class BinoculerCameraActivity extends Activity {


    /**
     * Built in onResume and set to null in onPause. The click handlers, the slider listener,
     * myRunnable and MyTask all reach the camera through this field.
     */
    private CameraPreview mPreview;
    public RelativeLayout mCameraPreview;
    public ImageView flash_Btn, capture_Btn;
    public RelativeLayout capture_layout;
    public VerticalSeekBar zoomSeek;
    public Activity activity;
    public ImageView bgView;
    ImageView zoomImg;
    public ImageView bgchnge;

    /**
     * Torch state shared by the four flash methods and by Category_bg_chnge, which uses it to pick
     * the on or off icon for the new skin.
     */
    boolean flash = false;
    Runnable myRunnable;

    /**
     * Index of the current skin, from 0 to 3, which picks the flash method to run. Like count_bg,
     * it starts at 0, the default skin.
     */
    int bg;
    int count_bg = 0;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * posted runnables run on the main thread and may touch views.
     */
    Handler handler = new Handler();

    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_bianocular_camera);

            // Empty container that receives the CameraPreview in onResume and loses it in onPause.
            mCameraPreview = findViewById(R.id.rl_mlayout);
            capture_layout = findViewById(R.id.layout_capture);

            zoomSeek = findViewById(R.id.zoom_seekbar);

            flash_Btn = findViewById(R.id.flashBtn);
            capture_Btn = findViewById(R.id.captureBtn);


            bgView = findViewById(R.id.main_img);
            bgchnge = findViewById(R.id.bg_chng_tel);
            zoomImg = findViewById(R.id.seekBar);


            myRunnable = new Runnable() {
                @Override
                public void run() {


                    if (mPreview != null) {
                        zoomSeek.setMax(mPreview.getmaxzoom());
                    }


                }
            };

            // Sets the slider range one second after onCreate, giving onResume time to build
            // mPreview. If mPreview is still null then, run() leaves the range as it is.
            handler.postDelayed(myRunnable, 1000);


            flash_Btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    v.startAnimation(AnimationUtils.loadAnimation(BinoculerCameraActivity.this, R.anim.viewpush));

                    // Skins map to methods in order. For example, after three presses of the skin
                    // button bg is 3, so Category_bino_flash_4 runs. Any other value falls back to
                    // the default skin's method.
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

                    v.startAnimation(AnimationUtils.loadAnimation(BinoculerCameraActivity.this, R.anim.viewpush));

                    // Stays disabled until MyTask.onPostExecute turns it back on. That takes about
                    // four seconds (a 2 s post delay plus a 2 s sleep), so a second press in that
                    // time cannot start an overlapping capture.
                    capture_Btn.setEnabled(false);

                    mPreview.Autofocus();

                    // The task starts two seconds later, so autofocus can settle before the
                    // picture is taken, while the UI thread stays free for input and drawing.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new MyTask().execute("my string param");
                        }
                    }, 2000);

                }
            });

            bgchnge.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(BinoculerCameraActivity.this, R.anim.viewpush));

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
                    // Passes the slider position straight through as the zoom step. It is capped
                    // by the maximum that myRunnable sets, or by the slider's own range before
                    // that runnable has run.
                    mPreview.Zoom(progress);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Takes the picture off the UI thread, then restarts the preview
    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread. The two-second sleep that follows keeps the preview from
            // being torn down in onPostExecute before the capture completes. The main thread may
            // clear mPreview meanwhile, so one reference is checked and used.
            CameraPreview preview = mPreview;
            if (preview != null) {
                preview.TakePicture();
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return "some string";

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Calling the lifecycle methods directly tears down the preview and builds a fresh
            // one. This also re-runs the ad consent check and removes the pending max-zoom
            // runnable, which is not posted again. A screen left meanwhile has no preview and
            // gets none.
            if (mPreview != null) {
                onPause();
                onResume();
            }

            capture_Btn.setEnabled(true);


        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {

            // Stops the camera before the view leaves its container. Nulling the field afterwards
            // lets the null checks in myRunnable and MyTask see that no preview exists.
            mPreview.stop();
            mCameraPreview.removeView(mPreview);
            mPreview = null;

            if (handler != null) {

                // Drops the pending max-zoom update, so it cannot fire once the preview it reads
                // is gone.
                handler.removeCallbacks(myRunnable);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Runs the same teardown as onPause, so the camera and its view are released when the
            // screen is destroyed.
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
     * Cycles count_bg through 0, 1, 2, 3 and back to 0, swapping every skin drawable. After a
     * change bg equals count_bg, so bg always names the skin now shown. The flash field and the
     * torch keep their state, and the flash icon shows it in the new skin.
     */
    protected void Category_bg_chnge() {

        // Pressing four times from the start runs the branches for 0, 1, 2 and 3 in turn. The
        // screen goes through bino_bg2, bino_bg3, bino_bg4 and back to the default binogggg
        // drawables, with count_bg back at 0.
        if (count_bg == 0) {

            bg = 1;
            count_bg += 1;

            bgView.setBackgroundResource(R.drawable.bino_bg2);
            // The icon follows the current flash value, so a lit torch keeps an "on" icon in the
            // new skin.
            flash_Btn.setBackgroundResource(flash ? R.drawable.bino_bg2flash_on : R.drawable.bino_bg2flash_off);
            capture_Btn.setBackgroundResource(R.drawable.bino_bg2_capture);
            zoomImg.setBackgroundResource(R.drawable.bino_bg2_zoom);


        } else if (count_bg == 1) {

            bg = 2;
            count_bg += 1;


            bgView.setBackgroundResource(R.drawable.bino_bg3bg);
            flash_Btn.setBackgroundResource(flash ? R.drawable.bino_bg3flash_on : R.drawable.bino_bg3flash_off);
            capture_Btn.setBackgroundResource(R.drawable.bino_bg3capture);
            zoomImg.setBackgroundResource(R.drawable.bino_bg3zoom);


        } else if (count_bg == 2) {

            bg = 3;
            count_bg += 1;


            bgView.setBackgroundResource(R.drawable.bino_bg4bg);
            flash_Btn.setBackgroundResource(flash ? R.drawable.bino_bg4flash_on : R.drawable.bino_bg4flash_off);
            capture_Btn.setBackgroundResource(R.drawable.bino_bg4capture);
            zoomImg.setBackgroundResource(R.drawable.bino_bg4zoom);

        } else if (count_bg == 3) {


            bg = 0;
            count_bg = 0;

            bgView.setBackgroundResource(R.drawable.binogggg);
            // The default skin uses the plain flash_on and flash_off drawables, matching those set
            // by Category_bino_flash_1.
            flash_Btn.setBackgroundResource(flash ? R.drawable.flash_on : R.drawable.flash_off);
            capture_Btn.setBackgroundResource(R.drawable.capture);
            zoomImg.setBackgroundResource(R.drawable.zoom);


        }
    }

    protected void Category_bino_flash_1() {

        // The four flash methods differ only in drawables. flash is shared across them, so
        // switching skin while the flash is on leaves the next press turning it off, as its
        // icon shows.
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

    protected void Category_bino_flash_2() {

        if (flash) {

            flash = false;


            flash_Btn.setBackgroundResource(R.drawable.bino_bg2flash_off);
            mPreview.Flashoff();

        } else {

            flash = true;


            flash_Btn.setBackgroundResource(R.drawable.bino_bg2flash_on);
            mPreview.Flashon();

        }

    }

    protected void Category_bino_flash_3() {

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

    protected void Category_bino_flash_4() {

        if (flash) {

            flash = false;


            flash_Btn.setBackgroundResource(R.drawable.bino_bg4flash_off);
            mPreview.Flashoff();

        } else {

            flash = true;


            flash_Btn.setBackgroundResource(R.drawable.bino_bg4flash_on);
            mPreview.Flashon();

        }

    }


    @Override
    public void onResume() {
        try {

            super.onResume();

            // A fresh preview is built on each resume, using camera index 0 and the FitToParent
            // layout mode, because onPause discards the old one.
            mPreview = new CameraPreview(this, 0, CameraPreview.LayoutMode.FitToParent);
            mCameraPreview.addView(mPreview);

            // Kept so the consent process receives an Activity alongside the context.
            activity = this;
            AdMobConsent();

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Decides whether to load an interstitial. An EEA user with consent already stored gets
     * LoadAd, and one without consent goes through the consent process first. Non-EEA users load
     * directly. All of this is inside the constant-false branch.
     */
    private void AdMobConsent() {

        FastSave.getInstance().getBoolean("REMOVE_ADS");
        // Ads are switched off in this build
        if (false && eu_consent_Class.isOnline(this)) {

            boolean EEA_USER = FastSave.getInstance().getBoolean("EEA_USER");
            if (EEA_USER) {

                boolean ADS_CONSENT_SET = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
                if (ADS_CONSENT_SET) {

                    LoadAd();

                } else {

                    eu_consent_Class.DoConsentProcess(BinoculerCameraActivity.this, activity);

                }

            } else

                LoadAd();

        }

    }


    private void LoadAd() {
        try {


            // Under the AdMob adapter, the "npa" extra set to "1" asks for non-personalised ads.
            // It is attached only when SHOW_NON_PERSONALIZE_ADS is stored as true.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            boolean show_non_personalise_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
            if (show_non_personalise_ads) {

                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

            } else {

                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstitial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // Closing the ad finishes the screen. This is how a back press that showed an ad
            // completes.
            admob_interstitial.setAdListener(new AdListener() {

                public void onAdFailedToLoad(int errorCode) {

                }

                public void onAdLoaded() {

                }

                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes straight through BackScreen, because the interstitial branch is switched off.
     */
    @Override
    public void onBackPressed() {

        FastSave.getInstance().getBoolean("REMOVE_ADS");
        // Ads are switched off in this build
        if (false) {

            ShowInterstitialAd();

        } else {

            BackScreen();

        }
    }

    /**
     * Shows the ad only when one exists and has loaded. In every other case it finishes
     * immediately, so the back press always ends up leaving the screen.
     */
    private void ShowInterstitialAd() {

        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {

        BinoculerCameraActivity.this.finish();
        // Zero animation resources suppress the exit transition that would otherwise follow
        // finish.
        overridePendingTransition(0, 0);
    }


}

/*
 * Shows the start screen, whose taps open the home, settings and folder screens, and, unless the
 * saved REMOVE_ADS flag is set, handles ads and daily reminders. onCreate wires the buttons and,
 * once a Firebase instance token arrives, stores it and schedules repeating alarms at 10:00 and
 * 18:00. Each onResume walks the saved consent and store flags to either load a native ad into the
 * native_ad_layout frame or hide both ad areas. The loaded ad is kept in a field so onPause and
 * onDestroy can destroy it, and the back button leads to an exit screen or an exit dialog
 * depending on ads and connectivity.
 */
package com.zenratia.extra.zoomingtool;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zenratia.extra.zoomingtool.firebase.EveningReceiver;
import com.zenratia.extra.zoomingtool.firebase.MorningReceiver;

import java.util.Calendar;

import rb.exit.nativelibrary.MyExitView;

public class StartActivity extends Activity {
    /**
     * Built fresh for each load and carries the npa extra only when non-personalised ads were
     * chosen.
     */
    AdRequest native_ad_request;
    /**
     * The ad currently shown. It is null before any load and after onPause destroys it, which lets
     * onDestroy skip a second destroy.
     */
    UnifiedNativeAd unified_native_ad;
    RelativeLayout rel_start, rel_mywork;
    ImageView img_setting;
    RelativeLayout rel_native_ad, rel_static_ad_layout;
    /**
     * Set in onCreate and passed as the activity argument to the consent process and the exit
     * dialog.
     */
    Activity start_activity=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception at any step of setup is caught and not rethrown, so views after the failing
        // step get no listeners.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_start);
            start_activity = StartActivity.this;
            MyExitView.init(StartActivity.this);
            // The token fetch and alarm scheduling run only while ads are on. With REMOVE_ADS set,
            // no reminders are scheduled from here.
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                String newToken = instanceIdResult.getToken();
                                Log.e("newToken", newToken);
                                // Both alarms are scheduled again on every successful fetch.
                                // Setting an alarm with an equal PendingIntent replaces the
                                // earlier alarm rather than adding a second one.
                                FastSave.getInstance().saveString("fire_base_token", newToken);
                                MorningTask();
                                EveningTask();
                            }
                        });
            }

            // Scales from full size down to 90% around the view's centre. With 600 ms, linear
            // timing and reverse repeat, one shrink-and-grow cycle takes 1.2 s and never stops.
            final Animation animationPulse = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            animationPulse.setDuration(600);
            animationPulse.setInterpolator(new LinearInterpolator());
            animationPulse.setRepeatCount(Animation.INFINITE);
            animationPulse.setRepeatMode(Animation.REVERSE);

            rel_start = findViewById(R.id.rel_start);
            rel_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(StartActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
            });

            img_setting = findViewById(R.id.img_setting);
            img_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The push animation plays on the tapped icon while the settings screen opens.
                    Animation animShake = AnimationUtils.loadAnimation(StartActivity.this, R.anim.viewpush);
                    v.startAnimation(animShake);
                    Intent intent = new Intent(StartActivity.this, SettingsActivity.class);
                    startActivity(intent);
                }
            });

            rel_mywork = findViewById(R.id.rel_mywork);
            rel_mywork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FolderScreen();
                }
            });

        } catch (Exception e) {
            e.toString();
        }
    }

    private void FolderScreen(){
        Intent intent=new Intent(StartActivity.this, FolderActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume already runs on the main thread, so runOnUiThread runs AdMobConsent at once
        // rather than posting it. Consent is checked again on every resume, so a new ad is
        // requested after onPause has cleared the old one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdMobConsent();
            }
        });
    }


    /**
     * Ads load only when REMOVE_ADS is false, the device is online and
     * GOOGLE_PLAY_STORE_USERS_ONLY is true, and for EEA users ADS_CONSENT_SET must also be true.
     * For example, an online EEA user without consent set gets the consent process and neither a
     * load nor a hide on this pass, while every other failing condition hides the ad areas.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
            if (eu_consent_Class.isOnline(StartActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER",false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false)) {
                            LoadUnifiedNativeAd();
                        }else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(StartActivity.this, start_activity);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false)) {
                        LoadUnifiedNativeAd();
                    }else {
                        Hide_Ad_Layout();
                    }
                }
            } else {
                Hide_Ad_Layout();
            }
        } else {
            Hide_Ad_Layout();
        }
    }

    /**
     * Both the native ad container and the static ad layout go GONE, so they take no space in the
     * layout.
     */
    private void Hide_Ad_Layout() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
        rel_static_ad_layout = findViewById(R.id.rel_staticad);
        rel_static_ad_layout.setVisibility(View.GONE);
    }


    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(StartActivity.this, eu_consent_Helper.ad_mob_native_ad_id);

        // OnUnifiedNativeAdLoadedListener implementation.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Runs for each loaded ad: a fresh view is inflated and filled, then replaces
                // whatever the frame held before.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // A failed load is only logged, and the ad areas keep their current visibility.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        })
                .build();
        Bundle extras = new Bundle();
        // npa=1 is the AdMob network extra that asks for non-personalised ads. It is attached only
        // when SHOW_NON_PERSONALIZE_ADS is set.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Registers each asset view with the ad view and fills text, icon, price, store, rating and
     * advertiser, hiding the optional ones the ad lacks. setNativeAd is called last, after all
     * assets are registered and filled.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        this.unified_native_ad = unifiedNativeAd;
        VideoController vc = unifiedNativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View icon = adView.findViewById(R.id.ad_app_icon);
        View headline = adView.findViewById(R.id.ad_headline);
        View body = adView.findViewById(R.id.ad_body);
        View starRating = adView.findViewById(R.id.ad_stars);
        View price = adView.findViewById(R.id.ad_price);
        View store = adView.findViewById(R.id.ad_store);
        View advertiser = adView.findViewById(R.id.ad_advertiser);
        View callToAction = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(icon);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setStarRatingView(starRating);
        adView.setPriceView(price);
        adView.setStoreView(store);
        adView.setAdvertiserView(advertiser);
        adView.setCallToActionView(callToAction);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        // The static image view is hidden, so the main image or video appears through the
        // MediaView.
        mainImageView.setVisibility(View.GONE);

        ((TextView) headline).setText(unifiedNativeAd.getHeadline());
        ((TextView) body).setText(unifiedNativeAd.getBody());
        ((Button) callToAction).setText(unifiedNativeAd.getCallToAction());

        if (unifiedNativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            ((ImageView) icon).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }


        // A missing price, store, rating or advertiser becomes INVISIBLE and keeps its layout
        // space, whereas a missing icon becomes GONE.
        if (unifiedNativeAd.getPrice() == null) {
            price.setVisibility(View.INVISIBLE);
        } else {
            price.setVisibility(View.VISIBLE);
            ((TextView) price).setText(unifiedNativeAd.getPrice());
        }

        if (unifiedNativeAd.getStore() == null) {
            store.setVisibility(View.INVISIBLE);
        } else {
            store.setVisibility(View.VISIBLE);
            ((TextView) store).setText(unifiedNativeAd.getStore());
        }

        if (unifiedNativeAd.getStarRating() == null) {
            starRating.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) starRating).setRating(unifiedNativeAd.getStarRating().floatValue());
            starRating.setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            advertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiser).setText(unifiedNativeAd.getAdvertiser());
            advertiser.setVisibility(View.VISIBLE);
        }

        // These settings run after the per-asset checks and override them. Body, store and price
        // end up GONE, and rating and advertiser end up VISIBLE, whatever the ad supplied.
        body.setVisibility(View.GONE);
        starRating.setVisibility(View.VISIBLE);
        advertiser.setVisibility(View.VISIBLE);
        store.setVisibility(View.GONE);
        price.setVisibility(View.GONE);

        adView.setNativeAd(unifiedNativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when onPause has already destroyed and cleared the ad.
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
            // The destroyed ad leaves the screen and is not destroyed again; a resume loads anew.
            ((FrameLayout) findViewById(R.id.native_ad_layout)).removeAllViews();
            unified_native_ad = null;
        }
    }

    @Override
    public void onBackPressed() {
        // With ads on and the device online, the exit screen gets the saved consent flags and the
        // native ad unit id. Offline or with ads removed, the plain exit dialog is shown instead.
        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!remove_ads) {
            if (eu_consent_Class.isOnline(StartActivity.this))
                MyExitView.OpenExitScreen(remove_ads,FastSave.getInstance().getBoolean("EEA_USER", false),FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false),FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false), eu_consent_Helper.ad_mob_native_ad_id);
            else
                eu_consent_Class.ExitDialog(StartActivity.this, start_activity);
        } else {
            eu_consent_Class.ExitDialog(StartActivity.this, start_activity);
        }
    }

    /**
     * Schedules a daily wake-up broadcast to MorningReceiver at 10:00 local time. If 10:00 has
     * already passed today, the first trigger moves to tomorrow: at 11:30 the first alarm fires at
     * 10:00 the next day, and at 09:00 it fires at 10:00 today.
     */
    public void MorningTask() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar currentcalendar = Calendar.getInstance();
        if (currentcalendar.after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }

        Intent alarmintent = new Intent(StartActivity.this, MorningReceiver.class);

        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes its extras. Request
        // code 10000 is shared with EveningTask, yet the two stay separate because their intents
        // target different receiver classes.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(StartActivity.this, 10000, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) StartActivity.this.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. The alarm then repeats every
        // day from the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Works like MorningTask but fires at 18:00 for EveningReceiver. At 20:00 the first alarm is
     * set for 18:00 the next day.
     */
    public void EveningTask() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar currentcalendar = Calendar.getInstance();
        if (currentcalendar.after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }

        Intent alarmintent = new Intent(StartActivity.this, EveningReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(StartActivity.this, 10000, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) StartActivity.this.getSystemService(Context.ALARM_SERVICE);
        // Uses the same RTC_WAKEUP daily repeat as the morning alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}

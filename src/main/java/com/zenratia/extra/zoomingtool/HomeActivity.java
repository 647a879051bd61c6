/*
 * Runs a home screen with four image buttons, each opening one camera screen (telescope,
 * binocular, microscope, magnifying) once TedPermission reports that storage and camera access are
 * granted. After a grant, the chosen target goes into action_name. Unless the REMOVE_ADS flag is
 * saved in FastSave, an AdMob interstitial comes first, and BackScreen opens the target when the
 * ad closes or when no ad can be shown. Every onResume reruns AdMobConsent, which reads saved
 * flags and the online state. It then either loads a Facebook native ad into ad_layout plus an
 * interstitial, starts the consent process, or hides the ad area. A back press follows the same
 * interstitial path with the action "back", which ends in finish().
 */
package com.zenratia.extra.zoomingtool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Activity {
    /**
     * Set to 0 by the binocular button and 1 by the magnifier button before permissions are asked,
     * even if they are then denied; the telescope and microscope buttons leave it unchanged.
     */
    public static int mag_bin;
    /**
     * Set to false by the telescope and magnifier buttons; nothing in this class ever sets it
     * true.
     */
    public static boolean IsFromFolder;
    /**
     * Reassigned to this in both onCreate and onResume, and handed to
     * eu_consent_Class.DoConsentProcess next to the context.
     */
    public Activity activity = null;

    /**
     * Target that BackScreen acts on: "telescope", "binocular", "microscope", "magnifying" or
     * "back". It stays null until a permission grant or a back press sets it.
     */
    String action_name;
    ImageView binocularBtn, telescopeBtn, microscopeBtn, magnifierBtn;
    Animation slideUp, slideDown, leftPull, rightPull;
    LinearLayout adChoicesContainer;
    AdChoicesView adChoicesView;
    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;

    /**
     * Replaced on each LoadFBNativeAd call; the listener callbacks compare their ad against this
     * field, so a result from an older request is dropped.
     */
    NativeAd nativeAd;
    /**
     * fb_ad_layout is the ad_layout container, and fb_adView is the fb_native_ad_unit view
     * inflated into it for FBInflateAd to fill.
     */
    LinearLayout fb_adView, fb_ad_layout;
    LayoutInflater fb_inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception anywhere in setup is caught and dropped, so no step after the failing one
        // runs.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_home);
            activity = this;

            slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            leftPull = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_out_left);
            rightPull = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide);

            // Pulse effect: each 600 ms pass shrinks the view to 90% around its centre, and
            // REVERSE with INFINITE repeat grows it back on the next pass, so one full cycle takes
            // 1200 ms.
            Animation anim = new ScaleAnimation(
                    1f, 0.9f, // Start and end values for the X axis scaling
                    1f, 0.9f, // Start and end values for the Y axis scaling
                    Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                    Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
            anim.setDuration(600);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);

            binocularBtn = findViewById(R.id.binoculer_btn);
            telescopeBtn = findViewById(R.id.telescope_btn);
            microscopeBtn = findViewById(R.id.micro_btn);
            magnifierBtn = findViewById(R.id.magni_btn);

            telescopeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The press animation plays at once, before the permission check, so it shows
                    // even if access is then denied.
                    view.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.viewpush));

                    IsFromFolder = false;

                    // Only the grant callback goes on; the grant path is also where action_name is
                    // set, so BackScreen never sees this button's target before permission is
                    // given.
                    TedPermission.with(HomeActivity.this)
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {

                                    // Must be set before ShowInterstitialAd, because BackScreen
                                    // reads it either right away or later from onAdClosed.
                                    action_name = "telescope";
                                    if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
                                        // This shows the interstitial loaded by the previous
                                        // LoadAd, if one is ready. LoadAd then fetches a fresh one
                                        // for the next tap, only where AdMobConsent found ads
                                        // allowed and loaded one. If none is loaded yet,
                                        // ShowInterstitialAd falls through to BackScreen and the
                                        // camera screen opens at once.
                                        ShowInterstitialAd();
                                        if (ad_mob_interstitial != null) {
                                            LoadAd();
                                        }
                                    }
                                    else {
                                        // With ads removed the camera screen opens directly, and
                                        // no interstitial is shown or requested.
                                        TelescopeScreen();
                                    }
                                }

                                // A denial leaves the user on the home screen with no message and
                                // nothing launched.
                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                }
                            })
                            .check();

                }
            });


            binocularBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.viewpush));

                    mag_bin = 0;

                    TedPermission.with(HomeActivity.this)
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {

                                    // Same flow as the telescope button: the interstitial path
                                    // first, or BinocularScreen directly when REMOVE_ADS is set.
                                    action_name = "binocular";
                                    if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
                                        ShowInterstitialAd();
                                        if (ad_mob_interstitial != null) {
                                            LoadAd();
                                        }
                                    }
                                    else {
                                        BinocularScreen();
                                    }
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                }
                            })
                            .check();

                }
            });

            microscopeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    view.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.viewpush));

                    // This button sets neither mag_bin nor IsFromFolder, so both keep whatever an
                    // earlier tap left.
                    TedPermission.with(HomeActivity.this)
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {

                                    // Same flow as the telescope button, ending in
                                    // MicroscopeScreen.
                                    action_name = "microscope";
                                    if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
                                        ShowInterstitialAd();
                                        if (ad_mob_interstitial != null) {
                                            LoadAd();
                                        }
                                    }
                                    else {
                                        MicroscopeScreen();
                                    }
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                }
                            })
                            .check();

                }
            });


            magnifierBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.viewpush));

                    mag_bin = 1;
                    IsFromFolder = false;

                    TedPermission.with(HomeActivity.this)
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {

                                    // Same flow as the telescope button, ending in
                                    // MagnifyingScreen.
                                    action_name = "magnifying";
                                    if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
                                        ShowInterstitialAd();
                                        if (ad_mob_interstitial != null) {
                                            LoadAd();
                                        }
                                    }
                                    else {
                                        MagnifyingScreen();
                                    }
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                }
                            })
                            .check();

                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            activity = this;
            // onResume already runs on the UI thread, so runOnUiThread executes AdMobConsent at
            // once instead of posting it. Running it on every resume rebuilds the native ad and
            // requests a new interstitial each time this screen returns.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent(); // AdMob Consent Call
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    // AdMob Consent
    private void AdMobConsent() {
        // Only a pass below that allows ads loads an interstitial again, so the taps reload none
        // for a user who may not get ads.
        ad_mob_interstitial = null;
        // Detect Remove Ads Purchase
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){

            // Offline devices get no ad requests at all; the ad area is hidden, and
            // ad_mob_interstitial stays null.
            if(eu_consent_Class.isOnline(this)){

                // European Economic Area (EEA) Check
                if(FastSave.getInstance().getBoolean("EEA_USER", false)){
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)){
                        // GOOGLE_PLAY_STORE_USERS_ONLY true is the only branch that loads either
                        // ad; false hides the ad area instead.
                        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){

                            LoadFBNativeAd();
                            LoadAd();

                        }
                        else {

                            Hide_Ad_Layout();

                        }
                    }
                    else {

                        eu_consent_Class.DoConsentProcess(this, activity);

                    }
                }
                else {
                    // Non-EEA users skip the consent check and go straight to the same
                    // GOOGLE_PLAY_STORE_USERS_ONLY test.
                    if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){

                        LoadFBNativeAd();
                        LoadAd();

                    }
                    else {

                        Hide_Ad_Layout();

                    }
                }

            }
            else {
                Hide_Ad_Layout();
            }

        }
        else {

            Hide_Ad_Layout();

        }
    }
    private void Hide_Ad_Layout(){
        // FB Layout
        fb_ad_layout = findViewById(R.id.ad_layout);
        // INVISIBLE keeps the container's space in the layout, unlike GONE, so the screen does not
        // shift.
        fb_ad_layout.setVisibility(View.INVISIBLE);
    }
    // Facebook Native Ad
    private void LoadFBNativeAd(){
        // FB Layout
        fb_ad_layout = findViewById(R.id.ad_layout);
        // The container starts hidden and emptied; it becomes visible only in onAdLoaded.
        fb_ad_layout.setVisibility(View.INVISIBLE);
        fb_ad_layout.removeAllViews();
        fb_inflater = getLayoutInflater();
        // Inflated with attachToRoot false and then added by hand, so fb_adView holds the unit's
        // own root rather than the container.
        fb_adView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_ad_unit, fb_ad_layout, false);
        fb_ad_layout.addView(fb_adView);
        // The placement id comes from eu_consent_Helper.fb_native_id.
        nativeAd = new NativeAd(this, eu_consent_Helper.fb_native_id);
        // Set a listener to get notified on changes or when the user interacts with the ad.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad's Media (Image or Video) Downloaded.
                if (nativeAd != ad) {
                    // Callbacks for an ad other than the current nativeAd are ignored.
                    return;
                }
                Log.e("Home:","Facebook Native Ad Media Download!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors are only logged; the container stays invisible.
                Log.e("Home:","Facebook Native Ad Error!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Home:","Facebook Native Ad Loaded!");
                // Visibility is set before the checks below, so the container is shown even when
                // this callback returns early.
                fb_ad_layout.setVisibility(View.VISIBLE);
                // Race condition, load() called again before last ad was displayed
                if (nativeAd == null || nativeAd != ad) {
                    // Returns when a newer LoadFBNativeAd call has replaced nativeAd since this
                    // request started.
                    return;
                }

                if (fb_adView == null) {
                    return;
                }

                // Unregister last ad
                nativeAd.unregisterView();

                // Add adChoices icon
                adChoicesContainer = findViewById(R.id.ad_choices_container);
                // The AdChoicesView is created once per activity instance and inserted at index 0;
                // later loads reuse it.
                if (adChoicesView == null && adChoicesContainer != null) {
                    adChoicesView = new AdChoicesView(HomeActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }

                // Hide the adChoices text & icon
                adChoicesContainer.setVisibility(View.GONE);

                // Inflate Native Ad into Container
                FBInflateAd(nativeAd, fb_adView, HomeActivity.this);

                // Returning false leaves the touch unconsumed, so the ad's own click handling
                // still runs.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {

                            int id = v.getId();

                        }
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("Home:","Facebook Native Ad Click!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("Home:","Facebook Native Ad Logging Impression!");
            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
    }


    /**
     * Static binder for any view that holds the native_ad_* ids, such as fb_native_ad_unit; a view
     * without them gives null lookups, and the first call on one throws. It fills the text fields
     * and hides the body. The call-to-action button, media and icon are registered for
     * interaction, and the components are tagged.
     */
    public static void FBInflateAd(NativeAd nativeAd, View adView, final Context context) {

        // create native tags
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        // Setting the Listener
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {
                // Inside the anonymous listener, the unqualified toString() is the listener's own,
                // so the log tag is that object's class name and hash.
                Log.e(toString(), "MediaViewEvent: Volume " + volume);
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: Play");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Log.e(toString(), "MediaViewEvent: Completed");
            }
        });

        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // With no call to action the button turns INVISIBLE, keeping its space.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        nativeAdMedia.setVisibility(View.VISIBLE);
        nativeAdSocialContext.setVisibility(View.VISIBLE);
        nativeAdTitle.setVisibility(View.VISIBLE);
        // The body text is set above but hidden with GONE, so it takes no space.
        nativeAdBody.setVisibility(View.GONE);
        nativeAdSponsoredLabel.setVisibility(View.VISIBLE);

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the call-to-action button goes in the clickable list passed to
        // registerViewForInteraction.
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        // Add tags
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

    }
    /* AdMobInterstitialAd Call Functions */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            // With SHOW_NON_PERSONALIZE_ADS saved, the request carries the extras bundle with npa
            // set to "1" for the AdMob adapter; otherwise it is a plain request.
            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)){
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            else{
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }
            // A new InterstitialAd replaces the field on each call, so ShowInterstitialAd always
            // checks the latest request.
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstitial_ad_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);

            // onAdClosed is the only callback that acts. It runs BackScreen, which opens whatever
            // action_name holds at close time. A failed load leaves isLoaded false.
            ad_mob_interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    /*Call When User Closed Full Screen Ad */
                    BackScreen();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } catch (Exception e) {
            // A failure here is printed and swallowed; the caller carries on as if the load was
            // started.
            e.printStackTrace();
        }

    }
    /**
     * Does exactly one thing: it shows a loaded ad, deferring BackScreen to onAdClosed, or it
     * calls BackScreen now. For example, with ad_mob_interstitial null, the target screen opens at
     * once.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With "back", BackScreen calls finish(), whether it is reached directly or after the
        // interstitial closes.
        action_name = "back";

        if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
            ShowInterstitialAd();
        }
        else {
            BackScreen();
        }
    }
    private void BackScreen() {
        // Matches case-insensitively; a value outside the five known actions does nothing.
        if (action_name.equalsIgnoreCase("back")) {
            finish();
        }
        else if (action_name.equalsIgnoreCase("telescope")) {
            TelescopeScreen();
        }
        else if (action_name.equalsIgnoreCase("binocular")) {
            BinocularScreen();
        }
        else if (action_name.equalsIgnoreCase("microscope")) {
            MicroscopeScreen();
        }
        else if (action_name.equalsIgnoreCase("magnifying")) {
            MagnifyingScreen();
        }
    }
    private void TelescopeScreen() {
        // Each launcher starts its camera activity without finishing this one, so leaving that
        // screen returns here.
        startActivity(new Intent(HomeActivity.this,TelescopeCameraActivity.class));
    }
    private void BinocularScreen() {
        startActivity(new Intent(HomeActivity.this,BinocularCameraActivity.class));
    }
    private void MicroscopeScreen() {
        startActivity(new Intent(HomeActivity.this,MicroScopeCameraActivity.class));
    }
    private void MagnifyingScreen() {
        startActivity(new Intent(HomeActivity.this,MagnifyingCameraActivity.class));
    }
}

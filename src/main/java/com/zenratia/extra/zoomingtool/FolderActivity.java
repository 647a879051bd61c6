/*
 * Shows the files saved in the app's folder under the public Pictures directory as a grid, newest
 * first, and opens a tapped one in a full-screen zoom dialog with share, delete and home buttons.
 * SetImageview scans the folder once per activity instance. It fills a path array and a list of
 * downsampled bitmaps in the same order, so a grid position is also an index into FilePathStrings,
 * which the dialog and its buttons read. Deleting a file restarts the activity so the scan runs
 * again. On each resume, FastSave flags decide whether a Facebook native banner and an AdMob
 * interstitial load or the ad area is hidden. A back press shows a loaded interstitial before
 * finishing, and closing that interstitial also finishes.
 */
package com.zenratia.extra.zoomingtool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public class FolderActivity extends Activity {

    /**
     * Absolute paths in newest-first order; every tap, share and delete looks up a grid position
     * here.
     */
    private String FilePathStrings[];
    private String FileNameStrings[];
    /**
     * One ImageItem per file, holding its downsampled bitmap, in the same order as
     * FilePathStrings; this is the list the grid adapter shows.
     */
    private ArrayList<ImageItem> fileNameList;

    MyWorkAdapter adapter;
    LinearLayout txt_nofav;
    private File[] listFile;
    GridView gvimage;
    /**
     * Image view of the most recently opened zoom dialog, reassigned on every zoomImage call.
     */
    TouchImageView imageview;

    /**
     * Press animation started on each dialog button when it is tapped.
     */
    Animation objAnimation;
    File destination, file;

    Activity activity = null;
    private RelativeLayout fb_ad_layout;
    NativeBannerAd fb_banner_ad_view;
    AdChoicesView mAdChoicesView;
    private RelativeLayout mAdChoicesContainer;
    private LinearLayout mAdView;
    /**
     * Set once the banner view has been placed in fb_ad_layout.
     */
    private boolean isAdViewAdded;
    LayoutInflater fb_inflater;
    /**
     * Stays null until LoadAd runs, which ShowInterstitialAd checks before using it.
     */
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception while building the layout or scanning the folder is caught and dropped, so
        // the activity stays open with whatever was set up before it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_folder);
            fileNameList = new ArrayList<ImageItem>();
            destination = null;
            FilePathStrings = null;
            listFile = null;
            fileNameList.clear();
            SetImageview();
        } catch (Exception e) {
            e.toString();
        }
    }

    private void SetImageview() {

        // Loaded once and reused by every button in both dialogs.
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        txt_nofav = findViewById(R.id.ll_nofav);
        gvimage = findViewById(R.id.gridviewimage);

        // The folder path is built only when external storage is mounted; otherwise a toast is
        // shown and destination stays null.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            // mkdirs creates the folder on first run, so the scan below finds an empty folder
            // instead of a missing one.
            destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Extra Zooming Zools");
            destination.mkdirs();
        }

        if (destination.isDirectory()) {
            // listFiles returns every entry in the folder, not only images, and each one becomes a
            // grid cell.
            listFile = destination.listFiles();
            // newest files first
            Arrays.sort(listFile, new Comparator<File>() {
                // Orders by modification time descending: a later file sorts first. Equal times
                // return 0, and Arrays.sort on objects is stable, so such pairs keep their listed
                // order.
                public int compare(File o1, File o2) {
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
            // Both arrays are sized and filled in the sorted order, so index i names the same file
            // in each.
            FilePathStrings = new String[listFile.length];
            FileNameStrings = new String[listFile.length];
            for (int i = 0; i < listFile.length; i++) {
                FilePathStrings[i] = listFile[i].getAbsolutePath();
                FileNameStrings[i] = listFile[i].getName();

            }
        }

        // An empty folder shows the ll_nofav layout; the grid below still gets an adapter, with no
        // items.
        if (listFile.length == 0) {
            SetTEXTNOFAV();
        }

        // Each bitmap is decoded downsampled, as for the zoom dialog, so a folder of full-size
        // photos fits in memory. A file BitmapFactory cannot read yields a null bitmap that is
        // still added, so the grid positions keep matching FilePathStrings.
        for (int i = 0; i < FilePathStrings.length; i++) {
            ImageItem imgItem = new ImageItem();
            imgItem.setbitmap(decodeFile(new File(FilePathStrings[i])));
            fileNameList.add(imgItem);
        }
        adapter = new MyWorkAdapter(FolderActivity.this, fileNameList);
        gvimage.setAdapter(adapter);

        // The tapped position works as an index into FilePathStrings because fileNameList was
        // built in the same order.
        gvimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                zoomImage(position);

            }
        });
    }

    /**
     * Decodes a downsampled copy for the grid and the zoom dialog. It returns null if the file is
     * missing or cannot be decoded, and the callers pass that null straight to the image view.
     */
    public Bitmap decodeFile(File f) {

        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first pass only fills outWidth and outHeight and
            // reads no pixels, so a large photo's size is known before memory is spent on it.
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            // The stream is closed and reopened below because the bounds pass has already consumed
            // it.
            in.close();

            final int REQUIRED_SIZE = 390;

            // largest power-of-two scale that keeps both sides at or above REQUIRED_SIZE
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            // Example: a 4000x3000 photo passes at scale 1 (2000 and 1500) and at scale 2 (1000
            // and 750). At scale 4 it gives 500 and 375, and 375 is below 390, so the loop stops
            // with scale 4 and decodes 1000x750. A side under 780 keeps scale at 1, which decodes
            // at full size.
            int scale = 1;
            while (true) {
                if (width_tmp / scale / 2 < REQUIRED_SIZE
                        || height_tmp / scale / 2 < REQUIRED_SIZE) {
                    break;
                }
                scale *= 2;
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize makes the decoder return an image scale times smaller on each side.
            o2.inSampleSize = scale;
            in = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.toString();
        }
        return null;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void zoomImage(final int position) {
        // Each tap builds a new dialog. The buttons capture position, so share and delete act on
        // the file that was tapped.
        final Dialog dialog = new Dialog(FolderActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background lets only the layout's own content show over the grid.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.image_zoomdialog);

        imageview = dialog.findViewById(R.id.imgaefinal);
        File imgFile = new File(FilePathStrings[position]);
        // The file is decoded again at the same reduced size rather than reusing the grid's
        // bitmap.
        Bitmap bitmap = decodeFile(imgFile);
        imageview.setImageBitmap(bitmap);

        imageview.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {

            @Override
            public void onMove() {
                imageview.getScrollPosition();
                imageview.getZoomedRect();
                imageview.getCurrentZoom();
                imageview.isZoomed();
            }
        });

        ImageView im_share = dialog.findViewById(R.id.share);
        im_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                try {
                    // Shares the file on disk by path, not the downsampled bitmap, with the type
                    // set to JPEG whatever the file holds; the chooser lets the user pick the
                    // receiving app.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(FilePathStrings[position])));
                    startActivity(Intent.createChooser(share, "Share image using"));
                } catch (Exception e) {
                    e.toString();
                }
            }
        });

        ImageView im_delete = dialog.findViewById(R.id.delete);
        im_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                // Nothing is removed on this tap; deletion waits for the confirmation dialog.
                showAlertDialog(position);
            }
        });

        ImageView im_home = dialog.findViewById(R.id.home);
        im_home.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                // Home closes both the dialog and this activity, returning to the screen that
                // opened it.
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
        // After show, the window is sized to fill the screen in both directions; FILL_PARENT is
        // the deprecated name for MATCH_PARENT, hence the suppressed warning.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
    }

    // delete confirmation
    private void showAlertDialog(final int position) {
        try {
            final Dialog localDialog = new Dialog(this);
            localDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            localDialog.setContentView(R.layout.dialog);

            TextView txtmsg = localDialog.findViewById(R.id.txtmsg);
            // The shared dialog layout supplies the message text and the yes and no buttons.
            txtmsg.setText("Do you want to delete image?");

            Button yesButton = localDialog.findViewById(R.id.btyess);
            yesButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.startAnimation(objAnimation);
                    localDialog.dismiss();
                    File file = new File(FilePathStrings[position]);
                    file.delete();
                    adapter.notifyDataSetChanged();
                    gvimage.setAdapter(adapter);
                    // Relaunching the same intent after finish creates a fresh activity whose
                    // onCreate rescans the folder, so the grid and FilePathStrings no longer hold
                    // the deleted file and positions line up again.
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });

            Button noButton = localDialog.findViewById(R.id.btnoo);
            noButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.startAnimation(objAnimation);
                    // No only closes the confirmation and leaves the zoom dialog open.
                    localDialog.dismiss();
                }
            });
            localDialog.show();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Compresses the bitmap to JPEG at full quality into an in-memory buffer, then inserts it into
     * the MediaStore image collection titled "Title" and parses the returned path string into a
     * Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public void SetTEXTNOFAV() {
        // Shows the empty-folder layout; nothing in this class hides it again.
        txt_nofav.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored for the ad code, which passes it to the consent process and to AdChoicesView.
        activity = this;
        // onResume already runs on the main thread, so runOnUiThread runs AdMobConsent at once;
        // this repeats on every resume, requesting fresh ads each time they are allowed.
        runOnUiThread(new Runnable() {
            public void run() {
                AdMobConsent();
            }
        });
    }

    private void AdMobConsent() {
        // Ads load only if REMOVE_ADS is false, the device is online, the user is outside the EEA
        // or has consent recorded, and GOOGLE_PLAY_STORE_USERS_ONLY is true. Other branches hide
        // the ad layout, except an EEA user without recorded consent: there DoConsentProcess runs
        // and the layout is left as it is.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            boolean is_online = eu_consent_Class.isOnline(this);
            if (is_online) {
                boolean eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (eea_user) {
                    boolean ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (ads_consent_set) {
                        boolean show_only_playstore = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                        if (show_only_playstore) {
                            LoadFBNativeBannerAd();
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(this, activity);
                    }
                } else {
                    boolean show_only_playstore = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                    if (show_only_playstore) {
                        LoadFBNativeBannerAd();
                        LoadAd();
                    } else {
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

    private void Hide_Ad_Layout() {
        // INVISIBLE hides the ad area but, unlike GONE, keeps its space in the layout.
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.INVISIBLE);
    }

    private void LoadFBNativeBannerAd() {
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.VISIBLE);
        fb_inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, so fb_ad_layout shows nothing new until onAdLoaded adds this
        // view.
        mAdView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_banner_ad_unit, fb_ad_layout, false);
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);

        // Each call replaces fb_banner_ad_view, so a callback from an earlier request fails the
        // check in onAdLoaded.
        fb_banner_ad_view = new NativeBannerAd(this, eu_consent_Helper.fb_native_banner_id);
        fb_banner_ad_view.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores a load for any ad object other than the current one.
                if (fb_banner_ad_view == null || fb_banner_ad_view != ad) {
                    return;
                }

                // The flag keeps mAdView from being added twice. Each resume inflates a new
                // mAdView, which replaces the one shown.
                if (!isAdViewAdded || mAdView.getParent() == null) {

                    isAdViewAdded = true;
                    fb_ad_layout.removeAllViews();
                    fb_ad_layout.addView(mAdView);
                }

                // Drops any earlier registration before NativeBannerInflateAd registers this ad's
                // views.
                fb_banner_ad_view.unregisterView();

                // Add the AdChoices icon
                if (mAdChoicesView == null) {
                    // Created only once per activity instance, with the activity as its context.
                    mAdChoicesView = new AdChoicesView(activity, fb_banner_ad_view, true);
                    mAdChoicesContainer.addView(mAdChoicesView, 0);
                }

                // The container is hidden straight after, so the AdChoices icon takes no space in
                // the banner.
                mAdChoicesContainer.setVisibility(View.GONE);
                NativeBannerInflateAd(fb_banner_ad_view, mAdView, activity);
                fb_banner_ad_view.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.getId();
                        }
                        // Returning false leaves the touch unconsumed, so the ad's own click
                        // handling still receives it.
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fb_banner_ad_view.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private void NativeBannerInflateAd(NativeBannerAd nativeBannerAd, View adView, Context context) {
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredDesc = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's slot in the row when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredDesc.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the call-to-action button is registered as clickable; the icon view is passed
        // separately to show the ad's icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // An "npa" value of "1" asks AdMob for non-personalised ads; the bundle is attached
            // only when SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            // Every resume that loads ads replaces the previous interstitial with a new one.
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstitial_ad_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the interstitial finishes the activity, completing the back press
                    // that showed it.
                    BackScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With ads allowed, back shows the interstitial first; with REMOVE_ADS set, the activity
        // closes at once.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        // Closes directly when no interstitial was created, as when ads were hidden, or when it
        // has not finished loading.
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

    private void BackScreen() {
        finish();
        // Passing 0 for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
    }
}

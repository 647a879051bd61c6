// Stand-in for the rb.exit.nativelibrary exit-screen library: instead of showing an exit screen with an ad, it just closes the screen it was set up with.
package rb.exit.nativelibrary;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class MyExitView {

    // Held weakly, so a finished activity is not kept in memory by this static field.
    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    private MyExitView() {
    }

    public static void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** The flags and ad unit id would set up the exit screen's ad; without one they are not used. */
    public static void OpenExitScreen(boolean removeAds, boolean eeaUser, boolean adsConsentSet,
                                      boolean showNonPersonalizedAds, String nativeAdUnitId) {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }
}

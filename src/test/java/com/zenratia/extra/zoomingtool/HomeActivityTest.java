/*
 * Checks the home screen's four tool buttons and how they depend on the camera and storage
 * permissions. BUTTONS and SCREENS are parallel arrays: the button at index i must open the screen
 * at index i. With the permissions granted a tap starts the camera screen directly; without them a
 * tap starts TedPermissionActivity, which answerTelescopeTap builds and answers by hand to act out
 * the user's reply.
 */
package com.zenratia.extra.zoomingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.appizona.yehiahd.fastsave.FastSave;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The three permissions a tap must request; answerTelescopeTap compares them as sets, so their
     * order is free.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] BUTTONS = {R.id.telescope_btn, R.id.binoculer_btn, R.id.micro_btn, R.id.magni_btn};
    private static final Class<?>[] SCREENS = {TelescopeCameraActivity.class, BinocularCameraActivity.class,
            MicroScopeCameraActivity.class, MagnifyingCameraActivity.class};

    /**
     * Permissions granted or denied through this application's shadow apply to every activity
     * built in the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withPermissionsEachButtonOpensItsCameraScreen() {
        // Granted before the activity is built, so each tap opens its screen without asking.
        shadowOf(app).grantPermissions(PERMISSIONS);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        for (int i = 0; i < BUTTONS.length; i++) {
            activity.findViewById(BUTTONS[i]).performClick();
            assertEquals(SCREENS[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull("no ads are allowed here, so no tap loads an interstitial", activity.ad_mob_interstitial);

        // With REMOVE_ADS stored, a tap still opens its screen straight away.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        activity.findViewById(R.id.micro_btn).performClick();
        assertEquals(MicroScopeCameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPermissionsATapAsksAndOnlyAllowingOpensTheTool() {
        // Denied before the build, so a tap starts the permission screen instead of a tool.
        shadowOf(app).denyPermissions(PERMISSIONS);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // A denial starts nothing; the next tap asks again, and after a grant the telescope screen
        // opens.
        answerTelescopeTap(activity, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());

        answerTelescopeTap(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(TelescopeCameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps Telescope, checks that the screen it opens asks for the three permissions, and answers. */
    private void answerTelescopeTap(HomeActivity home, int answer) {
        home.findViewById(R.id.telescope_btn).performClick();
        // The intent HomeActivity started is replayed into a real TedPermissionActivity, which
        // then makes the permission request itself.
        TedPermissionActivity ask = Robolectric.buildActivity(TedPermissionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertEquals(new HashSet<>(Arrays.asList(PERMISSIONS)), new HashSet<>(Arrays.asList(request.requestedPermissions)));
        shadowOf(ask).clearNextStartedActivities(); // the system's permission dialog

        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(PERMISSIONS); // what the system records when the user allows
        }
        // Every requested permission gets the same answer, indexed like requestedPermissions, so
        // results line up with the request.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}

package com.zenratia.extra.zoomingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] BUTTONS = {R.id.telescope_btn, R.id.binoculer_btn, R.id.micro_btn, R.id.magni_btn};
    private static final Class<?>[] SCREENS = {TelescopeCameraActivity.class, BinocularCameraActivity.class,
            MicroScopeCameraActivity.class, MagnifyingCameraActivity.class};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withPermissionsEachButtonOpensItsCameraScreen() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        for (int i = 0; i < BUTTONS.length; i++) {
            activity.findViewById(BUTTONS[i]).performClick();
            assertEquals(SCREENS[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        activity.findViewById(R.id.micro_btn).performClick();
        assertEquals(MicroScopeCameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPermissionsNoButtonOpensAnything() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        for (int button : BUTTONS) {
            activity.findViewById(button).performClick();
            // At most the system's permission request starts (no component); no camera screen.
            Intent started;
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                assertNull(started.getComponent());
            }
        }
    }
}

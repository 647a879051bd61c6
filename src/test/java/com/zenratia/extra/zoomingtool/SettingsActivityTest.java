/*
 * Checks the ad-consent dialog, both from the settings row and when HomeActivity opens for an EEA
 * user. Stored choices are read straight from the fast_save SharedPreferences file, the same store
 * the FastSave calls in these tests write. consentDialog fails the test unless the newest dialog
 * is showing the consent text, and only then returns it for a button click.
 */
package com.zenratia.extra.zoomingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read directly, so the test sees exactly which keys the dialog buttons stored.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("fast_save", Context.MODE_PRIVATE);

    private Dialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.consent_message),
                ((TextView) dialog.findViewById(R.id.txtmsg)).getText().toString());
        return dialog;
    }

    @Test
    public void consentRowStoresNoAsNonPersonalisedAndYesAsPersonalised() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        activity.findViewById(R.id.txt_consent).performClick();
        Dialog dialog = consentDialog();
        // No records that a choice was made and turns on non-personalised ads.
        dialog.findViewById(R.id.btnoo).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("ADS_CONSENT_SET", false));
        assertTrue(prefs.getBoolean("SHOW_NON_PERSONALIZE_ADS", false));

        activity.findViewById(R.id.txt_consent).performClick();
        dialog = consentDialog();
        // Yes keeps the choice flag and clears the non-personalised flag.
        dialog.findViewById(R.id.btyess).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("ADS_CONSENT_SET", false));
        // The default true makes this fail if the key was removed instead of being set to false.
        assertFalse(prefs.getBoolean("SHOW_NON_PERSONALIZE_ADS", true));
    }

    @Test
    public void eeaUserWithoutChoiceIsAskedOnResumeUntilAnswered() {
        // Stored before the build, so HomeActivity asks on its first start.
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

        consentDialog().findViewById(R.id.btyess).performClick();
        assertTrue(prefs.getBoolean("ADS_CONSENT_SET", false));
        // Once answered, a pause and resume shows no second dialog: the shown count stays at one.
        home.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}

/*
 * Covers the launcher screen: its three navigation targets, the push token and the two daily
 * reminder alarms it sets, back-press handling that depends on connectivity, and how the
 * REMOVE_ADS, GOOGLE_PLAY_STORE_USERS_ONLY, EEA_USER and ADS_CONSENT_SET flags stored through
 * FastSave decide whether the ad areas show. Alarm checks compute the expected trigger time with
 * nextAt, call the matching receiver by hand and inspect the notification it posts, whose tap must
 * lead back to this screen. Offline is simulated by clearing the shadow's active network; the
 * other tests run online.
 */
package com.zenratia.extra.zoomingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.zenratia.extra.zoomingtool.firebase.EveningReceiver;
import com.zenratia.extra.zoomingtool.firebase.MorningReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startMyWorkAndSettingsOpenTheirScreens() {
        // Started as the launcher starts the app: through the manifest's MAIN/LAUNCHER activity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenratia.extra.zoomingtool");
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();

        activity.findViewById(R.id.rel_start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rel_mywork).performClick();
        assertEquals(FolderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.img_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Without GOOGLE_PLAY_STORE_USERS_ONLY the banner area stays hidden even online;
        // goingOfflineHidesAdAreasOnResume shows it visible once that flag is set.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Opened fresh on each call, so reads see what the activity has stored by then.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("fast_save", Context.MODE_PRIVATE);
    }

    /**
     * Every alarm the activity gave to AlarmManager, with its trigger time, repeat interval and
     * PendingIntent.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * The next hour:00:00.000 strictly after now, moved to tomorrow when today's has passed; at
     * 09:30 nextAt(10) is 10:00 today, at 18:00 sharp nextAt(18) is 18:00 tomorrow.
     */
    private static long nextAt(int hour) {
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Uses not-after rather than before, so a time equal to now still moves to the next day.
        if (!at.after(now)) {
            at.add(Calendar.DATE, 1);
        }
        return at.getTimeInMillis();
    }

    /**
     * Both the banner area and the static ad area must be hidden.
     */
    private static void assertAdAreasGone(StartActivity activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rel_staticad).getVisibility());
    }

    @Test
    public void startStoresTokenAndDailyRemindersPostNotificationsOpeningTheApp() {
        // With no ad flags stored, starting the screen must store a non-empty token and schedule
        // the reminders.
        Robolectric.buildActivity(StartActivity.class).setup();

        String token = prefs().getString("fire_base_token", null);
        assertNotNull(token);
        assertFalse(token.isEmpty());

        List<ScheduledAlarm> alarms = alarms();
        // Exactly two alarms; index 0 is morning at 10:00 and index 1 evening at 18:00 in the
        // parallel arrays below.
        assertEquals(2, alarms.size());
        int[] hours = {10, 18};
        BroadcastReceiver[] receivers = {new MorningReceiver(), new EveningReceiver()};
        int[] texts = {R.string.morning_notification, R.string.evening_notification};
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 2; i++) {
            ScheduledAlarm alarm = null;
            // Alarms are matched by trigger time, so their order in the list does not matter.
            for (ScheduledAlarm a : alarms) {
                if (a.getTriggerAtMs() == nextAt(hours[i])) alarm = a;
            }
            assertNotNull("no alarm at " + hours[i] + ":00", alarm);
            // Each alarm repeats once a day.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(receivers[i].getClass().getName(), fired.getComponent().getClassName());

            // The receiver is called directly with the intent its alarm would send; notifications
            // pile up, so after step i there are i+1 and the newest is at index i.
            receivers[i].onReceive(context, fired);
            List<Notification> posted = shadowOf(nm).getAllNotifications();
            assertEquals(i + 1, posted.size());
            Notification n = posted.get(i);
            assertEquals(context.getString(texts[i]), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            // The notification's tap must start StartActivity as an activity, not send a
            // broadcast.
            assertTrue(shadowOf(n.contentIntent).isActivityIntent());
            assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        }
    }

    @Test
    public void backWhileOfflineAsksBeforeExiting() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared before the build, so the screen sees no network when back is pressed.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.exit_message),
                ((TextView) dialog.findViewById(R.id.txtmsg)).getText().toString());
        // No closes the dialog and keeps the screen; yes on a second back press closes it and
        // finishes the screen.
        dialog.findViewById(R.id.btnoo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btyess).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileOnlineHandsOverToExitScreen() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Online, back shows no dialog and the screen finishes at once.
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removedAdsHideAdAreasAndSkipTokenAndReminders() {
        // The Play-Store flag alone shows the banner area online, so with REMOVE_ADS added both
        // areas hide, no token is stored and no alarm is set.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertAdAreasGone(activity);
        assertFalse(prefs().contains("fire_base_token"));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void goingOfflineHidesAdAreasOnResume() {
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // Online with the Play-Store flag the banner area shows; after going offline a pause and
        // resume hides both areas.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ad_layout).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertAdAreasGone(controller.get());
    }

    @Test
    public void eeaUserIsAskedForConsentUntilRecorded() {
        // With consent already recorded, no consent dialog appears and the ad areas stay hidden.
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        assertAdAreasGone(Robolectric.buildActivity(StartActivity.class).setup().get());
        assertNull(ShadowDialog.getLatestDialog());

        // Clearing the flag makes the next start show the consent dialog.
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", false);
        Robolectric.buildActivity(StartActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.consent_message),
                ((TextView) dialog.findViewById(R.id.txtmsg)).getText().toString());
    }
}

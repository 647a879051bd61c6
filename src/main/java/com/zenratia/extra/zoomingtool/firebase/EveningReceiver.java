package com.zenratia.extra.zoomingtool.firebase;

import com.zenratia.extra.zoomingtool.R;

/**
 * Fired by the daily 18:00 alarm that StartActivity.EveningTask sets: posts the evening reminder.
 */
public class EveningReceiver extends MorningReceiver {

    @Override
    protected int getMessage() {
        // This id is also the notification id and request code, so evening never replaces morning.
        return R.string.evening_notification;
    }
}

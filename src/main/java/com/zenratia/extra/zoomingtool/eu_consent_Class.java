/*
 * Static helpers that need no instance: a connectivity query, and two dialogs built from the same
 * layout with Yes (btyess) and No (btnoo) buttons. The consent dialog writes its answer through
 * FastSave, so FastSave must already be initialised, which MyApplication does at start. The exit
 * dialog finishes the given activity on Yes.
 */
package com.zenratia.extra.zoomingtool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Network check, the ad-consent dialog and the exit dialog shared by the screens.
 */
public class eu_consent_Class {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, and the method returns false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Asks for personalised (Yes) or non-personalised (No) ads and stores the answer under the
     * keys that the screens read.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        // Closing the dialog without pressing either button saves nothing, so an earlier answer
        // stays.
        final Dialog dialog = MessageDialog(activity, R.string.consent_message);
        dialog.findViewById(R.id.btyess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveConsent(false);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnoo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveConsent(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Both keys are rewritten on every answer: ADS_CONSENT_SET marks that a choice was made, and a
     * later answer overwrites the earlier choice.
     */
    private static void SaveConsent(boolean non_personalized) {
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", non_personalized);
    }

    public static void ExitDialog(Context context, final Activity activity) {
        final Dialog dialog = MessageDialog(activity, R.string.exit_message);
        dialog.findViewById(R.id.btyess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finish so the dialog window is not left attached to an activity
                // that is going away.
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.findViewById(R.id.btnoo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the dialog unshown, so callers can wire both buttons before calling show.
     */
    private static Dialog MessageDialog(Activity activity, int message) {
        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        ((TextView) dialog.findViewById(R.id.txtmsg)).setText(message);
        return dialog;
    }
}

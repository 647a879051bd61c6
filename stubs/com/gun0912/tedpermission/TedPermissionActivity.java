// Stand-in for TedPermission's own request screen (com.gun0912.tedpermission): a see-through Activity that asks the system for the missing permissions and reports the user's answer.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 2000;

    /** The listener of the check that opened this screen; it waits for the user's answer. */
    static PermissionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    /** Reports what is still missing once the user has answered (or dismissed) the request. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        PermissionListener answered = listener;
        listener = null;
        finish();
        if (denied.isEmpty()) {
            answered.onPermissionGranted();
        } else {
            answered.onPermissionDenied(denied);
        }
    }
}

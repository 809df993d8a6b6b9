/*
 * Shows a disclaimer dialog once per app version and remembers the acceptance in the default
 * shared preferences. The key is a fixed prefix plus the version code. Accepting stores the flag
 * through EulaAcceptListener, and rejecting finishes the activity through EulaRejectListener.
 */
package com.samsung.mno.team1.dicomite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.samsung.mno.team1.dicomreader.R;

public class EulaChecker {

    Activity activity;
    private String eulaKeyPrefix = "dicomite_eula_";

    public EulaChecker(Activity parent) {

        activity = parent;
    }

    private PackageInfo readPackageInfo() {

        PackageInfo packageInfo = null;
        try {

            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return packageInfo;
    }

    public void showEulaIfNeeded() {
        PackageInfo versionInfo = readPackageInfo();
        // Example: version code 7 gives the key dicomite_eula_7, so a new version code shows the
        // dialog again even after an earlier acceptance.
        String eulaKey = eulaKeyPrefix + versionInfo.versionCode;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean hasBeenShown = sharedPreferences.getBoolean(eulaKey, false);
        if (hasBeenShown == false) {

            // The dialog is not cancelable, so back or an outside tap cannot dismiss it; only the
            // accept and reject buttons close it.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(R.string.disclaimer)
                    .setMessage(R.string.dicomite_eula)
                    .setCancelable(false)
                    .setPositiveButton(R.string.accept, new EulaAcceptListener(this, sharedPreferences, eulaKey))
                    .setNegativeButton(R.string.reject, new EulaRejectListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();

        } else {

            // Once the text has been accepted, it is shown briefly as a toast instead.
            Toast.makeText(activity, R.string.dicomite_eula, Toast.LENGTH_LONG).show();
        }
    }
}

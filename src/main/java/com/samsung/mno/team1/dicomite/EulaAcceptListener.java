/*
 * Records that the user accepted the licence text for the current version, then closes the dialog.
 */
package com.samsung.mno.team1.dicomite;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class EulaAcceptListener implements DialogInterface.OnClickListener {

    final EulaChecker eula;
    final SharedPreferences preferences;
    final String eulaKey;

    EulaAcceptListener(EulaChecker eula, SharedPreferences prefs, String key) {

        this.eula = eula;
        this.preferences = prefs;
        this.eulaKey = key;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(eulaKey, true);
        // commit writes synchronously, so the flag is stored before the dialog closes and the next
        // check skips the dialog.
        editor.commit();
        dialogInterface.dismiss();
    }
}

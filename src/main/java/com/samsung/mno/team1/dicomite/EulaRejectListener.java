/*
 * Rejecting the licence text finishes the activity that owns the checker, and no acceptance is
 * stored.
 */
package com.samsung.mno.team1.dicomite;

import android.content.DialogInterface;

class EulaRejectListener implements DialogInterface.OnClickListener {

    final EulaChecker eula;

    EulaRejectListener(EulaChecker eula) {

        this.eula = eula;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        eula.activity.finish();
    }
}

/*
 * Receives the result of the session start that CastManager requests, writing into its
 * package-private fields: the session object into presentationService and the started flag into
 * sessionStarted.
 */
package com.samsung.mno.team1.dicomite.chromecast;

import android.widget.Toast;

import com.google.android.gms.cast.f;
import com.google.android.gms.common.api.Status;
import com.samsung.mno.team1.dicomite.DicomiteApplication;
import com.samsung.mno.team1.dicomreader.R;

class CastSessionCallback implements f.a_2 {

    final CastManager manager;

    CastSessionCallback(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(f castSession) {
        // Store the session
        this.manager.presentationService = (PresentationService) castSession;
    }

    @Override
    public void b(f castSession) {
        this.manager.sessionStarted = true;
    }

    @Override
    public void a(Status status) {
        // A failure clears the flag but leaves any stored presentationService in place.
        this.manager.sessionStarted = false;
        String message = DicomiteApplication.getContext().getString(R.string.play_services_error,
                status.f());
        Toast.makeText(DicomiteApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}

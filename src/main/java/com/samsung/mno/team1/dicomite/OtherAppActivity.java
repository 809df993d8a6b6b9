/*
 * Opens the system picker for any openable file on the first resume and finishes on the next one.
 * A picked URI is passed to ViewerActivity as a one-element array under "FILE_NAME"; a cancelled
 * pick just finishes.
 */
package com.samsung.mno.team1.dicomite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class OtherAppActivity extends Activity {

    private boolean pickerLaunched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickerLaunched = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from the picker delivers onActivityResult before onResume, so the viewer
        // starts first and this activity then finishes.
        if (pickerLaunched) {
            finish();
        } else {
            pickerLaunched = true;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, 42);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == 42 && resultCode == Activity.RESULT_OK && resultData != null) {
            Uri uri = resultData.getData();
            Intent intent = new Intent(getBaseContext(), ViewerActivity.class);
            intent.putExtra("FILE_NAME", new String[] { uri.toString() });
            startActivity(intent);
        }
    }
}

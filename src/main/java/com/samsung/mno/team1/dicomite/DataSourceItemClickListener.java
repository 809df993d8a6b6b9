/*
 * Opens the data source the user taps in the activity's list by starting the intent that source
 * creates. A storage source needs read access to external storage first, and when that access is
 * missing the tap only asks for it.
 */
package com.samsung.mno.team1.dicomite;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.samsung.mno.team1.dicomite.b.DataSource;

class DataSourceItemClickListener implements AdapterView.OnItemClickListener {

    final DataSourceActivity activity;

    DataSourceItemClickListener(DataSourceActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        DataSource dataSource = (DataSource) activity.adapter.getItem(position);

        if (dataSource.isStorage()) {

            // Permissions are granted at install below API 23, so the runtime check is made only
            // on newer releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity.getBaseContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {

                // The tapped source is kept on the activity, since this tap does not open it; 42
                // is the request code passed with the permission request.
                activity.pendingSource = dataSource;
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 42);

            } else {

                Intent browser = dataSource.createIntent();
                activity.startActivity(browser);
            }
        } else {

            Intent browser = dataSource.createIntent();
            activity.startActivity(browser);
        }
    }
}

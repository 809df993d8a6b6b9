/*
 * Home screen listing the places images can be opened from. onCreate shows the EULA when needed,
 * attaches the source adapter and click listener, and prepares a filter for media mount and eject
 * broadcasts. Each onResume rebuilds the source list, registers the media receiver and starts cast
 * discovery. onPause unregisters the receiver, and onDestroy stops discovery and any cast session.
 * The listed sources are whatever DataSource.getRegistry() holds after the source objects have
 * been constructed.
 */
package com.samsung.mno.team1.dicomite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.view.Menu;
import android.widget.ListView;

import com.samsung.mno.team1.dicomite.chromecast.CastManager;
import com.samsung.mno.team1.dicomite.b.DataSource;
import com.samsung.mno.team1.dicomite.b.DataSourceAdapter;
import com.samsung.mno.team1.dicomite.b.InternalStorageSource;
import com.samsung.mno.team1.dicomite.b.OtherAppSource;
import com.samsung.mno.team1.dicomite.b.RecentsSource;
import com.samsung.mno.team1.dicomite.b.SampleImagesSource;
import com.samsung.mno.team1.dicomite.b.SecondaryStorageSource;
import com.samsung.mno.team1.dicomite.b.UsbDriveASource;
import com.samsung.mno.team1.dicomite.b.UsbStorageSource;
import com.samsung.mno.team1.dicomreader.R;

public class DataSourceActivity extends AppCompatActivity
{
    /**
     * Package-private and also used by MediaReceiver to notify the list after a refresh.
     */
    DataSourceAdapter adapter;
    DataSource pendingSource;
    private IntentFilter intentFilter;
    private MediaReceiver mediaReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        new EulaChecker(this).showEulaIfNeeded();
        adapter = new DataSourceAdapter(this, R.layout.file_list_item);

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DataSourceItemClickListener(this));

        mediaReceiver = new MediaReceiver();
        intentFilter =  new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media mount and eject broadcasts carry a file: URI, and a filter without this data
        // scheme would not match them.
        intentFilter.addDataScheme("file");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume so sources that appeared or vanished while paused
        // are shown.
        refreshSources();
        registerReceiver(mediaReceiver, intentFilter);
        CastManager.getInstance().startDiscovery();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registering in onResume and unregistering in onPause keeps the receiver active only
        // while the screen is in the foreground, and the two calls must stay paired.
        unregisterReceiver(mediaReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Discovery is started on every resume but stopped only here, and the cast session is
        // ended here too.
        CastManager.getInstance().stopDiscovery();
        CastManager.getInstance().stopSession();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getMenuInflater().inflate(R.menu.main, menu);
            MediaRouteActionProvider provider = (MediaRouteActionProvider)
                    MenuItemCompat.getActionProvider(
                            menu.findItem(R.id.media_route_menu_item));
            provider.setRouteSelector(
                    CastManager.getInstance().getRouteSelector());
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // pendingSource must be set before the permission request is made, because it is used
            // here to start the chosen source.
            case 42: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    startActivity(pendingSource.createIntent());
                }
            }
        }
    }

    public class MediaReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An eject waits 2000 ms on the receiving thread before refreshing; a mount refreshes
            // at once.
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_MEDIA_EJECT)) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            refreshSources();
            // The adapter is notified after the refresh replaces its contents.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both the adapter and the registry are cleared first, so each call rebuilds the list instead
     * of adding to it; the adapter is filled only from the registry after all sources are
     * constructed.
     */
    private void refreshSources() {
        adapter.clear();
        DataSource.clearRegistry();
        new SampleImagesSource(this);
        new InternalStorageSource(this);
        new SecondaryStorageSource(this);
        new UsbDriveASource(this);
        new UsbStorageSource(this);
        new RecentsSource(this);
        new OtherAppSource(this);

        adapter.addAll(DataSource.getRegistry());
    }
}

/*
 * Handles a tap in the file browser. A folder is loaded into the same list, while a DICOM entry is
 * saved to recents and opened in the viewer with all of its file paths.
 */
package com.samsung.mno.team1.dicomite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.samsung.mno.team1.dicomreader.R;

class FileBrowserItemClickListener implements AdapterView.OnItemClickListener {

    final FileBrowserActivity activity;

    FileBrowserItemClickListener(FileBrowserActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // The loading dialog is shown for both folders and files, and it cannot be cancelled while
        // it is up.
        if (activity.progressDialog != null) {
            activity.progressDialog.setMessage(activity.getString(R.string.loading));
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
        }

        FileEntry entry = (FileEntry) activity.fileAdapter.getItem(position);
        if (entry.isFolder()) {


            // The list is disabled so no further taps arrive while the folder is scanned in the
            // background.
            activity.listView.setEnabled(false);
            activity.fileAdapter.loadDirectory(entry.getPath(0));
            activity.listView.setSelectionAfterHeaderView();
            activity.updateTitle();

        } else {

            activity.recentStore.saveRecent(entry);
            Intent viewerIntent = new Intent(activity.getBaseContext(), ViewerActivity.class);
            // The viewer gets every path of the series, already sorted by the adapter.
            viewerIntent.putExtra("FILE_NAME", entry.getPaths());
            activity.startActivity(viewerIntent);
        }
    }
}

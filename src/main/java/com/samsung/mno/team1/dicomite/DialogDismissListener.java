package com.samsung.mno.team1.dicomite;

/**
 * Re-enables the list and dismisses the loading dialog once the list is ready.
 */
class DialogDismissListener implements FileListAdapter.OnListReadyListener {
    /**
     * The activity whose list and dialog are used; both must be set before the list becomes
     * ready.
     */
    final FileBrowserActivity activity;

    DialogDismissListener(FileBrowserActivity act) {
        activity = act;
    }


    @Override
    public void onListReady() {
        activity.listView.setEnabled(true);
        activity.progressDialog.dismiss();
    }

}

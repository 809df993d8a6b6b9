package com.samsung.mno.team1.dicomite;

/**
 * Re-enables the button and dismisses the dialog once the list is ready.
 */
class DialogDismissListener implements OnListReadyListener {
    /**
     * The activity whose button and dialog are used; both must be set before the list becomes
     * ready.
     */
    final FileBrowserActivity activity;

    DialogDismissListener(FileBrowserActivity act) {
        activity = act;
    }


    @Override
    public void onListReady() {
        activity.button.setEnabled(true);
        activity.dialog.dismiss();
    }

}

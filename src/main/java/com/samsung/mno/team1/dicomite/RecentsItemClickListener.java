package com.samsung.mno.team1.dicomite;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class RecentsItemClickListener implements AdapterView.OnItemClickListener {

    final RecentsActivity activity;
    final RecentsActivity.RecentsAdapter adapter;

    RecentsItemClickListener(RecentsActivity activity, RecentsActivity.RecentsAdapter adapter) {

        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Cursor cursor = (Cursor) adapter.getItem(position);
        String[] paths = cursor.getString(cursor.getColumnIndex("images")).split("\u0001");
        Intent viewerIntent = new Intent(activity.getBaseContext(), ViewerActivity.class);
        viewerIntent.putExtra("FILE_NAME", paths);
        activity.startActivity(viewerIntent);
    }
}

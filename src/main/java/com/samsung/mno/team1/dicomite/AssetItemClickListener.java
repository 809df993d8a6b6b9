/*
 * Opens the viewer for a tapped thumbnail. It takes the adapter item at the tapped position and
 * passes that item's paths to ViewerActivity under the "FILE_NAME" extra.
 */
package com.samsung.mno.team1.dicomite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AssetItemClickListener implements AdapterView.OnItemClickListener
{
	final AssetBrowserActivity activity;
	final AssetBrowserActivity.ThumbnailAdapter adapter;

	AssetItemClickListener(AssetBrowserActivity assetBrowserActivity, AssetBrowserActivity.ThumbnailAdapter adapter)
	{
		this.activity = assetBrowserActivity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		FileEntry item = adapter.getItem(position);
		Intent intent = new Intent(activity.getBaseContext(), ViewerActivity.class);
		// ViewerActivity reads this extra as a String array and shows file navigation when the
		// array holds more than one path.
		intent.putExtra("FILE_NAME", item.getPaths());

		activity.startActivity(intent);
	}
}

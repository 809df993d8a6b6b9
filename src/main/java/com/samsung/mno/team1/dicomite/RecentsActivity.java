package com.samsung.mno.team1.dicomite;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.mno.team1.dicomite.a.RecentsDatabase;
import com.samsung.mno.team1.dicomite.chromecast.CastManager;
import com.samsung.mno.team1.dicomreader.R;

/**
 * Lists recently opened images from the recents store. Taps on a row go to
 * RecentsItemClickListener, which gets this adapter.
 */
public class RecentsActivity extends AppCompatActivity
{
	private RecentsDatabase recentStore;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		recentStore = new RecentsDatabase(this);

		// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter react when the cursor's content
		// changes, so the list follows the store while this screen is open.
		RecentsAdapter adapter = new RecentsAdapter(this, recentStore.getRecents(), CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecentsItemClickListener(this, adapter));

		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null)
		{
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setTitle(R.string.recent_images);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// changeCursor closes the list's cursor; then the store is closed.
		((CursorAdapter) ((ListView) findViewById(R.id.list)).getAdapter()).changeCursor(null);
		recentStore.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// The menu, including the cast route button, is only inflated on KitKat and later. On
		// older versions the action bar shows no menu.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			getMenuInflater().inflate(R.menu.main, menu);
			// This cast only works if the media_route_menu_item in R.menu.main carries a
			// MediaRouteActionProvider.
			MediaRouteActionProvider actionProvider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.media_route_menu_item));
			actionProvider.setRouteSelector(CastManager.getInstance().getRouteSelector());
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		switch (item.getItemId())
		{
			// Up navigation just finishes, returning to whichever activity started this one.
			case android.R.id.home:
				finish();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	class RecentsAdapter extends CursorAdapter
	{
		private ThumbnailCache thumbnailLoader;

		public RecentsAdapter(Context context, Cursor cursor, int flags)
		{
			super(context, cursor, flags);
			thumbnailLoader = new ThumbnailCache(context);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent)
		{
			View newView;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            newView = inflater.inflate(R.layout.file_list_item, null);
            bindItem(context, newView, cursor);
			return newView;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor)
		{
			bindItem(context, view, cursor);
		}

		/**
		 * Fills one row from the cursor's current position. Columns are looked up by name, so the
		 * recents query must return patient_name, modality, date, num_frames, key and images.
		 */
		private void bindItem(Context context, View view, Cursor cursor)
		{
			ImageView thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
			TextView nameView = (TextView) view.findViewById(R.id.name);
			TextView dateView = (TextView) view.findViewById(R.id.date);
			TextView imageCountView = (TextView) view.findViewById(R.id.image_count);
			
			// Rows are recycled, so the count label is hidden first. Otherwise a single-image,
			// single-frame entry could keep a count left over from an earlier row.
			imageCountView.setVisibility(View.GONE);

			int patientNameColumnIndex = cursor.getColumnIndex("patient_name");
			int modalityColumnIndex = cursor.getColumnIndex("modality");
			int dateColumnIndex = cursor.getColumnIndex("date");
			int framesColumnIndex = cursor.getColumnIndex("num_frames");
			int keyColumnIndex = cursor.getColumnIndex("key");
			int imagesColumnIndex = cursor.getColumnIndex("images");

			String patientName = cursor.getString(patientNameColumnIndex);
			String modality = cursor.getString(modalityColumnIndex);
			String date = cursor.getString(dateColumnIndex);
			long numFrames = cursor.getLong(framesColumnIndex);
			String key = cursor.getString(keyColumnIndex);
			String imagesString = cursor.getString(imagesColumnIndex);
			// "images" holds the paths joined by \001, as RecentsDatabase.saveRecent writes them.
			String[] images = imagesString.split("\u0001");
			
			nameView.setText(modality + ", " + patientName);
			dateView.setText(date);
			
			
			// An entry with several images shows the image count. Only single-image entries fall
			// back to the frame count, e.g. 1 image with 30 frames shows the frame count.
			if (images.length > 1)
			{
				imageCountView.setVisibility(View.VISIBLE);
				imageCountView.setText(context.getString(R.string.image_count, images.length));
			}
			else if (numFrames > 1)
			{
				imageCountView.setVisibility(View.VISIBLE);
				imageCountView.setText(context.getString(R.string.frame_count, numFrames));
			}
			
			// The thumbnail is looked up by the row's key, not by its path.
			thumbnailView.setImageBitmap(thumbnailLoader.get(key));
		}
	}
}

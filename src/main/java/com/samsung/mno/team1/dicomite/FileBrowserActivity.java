package com.samsung.mno.team1.dicomite;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.samsung.mno.team1.dicomite.a.RecentsDatabase;
import com.samsung.mno.team1.dicomreader.R;

/**
 * Browses the folders below the RootPath extra, listing folders and DICOM series. Back goes up one
 * folder and leaves the screen at the root.
 */
public class FileBrowserActivity extends AppCompatActivity
{
	ListView listView;
	FileListAdapter fileAdapter;
	ProgressDialog progressDialog;
	RecentsDatabase recentStore;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		recentStore = new RecentsDatabase(this);

		// Shown while the root folder loads; DialogDismissListener closes it once the list is ready.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();

		listView = (ListView) findViewById(R.id.list);
		listView.setEnabled(false);
		fileAdapter = new FileListAdapter(this, R.layout.file_list_item, getIntent().getStringExtra("RootPath"));
		fileAdapter.setListener(new DialogDismissListener(this));
		listView.setAdapter(fileAdapter);
		listView.setOnItemClickListener(new FileBrowserItemClickListener(this));

		updateTitle();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Back from the viewer, no loading dialog of the tap that opened it stays on screen.
		if (fileAdapter.getCount() > 0 && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy()
	{
		progressDialog.dismiss();
		recentStore.close();
		super.onDestroy();
	}

	/**
	 * Shows the path of the current folder below the root, or "/" at the root, in the action bar.
	 */
	void updateTitle()
	{
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			String path = fileAdapter.getRelativePath();
			actionBar.setTitle(path.isEmpty() ? "/" : path);
		}
	}

	@Override
	public void onBackPressed()
	{
		if (fileAdapter.navigateUp())
		{
			updateTitle();
		}
		else
		{
			super.onBackPressed();
		}
	}
}

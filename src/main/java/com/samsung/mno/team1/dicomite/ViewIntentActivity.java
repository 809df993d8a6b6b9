/*
 * Handles view requests from outside the app and then finishes itself. On Android 6.0 and later it
 * first asks for permission to read external storage. After that, handleIntent turns the intent
 * into a launch. A plain view action opens the data URI in ViewerActivity as a one-file list, and
 * the folder action opens FileBrowserActivity rooted at the URI's path. handleIntent runs either
 * directly from onCreate or from the permission callback once the permission is granted.
 */
package com.samsung.mno.team1.dicomite;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class ViewIntentActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			// Request code 42 must match the case tested in onRequestPermissionsResult. The intent
			// is not handled until the user answers.
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 42);
		}
		else
		{
			handleIntent();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode) {
			case 42:
				// An empty grantResults array, which Android delivers when the request is
				// interrupted, is treated like a denial and closes the activity without handling
				// the intent.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					handleIntent();
				}
				else
				{
					finish();
				}
				break;
		}
	}

	private void handleIntent()
	{
		Intent intent = getIntent();
		String action = intent.getAction();
		Uri data = intent.getData();
		if (TextUtils.equals(Intent.ACTION_VIEW, action))
		{
			// The viewer expects an array of paths, so the single URI string is wrapped in a
			// one-element array.
			String[] fileNames = {data.toString()};
			Intent viewerIntent = new Intent(this, ViewerActivity.class);
			viewerIntent.putExtra("FILE_NAME", fileNames);
			startActivity(viewerIntent);
		}
		else if (TextUtils.equals("com.samsung.dicom.intent.action.VIEW_FOLDER", action))
		{
			String rootFolder = data.getPath();
			File dir = new File(rootFolder);
			// Only an existing directory opens the browser. A missing path or a plain file is just
			// logged, and the activity still finishes below.
			if (dir.exists() && dir.isDirectory())
			{
				Intent browserIntent = new Intent(this, FileBrowserActivity.class);
				browserIntent.putExtra("RootPath", rootFolder);
				startActivity(browserIntent);
			}
			else
			{
				Log.e("Dicomite", "Trying to view a file using ACTION_VIEW_FOLDER action");
			}
		}
		//intent is handled, close this activity
		finish();
	}
}

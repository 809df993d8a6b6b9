/*
 * Shows one or more image files whose paths arrive in the "FILE_NAME" extra. onCreate wires up the
 * views and then calls showFile. The first time a file loads, showFile creates one DicomRenderer
 * that every panel and the cast manager share; later files are swapped into that same renderer.
 * MenuModeHandler toggles the info, view-modes and histogram panels and starts exports, and it
 * records the open panel in menuMode. That mode is saved with the window, frame and palette, and
 * all of them are restored when the activity is recreated. Delayed runnables hide the overlay and
 * the window info, and a receiver closes the viewer when the storage holding the first file is
 * ejected.
 */
package com.samsung.mno.team1.dicomite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.display.DicomBitmap;
import com.samsung.dicom.display.DicomRenderer;
import com.samsung.dicom.display.Palette;
import com.samsung.mno.team1.dicomite.chromecast.CastManager;
import com.samsung.mno.team1.dicomreader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ViewerActivity extends Activity
{
	/**
	 * Holds the index of the file currently loaded, or -1 before any file has loaded. loadImage
	 * compares against it so that the file already shown is not reopened.
	 */
	private int currentFileIndex;
	int frameCount;
	String[] filePaths;
	DicomRenderer renderer;
	DicomImageView imageView;
	MenuView menuView;
	ImageInfoView imageInfoView;

	View viewModesPanel;
	private ViewModesView viewModesView;

	RelativeLayout histogramContainer;
	private HistogramView histogramView;
	private HistogramView.ImageTapListener histogramTapListener = new ViewerHistogramListener(this);
	private DicomImageView.GestureListener imageTapListener = new ViewerGestureListener(this);
	private Runnable hideWindowInfoTask = new HideInfoRunnable(this);
	private Runnable hideOverlayTask = new HideControlsRunnable(this);
	private Runnable hideNavigationTask = new ResetAndHideRunnable(this);

	NavigationView navigationView;

	/**
	 * Holds the code of the open panel as handled by MenuModeHandler: 0 is image info, 1 is view
	 * modes, 2 is histogram and -1 is none. It is saved and replayed on recreation.
	 */
	private int menuMode;

	WindowInfoView windowInfoView;
	View overlay;

	boolean menuOpen;
	boolean controlsHidden;
	int idleTicks;

	private Animation fadeIn;
	Animation fadeOut;

	private Animation.AnimationListener fadeInListener = new FadeInListener(this);
	private Animation.AnimationListener fadeOutListener = new HideViewsAnimationListener(this);
	private EjectReceiver ejectReceiver;
	ProgressDialog exportDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_viewer);

		exportDialog = new ProgressDialog(this);

		Intent extras = getIntent();
		filePaths = extras.getStringArrayExtra("FILE_NAME");

		imageView = (DicomImageView) findViewById(R.id.image);
		menuView = (MenuView) findViewById(R.id.menu);
		imageInfoView = (ImageInfoView) findViewById(R.id.image_info);
		viewModesPanel = findViewById(R.id.view_modes);
		viewModesView = (ViewModesView) findViewById(R.id.view_modes_draw);

		histogramContainer = (RelativeLayout) findViewById(R.id.histogram);
		histogramView = (HistogramView) findViewById(R.id.histogram_draw);
		navigationView = (NavigationView) findViewById(R.id.navigation);
		windowInfoView = (WindowInfoView) findViewById(R.id.window_info);
		overlay = findViewById(R.id.overlay);

		histogramView.setOnImageTapListener(histogramTapListener);
		imageView.setOnImageTapListener(imageTapListener);

		// Starts with no panel open, until a saved mode is restored or the user picks one.
		menuMode = -1;

		fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);

		fadeIn.setAnimationListener(fadeInListener);
		fadeOut.setAnimationListener(fadeOutListener);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			int menuHeight = menuView.getLayoutParams().height;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The margins convert 10 dp to pixels as 10 * densityDpi / 160, so 480 dpi gives 30
			// px. In portrait, window info sits below the menu at the right edge. In landscape it
			// sits at the top, inset from the right by the histogram's width.
			params.setMargins(0, menuHeight, (10 * metrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT, 0);
			windowInfoView.setLayoutParams(params);
		}
		else
		{
			int histogramWidth = histogramView.getLayoutParams().width;
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, (10 * metrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT, histogramWidth, 0);
			windowInfoView.setLayoutParams(params);
		}

		MenuModeHandler menuStateListener = new MenuModeHandler();
		menuView.setMenuModeListener(menuStateListener);

		// Setting -1 here means the first loadImage call always opens a file, since no valid index
		// is -1.
		currentFileIndex = -1;
		int fileIndex = 0;
		if (savedInstanceState != null)
		{
			//restore selected file
			fileIndex = savedInstanceState.getInt("CURRENT_FILE");
		}
		// After recreation the saved file index is loaded instead of the first file.
		showFile(fileIndex);

		// A file that failed to open leaves no renderer, and nothing to restore.
		if (savedInstanceState != null && renderer != null)
		{
			menuMode = savedInstanceState.getInt("MENU_MODE");
			// Replays the saved mode through the same handler that a menu tap uses, which reopens
			// the saved panel. A saved -1 falls to the default case and just closes the panels.
			menuStateListener.onMenuModeSelected(menuMode);
			float windowCenter = savedInstanceState.getFloat("WINDOW_CENTER");
			float windowRange = savedInstanceState.getFloat("WINDOW_RANGE");

			renderer.setWindow(windowCenter, windowRange);

			int frame = savedInstanceState.getInt("CURRENT_FRAME");
			renderer.setCurrentFrame(frame);
			navigationView.setCurrentFrame(frame);

			Palette palette = (Palette) savedInstanceState.getSerializable("PALETTE");
			renderer.setPalette(palette);
		}

		// The overlay fades in on start, and its hide timer begins from here.
		showOverlay();

		ejectReceiver = new EjectReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// Media broadcasts carry a file URI naming the mount point, so without the file scheme
		// this filter would match none of them.
		filter.addDataScheme("file");
		registerReceiver(ejectReceiver, filter);
	}

	private void showFile(int index)
	{
		// loadImage returns null both when the index is already shown and when the file fails to
		// open. In either case nothing on screen changes.
		DicomImage image = loadImage(index);
		if (image != null)
		{
			BitmapImageDecoder imageDecoder = BitmapImageDecoder.forImage(image);
			// The renderer is created only once, sized to the display, and handed to every view
			// and to the cast manager. Later files go through setDicomImage, so those views keep
			// the same renderer.
			if (renderer == null)
			{
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);

				renderer = DicomRenderer.getRenderer(image, imageDecoder);
				renderer.setTargetSize(size.x, size.y);
				imageView.setDicomRenderer(renderer);
				viewModesView.setDicomRenderer(renderer);
				histogramView.setDicomRenderer(renderer);
				imageInfoView.setDicomRenderer(renderer);
				menuView.setDicomRenderer(renderer);
				windowInfoView.setDicomRenderer(renderer);
				CastManager.getInstance().castRenderer(renderer);
			}
			else
			{
				renderer.setDicomImage(image, imageDecoder);
			}

			int bitsStored = image.getImagePixel().getBitsStored();
			// These are the values for the min and max grayscale labels. The unsigned range is 0
			// to 2^bits - 1, so 12 bits stored gives 0 to 4095. 16-bit grayscale is labelled with
			// the signed short range instead, -32768 to 32767.
			int max = (1 << bitsStored) - 1;
			int min = 0;

			if (image.isGrayscale() && bitsStored == 16)
			{
				min = Short.MIN_VALUE;
				max = Short.MAX_VALUE;
			}

			((TextView) findViewById(R.id.min_grayscale)).setText(String.valueOf(min));
			((TextView) findViewById(R.id.max_grayscale)).setText(String.valueOf(max));

			// Window center and range apply only to grayscale, so colour images hide the window
			// info.
			int visibility = image.isGrayscale() ? View.VISIBLE : View.GONE;
			windowInfoView.setVisibility(visibility);

			frameCount = image.getImagePixel().getNumFrames();
			// Navigation is hidden first and shown only for more than one file or more than one
			// frame. A single still image therefore shows no navigation bar.
			navigationView.setVisibility(View.GONE);
			if (filePaths.length > 1 || frameCount > 1)
			{
				navigationView.setVisibility(View.VISIBLE);
				int frame = renderer.getCurrentFrame();
				navigationView.bind(filePaths, index, frameCount, frame, new ViewerNavigationListener(this));
			}
		}
	}

	final DicomImage loadImage(int index)
	{
		DicomImage image = null;
		// A request for the index that is already loaded returns null without reopening the file.
		if (currentFileIndex != index)
		{
			// The index is recorded before the file is opened, so a file that fails to load is not
			// retried for the same index either.
			currentFileIndex = index;
			Uri uri = Uri.parse(filePaths[index]);
			try
			{
				if (uri.getScheme().equals(ContentResolver.SCHEME_FILE) &&
						uri.getPath().startsWith("/android_asset/"))
				{
					String rawPath = uri.getPath();
					String path = rawPath.substring("/android_asset/".length(), rawPath.length());
					image = DicomImage.createFrom(getAssets().open(path), true);
				}
				else
				{
					image = DicomImage.createFrom(getContentResolver().openInputStream(uri), true);
				}
			}
			catch (IOException e)
			{
				// On a read failure the image stays null, and showFile then leaves the screen as
				// it was.
				e.printStackTrace();
			}

		}
		return image;
	}

	@Override
	public void onBackPressed()
	{
		// Back closes one panel at a time, checking image info, then histogram, then view modes.
		// Only when none of them is open does Back leave the activity.
		if (imageInfoView.getVisibility() == View.VISIBLE)
		{
			imageInfoView.setVisibility(View.GONE);
		}
		else if (histogramContainer.getVisibility() == View.VISIBLE)
		{
			histogramContainer.setVisibility(View.GONE);
		}
		else if (viewModesPanel.getVisibility() == View.VISIBLE)
		{
			viewModesPanel.setVisibility(View.GONE);
		}
		else
		{
			super.onBackPressed();
			return;
		}
		// No panel is open now, so none is reopened when the activity is recreated.
		menuMode = -1;
		menuOpen = false;
	}

	final void showWindowInfo()
	{
		// Window info is not shown while the image info or view-modes panel is open. This matches
		// MenuModeHandler, which hides it when either of those panels opens.
		boolean showInfo = imageInfoView.getVisibility() != View.VISIBLE && viewModesPanel.getVisibility() != View.VISIBLE;
		if (showInfo)
		{
			windowInfoView.setVisibility(View.VISIBLE);
			scheduleWindowInfoHide();
		}
	}

	private void scheduleWindowInfoHide()
	{
		// Removing the pending task before posting again restarts the 5000 ms countdown. Each call
		// therefore pushes the hide to 5 seconds after the latest call, rather than stacking
		// several hides.
		if (hideWindowInfoTask != null)
		{
			windowInfoView.removeCallbacks(hideWindowInfoTask);
		}
		windowInfoView.postDelayed(hideWindowInfoTask, 5000);
	}

	final void showOverlay()
	{
		// The same fadeIn animation runs on both views, and its listener fires for it.
		overlay.startAnimation(fadeIn);
		navigationView.startAnimation(fadeIn);
		// Resets the idle count each time the overlay is shown again.
		idleTicks = 0;
		scheduleOverlayHide();
	}

	private void scheduleOverlayHide()
	{
		if (hideOverlayTask != null)
		{
			overlay.removeCallbacks(hideOverlayTask);
		}
		overlay.postDelayed(hideOverlayTask, 5000);
	}

	final void showNavigation()
	{
		// Marks the controls as hidden and restarts a 5000 ms timer for the reset-and-hide task,
		// in the same way as the other schedulers.
		controlsHidden = true;
		if (hideNavigationTask != null)
		{
			overlay.removeCallbacks(hideNavigationTask);
		}
		overlay.postDelayed(hideNavigationTask, 5000);
	}

	/**
	 * Every key saved here is read back in onCreate. The renderer's keys are saved only once the
	 * first file has loaded and created it.
	 */
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		outState.putInt("MENU_MODE", menuMode);
		outState.putInt("CURRENT_FILE", currentFileIndex);
		if (renderer != null)
		{
			outState.putInt("CURRENT_FRAME", renderer.getCurrentFrame());
			outState.putFloat("WINDOW_CENTER", renderer.getWindowCenter());
			outState.putFloat("WINDOW_RANGE", renderer.getWindowRange());
			outState.putSerializable("PALETTE", renderer.getPalette());
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This unregisters the receiver that onCreate registered, so the two calls stay paired
		// over the activity's lifetime.
		unregisterReceiver(ejectReceiver);
		// An export still running must not leave its dialog's window behind.
		exportDialog.dismiss();
	}

	public class EjectReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Uri data = intent.getData();
			String removedFilePath = data.getPath();
			String action = intent.getAction();
			if (action.equalsIgnoreCase(Intent.ACTION_MEDIA_EJECT) && filePaths[0].contains(removedFilePath))
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException ex)
				{
					ex.printStackTrace();
				}

				Toast.makeText(ViewerActivity.this, getString(R.string.removable_storage_ejected), Toast.LENGTH_SHORT).show();
				finish();
			}

		}
	}

	class MenuModeHandler implements MenuView.MenuModeListener
	{
		private MenuModeHandler()
		{
		}

		@Override
		public void onMenuModeSelected(int menuMode)
		{
			// The mode is stored before the switch. Closing a panel by selecting it again resets
			// the mode to -1, so nothing is reopened after recreation.
			ViewerActivity.this.menuMode = menuMode;
			switch (menuMode)
			{
				case 0:
					// Each panel mode works as a toggle. Selecting the panel while it is visible
					// closes everything. Otherwise all panels are hidden first, so that only one
					// panel is ever open.
					if (imageInfoView.getVisibility() == View.VISIBLE)
					{
						hideAllPanels();
						ViewerActivity.this.menuMode = -1;
					}
					else
					{
						hideAllPanels();
						imageInfoView.setVisibility(View.VISIBLE);
						windowInfoView.setVisibility(View.GONE);
						menuOpen = true;
					}
					break;
				case 2: //properly toggling it
					if (histogramContainer.getVisibility() == View.VISIBLE)
					{
						hideAllPanels();
						ViewerActivity.this.menuMode = -1;
					}
					else
					{
						hideAllPanels();
						histogramContainer.setVisibility(View.VISIBLE);
						menuOpen = true;
					}
					break;
				case 1: //properly toggling it
					if (viewModesPanel != null)
					{
						if (viewModesPanel.getVisibility() == View.VISIBLE)
						{
							hideAllPanels();
							ViewerActivity.this.menuMode = -1;
						}
						else
						{
							hideAllPanels();
							viewModesPanel.setVisibility(View.VISIBLE);
							windowInfoView.setVisibility(View.GONE);
							menuOpen = true;
						}
					}
					break;
				case 3:
					// Export opens no panel, so the mode is reset to -1. A saved mode of 3 would
					// otherwise start the export again when the activity is recreated.
					ViewerActivity.this.menuMode = -1;

					exportDialog.setMessage(getString(R.string.exporting));
					// The dialog cannot be cancelled, so it blocks input until the export thread
					// dismisses it.
					exportDialog.setCancelable(false);
					exportDialog.show();
					// Rendering and PNG compression run on this worker thread rather than on the
					// UI thread.
					new ExportThread(this).start();
					break;
				default:
					// Any other code, including a restored -1, just closes all panels.
					hideAllPanels();
					break;
			}
			invalidateOverlay();
		}

		private void hideAllPanels()
		{
			imageInfoView.setVisibility(View.GONE);
			histogramContainer.setVisibility(View.GONE);
			viewModesPanel.setVisibility(View.GONE);
			menuOpen = false;
			// Closing the panels also restarts the overlay's 5-second hide timer.
			scheduleOverlayHide();
		}

		private void invalidateOverlay()
		{
			overlay.postInvalidate();
		}
	}

	/**
	 * Writes the current rendering, with the window and palette as shown, to a PNG file, then
	 * offers it to other apps.
	 */
	class ExportThread extends Thread
	{
		ExportThread(MenuModeHandler handler)
		{
		}

		@Override
		public void run()
		{
			DicomBitmap image = renderer.renderCurrentFrame();
			Bitmap bitmap = Bitmap.createBitmap(image.getPixels(), image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
			// The file has a fixed name in the cache's export folder, so each export overwrites
			// the previous one. mkdirs creates the folder, because FileOutputStream does not
			// create parent directories.
			final File file = new File(new File(getCacheDir(), "export"), "dicomite.png");
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file))
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// The dialog and the chooser are UI work, so they are posted back to the main thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					exportDialog.dismiss();
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/png");
					// The authority must match a FileProvider declared for this app whose paths
					// cover the cache's export folder. The read grant lets the chosen app open the
					// content URI.
					share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ViewerActivity.this, "com.samsung.mno.team1.dicomreader.export", file));
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(Intent.createChooser(share, null));
				}
			});
		}
	}
}

/*
 * Browses external storage as a list. fill shows a directory's entries with directories first,
 * then files with an icon chosen by extension. It adds a ".." entry except at the storage root and
 * records the shown path under "FilePath". That preference is the shared state: onCreate reopens
 * the last path, and onBackPressed climbs to its parent. adapter and listView are static so the
 * static fill can reach the list set up in onCreate; onCreate must therefore run before any fill.
 * At the root, back shows a rating dialog until "hide" is set, and after that needs two presses to
 * exit.
 */
package com.norverio.filefolderlocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.norverio.filefolderlocker.adapters.FileArrayAdapter;
import com.norverio.filefolderlocker.filemngr.FileInfo;
import com.norverio.filefolderlocker.prefs.AppPreferences;
import com.norverio.filefolderlocker.utils.AdsManager;
import com.norverio.filefolderlocker.utils.BaseActivity;
import com.norverio.filefolderlocker.utils.LoadImageTask;
import com.norverio.filefolderlocker.utils.PopupSetting;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("JavaDoc")
public class ListFolder extends BaseActivity {
	/**
	 * Updated on every tap, including taps on files, but only directories cause a refill.
	 */
	public File currentDir;
	private PackageManager pm;
	SharedPreferences mypref;
	private static FileArrayAdapter adapter;
	private static String state;
	private static ListView listView;
	private String packName;
	private PopupSetting popupSetting;
	private Toast toast;
	private ImageView imageView;

	/**
	 * This method is used to fill View
	 *
	 * @param f        file
	 * @param activity activity
	 */
	public static void fill(final File f, final Activity activity) {
		// The path is saved before listing, so even an empty or unreadable directory becomes the
		// remembered location.
		AppPreferences.putString(activity, "FilePath", f.getPath());
		// listFiles returns null for an unreadable path. The loop then throws into the ignored
		// catch, and only the ".." entry is shown.
		File[] dirs = f.listFiles();
		activity.setTitle(" Current Dir: " + f.getName());
		List<FileInfo> dirList = new ArrayList<>();
		List<FileInfo> fileList = new ArrayList<>();

		try {
			for (File file : dirs) {
				String name = file.getName();
				Date lastModDate = new Date(file.lastModified());
				DateFormat.getDateTimeInstance().format(lastModDate);
				// Entries whose name starts with a dot, or whose length() reports 0, are left out
				// of both lists.
				if (file.isDirectory() && (!name.startsWith(".") && file.length() != 0)) { // Check if the file is a directory or a file
					File[] fbuf = file.listFiles();
					int buf = 0;
					if (fbuf != null) {
						buf = fbuf.length;
					}
					String num_item = String.valueOf(buf);
					if (buf == 0)
						num_item = num_item + " item";
					else
						num_item = num_item + " items";

					dirList.add(new FileInfo((file.getName()), file.getAbsolutePath(), R.mipmap.directory_icon));

				} else if (!file.getName().startsWith(".", 0) && file.length() != 0) {
					// Checks are nested, so the first matching group picks the icon: video
					// extensions get video_icon, mp3 gets media_icon, apk gets apk_icon, names
					// ending in asb or fasb get ic_launcher, and everything else gets image_icon.
					// For example, "clip.MKV" gets video_icon, "song.mp3" gets media_icon and
					// "notes.txt" gets image_icon. Only exact lower- or upper-case suffixes match,
					// so "clip.Mkv" falls through to image_icon.
					if ((!file.getName().endsWith("mp4")) && (!file.getName().endsWith("MP4")) &&
							(!file.getName().endsWith("avi")) &&
							(!file.getName().endsWith("AVI")) &&
							(!file.getName().endsWith("3gp")) &&
							(!file.getName().endsWith("3GP")) &&
							(!file.getName().endsWith("mkv")) &&
							(!file.getName().endsWith("MKV")) &&
							(!file.getName().endsWith("mpeg")) &&
							(!file.getName().endsWith("MPEG")) &&
							(!file.getName().endsWith("wmv")) &&
							(!file.getName().endsWith("WMV"))) {
						if ((!file.getName().endsWith("mp3")) && (!file.getName().endsWith("MP3"))) {
							if ((!file.getName().endsWith("apk")) && (!file.getName().endsWith("APK"))) {
								if ((!file.getName().endsWith("asb")) && (!file.getName().endsWith("fasb"))) {
									if ((!file.getName().endsWith("jpg")) && (!file.getName().endsWith("JPG")) &&
											(!file.getName().endsWith("jpeg")) && (!file.getName().endsWith("JPEG")) &&
											(!file.getName().endsWith("png")) && (!file.getName().endsWith("PNG")) &&
											(!file.getName().endsWith("bmp")) && (!file.getName().endsWith("BMP"))) {

										fileList.add(new FileInfo((file.getName()),
												file.getAbsolutePath(), R.mipmap.image_icon));
									} else {
										fileList.add(new FileInfo((file.getName()),
												file.getAbsolutePath(), R.mipmap.image_icon));
									}
								} else {
									fileList.add(new FileInfo((file.getName()),
											file.getAbsolutePath(), R.mipmap.ic_launcher));
								}
							} else {
								fileList.add(new FileInfo((file.getName()),
										file.getAbsolutePath(), R.mipmap.apk_icon));
							}
						} else {
							fileList.add(new FileInfo((file.getName()),
									file.getAbsolutePath(), R.mipmap.media_icon));
						}
					} else {
						fileList.add(new FileInfo((file.getName()),
								file.getAbsolutePath(),
								R.mipmap.video_icon));

					}
				}
			}
		} catch (Exception ignored) {
		}
		// Directories come before files; within each group the order is whatever listFiles
		// returned, with no sorting.
		dirList.addAll(fileList);
		// The ".." entry goes at index 0 and points to the parent path. It is omitted only when
		// the path equals the storage root, ignoring case.
		if (!f.getPath().equalsIgnoreCase(Environment.getExternalStorageDirectory().toString())) {
			dirList.add(0, new FileInfo("..", f.getParent(),
					R.mipmap.directory_up));
		}
		adapter = new FileArrayAdapter(activity, R.layout.file_view, dirList, state);
		listView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		toast = Toast.makeText(this, "press again for exit", Toast.LENGTH_SHORT);
		AdsManager.onCreateAd(this);
		pm = getPackageManager();
		packName = getPackageName();
		listView = findViewById(R.id.mylist);
		getIntent().getExtras();
		// Reopens the last shown directory, or the storage root when nothing is stored yet.
		currentDir = new File(AppPreferences.getString(this, "FilePath", Environment.getExternalStorageDirectory().toString()));
		fill(currentDir, this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// Selecting ".." works like any directory, because its path is the parent's path.
				FileInfo o = adapter.getItem(position);
				currentDir = new File(o.getPath());
				if (currentDir.isDirectory()) {
					fill(currentDir, ListFolder.this);
				}
			}
		});

		imageView = findViewById(R.id.freeapp);
	}

	public void loadBannerAD() {
		new AdsManager.LoadAds(this) {
			@Override
			public void onCustomAdLoaded(final List<AdsManager.CustomAD> ads) {
				final AdsManager.CustomAD customAD = ads.get(0);
				System.out.println(customAD);

				imageView.setVisibility(View.VISIBLE);
				new LoadImageTask(imageView).execute(customAD.getAdMediaUrl());
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(customAD.getAdStoreUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});

			}
		}.execute(getResources().getString(R.string.banneradurl));

	}

	@Override
	public void onAdFailedToLoad(int i) {
		loadBannerAD();
	}

	@Override
	public void onBackPressed() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Climbs to the parent of the stored path unless that path is already the storage root, or
		// the root itself is "/". For example, a stored path of ".../0/DCIM" refills ".../0".
		if (!Environment.getExternalStorageDirectory().toString()
				.equalsIgnoreCase(AppPreferences.getString(this, "FilePath", Environment.getExternalStorageDirectory().toString())) &&
				!Environment.getExternalStorageDirectory().toString().equalsIgnoreCase("/")) {
			fill(new File(AppPreferences.getString(this, "FilePath", Environment.getExternalStorageDirectory().toString())).getParentFile(), this);
		} else {
			// showRateDialog assigns mypref, so it must run before mypref is read on the next
			// line.
			showRateDialog();
			if (mypref.getBoolean("hide", false)) {
				// Two-press exit: the first back press shows the toast, and a press while the
				// toast is still visible cancels it and exits. This applies only after "hide" is
				// set; before that, the dialog's Exit button is the way out.
				if (toast.getView().getWindowVisibility() != View.VISIBLE) {
					toast.show();
				} else {
					toast.cancel();
					super.onBackPressed();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.

		if (item.getItemId() == R.id.action_settings) {
			// popupSetting is created only here, so saveSecurityKey depends on the settings item
			// having been chosen first.
			popupSetting = new PopupSetting(ListFolder.this);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Public and takes a View, matching the signature the framework needs for a layout onClick
	 * handler; it forwards to the popup created from the menu.
	 */
	public void saveSecurityKey(View v) {
		popupSetting.saveRecovery(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdsManager.onResumeAd(this, R.id.adView);
	}

	/**
	 * Shows a non-cancelable dialog only while "hide" is false. "Rate Us" sets "hide" and opens
	 * the store page, "NO" only dismisses so the dialog returns on the next back press at the
	 * root, and "Exit" finishes the activity.
	 */
	public void showRateDialog() {
		mypref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		if (!mypref.getBoolean("hide", false)) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final SharedPreferences.Editor editor = mypref.edit();

			builder.setTitle("Rate Us");
			builder.setCancelable(false);
			builder.setMessage("Rate Us 5 Star To serve you better!!");
			builder.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					editor.putBoolean("hide", true);
					// commit writes synchronously, so "hide" is already stored when the store page
					// opens.
					editor.commit();
					String url = "market://details?id=" + packName;
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			});
			builder.setNegativeButton("NO             ", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();

				}
			});
			builder.show();
		}

	}
}

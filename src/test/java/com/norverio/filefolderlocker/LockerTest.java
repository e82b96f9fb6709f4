/*
 * Drives the folder list on Robolectric's external storage: browsing, locking and unlocking files
 * and folders, failure cases and row icons. Each test builds a small tree and opens the list
 * through the PIN screen. It then taps a row's lock icon, confirms the dialog, and checks the
 * files on disk and the rows shown. Locked files are expected under the name plus .asb, and locked
 * folders under the name plus .fasb.
 */
package com.norverio.filefolderlocker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.norverio.filefolderlocker.filemngr.FileInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class LockerTest extends Screens {
	/**
	 * Known plain content, so a locked copy can be checked for the readable word and an unlocked
	 * one compared byte for byte.
	 */
	private static final byte[] TEXT = "a secret note\n".getBytes();
	private File root;

	@Before
	public void makeStorage() throws Exception {
		// Runs before each test. It creates a Photos folder with a Trip subfolder and one file in
		// each, plus five root files with distinct extensions for the icon test.
		root = Environment.getExternalStorageDirectory();
		new File(root, "Photos/Trip").mkdirs();
		Files.write(new File(root, "Photos/Trip/beach.jpg").toPath(), TEXT);
		Files.write(new File(root, "Photos/cover.png").toPath(), TEXT);
		for (String name : new String[]{"note.txt", "song.mp3", "clip.mp4", "app.apk", "old.asb"}) {
			Files.write(new File(root, name).toPath(), TEXT);
		}
	}

	/**
	 * Stores the PIN, launches, taps 1-2-3-4 and returns the screen the login opened, which the
	 * tests use as the folder list.
	 */
	private static Activity folderList() throws Exception {
		savePinAndAddress();
		Activity login = launch();
		tap(login, PIN);
		return next(login);
	}

	private static ListView list(Activity screen) {
		return screen.findViewById(R.id.mylist);
	}

	private static int row(Activity screen, String name) {
		int row = names(screen).indexOf(name);
		assertTrue(name + " is not listed", row >= 0);
		return row;
	}

	private static ImageView lockIcon(Activity screen, String name) {
		ListView list = list(screen);
		// Builds a fresh row view from the adapter with no recycled view, so its icon reflects the
		// item's current state.
		return (ImageView) list.getAdapter().getView(row(screen, name), null, list).findViewById(R.id.imageAdd);
	}

	/** Taps the lock icon of the item and confirms the dialog that it shows. */
	private static void lockOrUnlock(Activity screen, String name) {
		lockIcon(screen, name).performClick();
		idle();
		// The latest dialog is the confirmation that the icon's click showed; the idle afterward
		// lets the task's results reach the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Locks the item while a folder holds the name of its locked copy, so that the lock fails; then clears the way. */
	private void lockWithAFolderInTheWay(Activity screen, String name, String lockedName) throws Exception {
		// A non-empty directory at the locked name blocks writing the locked copy. It is removed
		// after the attempt so that the next lock can succeed.
		File inTheWay = new File(root, lockedName + "/kept.txt");
		inTheWay.getParentFile().mkdir();
		Files.write(inTheWay.toPath(), TEXT);
		lockOrUnlock(screen, name);
		inTheWay.delete();
		inTheWay.getParentFile().delete();
	}

	private static void cut(File file, long length) throws Exception {
		try (RandomAccessFile cut = new RandomAccessFile(file, "rw")) {
			cut.setLength(length);
		}
	}

	private static List<String> names(Activity screen) {
		List<String> names = new ArrayList<>();
		ListView list = list(screen);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((FileInfo) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static int icon(Activity screen, String name) {
		return ((FileInfo) list(screen).getAdapter().getItem(row(screen, name))).getImage();
	}

	@Test
	public void browseFoldersAndBack() throws Exception {
		Activity screen = folderList();
		List<String> names = names(screen);
		// Photos is the only folder at the root, so listing folders first puts it at index 0.
		assertEquals("folders first", "Photos", names.get(0));
		assertFalse("no way up from the storage root", names.contains(".."));

		ListView list = list(screen);
		// Opening a subfolder adds a .. row on top, followed by the folder Trip and then the
		// files.
		list.performItemClick(null, row(screen, "Photos"), 0);
		assertEquals("..", names(screen).get(0));
		assertEquals("Trip", names(screen).get(1));
		assertTrue(names(screen).contains("cover.png"));

		// The first back returns to the root listing; the second, at the root, is expected to show
		// the Rate Us dialog instead of closing.
		screen.onBackPressed();
		assertEquals(names, names(screen));
		screen.onBackPressed();
		assertEquals("Rate Us", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void lockAndUnlockAFile() throws Exception {
		Activity screen = folderList();
		File note = new File(root, "note.txt");
		lockOrUnlock(screen, "note.txt");
		File locked = new File(root, "note.txt.asb");
		assertFalse(note.exists());
		assertTrue(locked.exists());
		assertFalse(new String(Files.readAllBytes(locked.toPath())).contains("secret"));
		// The renamed row shows the unlock drawable; after unlocking, the original name shows the
		// lock drawable again.
		assertEquals(R.drawable.ic_unlock, shadowOf(lockIcon(screen, "note.txt.asb").getDrawable()).getCreatedFromResId());

		lockOrUnlock(screen, "note.txt.asb");
		assertFalse(locked.exists());
		assertArrayEquals(TEXT, Files.readAllBytes(note.toPath()));
		assertEquals(R.drawable.ic_lock, shadowOf(lockIcon(screen, "note.txt").getDrawable()).getCreatedFromResId());
	}

	@Test
	public void lockAndUnlockAFolder() throws Exception {
		Activity screen = folderList();
		File photos = new File(root, "Photos");
		lockOrUnlock(screen, "Photos");
		File locked = new File(root, "Photos.fasb");
		assertFalse(photos.exists());
		assertTrue(locked.exists());
		assertTrue(names(screen).contains("Photos.fasb"));

		lockOrUnlock(screen, "Photos.fasb");
		assertFalse(locked.exists());
		assertArrayEquals(TEXT, Files.readAllBytes(new File(root, "Photos/Trip/beach.jpg").toPath()));
		assertArrayEquals(TEXT, Files.readAllBytes(new File(root, "Photos/cover.png").toPath()));
	}

	@Test
	public void aFileThatFailsToLockOrUnlockIsKept() throws Exception {
		Activity screen = folderList();
		File note = new File(root, "note.txt");
		// The failed lock leaves the plain file unchanged.
		lockWithAFolderInTheWay(screen, "note.txt", "note.txt.asb");
		assertArrayEquals(TEXT, Files.readAllBytes(note.toPath()));

		lockOrUnlock(screen, "note.txt");
		File locked = new File(root, "note.txt.asb");
		// Cutting one byte off the locked file must make the unlock fail without leaving a partial
		// note.txt.
		cut(locked, locked.length() - 1);
		lockOrUnlock(screen, "note.txt.asb");
		assertTrue(locked.exists());
		assertFalse("no part of the file is shown as unlocked", note.exists());
	}

	@Test
	public void aFolderThatFailsToLockOrUnlockIsKept() throws Exception {
		Activity screen = folderList();
		lockWithAFolderInTheWay(screen, "Photos", "Photos.fasb");
		assertArrayEquals(TEXT, Files.readAllBytes(new File(root, "Photos/cover.png").toPath()));

		lockOrUnlock(screen, "Photos");
		File locked = new File(root, "Photos.fasb");
		// Halving the locked folder's file makes its unlock fail, and the locked copy is kept.
		cut(locked, locked.length() / 2);
		lockOrUnlock(screen, "Photos.fasb");
		assertTrue(locked.exists());
	}

	@Test
	public void anItemThatCannotBeReadIsNamed() throws Exception {
		Activity screen = folderList();
		// The row stays listed while its file is gone, so the tap is expected to name note.txt in
		// the dialog.
		new File(root, "note.txt").delete();
		lockIcon(screen, "note.txt").performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("note.txt"));
	}

	@Test
	public void eachKindOfItemGetsItsIcon() throws Exception {
		Activity screen = folderList();
		assertEquals(R.mipmap.directory_icon, icon(screen, "Photos"));
		// As the test has it, a .txt file gets the image icon, and old.asb holds plain text but is
		// expected to show the launcher icon.
		assertEquals(R.mipmap.image_icon, icon(screen, "note.txt"));
		assertEquals(R.mipmap.media_icon, icon(screen, "song.mp3"));
		assertEquals(R.mipmap.video_icon, icon(screen, "clip.mp4"));
		assertEquals(R.mipmap.apk_icon, icon(screen, "app.apk"));
		assertEquals(R.mipmap.ic_launcher, icon(screen, "old.asb"));

		list(screen).performItemClick(null, row(screen, "Photos"), 0);
		assertEquals(R.mipmap.directory_up, icon(screen, ".."));
		assertEquals(R.mipmap.image_icon, icon(screen, "cover.png"));
		ImageView up = lockIcon(screen, "..");
		// The .. row has no lock drawable, and its icon is not clickable.
		assertNull(up.getDrawable());
		assertFalse("the way up locks nothing", up.isClickable());
	}
}

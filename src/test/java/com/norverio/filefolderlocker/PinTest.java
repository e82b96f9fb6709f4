/*
 * Exercises the PIN screens: first setup with a verified PIN, the recovery step and logging in. It
 * also covers changing the PIN and the recovery address from the settings menu, a denied
 * permission, and refused input. PIN entry taps digit buttons and then button10 to submit, and the
 * saved values are read back from preferences under passwordValue and key_answer.
 */
package com.norverio.filefolderlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norverio.filefolderlocker.prefs.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class PinTest extends Screens {

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.title)).getText().toString();
	}

	/**
	 * Taps the digits and then button10 to submit one entry; it returns the same screen so two
	 * entries can be chained.
	 */
	private static Activity newPin(Activity appsLocker, int... digits) {
		tap(appsLocker, digits);
		tap(appsLocker, R.id.button10);
		return appsLocker;
	}

	@Test
	public void firstSetupAsksPinTwiceAndSavesIt() throws Exception {
		// With no saved PIN, the launcher opens AppsLocker, which asks for the PIN twice.
		Activity appsLocker = next(launch());
		assertTrue(appsLocker instanceof AppsLocker);
		assertEquals("New  PIN", title(appsLocker));
		newPin(appsLocker, PIN);
		assertEquals("Verify PIN", title(appsLocker));
		newPin(appsLocker, PIN);
		assertEquals("1234", AppPreferences.getString(app(), "passwordValue", ""));
		// During first setup, a matching second entry leads to SetRecovery.
		assertTrue(next(appsLocker) instanceof SetRecovery);
	}

	@Test
	public void recoveryAddressAfterFirstSetupOpensTheFolderList() throws Exception {
		Activity appsLocker = next(launch());
		newPin(newPin(appsLocker, PIN), PIN);
		Activity setRecovery = next(appsLocker);
		((EditText) setRecovery.findViewById(R.id.editText1)).setText("me@example.com");
		tap(setRecovery, R.id.button1);
		assertEquals("me@example.com", AppPreferences.getString(app(), "key_answer", ""));
		// Saving the address on this path opens the folder list and finishes the screen.
		assertTrue(next(setRecovery) instanceof ListFolder);
		assertTrue(setRecovery.isFinishing());
	}

	@Test
	public void rightPinOpensTheFolderList() throws Exception {
		savePinAndAddress();
		Activity login = launch();
		assertEquals("Enter PIN", title(login));
		tap(login, PIN);
		assertTrue(next(login) instanceof ListFolder);
	}

	@Test
	public void settingsChangePinAndRecoveryAfterThePin() throws Exception {
		savePinAndAddress();
		Activity login = launch();
		tap(login, PIN);
		Activity list = next(login);

		// The settings item opens a popup; its listener is called directly with the chosen item.
		shadowOf(list).clickMenuItem(R.id.action_settings);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_change_pin));
		// Both changes first ask for the current PIN on a separate screen.
		Activity askPin = next(list);
		tap(askPin, PIN);
		Activity appsLocker = next(askPin);
		newPin(newPin(appsLocker, R.id.button5, R.id.button6, R.id.button7, R.id.button8), R.id.button5, R.id.button6,
				R.id.button7, R.id.button8);
		assertEquals("5678", AppPreferences.getString(app(), "passwordValue", ""));
		// Changing the PIN opens no further screen, unlike first setup, and the screen finishes.
		assertNull("no recovery step", opened(appsLocker));
		assertTrue(appsLocker.isFinishing());

		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_change_recovery));
		askPin = next(list);
		// The PIN is now 5-6-7-8, so those digits unlock the recovery change.
		tap(askPin, R.id.button5, R.id.button6, R.id.button7, R.id.button8);
		Activity setRecovery = next(askPin);
		((EditText) setRecovery.findViewById(R.id.editText1)).setText("new@example.com");
		tap(setRecovery, R.id.button1);
		assertEquals("new@example.com", AppPreferences.getString(app(), "key_answer", ""));
		// Opened from settings, SetRecovery opens nothing and finishes, which returns to the list.
		assertNull("returns to the list", opened(setRecovery));
		assertTrue(setRecovery.isFinishing());
	}

	@Test
	public void deniedPermissionShowsTheErrorDialogAndCloses() throws Exception {
		Activity appsLocker = next(launch());
		String[] asked = shadowOf(appsLocker).getLastRequestedPermission().requestedPermissions;
		assertTrue(asked.length > 0);
		int[] results = new int[asked.length];
		// Only the first result is denied. The others stay 0, which is PERMISSION_GRANTED, so one
		// denial is enough to show the error dialog.
		results[0] = PackageManager.PERMISSION_DENIED;
		appsLocker.onRequestPermissionsResult(1, asked, results);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(dialog).getTitle().toString());
		// Confirming the error dialog is expected to close the screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(appsLocker.isFinishing());
	}

	@Test
	public void mistakesAreRefused() throws Exception {
		Activity appsLocker = next(launch());
		// Three digits are refused by the length check, and the title still asks for a new PIN.
		newPin(appsLocker, R.id.button1, R.id.button2, R.id.button3);
		assertEquals(" PIN lenght must be between 4 to 15.", ShadowToast.getTextOfLatestToast());
		assertEquals("New  PIN", title(appsLocker));

		newPin(appsLocker, PIN);
		// The second entry differs from the first, so nothing is saved.
		newPin(appsLocker, R.id.button4, R.id.button3, R.id.button2, R.id.button1);
		assertEquals(" Mis-Match", ShadowToast.getTextOfLatestToast());
		assertEquals("", AppPreferences.getString(app(), "passwordValue", ""));

		// Starts SetRecovery directly with sKey 0; an empty field shows a toast, saves nothing and
		// opens nothing.
		Activity setRecovery = start(new Intent(app(), SetRecovery.class).putExtra("sKey", 0));
		tap(setRecovery, R.id.button1);
		assertEquals("Enter your recovery E-Mail", ShadowToast.getTextOfLatestToast());
		assertEquals("", AppPreferences.getString(app(), "key_answer", ""));
		assertNull(opened(setRecovery));

		savePinAndAddress();
		Activity login = launch();
		tap(login, R.id.button4, R.id.button3, R.id.button2, R.id.button1);
		assertNull("a wrong PIN opens nothing", opened(login));
		// After the wrong PIN, button12 is tapped before the right PIN, which then opens the list.
		tap(login, R.id.button12);
		tap(login, PIN);
		assertTrue(next(login) instanceof ListFolder);
	}
}

/*
 * Launches the app, follows the screen it opens if there is one, and prints that screen's class
 * name and the text of every visible TextView.
 */
package com.norverio.filefolderlocker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/** The app's start: the manifest's launcher screen, and the screen it opens; prints what shows. */
public class StartApp extends Screens {

	@Test
	public void start() throws Exception {
		Activity screen = launch();
		Intent opened = opened(screen);
		if (opened != null) {
			screen = start(opened);
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is not visible hides its whole subtree, so the recursion stops here.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

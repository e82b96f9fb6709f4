/*
 * Checks the house-ad fallback on the login screen against a local HTTP server bound to the host
 * and port of R.string.banneradurl. When the list and its image are served, the ad shows and opens
 * the store link on tap; with nothing served, it stays hidden.
 */
package com.norverio.filefolderlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class HouseAdTest extends Screens {

	private static void serve(HttpServer server, String path, byte[] body) {
		// Every request to the path gets a 200 response with the full body and its exact length.
		server.createContext(path, exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}

	@Test
	public void refusedBannerShowsTheHouseAd() throws Exception {
		URL list = new URL(app().getString(R.string.banneradurl));
		// Binding to the configured list URL's port and serving its path lets the app's fetch
		// reach this server.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", list.getPort()), 0);
		String image = "http://localhost:" + list.getPort() + "/ad.png";
		serve(server, list.getPath(), ("[{\"adMediaUrl\": \"" + image + "\", \"adStoreUrl\": \"market://details?id=x.y\"}]").getBytes());
		serve(server, "/ad.png", Files.readAllBytes(Paths.get("stubs/houseads/ad.png")));
		server.start();
		try {
			savePinAndAddress();
			Activity login = launch();
			idle();
			ImageView ad = login.findViewById(R.id.freeapp);
			assertEquals(View.VISIBLE, ad.getVisibility());
			assertNotNull(ad.getDrawable());
			ad.performClick();
			Intent store = opened(login);
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			// The tap is expected to open a VIEW intent for the adStoreUrl of the served entry.
			assertEquals("market://details?id=x.y", store.getDataString());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void noHouseAdListShowsNoAd() throws Exception {
		savePinAndAddress();
		Activity login = launch();
		idle();
		// With no server the fetch fails and the list is empty, so the ad view is expected to stay
		// GONE.
		assertEquals(View.GONE, login.findViewById(R.id.freeapp).getVisibility());
	}
}

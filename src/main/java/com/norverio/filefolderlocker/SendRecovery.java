/*
 * Screen for PIN recovery by email. Its field is prefilled with the stored "key_answer". On
 * button1, when a network is connected, it builds a Mail from the trimmed field text and the
 * stored "passwordValue" and sends it through SendMailAsync in the background. Without a
 * connection it only shows a toast. As on the other screens, a failed ad load falls back to the
 * custom banner.
 */
package com.norverio.filefolderlocker;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norverio.filefolderlocker.prefs.AppPreferences;
import com.norverio.filefolderlocker.utils.AdsManager;
import com.norverio.filefolderlocker.utils.BaseActivity;
import com.norverio.filefolderlocker.utils.LoadImageTask;
import com.norverio.filefolderlocker.utils.Mail;
import com.norverio.filefolderlocker.utils.SendMailAsync;

import java.util.List;

@SuppressWarnings("JavaDoc")
public class SendRecovery extends BaseActivity implements View.OnClickListener {
	private TextView edittext;
	private Button button;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpin);
		edittext = findViewById(R.id.editText1);
		// Prefilled from "key_answer", which Login also checks to decide whether setup has been
		// done.
		edittext.setText(AppPreferences.getString(this, "key_answer", ""));
		button = findViewById(R.id.button1);
		button.setOnClickListener(this);
		AdsManager.onCreateAd(this);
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
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
			if (checkNetworkConnectivity()) {
				// Falls back to an empty string when no PIN has been stored.
				String password = AppPreferences.getString(getApplicationContext(), "passwordValue", "");
				// The trimmed field text and the stored PIN are passed to Mail in that order; the
				// send runs in SendMailAsync rather than on the click handler.
				Mail mail = new Mail(SendRecovery.this, edittext.getText().toString().trim(), password);
				SendMailAsync sendMailAsync = new SendMailAsync(SendRecovery.this, mail);
				sendMailAsync.execute();
			} else {
				Toast.makeText(this, "check your Network connectivity", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * It is used to check wheather network connection is on or not
	 *
	 * @return returns bool
	 */
	private boolean checkNetworkConnectivity() {
		// Reports false unless an active network exists and reports itself connected; any
		// exception during the lookup also yields false.
		boolean isConnected = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				isConnected = true;
			}
		} catch (Exception ignored) {
		}
		return isConnected;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdsManager.onResumeAd(this, R.id.adView);
	}

}

/*
 * PIN unlock screen. When no recovery answer is stored under "key_answer", it sends the user to
 * AppsLocker for first-time setup. Keypad digits fill a disabled field, and every text change is
 * compared with the stored "passwordValue". A match routes by the "key1" extra: 0 opens
 * ListFolder, 1 opens AppsLocker to change the PIN, and 2 opens SetRecovery. button10 opens
 * SendRecovery and button12 clears the entry.
 */
package com.norverio.filefolderlocker;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norverio.filefolderlocker.prefs.AppPreferences;
import com.norverio.filefolderlocker.utils.AdsManager;
import com.norverio.filefolderlocker.utils.BaseActivity;
import com.norverio.filefolderlocker.utils.LoadImageTask;

import java.util.List;

@SuppressWarnings("JavaDoc")
public class Login extends BaseActivity implements View.OnClickListener, TextWatcher {
	private int[] id = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7,
			R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12};
	private Button[] button = new Button[id.length];
	/**
	 * Routing choice taken from the "key1" extra; it stays 0 when the extra is absent, which leads
	 * to ListFolder.
	 */
	private int value;
	private String pin = "";
	private EditText editpassword;
	private TextView title;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppPreferences.getString(this, "key_answer", "").equalsIgnoreCase("")) {
			Intent intent = new Intent(Login.this, AppsLocker.class);
			intent.putExtra("sKey", 0);
			startActivity(intent);
			// finish only schedules closing, so the rest of onCreate still runs after this
			// redirect.
			finish();
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login);
		AdsManager.onCreateAd(this);
		title = findViewById(R.id.title);
		editpassword = findViewById(R.id.editText1);
		if (getIntent().hasExtra("key1")) {
			value = getIntent().getExtras().getInt("key1");
		}

		// Registered before any input, so each setText from setpin or reset calls
		// afterTextChanged.
		editpassword.addTextChangedListener(this);
		editpassword.setEnabled(false);
		editpassword.setTextColor(Color.WHITE);
		for (int i = 0; i < id.length; i++) {
			button[i] = findViewById(id[i]);
			button[i].setOnClickListener(this);
			button[i].setTextColor(Color.WHITE);
			button[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size));
		}
		title.setText("Enter PIN");
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_size));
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
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button1:
				setpin(1);
				break;
			case R.id.button2:
				setpin(2);
				break;
			case R.id.button3:
				setpin(3);
				break;
			case R.id.button4:
				setpin(4);
				break;
			case R.id.button5:
				setpin(5);
				break;
			case R.id.button6:
				setpin(6);
				break;
			case R.id.button7:
				setpin(7);
				break;
			case R.id.button8:
				setpin(8);
				break;
			case R.id.button9:
				setpin(9);
				break;
			case R.id.button11:
				setpin(0);
				break;
			case R.id.button12:
				reset();
				break;
			case R.id.button10:
				// Clears the entry before opening SendRecovery. This screen is not finished, so
				// back returns to it.
				reset();
				startActivity(new Intent(this, SendRecovery.class));
				break;

			default:
				break;
		}

	}

	/**
	 * This method is used to set the pin
	 *
	 * @param value a value to be appended to pin
	 */
	private void setpin(int value) {
		pin = pin + value;
		editpassword.setText(pin);
		editpassword.setSelection(editpassword.getText().toString().length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every keystroke, so no confirm button is needed. With "1234" stored, typing 1, 2
		// and 3 does nothing and the 4 unlocks. The default "default" can never equal keypad
		// digits, so nothing unlocks when no PIN is stored.
		if (AppPreferences.getString(this, "passwordValue", "default").equalsIgnoreCase(editpassword.getText().toString().trim())) {
			if (value == 0) {
				startActivity(new Intent(Login.this, ListFolder.class));
				finish();
			} else if (value == 1) {
				Intent intent = new Intent(Login.this, AppsLocker.class);
				intent.putExtra("key", 1);
				startActivity(intent);
			} else if (value == 2) {
				Intent intent = new Intent(Login.this, SetRecovery.class);
				intent.putExtra("sKey", 1);
				startActivity(intent);
			}
			// reset triggers afterTextChanged again with empty text; finish then closes this
			// screen whichever route was taken.
			reset();
			finish();
		}

	}

	/**
	 * This method is used to reset the given pin
	 */
	private void reset() {
		pin = "";
		editpassword.setText("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdsManager.onResumeAd(this, R.id.adView);
	}

}

/*
 * Runs a two-step PIN setup on a twelve-button keypad. Digit buttons build a string shown in a
 * disabled text field, button12 clears it, and button10 confirms. The first confirm keeps an entry
 * of 4 to 15 digits as the candidate and switches to verifying. The second confirm compares a
 * fresh entry with that candidate; on a match it stores the PIN under "passwordValue" and closes,
 * first opening SetRecovery when "key" is 0. When the ad base class reports a failed load, a
 * custom banner is fetched into the freeapp image.
 */
package com.norverio.filefolderlocker;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norverio.filefolderlocker.prefs.AppPreferences;
import com.norverio.filefolderlocker.utils.AdsManager;
import com.norverio.filefolderlocker.utils.BaseActivity;
import com.norverio.filefolderlocker.utils.LoadImageTask;
import com.norverio.filefolderlocker.utils.PermissionHelper;

import java.util.List;

@SuppressWarnings("JavaDoc")
public class AppsLocker extends BaseActivity implements View.OnClickListener {
	private EditText editpassword;
	private TextView title;
	/**
	 * Parallel to id: button[i] is the view for id[i], so both arrays must keep the same length
	 * and order.
	 */
	private Button[] button = new Button[12];
	private int[] id = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7,
			R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12};
	/**
	 * False while the first entry is typed; set to true once a valid candidate is captured, which
	 * changes what button10 does.
	 */
	private boolean verifying = false;
	/**
	 * pin holds the digits typed so far; password holds the candidate kept by the first confirm.
	 */
	private String pin = "", password = "";
	private int key;
	private ImageView imageView;
	private List<String> requiredPermissions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.registration);
		title = findViewById(R.id.title);
		editpassword = findViewById(R.id.first_ed);
		editpassword.setEnabled(false);
		editpassword.setTextColor(Color.WHITE);
		try {
			// Without extras, getExtras() returns null and the call throws; the exception is
			// ignored, so key keeps its default 0. That behaves the same as an explicit 0, and
			// only a nonzero value skips the recovery screen.
			key = getIntent().getExtras().getInt("key");
		} catch (Exception ignored) {
		}
		for (int i = 0; i < id.length; i++) {
			button[i] = findViewById(id[i]);
			button[i].setOnClickListener(this);
			button[i].setTextColor(Color.WHITE);
			// The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so it is not
			// scaled a second time.
			button[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size));
		}
		title.setText("New  PIN");
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_size));
		AdsManager.onCreateAd(this);
		// Permissions are requested only on Marshmallow or later, and only when at least one is
		// still denied.
		requiredPermissions = PermissionHelper.getInstance(this).getDeniedPermissions();
		if (PermissionHelper.getInstance(this).isMarshmallowOrUp() && requiredPermissions.size() > 0) {
			ActivityCompat.requestPermissions(this, requiredPermissions.toArray(new String[requiredPermissions.size()]),
					PermissionHelper.REQUEST_GRANT_PERMISSION);
		}
		imageView = findViewById(R.id.freeapp);
	}

	/**
	 * Fetches a list of custom ads from the banneradurl resource and uses only its first entry.
	 * The image is loaded asynchronously, and a tap opens the ad's store link.
	 */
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
		// button11 enters the digit 0, button12 clears the entry and button10 confirms; ids not
		// listed are ignored.
		switch (v.getId()) {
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
				if (!verifying) {
					// The length is checked on the digit string. For example, "123" is rejected
					// with a toast and cleared, while "1234" becomes the candidate.
					if (editpassword.getText().length() >= 4 && editpassword.getText().length() <= 15) {
						password = editpassword.getText().toString();
						title.setText("Verify PIN");
						verifying = true;
						// Clearing here makes the verification entry start empty, in both pin and
						// the field.
						reset();
					} else {
						Toast.makeText(getApplicationContext(), " PIN lenght must be between 4 to 15.", Toast.LENGTH_SHORT)
								.show();
						reset();
					}
				} else {
					// The text holds only digits, so the case-insensitive compare acts as an exact
					// match.
					if (password.equalsIgnoreCase(editpassword.getText().toString())) {
						// A key of 0 marks first-time setup: SetRecovery is opened with sKey 0
						// before this screen finishes.
						if (key == 0) {
							Intent intent = new Intent(AppsLocker.this, SetRecovery.class);
							intent.putExtra("sKey", 0);
							startActivity(intent);
						}
						// Saved only after a successful match; Login compares keypad input against
						// this same "passwordValue" key.
						AppPreferences.putString(this, "passwordValue", password);
						reset();
						finish();
						Toast.makeText(getApplicationContext(), " verified", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), " Mis-Match", Toast.LENGTH_SHORT).show();
						reset();
					}
				}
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
		// Appends one digit, so "12" plus 3 gives "123". There is no cap here; length is enforced
		// only at confirm.
		pin = pin + value;
		editpassword.setText(pin);
		// Keeps the cursor after the last digit, since the field is rewritten from pin on every
		// press.
		editpassword.setSelection(editpassword.getText().toString().length());
	}

	/**
	 * This method is used to reset the given pin
	 */
	private void reset() {
		// pin and the field must be cleared together, because setpin rebuilds the field from pin.
		pin = "";
		editpassword.setText("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdsManager.onResumeAd(this, R.id.adView);
	}

}

/*
 * Collects a recovery e-mail address, stores it under key_answer and closes. On first setup it
 * opens the folder list before closing, and the sKey extra chooses between those two exits.
 */
package com.norverio.filefolderlocker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norverio.filefolderlocker.prefs.AppPreferences;
import com.norverio.filefolderlocker.utils.BaseActivity;

/**
 * Saves the e-mail address that a forgotten PIN is sent to
 */
public class SetRecovery extends BaseActivity implements View.OnClickListener {
	private EditText editText;
	private int sKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_recovery);
		editText = findViewById(R.id.editText1);
		findViewById(R.id.button1).setOnClickListener(this);
		// An absent extra reads as 0, which is the first-setup path; any other value only finishes
		// the screen.
		sKey = getIntent().getIntExtra("sKey", 0);
	}

	@Override
	public void onClick(View v) {
		String address = editText.getText().toString().trim();
		// The text is trimmed first, so input of only whitespace counts as empty and nothing is
		// saved.
		if (address.isEmpty()) {
			Toast.makeText(this, "Enter your recovery E-Mail", Toast.LENGTH_SHORT).show();
			return;
		}
		AppPreferences.putString(this, "key_answer", address);
		if (sKey == 0) {
			startActivity(new Intent(this, ListFolder.class));
		}
		finish();
	}
}

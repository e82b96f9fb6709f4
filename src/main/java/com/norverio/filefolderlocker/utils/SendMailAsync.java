/*
 * Runs Mail.sendMail on a background thread while a progress dialog covers the activity, then
 * reports the result on the UI thread. doInBackground stores the outcome in sendFlag, which
 * onPostExecute reads after AsyncTask has finished the background step. On success the activity is
 * finished; on failure only a toast is shown and the activity stays open.
 */
package com.norverio.filefolderlocker.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

/**
 * A helper class for sending mail on a background thread
 */
public class SendMailAsync extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private ProgressDialog dialog;
    private Mail mail;
    /**
     * Written only in doInBackground and read only in onPostExecute, which AsyncTask runs
     * afterwards.
     */
    private boolean sendFlag;

    public SendMailAsync(Activity activity, Mail mail) {
        this.activity = activity;
        this.mail = mail;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be closed by back or by touching outside, so it stays until
        // onPostExecute dismisses it.
        dialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        dialog.setMessage("Sending E-Mail.....");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog != null)
            dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (mail.sendMail()) {
                sendFlag = true;
            } else {
                sendFlag = false;
            }
        } catch (Exception e) {
            // Catches anything that escapes sendMail, which itself already turns its own
            // exceptions into false.
            Log.e("MailApp", "Could not send email", e);
            sendFlag = false;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (dialog != null)
            dialog.dismiss();
        if (sendFlag) {
            Toast.makeText(activity, "Your Pin Send Successfully On Your Registered E-Mail", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, "Sorry Your Pin Not  Send On Your E-Mail, Some Technical Problem This Time ", Toast.LENGTH_SHORT).show();
        }
    }

}

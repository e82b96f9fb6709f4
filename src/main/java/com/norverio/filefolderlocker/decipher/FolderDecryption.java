/*
 * Unpacks a ".fasb" folder archive into the directory that contains it, calling
 * DirectoryUtils.unzipFolder on a background thread behind a non-cancelable progress dialog.
 * doInBackground returns null on success or the exception text on failure. onPostExecute then
 * deletes the archive only on success and always refreshes the parent listing.
 */
package com.norverio.filefolderlocker.decipher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.norverio.filefolderlocker.ListFolder;
import com.norverio.filefolderlocker.utils.DirectoryUtils;

import java.io.File;

public class FolderDecryption extends AsyncTask<String, String, String> {
    private File file;
    private Activity activity;
    private ProgressDialog dialog;

    public FolderDecryption(Activity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            dialog = new ProgressDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        } catch (Exception e) {
            dialog = new ProgressDialog(activity);
        }
        dialog.setTitle("Decrypting...");
        dialog.setMessage("Processing File. Please wait!");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Target is the archive path with its file name removed, e.g. "/sdcard/Photos.fasb"
            // unpacks into "/sdcard/".
            DirectoryUtils.unzipFolder(file.getAbsolutePath(), file.getAbsolutePath().replace(file.getName(), ""), activity);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        dialog.dismiss();
        if (s == null) { // the archive stays when it could not be unpacked
            file.delete();
        }
        // Refreshed even after a failure so the listing matches what is on disk.
        ListFolder.fill(file.getParentFile(), activity);
        if (activity.getClass().getName().equalsIgnoreCase("com.norverio.filefolderlocker.DecryptFile")) {
            activity.finish();
        }
    }
}

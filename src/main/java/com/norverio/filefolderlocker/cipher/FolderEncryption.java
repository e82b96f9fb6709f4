/*
 * Packs a folder into an archive at its own path with ".fasb" appended, calling
 * DirectoryUtils.zipFolder on a background thread behind a non-cancelable progress dialog that
 * shows no percentage. On success the original folder is removed with
 * DirectoryUtils.deleteRecursive. On failure the partial archive is deleted and the folder kept.
 * Either way the parent listing is refreshed.
 */
package com.norverio.filefolderlocker.cipher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.norverio.filefolderlocker.ListFolder;
import com.norverio.filefolderlocker.utils.DirectoryUtils;

import java.io.File;

public class FolderEncryption extends AsyncTask<String, String, String> {
    private File file;
    private Activity activity;
    private ProgressDialog dialog;

    public FolderEncryption(Activity activity, File file) {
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
        dialog.setTitle("Encrypting...");
        dialog.setMessage("Processing File. Please wait!");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // onPostExecute expects the archive at the folder path plus ".fasb", which is where
            // its cleanup looks.
            DirectoryUtils.zipFolder(file.getAbsolutePath(), file.getAbsolutePath(), ".fasb", activity);
        } catch (Exception e) {
            e.printStackTrace();
            // A non-null result marks failure for onPostExecute.
            return e.toString();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        dialog.dismiss();
        if (s != null) {
            // it failed: keep the original and drop what was written
            new File(file.getAbsolutePath() + ".fasb").delete();
        } else {
            // Runs only after zipping succeeded, so the folder is never removed without an
            // archive.
            DirectoryUtils.deleteRecursive(activity, file);
        }
        ListFolder.fill(file.getParentFile(), activity);
        if (activity.getClass().getName().equalsIgnoreCase("com.norverio.filefolderlocker.EncryptFile")) {
            activity.finish();
        }
    }
}

/*
 * Encrypts one file with AES on a background thread and writes the result next to it with ".asb"
 * appended, showing percent progress in a dialog that cannot be cancelled. onPreExecute builds the
 * dialog and shows the file size, doInBackground streams the file through a cipher stream in 1 KB
 * chunks and publishes a percentage, and onPostExecute deletes either the partial output or the
 * original before refreshing the folder listing. The background step returns null on success or
 * the exception text on failure, and that value alone decides the cleanup.
 */
package com.norverio.filefolderlocker.cipher;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norverio.filefolderlocker.ListFolder;
import com.norverio.filefolderlocker.R;
import com.norverio.filefolderlocker.filemngr.DurationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

public class Encryption extends AsyncTask<String, String, String> {
    private File file;
    private Activity activity;
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private TextView progressFile, remainingFile;
    /**
     * Running count of plaintext bytes read; it only grows, since a task instance runs once.
     */
    private long progress = 0;

    public Encryption(Activity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Tries the dark device theme first and falls back to the default builder if that
            // throws.
            dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
        } catch (Exception e) {
            dialog = new AlertDialog.Builder(activity).create();
        }
        dialog.setTitle("Encrypting...");
        View view = activity.getLayoutInflater().inflate(R.layout.encrypt_progress, null);
        dialog.setView(view);

        progressBar = view.findViewById(R.id.progressBar1);
        progressFile = view.findViewById(R.id.progressFile);
        remainingFile = view.findViewById(R.id.remainingFile);

        remainingFile.setText(DurationManager.getFileSize(file.length()) + " MB");

        progressBar.setIndeterminate(false);
        progressBar.setMax(100);

        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            FileInputStream fis = new FileInputStream(file);
            FileOutputStream fos = new FileOutputStream(file.getAbsolutePath() + ".asb");

            // Decryption builds the same key from the same literal with the same "AES"
            // transformation; both must match or the ".asb" file cannot be read back.
            SecretKeySpec sks = new SecretKeySpec("MyDifficultPassw".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, sks);
            CipherOutputStream cos = new CipherOutputStream(fos, cipher);
            int b;
            byte[] d = new byte[1024];
            while ((b = fis.read(d)) != -1) {
                progress += b;
                // Multiplying before dividing keeps integer precision, e.g. 2048 of 4096 bytes
                // gives 2048*100/4096 = 50. An empty file never enters the loop, so there is no
                // division by zero.
                publishProgress("" + (int) ((progress * 100) / file.length()));
                cos.write(d, 0, b);
            }
            cos.flush();
            // Closing the cipher stream finishes the cipher and writes the final block, and also
            // closes the output stream; output left without it would be short.
            cos.close();
            fis.close();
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
        if (s != null) {
            // it failed: keep the original and drop what was written
            new File(file.getAbsolutePath() + ".asb").delete();
        } else if (!file.delete()) {
            Toast.makeText(activity, "Move To Internal Storage First.", Toast.LENGTH_LONG).show();
        }
        ListFolder.fill(file.getParentFile(), activity);
        if (activity.getClass().getName().equalsIgnoreCase("app.asb.filefolderlocker1.EncryptFile")) {
            activity.finish();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // values[0] is the integer percentage text from doInBackground.
        progressBar.setProgress(Integer.parseInt(values[0]));
        progressFile.setText(progressBar.getProgress() + "%");
    }
}

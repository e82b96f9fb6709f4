/*
 * Builds confirm-or-cancel dialogs that start a lock or unlock task only when the user confirms.
 * Each public method picks the task for its item and passes it to confirm, which shows the dialog
 * and runs the task from the positive button. unreadableFileDialog only reports a name and starts
 * nothing.
 */
package com.norverio.filefolderlocker.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.norverio.filefolderlocker.cipher.Encryption;
import com.norverio.filefolderlocker.cipher.FolderEncryption;
import com.norverio.filefolderlocker.decipher.Decryption;
import com.norverio.filefolderlocker.decipher.FolderDecryption;
import com.norverio.filefolderlocker.filemngr.FileInfo;

import java.io.File;

/**
 * The dialogs of the folder list: each asks before a file or folder is locked or unlocked
 */
public class LockerDialogs {

    public static void encryptionDialog(Activity activity, FileInfo fileInfo) {
        File file = new File(fileInfo.getPath());
        // A directory gets FolderEncryption and anything else gets Encryption; a path that no
        // longer exists is not a directory, so it falls to Encryption.
        confirm(activity, "Lock", "Lock " + fileInfo.getName() + "?",
                file.isDirectory() ? new FolderEncryption(activity, file) : new Encryption(activity, file));
    }

    public static void decryptionDialog(Activity activity, File file) {
        confirm(activity, "Unlock", "Unlock " + file.getName() + "?", new Decryption(activity, file));
    }

    public static void decryptionFolderDialog(Activity activity, File file) {
        confirm(activity, "Unlock", "Unlock folder " + file.getName() + "?", new FolderDecryption(activity, file));
    }

    public static void unreadableFileDialog(Activity activity, String name) {
        new AlertDialog.Builder(activity)
                .setTitle("Error")
                .setMessage(name + " can't be read.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The task is created before the dialog shows and is executed at most once, from the positive
     * button; Cancel or dismissing drops it unrun. Each dialog needs its own task, since an
     * AsyncTask cannot be executed twice.
     */
    private static void confirm(Activity activity, String title, String message,
                                final AsyncTask<String, String, String> task) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        task.execute();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}

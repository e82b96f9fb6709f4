/*
 * Shows a list of FileInfo entries as rows of an inflated layout, each with an icon, name, path
 * and a lock or unlock button. getView reuses or inflates a row, picks the button image from the
 * path suffix and attaches a click listener that sends the entry to LockerDialogs: names ending
 * ".fasb" go to folder decryption, ".asb" to file decryption, anything else to encryption, and
 * unreadable paths to an unreadable-file dialog. The list passed in is kept here and is also
 * handed to the superclass, so getItem and getView read that same list object.
 */
package com.norverio.filefolderlocker.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norverio.filefolderlocker.R;
import com.norverio.filefolderlocker.dialogs.LockerDialogs;
import com.norverio.filefolderlocker.filemngr.FileInfo;

import java.io.File;
import java.util.List;

public class FileArrayAdapter extends ArrayAdapter<FileInfo> {

    private final Activity activity;
    private List<FileInfo> items;
    private int id;
    private String state;
    /**
     * Overwritten by every getView call, so the click listener reads getItem(position) rather than
     * this field, which may by then hold another row's entry.
     */
    FileInfo item;

    public FileArrayAdapter(Activity context, int resource, List<FileInfo> objects, String state) {
        super(context, resource, objects);
        activity = context;
        id = resource;
        items = objects;
        this.state = state;
    }

    /**
     * Leaves state null; only the four-argument constructor sets it.
     */
    public FileArrayAdapter(Activity context, int resource, List<FileInfo> objects) {
        super(context, resource, objects);
        activity = context;
        id = resource;
        items = objects;
    }

    @Override
    public FileInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only when there is no recycled row; a recycled row keeps its old icon and
            // listener until they are overwritten below.
            view = inflater.inflate(id, null);
        }

        item = items.get(position);

        if (item != null) {
            String imageName = "mipmap/" + getItem(position).getImage();

            activity.getResources().getIdentifier(imageName, null, activity.getPackageName());

            final TextView nameView = view.findViewById(R.id.TextView01);
            TextView pathView = view.findViewById(R.id.TextView02);
            ImageView imageIcon = view.findViewById(R.id.fd_Icon1);
            ImageView imageAdd = view.findViewById(R.id.imageAdd);

            // This resource id is both the row icon and the marker for the directory-up row, which
            // gets no lock button behaviour.
            int i = item.getImage();
            if (i != R.mipmap.directory_up) {
                imageAdd.setImageResource(R.drawable.ic_lock);
            }

            // The null check on the path must come before endsWith; an entry without a path keeps
            // the plain lock image set just above.
            if (i != R.mipmap.directory_up && item.getPath() != null) {


                imageAdd.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_lock));

                // locked files and folders show the unlock icon
                if (item.getPath().endsWith(".fasb") || item.getPath().endsWith(".asb")) {


                    imageAdd.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_unlock));
                } else {
                    imageAdd.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_lock));
                }


            }

            imageIcon.setImageResource(i);

            if (nameView != null) {
                nameView.setText(item.getName());
            }

            if (pathView != null) {
                pathView.setText(item.getPath());
            }

            // Every bind sets a fresh listener, so a recycled row acts on the position it now
            // shows rather than the one it was first built for.
            imageAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (new File(getItem(position).getPath()).canRead()) {

                        // Chosen by name suffix, e.g. "notes.txt.asb" goes to decryptionDialog,
                        // "Photos.fasb" to decryptionFolderDialog, and "notes.txt" to
                        // encryptionDialog, which receives the FileInfo rather than a File.
                        if (getItem(position).getName().endsWith(".fasb")) {

                            LockerDialogs.decryptionFolderDialog(activity, new File(getItem(position).getPath()));
                        } else if (getItem(position).getName().endsWith(".asb")) {

                            LockerDialogs.decryptionDialog(activity, new File(getItem(position).getPath()));
                        } else {


                            Toast.makeText(activity, "pos= " + position + getItem(position) + "" + getItem(position).getName(), Toast.LENGTH_SHORT).show();

                            LockerDialogs.encryptionDialog(activity, getItem(position));


                        }
                    } else {

                        LockerDialogs.unreadableFileDialog(activity, getItem(position).getName());

                    }
                }
            });

            // setting the listener made it clickable again
            if (i == R.mipmap.directory_up) {
                imageAdd.setClickable(false);
            }


        }
        return view;
    }
}

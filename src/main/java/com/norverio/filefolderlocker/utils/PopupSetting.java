/*
 * Shows the settings popup menu, anchored to the action_settings view of a ListFolder screen, as
 * soon as it is constructed. Choosing change pin or change recovery opens Login with the int extra
 * "key1" set to 1 or 2 respectively; that value is the only difference between the two launches.
 */
package com.norverio.filefolderlocker.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.norverio.filefolderlocker.ListFolder;
import com.norverio.filefolderlocker.Login;
import com.norverio.filefolderlocker.R;

/**
 * Its a POP Up Menu class helper for locker setting
 */
public class PopupSetting {

    public PopupSetting(final ListFolder activity) {
        PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.action_settings));
        popup.getMenuInflater().inflate(R.menu.asb_locker, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Any other item is consumed by returning true without doing anything.
                switch (item.getItemId()) {
                    case R.id.action_change_pin:
                        Intent i = new Intent(activity, Login.class);
                        i.putExtra("key1", 1);
                        activity.startActivity(i);
                        return true;
                    case R.id.action_change_recovery:
                        Intent intent = new Intent(activity, Login.class);
                        intent.putExtra("key1", 2);
                        activity.startActivity(intent);
                        return true;
                    default:
                        return true;
                }
            }
        });
        popup.show();
    }

    public void saveRecovery(Activity activity) {
    }

}

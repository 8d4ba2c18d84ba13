/*
 * Supplies list rows for SIM slot numbers: each item is an Integer slot id, and getView inflates
 * or reuses a row layout, then fills its icon and name from the shared StkAppService instance.
 * When the service is absent or returns a null title or icon, the row falls back to a default name
 * chosen by slot and the stock toolkit icon.
 */
package com.android.stk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stk Launcher Adapter implements Adapter for application slots.
 */
public class StkLauncherAdapter extends ArrayAdapter<Integer> {
    /**
     * The service instance is read once, when the adapter is built; if it is null then, every row
     * shows the defaults.
     */
    StkAppService appService = StkAppService.getInstance();

    private final LayoutInflater mInflater;

    public StkLauncherAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        mInflater = LayoutInflater.from(context);
    }

    // create a new view for each item referenced by the adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.stk_launcher_list_item, null);
        }
        ImageView iv = convertView.findViewById(R.id.stk_dual_sim_icon);
        TextView tv = convertView.findViewById(R.id.stk_dual_sim_app_name);
        // Items are slot ids rather than positions: with only slot 1 enabled, position 0 holds the
        // value 1 and shows slot 1's title and icon.
        int appIndex = getItem(position).intValue();
        setAppTitleAndImage(iv, tv, appIndex);
        return convertView;
    }

    private void setAppTitleAndImage(ImageView iv, TextView tv, int slotId) {
        if (appService != null) {
            String appTitle = appService.getStkAppTitle(slotId);
            Bitmap appIcon = appService.getStkAppIcon(slotId);
            if (appTitle != null) {
                tv.setText(appTitle);
            } else {
                tv.setText(getDefaultStkName(slotId));
            }
            if (appIcon != null) {
                iv.setImageBitmap(appIcon);
            } else {
                iv.setImageResource(R.drawable.ic_launcher_sim_toolkit);
            }
        } else {
            tv.setText(getDefaultStkName(slotId));
            iv.setImageResource(R.drawable.ic_launcher_sim_toolkit);
        }
    }

    /**
     * Slot 1 gets the second default name; any other id, including 0, gets the first.
     */
    private int getDefaultStkName(int slotId) {
        if (slotId == 1) {
            return R.string.stk_dual_sim_app_name_2;
        } else {
            return R.string.stk_dual_sim_app_name_1;
        }
    }
}

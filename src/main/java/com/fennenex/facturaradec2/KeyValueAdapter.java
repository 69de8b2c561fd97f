/*
 * Shows KeyValueItem pairs, such as those built by the getDatos methods of the record classes, as
 * key/value rows in a list view. It inflates each row once and keeps the row's TextViews in a
 * holder stored as the row tag.
 */
package com.fennenex.facturaradec2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class KeyValueAdapter extends ArrayAdapter<KeyValueItem> {

    Context context;
    int layoutResourceId;
    ArrayList<KeyValueItem> datos = new ArrayList<KeyValueItem>();

    public KeyValueAdapter(Context context, int layoutResourceId, ArrayList<KeyValueItem> data) {

        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        // Same list object as the superclass holds, so positions index the same items.
        this.datos = data;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View row = convertView;
        KeyValueItemHolder holder;

        if (row == null) {
            // Requires an Activity context; any other Context fails this cast.
            final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new KeyValueItemHolder();
            holder.tkey  = (TextView) row.findViewById(R.id.tKey);
            holder.tvalue   = (TextView) row.findViewById(R.id.tValue);

            row.setTag(holder);
        }
        else {
            holder = (KeyValueItemHolder) row.getTag();
        }

        KeyValueItem kv = this.datos.get(position);
        holder.tkey.setText(kv.mykey);
        holder.tvalue.setText(kv.myvalue);

        return row;
    }
    /**
     * Keeps the key and value TextViews of one row so a recycled row is filled without new
     * lookups.
     */
    static class KeyValueItemHolder {
        TextView tkey;
        TextView tvalue;
    }
}

/*
 * Binds a list of ClienteItem records to list-view rows showing RFC, business name and a combined
 * address. New rows are inflated from the given layout, and their TextViews are cached in a holder
 * stored as the row tag. Recycled rows reuse that holder.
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

public class ClienteItemAdapter extends ArrayAdapter<ClienteItem> {

    Context context;
    int layoutResourceId;
    ArrayList<ClienteItem> datos = new ArrayList<ClienteItem>();

    public ClienteItemAdapter(Context context, int layoutResourceId, ArrayList<ClienteItem> data) {

        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        // The same list object is handed to the superclass, so items added through the adapter are
        // the ones getView reads by position.
        this.datos = data;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View row = convertView;
        ClienteItemHolder holder;

        if (row == null) {
            // The context must be an Activity, or this cast fails.
            final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ClienteItemHolder();

            holder.tRfc              = (TextView) row.findViewById(R.id.tRfc);
            holder.tRazonSocial      = (TextView) row.findViewById(R.id.tRazonsocial);
            holder.tDireccion        = (TextView) row.findViewById(R.id.tDireccion);

            row.setTag(holder);
        }
        else {
            holder = (ClienteItemHolder) row.getTag();
        }

        ClienteItem cliente = this.datos.get(position);
        holder.tRfc.setText(cliente.rfc);
        holder.tRazonSocial.setText(cliente.razonSocial);
        // Address and colonia on one line, then city and state on a second.
        holder.tDireccion.setText(cliente.direccion+", Col "+cliente.colonia+"\n"+cliente.ciudad+", "+cliente.estado);


        return row;
    }
    /**
     * Caches the three TextViews so a recycled row skips findViewById.
     */
    static class ClienteItemHolder {
        TextView tRfc;
        TextView tRazonSocial;
        TextView tDireccion;
    }
}

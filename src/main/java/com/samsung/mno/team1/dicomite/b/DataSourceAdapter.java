/*
 * Turns the data sources held in an array adapter into list rows, each showing the source's icon
 * resource and display name. A row is inflated only when the list passes no recycled convertView;
 * otherwise the old row is reused.
 */
package com.samsung.mno.team1.dicomite.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.mno.team1.dicomreader.R;

/**
 * 
 * This class initializes and sets the adapter of data sources 
 *
 */
public class DataSourceAdapter extends ArrayAdapter<DataSource> {

    public DataSourceAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
     * Initializes a View and inflates it's resources  
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row already holds the thumbnail and name views, so only their image and text
        // are reset below.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.data_source_list_item, null);
        }
        ImageView image = (ImageView) v.findViewById(R.id.thumbnail);
        TextView text = (TextView) v.findViewById(R.id.name);
        // Both getItem calls use the same position, so icon and name always come from one source.
        image.setImageResource(getItem(position).getIconRes());
        text.setText(getItem(position).getName());
        return v;
    }
}

/*
 * Spinner adapter for BaseModel items that renders the closed spinner and its drop-down rows
 * through getCustomView with the spinner_item layout, showing each item's name in white. A new row
 * is inflated on each call and convertView is not reused. Names are read from the same list handed
 * to the ArrayAdapter constructor.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.ralmeria.ioc.Models.BaseModel;
import co.ralmeria.ioc.R;
import co.ralmeria.ioc.Utilities.Globals;

import java.util.List;

public class CountriesAdapter extends ArrayAdapter<BaseModel> {
    private Context context;
    private List<BaseModel> objects;
    public CountriesAdapter(Context context, int textViewResourceId, List<BaseModel> objects) {
        super(context, textViewResourceId, objects);
        this.objects =objects;
        this.context =context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView label = row.findViewById(R.id.txt1);

        label.setText(objects.get(position).getName());



        // Every row is drawn in white, on both the closed spinner and the drop-down.
        label.setTextColor(context.getResources().getColor(R.color.white));
        if (Globals.getAppLocal(context).equals("ar")){

            label.setText(objects.get(position).getName());

        }




        return row;
    }
}

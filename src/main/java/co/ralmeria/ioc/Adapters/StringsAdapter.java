/*
 * Spinner adapter that renders each string in the spinner_item layout with the accent text colour,
 * and uses the same view for both the closed spinner and its dropdown. getCount and getItem read
 * this class's own list field, which setItems replaces without touching the list held by the
 * ArrayAdapter base class.
 */
package co.ralmeria.ioc.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.ralmeria.ioc.R;

import java.util.List;

public class StringsAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * Backing list for getCount, getItem and getCustomView; it starts as the same list given to
     * the base constructor.
     */
    private List<String> objects;

    public StringsAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.objects = objects;

        this.context = context;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Only this class's field is replaced; the base class keeps the list from the constructor.
     */
    public void setItems(List<String> objects)
    {
        this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public String getItem(int position) {
        return objects.get(position);
    }

    /**
     * A new view is inflated on every call and convertView is ignored, so rows are never reused.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View mySpinner = inflater.inflate(R.layout.spinner_item, parent,
                false);

        TextView main_text = mySpinner
                .findViewById(R.id.txt1);
        main_text.setText(objects.get(position));
        main_text.setTextColor(context.getResources().getColor(R.color.colorAccent));

        return mySpinner;
    }
}

/*
 * Shows categories in a grid as cards with a background image, a name and a check box, and tracks
 * which ones the user has chosen. Chosen ids are kept in one set that both binding and tapping
 * update, and the flag on each Category is kept in step with it. After each change that goes
 * through the set, the optional listener gets the current count, and getSelected hands the ids
 * back.
 */
package ge.technohub.eventmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import ge.technohub.eventmanager.R;
import ge.technohub.eventmanager.data.model.Category;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CategoryGridAdapter extends BaseAdapter {

    private ArrayList<Category> categories;
    private Context context;
    /**
     * Category ids the user has chosen. Being a set, an id added again when a card is rebound is
     * not counted twice.
     */
    private Set<String> selectedIds;
    private OnSelectedChangeListener listener;

    public interface OnSelectedChangeListener{
        void onSelectionChanged(int numSelected);
    }

    public void setOnSelectionChangeListener(OnSelectedChangeListener listener){
        this.listener = listener;
    }


    public CategoryGridAdapter(Context context, ArrayList<Category> categories){
        this.context = context;
        this.categories = categories;
        selectedIds = new HashSet<>();
    }


    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.card_category, parent,
                    false);
        }
        final Category category = (Category) getItem(position);

        ImageView bg = convertView.findViewById(R.id.img_bg);
        TextView name = convertView.findViewById(R.id.txt_name);
        final CheckBox radioButton = convertView.findViewById(R.id.radio_selected);

        // The click handler reads the id back from this tag instead of from the captured Category.
        convertView.setTag(category.getId());

        Glide.with(context).load(category.getImageLink()).transition(DrawableTransitionOptions.withCrossFade()).into(bg);

        radioButton.setChecked(category.getHasUserSelected());
        // Runs on every bind, so the listener can be told the same count several times as cards
        // scroll back into view.
        if(category.getHasUserSelected()) {
            selectedIds.add(category.getId());
            if (listener != null)
                listener.onSelectionChanged(selectedIds.size());
        }

        // A name such as "Food / Drink" is shown on two lines, "Food" and "Drink".
        name.setText(category.getName().replace(" / ", "\n"));

        // A new listener replaces the old one on each bind, so a recycled view always acts on the
        // category it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButton.toggle();
                // Writes the new state back into the model so that a later rebind shows the same
                // check mark.
                category.setHasUserSelected(radioButton.isChecked());
                if(radioButton.isChecked())
                    selectedIds.add((String)v.getTag());
                else
                    selectedIds.remove(v.getTag());
                if(listener != null)
                    listener.onSelectionChanged(selectedIds.size());
            }
        });
        return convertView;
    }

    public String[] getSelected() {
        // The order of the returned ids follows the HashSet and is not the grid order.
        return selectedIds.toArray(new String[selectedIds.size()]);
    }
}

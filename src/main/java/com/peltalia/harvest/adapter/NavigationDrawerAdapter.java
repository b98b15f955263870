/*
 * Supplies navigation drawer rows to a RecyclerView from a list of items, each row showing a title
 * and an icon resource. The holder looks up both views once when a row is created, and each bind
 * copies the title and icon of the item at that position. The list is held by reference, and
 * delete removes an item from it and notifies the view of that single removal so only that row is
 * animated out.
 */
package com.peltalia.harvest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.harvest.R;
import com.peltalia.harvest.entity.NavigationDrawerItem;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.TopViewHolder> {

    // region Attributes

    List<NavigationDrawerItem> data = Collections.emptyList();

    private LayoutInflater inflater;

    private Context context;

    // endregion

    // region Constructor(s)

    public NavigationDrawerAdapter(List<NavigationDrawerItem> data, Context context) {

        this.context = context;

        this.inflater = LayoutInflater.from(context);

        // The caller's list replaces the empty default and is kept as is; delete mutates it, so it
        // must support remove.
        this.data = data;
    }

    // endregion

    // region Methods

    public void delete(int position) {
        // The removal must come before notifyItemRemoved with the same position so the item count
        // already matches when the RecyclerView reacts; an out-of-range position throws from the
        // list.
        data.remove(position);

        notifyItemRemoved(position);
    }

    // endregion

    // region RecyclerView.Adapter<NavigationDrawerAdapter.TopViewHolder> Overrides

    @Override
    public TopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, while RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);

        TopViewHolder topHolder = new TopViewHolder(view);

        return topHolder;
    }

    @Override
    public void onBindViewHolder(TopViewHolder holder, int position) {
        NavigationDrawerItem current = data.get(position);

        holder.title.setText(current.getTitle());

        // getIcon must return a drawable resource id.
        holder.navImage.setImageResource(current.getIcon());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * This override and the three-argument onBindViewHolder below only delegate to the base class,
     * so all rows share one view type and payload binds fall through to the two-argument bind.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(TopViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    //endregion

    //region Inner Classes
    class TopViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        ImageView navImage;

        public TopViewHolder(final View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            navImage = (ImageView) itemView.findViewById(R.id.nav_image);

        }
    }

    // endregion

}

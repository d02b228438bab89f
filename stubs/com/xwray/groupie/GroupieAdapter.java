// Stand-in for Groupie's GroupieAdapter (not served here): a RecyclerView adapter over a flat list
// of Items, each inflating its own layout.
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupieAdapter extends RecyclerView.Adapter<GroupieViewHolder> {
    private final List<Item<? extends GroupieViewHolder>> items = new ArrayList<>();

    /**
     * This stub replaces the items and redraws the whole list, unlike Groupie's update, which
     * diffs the old and new items and notifies only the changes.
     */
    public void update(@NonNull Collection<? extends Item<? extends GroupieViewHolder>> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @NonNull
    public Item<? extends GroupieViewHolder> getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayout();
    }

    @NonNull
    @Override
    public GroupieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layout) {
        for (Item<? extends GroupieViewHolder> item : items) {
            if (item.getLayout() == layout) {
                return item.createViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
            }
        }
        throw new IllegalStateException("no item with layout " + layout);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(@NonNull GroupieViewHolder holder, int position) {
        Item item = items.get(position);
        holder.item = item;
        item.bind(holder, position);
    }
}

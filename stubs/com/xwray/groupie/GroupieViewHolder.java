// Stand-in for Groupie's GroupieViewHolder (not served here): the holder of one Item's view.
package com.xwray.groupie;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GroupieViewHolder extends RecyclerView.ViewHolder {
    Item<?> item;

    public GroupieViewHolder(@NonNull View rootView) {
        super(rootView);
    }

    @NonNull
    public View getRoot() {
        return itemView;
    }

    @NonNull
    public View getContainerView() {
        return itemView;
    }

    public Item<?> getItem() {
        return item;
    }
}

// Stand-in for Groupie's Item (com.github.lisawray.groupie, not served here): one row of a
// GroupieAdapter that names its layout and binds its views.
package com.xwray.groupie;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class Item<VH extends GroupieViewHolder> {
    public abstract int getLayout();

    public abstract void bind(@NonNull VH viewHolder, int position);

    @SuppressWarnings("unchecked")
    @NonNull
    public VH createViewHolder(@NonNull View itemView) {
        return (VH) new GroupieViewHolder(itemView);
    }

    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }
}

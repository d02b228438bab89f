/*
 * Completes a load of multi-campaign join items for a TnkAdMyMenu. invokeSuspend hides the
 * navigator's loading indicator and keeps the MultiCampaignJoinListItem entries that isCorrectItem
 * accepts for the view's context. It wraps each kept entry as a TnkAdMultiJoinListItem2, appends
 * them to the menu's list and then calls updateMultiJoinItems. create and invoke only rebuild the
 * instance from the captured menu, list and view and run that body.
 */
package com.tnkfactory.ad.basic;

import android.content.Context;
import android.view.View;

import com.tnkfactory.ad.TnkContext;
import com.tnkfactory.ad.rwd.data.MultiCampaignJoinListItem;
import com.tnkfactory.ad.rwd.data.MultiCampaignJoinListItemKt;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.am.w;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

// Hides the loading indicator and adds the join items that fit the view's context to the menu.
public final class MultiJoinItemsUpdate extends m implements o {
    public final TnkAdMyMenu menu;
    public final ArrayList $it;
    public final View $view;

    public MultiJoinItemsUpdate(TnkAdMyMenu menu, ArrayList list, View view, f continuation) {
        super(2, continuation);
        this.menu = menu;
        this.$it = list;
        this.$view = view;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new MultiJoinItemsUpdate(
                this.menu,
                this.$it,
                this.$view,
                continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((MultiJoinItemsUpdate) create((Q) coroutineScope, (f) continuation)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        // Loading is hidden before filtering, so it is cleared even when no item passes.
        this.menu.getTnkNavi().showLoading(false);

        View view = this.$view;
        ArrayList list = this.$it;
        ArrayList arrayList = new ArrayList<>();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            MultiCampaignJoinListItem item = (MultiCampaignJoinListItem) next;
            Context context = view.getContext();
            // For example, of 3 items where one fails isCorrectItem for this context, 2 go on to
            // be wrapped.
            if (MultiCampaignJoinListItemKt.isCorrectItem(item, context)) {
                arrayList.add(next);
            }
        }

        ArrayList<MultiCampaignJoinListItem> list2 = arrayList;
        TnkAdMyMenu menu = this.menu;
        ArrayList arrayList2 = new ArrayList<>(w.x(list2, 10));
        for (MultiCampaignJoinListItem item2 : list2) {
            // Each wrapper gets its own TnkContext over the menu's activity. requireNonNull throws
            // NullPointerException if that activity is null, but only when at least one item
            // passed the filter.
            arrayList2.add(new TnkAdMultiJoinListItem2(item2, new TnkContext(Objects.requireNonNull(menu.getAppCompatActivity())), menu.getOnEventItemClick()));
        }

        // addAll keeps the existing entries, and updateMultiJoinItems comes after it so the
        // refresh sees the new ones.
        this.menu.getMMultiJoinItems().addAll(arrayList2);
        this.menu.updateMultiJoinItems();
        return L.INSTANCE;
    }
}

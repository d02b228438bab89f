/*
 * Forwards an ad item click on an AdPlacementView to its PlacementEventListener, passing the
 * placement id and campaign key captured at construction. create copies all three fields into a
 * new instance for the given continuation, and invoke runs that copy with L.INSTANCE.
 */
package com.tnkfactory.ad.task;

import com.tnkfactory.ad.PlacementEventListener;
import com.tnkfactory.ad.basic.AdPlacementView;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class PlacementClickNotifier extends m implements o {
    public final String campaignKey;
    public final String placementId;
    public final AdPlacementView view;

    /**
     * Arguments arrive as view, placement id, campaign key, and didAdItemClicked receives the two
     * strings in that same order.
     */
    public PlacementClickNotifier(AdPlacementView adPlacementView, String str, String str2, f continuation) {
        super(2, continuation);
        this.view = adPlacementView;
        this.placementId = str;
        this.campaignKey = str2;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new PlacementClickNotifier(this.view, this.placementId, this.campaignKey, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlacementClickNotifier) create((Q) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        PlacementEventListener placementEventListener = this.view.getPlacementEventListener();
        // With no listener set the click is dropped silently; the task still returns L.INSTANCE
        // either way.
        if (placementEventListener != null) {
            placementEventListener.didAdItemClicked(this.placementId, this.campaignKey);
        }
        return L.INSTANCE;
    }
}

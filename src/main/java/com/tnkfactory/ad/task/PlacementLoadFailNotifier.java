/*
 * Reports a failed placement load to the PlacementEventListener of an AdPlacementView, passing
 * only the placement id captured at construction. create copies the view and id into a new
 * instance for the given continuation, and invoke runs that copy.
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

public final class PlacementLoadFailNotifier extends m implements o {
    public final String placementId;
    public final AdPlacementView view;

    public PlacementLoadFailNotifier(AdPlacementView adPlacementView, String str, f continuation) {
        super(2, continuation);
        this.view = adPlacementView;
        this.placementId = str;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new PlacementLoadFailNotifier(this.view, this.placementId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlacementLoadFailNotifier) create((Q) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c.g();
        v.b(obj);
        PlacementEventListener placementEventListener = this.view.getPlacementEventListener();
        // No listener registered: nothing was notified.
        if (placementEventListener == null) {
            // This path returns null, while a delivered notification returns L.INSTANCE, so the
            // result tells the two cases apart.
            return null;
        }
        // Only the id is passed; the failure cause is not carried by this task.
        placementEventListener.didFailedToLoad(this.placementId);
        return L.INSTANCE;
    }
}

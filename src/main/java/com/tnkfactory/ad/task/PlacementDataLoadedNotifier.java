/*
 * Tells an AdPlacementView's PlacementEventListener that placement data has loaded, passing the
 * placement id and the PlacementPubInfo's cust_data. The listener is read when the task runs, so
 * one set after the task was created is still used.
 */
package com.tnkfactory.ad.task;

import com.tnkfactory.ad.PlacementEventListener;
import com.tnkfactory.ad.basic.AdPlacementView;
import com.tnkfactory.ad.off.data.PlacementPubInfo;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;

public final class PlacementDataLoadedNotifier extends m implements o {
    public final String placementId;
    public final AdPlacementView view;

    public PlacementDataLoadedNotifier(AdPlacementView adPlacementView, String str, f continuation) {
        super(2, continuation);
        this.view = adPlacementView;
        this.placementId = str;
    }

    @Override
    public final f create(Object obj, f continuation) {
        return new PlacementDataLoadedNotifier(this.view, this.placementId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlacementDataLoadedNotifier) create((Q) obj, (f) obj2)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String cust_data;
        c.g();
        v.b(obj);
        PlacementEventListener placementEventListener = this.view.getPlacementEventListener();
        // Without a listener the task returns null instead of L.INSTANCE and reads no pub info.
        if (placementEventListener == null) {
            return null;
        }
        String str = this.placementId;
        PlacementPubInfo pubInfo = this.view.getPubInfo();
        // cust_data falls back to an empty string when the view has no PlacementPubInfo or its
        // cust_data is null; for example a view with pubInfo unset makes the call
        // didAdDataLoaded(placementId, "").
        if (pubInfo == null || (cust_data = pubInfo.getCust_data()) == null) {
            cust_data = "";
        }
        placementEventListener.didAdDataLoaded(str, cust_data);
        return L.INSTANCE;
    }
}

/*
 * Forwards a banner tap to the list view's click processor as a coroutine step. The banner item
 * and the owning view are both passed to onBannerSelected. create rebuilds the step with the same
 * view and banner for a new continuation, and invoke runs that copy's invokeSuspend with
 * L.INSTANCE.
 */
package com.tnkfactory.ad.callback;

import com.tnkfactory.ad.AdListViewImpl;
import com.tnkfactory.ad.rwd.BannerItem;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;

public final class BannerTapAction extends droom.daro.a.hm.m implements droom.daro.a.qm.o {

    public final AdListViewImpl listView;
    public final BannerItem bannerItem;

    public BannerTapAction(AdListViewImpl listView, BannerItem bannerItem, droom.daro.a.fm.f continuation) {
        super(2, continuation);
        this.listView = listView;
        this.bannerItem = bannerItem;
    }

    @Override
    public final droom.daro.a.fm.f create(Object value, droom.daro.a.fm.f continuation) {
        // The value argument is ignored; only the captured view and banner move to the copy.
        return new BannerTapAction(this.listView, this.bannerItem, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BannerTapAction) this.create((Q) scope, (droom.daro.a.fm.f) continuation)).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        droom.daro.a.gm.c.g();
        droom.daro.adapter.Zl.v.b($result);
        // The view is passed as the second argument as well as supplying the processor, so the
        // processor gets back the view the tap came from.
        this.listView.getAdClickProcessor().onBannerSelected(this.bannerItem, this.listView);
        return L.INSTANCE;
    }
}

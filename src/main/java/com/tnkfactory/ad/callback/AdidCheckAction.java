package com.tnkfactory.ad.callback;

import com.tnkfactory.ad.TnkAdListModel;
import com.tnkfactory.ad.off.data.AdListVo;
import com.tnkfactory.ad.rwd.AdidManager;

import droom.daro.adapter.Cm.Q;
import droom.daro.adapter.Zl.L;

/**
 * Coroutine body that checks whether an ad needing an advertising id can be served on this device.
 */
public final class AdidCheckAction extends droom.daro.a.hm.m implements droom.daro.a.qm.o {
    public final AdListVo adListVo;
    public final TnkAdListModel model;
    public final long offerId;

    public AdidCheckAction(AdListVo adListVo, TnkAdListModel model, long offerId, droom.daro.a.fm.f continuation) {
        super(2, continuation);
        this.adListVo = adListVo;
        this.model = model;
        this.offerId = offerId;
    }

    // callback for the error dialog, does nothing
    public static final L onDialogClosed() {
        return L.INSTANCE;
    }

    @Override
    public final droom.daro.a.fm.f create(Object value, droom.daro.a.fm.f continuation) {
        return new AdidCheckAction(this.adListVo, this.model, this.offerId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AdidCheckAction) this.create((Q) scope, (droom.daro.a.fm.f) continuation)).invokeSuspend(L.INSTANCE);
    }

    /**
     * Only ads whose adid flag is exactly "Y" are checked; any other value skips the check.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        droom.daro.a.gm.c.g();
        droom.daro.adapter.Zl.v.b($result);
        if (droom.daro.a.rm.t.e(this.adListVo.getAdid_yn(), "Y")) {
            try {
                // A limited advertising id makes the model signal that the id setting needs
                // attention.
                if (AdidManager.INSTANCE.getAdvertisingIdThread().isLimited()) {
                    this.model.get_isNeedAdidSetting().n(droom.daro.a.hm.b.a(true));
                }
            } catch (Exception exception) {
                this.model.getTnkContext().getNavi().showDialog(this.model.getMContext(), "광고아이디를 획득 할 수 없는 기기입니다." + this.offerId,
                        AdidCheckAction::onDialogClosed);
                exception.printStackTrace();
            }
        }

        return L.INSTANCE;
    }
}

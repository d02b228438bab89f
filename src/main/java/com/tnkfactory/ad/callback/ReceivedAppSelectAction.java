/*
 * Opens the ad that matches an app ID saved in Settings for the host activity, as a coroutine body
 * that never suspends. The saved ID is read and reset to 0 before any lookup. A non-zero ID is
 * searched for in the repository's ad list, and the first match is passed to the click processor's
 * onItemSelected along with this view. create copies the view onto a new continuation, and invoke
 * runs that copy with Unit.
 */
package com.tnkfactory.ad.callback;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import com.tnkfactory.ad.AdListViewImpl;
import com.tnkfactory.ad.off.data.AdListVo;
import com.tnkfactory.ad.rwd.Settings;
import com.tnkfactory.ad.rwd.TnkCore;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

import java.util.ArrayList;

public final class ReceivedAppSelectAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdListViewImpl listView;

    public ReceivedAppSelectAction(AdListViewImpl listView, Continuation continuation) {
        super(2, continuation);
        this.listView = listView;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReceivedAppSelectAction(this.listView, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReceivedAppSelectAction) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure($result);
        long appId = Settings.INSTANCE.getReceiveAppId(this.listView.host.getActivity());
        // Clearing before the search makes the saved ID one-shot: it is consumed even when no ad
        // matches, so a later run does nothing.
        Settings.INSTANCE.setReceiveAppId(this.listView.host.getActivity(), 0L);
        // Zero is treated as "nothing saved", so it skips the search entirely.
        if (appId != 0L) {
            ArrayList<AdListVo> adList = TnkCore.INSTANCE.getOffRepository().getAdList();
            int size = adList.size();
            int index = 0;

            // find the first ad whose app id matches the received one
            Object matched;
            // A linear scan that stops at the first hit; with app IDs [5, 7, 7] and a saved ID of
            // 7, index 1 is chosen. An empty list leaves matched null at once.
            do {
                if (index >= size) {
                    matched = null;
                    break;
                }

                Object element = adList.get(index);
                index++;
                AdListVo it = (AdListVo) element;
                if (it.getAppId() == appId) {
                    matched = element;
                    break;
                }
            } while (true);

            AdListVo selected = (AdListVo) matched;
            // When no entry has the saved ID, nothing is selected and the method just returns
            // Unit.
            if (selected != null) {
                AdListViewImpl view = this.listView;
                view.getAdClickProcessor().onItemSelected(selected, view);
            }
        }

        return Unit.INSTANCE;
    }
}

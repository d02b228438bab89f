/*
 * Wraps TnkEmbedNewList.addItems as a one-argument function bound to the list passed in; invoke
 * casts its argument to ArrayList and forwards it to that receiver.
 */
package com.tnkfactory.ad.task;

import com.tnkfactory.ad.basic.TnkEmbedNewList;

import droom.daro.adapter.Zl.L;
import droom.daro.a.rm.q;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class EmbedAddItemsFunction extends q implements Function1 {
    public EmbedAddItemsFunction(Object obj) {
        super(1, obj, TnkEmbedNewList.class, "addItems", "addItems(Ljava/util/ArrayList;)V", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        ArrayList p0 = (ArrayList) obj;
        // Throws NullPointerException for a null argument before addItems runs; a non-ArrayList
        // argument already fails at the cast above.
        p0.getClass();
        ((TnkEmbedNewList) this.receiver).addItems(p0);
        return L.INSTANCE;
    }
}

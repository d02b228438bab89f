/*
 * Forwards calls of a one-argument function to TnkCpsSearchDialog.onFilterSelected; the
 * constructor hands q the dialog together with that method's name and JVM signature.
 */
package com.tnkfactory.ad.basic;

import droom.daro.adapter.Zl.L;
import droom.daro.a.rm.q;

import kotlin.jvm.functions.Function1;

// Function reference to TnkCpsSearchDialog.onFilterSelected.
public final class CpsSearchDialogFunction extends q implements Function1 {
    public CpsSearchDialogFunction(TnkCpsSearchDialog dialog) {
        super(1, dialog, TnkCpsSearchDialog.class, "onFilterSelected", "onFilterSelected(Lcom/tnkfactory/ad/basic/TnkCpsSearchResultHeader$FilterOption;)V", 0);
    }

    /**
     * Only FilterOption or null passes the cast, so any other argument throws ClassCastException
     * before the dialog is called.
     */
    @Override
    public final Object invoke(Object obj) {
        TnkCpsSearchResultHeader.FilterOption filterOption = (TnkCpsSearchResultHeader.FilterOption) obj;
        ((TnkCpsSearchDialog) this.receiver).onFilterSelected(filterOption);
        return L.INSTANCE;
    }
}

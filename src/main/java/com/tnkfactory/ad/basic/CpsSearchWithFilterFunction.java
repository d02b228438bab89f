/*
 * Wraps TnkCpsSearchWithFilterDialog.onFilterSelected as a one-argument function: the constructor
 * gives q the dialog plus the method's name and JVM signature, and invoke passes each argument on.
 */
package com.tnkfactory.ad.basic;

import droom.daro.adapter.Zl.L;
import droom.daro.a.rm.q;

import kotlin.jvm.functions.Function1;

// Function reference to TnkCpsSearchWithFilterDialog.onFilterSelected.
public final class CpsSearchWithFilterFunction extends q implements Function1 {
    public CpsSearchWithFilterFunction(TnkCpsSearchWithFilterDialog tnkCpsSearchWithFilterDialog) {
        super(1, tnkCpsSearchWithFilterDialog, TnkCpsSearchWithFilterDialog.class, "onFilterSelected", "onFilterSelected(Lcom/tnkfactory/ad/basic/TnkCpsSearchResultHeader$FilterOption;)V", 0);
    }

    /**
     * Only FilterOption or null passes the cast; any other argument throws ClassCastException and
     * the dialog is never called.
     */
    @Override
    public final Object invoke(Object obj) {
        TnkCpsSearchResultHeader.FilterOption filterOption = (TnkCpsSearchResultHeader.FilterOption) obj;
        ((TnkCpsSearchWithFilterDialog) this.receiver).onFilterSelected(filterOption);
        return L.INSTANCE;
    }
}

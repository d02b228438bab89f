/*
 * Wraps TnkFilterDialog.onFilterSelected as a one-argument function, giving q the dialog and the
 * method's name and JVM signature.
 */
package com.tnkfactory.ad.basic;

import droom.daro.adapter.Zl.L;
import droom.daro.a.rm.q;

import kotlin.jvm.functions.Function1;

// Function reference to TnkFilterDialog.onFilterSelected.
public final class FilterDialogFunction extends q implements Function1 {
    public FilterDialogFunction(TnkFilterDialog filterDialog) {
        super(1,  filterDialog, TnkFilterDialog.class, "onFilterSelected", "onFilterSelected(Lcom/tnkfactory/ad/basic/TnkCpsSearchResultHeader$FilterOption;)V", 0);
    }

    /**
     * Only FilterOption or null passes the cast; other argument types throw ClassCastException
     * before the dialog runs.
     */
    @Override
    public final Object invoke(Object obj) {
        TnkCpsSearchResultHeader.FilterOption filterOption = (TnkCpsSearchResultHeader.FilterOption) obj;
        ((TnkFilterDialog) this.receiver).onFilterSelected(filterOption);
        return L.INSTANCE;
    }
}

/*
 * Wraps DaroAdChoiceDialog.dismiss as a zero-argument callable of type `a`, so the dialog can be
 * closed through a stored reference.
 */
package droom.daro.a.bid.adchoice;

import droom.daro.adapter.Zl.L;
import droom.daro.a.qm.a;
import droom.daro.a.rm.q;
import droom.daro.ad.adchoice.DaroAdChoiceDialog;

public final class DismissAdChoiceDialogTask extends q implements a {
    public DismissAdChoiceDialogTask(DaroAdChoiceDialog daroAdChoiceDialog) {
        super(0, daroAdChoiceDialog, DaroAdChoiceDialog.class, "dismiss", "dismiss()V", 0);
    }

    @Override
    public final Object invoke() {
        ((DaroAdChoiceDialog) this.receiver).dismiss();
        // dismiss returns nothing, so L.INSTANCE is the result.
        return L.INSTANCE;
    }
}

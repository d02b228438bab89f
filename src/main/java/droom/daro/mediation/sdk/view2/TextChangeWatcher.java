/*
 * Text watcher that has the popup layout pad its CTA text after each edit; the before-change and
 * on-change callbacks do nothing.
 */
package droom.daro.mediation.sdk.view2;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeWatcher implements TextWatcher {
    public final LightPopupAdLayout owner;

    public TextChangeWatcher(LightPopupAdLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs after the change is applied, so padCtaText sees the new text.
        this.owner.padCtaText();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}

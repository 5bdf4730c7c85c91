/*
 * Watches one of the two salt-lab input fields, chosen by mode, and acts after each edit. Each
 * change bumps a counter that SaltLabResultAction compares with the value it was built with, and
 * then resets the result views tied to that field.
 */
package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.binding.SaltLabBinding;
import com.plugin.ui.fragments.SaltLabFragment;
import kotlin.jvm.internal.Intrinsics;

public final class SaltLabTextWatcher implements TextWatcher {

    public final int mode;

    public final SaltLabFragment fragment;

    public SaltLabTextWatcher(SaltLabFragment saltLabFragment, int i4) {
        this.mode = i4;
        this.fragment = saltLabFragment;
    }

    // Any edit invalidates the results derived from the previous input.
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        int i4 = this.mode;
        SaltLabFragment saltLabFragment = this.fragment;
        switch (i4) {
            case 0:
                // The counter goes up before the binding check, so results already in flight are
                // discarded even when the view is gone.
                saltLabFragment.saltChanges++;
                // In mode 0 all four result views are reset: salt, lookup, envelope and encrypt
                // output.
                SaltLabBinding saltLabBinding = saltLabFragment.binding;
                if (saltLabBinding != null) {
                    TextView tvSaltResult = saltLabBinding.saltResultView;
                    Intrinsics.checkNotNullExpressionValue(tvSaltResult, "tvSaltResult");
                    SaltLabFragment.resetView(tvSaltResult);
                    TextView tvLookupResult = saltLabBinding.lookupResultView;
                    Intrinsics.checkNotNullExpressionValue(tvLookupResult, "tvLookupResult");
                    SaltLabFragment.resetView(tvLookupResult);
                    TextView tvEnvelope = saltLabBinding.envelopeView;
                    Intrinsics.checkNotNullExpressionValue(tvEnvelope, "tvEnvelope");
                    SaltLabFragment.resetView(tvEnvelope);
                    TextView tvEncryptResult = saltLabBinding.encryptResultView;
                    Intrinsics.checkNotNullExpressionValue(tvEncryptResult, "tvEncryptResult");
                    SaltLabFragment.resetView(tvEncryptResult);
                    // With liveUpdate on, results are recomputed at once from the new text;
                    // otherwise the views stay reset.
                    if (saltLabFragment.liveUpdate) {
                        saltLabFragment.updateResults(saltLabBinding);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Other modes bump only lookupChanges and reset only the envelope and encrypt
                // views. The salt and lookup results are kept, and nothing is recomputed.
                saltLabFragment.lookupChanges++;
                SaltLabBinding saltLabBinding2 = saltLabFragment.binding;
                if (saltLabBinding2 != null) {
                    TextView tvEnvelope2 = saltLabBinding2.envelopeView;
                    Intrinsics.checkNotNullExpressionValue(tvEnvelope2, "tvEnvelope");
                    SaltLabFragment.resetView(tvEnvelope2);
                    TextView tvEncryptResult2 = saltLabBinding2.encryptResultView;
                    Intrinsics.checkNotNullExpressionValue(tvEncryptResult2, "tvEncryptResult");
                    SaltLabFragment.resetView(tvEncryptResult2);
                    return;
                }
                return;
        }
    }

    /**
     * Only afterTextChanged does work; this callback and onTextChanged are empty.
     */
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

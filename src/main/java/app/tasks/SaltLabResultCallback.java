/*
 * Applies results to a SaltLabFragment binding through a two-argument function. Mode 0 and modes
 * above 1 take a GeoPoint2. Mode 0 handles the estimate result and records that an estimate
 * exists. The other GeoPoint2 modes handle the measurement result and refresh the estimate only if
 * one has been recorded. Mode 1 takes a String for the result card and is the path that first
 * makes that card visible.
 */
package app.tasks;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.plugin.R;
import com.plugin.ui.fragments.SaltLabFragment;

import app.binding.SaltLabBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SaltLabResultCallback extends Lambda implements Function2 {
    public final int mode;
    public final SaltLabFragment fragment;

    public SaltLabResultCallback(SaltLabFragment saltLabFragment, int mode) {
        super(2);
        this.mode = mode;
        this.fragment = saltLabFragment;
    }

    public final void onResult(SaltLabBinding saltLabBinding, GeoPoint2 geoPoint2) {
        int mode = this.mode;
        SaltLabFragment saltLabFragment = this.fragment;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(saltLabBinding, "bb");
                if (geoPoint2 == null) {
                    TextView estimateView = saltLabBinding.tvEstimateResult;
                    Intrinsics.checkNotNullExpressionValue(estimateView, "tvEstimateResult");
                    String noResult = saltLabFragment.getString(R.string.lab_no_result);
                    Intrinsics.checkNotNullExpressionValue(noResult, "getString(...)");
                    estimateView.setText(noResult);
                    estimateView.setVisibility(0);
                } else {
                    // scaleFactor is 1000 divided by the result's latitude, so a latitude of 250
                    // gives 4.0; because this is double division, a latitude of 0 gives Infinity
                    // instead of throwing.
                    saltLabFragment.scaleFactor = 1000.0d / geoPoint2.latitude;
                    // Setting hasEstimate lets the measurement branch below recompute the estimate
                    // on later results.
                    saltLabFragment.hasEstimate = true;
                    SaltLabFragment.showResult(saltLabFragment, saltLabBinding, geoPoint2);
                    saltLabFragment.updateEstimate(saltLabBinding);
                    // The code is refreshed only when the result card is already showing;
                    // otherwise it is left until mode 1 shows the card and calls updateCode.
                    if (saltLabBinding.resultCard.getVisibility() == 0) {
                        SaltLabFragment.updateCode(saltLabFragment, saltLabBinding);
                    }
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(saltLabBinding, "bb");
                if (geoPoint2 == null) {
                    TextView measureView = saltLabBinding.tvMeasureResult;
                    Intrinsics.checkNotNullExpressionValue(measureView, "tvMeasureResult");
                    String noResult = saltLabFragment.getString(R.string.lab_no_result);
                    Intrinsics.checkNotNullExpressionValue(noResult, "getString(...)");
                    measureView.setText(noResult);
                    measureView.setVisibility(0);
                } else {
                    saltLabFragment.scaleFactor = 1000.0d / geoPoint2.latitude;
                    SaltLabFragment.showResult(saltLabFragment, saltLabBinding, geoPoint2);
                    // A measurement that arrives before any estimate leaves the estimate view
                    // untouched.
                    if (saltLabFragment.hasEstimate) {
                        saltLabFragment.updateEstimate(saltLabBinding);
                    }
                    if (saltLabBinding.resultCard.getVisibility() == 0) {
                        SaltLabFragment.updateCode(saltLabFragment, saltLabBinding);
                    }
                }
                break;
        }
    }

    @Override // functions.BinaryFunction
    public final Object invoke(Object first, Object second) {
        Unit result = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                onResult((SaltLabBinding) first, (GeoPoint2) second);
                break;
            case 1:
                SaltLabBinding saltLabBinding = (SaltLabBinding) first;
                String text = (String) second;
                Intrinsics.checkNotNullParameter(saltLabBinding, "bb");
                SaltLabFragment saltLabFragment = this.fragment;
                // A null text leaves the card as it was and shows a short toast instead, provided
                // the fragment still has a context.
                if (text == null) {
                    Context context = saltLabFragment.getContextOrNull();
                    if (context != null) {
                        Toast.makeText(context, R.string.lab_no_result, 0).show();
                    }
                } else {
                    saltLabBinding.tvResult.setText(text);
                    // The card is made visible before updateCode, so the visibility checks in the
                    // GeoPoint2 modes find it showing on later results.
                    saltLabBinding.resultCard.setVisibility(0);
                    SaltLabFragment.updateCode(saltLabFragment, saltLabBinding);
                }
                break;
            default:
                onResult((SaltLabBinding) first, (GeoPoint2) second);
                break;
        }
        return result;
    }
}

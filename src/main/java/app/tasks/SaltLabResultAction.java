/*
 * Renders a salt-lab encryption result into a SaltLabBinding and is called with the binding and a
 * possibly null SaltLabResult. It first compares the two counter values it was built with against
 * the fragment's current ones, so output for text edited since is discarded; SaltLabTextWatcher
 * bumps those counters on each edit. A result with a title fills the envelope view with its four
 * words. It also fills the result view with a colour-coded breakdown of salt, nonce, ciphertext,
 * tag and optional extra bytes. A missing result or title resets the envelope and shows a single
 * message instead.
 */
package app.tasks;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import app.binding.SaltLabBinding;
import app.chat.ViewUtils;
import app.support.StyledTextBuilder;
import com.plugin.ui.fragments.SaltLabFragment;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SaltLabResultAction extends Lambda implements Function2 {

    /**
     * Expected value of the fragment's saltChanges; any other current value marks the result as
     * stale.
     */
    public final int saltVersion;

    public final SaltLabFragment fragment;

    /**
     * Expected value of the fragment's lookupChanges, compared the same way.
     */
    public final int lookupVersion;

    public SaltLabResultAction(int i4, SaltLabFragment saltLabFragment, int i5) {
        super(2);
        this.saltVersion = i4;
        this.fragment = saltLabFragment;
        this.lookupVersion = i5;
    }

    @Override // app.util.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only the binding is checked for null; a null result is handled by the else branch below.
        SaltLabBinding bb = (SaltLabBinding) obj;
        SaltLabResult saltLabResult = (SaltLabResult) obj2;
        Intrinsics.checkNotNullParameter(bb, "bb");
        SaltLabFragment saltLabFragment = this.fragment;
        int saltChanges = saltLabFragment.saltChanges;
        // Results computed for input that has changed since are dropped.
        if (this.saltVersion == saltChanges) {
            int lookupChanges = saltLabFragment.lookupChanges;
            // Both counters must match. An edit to either input makes this call a no-op that still
            // returns Unit. Example: built with saltVersion 3 while saltChanges is now 4, nothing
            // is drawn.
            if (this.lookupVersion == lookupChanges) {
                Context context = saltLabFragment.getContext();
                // A detached fragment has no context, and nothing is drawn.
                if (context != null) {
                    TextView tvEncryptResult = bb.encryptResultView;
                    TextView tvEnvelope = bb.envelopeView;
                    String title;
                    if (saltLabResult != null && (title = saltLabResult.title) != null) {
                        StyledTextBuilder styledTextBuilder = new StyledTextBuilder(context);
                        // The word list needs at least four entries; get(3) throws otherwise.
                        List words = saltLabResult.words;
                        // Each word uses the same colour resource as its matching row below: the
                        // first matches the intro label, the second the salt, the third the nonce,
                        // and the fourth the ciphertext and tag. The words are joined by dots.
                        styledTextBuilder.appendColored(2131099765, (CharSequence) words.get(0));
                        styledTextBuilder.append(".");
                        styledTextBuilder.appendColored(2131099751, (CharSequence) words.get(1));
                        styledTextBuilder.append(".");
                        styledTextBuilder.appendColored(2131099766, (CharSequence) words.get(2));
                        styledTextBuilder.append(".");
                        styledTextBuilder.appendColored(2131099764, (CharSequence) words.get(3));
                        Intrinsics.checkNotNullExpressionValue(tvEnvelope, "tvEnvelope");
                        tvEnvelope.setText((SpannableStringBuilder) styledTextBuilder.result);
                        tvEnvelope.setVisibility(0);
                        StyledTextBuilder styledTextBuilder2 = new StyledTextBuilder(context);
                        String string = saltLabFragment.getString(2131887120);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        styledTextBuilder2.append(string);
                        styledTextBuilder2.newLine();
                        styledTextBuilder2.newLine();
                        String string2 = saltLabFragment.getString(2131887127);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                        styledTextBuilder2.appendLabel(2131099765, string2);
                        styledTextBuilder2.append(" ");
                        String string3 = saltLabFragment.getString(2131887128);
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                        styledTextBuilder2.append(string3);
                        styledTextBuilder2.newLine();
                        byte[] salt = saltLabResult.salt;
                        // The byte length is passed as a format argument to the label string; a
                        // 16-byte salt, for example, gives getString(id, 16). The nonce,
                        // ciphertext and tag rows follow the same pattern of label, hex value and
                        // trailing text.
                        String string4 = saltLabFragment.getString(2131887131, salt.length);
                        Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                        styledTextBuilder2.appendLabel(2131099751, string4);
                        styledTextBuilder2.append(" ");
                        styledTextBuilder2.appendMonospace(2131099751, ViewUtils.toHex(salt));
                        String string5 = saltLabFragment.getString(2131887132);
                        Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                        styledTextBuilder2.append(string5);
                        styledTextBuilder2.newLine();
                        byte[] nonce = saltLabResult.nonce;
                        String string6 = saltLabFragment.getString(2131887129, nonce.length);
                        Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                        styledTextBuilder2.appendLabel(2131099766, string6);
                        styledTextBuilder2.append(" ");
                        styledTextBuilder2.appendMonospace(2131099766, ViewUtils.toHex(nonce));
                        String string7 = saltLabFragment.getString(2131887130);
                        Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                        styledTextBuilder2.append(string7);
                        styledTextBuilder2.newLine();
                        byte[] ciphertext = saltLabResult.ciphertext;
                        String string8 = saltLabFragment.getString(2131887125, ciphertext.length);
                        Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
                        // Ciphertext and tag share one colour resource, the same one as the fourth
                        // envelope word.
                        styledTextBuilder2.appendLabel(2131099764, string8);
                        styledTextBuilder2.append(" ");
                        styledTextBuilder2.appendMonospace(2131099764, ViewUtils.toHex(ciphertext));
                        String string9 = saltLabFragment.getString(2131887126);
                        Intrinsics.checkNotNullExpressionValue(string9, "getString(...)");
                        styledTextBuilder2.append(string9);
                        styledTextBuilder2.newLine();
                        byte[] tag = saltLabResult.tag;
                        String string10 = saltLabFragment.getString(2131887133, tag.length);
                        Intrinsics.checkNotNullExpressionValue(string10, "getString(...)");
                        styledTextBuilder2.appendLabel(2131099764, string10);
                        styledTextBuilder2.append(" ");
                        styledTextBuilder2.appendMonospace(2131099764, ViewUtils.toHex(tag));
                        String string11 = saltLabFragment.getString(2131887134);
                        Intrinsics.checkNotNullExpressionValue(string11, "getString(...)");
                        styledTextBuilder2.append(string11);
                        styledTextBuilder2.newLine();
                        byte[] extra = saltLabResult.extra;
                        // The extra block, preceded by a blank line, appears only when extra bytes
                        // are present.
                        if (extra != null) {
                            styledTextBuilder2.newLine();
                            // formatDuration receives a fixed value here, not anything taken from
                            // the result.
                            String string12 = saltLabFragment.getString(2131887121, SaltLabFragment.formatDuration(120000L));
                            Intrinsics.checkNotNullExpressionValue(string12, "getString(...)");
                            styledTextBuilder2.append(string12);
                            styledTextBuilder2.newLine();
                            styledTextBuilder2.appendMonospace(2131099751, ViewUtils.toHex(extra));
                            styledTextBuilder2.newLine();
                        }
                        styledTextBuilder2.newLine();
                        // The result's title is formatted into the first step line.
                        String string13 = saltLabFragment.getString(2131887124, title);
                        Intrinsics.checkNotNullExpressionValue(string13, "getString(...)");
                        styledTextBuilder2.appendStep(string13);
                        styledTextBuilder2.newLine();
                        // A second step line is added only when showHint is set.
                        if (saltLabResult.showHint) {
                            String string14 = saltLabFragment.getString(2131887140);
                            Intrinsics.checkNotNullExpressionValue(string14, "getString(...)");
                            styledTextBuilder2.appendStep(string14);
                            styledTextBuilder2.newLine();
                        }
                        styledTextBuilder2.newLine();
                        String string15 = saltLabFragment.getString(2131887118);
                        Intrinsics.checkNotNullExpressionValue(string15, "getString(...)");
                        styledTextBuilder2.appendColored(2131099765, string15);
                        styledTextBuilder2.newLine();
                        styledTextBuilder2.newLine();
                        String string16 = saltLabFragment.getString(2131887123);
                        Intrinsics.checkNotNullExpressionValue(string16, "getString(...)");
                        styledTextBuilder2.appendColored(2131099765, string16);
                        Intrinsics.checkNotNullExpressionValue(tvEncryptResult, "tvEncryptResult");
                        tvEncryptResult.setText((SpannableStringBuilder) styledTextBuilder2.result);
                        tvEncryptResult.setVisibility(0);
                    } else {
                        Intrinsics.checkNotNullExpressionValue(tvEnvelope, "tvEnvelope");
                        // The envelope goes through resetView while the result view shows a single
                        // fixed message.
                        SaltLabFragment.resetView(tvEnvelope);
                        Intrinsics.checkNotNullExpressionValue(tvEncryptResult, "tvEncryptResult");
                        String string17 = saltLabFragment.getString(2131887050);
                        Intrinsics.checkNotNullExpressionValue(string17, "getString(...)");
                        tvEncryptResult.setText(string17);
                        tvEncryptResult.setVisibility(0);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Renders the outcome of lab computations into a fragment's views, or merges an integer, depending
 * on the case fixed at construction. In cases 0 and 1, invoke takes a binding and a result and
 * applies them only when the stored request id still matches the fragment's currentRequestId. It
 * builds styled text with ResultTextBuilder and puts it into a TextView. Any other case compares a
 * nullable Integer with the stored int, returns the larger or equal one, and raises a shared
 * BooleanRef flag when the stored value is returned. Cases 0 and 1 return Unit; the last case
 * returns the chosen Integer.
 */
package app.tasks;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import app.binding.SaltLabBinding;
import app.chat.ViewUtils;
import app.support.ResultTextBuilder;

import com.plugin.ui.fragments.SaltLabFragment;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class LookupResultBinder extends Lambda implements Function2 {
    /**
     * Chooses the case in invoke; it comes from the second constructor argument.
     */
    public final int getName;
    /**
     * Cases 0 and 1 cast this to the SaltLabFragment being updated. The last case casts it to the
     * Ref.BooleanRef it sets.
     */
    public final Object getValue;
    /**
     * Comes from the first constructor argument. Cases 0 and 1 compare it with currentRequestId,
     * and the last case uses it as the fallback value.
     */
    public final int onCleared;

    /**
     * Arguments arrive as (onCleared, getName, getValue), not in field order. super(2) gives the
     * function an arity of two.
     */
    public LookupResultBinder(int i, int i2, Object obj) {
        super(2);
        this.getName = i2;
        this.onCleared = i;
        this.getValue = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        int i = this.getName;
        Object obj3 = this.getValue;
        int i2 = this.onCleared;
        switch (i) {
            case 0:
                SaltLabBinding binding = (SaltLabBinding) obj;
                LookupResult result = (LookupResult) obj2;
                Intrinsics.checkNotNullParameter(binding, "bb");
                SaltLabFragment saltLabFragment = (SaltLabFragment) obj3;
                // A result whose request id no longer matches currentRequestId is dropped, so a
                // superseded lookup cannot overwrite a newer one. A null context also drops the
                // result.
                if (i2 == saltLabFragment.currentRequestId) {
                    Context context = saltLabFragment.getContext();
                    if (context != null) {
                        TextView textView = binding.tvLookupResult;
                        // A null result shows only the fixed failure string and leaves the details
                        // button and the stored details untouched.
                        if (result == null) {
                            Intrinsics.checkNotNullExpressionValue(textView, "tvLookupResult");
                            String failedText = saltLabFragment.getString(2131887050);
                            Intrinsics.checkNotNullExpressionValue(failedText, "getString(...)");
                            textView.setText(failedText);
                            textView.setVisibility(0);
                            break;
                        } else {
                            ResultTextBuilder builder = new ResultTextBuilder(context);
                            // Elapsed nanoseconds are turned into milliseconds by dividing by
                            // 1,000,000; for example, 2,500,000 ns gives 2.5 before formatMillis
                            // formats it.
                            String summaryText = saltLabFragment.getString(2131887080, result.label, saltLabFragment.formatMillis(result.elapsedNanos / 1000000.0d));
                            Intrinsics.checkNotNullExpressionValue(summaryText, "getString(...)");
                            builder.appendColored(2131099765, summaryText);
                            builder.newLine();
                            builder.newLine();
                            String keyTitle = saltLabFragment.getString(2131887090);
                            Intrinsics.checkNotNullExpressionValue(keyTitle, "getString(...)");
                            builder.appendBold(keyTitle);
                            builder.newLine();
                            kotlin.text.Regex format = SaltLabFragment.byteFormat;
                            builder.appendMono(2131099749, ViewUtils.formatBytes(result.derivedKey));
                            builder.newLine();
                            long j = result.searchNanos;
                            int i3 = result.matchIndex;
                            // A non-negative matchIndex is shown 1-based, so index 0 appears as 1.
                            // A negative index selects the other text, which still reports the
                            // search time.
                            if (i3 >= 0) {
                                String foundText = saltLabFragment.getString(2131887081, saltLabFragment.formatMillis(j / 1000000.0d), Integer.valueOf(i3 + 1));
                                Intrinsics.checkNotNullExpressionValue(foundText, "getString(...)");
                                builder.appendWarning(foundText);
                                builder.newLine();
                            } else {
                                String notFoundText = saltLabFragment.getString(2131887083, saltLabFragment.formatMillis(j / 1000000.0d));
                                Intrinsics.checkNotNullExpressionValue(notFoundText, "getString(...)");
                                builder.appendBold(notFoundText);
                                builder.newLine();
                            }
                            builder.newLine();
                            String hashTitle = saltLabFragment.getString(2131887085);
                            Intrinsics.checkNotNullExpressionValue(hashTitle, "getString(...)");
                            builder.appendBold(hashTitle);
                            builder.newLine();
                            builder.appendMono(2131099751, ViewUtils.formatBytes(result.storedHash));
                            builder.newLine();
                            // This warning line is appended only when verified is false.
                            if (!result.verified) {
                                String unverifiedText = saltLabFragment.getString(2131887086);
                                Intrinsics.checkNotNullExpressionValue(unverifiedText, "getString(...)");
                                builder.appendWarning(unverifiedText);
                            }
                            Intrinsics.checkNotNullExpressionValue(textView, "tvLookupResult");
                            // The result view is filled before the details text is built.
                            textView.setText((SpannableStringBuilder) builder.text);
                            textView.setVisibility(0);
                            StringBuilder sb = new StringBuilder();
                            // The details text starts with a header string, then has one line per
                            // entry: the padded name, a space, at most the first 16 characters of
                            // the value, and an ellipsis (char 8230, U+2026) that is added even
                            // when the value is shorter.
                            sb.append(saltLabFragment.getString(2131887088));
                            for (kotlin.Pair pair : (List<kotlin.Pair>) result.entries) {
                                String str = (String) pair.getFirst();
                                String str2 = (String) pair.getSecond();
                                sb.append('\n');
                                Intrinsics.checkNotNullParameter(str, "<this>");
                                // Pads the name with spaces to 12 columns.
                                CharSequence padded;
                                // A name of 12 or more characters is kept whole and not cut, while
                                // "salt" (4 characters) gets 8 trailing spaces.
                                if (12 <= str.length()) {
                                    padded = str.subSequence(0, str.length());
                                } else {
                                    StringBuilder sb2 = new StringBuilder(12);
                                    sb2.append((CharSequence) str);
                                    kotlin.collections.IntIterator it = new kotlin.ranges.IntRange(1, 12 - str.length()).iterator();
                                    while (it.hasNext()) {
                                        it.nextInt();
                                        sb2.append(' ');
                                    }
                                    padded = sb2;
                                }
                                sb.append(padded.toString());
                                sb.append(' ');
                                sb.append(kotlin.text.StringsKt.take(str2, 16));
                                sb.append((char) 8230);
                            }
                            String string = sb.toString();
                            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                            // The text is stored in lookupDetails and the details button is shown.
                            // If the details view is already visible, its text is replaced at
                            // once.
                            saltLabFragment.lookupDetails = string;
                            binding.btnShowDetails.setVisibility(0);
                            TextView textView2 = binding.tvDetails;
                            if (textView2.getVisibility() == 0) {
                                textView2.setText(saltLabFragment.lookupDetails);
                                break;
                            }
                        }
                    }
                }
                break;
            case 1:
                SaltLabBinding binding2 = (SaltLabBinding) obj;
                SaltResult saltResult = (SaltResult) obj2;
                Intrinsics.checkNotNullParameter(binding2, "bb");
                SaltLabFragment saltLabFragment2 = (SaltLabFragment) obj3;
                // As in case 0, a stale request id or a null context leaves every view unchanged.
                if (i2 == saltLabFragment2.currentRequestId) {
                    Context context2 = saltLabFragment2.getContext();
                    if (context2 != null) {
                        TextView textView3 = binding2.tvSaltResult;
                        // A null result shows only the same failure string as in case 0.
                        if (saltResult == null) {
                            Intrinsics.checkNotNullExpressionValue(textView3, "tvSaltResult");
                            String failedText2 = saltLabFragment2.getString(2131887050);
                            Intrinsics.checkNotNullExpressionValue(failedText2, "getString(...)");
                            textView3.setText(failedText2);
                            textView3.setVisibility(0);
                            break;
                        } else {
                            ResultTextBuilder builder2 = new ResultTextBuilder(context2);
                            String firstInputTitle = saltLabFragment2.getString(2131887074);
                            Intrinsics.checkNotNullExpressionValue(firstInputTitle, "getString(...)");
                            builder2.appendBold(firstInputTitle);
                            builder2.newLine();
                            kotlin.text.Regex format2 = SaltLabFragment.byteFormat;
                            builder2.appendMono(2131099765, ViewUtils.formatBytes(saltResult.firstInput));
                            builder2.newLine();
                            String firstHashTitle = saltLabFragment2.getString(2131887068);
                            Intrinsics.checkNotNullExpressionValue(firstHashTitle, "getString(...)");
                            builder2.appendBold(firstHashTitle);
                            builder2.newLine();
                            byte[] bArr = saltResult.firstHash;
                            builder2.appendMono(2131099751, ViewUtils.formatBytes(bArr));
                            builder2.newLine();
                            String secondInputTitle = saltLabFragment2.getString(2131887075);
                            Intrinsics.checkNotNullExpressionValue(secondInputTitle, "getString(...)");
                            builder2.appendBold(secondInputTitle);
                            builder2.newLine();
                            builder2.appendMono(2131099765, ViewUtils.formatBytes(saltResult.secondInput));
                            builder2.newLine();
                            String secondHashTitle = saltLabFragment2.getString(2131887069);
                            Intrinsics.checkNotNullExpressionValue(secondHashTitle, "getString(...)");
                            builder2.appendBold(secondHashTitle);
                            builder2.newLine();
                            byte[] bArr2 = saltResult.secondHash;
                            builder2.appendMono(2131099766, ViewUtils.formatBytes(bArr2));
                            builder2.newLine();
                            // Arrays.equals compares contents. A warning is added when the two
                            // unsalted hashes differ.
                            if (!Arrays.equals(bArr, bArr2)) {
                                String hashesDifferText = saltLabFragment2.getString(2131887067);
                                Intrinsics.checkNotNullExpressionValue(hashesDifferText, "getString(...)");
                                builder2.appendWarning(hashesDifferText);
                                builder2.newLine();
                            }
                            builder2.newLine();
                            String saltedTitle = saltLabFragment2.getString(2131887070);
                            Intrinsics.checkNotNullExpressionValue(saltedTitle, "getString(...)");
                            builder2.appendBold(saltedTitle);
                            builder2.newLine();
                            String saltedFirstTitle = saltLabFragment2.getString(2131887072);
                            Intrinsics.checkNotNullExpressionValue(saltedFirstTitle, "getString(...)");
                            builder2.appendBold(saltedFirstTitle);
                            builder2.newLine();
                            byte[] bArr3 = saltResult.saltedHashA;
                            builder2.appendMono(2131099749, ViewUtils.formatBytes(bArr3));
                            builder2.newLine();
                            String saltedSecondTitle = saltLabFragment2.getString(2131887071);
                            Intrinsics.checkNotNullExpressionValue(saltedSecondTitle, "getString(...)");
                            builder2.appendBold(saltedSecondTitle);
                            builder2.newLine();
                            byte[] bArr4 = saltResult.saltedHashB;
                            builder2.appendMono(2131099749, ViewUtils.formatBytes(bArr4));
                            builder2.newLine();
                            // For the salted pair the warning appears in the opposite case, when
                            // the two hashes are equal.
                            if (Arrays.equals(bArr3, bArr4)) {
                                String saltedEqualText = saltLabFragment2.getString(2131887076);
                                Intrinsics.checkNotNullExpressionValue(saltedEqualText, "getString(...)");
                                builder2.appendWarning(saltedEqualText);
                                builder2.newLine();
                            }
                            builder2.newLine();
                            // elapsedMillis goes to formatMillis directly, without the nanosecond
                            // division used in case 0.
                            String timingText = saltLabFragment2.getString(2131887077, saltLabFragment2.formatMillis(saltResult.elapsedMillis));
                            Intrinsics.checkNotNullExpressionValue(timingText, "getString(...)");
                            builder2.appendColored(2131099765, timingText);
                            Intrinsics.checkNotNullExpressionValue(textView3, "tvSaltResult");
                            textView3.setText((SpannableStringBuilder) builder2.text);
                            textView3.setVisibility(0);
                            break;
                        }
                    }
                }
                break;
            default:
                // The Long argument is only null-checked. Example with onCleared 5: num 7 returns
                // 7 and leaves the flag alone, while num 3 or null returns 5 and sets the
                // BooleanRef to true. An equal num is returned without setting the flag.
                Long l = (Long) obj;
                Integer num = (Integer) obj2;
                Intrinsics.checkNotNullParameter(l, "<anonymous parameter 0>");
                if (num != null && i2 <= num.intValue()) {
                    return num;
                }
                ((kotlin.jvm.internal.Ref.BooleanRef) obj3).element = true;
                return Integer.valueOf(i2);
        }
        // Cases 0 and 1 reach this line through break, whether or not anything was shown.
        return unit;
    }
}

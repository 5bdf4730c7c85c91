/*
 * A password-strength screen: it binds its views, estimates how many guesses a typed password or
 * generated passphrase needs, and turns that count into crack-time text at several guess rates.
 * updateEstimate tries the common-password list first, then a phrase made only of known words,
 * then the longest dictionary word inside the input, and falls back to brute force over the
 * character classes used. Whichever branch applies yields a log10 guess count, which
 * formatGuesses, appendTimeLines and appendLongTermLine render. Long work runs through startTask,
 * one coroutine job at a time, and a measured rate arriving through showResult adds a line at this
 * phone's own speed. While the view exists, the fragment puts its own marker into the shared
 * screenshot policy, and onDestroyView removes it only if the marker is still there.
 */
package com.plugin.ui.fragments;

import androidx.core.math.MathUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.math.MathKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;




import spans.ParcelItem;


import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.plugin.data.ScreenshotPolicyStore;
import com.plugin.ui.MainActivity;

import kotlinx.coroutines.Job;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.binding.SaltLabBinding;

import app.chat.ViewUtils;

import tasks.EstimateResult;
import app.tasks.SaltLabClickListener;
import app.tasks.SaltLabSendContinuation;
import app.tasks.SaltLabTextWatcher;
import app.tasks.SliderChangeListener;
import app.tasks.UserDataSupplier;
import app.tasks.GeoPoint2;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;

/**
 * Fragment holding the view binding, the single background job, the measured guess rate and the
 * edit counters that the listener, watcher and task objects read and write through its public
 * members.
 */
public final class SaltLabFragment extends Fragment {

    /**
     * Set by onCreateView and cleared by onDestroyView. Members that run outside those two calls
     * read it into a local and return early when it is null.
     */
    public SaltLabBinding binding;
    public boolean busy;
    public boolean secureFlagApplied;

    /**
     * Subtracting log10(2) halves a guess count, because on average an attacker finds the secret
     * halfway through the search.
     */
    public static final double LOG10_2 = Math.log10(2.0);
    /**
     * Lower bound on log10 of seconds. Below it, meaning under half a second, formatTime returns a
     * fixed string and no number.
     */
    public static final double LOG10_HALF = Math.log10(0.5);
    /**
     * Upper bound on log10 of seconds, about 17.64. Above it, meaning more than about 4.35e17
     * seconds, formatTime returns a fixed string and no number.
     */
    public static final double LOG10_LIMIT = Math.log10(4.3549488E17);

    /**
     * One or more characters from whitespace, dash, underscore, dot, comma and plus. Splitting
     * "correct-horse battery" on it gives three words, and a leading separator gives an empty
     * first piece, which updateEstimate drops.
     */
    public static final Regex SEPARATOR = new Regex("[\\s\\-_.,+]+");

    /**
     * Kept in rank order, because updateEstimate turns the index of an exact match into the guess
     * count. Its size is also shown in the common-passwords header.
     */
    public static final List<String> COMMON_PASSWORDS = CollectionsKt.listOf(new String[]{
            "123456", "password", "123456789", "12345678", "12345", "qwerty",
            "1234567", "111111", "1234567890", "123123", "abc123", "1234",
            "password1", "iloveyou", "1q2w3e4r", "000000", "qwerty123",
            "zaq12wsx", "dragon", "sunshine", "princess", "letmein",
            "654321", "monkey", "1qaz2wsx", "123321", "qwertyuiop",
            "superman", "asdfghjkl", "football", "baseball", "welcome",
            "admin", "login", "master", "hello", "freedom", "whatever",
            "qazwsx", "trustno1", "shadow", "michael", "jennifer",
            "charlie", "starwars", "passw0rd", "p@ssw0rd", "666666",
            "121212", "987654321", "mustang", "access", "flower",
            "batman", "admin123", "welcome1"
    });
    /**
     * Seconds per minute. These divisors convert the seconds from formatTime into the unit it
     * picks.
     */
    private static final double SECS_PER_MIN = 60.0;
    private static final double SECS_PER_HOUR = 3600.0;
    private static final double SECS_PER_DAY = 86400.0;
    /**
     * 30.4375 days, which is one twelfth of the 365.25-day year below.
     */
    private static final double SECS_PER_MONTH = 2629800.0;
    /**
     * 365.25 days of 86,400 seconds.
     */
    private static final double SECS_PER_YEAR = 31557600.0;

    /**
     * Rates below this value are shown by formatRate multiplied by a thousand, with a separate
     * resource string.
     */
    private static final double MIN_RATE = 1.0;

    public static final Lazy WORD_LIST = LazyKt.lazy(UserDataSupplier.wordListSupplier);
    /**
     * Read through getValue() on first use. updateEstimate casts SALT_LAB_SET to a Set of
     * lower-case words that a phrase must consist of, and WORD_FILTER_LIST to the List searched
     * for embedded dictionary words.
     */
    public static final Lazy SALT_LAB_SET = LazyKt.lazy(UserDataSupplier.saltLabSupplier);
    public static final Lazy WORD_FILTER_LIST = LazyKt.lazy(UserDataSupplier.wordFilterSupplier);

    /**
     * Guesses per second from the last measurement, 0 until showResult runs. appendTimeLines adds
     * the measured-rate line only while this is positive.
     */
    public double guessRate;
    public int lastMeasureSize;
    public int lastSampleSize;
    /**
     * The one running task. startTask refuses to launch while it is active, and onDestroyView
     * cancels it and clears the field.
     */
    public Job job;
    /**
     * The marker written into ScreenshotPolicyStore. It is compared by identity (==), so onResume
     * and onDestroyView can tell whether the store still holds this fragment's override or some
     * other value.
     */
    public final UserDataSupplier secureOverrideValue = UserDataSupplier.SECURE_OVERRIDE;

    public String lastInput;

    /**
     * Created once per fragment, with mode 0 for the password field and mode 1 for the phrase
     * field. onViewCreated attaches them to the newly created views.
     */
    public final SaltLabTextWatcher passwordWatcher = new SaltLabTextWatcher(this, 0);
    public final SaltLabTextWatcher phraseWatcher = new SaltLabTextWatcher(this, 1);

    /**
     * Looks up each required child in a fixed order. Before each lookup, missingId is set to the
     * id about to be searched, so the first lookup that returns null drops out of the nesting with
     * that id still recorded. The thrown exception then names that view's resource. Only when
     * every lookup succeeds is the binding built and the root returned.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View viewInflate = inflater.inflate(2131492929, viewGroup, false);
        // Starts at the first id so that a failure of the very first lookup is also reported by
        // name.
        int missingId = 2131296400;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(viewInflate, 2131296400);
        if (imageButton != null) {
            missingId = 2131296409;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(viewInflate, 2131296409);
            if (materialButton != null) {
                missingId = 2131296418;
                MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, 2131296418);
                if (materialButton2 != null) {
                    missingId = 2131296419;
                    MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, 2131296419);
                    if (materialButton3 != null) {
                        missingId = 2131296423;
                        MaterialButton materialButton4 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, 2131296423);
                        if (materialButton4 != null) {
                            missingId = 2131296433;
                            MaterialButton materialButton5 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, 2131296433);
                            if (materialButton5 != null) {
                                missingId = 2131296438;
                                MaterialButton materialButton6 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, 2131296438);
                                if (materialButton6 != null) {
                                    missingId = 2131296461;
                                    MaterialButton materialButton7 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, 2131296461);
                                    if (materialButton7 != null) {
                                        missingId = 2131296474;
                                        MaterialButton materialButton8 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, 2131296474);
                                        if (materialButton8 != null) {
                                            missingId = 2131296475;
                                            MaterialButton materialButton9 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, 2131296475);
                                            if (materialButton9 != null) {
                                                missingId = 2131296486;
                                                MaterialButton materialButton10 = (MaterialButton) ViewBindings.findChildViewById(viewInflate, 2131296486);
                                                if (materialButton10 != null) {
                                                    missingId = 2131296621;
                                                    EditText editText = (EditText) ViewBindings.findChildViewById(viewInflate, 2131296621);
                                                    if (editText != null) {
                                                        missingId = 2131296625;
                                                        EditText editText2 = (EditText) ViewBindings.findChildViewById(viewInflate, 2131296625);
                                                        if (editText2 != null) {
                                                            missingId = 2131296705;
                                                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(viewInflate, 2131296705);
                                                            if (linearLayout != null) {
                                                                missingId = 2131297028;
                                                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(viewInflate, 2131297028);
                                                                if (progressBar != null) {
                                                                    missingId = 2131297029;
                                                                    ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById(viewInflate, 2131297029);
                                                                    if (progressBar2 != null) {
                                                                        missingId = 2131297030;
                                                                        ProgressBar progressBar3 = (ProgressBar) ViewBindings.findChildViewById(viewInflate, 2131297030);
                                                                        if (progressBar3 != null) {
                                                                            missingId = 2131297031;
                                                                            ProgressBar progressBar4 = (ProgressBar) ViewBindings.findChildViewById(viewInflate, 2131297031);
                                                                            if (progressBar4 != null) {
                                                                                missingId = 2131297032;
                                                                                ProgressBar progressBar5 = (ProgressBar) ViewBindings.findChildViewById(viewInflate, 2131297032);
                                                                                if (progressBar5 != null) {
                                                                                    missingId = 2131297033;
                                                                                    ProgressBar progressBar6 = (ProgressBar) ViewBindings.findChildViewById(viewInflate, 2131297033);
                                                                                    if (progressBar6 != null) {
                                                                                        missingId = 2131297117;
                                                                                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(viewInflate, 2131297117);
                                                                                        if (scrollView != null) {
                                                                                            missingId = 2131297159;
                                                                                            Slider slider = (Slider) ViewBindings.findChildViewById(viewInflate, 2131297159);
                                                                                            if (slider != null) {
                                                                                                missingId = 2131297332;
                                                                                                TextView textView = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297332);
                                                                                                if (textView != null) {
                                                                                                    missingId = 2131297334;
                                                                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297334);
                                                                                                    if (textView2 != null) {
                                                                                                        missingId = 2131297335;
                                                                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297335);
                                                                                                        if (textView3 != null) {
                                                                                                            missingId = 2131297355;
                                                                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297355);
                                                                                                            if (textView4 != null) {
                                                                                                                missingId = 2131297356;
                                                                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297356);
                                                                                                                if (textView5 != null) {
                                                                                                                    missingId = 2131297360;
                                                                                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297360);
                                                                                                                    if (textView6 != null) {
                                                                                                                        missingId = 2131297361;
                                                                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297361);
                                                                                                                        if (textView7 != null) {
                                                                                                                            missingId = 2131297376;
                                                                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297376);
                                                                                                                            if (textView8 != null) {
                                                                                                                                missingId = 2131297377;
                                                                                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297377);
                                                                                                                                if (textView9 != null) {
                                                                                                                                    missingId = 2131297378;
                                                                                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297378);
                                                                                                                                    if (textView10 != null) {
                                                                                                                                        missingId = 2131297419;
                                                                                                                                        TextView textView11 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297419);
                                                                                                                                        if (textView11 != null) {
                                                                                                                                            missingId = 2131297441;
                                                                                                                                            TextView textView12 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297441);
                                                                                                                                            if (textView12 != null) {
                                                                                                                                                missingId = 2131297452;
                                                                                                                                                TextView textView13 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297452);
                                                                                                                                                if (textView13 != null) {
                                                                                                                                                    // The layout root must be a FrameLayout, or this
                                                                                                                                                    // cast throws ClassCastException.
                                                                                                                                                    FrameLayout frameLayout = (FrameLayout) viewInflate;
                                                                                                                                                    this.binding = new SaltLabBinding(frameLayout, imageButton, materialButton, materialButton2, materialButton3, materialButton4, materialButton5, materialButton6, materialButton7, materialButton8, materialButton9, materialButton10, editText, editText2, linearLayout, progressBar, progressBar2, progressBar3, progressBar4, progressBar5, progressBar6, scrollView, slider, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13);
                                                                                                                                                    return frameLayout;
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The message carries the resource name of
        // the id recorded in missingId.
        String resourceName = viewInflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Tears down in a fixed order: cancel the job, restore the screenshot policy if this fragment
     * still owns it, let the superclass destroy the view, then drop the binding.
     */
    @Override
    public final void onDestroyView() {
        // Cancelling first keeps the coroutine from working on views that are about to go away. A
        // null cause means a default cancellation.
        Job cancelableJob = this.job;
        if (cancelableJob != null) {
            cancelableJob.cancel(null);
        }
        this.job = null;
        ScreenshotPolicyStore store = ScreenshotPolicyStore.INSTANCE;
        // Only this fragment's own marker is removed. An override that some other screen set in
        // the meantime is left in place.
        if (store.getConversationSecureOverride() == secureOverrideValue) {
            store.setConversationSecureOverride(null);
            Activity currentActivity = getActivity();
            MainActivity mainActivity;
            if (currentActivity instanceof MainActivity) {
                mainActivity = (MainActivity) currentActivity;
            } else {
                mainActivity = null;
            }
            if (mainActivity != null) {
                // With the override cleared, MainActivity re-applies the policy as it now stands.
                mainActivity.applyScreenshotPolicy();
            }
        }
        super.onDestroyView();
        // From here binding is null; setButtonsEnabled and onViewCreated check for this.
        binding = null;
    }

    /**
     * On return to the foreground, the override is written again whenever the store holds any
     * other value, null included.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (ScreenshotPolicyStore.INSTANCE.getConversationSecureOverride() != secureOverrideValue) {
            applySecureFlag();
        }
    }

    /**
     * Does nothing if the binding is already gone. Otherwise it applies the screenshot override,
     * resets the two flags, fills the description texts and wires every button, field and the
     * slider.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        final SaltLabBinding serviceTask = this.binding;
        if (serviceTask == null) {
            return;
        }
        applySecureFlag();
        secureFlagApplied = false;
        busy = false;
        serviceTask.btnBack.setOnClickListener(new SaltLabClickListener(this, 0));
        // The header takes the number of entries in COMMON_PASSWORDS as its format argument.
        serviceTask.tvCommonHeader.setText(formatString(2131887079, Integer.valueOf(COMMON_PASSWORDS.size())));
        // 120000 is formatted with locale grouping, so "120,000" in English locales.
        serviceTask.tvSpeedDescription.setText(formatString(2131887091, formatGrouped(120000L)));
        serviceTask.tvPhraseDescription.setText(formatString(2131887141, formatGrouped(ViewUtils.words().size())));
        // The slider value is truncated to int and held to 5..10, so 12.0 shows 10 and 3.0 shows
        // 5.
        serviceTask.tvLengthLabel.setText(formatString(2131887151, Integer.valueOf(MathUtils.clamp((int) serviceTask.sliderLength.getValue(), 5, 10))));
        // The phrase field gets its starting text before phraseWatcher is attached, so this
        // initial text does not count as a user edit.
        serviceTask.etPhrase.setText(2131887136);
        serviceTask.etPassword.addTextChangedListener(passwordWatcher);
        serviceTask.etPhrase.addTextChangedListener(phraseWatcher);
        serviceTask.btnSpeedInfo.setOnClickListener(new SaltLabClickListener(this, 3));
        serviceTask.btnSpeed.setOnClickListener(new SaltLabClickListener(this, 4));
        serviceTask.btnMeasure.setOnClickListener(new SaltLabClickListener(this, 5));
        serviceTask.btnSpeedShare.setOnClickListener(new SaltLabClickListener(this, 6));
        serviceTask.btnPastePassword.setOnClickListener(new SaltLabClickListener(this, 7));
        serviceTask.btnGeneratePhrase.setOnClickListener(new SaltLabClickListener(this, 8));
        serviceTask.btnGenerate.setOnClickListener(new SaltLabClickListener(this, 9));
        serviceTask.sliderLength.addOnChangeListener(new SliderChangeListener(1, this)::onValueChange);
        serviceTask.btnGenerateTop500.setOnClickListener(new SaltLabClickListener(this, 10));
        serviceTask.btnClearPassword.setOnClickListener(new SaltLabClickListener(this, 1));
        serviceTask.btnAction.setOnClickListener(new SaltLabClickListener(this, 2));
    }

    /**
     * Renders a measurement as three paragraphs and shows it. latitude and longitude are two
     * rates, and 1000 divided by a rate is the time per item. The third paragraph holds their
     * ratio rounded and raised to at least 1, so 500 and 4 give 125. The method returns without
     * changing anything when the fragment has no context.
     */
    public static final void showMeasureResult(SaltLabFragment saltLabFragment, SaltLabBinding serviceTask, GeoPoint2 geoPoint2) {
        Context contextK = saltLabFragment.hostContext();
        if (contextK == null) {
            return;
        }
        ParcelItem parcelItem = new ParcelItem(contextK);
        double d = geoPoint2.latitude;
        // formatAdaptive gives one decimal below 10 and a grouped whole number above. A rate of
        // 250 gives 1000/250 = 4.0.
        String strP = saltLabFragment.formatString(2131887095, formatGrouped(120000), saltLabFragment.formatRate(geoPoint2.latitude), formatAdaptive(1000.0 / d));
        parcelItem.append(strP);
        parcelItem.newLine();
        parcelItem.newLine();
        double d2 = geoPoint2.longitude;
        String strP2 = saltLabFragment.formatString(2131887093, saltLabFragment.formatRate(geoPoint2.longitude), formatAdaptive(1000.0 / d2));
        parcelItem.append(strP2);
        parcelItem.newLine();
        parcelItem.newLine();
        String strP3 = saltLabFragment.getString(2131887094, formatGrouped(RangesKt.coerceAtLeast(MathKt.roundToLong(d / d2), 1L)), formatGrouped(120000));
        parcelItem.appendHighlighted(strP3);
        parcelItem.newLine();
        parcelItem.newLine();
        String strO = saltLabFragment.string(2131887092);
        parcelItem.appendColored(2131099765, strO);
        TextView tvMeasureResult = serviceTask.tvMeasureResult;
        // Shows the result text and makes the view visible, since clearResult leaves it gone.
        tvMeasureResult.setText((SpannableStringBuilder) parcelItem.content);
        tvMeasureResult.setVisibility(0);
    }

    /**
     * Estimates the phrase in tvPhrase as independent picks from the word list. An empty phrase
     * leaves the previous result untouched. With 4 words and a 2048-word list, the count is 4 ×
     * log10(2048) ≈ 13.25, about 1.8e13 guesses.
     */
    public static final void showPhraseResult(SaltLabFragment saltLabFragment, SaltLabBinding serviceTask) {
        Context contextK = saltLabFragment.hostContext();
        if (contextK == null) {
            return;
        }
        CharSequence text = serviceTask.tvPhrase.getText();
        String phrase = text != null ? text.toString() : null;
        // A null text is treated like an empty one, so nothing is shown.
        if (phrase == null) {
            phrase = "";
        }
        if (phrase.length() != 0) {
            // Each dash-separated word is one pick from the word list
            double wordCount = StringsKt.split(phrase, new char[]{'-'}, false, 0).size();
            double log10Guesses = Math.log10(ViewUtils.words().size()) * wordCount;
            ParcelItem parcelItem = new ParcelItem(contextK);
            String strP = saltLabFragment.formatString(2131887146, saltLabFragment.formatGuesses(log10Guesses));
            parcelItem.append(strP);
            parcelItem.newLine();
            // Uses the same time and long-term lines as the password estimate, but without the
            // blank lines updateEstimate puts in between.
            saltLabFragment.appendTimeLines(parcelItem, log10Guesses);
            saltLabFragment.appendLongTermLine(parcelItem, log10Guesses);
            serviceTask.tvPhraseResult.setText((SpannableStringBuilder) parcelItem.content);
        }
    }

    /**
     * Renders a log10 guess count as text. NaN or negative input gives "1". Below 3 the count is
     * written out: 2.5 gives 316. Otherwise k = floor(d/3) picks a power of a thousand and the
     * mantissa is 10^(d − 3k): 7.4 gives k = 2 and a mantissa of about 25. From d ≥ 21 on, k goes
     * past 6 and a fallback string gives only the digit count, floor(d) + 1, so 25.3 gives 26.
     */
    public final String formatGuesses(double d) {
        if (Double.isNaN(d) || d < 0.0d) {
            return "1";
        }
        if (d < 3.0d) {
            return formatGrouped(RangesKt.coerceAtLeast(MathKt.roundToLong(Math.pow(10.0d, d)), 1L));
        }

        // Resources for the 1st through 6th power of a thousand, indexed by k − 1.
        int[] iArr = {2131887058, 2131887055, 2131887053, 2131887059, 2131887056, 2131887057};
        int iFloor = (int) Math.floor(d / 3);
        double dPow = Math.pow(10.0d, d - (iFloor * 3));
        // A mantissa that rounds to 1000 moves up a group. d = 5.9999 gives k = 1 and a mantissa
        // of 999.8, which becomes k = 2 with about 1.0, so the text reads 1 of the next unit and
        // never 1000 of the smaller one.
        if (MathKt.roundToLong(dPow) >= 1000) {
            iFloor++;
            dPow /= 1000.0d;
        }
        if (iFloor > 6) {
            // The integer becomes the format argument to the fallback resource.
            return formatString(2131887054, (int) Math.floor(d) + 1);
        }
        return getString(iArr[iFloor - 1], formatGrouped(RangesKt.coerceAtLeast(MathKt.roundToLong(dPow), 1L)));
    }

    /**
     * Turns a log10 guess count d and a rate d2 in guesses per second into a duration string. dM
     * is log10 of the seconds needed for half the guesses. For d = 10 at 70,000/s, dM = 10 − 0.301
     * − 4.845 = 4.854, which is about 71,450 s, 19.85 hours, shown as 20 hours. A rate of 0 makes
     * dM positive infinity, so the upper fixed string is returned.
     */
    public final String formatTime(double d, double d2) {
        // On average half of the guesses are needed, hence the division by two
        double dM = (d - LOG10_2) - Math.log10(d2);
        if (Double.isNaN(dM) || dM < LOG10_HALF) {
            return string(2131887159);
        }
        if (dM > LOG10_LIMIT) {
            return string(2131887168);
        }
        double dPow = Math.pow(10.0d, dM);
        // Each cutoff sits half a unit below the next unit, so rounding never shows 60 seconds:
        // 59.6 s goes to minutes and rounds to 1. The same holds for 59.5 minutes, 23.5 hours,
        // 30.5 days and 11.5 months.
        if (dPow < 59.5d) {
            return formatUnit(dPow, 2131887166, 2131887167);
        }
        if (dPow < 3570.0d) {
            return formatUnit(dPow / SECS_PER_MIN, 2131887162, 2131887163);
        }
        if (dPow < 84600.0d) {
            return formatUnit(dPow / SECS_PER_HOUR, 2131887157, 2131887158);
        }
        if (dPow < 2635200.0d) {
            return formatUnit(dPow / SECS_PER_DAY, 2131887155, 2131887156);
        }
        if (dPow < 3.02427E7d) {
            return formatUnit(dPow / SECS_PER_MONTH, 2131887164, 2131887165);
        }
        // From here the value is in years, and above 999.5 years it is scaled by thousands,
        // millions and then billions. 2.5e7 years falls under 9.995e8 and gives round(25) = 25 in
        // the millions string.
        double d3 = dPow / SECS_PER_YEAR;
        if (d3 < 999.5d) {
            return formatUnit(d3, 2131887169, 2131887170);
        }
        if (d3 < 999500.0d) {
            return getString(2131887160, formatGrouped(RangesKt.coerceAtLeast(MathKt.roundToLong(d3 / 1000), 1L)));
        }
        if (d3 < 9.995E8d) {
            return getString(2131887161, formatGrouped(RangesKt.coerceAtLeast(MathKt.roundToLong(d3 / 1000000), 1L)));
        }
        return getString(2131887154, formatGrouped(RangesKt.coerceAtLeast(MathKt.roundToLong(d3 / 1.0E9d), 1L)));
    }

    /**
     * Rounds the amount to a whole count of at least 1. A count of exactly 1, including anything
     * below 1.5 such as 0.3, gives the singular string without a number. Other counts are grouped
     * into the plural string.
     */
    public final String formatUnit(double d, int singularId, int pluralId) {
        long count = RangesKt.coerceAtLeast(MathKt.roundToLong(d), 1L);
        if (count == 1) {
            return string(singularId);
        }
        return formatString(pluralId, formatGrouped(count));
    }

    /**
     * Chooses precision by size: below 1 it multiplies by 1000 with one decimal, so 0.25 gives
     * "250.0"; under 100 one decimal; under 1000 none; from 1000 on it divides by 1000 with two
     * decimals, so 2500 gives "2.50". The smallest and largest ranges use their own resource
     * strings.
     */
    public final String formatRate(double d) {
        if (d < MIN_RATE) {
            return formatString(2131887172, formatDecimal(d * 1000.0d, 1));
        }
        if (d < 100.0d) {
            return formatString(2131887052, formatDecimal(d, 1));
        }
        if (d < 1000.0d) {
            return formatString(2131887052, formatDecimal(d, 0));
        }
        return formatString(2131887153, formatDecimal(d / 1000.0d, 2));
    }

    /**
     * Builds a "%.Nf" pattern. The default locale decides the decimal separator, so 1.5 can show
     * as "1,5".
     */
    public static String formatDecimal(double value, int decimals) {
        return String.format(Locale.getDefault(), "%." + decimals + "f", Arrays.copyOf(new Object[]{Double.valueOf(value)}, 1));
    }

    /**
     * Empties the text and sets visibility GONE, so the view takes no layout space until something
     * shows it again.
     */
    public static void clearResult(TextView view) {
        view.setText(null);
        view.setVisibility(8);
    }

    /**
     * Whole number with the default locale's grouping separator, so 1234567 gives "1,234,567" in
     * English locales.
     */
    public static String formatGrouped(long value) {
        return String.format(Locale.getDefault(), "%,d", Arrays.copyOf(new Object[]{Long.valueOf(value)}, 1));
    }

    /**
     * One decimal below 10, so 2.34 gives "2.3". From 10 on it rounds to a grouped whole number,
     * so 1234.6 gives "1,235".
     */
    public static String formatAdaptive(double d) {
        if (d < 10.0d) {
            return formatDecimal(d, 1);
        }
        return formatGrouped(MathKt.roundToLong(d));
    }

    /**
     * Returns the password text, or null after showing the empty-field message in the given view
     * and moving focus to the password field. Callers must stop on null.
     */
    public final String readPassword(SaltLabBinding serviceTask, TextView textView) {
        // Every task reads its version counters right after this call.
        syncCounters();
        Editable text = serviceTask.etPassword.getText();
        String string = text != null ? text.toString() : null;
        if (string == null) {
            string = "";
        }
        if (string.length() == 0) {
            String strO = string(2131887060);
            textView.setText(strO);
            textView.setVisibility(0);
            serviceTask.etPassword.requestFocus();
            return null;
        }
        return string;
    }

    /**
     * Starts one background task at a time. If a job is still active, the call is ignored.
     * Otherwise it keeps the button's current label before replacing it, so the continuation
     * receives the original text, then dims and disables the task buttons, shows the progress bar
     * and launches the coroutine. Because the job runs in the view lifecycle scope, it ends with
     * the view. getViewLifecycleOwner throws if there is no view at that point.
     */
    public final void startTask(MaterialButton materialButton, ProgressBar progressBar, Function0 actionFunction, Function2 blockFunction) {
        Job activeJob = this.job;
        if (activeJob != null && activeJob.isActive()) {
            return;
        }
        CharSequence text = materialButton.getText();
        setButtonsEnabled(true);
        // Runs after setButtonsEnabled, so the pressed button stays fully opaque even when it is
        // one of the dimmed ones.
        materialButton.setAlpha(1.0f);
        materialButton.setText(string(2131887173));
        progressBar.setVisibility(0);
        this.job = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaltLabSendContinuation(this, materialButton, text, progressBar, blockFunction, actionFunction, null));
    }

    /**
     * Writes this fragment's marker into the shared store first. A MainActivity host then applies
     * the policy itself. Any other host gets FLAG_SECURE added directly to its window, and with no
     * activity nothing more happens.
     */
    public final void applySecureFlag() {
        ScreenshotPolicyStore.INSTANCE.setConversationSecureOverride(this.secureOverrideValue);
        Activity currentActivity = getActivity();
        MainActivity mainActivity = null;
        if (currentActivity instanceof MainActivity) {
            mainActivity = (MainActivity) currentActivity;
        }
        if (mainActivity != null) {
            mainActivity.applyScreenshotPolicy();
            return;
        }
        Activity activityI = hostActivity();
        Window window;
        if (activityI == null || (window = activityI.getWindow()) == null) {
            return;
        }
        // FLAG_SECURE
        window.addFlags(8192);
    }

    /**
     * running = true disables and dims to 0.5 alpha the six buttons listed here, and false
     * restores them. The back, action, clear, info and share buttons are left as they are.
     */
    public final void setButtonsEnabled(boolean running) {
        SaltLabBinding serviceTask = this.binding;
        if (serviceTask == null) {
            return;
        }
        MaterialButton[] buttons = {serviceTask.btnSpeed, serviceTask.btnMeasure, serviceTask.btnPastePassword, serviceTask.btnGeneratePhrase, serviceTask.btnGenerate, serviceTask.btnGenerateTop500};
        Iterator it = CollectionsKt.listOf(buttons).iterator();
        while (it.hasNext()) {
            MaterialButton materialButton = (MaterialButton) it.next();
            materialButton.setEnabled(!running);
            materialButton.setAlpha(running ? 0.5f : 1.0f);
        }
    }

    /**
     * Builds the full estimate text for the password field. Empty input shows the empty-field
     * message. Otherwise one EstimateResult is chosen in this order: an exact common-password
     * match, a phrase of known words, a password with an embedded dictionary word when that lowers
     * the count, or plain brute force. Its log10 count is rendered, then the time lines and the
     * long-term line.
     */
    public final void updateEstimate(SaltLabBinding binding) {
        Context contextK = hostContext();
        if (contextK == null) {
            return;
        }
        Editable text = binding.etPassword.getText();
        String strObj = text != null ? text.toString() : null;
        if (strObj == null) {
            strObj = "";
        }
        TextView textView = binding.tvEstimateResult;
        if (strObj.length() == 0) {
            String strO = string(2131887060);
            textView.setText(strO);
            textView.setVisibility(0);
            return;
        }
        // The lower-case copy, made with Locale.ROOT, feeds word splitting and the dictionary
        // search. The common-password check compares the original text and is case-sensitive.
        String lowerCase = strObj.toLowerCase(Locale.ROOT);
        // Length in code points, so a character outside the BMP counts once even though it takes
        // two chars.
        int length = strObj.codePointCount(0, strObj.length());
        // Bit mask of character classes: lower, upper, digit, printable symbol, other
        int offset = 0;
        int classes = 0;
        while (offset < strObj.length()) {
            int codePoint = strObj.codePointAt(offset);
            // a–z sets 1, A–Z sets 2, 0–9 sets 4, other printable ASCII from space to tilde sets
            // 8, and anything else sets 16. The masks are ORed across the whole input.
            int updated = (97 <= codePoint && codePoint < 123 ? 1 : (65 <= codePoint && codePoint < 91 ? 2 : (48 <= codePoint && codePoint < 58 ? 4 : (32 <= codePoint && codePoint < 127 ? 8 : 16)))) | classes;
            offset += Character.charCount(codePoint);
            classes = updated;
        }
        // 33 is the 95 printable ASCII characters minus the 62 letters and digits. "Abc12" sets 1,
        // 2 and 4 and gives 26 + 26 + 10 = 62.
        int charsetSize = ((classes & 1) != 0 ? 26 : 0) + ((classes & 2) != 0 ? 26 : 0) + ((classes & 4) != 0 ? 10 : 0) + ((classes & 8) != 0 ? 33 : 0) + ((classes & 16) != 0 ? 100 : 0);
        // length × log10 of the charset size, with at least 2 as the base. Eight characters over
        // 62 give 8 × 1.792 ≈ 14.34.
        double bruteForceLog10 = Math.log10(charsetSize >= 2 ? charsetSize : 2) * length;
        Iterator<String> it = COMMON_PASSWORDS.iterator();
        int commonIndex = 0;
        while (true) {
            if (!it.hasNext()) {
                // -1 means no entry matched. Otherwise commonIndex is the rank of the first equal
                // entry.
                commonIndex = -1;
                break;
            }
            if (Intrinsics.areEqual(it.next(), strObj)) {
                break;
            }
            commonIndex++;
        }
        EstimateResult evaluateInputAsPhrase;
        if (commonIndex >= 0) {
            // The count 2(i + 1) cancels the halving in formatTime, so the shown time is (i + 1)
            // guesses at the given rate. "qwerty" at index 5 gives log10(12) ≈ 1.08.
            evaluateInputAsPhrase = new EstimateResult(Math.log10((commonIndex + 1) * 2.0d), commonIndex, 0, length, classes, charsetSize, null);
        } else {
            // Splits the lower-case text and drops the empty pieces that leading or trailing
            // separators leave.
            Iterable list2 = SEPARATOR.split(lowerCase, 0);
            ArrayList arrayList = new ArrayList();
            for (Object obj : list2) {
                if (((String) obj).length() > 0) {
                    arrayList.add(obj);
                }
            }
            // Counts as a phrase only when there are at least two words and every one of them is
            // in SALT_LAB_SET.
            boolean allKnownWords = arrayList.size() >= 2;
            if (allKnownWords) {
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    if (!((Set) SALT_LAB_SET.getValue()).contains((String) it2.next())) {
                        allKnownWords = false;
                        break;
                    }
                }
            }
            if (allKnownWords) {
                // Words × log10(list size), capped by the brute-force figure through min, so a
                // phrase never scores above its own characters.
                double phraseLog10 = Math.log10(ViewUtils.words().size()) * arrayList.size();
                evaluateInputAsPhrase = new EstimateResult(Math.min(phraseLog10, bruteForceLog10), -1, arrayList.size(), length, classes, charsetSize, null);
            } else {
                // Longest dictionary word of at least four characters contained in the input
                Lazy wordFilterList = WORD_FILTER_LIST;
                String str = null;
                for (String str2 : (List<String>) wordFilterList.getValue()) {
                    // Strictly longer wins, so among equal lengths the earliest word in the list
                    // is kept. Words under four characters are ignored.
                    if (str2.length() >= 4 && (str == null || str2.length() > str.length()) && StringsKt.contains(lowerCase, str2, false)) {
                        str = str2;
                    }
                }
                if (str != null) {
                    // Characters outside the matched word, held at 0 or more, are priced as brute
                    // force over the same charset.
                    int restLength = length - str.length();
                    if (restLength < 0) {
                        restLength = 0;
                    }
                    List list3 = (List) wordFilterList.getValue();
                    double wordLog10 = Math.log10(list3.size() * 4.0d);
                    int base = 2;
                    if (charsetSize >= 2) {
                        base = charsetSize;
                    }
                    // List size × 4 for the word, plus the rest by brute force. With 10,000 words,
                    // "dragon2024" over 36 characters gives 4.602 + 4 × 1.556 = 10.83, below the
                    // brute-force 15.56, so the dictionary figure wins.
                    double dictionaryLog10 = wordLog10 + (Math.log10(base) * restLength);
                    if (dictionaryLog10 < bruteForceLog10) {
                        evaluateInputAsPhrase = new EstimateResult(dictionaryLog10, -1, 0, length, classes, charsetSize, str);
                    } else {
                        evaluateInputAsPhrase = new EstimateResult(bruteForceLog10, -1, 0, length, classes, charsetSize, null);
                    }
                } else {
                    evaluateInputAsPhrase = new EstimateResult(bruteForceLog10, -1, 0, length, classes, charsetSize, null);
                }
            }
        }
        ParcelItem parcelItem = new ParcelItem(contextK);
        // The first line depends on the branch that produced the result: a common-password
        // warning, a phrase word count, or the length and character classes plus any matched
        // dictionary word.
        if (evaluateInputAsPhrase.matchIndex >= 0) {
            String strO2 = string(2131887107);
            parcelItem.appendColored(2131099749, strO2);
            parcelItem.newLine();
        } else if (evaluateInputAsPhrase.wordCount > 0) {
            String strP = formatString(2131887117, Integer.valueOf(evaluateInputAsPhrase.wordCount), formatGrouped(ViewUtils.words().size()));
            parcelItem.append(strP);
            parcelItem.newLine();
        } else {
            // Class names are added in bit order: lower, upper, digit, symbol, other.
            List classNames = CollectionsKt.createListBuilder();
            int charClasses = evaluateInputAsPhrase.charClasses;
            if ((charClasses & 1) != 0) {
                classNames.add(string(2131887102));
            }
            if ((charClasses & 2) != 0) {
                classNames.add(string(2131887105));
            }
            if ((charClasses & 4) != 0) {
                classNames.add(string(2131887101));
            }
            if ((charClasses & 8) != 0) {
                classNames.add(string(2131887104));
            }
            if ((charClasses & 16) != 0) {
                classNames.add(string(2131887103));
            }
            // A limit of -1 means joinToString never truncates, so the "..." suffix is never used.
            String strP2 = getString(2131887100, Integer.valueOf(evaluateInputAsPhrase.length), CollectionsKt.joinToString(CollectionsKt.build(classNames), ", ", "", "", -1, "...", null), Integer.valueOf(evaluateInputAsPhrase.charsetSize));
            parcelItem.append(strP2);
            parcelItem.newLine();
            String str3 = evaluateInputAsPhrase.matchedWord;
            if (str3 != null) {
                String strP3 = formatString(2131887108, str3);
                parcelItem.appendColored(2131099766, strP3);
                parcelItem.newLine();
            }
        }
        double log10Guesses = evaluateInputAsPhrase.log10Guesses;
        String strP4 = formatString(2131887113, formatGuesses(log10Guesses));
        parcelItem.append(strP4);
        parcelItem.newLine();
        parcelItem.newLine();
        appendTimeLines(parcelItem, log10Guesses);
        parcelItem.newLine();
        appendLongTermLine(parcelItem, log10Guesses);
        parcelItem.newLine();
        parcelItem.newLine();
        // The two fixed rates are passed as grouped numbers into the closing note.
        String strP5 = formatString(2131887098, formatGrouped(70000), formatGrouped(120000));
        parcelItem.appendColored(2131099765, strP5);
        textView.setText((SpannableStringBuilder) parcelItem.content);
        textView.setVisibility(0);
    }

    /**
     * One line per rate, each followed by a newline. The measured rate comes first and only when
     * one exists, then 70,000 per second, then 7e7 per second, which is a thousand times faster.
     * Each line runs d through formatTime at that rate.
     */
    public final void appendTimeLines(ParcelItem parcelItem, double d) {
        double d2 = this.guessRate;
        if (d2 > 0.0d) {
            String strP = formatString(2131887111, formatAdaptive(d2), formatTime(d, this.guessRate));
            parcelItem.append(strP);
            parcelItem.newLine();
        }
        String strP2 = formatString(2131887110, formatGrouped(70000), formatTime(d, 70000.0d));
        parcelItem.append(strP2);
        parcelItem.newLine();
        String strP3 = formatString(2131887106, formatTime(d, 7.0E7d));
        parcelItem.append(strP3);
        parcelItem.newLine();
    }

    /**
     * Sorts the time at 70,000 guesses per second into three bands and appends one highlighted
     * line without a trailing newline. dLog10 is log10 of the seconds for half the guesses. Under
     * one year of seconds gives the first string, under 3.15576e13 s (a million years) the second,
     * and anything longer the third.
     */
    public final void appendLongTermLine(ParcelItem parcelItem, double d) {
        double dLog10 = (d - LOG10_2) - Math.log10(70000.0d);
        String strO;
        if (dLog10 < Math.log10(SECS_PER_YEAR)) {
            strO = string(2131887116);
            parcelItem.appendHighlighted(strO);
        } else if (dLog10 < Math.log10(3.15576E13d)) {
            strO = string(2131887109);
            parcelItem.appendHighlighted(strO);
        } else {
            strO = string(2131887114);
            parcelItem.appendHighlighted(strO);
        }
    }

    // ---- The members SaltLabFragment's tasks call (SaltLabClickListener, SaltLabTextWatcher,
    // SaltLabResultAction, SaltLabResultCallback, LookupResultBinder, PasswordHashTask,
    // RandomCodeGenerator, UserDataSupplier). Several of them read one value under two or three
    // names; syncCounters keeps those names equal.

    /** The companion the tasks load before reading the statics below. */
    public static final Companion Companion = new Companion();

    /**
     * A single instance exists because the constructor is private and the only instance is the
     * static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    /** The table of the lookup demo (PasswordHashTask mode 0): the common passwords, in rank order. */
    public static final List<String> wordList = COMMON_PASSWORDS;
    /**
     * The candidates of the dictionary list (UserDataSupplier 5): the common passwords, of which
     * the lower-case words of four letters or more join the built-in words.
     */
    public static final List<String> wordCandidates = COMMON_PASSWORDS;
    /** Eight hex digits followed by more: ViewUtils.formatBytes puts a space after each such group. */
    public static final Regex byteFormat = new Regex("(.{8})(?=.)");
    /** SEPARATOR under the name RandomCodeGenerator loads. */
    public static final Regex codePattern = SEPARATOR;

    /** Edits of the password field (SaltLabTextWatcher mode 0). */
    public int saltChanges;
    /** Edits of the message field (SaltLabTextWatcher mode 1). */
    public int lookupChanges;
    /** saltChanges as the click listener reads it for a task's version. */
    public int saltCount;
    /** saltChanges as LookupResultBinder checks a result against it. */
    public int currentRequestId;
    /** lookupChanges as the click listener reads it for the encrypt task's version. */
    public int encryptCount;
    /** Whether the password field shows its text (action 3). */
    public boolean passwordVisible;
    /** Whether a password edit rebuilds the estimate at once (SaltLabTextWatcher, updateResults). */
    public boolean liveUpdate = true;
    /** Set once an estimate's measurement has arrived (SaltLabResultCallback 0). */
    public boolean hasEstimate;
    /** Set when the estimate is shown again from the last measurement (action 8). */
    public boolean estimateReady;
    /** This phone's measured salted guesses per second, 0 before any measurement. */
    public double estimateValue;
    /** Microseconds per plain hash of the last measurement (SaltLabResultCallback). */
    public double scaleFactor;
    /** The last lookup's table excerpt (LookupResultBinder), shown by action 6 as lookupResult. */
    public String lookupDetails;
    /** lookupDetails as action 6 reads it. */
    public String lookupResult;

    /**
     * Copies the three source values into their mirrors: saltChanges into saltCount and
     * currentRequestId, lookupChanges into encryptCount, and lookupDetails into lookupResult. The
     * mirrors match only right after a call. In the code shown it runs in readPassword, after each
     * runTask result and in updateResults.
     */
    public final void syncCounters() {
        saltCount = saltChanges;
        currentRequestId = saltChanges;
        encryptCount = lookupChanges;
        lookupResult = lookupDetails;
    }

    /** startTask for the click listener's tasks; once the result is shown, the counters are synced. */
    public final void runTask(MaterialButton button, ProgressBar progressBar, Function0 task, final Function2 onResult) {
        startTask(button, progressBar, task, (binding, result) -> {
            onResult.invoke(binding, result);
            syncCounters();
            return Unit.INSTANCE;
        });
    }

    /** After a password edit with liveUpdate on: a shown estimate follows the new password. */
    public final void updateResults(SaltLabBinding binding) {
        syncCounters();
        if (hasEstimate || estimateReady) {
            updateEstimate(binding);
        }
    }

    /** The estimate again from the last measurement (action 8). */
    public final void showEstimate(SaltLabBinding binding) {
        updateEstimate(binding);
    }

    /**
     * A measurement (ViewUtils.loadState: plain hashes and PBKDF2 keys per millisecond) arrived:
     * the estimates from now on use this phone's salted rate, and the measurement is shown.
     */
    public static void showResult(SaltLabFragment fragment, SaltLabBinding binding, GeoPoint2 rates) {
        fragment.guessRate = rates.longitude * 1000.0d;
        fragment.estimateValue = fragment.guessRate;
        showMeasureResult(fragment, binding, rates);
    }

    /** The strength of the passphrase just generated into tvResult (tvPhrase). */
    public static void updateCode(SaltLabFragment fragment, SaltLabBinding binding) {
        showPhraseResult(fragment, binding);
    }

    /** Milliseconds for the result texts: three decimals below 1 ms, else as formatAdaptive. */
    public final String formatMillis(double millis) {
        if (millis < 1.0d) {
            return formatDecimal(millis, 3);
        }
        return formatAdaptive(millis);
    }

    /** formatGrouped under the name SaltLabResultAction calls (the PBKDF2 round count). */
    public static String formatDuration(long value) {
        return formatGrouped(value);
    }

    /**
     * Returns null while the fragment is not attached to a context.
     */
    public final Context getContextOrNull() {
        return getContext();
    }

    /** clearResult under the name the click listener calls. */
    public static void hideView(TextView view) {
        clearResult(view);
    }

    /** clearResult under the name the text watcher and result action call. */
    public static void resetView(TextView view) {
        clearResult(view);
    }

    // Second names its callers use (first-commit names), app/tasks M-Z
    public final void setSending(boolean running) {
        setButtonsEnabled(running);
    }

    // Second names its callers use (first-commit names), session 4
    public final Activity hostActivity() {
        return getActivity();
    }

    public final String string(int resId) {
        return getString(resId);
    }

    /**
     * The varargs array is passed on as the format arguments of getString(int, Object...).
     */
    public final String formatString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public final Context hostContext() {
        return getContext();
    }
}

/*
 * Holds the Salt Lab screen's views: password and message fields, the action buttons with their
 * progress bars and result texts, a length slider and the result card. The constructor stores the
 * thirty-six views passed in, then gives many of them a second name that the Salt Lab tasks read.
 * Every alias is set from a parameter, so it is the very view passed for its first name. Some
 * views carry three names, and one parameter feeds a field other than its namesake, so read the
 * constructor to the end before changing the wiring.
 */
package app.binding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

/**
 * The views of SaltLabFragment's layout (fragment_salt_lab), bound by its onCreateView in this
 * order (the order of their ids). Each field notes the id it is looked up by.
 */
public final class SaltLabBinding {
    public final FrameLayout root;
    /** @id/back_button */
    public final ImageButton btnBack;
    /** @id/salt_lab_material_button */
    public final MaterialButton btnAction;
    /** @id/salt_lab_material_button2 */
    public final MaterialButton btnClearPassword;
    /** @id/salt_lab_material_button3 */
    public final MaterialButton btnGenerate;
    /** @id/salt_lab_material_button4 */
    public final MaterialButton btnGeneratePhrase;
    /** @id/salt_lab_material_button5 */
    public final MaterialButton btnGenerateTop500;
    /** @id/salt_lab_material_button6 */
    public final MaterialButton btnMeasure;
    /** @id/salt_lab_material_button7 */
    public final MaterialButton btnPastePassword;
    /** @id/salt_lab_material_button8 */
    public final MaterialButton btnSpeed;
    /** @id/salt_lab_material_button9 */
    public final MaterialButton btnSpeedInfo;
    /** @id/salt_lab_material_button10 */
    public final MaterialButton btnSpeedShare;
    /** @id/salt_lab_edit_text */
    public final EditText etPassword;
    /** @id/salt_lab_edit_text2 */
    public final EditText etPhrase;
    /** @id/salt_lab_linear_layout */
    public final LinearLayout resultCard;
    /** @id/salt_lab_progress_bar */
    public final ProgressBar pbEncrypt;
    /** @id/salt_lab_progress_bar2 */
    public final ProgressBar pbEstimate;
    /** @id/salt_lab_progress_bar3 */
    public final ProgressBar pbGenerate;
    /** @id/salt_lab_progress_bar4 */
    public final ProgressBar pbLookup;
    /** @id/salt_lab_progress_bar5 */
    public final ProgressBar pbMeasure;
    /** @id/salt_lab_progress_bar6 */
    public final ProgressBar pbSalt;
    /** @id/salt_lab_scroll_view */
    public final ScrollView scrollView;
    /** @id/salt_lab_slider */
    public final Slider sliderLength;
    /** @id/salt_lab_text_view */
    public final TextView tvCommonHeader;
    /** @id/salt_lab_text_view2 */
    public final TextView tvEncryptResult;
    /** @id/salt_lab_text_view3 */
    public final TextView tvEstimateResult;
    /** @id/salt_lab_text_view4 */
    public final TextView tvLengthLabel;
    /** @id/salt_lab_text_view5 */
    public final TextView tvLookupDetails;
    /** @id/salt_lab_text_view6 */
    public final TextView tvLookupResult;
    /** @id/salt_lab_text_view7 */
    public final TextView tvMeasureResult;
    /** @id/salt_lab_text_view8: the generated passphrase, in resultCard. */
    public final TextView tvPhrase;
    /** @id/salt_lab_text_view9 */
    public final TextView tvPhraseDescription;
    /** @id/salt_lab_text_view10 */
    public final TextView tvPhraseResult;
    /** @id/salt_lab_text_view11 */
    public final TextView tvSaltResult;
    /**
     * The generated passphrase (@id/salt_lab_text_view8), the one value the copy and use-as-password
     * buttons read; tvPhrase and tvResult name the same view.
     */
    public final TextView tvSaltValue;
    /** @id/salt_lab_text_view13 */
    public final TextView tvSpeedDescription;

    /**
     * Parameters run in id order, with long runs of one type: ten MaterialButtons, six
     * ProgressBars and thirteen TextViews. A misplaced argument compiles, and every alias assigned
     * from it then points at the wrong view as well.
     */
    public SaltLabBinding(FrameLayout root, ImageButton btnBack, MaterialButton btnAction,
            MaterialButton btnClearPassword, MaterialButton btnGenerate, MaterialButton btnGeneratePhrase,
            MaterialButton btnGenerateTop500, MaterialButton btnMeasure, MaterialButton btnPastePassword,
            MaterialButton btnSpeed, MaterialButton btnSpeedInfo, MaterialButton btnSpeedShare, EditText etPassword,
            EditText etPhrase, LinearLayout resultCard, ProgressBar pbEncrypt, ProgressBar pbEstimate,
            ProgressBar pbGenerate, ProgressBar pbLookup, ProgressBar pbMeasure, ProgressBar pbSalt,
            ScrollView scrollView, Slider sliderLength, TextView tvCommonHeader, TextView tvEncryptResult,
            TextView tvEstimateResult, TextView tvLengthLabel, TextView tvLookupDetails, TextView tvLookupResult,
            TextView tvMeasureResult, TextView tvPhrase, TextView tvPhraseDescription, TextView tvPhraseResult,
            TextView tvSaltResult, TextView tvSaltValue, TextView tvSpeedDescription) {
        this.root = root;
        this.btnBack = btnBack;
        this.btnAction = btnAction;
        this.btnClearPassword = btnClearPassword;
        this.btnGenerate = btnGenerate;
        this.btnGeneratePhrase = btnGeneratePhrase;
        this.btnGenerateTop500 = btnGenerateTop500;
        this.btnMeasure = btnMeasure;
        this.btnPastePassword = btnPastePassword;
        this.btnSpeed = btnSpeed;
        this.btnSpeedInfo = btnSpeedInfo;
        this.btnSpeedShare = btnSpeedShare;
        this.etPassword = etPassword;
        this.etPhrase = etPhrase;
        this.resultCard = resultCard;
        this.pbEncrypt = pbEncrypt;
        this.pbEstimate = pbEstimate;
        this.pbGenerate = pbGenerate;
        this.pbLookup = pbLookup;
        this.pbMeasure = pbMeasure;
        this.pbSalt = pbSalt;
        this.scrollView = scrollView;
        this.sliderLength = sliderLength;
        this.tvCommonHeader = tvCommonHeader;
        this.tvEncryptResult = tvEncryptResult;
        this.tvEstimateResult = tvEstimateResult;
        this.tvLengthLabel = tvLengthLabel;
        // sliderLabel is set beside its first name rather than with the other aliases at the end.
        // The position doesn't matter, because both read the same parameter.
        this.sliderLabel = tvLengthLabel;
        this.tvLookupDetails = tvLookupDetails;
        this.tvLookupResult = tvLookupResult;
        this.tvMeasureResult = tvMeasureResult;
        this.tvPhrase = tvPhrase;
        this.tvPhraseDescription = tvPhraseDescription;
        this.tvPhraseResult = tvPhraseResult;
        this.tvSaltResult = tvSaltResult;
        // Takes the tvPhrase argument, not the tvSaltValue one. That makes tvPhrase, tvSaltValue
        // and tvResult one view, while the tvSaltValue argument reaches only envelopeView.
        this.tvSaltValue = tvPhrase;
        this.tvSpeedDescription = tvSpeedDescription;
        this.tvResult = tvPhrase;
        // The sealed message is the thirteenth text view; onCreateView hands it in as tvSaltValue.
        this.envelopeView = tvSaltValue;
        // Each result alias is the same TextView as its first name, so text a task writes to
        // saltResultView shows in tvSaltResult.
        this.saltResultView = tvSaltResult;
        this.lookupResultView = tvLookupResult;
        this.encryptResultView = tvEncryptResult;
        this.tvDetails = tvLookupDetails;
        // etMessage is etPhrase, so a watcher attached through either name sees the same edits.
        this.etMessage = etPhrase;
        // The button aliases don't follow the first names' order. btnSalt is btnSpeed, btnLookup
        // is btnMeasure, btnEstimate is btnGeneratePhrase and btnEncrypt is btnGenerate. A view
        // holds one click listener, so a listener set through either name replaces one set through
        // the other.
        this.btnSalt = btnSpeed;
        this.btnLookup = btnMeasure;
        this.btnEstimate = btnGeneratePhrase;
        this.btnEncrypt = btnGenerate;
        this.btnTogglePassword = btnSpeedInfo;
        // btnToggleDetails and btnShowDetails are both btnSpeedShare, so making it visible through
        // btnShowDetails also shows the toggle.
        this.btnToggleDetails = btnSpeedShare;
        this.btnShowDetails = btnSpeedShare;
    }

    // The names the Salt Lab tasks (SaltLabClickListener, SaltLabTextWatcher, SaltLabResultAction,
    // SaltLabResultCallback, LookupResultBinder) read for the views above. Each button is the one
    // onViewCreated wires to that task's SaltLabClickListener action.

    /** The generated passphrase (tvPhrase), set by SaltLabResultCallback 1. */
    public final TextView tvResult;
    /** The sealed message, salt.nonce.ciphertext.tag (@id/salt_lab_text_view12). */
    public final TextView envelopeView;
    /** tvSaltResult. */
    public final TextView saltResultView;
    /** tvLookupResult. */
    public final TextView lookupResultView;
    /** tvEncryptResult. */
    public final TextView encryptResultView;
    /** tvLookupDetails. */
    public final TextView tvDetails;
    /** The message to encrypt (etPhrase, the field phraseWatcher watches). */
    public final EditText etMessage;
    /** Action 4, hash with salt (btnSpeed). */
    public final MaterialButton btnSalt;
    /** Action 5, look the unsalted hash up (btnMeasure). */
    public final MaterialButton btnLookup;
    /** Action 8, estimate the password's strength (btnGeneratePhrase). */
    public final MaterialButton btnEstimate;
    /** Action 9, encrypt the message (btnGenerate). */
    public final MaterialButton btnEncrypt;
    /** Action 3, show or hide the password (btnSpeedInfo). */
    public final MaterialButton btnTogglePassword;
    /** Action 6, show or hide the lookup details (btnSpeedShare). */
    public final MaterialButton btnToggleDetails;
    /** btnToggleDetails, shown once a lookup has details. */
    public final MaterialButton btnShowDetails;

    // Second names its callers use (first-commit names), app/tasks M-Z
    /** tvLengthLabel, set once in the constructor. */
    public final TextView sliderLabel;
}

/*
 * Opens Salt Lab from the Profile tab and works its controls through the screen's binding,
 * checking the text each result view shows. The first test looks up a common password and
 * estimates its strength. The second generates a passphrase, moves it into the password field,
 * seals a message with it, then opens the sealed text with MessageLock using the same phrase.
 * Every wait polls the private shown helper.
 */
package com.plugin;

import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.binding.SaltLabBinding;
import com.plugin.data.MessageLock;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.ProfileFragment;
import com.plugin.ui.fragments.SaltLabFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Salt Lab, the local password tool, on the main screen of an account signed in against the stand-in: the unsalted
 * lookup of a common password and its strength estimate, and a generated passphrase used as the password that seals
 * a message. The screen is opened as the user opens it: the Profile tab's Salt Lab button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaltLabTest {

    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void aCommonPasswordIsFoundInTheUnsaltedTableAndEstimatedWeak() throws Exception {
        SaltLabBinding lab = open(new StartApp().signIn("labuser"));
        lab.etPassword.setText("password");

        lab.btnLookup.performClick();
        idleUntil(() -> shown(lab.tvLookupResult), 10_000, "the lookup result");
        // The lookup text must give the position and the hash split into groups of eight hex
        // digits, both matched exactly as written.
        String lookup = lab.tvLookupResult.getText().toString();
        assertTrue(lookup, lookup.contains("at position 2."));
        // SHA-256("password"), in groups of eight hex digits.
        assertTrue(lookup, lookup.contains("5e884898 da280471 51d0e56f 8dc62927 73603d0d 6aabbdd6 2a11ef72 1d1542d8"));

        lab.btnEstimate.performClick();
        // The estimate gets twice the lookup's wait before the test fails.
        idleUntil(() -> shown(lab.tvEstimateResult), 20_000, "the strength estimate");
        String estimate = lab.tvEstimateResult.getText().toString();
        assertTrue(estimate, estimate.contains("This is one of the most common passwords."));
        assertTrue(estimate, estimate.contains("Weak: it could be guessed within a year."));
    }

    @Test
    public void aGeneratedPassphraseUsedAsThePasswordSealsAMessageThatOpensWithIt() throws Exception {
        SaltLabBinding lab = open(new StartApp().signIn("labphrase"));

        lab.btnGenerateTop500.performClick();
        // length() > 0 keeps the wait going until the phrase text itself is set, not just until
        // the card is visible.
        idleUntil(() -> shown(lab.resultCard) && lab.tvPhrase.length() > 0, 10_000, "the generated passphrase");
        String phrase = lab.tvPhrase.getText().toString();
        // The hyphen-separated word count must equal the slider's value; for example, a value of 5
        // means five parts. The phrase is the failure message.
        assertEquals(phrase, (int) lab.sliderLength.getValue(), phrase.split("-").length);

        // The action button copies the phrase into the password field and confirms it with a
        // toast.
        lab.btnAction.performClick();
        assertEquals(phrase, lab.etPassword.getText().toString());
        assertEquals("Put in the password field", ShadowToast.getTextOfLatestToast());
        lab.etMessage.setText("meet at the old mill");
        lab.btnEncrypt.performClick();
        idleUntil(() -> shown(lab.envelopeView), 20_000, "the sealed message");
        // Opening the envelope with the phrase shows it was sealed with what the password field
        // held.
        assertEquals("meet at the old mill", MessageLock.INSTANCE.decrypt(lab.envelopeView.getText().toString(), phrase));
    }

    private static boolean shown(View view) {
        // A view counts as shown when it is VISIBLE and, if it is a TextView, holds at least one
        // character, so a visible but still empty result does not end a wait.
        return view.getVisibility() == View.VISIBLE && (!(view instanceof TextView) || ((TextView) view).length() > 0);
    }

    /** Salt Lab opened from the Profile tab's Salt Lab button; the screen's binding. */
    private static SaltLabBinding open(MainActivity main) throws Exception {
        main.findViewById(R.id.profileFragment).performClick();
        // R.id.profileFragment is the bottom-bar item for the Profile tab.
        idleUntil(() -> StartApp.shown(main) instanceof ProfileFragment && StartApp.shown(main).getView() != null, 10_000, "the profile");
        main.findViewById(R.id.btn_salt_lab).performClick();
        SaltLabFragment[] shown = new SaltLabFragment[1];
        idleUntil(() -> {
            Fragment f = StartApp.shown(main);
            // The array lets the lambda hand out the fragment once it has a view.
            if (f instanceof SaltLabFragment && f.getView() != null) shown[0] = (SaltLabFragment) f;
            return shown[0] != null;
        }, 10_000, "Salt Lab");
        // Saves a picture of the opened screen under the name SaltLab.
        StartApp.screenshot(main, "SaltLab");
        return shown[0].binding;
    }
}

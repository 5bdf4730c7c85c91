/*
 * Gives typed access to a settings panel's controls: buttons, a card, text fields, row containers,
 * sliders, range sliders, switches and status labels. A single constructor receives each view and
 * stores it in a matching final field. It also stores the email field and the three range sliders
 * a second time, under the names the admin screen uses. All fields are final, so a binding's views
 * cannot be swapped after construction, and each extra name always points at the same view as its
 * original.
 */
package app.binding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SettingsPanelBinding {

    /**
     * All of these are MaterialButtons except closeButton, an ImageButton. Code that treats every
     * button the same must therefore not cast closeButton to MaterialButton.
     */
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final MaterialButton cancelButton;
    public final MaterialButton confirmButton;
    public final MaterialButton backButton;
    public final ImageButton closeButton;
    public final MaterialButton saveButton;
    public final MaterialButton resetButton;
    public final MaterialButton shareButton;
    public final MaterialButton deleteButton;
    public final MaterialButton editButton;
    public final MaterialButton addButton;
    public final MaterialButton removeButton;
    public final MaterialButton playButton;
    public final MaterialButton pauseButton;
    public final MaterialButton nextButton;
    public final MaterialButton prevButton;
    public final MaterialButton upButton;
    public final MaterialButton downButton;
    public final MaterialButton moreButton;
    public final MaterialButton lessButton;
    public final MaterialButton helpButton;
    /**
     * The only CardView in the panel.
     */
    public final CardView infoCard;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView summaryText;
    /**
     * The four EditText inputs. emailInput is also exposed as banTargetInput.
     */
    public final EditText searchInput;
    public final EditText nameInput;
    public final EditText emailInput;
    public final EditText noteInput;
    /**
     * Six LinearLayout rows, plus sliderRow below. All seven share one type, so their arguments
     * can be swapped without a compile error.
     */
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final LinearLayout rowFour;
    public final LinearLayout rowFive;
    public final LinearLayout rowSix;
    /**
     * rangeSliderA, rangeSliderB and rangeSliderC are the same objects as rangeSliderClone,
     * rangeSliderGlobal and rangeSliderUserRange.
     */
    public final RangeSlider rangeSliderA;
    public final RangeSlider rangeSliderB;
    public final RangeSlider rangeSliderC;
    public final LinearLayout sliderRow;
    /**
     * Five single-value Slider widgets, distinct from the range sliders above.
     */
    public final Slider sliderA;
    public final Slider sliderB;
    public final Slider sliderC;
    public final Slider sliderD;
    public final Slider sliderE;
    /**
     * Fourteen SwitchMaterial toggles, switchA through switchN.
     */
    public final SwitchMaterial switchA;
    public final SwitchMaterial switchB;
    public final SwitchMaterial switchC;
    public final SwitchMaterial switchD;
    public final SwitchMaterial switchE;
    public final SwitchMaterial switchF;
    public final SwitchMaterial switchG;
    public final SwitchMaterial switchH;
    public final SwitchMaterial switchI;
    public final SwitchMaterial switchJ;
    public final SwitchMaterial switchK;
    public final SwitchMaterial switchL;
    public final SwitchMaterial switchM;
    public final SwitchMaterial switchN;
    /**
     * Fifteen TextView labels, numbered 1 to 15.
     */
    public final TextView statusLabel1;
    public final TextView statusLabel2;
    public final TextView statusLabel3;
    public final TextView statusLabel4;
    public final TextView statusLabel5;
    public final TextView statusLabel6;
    public final TextView statusLabel7;
    public final TextView statusLabel8;
    public final TextView statusLabel9;
    public final TextView statusLabel10;
    public final TextView statusLabel11;
    public final TextView statusLabel12;
    public final TextView statusLabel13;
    public final TextView statusLabel14;
    public final TextView statusLabel15;

    /**
     * Arguments are positional and must follow this order. Many neighbours share a type: the
     * MaterialButton run, the fourteen switches and the fifteen status labels. A swapped argument
     * inside one of those runs compiles and silently binds the wrong view.
     */
    public SettingsPanelBinding(FrameLayout rootLayout, MaterialButton primaryButton,
            MaterialButton secondaryButton, MaterialButton cancelButton,
            MaterialButton confirmButton, MaterialButton backButton,
            ImageButton closeButton, MaterialButton saveButton,
            MaterialButton resetButton, MaterialButton shareButton,
            MaterialButton deleteButton, MaterialButton editButton,
            MaterialButton addButton, MaterialButton removeButton,
            MaterialButton playButton, MaterialButton pauseButton,
            MaterialButton nextButton, MaterialButton prevButton,
            MaterialButton upButton, MaterialButton downButton,
            MaterialButton moreButton, MaterialButton lessButton,
            MaterialButton helpButton, CardView infoCard,
            TextView titleText, TextView subtitleText, TextView summaryText,
            EditText searchInput, EditText nameInput, EditText emailInput,
            EditText noteInput, LinearLayout rowOne, LinearLayout rowTwo,
            LinearLayout rowThree, LinearLayout rowFour, LinearLayout rowFive,
            LinearLayout rowSix, RangeSlider rangeSliderA, RangeSlider rangeSliderB,
            RangeSlider rangeSliderC, LinearLayout sliderRow, Slider sliderA,
            Slider sliderB, Slider sliderC, Slider sliderD, Slider sliderE,
            SwitchMaterial switchA, SwitchMaterial switchB, SwitchMaterial switchC,
            SwitchMaterial switchD, SwitchMaterial switchE, SwitchMaterial switchF,
            SwitchMaterial switchG, SwitchMaterial switchH, SwitchMaterial switchI,
            SwitchMaterial switchJ, SwitchMaterial switchK, SwitchMaterial switchL,
            SwitchMaterial switchM, SwitchMaterial switchN,
            TextView statusLabel1, TextView statusLabel2, TextView statusLabel3,
            TextView statusLabel4, TextView statusLabel5, TextView statusLabel6,
            TextView statusLabel7, TextView statusLabel8, TextView statusLabel9,
            TextView statusLabel10, TextView statusLabel11, TextView statusLabel12,
            TextView statusLabel13, TextView statusLabel14, TextView statusLabel15) {
        // Each argument is stored as given, with no null check. A null argument leaves its field
        // null, and the error surfaces only when a caller touches that field.
        this.primaryButton = primaryButton; this.secondaryButton = secondaryButton;
        this.cancelButton = cancelButton; this.confirmButton = confirmButton; this.backButton = backButton;
        this.closeButton = closeButton; this.saveButton = saveButton; this.resetButton = resetButton;
        this.shareButton = shareButton; this.deleteButton = deleteButton; this.editButton = editButton;
        this.addButton = addButton; this.removeButton = removeButton; this.playButton = playButton;
        this.pauseButton = pauseButton; this.nextButton = nextButton; this.prevButton = prevButton;
        this.upButton = upButton; this.downButton = downButton; this.moreButton = moreButton;
        this.lessButton = lessButton; this.helpButton = helpButton; this.infoCard = infoCard;
        this.titleText = titleText; this.subtitleText = subtitleText; this.summaryText = summaryText;
        this.searchInput = searchInput; this.nameInput = nameInput; this.emailInput = emailInput;
        this.noteInput = noteInput; this.rowOne = rowOne; this.rowTwo = rowTwo; this.rowThree = rowThree;
        this.rowFour = rowFour; this.rowFive = rowFive; this.rowSix = rowSix;
        this.rangeSliderA = rangeSliderA; this.rangeSliderB = rangeSliderB; this.rangeSliderC = rangeSliderC;
        this.sliderRow = sliderRow; this.sliderA = sliderA; this.sliderB = sliderB; this.sliderC = sliderC;
        this.sliderD = sliderD; this.sliderE = sliderE; this.switchA = switchA; this.switchB = switchB;
        this.switchC = switchC; this.switchD = switchD; this.switchE = switchE; this.switchF = switchF;
        this.switchG = switchG; this.switchH = switchH; this.switchI = switchI; this.switchJ = switchJ;
        this.switchK = switchK; this.switchL = switchL; this.switchM = switchM; this.switchN = switchN;
        this.statusLabel1 = statusLabel1; this.statusLabel2 = statusLabel2; this.statusLabel3 = statusLabel3;
        this.statusLabel4 = statusLabel4; this.statusLabel5 = statusLabel5; this.statusLabel6 = statusLabel6;
        this.statusLabel7 = statusLabel7; this.statusLabel8 = statusLabel8; this.statusLabel9 = statusLabel9;
        this.statusLabel10 = statusLabel10; this.statusLabel11 = statusLabel11; this.statusLabel12 = statusLabel12;
        this.statusLabel13 = statusLabel13; this.statusLabel14 = statusLabel14; this.statusLabel15 = statusLabel15;
        // The admin screen's names for these views (first-commit names).
        this.banTargetInput = emailInput;
        // The same three RangeSlider objects as rangeSliderA, rangeSliderB and rangeSliderC.
        // Adjusting one through either name affects the single widget.
        this.rangeSliderClone = rangeSliderA; this.rangeSliderGlobal = rangeSliderB; this.rangeSliderUserRange = rangeSliderC;
    }

    // Second names the admin screen's callers use (first-commit names): the same views, set once in the constructor
    public final EditText banTargetInput;
    /**
     * Declaring final fields after the constructor is legal in Java. Definite assignment is
     * checked over the constructor body, not by textual order, and these are assigned exactly once
     * there.
     */
    public final RangeSlider rangeSliderClone;
    public final RangeSlider rangeSliderGlobal;
    public final RangeSlider rangeSliderUserRange;
}

/*
 * Creates views during layout inflation. Factory methods build the library's own widget
 * subclasses, and createView loads any other view class by name through reflection. Constructors
 * found this way go into a static cache keyed by the name passed in, which all instances share.
 * The string array holds three framework package prefixes, and each attribute array wraps a single
 * framework attribute.
 */
package app.ui.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Constructor;

import app.util.collection.SparseBundleArray;

import app.widget.InflatedButton;
import app.widget.InflatedCheckBox;
import app.widget.InflatedEditText;
import app.widget.InflatedImageView;
import app.widget.InflatedTextView;

public class ViewInflater {
    /**
     * Matches the two-argument View constructor, (Context, AttributeSet), which is the one looked
     * up reflectively below.
     */
    public static final Class[] constructorSignature = {Context.class, AttributeSet.class};
    public static final int[] onClickAttrs = {android.R.attr.onClick};
    public static final int[] headingAttrs = {android.R.attr.accessibilityHeading};
    public static final int[] paneTitleAttrs = {android.R.attr.accessibilityPaneTitle};
    public static final int[] focusableAttrs = {android.R.attr.screenReaderFocusable};
    public static final String[] widgetPrefixes = {"android.widget.", "android.view.", "android.webkit."};
    public static final SparseBundleArray constructorCache = new SparseBundleArray();
    /**
     * The argument array belongs to each instance and is handed to every reflective construction
     * call.
     */
    public final Object[] constructorArgs = new Object[2];

    public InflatedTextView createTextView(Context context, AttributeSet attributeSet) {
        return new InflatedTextView(context, attributeSet);
    }

    public InflatedButton createButton(Context context, AttributeSet attributeSet) {
        return new InflatedButton(context, attributeSet, 2130968733);
    }

    public InflatedEditText createEditText(Context context, AttributeSet attributeSet) {
        return new InflatedEditText(context, attributeSet, 2130968761);
    }

    public InflatedCheckBox createCheckBox(Context context, AttributeSet attributeSet) {
        return new InflatedCheckBox(context, attributeSet);
    }

    public InflatedImageView createImageView(Context context, AttributeSet attributeSet) {
        return new InflatedImageView(context, attributeSet);
    }

    // Instantiates a view by class name, caching its constructor; returns null on any failure.
    public final View createView(Context context, String str, String str2) {
        SparseBundleArray sparseBundleArray = constructorCache;
        Constructor constructor = (Constructor) sparseBundleArray.getOrDefault(str, null);
        try {
            if (constructor == null) {
                // A non-null prefix is prepended, so the prefix "android.widget." with the name
                // "Button" loads "android.widget.Button". The class is loaded without being
                // initialized and must be a subclass of View.
                constructor = Class.forName(str2 != null ? str2.concat(str) : str, false, context.getClassLoader())
                        .asSubclass(View.class).getConstructor(constructorSignature);
                // The cache key is the unprefixed name, so the same name tried with a different
                // prefix reuses the constructor found first.
                sparseBundleArray.put(str, constructor);
            }
            constructor.setAccessible(true);
            return (View) constructor.newInstance(this.constructorArgs);
        } catch (Exception unused) {
            return null;
        }
    }
}

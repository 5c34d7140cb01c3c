/*
 * Resolves each requested item against this package through the Robolectric application's
 * Resources, under a JUnit test runner so the resource table is loaded. Each item's id comes from
 * getIdentifier, and the switch on the type part adds a resolved value for colours, drawables and
 * styles. Other types print only the id.
 */
package com.google.android.googlequicksearchbox.Magpie;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the host's part: the overlaid app looks its resources up by type and name, and this
 * package answers. Reads the system property {@code resources}, {@code type/name} items separated
 * by commas, and prints one line for each.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayExample {
    private static final String PACKAGE = "com.google.android.googlequicksearchbox.Magpie";
    // sorted by id, as obtainStyledAttributes wants them
    private static final int[] STYLE_ATTRS = {
        android.R.attr.windowIsFloating, android.R.attr.windowActionBar, R.attr.qpActionIconAlpha};
    /**
     * Matched to STYLE_ATTRS by index, since the loop below reads both arrays with the same i, so
     * the two must keep the same order and length.
     */
    private static final String[] STYLE_ATTR_NAMES = {
        "android:windowIsFloating", "android:windowActionBar", "qpActionIconAlpha"};

    @Test
    public void lookUpByName() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // With the property unset, the empty default splits into one empty string, which the
        // isEmpty check skips, so nothing is printed.
        for (String item : System.getProperty("resources", "").split(",")) {
            item = item.trim();
            if (item.isEmpty()) {
                continue;
            }
            String[] typeName = item.split("/", 2);
            // The limit of 2 keeps any later slashes inside the name. An item with no slash gives
            // a one-element array and id 0. For "color/gray", the type is "color" and the name is
            // "gray".
            int id = typeName.length == 2 ? resources.getIdentifier(typeName[1], typeName[0], PACKAGE) : 0;
            if (id == 0) {
                System.out.println(item + ": not in this package");
                continue;
            }
            StringBuilder line = new StringBuilder(String.format("%s 0x%08x", item, id));
            switch (typeName[0]) {
                case "color":
                    // Prints the colour as ARGB padded to eight hex digits. A colour of 0x1F000000
                    // prints as #1F000000.
                    line.append(String.format(" #%08X", resources.getColor(id, null)));
                    break;
                case "drawable":
                    Drawable drawable = resources.getDrawable(id, null);
                    line.append(' ').append(drawable.getClass().getSimpleName()).append(' ')
                            .append(drawable.getIntrinsicWidth()).append('x').append(drawable.getIntrinsicHeight());
                    break;
                case "style":
                    // A fresh theme for each style keeps attributes from an earlier item out of
                    // this line.
                    Resources.Theme theme = resources.newTheme();
                    theme.applyStyle(id, true);
                    TypedArray values = theme.obtainStyledAttributes(STYLE_ATTRS);
                    for (int i = 0; i < STYLE_ATTRS.length; i++) {
                        // Attributes the style leaves unset are skipped rather than printed with
                        // an empty value.
                        if (values.hasValue(i)) {
                            line.append(' ').append(STYLE_ATTR_NAMES[i]).append('=')
                                    .append(values.peekValue(i).coerceToString());
                        }
                    }
                    // After recycle the array must not be read again, so this comes after the
                    // loop.
                    values.recycle();
                    break;
                default:
                    break;
            }
            System.out.println(line);
        }
    }
}

/*
 * Checks, under Robolectric, that the generated R ids, colours, drawables and styles of this
 * package resolve consistently through the application's Resources. The theme helper builds a
 * fresh theme from one style, and themed reads a single attribute from it at index 0. The style
 * tests rely on both helpers.
 */
package com.google.android.googlequicksearchbox.Magpie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private static final String PACKAGE = "com.google.android.googlequicksearchbox.Magpie";

    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyIdInRIsTheOneThePackageGivesItsName() throws Exception {
        int count = 0;
        // Reads every public field of the four R classes by reflection, so resources added or
        // removed change the total checked at the end.
        for (Class<?> type : new Class<?>[] {R.attr.class, R.color.class, R.drawable.class, R.style.class}) {
            for (Field field : type.getFields()) {
                String name = field.getName();
                // Style fields such as Theme_Shim_Light stand for the resource name
                // Theme.Shim.Light, so names starting with an upper-case letter get dots back.
                // Lower-case names like qp_icon keep their underscores.
                if (Character.isUpperCase(name.charAt(0))) {
                    name = name.replace('_', '.');
                }
                assertEquals(type.getSimpleName() + "/" + name, field.getInt(null),
                        resources.getIdentifier(name, type.getSimpleName(), PACKAGE));
                count++;
            }
        }
        // The four R classes hold 225 fields in all. Any resource added or removed must update
        // this number.
        assertEquals(225, count);
    }

    @Test
    public void coloursResolveToWhatTheirNamesSay() throws Exception {
        for (Field field : R.color.class.getFields()) {
            String name = field.getName();
            int colour = resources.getColor(field.getInt(null), null);
            // Only names containing blue, gray or grey are checked. For blue, the blue channel
            // must be strictly the largest. For gray or grey, all three channels must be equal.
            int red = Color.red(colour), green = Color.green(colour), blue = Color.blue(colour);
            if (name.contains("blue")) {
                assertTrue(name, blue > red && blue > green);
            } else if (name.contains("gray") || name.contains("grey")) {
                assertTrue(name, red == green && green == blue);
            }
        }
        assertTrue(Color.green(resources.getColor(R.color.quantum_teal500, null))
                > Color.red(resources.getColor(R.color.quantum_teal500, null)));
        // Since the grays have equal channels, the red channel alone orders them by brightness:
        // light above medium above dark.
        assertTrue(Color.red(resources.getColor(R.color.gsa_light_gray, null))
                > Color.red(resources.getColor(R.color.gsa_medium_gray, null)));
        assertTrue(Color.red(resources.getColor(R.color.gsa_medium_gray, null))
                > Color.red(resources.getColor(R.color.gsa_dark_gray, null)));
        // Exact ARGB values compared as ints: alpha 0x1F over black here, and over white on the
        // next line.
        assertEquals(0x1F000000, resources.getColor(R.color.quantum_black_divider, null));
        assertEquals(0x1FFFFFFF, resources.getColor(R.color.quantum_white_divider, null));
    }

    @Test
    public void everyDrawableLoads() throws Exception {
        for (Field field : R.drawable.class.getFields()) {
            // Goes through every R.drawable field, so a drawable that cannot be loaded fails this
            // test.
            assertNotNull(field.getName(), resources.getDrawable(field.getInt(null), null));
        }
    }

    @Test
    public void everyStyleAppliedToAThemeHoldsWhatItsNameSays() {
        // Each row pairs a style with one attribute that style must define.
        int[][] styleAttrs = {
            {R.style.Theme_Settings, android.R.attr.windowActionBar},
            {R.style.Theme_Gsa_ActionBar, android.R.attr.windowActionBar},
            {R.style.Theme_Gsa, android.R.attr.windowActionBar},
            {R.style.Gsa, android.R.attr.windowActionBar},
            {R.style.Widget_Shim_Light_ActionBar, android.R.attr.displayOptions},
            {R.style.qp_icon, R.attr.qpActionIconAlpha},
            {R.style.qp_grey_icon, R.attr.qpActionIconAlpha},
            {R.style.qp_icon_no_tint, R.attr.qpActionIconAlpha},
            {R.style.Theme_Shim_Light, android.R.attr.windowActionBar},
            {R.style.Theme_Shim_Light_NoActionBar, android.R.attr.windowActionBar},
            {R.style.Theme_Shim_Light_Dialog, android.R.attr.windowIsFloating},
            {R.style.ThemeOverlay_Shim_ActionBar, android.R.attr.searchViewStyle},
            {R.style.GsaToolBar, android.R.attr.titleTextAppearance},
        };
        // Counting the rows against the R.style fields makes a new style fail this test until it
        // gets a row here.
        assertEquals(R.style.class.getFields().length, styleAttrs.length);
        for (int[] styleAttr : styleAttrs) {
            // With resolveRefs false, resolveAttribute returns true whenever the theme defines the
            // attribute, even as a reference. The style's entry name labels the failure.
            assertTrue(resources.getResourceEntryName(styleAttr[0]),
                    theme(styleAttr[0]).resolveAttribute(styleAttr[1], new TypedValue(), false));
        }
    }

    @Test
    public void themesDoWhatTheirNamesSay() {
        // Each default passed to getBoolean is the opposite of the expected value, so an unset
        // attribute fails the assertion too.
        assertFalse(themed(R.style.Theme_Shim_Light_NoActionBar, android.R.attr.windowActionBar).getBoolean(0, true));
        assertTrue(themed(R.style.Theme_Shim_Light_NoActionBar, android.R.attr.windowNoTitle).getBoolean(0, false));
        assertTrue(themed(R.style.Theme_Shim_Light, android.R.attr.windowActionBar).getBoolean(0, false));
        assertTrue(themed(R.style.Theme_Shim_Light_Dialog, android.R.attr.windowIsFloating).getBoolean(0, false));
        assertFalse(themed(R.style.Theme_Shim_Light, android.R.attr.windowIsFloating).getBoolean(0, true));
        assertFalse(themed(R.style.Theme_Gsa, android.R.attr.windowActionBar).getBoolean(0, true));
        assertTrue(themed(R.style.Theme_Gsa_ActionBar, android.R.attr.windowActionBar).getBoolean(0, false));
    }

    @Test
    public void iconStylesGiveTheirAlphaAndTint() {
        for (int style : new int[] {R.style.qp_icon, R.style.qp_grey_icon, R.style.qp_icon_no_tint}) {
            // Compared with a tolerance of 0.001. The default of 0 makes a missing alpha fail.
            assertEquals(0.54f, themed(style, R.attr.qpActionIconAlpha).getFloat(0, 0f), 0.001f);
        }
        assertEquals(resources.getColor(R.color.gray, null),
                themed(R.style.qp_grey_icon, android.R.attr.tint).getColor(0, 0));
        // The no-tint style must leave tint unset altogether, not merely set it to some value.
        assertFalse(themed(R.style.qp_icon_no_tint, android.R.attr.tint).hasValue(0));
    }

    /**
     * The second argument to applyStyle is true, so the style overrides any attribute already in
     * the theme.
     */
    private Resources.Theme theme(int style) {
        Resources.Theme theme = resources.newTheme();
        theme.applyStyle(style, true);
        return theme;
    }

    /**
     * The returned array has exactly one entry, so callers read it at index 0.
     */
    private TypedArray themed(int style, int attr) {
        return theme(style).obtainStyledAttributes(new int[] {attr});
    }
}

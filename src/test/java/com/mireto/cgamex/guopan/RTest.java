/*
 * Robolectric tests that check the generated R class against the packaged resources. Resource ids
 * must map back to their own type and entry names, and every view id must appear in some inflated
 * layout. The manifest must point at the expected label, icon and theme, and chosen drawables, raw
 * files and styles must hold fixed values.
 */
package com.mireto.cgamex.guopan;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RTest {
    /**
     * JUnit builds a new instance per test, so each test reads from the runtime's application and
     * its resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyIdNamesItsResource() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                // Dots in resource names become underscores in R field names, so style
                // CgxSDK.Divider.Horizontal must match field CgxSDK_Divider_Horizontal.
                assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
            }
        }
    }

    @Test
    public void layoutsInflateWithEveryViewId() throws Exception {
        Set<Integer> found = new HashSet<>();
        for (Field layout : R.layout.class.getFields()) {
            // Inflating with a null parent needs no container. Each layout's whole view tree is
            // walked into one shared set before any id is checked.
            collect(LayoutInflater.from(app).inflate(layout.getInt(null), null), found);
        }
        for (Field id : R.id.class.getFields()) {
            assertTrue(id.getName(), found.contains(id.getInt(null)));
        }
    }

    /**
     * Depth-first walk adding every view's id. Views without an id add View.NO_ID, which no R.id
     * field should equal.
     */
    private static void collect(View view, Set<Integer> found) {
        found.add(view.getId());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void manifestNamesLabelIconAndTheme() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.style.AppTheme, info.theme);
        assertEquals("Guopan", info.loadLabel(app.getPackageManager()));
    }

    @Test
    public void drawablesReactToStateAndHoldProgress() {
        Drawable selector = res.getDrawable(R.drawable.cgx_selector_titlebar_btn, null);
        selector.setState(new int[] {android.R.attr.state_pressed});
        assertEquals(res.getColor(R.color.cgx_titlebar_btn_pressed, null), ((ColorDrawable) selector.getCurrent()).getColor());
        selector.setState(new int[0]);
        // An empty state set must fall through to an item whose color is 0, which is fully
        // transparent.
        assertEquals(0, ((ColorDrawable) selector.getCurrent()).getColor());
        LayerDrawable progress = (LayerDrawable) res.getDrawable(R.drawable.pb_layer_list, null);
        assertTrue(progress.findDrawableByLayerId(android.R.id.progress) instanceof ClipDrawable);
    }

    @Test
    public void rawFilesAndStylesHoldTheirValues() throws Exception {
        BufferedReader channel = new BufferedReader(new InputStreamReader(res.openRawResource(R.raw.cy_channel)));
        // Only the first line of the raw file is compared.
        assertEquals("guopan", channel.readLine());
        TypedArray divider = app.obtainStyledAttributes(R.style.CgxSDK_Divider_Horizontal, new int[] {android.R.attr.layout_height});
        // Expecting round(density) pixels means a 1dp height: 1 pixel at density 1.0, 3 at 2.75.
        // The default of -1 fails the test if the style lacks the attribute.
        assertEquals(Math.round(res.getDisplayMetrics().density), divider.getDimensionPixelSize(0, -1));
    }
}

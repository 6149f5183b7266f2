package com.dalnelix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The compiled resources are the ones the committed R classes name. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void committedIdsResolveAndTheAppThemeApplies() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        assertEquals("terms_content", res.getResourceEntryName(R.string.terms_content));
        assertTrue(res.getString(R.string.terms_content).contains("Terms of Use"));
        assertEquals("placeholder_video", res.getResourceEntryName(R.drawable.placeholder_video));
        assertEquals(0xFF1565C0, res.getColor(R.color.brand_blue, null));
        assertEquals("spacing_small", res.getResourceEntryName(R.dimen.spacing_small));
        assertEquals("acceptBtn", res.getResourceEntryName(R.id.acceptBtn));

        assertEquals(R.style.Theme_DalneLix, context.getApplicationInfo().theme);
        context.setTheme(R.style.Theme_DalneLix);
        TypedArray a = context.obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.colorPrimary});
        assertEquals(res.getColor(R.color.colorPrimary, null), a.getColor(0, 0));
        a.recycle();
    }
}

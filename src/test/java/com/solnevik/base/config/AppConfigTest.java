/*
 * Exercises AppConfig's SharedPreferences helpers and its folder setup against the Robolectric
 * application. Each test starts from a new singleton bound to the current application. The values
 * are written through AppConfig and read back straight from the "Kalle" prefs file, which confirms
 * the file name and the keys. Objects round-trip as text through setObjectApply and getObject, and
 * unreadable text reads back as null.
 */
package com.solnevik.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.solnevik.base.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private Application app;
    private AppConfig config;

    @Before
    public void setUp() throws Exception {
        // The cached instance is cleared by reflection so that AppConfig.get builds a new one for
        // this test's application instead of reusing one bound to an earlier test.
        Field instance = AppConfig.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        config = AppConfig.get(app);
    }

    // Settings land in the "Kalle" prefs file and read back
    @Test
    public void settingsKeptInPrefs() {
        config.setStringApply("s", "v");
        // The commit variant reports whether the write succeeded; the apply variants return
        // nothing.
        assertTrue(config.setIntCommit("i", 3));
        config.setLongApply("l", 4L);
        config.setBooleanApply("b", true);
        config.setFloatApply("f", 1.5f);
        config.setObjectApply("p", new Point(1, 2));
        SharedPreferences prefs = app.getSharedPreferences("Kalle", Context.MODE_PRIVATE);
        assertEquals("v", prefs.getString("s", null));
        assertEquals(3, prefs.getInt("i", 0));
        assertEquals(4L, prefs.getLong("l", 0));
        assertTrue(prefs.getBoolean("b", false));
        // A delta of 0 demands an exact float match, which holds because 1.5 is exactly
        // representable.
        assertEquals(1.5f, prefs.getFloat("f", 0), 0);
        assertEquals(new Point(1, 2), config.getObject("p", Point.class));
        // Overwriting the stored object with broken JSON makes getObject return null instead of
        // throwing.
        prefs.edit().putString("p", "{bad").commit();
        assertNull(config.getObject("p", Point.class));
    }

    // initFileDir creates root, Download, Images and Cache under the app root
    @Test
    public void initFileDirCreatesFolders() {
        // The app root is FileUtils' root path plus a PayUtils folder; initFileDir then creates it
        // together with its three subfolders.
        String root = FileUtils.getAppRootPath(app).getAbsolutePath() + File.separator + "PayUtils";
        assertEquals(root, config.PATH_APP_ROOT);
        config.initFileDir();
        for (String dir : new String[]{root, root + "/Download", root + "/Images", root + "/Cache"}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
    }
}

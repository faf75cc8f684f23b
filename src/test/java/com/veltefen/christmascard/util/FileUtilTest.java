/*
 * Tests two FileUtil helpers: stripping a file name from a URL, and listing an asset folder as
 * paths the AssetManager can open directly.
 */
package com.veltefen.christmascard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void fileNameWithoutExtensionOfUrlAndBareName() {
        // The path up to the last slash and the extension are dropped. A name with neither comes
        // back unchanged.
        assertEquals("card7", FileUtil.getFileNameWithoutExtension("http://host/a/card7.png"));
        assertEquals("card7", FileUtil.getFileNameWithoutExtension("card7"));
    }

    @Test
    public void listsAssetFolderAsLoadablePaths() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Entries come back prefixed with the folder name and in the order the assertion lists.
        List<String> fonts = FileUtil.getFilesFromAssetFolder(context, "Fonts");

        assertEquals(Arrays.asList("Fonts/DejaVuSansMono.ttf", "Fonts/DejaVuSerif-Bold.ttf",
                "Fonts/DejaVuSerif-Italic.ttf"), fonts);
        for (String font : fonts) {
            // Opening each path and building a Typeface from it proves that the returned paths
            // resolve as they are.
            context.getAssets().open(font).close();
            Typeface.createFromAsset(context.getAssets(), font);
        }
        // A folder that does not exist yields an empty list, not an exception.
        assertTrue(FileUtil.getFilesFromAssetFolder(context, "NoSuchFolder").isEmpty());
    }
}

/*
 * Tests that FileReader saves a string list under a key into an app-private file named by that
 * key, encrypted. Loading decrypts it back, and a key never saved loads as an empty list.
 * Bookmarks use their own store, so saving them leaves the favorites untouched.
 */
package com.veltefen.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileReaderTest {

    @Test
    public void userListsAreStoredEncryptedAndReadBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> favorites = new ArrayList<>(Arrays.asList(
                "file:///android_asset/pictures/p1.jpg", "file:///android_asset/pictures/p2.jpg"));
        FileReader.SaveUserData(favorites, activity, MyConstants.FAVORITE_KEY);
        assertEquals(favorites, FileReader.LoadUserData(activity, MyConstants.FAVORITE_KEY));
        // getFileStreamPath gives the file of that name in the app's files folder, which is where
        // SaveUserData wrote.
        byte[] stored = Files.readAllBytes(activity.getFileStreamPath(MyConstants.FAVORITE_KEY).toPath());
        // The stored bytes must not contain a plain path fragment.
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("p1.jpg"));
        // A key with no file gives an empty list, not an exception.
        assertTrue(FileReader.LoadUserData(activity, "never_saved").isEmpty());

        ArrayList<String> bookmarks = new ArrayList<>(Arrays.asList("b1"));
        FileReader.SaveBookmark(bookmarks, activity);
        assertEquals(bookmarks, FileReader.LoadBookmark(activity));
        // The favorites reload unchanged after a bookmark save.
        assertEquals(favorites, FileReader.LoadUserData(activity, MyConstants.FAVORITE_KEY));
    }
}

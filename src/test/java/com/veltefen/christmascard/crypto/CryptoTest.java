/*
 * Tests that Crypto round-trips data. encryptData reads an asset under "Data/" and writes it
 * encrypted as cards.xml in a ChristmasCard folder on external storage. descryptDataToString then
 * returns the whole text, and descryptData returns it as lines that each end in "\r\n". The second
 * test encrypts with DES directly, using the same key text, so the decryption is checked on its
 * own.
 */
package com.veltefen.christmascard.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Environment;

import com.google.gson.Gson;
import com.veltefen.entity.PictureLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void encryptedDataAssetReadsBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String json;
        try (InputStream in = activity.getAssets().open("Data/cards.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // On a first run the app's folder is not there yet.
        File dir = new File(Environment.getExternalStorageDirectory(), "ChristmasCard");
        // The folder is absent here, so encryptData has to create it before writing.
        assertFalse(dir.exists());

        Crypto.encryptData("cards.json", activity);
        File out = new File(dir, "cards.xml");
        // ISO-8859-1 maps each byte to one char, so this checks at byte level that the plain field
        // name does not appear in the written file.
        assertFalse(new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1).contains("Thumb"));

        String text = Crypto.descryptDataToString(new FileInputStream(out));
        assertEquals(json, text);
        PictureLink[] links = new Gson().fromJson(text, PictureLink[].class);
        assertEquals(4, links.length);
        assertEquals("file:///android_asset/frames/frame1.png", links[0].Large);
        assertEquals("file:///android_asset/frames/thumb4.png", links[3].Thumb);

        // Each line comes back with "\r\n" appended, so the JSON array's opening line reads
        // "[\r\n".
        ArrayList<String> lines = Crypto.descryptData(new FileInputStream(out));
        assertEquals("[\r\n", lines.get(0));
        assertEquals(json.split("\n")[1] + "\r\n", lines.get(1));
    }

    /** The cipher hands back its output in pieces, and a character may straddle two of them. */
    @Test
    public void multiByteTextSurvivesTheChunks() throws Exception {
        // Each repetition holds 18 ASCII bytes plus 9 bytes for the 3-, 2- and 3-byte characters
        // and the space. That is 27 bytes, and 400 repetitions make 10800 bytes, enough to span
        // many cipher output chunks.
        String text = "Frohe Weihnachten \u20ac\u00fc\u2603 ".repeat(400);
        // The bare "DES" name takes the provider's default mode and padding. The data must be
        // encrypted the same way Crypto decrypts it.
        Cipher c = Cipher.getInstance("DES");
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("YOUR_KEY".getBytes())));
        byte[] data = c.doFinal(text.getBytes(StandardCharsets.UTF_8));

        assertEquals(text, Crypto.descryptDataToString(new ByteArrayInputStream(data)));
        // The text has no line breaks, so descryptData returns it as a single line with "\r\n"
        // appended.
        assertEquals(text + "\r\n", Crypto.descryptData(new ByteArrayInputStream(data)).get(0));
    }
}

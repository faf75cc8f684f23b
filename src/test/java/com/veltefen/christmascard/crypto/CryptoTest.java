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

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void encryptedDataAssetReadsBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String json;
        try (InputStream in = activity.getAssets().open("Data/cards.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "ChristmasCard");
        dir.mkdirs();

        Crypto.encryptData("cards.json", activity);
        File out = new File(dir, "cards.xml");
        assertFalse(new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1).contains("Thumb"));

        String text = Crypto.descryptDataToString(new FileInputStream(out));
        assertEquals(json, text);
        PictureLink[] links = new Gson().fromJson(text, PictureLink[].class);
        assertEquals(4, links.length);
        assertEquals("file:///android_asset/frames/frame1.png", links[0].Large);
        assertEquals("file:///android_asset/frames/thumb4.png", links[3].Thumb);

        ArrayList<String> lines = Crypto.descryptData(new FileInputStream(out));
        assertEquals("[\r\n", lines.get(0));
        assertEquals(json.split("\n")[1] + "\r\n", lines.get(1));
    }
}

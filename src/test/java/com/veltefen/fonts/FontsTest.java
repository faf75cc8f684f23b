/*
 * Tests FontFileReader on the bundled font assets and on minimal font files built in memory by
 * font(). That helper writes an sfnt header, one table directory entry and a "name" table. read()
 * wraps the bytes in a stream, so each case checks which name record getFullName picks.
 * FontListParser is tested against a temporary fonts.xml.
 */
package com.veltefen.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.veltefen.christmascard.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontsTest {

    @Test
    public void readsFullNameOfEachBundledFont() throws IOException {
        // As FontFragment's first page does: every asset of "Fonts", opened and read.
        Context context = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        for (String font : FileUtil.getFilesFromAssetFolder(context, "Fonts")) {
            try (InputStream in = context.getAssets().open(font)) {
                // The full name comes from the font's "name" table.
                names.add(FontFileReader.readTTF(in).getFullName());
            }
        }
        assertEquals(Arrays.asList("DejaVu Sans Mono", "DejaVu Serif Bold", "DejaVu Serif Italic"), names);
    }

    @Test
    public void prefersWindowsNameElseMacRoman() throws IOException {
        byte[] mac = "Mac Name".getBytes(StandardCharsets.ISO_8859_1);
        byte[] windows = "Win Name".getBytes(StandardCharsets.UTF_16BE);
        // Each row is {platform, encoding, language, nameId}, and nameId 4 is the full name. Both
        // rows carry nameId 4 here, and the Windows record (3, 1, 0x409) wins over the Mac one.
        assertEquals("Win Name", read(font(new int[][]{{1, 0, 0, 4}, {3, 1, 0x409, 4}}, mac, windows)).getFullName());
        // Now the Windows record has nameId 1, so it holds no full name and the Mac Roman record's
        // full name is used.
        assertEquals("Mac Name", read(font(new int[][]{{1, 0, 0, 4}, {3, 1, 0x409, 1}}, mac, windows)).getFullName());
        // no full name, and a file cut short: both are IOExceptions, which FontFragment catches
        assertThrows(IOException.class, () -> read(font(new int[][]{{3, 1, 0x409, 1}}, windows)));
        // The first string starts at byte 46: a 28-byte header, then a 6-byte name header, then
        // one 12-byte record. Cutting the file to 40 bytes ends it inside that record.
        assertThrows(IOException.class, () -> read(Arrays.copyOf(font(new int[][]{{1, 0, 0, 4}}, mac), 40)));
    }

    @Test
    public void parsesAndroidFontsXml() throws Exception {
        File xml = File.createTempFile("fonts", ".xml");
        xml.deleteOnExit();
        Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<familyset version=\"23\">\n"
                + "  <family name=\"sans-serif\">\n"
                + "    <font weight=\"400\" style=\"normal\">Roboto-Regular.ttf</font>\n"
                + "    <font weight=\"700\" style=\"italic\">Roboto-BoldItalic.ttf\n"
                + "      <axis tag=\"wght\" stylevalue=\"700\"/>\n    </font>\n  </family>\n"
                + "  <family name=\"serif\"><font weight=\"400\" style=\"normal\">NotoSerif-Regular.ttf</font></family>\n"
                + "  <family lang=\"und-Arab\"><font weight=\"400\" style=\"normal\">NotoNaskhArabic-Regular.ttf</font></family>\n"
                + "  <alias name=\"sans-serif-thin\" to=\"sans-serif\" weight=\"100\"/>\n</familyset>\n")
                .getBytes(StandardCharsets.UTF_8));

        List<String> fonts = new ArrayList<>();
        // The expected list shows the naming rules. A family with several fonts names each one
        // "family weight style", and a single-font family gets the bare family name. A nameless
        // family is named after its file without the extension, and aliases are skipped. Each path
        // is the trimmed text prefixed with /system/fonts/, even where an axis element is nested
        // inside.
        for (FontListParser.SystemFont font : FontListParser.getSystemFonts(xml)) {
            fonts.add(font.name + " = " + font.path);
        }
        assertEquals(Arrays.asList(
                "sans-serif 400 normal = /system/fonts/Roboto-Regular.ttf",
                "sans-serif 700 italic = /system/fonts/Roboto-BoldItalic.ttf",
                "serif = /system/fonts/NotoSerif-Regular.ttf",
                "NotoNaskhArabic-Regular = /system/fonts/NotoNaskhArabic-Regular.ttf"), fonts);

        // A missing file raises an IOException.
        assertThrows(IOException.class, () -> FontListParser.getSystemFonts(new File(xml.getPath() + ".missing")));
    }

    private static TTFFile read(byte[] font) throws IOException {
        return FontFileReader.readTTF(new ByteArrayInputStream(font));
    }

    /**
     * A font file whose only table is "name", with one record per {platform, encoding, language,
     * nameId} and the i-th string for the i-th record.
     */
    private static byte[] font(int[][] records, byte[]... strings) {
        // A 12-byte offset table plus one 16-byte table record places the name table at byte 28.
        int nameOffset = 12 + 16;
        // The string offset counts from the start of the name table: a 6-byte header plus 12 bytes
        // per record.
        int stringOffset = 6 + 12 * records.length;
        // There are 64 spare bytes for the strings. The longest call here needs 8 + 16 = 24.
        ByteBuffer font = ByteBuffer.allocate(nameOffset + stringOffset + 64);
        // The header holds sfnt version 1.0 and one table, with the three search fields left at
        // zero.
        font.putInt(0x00010000).putShort((short) 1).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        // The "name" directory entry holds tag, checksum 0, offset 28 and length 0.
        font.put("name".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(nameOffset).putInt(0);
        // These are the name table's format 0, record count and string offset.
        font.putShort((short) 0).putShort((short) records.length).putShort((short) stringOffset);
        int offset = 0;
        for (int i = 0; i < records.length; i++) {
            for (int field : records[i]) {
                font.putShort((short) field);
            }
            // Each record's string offset accumulates: an 8-byte Mac string at 0 puts the next
            // string at 8.
            font.putShort((short) strings[i].length).putShort((short) offset);
            offset += strings[i].length;
        }
        for (int i = 0; i < records.length; i++) {
            font.put(strings[i]);
        }
        // Unused trailing bytes stay zero and are returned too.
        return font.array();
    }
}

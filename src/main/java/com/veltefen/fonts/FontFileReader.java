package com.veltefen.fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads the full font name from a TrueType/OpenType font file: the table directory gives the
 * offset of the "name" table, whose records give the strings. A Windows-platform Unicode record
 * (UTF-16BE, US English first) is preferred, else a Macintosh Roman one.
 */
public class FontFileReader {

    private static final int NAME_ID_FULL_NAME = 4;
    private static final int PLATFORM_MAC = 1;
    private static final int PLATFORM_WINDOWS = 3;
    private static final int LANGUAGE_WINDOWS_EN_US = 0x409;

    public static TTFFile readTTF(InputStream in) throws IOException {
        ByteBuffer font = ByteBuffer.wrap(readAll(in));
        try {
            return new TTFFile(readFullName(font));
        } catch (IndexOutOfBoundsException e) {
            throw new IOException("Not a complete TrueType font", e);
        }
    }

    private static String readFullName(ByteBuffer font) throws IOException {
        int nameTable = findTable(font, "name");
        int count = font.getShort(nameTable + 2) & 0xFFFF;
        int strings = nameTable + (font.getShort(nameTable + 4) & 0xFFFF);
        int windows = -1;
        int mac = -1;
        for (int i = 0; i < count; i++) {
            int record = nameTable + 6 + 12 * i;
            int platform = font.getShort(record) & 0xFFFF;
            int encoding = font.getShort(record + 2) & 0xFFFF;
            int language = font.getShort(record + 4) & 0xFFFF;
            int nameId = font.getShort(record + 6) & 0xFFFF;
            if (nameId != NAME_ID_FULL_NAME) {
                continue;
            }
            // Windows encodings 1 (Unicode BMP) and 10 (full Unicode) are both UTF-16BE.
            if (platform == PLATFORM_WINDOWS && (encoding == 1 || encoding == 10)
                    && (windows < 0 || language == LANGUAGE_WINDOWS_EN_US)) {
                windows = record;
            } else if (platform == PLATFORM_MAC && encoding == 0 && mac < 0) {
                mac = record;
            }
        }
        if (windows >= 0) {
            return readString(font, strings, windows, StandardCharsets.UTF_16BE);
        }
        if (mac >= 0) {
            // Mac Roman agrees with ISO-8859-1 on ASCII, which is what font names are written in.
            return readString(font, strings, mac, StandardCharsets.ISO_8859_1);
        }
        throw new IOException("The font has no full name");
    }

    /** The offset of the table with the given tag, from the table directory after the offset table. */
    private static int findTable(ByteBuffer font, String tag) throws IOException {
        int numTables = font.getShort(4) & 0xFFFF;
        for (int i = 0; i < numTables; i++) {
            int entry = 12 + 16 * i;
            if (tag.equals(new String(font.array(), entry, 4, StandardCharsets.US_ASCII))) {
                return font.getInt(entry + 8);
            }
        }
        throw new IOException("The font has no " + tag + " table");
    }

    private static String readString(ByteBuffer font, int strings, int record, Charset charset) {
        int length = font.getShort(record + 8) & 0xFFFF;
        int offset = strings + (font.getShort(record + 10) & 0xFFFF);
        return new String(font.array(), offset, length, charset);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}

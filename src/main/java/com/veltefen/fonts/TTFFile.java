package com.veltefen.fonts;

/** What FontFileReader reads from a TrueType/OpenType font file. */
public class TTFFile {

    private final String fullName;

    TTFFile(String fullName) {
        this.fullName = fullName;
    }

    /** The full font name (name ID 4 of the font's name table), e.g. "DejaVu Serif Bold". */
    public String getFullName() {
        return fullName;
    }
}

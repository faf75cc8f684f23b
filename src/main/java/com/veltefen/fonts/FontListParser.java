package com.veltefen.fonts;

import com.veltefen.christmascard.util.FileUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Lists the device's fonts from its font configuration, Android's /system/etc/fonts.xml:
 * {@code <family name="sans-serif"><font weight="400" style="normal">Roboto-Regular.ttf</font>...}.
 * Each font element gives one SystemFont, in file order.
 */
public class FontListParser {

    private static final File FONTS_XML = new File("/system/etc/fonts.xml");
    private static final String FONTS_DIR = "/system/fonts/";

    public static class SystemFont {
        /**
         * The family name, followed by weight and style when the family has several fonts
         * ("sans-serif 700 italic"); the file name without extension for a family with no name
         * (the fallback fonts of a script).
         */
        public final String name;
        /** The font file, e.g. /system/fonts/Roboto-Regular.ttf. */
        public final String path;

        SystemFont(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    public static List<SystemFont> getSystemFonts()
            throws IOException, SAXException, ParserConfigurationException {
        return getSystemFonts(FONTS_XML);
    }

    static List<SystemFont> getSystemFonts(File fontsXml)
            throws IOException, SAXException, ParserConfigurationException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fontsXml);
        List<SystemFont> fonts = new ArrayList<>();
        NodeList families = document.getElementsByTagName("family");
        for (int i = 0; i < families.getLength(); i++) {
            Element family = (Element) families.item(i);
            String familyName = family.getAttribute("name");
            List<Element> familyFonts = childElements(family, "font");
            for (Element font : familyFonts) {
                String file = fileName(font);
                String name;
                if (familyName.isEmpty()) {
                    name = FileUtil.getFileNameWithoutExtension(file);
                } else if (familyFonts.size() == 1) {
                    name = familyName;
                } else {
                    name = (familyName + " " + font.getAttribute("weight") + " " + font.getAttribute("style"))
                            .trim().replaceAll(" +", " ");
                }
                fonts.add(new SystemFont(name, FONTS_DIR + file));
            }
        }
        return fonts;
    }

    private static List<Element> childElements(Element parent, String tag) {
        List<Element> elements = new ArrayList<>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && tag.equals(child.getNodeName())) {
                elements.add((Element) child);
            }
        }
        return elements;
    }

    /** The text of the font element itself (newer files put axis elements after the file name). */
    private static String fileName(Element font) {
        StringBuilder text = new StringBuilder();
        for (Node child = font.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE) {
                text.append(child.getNodeValue());
            }
        }
        return text.toString().trim();
    }
}

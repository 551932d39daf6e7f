/*
 * Loads bitmap fonts, each built from an image resource and a glyph table resource, and measures,
 * draws and line-wraps text with them. The static initializer runs in a fixed order: initStrings
 * decodes the embedded strings, initNumericConstants unpacks one of those strings into the integer
 * table, and only then are the public fonts built, because the constructor and every text method
 * index numericConstants. Each character of a text is looked up in the font's charset, and its
 * position selects a glyph row. That row's source rectangle is drawn through
 * ScaledGraphics.drawRegion, and the pen then moves by the glyph width plus spacing. splitLines
 * breaks text into lines at a separator character and at width overflow, and wrapText turns that
 * result into an array.
 */
package game23;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapFont {

    /**
     * Kept after loading so loadImage can fetch the same image again after unloadImage has dropped
     * it.
     */
    private String imagePath;
    /**
     * Null after unloadImage until loadImage runs again. Both drawString overloads read it without
     * a check.
     */
    private Image image;
    /**
     * One row per glyph, in the order the table file lists them. Constant slots 0, 2, 3 and 4 of a
     * row hold the four shorts read for that glyph. Slot 3 is used as the advance width and slot 4
     * as the height.
     */
    private int[][] glyphs;
    /**
     * The position of a character within this string is the index of its glyph row, so the charset
     * and the glyph table must list glyphs in the same order.
     */
    private String charset;
    /**
     * Added after every glyph, including the last, so stringWidth counts one trailing spacing.
     */
    private int spacing;
    /**
     * Overwritten for each row read, so it ends up holding the height of the last glyph in the
     * table, not the tallest one.
     */
    private int glyphHeight;
    private static int opaqueZero = 0;

    /**
     * Filled by initNumericConstants from packedConstants. Every method reads its slots, so it
     * must exist before any constructor runs.
     */
    private static int[] numericConstants;
    private static String imageResourceB;
    private static String imageResourceD;
    private static String imageResourceE;
    private static String imageResourceF;
    private static String imageResourceExtra;
    private static String resourceG3;
    private static String resourcePathAlt;
    private static String charsetNone;
    private static String imageResourcePathO;
    private static String resourcePathO;
    private static String charsetString;
    private static String resourcePathNone;
    private static String resourceH;
    private static String resourceI;
    private static String resourceJ;
    private static String resourceK;
    private static String resourceL;
    private static String resourceM;
    private static String resourceN;
    private static String emptyResourcePath;
    private static String resourceQ;
    private static String resourceR;
    private static String resourceS;
    private static String resourceT;
    private static String resourceDataAlt;
    /**
     * Decoded by initStrings and then unpacked four characters per int by initNumericConstants.
     */
    private static String packedConstants;
    private static String resourceImageSheet;
    /**
     * The character set used by fontP through fontT. The other fonts use charsetNone.
     */
    private static String charsetAlt;
    /**
     * Built once in the static initializer. fontB through fontF read the glyph table at
     * emptyResourcePath, and fontG3 through fontN share the resourceImageSheet table with
     * different images.
     */
    public static BitmapFont fontB;
    public static BitmapFont fontC;
    public static BitmapFont fontD;
    public static BitmapFont fontE;
    public static BitmapFont fontF;
    public static BitmapFont fontG3;
    public static BitmapFont fontH;
    public static BitmapFont fontI;
    public static BitmapFont fontJ;
    public static BitmapFont fontK;
    public static BitmapFont fontL;
    public static BitmapFont fontM;
    public static BitmapFont fontN;
    public static BitmapFont fontO;
    public static BitmapFont fontP;
    public static BitmapFont fontQ;
    public static BitmapFont fontR;
    public static BitmapFont fontS;
    public static BitmapFont fontT;

    static {
        // initStrings has to come first because initNumericConstants reads packedConstants. Both
        // must finish before the constructors below, since those index numericConstants.
        initStrings();
        initNumericConstants();
        // Aliases the decoded charset, so every font built with charsetNone shares one String.
        charsetNone = charsetString;

        fontC = new BitmapFont(charsetNone, resourcePathNone, emptyResourcePath,
                numericConstants[0], (byte) numericConstants[0]);
        fontB = new BitmapFont(charsetNone, imageResourceB, emptyResourcePath,
                numericConstants[0], (byte) numericConstants[0]);
        fontD = new BitmapFont(charsetNone, imageResourceD, emptyResourcePath,
                numericConstants[0], (byte) numericConstants[0]);
        fontE = new BitmapFont(charsetNone, imageResourceE, emptyResourcePath,
                numericConstants[0], (byte) numericConstants[0]);
        fontF = new BitmapFont(charsetNone, imageResourceF, emptyResourcePath,
                numericConstants[0], (byte) numericConstants[0]);
        // The result is not stored. The only effect is the image and glyph table loading done in
        // the constructor, after which the instance is discarded.
        new BitmapFont(charsetNone, imageResourceExtra, emptyResourcePath,
                numericConstants[0], (byte) numericConstants[0]);
        fontG3 = new BitmapFont(charsetNone, resourceG3, resourceImageSheet,
                numericConstants[0], (byte) numericConstants[0]);
        fontH = new BitmapFont(charsetNone, resourceH, resourceImageSheet,
                numericConstants[0], (byte) numericConstants[0]);
        fontI = new BitmapFont(charsetNone, resourceI, resourceImageSheet,
                numericConstants[0], (byte) numericConstants[0]);
        fontJ = new BitmapFont(charsetNone, resourceJ, resourceImageSheet,
                numericConstants[0], (byte) numericConstants[0]);
        fontK = new BitmapFont(charsetNone, resourceK, resourceImageSheet,
                numericConstants[0], (byte) numericConstants[0]);
        fontL = new BitmapFont(charsetNone, resourceL, resourceImageSheet,
                numericConstants[0], (byte) numericConstants[0]);
        fontM = new BitmapFont(charsetNone, resourceM, resourceImageSheet,
                numericConstants[0], (byte) numericConstants[0]);
        fontN = new BitmapFont(charsetNone, resourceN, resourceImageSheet,
                numericConstants[0], (byte) numericConstants[0]);
        // Unlike the other fonts, fontO takes its spacing from constant slot 5, the same slot that
        // the text methods compare indexOf results against.
        fontO = new BitmapFont(charsetNone, imageResourcePathO, resourcePathO,
                numericConstants[5], (byte) numericConstants[0]);
        fontP = new BitmapFont(charsetAlt, resourcePathAlt, resourceDataAlt,
                numericConstants[0], (byte) numericConstants[0]);
        fontQ = new BitmapFont(charsetAlt, resourceQ, resourceDataAlt,
                numericConstants[0], (byte) numericConstants[0]);
        fontR = new BitmapFont(charsetAlt, resourceR, resourceDataAlt,
                numericConstants[0], (byte) numericConstants[0]);
        fontS = new BitmapFont(charsetAlt, resourceS, resourceDataAlt,
                numericConstants[0], (byte) numericConstants[0]);
        fontT = new BitmapFont(charsetAlt, resourceT, resourceDataAlt,
                numericConstants[0], (byte) numericConstants[0]);
    }

    /**
     * The image is loaded before the glyph table is read. Any exception from either step is
     * swallowed, leaving a font whose glyphs or image may be null.
     */
    private BitmapFont(String charset, String imagePath, String fontDataPath, int spacing, byte unused) {
        DataInputStream dis;
        try {
            this.charset = charset;
            this.spacing = spacing;
            this.imagePath = imagePath;
            dis = null;
            loadImage();
            try {
                // Glyph table: a count, then x, y, width and height per glyph
                dis = new DataInputStream(getClass().getResourceAsStream(fontDataPath));
                // The first short gives the row count. If the stream ends partway through, the
                // EOFException goes to the inner handler, and rows after the failed one stay null.
                glyphs = new int[dis.readShort()][];
                int i = numericConstants[0];
                do {
                    if (i >= glyphs.length) {
                        break;
                    }
                    glyphs[i] = new int[numericConstants[1]];
                    glyphs[i][numericConstants[0]] = dis.readShort();
                    glyphs[i][numericConstants[2]] = dis.readShort();
                    glyphs[i][numericConstants[3]] = dis.readShort();
                    glyphs[i][numericConstants[4]] = dis.readShort();
                    // This assignment runs on every row, so only the last row's height survives.
                    glyphHeight = glyphs[i][numericConstants[4]];
                    i++;
                } while (true);
            } catch (Exception e) {
                try {
                    dis.close();
                } catch (IOException ioException) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The border font's image is drawn twice, shifted by constant slot 2 in x and then in y, and
     * this font's image is drawn on top at the exact position. All three draws use this font's
     * glyph rectangles, so both images must share the same glyph layout.
     */
    public final void drawString(ScaledGraphics g, String text, int x, int y, int isRightAligned, BitmapFont borderFont) {

        int len = text.length();
        int drawX;
        // An alignment value of 0 means x is the left edge, and slot 2 means x is the right edge.
        // Any other value subtracts the width shifted right by slot 2. For a string whose
        // stringWidth is 40 drawn at x 100, the second case starts at 60.
        if (isRightAligned == 0) {
            drawX = x;
        } else if (isRightAligned == numericConstants[2]) {
            drawX = x - stringWidth(text);
        } else {
            drawX = x - (stringWidth(text) >> numericConstants[2]);
        }

        int i = numericConstants[0];
        do {
            if (i >= len) {
                break;
            }

            int charIndex;
            // A character missing from the charset makes indexOf return -1. When that matches slot
            // 5, the glyph in row slot 0 is used in its place.
            if ((charIndex = charset.indexOf(text.charAt(i))) == numericConstants[5]) {
                charIndex = numericConstants[0];
            }

            if (charIndex >= 0) {
                g.drawRegion(borderFont.image, glyphs[charIndex][numericConstants[0]], glyphs[charIndex][numericConstants[2]],
                        glyphs[charIndex][numericConstants[3]], glyphs[charIndex][numericConstants[4]],
                        numericConstants[0], drawX + numericConstants[2], y, numericConstants[6]);
                g.drawRegion(borderFont.image, glyphs[charIndex][numericConstants[0]], glyphs[charIndex][numericConstants[2]],
                        glyphs[charIndex][numericConstants[3]], glyphs[charIndex][numericConstants[4]],
                        numericConstants[0], drawX, y + numericConstants[2], numericConstants[6]);
                g.drawRegion(image, glyphs[charIndex][numericConstants[0]], glyphs[charIndex][numericConstants[2]],
                        glyphs[charIndex][numericConstants[3]], glyphs[charIndex][numericConstants[4]],
                        numericConstants[0], drawX, y, numericConstants[6]);
            }

            // The pen moves by the row's width entry plus spacing for every character, whether or
            // not it was drawn.
            drawX += glyphs[charIndex][numericConstants[3]] + spacing;
            i++;
        } while (true);
    }

    /**
     * Same placement and glyph lookup as the border overload, but with one draw per character from
     * this font's own image.
     */
    public final void drawString(ScaledGraphics g, String text, int x, int y, int isRightAligned) {

        int len = text.length();
        int drawX;
        if (isRightAligned == 0) {
            drawX = x;
        } else if (isRightAligned == numericConstants[2]) {
            drawX = x - stringWidth(text);
        } else {
            drawX = x - (stringWidth(text) >> numericConstants[2]);
        }

        int i = numericConstants[0];
        do {
            if (i >= len) {
                break;
            }

            int charIndex;
            if ((charIndex = charset.indexOf(text.charAt(i))) == numericConstants[5]) {
                charIndex = numericConstants[0];
            }

            if (charIndex >= 0) {
                g.drawRegion(image, glyphs[charIndex][numericConstants[0]], glyphs[charIndex][numericConstants[2]],
                        glyphs[charIndex][numericConstants[3]], glyphs[charIndex][numericConstants[4]],
                        numericConstants[0], drawX, y, numericConstants[6]);
            }

            drawX += glyphs[charIndex][numericConstants[3]] + spacing;
            i++;
        } while (true);
    }

    /**
     * splitLines runs once. Its size fixes the array length, and each element is converted with
     * toString.
     */
    public final String[] wrapText(String text, int maxWidth) {

        SyncVector lines;
        String[] result = new String[(lines = splitLines(text, maxWidth)).size()];

        int i = numericConstants[0];
        do {
            if (i >= lines.size()) {
                return result;
            }

            result[i] = lines.elementAt(i).toString();
            i++;
        } while (true);
    }

    // Decodes an embedded string; the last two bytes hold a checksum, and a mismatch yields ""
    private static String decodeString(byte[] encoded) {

        // Each output byte is the input byte XORed with the low byte of i times 13, then XORed
        // with the key byte at ((i*7)+3)&15, then reduced by the key byte at i&15, all masked to 8
        // bits.
        byte[] key = new byte[]{};
        int encodedLen = encoded.length - 2;
        byte[] decoded = new byte[encodedLen];

        int i = 0;
        do {
            if (i >= encodedLen) {
                break;
            }

            decoded[i] = (byte) ((((encoded[i] & 0xFF) ^ ((i * 0xD) & 0xFF)) ^ (key[((i * 0x7) + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
            i++;
        } while (true);

        int checksum = 0;
        i = 0;
        do {
            if (i >= encodedLen) {
                break;
            }

            // A rolling hash with multiplier 31, kept to 16 bits. For decoded bytes 65 and 66 it
            // gives 65, then 65*31+66 = 2081, which is stored as 0x08 0x21.
            checksum = ((checksum * 0x1F) + (decoded[i] & 0xFF)) & 0xFFFF;
            i++;
        } while (true);

        // The stored checksum is big-endian: the high byte is the first of the two trailing bytes.
        int storedChecksum = (((encoded[encodedLen] & 0xFF) << 8) | (encoded[encodedLen + 1] & 0xFF));
        if (checksum != storedChecksum) {
            return "";
        }

        try {
            // Decoded bytes are read as UTF-8, and any decoding exception also gives "".
            return new String(decoded, 0, encodedLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The constructor calls this before reading the glyph table. Callers use it again after
     * unloadImage to restore the image from imagePath.
     */
    public final void loadImage() {
        image = GameScreen.loadImage(imagePath);
    }

    /**
     * Sums the width entry plus spacing for each character, using the same fallback row as
     * drawString for characters outside the charset. On top of the starting value, glyph widths 5,
     * 6 and 5 with spacing 1 add 19. An empty string returns the starting value.
     */
    public final int stringWidth(String text) {

        int len = text.length();
        int width = numericConstants[0];

        int i = numericConstants[0];
        do {
            if (i >= len) {
                break;
            }

            int charIndex;
            if ((charIndex = charset.indexOf(text.charAt(i))) == numericConstants[5]) {
                charIndex = numericConstants[0];
            }

            width += glyphs[charIndex][numericConstants[3]] + spacing;
            i++;
        } while (true);

        return width;
    }

    /**
     * Only the image reference is released. The glyph rows and charset stay, so stringWidth and
     * splitLines keep working, but drawing needs loadImage first.
     */
    public final void unloadImage() {
        image = null;
    }

    /**
     * Walks the text one character at a time, building currentLine. The slot 7 character closes
     * the current line, even an empty one. Any other character is appended and the line is
     * measured again, which is quadratic in line length.
     */
    public final SyncVector splitLines(String text, int maxWidth) {

        SyncVector lines = new SyncVector();
        String currentLine = "";

        int i = numericConstants[0];
        do {
            if (i >= text.length()) {
                break;
            }

            if (text.charAt(i) == numericConstants[7]) {
                lines.addElement(currentLine);
                currentLine = "";
            } else {
                currentLine += text.charAt(i);

                if (stringWidth(currentLine) > maxWidth) {
                    int breakIndex;
                    // Scans back from the last character for the slot 8 break character. If none
                    // is found, breakIndex ends at -1.
                    for (breakIndex = currentLine.length() - numericConstants[2]; breakIndex >= 0 && currentLine.charAt(breakIndex) != numericConstants[8]; breakIndex--) {
                    }

                    // With no break character, the line is cut before its last character, which is
                    // the one that made it overflow.
                    if (breakIndex < 0) {
                        breakIndex = currentLine.length() - numericConstants[2];
                        // the character left out starts the next line
                        if (breakIndex > 0) {
                            i--;
                        }
                    }

                    // The break character itself is not part of the emitted line.
                    lines.addElement(currentLine.substring(numericConstants[0], breakIndex));

                    // Rewinds i past the characters after breakIndex so they are read again into a
                    // fresh line after the loop increment. For currentLine "ab cd" with its break
                    // at index 2, the three characters from the break onward are counted back.
                    i = i - (currentLine.length() - breakIndex) + numericConstants[2];
                    currentLine = "";
                }

                // Only on the final character is the unfinished line added, and only if it is not
                // blank after trimming. Empty text returns an empty vector.
                if (i == (text.length() - numericConstants[2]) && !currentLine.trim().equals("")) {
                    lines.addElement(currentLine);
                }
            }

            i++;
        } while (true);

        return lines;
    }

    /**
     * Decodes every embedded string in turn, each checked against its own trailing checksum. It
     * must complete before initNumericConstants, which reads packedConstants set at its end.
     */
    private static void initStrings() {

        byte[] data = new byte[]{
                (byte) 0x85, (byte) 0x5F, (byte) 0x8D, (byte) 0xDF, (byte) 0x59, (byte) 0x48, (byte) 0x14, (byte) 0x65,
                (byte) 0xE8, (byte) 0x2C, (byte) 0x2, (byte) 0x66, (byte) 0xDF, (byte) 0x4, (byte) 0x1E, (byte) 0xEE,
                (byte) 0x92, (byte) 0x9E, (byte) 0x80, (byte) 0x1, (byte) 0x50, (byte) 0xE6, (byte) 0x4E, (byte) 0x3E,
                (byte) 0x82, (byte) 0x5F, (byte) 0x16, (byte) 0xA8, (byte) 0x38, (byte) 0xDD, (byte) 0x15, (byte) 0xB0,
                (byte) 0xE3, (byte) 0x81, (byte) 0xD4, (byte) 0x35, (byte) 0xB7, (byte) 0x12, (byte) 0xC8, (byte) 0x76,
                (byte) 0xF6, (byte) 0xD7, (byte) 0x45, (byte) 0x18, (byte) 0xF2, (byte) 0x6D, (byte) 0x64, (byte) 0xC2,
                (byte) 0xB4, (byte) 0xA5, (byte) 0x6D, (byte) 0xF8, (byte) 0x5E, (byte) 0xE5, (byte) 0x61, (byte) 0x64,
                (byte) 0xE6, (byte) 0x3E, (byte) 0x9C, (byte) 0xC8, (byte) 0xC2, (byte) 0x33, (byte) 0xF2, (byte) 0xAD,
                (byte) 0xBE, (byte) 0xAC, (byte) 0x44, (byte) 0x12, (byte) 0xA8, (byte) 0x3B, (byte) 0x28, (byte) 0x29,
                (byte) 0xA0, (byte) 0x55, (byte) 0xC3, (byte) 0xA8, (byte) 0x6B, (byte) 0xF4, (byte) 0xD4, (byte) 0x64,
                (byte) 0xFF, (byte) 0xC0, (byte) 0xD, (byte) 0x57, (byte) 0x95, (byte) 0x8A, (byte) 0x7A, (byte) 0x7,
                (byte) 0x65, (byte) 0xB5, (byte) 0x3E, (byte) 0x8E, (byte) 0x53, (byte) 0xBD, (byte) 0xD9, (byte) 0xB4,
                (byte) 0xF, (byte) 0x2A, (byte) 0xDD, (byte) 0x67, (byte) 0xC3, (byte) 0x75, (byte) 0xF1, (byte) 0x88,
                (byte) 0x54, (byte) 0x7E, (byte) 0x4A, (byte) 0x77, (byte) 0xA9, (byte) 0xEB, (byte) 0xBC, (byte) 0x64,
                (byte) 0x74, (byte) 0x7A, (byte) 0xB, (byte) 0xDE, (byte) 0x31, (byte) 0x49, (byte) 0x58, (byte) 0xBE,
                (byte) 0xC8, (byte) 0x42, (byte) 0x9C, (byte) 0x91, (byte) 0x73, (byte) 0x5D, (byte) 0x7E, (byte) 0xF2,
                (byte) 0x71, (byte) 0x6C, (byte) 0x83, (byte) 0xF6, (byte) 0x68, (byte) 0x5D, (byte) 0x68, (byte) 0x6E,
                (byte) 0x3C, (byte) 0x9E, (byte) 0x50, (byte) 0xA5, (byte) 0x1F, (byte) 0xF8, (byte) 0x50, (byte) 0xC2,
                (byte) 0xA6, (byte) 0x92, (byte) 0x7C, (byte) 0x7E, (byte) 0x51, (byte) 0x37, (byte) 0x5A, (byte) 0x14,
                (byte) 0x86, (byte) 0x1F, (byte) 0xA6, (byte) 0xCE, (byte) 0x24, (byte) 0x9B, (byte) 0x2C, (byte) 0xA4,
                (byte) 0xE4, (byte) 0xEA, (byte) 0xCB, (byte) 0x4E, (byte) 0x81, (byte) 0xC9, (byte) 0xC8, (byte) 0xCE,
                (byte) 0x68, (byte) 0x75, (byte) 0xA0, (byte) 0xD0, (byte) 0x66, (byte) 0xEB, (byte) 0x2, (byte) 0x7A,
                (byte) 0xFE, (byte) 0x1C, (byte) 0x13, (byte) 0x52, (byte) 0x1F, (byte) 0x43, (byte) 0xDE, (byte) 0xA0,
                (byte) 0x5C, (byte) 0x45, (byte) 0x5A, (byte) 0x66, (byte) 0x75, (byte) 0x4A, (byte) 0xC2, (byte) 0x65,
                (byte) 0xF6, (byte) 0x53, (byte) 0x9, (byte) 0x88, (byte) 0x26, (byte) 0x7B, (byte) 0xD0, (byte) 0xF0,
                (byte) 0x2C, (byte) 0x13, (byte) 0x4E, (byte) 0x20, (byte) 0xEB, (byte) 0x75, (byte) 0x66, (byte) 0x1,
                (byte) 0x65, (byte) 0x7C, (byte) 0xB3, (byte) 0xC6, (byte) 0xFF, (byte) 0xA3, (byte) 0x32, (byte) 0x0,
                (byte) 0xFC, (byte) 0x29, (byte) 0x3A, (byte) 0x6, (byte) 0xE9, (byte) 0x5B, (byte) 0x6C, (byte) 0xC4,
                (byte) 0x4B, (byte) 0xF7, (byte) 0xA5, (byte) 0xE8, (byte) 0x43, (byte) 0xF5, (byte) 0x72, (byte) 0x6,
                (byte) 0xF6, (byte) 0xF, (byte) 0xFC, (byte) 0xD8, (byte) 0x2D, (byte) 0x13, (byte) 0xC2, (byte) 0xBA,
                (byte) 0xD8, (byte) 0xA5, (byte) 0x97, (byte) 0xBE, (byte) 0xB9, (byte) 0xC5, (byte) 0xBA, (byte) 0xC3,
                (byte) 0xA6, (byte) 0x7E, (byte) 0xDB, (byte) 0xAE, (byte) 0xD5, (byte) 0xBB, (byte) 0xCB, (byte) 0x57,
                (byte) 0xD9, (byte) 0x8D, (byte) 0x3D, (byte) 0x47, (byte) 0xDC, (byte) 0x15, (byte) 0x91, (byte) 0xFD,
                (byte) 0x56, (byte) 0xAE, (byte) 0x9B, (byte) 0xB8, (byte) 0x52, (byte) 0xBE, (byte) 0x62, (byte) 0x5D,
                (byte) 0x3B, (byte) 0x12, (byte) 0x2C, (byte) 0xFE, (byte) 0xD6, (byte) 0x88, (byte) 0xB8, (byte) 0x99,
                (byte) 0xCB, (byte) 0xA5, (byte) 0x53, (byte) 0x31, (byte) 0xDB, (byte) 0x64, (byte) 0x9B, (byte) 0xF4,
                (byte) 0x4F, (byte) 0x7B, (byte) 0x3C, (byte) 0x28, (byte) 0x88, (byte) 0x98, (byte) 0x1F, (byte) 0xF4,
                (byte) 0x14, (byte) 0x1D, (byte) 0x28, (byte) 0x61, (byte) 0x8B, (byte) 0x54, (byte) 0x7B, (byte) 0x4,
                (byte) 0x9F, (byte) 0xBB, (byte) 0xAD, (byte) 0xF7, (byte) 0x74, (byte) 0xCB, (byte) 0xB1, (byte) 0x20,
                (byte) 0xDF, (byte) 0x3A, (byte) 0xDA, (byte) 0xE6, (byte) 0x18, (byte) 0x7B, (byte) 0xC, (byte) 0xF5,
                (byte) 0x84, (byte) 0x8A, (byte) 0x9A, (byte) 0x6E, (byte) 0xA1, (byte) 0x3E, (byte) 0xC5, (byte) 0x9A,
                (byte) 0x39, (byte) 0xFD, (byte) 0xC8, (byte) 0x84, (byte) 0x5, (byte) 0x26, (byte) 0x22, (byte) 0x9A,
                (byte) 0xD, (byte) 0xD3, (byte) 0xC6, (byte) 0x3E, (byte) 0x91, (byte) 0xF2, (byte) 0x11, (byte) 0x6E,
                (byte) 0xED, (byte) 0xC9, (byte) 0x27, (byte) 0x1A, (byte) 0x75, (byte) 0x8D, (byte) 0xF4, (byte) 0x65,
                (byte) 0x24, (byte) 0x2A, (byte) 0x30, (byte) 0x68, (byte) 0x9B, (byte) 0x75, (byte) 0xF2, (byte) 0x7F,
                (byte) 0x54, (byte) 0x60, (byte) 0x4A, (byte) 0x76, (byte) 0x98, (byte) 0xEB, (byte) 0xBC, (byte) 0x15,
                (byte) 0x74, (byte) 0x7A, (byte) 0x3A, (byte) 0xDE, (byte) 0x31, (byte) 0x5E, (byte) 0x58, (byte) 0xBE,
                (byte) 0xF9, (byte) 0xE2, (byte) 0x55, (byte) 0x8, (byte) 0x9D, (byte) 0x64, (byte) 0xB2, (byte) 0xEA,
                (byte) 0x81, (byte) 0x6C, (byte) 0x83, (byte) 0xE3, (byte) 0x8F, (byte) 0xB3, (byte) 0x2F, (byte) 0x30,
                (byte) 0xEC, (byte) 0xD6, (byte) 0xB5, (byte) 0x88, (byte) 0x3A, (byte) 0xDD, (byte) 0x75, (byte) 0xB0,
                (byte) 0xB6, (byte) 0xE5, (byte) 0x6B, (byte) 0x36, (byte) 0xBF, (byte) 0xE3, (byte) 0x75, (byte) 0x24,
                (byte) 0x49, (byte) 0x25, (byte) 0xD0, (byte) 0xAD, (byte) 0x36, (byte) 0xE9, (byte) 0xD2, (byte) 0x8A,
                (byte) 0xDD, (byte) 0xCC, (byte) 0x23, (byte) 0x37, (byte) 0x6F, (byte) 0x13, (byte) 0x83, (byte) 0x90,
                (byte) 0x8C, (byte) 0xBA, (byte) 0x8A, (byte) 0xB6, (byte) 0x78, (byte) 0x30, (byte) 0x99, (byte) 0x1C,
                (byte) 0x16, (byte) 0x58, (byte) 0x2D, (byte) 0x70, (byte) 0xCE, (byte) 0x65, (byte) 0xE2, (byte) 0xF5,
                (byte) 0x66, (byte) 0xBF, (byte) 0x6D, (byte) 0x48, (byte) 0x5D, (byte) 0x8E, (byte) 0xEB, (byte) 0x4E,
                (byte) 0x18, (byte) 0x1
        };
        // charsetString is later aliased by charsetNone and used as the character set for most of
        // the fonts.
        charsetString = decodeString(data);

        resourcePathNone = decodeString(new byte[]{});

        emptyResourcePath = decodeString(new byte[]{});

        imageResourceB = decodeString(new byte[]{});

        imageResourceD = decodeString(new byte[]{});

        imageResourceE = decodeString(new byte[]{});

        imageResourceF = decodeString(new byte[]{});

        imageResourceExtra = decodeString(new byte[]{});

        resourceG3 = decodeString(new byte[]{});

        resourceImageSheet = decodeString(new byte[]{});

        resourceH = decodeString(new byte[]{});

        resourceI = decodeString(new byte[]{});

        resourceJ = decodeString(new byte[]{});

        resourceK = decodeString(new byte[]{});

        resourceL = decodeString(new byte[]{});

        resourceM = decodeString(new byte[]{});

        resourceN = decodeString(new byte[]{});

        imageResourcePathO = decodeString(new byte[]{});

        resourcePathO = decodeString(new byte[]{});

        charsetAlt = decodeString(new byte[]{});

        resourcePathAlt = decodeString(new byte[]{});

        resourceDataAlt = decodeString(new byte[]{});

        resourceQ = decodeString(new byte[]{});

        resourceR = decodeString(new byte[]{});

        resourceS = decodeString(new byte[]{});

        resourceT = decodeString(new byte[]{});

        packedConstants = decodeString(new byte[]{});
    }

    // Unpacks the constant table; every four chars of the packed string form one int
    private static void initNumericConstants() {
        String packed = packedConstants;
        // Any characters beyond the last multiple of four are ignored.
        int numEntries = packed.length() / 4;
        numericConstants = new int[numEntries];

        int i = 0;
        do {
            if (i >= numEntries) {
                break;
            }
            // Builds a big-endian int from four chars shifted by 24, 16, 8 and 0. Character codes
            // 0, 0, 1 and 2 give 258. A char above 0xFF overlaps the next field, because each char
            // is a 16-bit value.
            numericConstants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16) | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
            i++;
        } while (true);
    }

    /**
     * Returns 0 when construction failed before any glyph row was read, since the field keeps its
     * default.
     */
    public final int getHeight() {
        return glyphHeight;
    }
    public static BitmapFont aliasFont;
    public static BitmapFont baseFont;
    public static BitmapFont defaultFont;
    public static BitmapFont focusFont;
    public static BitmapFont labelFont;
    public static BitmapFont labelOutline;
    public static BitmapFont labelStyle;
    public static BitmapFont nameFont;
    public static BitmapFont nameStyle;
    public static BitmapFont plainFont;
    public static BitmapFont primaryFont;
    public static BitmapFont secondaryFont;
    public static BitmapFont shadowFont;
    public static BitmapFont textFont;
    public static BitmapFont valueFont;
    /** The text drawn with the other font as its border. */
    public void drawStringWithFont(ScaledGraphics g, String text, int x, int y, int isRightAligned, BitmapFont borderFont) {
        // Forwards unchanged, so borderFont needs a loaded image, and its layout is read through
        // this font's glyph rows.
        drawString(g, text, x, y, isRightAligned, borderFont);
    }
    /** The text broken into lines of the width. */
    public String[] splitText(String text, int maxWidth) {
        // Forwards unchanged, so the result has one element per line from splitLines, in order.
        return wrapText(text, maxWidth);
    }
}

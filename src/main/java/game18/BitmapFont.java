/*
 * Draws, measures and wraps text using glyphs cut from bitmap sheets. The static initializer runs
 * in a fixed order. First initTable fills string fields through decodeString. Then initNumbers
 * packs numericSource into numericTable. Only then are the shared font instances built, because
 * the constructor and every drawing method index numericTable. Each constructor loads its sheet
 * through MainGameCanvas.loadImage and reads a glyph table: a short count, then four shorts per
 * glyph. A character's position in charMap selects its glyphRows entry for drawing, measuring and
 * wrapping, and wrapLines and splitLines copy wrapText's lines into other containers.
 */
package game18;

import java.util.Vector;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The constructor is private, so the instances built in the static block are the only ones, and
 * callers share them through the public static fields.
 */
public final class BitmapFont {

    // --- Static font instances ---
    public static BitmapFont primaryFont;
    /**
     * Like the fonts declared around it, set once during class initialization and not reassigned
     * anywhere in this class.
     */
    public static BitmapFont secondaryFont;
    public static BitmapFont tertiaryFont;
    public static BitmapFont buttonFont;

    public static BitmapFont titleFont;
    public static BitmapFont hudFont;
    public static BitmapFont scoreFont;
    public static BitmapFont statusFont;
    public static BitmapFont menuFont;
    public static BitmapFont smallFont;

    public static BitmapFont captionFont;
    public static BitmapFont labelFont;
    public static BitmapFont dialogFont;

    public static BitmapFont helpFont;
    public static BitmapFont noticeFont;
    public static BitmapFont errorFont;
    public static BitmapFont warningFont;
    public static BitmapFont creditFont;
    // --- Internal state ---
    private String charMap; // glyph character set
    /**
     * Sheet that drawRegion cuts glyphs from; loadImage sets it and releaseImage clears it, and
     * another instance reads it directly when this font is passed as its shadowFont.
     */
    private Image fontImage; // bitmap font sheet
    /**
     * One row per glyph, indexed by the character's position in charMap, so the glyph definition
     * resource must list glyphs in charMap order; each row has numericTable[1] slots, read through
     * the indexes numericTable[0], [2], [3] and [4].
     */
    private int[][] glyphRows; // per-glyph: x, y, width, height
    /**
     * Added after every character, the last one too, so both stringWidth and the drawing cursor
     * include a trailing gap.
     */
    private int charSpacing; // extra pixels per char
    /**
     * Overwritten for each glyph read, so it ends up as the height of the last glyph in the table.
     */
    private int lineHeight; // glyph height
    /**
     * Kept so loadImage can fetch the sheet again after releaseImage.
     */
    private String imagePath; // sprite path
    public static BitmapFont tipFont;
    public static BitmapFont boldFont;
    public static BitmapFont defaultFont;
    public static BitmapFont halfFont;
    public static BitmapFont italicFont;
    public static BitmapFont infoFont;

    /**
     * Character set shared by the first group of fonts, copied from glyphCharSet once initTable
     * has produced it.
     */
    private static String charSetString;
    /**
     * Ints packed from numericSource by initNumbers; they serve as glyph row indexes, offsets,
     * alignment values, the last drawRegion argument and the characters wrapText looks for, so the
     * table must be filled before any constructor or draw call runs.
     */
    private static int[] numericTable;
    private static String glyphCharSet;
    /**
     * This and the following strings are set only by initTable and read only by the static block,
     * except numericSource, which initNumbers reads.
     */
    private static String primaryName;
    private static String emptyPathA;
    private static String secondaryName;
    private static String tertiaryName;
    private static String buttonName;
    private static String titleName;
    private static String unusedName;
    private static String tipName;
    private static String pathB;
    private static String captionName;
    private static String labelName;
    private static String hudName;
    private static String scoreName;
    private static String statusName;
    private static String menuName;
    private static String smallName;
    private static String dialogName;
    private static String pathC;
    private static String pathD;
    private static String helpName;
    private static String pathE;
    private static String pathF;
    private static String errorName;
    private static String warningName;
    private static String creditName;
    private static String numericSource;

    static {

        // initTable has to run first: it sets numericSource, which initNumbers reads, and
        // glyphCharSet, which is copied two lines below.
        initTable();

        // Must precede every constructor call, since the constructor indexes numericTable while
        // reading glyph rows.
        initNumbers();
        charSetString = glyphCharSet;

        // The constructor catches every exception, so a missing image or glyph resource still
        // yields an instance, only with incomplete glyph data; the fonts from here to smallFont
        // share charSetString and differ in image path and in which glyph definition resource,
        // emptyPathA or pathB, they read.
        primaryFont = new BitmapFont(charSetString, primaryName, emptyPathA, numericTable[0], (byte) numericTable[0]);
        secondaryFont = new BitmapFont(charSetString, secondaryName, emptyPathA, numericTable[0], (byte) numericTable[0]);
        tertiaryFont = new BitmapFont(charSetString, tertiaryName, emptyPathA, numericTable[0], (byte) numericTable[0]);
        buttonFont = new BitmapFont(charSetString, buttonName, emptyPathA, numericTable[0], (byte) numericTable[0]);

        titleFont = new BitmapFont(charSetString, titleName, emptyPathA, numericTable[0], (byte) numericTable[0]);
        new BitmapFont(charSetString, unusedName, emptyPathA, numericTable[0], (byte) numericTable[0]);

        tipFont = new BitmapFont(charSetString, tipName, pathB, numericTable[0], (byte) numericTable[0]);
        captionFont = new BitmapFont(charSetString, captionName, pathB, numericTable[0], (byte) numericTable[0]);

        labelFont = new BitmapFont(charSetString, labelName, pathB, numericTable[0], (byte) numericTable[0]);

        hudFont = new BitmapFont(charSetString, hudName, pathB, numericTable[0], (byte) numericTable[0]);
        scoreFont = new BitmapFont(charSetString, scoreName, pathB, numericTable[0], (byte) numericTable[0]);

        statusFont = new BitmapFont(charSetString, statusName, pathB, numericTable[0], (byte) numericTable[0]);

        menuFont = new BitmapFont(charSetString, menuName, pathB, numericTable[0], (byte) numericTable[0]);

        smallFont = new BitmapFont(charSetString, smallName, pathB, numericTable[0], (byte) numericTable[0]);

        // The only font whose letterSpacing comes from numericTable[5] rather than
        // numericTable[0]; its glyph definitions come from pathC.
        dialogFont = new BitmapFont(charSetString, dialogName, pathC, numericTable[5], (byte) numericTable[0]);

        // From here on the fonts use pathD as their character set instead of charSetString and
        // read glyph definitions from pathE, so that resource must follow pathD's character order.
        helpFont = new BitmapFont(pathD, helpName, pathE, numericTable[0], (byte) numericTable[0]);

        noticeFont = new BitmapFont(pathD, pathF, pathE, numericTable[0], (byte) numericTable[0]);

        errorFont = new BitmapFont(pathD, errorName, pathE, numericTable[0], (byte) numericTable[0]);
        warningFont = new BitmapFont(pathD, warningName, pathE, numericTable[0], (byte) numericTable[0]);
        creditFont = new BitmapFont(pathD, creditName, pathE, numericTable[0], (byte) numericTable[0]);
    }

    // constructor
    private BitmapFont(String charSet, String imagePath, String glyphDefinitionPath, int letterSpacing,
            byte spacingUnused) {

        // Any failure, including one raised by loadImage, reaches the outer handler and leaves the
        // fields not yet set at their defaults.
        try {

            // charMap and charSpacing are stored before anything that can fail, so they hold even
            // when loading fails.
            charMap = charSet;
            charSpacing = letterSpacing;

            this.imagePath = imagePath;
            DataInputStream fontData = null;

            // The sheet is loaded before the glyph table, so a failed table read still leaves the
            // image in place.
            loadImage();

            try {
                // getResourceAsStream resolves the path relative to this class's package unless it
                // starts with a slash.
                fontData = new DataInputStream(getClass().getResourceAsStream(glyphDefinitionPath));

                // The first short gives the glyph count; a negative count makes the allocation
                // throw, and the inner handler catches that.
                glyphRows = new int[fontData.readShort()][]; // 2-byte count

                // read all glyph definitions
                for (int glyphIndex = numericTable[0]; glyphIndex < glyphRows.length; glyphIndex++) {
                    // Each row gets numericTable[1] slots, and the four shorts that follow for
                    // each glyph are stored in the order the trailing comments give, read
                    // big-endian as DataInputStream does.
                    glyphRows[glyphIndex] = new int[numericTable[1]];
                    glyphRows[glyphIndex][numericTable[0]] = fontData.readShort(); // x
                    glyphRows[glyphIndex][numericTable[2]] = fontData.readShort(); // y
                    glyphRows[glyphIndex][numericTable[3]] = fontData.readShort(); // width
                    glyphRows[glyphIndex][numericTable[4]] = fontData.readShort(); // height
                    // Following each glyph as it is read, so the final value is the last glyph's
                    // height.
                    lineHeight = glyphRows[glyphIndex][numericTable[4]];
                }

            } catch (Exception exception) {
                try {
                    // The stream is closed only on this failure path.
                    fontData.close(); // close stream after a failed read
                } catch (IOException ioException) {
                }
            }
        } catch (Exception fontCreateException) {
        }
    }

    // draws the text with a one-pixel shadow taken from shadowFont's image
    public final void drawStringShadowed(ScaledGraphics graphics, String text, int x, int y, int align, BitmapFont shadowFont) {
        int textLength = text.length();
        int indent;
        // With align 0 the text starts at x; with align equal to numericTable[2] the full width is
        // subtracted so the text ends at x; any other value subtracts the width shifted right by
        // numericTable[2].
        if (align == 0) {
            indent = x;
        } else if (align == numericTable[2]) {
            indent = x - stringWidth(text);
        } else {
            indent = x - (stringWidth(text) >> numericTable[2]);
        }

        for (int charPos = numericTable[0]; charPos < textLength; charPos++) {
            // An indexOf result equal to numericTable[5] is replaced by the index numericTable[0];
            // stringWidth and drawString make the same substitution, so measured widths agree with
            // what is drawn.
            int glyphIndex = charMap.indexOf(text.charAt(charPos));
            if (glyphIndex == numericTable[5]) {
                glyphIndex = numericTable[0];
            }
            if (glyphIndex >= 0) {
                // Both shadow copies come from shadowFont's sheet but use this font's glyph
                // rectangles, so the two sheets must place every glyph at the same coordinates;
                // this copy moves right by numericTable[2] and the next moves down by the same
                // amount.
                graphics.drawRegion(
                        shadowFont.fontImage,
                        glyphRows[glyphIndex][numericTable[0]] // x
                        ,
                        glyphRows[glyphIndex][numericTable[2]] // y
                        ,
                        glyphRows[glyphIndex][numericTable[3]], // w
                        glyphRows[glyphIndex][numericTable[4]] // h
                        ,
                        numericTable[0],
                        indent + numericTable[2],
                        y,
                        numericTable[6]
                );
                graphics.drawRegion(
                        shadowFont.fontImage,
                        glyphRows[glyphIndex][numericTable[0]],
                        glyphRows[glyphIndex][numericTable[2]],
                        glyphRows[glyphIndex][numericTable[3]],
                        glyphRows[glyphIndex][numericTable[4]],
                        numericTable[0],
                        indent,
                        y + numericTable[2],
                        numericTable[6]
                );
                // The font's own glyph is drawn last so it covers the two shadow copies.
                graphics.drawRegion(
                        fontImage,
                        glyphRows[glyphIndex][numericTable[0]],
                        glyphRows[glyphIndex][numericTable[2]],
                        glyphRows[glyphIndex][numericTable[3]],
                        glyphRows[glyphIndex][numericTable[4]],
                        numericTable[0],
                        indent,
                        y,
                        numericTable[6]
                );
            }
            // The cursor advances by glyph width plus charSpacing, the same sum stringWidth adds,
            // so the alignment offset matches the drawn run; with widths 5 and 6 and charSpacing
            // 1, the second glyph starts 6 pixels after the first.
            indent += glyphRows[glyphIndex][numericTable[3]] + charSpacing;
        }
    }

    /**
     * Same alignment and glyph lookup as drawStringShadowed, but with a single drawRegion per
     * character from this font's own sheet.
     */
    public final void drawString(ScaledGraphics graphics, String text, int x, int y, int align) {
        int stringLength = text.length();
        int indent;
        if (align == 0) {
            indent = x;
        } else if (align == numericTable[2]) {
            indent = x - stringWidth(text);
        } else {
            indent = x - (stringWidth(text) >> numericTable[2]);
        }

        for (int charPos = numericTable[0]; charPos < stringLength; charPos++) {
            int glyphIndex = charMap.indexOf(text.charAt(charPos));
            if (glyphIndex == numericTable[5]) {
                glyphIndex = numericTable[0];
            }
            if (glyphIndex >= 0) {
                graphics.drawRegion(
                        fontImage,
                        glyphRows[glyphIndex][numericTable[0]],
                        glyphRows[glyphIndex][numericTable[2]],
                        glyphRows[glyphIndex][numericTable[3]],
                        glyphRows[glyphIndex][numericTable[4]],
                        numericTable[0],
                        indent,
                        y,
                        numericTable[6]
                );
            }
            indent += glyphRows[glyphIndex][numericTable[3]] + charSpacing;
        }
    }

    /**
     * Takes the lines from wrapText and copies each one, in order, into an array through its
     * toString.
     */
    public final String[] wrapLines(String text, int width) {
        SyncVector wrappedLines = wrapText(text, width);
        String[] wrappedLinesArray = new String[wrappedLines.size()];
        for (int lineIndex = numericTable[0]; lineIndex < wrappedLines.size(); lineIndex++) {
            wrappedLinesArray[lineIndex] = wrappedLines.elementAt(lineIndex).toString();
        }
        return wrappedLinesArray;
    }

    /**
     * Reverses a per-byte mixing of the input and accepts the result only if it matches a 16-bit
     * checksum stored in the input's last two bytes.
     */
    private static String decodeString(byte[] encryptedBytes) {
        // The last two bytes are the stored checksum, so only the bytes before them are decoded.
        int dataLength = encryptedBytes.length - 2;
        byte[] decryptedBytes = new byte[dataLength];
        byte[] xorKey = new byte[]{
        };

        for (int charIndex = 0; charIndex < dataLength; charIndex++) {
            // Each byte, taken unsigned, is XORed with its position times 13, XORed with a key
            // byte chosen by position, then reduced by another key byte; the cast back to byte
            // keeps only the low eight bits.
            int temp = encryptedBytes[charIndex] & 0xFF;
            temp ^= (charIndex * 13) & 0xFF;
            temp ^= xorKey[(charIndex * 7 + 3) & 0xF] & 0xFF;
            temp -= xorKey[charIndex & 0xF] & 0xFF;
            decryptedBytes[charIndex] = (byte) temp;
        }

        // The checksum runs over the decoded bytes: multiply by 31, add the unsigned byte, keep 16
        // bits; decoded bytes 65 and 66 give 65, then 65*31+66 = 2081.
        int checksum = 0;
        for (int i = 0; i < dataLength; i++) {
            checksum = (checksum * 31 + (decryptedBytes[i] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is big-endian, high byte first, so trailing bytes 0x08 and 0x21 give
        // 2081.
        int embeddedChecksum = ((encryptedBytes[dataLength] & 0xFF) << 8)
                | (encryptedBytes[dataLength + 1] & 0xFF);

        // A mismatch yields an empty string instead of throwing, so every caller gets a string
        // back.
        if (checksum != embeddedChecksum) {
            return "";
        }

        try {
            // The checked bytes are read as UTF-8; an encoding failure also yields an empty
            // string.
            return new String(decryptedBytes, 0, dataLength, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Affects only this instance; the other fonts keep their own sheets.
     */
    public final void loadImage() {
        fontImage = MainGameCanvas.loadImage(imagePath);
    }

    /**
     * Sums glyph width plus charSpacing for every character, so the result includes one trailing
     * charSpacing; with widths 5 and 6 and charSpacing 1, a two-character string measures 5+1+6+1
     * = 13.
     */
    public final int stringWidth(String text) {
        int textLength = numericTable[0];
        for (int charPos = numericTable[0]; charPos < text.length(); charPos++) {
            int glyphIndex = charMap.indexOf(text.charAt(charPos));
            if (glyphIndex == numericTable[5]) {
                glyphIndex = numericTable[0];
            }
            textLength += glyphRows[glyphIndex][numericTable[3]] + charSpacing;
        }
        return textLength;
    }

    /**
     * Drops this font's sheet reference; loadImage fetches it again from imagePath.
     */
    public final void releaseImage() {
        fontImage = null;
    }

    /**
     * Builds lines left to right: a character equal to numericTable[7] ends the current line, and
     * any other character is appended and the whole line re-measured with stringWidth, so the cost
     * grows with the square of the line length.
     */
    public final SyncVector wrapText(String text, int availableWidth) {
        SyncVector lines = new SyncVector();
        String currentLine = "";
        for (int charPos = numericTable[0]; charPos < text.length(); charPos++) {
            // The line-ending character itself is not kept, and the line before it is added even
            // when empty, so two line ends in a row produce an empty line.
            if (text.charAt(charPos) == numericTable[7]) {
                lines.addElement(currentLine);
                currentLine = "";
            } else {
                currentLine = currentLine + text.charAt(charPos);
                // Once the line is wider than availableWidth it is cut, and the scan rewinds so
                // the cut-off characters start the next line.
                if (stringWidth(currentLine) > availableWidth) {
                    int breakIndex = currentLine.length() - numericTable[2];
                    // break at the last separator character, if any; else the last character starts the next line
                    int spaceIndex = breakIndex;
                    // Scans backward for a character equal to numericTable[8] and stops at the
                    // first one found, so the cut falls at the last such character in the line.
                    while (spaceIndex >= 0 && currentLine.charAt(spaceIndex) != numericTable[8]) {
                        spaceIndex--;
                    }
                    // With no such character, the cut falls at length minus numericTable[2], and
                    // charPos is stepped back once more when that position is positive.
                    if (spaceIndex < 0) {
                        spaceIndex = currentLine.length() - numericTable[2];
                        if (spaceIndex > 0) {
                            charPos--;
                        }
                    }

                    // The added line stops just before spaceIndex, so the character found there is
                    // not kept on this line.
                    lines.addElement(currentLine.substring(numericTable[0], spaceIndex));
                    // charPos moves back by the number of characters dropped, so once the loop
                    // increments they are read again into the next line.
                    charPos = charPos - (currentLine.length() - spaceIndex) + numericTable[2];
                    currentLine = "";
                }

                // At the last character a non-blank remainder is added; a remainder of only
                // whitespace is dropped, and after a cut currentLine is empty, so nothing is added
                // twice.
                if (charPos == text.length() - numericTable[2] && !currentLine.trim().equals("")) {
                    lines.addElement(currentLine);
                }
            }
        }
        // Text ending in the numericTable[7] character adds the line before it and no further
        // line.
        return lines;
    }

    /**
     * Fills every string field that the static block and initNumbers read, each through
     * decodeString, so a checksum mismatch leaves that field as an empty string.
     */
    private static void initTable() {
        // The 450 bytes hold the encoded text followed by its two-byte checksum, so glyphCharSet
        // is decoded from the first 448.
        byte[] encodedCharSet = new byte[450];
        encodedCharSet[0] = (byte) 133;
        encodedCharSet[1] = 95;
        encodedCharSet[2] = (byte) 141;
        encodedCharSet[3] = (byte) 223;
        encodedCharSet[4] = 89;
        encodedCharSet[5] = 72;
        encodedCharSet[6] = 20;
        encodedCharSet[7] = 101;
        encodedCharSet[8] = (byte) 232;
        encodedCharSet[9] = 44;
        encodedCharSet[10] = 2;
        encodedCharSet[11] = 102;
        encodedCharSet[12] = (byte) 223;
        encodedCharSet[13] = 4;
        encodedCharSet[14] = 30;
        encodedCharSet[15] = (byte) 238;
        encodedCharSet[16] = (byte) 146;
        encodedCharSet[17] = (byte) 158;
        encodedCharSet[18] = (byte) 128;
        encodedCharSet[19] = 1;
        encodedCharSet[20] = 80;
        encodedCharSet[21] = (byte) 230;
        encodedCharSet[22] = 78;
        encodedCharSet[23] = 62;
        encodedCharSet[24] = (byte) 130;
        encodedCharSet[25] = 95;
        encodedCharSet[26] = 22;
        encodedCharSet[27] = (byte) 168;
        encodedCharSet[28] = 56;
        encodedCharSet[29] = (byte) 221;
        encodedCharSet[30] = 21;
        encodedCharSet[31] = (byte) 176;
        encodedCharSet[32] = (byte) 227;
        encodedCharSet[33] = (byte) 129;
        encodedCharSet[34] = (byte) 212;
        encodedCharSet[35] = 53;
        encodedCharSet[36] = (byte) 183;
        encodedCharSet[37] = 18;
        encodedCharSet[38] = (byte) 200;
        encodedCharSet[39] = 118;
        encodedCharSet[40] = (byte) 246;
        encodedCharSet[41] = (byte) 215;
        encodedCharSet[42] = 69;
        encodedCharSet[43] = 24;
        encodedCharSet[44] = (byte) 242;
        encodedCharSet[45] = 109;
        encodedCharSet[46] = 100;
        encodedCharSet[47] = (byte) 194;
        encodedCharSet[48] = (byte) 180;
        encodedCharSet[49] = (byte) 165;
        encodedCharSet[50] = 109;
        encodedCharSet[51] = (byte) 248;
        encodedCharSet[52] = 94;
        encodedCharSet[53] = (byte) 229;
        encodedCharSet[54] = 97;
        encodedCharSet[55] = 100;
        encodedCharSet[56] = (byte) 230;
        encodedCharSet[57] = 62;
        encodedCharSet[58] = (byte) 156;
        encodedCharSet[59] = (byte) 200;
        encodedCharSet[60] = (byte) 194;
        encodedCharSet[61] = 51;
        encodedCharSet[62] = (byte) 242;
        encodedCharSet[63] = (byte) 173;
        encodedCharSet[64] = (byte) 190;
        encodedCharSet[65] = (byte) 172;
        encodedCharSet[66] = 68;
        encodedCharSet[67] = 18;
        encodedCharSet[68] = (byte) 168;
        encodedCharSet[69] = 59;
        encodedCharSet[70] = 40;
        encodedCharSet[71] = 41;
        encodedCharSet[72] = (byte) 160;
        encodedCharSet[73] = 85;
        encodedCharSet[74] = (byte) 195;
        encodedCharSet[75] = (byte) 168;
        encodedCharSet[76] = 107;
        encodedCharSet[77] = (byte) 244;
        encodedCharSet[78] = (byte) 212;
        encodedCharSet[79] = 100;
        encodedCharSet[80] = (byte) 255;
        encodedCharSet[81] = (byte) 192;
        encodedCharSet[82] = 13;
        encodedCharSet[83] = 87;
        encodedCharSet[84] = (byte) 149;
        encodedCharSet[85] = (byte) 138;
        encodedCharSet[86] = 122;
        encodedCharSet[87] = 7;
        encodedCharSet[88] = 101;
        encodedCharSet[89] = (byte) 181;
        encodedCharSet[90] = 62;
        encodedCharSet[91] = (byte) 142;
        encodedCharSet[92] = 83;
        encodedCharSet[93] = (byte) 189;
        encodedCharSet[94] = (byte) 217;
        encodedCharSet[95] = (byte) 180;
        encodedCharSet[96] = 15;
        encodedCharSet[97] = 42;
        encodedCharSet[98] = (byte) 221;
        encodedCharSet[99] = 103;
        encodedCharSet[100] = (byte) 195;
        encodedCharSet[101] = 117;
        encodedCharSet[102] = (byte) 241;
        encodedCharSet[103] = (byte) 136;
        encodedCharSet[104] = 84;
        encodedCharSet[105] = 126;
        encodedCharSet[106] = 74;
        encodedCharSet[107] = 119;
        encodedCharSet[108] = (byte) 169;
        encodedCharSet[109] = (byte) 235;
        encodedCharSet[110] = (byte) 188;
        encodedCharSet[111] = 100;
        encodedCharSet[112] = 116;
        encodedCharSet[113] = 122;
        encodedCharSet[114] = 11;
        encodedCharSet[115] = (byte) 222;
        encodedCharSet[116] = 49;
        encodedCharSet[117] = 73;
        encodedCharSet[118] = 88;
        encodedCharSet[119] = (byte) 190;
        encodedCharSet[120] = (byte) 200;
        encodedCharSet[121] = 66;
        encodedCharSet[122] = (byte) 156;
        encodedCharSet[123] = (byte) 145;
        encodedCharSet[124] = 115;
        encodedCharSet[125] = 93;
        encodedCharSet[126] = 126;
        encodedCharSet[127] = (byte) 242;
        encodedCharSet[128] = 113;
        encodedCharSet[129] = 108;
        encodedCharSet[130] = (byte) 131;
        encodedCharSet[131] = (byte) 246;
        encodedCharSet[132] = 104;
        encodedCharSet[133] = 93;
        encodedCharSet[134] = 104;
        encodedCharSet[135] = 110;
        encodedCharSet[136] = 60;
        encodedCharSet[137] = (byte) 158;
        encodedCharSet[138] = 80;
        encodedCharSet[139] = (byte) 165;
        encodedCharSet[140] = 31;
        encodedCharSet[141] = (byte) 248;
        encodedCharSet[142] = 80;
        encodedCharSet[143] = (byte) 194;
        encodedCharSet[144] = (byte) 166;
        encodedCharSet[145] = (byte) 146;
        encodedCharSet[146] = 124;
        encodedCharSet[147] = 126;
        encodedCharSet[148] = 81;
        encodedCharSet[149] = 55;
        encodedCharSet[150] = 90;
        encodedCharSet[151] = 20;
        encodedCharSet[152] = (byte) 134;
        encodedCharSet[153] = 31;
        encodedCharSet[154] = (byte) 166;
        encodedCharSet[155] = (byte) 206;
        encodedCharSet[156] = 36;
        encodedCharSet[157] = (byte) 155;
        encodedCharSet[158] = 44;
        encodedCharSet[159] = (byte) 164;
        encodedCharSet[160] = (byte) 228;
        encodedCharSet[161] = (byte) 234;
        encodedCharSet[162] = (byte) 203;
        encodedCharSet[163] = 78;
        encodedCharSet[164] = (byte) 129;
        encodedCharSet[165] = (byte) 201;
        encodedCharSet[166] = (byte) 200;
        encodedCharSet[167] = (byte) 206;
        encodedCharSet[168] = 104;
        encodedCharSet[169] = 117;
        encodedCharSet[170] = (byte) 160;
        encodedCharSet[171] = (byte) 208;
        encodedCharSet[172] = 102;
        encodedCharSet[173] = (byte) 235;
        encodedCharSet[174] = 2;
        encodedCharSet[175] = 122;
        encodedCharSet[176] = (byte) 254;
        encodedCharSet[177] = 28;
        encodedCharSet[178] = 19;
        encodedCharSet[179] = 82;
        encodedCharSet[180] = 31;
        encodedCharSet[181] = 67;
        encodedCharSet[182] = (byte) 222;
        encodedCharSet[183] = (byte) 160;
        encodedCharSet[184] = 92;
        encodedCharSet[185] = 69;
        encodedCharSet[186] = 90;
        encodedCharSet[187] = 102;
        encodedCharSet[188] = 117;
        encodedCharSet[189] = 74;
        encodedCharSet[190] = (byte) 194;
        encodedCharSet[191] = 101;
        encodedCharSet[192] = (byte) 246;
        encodedCharSet[193] = 83;
        encodedCharSet[194] = 9;
        encodedCharSet[195] = (byte) 136;
        encodedCharSet[196] = 38;
        encodedCharSet[197] = 123;
        encodedCharSet[198] = (byte) 208;
        encodedCharSet[199] = (byte) 240;
        encodedCharSet[200] = 44;
        encodedCharSet[201] = 19;
        encodedCharSet[202] = 78;
        encodedCharSet[203] = 32;
        encodedCharSet[204] = (byte) 235;
        encodedCharSet[205] = 117;
        encodedCharSet[206] = 102;
        encodedCharSet[207] = 1;
        encodedCharSet[208] = 101;
        encodedCharSet[209] = 124;
        encodedCharSet[210] = (byte) 179;
        encodedCharSet[211] = (byte) 198;
        encodedCharSet[212] = (byte) 255;
        encodedCharSet[213] = (byte) 163;
        encodedCharSet[214] = 50;
        encodedCharSet[216] = (byte) 252;
        encodedCharSet[217] = 41;
        encodedCharSet[218] = 58;
        encodedCharSet[219] = 6;
        encodedCharSet[220] = (byte) 233;
        encodedCharSet[221] = 91;
        encodedCharSet[222] = 108;
        encodedCharSet[223] = (byte) 196;
        encodedCharSet[224] = 75;
        encodedCharSet[225] = (byte) 247;
        encodedCharSet[226] = (byte) 165;
        encodedCharSet[227] = (byte) 232;
        encodedCharSet[228] = 67;
        encodedCharSet[229] = (byte) 245;
        encodedCharSet[230] = 114;
        encodedCharSet[231] = 6;
        encodedCharSet[232] = (byte) 246;
        encodedCharSet[233] = 15;
        encodedCharSet[234] = (byte) 252;
        encodedCharSet[235] = (byte) 216;
        encodedCharSet[236] = 45;
        encodedCharSet[237] = 19;
        encodedCharSet[238] = (byte) 194;
        encodedCharSet[239] = (byte) 186;
        encodedCharSet[240] = (byte) 216;
        encodedCharSet[241] = (byte) 165;
        encodedCharSet[242] = (byte) 151;
        encodedCharSet[243] = (byte) 190;
        encodedCharSet[244] = (byte) 185;
        encodedCharSet[245] = (byte) 197;
        encodedCharSet[246] = (byte) 186;
        encodedCharSet[247] = (byte) 195;
        encodedCharSet[248] = (byte) 166;
        encodedCharSet[249] = 126;
        encodedCharSet[250] = (byte) 219;
        encodedCharSet[251] = (byte) 174;
        encodedCharSet[252] = (byte) 213;
        encodedCharSet[253] = (byte) 187;
        encodedCharSet[254] = (byte) 203;
        encodedCharSet[255] = 87;
        encodedCharSet[256] = (byte) 217;
        encodedCharSet[257] = (byte) 141;
        encodedCharSet[258] = 61;
        encodedCharSet[259] = 71;
        encodedCharSet[260] = (byte) 220;
        encodedCharSet[261] = 21;
        encodedCharSet[262] = (byte) 145;
        encodedCharSet[263] = (byte) 253;
        encodedCharSet[264] = 86;
        encodedCharSet[265] = (byte) 174;
        encodedCharSet[266] = (byte) 155;
        encodedCharSet[267] = (byte) 184;
        encodedCharSet[268] = 82;
        encodedCharSet[269] = (byte) 190;
        encodedCharSet[270] = 98;
        encodedCharSet[271] = 93;
        encodedCharSet[272] = 59;
        encodedCharSet[273] = 18;
        encodedCharSet[274] = 44;
        encodedCharSet[275] = (byte) 254;
        encodedCharSet[276] = (byte) 214;
        encodedCharSet[277] = (byte) 136;
        encodedCharSet[278] = (byte) 184;
        encodedCharSet[279] = (byte) 153;
        encodedCharSet[280] = (byte) 203;
        encodedCharSet[281] = (byte) 165;
        encodedCharSet[282] = 83;
        encodedCharSet[283] = 49;
        encodedCharSet[284] = (byte) 219;
        encodedCharSet[285] = 100;
        encodedCharSet[286] = (byte) 155;
        encodedCharSet[287] = (byte) 244;
        encodedCharSet[288] = 79;
        encodedCharSet[289] = 123;
        encodedCharSet[290] = 60;
        encodedCharSet[291] = 40;
        encodedCharSet[292] = (byte) 136;
        encodedCharSet[293] = (byte) 152;
        encodedCharSet[294] = 31;
        encodedCharSet[295] = (byte) 244;
        encodedCharSet[296] = 20;
        encodedCharSet[297] = 29;
        encodedCharSet[298] = 40;
        encodedCharSet[299] = 97;
        encodedCharSet[300] = (byte) 139;
        encodedCharSet[301] = 84;
        encodedCharSet[302] = 123;
        encodedCharSet[303] = 4;
        encodedCharSet[304] = (byte) 159;
        encodedCharSet[305] = (byte) 187;
        encodedCharSet[306] = (byte) 173;
        encodedCharSet[307] = (byte) 247;
        encodedCharSet[308] = 116;
        encodedCharSet[309] = (byte) 203;
        encodedCharSet[310] = (byte) 177;
        encodedCharSet[311] = 32;
        encodedCharSet[312] = (byte) 223;
        encodedCharSet[313] = 58;
        encodedCharSet[314] = (byte) 218;
        encodedCharSet[315] = (byte) 230;
        encodedCharSet[316] = 24;
        encodedCharSet[317] = 123;
        encodedCharSet[318] = 12;
        encodedCharSet[319] = (byte) 245;
        encodedCharSet[320] = (byte) 132;
        encodedCharSet[321] = (byte) 138;
        encodedCharSet[322] = (byte) 154;
        encodedCharSet[323] = 110;
        encodedCharSet[324] = (byte) 161;
        encodedCharSet[325] = 62;
        encodedCharSet[326] = (byte) 197;
        encodedCharSet[327] = (byte) 154;
        encodedCharSet[328] = 57;
        encodedCharSet[329] = (byte) 253;
        encodedCharSet[330] = (byte) 200;
        encodedCharSet[331] = (byte) 132;
        encodedCharSet[332] = 5;
        encodedCharSet[333] = 38;
        encodedCharSet[334] = 34;
        encodedCharSet[335] = (byte) 154;
        encodedCharSet[336] = 13;
        encodedCharSet[337] = (byte) 211;
        encodedCharSet[338] = (byte) 198;
        encodedCharSet[339] = 62;
        encodedCharSet[340] = (byte) 145;
        encodedCharSet[341] = (byte) 242;
        encodedCharSet[342] = 17;
        encodedCharSet[343] = 110;
        encodedCharSet[344] = (byte) 237;
        encodedCharSet[345] = (byte) 201;
        encodedCharSet[346] = 39;
        encodedCharSet[347] = 26;
        encodedCharSet[348] = 117;
        encodedCharSet[349] = (byte) 141;
        encodedCharSet[350] = (byte) 244;
        encodedCharSet[351] = 101;
        encodedCharSet[352] = 36;
        encodedCharSet[353] = 42;
        encodedCharSet[354] = 48;
        encodedCharSet[355] = 104;
        encodedCharSet[356] = (byte) 155;
        encodedCharSet[357] = 117;
        encodedCharSet[358] = (byte) 242;
        encodedCharSet[359] = 127;
        encodedCharSet[360] = 84;
        encodedCharSet[361] = 96;
        encodedCharSet[362] = 74;
        encodedCharSet[363] = 118;
        encodedCharSet[364] = (byte) 152;
        encodedCharSet[365] = (byte) 235;
        encodedCharSet[366] = (byte) 188;
        encodedCharSet[367] = 21;
        encodedCharSet[368] = 116;
        encodedCharSet[369] = 122;
        encodedCharSet[370] = 58;
        encodedCharSet[371] = (byte) 222;
        encodedCharSet[372] = 49;
        encodedCharSet[373] = 94;
        encodedCharSet[374] = 88;
        encodedCharSet[375] = (byte) 190;
        encodedCharSet[376] = (byte) 249;
        encodedCharSet[377] = (byte) 226;
        encodedCharSet[378] = 85;
        encodedCharSet[379] = 8;
        encodedCharSet[380] = (byte) 157;
        encodedCharSet[381] = 100;
        encodedCharSet[382] = (byte) 178;
        encodedCharSet[383] = (byte) 234;
        encodedCharSet[384] = (byte) 129;
        encodedCharSet[385] = 108;
        encodedCharSet[386] = (byte) 131;
        encodedCharSet[387] = (byte) 227;
        encodedCharSet[388] = (byte) 143;
        encodedCharSet[389] = (byte) 179;
        encodedCharSet[390] = 47;
        encodedCharSet[391] = 48;
        encodedCharSet[392] = (byte) 236;
        encodedCharSet[393] = (byte) 214;
        encodedCharSet[394] = (byte) 181;
        encodedCharSet[395] = (byte) 136;
        encodedCharSet[396] = 58;
        encodedCharSet[397] = (byte) 221;
        encodedCharSet[398] = 117;
        encodedCharSet[399] = (byte) 176;
        encodedCharSet[400] = (byte) 182;
        encodedCharSet[401] = (byte) 229;
        encodedCharSet[402] = 107;
        encodedCharSet[403] = 54;
        encodedCharSet[404] = (byte) 191;
        encodedCharSet[405] = (byte) 227;
        encodedCharSet[406] = 117;
        encodedCharSet[407] = 36;
        encodedCharSet[408] = 73;
        encodedCharSet[409] = 37;
        encodedCharSet[410] = (byte) 208;
        encodedCharSet[411] = (byte) 173;
        encodedCharSet[412] = 54;
        encodedCharSet[413] = (byte) 233;
        encodedCharSet[414] = (byte) 210;
        encodedCharSet[415] = (byte) 138;
        encodedCharSet[416] = (byte) 221;
        encodedCharSet[417] = (byte) 204;
        encodedCharSet[418] = 35;
        encodedCharSet[419] = 55;
        encodedCharSet[420] = 111;
        encodedCharSet[421] = 19;
        encodedCharSet[422] = (byte) 131;
        encodedCharSet[423] = (byte) 144;
        encodedCharSet[424] = (byte) 140;
        encodedCharSet[425] = (byte) 186;
        encodedCharSet[426] = (byte) 138;
        encodedCharSet[427] = (byte) 182;
        encodedCharSet[428] = 120;
        encodedCharSet[429] = 48;
        encodedCharSet[430] = (byte) 153;
        encodedCharSet[431] = 28;
        encodedCharSet[432] = 22;
        encodedCharSet[433] = 88;
        encodedCharSet[434] = 45;
        encodedCharSet[435] = 112;
        encodedCharSet[436] = (byte) 206;
        encodedCharSet[437] = 101;
        encodedCharSet[438] = (byte) 226;
        encodedCharSet[439] = (byte) 245;
        encodedCharSet[440] = 102;
        encodedCharSet[441] = (byte) 191;
        encodedCharSet[442] = 109;
        encodedCharSet[443] = 72;
        encodedCharSet[444] = 93;
        encodedCharSet[445] = (byte) 142;
        encodedCharSet[446] = (byte) 235;
        encodedCharSet[447] = 78;
        encodedCharSet[448] = 24;
        encodedCharSet[449] = 1;
        // The static block copies this result to charSetString after initNumbers has run.
        glyphCharSet = decodeString(encodedCharSet);
        byte[] npVar = new byte[]{};
        // Each remaining field is decoded from its own byte array and assigned once here.
        primaryName = decodeString(npVar);
        byte[] npVar2 = new byte[]{};
        emptyPathA = decodeString(npVar2);
        byte[] npVar3 = new byte[]{};
        secondaryName = decodeString(npVar3);
        byte[] npVar4 = new byte[]{};
        tertiaryName = decodeString(npVar4);
        byte[] npVar5 = new byte[]{};
        buttonName = decodeString(npVar5);
        byte[] npVar6 = new byte[]{};
        titleName = decodeString(npVar6);
        byte[] npVar7 = new byte[]{};
        unusedName = decodeString(npVar7);
        byte[] npVar8 = new byte[]{};
        tipName = decodeString(npVar8);
        byte[] npVar9 = new byte[]{};
        pathB = decodeString(npVar9);
        byte[] npVar10 = new byte[]{};
        captionName = decodeString(npVar10);
        byte[] npVar11 = new byte[]{};
        labelName = decodeString(npVar11);
        byte[] npVar12 = new byte[]{};
        hudName = decodeString(npVar12);
        byte[] npVar13 = new byte[]{};
        scoreName = decodeString(npVar13);
        byte[] npVar14 = new byte[]{};
        statusName = decodeString(npVar14);
        byte[] npVar15 = new byte[]{};
        menuName = decodeString(npVar15);
        byte[] npVar16 = new byte[]{};
        smallName = decodeString(npVar16);
        byte[] npVar17 = new byte[]{};
        dialogName = decodeString(npVar17);
        byte[] npVar18 = new byte[]{};
        pathC = decodeString(npVar18);
        byte[] npVar19 = new byte[]{};
        pathD = decodeString(npVar19);
        byte[] npVar20 = new byte[]{};
        helpName = decodeString(npVar20);
        byte[] npVar21 = new byte[]{};
        pathE = decodeString(npVar21);
        byte[] npVar22 = new byte[]{};
        pathF = decodeString(npVar22);
        byte[] npVar23 = new byte[]{};
        errorName = decodeString(npVar23);
        byte[] npVar24 = new byte[]{};
        warningName = decodeString(npVar24);
        byte[] npVar25 = new byte[]{};
        creditName = decodeString(npVar25);
        byte[] npVar26 = new byte[]{};
        // Decoded last and read only by initNumbers, which packs it four characters per int.
        numericSource = decodeString(npVar26);
    }

    /**
     * Packs numericSource into ints, four characters each with the first as the high byte;
     * trailing characters beyond a multiple of four are ignored because of the integer division.
     */
    private static void initNumbers() {
        String numberString = numericSource;
        int numCount = numberString.length() / 4;
        numericTable = new int[numCount];

        for (int numIndex = 0; numIndex < numCount; numIndex++) {
            // Characters are not masked, so each must be below 256 to stay in its own byte;
            // characters with codes 0, 0, 1 and 44 give (1 << 8) | 44 = 300.
            numericTable[numIndex] = (numberString.charAt(numIndex * 4) << 24)
                    | (numberString.charAt(numIndex * 4 + 1) << 16)
                    | (numberString.charAt(numIndex * 4 + 2) << 8)
                    | numberString.charAt(numIndex * 4 + 3);
        }
    }

    // returns lineHeight
    public final int getLineHeight() {
        // Zero when no glyph row was read, since the field keeps its default.
        return lineHeight;
    }
    /**
     * Forwards unchanged, so placement depends only on align, exactly as in drawString.
     */
    public void drawStringCentered(ScaledGraphics graphics, String text, int x, int y, int align) {
        drawString(graphics, text, x, y, align);
    }

    /**
     * Overload that routes to the shadowed drawing, with shadowFont supplying the shadow sheet.
     */
    public final void drawString(ScaledGraphics graphics, String text, int x, int y, int align, BitmapFont shadowFont) {
        drawStringShadowed(graphics, text, x, y, align, shadowFont);
    }
    /**
     * Same lines as wrapLines, in the same order, but held in a java.util.Vector for callers that
     * expect one.
     */
    public java.util.Vector splitLines(String text, int width) {
        String[] lines = wrapLines(text, width);
        java.util.Vector v = new java.util.Vector();
        for (int i = 0; i < lines.length; i++) {
            v.addElement(lines[i]);
        }
        return v;
    }
    public static BitmapFont infoColor;
}

/*
 * Renders text from image-based fonts. Each font pairs a charset string with a sheet image and a
 * table of glyph rectangles read from a data resource, and a character's position in the charset
 * picks its rectangle. The static initializer first decodes the resource names and a table of
 * ints, then builds the shared fonts, so the names, numbers and fonts are all ready before any
 * instance method runs. Drawing and measuring walk the text the same way, adding each glyph's
 * advance plus letterSpacing to a cursor. wrapText relies on measureWidth to split text into
 * lines, and wrapLines turns those lines into an array.
 */
package game12;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapFont {
    public static BitmapFont fontLarge;
    public static BitmapFont fontMedium;
    public static BitmapFont fontNote;
    public static BitmapFont fontSmall;
    public static BitmapFont fontTiny;
    public static BitmapFont fontTitle;
    public static BitmapFont fontWide;
    /**
     * Like the other name and path strings below, this is filled only by initStrings, so it is set
     * before the static block builds any font.
     */
    private static String bannerSheetName;
    private static String dataPathA;
    private static String dataPathB;
    private static String dataPathC;
    private static String dataPathD;
    public static BitmapFont fontBanner;
    public static BitmapFont fontDigits;
    public static BitmapFont fontError;
    public static BitmapFont fontHeader;
    public static BitmapFont fontHint;
    public static BitmapFont fontInfo;
    public static BitmapFont fontItalic;
    public static BitmapFont fontLabel;
    public static BitmapFont fontMarquee;
    public static BitmapFont fontOutline;
    public static BitmapFont fontScore;
    public static BitmapFont fontShadow;
    private static String digitsSheetName;
    private static String errorSheetName;
    private static String glyphCharset;
    private static String headerSheetName;
    private static String hintSheetName;
    private static String infoSheetName;
    private static String italicSheetName;
    private static String labelSheetName;
    private static String largeSheetName;
    private static String marqueeSheetName;
    private static String mediumSheetName;
    private static String noteSheetName;
    /**
     * The decoded source text for numbers; initNumbers reads it four chars at a time.
     */
    private static String numberString;
    /**
     * Every index, offset and constant in the glyph, drawing and wrapping logic is looked up in
     * this table instead of being written inline. It stays null until initNumbers runs.
     */
    private static int[] numbers;
    private static int opaqueFlag;
    private static String outlineSheetName;
    private static String scoreSheetName;
    private static String sharedCharset;
    private static String shadowSheetName;
    private static String smallSheetName;
    private static String tinySheetName;
    private static String titleSheetName;
    private static String unusedSheetName;
    private static String wideSheetName;
    /**
     * The decoded glyph order for most fonts; the static block copies it into glyphCharset.
     */
    private static String charsetString;
    /**
     * The image that glyph rectangles are cut from. It is replaced by loadSheet and cleared by
     * unloadSheet.
     */
    private Image sheet;

    static {
        // initStrings must come first because it decodes numberString, which initNumbers parses;
        // both must finish before any constructor, since the constructors index numbers.
        initStrings();
        initNumbers();
        glyphCharset = charsetString;
        // All fonts built with glyphCharset share one character order but read their rectangles
        // from dataPathA, dataPathB or dataPathC, so fonts on the same data path also share glyph
        // geometry.
        fontSmall = new BitmapFont(glyphCharset, smallSheetName, dataPathA, numbers[0], (byte) numbers[0]);
        fontMedium = new BitmapFont(glyphCharset, mediumSheetName, dataPathA, numbers[0], (byte) numbers[0]);
        fontLarge = new BitmapFont(glyphCharset, largeSheetName, dataPathA, numbers[0], (byte) numbers[0]);
        fontTitle = new BitmapFont(glyphCharset, titleSheetName, dataPathA, numbers[0], (byte) numbers[0]);
        fontHeader = new BitmapFont(glyphCharset, headerSheetName, dataPathA, numbers[0], (byte) numbers[0]);
        // This font is not stored in any field, but constructing it still loads its sheet image
        // and reads its glyph data.
        new BitmapFont(glyphCharset, unusedSheetName, dataPathA, numbers[0], (byte) numbers[0]);
        fontDigits = new BitmapFont(glyphCharset, digitsSheetName, dataPathB, numbers[0], (byte) numbers[0]);
        fontScore = new BitmapFont(glyphCharset, scoreSheetName, dataPathB, numbers[0], (byte) numbers[0]);
        fontLabel = new BitmapFont(glyphCharset, labelSheetName, dataPathB, numbers[0], (byte) numbers[0]);
        fontHint = new BitmapFont(glyphCharset, hintSheetName, dataPathB, numbers[0], (byte) numbers[0]);
        fontError = new BitmapFont(glyphCharset, errorSheetName, dataPathB, numbers[0], (byte) numbers[0]);
        fontInfo = new BitmapFont(glyphCharset, infoSheetName, dataPathB, numbers[0], (byte) numbers[0]);
        fontNote = new BitmapFont(glyphCharset, noteSheetName, dataPathB, numbers[0], (byte) numbers[0]);
        fontTiny = new BitmapFont(glyphCharset, tinySheetName, dataPathB, numbers[0], (byte) numbers[0]);
        // fontWide is the only font here whose letterSpacing comes from numbers[5] rather than
        // numbers[0], and the only one using dataPathC.
        fontWide = new BitmapFont(glyphCharset, wideSheetName, dataPathC, numbers[5], (byte) numbers[0]);
        // These five fonts map characters through sharedCharset instead of glyphCharset and take
        // their geometry from dataPathD.
        fontOutline = new BitmapFont(sharedCharset, outlineSheetName, dataPathD, numbers[0], (byte) numbers[0]);
        fontShadow = new BitmapFont(sharedCharset, shadowSheetName, dataPathD, numbers[0], (byte) numbers[0]);
        fontItalic = new BitmapFont(sharedCharset, italicSheetName, dataPathD, numbers[0], (byte) numbers[0]);
        fontMarquee = new BitmapFont(sharedCharset, marqueeSheetName, dataPathD, numbers[0], (byte) numbers[0]);
        fontBanner = new BitmapFont(sharedCharset, bannerSheetName, dataPathD, numbers[0], (byte) numbers[0]);
    }

    /**
     * The position of a character in this string is the row of glyphs that describes it.
     */
    private String charset;
    /**
     * One row per glyph, holding the four shorts read for it from the data resource, stored at
     * slots numbers[0], numbers[2], numbers[3] and numbers[4].
     */
    private int[][] glyphs;
    /**
     * Set from the numbers[4] slot of the last glyph row read.
     */
    private int glyphHeight;
    /**
     * Kept so loadSheet can reload the image after unloadSheet has dropped it.
     */
    private String imagePath;
    /**
     * Extra horizontal distance added after every glyph, the last one included, when drawing and
     * measuring.
     */
    private int letterSpacing;

    /**
     * Builds a font by loading its sheet and then reading the glyph table. The flag argument is
     * not read. Any exception is swallowed, so a failed read leaves glyphs null or with only the
     * rows filled before the failure, and no error reaches the caller.
     */
    private BitmapFont(String charset, String imagePath, String dataPath, int letterSpacing, byte flag) {
        try {
            this.charset = charset;
            this.letterSpacing = letterSpacing;
            this.imagePath = imagePath;
            DataInputStream stream = null;
            // The sheet is loaded before the data stream is opened, so the image is requested even
            // when the glyph data later fails to read.
            loadSheet();
            try {
                stream = new DataInputStream(getClass().getResourceAsStream(dataPath));
                // The resource starts with a short glyph count; four shorts per glyph follow in
                // row order.
                glyphs = new int[stream.readShort()][];
                for (int i = numbers[0]; i < glyphs.length; i++) {
                    // Each row is numbers[1] ints long, so the four slot indices used below must
                    // all be less than numbers[1].
                    glyphs[i] = new int[numbers[1]];
                    glyphs[i][numbers[0]] = stream.readShort();
                    glyphs[i][numbers[2]] = stream.readShort();
                    glyphs[i][numbers[3]] = stream.readShort();
                    glyphs[i][numbers[4]] = stream.readShort();
                    // Overwritten on every pass, so the stored height is the last glyph's value,
                    // not the largest.
                    glyphHeight = glyphs[i][numbers[4]];
                }
                return;
            } catch (Exception e) {
                try {
                    stream.close();
                    return;
                } catch (IOException e1) {
                    return;
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Draws text with this font's sheet, starting from a cursor set by align. Each character's
     * rectangle from glyphs is copied to the cursor position, and the cursor then moves right by
     * the glyph's numbers[3] slot plus letterSpacing.
     */
    public final void drawString(ScaledGraphics graphics, String text, int x, int y, int align) {
        if (opaqueFlag != opaqueFlag) {
        }
        int length = text.length();
        int cursorX;
        // align 0 starts at x; align numbers[2] ends the text at x by subtracting the full
        // measured width; any other value subtracts the width shifted right by numbers[2] bits.
        if (align == 0) {
            cursorX = x;
        } else if (align == numbers[2]) {
            cursorX = x - measureWidth(text);
        } else {
            cursorX = x - (measureWidth(text) >> numbers[2]);
        }
        for (int i = numbers[0]; i < length; i++) {
            int indexOf;
            // A lookup result equal to numbers[5] is replaced by numbers[0], so such characters
            // are drawn with the glyph at row numbers[0].
            if ((indexOf = charset.indexOf(text.charAt(i))) == numbers[5]) {
                indexOf = numbers[0];
            }
            // Only non-negative indices reach drawRegion, because glyphs is indexed by the result.
            if (indexOf >= 0) {
                graphics.drawRegion(sheet, glyphs[indexOf][numbers[0]], glyphs[indexOf][numbers[2]], glyphs[indexOf][numbers[3]],
                        glyphs[indexOf][numbers[4]], numbers[0], cursorX, y, numbers[6]);
            }
            // The advance uses the same slot that measureWidth sums, which keeps the alignment
            // offset consistent with what is drawn.
            cursorX += glyphs[indexOf][numbers[3]] + letterSpacing;
        }
    }

    /**
     * Works like drawString, but before each glyph it draws two copies cut from the other font's
     * sheet. The rectangles come from this font's glyphs and charset, so font's sheet must use the
     * same layout as this one.
     */
    public final void drawStringWithFont(ScaledGraphics graphics, String text, int x, int y, int align, BitmapFont font) {
        if (opaqueFlag != opaqueFlag) {
        }
        int length = text.length();
        int cursorX;
        if (align == 0) {
            cursorX = x;
        } else if (align == numbers[2]) {
            cursorX = x - measureWidth(text);
        } else {
            cursorX = x - (measureWidth(text) >> numbers[2]);
        }
        for (int i = numbers[0]; i < length; i++) {
            int indexOf;
            if ((indexOf = charset.indexOf(text.charAt(i))) == numbers[5]) {
                indexOf = numbers[0];
            }
            if (indexOf >= 0) {
                // Two offset copies from the other font's sheet go under the glyph itself.
                graphics.drawRegion(font.sheet, glyphs[indexOf][numbers[0]], glyphs[indexOf][numbers[2]], glyphs[indexOf][numbers[3]],
                        glyphs[indexOf][numbers[4]], numbers[0], cursorX + numbers[2], y, numbers[6]);
                graphics.drawRegion(font.sheet, glyphs[indexOf][numbers[0]], glyphs[indexOf][numbers[2]], glyphs[indexOf][numbers[3]],
                        glyphs[indexOf][numbers[4]], numbers[0], cursorX, y + numbers[2], numbers[6]);
                // The glyph from this font's own sheet is drawn last so it sits on top of both
                // copies.
                graphics.drawRegion(sheet, glyphs[indexOf][numbers[0]], glyphs[indexOf][numbers[2]], glyphs[indexOf][numbers[3]],
                        glyphs[indexOf][numbers[4]], numbers[0], cursorX, y, numbers[6]);
            }
            // The copies do not change the advance, so width and alignment match drawString for
            // the same text.
            cursorX += glyphs[indexOf][numbers[3]] + letterSpacing;
        }
    }

    /**
     * Returns the height taken from the last glyph row the constructor read.
     */
    public final int getGlyphHeight() {
        if (opaqueFlag != opaqueFlag) {
        }
        return glyphHeight;
    }

    /**
     * Sums the numbers[3] slot plus letterSpacing over every character, using the same character
     * lookup as drawString. The total therefore includes spacing after the last glyph. An empty
     * string yields numbers[0].
     */
    public final int measureWidth(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        int width = numbers[0];
        for (int i = numbers[0]; i < text.length(); i++) {
            int indexOf;
            if ((indexOf = charset.indexOf(text.charAt(i))) == numbers[5]) {
                indexOf = numbers[0];
            }
            width += glyphs[indexOf][numbers[3]] + letterSpacing;
        }
        return width;
    }

    /**
     * Reloads the sheet from imagePath. The constructor calls it once, and callers call it again
     * to restore the image after unloadSheet.
     */
    public final void loadSheet() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Both drawing methods pass sheet straight to drawRegion, so a sheet dropped by
        // unloadSheet has to be reloaded here before text is drawn again.
        sheet = GameView.loadImage(imagePath);
    }

    /**
     * Runs wrapText and copies each resulting line into an array of the same size, in order.
     */
    public final String[] wrapLines(String text, int maxWidth) {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector lines;
        String[] result = new String[(lines = wrapText(text, maxWidth)).size()];
        for (int i = numbers[0]; i < lines.size(); i++) {
            result[i] = lines.elementAt(i).toString();
        }
        return result;
    }

    /**
     * Drops the sheet reference while keeping the glyph table, so measureWidth and wrapText still
     * work but drawing needs loadSheet first.
     */
    public final void unloadSheet() {
        if (opaqueFlag != opaqueFlag) {
        }
        sheet = null;
    }

    /**
     * Splits text into lines no wider than maxWidth, as judged by measureWidth. It builds one line
     * a character at a time, and when a line overflows it ends that line at a break point and
     * rewinds i so the characters after the break are read again into the next line.
     */
    public final SyncVector wrapText(String text, int maxWidth) {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector lines = new SyncVector();
        String line = "";
        for (int i = numbers[0]; i < text.length(); i++) {
            // A character equal to numbers[7] ends the current line at once and adds it even if it
            // is empty, so consecutive ones produce blank lines.
            if (text.charAt(i) == numbers[7]) {
                lines.addElement(line);
                line = "";
            } else {
                line = line + text.charAt(i);
                if (measureWidth(line) > maxWidth) {
                    // Break at the last separator, or before the last char if there is none;
                    // that char then starts the next line.
                    int breakAt;
                    // Scans backward from the line's last character for a character equal to
                    // numbers[8]; breakAt ends negative when the line has none.
                    for (breakAt = line.length() - numbers[2]; breakAt >= 0 && line.charAt(breakAt) != numbers[8]; breakAt--) {
                    }
                    if (breakAt < 0) {
                        breakAt = line.length() - numbers[2];
                        if (breakAt > 0) {
                            // With no separator and more than one character, i steps back one
                            // extra place so the rewind below lands on the overflowing character
                            // instead of skipping it.
                            i--;
                        }
                    }
                    // The emitted line stops just before breakAt, so a separator found there is
                    // not part of this line.
                    lines.addElement(line.substring(numbers[0], breakAt));
                    // Rewinds the text index by the number of characters after the break, less
                    // numbers[2]. With a line of length L, the loop's next increment resumes
                    // reading at text index i minus (L minus breakAt) plus numbers[2] plus one.
                    i = i - (line.length() - breakAt) + numbers[2];
                    line = "";
                }
                // The trailing partial line is added only after the last character and only if it
                // is not blank once trimmed. A text that ends in a numbers[7] character takes the
                // branch above instead and never reaches this check.
                if (i == text.length() - numbers[2] && !line.trim().equals("")) {
                    lines.addElement(line);
                }
            }
        }
        return lines;
    }

    /**
     * Turns an encoded byte array into a string. All bytes but the last two are unscrambled, and
     * the last two must hold a checksum of the result; a checksum mismatch or a failed UTF-8
     * decode returns an empty string instead of throwing.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The last two bytes are the checksum, so they are left out of the decoded length.
        int length = encoded.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each output byte XORs the input byte with i times 13 and with one key byte, then
            // subtracts a second key byte. The key positions are masked with 0xf, so they only
            // range over 0 to 15, and the final mask keeps the result within a byte.
            plain[i] = (byte) ((encoded[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // The last two bytes hold a checksum of the decoded text.
        int hash = 0;
        for (int i = 0; i < length; i++) {
            // A base-31 rolling hash kept to 16 bits by the 0xffff mask, taken over the decoded
            // bytes rather than the encoded ones.
            hash = hash * 31 + (plain[i] & 0xff) & 0xffff;
        }
        // The stored checksum is big-endian: encoded[length] is the high byte and encoded[length +
        // 1] is the low byte.
        if (hash != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8, so a single character may take up more than one
            // byte.
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fills numbers from numberString. It must run after initStrings and before any use of
     * numbers.
     */
    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Every four chars of the string form one big-endian int.
        String s = numberString;
        // Integer division drops any trailing chars that do not make up a full group of four.
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // The chars are ORed at shifts of 24, 16, 8 and 0. For example, the chars 0, 0, 1, 2
            // give 258. A char above 0xff would overlap the bits of the next-higher field.
            numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Decodes every resource name, both charsets and numberString into their static fields. The
     * static block calls it before anything else.
     */
    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        // 450 bytes give 448 decoded bytes plus the two checksum bytes. Index 215 has no
        // assignment and keeps Java's default of 0.
        byte[] encoded = new byte[450];
        encoded[0] = -123;
        encoded[1] = 95;
        encoded[2] = -115;
        encoded[3] = -33;
        encoded[4] = 89;
        encoded[5] = 72;
        encoded[6] = 20;
        encoded[7] = 101;
        encoded[8] = -24;
        encoded[9] = 44;
        encoded[10] = 2;
        encoded[11] = 102;
        encoded[12] = -33;
        encoded[13] = 4;
        encoded[14] = 30;
        encoded[15] = -18;
        encoded[16] = -110;
        encoded[17] = -98;
        encoded[18] = -128;
        encoded[19] = 1;
        encoded[20] = 80;
        encoded[21] = -26;
        encoded[22] = 78;
        encoded[23] = 62;
        encoded[24] = -126;
        encoded[25] = 95;
        encoded[26] = 22;
        encoded[27] = -88;
        encoded[28] = 56;
        encoded[29] = -35;
        encoded[30] = 21;
        encoded[31] = -80;
        encoded[32] = -29;
        encoded[33] = -127;
        encoded[34] = -44;
        encoded[35] = 53;
        encoded[36] = -73;
        encoded[37] = 18;
        encoded[38] = -56;
        encoded[39] = 118;
        encoded[40] = -10;
        encoded[41] = -41;
        encoded[42] = 69;
        encoded[43] = 24;
        encoded[44] = -14;
        encoded[45] = 109;
        encoded[46] = 100;
        encoded[47] = -62;
        encoded[48] = -76;
        encoded[49] = -91;
        encoded[50] = 109;
        encoded[51] = -8;
        encoded[52] = 94;
        encoded[53] = -27;
        encoded[54] = 97;
        encoded[55] = 100;
        encoded[56] = -26;
        encoded[57] = 62;
        encoded[58] = -100;
        encoded[59] = -56;
        encoded[60] = -62;
        encoded[61] = 51;
        encoded[62] = -14;
        encoded[63] = -83;
        encoded[64] = -66;
        encoded[65] = -84;
        encoded[66] = 68;
        encoded[67] = 18;
        encoded[68] = -88;
        encoded[69] = 59;
        encoded[70] = 40;
        encoded[71] = 41;
        encoded[72] = -96;
        encoded[73] = 85;
        encoded[74] = -61;
        encoded[75] = -88;
        encoded[76] = 107;
        encoded[77] = -12;
        encoded[78] = -44;
        encoded[79] = 100;
        encoded[80] = -1;
        encoded[81] = -64;
        encoded[82] = 13;
        encoded[83] = 87;
        encoded[84] = -107;
        encoded[85] = -118;
        encoded[86] = 122;
        encoded[87] = 7;
        encoded[88] = 101;
        encoded[89] = -75;
        encoded[90] = 62;
        encoded[91] = -114;
        encoded[92] = 83;
        encoded[93] = -67;
        encoded[94] = -39;
        encoded[95] = -76;
        encoded[96] = 15;
        encoded[97] = 42;
        encoded[98] = -35;
        encoded[99] = 103;
        encoded[100] = -61;
        encoded[101] = 117;
        encoded[102] = -15;
        encoded[103] = -120;
        encoded[104] = 84;
        encoded[105] = 126;
        encoded[106] = 74;
        encoded[107] = 119;
        encoded[108] = -87;
        encoded[109] = -21;
        encoded[110] = -68;
        encoded[111] = 100;
        encoded[112] = 116;
        encoded[113] = 122;
        encoded[114] = 11;
        encoded[115] = -34;
        encoded[116] = 49;
        encoded[117] = 73;
        encoded[118] = 88;
        encoded[119] = -66;
        encoded[120] = -56;
        encoded[121] = 66;
        encoded[122] = -100;
        encoded[123] = -111;
        encoded[124] = 115;
        encoded[125] = 93;
        encoded[126] = 126;
        encoded[127] = -14;
        encoded[128] = 113;
        encoded[129] = 108;
        encoded[130] = -125;
        encoded[131] = -10;
        encoded[132] = 104;
        encoded[133] = 93;
        encoded[134] = 104;
        encoded[135] = 110;
        encoded[136] = 60;
        encoded[137] = -98;
        encoded[138] = 80;
        encoded[139] = -91;
        encoded[140] = 31;
        encoded[141] = -8;
        encoded[142] = 80;
        encoded[143] = -62;
        encoded[144] = -90;
        encoded[145] = -110;
        encoded[146] = 124;
        encoded[147] = 126;
        encoded[148] = 81;
        encoded[149] = 55;
        encoded[150] = 90;
        encoded[151] = 20;
        encoded[152] = -122;
        encoded[153] = 31;
        encoded[154] = -90;
        encoded[155] = -50;
        encoded[156] = 36;
        encoded[157] = -101;
        encoded[158] = 44;
        encoded[159] = -92;
        encoded[160] = -28;
        encoded[161] = -22;
        encoded[162] = -53;
        encoded[163] = 78;
        encoded[164] = -127;
        encoded[165] = -55;
        encoded[166] = -56;
        encoded[167] = -50;
        encoded[168] = 104;
        encoded[169] = 117;
        encoded[170] = -96;
        encoded[171] = -48;
        encoded[172] = 102;
        encoded[173] = -21;
        encoded[174] = 2;
        encoded[175] = 122;
        encoded[176] = -2;
        encoded[177] = 28;
        encoded[178] = 19;
        encoded[179] = 82;
        encoded[180] = 31;
        encoded[181] = 67;
        encoded[182] = -34;
        encoded[183] = -96;
        encoded[184] = 92;
        encoded[185] = 69;
        encoded[186] = 90;
        encoded[187] = 102;
        encoded[188] = 117;
        encoded[189] = 74;
        encoded[190] = -62;
        encoded[191] = 101;
        encoded[192] = -10;
        encoded[193] = 83;
        encoded[194] = 9;
        encoded[195] = -120;
        encoded[196] = 38;
        encoded[197] = 123;
        encoded[198] = -48;
        encoded[199] = -16;
        encoded[200] = 44;
        encoded[201] = 19;
        encoded[202] = 78;
        encoded[203] = 32;
        encoded[204] = -21;
        encoded[205] = 117;
        encoded[206] = 102;
        encoded[207] = 1;
        encoded[208] = 101;
        encoded[209] = 124;
        encoded[210] = -77;
        encoded[211] = -58;
        encoded[212] = -1;
        encoded[213] = -93;
        encoded[214] = 50;
        encoded[216] = -4;
        encoded[217] = 41;
        encoded[218] = 58;
        encoded[219] = 6;
        encoded[220] = -23;
        encoded[221] = 91;
        encoded[222] = 108;
        encoded[223] = -60;
        encoded[224] = 75;
        encoded[225] = -9;
        encoded[226] = -91;
        encoded[227] = -24;
        encoded[228] = 67;
        encoded[229] = -11;
        encoded[230] = 114;
        encoded[231] = 6;
        encoded[232] = -10;
        encoded[233] = 15;
        encoded[234] = -4;
        encoded[235] = -40;
        encoded[236] = 45;
        encoded[237] = 19;
        encoded[238] = -62;
        encoded[239] = -70;
        encoded[240] = -40;
        encoded[241] = -91;
        encoded[242] = -105;
        encoded[243] = -66;
        encoded[244] = -71;
        encoded[245] = -59;
        encoded[246] = -70;
        encoded[247] = -61;
        encoded[248] = -90;
        encoded[249] = 126;
        encoded[250] = -37;
        encoded[251] = -82;
        encoded[252] = -43;
        encoded[253] = -69;
        encoded[254] = -53;
        encoded[255] = 87;
        encoded[256] = -39;
        encoded[257] = -115;
        encoded[258] = 61;
        encoded[259] = 71;
        encoded[260] = -36;
        encoded[261] = 21;
        encoded[262] = -111;
        encoded[263] = -3;
        encoded[264] = 86;
        encoded[265] = -82;
        encoded[266] = -101;
        encoded[267] = -72;
        encoded[268] = 82;
        encoded[269] = -66;
        encoded[270] = 98;
        encoded[271] = 93;
        encoded[272] = 59;
        encoded[273] = 18;
        encoded[274] = 44;
        encoded[275] = -2;
        encoded[276] = -42;
        encoded[277] = -120;
        encoded[278] = -72;
        encoded[279] = -103;
        encoded[280] = -53;
        encoded[281] = -91;
        encoded[282] = 83;
        encoded[283] = 49;
        encoded[284] = -37;
        encoded[285] = 100;
        encoded[286] = -101;
        encoded[287] = -12;
        encoded[288] = 79;
        encoded[289] = 123;
        encoded[290] = 60;
        encoded[291] = 40;
        encoded[292] = -120;
        encoded[293] = -104;
        encoded[294] = 31;
        encoded[295] = -12;
        encoded[296] = 20;
        encoded[297] = 29;
        encoded[298] = 40;
        encoded[299] = 97;
        encoded[300] = -117;
        encoded[301] = 84;
        encoded[302] = 123;
        encoded[303] = 4;
        encoded[304] = -97;
        encoded[305] = -69;
        encoded[306] = -83;
        encoded[307] = -9;
        encoded[308] = 116;
        encoded[309] = -53;
        encoded[310] = -79;
        encoded[311] = 32;
        encoded[312] = -33;
        encoded[313] = 58;
        encoded[314] = -38;
        encoded[315] = -26;
        encoded[316] = 24;
        encoded[317] = 123;
        encoded[318] = 12;
        encoded[319] = -11;
        encoded[320] = -124;
        encoded[321] = -118;
        encoded[322] = -102;
        encoded[323] = 110;
        encoded[324] = -95;
        encoded[325] = 62;
        encoded[326] = -59;
        encoded[327] = -102;
        encoded[328] = 57;
        encoded[329] = -3;
        encoded[330] = -56;
        encoded[331] = -124;
        encoded[332] = 5;
        encoded[333] = 38;
        encoded[334] = 34;
        encoded[335] = -102;
        encoded[336] = 13;
        encoded[337] = -45;
        encoded[338] = -58;
        encoded[339] = 62;
        encoded[340] = -111;
        encoded[341] = -14;
        encoded[342] = 17;
        encoded[343] = 110;
        encoded[344] = -19;
        encoded[345] = -55;
        encoded[346] = 39;
        encoded[347] = 26;
        encoded[348] = 117;
        encoded[349] = -115;
        encoded[350] = -12;
        encoded[351] = 101;
        encoded[352] = 36;
        encoded[353] = 42;
        encoded[354] = 48;
        encoded[355] = 104;
        encoded[356] = -101;
        encoded[357] = 117;
        encoded[358] = -14;
        encoded[359] = 127;
        encoded[360] = 84;
        encoded[361] = 96;
        encoded[362] = 74;
        encoded[363] = 118;
        encoded[364] = -104;
        encoded[365] = -21;
        encoded[366] = -68;
        encoded[367] = 21;
        encoded[368] = 116;
        encoded[369] = 122;
        encoded[370] = 58;
        encoded[371] = -34;
        encoded[372] = 49;
        encoded[373] = 94;
        encoded[374] = 88;
        encoded[375] = -66;
        encoded[376] = -7;
        encoded[377] = -30;
        encoded[378] = 85;
        encoded[379] = 8;
        encoded[380] = -99;
        encoded[381] = 100;
        encoded[382] = -78;
        encoded[383] = -22;
        encoded[384] = -127;
        encoded[385] = 108;
        encoded[386] = -125;
        encoded[387] = -29;
        encoded[388] = -113;
        encoded[389] = -77;
        encoded[390] = 47;
        encoded[391] = 48;
        encoded[392] = -20;
        encoded[393] = -42;
        encoded[394] = -75;
        encoded[395] = -120;
        encoded[396] = 58;
        encoded[397] = -35;
        encoded[398] = 117;
        encoded[399] = -80;
        encoded[400] = -74;
        encoded[401] = -27;
        encoded[402] = 107;
        encoded[403] = 54;
        encoded[404] = -65;
        encoded[405] = -29;
        encoded[406] = 117;
        encoded[407] = 36;
        encoded[408] = 73;
        encoded[409] = 37;
        encoded[410] = -48;
        encoded[411] = -83;
        encoded[412] = 54;
        encoded[413] = -23;
        encoded[414] = -46;
        encoded[415] = -118;
        encoded[416] = -35;
        encoded[417] = -52;
        encoded[418] = 35;
        encoded[419] = 55;
        encoded[420] = 111;
        encoded[421] = 19;
        encoded[422] = -125;
        encoded[423] = -112;
        encoded[424] = -116;
        encoded[425] = -70;
        encoded[426] = -118;
        encoded[427] = -74;
        encoded[428] = 120;
        encoded[429] = 48;
        encoded[430] = -103;
        encoded[431] = 28;
        encoded[432] = 22;
        encoded[433] = 88;
        encoded[434] = 45;
        encoded[435] = 112;
        encoded[436] = -50;
        encoded[437] = 101;
        encoded[438] = -30;
        encoded[439] = -11;
        encoded[440] = 102;
        encoded[441] = -65;
        encoded[442] = 109;
        encoded[443] = 72;
        encoded[444] = 93;
        encoded[445] = -114;
        encoded[446] = -21;
        encoded[447] = 78;
        encoded[448] = 24;
        encoded[449] = 1;
        // This decoded text becomes the glyph order for every font built with glyphCharset.
        charsetString = decodeString(encoded);
        smallSheetName = decodeString(new byte[]{});
        dataPathA = decodeString(new byte[]{});
        mediumSheetName = decodeString(new byte[]{});
        largeSheetName = decodeString(new byte[]{});
        titleSheetName = decodeString(new byte[]{});
        headerSheetName = decodeString(new byte[]{});
        unusedSheetName = decodeString(new byte[]{});
        digitsSheetName = decodeString(new byte[]{});
        dataPathB = decodeString(new byte[]{});
        scoreSheetName = decodeString(new byte[]{});
        labelSheetName = decodeString(new byte[]{});
        hintSheetName = decodeString(new byte[]{});
        errorSheetName = decodeString(new byte[]{});
        infoSheetName = decodeString(new byte[]{});
        noteSheetName = decodeString(new byte[]{});
        tinySheetName = decodeString(new byte[]{});
        wideSheetName = decodeString(new byte[]{});
        dataPathC = decodeString(new byte[]{});
        sharedCharset = decodeString(new byte[]{});
        outlineSheetName = decodeString(new byte[]{});
        dataPathD = decodeString(new byte[]{});
        shadowSheetName = decodeString(new byte[]{});
        italicSheetName = decodeString(new byte[]{});
        marqueeSheetName = decodeString(new byte[]{});
        bannerSheetName = decodeString(new byte[]{});
        // numberString is decoded last, and initNumbers parses it right after this method returns.
        numberString = decodeString(new byte[]{});
    }
    /**
     * These six fields have no assignment in this class, so they stay null until code elsewhere
     * sets them.
     */
    public static BitmapFont body;
    public static BitmapFont plain;
    public static BitmapFont selected;
    public static BitmapFont fontBubble;
    public static BitmapFont primary;
    public static BitmapFont secondary;
}

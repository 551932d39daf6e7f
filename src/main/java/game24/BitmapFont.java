/*
 * Loads bitmap fonts from a glyph sheet image and a binary metrics resource, then draws, measures
 * and wraps text with them. A static initializer first fills the class's string table through
 * initStrings and its integer table through initNumbers, and only then builds the shared font
 * instances; the constructor and the drawing and measuring methods all read the numbers table, so
 * it must be filled before the first instance exists. Each instance finds a character's glyph by
 * the character's position in its own character string, and that position selects a rectangle row
 * read from the metrics resource. draw and drawOutlined align the text with measureWidth and copy
 * each glyph's rectangle from the sheet through ScaledGraphics.drawRegion. wrapText and breakLines
 * split text into lines by a width limit, again using measureWidth.
 */
package game24;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Bitmap font that reads glyph rectangles from a metrics resource
 * and draws text by copying regions of a glyph sheet image.
 */
public final class BitmapFont {

    /**
     * Character list for this font; a character's index here is the row of glyphRects used for it,
     * so its order must match the order of rows in the metrics resource.
     */
    private String chars;
    /**
     * Glyph sheet set by loadImage and cleared by releaseImage; every drawRegion call in draw and
     * drawOutlined reads it.
     */
    private Image sheet;
    private int[][] glyphRects; // [x, y, width, height]
    /**
     * Added after every glyph's width, in draw, drawOutlined and measureWidth alike, so measured
     * and drawn widths agree.
     */
    private int spacing;
    /**
     * Kept so that loadImage can load the sheet again after releaseImage has dropped it.
     */
    private String imagePath;
    /**
     * Overwritten for each glyph read, so it ends as the last row's height value; it stays 0 if
     * reading fails before the first row.
     */
    private int height;

    // Shared font instances
    public static BitmapFont fontDefault;
    public static BitmapFont fontSmall;
    public static BitmapFont fontBold;
    public static BitmapFont fontItalic;
    public static BitmapFont fontSymbol;
    public static BitmapFont fontHeader;
    public static BitmapFont fontMenu;
    public static BitmapFont fontInfo;
    public static BitmapFont fontTitle;
    public static BitmapFont fontDigits;
    public static BitmapFont fontCaption;
    public static BitmapFont fontBadge;
    public static BitmapFont fontPrice;
    public static BitmapFont fontLarge;
    public static BitmapFont fontLabel;
    public static BitmapFont fontHint;
    public static BitmapFont fontError;
    public static BitmapFont fontStatus;
    public static BitmapFont fontNotice;

    /**
     * Character list shared by the first group of fonts; the static initializer copies it from
     * charsetSource.
     */
    private static String defaultChars;
    private static String charsetSource;
    private static String defaultImagePath;
    private static String smallImagePath;
    private static String boldImagePath;
    private static String italicImagePath;
    private static String symbolImagePath;
    /**
     * Path used only for the instance that the static initializer builds and does not keep.
     */
    private static String reservedImagePath;
    private static String headerImagePath;
    private static String menuImagePath;
    private static String infoImagePath;
    private static String titleImagePath;
    private static String digitsImagePath;
    private static String captionImagePath;
    private static String badgeImagePath;
    private static String priceImagePath;
    private static String largeImagePath;
    private static String labelImagePath;
    private static String hintImagePath;
    private static String errorImagePath;
    private static String statusImagePath;
    private static String noticeImagePath;
    private static String metricsPathDefault;
    private static String metricsPathSmall;
    private static String metricsPathLarge;
    private static String metricsPathAlt;
    /**
     * Character list for the last five fonts, which all read their metrics from metricsPathAlt.
     */
    private static String altCharset;
    /**
     * Packed integer text that initNumbers unpacks into the numbers table.
     */
    private static String numbersSource;

    static {
        // Order matters: initStrings sets numbersSource, which initNumbers reads, and the numbers
        // table must exist before the lookup on the next lines and before any constructor runs.
        initStrings();
        initNumbers();
        defaultChars = charsetSource;
        // Entry 0 of the numbers table is passed as spacing to every font here except fontLarge,
        // which uses entry 5 instead.
        int d = BitmapFont.numbers[0];
        fontDefault = new BitmapFont(defaultChars, defaultImagePath, metricsPathDefault, d, (byte) d);
        fontSmall = new BitmapFont(defaultChars, smallImagePath, metricsPathDefault, d, (byte) d);
        fontBold = new BitmapFont(defaultChars, boldImagePath, metricsPathDefault, d, (byte) d);
        fontItalic = new BitmapFont(defaultChars, italicImagePath, metricsPathDefault, d, (byte) d);
        fontSymbol = new BitmapFont(defaultChars, symbolImagePath, metricsPathDefault, d, (byte) d);
        // created for its loading side effects only; the instance is not kept
        new BitmapFont(defaultChars, reservedImagePath, metricsPathDefault, d, (byte) d);
        // Fonts from here on read metricsPathSmall; fonts that share a metrics path share glyph
        // rectangles and differ only in their sheet image.
        fontHeader = new BitmapFont(defaultChars, headerImagePath, metricsPathSmall, d, (byte) d);
        fontMenu = new BitmapFont(defaultChars, menuImagePath, metricsPathSmall, d, (byte) d);
        fontInfo = new BitmapFont(defaultChars, infoImagePath, metricsPathSmall, d, (byte) d);
        fontTitle = new BitmapFont(defaultChars, titleImagePath, metricsPathSmall, d, (byte) d);
        fontDigits = new BitmapFont(defaultChars, digitsImagePath, metricsPathSmall, d, (byte) d);
        fontCaption = new BitmapFont(defaultChars, captionImagePath, metricsPathSmall, d, (byte) d);
        fontBadge = new BitmapFont(defaultChars, badgeImagePath, metricsPathSmall, d, (byte) d);
        fontPrice = new BitmapFont(defaultChars, priceImagePath, metricsPathSmall, d, (byte) d);
        // The only font here built from metricsPathLarge, and the only one with its own spacing
        // value.
        fontLarge = new BitmapFont(defaultChars, largeImagePath, metricsPathLarge, BitmapFont.numbers[5], (byte) d);
        // This group pairs altCharset with metricsPathAlt, so the order of altCharset must match
        // the rows of that resource.
        fontLabel = new BitmapFont(altCharset, labelImagePath, metricsPathAlt, d, (byte) d);
        fontHint = new BitmapFont(altCharset, hintImagePath, metricsPathAlt, d, (byte) d);
        fontError = new BitmapFont(altCharset, errorImagePath, metricsPathAlt, d, (byte) d);
        fontStatus = new BitmapFont(altCharset, statusImagePath, metricsPathAlt, d, (byte) d);
        fontNotice = new BitmapFont(altCharset, noticeImagePath, metricsPathAlt, d, (byte) d);
    }

    /**
     * Any exception in the body is swallowed by the outer catch, so construction never fails; the
     * instance keeps whatever fields were set before the failure.
     */
    private BitmapFont(String chars, String imagePath, String metricsData, int spacing, byte padding) {
        try {
            this.chars = chars;
            this.spacing = spacing;
            this.imagePath = imagePath;

            DataInputStream dis = null;

            // The sheet is loaded before the metrics are read, so a failure in the metrics read
            // still leaves the sheet set.
            loadImage();

            try {
                // metricsData is a resource path resolved relative to this class; the resource
                // holds a short glyph count followed by rows of shorts.
                dis = new DataInputStream(getClass().getResourceAsStream(metricsData));
                // The first short gives the number of glyph rows; each row then holds four shorts,
                // for the entries that the existing field comment names x, y, width and height.
                glyphRects = new int[dis.readShort()][];
                for (int i = numbers[0]; i < glyphRects.length; i++) {
                    glyphRects[i] = new int[numbers[1]];
                    glyphRects[i][numbers[0]] = dis.readShort();
                    glyphRects[i][numbers[2]] = dis.readShort();
                    glyphRects[i][numbers[3]] = dis.readShort();
                    glyphRects[i][numbers[4]] = dis.readShort();
                    // Each pass replaces height, so only the last row's value remains.
                    height = glyphRects[i][numbers[4]];
                }
            } catch (Exception e) {
                // the stream is only closed when reading fails
                try {
                    // When the resource could not be opened, dis may be null here; only
                    // IOException is caught around this close.
                    dis.close();
                } catch (IOException e1) {
                    // ignore close errors
                }
            }
        } catch (Exception e) {
            // font stays without glyph data
        }
    }

    /**
     * Returns the height of the last glyph read from the metrics resource.
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Call this again after releaseImage before drawing, because both drawing methods pass sheet
     * straight to drawRegion.
     */
    public final void loadImage() {
        sheet = GameScreen.loadImage(imagePath);
    }

    public final void releaseImage() {
        sheet = null;
    }

    /**
     * Aligns by anchor: anchor 0 puts the first glyph's left edge at x, the anchor equal to table
     * entry 2 puts the text's right end at x (x minus the full measured width), and any other
     * anchor subtracts the measured width shifted right by table entry 2.
     */
    public final void draw(ScaledGraphics g, String text, int x, int y, int anchor) {
        int strLength = text.length();
        int drawX = x;

        if (anchor == 0) {
            drawX = x;
        } else if (anchor == numbers[2]) {
            drawX = x - measureWidth(text);
        } else {
            drawX = x - (measureWidth(text) >> numbers[2]);
        }

        for (int i = numbers[0]; i < strLength; i++) {
            // String.indexOf gives -1 for a character that is not in chars.
            int idx = chars.indexOf(text.charAt(i));
            // An index equal to table entry 5 is replaced by the row at table entry 0, so that
            // character is drawn with that fallback row.
            if (idx == numbers[5]) {
                idx = numbers[0];
            }

            // Only a non-negative index reaches glyphRects for drawing.
            if (idx >= 0) {
                // The glyph's row supplies the source region on the sheet; the destination is the
                // running drawX and the fixed y, with table entries 0 and 6 passed as the last two
                // drawRegion arguments.
                g.drawRegion(sheet, glyphRects[idx][numbers[0]], glyphRects[idx][numbers[2]],
                            glyphRects[idx][numbers[3]], glyphRects[idx][numbers[4]],
                            numbers[0], drawX, y, numbers[6]);
            }
            // Advances by the same width plus spacing that measureWidth adds, which keeps the
            // right and other alignments above matching what is drawn.
            drawX += glyphRects[idx][numbers[3]] + spacing;
        }
    }

    /**
     * Draws each glyph twice from the outline font's sheet, shifted right and down,
     * then once from this font's own sheet on top.
     *
     * @param outline font instance whose sheet is used for the shifted passes
     */
    public final void drawOutlined(ScaledGraphics g, String text, int x, int y, int anchor, BitmapFont outline) {
        // Compute the starting X position using alignment
        int strLength = text.length();
        // Uses the same alignment rule as draw, so the fill pass lands where draw would put the
        // text.
        int drawX = 0;
        // Glyph rectangles come from this font's rows while the shifted passes read outline's
        // sheet, so the outline font's sheet must use the same layout, as with fonts built from
        // the same metrics path.
        if (anchor == 0) {
            drawX = x;
        } else if (anchor == numbers[2]) {
            drawX = x - measureWidth(text);
        } else {
            drawX = x - (measureWidth(text) >> numbers[2]);
        }

        // Per glyph the order is fixed: the two shifted passes are drawn first and the fill pass
        // last, so the fill covers them and only their offset edges stay visible.
        for (int i = numbers[0]; i < strLength; i++) {
            int idx = chars.indexOf(text.charAt(i));
            if (idx == numbers[5]) {
                idx = numbers[0];
            }
            if (idx >= 0) {
                // Shifted passes using the outline font's sheet
                g.drawRegion(outline.sheet, glyphRects[idx][numbers[0]], glyphRects[idx][numbers[2]],
                        glyphRects[idx][numbers[3]], glyphRects[idx][numbers[4]],
                        numbers[0], drawX + numbers[2], y, numbers[6]);
                // Second shifted pass: same source region, moved down by table entry 2 instead of
                // right.
                g.drawRegion(outline.sheet, glyphRects[idx][numbers[0]], glyphRects[idx][numbers[2]],
                        glyphRects[idx][numbers[3]], glyphRects[idx][numbers[4]],
                        numbers[0], drawX, y + numbers[2], numbers[6]);
                // Fill pass using this font's own sheet
                g.drawRegion(sheet, glyphRects[idx][numbers[0]], glyphRects[idx][numbers[2]],
                        glyphRects[idx][numbers[3]], glyphRects[idx][numbers[4]],
                        numbers[0], drawX, y, numbers[6]);
            }
            // Each glyph advances by this font's width and spacing alone; the shifted passes add
            // no width, so measureWidth still matches.
            drawX += glyphRects[idx][numbers[3]] + spacing;
        }
    }

    /**
     * Sums each character's glyph width plus spacing, trailing spacing included; with widths 5 and
     * 7 and spacing 1 the loop adds 6 then 8, 14 in all on top of the start value.
     */
    public final int measureWidth(String text) {
        int w = numbers[0];
        for (int i = numbers[0]; i < text.length(); i++) {
            int idx = chars.indexOf(text.charAt(i));
            // Uses the same fallback as draw, so the measurement matches what draw renders.
            if (idx == numbers[5]) {
                idx = numbers[0];
            }
            w += glyphRects[idx][numbers[3]] + spacing;
        }
        return w;
    }

    /**
     * Turns the vector from breakLines into an array by calling toString on each element; empty
     * text gives an empty array.
     */
    public final String[] wrapText(String text, int maxWidth) {
        SyncVector lines = breakLines(text, maxWidth);
        String[] result = new String[lines.size()];
        for (int i = numbers[0]; i < lines.size(); i++) {
            result[i] = lines.elementAt(i).toString();
        }
        return result;
    }

    /**
     * Scans text one character at a time, growing cur and measuring it after each added character;
     * when the width passes maxWidth, the line is cut and scanning resumes after the cut point.
     */
    public final SyncVector breakLines(String text, int maxWidth) {
        SyncVector lines = new SyncVector();
        String cur = new String();
        int i = numbers[0];

        // Empty text never enters the loop, so the vector comes back empty.
        while (i < text.length()) {
            // A character equal to table entry 7 ends the current line at once, without measuring
            // it, and starts a new empty one.
            if (text.charAt(i) == numbers[7]) {
                lines.addElement(cur);
                cur = new String();
            } else {
                cur = cur + text.charAt(i);
                // The whole line is measured again after each added character, so the cost of a
                // line grows with the square of its length.
                if (measureWidth(cur) > maxWidth) {
                    // back up to the last break character, or cut before the last character,
                    // which then starts the next line
                    int j = cur.length() - numbers[2];
                    // Searches backward for the last character equal to table entry 8 to use as
                    // the cut point.
                    while (j >= 0 && cur.charAt(j) != numbers[8]) {
                        j--;
                    }
                    // No such character was found, so the cut falls just before the last
                    // character; i is stepped back so that character is read again for the next
                    // line.
                    if (j < 0) {
                        j = cur.length() - numbers[2];
                        if (j > 0) {
                            i--;
                        }
                    }
                    // The line ends before index j, so the character found at j is not part of the
                    // emitted line.
                    lines.addElement(cur.substring(numbers[0], j));
                    // Rewinds i by the number of characters of cur left after the cut, so they are
                    // scanned again and start the next line.
                    i = (i - (cur.length() - j)) + numbers[2];
                    cur = new String();
                }
                // At the last character of text, whatever remains in cur is emitted unless it is
                // only whitespace, since trim leaves it equal to an empty string.
                if (i == text.length() - numbers[2]) {
                    if (!cur.trim().equals(new String())) {
                        lines.addElement(cur);
                    }
                }
            }
            i++;
        }
        return lines;
    }

    /**
     * Sets every static string by passing a byte array to decodeText; each array's last two bytes
     * are the checksum that decodeText compares, and a mismatch gives the empty string.
     */
    private static void initStrings() {
        byte[] src = new byte[450];

        src[0] = -123;
        src[1] = 95;
        src[2] = -115;
        src[3] = -33;
        src[4] = 89;
        src[5] = 72;
        src[6] = 20;
        src[7] = 101;
        src[8] = -24;
        src[9] = 44;
        src[10] = 2;
        src[11] = 102;
        src[12] = -33;
        src[13] = 4;
        src[14] = 30;
        src[15] = -18;
        src[16] = -110;
        src[17] = -98;
        src[18] = -128;
        src[19] = 1;
        src[20] = 80;
        src[21] = -26;
        src[22] = 78;
        src[23] = 62;
        src[24] = -126;
        src[25] = 95;
        src[26] = 22;
        src[27] = -88;
        src[28] = 56;
        src[29] = -35;
        src[30] = 21;
        src[31] = -80;
        src[32] = -29;
        src[33] = -127;
        src[34] = -44;
        src[35] = 53;
        src[36] = -73;
        src[37] = 18;
        src[38] = -56;
        src[39] = 118;
        src[40] = -10;
        src[41] = -41;
        src[42] = 69;
        src[43] = 24;
        src[44] = -14;
        src[45] = 109;
        src[46] = 100;
        src[47] = -62;
        src[48] = -76;
        src[49] = -91;
        src[50] = 109;
        src[51] = -8;
        src[52] = 94;
        src[53] = -27;
        src[54] = 97;
        src[55] = 100;
        src[56] = -26;
        src[57] = 62;
        src[58] = -100;
        src[59] = -56;
        src[60] = -62;
        src[61] = 51;
        src[62] = -14;
        src[63] = -83;
        src[64] = -66;
        src[65] = -84;
        src[66] = 68;
        src[67] = 18;
        src[68] = -88;
        src[69] = 59;
        src[70] = 40;
        src[71] = 41;
        src[72] = -96;
        src[73] = 85;
        src[74] = -61;
        src[75] = -88;
        src[76] = 107;
        src[77] = -12;
        src[78] = -44;
        src[79] = 100;
        src[80] = -1;
        src[81] = -64;
        src[82] = 13;
        src[83] = 87;
        src[84] = -107;
        src[85] = -118;
        src[86] = 122;
        src[87] = 7;
        src[88] = 101;
        src[89] = -75;
        src[90] = 62;
        src[91] = -114;
        src[92] = 83;
        src[93] = -67;
        src[94] = -39;
        src[95] = -76;
        src[96] = 15;
        src[97] = 42;
        src[98] = -35;
        src[99] = 103;
        src[100] = -61;
        src[101] = 117;
        src[102] = -15;
        src[103] = -120;
        src[104] = 84;
        src[105] = 126;
        src[106] = 74;
        src[107] = 119;
        src[108] = -87;
        src[109] = -21;
        src[110] = -68;
        src[111] = 100;
        src[112] = 116;
        src[113] = 122;
        src[114] = 11;
        src[115] = -34;
        src[116] = 49;
        src[117] = 73;
        src[118] = 88;
        src[119] = -66;
        src[120] = -56;
        src[121] = 66;
        src[122] = -100;
        src[123] = -111;
        src[124] = 115;
        src[125] = 93;
        src[126] = 126;
        src[127] = -14;
        src[128] = 113;
        src[129] = 108;
        src[130] = -125;
        src[131] = -10;
        src[132] = 104;
        src[133] = 93;
        src[134] = 104;
        src[135] = 110;
        src[136] = 60;
        src[137] = -98;
        src[138] = 80;
        src[139] = -91;
        src[140] = 31;
        src[141] = -8;
        src[142] = 80;
        src[143] = -62;
        src[144] = -90;
        src[145] = -110;
        src[146] = 124;
        src[147] = 126;
        src[148] = 81;
        src[149] = 55;
        src[150] = 90;
        src[151] = 20;
        src[152] = -122;
        src[153] = 31;
        src[154] = -90;
        src[155] = -50;
        src[156] = 36;
        src[157] = -101;
        src[158] = 44;
        src[159] = -92;
        src[160] = -28;
        src[161] = -22;
        src[162] = -53;
        src[163] = 78;
        src[164] = -127;
        src[165] = -55;
        src[166] = -56;
        src[167] = -50;
        src[168] = 104;
        src[169] = 117;
        src[170] = -96;
        src[171] = -48;
        src[172] = 102;
        src[173] = -21;
        src[174] = 2;
        src[175] = 122;
        src[176] = -2;
        src[177] = 28;
        src[178] = 19;
        src[179] = 82;
        src[180] = 31;
        src[181] = 67;
        src[182] = -34;
        src[183] = -96;
        src[184] = 92;
        src[185] = 69;
        src[186] = 90;
        src[187] = 102;
        src[188] = 117;
        src[189] = 74;
        src[190] = -62;
        src[191] = 101;
        src[192] = -10;
        src[193] = 83;
        src[194] = 9;
        src[195] = -120;
        src[196] = 38;
        src[197] = 123;
        src[198] = -48;
        src[199] = -16;
        src[200] = 44;
        src[201] = 19;
        src[202] = 78;
        src[203] = 32;
        src[204] = -21;
        src[205] = 117;
        src[206] = 102;
        src[207] = 1;
        src[208] = 101;
        src[209] = 124;
        src[210] = -77;
        src[211] = -58;
        src[212] = -1;
        src[213] = -93;
        src[214] = 50;
        src[216] = -4;
        src[217] = 41;
        src[218] = 58;
        src[219] = 6;
        src[220] = -23;
        src[221] = 91;
        src[222] = 108;
        src[223] = -60;
        src[224] = 75;
        src[225] = -9;
        src[226] = -91;
        src[227] = -24;
        src[228] = 67;
        src[229] = -11;
        src[230] = 114;
        src[231] = 6;
        src[232] = -10;
        src[233] = 15;
        src[234] = -4;
        src[235] = -40;
        src[236] = 45;
        src[237] = 19;
        src[238] = -62;
        src[239] = -70;
        src[240] = -40;
        src[241] = -91;
        src[242] = -105;
        src[243] = -66;
        src[244] = -71;
        src[245] = -59;
        src[246] = -70;
        src[247] = -61;
        src[248] = -90;
        src[249] = 126;
        src[250] = -37;
        src[251] = -82;
        src[252] = -43;
        src[253] = -69;
        src[254] = -53;
        src[255] = 87;
        src[256] = -39;
        src[257] = -115;
        src[258] = 61;
        src[259] = 71;
        src[260] = -36;
        src[261] = 21;
        src[262] = -111;
        src[263] = -3;
        src[264] = 86;
        src[265] = -82;
        src[266] = -101;
        src[267] = -72;
        src[268] = 82;
        src[269] = -66;
        src[270] = 98;
        src[271] = 93;
        src[272] = 59;
        src[273] = 18;
        src[274] = 44;
        src[275] = -2;
        src[276] = -42;
        src[277] = -120;
        src[278] = -72;
        src[279] = -103;
        src[280] = -53;
        src[281] = -91;
        src[282] = 83;
        src[283] = 49;
        src[284] = -37;
        src[285] = 100;
        src[286] = -101;
        src[287] = -12;
        src[288] = 79;
        src[289] = 123;
        src[290] = 60;
        src[291] = 40;
        src[292] = -120;
        src[293] = -104;
        src[294] = 31;
        src[295] = -12;
        src[296] = 20;
        src[297] = 29;
        src[298] = 40;
        src[299] = 97;
        src[300] = -117;
        src[301] = 84;
        src[302] = 123;
        src[303] = 4;
        src[304] = -97;
        src[305] = -69;
        src[306] = -83;
        src[307] = -9;
        src[308] = 116;
        src[309] = -53;
        src[310] = -79;
        src[311] = 32;
        src[312] = -33;
        src[313] = 58;
        src[314] = -38;
        src[315] = -26;
        src[316] = 24;
        src[317] = 123;
        src[318] = 12;
        src[319] = -11;
        src[320] = -124;
        src[321] = -118;
        src[322] = -102;
        src[323] = 110;
        src[324] = -95;
        src[325] = 62;
        src[326] = -59;
        src[327] = -102;
        src[328] = 57;
        src[329] = -3;
        src[330] = -56;
        src[331] = -124;
        src[332] = 5;
        src[333] = 38;
        src[334] = 34;
        src[335] = -102;
        src[336] = 13;
        src[337] = -45;
        src[338] = -58;
        src[339] = 62;
        src[340] = -111;
        src[341] = -14;
        src[342] = 17;
        src[343] = 110;
        src[344] = -19;
        src[345] = -55;
        src[346] = 39;
        src[347] = 26;
        src[348] = 117;
        src[349] = -115;
        src[350] = -12;
        src[351] = 101;
        src[352] = 36;
        src[353] = 42;
        src[354] = 48;
        src[355] = 104;
        src[356] = -101;
        src[357] = 117;
        src[358] = -14;
        src[359] = 127;
        src[360] = 84;
        src[361] = 96;
        src[362] = 74;
        src[363] = 118;
        src[364] = -104;
        src[365] = -21;
        src[366] = -68;
        src[367] = 21;
        src[368] = 116;
        src[369] = 122;
        src[370] = 58;
        src[371] = -34;
        src[372] = 49;
        src[373] = 94;
        src[374] = 88;
        src[375] = -66;
        src[376] = -7;
        src[377] = -30;
        src[378] = 85;
        src[379] = 8;
        src[380] = -99;
        src[381] = 100;
        src[382] = -78;
        src[383] = -22;
        src[384] = -127;
        src[385] = 108;
        src[386] = -125;
        src[387] = -29;
        src[388] = -113;
        src[389] = -77;
        src[390] = 47;
        src[391] = 48;
        src[392] = -20;
        src[393] = -42;
        src[394] = -75;
        src[395] = -120;
        src[396] = 58;
        src[397] = -35;
        src[398] = 117;
        src[399] = -80;
        src[400] = -74;
        src[401] = -27;
        src[402] = 107;
        src[403] = 54;
        src[404] = -65;
        src[405] = -29;
        src[406] = 117;
        src[407] = 36;
        src[408] = 73;
        src[409] = 37;
        src[410] = -48;
        src[411] = -83;
        src[412] = 54;
        src[413] = -23;
        src[414] = -46;
        src[415] = -118;
        src[416] = -35;
        src[417] = -52;
        src[418] = 35;
        src[419] = 55;
        src[420] = 111;
        src[421] = 19;
        src[422] = -125;
        src[423] = -112;
        src[424] = -116;
        src[425] = -70;
        src[426] = -118;
        src[427] = -74;
        src[428] = 120;
        src[429] = 48;
        src[430] = -103;
        src[431] = 28;
        src[432] = 22;
        src[433] = 88;
        src[434] = 45;
        src[435] = 112;
        src[436] = -50;
        src[437] = 101;
        src[438] = -30;
        src[439] = -11;
        src[440] = 102;
        src[441] = -65;
        src[442] = 109;
        src[443] = 72;
        src[444] = 93;
        src[445] = -114;
        src[446] = -21;
        src[447] = 78;
        src[448] = 24;
        src[449] = 1;

        // The character list for the default group of fonts; the static initializer copies it into
        // defaultChars.
        charsetSource = decodeText(src);

        defaultImagePath = decodeText(new byte[]{});
        metricsPathDefault = decodeText(new byte[]{});
        smallImagePath = decodeText(new byte[]{});
        boldImagePath = decodeText(new byte[]{});
        italicImagePath = decodeText(new byte[]{});
        symbolImagePath = decodeText(new byte[]{});
        reservedImagePath = decodeText(new byte[]{});
        headerImagePath = decodeText(new byte[]{});
        metricsPathSmall = decodeText(new byte[]{});
        menuImagePath = decodeText(new byte[]{});
        infoImagePath = decodeText(new byte[]{});
        titleImagePath = decodeText(new byte[]{});
        digitsImagePath = decodeText(new byte[]{});
        captionImagePath = decodeText(new byte[]{});
        badgeImagePath = decodeText(new byte[]{});
        priceImagePath = decodeText(new byte[]{});
        largeImagePath = decodeText(new byte[]{});
        metricsPathLarge = decodeText(new byte[]{});
        altCharset = decodeText(new byte[]{});
        labelImagePath = decodeText(new byte[]{});
        metricsPathAlt = decodeText(new byte[]{});
        hintImagePath = decodeText(new byte[]{});
        errorImagePath = decodeText(new byte[]{});
        statusImagePath = decodeText(new byte[]{});
        noticeImagePath = decodeText(new byte[]{});
        // Must be assigned here, because initNumbers reads numbersSource straight after this
        // method returns.
        numbersSource = decodeText(new byte[]{});
    }

    // Numbers encoded as 32-bit ints packed into chars (4 chars = 1 int)
    private static void initNumbers() {
        // Each group of four chars becomes one int, most significant first; for char values 0, 0,
        // 1 and 2 the result is (1 << 8) | 2 = 258.
        String raw = numbersSource;
        // Integer division drops any chars past the last full group of four.
        int count = raw.length() / 4;
        // The numbers field is declared later in the class with no initializer, so this assignment
        // survives class initialization; giving that declaration an initializer would overwrite
        // the table after the static block has filled it.
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Each char must be below 256, because the shifts place them 8 bits apart and a larger
            // value would spill into the bits of its neighbour.
            numbers[i] = (raw.charAt(i * 4) << 24)
                       | (raw.charAt(i * 4 + 1) << 16)
                       | (raw.charAt(i * 4 + 2) << 8)
                       | raw.charAt(i * 4 + 3);
        }
    }

    // Integer constants decoded from numbersSource
    private static int[] numbers;

    // Decodes an encoded string; returns "" when the trailing checksum does not match
    private static String decodeText(byte[] src) {
        int len = src.length - 2; // last 2 bytes hold a checksum of the decoded bytes
        int n = len;
        byte[] s = new byte[n];
        byte[] key = new byte[]{};
        for (int i = 0; i < n; i++) {
            // Each output byte is the source byte XORed with its position times 13 and with one
            // key entry, then reduced by another key entry, keeping only the low 8 bits.
            int v = (src[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255);
            s[i] = (byte) (v & 255);
        }
        // Rolling checksum over the decoded bytes, kept to 16 bits; for bytes 1 and 2 it goes 0 to
        // 1, then 1 * 31 + 2 = 33.
        int chk = 0;
        for (int i = 0; i < n; i++) {
            int b = s[i] & 255;
            chk = (chk * 31 + b) & 65535;
        }
        int chkHi = src[n] & 255;
        int chkLo = src[n + 1] & 255;
        // The two checksum bytes are read most significant first, so bytes 0 and 33 give 33.
        int expected = (chkHi << 8) | chkLo;
        if (chk != expected) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8, so a character outside ASCII takes more than
            // one source byte; an unsupported charset name also yields the empty string through
            // the catch below.
            return new String(s, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}

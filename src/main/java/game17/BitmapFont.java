/*
 * Loads bitmap fonts and draws, measures and word-wraps text with them. When the class loads, the
 * static block decodes every resource name, charset and number constant from byte arrays, then
 * builds each shared font instance from one image and one binary table of glyph rectangles. All
 * methods look up constants and array indices in numberTable, so initStrings and then initNumbers
 * must finish before any font is built or used. A character is drawn by finding its position in
 * charset and copying that row's rectangle from glyphImage. measureWidth sums those same
 * rectangles, so alignment, drawing and wrapping all agree on where each glyph starts.
 */
package game17;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * The position of a character in this string selects its row in glyphRects, so the two must
     * list glyphs in the same order.
     */
    private String charset;
    private Image glyphImage;
    /**
     * One row per glyph; each row holds four values read from the data file, passed to drawRegion
     * as source position and size. The slot at numberTable[3] also serves as the advance width.
     */
    private int[][] glyphRects;
    private String resourceName;
    /**
     * Extra pixels added after every glyph's width, both when drawing and when measuring.
     */
    private int spacing;
    /**
     * Taken from the height slot of the last row read, not from a maximum over all glyphs.
     */
    private int lineHeight;
    // never assigned; only read in checks that are always false
    private static int junkInt;

    // encoded strings
    private static String sFontName;
    private static String q5FontName;
    private static String eFontName;
    private static String fFontName;
    private static String oFontGlyphData;
    private static String lFontName;
    private static String mFontName;
    private static String rFontName;
    private static String fontNameX;
    private static String hFontName;
    private static String tFontName;
    private static String jFontName;
    private static String kFontName;
    private static String nFontName;
    private static String digitFontName;
    private static String dFontName;
    private static String bFontName;
    private static String pFontName;
    private static String iFontName;
    private static String firstGlyphData;
    private static String cFontName;
    private static String secondGlyphData;
    private static String oFontName;
    private static String altGlyphData;
    private static String altCharsetSource;
    private static String numberData;
    private static String charsetSource;

    // font instances
    public static BitmapFont dFont;
    public static BitmapFont fontF;
    public static BitmapFont bFont;
    public static BitmapFont eFont;
    public static BitmapFont cFont;
    public static BitmapFont oFont;
    public static BitmapFont hFont;
    public static BitmapFont jFont;
    public static BitmapFont defaultFont;
    public static BitmapFont digitFont;
    public static BitmapFont kFont;
    public static BitmapFont mFont;
    public static BitmapFont sFont;
    public static BitmapFont q5Font;
    public static BitmapFont pFont;
    public static BitmapFont nFont;
    public static BitmapFont rFont;
    public static BitmapFont tFont;
    public static BitmapFont iFont;

    /**
     * Filled by initNumbers and read by every constructor and text method for indices and
     * constants, so it must be filled before the first font is built.
     */
    private static int[] numberTable;

    static {
        // initStrings must run first because it decodes numberData, which initNumbers parses; the
        // constructors below then need both the names and numberTable.
        initStrings();
        initNumbers();
        String cs = charsetSource;
        String image = cFontName;
        String data = firstGlyphData;
        // These fonts share charsetSource and firstGlyphData and differ only in the image they
        // load, so one rectangle table must fit each of those images.
        cFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = bFontName;
        data = firstGlyphData;
        bFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = dFontName;
        data = firstGlyphData;
        dFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = eFontName;
        data = firstGlyphData;
        eFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = fFontName;
        data = firstGlyphData;
        fontF = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = fontNameX;
        data = firstGlyphData;
        new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = digitFontName;
        data = secondGlyphData;
        // This group shares secondGlyphData and so shares one glyph layout across its images.
        digitFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = hFontName;
        data = secondGlyphData;
        hFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = iFontName;
        data = secondGlyphData;
        iFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = jFontName;
        data = secondGlyphData;
        jFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = kFontName;
        data = secondGlyphData;
        kFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = lFontName;
        data = secondGlyphData;
        defaultFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = mFontName;
        data = secondGlyphData;
        mFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = nFontName;
        data = secondGlyphData;
        nFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = charsetSource;
        image = oFontName;
        data = oFontGlyphData;
        // Unlike the others, this font takes its spacing from numberTable[5] and reads its own
        // glyph table.
        oFont = new BitmapFont(cs, image, data, numberTable[5], (byte) numberTable[0]);
        cs = altCharsetSource;
        image = pFontName;
        data = altGlyphData;
        // The last group uses altCharsetSource with altGlyphData, so index lookups for these fonts
        // follow a different character order.
        pFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = altCharsetSource;
        image = q5FontName;
        data = altGlyphData;
        q5Font = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = altCharsetSource;
        image = rFontName;
        data = altGlyphData;
        rFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = altCharsetSource;
        image = sFontName;
        data = altGlyphData;
        sFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
        cs = altCharsetSource;
        image = tFontName;
        data = altGlyphData;
        tFont = new BitmapFont(cs, image, data, numberTable[0], (byte) numberTable[0]);
    }

    /**
     * Any failure while loading the image or while opening or reading the glyph table is caught
     * and ignored. In that case glyphRects may stay null or keep null rows after the last record
     * read, and lineHeight keeps the last height read. The flag argument is not read here.
     */
    private BitmapFont(String charset, String imageName, String glyphDataPath, int spacing, byte flag) {
        try {
            this.charset = charset;
            this.spacing = spacing;
            this.resourceName = imageName;
            DataInputStream dis = null;
            // The image is loaded before the table is read, so a missing table still leaves
            // glyphImage set.
            loadImage();
            try {
                dis = new DataInputStream(getClass().getResourceAsStream(glyphDataPath));
                // The table starts with a signed big-endian 16-bit count followed by one record of
                // four signed shorts per glyph. For example, a count of 3 means 3 records, 24
                // bytes in all.
                int n = dis.readShort();
                glyphRects = new int[n][];
                for (int i = numberTable[0]; i < glyphRects.length; i++) {
                    glyphRects[i] = new int[numberTable[1]];
                    glyphRects[i][numberTable[0]] = dis.readShort();
                    glyphRects[i][numberTable[2]] = dis.readShort();
                    glyphRects[i][numberTable[3]] = dis.readShort();
                    glyphRects[i][numberTable[4]] = dis.readShort();
                    lineHeight = glyphRects[i][numberTable[4]];
                }

            } catch (Exception e) {
            } finally {
                // dis stays null if the stream was never built, so the close is only attempted on
                // an opened stream, and a failing close is ignored.
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // draws two offset copies from baseFont's image, then the glyph itself on top
    public final void drawString(ScaledGraphics g, String text, int x, int y, int a, BitmapFont baseFont) {
        // The start position depends on a. When a is 0, drawing starts at x. When a equals
        // numberTable[2], the whole measured width is subtracted, so the text ends at x. Any other
        // value subtracts the width shifted right by numberTable[2]. For example, with x at 100
        // and a measured width of 40, the first case starts at 100 and the second at 60.
        int n = text.length();
        int tmp;
        if (a == 0) tmp = x;
        else if (a == numberTable[2]) tmp = x - measureWidth(text);
        else tmp = x - (measureWidth(text) >> numberTable[2]);
        for (int i = numberTable[0]; i < n; i++) {
            // indexOf returns -1 for a character not found in charset; the check below maps the
            // numberTable[5] index to the numberTable[0] entry before use.
            int idx = charset.indexOf(text.charAt(i));
            if (idx == numberTable[5]) idx = numberTable[0];
            if (idx >= 0) {
                // Both back copies use this font's rectangles on baseFont's image, so baseFont's
                // image must place its glyphs at the same coordinates. The front copy is drawn
                // last so it covers them.
                g.drawRegion(baseFont.glyphImage, glyphRects[idx][numberTable[0]], glyphRects[idx][numberTable[2]], glyphRects[idx][numberTable[3]], glyphRects[idx][numberTable[4]], numberTable[0], tmp + numberTable[2], y, numberTable[6]);
                g.drawRegion(baseFont.glyphImage, glyphRects[idx][numberTable[0]], glyphRects[idx][numberTable[2]], glyphRects[idx][numberTable[3]], glyphRects[idx][numberTable[4]], numberTable[0], tmp, y + numberTable[2], numberTable[6]);
                g.drawRegion(glyphImage, glyphRects[idx][numberTable[0]], glyphRects[idx][numberTable[2]], glyphRects[idx][numberTable[3]], glyphRects[idx][numberTable[4]], numberTable[0], tmp, y, numberTable[6]);
            }
            // The pen advances by the glyph's width plus spacing, the same sum measureWidth uses,
            // so the alignment offset computed above matches what is drawn.
            tmp += glyphRects[idx][numberTable[3]] + spacing;
        }
    }

    /**
     * Same layout rules as the overload above but draws one copy only, from this font's own image.
     */
    public final void drawString(ScaledGraphics g, String text, int x, int y, int a) {
        int n = text.length();
        int tmp;
        if (a == 0) tmp = x;
        else if (a == numberTable[2]) tmp = x - measureWidth(text);
        else tmp = x - (measureWidth(text) >> numberTable[2]);
        for (int i = numberTable[0]; i < n; i++) {
            int idx = charset.indexOf(text.charAt(i));
            if (idx == numberTable[5]) idx = numberTable[0];
            // glyphImage is null after releaseImage until loadImage runs again, and this call
            // passes it straight to drawRegion.
            if (idx >= 0) g.drawRegion(glyphImage, glyphRects[idx][numberTable[0]], glyphRects[idx][numberTable[2]], glyphRects[idx][numberTable[3]], glyphRects[idx][numberTable[4]], numberTable[0], tmp, y, numberTable[6]);
            tmp += glyphRects[idx][numberTable[3]] + spacing;
        }
    }

    /**
     * Wraps with wrapToList and copies each list element's toString into an array of the same
     * length and order.
     */
    public final String[] wrapLines(String text, int maxWidth) {
        ItemList list = wrapToList(text, maxWidth);
        String[] arr = new String[list.size()];
        for (int i = numberTable[0]; i < list.size(); i++) arr[i] = list.elementAt(i).toString();
        return arr;
    }

    /**
     * The input ends with two bytes holding a big-endian 16-bit checksum of the decoded bytes, so
     * the decoded length is the input length minus two.
     */
    private static String decodeData(byte[] encrypted) {
        int len = encrypted.length - 2;
        byte[] decrypted = new byte[len];
        byte[] key = {};

        for (int i = 0; i < decrypted.length; i++) {
            // Each byte is XORed with its position times 13 and with a key byte, then has a second
            // key byte subtracted, all masked back to 8 bits.
            decrypted[i] = (byte) (((encrypted[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(7 * i + 3) & 15] & 0xFF) - (key[i & 15] & 0xFF)) & 0xFF);
        }

        // checksum verification
        int checksum = 0;
        for (int i = 0; i < decrypted.length; i++) {
            // Rolling hash: multiply by 31, add the byte, keep 16 bits. For decoded bytes 1 and 2,
            // it goes 0*31+1 = 1, then 1*31+2 = 33.
            checksum = (checksum * 0x1F + (decrypted[i] & 0xFF)) & 0xFFFF;
        }

        // Following that example, trailing bytes 0x00 and 0x21 give 33 and pass. Any mismatch
        // yields an empty string instead of a partly wrong result.
        if (checksum != ((encrypted[len] & 0xFF) << 8 | (encrypted[len + 1] & 0xFF))) {
            return "";
        }

        try {
            // The decoded bytes are read as UTF-8, and a conversion failure also yields an empty
            // string.
            return new String(decrypted, 0, decrypted.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void loadImage() {
        // GameCanvas.loadImage resolves resourceName. Calling this again after releaseImage
        // restores the image, since the glyph table is kept.
        glyphImage = GameCanvas.loadImage(resourceName);
    }

    /**
     * Sums width plus spacing over every character, including the trailing spacing after the last
     * glyph. For glyph widths 5, 6 and 4 with spacing 1, the result is 18. An empty string gives
     * the value of numberTable[0].
     */
    public final int measureWidth(String text) {
        int w = numberTable[0];
        for (int i = numberTable[0]; i < text.length(); i++) {
            int idx = charset.indexOf(text.charAt(i));
            if (idx == numberTable[5]) idx = numberTable[0];
            w += glyphRects[idx][numberTable[3]] + spacing;
        }
        return w;
    }

    /**
     * Only the image reference is dropped; glyphRects, charset and metrics stay, so loadImage must
     * run before the next draw.
     */
    public final void releaseImage() {
        glyphImage = null;
    }

    /**
     * Builds lines one character at a time and measures current again from scratch after each
     * append, so the cost grows with the square of a line's length.
     */
    public final ItemList wrapToList(String text, int maxWidth) {
        ItemList list = new ItemList();
        String current = "";
        for (int i = numberTable[0]; i < text.length(); i++) {
            // A character equal to numberTable[7] ends the line right away and is not added to any
            // line.
            if (text.charAt(i) == numberTable[7]) {
                list.addElement(current);
                current = "";
            } else {
                current += text.charAt(i);
                // The text only breaks once adding a character pushes the width past maxWidth. The
                // search below then looks backwards for a character equal to numberTable[8],
                // starting numberTable[2] characters before the end.
                if (measureWidth(current) > maxWidth) {
                    int cut;
                    int j = current.length() - numberTable[2];
                    for (; j >= 0; j--) if (current.charAt(j) == numberTable[8]) break;
                    // If a separator is found, the line ends just before it. If not, the cut falls
                    // numberTable[2] characters from the end.
                    cut = j >= 0 ? j : current.length() - numberTable[2];
                    // with no separator the last character starts the next line
                    if (j < 0 && cut > 0) i--;
                    // Characters from cut onward are dropped from current and read again by the
                    // loop, because i steps back over them, so no text is lost.
                    list.addElement(current.substring(numberTable[0], cut));
                    i -= current.length() - cut;
                    i += numberTable[2];
                    current = "";
                }
                // The final tail is added only when the loop is at its last position and the tail
                // has a character other than whitespace; a trailing tail of whitespace only
                // produces no line.
                if (i == text.length() - numberTable[2] && !current.trim().equals("")) {
                    list.addElement(current);
                }
            }
        }
        return list;
    }

    /**
     * Runs before initNumbers, which reads numberData set here, and before any constructor, which
     * reads the names and charsets set here.
     */
    private static void initStrings() {
        // encoded string data (decoded at runtime via decodeData)
        byte[] enc = new byte[450];
        enc[0] = -123; enc[1] = 95; enc[2] = -115; enc[3] = -33; enc[4] = 89; enc[5] = 72;
        enc[6] = 20; enc[7] = 101; enc[8] = -24; enc[9] = 44; enc[10] = 2; enc[11] = 102;
        enc[12] = -33; enc[13] = 4; enc[14] = 30; enc[15] = -18; enc[16] = -110; enc[17] = -98;
        enc[18] = -128; enc[19] = 1; enc[20] = 80; enc[21] = -26; enc[22] = 78; enc[23] = 62;
        enc[24] = -126; enc[25] = 95; enc[26] = 22; enc[27] = -88; enc[28] = 56; enc[29] = -35;
        enc[30] = 21; enc[31] = -80; enc[32] = -29; enc[33] = -127; enc[34] = -44; enc[35] = 53;
        enc[36] = -73; enc[37] = 18; enc[38] = -56; enc[39] = 118; enc[40] = -10; enc[41] = -41;
        enc[42] = 69; enc[43] = 24; enc[44] = -14; enc[45] = 109; enc[46] = 100; enc[47] = -62;
        enc[48] = -76; enc[49] = -91; enc[50] = 109; enc[51] = -8; enc[52] = 94; enc[53] = -27;
        enc[54] = 97; enc[55] = 100; enc[56] = -26; enc[57] = 62; enc[58] = -100; enc[59] = -56;
        enc[60] = -62; enc[61] = 51; enc[62] = -14; enc[63] = -83; enc[64] = -66; enc[65] = -84;
        enc[66] = 68; enc[67] = 18; enc[68] = -88; enc[69] = 59; enc[70] = 40; enc[71] = 41;
        enc[72] = -96; enc[73] = 85; enc[74] = -61; enc[75] = -88; enc[76] = 107; enc[77] = -12;
        enc[78] = -44; enc[79] = 100; enc[80] = -1; enc[81] = -64; enc[82] = 13; enc[83] = 87;
        enc[84] = -107; enc[85] = -118; enc[86] = 122; enc[87] = 7; enc[88] = 101; enc[89] = -75;
        enc[90] = 62; enc[91] = -114; enc[92] = 83; enc[93] = -67; enc[94] = -39; enc[95] = -76;
        enc[96] = 15; enc[97] = 42; enc[98] = -35; enc[99] = 103; enc[100] = -61; enc[101] = 117;
        enc[102] = -15; enc[103] = -120; enc[104] = 84; enc[105] = 126; enc[106] = 74; enc[107] = 119;
        enc[108] = -87; enc[109] = -21; enc[110] = -68; enc[111] = 100; enc[112] = 116; enc[113] = 122;
        enc[114] = 11; enc[115] = -34; enc[116] = 49; enc[117] = 73; enc[118] = 88; enc[119] = -66;
        enc[120] = -56; enc[121] = 66; enc[122] = -100; enc[123] = -111; enc[124] = 115; enc[125] = 93;
        enc[126] = 126; enc[127] = -14; enc[128] = 113; enc[129] = 108; enc[130] = -125; enc[131] = -10;
        enc[132] = 104; enc[133] = 93; enc[134] = 104; enc[135] = 110; enc[136] = 60; enc[137] = -98;
        enc[138] = 80; enc[139] = -91; enc[140] = 31; enc[141] = -8; enc[142] = 80; enc[143] = -62;
        enc[144] = -90; enc[145] = -110; enc[146] = 124; enc[147] = 126; enc[148] = 81; enc[149] = 55;
        enc[150] = 90; enc[151] = 20; enc[152] = -122; enc[153] = 31; enc[154] = -90; enc[155] = -50;
        enc[156] = 36; enc[157] = -101; enc[158] = 44; enc[159] = -92; enc[160] = -28; enc[161] = -22;
        enc[162] = -53; enc[163] = 78; enc[164] = -127; enc[165] = -55; enc[166] = -56; enc[167] = -50;
        enc[168] = 104; enc[169] = 117; enc[170] = -96; enc[171] = -48; enc[172] = 102; enc[173] = -21;
        enc[174] = 2; enc[175] = 122; enc[176] = -2; enc[177] = 28; enc[178] = 19; enc[179] = 82;
        enc[180] = 31; enc[181] = 67; enc[182] = -34; enc[183] = -96; enc[184] = 92; enc[185] = 69;
        enc[186] = 90; enc[187] = 102; enc[188] = 117; enc[189] = 74; enc[190] = -62; enc[191] = 101;
        enc[192] = -10; enc[193] = 83; enc[194] = 9; enc[195] = -120; enc[196] = 38; enc[197] = 123;
        enc[198] = -48; enc[199] = -16; enc[200] = 44; enc[201] = 19; enc[202] = 78; enc[203] = 32;
        enc[204] = -21; enc[205] = 117; enc[206] = 102; enc[207] = 1; enc[208] = 101; enc[209] = 124;
        enc[210] = -77; enc[211] = -58; enc[212] = -1; enc[213] = -93; enc[214] = 50; enc[216] = -4;
        enc[217] = 41; enc[218] = 58; enc[219] = 6; enc[220] = -23; enc[221] = 91; enc[222] = 108;
        enc[223] = -60; enc[224] = 75; enc[225] = -9; enc[226] = -91; enc[227] = -24; enc[228] = 67;
        enc[229] = -11; enc[230] = 114; enc[231] = 6; enc[232] = -10; enc[233] = 15; enc[234] = -4;
        enc[235] = -40; enc[236] = 45; enc[237] = 19; enc[238] = -62; enc[239] = -70; enc[240] = -40;
        enc[241] = -91; enc[242] = -105; enc[243] = -66; enc[244] = -71; enc[245] = -59; enc[246] = -70;
        enc[247] = -61; enc[248] = -90; enc[249] = 126; enc[250] = -37; enc[251] = -82; enc[252] = -43;
        enc[253] = -69; enc[254] = -53; enc[255] = 87; enc[256] = -39; enc[257] = -115; enc[258] = 61;
        enc[259] = 71; enc[260] = -36; enc[261] = 21; enc[262] = -111; enc[263] = -3; enc[264] = 86;
        enc[265] = -82; enc[266] = -101; enc[267] = -72; enc[268] = 82; enc[269] = -66; enc[270] = 98;
        enc[271] = 93; enc[272] = 59; enc[273] = 18; enc[274] = 44; enc[275] = -2; enc[276] = -42;
        enc[277] = -120; enc[278] = -72; enc[279] = -103; enc[280] = -53; enc[281] = -91; enc[282] = 83;
        enc[283] = 49; enc[284] = -37; enc[285] = 100; enc[286] = -101; enc[287] = -12; enc[288] = 79;
        enc[289] = 123; enc[290] = 60; enc[291] = 40; enc[292] = -120; enc[293] = -104; enc[294] = 31;
        enc[295] = -12; enc[296] = 20; enc[297] = 29; enc[298] = 40; enc[299] = 97; enc[300] = -117;
        enc[301] = 84; enc[302] = 123; enc[303] = 4; enc[304] = -97; enc[305] = -69; enc[306] = -83;
        enc[307] = -9; enc[308] = 116; enc[309] = -53; enc[310] = -79; enc[311] = 32; enc[312] = -33;
        enc[313] = 58; enc[314] = -38; enc[315] = -26; enc[316] = 24; enc[317] = 123; enc[318] = 12;
        enc[319] = -11; enc[320] = -124; enc[321] = -118; enc[322] = -102; enc[323] = 110; enc[324] = -95;
        enc[325] = 62; enc[326] = -59; enc[327] = -102; enc[328] = 57; enc[329] = -3; enc[330] = -56;
        enc[331] = -124; enc[332] = 5; enc[333] = 38; enc[334] = 34; enc[335] = -102; enc[336] = 13;
        enc[337] = -45; enc[338] = -58; enc[339] = 62; enc[340] = -111; enc[341] = -14; enc[342] = 17;
        enc[343] = 110; enc[344] = -19; enc[345] = -55; enc[346] = 39; enc[347] = 26; enc[348] = 117;
        enc[349] = -115; enc[350] = -12; enc[351] = 101; enc[352] = 36; enc[353] = 42; enc[354] = 48;
        enc[355] = 104; enc[356] = -101; enc[357] = 117; enc[358] = -14; enc[359] = 127; enc[360] = 84;
        enc[361] = 96; enc[362] = 74; enc[363] = 118; enc[364] = -104; enc[365] = -21; enc[366] = -68;
        enc[367] = 21; enc[368] = 116; enc[369] = 122; enc[370] = 58; enc[371] = -34; enc[372] = 49;
        enc[373] = 94; enc[374] = 88; enc[375] = -66; enc[376] = -7; enc[377] = -30; enc[378] = 85;
        enc[379] = 8; enc[380] = -99; enc[381] = 100; enc[382] = -78; enc[383] = -22; enc[384] = -127;
        enc[385] = 108; enc[386] = -125; enc[387] = -29; enc[388] = -113; enc[389] = -77; enc[390] = 47;
        enc[391] = 48; enc[392] = -20; enc[393] = -42; enc[394] = -75; enc[395] = -120; enc[396] = 58;
        enc[397] = -35; enc[398] = 117; enc[399] = -80; enc[400] = -74; enc[401] = -27; enc[402] = 107;
        enc[403] = 54; enc[404] = -65; enc[405] = -29; enc[406] = 117; enc[407] = 36; enc[408] = 73;
        enc[409] = 37; enc[410] = -48; enc[411] = -83; enc[412] = 54; enc[413] = -23; enc[414] = -46;
        enc[415] = -118; enc[416] = -35; enc[417] = -52; enc[418] = 35; enc[419] = 55; enc[420] = 111;
        enc[421] = 19; enc[422] = -125; enc[423] = -112; enc[424] = -116; enc[425] = -70; enc[426] = -118;
        enc[427] = -74; enc[428] = 120; enc[429] = 48; enc[430] = -103; enc[431] = 28; enc[432] = 22;
        enc[433] = 88; enc[434] = 45; enc[435] = 112; enc[436] = -50; enc[437] = 101; enc[438] = -30;
        enc[439] = -11; enc[440] = 102; enc[441] = -65; enc[442] = 109; enc[443] = 72; enc[444] = 93;
        enc[445] = -114; enc[446] = -21; enc[447] = 78; enc[448] = 24; enc[449] = 1;

        // Only this call has a filled input array; every other field is decoded from its own array
        // literal below.
        charsetSource = decodeData(enc);
        cFontName = decodeData(new byte[]{});
        firstGlyphData = decodeData(new byte[]{});
        bFontName = decodeData(new byte[]{});
        dFontName = decodeData(new byte[]{});
        eFontName = decodeData(new byte[]{});
        fFontName = decodeData(new byte[]{});
        fontNameX = decodeData(new byte[]{});
        digitFontName = decodeData(new byte[]{});
        secondGlyphData = decodeData(new byte[]{});
        hFontName = decodeData(new byte[]{});
        iFontName = decodeData(new byte[]{});
        jFontName = decodeData(new byte[]{});
        kFontName = decodeData(new byte[]{});
        lFontName = decodeData(new byte[]{});
        mFontName = decodeData(new byte[]{});
        nFontName = decodeData(new byte[]{});
        oFontName = decodeData(new byte[]{});
        oFontGlyphData = decodeData(new byte[]{});
        altCharsetSource = decodeData(new byte[]{});
        pFontName = decodeData(new byte[]{});
        altGlyphData = decodeData(new byte[]{});
        q5FontName = decodeData(new byte[]{});
        rFontName = decodeData(new byte[]{});
        sFontName = decodeData(new byte[]{});
        tFontName = decodeData(new byte[]{});
        numberData = decodeData(new byte[]{});
    }

    /**
     * Every four chars form one big-endian int, and chars left over after the last full group of
     * four are ignored. For example, char values 0, 0, 1 and 2 give (1 << 8) | 2 = 258. Each char
     * is expected to fit in 8 bits, or it would spill into the next field.
     */
    private static void initNumbers() {
        // parse number data: 4 chars -> 1 int (big-endian)
        String nd = numberData;
        int cnt = nd.length() / 4;
        numberTable = new int[cnt];
        int j = 0;
        for (int i = 0; i < cnt; i++) {
            numberTable[i] = (nd.charAt(j) << 24) | (nd.charAt(j + 1) << 16) | (nd.charAt(j + 2) << 8) | nd.charAt(j + 3);
            j += 4;
        }
    }

    /**
     * Returns the height of the last glyph read by the constructor, or 0 if no glyph was read.
     */
    public final int getLineHeight() {
        return lineHeight;
    }

    public static BitmapFont baseFont;
    public static BitmapFont bubbleFont;
    public static BitmapFont focusFont;
    public static BitmapFont highlightFont;
    public static BitmapFont mainFont;
    public static BitmapFont menuFont;
    public static BitmapFont outlineFont;
    public static BitmapFont plainFont;
    public static BitmapFont regularFont;
    public static BitmapFont shadowFont;
    public static BitmapFont shadowStyle;
    public static BitmapFont textFont;
    public static BitmapFont tipFont;
    public static BitmapFont titleFont;
}

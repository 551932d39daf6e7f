/*
 * Builds a fixed set of bitmap fonts when the class is initialized, and draws, measures and wraps
 * text with them. The static block first decodes the string constants. It then unpacks the integer
 * table that the constructor and the text methods use for slot indices, offsets, anchors and the
 * characters wrapping looks for, and only then runs the constructors, which read both. Each font
 * pairs a glyph sheet image with a binary resource that lists four values per glyph, and finds a
 * character's glyph by its position in the font's charset string. Drawing and width measurement
 * advance by the same per-glyph width plus spacing, and line wrapping and splitting are built on
 * that width measure.
 */
package app.strings;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Instances are created only by the static block, since the constructor is private; callers reach
 * them through the public static font fields.
 */
public final class BitmapFont {

    // Always equal to itself, so the branches it guards never run.
    private static int opaqueFlag;
    /**
     * Integer table unpacked from numericSource. Glyph-row slots, loop starts, draw offsets,
     * anchor values, spacing and the characters wrapLines compares against are all read from it by
     * index, so it must be filled before any constructor or text method runs.
     */
    private static int[] numericConstants;
    /**
     * Glyph sheet that every glyph rectangle is cut from; set by loadImage and cleared by
     * releaseImage.
     */
    private Image image;
    /**
     * One row per glyph, in charset order: the row for charset position k holds the four shorts
     * read for the k-th record of the resource. Slot numericConstants[3] is the advance width used
     * by drawing, measuring and wrapping.
     */
    private int[][] glyphs;
    /**
     * Extra pixels added after every glyph's width, including the last glyph in a string.
     */
    private int charSpacing;
    /**
     * Overwritten for each glyph while loading, so it ends as slot numericConstants[4] of the last
     * glyph record read.
     */
    private int height;
    /**
     * A character's index in this string selects its row in glyphs; a character not in the string
     * gives indexOf's -1.
     */
    private String charset;
    /**
     * Passed to MainCanvas.loadImage each time loadImage runs, so the image can be released and
     * loaded again.
     */
    private String imagePath;
    /**
     * Filled in order by initStrings. The ImagePath values name glyph sheets, the ResourcePath
     * values name glyph-rectangle resources, thirdCharset is a charset string and numericSource
     * feeds initNumericTable.
     */
    private static String charsetTable, eightImagePath, defaultResourcePath, boldImagePath, digitsImagePath, emphasisImagePath, fixedImagePath, discardedImagePath, glyphThreeImagePath, secondResourcePath, headerImagePath, italicImagePath, jumboImagePath, keysImagePath, largeImagePath, monoImagePath, narrowImagePath, outlineImagePath, outlineResourcePath, thirdCharset, plainImagePath, thirdResourcePath, captionImagePath, regularImagePath, smallImagePath, titleImagePath, numericSource;
    /**
     * Charset given to every font built from defaultResourcePath, secondResourcePath or
     * outlineResourcePath; the fonts built from thirdResourcePath use thirdCharset instead.
     */
    private static String sharedCharset;
    /**
     * Public, non-final and assigned once in the static block. Fonts that name the same resource
     * share glyph rectangles and differ only in their sheet image.
     */
    public static BitmapFont fontEight;
    public static BitmapFont fontBold;
    public static BitmapFont fontDigits;
    public static BitmapFont fontEmphasis;
    public static BitmapFont fontFixed;
    public static BitmapFont fontGlyphThree;
    public static BitmapFont fontHeader;
    public static BitmapFont fontItalic;
    public static BitmapFont fontJumbo;
    public static BitmapFont fontKeys;
    public static BitmapFont fontLarge;
    public static BitmapFont fontMono;
    public static BitmapFont fontNarrow;
    public static BitmapFont fontOutline;
    public static BitmapFont fontPlain;
    public static BitmapFont fontCaption;
    public static BitmapFont fontRegular;
    public static BitmapFont fontSmall;
    public static BitmapFont fontTitle;

    /**
     * Decodes each byte array with decodeString and stores the result in its static field, one
     * constant after another. numericSource, the last one, must be set here before
     * initNumericTable reads it, which is why the static block calls the two methods in this
     * order.
     */
    private static void initStrings() {

        if (opaqueFlag != opaqueFlag) {
            if (0 == opaqueFlag) {
                return;
            }
        }
        // 1st constant encoded
        byte[] encoded0 = new byte[450];
        encoded0[0] = -123;
        encoded0[1] = 95;
        encoded0[2] = -115;
        encoded0[3] = -33;
        encoded0[4] = 89;
        encoded0[5] = 72;
        encoded0[6] = 20;
        encoded0[7] = 101;
        encoded0[8] = -24;
        encoded0[9] = 44;
        encoded0[10] = 2;
        encoded0[11] = 102;
        encoded0[12] = -33;
        encoded0[13] = 4;
        encoded0[14] = 30;
        encoded0[15] = -18;
        encoded0[16] = -110;
        encoded0[17] = -98;
        encoded0[18] = -128;
        encoded0[19] = 1;
        encoded0[20] = 80;
        encoded0[21] = -26;
        encoded0[22] = 78;
        encoded0[23] = 62;
        encoded0[24] = -126;
        encoded0[25] = 95;
        encoded0[26] = 22;
        encoded0[27] = -88;
        encoded0[28] = 56;
        encoded0[29] = -35;
        encoded0[30] = 21;
        encoded0[31] = -80;
        encoded0[32] = -29;
        encoded0[33] = -127;
        encoded0[34] = -44;
        encoded0[35] = 53;
        encoded0[36] = -73;
        encoded0[37] = 18;
        encoded0[38] = -56;
        encoded0[39] = 118;
        encoded0[40] = -10;
        encoded0[41] = -41;
        encoded0[42] = 69;
        encoded0[43] = 24;
        encoded0[44] = -14;
        encoded0[45] = 109;
        encoded0[46] = 100;
        encoded0[47] = -62;
        encoded0[48] = -76;
        encoded0[49] = -91;
        encoded0[50] = 109;
        encoded0[51] = -8;
        encoded0[52] = 94;
        encoded0[53] = -27;
        encoded0[54] = 97;
        encoded0[55] = 100;
        encoded0[56] = -26;
        encoded0[57] = 62;
        encoded0[58] = -100;
        encoded0[59] = -56;
        encoded0[60] = -62;
        encoded0[61] = 51;
        encoded0[62] = -14;
        encoded0[63] = -83;
        encoded0[64] = -66;
        encoded0[65] = -84;
        encoded0[66] = 68;
        encoded0[67] = 18;
        encoded0[68] = -88;
        encoded0[69] = 59;
        encoded0[70] = 40;
        encoded0[71] = 41;
        encoded0[72] = -96;
        encoded0[73] = 85;
        encoded0[74] = -61;
        encoded0[75] = -88;
        encoded0[76] = 107;
        encoded0[77] = -12;
        encoded0[78] = -44;
        encoded0[79] = 100;
        encoded0[80] = -1;
        encoded0[81] = -64;
        encoded0[82] = 13;
        encoded0[83] = 87;
        encoded0[84] = -107;
        encoded0[85] = -118;
        encoded0[86] = 122;
        encoded0[87] = 7;
        encoded0[88] = 101;
        encoded0[89] = -75;
        encoded0[90] = 62;
        encoded0[91] = -114;
        encoded0[92] = 83;
        encoded0[93] = -67;
        encoded0[94] = -39;
        encoded0[95] = -76;
        encoded0[96] = 15;
        encoded0[97] = 42;
        encoded0[98] = -35;
        encoded0[99] = 103;
        encoded0[100] = -61;
        encoded0[101] = 117;
        encoded0[102] = -15;
        encoded0[103] = -120;
        encoded0[104] = 84;
        encoded0[105] = 126;
        encoded0[106] = 74;
        encoded0[107] = 119;
        encoded0[108] = -87;
        encoded0[109] = -21;
        encoded0[110] = -68;
        encoded0[111] = 100;
        encoded0[112] = 116;
        encoded0[113] = 122;
        encoded0[114] = 11;
        encoded0[115] = -34;
        encoded0[116] = 49;
        encoded0[117] = 73;
        encoded0[118] = 88;
        encoded0[119] = -66;
        encoded0[120] = -56;
        encoded0[121] = 66;
        encoded0[122] = -100;
        encoded0[123] = -111;
        encoded0[124] = 115;
        encoded0[125] = 93;
        encoded0[126] = 126;
        encoded0[127] = -14;
        encoded0[128] = 113;
        encoded0[129] = 108;
        encoded0[130] = -125;
        encoded0[131] = -10;
        encoded0[132] = 104;
        encoded0[133] = 93;
        encoded0[134] = 104;
        encoded0[135] = 110;
        encoded0[136] = 60;
        encoded0[137] = -98;
        encoded0[138] = 80;
        encoded0[139] = -91;
        encoded0[140] = 31;
        encoded0[141] = -8;
        encoded0[142] = 80;
        encoded0[143] = -62;
        encoded0[144] = -90;
        encoded0[145] = -110;
        encoded0[146] = 124;
        encoded0[147] = 126;
        encoded0[148] = 81;
        encoded0[149] = 55;
        encoded0[150] = 90;
        encoded0[151] = 20;
        encoded0[152] = -122;
        encoded0[153] = 31;
        encoded0[154] = -90;
        encoded0[155] = -50;
        encoded0[156] = 36;
        encoded0[157] = -101;
        encoded0[158] = 44;
        encoded0[159] = -92;
        encoded0[160] = -28;
        encoded0[161] = -22;
        encoded0[162] = -53;
        encoded0[163] = 78;
        encoded0[164] = -127;
        encoded0[165] = -55;
        encoded0[166] = -56;
        encoded0[167] = -50;
        encoded0[168] = 104;
        encoded0[169] = 117;
        encoded0[170] = -96;
        encoded0[171] = -48;
        encoded0[172] = 102;
        encoded0[173] = -21;
        encoded0[174] = 2;
        encoded0[175] = 122;
        encoded0[176] = -2;
        encoded0[177] = 28;
        encoded0[178] = 19;
        encoded0[179] = 82;
        encoded0[180] = 31;
        encoded0[181] = 67;
        encoded0[182] = -34;
        encoded0[183] = -96;
        encoded0[184] = 92;
        encoded0[185] = 69;
        encoded0[186] = 90;
        encoded0[187] = 102;
        encoded0[188] = 117;
        encoded0[189] = 74;
        encoded0[190] = -62;
        encoded0[191] = 101;
        encoded0[192] = -10;
        encoded0[193] = 83;
        encoded0[194] = 9;
        encoded0[195] = -120;
        encoded0[196] = 38;
        encoded0[197] = 123;
        encoded0[198] = -48;
        encoded0[199] = -16;
        encoded0[200] = 44;
        encoded0[201] = 19;
        encoded0[202] = 78;
        encoded0[203] = 32;
        encoded0[204] = -21;
        encoded0[205] = 117;
        encoded0[206] = 102;
        encoded0[207] = 1;
        encoded0[208] = 101;
        encoded0[209] = 124;
        encoded0[210] = -77;
        encoded0[211] = -58;
        encoded0[212] = -1;
        encoded0[213] = -93;
        encoded0[214] = 50;

        encoded0[216] = -4;
        encoded0[217] = 41;
        encoded0[218] = 58;
        encoded0[219] = 6;
        encoded0[220] = -23;
        encoded0[221] = 91;
        encoded0[222] = 108;
        encoded0[223] = -60;
        encoded0[224] = 75;
        encoded0[225] = -9;
        encoded0[226] = -91;
        encoded0[227] = -24;
        encoded0[228] = 67;
        encoded0[229] = -11;
        encoded0[230] = 114;
        encoded0[231] = 6;
        encoded0[232] = -10;
        encoded0[233] = 15;
        encoded0[234] = -4;
        encoded0[235] = -40;
        encoded0[236] = 45;
        encoded0[237] = 19;
        encoded0[238] = -62;
        encoded0[239] = -70;
        encoded0[240] = -40;
        encoded0[241] = -91;
        encoded0[242] = -105;
        encoded0[243] = -66;
        encoded0[244] = -71;
        encoded0[245] = -59;
        encoded0[246] = -70;
        encoded0[247] = -61;
        encoded0[248] = -90;
        encoded0[249] = 126;
        encoded0[250] = -37;
        encoded0[251] = -82;
        encoded0[252] = -43;
        encoded0[253] = -69;
        encoded0[254] = -53;
        encoded0[255] = 87;
        encoded0[256] = -39;
        encoded0[257] = -115;
        encoded0[258] = 61;
        encoded0[259] = 71;
        encoded0[260] = -36;
        encoded0[261] = 21;
        encoded0[262] = -111;
        encoded0[263] = -3;
        encoded0[264] = 86;
        encoded0[265] = -82;
        encoded0[266] = -101;
        encoded0[267] = -72;
        encoded0[268] = 82;
        encoded0[269] = -66;
        encoded0[270] = 98;
        encoded0[271] = 93;
        encoded0[272] = 59;
        encoded0[273] = 18;
        encoded0[274] = 44;
        encoded0[275] = -2;
        encoded0[276] = -42;
        encoded0[277] = -120;
        encoded0[278] = -72;
        encoded0[279] = -103;
        encoded0[280] = -53;
        encoded0[281] = -91;
        encoded0[282] = 83;
        encoded0[283] = 49;
        encoded0[284] = -37;
        encoded0[285] = 100;
        encoded0[286] = -101;
        encoded0[287] = -12;
        encoded0[288] = 79;
        encoded0[289] = 123;
        encoded0[290] = 60;
        encoded0[291] = 40;
        encoded0[292] = -120;
        encoded0[293] = -104;
        encoded0[294] = 31;
        encoded0[295] = -12;
        encoded0[296] = 20;
        encoded0[297] = 29;
        encoded0[298] = 40;
        encoded0[299] = 97;
        encoded0[300] = -117;
        encoded0[301] = 84;
        encoded0[302] = 123;
        encoded0[303] = 4;
        encoded0[304] = -97;
        encoded0[305] = -69;
        encoded0[306] = -83;
        encoded0[307] = -9;
        encoded0[308] = 116;
        encoded0[309] = -53;
        encoded0[310] = -79;
        encoded0[311] = 32;
        encoded0[312] = -33;
        encoded0[313] = 58;
        encoded0[314] = -38;
        encoded0[315] = -26;
        encoded0[316] = 24;
        encoded0[317] = 123;
        encoded0[318] = 12;
        encoded0[319] = -11;
        encoded0[320] = -124;
        encoded0[321] = -118;
        encoded0[322] = -102;
        encoded0[323] = 110;
        encoded0[324] = -95;
        encoded0[325] = 62;
        encoded0[326] = -59;
        encoded0[327] = -102;
        encoded0[328] = 57;
        encoded0[329] = -3;
        encoded0[330] = -56;
        encoded0[331] = -124;
        encoded0[332] = 5;
        encoded0[333] = 38;
        encoded0[334] = 34;
        encoded0[335] = -102;
        encoded0[336] = 13;
        encoded0[337] = -45;
        encoded0[338] = -58;
        encoded0[339] = 62;
        encoded0[340] = -111;
        encoded0[341] = -14;
        encoded0[342] = 17;
        encoded0[343] = 110;
        encoded0[344] = -19;
        encoded0[345] = -55;
        encoded0[346] = 39;
        encoded0[347] = 26;
        encoded0[348] = 117;
        encoded0[349] = -115;
        encoded0[350] = -12;
        encoded0[351] = 101;
        encoded0[352] = 36;
        encoded0[353] = 42;
        encoded0[354] = 48;
        encoded0[355] = 104;
        encoded0[356] = -101;
        encoded0[357] = 117;
        encoded0[358] = -14;
        encoded0[359] = 127;
        encoded0[360] = 84;
        encoded0[361] = 96;
        encoded0[362] = 74;
        encoded0[363] = 118;
        encoded0[364] = -104;
        encoded0[365] = -21;
        encoded0[366] = -68;
        encoded0[367] = 21;
        encoded0[368] = 116;
        encoded0[369] = 122;
        encoded0[370] = 58;
        encoded0[371] = -34;
        encoded0[372] = 49;
        encoded0[373] = 94;
        encoded0[374] = 88;
        encoded0[375] = -66;
        encoded0[376] = -7;
        encoded0[377] = -30;
        encoded0[378] = 85;
        encoded0[379] = 8;
        encoded0[380] = -99;
        encoded0[381] = 100;
        encoded0[382] = -78;
        encoded0[383] = -22;
        encoded0[384] = -127;
        encoded0[385] = 108;
        encoded0[386] = -125;
        encoded0[387] = -29;
        encoded0[388] = -113;
        encoded0[389] = -77;
        encoded0[390] = 47;
        encoded0[391] = 48;
        encoded0[392] = -20;
        encoded0[393] = -42;
        encoded0[394] = -75;
        encoded0[395] = -120;
        encoded0[396] = 58;
        encoded0[397] = -35;
        encoded0[398] = 117;
        encoded0[399] = -80;
        encoded0[400] = -74;
        encoded0[401] = -27;
        encoded0[402] = 107;
        encoded0[403] = 54;
        encoded0[404] = -65;
        encoded0[405] = -29;
        encoded0[406] = 117;
        encoded0[407] = 36;
        encoded0[408] = 73;
        encoded0[409] = 37;
        encoded0[410] = -48;
        encoded0[411] = -83;
        encoded0[412] = 54;
        encoded0[413] = -23;
        encoded0[414] = -46;
        encoded0[415] = -118;
        encoded0[416] = -35;
        encoded0[417] = -52;
        encoded0[418] = 35;
        encoded0[419] = 55;
        encoded0[420] = 111;
        encoded0[421] = 19;
        encoded0[422] = -125;
        encoded0[423] = -112;
        encoded0[424] = -116;
        encoded0[425] = -70;
        encoded0[426] = -118;
        encoded0[427] = -74;
        encoded0[428] = 120;
        encoded0[429] = 48;
        encoded0[430] = -103;
        encoded0[431] = 28;
        encoded0[432] = 22;
        encoded0[433] = 88;
        encoded0[434] = 45;
        encoded0[435] = 112;
        encoded0[436] = -50;
        encoded0[437] = 101;
        encoded0[438] = -30;
        encoded0[439] = -11;
        encoded0[440] = 102;
        encoded0[441] = -65;
        encoded0[442] = 109;
        encoded0[443] = 72;
        encoded0[444] = 93;
        encoded0[445] = -114;
        encoded0[446] = -21;
        encoded0[447] = 78;
        encoded0[448] = 24;
        encoded0[449] = 1;
        charsetTable = decodeString(encoded0);

        // 2nd constant encoded
        byte[] encoded1 = new byte[]{
        };
        eightImagePath = decodeString(encoded1);

        // 3rd constant encoded
        byte[] encoded2 = new byte[]{
        };
        defaultResourcePath = decodeString(encoded2);

        // 4th constant encoded
        byte[] encoded3 = new byte[]{
        };
        boldImagePath = decodeString(encoded3);

        // 5th constant encoded
        byte[] encoded4 = new byte[]{
        };
        digitsImagePath = decodeString(encoded4);

        // 6th constant encoded
        byte[] encoded5 = new byte[]{
        };
        emphasisImagePath = decodeString(encoded5);

        // 7th constant encoded
        byte[] encoded6 = new byte[]{
        };
        fixedImagePath = decodeString(encoded6);

        // 8th constant encoded
        byte[] encoded7 = new byte[]{
        };
        discardedImagePath = decodeString(encoded7);

        // 9th constant encoded
        byte[] encoded8 = new byte[]{
        };
        glyphThreeImagePath = decodeString(encoded8);

        // 10th constant encoded
        byte[] encoded9 = new byte[]{
        };
        secondResourcePath = decodeString(encoded9);

        // 11th constant encoded
        byte[] encoded10 = new byte[]{
        };
        headerImagePath = decodeString(encoded10);

        // 12th constant encoded
        byte[] encoded11 = new byte[]{
        };
        italicImagePath = decodeString(encoded11);

        // 13th constant encoded
        byte[] encoded12 = new byte[]{
        };
        jumboImagePath = decodeString(encoded12);

        // 14th constant encoded
        byte[] encoded13 = new byte[]{
        };
        keysImagePath = decodeString(encoded13);

        // 15th constant encoded
        byte[] encoded14 = new byte[]{
        };
        largeImagePath = decodeString(encoded14);

        // 16th constant encoded
        byte[] encoded15 = new byte[]{
        };
        monoImagePath = decodeString(encoded15);

        // 17th constant encoded
        byte[] encoded16 = new byte[]{
        };
        narrowImagePath = decodeString(encoded16);

        // 18th constant encoded
        byte[] encoded17 = new byte[]{
        };
        outlineImagePath = decodeString(encoded17);

        // 19th constant encoded
        byte[] encoded18 = new byte[]{
        };
        outlineResourcePath = decodeString(encoded18);

        // 20th constant encoded
        byte[] encoded19 = new byte[]{
        };
        // Used as a charset, not a path: the last five fonts look up their characters in it.
        thirdCharset = decodeString(encoded19);

        // 21st constant encoded
        byte[] encoded20 = new byte[]{
        };
        plainImagePath = decodeString(encoded20);

        // 22nd constant encoded
        byte[] encoded21 = new byte[]{
        };
        thirdResourcePath = decodeString(encoded21);

        // 23rd constant encoded
        byte[] encoded22 = new byte[]{
        };
        captionImagePath = decodeString(encoded22);

        // 24th constant encoded
        byte[] encoded23 = new byte[]{
        };
        regularImagePath = decodeString(encoded23);

        // 25th constant encoded
        byte[] encoded24 = new byte[]{
        };
        smallImagePath = decodeString(encoded24);

        // 26th constant encoded
        byte[] encoded25 = new byte[]{
        };
        titleImagePath = decodeString(encoded25);

        // 27th constant encoded
        byte[] encoded26 = new byte[]{
        };
        // Read by initNumericTable right after this method returns.
        numericSource = decodeString(encoded26);

    }

    // The last two bytes hold a 16-bit checksum of the decoded text.
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
            return "";
        }
        byte[] data = encoded;
        // All bytes but the trailing two are payload, so the decoded text is two bytes shorter
        // than the input.
        int len = data.length - 2;
        byte[] dec = new byte[len];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < len) {
            // Each byte is XORed with (i*13)&0xff and with one key byte, then another key byte is
            // subtracted, all modulo 256. In both key indices & binds after + and *, so (i*7+3)&15
            // and i&15 cycle through sixteen positions.
            dec[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[i * 7 + 3 & 15] & 0xff)) - (key[i & 15] & 0xff) & 0xff);
            i++;
        }
        int i2 = 0;
        int sum = 0;
        while (i2 < len) {
            // Running hash over the decoded bytes, kept to 16 bits. For decoded bytes 1 and 2 it
            // goes 0*31+1 = 1, then 1*31+2 = 33.
            sum = sum * 31 + (dec[i2] & 0xff) & 0xffff;
            i2++;
        }
        // The stored value is read big-endian, so a hash of 33 must be stored as the bytes 0x00,
        // 0x21.
        if (sum != ((data[len] & 0xff) << 8 | (data[len + 1] & 0xff))) {
            return "";
        }
        try {
            // Only the payload length is converted; the two checksum bytes never become part of
            // the text.
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs each group of four characters of numericSource into one int, with the first character
     * in the top byte. For characters with codes 0, 0, 1, 2 the value is 1<<8 | 2 = 258.
     * Characters are ORed without masking, so only codes up to 0xff stay within their own byte.
     * Any one to three characters left after the last full group are ignored.
     */
    private static void initNumericTable() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        String src = numericSource;
        int i = 0;
        int count = src.length() / 4;
        numericConstants = new int[count];
        while (i < count) {
            numericConstants[i] = src.charAt(i * 4) << 24 | src.charAt(i * 4 + 1) << 16 | src.charAt(i * 4 + 2) << 8 | src.charAt(i * 4 + 3);
            i++;
        }
    }

    /**
     * Loads the sheet image first, then reads the glyph resource: a big-endian short giving the
     * glyph count, followed by four shorts per glyph. An exception from opening, reading or
     * closing the resource is absorbed by the catch blocks. No Exception escapes construction, and
     * the font keeps whatever fields were set before the failure.
     */
    private BitmapFont(String chars, String imgPath, String resPath, int spacing, byte v) {
        try {
            this.charset = chars;
            this.charSpacing = spacing;
            this.imagePath = imgPath;
            DataInputStream dis = null;
            loadImage();
            try {
                // The resource path is resolved relative to this class by getResourceAsStream.
                dis = new DataInputStream(getClass().getResourceAsStream(resPath));
                // The row count comes from the resource, not from the charset. Every charset
                // position that drawing or measuring reaches must have a row here.
                this.glyphs = new int[dis.readShort()][];
                // Each row is sized by numericConstants[1], and its four slots are filled in the
                // order the shorts appear in the record.
                for (int i = numericConstants[0]; i < this.glyphs.length; i++) {
                    this.glyphs[i] = new int[numericConstants[1]];
                    this.glyphs[i][numericConstants[0]] = dis.readShort();
                    this.glyphs[i][numericConstants[2]] = dis.readShort();
                    this.glyphs[i][numericConstants[3]] = dis.readShort();
                    this.glyphs[i][numericConstants[4]] = dis.readShort();
                    this.height = this.glyphs[i][numericConstants[4]];
                }
            } catch (Exception ex) {
                try {
                    dis.close();
                } catch (IOException ex2) {
                }
            }
        } catch (Exception ex4) {

        }
    }

    static {
        // Order matters: the constructors below read numericConstants and the decoded paths, so
        // both must be ready first.
        initStrings();
        initNumericTable();

        sharedCharset = charsetTable;
        // The first group shares defaultResourcePath and the next group secondResourcePath. Fonts
        // within a group therefore share glyph rectangles, so one can serve as another's shadow in
        // drawTextShadow.
        fontEight = new BitmapFont(sharedCharset, eightImagePath, defaultResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontBold = new BitmapFont(sharedCharset, boldImagePath, defaultResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontDigits = new BitmapFont(sharedCharset, digitsImagePath, defaultResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontEmphasis = new BitmapFont(sharedCharset, emphasisImagePath, defaultResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontFixed = new BitmapFont(sharedCharset, fixedImagePath, defaultResourcePath, numericConstants[0], (byte) numericConstants[0]);
        new BitmapFont(sharedCharset, discardedImagePath, defaultResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontGlyphThree = new BitmapFont(sharedCharset, glyphThreeImagePath, secondResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontHeader = new BitmapFont(sharedCharset, headerImagePath, secondResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontItalic = new BitmapFont(sharedCharset, italicImagePath, secondResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontJumbo = new BitmapFont(sharedCharset, jumboImagePath, secondResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontKeys = new BitmapFont(sharedCharset, keysImagePath, secondResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontLarge = new BitmapFont(sharedCharset, largeImagePath, secondResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontMono = new BitmapFont(sharedCharset, monoImagePath, secondResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontNarrow = new BitmapFont(sharedCharset, narrowImagePath, secondResourcePath, numericConstants[0], (byte) numericConstants[0]);
        // The only font given numericConstants[5] as spacing instead of numericConstants[0], and
        // the only one built from outlineResourcePath.
        fontOutline = new BitmapFont(sharedCharset, outlineImagePath, outlineResourcePath, numericConstants[5], (byte) numericConstants[0]);
        // These five fonts use thirdCharset and thirdResourcePath together, so their glyph rows
        // line up with that charset rather than the shared one.
        fontPlain = new BitmapFont(thirdCharset, plainImagePath, thirdResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontCaption = new BitmapFont(thirdCharset, captionImagePath, thirdResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontRegular = new BitmapFont(thirdCharset, regularImagePath, thirdResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontSmall = new BitmapFont(thirdCharset, smallImagePath, thirdResourcePath, numericConstants[0], (byte) numericConstants[0]);
        fontTitle = new BitmapFont(thirdCharset, titleImagePath, thirdResourcePath, numericConstants[0], (byte) numericConstants[0]);
    }

    /**
     * Returns the height taken from the last glyph record loaded; it stays 0 if loading failed
     * before any record was read.
     */
    public final int getHeight() {
        if (opaqueFlag != opaqueFlag) {
            return 0;
        }
        return this.height;
    }

    /**
     * Called by the constructor; it can be called again after releaseImage to reload the same
     * sheet from imagePath.
     */
    public final void loadImage() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        this.image = MainCanvas.loadImage(this.imagePath);
    }

    /**
     * Drops this font's reference to its sheet. Until loadImage runs again, the draw methods pass
     * a null image to drawRegion.
     */
    public final void releaseImage() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        this.image = null;
    }

    /**
     * Draws str with a drop shadow. Each glyph is drawn twice from shadow's image, once offset
     * right and once offset down by numericConstants[2], then once from this font's image. All
     * three draws take their rectangles from this font's glyphs, so shadow's sheet must be laid
     * out like this font's, as is the case for fonts built from the same resource.
     */
    public final void drawTextShadow(ScaledGraphics g, String str, int x, int y, int anchor, BitmapFont shadow) {
        int index;
        if (opaqueFlag != opaqueFlag) {
            if (0 == opaqueFlag) {
                return;
            }
        }
        int xx = 0;
        int cLen = str.length();
        // Anchor 0 starts the text at x. Anchor numericConstants[2] ends the text at x by starting
        // a full width to the left: width 40 at x 100 starts the first glyph at 60. Any other
        // anchor starts the text the width, shifted right by numericConstants[2], to the left of
        // x.
        if (anchor == 0) {
            xx = x;
        } else if (anchor == numericConstants[2]) {
            xx = x - stringWidth(str);
        } else {
            xx = x - (stringWidth(str) >> numericConstants[2]);
        }
        int i = numericConstants[0];
        while (i < cLen) {
            // A lookup result equal to numericConstants[5] is redirected to glyph row
            // numericConstants[0]; only a non-negative index is drawn.
            if ((index = this.charset.indexOf(str.charAt(i))) == numericConstants[5]) {
                index = numericConstants[0];
            }
            if (index >= 0) {
                // The shadow copies are drawn first, so the main glyph, drawn last, covers them.
                g.drawRegion(shadow.image, this.glyphs[index][numericConstants[0]], this.glyphs[index][numericConstants[2]], this.glyphs[index][numericConstants[3]], this.glyphs[index][numericConstants[4]], numericConstants[0], xx + numericConstants[2], y, numericConstants[6]);
                g.drawRegion(shadow.image, this.glyphs[index][numericConstants[0]], this.glyphs[index][numericConstants[2]], this.glyphs[index][numericConstants[3]], this.glyphs[index][numericConstants[4]], numericConstants[0], xx, y + numericConstants[2], numericConstants[6]);
                g.drawRegion(this.image, this.glyphs[index][numericConstants[0]], this.glyphs[index][numericConstants[2]], this.glyphs[index][numericConstants[3]], this.glyphs[index][numericConstants[4]], numericConstants[0], xx, y, numericConstants[6]);
            }
            // The advance matches stringWidth exactly, glyph width plus charSpacing per character,
            // so the anchored start computed above lines up with where the glyphs land.
            xx += this.glyphs[index][numericConstants[3]] + this.charSpacing;
            ++i;
        }
    }

    /**
     * Same placement and lookup as drawTextShadow, but each glyph is drawn once, from this font's
     * own image.
     */
    public final void drawText(ScaledGraphics g, String str, int x, int y, int anchor) {
        int index;
        if (opaqueFlag != opaqueFlag) {
            if (0 == opaqueFlag) {
                return;
            }
        }
        int xx = 0;
        int cLen = str.length();
        if (anchor == 0) {
            xx = x;
        } else if (anchor == numericConstants[2]) {
            xx = x - stringWidth(str);
        } else {
            xx = x - (stringWidth(str) >> numericConstants[2]);
        }
        int i = numericConstants[0];
        while (i < cLen) {
            if ((index = this.charset.indexOf(str.charAt(i))) == numericConstants[5]) {
                index = numericConstants[0];
            }
            if (index >= 0) {
                g.drawRegion(this.image, this.glyphs[index][numericConstants[0]], this.glyphs[index][numericConstants[2]], this.glyphs[index][numericConstants[3]], this.glyphs[index][numericConstants[4]], numericConstants[0], xx, y, numericConstants[6]);
            }
            // Advance per character: with widths 5 and 7 and spacing 1, the second glyph starts 6
            // to the right of the first.
            xx += this.glyphs[index][numericConstants[3]] + this.charSpacing;
            ++i;
        }
    }

    /**
     * Sums glyph width plus charSpacing for each character, so the spacing after the last glyph is
     * included: widths 5 and 7 with spacing 1 give 14. Characters are looked up the same way
     * drawText looks them up, so the result equals the drawn advance.
     */
    public final int stringWidth(String str) {
        int index;
        if (opaqueFlag != opaqueFlag) {
            if (0 == opaqueFlag) {
                return 0;
            }
        }
        int result = numericConstants[0];
        int i = numericConstants[0];
        while (i < str.length()) {
            if ((index = this.charset.indexOf(str.charAt(i))) == numericConstants[5]) {
                index = numericConstants[0];
            }
            result += this.glyphs[index][numericConstants[3]] + this.charSpacing;
            ++i;
        }
        return result;
    }

    /**
     * Breaks str into lines no wider than maxWidth, growing the current line one character at a
     * time and measuring it with stringWidth after each addition. A character equal to
     * numericConstants[7] ends the line at once. When the line grows too wide, the text before the
     * last character equal to numericConstants[8] is emitted, and the loop index moves back so the
     * characters cut off are read again into the next line.
     */
    public final SyncVector wrapLines(String str, int maxWidth) {
        if (opaqueFlag != opaqueFlag) {
            if (0 == opaqueFlag) {
                return null;
            }
        }
        SyncVector lines = new SyncVector();
        String s = "";
        int i = numericConstants[0];
        while (i < str.length()) {
            // The break character itself is not added to any line. The final-line check sits in
            // the other branch, so text that ends with it adds no empty trailing line.
            if (str.charAt(i) == numericConstants[7]) {
                lines.addElement(s);
                s = "";
            } else {
                int j;
                s = s + str.charAt(i);
                // Checked after adding, so the character that causes the overflow is already part
                // of s when the backward search runs.
                if (stringWidth(s) > maxWidth) {
                    // Scans backward for the separator character; j ends below 0 when s contains
                    // none.
                    for (j = s.length() - numericConstants[2]; j >= 0 && s.charAt(j) != numericConstants[8]; --j) {
                    }
                    if (j < 0) {
                        // No separator: the last character starts the next line
                        j = s.length() - numericConstants[2];
                        if (j > 0) {
                            i--;
                        }
                    }
                    // Emits s up to but not including position j, so the character at j is left
                    // out of this line.
                    lines.addElement(s.substring(numericConstants[0], j));
                    // Moves i back by the number of characters dropped from s, so they are read
                    // again into the next line as the loop continues.
                    i -= s.length() - j;
                    i += numericConstants[2];
                    s = "";
                }
                // Emits the unfinished line when the loop reaches position str.length() -
                // numericConstants[2]. A line that is empty after trim() is dropped, so trailing
                // whitespace never forms a line of its own.
                if (i == str.length() - numericConstants[2] && !s.trim().equals("")) {
                    lines.addElement(s);
                }
            }
            ++i;
        }
        return lines;
    }

    /**
     * Returns the lines from wrapLines as a String array in the same order, converting each
     * element with toString().
     */
    public final String[] splitLines(String str, int maxW) {
        if (opaqueFlag != opaqueFlag) {
            if (0 == opaqueFlag) {
                return null;
            }
        }
        SyncVector vLines = wrapLines(str, maxW);
        String[] lines = new String[vLines.size()];
        int i = numericConstants[0];
        while (i < vLines.size()) {
            lines[i] = vLines.elementAt(i).toString();
            ++i;
        }
        return lines;
    }

    /** drawString and wrapText are drawText and splitLines under the names their callers use. */
    public final void drawString(ScaledGraphics g, String str, int x, int y, int anchor) {
        drawText(g, str, x, y, anchor);
    }

    public final String[] wrapText(String str, int maxW) {
        return splitLines(str, maxW);
    }
}

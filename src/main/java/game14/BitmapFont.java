/*
 * Renders text with bitmap fonts, where each font pairs a charset string with an image and a table
 * of per-glyph rectangles read from a resource stream, and a character's glyph is found by its
 * index in the charset. The static initializer first fills the private strings via decodeString,
 * then unpacks constantTable from one of them, and only then builds the public font instances,
 * because every constructor and method indexes constantTable. Drawing, measuring and wrapping
 * share one lookup and one advance rule (a glyph's stored width plus charSpacing), so measured
 * widths match what is drawn. splitText and wrapText reuse measureWidth to break text into lines
 * that fit a pixel width.
 */
package game14;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The constructor is private and the class is final, so the only instances are those the static
 * block builds and stores in the public static fields.
 */
public final class BitmapFont {
  /**
   * Position in this string is the glyph index, so charAt-to-indexOf lookup ties each character to
   * one row of glyphRects.
   */
  private String     glyphCharset;
  private String     imagePath;
  private Image      image;
  /**
   * One row per glyph, each holding four values read from the resource; the slot at
   * constantTable[3] is used as the glyph's advance width and the slot at constantTable[4] is
   * copied into glyphHeight.
   */
  private int[][]    glyphRects;
  /**
   * Extra pixels added after every glyph, in both measureWidth and the draw loops, so the two stay
   * consistent.
   */
  private int        charSpacing;
  /**
   * Set by the constructor from the last glyph row read, not from a maximum over all rows.
   */
  private int        glyphHeight;
  private static int opaqueZero;
  /**
   * Public font instances, each created once by the static block; fonts built from the same
   * resource path share glyph geometry and differ only by image.
   */
  public static BitmapFont defaultFont;
  public static BitmapFont boldFont;
  public static BitmapFont smallFont;
  public static BitmapFont largeFont;
  public static BitmapFont plainFont;
  public static BitmapFont greenFont;
  public static BitmapFont redFont;
  public static BitmapFont yellowFont;
  public static BitmapFont whiteFont;
  public static BitmapFont blackFont;
  public static BitmapFont grayFont;
  public static BitmapFont orangeFont;
  public static BitmapFont brownFont;
  public static BitmapFont titleFont;
  public static BitmapFont menuFont;
  public static BitmapFont menuSelectedFont;
  public static BitmapFont hintFont;
  public static BitmapFont scoreFont;
  public static BitmapFont timerFont;
  /**
   * Filled by initEncodedData and copied into sharedCharset before the first group of fonts is
   * built.
   */
  private static String sharedCharsetData;
  private static String defaultFontImage;
  private static String defaultFontPath;
  private static String boldFontImage;
  private static String smallFontImage;
  private static String largeFontImage;
  private static String plainFontImage;
  private static String unusedFontImage;
  private static String greenFontImage;
  private static String fontPath;
  private static String redFontImage;
  private static String yellowFontImage;
  private static String blackFontImage;
  private static String whiteFontImage;
  private static String grayFontImage;
  private static String orangeFontImage;
  private static String brownFontImage;
  private static String titleFontImage;
  private static String titleFontPath;
  private static String sharedCharset;
  private static String menuCharset;
  private static String menuFontImage;
  private static String menuFontPath;
  private static String menuSelectedImage;
  private static String hintFontImage;
  private static String scoreFontImage;
  private static String timerFontImage;
  /**
   * Packed source for constantTable: every four chars form one int, see initConstantTable.
   */
  private static String constantTableSource;
  /**
   * Indexed throughout the class; it must be built before any constructor runs, which the static
   * block ensures.
   */
  private static int[] constantTable;

  /**
   * Stores the charset, spacing and image path, loads the image, then reads the glyph table. Any
   * exception is swallowed, so construction always returns, possibly with glyphRects null or only
   * partly filled, which later makes drawText and measureWidth fail on use.
   */
  private BitmapFont(String glyphCharset, String imagePath, String resourcePath,
      int charSpacing, byte skipData) {
    try {
      this.glyphCharset = glyphCharset;
      this.charSpacing = charSpacing;
      this.imagePath = imagePath;
      DataInputStream stream = null;
      this.loadImage();
      try {
        stream = new DataInputStream(this.getClass().getResourceAsStream(resourcePath));
        // The first short is the glyph count; each glyph then takes four more shorts. A negative
        // count throws and is caught below, leaving glyphRects null.
        this.glyphRects = new int[stream.readShort()][];
        for (int i = constantTable[0]; i < this.glyphRects.length; i++) {
          this.glyphRects[i] = new int[constantTable[1]];
          this.glyphRects[i][constantTable[0]] = stream.readShort();
          this.glyphRects[i][constantTable[2]] = stream.readShort();
          this.glyphRects[i][constantTable[3]] = stream.readShort();
          this.glyphRects[i][constantTable[4]] = stream.readShort();
          // Overwritten on every pass, so it ends as the last glyph's stored value; with zero
          // glyphs it stays at its default of 0.
          this.glyphHeight = this.glyphRects[i][constantTable[4]];
        }
      } catch (Exception e) {
        try {
          stream.close();
        } catch (IOException ioe) {
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Draws each glyph three times: two copies from font's image, offset by constantTable[2] along x
   * and along y respectively, then this font's own image on top at the plain position, so font
   * supplies the surrounding colour and this font the face. Both fonts must share glyph geometry,
   * since only this font's glyphRects are used.
   */
  public final void drawText(ScaledGraphics gfx, String text, int x, int y,
      int alignment, BitmapFont font) {
    if (opaqueZero != opaqueZero) {
    }
    int curX = 0;
    int length = text.length();
    // Alignment 0 starts at x; alignment equal to constantTable[2] ends the text at x by starting
    // a full measured width to the left; any other value starts at x minus the width shifted right
    // by constantTable[2] bits.
    if (alignment == 0) {
      curX = x;
    } else if (alignment == constantTable[2]) {
      curX = x - this.measureWidth(text);
    } else {
      curX = x - (this.measureWidth(text) >> constantTable[2]);
    }
    for (int i = constantTable[0]; i < length; i++) {
      int idx;
      // indexOf yields -1 for a character absent from the charset; a result equal to
      // constantTable[5] is replaced by constantTable[0], so such characters fall back to that
      // glyph row.
      if ((idx = this.glyphCharset.indexOf(text.charAt(i))) == constantTable[5]) {
        idx = constantTable[0];
      }
      if (idx >= 0) {
        // Each drawRegion call passes the glyph's four stored values as the source area, followed
        // by the transform, destination point and anchor from constantTable.
        gfx.drawRegion(font.image,
            this.glyphRects[idx][constantTable[0]],
            this.glyphRects[idx][constantTable[2]],
            this.glyphRects[idx][constantTable[3]],
            this.glyphRects[idx][constantTable[4]],
            constantTable[0],
            curX + constantTable[2],
            y,
            constantTable[6]);
        gfx.drawRegion(font.image,
            this.glyphRects[idx][constantTable[0]],
            this.glyphRects[idx][constantTable[2]],
            this.glyphRects[idx][constantTable[3]],
            this.glyphRects[idx][constantTable[4]],
            constantTable[0],
            curX,
            y + constantTable[2],
            constantTable[6]);
        // Drawn last so this font's glyph paints over the two offset copies.
        gfx.drawRegion(this.image,
            this.glyphRects[idx][constantTable[0]],
            this.glyphRects[idx][constantTable[2]],
            this.glyphRects[idx][constantTable[3]],
            this.glyphRects[idx][constantTable[4]],
            constantTable[0],
            curX,
            y,
            constantTable[6]);
      }
      // Advances by the same width-plus-spacing rule that measureWidth sums, so the alignment
      // offset computed above lands the last glyph where expected.
      curX += this.glyphRects[idx][constantTable[3]] + this.charSpacing;
    }
  }

  /**
   * Single-layer variant of the method above: same alignment and lookup, but draws only this
   * font's image at each glyph position.
   */
  public final void drawText(ScaledGraphics gfx, String text, int x, int y,
      int alignment) {
    if (opaqueZero != opaqueZero) {
    }
    int curX = 0;
    int length = text.length();
    if (alignment == 0) {
      curX = x;
    } else if (alignment == constantTable[2]) {
      curX = x - this.measureWidth(text);
    } else {
      curX = x - (this.measureWidth(text) >> constantTable[2]);
    }
    for (int i = constantTable[0]; i < length; i++) {
      int idx;
      if ((idx = this.glyphCharset.indexOf(text.charAt(i))) == constantTable[5]) {
        idx = constantTable[0];
      }
      if (idx >= 0) {
        gfx.drawRegion(this.image,
            this.glyphRects[idx][constantTable[0]],
            this.glyphRects[idx][constantTable[2]],
            this.glyphRects[idx][constantTable[3]],
            this.glyphRects[idx][constantTable[4]],
            constantTable[0],
            curX,
            y,
            constantTable[6]);
      }
      curX += this.glyphRects[idx][constantTable[3]] + this.charSpacing;
    }
  }

  /**
   * Runs wrapText and copies its elements, in order, into an array through toString.
   */
  public final String[] splitText(String text, int maxWidth) {
    if (opaqueZero != opaqueZero) {
    }
    SyncVector wrapped = this.wrapText(text, maxWidth);
    String[] lines = new String[wrapped.size()];
    for (int i = constantTable[0]; i < wrapped.size(); i++) {
      lines[i] = wrapped.elementAt(i).toString();
    }
    return lines;
  }

  /**
   * Fills every private static string by passing byte arrays through decodeString; it must run
   * before initConstantTable, which reads constantTableSource.
   */
  private static void initEncodedData() {
    if (opaqueZero != opaqueZero) {
    }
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
    sharedCharsetData = decodeString(encoded);
    defaultFontImage = decodeString(new byte[] {});
    defaultFontPath = decodeString(new byte[] {});
    boldFontImage = decodeString(new byte[] {});
    smallFontImage = decodeString(new byte[] {});
    largeFontImage = decodeString(new byte[] {});
    plainFontImage = decodeString(new byte[] {});
    unusedFontImage = decodeString(new byte[] {});
    greenFontImage = decodeString(new byte[] {});
    fontPath = decodeString(new byte[] {});
    redFontImage = decodeString(new byte[] {});
    yellowFontImage = decodeString(new byte[] {});
    blackFontImage = decodeString(new byte[] {});
    whiteFontImage = decodeString(new byte[] {});
    grayFontImage = decodeString(new byte[] {});
    orangeFontImage = decodeString(new byte[] {});
    brownFontImage = decodeString(new byte[] {});
    titleFontImage = decodeString(new byte[] {});
    titleFontPath = decodeString(new byte[] {});
    menuCharset = decodeString(new byte[] {});
    menuFontImage = decodeString(new byte[] {});
    menuFontPath = decodeString(new byte[] {});
    menuSelectedImage = decodeString(new byte[] {});
    hintFontImage = decodeString(new byte[] {});
    scoreFontImage = decodeString(new byte[] {});
    timerFontImage = decodeString(new byte[] {});
    constantTableSource = decodeString(new byte[] {});
  }

  // Decodes an obfuscated string; the last two bytes hold a checksum, an empty string is returned on mismatch.
  private static String decodeString(byte[] data) {
    if (opaqueZero != opaqueZero) {
    }
    // The last two bytes are excluded from the payload; they are compared against the checksum
    // below.
    int dataLen = data.length - 2;
    byte[] decoded = new byte[dataLen];
    byte[] key = new byte[] {};
    int checksum;
    for (int i = 0; i < dataLen; ++i) {
      // Each payload byte is XORed with 13*i (low eight bits) and with a key byte picked by
      // (7*i+3)&0xF, and then a second key byte at i&0xF is subtracted, all masked to eight bits.
      decoded[i] = (byte) (
        (
          (data[i] & 0xFF) ^ (13 * i & 0xFF) ^ (key[(7 * i + 3) & 0xF] & 0xFF)
        ) - (key[i & 0xF] & 0xFF) & 0xFF
      );
    }
    checksum = 0;
    for (int i1 = 0; i1 < dataLen; ++i1) {
      // Rolling 31-multiplier hash kept to 16 bits. For decoded bytes 1 and 2 it goes 0*31+1 = 1,
      // then 1*31+2 = 33, so trailer bytes 0x00, 0x21 would match.
      checksum = checksum * 31 + (decoded[i1] & 0xFF) & 0xFFFF;
    }
    // The trailer is read big-endian: the first trailer byte is the high half of the 16-bit value.
    if (checksum != (((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF))) {
      return "";
    }
    try {
      // The payload is interpreted as UTF-8; an encoding failure also yields the empty string.
      return new String(decoded, 0, dataLen, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Fetches the image through GameScreen.loadImage using the stored path; it can be called again
   * after unloadImage to restore drawing.
   */
  public final void loadImage() {
    if (opaqueZero != opaqueZero) {
    }
    this.image = GameScreen.loadImage(this.imagePath);
  }

  /**
   * Sums width plus charSpacing per character, using the same fallback lookup as drawing. With
   * glyph widths 5 and 6 and spacing 1, "ab" measures 5+1+6+1 = 13, spacing after the last glyph
   * included.
   */
  public final int measureWidth(String text) {
    if (opaqueZero != opaqueZero) {
    }
    int width = constantTable[0];
    for (int i = constantTable[0]; i < text.length(); i++) {
      int idx;
      if ((idx = this.glyphCharset.indexOf(text.charAt(i))) == constantTable[5]) {
        idx = constantTable[0];
      }
      width += this.glyphRects[idx][constantTable[3]] + this.charSpacing;
    }
    return width;
  }

  /**
   * Drops only the image reference; the glyph table and charset stay, so measureWidth and wrapText
   * keep working while draws need loadImage first.
   */
  public final void unloadImage() {
    if (opaqueZero != opaqueZero) {
    }
    this.image = null;
  }

  /**
   * Builds lines by appending one character at a time and re-measuring the whole line after each,
   * so cost grows with line length squared.
   */
  public final SyncVector wrapText(String text, int maxWidth) {
    if (opaqueZero != opaqueZero) {
    }
    SyncVector lines = new SyncVector();
    String currentLine = "";
    for (int i = constantTable[0]; i < text.length(); i++) {
      // A character equal to constantTable[7] closes the current line as is, even if empty, and
      // starts a new one.
      if (text.charAt(i) == constantTable[7]) {
        lines.addElement(currentLine);
        currentLine = "";
      } else {
        currentLine = currentLine + text.charAt(i);
        // Once the line is too wide, the code backs up to the last character equal to
        // constantTable[8] to break there.
        if (this.measureWidth(currentLine) > maxWidth) {
          int lastSpace;
          for (lastSpace = currentLine.length() - constantTable[2];
              (lastSpace >= 0) && (currentLine.charAt(lastSpace) != constantTable[8]);
              --lastSpace);
          // With no such character the break falls at length minus constantTable[2], and i is
          // pulled back one extra step when that position is positive.
          if (lastSpace < 0) {
            lastSpace = currentLine.length() - constantTable[2];
            if (lastSpace > 0) {
              i--;
            }
          }
          // The emitted line ends just before the break position, so the break character itself is
          // not part of it.
          lines.addElement(currentLine.substring(constantTable[0], lastSpace));
          // Rewinds the scan by the number of characters left after the break, then steps forward
          // by constantTable[2]. For a 10-char line broken at position 6, i moves back 4, then
          // forward constantTable[2], so those trailing characters are read again into the next
          // line.
          i -= (currentLine.length() - lastSpace);
          i += constantTable[2];
          currentLine = "";
        }
        // The final line is added only at the last index and only if it is not blank after
        // trimming, so trailing whitespace alone yields no extra line.
        if ((i == (text.length() - constantTable[2])) && !currentLine.trim().equals("")) {
          lines.addElement(currentLine);
        }
      }
    }
    return lines;
  }

  // Unpacks four chars per int into the constant table.
  private static void initConstantTable() {
    if (opaqueZero != opaqueZero) {
    }
    // Four chars form one int, big-endian. Chars with codes 0, 0, 1, 2 give (1<<8)|2 = 258. A
    // length not divisible by four drops the final one to three chars.
    String packed = constantTableSource;
    int count = packed.length() / 4;
    constantTable = new int[count];
    for (int i = 0; i < count; i++) {
      // Each char is 16 bits wide, so a char above 255 spills into the bits of its neighbour's
      // slot before the OR combines them.
      constantTable[i] = (packed.charAt(i * 4) << 24)
          | (packed.charAt(i * 4 + 1) << 16)
          | (packed.charAt(i * 4 + 2) << 8)
          | packed.charAt(i * 4 + 3);
    }
  }

  /**
   * Returns the value the constructor took from the last glyph row, the same for every character.
   */
  public final int getGlyphHeight() {
    if (opaqueZero != opaqueZero) {
    }
    return this.glyphHeight;
  }

  static {
    // The order is required: the decoded strings feed constantTableSource, constantTable feeds
    // every constructor below, and sharedCharset must be set before the first font is built.
    initEncodedData();
    initConstantTable();
    // The fonts from here down to brownFont use this shared charset. The first group reads glyphs
    // from defaultFontPath and the next from fontPath, each font with its own image.
    sharedCharset = sharedCharsetData;
    defaultFont = new BitmapFont(sharedCharset, defaultFontImage, defaultFontPath,
        constantTable[0], (byte) constantTable[0]);
    boldFont = new BitmapFont(sharedCharset, boldFontImage, defaultFontPath,
        constantTable[0], (byte) constantTable[0]);
    smallFont = new BitmapFont(sharedCharset, smallFontImage, defaultFontPath,
        constantTable[0], (byte) constantTable[0]);
    largeFont = new BitmapFont(sharedCharset, largeFontImage, defaultFontPath,
        constantTable[0], (byte) constantTable[0]);
    plainFont = new BitmapFont(sharedCharset, plainFontImage, defaultFontPath,
        constantTable[0], (byte) constantTable[0]);
    new BitmapFont(sharedCharset, unusedFontImage,
        defaultFontPath, constantTable[0], (byte) constantTable[0]);
    greenFont = new BitmapFont(sharedCharset, greenFontImage, fontPath,
        constantTable[0], (byte) constantTable[0]);
    redFont = new BitmapFont(sharedCharset, redFontImage, fontPath,
        constantTable[0], (byte) constantTable[0]);
    yellowFont = new BitmapFont(sharedCharset, yellowFontImage, fontPath,
        constantTable[0], (byte) constantTable[0]);
    blackFont = new BitmapFont(sharedCharset, blackFontImage, fontPath,
        constantTable[0], (byte) constantTable[0]);
    whiteFont = new BitmapFont(sharedCharset, whiteFontImage, fontPath,
        constantTable[0], (byte) constantTable[0]);
    grayFont = new BitmapFont(sharedCharset, grayFontImage, fontPath,
        constantTable[0], (byte) constantTable[0]);
    orangeFont = new BitmapFont(sharedCharset, orangeFontImage, fontPath,
        constantTable[0], (byte) constantTable[0]);
    brownFont = new BitmapFont(sharedCharset, brownFontImage, fontPath,
        constantTable[0], (byte) constantTable[0]);
    // Unlike the rest, this font takes constantTable[5] as its charSpacing.
    titleFont = new BitmapFont(sharedCharset, titleFontImage, titleFontPath,
        constantTable[5], (byte) constantTable[0]);
    // The remaining fonts use menuCharset and menuFontPath, so they share one glyph table that is
    // distinct from the fonts above.
    menuFont = new BitmapFont(menuCharset, menuFontImage, menuFontPath,
        constantTable[0], (byte) constantTable[0]);
    menuSelectedFont = new BitmapFont(menuCharset, menuSelectedImage, menuFontPath,
        constantTable[0], (byte) constantTable[0]);
    hintFont = new BitmapFont(menuCharset, hintFontImage, menuFontPath,
        constantTable[0], (byte) constantTable[0]);
    scoreFont = new BitmapFont(menuCharset, scoreFontImage, menuFontPath,
        constantTable[0], (byte) constantTable[0]);
    timerFont = new BitmapFont(menuCharset, timerFontImage, menuFontPath,
        constantTable[0], (byte) constantTable[0]);
  }

  /** The text over a one-pixel shadow in the other font. */
  public final void drawTextWithShadow(ScaledGraphics gfx, String text, int x, int y, int alignment,
      BitmapFont shadow) {
    // The shadow is drawn first, offset by one pixel on each axis, so the main text painted next
    // covers it; a null shadow just draws the plain text.
    if (shadow != null) {
      shadow.drawText(gfx, text, x + 1, y + 1, alignment);
    }
    // Uses the single-layer drawText, so only this font's image is used for the face.
    drawText(gfx, text, x, y, alignment);
  }
}

/*
 * Renders text from bitmap glyph sheets: each font pairs a character string with a table of
 * per-glyph source rectangles read from a metrics resource, and finds a character's glyph by its
 * position in that string. measureWidth sums glyph advances plus spacing, drawText and
 * drawOutlinedText use that sum to place the starting point by anchor, and wrapText and splitLines
 * call measureWidth repeatedly to break text into lines. The static initializer decodes the
 * character sets, resource names and the shared constants table, then builds every font, so all
 * indexing through constants depends on that initializer having run first. Drawing reads the image
 * field, which unloadImage clears and loadImage restores.
 */
package game6;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Instances exist only as the public static fonts built in the static initializer, because the
 * constructor is private.
 */
public final class BitmapFont
{
  /**
   * Runs wrapText once and copies each line's toString into an array sized to the line count;
   * empty text yields no lines and so an empty array.
   */
  public final String[]       splitLines(String str, int maxWidth)
  {
    SyncedList lines;
    String[] ss = new String[(lines = wrapText(str, maxWidth)).size()];
    for (int i = constants[0]; i < lines.size(); i++) {
      ss[i] = lines.elementAt(i).toString();
    }
    return ss;
  }
  
  /**
   * Walks str glyph by glyph, drawing each region of this font's image at the running position ch
   * and advancing ch by the glyph's advance entry plus spacing, the same per-glyph sum
   * measureWidth computes.
   */
  public final void drawText(ScaledGraphics g, String str, int x, int y, int anchor)
  {
    int len = str.length();
    
    // Anchor 0 starts at x; an anchor equal to constants[2] starts a full measured width to the
    // left, so the total advance ends at x; any other anchor subtracts the width shifted right by
    // constants[2]. Example: a measured width of 14 at x = 100 with anchor constants[2] starts
    // drawing at 86.
    int ch = anchor == 0 ? x : anchor == constants[2] ? x - 
      measureWidth(str) : x - (
      measureWidth(str) >> constants[2]);
    
    for (int i = constants[0]; i < len; i++)
    {
      // indexOf gives the glyph row for the character, or -1 when the character is absent from
      // charset; a result equal to constants[5] is redirected to row constants[0].
      int n = charset.indexOf(str.charAt(i));
      if (n == constants[5]) {
        n = constants[0];
      }
      if (n >= 0) {
        g.drawRegion(image, glyphMetrics[n][constants[0]], glyphMetrics[n][constants[2]], glyphMetrics[n][constants[3]], glyphMetrics[n][constants[4]], constants[0], ch, y,
          constants[6]);
      }
      // Advancing by exactly the amount measureWidth adds per glyph keeps the anchored start in
      // line with what is actually drawn.
      ch += glyphMetrics[n][constants[3]] + spacing;
    }
  }
  
  /**
   * Draws each glyph three times: twice from outline's image, offset by constants[2] first along x
   * and then along y, and last from this font's image at the unshifted spot. The regions for all
   * three come from this font's glyphMetrics, so outline's image must place its glyphs at the same
   * rectangles as this font's sheet.
   */
  public final void drawOutlinedText(ScaledGraphics g, String str, int x, int y, int anchor, BitmapFont outline)
  {
    int len = str.length();
    
    int ch = anchor == 0 ? x : anchor == constants[2] ? x - 
      measureWidth(str) : x - (
      measureWidth(str) >> constants[2]);
    
    for (int i = constants[0]; i < len; i++)
    {
      int n = charset.indexOf(str.charAt(i));
      if (n == constants[5]) {
        n = constants[0];
      }
      if (n >= 0)
      {
        g.drawRegion(outline.image, glyphMetrics[n][constants[0]], glyphMetrics[n][constants[2]], glyphMetrics[
          n][constants[3]], glyphMetrics[n][constants[4]], constants[0], ch + constants[2], y, constants[6]);
        g.drawRegion(outline.image, glyphMetrics[n][constants[0]], glyphMetrics[n][constants[2]], glyphMetrics[
          n][constants[3]], glyphMetrics[n][constants[4]], constants[0], ch, y + constants[2], constants[6]);
        // Drawn last so this font's glyph covers the two outline copies where they overlap.
        g.drawRegion(image, glyphMetrics[n][constants[0]], glyphMetrics[n][constants[2]], glyphMetrics[n][constants[3]], glyphMetrics[n][constants[4]], constants[0], ch, y, constants[6]);
      }
      ch += glyphMetrics[n][constants[3]] + spacing;
    }
  }
  
  /**
   * Sums, per character, the glyph's advance entry plus spacing, so the total includes one
   * trailing spacing. Example: advances 5 and 7 with spacing 1 give 5+1+7+1 = 14; an empty string
   * returns constants[0].
   */
  public final int measureWidth(String str)
  {
    int width = constants[0];
    for (int index = constants[0]; index < str.length(); index++)
    {
      int n = charset.indexOf(str.charAt(index));
      if (n == constants[5]) {
        n = constants[0];
      }
      width += glyphMetrics[n][constants[3]] + spacing;
    }
    return width;
  }
  
  /**
   * Builds lines one character at a time and re-measures the whole current line after each append,
   * so the work grows with the square of line length. A character equal to constants[7] ends the
   * current line at once, even when it is empty, and is not kept in any line.
   */
  public final SyncedList wrapText(String text, int width)
  {
    SyncedList lines = new SyncedList();
    String currentLine = "";
    for (int i = constants[0]; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == constants[7])
      {
        lines.addElement(currentLine);
        currentLine = "";
      }
      else
      {
        currentLine = currentLine + text.charAt(i);
        // On overflow the break point is the last character equal to constants[8], searched
        // downward from position length - constants[2]; the part before it is emitted and the loop
        // index is rewound so the rest is scanned again.
        if (measureWidth(currentLine) > width)
        {
          int space = -1;
          for (int j = currentLine.length() - constants[2]; j >= 0; j--) {
            if (currentLine.charAt(j) == constants[8])
            {
              space = j;
              break;
            }
          }
          // With no such character the break falls at length - constants[2], splitting the word,
          // and when that position is past the start the index moves back one more before the
          // general rewind below.
          if (space < 0) {
            space = currentLine.length() - constants[2];
            if (space > 0) {
              i--;
            }
          }
          // substring stops before index space, so the character at the break point is not part of
          // the emitted line.
          lines.addElement(currentLine.substring(constants[0], space));
          // step back so the characters after the break start the next line
          i = i - (currentLine.length() - space) + constants[2];
          currentLine = "";
        }
        // At the last character the unfinished line is added unless it is blank after trim, so
        // trailing whitespace-only text gives no extra line; this check sits in the else branch,
        // so text ending in the constants[7] character adds nothing beyond its own flush.
        if ((i == text.length() - constants[2]) && (!currentLine.trim().equals(""))) {
          lines.addElement(currentLine);
        }
      }
    }
    return lines;
  }
  
  /**
   * Reloads the sheet from resourcePath; needed after unloadImage before any drawing, since both
   * draw methods read image directly.
   */
  public final void loadImage()
  {
    image = GameCanvas.loadImage(resourcePath);
  }
  
  /**
   * Only the image reference is dropped; glyphMetrics stays, so measureWidth, wrapText and
   * splitLines keep working without the sheet.
   */
  public final void unloadImage()
  {
    image = null;
  }
  
  /**
   * Returns the height entry of the final glyph record the constructor read, not a maximum across
   * glyphs; it stays at the int default when no record was read.
   */
  public final int getLineHeight()
  {
    return lastHeight;
  }
  
  /**
   * Stores the character set and spacing, loads the image named by the second argument, then reads
   * the metrics resource named by the third: a short glyph count followed by four shorts per
   * glyph, stored at slots constants[0], constants[2], constants[3] and constants[4] of rows sized
   * constants[1]. Every exception is caught, so a font can end up with a partial or absent glyph
   * table and no error reaches the caller.
   */
  private BitmapFont(String charset, String resourcePath, String metricsData, int space, byte dummy)
  {
    try
    {
      this.charset = charset;
      spacing = space;
      this.resourcePath = resourcePath;
      
      DataInputStream in = null;
      // The image is loaded before the metrics are read, so a metrics failure still leaves the
      // sheet in place.
      loadImage();
      try
      {
        in = new DataInputStream(
          getClass().getResourceAsStream(metricsData));
        
        // The count fixes the number of rows, and rows are indexed by charset position, so the
        // resource must list glyphs in the same order as the character set.
        int count = in.readShort();
        glyphMetrics = new int[count][];
        
        for (int i = constants[0]; i < glyphMetrics.length; i++)
        {
          glyphMetrics[i] = new int[constants[1]];
          glyphMetrics[i][constants[0]] = in.readShort();
          glyphMetrics[i][constants[2]] = in.readShort();
          glyphMetrics[i][constants[3]] = in.readShort();
          glyphMetrics[i][constants[4]] = in.readShort();
          
          lastHeight = glyphMetrics[i][constants[4]];
        }
        return;
      }
      catch (Exception e)
      {
        // An exception from close other than IOException passes to the outer catch, which ignores
        // it as well.
        try
        {
          in.close();
        }
        catch (IOException e1) {}
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * Character set of the first fifteen fonts built in the static initializer; positions in it
   * index their glyph tables.
   */
  private static String            glyphChars;
  /**
   * Lookup string for this font: a character's index here is its glyph row.
   */
  private String                   charset;
  /**
   * Image resource that loadImage reads, both in the constructor and on later reloads.
   */
  private String                   resourcePath;
  private int[][]                  glyphMetrics;
  /**
   * Extra amount added after every glyph by both drawing and measuring; fontO is built with
   * constants[5] here, every other font with constants[0].
   */
  private int                      spacing;
  private Image                    image;
  private int                      lastHeight;
  private static String            glyphCharsSource;
  private static String            nameC;
  private static String            pathEmpty;
  private static String            nameB;
  private static String            nameD;
  private static String            nameE;
  private static String            nameF;
  private static String            nameUnused;
  private static String            nameG;
  /**
   * Metrics resource shared by the eight fonts fontG through fontN.
   */
  private static String            pathLarge;
  private static String            nameH;
  private static String            nameI;
  private static String            nameJ;
  private static String            nameK;
  private static String            nameL;
  private static String            nameM;
  private static String            nameN;
  private static String            nameO;
  private static String            pathO;
  /**
   * Character set of the five fonts fontP through fontT, which all read their glyph table from
   * pathP.
   */
  private static String            pageChars;
  private static String            nameP;
  private static String            pathP;
  private static String            nameQ;
  private static String            nameR;
  private static String            nameS;
  private static String            nameT;
  /**
   * Decoded text that initConstants unpacks, so it must be assigned before initConstants runs.
   */
  private static String            encodedConstants;
  // unpacked from encodedConstants, four chars per value
  private static int[]             constants;
  // never assigned; the self-comparisons against it are always false
  private static int               opaqueZero;
  public static BitmapFont         fontC;
  public static BitmapFont         fontB;
  public static BitmapFont         fontD;
  public static BitmapFont         fontE;
  public static BitmapFont         fontRed;
  public static BitmapFont         fontG;
  public static BitmapFont         fontH;
  public static BitmapFont         fontI;
  public static BitmapFont         fontJ;
  public static BitmapFont         fontK;
  public static BitmapFont         fontDefault;
  public static BitmapFont         fontM;
  public static BitmapFont         fontN;
  public static BitmapFont         fontO;
  public static BitmapFont         fontP;
  public static BitmapFont         fontQ;
  public static BitmapFont         fontR;
  public static BitmapFont         fontS;
  public static BitmapFont         fontT;
  
  /**
   * Order matters: the strings must be decoded before initConstants reads encodedConstants, and
   * constants must be filled before any constructor, since every glyph access indexes through it.
   * Each constructor loads its image and metrics at once, so the resources of all twenty fonts are
   * read when the class initializes.
   */
  static
  {
    initEncodedGlyphs();
    initConstants();
    
    glyphChars = glyphCharsSource;
    

    // The first six fonts share the pathEmpty metrics and differ only in image, so their sheets
    // share one glyph layout, which is what drawOutlinedText needs when one of them outlines
    // another.
    fontC = new BitmapFont(glyphChars, nameC, pathEmpty, constants[0], (byte)constants[0]);
    fontB = new BitmapFont(glyphChars, nameB, pathEmpty, constants[0], (byte)constants[0]);
    fontD = new BitmapFont(glyphChars, nameD, pathEmpty, constants[0], (byte)constants[0]);
    fontE = new BitmapFont(glyphChars, nameE, pathEmpty, constants[0], (byte)constants[0]);
    fontRed = new BitmapFont(glyphChars, nameF, pathEmpty, constants[0], (byte)constants[0]);
    new BitmapFont(glyphChars, nameUnused, pathEmpty, constants[0], (byte)constants[0]);
    fontG = new BitmapFont(glyphChars, nameG, pathLarge, constants[0], (byte)constants[0]);
    fontH = new BitmapFont(glyphChars, nameH, pathLarge, constants[0], (byte)constants[0]);
    fontI = new BitmapFont(glyphChars, nameI, pathLarge, constants[0], (byte)constants[0]);
    fontJ = new BitmapFont(glyphChars, nameJ, pathLarge, constants[0], (byte)constants[0]);
    fontK = new BitmapFont(glyphChars, nameK, pathLarge, constants[0], (byte)constants[0]);
    fontDefault = new BitmapFont(glyphChars, nameL, pathLarge, constants[0], (byte)constants[0]);
    
    fontM = new BitmapFont(glyphChars, nameM, pathLarge, constants[0], (byte)constants[0]);
    fontN = new BitmapFont(glyphChars, nameN, pathLarge, constants[0], (byte)constants[0]);
    // fontO alone gets spacing constants[5] and its own metrics resource pathO.
    fontO = new BitmapFont(glyphChars, nameO, pathO, constants[5], (byte)constants[0]);
    

    fontP = new BitmapFont(pageChars, nameP, pathP, constants[0], (byte)constants[0]);
    fontQ = new BitmapFont(pageChars, nameQ, pathP, constants[0], (byte)constants[0]);
    fontR = new BitmapFont(pageChars, nameR, pathP, constants[0], (byte)constants[0]);
    fontS = new BitmapFont(pageChars, nameS, pathP, constants[0], (byte)constants[0]);
    fontT = new BitmapFont(pageChars, nameT, pathP, constants[0], (byte)constants[0]);
  }
  
  private static void initEncodedGlyphs()
  {
    // All bytes but the last two are encoded text for the glyph character set; the last two are
    // the checksum trailer that decodeString verifies.
    byte[] payload = new byte[450];
    payload[0] = -123;
    payload[1] = 95;
    payload[2] = -115;
    payload[3] = -33;
    payload[4] = 89;
    payload[5] = 72;
    payload[6] = 20;
    payload[7] = 101;
    payload[8] = -24;
    payload[9] = 44;
    payload[10] = 2;
    payload[11] = 102;
    payload[12] = -33;
    payload[13] = 4;
    payload[14] = 30;
    payload[15] = -18;
    payload[16] = -110;
    payload[17] = -98;
    payload[18] = -128;
    payload[19] = 1;
    payload[20] = 80;
    payload[21] = -26;
    payload[22] = 78;
    payload[23] = 62;
    payload[24] = -126;
    payload[25] = 95;
    payload[26] = 22;
    payload[27] = -88;
    payload[28] = 56;
    payload[29] = -35;
    payload[30] = 21;
    payload[31] = -80;
    payload[32] = -29;
    payload[33] = -127;
    payload[34] = -44;
    payload[35] = 53;
    payload[36] = -73;
    payload[37] = 18;
    payload[38] = -56;
    payload[39] = 118;
    payload[40] = -10;
    payload[41] = -41;
    payload[42] = 69;
    payload[43] = 24;
    payload[44] = -14;
    payload[45] = 109;
    payload[46] = 100;
    payload[47] = -62;
    payload[48] = -76;
    payload[49] = -91;
    payload[50] = 109;
    payload[51] = -8;
    payload[52] = 94;
    payload[53] = -27;
    payload[54] = 97;
    payload[55] = 100;
    payload[56] = -26;
    payload[57] = 62;
    payload[58] = -100;
    payload[59] = -56;
    payload[60] = -62;
    payload[61] = 51;
    payload[62] = -14;
    payload[63] = -83;
    payload[64] = -66;
    payload[65] = -84;
    payload[66] = 68;
    payload[67] = 18;
    payload[68] = -88;
    payload[69] = 59;
    payload[70] = 40;
    payload[71] = 41;
    payload[72] = -96;
    payload[73] = 85;
    payload[74] = -61;
    payload[75] = -88;
    payload[76] = 107;
    payload[77] = -12;
    payload[78] = -44;
    payload[79] = 100;
    payload[80] = -1;
    payload[81] = -64;
    payload[82] = 13;
    payload[83] = 87;
    payload[84] = -107;
    payload[85] = -118;
    payload[86] = 122;
    payload[87] = 7;
    payload[88] = 101;
    payload[89] = -75;
    payload[90] = 62;
    payload[91] = -114;
    payload[92] = 83;
    payload[93] = -67;
    payload[94] = -39;
    payload[95] = -76;
    payload[96] = 15;
    payload[97] = 42;
    payload[98] = -35;
    payload[99] = 103;
    payload[100] = -61;
    payload[101] = 117;
    payload[102] = -15;
    payload[103] = -120;
    payload[104] = 84;
    payload[105] = 126;
    payload[106] = 74;
    payload[107] = 119;
    payload[108] = -87;
    payload[109] = -21;
    payload[110] = -68;
    payload[111] = 100;
    payload[112] = 116;
    payload[113] = 122;
    payload[114] = 11;
    payload[115] = -34;
    payload[116] = 49;
    payload[117] = 73;
    payload[118] = 88;
    payload[119] = -66;
    payload[120] = -56;
    payload[121] = 66;
    payload[122] = -100;
    payload[123] = -111;
    payload[124] = 115;
    payload[125] = 93;
    payload[126] = 126;
    payload[127] = -14;
    payload[128] = 113;
    payload[129] = 108;
    payload[130] = -125;
    payload[131] = -10;
    payload[132] = 104;
    payload[133] = 93;
    payload[134] = 104;
    payload[135] = 110;
    payload[136] = 60;
    payload[137] = -98;
    payload[138] = 80;
    payload[139] = -91;
    payload[140] = 31;
    payload[141] = -8;
    payload[142] = 80;
    payload[143] = -62;
    payload[144] = -90;
    payload[145] = -110;
    payload[146] = 124;
    payload[147] = 126;
    payload[148] = 81;
    payload[149] = 55;
    payload[150] = 90;
    payload[151] = 20;
    payload[152] = -122;
    payload[153] = 31;
    payload[154] = -90;
    payload[155] = -50;
    payload[156] = 36;
    payload[157] = -101;
    payload[158] = 44;
    payload[159] = -92;
    payload[160] = -28;
    payload[161] = -22;
    payload[162] = -53;
    payload[163] = 78;
    payload[164] = -127;
    payload[165] = -55;
    payload[166] = -56;
    payload[167] = -50;
    payload[168] = 104;
    payload[169] = 117;
    payload[170] = -96;
    payload[171] = -48;
    payload[172] = 102;
    payload[173] = -21;
    payload[174] = 2;
    payload[175] = 122;
    payload[176] = -2;
    payload[177] = 28;
    payload[178] = 19;
    payload[179] = 82;
    payload[180] = 31;
    payload[181] = 67;
    payload[182] = -34;
    payload[183] = -96;
    payload[184] = 92;
    payload[185] = 69;
    payload[186] = 90;
    payload[187] = 102;
    payload[188] = 117;
    payload[189] = 74;
    payload[190] = -62;
    payload[191] = 101;
    payload[192] = -10;
    payload[193] = 83;
    payload[194] = 9;
    payload[195] = -120;
    payload[196] = 38;
    payload[197] = 123;
    payload[198] = -48;
    payload[199] = -16;
    payload[200] = 44;
    payload[201] = 19;
    payload[202] = 78;
    payload[203] = 32;
    payload[204] = -21;
    payload[205] = 117;
    payload[206] = 102;
    payload[207] = 1;
    payload[208] = 101;
    payload[209] = 124;
    payload[210] = -77;
    payload[211] = -58;
    payload[212] = -1;
    payload[213] = -93;
    payload[214] = 50;
    payload[216] = -4;
    payload[217] = 41;
    payload[218] = 58;
    payload[219] = 6;
    payload[220] = -23;
    payload[221] = 91;
    payload[222] = 108;
    payload[223] = -60;
    payload[224] = 75;
    payload[225] = -9;
    payload[226] = -91;
    payload[227] = -24;
    payload[228] = 67;
    payload[229] = -11;
    payload[230] = 114;
    payload[231] = 6;
    payload[232] = -10;
    payload[233] = 15;
    payload[234] = -4;
    payload[235] = -40;
    payload[236] = 45;
    payload[237] = 19;
    payload[238] = -62;
    payload[239] = -70;
    payload[240] = -40;
    payload[241] = -91;
    payload[242] = -105;
    payload[243] = -66;
    payload[244] = -71;
    payload[245] = -59;
    payload[246] = -70;
    payload[247] = -61;
    payload[248] = -90;
    payload[249] = 126;
    payload[250] = -37;
    payload[251] = -82;
    payload[252] = -43;
    payload[253] = -69;
    payload[254] = -53;
    payload[255] = 87;
    payload[256] = -39;
    payload[257] = -115;
    payload[258] = 61;
    payload[259] = 71;
    payload[260] = -36;
    payload[261] = 21;
    payload[262] = -111;
    payload[263] = -3;
    payload[264] = 86;
    payload[265] = -82;
    payload[266] = -101;
    payload[267] = -72;
    payload[268] = 82;
    payload[269] = -66;
    payload[270] = 98;
    payload[271] = 93;
    payload[272] = 59;
    payload[273] = 18;
    payload[274] = 44;
    payload[275] = -2;
    payload[276] = -42;
    payload[277] = -120;
    payload[278] = -72;
    payload[279] = -103;
    payload[280] = -53;
    payload[281] = -91;
    payload[282] = 83;
    payload[283] = 49;
    payload[284] = -37;
    payload[285] = 100;
    payload[286] = -101;
    payload[287] = -12;
    payload[288] = 79;
    payload[289] = 123;
    payload[290] = 60;
    payload[291] = 40;
    payload[292] = -120;
    payload[293] = -104;
    payload[294] = 31;
    payload[295] = -12;
    payload[296] = 20;
    payload[297] = 29;
    payload[298] = 40;
    payload[299] = 97;
    payload[300] = -117;
    payload[301] = 84;
    payload[302] = 123;
    payload[303] = 4;
    payload[304] = -97;
    payload[305] = -69;
    payload[306] = -83;
    payload[307] = -9;
    payload[308] = 116;
    payload[309] = -53;
    payload[310] = -79;
    payload[311] = 32;
    payload[312] = -33;
    payload[313] = 58;
    payload[314] = -38;
    payload[315] = -26;
    payload[316] = 24;
    payload[317] = 123;
    payload[318] = 12;
    payload[319] = -11;
    payload[320] = -124;
    payload[321] = -118;
    payload[322] = -102;
    payload[323] = 110;
    payload[324] = -95;
    payload[325] = 62;
    payload[326] = -59;
    payload[327] = -102;
    payload[328] = 57;
    payload[329] = -3;
    payload[330] = -56;
    payload[331] = -124;
    payload[332] = 5;
    payload[333] = 38;
    payload[334] = 34;
    payload[335] = -102;
    payload[336] = 13;
    payload[337] = -45;
    payload[338] = -58;
    payload[339] = 62;
    payload[340] = -111;
    payload[341] = -14;
    payload[342] = 17;
    payload[343] = 110;
    payload[344] = -19;
    payload[345] = -55;
    payload[346] = 39;
    payload[347] = 26;
    payload[348] = 117;
    payload[349] = -115;
    payload[350] = -12;
    payload[351] = 101;
    payload[352] = 36;
    payload[353] = 42;
    payload[354] = 48;
    payload[355] = 104;
    payload[356] = -101;
    payload[357] = 117;
    payload[358] = -14;
    payload[359] = 127;
    payload[360] = 84;
    payload[361] = 96;
    payload[362] = 74;
    payload[363] = 118;
    payload[364] = -104;
    payload[365] = -21;
    payload[366] = -68;
    payload[367] = 21;
    payload[368] = 116;
    payload[369] = 122;
    payload[370] = 58;
    payload[371] = -34;
    payload[372] = 49;
    payload[373] = 94;
    payload[374] = 88;
    payload[375] = -66;
    payload[376] = -7;
    payload[377] = -30;
    payload[378] = 85;
    payload[379] = 8;
    payload[380] = -99;
    payload[381] = 100;
    payload[382] = -78;
    payload[383] = -22;
    payload[384] = -127;
    payload[385] = 108;
    payload[386] = -125;
    payload[387] = -29;
    payload[388] = -113;
    payload[389] = -77;
    payload[390] = 47;
    payload[391] = 48;
    payload[392] = -20;
    payload[393] = -42;
    payload[394] = -75;
    payload[395] = -120;
    payload[396] = 58;
    payload[397] = -35;
    payload[398] = 117;
    payload[399] = -80;
    payload[400] = -74;
    payload[401] = -27;
    payload[402] = 107;
    payload[403] = 54;
    payload[404] = -65;
    payload[405] = -29;
    payload[406] = 117;
    payload[407] = 36;
    payload[408] = 73;
    payload[409] = 37;
    payload[410] = -48;
    payload[411] = -83;
    payload[412] = 54;
    payload[413] = -23;
    payload[414] = -46;
    payload[415] = -118;
    payload[416] = -35;
    payload[417] = -52;
    payload[418] = 35;
    payload[419] = 55;
    payload[420] = 111;
    payload[421] = 19;
    payload[422] = -125;
    payload[423] = -112;
    payload[424] = -116;
    payload[425] = -70;
    payload[426] = -118;
    payload[427] = -74;
    payload[428] = 120;
    payload[429] = 48;
    payload[430] = -103;
    payload[431] = 28;
    payload[432] = 22;
    payload[433] = 88;
    payload[434] = 45;
    payload[435] = 112;
    payload[436] = -50;
    payload[437] = 101;
    payload[438] = -30;
    payload[439] = -11;
    payload[440] = 102;
    payload[441] = -65;
    payload[442] = 109;
    payload[443] = 72;
    payload[444] = 93;
    payload[445] = -114;
    payload[446] = -21;
    payload[447] = 78;
    payload[448] = 24;
    payload[449] = 1;
    
    glyphCharsSource = decodeString(payload);
    

    nameC = decodeString(new byte[0]);
    pathEmpty = decodeString(new byte[0]);
    
    nameB = decodeString(new byte[0]);
    
    nameD = decodeString(new byte[0]);
    
    nameE = decodeString(new byte[0]);
    
    nameF = decodeString(new byte[0]);
    nameUnused = decodeString(new byte[0]);
    

    nameG = decodeString(new byte[0]);
    pathLarge = decodeString(new byte[0]);
    
    nameH = decodeString(new byte[0]);
    
    nameI = decodeString(new byte[0]);
    
    nameJ = decodeString(new byte[0]);
    
    nameK = decodeString(new byte[0]);
    
    nameL = decodeString(new byte[0]);
    
    nameM = decodeString(new byte[0]);
    
    nameN = decodeString(new byte[0]);
    
    nameO = decodeString(new byte[0]);
    pathO = decodeString(new byte[0]);
    

    pageChars = decodeString(new byte[0]);
    nameP = decodeString(new byte[0]);
    pathP = decodeString(new byte[0]);
    nameQ = decodeString(new byte[0]);
    nameR = decodeString(new byte[0]);
    nameS = decodeString(new byte[0]);
    nameT = decodeString(new byte[0]);
    encodedConstants = decodeString(new byte[0]);
  }
  
  private static void initConstants()
  {
    String encoded = encodedConstants;
    // Integer division drops trailing characters that do not fill a group of four; a length of 10
    // gives two values.
    int count = encoded.length() / 4;
    constants = new int[count];
    for (int i = 0; i < count; i++) {
      // Chars are packed high byte first: codes 0, 0, 1, 2 give 1<<8 | 2 = 258. Each char must be
      // below 256, since a wider char would OR into the neighbouring byte.
      constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | 
        encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
    }
  }
  
  // The last two bytes of data hold a checksum of the decoded text; "" is returned when it does not match.
  private static String decodeString(byte[] data)
  {
    // Every byte except the two-byte trailer is decoded.
    int len = data.length - 2;
    byte[] buf = new byte[len];
    byte[] key = {};
    
    for (int k = 0; k < len; k++) {
      // Each byte is XORed with (k*13) & 0xFF and with the key byte at (k*7+3) & 0xF, then has the
      // key byte at k & 0xF subtracted, with the result kept to 8 bits; both masks keep the key
      // index between 0 and 15.
      buf[k] = ((byte)((data[k] & 0xFF ^ k * 13 & 0xFF ^ key[(k * 7 + 3 & 0xF)] & 0xFF) - (key[(k & 0xF)] & 0xFF) & 0xFF));
    }
    int expected = 0;
    for (int i = 0; i < len; i++) {
      // Rolling 16-bit hash over the decoded bytes: for bytes 1 and 2 it goes 1, then 1*31+2 = 33,
      // so the trailer must read 0x00 then 0x21.
      expected = expected * 31 + (buf[i] & 0xFF) & 0xFFFF;
    }
    // The trailer is read high byte first, matching the example above.
    if (expected != ((data[len] & 0xFF) << 8 | data[(len + 1)] & 0xFF)) {
      return "";
    }
    try
    {
      // The decoded bytes are read as UTF-8, so one character can span several bytes; an encoding
      // failure falls through to the empty result.
      return new String(buf, 0, len, "UTF-8");
    }
    catch (Exception e) {}
    return "";
  }
}

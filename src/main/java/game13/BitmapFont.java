/*
 * Draws text with bitmap fonts. Each instance pairs a glyph image with a charset string and a
 * table of per-glyph rectangles read from a metrics resource, and it renders a character by
 * finding its index in the charset and copying that region of the image onto a ScaledGraphics. The
 * static initializer first fills the string fields through decodeString, then unpacks the shared
 * constants table with initConstants, and only then builds the public font instances, so that
 * order must hold because every method indexes constants. measureWidth supplies the widths that
 * drawText, drawTextOutlined and wrapText use for alignment and line breaking, and splitText turns
 * the wrapped vector into an array. unloadImage drops the glyph image and loadImage reads it back
 * from the stored path.
 */
package game13;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapFont
{
  /**
   * These public fonts, except the three declared at the end of the class, are assigned once in
   * the static initializer and are shared by every caller; several of them share a charset and
   * metrics resource and differ only in their image.
   */
  public static BitmapFont fontCaption;
  public static BitmapFont fontMessage;
  public static BitmapFont fontItalic;
  public static BitmapFont fontNumeric;
  public static BitmapFont fontLarge;
  public static BitmapFont fontHeading;
  public static BitmapFont fontTitle;
  public static BitmapFont fontMono;
  public static BitmapFont fontIcon;
  public static BitmapFont fontSmall;
  public static BitmapFont fontMenuA;
  public static BitmapFont fontMenuB;
  public static BitmapFont fontMenuC;
  public static BitmapFont fontMenuE;
  public static BitmapFont fontLabelDark;
  public static BitmapFont fontLabelLight;
  public static BitmapFont fontDefault;
  public static BitmapFont fontBold;
  public static BitmapFont fontSymbol;
  /**
   * Source image whose regions are the glyphs; it is null after unloadImage until loadImage runs
   * again, and drawText passes it to drawRegion as it stands.
   */
  private Image glyphImage;
  /**
   * A character's position in this string is its row in glyphs, so the charset and the metrics
   * resource must list glyphs in the same order.
   */
  private String charset;
  private int letterSpacing;
  /**
   * One row per glyph, filled in stream order; the entries at constants[0], constants[2],
   * constants[3] and constants[4] go to drawRegion as the source region, and the entry at
   * constants[3] also serves as the pen advance.
   */
  private int[][] glyphs;
  /**
   * Kept so that loadImage can reload the same image after unloadImage.
   */
  private String resourcePath;
  /**
   * Overwritten for every glyph row read, so it ends up holding the last row's constants[4] entry
   * and stays zero if the metrics could not be read.
   */
  private int lineHeight;
  
  /**
   * Stores the charset, spacing and image path, loads the image, then reads the metrics stream:
   * one short giving the glyph count, followed by four shorts for each glyph. Any exception during
   * the read closes the stream and is swallowed, and the outer catch swallows everything else, so
   * construction never throws; rows not reached stay null and a later draw or measure of those
   * characters fails instead.
   */
  private BitmapFont(String charsetText, String imagePath, String metricsPath, int spacing, byte style)
  {
     try
     {
        charset = charsetText;
        letterSpacing = spacing;
        resourcePath = imagePath;
        DataInputStream in = null;
        // The image is loaded before the metrics are read, so a metrics failure still leaves
        // glyphImage set.
        loadImage();
        try
        {
           in = new DataInputStream(getClass().getResourceAsStream(metricsPath));
           // readShort is signed, so the count comes from a 16-bit two's-complement value.
           int j = in.readShort();
           glyphs = new int[j][];
           for (int i = constants[0]; i < glyphs.length; i++)
           {
              glyphs[i] = new int[constants[1]];
              glyphs[i][constants[0]] = in.readShort();
              glyphs[i][constants[2]] = in.readShort();
              glyphs[i][constants[3]] = in.readShort();
              glyphs[i][constants[4]] = in.readShort();
              // Reassigned on each pass, so the final value comes from the last glyph in the file.
              lineHeight = glyphs[i][constants[4]];
           }
        }
        catch (Exception localException1)
        {
           try
           {
              in.close();
           }
           catch (IOException localIOException1) {}
        }
     } catch (Exception localException2) {}
  }
  
  /**
   * Draws each glyph three times: twice from outlineFont's image, shifted by constants[2] to the
   * right and then downward, and once from this font's image at the pen position. The last copy is
   * drawn on top, which leaves the outline showing along the right and bottom edges. The
   * rectangles come from this font's glyphs table, so outlineFont's image must use the same layout
   * as this font's image.
   */
  public final void drawTextOutlined(ScaledGraphics g, String text, int x, int y, int align, BitmapFont outlineFont) {
     int i = text.length();
     // Alignment: zero leaves x as the left edge; constants[2] subtracts the full width so the
     // text ends at x; any other value subtracts the width shifted right by constants[2].
     if (align == 0)
     {
        x = x;
     }
     else if (align == constants[2])
     {
       x = x - measureWidth(text);
     }
     else
     {
       x = x - (measureWidth(text) >> constants[2]);
     }
     for (int j = constants[0]; j < i; j++)
     {
       int k;
       // indexOf gives -1 for a character that is not in charset; a result equal to constants[5]
       // is replaced with glyph constants[0].
       if ((k = charset.indexOf(text.charAt(j))) == constants[5]) {
         k = constants[0];
       }
       if (k >= 0)
       {
         // Both outline copies use constants[0] as the transform argument and constants[6] as the
         // anchor argument, the same values as the main copy, so the three copies line up.
         g.drawRegion(outlineFont.glyphImage, glyphs[k][constants[0]], glyphs[k][constants[2]], glyphs[k][constants[3]], glyphs[k][constants[4]], constants[0], x + constants[2], y, constants[6]);
         g.drawRegion(outlineFont.glyphImage, glyphs[k][constants[0]], glyphs[k][constants[2]], glyphs[k][constants[3]], glyphs[k][constants[4]], constants[0], x, y + constants[2], constants[6]);
         g.drawRegion(glyphImage, glyphs[k][constants[0]], glyphs[k][constants[2]], glyphs[k][constants[3]], glyphs[k][constants[4]], constants[0], x, y, constants[6]);
       }
       // Advances by the same amount measureWidth adds for each character, which keeps the
       // alignment offsets computed above consistent with what is drawn.
       x += glyphs[k][constants[3]] + letterSpacing;
     }
     
   }
  
  /**
   * Single-pass version of drawTextOutlined: the same alignment, charset lookup and advance, with
   * one drawRegion call per character from this font's own image.
   */
  public final void drawText(ScaledGraphics g, String text, int x, int y, int align)
  {
    int i = text.length();
    if (align == 0)
    {
      x = x;
    }
    else if (align == constants[2])
    {
      x = x - measureWidth(text);
    }
    else
    {
      x = x - (measureWidth(text) >> constants[2]);
    }
    for (int j = constants[0]; j < i; j++) {
      int k;
      if ((k = charset.indexOf(text.charAt(j))) == constants[5]) {
        k = constants[0];
      }
      if (k >= 0) {
        g.drawRegion(glyphImage, glyphs[k][constants[0]], glyphs[k][constants[2]], glyphs[k][constants[3]], glyphs[k][constants[4]], constants[0], x, y, constants[6]);
      }
      x += glyphs[k][constants[3]] + letterSpacing;
    }
  }
  
  /**
   * Runs wrapText and copies the toString of each element into a fixed array, one entry per line,
   * including empty entries produced by consecutive break characters.
   */
  public final String[] splitText(String text, int maxWidth)
  {
    SyncVector lines;
    String[] result = new String[(lines = wrapText(text, maxWidth)).size()];
    for (int i = constants[0]; i < lines.size(); i++) {
      result[i] = lines.elementAt(i).toString();
    }
    return result;
  }
  
  // Decodes an encoded string; the last two bytes hold a checksum of the result
  private static String decodeString(byte[] data)
  {
     // The final two bytes are excluded from decoding and read back later as the stored checksum.
     int len = data.length - 2;
     byte[] buf = new byte[len];
     byte[] key = {};
     for (int i = 0; i < len; i++) {
       // Each output byte is the input byte XORed with the low byte of i*13 and with a key entry
       // picked by (i*7+3)&15, minus a second key entry picked by i&15, then masked to 8 bits.
       buf[i] = ((byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[(i & 0xF)] & 0xFF) & 0xFF));
     }
     int checksum = 0;
     for (int i = 0; i < len; i++) {
       // Rolling hash with base 31 kept to 16 bits; for the decoded bytes 65 and 66 it gives
       // 0*31+65 = 65 and then 65*31+66 = 2081.
       checksum = checksum * 31 + (buf[i] & 0xFF) & 0xFFFF;
     }
     // The stored checksum is big-endian: the first trailing byte is the high byte and the second
     // is the low byte.
     if (checksum != ((data[len] & 0xFF) << 8 | data[(len + 1)] & 0xFF)) {
       return "";
     }
     // A UTF-8 decoding failure also yields an empty string, so callers cannot tell a bad checksum
     // from a bad encoding.
     try
     {
       return new String(buf, 0, len, "UTF-8");
     }
     catch (Exception ex) {}
     return "";
   }
   
   /**
    * Delegates to MainCanvas.loadImage with the stored path; call it again after unloadImage and
    * before any drawing.
    */
   public final void loadImage()
   {
     glyphImage = MainCanvas.loadImage(resourcePath);
   }
  
  /**
   * Adds the advance and letterSpacing for every character, starting from constants[0], so the
   * total includes one spacing step after the last glyph. With advances 5 and 6 and letterSpacing
   * 1, a two-character string adds 5+1+6+1 = 13. Unknown characters are measured as glyph
   * constants[0], the same substitution the draw methods make.
   */
  public final int measureWidth(String text)
  {
    int j = constants[0];
    for (int i = constants[0]; i < text.length(); i++)
    {
      int k;
      if ((k = charset.indexOf(text.charAt(i))) == constants[5]) {
        k = constants[0];
      }
      j += glyphs[k][constants[3]] + letterSpacing;
    }
    return j;
  }
  
  /**
   * Releases this instance's reference to the image; drawText after this passes a null image to
   * drawRegion until loadImage is called.
   */
  public final void unloadImage()
  {
    glyphImage = null;
  }
  
  /**
   * Builds lines one character at a time. A character equal to constants[7] ends the current line,
   * and the line is added even if it is empty. Any other character is appended, and once the
   * measured width passes maxWidth the line is cut and scanning resumes from the cut point, so the
   * dropped characters are measured again on the next line.
   */
  public final SyncVector wrapText(String message, int maxWidth)
  {
    SyncVector lines = new SyncVector();
    String current = "";
    for (int i = constants[0]; i < message.length(); i++)
    {
      // Break characters are never appended to a line, so they take no width.
      if (message.charAt(i) == constants[7])
      {
        lines.addElement(current);
        current = "";
      }
      else
      {
        current = current + message.charAt(i);
        if (measureWidth(current) > maxWidth)
        {
          int k;
          // Empty-bodied loop that scans backward from the end of the line for the last character
          // equal to constants[8]; k is left at -1 if there is none.
          for (k = current.length() - constants[2]; (k >= 0) && (current.charAt(k) != constants[8]); k--) {}
          // With no break point, the cut falls before the last appended character, and i is
          // stepped back so that character starts the next line.
          if (k < 0) {
            k = current.length() - constants[2];
            if (k > 0) {
              i--;
            }
          }
          // The kept part ends just before index k, so the break character at k is not included in
          // this line.
          lines.addElement(current.substring(constants[0], k));
          // Rewinds i by the number of characters after the cut, adjusted by constants[2], so the
          // loop's own increment resumes at the first character that was not kept.
          i = i - (current.length() - k) + constants[2];
          current = "";
        }
        // At the final character any remaining text is added, but a remainder that trims to
        // nothing is dropped, so trailing whitespace does not create a last line.
        if ((i == message.length() - constants[2]) && (!current.trim().equals(""))) {
          lines.addElement(current);
        }
      }
    }
    return lines;
  }

  /**
   * Copy of glyphCharset used as the charset for every font except the menu fonts.
   */
  private static String defaultCharset;
  private static String glyphCharset;
  private static String resourceNameDefault;
  private static String resourceNameEmpty;
  private static String resourceNameBold;
  private static String resourceNameDefaultB;
  private static String resourceNameE;
  private static String resourceNameF;
  private static String resourceNameUnused;
  private static String resourceNameMessage;
  private static String resourceNameSuffix;
  private static String resourceNameCaption;
  private static String resourceNameDark;
  private static String resourceNameItalic;
  private static String resourceNameMono;
  private static String resourceNameL;
  private static String resourceNameHeading;
  private static String resourceNameNumeric;
  private static String resourceNameTitle;
  private static String menuPrefix;
  private static String menuNameA;
  private static String menuSuffix;
  private static String menuNameB;
  private static String menuNameC;
  private static String resourceNameTitlePath;
  private static String menuNameD;
  private static String menuNameE;
  /**
   * Decoded text that initConstants packs into constants; it must be decoded before initConstants
   * runs.
   */
  private static String constantsEncoded;
  /**
   * Indexed by almost every method and by the constructor, so initConstants must finish before any
   * font is built.
   */
  private static int[] constants;
  
  /**
   * The order is fixed: strings first, then constants (which reads constantsEncoded), then fonts
   * (which read both).
   */
  static
  {
    initStrings();
    initConstants();
    
    defaultCharset = glyphCharset;
    // This group shares the resourceNameEmpty metrics, and each font in it uses its own image and
    // letter spacing constants[0].
    fontSmall = new BitmapFont(defaultCharset, resourceNameDefault, resourceNameEmpty, constants[0], (byte)constants[0]);
    fontDefault = new BitmapFont(defaultCharset, resourceNameBold, resourceNameEmpty, constants[0], (byte)constants[0]);
    fontBold = new BitmapFont(defaultCharset, resourceNameDefaultB, resourceNameEmpty, constants[0], (byte)constants[0]);
    fontHeading = new BitmapFont(defaultCharset, resourceNameE, resourceNameEmpty, constants[0], (byte)constants[0]);
    fontItalic = new BitmapFont(defaultCharset, resourceNameF, resourceNameEmpty, constants[0], (byte)constants[0]);
    new BitmapFont(defaultCharset, resourceNameUnused, resourceNameEmpty, constants[0], (byte)constants[0]);
    
    // This group shares the resourceNameSuffix metrics, so their images must share one glyph
    // layout.
    fontCaption = new BitmapFont(defaultCharset, resourceNameMessage, resourceNameSuffix, constants[0], (byte)constants[0]);
    fontMessage = new BitmapFont(defaultCharset, resourceNameCaption, resourceNameSuffix, constants[0], (byte)constants[0]);
    fontNumeric = new BitmapFont(defaultCharset, resourceNameDark, resourceNameSuffix, constants[0], (byte)constants[0]);
    fontTitle = new BitmapFont(defaultCharset, resourceNameItalic, resourceNameSuffix, constants[0], (byte)constants[0]);
    fontLarge = new BitmapFont(defaultCharset, resourceNameMono, resourceNameSuffix, constants[0], (byte)constants[0]);
    fontIcon = new BitmapFont(defaultCharset, resourceNameL, resourceNameSuffix, constants[0], (byte)constants[0]);
    
    fontLabelLight = new BitmapFont(defaultCharset, resourceNameHeading, resourceNameSuffix, constants[0], (byte)constants[0]);
    fontLabelDark = new BitmapFont(defaultCharset, resourceNameNumeric, resourceNameSuffix, constants[0], (byte)constants[0]);
    // The only font given constants[5] as letter spacing, and the only one using the
    // resourceNameTitlePath metrics.
    fontSymbol = new BitmapFont(defaultCharset, resourceNameTitle, resourceNameTitlePath, constants[5], (byte)constants[0]);
    
    // The menu fonts use menuPrefix as their charset and menuSuffix as their metrics, so their
    // glyph indices follow a different character list from the other fonts.
    fontMenuA = new BitmapFont(menuPrefix, menuNameA, menuSuffix, constants[0], (byte)constants[0]);
    fontMenuB = new BitmapFont(menuPrefix, menuNameB, menuSuffix, constants[0], (byte)constants[0]);
    fontMenuC = new BitmapFont(menuPrefix, menuNameC, menuSuffix, constants[0], (byte)constants[0]);
    fontMenuE = new BitmapFont(menuPrefix, menuNameD, menuSuffix, constants[0], (byte)constants[0]);
    fontMono = new BitmapFont(menuPrefix, menuNameE, menuSuffix, constants[0], (byte)constants[0]);
  }
  
  /**
   * Fills one large buffer element by element and decodes it into glyphCharset, then decodes each
   * remaining name and constantsEncoded with its own decodeString call.
   */
  private static void initStrings()
  {
    byte[] data = new byte[450];
    data[0] = -123;
    data[1] = 95;
    data[2] = -115;
    data[3] = -33;
    data[4] = 89;
    data[5] = 72;
    data[6] = 20;
    data[7] = 101;
    data[8] = -24;
    data[9] = 44;
    data[10] = 2;
    data[11] = 102;
    data[12] = -33;
    data[13] = 4;
    data[14] = 30;
    data[15] = -18;
    data[16] = -110;
    data[17] = -98;
    data[18] = -128;
    data[19] = 1;
    data[20] = 80;
    data[21] = -26;
    data[22] = 78;
    data[23] = 62;
    data[24] = -126;
    data[25] = 95;
    data[26] = 22;
    data[27] = -88;
    data[28] = 56;
    data[29] = -35;
    data[30] = 21;
    data[31] = -80;
    data[32] = -29;
    data[33] = -127;
    data[34] = -44;
    data[35] = 53;
    data[36] = -73;
    data[37] = 18;
    data[38] = -56;
    data[39] = 118;
    data[40] = -10;
    data[41] = -41;
    data[42] = 69;
    data[43] = 24;
    data[44] = -14;
    data[45] = 109;
    data[46] = 100;
    data[47] = -62;
    data[48] = -76;
    data[49] = -91;
    data[50] = 109;
    data[51] = -8;
    data[52] = 94;
    data[53] = -27;
    data[54] = 97;
    data[55] = 100;
    data[56] = -26;
    data[57] = 62;
    data[58] = -100;
    data[59] = -56;
    data[60] = -62;
    data[61] = 51;
    data[62] = -14;
    data[63] = -83;
    data[64] = -66;
    data[65] = -84;
    data[66] = 68;
    data[67] = 18;
    data[68] = -88;
    data[69] = 59;
    data[70] = 40;
    data[71] = 41;
    data[72] = -96;
    data[73] = 85;
    data[74] = -61;
    data[75] = -88;
    data[76] = 107;
    data[77] = -12;
    data[78] = -44;
    data[79] = 100;
    data[80] = -1;
    data[81] = -64;
    data[82] = 13;
    data[83] = 87;
    data[84] = -107;
    data[85] = -118;
    data[86] = 122;
    data[87] = 7;
    data[88] = 101;
    data[89] = -75;
    data[90] = 62;
    data[91] = -114;
    data[92] = 83;
    data[93] = -67;
    data[94] = -39;
    data[95] = -76;
    data[96] = 15;
    data[97] = 42;
    data[98] = -35;
    data[99] = 103;
    data[100] = -61;
    data[101] = 117;
    data[102] = -15;
    data[103] = -120;
    data[104] = 84;
    data[105] = 126;
    data[106] = 74;
    data[107] = 119;
    data[108] = -87;
    data[109] = -21;
    data[110] = -68;
    data[111] = 100;
    data[112] = 116;
    data[113] = 122;
    data[114] = 11;
    data[115] = -34;
    data[116] = 49;
    data[117] = 73;
    data[118] = 88;
    data[119] = -66;
    data[120] = -56;
    data[121] = 66;
    data[122] = -100;
    data[123] = -111;
    data[124] = 115;
    data[125] = 93;
    data[126] = 126;
    data[127] = -14;
    data[128] = 113;
    data[129] = 108;
    data[130] = -125;
    data[131] = -10;
    data[132] = 104;
    data[133] = 93;
    data[134] = 104;
    data[135] = 110;
    data[136] = 60;
    data[137] = -98;
    data[138] = 80;
    data[139] = -91;
    data[140] = 31;
    data[141] = -8;
    data[142] = 80;
    data[143] = -62;
    data[144] = -90;
    data[145] = -110;
    data[146] = 124;
    data[147] = 126;
    data[148] = 81;
    data[149] = 55;
    data[150] = 90;
    data[151] = 20;
    data[152] = -122;
    data[153] = 31;
    data[154] = -90;
    data[155] = -50;
    data[156] = 36;
    data[157] = -101;
    data[158] = 44;
    data[159] = -92;
    data[160] = -28;
    data[161] = -22;
    data[162] = -53;
    data[163] = 78;
    data[164] = -127;
    data[165] = -55;
    data[166] = -56;
    data[167] = -50;
    data[168] = 104;
    data[169] = 117;
    data[170] = -96;
    data[171] = -48;
    data[172] = 102;
    data[173] = -21;
    data[174] = 2;
    data[175] = 122;
    data[176] = -2;
    data[177] = 28;
    data[178] = 19;
    data[179] = 82;
    data[180] = 31;
    data[181] = 67;
    data[182] = -34;
    data[183] = -96;
    data[184] = 92;
    data[185] = 69;
    data[186] = 90;
    data[187] = 102;
    data[188] = 117;
    data[189] = 74;
    data[190] = -62;
    data[191] = 101;
    data[192] = -10;
    data[193] = 83;
    data[194] = 9;
    data[195] = -120;
    data[196] = 38;
    data[197] = 123;
    data[198] = -48;
    data[199] = -16;
    data[200] = 44;
    data[201] = 19;
    data[202] = 78;
    data[203] = 32;
    data[204] = -21;
    data[205] = 117;
    data[206] = 102;
    data[207] = 1;
    data[208] = 101;
    data[209] = 124;
    data[210] = -77;
    data[211] = -58;
    data[212] = -1;
    data[213] = -93;
    data[214] = 50;
    data[216] = -4;
    data[217] = 41;
    data[218] = 58;
    data[219] = 6;
    data[220] = -23;
    data[221] = 91;
    data[222] = 108;
    data[223] = -60;
    data[224] = 75;
    data[225] = -9;
    data[226] = -91;
    data[227] = -24;
    data[228] = 67;
    data[229] = -11;
    data[230] = 114;
    data[231] = 6;
    data[232] = -10;
    data[233] = 15;
    data[234] = -4;
    data[235] = -40;
    data[236] = 45;
    data[237] = 19;
    data[238] = -62;
    data[239] = -70;
    data[240] = -40;
    data[241] = -91;
    data[242] = -105;
    data[243] = -66;
    data[244] = -71;
    data[245] = -59;
    data[246] = -70;
    data[247] = -61;
    data[248] = -90;
    data[249] = 126;
    data[250] = -37;
    data[251] = -82;
    data[252] = -43;
    data[253] = -69;
    data[254] = -53;
    data[255] = 87;
    data[256] = -39;
    data[257] = -115;
    data[258] = 61;
    data[259] = 71;
    data[260] = -36;
    data[261] = 21;
    data[262] = -111;
    data[263] = -3;
    data[264] = 86;
    data[265] = -82;
    data[266] = -101;
    data[267] = -72;
    data[268] = 82;
    data[269] = -66;
    data[270] = 98;
    data[271] = 93;
    data[272] = 59;
    data[273] = 18;
    data[274] = 44;
    data[275] = -2;
    data[276] = -42;
    data[277] = -120;
    data[278] = -72;
    data[279] = -103;
    data[280] = -53;
    data[281] = -91;
    data[282] = 83;
    data[283] = 49;
    data[284] = -37;
    data[285] = 100;
    data[286] = -101;
    data[287] = -12;
    data[288] = 79;
    data[289] = 123;
    data[290] = 60;
    data[291] = 40;
    data[292] = -120;
    data[293] = -104;
    data[294] = 31;
    data[295] = -12;
    data[296] = 20;
    data[297] = 29;
    data[298] = 40;
    data[299] = 97;
    data[300] = -117;
    data[301] = 84;
    data[302] = 123;
    data[303] = 4;
    data[304] = -97;
    data[305] = -69;
    data[306] = -83;
    data[307] = -9;
    data[308] = 116;
    data[309] = -53;
    data[310] = -79;
    data[311] = 32;
    data[312] = -33;
    data[313] = 58;
    data[314] = -38;
    data[315] = -26;
    data[316] = 24;
    data[317] = 123;
    data[318] = 12;
    data[319] = -11;
    data[320] = -124;
    data[321] = -118;
    data[322] = -102;
    data[323] = 110;
    data[324] = -95;
    data[325] = 62;
    data[326] = -59;
    data[327] = -102;
    data[328] = 57;
    data[329] = -3;
    data[330] = -56;
    data[331] = -124;
    data[332] = 5;
    data[333] = 38;
    data[334] = 34;
    data[335] = -102;
    data[336] = 13;
    data[337] = -45;
    data[338] = -58;
    data[339] = 62;
    data[340] = -111;
    data[341] = -14;
    data[342] = 17;
    data[343] = 110;
    data[344] = -19;
    data[345] = -55;
    data[346] = 39;
    data[347] = 26;
    data[348] = 117;
    data[349] = -115;
    data[350] = -12;
    data[351] = 101;
    data[352] = 36;
    data[353] = 42;
    data[354] = 48;
    data[355] = 104;
    data[356] = -101;
    data[357] = 117;
    data[358] = -14;
    data[359] = 127;
    data[360] = 84;
    data[361] = 96;
    data[362] = 74;
    data[363] = 118;
    data[364] = -104;
    data[365] = -21;
    data[366] = -68;
    data[367] = 21;
    data[368] = 116;
    data[369] = 122;
    data[370] = 58;
    data[371] = -34;
    data[372] = 49;
    data[373] = 94;
    data[374] = 88;
    data[375] = -66;
    data[376] = -7;
    data[377] = -30;
    data[378] = 85;
    data[379] = 8;
    data[380] = -99;
    data[381] = 100;
    data[382] = -78;
    data[383] = -22;
    data[384] = -127;
    data[385] = 108;
    data[386] = -125;
    data[387] = -29;
    data[388] = -113;
    data[389] = -77;
    data[390] = 47;
    data[391] = 48;
    data[392] = -20;
    data[393] = -42;
    data[394] = -75;
    data[395] = -120;
    data[396] = 58;
    data[397] = -35;
    data[398] = 117;
    data[399] = -80;
    data[400] = -74;
    data[401] = -27;
    data[402] = 107;
    data[403] = 54;
    data[404] = -65;
    data[405] = -29;
    data[406] = 117;
    data[407] = 36;
    data[408] = 73;
    data[409] = 37;
    data[410] = -48;
    data[411] = -83;
    data[412] = 54;
    data[413] = -23;
    data[414] = -46;
    data[415] = -118;
    data[416] = -35;
    data[417] = -52;
    data[418] = 35;
    data[419] = 55;
    data[420] = 111;
    data[421] = 19;
    data[422] = -125;
    data[423] = -112;
    data[424] = -116;
    data[425] = -70;
    data[426] = -118;
    data[427] = -74;
    data[428] = 120;
    data[429] = 48;
    data[430] = -103;
    data[431] = 28;
    data[432] = 22;
    data[433] = 88;
    data[434] = 45;
    data[435] = 112;
    data[436] = -50;
    data[437] = 101;
    data[438] = -30;
    data[439] = -11;
    data[440] = 102;
    data[441] = -65;
    data[442] = 109;
    data[443] = 72;
    data[444] = 93;
    data[445] = -114;
    data[446] = -21;
    data[447] = 78;
    data[448] = 24;
    data[449] = 1;
    
    // Becomes defaultCharset in the static initializer, so it decides which characters the
    // non-menu fonts can render.
    glyphCharset = decodeString(data);
    
    resourceNameDefault = decodeString(new byte[] {});
    resourceNameEmpty = decodeString(new byte[0]);
    resourceNameBold = decodeString(new byte[0]);
    resourceNameDefaultB = decodeString(new byte[0]);
    resourceNameE = decodeString(new byte[0]);
    resourceNameF = decodeString(new byte[0]);
    resourceNameUnused = decodeString(new byte[0]);
    resourceNameMessage = decodeString(new byte[0]);
    resourceNameSuffix = decodeString(new byte[0]);
    resourceNameCaption = decodeString(new byte[0]);
    resourceNameDark = decodeString(new byte[0]);
    resourceNameItalic = decodeString(new byte[0]);
    resourceNameMono = decodeString(new byte[0]);
    resourceNameL = decodeString(new byte[0]);
    resourceNameHeading = decodeString(new byte[0]);
    resourceNameNumeric = decodeString(new byte[0]);
    resourceNameTitle = decodeString(new byte[0]);
    resourceNameTitlePath = decodeString(new byte[0]);
    menuPrefix = decodeString(new byte[0]);
    menuNameA = decodeString(new byte[0]);
    menuSuffix = decodeString(new byte[0]);
    menuNameB = decodeString(new byte[0]);
    menuNameC = decodeString(new byte[0]);
    menuNameD = decodeString(new byte[0]);
    menuNameE = decodeString(new byte[0]);
    // Decoded last, but still before initConstants reads it in the static initializer.
    constantsEncoded = decodeString(new byte[0]);
  }
  
  // Packs every four characters of the encoded string into one int
  private static void initConstants()
  {
    // Each character is shifted into one byte position, so only characters below 256 pack without
    // overlap; for example, the codes 0, 0, 1 and 2 give 1<<8 | 2 = 258. Characters left over
    // beyond a multiple of four are ignored.
    String str = constantsEncoded;
    int intCount = str.length() / 4;
    constants = new int[intCount];
    for (int i = 0; i < intCount; i++) {
      constants[i] = ((str.charAt(i * 4) << 24) | (str.charAt(i * 4 + 1) << 16) | (str.charAt(i * 4 + 2) << 8) | str.charAt(i * 4 + 3));
    }
  }
  
  /**
   * Returns the constants[4] entry of the last glyph read by the constructor, not the largest one
   * across all glyphs.
   */
  public final int getLineHeight()
  {
    return lineHeight;
  }
    /**
     * Nothing in this class assigns these three, so they stay null unless other code sets them.
     */
    public static BitmapFont defaultFont;
    public static BitmapFont fontLabel;
    public static BitmapFont warningFont;
}

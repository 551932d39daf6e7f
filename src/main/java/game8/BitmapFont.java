/*
 * Builds a fixed set of shared bitmap fonts when the class loads and uses them to measure, draw
 * and word-wrap text. Each font pairs a sprite-sheet image with one rectangle per glyph read from
 * a metrics resource, and a character picks its glyph by its position in the font's charset
 * string. The static block runs in a required order: it decodes the resource strings, unpacks the
 * integer table from the last decoded string, and only then constructs the fonts, because every
 * constructor and method indexes that table. Drawing and measuring share one rule: the pen
 * advances by the glyph's stored width plus the font's spacing.
 */
package game8;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapFont {

  /**
   * Integer table used for every index, slot number, offset and sentinel below; it is filled by
   * initConstants and must exist before any instance is built.
   */
  private static int[] constants;

  private static int opaqueZero;

  /**
   * Charset shared by every font except the five menu fonts.
   */
  private static String defaultCharset;

  /**
   * The public fonts are created once in the static block and shared; their sheets can be dropped
   * and reloaded per instance.
   */
  public static BitmapFont fontPlain;

  public static BitmapFont fontOutline;

  public static BitmapFont fontDigits;

  public static BitmapFont fontTitle;

  public static BitmapFont fontSubtitle;

  public static BitmapFont fontSmall;

  public static BitmapFont fontBoldSmall;

  public static BitmapFont fontMono;

  public static BitmapFont fontCaption;

  public static BitmapFont fontLabel;

  public static BitmapFont fontNormal;

  public static BitmapFont fontItalic;

  public static BitmapFont fontHeader;

  public static BitmapFont fontScore;

  public static BitmapFont fontMenuA;

  public static BitmapFont fontMenuB;

  public static BitmapFont fontMenuC;

  public static BitmapFont fontMenuD;

  public static BitmapFont fontMenuE;

  /**
   * Resource handed to GameView.loadImage for the sheet, so loadSheet can reload it after
   * releaseSheet.
   */
  private String imagePath;

  private Image sheet;

  /**
   * One row per glyph, in the same order as the charset string; slot constants[3] is the advance
   * width and slot constants[4] the height.
   */
  private int[][] glyphs;

  private String charset;

  /**
   * Extra pixels added after every glyph, the last one included, by both drawing and stringWidth.
   */
  private int charSpacing;

  /**
   * Holds the height slot of the last glyph read, so every glyph is expected to share one height.
   */
  private int glyphHeight;

  /**
   * Last string decoded; initConstants unpacks it, so it must be set before that call.
   */
  private static String encodedConstants;

  /**
   * The fields ending in Name are passed as the image path; the ones ending in Path are the
   * glyph-metrics resources.
   */
  private static String plainName;

  private static String plainPath;

  private static String outlineName;

  private static String titleName;

  private static String subtitleName;

  private static String smallName;

  private static String digitsName;

  private static String unnamedFontName;

  private static String fontSheetPath;

  private static String headerName;

  private static String normalName;

  private static String italicName;

  private static String boldSmallName;

  private static String monoName;

  private static String captionName;

  private static String labelName;

  private static String scoreName;

  private static String scorePath;

  /**
   * Charset given to the five menu fonts in place of the default one.
   */
  private static String menuPrefix;

  private static String menuAName;

  private static String menuPath;

  private static String menuBName;

  private static String menuCName;

  private static String menuDName;

  private static String menuEName;

  private static String glyphCharset;

  static {
    // initConstants reads encodedConstants, which this call sets, so the order cannot be swapped.
    initEncodedStrings();
    initConstants();
    defaultCharset = glyphCharset;

    fontPlain = new BitmapFont(defaultCharset, plainName,    plainPath,    constants[0], (byte)constants[0]);
    fontOutline = new BitmapFont(defaultCharset, outlineName, plainPath,   constants[0], (byte)constants[0]);
    fontTitle = new BitmapFont(defaultCharset, titleName,    plainPath,    constants[0], (byte)constants[0]);
    fontSubtitle = new BitmapFont(defaultCharset, subtitleName, plainPath, constants[0], (byte)constants[0]);
    fontSmall = new BitmapFont(defaultCharset, smallName,    plainPath,    constants[0], (byte)constants[0]);
    // Built only for what its constructor does; no field keeps the instance.
    new BitmapFont(defaultCharset, unnamedFontName, plainPath, constants[0], (byte)constants[0]);
    fontDigits = new BitmapFont(defaultCharset, digitsName,  fontSheetPath, constants[0], (byte)constants[0]);
    fontHeader = new BitmapFont(defaultCharset, headerName,  fontSheetPath, constants[0], (byte)constants[0]);
    fontNormal = new BitmapFont(defaultCharset, normalName,  fontSheetPath, constants[0], (byte)constants[0]);
    fontItalic = new BitmapFont(defaultCharset, italicName,  fontSheetPath, constants[0], (byte)constants[0]);
    fontBoldSmall = new BitmapFont(defaultCharset, boldSmallName, fontSheetPath, constants[0], (byte)constants[0]);
    fontMono = new BitmapFont(defaultCharset, monoName,      fontSheetPath, constants[0], (byte)constants[0]);
    fontCaption = new BitmapFont(defaultCharset, captionName, fontSheetPath, constants[0], (byte)constants[0]);
    fontLabel = new BitmapFont(defaultCharset, labelName,    fontSheetPath, constants[0], (byte)constants[0]);
    // Only this font takes its spacing from constants[5] instead of constants[0].
    fontScore = new BitmapFont(defaultCharset, scoreName,    scorePath,      constants[5], (byte)constants[0]);
    fontMenuA = new BitmapFont(menuPrefix, menuAName, menuPath,      constants[0], (byte)constants[0]);
    fontMenuB = new BitmapFont(menuPrefix, menuBName, menuPath,      constants[0], (byte)constants[0]);
    fontMenuC = new BitmapFont(menuPrefix, menuCName, menuPath,      constants[0], (byte)constants[0]);
    fontMenuD = new BitmapFont(menuPrefix, menuDName, menuPath,      constants[0], (byte)constants[0]);
    fontMenuE = new BitmapFont(menuPrefix, menuEName, menuPath,      constants[0], (byte)constants[0]);
  }

  /**
   * Stores the settings, loads the sheet, then reads the metrics resource. The byte argument is
   * not stored. Exceptions are caught rather than thrown, so a font whose metrics fail to read
   * keeps whatever glyph rows it got.
   */
  private BitmapFont(String charset, String imagePath, String path, int charSpacing, byte unused) {
    try {
      this.charset = charset;
      this.charSpacing = charSpacing;
      this.imagePath = imagePath;
      DataInputStream stream = null;
      loadSheet();
      try {
        // glyph metrics: a count, then four shorts per glyph
        stream = new DataInputStream(getClass().getResourceAsStream(path));
        // The leading short sets the glyph count, and each row then takes four shorts in the slot
        // order used by drawRegion.
        glyphs = new int[stream.readShort()][];
        for (int index = constants[0]; index < glyphs.length; index++) {
          glyphs[index] = new int[constants[1]];
          glyphs[index][constants[0]] = stream.readShort();
          glyphs[index][constants[2]] = stream.readShort();
          glyphs[index][constants[3]] = stream.readShort();
          glyphs[index][constants[4]] = stream.readShort();
          glyphHeight = glyphs[index][constants[4]];
        }
      } catch (Exception e) {
        try {
          stream.close();
        } catch (IOException e2) { }
      }
    } catch (Exception e) { }
  }

  /**
   * Draws text with outlineFont's sheet at two offset positions, one shifted by constants[2] in x
   * and one in y, and then draws this font's own sheet on top. This font's rectangles are used to
   * cut from outlineFont's sheet, so both sheets must share one glyph layout.
   */
  public final void drawOutlined(ScaledGraphics graphics, String text, int x, int y, int align, BitmapFont outlineFont) {
    if (opaqueZero != opaqueZero) {
    }
    int length = text.length();
    int penX;
    // align 0 starts the text at x; align constants[2] ends it at x by subtracting the full width;
    // any other value subtracts the width shifted right by constants[2] bits.
    if (align == 0) {
      penX = x;
    } else if (align == constants[2]) {
      penX = x - stringWidth(text);
    } else {
      penX = x - (stringWidth(text) >> constants[2]);
    }
    for (int index = constants[0]; index < length; index++) {
      int glyphIndex;
      // When the lookup returns the value in constants[5], the character is drawn with glyph
      // constants[0].
      if ((glyphIndex = charset.indexOf(text.charAt(index))) == constants[5]) {
        glyphIndex = constants[0];
      }
      if (glyphIndex >= 0) {
        graphics.drawRegion(outlineFont.sheet,
                glyphs[glyphIndex][constants[0]], glyphs[glyphIndex][constants[2]],
                glyphs[glyphIndex][constants[3]], glyphs[glyphIndex][constants[4]],
                constants[0], penX + constants[2], y, constants[6]);
        graphics.drawRegion(outlineFont.sheet,
                glyphs[glyphIndex][constants[0]], glyphs[glyphIndex][constants[2]],
                glyphs[glyphIndex][constants[3]], glyphs[glyphIndex][constants[4]],
                constants[0], penX, y + constants[2], constants[6]);
        graphics.drawRegion(sheet,
                glyphs[glyphIndex][constants[0]], glyphs[glyphIndex][constants[2]],
                glyphs[glyphIndex][constants[3]], glyphs[glyphIndex][constants[4]],
                constants[0], penX, y, constants[6]);
      }
      // The advance is taken from the glyph table, so the pen moves the same distance stringWidth
      // counts.
      penX += glyphs[glyphIndex][constants[3]] + charSpacing;
    }
  }

  /**
   * Same layout and lookup as drawOutlined, with a single pass from this font's own sheet.
   */
  public final void drawText(ScaledGraphics graphics, String text, int x, int y, int align) {
    if (opaqueZero != opaqueZero) {
    }
    int length = text.length();
    int penX;
    if (align == 0) {
      penX = x;
    } else if (align == constants[2]) {
      penX = x - stringWidth(text);
    } else {
      penX = x - (stringWidth(text) >> constants[2]);
    }
    for (int index = constants[0]; index < length; index++) {
      int glyphIndex;
      if ((glyphIndex = charset.indexOf(text.charAt(index))) == constants[5]) {
        glyphIndex = constants[0];
      }
      if (glyphIndex >= 0) {
        graphics.drawRegion(sheet,
                glyphs[glyphIndex][constants[0]], glyphs[glyphIndex][constants[2]],
                glyphs[glyphIndex][constants[3]], glyphs[glyphIndex][constants[4]],
                constants[0], penX, y, constants[6]);
      }
      penX += glyphs[glyphIndex][constants[3]] + charSpacing;
    }
  }

  /**
   * Comes from the metrics stream, not from the sheet image.
   */
  public final int getGlyphHeight() {
    if (opaqueZero != opaqueZero) {
    }
    return glyphHeight;
  }

  /**
   * Copies wrapText's lines into an array in the same order.
   */
  public final String[] splitText(String text, int maxWidth) {
    if (opaqueZero != opaqueZero) {
    }
    SyncVector items;
    String[] parts = new String[(items = wrapText(text, maxWidth)).size()];
    for (int index = constants[0]; index < items.size(); index++) {
      parts[index] = items.elementAt(index).toString();
    }
    return parts;
  }

  // Decodes an encrypted string; the last two bytes hold a checksum of the plain text.
  private static String decodeChecked(byte[] bytes) {
    if (opaqueZero != opaqueZero) {
    }
    // The final two bytes are excluded from the payload and kept for the check.
    int length = bytes.length - 2;
    byte[] decoded = new byte[length];
    byte[] key = { };
    // Each byte is XORed with the low byte of index*13 and with a key byte chosen by
    // (index*7+3)&15, then the key byte at index&15 is subtracted, modulo 256.
    for (int index = 0; index < length; index++) {
      decoded[index] = (byte)((bytes[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
              - (key[index & 0xf] & 0xff) & 0xff);
    }
    int checksum = 0;
    for (int pos = 0; pos < length; pos++) {
      // The hash rolls modulo 65536; decoded bytes 65,66 give 65, then 65*31+66 = 2081, which is
      // 0x0821, so the trailing bytes would have to be 0x08, 0x21.
      checksum = checksum * 31 + (decoded[pos] & 0xff) & 0xffff;
    }
    // A failed check gives an empty string rather than an exception.
    if (checksum != ((bytes[length] & 0xff) << 8 | bytes[length + 1] & 0xff)) {
      return "";
    }
    try {
      return new String(decoded, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Must run again after releaseSheet before the font is drawn.
   */
  public final void loadSheet() {
    if (opaqueZero != opaqueZero) {
    }
    sheet = GameView.loadImage(imagePath);
  }

  /**
   * Sums advance plus spacing for each character using the same fallback lookup as drawing, so an
   * empty string measures constants[0].
   */
  public final int stringWidth(String text) {
    if (opaqueZero != opaqueZero) {
    }
    int width = constants[0];
    for (int index = constants[0]; index < text.length(); index++) {
      int glyphIndex;
      if ((glyphIndex = charset.indexOf(text.charAt(index))) == constants[5]) {
        glyphIndex = constants[0];
      }
      width += glyphs[glyphIndex][constants[3]] + charSpacing;
    }
    return width;
  }

  /**
   * Frees the image and leaves the metrics in place; sheet stays null until loadSheet runs.
   */
  public final void releaseSheet() {
    if (opaqueZero != opaqueZero) {
    }
    sheet = null;
  }

  /**
   * Grows a line one character at a time and measures it after each addition. When the line gets
   * too wide, it cuts at the last constants[8] character and rewinds the loop index so the
   * characters after the cut are read again into the next line. Empty text yields an empty vector.
   */
  public final SyncVector wrapText(String text, int maxWidth) {
    if (opaqueZero != opaqueZero) {
    }
    SyncVector items = new SyncVector();
    String line = "";
    for (int index = constants[0]; index < text.length(); index++) {
      // A constants[7] character ends the current line even if that line is empty.
      if (text.charAt(index) == constants[7]) {
        items.addElement(line);
        line = "";
      } else {
        line = line + text.charAt(index);
        if (stringWidth(line) > maxWidth) {
          int breakAt;
          // Scans back from the index constants[2] below the line length, looking for a
          // constants[8] character.
          for (breakAt = line.length() - constants[2];
               breakAt >= 0 && line.charAt(breakAt) != constants[8]; breakAt--) { }
          // With no break character the cut moves to the position just before the last character,
          // and index steps back so that character is read again.
          if (breakAt < 0) {
            breakAt = line.length() - constants[2];
            if (breakAt > 0) {
              index--;
            }
          }
          items.addElement(line.substring(constants[0], breakAt));
          // Subtracts the number of characters past the cut from index, then adds constants[2], so
          // the next iteration starts at the first character after the cut.
          index = index - (line.length() - breakAt) + constants[2];
          line = "";
        }
        // The trailing line is added only on the last character and only if it is not blank, so a
        // text ending in a constants[7] character adds no empty last line.
        if (index == text.length() - constants[2]
                && !line.trim().equals("")) {
          items.addElement(line);
        }
      }
    }
    return items;
  }

  private static void initEncodedStrings() {
    if (opaqueZero != opaqueZero) {
    }
    byte[] table = new byte[] {
        -123,  95, -115, -33,  89,  72,  20, 101,
        -24,  44,   2, 102, -33,   4,  30, -18,
        -110, -98, -128,   1,  80, -26,  78,  62,
        -126,  95,  22, -88,  56, -35,  21, -80,
        -29, -127, -44,  53, -73,  18, -56, 118,
        -10, -41,  69,  24, -14, 109, 100, -62,
        -76, -91, 109, -8,  94, -27,  97, 100,
        -26,  62, -100, -56, -62,  51, -14, -83,
        -66, -84,  68,  18, -88,  59,  40,  41,
        -96,  85, -61, -88, 107, -12, -44, 100,
         -1, -64,  13,  87, -107, -118, 122,   7,
        101, -75,  62, -114,  83, -67, -39, -76,
         15,  42, -35, 103, -61, 117, -15, -120,
         84, 126,  74, 119, -87, -21, -68, 100,
        116, 122,  11, -34,  49,  73,  88, -66,
        -56,  66, -100, -111, 115,  93, 126, -14,
        113, 108, -125, -10, 104,  93, 104, 110,
         60, -98,  80, -91,  31, -8,  80, -62,
        -90, -110, 124, 126,  81,  55,  90,  20,
        -122,  31, -90, -50,  36, -101,  44, -92,
        -28, -22, -53,  78, -127, -55, -56, -50,
        104, 117, -96, -48, 102, -21,   2, 122,
         -2,  28,  19,  82,  31,  67, -34, -96,
         92,  69,  90, 102, 117,  74, -62, 101,
         -10,  83,   9, -120,  38, 123, -48, -16,
         44,  19,  78,  32, -21, 117, 102,   1,
        101, 124, -77, -58,  -1, -93,  50,   0,
         -4,  41,  58,   6, -23,  91, 108, -60,
         75,  -9, -91, -24,  67, -11, 114,   6,
        -10,  15,  -4, -40,  45,  19, -62, -70,
        -40, -91, -105, -66, -71, -59, -70, -61,
        -90, 126, -37, -82, -43, -69, -53,  87,
        -39, -115,  61,  71, -36,  21, -111, -3,
         86, -82, -101, -72,  82, -66,  98,  93,
         59,  18,  44,  -2, -42, -120, -72, -103,
        -53, -91,  83,  49, -37, 100, -101, -12,
         79, 123,  60,  40, -120, -104,  31, -12,
         20,  29,  40,  97, -117, 84, 123,   4,
        -97, -69, -83,  -9, 116, -53, -79,  32,
        -33,  58, -38, -26,  24, 123,  12, -11,
       -124, -118, -102, 110, -95,  62, -59, -102,
         57,  -3, -56, -124,   5,  38,  34, -102,
         13, -45, -58,  62, -111, -14,  17, 110,
        -19, -55,  39,  26, 117, -115, -12, 101,
         36,  42,  48, 104, -101, 117, -14, 127,
         84,  96,  74, 118, -104, -21, -68,  21,
        116, 122,  58, -34,  49,  94,  88, -66,
         -7, -30,  85,   8, -99, 100, -78, -22,
       -127, 108, -125, -29, -113, -77,  47,  48,
        -20, -42, -75, -120,  58, -35, 117, -80,
        -74, -27, 107,  54, -65, -29, 117,  36,
         73,  37, -48, -83,  54, -23, -46, -118,
        -35, -52,  35,  55, 111,  19, -125, -112,
        -116, -70, -118, -74, 120,  48, -103,  28,
         22,  88,  45, 112, -50, 101, -30, -11,
        102, -65, 109,  72,  93, -114, -21,  78,
         24,   1
    };
    // The glyph charset is the only value decoded from the long table; the others come from their
    // own arrays.
    glyphCharset = decodeChecked(table);
    plainName = decodeChecked(new byte[] { });
    plainPath = decodeChecked(new byte[] { });
    outlineName = decodeChecked(new byte[] { });
    titleName = decodeChecked(new byte[] { });
    subtitleName = decodeChecked(new byte[] { });
    smallName = decodeChecked(new byte[] { });
    unnamedFontName = decodeChecked(new byte[] { });
    digitsName = decodeChecked(new byte[] { });
    fontSheetPath = decodeChecked(new byte[] { });
    headerName = decodeChecked(new byte[] { });
    normalName = decodeChecked(new byte[] { });
    italicName = decodeChecked(new byte[] { });
    boldSmallName = decodeChecked(new byte[] { });
    monoName = decodeChecked(new byte[] { });
    captionName = decodeChecked(new byte[] { });
    labelName = decodeChecked(new byte[] { });
    scoreName = decodeChecked(new byte[] { });
    scorePath = decodeChecked(new byte[] { });
    menuPrefix = decodeChecked(new byte[] { });
    menuAName = decodeChecked(new byte[] { });
    menuPath = decodeChecked(new byte[] { });
    menuBName = decodeChecked(new byte[] { });
    menuCName = decodeChecked(new byte[] { });
    menuDName = decodeChecked(new byte[] { });
    menuEName = decodeChecked(new byte[] { });
    // Decoded last because initConstants runs next and reads it.
    encodedConstants = decodeChecked(new byte[] { });
  }

  // Unpacks the integer constants, four characters per value.
  private static void initConstants() {
    if (opaqueZero != opaqueZero) {
    }
    String encoded = encodedConstants;
    // Integer division drops a trailing partial group, so 10 characters give 2 values.
    int count = encoded.length() / 4;
    constants = new int[count];
    for (int index = 0; index < count; index++) {
      // Characters are placed from high to low byte; for example, the characters 0, 0, 1, 2 give
      // (1<<8)|2 = 258.
      constants[index] =
              encoded.charAt(index * 4) << 24
          | encoded.charAt(index * 4 + 1) << 16
          | encoded.charAt(index * 4 + 2) << 8
          | encoded.charAt(index * 4 + 3);
    }
  }
}

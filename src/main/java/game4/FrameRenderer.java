/*
 * Draws framed boxes, bottom softkey labels, tiled caption panels and centred text blocks onto a
 * ScaledGraphics, taking every offset, colour index, transform and anchor from a static int table.
 * The table is built once, during class initialization: a byte payload is turned into a string,
 * the string is checked against a trailing checksum, and then it is packed four chars per int.
 * Several table entries are then copied into the public colour and margin fields. Most drawing
 * methods branch on GameScreen.hasPointerEvents: touch layouts get softkey background images and
 * corner images around frames, and key layouts get plain text labels and a separator strip.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class FrameRenderer
{
  public static int borderColor;
  /**
   * Colour used by drawFrame and fillFilledBox for the box interior; it is read from table entry
   * 22 when the class loads.
   */
  public static int fillColor;
  public static int shadowColor;
  /**
   * Height of the bottom separator band drawn by drawSeparator, measured up from
   * GameScreen.screenHeight; it is read from table entry 27.
   */
  public static int marginWidth;
  private static int opaqueFlag;
  /**
   * Colour used by drawHighlightBox; it is read from table entry 23.
   */
  public static int highlightColor;
  /**
   * Holds every layout offset, colour, transform and anchor that this class reads. It is filled by
   * initConstants and has no entries until the static initializer has run.
   */
  private static int[] constantTable;
  /**
   * Text produced by decodeString from the payload in initEncodedData; initConstants reads it as
   * its only input.
   */
  private static String encodedText;
  public static int accentColor;

  /**
   * Draws up to three bottom softkey slots, and skips any slot passed as null. In key mode each
   * slot is drawn as text only, and the right slot draws its image instead when it has one. In
   * touch mode a slot whose text measures zero width is skipped. A slot with positive posX and
   * posY draws itself through Widget.draw; otherwise a background image is drawn under its text,
   * using softkeySelected when MenuScreen5.hoverState holds that slot's value and softkeyNormal
   * when it does not.
   */
  public static void drawItemSlots(ScaledGraphics graphics, Widget left,
                                    Widget center, Widget right)
  {
    boolean check = opaqueFlag != opaqueFlag;
    // Touch mode uses menuFont and key mode uses bigFont, and the choice also picks the vertical
    // nudge yOff.
    BitmapFont font = GameScreen.hasPointerEvents ? BitmapFont.menuFont : BitmapFont.bigFont;
    int yOff = GameScreen.hasPointerEvents ? constantTable[0] : constantTable[1];
    if (!GameScreen.hasPointerEvents)
    {
      if (left != null) {
        // Every text label shares the baseline screenHeight - MenuScreen5.offsetY + table[3] +
        // yOff, so changing offsetY moves all three labels together.
        font.drawText(graphics, left.text, constantTable[2],
                       GameScreen.screenHeight - MenuScreen5.offsetY + constantTable[3] + yOff, constantTable[4]);
      }
      if (center != null) {
        font.drawText(graphics, center.text, GameScreen.centerX,
                       GameScreen.screenHeight - MenuScreen5.offsetY + constantTable[3] + yOff, constantTable[5]);
      }
      if (right != null)
      {
        // A right-slot image is positioned from the screen bottom alone and ignores
        // MenuScreen5.offsetY, unlike the text labels.
        if (right.image != null) {
          graphics.drawImage(right.image, GameScreen.screenWidth - constantTable[2],
                                       GameScreen.screenHeight - constantTable[6], constantTable[7]);
          return;
        }
        font.drawText(graphics, right.text, GameScreen.screenWidth - constantTable[2],
                       GameScreen.screenHeight - MenuScreen5.offsetY + constantTable[3] + yOff, constantTable[1]);
        return;
      }
    }
    else
    {
      // The zero-width test applies only in touch mode, so in key mode empty labels still go
      // through drawText.
      if ((left != null) && (font.measureWidth(left.text) > 0))
      {
        // Both coordinates must be positive. A widget left at 0 or a negative value on either axis
        // falls back to the default bottom-left slot.
        if ((left.posX > 0) && (left.posY > 0)) {
          left.draw(graphics);
        } else {
          // A hoverState of 0 marks the left slot as selected; the center and right slots compare
          // against table entries 1 and 5.
          if (MenuScreen5.hoverState == 0) {
            graphics.drawImage(Board.softkeySelected, constantTable[1],
                                          GameScreen.screenHeight - MenuScreen5.offsetY + constantTable[1],
                                          constantTable[4]);
          } else {
            graphics.drawImage(Board.softkeyNormal, constantTable[1],
                                          GameScreen.screenHeight - MenuScreen5.offsetY + constantTable[1],
                                          constantTable[4]);
          }
          font.drawText(graphics, left.text, constantTable[8],
                       GameScreen.screenHeight - MenuScreen5.offsetY + constantTable[3] + yOff, constantTable[5]);
        }
      }
      if ((center != null) && (font.measureWidth(center.text) > 0))
      {
        if ((center.posX > 0) && (center.posY > 0)) {
          center.draw(graphics);
        } else {
          if (MenuScreen5.hoverState == constantTable[1]) {
            graphics.drawImage(Board.softkeySelected, GameScreen.centerX - constantTable[8],
                                          GameScreen.screenHeight - MenuScreen5.offsetY + constantTable[1],
                                          constantTable[4]);
          } else {
            graphics.drawImage(Board.softkeyNormal, GameScreen.centerX - constantTable[8],
                                          GameScreen.screenHeight - MenuScreen5.offsetY + constantTable[1],
                                          constantTable[4]);
          }
          font.drawText(graphics, center.text, GameScreen.centerX,
                       GameScreen.screenHeight - MenuScreen5.offsetY + constantTable[3] + yOff, constantTable[5]);
        }
      }
      if ((right != null) && (font.measureWidth(right.text) > 0))
      {
        // A self-positioned right widget ends the method here, because no further slot follows.
        if ((right.posX > 0) && (right.posY > 0)) {
          right.draw(graphics);
          return;
        }
        if (MenuScreen5.hoverState == constantTable[5]) {
          graphics.drawImage(Board.softkeySelected, GameScreen.screenWidth - constantTable[9],
                                        GameScreen.screenHeight - MenuScreen5.offsetY + constantTable[1],
                                        constantTable[4]);
        } else {
          graphics.drawImage(Board.softkeyNormal, GameScreen.screenWidth - constantTable[9],
                                        GameScreen.screenHeight - MenuScreen5.offsetY + constantTable[1],
                                        constantTable[4]);
        }
        // The right label is centred at screenWidth - table[8], while its background starts at
        // screenWidth - table[9]. This mirrors how the left label sits at table[8] over a
        // background at table[1].
        font.drawText(graphics, right.text, GameScreen.screenWidth - constantTable[8],
                       GameScreen.screenHeight - MenuScreen5.offsetY + constantTable[3] + yOff, constantTable[5]);
      }
    }
  }

  /**
   * Draws a key-mode separator at the bottom of the screen and does nothing in touch mode. It
   * first fills a band of height marginWidth + table[1] starting marginWidth above the bottom, in
   * colour table[4]. It then paints a line table[1] high in colour table[10] just below the top
   * edge of that band.
   */
  public static void drawSeparator(ScaledGraphics graphics)
  {
    boolean check = opaqueFlag != opaqueFlag;
    if (!GameScreen.hasPointerEvents)
    {
      graphics.setColor(constantTable[4]);
      graphics.fillRect(constantTable[4], GameScreen.screenHeight - marginWidth,
                                 GameScreen.screenWidth, marginWidth + constantTable[1]);
      graphics.setColor(constantTable[10]);
      // The expression screenHeight - (marginWidth - table[1]) equals screenHeight - marginWidth +
      // table[1], so the line lands inside the band drawn before it. It has to be drawn second or
      // the band would cover it.
      graphics.fillRect(constantTable[4], GameScreen.screenHeight - (marginWidth - constantTable[1]),
                                 GameScreen.screenWidth, constantTable[1]);
    }
  }

  /**
   * Builds the fixed payload, runs it through decodeString and stores the result in encodedText,
   * which initConstants must read afterwards.
   */
  private static void initEncodedData()
  {
    boolean check = opaqueFlag != opaqueFlag;
    // The last 2 of the 126 bytes are the checksum, which leaves 124 payload bytes; if each byte
    // decodes to one char, the table gets 31 entries.
    byte[] data = new byte[126];
    data[0] = -118;
    data[2] = -62;
    data[3] = 77;
    data[4] = 88;
    data[5] = -2;
    data[6] = 18;
    data[7] = 80;
    data[8] = -25;
    data[9] = -67;
    data[10] = -97;
    data[11] = -30;
    data[12] = -3;
    data[13] = -34;
    data[14] = 34;
    data[15] = -58;
    data[16] = 90;
    data[17] = -48;
    data[18] = 50;
    data[19] = -104;
    data[20] = 104;
    data[21] = -82;
    data[22] = 66;
    data[23] = 33;
    data[24] = -73;
    data[25] = -115;
    data[26] = 79;
    data[27] = 56;
    data[28] = 13;
    data[29] = 14;
    data[30] = 18;
    data[31] = -100;
    data[32] = 42;
    data[33] = -96;
    data[34] = 98;
    data[35] = -51;
    data[36] = -72;
    data[37] = 94;
    data[38] = -78;
    data[39] = 62;
    data[40] = -121;
    data[41] = -109;
    data[42] = -121;
    data[43] = 7;
    data[44] = -43;
    data[45] = -4;
    data[46] = -70;
    data[47] = 98;
    data[48] = -6;
    data[49] = 112;
    data[50] = 3;
    data[51] = -8;
    data[52] = -56;
    data[53] = 14;
    data[54] = -35;
    data[55] = -57;
    data[56] = 87;
    data[57] = 45;
    data[58] = -62;
    data[59] = -107;
    data[60] = 109;
    data[61] = 110;
    data[62] = -12;
    data[63] = -69;
    data[64] = -54;
    data[65] = 64;
    data[66] = -126;
    data[67] = -92;
    data[68] = 24;
    data[69] = 62;
    data[70] = -46;
    data[71] = 73;
    data[72] = 39;
    data[73] = 125;
    data[74] = -33;
    data[75] = -109;
    data[76] = -67;
    data[77] = -98;
    data[78] = 98;
    data[79] = 54;
    data[80] = -102;
    data[81] = 16;
    data[82] = -14;
    data[83] = 59;
    data[84] = 40;
    data[85] = -79;
    data[86] = -74;
    data[87] = 34;
    data[88] = 91;
    data[89] = 2;
    data[90] = 59;
    data[91] = -11;
    data[92] = -74;
    data[93] = -107;
    data[94] = -21;
    data[95] = -46;
    data[96] = -50;
    data[97] = -50;
    data[98] = 34;
    data[99] = 104;
    data[100] = 70;
    data[101] = -16;
    data[102] = -96;
    data[103] = 55;
    data[104] = -57;
    data[105] = 89;
    data[106] = 75;
    data[107] = 5;
    data[108] = 29;
    data[109] = 35;
    data[110] = 90;
    data[111] = -45;
    data[112] = 58;
    data[113] = -80;
    data[114] = -51;
    data[115] = 121;
    data[116] = -75;
    data[117] = 13;
    data[118] = -25;
    data[119] = 70;
    data[120] = -105;
    data[121] = -19;
    data[122] = 47;
    data[123] = 77;
    data[124] = -121;
    data[125] = 121;
    encodedText = decodeString(data);
  }

  /**
   * Draws a frame with lines of text centred at x + w/table[5], starting at baseline y + table[18]
   * minus one line height and moving down one bigFont line height per line. When an image is
   * given, the frame is grown upward by the image height. The image is then drawn near the frame
   * middle, and every text line is shifted up by the same height so it stays inside the taller
   * frame. An empty lines array draws only the frame.
   */
  public final void drawTextBlock(ScaledGraphics graphics, int x, int y, int w, int h, String[] lines, Image image)
  {
    boolean check = opaqueFlag != opaqueFlag;
    if (image == null)
    {
      drawFrame(x, y, w, h, graphics);
      int i = y + constantTable[18] - BitmapFont.bigFont.getLineHeight();
      for (int j = constantTable[4]; j < lines.length; j++)
      {
        BitmapFont.bigFont.drawText(graphics, lines[j], x + w / constantTable[5], i, constantTable[5]);
        i += BitmapFont.bigFont.getLineHeight();
      }
    }
    else
    {
      drawFrame(x, y - image.getHeight(), w, h + image.getHeight(), graphics);
      graphics.drawImage(image, x + w / constantTable[5], y + h / constantTable[5] - constantTable[3], constantTable[19]);
      int i = y + constantTable[18] - BitmapFont.bigFont.getLineHeight();
      for (int j = constantTable[4]; j < lines.length; j++)
      {
        BitmapFont.bigFont.drawText(graphics, lines[j], x + w / constantTable[5], i - image.getHeight(), constantTable[5]);
        i += BitmapFont.bigFont.getLineHeight();
      }
    }
  }

  /**
   * Fills the rectangle with fillColor only, with no border; drawFrame does the same fill before
   * adding borders.
   */
  public static void fillFilledBox(int x, int y, int w, int h, ScaledGraphics graphics)
  {
    boolean check = opaqueFlag != opaqueFlag;
    graphics.setColor(fillColor);
    graphics.fillRect(x, y, w, h);
  }

  /**
   * Draws three nested rectangle outlines in colours table[4], table[20] and table[21], outermost
   * first, so each inner outline is painted over the one before. In touch mode it adds corner
   * images: frameCorners[table[4]] is drawn unrotated at the top left and redrawn with three
   * transforms for the other corners, and frameCorners[table[1]] is centred on the top edge. It
   * has no fill, so the interior keeps whatever was drawn there earlier.
   */
  public static void drawBorderedBox(int x, int y, int w, int h, ScaledGraphics graphics)
  {
    boolean check = opaqueFlag != opaqueFlag;
    graphics.setColor(constantTable[4]);
    graphics.drawRect(x - constantTable[5], y - constantTable[5], w + constantTable[0], h + constantTable[0]);
    graphics.setColor(constantTable[20]);
    graphics.drawRect(x - constantTable[1], y - constantTable[1], w + constantTable[1], h + constantTable[1]);
    graphics.setColor(constantTable[21]);
    graphics.drawRect(x, y, w - constantTable[1], h - constantTable[1]);
    if (GameScreen.hasPointerEvents)
    {
      graphics.drawImage(GameScreen.frameCorners[constantTable[4]], x - constantTable[3], y - constantTable[0], constantTable[18]);
      graphics.drawRegion(GameScreen.frameCorners[constantTable[4]], constantTable[4], constantTable[4], GameScreen.cornerWidth, GameScreen.cornerHeight, constantTable[5], x + w + constantTable[3], y - constantTable[0], CodeTables.stateIdle);
      graphics.drawRegion(GameScreen.frameCorners[constantTable[4]], constantTable[4], constantTable[4], GameScreen.cornerWidth, GameScreen.cornerHeight, constantTable[1], x - constantTable[3], y + h + constantTable[0], CodeTables.stateDone);
      graphics.drawRegion(GameScreen.frameCorners[constantTable[4]], constantTable[4], constantTable[4], GameScreen.cornerWidth, GameScreen.cornerHeight, constantTable[0], x + w + constantTable[3], y + h + constantTable[0], CodeTables.limitA);
      graphics.drawImage(GameScreen.frameCorners[constantTable[1]], x + w / constantTable[5], y - constantTable[3], CodeTables.tableSize);
    }
  }

  // Unpacks the decoded text into big-endian 32-bit values, four chars each.
  private static void initConstants()
  {
    boolean check = opaqueFlag != opaqueFlag;
    String str = encodedText;
    // Integer division drops any trailing one to three chars that don't make up a full group.
    int i = str.length() / 4;
    constantTable = new int[i];
    for (int j = 0; j < i; j++) {
      // For example, the chars 0, 0, 1, 2 give (1 << 8) | 2 = 258. Because the parts are ORed, a
      // char above 0xFF would spill into the bits of its neighbour.
      constantTable[j] = ((str.charAt(j * 4) << 24) | 
        (str.charAt(j * 4 + 1) << 16) | 
        (str.charAt(j * 4 + 2) << 8) | 
        (str.charAt(j * 4 + 3)));
    }
  }

  /**
   * Combines fillFilledBox and drawBorderedBox. The fill comes first so that the three outlines
   * and the touch-mode corner images are painted on top of it.
   */
  public static void drawFrame(int x, int y, int w, int h, ScaledGraphics graphics)
  {
    boolean check = opaqueFlag != opaqueFlag;
    graphics.setColor(fillColor);
    graphics.fillRect(x, y, w, h);
    graphics.setColor(constantTable[4]);
    graphics.drawRect(x - constantTable[5], y - constantTable[5], w + constantTable[0], h + constantTable[0]);
    graphics.setColor(constantTable[20]);
    graphics.drawRect(x - constantTable[1], y - constantTable[1], w + constantTable[1], h + constantTable[1]);
    graphics.setColor(constantTable[21]);
    graphics.drawRect(x, y, w - constantTable[1], h - constantTable[1]);
    if (GameScreen.hasPointerEvents)
    {
      graphics.drawImage(GameScreen.frameCorners[constantTable[4]], x - constantTable[3], y - constantTable[0], constantTable[18]);
      graphics.drawRegion(GameScreen.frameCorners[constantTable[4]], constantTable[4], constantTable[4], GameScreen.cornerWidth, GameScreen.cornerHeight, constantTable[5], x + w + constantTable[3], y - constantTable[0], CodeTables.stateIdle);
      graphics.drawRegion(GameScreen.frameCorners[constantTable[4]], constantTable[4], constantTable[4], GameScreen.cornerWidth, GameScreen.cornerHeight, constantTable[1], x - constantTable[3], y + h + constantTable[0], CodeTables.stateDone);
      graphics.drawRegion(GameScreen.frameCorners[constantTable[4]], constantTable[4], constantTable[4], GameScreen.cornerWidth, GameScreen.cornerHeight, constantTable[0], x + w + constantTable[3], y + h + constantTable[0], CodeTables.limitA);
      graphics.drawImage(GameScreen.frameCorners[constantTable[1]], x + w / constantTable[5], y - constantTable[3], CodeTables.tableSize);
    }
  }

  /**
   * Lays a row of tiles from Board.panelTiles across width w and then draws text clipped to the
   * panel interior. The highlighted flag only changes the source rows used for the tiles. A left
   * cap is drawn at x and end pieces at x + w - table[12] and x + w - table[16]. Middle tiles fill
   * from x + table[12] onward: if table[12] were 10 and table[16] 20, then w = 100 would give (100
   * - 20) / 10 = 8 tiles at x+10 through x+80.
   */
  public static void drawTitledPanel(ScaledGraphics graphics, boolean highlighted, int x, int y, int w, int h, int textX, int textY, String text)
  {
    boolean check = opaqueFlag != opaqueFlag;
    graphics.setColor(constantTable[4]);
    if (highlighted)
    {
      graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[11], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
      graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[14], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[12], y, constantTable[4]);
      graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[16], y, constantTable[4]);
      for (int i = constantTable[4]; i < (w - constantTable[16]) / constantTable[12]; i++) {
        graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], x + constantTable[12] + i * constantTable[12], y, constantTable[4]);
      }
    }
    else
    {
      graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[4], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
      graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[17], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[12], y, constantTable[4]);
      graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[16], y, constantTable[4]);
      for (int i = constantTable[4]; i < (w - constantTable[16]) / constantTable[12]; i++) {
        graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], x + constantTable[12] + i * constantTable[12], y, constantTable[4]);
      }
    }
    // The clip is set before the text is drawn and is not reset before returning, so later drawing
    // on the same graphics stays confined to this area until a caller changes the clip.
    graphics.setClip(x + constantTable[0], y + constantTable[1], w - constantTable[3], h - constantTable[3]);
    BitmapFont.bigFont.drawText(graphics, text, textX, textY, constantTable[4]);
  }

  /**
   * Fills the rectangle with highlightColor and draws no border.
   */
  public static void drawHighlightBox(int x, int y, int w, int h, ScaledGraphics graphics)
  {
    boolean check = opaqueFlag != opaqueFlag;
    graphics.setColor(highlightColor);
    graphics.fillRect(x, y, w, h);
  }

  /**
   * Draws the same tile row as drawTitledPanel but takes no height and sets no clip, so its text
   * is drawn at textX, textY without being cut at the panel edges.
   */
  public static void drawCaptionPanel(ScaledGraphics graphics, boolean highlighted, int x, int y, int w, int textX, int textY, String text)
  {
    boolean check = opaqueFlag != opaqueFlag;
    graphics.setColor(constantTable[4]);
    if (highlighted)
    {
      graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[11], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
      graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[14], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[12], y, constantTable[4]);
      graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[16], y, constantTable[4]);
      for (int i = constantTable[4]; i < (w - constantTable[16]) / constantTable[12]; i++) {
        graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[15], constantTable[12], constantTable[13], constantTable[4], x + constantTable[12] + i * constantTable[12], y, constantTable[4]);
      }
    }
    else
    {
      graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[4], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]);
      graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[17], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[12], y, constantTable[4]);
      graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], x + w - constantTable[16], y, constantTable[4]);
      for (int i = constantTable[4]; i < (w - constantTable[16]) / constantTable[12]; i++) {
        graphics.drawRegion(Board.panelTiles, constantTable[4], constantTable[13], constantTable[12], constantTable[13], constantTable[4], x + constantTable[12] + i * constantTable[12], y, constantTable[4]);
      }
    }
    BitmapFont.bigFont.drawText(graphics, text, textX, textY, constantTable[4]);
  }

  // Decodes the payload; the last two bytes hold a checksum of the decoded bytes.
  private static String decodeString(byte[] data)
  {
    boolean check = opaqueFlag != opaqueFlag;
    // The payload is every byte except the last two, which hold the stored checksum.
    int i = data.length - 2;
    byte[] decoded = new byte[i];
    byte[] key = {};
    for (int j = 0; j < i; j++) {
      // Each output byte is the input byte XORed with the low byte of j*13 and with a key byte at
      // index (j*7+3)&15. A second key byte at index j&15 is then subtracted, and the result is
      // masked back to 8 bits. Both key indices are masked to 0..15.
      decoded[j] = ((byte)((data[j] & 0xff ^ j * 13 & 0xff ^ key[(j * 7 + 3 & 0xF)] & 0xff) - (key[(j & 0xF)] & 0xff) & 0xff));
    }
    int j = 0;
    for (int k = 0; k < i; k++) {
      // A rolling hash kept to 16 bits: for decoded bytes 0x41 and 0x42, j goes 0*31+65 = 65 and
      // then 65*31+66 = 2081, which is 0x0821.
      j = (j * 31 + (decoded[k] & 0xFF) & 0xFFFF);
    }
    // The stored checksum is big-endian: the first trailing byte is the high 8 bits.
    int k = (data[i] & 0xFF) << 8 | data[(i + 1)] & 0xFF;
    if (j != k)
    {
      // On a checksum mismatch the method returns an empty string. initConstants then builds a
      // zero-length table, and the colour reads in the static initializer throw
      // ArrayIndexOutOfBoundsException.
      return "";
    }
    try
    {
      return new String(decoded, 0, i, "UTF-8");
    }
    catch (Exception e) {}
    // This is also reached when the UTF-8 conversion throws, and it yields the same empty string
    // as a checksum mismatch.
    return "";
  }
  static {
    // The order is required: initConstants reads encodedText, and the field assignments that
    // follow read constantTable. All of this runs once, the first time the class is used.
    initEncodedData();
    initConstants();
    fillColor = constantTable[22];
    highlightColor = constantTable[23];
    shadowColor = constantTable[24];
    borderColor = constantTable[25];
    accentColor = constantTable[26];
    marginWidth = constantTable[27];
  }
}

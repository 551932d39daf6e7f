/*
 * Draws the game's shared screen chrome on a ScaledGraphics surface: softkey labels and buttons
 * along the bottom edge, a bottom divider strip, filled boxes, boxes framed by three outlines plus
 * corner images, and panel header bars tiled from one sprite sheet with a title. Every offset,
 * color, anchor and sprite-sheet coordinate comes from intTable, which the static initializer
 * fills once at class load. It does this by decoding a checksummed byte array into encodedData and
 * then packing that string into ints, so both steps must finish before any draw call.
 * GameView.pointerEnabled is the shared switch that picks between a text-only layout and a layout
 * with button images and frame corners.
 */
package game8;

import javax.microedition.lcdui.Image;

public final class PanelRenderer {
  // Always equal to itself, so the guarded branches below never run.
  private static int opaqueGuard;

  /**
   * Written once by initEncodedData and read only by initIntTable; the static block needs at least
   * 28 ints from it, so at least 112 characters.
   */
  private static String encodedData;

  // Constants unpacked from encodedData, four characters per value.
  private static int[] intTable;

  public static int outlineWidth;
  /**
   * Fill color used by drawFilledBox and drawFramedBox, copied from intTable[22].
   */
  public static int fillColor;
  /**
   * Fill color used only by drawAltFilledBox, copied from intTable[23].
   */
  public static int altFillColor;
  public static int innerPadding;
  /**
   * Height of the bottom strip drawn by drawDividers, copied from intTable[27].
   */
  public static int marginOffset;
  public static int dividerSize;

  static {
    // The order matters: initIntTable reads encodedData, so the string must be decoded first, and
    // the public fields can only be copied once the table exists.
    initEncodedData();
    initIntTable();
    fillColor = intTable[22];
    altFillColor = intTable[23];
    innerPadding = intTable[24];
    outlineWidth = intTable[25];
    dividerSize = intTable[26];
    marginOffset = intTable[27];
  }

  /**
   * Draws up to three softkey slots (left, center, right); a null item leaves its slot empty.
   * Without a pointer, only labels are drawn, except that the right item shows its icon when it
   * has one. With a pointer, each slot gets a button image under its label, and the selected
   * variant is used when GameScene2.selectedSoftkey equals the value that slot tests against.
   */
  public static void drawItemIcons(ScaledGraphics g, MenuItem items1, MenuItem items2, MenuItem items3) {
    if (opaqueGuard != opaqueGuard) {
      return;
    }
    // The font and the extra vertical offset fH both depend on pointer mode; fH is added to every
    // label's y so all three labels share one baseline.
    BitmapFont f = GameView.pointerEnabled ? BitmapFont.fontSubtitle : BitmapFont.fontScore;
    int fH = GameView.pointerEnabled ? intTable[0] : intTable[1];

    if (!GameView.pointerEnabled) {
      if (items1 != null) {
        // Every label y is viewHeight - GameScene2.offsetY + intTable[3] + fH, so a larger offsetY
        // moves the whole row up.
        f.drawText(g, items1.label, intTable[2], GameView.viewHeight - GameScene2.offsetY + intTable[3] + fH,
          intTable[4]);
      }
      if (items2 != null) {
        f.drawText(g, items2.label, GameView.centerX, GameView.viewHeight - GameScene2.offsetY + intTable[3] + fH,
          intTable[5]);
      }
      if (items3 != null) {
        if (items3.icon != null) {
          // The icon is placed from the bottom of the view by a fixed amount and ignores offsetY,
          // unlike the text labels.
          g.drawImage(items3.icon, GameView.viewWidth - intTable[2],
            GameView.viewHeight - intTable[6], intTable[7]);
        } else {
          f.drawText(g, items3.label, GameView.viewWidth - intTable[2], GameView.viewHeight - GameScene2.offsetY + intTable[3] + fH,
            intTable[1]);
        }
      }
    } else {
      // A label that measures zero width skips the slot, so no button is drawn behind an empty
      // label.
      if (items1 != null && f.stringWidth(items1.label) > 0) {
        // An item with a positive width and height draws itself through paint; otherwise the
        // default button and label are drawn here.
        if (items1.width > 0 && items1.height > 0) {
          items1.paint(g);
        } else {
          // The left slot is selected when selectedSoftkey is 0; the center and right slots
          // compare against intTable[1] and intTable[5].
          if (GameScene2.selectedSoftkey == 0) {
            g.drawImage(World.buttonSelectedImage, intTable[1], GameView.viewHeight - GameScene2.offsetY + intTable[1], intTable[4]);
          } else {
            g.drawImage(World.buttonImage, intTable[1], GameView.viewHeight - GameScene2.offsetY + intTable[1], intTable[4]);
          }
          f.drawText(g, items1.label, intTable[8], GameView.viewHeight - GameScene2.offsetY + intTable[3] + fH,
            intTable[5]);
        }
      }

      // The center button is placed at centerX - intTable[8], and its label is drawn at centerX
      // with the same anchor used for the other pointer-mode labels.
      if (items2 != null && f.stringWidth(items2.label) > 0) {
        if (items2.width > 0 && items2.height > 0) {
          items2.paint(g);
        } else {
          if (GameScene2.selectedSoftkey == intTable[1]) {
            g.drawImage(World.buttonSelectedImage, GameView.centerX - intTable[8], GameView.viewHeight - GameScene2.offsetY + intTable[1], intTable[4]);
          } else {
            g.drawImage(World.buttonImage, GameView.centerX - intTable[8], GameView.viewHeight - GameScene2.offsetY + intTable[1], intTable[4]);
          }
          f.drawText(g, items2.label, GameView.centerX, GameView.viewHeight - GameScene2.offsetY + intTable[3] + fH,
            intTable[5]);
        }
      }

      // The right button sits at viewWidth - intTable[9] and its label at viewWidth - intTable[8],
      // which mirrors the left slot's offsets.
      if (items3 != null && f.stringWidth(items3.label) > 0) {
        if (items3.width > 0 && items3.height > 0) {
          items3.paint(g);
        } else {
          if (GameScene2.selectedSoftkey == intTable[5]) {
            g.drawImage(World.buttonSelectedImage, GameView.viewWidth - intTable[9], GameView.viewHeight - GameScene2.offsetY + intTable[1], intTable[4]);
          } else {
            g.drawImage(World.buttonImage, GameView.viewWidth - intTable[9], GameView.viewHeight - GameScene2.offsetY + intTable[1], intTable[4]);
          }
          f.drawText(g, items3.label, GameView.viewWidth - intTable[8],
            GameView.viewHeight - GameScene2.offsetY + intTable[3] + fH, intTable[5]);
        }
      }
    }
  }

  /**
   * Draws only in the non-pointer layout. First it fills a strip from viewHeight - marginOffset to
   * the bottom edge. Then it draws a band intTable[1] tall at viewHeight - (marginOffset -
   * intTable[1]), over the top of that strip, so the band must come second to stay visible.
   */
  public static void drawDividers(ScaledGraphics g) {
    if (opaqueGuard != opaqueGuard) {
      return;
    }
    if (!GameView.pointerEnabled) {
      g.setColor(intTable[4]);
      g.fillRect(intTable[4], GameView.viewHeight - marginOffset,
        GameView.viewWidth, marginOffset + intTable[1]);

      g.setColor(intTable[10]);
      g.fillRect(intTable[4], GameView.viewHeight - (marginOffset - intTable[1]),
        GameView.viewWidth, intTable[1]);
    }
  }

  /**
   * Builds a 126-byte array whose last two bytes are the checksum that decodeString checks. Index
   * 1 is never assigned, so it keeps Java's default of 0.
   */
  private static void initEncodedData() {
    if (opaqueGuard != opaqueGuard) {
      return;
    }
    byte[] data = new byte[126];
    data[0] = (byte) -118;
    data[2] = (byte) -62;
    data[3] = (byte) 77;
    data[4] = (byte) 88;
    data[5] = (byte) -2;
    data[6] = (byte) 18;
    data[7] = (byte) 80;
    data[8] = (byte) -25;
    data[9] = (byte) -67;
    data[10] = (byte) -97;
    data[11] = (byte) -30;
    data[12] = (byte) -3;
    data[13] = (byte) -34;
    data[14] = (byte) 34;
    data[15] = (byte) -58;
    data[16] = (byte) 90;
    data[17] = (byte) -48;
    data[18] = (byte) 50;
    data[19] = (byte) -104;
    data[20] = (byte) 104;
    data[21] = (byte) -82;
    data[22] = (byte) 66;
    data[23] = (byte) 33;
    data[24] = (byte) -73;
    data[25] = (byte) -115;
    data[26] = (byte) 79;
    data[27] = (byte) 56;
    data[28] = (byte) 13;
    data[29] = (byte) 14;
    data[30] = (byte) 18;
    data[31] = (byte) -100;
    data[32] = (byte) 42;
    data[33] = (byte) -96;
    data[34] = (byte) 98;
    data[35] = (byte) -51;
    data[36] = (byte) -72;
    data[37] = (byte) 94;
    data[38] = (byte) -78;
    data[39] = (byte) 62;
    data[40] = (byte) -121;
    data[41] = (byte) -109;
    data[42] = (byte) -121;
    data[43] = (byte) 7;
    data[44] = (byte) -43;
    data[45] = (byte) -4;
    data[46] = (byte) -70;
    data[47] = (byte) 98;
    data[48] = (byte) -6;
    data[49] = (byte) 112;
    data[50] = (byte) 3;
    data[51] = (byte) -8;
    data[52] = (byte) -56;
    data[53] = (byte) 14;
    data[54] = (byte) -35;
    data[55] = (byte) -57;
    data[56] = (byte) 87;
    data[57] = (byte) 45;
    data[58] = (byte) -62;
    data[59] = (byte) -107;
    data[60] = (byte) 109;
    data[61] = (byte) 110;
    data[62] = (byte) -12;
    data[63] = (byte) -69;
    data[64] = (byte) -54;
    data[65] = (byte) 64;
    data[66] = (byte) -126;
    data[67] = (byte) -92;
    data[68] = (byte) 24;
    data[69] = (byte) 62;
    data[70] = (byte) -46;
    data[71] = (byte) 73;
    data[72] = (byte) 39;
    data[73] = (byte) 125;
    data[74] = (byte) -33;
    data[75] = (byte) -109;
    data[76] = (byte) -67;
    data[77] = (byte) -98;
    data[78] = (byte) 98;
    data[79] = (byte) 54;
    data[80] = (byte) -102;
    data[81] = (byte) 16;
    data[82] = (byte) -14;
    data[83] = (byte) 59;
    data[84] = (byte) 40;
    data[85] = (byte) -79;
    data[86] = (byte) -74;
    data[87] = (byte) 34;
    data[88] = (byte) 91;
    data[89] = (byte) 2;
    data[90] = (byte) 59;
    data[91] = (byte) -11;
    data[92] = (byte) -74;
    data[93] = (byte) -107;
    data[94] = (byte) -21;
    data[95] = (byte) -46;
    data[96] = (byte) -50;
    data[97] = (byte) -50;
    data[98] = (byte) 34;
    data[99] = (byte) 104;
    data[100] = (byte) 70;
    data[101] = (byte) -16;
    data[102] = (byte) -96;
    data[103] = (byte) 55;
    data[104] = (byte) -57;
    data[105] = (byte) 89;
    data[106] = (byte) 75;
    data[107] = (byte) 5;
    data[108] = (byte) 29;
    data[109] = (byte) 35;
    data[110] = (byte) 90;
    data[111] = (byte) -45;
    data[112] = (byte) 58;
    data[113] = (byte) -80;
    data[114] = (byte) -51;
    data[115] = (byte) 121;
    data[116] = (byte) -75;
    data[117] = (byte) 13;
    data[118] = (byte) -25;
    data[119] = (byte) 70;
    data[120] = (byte) -105;
    data[121] = (byte) -19;
    data[122] = (byte) 47;
    data[123] = (byte) 77;
    data[124] = (byte) -121;
    data[125] = (byte) 121;
    // If the checksum fails, decodeString returns an empty string, which leaves intTable empty.
    encodedData = decodeString(data);
  }

  /**
   * Draws a framed box with lines of text centered at x + w / intTable[5], each one glyph height
   * below the last. When an image is given, the box grows upward by the image height, the image is
   * drawn inside it, and all text moves up by that same height. An empty lines array draws only
   * the box.
   */
  public final void drawTextLines(ScaledGraphics g, int x, int y, int w, int h,
      String[] lines, Image img) {
    if (opaqueGuard != opaqueGuard) {
      return;
    }
    if (img == null) {
      drawFramedBox(x, y, w, h, g);

      // The first baseline is y + intTable[18] minus one glyph height, so the first line's top
      // starts near y + intTable[18] - 2 * glyphHeight when text is drawn from its bottom.
      int lineY = y + intTable[18] - BitmapFont.fontScore.getGlyphHeight();
      for (int i = intTable[4]; i < lines.length; ++i) {
        BitmapFont.fontScore.drawText(g, lines[i], x + w / intTable[5],
          lineY, intTable[5]);
        lineY += BitmapFont.fontScore.getGlyphHeight();
      }
    } else {
      // The top edge moves up and the height grows by the same amount, so the bottom edge stays at
      // y + h while room for the image opens above.
      drawFramedBox(x, y - img.getHeight(), w, h + img.getHeight(), g);
      g.drawImage(img, x + w / intTable[5],
        y + h / intTable[5] - intTable[3], intTable[19]);

      int lineY = y + intTable[18] - BitmapFont.fontScore.getGlyphHeight();
      for (int i = intTable[4]; i < lines.length; ++i) {
        BitmapFont.fontScore.drawText(g, lines[i], x + w / intTable[5],
          lineY - img.getHeight(), intTable[5]);
        lineY += BitmapFont.fontScore.getGlyphHeight();
      }
    }
  }

  /**
   * A plain fill with fillColor and no outline; compare drawFramedBox.
   */
  public static void drawFilledBox(int x, int y, int w, int h, ScaledGraphics g) {
    if (opaqueGuard != opaqueGuard) {
      return;
    }
    g.setColor(fillColor);
    g.fillRect(x, y, w, h);
  }

  /**
   * Draws the same border as drawFramedBox but with no fill, so whatever is already inside the
   * rectangle stays visible. Three outlines go from outside in with colors intTable[4], [20] and
   * [21]. In pointer mode, four corner pieces are added from frameImages[intTable[4]], plus a
   * top-center piece from frameImages[intTable[1]].
   */
  public static void drawBorderedBox(int x, int y, int w, int h,
      ScaledGraphics g) {
    if (opaqueGuard != opaqueGuard) {
      return;
    }
    g.setColor(intTable[4]);
    g.drawRect(x - intTable[5], y - intTable[5],
      w + intTable[0], h + intTable[0]);

    g.setColor(intTable[20]);
    g.drawRect(x - intTable[1], y - intTable[1],
      w + intTable[1], h + intTable[1]);

    g.setColor(intTable[21]);
    g.drawRect(x, y, w - intTable[1], h - intTable[1]);

    if (GameView.pointerEnabled) {
      // The top-left corner is the whole image. The other three corners reuse its frameCornerWidth
      // by frameCornerHeight region with a different transform and anchor each, so one corner
      // sprite serves all four corners.
      g.drawImage(GameView.frameImages[intTable[4]],
        x - intTable[3], y - intTable[0],
        intTable[18]);

      g.drawRegion(GameView.frameImages[intTable[4]],
        intTable[4], intTable[4], GameView.frameCornerWidth, GameView.frameCornerHeight,
        intTable[5],
        x + w + intTable[3],
        y - intTable[0],
        LookupTables.anchorTopRight);

      g.drawRegion(GameView.frameImages[intTable[4]],
        intTable[4], intTable[4], GameView.frameCornerWidth, GameView.frameCornerHeight,
        intTable[1],
        x - intTable[3], y + h + intTable[0],
        LookupTables.anchorBottomLeft);

      g.drawRegion(GameView.frameImages[intTable[4]],
        intTable[4], intTable[4], GameView.frameCornerWidth, GameView.frameCornerHeight,
        intTable[0],
        x + w + intTable[3], y + h + intTable[0],
        LookupTables.anchorBottomRight);

      g.drawImage(GameView.frameImages[intTable[1]],
        x + w / intTable[5],
        y - intTable[3], LookupTables.anchorTopCenter);
    }
  }

  /**
   * Packs the string into big-endian ints, four characters each, and drops any leftover characters
   * past a multiple of four. For example, characters 0x00, 0x01, 0x02, 0x03 give 0x00010203. The
   * parts are combined with OR, so a character above 0xFF would spill into the next byte's bits.
   */
  private static void initIntTable() {
    if (opaqueGuard != opaqueGuard) {
      return;
    }
    String data = encodedData;
    final int count = data.length() / 4;
    intTable = new int[count];
    for (int i = 0; i < count; i++) {
      intTable[i] = (data.charAt(i * 4) << 24)
        | (data.charAt(i * 4 + 1) << 16)
        | (data.charAt(i * 4 + 2) << 8)
        | data.charAt(i * 4 + 3);
    }
  }

  /**
   * Fills the box first and then draws the three outlines and, in pointer mode, the corner images
   * on top. Reversing the order would let the fill cover the innermost outline.
   */
  public static void drawFramedBox(int x, int y, int w, int h, ScaledGraphics g) {
    if (opaqueGuard != opaqueGuard) {
      return;
    }
    g.setColor(fillColor);
    g.fillRect(x, y, w, h);

    g.setColor(intTable[4]);
    // The outermost outline starts intTable[5] outside the box on each side and is intTable[0]
    // wider and taller; the next two move inward step by step, so the three rings nest.
    g.drawRect(x - intTable[5], y - intTable[5],
      w + intTable[0], h + intTable[0]);

    g.setColor(intTable[20]);
    g.drawRect(x - intTable[1], y - intTable[1],
      w + intTable[1], h + intTable[1]);

    g.setColor(intTable[21]);
    g.drawRect(x, y, w - intTable[1], h - intTable[1]);

    if (GameView.pointerEnabled) {
      g.drawImage(GameView.frameImages[intTable[4]],
        x - intTable[3], y - intTable[0],
        intTable[18]);

      g.drawRegion(GameView.frameImages[intTable[4]],
        intTable[4], intTable[4], GameView.frameCornerWidth, GameView.frameCornerHeight,
        intTable[5],
        x + w + intTable[3],
        y - intTable[0],
        LookupTables.anchorTopRight);

      g.drawRegion(GameView.frameImages[intTable[4]],
        intTable[4], intTable[4], GameView.frameCornerWidth, GameView.frameCornerHeight,
        intTable[1],
        x - intTable[3], y + h + intTable[0],
        LookupTables.anchorBottomLeft);

      g.drawRegion(GameView.frameImages[intTable[4]],
        intTable[4], intTable[4], GameView.frameCornerWidth, GameView.frameCornerHeight,
        intTable[0],
        x + w + intTable[3], y + h + intTable[0],
        LookupTables.anchorBottomRight);

      g.drawImage(GameView.frameImages[intTable[1]],
        x + w / intTable[5],
        y - intTable[3], LookupTables.anchorTopCenter);
    }
  }

  /**
   * Same as drawFilledBox but uses altFillColor.
   */
  public static void drawAltFilledBox(int x, int y, int w, int h,
      ScaledGraphics g) {
    if (opaqueGuard != opaqueGuard) {
      return;
    }
    g.setColor(altFillColor);
    g.fillRect(x, y, w, h);
  }

  /**
   * Builds a header bar from World.panelHeaderImage. The low flag only picks which rows of the
   * sheet are used for the caps and the middle tiles. Caps go at x and at x + w - intTable[12],
   * and an extra piece at x + w - intTable[16]. Middle tiles of width intTable[12] start at x +
   * intTable[12]. The title is then drawn clipped to the panel's inner area.
   */
  public static void drawTitledPanel(ScaledGraphics g, boolean low, int x,
      int y, int w, int h, int labelX, int labelY, String title) {
    if (opaqueGuard != opaqueGuard) {
      return;
    }
    g.setColor(intTable[4]);
    if (low) {
      g.drawRegion(World.panelHeaderImage, intTable[4], intTable[11],
        intTable[12], intTable[13], intTable[4],
        x, y, intTable[4]);
      g.drawRegion(World.panelHeaderImage, intTable[4], intTable[14],
        intTable[12], intTable[13], intTable[4],
        x + w - intTable[12], y, intTable[4]);
      g.drawRegion(World.panelHeaderImage, intTable[4], intTable[15],
        intTable[12], intTable[13], intTable[4],
        x + w - intTable[16], y, intTable[4]);
      // Integer division decides the tile count. For example, if w - intTable[16] were 50 and
      // tiles were 16 wide, three tiles would be drawn and the leftover 2 pixels would be covered
      // only by the end pieces.
      for (int i = intTable[4]; i < (w - intTable[16]) / intTable[12]; ++i) {
        g.drawRegion(World.panelHeaderImage, intTable[4], intTable[15],
          intTable[12], intTable[13], intTable[4],
          x + intTable[12] + i * intTable[12], y, intTable[4]);
      }
    } else {
      g.drawRegion(World.panelHeaderImage, intTable[4], intTable[4],
        intTable[12], intTable[13], intTable[4],
        x, y, intTable[4]);
      g.drawRegion(World.panelHeaderImage, intTable[4], intTable[17],
        intTable[12], intTable[13], intTable[4],
        x + w - intTable[12], y, intTable[4]);
      g.drawRegion(World.panelHeaderImage, intTable[4], intTable[13],
        intTable[12], intTable[13], intTable[4],
        x + w - intTable[16], y, intTable[4]);
      for (int i = intTable[4]; i < (w - intTable[16]) / intTable[12]; ++i) {
        g.drawRegion(World.panelHeaderImage, intTable[4], intTable[13],
          intTable[12], intTable[13], intTable[4],
          x + intTable[12] + i * intTable[12], y, intTable[4]);
      }
    }

    // The clip is inset from every edge and is still set on g when the method returns, so the
    // caller's later drawing stays limited to this area until it resets the clip.
    g.setClip(x + intTable[0], y + intTable[1],
      w - intTable[3], h - intTable[3]);
    BitmapFont.fontScore.drawText(g, title, labelX, labelY, intTable[4]);
  }

  /**
   * Draws the same header bar as drawTitledPanel but takes no height and sets no clip, so the
   * title uses whatever clip g already has.
   */
  public static void drawLabeledPanel(ScaledGraphics g, boolean low, int x,
      int y, int w, int labelX, int labelY, String title) {
    if (opaqueGuard != opaqueGuard) {
      return;
    }
    g.setColor(intTable[4]);
    if (low) {
      g.drawRegion(World.panelHeaderImage, intTable[4], intTable[11],
        intTable[12], intTable[13], intTable[4],
        x, y, intTable[4]);
      g.drawRegion(World.panelHeaderImage, intTable[4], intTable[14],
        intTable[12], intTable[13], intTable[4],
        x + w - intTable[12], y, intTable[4]);
      g.drawRegion(World.panelHeaderImage, intTable[4], intTable[15],
        intTable[12], intTable[13], intTable[4],
        x + w - intTable[16], y, intTable[4]);
      for (int i = intTable[4]; i < (w - intTable[16]) / intTable[12]; ++i) {
        g.drawRegion(World.panelHeaderImage, intTable[4], intTable[15],
          intTable[12], intTable[13], intTable[4],
          x + intTable[12] + i * intTable[12], y, intTable[4]);
      }
    } else {
      g.drawRegion(World.panelHeaderImage, intTable[4], intTable[4],
        intTable[12], intTable[13], intTable[4],
        x, y, intTable[4]);
      g.drawRegion(World.panelHeaderImage, intTable[4], intTable[17],
        intTable[12], intTable[13], intTable[4],
        x + w - intTable[12], y, intTable[4]);
      g.drawRegion(World.panelHeaderImage, intTable[4], intTable[13],
        intTable[12], intTable[13], intTable[4],
        x + w - intTable[16], y, intTable[4]);
      for (int i = intTable[4]; i < (w - intTable[16]) / intTable[12]; ++i) {
        g.drawRegion(World.panelHeaderImage, intTable[4], intTable[13],
          intTable[12], intTable[13], intTable[4],
          x + intTable[12] + i * intTable[12], y, intTable[4]);
      }
    }

    // labelX and labelY are absolute coordinates, not offsets from x and y.
    BitmapFont.fontScore.drawText(g, title, labelX, labelY, intTable[4]);
  }

  // Decodes the payload and checks it against the trailing 16-bit checksum; returns "" on mismatch.
  private static String decodeString(byte[] src) {
    if (opaqueGuard != opaqueGuard) {
      return "";
    }
    // The last two bytes are the checksum and everything before them is the payload.
    final int payloadLen = src.length - 2;
    byte[] buf = new byte[payloadLen];
    byte[] k = new byte[] {};
    for (int i = 0; i < payloadLen; i++) {
      buf[i] = (byte) ((((0xFF & src[i])
          ^ ((i * 13) & 0xFF)
          ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
    }
    // A 16-bit rolling hash: each step multiplies by 31, adds the next payload byte and keeps the
    // low 16 bits. For example, bytes 1 and 2 give 1 and then 33.
    int acc = 0;
    for (int i = 0; i < payloadLen; i++) {
      acc = (acc * 31 + (buf[i] & 0xFF)) & 0xFFFF;
    }
    // The stored checksum is read big-endian from the two trailing bytes.
    int stored = ((src[payloadLen] & 0xFF) << 8) | (src[payloadLen + 1] & 0xFF);
    if (acc != stored) {
      return "";
    }
    try {
      // The payload is decoded as UTF-8; any decoding exception also returns an empty string.
      return new String(buf, 0, payloadLen, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
    /**
     * Nothing in this class assigns it, so it stays 0 until other code sets it.
     */
    public static int rowHeight;
}

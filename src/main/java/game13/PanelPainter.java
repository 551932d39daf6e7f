/*
 * Draws the framed boxes, tiled title panels, bottom-edge markers and label text used by the
 * game's screens, taking every colour, offset and sprite coordinate from one shared int table. The
 * static initializer decodes a byte array into text, packs that text into the int table and then
 * copies six of its entries into public fields, so the table must be filled before any drawing
 * call runs. The drawing methods use the table together with screen sizes and pointer support from
 * MainCanvas, images from World and MainCanvas, and BitmapFont for text. Several methods draw
 * differently when MainCanvas.hasPointer is set.
 */
package game13;

import javax.microedition.lcdui.Image;

public final class PanelPainter {
   public static int shadowOffset;
   /**
    * Fill colour for drawFilledBox and the body of drawBorderedBox, read from table entry 22 when
    * the class loads.
    */
   public static int frameColor;
   public static int markerSize;
   public static int borderWidth;
   private static int guardValue = 0;
   /**
    * Fill colour for drawHighlightBox, read from table entry 23 when the class loads.
    */
   public static int highlightColor;
   /**
    * Shared constants, four characters of encodedText per entry. Every drawing method indexes into
    * it, so it must hold at least 28 entries or the static initializer fails.
    */
   private static int[] decodeTable;
   /**
    * Decoded text that only buildDecodeTable reads. It is the empty string when the checksum check
    * in decodeBytes fails.
    */
   private static String encodedText;
   public static int lineGap;

   static {
      // The order matters: buildDecodeTable reads encodedText, and the field copies below read
      // decodeTable.
      initEncodedText();
      buildDecodeTable();
      frameColor = decodeTable[22];
      highlightColor = decodeTable[23];
      markerSize = decodeTable[24];
      shadowOffset = decodeTable[25];
      lineGap = decodeTable[26];
      borderWidth = decodeTable[27];
   }

   /**
    * Draws the labels for up to three bottom slots (left, middle, right); a null item leaves its
    * slot empty. Without a pointer the labels are plain text, and the right slot may show an icon
    * instead. With a pointer, each item either draws itself or gets a marker image plus text.
    */
   public static void drawScrollMarkers(ScaledGraphics graphics, MenuItem leftItem, MenuItem middleItem, MenuItem rightItem) {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      // Pointer devices use the numeric font and text offset entry 0, and the others use the title
      // font and entry 1. The y position of every label below adds this offset.
      Object font = MainCanvas.hasPointer ? BitmapFont.fontNumeric : BitmapFont.fontTitle;
      int textOffset = MainCanvas.hasPointer ? decodeTable[0] : decodeTable[1];
      // Without a pointer, text baselines sit offsetY above the screen bottom, and the left,
      // middle and right slots are anchored with entries 4, 5 and 1.
      if (!MainCanvas.hasPointer) {
         if (leftItem != null) {
            ((BitmapFont)font).drawText(graphics, leftItem.text, decodeTable[2], MainCanvas.screenHeight - MenuScreen3.offsetY + decodeTable[3] + textOffset, decodeTable[4]);
         }

         if (middleItem != null) {
            ((BitmapFont)font).drawText(graphics, middleItem.text, MainCanvas.halfWidth, MainCanvas.screenHeight - MenuScreen3.offsetY + decodeTable[3] + textOffset, decodeTable[5]);
         }

         if (rightItem != null) {
            // A right item with an icon shows only the icon, drawn relative to the bottom-right
            // corner; its text is skipped.
            if (rightItem.icon != null) {
               graphics.drawImage(rightItem.icon, MainCanvas.screenWidth - decodeTable[2], MainCanvas.screenHeight - decodeTable[6], decodeTable[7]);
            } else {
               ((BitmapFont)font).drawText(graphics, rightItem.text, MainCanvas.screenWidth - decodeTable[2], MainCanvas.screenHeight - MenuScreen3.offsetY + decodeTable[3] + textOffset, decodeTable[1]);
            }

            // The non-pointer branch is the last work in the method, so this return only ends the
            // call a little earlier.
            return;
         }
      } else {
         // An item whose text measures zero width or less is skipped entirely in pointer mode,
         // even if it has its own size.
         if (leftItem != null && ((BitmapFont)font).measureWidth(leftItem.text) > 0) {
            // An item with a positive width and height draws itself through MenuItem.draw.
            // Otherwise the painter draws the marker image and the label here.
            if (leftItem.width > 0 && leftItem.height > 0) {
               leftItem.draw(graphics);
            } else {
               // Marker image A marks the slot whose index equals MenuScreen3.hitSide, and image B
               // is drawn for the others. The left slot compares against 0.
               if (MenuScreen3.hitSide == 0) {
                  graphics.drawImage(World.markerImageA, decodeTable[1], MainCanvas.screenHeight - MenuScreen3.offsetY + decodeTable[1], decodeTable[4]);
               } else {
                  graphics.drawImage(World.markerImageB, decodeTable[1], MainCanvas.screenHeight - MenuScreen3.offsetY + decodeTable[1], decodeTable[4]);
               }

               ((BitmapFont)font).drawText(graphics, leftItem.text, decodeTable[8], MainCanvas.screenHeight - MenuScreen3.offsetY + decodeTable[3] + textOffset, decodeTable[5]);
            }
         }

         if (middleItem != null && ((BitmapFont)font).measureWidth(middleItem.text) > 0) {
            if (middleItem.width > 0 && middleItem.height > 0) {
               middleItem.draw(graphics);
            } else {
               // The middle slot compares hitSide with entry 1, and its marker is placed entry 8
               // to the left of halfWidth.
               if (MenuScreen3.hitSide == decodeTable[1]) {
                  graphics.drawImage(World.markerImageA, MainCanvas.halfWidth - decodeTable[8], MainCanvas.screenHeight - MenuScreen3.offsetY + decodeTable[1], decodeTable[4]);
               } else {
                  graphics.drawImage(World.markerImageB, MainCanvas.halfWidth - decodeTable[8], MainCanvas.screenHeight - MenuScreen3.offsetY + decodeTable[1], decodeTable[4]);
               }

               ((BitmapFont)font).drawText(graphics, middleItem.text, MainCanvas.halfWidth, MainCanvas.screenHeight - MenuScreen3.offsetY + decodeTable[3] + textOffset, decodeTable[5]);
            }
         }

         if (rightItem != null && ((BitmapFont)font).measureWidth(rightItem.text) > 0) {
            if (rightItem.width > 0 && rightItem.height > 0) {
               rightItem.draw(graphics);
            } else {
               // The right slot compares hitSide with entry 5, and its marker and text are offset
               // from the right screen edge.
               if (MenuScreen3.hitSide == decodeTable[5]) {
                  graphics.drawImage(World.markerImageA, MainCanvas.screenWidth - decodeTable[9], MainCanvas.screenHeight - MenuScreen3.offsetY + decodeTable[1], decodeTable[4]);
               } else {
                  graphics.drawImage(World.markerImageB, MainCanvas.screenWidth - decodeTable[9], MainCanvas.screenHeight - MenuScreen3.offsetY + decodeTable[1], decodeTable[4]);
               }

               ((BitmapFont)font).drawText(graphics, rightItem.text, MainCanvas.screenWidth - decodeTable[8], MainCanvas.screenHeight - MenuScreen3.offsetY + decodeTable[3] + textOffset, decodeTable[5]);
            }
         }
      }

   }

   /**
    * Paints a strip across the full width at the bottom of the screen, only when the device has no
    * pointer.
    */
   public static void drawFrameEdges(ScaledGraphics graphics) {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      if (!MainCanvas.hasPointer) {
         graphics.setColor(decodeTable[4]);
         // The strip starts borderWidth above the bottom and is entry 1 taller than borderWidth.
         graphics.fillRect(decodeTable[4], MainCanvas.screenHeight - borderWidth, MainCanvas.screenWidth, borderWidth + decodeTable[1]);
         graphics.setColor(decodeTable[10]);
         // A second band, entry 1 high, is painted in colour entry 10 starting borderWidth minus
         // entry 1 above the bottom, over the first strip.
         graphics.fillRect(decodeTable[4], MainCanvas.screenHeight - (borderWidth - decodeTable[1]), MainCanvas.screenWidth, decodeTable[1]);
      }

   }

   private static void initEncodedText() {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      byte[] data = new byte[]{-118, 0, -62, 77, 88, -2, 18, 80, -25, -67, -97, -30, -3, -34, 34, -58, 90, -48, 50, -104, 104, -82, 66, 33, -73, -115, 79, 56, 13, 14, 18, -100, 42, -96, 98, -51, -72, 94, -78, 62, -121, -109, -121, 7, -43, -4, -70, 98, -6, 112, 3, -8, -56, 14, -35, -57, 87, 45, -62, -107, 109, 110, -12, -69, -54, 64, -126, -92, 24, 62, -46, 73, 39, 125, -33, -109, -67, -98, 98, 54, -102, 16, -14, 59, 40, -79, -74, 34, 91, 2, 59, -11, -74, -107, -21, -46, -50, -50, 34, 104, 70, -16, -96, 55, -57, 89, 75, 5, 29, 35, 90, -45, 58, -80, -51, 121, -75, 13, -25, 70, -105, -19, 47, 77, -121, 121};
      // The result feeds buildDecodeTable, so any checksum mismatch leaves every table-driven
      // value in the class without data.
      encodedText = decodeBytes(data);
   }

   /**
    * Draws a bordered box holding one text line per array element in the title font, each line one
    * font line height below the previous one. An empty array draws only the box. Unlike the other
    * painters this is an instance method.
    */
   public final void drawLabelLines(ScaledGraphics graphics, int x, int y, int width, int height, String[] lines, Image image) {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      int lineY;
      int lineIndex;
      // Without an image, the box is exactly the given rectangle and the first line sits entry 18
      // minus one line height below y.
      if (image == null) {
         drawBorderedBox(x, y, width, height, graphics);
         lineY = y + decodeTable[18] - BitmapFont.fontTitle.getLineHeight();

         for(lineIndex = decodeTable[4]; lineIndex < lines.length; ++lineIndex) {
            BitmapFont.fontTitle.drawText(graphics, lines[lineIndex], x + width / decodeTable[5], lineY, decodeTable[5]);
            lineY += BitmapFont.fontTitle.getLineHeight();
         }
      } else {
         // With an image, the box grows upward by the image height so the image fits above the
         // text area. Its top moves to y minus that height and its height grows by the same
         // amount.
         drawBorderedBox(x, y - image.getHeight(), width, height + image.getHeight(), graphics);
         graphics.drawImage(image, x + width / decodeTable[5], y + height / decodeTable[5] - decodeTable[3], decodeTable[19]);
         lineY = y + decodeTable[18] - BitmapFont.fontTitle.getLineHeight();

         for(lineIndex = decodeTable[4]; lineIndex < lines.length; ++lineIndex) {
            // The lines use the same start as the no-image case, shifted up by the image height,
            // so the text moves together with the enlarged box.
            BitmapFont.fontTitle.drawText(graphics, lines[lineIndex], x + width / decodeTable[5], lineY - image.getHeight(), decodeTable[5]);
            lineY += BitmapFont.fontTitle.getLineHeight();
         }
      }

   }

   /**
    * Fills the rectangle with frameColor and draws no border.
    */
   public static void drawFilledBox(int x, int y, int width, int height, ScaledGraphics graphics) {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      graphics.setColor(frameColor);
      graphics.fillRect(x, y, width, height);
   }

   /**
    * Draws the same three nested outlines and pointer-mode corner sprites as drawBorderedBox, but
    * leaves the inside unfilled, so whatever was painted there stays visible.
    */
   public static void drawDoubleBorder(int x, int y, int width, int height, ScaledGraphics graphics) {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      // The outlines go from the outside in. The first uses colour entry 4 and lies entry 5
      // outside the rectangle, the second uses entry 20 and lies entry 1 outside, and the third
      // uses entry 21 on the rectangle's own edge.
      graphics.setColor(decodeTable[4]);
      graphics.drawRect(x - decodeTable[5], y - decodeTable[5], width + decodeTable[0], height + decodeTable[0]);
      graphics.setColor(decodeTable[20]);
      graphics.drawRect(x - decodeTable[1], y - decodeTable[1], width + decodeTable[1], height + decodeTable[1]);
      graphics.setColor(decodeTable[21]);
      graphics.drawRect(x, y, width - decodeTable[1], height - decodeTable[1]);
      // On pointer devices, one sprite from bigImages is placed at each of the four corners. The
      // first is drawn plainly, the other three with different drawRegion transforms and
      // LookupTables anchors. A second image is added at the top edge.
      if (MainCanvas.hasPointer) {
         graphics.drawImage(MainCanvas.bigImages[decodeTable[4]], x - decodeTable[3], y - decodeTable[0], decodeTable[18]);
         graphics.drawRegion(MainCanvas.bigImages[decodeTable[4]], decodeTable[4], decodeTable[4], MainCanvas.topMargin, MainCanvas.pieceCount, decodeTable[5], x + width + decodeTable[3], y - decodeTable[0], LookupTables.startIndex);
         graphics.drawRegion(MainCanvas.bigImages[decodeTable[4]], decodeTable[4], decodeTable[4], MainCanvas.topMargin, MainCanvas.pieceCount, decodeTable[1], x - decodeTable[3], y + height + decodeTable[0], LookupTables.maxLevel);
         graphics.drawRegion(MainCanvas.bigImages[decodeTable[4]], decodeTable[4], decodeTable[4], MainCanvas.topMargin, MainCanvas.pieceCount, decodeTable[0], x + width + decodeTable[3], y + height + decodeTable[0], LookupTables.columnCount);
         graphics.drawImage(MainCanvas.bigImages[decodeTable[1]], x + width / decodeTable[5], y - decodeTable[3], LookupTables.rowCount);
      }

   }

   /**
    * Packs encodedText into decodeTable. If the text length is not a multiple of four, the
    * leftover characters are dropped, so 10 characters give two ints, and an empty text gives an
    * empty table.
    */
   private static void buildDecodeTable() {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      // every four characters of the decoded text form one big-endian int
      String text = encodedText;
      int textLength = text.length();
      int count = textLength / 4;
      decodeTable = new int[count];

      for(int index = 0; index < count; ++index) {
         // The shifts OR whole char values together, so each character is expected to fit in eight
         // bits for the fields not to overlap.
         decodeTable[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
      }

   }

   /**
    * Fills the rectangle with frameColor, then adds the triple outline and pointer-mode corner
    * sprites that drawDoubleBorder also draws.
    */
   public static void drawBorderedBox(int x, int y, int width, int height, ScaledGraphics graphics) {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      graphics.setColor(frameColor);
      graphics.fillRect(x, y, width, height);
      graphics.setColor(decodeTable[4]);
      graphics.drawRect(x - decodeTable[5], y - decodeTable[5], width + decodeTable[0], height + decodeTable[0]);
      graphics.setColor(decodeTable[20]);
      graphics.drawRect(x - decodeTable[1], y - decodeTable[1], width + decodeTable[1], height + decodeTable[1]);
      graphics.setColor(decodeTable[21]);
      graphics.drawRect(x, y, width - decodeTable[1], height - decodeTable[1]);
      // The corner sprites are offset by entries 3 and 0 outside the rectangle. The top sprite's x
      // is x plus width divided by entry 5.
      if (MainCanvas.hasPointer) {
         graphics.drawImage(MainCanvas.bigImages[decodeTable[4]], x - decodeTable[3], y - decodeTable[0], decodeTable[18]);
         graphics.drawRegion(MainCanvas.bigImages[decodeTable[4]], decodeTable[4], decodeTable[4], MainCanvas.topMargin, MainCanvas.pieceCount, decodeTable[5], x + width + decodeTable[3], y - decodeTable[0], LookupTables.startIndex);
         graphics.drawRegion(MainCanvas.bigImages[decodeTable[4]], decodeTable[4], decodeTable[4], MainCanvas.topMargin, MainCanvas.pieceCount, decodeTable[1], x - decodeTable[3], y + height + decodeTable[0], LookupTables.maxLevel);
         graphics.drawRegion(MainCanvas.bigImages[decodeTable[4]], decodeTable[4], decodeTable[4], MainCanvas.topMargin, MainCanvas.pieceCount, decodeTable[0], x + width + decodeTable[3], y + height + decodeTable[0], LookupTables.columnCount);
         graphics.drawImage(MainCanvas.bigImages[decodeTable[1]], x + width / decodeTable[5], y - decodeTable[3], LookupTables.rowCount);
      }

   }

   /**
    * Fills the rectangle with highlightColor and draws no border.
    */
   public static void drawHighlightBox(int x, int y, int width, int height, ScaledGraphics graphics) {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      graphics.setColor(highlightColor);
      graphics.fillRect(x, y, width, height);
   }

   /**
    * Draws a one-row panel from World.panelSheet: a left cap at x, two right-hand pieces, and
    * repeated middle tiles in between, with the text drawn on top. selected only changes which
    * source rows are cut from the sheet.
    */
   public static void drawTitledPanelCompact(ScaledGraphics graphics, boolean selected, int x, int y, int width, int textX, int textY, String text) {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      graphics.setColor(decodeTable[4]);
      // Both branches use the same destination layout. Selected panels take their source y values
      // from entries 11, 14 and 15, and unselected ones from entries 4, 17 and 13.
      if (selected) {
         graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[11], decodeTable[12], decodeTable[13], decodeTable[4], x, y, decodeTable[4]);
         graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[14], decodeTable[12], decodeTable[13], decodeTable[4], x + width - decodeTable[12], y, decodeTable[4]);
         graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[15], decodeTable[12], decodeTable[13], decodeTable[4], x + width - decodeTable[16], y, decodeTable[4]);

         // The tile count is truncated by integer division. For example, if entry 12 were 8 and
         // entry 16 were 16, a width of 60 gives (60 - 16) / 8 = 5 tiles starting at x + 8. A
         // width below entry 16 gives no tiles.
         for(int tileIndex = decodeTable[4]; tileIndex < (width - decodeTable[16]) / decodeTable[12]; ++tileIndex) {
            graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[15], decodeTable[12], decodeTable[13], decodeTable[4], x + decodeTable[12] + tileIndex * decodeTable[12], y, decodeTable[4]);
         }
      } else {
         graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[4], decodeTable[12], decodeTable[13], decodeTable[4], x, y, decodeTable[4]);
         graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[17], decodeTable[12], decodeTable[13], decodeTable[4], x + width - decodeTable[12], y, decodeTable[4]);
         graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[13], decodeTable[12], decodeTable[13], decodeTable[4], x + width - decodeTable[16], y, decodeTable[4]);

         for(int tileIndex = decodeTable[4]; tileIndex < (width - decodeTable[16]) / decodeTable[12]; ++tileIndex) {
            graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[13], decodeTable[12], decodeTable[13], decodeTable[4], x + decodeTable[12] + tileIndex * decodeTable[12], y, decodeTable[4]);
         }
      }

      // The text is placed at the caller's textX and textY with anchor entry 4 and is not clipped
      // to the panel.
      BitmapFont.fontTitle.drawText(graphics, text, textX, textY, decodeTable[4]);
   }

   /**
    * Draws the same tiled panel as drawTitledPanelCompact, but clips the text to an inset of the
    * panel using the extra height argument.
    */
   public static void drawTitledPanel(ScaledGraphics graphics, boolean selected, int x, int y, int width, int height, int textX, int textY, String text) {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      graphics.setColor(decodeTable[4]);
      if (selected) {
         graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[11], decodeTable[12], decodeTable[13], decodeTable[4], x, y, decodeTable[4]);
         graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[14], decodeTable[12], decodeTable[13], decodeTable[4], x + width - decodeTable[12], y, decodeTable[4]);
         graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[15], decodeTable[12], decodeTable[13], decodeTable[4], x + width - decodeTable[16], y, decodeTable[4]);

         for(int tileIndex = decodeTable[4]; tileIndex < (width - decodeTable[16]) / decodeTable[12]; ++tileIndex) {
            graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[15], decodeTable[12], decodeTable[13], decodeTable[4], x + decodeTable[12] + tileIndex * decodeTable[12], y, decodeTable[4]);
         }
      } else {
         graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[4], decodeTable[12], decodeTable[13], decodeTable[4], x, y, decodeTable[4]);
         graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[17], decodeTable[12], decodeTable[13], decodeTable[4], x + width - decodeTable[12], y, decodeTable[4]);
         graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[13], decodeTable[12], decodeTable[13], decodeTable[4], x + width - decodeTable[16], y, decodeTable[4]);

         for(int tileIndex = decodeTable[4]; tileIndex < (width - decodeTable[16]) / decodeTable[12]; ++tileIndex) {
            graphics.drawRegion(World.panelSheet, decodeTable[4], decodeTable[13], decodeTable[12], decodeTable[13], decodeTable[4], x + decodeTable[12] + tileIndex * decodeTable[12], y, decodeTable[4]);
         }
      }

      // The clip is inset by entries 0 and 1 at the top-left and shrinks by entry 3 in each
      // direction. It is not restored before returning, so later drawing stays clipped until the
      // caller resets it.
      graphics.setClip(x + decodeTable[0], y + decodeTable[1], width - decodeTable[3], height - decodeTable[3]);
      BitmapFont.fontTitle.drawText(graphics, text, textX, textY, decodeTable[4]);
   }

   /**
    * Turns a byte array into UTF-8 text. All bytes except the last two are decoded one by one, and
    * the last two hold a big-endian 16-bit checksum that the decoded bytes must match. A mismatch
    * or a decoding failure returns the empty string instead of throwing.
    */
   private static String decodeBytes(byte[] data) {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      // the last two bytes hold a checksum of the decoded text
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      byte current;
      for(int index = 0; index < length; ++index) {
         byte source = data[index];
         // Each position mixes in its own value, index * 13 kept to its low 8 bits, so equal
         // source bytes at different positions decode differently.
         current = (byte)(index * 13 & 255);
         int keyIndex = index * 7 + 3 & 15;
         byte keyByte = key[keyIndex];
         // Every operand is masked to 0..255 before the XOR and the subtraction, and the result is
         // masked again, so the subtraction wraps within a byte instead of going negative.
         decoded[index] = (byte)((source & 255 ^ current & 255 ^ keyByte & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         current = decoded[index];
         // Rolling hash with multiplier 31, reduced to 16 bits at every step. For example, decoded
         // bytes 1 and 2 give (0 * 31 + 1) = 1, then (1 * 31 + 2) = 33.
         checksum = (checksum * 31 + (current & 255)) & '\uffff';
      }

      // The stored checksum is the byte at length shifted into the high half and the byte at
      // length + 1 in the low half.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (checksum != expected) {
         // On a mismatch the empty string is returned, which leaves buildDecodeTable with no
         // entries.
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            // If the bytes cannot be turned into a UTF-8 string, the empty string is returned as
            // well.
            return "";
         }
      }
   }

}

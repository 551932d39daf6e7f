/*
 * Draws the interface chrome for a scaled MIDP canvas: soft-key labels or buttons along the bottom
 * edge, a divider band, bordered panels, text blocks inside panels, and tiled title strips. Every
 * coordinate offset, color, anchor and image-region value comes from one static int table, built
 * once when the class loads. That build decodes an embedded byte array, checks it against a 16-bit
 * checksum stored in its last two bytes, turns it into a string, and packs each four chars into
 * one int. Most methods branch on the shared flag GameCanvas.hasPointerEvents and read screen
 * size, offsets and images from GameCanvas, BattleScreen and World.
 */
package game5;

import javax.microedition.lcdui.Image;

public final class FrameRenderer {
   private static int guardValue;
   /**
    * Filled by unpackConstants during class initialization and read by fixed index everywhere
    * else. The static initializer alone reads indices up to 27, so it needs at least 28 entries;
    * an empty packed string gives a zero-length table.
    */
   private static int[] constantTable;
   /**
    * Holds the decoded text. It is set to the empty string when the checksum does not match or the
    * UTF-8 conversion throws.
    */
   private static String packedConstants;
   /**
    * Copied from table entries 22 to 27 in the static initializer, so these six fields are valid
    * only after the table is built. In this class, frameColor fills panels and focus frames,
    * focusColor fills highlight frames, and scrollbarWidth sizes the divider band.
    */
   public static int frameColor;
   public static int focusColor;
   public static int highlightColor;
   public static int padding;
   public static int borderWidth;
   public static int scrollbarWidth;

   /**
    * Each of the three items may be null and is then skipped. In key mode the items become text
    * labels at the left, center and right of one label row, placed relative to screenHeight minus
    * BattleScreen.offsetY. In pointer mode each item is drawn as a button: it either paints itself
    * or gets a key background image plus centered text.
    */
   public static void drawSoftKeyLabels(
      ScaledGraphics graphics, MenuItem leftItem, MenuItem centerItem, MenuItem rightItem
   ) {

      // The font and the vertical label offset come from the same flag, so pointer mode shifts the
      // whole label row by table entry 0 instead of entry 1.
      BitmapFont font = GameCanvas.hasPointerEvents ? BitmapFont.pointerFont : BitmapFont.defaultFont;
      int labelOffset = GameCanvas.hasPointerEvents ? constantTable[0] : constantTable[1];
      if (!GameCanvas.hasPointerEvents) {
         if (leftItem != null) {
            font.drawString(
               graphics,
               leftItem.text,
               constantTable[2],
               GameCanvas.screenHeight - BattleScreen.offsetY + constantTable[3] + labelOffset,
               constantTable[4]
            );
         }

         if (centerItem != null) {
            font.drawString(
               graphics,
               centerItem.text,
               GameCanvas.centerX,
               GameCanvas.screenHeight - BattleScreen.offsetY + constantTable[3] + labelOffset,
               constantTable[5]
            );
         }

         if (rightItem != null) {
            // In key mode a right item with an image shows only the image. That image is placed
            // from the screen bottom using table entry 6 rather than BattleScreen.offsetY, so it
            // does not move with that offset the way the text labels do.
            if (rightItem.image != null) {
               graphics.drawImage(
                  rightItem.image,
                  GameCanvas.screenWidth - constantTable[2],
                  GameCanvas.screenHeight - constantTable[6],
                  constantTable[7]
               );
            } else {
               font.drawString(
                  graphics,
                  rightItem.text,
                  GameCanvas.screenWidth - constantTable[2],
                  GameCanvas.screenHeight - BattleScreen.offsetY + constantTable[3] + labelOffset,
                  constantTable[1]
               );
            }
         }
      } else {
         // Items whose text measures zero width in the chosen font are not drawn at all, not even
         // their background image.
         if (leftItem != null && font.stringWidth(leftItem.text) > 0) {
            // A positive x and y means the item carries its own position, so it paints itself.
            // Otherwise it is drawn in the fixed left slot.
            if (leftItem.x > 0 && leftItem.y > 0) {
               leftItem.paint(graphics);
            } else {
               // BattleScreen.targetSide picks which slot gets the selected key image. The left
               // slot compares it with 0, while the center and right slots compare it with table
               // entries 1 and 5.
               if (BattleScreen.targetSide == 0) {
                  graphics.drawImage(
                     World.selectedKeyImage,
                     constantTable[1],
                     GameCanvas.screenHeight - BattleScreen.offsetY + constantTable[1],
                     constantTable[4]
                  );
               } else {
                  graphics.drawImage(
                     World.keyImage,
                     constantTable[1],
                     GameCanvas.screenHeight - BattleScreen.offsetY + constantTable[1],
                     constantTable[4]
                  );
               }

               // The text x comes from table entry 8 while the key image x comes from entry 1, so
               // the label is centered over its background by these two offsets.
               font.drawString(
                  graphics,
                  leftItem.text,
                  constantTable[8],
                  GameCanvas.screenHeight - BattleScreen.offsetY + constantTable[3] + labelOffset,
                  constantTable[5]
               );
            }
         }

         if (centerItem != null && font.stringWidth(centerItem.text) > 0) {
            if (centerItem.x > 0 && centerItem.y > 0) {
               centerItem.paint(graphics);
            } else {
               // Same layout as the left slot, but horizontally centered on GameCanvas.centerX,
               // with the key image shifted left by table entry 8.
               if (BattleScreen.targetSide == constantTable[1]) {
                  graphics.drawImage(
                     World.selectedKeyImage,
                     GameCanvas.centerX - constantTable[8],
                     GameCanvas.screenHeight - BattleScreen.offsetY + constantTable[1],
                     constantTable[4]
                  );
               } else {
                  graphics.drawImage(
                     World.keyImage,
                     GameCanvas.centerX - constantTable[8],
                     GameCanvas.screenHeight - BattleScreen.offsetY + constantTable[1],
                     constantTable[4]
                  );
               }

               font.drawString(
                  graphics,
                  centerItem.text,
                  GameCanvas.centerX,
                  GameCanvas.screenHeight - BattleScreen.offsetY + constantTable[3] + labelOffset,
                  constantTable[5]
               );
            }
         }

         if (rightItem != null && font.stringWidth(rightItem.text) > 0) {
            if (rightItem.x > 0 && rightItem.y > 0) {
               rightItem.paint(graphics);
            } else {
               // The right slot is measured from screenWidth. Its image uses table entry 9 and its
               // text uses entry 8, mirroring the left slot.
               if (BattleScreen.targetSide == constantTable[5]) {
                  graphics.drawImage(
                     World.selectedKeyImage,
                     GameCanvas.screenWidth - constantTable[9],
                     GameCanvas.screenHeight - BattleScreen.offsetY + constantTable[1],
                     constantTable[4]
                  );
               } else {
                  graphics.drawImage(
                     World.keyImage,
                     GameCanvas.screenWidth - constantTable[9],
                     GameCanvas.screenHeight - BattleScreen.offsetY + constantTable[1],
                     constantTable[4]
                  );
               }

               font.drawString(
                  graphics,
                  rightItem.text,
                  GameCanvas.screenWidth - constantTable[8],
                  GameCanvas.screenHeight - BattleScreen.offsetY + constantTable[3] + labelOffset,
                  constantTable[5]
               );
            }
         }
      }
   }

   /**
    * Draws only in key mode. It fills a bottom band scrollbarWidth plus table entry 1 tall, then
    * draws a thinner stripe in a second color. The stripe comes second so that it overwrites part
    * of the band.
    */
   public static void drawDivider(ScaledGraphics graphics) {

      if (!GameCanvas.hasPointerEvents) {
         graphics.setColor(constantTable[4]);
         graphics.fillRect(
            constantTable[4],
            GameCanvas.screenHeight - scrollbarWidth,
            GameCanvas.screenWidth,
            scrollbarWidth + constantTable[1]
         );
         graphics.setColor(constantTable[10]);
         graphics.fillRect(
            constantTable[4],
            GameCanvas.screenHeight - (scrollbarWidth - constantTable[1]),
            GameCanvas.screenWidth,
            constantTable[1]
         );
      }
   }

   // Decodes the packed constant string; a checksum mismatch leaves it empty.
   private static void initEncodedBytes() {

      byte[] encodedData = new byte[]{
         -118,
         0,
         -62,
         77,
         88,
         -2,
         18,
         80,
         -25,
         -67,
         -97,
         -30,
         -3,
         -34,
         34,
         -58,
         90,
         -48,
         50,
         -104,
         104,
         -82,
         66,
         33,
         -73,
         -115,
         79,
         56,
         13,
         14,
         18,
         -100,
         42,
         -96,
         98,
         -51,
         -72,
         94,
         -78,
         62,
         -121,
         -109,
         -121,
         7,
         -43,
         -4,
         -70,
         98,
         -6,
         112,
         3,
         -8,
         -56,
         14,
         -35,
         -57,
         87,
         45,
         -62,
         -107,
         109,
         110,
         -12,
         -69,
         -54,
         64,
         -126,
         -92,
         24,
         62,
         -46,
         73,
         39,
         125,
         -33,
         -109,
         -67,
         -98,
         98,
         54,
         -102,
         16,
         -14,
         59,
         40,
         -79,
         -74,
         34,
         91,
         2,
         59,
         -11,
         -74,
         -107,
         -21,
         -46,
         -50,
         -50,
         34,
         104,
         70,
         -16,
         -96,
         55,
         -57,
         89,
         75,
         5,
         29,
         35,
         90,
         -45,
         58,
         -80,
         -51,
         121,
         -75,
         13,
         -25,
         70,
         -105,
         -19,
         47,
         77,
         -121,
         121
      };
      // The last two bytes are the checksum, not payload, so they are excluded from decoding.
      int payloadLength = encodedData.length - 2;
      byte[] decodedData = new byte[payloadLength];
      byte[] decodeKeyTable = new byte[]{};

      for (int index = 0; index < payloadLength; index++) {
         // The position mask is the index times 13, kept to 8 bits. For example, index 20 gives
         // 260 & 255 = 4.
         int positionMask = index * 13 & 0xFF;
         // Both key indices are masked with 15, so they stay in 0 to 15. For example, index 2
         // gives an XOR key index of (14 + 3) & 15 = 1 and a subtract key index of 2.
         byte xorKey = decodeKeyTable[index * 7 + 3 & 15];
         byte subtractKey = decodeKeyTable[index & 15];
         // Each byte is taken unsigned, XORed with the position mask and one key byte, then
         // reduced by the other key byte. The final & 255 makes underflow wrap, so 3 minus 5
         // becomes 254.
         decodedData[index] = (byte)(((encodedData[index] & 255) ^ positionMask ^ (xorKey & 255)) - (subtractKey & 255) & 255);
      }

      int checksum = 0;

      for (int index = 0; index < payloadLength; index++) {
         // A rolling hash, times 31 plus each byte, kept to 16 bits. For example, bytes 1 then 2
         // give 1, then 31 + 2 = 33.
         checksum = (checksum * 31 + (decodedData[index] & 255)) & 65535;
      }

      // The stored checksum is big-endian: the first trailing byte is the high half.
      int expectedChecksum = (encodedData[payloadLength] & 255) << 8 | encodedData[payloadLength + 1] & 255;
      if (checksum != expectedChecksum) {
         packedConstants = "";
      } else {
         try {
            // Both failure paths leave an empty string, which unpackConstants turns into a
            // zero-length table.
            packedConstants = new String(decodedData, 0, payloadLength, "UTF-8");
         } catch (Exception e) {
            packedConstants = "";
         }
      }
   }

   // Every four chars of the packed string form one big-endian int.
   private static void unpackConstants() {

      String packed = packedConstants;
      // Leftover chars beyond a multiple of four are ignored. For example, a length of 10 gives 2
      // entries.
      int count = packed.length() / 4;
      constantTable = new int[count];

      for (int index = 0; index < count; index++) {
         int b0 = packed.charAt(index * 4);
         int b1 = packed.charAt(index * 4 + 1);
         int b2 = packed.charAt(index * 4 + 2);
         int b3 = packed.charAt(index * 4 + 3);
         // The chars are shifted without masking, so only values below 256 keep their bytes apart;
         // a larger char's high bits are ORed into the neighbouring field. A first char of 128 or
         // more makes the int negative.
         constantTable[index] = b0 << 24 | b1 << 16 | b2 << 8 | b3;
      }
   }

   /**
    * The lines are centered horizontally at x + width / table entry 5. The first baseline sits at
    * y + table entry 18 minus one glyph height, and each further line moves down one glyph height.
    * Text is neither wrapped nor clipped to height, and lines must not be null.
    */
   public final void drawTextBlock(
      ScaledGraphics graphics, int x, int y, int width, int height, String[] lines, Image image
   ) {

      if (image == null) {
         drawPanel(x, y, width, height, graphics);
         int lineY = y + constantTable[18] - BitmapFont.defaultFont.getGlyphHeight();

         for (int line = constantTable[4]; line < lines.length; line++) {
            BitmapFont.defaultFont.drawString(graphics, lines[line], x + width / constantTable[5], lineY, constantTable[5]);
            lineY += BitmapFont.defaultFont.getGlyphHeight();
         }
      } else {
         // With an image, the panel grows upward by the image height, so its bottom edge stays at
         // y + height. The text is then lifted by the same amount to sit above the image.
         drawPanel(
            x, y - image.getHeight(), width, height + image.getHeight(), graphics
         );
         // The image is anchored near the vertical middle of the original rectangle, raised by
         // table entry 3, with the anchor taken from table entry 19.
         graphics.drawImage(
            image, x + width / constantTable[5], y + height / constantTable[5] - constantTable[3], constantTable[19]
         );
         int lineY = y + constantTable[18] - BitmapFont.defaultFont.getGlyphHeight();

         for (int line = constantTable[4]; line < lines.length; line++) {
            BitmapFont.defaultFont.drawString(
               graphics, lines[line], x + width / constantTable[5], lineY - image.getHeight(), constantTable[5]
            );
            lineY += BitmapFont.defaultFont.getGlyphHeight();
         }
      }
   }

   /**
    * Only a solid frameColor fill, the same as the first step of drawPanel but with no outlines or
    * corner pieces.
    */
   public static void drawFocusFrame(int x, int y, int width, int height, ScaledGraphics graphics) {

      graphics.setColor(frameColor);
      graphics.fillRect(x, y, width, height);
   }

   /**
    * Draws three nested rectangle outlines, outermost first, each in its own table color (entries
    * 4, 20 and 21). It is the same drawing as drawPanel minus the background fill.
    */
   public static void drawShadowBox(int x, int y, int width, int height, ScaledGraphics graphics) {

      graphics.setColor(constantTable[4]);
      graphics.drawRect(
         x - constantTable[5],
         y - constantTable[5],
         width + constantTable[0],
         height + constantTable[0]
      );
      graphics.setColor(constantTable[20]);
      graphics.drawRect(
         x - constantTable[1],
         y - constantTable[1],
         width + constantTable[1],
         height + constantTable[1]
      );
      graphics.setColor(constantTable[21]);
      graphics.drawRect(x, y, width - constantTable[1], height - constantTable[1]);
      if (GameCanvas.hasPointerEvents) {
         // In pointer mode, corner pieces come from cornerImages at table entry 4. The top-left
         // piece is drawn whole with anchor entry 18.
         graphics.drawImage(
            GameCanvas.cornerImages[constantTable[4]],
            x - constantTable[3],
            y - constantTable[0],
            constantTable[18]
         );
         // The other three corners reuse the same source region, whose width is GameCanvas.hudTop
         // and height is firstImageHeight. Only the sixth argument (table entries 5, 1 and 0) and
         // the ConfigTables anchor change between calls.
         graphics.drawRegion(
            GameCanvas.cornerImages[constantTable[4]],
            constantTable[4],
            constantTable[4],
            GameCanvas.hudTop,
            GameCanvas.firstImageHeight,
            constantTable[5],
            x + width + constantTable[3],
            y - constantTable[0],
            ConfigTables.anchorTopRight
         );
         graphics.drawRegion(
            GameCanvas.cornerImages[constantTable[4]],
            constantTable[4],
            constantTable[4],
            GameCanvas.hudTop,
            GameCanvas.firstImageHeight,
            constantTable[1],
            x - constantTable[3],
            y + height + constantTable[0],
            ConfigTables.anchorBottomLeft
         );
         graphics.drawRegion(
            GameCanvas.cornerImages[constantTable[4]],
            constantTable[4],
            constantTable[4],
            GameCanvas.hudTop,
            GameCanvas.firstImageHeight,
            constantTable[0],
            x + width + constantTable[3],
            y + height + constantTable[0],
            ConfigTables.anchorBottomRight
         );
         // A second image, cornerImages at table entry 1, is centered over the top edge.
         graphics.drawImage(
            GameCanvas.cornerImages[constantTable[1]],
            x + width / constantTable[5],
            y - constantTable[3],
            ConfigTables.rowCount
         );
      }
   }

   /**
    * The fill must come first so that the three outlines drawn after it stay visible. The
    * innermost outline starts at x, y and is one table step smaller, so it lies inside the filled
    * area.
    */
   public static void drawPanel(int x, int y, int width, int height, ScaledGraphics graphics) {

      graphics.setColor(frameColor);
      graphics.fillRect(x, y, width, height);
      graphics.setColor(constantTable[4]);
      graphics.drawRect(
         x - constantTable[5],
         y - constantTable[5],
         width + constantTable[0],
         height + constantTable[0]
      );
      graphics.setColor(constantTable[20]);
      graphics.drawRect(
         x - constantTable[1],
         y - constantTable[1],
         width + constantTable[1],
         height + constantTable[1]
      );
      graphics.setColor(constantTable[21]);
      graphics.drawRect(x, y, width - constantTable[1], height - constantTable[1]);
      if (GameCanvas.hasPointerEvents) {
         graphics.drawImage(
            GameCanvas.cornerImages[constantTable[4]],
            x - constantTable[3],
            y - constantTable[0],
            constantTable[18]
         );
         graphics.drawRegion(
            GameCanvas.cornerImages[constantTable[4]],
            constantTable[4],
            constantTable[4],
            GameCanvas.hudTop,
            GameCanvas.firstImageHeight,
            constantTable[5],
            x + width + constantTable[3],
            y - constantTable[0],
            ConfigTables.anchorTopRight
         );
         graphics.drawRegion(
            GameCanvas.cornerImages[constantTable[4]],
            constantTable[4],
            constantTable[4],
            GameCanvas.hudTop,
            GameCanvas.firstImageHeight,
            constantTable[1],
            x - constantTable[3],
            y + height + constantTable[0],
            ConfigTables.anchorBottomLeft
         );
         graphics.drawRegion(
            GameCanvas.cornerImages[constantTable[4]],
            constantTable[4],
            constantTable[4],
            GameCanvas.hudTop,
            GameCanvas.firstImageHeight,
            constantTable[0],
            x + width + constantTable[3],
            y + height + constantTable[0],
            ConfigTables.anchorBottomRight
         );
         graphics.drawImage(
            GameCanvas.cornerImages[constantTable[1]],
            x + width / constantTable[5],
            y - constantTable[3],
            ConfigTables.rowCount
         );
      }
   }

   /**
    * Only a solid focusColor fill of the given rectangle.
    */
   public static void drawHighlightFrame(
      int x, int y, int width, int height, ScaledGraphics graphics
   ) {

      graphics.setColor(focusColor);
      graphics.fillRect(x, y, width, height);
   }

   /**
    * Builds a title strip from World.titleStripImage: a left cap at x, a right cap at x + width -
    * table entry 12, an end piece at x + width - table entry 16, and repeated middle tiles.
    * isSpecial chooses a different set of source offsets (entries 11, 14 and 15 instead of 4, 17
    * and 13). Height is used only for the clip.
    */
   public static void drawTitledPanel(
      ScaledGraphics graphics, boolean isSpecial, int x, int y, int width, int height, int textX, int textY, String title
   ) {

      graphics.setColor(constantTable[4]);
      if (isSpecial) {
         graphics.drawRegion(
            World.titleStripImage, constantTable[4], constantTable[11], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]
         );
         graphics.drawRegion(
            World.titleStripImage,
            constantTable[4],
            constantTable[14],
            constantTable[12],
            constantTable[13],
            constantTable[4],
            x + width - constantTable[12],
            y,
            constantTable[4]
         );
         graphics.drawRegion(
            World.titleStripImage,
            constantTable[4],
            constantTable[15],
            constantTable[12],
            constantTable[13],
            constantTable[4],
            x + width - constantTable[16],
            y,
            constantTable[4]
         );

         // The tile count uses integer division, so partial tiles are dropped, and nothing is
         // drawn when the span is shorter than one tile. For example, a span of 50 with a step of
         // 16 gives 3 tiles.
         for (int tile = constantTable[4];
            tile < (width - constantTable[16]) / constantTable[12];
            tile++
         ) {
            graphics.drawRegion(
               World.titleStripImage,
               constantTable[4],
               constantTable[15],
               constantTable[12],
               constantTable[13],
               constantTable[4],
               x + constantTable[12] + tile * constantTable[12],
               y,
               constantTable[4]
            );
         }
      } else {
         graphics.drawRegion(
            World.titleStripImage, constantTable[4], constantTable[4], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]
         );
         graphics.drawRegion(
            World.titleStripImage,
            constantTable[4],
            constantTable[17],
            constantTable[12],
            constantTable[13],
            constantTable[4],
            x + width - constantTable[12],
            y,
            constantTable[4]
         );
         graphics.drawRegion(
            World.titleStripImage,
            constantTable[4],
            constantTable[13],
            constantTable[12],
            constantTable[13],
            constantTable[4],
            x + width - constantTable[16],
            y,
            constantTable[4]
         );

         for (int tile = constantTable[4];
            tile < (width - constantTable[16]) / constantTable[12];
            tile++
         ) {
            graphics.drawRegion(
               World.titleStripImage,
               constantTable[4],
               constantTable[13],
               constantTable[12],
               constantTable[13],
               constantTable[4],
               x + constantTable[12] + tile * constantTable[12],
               y,
               constantTable[4]
            );
         }
      }

      // The clip stays set when the method returns, so later drawing on the same graphics is
      // confined to this inset area until the caller changes it.
      graphics.setClip(
         x + constantTable[0],
         y + constantTable[1],
         width - constantTable[3],
         height - constantTable[3]
      );
      // The title is drawn after the clip is set, so any text running past the inner area is cut
      // off.
      BitmapFont.defaultFont.drawString(graphics, title, textX, textY, constantTable[4]);
   }

   /**
    * Draws the same strip and pieces as drawTitledPanel but takes no height, sets no clip, and
    * draws the title unclipped.
    */
   public static void drawTitleBar(
      ScaledGraphics graphics, boolean isSpecial, int x, int y, int width, int textX, int textY, String title
   ) {

      graphics.setColor(constantTable[4]);
      if (isSpecial) {
         graphics.drawRegion(
            World.titleStripImage, constantTable[4], constantTable[11], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]
         );
         graphics.drawRegion(
            World.titleStripImage,
            constantTable[4],
            constantTable[14],
            constantTable[12],
            constantTable[13],
            constantTable[4],
            x + width - constantTable[12],
            y,
            constantTable[4]
         );
         graphics.drawRegion(
            World.titleStripImage,
            constantTable[4],
            constantTable[15],
            constantTable[12],
            constantTable[13],
            constantTable[4],
            x + width - constantTable[16],
            y,
            constantTable[4]
         );

         for (int tile = constantTable[4];
            tile < (width - constantTable[16]) / constantTable[12];
            tile++
         ) {
            graphics.drawRegion(
               World.titleStripImage,
               constantTable[4],
               constantTable[15],
               constantTable[12],
               constantTable[13],
               constantTable[4],
               x + constantTable[12] + tile * constantTable[12],
               y,
               constantTable[4]
            );
         }
      } else {
         graphics.drawRegion(
            World.titleStripImage, constantTable[4], constantTable[4], constantTable[12], constantTable[13], constantTable[4], x, y, constantTable[4]
         );
         graphics.drawRegion(
            World.titleStripImage,
            constantTable[4],
            constantTable[17],
            constantTable[12],
            constantTable[13],
            constantTable[4],
            x + width - constantTable[12],
            y,
            constantTable[4]
         );
         graphics.drawRegion(
            World.titleStripImage,
            constantTable[4],
            constantTable[13],
            constantTable[12],
            constantTable[13],
            constantTable[4],
            x + width - constantTable[16],
            y,
            constantTable[4]
         );

         for (int tile = constantTable[4];
            tile < (width - constantTable[16]) / constantTable[12];
            tile++
         ) {
            graphics.drawRegion(
               World.titleStripImage,
               constantTable[4],
               constantTable[13],
               constantTable[12],
               constantTable[13],
               constantTable[4],
               x + constantTable[12] + tile * constantTable[12],
               y,
               constantTable[4]
            );
         }
      }

      BitmapFont.defaultFont.drawString(graphics, title, textX, textY, constantTable[4]);
   }

   static {
      // Decoding must run before unpacking, and the style fields can be copied only once the table
      // exists. If the table is shorter than 28 entries, these reads throw during class
      // initialization.
      initEncodedBytes();
      unpackConstants();
      frameColor = constantTable[22];
      focusColor = constantTable[23];
      highlightColor = constantTable[24];
      padding = constantTable[25];
      borderWidth = constantTable[26];
      scrollbarWidth = constantTable[27];
   }
}

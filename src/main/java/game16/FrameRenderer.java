/*
 * Draws the game's framed panels, tab-style labelled boxes, bottom softkey labels and the bottom
 * scroll strip onto a ScaledGraphics. Every colour, offset, source-rectangle coordinate and anchor
 * comes from intTable, which the static initialiser builds once at class load. It does this by
 * checking and turning a packed byte array into a string, then regrouping that string's chars four
 * at a time into ints. Layout choices depend on shared state owned by GameScreen, MapScene, World
 * and StateTable, read fresh on every call, chiefly GameScreen.largeLayout. drawLinesWithImage is
 * the only instance method; all other entry points are static.
 */
package game16;

import javax.microedition.lcdui.Image;

public final class FrameRenderer {
   /**
    * Decoded string produced by initPackedBytes; initIntTable reads it, and it is kept after class
    * load.
    */
   private static String packedBytes;
   private static int opaqueFlag;
   /**
    * Packed constants read by index throughout the drawing code; entries 22 to 27 are also copied
    * into the public fields below.
    */
   private static int[] intTable;
   public static int arrowInset;
   public static int dimColor;
   public static int frameFillColor;
   public static int itemFillColor;
   public static int selectedFillColor;
   public static int cornerOffset;

   static {
      // Order matters: initIntTable reads packedBytes, and the field copies below read intTable.
      // If the checksum check returns an empty string, intTable gets no entries and the index
      // reads that follow fail during class initialisation.
      initPackedBytes();
      initIntTable();
      // Copies fixed table entries into public fields so other classes can read them without
      // reaching into the private table.
      frameFillColor = intTable[22];
      selectedFillColor = intTable[23];
      dimColor = intTable[24];
      itemFillColor = intTable[25];
      cornerOffset = intTable[26];
      arrowInset = intTable[27];
   }

   /**
    * Fills the rectangle with frameFillColor, then strokes three nested outlines in colours
    * intTable[4], [20] and [21]: one pushed outward by intTable[5], one by intTable[1], and one
    * drawn inside the rectangle. In the large layout it also stamps the same frame-image region at
    * all four corners. Each corner has its own transform argument and a StateTable anchor. A
    * second image is centred above the top edge at x + w / intTable[5].
    */
   public static void drawFramedRect(int x, int y, int w, int h, ScaledGraphics g) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      g.setColor(frameFillColor);
      g.fillRect(x, y, w, h);
      g.setColor(intTable[4]);
      g.drawRect(x - intTable[5], y - intTable[5], w + intTable[0], h + intTable[0]);
      g.setColor(intTable[20]);
      g.drawRect(x - intTable[1], y - intTable[1], w + intTable[1], h + intTable[1]);
      g.setColor(intTable[21]);
      g.drawRect(x, y, w - intTable[1], h - intTable[1]);
      if(GameScreen.largeLayout) {
         g.drawImage(GameScreen.frameImages[intTable[4]], x - intTable[3], y - intTable[0], intTable[18]);
         g.drawRegion(GameScreen.frameImages[intTable[4]], intTable[4], intTable[4], GameScreen.frameImageWidth, GameScreen.frameImageHeight, intTable[5], x + w + intTable[3], y - intTable[0], StateTable.startState);
         g.drawRegion(GameScreen.frameImages[intTable[4]], intTable[4], intTable[4], GameScreen.frameImageWidth, GameScreen.frameImageHeight, intTable[1], x - intTable[3], y + h + intTable[0], StateTable.colLimit);
         g.drawRegion(GameScreen.frameImages[intTable[4]], intTable[4], intTable[4], GameScreen.frameImageWidth, GameScreen.frameImageHeight, intTable[0], x + w + intTable[3], y + h + intTable[0], StateTable.wordSize);
         g.drawImage(GameScreen.frameImages[intTable[1]], x + w / intTable[5], y - intTable[3], StateTable.tableSize);
      }

   }

   // Unpacks the decoded string into big-endian 32-bit constants, four chars each.
   private static void initIntTable() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      String s = packedBytes;
      // Integer division drops any trailing one to three chars that do not form a full group.
      int count = s.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // Example: chars 0x01, 0x02, 0x03, 0x04 give 0x01020304. The first char is shifted by 24,
         // so a value of 0x80 or more in that position produces a negative int.
         intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   /**
    * Paints only the fill, with no outline or ornaments; fillHighlight routes here as well.
    */
   public static void fillSelectedRect(int x, int y, int w, int h, ScaledGraphics g) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      g.setColor(selectedFillColor);
      g.fillRect(x, y, w, h);
   }

   /**
    * Repeats drawFramedRect's outline and corner-image steps exactly, minus the fill, so existing
    * content inside stays visible. A change to the frame look has to be made in both methods.
    */
   public static void drawBorderedRect(int x, int y, int w, int h, ScaledGraphics g) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      g.setColor(intTable[4]);
      g.drawRect(x - intTable[5], y - intTable[5], w + intTable[0], h + intTable[0]);
      g.setColor(intTable[20]);
      g.drawRect(x - intTable[1], y - intTable[1], w + intTable[1], h + intTable[1]);
      g.setColor(intTable[21]);
      g.drawRect(x, y, w - intTable[1], h - intTable[1]);
      if(GameScreen.largeLayout) {
         g.drawImage(GameScreen.frameImages[intTable[4]], x - intTable[3], y - intTable[0], intTable[18]);
         g.drawRegion(GameScreen.frameImages[intTable[4]], intTable[4], intTable[4], GameScreen.frameImageWidth, GameScreen.frameImageHeight, intTable[5], x + w + intTable[3], y - intTable[0], StateTable.startState);
         g.drawRegion(GameScreen.frameImages[intTable[4]], intTable[4], intTable[4], GameScreen.frameImageWidth, GameScreen.frameImageHeight, intTable[1], x - intTable[3], y + h + intTable[0], StateTable.colLimit);
         g.drawRegion(GameScreen.frameImages[intTable[4]], intTable[4], intTable[4], GameScreen.frameImageWidth, GameScreen.frameImageHeight, intTable[0], x + w + intTable[3], y + h + intTable[0], StateTable.wordSize);
         g.drawImage(GameScreen.frameImages[intTable[1]], x + w / intTable[5], y - intTable[3], StateTable.tableSize);
      }

   }

   /**
    * Paints only frameFillColor, the same fill that drawFramedRect lays down before its outlines.
    */
   public static void fillFrame(int x, int y, int w, int h, ScaledGraphics g) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      g.setColor(frameFillColor);
      g.fillRect(x, y, w, h);
   }

   public final void drawLinesWithImage(ScaledGraphics g, int x, int y, int w, int h, String[] lines, Image image) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      // Without an image, the frame is the given box and the text lines are centred horizontally
      // at x + w / intTable[5]. The first line is drawn at y + intTable[18] minus one font height,
      // and each later line is one font height lower.
      if(image == null) {
         drawFramedRect(x, y, w, h, g);
         int ty = y + intTable[18] - BitmapFont.fontBig.getHeight();

         // Lines are drawn from index intTable[4] upward; the text is not wrapped or clipped, so
         // long arrays can run past the frame.
         for(int i = intTable[4]; i < lines.length; ++i) {
            BitmapFont.fontBig.drawText(g, lines[i], x + w / intTable[5], ty, intTable[5]);
            ty += BitmapFont.fontBig.getHeight();
         }
      } else {
         // With an image, the frame is grown upward by the image height while its bottom stays at
         // y + h. Example: y = 100, h = 50 and an image 20 high give a frame from 80 to 150.
         drawFramedRect(x, y - image.getHeight(), w, h + image.getHeight(), g);
         g.drawImage(image, x + w / intTable[5], y + h / intTable[5] - intTable[3], intTable[19]);
         int ty = y + intTable[18] - BitmapFont.fontBig.getHeight();

         for(int i = intTable[4]; i < lines.length; ++i) {
            // Text uses the same baseline series as the imageless branch but raised by the image
            // height, so it moves up with the enlarged frame.
            BitmapFont.fontBig.drawText(g, lines[i], x + w / intTable[5], ty - image.getHeight(), intTable[5]);
            ty += BitmapFont.fontBig.getHeight();
         }
      }

   }

   private static void initPackedBytes() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      byte[] data = new byte[126];
      data[0] = (byte)-118;
      data[1] = (byte)0;
      data[2] = (byte)-62;
      data[3] = (byte)77;
      data[4] = (byte)88;
      data[5] = (byte)-2;
      data[6] = (byte)18;
      data[7] = (byte)80;
      data[8] = (byte)-25;
      data[9] = (byte)-67;
      data[10] = (byte)-97;
      data[11] = (byte)-30;
      data[12] = (byte)-3;
      data[13] = (byte)-34;
      data[14] = (byte)34;
      data[15] = (byte)-58;
      data[16] = (byte)90;
      data[17] = (byte)-48;
      data[18] = (byte)50;
      data[19] = (byte)-104;
      data[20] = (byte)104;
      data[21] = (byte)-82;
      data[22] = (byte)66;
      data[23] = (byte)33;
      data[24] = (byte)-73;
      data[25] = (byte)-115;
      data[26] = (byte)79;
      data[27] = (byte)56;
      data[28] = (byte)13;
      data[29] = (byte)14;
      data[30] = (byte)18;
      data[31] = (byte)-100;
      data[32] = (byte)42;
      data[33] = (byte)-96;
      data[34] = (byte)98;
      data[35] = (byte)-51;
      data[36] = (byte)-72;
      data[37] = (byte)94;
      data[38] = (byte)-78;
      data[39] = (byte)62;
      data[40] = (byte)-121;
      data[41] = (byte)-109;
      data[42] = (byte)-121;
      data[43] = (byte)7;
      data[44] = (byte)-43;
      data[45] = (byte)-4;
      data[46] = (byte)-70;
      data[47] = (byte)98;
      data[48] = (byte)-6;
      data[49] = (byte)112;
      data[50] = (byte)3;
      data[51] = (byte)-8;
      data[52] = (byte)-56;
      data[53] = (byte)14;
      data[54] = (byte)-35;
      data[55] = (byte)-57;
      data[56] = (byte)87;
      data[57] = (byte)45;
      data[58] = (byte)-62;
      data[59] = (byte)-107;
      data[60] = (byte)109;
      data[61] = (byte)110;
      data[62] = (byte)-12;
      data[63] = (byte)-69;
      data[64] = (byte)-54;
      data[65] = (byte)64;
      data[66] = (byte)-126;
      data[67] = (byte)-92;
      data[68] = (byte)24;
      data[69] = (byte)62;
      data[70] = (byte)-46;
      data[71] = (byte)73;
      data[72] = (byte)39;
      data[73] = (byte)125;
      data[74] = (byte)-33;
      data[75] = (byte)-109;
      data[76] = (byte)-67;
      data[77] = (byte)-98;
      data[78] = (byte)98;
      data[79] = (byte)54;
      data[80] = (byte)-102;
      data[81] = (byte)16;
      data[82] = (byte)-14;
      data[83] = (byte)59;
      data[84] = (byte)40;
      data[85] = (byte)-79;
      data[86] = (byte)-74;
      data[87] = (byte)34;
      data[88] = (byte)91;
      data[89] = (byte)2;
      data[90] = (byte)59;
      data[91] = (byte)-11;
      data[92] = (byte)-74;
      data[93] = (byte)-107;
      data[94] = (byte)-21;
      data[95] = (byte)-46;
      data[96] = (byte)-50;
      data[97] = (byte)-50;
      data[98] = (byte)34;
      data[99] = (byte)104;
      data[100] = (byte)70;
      data[101] = (byte)-16;
      data[102] = (byte)-96;
      data[103] = (byte)55;
      data[104] = (byte)-57;
      data[105] = (byte)89;
      data[106] = (byte)75;
      data[107] = (byte)5;
      data[108] = (byte)29;
      data[109] = (byte)35;
      data[110] = (byte)90;
      data[111] = (byte)-45;
      data[112] = (byte)58;
      data[113] = (byte)-80;
      data[114] = (byte)-51;
      data[115] = (byte)121;
      data[116] = (byte)-75;
      data[117] = (byte)13;
      data[118] = (byte)-25;
      data[119] = (byte)70;
      data[120] = (byte)-105;
      data[121] = (byte)-19;
      data[122] = (byte)47;
      data[123] = (byte)77;
      data[124] = (byte)-121;
      data[125] = (byte)121;
      // The array's last two bytes are the checksum consumed by decodePackedBytes, so the payload
      // is the first 124 bytes.
      packedBytes = decodePackedBytes(data);
   }

   // The last two bytes hold a 16-bit checksum of the decoded payload; a mismatch yields "".
   private static String decodePackedBytes(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      int dataLen = data.length - 2;
      byte[] stream = new byte[dataLen];
      byte[] key = new byte[0];

      int cs;
      // Each payload byte is XORed with (out * 13) & 255, combined with two key bytes chosen by
      // 4-bit index masks, and cut to its low 8 bits. Because & binds looser than + and *, out * 7
      // + 3 & 15 means (out * 7 + 3) & 15; for out = 2 that gives 17 & 15 = 1, and the first term
      // gives 26.
      for(int out = 0; out < dataLen; ++out) {
         cs = data[out] & 255;
         cs ^= out * 13 & 255;
         cs ^= key[out * 7 + 3 & 15] & 255;
         cs -= key[out & 15] & 255;
         stream[out] = (byte)(cs & 255);
      }

      cs = 0;

      int tmp;
      for(tmp = 0; tmp < dataLen; ++tmp) {
         // Rolling hash over the unpacked bytes: (cs * 31 + b) & 0xFFFF, again because & binds
         // last. Example: bytes 1 then 2 give 1, then 31 + 2 = 33.
         cs = cs * 31 + (stream[tmp] & 255) & '\uffff';
      }

      // The stored checksum is big-endian: data[dataLen] is the high byte and data[dataLen + 1]
      // the low byte.
      tmp = (data[dataLen] & 255) << 8 | data[dataLen + 1] & 255;
      if(cs != tmp) {
         return "";
      } else {
         try {
            // The payload is read as UTF-8, so multi-byte sequences collapse into single chars and
            // the char count can be lower than dataLen.
            return new String(stream, 0, dataLen, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Draws a one-row tab from World.tabImage: a left piece at x, two right-hand pieces at x + w -
    * intTable[12] and x + w - intTable[16], and middle pieces tiled in between. The selected flag
    * only changes which source rows are used: 11, 14 and 15 instead of 4, 17 and 13. The text is
    * drawn last, at the caller-given position, so it sits on top of the tab.
    */
   public static void drawLabeledBox(ScaledGraphics g, boolean selected, int x, int y, int w, int textX, int textY, String text) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      g.setColor(intTable[4]);
      if(selected) {
         g.drawRegion(World.tabImage, intTable[4], intTable[11], intTable[12], intTable[13], intTable[4], x, y, intTable[4]);
         g.drawRegion(World.tabImage, intTable[4], intTable[14], intTable[12], intTable[13], intTable[4], x + w - intTable[12], y, intTable[4]);
         g.drawRegion(World.tabImage, intTable[4], intTable[15], intTable[12], intTable[13], intTable[4], x + w - intTable[16], y, intTable[4]);

         // Tile count is (w - intTable[16]) / intTable[12], rounded down. For example, with pieces
         // 8 wide and 16 reserved, w = 64 gives 6 tiles starting at x + 8. Any leftover width
         // below one tile is left to the right-hand pieces to cover.
         for(int i = intTable[4]; i < (w - intTable[16]) / intTable[12]; ++i) {
            g.drawRegion(World.tabImage, intTable[4], intTable[15], intTable[12], intTable[13], intTable[4], x + intTable[12] + i * intTable[12], y, intTable[4]);
         }
      } else {
         g.drawRegion(World.tabImage, intTable[4], intTable[4], intTable[12], intTable[13], intTable[4], x, y, intTable[4]);
         g.drawRegion(World.tabImage, intTable[4], intTable[17], intTable[12], intTable[13], intTable[4], x + w - intTable[12], y, intTable[4]);
         g.drawRegion(World.tabImage, intTable[4], intTable[13], intTable[12], intTable[13], intTable[4], x + w - intTable[16], y, intTable[4]);

         for(int i = intTable[4]; i < (w - intTable[16]) / intTable[12]; ++i) {
            g.drawRegion(World.tabImage, intTable[4], intTable[13], intTable[12], intTable[13], intTable[4], x + intTable[12] + i * intTable[12], y, intTable[4]);
         }
      }

      BitmapFont.fontBig.drawText(g, text, textX, textY, intTable[4]);
   }

   /**
    * Draws the same tab as drawLabeledBox, then clips to an inner area before the text so a long
    * title is cut off at the box edges.
    */
   public static void drawTitledBox(ScaledGraphics g, boolean selected, int x, int y, int w, int h, int labelX, int labelY, String text) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      g.setColor(intTable[4]);
      int i;
      if(selected) {
         g.drawRegion(World.tabImage, intTable[4], intTable[11], intTable[12], intTable[13], intTable[4], x, y, intTable[4]);
         g.drawRegion(World.tabImage, intTable[4], intTable[14], intTable[12], intTable[13], intTable[4], x + w - intTable[12], y, intTable[4]);
         g.drawRegion(World.tabImage, intTable[4], intTable[15], intTable[12], intTable[13], intTable[4], x + w - intTable[16], y, intTable[4]);

         for(i = intTable[4]; i < (w - intTable[16]) / intTable[12]; ++i) {
            g.drawRegion(World.tabImage, intTable[4], intTable[15], intTable[12], intTable[13], intTable[4], x + intTable[12] + i * intTable[12], y, intTable[4]);
         }
      } else {
         g.drawRegion(World.tabImage, intTable[4], intTable[4], intTable[12], intTable[13], intTable[4], x, y, intTable[4]);
         g.drawRegion(World.tabImage, intTable[4], intTable[17], intTable[12], intTable[13], intTable[4], x + w - intTable[12], y, intTable[4]);
         g.drawRegion(World.tabImage, intTable[4], intTable[13], intTable[12], intTable[13], intTable[4], x + w - intTable[16], y, intTable[4]);

         for(i = intTable[4]; i < (w - intTable[16]) / intTable[12]; ++i) {
            g.drawRegion(World.tabImage, intTable[4], intTable[13], intTable[12], intTable[13], intTable[4], x + intTable[12] + i * intTable[12], y, intTable[4]);
         }
      }

      // The clip is not restored on return, so later drawing on g stays clipped until the caller
      // resets it. The inset area starts at (x + intTable[0], y + intTable[1]) and is w -
      // intTable[3] wide and h - intTable[3] high.
      g.setClip(x + intTable[0], y + intTable[1], w - intTable[3], h - intTable[3]);
      BitmapFont.fontBig.drawText(g, text, labelX, labelY, intTable[4]);
   }

   public static void drawEdgeItems(ScaledGraphics g, Label leftLabel, Label centerLabel, Label rightLabel) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      // The large layout uses the larger font and vertical offset intTable[0]; the small layout
      // uses fontBig and intTable[1]. Each of the three labels is optional and skipped when null.
      BitmapFont font = GameScreen.largeLayout?BitmapFont.fontLarge:BitmapFont.fontBig;
      int yOffset = GameScreen.largeLayout?intTable[0]:intTable[1];
      if(!GameScreen.largeLayout) {
         if(leftLabel != null) {
            // Small layout: all three texts share one baseline, tileHeight above the screen bottom
            // plus intTable[3] and yOffset, with a different anchor for left, centre and right.
            font.drawText(g, leftLabel.text, intTable[2], GameScreen.screenHeight - MapScene.tileHeight + intTable[3] + yOffset, intTable[4]);
         }

         if(centerLabel != null) {
            font.drawText(g, centerLabel.text, GameScreen.centerX, GameScreen.screenHeight - MapScene.tileHeight + intTable[3] + yOffset, intTable[5]);
         }

         if(rightLabel != null) {
            // A right label that carries an image is drawn as that image instead of its text, near
            // the bottom-right corner.
            if(rightLabel.image != null) {
               g.drawImage(rightLabel.image, GameScreen.screenWidth - intTable[2], GameScreen.screenHeight - intTable[6], intTable[7]);
            } else {
               font.drawText(g, rightLabel.text, GameScreen.screenWidth - intTable[2], GameScreen.screenHeight - MapScene.tileHeight + intTable[3] + yOffset, intTable[1]);
            }
         }
      } else {
         int xOffset;
         // Large layout: a label is drawn only if its text measures wider than zero. A label with
         // both posX and posY positive draws itself. Otherwise it gets a softkey background with
         // the text centred over it.
         if(leftLabel != null && font.measureWidth(leftLabel.text) > 0) {
            if(leftLabel.posX > 0 && leftLabel.posY > 0) {
               leftLabel.draw(g);
            } else {
               // xOffset holds the slot value compared with MapScene.targetKind (0 for left,
               // intTable[1] for centre, intTable[5] for right), not a position. The matching slot
               // gets softkeyActiveImage instead of softkeyImage.
               xOffset = 0;
               if(MapScene.targetKind == xOffset) {
                  g.drawImage(World.softkeyActiveImage, intTable[1], GameScreen.screenHeight - MapScene.tileHeight + intTable[1], intTable[4]);
               } else {
                  g.drawImage(World.softkeyImage, intTable[1], GameScreen.screenHeight - MapScene.tileHeight + intTable[1], intTable[4]);
               }

               font.drawText(g, leftLabel.text, intTable[8], GameScreen.screenHeight - MapScene.tileHeight + intTable[3] + yOffset, intTable[5]);
            }
         }

         if(centerLabel != null && font.measureWidth(centerLabel.text) > 0) {
            if(centerLabel.posX > 0 && centerLabel.posY > 0) {
               centerLabel.draw(g);
            } else {
               // Centre slot: the background is drawn intTable[8] left of centreX, and the text is
               // centred on centreX.
               xOffset = intTable[1];
               if(MapScene.targetKind == xOffset) {
                  g.drawImage(World.softkeyActiveImage, GameScreen.centerX - intTable[8], GameScreen.screenHeight - MapScene.tileHeight + intTable[1], intTable[4]);
               } else {
                  g.drawImage(World.softkeyImage, GameScreen.centerX - intTable[8], GameScreen.screenHeight - MapScene.tileHeight + intTable[1], intTable[4]);
               }

               font.drawText(g, centerLabel.text, GameScreen.centerX, GameScreen.screenHeight - MapScene.tileHeight + intTable[3] + yOffset, intTable[5]);
            }
         }

         if(rightLabel != null && font.measureWidth(rightLabel.text) > 0) {
            if(rightLabel.posX > 0 && rightLabel.posY > 0) {
               rightLabel.draw(g);
            } else {
               // Right slot: the background starts intTable[9] from the right edge, and the text
               // is centred intTable[8] from it.
               xOffset = intTable[5];
               if(MapScene.targetKind == xOffset) {
                  g.drawImage(World.softkeyActiveImage, GameScreen.screenWidth - intTable[9], GameScreen.screenHeight - MapScene.tileHeight + intTable[1], intTable[4]);
               } else {
                  g.drawImage(World.softkeyImage, GameScreen.screenWidth - intTable[9], GameScreen.screenHeight - MapScene.tileHeight + intTable[1], intTable[4]);
               }

               font.drawText(g, rightLabel.text, GameScreen.screenWidth - intTable[8], GameScreen.screenHeight - MapScene.tileHeight + intTable[3] + yOffset, intTable[5]);
            }
         }
      }

   }

   /**
    * Only the small layout draws anything here. It paints a bottom band arrowInset + intTable[1]
    * high in colour intTable[4], then a line intTable[1] high in colour intTable[10], starting
    * intTable[1] below the band's top.
    */
   public static void drawScrollMarkers(ScaledGraphics g) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      if(!GameScreen.largeLayout) {
         g.setColor(intTable[4]);
         g.fillRect(intTable[4], GameScreen.screenHeight - arrowInset, GameScreen.screenWidth, arrowInset + intTable[1]);
         g.setColor(intTable[10]);
         g.fillRect(intTable[4], GameScreen.screenHeight - (arrowInset - intTable[1]), GameScreen.screenWidth, intTable[1]);
      }

   }
    public static int itemHeight;
    /**
     * Same effect as fillSelectedRect, with width and height in place of w and h.
     */
    public static void fillHighlight(int x, int y, int width, int height, ScaledGraphics g) {
        fillSelectedRect(x, y, width, height, g);
    }
}

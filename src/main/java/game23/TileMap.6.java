/*
 * Stores a tile map as flat row-major arrays of glyph characters and bit flags, answers queries
 * about cells and tile ids, and draws the visible part of the map. Every threshold, flag mask,
 * sheet offset and boolean result is read from an index into the shared constants table rather
 * than written as a literal. drawMap walks the window bounded by World.minX..maxX and
 * World.minY..maxY. For each cell it picks a sheet and frame from the cell's flags, the current
 * layer and often the cell above, then draws through ScaledGraphics. loadSheets sets currentSheet
 * from layer, so it has to run after layer changes for drawMap to use that layer's sheet.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class TileMap {

 /**
  * Edge length of one cell in pixels: hasFlag divides pixel coordinates by it and drawMap
  * multiplies cell coordinates by it, so it must be nonzero before either runs.
  */
 public static byte tileSize;

 // shared table of integer constants
 private static int[] constants;
 /**
  * One character per cell at index y * mapWidth + x; drawMap subtracts constants[32] from it to
  * get the tile index used as a sheet offset.
  */
 public static char[] glyphChars;
 /**
  * Row length shared by glyphChars and tileFlags; both are indexed y * mapWidth + x.
  */
 public static int mapWidth;
 /**
  * Per-cell bit masks in the same layout as glyphChars; every test here requires all bits of the
  * mask to be set, not just one.
  */
 public static int[] tileFlags;
 private static Image gridImage, overlayImage;
 /**
  * altSheet supplies animated frames for certain tile indices in two layers; currentSheet is the
  * per-layer sheet that loadSheets takes from frameImages.
  */
 private static Image currentSheet, altSheet;
 /**
  * Both arrays are indexed by layer, so each must have an entry for every layer value used.
  */
 private static Image[] frames, frameImages;

 /**
  * Chooses which layer-specific branch of drawMap runs and which images loadSheets selects.
  */
 public static int layer;
 private static int[] cellFlags;
 private static short[] parents;

 /**
  * Input to isBlockingTile, which reads this field instead of a parameter, so callers set it
  * first.
  */
 public static short tileId;

 // scratch values for the horizontally shifted tiles in drawMap
 private static int pageOffset;
 private static int frameOffset;

 private static int guardValue;

 /**
  * Converts pixel coordinates to a cell, e.g. tileSize 16, mapWidth 40, x=35, y=20 gives row 1,
  * column 2, index 42. Division truncates toward zero, so x from -15 to -1 still maps to column 0.
  * An out-of-range index, a null array or a zero tileSize throws, and the catch falls through to
  * the constants[2] result.
  */
 public static final boolean hasFlag(int x, int y, int flag) {
  try {
   if ((tileFlags[((y / tileSize) * mapWidth + x / tileSize)] & flag) == flag) {
    return constants[32] != 0;
   }
   return constants[2] != 0;
  } catch (Exception e) {

  }
  return constants[2] != 0;
 }

 /**
  * Only characters accepted by isActionKey reach the switch; any other character, and any accepted
  * one without a case, yields constants[132].
  */
 public static int glyphIndex(int chr) {
  if (isActionKey(chr)) {
   switch (chr) {
        case 94:
            return constants[115];
        case 96:
            return constants[51];
        case 95:
            return constants[117];
        case 126:
            return constants[86];
        case 125:
            return constants[85];
        case 159:
            return constants[156];
        case 114:
            return constants[89];
        case 158:
            return constants[158];
        case 157:
            return constants[157];
        case 108:
            return constants[80];
        case 107:
            return constants[79];
        case 92:
            return constants[49];
        case 91:
            return constants[48];
        case 127:
            return constants[65];
        case 106:
            return constants[105];
        case 105:
            return constants[104];
        case 115:
            return constants[53];
    }
   return constants[132];
  } else {
   return constants[132];
  }
 }

 public static boolean isBlockingTile() {
  // Matches tileId against one single value, then two inclusive ranges, then a second single
  // value; a range whose lower entry exceeds its upper entry matches nothing.
  if ((tileId == constants[73] || (tileId >= constants[54] && tileId <= constants[112]) || (tileId >= constants[76] && tileId <= constants[72])) || tileId == constants[174]) {
   return constants[32] != 0;
  }
  return constants[2] != 0;
 }

 /**
  * True only when tileIndex equals one of the eight listed table entries.
  */
 public static boolean isEmptyTile(int tileIndex) {
  if (tileIndex == constants[27] || tileIndex == constants[63] || tileIndex == constants[44] || tileIndex == constants[29] || tileIndex == constants[59] || tileIndex == constants[38] || tileIndex == constants[137]

          || tileIndex == constants[109]) {
   return constants[32] != 0;
  }
  return constants[2] != 0;
 }

 /**
  * Takes cell coordinates, not pixels, unlike hasFlag; an index outside the array falls back to
  * constants[152].
  */
 private static int tileFlagsAt(int x, int y) {
  try {
   // Only the flat index is bounds-checked, so an x past the row end reads the neighbouring row
   // instead of throwing.
   return tileFlags[(y * mapWidth + x)];
  } catch (Exception e) {

  }
  return constants[152];
 }

 /**
  * Each layer branch ends every draw with continue, which skips the generic drawing at the bottom;
  * only cells that no branch handled reach it.
  */
 public static final void drawMap(ScaledGraphics g) {
  int k = constants[2];
  for (int j = World.minX; j < World.maxX; j++) {
   for (int i = World.minY; i < World.maxY; i++) {
    // Computed before any branch because the generic draw at the end also uses it.
    int tileIndex = glyphChars[(i * mapWidth + j)] - constants[32];
    // A cell whose flags contain every bit of constants[71] is not drawn at all.
    if ((tileFlagsAt(j, i) & constants[71]) != constants[71]) {
     // In this layer, flagged cells show the tile from the row above instead, again offset by
     // constants[32]; tileAt supplies that raw value.
     if ((layer == constants[3]) && ((tileFlagsAt(j, i) & constants[31]) == constants[31])) {
      tileIndex = tileAt(j, i - constants[32]) - constants[32];
      if (tileIndex == constants[4]) {
       g.drawRegion(currentSheet, constants[2], tileSize * constants[63], constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
       continue;
      } else if (tileIndex == constants[5]) {
       g.drawRegion(currentSheet, constants[2], tileSize * constants[7], constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
       continue;
      } else if (tileIndex == constants[64] || tileIndex == constants[44] || tileIndex == constants[4]) {
       g.drawRegion(currentSheet, constants[2], tileSize * constants[63], constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
       continue;
      } else if (tileIndex == constants[39] || tileIndex == constants[141] || tileIndex == constants[11]) {
       g.drawRegion(currentSheet, constants[2], tileSize * constants[13], constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
       continue;
      } else if (tileIndex != constants[114] && tileIndex != constants[58] && tileIndex != constants[56] && tileIndex != constants[57] && tileIndex != constants[66] &&

              tileIndex != constants[0] && tileIndex != constants[30]) {
       if (tileIndex != constants[132]) {
        g.drawRegion(currentSheet, constants[2], tileSize * tileIndex, constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
       } else if (tileIndex == constants[132]) {
        continue;
       }
      } else {
       continue;
      }
     }
     if (layer == constants[32]) {
      if ((tileFlagsAt(j, i) & constants[29]) == constants[29]) {
       // The source offset steps by one frame per frame-time tick and wraps after constants[3]
       // frames.
       g.drawRegion(overlayImage, constants[2], constants[114] * (Game.frameTime % constants[3]), constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
       continue;
      } else if (((tileFlagsAt(j, i) & constants[31]) == constants[31]) || ((tileFlagsAt(j, i) & constants[68])

              == constants[68])) {
       // k only carries the flags of the cell above into the next test.
       k = tileFlagsAt(j, i - constants[32]);
       if ((k & constants[29]) == constants[29]) {
        g.drawRegion(overlayImage, constants[2], constants[114] * (Game.frameTime % constants[3]), constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
        continue;
       } else if ((tileFlagsAt(j, i - constants[32]) & constants[43]) == constants[43]) {
        g.drawRegion(currentSheet, constants[2], constants[142], constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
        continue;
       }
      }
     }
     if ((layer == constants[1])) {
      if ((tileFlagsAt(j, i) & constants[29]) == constants[29]) {
       // Modulo binds tighter than shift, so this computes (frameTime % constants[8]) >>
       // constants[32]: each frame is held for several ticks before advancing.
       g.drawRegion(overlayImage, constants[2], constants[114] * ((Game.frameTime %
               constants[8]
               >> constants[32])), constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
       continue;
      } else if (tileIndex == constants[63]) {
       g.drawRegion(altSheet, constants[2], constants[114] * ((Game.frameTime %
               constants[8]
               >> constants[32])), constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
       continue;
      } else if (tileIndex == constants[107]) {
       g.drawRegion(currentSheet, constants[2], tileSize * constants[92], constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
       continue;
      } else if (((tileFlagsAt(j, i) & constants[31]) == constants[31]) || ((tileFlagsAt(j, i) & constants[68])
              == constants[68])) {
       if ((tileFlagsAt(j, i - constants[32]) & constants[29]) == constants[29]) {
        g.drawRegion(overlayImage, constants[2], constants[114] * (Game.frameTime % constants[3]), constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
        continue;
       } else if ((tileFlagsAt(j, i - constants[32]) & constants[43]) == constants[43]) {
        tileIndex = tileAt(j, i - constants[32]);
        // Chooses a frame from the tile above. When that tile is constants[66] or constants[67],
        // the choice looks one more row up, and a tile at or above constants[127] becomes the
        // frame itself.
        int coundUp = constants[46];
        if (tileIndex == constants[12]) {
         coundUp = constants[46];
        } else if (tileIndex == constants[66] || tileIndex == constants[67]) {
         tileIndex = tileAt(j, i - constants[1]);
         if (tileIndex == constants[12]) coundUp = constants[46];
         else if (tileIndex < constants[127]) coundUp = constants[57];
         else coundUp = tileIndex;
        } else {
         if (tileIndex < constants[127]) coundUp = constants[57];
         else coundUp = constants[81];
        }
        g.drawRegion(currentSheet, constants[2], coundUp * constants[114], constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
        continue;
       }
      }
     }
     if ((layer == constants[33])) {
      if ((tileFlagsAt(j, i) & constants[29]) == constants[29]) {
       g.drawRegion(overlayImage, constants[2], constants[114] * ((Game.frameTime % constants[8]
               >> constants[32])), constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
       continue;
      } else if (tileIndex == constants[58]) {
       g.drawRegion(altSheet, constants[2], constants[114] * ((Game.frameTime %
               constants[8]
               >> constants[32])), constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
       continue;
      } else if ((tileFlagsAt(j, i) & constants[31]) == constants[31]
              || (tileFlagsAt(j, i) & constants[68]) == constants[68]) {
       if ((tileFlagsAt(j, i - constants[32]) & constants[29]) == constants[29]) {
        g.drawRegion(overlayImage, constants[2], constants[114] * (Game.frameTime % constants[3]), constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
        continue;
       } else if ((tileFlagsAt(j, i - constants[32]) & constants[43]) == constants[43]) {
        tileIndex = tileAt(j, i - constants[32]);
        // Tile constants[119] defers to the tile two rows up, and constants[40] is drawn as
        // constants[39]; the decrement turns the result into the frame index.
        if (tileIndex == constants[119]) tileIndex = tileAt(j, i - constants[1]);
        if (tileIndex == constants[40]) tileIndex = constants[39];
        tileIndex--;
        g.drawRegion(currentSheet, constants[2], constants[114] * (tileIndex), constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
        continue;
       }
      }
     }
     // Shifted cells are drawn at a horizontal position scaled toward the scroll origin rather
     // than at j * tileSize.
     if ((tileFlagsAt(j, i) & constants[62]) == constants[62]) {
      pageOffset = j * tileSize - World.scrollX - World.scrollOffset;
      // The multiply happens before the integer divide, so truncation occurs once; for tileSize 16
      // and pageOffset 32 the result is 2 * (16 - constants[1]) + World.scrollOffset.
      frameOffset = (tileSize - constants[1]) * pageOffset / tileSize + World.scrollOffset;
      g.drawRegion(currentSheet, constants[2], tileSize * tileIndex, constants[114], constants[114], constants[2], frameOffset + World.scrollX, i * tileSize, constants[2]);
     } else if ((tileFlagsAt(j, i) & constants[143]) == constants[143]) {
      if (tileIndex != constants[132]) {
       g.drawRegion(currentSheet, constants[2], tileSize * tileIndex, constants[114], constants[32], constants[2], j * tileSize, i * tileSize, constants[2]);
       g.drawRegion(currentSheet, constants[2], tileSize * tileIndex, constants[114], constants[114], constants[2], j * tileSize, i * tileSize + constants[32], constants[2]);
      }
     } else if (tileIndex != constants[132]) {
      g.drawRegion(currentSheet, constants[2], tileSize * tileIndex, constants[114], constants[114], constants[2], j * tileSize, i * tileSize, constants[2]);
     }
    }
   }
  }
 }

 /**
  * Inclusive range test on the tile index.
  */
 public static boolean isSpecialTile(int tileIndex) {
  if (tileIndex >= constants[93] && tileIndex <= constants[109]) {
   return constants[32] != 0;
  }
  return constants[2] != 0;
 }

 /**
  * Clears the sheet reference and requests collection before reassigning it. layer must be a valid
  * index into both arrays, or the lookup throws ArrayIndexOutOfBoundsException after currentSheet
  * has already been cleared.
  */
 public static void loadSheets() {
  currentSheet = null;
  System.gc();
  currentSheet = frameImages[layer];
  gridImage = frames[layer];
 }

}

/*
 * Sets per-tile flag bits for one map from a character grid, then draws the whole map into one
 * background image and may queue particle effects. The method reads the shared static state:
 * glyphChars holds one char per tile in row-major order, constants supplies every loop start, flag
 * mask and glyph code, and labelIndex may add a flag by tile number. The flags pass runs first,
 * then rendering from the gridImage strip, then the effect choice based on tileId. Flags are only
 * ORed into tileFlags here and never cleared, so bits already present stay.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class TileMap {
   /**
    * Set by buildLayer to mapWidth * tileSize; for example, 20 columns with tileSize 16 gives 320.
    */
   public static int hotY;
   /**
    * Number of tile columns; it is also the row stride into glyphChars and tileFlags, and the
    * offset to the tile directly above.
    */
   public static int mapWidth;
   /**
    * When non-null, a tile whose index, written as a decimal string, is found here gets the
    * constants[1] bits whatever the layer.
    */
   public static ObjectCache labelIndex;
   /**
    * After rendering, this value decides which particle effects, if any, are added to
    * Layer.secondary.
    */
   public static short tileId;
   /**
    * Every comparison, mask and coordinate in buildLayer is read from this table, so it must be
    * filled before the first call.
    */
   private static int[] constants;
   private static Object lock;
   public static byte tileSize;
   /**
    * One char per tile, row-major, so the tile at (column, row) is at row * mapWidth + column; it
    * needs at least mapWidth * mapHeight entries.
    */
   public static char[] glyphChars;
   /**
    * Vertical strip of square tiles: tile n is the mapScale by mapScale region whose top-left
    * corner is at (0, n * mapScale).
    */
   private static Image gridImage;
   /**
    * Overwritten whenever a matching glyph is met, so after the pass it holds the value from the
    * last matching tile in index order.
    */
   private static int bufferIndex;
   /**
    * Replaced by a fresh image on each buildLayer call once the flags pass has finished.
    */
   public static Image background;
   /**
    * Pixel size of one tile, both in the source strip and in the drawing coordinates given to
    * ScaledGraphics.
    */
   public static int mapScale;
   private static int guard;
   /**
    * Set by buildLayer to mapHeight * tileSize, the counterpart of hotY for rows.
    */
   public static int mapHeight2;
   /**
    * Per-tile flag words, indexed like glyphChars; buildLayer ORs bits in and also reads the entry
    * one row up.
    */
   public static int[] tileFlags;
   public static int mapHeight;

   /**
    * The layer argument picks which glyph-to-flag table applies. A layer value that matches none
    * of the compared constants entries still gets the labelIndex bits and the full render.
    */
   public static void buildLayer(int layer) {
      if (guard != guard) {
         int value = guard;
      }

      // These two sizes are computed before the try block, so they are updated even when a later
      // step throws.
      mapHeight2 = mapHeight * tileSize;
      hotY = mapWidth * tileSize;

      try {
         // set each tile's flags from its glyph, depending on the layer being built
         for(int index = constants[2]; index < mapWidth * mapHeight; ++index) {
            // Tile 42, for example, is looked up under the key "42".
            if (labelIndex != null && labelIndex.lookup(String.valueOf(index)) != null) {
               tileFlags[index] |= constants[1];
            }

            // Each layer block is a separate if, and within a block each test ORs its own mask, so
            // one glyph can collect several bits.
            if (layer == constants[5]) {
               if (glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[8] || glyphChars[index] == constants[9] || glyphChars[index] == constants[10] || glyphChars[index] == constants[11] || glyphChars[index] == constants[12] || glyphChars[index] == constants[13] || glyphChars[index] == constants[14] || glyphChars[index] == constants[15] || glyphChars[index] == constants[16] || glyphChars[index] == constants[17] || glyphChars[index] == constants[18] || glyphChars[index] == constants[19] || glyphChars[index] == constants[20] || glyphChars[index] == constants[21] || glyphChars[index] == constants[22] || glyphChars[index] == constants[23] || glyphChars[index] == constants[24] || glyphChars[index] == constants[25] || glyphChars[index] == constants[26]) {
                  tileFlags[index] |= constants[1];
               }

               // Worked case: a glyph equal to constants[24] gets constants[1] from the list
               // above, then constants[3] here and constants[8] just below.
               if (glyphChars[index] == constants[6] || glyphChars[index] == constants[24]) {
                  tileFlags[index] |= constants[3];
               }

               if (glyphChars[index] == constants[7] || glyphChars[index] == constants[24]) {
                  tileFlags[index] |= constants[8];
               }

               if (glyphChars[index] == constants[27] || glyphChars[index] == constants[28]) {
                  tileFlags[index] |= constants[29];
               }

               if (glyphChars[index] == constants[0] || glyphChars[index] == constants[30]) {
                  tileFlags[index] |= constants[31];
               }
            }

            // The same kind of table for a second layer value, with its own glyph lists and masks.
            if (layer == constants[3]) {
               if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[34] || glyphChars[index] == constants[27] || glyphChars[index] == constants[35] || glyphChars[index] == constants[36] || glyphChars[index] == constants[30] || glyphChars[index] == constants[37] || glyphChars[index] == constants[38] || glyphChars[index] == constants[39] || glyphChars[index] == constants[40] || glyphChars[index] == constants[10]) {
                  tileFlags[index] |= constants[1];
               }

               if (glyphChars[index] == constants[34] || glyphChars[index] == constants[28]) {
                  tileFlags[index] |= constants[3];
               }

               if (glyphChars[index] == constants[27] || glyphChars[index] == constants[0]) {
                  tileFlags[index] |= constants[8];
               }

               if (glyphChars[index] == constants[30] || glyphChars[index] == constants[37]) {
                  tileFlags[index] |= constants[41];
               }

               if (glyphChars[index] == constants[42] || glyphChars[index] == constants[22]) {
                  tileFlags[index] |= constants[31];
                  if (glyphChars[index] == constants[23]) {
                     tileFlags[index] |= constants[43];
                  }
               }
            }

            if (layer == constants[32]) {
               if (glyphChars[index] == constants[44]) {
                  // Subtracting constants[32] gives the same strip row number that rendering later
                  // computes for this glyph.
                  bufferIndex = glyphChars[index] - constants[32];
               }

               if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[46] || glyphChars[index] == constants[47] || glyphChars[index] == constants[48] || glyphChars[index] == constants[49] || glyphChars[index] == constants[50] || glyphChars[index] == constants[19] || glyphChars[index] == constants[20] || glyphChars[index] == constants[51] || glyphChars[index] == constants[52] || glyphChars[index] == constants[53] || glyphChars[index] == constants[24] || glyphChars[index] == constants[25] || glyphChars[index] == constants[54] || glyphChars[index] == constants[55]) {
                  tileFlags[index] |= constants[1];
               }

               if (glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[56] || glyphChars[index] == constants[57] || glyphChars[index] == constants[44] || glyphChars[index] == constants[58] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[60] || glyphChars[index] == constants[55]) {
                  tileFlags[index] |= constants[43];
               }

               // In this layer these glyphs get the constants[62] mask; none of them is in the
               // constants[43] list just above.
               if (glyphChars[index] == constants[8] || glyphChars[index] == constants[34] || glyphChars[index] == constants[27] || glyphChars[index] == constants[0] || glyphChars[index] == constants[30] || glyphChars[index] == constants[37] || glyphChars[index] == constants[61]) {
                  tileFlags[index] |= constants[62];
               }

               if (glyphChars[index] == constants[63]) {
                  tileFlags[index] |= constants[29];
               }

               if (glyphChars[index] == constants[64]) {
                  tileFlags[index] |= constants[65];
               }

               if (glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[55]) {
                  tileFlags[index] |= constants[3];
               }

               if (glyphChars[index] == constants[9] || glyphChars[index] == constants[60] || glyphChars[index] == constants[55]) {
                  tileFlags[index] |= constants[8];
               }

               // This glyph always gets constants[31] and can also inherit constants[43] from the
               // row above.
               if (glyphChars[index] == constants[66]) {
                  tileFlags[index] |= constants[31];
                  // Reads the tile directly above. That tile has a lower index, so it was already
                  // processed earlier in this same pass, and its constants[43] bit from this call
                  // counts. All bits of constants[43] must be set there, not just some. In the top
                  // row there is no tile above, so the check is skipped.
                  if (index >= mapWidth && (tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
                     tileFlags[index] |= constants[43];
                  }
               }

               if (glyphChars[index] == constants[67]) {
                  tileFlags[index] |= constants[68];
               }

               if (glyphChars[index] == constants[7]) {
                  tileFlags[index] |= constants[41];
               }

               if (glyphChars[index] == constants[29] || glyphChars[index] == constants[69] || glyphChars[index] == constants[70]) {
                  tileFlags[index] |= constants[71];
               }
            }

            // Three glyphs can set bufferIndex here; if several appear, the one with the highest
            // index wins.
            if (layer == constants[1]) {
               if (glyphChars[index] == constants[44] || glyphChars[index] == constants[72] || glyphChars[index] == constants[73]) {
                  bufferIndex = glyphChars[index] - constants[32];
               }

               if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[46] || glyphChars[index] == constants[55] || glyphChars[index] == constants[19] || glyphChars[index] == constants[42] || glyphChars[index] == constants[22] || glyphChars[index] == constants[23] || glyphChars[index] == constants[35] || glyphChars[index] == constants[74] || glyphChars[index] == constants[75] || glyphChars[index] == constants[52] || glyphChars[index] == constants[76] || glyphChars[index] == constants[77] || glyphChars[index] == constants[78] || glyphChars[index] == constants[72] || glyphChars[index] == constants[79] || glyphChars[index] == constants[80] || glyphChars[index] == constants[81] || glyphChars[index] == constants[82] || glyphChars[index] == constants[83] || glyphChars[index] == constants[53] || glyphChars[index] == constants[24] || glyphChars[index] == constants[84] || glyphChars[index] == constants[85] || glyphChars[index] == constants[86] || glyphChars[index] == constants[87] || glyphChars[index] == constants[26]) {
                  tileFlags[index] |= constants[1];
               }

               if (glyphChars[index] == constants[32] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[56] || glyphChars[index] == constants[57] || glyphChars[index] == constants[44] || glyphChars[index] == constants[58] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[60] || glyphChars[index] == constants[12] || glyphChars[index] == constants[80] || glyphChars[index] == constants[73] || glyphChars[index] == constants[82] || glyphChars[index] == constants[83] || glyphChars[index] == constants[88] || glyphChars[index] == constants[89] || glyphChars[index] == constants[53] || glyphChars[index] == constants[86] || glyphChars[index] == constants[87] || glyphChars[index] == constants[26]) {
                  tileFlags[index] |= constants[43];
               }

               if (glyphChars[index] == constants[8] || glyphChars[index] == constants[34] || glyphChars[index] == constants[27] || glyphChars[index] == constants[0] || glyphChars[index] == constants[30] || glyphChars[index] == constants[37] || glyphChars[index] == constants[61] || glyphChars[index] == constants[90]) {
                  tileFlags[index] |= constants[62];
               }

               if (glyphChars[index] == constants[63]) {
                  tileFlags[index] |= constants[29];
               }

               if (glyphChars[index] == constants[64]) {
                  tileFlags[index] |= constants[65];
               }

               // Worked case for this layer: a glyph equal to constants[55] gets constants[1],
               // then constants[3] here, constants[8] below and constants[94] at the end, but not
               // constants[43].
               if (glyphChars[index] == constants[55] || glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[86] || glyphChars[index] == constants[26] || glyphChars[index] == constants[91]) {
                  tileFlags[index] |= constants[3];
               }

               if (glyphChars[index] == constants[55] || glyphChars[index] == constants[9] || glyphChars[index] == constants[60] || glyphChars[index] == constants[86] || glyphChars[index] == constants[87] || glyphChars[index] == constants[92]) {
                  tileFlags[index] |= constants[8];
               }

               if (glyphChars[index] == constants[66]) {
                  tileFlags[index] |= constants[31];
                  // Same upward check as above, skipped in the top row.
                  if (index >= mapWidth && (tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
                     tileFlags[index] |= constants[43];
                  }
               }

               // Because each tile is handled after the one above it, a vertical run of these
               // glyphs passes constants[43] all the way down from a top tile that has the full
               // mask; with mapWidth 10, tile 25 reads tile 15.
               if (glyphChars[index] == constants[93]) {
                  tileFlags[index] |= constants[31];
                  if (index >= mapWidth && (tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
                     tileFlags[index] |= constants[43];
                  }
               }

               if (glyphChars[index] == constants[67]) {
                  tileFlags[index] |= constants[68];
               }

               if (glyphChars[index] == constants[7]) {
                  tileFlags[index] |= constants[41];
               }

               if (glyphChars[index] == constants[29] || glyphChars[index] == constants[69] || glyphChars[index] == constants[70]) {
                  tileFlags[index] |= constants[71];
               }

               if (glyphChars[index] == constants[55] || glyphChars[index] == constants[86]) {
                  tileFlags[index] |= constants[94];
               }
            }

            // The largest table; besides flag bits it has two ways of setting bufferIndex.
            if (layer == constants[33]) {
               if (glyphChars[index] == constants[0] || glyphChars[index] == constants[11] || glyphChars[index] == constants[95] || glyphChars[index] == constants[53] || glyphChars[index] == constants[65]) {
                  bufferIndex = glyphChars[index] - constants[32];
               }

               // These two glyphs store the char value itself, without the constants[32] offset
               // that the check just above subtracts.
               if (glyphChars[index] == constants[80] || glyphChars[index] == constants[81]) {
                  bufferIndex = glyphChars[index];
               }

               if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[28] || glyphChars[index] == constants[37] || glyphChars[index] == constants[63] || glyphChars[index] == constants[38] || glyphChars[index] == constants[11] || glyphChars[index] == constants[96] || glyphChars[index] == constants[97] || glyphChars[index] == constants[98] || glyphChars[index] == constants[17] || glyphChars[index] == constants[99] || glyphChars[index] == constants[100] || glyphChars[index] == constants[75] || glyphChars[index] == constants[101] || glyphChars[index] == constants[102] || glyphChars[index] == constants[103] || glyphChars[index] == constants[47] || glyphChars[index] == constants[50] || glyphChars[index] == constants[51] || glyphChars[index] == constants[52] || glyphChars[index] == constants[104] || glyphChars[index] == constants[105] || glyphChars[index] == constants[73] || glyphChars[index] == constants[83] || glyphChars[index] == constants[24] || glyphChars[index] == constants[25] || glyphChars[index] == constants[106] || glyphChars[index] == constants[84] || glyphChars[index] == constants[85] || glyphChars[index] == constants[87] || glyphChars[index] == constants[26] || glyphChars[index] == constants[91] || glyphChars[index] == constants[107] || glyphChars[index] == constants[108] || glyphChars[index] == constants[109] || glyphChars[index] == constants[110] || glyphChars[index] == constants[111]) {
                  tileFlags[index] |= constants[1];
               }

               if (glyphChars[index] == constants[112] || glyphChars[index] == constants[53] || glyphChars[index] == constants[113] || glyphChars[index] == constants[39] || glyphChars[index] == constants[0] || glyphChars[index] == constants[4] || glyphChars[index] == constants[62] || glyphChars[index] == constants[40] || glyphChars[index] == constants[27] || glyphChars[index] == constants[34]) {
                  tileFlags[index] |= constants[43];
               }

               if (glyphChars[index] == constants[58]) {
                  tileFlags[index] |= constants[29];
               }

               if (glyphChars[index] == constants[114]) {
                  tileFlags[index] |= constants[65];
               }

               // This constants[3] list and the constants[8] list below share some glyphs, such as
               // constants[11] and constants[73], which therefore get both masks.
               if (glyphChars[index] == constants[6] || glyphChars[index] == constants[4] || glyphChars[index] == constants[11] || glyphChars[index] == constants[115] || glyphChars[index] == constants[51] || glyphChars[index] == constants[104] || glyphChars[index] == constants[73] || glyphChars[index] == constants[113] || glyphChars[index] == constants[84] || glyphChars[index] == constants[109] || glyphChars[index] == constants[116]) {
                  tileFlags[index] |= constants[3];
               }

               if (glyphChars[index] == constants[7] || glyphChars[index] == constants[62] || glyphChars[index] == constants[11] || glyphChars[index] == constants[117] || glyphChars[index] == constants[52] || glyphChars[index] == constants[105] || glyphChars[index] == constants[73] || glyphChars[index] == constants[112] || glyphChars[index] == constants[85] || glyphChars[index] == constants[110] || glyphChars[index] == constants[118]) {
                  tileFlags[index] |= constants[8];
               }

               if (glyphChars[index] == constants[119]) {
                  tileFlags[index] |= constants[31];
                  if (index >= mapWidth && (tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
                     tileFlags[index] |= constants[43];
                  }
               }

               if (glyphChars[index] == constants[70]) {
                  tileFlags[index] |= constants[68];
               }

               if (glyphChars[index] == constants[63]) {
                  tileFlags[index] |= constants[41];
               }

               if (glyphChars[index] == constants[69] || glyphChars[index] == constants[72] || glyphChars[index] == constants[120] || glyphChars[index] == constants[121] || glyphChars[index] == constants[122] || glyphChars[index] == constants[69]) {
                  tileFlags[index] |= constants[71];
               }

               if (glyphChars[index] == constants[11] || glyphChars[index] == constants[73] || glyphChars[index] == constants[17]) {
                  tileFlags[index] |= constants[94];
               }

               // A glyph equal to constants[81] collects several bits in this layer:
               // constants[124] here and constants[130] a few tests later, and it also sets
               // bufferIndex to its raw char value.
               if (glyphChars[index] == constants[74] || glyphChars[index] == constants[81] || glyphChars[index] == constants[123]) {
                  tileFlags[index] |= constants[124];
               }

               if (glyphChars[index] == constants[83]) {
                  tileFlags[index] |= constants[125];
               }

               if (glyphChars[index] == constants[111]) {
                  tileFlags[index] |= constants[126];
               }

               // Two glyphs share the constants[129] mask; the tests that follow each apply to one
               // glyph only.
               if (glyphChars[index] == constants[127] || glyphChars[index] == constants[128]) {
                  tileFlags[index] |= constants[129];
               }

               if (glyphChars[index] == constants[81]) {
                  tileFlags[index] |= constants[130];
               }

               if (glyphChars[index] == constants[123]) {
                  tileFlags[index] |= constants[131];
               }
            }
         }

         // render the whole map into one image from the tile strip
         background = Image.createImage(mapWidth * mapScale * ScaledGraphics.scale, mapHeight * mapScale * ScaledGraphics.scale);
         // The ScaledGraphics wrapper is given coordinates in mapScale units, while the image
         // itself is sized with the extra ScaledGraphics.scale factor; for example, 20 columns
         // with mapScale 8 and scale 2 give a 320-pixel-wide image.
         ScaledGraphics graphics;
         (graphics = new ScaledGraphics(background.getGraphics())).setColor(constants[2]);
         // The fill covers mapWidth * mapScale by mapHeight * mapScale in the same units as the
         // tile drawing.
         graphics.fillRect(constants[2], constants[2], mapWidth * mapScale, mapHeight * mapScale);

         // Each tile goes into its own mapScale-sized cell, so drawing column by column gives the
         // same picture as drawing row by row.
         for(int column = constants[2]; column < mapWidth; ++column) {
            for(int row = constants[2]; row < mapHeight; ++row) {
               int tileIndex;
               // The strip row is the glyph minus constants[32]; a result equal to constants[132]
               // means no tile is drawn. For example, a glyph equal to constants[32] + 3 draws the
               // strip region that starts at y = 3 * mapScale.
               if ((tileIndex = glyphChars[row * mapWidth + column] - constants[32]) != constants[132]) {
                  Image image = gridImage;
                  int sourceX = constants[2];
                  int sourceY = tileIndex * mapScale;
                  int tileWidth = mapScale;
                  int tileHeight = mapScale;
                  // The region is copied to (column * mapScale, row * mapScale), with the
                  // transform and anchor arguments both taken from constants[2].
                  graphics.drawRegion(image, sourceX, sourceY, tileWidth, tileHeight, constants[2], column * mapScale, row * mapScale, constants[2]);
               }
            }
         }

         // In low-memory mode the method stops after rendering, so the flags and background are
         // complete but no particle effects are added.
         if (GameState.lowMemMode) {
            return;
         }

         // tileId is tested against single values and inclusive ranges; any match adds one effect
         // whose byte argument and third argument come from constants[32] and constants[27].
         if (tileId == 0 || tileId <= constants[3] || tileId >= constants[62] && tileId <= constants[64] || tileId >= constants[114] && tileId <= constants[133] || tileId == constants[44] || tileId == constants[69] || tileId == constants[70] || tileId == constants[59] || tileId == constants[14] || tileId == constants[15] || tileId == constants[134] || tileId == constants[17] || tileId >= constants[18] && tileId <= constants[21] || tileId == constants[135]) {
            Layer.secondary.addElement(new ParticleEffect((byte)constants[32], constants[32] != 0, constants[27]));
         }

         // Unless tileId falls in one of these four ranges or equals constants[13], the method
         // ends here; a tileId matching both tests gets two effects.
         if ((tileId < constants[60] || tileId > constants[39]) && (tileId < constants[136] || tileId > constants[137]) && tileId != constants[13] && (tileId < constants[138] || tileId > constants[97])) {
            return;
         }

         // The third argument is drawn from Trig.randomRange on each call, so rebuilding the same
         // map can give this effect a different value.
         Layer.secondary.addElement(new ParticleEffect((byte)constants[33], constants[32] != 0, Trig.randomRange(constants[139], constants[140])));
      } catch (Exception e) {
         // Any exception, such as an index past the end of glyphChars or tileFlags, goes to
         // handleError; flags set before the failure remain, and background may hold a partly
         // drawn image.
         GameMidlet.instance.handleError();
      }

   }
}

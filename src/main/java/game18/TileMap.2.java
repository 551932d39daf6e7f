/*
 * Builds the static data for one level from a row-major grid of tile characters: renderLevel first
 * derives a bit mask per cell in tileFlags, using the character rules picked by its tileset
 * argument, then paints every tile from levelImage into the backdrop image, and finally queues
 * particle effects chosen by levelIndex unless the device is in low-memory mode. All state is
 * shared through static fields, so mapWidth, gridHeight, tileSize, tableLength, tileData,
 * tileFlags and levelImage must be set before the call, and callers read backdrop, tileFlags and
 * the pixel sizes afterwards. Flags are only OR-ed in here, never cleared.
 */
package game18;

import javax.microedition.lcdui.Image;

public final class TileMap {
  /**
   * The argument i picks the tileset and is compared against constants[5], constants[3],
   * constants[32], constants[1] and constants[33] in turn. The five blocks are separate ifs, not
   * else-ifs, so a value matching none of them leaves each cell with at most the label bit.
   */
  public static void renderLevel(int i) {
    if (guard != guard) {
      int copy = guard;
    }
    // Map size in tileSize units, while the backdrop below is sized with tableLength, so the two
    // fields describe separate scales; for example a grid 20 wide and 15 high with tileSize 16
    // gives pixelWidth 320 and pixelHeight 240.
    pixelHeight = gridHeight * tileSize;
    pixelWidth = mapWidth * tileSize;
    try {
      int tileIndex;
      // Derive each cell's flags from its tile character, per tileset
      for (int cell = constants[2];
           cell < mapWidth * gridHeight;
           cell++) {
        // The label table is keyed by the cell index as a decimal string, so in a map 10 wide the
        // cell at row 3, column 7 uses key "37"; any non-null entry adds the constants[1] bit, and
        // a null table skips the lookup entirely.
        if (labels != null && labels.get(String.valueOf(cell)) != null)
          tileFlags[cell] |= constants[1];
        // Each block tests the same character against several lists, and one character can match
        // more than one list and collect several bits; here constants[24] gets constants[1],
        // constants[3] and constants[8].
        if (i == constants[5]) {
          if (tileData[cell] == constants[6] || tileData[cell] == constants[7]
              || tileData[cell] == constants[8] || tileData[cell] == constants[9]
              || tileData[cell] == constants[10] || tileData[cell] == constants[11]
              || tileData[cell] == constants[12] || tileData[cell] == constants[13]
              || tileData[cell] == constants[14] || tileData[cell] == constants[15]
              || tileData[cell] == constants[16] || tileData[cell] == constants[17]
              || tileData[cell] == constants[18] || tileData[cell] == constants[19]
              || tileData[cell] == constants[20] || tileData[cell] == constants[21]
              || tileData[cell] == constants[22] || tileData[cell] == constants[23]
              || tileData[cell] == constants[24] || tileData[cell] == constants[25]
              || tileData[cell] == constants[26])
            tileFlags[cell] |= constants[1];
          if (tileData[cell] == constants[6] || tileData[cell] == constants[24])
            tileFlags[cell] |= constants[3];
          if (tileData[cell] == constants[7] || tileData[cell] == constants[24])
            tileFlags[cell] |= constants[8];
          if (tileData[cell] == constants[27] || tileData[cell] == constants[28])
            tileFlags[cell] |= constants[29];
          if (tileData[cell] == constants[0] || tileData[cell] == constants[30])
            tileFlags[cell] |= constants[31];
        }
        if (i == constants[3]) {
          if (tileData[cell] == constants[32] || tileData[cell] == constants[1]
              || tileData[cell] == constants[33] || tileData[cell] == constants[3]
              || tileData[cell] == constants[5] || tileData[cell] == constants[6]
              || tileData[cell] == constants[34] || tileData[cell] == constants[27]
              || tileData[cell] == constants[35] || tileData[cell] == constants[36]
              || tileData[cell] == constants[30] || tileData[cell] == constants[37]
              || tileData[cell] == constants[38] || tileData[cell] == constants[39]
              || tileData[cell] == constants[40] || tileData[cell] == constants[10])
            tileFlags[cell] |= constants[1];
          if (tileData[cell] == constants[34] || tileData[cell] == constants[28])
            tileFlags[cell] |= constants[3];
          if (tileData[cell] == constants[27] || tileData[cell] == constants[0])
            tileFlags[cell] |= constants[8];
          if (tileData[cell] == constants[30] || tileData[cell] == constants[37])
            tileFlags[cell] |= constants[41];
          if (tileData[cell] == constants[42] || tileData[cell] == constants[22]) {
            tileFlags[cell] |= constants[31];
            if (tileData[cell] == constants[23])
              tileFlags[cell] |= constants[43];
          }
        }
        if (i == constants[32]) {
          // lastTile stores the character minus constants[32], the same offset the drawing loop
          // uses to pick a strip row; cells are scanned in ascending index order, so the last
          // matching cell in the map wins.
          if (tileData[cell] == constants[44])
            lastTile = tileData[cell] - constants[32];
          if (tileData[cell] == constants[32] || tileData[cell] == constants[1]
              || tileData[cell] == constants[33] || tileData[cell] == constants[3]
              || tileData[cell] == constants[5] || tileData[cell] == constants[6]
              || tileData[cell] == constants[7] || tileData[cell] == constants[9]
              || tileData[cell] == constants[45] || tileData[cell] == constants[46]
              || tileData[cell] == constants[47] || tileData[cell] == constants[48]
              || tileData[cell] == constants[49] || tileData[cell] == constants[50]
              || tileData[cell] == constants[19] || tileData[cell] == constants[20]
              || tileData[cell] == constants[51] || tileData[cell] == constants[52]
              || tileData[cell] == constants[53] || tileData[cell] == constants[24]
              || tileData[cell] == constants[25] || tileData[cell] == constants[54]
              || tileData[cell] == constants[55])
            tileFlags[cell] |= constants[1];
          // These lists repeat much of the constants[1] list above, so most of those characters
          // carry both bits; characters such as constants[56] or constants[57] get only
          // constants[43].
          if (tileData[cell] == constants[1] || tileData[cell] == constants[33]
              || tileData[cell] == constants[3] || tileData[cell] == constants[5]
              || tileData[cell] == constants[6] || tileData[cell] == constants[56]
              || tileData[cell] == constants[57] || tileData[cell] == constants[44]
              || tileData[cell] == constants[58] || tileData[cell] == constants[9]
              || tileData[cell] == constants[45] || tileData[cell] == constants[59]
              || tileData[cell] == constants[60] || tileData[cell] == constants[55])
            tileFlags[cell] |= constants[43];
          if (tileData[cell] == constants[8] || tileData[cell] == constants[34]
              || tileData[cell] == constants[27] || tileData[cell] == constants[0]
              || tileData[cell] == constants[30] || tileData[cell] == constants[37]
              || tileData[cell] == constants[61])
            tileFlags[cell] |= constants[62];
          if (tileData[cell] == constants[63])
            tileFlags[cell] |= constants[29];
          if (tileData[cell] == constants[64])
            tileFlags[cell] |= constants[65];
          if (tileData[cell] == constants[45] || tileData[cell] == constants[59]
              || tileData[cell] == constants[55])
            tileFlags[cell] |= constants[3];
          if (tileData[cell] == constants[9] || tileData[cell] == constants[60]
              || tileData[cell] == constants[55])
            tileFlags[cell] |= constants[8];
          // The constants[43] bit is copied from the cell directly above, which has a lower index
          // and was already flagged earlier in this same pass; reversing the loop order would make
          // this copy read flags not yet computed. The index cell - mapWidth is only valid from
          // the second row on.
          if (tileData[cell] == constants[66]) {
            tileFlags[cell] |= constants[31];
            if ((tileFlags[cell - mapWidth] & constants[43]) == constants[43])
              tileFlags[cell] |= constants[43];
          }
          if (tileData[cell] == constants[67])
            tileFlags[cell] |= constants[68];
          if (tileData[cell] == constants[7])
            tileFlags[cell] |= constants[41];
          if (tileData[cell] == constants[29] || tileData[cell] == constants[69]
              || tileData[cell] == constants[70])
            tileFlags[cell] |= constants[71];
        }
        // This tileset reuses the rules of the previous block with longer lists, and adds a second
        // character that inherits the constants[43] bit from above plus a constants[94] bit.
        if (i == constants[1]) {
          // Any of three characters sets lastTile, using the same offset as the drawing loop, with
          // the last match in scan order kept.
          if (tileData[cell] == constants[44] || tileData[cell] == constants[72]
              || tileData[cell] == constants[73])
            lastTile = tileData[cell] - constants[32];
          if (tileData[cell] == constants[32] || tileData[cell] == constants[1]
              || tileData[cell] == constants[33] || tileData[cell] == constants[3]
              || tileData[cell] == constants[5] || tileData[cell] == constants[6]
              || tileData[cell] == constants[7] || tileData[cell] == constants[9]
              || tileData[cell] == constants[45] || tileData[cell] == constants[46]
              || tileData[cell] == constants[55] || tileData[cell] == constants[19]
              || tileData[cell] == constants[42] || tileData[cell] == constants[22]
              || tileData[cell] == constants[23] || tileData[cell] == constants[35]
              || tileData[cell] == constants[74] || tileData[cell] == constants[75]
              || tileData[cell] == constants[52] || tileData[cell] == constants[76]
              || tileData[cell] == constants[77] || tileData[cell] == constants[78]
              || tileData[cell] == constants[72] || tileData[cell] == constants[79]
              || tileData[cell] == constants[80] || tileData[cell] == constants[81]
              || tileData[cell] == constants[82] || tileData[cell] == constants[83]
              || tileData[cell] == constants[53] || tileData[cell] == constants[24]
              || tileData[cell] == constants[84] || tileData[cell] == constants[85]
              || tileData[cell] == constants[86] || tileData[cell] == constants[87]
              || tileData[cell] == constants[26])
            tileFlags[cell] |= constants[1];
          if (tileData[cell] == constants[32] || tileData[cell] == constants[33]
              || tileData[cell] == constants[3] || tileData[cell] == constants[5]
              || tileData[cell] == constants[6] || tileData[cell] == constants[56]
              || tileData[cell] == constants[57] || tileData[cell] == constants[44]
              || tileData[cell] == constants[58] || tileData[cell] == constants[9]
              || tileData[cell] == constants[45] || tileData[cell] == constants[59]
              || tileData[cell] == constants[60] || tileData[cell] == constants[12]
              || tileData[cell] == constants[80] || tileData[cell] == constants[73]
              || tileData[cell] == constants[82] || tileData[cell] == constants[83]
              || tileData[cell] == constants[88] || tileData[cell] == constants[89]
              || tileData[cell] == constants[53] || tileData[cell] == constants[86]
              || tileData[cell] == constants[87] || tileData[cell] == constants[26])
            tileFlags[cell] |= constants[43];
          if (tileData[cell] == constants[8] || tileData[cell] == constants[34]
              || tileData[cell] == constants[27] || tileData[cell] == constants[0]
              || tileData[cell] == constants[30] || tileData[cell] == constants[37]
              || tileData[cell] == constants[61] || tileData[cell] == constants[90])
            tileFlags[cell] |= constants[62];
          if (tileData[cell] == constants[63])
            tileFlags[cell] |= constants[29];
          if (tileData[cell] == constants[64])
            tileFlags[cell] |= constants[65];
          if (tileData[cell] == constants[55] || tileData[cell] == constants[45]
              || tileData[cell] == constants[59] || tileData[cell] == constants[86]
              || tileData[cell] == constants[26] || tileData[cell] == constants[91])
            tileFlags[cell] |= constants[3];
          if (tileData[cell] == constants[55] || tileData[cell] == constants[9]
              || tileData[cell] == constants[60] || tileData[cell] == constants[86]
              || tileData[cell] == constants[87] || tileData[cell] == constants[92])
            tileFlags[cell] |= constants[8];
          if (tileData[cell] == constants[66]) {
            tileFlags[cell] |= constants[31];
            if ((tileFlags[cell - mapWidth] & constants[43]) == constants[43])
              tileFlags[cell] |= constants[43];
          }
          // Same copy-from-above rule as the preceding check, applied to a second character; both
          // rely on the row above having been flagged first.
          if (tileData[cell] == constants[93]) {
            tileFlags[cell] |= constants[31];
            if ((tileFlags[cell - mapWidth] & constants[43]) == constants[43])
              tileFlags[cell] |= constants[43];
          }
          if (tileData[cell] == constants[67])
            tileFlags[cell] |= constants[68];
          if (tileData[cell] == constants[7])
            tileFlags[cell] |= constants[41];
          if (tileData[cell] == constants[29] || tileData[cell] == constants[69]
              || tileData[cell] == constants[70])
            tileFlags[cell] |= constants[71];
          // Only these two characters get the constants[94] bit; both also match the constants[3]
          // and constants[8] lists above.
          if (tileData[cell] == constants[55] || tileData[cell] == constants[86])
            tileFlags[cell] |= constants[94];
        }
        if (i == constants[33]) {
          // Five characters set lastTile with the usual offset subtracted.
          if (tileData[cell] == constants[0] || tileData[cell] == constants[11]
              || tileData[cell] == constants[95] || tileData[cell] == constants[53]
              || tileData[cell] == constants[65])
            lastTile = tileData[cell] - constants[32];
          // Unlike the check just above, these two characters are stored in lastTile as they are,
          // without subtracting constants[32].
          if (tileData[cell] == constants[80] || tileData[cell] == constants[81])
            lastTile = tileData[cell];
          if (tileData[cell] == constants[32] || tileData[cell] == constants[1]
              || tileData[cell] == constants[33] || tileData[cell] == constants[3]
              || tileData[cell] == constants[5] || tileData[cell] == constants[6]
              || tileData[cell] == constants[7] || tileData[cell] == constants[28]
              || tileData[cell] == constants[37] || tileData[cell] == constants[63]
              || tileData[cell] == constants[38] || tileData[cell] == constants[11]
              || tileData[cell] == constants[96] || tileData[cell] == constants[97]
              || tileData[cell] == constants[98] || tileData[cell] == constants[17]
              || tileData[cell] == constants[99] || tileData[cell] == constants[100]
              || tileData[cell] == constants[75] || tileData[cell] == constants[101]
              || tileData[cell] == constants[102] || tileData[cell] == constants[103]
              || tileData[cell] == constants[47] || tileData[cell] == constants[50]
              || tileData[cell] == constants[51] || tileData[cell] == constants[52]
              || tileData[cell] == constants[104] || tileData[cell] == constants[105]
              || tileData[cell] == constants[73] || tileData[cell] == constants[83]
              || tileData[cell] == constants[24] || tileData[cell] == constants[25]
              || tileData[cell] == constants[106] || tileData[cell] == constants[84]
              || tileData[cell] == constants[85] || tileData[cell] == constants[87]
              || tileData[cell] == constants[26] || tileData[cell] == constants[91]
              || tileData[cell] == constants[107] || tileData[cell] == constants[108]
              || tileData[cell] == constants[109] || tileData[cell] == constants[110]
              || tileData[cell] == constants[111])
            tileFlags[cell] |= constants[1];
          // Besides constants[43], several of these characters also match the constants[3] or
          // constants[8] lists below, such as constants[0] or constants[62].
          if (tileData[cell] == constants[112] || tileData[cell] == constants[53]
              || tileData[cell] == constants[113] || tileData[cell] == constants[39]
              || tileData[cell] == constants[0] || tileData[cell] == constants[4]
              || tileData[cell] == constants[62] || tileData[cell] == constants[40]
              || tileData[cell] == constants[27] || tileData[cell] == constants[34])
            tileFlags[cell] |= constants[43];
          if (tileData[cell] == constants[58])
            tileFlags[cell] |= constants[29];
          if (tileData[cell] == constants[114])
            tileFlags[cell] |= constants[65];
          if (tileData[cell] == constants[6] || tileData[cell] == constants[4]
              || tileData[cell] == constants[11] || tileData[cell] == constants[115]
              || tileData[cell] == constants[51] || tileData[cell] == constants[104]
              || tileData[cell] == constants[73] || tileData[cell] == constants[113]
              || tileData[cell] == constants[84] || tileData[cell] == constants[109]
              || tileData[cell] == constants[116])
            tileFlags[cell] |= constants[3];
          if (tileData[cell] == constants[7] || tileData[cell] == constants[62]
              || tileData[cell] == constants[11] || tileData[cell] == constants[117]
              || tileData[cell] == constants[52] || tileData[cell] == constants[105]
              || tileData[cell] == constants[73] || tileData[cell] == constants[112]
              || tileData[cell] == constants[85] || tileData[cell] == constants[110]
              || tileData[cell] == constants[118])
            tileFlags[cell] |= constants[8];
          // Copies the constants[43] bit from the cell above, as in the other tilesets, so it
          // depends on the ascending scan order as well.
          if (tileData[cell] == constants[119]) {
            tileFlags[cell] |= constants[31];
            if ((tileFlags[cell - mapWidth] & constants[43]) == constants[43])
              tileFlags[cell] |= constants[43];
          }
          if (tileData[cell] == constants[70])
            tileFlags[cell] |= constants[68];
          if (tileData[cell] == constants[63])
            tileFlags[cell] |= constants[41];
          if (tileData[cell] == constants[69] || tileData[cell] == constants[72]
              || tileData[cell] == constants[120] || tileData[cell] == constants[121]
              || tileData[cell] == constants[122] || tileData[cell] == constants[69])
            tileFlags[cell] |= constants[71];
          if (tileData[cell] == constants[11] || tileData[cell] == constants[73]
              || tileData[cell] == constants[17])
            tileFlags[cell] |= constants[94];
          // The remaining bits are set only by this tileset; constants[81] and constants[123] each
          // collect constants[124] plus one bit of their own further down.
          if (tileData[cell] == constants[74] || tileData[cell] == constants[81]
              || tileData[cell] == constants[123])
            tileFlags[cell] |= constants[124];
          if (tileData[cell] == constants[83])
            tileFlags[cell] |= constants[125];
          if (tileData[cell] == constants[111])
            tileFlags[cell] |= constants[126];
          if (tileData[cell] == constants[127] || tileData[cell] == constants[128])
            tileFlags[cell] |= constants[129];
          if (tileData[cell] == constants[81])
            tileFlags[cell] |= constants[130];
          if (tileData[cell] == constants[123])
            tileFlags[cell] |= constants[131];
        }
      }
      // The image is allocated at ScaledGraphics.scale times the logical map size, while the fill
      // and draw calls below pass logical coordinates to the ScaledGraphics wrapper; for example
      // 20 columns, 16-unit tiles and scale 2 give a width of 640.
      backdrop = Image.createImage((mapWidth * tableLength
                                    * ScaledGraphics.scale),
                                   (gridHeight * tableLength
                                    * ScaledGraphics.scale));
      ScaledGraphics scaledgraphics
        = new ScaledGraphics(backdrop.getGraphics());
      // Filling the whole map first gives a uniform colour under every cell the drawing loop
      // skips.
      scaledgraphics.setColor(constants[2]);
      scaledgraphics.fillRect(constants[2], constants[2], mapWidth * tableLength,
                              gridHeight * tableLength);
      // Columns outer and rows inner, reading tileData in row-major order at y * mapWidth + x.
      for (int x = constants[2]; x < mapWidth; x++) {
        for (int y = constants[2]; y < gridHeight; y++) {
          // tileIndex is the character minus constants[32] and selects a square of side
          // tableLength in a vertical strip in levelImage; a result equal to constants[132] draws
          // nothing. With tableLength 16, index 5 at column 3, row 2 copies strip rows 80 to 95 to
          // position 48, 32.
          if ((tileIndex = tileData[y * mapWidth + x] - constants[32]) != constants[132])
            scaledgraphics.drawRegion(levelImage, constants[2], tileIndex * tableLength,
                                      tableLength, tableLength, constants[2],
                                      x * tableLength,
                                      y * tableLength, constants[2]);
        }
      }
      // In low-memory mode the method ends here, after the flags and backdrop are built but before
      // any particle effects are queued.
      if (MainGameCanvas.isLowMemory)
        return;
      // Levels matching this list of single values and ranges queue a ParticleEffect of type
      // constants[32] with a fixed third argument.
      if (levelIndex == 0 || levelIndex <= constants[3]
          || levelIndex >= constants[62] && levelIndex <= constants[64]
          || levelIndex >= constants[114] && levelIndex <= constants[133]
          || levelIndex == constants[44] || levelIndex == constants[69]
          || levelIndex == constants[70] || levelIndex == constants[59]
          || levelIndex == constants[14] || levelIndex == constants[15]
          || levelIndex == constants[134] || levelIndex == constants[17]
          || levelIndex >= constants[18] && levelIndex <= constants[21]
          || levelIndex == constants[135])
        Effects.finishedTasks.addElement(new ParticleEffect((byte) constants[32],
                                                            constants[32] != 0,
                                                            constants[27]));
      // Levels in these ranges queue a ParticleEffect of type constants[33] whose third argument
      // is drawn from Trig.randomRange on each call.
      if (levelIndex >= constants[60] && levelIndex <= constants[39]
          || levelIndex >= constants[136] && levelIndex <= constants[137]
          || levelIndex == constants[13]
          || levelIndex >= constants[138] && levelIndex <= constants[97])
        Effects.finishedTasks.addElement(new ParticleEffect((byte) constants[33],
                                                            constants[32] != 0,
                                                            Trig.randomRange(constants[139],
                                                                             constants[140])));
    } catch (Exception exception) {
      // Any Exception thrown while flagging or drawing, for example an index outside tileData or
      // tileFlags, ends the method here; bits already OR-ed into tileFlags stay set and the
      // backdrop may be only partly drawn.
      GameMidlet.instance.handleError();
    }
  }
  
  /**
   * The whole map pre-drawn by renderLevel; it is replaced with a new image on each call.
   */
  public static Image backdrop;
  /**
   * Side length of one tile both in the levelImage strip and in the backdrop, in logical units
   * before scaling.
   */
  public static int tableLength;
  /**
   * One character per cell, row-major, and at least mapWidth * gridHeight long; renderLevel turns
   * each character into flag bits and a strip row.
   */
  public static char[] tileData;
  /**
   * Map width as mapWidth * tileSize, set on each renderLevel call.
   */
  public static int pixelWidth;
  public static int pixelHeight;
  /**
   * Tile size used only for pixelWidth and pixelHeight, not for drawing the backdrop.
   */
  public static byte tileSize;
  /**
   * Cells whose decimal index has an entry here get the constants[1] flag bit whatever their
   * tileset.
   */
  public static SyncTable labels;
  /**
   * Number of rows; with mapWidth it bounds every loop and index in renderLevel.
   */
  public static int gridHeight;
  public static int mapWidth;
  /**
   * Selects which particle effects renderLevel queues; it is not used for tile flags.
   */
  public static short levelIndex;
  /**
   * Bit mask per cell, indexed like tileData; renderLevel only ORs bits in, so any clearing
   * between levels must happen before the call.
   */
  public static int[] tileFlags;
  /**
   * Vertical strip of tile images, each tableLength square, drawn from by row index.
   */
  private static Image levelImage;
  /**
   * Offset character of the last cell matching a tileset's lastTile rule, or left unchanged when
   * no cell matches.
   */
  private static int lastTile;
  /**
   * Integer table that supplies every comparison value, bit mask, loop start and range bound in
   * renderLevel.
   */
  private static int[] constants;
  private static Object lock;
  private static int guard;
}

package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Static state for one loaded map. prepareTileMap reads mapWidth, mapHeight, tileSize, scale,
 * tileIds, tileFlags, nextSheet and animMode, so all of them must be set before it is called.
 */
public final class TileMap {

    /**
     * Keys are cell indices written as decimal strings, for example "57" for cell 57. When this is
     * null the text check is skipped for every cell.
     */
    public static SyncHashtable textLookup;
    public static Image backgroundImage;
    public static int scale;
    public static short animMode;
    public static int mapWidth;
    public static int mapHeight;
    public static int pixelWidth;
    public static int pixelHeight;
    public static byte tileSize;
    /**
     * One entry per cell in row-major order. prepareTileMap only ORs bits in and never clears
     * them, so entries must be reset before a second call, or flags from the previous map remain.
     */
    public static int[] tileFlags;
    /**
     * Indexed as y * mapWidth + x and must hold at least mapWidth * mapHeight entries. A char is
     * unsigned, so subtracting an int gives an int that can go below zero.
     */
    public static char[] tileIds;

    private static int[] constants;

    private static Object lock;
    private static Image nextSheet;
    /**
     * prepareTileMap only writes this when a cell matches, so the last matching cell in scan order
     * wins. If no cell matches, the value from before the call stays.
     */
    public static int animTile;

    private static int opaqueFlag;

    /**
     * Sets per-cell flags for the given world, then draws the whole tile layer into
     * backgroundImage. Unless reducedGraphics is set, it also queues particle effects chosen by
     * animMode. Any exception is passed to handleError. Cells already processed keep their new
     * flags, and backgroundImage may be left partly drawn.
     */
    public static void prepareTileMap(int currentWorld) {
        if (opaqueFlag != opaqueFlag) {
            int copy = opaqueFlag;
        }
        // Sizes are in tileSize units, not scale units. A 20 by 15 map with tileSize 16 gives 320
        // by 240.
        pixelHeight = mapHeight * tileSize;
        pixelWidth = mapWidth * tileSize;
        try {
            // Derive each cell's flags from its tile id for the given world.
            for (int cell = constants[2]; cell < mapWidth * mapHeight; cell++) {
                // A cell with an entry in textLookup gets the constants[1] bit in every world,
                // before any tile-id rule runs.
                if (textLookup != null && textLookup.lookup(String.valueOf(cell)) != null) {
                    tileFlags[cell] |= constants[1];
                }
                // The world blocks use separate ifs, not else-if. If two of these constants were
                // equal, both rule sets would be applied to the same cell.
                if (currentWorld == constants[5]) {
                    if (tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[7] || tileIds[cell] == constants[8]
                            || tileIds[cell] == constants[9]
                            || tileIds[cell] == constants[10]
                            || tileIds[cell] == constants[11]
                            || tileIds[cell] == constants[12]
                            || tileIds[cell] == constants[13]
                            || tileIds[cell] == constants[14]
                            || tileIds[cell] == constants[15]
                            || tileIds[cell] == constants[16]
                            || tileIds[cell] == constants[17]
                            || tileIds[cell] == constants[18]
                            || tileIds[cell] == constants[19]
                            || tileIds[cell] == constants[20]
                            || tileIds[cell] == constants[21]
                            || tileIds[cell] == constants[22]
                            || tileIds[cell] == constants[23]
                            || tileIds[cell] == constants[24]
                            || tileIds[cell] == constants[25]
                            || tileIds[cell] == constants[26]) {
                        tileFlags[cell] |= constants[1];
                    }
                    // constants[24] is in both this test and the next, so that tile gets both the
                    // constants[3] bit and the constants[8] bit.
                    if (tileIds[cell] == constants[6] || tileIds[cell] == constants[24]) {
                        tileFlags[cell] |= constants[3];
                    }
                    if (tileIds[cell] == constants[7] || tileIds[cell] == constants[24]) {
                        tileFlags[cell] |= constants[8];
                    }
                    if (tileIds[cell] == constants[27] || tileIds[cell] == constants[28]) {
                        tileFlags[cell] |= constants[29];
                    }
                    if (tileIds[cell] == constants[0] || tileIds[cell] == constants[30]) {
                        tileFlags[cell] |= constants[31];
                    }
                }
                if (currentWorld == constants[3]) {
                    if (tileIds[cell] == constants[32] || tileIds[cell] == constants[1]
                            || tileIds[cell] == constants[33]
                            || tileIds[cell] == constants[3]
                            || tileIds[cell] == constants[5]
                            || tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[34]
                            || tileIds[cell] == constants[27]
                            || tileIds[cell] == constants[35]
                            || tileIds[cell] == constants[36]
                            || tileIds[cell] == constants[30]
                            || tileIds[cell] == constants[37]
                            || tileIds[cell] == constants[38]
                            || tileIds[cell] == constants[39]
                            || tileIds[cell] == constants[40]
                            || tileIds[cell] == constants[10]) {
                        tileFlags[cell] |= constants[1];
                    }
                    if (tileIds[cell] == constants[34] || tileIds[cell] == constants[28]) {
                        tileFlags[cell] |= constants[3];
                    }
                    if (tileIds[cell] == constants[27] || tileIds[cell] == constants[0]) {
                        tileFlags[cell] |= constants[8];
                    }
                    if (tileIds[cell] == constants[30] || tileIds[cell] == constants[37]) {
                        tileFlags[cell] |= constants[41];
                    }
                    if (tileIds[cell] == constants[42] || tileIds[cell] == constants[22]) {
                        tileFlags[cell] |= constants[31];
                        // This test sits inside the check for constants[42] or constants[22]. It
                        // can only add the bit when constants[23] equals one of those two values.
                        if (tileIds[cell] == constants[23]) {
                            tileFlags[cell] |= constants[43];
                        }
                    }
                }
                if (currentWorld == constants[32]) {
                    if (tileIds[cell] == constants[44]) {
                        // animTile holds the tile id offset by constants[32], which is the same
                        // offset used when drawing further down.
                        animTile = tileIds[cell] - constants[32];
                    }
                    if (tileIds[cell] == constants[32]
                            || tileIds[cell] == constants[1]
                            || tileIds[cell] == constants[33]
                            || tileIds[cell] == constants[3]
                            || tileIds[cell] == constants[5]
                            || tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[7]
                            || tileIds[cell] == constants[9]
                            || tileIds[cell] == constants[45]
                            || tileIds[cell] == constants[46]
                            || tileIds[cell] == constants[47]
                            || tileIds[cell] == constants[48]
                            || tileIds[cell] == constants[49]
                            || tileIds[cell] == constants[50]
                            || tileIds[cell] == constants[19]
                            || tileIds[cell] == constants[20]
                            || tileIds[cell] == constants[51]
                            || tileIds[cell] == constants[52]
                            || tileIds[cell] == constants[53]
                            || tileIds[cell] == constants[24]
                            || tileIds[cell] == constants[25]
                            || tileIds[cell] == constants[54]
                            || tileIds[cell] == constants[55]) {
                        tileFlags[cell] |= constants[1];
                    }
                    if (tileIds[cell] == constants[1]
                            || tileIds[cell] == constants[33]
                            || tileIds[cell] == constants[3]
                            || tileIds[cell] == constants[5]
                            || tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[56]
                            || tileIds[cell] == constants[57]
                            || tileIds[cell] == constants[44]
                            || tileIds[cell] == constants[58]
                            || tileIds[cell] == constants[9]
                            || tileIds[cell] == constants[45]
                            || tileIds[cell] == constants[59]
                            || tileIds[cell] == constants[60]
                            || tileIds[cell] == constants[55]) {
                        tileFlags[cell] |= constants[43];
                    }
                    if (tileIds[cell] == constants[8] || tileIds[cell] == constants[34]
                            || tileIds[cell] == constants[27]
                            || tileIds[cell] == constants[0]
                            || tileIds[cell] == constants[30]
                            || tileIds[cell] == constants[37]
                            || tileIds[cell] == constants[61]) {
                        tileFlags[cell] |= constants[62];
                    }
                    if (tileIds[cell] == constants[63]) {
                        tileFlags[cell] |= constants[29];
                    }
                    if (tileIds[cell] == constants[64]) {
                        tileFlags[cell] |= constants[65];
                    }
                    if (tileIds[cell] == constants[45] || tileIds[cell] == constants[59]
                            || tileIds[cell] == constants[55]) {
                        tileFlags[cell] |= constants[3];
                    }
                    if (tileIds[cell] == constants[9] || tileIds[cell] == constants[60]
                            || tileIds[cell] == constants[55]) {
                        tileFlags[cell] |= constants[8];
                    }
                    if (tileIds[cell] == constants[66]) {
                        // Cells are visited in ascending index order, so the cell above, at cell -
                        // mapWidth, already has its final flags. This tile id must not appear in
                        // the top row: there the index is negative and the exception ends the
                        // whole call in the catch.
                        tileFlags[cell] |= constants[31];
                        // Inherit the flag from the cell above.
                        if ((tileFlags[cell - mapWidth] & constants[43]) == constants[43]) {
                            tileFlags[cell] |= constants[43];
                        }
                    }
                    if (tileIds[cell] == constants[67]) {
                        tileFlags[cell] |= constants[68];
                    }
                    if (tileIds[cell] == constants[7]) {
                        tileFlags[cell] |= constants[41];
                    }
                    if (tileIds[cell] == constants[29] || tileIds[cell] == constants[69]
                            || tileIds[cell] == constants[70]) {
                        tileFlags[cell] |= constants[71];
                    }
                }
                if (currentWorld == constants[1]) {
                    if (tileIds[cell] == constants[44]
                            || tileIds[cell] == constants[72]
                            || tileIds[cell] == constants[73]) {
                        // When several matching tiles exist, the one latest in row-major order
                        // sets animTile.
                        animTile = tileIds[cell] - constants[32];
                    }
                    if (tileIds[cell] == constants[32]
                            || tileIds[cell] == constants[1]
                            || tileIds[cell] == constants[33]
                            || tileIds[cell] == constants[3]
                            || tileIds[cell] == constants[5]
                            || tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[7]
                            || tileIds[cell] == constants[9]
                            || tileIds[cell] == constants[45]
                            || tileIds[cell] == constants[46]
                            || tileIds[cell] == constants[55]
                            || tileIds[cell] == constants[19]
                            || tileIds[cell] == constants[42]
                            || tileIds[cell] == constants[22]
                            || tileIds[cell] == constants[23]
                            || tileIds[cell] == constants[35]
                            || tileIds[cell] == constants[74]
                            || tileIds[cell] == constants[75]
                            || tileIds[cell] == constants[52]
                            || tileIds[cell] == constants[76]
                            || tileIds[cell] == constants[77]
                            || tileIds[cell] == constants[78]
                            || tileIds[cell] == constants[72]
                            || tileIds[cell] == constants[79]
                            || tileIds[cell] == constants[80]
                            || tileIds[cell] == constants[81]
                            || tileIds[cell] == constants[82]
                            || tileIds[cell] == constants[83]
                            || tileIds[cell] == constants[53]
                            || tileIds[cell] == constants[24]
                            || tileIds[cell] == constants[84]
                            || tileIds[cell] == constants[85]
                            || tileIds[cell] == constants[86]
                            || tileIds[cell] == constants[87]
                            || tileIds[cell] == constants[26]) {
                        tileFlags[cell] |= constants[1];
                    }
                    if (tileIds[cell] == constants[32]
                            || tileIds[cell] == constants[33]
                            || tileIds[cell] == constants[3]
                            || tileIds[cell] == constants[5]
                            || tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[56]
                            || tileIds[cell] == constants[57]
                            || tileIds[cell] == constants[44]
                            || tileIds[cell] == constants[58]
                            || tileIds[cell] == constants[9]
                            || tileIds[cell] == constants[45]
                            || tileIds[cell] == constants[59]
                            || tileIds[cell] == constants[60]
                            || tileIds[cell] == constants[12]
                            || tileIds[cell] == constants[80]
                            || tileIds[cell] == constants[73]
                            || tileIds[cell] == constants[82]
                            || tileIds[cell] == constants[83]
                            || tileIds[cell] == constants[88]
                            || tileIds[cell] == constants[89]
                            || tileIds[cell] == constants[53]
                            || tileIds[cell] == constants[86]
                            || tileIds[cell] == constants[87]
                            || tileIds[cell] == constants[26]) {
                        tileFlags[cell] |= constants[43];
                    }
                    if (tileIds[cell] == constants[8] || tileIds[cell] == constants[34]
                            || tileIds[cell] == constants[27]
                            || tileIds[cell] == constants[0]
                            || tileIds[cell] == constants[30]
                            || tileIds[cell] == constants[37]
                            || tileIds[cell] == constants[61]
                            || tileIds[cell] == constants[90]) {
                        tileFlags[cell] |= constants[62];
                    }
                    if (tileIds[cell] == constants[63]) {
                        tileFlags[cell] |= constants[29];
                    }
                    if (tileIds[cell] == constants[64]) {
                        tileFlags[cell] |= constants[65];
                    }
                    if (tileIds[cell] == constants[55] || tileIds[cell] == constants[45]
                            || tileIds[cell] == constants[59]
                            || tileIds[cell] == constants[86]
                            || tileIds[cell] == constants[26]
                            || tileIds[cell] == constants[91]) {
                        tileFlags[cell] |= constants[3];
                    }
                    if (tileIds[cell] == constants[55] || tileIds[cell] == constants[9]
                            || tileIds[cell] == constants[60]
                            || tileIds[cell] == constants[86]
                            || tileIds[cell] == constants[87]
                            || tileIds[cell] == constants[92]) {
                        tileFlags[cell] |= constants[8];
                    }
                    if (tileIds[cell] == constants[66]) {
                        tileFlags[cell] |= constants[31];
                        // Same rule as the cell-above check for constants[66]: it depends on the
                        // ascending scan and needs a row above, or the call aborts into
                        // handleError.
                        if ((tileFlags[cell - mapWidth] & constants[43]) == constants[43]) {
                            tileFlags[cell] |= constants[43];
                        }
                    }
                    if (tileIds[cell] == constants[93]) {
                        tileFlags[cell] |= constants[31];
                        // Same cell-above rule for constants[93]. The tile must not be placed in
                        // the top row.
                        if ((tileFlags[cell - mapWidth] & constants[43]) == constants[43]) {
                            tileFlags[cell] |= constants[43];
                        }
                    }
                    if (tileIds[cell] == constants[67]) {
                        tileFlags[cell] |= constants[68];
                    }
                    if (tileIds[cell] == constants[7]) {
                        tileFlags[cell] |= constants[41];
                    }
                    if (tileIds[cell] == constants[29] || tileIds[cell] == constants[69]
                            || tileIds[cell] == constants[70]) {
                        tileFlags[cell] |= constants[71];
                    }
                    if (tileIds[cell] == constants[55]
                            || tileIds[cell] == constants[86]) {
                        tileFlags[cell] |= constants[94];
                    }
                }
                if (currentWorld == constants[33]) {
                    if (tileIds[cell] == constants[0] || tileIds[cell] == constants[11]
                            || tileIds[cell] == constants[95]
                            || tileIds[cell] == constants[53]
                            || tileIds[cell] == constants[65]) {
                        // These ids store the offset value. The two ids in the next check store
                        // the raw tile id without subtracting constants[32].
                        animTile = tileIds[cell] - constants[32];
                    }
                    if (tileIds[cell] == constants[80]
                            || tileIds[cell] == constants[81]) {
                        // A later cell in this world can overwrite the value set above, so the
                        // last match of either kind decides animTile.
                        animTile = tileIds[cell];
                    }
                    if (tileIds[cell] == constants[32]
                            || tileIds[cell] == constants[1]
                            || tileIds[cell] == constants[33]
                            || tileIds[cell] == constants[3]
                            || tileIds[cell] == constants[5]
                            || tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[7]
                            || tileIds[cell] == constants[28]
                            || tileIds[cell] == constants[37]
                            || tileIds[cell] == constants[63]
                            || tileIds[cell] == constants[38]
                            || tileIds[cell] == constants[11]
                            || tileIds[cell] == constants[96]
                            || tileIds[cell] == constants[97]
                            || tileIds[cell] == constants[98]
                            || tileIds[cell] == constants[17]
                            || tileIds[cell] == constants[99]
                            || tileIds[cell] == constants[100]
                            || tileIds[cell] == constants[75]
                            || tileIds[cell] == constants[101]
                            || tileIds[cell] == constants[102]
                            || tileIds[cell] == constants[103]
                            || tileIds[cell] == constants[47]
                            || tileIds[cell] == constants[50]
                            || tileIds[cell] == constants[51]
                            || tileIds[cell] == constants[52]
                            || tileIds[cell] == constants[104]
                            || tileIds[cell] == constants[105]
                            || tileIds[cell] == constants[73]
                            || tileIds[cell] == constants[83]
                            || tileIds[cell] == constants[24]
                            || tileIds[cell] == constants[25]
                            || tileIds[cell] == constants[106]
                            || tileIds[cell] == constants[84]
                            || tileIds[cell] == constants[85]
                            || tileIds[cell] == constants[87]
                            || tileIds[cell] == constants[26]
                            || tileIds[cell] == constants[91]
                            || tileIds[cell] == constants[107]
                            || tileIds[cell] == constants[108]
                            || tileIds[cell] == constants[109]
                            || tileIds[cell] == constants[110]
                            || tileIds[cell] == constants[111]) {
                        tileFlags[cell] |= constants[1];
                    }
                    if (tileIds[cell] == constants[112]
                            || tileIds[cell] == constants[53]
                            || tileIds[cell] == constants[113]
                            || tileIds[cell] == constants[39]
                            || tileIds[cell] == constants[0]
                            || tileIds[cell] == constants[4]
                            || tileIds[cell] == constants[62]
                            || tileIds[cell] == constants[40]
                            || tileIds[cell] == constants[27]
                            || tileIds[cell] == constants[34]) {
                        tileFlags[cell] |= constants[43];
                    }
                    if (tileIds[cell] == constants[58]) {
                        tileFlags[cell] |= constants[29];
                    }
                    if (tileIds[cell] == constants[114]) {
                        tileFlags[cell] |= constants[65];
                    }
                    if (tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[4]
                            || tileIds[cell] == constants[11]
                            || tileIds[cell] == constants[115]
                            || tileIds[cell] == constants[51]
                            || tileIds[cell] == constants[104]
                            || tileIds[cell] == constants[73]
                            || tileIds[cell] == constants[113]
                            || tileIds[cell] == constants[84]
                            || tileIds[cell] == constants[109]
                            || tileIds[cell] == constants[116]) {
                        tileFlags[cell] |= constants[3];
                    }
                    if (tileIds[cell] == constants[7]
                            || tileIds[cell] == constants[62]
                            || tileIds[cell] == constants[11]
                            || tileIds[cell] == constants[117]
                            || tileIds[cell] == constants[52]
                            || tileIds[cell] == constants[105]
                            || tileIds[cell] == constants[73]
                            || tileIds[cell] == constants[112]
                            || tileIds[cell] == constants[85]
                            || tileIds[cell] == constants[110]
                            || tileIds[cell] == constants[118]) {
                        tileFlags[cell] |= constants[8];
                    }
                    if (tileIds[cell] == constants[119]) {
                        tileFlags[cell] |= constants[31];
                        // Same cell-above rule for constants[119]. The flag is copied only if the
                        // upper cell has every bit of constants[43].
                        if ((tileFlags[cell - mapWidth] & constants[43]) == constants[43]) {
                            tileFlags[cell] |= constants[43];
                        }
                    }
                    if (tileIds[cell] == constants[70]) {
                        tileFlags[cell] |= constants[68];
                    }
                    if (tileIds[cell] == constants[63]) {
                        tileFlags[cell] |= constants[41];
                    }
                    if (tileIds[cell] == constants[69]
                            || tileIds[cell] == constants[72]
                            || tileIds[cell] == constants[120]
                            || tileIds[cell] == constants[121]
                            || tileIds[cell] == constants[122]
                            || tileIds[cell] == constants[69]) {
                        tileFlags[cell] |= constants[71];
                    }
                    if (tileIds[cell] == constants[11]
                            || tileIds[cell] == constants[73]
                            || tileIds[cell] == constants[17]) {
                        tileFlags[cell] |= constants[94];
                    }
                    if (tileIds[cell] == constants[74]
                            || tileIds[cell] == constants[81]
                            || tileIds[cell] == constants[123]) {
                        tileFlags[cell] |= constants[124];
                    }
                    if (tileIds[cell] == constants[83]) {
                        tileFlags[cell] |= constants[125];
                    }
                    if (tileIds[cell] == constants[111]) {
                        tileFlags[cell] |= constants[126];
                    }
                    if (tileIds[cell] == constants[127]
                            || tileIds[cell] == constants[128]) {
                        tileFlags[cell] |= constants[129];
                    }
                    if (tileIds[cell] == constants[81]) {
                        tileFlags[cell] |= constants[130];
                    }
                    if (tileIds[cell] == constants[123]) {
                        tileFlags[cell] |= constants[131];
                    }
                }
            }
            // Render the tile layer into an off-screen image.
            backgroundImage = Image.createImage(mapWidth * scale * ScaledGraphics.scale, mapHeight * scale * ScaledGraphics.scale);
            // Fill and draw coordinates below are in units of scale. The image is
            // ScaledGraphics.scale times larger in each direction. Example: 10 tiles, scale 16 and
            // ScaledGraphics.scale 2 give an image 320 pixels wide, while the fill covers 160
            // units.
            ScaledGraphics gfx;
            gfx = new ScaledGraphics(backgroundImage.getGraphics());

            gfx.setColor(constants[2]);
            // The background is cleared first, so cells that are skipped below show this color
            // rather than undefined image contents.
            gfx.fillRect(constants[2], constants[2], mapWidth * scale, mapHeight * scale);

            for (int x = constants[2]; x < mapWidth; x++) {
                for (int y = constants[2]; y < mapHeight; y++) {
                    int tileIndex;
                    // The tile id minus constants[32] selects a row in nextSheet. A result equal
                    // to constants[132] means nothing is drawn for that cell. This uses the same
                    // offset as animTile.
                    if ((tileIndex = tileIds[y * mapWidth + x] - constants[32]) != constants[132]) {
                        // The sheet is read as one column of square tiles stacked vertically, each
                        // scale by scale. Tile index 3 with scale 16 reads the block starting at y
                        // 48. nextSheet must already be loaded.
                        gfx.drawRegion(nextSheet, constants[2], tileIndex * scale, scale, scale, constants[2],
                                x * scale, y * scale, constants[2]);
                    }
                }
            }
            // With reducedGraphics, the flags and backgroundImage are still built in full. Only
            // the particle effects below are left out.
            if (GameCanvas.reducedGraphics) {
                return;
            }
            // The two effect checks are separate ifs. An animMode that falls inside both sets of
            // ranges queues both effects.
            if (animMode == 0 || animMode <= constants[3]
                    || animMode >= constants[62] && animMode <= constants[64]
                    || animMode >= constants[114] && animMode <= constants[133]
                    || animMode == constants[44]
                    || animMode == constants[69]
                    || animMode == constants[70]
                    || animMode == constants[59]
                    || animMode == constants[14]
                    || animMode == constants[15]
                    || animMode == constants[134]
                    || animMode == constants[17]
                    || animMode >= constants[18] && animMode <= constants[21]
                    || animMode == constants[135]) {
                // Effects are appended on every call and nothing here removes earlier ones.
                // Calling this twice for the same map queues duplicates.
                Task.secondaryList.addElement(new ParticleEffect((byte) constants[32], constants[32] != 0, constants[27]));
            }
            if ((animMode >= constants[60] && animMode <= constants[39])
                    || (animMode >= constants[136] && animMode <= constants[137])
                    || animMode == constants[13]
                    || (animMode >= constants[138] && animMode <= constants[97])) {
                // The last argument is drawn at random between constants[139] and constants[140],
                // so it differs from one load to the next.
                Task.secondaryList.addElement(new ParticleEffect((byte) constants[33], constants[32] != 0, FastTrig.randomRange(constants[139], constants[140])));
            }
        } catch (Exception exception) {
            // Every exception from the flag pass, image creation or drawing ends up here. Nothing
            // is rolled back, and the particle effects are not queued.
            GameMidlet.constants.handleError();
        }
    }

}

package game12;

import javax.microedition.lcdui.Image;

/**
 * Static map state for one level. It holds the size in cells and pixels, one tile code and one
 * flag mask per cell, and the map image drawn from a sprite sheet. renderMap reads mapWidth,
 * mapHeight, tileSize, tileSize2 and tiles, so they must be set before it is called.
 */
public final class AssetTable {
    public static int pixelWidth;
    public static int mapWidth;
    public static SyncTable currentLevel;
    public static short animState;
    private static int[] constants;
    private static Object lock;
    public static byte tileSize;
    /**
     * One tile code per cell in row-major order, so cell (column i, row j) is at j * mapWidth + i.
     * It must hold at least mapWidth * mapHeight entries.
     */
    public static char[] tiles;
    private static Image backgroundImage;
    private static int spriteSheetIndex;
    public static Image mapImage;
    public static int tileSize2;
    private static int guard;
    public static int pixelHeight;
    /**
     * One bitmask per cell, indexed like tiles. renderMap only ORs bits in and never clears any,
     * so the array must be reset before a new map is rendered. Otherwise bits from the previous
     * map stay set.
     */
    public static int[] cellFlags;
    public static int mapHeight;

    // Sets the flags of every map cell for the given tileset, draws the map image
    // and queues the level's ambient effects.
    public static void renderMap(int detailTier) {
        // never true
        if (guard != guard) {
            int unused = guard;
        }
        // Pixel size is the cell count times tileSize. For example, 20 cells of 16 pixels span 320
        // pixels.
        pixelHeight = mapHeight * tileSize;
        pixelWidth = mapWidth * tileSize;
        try {
            // Visits every cell in the same row-major order as tiles. All tier blocks below run in
            // this single pass.
            for (int k = constants[2]; k < mapWidth * mapHeight; k++) {
                // Level entries are keyed by the cell index as a decimal string, so cell 37 is
                // looked up under "37". With no current level, only the tile-based flags apply.
                if (currentLevel != null && currentLevel.lookup(String.valueOf(k)) != null) {
                    cellFlags[k] |= constants[1];
                }
                // Each block applies only when detailTier equals its value. A tier that matches no
                // block leaves only the level-table bits set.
                if (detailTier == constants[5]) {
                    if (tiles[k] == constants[6] || tiles[k] == constants[7] || tiles[k] == constants[8]
                            || tiles[k] == constants[9] || tiles[k] == constants[10] || tiles[k] == constants[11]
                            || tiles[k] == constants[12] || tiles[k] == constants[13] || tiles[k] == constants[14]
                            || tiles[k] == constants[15] || tiles[k] == constants[16] || tiles[k] == constants[17]
                            || tiles[k] == constants[18] || tiles[k] == constants[19] || tiles[k] == constants[20]
                            || tiles[k] == constants[21] || tiles[k] == constants[22] || tiles[k] == constants[23]
                            || tiles[k] == constants[24] || tiles[k] == constants[25] || tiles[k] == constants[26]) {
                        cellFlags[k] |= constants[1];
                    }
                    if (tiles[k] == constants[6] || tiles[k] == constants[24]) {
                        cellFlags[k] |= constants[3];
                    }
                    if (tiles[k] == constants[7] || tiles[k] == constants[24]) {
                        cellFlags[k] |= constants[8];
                    }
                    if (tiles[k] == constants[27] || tiles[k] == constants[28]) {
                        cellFlags[k] |= constants[29];
                    }
                    if (tiles[k] == constants[0] || tiles[k] == constants[30]) {
                        cellFlags[k] |= constants[31];
                    }
                }
                if (detailTier == constants[3]) {
                    if (tiles[k] == constants[32] || tiles[k] == constants[1] || tiles[k] == constants[33]
                            || tiles[k] == constants[3] || tiles[k] == constants[5] || tiles[k] == constants[6]
                            || tiles[k] == constants[34] || tiles[k] == constants[27] || tiles[k] == constants[35]
                            || tiles[k] == constants[36] || tiles[k] == constants[30] || tiles[k] == constants[37]
                            || tiles[k] == constants[38] || tiles[k] == constants[39] || tiles[k] == constants[40]
                            || tiles[k] == constants[10]) {
                        cellFlags[k] |= constants[1];
                    }
                    if (tiles[k] == constants[34] || tiles[k] == constants[28]) {
                        cellFlags[k] |= constants[3];
                    }
                    if (tiles[k] == constants[27] || tiles[k] == constants[0]) {
                        cellFlags[k] |= constants[8];
                    }
                    if (tiles[k] == constants[30] || tiles[k] == constants[37]) {
                        cellFlags[k] |= constants[41];
                    }
                    if (tiles[k] == constants[42] || tiles[k] == constants[22]) {
                        cellFlags[k] |= constants[31];
                        if (tiles[k] == constants[23]) {
                            cellFlags[k] |= constants[43];
                        }
                    }
                }
                if (detailTier == constants[32]) {
                    if (tiles[k] == constants[44]) {
                        // The sprite sheet index is the tile code minus the same offset used for
                        // drawing below. When several cells match, the last one in scan order sets
                        // the value.
                        spriteSheetIndex = tiles[k] - constants[32];
                    }
                    if (tiles[k] == constants[32] || tiles[k] == constants[1] || tiles[k] == constants[33]
                            || tiles[k] == constants[3] || tiles[k] == constants[5] || tiles[k] == constants[6]
                            || tiles[k] == constants[7] || tiles[k] == constants[9] || tiles[k] == constants[45]
                            || tiles[k] == constants[46] || tiles[k] == constants[47] || tiles[k] == constants[48]
                            || tiles[k] == constants[49] || tiles[k] == constants[50] || tiles[k] == constants[19]
                            || tiles[k] == constants[20] || tiles[k] == constants[51] || tiles[k] == constants[52]
                            || tiles[k] == constants[53] || tiles[k] == constants[24] || tiles[k] == constants[25]
                            || tiles[k] == constants[54] || tiles[k] == constants[55]) {
                        cellFlags[k] |= constants[1];
                    }
                    if (tiles[k] == constants[1] || tiles[k] == constants[33] || tiles[k] == constants[3]
                            || tiles[k] == constants[5] || tiles[k] == constants[6] || tiles[k] == constants[56]
                            || tiles[k] == constants[57] || tiles[k] == constants[44] || tiles[k] == constants[58]
                            || tiles[k] == constants[9] || tiles[k] == constants[45] || tiles[k] == constants[59]
                            || tiles[k] == constants[60] || tiles[k] == constants[55]) {
                        cellFlags[k] |= constants[43];
                    }
                    if (tiles[k] == constants[8] || tiles[k] == constants[34] || tiles[k] == constants[27]
                            || tiles[k] == constants[0] || tiles[k] == constants[30] || tiles[k] == constants[37]
                            || tiles[k] == constants[61]) {
                        cellFlags[k] |= constants[62];
                    }
                    if (tiles[k] == constants[63]) {
                        cellFlags[k] |= constants[29];
                    }
                    if (tiles[k] == constants[64]) {
                        cellFlags[k] |= constants[65];
                    }
                    if (tiles[k] == constants[45] || tiles[k] == constants[59] || tiles[k] == constants[55]) {
                        cellFlags[k] |= constants[3];
                    }
                    if (tiles[k] == constants[9] || tiles[k] == constants[60] || tiles[k] == constants[55]) {
                        cellFlags[k] |= constants[8];
                    }
                    if (tiles[k] == constants[66]) {
                        cellFlags[k] |= constants[31];
                        // Copies the flag from the cell one row up. That cell has a lower index,
                        // so this pass has already set its bits. This tile must not be in the top
                        // row: there k - mapWidth is negative, and the exception goes to the
                        // fatal-error handler.
                        if ((cellFlags[k - mapWidth] & constants[43]) == constants[43]) {
                            cellFlags[k] |= constants[43];
                        }
                    }
                    if (tiles[k] == constants[67]) {
                        cellFlags[k] |= constants[68];
                    }
                    if (tiles[k] == constants[7]) {
                        cellFlags[k] |= constants[41];
                    }
                    if (tiles[k] == constants[29] || tiles[k] == constants[69] || tiles[k] == constants[70]) {
                        cellFlags[k] |= constants[71];
                    }
                }
                if (detailTier == constants[1]) {
                    if (tiles[k] == constants[44] || tiles[k] == constants[72] || tiles[k] == constants[73]) {
                        spriteSheetIndex = tiles[k] - constants[32];
                    }
                    if (tiles[k] == constants[32] || tiles[k] == constants[1] || tiles[k] == constants[33]
                            || tiles[k] == constants[3] || tiles[k] == constants[5] || tiles[k] == constants[6]
                            || tiles[k] == constants[7] || tiles[k] == constants[9] || tiles[k] == constants[45]
                            || tiles[k] == constants[46] || tiles[k] == constants[55] || tiles[k] == constants[19]
                            || tiles[k] == constants[42] || tiles[k] == constants[22] || tiles[k] == constants[23]
                            || tiles[k] == constants[35] || tiles[k] == constants[74] || tiles[k] == constants[75]
                            || tiles[k] == constants[52] || tiles[k] == constants[76] || tiles[k] == constants[77]
                            || tiles[k] == constants[78] || tiles[k] == constants[72] || tiles[k] == constants[79]
                            || tiles[k] == constants[80] || tiles[k] == constants[81] || tiles[k] == constants[82]
                            || tiles[k] == constants[83] || tiles[k] == constants[53] || tiles[k] == constants[24]
                            || tiles[k] == constants[84] || tiles[k] == constants[85] || tiles[k] == constants[86]
                            || tiles[k] == constants[87] || tiles[k] == constants[26]) {
                        cellFlags[k] |= constants[1];
                    }
                    if (tiles[k] == constants[32] || tiles[k] == constants[33] || tiles[k] == constants[3]
                            || tiles[k] == constants[5] || tiles[k] == constants[6] || tiles[k] == constants[56]
                            || tiles[k] == constants[57] || tiles[k] == constants[44] || tiles[k] == constants[58]
                            || tiles[k] == constants[9] || tiles[k] == constants[45] || tiles[k] == constants[59]
                            || tiles[k] == constants[60] || tiles[k] == constants[12] || tiles[k] == constants[80]
                            || tiles[k] == constants[73] || tiles[k] == constants[82] || tiles[k] == constants[83]
                            || tiles[k] == constants[88] || tiles[k] == constants[89] || tiles[k] == constants[53]
                            || tiles[k] == constants[86] || tiles[k] == constants[87] || tiles[k] == constants[26]) {
                        cellFlags[k] |= constants[43];
                    }
                    if (tiles[k] == constants[8] || tiles[k] == constants[34] || tiles[k] == constants[27]
                            || tiles[k] == constants[0] || tiles[k] == constants[30] || tiles[k] == constants[37]
                            || tiles[k] == constants[61] || tiles[k] == constants[90]) {
                        cellFlags[k] |= constants[62];
                    }
                    if (tiles[k] == constants[63]) {
                        cellFlags[k] |= constants[29];
                    }
                    if (tiles[k] == constants[64]) {
                        cellFlags[k] |= constants[65];
                    }
                    if (tiles[k] == constants[55] || tiles[k] == constants[45] || tiles[k] == constants[59]
                            || tiles[k] == constants[86] || tiles[k] == constants[26] || tiles[k] == constants[91]) {
                        cellFlags[k] |= constants[3];
                    }
                    if (tiles[k] == constants[55] || tiles[k] == constants[9] || tiles[k] == constants[60]
                            || tiles[k] == constants[86] || tiles[k] == constants[87] || tiles[k] == constants[92]) {
                        cellFlags[k] |= constants[8];
                    }
                    if (tiles[k] == constants[66]) {
                        cellFlags[k] |= constants[31];
                        // Same upward copy as above, with the same top-row restriction.
                        if ((cellFlags[k - mapWidth] & constants[43]) == constants[43]) {
                            cellFlags[k] |= constants[43];
                        }
                    }
                    if (tiles[k] == constants[93]) {
                        cellFlags[k] |= constants[31];
                        // Same upward copy and top-row restriction for a second tile code.
                        if ((cellFlags[k - mapWidth] & constants[43]) == constants[43]) {
                            cellFlags[k] |= constants[43];
                        }
                    }
                    if (tiles[k] == constants[67]) {
                        cellFlags[k] |= constants[68];
                    }
                    if (tiles[k] == constants[7]) {
                        cellFlags[k] |= constants[41];
                    }
                    if (tiles[k] == constants[29] || tiles[k] == constants[69] || tiles[k] == constants[70]) {
                        cellFlags[k] |= constants[71];
                    }
                    if (tiles[k] == constants[55] || tiles[k] == constants[86]) {
                        cellFlags[k] |= constants[94];
                    }
                }
                if (detailTier == constants[33]) {
                    if (tiles[k] == constants[0] || tiles[k] == constants[11] || tiles[k] == constants[95]
                            || tiles[k] == constants[53] || tiles[k] == constants[65]) {
                        spriteSheetIndex = tiles[k] - constants[32];
                    }
                    if (tiles[k] == constants[80] || tiles[k] == constants[81]) {
                        // These codes are stored without the offset that the other assignments
                        // subtract. Whichever assignment runs last for the scan wins.
                        spriteSheetIndex = tiles[k];
                    }
                    if (tiles[k] == constants[32] || tiles[k] == constants[1] || tiles[k] == constants[33]
                            || tiles[k] == constants[3] || tiles[k] == constants[5] || tiles[k] == constants[6]
                            || tiles[k] == constants[7] || tiles[k] == constants[28] || tiles[k] == constants[37]
                            || tiles[k] == constants[63] || tiles[k] == constants[38] || tiles[k] == constants[11]
                            || tiles[k] == constants[96] || tiles[k] == constants[97] || tiles[k] == constants[98]
                            || tiles[k] == constants[17] || tiles[k] == constants[99] || tiles[k] == constants[100]
                            || tiles[k] == constants[75] || tiles[k] == constants[101] || tiles[k] == constants[102]
                            || tiles[k] == constants[103] || tiles[k] == constants[47] || tiles[k] == constants[50]
                            || tiles[k] == constants[51] || tiles[k] == constants[52] || tiles[k] == constants[104]
                            || tiles[k] == constants[105] || tiles[k] == constants[73] || tiles[k] == constants[83]
                            || tiles[k] == constants[24] || tiles[k] == constants[25] || tiles[k] == constants[106]
                            || tiles[k] == constants[84] || tiles[k] == constants[85] || tiles[k] == constants[87]
                            || tiles[k] == constants[26] || tiles[k] == constants[91] || tiles[k] == constants[107]
                            || tiles[k] == constants[108] || tiles[k] == constants[109] || tiles[k] == constants[110]
                            || tiles[k] == constants[111]) {
                        cellFlags[k] |= constants[1];
                    }
                    if (tiles[k] == constants[112] || tiles[k] == constants[53] || tiles[k] == constants[113]
                            || tiles[k] == constants[39] || tiles[k] == constants[0] || tiles[k] == constants[4]
                            || tiles[k] == constants[62] || tiles[k] == constants[40] || tiles[k] == constants[27]
                            || tiles[k] == constants[34]) {
                        cellFlags[k] |= constants[43];
                    }
                    if (tiles[k] == constants[58]) {
                        cellFlags[k] |= constants[29];
                    }
                    if (tiles[k] == constants[114]) {
                        cellFlags[k] |= constants[65];
                    }
                    if (tiles[k] == constants[6] || tiles[k] == constants[4] || tiles[k] == constants[11]
                            || tiles[k] == constants[115] || tiles[k] == constants[51] || tiles[k] == constants[104]
                            || tiles[k] == constants[73] || tiles[k] == constants[113] || tiles[k] == constants[84]
                            || tiles[k] == constants[109] || tiles[k] == constants[116]) {
                        cellFlags[k] |= constants[3];
                    }
                    if (tiles[k] == constants[7] || tiles[k] == constants[62] || tiles[k] == constants[11]
                            || tiles[k] == constants[117] || tiles[k] == constants[52] || tiles[k] == constants[105]
                            || tiles[k] == constants[73] || tiles[k] == constants[112] || tiles[k] == constants[85]
                            || tiles[k] == constants[110] || tiles[k] == constants[118]) {
                        cellFlags[k] |= constants[8];
                    }
                    if (tiles[k] == constants[119]) {
                        cellFlags[k] |= constants[31];
                        // Same upward copy as in the other tiers, with the same top-row
                        // restriction.
                        if ((cellFlags[k - mapWidth] & constants[43]) == constants[43]) {
                            cellFlags[k] |= constants[43];
                        }
                    }
                    if (tiles[k] == constants[70]) {
                        cellFlags[k] |= constants[68];
                    }
                    if (tiles[k] == constants[63]) {
                        cellFlags[k] |= constants[41];
                    }
                    if (tiles[k] == constants[69] || tiles[k] == constants[72] || tiles[k] == constants[120]
                            || tiles[k] == constants[121] || tiles[k] == constants[122] || tiles[k] == constants[69]) {
                        cellFlags[k] |= constants[71];
                    }
                    if (tiles[k] == constants[11] || tiles[k] == constants[73] || tiles[k] == constants[17]) {
                        cellFlags[k] |= constants[94];
                    }
                    if (tiles[k] == constants[74] || tiles[k] == constants[81] || tiles[k] == constants[123]) {
                        cellFlags[k] |= constants[124];
                    }
                    if (tiles[k] == constants[83]) {
                        cellFlags[k] |= constants[125];
                    }
                    if (tiles[k] == constants[111]) {
                        cellFlags[k] |= constants[126];
                    }
                    if (tiles[k] == constants[127] || tiles[k] == constants[128]) {
                        cellFlags[k] |= constants[129];
                    }
                    if (tiles[k] == constants[81]) {
                        cellFlags[k] |= constants[130];
                    }
                    if (tiles[k] == constants[123]) {
                        cellFlags[k] |= constants[131];
                    }
                }
            }
            // The image is allocated scale times larger in each direction, while all drawing below
            // uses unscaled units of tileSize2 per cell. An empty map gives a zero dimension,
            // which createImage rejects with an exception, ending in the fatal-error path.
            // mapImage is assigned before drawing, so after a later failure it holds a partly
            // drawn image.
            mapImage = Image.createImage(mapWidth * tileSize2 * ScaledGraphics.scale, mapHeight * tileSize2 * ScaledGraphics.scale);
            ScaledGraphics processFx;
            (processFx = new ScaledGraphics(mapImage.getGraphics())).setColor(constants[2]);
            // A mutable image starts with its own default contents. This fill gives cells that are
            // skipped below a known background.
            processFx.fillRect(constants[2], constants[2], mapWidth * tileSize2, mapHeight * tileSize2);
            for (int i = constants[2]; i < mapWidth; i++) {
                for (int j = constants[2]; j < mapHeight; j++) {
                    int spriteIndex;
                    // The tile code minus the offset gives the sprite row. The value compared
                    // against marks a cell left as plain background.
                    if ((spriteIndex = tiles[j * mapWidth + i] - constants[32]) != constants[132]) {
                        // The sprite sheet is one column of square tiles, so the source y is the
                        // row times tileSize2. For example, row 3 with 16-pixel tiles is read from
                        // y = 48. Each cell is drawn at its own position, so column-by-column
                        // order does not change the result.
                        processFx.drawRegion(backgroundImage, constants[2], spriteIndex * tileSize2, tileSize2, tileSize2, constants[2], i * tileSize2, j * tileSize2, constants[2]);
                    }
                }
            }
            // The map and flags are complete at this point. Only the ambient effects are skipped.
            if (GameView.effectsDisabled) {
                return;
            }
            // The first effect is queued for the listed animStates. This check does not end the
            // method, so a state can also get the second effect.
            if (animState == 0 || animState <= constants[3] || animState >= constants[62] && animState <= constants[64]
                    || animState >= constants[114] && animState <= constants[133] || animState == constants[44]
                    || animState == constants[69] || animState == constants[70] || animState == constants[59] || animState == constants[14]
                    || animState == constants[15] || animState == constants[134] || animState == constants[17]
                    || animState >= constants[18] && animState <= constants[21] || animState == constants[135]) {
                Task.deferredTasks.addElement(new ParticleEffect((byte) constants[32], constants[32] != 0, constants[27]));
            }
            // The second effect is queued only for animStates inside these ranges or equal to the
            // single listed value. Every other state returns here.
            if ((animState < constants[60] || animState > constants[39]) && (animState < constants[136] || animState > constants[137])
                    && animState != constants[13] && (animState < constants[138] || animState > constants[97])) {
                return;
            }
            // The last argument is drawn from TrigLookup, so it varies between calls.
            Task.deferredTasks.addElement(new ParticleEffect((byte) constants[33], constants[32] != 0, TrigLookup.randomRange(constants[139], constants[140])));
            return;
        } catch (Exception e) {
            GameMidlet.instance.handleFatalError();
            return;
        }
    }
}

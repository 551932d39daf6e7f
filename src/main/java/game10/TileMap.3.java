package game10;

import javax.microedition.lcdui.Image;

/**
 * Static map state: tile codes, per-tile flag bits, and the prerendered backdrop image.
 * renderLayer fills the flags, the backdrop and the entity list from these fields.
 */
public final class TileMap {
    /**
     * Tile edge used for the backdrop and the tile sheet. It is kept apart from tileSize, which
     * only sizes width and height.
     */
    public static int tileSize2;
    public static Image backdrop;

    private static Image secondarySheet;

    /**
     * Every number renderLayer compares or sets comes from this table. It must be loaded before
     * renderLayer runs; if it is null, the call ends in onFatalError.
     */
    private static int[] constantTable;
    /**
     * One entry per map cell, indexed like tiles. renderLayer only ORs bits in and never clears
     * them, so the caller must reset the array if old bits must not carry over.
     */
    public static int[] tileFlags;

    private static int demoMarker;

    /**
     * Row-major tile codes: the cell at column x, row y is tiles[x + y * mapWidth]. The length
     * must be at least mapWidth * mapHeight.
     */
    public static char[] tiles;
    public static int mapWidth;
    public static int mapHeight;
    public static int width;
    public static int height;
    public static byte tileSize;

    private static Object stringTag;

    /**
     * Overwritten for every matching cell, so after the scan it holds the value from the last
     * matching cell in index order.
     */
    private static int currentTile;

    /**
     * Optional set keyed by a cell index written as a decimal string, for example "37". A null set
     * just skips that check.
     */
    public static TileSet lookup;
    public static short animPhase;

    /**
     * Sets the flags of every tile for the given tile set, draws the map into the backdrop image
     * and adds entities to the entity list depending on animPhase.
     */
    public static void renderLayer(int layerIndex) {
        if (demoMarker != demoMarker) {
            int copy = demoMarker;
        }
        int i;
        // Pixel size in tileSize units. For example, 20 columns with tileSize 16 gives width 320.
        height = mapHeight * tileSize;
        width = mapWidth * tileSize;
        try {

            // One pass over all cells in index order. Cells above the current one are already
            // flagged when it is reached, which the upward lookups below depend on.
            for (i = constantTable[2]; i < mapWidth * mapHeight; ++i) {

                if (lookup != null) {
                    if (lookup.get(String.valueOf(i)) != null)
                        tileFlags[i] |= constantTable[1];
                }


                // Each layerIndex value selects one block of tile-to-flag rules. The blocks are
                // separate ifs, so a tile code that matches several rules collects all their bits.
                if (layerIndex == constantTable[5]) {
                    // The negated chain with an empty branch means that only tiles in the listed
                    // set get the constantTable[1] bit.
                    if (tiles[i] != constantTable[6] && tiles[i] != constantTable[7] && tiles[i] != constantTable[8]
                            && tiles[i] != constantTable[9] && tiles[i] != constantTable[10] && tiles[i] != constantTable[11] && tiles[i] != constantTable[12]
                            && tiles[i] != constantTable[13] && tiles[i] != constantTable[14] && tiles[i] != constantTable[15]
                            && tiles[i] != constantTable[16] && tiles[i] != constantTable[17] && tiles[i] != constantTable[18] && tiles[i] != constantTable[19]
                            && tiles[i] != constantTable[20] && tiles[i] != constantTable[21] && tiles[i] != constantTable[22] && tiles[i] != constantTable[23]
                            && tiles[i] != constantTable[24] && tiles[i] != constantTable[25] && tiles[i] != constantTable[26]) {
                    } else {
                        tileFlags[i] |= constantTable[1];
                    }
                    // Tile constantTable[24] matches both this test and the next one, so it gets
                    // both bits.
                    if (tiles[i] == constantTable[6] || tiles[i] == constantTable[24]) {
                        tileFlags[i] |= constantTable[3];
                    }
                    if (tiles[i] == constantTable[7] || tiles[i] == constantTable[24]) {
                        tileFlags[i] |= constantTable[8];
                    }
                    if (tiles[i] == constantTable[27] || tiles[i] == constantTable[28]) {
                        tileFlags[i] |= constantTable[29];
                    }
                    if (tiles[i] == constantTable[0] || tiles[i] == constantTable[30]) {
                        tileFlags[i] |= constantTable[31];
                    }
                }

                if (layerIndex == constantTable[3]) {
                    if (tiles[i] == constantTable[32] || tiles[i] == constantTable[1] || tiles[i] == constantTable[33]
                            || tiles[i] == constantTable[3] || tiles[i] == constantTable[5] || tiles[i] == constantTable[6]
                            || tiles[i] == constantTable[34] || tiles[i] == constantTable[27] || tiles[i] == constantTable[35]
                            || tiles[i] == constantTable[36] || tiles[i] == constantTable[30] || tiles[i] == constantTable[37]
                            || tiles[i] == constantTable[38] || tiles[i] == constantTable[39] || tiles[i] == constantTable[40]
                            || tiles[i] == constantTable[10]) {
                        tileFlags[i] |= constantTable[1];
                    }
                    if (tiles[i] == constantTable[34] || tiles[i] == constantTable[28]) {
                        tileFlags[i] |= constantTable[3];
                    }
                    if (tiles[i] == constantTable[27] || tiles[i] == constantTable[0]) {
                        tileFlags[i] |= constantTable[8];
                    }
                    if (tiles[i] == constantTable[30] || tiles[i] == constantTable[37]) {
                        tileFlags[i] |= constantTable[41];
                    }
                    if (tiles[i] == constantTable[42] || tiles[i] == constantTable[22]) {
                        tileFlags[i] |= constantTable[31];
                        if (tiles[i] == constantTable[23]) {
                            tileFlags[i] |= constantTable[43];
                        }
                    }
                }

                if (layerIndex == constantTable[32]) {
                    if (tiles[i] == constantTable[44]) {
                        // Same offset as the sheet index used when drawing. The raw code is never
                        // stored here.
                        currentTile = tiles[i] - constantTable[32];
                    }
                    if (tiles[i] == constantTable[32] || tiles[i] == constantTable[1] || tiles[i] == constantTable[33]
                            || tiles[i] == constantTable[3] || tiles[i] == constantTable[5] || tiles[i] == constantTable[6]
                            || tiles[i] == constantTable[7] || tiles[i] == constantTable[9] || tiles[i] == constantTable[45]
                            || tiles[i] == constantTable[46] || tiles[i] == constantTable[47] || tiles[i] == constantTable[48]
                            || tiles[i] == constantTable[49] || tiles[i] == constantTable[50] || tiles[i] == constantTable[19]
                            || tiles[i] == constantTable[20] || tiles[i] == constantTable[51] || tiles[i] == constantTable[52]
                            || tiles[i] == constantTable[53] || tiles[i] == constantTable[24] || tiles[i] == constantTable[25]
                            || tiles[i] == constantTable[54] || tiles[i] == constantTable[55]) {
                        tileFlags[i] |= constantTable[1];

                    }
                    if (tiles[i] == constantTable[1] || tiles[i] == constantTable[33] || tiles[i] == constantTable[3]
                            || tiles[i] == constantTable[5] || tiles[i] == constantTable[6] || tiles[i] == constantTable[56]
                            || tiles[i] == constantTable[57] || tiles[i] == constantTable[44] || tiles[i] == constantTable[58]
                            || tiles[i] == constantTable[9] || tiles[i] == constantTable[45] || tiles[i] == constantTable[59]
                            || tiles[i] == constantTable[60] || tiles[i] == constantTable[55]) {
                        tileFlags[i] |= constantTable[43];

                    }
                    if (tiles[i] == constantTable[8] || tiles[i] == constantTable[34] || tiles[i] == constantTable[27]
                            || tiles[i] == constantTable[0] || tiles[i] == constantTable[30] || tiles[i] == constantTable[37]
                            || tiles[i] == constantTable[61]) {
                        tileFlags[i] |= constantTable[62];
                    }
                    if (tiles[i] == constantTable[63]) {
                        tileFlags[i] |= constantTable[29];
                    }
                    if (tiles[i] == constantTable[64]) {
                        tileFlags[i] |= constantTable[65];
                    }
                    // Tile constantTable[55] is in this list and in the next one, so it gets both
                    // side bits.
                    if (tiles[i] == constantTable[45] || tiles[i] == constantTable[59] || tiles[i] == constantTable[55]) {
                        tileFlags[i] |= constantTable[3];
                    }
                    if (tiles[i] == constantTable[9] || tiles[i] == constantTable[60] || tiles[i] == constantTable[55]) {
                        tileFlags[i] |= constantTable[8];
                    }
                    if (tiles[i] == constantTable[66]) {
                        tileFlags[i] |= constantTable[31];
                        // Copies the constantTable[43] bit down from the cell directly above. For
                        // the top row, i - mapWidth is negative, so these tiles must not appear in
                        // row 0; otherwise the catch below ends the game.
                        if ((tileFlags[i - mapWidth] & constantTable[43]) == constantTable[43]) {
                            tileFlags[i] |= constantTable[43];
                        }
                    }
                    if (tiles[i] == constantTable[67]) {
                        tileFlags[i] |= constantTable[68];
                    }
                    if (tiles[i] == constantTable[7]) {
                        tileFlags[i] |= constantTable[41];
                    }
                    if (tiles[i] == constantTable[29] || tiles[i] == constantTable[69] || tiles[i] == constantTable[70]) {
                        tileFlags[i] |= constantTable[71];
                    }
                }

                if (layerIndex == constantTable[1]) {
                    if (tiles[i] == constantTable[44] || tiles[i] == constantTable[72] || tiles[i] == constantTable[73]) {
                        currentTile = tiles[i] - constantTable[32];
                    }
                    if (tiles[i] == constantTable[32] || tiles[i] == constantTable[1] || tiles[i] == constantTable[33]
                            || tiles[i] == constantTable[3] || tiles[i] == constantTable[5] || tiles[i] == constantTable[6]
                            || tiles[i] == constantTable[7] || tiles[i] == constantTable[9] || tiles[i] == constantTable[45]
                            || tiles[i] == constantTable[46] || tiles[i] == constantTable[55] || tiles[i] == constantTable[19]
                            || tiles[i] == constantTable[42] || tiles[i] == constantTable[22] || tiles[i] == constantTable[23]
                            || tiles[i] == constantTable[35] || tiles[i] == constantTable[74] || tiles[i] == constantTable[75]
                            || tiles[i] == constantTable[52] || tiles[i] == constantTable[76] || tiles[i] == constantTable[77]
                            || tiles[i] == constantTable[78] || tiles[i] == constantTable[72] || tiles[i] == constantTable[79]
                            || tiles[i] == constantTable[80] || tiles[i] == constantTable[81] || tiles[i] == constantTable[82]
                            || tiles[i] == constantTable[83] || tiles[i] == constantTable[53] || tiles[i] == constantTable[24]
                            || tiles[i] == constantTable[84] || tiles[i] == constantTable[85] || tiles[i] == constantTable[86]
                            || tiles[i] == constantTable[87] || tiles[i] == constantTable[26]) {
                        tileFlags[i] |= constantTable[1];

                    }
                    if (tiles[i] == constantTable[32] || tiles[i] == constantTable[33] || tiles[i] == constantTable[3]
                            || tiles[i] == constantTable[5] || tiles[i] == constantTable[6] || tiles[i] == constantTable[56]
                            || tiles[i] == constantTable[57] || tiles[i] == constantTable[44] || tiles[i] == constantTable[58]
                            || tiles[i] == constantTable[9] || tiles[i] == constantTable[45] || tiles[i] == constantTable[59]
                            || tiles[i] == constantTable[60] || tiles[i] == constantTable[12] || tiles[i] == constantTable[80]
                            || tiles[i] == constantTable[73] || tiles[i] == constantTable[82] || tiles[i] == constantTable[83]
                            || tiles[i] == constantTable[88] || tiles[i] == constantTable[89] || tiles[i] == constantTable[53]
                            || tiles[i] == constantTable[86] || tiles[i] == constantTable[87] || tiles[i] == constantTable[26]) {
                        tileFlags[i] |= constantTable[43];

                    }
                    if (tiles[i] == constantTable[8] || tiles[i] == constantTable[34] || tiles[i] == constantTable[27]
                            || tiles[i] == constantTable[0] || tiles[i] == constantTable[30] || tiles[i] == constantTable[37] || tiles[i] == constantTable[61] || tiles[i] == constantTable[90]) {
                        tileFlags[i] |= constantTable[62];
                    }
                    if (tiles[i] == constantTable[63]) {
                        tileFlags[i] |= constantTable[29];
                    }
                    if (tiles[i] == constantTable[64]) {
                        tileFlags[i] |= constantTable[65];
                    }
                    // Tiles constantTable[55] and constantTable[86] are also in the next list and
                    // so get both bits.
                    if (tiles[i] == constantTable[55] || tiles[i] == constantTable[45] || tiles[i] == constantTable[59] || tiles[i] == constantTable[86] || tiles[i] == constantTable[26] || tiles[i] == constantTable[91]) {
                        tileFlags[i] |= constantTable[3];
                    }
                    if (tiles[i] == constantTable[55] || tiles[i] == constantTable[9] || tiles[i] == constantTable[60] || tiles[i] == constantTable[86] || tiles[i] == constantTable[87] || tiles[i] == constantTable[92]) {
                        tileFlags[i] |= constantTable[8];
                    }
                    if (tiles[i] == constantTable[66]) {
                        tileFlags[i] |= constantTable[31];
                        if ((tileFlags[i - mapWidth] & constantTable[43]) == constantTable[43]) {
                            tileFlags[i] |= constantTable[43];
                        }
                    }
                    // Same upward copy as the rule above, for a second tile code. The top-row
                    // limit applies to it too.
                    if (tiles[i] == constantTable[93]) {
                        tileFlags[i] |= constantTable[31];
                        if ((tileFlags[i - mapWidth] & constantTable[43]) == constantTable[43]) {
                            tileFlags[i] |= constantTable[43];
                        }
                    }
                    if (tiles[i] == constantTable[67]) {
                        tileFlags[i] |= constantTable[68];
                    }
                    if (tiles[i] == constantTable[7]) {
                        tileFlags[i] |= constantTable[41];
                    }
                    if (tiles[i] == constantTable[29] || tiles[i] == constantTable[69] || tiles[i] == constantTable[70]) {
                        tileFlags[i] |= constantTable[71];
                    }
                    if (tiles[i] == constantTable[55] || tiles[i] == constantTable[86]) {
                        tileFlags[i] |= constantTable[94];
                    }
                }

                if (layerIndex == constantTable[33]) {
                    if (tiles[i] == constantTable[0] || tiles[i] == constantTable[11] || tiles[i] == constantTable[95]
                            || tiles[i] == constantTable[53] || tiles[i] == constantTable[65]) {
                        currentTile = tiles[i] - constantTable[32];
                    }
                    // Unlike the branch above, this stores the tile code without subtracting
                    // constantTable[32].
                    if (tiles[i] == constantTable[80] || tiles[i] == constantTable[81]) {
                        currentTile = tiles[i];
                    }

                    if (tiles[i] == constantTable[32] || tiles[i] == constantTable[1] || tiles[i] == constantTable[33]
                            || tiles[i] == constantTable[3] || tiles[i] == constantTable[5] || tiles[i] == constantTable[6]
                            || tiles[i] == constantTable[7] || tiles[i] == constantTable[28] || tiles[i] == constantTable[37]
                            || tiles[i] == constantTable[63] || tiles[i] == constantTable[38] || tiles[i] == constantTable[11]
                            || tiles[i] == constantTable[96] || tiles[i] == constantTable[97] || tiles[i] == constantTable[98]
                            || tiles[i] == constantTable[17] || tiles[i] == constantTable[99] || tiles[i] == constantTable[100]
                            || tiles[i] == constantTable[75] || tiles[i] == constantTable[101] || tiles[i] == constantTable[102]
                            || tiles[i] == constantTable[103] || tiles[i] == constantTable[47] || tiles[i] == constantTable[50]
                            || tiles[i] == constantTable[51] || tiles[i] == constantTable[52] || tiles[i] == constantTable[104]
                            || tiles[i] == constantTable[105] || tiles[i] == constantTable[73] || tiles[i] == constantTable[83]
                            || tiles[i] == constantTable[24] || tiles[i] == constantTable[25] || tiles[i] == constantTable[106]
                            || tiles[i] == constantTable[84] || tiles[i] == constantTable[85] || tiles[i] == constantTable[87]
                            || tiles[i] == constantTable[26] || tiles[i] == constantTable[91] || tiles[i] == constantTable[107]
                            || tiles[i] == constantTable[108] || tiles[i] == constantTable[109] || tiles[i] == constantTable[110]
                            || tiles[i] == constantTable[111]) {
                        tileFlags[i] |= constantTable[1];
                    }
                    if (tiles[i] == constantTable[112] || tiles[i] == constantTable[53] || tiles[i] == constantTable[113]
                            || tiles[i] == constantTable[39] || tiles[i] == constantTable[0] || tiles[i] == constantTable[4]
                            || tiles[i] == constantTable[62] || tiles[i] == constantTable[40] || tiles[i] == constantTable[27]
                            || tiles[i] == constantTable[34]) {
                        tileFlags[i] |= constantTable[43];
                    }
                    if (tiles[i] == constantTable[58]) {
                        tileFlags[i] |= constantTable[29];
                    }
                    if (tiles[i] == constantTable[114]) {
                        tileFlags[i] |= constantTable[65];
                    }

                    if (tiles[i] == constantTable[6] || tiles[i] == constantTable[4] || tiles[i] == constantTable[11]
                            || tiles[i] == constantTable[115] || tiles[i] == constantTable[51] || tiles[i] == constantTable[104]
                            || tiles[i] == constantTable[73] || tiles[i] == constantTable[113] || tiles[i] == constantTable[84]
                            || tiles[i] == constantTable[109] || tiles[i] == constantTable[116]) {
                        tileFlags[i] |= constantTable[3];
                    }
                    if (tiles[i] == constantTable[7] || tiles[i] == constantTable[62] || tiles[i] == constantTable[11]
                            || tiles[i] == constantTable[117] || tiles[i] == constantTable[52] || tiles[i] == constantTable[105]
                            || tiles[i] == constantTable[73] || tiles[i] == constantTable[112] || tiles[i] == constantTable[85]
                            || tiles[i] == constantTable[110] || tiles[i] == constantTable[118]) {
                        tileFlags[i] |= constantTable[8];
                    }
                    // Another upward copy from the cell above. These tiles must also stay out of
                    // the top row.
                    if (tiles[i] == constantTable[119]) {
                        tileFlags[i] |= constantTable[31];
                        if ((tileFlags[i - mapWidth] & constantTable[43]) == constantTable[43]) {
                            tileFlags[i] |= constantTable[43];
                        }
                    }
                    if (tiles[i] == constantTable[70]) {
                        tileFlags[i] |= constantTable[68];
                    }
                    if (tiles[i] == constantTable[63]) {
                        tileFlags[i] |= constantTable[41];
                    }
                    if (tiles[i] == constantTable[69] || tiles[i] == constantTable[72] || tiles[i] == constantTable[120]
                            || tiles[i] == constantTable[121] || tiles[i] == constantTable[122] || tiles[i] == constantTable[69]) {
                        tileFlags[i] |= constantTable[71];
                    }

                    if (tiles[i] == constantTable[11] || tiles[i] == constantTable[73]
                            || tiles[i] == constantTable[17]) {
                        tileFlags[i] |= constantTable[94];
                    }
                    if (tiles[i] == constantTable[74] || tiles[i] == constantTable[81]
                            || tiles[i] == constantTable[123]) {
                        tileFlags[i] |= constantTable[124];
                    }
                    if (tiles[i] == constantTable[83]) {
                        tileFlags[i] |= constantTable[125];
                    }
                    if (tiles[i] == constantTable[111]) {
                        tileFlags[i] |= constantTable[126];
                    }
                    if (tiles[i] == constantTable[127] || tiles[i] == constantTable[128]) {
                        tileFlags[i] |= constantTable[129];
                    }
                    if (tiles[i] == constantTable[81]) {
                        tileFlags[i] |= constantTable[130];
                    }
                    if (tiles[i] == constantTable[123]) {
                        tileFlags[i] |= constantTable[131];
                    }
                }
            }

            // The image is made scale times larger than the map in tileSize2 units. For example,
            // 20 columns, tileSize2 16 and scale 2 give 640 pixels across. The fill and draw calls
            // below use unscaled tileSize2 coordinates. In MIDP, createImage throws
            // IllegalArgumentException when a side is zero, for instance on an empty map, and that
            // exception reaches the catch.
            backdrop = Image.createImage(mapWidth * tileSize2 * ScaledGraphics.scale, mapHeight * tileSize2 * ScaledGraphics.scale);
            ScaledGraphics mapGraphics;
            (mapGraphics = new ScaledGraphics(backdrop.getGraphics())).setColor(constantTable[2]);
            // Paints the whole map area first, so skipped cells keep this colour.
            mapGraphics.fillRect(constantTable[2], constantTable[2], mapWidth * tileSize2, mapHeight * tileSize2);
            for (int x = constantTable[2]; x < mapWidth; x++) {
                for (int y = constantTable[2]; y < mapHeight; y++) {
                    int tileIndex;
                    // The sheet index is the tile code minus constantTable[32]. An index equal to
                    // constantTable[132] is left undrawn.
                    if ((tileIndex = tiles[x + y * mapWidth] - constantTable[32]) != constantTable[132]) {
                        // The sheet is read as one vertical strip with tileSize2-high frames.
                        // Index 3 with tileSize2 16 reads source rows 48 to 63. secondarySheet
                        // must be loaded before this call.
                        mapGraphics.drawRegion(secondarySheet, constantTable[2], tileIndex * tileSize2, tileSize2, tileSize2, constantTable[2], x * tileSize2, y * tileSize2, constantTable[2]);
                    }
                }
            }
            // In low-memory mode, flags and backdrop are still built, but no entities are added.
            if (GameState.lowMemory) return;

            // Each call appends new entities and nothing here clears GameObject.entities, so
            // calling renderLayer twice for one map adds them twice.
            if (animPhase == 0 || animPhase <= constantTable[3]
                    || animPhase >= constantTable[62] && animPhase <= constantTable[64]
                    || animPhase >= constantTable[114] && animPhase <= constantTable[133]
                    || animPhase == constantTable[44] || animPhase == constantTable[69]
                    || animPhase == constantTable[70] || animPhase == constantTable[59]
                    || animPhase == constantTable[14] || animPhase == constantTable[15]
                    || animPhase == constantTable[134] || animPhase == constantTable[17]
                    || animPhase >= constantTable[18] && animPhase <= constantTable[21]
                    || animPhase == constantTable[135]) {
                GameObject.entities
                        .addElement(new Context((byte) constantTable[32],
                                constantTable[32] != 0, constantTable[27]));
            }

            if (animPhase >= constantTable[60] && animPhase <= constantTable[39]
                    || animPhase >= constantTable[136] && animPhase <= constantTable[137]
                    || animPhase == constantTable[13]
                    || animPhase >= constantTable[138] && animPhase <= constantTable[97]) {
                // The third argument is drawn at random from the constantTable[139] to
                // constantTable[140] range on every call.
                GameObject.entities.addElement(new Context((byte) constantTable[33],
                        constantTable[32] != 0, TrigTables.randomRange(constantTable[139], constantTable[140])));
            }
        } catch (Exception obj) {
            GameMidlet.instance.onFatalError();
        }
    }
}

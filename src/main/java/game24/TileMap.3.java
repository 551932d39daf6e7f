package game24;

import javax.microedition.lcdui.Image;

// Tile map of the current level: per-tile flag bits and the prerendered map image.
public final class TileMap {
    public static SyncTable meshSyncTable;
    // tile codes of the map, row by row
    public static char[] meshX_chars;
    // per-tile flag bits, indexed like meshX_chars
    public static int[] collisionMap;
    // the whole level rendered to an offscreen image
    public static Image mapImage;
    // pixel extents of the built map (set by buildTileMap)
    public static int mapWidth, mapHeight2;
    public static int mapWidth2, mapHeight;   // width/height in tiles
    public static byte tileDim;                // tile size in pixels
    /**
     * Read at the end of buildTileMap to choose which particle effects to queue.
     */
    public static short currentLevel;
    private static Object spawnEntity;
    // tile graphics, stacked vertically, one tile per row
    private static Image tileSheet;
    /**
     * Used for the image size and for tile drawing, while the pixel extents below use tileDim. The
     * two fields are kept separately.
     */
    public static int tileSize;
    private static int guardValue;
    /**
     * Constant table for buildTileMap. Every tile code, flag bit, loop start, colour and level
     * bound there is read from it by index, so moving an entry changes the meaning of every use of
     * that index.
     */
    private static int[] numberPool;

    /**
     * Written while the flags are built. Each matching tile overwrites it, so the last match in
     * row-major order wins.
     */
    private static int variableSpawnResult;

    /**
     * Builds the level from the loaded tile codes: sets the flag bits in collisionMap, then
     * renders mapImage, then queues the level's particle effects. hangman picks which block of
     * tile rules applies. meshX_chars, collisionMap, tileSheet, tileSize, tileDim, mapWidth2,
     * mapHeight and numberPool must be set first. Both arrays need at least mapWidth2 * mapHeight
     * entries.
     */
    public static void buildTileMap(int hangman) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        // Pixel extents come from tile counts times tileDim, e.g. 20 tile rows * 16 = 320. Here
        // mapHeight2 holds pixels and mapHeight holds tiles.
        mapHeight2 = mapHeight * tileDim;
        mapWidth = mapWidth2 * tileDim;
        try {
            // set the flag bits of each tile from its code, depending on the map type
            for (int kirbsMind = numberPool[2]; kirbsMind < mapWidth2 * mapHeight; ++kirbsMind) {
                // The table is keyed by the tile index as a decimal string, e.g. tile 85 looks up
                // "85". A null table skips this step.
                if (meshSyncTable != null && meshSyncTable.lookup(String.valueOf(kirbsMind)) != null) {
                    collisionMap[kirbsMind] |= numberPool[1];
                }
                // Each hangman value selects one block of rules. The blocks are separate ifs, and
                // within a block every matching test adds its bit, so a code listed in several
                // tests ends up with all of those bits.
                if (hangman == numberPool[5]) {
                    if (meshX_chars[kirbsMind] == numberPool[6] || meshX_chars[kirbsMind] == numberPool[7] || meshX_chars[kirbsMind] == numberPool[8]
                            || meshX_chars[kirbsMind] == numberPool[9] || meshX_chars[kirbsMind] == numberPool[10] || meshX_chars[kirbsMind] == numberPool[11]
                            || meshX_chars[kirbsMind] == numberPool[12] || meshX_chars[kirbsMind] == numberPool[13] || meshX_chars[kirbsMind] == numberPool[14]
                            || meshX_chars[kirbsMind] == numberPool[15] || meshX_chars[kirbsMind] == numberPool[16] || meshX_chars[kirbsMind] == numberPool[17]
                            || meshX_chars[kirbsMind] == numberPool[18] || meshX_chars[kirbsMind] == numberPool[19] || meshX_chars[kirbsMind] == numberPool[20]
                            || meshX_chars[kirbsMind] == numberPool[21] || meshX_chars[kirbsMind] == numberPool[22] || meshX_chars[kirbsMind] == numberPool[23]
                            || meshX_chars[kirbsMind] == numberPool[24] || meshX_chars[kirbsMind] == numberPool[25] || meshX_chars[kirbsMind] == numberPool[26]) {
                        collisionMap[kirbsMind] |= numberPool[1];
                    }
                    // A code can get several bits at once. The code at numberPool[24] is in the
                    // list above and in both tests below, so it collects the numberPool[1],
                    // numberPool[3] and numberPool[8] bits.
                    if (meshX_chars[kirbsMind] == numberPool[6] || meshX_chars[kirbsMind] == numberPool[24]) {
                        collisionMap[kirbsMind] |= numberPool[3];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[7] || meshX_chars[kirbsMind] == numberPool[24]) {
                        collisionMap[kirbsMind] |= numberPool[8];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[27] || meshX_chars[kirbsMind] == numberPool[28]) {
                        collisionMap[kirbsMind] |= numberPool[29];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[0] || meshX_chars[kirbsMind] == numberPool[30]) {
                        collisionMap[kirbsMind] |= numberPool[31];
                    }
                }
                if (hangman == numberPool[3]) {
                    if (meshX_chars[kirbsMind] == numberPool[32] || meshX_chars[kirbsMind] == numberPool[1] || meshX_chars[kirbsMind] == numberPool[33]
                            || meshX_chars[kirbsMind] == numberPool[3] || meshX_chars[kirbsMind] == numberPool[5] || meshX_chars[kirbsMind] == numberPool[6]
                            || meshX_chars[kirbsMind] == numberPool[34] || meshX_chars[kirbsMind] == numberPool[27] || meshX_chars[kirbsMind] == numberPool[35]
                            || meshX_chars[kirbsMind] == numberPool[36] || meshX_chars[kirbsMind] == numberPool[30] || meshX_chars[kirbsMind] == numberPool[37]
                            || meshX_chars[kirbsMind] == numberPool[38] || meshX_chars[kirbsMind] == numberPool[39] || meshX_chars[kirbsMind] == numberPool[40]
                            || meshX_chars[kirbsMind] == numberPool[10]) {
                        collisionMap[kirbsMind] |= numberPool[1];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[34] || meshX_chars[kirbsMind] == numberPool[28]) {
                        collisionMap[kirbsMind] |= numberPool[3];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[27] || meshX_chars[kirbsMind] == numberPool[0]) {
                        collisionMap[kirbsMind] |= numberPool[8];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[30] || meshX_chars[kirbsMind] == numberPool[37]) {
                        collisionMap[kirbsMind] |= numberPool[41];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[42] || meshX_chars[kirbsMind] == numberPool[22]) {
                        collisionMap[kirbsMind] |= numberPool[31];
                        if (meshX_chars[kirbsMind] == numberPool[23]) {
                            collisionMap[kirbsMind] |= numberPool[43];
                        }
                    }
                }
                if (hangman == numberPool[32]) {
                    if (meshX_chars[kirbsMind] == numberPool[44]) {
                        // Stores the tile code minus the numberPool[32] offset, the same offset
                        // the drawing loop subtracts to find a sheet row.
                        variableSpawnResult = meshX_chars[kirbsMind] - numberPool[32];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[32] || meshX_chars[kirbsMind] == numberPool[1] || meshX_chars[kirbsMind] == numberPool[33]
                            || meshX_chars[kirbsMind] == numberPool[3] || meshX_chars[kirbsMind] == numberPool[5] || meshX_chars[kirbsMind] == numberPool[6]
                            || meshX_chars[kirbsMind] == numberPool[7] || meshX_chars[kirbsMind] == numberPool[9] || meshX_chars[kirbsMind] == numberPool[45]
                            || meshX_chars[kirbsMind] == numberPool[46] || meshX_chars[kirbsMind] == numberPool[47] || meshX_chars[kirbsMind] == numberPool[48]
                            || meshX_chars[kirbsMind] == numberPool[49] || meshX_chars[kirbsMind] == numberPool[50] || meshX_chars[kirbsMind] == numberPool[19]
                            || meshX_chars[kirbsMind] == numberPool[20] || meshX_chars[kirbsMind] == numberPool[51] || meshX_chars[kirbsMind] == numberPool[52]
                            || meshX_chars[kirbsMind] == numberPool[53] || meshX_chars[kirbsMind] == numberPool[24] || meshX_chars[kirbsMind] == numberPool[25]
                            || meshX_chars[kirbsMind] == numberPool[54] || meshX_chars[kirbsMind] == numberPool[55]) {
                        collisionMap[kirbsMind] |= numberPool[1];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[1] || meshX_chars[kirbsMind] == numberPool[33] || meshX_chars[kirbsMind] == numberPool[3]
                            || meshX_chars[kirbsMind] == numberPool[5] || meshX_chars[kirbsMind] == numberPool[6] || meshX_chars[kirbsMind] == numberPool[56]
                            || meshX_chars[kirbsMind] == numberPool[57] || meshX_chars[kirbsMind] == numberPool[44] || meshX_chars[kirbsMind] == numberPool[58]
                            || meshX_chars[kirbsMind] == numberPool[9] || meshX_chars[kirbsMind] == numberPool[45] || meshX_chars[kirbsMind] == numberPool[59]
                            || meshX_chars[kirbsMind] == numberPool[60] || meshX_chars[kirbsMind] == numberPool[55]) {
                        collisionMap[kirbsMind] |= numberPool[43];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[8] || meshX_chars[kirbsMind] == numberPool[34] || meshX_chars[kirbsMind] == numberPool[27]
                            || meshX_chars[kirbsMind] == numberPool[0] || meshX_chars[kirbsMind] == numberPool[30] || meshX_chars[kirbsMind] == numberPool[37]
                            || meshX_chars[kirbsMind] == numberPool[61]) {
                        collisionMap[kirbsMind] |= numberPool[62];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[63]) {
                        collisionMap[kirbsMind] |= numberPool[29];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[64]) {
                        collisionMap[kirbsMind] |= numberPool[65];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[45] || meshX_chars[kirbsMind] == numberPool[59] || meshX_chars[kirbsMind] == numberPool[55]) {
                        collisionMap[kirbsMind] |= numberPool[3];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[9] || meshX_chars[kirbsMind] == numberPool[60] || meshX_chars[kirbsMind] == numberPool[55]) {
                        collisionMap[kirbsMind] |= numberPool[8];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[66]) {
                        collisionMap[kirbsMind] |= numberPool[31];
                        // Reads the tile directly above, one row back in row-major order. Its
                        // flags are already final because the loop walks indices upward, so the
                        // bit is carried down a column of these tiles. For the index to stay in
                        // range this tile cannot sit in the top row.
                        if ((collisionMap[kirbsMind - mapWidth2] & numberPool[43]) == numberPool[43]) {
                            collisionMap[kirbsMind] |= numberPool[43];
                        }
                    }
                    if (meshX_chars[kirbsMind] == numberPool[67]) {
                        collisionMap[kirbsMind] |= numberPool[68];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[7]) {
                        collisionMap[kirbsMind] |= numberPool[41];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[29] || meshX_chars[kirbsMind] == numberPool[69] || meshX_chars[kirbsMind] == numberPool[70]) {
                        collisionMap[kirbsMind] |= numberPool[71];
                    }
                }
                if (hangman == numberPool[1]) {
                    if (meshX_chars[kirbsMind] == numberPool[44] || meshX_chars[kirbsMind] == numberPool[72] || meshX_chars[kirbsMind] == numberPool[73]) {
                        // Several codes feed the same field. Whichever matching tile comes last in
                        // the map decides the value.
                        variableSpawnResult = meshX_chars[kirbsMind] - numberPool[32];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[32] || meshX_chars[kirbsMind] == numberPool[1] || meshX_chars[kirbsMind] == numberPool[33]
                            || meshX_chars[kirbsMind] == numberPool[3] || meshX_chars[kirbsMind] == numberPool[5] || meshX_chars[kirbsMind] == numberPool[6]
                            || meshX_chars[kirbsMind] == numberPool[7] || meshX_chars[kirbsMind] == numberPool[9] || meshX_chars[kirbsMind] == numberPool[45]
                            || meshX_chars[kirbsMind] == numberPool[46] || meshX_chars[kirbsMind] == numberPool[55] || meshX_chars[kirbsMind] == numberPool[19]
                            || meshX_chars[kirbsMind] == numberPool[42] || meshX_chars[kirbsMind] == numberPool[22] || meshX_chars[kirbsMind] == numberPool[23]
                            || meshX_chars[kirbsMind] == numberPool[35] || meshX_chars[kirbsMind] == numberPool[74] || meshX_chars[kirbsMind] == numberPool[75]
                            || meshX_chars[kirbsMind] == numberPool[52] || meshX_chars[kirbsMind] == numberPool[76] || meshX_chars[kirbsMind] == numberPool[77]
                            || meshX_chars[kirbsMind] == numberPool[78] || meshX_chars[kirbsMind] == numberPool[72] || meshX_chars[kirbsMind] == numberPool[79]
                            || meshX_chars[kirbsMind] == numberPool[80] || meshX_chars[kirbsMind] == numberPool[81] || meshX_chars[kirbsMind] == numberPool[82]
                            || meshX_chars[kirbsMind] == numberPool[83] || meshX_chars[kirbsMind] == numberPool[53] || meshX_chars[kirbsMind] == numberPool[24]
                            || meshX_chars[kirbsMind] == numberPool[84] || meshX_chars[kirbsMind] == numberPool[85] || meshX_chars[kirbsMind] == numberPool[86]
                            || meshX_chars[kirbsMind] == numberPool[87] || meshX_chars[kirbsMind] == numberPool[26]) {
                        collisionMap[kirbsMind] |= numberPool[1];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[32] || meshX_chars[kirbsMind] == numberPool[33] || meshX_chars[kirbsMind] == numberPool[3]
                            || meshX_chars[kirbsMind] == numberPool[5] || meshX_chars[kirbsMind] == numberPool[6] || meshX_chars[kirbsMind] == numberPool[56]
                            || meshX_chars[kirbsMind] == numberPool[57] || meshX_chars[kirbsMind] == numberPool[44] || meshX_chars[kirbsMind] == numberPool[58]
                            || meshX_chars[kirbsMind] == numberPool[9] || meshX_chars[kirbsMind] == numberPool[45] || meshX_chars[kirbsMind] == numberPool[59]
                            || meshX_chars[kirbsMind] == numberPool[60] || meshX_chars[kirbsMind] == numberPool[12] || meshX_chars[kirbsMind] == numberPool[80]
                            || meshX_chars[kirbsMind] == numberPool[73] || meshX_chars[kirbsMind] == numberPool[82] || meshX_chars[kirbsMind] == numberPool[83]
                            || meshX_chars[kirbsMind] == numberPool[88] || meshX_chars[kirbsMind] == numberPool[89] || meshX_chars[kirbsMind] == numberPool[53]
                            || meshX_chars[kirbsMind] == numberPool[86] || meshX_chars[kirbsMind] == numberPool[87] || meshX_chars[kirbsMind] == numberPool[26]) {
                        collisionMap[kirbsMind] |= numberPool[43];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[8] || meshX_chars[kirbsMind] == numberPool[34] || meshX_chars[kirbsMind] == numberPool[27]
                            || meshX_chars[kirbsMind] == numberPool[0] || meshX_chars[kirbsMind] == numberPool[30] || meshX_chars[kirbsMind] == numberPool[37]
                            || meshX_chars[kirbsMind] == numberPool[61] || meshX_chars[kirbsMind] == numberPool[90]) {
                        collisionMap[kirbsMind] |= numberPool[62];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[63]) {
                        collisionMap[kirbsMind] |= numberPool[29];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[64]) {
                        collisionMap[kirbsMind] |= numberPool[65];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[55] || meshX_chars[kirbsMind] == numberPool[45] || meshX_chars[kirbsMind] == numberPool[59]
                            || meshX_chars[kirbsMind] == numberPool[86] || meshX_chars[kirbsMind] == numberPool[26] || meshX_chars[kirbsMind] == numberPool[91]) {
                        collisionMap[kirbsMind] |= numberPool[3];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[55] || meshX_chars[kirbsMind] == numberPool[9] || meshX_chars[kirbsMind] == numberPool[60]
                            || meshX_chars[kirbsMind] == numberPool[86] || meshX_chars[kirbsMind] == numberPool[87] || meshX_chars[kirbsMind] == numberPool[92]) {
                        collisionMap[kirbsMind] |= numberPool[8];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[66]) {
                        collisionMap[kirbsMind] |= numberPool[31];
                        // Same carry-down from the tile above as the other code in this block, so
                        // a stack mixing the two codes keeps the bit all the way down.
                        if ((collisionMap[kirbsMind - mapWidth2] & numberPool[43]) == numberPool[43]) {
                            collisionMap[kirbsMind] |= numberPool[43];
                        }
                    }
                    if (meshX_chars[kirbsMind] == numberPool[93]) {
                        collisionMap[kirbsMind] |= numberPool[31];
                        if ((collisionMap[kirbsMind - mapWidth2] & numberPool[43]) == numberPool[43]) {
                            collisionMap[kirbsMind] |= numberPool[43];
                        }
                    }
                    if (meshX_chars[kirbsMind] == numberPool[67]) {
                        collisionMap[kirbsMind] |= numberPool[68];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[7]) {
                        collisionMap[kirbsMind] |= numberPool[41];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[29] || meshX_chars[kirbsMind] == numberPool[69] || meshX_chars[kirbsMind] == numberPool[70]) {
                        collisionMap[kirbsMind] |= numberPool[71];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[55] || meshX_chars[kirbsMind] == numberPool[86]) {
                        collisionMap[kirbsMind] |= numberPool[94];
                    }
                }
                if (hangman == numberPool[33]) {
                    if (meshX_chars[kirbsMind] == numberPool[0] || meshX_chars[kirbsMind] == numberPool[11] || meshX_chars[kirbsMind] == numberPool[95]
                            || meshX_chars[kirbsMind] == numberPool[53] || meshX_chars[kirbsMind] == numberPool[65]) {
                        variableSpawnResult = meshX_chars[kirbsMind] - numberPool[32];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[80] || meshX_chars[kirbsMind] == numberPool[81]) {
                        // Unlike the line above, this stores the raw tile code without subtracting
                        // the numberPool[32] offset.
                        variableSpawnResult = meshX_chars[kirbsMind];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[32] || meshX_chars[kirbsMind] == numberPool[1] || meshX_chars[kirbsMind] == numberPool[33]
                            || meshX_chars[kirbsMind] == numberPool[3] || meshX_chars[kirbsMind] == numberPool[5] || meshX_chars[kirbsMind] == numberPool[6]
                            || meshX_chars[kirbsMind] == numberPool[7] || meshX_chars[kirbsMind] == numberPool[28] || meshX_chars[kirbsMind] == numberPool[37]
                            || meshX_chars[kirbsMind] == numberPool[63] || meshX_chars[kirbsMind] == numberPool[38] || meshX_chars[kirbsMind] == numberPool[11]
                            || meshX_chars[kirbsMind] == numberPool[96] || meshX_chars[kirbsMind] == numberPool[97] || meshX_chars[kirbsMind] == numberPool[98]
                            || meshX_chars[kirbsMind] == numberPool[17] || meshX_chars[kirbsMind] == numberPool[99] || meshX_chars[kirbsMind] == numberPool[100]
                            || meshX_chars[kirbsMind] == numberPool[75] || meshX_chars[kirbsMind] == numberPool[101] || meshX_chars[kirbsMind] == numberPool[102]
                            || meshX_chars[kirbsMind] == numberPool[103] || meshX_chars[kirbsMind] == numberPool[47] || meshX_chars[kirbsMind] == numberPool[50]
                            || meshX_chars[kirbsMind] == numberPool[51] || meshX_chars[kirbsMind] == numberPool[52] || meshX_chars[kirbsMind] == numberPool[104]
                            || meshX_chars[kirbsMind] == numberPool[105] || meshX_chars[kirbsMind] == numberPool[73] || meshX_chars[kirbsMind] == numberPool[83]
                            || meshX_chars[kirbsMind] == numberPool[24] || meshX_chars[kirbsMind] == numberPool[25] || meshX_chars[kirbsMind] == numberPool[106]
                            || meshX_chars[kirbsMind] == numberPool[84] || meshX_chars[kirbsMind] == numberPool[85] || meshX_chars[kirbsMind] == numberPool[87]
                            || meshX_chars[kirbsMind] == numberPool[26] || meshX_chars[kirbsMind] == numberPool[91] || meshX_chars[kirbsMind] == numberPool[107]
                            || meshX_chars[kirbsMind] == numberPool[108] || meshX_chars[kirbsMind] == numberPool[109] || meshX_chars[kirbsMind] == numberPool[110]
                            || meshX_chars[kirbsMind] == numberPool[111]) {
                        collisionMap[kirbsMind] |= numberPool[1];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[112] || meshX_chars[kirbsMind] == numberPool[53] || meshX_chars[kirbsMind] == numberPool[113]
                            || meshX_chars[kirbsMind] == numberPool[39] || meshX_chars[kirbsMind] == numberPool[0] || meshX_chars[kirbsMind] == numberPool[4]
                            || meshX_chars[kirbsMind] == numberPool[62] || meshX_chars[kirbsMind] == numberPool[40] || meshX_chars[kirbsMind] == numberPool[27]
                            || meshX_chars[kirbsMind] == numberPool[34]) {
                        collisionMap[kirbsMind] |= numberPool[43];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[58]) {
                        collisionMap[kirbsMind] |= numberPool[29];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[114]) {
                        collisionMap[kirbsMind] |= numberPool[65];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[6] || meshX_chars[kirbsMind] == numberPool[4] || meshX_chars[kirbsMind] == numberPool[11]
                            || meshX_chars[kirbsMind] == numberPool[115] || meshX_chars[kirbsMind] == numberPool[51] || meshX_chars[kirbsMind] == numberPool[104]
                            || meshX_chars[kirbsMind] == numberPool[73] || meshX_chars[kirbsMind] == numberPool[113] || meshX_chars[kirbsMind] == numberPool[84]
                            || meshX_chars[kirbsMind] == numberPool[109] || meshX_chars[kirbsMind] == numberPool[116]) {
                        collisionMap[kirbsMind] |= numberPool[3];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[7] || meshX_chars[kirbsMind] == numberPool[62] || meshX_chars[kirbsMind] == numberPool[11]
                            || meshX_chars[kirbsMind] == numberPool[117] || meshX_chars[kirbsMind] == numberPool[52] || meshX_chars[kirbsMind] == numberPool[105]
                            || meshX_chars[kirbsMind] == numberPool[73] || meshX_chars[kirbsMind] == numberPool[112] || meshX_chars[kirbsMind] == numberPool[85]
                            || meshX_chars[kirbsMind] == numberPool[110] || meshX_chars[kirbsMind] == numberPool[118]) {
                        collisionMap[kirbsMind] |= numberPool[8];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[119]) {
                        collisionMap[kirbsMind] |= numberPool[31];
                        // Same carry-down rule as in the other blocks, applied to this map type's
                        // own code.
                        if ((collisionMap[kirbsMind - mapWidth2] & numberPool[43]) == numberPool[43]) {
                            collisionMap[kirbsMind] |= numberPool[43];
                        }
                    }
                    if (meshX_chars[kirbsMind] == numberPool[70]) {
                        collisionMap[kirbsMind] |= numberPool[68];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[63]) {
                        collisionMap[kirbsMind] |= numberPool[41];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[69] || meshX_chars[kirbsMind] == numberPool[72] || meshX_chars[kirbsMind] == numberPool[120]
                            || meshX_chars[kirbsMind] == numberPool[121] || meshX_chars[kirbsMind] == numberPool[122] || meshX_chars[kirbsMind] == numberPool[69]) {
                        collisionMap[kirbsMind] |= numberPool[71];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[11] || meshX_chars[kirbsMind] == numberPool[73] || meshX_chars[kirbsMind] == numberPool[17]) {
                        collisionMap[kirbsMind] |= numberPool[94];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[74] || meshX_chars[kirbsMind] == numberPool[81] || meshX_chars[kirbsMind] == numberPool[123]) {
                        collisionMap[kirbsMind] |= numberPool[124];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[83]) {
                        collisionMap[kirbsMind] |= numberPool[125];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[111]) {
                        collisionMap[kirbsMind] |= numberPool[126];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[127] || meshX_chars[kirbsMind] == numberPool[128]) {
                        collisionMap[kirbsMind] |= numberPool[129];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[81]) {
                        collisionMap[kirbsMind] |= numberPool[130];
                    }
                    if (meshX_chars[kirbsMind] == numberPool[123]) {
                        collisionMap[kirbsMind] |= numberPool[131];
                    }
                }
            }

            // The image is sized in device pixels: tiles * tileSize * ScaledGraphics.scale, e.g.
            // 30 * 16 * 2 = 960. The fill and drawRegion calls below pass unscaled tile
            // coordinates through cb.
            mapImage = Image.createImage(
                mapWidth2 * tileSize * ScaledGraphics.scale,
                mapHeight * tileSize * ScaledGraphics.scale);
            ScaledGraphics cb;
            (cb = new ScaledGraphics(mapImage.getGraphics())).setColor(numberPool[2]);
            // Paints the whole map in one colour first, so tiles skipped below show this fill and
            // not leftover pixels.
            cb.fillRect(numberPool[2], numberPool[2], mapWidth2 * tileSize, mapHeight * tileSize);
            // draw every tile except the empty one
            for (int Qwerty_wrap_around_silly = numberPool[2]; Qwerty_wrap_around_silly < mapWidth2; ++Qwerty_wrap_around_silly) {
                for (int index = numberPool[2]; index < mapHeight; ++index) {
                    int tileIndex;
                    // The sheet holds one tile per row, so the source y is tileIndex * tileSize,
                    // e.g. tileIndex 3 with 16-pixel tiles reads from y = 48.
                    if ((tileIndex = meshX_chars[index * mapWidth2 + Qwerty_wrap_around_silly] - numberPool[32]) != numberPool[132]) {
                        cb.drawRegion(tileSheet, numberPool[2], tileIndex * tileSize, tileSize, tileSize, numberPool[2],
                            Qwerty_wrap_around_silly * tileSize, index * tileSize, numberPool[2]);
                    }
                }
            }
            // Without touch input, the flags and image are already complete at this point. Only
            // the particle effects are skipped.
            if (GameScreen.isNoTouch) {
                return;
            }
            // level-dependent particle effects
            if (currentLevel == 0 || currentLevel <= numberPool[3] || currentLevel >= numberPool[62] && currentLevel <= numberPool[64]
                    || currentLevel >= numberPool[114] && currentLevel <= numberPool[133] || currentLevel == numberPool[44]
                    || currentLevel == numberPool[69] || currentLevel == numberPool[70] || currentLevel == numberPool[59] || currentLevel == numberPool[14]
                    || currentLevel == numberPool[15] || currentLevel == numberPool[134] || currentLevel == numberPool[17]
                    || currentLevel >= numberPool[18] && currentLevel <= numberPool[21] || currentLevel == numberPool[135]) {
                // Each call appends another effect to Scheduler.idleQueue. Building a level twice
                // without clearing that queue leaves two effects running.
                Scheduler.idleQueue.addElement(new ParticleEffect((byte) numberPool[32], numberPool[32] != 0, numberPool[27]));
            }
            // This returns unless the level falls inside one of the listed ranges or equals
            // numberPool[13]. Only those levels get the second effect.
            if ((currentLevel < numberPool[60] || currentLevel > numberPool[39]) && (currentLevel < numberPool[136] || currentLevel > numberPool[137])
                    && currentLevel != numberPool[13] && (currentLevel < numberPool[138] || currentLevel > numberPool[97])) {
                return;
            }
            // The second effect gets a random parameter drawn between numberPool[139] and
            // numberPool[140] on every build, so it differs between runs of the same level.
            Scheduler.idleQueue.addElement(
                new ParticleEffect((byte) numberPool[33], numberPool[32] != 0, MathUtil.randomInRange(numberPool[139], numberPool[140])));
        } catch (Exception e) {
            // Any exception in the flag pass, image creation or drawing ends up here. By then
            // collisionMap may be partly set and mapImage partly drawn or still the previous
            // image.
            GameMidlet.instance.onError();
        }
    }
}

package game5;

import javax.microedition.lcdui.Image;

/**
 * Holds the state of the one map currently loaded, all static. buildTileMap reads mapRows,
 * mapCols, tileSize, itemCount, charBuffer, currentScreen, actionCode and fontImage, and writes
 * mapWidth, mapHeight, tileFlags, currentTile and background, so those inputs must be set before
 * it is called.
 */
public final class TileMap {

    private static int guard;
    private static Object lock;
    /**
     * Cell size used for mapWidth and mapHeight. The background image uses itemCount as its cell
     * size instead, so the two sizes can differ.
     */
    public static byte tileSize;
    public static int mapWidth;
    public static int mapHeight;
    public static int mapRows;
    public static int mapCols;
    /**
     * One character per cell in row-major order, so cell (x, y) is at y * mapCols + x. It must
     * hold at least mapRows * mapCols entries.
     */
    public static char[] charBuffer;
    public static short actionCode;
    /**
     * Indexed like charBuffer. buildTileMap only ORs bits in and never clears them, so bits left
     * over from an earlier map stay unless the array is reset first.
     */
    public static int[] tileFlags;
    public static TileSet currentScreen;
    private static int currentTile;
    private static Image fontImage;
    private static int[] constants;
    public static int itemCount;
    public static Image background;

    /**
     * Derives the per-tile flags from the tile characters for the given map kind,
     * renders the map into the background image and queues the map's particle effects.
     */
    public static void buildTileMap(final int kind) {
        if (guard != guard) {
            int value = guard;
        }
        // Any exception in this method goes to handleError, including a short charBuffer or
        // tileFlags, a null fontImage, or a zero-sized map that Image.createImage rejects. State
        // written before the failure is left as it was.
        try {
            // Pixel extent of the map. For example, 12 rows with a tileSize of 16 gives a
            // mapHeight of 192. The int multiply keeps the byte tileSize from limiting the result.
            mapHeight = mapRows * tileSize;
            mapWidth = mapCols * tileSize;
            // Cells are visited in increasing index order, one row at a time. The
            // inherit-from-above rules further down depend on this, because the cell one row up
            // has always been processed before the current one.
            for (int i = constants[2]; i < mapCols * mapRows; ++i) {
                if (currentScreen != null) {
                    // A cell gets the constants[1] flag whenever currentScreen has an entry keyed
                    // by the cell index in decimal, for example "37". This happens before and
                    // independently of the per-kind character rules.
                    if (currentScreen.find(String.valueOf(i)) != null) {
                        tileFlags[i] |= constants[1];
                    }
                }
                // Each kind has its own character-to-flag table. The kind tests are separate if
                // statements, not else-if, so a cell can take flags from every table whose kind
                // constant matches. Within a table, one character can take several flags.
                if (kind == constants[5]) {
                    if (TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[7] || TileMap.charBuffer[i] == constants[8] || TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[10] || TileMap.charBuffer[i] == constants[11] || TileMap.charBuffer[i] == constants[12] || TileMap.charBuffer[i] == constants[13] || TileMap.charBuffer[i] == constants[14] || TileMap.charBuffer[i] == constants[15] || TileMap.charBuffer[i] == constants[16] || TileMap.charBuffer[i] == constants[17] || TileMap.charBuffer[i] == constants[18] || TileMap.charBuffer[i] == constants[19] || TileMap.charBuffer[i] == constants[20] || TileMap.charBuffer[i] == constants[21] || TileMap.charBuffer[i] == constants[22] || TileMap.charBuffer[i] == constants[23] || TileMap.charBuffer[i] == constants[24] || TileMap.charBuffer[i] == constants[25] || TileMap.charBuffer[i] == constants[26]) {
                        tileFlags[i] |= constants[1];
                    }
                    if (TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[24]) {
                        tileFlags[i] |= constants[3];
                    }
                    if (TileMap.charBuffer[i] == constants[7] || TileMap.charBuffer[i] == constants[24]) {
                        tileFlags[i] |= constants[8];
                    }
                    if (TileMap.charBuffer[i] == constants[27] || TileMap.charBuffer[i] == constants[28]) {
                        tileFlags[i] |= constants[29];
                    }
                    if (TileMap.charBuffer[i] == constants[0] || TileMap.charBuffer[i] == constants[30]) {
                        tileFlags[i] |= constants[31];
                    }
                }
                if (kind == constants[3]) {
                    if (TileMap.charBuffer[i] == constants[32] || TileMap.charBuffer[i] == constants[1] || TileMap.charBuffer[i] == constants[33] || TileMap.charBuffer[i] == constants[3] || TileMap.charBuffer[i] == constants[5] || TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[34] || TileMap.charBuffer[i] == constants[27] || TileMap.charBuffer[i] == constants[35] || TileMap.charBuffer[i] == constants[36] || TileMap.charBuffer[i] == constants[30] || TileMap.charBuffer[i] == constants[37] || TileMap.charBuffer[i] == constants[38] || TileMap.charBuffer[i] == constants[39] || TileMap.charBuffer[i] == constants[40] || TileMap.charBuffer[i] == constants[10]) {
                        tileFlags[i] |= constants[1];
                    }
                    if (TileMap.charBuffer[i] == constants[34] || TileMap.charBuffer[i] == constants[28]) {
                        tileFlags[i] |= constants[3];
                    }
                    if (TileMap.charBuffer[i] == constants[27] || TileMap.charBuffer[i] == constants[0]) {
                        tileFlags[i] |= constants[8];
                    }
                    if (TileMap.charBuffer[i] == constants[30] || TileMap.charBuffer[i] == constants[37]) {
                        tileFlags[i] |= constants[41];
                    }
                    if (TileMap.charBuffer[i] == constants[42] || TileMap.charBuffer[i] == constants[22]) {
                        tileFlags[i] |= constants[31];
                        if (TileMap.charBuffer[i] == constants[23]) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                }
                if (kind == constants[32]) {
                    if (TileMap.charBuffer[i] == constants[44]) {
                        // currentTile is overwritten on every match, so the last matching cell in
                        // index order decides its value.
                        TileMap.currentTile = TileMap.charBuffer[i] - constants[32];
                    }
                    if (TileMap.charBuffer[i] == constants[32] || TileMap.charBuffer[i] == constants[1] || TileMap.charBuffer[i] == constants[33] || TileMap.charBuffer[i] == constants[3] || TileMap.charBuffer[i] == constants[5] || TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[7] || TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[45] || TileMap.charBuffer[i] == constants[46] || TileMap.charBuffer[i] == constants[47] || TileMap.charBuffer[i] == constants[48] || TileMap.charBuffer[i] == constants[49] || TileMap.charBuffer[i] == constants[50] || TileMap.charBuffer[i] == constants[19] || TileMap.charBuffer[i] == constants[20] || TileMap.charBuffer[i] == constants[51] || TileMap.charBuffer[i] == constants[52] || TileMap.charBuffer[i] == constants[53] || TileMap.charBuffer[i] == constants[24] || TileMap.charBuffer[i] == constants[25] || TileMap.charBuffer[i] == constants[54] || TileMap.charBuffer[i] == constants[55]) {
                        tileFlags[i] |= constants[1];
                    }
                    if (TileMap.charBuffer[i] == constants[1] || TileMap.charBuffer[i] == constants[33] || TileMap.charBuffer[i] == constants[3] || TileMap.charBuffer[i] == constants[5] || TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[56] || TileMap.charBuffer[i] == constants[57] || TileMap.charBuffer[i] == constants[44] || TileMap.charBuffer[i] == constants[58] || TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[45] || TileMap.charBuffer[i] == constants[59] || TileMap.charBuffer[i] == constants[60] || TileMap.charBuffer[i] == constants[55]) {
                        tileFlags[i] |= constants[43];
                    }
                    if (TileMap.charBuffer[i] == constants[8] || TileMap.charBuffer[i] == constants[34] || TileMap.charBuffer[i] == constants[27] || TileMap.charBuffer[i] == constants[0] || TileMap.charBuffer[i] == constants[30] || TileMap.charBuffer[i] == constants[37] || TileMap.charBuffer[i] == constants[61]) {
                        tileFlags[i] |= constants[62];
                    }
                    if (TileMap.charBuffer[i] == constants[63]) {
                        tileFlags[i] |= constants[29];
                    }
                    if (TileMap.charBuffer[i] == constants[64]) {
                        tileFlags[i] |= constants[65];
                    }
                    if (TileMap.charBuffer[i] == constants[45] || TileMap.charBuffer[i] == constants[59] || TileMap.charBuffer[i] == constants[55]) {
                        tileFlags[i] |= constants[3];
                    }
                    if (TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[60] || TileMap.charBuffer[i] == constants[55]) {
                        tileFlags[i] |= constants[8];
                    }
                    if (TileMap.charBuffer[i] == constants[66]) {
                        tileFlags[i] |= constants[31];
                        // inherit the flag from the tile directly above
                        if ((TileMap.tileFlags[i - TileMap.mapCols] & constants[43]) == constants[43]) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (TileMap.charBuffer[i] == constants[67]) {
                        tileFlags[i] |= constants[68];
                    }
                    if (TileMap.charBuffer[i] == constants[7]) {
                        tileFlags[i] |= constants[41];
                    }
                    if (TileMap.charBuffer[i] == constants[29] || TileMap.charBuffer[i] == constants[69] || TileMap.charBuffer[i] == constants[70]) {
                        tileFlags[i] |= constants[71];
                    }
                }
                // This table is a wider variant of the one above. It has extra characters in most
                // groups, a second inheriting character, and a constants[94] rule.
                if (kind == constants[1]) {
                    if (TileMap.charBuffer[i] == constants[44] || TileMap.charBuffer[i] == constants[72] || TileMap.charBuffer[i] == constants[73]) {
                        TileMap.currentTile = TileMap.charBuffer[i] - constants[32];
                    }
                    if (TileMap.charBuffer[i] == constants[32] || TileMap.charBuffer[i] == constants[1] || TileMap.charBuffer[i] == constants[33] || TileMap.charBuffer[i] == constants[3] || TileMap.charBuffer[i] == constants[5] || TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[7] || TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[45] || TileMap.charBuffer[i] == constants[46] || TileMap.charBuffer[i] == constants[55] || TileMap.charBuffer[i] == constants[19] || TileMap.charBuffer[i] == constants[42] || TileMap.charBuffer[i] == constants[22] || TileMap.charBuffer[i] == constants[23] || TileMap.charBuffer[i] == constants[35] || TileMap.charBuffer[i] == constants[74] || TileMap.charBuffer[i] == constants[75] || TileMap.charBuffer[i] == constants[52] || TileMap.charBuffer[i] == constants[76] || TileMap.charBuffer[i] == constants[77] || TileMap.charBuffer[i] == constants[78] || TileMap.charBuffer[i] == constants[72] || TileMap.charBuffer[i] == constants[79] || TileMap.charBuffer[i] == constants[80] || TileMap.charBuffer[i] == constants[81] || TileMap.charBuffer[i] == constants[82] || TileMap.charBuffer[i] == constants[83] || TileMap.charBuffer[i] == constants[53] || TileMap.charBuffer[i] == constants[24] || TileMap.charBuffer[i] == constants[84] || TileMap.charBuffer[i] == constants[85] || TileMap.charBuffer[i] == constants[86] || TileMap.charBuffer[i] == constants[87] || TileMap.charBuffer[i] == constants[26]) {
                        tileFlags[i] |= constants[1];
                    }
                    if (TileMap.charBuffer[i] == constants[32] || TileMap.charBuffer[i] == constants[33] || TileMap.charBuffer[i] == constants[3] || TileMap.charBuffer[i] == constants[5] || TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[56] || TileMap.charBuffer[i] == constants[57] || TileMap.charBuffer[i] == constants[44] || TileMap.charBuffer[i] == constants[58] || TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[45] || TileMap.charBuffer[i] == constants[59] || TileMap.charBuffer[i] == constants[60] || TileMap.charBuffer[i] == constants[12] || TileMap.charBuffer[i] == constants[80] || TileMap.charBuffer[i] == constants[73] || TileMap.charBuffer[i] == constants[82] || TileMap.charBuffer[i] == constants[83] || TileMap.charBuffer[i] == constants[88] || TileMap.charBuffer[i] == constants[89] || TileMap.charBuffer[i] == constants[53] || TileMap.charBuffer[i] == constants[86] || TileMap.charBuffer[i] == constants[87] || TileMap.charBuffer[i] == constants[26]) {
                        tileFlags[i] |= constants[43];
                    }
                    if (TileMap.charBuffer[i] == constants[8] || TileMap.charBuffer[i] == constants[34] || TileMap.charBuffer[i] == constants[27] || TileMap.charBuffer[i] == constants[0] || TileMap.charBuffer[i] == constants[30] || TileMap.charBuffer[i] == constants[37] || TileMap.charBuffer[i] == constants[61] || TileMap.charBuffer[i] == constants[90]) {
                        tileFlags[i] |= constants[62];
                    }
                    if (TileMap.charBuffer[i] == constants[63]) {
                        tileFlags[i] |= constants[29];
                    }
                    if (TileMap.charBuffer[i] == constants[64]) {
                        tileFlags[i] |= constants[65];
                    }
                    if (TileMap.charBuffer[i] == constants[55] || TileMap.charBuffer[i] == constants[45] || TileMap.charBuffer[i] == constants[59] || TileMap.charBuffer[i] == constants[86] || TileMap.charBuffer[i] == constants[26] || TileMap.charBuffer[i] == constants[91]) {
                        tileFlags[i] |= constants[3];
                    }
                    if (TileMap.charBuffer[i] == constants[55] || TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[60] || TileMap.charBuffer[i] == constants[86] || TileMap.charBuffer[i] == constants[87] || TileMap.charBuffer[i] == constants[92]) {
                        tileFlags[i] |= constants[8];
                    }
                    if (TileMap.charBuffer[i] == constants[66]) {
                        tileFlags[i] |= constants[31];
                        // Same rule as the one above, with the same first-row precondition.
                        if ((TileMap.tileFlags[i - TileMap.mapCols] & constants[43]) == constants[43]) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (TileMap.charBuffer[i] == constants[93]) {
                        tileFlags[i] |= constants[31];
                        // Same rule for the second inheriting character.
                        if ((TileMap.tileFlags[i - TileMap.mapCols] & constants[43]) == constants[43]) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (TileMap.charBuffer[i] == constants[67]) {
                        tileFlags[i] |= constants[68];
                    }
                    if (TileMap.charBuffer[i] == constants[7]) {
                        tileFlags[i] |= constants[41];
                    }
                    if (TileMap.charBuffer[i] == constants[29] || TileMap.charBuffer[i] == constants[69] || TileMap.charBuffer[i] == constants[70]) {
                        tileFlags[i] |= constants[71];
                    }
                    if (TileMap.charBuffer[i] == constants[55] || TileMap.charBuffer[i] == constants[86]) {
                        tileFlags[i] |= constants[94];
                    }
                }
                if (kind == constants[33]) {
                    if (TileMap.charBuffer[i] == constants[0] || TileMap.charBuffer[i] == constants[11] || TileMap.charBuffer[i] == constants[95] || TileMap.charBuffer[i] == constants[53] || TileMap.charBuffer[i] == constants[65]) {
                        TileMap.currentTile = TileMap.charBuffer[i] - constants[32];
                    }
                    if (TileMap.charBuffer[i] == constants[80] || TileMap.charBuffer[i] == constants[81]) {
                        // Unlike the other currentTile assignments, this one keeps the raw
                        // character without subtracting constants[32].
                        TileMap.currentTile = TileMap.charBuffer[i];
                    }
                    if (TileMap.charBuffer[i] == constants[32] || TileMap.charBuffer[i] == constants[1] || TileMap.charBuffer[i] == constants[33] || TileMap.charBuffer[i] == constants[3] || TileMap.charBuffer[i] == constants[5] || TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[7] || TileMap.charBuffer[i] == constants[28] || TileMap.charBuffer[i] == constants[37] || TileMap.charBuffer[i] == constants[63] || TileMap.charBuffer[i] == constants[38] || TileMap.charBuffer[i] == constants[11] || TileMap.charBuffer[i] == constants[96] || TileMap.charBuffer[i] == constants[97] || TileMap.charBuffer[i] == constants[98] || TileMap.charBuffer[i] == constants[17] || TileMap.charBuffer[i] == constants[99] || TileMap.charBuffer[i] == constants[100] || TileMap.charBuffer[i] == constants[75] || TileMap.charBuffer[i] == constants[101] || TileMap.charBuffer[i] == constants[102] || TileMap.charBuffer[i] == constants[103] || TileMap.charBuffer[i] == constants[47] || TileMap.charBuffer[i] == constants[50] || TileMap.charBuffer[i] == constants[51] || TileMap.charBuffer[i] == constants[52] || TileMap.charBuffer[i] == constants[104] || TileMap.charBuffer[i] == constants[105] || TileMap.charBuffer[i] == constants[73] || TileMap.charBuffer[i] == constants[83] || TileMap.charBuffer[i] == constants[24] || TileMap.charBuffer[i] == constants[25] || TileMap.charBuffer[i] == constants[106] || TileMap.charBuffer[i] == constants[84] || TileMap.charBuffer[i] == constants[85] || TileMap.charBuffer[i] == constants[87] || TileMap.charBuffer[i] == constants[26] || TileMap.charBuffer[i] == constants[91] || TileMap.charBuffer[i] == constants[107] || TileMap.charBuffer[i] == constants[108] || TileMap.charBuffer[i] == constants[109] || TileMap.charBuffer[i] == constants[110] || TileMap.charBuffer[i] == constants[111]) {
                        tileFlags[i] |= constants[1];
                    }
                    if (TileMap.charBuffer[i] == constants[112] || TileMap.charBuffer[i] == constants[53] || TileMap.charBuffer[i] == constants[113] || TileMap.charBuffer[i] == constants[39] || TileMap.charBuffer[i] == constants[0] || TileMap.charBuffer[i] == constants[4] || TileMap.charBuffer[i] == constants[62] || TileMap.charBuffer[i] == constants[40] || TileMap.charBuffer[i] == constants[27] || TileMap.charBuffer[i] == constants[34]) {
                        tileFlags[i] |= constants[43];
                    }
                    if (TileMap.charBuffer[i] == constants[58]) {
                        tileFlags[i] |= constants[29];
                    }
                    if (TileMap.charBuffer[i] == constants[114]) {
                        tileFlags[i] |= constants[65];
                    }
                    if (TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[4] || TileMap.charBuffer[i] == constants[11] || TileMap.charBuffer[i] == constants[115] || TileMap.charBuffer[i] == constants[51] || TileMap.charBuffer[i] == constants[104] || TileMap.charBuffer[i] == constants[73] || TileMap.charBuffer[i] == constants[113] || TileMap.charBuffer[i] == constants[84] || TileMap.charBuffer[i] == constants[109] || TileMap.charBuffer[i] == constants[116]) {
                        tileFlags[i] |= constants[3];
                    }
                    if (TileMap.charBuffer[i] == constants[7] || TileMap.charBuffer[i] == constants[62] || TileMap.charBuffer[i] == constants[11] || TileMap.charBuffer[i] == constants[117] || TileMap.charBuffer[i] == constants[52] || TileMap.charBuffer[i] == constants[105] || TileMap.charBuffer[i] == constants[73] || TileMap.charBuffer[i] == constants[112] || TileMap.charBuffer[i] == constants[85] || TileMap.charBuffer[i] == constants[110] || TileMap.charBuffer[i] == constants[118]) {
                        tileFlags[i] |= constants[8];
                    }
                    if (TileMap.charBuffer[i] == constants[119]) {
                        tileFlags[i] |= constants[31];
                        // Same inherit-from-above rule for this kind, with the same first-row
                        // precondition.
                        if ((TileMap.tileFlags[i - TileMap.mapCols] & constants[43]) == constants[43]) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (TileMap.charBuffer[i] == constants[70]) {
                        tileFlags[i] |= constants[68];
                    }
                    if (TileMap.charBuffer[i] == constants[63]) {
                        tileFlags[i] |= constants[41];
                    }
                    if (TileMap.charBuffer[i] == constants[69] || TileMap.charBuffer[i] == constants[72] || TileMap.charBuffer[i] == constants[120] || TileMap.charBuffer[i] == constants[121] || TileMap.charBuffer[i] == constants[122] || TileMap.charBuffer[i] == constants[69]) {
                        tileFlags[i] |= constants[71];
                    }
                    if (TileMap.charBuffer[i] == constants[11] || TileMap.charBuffer[i] == constants[73] || TileMap.charBuffer[i] == constants[17]) {
                        tileFlags[i] |= constants[94];
                    }
                    if (TileMap.charBuffer[i] == constants[74] || TileMap.charBuffer[i] == constants[81] || TileMap.charBuffer[i] == constants[123]) {
                        tileFlags[i] |= constants[124];
                    }
                    if (TileMap.charBuffer[i] == constants[83]) {
                        tileFlags[i] |= constants[125];
                    }
                    if (TileMap.charBuffer[i] == constants[111]) {
                        tileFlags[i] |= constants[126];
                    }
                    if (TileMap.charBuffer[i] == constants[127] || TileMap.charBuffer[i] == constants[128]) {
                        tileFlags[i] |= constants[129];
                    }
                    if (TileMap.charBuffer[i] == constants[81]) {
                        tileFlags[i] |= constants[130];
                    }
                    if (TileMap.charBuffer[i] == constants[123]) {
                        tileFlags[i] |= constants[131];
                    }
                }
            }
            // The image is ScaledGraphics.scale times the logical size passed to the drawing calls
            // below. For example, 20 columns with an itemCount of 8 and a scale of 2 give a width
            // of 320. The map image is rebuilt and replaced on every call.
            background = Image.createImage(TileMap.mapCols * TileMap.itemCount * ScaledGraphics.scale, TileMap.mapRows * TileMap.itemCount * ScaledGraphics.scale);
            final ScaledGraphics graphics = new ScaledGraphics(TileMap.background.getGraphics());
            // The whole logical area is filled first, so cells skipped in the loop below show this
            // fill color.
            graphics.setColor(constants[2]);
            graphics.fillRect(constants[2], constants[2], TileMap.mapCols * TileMap.itemCount, TileMap.mapRows * TileMap.itemCount);
            // Cells do not overlap, so drawing column by column instead of row by row gives the
            // same image.
            for (int x = constants[2]; x < TileMap.mapCols; ++x) {
                for (int y = constants[2]; y < TileMap.mapRows; ++y) {
                    // Characters are offset by constants[32] to get the tile index. This is the
                    // same offset used for currentTile.
                    final int tile = TileMap.charBuffer[y * TileMap.mapCols + x] - constants[32];
                    // This one tile index is never drawn, which leaves the cell as background
                    // fill.
                    if (tile != constants[132]) {
                        // Tiles in fontImage are itemCount-square and stacked vertically, so tile
                        // n starts n * itemCount down the strip. For example, tile 3 with an
                        // itemCount of 8 starts 24 down.
                        graphics.drawRegion(TileMap.fontImage, constants[2], tile * TileMap.itemCount, TileMap.itemCount, TileMap.itemCount, constants[2], x * TileMap.itemCount, y * TileMap.itemCount, constants[2]);
                    }
                }
            }
            // In simple mode, the flags and background are still built but no particle systems are
            // queued.
            if (GameCanvas.isSimpleMode) {
                return;
            }
            // These two effects are chosen by separate actionCode tests, so a map can queue both,
            // one, or neither. An actionCode of 0 always qualifies for this one.
            if (TileMap.actionCode == 0 || TileMap.actionCode <= constants[3] || (TileMap.actionCode >= constants[62] && TileMap.actionCode <= constants[64]) || (TileMap.actionCode >= constants[114] && TileMap.actionCode <= constants[133]) || TileMap.actionCode == constants[44] || TileMap.actionCode == constants[69] || TileMap.actionCode == constants[70] || TileMap.actionCode == constants[59] || TileMap.actionCode == constants[14] || TileMap.actionCode == constants[15] || TileMap.actionCode == constants[134] || TileMap.actionCode == constants[17] || (TileMap.actionCode >= constants[18] && TileMap.actionCode <= constants[21]) || TileMap.actionCode == constants[135]) {
                Effect.exclusive.addElement(new ParticleSystem((byte) constants[32], constants[32] != 0, constants[27]));
            }
            if ((TileMap.actionCode >= constants[60] && TileMap.actionCode <= constants[39]) || (TileMap.actionCode >= constants[136] && TileMap.actionCode <= constants[137]) || (TileMap.actionCode == constants[13]) || (TileMap.actionCode >= constants[138] && TileMap.actionCode <= constants[97])) {
                // The third argument is drawn at random, so this effect can differ each time the
                // same map is built.
                Effect.exclusive.addElement(new ParticleSystem((byte) constants[33], constants[32] != 0, TrigTables.randomRange(constants[139], constants[140])));
            }
        }
        catch (Exception ex) {
            // This handles every failure, including arrays that are too short and image creation.
            // The caller gets no exception back.
            GameMidlet.instance.handleError();
        }
    }

}

package game8;

import javax.microedition.lcdui.Image;

/**
 * Holds all tile-map state as static fields, so only one map exists at a time. buildLayer fills
 * tileFlags from charBuffer and renders the whole map into background.
 */
public final class TileMap {
    public static int mapWidth;
    public static int mapPixelWidth;
    public static int height;
    public static int height2;
    public static int cellSize;
    /**
     * One char per cell in row-major order: the cell at column x, row y is at y * mapWidth + x. It
     * must hold at least mapWidth * height entries, or the scan fails and the game exits.
     */
    public static char[] charBuffer;
    /**
     * Runs parallel to charBuffer, one int of OR-ed bits per cell. buildLayer only ever sets bits
     * and never clears them, so the array must be reset before a rebuild or flags from the last
     * build stay.
     */
    public static int[] tileFlags;
    public static ObjectCache tileSet;
    public static Image background;
    private static Image tileImage;
    private static int bestTime;
    /**
     * Every code, flag bit, loop start and range bound in buildLayer is read from this table.
     * Changing or reordering an entry changes which chars match, which bits are set and where
     * loops begin.
     */
    private static int[] worldWidth;
    public static byte tileSize;
    public static short animPhase;
    private static Object lock;
    private static int guardValue;

    /**
     * layerType picks which set of char codes turns into flags. A layerType that matches none of
     * the compared entries gets only the tileSet bit below. Any exception during the build ends
     * the game through the catch at the bottom instead of reaching the caller.
     */
    public static void buildLayer(final int layerType) {
        if (TileMap.guardValue != TileMap.guardValue) {
            final int guardCopy = TileMap.guardValue;
        }
        // Pixel extents use tileSize, while the background image below uses cellSize, and the two
        // need not be equal. For example, mapWidth 20 and tileSize 16 give mapPixelWidth 320.
        TileMap.height2 = TileMap.height * TileMap.tileSize;
        TileMap.mapPixelWidth = TileMap.mapWidth * TileMap.tileSize;
        try {
            // Cells are visited in row-major index order. The order matters: the checks that read
            // tileFlags[floatX - mapWidth] rely on the row above already holding its final bits
            // from this same pass.
            for (int floatX = TileMap.worldWidth[2]; floatX < TileMap.mapWidth * TileMap.height; ++floatX) {
                // This check runs whatever layerType is. A cell is marked when its index, written
                // as a decimal string, is a key in tileSet; cell 42 is looked up as "42". With
                // tileSet null the step is skipped for every cell.
                if (TileMap.tileSet != null && TileMap.tileSet.lookup(String.valueOf(floatX)) != null) {
                    final int[] tileFlags = TileMap.tileFlags;
                    final int n = floatX;
                    tileFlags[n] |= TileMap.worldWidth[1];
                }
                // The layerType tests are separate ifs, not else-if. A value equal to more than
                // one of the compared entries would apply each matching set in turn.
                if (layerType == TileMap.worldWidth[5]) {
                    // The tests in each branch are independent. A char that appears in several
                    // lists collects every matching bit, since each step ORs into the same cell.
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[7] || TileMap.charBuffer[floatX] == TileMap.worldWidth[8] || TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[10] || TileMap.charBuffer[floatX] == TileMap.worldWidth[11] || TileMap.charBuffer[floatX] == TileMap.worldWidth[12] || TileMap.charBuffer[floatX] == TileMap.worldWidth[13] || TileMap.charBuffer[floatX] == TileMap.worldWidth[14] || TileMap.charBuffer[floatX] == TileMap.worldWidth[15] || TileMap.charBuffer[floatX] == TileMap.worldWidth[16] || TileMap.charBuffer[floatX] == TileMap.worldWidth[17] || TileMap.charBuffer[floatX] == TileMap.worldWidth[18] || TileMap.charBuffer[floatX] == TileMap.worldWidth[19] || TileMap.charBuffer[floatX] == TileMap.worldWidth[20] || TileMap.charBuffer[floatX] == TileMap.worldWidth[21] || TileMap.charBuffer[floatX] == TileMap.worldWidth[22] || TileMap.charBuffer[floatX] == TileMap.worldWidth[23] || TileMap.charBuffer[floatX] == TileMap.worldWidth[24] || TileMap.charBuffer[floatX] == TileMap.worldWidth[25] || TileMap.charBuffer[floatX] == TileMap.worldWidth[26]) {
                        final int[] tileFlags2 = TileMap.tileFlags;
                        final int n2 = floatX;
                        tileFlags2[n2] |= TileMap.worldWidth[1];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[24]) {
                        final int[] tileFlags3 = TileMap.tileFlags;
                        final int n3 = floatX;
                        tileFlags3[n3] |= TileMap.worldWidth[3];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[7] || TileMap.charBuffer[floatX] == TileMap.worldWidth[24]) {
                        final int[] tileFlags4 = TileMap.tileFlags;
                        final int n4 = floatX;
                        tileFlags4[n4] |= TileMap.worldWidth[8];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[27] || TileMap.charBuffer[floatX] == TileMap.worldWidth[28]) {
                        final int[] tileFlags5 = TileMap.tileFlags;
                        final int n5 = floatX;
                        tileFlags5[n5] |= TileMap.worldWidth[29];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[0] || TileMap.charBuffer[floatX] == TileMap.worldWidth[30]) {
                        final int[] tileFlags6 = TileMap.tileFlags;
                        final int n6 = floatX;
                        tileFlags6[n6] |= TileMap.worldWidth[31];
                    }
                }
                if (layerType == TileMap.worldWidth[3]) {
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[32] || TileMap.charBuffer[floatX] == TileMap.worldWidth[1] || TileMap.charBuffer[floatX] == TileMap.worldWidth[33] || TileMap.charBuffer[floatX] == TileMap.worldWidth[3] || TileMap.charBuffer[floatX] == TileMap.worldWidth[5] || TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[34] || TileMap.charBuffer[floatX] == TileMap.worldWidth[27] || TileMap.charBuffer[floatX] == TileMap.worldWidth[35] || TileMap.charBuffer[floatX] == TileMap.worldWidth[36] || TileMap.charBuffer[floatX] == TileMap.worldWidth[30] || TileMap.charBuffer[floatX] == TileMap.worldWidth[37] || TileMap.charBuffer[floatX] == TileMap.worldWidth[38] || TileMap.charBuffer[floatX] == TileMap.worldWidth[39] || TileMap.charBuffer[floatX] == TileMap.worldWidth[40] || TileMap.charBuffer[floatX] == TileMap.worldWidth[10]) {
                        final int[] tileFlags7 = TileMap.tileFlags;
                        final int n7 = floatX;
                        tileFlags7[n7] |= TileMap.worldWidth[1];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[34] || TileMap.charBuffer[floatX] == TileMap.worldWidth[28]) {
                        final int[] tileFlags8 = TileMap.tileFlags;
                        final int n8 = floatX;
                        tileFlags8[n8] |= TileMap.worldWidth[3];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[27] || TileMap.charBuffer[floatX] == TileMap.worldWidth[0]) {
                        final int[] tileFlags9 = TileMap.tileFlags;
                        final int n9 = floatX;
                        tileFlags9[n9] |= TileMap.worldWidth[8];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[30] || TileMap.charBuffer[floatX] == TileMap.worldWidth[37]) {
                        final int[] tileFlags10 = TileMap.tileFlags;
                        final int n10 = floatX;
                        tileFlags10[n10] |= TileMap.worldWidth[41];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[42] || TileMap.charBuffer[floatX] == TileMap.worldWidth[22]) {
                        final int[] tileFlags11 = TileMap.tileFlags;
                        final int n11 = floatX;
                        tileFlags11[n11] |= TileMap.worldWidth[31];
                        if (TileMap.charBuffer[floatX] == TileMap.worldWidth[23]) {
                            final int[] tileFlags12 = TileMap.tileFlags;
                            final int n12 = floatX;
                            tileFlags12[n12] |= TileMap.worldWidth[43];
                        }
                    }
                }
                if (layerType == TileMap.worldWidth[32]) {
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[44]) {
                        // bestTime takes the char minus entry 32, the same offset that turns a
                        // char into a tile row in the drawing loop. If several cells match, the
                        // last one in scan order sets the value.
                        TileMap.bestTime = TileMap.charBuffer[floatX] - TileMap.worldWidth[32];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[32] || TileMap.charBuffer[floatX] == TileMap.worldWidth[1] || TileMap.charBuffer[floatX] == TileMap.worldWidth[33] || TileMap.charBuffer[floatX] == TileMap.worldWidth[3] || TileMap.charBuffer[floatX] == TileMap.worldWidth[5] || TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[7] || TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[45] || TileMap.charBuffer[floatX] == TileMap.worldWidth[46] || TileMap.charBuffer[floatX] == TileMap.worldWidth[47] || TileMap.charBuffer[floatX] == TileMap.worldWidth[48] || TileMap.charBuffer[floatX] == TileMap.worldWidth[49] || TileMap.charBuffer[floatX] == TileMap.worldWidth[50] || TileMap.charBuffer[floatX] == TileMap.worldWidth[19] || TileMap.charBuffer[floatX] == TileMap.worldWidth[20] || TileMap.charBuffer[floatX] == TileMap.worldWidth[51] || TileMap.charBuffer[floatX] == TileMap.worldWidth[52] || TileMap.charBuffer[floatX] == TileMap.worldWidth[53] || TileMap.charBuffer[floatX] == TileMap.worldWidth[24] || TileMap.charBuffer[floatX] == TileMap.worldWidth[25] || TileMap.charBuffer[floatX] == TileMap.worldWidth[54] || TileMap.charBuffer[floatX] == TileMap.worldWidth[55]) {
                        final int[] tileFlags13 = TileMap.tileFlags;
                        final int n13 = floatX;
                        tileFlags13[n13] |= TileMap.worldWidth[1];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[1] || TileMap.charBuffer[floatX] == TileMap.worldWidth[33] || TileMap.charBuffer[floatX] == TileMap.worldWidth[3] || TileMap.charBuffer[floatX] == TileMap.worldWidth[5] || TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[56] || TileMap.charBuffer[floatX] == TileMap.worldWidth[57] || TileMap.charBuffer[floatX] == TileMap.worldWidth[44] || TileMap.charBuffer[floatX] == TileMap.worldWidth[58] || TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[45] || TileMap.charBuffer[floatX] == TileMap.worldWidth[59] || TileMap.charBuffer[floatX] == TileMap.worldWidth[60] || TileMap.charBuffer[floatX] == TileMap.worldWidth[55]) {
                        final int[] tileFlags14 = TileMap.tileFlags;
                        final int n14 = floatX;
                        tileFlags14[n14] |= TileMap.worldWidth[43];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[8] || TileMap.charBuffer[floatX] == TileMap.worldWidth[34] || TileMap.charBuffer[floatX] == TileMap.worldWidth[27] || TileMap.charBuffer[floatX] == TileMap.worldWidth[0] || TileMap.charBuffer[floatX] == TileMap.worldWidth[30] || TileMap.charBuffer[floatX] == TileMap.worldWidth[37] || TileMap.charBuffer[floatX] == TileMap.worldWidth[61]) {
                        final int[] tileFlags15 = TileMap.tileFlags;
                        final int n15 = floatX;
                        tileFlags15[n15] |= TileMap.worldWidth[62];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[63]) {
                        final int[] tileFlags16 = TileMap.tileFlags;
                        final int n16 = floatX;
                        tileFlags16[n16] |= TileMap.worldWidth[29];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[64]) {
                        final int[] tileFlags17 = TileMap.tileFlags;
                        final int n17 = floatX;
                        tileFlags17[n17] |= TileMap.worldWidth[65];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[45] || TileMap.charBuffer[floatX] == TileMap.worldWidth[59] || TileMap.charBuffer[floatX] == TileMap.worldWidth[55]) {
                        final int[] tileFlags18 = TileMap.tileFlags;
                        final int n18 = floatX;
                        tileFlags18[n18] |= TileMap.worldWidth[3];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[60] || TileMap.charBuffer[floatX] == TileMap.worldWidth[55]) {
                        final int[] tileFlags19 = TileMap.tileFlags;
                        final int n19 = floatX;
                        tileFlags19[n19] |= TileMap.worldWidth[8];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[66]) {
                        final int[] tileFlags20 = TileMap.tileFlags;
                        final int n20 = floatX;
                        tileFlags20[n20] |= TileMap.worldWidth[31];
                        // Copies the entry-43 bit down from the cell directly above, and only when
                        // that cell has the bit fully set. Because rows are built top to bottom, a
                        // vertical run of these cells passes the bit all the way down from its
                        // top. In the first row the index is negative, which throws, and the catch
                        // then exits the game. So these codes must not appear in the top row.
                        if ((TileMap.tileFlags[floatX - TileMap.mapWidth] & TileMap.worldWidth[43]) == TileMap.worldWidth[43]) {
                            final int[] tileFlags21 = TileMap.tileFlags;
                            final int n21 = floatX;
                            tileFlags21[n21] |= TileMap.worldWidth[43];
                        }
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[67]) {
                        final int[] tileFlags22 = TileMap.tileFlags;
                        final int n22 = floatX;
                        tileFlags22[n22] |= TileMap.worldWidth[68];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[7]) {
                        final int[] tileFlags23 = TileMap.tileFlags;
                        final int n23 = floatX;
                        tileFlags23[n23] |= TileMap.worldWidth[41];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[29] || TileMap.charBuffer[floatX] == TileMap.worldWidth[69] || TileMap.charBuffer[floatX] == TileMap.worldWidth[70]) {
                        final int[] tileFlags24 = TileMap.tileFlags;
                        final int n24 = floatX;
                        tileFlags24[n24] |= TileMap.worldWidth[71];
                    }
                }
                if (layerType == TileMap.worldWidth[1]) {
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[44] || TileMap.charBuffer[floatX] == TileMap.worldWidth[72] || TileMap.charBuffer[floatX] == TileMap.worldWidth[73]) {
                        // Same rule as in the earlier branch: the last matching cell in scan order
                        // sets bestTime, with entry 32 subtracted.
                        TileMap.bestTime = TileMap.charBuffer[floatX] - TileMap.worldWidth[32];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[32] || TileMap.charBuffer[floatX] == TileMap.worldWidth[1] || TileMap.charBuffer[floatX] == TileMap.worldWidth[33] || TileMap.charBuffer[floatX] == TileMap.worldWidth[3] || TileMap.charBuffer[floatX] == TileMap.worldWidth[5] || TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[7] || TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[45] || TileMap.charBuffer[floatX] == TileMap.worldWidth[46] || TileMap.charBuffer[floatX] == TileMap.worldWidth[55] || TileMap.charBuffer[floatX] == TileMap.worldWidth[19] || TileMap.charBuffer[floatX] == TileMap.worldWidth[42] || TileMap.charBuffer[floatX] == TileMap.worldWidth[22] || TileMap.charBuffer[floatX] == TileMap.worldWidth[23] || TileMap.charBuffer[floatX] == TileMap.worldWidth[35] || TileMap.charBuffer[floatX] == TileMap.worldWidth[74] || TileMap.charBuffer[floatX] == TileMap.worldWidth[75] || TileMap.charBuffer[floatX] == TileMap.worldWidth[52] || TileMap.charBuffer[floatX] == TileMap.worldWidth[76] || TileMap.charBuffer[floatX] == TileMap.worldWidth[77] || TileMap.charBuffer[floatX] == TileMap.worldWidth[78] || TileMap.charBuffer[floatX] == TileMap.worldWidth[72] || TileMap.charBuffer[floatX] == TileMap.worldWidth[79] || TileMap.charBuffer[floatX] == TileMap.worldWidth[80] || TileMap.charBuffer[floatX] == TileMap.worldWidth[81] || TileMap.charBuffer[floatX] == TileMap.worldWidth[82] || TileMap.charBuffer[floatX] == TileMap.worldWidth[83] || TileMap.charBuffer[floatX] == TileMap.worldWidth[53] || TileMap.charBuffer[floatX] == TileMap.worldWidth[24] || TileMap.charBuffer[floatX] == TileMap.worldWidth[84] || TileMap.charBuffer[floatX] == TileMap.worldWidth[85] || TileMap.charBuffer[floatX] == TileMap.worldWidth[86] || TileMap.charBuffer[floatX] == TileMap.worldWidth[87] || TileMap.charBuffer[floatX] == TileMap.worldWidth[26]) {
                        final int[] tileFlags25 = TileMap.tileFlags;
                        final int n25 = floatX;
                        tileFlags25[n25] |= TileMap.worldWidth[1];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[32] || TileMap.charBuffer[floatX] == TileMap.worldWidth[33] || TileMap.charBuffer[floatX] == TileMap.worldWidth[3] || TileMap.charBuffer[floatX] == TileMap.worldWidth[5] || TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[56] || TileMap.charBuffer[floatX] == TileMap.worldWidth[57] || TileMap.charBuffer[floatX] == TileMap.worldWidth[44] || TileMap.charBuffer[floatX] == TileMap.worldWidth[58] || TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[45] || TileMap.charBuffer[floatX] == TileMap.worldWidth[59] || TileMap.charBuffer[floatX] == TileMap.worldWidth[60] || TileMap.charBuffer[floatX] == TileMap.worldWidth[12] || TileMap.charBuffer[floatX] == TileMap.worldWidth[80] || TileMap.charBuffer[floatX] == TileMap.worldWidth[73] || TileMap.charBuffer[floatX] == TileMap.worldWidth[82] || TileMap.charBuffer[floatX] == TileMap.worldWidth[83] || TileMap.charBuffer[floatX] == TileMap.worldWidth[88] || TileMap.charBuffer[floatX] == TileMap.worldWidth[89] || TileMap.charBuffer[floatX] == TileMap.worldWidth[53] || TileMap.charBuffer[floatX] == TileMap.worldWidth[86] || TileMap.charBuffer[floatX] == TileMap.worldWidth[87] || TileMap.charBuffer[floatX] == TileMap.worldWidth[26]) {
                        final int[] tileFlags26 = TileMap.tileFlags;
                        final int n26 = floatX;
                        tileFlags26[n26] |= TileMap.worldWidth[43];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[8] || TileMap.charBuffer[floatX] == TileMap.worldWidth[34] || TileMap.charBuffer[floatX] == TileMap.worldWidth[27] || TileMap.charBuffer[floatX] == TileMap.worldWidth[0] || TileMap.charBuffer[floatX] == TileMap.worldWidth[30] || TileMap.charBuffer[floatX] == TileMap.worldWidth[37] || TileMap.charBuffer[floatX] == TileMap.worldWidth[61] || TileMap.charBuffer[floatX] == TileMap.worldWidth[90]) {
                        final int[] tileFlags27 = TileMap.tileFlags;
                        final int n27 = floatX;
                        tileFlags27[n27] |= TileMap.worldWidth[62];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[63]) {
                        final int[] tileFlags28 = TileMap.tileFlags;
                        final int n28 = floatX;
                        tileFlags28[n28] |= TileMap.worldWidth[29];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[64]) {
                        final int[] tileFlags29 = TileMap.tileFlags;
                        final int n29 = floatX;
                        tileFlags29[n29] |= TileMap.worldWidth[65];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[55] || TileMap.charBuffer[floatX] == TileMap.worldWidth[45] || TileMap.charBuffer[floatX] == TileMap.worldWidth[59] || TileMap.charBuffer[floatX] == TileMap.worldWidth[86] || TileMap.charBuffer[floatX] == TileMap.worldWidth[26] || TileMap.charBuffer[floatX] == TileMap.worldWidth[91]) {
                        final int[] tileFlags30 = TileMap.tileFlags;
                        final int n30 = floatX;
                        tileFlags30[n30] |= TileMap.worldWidth[3];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[55] || TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[60] || TileMap.charBuffer[floatX] == TileMap.worldWidth[86] || TileMap.charBuffer[floatX] == TileMap.worldWidth[87] || TileMap.charBuffer[floatX] == TileMap.worldWidth[92]) {
                        final int[] tileFlags31 = TileMap.tileFlags;
                        final int n31 = floatX;
                        tileFlags31[n31] |= TileMap.worldWidth[8];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[66]) {
                        final int[] tileFlags32 = TileMap.tileFlags;
                        final int n32 = floatX;
                        tileFlags32[n32] |= TileMap.worldWidth[31];
                        // Same downward copy from the cell above as in the earlier branch, with
                        // the same top-row requirement.
                        if ((TileMap.tileFlags[floatX - TileMap.mapWidth] & TileMap.worldWidth[43]) == TileMap.worldWidth[43]) {
                            final int[] tileFlags33 = TileMap.tileFlags;
                            final int n33 = floatX;
                            tileFlags33[n33] |= TileMap.worldWidth[43];
                        }
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[93]) {
                        final int[] tileFlags34 = TileMap.tileFlags;
                        final int n34 = floatX;
                        tileFlags34[n34] |= TileMap.worldWidth[31];
                        // Another code that takes the bit from the cell above; the same first-row
                        // rule applies.
                        if ((TileMap.tileFlags[floatX - TileMap.mapWidth] & TileMap.worldWidth[43]) == TileMap.worldWidth[43]) {
                            final int[] tileFlags35 = TileMap.tileFlags;
                            final int n35 = floatX;
                            tileFlags35[n35] |= TileMap.worldWidth[43];
                        }
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[67]) {
                        final int[] tileFlags36 = TileMap.tileFlags;
                        final int n36 = floatX;
                        tileFlags36[n36] |= TileMap.worldWidth[68];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[7]) {
                        final int[] tileFlags37 = TileMap.tileFlags;
                        final int n37 = floatX;
                        tileFlags37[n37] |= TileMap.worldWidth[41];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[29] || TileMap.charBuffer[floatX] == TileMap.worldWidth[69] || TileMap.charBuffer[floatX] == TileMap.worldWidth[70]) {
                        final int[] tileFlags38 = TileMap.tileFlags;
                        final int n38 = floatX;
                        tileFlags38[n38] |= TileMap.worldWidth[71];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[55] || TileMap.charBuffer[floatX] == TileMap.worldWidth[86]) {
                        final int[] tileFlags39 = TileMap.tileFlags;
                        final int n39 = floatX;
                        tileFlags39[n39] |= TileMap.worldWidth[94];
                    }
                }
                if (layerType == TileMap.worldWidth[33]) {
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[0] || TileMap.charBuffer[floatX] == TileMap.worldWidth[11] || TileMap.charBuffer[floatX] == TileMap.worldWidth[95] || TileMap.charBuffer[floatX] == TileMap.worldWidth[53] || TileMap.charBuffer[floatX] == TileMap.worldWidth[65]) {
                        // For these codes bestTime is the char minus entry 32, as in the other
                        // branches.
                        TileMap.bestTime = TileMap.charBuffer[floatX] - TileMap.worldWidth[32];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[80] || TileMap.charBuffer[floatX] == TileMap.worldWidth[81]) {
                        // Unlike every other assignment, this one stores the raw char with no
                        // offset. If both this test and the one above match a cell, this value
                        // wins because it runs second.
                        TileMap.bestTime = TileMap.charBuffer[floatX];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[32] || TileMap.charBuffer[floatX] == TileMap.worldWidth[1] || TileMap.charBuffer[floatX] == TileMap.worldWidth[33] || TileMap.charBuffer[floatX] == TileMap.worldWidth[3] || TileMap.charBuffer[floatX] == TileMap.worldWidth[5] || TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[7] || TileMap.charBuffer[floatX] == TileMap.worldWidth[28] || TileMap.charBuffer[floatX] == TileMap.worldWidth[37] || TileMap.charBuffer[floatX] == TileMap.worldWidth[63] || TileMap.charBuffer[floatX] == TileMap.worldWidth[38] || TileMap.charBuffer[floatX] == TileMap.worldWidth[11] || TileMap.charBuffer[floatX] == TileMap.worldWidth[96] || TileMap.charBuffer[floatX] == TileMap.worldWidth[97] || TileMap.charBuffer[floatX] == TileMap.worldWidth[98] || TileMap.charBuffer[floatX] == TileMap.worldWidth[17] || TileMap.charBuffer[floatX] == TileMap.worldWidth[99] || TileMap.charBuffer[floatX] == TileMap.worldWidth[100] || TileMap.charBuffer[floatX] == TileMap.worldWidth[75] || TileMap.charBuffer[floatX] == TileMap.worldWidth[101] || TileMap.charBuffer[floatX] == TileMap.worldWidth[102] || TileMap.charBuffer[floatX] == TileMap.worldWidth[103] || TileMap.charBuffer[floatX] == TileMap.worldWidth[47] || TileMap.charBuffer[floatX] == TileMap.worldWidth[50] || TileMap.charBuffer[floatX] == TileMap.worldWidth[51] || TileMap.charBuffer[floatX] == TileMap.worldWidth[52] || TileMap.charBuffer[floatX] == TileMap.worldWidth[104] || TileMap.charBuffer[floatX] == TileMap.worldWidth[105] || TileMap.charBuffer[floatX] == TileMap.worldWidth[73] || TileMap.charBuffer[floatX] == TileMap.worldWidth[83] || TileMap.charBuffer[floatX] == TileMap.worldWidth[24] || TileMap.charBuffer[floatX] == TileMap.worldWidth[25] || TileMap.charBuffer[floatX] == TileMap.worldWidth[106] || TileMap.charBuffer[floatX] == TileMap.worldWidth[84] || TileMap.charBuffer[floatX] == TileMap.worldWidth[85] || TileMap.charBuffer[floatX] == TileMap.worldWidth[87] || TileMap.charBuffer[floatX] == TileMap.worldWidth[26] || TileMap.charBuffer[floatX] == TileMap.worldWidth[91] || TileMap.charBuffer[floatX] == TileMap.worldWidth[107] || TileMap.charBuffer[floatX] == TileMap.worldWidth[108] || TileMap.charBuffer[floatX] == TileMap.worldWidth[109] || TileMap.charBuffer[floatX] == TileMap.worldWidth[110] || TileMap.charBuffer[floatX] == TileMap.worldWidth[111]) {
                        final int[] tileFlags40 = TileMap.tileFlags;
                        final int n40 = floatX;
                        tileFlags40[n40] |= TileMap.worldWidth[1];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[112] || TileMap.charBuffer[floatX] == TileMap.worldWidth[53] || TileMap.charBuffer[floatX] == TileMap.worldWidth[113] || TileMap.charBuffer[floatX] == TileMap.worldWidth[39] || TileMap.charBuffer[floatX] == TileMap.worldWidth[0] || TileMap.charBuffer[floatX] == TileMap.worldWidth[4] || TileMap.charBuffer[floatX] == TileMap.worldWidth[62] || TileMap.charBuffer[floatX] == TileMap.worldWidth[40] || TileMap.charBuffer[floatX] == TileMap.worldWidth[27] || TileMap.charBuffer[floatX] == TileMap.worldWidth[34]) {
                        final int[] tileFlags41 = TileMap.tileFlags;
                        final int n41 = floatX;
                        tileFlags41[n41] |= TileMap.worldWidth[43];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[58]) {
                        final int[] tileFlags42 = TileMap.tileFlags;
                        final int n42 = floatX;
                        tileFlags42[n42] |= TileMap.worldWidth[29];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[114]) {
                        final int[] tileFlags43 = TileMap.tileFlags;
                        final int n43 = floatX;
                        tileFlags43[n43] |= TileMap.worldWidth[65];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[4] || TileMap.charBuffer[floatX] == TileMap.worldWidth[11] || TileMap.charBuffer[floatX] == TileMap.worldWidth[115] || TileMap.charBuffer[floatX] == TileMap.worldWidth[51] || TileMap.charBuffer[floatX] == TileMap.worldWidth[104] || TileMap.charBuffer[floatX] == TileMap.worldWidth[73] || TileMap.charBuffer[floatX] == TileMap.worldWidth[113] || TileMap.charBuffer[floatX] == TileMap.worldWidth[84] || TileMap.charBuffer[floatX] == TileMap.worldWidth[109] || TileMap.charBuffer[floatX] == TileMap.worldWidth[116]) {
                        final int[] tileFlags44 = TileMap.tileFlags;
                        final int n44 = floatX;
                        tileFlags44[n44] |= TileMap.worldWidth[3];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[7] || TileMap.charBuffer[floatX] == TileMap.worldWidth[62] || TileMap.charBuffer[floatX] == TileMap.worldWidth[11] || TileMap.charBuffer[floatX] == TileMap.worldWidth[117] || TileMap.charBuffer[floatX] == TileMap.worldWidth[52] || TileMap.charBuffer[floatX] == TileMap.worldWidth[105] || TileMap.charBuffer[floatX] == TileMap.worldWidth[73] || TileMap.charBuffer[floatX] == TileMap.worldWidth[112] || TileMap.charBuffer[floatX] == TileMap.worldWidth[85] || TileMap.charBuffer[floatX] == TileMap.worldWidth[110] || TileMap.charBuffer[floatX] == TileMap.worldWidth[118]) {
                        final int[] tileFlags45 = TileMap.tileFlags;
                        final int n45 = floatX;
                        tileFlags45[n45] |= TileMap.worldWidth[8];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[119]) {
                        final int[] tileFlags46 = TileMap.tileFlags;
                        final int n46 = floatX;
                        tileFlags46[n46] |= TileMap.worldWidth[31];
                        // Downward copy from the row above again, with the same top-row
                        // requirement.
                        if ((TileMap.tileFlags[floatX - TileMap.mapWidth] & TileMap.worldWidth[43]) == TileMap.worldWidth[43]) {
                            final int[] tileFlags47 = TileMap.tileFlags;
                            final int n47 = floatX;
                            tileFlags47[n47] |= TileMap.worldWidth[43];
                        }
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[70]) {
                        final int[] tileFlags48 = TileMap.tileFlags;
                        final int n48 = floatX;
                        tileFlags48[n48] |= TileMap.worldWidth[68];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[63]) {
                        final int[] tileFlags49 = TileMap.tileFlags;
                        final int n49 = floatX;
                        tileFlags49[n49] |= TileMap.worldWidth[41];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[69] || TileMap.charBuffer[floatX] == TileMap.worldWidth[72] || TileMap.charBuffer[floatX] == TileMap.worldWidth[120] || TileMap.charBuffer[floatX] == TileMap.worldWidth[121] || TileMap.charBuffer[floatX] == TileMap.worldWidth[122] || TileMap.charBuffer[floatX] == TileMap.worldWidth[69]) {
                        final int[] tileFlags50 = TileMap.tileFlags;
                        final int n50 = floatX;
                        tileFlags50[n50] |= TileMap.worldWidth[71];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[11] || TileMap.charBuffer[floatX] == TileMap.worldWidth[73] || TileMap.charBuffer[floatX] == TileMap.worldWidth[17]) {
                        final int[] tileFlags51 = TileMap.tileFlags;
                        final int n51 = floatX;
                        tileFlags51[n51] |= TileMap.worldWidth[94];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[74] || TileMap.charBuffer[floatX] == TileMap.worldWidth[81] || TileMap.charBuffer[floatX] == TileMap.worldWidth[123]) {
                        final int[] tileFlags52 = TileMap.tileFlags;
                        final int n52 = floatX;
                        tileFlags52[n52] |= TileMap.worldWidth[124];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[83]) {
                        final int[] tileFlags53 = TileMap.tileFlags;
                        final int n53 = floatX;
                        tileFlags53[n53] |= TileMap.worldWidth[125];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[111]) {
                        final int[] tileFlags54 = TileMap.tileFlags;
                        final int n54 = floatX;
                        tileFlags54[n54] |= TileMap.worldWidth[126];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[127] || TileMap.charBuffer[floatX] == TileMap.worldWidth[128]) {
                        final int[] tileFlags55 = TileMap.tileFlags;
                        final int n55 = floatX;
                        tileFlags55[n55] |= TileMap.worldWidth[129];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[81]) {
                        final int[] tileFlags56 = TileMap.tileFlags;
                        final int n56 = floatX;
                        tileFlags56[n56] |= TileMap.worldWidth[130];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[123]) {
                        final int[] tileFlags57 = TileMap.tileFlags;
                        final int n57 = floatX;
                        tileFlags57[n57] |= TileMap.worldWidth[131];
                    }
                }
            }
            // The image is allocated at ScaledGraphics.scale times the map's cell size. Drawing
            // below goes through ScaledGraphics in unscaled cell units. For example, 20 cells ×
            // cellSize 16 × scale 2 gives a width of 640. Image.createImage rejects a zero or
            // negative size, and that exception ends the game through the catch.
            TileMap.background = Image.createImage(TileMap.mapWidth * TileMap.cellSize * ScaledGraphics.scale, TileMap.height * TileMap.cellSize * ScaledGraphics.scale);
            final ScaledGraphics scaledGraphics = new ScaledGraphics(TileMap.background.getGraphics());
            scaledGraphics.setColor(TileMap.worldWidth[2]);
            // The whole map area is filled before any tile is drawn, so cells skipped in the loop
            // below keep this fill.
            scaledGraphics.fillRect(TileMap.worldWidth[2], TileMap.worldWidth[2], TileMap.mapWidth * TileMap.cellSize, TileMap.height * TileMap.cellSize);
            // Each cell draws only into its own cellSize square, so the x-then-y order does not
            // change the result.
            for (int x = TileMap.worldWidth[2]; x < TileMap.mapWidth; ++x) {
                for (int y = TileMap.worldWidth[2]; y < TileMap.height; ++y) {
                    final int tile;
                    // The char minus entry 32 gives the tile's row in tileImage. Tiles sit in one
                    // column, stacked vertically. Cells whose result equals entry 132 are left as
                    // the fill. For example, with result 3 and cellSize 16, the source region
                    // starts at y 48. The result must name a row inside tileImage.
                    if ((tile = TileMap.charBuffer[y * TileMap.mapWidth + x] - TileMap.worldWidth[32]) != TileMap.worldWidth[132]) {
                        final Image tileImage = TileMap.tileImage;
                        final int source_x = TileMap.worldWidth[2];
                        final int source_y = tile * TileMap.cellSize;
                        final int width = TileMap.cellSize;
                        final int height = TileMap.cellSize;
                        final int transform = TileMap.worldWidth[2];
                        final int x_dest = x * TileMap.cellSize;
                        final int y_dest = y * TileMap.cellSize;
                        final int anchor = TileMap.worldWidth[2];
                        // The source and destination squares are both cellSize wide in unscaled
                        // units. x_dest and y_dest place the tile on the grid, so cell (2, 1) with
                        // cellSize 16 lands at (32, 16).
                        scaledGraphics.drawRegion(tileImage, source_x, source_y, width, height, transform, x_dest, y_dest, anchor);
                    }
                }
            }
            // When layers are disabled the method returns here. The flags and background are
            // already built, but no SpriteLayer is queued.
            if (Gameplay.layersDisabled) {
                return;
            }
            // animPhase decides which SpriteLayer entries are queued. This test and the next are
            // independent, so a phase that falls in both sets queues two layers.
            if (TileMap.animPhase == 0 || TileMap.animPhase <= TileMap.worldWidth[3] || (TileMap.animPhase >= TileMap.worldWidth[62] && TileMap.animPhase <= TileMap.worldWidth[64]) || (TileMap.animPhase >= TileMap.worldWidth[114] && TileMap.animPhase <= TileMap.worldWidth[133]) || TileMap.animPhase == TileMap.worldWidth[44] || TileMap.animPhase == TileMap.worldWidth[69] || TileMap.animPhase == TileMap.worldWidth[70] || TileMap.animPhase == TileMap.worldWidth[59] || TileMap.animPhase == TileMap.worldWidth[14] || TileMap.animPhase == TileMap.worldWidth[15] || TileMap.animPhase == TileMap.worldWidth[134] || TileMap.animPhase == TileMap.worldWidth[17] || (TileMap.animPhase >= TileMap.worldWidth[18] && TileMap.animPhase <= TileMap.worldWidth[21]) || TileMap.animPhase == TileMap.worldWidth[135]) {
                // The layer is queued on Updatable.removedTasks. Its boolean argument is computed
                // from entry 32, not taken from a flag.
                Updatable.removedTasks.addElement(new SpriteLayer((byte) TileMap.worldWidth[32], TileMap.worldWidth[32] != 0, TileMap.worldWidth[27]));
            }
            if ((TileMap.animPhase >= TileMap.worldWidth[60] && TileMap.animPhase <= TileMap.worldWidth[39]) || (TileMap.animPhase >= TileMap.worldWidth[136] && TileMap.animPhase <= TileMap.worldWidth[137]) || TileMap.animPhase == TileMap.worldWidth[13] || (TileMap.animPhase >= TileMap.worldWidth[138] && TileMap.animPhase <= TileMap.worldWidth[97])) {
                // The last argument is drawn from Trig.randomRange between entries 139 and 140, so
                // it can differ each time the map is built.
                Updatable.removedTasks.addElement(new SpriteLayer((byte) TileMap.worldWidth[33], TileMap.worldWidth[32] != 0, Trig.randomRange(TileMap.worldWidth[139], TileMap.worldWidth[140])));
            }
        }
        catch (Exception ex) {
            // Every failure in the build lands here, including bad indexes, image creation and a
            // null table. Nothing done so far is undone first: tileFlags may already be partly
            // OR-ed and background may be partly drawn when exitGame is called.
            GameMidlet.instance.exitGame();
        }
    }
}

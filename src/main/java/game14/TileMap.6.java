package game14;

import javax.microedition.lcdui.Image;

/**
 * Static-only map state. tiles and flags are row-major grids mapWidth cells wide, so cell (x, y)
 * is at y * mapWidth + x. Every boolean result here is read from the shared numbers table, so
 * editing those entries changes every predicate at once.
 */
public final class TileMap {

    private static int[] extraData;
    public static int mapWidth;
    private static int shiftX;
    private static Image[] tileSets;
    private static Image tileImage;
    public static short animState;
    private static Image animatedTileImage;
    // Shared table of integer constants
    private static int[] numbers;
    private static Image overlayImage;
    private static Image[] secondaryTileSets;
    public static byte tileSize;
    public static char[] tiles;
    private static short[] shortData;
    private static Image secondaryTileImage;
    private static int guard;
    public static int mapMode;
    private static int pauseTicks;
    public static int[] flags;

    /**
     * Takes pixel coordinates and turns them into a cell by dividing by tileSize. For example,
     * with tileSize 16 and mapWidth 20, point (40, 35) reads flags[2 * 20 + 2] = flags[42]. A
     * column past the row width lands in the next row without throwing. Only an index outside the
     * whole array, a null array or a zero tileSize reaches the catch.
     */
    public static final boolean hasFlag(int p, int p3, int n) {
        if (guard != guard) {
            final int value = TileMap.guard;
        }
        try {
            // Every bit of n must be set, not just one, so a mask of 0 always matches.
            if ((TileMap.flags[p3 / TileMap.tileSize * TileMap.mapWidth + p / TileMap.tileSize] & n) == n) {
                return TileMap.numbers[32] != 0;
            }
            return TileMap.numbers[2] != 0;
        }
        catch (Exception ex) {
            return TileMap.numbers[2] != 0;
        }
    }

    /**
     * Only codes accepted by isBlockingTile are mapped. Every other code, listed or not, gets
     * numbers[132], the same value drawMap treats as an empty cell and skips.
     */
    public static int symbolTileIndex(final int n) {
        if (guard != guard) {
            final int value = TileMap.guard;
        }
        if (isBlockingTile(n)) {
            switch (n) {
                case 91: {
                    return TileMap.numbers[48];
                }
                case 92: {
                    return TileMap.numbers[49];
                }
                case 96: {
                    return TileMap.numbers[51];
                }
                case 115: {
                    return TileMap.numbers[53];
                }
                case 127: {
                    return TileMap.numbers[65];
                }
                case 105: {
                    return TileMap.numbers[104];
                }
                case 106: {
                    return TileMap.numbers[105];
                }
                case 125: {
                    return TileMap.numbers[85];
                }
                case 107: {
                    return TileMap.numbers[79];
                }
                case 108: {
                    return TileMap.numbers[80];
                }
                case 114: {
                    return TileMap.numbers[89];
                }
                case 94: {
                    return TileMap.numbers[115];
                }
                case 126: {
                    return TileMap.numbers[86];
                }
                case 95: {
                    return TileMap.numbers[117];
                }
                case 157: {
                    return TileMap.numbers[157];
                }
                case 158: {
                    return TileMap.numbers[158];
                }
                case 159: {
                    return TileMap.numbers[156];
                }
            }
        }
        return TileMap.numbers[132];
    }

    /**
     * Reads the static animState, not an argument. It matches two single values and two inclusive
     * ranges.
     */
    public static boolean isPassableTile() {
        if (guard != guard) {
            final int value = TileMap.guard;
        }
        if (TileMap.animState == TileMap.numbers[73] || (TileMap.animState >= TileMap.numbers[54] && TileMap.animState <= TileMap.numbers[112]) || (TileMap.animState >= TileMap.numbers[76] && TileMap.animState <= TileMap.numbers[72]) || TileMap.animState == TileMap.numbers[174]) {
            return TileMap.numbers[32] != 0;
        }
        return TileMap.numbers[2] != 0;
    }

    public static boolean isMovementKey(final int n) {
        if (guard != guard) {
            final int value = TileMap.guard;
        }
        if (n == TileMap.numbers[27] || n == TileMap.numbers[63] || n == TileMap.numbers[44] || n == TileMap.numbers[29] || n == TileMap.numbers[59] || n == TileMap.numbers[38] || n == TileMap.numbers[137] || n == TileMap.numbers[109]) {
            return TileMap.numbers[32] != 0;
        }
        return TileMap.numbers[2] != 0;
    }

    /**
     * Takes cell coordinates, not pixels. An index outside the array yields numbers[152] instead
     * of throwing, so neighbour lookups such as row j - numbers[32] still work at the grid edge.
     */
    private static int flagsAt(final int n, final int n2) {
        if (guard != guard) {
            final int value = TileMap.guard;
        }
        try {
            return TileMap.flags[n2 * TileMap.mapWidth + n];
        }
        catch (Exception ex) {
            return TileMap.numbers[152];
        }
    }

    /**
     * Walks the visible window column by column, with both end bounds exclusive. Each continue
     * means the cell is finished. A branch that falls through also gets the generic draw at the
     * bottom.
     */
    public static final void drawMap(final ScaledGraphics scaledGraphics) {
        if (guard != guard) {
            final int value = TileMap.guard;
        }
        for (int i = World.viewStartX; i < World.viewEndX; ++i) {
            for (int j = World.viewStartY; j < World.viewEndY; ++j) {
                // Tile codes are stored offset by numbers[32]. The result picks a source row in
                // tileImage, since the source y is n * tileSize.
                int n = TileMap.tiles[j * TileMap.mapWidth + i] - TileMap.numbers[32];
                // Cells carrying every bit of numbers[71] are not drawn at all.
                if ((flagsAt(i, j) & TileMap.numbers[71]) != TileMap.numbers[71]) {
                    if (TileMap.mapMode == TileMap.numbers[3] && (flagsAt(i, j) & TileMap.numbers[31]) == TileMap.numbers[31]) {
                        final int n2 = j - TileMap.numbers[32];
                        // n is replaced by the code from row j - numbers[32]. There is no continue
                        // after the draw below, so the later checks and the generic draw also run
                        // with this replaced n.
                        n = TileMap.tiles[n2 * TileMap.mapWidth + i] - TileMap.numbers[32];
                        if (n == TileMap.numbers[4]) {
                            scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], TileMap.numbers[63] * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[5]) {
                            scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], TileMap.numbers[7] * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[64] || n == TileMap.numbers[44] || n == TileMap.numbers[4]) {
                            scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], TileMap.numbers[63] * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[39] || n == TileMap.numbers[141] || n == TileMap.numbers[11]) {
                            scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], TileMap.numbers[13] * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[114] || n == TileMap.numbers[58] || n == TileMap.numbers[56] || n == TileMap.numbers[57] || n == TileMap.numbers[66] || n == TileMap.numbers[0] || n == TileMap.numbers[30]) {
                            continue;
                        }
                        if (n == TileMap.numbers[132]) {
                            continue;
                        }
                        scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], n * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                    }
                    if (TileMap.mapMode == TileMap.numbers[32]) {
                        if ((flagsAt(i, j) & TileMap.numbers[29]) == TileMap.numbers[29]) {
                            // The overlay frames sit side by side, numbers[114] wide, and
                            // frameTime % numbers[3] picks the column.
                            scaledGraphics.drawRegion(TileMap.overlayImage, TileMap.numbers[2], TileMap.numbers[114] * (GameState.frameTime % TileMap.numbers[3]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if ((flagsAt(i, j) & TileMap.numbers[31]) == TileMap.numbers[31] || (flagsAt(i, j) & TileMap.numbers[68]) == TileMap.numbers[68]) {
                            if ((flagsAt(i, j - TileMap.numbers[32]) & TileMap.numbers[29]) == TileMap.numbers[29]) {
                                scaledGraphics.drawRegion(TileMap.overlayImage, TileMap.numbers[2], TileMap.numbers[114] * (GameState.frameTime % TileMap.numbers[3]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                                continue;
                            }
                            if ((flagsAt(i, j - TileMap.numbers[32]) & TileMap.numbers[43]) == TileMap.numbers[43]) {
                                scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], TileMap.numbers[142], TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                                continue;
                            }
                        }
                    }
                    if (TileMap.mapMode == TileMap.numbers[1]) {
                        if ((flagsAt(i, j) & TileMap.numbers[29]) == TileMap.numbers[29]) {
                            // % binds tighter than >>, so the shift applies to the remainder and
                            // each frame lasts 2^numbers[32] ticks. If the modulus were 8 and the
                            // shift 1, frameTime 13 would give 5 >> 1 = 2.
                            scaledGraphics.drawRegion(TileMap.overlayImage, TileMap.numbers[2], TileMap.numbers[114] * (GameState.frameTime % TileMap.numbers[8] >> TileMap.numbers[32]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[63]) {
                            scaledGraphics.drawRegion(TileMap.animatedTileImage, TileMap.numbers[2], TileMap.numbers[114] * (GameState.frameTime % TileMap.numbers[8] >> TileMap.numbers[32]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[107]) {
                            scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], TileMap.numbers[92] * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if ((flagsAt(i, j) & TileMap.numbers[31]) == TileMap.numbers[31] || (flagsAt(i, j) & TileMap.numbers[68]) == TileMap.numbers[68]) {
                            if ((flagsAt(i, j - TileMap.numbers[32]) & TileMap.numbers[29]) == TileMap.numbers[29]) {
                                scaledGraphics.drawRegion(TileMap.overlayImage, TileMap.numbers[2], TileMap.numbers[114] * (GameState.frameTime % TileMap.numbers[3]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                                continue;
                            }
                            if ((flagsAt(i, j - TileMap.numbers[32]) & TileMap.numbers[43]) == TileMap.numbers[43]) {
                                // This source row is computed as n * numbers[114], not n *
                                // tileSize like the other draws.
                                n = tileValueAt(i, j - TileMap.numbers[32]);
                                if (n == TileMap.numbers[12]) {
                                    n = TileMap.numbers[46];
                                }
                                else if (n == TileMap.numbers[66] || n == TileMap.numbers[67]) {
                                    n = tileValueAt(i, j - TileMap.numbers[1]);
                                    if (n == TileMap.numbers[12]) {
                                        n = TileMap.numbers[46];
                                    }
                                    else if (n < TileMap.numbers[127]) {
                                        n = TileMap.numbers[57];
                                    }
                                }
                                else if (n < TileMap.numbers[127]) {
                                    n = TileMap.numbers[57];
                                }
                                else {
                                    n = TileMap.numbers[81];
                                }
                                scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], n * TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                                continue;
                            }
                        }
                    }
                    if (TileMap.mapMode == TileMap.numbers[33]) {
                        if ((flagsAt(i, j) & TileMap.numbers[29]) == TileMap.numbers[29]) {
                            scaledGraphics.drawRegion(TileMap.overlayImage, TileMap.numbers[2], TileMap.numbers[114] * (GameState.frameTime % TileMap.numbers[8] >> TileMap.numbers[32]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[58]) {
                            scaledGraphics.drawRegion(TileMap.animatedTileImage, TileMap.numbers[2], TileMap.numbers[114] * (GameState.frameTime % TileMap.numbers[8] >> TileMap.numbers[32]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if ((flagsAt(i, j) & TileMap.numbers[31]) == TileMap.numbers[31] || (flagsAt(i, j) & TileMap.numbers[68]) == TileMap.numbers[68]) {
                            if ((flagsAt(i, j - TileMap.numbers[32]) & TileMap.numbers[29]) == TileMap.numbers[29]) {
                                scaledGraphics.drawRegion(TileMap.overlayImage, TileMap.numbers[2], TileMap.numbers[114] * (GameState.frameTime % TileMap.numbers[3]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                                continue;
                            }
                            if ((flagsAt(i, j - TileMap.numbers[32]) & TileMap.numbers[43]) == TileMap.numbers[43]) {
                                n = tileValueAt(i, j - TileMap.numbers[32]);
                                if (n == TileMap.numbers[119]) {
                                    // When the cell above holds numbers[119], the code two rows up
                                    // is used instead.
                                    n = tileValueAt(i, j - TileMap.numbers[1]);
                                }
                                if (n == TileMap.numbers[40]) {
                                    n = TileMap.numbers[39];
                                }
                                // This source row uses n - 1, unlike the other draws in this
                                // method.
                                scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], (n - 1) * TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                                continue;
                            }
                        }
                    }
                    if ((flagsAt(i, j) & TileMap.numbers[62]) == TileMap.numbers[62]) {
                        // The cell's screen x, measured from the origin and the parallax offset.
                        TileMap.shiftX = i * TileMap.tileSize - World.originX - World.parallaxX;
                        // Scales that x by (tileSize - numbers[1]) / tileSize, so these cells move
                        // at a different rate from the rest of the row. Multiplying before
                        // dividing keeps precision in integer math. pauseTicks holds the scaled x
                        // here.
                        TileMap.pauseTicks = (TileMap.tileSize - TileMap.numbers[1]) * TileMap.shiftX / TileMap.tileSize + World.parallaxX;
                        scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], n * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], TileMap.pauseTicks + World.originX, j * TileMap.tileSize, TileMap.numbers[2]);
                    }
                    else if ((flagsAt(i, j) & TileMap.numbers[143]) == TileMap.numbers[143]) {
                        if (n == TileMap.numbers[132]) {
                            continue;
                        }
                        // Draws a strip numbers[32] high at the cell top, then the full tile
                        // shifted down by numbers[32], so the strip fills the gap the shift
                        // leaves.
                        scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], n * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[32], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                        scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], n * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize + TileMap.numbers[32], TileMap.numbers[2]);
                    }
                    else {
                        if (n == TileMap.numbers[132]) {
                            continue;
                        }
                        scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], n * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                    }
                }
            }
        }
    }

    /**
     * Inclusive range check on both ends.
     */
    public static boolean isMapSymbol(final int n) {
        if (guard != guard) {
            final int value = TileMap.guard;
        }
        if (n >= TileMap.numbers[93] && n <= TileMap.numbers[109]) {
            return TileMap.numbers[32] != 0;
        }
        return TileMap.numbers[2] != 0;
    }

    /**
     * mapMode indexes both image arrays, so it must be within both lengths.
     */
    public static void reloadTileImage() {
        if (guard != guard) {
            final int value = TileMap.guard;
        }
        // The field is cleared before System.gc() so it does not keep the old image alive during
        // the collection.
        TileMap.tileImage = null;
        System.gc();
        TileMap.tileImage = TileMap.tileSets[TileMap.mapMode];
        TileMap.secondaryTileImage = TileMap.secondaryTileSets[TileMap.mapMode];
    }
}

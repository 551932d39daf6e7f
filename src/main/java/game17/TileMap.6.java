/*
 * Holds a row-major tile map and draws its visible part. Tile codes live in charBuffer and bit
 * flags in tileFlags, both indexed row * mapWidth + col. renderTiles walks the World visible range
 * and works out each cell's tile id. The combo value then selects per-mode rules that may draw an
 * animated, alternate or substituted tile before a generic draw from currentTileset. The query
 * methods test pixel positions, tile ids or cellCode against entries of the constants table, and
 * updateTileset must run after combo changes so renderTiles draws from the matching page.
 */
package game17;

import javax.microedition.lcdui.Image;

/**
 * Tile map state and rendering of the visible tiles.
 */
public final class TileMap {
    /**
     * Tile code per map cell, read at row * mapWidth + col; renderTiles subtracts constants[32]
     * from each code to get the tile id it draws.
     */
    public static char[] charBuffer;

    /**
     * Cells per map row; every index into charBuffer and tileFlags multiplies the row by this
     * value.
     */
    public static int mapWidth;

    /**
     * Bit flags per cell, same layout as charBuffer; callers test a mask with (flags & mask) ==
     * mask, so every bit of the mask must be set.
     */
    public static int[] tileFlags;

    private static int[] tileTable;

    private static Image currentTileset;
    private static Image altTileset;
    /**
     * Pixel size of one square tile; pixel positions are divided by it in hasTileFlag and cell
     * positions multiplied by it when drawing.
     */
    public static byte tileSize;
    /**
     * Selects which rule block renderTiles applies and which entry of pageImages and backgrounds
     * updateTileset loads.
     */
    public static int combo;
    private static Image currentBackground;
    private static Image animTileset;
    /**
     * Code tested by isCurrentTileSolid; nothing in this class assigns it.
     */
    public static short cellCode;
    /**
     * Scratch value reused by every flagged cell in renderTiles; it holds the scaled horizontal
     * position of the last such tile.
     */
    private static int frameDelay;
    /**
     * Scratch value reused by renderTiles: the last flagged tile's pixel x relative to World.viewX
     * plus World.viewOffset.
     */
    private static int offsetX;
    private static int[] constants;

    private static int guard;

    /**
     * Indexed by combo in updateTileset, so its length must exceed any combo value used.
     */
    private static Image[] pageImages;
    private static Image[] backgrounds;

    private static short[] pageSizes;

    /**
     * Checks whether the given pixel position has the requested tile flag.
     */
    public static final boolean hasTileFlag(int x, int y, int flagMask) {
        if (guard != guard) {
            int i = guard;
        }

        try {
            // Converts pixels to a cell by integer division, e.g. x 40, y 35, tileSize 16,
            // mapWidth 20 gives row 2 and column 2, index 2 * 20 + 2 = 42.
            int idx = y / tileSize * mapWidth + x / tileSize;

            // Only a match on every bit of flagMask takes the true-side result, built from
            // constants[32] being nonzero.
            if ((tileFlags[idx] & flagMask) == flagMask) {
                return constants[32] != 0;
            }
            return constants[2] != 0;
        } catch (Exception e) {
            return constants[2] != 0;
        }
    }

    /**
     * Maps a fixed set of literal tile ids to frame values from constants; ids rejected by
     * isPlainKey and ids not listed both return constants[132].
     */
    public static int tileToFrame(int tileId) {
        if (guard != guard) {
            int i = guard;
        }

        if (!isPlainKey(tileId)) {
            return constants[132];
        }
        switch (tileId) {
            case 105:
                return constants[104];
            case 106:
                return constants[105];
            case 107:
                return constants[79];
            case 108:
                return constants[80];
            case 127:
                return constants[65];
            case 126:
                return constants[86];
            case 125:
                return constants[85];
            case 115:
                return constants[53];
            case 114:
                return constants[89];
            case 159:
                return constants[156];
            case 157:
                return constants[157];
            case 158:
                return constants[158];
            case 96:
                return constants[51];
            case 92:
                return constants[49];
            case 91:
                return constants[48];
            case 94:
                return constants[115];
            case 95:
                return constants[117];
            default:
                return constants[132];
        }
    }

    /**
     * Tests the static cellCode rather than a passed value: it matches if cellCode equals
     * constants[73] or constants[174], or lies in either inclusive range
     * constants[54]..constants[112] or constants[76]..constants[72].
     */
    public static boolean isCurrentTileSolid() {
        if (guard != guard) {
            int i = guard;
        }

        if (cellCode == constants[73] || (cellCode >= constants[54] && cellCode <= constants[112]) || (cellCode >= constants[76] && cellCode <= constants[72]) || cellCode == constants[174]) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    /**
     * True-side result only when tileId equals one of eight constants entries; each is compared
     * with ==, so order does not matter.
     */
    public static boolean isSpecialTile(int tileId) {
        if (guard != guard) {
            int i = guard;
        }

        return (tileId == constants[27] || tileId == constants[63] || tileId == constants[44] || tileId == constants[29] || tileId == constants[59] || tileId == constants[38] || tileId == constants[137] || tileId == constants[109]) ? constants[32] != 0 : constants[2] != 0;
    }

    /**
     * Unlike hasTileFlag this takes cell coordinates; a failed lookup returns constants[152], so
     * callers probing the row offset by constants[32] above the top row get that value instead of
     * an exception.
     */
    private static int getTileFlags(int col, int row) {
        if (guard != guard) {
            int i = guard;
        }

        try {
            return tileFlags[row * mapWidth + col];
        } catch (Exception e) {
            return constants[152];
        }
    }

    /**
     * Walks columns outermost, then rows, with both end bounds exclusive. Each mode block either
     * draws and continues to the next cell or falls through to the shared flag checks and the
     * generic draw at the bottom.
     */
    public static final void renderTiles(ScaledGraphics g) {
        if (guard != guard) {
            int i = guard;
        }

        for (int col = World.firstVisibleCol; col < World.endVisibleCol; col++) {
            for (int row = World.firstVisibleRow; row < World.endVisibleRow; row++) {
                // tileId is recomputed from charBuffer for every cell, so a substitution made in
                // one cell never carries into the next.
                int tileId = charBuffer[row * mapWidth + col] - constants[32];

                // Cells carrying every bit of constants[71] are skipped before any mode-specific
                // drawing.
                if ((getTileFlags(col, row) & constants[71]) == constants[71]) {
                    continue;
                }

                if (combo == constants[3] && (getTileFlags(col, row) & constants[31]) == constants[31]) {
                    // Here tileId comes from tileAt at the row offset by constants[32], again
                    // reduced by constants[32], so the later tests compare against that
                    // neighbour's id.
                    tileId = tileAt(col, row - constants[32]) - constants[32];

                    if (tileId == constants[4]) {
                        g.drawRegion(currentTileset, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[5]) {
                        g.drawRegion(currentTileset, constants[2], constants[7] * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[64] || tileId == constants[44] || tileId == constants[4]) {
                        g.drawRegion(currentTileset, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[39] || tileId == constants[141] || tileId == constants[11]) {
                        g.drawRegion(currentTileset, constants[2], constants[13] * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[114] || tileId == constants[58] || tileId == constants[56] || tileId == constants[57] || tileId == constants[66] || tileId == constants[0] || tileId == constants[30]) {
                        continue;
                    }

                    // This draw does not continue, so control falls into the later blocks and the
                    // generic draw with the neighbour's tileId still in place.
                    if (tileId != constants[132]) {
                        g.drawRegion(currentTileset, constants[2], tileId * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                    } else if (tileId == constants[132]) {
                        continue;
                    }
                }

                if (combo == constants[32]) {
                    if ((getTileFlags(col, row) & constants[29]) == constants[29]) {
                        // The frame index cycles with GameState.frameTime modulo constants[3], and
                        // constants[114] times that index is passed as the offset into
                        // animTileset.
                        g.drawRegion(animTileset, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if ((getTileFlags(col, row) & constants[31]) == constants[31] || (getTileFlags(col, row) & constants[68]) == constants[68]) {
                        if ((getTileFlags(col, row - constants[32]) & constants[29]) == constants[29]) {
                            g.drawRegion(animTileset, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }

                        if ((getTileFlags(col, row - constants[32]) & constants[43]) == constants[43]) {
                            g.drawRegion(currentTileset, constants[2], constants[142], constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                    }
                }

                if (combo == constants[1]) {
                    if ((getTileFlags(col, row) & constants[29]) == constants[29]) {
                        // Java binds % tighter than >>, so this is (frameTime % constants[8]) >>
                        // constants[32]; the modulo sets the cycle length before the shift.
                        g.drawRegion(animTileset, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[63]) {
                        g.drawRegion(altTileset, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[107]) {
                        g.drawRegion(currentTileset, constants[2], constants[92] * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if ((getTileFlags(col, row) & constants[31]) == constants[31] || (getTileFlags(col, row) & constants[68]) == constants[68]) {
                        if ((getTileFlags(col, row - constants[32]) & constants[29]) == constants[29]) {
                            g.drawRegion(animTileset, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }

                        if ((getTileFlags(col, row - constants[32]) & constants[43]) == constants[43]) {
                            // In this block tileAt's result is used without subtracting
                            // constants[32], and the draw below multiplies by constants[114]
                            // instead of tileSize.
                            tileId = tileAt(col, row - constants[32]);

                            if (tileId == constants[12]) {
                                tileId = constants[46];
                            } else if (tileId == constants[66] || tileId == constants[67]) {
                                // When the neighbour is constants[66] or constants[67], the lookup
                                // moves to the row offset by constants[1] and applies the same
                                // substitutions, except that no constants[81] fallback exists
                                // here.
                                tileId = tileAt(col, row - constants[1]);

                                if (tileId == constants[12]) {
                                    tileId = constants[46];
                                } else if (tileId < constants[127]) {
                                    tileId = constants[57];
                                }
                            } else if (tileId < constants[127]) {
                                tileId = constants[57];
                            } else {
                                tileId = constants[81];
                            }

                            g.drawRegion(currentTileset, constants[2], tileId * constants[114], constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                    }
                }

                if (combo == constants[33]) {
                    if ((getTileFlags(col, row) & constants[29]) == constants[29]) {
                        g.drawRegion(animTileset, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[58]) {
                        g.drawRegion(altTileset, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if ((getTileFlags(col, row) & constants[31]) == constants[31] || (getTileFlags(col, row) & constants[68]) == constants[68]) {
                        if ((getTileFlags(col, row - constants[32]) & constants[29]) == constants[29]) {
                            g.drawRegion(animTileset, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }

                        if ((getTileFlags(col, row - constants[32]) & constants[43]) == constants[43]) {
                            // Resolves the tile id from the neighbour at the row offset by
                            // constants[32], and at the row offset by constants[1] when the first
                            // is constants[119].
                            tileId = tileAt(col, row - constants[32]);

                            if (tileId == constants[119]) {
                                tileId = tileAt(col, row - constants[1]);
                            }
                            if (tileId == constants[40]) {
                                tileId = constants[39];
                            }

                            // The decrement applies after the constants[40] substitution, so that
                            // case draws from index constants[39] - 1.
                            tileId--;

                            g.drawRegion(currentTileset, constants[2], tileId * constants[114], constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                    }
                }

                if ((getTileFlags(col, row) & constants[62]) == constants[62]) {
                    // The tile's x is taken relative to the view, then scaled by (tileSize -
                    // constants[1]) / tileSize. For example, if that factor is 14/16, an offset of
                    // 40 gives 40 * 14 / 16 = 35, and View.viewX is added back for the
                    // destination.
                    offsetX = col * tileSize - World.viewX - World.viewOffset;
                    frameDelay = offsetX * (tileSize - constants[1]) / tileSize + World.viewOffset;

                    g.drawRegion(currentTileset, constants[2], tileId * tileSize, constants[114], constants[114], constants[2], frameDelay + World.viewX, row * tileSize, constants[2]);
                } else if ((getTileFlags(col, row) & constants[143]) == constants[143]) {
                    if (tileId != constants[132]) {
                        g.drawRegion(currentTileset, constants[2], tileId * tileSize, constants[114], constants[32], constants[2], col * tileSize, row * tileSize, constants[2]);
                        g.drawRegion(currentTileset, constants[2], tileId * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize + constants[32], constants[2]);
                    }
                } else if (tileId != constants[132]) {
                    g.drawRegion(currentTileset, constants[2], tileId * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                }
            }
        }
    }

    public static boolean isTerrainId(int tileId) {
        if (guard != guard) {
            int i = guard;
        }

        // Inclusive range test; both ends, constants[93] and constants[109], count as matches.
        return (tileId >= constants[93] && tileId <= constants[109]) ? constants[32] != 0 : constants[2] != 0;
    }

    public static void updateTileset() {
        if (guard != guard) {
            int i = guard;
        }

        // The field's reference is dropped before System.gc() is requested, and only then is the
        // new page assigned.
        currentTileset = null;
        System.gc();
        // combo must be a valid index into both pageImages and backgrounds, or an
        // ArrayIndexOutOfBoundsException is thrown after currentTileset is already null.
        currentTileset = pageImages[combo];
        currentBackground = backgrounds[combo];
    }
}

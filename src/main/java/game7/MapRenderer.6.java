package game7;

import javax.microedition.lcdui.Image;

public final class MapRenderer {
    private static int[] extraData;
    public static int width;
    private static int parallaxDelta;
    private static Image[] tilesetImages;
    private static Image tilesetImage;
    public static short stateCode;
    private static Image animatedOverlayImage;
    // Shared table of numeric constants
    private static int[] constants;
    private static Image animatedImage;
    private static Image[] secondaryImages;
    public static byte tileSize;
    public static char[] tiles;
    private static short[] shortTable;
    private static Image secondaryImage;
    private static int opaqueGuard;
    public static int tilesetIndex;
    private static int parallaxX;
    public static int[] tileFlags;

    // Tests the flag bits of the tile under a pixel position
    public static final boolean hasFlagAt(int x, int y, int mask) {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        try {
            // Every bit of mask must be set. A mask of zero matches any tile inside the array.
            if ((tileFlags[y / tileSize * width + x / tileSize] & mask) == mask) {
                return constants[32] != 0;
            }
            return constants[2] != 0;
        } catch (Exception e) {
            return constants[2] != 0;
        }
    }

    // Key → sprite index mapping
    public static int tileIndexFor(int key) {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        if (isGameKey(key)) {
            switch (key) {
                case 91:
                    return constants[48];
                case 92:
                    return constants[49];
                case 94:
                    return constants[115];
                case 95:
                    return constants[117];
                case 96:
                    return constants[51];
                case 105:
                    return constants[104];
                case 106:
                    return constants[105];
                case 107:
                    return constants[79];
                case 108:
                    return constants[80];
                case 114:
                    return constants[89];
                case 115:
                    return constants[53];
                case 125:
                    return constants[85];
                case 126:
                    return constants[86];
                case 127:
                    return constants[65];
                case 157:
                    return constants[157];
                case 158:
                    return constants[158];
                case 159:
                    return constants[156];
                default:
                    break;
            }
        }
        return constants[132];
    }

    /**
     * True when stateCode equals constants[73] or constants[174], or lies in either inclusive
     * range constants[54]..constants[112] or constants[76]..constants[72].
     */
    public static boolean isSpecialState() {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        if (stateCode != constants[73] && (stateCode < constants[54] || stateCode > constants[112])
                && (stateCode < constants[76] || stateCode > constants[72]) && stateCode != constants[174]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    // Tile classification for collision handling
    public static boolean isSpecialTile(int tile) {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        if (tile != constants[27] && tile != constants[63] && tile != constants[44] && tile != constants[29]
                && tile != constants[59] && tile != constants[38] && tile != constants[137] && tile != constants[109]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    // Flag bits of a tile by map coordinates
    private static int flagsAt(int col, int row) {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        try {
            // Only the flat index is checked. A column at or past width therefore reads the next
            // row instead of failing, and only indexes outside the array return constants[152].
            return tileFlags[row * width + col];
        } catch (Exception e) {
            return constants[152];
        }
    }

    /**
     * Walks the camera's visible cells column by column. Cells with all constants[71] bits set are
     * skipped. Within a cell, the first branch that draws ends that cell through continue, so the
     * order of the checks decides which image wins.
     */
    public static final void render(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        for (int col = Camera.viewStartCol; col < Camera.viewEndCol; col++) {
            for (int row = Camera.viewStartRow; row < Camera.viewEndRow; row++) {
                // Stored tile codes are offset by constants[32] from their column in the tileset
                // strip.
                int tile = tiles[row * width + col] - constants[32];
                if ((flagsAt(col, row) & constants[71]) != constants[71]) {
                    if (tilesetIndex == constants[3] && (flagsAt(col, row) & constants[31]) == constants[31]) {
                        int rowAbove = row - constants[32];
                        // From here on, tile holds the code of the cell above rather than this
                        // cell, including for the draws after this block.
                        if ((tile = tiles[rowAbove * width + col] - constants[32]) == constants[4]) {
                            g.drawRegion(tilesetImage, constants[2], constants[63] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[5]) {
                            g.drawRegion(tilesetImage, constants[2], constants[7] * tileSize, constants[114], constants[114], constants[2],
                                    col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[64] || tile == constants[44] || tile == constants[4]) {
                            g.drawRegion(tilesetImage, constants[2], constants[63] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[39] || tile == constants[141] || tile == constants[11]) {
                            g.drawRegion(tilesetImage, constants[2], constants[13] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[114] || tile == constants[58] || tile == constants[56] || tile == constants[57]
                                || tile == constants[66] || tile == constants[0] || tile == constants[30]) {
                            continue;
                        }
                        // A constants[132] code draws nothing. Any other code is drawn here and
                        // then continues on to the checks below.
                        if (tile != constants[132]) {
                            g.drawRegion(tilesetImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], col * tileSize,
                                    row * tileSize, constants[2]);
                        } else if (tile == constants[132]) {
                            continue;
                        }
                    }
                    if (tilesetIndex == constants[32]) {
                        if ((flagsAt(col, row) & constants[29]) == constants[29]) {
                            // The animation frame is frameCount % constants[3], and the source x
                            // advances constants[114] pixels per frame.
                            g.drawRegion(animatedImage, constants[2], constants[114] * (GameState.frameCount % constants[3]), constants[114],
                                    constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if ((flagsAt(col, row) & constants[31]) == constants[31]
                                || (flagsAt(col, row) & constants[68]) == constants[68]) {
                            if ((flagsAt(col, row - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(animatedImage, constants[2], constants[114] * (GameState.frameCount % constants[3]), constants[114],
                                        constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                            if ((flagsAt(col, row - constants[32]) & constants[43]) == constants[43]) {
                                g.drawRegion(tilesetImage, constants[2], constants[142], constants[114], constants[114],
                                        constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    if (tilesetIndex == constants[1]) {
                        if ((flagsAt(col, row) & constants[29]) == constants[29]) {
                            // Java applies % before >>, so the frame is (frameCount %
                            // constants[8]) shifted right by constants[32]. Each frame is
                            // therefore held for several ticks, unlike the plain modulo used in
                            // the constants[32] tileset.
                            g.drawRegion(animatedImage, constants[2], constants[114] * (GameState.frameCount % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[63]) {
                            g.drawRegion(animatedOverlayImage, constants[2], constants[114] * (GameState.frameCount % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[107]) {
                            g.drawRegion(tilesetImage, constants[2], constants[92] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if ((flagsAt(col, row) & constants[31]) == constants[31]
                                || (flagsAt(col, row) & constants[68]) == constants[68]) {
                            if ((flagsAt(col, row - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(animatedImage, constants[2], constants[114] * (GameState.frameCount % constants[3]), constants[114],
                                        constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                            if ((flagsAt(col, row - constants[32]) & constants[43]) == constants[43]) {
                                int aboveTile;
                                int sourceIndex;
                                // The source column depends on the tile above. For constants[66]
                                // or constants[67], the tile at row - constants[1] is used
                                // instead. On that path, a value that is neither constants[12] nor
                                // below constants[127] is used unchanged as the column.
                                if ((aboveTile = tileAt(col, row - constants[32])) == constants[12]) {
                                    sourceIndex = constants[46];
                                } else if (aboveTile != constants[66] && aboveTile != constants[67]) {
                                    if (aboveTile < constants[127]) {
                                        sourceIndex = constants[57];
                                    } else {
                                        sourceIndex = constants[81];
                                    }
                                } else if ((sourceIndex = tileAt(col, row - constants[1])) == constants[12]) {
                                    sourceIndex = constants[46];
                                } else if (sourceIndex < constants[127]) {
                                    sourceIndex = constants[57];
                                }
                                g.drawRegion(tilesetImage, constants[2], sourceIndex * constants[114], constants[114], constants[114],
                                        constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    if (tilesetIndex == constants[33]) {
                        if ((flagsAt(col, row) & constants[29]) == constants[29]) {
                            g.drawRegion(animatedImage, constants[2], constants[114] * (GameState.frameCount % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[58]) {
                            g.drawRegion(animatedOverlayImage, constants[2], constants[114] * (GameState.frameCount % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if ((flagsAt(col, row) & constants[31]) == constants[31]
                                || (flagsAt(col, row) & constants[68]) == constants[68]) {
                            if ((flagsAt(col, row - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(animatedImage, constants[2], constants[114] * (GameState.frameCount % constants[3]), constants[114],
                                        constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                            if ((flagsAt(col, row - constants[32]) & constants[43]) == constants[43]) {
                                int aboveTile;
                                // A constants[119] tile above defers to the one at row -
                                // constants[1], and constants[40] is treated as constants[39]. The
                                // result is then lowered by one before it becomes the source
                                // column.
                                if ((aboveTile = tileAt(col, row - constants[32])) == constants[119]) {
                                    aboveTile = tileAt(col, row - constants[1]);
                                }
                                if (aboveTile == constants[40]) {
                                    aboveTile = constants[39];
                                }
                                aboveTile--;
                                g.drawRegion(tilesetImage, constants[2], aboveTile * constants[114], constants[114], constants[114],
                                        constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    // Parallax-shifted tiles are offset relative to the camera
                    if ((flagsAt(col, row) & constants[62]) == constants[62]) {
                        parallaxDelta = col * tileSize - Camera.offsetX - Camera.parallaxOrigin;
                        // The tile is drawn shifted toward Camera.parallaxOrigin, scaled by
                        // (tileSize - constants[1]) / tileSize. Multiplying before the division
                        // keeps precision, and the integer division truncates toward zero.
                        // parallaxDelta and parallaxX are shared fields that are overwritten for
                        // every flagged tile.
                        parallaxX = (tileSize - constants[1]) * parallaxDelta / tileSize + Camera.parallaxOrigin;
                        g.drawRegion(tilesetImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], parallaxX + Camera.offsetX,
                                row * tileSize, constants[2]);
                    } else if ((flagsAt(col, row) & constants[143]) == constants[143]) {
                        if (tile != constants[132]) {
                            // Cells with this flag are drawn twice: first a strip constants[32]
                            // pixels high at the cell top, then the full tile moved down by
                            // constants[32] pixels.
                            g.drawRegion(tilesetImage, constants[2], tile * tileSize, constants[114], constants[32], constants[2], col * tileSize,
                                    row * tileSize, constants[2]);
                            g.drawRegion(tilesetImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], col * tileSize,
                                    row * tileSize + constants[32], constants[2]);
                        }
                    } else if (tile != constants[132]) {
                        g.drawRegion(tilesetImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], col * tileSize,
                                row * tileSize, constants[2]);
                    }
                }
            }
        }
    }

    /**
     * Inclusive range check, constants[93] through constants[109].
     */
    public static boolean isSpecialRangeTile(int tile) {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        if (tile >= constants[93] && tile <= constants[109]) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    public static void loadTileset() {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        tilesetImage = null;
        // The old image reference is cleared before System.gc() so the old tileset can be
        // reclaimed before the next one is referenced. The gc call is only a hint to the VM.
        // tilesetIndex must be valid for both arrays.
        System.gc();
        tilesetImage = tilesetImages[tilesetIndex];
        secondaryImage = MapRenderer.secondaryImages[tilesetIndex];
    }
}

package game21;

import javax.microedition.lcdui.Image;

/**
 * Holds the level's tile grid and draws it. All state is static, so there is one shared map at a
 * time.
 */
public final class TileMap {

    /**
     * Private scratch value, only written and read in drawTiles for the scaled column position.
     */
    private static int lineHeight;
    
    private static int[] segmentColors;

    public static short currentNode;
    private static Image blockImage;

    private static Image altTiles;
    private static Image edgeImage;
    private static Image[] tileImages;
    private static Image[] frontImages;
    private static Image currentDetail;

    /**
     * Every tile id, flag mask, size and boolean result in this class is read from this table, so
     * changing an entry changes all code that uses that index.
     */
    private static int[] constants;
    private static short[] frameDurations;

    /**
     * Stored row-major with row width mapWidth2, the same layout as glyphCodes; cell (x, y) is at
     * y * mapWidth2 + x.
     */
    public static int[] cellFlags;
    public static char[] glyphCodes;



    /**
     * Pixel size of a cell; hasFlag divides pixel coordinates by it to find the cell.
     */
    public static byte tileSize;

    public static int mapWidth2;

    /**
     * Chooses both the image pair in selectLevelImages and the special-case branch in drawTiles.
     */
    public static int delay;
    private static int guard;

    /**
     * Maps a key code to a value from the table. Only the listed codes give their own entry, and
     * only when isIgnoredKey accepts them. Everything else returns constants[132], which drawTiles
     * treats as "nothing to draw".
     */
    public static int glyphIndex(int ch) {

        if (guard != guard) {
            int value = guard;
        }

        if (isIgnoredKey(ch)) {
            switch (ch) {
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

    public static boolean isSpecialTile() {

        if (guard != guard) {
            int value = guard;
        }

        // Reads the static currentNode, not an argument, so the result depends on whatever node
        // was set last.
        if ((currentNode == constants[73]) || ((currentNode >= constants[54]) && (currentNode <= constants[112])) || ((currentNode >= constants[76]) && (currentNode <= constants[72])) || (currentNode == constants[174])) {
            return constants[32] != 0;
        }

        return constants[2] != 0;
    }

    public static boolean isBlockingTile(int tile) {

        if (guard != guard) {
            int value = guard;
        }

        if ((tile == constants[27]) || (tile == constants[63]) || (tile == constants[44]) || (tile == constants[29]) || (tile == constants[59]) || (tile == constants[38]) || (tile == constants[137]) || (tile == constants[109])) {
            return constants[32] != 0;
        }

        return constants[2] != 0;
    }

    public static boolean isDoorTile(int tile) {

        if (guard != guard) {
            int value = guard;
        }


        if ((tile >= constants[93]) && (tile <= constants[109])) {
            return constants[32] != 0;
        }

        return constants[2] != 0;
    }

    /**
     * An index outside the whole array falls back to constants[152]. An x past the row end but
     * still inside the array reads a cell of the next row and does not fall back.
     */
    private static int flagAt(int x, int y) {

        if (guard != guard) {
            int value = guard;
        }


        try {
            return cellFlags[(y * mapWidth2) + x];
        } catch (Exception e) {
            return constants[152];
        }
    }

    /**
     * Takes pixel coordinates. With tileSize 16, (40, 20) is column 2, row 1, so index mapWidth2 +
     * 2. All bits of flag must be set. A bad index, null array or zero tileSize gives the
     * constants[2] result instead of throwing.
     */
    public static final boolean hasFlag(int x, int y, int flag) {

        if (guard != guard) {
            int value = guard;
        }


        try {
            if ((cellFlags[((y / tileSize) * mapWidth2) + (x / tileSize)] & flag) == flag) {
                return constants[32] != 0;
            }

            return constants[2] != 0;
        } catch (Exception e) {
            return constants[2] != 0;
        }

    }

    /**
     * Private scratch value reused by drawTiles; its old value is overwritten on each scaled cell.
     */
    private static int queueCount;

    /**
     * Visits columns minX..maxX-1 and, inside each, rows minY..maxY-1. Every branch that draws
     * ends with continue, so at most one special case applies to a cell before the general drawing
     * at the end.
     */
    public static final void drawTiles(ScaledGraphics g) {
        int ty;

        if (guard != guard) {
            int value = guard;
        }

        for (int x = World.minX; x < World.maxX; x++) {
            for (int y = World.minY; y < World.maxY; y++) {
                int tile = glyphCodes[(y * mapWidth2) + x] - constants[32];
                // Cells with all constants[71] bits set are skipped entirely.
                if ((flagAt(x, y) & constants[71]) != constants[71]) {

                    // the cell is drawn according to the tile above it
                    if ((delay == constants[3]) && ((flagAt(x, y) & constants[31]) == constants[31])) {
                        // At y = 0 the row above has a negative index; flagAt catches that and
                        // returns its fallback.
                        ty = y - constants[32];
                        tile = glyphCodes[(ty * mapWidth2) + x] - constants[32];
                        if (tile == constants[4]) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[5]) {
                            g.drawRegion(blockImage, constants[2], constants[7] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        } else if ((tile == constants[64]) || (tile == constants[44]) || (tile == constants[4])) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        } else if ((tile == constants[39]) || (tile == constants[141]) || (tile == constants[11])) {
                            g.drawRegion(blockImage, constants[2], constants[13] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        } else {
                            if ((tile == constants[114]) || (tile == constants[58]) || (tile == constants[56]) || (tile == constants[57]) || (tile == constants[66]) || (tile == constants[0]) || (tile == constants[30])) {
                                continue;
                            }
                            if (tile != constants[132]) {
                                g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            } else if (tile == constants[132]) {
                                continue;
                            }
                        }
                    }

                    if (delay == constants[32]) {
                        if ((flagAt(x, y) & constants[29]) == constants[29]) {
                            // The animation frame is frameTime modulo constants[3]. Each frame is
                            // constants[114] pixels further along the strip.
                            g.drawRegion(edgeImage, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if ((flagAt(x, y) & constants[31]) == constants[31] || (flagAt(x, y) & constants[68]) == constants[68]) {
                            ty = y - constants[32];
                            if ((flagAt(x, ty) & constants[29]) == constants[29]) {
                                g.drawRegion(edgeImage, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                                continue;
                            }
                            if ((flagAt(x, ty) & constants[43]) == constants[43]) {
                                g.drawRegion(blockImage, constants[2], constants[142], constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    if (delay == constants[1]) {
                        if ((flagAt(x, y) & constants[29]) == constants[29]) {
                            // The frame index here is shifted right by constants[32], so it
                            // changes only once every 2^constants[32] ticks.
                            g.drawRegion(edgeImage, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[63]) {
                            g.drawRegion(altTiles, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[107]) {
                            g.drawRegion(blockImage, constants[2], constants[92] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if ((flagAt(x, y) & constants[31]) == constants[31] || (flagAt(x, y) & constants[68]) == constants[68]) {
                            ty = y - constants[32];
                            if ((flagAt(x, ty) & constants[29]) == constants[29]) {
                                g.drawRegion(edgeImage, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                                continue;
                            }
                            if ((flagAt(x, ty) & constants[43]) == constants[43]) {
                                tile = tileAt(x, ty);
                                if (tile == constants[12]) {
                                    tile = constants[46];
                                } else if ((tile == constants[66]) || (tile == constants[67])) {
                                    ty = y - constants[1];
                                    tile = tileAt(x, ty);
                                    if (tile == constants[12]) {
                                        tile = constants[46];
                                    } else if (tile < constants[127]) {
                                        tile = constants[57];
                                    }
                                } else if (tile < constants[127]) {
                                    tile = constants[57];
                                } else {
                                    tile = constants[81];
                                }

                                g.drawRegion(blockImage, constants[2], tile * constants[114], constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);

                                continue;
                            }
                        }
                    }

                    if (delay == constants[33]) {
                        if ((flagAt(x, y) & constants[29]) == constants[29]) {
                            g.drawRegion(edgeImage, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[58]) {
                            g.drawRegion(altTiles, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if ((flagAt(x, y) & constants[31]) == constants[31] || (flagAt(x, y) & constants[68]) == constants[68]) {
                            ty = y - constants[32];
                            if ((flagAt(x, ty) & constants[29]) == constants[29]) {
                                g.drawRegion(edgeImage, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                                continue;
                            }
                            if ((flagAt(x, ty) & constants[43]) == constants[43]) {
                                tile = tileAt(x, ty);
                                if (tile == constants[119]) {
                                    ty = y - constants[1];
                                    tile = tileAt(x, ty);
                                }
                                if (tile == constants[40]) {
                                    tile = constants[39];
                                }
                                // This strip starts one position lower than the tile value, so the
                                // tile is shifted down by one before it is used as an offset.
                                tile = tile - 1;

                                g.drawRegion(blockImage, constants[2], tile * constants[114], constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);

                                continue;
                            }
                        }
                    }

                    if ((flagAt(x, y) & constants[62]) == constants[62]) {
                        // Scales the column's pixel x toward the point offsetX + offsetY by
                        // (tileSize - constants[1]) / tileSize. The multiply happens before the
                        // division so that integer truncation loses only the final fraction.
                        lineHeight = (x * tileSize) - World.offsetX - World.offsetY;
                        queueCount = ((tileSize - constants[1]) * lineHeight / tileSize) + World.offsetY;
                        g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], queueCount + World.offsetX, y * tileSize, constants[2]);
                    } else if ((flagAt(x, y) & constants[143]) == constants[143]) {
                        if (tile != constants[132]) {
                            // Draws a strip constants[32] high at the cell top, then the whole
                            // tile shifted down by the same amount.
                            g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[32], constants[2], x * tileSize, y * tileSize, constants[2]);
                            g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize + constants[32], constants[2]);
                        }
                    } else if (tile != constants[132]) {
                        g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                    }
                }
            }
        }

    }

    /**
     * delay must be a valid index in both frontImages and tileImages. If frontImages[delay]
     * throws, blockImage has already been cleared and stays null.
     */
    public static void selectLevelImages() {

        if (guard != guard) {
            int value = guard;
        }


        blockImage = null;
        System.gc();
        blockImage = frontImages[delay];
        currentDetail = tileImages[delay];
    }

}

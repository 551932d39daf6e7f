package app.strings;

import javax.microedition.lcdui.Image;

/**
 * This is a static tile map. cellTypes and cellFlags are stored row-major with mapWidth cells per
 * row, and bufferSize selects the active tileset.
 */
public final class TileMap {
    public static char[] cellTypes;
    public static int mapWidth, bufferSize;
    private static int moveCount;
    private static int offsetY;

    public static byte tileSize;

    private static Image tileImage, backImage;
    public static short bottomState;
    private static int guardValue;
    private static int[] constants;
    private static Image shadowImage;
    private static Image overlayImage;
    private static Image[] tileImages, labelImages;
    private static int[] hitTable;
    public static int[] cellFlags;
    private static short[] flags;

    /**
     * This is true only when every bit of flagMask is set on the cell. A failed lookup gives the
     * same result as a cell without the flags.
     */
    public static final boolean hasFlag(int worldX, int worldY, int flagMask) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        try {
            // Pixel coordinates become a cell by integer division, which truncates toward zero, so
            // small negative values land in column or row 0. A column past the right edge lands in
            // the next row. Only an index outside cellFlags reaches the catch. Example: tileSize
            // 16, worldX 40, worldY 20 gives col 2, row 1 and index mapWidth + 2.
            if ((cellFlags[worldY / tileSize * mapWidth + worldX / tileSize] & flagMask) == flagMask) {
                return constants[32] != 0;
            }
            return constants[2] != 0;
        } catch (Exception e) {
            return constants[2] != 0;
        }
    }

    public static int getSpriteIndex(int tileType) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        // Only types accepted by isBridge and listed below map to their own entry. Every other
        // type gets the shared constants[132].
        if (isBridge(tileType)) {
            switch (tileType) {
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
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        // The test compares bottomState against one value, two inclusive ranges and another single
        // value.
        if (bottomState != constants[73] && (bottomState < constants[54] || bottomState > constants[112])
                && (bottomState < constants[76] || bottomState > constants[72]) && bottomState != constants[174]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    public static boolean isBlockedTile(int tileId) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        // This is true when tileId equals any of the eight listed entries.
        if (tileId != constants[27] && tileId != constants[63] && tileId != constants[44] && tileId != constants[29]
                && tileId != constants[59] && tileId != constants[38] && tileId != constants[137] && tileId != constants[109]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    private static int getCell(int col, int row) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        try {
            // An index outside cellFlags returns constants[152] instead of throwing. This lets the
            // row-above lookups in drawTiles run on the top row.
            return cellFlags[row * mapWidth + col];
        } catch (Exception e) {
            return constants[152];
        }
    }

    // Draws the visible tiles; animated and decorated cells depend on the current tileset.
    public static final void drawTiles(ScaledGraphics g) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        // minCol and minRow are inclusive; maxCol and maxRow are exclusive.
        for (int col = World.minCol; col < World.maxCol; col++) {
            for (int row = World.minRow; row < World.maxRow; row++) {
                // cellTypes holds chars, so the subtraction yields an int tile index.
                int tileId = cellTypes[row * mapWidth + col] - constants[32];
                // Cells that have all bits of constants[71] set are not drawn at all.
                if ((getCell(col, row) & constants[71]) != constants[71]) {
                    // tileId is replaced here by the tile one row above, and it keeps that value
                    // for every later step of this iteration, including the final draw at the
                    // bottom of the loop. Unlike getCell, this direct read of cellTypes has no
                    // fallback, so an index outside the array throws out of drawTiles.
                    if (bufferSize == constants[3] && (getCell(col, row) & constants[31]) == constants[31]) {
                        int aboveRow = row - constants[32];
                        if ((tileId = cellTypes[aboveRow * mapWidth + col] - constants[32]) == constants[4]) {
                            g.drawRegion(tileImage, constants[2], constants[63] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tileId == constants[5]) {
                            g.drawRegion(tileImage, constants[2], constants[7] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tileId == constants[64] || tileId == constants[44] || tileId == constants[4]) {
                            g.drawRegion(tileImage, constants[2], constants[63] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tileId == constants[39] || tileId == constants[141] || tileId == constants[11]) {
                            g.drawRegion(tileImage, constants[2], constants[13] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tileId == constants[114] || tileId == constants[58] || tileId == constants[56]
                                || tileId == constants[57] || tileId == constants[66] || tileId == constants[0]
                                || tileId == constants[30]) {
                            continue;
                        }
                        // When this draw happens there is no continue, so the cell can be drawn
                        // again by the tileset branches below and by the final draw.
                        if (tileId != constants[132]) {
                            g.drawRegion(tileImage, constants[2], tileId * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                        } else if (tileId == constants[132]) {
                            continue;
                        }
                    }
                    // Each tileset value of bufferSize gets its own animated and decorated cases,
                    // and each case ends the cell with continue.
                    if (bufferSize == constants[32]) {
                        if ((getCell(col, row) & constants[29]) == constants[29]) {
                            g.drawRegion(overlayImage, constants[2], constants[114] * (GameState.frameTime % constants[3]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if ((getCell(col, row) & constants[31]) == constants[31]
                                || (getCell(col, row) & constants[68]) == constants[68]) {
                            if ((getCell(col, row - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(overlayImage, constants[2], constants[114] * (GameState.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2], col * tileSize, row * tileSize,
                                        constants[2]);
                                continue;
                            }
                            if ((getCell(col, row - constants[32]) & constants[43]) == constants[43]) {
                                g.drawRegion(tileImage, constants[2], constants[142], constants[114], constants[114],
                                        constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    if (bufferSize == constants[1]) {
                        if ((getCell(col, row) & constants[29]) == constants[29]) {
                            // The modulo is taken before the shift because % binds tighter than
                            // >>. The frame selects a horizontal strip position in steps of
                            // constants[114] pixels.
                            g.drawRegion(overlayImage, constants[2],
                                    constants[114] * (GameState.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tileId == constants[63]) {
                            g.drawRegion(shadowImage, constants[2],
                                    constants[114] * (GameState.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tileId == constants[107]) {
                            g.drawRegion(tileImage, constants[2], constants[92] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if ((getCell(col, row) & constants[31]) == constants[31]
                                || (getCell(col, row) & constants[68]) == constants[68]) {
                            if ((getCell(col, row - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(overlayImage, constants[2], constants[114] * (GameState.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2], col * tileSize, row * tileSize,
                                        constants[2]);
                                continue;
                            }
                            if ((getCell(col, row - constants[32]) & constants[43]) == constants[43]) {
                                int aboveTile;
                                int spriteIndex;
                                // The result is a sprite column multiplied by constants[114], not
                                // by tileSize. If the tile above is constants[66] or constants[67]
                                // and the tile further up is not below constants[127], spriteIndex
                                // keeps that tile's own value.
                                if ((aboveTile = tileAt(col, row - constants[32])) == constants[12]) {
                                    spriteIndex = constants[46];
                                } else if (aboveTile != constants[66] && aboveTile != constants[67]) {
                                    if (aboveTile < constants[127]) {
                                        spriteIndex = constants[57];
                                    } else {
                                        spriteIndex = constants[81];
                                    }
                                } else if ((spriteIndex = tileAt(col, row - constants[1])) == constants[12]) {
                                    spriteIndex = constants[46];
                                } else if (spriteIndex < constants[127]) {
                                    spriteIndex = constants[57];
                                }
                                g.drawRegion(tileImage, constants[2], spriteIndex * constants[114], constants[114],
                                        constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    if (bufferSize == constants[33]) {
                        if ((getCell(col, row) & constants[29]) == constants[29]) {
                            g.drawRegion(overlayImage, constants[2],
                                    constants[114] * (GameState.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tileId == constants[58]) {
                            g.drawRegion(shadowImage, constants[2],
                                    constants[114] * (GameState.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if ((getCell(col, row) & constants[31]) == constants[31]
                                || (getCell(col, row) & constants[68]) == constants[68]) {
                            if ((getCell(col, row - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(overlayImage, constants[2], constants[114] * (GameState.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2], col * tileSize, row * tileSize,
                                        constants[2]);
                                continue;
                            }
                            if ((getCell(col, row - constants[32]) & constants[43]) == constants[43]) {
                                int tileId2;
                                // A tile equal to constants[119] is looked past to the one further
                                // up. The value is then lowered by one before it is used as the
                                // source column.
                                if ((tileId2 = tileAt(col, row - constants[32])) == constants[119]) {
                                    tileId2 = tileAt(col, row - constants[1]);
                                }
                                if (tileId2 == constants[40]) {
                                    tileId2 = constants[39];
                                }
                                tileId2--;
                                g.drawRegion(tileImage, constants[2], tileId2 * constants[114], constants[114],
                                        constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    if ((getCell(col, row) & constants[62]) == constants[62]) {
                        // Parallax: shift the tile relative to the camera position
                        moveCount = col * tileSize - World.px - World.parallaxOrigin;
                        offsetY = (tileSize - constants[1]) * moveCount / tileSize + World.parallaxOrigin;
                        g.drawRegion(tileImage, constants[2], tileId * tileSize, constants[114], constants[114],
                                constants[2], offsetY + World.px, row * tileSize, constants[2]);
                    } else if ((getCell(col, row) & constants[143]) == constants[143]) {
                        if (tileId != constants[132]) {
                            g.drawRegion(tileImage, constants[2], tileId * tileSize, constants[114], constants[32],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            g.drawRegion(tileImage, constants[2], tileId * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize + constants[32], constants[2]);
                        }
                    } else if (tileId != constants[132]) {
                        g.drawRegion(tileImage, constants[2], tileId * tileSize, constants[114], constants[114],
                                constants[2], col * tileSize, row * tileSize, constants[2]);
                    }
                }
            }
        }
    }

    public static boolean isPortalTile(int tileId) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        // Both bounds of the range are inclusive.
        if (tileId >= constants[93] && tileId <= constants[109]) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    public static void reloadTileSet() {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        tileImage = null;
        // The old reference is dropped before System.gc, which is only a request to the VM.
        System.gc();
        // bufferSize must be a valid index into both labelImages and tileImages.
        tileImage = labelImages[bufferSize];
        backImage = TileMap.tileImages[bufferSize];
    }
}

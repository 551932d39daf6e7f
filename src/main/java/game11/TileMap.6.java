package game11;

import javax.microedition.lcdui.Image;

public final class TileMap {
    private static short[] tileMapData;
    public static int mapWidth;
    public static byte tileSize;
    public static int[] tileFlags;
    private static int[] auxiliaryData;
    private static int sentinel;
    private static Image currentAltImage, blockTiles, edgeTiles, animatedTiles;
    public static int spawnLimit;
    private static int[] constants;
    public static short animState;
    private static Image[] altTileImages, normalImages;
    public static char[] charTable;
    private static int adjustedX, lastKey;

    /**
     * Any exception, such as an index off either end of the array or an unset tileFlags, yields
     * constants[152] instead of failing. An x past the row width is not caught and reads the next
     * row.
     */
    private static int getFlags(int x, int y) {
        if (sentinel != sentinel) { int value = sentinel; }
        try {
            return tileFlags[y * mapWidth + x];
        } catch (Exception ignored) {
        }
        return constants[152];
    }

    /**
     * Tile types that fail isSolidTile2, or have no case below, return constants[132], the same
     * value drawMap treats as an empty cell and skips.
     */
    public static int getFrameIndex(int tileType) {
        if (sentinel != sentinel) { int value = sentinel; }
        if (isSolidTile2(tileType)) {
            return switch (tileType) {
                case 91 -> constants[48];
                case 92 -> constants[49];
                case 94 -> constants[115];
                case 95 -> constants[117];
                case 96 -> constants[51];
                case 105 -> constants[104];
                case 106 -> constants[105];
                case 107 -> constants[79];
                case 108 -> constants[80];
                case 114 -> constants[89];
                case 115 -> constants[53];
                case 125 -> constants[85];
                case 126 -> constants[86];
                case 127 -> constants[65];
                case 157 -> constants[157];
                case 158 -> constants[158];
                case 159 -> constants[156];
                default -> constants[132];
            };
        }
        return constants[132];
    }

    /**
     * spawnLimit must be a valid index into both image arrays, or this throws after blockTiles has
     * already been cleared.
     */
    public static void reloadImages() {
        if (sentinel != sentinel) { int value = sentinel; }

        // Drops the old strip reference before asking for a collection.
        blockTiles = null;
        System.gc();
        blockTiles = normalImages[spawnLimit];
        currentAltImage = altTileImages[spawnLimit];
    }

    public static final void drawMap(ScaledGraphics g) {
        if (sentinel != sentinel) { int value = sentinel; }
        int map;

        for (int i = World.startColumn; i < World.endColumn; i++) {
            for (int j = World.startRow; j < World.endRow; j++) {
                // Unlike getFlags, this read has no fallback, so the World start and end rows and
                // columns must stay inside the map.
                map = (int) charTable[j * mapWidth + i] - constants[32];
                // Cells carrying every bit of constants[71] are never drawn.
                if (!((getFlags(i, j) & constants[71]) == constants[71])) {
                    // Each spawnLimit branch that reaches continue skips the generic drawing at
                    // the end. A branch that falls through still gets the generic draw with the
                    // current map value.
                    if (spawnLimit == constants[3]) {
                        if ((getFlags(i, j) & constants[31]) == constants[31]) {
                            int idx = j - constants[32];
                            map = (int) charTable[idx * mapWidth + i] - constants[32];
                            if (map == constants[4]) {
                                g.drawRegion(blockTiles, constants[2], tileSize * (constants[63]),
                                        constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if (map == constants[5]) {
                                g.drawRegion(blockTiles, constants[2], tileSize * (constants[7]),
                                        constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if (map == constants[64] || map == constants[44] || map == constants[4]) {
                                g.drawRegion(blockTiles, constants[2], tileSize * (constants[63]),
                                        constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if (map == constants[39] || map == constants[141] || map == constants[11]) {
                                g.drawRegion(blockTiles, constants[2], tileSize * (constants[13]),
                                        constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if (map == constants[114] || map == constants[58] || map == constants[56] ||
                                    map == constants[57] || map == constants[66] || map == constants[0] || map == constants[30]) {
                                // In this mode these tile values leave the cell blank.
                                continue;
                            } else if (map == constants[132]) {
                                continue;
                            } else
                                g.drawRegion(blockTiles, constants[2],
                                        tileSize * (map), constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                        }
                    }
                    if (spawnLimit == constants[32]) {
                        if ((getFlags(i, j) & constants[29]) == constants[29]) {
                            g.drawRegion(edgeTiles, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            continue;
                        } else if ((getFlags(i, j) & constants[31]) == constants[31] ||
                                (getFlags(i, j) & constants[68]) == constants[68]) {
                            // Reads the cell constants[32] rows up. Near the top edge a negative
                            // index lands in getFlags' fallback rather than throwing.
                            if ((getFlags(i, j - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(edgeTiles, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if ((getFlags(i, j - constants[32]) & constants[43]) == constants[43]) {
                                g.drawRegion(blockTiles, constants[2], constants[142], constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            }
                        }
                    }
                    if (spawnLimit == constants[1]) {
                        if ((getFlags(i, j) & constants[29]) == constants[29]) {
                            // The frame column is frameTime modulo constants[8], shifted right, so
                            // each frame is held for 1 << constants[32] ticks before advancing.
                            g.drawRegion(edgeTiles, constants[2], constants[114] * ((GameState.frameTime % constants[8] >> constants[32])), constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            continue;
                        } else if (map == constants[63]) {
                            g.drawRegion(animatedTiles, constants[2], constants[114] * ((GameState.frameTime % constants[8] >> constants[32])), constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            continue;
                        } else if (map == constants[107]) {
                            g.drawRegion(blockTiles, constants[2], tileSize * (constants[92]),
                                    constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            continue;
                        } else if ((getFlags(i, j) & constants[31]) == constants[31] ||
                                (getFlags(i, j) & constants[68]) == constants[68]) {
                            if ((getFlags(i, j - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(edgeTiles, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if ((getFlags(i, j - constants[32]) & constants[43]) == constants[43]) {
                                // The strip column comes from the tile above, not this cell. For
                                // two specific values it looks a further row up before falling
                                // back to constants[57] or constants[81].
                                map = tileAt(i, j - constants[32]);
                                if (map == constants[12])
                                    map = constants[46];
                                else if (map == constants[66] || map == constants[67]) {
                                    map = tileAt(i, j - constants[1]);
                                    if (map == constants[12])
                                        map = constants[46];
                                    else if (map < constants[127])
                                        map = constants[57];
                                } else if (map < constants[127]) {
                                    map = constants[57];
                                } else
                                    map = constants[81];
                                g.drawRegion(blockTiles, constants[2], constants[114] * map, constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            }
                        }
                    }
                    if (spawnLimit == constants[33]) {
                        if ((getFlags(i, j) & constants[29]) == constants[29]) {
                            g.drawRegion(edgeTiles, constants[2], constants[114] * ((GameState.frameTime % constants[8] >> constants[32])), constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            continue;
                        } else if (map == constants[58]) {
                            g.drawRegion(animatedTiles, constants[2], constants[114] * ((GameState.frameTime % constants[8] >> constants[32])), constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            continue;
                        } else if ((getFlags(i, j) & constants[31]) == constants[31] ||
                                (getFlags(i, j) & constants[68]) == constants[68]) {
                            if ((getFlags(i, j - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(edgeTiles, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if ((getFlags(i, j - constants[32]) & constants[43]) == constants[43]) {
                                // If the tile above is constants[119], the lookup moves one more
                                // row up.
                                map = tileAt(i, j - constants[32]);
                                if (map == constants[119])
                                    map = tileAt(i, j - constants[1]);
                                if (map == constants[40]) {
                                    map = constants[39];
                                }
                                // map is decremented before indexing the strip, so it may be the
                                // tile number one below what was read.
                                map--;
                                g.drawRegion(blockTiles, constants[2], constants[114] * map, constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            }
                        }
                    }

                    if ((getFlags(i, j) & constants[62]) == constants[62]) {
                        // horizontal parallax: offset from the anchor is scaled by (tileSize - 1) / tileSize
                        lastKey = (i * tileSize) - World.scrollX - World.parallaxAnchorX;
                        // Integer division truncates toward zero. With tileSize 16, anchor 0,
                        // scrollX 0 and column 10: lastKey = 160 and adjustedX = 160 * 15 / 16 =
                        // 150, so the tile is drawn 10 pixels nearer the anchor.
                        adjustedX = (lastKey * (tileSize - constants[1]) / tileSize) + World.parallaxAnchorX;
                        g.drawRegion(blockTiles, constants[2], tileSize * map, constants[114], constants[114],
                                constants[2], adjustedX + World.scrollX, j * (tileSize), constants[2]);
                    } else if ((getFlags(i, j) & constants[143]) == constants[143]) {
                        if (map != constants[132]) {
                            // The cell is drawn twice: first a strip of height constants[32] at
                            // the tile origin, then the full tile shifted down by constants[32].
                            g.drawRegion(blockTiles, constants[2], tileSize * (map), constants[114], constants[32],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            g.drawRegion(blockTiles, constants[2], tileSize * (map), constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize) + constants[32], constants[2]);
                        }
                    } else if (map != constants[132]) {
                        g.drawRegion(blockTiles, constants[2], tileSize * (map), constants[114], constants[114],
                                constants[2], i * (tileSize), j * (tileSize), constants[2]);
                    }
                }
            }
        }
    }

    public static boolean isMovementKey() {
        if (sentinel != sentinel) { int value = sentinel; }

        // Returns constants[32] != 0 when animState is in one of the listed values or ranges,
        // otherwise constants[2] != 0. The results therefore depend on the constants table.
        if (animState == constants[73] || (animState >= constants[54] && animState <= constants[112]) ||
                (animState >= constants[76] && animState <= constants[72]) || animState == constants[174])
            return constants[32] != 0;
        else
            return constants[2] != 0;
    }

    public static boolean isSolidTile(int tileType) {
        if (sentinel != sentinel) { int value = sentinel; }
        // The range is inclusive at both ends.
        if (tileType >= constants[93] && tileType <= constants[109])
            return constants[32] != 0;
        return constants[2] != 0;
    }

    public static boolean isSpecialTile(int tileType) {
        if (sentinel != sentinel) { int value = sentinel; }

        if (tileType == constants[27] || tileType == constants[63]
                || tileType == constants[44] || tileType == constants[29]
                || tileType == constants[59] || tileType == constants[38]
                || tileType == constants[137] ||
                tileType == constants[109])
            return constants[32] != 0;
        return constants[2] != 0;
    }

    /**
     * x and y are pixel coordinates, divided by tileSize to find the cell. With tileSize 16, (35,
     * 20) is column 2, row 1. Pixels -1 to -15 truncate to cell 0 instead of failing.
     */
    public static final boolean isFlagSet(int x, int y, int flag) {
        if (sentinel != sentinel) { int value = sentinel; }
        try {
            // Every bit of flag must be present, not just one. Any exception yields false.
            return ((tileFlags[(y / tileSize) * mapWidth + x / tileSize] & flag) == flag) ? constants[32] != 0 : constants[2] != 0;
        } catch (Exception ignored) {
        }
        return constants[2] != 0;
    }

}

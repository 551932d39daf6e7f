package game24;

import javax.microedition.lcdui.Image;

/**
 * All map state is static and shared; tileFlags and glyphChars are indexed the same way, row-major
 * with mapWidth2 cells per row.
 */
public final class TileMap {

    // --- Static fields ---
    public static short currentIndex;
    /**
     * Row stride for tileFlags and glyphChars: the cell at column x, row y sits at y * mapWidth2 +
     * x.
     */
    public static int mapWidth2;
    public static byte tileSize;
    public static int cameraY;
    public static int[] tileFlags;
    public static char[] glyphChars;
    // Always equal to itself, so the checks against it never run.
    private static int sentinel;
    private static short[] prevStep;
    private static int[] spawnPoints;
    /**
     * Used only as scratch space by the parallax step in drawMap; the field keeps the last value
     * after the call returns.
     */
    private static int queueCount;
    private static int menuStateNext;
    // --- Images ---
    private static Image activeTileImage;
    private static Image[] animFrames;
    private static Image tileImages[];
    private static Image buttonImage;
    private static Image altTileImage;
    private static Image edgeImage;
    /**
     * Every result and comparison in this class is read from this table, so it must be filled
     * before any method here runs.
     */
    private static int[] constantTable;

    // Checks whether the tile under a pixel position has all bits of the given flag set.
    public static final boolean hasFlag(int px, int py, int flag) {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        try {
            // Integer division maps pixels to cells. With tileSize 16, px 40 and py 20 give column
            // 2, row 1 and index mapWidth2 + 2. Values from -15 to -1 truncate to 0, so they land
            // on column 0.
            int tileX = px / tileSize;
            int tileY = py / tileSize;
            // Only the combined index is range-checked, by the catch below. An x past the row end
            // reads a cell in the next row.
            int index = tileY * mapWidth2 + tileX;

            // A flag of 0 always matches, because every bit of it is trivially set.
            if ((tileFlags[index] & flag) == flag)
                return constantTable[32] != 0;
            return constantTable[2] != 0;
        } catch (Exception e) {
            return constantTable[2] != 0;
        }
    }

    // Maps a key code to a tile index; keys that are not action keys map to the default.
    public static int charToTileIndex(int ch) {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        // Keys that fail isActionKey never reach the switch, even if they match a case label.
        if (isActionKey(ch)) {
            switch (ch) {
                case '[':
                    return constantTable[48];

                case '\\':
                    return constantTable[49];

                case '_':
                    return constantTable[117];

                case '`':
                    return constantTable[51];

                case 's':
                    return constantTable[53];

                case 'i':
                    return constantTable[104];

                case 'j':
                    return constantTable[105];

                case 'k':
                    return constantTable[79];

                case 'r':
                    return constantTable[89];

                case 'l':
                    return constantTable[80];

                case '}':
                    return constantTable[85];

                case '~':
                    return constantTable[86];

                case '^':
                    return constantTable[115];

                case 127:
                    return constantTable[65];

                case 157:
                    return constantTable[157];

                case 158:
                    return constantTable[158];

                case 159:
                    return constantTable[156];
            }
        }
        // This is the same entry that drawMap treats as an empty glyph and never draws.
        return constantTable[132];
    }

    /**
     * This reads the static currentIndex rather than taking a parameter, so callers must set
     * currentIndex first. Both ranges include their end values.
     */
    public static boolean isSolidTile() {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        if (currentIndex == constantTable[73])
            return constantTable[32] != 0;
        if (currentIndex >= constantTable[54] && currentIndex <= constantTable[112])
            return constantTable[32] != 0;
        if (currentIndex >= constantTable[76] && currentIndex <= constantTable[72])
            return constantTable[32] != 0;
        if (currentIndex == constantTable[174])
            return constantTable[32] != 0;
        return constantTable[2] != 0;
    }

    public static boolean isTriggerTile(int tile) {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        if (tile == constantTable[27])
            return constantTable[32] != 0;
        if (tile == constantTable[63])
            return constantTable[32] != 0;
        if (tile == constantTable[44])
            return constantTable[32] != 0;
        if (tile == constantTable[29])
            return constantTable[32] != 0;
        if (tile == constantTable[59])
            return constantTable[32] != 0;
        if (tile == constantTable[38])
            return constantTable[32] != 0;
        if (tile == constantTable[137])
            return constantTable[32] != 0;
        if (tile == constantTable[109])
            return constantTable[32] != 0;

        return constantTable[2] != 0;
    }

    // Returns the flags of the tile at a grid position, or a fallback value outside the map.
    private static int getTile(int x, int y) {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        try {
            return tileFlags[y * mapWidth2 + x];
        } catch (Exception e) {
            return constantTable[152];
        }
    }

    // Draws the visible tiles; cameraY selects the tile set and its special cases.
    public static final void drawMap(ScaledGraphics gr) {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }

        for (int bx = World.visibleColStart; bx < World.visibleColEnd; bx++) {
            for (int by = World.visibleRowStart; by < World.visibleRowEnd; by++) {
                // glyphChars is read without the catch that getTile has, so the visible range must
                // stay inside the map.
                int glyph = glyphChars[by * mapWidth2 + bx] - constantTable[32];

                // Cells with this flag draw nothing at all, whatever their glyph.
                if ((getTile(bx, by) & constantTable[71]) == constantTable[71])
                    continue;

                if (cameraY == constantTable[3] && (getTile(bx, by) & constantTable[31]) == constantTable[31]) {
                    // From here on the glyph is the one of the tile above
                    glyph = glyphChars[(by - constantTable[32]) * mapWidth2 + bx] - constantTable[32];

                    if (glyph == constantTable[4]) {
                        gr.drawRegion(activeTileImage, constantTable[2], constantTable[63] * tileSize,
                                constantTable[114], constantTable[114], constantTable[2], bx * tileSize, by * tileSize,
                                constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[5]) {
                        gr.drawRegion(activeTileImage, constantTable[2], constantTable[7] * tileSize,
                                constantTable[114], constantTable[114], constantTable[2], bx * tileSize, by * tileSize,
                                constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[64] || glyph == constantTable[44] || glyph == constantTable[4]) {
                        gr.drawRegion(activeTileImage, constantTable[2], constantTable[63] * tileSize,
                                constantTable[114], constantTable[114], constantTable[2], bx * tileSize, by * tileSize,
                                constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[39] || glyph == constantTable[141] || glyph == constantTable[11]) {
                        gr.drawRegion(activeTileImage, constantTable[2], constantTable[13] * tileSize,
                                constantTable[114], constantTable[114], constantTable[2], bx * tileSize, by * tileSize,
                                constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[114] || glyph == constantTable[58] || glyph == constantTable[56]
                            || glyph == constantTable[57] || glyph == constantTable[66] || glyph == constantTable[0]
                            || glyph == constantTable[30]) {
                        continue;
                    } else if (glyph == constantTable[132]) {
                        continue;
                    } else {
                        // This branch has no continue. The checks below still run on the glyph
                        // from the row above and can draw the cell a second time.
                        gr.drawRegion(activeTileImage, constantTable[2], glyph * tileSize, constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                    }
                }
                if (cameraY == constantTable[32]) {
                    if ((getTile(bx, by) & constantTable[29]) == constantTable[29]) {
                        // The animation frame comes from the frame counter; the source x is the
                        // frame number times the region width.
                        gr.drawRegion(edgeImage, constantTable[2],
                                constantTable[114] * (GameState.frameTime % constantTable[3]), constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        continue;
                    } else if ((((getTile(bx, by) & constantTable[31]) == constantTable[31])
                            || ((getTile(bx, by) & constantTable[68]) == constantTable[68]))) {
                        if ((getTile(bx, by - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                            gr.drawRegion(edgeImage, constantTable[2],
                                    constantTable[114] * (GameState.frameTime % constantTable[3]), constantTable[114],
                                    constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                            continue;
                        } else if ((getTile(bx, by - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                            gr.drawRegion(activeTileImage, constantTable[2], constantTable[142], constantTable[114],
                                    constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                            continue;
                        }
                    }
                }

                if (cameraY == constantTable[1]) {
                    if ((getTile(bx, by) & constantTable[29]) == constantTable[29]) {
                        // The remainder is shifted right before it picks the frame, so with a
                        // nonzero shift several consecutive ticks share one frame.
                        gr.drawRegion(edgeImage, constantTable[2], constantTable[114]
                                * ((GameState.frameTime % constantTable[8]) >> constantTable[32]), constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[63]) {
                        gr.drawRegion(altTileImage, constantTable[2], constantTable[114]
                                * ((GameState.frameTime % constantTable[8]) >> constantTable[32]), constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[107]) {
                        gr.drawRegion(activeTileImage, constantTable[2], constantTable[92] * tileSize, constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        continue;
                    } else if ((((getTile(bx, by) & constantTable[31]) == constantTable[31])
                            || ((getTile(bx, by) & constantTable[68]) == constantTable[68]))) {
                        if ((getTile(bx, by - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                            gr.drawRegion(edgeImage, constantTable[2],
                                    constantTable[114] * (GameState.frameTime % constantTable[3]), constantTable[114],
                                    constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                            continue;
                        } else if ((getTile(bx, by - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                            // The glyph to draw is chosen from the tile above, and sometimes the
                            // tile two rows up.
                            int topTile = tileAt(bx, by - constantTable[32]);
                            if (topTile == constantTable[12]) {
                                topTile = constantTable[46];
                            } else {
                                if (topTile == constantTable[66] || topTile == constantTable[67]) {
                                    // Look one more row up
                                    topTile = tileAt(bx, by - constantTable[1]);
                                    if (topTile == constantTable[12]) {
                                        topTile = constantTable[46];
                                    } else {
                                        if (topTile < constantTable[127])
                                            topTile = constantTable[57];
                                    }
                                } else if (topTile < constantTable[127]) {
                                    topTile = constantTable[57];
                                } else {
                                    topTile = constantTable[81];
                                }
                            }
                            gr.drawRegion(activeTileImage, constantTable[2], topTile * constantTable[114],
                                    constantTable[114], constantTable[114], constantTable[2], bx * tileSize, by * tileSize,
                                    constantTable[2]);
                            continue;
                        }
                    }
                }

                if (cameraY == constantTable[33]) {
                    if ((getTile(bx, by) & constantTable[29]) == constantTable[29]) {
                        gr.drawRegion(edgeImage, constantTable[2], constantTable[114]
                                * ((GameState.frameTime % constantTable[8]) >> constantTable[32]), constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[58]) {
                        gr.drawRegion(altTileImage, constantTable[2], constantTable[114]
                                * ((GameState.frameTime % constantTable[8]) >> constantTable[32]), constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        continue;
                    } else if ((((getTile(bx, by) & constantTable[31]) == constantTable[31])
                            || ((getTile(bx, by) & constantTable[68]) == constantTable[68]))) {
                        if ((getTile(bx, by - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                            gr.drawRegion(edgeImage, constantTable[2],
                                    constantTable[114] * (GameState.frameTime % constantTable[3]), constantTable[114],
                                    constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                            continue;
                        } else if ((getTile(bx, by - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                            int topTile = tileAt(bx, by - constantTable[32]);
                            if (topTile == constantTable[119]) {
                                topTile = tileAt(bx, by - constantTable[1]);
                            }
                            if (topTile == constantTable[40]) {
                                topTile = constantTable[39];
                            }
                            // The source column is one less than the tile value, so a value of 0
                            // here would give a negative source x.
                            topTile--;
                            gr.drawRegion(activeTileImage, constantTable[2], topTile * constantTable[114],
                                    constantTable[114], constantTable[114], constantTable[2], bx * tileSize, by * tileSize,
                                    constantTable[2]);
                            continue;
                        }
                    }
                }

                if ((getTile(bx, by) & constantTable[62]) == constantTable[62]) {
                    // Parallax: shift the tile relative to the scroll position
                    queueCount = bx * tileSize - World.scrollX - World.parallaxOriginX;
                    // The multiply comes before the divide, so the integer division does not drop
                    // the fraction of the scale factor.
                    menuStateNext = (tileSize - constantTable[1]) * queueCount / tileSize + World.parallaxOriginX;
                    gr.drawRegion(activeTileImage, constantTable[2], glyph * tileSize, constantTable[114],
                            constantTable[114], constantTable[2], menuStateNext + World.scrollX, by * tileSize,
                            constantTable[2]);
                    continue;
                }

                // The cell is drawn twice: first a strip of table-entry height, then a full copy
                // moved down by the same amount.
                if ((getTile(bx, by) & constantTable[143]) == constantTable[143]) {
                    if (glyph != constantTable[132]) {
                        gr.drawRegion(activeTileImage, constantTable[2], glyph * tileSize, constantTable[114],
                                constantTable[32], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        gr.drawRegion(activeTileImage, constantTable[2], glyph * tileSize, constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize + constantTable[32],
                                constantTable[2]);
                    }

                    continue;
                }

                // An empty glyph stops here, after all the special cases that might still draw
                // something for it.
                if (glyph == constantTable[132])
                    continue;

                gr.drawRegion(activeTileImage, constantTable[2], glyph * tileSize, constantTable[114], constantTable[114],
                        constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
            }
        }
    }

    /**
     * Both bounds are included.
     */
    public static boolean isInTileRange(int tile) {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }
        if (tile >= constantTable[93] && tile <= constantTable[109])
            return constantTable[32] != 0;
        return constantTable[2] != 0;
    }

    // Switches to the images of the current tile set.
    public static void reloadActiveImage() {
        if (sentinel != sentinel) {
            int unused = sentinel;
        }

        activeTileImage = null;
        System.gc();
        // cameraY must be a valid index into both animFrames and tileImages. Call this after
        // changing cameraY, because drawMap also picks its branches from cameraY.
        activeTileImage = animFrames[cameraY];
        buttonImage = tileImages[cameraY];
    }
}

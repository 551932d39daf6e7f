package game20;

import javax.microedition.lcdui.Image;

public final class TileMap2 {

    public static int mapWidth2;

    public static int[] tileFlags;

    public static byte tileSize;

    public static short cameraOffset;

    /**
     * Selects the entries loaded by loadLayer and which branches drawTiles takes.
     */
    public static int layer;

    private static int guard;

    private static int[] constants;

    private static Image iconImage;

    private static Image[] animFrames;
    private static Image cursorImage;
    private static Image[] tileImages;

    private static Image animSheet;
    private static Image shadowImage;

    private static int adjustedX;

    private static int offsetX;

    private static int[] spawnCounts;

    public static char[] tiles;

    private static short[] tileFlags2;

    public static final boolean hasFlag(int x, int y, int flag) {
        if (guard != guard) {
            int _guard = guard;
        }

        try {
            // Java evaluates this left to right, as (y / tileSize) * mapWidth2, so the pixel row
            // is first reduced to a tile row. With tileSize 16 and mapWidth2 40, the point (35,
            // 50) gives 3 * 40 + 2 = 122.
            y = y / tileSize * mapWidth2;
            // Division truncates toward zero, so x values from -1 to -(tileSize - 1) still map to
            // column 0. A column past the row end reads an entry of the following row. Only an
            // index outside the array reaches the catch.
            x /= tileSize;

            // Every bit of flag must be set, not just one. A flag of 0 always matches.
            return (tileFlags[y + x] & flag) == flag ? constants[32] != 0 : constants[2] != 0;

        } catch (Exception e) {
            // Any exception gives the constants[2] result: a bad index, a null array, or a
            // tileSize of 0.
            return constants[2] != 0;
        }
    }

    public static int tileToFrame(int tileFlags) {
        if (guard != guard) {
            int _guard = guard;
        }

        // The switch is only consulted when isActionKey accepts the value. Unlisted values fall
        // through to constants[132].
        if (isActionKey(tileFlags)) {
            switch (tileFlags) {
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
            }
        }

        return constants[132];
    }

    public static boolean isLiquidTile() {
        if (guard != guard) {
            int _guard = guard;
        }

        // Both ranges are inclusive. Any of the four tests alone makes the result constants[32] !=
        // 0.
        return cameraOffset == (constants[73]) ? constants[32] != 0 : cameraOffset >= constants[54] && cameraOffset <= constants[112] ? constants[32] != 0 : cameraOffset >= constants[76] && cameraOffset <= constants[72] ? constants[32] != 0 : cameraOffset == (constants[174]) ? constants[32] != 0 : constants[2] != 0;
    }

    public static boolean isHazard(int tileFlags) {
        if (guard != guard) {
            int _guard = guard;
        }

        // True only for these eight exact values.
        return tileFlags == (constants[27]) ? constants[32] != 0 : tileFlags == (constants[63]) ? constants[32] != 0 : tileFlags == (constants[44]) ? constants[32] != 0 : tileFlags == (constants[29]) ? constants[32] != 0 : tileFlags == (constants[59]) ? constants[32] != 0 : tileFlags == (constants[38]) ? constants[32] != 0 : tileFlags == (constants[137]) ? constants[32] != 0 : tileFlags == (constants[109]) ? constants[32] != 0 : constants[2] != 0;
    }

    private static int getTileFlags(int tileX, int tileFlags) {
        if (guard != guard) {
            int _guard = guard;
        }

        try {
            // The second parameter is the row. Rows above the map, such as j - constants[32] on
            // the first row, produce a negative index and fall back to constants[152].
            return TileMap2.tileFlags[tileFlags * TileMap2.mapWidth2 + tileX];
        } catch (Exception e) {
            return constants[152];
        }
    }

    public static final void drawTiles(ScaledGraphics g) {
        if (guard != guard) {
            int _guard = guard;
        }

        // Only the half-open ranges firstCol..lastCol-1 and firstRow..lastRow-1 are visited. Each
        // continue below finishes the current cell.
        for (int i = Camera.firstCol; i < Camera.lastCol; ++i) {
            for (int j = Camera.firstRow; j < Camera.lastRow; ++j) {
                // tiles is row-major with mapWidth2 entries per row, the same layout as tileFlags.
                // The char is widened to int before the subtraction.
                int n = tiles[j * mapWidth2 + i] - constants[32];

                // Cells with all constants[71] bits set are never drawn on any layer.
                if ((getTileFlags(i, j) & constants[71]) != constants[71]) {
                    // n is replaced by the tile one row up. If the final else draws it without
                    // continue, the general draw at the bottom of the loop runs again with that
                    // upper tile's index.
                    if (layer == constants[3] && (getTileFlags(i, j) & constants[31]) == constants[31]) {
                        int aboveRow = j - constants[32];
                        n = tiles[aboveRow * mapWidth2 + i] - constants[32];

                        if (n == constants[4]) {
                            g.drawSprite(shadowImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == constants[5]) {
                            g.drawSprite(shadowImage, constants[2], constants[7] * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == constants[64] || n == constants[44] || n == constants[4]) {
                            g.drawSprite(shadowImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == constants[39] || n == constants[141] || n == constants[11]) {
                            g.drawSprite(shadowImage, constants[2], constants[13] * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == constants[114] || n == constants[58] || n == constants[56] || n == constants[57] || n == constants[66] || n == constants[0] || n == constants[30]) {
                            continue;
                        } else if (n != (constants[132])) {
                            g.drawSprite(shadowImage, constants[2], n * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);

                        } else if (n == (constants[132])) {
                            continue;
                        }
                    }

                    // This layer cycles frames with frameTime % constants[3]. Layers constants[1]
                    // and constants[33] shift the cycle right by constants[32], which holds each
                    // frame for more than one tick. Cells with neither the constants[31] nor the
                    // constants[68] flag skip to the general draw.
                    if (layer == (constants[32])) {
                        if ((getTileFlags(i, j) & constants[29]) == constants[29]) {
                            g.drawSprite(animSheet, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if ((getTileFlags(i, j) & constants[31]) != constants[31] && (getTileFlags(i, j) & constants[68]) != constants[68]) {
                        } else if ((getTileFlags(i, j - constants[32]) & constants[29]) == constants[29]) {
                            g.drawSprite(animSheet, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if ((getTileFlags(i, j - constants[32]) & constants[43]) == constants[43]) {
                            g.drawSprite(shadowImage, constants[2], constants[142], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        }
                    }

                    if (layer == (constants[1])) {
                        if ((getTileFlags(i, j) & constants[29]) == (constants[29])) {
                            g.drawSprite(animSheet, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == (constants[63])) {
                            g.drawSprite(iconImage, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == (constants[107])) {
                            g.drawSprite(shadowImage, constants[2], constants[92] * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else {
                            if ((getTileFlags(i, j) & constants[31]) == (constants[31]) || (getTileFlags(i, j) & constants[68]) == (constants[68])) {
                                if ((getTileFlags(i, j - constants[32]) & constants[29]) == constants[29]) {
                                    g.drawSprite(animSheet, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                                    continue;

                                } else if ((getTileFlags(i, j - constants[32]) & constants[43]) == (constants[43])) {
                                    // The source frame comes from the tile above. When that tile
                                    // is constants[66] or constants[67], the tile two rows up
                                    // decides instead.
                                    n = tileAt(i, j - constants[32]);

                                    if (n == (constants[12])) {
                                        n = constants[46];

                                    } else if (n == (constants[66]) || n == constants[67]) {
                                        n = tileAt(i, j - constants[1]);

                                        if (n == (constants[12])) {
                                            n = constants[46];

                                        } else if (n < (constants[127])) {
                                            n = constants[57];
                                        }
                                    } else if (n < (constants[127])) {
                                        n = constants[57];

                                    } else {
                                        n = constants[81];
                                    }

                                    g.drawSprite(shadowImage, constants[2], n * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                                    continue;

                                }
                            }
                        }
                    }

                    if (layer == constants[33]) {
                        if ((getTileFlags(i, j) & constants[29]) == constants[29]) {
                            g.drawSprite(animSheet, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == (constants[58])) {
                            g.drawSprite(iconImage, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else {
                            if ((getTileFlags(i, j) & constants[31]) == (constants[31]) || (getTileFlags(i, j) & constants[68]) == (constants[68])) {
                                if ((getTileFlags(i, j - constants[32]) & constants[29]) == constants[29]) {
                                    g.drawSprite(animSheet, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                                    continue;

                                } else if ((getTileFlags(i, j - constants[32]) & constants[43]) == (constants[43])) {
                                    n = tileAt(i, j - constants[32]);

                                    if (n == (constants[119])) {
                                        n = tileAt(i, j - constants[1]);
                                    }

                                    if (n == (constants[40])) {
                                        n = constants[39];
                                    }

                                    // Unlike the other branches, this layer offsets the frame by n
                                    // - 1.
                                    g.drawSprite(shadowImage, constants[2], (n - 1) * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                                    continue;

                                }
                            }
                        }
                    }

                    // Tiles with this flag are drawn at a parallax-shifted x position
                    if ((getTileFlags(i, j) & constants[62]) == (constants[62])) {
                        // Distance of this column from the parallax origin in screen space, found
                        // by removing the camera scroll. The scroll is added back when drawing.
                        offsetX = i * tileSize - Camera.scrollX - Camera.parallaxOrigin;
                        // Multiplying before dividing keeps precision. With tileSize 16 and an
                        // offset of 160, the result is 160 * (16 - constants[1]) / 16 = 10 * (16 -
                        // constants[1]). Integer division truncates toward zero on both sides of
                        // the origin.
                        adjustedX = offsetX * (tileSize - constants[1]) / tileSize + Camera.parallaxOrigin;
                        g.drawSprite(shadowImage, constants[2], n * tileSize, constants[114], constants[114], constants[2], adjustedX + Camera.scrollX, j * tileSize, constants[2]);

                    } else if ((getTileFlags(i, j) & constants[143]) == constants[143]) {
                        if (n != (constants[132])) {
                            // The same tile is drawn twice. The second copy is lowered by
                            // constants[32] and passes a different size argument.
                            g.drawSprite(shadowImage, constants[2], n * tileSize, constants[114], constants[32], constants[2], i * tileSize, j * tileSize, constants[2]);
                            g.drawSprite(shadowImage, constants[2], n * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize + constants[32], constants[2]);

                        }
                    } else if (n != (constants[132])) {
                        g.drawSprite(shadowImage, constants[2], n * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                    }
                }
            }
        }
    }

    public static boolean isDoorTile(int tileFlags) {
        if (guard != guard) {
            int _guard = guard;
        }

        // Both bounds are inclusive. constants[109] is also one of isHazard's values, so that tile
        // satisfies both checks.
        return tileFlags >= constants[93] && tileFlags <= constants[109] ? constants[32] != 0 : constants[2] != 0;
    }

    public static void loadLayer() {
        if (guard != guard) {
            int _guard = guard;
        }

        // The current image is released before the collection request. System.gc is only a hint to
        // the VM.
        shadowImage = null;
        System.gc();
        // layer must be a valid index into both animFrames and tileImages, or an
        // ArrayIndexOutOfBoundsException is thrown with shadowImage left null.
        shadowImage = animFrames[layer];
        cursorImage = tileImages[layer];
    }
}

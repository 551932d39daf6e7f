package game8;

import javax.microedition.lcdui.Image;

public final class TileMap {
    private static int[] auxInts;
    public static int mapWidth;
    private static int zoomX;
    private static Image[] frameImages;
    private static Image blockImage;
    public static short animPhase;
    private static Image altSheet;
    private static int[] constants;
    private static Image buttonImage;
    private static Image[] tileImages;
    public static byte tileSize;
    public static char[] charBuffer;
    private static short[] auxShorts;
    private static Image backSheet;
    private static int guard;
    public static int jumpHeight;
    private static int zoomY;
    public static int[] tileFlags;

    public static final boolean hasTileFlag(int x, int y, int mask) {
        if (guard != guard) {
            int value = guard;
        }
        // Any exception, such as an index outside tileFlags or a zero tileSize, gives the
        // constants[2] result instead of propagating.
        try {
            // x and y are pixels; integer division truncates toward zero, so coordinates between
            // -tileSize and 0 still land in column or row 0.
            int tileCol = x / tileSize;
            int tileRow = y / tileSize;
            // Every bit of mask must be set, so a zero mask matches any cell inside the map.
            return (tileFlags[(tileRow * mapWidth + tileCol)] & mask) == mask ? TileMap.constants[32] != 0 : TileMap.constants[2] != 0;
        } catch (Exception e) {
            return TileMap.constants[2] != 0;
        }
    }

    /**
     * Only ids passing isSolid and listed below get their own sprite. Everything else, including
     * unlisted solid ids, maps to constants[132].
     */
    public static int toSpriteIndex(int tile) {
        if (guard != guard) {
            int value = guard;
        }
        if (isSolid(tile)) {
            switch (tile) {
                case 125: {
                    return constants[85];
                }
                case 126: {
                    return constants[86];
                }
                case 127: {
                    return constants[65];
                }
                case 108: {
                    return constants[80];
                }
                case 107: {
                    return constants[79];
                }
                case 96: {
                    return constants[51];
                }
                case 115: {
                    return constants[53];
                }
                case 91: {
                    return constants[48];
                }
                case 92: {
                    return constants[49];
                }
                case 114: {
                    return constants[89];
                }
                case 105: {
                    return constants[104];
                }
                case 106: {
                    return constants[105];
                }
                case 94: {
                    return constants[115];
                }
                case 95: {
                    return constants[117];
                }
                case 158: {
                    return constants[158];
                }
                case 159: {
                    return constants[156];
                }
                case 157: {
                    return constants[157];
                }
            }
        }
        return constants[132];
    }

    /**
     * Tests the current animation phase against one single id, two id ranges
     * and a second single id.
     */
    public static boolean isHazardTile() {
        if (guard != guard) {
            int value = guard;
        }

        // All ranges are inclusive at both ends, and a range whose lower bound exceeds its upper
        // bound matches nothing.
        if (animPhase != constants[73]
                && (animPhase < constants[54] || animPhase > constants[112])
                && (animPhase < constants[76] || animPhase > constants[72])
                && animPhase != constants[174]) {
            // None of the conditions matched.
            return TileMap.constants[2] != 0;
        }
        // One of the conditions matched.
        return TileMap.constants[32] != 0;
    }

    /**
     * Returns true if *tile* matches any of the eight predefined tile ids
     * (the constants at indexes 27, 63, 44, 29, 59, 38, 137 and 109) – otherwise false.
     */
    public static boolean isListedTile(int tile) {
        if (guard != guard) {
            int value = guard;
        }

        int CONST_27 = TileMap.constants[27];
        int CONST_63 = TileMap.constants[63];
        int CONST_44 = TileMap.constants[44];
        int CONST_29 = TileMap.constants[29];
        int CONST_59 = TileMap.constants[59];
        int CONST_38 = TileMap.constants[38];
        int CONST_137 = TileMap.constants[137];
        int CONST_109 = TileMap.constants[109];

        if (tile == CONST_27
                || tile == CONST_63
                || tile == CONST_44
                || tile == CONST_29
                || tile == CONST_59
                || tile == CONST_38
                || tile == CONST_137
                || tile == CONST_109) {
            return TileMap.constants[32] != 0;
        }
        return TileMap.constants[2] != 0;
    }

    /**
     * Takes tile coordinates, not pixels. Out-of-range cells, including the row above the top row,
     * report constants[152] instead of throwing.
     */
    private static int getFlagsAt(int x, int y) {
        if (guard != guard) {
            int value = guard;
        }
        try {
            return tileFlags[y * mapWidth + x];
        } catch (Exception e) {
            return TileMap.constants[152];
        }
    }

    /**
     * Draws only the cells from World.firstCol/firstRow up to, but not including, endCol/endRow.
     * jumpHeight picks which per-layer rules apply first. A cell that no rule handles with
     * continue falls through to the generic draw at the bottom.
     */
    public static final void drawVisibleTiles(ScaledGraphics g) {
        if (guard != guard) {
            int value = guard;
        }
        for (int colIdx = World.firstCol; colIdx < World.endCol; colIdx++) {
            for (int rowIdx = World.firstRow; rowIdx < World.endRow; rowIdx++) {
                // charBuffer is row-major like tileFlags, and stored ids are offset by
                // constants[32].
                int tile = charBuffer[rowIdx * mapWidth + colIdx] - constants[32];
                // Cells having all constants[71] bits set draw nothing at all.
                if ((getFlagsAt(colIdx, rowIdx) & constants[71]) != constants[71]) {
                    // Tiles below a flagged cell take their look from the cell above
                    if (jumpHeight == constants[3] && (getFlagsAt(colIdx, rowIdx) & constants[31]) == constants[31]) {
                        int above = rowIdx - constants[32];
                        if ((tile = charBuffer[above * mapWidth + colIdx] - constants[32]) == constants[4]) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[5]) {
                            g.drawRegion(blockImage, constants[2], constants[7] * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[64] || tile == constants[44] || tile == constants[4]) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[39] || tile == constants[141] || tile == constants[11]) {
                            g.drawRegion(blockImage, constants[2], constants[13] * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[114] || tile == constants[58] || tile == constants[56] || tile == constants[57]
                                || tile == constants[66] || tile == constants[0] || tile == constants[30]) {
                            continue;
                        }
                        if (tile != constants[132]) {
                            g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                        } else if (tile == constants[132]) {
                            continue;
                        }
                    }

                    if (jumpHeight == constants[32]) {
                        if ((getFlagsAt(colIdx, rowIdx) & constants[29]) == constants[29]) {
                            // Every button cell reads the same FrameClock.frameTime, so all of
                            // them animate in step.
                            g.drawRegion(buttonImage, constants[2], constants[114] * (FrameClock.frameTime % constants[3]),
                                    constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                    constants[2]);
                            continue;
                        }
                        if ((getFlagsAt(colIdx, rowIdx) & constants[31]) == constants[31]
                                || (getFlagsAt(colIdx, rowIdx) & constants[68]) == constants[68]) {
                            // A flagged cell right below a button cell repeats the button
                            // animation.
                            if ((getFlagsAt(colIdx, rowIdx - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(buttonImage, constants[2], constants[114] * (FrameClock.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                        constants[2]);
                                continue;
                            }
                            if ((getFlagsAt(colIdx, rowIdx - constants[32]) & constants[43]) == constants[43]) {
                                g.drawRegion(blockImage, constants[2], constants[142], constants[114], constants[114],
                                        constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    if (jumpHeight == constants[1]) {
                        if ((getFlagsAt(colIdx, rowIdx) & constants[29]) == constants[29]) {
                            g.drawRegion(buttonImage, constants[2],
                                    constants[114] * (FrameClock.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                    constants[2]);
                            continue;
                        }
                        if (tile == constants[63]) {
                            g.drawRegion(altSheet, constants[2],
                                    constants[114] * (FrameClock.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                    constants[2]);
                            continue;
                        }
                        if (tile == constants[107]) {
                            g.drawRegion(blockImage, constants[2], constants[92] * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                            continue;
                        }
                        if ((getFlagsAt(colIdx, rowIdx) & constants[31]) == constants[31]
                                || (getFlagsAt(colIdx, rowIdx) & constants[68]) == constants[68]) {
                            if ((getFlagsAt(colIdx, rowIdx - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(buttonImage, constants[2], constants[114] * (FrameClock.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                        constants[2]);
                                continue;
                            }
                            if ((getFlagsAt(colIdx, rowIdx - constants[32]) & constants[43]) == constants[43]) {
                                // Pick the sprite from the tile one row up, or two rows up for some ids
                                int spr;
                                int spriteIndex;
                                if ((spr = tileAt(colIdx, rowIdx - constants[32])) == constants[12]) {
                                    spriteIndex = constants[46];
                                } else if (spr != constants[66] && spr != constants[67]) {
                                    if (spr < constants[127]) {
                                        spriteIndex = constants[57];
                                    } else {
                                        spriteIndex = constants[81];
                                    }
                                } else if ((spriteIndex = tileAt(colIdx, rowIdx - constants[1])) == constants[12]) {
                                    spriteIndex = constants[46];
                                } else if (spriteIndex < constants[127]) {
                                    spriteIndex = constants[57];
                                }
                                // This branch scales the sprite index by constants[114], not by
                                // tileSize as the plain draws do.
                                g.drawRegion(blockImage, constants[2], spriteIndex * constants[114], constants[114],
                                        constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    if (jumpHeight == constants[33]) {
                        if ((getFlagsAt(colIdx, rowIdx) & constants[29]) == constants[29]) {
                            g.drawRegion(buttonImage, constants[2],
                                    constants[114] * (FrameClock.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                    constants[2]);
                            continue;
                        }
                        if (tile == constants[58]) {
                            g.drawRegion(altSheet, constants[2],
                                    constants[114] * (FrameClock.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                    constants[2]);
                            continue;
                        }
                        if ((getFlagsAt(colIdx, rowIdx) & constants[31]) == constants[31]
                                || (getFlagsAt(colIdx, rowIdx) & constants[68]) == constants[68]) {
                            if ((getFlagsAt(colIdx, rowIdx - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(buttonImage, constants[2], constants[114] * (FrameClock.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                        constants[2]);
                                continue;
                            }
                            if ((getFlagsAt(colIdx, rowIdx - constants[32]) & constants[43]) == constants[43]) {
                                int spr;
                                // A constant[119] tile above defers to the tile two rows up, and
                                // constants[40] borrows the look of constants[39].
                                if ((spr = tileAt(colIdx, rowIdx - constants[32])) == constants[119]) {
                                    spr = tileAt(colIdx, rowIdx - constants[1]);
                                }
                                if (spr == constants[40]) {
                                    spr = constants[39];
                                }
                                // The source column is one less than the id found above.
                                spr--;
                                g.drawRegion(blockImage, constants[2], spr * constants[114], constants[114],
                                        constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    // The three final draws are exclusive: parallax, split, or plain, in that
                    // order of precedence.
                    if ((getFlagsAt(colIdx, rowIdx) & constants[62]) == constants[62]) {
                        // draw with a horizontal offset relative to the view
                        zoomX = colIdx * tileSize - World.cameraX - World.viewOriginX;
                        // The parallax offset: a cell d pixels from the view origin is drawn
                        // (tileSize - constants[1]) * d / tileSize pixels from it, so it scrolls
                        // slower than the camera. With tileSize 16 and a reduction of 2, d = 32
                        // gives 28. Multiplying before dividing keeps precision, and the division
                        // truncates toward zero.
                        zoomY = (tileSize - constants[1]) * zoomX / tileSize + World.viewOriginX;
                        g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114],
                                constants[2], zoomY + World.cameraX, rowIdx * tileSize, constants[2]);
                    } else if ((getFlagsAt(colIdx, rowIdx) & constants[143]) == constants[143]) {
                        // Split draw: a strip constants[32] high at the cell top, then the full
                        // region shifted down by constants[32].
                        if (tile != constants[132]) {
                            g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[32],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                            g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize + constants[32], constants[2]);
                        }
                    } else if (tile != constants[132]) {
                        // The source offset is the id times tileSize. Cells whose id equals
                        // constants[132] stay empty.
                        g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114],
                                constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                    }
                }
            }
        }
    }

    public static boolean isAnimatedTile(int tile) {
        if (guard != guard) {
            int value = guard;
        }
        // The range is inclusive at both ends.
        return tile >= TileMap.constants[93] && tile <= TileMap.constants[109]
                ? TileMap.constants[32] != 0
                : TileMap.constants[2] != 0;
    }

    /**
     * jumpHeight must be a valid index into both frameImages and tileImages. If the first lookup
     * throws, blockImage is left null.
     */
    public static void loadLayerSheets() {
        if (guard != guard) {
            int value = guard;
        }

        // Release the previous sheet before loading the one for the current layer
        TileMap.blockImage = null;
        // System.gc() is only a request, so the old sheet may still be resident when the new one
        // is assigned.
        System.gc();
        TileMap.blockImage = frameImages[jumpHeight];
        TileMap.backSheet = TileMap.tileImages[jumpHeight];
    }

}

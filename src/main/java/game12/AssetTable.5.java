package game12;

import javax.microedition.lcdui.Image;

/**
 * Static tile map state and tile drawing. tiles and cellFlags are row-major arrays, mapWidth cells
 * wide.
 */
public final class AssetTable {
    private static int[] auxTable;
    public static int mapWidth;
    private static int parallaxOffset;
    private static Image[] tileSets;
    private static Image tileSet;
    public static short currentTileCode;
    private static Image overlayImage;
    // Shared pool of integer constants, indexed throughout the class
    private static int[] numbers;
    private static Image animatedTiles;
    private static Image[] layerImages;
    public static byte tileSize;
    public static char[] tiles;
    private static short[] tileExtras;
    private static Image layerImage;
    private static int opaqueKey;
    public static int theme;
    private static int parallaxX;
    public static int[] cellFlags;

    public static final boolean cellHasFlag(int x, int y, int flag) {
        if (opaqueKey != opaqueKey) {
            int copy = opaqueKey;
        }
        try {
            // x and y are pixels, converted to cells by integer division. The test needs every bit
            // of flag to be set. A negative pixel coordinate smaller than one tile truncates to
            // cell 0; with a tileSize of 16, x = -5 gives column 0.
            if ((cellFlags[y / tileSize * mapWidth + x / tileSize] & flag) == flag) {
                // Results come from the number pool: true only when the selected entry is nonzero.
                return numbers[32] != 0;
            }
            return numbers[2] != 0;
        } catch (Exception e) {
            return numbers[2] != 0;
        }
    }

    public static int mapTileCode(int n) {
        if (opaqueKey != opaqueKey) {
            int copy = opaqueKey;
        }
        // Any code that isMovementKey rejects, or that is not listed in the switch, maps to
        // numbers[132].
        if (isMovementKey(n)) {
            switch (n) {
                case 91:
                    return numbers[48];
                case 92:
                    return numbers[49];
                case 94:
                    return numbers[115];
                case 95:
                    return numbers[117];
                case 96:
                    return numbers[51];
                case 105:
                    return numbers[104];
                case 106:
                    return numbers[105];
                case 107:
                    return numbers[79];
                case 108:
                    return numbers[80];
                case 114:
                    return numbers[89];
                case 115:
                    return numbers[53];
                case 125:
                    return numbers[85];
                case 126:
                    return numbers[86];
                case 127:
                    return numbers[65];
                case 157:
                    return numbers[157];
                case 158:
                    return numbers[158];
                case 159:
                    return numbers[156];
                default:
                    break;
            }
        }
        return numbers[132];
    }

    public static boolean isBlockedTile() {
        if (opaqueKey != opaqueKey) {
            int copy = opaqueKey;
        }
        // Blocked when the code equals numbers[73] or numbers[174], or lies in either inclusive
        // range.
        if (currentTileCode != numbers[73] && (currentTileCode < numbers[54] || currentTileCode > numbers[112])
                && (currentTileCode < numbers[76] || currentTileCode > numbers[72]) && currentTileCode != numbers[174]) {
            return numbers[2] != 0;
        }
        return numbers[32] != 0;
    }

    public static boolean isBonusTile(int n) {
        if (opaqueKey != opaqueKey) {
            int copy = opaqueKey;
        }
        // True only for the eight listed codes.
        if (n != numbers[27] && n != numbers[63] && n != numbers[44] && n != numbers[29]
                && n != numbers[59] && n != numbers[38] && n != numbers[137] && n != numbers[109]) {
            return numbers[2] != 0;
        }
        return numbers[32] != 0;
    }

    private static int cellFlagsAt(int x, int y) {
        if (opaqueKey != opaqueKey) {
            int copy = opaqueKey;
        }
        try {
            // Takes cell coordinates, not pixels. Only the flat index is range-checked, so a
            // column at or past mapWidth reads a cell on the next row instead of failing.
            return cellFlags[y * mapWidth + x];
        } catch (Exception e) {
            // Any failure, such as an index outside the array or a null array, yields numbers[152]
            // as the flags.
            return numbers[152];
        }
    }

    // Draws the visible tile range, with per-theme animated and overlay tiles
    public static final void paintTiles(ScaledGraphics scaledGraphics) {
        if (opaqueKey != opaqueKey) {
            int copy = opaqueKey;
        }
        // Walks column by column. The visibleEnd bounds are exclusive.
        for (int col = World.visibleStartX; col < World.visibleEndX; col++) {
            for (int row = World.visibleStartY; row < World.visibleEndY; row++) {
                int tile = tiles[row * mapWidth + col] - numbers[32];
                // A cell whose flags contain every bit of numbers[71] is skipped entirely.
                if ((cellFlagsAt(col, row) & numbers[71]) != numbers[71]) {
                    if (theme == numbers[3] && (cellFlagsAt(col, row) & numbers[31]) == numbers[31]) {
                        // Unlike cellFlagsAt, this tiles read has no exception guard, so rowAbove
                        // * mapWidth + col must fall inside tiles.
                        int rowAbove = row - numbers[32];
                        // This reads the tile of the row above and overwrites tile. If none of the
                        // checks below ends the cell with continue, the later theme branches and
                        // the final draw use that tile instead of this cell's own.
                        if ((tile = tiles[rowAbove * mapWidth + col] - numbers[32]) == numbers[4]) {
                            scaledGraphics.drawRegion(tileSet, numbers[2], numbers[63] * tileSize, numbers[114], numbers[114],
                                    numbers[2], col * tileSize, row * tileSize, numbers[2]);
                            continue;
                        }
                        if (tile == numbers[5]) {
                            scaledGraphics.drawRegion(tileSet, numbers[2], numbers[7] * tileSize, numbers[114], numbers[114], numbers[2],
                                    col * tileSize, row * tileSize, numbers[2]);
                            continue;
                        }
                        if (tile == numbers[64] || tile == numbers[44] || tile == numbers[4]) {
                            scaledGraphics.drawRegion(tileSet, numbers[2], numbers[63] * tileSize, numbers[114], numbers[114],
                                    numbers[2], col * tileSize, row * tileSize, numbers[2]);
                            continue;
                        }
                        if (tile == numbers[39] || tile == numbers[141] || tile == numbers[11]) {
                            scaledGraphics.drawRegion(tileSet, numbers[2], numbers[13] * tileSize, numbers[114], numbers[114],
                                    numbers[2], col * tileSize, row * tileSize, numbers[2]);
                            continue;
                        }
                        if (tile == numbers[114] || tile == numbers[58] || tile == numbers[56] || tile == numbers[57]
                                || tile == numbers[66] || tile == numbers[0] || tile == numbers[30]) {
                            continue;
                        }
                        // numbers[132] marks a tile with nothing to draw, the same value
                        // mapTileCode returns for unmapped codes.
                        if (tile != numbers[132]) {
                            scaledGraphics.drawRegion(tileSet, numbers[2], tile * tileSize, numbers[114], numbers[114], numbers[2], col * tileSize,
                                    row * tileSize, numbers[2]);
                        } else if (tile == numbers[132]) {
                            continue;
                        }
                    }
                    if (theme == numbers[32]) {
                        if ((cellFlagsAt(col, row) & numbers[29]) == numbers[29]) {
                            // The source x steps by one region width per frame, cycling through
                            // frameTime % numbers[3] frames.
                            scaledGraphics.drawRegion(animatedTiles, numbers[2], numbers[114] * (GameState.frameTime % numbers[3]), numbers[114],
                                    numbers[114], numbers[2], col * tileSize, row * tileSize, numbers[2]);
                            continue;
                        }
                        if ((cellFlagsAt(col, row) & numbers[31]) == numbers[31]
                                || (cellFlagsAt(col, row) & numbers[68]) == numbers[68]) {
                            if ((cellFlagsAt(col, row - numbers[32]) & numbers[29]) == numbers[29]) {
                                scaledGraphics.drawRegion(animatedTiles, numbers[2], numbers[114] * (GameState.frameTime % numbers[3]), numbers[114],
                                        numbers[114], numbers[2], col * tileSize, row * tileSize, numbers[2]);
                                continue;
                            }
                            if ((cellFlagsAt(col, row - numbers[32]) & numbers[43]) == numbers[43]) {
                                scaledGraphics.drawRegion(tileSet, numbers[2], numbers[142], numbers[114], numbers[114],
                                        numbers[2], col * tileSize, row * tileSize, numbers[2]);
                                continue;
                            }
                        }
                    }
                    if (theme == numbers[1]) {
                        if ((cellFlagsAt(col, row) & numbers[29]) == numbers[29]) {
                            // % binds tighter than >>, so the frame is (frameTime % numbers[8]) >>
                            // numbers[32].
                            scaledGraphics.drawRegion(animatedTiles, numbers[2], numbers[114] * (GameState.frameTime % numbers[8] >> numbers[32]),
                                    numbers[114], numbers[114], numbers[2], col * tileSize, row * tileSize, numbers[2]);
                            continue;
                        }
                        if (tile == numbers[63]) {
                            scaledGraphics.drawRegion(overlayImage, numbers[2], numbers[114] * (GameState.frameTime % numbers[8] >> numbers[32]),
                                    numbers[114], numbers[114], numbers[2], col * tileSize, row * tileSize, numbers[2]);
                            continue;
                        }
                        if (tile == numbers[107]) {
                            scaledGraphics.drawRegion(tileSet, numbers[2], numbers[92] * tileSize, numbers[114], numbers[114],
                                    numbers[2], col * tileSize, row * tileSize, numbers[2]);
                            continue;
                        }
                        if ((cellFlagsAt(col, row) & numbers[31]) == numbers[31]
                                || (cellFlagsAt(col, row) & numbers[68]) == numbers[68]) {
                            if ((cellFlagsAt(col, row - numbers[32]) & numbers[29]) == numbers[29]) {
                                scaledGraphics.drawRegion(animatedTiles, numbers[2], numbers[114] * (GameState.frameTime % numbers[3]), numbers[114],
                                        numbers[114], numbers[2], col * tileSize, row * tileSize, numbers[2]);
                                continue;
                            }
                            if ((cellFlagsAt(col, row - numbers[32]) & numbers[43]) == numbers[43]) {
                                int above;
                                int frame;
                                if ((above = tileCodeAt(col, row - numbers[32])) == numbers[12]) {
                                    frame = numbers[46];
                                } else if (above != numbers[66] && above != numbers[67]) {
                                    if (above < numbers[127]) {
                                        frame = numbers[57];
                                    } else {
                                        frame = numbers[81];
                                    }
                                } else if ((frame = tileCodeAt(col, row - numbers[1])) == numbers[12]) {
                                    frame = numbers[46];
                                } else if (frame < numbers[127]) {
                                    frame = numbers[57];
                                }
                                // The source offset is scaled by numbers[114], not tileSize,
                                // unlike the plain tile draws.
                                scaledGraphics.drawRegion(tileSet, numbers[2], frame * numbers[114], numbers[114], numbers[114],
                                        numbers[2], col * tileSize, row * tileSize, numbers[2]);
                                continue;
                            }
                        }
                    }
                    if (theme == numbers[33]) {
                        if ((cellFlagsAt(col, row) & numbers[29]) == numbers[29]) {
                            scaledGraphics.drawRegion(animatedTiles, numbers[2], numbers[114] * (GameState.frameTime % numbers[8] >> numbers[32]),
                                    numbers[114], numbers[114], numbers[2], col * tileSize, row * tileSize, numbers[2]);
                            continue;
                        }
                        if (tile == numbers[58]) {
                            scaledGraphics.drawRegion(overlayImage, numbers[2], numbers[114] * (GameState.frameTime % numbers[8] >> numbers[32]),
                                    numbers[114], numbers[114], numbers[2], col * tileSize, row * tileSize, numbers[2]);
                            continue;
                        }
                        if ((cellFlagsAt(col, row) & numbers[31]) == numbers[31]
                                || (cellFlagsAt(col, row) & numbers[68]) == numbers[68]) {
                            if ((cellFlagsAt(col, row - numbers[32]) & numbers[29]) == numbers[29]) {
                                scaledGraphics.drawRegion(animatedTiles, numbers[2], numbers[114] * (GameState.frameTime % numbers[3]), numbers[114],
                                        numbers[114], numbers[2], col * tileSize, row * tileSize, numbers[2]);
                                continue;
                            }
                            if ((cellFlagsAt(col, row - numbers[32]) & numbers[43]) == numbers[43]) {
                                int above;
                                if ((above = tileCodeAt(col, row - numbers[32])) == numbers[119]) {
                                    above = tileCodeAt(col, row - numbers[1]);
                                }
                                if (above == numbers[40]) {
                                    above = numbers[39];
                                }
                                // The chosen tile code is reduced by one before it is used as a
                                // frame index.
                                above--;
                                scaledGraphics.drawRegion(tileSet, numbers[2], above * numbers[114], numbers[114], numbers[114],
                                        numbers[2], col * tileSize, row * tileSize, numbers[2]);
                                continue;
                            }
                        }
                    }
                    if ((cellFlagsAt(col, row) & numbers[62]) == numbers[62]) {
                        // parallaxOffset and parallaxX are shared static scratch fields, rewritten
                        // for every flagged cell.
                        parallaxOffset = col * tileSize - World.cameraX - World.viewOffsetX;
                        // Multiplying before dividing keeps the precision that dividing first
                        // would lose. Java division truncates toward zero, so negative offsets
                        // round toward the view origin.
                        parallaxX = (tileSize - numbers[1]) * parallaxOffset / tileSize + World.viewOffsetX;
                        // cameraX was subtracted to get the view-relative offset and is added back
                        // here, so only the scaled part shifts the tile.
                        scaledGraphics.drawRegion(tileSet, numbers[2], tile * tileSize, numbers[114], numbers[114], numbers[2], parallaxX + World.cameraX,
                                row * tileSize, numbers[2]);
                    } else if ((cellFlagsAt(col, row) & numbers[143]) == numbers[143]) {
                        if (tile != numbers[132]) {
                            // Draws a strip numbers[32] high at the cell top. The second call
                            // repeats the region shifted down by numbers[32] pixels.
                            scaledGraphics.drawRegion(tileSet, numbers[2], tile * tileSize, numbers[114], numbers[32], numbers[2], col * tileSize,
                                    row * tileSize, numbers[2]);
                            scaledGraphics.drawRegion(tileSet, numbers[2], tile * tileSize, numbers[114], numbers[114], numbers[2], col * tileSize,
                                    row * tileSize + numbers[32], numbers[2]);
                        }
                    } else if (tile != numbers[132]) {
                        scaledGraphics.drawRegion(tileSet, numbers[2], tile * tileSize, numbers[114], numbers[114], numbers[2], col * tileSize,
                                row * tileSize, numbers[2]);
                    }
                }
            }
        }
    }

    public static boolean isDecorTile(int n) {
        if (opaqueKey != opaqueKey) {
            int copy = opaqueKey;
        }
        // Both bounds are inclusive.
        if (n >= numbers[93] && n <= numbers[109]) {
            return numbers[32] != 0;
        }
        return numbers[2] != 0;
    }

    public static void swapLayerImage() {
        if (opaqueKey != opaqueKey) {
            int copy = opaqueKey;
        }
        // The field reference is dropped before the collection request, so this field no longer
        // holds the old tile set. System.gc is only a hint.
        tileSet = null;
        System.gc();
        // theme must be a valid index into both tileSets and layerImages.
        tileSet = tileSets[theme];
        layerImage = layerImages[theme];
    }
}

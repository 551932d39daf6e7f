package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Static holder for one tile map: tile ids and per-tile flag bits, both row-major, plus the images
 * used to draw them. There is no instance state, so there is only one map at a time.
 */
public final class TileMap {

    /**
     * Row-major, mapWidth entries per row. drawMap subtracts constants[32] from each value before
     * using it as a column in blockImage.
     */
    public static char tileIds[];
    /**
     * Same indexing as tileIds. Each int is a set of flag bits that are tested with (flags & mask)
     * == mask.
     */
    public static int tileFlags[];
    public static int mapWidth;
    /**
     * Pixel edge of a square tile. As a byte it can't go above 127.
     */
    public static byte tileSize;
    /**
     * Selects both the drawMap branch and the entry that reloadImages takes from frameImages and
     * tileImages.
     */
    public static int layer;
    private static Image nextSheet;
    private static Image edgeImage;
    private static Image[] tileImages;
    private static Image[] frameImages;
    private static Image altSheet;
    private static Image blockImage;
    private static int adjustedX;
    private static int counterC;
    private static int[] initialIndexes;
    public static short animMode;
    private static int[] constants;
    private static short[] previousNode;
    private static int opaqueFlag;

    /**
     * Takes tile coordinates, not pixels. An index past either end of tileFlags throws, and the
     * throw returns constants[152] in place of real flags. An x outside 0..mapWidth-1 on a row
     * inside the map does not throw: it reads a cell in the neighbouring row.
     */
    private static int getFlags(int worldX, int worldY) {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        
        try {
            return tileFlags[worldY * mapWidth + worldX];
        } catch (Exception e) {
            return constants[152];
        }
    }

    /**
     * Takes pixel coordinates. The result is true only when every bit of flag is set. Example:
     * tileSize 16, mapWidth 20, (40, 70) gives tile (2, 4) and index 4*20+2 = 82. Integer division
     * truncates toward zero, so pixels from -15 to -1 still map to tile 0.
     */
    public static final boolean hasFlag(int worldX, int worldY, int flag) {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        
        try {
            int index = (worldY / tileSize) * mapWidth + (worldX / tileSize);
            return (tileFlags[index] & flag) == flag ? 
                (constants[32] != 0) : (constants[2] != 0);
        } catch (Exception e) {
            // Coordinates that fall outside tileFlags give the same result as a cleared flag.
            return constants[2] != 0;
        }
    }

    /**
     * Only keys accepted by isFreeKey are translated. Rejected keys and codes not in the switch
     * return constants[132], the same value drawMap treats as nothing to draw.
     */
    public static int mapKeyToTile(int keyCode) {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        
        if (isFreeKey(keyCode)) {
            switch (keyCode) {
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
     * True only for the eight ids compared below.
     */
    public static boolean isPlainTile(int tileId) {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        
        if (tileId != constants[27] && tileId != constants[63] && tileId != constants[44] && tileId != constants[29]
                && tileId != constants[59] && tileId != constants[38] && tileId != constants[137]
                && tileId != constants[109]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Uses the static animMode, not an argument. Both ranges include their end points.
     */
    public static boolean isBlockingTile() {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        
        return (animMode == constants[73] || 
                (animMode >= constants[54] && animMode <= constants[112]) || 
                (animMode >= constants[76] && animMode <= constants[72]) || 
                animMode == constants[174]) ? 
               (constants[32] != 0) : (constants[2] != 0);
    }

    /**
     * The range includes both end points.
     */
    public static boolean isAnimatedTile(int tileId) {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        
        return (tileId >= constants[93] && tileId <= constants[109]) ?
               (constants[32] != 0) : (constants[2] != 0);
    }

    /**
     * Walks the visible window column by column, and draws at most one thing per cell: each branch
     * that draws ends with continue. The order of the checks sets priority. Cells with the
     * constants[71] bits are skipped before any layer rule runs, and the plain block draw at the
     * end runs only when no earlier rule claimed the cell.
     */
    public static final void drawMap(ScaledGraphics g) {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        
        for (int worldX = Game.visibleStartCol; worldX < Game.visibleEndCol; worldX++) {
            for (int worldY = Game.visibleStartRow; worldY < Game.visibleEndRow; worldY++) {
                int tileIndex = tileIds[worldY * mapWidth + worldX];
                tileIndex = tileIndex - constants[32];
                // Holds the row above at first, then gets reused as a frame index into blockImage.
                int deltaY ;
                if ((getFlags(worldX, worldY) & constants[71]) == constants[71]) {
                    continue;
                }
                // Cells with the constants[31] bits take their image from the tile in the row
                // above.
                if (layer == constants[3]) {
                    if ((getFlags(worldX, worldY) & constants[31]) == constants[31]) {
                        // Look at the tile in the row above
                        deltaY = worldY - constants[32];
                        tileIndex = tileIds[deltaY * mapWidth + worldX];
                        tileIndex = tileIndex - constants[32];
                        if (tileIndex == constants[4]) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2],
                                    worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        } else if (tileIndex == constants[5]) {
                            g.drawRegion(blockImage, constants[2], constants[7] * tileSize, constants[114], constants[114], constants[2],
                                    worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        } else if (tileIndex == constants[64] || tileIndex == constants[44] || tileIndex == constants[4]) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2],
                                    worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        } else if (tileIndex == constants[39] || tileIndex == constants[141] || tileIndex == constants[11]) {
                            g.drawRegion(blockImage, constants[2], constants[13] * tileSize, constants[114], constants[114], constants[2],
                                    worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        } else if (tileIndex == constants[114] || tileIndex == constants[58] || tileIndex == constants[56]
                                || tileIndex == constants[57] || tileIndex == constants[66] || tileIndex == constants[0]
                                || tileIndex == constants[30]) {
                            continue;
                        } else if (tileIndex != constants[132]) {
                            g.drawRegion(blockImage, constants[2], (tileIndex) * tileSize, constants[114], constants[114], constants[2],
                                    worldX * tileSize, worldY * tileSize, constants[2]);
                        } else if (tileIndex == constants[132]) {
                            continue;
                        }
                    }
                }
                if (layer == constants[32]) {
                    if ((getFlags(worldX, worldY) & constants[29]) == constants[29]) {
                        // Source x steps by constants[114] on each tick, and the frame number
                        // wraps modulo constants[3].
                        g.drawRegion(edgeImage, constants[2], constants[114] * (GameCanvas.animationTick % constants[3]), constants[114], constants[114],
                                constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                        continue;
                    }
                    if ((getFlags(worldX, worldY) & constants[31]) == constants[31]
                            || (getFlags(worldX, worldY) & constants[68]) == constants[68]) {
                        if ((getFlags(worldX, worldY - constants[32]) & constants[29]) == constants[29]) {
                            g.drawRegion(edgeImage, constants[2], constants[114] * (GameCanvas.animationTick % constants[3]), constants[114], constants[114],
                                    constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        }
                        if ((getFlags(worldX, worldY - constants[32]) & constants[43]) == constants[43]) {
                            g.drawRegion(blockImage, constants[2], constants[142], constants[114], constants[114], constants[2], worldX * tileSize,
                                    worldY * tileSize, constants[2]);
                            continue;
                        }
                    }
                }
                if (layer == constants[1]) {
                    if ((getFlags(worldX, worldY) & constants[29]) == constants[29]) {
                        // The shift by constants[32] holds each frame for several ticks, so this
                        // animates more slowly than the modulo-constants[3] form.
                        g.drawRegion(edgeImage, constants[2], constants[114] * ((GameCanvas.animationTick % constants[8]) >> constants[32]), constants[114],
                                constants[114], constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                        continue;
                    }                   
                    if (tileIndex == constants[63]) {
                        g.drawRegion(altSheet, constants[2], constants[114] * ((GameCanvas.animationTick % constants[8]) >> constants[32]), constants[114],
                                constants[114], constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                        continue;
                    }
                    if (tileIndex == constants[107]) {
                        g.drawRegion(blockImage, constants[2], constants[92] * tileSize, constants[114], constants[114], constants[2], worldX * tileSize,
                                worldY * tileSize, constants[2]);
                        continue;
                    }
                    if ((getFlags(worldX, worldY) & constants[31]) == constants[31]
                            || (getFlags(worldX, worldY) & constants[68]) == constants[68]) {
                        if ((getFlags(worldX, worldY - constants[32]) & constants[29]) == constants[29]) {
                            g.drawRegion(edgeImage, constants[2], constants[114] * (GameCanvas.animationTick % constants[3]), constants[114], constants[114],
                                    constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        }                        
                        if ((getFlags(worldX, worldY - constants[32]) & constants[43]) == constants[43]) {
                            // The frame depends on the tile above. Two of its values look one row
                            // higher, at worldY - constants[1].
                            deltaY = tileAt(worldX, worldY - constants[32]);
                            if (deltaY == constants[12]) {
                                deltaY = constants[46];
                            } else if (deltaY == constants[66] || deltaY == constants[67]) {
                                deltaY = tileAt(worldX, worldY - constants[1]);
                                if (deltaY == constants[12]) {
                                    deltaY = constants[46];
                                } else if (deltaY < constants[127]) {
                                    deltaY = constants[57];
                                }
                            } else if (deltaY < constants[127]) {
                                deltaY = constants[57];
                            } else {
                                deltaY = constants[81];
                            }
                            g.drawRegion(blockImage, constants[2], deltaY * constants[114], constants[114], constants[114], constants[2], worldX * tileSize,
                                    worldY * tileSize, constants[2]);
                            continue;
                        }
                    }
                }
                if (layer == constants[33]) {
                    if ((getFlags(worldX, worldY) & constants[29]) == constants[29]) {
                        g.drawRegion(edgeImage, constants[2], constants[114] * ((GameCanvas.animationTick % constants[8]) >> constants[32]), constants[114],
                                constants[114], constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                        continue;
                    }
                    if (tileIndex == constants[58]) {
                        g.drawRegion(altSheet, constants[2], constants[114] * ((GameCanvas.animationTick % constants[8]) >> constants[32]), constants[114],
                                constants[114], constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                        continue;
                    }
                    if ((getFlags(worldX, worldY) & constants[31]) == constants[31]
                            || (getFlags(worldX, worldY) & constants[68]) == constants[68]) {
                        if ((getFlags(worldX, worldY - constants[32]) & constants[29]) == constants[29]) {
                            g.drawRegion(edgeImage, constants[2], constants[114] * (GameCanvas.animationTick % constants[3]), constants[114], constants[114],
                                    constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        }
                        if ((getFlags(worldX, worldY - constants[32]) & constants[43]) == constants[43]) {
                        	deltaY = tileAt(worldX, worldY-constants[32]);
                            if (deltaY == constants[119]) {
                            deltaY = tileAt(worldX, worldY - constants[1]);
                        } if (deltaY == constants[40]){
                           deltaY =constants[39];
                         }
                                deltaY--;
                                 g.drawRegion(blockImage, constants[2], deltaY * constants[114], constants[114], constants[114], constants[2],
                                          worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        }
                    }
                }
                // Moves the tile toward the parallax pivot by the factor (tileSize - constants[1])
                // / tileSize. The multiply comes before the divide so integer division loses less.
                // Example: with tileSize 16 and a factor of 12/16, a tile 32 px right of the pivot
                // draws 24 px right of it. The camera is then added back because drawRegion takes
                // world coordinates.
                if ((getFlags(worldX, worldY) & constants[62]) == constants[62]) {
                    // Shift the tile horizontally relative to the parallax pivot
                    counterC = worldX * tileSize - Game.cameraX - Game.parallaxPivotX;
                    adjustedX = counterC * (tileSize - constants[1]);
                    adjustedX = adjustedX / tileSize + Game.parallaxPivotX;
                    g.drawRegion(blockImage, constants[2], (tileIndex) * tileSize, constants[114], constants[114], constants[2], adjustedX + Game.cameraX,
                            worldY * tileSize, constants[2]);
                    continue;
                }
                // Draws a strip constants[32] high at the top of the cell, then the full tile
                // shifted down by constants[32].
                if ((getFlags(worldX, worldY) & constants[143]) == constants[143]) {
                    if (tileIndex != constants[132]) {
                        g.drawRegion(blockImage, constants[2], (tileIndex) * tileSize, constants[114], constants[32], constants[2], worldX * tileSize, worldY * tileSize,
                                constants[2]);
                        g.drawRegion(blockImage, constants[2], (tileIndex) * tileSize, constants[114], constants[114], constants[2], worldX * tileSize,
                                worldY * tileSize + constants[32], constants[2]);
                    }
                    continue;
                }
                if (tileIndex != constants[132]) {
                    g.drawRegion(blockImage, constants[2], (tileIndex) * tileSize, constants[114], constants[114], constants[2], worldX * tileSize,
                            worldY * tileSize, constants[2]);
                }
            }
        }
    }

    /**
     * frameImages and tileImages must already hold an entry at index layer, or the array access
     * throws. The old blockImage reference is cleared and a collection is requested before the
     * switch. The image can only be freed if no other array still refers to it.
     */
    public static void reloadImages() {
        if (opaqueFlag != opaqueFlag) {
            int ignored = opaqueFlag;
        }
        
        blockImage = null;
        System.gc();
        
        blockImage = frameImages[layer];
        nextSheet = tileImages[layer];
    }

}

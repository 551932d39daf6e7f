package game4;

import javax.microedition.lcdui.Image;

/**
 * 瓦片地图类，负责瓦片标志查询与按层类型绘制瓦片
 */
public final class TileMap {
    public static char[] tiles;              // 瓦片数据数组
    private static short[] flags;
    private static int[] cellIds;
    public static byte tileSize;       // 瓦片边长
    public static int layerType;       // 当前层类型
    public static int[] cellFlags;           // 单元格标志数组
    public static short cellType;     // 当前单元格类型
    public static int bestScore;      // 地图宽度（每行瓦片数）

    private static int columnCount;   // 偏移绘制时的横向偏移
    private static int flashTimer;    // 偏移绘制时的横坐标
    private static Image cellTile;    // 当前层的瓦片图
    private static Image cursorImage; // 当前层的第二组图片
    private static Image edgeTile;    // 动画瓦片图
    private static Image bgImage;     // 另一组动画瓦片图
    /**
     * Every result and tile id in this class is read from this table, so it must be filled before
     * any method runs. A boolean result is just whether the chosen entry is nonzero.
     */
    private static int[] constTable;  // 常量表
    private static Image[] levelImages; // 不同层级的瓦片图
    private static Image[] frameImages; // 不同层级的第二组图片
    private static int debugFlag;

    /**
     * 检查指定坐标是否具有特定标志
     * @param x x坐标
     * @param y y坐标
     * @param flag 要检查的标志
     * @return 是否具有该标志，越界时返回 false 对应的值
     */
    public static final boolean hasFlag(int x, int y, int flag) {
        if (debugFlag != debugFlag) {
            int i = debugFlag;
        }
        try {
            // Here x and y are pixels, divided down to a cell and laid out row by row with
            // bestScore cells per row. A match needs every bit of flag, not just one. Only an
            // index outside the whole array reaches the catch, so a column past the row end reads
            // the next row.
            if ((cellFlags[(y / tileSize) * bestScore + (x / tileSize)] & flag) == flag) {
                return constTable[32] != 0;
            }
            else
                return constTable[2] != 0;
        } catch (Exception e) {
            return constTable[2] != 0;
        }
    }

    /**
     * 对满足 isGameKey 的编号返回对应的瓦片索引
     * @param keyCode 编号
     * @return 对应的瓦片索引，无对应时返回默认值
     */
    public static int tileToIndex(int keyCode) {
        if (debugFlag != debugFlag) {
            int i = debugFlag;
        }
        // Ids rejected by isGameKey, and accepted ids with no case below, fall to constTable[132].
        // drawCells treats that same entry as nothing to draw.
        if (isGameKey(keyCode)) {
            switch (keyCode) {
                case 91:
                    return constTable[48];
                case 92:
                    return constTable[49];
                case 94:
                    return constTable[115];
                case 95:
                    return constTable[117];
                case 96:
                    return constTable[51];
                case 107:
                    return constTable[79];
                case 108:
                    return constTable[80];
                case 115:
                    return constTable[53];
                case 114:
                    return constTable[89];
                case 127:
                    return constTable[65];
                case 105:
                    return constTable[104];
                case 106:
                    return constTable[105];
                case 125:
                    return constTable[85];
                case 126:
                    return constTable[86];
                case 157:
                    return constTable[157];
                case 158:
                    return constTable[158];
                case 159:
                    return constTable[156];
            }
        }
        return constTable[132];
    }

    /**
     * 检查当前单元格类型是否属于指定的几个值或区间
     * @return 是否属于
     */
    public static boolean isOpenCell() {
        if (debugFlag != debugFlag) {
            int i = debugFlag;
        }
        // All ranges are inclusive at both ends. The answer depends on the static cellType, not on
        // an argument.
        return (cellType == constTable[73] || (cellType >= constTable[54] && cellType <= constTable[112]) || (cellType >= constTable[76] && cellType <= constTable[72]) || cellType == constTable[174]) ? constTable[32] != 0 : constTable[2] != 0;
    }

    /**
     * 检查瓦片是否为指定的几种瓦片之一
     * @param tile 瓦片ID
     * @return 是否属于
     */
    public static boolean isBlockingTile(int tile) {
        if (debugFlag != debugFlag) {
            int i = debugFlag;
        }
        // The answer depends only on the id matching one of these table entries, not on any cell
        // flag.
        return (tile == constTable[27] || tile == constTable[63] || tile == constTable[44] || tile == constTable[29] || tile == constTable[59] || tile == constTable[38] || tile == constTable[137] || tile == constTable[109]) ? constTable[32] != 0 : constTable[2] != 0;
    }

    /**
     * 获取指定坐标的单元格标志
     * @param x x坐标
     * @param y y坐标
     * @return 标志值，越界时返回默认值
     */
    private static int getCellFlags(int x, int y) {
        if (debugFlag != debugFlag) {
            int i = debugFlag;
        }
        try {
            // Unlike hasFlag, x and y are cell indices, not pixels. A lookup above the top row
            // gives a negative index, so it returns the default constTable[152] instead of
            // throwing.
            return cellFlags[y * bestScore + x];
        } catch (Exception e) {
            return constTable[152];
        }
    }

    /**
     * 绘制可见范围内的瓦片
     * 根据当前层的类型和单元格标志来绘制不同的图形
     * @param g 图形对象
     */
    public static final void drawCells(Graphics2 g) {
        if (debugFlag != debugFlag) {
            int i = debugFlag;
        }
        for (int j = World.startCol; j < World.endCol; j++) {
            for (int k = World.startRow; k < World.endRow; k++) {
                // Tile ids are stored offset by constTable[32] and shifted back here. The result
                // picks the source region for the draw calls below.
                int i = tiles[k * bestScore + j] - constTable[32];
                // A cell carrying every bit of constTable[71] is not drawn at all, whatever the
                // layer.
                if ((getCellFlags(j, k) & constTable[71]) == constTable[71]) {
                    continue;
                }
                if (layerType == constTable[3] && (getCellFlags(j, k) & constTable[31]) == constTable[31]) {
                    // 按上方一格的瓦片决定绘制内容
                    i = tiles[(k - constTable[32]) * bestScore + j] - constTable[32];
                    if (i == constTable[4]) {
                        g.drawRegion(cellTile, constTable[2], constTable[63] * tileSize, constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                        continue;
                    } else if (i == constTable[5]) {
                        g.drawRegion(cellTile, constTable[2], constTable[7] * tileSize, constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                        continue;
                    } else if (i == constTable[64] || i == constTable[44] || i == constTable[4]) {
                        g.drawRegion(cellTile, constTable[2], constTable[63] * tileSize, constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                        continue;
                    } else if (i == constTable[39] || i == constTable[141] || i == constTable[11]) {
                        g.drawRegion(cellTile, constTable[2], constTable[13] * tileSize, constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                        continue;
                    } else if (i == constTable[114] || i == constTable[58] || i == constTable[56] || i == constTable[57] || i == constTable[66] || i == constTable[0] || i == constTable[30]) {
                        continue;
                    } else if (i != constTable[132]) {
                        g.drawRegion(cellTile, constTable[2], i * tileSize, constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                    } else {
                        continue;
                    }
                }
                if (layerType == constTable[32]) {
                    if ((getCellFlags(j, k) & constTable[29]) == constTable[29]) {
                        // The source offset steps by constTable[114] per frame and wraps after
                        // constTable[3] frames of GameState.frameTime.
                        g.drawRegion(edgeTile, constTable[2], constTable[114] * (GameState.frameTime % constTable[3]), constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                        continue;
                    } else if ((getCellFlags(j, k) & constTable[31]) == constTable[31] || (getCellFlags(j, k) & constTable[68]) == constTable[68]) {
                        // The flags at row k - constTable[32] choose the image here. At the map
                        // edge that lookup yields the default flags.
                        if ((getCellFlags(j, k - constTable[32]) & constTable[29]) == constTable[29]) {
                            g.drawRegion(edgeTile, constTable[2], constTable[114] * (GameState.frameTime % constTable[3]), constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                            continue;
                        } else if ((getCellFlags(j, k - constTable[32]) & constTable[43]) == constTable[43]) {
                            g.drawRegion(cellTile, constTable[2], constTable[142], constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                            continue;
                        }
                    }
                }
                if (layerType == constTable[1]) {
                    if ((getCellFlags(j, k) & constTable[29]) == constTable[29]) {
                        // % binds tighter than >>, so this is (frameTime % constTable[8]) >>
                        // constTable[32]. Each frame is held for 2 to the power constTable[32]
                        // ticks.
                        g.drawRegion(edgeTile, constTable[2], constTable[114] * (GameState.frameTime % constTable[8] >> constTable[32]), constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                        continue;
                    } else if (i == constTable[63]) {
                        g.drawRegion(bgImage, constTable[2], constTable[114] * (GameState.frameTime % constTable[8] >> constTable[32]), constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                        continue;
                    } else if (i == constTable[107]) {
                        g.drawRegion(cellTile, constTable[2], constTable[92] * tileSize, constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                        continue;
                    } else if ((getCellFlags(j, k) & constTable[31]) == constTable[31] || (getCellFlags(j, k) & constTable[68]) == constTable[68]) {
                        if ((getCellFlags(j, k - constTable[32]) & constTable[29]) == constTable[29]) {
                            g.drawRegion(edgeTile, constTable[2], constTable[114] * (GameState.frameTime % constTable[3]), constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                            continue;
                        } else if ((getCellFlags(j, k - constTable[32]) & constTable[43]) == constTable[43]) {
                            // This reads the tile one row over. For entries [66] and [67] it reads
                            // one row further, at k - constTable[1], and the result is mapped to a
                            // fixed image index.
                            i = tileAt(j, k - constTable[32]);
                            if (i == constTable[12])
                                i = constTable[46];
                            else if (i == constTable[66] || i == constTable[67]) {
                                i = tileAt(j, k - constTable[1]);
                                if (i == constTable[12]) {
                                    i = constTable[46];
                                } else if (i < constTable[127]) {
                                    i = constTable[57];
                                }
                            } else if (i < constTable[127]) {
                                i = constTable[57];
                            } else {
                                i = constTable[81];
                            }
                            g.drawRegion(cellTile, constTable[2], i * constTable[114], constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                            continue;
                        }
                    }
                }
                if (layerType == constTable[33]) {
                    if ((getCellFlags(j, k) & constTable[29]) == constTable[29]) {
                        g.drawRegion(edgeTile, constTable[2], constTable[114] * (GameState.frameTime % constTable[8] >> constTable[32]), constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                        continue;
                    } else if (i == constTable[58]) {
                        g.drawRegion(bgImage, constTable[2], constTable[114] * (GameState.frameTime % constTable[8] >> constTable[32]), constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                        continue;
                    } else if ((getCellFlags(j, k) & constTable[31]) == constTable[31] || (getCellFlags(j, k) & constTable[68]) == constTable[68]) {
                        if ((getCellFlags(j, k - constTable[32]) & constTable[29]) == constTable[29]) {
                            g.drawRegion(edgeTile, constTable[2], constTable[114] * (GameState.frameTime % constTable[3]), constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                            continue;
                        } else if ((getCellFlags(j, k - constTable[32]) & constTable[43]) == constTable[43]) {
                            i = tileAt(j, k - constTable[32]);
                            if (i == constTable[119])
                                i = tileAt(j, k - constTable[1]);
                            if (i == constTable[40])
                                i = constTable[39];
                            // The chosen tile is drawn from one slot before its own index.
                            i--;
                            g.drawRegion(cellTile, constTable[2], i * constTable[114], constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                            continue;
                        }
                    }
                }
                if ((getCellFlags(j, k) & constTable[62]) == constTable[62]) {
                    // 按相对视口的偏移缩放后绘制
                    columnCount = j * tileSize - World.originX - World.offsetX;
                    // The distance from the viewport is scaled by (tileSize - constTable[1]) /
                    // tileSize, with integer division truncating, and offsetX is added back. The
                    // result is drawn relative to originX rather than at the grid position.
                    flashTimer = (columnCount * (tileSize - constTable[1])) / tileSize + World.offsetX;
                    g.drawRegion(cellTile, constTable[2], i * tileSize, constTable[114], constTable[114], constTable[2], World.originX + flashTimer, k * tileSize, constTable[2]);
                } else if ((getCellFlags(j, k) & constTable[143]) == constTable[143]) {
                    if (i != constTable[132]) {
                        // The cell is drawn in two passes. First comes a strip constTable[32]
                        // pixels high at the cell top, then the full region shifted down by the
                        // same amount.
                        g.drawRegion(cellTile, constTable[2], i * tileSize, constTable[114], constTable[32], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                        g.drawRegion(cellTile, constTable[2], i * tileSize, constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize + constTable[32], constTable[2]);
                    }
                } else {
                    if (i != constTable[132]) {
                        g.drawRegion(cellTile, constTable[2], i * tileSize, constTable[114], constTable[114], constTable[2], j * tileSize, k * tileSize, constTable[2]);
                    }
                }
            }
        }
    }

    /**
     * 检查瓦片是否在指定区间内
     * @param tile 瓦片ID
     * @return 是否在区间内
     */
    public static boolean isDoorTile(int tile) {
        if (debugFlag != debugFlag) {
            int i = debugFlag;
        }
        return (tile >= constTable[93] && tile <= constTable[109]) ? constTable[32] != 0 : constTable[2] != 0;
    }

    /**
     * 刷新图片资源
     * 重新选取当前层级的图片
     */
    public static void refreshImages() {
        if (debugFlag != debugFlag) {
            int i = debugFlag;
        }
        // The old image is released and the collector run before the next level's image is taken.
        // layerType must be a valid index into both levelImages and frameImages.
        cellTile = null;
        System.gc();
        cellTile = levelImages[layerType];
        cursorImage = TileMap.frameImages[layerType];
    }
}

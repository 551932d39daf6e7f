package game16;

import javax.microedition.lcdui.Image;

/**
 * Static holder for the tile map, its per-cell flags and the layer images. Every method reads the
 * shared constants table, so it must be filled before any call. Even the boolean results come from
 * comparing a table entry with zero.
 */
public final class GameData2
{
  private static Image altImage;
  private static Image imageV;
  public static char[] cells;
  private static Image backImage;
  private static Image blockImage;
  private static int[] ringRadii;
  public static int[] cellFlags;
  public static short currentCell;
  private static Image[] tileImages;
  private static Image[] largeImages;
  public static byte tileSize;
  public static int layerIndex;
  public static int mapWidth;
  private static int counterC;
  private static int drawX;
  private static int[] constants;
  private static short[] cellData;
  private static int guardFlag;


  /**
   * Tests whether every bit of flagMask is set on the tile under pixel (px, py). A flagMask of
   * zero always takes the true branch.
   */
  public static final boolean hasFlag(int px, int py, int flagMask)
  {
    if (guardFlag != guardFlag) {
        int unusedGuard = guardFlag;
    }
    try {
        // Pixel coordinates become a row-major tile index. With tileSize 16 and mapWidth 10, pixel
        // (35, 20) is column 2, row 1, index 12. Integer division truncates toward zero, so px or
        // py from -15 to -1 still maps to column or row 0.
        return (cellFlags[py / tileSize * mapWidth + px / tileSize] & flagMask) == flagMask
                ? constants[32] != 0 : constants[2] != 0;
    }
    catch (Exception ex)
    {
        // An index outside cellFlags, a null array or a zero tileSize lands here. Each gives the
        // same result as a clear flag.
        return constants[2] != 0;
    }

  }

  /**
   * Only codes accepted by isMovementKey are looked up. Any other code, and any accepted code
   * without a case, gets constants[132]. renderTiles treats that value as "draw nothing".
   */
  public static int mapCharToTile(int ch) {
    if (guardFlag != guardFlag) {
        int unusedGuard = guardFlag;
    }
    if (isMovementKey(ch)) {
        switch (ch) {
        case 114:
            return constants[89];

        case 105:
            return constants[104];

        case 106:
            return constants[105];

        case 107:
            return constants[79];

        case 108:
            return constants[80];

        case 127:
            return constants[65];

        case 159:
            return constants[156];

        case 158:
            return constants[158];

        case 157:
            return constants[157];

        case 96:
            return constants[51];

        case 94:
            return constants[115];

        case 95:
            return constants[117];

        case 115:
            return constants[53];

        case 92:
            return constants[49];

        case 91:
            return constants[48];

        case 126:
            return constants[86];

        case 125:
            return constants[85];

        default:
            return constants[132];
        }
    } else {
        return constants[132];
    }
  }

  public static boolean isSpecialCell() {
        if (guardFlag != guardFlag) {
            int unusedGuard = guardFlag;
        }
        // && binds tighter than ||, so the two ranges are each inclusive at both ends. The whole
        // || chain is the condition of the ?: operator.
        return currentCell == constants[73]
                || currentCell >= constants[54] && currentCell <= constants[112]
                || currentCell >= constants[76] && currentCell <= constants[72]
                || currentCell == constants[174] ? constants[32] != 0
        : constants[2] != 0;
  }

  public static boolean isSpecialId(int id) {
        if (guardFlag != guardFlag) {
            int unusedGuard = guardFlag;
        }
        return id == constants[27] || id == constants[63] || id == constants[44]
                || id == constants[29] || id == constants[59]
                || id == constants[38] || id == constants[137]
                || id == constants[109] ? constants[32] != 0 : constants[2] != 0;
  }

  /**
   * Only the flat index is bounds-checked. A tileX past the end of a row reads the first cells of
   * the next row instead of failing.
   */
  private static int tileFlagAt(int tileX, int tileY) {
        if (guardFlag != guardFlag) {
            int unusedGuard = guardFlag;
        }
    try {
        return cellFlags[tileY * mapWidth + tileX];
    } catch (Exception e) {
        // A negative or too large index, such as the row above row 0, returns constants[152]
        // instead of throwing.
        return constants[152];
    }
  }

  /**
   * Draws the visible window, with each end bound exclusive, for the layer chosen by layerIndex.
   * Each matching special case ends with continue, so the generic draw at the bottom of the loop
   * runs at most once per cell.
   */
  public static final void renderTiles(ScaledGraphics g) {
        if (guardFlag != guardFlag) {
            int unusedGuard = guardFlag;
        }
        for (int tileX = World.visibleStartX; tileX < World.visibleEndX; ++tileX) {
            for (int tileY = World.visibleStartY; tileY < World.visibleEndY; ++tileY) {
                // cells is indexed without a guard, so the visible range must lie inside the map.
                int tileId = cells[tileY * mapWidth + tileX] - constants[32];

                // Cells carrying the constants[71] flag are skipped in every layer.
                if ((tileFlagAt(tileX, tileY) & constants[71]) != constants[71]) {
                    if (layerIndex == constants[3]
                            && (tileFlagAt(tileX, tileY) & constants[31]) == constants[31]) {
                        // Looks at the tile in the row above
                        if ((tileId = cells[(tileY - constants[32]) * mapWidth + tileX]
                                - constants[32]) == constants[4]) {
                            g.drawTile(blockImage, constants[2], constants[63] * tileSize,
                                    constants[114], constants[114], constants[2],
                                    tileX * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if (tileId == constants[5]) {
                            g.drawTile(blockImage, constants[2], constants[7] * tileSize,
                                    constants[114], constants[114], constants[2],
                                    tileX * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if (tileId == constants[64] || tileId == constants[44]
                                || tileId == constants[4]) {
                            g.drawTile(blockImage, constants[2], constants[63] * tileSize,
                                    constants[114], constants[114], constants[2],
                                    tileX * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if (tileId == constants[39] || tileId == constants[141] || tileId == constants[11]) {
                            g.drawTile(blockImage, constants[2], constants[13] * tileSize,
                                    constants[114], constants[114], constants[2],
                                    tileX * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else {
                            if (tileId == constants[114] || tileId == constants[58] || tileId == constants[56]
                                    || tileId == constants[57] || tileId == constants[66] || tileId == constants[0]
                                    || tileId == constants[30]) {
                                continue;
                            }

                            // A cell that matched none of the cases above is drawn and then falls
                            // through to the later checks.
                            if (tileId != constants[132]) {
                                g.drawTile(blockImage, constants[2], tileId * tileSize, constants[114],
                                        constants[114], constants[2], tileX * tileSize, tileY * tileSize,
                                        constants[2]);
                            } else if (tileId == constants[132]) {
                                continue;
                            }
                        }
                    }

                    if (layerIndex == constants[32]) {
                        if ((tileFlagAt(tileX, tileY) & constants[29]) == constants[29]) {
                            // The source x steps through animation frames by frameTime modulo a
                            // table constant, so the frame changes as frameTime advances.
                            g.drawTile(imageV, constants[2], constants[114]
                                    * (GameState.frameTime % constants[3]),
                                    constants[114], constants[114], constants[2], tileX
                                    * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if ((tileFlagAt(tileX, tileY) & constants[31]) == constants[31]
                                || (tileFlagAt(tileX, tileY) & constants[68]) == constants[68]) {
                            if ((tileFlagAt(tileX, tileY - constants[32]) & constants[29]) == constants[29]) {
                                g.drawTile(imageV, constants[2], constants[114]
                                        * (GameState.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2],
                                        tileX * tileSize, tileY * tileSize, constants[2]);
                                continue;
                            } else if ((tileFlagAt(tileX, tileY - constants[32]) & constants[43]) == constants[43]) {
                                g.drawTile(blockImage, constants[2], constants[142], constants[114],
                                        constants[114], constants[2], tileX * tileSize, tileY
                                        * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    if (layerIndex == constants[1]) {
                        if ((tileFlagAt(tileX, tileY) & constants[29]) == constants[29]) {
                            // The right shift makes each frame last several frameTime steps, so
                            // this cycle runs slower than the one in the previous layer.
                            g.drawTile(imageV, constants[2], constants[114]
                                    * (GameState.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], tileX
                                    * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if (tileId == constants[63]) {
                            g.drawTile(altImage, constants[2], constants[114]
                                    * (GameState.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], tileX
                                    * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if (tileId == constants[107]) {
                            g.drawTile(blockImage, constants[2], constants[92] * tileSize,
                                    constants[114], constants[114], constants[2],
                                    tileX * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if ((tileFlagAt(tileX, tileY) & constants[31]) == constants[31]
                                || (tileFlagAt(tileX, tileY) & constants[68]) == constants[68]) {
                            if ((tileFlagAt(tileX, tileY - constants[32]) & constants[29]) == constants[29]) {
                                g.drawTile(imageV, constants[2], constants[114]
                                        * (GameState.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2],
                                        tileX * tileSize, tileY * tileSize, constants[2]);
                                continue;
                            } else if ((tileFlagAt(tileX, tileY - constants[32]) & constants[43]) == constants[43]) {
                                // The source column is taken from the tile above. For
                                // constants[66] or constants[67] it looks two rows up instead.
                                if ((tileId = tileAt(tileX, tileY - constants[32])) == constants[12]) {
                                    tileId = constants[46];
                                } else if (tileId == constants[66] || tileId == constants[67]) {
                                    if ((tileId = tileAt(tileX, tileY
                                            - constants[1])) == constants[12]) {
                                        tileId = constants[46];
                                    } else if (tileId < constants[127]) {
                                        tileId = constants[57];
                                    }
                                } else if (tileId < constants[127]) {
                                    tileId = constants[57];
                                } else {
                                    tileId = constants[81];
                                }

                                // This source x is a multiple of constants[114], not of tileSize
                                // as in the generic draws.
                                g.drawTile(blockImage, constants[2], tileId * constants[114],
                                        constants[114], constants[114], constants[2], tileX
                                        * tileSize, tileY * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    if (layerIndex == constants[33]) {
                        if ((tileFlagAt(tileX, tileY) & constants[29]) == constants[29]) {
                            g.drawTile(imageV, constants[2], constants[114]
                                    * (GameState.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], tileX
                                    * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if (tileId == constants[58]) {
                            g.drawTile(altImage, constants[2], constants[114]
                                    * (GameState.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], tileX
                                    * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if ((tileFlagAt(tileX, tileY) & constants[31]) == constants[31]
                                || (tileFlagAt(tileX, tileY) & constants[68]) == constants[68]) {
                            if ((tileFlagAt(tileX, tileY - constants[32]) & constants[29]) == constants[29]) {
                                g.drawTile(imageV, constants[2], constants[114]
                                        * (GameState.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2],
                                        tileX * tileSize, tileY * tileSize, constants[2]);
                                continue;
                            } else if ((tileFlagAt(tileX, tileY - constants[32]) & constants[43]) == constants[43]) {
                                // A constants[119] tile above defers to the tile two rows up.
                                if ((tileId = tileAt(tileX, tileY - constants[32])) == constants[119]) {
                                    tileId = tileAt(tileX, tileY - constants[1]);
                                }

                                if (tileId == constants[40]) {
                                    tileId = constants[39];
                                }

                                // The id is lowered by one before being used as a column.
                                tileId--;

                                g.drawTile(blockImage, constants[2], tileId * constants[114],
                                        constants[114], constants[114], constants[2], tileX
                                        * tileSize, tileY * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    if ((tileFlagAt(tileX, tileY) & constants[62]) == constants[62]) {
                        // Horizontal position scaled relative to the view
                        counterC = tileX * tileSize - World.viewX - World.scrollOriginX;
                        // Scales the tile's offset from the scroll origin by (tileSize -
                        // constants[1]) / tileSize. The multiplication runs before the division,
                        // so the result truncates toward zero. With tileSize 16, an offset of 32
                        // becomes 2 * (16 - constants[1]).
                        drawX = (tileSize - constants[1]) * counterC / tileSize + World.scrollOriginX;
                        g.drawTile(blockImage, constants[2], tileId * tileSize,
                                constants[114], constants[114], constants[2], drawX + World.viewX,
                                tileY * tileSize, constants[2]);
                    } else if ((tileFlagAt(tileX, tileY) & constants[143]) == constants[143]) {
                        if (tileId != constants[132]) {
                            // Draws the same source column twice. The second draw is shifted down
                            // by constants[32], in the same units as tileY * tileSize.
                            g.drawTile(blockImage, constants[2], tileId * tileSize, constants[114],
                                    constants[32], constants[2], tileX * tileSize, tileY
                                    * tileSize, constants[2]);
                            g.drawTile(blockImage, constants[2], tileId * tileSize, constants[114],
                                    constants[114], constants[2], tileX * tileSize, tileY
                                    * tileSize + constants[32], constants[2]);
                        }
                    } else if (tileId != constants[132]) {
                        g.drawTile(blockImage, constants[2], tileId * tileSize, constants[114],
                                constants[114], constants[2], tileX * tileSize, tileY * tileSize,
                                constants[2]);
                    }
                }
            }
        }
  }

  public static boolean isAnimatedTile(int id) {
        if (guardFlag != guardFlag) {
            int unusedGuard = guardFlag;
        }
        // The range is inclusive at both ends.
        return id >= constants[93] && id <= constants[109] ? constants[32] != 0 : constants[2] != 0;
  }

  public static void loadLayerImages() {
        if (guardFlag != guardFlag) {
            int unusedGuard = guardFlag;
        }
        // The field is cleared before System.gc() so this class holds no reference to the old
        // layer image during the collection. largeImages and tileImages must have an entry at
        // layerIndex, or the lookups below throw.
        blockImage = null;
        System.gc();
        blockImage = largeImages[layerIndex];
        backImage = tileImages[layerIndex];
  }

}

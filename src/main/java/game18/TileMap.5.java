/*
 * Holds a tile map in static state and draws it. hasFlag and flagsAt read per-cell bit masks from
 * tileFlags: hasFlag takes pixel coordinates, flagsAt takes cell coordinates. drawMap walks the
 * visible cells given by World and reads each cell's code from tileData. It picks a sheet and
 * slice from bonusTime, the cell's flags and the flags or codes of cells above it. selectImages
 * sets blankImage from bonusTime, so it has to run before drawMap. The other lookups compare keys,
 * codes or levelIndex with entries of the consts table and turn them into booleans or indices.
 */
package game18;

import javax.microedition.lcdui.Image;

public final class TileMap {
  /**
   * drawMap multiplies cell indices by this to get pixels, and hasFlag divides pixels by it to get
   * cells. A zero value makes hasFlag's division throw, and its handler turns that into the
   * fallback result.
   */
  public static byte tileSize;
  /**
   * Holds one char per cell in row-major order, at index row * mapWidth + column. drawMap
   * subtracts consts[32] from each char to get the tile's slice index.
   */
  public static char[] tileData;
  /**
   * Holds one bit mask per cell, laid out like tileData. Every test here needs all bits of the
   * mask set, not just any of them.
   */
  public static int[] tileFlags;
  /**
   * Chooses which theme block in drawMap applies and which array entries selectImages takes, so it
   * must be a valid index into both image arrays.
   */
  public static int bonusTime;

  private static Image levelImage;
  private static Image blankImage;
  /**
   * Row stride for both cell arrays. A column past this width wraps into the next row instead of
   * failing, because only reads outside the whole array are caught.
   */
  public static int mapWidth;

  /**
   * Lookup table behind every constant and every boolean result in this class. Each boolean comes
   * from comparing an entry with zero.
   */
  private static int[] consts;
  private static Image[] tileImages;
  private static Image[] spriteFrames;
  private static short[] previousCell;
  public static short levelIndex;
  private static int[] offsets;

  private static Image altSheet;
  private static Image animSheet;

  private static int adjustedX;
  private static int pendingCount;
  // Compared only with itself, so the checks on it never fire.
  private static int guard;

  /**
   * Converts pixels to a cell by integer division. For example, x=40 and y=20 with tileSize 16 and
   * mapWidth 10 give column 2, row 1 and index 12. The result is the consts[32] outcome only if
   * every bit of flag is set there. Any exception, such as an index outside the array, yields the
   * consts[2] outcome.
   */
  public static final boolean hasFlag(int x, int y, int flag) {
    if (guard != guard) {
      int copy = guard;
    }
    try {
      return (tileFlags[(y / tileSize) * mapWidth + (x / tileSize)] & flag) == flag ? consts[32] != 0 : consts[2] != 0;
    } catch (Exception exception) {
      return consts[2] != 0;
    }
  }

  /**
   * Maps a character code to a table entry only when isGameKey accepts it. Codes it rejects, and
   * accepted codes with no case, both get consts[132].
   */
  public static int getCharIndex(int letter) {
    if (guard != guard) {
      int copy = guard;
    }
    if (isGameKey(letter)) {
      switch (letter) {
        case 126: {
          return consts[86];
        }
        case 125: {
          return consts[85];
        }
        case 107: {
          return consts[79];
        }
        case 108: {
          return consts[80];
        }
        case 94: {
          return consts[115];
        }
        case 106: {
          return consts[105];
        }
        case 105: {
          return consts[104];
        }
        case 92: {
          return consts[49];
        }
        case 91: {
          return consts[48];
        }
        case 115: {
          return consts[53];
        }
        case 114: {
          return consts[89];
        }
        case 96: {
          return consts[51];
        }
        case 95: {
          return consts[117];
        }
        case 127: {
          return consts[65];
        }
        case 158: {
          return consts[158];
        }
        case 157: {
          return consts[157];
        }
        case 159: {
          return consts[156];
        }
      }
    }
    return consts[132];
  }

  /**
   * Matches levelIndex against one value, an inclusive range, another value and a second inclusive
   * range, all taken from consts.
   */
  public static boolean isWalkable() {
    if (guard != guard) {
      int copy = guard;
    }
    return levelIndex == consts[73] || (levelIndex >= consts[54] && levelIndex <= consts[112]) || levelIndex == consts[174] || (levelIndex >= consts[76] && levelIndex <= consts[72]) ? consts[32] != 0 : consts[2] != 0;
  }

  /**
   * Gives the consts[32] outcome when type equals any of eight table entries.
   */
  public static boolean isBlocked(int type) {
    if (guard != guard) {
      int copy = guard;
    }
    return type == consts[27] || type == consts[63] || type == consts[44] || type == consts[29] || type == consts[59] || type == consts[38] || type == consts[137] || type == consts[109] ? consts[32] != 0 : consts[2] != 0;
  }

  /**
   * Reads at cell coordinates, not pixels. Reads outside the array, such as a row above the top,
   * return consts[152] instead of throwing, so drawMap can probe the rows above any cell.
   */
  private static int flagsAt(int x, int y) {
    if (guard != guard) {
      int copy = guard;
    }
    try {
      return tileFlags[y * mapWidth + x];
    } catch (Exception exception) {
      return consts[152];
    }
  }

  /**
   * Covers the columns from World.firstCol up to lastCol and the rows from firstRow up to lastRow,
   * with both upper bounds excluded. Each theme block ends with continue when it draws, which
   * skips the generic draw at the bottom. Cells that no block handles fall through to that generic
   * draw.
   */
  public static final void drawMap(ScaledGraphics g) {
    if (guard != guard) {
      int copy = guard;
    }
    for (int i = World.firstCol; i < World.lastCol; ++i) {
      for (int j = World.firstRow; j < World.lastRow; ++j) {
        int entryType = tileData[j * mapWidth + i] - consts[32];
        // Cells carrying every bit of consts[71] are not drawn at all.
        if ((flagsAt(i, j) & consts[71]) != consts[71]) {
          int column;
          if (bonusTime == consts[3]) {
            if ((flagsAt(i, j) & consts[31]) == consts[31]) {
              // The code of the tile consts[32] rows up decides which piece covers this cell.
              entryType = tileAt(i, j - consts[32]) - consts[32];
              if (entryType == consts[4]) {
                column = consts[63];
                g.drawRegion(blankImage, consts[2], column * tileSize, consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
                continue;
              }
              if (entryType == consts[5]) {
                column = consts[7];
                g.drawRegion(blankImage, consts[2], column * tileSize, consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
                continue;
              }
              if (entryType == consts[64] || entryType == consts[44] || entryType == consts[4]) {
                column = consts[63];
                g.drawRegion(blankImage, consts[2], column * tileSize, consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
                continue;
              }
              if (entryType == consts[39] || entryType == consts[141] || entryType == consts[11]) {
                column = consts[13];
                g.drawRegion(blankImage, consts[2], column * tileSize, consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
                continue;
              }
              // These tile codes leave the cell undrawn.
              if (entryType == consts[114] || entryType == consts[58] || entryType == consts[56] || entryType == consts[57] || entryType == consts[66] || entryType == consts[0] || entryType == consts[30]) {
                continue;
              }
              if (entryType != consts[132]) {
                g.drawRegion(blankImage, consts[2], entryType * tileSize, consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
              } else if (entryType == consts[132]) {
                continue;
              }
            }
          }
          if (bonusTime == consts[32]) {
            if ((flagsAt(i, j) & consts[29]) == consts[29]) {
              // Animated cells take their frame from the clock: frameTime modulo consts[3], times
              // consts[114], gives the offset into animSheet.
              g.drawRegion(animSheet, consts[2], (GameState.frameTime % consts[3]) * consts[114], consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
              continue;
            } else if ((flagsAt(i, j) & consts[31]) == consts[31] || (flagsAt(i, j) & consts[68]) == consts[68]) {
              if ((flagsAt(i, j - consts[32]) & consts[29]) == consts[29]) {
                g.drawRegion(animSheet, consts[2], (GameState.frameTime % consts[3]) * consts[114], consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
                continue;
              }
              if ((flagsAt(i, j - consts[32]) & consts[43]) == consts[43]) {
                g.drawRegion(blankImage, consts[2], consts[142], consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
                continue;
              }
            }
          }
          if (bonusTime == consts[1]) {
            if ((flagsAt(i, j) & consts[29]) == consts[29]) {
              // This theme takes frameTime modulo consts[8] and shifts the remainder right by
              // consts[32] before scaling it to a frame offset.
              g.drawRegion(animSheet, consts[2], ((GameState.frameTime % consts[8]) >> consts[32]) * consts[114], consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
              continue;
            } else if (entryType == consts[63]) {
              g.drawRegion(altSheet, consts[2], ((GameState.frameTime % consts[8]) >> consts[32]) * consts[114], consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
              continue;
            } else if (entryType == consts[107]) {
              g.drawRegion(blankImage, consts[2], consts[92] * tileSize, consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
              continue;
            } else if ((flagsAt(i, j) & consts[31]) == consts[31] || (flagsAt(i, j) & consts[68]) == consts[68]) {
              if ((flagsAt(i, j - consts[32]) & consts[29]) == consts[29]) {
                g.drawRegion(animSheet, consts[2], (GameState.frameTime % consts[3]) * consts[114], consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
                continue;
              }
              if ((flagsAt(i, j - consts[32]) & consts[43]) == consts[43]) {
                int m;
                // The column comes from the tile above. When that tile is consts[66] or
                // consts[67], the tile consts[1] rows up decides instead, and in that case a code
                // that is neither consts[12] nor below consts[127] is used as the column itself.
                // Codes below consts[127] map to consts[57].
                if ((m = tileAt(i, j - consts[32])) == consts[12]) {
                  column = consts[46];
                } else if (m == consts[66] || m == consts[67]) {
                  if ((column = tileAt(i, j - consts[1])) == consts[12]) {
                    column = consts[46];
                  } else if (column < consts[127]) {
                    column = consts[57];
                  }
                } else if (m < consts[127]) {
                  column = consts[57];
                } else {
                  column = consts[81];
                }
                // Unlike the generic draw, this scales the column by consts[114] rather than
                // tileSize.
                g.drawRegion(blankImage, consts[2], column * consts[114], consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
                continue;
              }
            }
          }
          if (bonusTime == consts[33]) {
            if ((flagsAt(i, j) & consts[29]) == consts[29]) {
              g.drawRegion(animSheet, consts[2], ((GameState.frameTime % consts[8]) >> consts[32]) * consts[114], consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
              continue;
            } else if (entryType == consts[58]) {
              g.drawRegion(altSheet, consts[2], ((GameState.frameTime % consts[8]) >> consts[32]) * consts[114], consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
              continue;
            } else if ((flagsAt(i, j) & consts[31]) == consts[31] || (flagsAt(i, j) & consts[68]) == consts[68]) {
              if ((flagsAt(i, j - consts[32]) & consts[29]) == consts[29]) {
                g.drawRegion(animSheet, consts[2], (GameState.frameTime % consts[3]) * consts[114], consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
                continue;
              }
              if ((flagsAt(i, j - consts[32]) & consts[43]) == consts[43]) {
                int m;
                if ((m = tileAt(i, j - consts[32])) == consts[119]) {
                  m = tileAt(i, j - consts[1]);
                }
                if (m == consts[40]) {
                  m = consts[39];
                }
                // Before this step, consts[119] above is replaced by the tile one row higher, and
                // consts[40] becomes consts[39]. The resulting code minus one is the column.
                column = m - 1;
                g.drawRegion(blankImage, consts[2], column * consts[114], consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
                continue;
              }
            }
          }
          if ((flagsAt(i, j) & consts[62]) == consts[62]) {
            // Drawn with a scroll offset relative to the camera
            pendingCount = (i * tileSize - World.cameraX - World.parallaxOrigin);
            // Scales the tile's distance from cameraX plus parallaxOrigin by (tileSize -
            // consts[1]) / tileSize, then adds the origin back. For example, tileSize 16 and
            // pendingCount 160 give (16 - consts[1]) * 10 + parallaxOrigin. Integer division
            // truncates toward zero on both sides of the origin.
            adjustedX = (tileSize - consts[1]) * pendingCount / (tileSize) + World.parallaxOrigin;
            g.drawRegion(blankImage, consts[2], entryType * tileSize, consts[114], consts[114], consts[2], adjustedX + World.cameraX, j * tileSize, consts[2]);
          } else if ((flagsAt(i, j) & consts[143]) == consts[143]) {
            // consts[132] marks a cell with nothing to draw.
            if (entryType != consts[132]) {
              // Cells with every bit of consts[143] set draw the slice twice, the second time at a
              // destination consts[32] pixels lower.
              g.drawRegion(blankImage, consts[2], entryType * tileSize, consts[114], consts[32], consts[2], i * tileSize, j * tileSize, consts[2]);
              g.drawRegion(blankImage, consts[2], entryType * tileSize, consts[114], consts[114], consts[2], i * tileSize, j * tileSize + consts[32], consts[2]);
            }
          } else {
            if (entryType != consts[132]) {
              g.drawRegion(blankImage, consts[2], entryType * tileSize, consts[114], consts[114], consts[2], i * tileSize, j * tileSize, consts[2]);
            }
          }
        }
      }
    }
  }

  public static boolean isFrameKey(int key) {
    if (guard != guard) {
      int copy = guard;
    }
    // The range is inclusive at both ends.
    return key >= consts[93] && key <= consts[109] ? consts[32] != 0 : consts[2] != 0;
  }

  /**
   * Points blankImage and levelImage at the entries for the current bonusTime, so it is needed
   * after bonusTime changes and before drawMap reads blankImage. The old reference is cleared and
   * a collection requested first, and System.gc is only a request to the runtime.
   */
  public static void selectImages() {
    if (guard != guard) {
      int copy = guard;
    }
    blankImage = null;
    System.gc();
    blankImage = spriteFrames[bonusTime];
    levelImage = tileImages[bonusTime];
  }

}

package game19;

import javax.microedition.lcdui.Image;

/**
 * Every boolean here comes from comparing a constantTable entry with zero, so the table must be
 * loaded before any call. The catch handlers read it too.
 */
public final class TileMap {
  private static int[] constantTable;
  private static int sentinel;
  private static short[] mapPaletteData;
  private static Image currentOverlay;
  public static int currentLayer;
  public static int[] tileFlags;
  private static Image blockImage;
  private static Image animSheet;
  private static Image altSheet;
  private static Image[] mainSheets;
  private static Image[] images;
  public static char[] charBuffer;
  public static int mapWidth;
  public static byte tileSize;
  public static short cellCode;
  private static int columnCount;
  private static int adjustedX;
  private static int[] attributeData;

  /**
   * x and y are pixels, divided down to a tile and read row-major. For example, x=37, y=20,
   * tileSize=16, mapWidth=10 reads index 12. Every bit of flag must be set. Any exception gives
   * the constantTable[2] result.
   */
  public static final boolean hasFlagAt(int x, int y, int flag) {
    try {
      return (tileFlags[(y / tileSize * mapWidth + x / tileSize)] & flag) == flag ? constantTable[32] != 0 : constantTable[2] != 0;
    }
    catch (Exception e) {
      return constantTable[2] != 0;
    }
  }

  /**
   * x and y are tile coordinates. Only an index outside tileFlags throws, so an x past the row end
   * reads the next row. A thrown index returns constantTable[152].
   */
  private static int tileAt(int x, int y) {
    try {
      return tileFlags[(y * mapWidth + x)];
    }
    catch (Exception exception) {
      return constantTable[152];
    }
  }

  public static final void drawMap(ScaledGraphics g) {
    int frame;
    int row;
    int tileIndex;
    int aboveTile;
    // The layer-specific branches run before the generic drawing below. Each continue ends the
    // cell, so a special case always wins over the plain tile.
    for (int col = World.visibleColStart; col < World.visibleColEnd; ++col) {
      for (int tileRow = World.visibleRowStart; tileRow < World.visibleRowEnd; ++tileRow) {
        // charBuffer and tileFlags share the same row-major layout. The tile index is the char
        // minus constantTable[32].
        tileIndex = charBuffer[tileRow * mapWidth + col] - constantTable[32];
        // Cells that have every bit of constantTable[71] set are not drawn at all.
        if ((tileAt(col, tileRow) & constantTable[71]) != constantTable[71]) {
          if (currentLayer == constantTable[3] && (tileAt(col, tileRow) & constantTable[31]) == constantTable[31]) {
            tileIndex = charBuffer[((row = tileRow - constantTable[32]) * mapWidth + col)] - constantTable[32];
            if (tileIndex == constantTable[4]) {
              g.drawRegion(blockImage, constantTable[2], constantTable[63] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex == constantTable[5]) {
              g.drawRegion(blockImage, constantTable[2], constantTable[7] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex == constantTable[64] || tileIndex == constantTable[44] || tileIndex == constantTable[4]) {
              g.drawRegion(blockImage, constantTable[2], constantTable[63] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex == constantTable[39] || tileIndex == constantTable[141] || tileIndex == constantTable[11]) {
              g.drawRegion(blockImage, constantTable[2], constantTable[13] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex != constantTable[114] && tileIndex != constantTable[58] && tileIndex != constantTable[56] && tileIndex != constantTable[57] && tileIndex != constantTable[66] && tileIndex != constantTable[0] && tileIndex != constantTable[30]) {
              if (tileIndex != constantTable[132]) {
                // drawn here, then handled again by the checks below
                g.drawRegion(blockImage, constantTable[2], tileIndex * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              } else {
                continue;
              }
            } else {
              continue;
            }
          }
          if (currentLayer == constantTable[32]) {
            if ((tileAt(col, tileRow) & constantTable[29]) == constantTable[29]) {
              g.drawRegion(animSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if ((tileAt(col, tileRow) & constantTable[31]) == constantTable[31] || (tileAt(col, tileRow) & constantTable[68]) == constantTable[68]) {
              // On the top rows, this lookup can fall outside tileFlags, and then tileAt's
              // fallback value is what gets tested.
              if ((tileAt(col, tileRow - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                g.drawRegion(animSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
                continue;
              } else if ((tileAt(col, tileRow - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                g.drawRegion(blockImage, constantTable[2], constantTable[142], constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
                continue;
              }
            }
          }
          if (currentLayer == constantTable[1]) {
            if ((tileAt(col, tileRow) & constantTable[29]) == constantTable[29]) {
              // Java binds % tighter than >>, so this is (frameCounter % constantTable[8]) >>
              // constantTable[32], which holds each frame for several ticks. For example, a
              // modulus of 8 and a shift of 1 turn counter values 0..7 into frames
              // 0,0,1,1,2,2,3,3.
              g.drawRegion(animSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[8] >> constantTable[32]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex == constantTable[63]) {
              g.drawRegion(altSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[8] >> constantTable[32]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex == constantTable[107]) {
              g.drawRegion(blockImage, constantTable[2], constantTable[92] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if ((tileAt(col, tileRow) & constantTable[31]) == constantTable[31] || (tileAt(col, tileRow) & constantTable[68]) == constantTable[68]) {
              if ((tileAt(col, tileRow - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                g.drawRegion(animSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
                continue;
              } else if ((tileAt(col, tileRow - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                aboveTile = tileIndexAt(col, tileRow - constantTable[32]);
                if (aboveTile == constantTable[12]) {
                  frame = constantTable[46];
                } else if (aboveTile == constantTable[66] || aboveTile == constantTable[67]) {
                  frame = tileIndexAt(col, tileRow - constantTable[1]);
                  if (frame == constantTable[12]) {
                    frame = constantTable[46];
                  } else if (frame < constantTable[127]) {
                    frame = constantTable[57];
                  }
                } else if (aboveTile < constantTable[127]) {
                  frame = constantTable[57];
                } else {
                  frame = constantTable[81];
                }
                g.drawRegion(blockImage, constantTable[2], frame * constantTable[114], constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
                continue;
              }
            }
          }
          if (currentLayer == constantTable[33]) {
            if ((tileAt(col, tileRow) & constantTable[29]) == constantTable[29]) {
              g.drawRegion(animSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[8] >> constantTable[32]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex == constantTable[58]) {
              g.drawRegion(altSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[8] >> constantTable[32]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if ((tileAt(col, tileRow) & constantTable[31]) == constantTable[31] || (tileAt(col, tileRow) & constantTable[68]) == constantTable[68]) {
              if ((tileAt(col, tileRow - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                g.drawRegion(animSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
                continue;
              } else if ((tileAt(col, tileRow - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                aboveTile = tileIndexAt(col, tileRow - constantTable[32]);
                if (aboveTile == constantTable[119]) {
                  aboveTile = tileIndexAt(col, tileRow - constantTable[1]);
                }
                if (aboveTile == constantTable[40]) {
                  aboveTile = constantTable[39];
                }
                // The sheet column is one less than the tile index. For example, a tile of 5 draws
                // column 4.
                frame = aboveTile - 1;
                g.drawRegion(blockImage, constantTable[2], frame * constantTable[114], constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
                continue;
              }
            }
          }
          if ((tileAt(col, tileRow) & constantTable[62]) == constantTable[62]) {
            // Parallax: this is the cell's screen x relative to the parallax origin. It is scaled
            // by (tileSize - constantTable[1]) / tileSize and shifted back. For example, with
            // tileSize 16 and a subtracted 2, a cell 160 px right of the origin draws 140 px right
            // of it.
            columnCount = col * tileSize - World.cameraX - World.parallaxOriginX;
            // Integer division truncates toward zero. These static fields are overwritten for
            // every flagged cell.
            adjustedX = (tileSize - constantTable[1]) * columnCount / tileSize + World.parallaxOriginX;
            g.drawRegion(blockImage, constantTable[2], tileIndex * tileSize, constantTable[114], constantTable[114], constantTable[2], adjustedX + World.cameraX, tileRow * tileSize, constantTable[2]);
          } else if ((tileAt(col, tileRow) & constantTable[143]) == constantTable[143]) {
            // The tile is drawn twice: once constantTable[32] pixels high, and once at full
            // height, shifted down by constantTable[32].
            if (tileIndex != constantTable[132]) {
              g.drawRegion(blockImage, constantTable[2], tileIndex * tileSize, constantTable[114], constantTable[32], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              g.drawRegion(blockImage, constantTable[2], tileIndex * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize + constantTable[32], constantTable[2]);
            }
          } else if (tileIndex != constantTable[132]) {
            g.drawRegion(blockImage, constantTable[2], tileIndex * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
          }
        }
      }
    }
  }

  public static boolean isAnimatedTile(int tile) {
    // Both bounds are inclusive.
    return tile >= constantTable[93] && tile <= constantTable[109] ? constantTable[32] != 0 : constantTable[2] != 0;
  }

  /**
   * Only keys accepted by isGameKey are mapped. Rejected or unlisted keys return
   * constantTable[132], the index drawMap never draws. Each case returns, so the position of
   * default changes nothing.
   */
  public static int remapTile(int tile) {
    if (isGameKey(tile)) {
      switch (tile) {
        case 107:   // 'k'
          return constantTable[79];

        case 108:   // 'l'
          return constantTable[80];

        case 115:   // 's'
          return constantTable[53];

        case 125:   // '}'
          return constantTable[85];

        case 127:
          return constantTable[65];

        case 126:   // '~'
          return constantTable[86];

        case 105:   // 'i'
          return constantTable[104];

        case 106:   // 'j'
          return constantTable[105];

        case 114:   // 'r'
          return constantTable[89];

        default:
          return constantTable[132];

        case 91:    // '['
          return constantTable[48];

        case 94:    // '^'
          return constantTable[115];

        case 92:    // '\\'
          return constantTable[49];

        case 96:    // '`'
          return constantTable[51];

        case 95:    // '_'
          return constantTable[117];

        case 158:
          return constantTable[158];

        case 157:
          return constantTable[157];

        case 159:
          return constantTable[156];
      }
    } else {
      return constantTable[132];
    }
  }

  public static boolean isBlockingTile() {
    // This reads the static cellCode, not a parameter, so callers set cellCode first. It gives
    // constantTable[32] != 0 when cellCode equals constantTable[73] or constantTable[174], or lies
    // in the inclusive range [constantTable[54], constantTable[112]] or [constantTable[76],
    // constantTable[72]]. Otherwise it gives constantTable[2] != 0.
    return cellCode != constantTable[73] && (cellCode < constantTable[54] || cellCode > constantTable[112]) && (cellCode < constantTable[76] || cellCode > constantTable[72]) && cellCode != constantTable[174] ? constantTable[2] != 0 : constantTable[32] != 0;
  }

  public static boolean isHazardTile(int tile) {
    return tile == constantTable[27] || tile == constantTable[63] || tile == constantTable[44] || tile == constantTable[29] || tile == constantTable[59] || tile == constantTable[38] || tile == constantTable[137] || tile == constantTable[109] ? constantTable[32] != 0 : constantTable[2] != 0;
  }

  public static void loadLayerSheets() {
    // Swap in the sprite sheets of the current layer, freeing the old one first.
    blockImage = null;
    System.gc();
    // currentLayer must index both mainSheets and images. Otherwise this throws, and blockImage
    // stays null.
    blockImage = mainSheets[currentLayer];
    currentOverlay = images[currentLayer];
  }
}

package game10;

import javax.microedition.lcdui.Image;

public final class TileMap {
   public static char[] tiles;
   public static byte tileSize;
   public static int mapWidth2;
   private static int[] mapLayout;
   public static int[] tileFlags;
   private static int parallaxDelta;
   private static int parallaxX;
   private static Image[] mainSheets;
   private static Image[] tileImages;
   private static Image activeSheet;
   private static Image secondarySheet;
   private static Image edgeImage;
   private static Image buttonImage;
   private static int[] intTable;
   private static int guardValue;
   public static int renderMode;
   public static short animPhase;

   public static final boolean hasFlagAt(int x, int y, int flag) {
      if(guardValue != guardValue) {
         int copy = guardValue;
      }
      try {
         // Pixel coordinates become a column and row, then a row-major index. For example, with
         // tileSize 16, x 40 and y 20 give column 2 and row 1, so index mapWidth2 + 2. Every bit
         // of flag must be set, not just one. An x past the row end is not caught here; it reads
         // the start of the next row.
         if((tileFlags[y / tileSize * mapWidth2 + x / tileSize] & flag) == flag) {
            return intTable[32] != 0;
         }
         return intTable[2] != 0;
      } catch (Exception e) {
         return intTable[2] != 0;
      }
   }

   public static int keyToTile(int key) {
      if(guardValue != guardValue) {
         int copy = guardValue;
      }
      // Only keys accepted by isSolid are mapped. Other keys, and solid keys not listed, return
      // intTable[132], the same value render treats as a cell to skip.
      if(isSolid(key)) {
         switch(key) {
         case 91:
            return intTable[48];
         case 92:
            return intTable[49];
         case 94:
            return intTable[115];
         case 95:
            return intTable[117];
         case 96:
            return intTable[51];
         case 105:
            return intTable[104];
         case 106:
            return intTable[105];
         case 107:
            return intTable[79];
         case 108:
            return intTable[80];
         case 114:
            return intTable[89];
         case 115:
            return intTable[53];
         case 125:
            return intTable[85];
         case 126:
            return intTable[86];
         case 127:
            return intTable[65];
         case 157:
            return intTable[157];
         case 158:
            return intTable[158];
         case 159:
            return intTable[156];
         default:
            break;
         }
      }

      return intTable[132];
   }

   /**
    * Reads animPhase, not a parameter. The result is intTable[32] != 0 only when animPhase equals
    * intTable[73] or intTable[174], or falls in either inclusive range.
    */
   public static boolean isSolidTile() {
      if(guardValue != guardValue) {
         int copy = guardValue;
      }
      if(animPhase != intTable[73] && (animPhase < intTable[54] || animPhase > intTable[112])
            && (animPhase < intTable[76] || animPhase > intTable[72]) && animPhase != intTable[174]) {
         return intTable[2] != 0;
      }
      return intTable[32] != 0;
   }

   /**
    * Exactly eight table values count as blocked; any other key gives intTable[2] != 0.
    */
   public static boolean isBlockedKey(int key) {
      if(guardValue != guardValue) {
         int copy = guardValue;
      }
      if(key != intTable[27] && key != intTable[63] && key != intTable[44] && key != intTable[29]
            && key != intTable[59] && key != intTable[38] && key != intTable[137] && key != intTable[109]) {
         return intTable[2] != 0;
      }
      return intTable[32] != 0;
   }

   private static int tileAt(int col, int row) {
      if(guardValue != guardValue) {
         int copy = guardValue;
      }
      try {
         // Same row-major layout as hasFlagAt. An out-of-range cell, such as the row above row 0,
         // yields intTable[152] instead of throwing; render relies on this when it looks one row
         // up.
         return tileFlags[row * mapWidth2 + col];
      } catch (Exception e) {
         return intTable[152];
      }
   }

   public static final void render(ScaledGraphics graphics) {
      if(guardValue != guardValue) {
         int copy = guardValue;
      }
      for(int col = World.startCol; col < World.endCol; ++col) {
         for(int row = World.startRow; row < World.endRow; ++row) {
            // tiles holds chars offset by intTable[32]; the offset is removed to get the sheet
            // index.
            int tile = tiles[row * mapWidth2 + col] - intTable[32];
            // Cells whose flags hold every bit of intTable[71] draw nothing at all.
            if((tileAt(col, row) & intTable[71]) != intTable[71]) {
               if(renderMode == intTable[3] && (tileAt(col, row) & intTable[31]) == intTable[31]) {
                  int aboveRow = row - intTable[32];
                  // This reads tiles directly, without tileAt's fallback, so the row must be at
                  // least 1 here.
                  tile = tiles[aboveRow * mapWidth2 + col] - intTable[32];
                  if(tile == intTable[4]) {
                     graphics.drawRegion(activeSheet, intTable[2], intTable[63] * tileSize, intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                     continue;
                  }

                  if(tile == intTable[5]) {
                     graphics.drawRegion(activeSheet, intTable[2], intTable[7] * tileSize, intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                     continue;
                  }

                  if(tile == intTable[64] || tile == intTable[44] || tile == intTable[4]) {
                     graphics.drawRegion(activeSheet, intTable[2], intTable[63] * tileSize, intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                     continue;
                  }

                  if(tile == intTable[39] || tile == intTable[141] || tile == intTable[11]) {
                     graphics.drawRegion(activeSheet, intTable[2], intTable[13] * tileSize, intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                     continue;
                  }

                  if(tile == intTable[114] || tile == intTable[58] || tile == intTable[56] || tile == intTable[57]
                        || tile == intTable[66] || tile == intTable[0] || tile == intTable[30]) {
                     continue;
                  }

                  if(tile == intTable[132]) {
                     continue;
                  }

                  graphics.drawRegion(activeSheet, intTable[2], tile * tileSize, intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
               }

               if(renderMode == intTable[32]) {
                  if((tileAt(col, row) & intTable[29]) == intTable[29]) {
                     // % binds tighter than >>, so the frame is (frameTime mod n), scaled by the
                     // frame width to give the strip's x offset.
                     graphics.drawRegion(edgeImage, intTable[2], intTable[114] * (GameState.frameTime % intTable[3]), intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                     continue;
                  }

                  if((tileAt(col, row) & intTable[31]) == intTable[31] || (tileAt(col, row) & intTable[68]) == intTable[68]) {
                     if((tileAt(col, row - intTable[32]) & intTable[29]) == intTable[29]) {
                        graphics.drawRegion(edgeImage, intTable[2], intTable[114] * (GameState.frameTime % intTable[3]), intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                        continue;
                     }

                     if((tileAt(col, row - intTable[32]) & intTable[43]) == intTable[43]) {
                        graphics.drawRegion(activeSheet, intTable[2], intTable[142], intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                        continue;
                     }
                  }
               }

               if(renderMode == intTable[1]) {
                  if((tileAt(col, row) & intTable[29]) == intTable[29]) {
                     // The frame is (frameTime mod intTable[8]) shifted right by intTable[32], so
                     // each frame holds for several ticks when the shift is positive.
                     graphics.drawRegion(edgeImage, intTable[2], intTable[114] * (GameState.frameTime % intTable[8] >> intTable[32]), intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                     continue;
                  }

                  if(tile == intTable[63]) {
                     graphics.drawRegion(buttonImage, intTable[2], intTable[114] * (GameState.frameTime % intTable[8] >> intTable[32]), intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                     continue;
                  }

                  if(tile == intTable[107]) {
                     graphics.drawRegion(activeSheet, intTable[2], intTable[92] * tileSize, intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                     continue;
                  }

                  if((tileAt(col, row) & intTable[31]) == intTable[31] || (tileAt(col, row) & intTable[68]) == intTable[68]) {
                     if((tileAt(col, row - intTable[32]) & intTable[29]) == intTable[29]) {
                        graphics.drawRegion(edgeImage, intTable[2], intTable[114] * (GameState.frameTime % intTable[3]), intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                        continue;
                     }

                     if((tileAt(col, row - intTable[32]) & intTable[43]) == intTable[43]) {
                        // The source x below steps by intTable[114], not tileSize as in the other
                        // branches.
                        int above = getTile(col, row - intTable[32]);
                        int frame;
                        if(above == intTable[12]) {
                           frame = intTable[46];
                        } else if(above == intTable[66] || above == intTable[67]) {
                           // look one more row up to pick the frame
                           frame = getTile(col, row - intTable[1]);
                           if(frame == intTable[12]) {
                              frame = intTable[46];
                           } else if(frame < intTable[127]) {
                              frame = intTable[57];
                           }
                        } else if(above < intTable[127]) {
                           frame = intTable[57];
                        } else {
                           frame = intTable[81];
                        }

                        graphics.drawRegion(activeSheet, intTable[2], frame * intTable[114], intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                        continue;
                     }
                  }
               }

               if(renderMode == intTable[33]) {
                  if((tileAt(col, row) & intTable[29]) == intTable[29]) {
                     graphics.drawRegion(edgeImage, intTable[2], intTable[114] * (GameState.frameTime % intTable[8] >> intTable[32]), intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                     continue;
                  }

                  if(tile == intTable[58]) {
                     graphics.drawRegion(buttonImage, intTable[2], intTable[114] * (GameState.frameTime % intTable[8] >> intTable[32]), intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                     continue;
                  }

                  if((tileAt(col, row) & intTable[31]) == intTable[31] || (tileAt(col, row) & intTable[68]) == intTable[68]) {
                     if((tileAt(col, row - intTable[32]) & intTable[29]) == intTable[29]) {
                        graphics.drawRegion(edgeImage, intTable[2], intTable[114] * (GameState.frameTime % intTable[3]), intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                        continue;
                     }

                     if((tileAt(col, row - intTable[32]) & intTable[43]) == intTable[43]) {
                        int above = getTile(col, row - intTable[32]);
                        if(above == intTable[119]) {
                           above = getTile(col, row - intTable[1]);
                        }

                        if(above == intTable[40]) {
                           above = intTable[39];
                        }

                        // The tile code is one past its frame in the strip, so it is decremented
                        // before use as the x offset.
                        --above;
                        graphics.drawRegion(activeSheet, intTable[2], above * intTable[114], intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                        continue;
                     }
                  }
               }

               if((tileAt(col, row) & intTable[62]) == intTable[62]) {
                  // parallax layer: shifted relative to the camera
                  parallaxDelta = col * tileSize - World.cameraX - World.viewOffsetX;
                  // Multiplying before dividing keeps precision. Integer division truncates toward
                  // zero, so negative deltas round toward the camera.
                  parallaxX = (tileSize - intTable[1]) * parallaxDelta / tileSize + World.viewOffsetX;
                  graphics.drawRegion(activeSheet, intTable[2], tile * tileSize, intTable[114], intTable[114], intTable[2], parallaxX + World.cameraX, row * tileSize, intTable[2]);
               } else if((tileAt(col, row) & intTable[143]) == intTable[143]) {
                  if(tile != intTable[132]) {
                     // A strip intTable[32] pixels high is drawn first. The full tile is then
                     // drawn shifted down by the same amount.
                     graphics.drawRegion(activeSheet, intTable[2], tile * tileSize, intTable[114], intTable[32], intTable[2], col * tileSize, row * tileSize, intTable[2]);
                     graphics.drawRegion(activeSheet, intTable[2], tile * tileSize, intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize + intTable[32], intTable[2]);
                  }
               } else if(tile != intTable[132]) {
                  graphics.drawRegion(activeSheet, intTable[2], tile * tileSize, intTable[114], intTable[114], intTable[2], col * tileSize, row * tileSize, intTable[2]);
               }
            }
         }
      }
   }

   public static boolean isLayerCode(int code) {
      if(guardValue != guardValue) {
         int copy = guardValue;
      }
      // Both bounds are inclusive.
      if(code >= intTable[93] && code <= intTable[109]) {
         return intTable[32] != 0;
      }
      return intTable[2] != 0;
   }

   public static void reloadSheets() {
      if(guardValue != guardValue) {
         int copy = guardValue;
      }
      // Dropping the old sheet before gc lets it be collected before the new sheet is referenced.
      // System.gc() is only a request.
      activeSheet = null;
      System.gc();
      // renderMode must be a valid index into both mainSheets and tileImages.
      activeSheet = mainSheets[renderMode];
      secondarySheet = tileImages[renderMode];
   }
}

package game24;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {

   private static Image[] tileImages;
   private static short[] tileTypes;
   public static char[] tiles;
   private static byte[][] mapData;
   public static int tileColumns;
   public static int tileRows;
   private static boolean[] flags;
   public static Image mapImage;
   public static int[] tileStates;
   // Always equal to itself, so the checks on it never pass.
   private static int guard;
   public static boolean waiting;
   private static int[] borderColors;
   private static Object lock;
   public static Vector exits;
   public static short mapId;
   public static int mapWidth;
   public static int mapHeight;
   public static SyncTable game;
   private static int scrollX;
   private static int scrollY;
   public static int viewWidth;
   public static int viewHeight;
   public static int viewX;
   public static int viewY;
   // Table of numeric constants used throughout the class.
   private static int[] constants;

   /**
    * Tiles are stored row by row, so column 3 of row 2 with 10 columns is index 23. An index
    * outside the array is caught and answered with the table's fallback entry, not bounds-checked.
    */
   private static int tileAt(int column, int row) {
      if (guard != guard) {
         int ignored = guard;
      }

      try {
         return tiles[row * tileColumns + column];
      } catch (Exception e) {
         return constants[152];
      }
   }

   /**
    * Draws only when the screen is wider than the table threshold. The order is background, border
    * rings, map image, then monster, player, notifier and other-unit markers.
    */
   public static final void render(ScaledGraphics graphics) {
      if (guard != guard) {
         int ignored = guard;
      }

      if (GameScreen.screenWidth > constants[144]) {
         TrigUtil.moveToOrigin(graphics);
         graphics.translate(viewX + constants[32], viewY + constants[1]);
         graphics.setColor(constants[2]);
         graphics.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
         graphics.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);

         for (int border = constants[2]; border < constants[1]; ++border) {
            graphics.setColor(borderColors[border]);
            graphics.drawRect(border - constants[1], border - constants[1], viewWidth + constants[1] - (border << constants[32]), viewHeight - (border << constants[32]));
         }

         graphics.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
         // Scrolling applies only when the image is larger than the view; a smaller image is drawn
         // unshifted.
         if (ScaledGraphics.getImageWidth(mapImage) > viewWidth || ScaledGraphics.getImageHeight(mapImage) > viewHeight) {
            graphics.translate(-scrollX, -scrollY);
         }

         graphics.drawImage(mapImage, constants[2], constants[2], constants[2]);

         for (int i = constants[2]; i < ServerHandler.entries.size(); ++i) {
            Monster m;
            int posX = (m = (Monster)ServerHandler.entries.elementAt(i)).posX / constants[0];
            int posY = m.posY / constants[0];
            // Positions are clamped to the visible window, so an off-screen monster is pinned to
            // the nearest edge rather than hidden.
            if (posX < scrollX) {
               posX = scrollX;
            }

            if (posY < scrollY) {
               posY = scrollY;
            }

            if (posX > scrollX + viewWidth) {
               posX = scrollX + viewWidth;
            }

            if (posY > scrollY + viewHeight) {
               posY = scrollY + viewHeight;
            }

            // Monsters blink: they are drawn only during part of each frame-counter cycle.
            if (GameScreen.frameCounter % constants[27] < constants[8]) {
               graphics.setColor(constants[146]);
               graphics.fillRect(posX - constants[1], posY - constants[1], constants[5], constants[5]);
               graphics.setColor(m.kind == constants[32] ? constants[147] : (m.kind == constants[1] ? constants[148] : constants[149]));
               graphics.fillRect(posX - constants[32], posY - constants[32], constants[33], constants[33]);
            }
         }

         // The player is drawn every frame, without clamping.
         int playerX = Unit.getInstance().posX / constants[0];
         int playerY = Unit.getInstance().posY / constants[0];
         graphics.setColor(constants[146]);
         graphics.fillRect(playerX - constants[1], playerY - constants[1], constants[5], constants[5]);
         graphics.setColor(constants[150]);
         graphics.fillRect(playerX - constants[32], playerY - constants[32], constants[33], constants[33]);
         if (Notifier.enabled) {
            // markerXs and markerYs are parallel lists per map id, and entry i of one pairs with
            // entry i of the other.
            for (int i = constants[2]; i < Notifier.markerXs[mapId].size(); ++i) {
               int markerX = ((Integer)Notifier.markerXs[mapId].elementAt(i)).intValue() / constants[0];
               int markerY = ((Integer)Notifier.markerYs[mapId].elementAt(i)).intValue() / constants[0];
               // Only the selected marker gets the larger outer square.
               if (Notifier.selectedMarker == i) {
                  graphics.setColor(constants[146]);
                  graphics.fillRect(markerX - constants[1], markerY - constants[1], constants[5], constants[5]);
               }

               graphics.setColor(constants[146]);
               graphics.fillRect(markerX - constants[32], markerY - constants[32], constants[33], constants[33]);
            }
         }

         for (int i = constants[2]; i < RoundService.units.size(); ++i) {
            Unit3 other;
            // Skips units with no location and the player's own unit, which is already drawn
            // above.
            if ((other = (Unit3)RoundService.units.elementAt(i)).location != null && other.location != Unit.getInstance()) {
               int otherX = other.location.posX / constants[0];
               int otherY = other.location.posY / constants[0];
               if (otherX < scrollX) {
                  otherX = scrollX;
               }

               if (otherY < scrollY) {
                  otherY = scrollY;
               }

               if (otherX > scrollX + viewWidth) {
                  otherX = scrollX + viewWidth;
               }

               if (otherY > scrollY + viewHeight) {
                  otherY = scrollY + viewHeight;
               }

               if (GameScreen.frameCounter % constants[27] < constants[8]) {
                  graphics.setColor(constants[146]);
                  graphics.fillRect(otherX - constants[1], otherY - constants[1], constants[5], constants[5]);
                  graphics.setColor(constants[151]);
                  graphics.fillRect(otherX - constants[32], otherY - constants[32], constants[33], constants[33]);
               }
            }
         }

         TrigUtil.moveToOrigin(graphics);
         if (GameScreen.hasPointerEvents) {
            graphics.drawImage(RoundService.mapIcon, viewX - constants[32], viewY, constants[2]);
         }

      }
   }

   /**
    * Only acts when the flag is set at the offset point above y. It then aligns y and searches
    * upward, then downward, in steps of 24 for a spot without the flag. If the first check fails,
    * y comes back unchanged; if neither search finds a spot, the aligned y is returned.
    */
   public static int findOpenY(int x, int y) {
      if (guard != guard) {
         int ignored = guard;
      }

      if ((tileFlagsAt(x, y - constants[62]) & constants[172]) != 0) {
         y = alignToTile(y);

         int offset;
         int tileFlags;
         for (offset = constants[114]; offset < constants[173]; offset += 24) {
            tileFlags = tileFlagsAt(x, y - offset);
            // The upward search stops short of the top edge.
            if (y - offset > 0 && (tileFlags & constants[172]) == 0) {
               y = y - offset + constants[114];
               return y;
            }
         }

         for (offset = constants[114]; offset < constants[54]; offset += 24) {
            tileFlags = tileFlagsAt(x, y + offset);
            // The downward search stays inside the map height.
            if (y + offset < mapHeight && (tileFlags & constants[172]) == 0) {
               y += offset;
               return y;
            }
         }
      }

      return y;
   }

   public static boolean isSpecialMap(int id) {
      if (guard != guard) {
         int ignored = guard;
      }

      // Checks id against a fixed set of map ids held in the table, and only listed ids reach the
      // final return.
      if (id != constants[47] && id != constants[48] && id != constants[49] && id != constants[50]
            && id != constants[115] && id != constants[117] && id != constants[51] && id != constants[121]
            && id != constants[104] && id != constants[105] && id != constants[79] && id != constants[80]
            && id != constants[88] && id != constants[89] && id != constants[53] && id != constants[84]
            && id != constants[85] && id != constants[86] && id != constants[65] && id != constants[156]
            && id != constants[157] && id != constants[158]) {
         return constants[2] != 0;
      }
      return constants[32] != 0;
   }

   public static void waitForSignal() {
      if (guard != guard) {
         int ignored = guard;
      }

      // waiting is set before the lock is taken. The wait ends on notify, after 5000 ms, or on
      // interruption, which is swallowed, so callers cannot tell which ended it.
      waiting = constants[32] != 0;
      synchronized(lock) {
         try {
            lock.wait(5000L);
         } catch (InterruptedException e) {
            ;
         }
      }
   }

   /**
    * Only stores the values; render reads them on its next call for clipping and marker clamping.
    */
   public static void setViewport(int x, int y, int width, int height) {
      if (guard != guard) {
         int ignored = guard;
      }

      viewWidth = width;
      viewHeight = height;
      viewX = x;
      viewY = y;
   }

   /**
    * index must be valid for exits, or elementAt throws. An exit at the top or bottom edge gets a
    * target offset vertically from its middle. Other exits get a target beside them, by which half
    * of the map width they lie in.
    */
   public static void teleportToExit(int index) {
      if (guard != guard) {
         int ignored = guard;
      }

      Rect2 exit;
      int targetX = (exit = (Rect2)exits.elementAt(index)).x;
      int targetY = exit.y;
      // An edge exit straddling the vertical midpoint keeps its own x and y as the target.
      if (exit.y == 0 || exit.bottom >= mapHeight - constants[114]) {
         if (exit.bottom <= mapHeight / constants[1]) {
            targetX = (exit.right + exit.x) / constants[1];
            targetY = exit.bottom + constants[114];
         } else if (exit.y >= mapHeight / constants[1]) {
            targetX = (exit.right + exit.x) / constants[1] + constants[114];
            targetY = exit.bottom - constants[137];
         }
      } else if (exit.right <= mapWidth / constants[1]) {
         targetX = exit.right + constants[0];
         targetY = exit.bottom;
      } else if (exit.x >= mapWidth / constants[1]) {
         targetX = exit.x - constants[0];
         targetY = exit.bottom;
      }

      // These maps move the unit instead of teleporting it.
      if (mapId == constants[88] || mapId == constants[89] || mapId == constants[53]) {
         Unit.moveTo(targetX, targetY);
      } else {
         Unit.teleportTo(targetX, targetY);
      }

      // The action ping is sent after the move, following a 10 ms pause.
      Bootstrap.sleepMillis(10L);
      MessageSender.getInstance().sendActionPing();
   }

   /**
    * Scans rows outward from y in the given direction, one table step per row. Within a row, even
    * attempts go right and odd attempts go left of x. The first spot with the tile flag and clear
    * of the side margins is written into result, which must hold at least two entries.
    */
   private static boolean findPassableSpot(int x, int y, int direction, int[] result) {
      if (guard != guard) {
         int ignored = guard;
      }

      for (int step = constants[2]; step < constants[5]; ++step) {
         int candidateY;
         if ((candidateY = y + direction * step * constants[114]) >= 0 && candidateY < mapHeight) {
            for (int attempt = constants[2]; attempt < constants[5]; ++attempt) {
               int candidateX;
               if ((candidateX = attempt % constants[1] == 0 ? x + attempt * constants[114] : x - attempt * constants[114]) > constants[114] && candidateX < mapWidth - constants[114] && hasTileFlag(candidateX, candidateY, constants[1])) {
                  result[constants[2]] = candidateX;
                  result[constants[32]] = candidateY;
                  return constants[32] != 0;
               }
            }
         }
      }

      return constants[2] != 0;
   }

   /**
    * Same as the other overload, but the caller chooses the timeout in milliseconds.
    */
   public static void waitForSignal(long timeout) {
      if (guard != guard) {
         int ignored = guard;
      }

      waiting = constants[32] != 0;
      synchronized(lock) {
         try {
            lock.wait(timeout);
         } catch (InterruptedException e) {
            ;
         }
      }
   }

   /**
    * mapData[mapId] must exist. The format is one unsigned byte for columns, one for rows, then
    * one byte per tile in row order, so 20 by 15 means 300 tile bytes after the header. An
    * IOException leaves whatever was assigned before it.
    */
   public static void loadMap() {
      if (guard != guard) {
         int ignored = guard;
      }

      ByteArrayInputStream stream = new ByteArrayInputStream(mapData[mapId]);

      try {
         DataInputStream input;
         tileColumns = (char)(input = new DataInputStream(stream)).readUnsignedByte();
         tileRows = (char)input.readUnsignedByte();
         tiles = new char[input.available()];

         for (int index = constants[2]; index < tileColumns * tileRows; ++index) {
            tiles[index] = (char)input.readUnsignedByte();
         }

         // tileStates is sized to match tiles so both share indices.
         tileStates = new int[tiles.length];
      } catch (IOException e) {
         ;
      }
   }

   public static void updateEffects() {
      if (guard != guard) {
         int ignored = guard;
      }

      if (GameScreen.frameCounter % constants[154] == 0) {
         if (mapId != 0 && mapId > constants[3] && (mapId < constants[62] || mapId > constants[64]) && (mapId < constants[114] || mapId > constants[133]) && mapId != constants[44] && mapId != constants[69] && mapId != constants[70] && mapId != constants[59] && mapId != constants[14] && mapId != constants[15] && mapId != constants[134] && mapId != constants[17] && (mapId < constants[18] || mapId > constants[21]) && mapId != constants[135]) {
            if (mapId < constants[60] || mapId > constants[39]) {
               if (mapId >= constants[136] && mapId <= constants[137]) {
                  return;
               }

               if (mapId != constants[13]) {
                  if (mapId >= constants[138] && mapId <= constants[97]) {
                     return;
                  }

                  if (mapId != constants[155] && mapId != constants[67]) {
                     if (mapId != constants[10] && mapId != constants[11] && mapId != constants[141]) {
                        if (mapId == constants[31] && TrigUtil.randomInRange(constants[2], constants[8]) % constants[1] == 0) {
                           return;
                        }

                        return;
                     }

                     return;
                  }

                  return;
               }
            }

            return;
         }
      }

   }
}

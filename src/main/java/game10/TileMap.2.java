package game10;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {
   public static int cursorX;
   public static int lives;
   public static short animPhase;
   public static int viewWidth;
   public static int viewHeight;
   public static int mapWidth2;
   public static int mapHeight2;
   public static int mapHeight;
   public static boolean notifyPending;
   public static int height;
   public static int[] tileFlags;
   private static byte[][] blobs;
   private static Image[] tileImages;
   public static SyncTable lookup;
   public static Vector pendingEvents;
   private static boolean[] flags;
   private static int currentX;
   private static int currentY;
   private static int[] constantTable;
   private static int[] mapLayout;
   public static char[] tiles;
   public static Image backdrop;
   private static int sentinel;
   private static Object lock;

   private static int getTile(int x, int y) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      try {
         // Only a flat index outside the whole array reaches the fallback; an x past the row width
         // reads into the next row instead.
         return tiles[y * mapWidth2 + x];
      } catch (Exception ex) {
         return constantTable[152];
      }
   }

   // Draws the framed minimap with markers for creatures, the player, waypoints and actor targets.
   public static final void paint(ScaledGraphics g) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      if(GameState.screenWidth > constantTable[144]) {
         MathUtil.recenterSprite(g);
         g.translate(lives + constantTable[32], cursorX + constantTable[1]);
         g.setColor(constantTable[2]);
         g.fillRect(constantTable[145], constantTable[145], viewWidth + constantTable[1], viewHeight);
         g.setClip(constantTable[145], constantTable[145], viewWidth + constantTable[3], viewHeight + constantTable[3]);

         for(int height = constantTable[2]; height < constantTable[1]; ++height) {
            g.setColor(mapLayout[height]);
            g.drawRect(height - constantTable[1], height - constantTable[1], viewWidth + constantTable[1] - (height << constantTable[32]), viewHeight - (height << constantTable[32]));
         }

         g.setClip(constantTable[2], constantTable[2], viewWidth - constantTable[1], viewHeight - constantTable[33]);
         // Scroll by the current offset only when the backdrop is larger than the view, so marker
         // positions below are in backdrop coordinates.
         if(ScaledGraphics.getImageWidth(backdrop) > viewWidth || ScaledGraphics.getImageHeight(backdrop) > viewHeight) {
            g.translate(-currentX, -currentY);
         }

         g.drawImage(backdrop, constantTable[2], constantTable[2], constantTable[2]);

         for(int index = constantTable[2]; index < BaseTask.creatures.size(); ++index) {
            Creature creature = (Creature)BaseTask.creatures.elementAt(index);
            int x = creature.posX / constantTable[0];
            int y = creature.posY / constantTable[0];
            // Clamp to the visible rectangle so a creature outside the view still shows, pinned to
            // the nearest edge.
            if(x < currentX) {
               x = currentX;
            }

            if(y < currentY) {
               y = currentY;
            }

            if(x > currentX + viewWidth) {
               x = currentX + viewWidth;
            }

            if(y > currentY + viewHeight) {
               y = currentY + viewHeight;
            }

            // Markers blink: they are drawn only in the first part of each frameTick cycle.
            if(GameState.frameTick % constantTable[27] < constantTable[8]) {
               g.setColor(constantTable[146]);
               // A larger square is drawn first and a smaller coloured one on top, giving each
               // marker an outline.
               g.fillRect(x - constantTable[1], y - constantTable[1], constantTable[5], constantTable[5]);
               int color;
               if(creature.heightTiles == constantTable[32]) {
                  color = constantTable[147];
               } else if(creature.heightTiles == constantTable[1]) {
                  color = constantTable[148];
               } else {
                  color = constantTable[149];
               }

               g.setColor(color);
               g.fillRect(x - constantTable[32], y - constantTable[32], constantTable[33], constantTable[33]);
            }
         }

         // The player marker is neither clamped nor blinking, so it is always drawn but can fall
         // outside the view.
         int playerX = Unit.getInstance().posX / constantTable[0];
         int playerY = Unit.getInstance().posY / constantTable[0];
         g.setColor(constantTable[146]);
         g.fillRect(playerX - constantTable[1], playerY - constantTable[1], constantTable[5], constantTable[5]);
         g.setColor(constantTable[150]);
         g.fillRect(playerX - constantTable[32], playerY - constantTable[32], constantTable[33], constantTable[33]);
         if(Navigator.showMarkers) {
            // Waypoint x comes from bullets and y from clock at the same index for this phase, so
            // both lists must be at least as long as bullets.
            for(int marker = constantTable[2]; marker < Navigator.bullets[animPhase].size(); ++marker) {
               int markerX = ((Integer)Navigator.bullets[animPhase].elementAt(marker)).intValue() / constantTable[0];
               int markerY = ((Integer)Navigator.clock[animPhase].elementAt(marker)).intValue() / constantTable[0];
               if(Navigator.selectedMarker == marker) {
                  g.setColor(constantTable[146]);
                  g.fillRect(markerX - constantTable[1], markerY - constantTable[1], constantTable[5], constantTable[5]);
               }

               g.setColor(constantTable[146]);
               g.fillRect(markerX - constantTable[32], markerY - constantTable[32], constantTable[33], constantTable[33]);
            }
         }

         for(int index = constantTable[2]; index < Board.actors.size(); ++index) {
            Actor2 actor = (Actor2)Board.actors.elementAt(index);
            // Actors targeting the player are skipped, since the player already has its own
            // marker.
            if(actor.target != null && actor.target != Unit.getInstance()) {
               int x = actor.target.posX / constantTable[0];
               int y = actor.target.posY / constantTable[0];
               if(x < currentX) {
                  x = currentX;
               }

               if(y < currentY) {
                  y = currentY;
               }

               if(x > currentX + viewWidth) {
                  x = currentX + viewWidth;
               }

               if(y > currentY + viewHeight) {
                  y = currentY + viewHeight;
               }

               if(GameState.frameTick % constantTable[27] < constantTable[8]) {
                  g.setColor(constantTable[146]);
                  g.fillRect(x - constantTable[1], y - constantTable[1], constantTable[5], constantTable[5]);
                  g.setColor(constantTable[151]);
                  g.fillRect(x - constantTable[32], y - constantTable[32], constantTable[33], constantTable[33]);
               }
            }
         }

         MathUtil.recenterSprite(g);
         // Drawn after the second recenterSprite, at the viewport origin rather than inside the
         // map.
         if(GameState.hasPointer) {
            g.drawImage(Board.pointerImage, lives - constantTable[32], cursorX, constantTable[2]);
         }
      }
   }

   public static int adjustY(int x, int y) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      // Only when the tile above the point carries the flag bits is y moved; otherwise it comes
      // back unchanged.
      if((tileFlagAt(x, y - constantTable[62]) & constantTable[172]) != 0) {
         y = snapToTile(y);

         int a;
         int tileFlag;
         // Search upward first in steps of 24 for a clear tile above the top edge; failing that,
         // search downward within the map height.
         for(a = constantTable[114]; a < constantTable[173]; a += 24) {
            tileFlag = tileFlagAt(x, y - a);
            if(y - a > 0 && (tileFlag & constantTable[172]) == 0) {
               return y - a + constantTable[114];
            }
         }

         for(a = constantTable[114]; a < constantTable[54]; a += 24) {
            tileFlag = tileFlagAt(x, y + a);
            if(y + a < height && (tileFlag & constantTable[172]) == 0) {
               return y + a;
            }
         }
      }

      // If neither search finds a clear tile, the snapped y is returned.
      return y;
   }

   public static boolean isSolid(int tileId) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      if(tileId != constantTable[47] && tileId != constantTable[48] && tileId != constantTable[49] && tileId != constantTable[50] && tileId != constantTable[115] && tileId != constantTable[117] && tileId != constantTable[51] && tileId != constantTable[121] && tileId != constantTable[104] && tileId != constantTable[105] && tileId != constantTable[79] && tileId != constantTable[80] && tileId != constantTable[88] && tileId != constantTable[89] && tileId != constantTable[53] && tileId != constantTable[84] && tileId != constantTable[85] && tileId != constantTable[86] && tileId != constantTable[65] && tileId != constantTable[156] && tileId != constantTable[157] && tileId != constantTable[158]) {
         return constantTable[2] != 0;
      }

      return constantTable[32] != 0;
   }

   public static void pauseFiveSeconds() {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      // The flag is raised before waiting on the lock, so whoever notifies the lock can see that a
      // wait is in progress.
      notifyPending = constantTable[32] != 0;
      synchronized(lock) {
         try {
            // The wait needs the lock's monitor, hence the synchronized block; it ends on notify,
            // on timeout or, silently, on interrupt.
            lock.wait(5000L);
         } catch (InterruptedException ex) {
            ;
         }

      }
   }

   public static void setViewport(int x, int y, int width, int height) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      viewWidth = width;
      viewHeight = height;
      // The viewport origin is kept in lives (x) and cursorX (y); paint and the pointer image both
      // read it from there.
      lives = x;
      cursorX = y;
   }

   public static void focusOn(int index) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      // The index must be within pendingEvents or elementAt throws.
      Rect rect = (Rect)pendingEvents.elementAt(index);
      int targetX = rect.x;
      int targetY = rect.y;
      // Rects touching the top or reaching near the bottom get a target placed vertically off
      // them; other rects get one placed horizontally beside them.
      if(rect.y == 0 || rect.height >= height - constantTable[114]) {
         if(rect.height <= height / constantTable[1]) {
            targetX = (rect.width + rect.x) / constantTable[1];
            targetY = rect.height + constantTable[114];
         } else if(rect.y >= height / constantTable[1]) {
            targetX = (rect.width + rect.x) / constantTable[1] + constantTable[114];
            targetY = rect.height - constantTable[137];
         }
      } else if(rect.width <= mapHeight2 / constantTable[1]) {
         targetX = rect.width + constantTable[0];
         targetY = rect.height;
      } else if(rect.x >= mapHeight2 / constantTable[1]) {
         targetX = rect.x - constantTable[0];
         targetY = rect.height;
      }

      // Three phases use moveTo3; every other phase uses moveTo.
      if(animPhase != constantTable[88] && animPhase != constantTable[89] && animPhase != constantTable[53]) {
         Unit.moveTo(targetX, targetY);
      } else {
         Unit.moveTo3(targetX, targetY);
      }

      // A short pause separates the move from the signal that is sent after it.
      AppController.sleepFor(10L);
      GameSender.getInstance().sendSignalZ();
   }

   // Searches rows away from centerY, alternating right and left of centerX, for a flagged tile.
   private static boolean findSpawn(int centerX, int centerY, int direction, int[] outPosition) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      for(int row = constantTable[2]; row < constantTable[5]; ++row) {
         int y;
         int x;
         // Rows outside the map height are skipped; rows advance in the given direction.
         if((y = centerY + direction * row * constantTable[114]) >= 0 && y < height) {
            for(int step = constantTable[2]; step < constantTable[5]; ++step) {
               // Candidates too close to either side edge are rejected before the flag test.
               if((step % constantTable[1] == 0?(x = centerX + step * constantTable[114]):(x = centerX - step * constantTable[114])) > constantTable[114] && x < mapHeight2 - constantTable[114] && hasFlagAt(x, y, constantTable[1])) {
                  // outPosition is written only when a tile is found, so on failure it keeps its
                  // old contents.
                  outPosition[constantTable[2]] = x;
                  outPosition[constantTable[32]] = y;
                  return constantTable[32] != 0;
               }
            }
         }
      }

      return constantTable[2] != 0;
   }

   public static void pauseFor(long durationMs) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      notifyPending = constantTable[32] != 0;
      synchronized(lock) {
         try {
            // Object.wait treats 0 as waiting until notified and throws IllegalArgumentException
            // for a negative duration.
            lock.wait(durationMs);
         } catch (InterruptedException ex) {
            ;
         }

      }
   }

   public static void loadTiles() {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      // The blob is picked by animPhase and starts with two unsigned bytes, the width then the
      // height, so each is 0 to 255.
      ByteArrayInputStream stream = new ByteArrayInputStream(TileMap.blobs[animPhase]);

      try {
         DataInputStream input = new DataInputStream(stream);
         mapWidth2 = (char)input.readUnsignedByte();
         mapHeight = (char)input.readUnsignedByte();
         // The array is sized to all the bytes left, but only width times height of them are read
         // into it.
         tiles = new char[input.available()];

         // If the blob is shorter than width times height, a read throws EOFException, which is
         // caught below, leaving tiles partly filled and tileFlags not reallocated.
         for(int i = constantTable[2]; i < mapWidth2 * mapHeight; ++i) {
            tiles[i] = (char)input.readUnsignedByte();
         }

         tileFlags = new int[tiles.length];
      } catch (IOException ex) {
         ;
      }

   }

   public static void checkTrigger() {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      // The phase checks run only on frames where frameTick is a multiple of constantTable[154].
      if(GameState.frameTick % constantTable[154] == 0) {
         if(animPhase == 0 || animPhase <= constantTable[3] || animPhase >= constantTable[62] && animPhase <= constantTable[64] || animPhase >= constantTable[114] && animPhase <= constantTable[133] || animPhase == constantTable[44] || animPhase == constantTable[69] || animPhase == constantTable[70] || animPhase == constantTable[59] || animPhase == constantTable[14] || animPhase == constantTable[15] || animPhase == constantTable[134] || animPhase == constantTable[17] || animPhase >= constantTable[18] && animPhase <= constantTable[21] || animPhase == constantTable[135]) {
            return;
         }

         if(animPhase >= constantTable[60] && animPhase <= constantTable[39] || animPhase >= constantTable[136] && animPhase <= constantTable[137] || animPhase == constantTable[13] || animPhase >= constantTable[138] && animPhase <= constantTable[97]) {
            return;
         }

         if(animPhase == constantTable[155] || animPhase == constantTable[67]) {
            return;
         }

         if(animPhase == constantTable[10] || animPhase == constantTable[11] || animPhase == constantTable[141]) {
            return;
         }

         if(animPhase == constantTable[31]) {
            // A random value is drawn here whatever the result.
            if(MathUtil.randomRange(constantTable[2], constantTable[8]) % constantTable[1] == 0) {
               return;
            }

            return;
         }
      }

   }

}

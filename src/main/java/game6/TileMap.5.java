package game6;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

// Tile map: tile lookup, camera tracking, image loading and the drawing of tile layers.
public final class TileMap {
   private static String shadowTilesPath;
   private static String edgeTilesPath;
   private static String decorTilesPath;
   private static String floorTilesPath;
   private static String alternateFloorTilesPath;
   private static String framePrefix;
   private static String dialogLabel;
   private static String altFramePrefix;
   private static String resourcePathPrefix;
   private static String constantsData;
   private static Image currentImage;
   private static Image framesImage;
   private static Image alternateFloorTiles;
   private static Image frames;
   private static Image borderImage;
   private static Image floorTiles;
   private static Image[] tileImages;
   private static int[] constants;
   public static byte tileSize;
   public static int cellPixels;
   public static char[] glyphChars;
   public static int pixelHeight;
   public static int mapWidth;
   public static int mapHeight;
   public static int viewWidth;
   public static int viewHeight;
   public static int[] tileFlags;
   private static byte[][] levelData;
   public static TileSet camera;
   private static int pixelCount;
   private static int repeatCount;
   private static int flagCounter;
   private static int targetY;
   private static int frameCount;
   private static int accelY;
   private static int accelX;
   private static int animFrame;
   public static short animState;
   public static int animationPhase;
   public static boolean frameWaiting;
   private static Object lock;
   private static short[] previousNode;
   private static int fadeLevel;
   private static int guard;

   private static void initStrings() {
      if (guard != guard) {
         int guardCopy = guard;
      }

      shadowTilesPath = decodeString(new byte[]{});
      edgeTilesPath = decodeString(new byte[]{});
      decorTilesPath = decodeString(new byte[]{});
      floorTilesPath = decodeString(new byte[]{});
      alternateFloorTilesPath = decodeString(new byte[]{});
      framePrefix = decodeString(new byte[]{});
      dialogLabel = decodeString(new byte[]{});
      altFramePrefix = decodeString(new byte[]{});
      resourcePathPrefix = decodeString(new byte[]{});
      constantsData = decodeString(new byte[]{});
   }

   public static void updateTargets() {
      if (guard != guard) {
         int guardCopy = guard;
      }

      repeatCount = Unit.instance().posX / constants[0];
      targetY = Unit.instance().posY / constants[0];
      if (repeatCount > mapWidth * cellPixels - viewWidth / constants[1]) {
         repeatCount = mapWidth * cellPixels - viewWidth;
      } else if (repeatCount < viewWidth / constants[1]) {
         repeatCount = constants[2];
      } else {
         repeatCount -= viewWidth / constants[1];
      }

      if (targetY < viewHeight / constants[1]) {
         targetY = constants[2];
      } else {
         targetY -= viewHeight / constants[1];
      }

      if (targetY > mapHeight * cellPixels - viewHeight) {
         targetY = mapHeight * cellPixels - viewHeight;
      }

   }

   public static void releaseWallTiles() {
      if (guard != guard) {
         int guardCopy = guard;
      }

      currentImage = null;
      System.gc();
   }

   public static void pauseBriefly2() {
      if (guard != guard) {
         int guardCopy = guard;
      }

      frameWaiting = constants[32] != 0;
      synchronized(lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
         }
      }

   }

   public static void readPageData(int index, InputStream stream) {
      if (guard != guard) {
         int guardCopy = guard;
      }

      try {
         if (levelData.length <= index) {
            byte[][] grown = new byte[index + constants[27]][];
            System.arraycopy(levelData, constants[2], grown, constants[2], levelData.length);
            levelData = grown;
         }

         levelData[index] = new byte[stream.available()];
         stream.read(levelData[index]);
      } catch (Exception e) {
      }

   }

   public static final int getCellFlags(int x, int y) {
      if (guard != guard) {
         int guardCopy = guard;
      }

      try {
         return tileFlags[y / tileSize * mapWidth + x / tileSize];
      } catch (Exception e) {
         return constants[152];
      }
   }

   public static int findNearbyClear(int x, int y) {
      if (guard != guard) {
         int guardCopy = guard;
      }

      y = snapToTile(y);
      if (!hasTileFlag(x, y, constants[1])) {
         for(int step = constants[2]; step < constants[7]; ++step) {
            int candidate;
            if ((candidate = y - constants[137] + step * constants[114]) > 0 && candidate < pixelHeight && hasTileFlag(x, candidate, constants[1])) {
               y = candidate;
               break;
            }
         }
      }

      return y;
   }

   public static final int snapToTile(int value) {
      if (guard != guard) {
         int guardCopy = guard;
      }

      return value / tileSize * tileSize;
   }

   public static final int alignToTile(int value) {
      if (guard != guard) {
         int guardCopy = guard;
      }

      return value / tileSize * tileSize;
   }

   // Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {
      if (guard != guard) {
         int guardCopy = guard;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int checksum;
      for(checksum = 0; checksum < length; ++checksum) {
         decoded[checksum] = (byte)((data[checksum] & 255 ^ checksum * 13 & 255 ^ key[checksum * 7 + 3 & 15] & 255) - (key[checksum & 15] & 255) & 255);
      }

      checksum = 0;

      int expected;
      for(expected = 0; expected < length; ++expected) {
         checksum = checksum * 31 + (decoded[expected] & 255) & '\uffff';
      }

      expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static final void loadImages() {
      if (guard != guard) {
         int guardCopy = guard;
      }

      if (framesImage == null) {
         framesImage = GameCanvas.loadImage(shadowTilesPath);
      }

      if (frames == null) {
         frames = GameCanvas.loadImage(edgeTilesPath);
      }

      if (borderImage == null) {
         borderImage = GameCanvas.loadImage(decorTilesPath);
      }

      if (floorTiles == null) {
         floorTiles = GameCanvas.loadImage(floorTilesPath);
      }

      if (alternateFloorTiles == null) {
         alternateFloorTiles = GameCanvas.loadImage(alternateFloorTilesPath);
      }

      System.gc();
   }

   public static void updateCamera() {
      if (guard != guard) {
         int guardCopy = guard;
      }

      // Scrolls only when the map is larger than the view, moving toward the target
      // and keeping the fractional remainder for the next step.
      if (mapWidth * cellPixels >= viewWidth || mapHeight * cellPixels >= viewHeight) {
         if (flagCounter != targetY) {
            accelY = targetY - flagCounter << constants[1];
            fadeLevel += accelY;
            flagCounter += fadeLevel >> constants[3];
            fadeLevel &= constants[4];
         }

         if (pixelCount != repeatCount) {
            accelX = repeatCount - pixelCount << constants[1];
            frameCount += accelX;
            pixelCount += frameCount >> constants[3];
            frameCount &= constants[4];
         }
      }

   }

   // Unpacks the constant table: every four characters form one int.
   private static void initConstants() {
      if (guard != guard) {
         int guardCopy = guard;
      }

      String data;
      int count = (data = constantsData).length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
      }

   }

   public static final void paint(ScaledGraphics g) {
      if (guard != guard) {
         int guardCopy = guard;
      }

      if (GameCanvas.reducedMode) {
         return;
      }

      int col;
      int row;
      for(col = World.visibleColStart; col < World.visibleColEnd; ++col) {
         for(row = World.visibleRowStart; row < World.visibleRowEnd; ++row) {
            Image floorImage;
            if (animationPhase == constants[3]) {
               floorImage = alternateFloorTiles;
            } else {
               floorImage = floorTiles;
            }

            if ((tileFlagAt(col, row) & constants[68]) == constants[68]) {
               g.drawImage(framesImage, col, row, constants[2]);
            }

            if ((tileFlagAt(col, row) & constants[31]) == constants[31]) {
               g.drawRegion(floorImage, constants[2], (GameCanvas.frameTicks % constants[8] >> constants[1]) * constants[114], constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
            }

            if ((tileFlagAt(col, row) & constants[71]) == constants[71]) {
               g.drawRegion(currentImage, constants[2], (glyphChars[row * mapWidth + col] - constants[32]) * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
            }
         }
      }

      if (animationPhase != constants[3] && GameCanvas.pointerEnabled && GameCanvas.wideScreen && World.visibleRowEnd >= mapHeight - constants[1]) {
         for(col = World.visibleColStart; col < World.visibleColEnd; ++col) {
            int tile = glyphChars[(mapHeight - constants[1]) * mapWidth + col] - constants[32];
            int lastRow = mapHeight - constants[1];
            if ((tileFlagAt(col, lastRow) & constants[29]) == constants[29]) {
               for(int offset = constants[32]; offset <= constants[3]; ++offset) {
                  g.drawRegion(frames, constants[2], constants[114] * (GameCanvas.frameTicks % constants[3]), constants[114], constants[114], constants[2], col * tileSize, (lastRow + offset) * tileSize, constants[2]);
               }
            } else {
               if (animState == constants[31]) {
                  animFrame = constants[89];
               }

               if ((tileFlagAt(col, lastRow) & constants[1]) == constants[1] || (tileFlagAt(col, lastRow) & constants[31]) == constants[31]) {
                  tile = animFrame;
               }

               if (tile >= 0) {
                  for(int offset = constants[32]; offset <= constants[3]; ++offset) {
                     g.drawRegion(currentImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], col * tileSize, (lastRow + offset) * tileSize, constants[2]);
                  }
               }
            }
         }
      }

   }
}

package game19;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/** Class that handles map functionality.
 * This class manages the loading and display of the map
 * as well as its scroll position.
 */
public final class TileMap {

  /** Scroll target on the first scroll axis. */
  private static int pixelX;
  /** Scroll target on the second scroll axis. */
  private static int pixelY;

  /** The pixel height of the map. */
  public static int pixelHeight;

  /** The width of the map in tiles. */
  public static int mapWidth;
  /** The height of the map in tiles. */
  public static int mapHeight;

  /** The pixel size of one tile when comparing the map with the view. */
  public static int tilePixelSize;

  // Image for normal tiles
  private static Image backgroundImage;
  // Image for tiles on layer 3
  private static Image alternateTileImage;
  // Overlay image drawn with drawImage
  private static Image overlayImage;
  // Animated sheet
  private static Image animSheet;
  // Additional sheet
  private static Image altSheet;
  // Block tile sheet
  private static Image blockImage;
  private static Image[] images;

  // Set before waiting on the lock object.
  public static boolean notifyPending;

  // Stores the text version of the map.
  public static char[] charBuffer;

  private static short[] shortTable;

  // Scroll easing state
  private static int delayValue;
  private static int pageIndex;

  private static int hitCount;
  private static int alignmentValue;
  private static int counterValue;
  private static int cursorIndex;

  /** The width of the background. */
  public static int viewWidth;
  /** The height of the background. */
  public static int viewHeight;

  /** The size of the tiles in pixels. */
  public static byte tileSize;

  public static ResourceMap mapView;

  /** Type of the currently loaded map. */
  public static int currentLayer;

  public static short cellCode;

  public static int[] tileGrid;

  private static byte[][] levelData;

  private static int bodyTypeIndex;

  private static int opaqueFlag;

  // Strings
  private static String textKeyA;
  private static String textKeyD;
  private static String textKeyE;
  private static String textKeyF;
  private static String textKeyG;
  private static String textKeyI;

  private static String imagePrefixA;
  private static String imageSuffix;
  private static String imagePrefixB;
  private static String resourcePrefix;

  // Integer constants decoded from a string
  private static int[] constantTable;

  private static void initTextKeys() {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    textKeyA = decodeText(new byte[]{});
    textKeyD = decodeText(new byte[]{});
    textKeyG = decodeText(new byte[]{});
    textKeyE = decodeText(new byte[]{});
    textKeyF = decodeText(new byte[]{});
    imagePrefixA = decodeText(new byte[]{});
    imageSuffix = decodeText(new byte[]{});
    imagePrefixB = decodeText(new byte[]{});
    resourcePrefix = decodeText(new byte[]{});
    textKeyI = decodeText(new byte[]{});
  }

  /** Compute the scroll target from the player position, clamped to the map. */
  public static void updateScrollTarget() {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    pixelY = Player.getInstance().posX / constantTable[0];
    pixelX = Player.getInstance().posY / constantTable[0];
    if (pixelY > mapWidth * tilePixelSize - viewWidth / constantTable[1]) {
      pixelY = mapWidth * tilePixelSize - viewWidth;
    } else if (pixelY < viewWidth / constantTable[1]) {
      pixelY = constantTable[2];
    } else {
      pixelY -= viewWidth / constantTable[1];
    }
    if (pixelX < viewHeight / constantTable[1]) {
      pixelX = constantTable[2];
    } else {
      pixelX -= viewHeight / constantTable[1];
    }
    if (pixelX > mapHeight * tilePixelSize - viewHeight) {
      pixelX = mapHeight * tilePixelSize - viewHeight;
    }
  }

  /** Store the level data read from the stream at the given index, growing the table if needed. */
  public static void loadLevelData(int index, InputStream stream) {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    try {
      if (TileMap.levelData.length <= index) {
        byte[][] grown = new byte[index + constantTable[27]][];
        System.arraycopy(TileMap.levelData, constantTable[2], grown, constantTable[2], TileMap.levelData.length);
        TileMap.levelData = grown;
      }
      TileMap.levelData[index] = new byte[stream.available()];
      stream.read(TileMap.levelData[index]);
      return;
    } catch (Exception e) {
      return;
    }
  }

  /** Align y to the tile grid and, if that spot fails the check, search nearby rows for one that passes. */
  public static int snapToFreeY(int x, int y) {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    int aligned = alignToTile(y);
    if (!checkTile(x, aligned, constantTable[1])) {
      for (int step = constantTable[2]; step < constantTable[7]; step++) {
        int candidate;
        if ((candidate = aligned - constantTable[137] + step * constantTable[114]) > 0 && candidate < pixelHeight
            && checkTile(x, candidate, constantTable[1])) {
          return candidate;
        }
      }
    }
    return aligned;
  }

  public static final int alignToTile(int value) {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    return value / tileSize * tileSize;
  }

  public static void releaseBlockImage() {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    blockImage = null;
    System.gc();
  }

  /** Tile value at the given pixel position. */
  public static final int tileAt(int x, int y) {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    try {
      return tileGrid[y / tileSize * mapWidth + x / tileSize];
    } catch (Exception e) {
      return constantTable[152];
    }
  }

  static final void loadImages() {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    if (overlayImage == null) {
      overlayImage = MainCanvas.loadImage(textKeyA);
    }
    if (animSheet == null) {
      animSheet = MainCanvas.loadImage(textKeyD);
    }
    if (altSheet == null) {
      altSheet = MainCanvas.loadImage(textKeyG);
    }
    if (backgroundImage == null) {
      backgroundImage = MainCanvas.loadImage(textKeyE);
    }
    if (alternateTileImage == null) {
      alternateTileImage = MainCanvas.loadImage(textKeyF);
    }
    System.gc();
  }

  /** Update the map scroll position, easing toward the scroll target. */
  public static void updateScroll() {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    if (mapWidth * tilePixelSize >= viewWidth || mapHeight * tilePixelSize >= viewHeight) {
      // Fixed-point easing: the fractional part is kept in the accumulator.
      if (delayValue != pixelX) {
        counterValue = (pixelX - delayValue) << constantTable[1];
        pageIndex += counterValue;
        delayValue += pageIndex >> constantTable[3];
        pageIndex &= constantTable[4];
      }
      if (hitCount != pixelY) {
        alignmentValue = (pixelY - hitCount) << constantTable[1];
        cursorIndex += alignmentValue;
        hitCount += cursorIndex >> constantTable[3];
        cursorIndex &= constantTable[4];
      }
    }
  }

  private static void initIntTable() {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    String encoded = textKeyI;
    int size = encoded.length() / 4;
    constantTable = new int[size];
    for (int i = 0; i < size; i++) {
      constantTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
          | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
    }
  }

  public static final int snapToTile(int value) {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    return value / tileSize * tileSize;
  }

  /** Decode an encoded string; the last two bytes hold a checksum of the decoded text. */
  private static String decodeText(byte[] data) {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    int length = data.length - 2;
    byte[] decoded = new byte[length];
    byte[] key = {};
    for (int n = 0; n < length; n++) {
      decoded[n] = (byte) ((data[n] & 0xff ^ n * 13 & 0xff ^ key[n * 7 + 3 & 0xf] & 0xff) - (key[n & 0xf] & 0xff)
          & 0xff);
    }
    int checksum = 0;
    for (int n = 0; n < length; n++) {
      checksum = checksum * 31 + (decoded[n] & 0xff) & 0xffff;
    }
    if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
      return "";
    }
    try {
      return new String(decoded, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  // A synchronisation object to wait on for a frame
  private static Object lock;

  public static void waitForFrame() {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    notifyPending = constantTable[32] != 0;
    synchronized (lock) {
      try {
        lock.wait(2000L);
      } catch (InterruptedException e) {
      }
    }
  }

  public static final void drawMap2(ScaledGraphics g) {
    if (opaqueFlag != opaqueFlag) {
      int guard = opaqueFlag;
    }
    Image tileImage;
    if (MainCanvas.imagesDisabled) { return; }

    for (int x = World.minX; x < World.maxX; x++) {
      for (int y = World.minY; y < World.maxY; y++) {

        if (currentLayer == constantTable[3]) {
          tileImage = alternateTileImage;
        } else {
          tileImage = backgroundImage;
        }

        if ((getFlags(x, y) & constantTable[68]) == constantTable[68]) {
            g.drawImage(overlayImage, x, y, constantTable[2]);
        }

        // Animated tiles
        if ((getFlags(x, y) & constantTable[31]) == constantTable[31]) {
          g.drawRegion(tileImage, constantTable[2],
              ((MainCanvas.frameCounter %
                  constantTable[8]) >> constantTable[1])
              * constantTable[114], constantTable[114],
              constantTable[114], constantTable[2],
              x * tileSize, y * tileSize, constantTable[2]);
        }
        // Block tiles taken from the text map
        if ((getFlags(x, y) & constantTable[71]) == constantTable[71]) {
          g.drawRegion(blockImage, constantTable[2],
              (charBuffer[y * mapWidth + x] - constantTable[32])
                  * tileSize, constantTable[114], constantTable[114],
                  constantTable[2], x * tileSize, y * tileSize,
                  constantTable[2]);
        }
      }
    }

    // Bottom row of the map, drawn below the last visible row
    if (currentLayer != constantTable[3] && MainCanvas.hasPointerEvents && MainCanvas.startThread) {
      if (World.maxY >= mapHeight - constantTable[1]) {
        int tempY;
        int tileNum;

        for (int x = World.minX; x < World.maxX; x++) {
          tempY = mapHeight - constantTable[1];
          tileNum = charBuffer[tempY * mapWidth + x] - constantTable[32];
          if ((getFlags(x, tempY) & constantTable[29]) == constantTable[29]) {
            for (int i = constantTable[32]; i <= constantTable[3]; i++) {
              g.drawRegion(animSheet, constantTable[2], constantTable[114]
                  * (MainCanvas.frameCounter %
                      constantTable[3]), constantTable[114],
                  constantTable[114], constantTable[2],
                  x * tileSize, (tempY + i) * tileSize, constantTable[2]);
            }
          } else {
            if (cellCode == constantTable[31]) {
              bodyTypeIndex = constantTable[89];
            }
            if ((getFlags(x, tempY) & constantTable[1]) == constantTable[1]
                || (getFlags(x, tempY) & constantTable[31]) == constantTable[31]) {
              tileNum = bodyTypeIndex;
            }
            if (tileNum >= 0) {
              for (int i = constantTable[32]; i <= constantTable[3]; i++) {
                g.drawRegion(blockImage, constantTable[2],
                    tileNum * tileSize, constantTable[114],
                    constantTable[114], constantTable[2],
                    x * tileSize, (tempY + i) * tileSize, constantTable[2]);
              }
            }
          }
        }
      }

    }
  }

}

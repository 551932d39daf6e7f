/*
 * Holds a tile map as static state and uses it for tile lookups and pixel-to-tile snapping, a
 * camera that follows the player, and drawing of the visible cells. Most numeric parameters come
 * from the constants table, so initStrings and then decodeTable must run before any method that
 * reads constants, and before loadImages, which uses the paths set by initStrings. Each frame,
 * updateCamera computes a target from the player's position, and smoothScroll eases cameraX and
 * cameraY toward it. render2 draws the cells in World's column and row range, using getTileFlags,
 * charBuffer and the loaded images.
 */
package game17;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class TileMap
{

  private static Image backgrounds[];
  public static byte tileSize;
  /**
   * One code per cell, indexed row-major as j * mapWidth + i; render2 subtracts constants[32] from
   * a code to get the frame's row in the tileset.
   */
  public static char charBuffer[];
  public static int mapWidth;
  public static int mapHeight;
  /**
   * Row-major per-tile values read by tileAt2, indexed as row * mapWidth + column.
   */
  public static int tileFlags[];
  public static int pixelHeight;
  public static int stage;
  public static int combo;
  public static short cellCode;
  public static int health;
  public static int marginY;
  private static Image currentTileset;
  private static Image baseImage;
  private static Image altTileset;
  private static Image animTileset;
  private static Image cornerImage;
  private static Image altImage;
  /**
   * Eased camera position, moved toward hitCount and frameWidth by smoothScroll.
   */
  private static int cameraX;
  private static int cameraY;
  private static String resourceSlotA;
  private static String baseImagePath;
  private static String animTilesetPath;
  private static String altImagePath;
  private static String resourceSlotC;
  private static String altTilesetPath;
  private static String cornerImagePath;
  private static String resourceSlotD;
  private static String resourceSlotB;
  private static String packedTableData;
  private static int accelX;
  private static int accelY;
  /**
   * Fixed-point accumulator for cameraY; frameCount below plays the same role for cameraX.
   */
  private static int timer;
  private static int frameCount;
  /**
   * Camera target on x, set by updateCamera; frameWidth holds the y target.
   */
  private static int hitCount;
  private static int frameWidth;
  /**
   * Per-index byte rows filled by readRow, grown on demand.
   */
  private static byte resourceData[][];
  private static short pageSizes[];
  private static int currentTile;
  private static Object lock;
  private static int guard;
  public static boolean frameReady;
  public static TileSet attributes;
  private static int constants[];

  private static void initStrings()
  {
    if(guard != guard)
    {
      int i = guard;
    }
    // Each path is stored here once and read later by loadImages.
    baseImagePath = decodeString(new byte[] {});
    animTilesetPath = decodeString(new byte[] {});
    altTilesetPath = decodeString(new byte[] {});
    cornerImagePath = decodeString(new byte[] {});
    altImagePath = decodeString(new byte[] {});
    resourceSlotA = decodeString(new byte[] {});
    resourceSlotC = decodeString(new byte[] {});
    resourceSlotD = decodeString(new byte[] {});
    resourceSlotB = decodeString(new byte[] {});
    packedTableData = decodeString(new byte[] {});
  }

  // Unpacks the constant table: every four chars form one big-endian int.
  private static void decodeTable()
  {
    if(guard != guard)
    {
      int i = guard;
    }
    String table = packedTableData;
    int count = table.length() / 4;
    constants = new int[count];
    for(int i = 0; i < count; i++)
    {
      // Example: chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
      constants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
    }
  }

  // Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
  private static String decodeString(byte encoded[])
  {
    if(guard != guard)
    {
      int i = guard;
    }
    // The last two bytes carry a big-endian checksum, so only the bytes before them are decoded.
    int len = encoded.length - 2;
    byte out[] = new byte[len];
    byte key[] = {};
    for(int i = 0; i < len; i++)
    {
      // Each output byte is XORed with i * 13 and with the key byte at (7i + 3) & 15, then has the
      // key byte at i & 15 subtracted, and is masked back to 8 bits.
      int ki = key[i & 15] & 255;
      int pos = i * 7 + 3 & 15;
      int v = encoded[i] & 255;
      v ^= i * 13 & 255;
      v ^= key[pos] & 255;
      v -= ki;
      out[i] = (byte)(v & 255);
    }
    int checksum = 0;
    for(int i = 0; i < len; i++)
    {
      // A rolling hash, checksum * 31 plus each byte, kept to 16 bits; a mismatch with the stored
      // value returns "" instead of text.
      checksum = (checksum * 31 + (out[i] & 255)) & 65535;
    }
    int ref = (encoded[len] & 255) << 8 | encoded[len + 1] & 255;
    if(checksum != ref)
    {
      return "";
    }
    try
    {
      return new String(out, 0, len, "UTF-8");
    }
    catch(Exception e)
    {
      return "";
    }
  }

  public static final int tileAt2(int x, int y)
  {
    if(guard != guard)
    {
      int i = guard;
    }
    try
    {
      // Pixel coordinates become a tile index; with tileSize 16, x = 40 and y = 20 give row 1 and
      // column 2, so the index is mapWidth + 2. Any out-of-range index throws, which is caught and
      // answered with constants[152].
      return (tileFlags[y / tileSize * mapWidth + x / tileSize]);
    }
    catch(Exception e)
    {
    }
    return constants[152];
  }

  public static final int snapToTile(int y)
  {
    if(guard != guard)
    {
      int i = guard;
    }
    // Integer division truncates toward zero: with tileSize 16, 37 gives 32, but -5 gives 0 rather
    // than -16.
    return (y / tileSize) * tileSize;
  }

  public static final int floorToTile(int x)
  {
    if(guard != guard)
    {
      int i = guard;
    }
    return (x / tileSize) * tileSize;
  }

  public static int snapFreeX(int oldx, int x)
  {
    if(guard != guard)
    {
      int i = guard;
    }
    x = snapToTile(x);
    // If the snapped value fails hasTileFlag, candidates x - constants[137] + i * constants[114]
    // are tried in order. The first one that lies strictly between 0 and pixelHeight and passes
    // the check is returned; if none does, the snapped value is returned unchanged.
    if(!hasTileFlag(oldx, x, constants[1]))
    {
      for(int i = constants[2]; i < constants[7]; i++)
      {
        int vx = (x - constants[137]) + i * constants[114];
        if((vx > 0) && (vx < pixelHeight) && hasTileFlag(oldx, vx, constants[1]))
        {
          return vx;
        }
      }
    }
    return x;
  }

  public static void updateCamera()
  {
    if(guard != guard)
    {
      int i = guard;
    }
    hitCount = Player.getInstance().posX / constants[0];
    frameWidth = Player.getInstance().posY / constants[0];
    // The horizontal check runs before health / constants[1] is subtracted: past the far limit the
    // target is pinned to mapWidth * stage - health, and near the start it is pinned to
    // constants[2].
    if(hitCount > (mapWidth * stage) - (health / constants[1]))
    {
      hitCount = (mapWidth * stage) - health;
    }
    else if(hitCount < (health / constants[1]))
    {
      hitCount = constants[2];
    }
    else
    {
      hitCount -= (health / constants[1]);
    }
    if(frameWidth < (marginY / constants[1]))
    {
      frameWidth = constants[2];
    }
    else
    {
      frameWidth -= (marginY / constants[1]);
    }
    // The vertical clamp comes after the subtraction, so the target can never exceed mapHeight *
    // stage - marginY.
    if(frameWidth > (mapHeight * stage) - marginY)
    {
      frameWidth = (mapHeight * stage) - marginY;
    }
  }

  // Moves the camera toward its target, keeping the fractional remainder between frames.
  public static void smoothScroll()
  {
    if(guard != guard)
    {
      int i = guard;
    }
    // The camera stays put only when the map is smaller than health on x and smaller than marginY
    // on y.
    if(((mapWidth * stage) < health) && ((mapHeight * stage) < marginY))
    {
      return;
    }
    if(cameraY != frameWidth)
    {
      // The gap to the target is shifted left and added to the accumulator; its shifted-down whole
      // part moves the camera, and the mask with constants[4] keeps the rest for the next frame.
      accelY = (frameWidth - cameraY) << constants[1];
      timer += accelY;
      cameraY += (timer >> constants[3]);
      timer &= constants[4];
    }
    if(cameraX != hitCount)
    {
      accelX = (hitCount - cameraX) << constants[1];
      frameCount += accelX;
      cameraX += (frameCount >> constants[3]);
      frameCount &= constants[4];
    }
  }

  public static void releaseTileImage()
  {
    if(guard != guard)
    {
      int i = guard;
    }
    // render2 draws from currentTileset, so it must hold an image again before the next render.
    currentTileset = null;
    System.gc();
  }

  static final void loadImages()
  {
    if(guard != guard)
    {
      int i = guard;
    }
    // Each image loads only while its field is null, so calling this again does not reload images
    // already held.
    if(baseImage == null)
    {
      baseImage = GameCanvas.loadImage(baseImagePath);
    }
    if(animTileset == null)
    {
      animTileset = GameCanvas.loadImage(animTilesetPath);
    }
    if(altTileset == null)
    {
      altTileset = GameCanvas.loadImage(altTilesetPath);
    }
    if(cornerImage == null)
    {
      cornerImage = GameCanvas.loadImage(cornerImagePath);
    }
    if(altImage == null)
    {
      altImage = GameCanvas.loadImage(altImagePath);
    }
    System.gc();
  }

  public static void awaitFrame()
  {
    if(guard != guard)
    {
      int i = guard;
    }
    synchronized(lock)
    {
      // The flag is set while holding the monitor. wait then releases it until another thread
      // notifies lock or 2000 ms pass; interruption is ignored.
      frameReady = constants[32] != 0;
      try
      {
        lock.wait(2000);
      }
      catch(InterruptedException e)
      {
      }
    }
  }

  public static void readRow(int idx, InputStream in)
  {
    if(guard != guard)
    {
      int i = guard;
    }
    try
    {
      if(resourceData.length <= idx)
      {
        // When idx is past the end, the array grows to idx + constants[27] slots and keeps the
        // existing rows.
        byte tmp[][] = new byte[idx + constants[27]][];
        System.arraycopy(resourceData, constants[2], tmp, constants[2], resourceData.length);
        resourceData = tmp;
      }
      // Exactly in.available() bytes are read; any exception is swallowed, so the slot may stay
      // null or hold a buffer that was only partly filled.
      resourceData[idx] = new byte[in.available()];
      new java.io.DataInputStream(in).readFully(resourceData[idx]);
    }
    catch(Exception x)
    {
    }
  }

  public static final void render2(ScaledGraphics g)
  {
    if(guard != guard)
    {
      int i = guard;
    }
    // Nothing is drawn while GameCanvas.lowMemory is set.
    if(!GameCanvas.lowMemory)
    {
      for(int i = World.startCol; i < World.endCol; i++)
      {
        for(int j = World.startRow; j < World.endRow; j++)
        {
          Image coinTile;
          if(combo == constants[3])
          {
            coinTile = altImage;
          }
          else
          {
            coinTile = cornerImage;
          }
          // Each layer draws only when all bits of its mask are set, not just some of them.
          if((getTileFlags(i, j) & constants[68]) == constants[68])
          {
            g.drawImage(baseImage, i * tileSize, j * tileSize, constants[2]);
          }
          if((getTileFlags(i, j) & constants[31]) == constants[31])
          {
            // Source y cycles with the frame counter: (frameCounter % constants[8]) >>
            // constants[1] picks the frame, and constants[114] is the frame height.
            g.drawRegion(coinTile, constants[2], ((GameCanvas.frameCounter % constants[8]) >> constants[1]) * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
          }
          if((getTileFlags(i, j) & constants[71]) == constants[71])
          {
            g.drawRegion(currentTileset, constants[2], ((charBuffer[j * mapWidth + i]) - constants[32]) * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
          }
        }

      }

      // Bottom map row, drawn again below itself
      if((combo != constants[3]) && (GameCanvas.bottomRowEnabled) && (GameCanvas.touchA) && (World.endRow >= mapHeight - constants[1]))
      {
        for(int i = World.startCol; i < World.endCol; i++)
        {
          int j = mapHeight - constants[1];
          int frameIdx = (charBuffer[j * mapWidth + i]) - constants[32];
          if((getTileFlags(i, j) & constants[29]) == constants[29])
          {
            for(int k = constants[32]; k <= constants[3]; k++)
            {
              g.drawRegion(animTileset, constants[2], constants[114] * (GameCanvas.frameCounter % constants[3]), constants[114], constants[114], constants[2], i * tileSize, (j + k) * tileSize, constants[2]);
            }
          }
          else
          {
            if(cellCode == constants[31])
            {
              // Once cellCode equals constants[31], currentTile is replaced, and the new value
              // stays in effect on later frames.
              currentTile = constants[89];
            }
            if(((getTileFlags(i, j) & constants[1]) == constants[1]) || ((getTileFlags(i, j) & constants[31]) == constants[31]))
            {
              frameIdx = currentTile;
            }
            // A negative frame index, from a code below constants[32], skips the cell.
            if(frameIdx >= 0)
            {
              for(int k = constants[32]; k <= constants[3]; k++)
              {
                g.drawRegion(currentTileset, constants[2], frameIdx * tileSize, constants[114], constants[114], constants[2], i * tileSize, (j + k) * tileSize, constants[2]);
              }
            }
          }
        }
      }
    }
  }

}

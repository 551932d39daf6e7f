package game11;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Tile map holder: camera scrolling, level blob storage, tile flag
 * queries and tile rendering.
 */
public final class TileMap
{
    // ── Camera ───────────────────────────────────────────────────────────
    /** Current camera X, eased toward {@code scrollTargetX}. */
    private static int lastFrame;
    /** Sub-step accumulator for the vertical camera easing. */
    private static int pendingTarget;
    private static int scrollTargetX;
    private static int gameSpeed;
    /** Sub-step accumulator for the horizontal camera easing. */
    private static int fadeStep;
    /** Step added to the horizontal accumulator on each camera update. */
    private static int fadeTimer;
    public static int[] tileFlags;
    public static byte tileSize;
    private static String lookupKeyG;
    private static String edgeImageName;
    private static String lookupKeyE;
    private static String alternateImageName;
    private static String cornerImageName;
    private static String labelString;
    private static byte[][] blobs;
    private static String extraName;
    private static String extraName2;
    private static Image overlayTiles;
    private static int cursorRow;
    private static int cursorCol;
    private static Image edgeTiles;
    private static Image alternateTiles;
    private static Image blockTiles;
    private static Image alternateImage;
    private static Image menuImage;

    private static Object lock;
    public static boolean notifyPending;

    public static TileSet cache;
    public static int stateCount;
    private static Image[] altTileImages;
    private static String constantsString;

    private static String lookupKeyA;
    private static int frameIndex2;
    public static int spawnLimit;

    /** Map width in tiles. */
    public static int mapWidth;
    /** On-screen viewport size. */
    public static int viewWidth, viewHeight;
    public static int heightInTiles;
    /** Upper bound for x positions tried by {@link #nearestOpenX}. */
    public static int worldWidth;

    public static short animState;
    public static char[] charTable;
    private static short[] shortTable;

    private static int[] constants;
    private static int sentinel;

    private static void initStrings()
    {
        if (sentinel!=TileMap.sentinel) return;
        lookupKeyA = decodeString(new byte[] {});
        edgeImageName = decodeString(new byte[] {});
        cornerImageName = decodeString(new byte[] {});
        lookupKeyE = decodeString(new byte[] {});
        alternateImageName = decodeString(new byte[] {});
        lookupKeyG = decodeString(new byte[] {});
        extraName = decodeString(new byte[] {});
        extraName2 = decodeString(new byte[] {});
        labelString = decodeString(new byte[] {});
        constantsString = decodeString(new byte[] {});
    }

    public static final int snapToTileGrid(int pixelCoord)  { if (sentinel!=TileMap.sentinel) return 0; return (pixelCoord / tileSize) * tileSize; }

    /** Centres the scroll target on the player, clamped to the map bounds. */
    public static void updateScroll()
    {
        if (sentinel!=TileMap.sentinel) return;
        int playerX = Player.getInstance().posX / constants[0];
        int playerY = Player.getInstance().posY / constants[0];

        scrollTargetX = playerX;
        frameIndex2 = playerY;

        if (scrollTargetX > mapWidth*stateCount - viewWidth/constants[1])
            scrollTargetX = mapWidth*stateCount - viewWidth;
        else if (scrollTargetX < viewWidth/constants[1])
            scrollTargetX = constants[2];
        else
            scrollTargetX -= viewWidth/constants[1];

        if (frameIndex2 < viewHeight/constants[1])
            frameIndex2 = constants[2];
        else
            frameIndex2 -= viewHeight/constants[1];

        if (frameIndex2 > heightInTiles*stateCount - viewHeight)
            frameIndex2 = heightInTiles*stateCount - viewHeight;;
    }

    private static String decodeString(byte[] encoded)
    {
        if (sentinel!=TileMap.sentinel) return "";
        int len = encoded.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++)
        {
            int b = encoded[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= key[(i * 7 + 3) & 0xF] & 0xFF;
            b = (b - (key[i & 0xF] & 0xFF)) & 0xFF;
            result[i] = (byte) b;
        }
        // Verify checksum before constructing the string.
        int checksum = 0;
        for (int i = 0; i < len; i++)
        {
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != expected)
        {
            return "";
        }
        try
        {
            return new String(result, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /** Sets the notify flag and waits up to two seconds on the frame lock. */
    public static void waitForFrame()
    {
        if (sentinel!=TileMap.sentinel) return;
        notifyPending = constants[32]!=0;
        synchronized (lock)
        {
            try
            {
                lock.wait(2000);
            } catch (InterruptedException ignore) { }
        }
    }

    // ── Loading ──────────────────────────────────────────────────────────
    private static void initNumbers()
    {
        if (sentinel!=TileMap.sentinel) return;
        String s = constantsString;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++)
        {
            constants[i] =  (s.charAt(i * 4) << 24) |
                    (s.charAt(i * 4 + 1) << 16) |
                    (s.charAt(i * 4 + 2) << 8) |
                    s.charAt(i * 4 + 3);
        }
    }

    /** Stores a level blob at {@code index}, growing the table when needed. */
    public static void loadBlob(int index, InputStream in)
    {
        if (sentinel!=TileMap.sentinel) return;
        try
        {
            if (blobs.length <= index)
            {
                byte[][] temp = new byte[index + constants[27]][];
                System.arraycopy(blobs, constants[2], temp, constants[2], blobs.length);
                blobs = temp;
            }
            blobs[index] = new byte[in.available()];
            in.read(blobs[index]);
        }
        catch (Exception e) {}
    }

    /** Snaps {@code worldX} to the tile grid; if the flag test fails there,
     *  tries nearby offsets and returns the first one that passes. */
    public static int nearestOpenX(int mask, int worldX)
    {
        if (sentinel!=TileMap.sentinel) return 0;
        int x = snapToTileGrid(worldX);
        if (!isFlagSet(mask, x, constants[1]))
        {
            for (int i = constants[2]; i < constants[7]; i++)
            {
                int candidate = x - constants[137] + i * constants[114];
                if (candidate > 0 && candidate < worldWidth && isFlagSet(mask, candidate, constants[1]))
                    return candidate;
            }
        }
        return x;
    }

    public static final int alignToTileGrid(int pixelCoord)  { if (sentinel!=TileMap.sentinel) return 0; return (pixelCoord / tileSize) * tileSize; }

    /** Returns the flag word of the tile under pixel (x, y), or a default value when out of range. */
    public static final int tileFlagAt(int x, int y)                { if (sentinel!=TileMap.sentinel) return 0; try { return tileFlags[mapWidth * (y / tileSize) + x / tileSize]; } catch (Exception e) { return constants[152]; } }

    // ── Rendering ────────────────────────────────────────────────────────
    static final void loadTileImages()    { if (sentinel!=TileMap.sentinel) return; if (overlayTiles==null)    overlayTiles = MainCanvas.loadImage(lookupKeyA);
        if (edgeTiles==null)    edgeTiles = MainCanvas.loadImage(edgeImageName);
        if (alternateImage==null)    alternateImage = MainCanvas.loadImage(cornerImageName);
        if (blockTiles==null)    blockTiles = MainCanvas.loadImage(lookupKeyE);
        if (alternateTiles==null)    alternateTiles = MainCanvas.loadImage(alternateImageName);
        System.gc(); }

    /** Advances the camera toward its target with sub-pixel smoothing. */
    public static void updateCamera()
    {
        if (sentinel!=TileMap.sentinel) return;
        if (mapWidth * stateCount < viewWidth && heightInTiles * stateCount < viewHeight)
            return;
        if (cursorRow != frameIndex2)
        {
            gameSpeed = (frameIndex2 - cursorRow) << constants[1];
            pendingTarget += gameSpeed;
            cursorRow += pendingTarget >> constants[3];
            pendingTarget &= constants[4];
        }
        if (lastFrame != scrollTargetX)
        {
            fadeTimer = (scrollTargetX - lastFrame) << constants[1];
            fadeStep += fadeTimer;
            lastFrame += fadeStep >> constants[3];
            fadeStep &= constants[4];
        }
    }

    public static void releaseTiles()
    {
        if (sentinel!=TileMap.sentinel) return;
        menuImage = null;
        System.gc();
    }

    /** Draws the visible tiles and, in touch mode, the strip below the bottom row. */
    public static final void paintTiles(ScaledGraphics g)
    {
        if (sentinel!=TileMap.sentinel) return;

        if (MainCanvas.headless) return;

        // Draw map
        for (int rx = World.startCol; rx < World.endCol; rx++)
        {
            for (int ry = World.startRow; ry < World.endRow; ry++)
            {
                Image tile = blockTiles;
                if (spawnLimit == constants[3])
                    tile = alternateTiles;

                if ((getTileFlags(rx, ry) & constants[68]) == constants[68])
                    g.drawImage(overlayTiles, rx, ry, constants[2]);

                if ((getTileFlags(rx, ry) & constants[31]) == constants[31])
                    g.drawRegion(tile, constants[2], (MainCanvas.frameTick %  constants[8] >> constants[1]) * constants[114], constants[114], constants[114], constants[2], rx * tileSize, ry * tileSize, constants[2]);
                if ((getTileFlags(rx, ry) & constants[71]) == constants[71])
                {
                    g.drawRegion(menuImage, constants[2], (charTable[ry * mapWidth + rx] - constants[32]) * tileSize, constants[114], constants[114], constants[2], rx * tileSize, ry * tileSize, constants[2]);
                }
            }

        }

        if (spawnLimit != constants[3] && MainCanvas.touchMode&&MainCanvas.hasPointerLower && World.endRow >= heightInTiles-constants[1])
        {
            for (int rx2 = World.startCol; rx2 < World.endCol; rx2++)
            {
                int ry2 = heightInTiles-constants[1];
                int tile2 =  charTable[ry2 * mapWidth + rx2] - constants[32];
                if ((getTileFlags(rx2, ry2) & constants[29]) == constants[29])
                {
                    for (int si=constants[32];si<=constants[3];si++)
                    {
                        g.drawRegion(edgeTiles, constants[2], constants[114] * (MainCanvas.frameTick % constants[3]),
                                constants[114], constants[114], constants[2], rx2 * tileSize, (ry2 + si) * tileSize, constants[2]);
                    }
                }
                else
                {
                    if (animState == constants[31])
                        cursorCol = constants[89];
                    if ((getTileFlags(rx2, ry2) & constants[1]) == constants[1] || (getTileFlags(rx2, ry2) & constants[31]) == constants[31])
                        tile2 = cursorCol;
                    if (tile2>=0)
                    {
                        for (int si2 = constants[32]; si2 <= constants[3]; si2++)
                        {
                            g.drawRegion(menuImage, constants[2], tile2 * tileSize, constants[114], constants[114], constants[2], rx2 * tileSize, (ry2 + si2) * tileSize, constants[2]);
                        }
                    }
                }
            }
        }
    }
}

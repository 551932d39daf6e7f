package game5;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class TileMap
{
    private static Image animatedImage;

    private static int targetY;

    private static int deltaX;

    private static int accumX;

    private static String overlayImagePath;

    private static String resourcePath7;

    private static String resourcePath8;

    public static int mapCols;

    private static int accumY;

    public static TileSet currentScreen;

    private static Image cachedTileImage;

    public static short actionCode;

    private static Image secondaryImage;

    private static int[] constants;

    private static String bottomAnimImagePath;

    public static int levelNumber;

    private static Object lock;

    private static Image bottomAnimImage;

    private static Image[] tileImages;

    private static int scrollX;

    public static byte tileSize;

    public static char[] charBuffer;

    public static boolean paused;

    private static short[] previous;

    private static String animatedImagePath;

    private static int targetX;

    private static String edgeImagePath;

    public static int marginX;

    private static int scrollY;

    private static int currentTile;

    private static Image edgeImage;

    private static String secondaryImagePath;

    private static byte[][] layerData;

    public static int itemCount;

    private static int guard;

    public static int mapHeight;

    public static int layerMode;

    private static String resourcePath6;

    private static String constantsData;

    private static Image overlayImage;

    private static String resourcePath9;

    public static int[] tileFlags;

    public static int mapRows;

    private static int deltaY;

    private static void initStrings()
    {
        // 使用动态编码的字符串，运行时解码
        overlayImagePath = decodeString(new byte[]{});
        bottomAnimImagePath = decodeString(new byte[]{});
        secondaryImagePath = decodeString(new byte[]{});
        animatedImagePath = decodeString(new byte[]{});
        edgeImagePath = decodeString(new byte[]{});
        resourcePath6 = decodeString(new byte[]{});
        resourcePath7 = decodeString(new byte[]{});
        resourcePath8 = decodeString(new byte[]{});
        resourcePath9 = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }

    public static void updateCamera()
    {
        targetX = Player.getInstance().posX / constants[0];
        targetY = Player.getInstance().initialSpan / constants[0];
        if (targetX > mapCols * itemCount - marginX / constants[1])
        {
            targetX = mapCols * itemCount - marginX;
        }
        else if (targetX < marginX / constants[1])
        {
            targetX = constants[2];
        }
        else
        {
            targetX -= marginX / constants[1];
        }
        if (targetY < levelNumber / constants[1])
        {
            targetY = constants[2];
        }
        else
        {
            targetY -= levelNumber / constants[1];
        }
        if (targetY > mapRows * itemCount - levelNumber)
        {
            targetY = mapRows * itemCount - levelNumber;
        }
    }

    public static void loadLayer(int count, InputStream inputStream) 
    {
        try 
        {
            if (layerData.length <= count)
            {
                byte[][] temp = new byte[count + constants[27]][];
                System.arraycopy(layerData, constants[2], temp, constants[2], layerData.length);
                layerData = temp;
            }
            layerData[count] = new byte[inputStream.available()];
            inputStream.read(layerData[count]);
        } 
        catch (Exception e) {}
    }

    public static int findValidY(int x, int y)
    {
        int snapped = snapToTile(y);
        if (!canPlaceAt(x, snapped, constants[1]))
        {
            // Probe nearby tile rows for a position that is accepted
            for (int step = constants[2]; step < constants[7]; step++)
            {
                int candidate;
                if ((candidate = snapped - constants[137] + step * constants[114]) > 0 && candidate < mapHeight && canPlaceAt(x, candidate, constants[1]))
                {
                    return candidate;
                }
            }
        }
        return snapped;
    }

    public static final int snapToTile(int pos)
    {
        return pos / tileSize * tileSize;
    }

    public static void clearCache()
    {
        cachedTileImage = null;
        System.gc();
    }

    public static final int getTile2(int a, int b)
    {
        try
        {
            return tileFlags[b / tileSize * mapCols + a / tileSize];
        }
        catch (Exception e)
        {
        }
        return constants[152];
    }

    static final void loadImages3()
    {
        if (overlayImage == null)
            overlayImage = GameCanvas.loadImage(overlayImagePath);
        if (bottomAnimImage == null)
            bottomAnimImage = GameCanvas.loadImage(bottomAnimImagePath);
        if (secondaryImage == null)
        {
            secondaryImage = GameCanvas.loadImage(secondaryImagePath);
        }
        if (animatedImage == null)
        {
            animatedImage = GameCanvas.loadImage(animatedImagePath);
        }
        if (edgeImage == null)
        {
            edgeImage = GameCanvas.loadImage(edgeImagePath);
        }
        System.gc();
    }

    public static void smoothScroll()
    {
        if (mapCols * itemCount < marginX && mapRows * itemCount < levelNumber)
        {
            return;
        }
        if (scrollY != targetY)
        {
            deltaY = (targetY - scrollY) << constants[1];
            accumY += deltaY;
            scrollY += (accumY >> constants[3]);
            accumY &= constants[4];
        }
        if (scrollX != targetX)
        {
            deltaX = (targetX - scrollX) << constants[1];
            accumX += deltaX;
            scrollX += (accumX >> constants[3]);
            accumX &= constants[4];
        }
    }

    private static void initNumbers()
    {
        String s = constantsData;
        int n = s.length() / 4;
        constants = new int[n];
        // Every four chars form one big-endian int
        for (int i = 0; i < n; i++)
        {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16);
            constants[i] |= (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public static final int alignToTile(int pos)
    {
        return pos / tileSize * tileSize;
    }

    private static String decodeString(byte[] a)
    {
        int len = a.length - 2;
        byte[] result = new byte[len];
        byte[] keyr={};
        byte[] key = keyr;
        for (int i = 0; i < len; i++)
        {
            int val = (a[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            val = (val - (key[i & 0x0F] & 0xFF)) & 0xFF;
            result[i] = (byte) val;
        }
        int checksum = 0;
        for (int i = 0; i < len; i++)
        {
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int storedChecksum = ((a[len] & 0xFF) << 8) | (a[len + 1] & 0xFF);
        if (checksum != storedChecksum)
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

    public static void waitFrame()
    {
        paused = (constants[32] != 0);
        synchronized (lock)
        {
            try
            {
                lock.wait(2000L);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    public static final void render(ScaledGraphics g)
    {
        if (GameCanvas.isSimpleMode)
            return;
        for (int x = World.startCol; x < World.endCol; x++)
        {
            for (int y = World.startRow; y < World.endRow; y++)
            {
                Image image = (layerMode == constants[3]) ? edgeImage : animatedImage;
                if ((getTile(x, y) & constants[68]) == constants[68])
                {
                    g.drawImage(overlayImage, x, y, constants[2]);
                }
                if ((getTile(x, y) & constants[31]) == constants[31])
                {
                    g.drawRegion(image, constants[2], ((GameCanvas.frameCounter % constants[8]) >> constants[1]) * constants[114], constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                }
                if ((getTile(x, y) & constants[71]) == constants[71])
                {
                    g.drawRegion(cachedTileImage, constants[2], ((int)charBuffer[y * mapCols + x] - constants[32]) * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                }
            }
        }
        if (layerMode != constants[3])
        {
            if (GameCanvas.hasPointerEvents && GameCanvas.hasPointerA && World.endRow >= mapRows - constants[1])
            {
                for (int i = World.startCol; i < World.endCol; i++)
                {
                    int j = mapRows - constants[1];
                    int num6 = ((int)charBuffer[j * mapCols + i] - constants[32]);
                    if ((getTile(i, j) & constants[29]) == constants[29])
                    {
                        for (int k = constants[32]; k <= constants[3]; k++)
                        {
                            g.drawRegion(bottomAnimImage, constants[2], constants[114] * (GameCanvas.frameCounter % constants[3]), constants[114], constants[114], constants[2], i * tileSize, (j + k) * tileSize, constants[2]);
                        }
                        continue;
                    }
                    if (actionCode == constants[31])
                    {
                        currentTile = constants[89];
                    }
                    if ((getTile(i, j) & constants[1]) == constants[1] || (getTile(i, j) & constants[31]) == constants[31])
                    {
                        num6 = currentTile;
                    }
                    if (num6 >= 0)
                    {
                        for (int k = constants[32]; k <= constants[3]; k++)
                        {
                            g.drawRegion(cachedTileImage, constants[2], num6 * tileSize, constants[114], constants[114], constants[2], i * tileSize, (j + k) * tileSize, constants[2]);
                        }
                    }
                }
            }
        }
    }
}

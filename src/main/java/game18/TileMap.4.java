/*
 * Keeps one shared, all-static tile map, with its raw layer bytes, per-cell flags, scroll camera,
 * tile images and a frame-wait monitor, and offers tile lookups, grid snapping, camera and scroll
 * updates and drawing. Nearly every method indexes the int table built by initNumbers, which reads
 * the string that initStrings fills, so initStrings then initNumbers must run before anything
 * else. updateCamera sets the camera targets from the local player, and updateScroll then eases
 * the scroll positions toward them. drawMap2 reads tileFlags and tileData and draws the visible
 * cells with the images that loadImages2 fills.
 */
package game18;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class TileMap
{
    /**
     * Stores every byte the stream reports as available as the raw data of one layer, growing the
     * layer array first when the index is past its end. Any exception, including a stream that
     * ends early in readFully, is caught and dropped, so the slot can be left holding a
     * zero-filled or partly read array.
     */
    public static void readLayer(int layerIndex, InputStream in)
    {
        if (guard != guard)
        {
            int guardCopy = guard;
        }

        try
        {
           
            if(layerData.length <= layerIndex)
            {
                // The new array is longer than layerIndex by a table constant, so the slot being
                // written always fits and later indexes get spare room.
                byte[][] expanded = new byte[ layerIndex+TileMap.constants[27]][];
                System.arraycopy(layerData, TileMap.constants[2], expanded, TileMap.constants[2], layerData.length);
                layerData = expanded;
            }
            
            // The size comes from available(), so the read is complete only when that call reports
            // the whole rest of the stream.
            layerData[layerIndex] = new byte[ in.available() ];
            new DataInputStream(in).readFully(layerData[layerIndex]);
        }
        catch(Exception e)
        {}
        return;
    }

    /**
     * Snaps y down to the tile grid and keeps that row if isValidPosition accepts it; otherwise it
     * returns the first probed row that passes, and falls back to the snapped row when none does.
     */
    public static int findValidY(int x, int y)
    {
        if (guard != guard)
        {
            int guardCopy = guard;
        }

        int aligned = alignDown(y);
        if (!isValidPosition(x, aligned, TileMap.constants[1]))
        {
            // Try nearby offsets until one lies inside the map and is valid
            for (int step = TileMap.constants[2]; step < TileMap.constants[7]; step++)
            {
                int candidate;
                // Probing starts constants[137] above the snapped row and moves constants[114] per
                // step; the bounds are strict, so 0 and pixelHeight themselves are never returned.
                if ((candidate = aligned - TileMap.constants[137] + step * TileMap.constants[114]) > 0 && candidate < TileMap.pixelHeight && isValidPosition(x, candidate, TileMap.constants[1]))
                {
                    return candidate;
                }
            }
        }
        return aligned;
    }

    /**
     * Turns pixel coordinates into a row-major index of tileFlags. With tileSize 16 and mapWidth
     * 20, (50, 35) gives column 3 and row 2, so index 2*20+3 = 43. Only the whole array bound is
     * checked, so a column past mapWidth lands in the next row. Any failure, such as an index
     * outside the array, returns the fallback constants[152].
     */
    public static final int getTile(int tx, int ty)
    {
        if (guard != guard)
        {
            int guardCopy = guard;
        }

        try
        {
            return TileMap.tileFlags[(ty / TileMap.tileSize * TileMap.mapWidth + tx / TileMap.tileSize)];
        }
        catch(Exception e)
        {}
        return TileMap.constants[152];
    }

   
 


    public static final int alignDownAlt(int x)
    {
        if (guard != guard)
        {
            int guardCopy = guard;
        }

        return(x / tileSize) * tileSize;
    }

    /**
     * Integer division truncates toward zero: with tileSize 16, 37 gives 32, but -5 gives 0, not
     * -16. alignDownAlt computes exactly the same value.
     */
    public static final int alignDown(int x)
    {
        if (guard != guard)
        {
            int guardCopy = guard;
        }

        return(x / tileSize) * tileSize;
    }

    /**
     * Drops the only reference held here to the strip image and asks for a collection; drawMap2
     * reads blankImage when it draws tile strips.
     */
    public static void releaseTileSheet()
    {
        if (guard != guard)
        {
            int guardCopy = guard;
        }

        blankImage = null;
        System.gc();
    }

    public static int bonusTime;
    /**
     * Fill row that drawMap2 uses for the extra bottom rows of some cells; being static, it keeps
     * its last value between frames.
     */
    private static int lastTile;
    /**
     * Filled by initNumbers; read by index almost everywhere, so it must exist before any other
     * method runs.
     */
    private static int[] constants;
    public static int viewWidth;
    public static int viewHeight;
    private static int guard;
    private static short []previousCell;
    private static String stringKeyA;
    private static String stringKeyD;
    private static String stringKeyG;
    private static String stringKeyE;
    private static String stringKeyF;
    private static String stringKeyH;
    private static String stringKeyI;
    private static Image grassImage;
    private static Image animSheet;
    private static Image altSheet;
    private static Image bannerImage;
    /**
     * One char per cell in row-major order, mapWidth per row; drawMap2 subtracts constants[32] to
     * pick the source row in the strip image.
     */
    public static char[]tileData;
    /**
     * Raw bytes per layer, indexed by layer number and grown on demand by readLayer.
     */
    private static byte[][]layerData;
    private static Image doorImage;
    private static Image blankImage;
    public static byte tileSize;
    public static int gridHeight;
    public static int mapWidth;
    public static int pixelHeight;
    private static String stringKeyB;
    private static String stringKeyC;
    public static short levelIndex;
    private static Image[]tileImages;
    private static String stringKeyJ;
    /**
     * updateCamera writes cameraTargetY from posX and cameraY from posY, so cameraTargetY is the
     * horizontal target; updateScroll moves minX toward cameraTargetY and armorValue toward
     * cameraY, with scrollAccY and animSpeed carrying the leftover fraction.
     */
    private static int minX,  cameraTargetY,  armorValue,  cameraY,  scrollDeltaX,  scrollAccY,  scrollVelY,  animSpeed;
    public static TileSet labels;
    /**
     * waitForFrame locks and waits on this object, so it must be set before that call.
     */
    private static Object frameLock;

    // Unpacks the constant table, four chars per int
    private static void initNumbers()
    {
        if (guard != guard)
        {
            int guardCopy = guard;
        }

        String decoded = stringKeyI;

        // Any one to three chars left after the last full group of four are ignored. For example,
        // the chars 0, 0, 1, 2 give (1<<8)|2 = 258.
        int numInts = decoded.length() / 4;
        constants = new int[numInts];

        for (int index = 0; index < numInts; index++)
        {
            int value = ((decoded.charAt(index * 4) << 24) |
                         (decoded.charAt(index * 4 + 1) << 16) |
                         (decoded.charAt(index * 4 + 2) << 8) |
                         (decoded.charAt(index * 4 + 3)));

            constants[index] = value;
        }
    }

    /**
     * Must run before initNumbers, which reads stringKeyI.
     */
    private static void initStrings()
    {
        if (guard != guard)
        {
            int guardCopy = guard;
        }

           stringKeyA=decodeString(new byte[] {});
                    stringKeyD=decodeString(new byte[] {});
                    stringKeyG=decodeString(new byte[] {});
                    stringKeyE=decodeString(new byte[] {});
                    stringKeyF=decodeString(new byte[] {});
                    stringKeyH=decodeString(new byte[] {});
                    stringKeyB=decodeString(new byte[] {});
                    stringKeyC=decodeString(new byte[] {});
                    stringKeyJ=decodeString(new byte[] {});
                    stringKeyI=decodeString(new byte[] {});
    }

    public static int tableLength;
    public static int[]tileFlags;

    // Decodes an encoded string; the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] encoded)
    {
        if (guard != guard)
        {
            int guardCopy = guard;
        }

        int length = encoded.length - 2;
        byte[] result = new byte[length];
        byte[] passwordBytes =
        {};

        for (int i = 0; i < length; i++)
        {
            // Each output byte is the input byte XORed with the low byte of i*13 and with key byte
            // (i*7+3)&0xF, minus key byte i&0xF, kept to 8 bits; both key indexes stay in 0..15.
            result[i] = (byte)(
                            ((
                                 (encoded[i] & 0xFF) ^
                                 (i * 13 & 0xFF) ^
                                 (passwordBytes[ (i * 7 + 3) & 0xF] & 0xFF)
                            ) -
                             (passwordBytes[ i & 0xF] & 0xFF)
                            ) & 0xFF
                        );
        }

        int checksum = 0;
        for (int i = 0; i < length; i++)
        {
            // A 16-bit running hash, h = 31*h + b, kept to 16 bits. Decoded bytes 1, 2 give 31*1+2
            // = 33, so the stored pair must be 0x00, 0x21.
            checksum = ((31 * checksum) + (result[i] & 0xFF)) & 0xFFFF;
        }

        // The two trailing bytes are read big-endian; a mismatch, or text that is not valid UTF-8,
        // yields an empty string.
        int storedChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);

        if (checksum != storedChecksum)
        {
            return "";
        }

        try
        {
            return new String(result, 0, length, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Loads each of five images only while its field is null, so repeat calls cost nothing once
     * all are set; the paths are the strings set by initStrings.
     */
    static final void loadImages2()
    {
        if (guard != guard)
        {
            int guardCopy = guard;
        }

        if (TileMap.grassImage == null)
        {
            TileMap.grassImage = MainGameCanvas.loadImage(TileMap.stringKeyA);
        }
        if (TileMap.animSheet == null)
        {
            TileMap.animSheet = MainGameCanvas.loadImage(TileMap.stringKeyD);
        }
        if (TileMap.altSheet == null)
        {
            TileMap.altSheet = MainGameCanvas.loadImage(TileMap.stringKeyG);
        }
        if (TileMap.bannerImage == null)
        {
            TileMap.bannerImage = MainGameCanvas.loadImage(TileMap.stringKeyE);
        }
        if (doorImage == null)
        {
            doorImage = MainGameCanvas.loadImage(TileMap.stringKeyF);
        }

        System.gc();
    }

    public static boolean frameReady;

    /**
     * Sets frameReady from constants[32], then waits at most 2000 ms on frameLock; a notify on
     * that object ends the wait early, and an interrupt is swallowed. The synchronized block is
     * needed because wait() throws IllegalMonitorStateException without the monitor.
     */
    public static void waitForFrame()
    {
        if (guard != guard)
        {
            int guardCopy = guard;
        }

        synchronized(frameLock)
        {
            frameReady = TileMap.constants[32] != 0;
            try
            {
                frameLock.wait(2000L);
            }
            catch(InterruptedException e) {}
        }

        return;
    }


    public static void updateCamera()
    {
        if (guard != guard)
        {
            int guardCopy = guard;
        }

        // The player position is divided by constants[0] to get map pixels; mapWidth*tableLength
        // is the map width in those pixels.
        TileMap.cameraTargetY = Player.getLocalPlayer().posX / TileMap.constants[0];
        TileMap.cameraY = Player.getLocalPlayer().posY / TileMap.constants[0];

        // The horizontal test uses the raw position before the view offset is taken off, and a
        // clamped result is the right edge of the map minus one view width.
        if (TileMap.cameraTargetY > (TileMap.mapWidth * TileMap.tableLength) - TileMap.viewWidth / TileMap.constants[1])
        {
            TileMap.cameraTargetY = (TileMap.mapWidth * TileMap.tableLength) - TileMap.viewWidth;
        }
        else if (TileMap.cameraTargetY < TileMap.viewWidth / TileMap.constants[1])
        {
            TileMap.cameraTargetY = TileMap.constants[2];
        }
        else
        {
            TileMap.cameraTargetY -= TileMap.viewWidth / TileMap.constants[1];
        }

        // Vertically the offset is taken off first and the upper clamp is applied last, so on a
        // map shorter than the view that clamp wins and cameraY goes negative.
        if (TileMap.cameraY < TileMap.viewHeight / TileMap.constants[1])
        {
            TileMap.cameraY = TileMap.constants[2];
        }
        else
        {
            TileMap.cameraY -= TileMap.viewHeight / TileMap.constants[1];
        }

        if (TileMap.cameraY > (TileMap.gridHeight * TileMap.tableLength) - TileMap.viewHeight)
        {
            TileMap.cameraY = (TileMap.gridHeight * TileMap.tableLength) - TileMap.viewHeight;
        }
    }

    /**
     * Runs only when the map is at least as wide or as tall as the view. Each axis moves in fixed
     * point: the gap to the target, shifted left, is added to an accumulator; its whole part (>>
     * constants[3]) moves the position, and the & constants[4] mask keeps the fraction for the
     * next call. The position moves by part of the remaining gap each call, and the fraction
     * carries over even after the target is reached.
     */
    public static void updateScroll()
    {
         if (guard != guard)
         {
             int guardCopy = guard;
         }

        if ((TileMap.mapWidth * TileMap.tableLength >= TileMap.viewWidth) || (TileMap.gridHeight * TileMap.tableLength >= TileMap.viewHeight))
        {
            if (TileMap.armorValue != TileMap.cameraY)
            {
                TileMap.scrollDeltaX = (TileMap.cameraY - TileMap.armorValue) << TileMap.constants[1];

                TileMap.animSpeed += TileMap.scrollDeltaX;

                TileMap.armorValue += TileMap.animSpeed >> TileMap.constants[3];
                TileMap.animSpeed &= TileMap.constants[4];
            }

            if (TileMap.minX != TileMap.cameraTargetY)
            {
                TileMap.scrollVelY = (TileMap.cameraTargetY - TileMap.minX) << TileMap.constants[1];

                TileMap.scrollAccY += TileMap.scrollVelY;

                TileMap.minX += TileMap.scrollAccY >> TileMap.constants[3];
                TileMap.scrollAccY &= TileMap.constants[4];
            }
        }
    }

    public static final void drawMap2(ScaledGraphics g)
    {
        if (guard != guard)
        {
            int guardCopy = guard;
        }

        // Nothing is drawn while memory is low. Each flag test needs every bit of its mask set,
        // not just one.
        if (!(MainGameCanvas.isLowMemory))
        {
            for (int i = World.startColumn; i < World.endColumn; i++)
            {
                for (int j = World.startRow; j < World.endRow; j++)
                {
                    Image tiles;

                    // bonusTime picks which animated sheet is used for the whole pass.
                    if (TileMap.bonusTime == TileMap.constants[3])
                    {
                        tiles = doorImage;
                    }
                    else
                    {
                        tiles = bannerImage;
                    }

                    if ((TileMap.flagsAt(i, j) & TileMap.constants[68]) == TileMap.constants[68])
                    {
                        g.drawImage(
                            grassImage, i * TileMap.tileSize, j * TileMap.tileSize, TileMap.constants[2]);
                    }

                    if ((TileMap.flagsAt(i, j) & TileMap.constants[31]) == TileMap.constants[31])
                    {
                        // The source row cycles with frameTime: (frameTime % constants[8]) >>
                        // constants[1] picks the frame, and each frame is constants[114] pixels
                        // high.
                        g.drawRegion(tiles, TileMap.constants[2],
                                     ((MainGameCanvas.frameTime % TileMap.constants[8]) >> TileMap.constants[1])
                                     * TileMap.constants[114],
                                     TileMap.constants[114], TileMap.constants[114], TileMap.constants[2], i * TileMap.tileSize, j *
                                     TileMap.tileSize,
                                     TileMap.constants[2]);
                    }

                    if ((TileMap.flagsAt(i, j) & TileMap.constants[71]) == TileMap.constants[71])
                    {
                        // The strip row is (tileData value - constants[32]) * tileSize, so a
                        // cell's char chooses its image row.
                        g.drawRegion(blankImage, TileMap.constants[2],
                                     (TileMap.tileData[j * TileMap.mapWidth + i] - TileMap.constants[32]) * TileMap.tileSize,
                                     TileMap.constants[114], TileMap.constants[114], TileMap.constants[2], i * TileMap.tileSize, j *
                                     TileMap.tileSize,
                                     TileMap.constants[2]);
                    }
                }
            }

            // Only when not in bonus mode, with a pointer and the top menu, and with the last map
            // row visible are extra rows drawn below each visible column of that last row.
            if (TileMap.bonusTime != TileMap.constants[3] && MainGameCanvas.hasPointer && MainGameCanvas.isTopMenu && World.endRow >= TileMap.gridHeight - TileMap.constants[1])
            {
                for (int i = World.startColumn; i < World.endColumn; i++)
                {
                    int j = TileMap.gridHeight - TileMap.constants[1];
                    int fillLevel = TileMap.tileData[j * TileMap.mapWidth + i] - TileMap.constants[32];

                    if (
                        (TileMap.flagsAt(i, j) & TileMap.constants[29]) == TileMap.constants[29]
                    )
                    {
                        // d runs from constants[32] to constants[3], drawing copies at rows j+d;
                        // the frame steps with frameTime % constants[3].
                        for (int d = TileMap.constants[32]; d <= TileMap.constants[3]; d++)
                        {
                            g.drawRegion(animSheet, TileMap.constants[2],
                                         TileMap.constants[114] *
                                         (MainGameCanvas.frameTime % TileMap.constants[3]),
                                         TileMap.constants[114], TileMap.constants[114], TileMap.constants[2], i * TileMap.tileSize,
                                         (j + d) *
                                         TileMap.tileSize, TileMap.constants[2]);
                        }
                    }
                    else
                    {
                        if (TileMap.levelIndex == TileMap.constants[31])
                        {
                            TileMap.lastTile = TileMap.constants[89];
                        }

                        // Cells with these flags use lastTile instead of their own tileData row.
                        if (
                            (TileMap.flagsAt(i, j) & TileMap.constants[1]) == TileMap.constants[1] ||
                            (TileMap.flagsAt(i, j) & TileMap.constants[31]) == TileMap.constants[31]
                        )
                        {
                            fillLevel = TileMap.lastTile;
                        }

                        // A negative fill row means nothing is drawn below that column.
                        if (fillLevel >= 0)
                        {
                            for (int d = TileMap.constants[32]; d <= TileMap.constants[3]; d++)
                            {
                                g.drawRegion(blankImage, TileMap.constants[2],
                                             fillLevel * TileMap.tileSize, TileMap.constants[114], TileMap.constants[114], TileMap.constants[2],
                                             i * TileMap.tileSize,
                                             (j + d) * TileMap.tileSize, TileMap.constants[2]);
                            }
                        }
                    }
                }
            }
        }
    }
}

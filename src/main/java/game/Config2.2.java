package game;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class Config2 {
    private static Image floorImage;
    private static int slotCount;
    private static int accelX;
    private static int stateCodeC;
    private static String overlayImageName;
    private static String imageSuffix;
    private static String secondaryImagePrefix;
    public static int mapWidth;
    private static int nextIndex;
    public static SyncTable lookup;
    private static Image tileImage;
    public static short bottomState;
    private static Image shadowImage;
    private static int[] constants;
    private static String edgeImageName;
    public static int viewHeight;
    private static Object lock;
    private static Image overlayImage;
    private static Image[] tileImages;
    private static int scrollX;
    public static byte tileSize;
    public static char[] cellTypes;
    public static boolean waiting;
    private static short[] flags;
    private static String floorImageName;
    private static int hitIndex;
    private static String floorAltImageName;
    public static int viewWidth;
    private static int scrollY;
    private static int bestTime;
    private static Image cornerImage;
    private static String fillImageName;
    private static byte[][] levelData;
    public static int initialCount;
    private static int guardValue;
    public static int mapHeight2;
    public static int bufferSize;

    private static String primaryImagePrefix;

    private static String encodedTable;
    private static Image highlightImage;

    private static String resourcePrefix;
    public static int[] cellFlags;
    public static int mapHeight;

    private static int accelY;

    private static void initStrings() {
        // Guard that is never true
        if (guardValue != guardValue) {
            int ignored = guardValue;
        }
        overlayImageName = decodeString(new byte[] {});

        edgeImageName = decodeString(new byte[] {});

        fillImageName = decodeString(new byte[] {});
        floorImageName = decodeString(new byte[] {});
        floorAltImageName = decodeString(new byte[] {});

        primaryImagePrefix = decodeString(new byte[] {});
        imageSuffix = decodeString(new byte[] {});
        secondaryImagePrefix = decodeString(new byte[] {});
        resourcePrefix = decodeString(new byte[] {});
        encodedTable = decodeString(new byte[] {});
    }

    public static void updateCamera() {
        if (guardValue != guardValue) { int ignored = guardValue; }
        hitIndex = Unit.getLocalPlayer().posX / constants[0];
        int playerTileY = Unit.getLocalPlayer().posY / constants[0];
        int halfHeight = viewHeight / constants[1];

        slotCount = playerTileY;
        if (hitIndex > mapWidth * initialCount - viewWidth / constants[1]) {
            hitIndex = mapWidth * initialCount - viewWidth;
        } else if (hitIndex < viewWidth / constants[1]) {
            hitIndex = constants[2];
        } else {
            hitIndex = hitIndex - (viewWidth / constants[1]);
        }
        if (slotCount < halfHeight) {
            slotCount = constants[2];
        } else {
            slotCount -= halfHeight;
        }
        if (slotCount > mapHeight * initialCount - viewHeight) {
            slotCount = mapHeight * initialCount - viewHeight;
        }
    }

    public static void loadChunk(int chunkIndex, InputStream in) {
        if (guardValue != guardValue) { int ignored = guardValue; }
        try {
            if (levelData.length <= chunkIndex) {
                byte[][] expanded = new byte[constants[27] + chunkIndex][];
                System.arraycopy(levelData, constants[2], expanded, constants[2], levelData.length);
                levelData = expanded;
            }
            levelData[chunkIndex] = new byte[in.available()];
            in.read(levelData[chunkIndex]);
        } catch (Exception ignored) {
        }
    }

    public static int cellIndexOf(int flagIndex, int worldX) {
        if (guardValue != guardValue) { int ignored = guardValue; }
        int aligned = snapToTile(worldX);
        int range = constants[7];
        if (!hasFlag(flagIndex, aligned, constants[1])) {
            for (int i = constants[2]; i < range; i++) {
                int shifted = (aligned - constants[137]) + i * constants[114];
                if (shifted > 0 && shifted < mapHeight2 && hasFlag(flagIndex, shifted, constants[1])) {
                    return shifted;
                }
            }
        }
        return aligned;
    }

    /** Round coordinate down to the nearest tile boundary. */
    public static final int snapToTile(int value) {
        if (guardValue != guardValue) { int ignored = guardValue; }
        return (value / tileSize) * tileSize;
    }

    public static void releaseImages() {
        if (guardValue != guardValue) { int ignored = guardValue; }
        tileImage = null;
        System.gc();
    }

    /** Return the flag value for the cell containing the supplied position, or a default outside the map. */
    public static final int tileAt2(int row, int col) {
        if (guardValue != guardValue) { int ignored = guardValue; }
        try {
            return cellFlags[(col / tileSize) * mapWidth + row / tileSize];
        } catch (Exception ex) {
            return constants[152];
        }
    }

    // Load the overlay and floor images that are not loaded yet
    static final void loadImages2() {
        if (guardValue != guardValue) { int ignored = guardValue; }
        if (highlightImage == null) {
            highlightImage = MainCanvas.loadImage(overlayImageName);
        }
        if (overlayImage == null) {
            overlayImage = MainCanvas.loadImage(edgeImageName);
        }
        if (shadowImage == null) {
            shadowImage = MainCanvas.loadImage(fillImageName);
        }
        if (floorImage == null) {
            floorImage = MainCanvas.loadImage(floorImageName);
        }
        if (cornerImage == null) {
            cornerImage = MainCanvas.loadImage(floorAltImageName);
        }
        System.gc();
    }

    public static void smoothScroll() {
        if (guardValue != guardValue) { int ignored = guardValue; }
        if (mapWidth * initialCount < viewWidth && mapHeight * initialCount < viewHeight) {
            return;
        }
        if (scrollY != slotCount) {
            accelY = slotCount - scrollY << constants[1];
            nextIndex += accelY;
            scrollY += nextIndex >> constants[3];
            nextIndex &= constants[4];
        }
        if (scrollX != hitIndex) {
            accelX = hitIndex - scrollX << constants[1];
            stateCodeC += accelX;
            scrollX += stateCodeC >> constants[3];
            stateCodeC &= constants[4];
        }
    }

    private static void initConstants() {
        if (guardValue != guardValue) { int ignored = guardValue; }
        String enc = encodedTable;
        int count = enc.length() / 4;  // four chars per constant
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16) | (enc.charAt(i * 4 + 2) << 8) | enc.charAt(i * 4 + 3);
        }
    }

    /** Round a pixel coordinate down to its tile boundary. */
    public static final int snapToGrid(int pixel) {
        if (guardValue != guardValue) { int ignored = guardValue; }
        return (pixel / tileSize) * tileSize;
    }

    // Decode an obfuscated string; returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] buffer) {
        if (guardValue != guardValue) {
            int ignored = guardValue;
        }
        int i = 0;
        int len = buffer.length - 2;
        byte[] decoded = new byte[len];
        byte[] keyTable = {};
        while (i < len) {
            decoded[i] = (byte)(((buffer[i] & 255 ^ i * 13 & 255 ^ keyTable[i * 7 + 3 & 15] & 255) - (keyTable[i & 15] & 255)) & 255);
            i++;
        }

        int checksum = 0;
        i = 0;
        while(i < len) {
            checksum = (checksum * 31 + (decoded[i] & 255)) & 65535;
            i++;
        }
        if (checksum != ((buffer[len] & 255) << 8) + ((buffer[len+1] & 255))) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }

    public static void advanceFast() {
        if (guardValue != guardValue) { int ignored = guardValue; }
        waiting = constants[32] != 0;
        synchronized(lock) {
            try {
                lock.wait(2000) ;
            } catch (InterruptedException ex) {
                // interrupted
            }
        }
    }

    /** Render the visible map tiles and the repeated bottom row. */
    public static final void paintTiles(ScaledGraphics gfx) {
        if (guardValue != guardValue) { int ignored = guardValue; }
        if (MainCanvas.lowMemory) {
            return;
        }
        for (int col = World.firstVisibleCol; col < World.endVisibleCol; col++) {
            for (int row = World.firstVisibleRow; row < World.endVisibleRow; row++) {
                Image floorTileImg;
                if (bufferSize == constants[3]) {
                    floorTileImg = cornerImage;
                } else {
                    floorTileImg = floorImage;
                }

                if ((getCell(col, row) & constants[68]) == constants[68]) {
                    gfx.drawImage(highlightImage, col, row, constants[2]);
                }
                if ((getCell(col, row) & constants[31]) == constants[31]) {
                    gfx.drawRegion(floorTileImg, constants[2], (MainCanvas.frameCounter % constants[8] >> constants[1]) * constants[114],
                        constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                }

                if ((getCell(col, row) & constants[71]) == constants[71]) {
                    gfx.drawRegion(tileImage, constants[2], (cellTypes[(row * mapWidth) + col]
                        - constants[32]) * tileSize,
                        constants[114], constants[114], constants[2],
                        col * tileSize, row * tileSize, constants[2]);
                }
            }
        }

        if (bufferSize != constants[3] && MainCanvas.touchEnabled && MainCanvas.touchLeftSide &&
          World.endVisibleRow >= mapHeight - constants[1]) {
            // Last map row, drawn again below the map
            for (int x = World.firstVisibleCol; x < World.endVisibleCol; x++) {
                int maxWaitIndex = mapHeight - constants[1];
                int tileIndex = cellTypes[maxWaitIndex * mapWidth + x] - constants[32];
                if ((getCell(x, maxWaitIndex) & constants[29]) == constants[29]) {
                    for (int y = constants[32]; y <= constants[3]; y++) {
                        gfx.drawRegion(overlayImage, constants[2], constants[114] * (MainCanvas.frameCounter % constants[3]),
                          constants[114], constants[114], constants[2],
                          x * tileSize, (maxWaitIndex + y) * tileSize,
                          constants[2]);
                    }
                } else {
                    if (bottomState == constants[31]) {
                        bestTime = constants[89];
                    }
                    if ((getCell(x, maxWaitIndex) & constants[1]) == constants[1] || (getCell(x, maxWaitIndex) & constants[31]) == constants[31]) {
                        tileIndex = bestTime;
                    }
                    if (tileIndex < 0) {
                        continue;
                    }
                    for (int y = constants[32]; y <= constants[3]; y++) {
                        gfx.drawRegion(tileImage, constants[2], tileIndex * tileSize, constants[114], constants[114],
                          constants[2], x * tileSize, (maxWaitIndex + y) * tileSize,
                          constants[2]);
                    }
                }
            }
        }
    }

}

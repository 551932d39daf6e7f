package game12;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * 游戏表现层
 */

public final class AssetTable {
    public static void pauseWait() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        paused = constants[32] != 0;
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static final void render(ScaledGraphics graphics) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }

        boolean hidden = GameView.hideMap;
        if (hidden)
            return;
        for (int col = Viewport.firstCol; col < Viewport.endCol; ++col)
            for (int row = Viewport.firstRow; row < Viewport.endRow; ++row) {
                Image tileImage = layer == constants[3] ? altTileImage2 : altTileImage;
                if ((cellFlagsAt(col, row) & constants[68]) == constants[68])
                    graphics.drawImage(cursorImage, col, row, constants[2]);
                if ((cellFlagsAt(col, row) & constants[31]) == constants[31])
                    graphics.drawRegion(tileImage, constants[2],
                            (GameView.frameTick % constants[8] >> constants[1]) * constants[114], constants[114],
                            constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                if ((cellFlagsAt(col, row) & constants[71]) == constants[71])
                    graphics.drawRegion(blockImage, constants[2],
                            (tiles[row * mapWidth + col] - constants[32]) * tileSize, constants[114],
                            constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
            }
        if (layer != constants[3] && GameView.edgeEnabled && GameView.edgeVisible
                && Viewport.endRow >= mapHeight - constants[1]) {
            for (int col = Viewport.firstCol; col < Viewport.endCol; col++) {
                int pY = mapHeight - constants[1];
                int tileIndex = tiles[pY * mapWidth + col] - constants[32];
                if ((cellFlagsAt(col, pY) & constants[29]) == constants[29]) {
                    for (int i = constants[32]; i <= constants[3]; i++)
                        graphics.drawRegion(iconImage, constants[2], constants[114] * (GameView.frameTick % constants[3]),
                                constants[114], constants[114], constants[2], col * tileSize, (pY + i) * tileSize,
                                constants[2]);
                } else {
                    if (animState == constants[31])
                        defaultTileIndex = constants[89];
                    if ((cellFlagsAt(col, pY) & constants[1]) == constants[1]
                            || (cellFlagsAt(col, pY) & constants[31]) == constants[31])
                        tileIndex = defaultTileIndex;
                    if (tileIndex >= 0)
                        for (int i = constants[32]; i <= constants[3]; i++)
                            graphics.drawRegion(blockImage, constants[2], tileIndex * tileSize, constants[114],
                                    constants[114], constants[2], col * tileSize, (pY + i) * tileSize,
                                    constants[2]);
                }
            }
        }
    }

    private static Image blockImage;
    private static Image cursorImage;
    private static Image iconImage;
    private static Image altTileImage;
    private static Image altTileImage2;
    private static Image screenImage;
    private static short[] frameData;
    private static Image[] backgroundImages;

    private static String cursorImageName;
    private static String markerImageName;
    private static String edgeImageName;
    private static String hintText;
    private static String resourceNameB;
    private static String resourceNameE;
    private static String constantsString;
    private static String altMarkerName;
    private static String errorText;
    // Integer constants unpacked from constantsString, four characters per value
    private static int constants[];
    public static byte tileSize;
    public static int tileSize2;
    public static int pixelHeight;
    public static int mapWidth;
    public static int mapHeight;
    public static int[] cellFlags;
    public static short animState;
    public static boolean paused;
    public static char[] tiles;
    public static SyncTable currentLevel;

    private static void initStrings() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        byte[] vA = {};
        byte[] vB = {};
        byte[] vC = {};
        byte[] vD = {};
        byte[] vE = {};
        byte[] vF = {};
        byte[] vG = {};
        byte[] vH = {};
        byte[] vI = {};
        byte[] vJ = {};
        cursorImageName = decodeString(vA);
        markerImageName = decodeString(vB);
        edgeImageName = decodeString(vC);
        errorText = decodeString(vD);
        altMarkerName = decodeString(vE);
        debugText = decodeString(vF);
        hintText = decodeString(vG);
        resourceNameB = decodeString(vH);
        resourceNameE = decodeString(vI);
        constantsString = decodeString(vJ);
    }

    private static String debugText;

    public static void loadChunk(int index, InputStream stream) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        try {
            if (chunks.length <= index) {
                byte[][] grown = new byte[index + constants[27]][];
                System.arraycopy(chunks, constants[2], grown, constants[2], chunks.length);
                chunks = grown;
            }
            chunks[index] = new byte[stream.available()];
            stream.read(chunks[index]);
        } catch (Exception e) {
        }
    }

    public static int findSafePosition(int x, int pY) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        int fY = snapToGrid(pY);
        if (!cellHasFlag(x, fY, constants[1])) {
            for (int i = constants[2]; i < constants[7]; i++) {
                int sY = fY - constants[137] + i * constants[114];
                if (sY > 0 && sY < pixelHeight && cellHasFlag(x, sY, constants[1]))
                    return sY;
            }
        }
        return fY;
    }

    public static final int snapToGrid(int p) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        return p / tileSize * tileSize;
    }

    public static void releaseBuffer() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        blockImage = null;
        System.gc();
    }

    public static final int snapToTile(int p) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        return p / tileSize * tileSize;
    }

    public static final int tileValueAt(int px, int py) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        try {
            return cellFlags[py / tileSize * mapWidth + px / tileSize];
        } catch (Exception e) {
            return constants[152];
        }
    }

    public static int defaultTileIndex;

    // Compared with itself at the start of each method; the check never holds
    private static int guardValue;

    public static int layer;

    public static int viewWidth;

    public static int viewHeight;

    static final void loadImages2() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }

        if (cursorImage == null)
            cursorImage = GameView.loadImage(cursorImageName);
        if (iconImage == null)
            iconImage = GameView.loadImage(markerImageName);
        if (screenImage == null)
            screenImage = GameView.loadImage(edgeImageName);
        if (altTileImage == null)
            altTileImage = GameView.loadImage(errorText);
        if (altTileImage2 == null)
            altTileImage2 = GameView.loadImage(altMarkerName);
        System.gc();
    }

    private static int focusIndex;

    private static int mapIndex;

    private static int menuIndex;

    private static int targetY;

    private static int frameIndex;

    private static int cursorX;

    private static void initConstants() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        String qL = constantsString;
        int q = qL.length() / 4;
        constants = new int[q];
        for (int n = 0; n < q; n++) {
            constants[n] = qL.charAt(n * 4) << 24 | qL.charAt(n * 4 + 1) << 16 | qL.charAt(n * 4 + 2) << 8
                    | qL.charAt(n * 4 + 3);
        }
    }

    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        // the last two bytes hold a checksum of the decoded text
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int n = 0; n < length; n++) {
            plain[n] = (byte) ((data[n] & 0xff ^ n * 13 & 0xff ^ key[n * 7 + 3 & 0xf] & 0xff) - (key[n & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int n = 0; n < length; n++) {
            checksum = checksum * 31 + (plain[n] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void updateCamera() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }
        if (mapWidth * tileSize2 >= viewWidth || mapHeight * tileSize2 >= viewHeight) {
            if (mapIndex != targetY) {
                bufferOffset = targetY - mapIndex << constants[1];
                frameIndex += bufferOffset;
                mapIndex += frameIndex >> constants[3];
                frameIndex &= constants[4];
            }
            if (focusIndex != menuIndex) {
                deltaX = menuIndex - focusIndex << constants[1];
                cursorX += deltaX;
                focusIndex += cursorX >> constants[3];
                cursorX &= constants[4];
            }
        }
    }

    private static int bufferOffset;

    private static int deltaX;

    public static void updateScroll() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }

        menuIndex = Player.current().posX / constants[0];
        targetY = Player.current().posY / constants[0];

        if (menuIndex > mapWidth * tileSize2 - viewWidth / constants[1])
            menuIndex = mapWidth * tileSize2 - viewWidth;
        else {
            if (menuIndex < viewWidth / constants[1])
                menuIndex = constants[2];
            else
                menuIndex = menuIndex - viewWidth / constants[1];
        }

        if (targetY < viewHeight / constants[1])
            targetY = constants[2];
        else
            targetY = targetY - viewHeight / constants[1];

        if (targetY > mapHeight * tileSize2 - viewHeight)
            targetY = mapHeight * tileSize2 - viewHeight;

    }

    private static byte[][] chunks;

    private static Object lock;
}

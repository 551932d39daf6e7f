package game10;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class TileMap {
    // ---- camera ----
    private static int currentX;
    private static int currentY;
    private static int targetX;
    private static int targetY;
    private static int scrollX;
    private static int scrollY;
    private static int accelX;
    private static int accelY;

    // ---- map ----
    public static int mapWidth2;
    public static int mapHeight;
    public static int tileSize2;
    public static byte tileSize;
    public static int height;
    public static int viewWidth;
    public static int viewHeight;
    public static int mapStyle;
    public static short animPhase;
    public static char[] tiles;
    public static int[] tileFlags;
    private static int currentTile;
    private static byte[][] blobs;

    public static MapContext context;

    public static boolean notifyPending;

    private static Object lock;

    // ---- images ----
    private static Image logoShadow;
    private static Image edgeImage;
    private static Image buttonImage;
    private static Image floorImage;
    private static Image altFloorImage;
    private static Image activeSheet;
    private static Image[] images;

    // ---- strings ----
    private static String logoShadowPath;
    private static String edgeImagePath;
    private static String buttonImagePath;
    private static String floorImagePath;
    private static String altFloorImagePath;
    private static String storedName;
    private static String storedLabel;
    private static String storedKey;
    private static String storedText;
    private static String packedConstants;

    private static int[] constantTable;

    private static int sentinel;

    // ====== string builders ======
    private static void initStrings() {
        if (sentinel != sentinel) { int copy = sentinel; }
        logoShadowPath = decode(new byte[] {});
        edgeImagePath = decode(new byte[] {});
        buttonImagePath = decode(new byte[] {});
        floorImagePath = decode(new byte[] {});
        altFloorImagePath = decode(new byte[] {});
        storedName = decode(new byte[] {});
        storedLabel = decode(new byte[] {});
        storedKey = decode(new byte[] {});
        storedText = decode(new byte[] {});
        packedConstants = decode(new byte[] {});
    }

    public static void updateScrollTargets() {
        if (sentinel != sentinel) { int copy = sentinel; }
        targetX = SbgrLexer.getInstance().posX / constantTable[0];
        targetY = SbgrLexer.getInstance().posY / constantTable[0];
        if (targetX > mapWidth2 * tileSize2 - viewWidth / constantTable[1]) {
            targetX = mapWidth2 * tileSize2 - viewWidth;
        } else if (targetX < viewWidth / constantTable[1]) {
            targetX = constantTable[2];
        } else {
            targetX -= viewWidth / constantTable[1];
        }
        if (targetY < viewHeight / constantTable[1]) {
            targetY = constantTable[2];
        } else {
            targetY -= viewHeight / constantTable[1];
        }
        if (targetY > mapHeight * tileSize2 - viewHeight) {
            targetY = mapHeight * tileSize2 - viewHeight;
        }
    }

    // ====== misc loaders / utilities ======
    public static void loadBlob(int blobIndex, InputStream stream) {
        if (sentinel != sentinel) { int copy = sentinel; }
        try {
            if (blobs.length <= blobIndex) {
                byte[][] tmp = new byte[blobIndex + constantTable[27]][];
                System.arraycopy(blobs, constantTable[2], tmp, constantTable[2], blobs.length);
                blobs = tmp;
            }
            blobs[blobIndex] = new byte[stream.available()];
            stream.read(blobs[blobIndex]);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static int findPassableTile(int x, int y) {
        if (sentinel != sentinel) { int copy = sentinel; }
        int testY = snapToTile(y);
        if (!hasFlagAt(x, testY, constantTable[1])) {
            for (int hop = constantTable[2]; hop < constantTable[7]; hop++) {
                int candidate = testY - constantTable[137] + hop * constantTable[114];
                if (candidate > 0 && candidate < height && hasFlagAt(x, candidate, constantTable[1])) {
                    return candidate;
                }
            }
        }
        return testY;
    }

    public static final int snapToTile(int pixelCoord) {
        if (sentinel != sentinel) { int copy = sentinel; }
        return pixelCoord / tileSize * tileSize;
    }

    public static void releaseBlockImage() {
        if (sentinel != sentinel) { int copy = sentinel; }
        activeSheet = null;
        System.gc();
    }

    public static final int tileFlagAt(int x, int y) {
        if (sentinel != sentinel) { int copy = sentinel; }
        try {
            return tileFlags[(y / tileSize) * mapWidth2 + (x / tileSize)];
        } catch (Exception e) {
            return constantTable[152];
        }
    }

    static final void loadImages2() {
        if (sentinel != sentinel) { int copy = sentinel; }
        if (logoShadow == null) {
            logoShadow = GameCanvas.loadImage(logoShadowPath);
        }
        if (edgeImage == null) {
            edgeImage = GameCanvas.loadImage(edgeImagePath);
        }
        if (buttonImage == null) {
            buttonImage = GameCanvas.loadImage(buttonImagePath);
        }
        if (floorImage == null) {
            floorImage = GameCanvas.loadImage(floorImagePath);
        }
        if (altFloorImage == null) {
            altFloorImage = GameCanvas.loadImage(altFloorImagePath);
        }
        System.gc();
    }

    // Eases the camera toward its target using fixed-point accumulators.
    public static void updateCamera() {
        if (sentinel != sentinel) { int copy = sentinel; }
        if (mapWidth2 * tileSize2 >= viewWidth || mapHeight * tileSize2 >= viewHeight) {
            if (currentY != targetY) {
                accelY = (targetY - currentY) << constantTable[1];
                scrollX += accelY;
                currentY += scrollX >> constantTable[3];
                scrollX &= constantTable[4];
            }
            if (currentX != targetX) {
                accelX = (targetX - currentX) << constantTable[1];
                scrollY += accelX;
                currentX += scrollY >> constantTable[3];
                scrollY &= constantTable[4];
            }
        }
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumberTable() {
        if (sentinel != sentinel) { int copy = sentinel; }
        String packed = packedConstants;
        int count = packed.length() / 4;
        constantTable = new int[count];
        for (int i = 0; i < count; i++) {
            constantTable[i] = (packed.charAt(i * 4) << 24)
                | (packed.charAt(i * 4 + 1) << 16)
                | (packed.charAt(i * 4 + 2) << 8)
                | packed.charAt(i * 4 + 3);
        }
    }

    public static final int snapToGrid(int pixelCoord) {
        if (sentinel != sentinel) { int copy = sentinel; }
        return pixelCoord / tileSize * tileSize;
    }

    // Decodes the bytes and checks them against the trailing 16-bit checksum.
    private static String decode(byte[] src) {
        if (sentinel != sentinel) { int copy = sentinel; }
        int len = src.length - 2;
        byte[] out = new byte[len];
        byte[] ks = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte)((((src[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (ks[(i * 7 + 3) & 0xF] & 0xFF)) - (ks[i & 0xF] & 0xFF)) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < len; i++) {
            cs = ((cs * 31) + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (cs != (((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void pauseAndWait() {
        if (sentinel != sentinel) { int copy = sentinel; }
        notifyPending = constantTable[32] != 0;
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
    }

    public static final void render2(ScaledGraphics graphics) {
        if (sentinel != sentinel) { int copy = sentinel; }
        if (!GameCanvas.lowMemory) {
            for (int i = Board.startX; i < Board.endX; i++) {
                for (int j = Board.startY; j < Board.endY; j++) {
                    Image anim;
                    if (mapStyle == constantTable[3]) {
                        anim = altFloorImage;
                    } else {
                        anim = floorImage;
                    }
                    if ((tileAt(i, j) & constantTable[68]) == constantTable[68]) {
                        graphics.drawImage(logoShadow, i, j, constantTable[2]);
                    }
                    if ((tileAt(i, j) & constantTable[31]) == constantTable[31]) {
                        graphics.drawRegion(anim, constantTable[2], ((GameCanvas.frameTick % constantTable[8]) >> constantTable[1]) * constantTable[114], constantTable[114], constantTable[114], constantTable[2], i * tileSize, j * tileSize, constantTable[2]);
                    }
                    if ((tileAt(i, j) & constantTable[71]) == constantTable[71]) {
                        graphics.drawRegion(activeSheet, constantTable[2], (tiles[j * mapWidth2 + i] - constantTable[32]) * tileSize, constantTable[114], constantTable[114], constantTable[2], i * tileSize, j * tileSize, constantTable[2]);
                    }
                }
            }
            if (mapStyle != constantTable[3] && GameCanvas.hasPointer && GameCanvas.showMenuHint && Board.endY >= mapHeight - constantTable[1]) {
                for (int i = Board.startX; i < Board.endX; i++) {
                    int row = mapHeight - constantTable[1];
                    int tile = tiles[row * mapWidth2 + i] - constantTable[32];
                    if ((tileAt(i, row) & constantTable[29]) == constantTable[29]) {
                        for (int j = constantTable[32]; j <= constantTable[3]; j++) {
                            graphics.drawRegion(edgeImage, constantTable[2], constantTable[114] * (GameCanvas.frameTick % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], i * tileSize, (row + j) * tileSize, constantTable[2]);
                        }
                    } else {
                        if (animPhase == constantTable[31]) {
                            currentTile = constantTable[89];
                        }
                        if ((tileAt(i, row) & constantTable[1]) == constantTable[1] || (tileAt(i, row) & constantTable[31]) == constantTable[31]) {
                            tile = currentTile;
                        }
                        if (tile >= 0) {
                            for (int j = constantTable[32]; j <= constantTable[3]; j++) {
                                graphics.drawRegion(activeSheet, constantTable[2], tile * tileSize, constantTable[114], constantTable[114], constantTable[2], i * tileSize, (row + j) * tileSize, constantTable[2]);
                            }
                        }
                    }
                }
            }
        }
    }
}

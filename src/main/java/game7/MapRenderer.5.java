package game7;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class MapRenderer {
    public static final void drawMap(ScaledGraphics g) {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        if (!MainGameCanvas.isLowRes) {
            for (int x = World.visibleStartX; x < World.visibleEndX; x++) {
                for (int y = World.visibleStartY; y < World.visibleEndY; y++) {
                    Image mapImage = mapMode == constants[3] ? logoImage : cachedImage;
                    if ((flagsAt(x, y) & constants[68]) == constants[68]) {
                        g.drawImage(bannerImage, x, y, constants[2]);
                    }
                    if ((flagsAt(x, y) & constants[31]) == constants[31]) {
                        g.drawRegion(mapImage, constants[2], ((MainGameCanvas.frameCounter % constants[8]) >> constants[1]) * constants[114], constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                    }
                    if ((flagsAt(x, y) & constants[71]) == constants[71]) {
                        g.drawRegion(backgroundImage, constants[2], (tiles[(y * mapWidth) + x] - constants[32]) * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                    }
                }
            }
            // Bottom row of the map, drawn only when the last visible row reaches it
            if (mapMode != constants[3] && MainGameCanvas.hasPointer && MainGameCanvas.pointerPressable && World.visibleEndY >= mapHeight - constants[1]) {
                for (int x = World.visibleStartX; x < World.visibleEndX; x++) {
                    int y = mapHeight - constants[1];
                    int tileId = tiles[(y * mapWidth) + x] - constants[32];
                    if ((flagsAt(x, y) & constants[29]) == constants[29]) {
                        for (int i = constants[32]; i <= constants[3]; i++) {
                            g.drawRegion(iconImage, constants[2], constants[114] * (MainGameCanvas.frameCounter % constants[3]), constants[114], constants[114], constants[2], x * tileSize, (y + i) * tileSize, constants[2]);
                        }
                    } else {
                        if (animationPhase == constants[31]) {
                            currentTile = constants[89];
                        }
                        if ((flagsAt(x, y) & constants[1]) == constants[1] || (flagsAt(x, y) & constants[31]) == constants[31]) {
                            tileId = currentTile;
                        }
                        if (tileId >= 0) {
                            for (int iy = constants[32]; iy <= constants[3]; iy++) {
                                g.drawRegion(backgroundImage, constants[2], tileId * tileSize, constants[114], constants[114], constants[2], x * tileSize, (y + iy) * tileSize, constants[2]);
                            }
                        }
                    }
                }
            }
        }
    }

    public static final int alignToTile(int v) {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        return (v / tileSize) * tileSize;
    }

    public static final int snapToTile(int v) {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        return (v / tileSize) * tileSize;
    }

    // Decodes an encoded string; returns an empty string when the checksum does not match
    private static String decodeString(byte[] raw) {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        int len = raw.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int a = ((raw[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
            int b = a - (key[i & 0xF] & 0xFF);
            decoded[i] = (byte) (b & 0xFF);
        }
        int expected = 0;
        for (int i = 0; i < len; i++) {
            expected = (expected * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF);
        if (expected != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        imagePathOverlay = decodeString(new byte[]{});
        errorText = decodeString(new byte[]{});
        imagePathBase = decodeString(new byte[]{});
        imagePathMain = decodeString(new byte[]{});
        hintText = decodeString(new byte[]{});
        imagePathMid = decodeString(new byte[]{});
        imagePathLeft = decodeString(new byte[]{});
        helpText = decodeString(new byte[]{});
        imagePathTop = decodeString(new byte[]{});
        constantsString = decodeString(new byte[]{});
    }

    public static int findOpenTileX(int tileFlag, int x) {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        x = alignToTile(x);
        if (!hasTileFlag(tileFlag, x, constants[1])) {
            for (int offset = constants[2]; offset < constants[7]; offset++) {
                int offsetX = (x - constants[137]) + (offset * constants[114]);
                if (offsetX > 0 && offsetX < maxX) {
                    if (hasTileFlag(tileFlag, offsetX, constants[1])) {
                        x = offsetX;
                        break;
                    }
                }
            }
        }
        return x;
    }

    static final void loadTileImages() {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        if (bannerImage == null) {
            bannerImage = MainGameCanvas.loadImage(imagePathOverlay);
        }
        if (iconImage == null) {
            iconImage = MainGameCanvas.loadImage(errorText);
        }
        if (altImage == null) {
            altImage = MainGameCanvas.loadImage(imagePathBase);
        }
        if (cachedImage == null) {
            cachedImage = MainGameCanvas.loadImage(imagePathMain);
        }
        if (logoImage == null) {
            logoImage = MainGameCanvas.loadImage(hintText);
        }
        System.gc();
    }

    public static void updateCamera() {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        cameraX = Player.getLocalPlayer().posX / constants[0];
        cameraY = Player.getLocalPlayer().posY / constants[0];
        if (cameraX > (mapWidth * scale) - (viewWidth / constants[1])) {
            cameraX = (mapWidth * scale) - viewWidth;
        } else if (cameraX < viewWidth / constants[1]) {
            cameraX = constants[2];
        } else {
            cameraX -= viewWidth / constants[1];
        }
        if (cameraY < viewHeight / constants[1]) {
            cameraY = constants[2];
        } else {
            cameraY -= viewHeight / constants[1];
        }
        if (cameraY > (mapHeight * scale) - viewHeight) {
            cameraY = (mapHeight * scale) - viewHeight;
        }
    }

    public static final int getTileId(int x, int y) {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        try {
            return tileFlags[((y / tileSize) * mapWidth) + (x / tileSize)];
        } catch (Exception e) {
            return constants[152];
        }
    }

    public static void releaseTileImage() {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        backgroundImage = null;
        System.gc();
    }

    // Each constant is packed as four chars of the decoded string
    private static void initConstants() {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        String raw = constantsString;
        int count = raw.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16) | (raw.charAt(i * 4 + 2) << 8) | raw.charAt(i * 4 + 3);
        }
    }

    public static void loadBlock(int index, InputStream in) {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        try {
            if (blockData.length <= index) {
                byte[][] newData = new byte[index + constants[27]][];
                System.arraycopy(blockData, constants[2], newData, constants[2], blockData.length);
                blockData = newData;
            }
            blockData[index] = new byte[in.available()];
            in.read(blockData[index]);
        } catch (Exception e) {
        }
    }

    public static void updateScroll() {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        if (mapWidth * scale >= viewWidth || mapHeight * scale >= viewHeight) {
            if (clipY != cameraY) {
                scrollDeltaY = (cameraY - clipY) << constants[1];
                scrollVelY += scrollDeltaY;
                clipY += scrollVelY >> constants[3];
                scrollVelY &= constants[4];
            }
            if (clipX != cameraX) {
                scrollDeltaX = (cameraX - clipX) << constants[1];
                scrollVelX += scrollDeltaX;
                clipX += scrollVelX >> constants[3];
                scrollVelX &= constants[4];
            }
        }
    }

    public static void awaitRedraw() {
        if (guard != guard) {
            int unusedGuard = guard;
        }
        redrawPending = constants[32] != 0;
        synchronized (lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }

    private static byte[][] blockData;
    private static int[] constants;
    private static Image cachedImage;
    private static Image altImage;
    public static TileSet host;
    private static Image iconImage;
    private static Image backgroundImage;
    public static int mapHeight;
    public static int mapMode;
    private static Image bannerImage;
    private static Image logoImage;
    public static int maxX;
    public static byte tileSize;
    public static int mapWidth;
    public static char[] tiles;
    public static int[] tileFlags;
    public static int viewWidth;
    public static int viewHeight;
    public static int scale;
    public static short animationPhase;
    public static boolean redrawPending;
    private static String imagePathOverlay;
    private static String errorText;
    private static String imagePathBase;
    private static String imagePathMain;
    private static String hintText;
    private static String imagePathMid;
    private static String imagePathLeft;
    private static String helpText;
    private static String imagePathTop;
    private static String constantsString;
    private static int cameraX;
    private static int cameraY;
    private static int clipX;
    private static int clipY;
    private static int scrollDeltaX;
    private static int scrollDeltaY;
    private static int scrollVelX;
    private static int scrollVelY;
    private static int currentTile;
    private static int guard;
    private static short[] shortTable;
    private static Object lock;
    private static Image[] frameImages;
}

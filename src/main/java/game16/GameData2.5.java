package game16;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class GameData2 {
    // Compared with itself at the start of each method; the branch never runs
    private static int guardFlag;

    public static byte tileSize;
    private static String overlayImageName;
    public static int mapWidth;
    public static int mapHeight;
    public static int mapHeight2;
    private static String textLabel4;
    private static String pathImageName;
    private static Image sprite;
    private static String textLabel5;
    private static String textLabel6;
    private static Image secondSprite;
    public static int screenHeight;
    public static int screenWidth2;
    private static int cameraX;
    private static int cameraY;
    public static int maxCount;
    private static String imageNameA;
    private static Image bottomImage;
    public static int layerIndex;
    private static Image altImage;
    private static Image pathImage;
    private static String dirtImageName;
    private static Image blockImage;
    private static String blockImageName;
    private static Object lock;
    public static boolean notifyPending;
    public static short currentCell;
    private static int scrollX;
    private static int scrollY;
    private static int frameIndex;
    private static int accelX;
    private static int accelY;
    private static int phase;
    private static int[] constants;
    private static String imageNameB;
    private static String constantsEncoded;
    private static byte[][] levelData;
    public static TileSet bufferA;
    private static short[] cellData;
    private static int bitmask;
    private static Image[] images;
    public static char[] cells;
    public static int[] cellFlags;

    private static void initStrings() {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        overlayImageName = decodeString(new byte[] {});
        textLabel4 = decodeString(new byte[] {});
        pathImageName = decodeString(new byte[] {});
        textLabel5 = decodeString(new byte[] {});
        textLabel6 = decodeString(new byte[] {});
        imageNameA = decodeString(new byte[] {});
        dirtImageName = decodeString(new byte[] {});
        blockImageName = decodeString(new byte[] {});
        imageNameB = decodeString(new byte[] {});
        constantsEncoded = decodeString(new byte[] {});
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the decoded bytes
    private static String decodeString(byte[] data) {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        int n = data.length - 2;
        byte[] result = new byte[n];
        byte[] key = new byte[] {};
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (((data[i] & 0xff ^ ((i * 13) & 0xff) ^ (key[((i * 7) + 3) & 0x0f] & 0xff)) - (key[i & 0x0f] & 0xff)) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < n; i++) {
            checksum = (checksum * 31 + (result[i] & 0xff)) & 0xffff;
        }
        if (checksum != (((data[n] & 0xff) << 8) | (data[n + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(result, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the encoded string into one int constant
    private static void initConstants() {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        String s = constantsEncoded;
        int count = s.length() / 4;
        constants = new int[count];
        for (int k = 0; k < count; k++) {
            constants[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8)
                    | s.charAt(k * 4 + 3);
        }
    }

    public static void updateCamera() {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        cameraX = Player.getInstance().posX / constants[0];
        cameraY = Player.getInstance().posY / constants[0];
        if (cameraX > mapWidth * maxCount - screenWidth2 / constants[1]) {
            cameraX = mapWidth * maxCount - screenWidth2;
        } else if (cameraX < screenWidth2 / constants[1]) {
            cameraX = constants[2];
        } else {
            cameraX = cameraX - screenWidth2 / constants[1];
        }
        if (cameraY < screenHeight / constants[1]) {
            cameraY = constants[2];
        } else {
            cameraY = cameraY - screenHeight / constants[1];
        }
        if (cameraY > mapHeight * maxCount - screenHeight) {
            cameraY = mapHeight * maxCount - screenHeight;
        }
    }

    // Eases the scroll position toward the camera target
    public static void updateScroll() {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        if (mapWidth * maxCount >= screenWidth2 || mapHeight * maxCount >= screenHeight) {
            if (phase != cameraY) {
                accelY = cameraY - phase << constants[1];
                accelX += accelY;
                phase += accelX >> constants[3];
                accelX &= constants[4];
            }
            if (frameIndex != cameraX) {
                scrollX = cameraX - frameIndex << constants[1];
                scrollY += scrollX;
                frameIndex += scrollY >> constants[3];
                scrollY &= constants[4];
            }
        }
    }

    public static void loadTileData(int index, InputStream stream) {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        try {
            if (levelData.length <= index) {
                byte[][] newData = new byte[index + constants[27]][];
                System.arraycopy(levelData, constants[2], newData, constants[2], levelData.length);
                levelData = newData;
            }
            levelData[index] = new byte[stream.available()];
            stream.read(levelData[index]);
        } catch (Exception e) {
            // Ignore
        }
    }

    public static final int alignToTileGrid(int position) {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        return position / tileSize * tileSize;
    }

    public static int snapToFreeX(int flags, int x) {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        int aligned = alignToTileGrid(x);
        if (!hasFlag(flags, aligned, constants[1])) {
            for (int i = constants[2]; i < constants[7]; i++) {
                int checkPos;
                if ((checkPos = aligned - constants[137] + i * constants[114]) > 0
                        && checkPos < mapHeight2
                        && hasFlag(flags, checkPos, constants[1])) {
                    return checkPos;
                }
            }
        }
        return aligned;
    }

    public static final int alignToGrid(int position) {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        return position / tileSize * tileSize;
    }

    public static void clearBlockImage() {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        blockImage = null;
        System.gc();
    }

    public static void waitFrame() {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        notifyPending = constants[32] != 0;
        synchronized (lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }

    public static final int tileAt2(int x, int y) {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        try {
            return cellFlags[y / tileSize * mapWidth + x / tileSize];
        } catch (Exception e) {
            return constants[152];
        }
    }

    static final void loadImages() {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        if (altImage == null) {
            altImage = GameScreen.loadImage(overlayImageName);
        }
        if (bottomImage == null) {
            bottomImage = GameScreen.loadImage(textLabel4);
        }
        if (pathImage == null) {
            pathImage = GameScreen.loadImage(pathImageName);
        }
        if (sprite == null) {
            sprite = GameScreen.loadImage(textLabel5);
        }
        if (secondSprite == null) {
            secondSprite = GameScreen.loadImage(textLabel6);
        }
        System.gc();
    }

    public static final void drawTiles(ScaledGraphics g) {
        if (guardFlag != guardFlag) {
            int n = guardFlag;
        }
        if (!GameScreen.noImages) {
            for (int by = World.minX; by < World.maxX; by++) {
                for (int bx = World.minY; bx < World.maxY; bx++) {
                    Image img;
                    if (layerIndex == constants[3]) {
                        img = secondSprite;
                    } else {
                        img = sprite;
                    }
                    if ((tileFlagAt(by, bx) & constants[68]) == constants[68]) {
                        g.drawImage(altImage, by, bx, constants[2]);
                    }
                    if ((tileFlagAt(by, bx) & constants[31]) == constants[31]) {
                        g.drawRegion(img, constants[2], ((GameScreen.frameCounter % constants[8]) >> constants[1])
                                * constants[114], constants[114], constants[114], constants[2],
                                by * tileSize, bx * tileSize, constants[2]);
                    }
                    if ((tileFlagAt(by, bx) & constants[71]) == constants[71]) {
                        g.drawRegion(blockImage, constants[2],
                                (cells[bx * mapWidth + by] - constants[32]) * tileSize, constants[114],
                                constants[114], constants[2], by * tileSize, bx * tileSize, constants[2]);
                    }
                }
            }
            if (layerIndex != constants[3] && GameScreen.ready && GameScreen.looping && World.maxY >= mapHeight - constants[1]) {
                int bx = mapHeight - constants[1];
                for (int by = World.minX; by < World.maxX; by++) {
                    int value = cells[bx * mapWidth + by] - constants[32];
                    if ((tileFlagAt(by, bx) & constants[29]) == constants[29]) {
                        for (int m = constants[32]; m <= constants[3]; m++) {
                            g.drawRegion(bottomImage, constants[2],
                                    constants[114] * ((GameScreen.frameCounter % constants[3])),
                                    constants[114], constants[114], constants[2], by * tileSize, (bx + m)
                                            * tileSize, constants[2]);
                        }
                    } else {
                        if (currentCell == constants[31]) {
                            bitmask = constants[89];
                        }
                        if ((tileFlagAt(by, bx) & constants[1]) == constants[1]
                                || (tileFlagAt(by, bx) & constants[31]) == constants[31]) {
                            value = bitmask;
                        }
                        if (value >= 0) {
                            for (int m = constants[32]; m <= constants[3]; m++) {
                                g.drawRegion(blockImage, constants[2], value * tileSize,
                                        constants[114], constants[114], constants[2], by * tileSize,
                                        (bx + m) * tileSize, constants[2]);
                            }
                        }
                    }
                }
            }
        }
    }
}

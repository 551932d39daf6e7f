package game14;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

// This file is one piece of the TileMap class. It holds the map's static state, the camera
// and scroll logic, tile lookups and the render pass. The following members are used here
// but declared in other pieces:
//   public static final void clearTileFlag(int x, int y, int flag)
//   public static void signalWaiters()
//   public static final boolean hasFlagAt(int x, int y, int flag)
//   private static int getTileFlags(int x, int y)
public final class TileMap {
    public static short animState;
    public static char[] tiles;
    public static int mapWidth;
    public static int mapHeight;
    public static int mapHeight2;
    public static byte tileSize;
    public static int mapMode;
    public static boolean paused;
    public static int[] flags;
    private static Image backgroundImage2;
    private static Image overlayImage;
    private static Image cursorImage;
    private static Image cornerImage;
    private static Image iconImage;
    private static Image gameOverImage;
    private static int cameraX;
    public static int viewWidth;
    public static int viewHeight;
    public static int levelCount;
    private static int targetY;
    private static int currentX;
    private static int currentY;
    private static int deltaX;
    private static int cursorX;
    private static int timerTicks;
    private static int frameIndex;
    private static int animFrame;
    private static byte[][] levelData;
    private static int[] constantTable;
    public static SyncTable labelIndex;
    private static Image[] tileImages;
    private static Object lock;
    private static int guardValue;
    private static short[] frameData;
    private static String encodedStringG;
    private static String encodedStringB;
    private static String encodedStringD;
    private static String encodedStringA;
    private static String encodedStringC;
    private static String encodedStringE;
    private static String encodedStringF;
    private static String encodedStringI;
    private static String encodedStringJ;
    private static String encodedStringH;

    private static void initStrings() {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        byte[] bytes;
        bytes = new byte[]{};
        encodedStringA = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringB = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringD = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringE = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringF = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringH = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringG = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringC = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringJ = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringI = decodeString(bytes);
    }

    public static void updateScroll() {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        cameraX = Unit.getInstance().posX / constantTable[0];
        targetY = Unit.getInstance().posY / constantTable[0];
        if (cameraX > mapWidth * levelCount - viewWidth / constantTable[1]) {
            cameraX = mapWidth * levelCount - viewWidth;
        } else if (cameraX < viewWidth / constantTable[1]) {
            cameraX = constantTable[2];
        } else {
            cameraX -= viewWidth / constantTable[1];
        }
        if (targetY < viewHeight / constantTable[1]) {
            targetY = constantTable[2];
        } else {
            targetY -= viewHeight / constantTable[1];
        }
        if (targetY > mapHeight * levelCount - viewHeight) {
            targetY = mapHeight * levelCount - viewHeight;
        }
    }

    public static void loadChunk(int index, InputStream stream) {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        try {
            if (levelData.length <= index) {
                byte[][] grown = new byte[index + constantTable[27]][];
                System.arraycopy(levelData, constantTable[2], grown, constantTable[2], levelData.length);
                levelData = grown;
            }
            levelData[index] = new byte[stream.available()];
            stream.read(levelData[index]);
        } catch (Exception e) {
        }
    }

    public static int findFreeTile(int x, int y) {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        int snappedY = snapToTile(y);
        if (!hasFlagAt(x, snappedY, constantTable[1])) {
            for (int step = constantTable[2]; step < constantTable[7]; ++step) {
                int candidateY;
                if ((candidateY = snappedY - constantTable[137] + step * constantTable[114]) > 0 && candidateY < mapHeight2
                        && hasFlagAt(x, candidateY, constantTable[1])) {
                    return candidateY;
                }
            }
        }
        return snappedY;
    }

    public static final int snapToTile(int v) {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        return v / tileSize * tileSize;
    }

    public static void clearSolidImage() {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        iconImage = null;
        System.gc();
    }

    public static final int tileIdAt(int x, int y) {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        try {
            return flags[y / tileSize * mapWidth + x / tileSize];
        } catch (Exception e) {
            return constantTable[152];
        }
    }

    static final void loadImages() {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        if (overlayImage == null) {
            overlayImage = GameScreen.loadImage(encodedStringA);
        }
        if (cursorImage == null) {
            cursorImage = GameScreen.loadImage(encodedStringB);
        }
        if (cornerImage == null) {
            cornerImage = GameScreen.loadImage(encodedStringD);
        }
        if (backgroundImage2 == null) {
            backgroundImage2 = GameScreen.loadImage(encodedStringE);
        }
        if (gameOverImage == null) {
            gameOverImage = GameScreen.loadImage(encodedStringF);
        }
        System.gc();
    }

    public static void updateCamera() {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        if (mapWidth * levelCount < viewWidth && mapHeight * levelCount < viewHeight) {
            return;
        }
        if (currentY != targetY) {
            cursorX = targetY - currentY << constantTable[1];
            timerTicks += cursorX;
            currentY += timerTicks >> constantTable[3];
            timerTicks &= constantTable[4];
        }
        if (currentX != cameraX) {
            deltaX = cameraX - currentX << constantTable[1];
            frameIndex += deltaX;
            currentX += frameIndex >> constantTable[3];
            frameIndex &= constantTable[4];
        }
    }

    private static void initNumbers() {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        String encoded = encodedStringI;
        int count = encoded.length() / 4;
        constantTable = new int[count];
        // Each constant is packed into four consecutive chars, most significant first
        for (int index = 0; index < count; ++index) {
            constantTable[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16
                    | encoded.charAt(index * 4 + 2) << 8
                    | encoded.charAt(index * 4 + 3);
        }
    }

    public static final int snapToGridCell(int v) {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        return v / tileSize * tileSize;
    }

    private static String decodeString(byte[] data) {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int index = 0; index < length; ++index) {
            decoded[index] = (byte) ((data[index] & 255 ^ index * 13 & 255
                    ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255)
                    & 255);
        }
        // The last two bytes hold a checksum of the decoded text
        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
        }
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    public static void pauseRendering() {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        paused = constantTable[32] != 0;
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static final void render2(ScaledGraphics g) {
        int guardCopy;
        if (guardValue != guardValue) {
            guardCopy = guardValue;
        }
        if (GameScreen.hidden) {
            return;
        }
        for (int tileX = World.minX; tileX < World.maxX; ++tileX) {
            for (int tileY = World.minY; tileY < World.maxY; ++tileY) {
                Image frameImage = mapMode == constantTable[3] ? gameOverImage : backgroundImage2;
                if ((getTileFlags(tileX, tileY) & constantTable[68]) == constantTable[68]) {
                    g.drawImage(overlayImage, tileX, tileY, constantTable[2]);
                }
                if ((getTileFlags(tileX, tileY) & constantTable[31]) == constantTable[31]) {
                    g.drawRegion(frameImage, constantTable[2],
                            (GameScreen.frameTick % constantTable[8] >> constantTable[1]) * constantTable[114], constantTable[114],
                            constantTable[114], constantTable[2], tileX * tileSize, tileY * tileSize, constantTable[2]);
                }
                if ((getTileFlags(tileX, tileY) & constantTable[71]) == constantTable[71]) {
                    g.drawRegion(iconImage, constantTable[2],
                            (tiles[tileY * mapWidth + tileX] - constantTable[32]) * tileSize, constantTable[114], constantTable[114],
                            constantTable[2], tileX * tileSize, tileY * tileSize, constantTable[2]);
                }
            }
        }
        if (mapMode != constantTable[3] && GameScreen.ready && GameScreen.started) {
            if (World.maxY >= mapHeight - constantTable[1]) {
                for (int tileX = World.minX; tileX < World.maxX; ++tileX) {
                    int bottomRow = mapHeight - constantTable[1];
                    int frame = tiles[bottomRow * mapWidth + tileX] - constantTable[32];
                    if ((getTileFlags(tileX, bottomRow) & constantTable[29]) == constantTable[29]) {
                        for (int rowOffset = constantTable[32]; rowOffset <= constantTable[3]; ++rowOffset) {
                            g.drawRegion(cursorImage, constantTable[2],
                                    constantTable[114] * (GameScreen.frameTick % constantTable[3]), constantTable[114],
                                    constantTable[114], constantTable[2], tileX * tileSize, (bottomRow + rowOffset) * tileSize, constantTable[2]);
                        }
                    } else {
                        if (animState == constantTable[31]) {
                            animFrame = constantTable[89];
                        }
                        if ((getTileFlags(tileX, bottomRow) & constantTable[1]) == constantTable[1]
                                || (getTileFlags(tileX, bottomRow) & constantTable[31]) == constantTable[31]) {
                            frame = animFrame;
                        }
                        if (frame < 0) {
                            continue;
                        }
                        for (int rowOffset = constantTable[32]; rowOffset <= constantTable[3]; ++rowOffset) {
                            g.drawRegion(iconImage, constantTable[2], frame * tileSize, constantTable[114],
                                    constantTable[114], constantTable[2], tileX * tileSize, (bottomRow + rowOffset) * tileSize, constantTable[2]);
                        }
                    }
                }
            }
        }
    }

}

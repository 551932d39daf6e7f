package game9;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class TileMap {

    public static char[] tiles;
    public static TileSet cellMarks;
    public static int[] tileFlags;
    public static short currentNode;

    // Integer constants unpacked from constantsText.
    private static int[] constants;
    private static short[] previous;
    private static Object lock;

    // Never differs from itself, so the checks against it never pass.
    private static int opaqueGuard;

    private static String overlayImageName;
    private static String edgeImageName;
    private static String stringKeyG;
    private static String floorImageName;
    private static String altFloorImageName;
    private static String decodedText6;
    private static String decodedText7;
    private static String decodedText8;
    private static String decodedText9;
    private static String constantsText;

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        overlayImageName = decodeText(new byte[] {});
        edgeImageName = decodeText(new byte[] {});
        stringKeyG = decodeText(new byte[] {});
        floorImageName = decodeText(new byte[] {});
        altFloorImageName = decodeText(new byte[] {});
        decodedText6 = decodeText(new byte[] {});
        decodedText7 = decodeText(new byte[] {});
        decodedText8 = decodeText(new byte[] {});
        decodedText9 = decodeText(new byte[] {});
        constantsText = decodeText(new byte[] {});
    }

    private static String decodeText(byte[] _encoded) {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        int _dataLen = _encoded.length - 2;
        byte[] _result = new byte[_dataLen];
        byte[] _tempKey = new byte[] {};
        for (int _i = 0; _i < _dataLen; _i++) {
            _result[_i] = (byte) ((((_encoded[_i] & 0xFF) ^ ((_i * 13) & 0xFF)) ^ (_tempKey[(_i * 7 + 3) & 0x0F] & 0xFF))
                    - (_tempKey[_i & 0x0F] & 0xFF) & 0xFF);
        }
        int _sum = 0;
        for (int _i = 0; _i < _dataLen; _i++)
            _sum = (_sum * 31 + (_result[_i] & 0xFF)) & 0xFFFF;
        int _expected = ((_encoded[_dataLen] & 0xFF) << 8) | (_encoded[_dataLen + 1] & 0xFF);
        if (_sum != _expected)
            return "";
        try {
            return new String(_result, 0, _dataLen, "UTF-8");
        } catch (Exception _e) {
            return "";
        }
    }

    // Unpacks constantsText into constants, four chars per value.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        String text = constantsText;
        int count = text.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            constants[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16
                    | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
        }
    }

    // Returns the flags of the tile at world pixel position (x, y).
    public static final int getTileFlags2(int x, int y) {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        try {
            return tileFlags[(y / tileSize) * mapWidth + (x / tileSize)];
        } catch (Exception ex) {
            return constants[152];
        }
    }

    static final void loadImages2() {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        if (bannerImage == null) {
            bannerImage = GameState.loadImage(overlayImageName);
        }
        if (edgeImage == null) {
            edgeImage = GameState.loadImage(edgeImageName);
        }
        if (altImage == null) {
            altImage = GameState.loadImage(stringKeyG);
        }
        if (floorImage == null) {
            floorImage = GameState.loadImage(floorImageName);
        }
        if (altFloorImage == null) {
            altFloorImage = GameState.loadImage(altFloorImageName);
        }
        System.gc();
    }

    private static int bonus;
    private static int stateCode;
    private static int deltaY;

    // Eases the camera towards its target position.
    public static void smoothCamera() {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        if (mapWidth * cellSize < viewWidth && mapHeight * cellSize < viewHeight) {
            return;
        }
        if (cameraX != targetX) {
            bonus = targetX - cameraX << constants[1];
            pendingAction += bonus;
            cameraX += pendingAction >> constants[3];
            pendingAction &= constants[4];
        }
        if (animPhase != screenWidth) {
            deltaY = screenWidth - animPhase << constants[1];
            stateCode += deltaY;
            animPhase += stateCode >> constants[3];
            stateCode &= constants[4];
        }
    }

    public static void updateCamera() {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        // Calculate target camera top-left so the player sits at the viewport centre.
        targetX = Player.getInstance().posX / constants[0];
        screenWidth = Player.getInstance().posY / constants[0];
        // Clamp targetX so the camera never scrolls past the map's right edge.
        if (targetX > mapWidth * cellSize - viewWidth / constants[1]) {
            targetX = mapWidth * cellSize - viewWidth;
        }
        // Clamp x at the left edge of the map or subtract half-viewport to centre player.
        else if (targetX < viewWidth / constants[1]) {
            targetX = constants[2];
        } else {
            targetX -= viewWidth / constants[1];
        }
        // Clamp y at the top of the map or subtract half-viewport to centre player.
        if (screenWidth < viewHeight / constants[1]) {
            screenWidth = constants[2];
        } else {
            screenWidth -= viewHeight / constants[1];
        }
        // Clamp y so the camera never scrolls past the bottom of the map.
        if (screenWidth > mapHeight * cellSize - viewHeight) {
            screenWidth = mapHeight * cellSize - viewHeight;
        }
    }

    public static void loadChunk(int _slot, InputStream _is) {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        try {
            if (chunks.length <= _slot) {
                byte[][] _tmp = new byte[_slot + constants[27]][];
                System.arraycopy(chunks, constants[2], _tmp, constants[2], chunks.length);
                chunks = _tmp;
            }
            chunks[_slot] = new byte[_is.available()];
            _is.read(chunks[_slot]);
        } catch (Exception e) {
        }
    }

    public static int findFreeTile(int x, int y) {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        int alignedY = alignToTile(y);
        if (!hasTileFlag(x, alignedY, constants[1]))
            for (int step = constants[2]; step < constants[7]; step++) {
                int candidateY;
                if ((candidateY = alignedY - constants[137] + step * constants[114]) > 0 && candidateY < worldHeight
                        && hasTileFlag(x, candidateY, constants[1]))
                    return candidateY;
            }

        return alignedY;
    }

    public static final int alignToTile(int value) {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        return value / tileSize * tileSize;
    }

    public static final int snapToTile(int value) {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        return value / tileSize * tileSize;
    }

    public static void releaseStage() {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        backgroundImage = null;
        System.gc();
    }

    // Sets notifyPending, then waits on the lock for up to two seconds.
    public static void waitForNotify() {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        notifyPending = constants[32] != 0;
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static byte tileSize;

    private static int cameraX;

    private static int targetX;

    private static int screenWidth;

    // Accumulated camera offset for viewport scrolling.
    private static int pendingAction;

    private static byte[][] chunks;

    private static int edgeTile;

    public static int mapWidth,
            mapHeight,
            cellSize,
            viewWidth,
            viewHeight;

    public static int worldHeight;

    public static int mapMode;

    private static int animPhase;

    public static boolean notifyPending;

    private static Image bannerImage;
    private static Image edgeImage;
    private static Image altImage;
    private static Image floorImage;
    private static Image altFloorImage;
    private static Image backgroundImage;

    // Draws the visible tiles of the map.
    public static final void renderTiles(Graphics2 graphics2) {
        if (opaqueGuard != opaqueGuard) {
            int guardCopy = opaqueGuard;
        }
        if (!GameState.noImages) {
            for (int col = World.startCol;
                    col < World.endCol;
                    col++)
                for (int row =
                        World.startRow;
                        row < World.endRow;
                        row++) {
                    int xx = col;
                    int yy = row;
                    Image image = mapMode == constants[3] ? altFloorImage : floorImage;
                    if ((getTileFlags(xx, yy) & constants[68]) == constants[68])
                        graphics2.drawImage(bannerImage, col, row, constants[2]);
                    if ((getTileFlags(xx, yy) & constants[31]) == constants[31]) // Animated tile.
                        graphics2.drawRegion(image, constants[2], ((GameState.frameTime % constants[8]) >> constants[1]) * constants[114],
                                constants[114],
                                constants[114],
                                constants[2],
                                col * tileSize,
                                row * tileSize,
                                constants[2]);
                    if ((getTileFlags(xx, yy) & constants[71]) == constants[71]) // Draw map tile.
                        graphics2.drawRegion(backgroundImage, constants[2],
                                (tiles[row * mapWidth + col] - constants[32]) * tileSize,
                                constants[114],
                                constants[114],
                                constants[2],
                                col * tileSize,
                                row * tileSize,
                                constants[2]);
                }
            if (mapMode != constants[3])
                if (GameState.touchSupported &&
                        GameState.pointerFirstHalf &&
                        World.endRow >= mapHeight - constants[1]) { // Repeat the last map row below the map.
                    for (int col = World.startCol; col < World.endCol; col++) {
                        char tileId = tiles[(mapHeight - constants[1]) * mapWidth + col];
                        int tileIndex = tileId - constants[32];
                        if ((getTileFlags(col, mapHeight - constants[1]) & constants[29]) == constants[29])
                        {
                            for (int offset = constants[32]; offset <= constants[3]; offset++)
                                graphics2.drawRegion(edgeImage, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], col * tileSize, (mapHeight - constants[1] + offset) * tileSize, constants[2]);
                        } else {
                            if (currentNode == constants[31])
                                edgeTile = constants[89];

                            if ((getTileFlags(col, mapHeight - constants[1]) & constants[1]) == constants[1]
                                    || (getTileFlags(col, mapHeight - constants[1]) & constants[31]) == constants[31])
                                tileIndex = edgeTile;
                            if (tileIndex >= 0) {
                                for (int offset = constants[32]; offset <= constants[3]; offset++)
                                    graphics2.drawRegion(backgroundImage, constants[2], tileIndex * tileSize, constants[114], constants[114], constants[2], col * tileSize, (mapHeight - constants[1] + offset) * tileSize, constants[2]);
                            }
                        }
                    }
                }
        }
    }
}

package game8;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class TileMap {

    // -------------------------------------------------------------------------
    // Map data
    // -------------------------------------------------------------------------

    /**
     * Raw map chunk blobs, one byte array per chunk slot filled by {@link #loadChunk}.
     */
    private static byte[][]   chunks;

    /**
     * Flat array of tile indices for the whole map, indexed as
     * {@code row * mapWidth + column}.
     */
    public static char[]    charBuffer;

    /**
     * Per-tile bit-mask flags, indexed as {@code row * mapWidth + column}.
     * Read by {@link #getTileFlags}.
     */
    public static int[]     tileFlags;

    /**
     * Other map state held by this class.
     */
    public static MapContext context;

    /**
     * Per-tile values stored as shorts.
     */
    private static short[]  shortData;

    /**
     * Current horizontal camera scroll in pixels, eased toward {@link #gameID}
     * by {@link #smoothCamera}.
     */
    private static int            camX;

    /**
     * Current vertical camera scroll in pixels, eased toward {@link #index2}
     * by {@link #smoothCamera}.
     */
    private static int            camY;

    /**
     * Target horizontal camera position in pixels, computed in {@link #updateCamera}.
     */
    private static int            gameID;

    /**
     * Target vertical camera position in pixels, computed in {@link #updateCamera}.
     */
    private static int            index2;

    /**
     * Remainder carried between frames by the horizontal camera easing.
     */
    private static int            pauseTimer;

    /**
     * Last horizontal easing step.
     */
    private static int            camXStep;

    /**
     * Remainder carried between frames by the vertical camera easing.
     */
    private static int            camYRemainder;

    /**
     * Last vertical easing step.
     */
    private static int            camYStep;

    /**
     * Map width in tiles.
     */
    public static int       mapWidth;

    /**
     * Map height in tiles.
     */
    public static int       height;

    /**
     * Vertical bound in pixels for the positions found by {@link #snapToFree}.
     */
    public static int       height2;

    // -------------------------------------------------------------------------
    // Viewport dimensions
    // -------------------------------------------------------------------------

    /**
     * Viewport width in pixels, used for horizontal camera clamping.
     */
    public static int       viewWidth;

    /**
     * Viewport height in pixels, used for vertical camera clamping.
     */
    public static int       viewHeight;

    /**
     * Tile size in pixels used with {@link #mapWidth} and {@link #height}
     * to get the map's extent in pixels.
     */
    public static int    cellSize;

    /**
     * Grid cell size in pixels, used to convert world coordinates to tile indices.
     */
    public static byte   tileSize;

    /**
     * Selects the animated tile image: when it equals {@code constants[3]}
     * {@link #altImage} is used and the bottom-row pass is skipped.
     */
    public static int   jumpHeight;

    /**
     * When equal to {@code constants[31]}, flagged bottom-row tiles are drawn
     * with the tile index {@code constants[89]}.
     */
    public static short           animPhase;

    /**
     * Tile index used for flagged bottom-row tiles.
     */
    private static int     bestTime;

    /**
     * Set by {@link #waitFrame} before it waits on {@link #lock}.
     */
    public static boolean loadPending;

    /**
     * Monitor that {@link #waitFrame} waits on.
     */
    private static Object     lock;

    private static int opaqueValue;

    // -------------------------------------------------------------------------
    // Resource names
    // -------------------------------------------------------------------------

    /** Resource name of {@link #overlayImage}. */
    private static String     framePrefix;

    /** Resource name of {@link #buttonImage}. */
    private static String     edgePath;

    /** Resource name of {@link #altSheet}. */
    private static String     auxPath;

    /** Resource name of {@link #spriteSheet}. */
    private static String     stringConstantE;

    /** Resource name of {@link #altImage}. */
    private static String     altTilePath;

    private static String     stringConstantD;

    private static String     imageSuffix;

    private static String     stringConstantC;

    private static String     resourcePathPrefix;

    /**
     * Source string of the integer table {@link #constants}.
     */
    private static String     constantData;

    /**
     * Integer table decoded from {@link #constantData} by {@link #initIntTable}.
     */
    private static int[]     constants;

    // -------------------------------------------------------------------------
    // Images
    // -------------------------------------------------------------------------

    /**
     * Animated tile image used when {@link #jumpHeight} equals {@code constants[3]}.
     */
    private static Image      altImage;

    /**
     * Loaded by {@link #loadImages2}.
     */
    private static Image      altSheet;

    /**
     * Animated tile image used otherwise.
     */
    private static Image      spriteSheet;

    /**
     * Image drawn on tiles whose flags contain {@code constants[68]}.
     */
    private static Image      overlayImage;

    /**
     * Animated image for bottom-row tiles whose flags contain {@code constants[29]}.
     */
    private static Image      buttonImage;

    /**
     * Tile sheet indexed by the values in {@link #charBuffer}.
     */
    private static Image      tileSheet;

    private static Image[]    images;

    // -------------------------------------------------------------------------
    // String-table and constant-bank bootstrap
    // -------------------------------------------------------------------------

    /**
     * Decodes the resource names and the source string of the integer table.
     */
    private static void initStrings() {
        framePrefix = decodeString(new byte[]{});
        edgePath = decodeString(new byte[]{});
        auxPath = decodeString(new byte[]{});
        stringConstantE = decodeString(new byte[]{});
        altTilePath = decodeString(new byte[]{});
        stringConstantD = decodeString(new byte[]{});
        imageSuffix = decodeString(new byte[]{});
        stringConstantC = decodeString(new byte[]{});
        resourcePathPrefix = decodeString(new byte[]{});
        constantData = decodeString(new byte[]{});
    }

    // -------------------------------------------------------------------------
    // Camera
    // -------------------------------------------------------------------------

    /**
     * Recomputes the target camera position from the current player position,
     * offset so the player is centred in the viewport and clamped so the camera
     * never scrolls past the map edges.
     *
     * <p>The camera itself is eased toward the target in {@link #smoothCamera()}.</p>
     */
    public static void updateCamera() {
        gameID  = Player.getInstance().posX / constants[0];
        index2 = Player.getInstance().posY / constants[0];
        // Clamp X: don't scroll past the right edge of the map
        if (gameID > mapWidth * cellSize - viewWidth / constants[1]) {
            gameID = mapWidth * cellSize - viewWidth;
        } else if (gameID < viewWidth / constants[1]) {
            // Clamp X: don't scroll past the left edge
            gameID = constants[2];
        } else {
            gameID -= viewWidth / constants[1];
        }
        // Clamp Y: don't scroll above the top of the map
        if (index2 < viewHeight / constants[1]) {
            index2 = constants[2];
        } else {
            index2 -= viewHeight / constants[1];
        }
        // Clamp Y: don't scroll past the bottom of the map
        if (index2 > height * cellSize - viewHeight) {
            index2 = height * cellSize - viewHeight;
        }
    }

    // -------------------------------------------------------------------------
    // Chunk loader
    // -------------------------------------------------------------------------

    /**
     * Reads a map chunk from an {@link InputStream} into {@link #chunks} at the
     * given {@code index}, growing the array if necessary. Read errors are ignored.
     *
     * @param index  chunk slot index; the array grows automatically
     * @param stream open stream delivering the raw bytes
     */
    public static void loadChunk(int index, InputStream stream) {
        try {
            if (chunks.length <= index) {
                byte[][] grown = new byte[index + constants[27]][];
                System.arraycopy(chunks, constants[2], grown, constants[2], chunks.length);
                chunks = grown;
            }

            chunks[index] = new byte[stream.available()];
            stream.read(chunks[index]);
        } catch (Exception e) {
            // a chunk that cannot be read is skipped
        }

    }

    /**
     * Snaps {@code sy} to the tile grid. If the tile at {@code (sx, snapped y)}
     * lacks the flag {@code constants[1]}, nearby rows are probed and the first
     * one inside {@code (0, height2)} that has it is returned; otherwise the
     * snapped value.
     *
     * @param sx x world position in pixels
     * @param sy y world position in pixels, before snapping
     * @return the y position found, or the snapped {@code sy}
     */
    public static int snapToFree(int sx, int sy) {
        int tileX = alignToTile(sy);
        if (!hasTileFlag(sx, tileX, constants[1])) {
            for (int i = constants[2]; i < constants[7]; i++) {
                int snapped;
                if ((snapped = tileX - constants[137] + i * constants[114]) > 0
                        && snapped < height2
                        && hasTileFlag(sx, snapped, constants[1])) {
                    return snapped;
                }
            }
        }
        return tileX;
    }

    /**
     * Snaps a world coordinate down to a multiple of {@link #tileSize}.
     *
     * @param v world coordinate in pixels
     * @return coordinate truncated to a multiple of {@code tileSize}
     */
    public static final int alignToTile(int v) {
        return v / tileSize * tileSize;
    }

    /**
     * Releases the tile sheet image {@link #tileSheet} so the GC can reclaim it.
     */
    public static void clearCache() {
        tileSheet = null;
        System.gc();
    }

    /**
     * Looks up the {@link #tileFlags} entry for world coordinates {@code (x, y)}.
     * Returns {@code constants[152]} on any error.
     *
     * @param x world x in pixels
     * @param y world y in pixels
     * @return flag bitmask, or {@code constants[152]} on error
     */
    public static final int getTileFlags(int x, int y) {
        try {
            return tileFlags[y / tileSize * mapWidth + x / tileSize];
        } catch (Exception e) {
            return constants[152];
        }
    }

    // -------------------------------------------------------------------------
    // Image loading
    // -------------------------------------------------------------------------

    /**
     * Loads each tile image that is not loaded yet.
     */
    static final void loadImages2() {
        if (overlayImage == null) {
            overlayImage = GameState.loadImage(framePrefix);
        }

        if (buttonImage == null) {
            buttonImage = GameState.loadImage(edgePath);
        }

        if (altSheet == null) {
            altSheet = GameState.loadImage(auxPath);
        }

        if (spriteSheet == null) {
            spriteSheet = GameState.loadImage(stringConstantE);
        }

        if (altImage == null) {
            altImage = GameState.loadImage(altTilePath);
        }

        System.gc();
    }

    /**
     * Eases the camera toward the target computed by {@link #updateCamera}.
     * For each axis the shifted distance is added to a remainder; the camera moves
     * by the remainder's high bits and the low bits are kept for the next frame.
     * Nothing moves when the map is smaller than the viewport on both axes.
     */
    public static void smoothCamera() {
        if ((mapWidth * cellSize < viewWidth) && (height * cellSize < viewHeight)) {
            return;
        }
        if (camY != index2) {
            camYStep = index2 - camY << constants[1];
            camYRemainder += camYStep;
            camY += camYRemainder >> constants[3];
            camYRemainder &= constants[4];
        }

        if (camX != gameID) {
            camXStep = gameID - camX << constants[1];
            pauseTimer += camXStep;
            camX += pauseTimer >> constants[3];
            pauseTimer &= constants[4];
        }
    }

    /**
     * Decodes {@link #constantData} into {@link #constants}.
     *
     * <p>Each 4-character group encodes one 32-bit integer, big-endian:
     * {@code char[0]<<24 | char[1]<<16 | char[2]<<8 | char[3]}.</p>
     */
    private static void initIntTable() {
        String table = constantData;
        int count = table.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16
                    | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
        }
    }

    /**
     * Snaps a world coordinate down to a multiple of {@link #tileSize}.
     * Same as {@link #alignToTile}.
     *
     * @param v world coordinate in pixels
     * @return coordinate truncated to a multiple of {@code tileSize}
     */
    public static final int alignToGrid(int v) {
        return v / tileSize * tileSize;
    }

    // -------------------------------------------------------------------------
    // Obfuscated string decoder
    // -------------------------------------------------------------------------

    /**
     * Decodes an obfuscated string.
     *
     * <p>The last two bytes hold a 16-bit hash of the decoded payload
     * ({@code hash = hash * 31 + b & 0xFFFF}). Returns "" when the hash does
     * not match or the bytes are not valid UTF-8.</p>
     *
     * @param bs encoded bytes followed by the two hash bytes
     * @return decoded string, or "" on any error
     */
    private static String decodeString(byte[] bs) {
        byte[] buf;
        buf = new byte[bs.length - 2];
        int len = buf.length;
        byte[] mask = {};
        for (int i = 0; i < len; ++i) {
            buf[i] = (byte) ((bs[i] & 0xFF ^ i * 13 & 0xFF ^ mask[i * 7 + 3 & 0xF] & 0xFF) - (mask[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; ++i) {
            hash = (hash * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        if (hash != ((bs[len] & 0xFF) << 8 | (bs[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // -------------------------------------------------------------------------
    // Rendering
    // -------------------------------------------------------------------------

    /**
     * Sets {@link #loadPending} and waits on {@link #lock} until notified or
     * for at most two seconds.
     */
    public static void waitFrame() {
        loadPending = constants[32] != 0;
        synchronized (lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
    }

    /**
     * Draws the visible tiles. For each visible cell, the overlay image, the
     * animated tile and the tile-sheet tile are drawn depending on the cell's flags.
     * When enabled, the bottom map row is then drawn repeatedly downward.
     *
     * @param graphics target for drawing
     */
    public static final void paint(ScaledGraphics graphics) {
        if (GameState.paused) return; // nothing is drawn while paused

        // ---- Tile-map rendering ----------------------------------------------
        for (int ty = World.startColumn; ty < World.endColumn; ty++) {
            for (int tx = World.startRow; tx < World.endRow; tx++) {
                Image atlas = (jumpHeight == constants[3]) ? altImage : spriteSheet;

                if ((getFlagsAt(ty, tx) & constants[68]) == constants[68]) {
                    graphics.drawImage(overlayImage, ty, tx, constants[2]);
                }
                if ((getFlagsAt(ty, tx) & constants[31]) == constants[31]) {
                    int fireFrame    = GameState.frameTime % constants[8] >> constants[1];
                    int fireSrcY     = fireFrame * constants[114];
                    int fireDstX     = ty * tileSize;
                    int fireDstY     = tx * tileSize;
                    graphics.drawRegion(atlas, constants[2], fireSrcY, constants[114], constants[114], constants[2], fireDstX, fireDstY, constants[2]);
                }
                if ((getFlagsAt(ty, tx) & constants[71]) == constants[71]) {
                    int srcY = (charBuffer[tx * mapWidth + ty] - constants[32]) * tileSize;
                    graphics.drawRegion(tileSheet, constants[2], srcY, constants[114], constants[114], constants[2], ty * tileSize, tx * tileSize, constants[2]);
                }
            }
        }

        if (jumpHeight != constants[3] && GameState.gridVisible && GameState.cursorVisible && World.endRow >= (height - constants[1])) {
            for (int ty = World.startColumn; ty < World.endColumn; ty++) {
                int tx = height - constants[1];
                int p = charBuffer[tx * mapWidth + ty];
                int tile = p - constants[32];

                if ((getFlagsAt(ty, tx) & constants[29]) == constants[29]) {
                    for (int j = constants[32]; j <= constants[3]; j++) {
                        graphics.drawRegion(buttonImage, constants[2], constants[114] * (GameState.frameTime % constants[3]),
                            constants[114], constants[114], constants[2], ty * tileSize,
                            (tx + j) * tileSize, constants[2]);
                    }
                } else {
                    int t;
                    if (animPhase == constants[31]) {
                        bestTime = constants[89];
                    }
                    if ((getFlagsAt(ty, tx) & constants[1]) == constants[1]
                            || (getFlagsAt(ty, tx) & constants[31]) == constants[31]) {
                        t = bestTime;
                    } else {
                        t = tile;
                    }
                    if (t >= 0) {
                        for (int j = constants[32]; j <= constants[3]; j++) {
                            graphics.drawRegion(tileSheet, constants[2], t * tileSize,
                                constants[114], constants[114], constants[2], ty * tileSize,
                                (tx + j) * tileSize, constants[2]);
                        }
                    }
                }
            }
        }
    }

}

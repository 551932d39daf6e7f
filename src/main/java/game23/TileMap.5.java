/*
 * Keeps a static tile map's camera, grid lookups, raw data blocks and tile images, and draws the
 * visible tiles. The integer table must be built from a decoded text key before the other methods
 * run, because every threshold, mask and shift comes from it. Each frame, updateScroll derives
 * target offsets from the unit's position, updateCamera eases the drawn offsets toward them, and
 * render draws the columns and rows that World marks visible. Images come in through loadImages2,
 * and clearOverlay releases the current sheet.
 */
package game23;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

// Tile map: scrolling and camera updates, tile lookups, data block loading and tile rendering.
public final class TileMap {

    /**
     * Integer table built by initIntTable; every indexed read elsewhere in the class depends on it
     * being filled first.
     */
    private static int[] constants;

    private static String textKeyA;

    private static String textKeyD;

    private static String textKeyG;

    private static String textKeyE;

    private static String textKeyF;

    private static String imagePrefix;

    private static String imageSuffix;
    public static boolean isLoaded;

    /**
     * Row-major per-cell flag grid, indexed as row * mapWidth + column.
     */
    private static short[] parents;
    public static short tileId;
    public static TileSet labelIndex;
    public static byte tileSize;
    public static int mapWidth;
    public static int mapHeight2;

    public static int mapHeight;
    public static int viewWidth;
    public static int viewHeight;
    /**
     * Row-major per-cell characters, indexed like tileFlags. Render subtracts a table value from
     * each to get a source column in the current sheet.
     */
    public static char[] glyphChars;

    public static int[] tileFlags;
    /**
     * Target horizontal offset set by updateScroll. updateCamera moves scrollX2 toward it.
     */
    private static int scrollX;
    private static int scrollX2;
    /**
     * Target vertical offset set by updateScroll. updateCamera moves bufferSize toward it.
     */
    private static int screenBase;
    private static int accelY;
    private static int bufferSize;
    /**
     * Fixed-point remainder carried between updateCamera calls for the vertical easing. fadeCount
     * does the same horizontally.
     */
    private static int pageIndex;
    private static int accelX;

    private static int fadeCount;

    /**
     * Tile index that render substitutes on the bottom row. It is kept across calls, so a value
     * set in one frame stays in use until set again.
     */
    private static int bufferIndex;
    public static int mapScale;
    private static String secondaryImagePrefix;
    public static int layer;
    private static Image[] frames;
    private static Image bannerImage;
    private static Image tilesDefault;
    private static Image cursorImage;
    private static Image altSheet;
    private static Image currentSheet;
    private static Image overlayImage;
    private static String textKeyI;

    // Compared only with itself, so the checks on it never pass.
    private static int guard;
    /**
     * Byte blocks indexed by caller-chosen slot. loadBlock enlarges it on demand.
     */
    private static byte[][] dataBlocks;
    private static Object lock;

    private static String resourcePrefix;

    /**
     * Must run before initIntTable, which reads textKeyI. Each key is decoded independently, so a
     * key that fails its check becomes an empty string without affecting the others.
     */
    private static void initTextKeys() {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        TileMap.textKeyA = TileMap.decodeString(new byte[]{});
        TileMap.textKeyD = TileMap.decodeString(new byte[]{});
        TileMap.textKeyG = TileMap.decodeString(new byte[]{});
        TileMap.textKeyE = TileMap.decodeString(new byte[]{});
        TileMap.textKeyF = TileMap.decodeString(new byte[]{});
        TileMap.imagePrefix = TileMap.decodeString(new byte[]{});
        TileMap.imageSuffix = TileMap.decodeString(new byte[]{});
        TileMap.secondaryImagePrefix = TileMap.decodeString(new byte[]{});
        TileMap.resourcePrefix = TileMap.decodeString(new byte[]{});
        TileMap.textKeyI = TileMap.decodeString(new byte[]{});
    }

    public static void updateScroll() {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        // The unit's position is divided by a table value to convert it into offset units.
        TileMap.scrollX = Unit.getInstance().posX / TileMap.constants[0];
        TileMap.screenBase = Unit.getInstance().posY / TileMap.constants[0];
        // The horizontal clamp tests the raw value before the margin is subtracted. The vertical
        // clamp below tests the upper bound after the subtraction.
        if (TileMap.scrollX> mapWidth * mapScale - viewWidth / TileMap.constants[1]) {
            TileMap.scrollX = mapWidth * mapScale - viewWidth;
        } else if (TileMap.scrollX< viewWidth / TileMap.constants[1]) {
            TileMap.scrollX = TileMap.constants[2];
        } else {
            TileMap.scrollX -= viewWidth / TileMap.constants[1];
        }
        if (TileMap.screenBase < viewHeight / TileMap.constants[1]) {
            TileMap.screenBase = TileMap.constants[2];
        } else {
            TileMap.screenBase -= viewHeight / TileMap.constants[1];
        }
        if (TileMap.screenBase > mapHeight * mapScale - viewHeight) {
            TileMap.screenBase = mapHeight * mapScale - viewHeight;
        }
    }

    /**
     * Grows the table to index plus a table value when the slot is out of range, copying existing
     * entries across. It then fills the slot with exactly is.available() bytes. Any exception is
     * swallowed, so a failed read leaves the slot allocated but only partly filled, or leaves it
     * unchanged if allocation failed.
     */
    public static void loadBlock(int index, InputStream is) {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        try {
            if (TileMap.dataBlocks.length <= index) {
                byte[][] back = new byte[index + TileMap.constants[27]][];
                System.arraycopy(TileMap.dataBlocks, TileMap.constants[2], back, TileMap.constants[2], TileMap.dataBlocks.length);
                TileMap.dataBlocks = back;
            }
            TileMap.dataBlocks[index] = new byte[is.available()];
            new DataInputStream(is).readFully(TileMap.dataBlocks[index]);
        } catch (Exception e) {
        }
    }

    /**
     * Despite its name, this returns a vertical position. If the aligned cell lacks the tested
     * flag, it probes a fixed count of candidates: start at py minus an offset and step by a table
     * value each time. The first candidate that lies strictly inside 0..mapHeight2 and has the
     * flag is returned. Otherwise the aligned py comes back.
     */
    public static int findFreeX(int px, int py) {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        py = alignToCell(py);
        if (!hasFlag(px, py, TileMap.constants[1])) {
            for (int k = TileMap.constants[2]; k < TileMap.constants[7]; k++) {
                int y;
                if ((y = py - TileMap.constants[137] + k * TileMap.constants[114]) > 0 && y < mapHeight2 && hasFlag(px, y, TileMap.constants[1])) {
                    return y;
                }
            }
        }
        return py;
    }

    /**
     * Integer division truncates toward zero. With tileSize 16, 37 gives 32, but -5 gives 0 rather
     * than -16.
     */
    public static final int alignToCell(int n) {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        return n / tileSize * tileSize;
    }

    /**
     * Dropping the only field reference lets the sheet be collected. render reads currentSheet for
     * glyph cells, so it must be assigned again before those are drawn.
     */
    public static void clearOverlay() {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        TileMap.currentSheet = null;
        System.gc();
    }

    /**
     * The cell index is the row times mapWidth plus the column. Any exception, such as an index
     * past the array, yields a fixed table value instead.
     */
    public static final int tileIdAt(int rx, int ry) {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        try {
            return TileMap.tileFlags[ry / tileSize * mapWidth + rx / tileSize];
        } catch (Exception e) {
            return TileMap.constants[152];
        }
    }

    /**
     * Each image loads only while its field is null, so repeat calls fetch just the missing ones.
     * currentSheet and frames are not set here.
     */
    static final void loadImages2() {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        if (TileMap.cursorImage == null) TileMap.cursorImage = GameScreen.loadImage(TileMap.textKeyA);
        if (TileMap.overlayImage == null) TileMap.overlayImage = GameScreen.loadImage(TileMap.textKeyD);

        if (TileMap.altSheet == null) TileMap.altSheet = GameScreen.loadImage(TileMap.textKeyG);
        if (TileMap.tilesDefault == null) TileMap.tilesDefault = GameScreen.loadImage(TileMap.textKeyE);
        if (TileMap.bannerImage == null) TileMap.bannerImage = GameScreen.loadImage(TileMap.textKeyF);

        System.gc();
    }

    /**
     * Runs only when the scaled map exceeds the view in at least one dimension. Each axis eases in
     * fixed point: the gap is shifted left into an accumulator, the accumulator's high bits are
     * added to the drawn offset, and the mask keeps the fractional bits for the next call. Call
     * updateScroll first so the targets are current.
     */
    public static void updateCamera() {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        if (mapWidth * mapScale >= viewWidth || mapHeight * mapScale >= viewHeight) {

            if (TileMap.bufferSize != TileMap.screenBase) {

                TileMap.accelY = (TileMap.screenBase - TileMap.bufferSize) << TileMap.constants[1];
                TileMap.pageIndex += TileMap.accelY;
                TileMap.bufferSize += (TileMap.pageIndex >> TileMap.constants[3]);
                TileMap.pageIndex &= TileMap.constants[4];
            }
            if (TileMap.scrollX2 != TileMap.scrollX) {
                TileMap.accelX = (TileMap.scrollX - TileMap.scrollX2) << TileMap.constants[1];
                TileMap.fadeCount += TileMap.accelX;
                TileMap.scrollX2 += (TileMap.fadeCount >> TileMap.constants[3]);
                TileMap.fadeCount &= TileMap.constants[4];
            }
        }
    }

    /**
     * Packs each group of four characters into one big-endian int; for example, characters 0, 0, 1
     * and 2 give 258. Trailing characters beyond a multiple of four are ignored.
     */
    private static void initIntTable() {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        String seq = TileMap.textKeyI;
        int l = seq.length() / 4;
        TileMap.constants = new int[l];
        for (int i = 0; i < l; i++) {
            TileMap.constants[i] = seq.charAt(i * 4) << 24 | seq.charAt(i * 4 + 1) << 16 | seq.charAt(i * 4 + 2) << 8 | seq.charAt(i * 4 + 3);
        }
    }

    public static final int alignToCellEdge(int pos) {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        return pos / tileSize * tileSize;
    }

    /**
     * Each byte except the last two is XORed with (idx*13)&0xFF and with a key byte, then has
     * another key byte subtracted. The key is indexed modulo 16. A 16-bit rolling sum (sum*31 +
     * byte) over the result must equal the final two bytes read big-endian. Otherwise, or if UTF-8
     * conversion fails, the result is an empty string.
     */
    private static String decodeString(byte[] data)
    {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        int idx, l = data.length - 2;
        byte[] out = new byte[l];
        byte[] key = {};
        for (idx = 0; idx < l; idx++)
        {
            int r = (int)data[idx] & 0xFF;
            r ^= (idx * 13) & 0xFF;
            r ^= (int)key[(idx * 7 + 3) & 0x0F] & 0xFF;
            r -= (int)key[idx & 0x0F] & 0xFF;
            out[idx] = (byte)(r & 0xFF);
        }
        int sum = 0;
        for (idx = 0; idx < l; idx++)
        {
            sum = (sum * 31 + ((int)out[idx] & 0xFF)) & 0xFFFF;
        }
        int report = (((int)data[l] & 0xFF) << 8) | ((int)data[l + 1] & 0xFF);
        if (sum != report) return "";
        try
        {
            return new String(out, 0, l, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Object.wait requires holding the monitor, hence the synchronized block. The thread resumes
     * on notify, after 2000 ms, or on interrupt, which is ignored.
     */
    public static void waitForFrame() {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        synchronized (TileMap.lock) {
            TileMap.isLoaded = TileMap.constants[32] != 0;
            try {
                TileMap.lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Does nothing in low-memory mode. Each flag test requires every bit of its mask to be set,
     * and one cell can match several tests, drawing layered images.
     */
    public static final void render(ScaledGraphics g) {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        if (GameScreen.lowMemMode) return;
        Image back;
        int py;
        int tile;
        for (int x = World.startCol; x < World.endCol; x++) {
            for (int y = World.startRow; y < World.endRow; y++) {
                if (TileMap.layer == TileMap.constants[3]) {
                    back = TileMap.bannerImage;
                } else {
                    back = TileMap.tilesDefault;
                }
                if ((TileMap.tileFlagsAt(x, y) & TileMap.constants[68]) == TileMap.constants[68])
                    g.drawImage(TileMap.cursorImage, x * tileSize, y * tileSize, TileMap.constants[2]);
                if ((TileMap.tileFlagsAt(x, y) & TileMap.constants[31]) == TileMap.constants[31]) {
                    // The source row is chosen from the frame counter, so the region cycles
                    // through frames of the layer-dependent sheet.
                    g.drawRegion(back, TileMap.constants[2], (GameScreen.frameCounter % TileMap.constants[8] >> TileMap.constants[1]) * TileMap.constants[114], TileMap.constants[114], TileMap.constants[114], TileMap.constants[2], x * tileSize, y * tileSize, TileMap.constants[2]);
                }

                if ((TileMap.tileFlagsAt(x, y) & TileMap.constants[71]) == TileMap.constants[71]) {
                    g.drawRegion(TileMap.currentSheet, TileMap.constants[2], (TileMap.glyphChars[y * mapWidth + x] - TileMap.constants[32]) * tileSize, TileMap.constants[114], TileMap.constants[114], TileMap.constants[2], x * tileSize, y * tileSize, TileMap.constants[2]);
                }
            }
        }

        // A second pass covers only the bottom row, and only when both pointer flags are set, the
        // layer differs, and the visible rows reach that row. Each column is drawn over a run of
        // rows starting at py.
        if (TileMap.layer != TileMap.constants[3] && GameScreen.hasPointerMode && GameScreen.pointerDeviceMode && World.endRow >= TileMap.mapHeight - TileMap.constants[1]) {
            for (int x = World.startCol; x < World.endCol; x++) {
                py = TileMap.mapHeight - TileMap.constants[1];
                tile = TileMap.glyphChars[py * mapWidth + x] - TileMap.constants[32];

                if ((TileMap.tileFlagsAt(x, py) & TileMap.constants[29]) == TileMap.constants[29]) {
                    for (int k = TileMap.constants[32]; k <= TileMap.constants[3]; k++) {
                        g.drawRegion(TileMap.overlayImage, TileMap.constants[2], TileMap.constants[114] * (GameScreen.frameCounter % TileMap.constants[3]), TileMap.constants[114], TileMap.constants[114], TileMap.constants[2], x * tileSize, (py + k) * tileSize, TileMap.constants[2]);
                    }
                } else {
                    if (TileMap.tileId == TileMap.constants[31]) {
                        TileMap.bufferIndex = TileMap.constants[89];
                    }
                    // Flagged cells replace the character-derived tile with bufferIndex, and a
                    // negative tile index skips drawing entirely.
                    if ((TileMap.tileFlagsAt(x, py) & TileMap.constants[1]) == TileMap.constants[1] || (TileMap.tileFlagsAt(x, py) & TileMap.constants[31]) == TileMap.constants[31]) {
                        tile = TileMap.bufferIndex;
                    }
                    if (tile >= 0) {
                        for (int k = TileMap.constants[32]; k <= TileMap.constants[3]; k++) {
                            g.drawRegion(TileMap.currentSheet, TileMap.constants[2], tile * tileSize, TileMap.constants[114], TileMap.constants[114], TileMap.constants[2], x * tileSize, (py + k) * tileSize, TileMap.constants[2]);
                        }
                    }
                }
            }
        }
    }

}

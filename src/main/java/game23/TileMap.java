/*
 * Keeps the current map's state in static fields and works on it in stages. The static initializer
 * fills the constants table, the graph of map ids in adjacency and the raw data blocks. loadTiles
 * parses the block for tileId into glyphChars, and buildLayer turns glyphs into per-tile bit flags
 * and paints the whole map into background; render, drawMap and the hasFlag-style queries then
 * read that state each frame. navigateTo searches adjacency for a route and walks it one map at a
 * time, waiting on a shared lock in pauseBriefly, pauseFor or waitForFrame until notifyWaiters or
 * a timeout ends each wait. Most indexes, sizes, colours and ids are read from constants, so
 * initIntTable must run before anything else touches it.
 */
package game23;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// First of six parts of this class. It declares the shared static state, builds the
// adjacency table and loads the numbered resource blocks.
// Declared in other parts:
//   private static void initTextKeys()
//   private static void initIntTable()
public final class TileMap {

    /**
     * Whole-map image painted by buildLayer from gridImage; drawMap draws it inside the view and
     * shifts it by scrollX2 and bufferSize when it is larger than the view in either direction.
     */
    static Image background;
    private static int cellX;
    /**
     * Last scaled gap between the camera target and the drawn position, computed in updateCamera
     * and added into fadeCount; accelY does the same for pageIndex on the vertical axis.
     */
    private static int accelX;
    private static int accelY;
    /**
     * Size of the map view in drawMap, set by setViewport; updateScroll and updateCamera compare
     * it with the map's drawn size, mapWidth * mapScale by mapHeight * mapScale.
     */
    public static int viewWidth;
    public static int viewHeight;
    private static int[] slotValues;
    private static String labelText;
    public static String[] textLabels;
    /**
     * Best known distance of each node from the start during navigateTo's search; constants[132]
     * marks a node not reached yet.
     */
    private static int[] cellTimers;
    private static String captionText;
    private static String hintText;
    /**
     * Horizontal origin of the map view, set by setViewport and used by drawMap for its
     * translation and overlay position.
     */
    public static int speedX;
    public static byte modeByte;
    /**
     * Target id of the last navigateTo call; the walk's result is tileId == moveCount, so it must
     * hold the target until the walk ends.
     */
    public static int moveCount;
    /**
     * Remainder carried between updateCamera calls for the vertical position; only the bits in
     * constants[4] survive each call, so small gaps still add up over several frames.
     */
    private static int pageIndex;
    /**
     * Drawn top edge of the visible part of background; updateCamera eases it toward screenBase
     * and drawMap clamps markers into the band that starts here.
     */
    private static int bufferSize;
    /**
     * Looked up in buildLayer with a tile's flat index as a decimal string; any hit ORs
     * constants[1] into that tile's flags whatever layer is being built.
     */
    public static ObjectCache labelIndex;
    /**
     * Per-layer sheets loaded by loadImages from imagePrefix; loadSheets copies entry layer into
     * currentSheet, which render draws from.
     */
    private static Image[] frameImages;
    public static ObjectCache secondaryBuffer;
    public static int hotX;
    private static Image altSheet;
    public static short health;
    /**
     * Sheet render uses for tiles with flag constants[71] and for the bottom-row extension; set by
     * loadSheets and cleared by clearOverlay.
     */
    private static Image currentSheet;
    /**
     * Integer table filled by initIntTable from textKeyI. The rest of the static initializer
     * already reads it, so initIntTable has to be the second call in that block, right after
     * initTextKeys.
     */
    private static int[] constants;
    /**
     * Set while navigateTo walks a route; the walk checks it before each step, so clearing it from
     * another thread stops the walk after the current step.
     */
    public static boolean isPaused;
    public static String currentText;
    private static String noticeText;
    /**
     * Map width in pixels (mapWidth * tileSize), set by buildLayer; the free-spot searches use it
     * as the right bound and moveToWaypoint compares region edges with hotY / constants[1].
     */
    public static int hotY;
    /**
     * Monitor shared by pauseBriefly, pauseFor, waitForFrame and notifyWaiters; isLoaded is only
     * read and written while holding it.
     */
    private static Object lock;
    /**
     * Animated strip drawn by render over bottom-row tiles with flag constants[29]; loaded lazily
     * by loadImages2.
     */
    private static Image overlayImage;
    /**
     * Per-layer tile strips loaded by loadImages from secondaryImagePrefix; loadSheets copies
     * entry layer into gridImage for buildLayer.
     */
    private static Image[] frames;
    /**
     * Horizontal counterpart of pageIndex: the fractional remainder updateCamera keeps between
     * calls while moving scrollX2.
     */
    private static int fadeCount;
    /**
     * Map size in tiles, read from the first byte of the data block by loadTiles; glyphChars and
     * tileFlags are indexed row-major as y * mapWidth + x.
     */
    public static int mapWidth;
    /**
     * Side of one tile in pixels, narrowed from constants[114] to a byte; every pixel-to-tile
     * conversion in the class divides by it.
     */
    public static byte tileSize;
    /**
     * Id of the current map: it selects the data block in loadTiles, is the start node of
     * navigateTo, and its change is what the walk waits for to detect arrival.
     */
    public static short tileId;
    /**
     * Raw tile code of each tile of the current map, filled by loadTiles and turned into flags and
     * pixels by buildLayer.
     */
    public static char[] glyphChars;
    /**
     * Raised by the three waiting methods before they wait and cleared by notifyWaiters when it
     * wakes them; while it is false notifyWaiters does nothing.
     */
    public static boolean isLoaded;
    /**
     * Predecessor of each node on the best route found so far by navigateTo; the route is rebuilt
     * by following these links back from the target.
     */
    private static short[] parents;
    /**
     * Animation strip render uses for flag constants[31] when layer equals constants[3]; loaded
     * lazily by loadImages2.
     */
    private static Image bannerImage;
    private static String headerText;
    private static int frameOffset;
    private static String footerText;
    public static int layer2;
    public static int mapHeight;
    public static int layer3;
    /**
     * Graph of map ids: adjacency[id] lists the ids reachable from id, and a neighbour's position
     * in that row is the itemList index moveToWaypoint uses to leave toward it.
     */
    private static short[][] adjacency;
    /**
     * Tile index chosen while buildLayer scans the map, where the last matching tile wins; render
     * draws it below the last map row for tiles with bits constants[1] or constants[31].
     */
    private static int bufferIndex;
    private static int pendingCount;
    public static int cellWidth;
    /**
     * Tile strip buildLayer paints background from; tile t occupies a mapScale square at x
     * constants[2], y t * mapScale.
     */
    private static Image gridImage;
    public static int score;
    /**
     * Drawn by render over each visible tile that has every bit of constants[68].
     */
    public static Image cursorImage;
    /**
     * Per-node marks for navigateTo's search: a node is still unvisited while its entry is set,
     * and the search ends once the target's entry is cleared.
     */
    private static boolean[] flagArray;
    private static String promptText;
    /**
     * Raw map data, one block per id, read from resources in the static initializer or replaced by
     * loadBlock; loadTiles parses the entry for tileId.
     */
    private static byte[][] dataBlocks;
    /**
     * Size in pixels of one tile inside background; it sets the background dimensions, the source
     * step in gridImage and the scroll limits in updateScroll.
     */
    public static int mapScale;
    private static int guard;
    public static int lives;
    public static int energy;
    private static String detailText;
    public static String statusText;
    private static String extraText;
    /**
     * Regions of the current map, expected in the same order as adjacency[tileId]: navigateTo
     * calls moveToWaypoint(j) to leave toward the j-th neighbour listed in that row.
     */
    public static Vector itemList;
    public static byte direction;
    private static Image placeholderImage;
    /**
     * Target left edge of the map view, set by updateScroll; updateCamera moves scrollX2 toward
     * it.
     */
    private static int scrollX;
    /**
     * Resource name start for the data blocks; block i is read from this prefix followed by the
     * decimal i.
     */
    private static String resourcePrefix;
    /**
     * Bit flags of each tile, cleared by loadTiles and ORed in by buildLayer; hasFlag, tileIdAt,
     * render and the free-spot searches read them.
     */
    public static int[] tileFlags;
    public static int speedY;
    private static int cellY;
    public static byte moveState;
    public static int cellHeight;

    static {
        // initTextKeys must come first because initIntTable parses textKeyI, and every statement
        // after these two reads constants.
        initTextKeys();
        initIntTable();
        // The byte cast keeps only the low eight bits of constants[114], while some drawing code
        // in render uses constants[114] directly as the tile size.
        tileSize = (byte)constants[114];
        statusText = null;
        currentText = "";
        itemList = new Vector();
        labelIndex = new ObjectCache();
        secondaryBuffer = new ObjectCache();
        mapScale = constants[1];
        slotValues = new int[constants[1]];
        slotValues[constants[2]] = constants[175];
        slotValues[constants[32]] = constants[176];
        // The search arrays share adjacency's length so that any node id valid for adjacency also
        // indexes flagArray, cellTimers and parents in navigateTo.
        adjacency = new short[constants[177]][];
        flagArray = new boolean[constants[177]];
        cellTimers = new int[constants[177]];
        parents = new short[constants[177]];
        {
            // Each block builds one row: the array length is the neighbour count and the row is
            // stored under the node's id. navigateTo follows only the ids in a node's own row, so
            // a two-way link needs an entry in both rows, and the row order must match that map's
            // itemList.
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[133]);
            adjacency[constants[2]] = row;
        }
        {
            // The rows of constants[32], constants[133] and constants[100] each list the other two
            // plus the same nine branch heads (constants[47], [50], [121], [88], [84], [156],
            // [110], [83], [36]); these three ids are the ones isSpecialTile2 accepts.
            short[] row = new short[constants[30]];
            row[constants[2]] = (short)(constants[1]);
            row[constants[32]] = (short)(constants[33]);
            row[constants[1]] = (short)(constants[133]);
            row[constants[33]] = (short)(constants[100]);
            row[constants[3]] = (short)(constants[47]);
            row[constants[5]] = (short)(constants[50]);
            row[constants[6]] = (short)(constants[121]);
            row[constants[7]] = (short)(constants[88]);
            row[constants[8]] = (short)(constants[84]);
            row[constants[34]] = (short)(constants[156]);
            row[constants[27]] = (short)(constants[110]);
            row[constants[28]] = (short)(constants[83]);
            row[constants[0]] = (short)(constants[36]);
            adjacency[constants[32]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[6]);
            row[constants[32]] = (short)(constants[32]);
            adjacency[constants[1]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[32]);
            row[constants[32]] = (short)(constants[3]);
            adjacency[constants[33]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[33]);
            row[constants[32]] = (short)(constants[5]);
            adjacency[constants[3]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[7]);
            row[constants[32]] = (short)(constants[3]);
            adjacency[constants[5]] = row;
        }
        {
            short[] row = new short[constants[3]];
            row[constants[2]] = (short)(constants[7]);
            row[constants[32]] = (short)(constants[1]);
            row[constants[1]] = (short)(constants[56]);
            row[constants[33]] = (short)(constants[57]);
            adjacency[constants[6]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[6]);
            row[constants[32]] = (short)(constants[5]);
            row[constants[1]] = (short)(constants[8]);
            adjacency[constants[7]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[7]);
            row[constants[32]] = (short)(constants[34]);
            adjacency[constants[8]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[8]);
            row[constants[32]] = (short)(constants[27]);
            adjacency[constants[34]] = row;
        }
        {
            // The rows of constants[27], [63], [44], [29], [59], [38] and [137] each list the
            // other six plus constants[110] and two local neighbours; these seven ids, with
            // constants[109], are the set isEmptyTile accepts.
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[34]);
            row[constants[32]] = (short)(constants[28]);
            row[constants[1]] = (short)(constants[63]);
            row[constants[33]] = (short)(constants[44]);
            row[constants[3]] = (short)(constants[29]);
            row[constants[5]] = (short)(constants[59]);
            row[constants[6]] = (short)(constants[38]);
            row[constants[7]] = (short)(constants[137]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[27]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[0]);
            row[constants[32]] = (short)(constants[27]);
            adjacency[constants[28]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[28]);
            row[constants[32]] = (short)(constants[14]);
            adjacency[constants[0]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[14]);
            row[constants[32]] = (short)(constants[37]);
            adjacency[constants[30]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[30]);
            row[constants[32]] = (short)(constants[4]);
            adjacency[constants[37]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[37]);
            row[constants[32]] = (short)(constants[62]);
            adjacency[constants[4]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[4]);
            row[constants[32]] = (short)(constants[63]);
            adjacency[constants[62]] = row;
        }
        {
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[62]);
            row[constants[32]] = (short)(constants[64]);
            row[constants[1]] = (short)(constants[27]);
            row[constants[33]] = (short)(constants[44]);
            row[constants[3]] = (short)(constants[29]);
            row[constants[5]] = (short)(constants[59]);
            row[constants[6]] = (short)(constants[38]);
            row[constants[7]] = (short)(constants[137]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[63]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[63]);
            row[constants[32]] = (short)(constants[66]);
            adjacency[constants[64]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[64]);
            row[constants[32]] = (short)(constants[15]);
            adjacency[constants[66]] = row;
        }
        {
            // A row with a single entry makes its node a dead end that leads back only to the
            // listed id.
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[6]);
            adjacency[constants[56]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[44]);
            row[constants[32]] = (short)(constants[6]);
            adjacency[constants[57]] = row;
        }
        {
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[58]);
            row[constants[32]] = (short)(constants[57]);
            row[constants[1]] = (short)(constants[27]);
            row[constants[33]] = (short)(constants[63]);
            row[constants[3]] = (short)(constants[29]);
            row[constants[5]] = (short)(constants[59]);
            row[constants[6]] = (short)(constants[38]);
            row[constants[7]] = (short)(constants[137]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[44]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[44]);
            row[constants[32]] = (short)(constants[178]);
            row[constants[1]] = (short)(constants[119]);
            adjacency[constants[58]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[16]);
            row[constants[32]] = (short)(constants[9]);
            adjacency[constants[114]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[58]);
            row[constants[32]] = (short)(constants[122]);
            adjacency[constants[119]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[133]);
            row[constants[32]] = (short)(constants[119]);
            adjacency[constants[122]] = row;
        }
        {
            short[] row = new short[constants[30]];
            row[constants[2]] = (short)(constants[122]);
            row[constants[32]] = (short)(constants[170]);
            row[constants[1]] = (short)(constants[32]);
            row[constants[33]] = (short)(constants[100]);
            row[constants[3]] = (short)(constants[47]);
            row[constants[5]] = (short)(constants[50]);
            row[constants[6]] = (short)(constants[121]);
            row[constants[7]] = (short)(constants[88]);
            row[constants[8]] = (short)(constants[84]);
            row[constants[34]] = (short)(constants[156]);
            row[constants[27]] = (short)(constants[110]);
            row[constants[28]] = (short)(constants[83]);
            row[constants[0]] = (short)(constants[36]);
            adjacency[constants[133]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[133]);
            row[constants[32]] = (short)(constants[134]);
            adjacency[constants[170]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[134]);
            row[constants[32]] = (short)(constants[61]);
            adjacency[constants[155]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[155]);
            row[constants[32]] = (short)(constants[179]);
            adjacency[constants[61]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[29]);
            row[constants[32]] = (short)(constants[61]);
            adjacency[constants[179]] = row;
        }
        {
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[179]);
            row[constants[32]] = (short)(constants[55]);
            row[constants[1]] = (short)(constants[27]);
            row[constants[33]] = (short)(constants[63]);
            row[constants[3]] = (short)(constants[44]);
            row[constants[5]] = (short)(constants[59]);
            row[constants[6]] = (short)(constants[38]);
            row[constants[7]] = (short)(constants[137]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[29]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[55]);
            row[constants[32]] = (short)(constants[70]);
            adjacency[constants[69]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[67]);
            row[constants[32]] = (short)(constants[69]);
            adjacency[constants[70]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[70]);
            row[constants[32]] = (short)(constants[180]);
            adjacency[constants[67]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[45]);
            row[constants[32]] = (short)(constants[114]);
            adjacency[constants[9]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[9]);
            adjacency[constants[45]] = row;
        }
        {
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[98]);
            row[constants[32]] = (short)(constants[17]);
            row[constants[1]] = (short)(constants[27]);
            row[constants[33]] = (short)(constants[63]);
            row[constants[3]] = (short)(constants[44]);
            row[constants[5]] = (short)(constants[29]);
            row[constants[6]] = (short)(constants[38]);
            row[constants[7]] = (short)(constants[137]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[59]] = row;
        }
        {
            // constants[60], constants[127] and constants[128] form a short chain linking the
            // constants[100] row, via constants[60], to the hub constants[38], via constants[128].
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[100]);
            row[constants[32]] = (short)(constants[136]);
            row[constants[1]] = (short)(constants[127]);
            adjacency[constants[60]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[60]);
            row[constants[32]] = (short)(constants[97]);
            row[constants[1]] = (short)(constants[128]);
            adjacency[constants[127]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[181]);
            row[constants[32]] = (short)(constants[127]);
            row[constants[1]] = (short)(constants[38]);
            adjacency[constants[128]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[138]);
            row[constants[32]] = (short)(constants[128]);
            adjacency[constants[181]] = row;
        }
        {
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[128]);
            row[constants[32]] = (short)(constants[39]);
            row[constants[1]] = (short)(constants[27]);
            row[constants[33]] = (short)(constants[63]);
            row[constants[3]] = (short)(constants[44]);
            row[constants[5]] = (short)(constants[29]);
            row[constants[6]] = (short)(constants[59]);
            row[constants[7]] = (short)(constants[137]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[38]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[38]);
            row[constants[32]] = (short)(constants[40]);
            adjacency[constants[39]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[39]);
            row[constants[32]] = (short)(constants[182]);
            adjacency[constants[40]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[96]);
            row[constants[32]] = (short)(constants[60]);
            row[constants[1]] = (short)(constants[183]);
            adjacency[constants[136]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[136]);
            row[constants[32]] = (short)(constants[137]);
            adjacency[constants[183]] = row;
        }
        {
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[183]);
            row[constants[32]] = (short)(constants[10]);
            row[constants[1]] = (short)(constants[27]);
            row[constants[33]] = (short)(constants[63]);
            row[constants[3]] = (short)(constants[44]);
            row[constants[5]] = (short)(constants[29]);
            row[constants[6]] = (short)(constants[59]);
            row[constants[7]] = (short)(constants[38]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[137]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[10]);
            row[constants[32]] = (short)(constants[11]);
            adjacency[constants[184]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[137]);
            row[constants[32]] = (short)(constants[184]);
            adjacency[constants[10]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[141]);
            row[constants[32]] = (short)(constants[184]);
            adjacency[constants[11]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[11]);
            row[constants[32]] = (short)(constants[31]);
            adjacency[constants[141]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[46]);
            row[constants[32]] = (short)(constants[40]);
            adjacency[constants[182]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[12]);
            row[constants[32]] = (short)(constants[182]);
            adjacency[constants[46]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[46]);
            adjacency[constants[12]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[100]);
            adjacency[constants[13]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[0]);
            row[constants[32]] = (short)(constants[30]);
            adjacency[constants[14]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[66]);
            adjacency[constants[15]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[17]);
            row[constants[32]] = (short)(constants[114]);
            adjacency[constants[16]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[170]);
            row[constants[32]] = (short)(constants[155]);
            adjacency[constants[134]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[69]);
            row[constants[32]] = (short)(constants[29]);
            adjacency[constants[55]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[181]);
            adjacency[constants[138]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[136]);
            adjacency[constants[96]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[141]);
            adjacency[constants[31]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[127]);
            adjacency[constants[97]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[98]);
            row[constants[32]] = (short)(constants[67]);
            adjacency[constants[180]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[180]);
            row[constants[32]] = (short)(constants[59]);
            adjacency[constants[98]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[16]);
            row[constants[32]] = (short)(constants[59]);
            adjacency[constants[17]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[18]);
            row[constants[32]] = (short)(constants[58]);
            adjacency[constants[178]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[178]);
            row[constants[32]] = (short)(constants[99]);
            adjacency[constants[18]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[100]);
            row[constants[32]] = (short)(constants[18]);
            adjacency[constants[99]] = row;
        }
        {
            short[] row = new short[constants[30]];
            row[constants[2]] = (short)(constants[99]);
            row[constants[32]] = (short)(constants[60]);
            row[constants[1]] = (short)(constants[32]);
            row[constants[33]] = (short)(constants[133]);
            row[constants[3]] = (short)(constants[47]);
            row[constants[5]] = (short)(constants[50]);
            row[constants[6]] = (short)(constants[121]);
            row[constants[7]] = (short)(constants[88]);
            row[constants[8]] = (short)(constants[84]);
            row[constants[34]] = (short)(constants[156]);
            row[constants[27]] = (short)(constants[110]);
            row[constants[28]] = (short)(constants[83]);
            row[constants[0]] = (short)(constants[36]);
            adjacency[constants[100]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[32]);
            adjacency[constants[19]] = row;
        }
        // These ids get rows of length constants[2] with no neighbour ids assigned in this block;
        // the same form recurs below for other such ids.
        adjacency[constants[20]] = new short[constants[2]];
        adjacency[constants[21]] = new short[constants[2]];
        adjacency[constants[42]] = new short[constants[2]];
        adjacency[constants[22]] = new short[constants[2]];
        adjacency[constants[23]] = new short[constants[2]];
        adjacency[constants[35]] = new short[constants[2]];
        {
            // From constants[36] three chains of two nodes each (through constants[135], [74] and
            // [75]) all end at constants[187], whose row is left unfilled.
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[135]);
            row[constants[32]] = (short)(constants[74]);
            row[constants[1]] = (short)(constants[75]);
            adjacency[constants[36]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[36]);
            row[constants[32]] = (short)(constants[101]);
            adjacency[constants[135]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[36]);
            row[constants[32]] = (short)(constants[102]);
            adjacency[constants[74]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[36]);
            row[constants[32]] = (short)(constants[185]);
            adjacency[constants[75]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[135]);
            row[constants[32]] = (short)(constants[103]);
            adjacency[constants[101]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[74]);
            row[constants[32]] = (short)(constants[95]);
            adjacency[constants[102]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[75]);
            row[constants[32]] = (short)(constants[186]);
            adjacency[constants[185]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[101]);
            row[constants[32]] = (short)(constants[187]);
            adjacency[constants[103]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[102]);
            row[constants[32]] = (short)(constants[187]);
            adjacency[constants[95]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[185]);
            row[constants[32]] = (short)(constants[187]);
            adjacency[constants[186]] = row;
        }
        adjacency[constants[187]] = new short[constants[2]];
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[48]);
            adjacency[constants[47]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[47]);
            row[constants[32]] = (short)(constants[49]);
            adjacency[constants[48]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[48]);
            adjacency[constants[49]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[115]);
            adjacency[constants[50]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[50]);
            row[constants[32]] = (short)(constants[117]);
            adjacency[constants[115]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[115]);
            row[constants[32]] = (short)(constants[51]);
            adjacency[constants[117]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[117]);
            adjacency[constants[51]] = row;
        }
        {
            // constants[52] and constants[120] lie on one ring through constants[76],
            // constants[72], constants[112] and constants[54]; navigateTo also links each hub node
            // to one of the two, picked by World.useAlt.
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[76]);
            row[constants[32]] = (short)(constants[54]);
            adjacency[constants[52]] = row;
        }
        {
            short[] row = new short[constants[3]];
            row[constants[2]] = (short)(constants[52]);
            row[constants[32]] = (short)(constants[188]);
            row[constants[1]] = (short)(constants[77]);
            row[constants[33]] = (short)(constants[78]);
            adjacency[constants[76]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[76]);
            row[constants[32]] = (short)(constants[72]);
            adjacency[constants[77]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[76]);
            row[constants[32]] = (short)(constants[72]);
            adjacency[constants[188]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[76]);
            row[constants[32]] = (short)(constants[72]);
            adjacency[constants[78]] = row;
        }
        {
            short[] row = new short[constants[3]];
            row[constants[2]] = (short)(constants[188]);
            row[constants[32]] = (short)(constants[78]);
            row[constants[1]] = (short)(constants[120]);
            row[constants[33]] = (short)(constants[77]);
            adjacency[constants[72]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[72]);
            row[constants[32]] = (short)(constants[112]);
            adjacency[constants[120]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[105]);
            row[constants[32]] = (short)(constants[104]);
            row[constants[1]] = (short)(constants[79]);
            adjacency[constants[121]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[121]);
            row[constants[32]] = (short)(constants[80]);
            adjacency[constants[104]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[121]);
            row[constants[32]] = (short)(constants[80]);
            adjacency[constants[105]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[121]);
            row[constants[32]] = (short)(constants[80]);
            adjacency[constants[79]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[104]);
            row[constants[32]] = (short)(constants[105]);
            row[constants[1]] = (short)(constants[79]);
            adjacency[constants[80]] = row;
        }
        adjacency[constants[81]] = new short[constants[2]];
        adjacency[constants[73]] = new short[constants[2]];
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[83]);
            adjacency[constants[82]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[82]);
            adjacency[constants[83]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[89]);
            adjacency[constants[88]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[88]);
            row[constants[32]] = (short)(constants[53]);
            adjacency[constants[89]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[89]);
            adjacency[constants[53]] = row;
        }
        adjacency[constants[24]] = new short[constants[2]];
        adjacency[constants[25]] = new short[constants[2]];
        adjacency[constants[106]] = new short[constants[2]];
        {
            short[] row = new short[constants[3]];
            row[constants[2]] = (short)(constants[189]);
            row[constants[32]] = (short)(constants[190]);
            row[constants[1]] = (short)(constants[113]);
            row[constants[33]] = (short)(constants[52]);
            adjacency[constants[54]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[54]);
            row[constants[32]] = (short)(constants[112]);
            adjacency[constants[189]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[54]);
            row[constants[32]] = (short)(constants[112]);
            adjacency[constants[190]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[54]);
            row[constants[32]] = (short)(constants[112]);
            adjacency[constants[113]] = row;
        }
        {
            short[] row = new short[constants[3]];
            row[constants[2]] = (short)(constants[113]);
            row[constants[32]] = (short)(constants[190]);
            row[constants[1]] = (short)(constants[189]);
            row[constants[33]] = (short)(constants[120]);
            adjacency[constants[112]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[85]);
            adjacency[constants[84]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[84]);
            row[constants[32]] = (short)(constants[86]);
            adjacency[constants[85]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[85]);
            row[constants[32]] = (short)(constants[65]);
            adjacency[constants[86]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[86]);
            adjacency[constants[65]] = row;
        }
        adjacency[constants[87]] = new short[constants[2]];
        adjacency[constants[26]] = new short[constants[2]];
        adjacency[constants[91]] = new short[constants[2]];
        adjacency[constants[92]] = new short[constants[2]];
        adjacency[constants[107]] = new short[constants[2]];
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[109]);
            adjacency[constants[93]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[109]);
            adjacency[constants[90]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[109]);
            adjacency[constants[108]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[109]);
            adjacency[constants[191]] = row;
        }
        {
            // constants[109] is a star whose four leaves lead only back to it; navigateTo can add
            // an edge from any node to it when Unit.wrapEdges is set.
            short[] row = new short[constants[3]];
            row[constants[2]] = (short)(constants[93]);
            row[constants[32]] = (short)(constants[90]);
            row[constants[1]] = (short)(constants[108]);
            row[constants[33]] = (short)(constants[191]);
            adjacency[constants[109]] = row;
        }
        {
            // constants[110] starts a single line of nodes ending at constants[196]; each middle
            // node lists its two neighbours.
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[116]);
            adjacency[constants[110]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[110]);
            row[constants[32]] = (short)(constants[118]);
            adjacency[constants[116]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[116]);
            row[constants[32]] = (short)(constants[111]);
            adjacency[constants[118]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[118]);
            row[constants[32]] = (short)(constants[123]);
            adjacency[constants[111]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[111]);
            row[constants[32]] = (short)(constants[192]);
            adjacency[constants[123]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[123]);
            row[constants[32]] = (short)(constants[193]);
            adjacency[constants[192]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[192]);
            row[constants[32]] = (short)(constants[194]);
            adjacency[constants[193]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[193]);
            row[constants[32]] = (short)(constants[195]);
            adjacency[constants[194]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[194]);
            row[constants[32]] = (short)(constants[196]);
            adjacency[constants[195]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[195]);
            adjacency[constants[196]] = row;
        }
        adjacency[constants[174]] = new short[constants[2]];
        adjacency[constants[139]] = new short[constants[2]];
        adjacency[constants[197]] = new short[constants[2]];
        adjacency[constants[198]] = new short[constants[2]];
        adjacency[constants[199]] = new short[constants[2]];
        adjacency[constants[200]] = new short[constants[2]];
        adjacency[constants[201]] = new short[constants[2]];
        adjacency[constants[202]] = new short[constants[2]];
        {
            // constants[156], constants[157] and constants[158] form a triangle where each lists
            // the other two.
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[157]);
            row[constants[32]] = (short)(constants[158]);
            adjacency[constants[156]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[156]);
            row[constants[32]] = (short)(constants[158]);
            adjacency[constants[157]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[157]);
            row[constants[32]] = (short)(constants[156]);
            adjacency[constants[158]] = row;
        }
        // Walk state starts as idle: moveCount from constants[132], and isPaused and isLoaded from
        // constants[2] != 0.
        moveCount = constants[132];
        isPaused = constants[2]!=0;
        isLoaded = constants[2]!=0;
        // The lock must exist before any waiting method runs; all four synchronize on this one
        // object.
        lock = new Object();
        // One data slot per node id, so each graph id can have its own map block.
        dataBlocks = new byte[constants[177]][];
        int i = constants[2];
        // Reads block i for each node id from the resource named resourcePrefix followed by i.
        while (i < constants[177]) {
            InputStream in = null;
            try {
                in = "".getClass().getResourceAsStream(resourcePrefix.concat(String.valueOf(i)));
                // The buffer is sized from available() on the freshly opened stream, so the block
                // length depends on that call reporting the whole resource.
                dataBlocks[i] = new byte[in.available()];
                new DataInputStream(in).readFully(dataBlocks[i]);
                in.close();
            } catch (Exception ex) {
                // a missing or unreadable block is left null
            } finally {
                // Closes the stream again on every path; when the resource is absent, in is still
                // null and the resulting exception is swallowed by this inner catch.
                try { in.close(); } catch (Exception ignore) {}
            }
            i++;
        }
        // Both image arrays have constants[6] slots, so a layer value used by loadSheets must be
        // below constants[6].
        frameImages = new Image[constants[6]];
        frames = new Image[constants[6]];

    }

    /**
     * Border colours for drawMap's nested rectangles, read at indexes from constants[2] up to
     * constants[1].
     */
    private static int[] cellFlags;
    public static ObjectCache tileSet;
    /**
     * Vertical origin of the map view, set by setViewport alongside speedY.
     */
    public static int selectedIndex;
    /**
     * Drawn left edge of the visible part of background, eased toward scrollX by updateCamera and
     * read by drawMap for its translation and marker clamping.
     */
    private static int scrollX2;
    /**
     * Map height in pixels (mapHeight * tileSize), set by buildLayer; the free-spot searches and
     * moveToWaypoint use it as the lower bound.
     */
    public static int mapHeight2;

    /**
     * Reads the glyph at tile column x, row y. Only the flat index is range-checked, so an x past
     * the row width or a negative x reads a tile from a neighbouring row; an index outside the
     * array, or glyphChars still null, returns constants[152].
     */
    private static int tileAt(int x, int y) {
        try {
            return glyphChars[y * mapWidth + x];
        } catch (Exception ex) {
            return constants[152];
        }
    }

    public static final void drawMap(ScaledGraphics g) {
        // Nothing is drawn unless GameScreen.screenWidth exceeds constants[144].
        if (GameScreen.screenWidth > constants[144]) {
            Trig.recenter(g);
            // Moves the origin to the view position from setViewport, offset by constants[32] and
            // constants[1], before the frame is drawn.
            g.translate(speedY + constants[32], selectedIndex + constants[1]);
            g.setColor(constants[2]);
            g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
            g.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
            // Draws one outline rectangle per index, starting index - constants[1] from the origin
            // and shrinking by index << constants[32] in width and height, each coloured from
            // cellFlags[index].
            for (int index = constants[2]; index < constants[1]; index++) {
                g.setColor(cellFlags[index]);
                g.drawRect(index - constants[1], index - constants[1], viewWidth + constants[1] - (index << constants[32]),
                        viewHeight - (index << constants[32]));
            }
            // The inner clip keeps the background and markers inside the frame drawn above.
            g.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
            // Scroll the map image when it is larger than the view
            if (ScaledGraphics.getImageWidth(background) > viewWidth
                    || ScaledGraphics.getImageHeight(background) > viewHeight) {
                // Shifts background so the section starting at scrollX2, bufferSize lands at the
                // view origin; a background that fits the view is drawn unshifted.
                g.translate(-scrollX2, -bufferSize);
            }
            g.drawImage(background, constants[2], constants[2], constants[2]);
            for (int index = constants[2]; index < Task2.actors.size(); index++) {
                Actor actor;
                // Positions are divided by constants[0] to get pixels in background, then clamped
                // to the visible band, so an actor outside the view is pinned to the nearest edge:
                // for example an x below scrollX2 is drawn at scrollX2.
                int x = (actor = (Actor) Task2.actors.elementAt(index)).posX / constants[0];
                int y = actor.posY / constants[0];
                if (x < scrollX2) {
                    x = scrollX2;
                }
                if (y < bufferSize) {
                    y = bufferSize;
                }
                if (x > scrollX2 + viewWidth) {
                    x = scrollX2 + viewWidth;
                }
                if (y > bufferSize + viewHeight) {
                    y = bufferSize + viewHeight;
                }
                // Markers blink with the frame counter
                if (GameScreen.frameCounter % constants[27] < constants[8]) {
                    g.setColor(constants[146]);
                    g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
                    // The inner square's colour shows direction: constants[147] for direction
                    // constants[32], constants[148] for constants[1], constants[149] for anything
                    // else.
                    g.setColor(actor.direction == constants[32] ? constants[147]
                            : actor.direction == constants[1] ? constants[148] : constants[149]);
                    g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
                }
            }
            // The Unit.getInstance() marker is drawn every frame without clamping or blinking, so
            // outside the view it is simply cut off by the clip.
            int x = Unit.getInstance().posX / constants[0];
            int y = Unit.getInstance().posY / constants[0];
            g.setColor(constants[146]);
            g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
            g.setColor(constants[150]);
            g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
            if (Notifier.showMarkers) {
                // The marker lists are indexed by tileId, so Notifier.markerXs and markerYs need
                // an entry for the current map; the selected marker gets an extra larger square.
                for (int index2 = constants[2]; index2 < Notifier.markerXs[tileId].size(); index2++) {
                    int x2 = ((Integer) Notifier.markerXs[tileId].elementAt(index2)).intValue() / constants[0];
                    int y2 = ((Integer) Notifier.markerYs[tileId].elementAt(index2)).intValue() / constants[0];
                    if (Notifier.selectedMarker == index2) {
                        g.setColor(constants[146]);
                        g.fillRect(x2 - constants[1], y2 - constants[1], constants[5], constants[5]);
                    }
                    g.setColor(constants[146]);
                    g.fillRect(x2 - constants[32], y2 - constants[32], constants[33], constants[33]);
                }
            }
            for (int index3 = constants[2]; index3 < World.units.size(); index3++) {
                Unit3 unit3;
                // Skips units without an owner and the one owned by Unit.getInstance(), whose
                // marker was already drawn above.
                if ((unit3 = (Unit3) World.units.elementAt(index3)).owner != null
                        && unit3.owner != Unit.getInstance()) {
                    int x3 = unit3.owner.posX / constants[0];
                    int y3 = unit3.owner.posY / constants[0];
                    if (x3 < scrollX2) {
                        x3 = scrollX2;
                    }
                    if (y3 < bufferSize) {
                        y3 = bufferSize;
                    }
                    if (x3 > scrollX2 + viewWidth) {
                        x3 = scrollX2 + viewWidth;
                    }
                    if (y3 > bufferSize + viewHeight) {
                        y3 = bufferSize + viewHeight;
                    }
                    if (GameScreen.frameCounter % constants[27] < constants[8]) {
                        g.setColor(constants[146]);
                        g.fillRect(x3 - constants[1], y3 - constants[1], constants[5], constants[5]);
                        g.setColor(constants[151]);
                        g.fillRect(x3 - constants[32], y3 - constants[32], constants[33], constants[33]);
                    }
                }
            }
            Trig.recenter(g);
            // In pointer mode World.overlayImage is placed at the view origin, moved left by
            // constants[32].
            if (GameScreen.hasPointerMode) {
                g.drawImage(World.overlayImage, speedY - constants[32], selectedIndex, constants[2]);
            }
        }
    }

    public static int findFreeY(int x, int y) {
        // Runs only when the tile constants[62] pixels above the point has any bit of
        // constants[172]. It then scans upward in 24-pixel steps from constants[114] below
        // constants[173], returning y - step + constants[114], and then downward below
        // constants[54], returning y + step, for the first tile without those bits. Otherwise y
        // comes back unaligned, or aligned when both scans fail.
        if ((tileIdAt(x, y - constants[62]) & constants[172]) != 0) {
            y = alignToCell(y);
            // Search upwards first, then downwards
            for (int step = constants[114]; step < constants[173]; step += 24) {
                int flags = tileIdAt(x, y - step);
                // The y - step > 0 test keeps the upward scan inside the map, where tileIdAt would
                // return its constants[152] fallback.
                if (y - step > 0 && (flags & constants[172]) == 0) {
                    return y - step + constants[114];
                }
            }
            for (int step = constants[114]; step < constants[54]; step += 24) {
                int flags = tileIdAt(x, y + step);
                if (y + step < mapHeight2 && (flags & constants[172]) == 0) {
                    return y + step;
                }
            }
        }
        return y;
    }

    public static boolean isActionKey(int key) {
        // The 22 ids listed are exactly the nodes of the small branches hanging off the hub rows
        // through constants[47], [50], [121], [88], [84] and [156]; navigateTo gives steps into
        // them a shorter wait and fewer retries, and glyphIndex only maps ids that pass here.
        if (key != constants[47] && key != constants[48] && key != constants[49] && key != constants[50]
                && key != constants[115] && key != constants[117] && key != constants[51] && key != constants[121]
                && key != constants[104] && key != constants[105] && key != constants[79] && key != constants[80]
                && key != constants[88] && key != constants[89] && key != constants[53] && key != constants[84]
                && key != constants[85] && key != constants[86] && key != constants[65] && key != constants[156]
                && key != constants[157] && key != constants[158]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    public static void pauseBriefly() {
        synchronized (lock) {
            isLoaded = constants[32] != 0;
            try {
                // wait releases the lock so notifyWaiters can enter; the call returns on notify,
                // after 5000 ms or on interrupt, and the caller cannot tell which happened.
                lock.wait(5000L);
            } catch (InterruptedException ex) {}
        }
    }

    public static void setViewport(int x, int y, int width, int height) {
        // The origin is stored in speedY and selectedIndex, which drawMap reads for its
        // translation and overlay position.
        TileMap.viewWidth = width;
        TileMap.viewHeight = height;
        TileMap.speedY = x;
        TileMap.selectedIndex = y;
    }

    public static void moveToWaypoint(int index) {
        Region region;
        // Picks a point in region index of itemList, by default (right, bottom). A region with
        // nonzero bottom and top above mapHeight2 - constants[114] gives (left + constants[0],
        // top) if it starts left of hotY / constants[1], else (right - constants[0], top) if it
        // ends right of it. Otherwise the horizontal middle is used, below top by constants[114]
        // when top is in the upper part, or shifted right by constants[114] and above top by
        // constants[137] when bottom is in the lower part.
        int tx = (region = (Region) itemList.elementAt(index)).right;
        int ty = region.bottom;
        if (region.bottom != 0 && region.top < mapHeight2 - constants[114]) {
            if (region.left <= hotY / constants[1]) {
                tx = region.left + constants[0];
                ty = region.top;
            } else if (region.right >= hotY / constants[1]) {
                tx = region.right - constants[0];
                ty = region.top;
            }
        } else if (region.top <= mapHeight2 / constants[1]) {
            tx = (region.left + region.right) / constants[1];
            ty = region.top + constants[114];
        } else if (region.bottom >= mapHeight2 / constants[1]) {
            tx = (region.left + region.right) / constants[1] + constants[114];
            ty = region.top - constants[137];
        }
        // On maps constants[88], constants[89] and constants[53] the cursor is moved instead of
        // the unit.
        if (tileId != constants[88] && tileId != constants[89] && tileId != constants[53]) {
            Unit.moveTo(tx, ty);
        } else {
            Unit.moveCursorTo(tx, ty);
        }
        // After a 10 ms pause the command goes to the server; navigateTo calls this once per step
        // and again for each retry.
        Engine.sleep(10L);
        ServerSender.getInstance().sendCommandHz();
    }

    private static boolean findFreeSpot(int x, int y, int stride, int[] result) {
        // Scans rows at y + stride * row * constants[114] for row from constants[2] below
        // constants[5]; in each in-map row it tries columns that alternate around x, and the first
        // point inside the side margins whose tile has every bit of constants[1] is written into
        // result.
        for (int row = constants[2]; row < constants[5]; row++) {
            int ty;
            if ((ty = y + stride * row * constants[114]) >= 0 && ty < mapHeight2) {
                for (int col = constants[2]; col < constants[5]; col++) {
                    int tx;
                    // Alternate right and left of the start column
                    if ((tx = col % constants[1] == 0 ? x + col * constants[114] : x - col * constants[114])
                            > constants[114] && tx < hotY - constants[114] && hasFlag(tx, ty, constants[1])) {
                        // result is written only on a hit, so its old contents remain after a miss
                        // and callers must check the return value.
                        result[constants[2]] = tx;
                        result[constants[32]] = ty;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    public static void pauseFor(long millis) {
        synchronized (lock) {
            isLoaded = constants[32] != 0;
            try {
                // Same handshake as pauseBriefly with a chosen timeout; Object.wait treats 0 as no
                // timeout, so pauseFor(0) waits for notifyWaiters, and a negative value makes wait
                // throw IllegalArgumentException, which is not caught here.
                lock.wait(millis);
            } catch (InterruptedException ex) {}
        }
    }

    public static void loadTiles() {
        // Block layout: a width byte, a height byte, then one unsigned byte per tile in row-major
        // order.
        ByteArrayInputStream bytes = new ByteArrayInputStream(TileMap.dataBlocks[tileId]);
        try {
            DataInputStream dataStream;
            // The unsigned byte keeps each dimension between 0 and 255 tiles.
            mapWidth = (char) (dataStream = new DataInputStream(bytes)).readUnsignedByte();
            mapHeight = (char) dataStream.readUnsignedByte();
            // glyphChars is sized from the bytes left after the header rather than from width ×
            // height, so trailing bytes leave extra zero slots. A block shorter than width ×
            // height makes readUnsignedByte throw an EOFException, which is caught; glyphChars is
            // then partly filled and tileFlags keeps the previous map's array.
            glyphChars = new char[dataStream.available()];
            for (int index = constants[2]; index < mapWidth * mapHeight; index++) {
                glyphChars[index] = (char) dataStream.readUnsignedByte();
            }
            // A fresh, all-clear tileFlags is needed because buildLayer only ORs bits in; calling
            // buildLayer again without loadTiles adds the new bits to the old ones.
            tileFlags = new int[glyphChars.length];
            return;
        } catch (IOException ex) {
            return;
        }
    }

    public static void handleTileEvent() {
        // The outer test is the exact opposite of buildLayer's first particle test, and the first
        // inner test matches buildLayer's second one, so these id lists have to be changed
        // together.
        if (GameScreen.frameCounter % constants[154] == 0 && tileId != 0 && tileId > constants[3]
                && (tileId < constants[62] || tileId > constants[64]) && (tileId < constants[114] || tileId > constants[133])
                && tileId != constants[44] && tileId != constants[69] && tileId != constants[70] && tileId != constants[59]
                && tileId != constants[14] && tileId != constants[15] && tileId != constants[134] && tileId != constants[17]
                && (tileId < constants[18] || tileId > constants[21]) && tileId != constants[135]) {
            if (tileId >= constants[60] && tileId <= constants[39] || tileId >= constants[136] && tileId <= constants[137]
                    || tileId == constants[13] || tileId >= constants[138] && tileId <= constants[97]) {
                return;
            }
            if (tileId == constants[155] || tileId == constants[67]) {
                return;
            }
            if (tileId == constants[10] || tileId == constants[11] || tileId == constants[141]) {
                return;
            }
            if (tileId == constants[31]) {
                if (Trig.randomRange(constants[2], constants[8]) % constants[1] == 0) {
                    return;
                }
                return;
            }
        }
    }

   /**
    * Sets per-tile bits in tileFlags according to the layer number, then draws every tile of the
    * map into background. Unless GameScreen.lowMemMode is set, it may also queue up to two
    * ParticleEffect instances on Layer.secondary, depending on tileId. glyphChars and tileFlags
    * must hold at least mapWidth * mapHeight entries.
    */
   public static void buildLayer(int layer) {

      // Pixel size of the map, used as bounds by findFreeSpot, findClearPoint, findFreeX,
      // findFreeY and moveToWaypoint; those searches only fit the current map after this method
      // has run for it.
      mapHeight2 = mapHeight * tileSize;
      hotY = mapWidth * tileSize;

      try {
         // set each tile's flags from its glyph, depending on the layer being built
         for(int index = constants[2]; index < mapWidth * mapHeight; ++index) {
            // The key is the flat index as text, for example "42" for column 2 of row 2 in a map
            // 20 tiles wide.
            if (labelIndex != null && labelIndex.lookup(String.valueOf(index)) != null) {
               tileFlags[index] |= constants[1];
            }

            // Each layer value selects its own glyph-to-bit table, compared against constants[5],
            // constants[3], constants[32], constants[1] and constants[33]; a layer matching none
            // of them gets only the labelIndex bit above.
            if (layer == constants[5]) {
               if (glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[8] || glyphChars[index] == constants[9] || glyphChars[index] == constants[10] || glyphChars[index] == constants[11] || glyphChars[index] == constants[12] || glyphChars[index] == constants[13] || glyphChars[index] == constants[14] || glyphChars[index] == constants[15] || glyphChars[index] == constants[16] || glyphChars[index] == constants[17] || glyphChars[index] == constants[18] || glyphChars[index] == constants[19] || glyphChars[index] == constants[20] || glyphChars[index] == constants[21] || glyphChars[index] == constants[22] || glyphChars[index] == constants[23] || glyphChars[index] == constants[24] || glyphChars[index] == constants[25] || glyphChars[index] == constants[26]) {
                  tileFlags[index] |= constants[1];
               }

               // A glyph found in several lists collects every matching bit; for instance glyph
               // constants[24] gets constants[1], constants[3] and constants[8] in this layer.
               if (glyphChars[index] == constants[6] || glyphChars[index] == constants[24]) {
                  tileFlags[index] |= constants[3];
               }

               if (glyphChars[index] == constants[7] || glyphChars[index] == constants[24]) {
                  tileFlags[index] |= constants[8];
               }

               if (glyphChars[index] == constants[27] || glyphChars[index] == constants[28]) {
                  tileFlags[index] |= constants[29];
               }

               if (glyphChars[index] == constants[0] || glyphChars[index] == constants[30]) {
                  tileFlags[index] |= constants[31];
               }
            }

            if (layer == constants[3]) {
               if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[34] || glyphChars[index] == constants[27] || glyphChars[index] == constants[35] || glyphChars[index] == constants[36] || glyphChars[index] == constants[30] || glyphChars[index] == constants[37] || glyphChars[index] == constants[38] || glyphChars[index] == constants[39] || glyphChars[index] == constants[40] || glyphChars[index] == constants[10]) {
                  tileFlags[index] |= constants[1];
               }

               if (glyphChars[index] == constants[34] || glyphChars[index] == constants[28]) {
                  tileFlags[index] |= constants[3];
               }

               if (glyphChars[index] == constants[27] || glyphChars[index] == constants[0]) {
                  tileFlags[index] |= constants[8];
               }

               if (glyphChars[index] == constants[30] || glyphChars[index] == constants[37]) {
                  tileFlags[index] |= constants[41];
               }

               if (glyphChars[index] == constants[42] || glyphChars[index] == constants[22]) {
                  tileFlags[index] |= constants[31];
                  if (glyphChars[index] == constants[23]) {
                     tileFlags[index] |= constants[43];
                  }
               }
            }

            if (layer == constants[32]) {
               if (glyphChars[index] == constants[44]) {
                  // bufferIndex is overwritten by each matching tile in index order, so the last
                  // such tile in the map decides the value render uses below the bottom row.
                  bufferIndex = glyphChars[index] - constants[32];
               }

               if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[46] || glyphChars[index] == constants[47] || glyphChars[index] == constants[48] || glyphChars[index] == constants[49] || glyphChars[index] == constants[50] || glyphChars[index] == constants[19] || glyphChars[index] == constants[20] || glyphChars[index] == constants[51] || glyphChars[index] == constants[52] || glyphChars[index] == constants[53] || glyphChars[index] == constants[24] || glyphChars[index] == constants[25] || glyphChars[index] == constants[54] || glyphChars[index] == constants[55]) {
                  tileFlags[index] |= constants[1];
               }

               if (glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[56] || glyphChars[index] == constants[57] || glyphChars[index] == constants[44] || glyphChars[index] == constants[58] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[60] || glyphChars[index] == constants[55]) {
                  tileFlags[index] |= constants[43];
               }

               if (glyphChars[index] == constants[8] || glyphChars[index] == constants[34] || glyphChars[index] == constants[27] || glyphChars[index] == constants[0] || glyphChars[index] == constants[30] || glyphChars[index] == constants[37] || glyphChars[index] == constants[61]) {
                  tileFlags[index] |= constants[62];
               }

               if (glyphChars[index] == constants[63]) {
                  tileFlags[index] |= constants[29];
               }

               if (glyphChars[index] == constants[64]) {
                  tileFlags[index] |= constants[65];
               }

               if (glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[55]) {
                  tileFlags[index] |= constants[3];
               }

               if (glyphChars[index] == constants[9] || glyphChars[index] == constants[60] || glyphChars[index] == constants[55]) {
                  tileFlags[index] |= constants[8];
               }

               if (glyphChars[index] == constants[66]) {
                  tileFlags[index] |= constants[31];
                  // Reads the tile directly above. That tile has a lower index, so it was already
                  // processed earlier in this same pass, and its constants[43] bit from this call
                  // counts. All bits of constants[43] must be set there, not just some. In the top
                  // row there is no tile above, so the check is skipped.
                  if (index >= mapWidth && (tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
                     tileFlags[index] |= constants[43];
                  }
               }

               if (glyphChars[index] == constants[67]) {
                  tileFlags[index] |= constants[68];
               }

               if (glyphChars[index] == constants[7]) {
                  tileFlags[index] |= constants[41];
               }

               if (glyphChars[index] == constants[29] || glyphChars[index] == constants[69] || glyphChars[index] == constants[70]) {
                  tileFlags[index] |= constants[71];
               }
            }

            if (layer == constants[1]) {
               if (glyphChars[index] == constants[44] || glyphChars[index] == constants[72] || glyphChars[index] == constants[73]) {
                  bufferIndex = glyphChars[index] - constants[32];
               }

               if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[46] || glyphChars[index] == constants[55] || glyphChars[index] == constants[19] || glyphChars[index] == constants[42] || glyphChars[index] == constants[22] || glyphChars[index] == constants[23] || glyphChars[index] == constants[35] || glyphChars[index] == constants[74] || glyphChars[index] == constants[75] || glyphChars[index] == constants[52] || glyphChars[index] == constants[76] || glyphChars[index] == constants[77] || glyphChars[index] == constants[78] || glyphChars[index] == constants[72] || glyphChars[index] == constants[79] || glyphChars[index] == constants[80] || glyphChars[index] == constants[81] || glyphChars[index] == constants[82] || glyphChars[index] == constants[83] || glyphChars[index] == constants[53] || glyphChars[index] == constants[24] || glyphChars[index] == constants[84] || glyphChars[index] == constants[85] || glyphChars[index] == constants[86] || glyphChars[index] == constants[87] || glyphChars[index] == constants[26]) {
                  tileFlags[index] |= constants[1];
               }

               if (glyphChars[index] == constants[32] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[56] || glyphChars[index] == constants[57] || glyphChars[index] == constants[44] || glyphChars[index] == constants[58] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[60] || glyphChars[index] == constants[12] || glyphChars[index] == constants[80] || glyphChars[index] == constants[73] || glyphChars[index] == constants[82] || glyphChars[index] == constants[83] || glyphChars[index] == constants[88] || glyphChars[index] == constants[89] || glyphChars[index] == constants[53] || glyphChars[index] == constants[86] || glyphChars[index] == constants[87] || glyphChars[index] == constants[26]) {
                  tileFlags[index] |= constants[43];
               }

               if (glyphChars[index] == constants[8] || glyphChars[index] == constants[34] || glyphChars[index] == constants[27] || glyphChars[index] == constants[0] || glyphChars[index] == constants[30] || glyphChars[index] == constants[37] || glyphChars[index] == constants[61] || glyphChars[index] == constants[90]) {
                  tileFlags[index] |= constants[62];
               }

               if (glyphChars[index] == constants[63]) {
                  tileFlags[index] |= constants[29];
               }

               if (glyphChars[index] == constants[64]) {
                  tileFlags[index] |= constants[65];
               }

               if (glyphChars[index] == constants[55] || glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[86] || glyphChars[index] == constants[26] || glyphChars[index] == constants[91]) {
                  tileFlags[index] |= constants[3];
               }

               if (glyphChars[index] == constants[55] || glyphChars[index] == constants[9] || glyphChars[index] == constants[60] || glyphChars[index] == constants[86] || glyphChars[index] == constants[87] || glyphChars[index] == constants[92]) {
                  tileFlags[index] |= constants[8];
               }

               if (glyphChars[index] == constants[66]) {
                  tileFlags[index] |= constants[31];
                  // Same upward check as above, skipped in the top row.
                  if (index >= mapWidth && (tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
                     tileFlags[index] |= constants[43];
                  }
               }

               // Glyph constants[93] gets the same upward check as glyph constants[66], so it too
               // depends on the tile above having been flagged first.
               if (glyphChars[index] == constants[93]) {
                  tileFlags[index] |= constants[31];
                  if (index >= mapWidth && (tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
                     tileFlags[index] |= constants[43];
                  }
               }

               if (glyphChars[index] == constants[67]) {
                  tileFlags[index] |= constants[68];
               }

               if (glyphChars[index] == constants[7]) {
                  tileFlags[index] |= constants[41];
               }

               if (glyphChars[index] == constants[29] || glyphChars[index] == constants[69] || glyphChars[index] == constants[70]) {
                  tileFlags[index] |= constants[71];
               }

               if (glyphChars[index] == constants[55] || glyphChars[index] == constants[86]) {
                  tileFlags[index] |= constants[94];
               }
            }

            if (layer == constants[33]) {
               if (glyphChars[index] == constants[0] || glyphChars[index] == constants[11] || glyphChars[index] == constants[95] || glyphChars[index] == constants[53] || glyphChars[index] == constants[65]) {
                  bufferIndex = glyphChars[index] - constants[32];
               }

               // These two glyphs store the glyph value itself, while every other bufferIndex
               // setter subtracts constants[32]; tiles later in the map still override either.
               if (glyphChars[index] == constants[80] || glyphChars[index] == constants[81]) {
                  bufferIndex = glyphChars[index];
               }

               if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[28] || glyphChars[index] == constants[37] || glyphChars[index] == constants[63] || glyphChars[index] == constants[38] || glyphChars[index] == constants[11] || glyphChars[index] == constants[96] || glyphChars[index] == constants[97] || glyphChars[index] == constants[98] || glyphChars[index] == constants[17] || glyphChars[index] == constants[99] || glyphChars[index] == constants[100] || glyphChars[index] == constants[75] || glyphChars[index] == constants[101] || glyphChars[index] == constants[102] || glyphChars[index] == constants[103] || glyphChars[index] == constants[47] || glyphChars[index] == constants[50] || glyphChars[index] == constants[51] || glyphChars[index] == constants[52] || glyphChars[index] == constants[104] || glyphChars[index] == constants[105] || glyphChars[index] == constants[73] || glyphChars[index] == constants[83] || glyphChars[index] == constants[24] || glyphChars[index] == constants[25] || glyphChars[index] == constants[106] || glyphChars[index] == constants[84] || glyphChars[index] == constants[85] || glyphChars[index] == constants[87] || glyphChars[index] == constants[26] || glyphChars[index] == constants[91] || glyphChars[index] == constants[107] || glyphChars[index] == constants[108] || glyphChars[index] == constants[109] || glyphChars[index] == constants[110] || glyphChars[index] == constants[111]) {
                  tileFlags[index] |= constants[1];
               }

               if (glyphChars[index] == constants[112] || glyphChars[index] == constants[53] || glyphChars[index] == constants[113] || glyphChars[index] == constants[39] || glyphChars[index] == constants[0] || glyphChars[index] == constants[4] || glyphChars[index] == constants[62] || glyphChars[index] == constants[40] || glyphChars[index] == constants[27] || glyphChars[index] == constants[34]) {
                  tileFlags[index] |= constants[43];
               }

               if (glyphChars[index] == constants[58]) {
                  tileFlags[index] |= constants[29];
               }

               if (glyphChars[index] == constants[114]) {
                  tileFlags[index] |= constants[65];
               }

               if (glyphChars[index] == constants[6] || glyphChars[index] == constants[4] || glyphChars[index] == constants[11] || glyphChars[index] == constants[115] || glyphChars[index] == constants[51] || glyphChars[index] == constants[104] || glyphChars[index] == constants[73] || glyphChars[index] == constants[113] || glyphChars[index] == constants[84] || glyphChars[index] == constants[109] || glyphChars[index] == constants[116]) {
                  tileFlags[index] |= constants[3];
               }

               if (glyphChars[index] == constants[7] || glyphChars[index] == constants[62] || glyphChars[index] == constants[11] || glyphChars[index] == constants[117] || glyphChars[index] == constants[52] || glyphChars[index] == constants[105] || glyphChars[index] == constants[73] || glyphChars[index] == constants[112] || glyphChars[index] == constants[85] || glyphChars[index] == constants[110] || glyphChars[index] == constants[118]) {
                  tileFlags[index] |= constants[8];
               }

               if (glyphChars[index] == constants[119]) {
                  tileFlags[index] |= constants[31];
                  if (index >= mapWidth && (tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
                     tileFlags[index] |= constants[43];
                  }
               }

               if (glyphChars[index] == constants[70]) {
                  tileFlags[index] |= constants[68];
               }

               if (glyphChars[index] == constants[63]) {
                  tileFlags[index] |= constants[41];
               }

               if (glyphChars[index] == constants[69] || glyphChars[index] == constants[72] || glyphChars[index] == constants[120] || glyphChars[index] == constants[121] || glyphChars[index] == constants[122] || glyphChars[index] == constants[69]) {
                  tileFlags[index] |= constants[71];
               }

               if (glyphChars[index] == constants[11] || glyphChars[index] == constants[73] || glyphChars[index] == constants[17]) {
                  tileFlags[index] |= constants[94];
               }

               if (glyphChars[index] == constants[74] || glyphChars[index] == constants[81] || glyphChars[index] == constants[123]) {
                  tileFlags[index] |= constants[124];
               }

               if (glyphChars[index] == constants[83]) {
                  tileFlags[index] |= constants[125];
               }

               if (glyphChars[index] == constants[111]) {
                  tileFlags[index] |= constants[126];
               }

               if (glyphChars[index] == constants[127] || glyphChars[index] == constants[128]) {
                  tileFlags[index] |= constants[129];
               }

               if (glyphChars[index] == constants[81]) {
                  tileFlags[index] |= constants[130];
               }

               if (glyphChars[index] == constants[123]) {
                  tileFlags[index] |= constants[131];
               }
            }
         }

         // render the whole map into one image from the tile strip
         background = Image.createImage(mapWidth * mapScale * ScaledGraphics.scale, mapHeight * mapScale * ScaledGraphics.scale);
         // background is allocated at mapWidth * mapScale * ScaledGraphics.scale by the matching
         // height, while the fill and drawRegion calls below use unscaled coordinates through the
         // ScaledGraphics wrapper.
         ScaledGraphics graphics;
         (graphics = new ScaledGraphics(background.getGraphics())).setColor(constants[2]);
         graphics.fillRect(constants[2], constants[2], mapWidth * mapScale, mapHeight * mapScale);

         for(int column = constants[2]; column < mapWidth; ++column) {
            for(int row = constants[2]; row < mapHeight; ++row) {
               int tileIndex;
               // Tile t = glyph - constants[32] is copied from a mapScale square at y t * mapScale
               // in gridImage; a t equal to constants[132] is skipped and keeps the fill colour.
               // With a mapScale of 4, t = 3 reads source rows 12 to 15.
               if ((tileIndex = glyphChars[row * mapWidth + column] - constants[32]) != constants[132]) {
                  Image image = gridImage;
                  int sourceX = constants[2];
                  int sourceY = tileIndex * mapScale;
                  int tileWidth = mapScale;
                  int tileHeight = mapScale;
                  graphics.drawRegion(image, sourceX, sourceY, tileWidth, tileHeight, constants[2], column * mapScale, row * mapScale, constants[2]);
               }
            }
         }

         // In low-memory mode no particle effects are queued.
         if (GameScreen.lowMemMode) {
            return;
         }

         // The first effect is queued for ids in this list; the second is queued only for ids in
         // [constants[60], constants[39]], [constants[136], constants[137]], [constants[138],
         // constants[97]] or equal to constants[13], so an id in both sets gets two.
         if (tileId == 0 || tileId <= constants[3] || tileId >= constants[62] && tileId <= constants[64] || tileId >= constants[114] && tileId <= constants[133] || tileId == constants[44] || tileId == constants[69] || tileId == constants[70] || tileId == constants[59] || tileId == constants[14] || tileId == constants[15] || tileId == constants[134] || tileId == constants[17] || tileId >= constants[18] && tileId <= constants[21] || tileId == constants[135]) {
            Layer.secondary.addElement(new ParticleEffect((byte)constants[32], constants[32] != 0, constants[27]));
         }

         if ((tileId < constants[60] || tileId > constants[39]) && (tileId < constants[136] || tileId > constants[137]) && tileId != constants[13] && (tileId < constants[138] || tileId > constants[97])) {
            return;
         }

         // The third argument is drawn from Trig.randomRange between constants[139] and
         // constants[140], so it differs on each build.
         Layer.secondary.addElement(new ParticleEffect((byte)constants[33], constants[32] != 0, Trig.randomRange(constants[139], constants[140])));
      } catch (Exception e) {
         // Any exception while flagging or painting, such as an index past the end of glyphChars
         // or tileFlags, goes to GameMidlet.instance.handleError, and background may be left
         // partly painted.
         GameMidlet.instance.handleError();
      }

   }
    /**
     * These name parts are set from the static initializer through initTextKeys; since Java runs
     * static initializers and static blocks in text order, adding an initializer to a field
     * declared after that block would overwrite the value already set.
     */
    private static String imageSuffix;
    private static String secondaryImagePrefix;
    // shared table of integer constants used throughout the class
    private static int opaque;
    /**
     * File name start for the layer sheets in loadImages; imageSuffix closes both sheet and strip
     * names.
     */
    private static String imagePrefix;

    public static final void clearTileFlag(int x, int y, int flag) {
        // Converts the pixel position to a tile index and clears the bits outside the mask
        // constants[153]; without a catch, an off-map position throws
        // ArrayIndexOutOfBoundsException to the caller, unlike hasFlag.
        tileFlags[y / tileSize * mapWidth + x / tileSize] &= constants[153];
    }

    public static final void setTileFlag(int x, int y, int flag) {
        // Same pixel-to-tile conversion as clearTileFlag, ORing constants[143] into the tile; an
        // off-map position also throws here.
        tileFlags[y / tileSize * mapWidth + x / tileSize] |= constants[143];
    }

    private static boolean findClearPoint(int x, int fromY, int direction, int[] out) {
        // Scans rows fromY + r * constants[114] for r from constants[2] below constants[33], and
        // in each in-map row tries columns x + direction * c * constants[114]; unlike findFreeSpot
        // every column moves the same way, given by direction. The first point inside the margins
        // whose tile has every bit of constants[1] is written into out.
        for (int r = constants[2]; r < constants[33]; r++) {
            int ly;
            if ((ly = fromY + r * constants[114]) >= 0 && ly < mapHeight2) {
                for (int c = constants[2]; c < constants[5]; c++) {
                    int rx;
                    if ((rx = x + direction * c * constants[114]) > constants[114]
                            && rx < hotY - constants[114]
                            && hasFlag(rx, ly, constants[1])) {
                        out[constants[2]] = rx;
                        out[constants[32]] = ly;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    public static void loadImages() {
        // Fills both arrays from index constants[32] to their end, naming each file prefix + index
        // + imageSuffix; indexes before constants[32] are not filled here. loadSheets copies
        // entries out of both arrays, so this must run first.
        for (int i = constants[32]; i < frameImages.length; i++) {
            frameImages[i] = GameScreen.loadImage(imagePrefix + i + imageSuffix);
            frames[i] = GameScreen.loadImage(secondaryImagePrefix + i + imageSuffix);
        }
    }

    public static void notifyWaiters() {
        // Wakes every thread waiting in pauseBriefly, pauseFor or waitForFrame, but only if one of
        // them raised isLoaded since the last wake-up; the flag is cleared first so a repeat call
        // does nothing. A call made before a waiter raises the flag is lost, and that waiter runs
        // to its timeout.
        synchronized (lock) {
            if (isLoaded) {
                isLoaded = constants[2] != 0;
                lock.notifyAll();
            }
        }
    }

    public static boolean findFreeTile(int x, int y, int[] out) {
        // Tries the aligned point itself, then findFreeSpot with strides constants[32] and
        // constants[132], then findClearPoint one tile up with directions constants[132] and
        // constants[32]; the first of these five tries that succeeds fills out, and out is
        // untouched when all fail.
        y = alignToCell(y);
        if (hasFlag(x, y, constants[1])) {
            out[constants[2]] = x;
            out[constants[32]] = y;
            return constants[32] != 0;
        }
        if (findFreeSpot(x, y, constants[32], out))
            return constants[32] != 0;
        if (findFreeSpot(x, y, constants[132], out))
            return constants[32] != 0;
        if (findClearPoint(x, y - constants[114], constants[132], out))
            return constants[32] != 0;
        if (findClearPoint(x, y - constants[114], constants[32], out))
            return constants[32] != 0;
        return constants[2] != 0;
    }

    public static boolean isSpecialTile2(int id) {
        // Accepts the three hub ids whose adjacency rows list each other; navigateTo uses it to
        // tag hub steps, to gate hub-to-hub moves and to add its extra edges.
        if (id != constants[32] && id != constants[133] && id != constants[100]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    public static boolean navigateTo(int target) {
        short currentId = tileId;
        // Search: each edge costs constants[32]; flagArray marks unvisited nodes, cellTimers holds
        // the best distance and parents the predecessor. Out-of-range ids, a start row without
        // neighbours or an unreachable target give the failure value without moving. The walk then
        // blocks in Thread.sleep and lock waits, holding the caller's thread for the whole route.
        // moveCount keeps the target for the final comparison.
        moveCount = target;
        short startId = currentId;
        SyncVector syncVector1;
        if (currentId >= 0 && currentId < adjacency.length && target >= 0 && target < adjacency.length) {
            if (adjacency[currentId].length > 0) {
                // anchorItem.height is used as a node id: from any hub node the search adds an
                // edge to it, and the route tagging checks for it.
                Item3 anchorItem = Unit.findById(constants[2]);
                // Every call resets all three arrays, so one search never sees another's
                // distances.
                for (int k = constants[2]; k < flagArray.length; k++) {
                    flagArray[k] = constants[32] != 0;
                    cellTimers[k] = constants[132];
                    parents[k] = (short) constants[132];
                }
                cellTimers[currentId] = constants[2];
                while (true) {
                    // The target leaves the unvisited set only after being picked as the closest
                    // node, so its distance and parent chain are final here.
                    if (!flagArray[target]) {
                        // target reached: walk the parent links back and tag each step with its transition kind
                        SyncVector syncVector2 = new SyncVector();
                        syncVector2.addElement(target);
                        // For a route S → A → T, parents[T] is A and parents[A] is S, so
                        // syncVector2 becomes T, A, S (the last two possibly tagged) and the
                        // reversed list is S, A, T; the walk then acts on the pairs (S, A) and (A,
                        // T).
                        for (int n = target; n != startId; n = parents[n]) {
                            // Tags go only into r; the loop follows the plain parents[n], so
                            // tagging never changes which node comes next.
                            int r = parents[n];
                            // Steps between two isEmptyTile nodes, other than into constants[109],
                            // get a field picked by the destination id, shifted by constants[56]
                            // and masked by constants[161]; the walk reads that field back with
                            // the same shift, so both sides must change together.
                            if (isEmptyTile(r)) {
                                if (isEmptyTile(n) && n != constants[109]) {
                                    int dirBit = constants[32];
                                    if (n == constants[27]) {
                                        dirBit = constants[32];
                                    } else if (n == constants[63]) {
                                        dirBit = constants[1];
                                    } else if (n == constants[44]) {
                                        dirBit = constants[33];
                                    } else if (n == constants[29]) {
                                        dirBit = constants[3];
                                    } else if (n == constants[59]) {
                                        dirBit = constants[5];
                                    } else if (n == constants[38]) {
                                        dirBit = constants[6];
                                    } else if (n == constants[137]) {
                                        dirBit = constants[7];
                                    }
                                    r = r | constants[159] | constants[160]
                                            | dirBit << constants[56] & constants[161];
                                } else if (n == constants[110]) {
                                    // Entering constants[110] from an isEmptyTile node gets a
                                    // fixed tag without a field value.
                                    r = r | constants[159] | constants[162] | constants[163];
                                }
                            } else if (isSpecialTile2(r)) {
                                // Hub-to-hub steps get a field picked by the destination hub, in
                                // the same bit position as above.
                                if (isSpecialTile2(n)) {
                                    int dirBit = constants[2];
                                    if (n == constants[32]) {
                                        dirBit = constants[2];
                                    } else if (n == constants[133]) {
                                        dirBit = constants[32];
                                    } else if (n == constants[100]) {
                                        dirBit = constants[1];
                                    }
                                    r = r | constants[159] | constants[164]
                                            | dirBit << constants[56] & constants[161];
                                } else if (anchorItem != null && n == anchorItem.height) {
                                    // A hub-to-anchor step carries World.stage in the field plus
                                    // constants[166].
                                    int stage = World.stage;
                                    r = r | constants[159] | constants[165]
                                            | stage << constants[56] & constants[161] | constants[166];
                                } else {
                                    // Other steps out of a hub are tagged by destination, matched
                                    // against literal case values rather than constants entries;
                                    // any other destination leaves r untagged.
                                    switch (n) {
                                        case 80:
                                            r = r | constants[159] | constants[167] | constants[125];
                                            break;
                                        case 91:
                                            r = r | constants[159] | constants[163] | constants[125];
                                            break;
                                        case 94:
                                            r = r | constants[159] | constants[163] | constants[129];
                                            break;
                                        case 98:
                                            {
                                                int stage = World.stage + constants[1];
                                                r = r | constants[159] | constants[165]
                                                        | stage << constants[56] & constants[161];
                                                break;
                                            }
                                        case 104:
                                            {
                                                int stage = World.stage + constants[1];
                                                r = r | constants[159] | constants[165]
                                                        | stage << constants[56] & constants[161]
                                                        | constants[125];
                                                break;
                                            }
                                        case 105:
                                            r = r | constants[159] | constants[163] | constants[166];
                                            break;
                                        case 113:
                                            {
                                                int stage = World.stage + constants[33];
                                                r = r | constants[159] | constants[165]
                                                        | stage << constants[56] & constants[161];
                                                break;
                                            }
                                        case 114:
                                            r = r | constants[159] | constants[163] | constants[130];
                                            break;
                                        case 125:
                                            r = r | constants[159] | constants[163] | constants[168];
                                            break;
                                        case 139:
                                            r = r | constants[159] | constants[162] | constants[163];
                                            break;
                                        case 157:
                                            r = r | constants[159] | constants[163] | constants[169];
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            syncVector2.addElement(r);
                        }
                        SyncVector syncVector3 = new SyncVector();
                        // Reverses the list so it runs from the start node to the target.
                        for (int i = syncVector2.size() - constants[32]; i >= 0; i--) {
                            syncVector3.addElement(syncVector2.elementAt(i));
                        }
                        syncVector1 = syncVector3;
                        break;
                    }
                    // pick the unvisited node with the smallest known distance
                    int y = constants[132];
                    int y1 = constants[132];
                    // A linear scan over all nodes each round, so the search costs time in the
                    // square of adjacency.length; only a strictly smaller distance replaces the
                    // pick, so ties go to the lowest id.
                    for (int y2 = constants[2]; y2 < adjacency.length; y2++) {
                        if (flagArray[y2] && cellTimers[y2] != constants[132]
                                && (cellTimers[y2] < y || y == constants[132])) {
                            y = cellTimers[y2];
                            y1 = (short) y2;
                        }
                    }
                    // No reachable unvisited node is left, so the target cannot be reached.
                    if (y1 == constants[132]) {
                        syncVector1 = null;
                        break;
                    }
                    flagArray[y1] = constants[2] != 0;
                    boolean specialTile = isSpecialTile2(y1);
                    short[] arrayOfShort = adjacency[y1];
                    for (int m = constants[2]; m < arrayOfShort.length; m++) {
                        short p = arrayOfShort[m];
                        if (flagArray[p]) {
                            int passable;
                            // A locked unit may not enter some ids until anchorNum reaches a
                            // level: the hubs need constants[6], constants[27], [29] and [137]
                            // need constants[63], constants[59] needs constants[170],
                            // constants[38] needs constants[69], constants[63] needs
                            // constants[59], and constants[7] needs constants[4]. A blocked
                            // neighbour is simply not relaxed from this node.
                            if (Unit.getInstance().locked) {
                                int level = Unit.getInstance().anchorNum;
                                if ((p == constants[32] || p == constants[133] || p == constants[100])
                                        && level < constants[6]) {
                                    passable = constants[2];
                                } else if ((p == constants[27] || p == constants[29] || p == constants[137])
                                        && level < constants[63]) {
                                    passable = constants[2];
                                } else if (p == constants[59] && level < constants[170]) {
                                    passable = constants[2];
                                } else if (p == constants[38] && level < constants[69]) {
                                    passable = constants[2];
                                } else if (p == constants[63] && level < constants[59]) {
                                    passable = constants[2];
                                } else if (p == constants[7] && level < constants[4]) {
                                    passable = constants[2];
                                } else {
                                    passable = constants[32];
                                }
                            } else {
                                passable = constants[32];
                            }
                            // Hub-to-hub moves also need anchorNum of at least constants[34]; a
                            // distance is only lowered, never raised, so the first shortest parent
                            // found is kept.
                            if (passable != 0
                                    && (!specialTile || !isSpecialTile2(p)
                                            || Unit.getInstance().anchorNum >= constants[34])
                                    && (cellTimers[p] == constants[132]
                                            || cellTimers[p] > cellTimers[y1] + constants[32])) {
                                cellTimers[p] = cellTimers[y1] + constants[32];
                                parents[p] = (short) y1;
                            }
                        }
                    }
                    // The extra edges below, to anchorItem.height, to constants[52] or
                    // constants[120] depending on World.useAlt, and to constants[109] when
                    // Unit.wrapEdges is set, skip the locked-unit checks above.
                    if (specialTile && anchorItem != null && flagArray[anchorItem.height]
                            && (cellTimers[anchorItem.height] == constants[132]
                                    || cellTimers[anchorItem.height] > cellTimers[y1] + constants[32])) {
                        cellTimers[anchorItem.height] = cellTimers[y1] + constants[32];
                        parents[anchorItem.height] = (short) y1;
                    }
                    if (specialTile) {
                        short u = (short) (World.useAlt ? constants[52] : constants[120]);
                        if (cellTimers[u] == constants[132] || cellTimers[u] > cellTimers[y1] + constants[32]) {
                            cellTimers[u] = cellTimers[y1] + constants[32];
                            parents[u] = (short) y1;
                        }
                    }
                    if (Unit.wrapEdges && (cellTimers[constants[109]] == constants[132]
                            || cellTimers[constants[109]] > cellTimers[y1] + constants[32])) {
                        cellTimers[constants[109]] = cellTimers[y1] + constants[32];
                        parents[constants[109]] = (short) y1;
                    }
                }
            } else {
                syncVector1 = null;
            }
        } else {
            syncVector1 = null;
        }
        SyncVector syncVector = syncVector1;
        if (syncVector1 == null)
            return constants[2] != 0;
        // Raised for the walk; the loop condition rechecks it before every step.
        isPaused = constants[32] != 0;
        try {
            // n starts as tileId so the n == tileId test holds for the first step; afterwards it
            // ends the walk once a step failed to arrive.
            int n = tileId;
            for (int i = constants[32]; i < syncVector.size() && isPaused && n == tileId; i++) {
                // p is taken unmasked so its tag bits reach the p < 0 test, while n is masked with
                // constants[149] before being compared with tileId.
                int p = (Integer) syncVector.elementAt(i - constants[32]);
                n = ((Integer) syncVector.elementAt(i)).intValue() & constants[149];
                int v = constants[2];
                int nextDirId = constants[132];
                // A negative entry carries a request's three values packed into bit fields, not a
                // move (the route's step through a character).
                if (p < 0) {
                    // The fields are read at shifts constants[114], constants[56] and
                    // constants[62] with masks constants[86], constants[4] and constants[4]; no
                    // move is made for this pair, so v stays constants[2] and no retry follows.
                    int idx = p >> constants[114] & constants[86];
                    int color = p >> constants[56] & constants[4];
                    int rate = p >> constants[62] & constants[4];
                    World.applyTint(idx, color, rate);
                } else if (p >= constants[93] && p <= constants[109] || n != constants[109]) {
                    // Reached for untagged p unless n is constants[109] and p lies outside the
                    // isSpecialTile range. For p equal to 0, constants[13] or constants[19] no
                    // region list is used: the unit goes to the first TileView in World.tileViews
                    // and the tile's code is reported in three messages.
                    if (p != 0 && p != constants[13] && p != constants[19]) {
                        int nextDir = constants[132];
                        // n's position in p's row is the region index for moveToWaypoint; when n
                        // is not listed there, the walk gives up.
                        for (int j = constants[2]; j < adjacency[p].length; j++) {
                            if (adjacency[p][j] == n) {
                                nextDir = j;
                                break;
                            }
                        }
                        if (nextDir == constants[132])
                            return constants[2] != 0;
                        // v marks a step that may be retried, and nextDirId remembers the region
                        // for those retries.
                        v = constants[32];
                        nextDirId = nextDir;
                        moveToWaypoint(nextDir);
                    } else {
                        TileView tile;
                        if ((tile = (TileView) World.tileViews.elementAt(constants[2])) != null
                                && tile.kind != constants[4]) {
                            Unit.moveTo(tile.posX, tile.posY);
                            Unit.getInstance().sprite = tile;
                            ServerSender.getInstance().sendIntS(tile.tile.code);
                            ServerSender.getInstance().sendFourBytes((byte) constants[2], tile.tile.code,
                                    constants[2], constants[2]);
                            ServerSender.getInstance().sendThreeBytes(tile.tile.code, constants[2], constants[2]);
                        }
                    }
                } else {
                    // Stepping into constants[109] from outside its range needs a card from
                    // Notifier.findCard(constants[171]); without one, or while facing2 is
                    // positive, the walk fails, after a refresh and a 1000 ms pause if Unit.ready
                    // is set and baseDamage is at least constants[27].
                    if (Unit.getInstance().facing2 > 0)
                        return constants[2] != 0;
                    Card card;
                    if ((card = Notifier.findCard(constants[171])) == null) {
                        if (Unit.ready && Unit.getInstance().baseDamage >= constants[27]) {
                            Engine.refreshAll();
                            pauseFor(1000L);
                            return constants[2] != 0;
                        }
                        return constants[2] != 0;
                    }
                    ServerSender.getInstance().sendByteO(card.slot);
                }
                long t = System.currentTimeMillis();
                // When tileId already changed only a 100 ms pause follows. Otherwise
                // isActionKey(n) chooses the pacing: those nodes wait up to 2 s per try with
                // constants[1] retries 1 s apart, others up to 5 s with constants[5] retries 3 s
                // apart.
                if (tileId != n) {
                    boolean moved2;
                    if (moved2 = isActionKey(n))
                        waitForFrame();
                    else
                        pauseBriefly();
                    if (v != 0) {
                        int k = constants[2];
                        int maxTries = moved2 ? constants[1] : constants[5];
                        // retry the move a few times until the position changes
                        while (tileId != n && k < maxTries) {
                            k++;
                            int lastFrameTime = GameScreen.lastFrameTime;
                            Thread.sleep(moved2 ? 1000L : 3000L);
                            moveToWaypoint(nextDirId);
                            if (moved2) {
                                waitForFrame();
                                continue;
                            }
                            pauseBriefly();
                        }
                    }
                    // Pads each completed step to at least Notifier.frameMillis; with frameMillis
                    // 800 and 300 ms already spent, it sleeps 500 ms.
                    if (tileId == n) {
                        long elapsed = System.currentTimeMillis() - t;
                        long f;
                        if ((f = Notifier.frameMillis - elapsed) > 0L)
                            Thread.sleep(f);
                    }
                } else {
                    Thread.sleep(100L);
                }
            }
        } catch (Exception exception) {
            // Any exception, such as an interrupted sleep, a region index past the end of itemList
            // or an entry of another type, ends the walk with the failure value.
            return constants[2] != 0;
        }
        // The result compares tileId with moveCount, so a walk stopped by clearing isPaused still
        // succeeds if the unit had already arrived.
        isPaused = constants[2] != 0;
        if (tileId == moveCount) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    private static String textKeyA;

    private static String textKeyD;

    private static String textKeyG;

    private static String textKeyE;

    private static String textKeyF;
    /**
     * Vertical camera target set by updateScroll; updateCamera moves bufferSize toward it.
     */
    private static int screenBase;
    /**
     * Active layer index: loadSheets uses it to pick both images, and render uses it to choose the
     * animation strip and to skip the bottom-row extension for constants[3].
     */
    public static int layer;
    /**
     * Animation strip render uses for flag constants[31] on layers other than constants[3]; loaded
     * lazily by loadImages2.
     */
    private static Image tilesDefault;
    private static String textKeyI;

    /**
     * Sets the text keys and the image and resource name parts through decodeString; initIntTable
     * reads textKeyI afterwards, so this order cannot change.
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
        // Positions are divided by constants[0] into background pixels. A horizontal position past
        // mapWidth * mapScale - viewWidth / constants[1] snaps to the far edge, one below
        // viewWidth / constants[1] snaps to constants[2], and one in between is shifted back by
        // viewWidth / constants[1].
        TileMap.scrollX = Unit.getInstance().posX / TileMap.constants[0];
        TileMap.screenBase = Unit.getInstance().posY / TileMap.constants[0];
        if (TileMap.scrollX> mapWidth * mapScale - viewWidth / TileMap.constants[1]) {
            TileMap.scrollX = mapWidth * mapScale - viewWidth;
        } else if (TileMap.scrollX< viewWidth / TileMap.constants[1]) {
            TileMap.scrollX = TileMap.constants[2];
        } else {
            TileMap.scrollX -= viewWidth / TileMap.constants[1];
        }
        // Vertically the shift and the clamp at constants[2] come first and the far-edge clamp
        // last, so a view taller than the map ends with a negative screenBase.
        if (TileMap.screenBase < viewHeight / TileMap.constants[1]) {
            TileMap.screenBase = TileMap.constants[2];
        } else {
            TileMap.screenBase -= viewHeight / TileMap.constants[1];
        }
        if (TileMap.screenBase > mapHeight * mapScale - viewHeight) {
            TileMap.screenBase = mapHeight * mapScale - viewHeight;
        }
    }

    public static void loadBlock(int index, InputStream is) {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        try {
            // Grows the array to index + constants[27] slots, copying the old blocks, so nearby
            // ids fit without another copy.
            if (TileMap.dataBlocks.length <= index) {
                byte[][] back = new byte[index + TileMap.constants[27]][];
                System.arraycopy(TileMap.dataBlocks, TileMap.constants[2], back, TileMap.constants[2], TileMap.dataBlocks.length);
                TileMap.dataBlocks = back;
            }
            // The stream is read but not closed; the caller keeps it. A failed read is swallowed,
            // leaving the slot as it was or holding a partly filled array.
            TileMap.dataBlocks[index] = new byte[is.available()];
            new DataInputStream(is).readFully(TileMap.dataBlocks[index]);
        } catch (Exception e) {
        }
    }

    public static int findFreeX(int px, int py) {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        // Returns a y coordinate: if the aligned point lacks the constants[1] bits, candidates
        // from constants[137] above py in steps of constants[114], for k from constants[2] below
        // constants[7], are tried and the first in-map one with those bits wins; otherwise the
        // aligned py.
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

    public static final int alignToCell(int n) {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        // Rounds n down to a multiple of tileSize, for example 37 becomes 32 with a tileSize of 8;
        // division truncates toward zero, so -5 becomes 0 rather than -8.
        return n / tileSize * tileSize;
    }

    public static void clearOverlay() {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        // Drops the sheet reference and requests a collection; render draws from currentSheet, so
        // loadSheets has to run again before it draws tiles that need the sheet.
        TileMap.currentSheet = null;
        System.gc();
    }

    public static final int tileIdAt(int rx, int ry) {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        try {
            // Returns flag bits, not the glyph, for the tile under pixel (rx, ry); like tileAt, an
            // rx past the map width reads the next row, and an index outside the array returns
            // constants[152].
            return TileMap.tileFlags[ry / tileSize * mapWidth + rx / tileSize];
        } catch (Exception e) {
            return TileMap.constants[152];
        }
    }

    static final void loadImages2() {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        // Each of the five images is loaded only while still null, so repeat calls load nothing
        // new; the file names come from the decoded text keys.
        if (TileMap.cursorImage == null) TileMap.cursorImage = GameScreen.loadImage(TileMap.textKeyA);
        if (TileMap.overlayImage == null) TileMap.overlayImage = GameScreen.loadImage(TileMap.textKeyD);

        if (TileMap.altSheet == null) TileMap.altSheet = GameScreen.loadImage(TileMap.textKeyG);
        if (TileMap.tilesDefault == null) TileMap.tilesDefault = GameScreen.loadImage(TileMap.textKeyE);
        if (TileMap.bannerImage == null) TileMap.bannerImage = GameScreen.loadImage(TileMap.textKeyF);

        System.gc();
    }

    public static void updateCamera() {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        // Easing runs only when the drawn map is at least as large as the view in one direction.
        if (mapWidth * mapScale >= viewWidth || mapHeight * mapScale >= viewHeight) {

            if (TileMap.bufferSize != TileMap.screenBase) {

                // Fixed-point easing: the gap is shifted left by constants[1] and added to the
                // accumulator, its whole part (accumulator >> constants[3]) moves the position,
                // and the bits in constants[4] stay as a remainder, so large gaps close quickly
                // and small ones are carried until they add up.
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

    private static void initIntTable() {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        String seq = TileMap.textKeyI;
        int l = seq.length() / 4;
        TileMap.constants = new int[l];
        // Each int is four chars shifted by 24, 16, 8 and 0 and ORed together; chars after the
        // last full group of four are ignored.
        for (int i = 0; i < l; i++) {
            TileMap.constants[i] = seq.charAt(i * 4) << 24 | seq.charAt(i * 4 + 1) << 16 | seq.charAt(i * 4 + 2) << 8 | seq.charAt(i * 4 + 3);
        }
    }

    public static final int alignToCellEdge(int pos) {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        // Same rounding as alignToCell and snapToTile.
        return pos / tileSize * tileSize;
    }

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
        // Checksum over the decoded bytes: sum * 31 + byte, kept to 16 bits.
        int sum = 0;
        for (idx = 0; idx < l; idx++)
        {
            sum = (sum * 31 + ((int)out[idx] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes hold the expected checksum, high byte first; a mismatch or a
        // failed UTF-8 conversion returns an empty string instead of throwing.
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

    public static void waitForFrame() {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        // Same handshake as pauseBriefly with a 2000 ms limit; navigateTo uses it for steps into
        // isActionKey nodes.
        synchronized (TileMap.lock) {
            TileMap.isLoaded = TileMap.constants[32] != 0;
            try {
                TileMap.lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static final void render(ScaledGraphics g) {
        if(guard != TileMap.guard) { int copy = TileMap.guard; }
        // Draws flag overlays for tiles World.startCol to endCol and startRow to endRow, ends
        // excluded, then may extend the last map row downward; nothing is drawn in low-memory
        // mode.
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
                // Each test needs every bit of its flag: constants[68] draws cursorImage,
                // constants[31] a frame of the layer's animation strip, and constants[71] the
                // tile's own image from currentSheet.
                if ((TileMap.tileFlagsAt(x, y) & TileMap.constants[68]) == TileMap.constants[68])
                    g.drawImage(TileMap.cursorImage, x * tileSize, y * tileSize, TileMap.constants[2]);
                if ((TileMap.tileFlagsAt(x, y) & TileMap.constants[31]) == TileMap.constants[31]) {
                    // The frame is (frameCounter % constants[8]) >> constants[1], so the strip
                    // advances by constants[114] pixels only once frameCounter passes a multiple
                    // of 1 << constants[1].
                    g.drawRegion(back, TileMap.constants[2], (GameScreen.frameCounter % TileMap.constants[8] >> TileMap.constants[1]) * TileMap.constants[114], TileMap.constants[114], TileMap.constants[114], TileMap.constants[2], x * tileSize, y * tileSize, TileMap.constants[2]);
                }

                if ((TileMap.tileFlagsAt(x, y) & TileMap.constants[71]) == TileMap.constants[71]) {
                    g.drawRegion(TileMap.currentSheet, TileMap.constants[2], (TileMap.glyphChars[y * mapWidth + x] - TileMap.constants[32]) * tileSize, TileMap.constants[114], TileMap.constants[114], TileMap.constants[2], x * tileSize, y * tileSize, TileMap.constants[2]);
                }
            }
        }

        if (TileMap.layer != TileMap.constants[3] && GameScreen.hasPointerMode && GameScreen.pointerDeviceMode && World.endRow >= TileMap.mapHeight - TileMap.constants[1]) {
            for (int x = World.startCol; x < World.endCol; x++) {
                // py is the last map row; rows py + constants[32] through py + constants[3] below
                // it are painted with that row's look.
                py = TileMap.mapHeight - TileMap.constants[1];
                tile = TileMap.glyphChars[py * mapWidth + x] - TileMap.constants[32];

                // Tiles with every bit of constants[29] get the overlay strip, its frame picked by
                // frameCounter % constants[3].
                if ((TileMap.tileFlagsAt(x, py) & TileMap.constants[29]) == TileMap.constants[29]) {
                    for (int k = TileMap.constants[32]; k <= TileMap.constants[3]; k++) {
                        g.drawRegion(TileMap.overlayImage, TileMap.constants[2], TileMap.constants[114] * (GameScreen.frameCounter % TileMap.constants[3]), TileMap.constants[114], TileMap.constants[114], TileMap.constants[2], x * tileSize, (py + k) * tileSize, TileMap.constants[2]);
                    }
                } else {
                    // This draw call writes shared state: on map constants[31] bufferIndex becomes
                    // constants[89] and keeps that value until the next buildLayer sets it.
                    if (TileMap.tileId == TileMap.constants[31]) {
                        TileMap.bufferIndex = TileMap.constants[89];
                    }
                    // Tiles with the bits of constants[1] or constants[31] show bufferIndex
                    // instead of their own glyph; a negative index draws nothing.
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

 // scratch values for the horizontally shifted tiles in drawMap
 private static int pageOffset;

 private static int guardValue;

 public static final boolean hasFlag(int x, int y, int flag) {
  try {
   // Needs every bit of flag, not just one; off-map positions or a missing tileFlags give the
   // failure value instead of throwing, and an x past the map width reads the next row.
   if ((tileFlags[((y / tileSize) * mapWidth + x / tileSize)] & flag) == flag) {
    return constants[32] != 0;
   }
   return constants[2] != 0;
  } catch (Exception e) {

  }
  return constants[2] != 0;
 }

 public static int glyphIndex(int chr) {
  // Only ids passing isActionKey are mapped; the cases are literal values, so an accepted id
  // without a case, like any other id, gives constants[132].
  if (isActionKey(chr)) {
   switch (chr) {
        case 94:
            return constants[115];
        case 96:
            return constants[51];
        case 95:
            return constants[117];
        case 126:
            return constants[86];
        case 125:
            return constants[85];
        case 159:
            return constants[156];
        case 114:
            return constants[89];
        case 158:
            return constants[158];
        case 157:
            return constants[157];
        case 108:
            return constants[80];
        case 107:
            return constants[79];
        case 92:
            return constants[49];
        case 91:
            return constants[48];
        case 127:
            return constants[65];
        case 106:
            return constants[105];
        case 105:
            return constants[104];
        case 115:
            return constants[53];
    }
   return constants[132];
  } else {
   return constants[132];
  }
 }

 public static boolean isBlockingTile() {
  // Tests the current map id tileId: constants[73], constants[174], or within [constants[54],
  // constants[112]] or [constants[76], constants[72]].
  if ((tileId == constants[73] || (tileId >= constants[54] && tileId <= constants[112]) || (tileId >= constants[76] && tileId <= constants[72])) || tileId == constants[174]) {
   return constants[32] != 0;
  }
  return constants[2] != 0;
 }

 public static boolean isEmptyTile(int tileIndex) {
  // Accepts the seven ids whose adjacency rows list one another plus constants[109]; navigateTo
  // uses it to tag steps between them.
  if (tileIndex == constants[27] || tileIndex == constants[63] || tileIndex == constants[44] || tileIndex == constants[29] || tileIndex == constants[59] || tileIndex == constants[38] || tileIndex == constants[137]

          || tileIndex == constants[109]) {
   return constants[32] != 0;
  }
  return constants[2] != 0;
 }

 private static int tileFlagsAt(int x, int y) {
  try {
   // Takes tile coordinates, not pixels as hasFlag and tileIdAt do; render passes its column and
   // row directly.
   return tileFlags[(y * mapWidth + x)];
  } catch (Exception e) {

  }
  return constants[152];
 }

 public static boolean isSpecialTile(int tileIndex) {
  // The same id range that navigateTo's walk treats as ordinary moves even into constants[109].
  if (tileIndex >= constants[93] && tileIndex <= constants[109]) {
   return constants[32] != 0;
  }
  return constants[2] != 0;
 }

 public static void loadSheets() {
  // Selects currentSheet for render and gridImage for buildLayer, so it runs after loadImages and
  // before buildLayer; layer must be below constants[6], the length of both arrays.
  currentSheet = null;
  System.gc();
  currentSheet = frameImages[layer];
  gridImage = frames[layer];
 }
    public static boolean loading;
    /** The tile value at the pixel x, y. */
    public static int getTileFlags(int x, int y) {
        // Reads glyphChars through tileAt, so it returns the glyph code rather than a tileFlags
        // value, with tileAt's constants[152] fallback off the map.
        return tileAt(x / tileSize, y / tileSize);
    }
    /** The tile at the pixel x, y has all the bits of the flag. */
    public static boolean isBlocked(int x, int y, int flag) {
        // Same test as hasFlag, with a literal false when the index is out of range or tileFlags
        // is missing.
        try {
            return (tileFlags[y / tileSize * mapWidth + x / tileSize] & flag) == flag;
        } catch (Exception e) {
            return false;
        }
    }
    /** A map id that has a data block to load. */
    public static boolean isValid(int mapId) { return mapId >= 0 && dataBlocks != null && mapId < dataBlocks.length;
    }
    /** The pixel value down to the start of its tile. */
    public static int snapToTile(int value) {
        // Same rounding as alignToCell: a pixel value down to the start of its tile, truncating
        // toward zero for negatives.
        return value / tileSize * tileSize;
    }
}

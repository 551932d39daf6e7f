/*
 * Holds all state for the current node's map in static fields. Raw per-node byte chunks are read
 * from resources when the class loads; loadMap turns the chunk of currentNode into a glyph grid,
 * and buildMap derives a bit set per cell from those glyphs for one layer type and renders a
 * minimap image. The draw methods read glyphCodes, cellFlags and the images picked by
 * selectLevelImages and loadImages2, while updateCameraTarget and smoothScroll move the window
 * that paint shows. navigateTo searches a fixed one-way node graph built in the static block and
 * walks the route, blocking on a shared lock that wakeWaiters releases.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Every field and method is static, so all callers share one loaded map, one camera window, one
 * route search and one wait/notify handshake.
 */
public final class TileMap {



    public static int baseX;

    public static int offsetY;

    /**
     * Column count of the loaded grid, read from the first chunk byte by loadMap; it is also the
     * row stride in every flat index y * mapWidth2 + x used with glyphCodes and cellFlags.
     */
    public static int mapWidth2;

    /**
     * Set by buildMap to mapWidth2 * tileSize, the map's pixel extent along x; findFreeSpot,
     * findOpening and warpToNode use it as the horizontal bound.
     */
    public static int mapHeight2;
    /**
     * Pixel size of one map cell, taken from constants[114] in the static block; getCellFlags,
     * hasFlag, setTile, clearTile and the align methods divide pixel values by it.
     */
    public static byte tileSize;
    /**
     * Raw map bytes, one array per node number; loadMap reads the entry at currentNode, and
     * loadChunk can replace an entry or grow the outer array.
     */
    private static byte[][] chunks;
    /**
     * buildMap looks up each cell's flat index as a decimal string here; any hit sets bit
     * constants[1] on that cell whatever layer type is being built.
     */
    public static SyncHashtable mapLayer;

    /**
     * Hop counts from the start node during navigateTo; constants[132] marks a node that has not
     * been reached yet.
     */
    private static int[] distances;
    /**
     * Colours of the nested frame rectangles paint draws around the minimap, one entry per
     * rectangle.
     */
    private static int[] segmentColors;

    /**
     * Size of the minimap window in minimap pixels, set by setViewport; paint clips and clamps
     * markers to it, and updateCameraTarget and smoothScroll centre and bound the window with it.
     */
    public static int viewWidth;
    public static int viewHeight;

    /**
     * Per-theme tilesets indexed by delay: selectLevelImages copies the frontImages slot into
     * blockImage and the tileImages slot into currentDetail, and loadImages fills both arrays.
     */
    private static Image[] frontImages;

    private static Image[] tileImages;
    /**
     * edgeImage, altTiles, baseImage, altGroundImage and frameImage are loaded by loadImages2 only
     * while their field is null, and are then kept; drawTiles and drawTiles2 read them on every
     * frame.
     */
    private static Image edgeImage;
    private static Image altTiles;
    private static Image currentDetail;
    private static Image baseImage;
    private static Image altGroundImage;
    /**
     * Tileset of the current theme; the draw methods cut tiles out of it at source y equal to a
     * tile index times the cell size. freeBlockImage clears it and selectLevelImages sets it.
     */
    private static Image blockImage;
    private static Image frameImage;
    public static Image overlayImage;
    private static String groundImagePath;
    private static String altGroundImagePath;
    private static String baseImagePath;
    private static String captionText;
    private static String hintText;
    private static String titleText;
    private static String messageText;
    private static String footerText;

    public static byte fadeLevel;
    public static byte viewMode;
    public static byte drawMode;
    /**
     * Target top edge of the minimap window, computed by updateCameraTarget from the local
     * player's y; smoothScroll moves clipY toward it.
     */
    public static int cursorX;
    public static int cursorY;
    /**
     * scrollDeltaX and bonusPoints hold the last scaled difference between target and current
     * window position; scrollVelX and scrollVelY carry an accumulated amount from one smoothScroll
     * call to the next.
     */
    private static int scrollDeltaX;
    private static int scrollVelX;
    /**
     * Current top edge of the minimap window; paint shifts the background up by it and clamps
     * markers between it and clipY + viewHeight.
     */
    private static int clipY;
    private static int lineHeight;
    private static int scrollVelY;
    private static int guard;
    /**
     * animStep is the target left edge of the minimap window set by updateCameraTarget; animTick
     * is the current left edge that smoothScroll moves toward it and paint uses for scrolling and
     * clamping.
     */
    private static int animStep;
    private static int animTick;
    private static int queueCount;
    /**
     * Tile index buildMap takes from certain glyphs, later matches overwriting earlier ones;
     * drawTiles2 draws it in the extra rows below the last map row for cells flagged constants[1]
     * or constants[31].
     */
    private static int labelCount;
    private static int bonusPoints;
    public static int itemCount;
    private static int lastColor;

    /**
     * Bit set per cell with the same indexing as glyphCodes. loadMap allocates it zeroed, buildMap
     * ORs bits in, and setTile and clearTile change single cells afterwards.
     */
    public static int[] cellFlags;
    /**
     * During navigateTo, true means a node is still open; the flag is cleared when the node is
     * taken as the nearest one, so it reads the opposite way from its name.
     */
    private static boolean[] visited;
    /**
     * Rect entries that warpToNode reads by index. navigateTo passes the position of the next node
     * inside the acting node's adjacency row, so the two agree only if nodes is ordered like that
     * row.
     */
    public static Vector nodes;
    /**
     * Minimap cell size in pixels: buildMap draws each cell of backImage as a tableSize square,
     * and updateCameraTarget and smoothScroll measure the map as mapWidth2 * tableSize by
     * mapHeight * tableSize.
     */
    public static int tableSize;
    public static String[] labels;
    public static char[] textBuffer;
    /**
     * Directed node graph: row n lists the nodes reachable from n in one step. It is built once in
     * the static block; node numbers that no block assigns keep a null row.
     */
    private static short[][] adjacency;
    private static short[] frameDurations;
    public static SyncHashtable secondaryBuffer;
    /**
     * Node whose chunk loadMap parses and where navigateTo starts; navigateTo only reads it,
     * comparing it with the expected next node after each wait to see whether a move arrived.
     */
    public static short currentNode;
    public static short previousNode;
    public static String currentText;

    /**
     * Integer table unpacked from lookupStringI by initParams; nearly every number in this class,
     * including array sizes, indexes, flag bits and node numbers, is read from it.
     */
    private static int[] constants;
    /**
     * Theme selector: selectLevelImages uses it as the image slot, and drawTiles and drawTiles2
     * pick their drawing rules by comparing it with constants entries.
     */
    public static int delay;
    public static String statusText;
    public static int lives;
    /**
     * Set by buildMap to mapHeight * tileSize; the search helpers use it as the vertical pixel
     * bound.
     */
    public static int height;
    public static int gameSpeed;
    public static int level;
    private static String lookupString;
    public static int maxHealth;
    public static int currentScreen;
    /**
     * navigateTo stores true before walking a route and constants[2] != 0 when the walk ends
     * normally; its step loop tests the field before every step, so clearing it from another
     * thread stops a walk between steps.
     */
    public static boolean soundEnabled;
    /**
     * Handshake flag guarded by lock: both pause methods and awaitRefresh set it before waiting,
     * and wakeWaiters notifies only while it is set and then clears it.
     */
    public static boolean paused;
    public static boolean navigating;
    /**
     * Monitor shared by the waiting methods and wakeWaiters; every read and write of paused in
     * this class happens while holding it.
     */
    private static Object lock;

    static {
        // Everything below reads constants and lookupStringD, so these two calls come first.
        // If constants is still null at the next line, class initialization fails with
        // ExceptionInInitializerError and TileMap cannot be used at all.
        initStrings();
        initParams();
        // tileSize is a byte, so the cast keeps only the low eight bits of constants[114].
        TileMap.tileSize = (byte)TileMap.constants[114];
        TileMap.currentText = null;
        TileMap.statusText = "";


        TileMap.nodes = new Vector();
        TileMap.mapLayer = new SyncHashtable();
        TileMap.secondaryBuffer = new SyncHashtable();

        TileMap.tableSize = TileMap.constants[1];
        // segmentColors gets constants[1] slots, the same value as tableSize; paint indexes it
        // with border values running from constants[2] up to constants[1].
        final int[] segmentColors = new int[TileMap.constants[1]];
        segmentColors[TileMap.constants[2]] = TileMap.constants[175];
        segmentColors[TileMap.constants[32]] = TileMap.constants[176];
        TileMap.segmentColors = segmentColors;
        // These five arrays share the bound constants[177]. A node number at or above it throws
        // here and aborts class loading. Any node number below it that no block assigns keeps a
        // null row in adjacency.
        TileMap.adjacency = new short[TileMap.constants[177]][];
        TileMap.visited = new boolean[TileMap.constants[177]];
        TileMap.distances = new int[TileMap.constants[177]];
        TileMap.frameDurations = new short[TileMap.constants[177]];
        TileMap.prev = new short[TileMap.constants[177]];
        // Each of the following blocks builds one row: it allocates a short array whose length is
        // a constants entry, fills slots whose indexes are also constants entries, and stores it
        // at the row for node number n. A slot index outside the allocated length throws and
        // aborts class loading.
        short[][] adjacency = TileMap.adjacency;
        final int n = TileMap.constants[2];
        final short[] array = new short[TileMap.constants[32]];
        array[TileMap.constants[2]] = (short)TileMap.constants[133];
        // Edges are one-way. This row leads from constants[2] to constants[133], but no row built
        // in this block lists constants[2] as a neighbour, so the graph alone never leads back to
        // it.
        adjacency[n] = array;
        short[][] adjacency2 = TileMap.adjacency;
        final int n2 = TileMap.constants[32];
        final short[] array2 = new short[TileMap.constants[30]];
        array2[TileMap.constants[2]] = (short)TileMap.constants[1];
        array2[TileMap.constants[32]] = (short)TileMap.constants[33];
        array2[TileMap.constants[1]] = (short)TileMap.constants[133];
        array2[TileMap.constants[33]] = (short)TileMap.constants[100];
        array2[TileMap.constants[3]] = (short)TileMap.constants[47];
        array2[TileMap.constants[5]] = (short)TileMap.constants[50];
        array2[TileMap.constants[6]] = (short)TileMap.constants[121];
        array2[TileMap.constants[7]] = (short)TileMap.constants[88];
        array2[TileMap.constants[8]] = (short)TileMap.constants[84];
        array2[TileMap.constants[34]] = (short)TileMap.constants[156];
        array2[TileMap.constants[27]] = (short)TileMap.constants[110];
        array2[TileMap.constants[28]] = (short)TileMap.constants[83];
        array2[TileMap.constants[0]] = (short)TileMap.constants[36];
        // The rows for constants[32], constants[133] and constants[100] each list the other two,
        // two entries of their own, and the same nine further nodes. isSpecialTile(int) tests
        // exactly these three, and navigateTo gives them extra edges and packed transitions.
        adjacency2[n2] = array2;
        short[][] adjacency3 = TileMap.adjacency;
        final int n3 = TileMap.constants[1];
        final short[] array3 = new short[TileMap.constants[1]];
        array3[TileMap.constants[2]] = (short)TileMap.constants[6];
        array3[TileMap.constants[32]] = (short)TileMap.constants[32];
        adjacency3[n3] = array3;
        short[][] adjacency4 = TileMap.adjacency;
        final int n4 = TileMap.constants[33];
        final short[] array4 = new short[TileMap.constants[1]];
        array4[TileMap.constants[2]] = (short)TileMap.constants[32];
        array4[TileMap.constants[32]] = (short)TileMap.constants[3];
        adjacency4[n4] = array4;
        short[][] adjacency5 = TileMap.adjacency;
        final int n5 = TileMap.constants[3];
        final short[] array5 = new short[TileMap.constants[1]];
        array5[TileMap.constants[2]] = (short)TileMap.constants[33];
        array5[TileMap.constants[32]] = (short)TileMap.constants[5];
        adjacency5[n5] = array5;
        short[][] adjacency6 = TileMap.adjacency;
        final int n6 = TileMap.constants[5];
        final short[] array6 = new short[TileMap.constants[1]];
        array6[TileMap.constants[2]] = (short)TileMap.constants[7];
        array6[TileMap.constants[32]] = (short)TileMap.constants[3];
        adjacency6[n6] = array6;
        short[][] adjacency7 = TileMap.adjacency;
        final int n7 = TileMap.constants[6];
        final short[] array7 = new short[TileMap.constants[3]];
        array7[TileMap.constants[2]] = (short)TileMap.constants[7];
        array7[TileMap.constants[32]] = (short)TileMap.constants[1];
        array7[TileMap.constants[1]] = (short)TileMap.constants[56];
        array7[TileMap.constants[33]] = (short)TileMap.constants[57];
        adjacency7[n7] = array7;
        short[][] adjacency8 = TileMap.adjacency;
        final int n8 = TileMap.constants[7];
        final short[] array8 = new short[TileMap.constants[33]];
        array8[TileMap.constants[2]] = (short)TileMap.constants[6];
        array8[TileMap.constants[32]] = (short)TileMap.constants[5];
        array8[TileMap.constants[1]] = (short)TileMap.constants[8];
        adjacency8[n8] = array8;
        short[][] adjacency9 = TileMap.adjacency;
        final int n9 = TileMap.constants[8];
        final short[] array9 = new short[TileMap.constants[1]];
        array9[TileMap.constants[2]] = (short)TileMap.constants[7];
        array9[TileMap.constants[32]] = (short)TileMap.constants[34];
        adjacency9[n9] = array9;
        short[][] adjacency10 = TileMap.adjacency;
        final int n10 = TileMap.constants[34];
        final short[] array10 = new short[TileMap.constants[1]];
        array10[TileMap.constants[2]] = (short)TileMap.constants[8];
        array10[TileMap.constants[32]] = (short)TileMap.constants[27];
        adjacency10[n10] = array10;
        short[][] adjacency11 = TileMap.adjacency;
        final int n11 = TileMap.constants[27];
        final short[] array11 = new short[TileMap.constants[34]];
        array11[TileMap.constants[2]] = (short)TileMap.constants[34];
        array11[TileMap.constants[32]] = (short)TileMap.constants[28];
        array11[TileMap.constants[1]] = (short)TileMap.constants[63];
        array11[TileMap.constants[33]] = (short)TileMap.constants[44];
        array11[TileMap.constants[3]] = (short)TileMap.constants[29];
        array11[TileMap.constants[5]] = (short)TileMap.constants[59];
        array11[TileMap.constants[6]] = (short)TileMap.constants[38];
        array11[TileMap.constants[7]] = (short)TileMap.constants[137];
        array11[TileMap.constants[8]] = (short)TileMap.constants[110];
        // The rows for constants[27], constants[63], constants[44], constants[29], constants[59],
        // constants[38] and constants[137] each list the other six plus constants[110] after two
        // entries of their own; isBlockingTile tests these seven together with constants[109].
        adjacency11[n11] = array11;
        short[][] adjacency12 = TileMap.adjacency;
        final int n12 = TileMap.constants[28];
        final short[] array12 = new short[TileMap.constants[1]];
        array12[TileMap.constants[2]] = (short)TileMap.constants[0];
        array12[TileMap.constants[32]] = (short)TileMap.constants[27];
        adjacency12[n12] = array12;
        short[][] adjacency13 = TileMap.adjacency;
        final int n13 = TileMap.constants[0];
        final short[] array13 = new short[TileMap.constants[1]];
        array13[TileMap.constants[2]] = (short)TileMap.constants[28];
        array13[TileMap.constants[32]] = (short)TileMap.constants[14];
        adjacency13[n13] = array13;
        short[][] adjacency14 = TileMap.adjacency;
        final int n14 = TileMap.constants[30];
        final short[] array14 = new short[TileMap.constants[1]];
        array14[TileMap.constants[2]] = (short)TileMap.constants[14];
        array14[TileMap.constants[32]] = (short)TileMap.constants[37];
        adjacency14[n14] = array14;
        short[][] adjacency15 = TileMap.adjacency;
        final int n15 = TileMap.constants[37];
        final short[] array15 = new short[TileMap.constants[1]];
        array15[TileMap.constants[2]] = (short)TileMap.constants[30];
        array15[TileMap.constants[32]] = (short)TileMap.constants[4];
        adjacency15[n15] = array15;
        short[][] adjacency16 = TileMap.adjacency;
        final int n16 = TileMap.constants[4];
        final short[] array16 = new short[TileMap.constants[1]];
        array16[TileMap.constants[2]] = (short)TileMap.constants[37];
        array16[TileMap.constants[32]] = (short)TileMap.constants[62];
        adjacency16[n16] = array16;
        short[][] adjacency17 = TileMap.adjacency;
        final int n17 = TileMap.constants[62];
        final short[] array17 = new short[TileMap.constants[1]];
        array17[TileMap.constants[2]] = (short)TileMap.constants[4];
        array17[TileMap.constants[32]] = (short)TileMap.constants[63];
        adjacency17[n17] = array17;
        short[][] adjacency18 = TileMap.adjacency;
        final int n18 = TileMap.constants[63];
        final short[] array18 = new short[TileMap.constants[34]];
        array18[TileMap.constants[2]] = (short)TileMap.constants[62];
        array18[TileMap.constants[32]] = (short)TileMap.constants[64];
        array18[TileMap.constants[1]] = (short)TileMap.constants[27];
        array18[TileMap.constants[33]] = (short)TileMap.constants[44];
        array18[TileMap.constants[3]] = (short)TileMap.constants[29];
        array18[TileMap.constants[5]] = (short)TileMap.constants[59];
        array18[TileMap.constants[6]] = (short)TileMap.constants[38];
        array18[TileMap.constants[7]] = (short)TileMap.constants[137];
        array18[TileMap.constants[8]] = (short)TileMap.constants[110];
        adjacency18[n18] = array18;
        short[][] adjacency19 = TileMap.adjacency;
        final int n19 = TileMap.constants[64];
        final short[] array19 = new short[TileMap.constants[1]];
        array19[TileMap.constants[2]] = (short)TileMap.constants[63];
        array19[TileMap.constants[32]] = (short)TileMap.constants[66];
        adjacency19[n19] = array19;
        short[][] adjacency20 = TileMap.adjacency;
        final int n20 = TileMap.constants[66];
        final short[] array20 = new short[TileMap.constants[1]];
        array20[TileMap.constants[2]] = (short)TileMap.constants[64];
        array20[TileMap.constants[32]] = (short)TileMap.constants[15];
        adjacency20[n20] = array20;
        short[][] adjacency21 = TileMap.adjacency;
        final int n21 = TileMap.constants[56];
        final short[] array21 = new short[TileMap.constants[32]];
        array21[TileMap.constants[2]] = (short)TileMap.constants[6];
        adjacency21[n21] = array21;
        short[][] adjacency22 = TileMap.adjacency;
        final int n22 = TileMap.constants[57];
        final short[] array22 = new short[TileMap.constants[1]];
        array22[TileMap.constants[2]] = (short)TileMap.constants[44];
        array22[TileMap.constants[32]] = (short)TileMap.constants[6];
        adjacency22[n22] = array22;
        short[][] adjacency23 = TileMap.adjacency;
        final int n23 = TileMap.constants[44];
        final short[] array23 = new short[TileMap.constants[34]];
        array23[TileMap.constants[2]] = (short)TileMap.constants[58];
        array23[TileMap.constants[32]] = (short)TileMap.constants[57];
        array23[TileMap.constants[1]] = (short)TileMap.constants[27];
        array23[TileMap.constants[33]] = (short)TileMap.constants[63];
        array23[TileMap.constants[3]] = (short)TileMap.constants[29];
        array23[TileMap.constants[5]] = (short)TileMap.constants[59];
        array23[TileMap.constants[6]] = (short)TileMap.constants[38];
        array23[TileMap.constants[7]] = (short)TileMap.constants[137];
        array23[TileMap.constants[8]] = (short)TileMap.constants[110];
        adjacency23[n23] = array23;
        short[][] adjacency24 = TileMap.adjacency;
        final int n24 = TileMap.constants[58];
        final short[] array24 = new short[TileMap.constants[33]];
        array24[TileMap.constants[2]] = (short)TileMap.constants[44];
        array24[TileMap.constants[32]] = (short)TileMap.constants[178];
        array24[TileMap.constants[1]] = (short)TileMap.constants[119];
        adjacency24[n24] = array24;
        short[][] adjacency25 = TileMap.adjacency;
        final int n25 = TileMap.constants[114];
        final short[] array25 = new short[TileMap.constants[1]];
        array25[TileMap.constants[2]] = (short)TileMap.constants[16];
        array25[TileMap.constants[32]] = (short)TileMap.constants[9];
        adjacency25[n25] = array25;
        short[][] adjacency26 = TileMap.adjacency;
        final int n26 = TileMap.constants[119];
        final short[] array26 = new short[TileMap.constants[1]];
        array26[TileMap.constants[2]] = (short)TileMap.constants[58];
        array26[TileMap.constants[32]] = (short)TileMap.constants[122];
        adjacency26[n26] = array26;
        short[][] adjacency27 = TileMap.adjacency;
        final int n27 = TileMap.constants[122];
        final short[] array27 = new short[TileMap.constants[1]];
        array27[TileMap.constants[2]] = (short)TileMap.constants[133];
        array27[TileMap.constants[32]] = (short)TileMap.constants[119];
        adjacency27[n27] = array27;
        short[][] adjacency28 = TileMap.adjacency;
        final int n28 = TileMap.constants[133];
        final short[] array28 = new short[TileMap.constants[30]];
        array28[TileMap.constants[2]] = (short)TileMap.constants[122];
        array28[TileMap.constants[32]] = (short)TileMap.constants[170];
        array28[TileMap.constants[1]] = (short)TileMap.constants[32];
        array28[TileMap.constants[33]] = (short)TileMap.constants[100];
        array28[TileMap.constants[3]] = (short)TileMap.constants[47];
        array28[TileMap.constants[5]] = (short)TileMap.constants[50];
        array28[TileMap.constants[6]] = (short)TileMap.constants[121];
        array28[TileMap.constants[7]] = (short)TileMap.constants[88];
        array28[TileMap.constants[8]] = (short)TileMap.constants[84];
        array28[TileMap.constants[34]] = (short)TileMap.constants[156];
        array28[TileMap.constants[27]] = (short)TileMap.constants[110];
        array28[TileMap.constants[28]] = (short)TileMap.constants[83];
        array28[TileMap.constants[0]] = (short)TileMap.constants[36];
        adjacency28[n28] = array28;
        short[][] adjacency29 = TileMap.adjacency;
        final int n29 = TileMap.constants[170];
        final short[] array29 = new short[TileMap.constants[1]];
        array29[TileMap.constants[2]] = (short)TileMap.constants[133];
        array29[TileMap.constants[32]] = (short)TileMap.constants[134];
        adjacency29[n29] = array29;
        short[][] adjacency30 = TileMap.adjacency;
        final int n30 = TileMap.constants[155];
        final short[] array30 = new short[TileMap.constants[1]];
        array30[TileMap.constants[2]] = (short)TileMap.constants[134];
        array30[TileMap.constants[32]] = (short)TileMap.constants[61];
        adjacency30[n30] = array30;
        short[][] adjacency31 = TileMap.adjacency;
        final int n31 = TileMap.constants[61];
        final short[] array31 = new short[TileMap.constants[1]];
        array31[TileMap.constants[2]] = (short)TileMap.constants[155];
        array31[TileMap.constants[32]] = (short)TileMap.constants[179];
        adjacency31[n31] = array31;
        short[][] adjacency32 = TileMap.adjacency;
        final int n32 = TileMap.constants[179];
        final short[] array32 = new short[TileMap.constants[1]];
        array32[TileMap.constants[2]] = (short)TileMap.constants[29];
        array32[TileMap.constants[32]] = (short)TileMap.constants[61];
        adjacency32[n32] = array32;
        short[][] adjacency33 = TileMap.adjacency;
        final int n33 = TileMap.constants[29];
        final short[] array33 = new short[TileMap.constants[34]];
        array33[TileMap.constants[2]] = (short)TileMap.constants[179];
        array33[TileMap.constants[32]] = (short)TileMap.constants[55];
        array33[TileMap.constants[1]] = (short)TileMap.constants[27];
        array33[TileMap.constants[33]] = (short)TileMap.constants[63];
        array33[TileMap.constants[3]] = (short)TileMap.constants[44];
        array33[TileMap.constants[5]] = (short)TileMap.constants[59];
        array33[TileMap.constants[6]] = (short)TileMap.constants[38];
        array33[TileMap.constants[7]] = (short)TileMap.constants[137];
        array33[TileMap.constants[8]] = (short)TileMap.constants[110];
        adjacency33[n33] = array33;
        short[][] adjacency34 = TileMap.adjacency;
        final int n34 = TileMap.constants[69];
        final short[] array34 = new short[TileMap.constants[1]];
        array34[TileMap.constants[2]] = (short)TileMap.constants[55];
        array34[TileMap.constants[32]] = (short)TileMap.constants[70];
        adjacency34[n34] = array34;
        short[][] adjacency35 = TileMap.adjacency;
        final int n35 = TileMap.constants[70];
        final short[] array35 = new short[TileMap.constants[1]];
        array35[TileMap.constants[2]] = (short)TileMap.constants[67];
        array35[TileMap.constants[32]] = (short)TileMap.constants[69];
        adjacency35[n35] = array35;
        short[][] adjacency36 = TileMap.adjacency;
        final int n36 = TileMap.constants[67];
        final short[] array36 = new short[TileMap.constants[1]];
        array36[TileMap.constants[2]] = (short)TileMap.constants[70];
        array36[TileMap.constants[32]] = (short)TileMap.constants[180];
        adjacency36[n36] = array36;
        short[][] adjacency37 = TileMap.adjacency;
        final int n37 = TileMap.constants[9];
        final short[] array37 = new short[TileMap.constants[1]];
        array37[TileMap.constants[2]] = (short)TileMap.constants[45];
        array37[TileMap.constants[32]] = (short)TileMap.constants[114];
        adjacency37[n37] = array37;
        short[][] adjacency38 = TileMap.adjacency;
        final int n38 = TileMap.constants[45];
        final short[] array38 = new short[TileMap.constants[32]];
        array38[TileMap.constants[2]] = (short)TileMap.constants[9];
        adjacency38[n38] = array38;
        short[][] adjacency39 = TileMap.adjacency;
        final int n39 = TileMap.constants[59];
        final short[] array39 = new short[TileMap.constants[34]];
        array39[TileMap.constants[2]] = (short)TileMap.constants[98];
        array39[TileMap.constants[32]] = (short)TileMap.constants[17];
        array39[TileMap.constants[1]] = (short)TileMap.constants[27];
        array39[TileMap.constants[33]] = (short)TileMap.constants[63];
        array39[TileMap.constants[3]] = (short)TileMap.constants[44];
        array39[TileMap.constants[5]] = (short)TileMap.constants[29];
        array39[TileMap.constants[6]] = (short)TileMap.constants[38];
        array39[TileMap.constants[7]] = (short)TileMap.constants[137];
        array39[TileMap.constants[8]] = (short)TileMap.constants[110];
        adjacency39[n39] = array39;
        short[][] adjacency40 = TileMap.adjacency;
        final int n40 = TileMap.constants[60];
        final short[] array40 = new short[TileMap.constants[33]];
        array40[TileMap.constants[2]] = (short)TileMap.constants[100];
        array40[TileMap.constants[32]] = (short)TileMap.constants[136];
        array40[TileMap.constants[1]] = (short)TileMap.constants[127];
        adjacency40[n40] = array40;
        short[][] adjacency41 = TileMap.adjacency;
        final int n41 = TileMap.constants[127];
        final short[] array41 = new short[TileMap.constants[33]];
        array41[TileMap.constants[2]] = (short)TileMap.constants[60];
        array41[TileMap.constants[32]] = (short)TileMap.constants[97];
        array41[TileMap.constants[1]] = (short)TileMap.constants[128];
        adjacency41[n41] = array41;
        short[][] adjacency42 = TileMap.adjacency;
        final int n42 = TileMap.constants[128];
        final short[] array42 = new short[TileMap.constants[33]];
        array42[TileMap.constants[2]] = (short)TileMap.constants[181];
        array42[TileMap.constants[32]] = (short)TileMap.constants[127];
        array42[TileMap.constants[1]] = (short)TileMap.constants[38];
        adjacency42[n42] = array42;
        short[][] adjacency43 = TileMap.adjacency;
        final int n43 = TileMap.constants[181];
        final short[] array43 = new short[TileMap.constants[1]];
        array43[TileMap.constants[2]] = (short)TileMap.constants[138];
        array43[TileMap.constants[32]] = (short)TileMap.constants[128];
        adjacency43[n43] = array43;
        short[][] adjacency44 = TileMap.adjacency;
        final int n44 = TileMap.constants[38];
        final short[] array44 = new short[TileMap.constants[34]];
        array44[TileMap.constants[2]] = (short)TileMap.constants[128];
        array44[TileMap.constants[32]] = (short)TileMap.constants[39];
        array44[TileMap.constants[1]] = (short)TileMap.constants[27];
        array44[TileMap.constants[33]] = (short)TileMap.constants[63];
        array44[TileMap.constants[3]] = (short)TileMap.constants[44];
        array44[TileMap.constants[5]] = (short)TileMap.constants[29];
        array44[TileMap.constants[6]] = (short)TileMap.constants[59];
        array44[TileMap.constants[7]] = (short)TileMap.constants[137];
        array44[TileMap.constants[8]] = (short)TileMap.constants[110];
        adjacency44[n44] = array44;
        short[][] adjacency45 = TileMap.adjacency;
        final int n45 = TileMap.constants[39];
        final short[] array45 = new short[TileMap.constants[1]];
        array45[TileMap.constants[2]] = (short)TileMap.constants[38];
        array45[TileMap.constants[32]] = (short)TileMap.constants[40];
        adjacency45[n45] = array45;
        short[][] adjacency46 = TileMap.adjacency;
        final int n46 = TileMap.constants[40];
        final short[] array46 = new short[TileMap.constants[1]];
        array46[TileMap.constants[2]] = (short)TileMap.constants[39];
        array46[TileMap.constants[32]] = (short)TileMap.constants[182];
        adjacency46[n46] = array46;
        short[][] adjacency47 = TileMap.adjacency;
        final int n47 = TileMap.constants[136];
        final short[] array47 = new short[TileMap.constants[33]];
        array47[TileMap.constants[2]] = (short)TileMap.constants[96];
        array47[TileMap.constants[32]] = (short)TileMap.constants[60];
        array47[TileMap.constants[1]] = (short)TileMap.constants[183];
        adjacency47[n47] = array47;
        short[][] adjacency48 = TileMap.adjacency;
        final int n48 = TileMap.constants[183];
        final short[] array48 = new short[TileMap.constants[1]];
        array48[TileMap.constants[2]] = (short)TileMap.constants[136];
        array48[TileMap.constants[32]] = (short)TileMap.constants[137];
        adjacency48[n48] = array48;
        short[][] adjacency49 = TileMap.adjacency;
        final int n49 = TileMap.constants[137];
        final short[] array49 = new short[TileMap.constants[34]];
        array49[TileMap.constants[2]] = (short)TileMap.constants[183];
        array49[TileMap.constants[32]] = (short)TileMap.constants[10];
        array49[TileMap.constants[1]] = (short)TileMap.constants[27];
        array49[TileMap.constants[33]] = (short)TileMap.constants[63];
        array49[TileMap.constants[3]] = (short)TileMap.constants[44];
        array49[TileMap.constants[5]] = (short)TileMap.constants[29];
        array49[TileMap.constants[6]] = (short)TileMap.constants[59];
        array49[TileMap.constants[7]] = (short)TileMap.constants[38];
        array49[TileMap.constants[8]] = (short)TileMap.constants[110];
        adjacency49[n49] = array49;
        short[][] adjacency50 = TileMap.adjacency;
        final int n50 = TileMap.constants[184];
        final short[] array50 = new short[TileMap.constants[1]];
        array50[TileMap.constants[2]] = (short)TileMap.constants[10];
        array50[TileMap.constants[32]] = (short)TileMap.constants[11];
        adjacency50[n50] = array50;
        short[][] adjacency51 = TileMap.adjacency;
        final int n51 = TileMap.constants[10];
        final short[] array51 = new short[TileMap.constants[1]];
        array51[TileMap.constants[2]] = (short)TileMap.constants[137];
        array51[TileMap.constants[32]] = (short)TileMap.constants[184];
        adjacency51[n51] = array51;
        short[][] adjacency52 = TileMap.adjacency;
        final int n52 = TileMap.constants[11];
        final short[] array52 = new short[TileMap.constants[1]];
        array52[TileMap.constants[2]] = (short)TileMap.constants[141];
        array52[TileMap.constants[32]] = (short)TileMap.constants[184];
        adjacency52[n52] = array52;
        short[][] adjacency53 = TileMap.adjacency;
        final int n53 = TileMap.constants[141];
        final short[] array53 = new short[TileMap.constants[1]];
        array53[TileMap.constants[2]] = (short)TileMap.constants[11];
        array53[TileMap.constants[32]] = (short)TileMap.constants[31];
        adjacency53[n53] = array53;
        short[][] adjacency54 = TileMap.adjacency;
        final int n54 = TileMap.constants[182];
        final short[] array54 = new short[TileMap.constants[1]];
        array54[TileMap.constants[2]] = (short)TileMap.constants[46];
        array54[TileMap.constants[32]] = (short)TileMap.constants[40];
        adjacency54[n54] = array54;
        short[][] adjacency55 = TileMap.adjacency;
        final int n55 = TileMap.constants[46];
        final short[] array55 = new short[TileMap.constants[1]];
        array55[TileMap.constants[2]] = (short)TileMap.constants[12];
        array55[TileMap.constants[32]] = (short)TileMap.constants[182];
        adjacency55[n55] = array55;
        short[][] adjacency56 = TileMap.adjacency;
        final int n56 = TileMap.constants[12];
        final short[] array56 = new short[TileMap.constants[32]];
        array56[TileMap.constants[2]] = (short)TileMap.constants[46];
        adjacency56[n56] = array56;
        short[][] adjacency57 = TileMap.adjacency;
        final int n57 = TileMap.constants[13];
        final short[] array57 = new short[TileMap.constants[32]];
        array57[TileMap.constants[2]] = (short)TileMap.constants[100];
        adjacency57[n57] = array57;
        short[][] adjacency58 = TileMap.adjacency;
        final int n58 = TileMap.constants[14];
        final short[] array58 = new short[TileMap.constants[1]];
        array58[TileMap.constants[2]] = (short)TileMap.constants[0];
        array58[TileMap.constants[32]] = (short)TileMap.constants[30];
        adjacency58[n58] = array58;
        short[][] adjacency59 = TileMap.adjacency;
        final int n59 = TileMap.constants[15];
        final short[] array59 = new short[TileMap.constants[32]];
        array59[TileMap.constants[2]] = (short)TileMap.constants[66];
        adjacency59[n59] = array59;
        short[][] adjacency60 = TileMap.adjacency;
        final int n60 = TileMap.constants[16];
        final short[] array60 = new short[TileMap.constants[1]];
        array60[TileMap.constants[2]] = (short)TileMap.constants[17];
        array60[TileMap.constants[32]] = (short)TileMap.constants[114];
        adjacency60[n60] = array60;
        short[][] adjacency61 = TileMap.adjacency;
        final int n61 = TileMap.constants[134];
        final short[] array61 = new short[TileMap.constants[1]];
        array61[TileMap.constants[2]] = (short)TileMap.constants[170];
        array61[TileMap.constants[32]] = (short)TileMap.constants[155];
        adjacency61[n61] = array61;
        short[][] adjacency62 = TileMap.adjacency;
        final int n62 = TileMap.constants[55];
        final short[] array62 = new short[TileMap.constants[1]];
        array62[TileMap.constants[2]] = (short)TileMap.constants[69];
        array62[TileMap.constants[32]] = (short)TileMap.constants[29];
        adjacency62[n62] = array62;
        short[][] adjacency63 = TileMap.adjacency;
        final int n63 = TileMap.constants[138];
        final short[] array63 = new short[TileMap.constants[32]];
        array63[TileMap.constants[2]] = (short)TileMap.constants[181];
        adjacency63[n63] = array63;
        short[][] adjacency64 = TileMap.adjacency;
        final int n64 = TileMap.constants[96];
        final short[] array64 = new short[TileMap.constants[32]];
        array64[TileMap.constants[2]] = (short)TileMap.constants[136];
        adjacency64[n64] = array64;
        short[][] adjacency65 = TileMap.adjacency;
        final int n65 = TileMap.constants[31];
        final short[] array65 = new short[TileMap.constants[32]];
        array65[TileMap.constants[2]] = (short)TileMap.constants[141];
        adjacency65[n65] = array65;
        short[][] adjacency66 = TileMap.adjacency;
        final int n66 = TileMap.constants[97];
        final short[] array66 = new short[TileMap.constants[32]];
        array66[TileMap.constants[2]] = (short)TileMap.constants[127];
        adjacency66[n66] = array66;
        short[][] adjacency67 = TileMap.adjacency;
        final int n67 = TileMap.constants[180];
        final short[] array67 = new short[TileMap.constants[1]];
        array67[TileMap.constants[2]] = (short)TileMap.constants[98];
        array67[TileMap.constants[32]] = (short)TileMap.constants[67];
        adjacency67[n67] = array67;
        short[][] adjacency68 = TileMap.adjacency;
        final int n68 = TileMap.constants[98];
        final short[] array68 = new short[TileMap.constants[1]];
        array68[TileMap.constants[2]] = (short)TileMap.constants[180];
        array68[TileMap.constants[32]] = (short)TileMap.constants[59];
        adjacency68[n68] = array68;
        short[][] adjacency69 = TileMap.adjacency;
        final int n69 = TileMap.constants[17];
        final short[] array69 = new short[TileMap.constants[1]];
        array69[TileMap.constants[2]] = (short)TileMap.constants[16];
        array69[TileMap.constants[32]] = (short)TileMap.constants[59];
        adjacency69[n69] = array69;
        short[][] adjacency70 = TileMap.adjacency;
        final int n70 = TileMap.constants[178];
        final short[] array70 = new short[TileMap.constants[1]];
        array70[TileMap.constants[2]] = (short)TileMap.constants[18];
        array70[TileMap.constants[32]] = (short)TileMap.constants[58];
        adjacency70[n70] = array70;
        short[][] adjacency71 = TileMap.adjacency;
        final int n71 = TileMap.constants[18];
        final short[] array71 = new short[TileMap.constants[1]];
        array71[TileMap.constants[2]] = (short)TileMap.constants[178];
        array71[TileMap.constants[32]] = (short)TileMap.constants[99];
        adjacency71[n71] = array71;
        short[][] adjacency72 = TileMap.adjacency;
        final int n72 = TileMap.constants[99];
        final short[] array72 = new short[TileMap.constants[1]];
        array72[TileMap.constants[2]] = (short)TileMap.constants[100];
        array72[TileMap.constants[32]] = (short)TileMap.constants[18];
        adjacency72[n72] = array72;
        short[][] adjacency73 = TileMap.adjacency;
        final int n73 = TileMap.constants[100];
        final short[] array73 = new short[TileMap.constants[30]];
        array73[TileMap.constants[2]] = (short)TileMap.constants[99];
        array73[TileMap.constants[32]] = (short)TileMap.constants[60];
        array73[TileMap.constants[1]] = (short)TileMap.constants[32];
        array73[TileMap.constants[33]] = (short)TileMap.constants[133];
        array73[TileMap.constants[3]] = (short)TileMap.constants[47];
        array73[TileMap.constants[5]] = (short)TileMap.constants[50];
        array73[TileMap.constants[6]] = (short)TileMap.constants[121];
        array73[TileMap.constants[7]] = (short)TileMap.constants[88];
        array73[TileMap.constants[8]] = (short)TileMap.constants[84];
        array73[TileMap.constants[34]] = (short)TileMap.constants[156];
        array73[TileMap.constants[27]] = (short)TileMap.constants[110];
        array73[TileMap.constants[28]] = (short)TileMap.constants[83];
        array73[TileMap.constants[0]] = (short)TileMap.constants[36];
        adjacency73[n73] = array73;
        short[][] adjacency74 = TileMap.adjacency;
        final int n74 = TileMap.constants[19];
        final short[] array74 = new short[TileMap.constants[32]];
        array74[TileMap.constants[2]] = (short)TileMap.constants[32];
        adjacency74[n74] = array74;
        // These rows get length constants[2]. navigateTo only starts from a node whose row is
        // longer than 0, and a settled node relaxes only the entries its own row holds.
        TileMap.adjacency[TileMap.constants[20]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[21]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[42]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[22]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[23]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[35]] = new short[TileMap.constants[2]];
        short[][] adjacency75 = TileMap.adjacency;
        final int n75 = TileMap.constants[36];
        final short[] array75 = new short[TileMap.constants[33]];
        array75[TileMap.constants[2]] = (short)TileMap.constants[135];
        array75[TileMap.constants[32]] = (short)TileMap.constants[74];
        array75[TileMap.constants[1]] = (short)TileMap.constants[75];
        adjacency75[n75] = array75;
        short[][] adjacency76 = TileMap.adjacency;
        final int n76 = TileMap.constants[135];
        final short[] array76 = new short[TileMap.constants[1]];
        array76[TileMap.constants[2]] = (short)TileMap.constants[36];
        array76[TileMap.constants[32]] = (short)TileMap.constants[101];
        adjacency76[n76] = array76;
        short[][] adjacency77 = TileMap.adjacency;
        final int n77 = TileMap.constants[74];
        final short[] array77 = new short[TileMap.constants[1]];
        array77[TileMap.constants[2]] = (short)TileMap.constants[36];
        array77[TileMap.constants[32]] = (short)TileMap.constants[102];
        adjacency77[n77] = array77;
        short[][] adjacency78 = TileMap.adjacency;
        final int n78 = TileMap.constants[75];
        final short[] array78 = new short[TileMap.constants[1]];
        array78[TileMap.constants[2]] = (short)TileMap.constants[36];
        array78[TileMap.constants[32]] = (short)TileMap.constants[185];
        adjacency78[n78] = array78;
        short[][] adjacency79 = TileMap.adjacency;
        final int n79 = TileMap.constants[101];
        final short[] array79 = new short[TileMap.constants[1]];
        array79[TileMap.constants[2]] = (short)TileMap.constants[135];
        array79[TileMap.constants[32]] = (short)TileMap.constants[103];
        adjacency79[n79] = array79;
        short[][] adjacency80 = TileMap.adjacency;
        final int n80 = TileMap.constants[102];
        final short[] array80 = new short[TileMap.constants[1]];
        array80[TileMap.constants[2]] = (short)TileMap.constants[74];
        array80[TileMap.constants[32]] = (short)TileMap.constants[95];
        adjacency80[n80] = array80;
        short[][] adjacency81 = TileMap.adjacency;
        final int n81 = TileMap.constants[185];
        final short[] array81 = new short[TileMap.constants[1]];
        array81[TileMap.constants[2]] = (short)TileMap.constants[75];
        array81[TileMap.constants[32]] = (short)TileMap.constants[186];
        adjacency81[n81] = array81;
        short[][] adjacency82 = TileMap.adjacency;
        final int n82 = TileMap.constants[103];
        final short[] array82 = new short[TileMap.constants[1]];
        array82[TileMap.constants[2]] = (short)TileMap.constants[101];
        array82[TileMap.constants[32]] = (short)TileMap.constants[187];
        adjacency82[n82] = array82;
        short[][] adjacency83 = TileMap.adjacency;
        final int n83 = TileMap.constants[95];
        final short[] array83 = new short[TileMap.constants[1]];
        array83[TileMap.constants[2]] = (short)TileMap.constants[102];
        array83[TileMap.constants[32]] = (short)TileMap.constants[187];
        adjacency83[n83] = array83;
        short[][] adjacency84 = TileMap.adjacency;
        final int n84 = TileMap.constants[186];
        final short[] array84 = new short[TileMap.constants[1]];
        array84[TileMap.constants[2]] = (short)TileMap.constants[185];
        array84[TileMap.constants[32]] = (short)TileMap.constants[187];
        adjacency84[n84] = array84;
        TileMap.adjacency[TileMap.constants[187]] = new short[TileMap.constants[2]];
        short[][] adjacency85 = TileMap.adjacency;
        final int n85 = TileMap.constants[47];
        final short[] array85 = new short[TileMap.constants[32]];
        array85[TileMap.constants[2]] = (short)TileMap.constants[48];
        adjacency85[n85] = array85;
        short[][] adjacency86 = TileMap.adjacency;
        final int n86 = TileMap.constants[48];
        final short[] array86 = new short[TileMap.constants[1]];
        array86[TileMap.constants[2]] = (short)TileMap.constants[47];
        array86[TileMap.constants[32]] = (short)TileMap.constants[49];
        adjacency86[n86] = array86;
        short[][] adjacency87 = TileMap.adjacency;
        final int n87 = TileMap.constants[49];
        final short[] array87 = new short[TileMap.constants[32]];
        array87[TileMap.constants[2]] = (short)TileMap.constants[48];
        adjacency87[n87] = array87;
        short[][] adjacency88 = TileMap.adjacency;
        final int n88 = TileMap.constants[50];
        final short[] array88 = new short[TileMap.constants[32]];
        array88[TileMap.constants[2]] = (short)TileMap.constants[115];
        adjacency88[n88] = array88;
        short[][] adjacency89 = TileMap.adjacency;
        final int n89 = TileMap.constants[115];
        final short[] array89 = new short[TileMap.constants[1]];
        array89[TileMap.constants[2]] = (short)TileMap.constants[50];
        array89[TileMap.constants[32]] = (short)TileMap.constants[117];
        adjacency89[n89] = array89;
        short[][] adjacency90 = TileMap.adjacency;
        final int n90 = TileMap.constants[117];
        final short[] array90 = new short[TileMap.constants[1]];
        array90[TileMap.constants[2]] = (short)TileMap.constants[115];
        array90[TileMap.constants[32]] = (short)TileMap.constants[51];
        adjacency90[n90] = array90;
        short[][] adjacency91 = TileMap.adjacency;
        final int n91 = TileMap.constants[51];
        final short[] array91 = new short[TileMap.constants[32]];
        array91[TileMap.constants[2]] = (short)TileMap.constants[117];
        adjacency91[n91] = array91;
        short[][] adjacency92 = TileMap.adjacency;
        final int n92 = TileMap.constants[52];
        final short[] array92 = new short[TileMap.constants[1]];
        array92[TileMap.constants[2]] = (short)TileMap.constants[76];
        array92[TileMap.constants[32]] = (short)TileMap.constants[54];
        adjacency92[n92] = array92;
        short[][] adjacency93 = TileMap.adjacency;
        final int n93 = TileMap.constants[76];
        final short[] array93 = new short[TileMap.constants[3]];
        array93[TileMap.constants[2]] = (short)TileMap.constants[52];
        array93[TileMap.constants[32]] = (short)TileMap.constants[188];
        array93[TileMap.constants[1]] = (short)TileMap.constants[77];
        array93[TileMap.constants[33]] = (short)TileMap.constants[78];
        adjacency93[n93] = array93;
        short[][] adjacency94 = TileMap.adjacency;
        final int n94 = TileMap.constants[77];
        final short[] array94 = new short[TileMap.constants[1]];
        array94[TileMap.constants[2]] = (short)TileMap.constants[76];
        array94[TileMap.constants[32]] = (short)TileMap.constants[72];
        adjacency94[n94] = array94;
        short[][] adjacency95 = TileMap.adjacency;
        final int n95 = TileMap.constants[188];
        final short[] array95 = new short[TileMap.constants[1]];
        array95[TileMap.constants[2]] = (short)TileMap.constants[76];
        array95[TileMap.constants[32]] = (short)TileMap.constants[72];
        adjacency95[n95] = array95;
        short[][] adjacency96 = TileMap.adjacency;
        final int n96 = TileMap.constants[78];
        final short[] array96 = new short[TileMap.constants[1]];
        array96[TileMap.constants[2]] = (short)TileMap.constants[76];
        array96[TileMap.constants[32]] = (short)TileMap.constants[72];
        adjacency96[n96] = array96;
        short[][] adjacency97 = TileMap.adjacency;
        final int n97 = TileMap.constants[72];
        final short[] array97 = new short[TileMap.constants[3]];
        array97[TileMap.constants[2]] = (short)TileMap.constants[188];
        array97[TileMap.constants[32]] = (short)TileMap.constants[78];
        array97[TileMap.constants[1]] = (short)TileMap.constants[120];
        array97[TileMap.constants[33]] = (short)TileMap.constants[77];
        adjacency97[n97] = array97;
        short[][] adjacency98 = TileMap.adjacency;
        final int n98 = TileMap.constants[120];
        final short[] array98 = new short[TileMap.constants[1]];
        array98[TileMap.constants[2]] = (short)TileMap.constants[72];
        array98[TileMap.constants[32]] = (short)TileMap.constants[112];
        adjacency98[n98] = array98;
        short[][] adjacency99 = TileMap.adjacency;
        final int n99 = TileMap.constants[121];
        final short[] array99 = new short[TileMap.constants[33]];
        array99[TileMap.constants[2]] = (short)TileMap.constants[105];
        array99[TileMap.constants[32]] = (short)TileMap.constants[104];
        array99[TileMap.constants[1]] = (short)TileMap.constants[79];
        adjacency99[n99] = array99;
        short[][] adjacency100 = TileMap.adjacency;
        final int n100 = TileMap.constants[104];
        final short[] array100 = new short[TileMap.constants[1]];
        array100[TileMap.constants[2]] = (short)TileMap.constants[121];
        array100[TileMap.constants[32]] = (short)TileMap.constants[80];
        adjacency100[n100] = array100;
        short[][] adjacency101 = TileMap.adjacency;
        final int n101 = TileMap.constants[105];
        final short[] array101 = new short[TileMap.constants[1]];
        array101[TileMap.constants[2]] = (short)TileMap.constants[121];
        array101[TileMap.constants[32]] = (short)TileMap.constants[80];
        adjacency101[n101] = array101;
        short[][] adjacency102 = TileMap.adjacency;
        final int n102 = TileMap.constants[79];
        final short[] array102 = new short[TileMap.constants[1]];
        array102[TileMap.constants[2]] = (short)TileMap.constants[121];
        array102[TileMap.constants[32]] = (short)TileMap.constants[80];
        adjacency102[n102] = array102;
        short[][] adjacency103 = TileMap.adjacency;
        final int n103 = TileMap.constants[80];
        final short[] array103 = new short[TileMap.constants[33]];
        array103[TileMap.constants[2]] = (short)TileMap.constants[104];
        array103[TileMap.constants[32]] = (short)TileMap.constants[105];
        array103[TileMap.constants[1]] = (short)TileMap.constants[79];
        adjacency103[n103] = array103;
        TileMap.adjacency[TileMap.constants[81]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[73]] = new short[TileMap.constants[2]];
        short[][] adjacency104 = TileMap.adjacency;
        final int n104 = TileMap.constants[82];
        final short[] array104 = new short[TileMap.constants[32]];
        array104[TileMap.constants[2]] = (short)TileMap.constants[83];
        adjacency104[n104] = array104;
        short[][] adjacency105 = TileMap.adjacency;
        final int n105 = TileMap.constants[83];
        final short[] array105 = new short[TileMap.constants[32]];
        array105[TileMap.constants[2]] = (short)TileMap.constants[82];
        adjacency105[n105] = array105;
        short[][] adjacency106 = TileMap.adjacency;
        final int n106 = TileMap.constants[88];
        final short[] array106 = new short[TileMap.constants[32]];
        array106[TileMap.constants[2]] = (short)TileMap.constants[89];
        adjacency106[n106] = array106;
        short[][] adjacency107 = TileMap.adjacency;
        final int n107 = TileMap.constants[89];
        final short[] array107 = new short[TileMap.constants[1]];
        array107[TileMap.constants[2]] = (short)TileMap.constants[88];
        array107[TileMap.constants[32]] = (short)TileMap.constants[53];
        adjacency107[n107] = array107;
        short[][] adjacency108 = TileMap.adjacency;
        final int n108 = TileMap.constants[53];
        final short[] array108 = new short[TileMap.constants[32]];
        array108[TileMap.constants[2]] = (short)TileMap.constants[89];
        adjacency108[n108] = array108;
        TileMap.adjacency[TileMap.constants[24]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[25]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[106]] = new short[TileMap.constants[2]];
        short[][] adjacency109 = TileMap.adjacency;
        final int n109 = TileMap.constants[54];
        final short[] array109 = new short[TileMap.constants[3]];
        array109[TileMap.constants[2]] = (short)TileMap.constants[189];
        array109[TileMap.constants[32]] = (short)TileMap.constants[190];
        array109[TileMap.constants[1]] = (short)TileMap.constants[113];
        array109[TileMap.constants[33]] = (short)TileMap.constants[52];
        adjacency109[n109] = array109;
        short[][] adjacency110 = TileMap.adjacency;
        final int n110 = TileMap.constants[189];
        final short[] array110 = new short[TileMap.constants[1]];
        array110[TileMap.constants[2]] = (short)TileMap.constants[54];
        array110[TileMap.constants[32]] = (short)TileMap.constants[112];
        adjacency110[n110] = array110;
        short[][] adjacency111 = TileMap.adjacency;
        final int n111 = TileMap.constants[190];
        final short[] array111 = new short[TileMap.constants[1]];
        array111[TileMap.constants[2]] = (short)TileMap.constants[54];
        array111[TileMap.constants[32]] = (short)TileMap.constants[112];
        adjacency111[n111] = array111;
        short[][] adjacency112 = TileMap.adjacency;
        final int n112 = TileMap.constants[113];
        final short[] array112 = new short[TileMap.constants[1]];
        array112[TileMap.constants[2]] = (short)TileMap.constants[54];
        array112[TileMap.constants[32]] = (short)TileMap.constants[112];
        adjacency112[n112] = array112;
        short[][] adjacency113 = TileMap.adjacency;
        final int n113 = TileMap.constants[112];
        final short[] array113 = new short[TileMap.constants[3]];
        array113[TileMap.constants[2]] = (short)TileMap.constants[113];
        array113[TileMap.constants[32]] = (short)TileMap.constants[190];
        array113[TileMap.constants[1]] = (short)TileMap.constants[189];
        array113[TileMap.constants[33]] = (short)TileMap.constants[120];
        adjacency113[n113] = array113;
        short[][] adjacency114 = TileMap.adjacency;
        final int n114 = TileMap.constants[84];
        final short[] array114 = new short[TileMap.constants[32]];
        array114[TileMap.constants[2]] = (short)TileMap.constants[85];
        adjacency114[n114] = array114;
        short[][] adjacency115 = TileMap.adjacency;
        final int n115 = TileMap.constants[85];
        final short[] array115 = new short[TileMap.constants[1]];
        array115[TileMap.constants[2]] = (short)TileMap.constants[84];
        array115[TileMap.constants[32]] = (short)TileMap.constants[86];
        adjacency115[n115] = array115;
        short[][] adjacency116 = TileMap.adjacency;
        final int n116 = TileMap.constants[86];
        final short[] array116 = new short[TileMap.constants[1]];
        array116[TileMap.constants[2]] = (short)TileMap.constants[85];
        array116[TileMap.constants[32]] = (short)TileMap.constants[65];
        adjacency116[n116] = array116;
        short[][] adjacency117 = TileMap.adjacency;
        final int n117 = TileMap.constants[65];
        final short[] array117 = new short[TileMap.constants[32]];
        array117[TileMap.constants[2]] = (short)TileMap.constants[86];
        adjacency117[n117] = array117;
        TileMap.adjacency[TileMap.constants[87]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[26]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[91]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[92]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[107]] = new short[TileMap.constants[2]];
        short[][] adjacency118 = TileMap.adjacency;
        final int n118 = TileMap.constants[93];
        final short[] array118 = new short[TileMap.constants[32]];
        array118[TileMap.constants[2]] = (short)TileMap.constants[109];
        adjacency118[n118] = array118;
        short[][] adjacency119 = TileMap.adjacency;
        final int n119 = TileMap.constants[90];
        final short[] array119 = new short[TileMap.constants[32]];
        array119[TileMap.constants[2]] = (short)TileMap.constants[109];
        adjacency119[n119] = array119;
        short[][] adjacency120 = TileMap.adjacency;
        final int n120 = TileMap.constants[108];
        final short[] array120 = new short[TileMap.constants[32]];
        array120[TileMap.constants[2]] = (short)TileMap.constants[109];
        adjacency120[n120] = array120;
        short[][] adjacency121 = TileMap.adjacency;
        final int n121 = TileMap.constants[191];
        final short[] array121 = new short[TileMap.constants[32]];
        array121[TileMap.constants[2]] = (short)TileMap.constants[109];
        adjacency121[n121] = array121;
        short[][] adjacency122 = TileMap.adjacency;
        final int n122 = TileMap.constants[109];
        final short[] array122 = new short[TileMap.constants[3]];
        array122[TileMap.constants[2]] = (short)TileMap.constants[93];
        array122[TileMap.constants[32]] = (short)TileMap.constants[90];
        array122[TileMap.constants[1]] = (short)TileMap.constants[108];
        array122[TileMap.constants[33]] = (short)TileMap.constants[191];
        // The row for constants[109] lists constants[93], constants[90], constants[108] and
        // constants[191], and each of those lists only constants[109]. With Unit.canWarp,
        // navigateTo adds an edge to constants[109] from every node it settles.
        adjacency122[n122] = array122;
        short[][] adjacency123 = TileMap.adjacency;
        final int n123 = TileMap.constants[110];
        final short[] array123 = new short[TileMap.constants[32]];
        array123[TileMap.constants[2]] = (short)TileMap.constants[116];
        adjacency123[n123] = array123;
        short[][] adjacency124 = TileMap.adjacency;
        final int n124 = TileMap.constants[116];
        final short[] array124 = new short[TileMap.constants[1]];
        array124[TileMap.constants[2]] = (short)TileMap.constants[110];
        array124[TileMap.constants[32]] = (short)TileMap.constants[118];
        adjacency124[n124] = array124;
        short[][] adjacency125 = TileMap.adjacency;
        final int n125 = TileMap.constants[118];
        final short[] array125 = new short[TileMap.constants[1]];
        array125[TileMap.constants[2]] = (short)TileMap.constants[116];
        array125[TileMap.constants[32]] = (short)TileMap.constants[111];
        adjacency125[n125] = array125;
        short[][] adjacency126 = TileMap.adjacency;
        final int n126 = TileMap.constants[111];
        final short[] array126 = new short[TileMap.constants[1]];
        array126[TileMap.constants[2]] = (short)TileMap.constants[118];
        array126[TileMap.constants[32]] = (short)TileMap.constants[123];
        adjacency126[n126] = array126;
        short[][] adjacency127 = TileMap.adjacency;
        final int n127 = TileMap.constants[123];
        final short[] array127 = new short[TileMap.constants[1]];
        array127[TileMap.constants[2]] = (short)TileMap.constants[111];
        array127[TileMap.constants[32]] = (short)TileMap.constants[192];
        adjacency127[n127] = array127;
        short[][] adjacency128 = TileMap.adjacency;
        final int n128 = TileMap.constants[192];
        final short[] array128 = new short[TileMap.constants[1]];
        array128[TileMap.constants[2]] = (short)TileMap.constants[123];
        array128[TileMap.constants[32]] = (short)TileMap.constants[193];
        adjacency128[n128] = array128;
        short[][] adjacency129 = TileMap.adjacency;
        final int n129 = TileMap.constants[193];
        final short[] array129 = new short[TileMap.constants[1]];
        array129[TileMap.constants[2]] = (short)TileMap.constants[192];
        array129[TileMap.constants[32]] = (short)TileMap.constants[194];
        adjacency129[n129] = array129;
        short[][] adjacency130 = TileMap.adjacency;
        final int n130 = TileMap.constants[194];
        final short[] array130 = new short[TileMap.constants[1]];
        array130[TileMap.constants[2]] = (short)TileMap.constants[193];
        array130[TileMap.constants[32]] = (short)TileMap.constants[195];
        adjacency130[n130] = array130;
        short[][] adjacency131 = TileMap.adjacency;
        final int n131 = TileMap.constants[195];
        final short[] array131 = new short[TileMap.constants[1]];
        array131[TileMap.constants[2]] = (short)TileMap.constants[194];
        array131[TileMap.constants[32]] = (short)TileMap.constants[196];
        adjacency131[n131] = array131;
        short[][] adjacency132 = TileMap.adjacency;
        final int n132 = TileMap.constants[196];
        final short[] array132 = new short[TileMap.constants[32]];
        array132[TileMap.constants[2]] = (short)TileMap.constants[195];
        adjacency132[n132] = array132;
        TileMap.adjacency[TileMap.constants[174]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[139]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[197]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[198]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[199]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[200]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[201]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[202]] = new short[TileMap.constants[2]];
        final short[][] adjacency133 = TileMap.adjacency;
        final int n133 = TileMap.constants[156];
        final short[] array133 = new short[TileMap.constants[1]];
        array133[TileMap.constants[2]] = (short)TileMap.constants[157];
        array133[TileMap.constants[32]] = (short)TileMap.constants[158];
        // constants[156], constants[157] and constants[158] form a closed triangle, each row
        // listing the other two; all three are among the nodes isSpecialNode accepts.
        adjacency133[n133] = array133;
        final short[][] adjacency134 = TileMap.adjacency;
        final int n134 = TileMap.constants[157];
        final short[] array134 = new short[TileMap.constants[1]];
        array134[TileMap.constants[2]] = (short)TileMap.constants[156];
        array134[TileMap.constants[32]] = (short)TileMap.constants[158];
        adjacency134[n134] = array134;
        final short[][] adjacency135 = TileMap.adjacency;
        final int n135 = TileMap.constants[158];
        final short[] array135 = new short[TileMap.constants[1]];
        array135[TileMap.constants[2]] = (short)TileMap.constants[157];
        array135[TileMap.constants[32]] = (short)TileMap.constants[156];
        adjacency135[n135] = array135;
        TileMap.currentScreen = TileMap.constants[132];
        // The walk flag and the handshake flag start as constants[2] != 0, the same value
        // navigateTo and wakeWaiters store when they clear them.
        TileMap.soundEnabled = (TileMap.constants[2] != 0);
        TileMap.paused = (TileMap.constants[2] != 0);
        TileMap.lock = new Object();

        // A chunk whose resource cannot be read stays null.
        TileMap.chunks = new byte[TileMap.constants[177]][];
        // Chunks are read for node numbers from constants[2] up to constants[177], the same bound
        // as the graph arrays, so any graph node can have map data.
        for (int i = TileMap.constants[2]; i < TileMap.constants[177]; ++i) {
            InputStream resourceAsStream = null;
            try {
                // The resource name is lookupStringD followed by the decimal node number.
                // Class.getResourceAsStream resolves a name without a leading slash relative to
                // the package of the class it is called on, here the String class.
                resourceAsStream = "".getClass().getResourceAsStream(TileMap.lookupStringD.concat(String.valueOf(i)));
                // The buffer is sized from whatever available() reports at that moment, and is
                // filled completely, reading until every byte has arrived.
                TileMap.chunks[i] = new byte[resourceAsStream.available()];
                new DataInputStream(resourceAsStream).readFully(TileMap.chunks[i]);
                // The stream is closed here and again in the finally block; the second close, and
                // a close on a null stream, both raise exceptions that the empty catch swallows.
                resourceAsStream.close();
            }
            catch (Exception ex) {
            }
            finally {
                try {
                    resourceAsStream.close();
                }
                catch (Exception ex) {
                }
            }
        }
        // Both image arrays get constants[6] slots; loadImages fills slots from constants[32]
        // upward, and selectLevelImages indexes them with delay.
        TileMap.frontImages = new Image[TileMap.constants[6]];
        TileMap.tileImages = new Image[TileMap.constants[6]];
    }

	public static InfoBanner statusBar;

	public static char[] glyphCodes;

	public static Image backImage;

	public static int mapHeight;

	/**
	 * Returns the glyph of cell (x, y) in cell units. Only the flat index is checked, by catching
	 * the exception: an x past the row end reads a glyph from the next row, while a negative or
	 * too large index, or a null glyphCodes, gives constants[152].
	 */
	private static int getMapTile(int x, int y) {
		if (guard != guard) {
		}
		try {
			return glyphCodes[y * mapWidth2 + x];
		} catch (Exception e) {
			return constants[152];
		}
	}

	// Draws the minimap with markers for actors, the local player, waypoints and other units.
	public static final void paint(ScaledGraphics graphics) {
		if (guard != guard) {
		}
		// The minimap is skipped entirely on screens no wider than constants[144].
		if (GameScreen.screenWidth > constants[144]) {
			TrigTables.recenter(graphics);
			// Moves the origin to the position stored by setViewport, offset by constants[32] and
			// constants[1]; the fill, the clips and all markers below are relative to it.
			graphics.translate(level + constants[32], itemCount + constants[1]);
			graphics.setColor(constants[2]);
			graphics.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
			graphics.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
			// Each pass draws one rectangle in the colour segmentColors[border]; the corner moves
			// by one pixel per pass and both sizes shrink by border << constants[32].
			for (int border = constants[2]; border < constants[1]; border++) {
				graphics.setColor(segmentColors[border]);
				graphics.drawRect(border - constants[1], border - constants[1],
						viewWidth + constants[1] - (border << constants[32]),
						viewHeight - (border << constants[32]));
			}
			graphics.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
			// The background is scrolled by the current window position only when it is larger
			// than the window in at least one direction; a smaller image stays at the origin.
			if (ScaledGraphics.getImageWidth(backImage) > viewWidth
					|| ScaledGraphics.getImageHeight(backImage) > viewHeight) {
				graphics.translate(-animTick, -clipY);
			}
			graphics.drawImage(backImage, constants[2], constants[2], constants[2]);
			// Actor positions are divided by constants[0] to get minimap pixels, then clamped to
			// the visible window, so an actor outside the window sits on its border instead of
			// disappearing.
			for (int segX = constants[2]; segX < BotTask.actors.size(); segX++) {
				Actor ac;
				int drawX = (ac = (Actor) BotTask.actors.elementAt(segX)).posX / constants[0];
				int drawY = ac.posY / constants[0];
				if (drawX < animTick) {
					drawX = animTick;
				}
				if (drawY < clipY) {
					drawY = clipY;
				}
				if (drawX > animTick + viewWidth) {
					drawX = animTick + viewWidth;
				}
				if (drawY > clipY + viewHeight) {
					drawY = clipY + viewHeight;
				}
				// Markers blink: they are drawn only while frameCounter % constants[27] is below
				// constants[8]. The inner colour follows projectileDir: constants[147],
				// constants[148], or constants[149] for any other value.
				if (GameScreen.frameCounter % constants[27] < constants[8]) {
					graphics.setColor(constants[146]);
					graphics.fillRect(drawX - constants[1], drawY - constants[1], constants[5], constants[5]);
					graphics.setColor(ac.projectileDir == constants[32] ? constants[147]
							: ac.projectileDir == constants[1] ? constants[148] : constants[149]);
					graphics.fillRect(drawX - constants[32], drawY - constants[32], constants[33], constants[33]);
				}
			}
			// The local player is placed from objectX and objectY and is drawn on every frame,
			// without the clamping or blinking that actors get.
			int drawX = Unit.getLocalPlayer().objectX / constants[0];
			int drawY = Unit.getLocalPlayer().objectY / constants[0];
			graphics.setColor(constants[146]);
			graphics.fillRect(drawX - constants[1], drawY - constants[1], constants[5], constants[5]);
			graphics.setColor(constants[150]);
			graphics.fillRect(drawX - constants[32], drawY - constants[32], constants[33], constants[33]);
			if (Settings2.roomMapMode) {
				// Waypoints of the current node come from two parallel vectors of Integer; the one
				// at Settings2.selectedServerIdx gets a larger backing square before its small
				// square.
				for (int point = constants[2]; point < Settings2.wayPointX[currentNode].size(); point++) {
					int pointX = ((Integer) Settings2.wayPointX[currentNode].elementAt(point)).intValue() / constants[0];
					int pointY = ((Integer) Settings2.wayPointY[currentNode].elementAt(point)).intValue() / constants[0];
					if (Settings2.selectedServerIdx == point) {
						graphics.setColor(constants[146]);
						graphics.fillRect(pointX - constants[1], pointY - constants[1], constants[5], constants[5]);
					}
					graphics.setColor(constants[146]);
					graphics.fillRect(pointX - constants[32], pointY - constants[32], constants[33], constants[33]);
				}
			}
			// Only units whose target is set and is not the local player add a marker, placed at
			// the target's position with the same clamping and blinking as actors.
			for (int unitIdx = constants[2]; unitIdx < World.units.size(); unitIdx++) {
				Unit ub;
				if ((ub = (Unit) World.units.elementAt(unitIdx)).target != null
						&& (Object) ub.target != Unit.getLocalPlayer()) {
					int unitX = ub.target.objectX / constants[0];
					int unitY = ub.target.objectY / constants[0];
					if (unitX < animTick) {
						unitX = animTick;
					}
					if (unitY < clipY) {
						unitY = clipY;
					}
					if (unitX > animTick + viewWidth) {
						unitX = animTick + viewWidth;
					}
					if (unitY > clipY + viewHeight) {
						unitY = clipY + viewHeight;
					}
					if (GameScreen.frameCounter % constants[27] < constants[8]) {
						graphics.setColor(constants[146]);
						graphics.fillRect(unitX - constants[1], unitY - constants[1], constants[5], constants[5]);
						graphics.setColor(constants[151]);
						graphics.fillRect(unitX - constants[32], unitY - constants[32], constants[33], constants[33]);
					}
				}
			}
			TrigTables.recenter(graphics);
			// The frame image is drawn after the second recenter call, at level - constants[32],
			// itemCount, and only when GameScreen.showMapFrame is set.
			if (GameScreen.showMapFrame) {
				graphics.drawImage(World.mapFrameImage, level - constants[32], itemCount, constants[2]);
			}
		}
	}

	/**
	 * Moves y off a cell that has any bit of constants[172], testing the cell constants[62] pixels
	 * above y in the column of pixel x hintTile. The upward scan tries y - step for step =
	 * constants[114], constants[114] + 24, and so on below constants[173], and returns y - step +
	 * constants[114] for the first cell above 0 without those bits. The downward scan, below
	 * constants[54], returns y + step. If the first test passes, the unaligned y comes back; if
	 * both scans fail, the aligned y does.
	 */
	public static int snapToFree(int hintTile, int y) {
		if (guard != guard) {
		}
		if ((getCellFlags(hintTile, y - constants[62]) & constants[172]) != 0) {
			y = alignToTile(y);
			for (int step = constants[114]; step < constants[173]; step += 24) {
				int flags = getCellFlags(hintTile, y - step);
				if (y - step > 0 && (flags & constants[172]) == 0) {
					return y - step + constants[114];
				}
			}
			for (int step = constants[114]; step < constants[54]; step += 24) {
				int flags = getCellFlags(hintTile, y + step);
				if (y + step < height && (flags & constants[172]) == 0) {
					return y + step;
				}
			}
		}
		return y;
	}

	/**
	 * True for exactly 22 node numbers: the chains reached from the shared list of the three hub
	 * rows (constants[47] to constants[49], constants[50] to constants[51], constants[121] to
	 * constants[80], constants[88] to constants[53], constants[84] to constants[65], and the
	 * constants[156] triangle). navigateTo waits for moves toward them with awaitRefresh, with
	 * fewer retries and shorter sleeps.
	 */
	public static boolean isSpecialNode(int node) {
		if (guard != guard) {
		}
		if (node != constants[47] && node != constants[48] && node != constants[49] && node != constants[50]
				&& node != constants[115] && node != constants[117] && node != constants[51] && node != constants[121]
				&& node != constants[104] && node != constants[105] && node != constants[79] && node != constants[80]
				&& node != constants[88] && node != constants[89] && node != constants[53] && node != constants[84]
				&& node != constants[85] && node != constants[86] && node != constants[65] && node != constants[156]
				&& node != constants[157] && node != constants[158]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

	public static void pause() {
		if (guard != guard) {
		}
		// Sets the flag inside the monitor just before blocking so the other side can see the
		// pause; it is not cleared here.
		synchronized (lock) {
			paused = constants[32] != 0;
			try {
				// Returns after wakeWaiters notifies, after 5000 ms, or on an interrupt, which is
				// swallowed; the caller cannot tell these apart, so navigateTo checks currentNode
				// afterwards.
				lock.wait(5000L);
			} catch (InterruptedException e) {}
		}
	}

	/**
	 * The parameters named level and itemCount are stored in the fields of the same names, which
	 * paint uses as the minimap's corner on screen; viewWidth and viewHeight bound the window, the
	 * marker clamping and the camera.
	 */
	public static void setViewport(int level, int itemCount, int viewWidth, int viewHeight) {
		if (guard != guard) {
		}
		TileMap.viewWidth = viewWidth;
		TileMap.viewHeight = viewHeight;
		TileMap.level = level;
		TileMap.itemCount = itemCount;
	}

	/**
	 * Picks a point in the Rect at index in nodes and teleports there. When y2 is nonzero and y1 <
	 * height - constants[114], x becomes x1 + constants[0] if x1 <= mapHeight2 / constants[1], or
	 * x2 - constants[0] if x2 reaches that mark, with y = y1. Otherwise, with x at (x1 + x2) /
	 * constants[1], y becomes y1 + constants[114] when y1 <= height / constants[1], or x gains
	 * constants[114] and y becomes y1 - constants[137] when y2 >= height / constants[1]. If no
	 * case applies, (x2, y2) is used.
	 */
	public static void warpToNode(int index) {
		if (guard != guard) {
		}
		Rect node;
		int x = (node = (Rect) nodes.elementAt(index)).x2;
		int y = node.y2;
		if (node.y2 != 0 && node.y1 < height - constants[114]) {
			if (node.x1 <= mapHeight2 / constants[1]) {
				x = node.x1 + constants[0];
				y = node.y1;
			} else if (node.x2 >= mapHeight2 / constants[1]) {
				x = node.x2 - constants[0];
				y = node.y1;
			}
		} else if (node.y1 <= height / constants[1]) {
			x = (node.x1 + node.x2) / constants[1];
			y = node.y1 + constants[114];
		} else if (node.y2 >= height / constants[1]) {
			x = (node.x1 + node.x2) / constants[1] + constants[114];
			y = node.y1 - constants[137];
		}
		if (currentNode != constants[88] && currentNode != constants[89] && currentNode != constants[53]) {
			Unit.teleport(x, y);
		} else {
			Unit.teleport(x, y);
		}
		// The 10 ms sleep and the repaint follow every teleport; arrival itself is detected later,
		// when navigateTo compares currentNode after waiting on the lock.
		Sleeper.sleep(10L);
		GameCanvas.current.repaint();
	}

	/**
	 * Scans up to constants[5] rows, starting at y and moving by dir * constants[114] per row,
	 * skipping rows outside 0 to height. In each row up to constants[5] columns alternate around
	 * x, at offsets 0, -s, +2s, -3s, +4s and so on, for s = constants[114]. The first spot whose
	 * cell has bit constants[1] and whose x lies strictly between constants[114] and mapHeight2 -
	 * constants[114] is written to out at indexes constants[2] and constants[32], and true is
	 * returned.
	 */
	private static boolean findFreeSpot(int x, int y, int dir, int[] out) {
		if (guard != guard) {
		}
		for (int row = constants[2]; row < constants[5]; row++) {
			int spotY;
			if ((spotY = y + dir * row * constants[114]) >= 0 && spotY < height) {
				for (int col = constants[2]; col < constants[5]; col++) {
					int spotX;
					// alternate right and left of x
					if ((spotX = col % constants[1] == 0 ? x + col * constants[114] : x - col * constants[114])
							> constants[114] && spotX < mapHeight2 - constants[114] && hasFlag(spotX, spotY, constants[1])) {
						out[constants[2]] = spotX;
						out[constants[32]] = spotY;
						return constants[32] != 0;
					}
				}
			}
		}
		return constants[2] != 0;
	}

	/**
	 * The same handshake as pause() with a timeout chosen by the caller; navigateTo passes 1000 ms
	 * after a refresh. By Object.wait's contract, a timeout of 0 waits until notified.
	 */
	public static void pause(long timeout) {
		if (guard != guard) {
		}
		synchronized (lock) {
			paused = constants[32] != 0;
			try {
				lock.wait(timeout);
			} catch (InterruptedException e) {}
		}
	}

	/**
	 * Parses the chunk of currentNode: the first byte is the column count, the second the row
	 * count, then one glyph byte per cell in row-major order. glyphCodes is sized by the bytes
	 * left, which can exceed columns * rows, but only that product is read. A short chunk ends in
	 * an EOFException and an early return with glyphCodes partly filled and cellFlags still
	 * holding the previous map's array.
	 */
	public static void loadMap() {
		if (guard != guard) {
		}
		// A null chunk makes the ByteArrayInputStream constructor throw NullPointerException,
		// which the IOException handler below does not catch.
		ByteArrayInputStream stream = new ByteArrayInputStream(TileMap.chunks[currentNode]);
		try {
			DataInputStream data;
			mapWidth2 = (char) (data = new DataInputStream(stream)).readUnsignedByte();
			mapHeight = (char) data.readUnsignedByte();
			glyphCodes = new char[data.available()];
			for (int tile = constants[2]; tile < mapWidth2 * mapHeight; tile++) {
				glyphCodes[tile] = (char) data.readUnsignedByte();
			}
			// A fresh zeroed flag array replaces the old one only after every glyph was read, so
			// buildMap has to run again before the flags describe this map.
			cellFlags = new int[glyphCodes.length];
			return;
		} catch (IOException e) {
			return;
		}
	}

	public static void handleTileEvent() {
		if (guard != guard) {
		}
		// On frames where frameCounter is a multiple of constants[154], this condition is the
		// exact negation of the node test buildMap uses for its first ParticleField, and the
		// ranges tested next are those of buildMap's second ParticleField test.
		if (GameScreen.frameCounter % constants[154] == 0 && currentNode != 0 && currentNode > constants[3]
				&& (currentNode < constants[62] || currentNode > constants[64])
				&& (currentNode < constants[114] || currentNode > constants[133])
				&& currentNode != constants[44] && currentNode != constants[69] && currentNode != constants[70]
				&& currentNode != constants[59] && currentNode != constants[14] && currentNode != constants[15]
				&& currentNode != constants[134] && currentNode != constants[17]
				&& (currentNode < constants[18] || currentNode > constants[21]) && currentNode != constants[135]) {
			if (currentNode >= constants[60] && currentNode <= constants[39]
					|| currentNode >= constants[136] && currentNode <= constants[137]
					|| currentNode == constants[13]
					|| currentNode >= constants[138] && currentNode <= constants[97]) {
				return;
			}
			if (currentNode == constants[155] || currentNode == constants[67]) {
				return;
			}
			if (currentNode == constants[10] || currentNode == constants[11] || currentNode == constants[141]) {
				return;
			}
			if (currentNode == constants[31]) {
				if (TrigTables.randomRange(constants[2], constants[8]) % constants[1] == 0) {
					return;
				}
				return;
			}
		}
	}

    /**
     * Derives the per-cell flags from the glyph codes for the given layer type,
     * renders the background image and queues the particle effects of the current node.
     */
    public static void buildMap(final int layerType) {
        if (guard != guard) {
        }
        // height and mapHeight2 are derived first because the search helpers read them as pixel
        // bounds; both depend on loadMap having set mapHeight and mapWidth2.
        TileMap.height = TileMap.mapHeight * TileMap.tileSize;
        TileMap.mapHeight2 = TileMap.mapWidth2 * TileMap.tileSize;
        try {
            // Bits are ORed into the array loadMap allocated and are never cleared here, so
            // calling buildMap twice for the same map merges the bits of both layer types.
            for (int mapIndex = TileMap.constants[2]; mapIndex < TileMap.mapWidth2 * TileMap.mapHeight; ++mapIndex) {
                if (TileMap.mapLayer != null && TileMap.mapLayer.lookup(String
                        .valueOf(mapIndex)) != null) {
                    TileMap.cellFlags[mapIndex] |= TileMap.constants[1];
                }
                // Each branch runs only when layerType equals its constants entry; a layerType
                // that matches none leaves only the mapLayer bit set on each cell.
                if (layerType == TileMap.constants[5]) {
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[7]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[8]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[10]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[11]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[12]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[13]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[14]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[15]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[16]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[17]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[18]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[19]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[20]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[21]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[22]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[23]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[24]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[25]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[26]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[1];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[24]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[3];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[7]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[24]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[8];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[27]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[28]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[29];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[0]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[30]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[31];
                    }
                }
                if (layerType == TileMap.constants[3]) {
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[32]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[1]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[33]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[3]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[5]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[34]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[27]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[35]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[36]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[30]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[37]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[38]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[39]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[40]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[10]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[1];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[34]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[28]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[3];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[27]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[0]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[8];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[30]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[37]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[41];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[42]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[22]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[31];
                        if (TileMap.glyphCodes[mapIndex] == TileMap.constants[23]) {
                            TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                        }
                    }
                }
                if (layerType == TileMap.constants[32]) {
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[44]) {
                        // labelCount ends up coming from the last matching cell in row-major
                        // order, because each later match overwrites the earlier value.
                        TileMap.labelCount = TileMap.glyphCodes[mapIndex]
                                - TileMap.constants[32];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[32]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[1]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[33]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[3]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[5]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[7]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[45]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[46]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[47]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[48]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[49]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[50]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[19]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[20]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[51]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[52]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[53]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[24]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[25]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[54]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[55]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[1];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[1]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[33]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[3]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[5]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[56]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[57]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[44]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[58]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[45]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[59]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[60]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[55]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[8]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[34]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[27]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[0]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[30]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[37]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[61]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[62];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[63]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[29];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[64]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[65];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[45]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[59]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[55]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[3];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[60]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[55]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[8];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[66]) {
                        // The cell one row up has a smaller flat index and was already handled in
                        // this pass, so the bit it passes down is final.
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[31];
                        // Inherit the flag from the cell above
                        if ((TileMap.cellFlags[mapIndex - TileMap.mapWidth2]
                                & TileMap.constants[43]) == TileMap.constants[43]) {
                            TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                        }
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[67]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[68];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[7]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[41];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[29]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[69]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[70]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[71];
                    }
                }
                if (layerType == TileMap.constants[1]) {
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[44]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[72]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[73]) {
                        TileMap.labelCount = TileMap.glyphCodes[mapIndex]
                                - TileMap.constants[32];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[32]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[1]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[33]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[3]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[5]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[7]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[45]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[46]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[55]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[19]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[42]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[22]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[23]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[35]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[74]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[75]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[52]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[76]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[77]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[78]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[72]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[79]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[80]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[81]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[82]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[83]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[53]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[24]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[84]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[85]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[86]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[87]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[26]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[1];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[32]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[33]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[3]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[5]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[56]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[57]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[44]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[58]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[45]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[59]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[60]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[12]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[80]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[73]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[82]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[83]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[88]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[89]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[53]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[86]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[87]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[26]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[8]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[34]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[27]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[0]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[30]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[37]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[61]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[90]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[62];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[63]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[29];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[64]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[65];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[55]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[45]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[59]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[86]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[26]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[91]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[3];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[55]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[60]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[86]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[87]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[92]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[8];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[66]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[31];
                        // For a cell in the first row, mapIndex - mapWidth2 is negative; that
                        // exception reaches the outer catch, which ends the game.
                        if ((TileMap.cellFlags[mapIndex - TileMap.mapWidth2]
                                & TileMap.constants[43]) == TileMap.constants[43]) {
                            TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                        }
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[93]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[31];
                        if ((TileMap.cellFlags[mapIndex - TileMap.mapWidth2]
                                & TileMap.constants[43]) == TileMap.constants[43]) {
                            TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                        }
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[67]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[68];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[7]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[41];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[29]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[69]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[70]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[71];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[55]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[86]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[94];
                    }
                }
                if (layerType == TileMap.constants[33]) {
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[0]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[11]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[95]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[53]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[65]) {
                        TileMap.labelCount = TileMap.glyphCodes[mapIndex]
                                - TileMap.constants[32];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[80]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[81]) {
                        TileMap.labelCount = TileMap.glyphCodes[mapIndex];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[32]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[1]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[33]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[3]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[5]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[7]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[28]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[37]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[63]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[38]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[11]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[96]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[97]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[98]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[17]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[99]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[100]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[75]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[101]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[102]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[103]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[47]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[50]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[51]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[52]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[104]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[105]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[73]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[83]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[24]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[25]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[106]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[84]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[85]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[87]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[26]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[91]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[107]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[108]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[109]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[110]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[111]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[1];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[112]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[53]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[113]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[39]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[0]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[4]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[62]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[40]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[27]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[34]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[58]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[29];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[114]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[65];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[4]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[11]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[115]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[51]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[104]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[73]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[113]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[84]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[109]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[116]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[3];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[7]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[62]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[11]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[117]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[52]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[105]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[73]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[112]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[85]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[110]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[118]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[8];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[119]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[31];
                        if ((TileMap.cellFlags[mapIndex - TileMap.mapWidth2]
                                & TileMap.constants[43]) == TileMap.constants[43]) {
                            TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                        }
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[70]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[68];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[63]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[41];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[69]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[72]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[120]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[121]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[122]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[69]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[71];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[11]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[94];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[73]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[94];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[17]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[94];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[74]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[124];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[81]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[124];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[123]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[124];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[83]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[125];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[111]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[126];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[127]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[128]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[129];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[81]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[130];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[123]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[131];
                    }
                }
            }
            // backImage is created at mapWidth2 * tableSize by mapHeight * tableSize, each
            // multiplied by ScaledGraphics.scale; the fill and the tile copies below are given the
            // sizes without that factor.
            TileMap.backImage = Image.createImage(TileMap.mapWidth2 * TileMap.tableSize
                    * ScaledGraphics.scale, TileMap.mapHeight * TileMap.tableSize
                    * ScaledGraphics.scale);
            final ScaledGraphics scaledGraphics;
            (scaledGraphics = new ScaledGraphics(TileMap.backImage.getGraphics()))
                    .setColor(TileMap.constants[2]);
            scaledGraphics.fillRect(TileMap.constants[2], TileMap.constants[2], TileMap.mapWidth2
                    * TileMap.tableSize, TileMap.mapHeight * TileMap.tableSize);
            for (int x = TileMap.constants[2]; x < TileMap.mapWidth2; ++x) {
                for (int y = TileMap.constants[2]; y < TileMap.mapHeight; ++y) {
                    final int tileIndex;
                    // Each cell copies a tableSize square from column 0 of currentDetail at row
                    // glyph - constants[32]; a result equal to constants[132] leaves the cell in
                    // the fill colour.
                    if ((tileIndex = TileMap.glyphCodes[y * TileMap.mapWidth2 + x] - TileMap.constants[32]) != TileMap.constants[132]) {
                        final Image currentDetail = TileMap.currentDetail;
                        final int sourceX = TileMap.constants[2];
                        final int sourceY = tileIndex * TileMap.tableSize;
                        final int tableSize = TileMap.tableSize;
                        scaledGraphics.drawRegion(currentDetail, sourceX, sourceY, tableSize, tableSize,
                                TileMap.constants[2], x * TileMap.tableSize, y * TileMap.tableSize,
                                TileMap.constants[2]);
                    }
                }
            }
            // In simple mode no particle effects are queued, but the flags and the minimap have
            // already been built.
            if (GameScreen.isSimpleMode) {
                return;
            }
            // Nodes passing this test get a ParticleField built from constants[32] with a fixed
            // constants[27]; nodes in the ranges of the next test get one built from constants[33]
            // with a random value from TrigTables.randomRange(constants[139], constants[140]).
            if (TileMap.currentNode == 0
                    || TileMap.currentNode <= TileMap.constants[3]
                    || (TileMap.currentNode >= TileMap.constants[62]
                    && TileMap.currentNode <= TileMap.constants[64])
                    || (TileMap.currentNode >= TileMap.constants[114]
                    && TileMap.currentNode <= TileMap.constants[133])
                    || TileMap.currentNode == TileMap.constants[44]
                    || TileMap.currentNode == TileMap.constants[69]
                    || TileMap.currentNode == TileMap.constants[70]
                    || TileMap.currentNode == TileMap.constants[59]
                    || TileMap.currentNode == TileMap.constants[14]
                    || TileMap.currentNode == TileMap.constants[15]
                    || TileMap.currentNode == TileMap.constants[134]
                    || TileMap.currentNode == TileMap.constants[17]
                    || (TileMap.currentNode >= TileMap.constants[18]
                    && TileMap.currentNode <= TileMap.constants[21])
                    || TileMap.currentNode == TileMap.constants[135]) {
                Effect.readyQueue.addElement(new ParticleField(
                        (byte) TileMap.constants[32], TileMap.constants[32] != 0,
                        TileMap.constants[27]));
            }
            if ((TileMap.currentNode >= TileMap.constants[60] && TileMap.currentNode <= TileMap.constants[39])
                    || (TileMap.currentNode >= TileMap.constants[136]
                    && TileMap.currentNode <= TileMap.constants[137])
                    || TileMap.currentNode == TileMap.constants[13]
                    || (TileMap.currentNode >= TileMap.constants[138]
                    && TileMap.currentNode <= TileMap.constants[97])) {
                Effect.readyQueue.addElement(new ParticleField(
                        (byte) TileMap.constants[33], TileMap.constants[32] != 0,
                        TrigTables.randomRange(TileMap.constants[139],
                                TileMap.constants[140])));
            }
        } catch (Exception ex) {
            // Any exception in flagging or drawing, such as a negative index from a one-row-up
            // lookup in the first row, calls exitGame.
            GameMidlet.instance.exitGame();
        }
    }
	/**
	 * Predecessor of each node on the best route found so far by navigateTo; constants[132] means
	 * none yet.
	 */
	private static short prev[];
	/**
	 * Target node of the most recent navigateTo call; the final result compares currentNode with
	 * it.
	 */
	public static int targetScreen;
	private static String lookupStringB;
	private static String lookupStringC;
	private static String lookupStringH;

	/**
	 * True only for constants[32], constants[133] and constants[100], the three nodes whose rows
	 * share one long neighbour list. navigateTo uses it to pack moves between them and to add
	 * edges from them to the link node and to an exit node.
	 */
	public static boolean isSpecialTile(int node) {
		if (guard != guard);
		if (node != constants[32] && node != constants[133] && node != constants[100]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

	/**
	 * Notifies only while a waiter has set paused. A call made while paused is false does nothing
	 * and is not remembered, so a later pause still waits for its full timeout; clearing the flag
	 * here makes a second call before the next pause do nothing as well.
	 */
	public static void wakeWaiters() {
		if (guard != guard);
		synchronized (lock) {
			if (paused) {
				paused = constants[2] != 0;
				lock.notifyAll();
				return;
			}
		}
	}

	/**
	 * Converts pixel coordinates to a cell and ORs bit constants[143] into it. There is no catch
	 * here, so a position outside the map throws ArrayIndexOutOfBoundsException. drawTiles draws
	 * cells with this bit as a strip plus a tile shifted down by constants[32].
	 */
	public static final void setTile(int tx, int ty, int tileValue) {
		if (guard != guard);
		int I = ty / tileSize * mapWidth2 + tx / tileSize;
		int[] arrn = cellFlags;
		int n = I;
		arrn[n] = arrn[n] | constants[143];
	}

	/**
	 * Same cell arithmetic as setTile, but ANDs the cell with constants[153], which clears every
	 * bit that mask lacks.
	 */
	public static final void clearTile(int tx, int ty, int tileValue) {
		if (guard != guard);
		int I = ty / tileSize * mapWidth2 + tx / tileSize;
		int[] arrn = cellFlags;
		int n = I;
		arrn[n] = arrn[n] & constants[153];
	}

	/**
	 * Builds each name as lookupStringH or lookupStringC, then the slot number, then
	 * lookupStringB, and fills both arrays slot by slot from constants[32] up to the array length;
	 * slots below constants[32] are not touched.
	 */
	public static void loadImages() {
		if (guard != guard);
		for (int i = constants[32]; i < frontImages.length; i++) {
			TileMap.frontImages[i] = GameScreen.loadImage(new StringBuilder(lookupStringH).append(i).append(lookupStringB).toString());
			TileMap.tileImages[i] = GameScreen.loadImage(new StringBuilder(lookupStringC).append(i).append(lookupStringB).toString());
		}
	}

	/**
	 * Unlike findFreeSpot, rows always go downward from ty, only constants[33] of them, and
	 * columns move one way only: tx + direction * coeff * constants[114] for coeff from
	 * constants[2] below constants[5]. The acceptance test and the output slots are the same as
	 * findFreeSpot's.
	 */
	private static boolean findOpening(int tx, int ty, int direction, int result[]) {
		if (guard != guard);
		for (int rx = constants[2]; rx < constants[33]; ++rx) {
			int scanY = ty + rx * constants[114];
			if (scanY < 0 || scanY >= height) continue;
			for (int coeff = constants[2]; coeff < constants[5]; ++coeff) {
				int scanX = tx + direction * coeff * constants[114];
				if (scanX > constants[114] && scanX < mapHeight2 - constants[114] && hasFlag(scanX, scanY, constants[1])) {
					result[constants[2]] = scanX;
					result[constants[32]] = scanY;
					return constants[32] != 0;
				}
			}
		}
		return constants[2] != 0;
	}

	/**
	 * Finds a cell with bit constants[1] near a point: the first argument is used as x and the
	 * second, aligned to the grid, as y. It tries the cell itself, then findFreeSpot with dir
	 * constants[32] and then constants[132], then findOpening from one tile higher with direction
	 * constants[132] and then constants[32]; the first success fills result and returns true.
	 */
	public static boolean findPath(int ty, int x, int result[]) {
		if (guard != guard);
		int y = alignToTile(x);
		if (hasFlag(ty, y, constants[1])) {
			result[constants[2]] = ty;
			result[constants[32]] = y;
			return constants[32] != 0;
		}
		if (TileMap.findFreeSpot(ty, y, constants[32], result)) {
			return constants[32] != 0;
		}
		if (TileMap.findFreeSpot(ty, y, constants[132], result)) {
			return constants[32] != 0;
		}
		if (TileMap.findOpening(ty, y - constants[114], constants[132], result)) {
			return constants[32] != 0;
		}
		if (TileMap.findOpening(ty, y - constants[114], constants[32], result)) {
			return constants[32] != 0;
		}
		return constants[2] != 0;
	}

	/**
	 * Finds a route from currentNode to targetScreen over adjacency, with every edge costing one,
	 * then walks it step by step. The nearest open node is found by a linear scan, so one search
	 * costs about the square of the node count. The walk stops early if soundEnabled is cleared or
	 * a step does not reach its node, and the result is true only when currentNode equals the
	 * target at the end.
	 */
	public static boolean navigateTo(int targetScreen) {
		if (guard != guard);
		short start = currentNode;
		TileMap.targetScreen = targetScreen;
		short origin = start;
		SyncVector path;
		// An out-of-range start or target gives no route. A start whose row was never assigned is
		// null and throws NullPointerException at the length check, which is outside the try.
		if (start >= 0 && start < adjacency.length && targetScreen >= 0 && targetScreen < adjacency.length) {
			if (adjacency[start].length > 0) {
				// link can be null; when present, its node gets an extra edge from the hub nodes
				// and is recognised when packing moves.
				NodeLink link = Unit.getLink(constants[2]);
				// Every node starts open, unreached (distance constants[132]) and without
				// predecessor; only the start then gets distance constants[2].
				for (int n = constants[2]; n < visited.length; n++) {
					visited[n] = constants[32] != 0;
					distances[n] = constants[132];
					prev[n] = (short) constants[132];
				}
				distances[start] = constants[2];
				// shortest-path search over the node graph
				while (true) {
					// The target counts as done once it is settled, so the search stops as soon as
					// it is chosen as the nearest node, without settling the rest.
					if (!visited[targetScreen]) {
						// walk back from the target, packing the transition kind into each step
						SyncVector steps = new SyncVector();
						steps.addElement(targetScreen);
						// prev holds plain node numbers, so the walk back follows them while the
						// values added to steps may carry packed bits. For a route A, B, C, steps
						// becomes C, packed B, packed A.
						for (int node = targetScreen; node != origin; node = prev[node]) {
							int step = prev[node];
							// A move between two of the isBlockingTile nodes, unless it is toward
							// constants[109], packs a variant picked by the destination:
							// constants[32] for constants[27] and for any unlisted node, up to
							// constants[7] for constants[137].
							if (isBlockingTile(step)) {
								if (isBlockingTile(node) && node != constants[109]) {
									int variant = constants[32];
									if (node == constants[27]) {
										variant = constants[32];
									} else if (node == constants[63]) {
										variant = constants[1];
									} else if (node == constants[44]) {
										variant = constants[33];
									} else if (node == constants[29]) {
										variant = constants[3];
									} else if (node == constants[59]) {
										variant = constants[5];
									} else if (node == constants[38]) {
										variant = constants[6];
									} else if (node == constants[137]) {
										variant = constants[7];
									}
									// By Java precedence this is (variant << constants[56]) &
									// constants[161], ORed with step, constants[159] and
									// constants[160].
									step = step | constants[159] | constants[160] | variant << constants[56] & constants[161];
								} else if (node == constants[110]) {
									step = step | constants[159] | constants[162] | constants[163];
								}
							} else if (isSpecialTile(step)) {
								if (isSpecialTile(node)) {
									int variant = constants[2];
									if (node == constants[32]) {
										variant = constants[2];
									} else if (node == constants[133]) {
										variant = constants[32];
									} else if (node == constants[100]) {
										variant = constants[1];
									}
									step = step | constants[159] | constants[164] | variant << constants[56] & constants[161];
								} else if (link != null && node == link.node) {
									int floor = World.floor;
									step = step | constants[159] | constants[165] | floor << constants[56] & constants[161]
											| constants[166];
								} else {
									// The case labels are literal node numbers, not constants
									// entries; a destination that matches no label leaves step
									// unpacked.
									switch (node) {
										case 80:
											step = step | constants[159] | constants[167] | constants[125];
											break;
										case 91:
											step = step | constants[159] | constants[163] | constants[125];
											break;
										case 94:
											step = step | constants[159] | constants[163] | constants[129];
											break;
										case 98:
											{
												// The floor packed here is read from World.floor
												// while the route is built, not when the step is
												// walked.
												int floor = World.floor + constants[1];
												step = step | constants[159] | constants[165]
														| floor << constants[56] & constants[161];
												break;
											}
										case 104:
											{
												int floor = World.floor + constants[1];
												step = step | constants[159] | constants[165]
														| floor << constants[56] & constants[161] | constants[125];
												break;
											}
										case 105:
											step = step | constants[159] | constants[163] | constants[166];
											break;
										case 113:
											{
												int floor = World.floor + constants[33];
												step = step | constants[159] | constants[165]
														| floor << constants[56] & constants[161];
												break;
											}
										case 114:
											step = step | constants[159] | constants[163] | constants[130];
											break;
										case 125:
											step = step | constants[159] | constants[163] | constants[168];
											break;
										case 139:
											step = step | constants[159] | constants[162] | constants[163];
											break;
										case 157:
											step = step | constants[159] | constants[163] | constants[169];
											break;
										default:
											break;
									}
								}
							}
							steps.addElement(step);
						}
						SyncVector reversed = new SyncVector();
						// Reversed, the list for A, B, C reads packed A, packed B, C: the first
						// element is the start's action and the last is the plain target.
						for (int n = steps.size() - constants[32]; n >= 0; n--) {
							reversed.addElement(steps.elementAt(n));
						}
						path = reversed;
						break;
					}
					// Picks the open node with the smallest finite distance; ties keep the lowest
					// node number, because only a strictly smaller distance replaces the current
					// best.
					int best = constants[132];
					int bestNode = constants[132];
					for (int n = constants[2]; n < adjacency.length; n++) {
						if (visited[n] && distances[n] != constants[132] && (distances[n] < best || best == constants[132])) {
							best = distances[n];
							bestNode = (short) n;
						}
					}
					// No open node has been reached and the target was never settled, so there is
					// no route.
					if (bestNode == constants[132]) {
						path = null;
						break;
					}
					// The node is settled before its neighbours are relaxed, so an edge leading
					// back to it is skipped by the visited test below.
					visited[bestNode] = constants[2] != 0;
					boolean special = isSpecialTile(bestNode);
					short[] neighbours = adjacency[bestNode];
					// Each open neighbour gets distance + constants[32] if that is shorter. While
					// the local player is active, some neighbours are closed below a level: the
					// three hubs below constants[6]; constants[27], constants[29] and
					// constants[137] below constants[63]; constants[59], constants[38],
					// constants[63] and constants[7] below their own entries.
					for (int k = constants[2]; k < neighbours.length; k++) {
						short next = neighbours[k];
						if (visited[next]) {
							int allowed;
							if (Unit.getLocalPlayer().active) {
								int level = Unit.getLocalPlayer().level;
								if ((next == constants[32] || next == constants[133] || next == constants[100])
										&& level < constants[6]) {
									allowed = constants[2];
								} else if ((next == constants[27] || next == constants[29] || next == constants[137])
										&& level < constants[63]) {
									allowed = constants[2];
								} else if (next == constants[59] && level < constants[170]) {
									allowed = constants[2];
								} else if (next == constants[38] && level < constants[69]) {
									allowed = constants[2];
								} else if (next == constants[63] && level < constants[59]) {
									allowed = constants[2];
								} else if (next == constants[7] && level < constants[4]) {
									allowed = constants[2];
								} else {
									allowed = constants[32];
								}
							} else {
								allowed = constants[32];
							}
							// A move from one hub to another also needs level constants[34] or
							// more, and this check applies whether or not the player is active.
							if (allowed != 0 && (!special || !isSpecialTile(next) || Unit.getLocalPlayer().level >= constants[34])
									&& (distances[next] == constants[132] || distances[next] > distances[bestNode] + constants[32])) {
								int[] dist = distances;
								dist[next] = dist[bestNode] + constants[32];
								prev[next] = (short) bestNode;
							}
						}
					}
					// Hub nodes get extra edges that their rows do not list: one to the link node,
					// and one to an exit node chosen by World.altRoute, constants[52] when it is
					// set and constants[120] otherwise. The level checks above do not apply to
					// these edges.
					if (special && link != null && visited[link.node]
							&& (distances[link.node] == constants[132] || distances[link.node] > distances[bestNode] + constants[32])) {
						distances[link.node] = distances[bestNode] + constants[32];
						prev[link.node] = (short) bestNode;
					}
					if (special) {
						short exitNode = (short) (World.altRoute ? constants[52] : constants[120]);
						if (distances[exitNode] == constants[132] || distances[exitNode] > distances[bestNode] + constants[32]) {
							int[] dist = distances;
							dist[exitNode] = dist[bestNode] + constants[32];
							prev[exitNode] = (short) bestNode;
						}
					}
					// With Unit.canWarp, every settled node also gets an edge to constants[109],
					// so a route can jump there from any node it reaches.
					if (Unit.canWarp && (distances[constants[109]] == constants[132]
							|| distances[constants[109]] > distances[bestNode] + constants[32])) {
						distances[constants[109]] = distances[bestNode] + constants[32];
						prev[constants[109]] = (short) bestNode;
					}
				}
			} else {
				path = null;
			}
		} else {
			path = null;
		}
		SyncVector syncVector = path;
		if (path == null) {
			return constants[2] != 0;
		}
		// Marks a walk as running. The loop below also ends when the previous step left
		// currentNode different from the node it aimed at; nextNode starts equal to currentNode so
		// the first step always runs.
		soundEnabled = constants[32] != 0;
		try {
			int nextNode = currentNode;
			for (int i = constants[32]; i < syncVector.size() && soundEnabled && nextNode == currentNode; ++i) {
				// Element i - 1 is the action for this step and element i, masked with
				// constants[149], is the node it should reach; for A, B, C the first step is
				// packed A toward B and the second is packed B toward C.
				Integer boxedAction = (Integer)syncVector.elementAt(i - constants[32]);
				int action = boxedAction;
				nextNode = ((Integer)syncVector.elementAt(i) & constants[149]);
				int usesLink = constants[2];
				int linkIndex = constants[132];
				// A negative action is split into three fields by shifts and masks and handed to
				// World.performAction instead of moving.
				if (action < 0) {
					int quantity = action >> constants[114] & constants[86];
					int level = action >> constants[56] & constants[4];
					int rarity = action >> constants[62] & constants[4];
					World.performAction(quantity, level, rarity);
				} else if (action >= constants[93] && action <= constants[109] || nextNode != constants[109]) {
					// For these actions the first entry of World.entities is approached and
					// targeted, unless it is null or its actionType is constants[4]; an empty
					// entities list throws, and the outer catch returns false.
					if (action == constants[13] || action == constants[19] || action == 0) {
						TileEntity blocked;
						if ((blocked = (TileEntity)World.entities.elementAt(constants[2])) != null && blocked.actionType != constants[4]) {
							Unit.moveTo(blocked.posX, blocked.posY);
							Unit.getLocalPlayer().stats = blocked;
							// Three packets go out for the entity's tile id in this order: a
							// target id, a tagged message, and a three-argument byte message.
							PacketSender.getInstance().sendTargetId(blocked.tile.id);
							PacketSender.getInstance().sendTagged((byte)constants[2], blocked.tile.id, constants[2], constants[2]);
							PacketSender.getInstance().sendBytes3(blocked.tile.id, constants[2], constants[2]);
						}
					} else {
						// warpToNode takes the index of nextNode in the action node's adjacency
						// list, not the node id. If nextNode is not listed, the walk aborts.
						for (int gx = constants[2]; gx < adjacency[action].length; gx++) {
							if (adjacency[action][gx] != nextNode) continue;
							linkIndex = gx;
							break;
						}
						if (linkIndex == constants[132]) {
							return constants[2] != 0;
						}
						usesLink = constants[32];
						TileMap.warpToNode(linkIndex);
					}
				} else {
					// A busy player or a missing Settings2 entry ends the walk with false; when
					// canRefresh is set and playerStat is at least constants[27], a refresh runs
					// and the method waits up to one second first.
					if (Unit.getLocalPlayer().busyCount > 0) {
						return constants[2] != 0;
					}
					Unit4 target = Settings2.findEntry(constants[171]);
					if (target == null) {
						if (Unit.canRefresh && Unit.getLocalPlayer().playerStat >= constants[27]) {
							AppHost.refreshAll();
							TileMap.pause(1000L);
							return constants[2] != 0;
						}
						return constants[2] != 0;
					}
					// The select packet carries the rank of the entry found; arrival is then
					// awaited like any other move.
					PacketSender.getInstance().sendSelect(target.rank);
				}
				// The timestamp is taken before the wait, so the padding below counts the wait and
				// the retries as part of the step.
				long timeStamp = System.currentTimeMillis();
				// If the node has already changed, no wait is needed and only the 100 ms sleep at
				// the end of the loop body follows.
				if (currentNode != nextNode) {
					boolean fast = TileMap.isSpecialNode(nextNode);
					if (fast) {
						TileMap.awaitRefresh();
					} else {
						TileMap.pause();
					}
					if (usesLink != 0) {
						int k = constants[2];
						// Links listed by isSpecialNode are retried fewer times with shorter sleeps
						// than other links.
						int tryLimit = fast ? constants[1] : constants[5];
						// Each retry sleeps, warps through the same link again and waits: on the
						// fast path at most constants[1] tries of a 1000 ms sleep plus up to 2000
						// ms of waiting, otherwise constants[5] tries of a 3000 ms sleep plus up
						// to 5000 ms.
						while (currentNode != nextNode && k < tryLimit) {
							++k;
							int ms = GameScreen.frameTick;
							Thread.sleep(fast ? 1000L : 3000L);
							TileMap.warpToNode(linkIndex);
							if (fast) {
								TileMap.awaitRefresh();
							} else {
								TileMap.pause();
							}
						}
					}
					// A step that still has not arrived skips the padding; the loop condition then
					// sees nextNode != currentNode and ends the walk.
					if (currentNode != nextNode) continue;
					long elapsed = System.currentTimeMillis() - timeStamp;
					// Pads each successful step to at least Settings2.stepDelay milliseconds, counted
					// from when the step started.
					long delay = (long)Settings2.stepDelay - elapsed;
					// For example, with a stepDelay of 1500 and a step that took 600 ms, the
					// method sleeps 900 ms more; a step slower than stepDelay adds nothing.
					if (delay <= 0L) continue;
					Thread.sleep(delay);
					continue;
				}
				Thread.sleep(100L);
			}
		}
		catch (Exception e) {
			// Any exception during the walk, including an interrupted sleep or an index out of
			// range, makes the method return false at once.
			return constants[2] != 0;
		}
		TileMap.soundEnabled = constants[2] != 0;
		// True only when the walk ended on the target; a walk cut short by soundEnabled or by a
		// failed step returns false.
		if (currentNode == TileMap.targetScreen) {
			return constants[32] != 0;
		}
		return constants[2] != 0;
	}

	private static int scrollDeltaY;

	private static Image[] images;

	private static String edgeImagePath;

	private static String lookupStringG;

	private static String lookupStringI;

	private static String lookupStringD;

	/**
	 * Decodes the path and name strings used by the image loaders, the chunk loader and
	 * initParams; it has to finish before initParams, because that method reads lookupStringI.
	 */
	private static void initStrings() {
		if (guard != guard) {
		}
		baseImagePath = decode(new byte[] {});
		edgeImagePath = decode(new byte[] {});
		lookupStringG = decode(new byte[] {});
		groundImagePath = decode(new byte[] {});
		altGroundImagePath = decode(new byte[] {});
		lookupStringH = decode(new byte[] {});
		lookupStringB = decode(new byte[] {});
		lookupStringC = decode(new byte[] {});
		lookupStringD = decode(new byte[] {});
		lookupStringI = decode(new byte[] {});
	}

	/**
	 * Centres the minimap window on the local player, with w = viewWidth / constants[1]. The left
	 * edge is posX / constants[0] - w, but 0 when the player is within w of the left side and
	 * mapWidth2 * tableSize - viewWidth when within w of the right side; a player at minimap x w +
	 * 10 gives a left edge of 10. The top edge follows the same left-side rule with viewHeight,
	 * then is capped at mapHeight * tableSize - viewHeight.
	 */
	public static void updateCameraTarget() {
		if (guard != guard) {
		}
		animStep = Unit.getLocalPlayer().posX / constants[0];
		cursorX = Unit.getLocalPlayer().posY / constants[0];
		if (animStep > mapWidth2 * tableSize - viewWidth / constants[1]) {
			animStep = mapWidth2 * tableSize - viewWidth;
		} else if (animStep < viewWidth / constants[1]) {
			animStep = constants[2];
		} else {
			animStep -= viewWidth / constants[1];
		}
		if (cursorX < viewHeight / constants[1]) {
			cursorX = constants[2];
		} else {
			cursorX -= viewHeight / constants[1];
		}

		if (cursorX > mapHeight * tableSize - viewHeight) {
			cursorX = mapHeight * tableSize - viewHeight;
		}
	}

	/**
	 * Stores a chunk for a node, growing the table to index + constants[27] slots when it is too
	 * short while keeping the slots already there. The array is sized from available() and read
	 * fully; any failure is swallowed, and a failure during the read leaves the slot holding a
	 * zero-filled or partly filled array.
	 */
	public static void loadChunk(int index, InputStream stream) {
		if (guard != guard) {
		}
		try {
			if (chunks.length <= index) {
				byte[][] grown = new byte[index + constants[27]][];
				System.arraycopy(chunks, constants[2], grown, constants[2],
						chunks.length);
				chunks = grown;
			}
			chunks[index] = new byte[stream.available()];
			new DataInputStream(stream).readFully(chunks[index]);
		} catch (Exception ex) {
		}
	}

	/**
	 * If the aligned cell at (x, y) lacks bit constants[1], scans rows starting constants[137]
	 * above y and moving down by constants[114] for constants[7] steps, skipping rows at or above
	 * 0's edge (tileY <= 0) and rows at or past height. It returns the first row with the bit,
	 * otherwise the aligned y; x never changes.
	 */
	public static int findOpenColumn(int x, int y) {
		if (guard != guard) {
		}
		y = alignToTile(y);
		if (!hasFlag(x, y, constants[1])) {
			int step = constants[2];
			while (step < constants[7]) {
				int tileY;
				if ((tileY = y - constants[137] + step * constants[114]) <= 0) {
					step++;
					continue;
				}
				if (tileY >= height) {
					step++;
					continue;
				}
				if (hasFlag(x, tileY, constants[1])) {
					return tileY;
				}
				step++;
			}
		}
		return y;
	}

	/**
	 * Rounds down to a multiple of tileSize for non-negative values; Java division truncates
	 * toward zero, so a negative value rounds up instead, for example -1 becomes 0 for any
	 * tileSize above 1.
	 */
	public static final int alignToTile(int value) {
		if (guard != guard) {
		}
		return value / tileSize * tileSize;
	}

	/**
	 * Same arithmetic as alignToTile, with the same rounding toward zero for negative values.
	 */
	public static final int alignToGrid(int value) {
		if (guard != guard) {
		}
		return value / tileSize * tileSize;
	}

	/**
	 * Clears blockImage and requests a garbage collection; the draw methods read blockImage, and
	 * selectLevelImages sets it again from frontImages.
	 */
	public static void freeBlockImage() {
		if (guard != guard) {
		}
		blockImage = null;
		System.gc();
	}

	/**
	 * Converts pixel coordinates to a cell by dividing both by tileSize and combining them
	 * row-major. Any failure gives constants[152], which snapToFree then tests like a real flag
	 * value.
	 */
	public static final int getCellFlags(int x, int y) {
		if (guard != guard) {
		}
		try {
			return cellFlags[y / tileSize * mapWidth2 + x / tileSize];
		} catch (Exception e) {
			return constants[152];
		}
	}

	/**
	 * Loads each of the five images only while its field is null, so a repeated call retries
	 * failed loads and leaves loaded images alone. frameImage comes from groundImagePath;
	 * drawTiles2 uses altGroundImage when delay is constants[3] and frameImage otherwise.
	 */
	static final void loadImages2() {
		if (guard != guard) {
		}
		if (baseImage == null) {
			baseImage = GameScreen.loadImage(baseImagePath);
		}
		if (edgeImage == null) {
			edgeImage = GameScreen.loadImage(edgeImagePath);
		}

		if (altTiles == null) {
			altTiles = GameScreen.loadImage(lookupStringG);
		}

		if (frameImage == null) {
			frameImage = GameScreen.loadImage(groundImagePath);
		}

		if (altGroundImage == null) {
			altGroundImage = GameScreen.loadImage(altGroundImagePath);
		}

		System.gc();
	}

	/**
	 * Moves the current window toward its target on each call: the difference is shifted left by
	 * constants[1] and added to an accumulator, the position advances by the accumulator shifted
	 * right by constants[3], and the accumulator is masked with constants[4] before the next call.
	 * Nothing moves when the map is smaller than the view in both directions.
	 */
	public static void smoothScroll() {
		if (guard != guard) {
		}

		if (mapWidth2 * tableSize < viewWidth
				&& mapHeight * tableSize < viewHeight) {
		} else {

			// Vertical axis: clipY follows cursorX.
			if (clipY != cursorX) {

				bonusPoints = cursorX - clipY << constants[1];
				scrollVelY += bonusPoints;
				clipY += scrollVelY >> constants[3];
				scrollVelY &= constants[4];
			}

			// Horizontal axis: animTick follows animStep.
			if (animTick != animStep) {

				scrollDeltaX = animStep - animTick << constants[1];
				scrollVelX += scrollDeltaX;
				animTick += scrollVelX >> constants[3];

				scrollVelX &= constants[4];
			}
		}
	}

	/**
	 * Unpacks four chars per entry of the packed string into the constants table.
	 */
	private static void initParams() {
		if (guard != guard) {
		}
		String s = lookupStringI;
		int count = s.length() / 4;
		constants = new int[count];
		for (int k = 0; k < count; k++) {
			// Big-endian: chars c0 to c3 give c0 << 24 | c1 << 16 | c2 << 8 | c3, so chars 0x00,
			// 0x01, 0x02, 0x03 give 0x00010203, which is 66051. The chars are ORed, so each has to
			// fit in eight bits for its field to stay separate; leftover chars beyond a multiple
			// of four are ignored. The static block reads entries up to index 202, so the string
			// needs at least 812 chars.
			constants[k] = (s.charAt(k * 4) << 24)
					| (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8)
					| s.charAt(k * 4 + 3);
		}
	}

	/**
	 * Decodes an encoded string; the last two bytes hold a checksum, and a
	 * mismatch yields an empty string.
	 */
	private static String decode(byte[] enc) {
		if (guard != guard) {
		}
		int len = enc.length - 2;
		byte[] d = new byte[len];
		byte[] k = new byte[] {};
		for (int j = 0; j < len; j++) {
			d[j] = (byte) (((enc[j] & 0xFF)
					^ ((j * 13) & 0xFF)
					^ (k[(j * 7 + 3) & 0x0F] & 0xFF)) - (k[j & 0x0F] & 0xFF)
					& 0xFF);
		}
		// The checksum runs chk = (chk * 31 + byte) & 0xFFFF over the decoded bytes; for decoded
		// bytes 1 and 2 it is 1 and then 33, so the trailer must be 0x00 followed by 0x21.
		int chk = 0;
		for (int m = 0; m < len; m++) {
			chk = (chk * 31 + (d[m] & 0xFF)) & 0xFFFF;
		}
		if (chk != ((enc[len] & 0xFF) << 8 | (enc[len + 1] & 0xFF))) {
			return "";
		}
		try {
			// Only an exception from the String constructor gives the empty string at this point.
			return new String(d, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * The same handshake as pause() with a 2000 ms limit; navigateTo uses it for moves toward
	 * nodes that isSpecialNode accepts.
	 */
	public static void awaitRefresh() {
		if (guard != guard) {
		}
		synchronized (lock) {
			paused = constants[32] != 0;
			try {
				lock.wait(2000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Draws the visible tile layers and the overlay below the last map row.
	 */
	public static final void drawTiles2(ScaledGraphics g) {
		if (guard != guard) {
		}

		if (GameScreen.isSimpleMode) {
			return;
		}
		// Loops over the visible cell range from World. Each cell can receive up to three layers
		// in order: baseImage for bit constants[68], an animated ground frame for constants[31],
		// and a blockImage tile for constants[71]. drawTiles draws only cells without
		// constants[71].
		for (int tx = World.startCol; tx < World.endCol; tx++) {
			for (int ty = World.startRow; ty < World.endRow; ty++) {

				Image groundTex;
				// The ground texture depends only on delay; it is chosen again for each cell but
				// is the same for all of them.
				if (delay == constants[3]) {
					groundTex = altGroundImage;
				} else {
					groundTex = frameImage;
				}

				int fl = flagAt(tx, ty);
				if ((fl & constants[68]) == constants[68]) {
					g.drawImage(baseImage, tx * tileSize, ty * tileSize, constants[2]);
				}

				fl = flagAt(tx, ty);
				if ((fl & constants[31]) == constants[31]) {

					// The ground frame's source row is ((frameCounter % constants[8]) >>
					// constants[1]) * constants[114] pixels.
					g.drawRegion(
							groundTex,
							constants[2],
							((GameScreen.frameCounter % constants[8])
									>> constants[1]) * constants[114],
							constants[114],
							constants[114],
							constants[2],
							(tx * tileSize),
							(ty * tileSize),
							constants[2]);
				}

				fl = flagAt(tx, ty);
				if ((fl & constants[71]) == constants[71]) {

					// The source row is the cell's glyph - constants[32], times tileSize.
					g.drawRegion(
							blockImage,
							constants[2],
							(glyphCodes[ty * mapWidth2 + tx] - constants[32])
									* tileSize,
							constants[114],
							constants[114],
							constants[2],
							(tx * tileSize),
							(ty * tileSize),
							constants[2]);
				}
			}
		}

		// Extends the last map row downward by copies at rows + constants[32] through +
		// constants[3] when pointer input is active, the theme is not constants[3], and the
		// visible rows reach the bottom of the map.
		if (delay != constants[3] && GameScreen.hasPointerEvents
				&& GameScreen.pointerActive && World.endRow >= mapHeight - constants[1]) {
			for (int tx = World.startCol; tx < World.endCol; tx++) {
				int row = mapHeight - constants[1];
				int tile = glyphCodes[row * mapWidth2 + tx] - constants[32];

				int fw = flagAt(tx, row);
				if ((fw & constants[29]) == constants[29]) {
					for (int h = constants[32]; h <= constants[3]; h++) {
						g.drawRegion(
								edgeImage,
								constants[2],
								constants[114]
										* (GameScreen.frameCounter % constants[3]),
								constants[114],
								constants[114],
								constants[2],
								(tx * tileSize),
								((row + h) * tileSize),
								constants[2]);
					}
				} else {
					// This assignment stays in labelCount after the frame, so later draws and
					// frames see it too.
					if (currentNode == constants[31]) {
						labelCount = constants[89];
					}
					fw = flagAt(tx, row);
					if ((fw & constants[1]) == constants[1]) {
						tile = labelCount;
					} else {
						fw = flagAt(tx, row);
						if ((fw & constants[31]) == constants[31]) {
							tile = labelCount;
						}
					}
					// tile is negative when the glyph is below constants[32]; such cells draw
					// nothing here.
					if (tile >= 0) {
						for (int h = constants[32]; h <= constants[3]; h++) {
							g.drawRegion(
									blockImage,
									constants[2],
									tile * tileSize,
									constants[114],
									constants[114],
									constants[2],
									(tx * tileSize),
									((row + h) * tileSize),
									constants[2]);
						}
					}
				}
			}
		}
	}

    /**
     * Maps a key code to a value from the table. Only the listed codes give their own entry, and
     * only when isSpecialNode accepts them. Everything else returns constants[132], which drawTiles
     * treats as "nothing to draw".
     */
    public static int glyphIndex(int ch) {

        if (guard != guard) {
        }

        if (isSpecialNode(ch)) {
            // The case labels are literal numbers while isSpecialNode compares against constants
            // entries, so a code returns its own entry only when it passes both tests.
            switch (ch) {
                case 91:
                    return constants[48];

                case 92:
                    return constants[49];

                case 94:
                    return constants[115];

                case 95:
                    return constants[117];

                case 96:
                    return constants[51];

                case 105:
                    return constants[104];

                case 106:
                    return constants[105];

                case 107:
                    return constants[79];

                case 108:
                    return constants[80];

                case 114:
                    return constants[89];

                case 115:
                    return constants[53];

                case 125:
                    return constants[85];

                case 126:
                    return constants[86];

                case 127:
                    return constants[65];

                case 157:
                    return constants[157];

                case 158:
                    return constants[158];

                case 159:
                    return constants[156];

                default:
                    break;
            }
        }
        return constants[132];
    }

    public static boolean isSpecialTile() {

        if (guard != guard) {
        }

        // Tests currentNode, not an argument: true for constants[73], for constants[174], and for
        // the inclusive ranges constants[54] to constants[112] and constants[76] to constants[72].
        // It shares only its name with isSpecialTile(int).
        if ((currentNode == constants[73]) || ((currentNode >= constants[54]) && (currentNode <= constants[112])) || ((currentNode >= constants[76]) && (currentNode <= constants[72])) || (currentNode == constants[174])) {
            return constants[32] != 0;
        }

        return constants[2] != 0;
    }

    public static boolean isBlockingTile(int tile) {

        if (guard != guard) {
        }

        // True for the seven interlinked nodes whose rows share one neighbour list, plus
        // constants[109]; navigateTo uses it to pack moves between them, excluding moves toward
        // constants[109].
        if ((tile == constants[27]) || (tile == constants[63]) || (tile == constants[44]) || (tile == constants[29]) || (tile == constants[59]) || (tile == constants[38]) || (tile == constants[137]) || (tile == constants[109])) {
            return constants[32] != 0;
        }

        return constants[2] != 0;
    }

    public static boolean isDoorTile(int tile) {

        if (guard != guard) {
        }


        // Inclusive range test from constants[93] to constants[109]; navigateTo repeats the same
        // test inline when it decides how to carry out a step.
        if ((tile >= constants[93]) && (tile <= constants[109])) {
            return constants[32] != 0;
        }

        return constants[2] != 0;
    }

    /**
     * Like getCellFlags but in cell units, with no division; an index that is negative or past the
     * end gives constants[152]. drawTiles reads cells at y - constants[32] with it, so near the
     * top it can get that fallback.
     */
    private static int flagAt(int x, int y) {

        if (guard != guard) {
        }


        try {
            return cellFlags[(y * mapWidth2) + x];
        } catch (Exception e) {
            return constants[152];
        }
    }

    /**
     * Requires every bit of flag, not just one of them. Unlike getCellFlags, a failed index
     * returns false instead of a fallback value, so positions outside the map never match.
     */
    public static final boolean hasFlag(int x, int y, int flag) {

        if (guard != guard) {
        }


        try {
            if ((cellFlags[((y / tileSize) * mapWidth2) + (x / tileSize)] & flag) == flag) {
                return constants[32] != 0;
            }

            return constants[2] != 0;
        } catch (Exception e) {
            return constants[2] != 0;
        }

    }

    /**
     * Draws every visible cell that lacks bit constants[71]; tile starts as glyph - constants[32],
     * and delay picks which theme rules run. Most rules draw and move on to the next cell; a cell
     * that reaches the end is drawn as a shifted tile, a split tile or a plain tile.
     */
    public static final void drawTiles(ScaledGraphics g) {
        int ty;

        if (guard != guard) {
        }

        for (int x = World.minX; x < World.maxX; x++) {
            for (int y = World.minY; y < World.maxY; y++) {
                int tile = glyphCodes[(y * mapWidth2) + x] - constants[32];
                if ((flagAt(x, y) & constants[71]) != constants[71]) {

                    // the cell is drawn according to the tile above it
                    if ((delay == constants[3]) && ((flagAt(x, y) & constants[31]) == constants[31])) {
                        // At y = 0 the row above has a negative index; getMapTile catches that and
                        // returns its fallback.
                        ty = y - constants[32];
                        // The cell takes the tile of the one at y - constants[32]: some tiles map
                        // to fixed rows of blockImage, some draw nothing, and any other tile
                        // except constants[132] is drawn as it is.
                        tile = getMapTile(x, ty) - constants[32];
                        if (tile == constants[4]) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[5]) {
                            g.drawRegion(blockImage, constants[2], constants[7] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        } else if ((tile == constants[64]) || (tile == constants[44]) || (tile == constants[4])) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        } else if ((tile == constants[39]) || (tile == constants[141]) || (tile == constants[11])) {
                            g.drawRegion(blockImage, constants[2], constants[13] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        } else {
                            if ((tile == constants[114]) || (tile == constants[58]) || (tile == constants[56]) || (tile == constants[57]) || (tile == constants[66]) || (tile == constants[0]) || (tile == constants[30])) {
                                continue;
                            }
                            if (tile != constants[132]) {
                                g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            } else if (tile == constants[132]) {
                                continue;
                            }
                        }
                    }

                    // Theme constants[32]: animated edge frames use frameTime % constants[3]; a
                    // ground or base cell below an edge cell, or below a constants[43] cell, is
                    // drawn from those instead of its own tile.
                    if (delay == constants[32]) {
                        if ((flagAt(x, y) & constants[29]) == constants[29]) {
                            g.drawRegion(edgeImage, constants[2], constants[114] * (GameScreen.frameTime % constants[3]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if ((flagAt(x, y) & constants[31]) == constants[31] || (flagAt(x, y) & constants[68]) == constants[68]) {
                            ty = y - constants[32];
                            if ((flagAt(x, ty) & constants[29]) == constants[29]) {
                                g.drawRegion(edgeImage, constants[2], constants[114] * (GameScreen.frameTime % constants[3]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                                continue;
                            }
                            if ((flagAt(x, ty) & constants[43]) == constants[43]) {
                                g.drawRegion(blockImage, constants[2], constants[142], constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    // Theme constants[1] animates at half rate, using (frameTime % constants[8])
                    // >> constants[32]; tile constants[63] comes from altTiles and tile
                    // constants[107] from row constants[92] of blockImage.
                    if (delay == constants[1]) {
                        if ((flagAt(x, y) & constants[29]) == constants[29]) {
                            g.drawRegion(edgeImage, constants[2], constants[114] * (GameScreen.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[63]) {
                            g.drawRegion(altTiles, constants[2], constants[114] * (GameScreen.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[107]) {
                            g.drawRegion(blockImage, constants[2], constants[92] * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if ((flagAt(x, y) & constants[31]) == constants[31] || (flagAt(x, y) & constants[68]) == constants[68]) {
                            ty = y - constants[32];
                            if ((flagAt(x, ty) & constants[29]) == constants[29]) {
                                g.drawRegion(edgeImage, constants[2], constants[114] * (GameScreen.frameTime % constants[3]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                                continue;
                            }
                            if ((flagAt(x, ty) & constants[43]) == constants[43]) {
                                tile = getMapTile(x, ty);
                                // The tile one up is substituted: constants[12] becomes
                                // constants[46]; for constants[66] or constants[67] the cell at y
                                // - constants[1] is read instead, turning constants[12] into
                                // constants[46] and values below constants[127] into
                                // constants[57]; otherwise values below constants[127] become
                                // constants[57] and the rest constants[81].
                                if (tile == constants[12]) {
                                    tile = constants[46];
                                } else if ((tile == constants[66]) || (tile == constants[67])) {
                                    ty = y - constants[1];
                                    tile = getMapTile(x, ty);
                                    if (tile == constants[12]) {
                                        tile = constants[46];
                                    } else if (tile < constants[127]) {
                                        tile = constants[57];
                                    }
                                } else if (tile < constants[127]) {
                                    tile = constants[57];
                                } else {
                                    tile = constants[81];
                                }

                                // In this rule the source row is tile * constants[114], whereas
                                // the other draws use tile * tileSize.
                                g.drawRegion(blockImage, constants[2], tile * constants[114], constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);

                                continue;
                            }
                        }
                    }

                    // Theme constants[33] follows the same pattern as theme constants[1], with
                    // tile constants[58] animated from altTiles.
                    if (delay == constants[33]) {
                        if ((flagAt(x, y) & constants[29]) == constants[29]) {
                            g.drawRegion(edgeImage, constants[2], constants[114] * (GameScreen.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[58]) {
                            g.drawRegion(altTiles, constants[2], constants[114] * (GameScreen.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                            continue;
                        }
                        if ((flagAt(x, y) & constants[31]) == constants[31] || (flagAt(x, y) & constants[68]) == constants[68]) {
                            ty = y - constants[32];
                            if ((flagAt(x, ty) & constants[29]) == constants[29]) {
                                g.drawRegion(edgeImage, constants[2], constants[114] * (GameScreen.frameTime % constants[3]), constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                                continue;
                            }
                            if ((flagAt(x, ty) & constants[43]) == constants[43]) {
                                // The tile one up is replaced by the one at y - constants[1] when
                                // it is constants[119], constants[40] becomes constants[39], and 1
                                // is subtracted before it is used as the source row.
                                tile = getMapTile(x, ty);
                                if (tile == constants[119]) {
                                    ty = y - constants[1];
                                    tile = getMapTile(x, ty);
                                }
                                if (tile == constants[40]) {
                                    tile = constants[39];
                                }
                                tile = tile - 1;

                                g.drawRegion(blockImage, constants[2], tile * constants[114], constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);

                                continue;
                            }
                        }
                    }

                    // Cells with bit constants[62] are pulled toward offsetX + offsetY: a cell
                    // whose left edge lies d pixels past that point is drawn (tileSize -
                    // constants[1]) * d / tileSize pixels past it, using integer division.
                    if ((flagAt(x, y) & constants[62]) == constants[62]) {
                        lineHeight = (x * tileSize) - World.offsetX - World.offsetY;
                        queueCount = ((tileSize - constants[1]) * lineHeight / tileSize) + World.offsetY;
                        g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], queueCount + World.offsetX, y * tileSize, constants[2]);
                    } else if ((flagAt(x, y) & constants[143]) == constants[143]) {
                        if (tile != constants[132]) {
                            g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[32], constants[2], x * tileSize, y * tileSize, constants[2]);
                            g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize + constants[32], constants[2]);
                        }
                    } else if (tile != constants[132]) {
                        g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                    }
                }
            }
        }

    }

    /**
     * Switches the theme by delay: drops the old tileset and requests a collection before taking
     * frontImages[delay] and tileImages[delay]. buildMap draws its minimap tiles from
     * currentDetail, which only this method sets, and delay has to index a slot that loadImages
     * filled.
     */
    public static void selectLevelImages() {

        if (guard != guard) {
        }


        blockImage = null;
        System.gc();
        blockImage = frontImages[delay];
        currentDetail = tileImages[delay];
    }}

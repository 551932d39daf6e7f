/*
 * Keeps, in static fields, one tile map at a time and the graph of map nodes around it. loadLevel
 * reads the bytes stored in levelData for bottomState into cellTypes. renderMap then turns each
 * cell type into flag bits in cellFlags and draws the backdrop image, which paintMap shows as a
 * scrolled overview with unit, waypoint and item markers. drawTiles and paintTiles draw the
 * visible tiles from the tileset that reloadTileSet picks by bufferSize, while hasFlag, tileAt2,
 * snapToTile and the point searches answer flag queries in pixel coordinates. moveToNode searches
 * adjacency for the cheapest node path, then walks it step by step, waiting on a shared lock that
 * wakeWaiters releases. Every method reads the constants table, so the static initializer must
 * finish first.
 */
package app.strings;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {
    /**
     * Loaded lazily by loadImages2 and drawn whole by paintTiles on every visible cell that
     * carries the constants[68] bit.
     */
    private static Image highlightImage;
    /**
     * Current horizontal scroll of the backdrop in paintMap. smoothScroll eases it toward
     * hitIndex, and paintMap also clamps enemy and item markers to the window from scrollX to
     * scrollX + viewWidth.
     */
    private static int scrollX;
    /**
     * Vertical counterpart of scrollX. smoothScroll eases it toward slotCount, and paintMap clamps
     * markers to scrollY .. scrollY + viewHeight.
     */
    private static int scrollY;
    private static int cursorIndex;
    public static int journeyDone;
    /**
     * Written by renderMap from the last matching cell in index order. paintTiles forces it to
     * constants[89] on node constants[31], then uses it as the tile index for flagged cells of the
     * row it repeats below the map.
     */
    public static int bestTime;
    /**
     * Border colours for paintMap, one per nested rectangle. Its length is constants[1], but the
     * static block gives a value only to the slots at constants[2] and constants[32], so any other
     * slot keeps the default 0.
     */
    private static int[] hitTable;
    /**
     * With imageSuffix, it forms the names that loadImages reads into labelImages: prefix, then
     * the index in decimal, then the suffix.
     */
    private static String primaryImagePrefix;
    public static String[] textLines;
    /**
     * Cost per node in moveToNode's search. constants[132] marks a node with no known cost yet,
     * and the start gets constants[2].
     */
    private static int[] counterArray;
    /**
     * With imageSuffix, it forms the names that loadImages reads into tileImages, in the same
     * pattern as primaryImagePrefix.
     */
    private static String secondaryImagePrefix;
    private static String imageSuffix;
    public static int slotValue;
    public static byte colorMode;
    public static int initialCount;
    private static int labelIndex;
    private static int slotIndex;
    /**
     * renderMap ORs constants[1] into every cell whose index, written as a decimal string, is a
     * key here. The check is skipped when the table is null.
     */
    public static SyncTable lookup;
    /**
     * Indexed by tileset number. reloadTileSet copies the entry at bufferSize into backImage,
     * which renderMap draws the backdrop from.
     */
    private static Image[] tileImages;
    public static SyncTable secondaryScreen;
    public static int stepCount;
    private static Image shadowImage;
    public static short homeState;
    /**
     * The tileset that drawTiles and paintTiles draw from. reloadTileSet sets it from
     * labelImages[bufferSize], and releaseImages drops it.
     */
    private static Image tileImage;
    /**
     * Every numeric value this class uses, unpacked by initConstants. Code refers to entries only
     * by their position, so any change to encodedTable's order shifts the meaning of every later
     * index.
     */
    private static int[] constants;
    /**
     * moveToNode stores constants[32] != 0 here when it starts walking a path and constants[2] !=
     * 0 when it ends normally. The walk checks the field before each step, so another thread can
     * store the latter to stop it at the next step.
     */
    public static boolean pausedFlag;
    public static String messageText;
    private static String floorImageName;
    public static int currentNode;
    /**
     * Monitor shared by advanceSlow, advanceFast and pause, which wait on it, and by wakeWaiters,
     * which notifies it. All of them read and write waiting only while holding it.
     */
    private static Object lock;
    private static Image cornerImage;
    /**
     * Filled by loadImages under primaryImagePrefix. reloadTileSet makes the entry at bufferSize
     * the current tileImage.
     */
    private static Image[] labelImages;
    private static int levelWidth;
    /**
     * Width of the overview view, set by applyMove. updateCamera centres the player within it,
     * smoothScroll compares the map against it, and paintMap clips and fills with it.
     */
    public static int viewWidth;
    public static byte typeByte;
    public static short exitState;
    public static char[] textChars;
    /**
     * Each waiter stores constants[32] != 0 here just before it waits. wakeWaiters notifies only
     * while the field is true and then stores constants[2] != 0, so a wake with no waiter in place
     * changes nothing.
     */
    public static boolean waiting;
    /**
     * Predecessor of each node on the cheapest path found so far by moveToNode. Each entry starts
     * as constants[132] and is set whenever a cheaper hop into that node is found.
     */
    private static short[] flags;
    /**
     * Loaded by loadImages2 from edgeImageName. It is drawn as an animated strip for cells with
     * the constants[29] bit, and the frame is picked from MainCanvas.frameTime or frameCounter.
     */
    private static Image overlayImage;
    private static String hitImageName;
    private static int levelHeight;
    private static String overlayImageName;
    /**
     * moveToNode declares a local variable with this name, so walking a path never reads or writes
     * this field.
     */
    public static int targetNode;
    public static int viewHeight;
    public static int previousNode;
    /**
     * Outgoing links per node id, built once in the static block. moveToNode follows these links,
     * and during a walk the position of a link in its list is the index it passes to focusCell.
     */
    private static short[][] adjacency;
    /**
     * Leftover low bits of the vertical scroll accumulator in smoothScroll. Carrying them from
     * frame to frame lets small differences still move scrollY over time.
     */
    private static int nextIndex;
    private static int soundLastTime;
    public static int offsetX;
    private static Image highlightsImage;
    public static int selectedIndex;
    /**
     * Tile strip that renderMap copies each cell's tile from into backdrop. reloadTileSet sets it
     * from tileImages[bufferSize].
     */
    public static Image backImage;
    /**
     * One entry per node. moveToNode clears a node's entry when it settles it, and only nodes
     * whose entry is still set can take a new cost or be chosen next.
     */
    private static boolean[] visited;
    private static String backImageName;
    /**
     * Raw level bytes per node id: a width byte, a height byte, then one type byte per cell. The
     * static block fills it from resources and loadChunk can add to it. A resource that fails to
     * load leaves its slot null.
     */
    private static byte[][] levelData;
    /**
     * Starts at constants[1]. applyMove then overwrites it with the vertical placement of the
     * overview, which paintMap passes to translate and to the overlay's drawImage.
     */
    public static int lives;
    /**
     * Never assigned in this class. An int compared with itself is never unequal, so every block
     * guarded by guardValue != guardValue below is skipped.
     */
    private static int guardValue;
    /**
     * Map width in cells, read from the first level byte by loadLevel. Cell (col, row) is stored
     * at row * mapWidth + col in cellTypes and cellFlags.
     */
    public static int mapWidth;
    /**
     * Map height in cells, read from the second level byte by loadLevel.
     */
    public static int mapHeight;
    private static String edgeImageName;
    public static String nameText;
    private static String highlightsImageName;
    /**
     * Rect regions of the current node, read by focusCell. moveToNode passes the position of the
     * target in adjacency[current node], so this list has to follow the same order as that link
     * list.
     */
    public static Vector cells;
    public static byte jumpMode;
    /**
     * Drawn animated by paintTiles on cells with the constants[31] bit, except in tileset
     * constants[3], which uses cornerImage instead.
     */
    private static Image floorImage;
    /**
     * Target horizontal scroll computed by updateCamera and approached gradually by smoothScroll.
     */
    private static int hitIndex;
    /**
     * Prefix of the level resources. The static block appends each node index in decimal to form
     * the resource name.
     */
    private static String resourcePrefix;
    public static int[] pathNodes;
    public static int frameCount;
    private static int cursorState;
    public static byte freezeMode;
    /**
     * Scratch value for drawTiles' parallax draw, overwritten for each such cell drawn, so outside
     * readers see the value from the last one.
     */
    public static int offsetY;

    static {
        // initStrings must run before initConstants, which parses encodedTable, and before the
        // level loop below, which needs resourcePrefix. Every later line of this block reads
        // constants.
        initStrings();
        initConstants();
        typeByte = (byte) constants[114];
        nameText = null;
        messageText = "";
        cells = new Vector();
        lookup = new SyncTable();
        secondaryScreen = new SyncTable();
        lives = constants[1];
        // hitTable's length matches the loop count of paintMap's border loop, which is also
        // constants[1], so each nested rectangle reads its own colour slot.
        hitTable = new int[constants[1]];
        hitTable[constants[2]] = constants[175];
        hitTable[constants[32]] = constants[176];
        // All four per-node arrays have constants[177] entries. Every id stored in adjacency must
        // stay below that length, because moveToNode indexes visited, counterArray and flags with
        // those ids without a check.
        adjacency = new short[constants[177]][];
        visited = new boolean[constants[177]];
        counterArray = new int[constants[177]];
        flags = new short[constants[177]];

        // each node lists the nodes it links to
        adjacency[constants[2]] = new short[constants[32]];
        adjacency[constants[2]][constants[2]] = (short) constants[133];
        // The nodes constants[32], constants[133] and constants[100], which are exactly the ids
        // isSpecialCell accepts, share an identical tail of links after their two leading slots.
        // moveToNode tags a hop between two of them with a code for the destination.
        adjacency[constants[32]] = new short[constants[30]];
        adjacency[constants[32]][constants[2]] = (short) constants[1];
        adjacency[constants[32]][constants[32]] = (short) constants[33];
        adjacency[constants[32]]
                [constants[1]] = (short) constants[133];
        adjacency[constants[32]][constants[33]] = (short) constants[100];
        adjacency[constants[32]][constants[3]] = (short) constants[47];
        adjacency[constants[32]][constants[5]] = (short) constants[50];
        adjacency[constants[32]][constants[6]] = (short) constants[121];
        adjacency[constants[32]][constants[7]] = (short) constants[88];
        adjacency[constants[32]][constants[8]] = (short) constants[84];
        adjacency[constants[32]][constants[34]] = (short) constants[156];
        adjacency[constants[32]][constants[27]] = (short) constants[110];
        adjacency[constants[32]][constants[28]] = (short) constants[83];
        adjacency[constants[32]][constants[0]] = (short) constants[36];
        adjacency[constants[1]] = new short[constants[1]];
        adjacency[constants[1]][constants[2]] = (short) constants[6];
        adjacency[constants[1]][constants[32]] = (short) constants[32];
        adjacency[constants[33]] = new short[constants[1]];
        adjacency[constants[33]][constants[2]] = (short) constants[32];
        adjacency[constants[33]][constants[32]] = (short) constants[3];
        adjacency[constants[3]] = new short[constants[1]];
        adjacency[constants[3]][constants[2]] = (short) constants[33];
        adjacency[constants[3]][constants[32]] = (short) constants[5];
        adjacency[constants[5]] = new short[constants[1]];
        adjacency[constants[5]][constants[2]] = (short) constants[7];
        adjacency[constants[5]][constants[32]] = (short) constants[3];
        adjacency[constants[6]] = new short[constants[3]];
        adjacency[constants[6]][constants[2]] = (short) constants[7];
        adjacency[constants[6]][constants[32]] = (short) constants[1];
        adjacency[constants[6]][constants[1]] = (short) constants[56];
        adjacency[constants[6]][constants[33]] = (short) constants[57];
        adjacency[constants[7]] = new short[constants[33]];
        adjacency[constants[7]][constants[2]] = (short) constants[6];
        adjacency[constants[7]][constants[32]] = (short) constants[5];
        adjacency[constants[7]][constants[1]] = (short) constants[8];
        adjacency[constants[8]] = new short[constants[1]];
        adjacency[constants[8]][constants[2]] = (short) constants[7];
        adjacency[constants[8]][constants[32]] = (short) constants[34];
        adjacency[constants[34]] = new short[constants[1]];
        adjacency[constants[34]][constants[2]] = (short) constants[8];
        adjacency[constants[34]][constants[32]] = (short) constants[27];
        // The seven ids that isBlockedTile accepts besides constants[109] each list, after two
        // leading neighbours, the other six of that group plus constants[110]. moveToNode tags
        // hops inside this group with extraBits.
        adjacency[constants[27]] = new short[constants[34]];
        adjacency[constants[27]][constants[2]] = (short) constants[34];
        adjacency[constants[27]][constants[32]] = (short) constants[28];
        adjacency[constants[27]][constants[1]] = (short) constants[63];
        adjacency[constants[27]][constants[33]] = (short) constants[44];
        adjacency[constants[27]][constants[3]] = (short) constants[29];
        adjacency[constants[27]][constants[5]] = (short) constants[59];
        adjacency[constants[27]][constants[6]] = (short) constants[38];
        adjacency[constants[27]][constants[7]] = (short) constants[137];
        adjacency[constants[27]][constants[8]] = (short) constants[110];
        adjacency[constants[28]] = new short[constants[1]];
        adjacency[constants[28]][constants[2]] = (short) constants[0];
        adjacency[constants[28]][constants[32]] = (short) constants[27];
        adjacency[constants[0]] = new short[constants[1]];
        adjacency[constants[0]][constants[2]] = (short) constants[28];
        adjacency[constants[0]][constants[32]] = (short) constants[14];
        adjacency[constants[30]] = new short[constants[1]];
        adjacency[constants[30]][constants[2]] = (short) constants[14];
        adjacency[constants[30]][constants[32]] = (short) constants[37];
        adjacency[constants[37]] = new short[constants[1]];
        adjacency[constants[37]][constants[2]] = (short) constants[30];
        adjacency[constants[37]][constants[32]] = (short) constants[4];
        adjacency[constants[4]] = new short[constants[1]];
        adjacency[constants[4]][constants[2]] = (short) constants[37];
        adjacency[constants[4]][constants[32]] = (short) constants[62];
        adjacency[constants[62]] = new short[constants[1]];
        adjacency[constants[62]][constants[2]] = (short) constants[4];
        adjacency[constants[62]][constants[32]] = (short) constants[63];
        adjacency[constants[63]] = new short[constants[34]];
        adjacency[constants[63]][constants[2]] = (short) constants[62];
        adjacency[constants[63]][constants[32]] = (short) constants[64];
        adjacency[constants[63]][constants[1]] = (short) constants[27];
        adjacency[constants[63]][constants[33]] = (short) constants[44];
        adjacency[constants[63]][constants[3]] = (short) constants[29];
        adjacency[constants[63]][constants[5]] = (short) constants[59];
        adjacency[constants[63]][constants[6]] = (short) constants[38];
        adjacency[constants[63]][constants[7]] = (short) constants[137];
        adjacency[constants[63]][constants[8]] = (short) constants[110];
        adjacency[constants[64]] = new short[constants[1]];
        adjacency[constants[64]][constants[2]] = (short) constants[63];
        adjacency[constants[64]][constants[32]] = (short) constants[66];
        adjacency[constants[66]] = new short[constants[1]];
        adjacency[constants[66]][constants[2]] = (short) constants[64];
        adjacency[constants[66]][constants[32]] = (short) constants[15];
        adjacency[constants[56]] = new short[constants[32]];
        adjacency[constants[56]][constants[2]] = (short) constants[6];
        adjacency[constants[57]] = new short[constants[1]];
        adjacency[constants[57]][constants[2]] = (short) constants[44];
        adjacency[constants[57]][constants[32]] = (short) constants[6];
        adjacency[constants[44]] = new short[constants[34]];
        adjacency[constants[44]][constants[2]] = (short) constants[58];
        adjacency[constants[44]][constants[32]] = (short) constants[57];
        adjacency[constants[44]][constants[1]] = (short) constants[27];
        adjacency[constants[44]][constants[33]] = (short) constants[63];
        adjacency[constants[44]][constants[3]] = (short) constants[29];
        adjacency[constants[44]][constants[5]] = (short) constants[59];
        adjacency[constants[44]][constants[6]] = (short) constants[38];
        adjacency[constants[44]][constants[7]] = (short) constants[137];
        adjacency[constants[44]][constants[8]] = (short) constants[110];
        adjacency[constants[58]] = new short[constants[33]];
        adjacency[constants[58]][constants[2]] = (short) constants[44];
        adjacency[constants[58]][constants[32]] = (short) constants[178];
        adjacency[constants[58]][constants[1]] = (short) constants[119];
        adjacency[constants[114]] = new short[constants[1]];
        adjacency[constants[114]][constants[2]] = (short) constants[16];
        adjacency[constants[114]][constants[32]] = (short) constants[9];
        adjacency[constants[119]] = new short[constants[1]];
        adjacency[constants[119]][constants[2]] = (short) constants[58];
        adjacency[constants[119]][constants[32]] = (short) constants[122];
        adjacency[constants[122]] = new short[constants[1]];
        adjacency[constants[122]][constants[2]] = (short) constants[133];
        adjacency[constants[122]][constants[32]] = (short) constants[119];
        adjacency[constants[133]] = new short[constants[30]];
        adjacency[constants[133]][constants[2]] = (short) constants[122];
        adjacency[constants[133]][constants[32]] = (short) constants[170];
        adjacency[constants[133]][constants[1]] = (short) constants[32];
        adjacency[constants[133]][constants[33]] = (short) constants[100];
        adjacency[constants[133]][constants[3]] = (short) constants[47];
        adjacency[constants[133]][constants[5]] = (short) constants[50];
        adjacency[constants[133]][constants[6]] = (short) constants[121];
        adjacency[constants[133]][constants[7]] = (short) constants[88];
        adjacency[constants[133]][constants[8]] = (short) constants[84];
        adjacency[constants[133]][constants[34]] = (short) constants[156];
        adjacency[constants[133]][constants[27]] = (short) constants[110];
        adjacency[constants[133]][constants[28]] = (short) constants[83];
        adjacency[constants[133]][constants[0]] = (short) constants[36];
        adjacency[constants[170]] = new short[constants[1]];
        adjacency[constants[170]][constants[2]] = (short) constants[133];
        adjacency[constants[170]][constants[32]] = (short) constants[134];
        adjacency[constants[155]] = new short[constants[1]];
        adjacency[constants[155]][constants[2]] = (short) constants[134];
        adjacency[constants[155]][constants[32]] = (short) constants[61];
        adjacency[constants[61]] = new short[constants[1]];
        adjacency[constants[61]][constants[2]] = (short) constants[155];
        adjacency[constants[61]][constants[32]] = (short) constants[179];
        adjacency[constants[179]] = new short[constants[1]];
        adjacency[constants[179]][constants[2]] = (short) constants[29];
        adjacency[constants[179]][constants[32]] = (short) constants[61];
        adjacency[constants[29]] = new short[constants[34]];
        adjacency[constants[29]][constants[2]] = (short) constants[179];
        adjacency[constants[29]][constants[32]] = (short) constants[55];
        adjacency[constants[29]][constants[1]] = (short) constants[27];
        adjacency[constants[29]][constants[33]] = (short) constants[63];
        adjacency[constants[29]][constants[3]] = (short) constants[44];
        adjacency[constants[29]][constants[5]] = (short) constants[59];
        adjacency[constants[29]][constants[6]] = (short) constants[38];
        adjacency[constants[29]][constants[7]] = (short) constants[137];
        adjacency[constants[29]][constants[8]] = (short) constants[110];
        adjacency[constants[69]] = new short[constants[1]];
        adjacency[constants[69]][constants[2]] = (short) constants[55];
        adjacency[constants[69]][constants[32]] = (short) constants[70];
        adjacency[constants[70]] = new short[constants[1]];
        adjacency[constants[70]][constants[2]] = (short) constants[67];
        adjacency[constants[70]][constants[32]] = (short) constants[69];
        adjacency[constants[67]] = new short[constants[1]];
        adjacency[constants[67]][constants[2]] = (short) constants[70];
        adjacency[constants[67]][constants[32]] = (short) constants[180];
        adjacency[constants[9]] = new short[constants[1]];
        adjacency[constants[9]][constants[2]] = (short) constants[45];
        adjacency[constants[9]][constants[32]] = (short) constants[114];
        adjacency[constants[45]] = new short[constants[32]];
        adjacency[constants[45]][constants[2]] = (short) constants[9];
        adjacency[constants[59]] = new short[constants[34]];
        adjacency[constants[59]][constants[2]] = (short) constants[98];
        adjacency[constants[59]][constants[32]] = (short) constants[17];
        adjacency[constants[59]][constants[1]] = (short) constants[27];
        adjacency[constants[59]][constants[33]] = (short) constants[63];
        adjacency[constants[59]][constants[3]] = (short) constants[44];
        adjacency[constants[59]][constants[5]] = (short) constants[29];
        adjacency[constants[59]][constants[6]] = (short) constants[38];
        adjacency[constants[59]][constants[7]] = (short) constants[137];
        adjacency[constants[59]][constants[8]] = (short) constants[110];
        adjacency[constants[60]] = new short[constants[33]];
        adjacency[constants[60]][constants[2]] = (short) constants[100];
        adjacency[constants[60]][constants[32]] = (short) constants[136];
        adjacency[constants[60]][constants[1]] = (short) constants[127];
        adjacency[constants[127]] = new short[constants[33]];
        adjacency[constants[127]][constants[2]] = (short) constants[60];
        adjacency[constants[127]][constants[32]] = (short) constants[97];
        adjacency[constants[127]][constants[1]] = (short) constants[128];
        adjacency[constants[128]] = new short[constants[33]];
        adjacency[constants[128]][constants[2]] = (short) constants[181];
        adjacency[constants[128]][constants[32]] = (short) constants[127];
        adjacency[constants[128]][constants[1]] = (short) constants[38];
        adjacency[constants[181]] = new short[constants[1]];
        adjacency[constants[181]][constants[2]] = (short) constants[138];
        adjacency[constants[181]][constants[32]] = (short) constants[128];
        adjacency[constants[38]] = new short[constants[34]];
        adjacency[constants[38]][constants[2]] = (short) constants[128];
        adjacency[constants[38]][constants[32]] = (short) constants[39];
        adjacency[constants[38]][constants[1]] = (short) constants[27];
        adjacency[constants[38]][constants[33]] = (short) constants[63];
        adjacency[constants[38]][constants[3]] = (short) constants[44];
        adjacency[constants[38]][constants[5]] = (short) constants[29];
        adjacency[constants[38]][constants[6]] = (short) constants[59];
        adjacency[constants[38]][constants[7]] = (short) constants[137];
        adjacency[constants[38]][constants[8]] = (short) constants[110];
        adjacency[constants[39]] = new short[constants[1]];
        adjacency[constants[39]][constants[2]] = (short) constants[38];
        adjacency[constants[39]][constants[32]] = (short) constants[40];
        adjacency[constants[40]] = new short[constants[1]];
        adjacency[constants[40]][constants[2]] = (short) constants[39];
        adjacency[constants[40]][constants[32]] = (short) constants[182];
        adjacency[constants[136]] = new short[constants[33]];
        adjacency[constants[136]][constants[2]] = (short) constants[96];
        adjacency[constants[136]][constants[32]] = (short) constants[60];
        adjacency[constants[136]][constants[1]] = (short) constants[183];
        adjacency[constants[183]] = new short[constants[1]];
        adjacency[constants[183]][constants[2]] = (short) constants[136];
        adjacency[constants[183]][constants[32]] = (short) constants[137];
        adjacency[constants[137]] = new short[constants[34]];
        adjacency[constants[137]][constants[2]] = (short) constants[183];
        adjacency[constants[137]][constants[32]] = (short) constants[10];
        adjacency[constants[137]][constants[1]] = (short) constants[27];
        adjacency[constants[137]][constants[33]] = (short) constants[63];
        adjacency[constants[137]][constants[3]] = (short) constants[44];
        adjacency[constants[137]][constants[5]] = (short) constants[29];
        adjacency[constants[137]][constants[6]] = (short) constants[59];
        adjacency[constants[137]][constants[7]] = (short) constants[38];
        adjacency[constants[137]][constants[8]] = (short) constants[110];
        adjacency[constants[184]] = new short[constants[1]];
        adjacency[constants[184]][constants[2]] = (short) constants[10];
        adjacency[constants[184]][constants[32]] = (short) constants[11];
        adjacency[constants[10]] = new short[constants[1]];
        adjacency[constants[10]][constants[2]] = (short) constants[137];
        adjacency[constants[10]][constants[32]] = (short) constants[184];
        adjacency[constants[11]] = new short[constants[1]];
        adjacency[constants[11]][constants[2]] = (short) constants[141];
        adjacency[constants[11]][constants[32]] = (short) constants[184];
        adjacency[constants[141]] = new short[constants[1]];
        adjacency[constants[141]][constants[2]] = (short) constants[11];
        adjacency[constants[141]][constants[32]] = (short) constants[31];
        adjacency[constants[182]] = new short[constants[1]];
        adjacency[constants[182]][constants[2]] = (short) constants[46];
        adjacency[constants[182]][constants[32]] = (short) constants[40];
        adjacency[constants[46]] = new short[constants[1]];
        adjacency[constants[46]][constants[2]] = (short) constants[12];
        adjacency[constants[46]][constants[32]] = (short) constants[182];
        adjacency[constants[12]] = new short[constants[32]];
        adjacency[constants[12]][constants[2]] = (short) constants[46];
        adjacency[constants[13]] = new short[constants[32]];
        adjacency[constants[13]][constants[2]] = (short) constants[100];
        adjacency[constants[14]] = new short[constants[1]];
        adjacency[constants[14]][constants[2]] = (short) constants[0];
        adjacency[constants[14]][constants[32]] = (short) constants[30];
        adjacency[constants[15]] = new short[constants[32]];
        adjacency[constants[15]][constants[2]] = (short) constants[66];
        adjacency[constants[16]] = new short[constants[1]];
        adjacency[constants[16]][constants[2]] = (short) constants[17];
        adjacency[constants[16]][constants[32]] = (short) constants[114];
        adjacency[constants[134]] = new short[constants[1]];
        adjacency[constants[134]][constants[2]] = (short) constants[170];
        adjacency[constants[134]][constants[32]] = (short) constants[155];
        adjacency[constants[55]] = new short[constants[1]];
        adjacency[constants[55]][constants[2]] = (short) constants[69];
        adjacency[constants[55]][constants[32]] = (short) constants[29];
        adjacency[constants[138]] = new short[constants[32]];
        adjacency[constants[138]][constants[2]] = (short) constants[181];
        adjacency[constants[96]] = new short[constants[32]];
        adjacency[constants[96]][constants[2]] = (short) constants[136];
        adjacency[constants[31]] = new short[constants[32]];
        adjacency[constants[31]][constants[2]] = (short) constants[141];
        adjacency[constants[97]] = new short[constants[32]];
        adjacency[constants[97]][constants[2]] = (short) constants[127];
        adjacency[constants[180]] = new short[constants[1]];
        adjacency[constants[180]][constants[2]] = (short) constants[98];
        adjacency[constants[180]][constants[32]] = (short) constants[67];
        adjacency[constants[98]] = new short[constants[1]];
        adjacency[constants[98]][constants[2]] = (short) constants[180];
        adjacency[constants[98]][constants[32]] = (short) constants[59];
        adjacency[constants[17]] = new short[constants[1]];
        adjacency[constants[17]][constants[2]] = (short) constants[16];
        adjacency[constants[17]][constants[32]] = (short) constants[59];
        adjacency[constants[178]] = new short[constants[1]];
        adjacency[constants[178]][constants[2]] = (short) constants[18];
        adjacency[constants[178]][constants[32]] = (short) constants[58];
        adjacency[constants[18]] = new short[constants[1]];
        adjacency[constants[18]][constants[2]] = (short) constants[178];
        adjacency[constants[18]][constants[32]] = (short) constants[99];
        adjacency[constants[99]] = new short[constants[1]];
        adjacency[constants[99]][constants[2]] = (short) constants[100];
        adjacency[constants[99]][constants[32]] = (short) constants[18];
        adjacency[constants[100]] = new short[constants[30]];
        adjacency[constants[100]][constants[2]] = (short) constants[99];
        adjacency[constants[100]][constants[32]] = (short) constants[60];
        adjacency[constants[100]][constants[1]] = (short) constants[32];
        adjacency[constants[100]][constants[33]] = (short) constants[133];
        adjacency[constants[100]][constants[3]] = (short) constants[47];
        adjacency[constants[100]][constants[5]] = (short) constants[50];
        adjacency[constants[100]][constants[6]] = (short) constants[121];
        adjacency[constants[100]][constants[7]] = (short) constants[88];
        adjacency[constants[100]][constants[8]] = (short) constants[84];
        adjacency[constants[100]][constants[34]] = (short) constants[156];
        adjacency[constants[100]][constants[27]] = (short) constants[110];
        adjacency[constants[100]][constants[28]] = (short) constants[83];
        adjacency[constants[100]][constants[0]] = (short) constants[36];
        adjacency[constants[19]] = new short[constants[32]];
        adjacency[constants[19]][constants[2]] = (short) constants[32];
        adjacency[constants[20]] = new short[constants[2]];
        adjacency[constants[21]] = new short[constants[2]];
        adjacency[constants[42]] = new short[constants[2]];
        adjacency[constants[22]] = new short[constants[2]];
        adjacency[constants[23]] = new short[constants[2]];
        adjacency[constants[35]] = new short[constants[2]];
        adjacency[constants[36]] = new short[constants[33]];
        adjacency[constants[36]][constants[2]] = (short) constants[135];
        adjacency[constants[36]][constants[32]] = (short) constants[74];
        adjacency[constants[36]][constants[1]] = (short) constants[75];
        adjacency[constants[135]] = new short[constants[1]];
        adjacency[constants[135]][constants[2]] = (short) constants[36];
        adjacency[constants[135]][constants[32]] = (short) constants[101];
        adjacency[constants[74]] = new short[constants[1]];
        adjacency[constants[74]][constants[2]] = (short) constants[36];
        adjacency[constants[74]][constants[32]] = (short) constants[102];
        adjacency[constants[75]] = new short[constants[1]];
        adjacency[constants[75]][constants[2]] = (short) constants[36];
        adjacency[constants[75]][constants[32]] = (short) constants[185];
        adjacency[constants[101]] = new short[constants[1]];
        adjacency[constants[101]][constants[2]] = (short) constants[135];
        adjacency[constants[101]][constants[32]] = (short) constants[103];
        adjacency[constants[102]] = new short[constants[1]];
        adjacency[constants[102]][constants[2]] = (short) constants[74];
        adjacency[constants[102]][constants[32]] = (short) constants[95];
        adjacency[constants[185]] = new short[constants[1]];
        adjacency[constants[185]][constants[2]] = (short) constants[75];
        adjacency[constants[185]][constants[32]] = (short) constants[186];
        adjacency[constants[103]] = new short[constants[1]];
        adjacency[constants[103]][constants[2]] = (short) constants[101];
        adjacency[constants[103]][constants[32]] = (short) constants[187];
        adjacency[constants[95]] = new short[constants[1]];
        adjacency[constants[95]][constants[2]] = (short) constants[102];
        adjacency[constants[95]][constants[32]] = (short) constants[187];
        adjacency[constants[186]] = new short[constants[1]];
        adjacency[constants[186]][constants[2]] = (short) constants[185];
        adjacency[constants[186]][constants[32]] = (short) constants[187];
        adjacency[constants[187]] = new short[constants[2]];
        adjacency[constants[47]] = new short[constants[32]];
        adjacency[constants[47]][constants[2]] = (short) constants[48];
        adjacency[constants[48]] = new short[constants[1]];
        adjacency[constants[48]][constants[2]] = (short) constants[47];
        adjacency[constants[48]][constants[32]] = (short) constants[49];
        adjacency[constants[49]] = new short[constants[32]];
        adjacency[constants[49]][constants[2]] = (short) constants[48];
        adjacency[constants[50]] = new short[constants[32]];
        adjacency[constants[50]][constants[2]] = (short) constants[115];
        adjacency[constants[115]] = new short[constants[1]];
        adjacency[constants[115]][constants[2]] = (short) constants[50];
        adjacency[constants[115]][constants[32]] = (short) constants[117];
        adjacency[constants[117]] = new short[constants[1]];
        adjacency[constants[117]][constants[2]] = (short) constants[115];
        adjacency[constants[117]][constants[32]] = (short) constants[51];
        adjacency[constants[51]] = new short[constants[32]];
        adjacency[constants[51]][constants[2]] = (short) constants[117];
        adjacency[constants[52]] = new short[constants[1]];
        adjacency[constants[52]][constants[2]] = (short) constants[76];
        adjacency[constants[52]][constants[32]] = (short) constants[54];
        adjacency[constants[76]] = new short[constants[3]];
        adjacency[constants[76]][constants[2]] = (short) constants[52];
        adjacency[constants[76]][constants[32]] = (short) constants[188];
        adjacency[constants[76]][constants[1]] = (short) constants[77];
        adjacency[constants[76]][constants[33]] = (short) constants[78];
        adjacency[constants[77]] = new short[constants[1]];
        adjacency[constants[77]][constants[2]] = (short) constants[76];
        adjacency[constants[77]][constants[32]] = (short) constants[72];
        adjacency[constants[188]] = new short[constants[1]];
        adjacency[constants[188]][constants[2]] = (short) constants[76];
        adjacency[constants[188]][constants[32]] = (short) constants[72];
        adjacency[constants[78]] = new short[constants[1]];
        adjacency[constants[78]][constants[2]] = (short) constants[76];
        adjacency[constants[78]][constants[32]] = (short) constants[72];
        adjacency[constants[72]] = new short[constants[3]];
        adjacency[constants[72]][constants[2]] =
                (short) constants[188];
        adjacency[constants[72]][constants[32]] = (short) constants[78];
        adjacency[constants[72]][constants[1]] = (short) constants[120];
        adjacency[constants[72]][constants[33]] = (short) constants[77];
        adjacency[constants[120]] = new short[constants[1]];
        adjacency
                [constants[120]][constants[2]] = (short) constants[72];
        adjacency[constants[120]][constants[32]] = (short) constants[112];
        adjacency[constants[121]] = new short[constants[33]];
        adjacency[constants[121]][constants[2]] = (short) constants[105];
        adjacency[constants[121]][constants[32]] = (short) constants[104];
        adjacency[constants[121]][constants[1]] = (short) constants[79];
        adjacency[constants[104]] = new short[constants[1]];
        adjacency[constants[104]][constants[2]] = (short) constants[121];
        adjacency[constants[104]][constants[32]] = (short) constants[80];
        adjacency[constants[105]] = new short[constants[1]];
        adjacency[constants[105]][constants[2]] = (short) constants[121];
        adjacency[constants[105]][constants[32]] = (short) constants[80];
        adjacency[constants[79]] = new short[constants[1]];
        adjacency[constants[79]][constants[2]] = (short) constants[121];
        adjacency[constants[79]][constants[32]] = (short) constants[80];
        adjacency[constants[80]] = new short[constants[33]];
        adjacency[constants[80]][constants[2]] = (short) constants[104];
        adjacency[constants[80]][constants[32]] = (short) constants[105];
        adjacency[constants[80]][constants[1]] = (short) constants[79];
        adjacency[constants[81]] = new short[constants[2]];
        adjacency[constants[73]] = new short[constants[2]];
        adjacency[constants[82]] = new short[constants[32]];
        adjacency[constants[82]][constants[2]] = (short) constants[83];
        adjacency[constants[83]] = new short[constants[32]];
        adjacency[constants[83]][constants[2]] = (short) constants[82];
        adjacency[constants[88]] = new short[constants[32]];
        adjacency[constants[88]][constants[2]] = (short) constants[89];
        adjacency[constants[89]] = new short[constants[1]];
        adjacency[constants[89]][constants[2]] = (short) constants[88];
        adjacency[constants[89]][constants[32]] = (short) constants[53];
        adjacency[constants[53]] = new short[constants[32]];
        adjacency[constants[53]][constants[2]] = (short) constants[89];
        adjacency[constants[24]] = new short[constants[2]];
        adjacency[constants[25]] = new short[constants[2]];
        adjacency[constants[106]] = new short[constants[2]];
        adjacency[constants[54]] = new short[constants[3]];
        adjacency[constants[54]][constants[2]] = (short) constants[189];
        adjacency[constants[54]][constants[32]] = (short) constants[190];
        adjacency[constants[54]][constants[1]] = (short) constants[113];
        adjacency[constants[54]][constants[33]] = (short) constants[52];
        adjacency[constants[189]] = new short[constants[1]];
        adjacency[constants[189]][constants[2]] = (short) constants[54];
        adjacency[constants[189]][constants[32]] = (short) constants[112];
        adjacency[constants[190]] = new short[constants[1]];
        adjacency[constants[190]][constants[2]] = (short) constants[54];
        adjacency[constants[190]][constants[32]] = (short) constants[112];
        adjacency[constants[113]] = new short[constants[1]];
        adjacency[constants[113]][constants[2]] = (short) constants[54];
        adjacency[constants[113]][constants[32]] = (short) constants[112];
        adjacency[constants[112]] = new short[constants[3]];
        adjacency[constants[112]][constants[2]] = (short) constants[113];
        adjacency[constants[112]][constants[32]] = (short) constants[190];
        adjacency[constants[112]][constants[1]] = (short) constants[189];
        adjacency[constants[112]][constants[33]] = (short) constants[120];
        adjacency[constants[84]] = new short[constants[32]];
        adjacency[constants[84]][constants[2]] = (short) constants[85];
        adjacency[constants[85]] = new short[constants[1]];
        adjacency[constants[85]][constants[2]] = (short) constants[84];
        adjacency[constants[85]][constants[32]] = (short) constants[86];
        adjacency[constants[86]] = new short[constants[1]];
        adjacency[constants[86]][constants[2]] = (short) constants[85];
        adjacency[constants[86]][constants[32]] = (short) constants[65];
        adjacency[constants[65]] = new short[constants[32]];
        adjacency[constants[65]][constants[2]] = (short) constants[86];
        adjacency[constants[87]] = new short[constants[2]];
        adjacency[constants[26]] = new short[constants[2]];
        adjacency[constants[91]] = new short[constants[2]];
        adjacency[constants[92]] = new short[constants[2]];
        adjacency[constants[107]] = new short[constants[2]];
        adjacency[constants[93]] = new short[constants[32]];
        adjacency[constants[93]][constants[2]] = (short) constants[109];
        adjacency[constants[90]] = new short[constants[32]];
        adjacency[constants[90]][constants[2]] = (short) constants[109];
        adjacency[constants[108]] = new short[constants[32]];
        adjacency[constants[108]][constants[2]] = (short) constants[109];
        adjacency[constants[191]] = new short[constants[32]];
        adjacency[constants[191]][constants[2]] = (short) constants[109];
        adjacency[constants[109]] = new short[constants[3]];
        adjacency[constants[109]][constants[2]] = (short) constants[93];
        adjacency[constants[109]][constants[32]] = (short) constants[90];
        adjacency[constants[109]][constants[1]] = (short) constants[108];
        adjacency[constants[109]][constants[33]] = (short) constants[191];
        adjacency[constants[110]] = new short[constants[32]];
        adjacency[constants[110]][constants[2]] = (short) constants[116];
        adjacency[constants[116]] = new short[constants[1]];
        adjacency[constants[116]][constants[2]] = (short) constants[110];
        adjacency[constants[116]][constants[32]] = (short) constants[118];
        adjacency[constants[118]] = new short[constants[1]];
        adjacency[constants[118]][constants[2]] = (short) constants[116];
        adjacency[constants[118]][constants[32]] = (short) constants[111];
        adjacency[constants[111]] = new short[constants[1]];
        adjacency[constants[111]][constants[2]] = (short) constants[118];
        adjacency[constants[111]][constants[32]] =
                (short) constants[123];
        adjacency[constants[123]] = new short[constants[1]];
        adjacency[constants[123]][constants[2]] = (short) constants[111];
        adjacency[constants[123]][constants[32]] = (short) constants[192];
        adjacency[constants[192]] = new short[constants[1]];
        adjacency[constants[192]][constants[2]] = (short) constants[123];
        adjacency[constants[192]][constants[32]] = (short) constants[193];
        adjacency[constants[193]] = new short[constants[1]];
        adjacency[constants[193]][constants[2]] = (short) constants[192];
        adjacency[constants[193]][constants[32]] = (short) constants[194];
        adjacency[constants[194]] = new short[constants[1]];
        adjacency[constants[194]][constants[2]] = (short) constants[193];
        adjacency[constants[194]][constants[32]] = (short) constants[195];
        adjacency[constants[195]] = new short[constants[1]];
        adjacency[constants[195]][constants[2]] = (short) constants[194];
        adjacency[constants[195]][constants[32]] = (short) constants[196];
        adjacency[constants[196]] = new short[constants[32]];
        adjacency[constants[196]][constants[2]] = (short) constants[195];
        adjacency[constants[174]] = new short[constants[2]];
        adjacency[constants[139]] = new short[constants[2]];
        adjacency[constants[197]] = new short[constants[2]];
        adjacency[constants[198]] = new short[constants[2]];
        adjacency[constants[199]] = new short[constants[2]];
        adjacency[constants[200]] = new short[constants[2]];
        adjacency[constants[201]] = new short[constants[2]];
        adjacency[constants[202]] = new short[constants[2]];
        // constants[156], constants[157] and constants[158] each link to the other two, so this
        // group forms a closed triangle. All three ids are in isBridge's list.
        adjacency[constants[156]] = new short[constants[1]];
        adjacency[constants[156]][constants[2]] = (short) constants[157];
        adjacency[constants[156]][constants[32]] = (short) constants[158];
        adjacency[constants[157]] = new short[constants[1]];
        adjacency[constants[157]][constants[2]] = (short) constants[156];
        adjacency[constants[157]][constants[32]] = (short) constants[158];
        adjacency[constants[158]] = new short[constants[1]];
        adjacency[constants[158]][constants[2]] = (short) constants[157];
        adjacency[constants[158]][constants[32]] = (short) constants[156];

        initialCount = constants[132];
        pausedFlag = constants[2] != 0;
        waiting = constants[2] != 0;
        lock = new Object();
        // One slot per node at first. loadChunk can later grow the array when a chunk index lies
        // past its end.
        levelData = new byte[constants[177]][];
        // Loads one resource per node index. A failure leaves that slot null, and loadLevel then
        // fails for that bottomState until loadChunk fills the slot.
        for (int index = constants[2]; index < constants[177]; index++) {
            InputStream stream = null;
            try {
                // The name is resourcePrefix followed by the index in decimal, so index 12 appends
                // the text 12. The lookup goes through the String class's getResourceAsStream.
                stream = "".getClass().getResourceAsStream(resourcePrefix.concat(String.valueOf(index)));
                // The buffer is sized from available() before reading, and readFully then fills
                // exactly that many bytes or throws. Either outcome is handled by the catch below.
                levelData[index] = new byte[stream.available()];
                new DataInputStream(stream).readFully(levelData[index]);
                stream.close();
            } catch (Exception e) {
                // a missing or unreadable level resource is skipped
            } finally {
                // The stream is closed again here, so it is also released when reading fails after
                // the open. When the resource was missing, stream is null and the resulting
                // exception is swallowed.
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        // Both tileset arrays get constants[6] slots. loadImages fills them starting from index
        // constants[32].
        tileImages = new Image[constants[6]];
        labelImages = new Image[constants[6]];
    }



	/**
	 * Rebuilt by every renderMap call, and sized from mapWidth, mapHeight, initialCount and
	 * ScaledGraphics.scale.
	 */
	public static Image backdrop;


	/**
	 * One raw type per cell, filled by loadLevel. renderMap, drawTiles and paintTiles subtract
	 * constants[32] from a type to get its tile index in the tileset, and a result equal to
	 * constants[132] is not drawn.
	 */
	public static char[] cellTypes;

	/**
	 * Map size in pixels, equal to mapWidth * tileSize and mapHeight * tileSize, refreshed at the
	 * top of renderMap. The point searches, adjustY and cellIndexOf bound their coordinates with
	 * these values.
	 */
	public static int mapWidth2, mapHeight2;

	/**
	 * Flag bits per cell, indexed like cellTypes. loadLevel allocates it zeroed and renderMap only
	 * ORs bits in, so a second render adds to the first. setCell and clearCell adjust bits
	 * afterwards.
	 */
	public static int[] cellFlags;

	/**
	 * Cell size in pixels, used by every pixel-to-cell conversion. A zero value makes those
	 * divisions throw; hasFlag and tileAt2 catch that and return their fallbacks, while
	 * snapToTile, setCell and clearCell do not.
	 */
	public static byte tileSize;
	/**
	 * Id of the current node. It indexes levelData in loadLevel and the waypoint lists in
	 * paintMap, and it is the start of moveToNode's search. moveToNode never writes it; during a
	 * walk it only waits for it to change.
	 */
	public static short bottomState;

	/**
	 * Builds cellFlags from cellTypes for the given mode, draws the backdrop from
	 * currentBackImage, and may queue entries on Actor.removeQueue depending on bottomState.
	 * It needs cellTypes, cellFlags, constants and currentBackImage set, plus mapWidth and
	 * mapHeight in cells.
	 */
	public static void renderMap(int mode) {
		if (guardValue != guardValue) {
		}
		// Pixel sizes are refreshed before the flag pass, so point queries made after this call
		// use the current map's bounds.
		mapHeight2 = mapHeight * tileSize;
		mapWidth2 = mapWidth * tileSize;

		try {
			// Cells are visited in ascending index order, which the row-above checks depend on.
			// Each mode value runs its own rule set. A mode that matches none of the five leaves
			// only the lookup bit set on each cell.
			for (int index = constants[2]; index < mapWidth * mapHeight; index++) {
				// The key is the decimal cell index, so cell 42 is looked up as the text 42. A hit
				// ORs in constants[1], the same bit that the first type list of each mode sets.
				if (lookup != null&&lookup.getEntry(String.valueOf(index)) != null)
					cellFlags[index] |= constants[1];
				// Every rule only ORs bits, so a type named in several lists collects all their
				// bits. For example, type constants[6] in this mode matches the first list and the
				// check below, and so ends with constants[1] | constants[3].
				if (mode == constants[5]) {
					if (cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[7]
							|| cellTypes[index] == constants[8]
							|| cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[10]
							|| cellTypes[index] == constants[11]
							|| cellTypes[index] == constants[12]
							|| cellTypes[index] == constants[13]
							|| cellTypes[index] == constants[14]
							|| cellTypes[index] == constants[15]
							|| cellTypes[index] == constants[16]
							|| cellTypes[index] == constants[17]
							|| cellTypes[index] == constants[18]
							|| cellTypes[index] == constants[19]
							|| cellTypes[index] == constants[20]
							|| cellTypes[index] == constants[21]
							|| cellTypes[index] == constants[22]
							|| cellTypes[index] == constants[23]
							|| cellTypes[index] == constants[24]
							|| cellTypes[index] == constants[25]
							|| cellTypes[index] == constants[26])
						cellFlags[index] |= constants[1];

					if (cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[24])
						cellFlags[index] |= constants[3];
					if (cellTypes[index] == constants[7]
							|| cellTypes[index] == constants[24])
						cellFlags[index] |= constants[8];
					if (cellTypes[index] == constants[27]
							|| cellTypes[index] == constants[28])
						cellFlags[index] |= constants[29];
					if (cellTypes[index] == constants[0]
							|| cellTypes[index] == constants[30])
						cellFlags[index] |= constants[31];
				}
				if (mode == constants[3]) {
					if (cellTypes[index] == constants[32]
							|| cellTypes[index] == constants[1]
							|| cellTypes[index] == constants[33]
							|| cellTypes[index] == constants[3]
							|| cellTypes[index] == constants[5]
							|| cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[34]
							|| cellTypes[index] == constants[27]
							|| cellTypes[index] == constants[35]
							|| cellTypes[index] == constants[36]
							|| cellTypes[index] == constants[30]
							|| cellTypes[index] == constants[37]
							|| cellTypes[index] == constants[38]
							|| cellTypes[index] == constants[39]
							|| cellTypes[index] == constants[40]
							|| cellTypes[index] == constants[10])
						cellFlags[index] |= constants[1];
					if (cellTypes[index] == constants[34]
							|| cellTypes[index] == constants[28])
						cellFlags[index] |= constants[3];
					if (cellTypes[index] == constants[27]
							|| cellTypes[index] == constants[0])
						cellFlags[index] |= constants[8];
					if (cellTypes[index] == constants[30]
							|| cellTypes[index] == constants[37])
						cellFlags[index] |= constants[41];
					if (cellTypes[index] == constants[42]
							|| cellTypes[index] == constants[22]) {
						cellFlags[index] |= constants[31];
						if (cellTypes[index] == constants[23])
							cellFlags[index] |= constants[43];
					}
				}
				if (mode == constants[32]) {
					// bestTime takes the value of the last matching cell in index order, minus
					// constants[32], which is the same shift that turns a type into a tile index.
					// When no cell matches, bestTime keeps its previous value.
					if (cellTypes[index] == constants[44])
						bestTime = cellTypes[index] - constants[32];
					if (cellTypes[index] == constants[32]
							|| cellTypes[index] == constants[1]
							|| cellTypes[index] == constants[33]
							|| cellTypes[index] == constants[3]
							|| cellTypes[index] == constants[5]
							|| cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[7]
							|| cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[45]
							|| cellTypes[index] == constants[46]
							|| cellTypes[index] == constants[47]
							|| cellTypes[index] == constants[48]
							|| cellTypes[index] == constants[49]
							|| cellTypes[index] == constants[50]
							|| cellTypes[index] == constants[19]
							|| cellTypes[index] == constants[20]
							|| cellTypes[index] == constants[51]
							|| cellTypes[index] == constants[52]
							|| cellTypes[index] == constants[53]
							|| cellTypes[index] == constants[24]
							|| cellTypes[index] == constants[25]
							|| cellTypes[index] == constants[54]
							|| cellTypes[index] == constants[55])
						cellFlags[index] |= constants[1];
					if (cellTypes[index] == constants[1]
							|| cellTypes[index] == constants[33]
							|| cellTypes[index] == constants[3]
							|| cellTypes[index] == constants[5]
							|| cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[56]
							|| cellTypes[index] == constants[57]
							|| cellTypes[index] == constants[44]
							|| cellTypes[index] == constants[58]
							|| cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[45]
							|| cellTypes[index] == constants[59]
							|| cellTypes[index] == constants[60]
							|| cellTypes[index] == constants[55])
						cellFlags[index] |= constants[43];
					if (cellTypes[index] == constants[8]
							|| cellTypes[index] == constants[34]
							|| cellTypes[index] == constants[27]
							|| cellTypes[index] == constants[0]
							|| cellTypes[index] == constants[30]
							|| cellTypes[index] == constants[37]
							|| cellTypes[index] == constants[61])
						cellFlags[index] |= constants[62];
					if (cellTypes[index] == constants[63])
						cellFlags[index] |= constants[29];
					if (cellTypes[index] == constants[64])
						cellFlags[index] |= constants[65];
					if (cellTypes[index] == constants[45]
							|| cellTypes[index] == constants[59]
							|| cellTypes[index] == constants[55])
						cellFlags[index] |= constants[3];
					if (cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[60]
							|| cellTypes[index] == constants[55])
						cellFlags[index] |= constants[8];
					// inherits the flag of the cell directly above
					if (cellTypes[index] == constants[66]) {
						cellFlags[index] |= constants[31];
						// Reads the flag of the cell one row up. That cell is already final for
						// this pass because the loop runs in ascending index order. The top row
						// (index < mapWidth) has no cell above, so the check is skipped there.
						if (index >= mapWidth && (cellFlags[index - mapWidth] & constants[43]) == constants[43])
							cellFlags[index] |= constants[43];
					}
					if (cellTypes[index] == constants[67])
						cellFlags[index] |= constants[68];
					if (cellTypes[index] == constants[7])
						cellFlags[index] |= constants[41];
					if (cellTypes[index] == constants[29]
							|| cellTypes[index] == constants[69]
							|| cellTypes[index] == constants[70])
						cellFlags[index] |= constants[71];
				}
				if (mode == constants[1]) {
					if (cellTypes[index] == constants[44]
							|| cellTypes[index] == constants[72]
							|| cellTypes[index] == constants[73])
						bestTime = cellTypes[index] - constants[32];
					if (cellTypes[index] == constants[32]
							|| cellTypes[index] == constants[1]
							|| cellTypes[index] == constants[33]
							|| cellTypes[index] == constants[3]
							|| cellTypes[index] == constants[5]
							|| cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[7]
							|| cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[45]
							|| cellTypes[index] == constants[46]
							|| cellTypes[index] == constants[55]
							|| cellTypes[index] == constants[19]
							|| cellTypes[index] == constants[42]
							|| cellTypes[index] == constants[22]
							|| cellTypes[index] == constants[23]
							|| cellTypes[index] == constants[35]
							|| cellTypes[index] == constants[74]
							|| cellTypes[index] == constants[75]
							|| cellTypes[index] == constants[52]
							|| cellTypes[index] == constants[76]
							|| cellTypes[index] == constants[77]
							|| cellTypes[index] == constants[78]
							|| cellTypes[index] == constants[72]
							|| cellTypes[index] == constants[79]
							|| cellTypes[index] == constants[80]
							|| cellTypes[index] == constants[81]
							|| cellTypes[index] == constants[82]
							|| cellTypes[index] == constants[83]
							|| cellTypes[index] == constants[53]
							|| cellTypes[index] == constants[24]
							|| cellTypes[index] == constants[84]
							|| cellTypes[index] == constants[85]
							|| cellTypes[index] == constants[86]
							|| cellTypes[index] == constants[87]
							|| cellTypes[index] == constants[26])
						cellFlags[index] |= constants[1];
					if (cellTypes[index] == constants[32]
							|| cellTypes[index] == constants[33]
							|| cellTypes[index] == constants[3]
							|| cellTypes[index] == constants[5]
							|| cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[56]
							|| cellTypes[index] == constants[57]
							|| cellTypes[index] == constants[44]
							|| cellTypes[index] == constants[58]
							|| cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[45]
							|| cellTypes[index] == constants[59]
							|| cellTypes[index] == constants[60]
							|| cellTypes[index] == constants[12]
							|| cellTypes[index] == constants[80]
							|| cellTypes[index] == constants[73]
							|| cellTypes[index] == constants[82]
							|| cellTypes[index] == constants[83]
							|| cellTypes[index] == constants[88]
							|| cellTypes[index] == constants[89]
							|| cellTypes[index] == constants[53]
							|| cellTypes[index] == constants[86]
							|| cellTypes[index] == constants[87]
							|| cellTypes[index] == constants[26])
						cellFlags[index] |= constants[43];
					if (cellTypes[index] == constants[8]
							|| cellTypes[index] == constants[34]
							|| cellTypes[index] == constants[27]
							|| cellTypes[index] == constants[0]
							|| cellTypes[index] == constants[30]
							|| cellTypes[index] == constants[37]
							|| cellTypes[index] == constants[61]
							|| cellTypes[index] == constants[90])
						cellFlags[index] |= constants[62];
					if (cellTypes[index] == constants[63])
						cellFlags[index] |= constants[29];
					if (cellTypes[index] == constants[64])
						cellFlags[index] |= constants[65];
					if (cellTypes[index] == constants[55]
							|| cellTypes[index] == constants[45]
							|| cellTypes[index] == constants[59]
							|| cellTypes[index] == constants[86]
							|| cellTypes[index] == constants[26]
							|| cellTypes[index] == constants[91])
						cellFlags[index] |= constants[3];
					if (cellTypes[index] == constants[55]
							|| cellTypes[index] == constants[9]
							|| cellTypes[index] == constants[60]
							|| cellTypes[index] == constants[86]
							|| cellTypes[index] == constants[87]
							|| cellTypes[index] == constants[92])
						cellFlags[index] |= constants[8];
					if (cellTypes[index] == constants[66]) {
						cellFlags[index] |= constants[31];
						// Same row-above inheritance as the earlier mode, skipped in the top row.
						if (index >= mapWidth && (cellFlags[index - mapWidth] & constants[43]) == constants[43])
							cellFlags[index] |= constants[43];
					}
					if (cellTypes[index] == constants[93]) {
						cellFlags[index] |= constants[31];
						// A second cell type with the same row-above inheritance.
						if (index >= mapWidth && (cellFlags[index - mapWidth] & constants[43]) == constants[43])
							cellFlags[index] |= constants[43];
					}
					if (cellTypes[index] == constants[67])
						cellFlags[index] |= constants[68];
					if (cellTypes[index] == constants[7])
						cellFlags[index] |= constants[41];
					if (cellTypes[index] == constants[29]
							|| cellTypes[index] == constants[69]
							|| cellTypes[index] == constants[70])
						cellFlags[index] |= constants[71];
					if (cellTypes[index] == constants[55]
							|| cellTypes[index] == constants[86])
						cellFlags[index] |= constants[94];
				}
				if (mode == constants[33]) {
					if (cellTypes[index] == constants[0]
							|| cellTypes[index] == constants[11]
							|| cellTypes[index] == constants[95]
							|| cellTypes[index] == constants[53]
							|| cellTypes[index] == constants[65])
						bestTime = cellTypes[index] - constants[32];
					// These two types store their raw value, without the constants[32] shift
					// applied just above. A later cell in index order overwrites either result.
					if (cellTypes[index] == constants[80]
							|| cellTypes[index] == constants[81])
						bestTime = cellTypes[index];
					if (cellTypes[index] == constants[32]
							|| cellTypes[index] == constants[1]
							|| cellTypes[index] == constants[33]
							|| cellTypes[index] == constants[3]
							|| cellTypes[index] == constants[5]
							|| cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[7]
							|| cellTypes[index] == constants[28]
							|| cellTypes[index] == constants[37]
							|| cellTypes[index] == constants[63]
							|| cellTypes[index] == constants[38]
							|| cellTypes[index] == constants[11]
							|| cellTypes[index] == constants[96]
							|| cellTypes[index] == constants[97]
							|| cellTypes[index] == constants[98]
							|| cellTypes[index] == constants[17]
							|| cellTypes[index] == constants[99]
							|| cellTypes[index] == constants[100]
							|| cellTypes[index] == constants[75]
							|| cellTypes[index] == constants[101]
							|| cellTypes[index] == constants[102]
							|| cellTypes[index] == constants[103]
							|| cellTypes[index] == constants[47]
							|| cellTypes[index] == constants[50]
							|| cellTypes[index] == constants[51]
							|| cellTypes[index] == constants[52]
							|| cellTypes[index] == constants[104]
							|| cellTypes[index] == constants[105]
							|| cellTypes[index] == constants[73]
							|| cellTypes[index] == constants[83]
							|| cellTypes[index] == constants[24]
							|| cellTypes[index] == constants[25]
							|| cellTypes[index] == constants[106]
							|| cellTypes[index] == constants[84]
							|| cellTypes[index] == constants[85]
							|| cellTypes[index] == constants[87]
							|| cellTypes[index] == constants[26]
							|| cellTypes[index] == constants[91]
							|| cellTypes[index] == constants[107]
							|| cellTypes[index] == constants[108]
							|| cellTypes[index] == constants[109]
							|| cellTypes[index] == constants[110]
							|| cellTypes[index] == constants[111])
						cellFlags[index] |= constants[1];
					if (cellTypes[index] == constants[112]
							|| cellTypes[index] == constants[53]
							|| cellTypes[index] == constants[113]
							|| cellTypes[index] == constants[39]
							|| cellTypes[index] == constants[0]
							|| cellTypes[index] == constants[4]
							|| cellTypes[index] == constants[62]
							|| cellTypes[index] == constants[40]
							|| cellTypes[index] == constants[27]
							|| cellTypes[index] == constants[34])
						cellFlags[index] |= constants[43];
					if (cellTypes[index] == constants[58])
						cellFlags[index] |= constants[29];
					if (cellTypes[index] == constants[114])
						cellFlags[index] |= constants[65];
					if (cellTypes[index] == constants[6]
							|| cellTypes[index] == constants[4]
							|| cellTypes[index] == constants[11]
							|| cellTypes[index] == constants[115]
							|| cellTypes[index] == constants[51]
							|| cellTypes[index] == constants[104]
							|| cellTypes[index] == constants[73]
							|| cellTypes[index] == constants[113]
							|| cellTypes[index] == constants[84]
							|| cellTypes[index] == constants[109]
							|| cellTypes[index] == constants[116])
						cellFlags[index] |= constants[3];
					if (cellTypes[index] == constants[7]
							|| cellTypes[index] == constants[62]
							|| cellTypes[index] == constants[11]
							|| cellTypes[index] == constants[117]
							|| cellTypes[index] == constants[52]
							|| cellTypes[index] == constants[105]
							|| cellTypes[index] == constants[73]
							|| cellTypes[index] == constants[112]
							|| cellTypes[index] == constants[85]
							|| cellTypes[index] == constants[110]
							|| cellTypes[index] == constants[118])
						cellFlags[index] |= constants[8];
					if (cellTypes[index] == constants[119]) {
						cellFlags[index] |= constants[31];
						// Row-above inheritance for this mode. It relies on the cell above having
						// been processed earlier in this loop, and it is skipped on the top row.
						if (index >= mapWidth && (cellFlags[index - mapWidth] & constants[43]) == constants[43])
							cellFlags[index] |= constants[43];
					}

					if (cellTypes[index] == constants[70])
						cellFlags[index] |= constants[68];
					if (cellTypes[index] == constants[63])
						cellFlags[index] |= constants[41];
					if (cellTypes[index] == constants[69]
							|| cellTypes[index] == constants[72]
							|| cellTypes[index] == constants[120]
							|| cellTypes[index] == constants[121]
							|| cellTypes[index] == constants[122]
							|| cellTypes[index] == constants[69])
						cellFlags[index] |= constants[71];
					// Type constants[11] also appears in this mode's first list and in the
					// constants[3] and constants[8] lists, so such a cell ends with constants[1] |
					// constants[3] | constants[8] | constants[94].
					if (cellTypes[index] == constants[11]
							|| cellTypes[index] == constants[73]
							|| cellTypes[index] == constants[17])
						cellFlags[index] |= constants[94];
					if (cellTypes[index] == constants[74]
							|| cellTypes[index] == constants[81]
							|| cellTypes[index] == constants[123])
						cellFlags[index] |= constants[124];
					if (cellTypes[index] == constants[83])
						cellFlags[index] |= constants[125];
					if (cellTypes[index] == constants[111])
						cellFlags[index] |= constants[126];
					if (cellTypes[index] == constants[127]
							|| cellTypes[index] == constants[128])
						cellFlags[index] |= constants[129];
					if (cellTypes[index] == constants[81])
						cellFlags[index] |= constants[130];
					if (cellTypes[index] == constants[123])
						cellFlags[index] |= constants[131];
				}
			}
			// The image is allocated at mapWidth * initialCount * ScaledGraphics.scale wide. For
			// example, 20 cells, initialCount 8 and scale 2 give 320 pixels. The fill and draw
			// calls below pass unscaled cell coordinates. A width or height of zero makes
			// createImage throw, which lands in the catch.
			backdrop = Image.createImage(
					mapWidth * initialCount * ScaledGraphics.scale, mapHeight
							* initialCount * ScaledGraphics.scale);

			ScaledGraphics graphics = new ScaledGraphics(backdrop.getGraphics());
			// The whole backdrop is first filled with colour constants[2], so any cell skipped by
			// the loop below keeps that fill.
			graphics.setColor(constants[2]);
			graphics.fillRect(constants[2], constants[2], mapWidth
					* initialCount, mapHeight * initialCount);
			// Columns run in the outer loop and rows in the inner one, and the cell index is y *
			// mapWidth + x. For example, with initialCount 8, a cell at x 3, y 2 whose type minus
			// constants[32] is 5 reads its source at offset 40 and is drawn at (24, 16).
			for (int x = constants[2]; x < mapWidth; x++) {
				for (int y = constants[2]; y < mapHeight; y++) {
					int tileIndex;
					if ((tileIndex = cellTypes[y * mapWidth + x]
							- constants[32]) != constants[132])
						graphics.drawRegion(backImage, constants[2],
								tileIndex * initialCount, initialCount,
								initialCount, constants[2], x * initialCount, y
										* initialCount, constants[2]);
				}
			}

			// In low-memory mode the backdrop is still built, but neither Context is queued.
			if (MainCanvas.lowMemory)
				return;

			// These conditions are the exact complement of checkEvent's first test apart from its
			// frame check: bottomState == 0 || bottomState <= constants[3] here against != 0 && >
			// constants[3] there, and the same ranges and single ids after that. Each node
			// therefore falls on exactly one side.
			if (bottomState == 0
					|| bottomState <= constants[3]
					|| (bottomState >= constants[62] && bottomState <= constants[64])
					|| (bottomState >= constants[114] && bottomState <= constants[133])
					|| bottomState == constants[44]
					|| bottomState == constants[69]
					|| bottomState == constants[70]
					|| bottomState == constants[59]
					|| bottomState == constants[14]
					|| bottomState == constants[15]
					|| bottomState == constants[134]
					|| bottomState == constants[17]
					|| (bottomState >= constants[18] && bottomState <= constants[21])
					|| bottomState == constants[135])

				Actor.removeQueue
						.addElement(new Context(
								(byte) constants[32],
								constants[32] != 0,
								constants[27]));

			// These are the same four ranges that form checkEvent's first early return. A node
			// that matches queues a second Context whose last value comes from
			// TrigTable.randomRange(constants[139], constants[140]).
			if ((bottomState >= constants[60] && bottomState <= constants[39])
					|| (bottomState >= constants[136] 
							&& bottomState <= constants[137])
					|| bottomState == constants[13]
					|| (bottomState >= constants[138] && bottomState <= constants[97]))

				Actor.removeQueue
						.addElement(new Context(
								(byte) constants[33],
								constants[32] != 0,
								TrigTable.randomRange(
										constants[139],
										constants[140])));
		} catch (Exception e) {
			// Any failure, including createImage with a zero width or height, goes to the midlet's
			// handler. Flags that were already set stay in cellFlags.
			GameMidlet.instance.handleException();
		}
	}

   /**
    * Goal of the most recent moveToNode call, stored before the ids are checked, so it is also set
    * by calls that find no path.
    */
   public static int lastState;
   public static byte blockSize;

    /**
     * ANDs the flags of the cell under pixel (x, y) with constants[153]. The index is y / tileSize
     * * mapWidth + x / tileSize, so with tileSize 16 and mapWidth 20, (40, 70) gives 4 * 20 + 2 =
     * 82. Unlike hasFlag there is no catch, and the third argument is not read.
     */
    public static final void clearCell(int x, int y, int unused) {
      if(guardValue != guardValue) {
      }

      cellFlags[y / tileSize * mapWidth + x / tileSize] &= constants[153];
   }

    /**
     * ORs constants[143] into the cell under pixel (x, y), using the same index as clearCell.
     * drawTiles draws cells with that bit in two parts. Coordinates outside the array throw.
     */
    public static final void setCell(int x, int y, int unused) {
      if(guardValue != guardValue) {
      }

      cellFlags[y / tileSize * mapWidth + x / tileSize] |= constants[143];
   }

    /**
     * Tries rows y + row * constants[114] for row from constants[2] below constants[33], and in
     * each row points x + direction * step * constants[114] for step from constants[2] below
     * constants[5]. The first point that passes the bounds and has the constants[1] flag is
     * written to out[constants[2]] and out[constants[32]]; out is left untouched when none does.
     */
    private static boolean findBlockedPoint(int x, int y, int direction, int[] out) {
      if(guardValue != guardValue) {
      }

      for(int row = constants[2]; row < constants[33]; ++row) {
         int rowY = y + row * constants[114];
         if(rowY >= 0 && rowY < mapHeight2) {
            for(int step = constants[2]; step < constants[5]; ++step) {
               int stepX = x + direction * step * constants[114];
               // The margin test is strict on both sides, so a point exactly constants[114] from
               // either side edge is rejected. Rows outside 0 .. mapHeight2 are skipped entirely.
               if(stepX > constants[114] && stepX < mapWidth2 - constants[114] && hasFlag(stepX, rowY, constants[1])) {
                  out[constants[2]] = stepX;
                  out[constants[32]] = rowY;
                  return constants[32] != 0;
               }
            }
         }
      }

      return constants[2] != 0;
   }

   /**
    * Loads both images of each tileset from index constants[32] up to the array length. Each name
    * is a prefix, the index and imageSuffix, so index 3 reads primaryImagePrefix + 3 +
    * imageSuffix. Slots below constants[32] are not touched.
    */
   public static void loadImages() {
      if(guardValue != guardValue) {
      }

      for(int index = constants[32]; index < labelImages.length; ++index) {
         labelImages[index] = MainCanvas.loadImage((new StringBuilder())
            .append(primaryImagePrefix).append(index).append(imageSuffix).toString());
         tileImages[index] = MainCanvas.loadImage((new StringBuilder())
            .append(secondaryImagePrefix).append(index).append(imageSuffix)
            .toString());
      }

   }

    /**
     * Releases threads blocked in advanceSlow, advanceFast or pause. waiting is tested and reset
     * under the same monitor that the waiters use to set it, so a notify happens only after some
     * waiter has stored its value.
     */
    public static void wakeWaiters() {
      if(guardValue != guardValue) {
      }

      synchronized(lock) {
         if(waiting) {
            waiting = constants[2] != 0;

            lock.notifyAll();
         }
      }
   }

    /**
     * Only y is snapped to the grid, and x is used as given. The checks run in a fixed order and
     * the first hit wins: the point itself, row searches from y with step constants[32] and then
     * constants[132], then block searches starting constants[114] above y in direction
     * constants[132] and then constants[32]. out changes only on a hit.
     */
    public static boolean findAdjacentPoint(int x, int y, int[] out) {
      if(guardValue != guardValue) {
      }

      y = snapToTile(y);
      if(hasFlag(x, y, constants[1])) {
         out[constants[2]] = x;
         out[constants[32]] = y;
         return constants[32] != 0;
      } else if(findRowPoint(x, y, constants[32], out)) {
         return constants[32] != 0;
      } else if(findRowPoint(x, y, constants[132], out)) {
         return constants[32] != 0;
      } else if(findBlockedPoint(x, y - constants[114], constants[132], out)) {
         return constants[32] != 0;
      } else if(findBlockedPoint(x, y - constants[114], constants[32], out)) {
         return constants[32] != 0;
      } else {
         return constants[2] != 0;
      }
   }

    /**
     * Accepts the three hub ids whose link lists share a common tail. moveToNode uses it to gate
     * hub-to-hub hops on stock, to tag them, and to add its extra edges from hubs.
     */
    public static boolean isSpecialCell(int node) {
      if(guardValue != guardValue) {
      }

      if(node == constants[32] || node == constants[133] || node == constants[100]) {
         return constants[32] != 0;
      } else {
         return constants[2] != 0;
      }
   }

    public static boolean moveToNode(int goalNode) {
      if(guardValue != guardValue) {
      }

      // The search starts at the current node. lastState is recorded before any check.
      short startNode = bottomState;
      lastState = goalNode;

      SyncVector foundPath;
      // Both ends must be valid node ids and the start needs at least one link. Otherwise
      // foundPath is null and the method returns the constants[2] result without walking.
      if(startNode >= 0 && startNode < adjacency.length && goalNode >= 0 && goalNode < adjacency.length) {
         if(adjacency[startNode].length > 0) {
            // spriteRef is the unit with id constants[2]. Its maxValue names an extra node that
            // becomes reachable from any settled hub; when the unit is not found, that edge is
            // skipped.
            FrameInfo spriteRef = Unit.findById(constants[2]);

            // Every node is reopened with an unknown cost and predecessor before each search, so
            // no state carries over from an earlier call.
            for(int i = constants[2]; i < visited.length; ++i) {
               visited[i] = constants[32] != 0;
               counterArray[i] = constants[132];
               flags[i] = (short)constants[132];
            }

            counterArray[startNode] = constants[2];

            // shortest path search; visited[] marks nodes still open, flags[] holds each node's predecessor
            while(true) {
               // The search stops as soon as the goal has been settled, without settling the
               // remaining nodes.
               if(!visited[goalNode]) {
                  // walk back from the goal, tagging each step with the action needed to take it
                  SyncVector pathFlags = new SyncVector();
                  // The goal stays a plain id, while each predecessor added below may carry tag
                  // bits. The list is built from the goal backwards and reversed afterwards.
                  pathFlags.addElement(goalNode);

                  for(int node = goalNode; node != startNode; node = flags[node]) {
                     // pathRef is the predecessor of node, so any tag added describes the hop from
                     // pathRef to node.
                     int pathRef = flags[node];
                     if(isBlockedTile(pathRef)) {
                        // When both ends are blocked hubs and node is not constants[109], the tag
                        // names the destination hub. Java precedence makes this pathRef |
                        // constants[159] | constants[160] | ((extraBits << constants[56]) &
                        // constants[161]), since << binds tighter than & and & tighter than |.
                        if(isBlockedTile(node) && node != constants[109]) {
                           int extraBits = constants[32];
                           if(node == constants[27]) {
                              extraBits = constants[32];
                           } else if(node == constants[63]) {
                              extraBits = constants[1];
                           } else if(node == constants[44]) {
                              extraBits = constants[33];
                           } else if(node == constants[29]) {
                              extraBits = constants[3];
                           } else if(node == constants[59]) {
                              extraBits = constants[5];
                           } else if(node == constants[38]) {
                              extraBits = constants[6];
                           } else if(node == constants[137]) {
                              extraBits = constants[7];
                           }

                           pathRef |= constants[159] | constants[160] | extraBits << constants[56] & constants[161];
                        } else if(node == constants[110]) {
                           pathRef |= constants[159] | constants[162] | constants[163];
                        }
                     } else if(isSpecialCell(pathRef)) {
                        // For a hop from hub to hub, specialBits names the destination hub and is
                        // packed in the same shifted and masked field as extraBits above.
                        if(isSpecialCell(node)) {
                           int specialBits = constants[2];
                           if(node == constants[32]) {
                              specialBits = constants[2];
                           } else if(node == constants[133]) {
                              specialBits = constants[32];
                           } else if(node == constants[100]) {
                              specialBits = constants[1];
                           }

                           pathRef |= constants[159] | constants[164] | specialBits << constants[56] & constants[161];
                        } else if(spriteRef != null && node == spriteRef.maxValue) {
                           int rank = Assets.heroRank;
                           pathRef |= constants[159] | constants[165] | rank << constants[56] & constants[161] | constants[166];
                        } else {
                           // Other hops out of a hub are tagged by literal destination id, and any
                           // id not listed stays untagged. The cases 98, 104 and 113 pack
                           // Assets.heroRank plus constants[1] or constants[33] into the field.
                           switch(node) {
                           case 80:
                              pathRef |= constants[159] | constants[167] | constants[125];
                              break;
                           case 91:
                              pathRef |= constants[159] | constants[163] | constants[125];
                              break;
                           case 94:
                              pathRef |= constants[159] | constants[163] | constants[129];
                              break;
                           case 98: {
                              int rank = Assets.heroRank + constants[1];
                              pathRef |= constants[159] | constants[165] | rank << constants[56] & constants[161];
                              break;
                           }
                           case 104: {
                              int rank = Assets.heroRank + constants[1];
                              pathRef |= constants[159] | constants[165] | rank << constants[56] & constants[161] | constants[125];
                              break;
                           }
                           case 105:
                              pathRef |= constants[159] | constants[163] | constants[166];
                              break;
                           case 113: {
                              int rank = Assets.heroRank + constants[33];
                              pathRef |= constants[159] | constants[165] | rank << constants[56] & constants[161];
                              break;
                           }
                           case 114:
                              pathRef |= constants[159] | constants[163] | constants[130];
                              break;
                           case 125:
                              pathRef |= constants[159] | constants[163] | constants[168];
                              break;
                           case 139:
                              pathRef |= constants[159] | constants[162] | constants[163];
                              break;
                           case 157:
                              pathRef |= constants[159] | constants[163] | constants[169];
                              break;
                           default:
                              break;
                           }
                        }
                     }

                     pathFlags.addElement(pathRef);
                  }

                  SyncVector reversed = new SyncVector();

                  // The copy runs backwards, so index 0 is the start and the last entry is the
                  // goal. During the walk, element i - 1 describes the hop to element i.
                  for(int index = pathFlags.size() - constants[32]; index >= 0; --index) {
                     reversed.addElement(pathFlags.elementAt(index));
                  }

                  foundPath = reversed;
                  break;
               }

               // Picks the open node with the lowest known cost. While nextCost is still
               // constants[132], the first open node with a cost is taken, and later nodes replace
               // it only with a strictly lower cost.
               int nextCost = constants[132];
               int bestIndex = constants[132];

               for(int node = constants[2]; node < adjacency.length; ++node) {
                  if(visited[node] && counterArray[node] != constants[132] && (counterArray[node] < nextCost || nextCost == constants[132])) {
                     nextCost = counterArray[node];
                     bestIndex = (short)node;
                  }
               }

               // No open node has a cost, so the goal cannot be reached from the start.
               if(bestIndex == constants[132]) {
                  foundPath = null;
                  break;
               }

               // Settling removes the node from the open set, so its cost and predecessor are
               // final from here on.
               visited[bestIndex] = constants[2] != 0;
               boolean currentSpecial = isSpecialCell(bestIndex);
               short[] pending = adjacency[bestIndex];

               // Relaxes each link to a node that is still open. Every hop costs constants[32],
               // and a node takes the new cost only when it had none or the new one is strictly
               // lower, so among equal costs the first predecessor found is kept.
               for(int ix = constants[2]; ix < pending.length; ++ix) {
                  short next = pending[ix];
                  if(visited[next]) {
                     boolean canVisitSpecial;
                     // While the local player is active, its stockCount gates entry into listed
                     // nodes. For example, any hub needs at least constants[6] and node
                     // constants[59] needs constants[170]. An inactive player passes every gate.
                     if(Unit.getLocalPlayer().active) {
                        int resources = Unit.getLocalPlayer().stockCount;
                        if((next == constants[32] || next == constants[133] || next == constants[100]) && resources < constants[6]) {
                           canVisitSpecial = constants[2] != 0;
                        } else if((next == constants[27] || next == constants[29] || next == constants[137]) && resources < constants[63]) {
                           canVisitSpecial = constants[2] != 0;
                        } else if(next == constants[59] && resources < constants[170]) {
                           canVisitSpecial = constants[2] != 0;
                        } else if(next == constants[38] && resources < constants[69]) {
                           canVisitSpecial = constants[2] != 0;
                        } else if(next == constants[63] && resources < constants[59]) {
                           canVisitSpecial = constants[2] != 0;
                        } else if(next == constants[7] && resources < constants[4]) {
                           canVisitSpecial = constants[2] != 0;
                        } else {
                           canVisitSpecial = constants[32] != 0;
                        }
                     } else {
                        canVisitSpecial = constants[32] != 0;
                     }

                     // A hop from one hub to another also needs stockCount of at least
                     // constants[34]. This part reads stockCount whether or not the player is
                     // active.
                     if(canVisitSpecial && (!currentSpecial || !isSpecialCell(next) || Unit.getLocalPlayer().stockCount >= constants[34])
                           && (counterArray[next] == constants[132] || counterArray[next] > counterArray[bestIndex] + constants[32])) {
                        counterArray[next] = counterArray[bestIndex] + constants[32];
                        flags[next] = (short)bestIndex;
                     }
                  }
               }

               // Adds an edge from any settled hub to the spriteRef node while that node is still
               // open, using the same cost rule as normal links.
               if(currentSpecial && spriteRef != null && visited[spriteRef.maxValue] && (counterArray[spriteRef.maxValue] == constants[132] || counterArray[spriteRef.maxValue] > counterArray[bestIndex] + constants[32])) {
                  counterArray[spriteRef.maxValue] = counterArray[bestIndex] + constants[32];
                  flags[spriteRef.maxValue] = (short)bestIndex;
               }

               // From a hub, one of two fixed nodes is also reachable, and Assets.flipped picks
               // which one.
               if(currentSpecial) {
                  short otherNode = (short)(Assets.flipped ? constants[52] : constants[120]);

                  if(counterArray[otherNode] == constants[132] || counterArray[otherNode] > counterArray[bestIndex] + constants[32]) {
                     counterArray[otherNode] = counterArray[bestIndex] + constants[32];
                     flags[otherNode] = (short)bestIndex;
                  }
               }

               // While Unit.enableR is set, node constants[109] is reachable from every settled
               // node, not only from hubs.
               if(Unit.enableR && (counterArray[constants[109]] == constants[132] || counterArray[constants[109]] > counterArray[bestIndex] + constants[32])) {
                  counterArray[constants[109]] = counterArray[bestIndex] + constants[32];
                  flags[constants[109]] = (short)bestIndex;
               }
            }
         } else {
            foundPath = null;
         }
      } else {
         foundPath = null;
      }

      SyncVector path = foundPath;
      if(foundPath == null) {
         return constants[2] != 0;
      } else {
         // Marks a walk in progress. The loop checks this field again before every step.
         pausedFlag = constants[32] != 0;

         try {
            // This local shadows the field. Seeding it with bottomState lets the first loop check
            // pass.
            int targetNode = bottomState;

            // A step runs only when the previous one reached its target. Once bottomState differs
            // from targetNode the loop ends, and the final comparison with goalNode decides the
            // result.
            for(int stepIndex = constants[32]; stepIndex < path.size() && pausedFlag && targetNode == bottomState; ++stepIndex) {
               // prevEncoded is the entry that describes this hop. Masking the next entry with
               // constants[149] strips its tag bits and leaves the target node id.
               int prevEncoded = ((Integer)path.elementAt(stepIndex - constants[32])).intValue();
               targetNode = ((Integer)path.elementAt(stepIndex)).intValue() & constants[149];
               boolean playWalkSound = constants[2] != 0;
               int retryEdge = constants[132];
               // A negative entry is treated as an encoded action. Three fields come out of it by
               // shifting right by constants[114], constants[56] and constants[62] and masking
               // with constants[86], constants[4] and constants[4]; shifts bind tighter than &.
               if(prevEncoded < 0) {
                  Assets.applyEncoded(prevEncoded >> constants[114] & constants[86],
                        prevEncoded >> constants[56] & constants[4],
                        prevEncoded >> constants[62] & constants[4]);
               } else if(prevEncoded >= constants[93] && prevEncoded <= constants[109] || targetNode != constants[109]) {
                  // Nodes 0, constants[13] and constants[19] engage the first creature instead of
                  // walking to an exit.
                  if(prevEncoded != 0 && prevEncoded != constants[13] && prevEncoded != constants[19]) {
                     int edgeIndex = constants[132];

                     // The exit used is the position of the target within the current node's link
                     // list, and focusCell uses that position to index cells.
                     for(int edge = constants[2]; edge < adjacency[prevEncoded].length; ++edge) {
                        if(adjacency[prevEncoded][edge] == targetNode) {
                           edgeIndex = edge;
                           break;
                        }
                     }

                     // The current node has no link to the target, so the walk gives up and
                     // returns the constants[2] result.
                     if(edgeIndex == constants[132]) {
                        return constants[2] != 0;
                     }

                     // Only a found exit turns on the retry loop below and records which exit to
                     // retry.
                     playWalkSound = constants[32] != 0;
                     retryEdge = edgeIndex;
                     focusCell(edgeIndex);
                  } else {
                     Creature2 enemy;
                     // Acts only when the first creature exists and its state differs from
                     // constants[4]: the player moves to it, makes it the animator, and sends
                     // target, move and coordinate messages naming its id.
                     if((enemy = (Creature2)Assets.creatures.elementAt(constants[2])) != null && enemy.state != constants[4]) {
                        Unit.moveTo(enemy.posX, enemy.posY);
                        Unit.getLocalPlayer().animator = enemy;
                        MessageSender.getInstance().sendTarget(enemy.info.id);
                        MessageSender.getInstance().sendMoveCommand((byte)constants[2], enemy.info.id, constants[2], constants[2]);
                        MessageSender.getInstance().sendByteCoords(enemy.info.id, constants[2], constants[2]);
                     }
                  }
               } else {
                  // Reaching node constants[109] outside the portal range needs the player's
                  // facing to be 0 or less and a Console post with id constants[171]. The post's
                  // votes are then sent as a dismiss.
                  if(Unit.getLocalPlayer().facing > 0) {
                     return constants[2] != 0;
                  }

                  Post post;
                  if((post = Console.findPost(constants[171])) == null) {
                     // Without that post, dev mode with baseHeight of at least constants[27]
                     // refreshes delays and pauses one second before the walk fails. Either way
                     // the result is the constants[2] value.
                     if(Unit.devMode && Unit.getLocalPlayer().baseHeight >= constants[27]) {
                        Delay.refreshAll();
                        pause(1000L);
                        return constants[2] != 0;
                     }

                     return constants[2] != 0;
                  }

                  MessageSender.getInstance().sendDismiss(post.votes);
               }

               long stepStart = System.currentTimeMillis();
               // Waits for bottomState to change: advanceFast, at most 2 s, for bridge targets and
               // advanceSlow, at most 5 s, otherwise. Either wait ends early when wakeWaiters
               // runs.
               if(bottomState != targetNode) {
                  boolean bridgeMode = isBridge(targetNode);
                  if(bridgeMode) {
                     advanceFast();
                  } else {
                     advanceSlow();
                  }

                  if(playWalkSound) {
                     int retries = constants[2];
                     // Allows up to constants[1] retries for bridges or constants[5] otherwise.
                     // Each retry sleeps 1 s or 3 s, walks to the same exit again, and waits
                     // again.
                     int maxRetries = bridgeMode ? constants[1] : constants[5];

                     while(bottomState != targetNode && retries < maxRetries) {
                        ++retries;
                        int frameReady = MainCanvas.frameReady;
                        Thread.sleep(bridgeMode ? 1000L : 3000L);
                        focusCell(retryEdge);
                        if(bridgeMode) {
                           advanceFast();
                        } else {
                           advanceSlow();
                        }
                     }
                  }

                  // Once on the target, the step is padded to Console.minFrameMs. For example,
                  // with minFrameMs 1500 and a step that took 400 ms, it sleeps 1100 ms. A step
                  // longer than minFrameMs adds no sleep.
                  if(bottomState == targetNode) {
                     long utilMs = System.currentTimeMillis() - stepStart;
                     long remainingMs = Console.minFrameMs - utilMs;
                     if(remainingMs > 0L) {
                        Thread.sleep(remainingMs);
                     }
                  }
               } else {
                  // The target is already the current node, so there is only a 100 ms pause before
                  // the next step.
                  Thread.sleep(100L);
               }
            }
         } catch (Exception e) {
            // Any exception, such as an interrupted sleep or a failed cast of a path entry, fails
            // the walk.
            return constants[2] != 0;
         }

         // Success means the player ended on the goal. This can be false when a step ended the
         // loop early.
         pausedFlag = constants[2] != 0;
         return bottomState == goalNode ? constants[32] != 0 : constants[2] != 0;
      }
   }

	/**
	 * Tileset number. reloadTileSet uses it to pick tileImage and backImage, and drawTiles and
	 * paintTiles switch their special drawing on it.
	 */
	public static int bufferSize;
    /**
     * Scratch value holding a cell's x relative to the camera and parallax origin in drawTiles.
     */
    private static int moveCount;

    /**
     * True only when every bit of flagMask is set on the cell under the pixel point. Any
     * exception, including an index past the array or a zero tileSize, gives the constants[2]
     * result. Axes are not checked one by one: with mapWidth 20 and tileSize 16, x -16 at y 32
     * gives index 2 * 20 - 1 = 39, the last cell of row 1.
     */
    public static final boolean hasFlag(int worldX, int worldY, int flagMask) {
        if (guardValue != guardValue) {
        }
        try {
            if ((cellFlags[worldY / tileSize * mapWidth + worldX / tileSize] & flagMask) == flagMask) {
                return constants[32] != 0;
            }
            return constants[2] != 0;
        } catch (Exception e) {
            return constants[2] != 0;
        }
    }

    /**
     * Maps a node id to another id through the literal table. The ids are tested against constants
     * in isBridge but against literal numbers in the switch, so only an id that passes both gets a
     * mapped value; any other id gives constants[132].
     */
    public static int getSpriteIndex(int tileType) {
        if (guardValue != guardValue) {
        }
        if (isBridge(tileType)) {
            switch (tileType) {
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

    /**
     * Tests bottomState, not an argument. The result is the constants[32] value for constants[73],
     * for constants[174], and for ids in the inclusive ranges constants[54] .. constants[112] and
     * constants[76] .. constants[72].
     */
    public static boolean isSpecialTile() {
        if (guardValue != guardValue) {
        }
        if (bottomState != constants[73] && (bottomState < constants[54] || bottomState > constants[112])
                && (bottomState < constants[76] || bottomState > constants[72]) && bottomState != constants[174]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Accepts the seven blocked hubs plus constants[109]. moveToNode uses it to decide how to tag
     * hops between these nodes.
     */
    public static boolean isBlockedTile(int tileId) {
        if (guardValue != guardValue) {
        }
        if (tileId != constants[27] && tileId != constants[63] && tileId != constants[44] && tileId != constants[29]
                && tileId != constants[59] && tileId != constants[38] && tileId != constants[137] && tileId != constants[109]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Returns the flags at (col, row), or constants[152] when the computed index falls outside the
     * array. An off-map column whose index still lies inside the array reads a cell from the
     * neighbouring row instead.
     */
    private static int getCell(int col, int row) {
        if (guardValue != guardValue) {
        }
        try {
            return cellFlags[row * mapWidth + col];
        } catch (Exception e) {
            return constants[152];
        }
    }

    // Draws the visible tiles; animated and decorated cells depend on the current tileset.
    public static final void drawTiles(ScaledGraphics g) {
        if (guardValue != guardValue) {
        }
        // Cells come from World's visible bounds, and cellTypes is read here without a check, so
        // those bounds must lie inside the map.
        for (int col = World.minCol; col < World.maxCol; col++) {
            for (int row = World.minRow; row < World.maxRow; row++) {
                int tileId = cellTypes[row * mapWidth + col] - constants[32];
                // Cells with the constants[71] bit are skipped entirely here, because paintTiles
                // draws those cells.
                if ((getCell(col, row) & constants[71]) != constants[71]) {
                    // tileId is replaced here by the tile one row above, and it keeps that value
                    // for every later step of this iteration, including the final draw at the
                    // bottom of the loop. Like getCell, tileAt returns constants[152] for an index
                    // outside the array.
                    if (bufferSize == constants[3] && (getCell(col, row) & constants[31]) == constants[31]) {
                        int aboveRow = row - constants[32];
                        if ((tileId = tileAt(col, aboveRow) - constants[32]) == constants[4]) {
                            g.drawRegion(tileImage, constants[2], constants[63] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tileId == constants[5]) {
                            g.drawRegion(tileImage, constants[2], constants[7] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tileId == constants[64] || tileId == constants[44] || tileId == constants[4]) {
                            g.drawRegion(tileImage, constants[2], constants[63] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tileId == constants[39] || tileId == constants[141] || tileId == constants[11]) {
                            g.drawRegion(tileImage, constants[2], constants[13] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        // For these tiles above, the cell draws nothing at all in this pass.
                        if (tileId == constants[114] || tileId == constants[58] || tileId == constants[56]
                                || tileId == constants[57] || tileId == constants[66] || tileId == constants[0]
                                || tileId == constants[30]) {
                            continue;
                        }
                        if (tileId != constants[132]) {
                            g.drawRegion(tileImage, constants[2], tileId * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                        } else if (tileId == constants[132]) {
                            continue;
                        }
                    }
                    // Animated overlay: the source offset steps by constants[114] through frames
                    // chosen by MainCanvas.frameTime % constants[3]. For example, frameTime 7
                    // selects frame 7 % constants[3].
                    if (bufferSize == constants[32]) {
                        if ((getCell(col, row) & constants[29]) == constants[29]) {
                            g.drawRegion(overlayImage, constants[2], constants[114] * (MainCanvas.frameTime % constants[3]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if ((getCell(col, row) & constants[31]) == constants[31]
                                || (getCell(col, row) & constants[68]) == constants[68]) {
                            // For cells with constants[31] or constants[68], the drawing depends
                            // on the cell above. An overlay is drawn when that cell has
                            // constants[29], and the fixed region at constants[142] when it has
                            // constants[43]. On the top row the index is negative, so getCell
                            // returns constants[152].
                            if ((getCell(col, row - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(overlayImage, constants[2], constants[114] * (MainCanvas.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2], col * tileSize, row * tileSize,
                                        constants[2]);
                                continue;
                            }
                            if ((getCell(col, row - constants[32]) & constants[43]) == constants[43]) {
                                g.drawRegion(tileImage, constants[2], constants[142], constants[114], constants[114],
                                        constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    if (bufferSize == constants[1]) {
                        if ((getCell(col, row) & constants[29]) == constants[29]) {
                            // The frame here is (frameTime % constants[8]) >> constants[32],
                            // because % binds tighter than >>.
                            g.drawRegion(overlayImage, constants[2],
                                    constants[114] * (MainCanvas.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tileId == constants[63]) {
                            g.drawRegion(shadowImage, constants[2],
                                    constants[114] * (MainCanvas.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tileId == constants[107]) {
                            g.drawRegion(tileImage, constants[2], constants[92] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if ((getCell(col, row) & constants[31]) == constants[31]
                                || (getCell(col, row) & constants[68]) == constants[68]) {
                            if ((getCell(col, row - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(overlayImage, constants[2], constants[114] * (MainCanvas.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2], col * tileSize, row * tileSize,
                                        constants[2]);
                                continue;
                            }
                            if ((getCell(col, row - constants[32]) & constants[43]) == constants[43]) {
                                int aboveTile;
                                int spriteIndex;
                                // The sprite follows the tile above. constants[12] becomes
                                // constants[46], and other tiles become constants[57] below
                                // constants[127] or constants[81] otherwise. When the tile above
                                // is constants[66] or constants[67], the tile constants[1] rows up
                                // decides instead, and a value there that is neither constants[12]
                                // nor below constants[127] is used unchanged.
                                if ((aboveTile = tileAt(col, row - constants[32])) == constants[12]) {
                                    spriteIndex = constants[46];
                                } else if (aboveTile != constants[66] && aboveTile != constants[67]) {
                                    if (aboveTile < constants[127]) {
                                        spriteIndex = constants[57];
                                    } else {
                                        spriteIndex = constants[81];
                                    }
                                } else if ((spriteIndex = tileAt(col, row - constants[1])) == constants[12]) {
                                    spriteIndex = constants[46];
                                } else if (spriteIndex < constants[127]) {
                                    spriteIndex = constants[57];
                                }
                                g.drawRegion(tileImage, constants[2], spriteIndex * constants[114], constants[114],
                                        constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    if (bufferSize == constants[33]) {
                        if ((getCell(col, row) & constants[29]) == constants[29]) {
                            g.drawRegion(overlayImage, constants[2],
                                    constants[114] * (MainCanvas.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tileId == constants[58]) {
                            g.drawRegion(shadowImage, constants[2],
                                    constants[114] * (MainCanvas.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if ((getCell(col, row) & constants[31]) == constants[31]
                                || (getCell(col, row) & constants[68]) == constants[68]) {
                            if ((getCell(col, row - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(overlayImage, constants[2], constants[114] * (MainCanvas.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2], col * tileSize, row * tileSize,
                                        constants[2]);
                                continue;
                            }
                            if ((getCell(col, row - constants[32]) & constants[43]) == constants[43]) {
                                int tileId2;
                                // As in the branch above, a constants[119] tile above defers to
                                // the tile constants[1] rows up, and constants[40] is drawn as
                                // constants[39]. The id is then reduced by one, so a tile above of
                                // 30 reads its source at 29 * constants[114].
                                if ((tileId2 = tileAt(col, row - constants[32])) == constants[119]) {
                                    tileId2 = tileAt(col, row - constants[1]);
                                }
                                if (tileId2 == constants[40]) {
                                    tileId2 = constants[39];
                                }
                                tileId2--;
                                g.drawRegion(tileImage, constants[2], tileId2 * constants[114], constants[114],
                                        constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    if ((getCell(col, row) & constants[62]) == constants[62]) {
                        // Parallax: shift the tile relative to the camera position
                        moveCount = col * tileSize - World.px - World.parallaxOrigin;
                        // The draw x is scaled by (tileSize - constants[1]) / tileSize around the
                        // camera and parallax origin. For example, with tileSize 16 and moveCount
                        // 32, offsetY is (16 - constants[1]) * 2 + parallaxOrigin, and World.px is
                        // added back at the draw. Integer division rounds toward zero.
                        offsetY = (tileSize - constants[1]) * moveCount / tileSize + World.parallaxOrigin;
                        g.drawRegion(tileImage, constants[2], tileId * tileSize, constants[114], constants[114],
                                constants[2], offsetY + World.px, row * tileSize, constants[2]);
                    } else if ((getCell(col, row) & constants[143]) == constants[143]) {
                        // Cells with constants[143], which setCell sets, are drawn in two parts: a
                        // strip of height constants[32], then the full tile shifted down by
                        // constants[32].
                        if (tileId != constants[132]) {
                            g.drawRegion(tileImage, constants[2], tileId * tileSize, constants[114], constants[32],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            g.drawRegion(tileImage, constants[2], tileId * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize + constants[32], constants[2]);
                        }
                    } else if (tileId != constants[132]) {
                        g.drawRegion(tileImage, constants[2], tileId * tileSize, constants[114], constants[114],
                                constants[2], col * tileSize, row * tileSize, constants[2]);
                    }
                }
            }
        }
    }

    /**
     * Tests the inclusive range constants[93] .. constants[109]. moveToNode applies the same range
     * to the previous entry when it decides which hops toward constants[109] are ordinary.
     */
    public static boolean isPortalTile(int tileId) {
        if (guardValue != guardValue) {
        }
        if (tileId >= constants[93] && tileId <= constants[109]) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    /**
     * The old reference is dropped and System.gc is called before the new tileset is assigned, so
     * the previous tileset can be collected first. bufferSize must be a valid index into both
     * image arrays.
     */
    public static void reloadTileSet() {
        if (guardValue != guardValue) {
        }
        tileImage = null;
        System.gc();
        tileImage = labelImages[bufferSize];
        backImage = TileMap.tileImages[bufferSize];
    }

	// ---- from Config2.java

    public static int cursorY;

    /**
     * Returns the raw cell type at (x, y) in cells, or constants[152] when the index is off the
     * array. As with getCell, an off-map x can read a cell of the neighbouring row.
     */
    private static int tileAt(int x, int y) {
        int a = guardValue;
        if (a != a) {
            return a;
        }
        try {
            return cellTypes[(y * mapWidth) + x];
        } catch (Exception x1) {
            return constants[152];
        }
    }

    /**
     * Draws only when screenWidth exceeds constants[144]. It needs applyMove to have set the
     * placement and size and backdrop to exist, and when waypoints are shown, Console.waypointX
     * and waypointY must have an entry for bottomState.
     */
    public static final void paintMap(ScaledGraphics g) {
        int a = guardValue;
        if (a != a) {
            return;
        }
        if (MainCanvas.screenWidth > constants[144]) {
            TrigTable.recenter(g);
            // Moves the origin to the placement set by applyMove, offset by constants[32]
            // horizontally and constants[1] vertically.
            g.translate(cursorY + constants[32], lives + constants[1]);
            g.setColor(constants[2]);
            g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
            g.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
            int i = constants[2];
            // Draws constants[1] nested border rectangles. The one with index i starts at i -
            // constants[1], shrinks by i << constants[32], and takes its colour from hitTable[i].
            while (i < constants[1]) {
                g.setColor(hitTable[i]);
                g.drawRect(i - constants[1], i - constants[1], (viewWidth + constants[1]) - (i << constants[32]), viewHeight - (i << constants[32]));
                i++;
            }
            g.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
            // The backdrop is shifted by the eased scroll only when it is larger than the view in
            // either direction. Markers below are clamped to the scroll window either way.
            if (ScaledGraphics.getImageWidth(backdrop) > viewWidth || ScaledGraphics.getImageHeight(backdrop) > viewHeight) {
                g.translate(-scrollX, -scrollY);
            }
            g.drawImage(backdrop, constants[2], constants[2], constants[2]);
            int i2 = constants[2];
            while (i2 < Task.units.size()) {
                Creature enemy = (Creature) Task.units.elementAt(i2);
                // Unit positions are divided by constants[0] to land on backdrop coordinates, then
                // clamped so off-view units sit on the window edge. For example, with scrollX 40
                // and viewWidth 100, an enemy at backdrop x 150 is drawn at 140.
                int ex = enemy.posX / constants[0];
                int ey = enemy.posY / constants[0];
                if (ex < scrollX) {
                    ex = scrollX;
                }
                if (ey < scrollY) {
                    ey = scrollY;
                }
                if (ex > scrollX + viewWidth) {
                    ex = scrollX + viewWidth;
                }
                if (ey > scrollY + viewHeight) {
                    ey = scrollY + viewHeight;
                }
                // Enemy markers blink, being drawn only while frameCounter % constants[27] is
                // below constants[8]. The inner colour is chosen from the enemy's offsetY.
                if (MainCanvas.frameCounter % constants[27] < constants[8]) {
                    g.setColor(constants[146]);
                    g.fillRect(ex - constants[1], ey - constants[1], constants[5], constants[5]);
                    g.setColor(enemy.offsetY == constants[32] ? constants[147] : enemy.offsetY == constants[1] ? constants[148] : constants[149]);
                    g.fillRect(ex - constants[32], ey - constants[32], constants[33], constants[33]);
                }
                i2++;
            }
            // The player's marker is neither clamped nor blinking.
            int pmX = Unit.getLocalPlayer().posX / constants[0];
            int pmY = Unit.getLocalPlayer().posY / constants[0];
            g.setColor(constants[146]);
            g.fillRect(pmX - constants[1], pmY - constants[1], constants[5], constants[5]);
            g.setColor(constants[150]);
            g.fillRect(pmX - constants[32], pmY - constants[32], constants[33], constants[33]);
            // Draws the waypoints of the current node. The one at Console.waypointIndex also gets
            // a larger outer square.
            if (Console.waypointsVisible) {
                int i3 = constants[2];
                while (i3 < Console.waypointX[bottomState].size()) {
                    int ex2 = ((Integer) Console.waypointX[bottomState].elementAt(i3)).intValue() / constants[0];
                    int ey2 = ((Integer) Console.waypointY[bottomState].elementAt(i3)).intValue() / constants[0];
                    if (Console.waypointIndex == i3) {
                        g.setColor(constants[146]);
                        g.fillRect(ex2 - constants[1], ey2 - constants[1], constants[5], constants[5]);
                    }
                    g.setColor(constants[146]);
                    g.fillRect(ex2 - constants[32], ey2 - constants[32], constants[33], constants[33]);
                    i3++;
                }
            }
            int i4 = constants[2];
            while (i4 < Assets.items.size()) {
                Item4 bb = (Item4) Assets.items.elementAt(i4);
                // Items whose target is another unit are shown at that unit's position, clamped
                // and blinking like the enemy markers.
                if (bb.target != null && bb.target != Unit.getLocalPlayer()) {
                    int ex3 = bb.target.posX / constants[0];
                    int ey3 = bb.target.posY / constants[0];
                    if (ex3 < scrollX) {
                        ex3 = scrollX;
                    }
                    if (ey3 < scrollY) {
                        ey3 = scrollY;
                    }
                    if (ex3 > scrollX + viewWidth) {
                        ex3 = scrollX + viewWidth;
                    }
                    if (ey3 > scrollY + viewHeight) {
                        ey3 = scrollY + viewHeight;
                    }
                    if (MainCanvas.frameCounter % constants[27] < constants[8]) {
                        g.setColor(constants[146]);
                        g.fillRect(ex3 - constants[1], ey3 - constants[1], constants[5], constants[5]);
                        g.setColor(constants[151]);
                        g.fillRect(ex3 - constants[32], ey3 - constants[32], constants[33], constants[33]);
                    }
                }
                i4++;
            }
            TrigTable.recenter(g);
            if (MainCanvas.touchEnabled) {
                g.drawImage(Assets.mapOverlay, cursorY - constants[32], lives, constants[2]);
            }
        }
    }

    /**
     * When the cell at (x, y - constants[62]) shares any bit with constants[172], this moves y to
     * a nearby cell without those bits. If no such cell turns up, the snapped y is returned. When
     * the first test fails, y comes back exactly as given.
     */
    public static int adjustY(int x, int y) {
        int a = guardValue;
        if (a != a) {
            return a;
        }
        if ((tileAt2(x, y - constants[62]) & constants[172]) != 0) {
            int ny = snapToTile(y);
            for (int i = constants[114]; i < constants[173]; i += 24) {
                int tileAt2 = tileAt2(x, ny - i);
                // A candidate at or above the top, ny - i <= 0, counts as blocked. The first clear
                // one returns ny - i + constants[114]. The scan uses steps of 24 while i stays
                // below constants[173].
                if (ny - i <= 0 || (tileAt2 & constants[172]) != 0) {
                    y = ny;
                } else {
                    return (ny - i) + constants[114];
                }
            }
            y = ny;
            // Only when the upward scan finds nothing does this downward scan run, from ny +
            // constants[114] in steps of 24 while below constants[54]. It returns the first clear
            // candidate that lies inside mapHeight2.
            for (int i2 = constants[114]; i2 < constants[54]; i2 += 24) {
                int tileAt22 = tileAt2(x, ny + i2);
                if (ny + i2 < mapHeight2 && (tileAt22 & constants[172]) == 0) {
                    return ny + i2;
                }
            }
        }
        return y;
    }

    /**
     * Tests membership in a fixed list of node ids. moveToNode uses it to choose the shorter wait
     * and retry count, and getSpriteIndex maps only ids it accepts. The list contains every hub
     * link that lies outside the hub and blocked groups.
     */
    public static boolean isBridge(int x) {
        int a = guardValue;
        return a != a ? a > 0 : (x == constants[47] || x == constants[48] || x == constants[49] || x == constants[50] || x == constants[115] || x == constants[117] || x == constants[51] || x == constants[121] || x == constants[104] || x == constants[105] || x == constants[79] || x == constants[80] || x == constants[88] || x == constants[89] || x == constants[53] || x == constants[84] || x == constants[85] || x == constants[86] || x == constants[65] || x == constants[156] || x == constants[157] || x == constants[158]) ? constants[32] != 0 : constants[2] != 0;
    }

    /**
     * Sets waiting and blocks on lock for at most 5000 ms, and wakeWaiters ends the wait early. An
     * interrupt is swallowed, so the caller cannot tell it from a timeout or a wake.
     */
    public static void advanceSlow() {
        int a = guardValue;
        if (a != a) {
            return;
        }
        synchronized (lock) {
            waiting = constants[32] != 0;
            try {
                lock.wait(5000);
            } catch (InterruptedException x) {
            }
        }
    }

    /**
     * Stores the overview placement and size: dir into cursorY, dist into lives, step into
     * viewWidth and frame into viewHeight. updateCamera and smoothScroll read the new view size
     * from their next call on.
     */
    public static void applyMove(int dir, int dist, int step, int frame) {
        int a = guardValue;
        if (a != a) {
            return;
        }
        viewWidth = step;
        viewHeight = frame;
        cursorY = dir;
        lives = dist;
    }

    /**
     * Walks the player toward region index of cells, choosing a point from the Rect. The code
     * treats width and height as coordinates alongside x and y. A region matching none of the
     * branches below uses (x, y) unchanged. It needs a valid index, since elementAt throws
     * otherwise.
     */
    public static void focusCell(int index) {
        int a = guardValue;
        if (a != a) {
            return;
        }
        Rect rgn = (Rect) cells.elementAt(index);
        int tx = rgn.x;
        int ty = rgn.y;
        if (rgn.y == 0 || rgn.height >= mapHeight2 - constants[114]) {
            // For example, a region with x 32, width 64, y 0 and height 80 in a map 320 pixels
            // high takes this branch when 80 <= 320 / constants[1]. It then gives tx (64 + 32) /
            // constants[1] and ty 80 + constants[114].
            if (rgn.height <= mapHeight2 / constants[1]) {
                tx = (rgn.width + rgn.x) / constants[1];
                ty = rgn.height + constants[114];
            } else if (rgn.y >= mapHeight2 / constants[1]) {
                tx = ((rgn.width + rgn.x) / constants[1]) + constants[114];
                ty = rgn.height - constants[137];
            }
        } else if (rgn.width <= mapWidth2 / constants[1]) {
            tx = rgn.width + constants[0];
            ty = rgn.height;
        } else if (rgn.x >= mapWidth2 / constants[1]) {
            tx = rgn.x - constants[0];
            ty = rgn.height;
        }
        // On nodes constants[88], constants[89] and constants[53] the player walks instead of
        // moving directly. The short sleep and the ping follow in both cases.
        if (bottomState == constants[88] || bottomState == constants[89] || bottomState == constants[53]) {
            Unit.walkTo(tx, ty);
        } else {
            Unit.moveTo(tx, ty);
        }
        Delay.sleep(10);
        MessageSender.getInstance().sendPing();
    }

    // Searches rows stepping away from startY, and columns alternating around rowCount, for a flagged point
    private static boolean findRowPoint(int rowCount, int startY, int step, int[] out) {
        int a = guardValue;
        if (a != a) {
            return a > 0;
        }
        for (int i3 = constants[2]; i3 < constants[5]; i3++) {
            // step sets the row direction. findAdjacentPoint passes constants[32] and
            // constants[132] to search both ways from startY.
            int y = startY + (step * i3 * constants[114]);
            if (y >= 0 && y < mapHeight2) {
                for (int xx = constants[2]; xx < constants[5]; xx++) {
                    // When xx % constants[1] is zero, xx * constants[114] is added to rowCount,
                    // and any other xx subtracts it, so candidates fan out on both sides of
                    // rowCount.
                    int x = xx % constants[1] == 0 ? rowCount + (xx * constants[114]) : rowCount - (xx * constants[114]);
                    if (x > constants[114] && x < mapWidth2 - constants[114] && hasFlag(x, y, constants[1])) {
                        out[constants[2]] = x;
                        out[constants[32]] = y;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    /**
     * The same wait as advanceSlow, but lasting session milliseconds. Per Object.wait, 0 waits
     * until notified, and a negative value throws IllegalArgumentException, which is not caught
     * here.
     */
    public static void pause(long session) {
        int a = guardValue;
        if (a != a) {
            return;
        }
        synchronized (lock) {
            waiting = constants[32] != 0;
            try {
                lock.wait(session);
            } catch (InterruptedException x) {
            }
        }
    }

    /**
     * Reads levelData[bottomState] as a width byte, a height byte and then mapWidth * mapHeight
     * type bytes. For example, bytes 3 and 2 followed by six more give a 3 by 2 map. A null slot
     * throws a NullPointerException that this catch does not handle.
     */
    public static void loadLevel() {
        int a = guardValue;
        if (a != a) {
            return;
        }
        ByteArrayInputStream din = new ByteArrayInputStream(levelData[bottomState]);
        try {
            DataInputStream stream = new DataInputStream(din);
            mapWidth = (char) stream.readUnsignedByte();
            mapHeight = (char) stream.readUnsignedByte();
            cellTypes = new char[stream.available()];
            for (int i = constants[2]; i < mapWidth * mapHeight; i++) {
                cellTypes[i] = (char) stream.readUnsignedByte();
            }
            // cellTypes is sized to all remaining bytes, so any extra trailing slots stay zero. A
            // fresh zeroed flag array of the same length lets renderMap's OR-only pass start
            // clean. If the data runs short, the EOFException skips this line and the previous
            // level's cellFlags remain.
            cellFlags = new int[cellTypes.length];
        } catch (IOException x) {
        }
    }

    /**
     * Acts only once every constants[154] frames, and only on nodes outside the set for which
     * renderMap queues its first Context. The conditions below then return for renderMap's second
     * set and for a few single ids.
     */
    public static void checkEvent() {
        int a = guardValue;
        if (a != a) {
            return;
        }
        if (MainCanvas.frameCounter % constants[154] == 0 && bottomState != 0 && bottomState > constants[3]
                && (bottomState < constants[62] || bottomState > constants[64])
                && (bottomState < constants[114] || bottomState > constants[133])
                && bottomState != constants[44] && bottomState != constants[69] && bottomState != constants[70]
                && bottomState != constants[59] && bottomState != constants[14] && bottomState != constants[15]
                && bottomState != constants[134] && bottomState != constants[17]
                && (bottomState < constants[18] || bottomState > constants[21]) && bottomState != constants[135]) {
            if (bottomState >= constants[60] && bottomState <= constants[39]
                    || bottomState >= constants[136] && bottomState <= constants[137]
                    || bottomState == constants[13]
                    || bottomState >= constants[138] && bottomState <= constants[97]) {
                return;
            }
            if (bottomState == constants[155] || bottomState == constants[67]) {
                return;
            }
            if (bottomState == constants[10] || bottomState == constants[11] || bottomState == constants[141]) {
                return;
            }
            if (bottomState == constants[31]) {
                if (TrigTable.randomRange(constants[2], constants[8]) % constants[1] == 0) {
                    return;
                }
                return;
            }
        }
    }

    /**
     * Target vertical scroll computed by updateCamera and approached gradually by smoothScroll.
     */
    private static int slotCount;
    /**
     * Scaled x difference from smoothScroll's most recent step.
     */
    private static int accelX;
    /**
     * Leftover low bits of the horizontal scroll accumulator, carried between frames like
     * nextIndex.
     */
    private static int stateCodeC;
    private static String floorAltImageName;
    private static String fillImageName;

    /**
     * Source of the constants table. initConstants reads it four chars per value.
     */
    private static String encodedTable;

    private static int accelY;

    private static void initStrings() {
        // Guard that is never true
        if (guardValue != guardValue) {
        }
        // Each name is decoded on its own, and one that fails its checksum becomes an empty
        // string.
        overlayImageName = decodeString(new byte[] {});

        edgeImageName = decodeString(new byte[] {});

        fillImageName = decodeString(new byte[] {});
        floorImageName = decodeString(new byte[] {});
        floorAltImageName = decodeString(new byte[] {});

        primaryImagePrefix = decodeString(new byte[] {});
        imageSuffix = decodeString(new byte[] {});
        secondaryImagePrefix = decodeString(new byte[] {});
        resourcePrefix = decodeString(new byte[] {});
        encodedTable = decodeString(new byte[] {});
    }

    /**
     * Computes the scroll target that centres the player in the view, clamped to the map, with
     * positions divided by constants[0] as in paintMap. For example, with a map 320 wide,
     * viewWidth 160 and viewWidth / constants[1] equal to 80, a player at 300 gives 160, at 50
     * gives constants[2], and at 150 gives 70.
     */
    public static void updateCamera() {
        if (guardValue != guardValue) { int ignored = guardValue; }
        hitIndex = Unit.getLocalPlayer().posX / constants[0];
        int playerTileY = Unit.getLocalPlayer().posY / constants[0];
        int halfHeight = viewHeight / constants[1];

        slotCount = playerTileY;
        if (hitIndex > mapWidth * initialCount - viewWidth / constants[1]) {
            hitIndex = mapWidth * initialCount - viewWidth;
        } else if (hitIndex < viewWidth / constants[1]) {
            hitIndex = constants[2];
        } else {
            hitIndex = hitIndex - (viewWidth / constants[1]);
        }
        if (slotCount < halfHeight) {
            slotCount = constants[2];
        } else {
            slotCount -= halfHeight;
        }
        // The upper clamp runs after the lower one, so a map shorter than the view produces a
        // negative target.
        if (slotCount > mapHeight * initialCount - viewHeight) {
            slotCount = mapHeight * initialCount - viewHeight;
        }
    }

    /**
     * Stores level bytes for chunkIndex. When the index lies past the end, a new array of
     * constants[27] + chunkIndex slots is made and the old entries are copied over, so length 10
     * and chunkIndex 12 give constants[27] + 12 slots. The slot is allocated before reading, so a
     * failed read leaves it partly filled, and the stream is not closed here.
     */
    public static void loadChunk(int chunkIndex, InputStream in) {
        if (guardValue != guardValue) { int ignored = guardValue; }
        try {
            if (levelData.length <= chunkIndex) {
                byte[][] expanded = new byte[constants[27] + chunkIndex][];
                System.arraycopy(levelData, constants[2], expanded, constants[2], levelData.length);
                levelData = expanded;
            }
            levelData[chunkIndex] = new byte[in.available()];
            new DataInputStream(in).readFully(levelData[chunkIndex]);
        } catch (Exception ignored) {
        }
    }

    /**
     * The first argument goes to hasFlag as the pixel x, and the second is snapped and used as the
     * y. When that point lacks constants[1], it tries constants[7] candidates from aligned -
     * constants[137] with y growing by constants[114], and returns the first one inside (0,
     * mapHeight2) that has it. Otherwise it returns the snapped value.
     */
    public static int cellIndexOf(int flagIndex, int worldX) {
        if (guardValue != guardValue) { int ignored = guardValue; }
        int aligned = snapToTile(worldX);
        int range = constants[7];
        if (!hasFlag(flagIndex, aligned, constants[1])) {
            for (int i = constants[2]; i < range; i++) {
                int shifted = (aligned - constants[137]) + i * constants[114];
                if (shifted > 0 && shifted < mapHeight2 && hasFlag(flagIndex, shifted, constants[1])) {
                    return shifted;
                }
            }
        }
        return aligned;
    }

    /** Round coordinate down to the nearest tile boundary. */
    public static final int snapToTile(int value) {
        if (guardValue != guardValue) { int ignored = guardValue; }
        // Integer division truncates toward zero. With tileSize 16, 37 gives 32, but -5 gives 0
        // rather than -16.
        return (value / tileSize) * tileSize;
    }

    /**
     * Drops only tileImage. labelImages still holds the same image, so reloadTileSet can restore
     * it, and backImage is kept.
     */
    public static void releaseImages() {
        if (guardValue != guardValue) { int ignored = guardValue; }
        tileImage = null;
        System.gc();
    }

    /** Return the flag value for the cell containing the supplied position, or a default outside the map. */
    public static final int tileAt2(int row, int col) {
        if (guardValue != guardValue) { int ignored = guardValue; }
        try {
            // The first argument is divided as the x and the second as the y, so callers such as
            // adjustY pass (x, y).
            return cellFlags[(col / tileSize) * mapWidth + row / tileSize];
        } catch (Exception ex) {
            return constants[152];
        }
    }

    // Load the overlay and floor images that are not loaded yet
    static final void loadImages2() {
        if (guardValue != guardValue) { int ignored = guardValue; }
        // The field and name pairs cross: highlightImage loads overlayImageName, overlayImage
        // loads edgeImageName, shadowImage loads fillImageName and cornerImage loads
        // floorAltImageName. Each image is loaded only while its field is null.
        if (highlightImage == null) {
            highlightImage = MainCanvas.loadImage(overlayImageName);
        }
        if (overlayImage == null) {
            overlayImage = MainCanvas.loadImage(edgeImageName);
        }
        if (shadowImage == null) {
            shadowImage = MainCanvas.loadImage(fillImageName);
        }
        if (floorImage == null) {
            floorImage = MainCanvas.loadImage(floorImageName);
        }
        if (cornerImage == null) {
            cornerImage = MainCanvas.loadImage(floorAltImageName);
        }
        System.gc();
    }

    /**
     * Eases scrollX and scrollY toward the targets from updateCamera using fixed-point arithmetic.
     * It returns early only when the map is smaller than the view in both directions.
     */
    public static void smoothScroll() {
        if (guardValue != guardValue) { int ignored = guardValue; }
        if (mapWidth * initialCount < viewWidth && mapHeight * initialCount < viewHeight) {
            return;
        }
        if (scrollY != slotCount) {
            // Additive operators bind tighter than shifts, so this is (slotCount - scrollY) <<
            // constants[1]. The accumulator shifted right by constants[3] moves scrollY, and
            // masking with constants[4] keeps the remainder for the next frame.
            accelY = slotCount - scrollY << constants[1];
            nextIndex += accelY;
            scrollY += nextIndex >> constants[3];
            nextIndex &= constants[4];
        }
        if (scrollX != hitIndex) {
            // The same scheme for x, with its own accumulator in stateCodeC.
            accelX = hitIndex - scrollX << constants[1];
            stateCodeC += accelX;
            scrollX += stateCodeC >> constants[3];
            stateCodeC &= constants[4];
        }
    }

    /**
     * Packs each group of four chars of encodedTable into one int, most significant first, and
     * ignores a trailing group shorter than four. For example, chars with codes 0, 0, 1 and 2 give
     * 0x0102, which is 258.
     */
    private static void initConstants() {
        if (guardValue != guardValue) { int ignored = guardValue; }
        String enc = encodedTable;
        int count = enc.length() / 4;  // four chars per constant
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16) | (enc.charAt(i * 4 + 2) << 8) | enc.charAt(i * 4 + 3);
        }
    }

    /** Round a pixel coordinate down to its tile boundary. */
    public static final int snapToGrid(int pixel) {
        // The same computation as snapToTile, with the same rounding toward zero for negative
        // input.
        if (guardValue != guardValue) { int ignored = guardValue; }
        return (pixel / tileSize) * tileSize;
    }

    // Decode an obfuscated string; returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] buffer) {
        if (guardValue != guardValue) {
        }
        int i = 0;
        // The last two bytes hold the checksum, so the payload is the buffer length minus 2.
        int len = buffer.length - 2;
        byte[] decoded = new byte[len];
        byte[] keyTable = {};
        while (i < len) {
            decoded[i] = (byte)(((buffer[i] & 255 ^ i * 13 & 255 ^ keyTable[i * 7 + 3 & 15] & 255) - (keyTable[i & 15] & 255)) & 255);
            i++;
        }

        // The checksum is checksum * 31 + byte, masked to 16 bits, compared with the trailing two
        // bytes read big-endian. For example, payload bytes 1 and 2 give 1 and then 33, so the
        // trailer must be 0 and 33.
        int checksum = 0;
        i = 0;
        while(i < len) {
            checksum = (checksum * 31 + (decoded[i] & 255)) & 65535;
            i++;
        }
        if (checksum != ((buffer[len] & 255) << 8) + ((buffer[len+1] & 255))) {
            return "";
        }

        try {
            // The payload is read as UTF-8, and an encoding failure also returns an empty string.
            return new String(decoded, 0, len, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * The same handshake as advanceSlow, with a 2000 ms limit. moveToNode uses it for bridge
     * targets.
     */
    public static void advanceFast() {
        if (guardValue != guardValue) { int ignored = guardValue; }
        synchronized(lock) {
            waiting = constants[32] != 0;
            try {
                lock.wait(2000) ;
            } catch (InterruptedException ex) {
                // interrupted
            }
        }
    }

    /** Render the visible map tiles and the repeated bottom row. */
    public static final void paintTiles(ScaledGraphics gfx) {
        if (guardValue != guardValue) { int ignored = guardValue; }
        // In low-memory mode nothing is drawn here, neither the layers nor the repeated row.
        if (MainCanvas.lowMemory) {
            return;
        }
        for (int col = World.firstVisibleCol; col < World.endVisibleCol; col++) {
            for (int row = World.firstVisibleRow; row < World.endVisibleRow; row++) {
                Image floorTileImg;
                // The floor image depends on the tileset: cornerImage for bufferSize constants[3]
                // and floorImage otherwise.
                if (bufferSize == constants[3]) {
                    floorTileImg = cornerImage;
                } else {
                    floorTileImg = floorImage;
                }

                // Draws up to three layers per cell: the highlight for constants[68], the animated
                // floor for constants[31] with frame (frameCounter % constants[8]) >>
                // constants[1], and the cell's own tile for constants[71], the cells drawTiles
                // skips.
                if ((getCell(col, row) & constants[68]) == constants[68]) {
                    gfx.drawImage(highlightImage, col * tileSize, row * tileSize, constants[2]);
                }
                if ((getCell(col, row) & constants[31]) == constants[31]) {
                    gfx.drawRegion(floorTileImg, constants[2], (MainCanvas.frameCounter % constants[8] >> constants[1]) * constants[114],
                        constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                }

                if ((getCell(col, row) & constants[71]) == constants[71]) {
                    gfx.drawRegion(tileImage, constants[2], (cellTypes[(row * mapWidth) + col]
                        - constants[32]) * tileSize,
                        constants[114], constants[114], constants[2],
                        col * tileSize, row * tileSize, constants[2]);
                }
            }
        }

        // Row mapHeight - constants[1] is drawn again at rows below it, for y from constants[32]
        // to constants[3]. This happens only for touch layouts on the left side, when the visible
        // rows reach that row and the tileset is not constants[3].
        if (bufferSize != constants[3] && MainCanvas.touchEnabled && MainCanvas.touchLeftSide &&
          World.endVisibleRow >= mapHeight - constants[1]) {
            // Last map row, drawn again below the map
            for (int x = World.firstVisibleCol; x < World.endVisibleCol; x++) {
                int maxWaitIndex = mapHeight - constants[1];
                int tileIndex = cellTypes[maxWaitIndex * mapWidth + x] - constants[32];
                if ((getCell(x, maxWaitIndex) & constants[29]) == constants[29]) {
                    for (int y = constants[32]; y <= constants[3]; y++) {
                        gfx.drawRegion(overlayImage, constants[2], constants[114] * (MainCanvas.frameCounter % constants[3]),
                          constants[114], constants[114], constants[2],
                          x * tileSize, (maxWaitIndex + y) * tileSize,
                          constants[2]);
                    }
                } else {
                    // On node constants[31], bestTime is forced to constants[89] before it is used
                    // below.
                    if (bottomState == constants[31]) {
                        bestTime = constants[89];
                    }
                    // Cells with constants[1] or constants[31] use bestTime as their tile instead
                    // of their own type. A negative tile index skips that column.
                    if ((getCell(x, maxWaitIndex) & constants[1]) == constants[1] || (getCell(x, maxWaitIndex) & constants[31]) == constants[31]) {
                        tileIndex = bestTime;
                    }
                    if (tileIndex < 0) {
                        continue;
                    }
                    for (int y = constants[32]; y <= constants[3]; y++) {
                        gfx.drawRegion(tileImage, constants[2], tileIndex * tileSize, constants[114], constants[114],
                          constants[2], x * tileSize, (maxWaitIndex + y) * tileSize,
                          constants[2]);
                    }
                }
            }
        }
    }

    // ---- members its callers use ----
    public static String[] labelTable;
    public static byte modeByte;
    public static short widthShort;
}

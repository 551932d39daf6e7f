/*
 * Holds the map state shared by the whole game and the code that uses it. It loads packed area
 * data from numbered resources and turns the tile grid into per-tile flag bits. It pre-renders a
 * minimap and draws both the visible tiles and the minimap. It also runs a shortest-path search
 * over a graph of areas and then walks the player through that route step by step. The static
 * initializer must run first: it builds the integer pool, the area graph in animationTable and
 * blockData. After that, loadLevel fills tiles for the area in animationPhase, and buildLayer sets
 * tileFlags and mapImage, which the drawing and tile-query methods read. findPath blocks its own
 * thread on lock between steps and is woken by notifyWaiters or by a timeout.
 */
package game7;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Every member is static, so there is exactly one map state for the program, and every caller on
 * any thread reads and writes the same fields.
 */
public final class MapRenderer
{
    /**
     * Loaded from imagePathMain in loadTileImages; drawMap uses it as the strip of animated frames
     * whenever mapMode is not constants[3].
     */
    static private Image cachedImage;
    /**
     * Minimap scroll target in minimap pixels, computed from the player's position by
     * updateCamera; updateScroll eases clipX and clipY toward it.
     */
    static private int cameraX;
    static private int cameraY;
    /**
     * Eased minimap scroll position; each updateScroll call moves it a fraction of the way toward
     * cameraX.
     */
    static private int clipX;
    static public int rightEdgeIndex;
    static public int leftEdgeIndex;
    /**
     * Colors of the nested minimap border rectangles, one per ring that render2 draws; the array
     * length matches that loop's bound.
     */
    static private int[] ringOffsets;
    static private String helpText;
    static public String[] textLines;
    /**
     * Hop count from the start node for each node during findPath; constants[132] means the node
     * has not been reached yet.
     */
    static private int[] distances;
    static private String detailsString;
    static private String receiveString;
    static public int remainingIndex;
    static public byte worldEdge;
    /**
     * Fallback tile index for the bottom-row fill in drawMap. It starts at constants[132], and
     * buildLayer overwrites it at each matching tile code, so the last match in scan order wins.
     */
    static public int currentTile;
    static private int clipY;
    static private int drawX;
    /**
     * Keyed by the decimal string of a tile index; buildLayer sets the constants[1] bit on any
     * tile whose key maps to a non-null value.
     */
    static public SyncHashtable host;
    static private Image[] frameImagesA;
    static public SyncHashtable mapStateB;
    static public int remainingObjects;
    static private Image screenImage;
    /**
     * Index of the current area. It picks the packed data in loadLevel, the marker lists in
     * render2 and the particle effects in buildLayer, and it is findPath's start node. findPath
     * also polls it to see whether an area change has happened.
     */
    static public short animationPhase;
    static private Image logoImage;
    // Integer pool, filled by initConstants()
    static private int[] constants;
    /**
     * True while findPath walks a route; the walking loop checks it before each step, so clearing
     * it from another thread stops the walk early.
     */
    static public boolean pathActive;
    static public String playerName;
    static private String statusText;
    static public int itemCount;
    /**
     * Monitor shared by waitForSignal, waitMillis, awaitRedraw and notifyWaiters; every wait and
     * notify on it happens inside synchronized blocks, as Object.wait and notifyAll require.
     */
    static private Object lock;
    static private Image gameImage;
    static private Image[] frameImages;
    static private int offsetX;
    static public int objectCount;
    /**
     * Side of one tile in world pixels, set from constants[114] in the static block; every
     * pixel-to-tile conversion divides by it.
     */
    static public byte tileSetSize;
    static public short itemType;
    /**
     * Tile codes of the current area in row-major order, mapColumns per row, filled by loadLevel.
     */
    static public char[] tiles;
    /**
     * Set by awaitRedraw before it waits; notifyWaiters wakes the lock only while this flag is
     * set, and clears it when it does.
     */
    static public boolean redrawPending;
    /**
     * For each node, its predecessor on the best path findPath has found so far; the route is
     * rebuilt by following these entries back from the target.
     */
    static private short[] shortTable;
    static private Image layerImage;
    static private String titleText;
    static private int cachedTile;
    static private String promptText;
    static public int index;
    static public int bufferAvailable;
    static public int elementCount;
    /**
     * Adjacency lists of the area graph: animationTable[a] lists the nodes reachable from node a
     * in one step. The position of a node inside a list is also the index of the exit zone in
     * pathNodes that findPath hands to moveCursorToNode.
     */
    static private short[][] animationTable;
    /**
     * Destination node of the latest findPath call.
     */
    static int levelIndex;
    static private int layerCount;
    static public int opponentLevel;
    static private Image iconImage;
    static public int opponentMaxLives;
    static public Image backgroundImage;
    /**
     * Dijkstra's unsettled set for findPath, one entry per node; a node drops out once its
     * distance is final.
     */
    static private boolean[] unvisited;
    static private String errorText;
    /**
     * Raw packed data per area index, read from numbered resources in the static block or supplied
     * through loadBlock; loadLevel parses the slot chosen by animationPhase.
     */
    static private byte[][] blockData;
    /**
     * Minimap pixels per tile; buildLayer sizes and draws mapImage with it, and updateCamera uses
     * it to clamp the minimap window.
     */
    static public int scale;
    static private int flowGuard;
    static public int opponentLives;
    static public int opponentResources;
    static private String labelText;
    static public String currentText;
    static private String captionText;
    /**
     * Exit zones (Bounds) of the current area, indexed like the current area's adjacency list;
     * moveCursorToNode picks its walk target from them.
     */
    static public Vector pathNodes;
    static public byte alphaLevel;
    static private Image bannerImage;
    static private int scrollX;
    static private String imagePathTop;
    /**
     * Per-tile bit set, row-major like tiles. buildLayer ORs bits in, setTileFlag and
     * clearTileFlag adjust single tiles, and hasFlagAt, getTileId and flagsAt read it.
     */
    static public int[] tileFlags;
    static public int comboCount;
    /** With comboCount, the spot MenuScreen3 writes the map figures at. */
    static public int paletteIndex;
    static private int mapIndex;
    static public byte direction;
    static public int lives;

    static {
        // initStrings must run before initConstants, which unpacks the integer pool from
        // constantsString, and every constants[...] read below needs that pool. The static fields
        // declared after this block carry no initializers, so Java does not reset the values that
        // initStrings and this block write into them.
        initStrings();
        initConstants();
        // The pool value is narrowed to a byte here, so tile sizes above 127 would wrap.
        tileSetSize = (byte)constants[114];
        currentText = null;
        playerName = "";
        pathNodes = new Vector<>();
        // host and mapStateB are two separate SyncHashtable instances, so changing one does not affect
        // the other.
        host = new SyncHashtable();
        mapStateB = new SyncHashtable();
        scale = constants[1];
        // The array length equals the loop bound of the border rings in render2, so every ring has
        // its own color slot.
        int[] offsets = new int[constants[1]];
        offsets[constants[2]] = constants[175];
        offsets[constants[32]] = constants[176];
        ringOffsets = offsets;
        // The four search arrays share the node count constants[177]; findPath indexes all of them
        // with the same node numbers, so they must stay the same length.
        animationTable = new short[constants[177]][];
        unvisited = new boolean[constants[177]];
        distances = new int[constants[177]];
        shortTable = new short[constants[177]];
        // Each entry lists the indices linked to that index
        animationTable[constants[2]] = new short[constants[32]]; animationTable[constants[2]][constants[2]] = (short)constants[133];
        // Rows with long lists, like this one, link a node to many others; findPath's level gates
        // decide per edge which of those links the player may use.
        animationTable[constants[32]] = new short[constants[30]]; animationTable[constants[32]][constants[2]] = (short)constants[1]; animationTable[constants[32]][constants[32]] = (short)constants[33]; animationTable[constants[32]][constants[1]] = (short)constants[133]; animationTable[constants[32]][constants[33]] = (short)constants[100]; animationTable[constants[32]][constants[3]] = (short)constants[47]; animationTable[constants[32]][constants[5]] = (short)constants[50]; animationTable[constants[32]][constants[6]] = (short)constants[121]; animationTable[constants[32]][constants[7]] = (short)constants[88]; animationTable[constants[32]][constants[8]] = (short)constants[84]; animationTable[constants[32]][constants[34]] = (short)constants[156]; animationTable[constants[32]][constants[27]] = (short)constants[110]; animationTable[constants[32]][constants[28]] = (short)constants[83]; animationTable[constants[32]][constants[0]] = (short)constants[36];
        animationTable[constants[1]] = new short[constants[1]]; animationTable[constants[1]][constants[2]] = (short)constants[6]; animationTable[constants[1]][constants[32]] = (short)constants[32];
        animationTable[constants[33]] = new short[constants[1]]; animationTable[constants[33]][constants[2]] = (short)constants[32]; animationTable[constants[33]][constants[32]] = (short)constants[3];
        animationTable[constants[3]] = new short[constants[1]]; animationTable[constants[3]][constants[2]] = (short)constants[33]; animationTable[constants[3]][constants[32]] = (short)constants[5];
        animationTable[constants[5]] = new short[constants[1]]; animationTable[constants[5]][constants[2]] = (short)constants[7]; animationTable[constants[5]][constants[32]] = (short)constants[3];
        animationTable[constants[6]] = new short[constants[3]]; animationTable[constants[6]][constants[2]] = (short)constants[7]; animationTable[constants[6]][constants[32]] = (short)constants[1]; animationTable[constants[6]][constants[1]] = (short)constants[56]; animationTable[constants[6]][constants[33]] = (short)constants[57];
        animationTable[constants[7]] = new short[constants[33]]; animationTable[constants[7]][constants[2]] = (short)constants[6]; animationTable[constants[7]][constants[32]] = (short)constants[5]; animationTable[constants[7]][constants[1]] = (short)constants[8];
        animationTable[constants[8]] = new short[constants[1]]; animationTable[constants[8]][constants[2]] = (short)constants[7]; animationTable[constants[8]][constants[32]] = (short)constants[34];
        animationTable[constants[34]] = new short[constants[1]]; animationTable[constants[34]][constants[2]] = (short)constants[8]; animationTable[constants[34]][constants[32]] = (short)constants[27];
        animationTable[constants[27]] = new short[constants[34]]; animationTable[constants[27]][constants[2]] = (short)constants[34]; animationTable[constants[27]][constants[32]] = (short)constants[28]; animationTable[constants[27]][constants[1]] = (short)constants[63]; animationTable[constants[27]][constants[33]] = (short)constants[44]; animationTable[constants[27]][constants[3]] = (short)constants[29]; animationTable[constants[27]][constants[5]] = (short)constants[59]; animationTable[constants[27]][constants[6]] = (short)constants[38]; animationTable[constants[27]][constants[7]] = (short)constants[137]; animationTable[constants[27]][constants[8]] = (short)constants[110];
        animationTable[constants[28]] = new short[constants[1]]; animationTable[constants[28]][constants[2]] = (short)constants[0]; animationTable[constants[28]][constants[32]] = (short)constants[27];
        animationTable[constants[0]] = new short[constants[1]]; animationTable[constants[0]][constants[2]] = (short)constants[28]; animationTable[constants[0]][constants[32]] = (short)constants[14];
        animationTable[constants[30]] = new short[constants[1]]; animationTable[constants[30]][constants[2]] = (short)constants[14]; animationTable[constants[30]][constants[32]] = (short)constants[37];
        animationTable[constants[37]] = new short[constants[1]]; animationTable[constants[37]][constants[2]] = (short)constants[30]; animationTable[constants[37]][constants[32]] = (short)constants[4];
        animationTable[constants[4]] = new short[constants[1]]; animationTable[constants[4]][constants[2]] = (short)constants[37]; animationTable[constants[4]][constants[32]] = (short)constants[62];
        animationTable[constants[62]] = new short[constants[1]]; animationTable[constants[62]][constants[2]] = (short)constants[4]; animationTable[constants[62]][constants[32]] = (short)constants[63];
        animationTable[constants[63]] = new short[constants[34]]; animationTable[constants[63]][constants[2]] = (short)constants[62]; animationTable[constants[63]][constants[32]] = (short)constants[64]; animationTable[constants[63]][constants[1]] = (short)constants[27]; animationTable[constants[63]][constants[33]] = (short)constants[44]; animationTable[constants[63]][constants[3]] = (short)constants[29]; animationTable[constants[63]][constants[5]] = (short)constants[59]; animationTable[constants[63]][constants[6]] = (short)constants[38]; animationTable[constants[63]][constants[7]] = (short)constants[137]; animationTable[constants[63]][constants[8]] = (short)constants[110];
        animationTable[constants[64]] = new short[constants[1]]; animationTable[constants[64]][constants[2]] = (short)constants[63]; animationTable[constants[64]][constants[32]] = (short)constants[66];
        animationTable[constants[66]] = new short[constants[1]]; animationTable[constants[66]][constants[2]] = (short)constants[64]; animationTable[constants[66]][constants[32]] = (short)constants[15];
        animationTable[constants[56]] = new short[constants[32]]; animationTable[constants[56]][constants[2]] = (short)constants[6];
        animationTable[constants[57]] = new short[constants[1]]; animationTable[constants[57]][constants[2]] = (short)constants[44]; animationTable[constants[57]][constants[32]] = (short)constants[6];
        animationTable[constants[44]] = new short[constants[34]]; animationTable[constants[44]][constants[2]] = (short)constants[58]; animationTable[constants[44]][constants[32]] = (short)constants[57]; animationTable[constants[44]][constants[1]] = (short)constants[27]; animationTable[constants[44]][constants[33]] = (short)constants[63]; animationTable[constants[44]][constants[3]] = (short)constants[29]; animationTable[constants[44]][constants[5]] = (short)constants[59]; animationTable[constants[44]][constants[6]] = (short)constants[38]; animationTable[constants[44]][constants[7]] = (short)constants[137]; animationTable[constants[44]][constants[8]] = (short)constants[110];
        animationTable[constants[58]] = new short[constants[33]]; animationTable[constants[58]][constants[2]] = (short)constants[44]; animationTable[constants[58]][constants[32]] = (short)constants[178]; animationTable[constants[58]][constants[1]] = (short)constants[119];
        animationTable[constants[114]] = new short[constants[1]]; animationTable[constants[114]][constants[2]] = (short)constants[16]; animationTable[constants[114]][constants[32]] = (short)constants[9];
        animationTable[constants[119]] = new short[constants[1]]; animationTable[constants[119]][constants[2]] = (short)constants[58]; animationTable[constants[119]][constants[32]] = (short)constants[122];
        animationTable[constants[122]] = new short[constants[1]]; animationTable[constants[122]][constants[2]] = (short)constants[133]; animationTable[constants[122]][constants[32]] = (short)constants[119];
        animationTable[constants[133]] = new short[constants[30]]; animationTable[constants[133]][constants[2]] = (short)constants[122]; animationTable[constants[133]][constants[32]] = (short)constants[170]; animationTable[constants[133]][constants[1]] = (short)constants[32]; animationTable[constants[133]][constants[33]] = (short)constants[100]; animationTable[constants[133]][constants[3]] = (short)constants[47]; animationTable[constants[133]][constants[5]] = (short)constants[50]; animationTable[constants[133]][constants[6]] = (short)constants[121]; animationTable[constants[133]][constants[7]] = (short)constants[88]; animationTable[constants[133]][constants[8]] = (short)constants[84]; animationTable[constants[133]][constants[34]] = (short)constants[156]; animationTable[constants[133]][constants[27]] = (short)constants[110]; animationTable[constants[133]][constants[28]] = (short)constants[83]; animationTable[constants[133]][constants[0]] = (short)constants[36];
        animationTable[constants[170]] = new short[constants[1]]; animationTable[constants[170]][constants[2]] = (short)constants[133]; animationTable[constants[170]][constants[32]] = (short)constants[134];
        animationTable[constants[155]] = new short[constants[1]]; animationTable[constants[155]][constants[2]] = (short)constants[134]; animationTable[constants[155]][constants[32]] = (short)constants[61];
        animationTable[constants[61]] = new short[constants[1]]; animationTable[constants[61]][constants[2]] = (short)constants[155]; animationTable[constants[61]][constants[32]] = (short)constants[179];
        animationTable[constants[179]] = new short[constants[1]]; animationTable[constants[179]][constants[2]] = (short)constants[29]; animationTable[constants[179]][constants[32]] = (short)constants[61];
        animationTable[constants[29]] = new short[constants[34]]; animationTable[constants[29]][constants[2]] = (short)constants[179]; animationTable[constants[29]][constants[32]] = (short)constants[55]; animationTable[constants[29]][constants[1]] = (short)constants[27]; animationTable[constants[29]][constants[33]] = (short)constants[63]; animationTable[constants[29]][constants[3]] = (short)constants[44]; animationTable[constants[29]][constants[5]] = (short)constants[59]; animationTable[constants[29]][constants[6]] = (short)constants[38]; animationTable[constants[29]][constants[7]] = (short)constants[137]; animationTable[constants[29]][constants[8]] = (short)constants[110];
        animationTable[constants[69]] = new short[constants[1]]; animationTable[constants[69]][constants[2]] = (short)constants[55]; animationTable[constants[69]][constants[32]] = (short)constants[70];
        animationTable[constants[70]] = new short[constants[1]]; animationTable[constants[70]][constants[2]] = (short)constants[67]; animationTable[constants[70]][constants[32]] = (short)constants[69];
        animationTable[constants[67]] = new short[constants[1]]; animationTable[constants[67]][constants[2]] = (short)constants[70]; animationTable[constants[67]][constants[32]] = (short)constants[180];
        animationTable[constants[9]] = new short[constants[1]]; animationTable[constants[9]][constants[2]] = (short)constants[45]; animationTable[constants[9]][constants[32]] = (short)constants[114];
        animationTable[constants[45]] = new short[constants[32]]; animationTable[constants[45]][constants[2]] = (short)constants[9];
        animationTable[constants[59]] = new short[constants[34]]; animationTable[constants[59]][constants[2]] = (short)constants[98]; animationTable[constants[59]][constants[32]] = (short)constants[17]; animationTable[constants[59]][constants[1]] = (short)constants[27]; animationTable[constants[59]][constants[33]] = (short)constants[63]; animationTable[constants[59]][constants[3]] = (short)constants[44]; animationTable[constants[59]][constants[5]] = (short)constants[29]; animationTable[constants[59]][constants[6]] = (short)constants[38]; animationTable[constants[59]][constants[7]] = (short)constants[137]; animationTable[constants[59]][constants[8]] = (short)constants[110];
        animationTable[constants[60]] = new short[constants[33]]; animationTable[constants[60]][constants[2]] = (short)constants[100]; animationTable[constants[60]][constants[32]] = (short)constants[136]; animationTable[constants[60]][constants[1]] = (short)constants[127];
        animationTable[constants[127]] = new short[constants[33]]; animationTable[constants[127]][constants[2]] = (short)constants[60]; animationTable[constants[127]][constants[32]] = (short)constants[97]; animationTable[constants[127]][constants[1]] = (short)constants[128];
        animationTable[constants[128]] = new short[constants[33]]; animationTable[constants[128]][constants[2]] = (short)constants[181]; animationTable[constants[128]][constants[32]] = (short)constants[127]; animationTable[constants[128]][constants[1]] = (short)constants[38];
        animationTable[constants[181]] = new short[constants[1]]; animationTable[constants[181]][constants[2]] = (short)constants[138]; animationTable[constants[181]][constants[32]] = (short)constants[128];
        animationTable[constants[38]] = new short[constants[34]]; animationTable[constants[38]][constants[2]] = (short)constants[128]; animationTable[constants[38]][constants[32]] = (short)constants[39]; animationTable[constants[38]][constants[1]] = (short)constants[27]; animationTable[constants[38]][constants[33]] = (short)constants[63]; animationTable[constants[38]][constants[3]] = (short)constants[44]; animationTable[constants[38]][constants[5]] = (short)constants[29]; animationTable[constants[38]][constants[6]] = (short)constants[59]; animationTable[constants[38]][constants[7]] = (short)constants[137]; animationTable[constants[38]][constants[8]] = (short)constants[110];
        animationTable[constants[39]] = new short[constants[1]]; animationTable[constants[39]][constants[2]] = (short)constants[38]; animationTable[constants[39]][constants[32]] = (short)constants[40];
        animationTable[constants[40]] = new short[constants[1]]; animationTable[constants[40]][constants[2]] = (short)constants[39]; animationTable[constants[40]][constants[32]] = (short)constants[182];
        animationTable[constants[136]] = new short[constants[33]]; animationTable[constants[136]][constants[2]] = (short)constants[96]; animationTable[constants[136]][constants[32]] = (short)constants[60]; animationTable[constants[136]][constants[1]] = (short)constants[183];
        animationTable[constants[183]] = new short[constants[1]]; animationTable[constants[183]][constants[2]] = (short)constants[136]; animationTable[constants[183]][constants[32]] = (short)constants[137];
        animationTable[constants[137]] = new short[constants[34]]; animationTable[constants[137]][constants[2]] = (short)constants[183]; animationTable[constants[137]][constants[32]] = (short)constants[10]; animationTable[constants[137]][constants[1]] = (short)constants[27]; animationTable[constants[137]][constants[33]] = (short)constants[63]; animationTable[constants[137]][constants[3]] = (short)constants[44]; animationTable[constants[137]][constants[5]] = (short)constants[29]; animationTable[constants[137]][constants[6]] = (short)constants[59]; animationTable[constants[137]][constants[7]] = (short)constants[38]; animationTable[constants[137]][constants[8]] = (short)constants[110];
        animationTable[constants[184]] = new short[constants[1]]; animationTable[constants[184]][constants[2]] = (short)constants[10]; animationTable[constants[184]][constants[32]] = (short)constants[11];
        animationTable[constants[10]] = new short[constants[1]]; animationTable[constants[10]][constants[2]] = (short)constants[137]; animationTable[constants[10]][constants[32]] = (short)constants[184];
        animationTable[constants[11]] = new short[constants[1]]; animationTable[constants[11]][constants[2]] = (short)constants[141]; animationTable[constants[11]][constants[32]] = (short)constants[184];
        animationTable[constants[141]] = new short[constants[1]]; animationTable[constants[141]][constants[2]] = (short)constants[11]; animationTable[constants[141]][constants[32]] = (short)constants[31];
        animationTable[constants[182]] = new short[constants[1]]; animationTable[constants[182]][constants[2]] = (short)constants[46]; animationTable[constants[182]][constants[32]] = (short)constants[40];
        animationTable[constants[46]] = new short[constants[1]]; animationTable[constants[46]][constants[2]] = (short)constants[12]; animationTable[constants[46]][constants[32]] = (short)constants[182];
        animationTable[constants[12]] = new short[constants[32]]; animationTable[constants[12]][constants[2]] = (short)constants[46];
        animationTable[constants[13]] = new short[constants[32]]; animationTable[constants[13]][constants[2]] = (short)constants[100];
        animationTable[constants[14]] = new short[constants[1]]; animationTable[constants[14]][constants[2]] = (short)constants[0]; animationTable[constants[14]][constants[32]] = (short)constants[30];
        animationTable[constants[15]] = new short[constants[32]]; animationTable[constants[15]][constants[2]] = (short)constants[66];
        animationTable[constants[16]] = new short[constants[1]]; animationTable[constants[16]][constants[2]] = (short)constants[17]; animationTable[constants[16]][constants[32]] = (short)constants[114];
        animationTable[constants[134]] = new short[constants[1]]; animationTable[constants[134]][constants[2]] = (short)constants[170]; animationTable[constants[134]][constants[32]] = (short)constants[155];
        animationTable[constants[55]] = new short[constants[1]]; animationTable[constants[55]][constants[2]] = (short)constants[69]; animationTable[constants[55]][constants[32]] = (short)constants[29];
        animationTable[constants[138]] = new short[constants[32]]; animationTable[constants[138]][constants[2]] = (short)constants[181];
        animationTable[constants[96]] = new short[constants[32]]; animationTable[constants[96]][constants[2]] = (short)constants[136];
        animationTable[constants[31]] = new short[constants[32]]; animationTable[constants[31]][constants[2]] = (short)constants[141];
        animationTable[constants[97]] = new short[constants[32]]; animationTable[constants[97]][constants[2]] = (short)constants[127];
        animationTable[constants[180]] = new short[constants[1]]; animationTable[constants[180]][constants[2]] = (short)constants[98]; animationTable[constants[180]][constants[32]] = (short)constants[67];
        animationTable[constants[98]] = new short[constants[1]]; animationTable[constants[98]][constants[2]] = (short)constants[180]; animationTable[constants[98]][constants[32]] = (short)constants[59];
        animationTable[constants[17]] = new short[constants[1]]; animationTable[constants[17]][constants[2]] = (short)constants[16]; animationTable[constants[17]][constants[32]] = (short)constants[59];
        animationTable[constants[178]] = new short[constants[1]]; animationTable[constants[178]][constants[2]] = (short)constants[18]; animationTable[constants[178]][constants[32]] = (short)constants[58];
        animationTable[constants[18]] = new short[constants[1]]; animationTable[constants[18]][constants[2]] = (short)constants[178]; animationTable[constants[18]][constants[32]] = (short)constants[99];
        animationTable[constants[99]] = new short[constants[1]]; animationTable[constants[99]][constants[2]] = (short)constants[100]; animationTable[constants[99]][constants[32]] = (short)constants[18];
        animationTable[constants[100]] = new short[constants[30]]; animationTable[constants[100]][constants[2]] = (short)constants[99]; animationTable[constants[100]][constants[32]] = (short)constants[60]; animationTable[constants[100]][constants[1]] = (short)constants[32]; animationTable[constants[100]][constants[33]] = (short)constants[133]; animationTable[constants[100]][constants[3]] = (short)constants[47]; animationTable[constants[100]][constants[5]] = (short)constants[50]; animationTable[constants[100]][constants[6]] = (short)constants[121]; animationTable[constants[100]][constants[7]] = (short)constants[88]; animationTable[constants[100]][constants[8]] = (short)constants[84]; animationTable[constants[100]][constants[34]] = (short)constants[156]; animationTable[constants[100]][constants[27]] = (short)constants[110]; animationTable[constants[100]][constants[28]] = (short)constants[83]; animationTable[constants[100]][constants[0]] = (short)constants[36];
        animationTable[constants[19]] = new short[constants[32]]; animationTable[constants[19]][constants[2]] = (short)constants[32];
        animationTable[constants[20]] = new short[constants[2]];
        animationTable[constants[21]] = new short[constants[2]];
        animationTable[constants[42]] = new short[constants[2]];
        animationTable[constants[22]] = new short[constants[2]];
        animationTable[constants[23]] = new short[constants[2]];
        animationTable[constants[35]] = new short[constants[2]];
        animationTable[constants[36]] = new short[constants[33]]; animationTable[constants[36]][constants[2]] = (short)constants[135]; animationTable[constants[36]][constants[32]] = (short)constants[74]; animationTable[constants[36]][constants[1]] = (short)constants[75];
        animationTable[constants[135]] = new short[constants[1]]; animationTable[constants[135]][constants[2]] = (short)constants[36]; animationTable[constants[135]][constants[32]] = (short)constants[101];
        animationTable[constants[74]] = new short[constants[1]]; animationTable[constants[74]][constants[2]] = (short)constants[36]; animationTable[constants[74]][constants[32]] = (short)constants[102];
        animationTable[constants[75]] = new short[constants[1]]; animationTable[constants[75]][constants[2]] = (short)constants[36]; animationTable[constants[75]][constants[32]] = (short)constants[185];
        animationTable[constants[101]] = new short[constants[1]]; animationTable[constants[101]][constants[2]] = (short)constants[135]; animationTable[constants[101]][constants[32]] = (short)constants[103];
        animationTable[constants[102]] = new short[constants[1]]; animationTable[constants[102]][constants[2]] = (short)constants[74]; animationTable[constants[102]][constants[32]] = (short)constants[95];
        animationTable[constants[185]] = new short[constants[1]]; animationTable[constants[185]][constants[2]] = (short)constants[75]; animationTable[constants[185]][constants[32]] = (short)constants[186];
        animationTable[constants[103]] = new short[constants[1]]; animationTable[constants[103]][constants[2]] = (short)constants[101]; animationTable[constants[103]][constants[32]] = (short)constants[187];
        animationTable[constants[95]] = new short[constants[1]]; animationTable[constants[95]][constants[2]] = (short)constants[102]; animationTable[constants[95]][constants[32]] = (short)constants[187];
        animationTable[constants[186]] = new short[constants[1]]; animationTable[constants[186]][constants[2]] = (short)constants[185]; animationTable[constants[186]][constants[32]] = (short)constants[187];
        animationTable[constants[187]] = new short[constants[2]];
        animationTable[constants[47]] = new short[constants[32]]; animationTable[constants[47]][constants[2]] = (short)constants[48];
        animationTable[constants[48]] = new short[constants[1]]; animationTable[constants[48]][constants[2]] = (short)constants[47]; animationTable[constants[48]][constants[32]] = (short)constants[49];
        animationTable[constants[49]] = new short[constants[32]]; animationTable[constants[49]][constants[2]] = (short)constants[48];
        animationTable[constants[50]] = new short[constants[32]]; animationTable[constants[50]][constants[2]] = (short)constants[115];
        animationTable[constants[115]] = new short[constants[1]]; animationTable[constants[115]][constants[2]] = (short)constants[50]; animationTable[constants[115]][constants[32]] = (short)constants[117];
        animationTable[constants[117]] = new short[constants[1]]; animationTable[constants[117]][constants[2]] = (short)constants[115]; animationTable[constants[117]][constants[32]] = (short)constants[51];
        animationTable[constants[51]] = new short[constants[32]]; animationTable[constants[51]][constants[2]] = (short)constants[117];
        animationTable[constants[52]] = new short[constants[1]]; animationTable[constants[52]][constants[2]] = (short)constants[76]; animationTable[constants[52]][constants[32]] = (short)constants[54];
        animationTable[constants[76]] = new short[constants[3]]; animationTable[constants[76]][constants[2]] = (short)constants[52]; animationTable[constants[76]][constants[32]] = (short)constants[188]; animationTable[constants[76]][constants[1]] = (short)constants[77]; animationTable[constants[76]][constants[33]] = (short)constants[78];
        animationTable[constants[77]] = new short[constants[1]]; animationTable[constants[77]][constants[2]] = (short)constants[76]; animationTable[constants[77]][constants[32]] = (short)constants[72];
        animationTable[constants[188]] = new short[constants[1]]; animationTable[constants[188]][constants[2]] = (short)constants[76]; animationTable[constants[188]][constants[32]] = (short)constants[72];
        animationTable[constants[78]] = new short[constants[1]]; animationTable[constants[78]][constants[2]] = (short)constants[76]; animationTable[constants[78]][constants[32]] = (short)constants[72];
        animationTable[constants[72]] = new short[constants[3]]; animationTable[constants[72]][constants[2]] = (short)constants[188]; animationTable[constants[72]][constants[32]] = (short)constants[78]; animationTable[constants[72]][constants[1]] = (short)constants[120]; animationTable[constants[72]][constants[33]] = (short)constants[77];
        animationTable[constants[120]] = new short[constants[1]]; animationTable[constants[120]][constants[2]] = (short)constants[72]; animationTable[constants[120]][constants[32]] = (short)constants[112];
        animationTable[constants[121]] = new short[constants[33]]; animationTable[constants[121]][constants[2]] = (short)constants[105]; animationTable[constants[121]][constants[32]] = (short)constants[104]; animationTable[constants[121]][constants[1]] = (short)constants[79];
        animationTable[constants[104]] = new short[constants[1]]; animationTable[constants[104]][constants[2]] = (short)constants[121]; animationTable[constants[104]][constants[32]] = (short)constants[80];
        animationTable[constants[105]] = new short[constants[1]]; animationTable[constants[105]][constants[2]] = (short)constants[121]; animationTable[constants[105]][constants[32]] = (short)constants[80];
        animationTable[constants[79]] = new short[constants[1]]; animationTable[constants[79]][constants[2]] = (short)constants[121]; animationTable[constants[79]][constants[32]] = (short)constants[80];
        animationTable[constants[80]] = new short[constants[33]]; animationTable[constants[80]][constants[2]] = (short)constants[104]; animationTable[constants[80]][constants[32]] = (short)constants[105]; animationTable[constants[80]][constants[1]] = (short)constants[79];
        animationTable[constants[81]] = new short[constants[2]];
        animationTable[constants[73]] = new short[constants[2]];
        animationTable[constants[82]] = new short[constants[32]]; animationTable[constants[82]][constants[2]] = (short)constants[83];
        animationTable[constants[83]] = new short[constants[32]]; animationTable[constants[83]][constants[2]] = (short)constants[82];
        animationTable[constants[88]] = new short[constants[32]]; animationTable[constants[88]][constants[2]] = (short)constants[89];
        animationTable[constants[89]] = new short[constants[1]]; animationTable[constants[89]][constants[2]] = (short)constants[88]; animationTable[constants[89]][constants[32]] = (short)constants[53];
        animationTable[constants[53]] = new short[constants[32]]; animationTable[constants[53]][constants[2]] = (short)constants[89];
        animationTable[constants[24]] = new short[constants[2]];
        animationTable[constants[25]] = new short[constants[2]];
        animationTable[constants[106]] = new short[constants[2]];
        animationTable[constants[54]] = new short[constants[3]]; animationTable[constants[54]][constants[2]] = (short)constants[189]; animationTable[constants[54]][constants[32]] = (short)constants[190]; animationTable[constants[54]][constants[1]] = (short)constants[113]; animationTable[constants[54]][constants[33]] = (short)constants[52];
        animationTable[constants[189]] = new short[constants[1]]; animationTable[constants[189]][constants[2]] = (short)constants[54]; animationTable[constants[189]][constants[32]] = (short)constants[112];
        animationTable[constants[190]] = new short[constants[1]]; animationTable[constants[190]][constants[2]] = (short)constants[54]; animationTable[constants[190]][constants[32]] = (short)constants[112];
        animationTable[constants[113]] = new short[constants[1]]; animationTable[constants[113]][constants[2]] = (short)constants[54]; animationTable[constants[113]][constants[32]] = (short)constants[112];
        animationTable[constants[112]] = new short[constants[3]]; animationTable[constants[112]][constants[2]] = (short)constants[113]; animationTable[constants[112]][constants[32]] = (short)constants[190]; animationTable[constants[112]][constants[1]] = (short)constants[189]; animationTable[constants[112]][constants[33]] = (short)constants[120];
        animationTable[constants[84]] = new short[constants[32]]; animationTable[constants[84]][constants[2]] = (short)constants[85];
        animationTable[constants[85]] = new short[constants[1]]; animationTable[constants[85]][constants[2]] = (short)constants[84]; animationTable[constants[85]][constants[32]] = (short)constants[86];
        animationTable[constants[86]] = new short[constants[1]]; animationTable[constants[86]][constants[2]] = (short)constants[85]; animationTable[constants[86]][constants[32]] = (short)constants[65];
        animationTable[constants[65]] = new short[constants[32]]; animationTable[constants[65]][constants[2]] = (short)constants[86];
        animationTable[constants[87]] = new short[constants[2]];
        animationTable[constants[26]] = new short[constants[2]];
        animationTable[constants[91]] = new short[constants[2]];
        animationTable[constants[92]] = new short[constants[2]];
        animationTable[constants[107]] = new short[constants[2]];
        animationTable[constants[93]] = new short[constants[32]]; animationTable[constants[93]][constants[2]] = (short)constants[109];
        animationTable[constants[90]] = new short[constants[32]]; animationTable[constants[90]][constants[2]] = (short)constants[109];
        animationTable[constants[108]] = new short[constants[32]]; animationTable[constants[108]][constants[2]] = (short)constants[109];
        animationTable[constants[191]] = new short[constants[32]]; animationTable[constants[191]][constants[2]] = (short)constants[109];
        animationTable[constants[109]] = new short[constants[3]]; animationTable[constants[109]][constants[2]] = (short)constants[93]; animationTable[constants[109]][constants[32]] = (short)constants[90]; animationTable[constants[109]][constants[1]] = (short)constants[108]; animationTable[constants[109]][constants[33]] = (short)constants[191];
        animationTable[constants[110]] = new short[constants[32]]; animationTable[constants[110]][constants[2]] = (short)constants[116];
        animationTable[constants[116]] = new short[constants[1]]; animationTable[constants[116]][constants[2]] = (short)constants[110]; animationTable[constants[116]][constants[32]] = (short)constants[118];
        animationTable[constants[118]] = new short[constants[1]]; animationTable[constants[118]][constants[2]] = (short)constants[116]; animationTable[constants[118]][constants[32]] = (short)constants[111];
        animationTable[constants[111]] = new short[constants[1]]; animationTable[constants[111]][constants[2]] = (short)constants[118]; animationTable[constants[111]][constants[32]] = (short)constants[123];
        animationTable[constants[123]] = new short[constants[1]]; animationTable[constants[123]][constants[2]] = (short)constants[111]; animationTable[constants[123]][constants[32]] = (short)constants[192];
        animationTable[constants[192]] = new short[constants[1]]; animationTable[constants[192]][constants[2]] = (short)constants[123]; animationTable[constants[192]][constants[32]] = (short)constants[193];
        animationTable[constants[193]] = new short[constants[1]]; animationTable[constants[193]][constants[2]] = (short)constants[192]; animationTable[constants[193]][constants[32]] = (short)constants[194];
        animationTable[constants[194]] = new short[constants[1]]; animationTable[constants[194]][constants[2]] = (short)constants[193]; animationTable[constants[194]][constants[32]] = (short)constants[195];
        animationTable[constants[195]] = new short[constants[1]]; animationTable[constants[195]][constants[2]] = (short)constants[194]; animationTable[constants[195]][constants[32]] = (short)constants[196];
        animationTable[constants[196]] = new short[constants[32]]; animationTable[constants[196]][constants[2]] = (short)constants[195];
        animationTable[constants[174]] = new short[constants[2]];
        animationTable[constants[139]] = new short[constants[2]];
        animationTable[constants[197]] = new short[constants[2]];
        animationTable[constants[198]] = new short[constants[2]];
        animationTable[constants[199]] = new short[constants[2]];
        animationTable[constants[200]] = new short[constants[2]];
        animationTable[constants[201]] = new short[constants[2]];
        animationTable[constants[202]] = new short[constants[2]];
        animationTable[constants[156]] = new short[constants[1]]; animationTable[constants[156]][constants[2]] = (short)constants[157]; animationTable[constants[156]][constants[32]] = (short)constants[158];
        animationTable[constants[157]] = new short[constants[1]]; animationTable[constants[157]][constants[2]] = (short)constants[156]; animationTable[constants[157]][constants[32]] = (short)constants[158];
        animationTable[constants[158]] = new short[constants[1]]; animationTable[constants[158]][constants[2]] = (short)constants[157]; animationTable[constants[158]][constants[32]] = (short)constants[156];
        // constants[132] is the value the rest of the class uses for "unset" or "no tile", both in
        // the search arrays and in the minimap drawing.
        currentTile = constants[132];
        // Booleans are also taken from the pool: the methods return constants[32] != 0 on success
        // and constants[2] != 0 on failure, and both flags start with the latter.
        pathActive = constants[2] != 0;
        redrawPending = constants[2] != 0;
        lock = new Object();
        // Load the raw data blocks bundled as numbered resources
        blockData = new byte[constants[177]][];
        // Every failure inside this loop, including a missing resource whose stream is null, is
        // swallowed, and the block's slot then stays null.
        for (int block = constants[2]; block < constants[177]; block++)
        {
            InputStream stream = null;
            try
            {
                // Resource names are imagePathTop followed by the decimal block index, looked up
                // through the String class.
                stream = "".getClass().getResourceAsStream(imagePathTop.concat(String.valueOf(block)));
                // The buffer length is whatever available() reports at this point. That count
                // decides how many bytes are read into it below.
                blockData[block] = new byte[stream.available()];
                // readFully throws EOFException if the stream delivers fewer bytes than
                // available() reported; the array is already stored, so the slot then keeps a
                // partly filled buffer.
                new DataInputStream(stream).readFully(blockData[block]);
                stream.close();
            }
            catch (Exception e) { }
            finally { try { stream.close(); } catch (Exception ee) {} }
        }
        // Both frame arrays hold constants[6] slots; loadImages fills them starting at index
        // constants[32].
        frameImagesA = new Image[constants[6]];
        frameImages = new Image[constants[6]];
    }
    /**
     * Area size in tiles; loadLevel reads each as one unsigned byte, so each is between 0 and 255.
     */
    public static int mapColumns;
    public static SyncHashtable tileSet;
    /**
     * The minimap's screen rectangle, written by setViewport and read by render2 and updateCamera.
     */
    public static int viewY;
    public static int viewHeight;
    private static Image[] images;
    /**
     * Set to true by waitForSignal and waitMillis before they block; nothing in this class resets
     * it.
     */
    public static boolean waiting;
    private static short[] shortData;
    public static int viewWidth;
    public static int viewX;
    private static int scrollY;
    private static boolean[] flags;
    // Opaque predicate value; the blocks guarded by "guard != guard" never run
    private static int guard;
    /**
     * Allocated by loadLevel with the same length as tiles.
     */
    public static int[] tileMarks;
    public static int mapRows;

    /**
     * Returns the tile at column x, row y, or a fallback value when out of range.
     */
    private static int tileAt(int x, int y) {
        if (guard != guard) {
        }
        try {
            // Only the flat index is bounds-checked. With mapColumns 20, tileAt(20, 0) reads index
            // 20, which is the first tile of row 1. Only an index outside the array, such as row
            // -1 seen from the top row, returns constants[152].
            return tiles[y * mapColumns + x];
        } catch (Exception e) {
            return constants[152];
        }
    }

    /**
     * Draws the minimap: its frame, the map image, unit markers, the local
     * player, the current area's marked points, other peers' targets and the cursor.
     */
    public static final void render2(ScaledGraphics g) {
        if (guard != guard) {
        }
        // The whole minimap is skipped unless GameState.lives exceeds constants[144].
        if (GameState.lives > constants[144]) {
            TrigTables.recenterVector(g);
            // From here on, coordinates are relative to the minimap rectangle, inset by
            // constants[32] horizontally and constants[1] vertically.
            g.translate(viewX + constants[32], viewY + constants[1]);

            // The background is filled first, so the border, the map image and the markers all
            // draw over it.
            g.setColor(constants[2]);
            g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);

            // Border rectangle
            g.setClip(constants[145], constants[145],
                    viewWidth + constants[3], viewHeight + constants[3]);
            // Each ring moves its origin out by ri and shrinks its size by ri << constants[32], so
            // successive rings are nested. Each ring takes its color from ringOffsets[ri].
            for (int ri = constants[2]; ri < constants[1]; ri++) {
                // ringOffsets needs an entry for every ri in the loop range.
                g.setColor(ringOffsets[ri]);
                g.drawRect(ri - constants[1], ri - constants[1],
                        viewWidth + constants[1] - (ri << constants[32]),
                        viewHeight - (ri << constants[32]));
            }

            // Clip inset for map content
            g.setClip(constants[2], constants[2],
                    viewWidth - constants[1], viewHeight - constants[33]);

            // Apply scroll offset if the map is larger than the viewport
            if (ScaledGraphics.getImageWidth(mapImage) > viewWidth
                    || ScaledGraphics.getImageHeight(mapImage) > viewHeight) {
                // Shifting by the negative scroll offset puts the point (scrollX, scrollY) of
                // mapImage at the minimap origin; a map that fits the view is not shifted.
                g.translate(-scrollX, -scrollY);
            }

            g.drawImage(mapImage, constants[2], constants[2], constants[2]);

            // Draw minimap unit markers
            for (int si = constants[2]; si < GameState.actors.size(); si++) {
                Actor3 unit = (Actor3) GameState.actors.elementAt(si);
                // World positions are divided by constants[0] to land on the minimap image's grid.
                int drawX = unit.posX / constants[0];
                int drawY = unit.posY / constants[0];

                // Clamping pins a marker for a unit outside the visible window to the nearest
                // minimap edge instead of dropping it. For example, with scrollX 40, viewWidth 100
                // and drawX 170, the marker is drawn at 140.
                if (drawX < scrollX) {
                    drawX = scrollX;
                }
                if (drawY < scrollY) {
                    drawY = scrollY;
                }
                if (drawX > scrollX + viewWidth) {
                    drawX = scrollX + viewWidth;
                }
                if (drawY > scrollY + viewHeight) {
                    drawY = scrollY + viewHeight;
                }

                // Blink effect: draw only during part of each frame cycle
                if (GameState.frameTime % constants[27] < constants[8]) {
                    // A square of side constants[5] in color constants[146] is drawn first, then a
                    // smaller square centered on the same point, which gives the marker an
                    // outline.
                    g.setColor(constants[146]);
                    g.fillRect(drawX - constants[1], drawY - constants[1],
                            constants[5], constants[5]);
                    // The inner color follows unit.tier: tiers constants[32] and constants[1] have
                    // their own colors, and every other tier uses constants[149].
                    g.setColor(unit.tier == constants[32]
                            ? constants[147]
                            : unit.tier == constants[1]
                                    ? constants[148]
                                    : constants[149]);
                    g.fillRect(drawX - constants[32], drawY - constants[32],
                            constants[33], constants[33]);
                }
            }

            // Draw local player marker
            int playerTileCol = Actor.getLocalPlayer().posX / constants[0];
            int playerTileRow = Actor.getLocalPlayer().posY / constants[0];
            g.setColor(constants[146]);
            g.fillRect(playerTileCol - constants[1], playerTileRow - constants[1],
                    constants[5], constants[5]);
            g.setColor(constants[150]);
            g.fillRect(playerTileCol - constants[32], playerTileRow - constants[32],
                    constants[33], constants[33]);

            // Draw the marked points of the current area
            if (Settings2.markersEnabled) {
                for (int pi = constants[2]; pi < Settings2.markerX[animationPhase].size(); pi++) {
                    int px = ((Integer) Settings2.markerX[animationPhase].elementAt(pi)).intValue() / constants[0];
                    int py = ((Integer) Settings2.markerY[animationPhase].elementAt(pi)).intValue() / constants[0];

                    // The selected marker also gets the larger square, in the same color as the
                    // small one, so it appears bigger.
                    if (Settings2.selectedMarker == pi) {
                        g.setColor(constants[146]);
                        g.fillRect(px - constants[1], py - constants[1],
                                constants[5], constants[5]);
                    }

                    g.setColor(constants[146]);
                    g.fillRect(px - constants[32], py - constants[32],
                            constants[33], constants[33]);
                }
            }

            // Draw the targets of other peers
            for (int ui = constants[2]; ui < World.items.size(); ui++) {
                Unit peer = (Unit) World.items.elementAt(ui);
                // Peers with no target, or whose target is the local player, are skipped; other
                // targets are clamped and blink like the unit markers.
                if (peer.target != null && peer.target != Actor.getLocalPlayer()) {
                    int npcX = peer.target.posX / constants[0];
                    int npcY = peer.target.posY / constants[0];

                    if (npcX < scrollX) {
                        npcX = scrollX;
                    }
                    if (npcY < scrollY) {
                        npcY = scrollY;
                    }
                    if (npcX > scrollX + viewWidth) {
                        npcX = scrollX + viewWidth;
                    }
                    if (npcY > scrollY + viewHeight) {
                        npcY = scrollY + viewHeight;
                    }

                    if (GameState.frameTime % constants[27] < constants[8]) {
                        g.setColor(constants[146]);
                        g.fillRect(npcX - constants[1], npcY - constants[1],
                                constants[5], constants[5]);
                        g.setColor(constants[151]);
                        g.fillRect(npcX - constants[32], npcY - constants[32],
                                constants[33], constants[33]);
                    }
                }
            }

            TrigTables.recenterVector(g);

            // Draw pointer cursor
            if (GameState.hasPointer) {
                g.drawImage(World.cursorImage, viewX - constants[32], viewY, constants[2]);
            }
        }
    }

    /**
     * Finds a free walkable Y coordinate near the given world position.
     */
    public static int findFreeY(int x, int y) {
        if (guard != guard) {
        }
        // The method acts only when the tile constants[62] pixels above y has any of the
        // constants[172] bits set; otherwise it returns y unchanged. getTileId returns flag words,
        // and an off-map position yields constants[152].
        if ((getTileId(x, y - constants[62]) & constants[172]) != 0) {
            // y is snapped to the tile grid first, so the probes below land on tile boundaries.
            y = snapToTile(y);
            // The upward probe starts at constants[114] and steps 24 pixels while below
            // constants[173]. The first probe above row 0 whose tile lacks the constants[172] bits
            // wins, and constants[114] is added back, so a hit on the first probe returns y
            // itself.
            for (int i3 = constants[114]; i3 < constants[173]; i3 += 24) {
                int tile = getTileId(x, y - i3);
                if (y - i3 > 0 && (tile & constants[172]) == 0) {
                    return y - i3 + constants[114];
                }
            }
            // The downward probe runs only when no upward probe succeeded. It is bounded by
            // constants[54] and by mapHeight2 and returns the probe position itself.
            for (int i4 = constants[114]; i4 < constants[54]; i4 += 24) {
                int tile2 = getTileId(x, y + i4);
                if (y + i4 < mapHeight2 && (tile2 & constants[172]) == 0) {
                    return y + i4;
                }
            }
        }
        // Also reached when every probe is blocked; the snapped y is then returned, not the
        // caller's original y.
        return y;
    }

    /**
     * Returns true if the given code is one of the listed values.
     */
    public static boolean isGameKey(int keyCode) {
        if (guard != guard) {
        }
        // Exactly 22 pool entries count as game keys. tileIndexFor filters codes through this
        // test, and findPath uses it to choose between awaitRedraw and waitForSignal.
        if (keyCode != constants[47] && keyCode != constants[48] && keyCode != constants[49] && keyCode != constants[50]
                && keyCode != constants[115] && keyCode != constants[117] && keyCode != constants[51] && keyCode != constants[121]
                && keyCode != constants[104] && keyCode != constants[105] && keyCode != constants[79] && keyCode != constants[80]
                && keyCode != constants[88] && keyCode != constants[89] && keyCode != constants[53] && keyCode != constants[84]
                && keyCode != constants[85] && keyCode != constants[86] && keyCode != constants[65] && keyCode != constants[156]
                && keyCode != constants[157] && keyCode != constants[158]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Waits until signalled, with a 5-second timeout.
     */
    public static void waitForSignal() {
        if (guard != guard) {
        }
        // The thread then sleeps on lock until it is notified or 5000 ms pass. notifyWaiters
        // notifies only while redrawPending is set, and this method does not set that flag, so the
        // wait usually runs until the timeout or until another waiter's notification.
        waiting = constants[32] != 0;
        synchronized (lock) {
            try {
                // An interrupt only ends the wait early: the exception is swallowed and the
                // interrupt status is not restored.
                lock.wait(5000L);
            } catch (InterruptedException e) { }
        }
    }

    /**
     * Sets the viewport region.
     *
     * @param x      Left
     * @param y      Top
     * @param width  Width
     * @param height Height
     */
    public static void setViewport(int x, int y, int width, int height) {
        if (guard != guard) {
        }
        // These four values lay out the minimap in render2 and limit the camera in updateCamera.
        viewWidth = width;
        viewHeight = height;
        viewX = x;
        viewY = y;
    }

    /**
     * Moves the player towards an edge point of the given zone.
     */
    public static void moveCursorToNode(int nodeIndex) {
        if (guard != guard) {
        }
        // nodeIndex must be within pathNodes, or elementAt throws ArrayIndexOutOfBoundsException.
        Bounds zone = (Bounds) pathNodes.elementAt(nodeIndex);
        // The zone's x and y are the default target, used when none of the cases below match.
        int moveX = zone.x;
        int moveY = zone.y;

        // The code treats width and height as the zone's right and bottom coordinates: it averages
        // x with width to get a midpoint. A zone below the top edge whose bottom lies above the
        // bottom margin is a side exit. The target lies constants[0] past its right side when that
        // side is within mapWidth2 / constants[1], or constants[0] before its left side when that
        // side lies beyond it.
        if (zone.y != 0 && zone.height < mapHeight2 - constants[114]) {
            if (zone.width <= mapWidth2 / constants[1]) {
                moveX = zone.width + constants[0];
                moveY = zone.height;
            } else if (zone.x >= mapWidth2 / constants[1]) {
                moveX = zone.x - constants[0];
                moveY = zone.height;
            }
        } else if (zone.height <= mapHeight2 / constants[1]) {
            // A zone at the top edge, or one reaching the bottom margin, is a vertical exit. The
            // target is its horizontal midpoint, either constants[114] below its bottom or, for a
            // zone in the lower part, constants[137] above its bottom and constants[114] further
            // right.
            moveX = (zone.width + zone.x) / constants[1];
            moveY = zone.height + constants[114];
        } else if (zone.y >= mapHeight2 / constants[1]) {
            moveX = (zone.width + zone.x) / constants[1] + constants[114];
            moveY = zone.height - constants[137];
        }

        // In areas constants[88], constants[89] and constants[53], only a destination is set;
        // everywhere else the player is walked there.
        if (animationPhase != constants[88]
                && animationPhase != constants[89]
                && animationPhase != constants[53]) {
            Actor.walkTo(moveX, moveY);
        } else {
            Actor.setDestination(moveX, moveY);
        }

        // A short pause separates the move request from the action packet that follows it.
        Session.sleepMs(10L);
        PacketSender.getInstance().sendSimpleActionHz();
    }

    /**
     * Searches for a free tile near (x, y), stepping along Y by the given
     * direction and alternating left and right along X.
     *
     * @param x          Start X
     * @param y          Start Y
     * @param direction  Sign of the Y step
     * @param result     On success, filled with {foundX, foundY}
     * @return           true if a free tile was found
     */
    private static boolean findOpenTile(int x, int y, int direction, int[] result) {
        if (guard != guard) {
        }
        // Tries constants[5] rows spaced constants[114] apart in the given direction, starting at
        // y itself; rows outside 0 to mapHeight2 are skipped.
        for (int step = constants[2]; step < constants[5]; step++) {
            int testY = y + direction * step * constants[114];
            if (testY >= 0 && testY < mapHeight2) {
                for (int jitter = constants[2]; jitter < constants[5]; jitter++) {
                    // A jitter with zero remainder modulo constants[1] sends the probe right, and
                    // any other remainder sends it left, by jitter * constants[114] in both cases,
                    // so the probes fan out to both sides of x.
                    int testX = jitter % constants[1] == 0
                            ? x + jitter * constants[114]
                            : x - jitter * constants[114];

                    // Probes within constants[114] of the left or right map edge are rejected
                    // before the flag test; hasFlagAt needs every bit of constants[1] to be set.
                    if (testX > constants[114]
                            && testX < mapWidth2 - constants[114]
                            && hasFlagAt(testX, testY, constants[1])) {
                        // result must have room for two entries; it is written only on success.
                        result[constants[2]] = testX;
                        result[constants[32]] = testY;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    /**
     * Waits until signalled or until the given milliseconds elapse.
     */
    public static void waitMillis(long ms) {
        if (guard != guard) {
        }
        // Works like waitForSignal but with a timeout chosen by the caller; findPath passes 1000
        // ms. A value of 0 would make Object.wait block until notified.
        waiting = constants[32] != 0;
        synchronized (lock) {
            try {
                lock.wait(ms);
            } catch (InterruptedException e) { }
        }
    }

    /**
     * Loads the tile map of the current area from its packed data.
     */
    public static void loadLevel() {
        if (guard != guard) {
        }
        // animationPhase picks the area's packed data and must be a valid index into blockData.
        ByteArrayInputStream baos = new ByteArrayInputStream(blockData[animationPhase]);
        try {
            DataInputStream in = new DataInputStream(baos);
            // The header is one unsigned byte of columns, then one of rows; the char casts keep
            // both in the range 0 to 255.
            mapColumns = (char) in.readUnsignedByte();
            mapRows = (char) in.readUnsignedByte();
            // tiles is sized to every byte left after the header, which can be more than
            // mapColumns * mapRows; only that many are read, and the rest stay zero. For example,
            // a 20 by 15 area with 310 bytes left gets 310 entries, of which 300 are filled.
            tiles = new char[in.available()];
            for (int i3 = constants[2]; i3 < mapColumns * mapRows; i3++) {
                tiles[i3] = (char) in.readUnsignedByte();
            }
            // tileMarks matches the length of tiles, not mapColumns * mapRows.
            tileMarks = new int[tiles.length];
            return;
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Periodic check of the current area.
     */
    public static void handleTileEvent() {
        if (guard != guard) {
        }
        // The checks run only every constants[154]-th frame, and only in areas outside the list
        // for which buildLayer adds its first particle effect; the two conditions are exact
        // complements.
        if (GameState.frameTime % constants[154] == 0
                && animationPhase != 0
                && animationPhase > constants[3]
                && (animationPhase < constants[62] || animationPhase > constants[64])
                && (animationPhase < constants[114] || animationPhase > constants[133])
                && animationPhase != constants[44]
                && animationPhase != constants[69]
                && animationPhase != constants[70]
                && animationPhase != constants[59]
                && animationPhase != constants[14]
                && animationPhase != constants[15]
                && animationPhase != constants[134]
                && animationPhase != constants[17]
                && (animationPhase < constants[18] || animationPhase > constants[21])
                && animationPhase != constants[135]) {

            // These ranges are the same ones that make buildLayer add its second particle effect.
            if (animationPhase >= constants[60] && animationPhase <= constants[39]
                    || animationPhase >= constants[136] && animationPhase <= constants[137]
                    || animationPhase == constants[13]
                    || animationPhase >= constants[138] && animationPhase <= constants[97]) {
                return;
            }
            if (animationPhase == constants[155]
                    || animationPhase == constants[67]) {
                return;
            }
            if (animationPhase == constants[10]
                    || animationPhase == constants[11]
                    || animationPhase == constants[141]) {
                return;
            }
            if (animationPhase == constants[31]) {
                if (TrigTables.randomInRange(constants[2], constants[8]) % constants[1] == 0) {
                    return;
                }
                return;
            }
        }
    }



    /** Dimensions of the map in pixels. */
    public static int mapWidth2, mapHeight2;

    /** The pre-rendered map image. */
    public static Image mapImage;

    private static Image secondaryImage;

    private static Object sharedObject;

    /**
     * Sets per-tile flag bits for the given layer type, renders the whole map into a new mapImage
     * and, except in low-res mode, queues ambient effects chosen by animationPhase. tiles and
     * tileFlags must each hold at least mapColumns * mapRows entries.
     */
    public static void buildLayer(int layerType) {
        if (guard != guard) {
        }
        // Pixel size from tileSetSize, e.g. 20 tiles × 16 gives 320. This is independent of scale,
        // which sizes mapImage below.
        mapHeight2 = mapRows * tileSetSize;
        mapWidth2 = mapColumns * tileSetSize;

        // Any exception during flagging or drawing, for example tiles or tileFlags being shorter
        // than mapColumns * mapRows, goes to GameMidlet.instance.handleError() instead of
        // propagating.
        try {
            // set the flags of each tile for the given layer type
            for (int idx = constants[2]; idx < mapColumns * mapRows; idx++) {

                // A tile whose decimal index is a key in host gets the constants[1] bit whatever
                // the layer type.
                if (host != null && host.getValue(String.valueOf(idx)) != null) {
                    tileFlags[idx] |= constants[1];
                }

                // Each layer type has its own list of tile codes for each flag bit, and one tile
                // can collect several bits in a single pass. The pass only ORs bits in with |= and
                // never clears any, so bits already in tileFlags stay set.
                if (layerType == constants[5]) {
                    if (tiles[idx] == constants[6] || tiles[idx] == constants[7] || tiles[idx] == constants[8] ||
                            tiles[idx] == constants[9] || tiles[idx] == constants[10] || tiles[idx] == constants[11] ||
                            tiles[idx] == constants[12] || tiles[idx] == constants[13] || tiles[idx] == constants[14] ||
                            tiles[idx] == constants[15] || tiles[idx] == constants[16] || tiles[idx] == constants[17] ||
                            tiles[idx] == constants[18] || tiles[idx] == constants[19] || tiles[idx] == constants[20] ||
                            tiles[idx] == constants[21] || tiles[idx] == constants[22] || tiles[idx] == constants[23] ||
                            tiles[idx] == constants[24] || tiles[idx] == constants[25] || tiles[idx] == constants[26]) {
                        tileFlags[idx] |= constants[1];
                    }
                    if (tiles[idx] == constants[6] || tiles[idx] == constants[24]) {
                        tileFlags[idx] |= constants[3];
                    }
                    if (tiles[idx] == constants[7] || tiles[idx] == constants[24]) {
                        tileFlags[idx] |= constants[8];
                    }
                    if (tiles[idx] == constants[27] || tiles[idx] == constants[28]) {
                        tileFlags[idx] |= constants[29];
                    }
                    if (tiles[idx] == constants[0] || tiles[idx] == constants[30]) {
                        tileFlags[idx] |= constants[31];
                    }
                }

                if (layerType == constants[3]) {
                    if (tiles[idx] == constants[32] || tiles[idx] == constants[1] || tiles[idx] == constants[33] ||
                            tiles[idx] == constants[3] || tiles[idx] == constants[5] || tiles[idx] == constants[6] ||
                            tiles[idx] == constants[34] || tiles[idx] == constants[27] || tiles[idx] == constants[35] ||
                            tiles[idx] == constants[36] || tiles[idx] == constants[30] || tiles[idx] == constants[37] ||
                            tiles[idx] == constants[38] || tiles[idx] == constants[39] || tiles[idx] == constants[40] ||
                            tiles[idx] == constants[10]) {
                        tileFlags[idx] |= constants[1];
                    }
                    if (tiles[idx] == constants[34] || tiles[idx] == constants[28]) {
                        tileFlags[idx] |= constants[3];
                    }
                    if (tiles[idx] == constants[27] || tiles[idx] == constants[0]) {
                        tileFlags[idx] |= constants[8];
                    }
                    if (tiles[idx] == constants[30] || tiles[idx] == constants[37]) {
                        tileFlags[idx] |= constants[41];
                    }
                    if (tiles[idx] == constants[42] || tiles[idx] == constants[22]) {
                        tileFlags[idx] |= constants[31];
                        if (tiles[idx] == constants[23]) {
                            tileFlags[idx] |= constants[43];
                        }
                    }
                }

                if (layerType == constants[32]) {
                    // currentTile is overwritten at every match, so after the loop it holds the
                    // code of the last matching tile in row-major order, minus constants[32].
                    if (tiles[idx] == constants[44]) {
                        currentTile = (tiles[idx] - constants[32]);
                    }

                    if (tiles[idx] == constants[32] || tiles[idx] == constants[1] || tiles[idx] == constants[33] ||
                            tiles[idx] == constants[3] || tiles[idx] == constants[5] || tiles[idx] == constants[6] ||
                            tiles[idx] == constants[7] || tiles[idx] == constants[9] || tiles[idx] == constants[45] ||
                            tiles[idx] == constants[46] || tiles[idx] == constants[47] || tiles[idx] == constants[48] ||
                            tiles[idx] == constants[49] || tiles[idx] == constants[50] || tiles[idx] == constants[19] ||
                            tiles[idx] == constants[20] || tiles[idx] == constants[51] || tiles[idx] == constants[52] ||
                            tiles[idx] == constants[53] || tiles[idx] == constants[24] || tiles[idx] == constants[25] ||
                            tiles[idx] == constants[54] || tiles[idx] == constants[55]) {
                        tileFlags[idx] |= constants[1];
                    }
                    if (tiles[idx] == constants[1] || tiles[idx] == constants[33] || tiles[idx] == constants[3] ||
                            tiles[idx] == constants[5] || tiles[idx] == constants[6] || tiles[idx] == constants[56] ||
                            tiles[idx] == constants[57] || tiles[idx] == constants[44] || tiles[idx] == constants[58] ||
                            tiles[idx] == constants[9] || tiles[idx] == constants[45] || tiles[idx] == constants[59] ||
                            tiles[idx] == constants[60] || tiles[idx] == constants[55]) {
                        tileFlags[idx] |= constants[43];
                    }
                    if (tiles[idx] == constants[8] || tiles[idx] == constants[34] || tiles[idx] == constants[27] ||
                            tiles[idx] == constants[0] || tiles[idx] == constants[30] || tiles[idx] == constants[37] ||
                            tiles[idx] == constants[61]) {
                        tileFlags[idx] |= constants[62];
                    }
                    if (tiles[idx] == constants[63]) {
                        tileFlags[idx] |= constants[29];
                    }
                    if (tiles[idx] == constants[64]) {
                        tileFlags[idx] |= constants[65];
                    }
                    if (tiles[idx] == constants[45] || tiles[idx] == constants[59] || tiles[idx] == constants[55]) {
                        tileFlags[idx] |= constants[3];
                    }
                    if (tiles[idx] == constants[9] || tiles[idx] == constants[60] || tiles[idx] == constants[55]) {
                        tileFlags[idx] |= constants[8];
                    }
                    if (tiles[idx] == constants[66]) {
                        tileFlags[idx] |= constants[31];
                        // Reads the flags of the tile directly above (one row back in row-major
                        // order). This only works because idx ascends, so that tile's flags for
                        // this pass are already final. A matching tile in the top row has no tile
                        // above, so the copy is skipped.
                        if (idx >= mapColumns && (tileFlags[idx - mapColumns] & constants[43]) == constants[43]) {
                            tileFlags[idx] |= constants[43];
                        }
                    }
                    if (tiles[idx] == constants[67]) {
                        tileFlags[idx] |= constants[68];
                    }
                    if (tiles[idx] == constants[7]) {
                        tileFlags[idx] |= constants[41];
                    }
                    if (tiles[idx] == constants[29] || tiles[idx] == constants[69] || tiles[idx] == constants[70]) {
                        tileFlags[idx] |= constants[71];
                    }
                }

                if (layerType == constants[1]) {
                    if (tiles[idx] == constants[44] || tiles[idx] == constants[72] || tiles[idx] == constants[73]) {
                        currentTile = (tiles[idx] - constants[32]);
                    }
                    if (tiles[idx] == constants[32] || tiles[idx] == constants[1] || tiles[idx] == constants[33] ||
                            tiles[idx] == constants[3] || tiles[idx] == constants[5] || tiles[idx] == constants[6] ||
                            tiles[idx] == constants[7] || tiles[idx] == constants[9] || tiles[idx] == constants[45] ||
                            tiles[idx] == constants[46] || tiles[idx] == constants[55] || tiles[idx] == constants[19] ||
                            tiles[idx] == constants[42] || tiles[idx] == constants[22] || tiles[idx] == constants[23] ||
                            tiles[idx] == constants[35] || tiles[idx] == constants[74] || tiles[idx] == constants[75] ||
                            tiles[idx] == constants[52] || tiles[idx] == constants[76] || tiles[idx] == constants[77] ||
                            tiles[idx] == constants[78] || tiles[idx] == constants[72] || tiles[idx] == constants[79] ||
                            tiles[idx] == constants[80] || tiles[idx] == constants[81] || tiles[idx] == constants[82] ||
                            tiles[idx] == constants[83] || tiles[idx] == constants[53] || tiles[idx] == constants[24] ||
                            tiles[idx] == constants[84] || tiles[idx] == constants[85] || tiles[idx] == constants[86] ||
                            tiles[idx] == constants[87] || tiles[idx] == constants[26]) {
                        tileFlags[idx] |= constants[1];
                    }
                    if (tiles[idx] == constants[32] || tiles[idx] == constants[33] || tiles[idx] == constants[3] ||
                            tiles[idx] == constants[5] || tiles[idx] == constants[6] || tiles[idx] == constants[56] ||
                            tiles[idx] == constants[57] || tiles[idx] == constants[44] || tiles[idx] == constants[58] ||
                            tiles[idx] == constants[9] || tiles[idx] == constants[45] || tiles[idx] == constants[59] ||
                            tiles[idx] == constants[60] || tiles[idx] == constants[12] || tiles[idx] == constants[80] ||
                            tiles[idx] == constants[73] || tiles[idx] == constants[82] || tiles[idx] == constants[83] ||
                            tiles[idx] == constants[88] || tiles[idx] == constants[89] || tiles[idx] == constants[53] ||
                            tiles[idx] == constants[86] || tiles[idx] == constants[87] || tiles[idx] == constants[26]) {
                        tileFlags[idx] |= constants[43];
                    }
                    if (tiles[idx] == constants[8] || tiles[idx] == constants[34] || tiles[idx] == constants[27] ||
                            tiles[idx] == constants[0] || tiles[idx] == constants[30] || tiles[idx] == constants[37] ||
                            tiles[idx] == constants[61] || tiles[idx] == constants[90]) {
                        tileFlags[idx] |= constants[62];
                    }
                    if (tiles[idx] == constants[63]) {
                        tileFlags[idx] |= constants[29];
                    }
                    if (tiles[idx] == constants[64]) {
                        tileFlags[idx] |= constants[65];
                    }
                    if (tiles[idx] == constants[55] || tiles[idx] == constants[45] || tiles[idx] == constants[59] ||
                            tiles[idx] == constants[86] || tiles[idx] == constants[26] || tiles[idx] == constants[91]) {
                        tileFlags[idx] |= constants[3];
                    }
                    if (tiles[idx] == constants[55] || tiles[idx] == constants[9] || tiles[idx] == constants[60] ||
                            tiles[idx] == constants[86] || tiles[idx] == constants[87] || tiles[idx] == constants[92]) {
                        tileFlags[idx] |= constants[8];
                    }
                    if (tiles[idx] == constants[66]) {
                        tileFlags[idx] |= constants[31];
                        // Same rule as the other "copy from the tile above" checks: it depends on
                        // the ascending scan, and a match in the top row has no tile above.
                        if (idx >= mapColumns && (tileFlags[idx - mapColumns] & constants[43]) == constants[43]) {
                            tileFlags[idx] |= constants[43];
                        }
                    }
                    if (tiles[idx] == constants[93]) {
                        tileFlags[idx] |= constants[31];
                        // Depends on the ascending scan like the check above.
                        if (idx >= mapColumns && (tileFlags[idx - mapColumns] & constants[43]) == constants[43]) {
                            tileFlags[idx] |= constants[43];
                        }
                    }
                    if (tiles[idx] == constants[67]) {
                        tileFlags[idx] |= constants[68];
                    }
                    if (tiles[idx] == constants[7]) {
                        tileFlags[idx] |= constants[41];
                    }
                    if (tiles[idx] == constants[29] || tiles[idx] == constants[69] || tiles[idx] == constants[70]) {
                        tileFlags[idx] |= constants[71];
                    }
                    if (tiles[idx] == constants[55] || tiles[idx] == constants[86]) {
                        tileFlags[idx] |= constants[94];
                    }
                }

                if (layerType == constants[33]) {
                    if (tiles[idx] == constants[0] || tiles[idx] == constants[11] || tiles[idx] == constants[95] ||
                            tiles[idx] == constants[53] || tiles[idx] == constants[65]) {
                        currentTile = (tiles[idx] - constants[32]);
                    }
                    if (tiles[idx] == constants[80] || tiles[idx] == constants[81]) {
                        // Here the tile code itself is stored, without the constants[32] offset
                        // used in the branch above, so a later match of either kind replaces it.
                        currentTile = tiles[idx];
                    }
                    if (tiles[idx] == constants[32] || tiles[idx] == constants[1] || tiles[idx] == constants[33] ||
                            tiles[idx] == constants[3] || tiles[idx] == constants[5] || tiles[idx] == constants[6] ||
                            tiles[idx] == constants[7] || tiles[idx] == constants[28] || tiles[idx] == constants[37] ||
                            tiles[idx] == constants[63] || tiles[idx] == constants[38] || tiles[idx] == constants[11] ||
                            tiles[idx] == constants[96] || tiles[idx] == constants[97] || tiles[idx] == constants[98] ||
                            tiles[idx] == constants[17] || tiles[idx] == constants[99] || tiles[idx] == constants[100] ||
                            tiles[idx] == constants[75] || tiles[idx] == constants[101] || tiles[idx] == constants[102] ||
                            tiles[idx] == constants[103] || tiles[idx] == constants[47] || tiles[idx] == constants[50] ||
                            tiles[idx] == constants[51] || tiles[idx] == constants[52] || tiles[idx] == constants[104] ||
                            tiles[idx] == constants[105] || tiles[idx] == constants[73] || tiles[idx] == constants[83] ||
                            tiles[idx] == constants[24] || tiles[idx] == constants[25] || tiles[idx] == constants[106] ||
                            tiles[idx] == constants[84] || tiles[idx] == constants[85] || tiles[idx] == constants[87] ||
                            tiles[idx] == constants[26] || tiles[idx] == constants[91] || tiles[idx] == constants[107] ||
                            tiles[idx] == constants[108] || tiles[idx] == constants[109] || tiles[idx] == constants[110] ||
                            tiles[idx] == constants[111]) {
                        tileFlags[idx] |= constants[1];
                    }
                    if (tiles[idx] == constants[112] || tiles[idx] == constants[53] || tiles[idx] == constants[113] ||
                            tiles[idx] == constants[39] || tiles[idx] == constants[0] || tiles[idx] == constants[4] ||
                            tiles[idx] == constants[62] || tiles[idx] == constants[40] || tiles[idx] == constants[27] ||
                            tiles[idx] == constants[34]) {
                        tileFlags[idx] |= constants[43];
                    }
                    if (tiles[idx] == constants[58]) {
                        tileFlags[idx] |= constants[29];
                    }
                    if (tiles[idx] == constants[114]) {
                        tileFlags[idx] |= constants[65];
                    }
                    if (tiles[idx] == constants[6] || tiles[idx] == constants[4] || tiles[idx] == constants[11] ||
                            tiles[idx] == constants[115] || tiles[idx] == constants[51] || tiles[idx] == constants[104] ||
                            tiles[idx] == constants[73] || tiles[idx] == constants[113] || tiles[idx] == constants[84] ||
                            tiles[idx] == constants[109] || tiles[idx] == constants[116]) {
                        tileFlags[idx] |= constants[3];
                    }
                    if (tiles[idx] == constants[7] || tiles[idx] == constants[62] || tiles[idx] == constants[11] ||
                            tiles[idx] == constants[117] || tiles[idx] == constants[52] || tiles[idx] == constants[105] ||
                            tiles[idx] == constants[73] || tiles[idx] == constants[112] || tiles[idx] == constants[85] ||
                            tiles[idx] == constants[110] || tiles[idx] == constants[118]) {
                        tileFlags[idx] |= constants[8];
                    }
                    if (tiles[idx] == constants[119]) {
                        tileFlags[idx] |= constants[31];
                        // Inherits a bit from the tile directly above, so it relies on the
                        // ascending scan; a tile in the top row has none above.
                        if (idx >= mapColumns && (tileFlags[idx - mapColumns] & constants[43]) == constants[43]) {
                            tileFlags[idx] |= constants[43];
                        }
                    }
                    if (tiles[idx] == constants[70]) {
                        tileFlags[idx] |= constants[68];
                    }
                    if (tiles[idx] == constants[63]) {
                        tileFlags[idx] |= constants[41];
                    }
                    if (tiles[idx] == constants[69] || tiles[idx] == constants[72] || tiles[idx] == constants[120] ||
                            tiles[idx] == constants[121] || tiles[idx] == constants[122] || tiles[idx] == constants[69]) {
                        tileFlags[idx] |= constants[71];
                    }
                    if (tiles[idx] == constants[11] || tiles[idx] == constants[73] || tiles[idx] == constants[17]) {
                        tileFlags[idx] |= constants[94];
                    }
                    if (tiles[idx] == constants[74] || tiles[idx] == constants[81] || tiles[idx] == constants[123]) {
                        tileFlags[idx] |= constants[124];
                    }
                    if (tiles[idx] == constants[83]) {
                        tileFlags[idx] |= constants[125];
                    }
                    if (tiles[idx] == constants[111]) {
                        tileFlags[idx] |= constants[126];
                    }
                    if (tiles[idx] == constants[127] || tiles[idx] == constants[128]) {
                        tileFlags[idx] |= constants[129];
                    }
                    if (tiles[idx] == constants[81]) {
                        tileFlags[idx] |= constants[130];
                    }
                    if (tiles[idx] == constants[123]) {
                        tileFlags[idx] |= constants[131];
                    }
                }
            }

            // The image is mapColumns * scale by mapRows * scale minimap pixels, multiplied by
            // ScaledGraphics.scale; for example, a 40 by 30 area gives 40*scale by 30*scale before
            // that factor. The fill and the tile draws below pass unscaled sizes through the
            // ScaledGraphics wrapper.
            mapImage = Image.createImage(
                    mapColumns * scale * ScaledGraphics.scale,
                    mapRows * scale * ScaledGraphics.scale);

            ScaledGraphics mapGraphics = new ScaledGraphics(mapImage.getGraphics());
            mapGraphics.setColor(constants[2]);
            mapGraphics.fillRect(constants[2], constants[2], mapColumns * scale, mapRows * scale);

            int mytileId;
            // A column-major walk; the order does not matter here, because each tile draws only
            // its own square.
            for (int idx0 = constants[2]; idx0 < mapColumns; idx0++) {
                for (int idx1 = constants[2]; idx1 < mapRows; idx1++) {

                    // Tile codes are stored offset by constants[32]. The result selects the row of
                    // the tile's square in secondaryImage, which holds one scale-sized square per
                    // code, stacked vertically at x constants[2].
                    mytileId = tiles[(idx1 * mapColumns) + idx0] - constants[32];

                    // draw the tile
                    if (mytileId != constants[132]) {
                        // A code equal to constants[132] is skipped, so that cell keeps the
                        // background fill.
                        mapGraphics.drawRegion(
                                secondaryImage,
                                constants[2],
                                mytileId * scale,
                                scale,
                                scale,
                                constants[2],
                                idx0 * scale,
                                idx1 * scale,
                                constants[2]);
                    }
                }
            }

            // Low-res mode keeps the rendered image but adds no particle effects.
            if (MainGameCanvas.isLowRes) {
                return;
            }

            // The first effect is added for area 0, areas up to constants[3], the ranges
            // constants[62] to constants[64], constants[114] to constants[133] and constants[18]
            // to constants[21], and a list of single areas.
            if (animationPhase == 0 || animationPhase <= constants[3] ||
                    (animationPhase >= constants[62] && animationPhase <= constants[64]) ||
                    (animationPhase >= constants[114] && animationPhase <= constants[133]) ||
                    animationPhase == constants[44] || animationPhase == constants[69] ||
                    animationPhase == constants[70] || animationPhase == constants[59] ||
                    animationPhase == constants[14] || animationPhase == constants[15] ||
                    animationPhase == constants[134] || animationPhase == constants[17] ||
                    (animationPhase >= constants[18] && animationPhase <= constants[21]) ||
                    animationPhase == constants[135]) {
                Effect2.active.addElement(new ParticleEffect((byte) constants[32], constants[32] != 0, constants[27]));
            }
            // The second effect, whose parameter is drawn at random between constants[139] and
            // constants[140], is added only for areas in these four ranges; every other area
            // returns here.
            if ((animationPhase < constants[60] || animationPhase > constants[39]) &&
                    (animationPhase < constants[136] || animationPhase > constants[137]) &&
                    animationPhase != constants[13] &&
                    (animationPhase < constants[138] || animationPhase > constants[97])) {
                return;
            }
            Effect2.active.addElement(new ParticleEffect((byte) constants[33], constants[32] != 0,
                    TrigTables.randomInRange(constants[139], constants[140])));
            return;
        } catch (Exception ex) {

            GameMidlet.instance.handleError();
            return;
        }
    }

    public static void loadImages()
    {
        // Slots below constants[32] are left as they are. Each name is a path prefix, then the
        // index, then the suffix imagePathLeft.
        for(int i = constants[32]; i < frameImagesA.length; i++)
        {
            frameImagesA[i] = MainGameCanvas.loadImage(imagePathMain + i + imagePathLeft);
            frameImages[i] = MainGameCanvas.loadImage(imagePathBase + i + imagePathLeft);
        }
    }

    public static void notifyWaiters()
    {
        // Wakes every thread waiting on lock, but only while redrawPending is set. The flag is
        // cleared first, so a second call before the next awaitRedraw does nothing.
        synchronized(lock)
        {
            if(redrawPending)
            {
                redrawPending = constants[2] != 0;
                lock.notifyAll();
            }
        }
    }

    /**
     * The y coordinate is snapped to the tile grid first. On success, x and y go into
     * aresult[constants[2]] and aresult[constants[32]].
     */
    public static boolean findNearestFreeCell(int x, int y, int aresult[])
    {
        // y is snapped to the tile grid, but x is used as given.
        int i = snapToTile(y);
        // The cell under (x, snapped y) is taken as it is when every bit of constants[1] is set.
        if(hasFlagAt(x, i, constants[1]))
        {
            aresult[constants[2]] = x;
            aresult[constants[32]] = i;
            return constants[32] != 0;
        }
        // The search tries the cell itself, then the open tiles each way along the row, then rows
        // offset by -constants[114] in both directions.
        if(findOpenTile(x, i, constants[32], aresult))
            return constants[32] != 0;
        // The second findOpenTile call passes direction constants[132]; findOpenTile multiplies
        // its row step by the direction, so this probes rows the other way.
        if(findOpenTile(x, i, constants[132], aresult))
            return constants[32] != 0;
        if(findFreeCellInRow(x, i - constants[114], constants[132], aresult))
            return constants[32] != 0;
        if(findFreeCellInRow(x, i - constants[114], constants[32], aresult))
            return constants[32] != 0;
        else
            return constants[2] != 0;
    }

    /**
     * Scans constants[33] rows spaced constants[114] apart, and constants[5] columns per row in the given direction. Rows
     * outside the map are skipped, and so are columns within constants[114] of either edge.
     */
    private static boolean findFreeCellInRow(int startX, int startY, int direction, int result[])
    {
        for(int i = constants[2]; i < constants[33]; i++)
        {
            int y;
            // Rows outside 0 to mapHeight2 are skipped, not treated as a failure, so the remaining
            // rows are still tried.
            if(((y = startY + i * constants[114]) < 0) || (y >= mapHeight2))
                continue;
            for(int k = constants[2]; k < constants[5]; k++)
            {
                int x;
                // Columns move only one way, startX + direction * k * constants[114], and the
                // first column tried is startX itself.
                if(((x = startX + direction * k * constants[114]) <= constants[114]) || (x >= mapWidth2 - constants[114]) || !hasFlagAt(x, y, constants[1]))
                    continue;
                result[constants[2]] = x;
                result[constants[32]] = y;
                return constants[32] != 0;
            }

        }

        return constants[2] != 0;
    }

    public static boolean isDiagonalDir(int direction)
    {
        // The three diagonal nodes are constants[32], constants[133] and constants[100]. findPath
        // uses this test for a level gate, for the extra links it adds from these nodes and to
        // pack the transition index between two of them.
        return direction == constants[32] || direction == constants[133] || direction == constants[100] ? constants[32] != 0 : constants[2] != 0;
    }

    // Shortest-path search over the node graph, then walks the found path node by node.
    public static boolean findPath(int target)
    {
        // The search runs from the current area to target over animationTable. Every edge weighs
        // one, so distances are hop counts.
        short current = animationPhase;
        levelIndex = target;
        short start = current;
        // An out-of-range start or target, or a start node with no outgoing links, fails at once,
        // before pathActive is touched.
        if(current < 0 || current >= animationTable.length || target < 0 || target >= animationTable.length || animationTable[current].length <= 0)
            return constants[2] != 0;
        // The widget at constants[2] supplies dungeon.depth, a node that diagonal nodes link to
        // besides their table entries; the widget may be null, and then that link is not added.
        RecordInfo dungeon = Actor.findWidget(constants[2]);
        // Every search starts from scratch. distances and shortTable must be at least as long as
        // unvisited. constants[132] marks both "no distance yet" and "no predecessor".
        for(int i = constants[2]; i < unvisited.length; i++)
        {
            unvisited[i] = constants[32] != 0;
            distances[i] = constants[132];
            shortTable[i] = (short)constants[132];
        }

        // Only the start gets a distance; every other node waits to be relaxed.
        distances[current] = constants[2];
        SyncVector path;
        do
        {
            // The loop ends once the target is settled (taken out of unvisited), because its
            // predecessor chain is then final. When target equals the start, the chain has only
            // one entry.
            if(!unvisited[target])
            {
                SyncVector syncvector;
                (syncvector = new SyncVector()).addElement(target);
                for(int movedObject = target; movedObject != start; movedObject = shortTable[movedObject])
                {
                    int cmd1;
                    // Each stored entry is the predecessor node. Transitions that need more than a
                    // cursor move get extra bits OR'ed in. The walking loop recovers the node with
                    // the constants[149] mask and treats negative entries as actions.
                    if(isSpecialTile(cmd1 = shortTable[movedObject]))
                    {
                        // When both ends of a step are special tiles other than constants[109],
                        // the destination's position in the special list becomes oid.
                        // constants[27] and the default map to constants[32], constants[63] maps
                        // to constants[1], and so on.
                        if(isSpecialTile(movedObject) && movedObject != constants[109])
                        {
                            int oid = constants[32];
                            if(movedObject == constants[27])
                                oid = constants[32];
                            else
                            if(movedObject == constants[63])
                                oid = constants[1];
                            else
                            if(movedObject == constants[44])
                                oid = constants[33];
                            else
                            if(movedObject == constants[29])
                                oid = constants[3];
                            else
                            if(movedObject == constants[59])
                                oid = constants[5];
                            else
                            if(movedObject == constants[38])
                                oid = constants[6];
                            else
                            if(movedObject == constants[137])
                                oid = constants[7];
                            // The index is packed at shift constants[56] under mask constants[161]. The walking
                            // loop reads it back with ">> constants[56] & constants[4]", so these shifts and masks
                            // must stay in step.
                            cmd1 |= constants[159] | constants[160] | oid << constants[56] & constants[161];
                        } else
                        if(movedObject == constants[110])
                            cmd1 |= constants[159] | constants[162] | constants[163];
                    } else
                    if(isDiagonalDir(cmd1))
                    {
                        // A step between two diagonal nodes packs the destination's rank among
                        // them: constants[32] gives constants[2], constants[133] gives
                        // constants[32], and constants[100] gives constants[1].
                        if(isDiagonalDir(movedObject))
                        {
                            int i1 = constants[2];
                            if(movedObject == constants[32])
                                i1 = constants[2];
                            else
                            if(movedObject == constants[133])
                                i1 = constants[32];
                            else
                            if(movedObject == constants[100])
                                i1 = constants[1];
                            cmd1 |= constants[159] | constants[164] | i1 << constants[56] & constants[161];
                        } else
                        if(dungeon != null && movedObject == dungeon.depth)
                        {
                            // A step into the dungeon node carries the current floor index in the
                            // packed field.
                            int j = GameState.floorIndex;
                            cmd1 |= constants[159] | constants[165] | j << constants[56] & constants[161] | constants[166];
                        } else
                        switch(movedObject)
                        {
                        // These cases use literal node numbers, not pool entries. A node that
                        // matches none of them keeps cmd1 as a plain predecessor number.
                        default:
                            break;

                        case 80: // 'P'
                            cmd1 |= constants[159] | constants[167] | constants[125];
                            break;

                        case 91: // '['
                            cmd1 |= constants[159] | constants[163] | constants[125];
                            break;

                        case 94: // '^'
                            cmd1 |= constants[159] | constants[163] | constants[129];
                            break;

                        case 98: // 'b'
                            // Cases 98, 104 and 113 pack GameState.floorIndex plus constants[1] or
                            // constants[33] in the same field as the dungeon case.
                            int j1 = GameState.floorIndex + constants[1];
                            cmd1 |= constants[159] | constants[165] | j1 << constants[56] & constants[161];
                            break;

                        case 104: // 'h'
                            int k1 = GameState.floorIndex + constants[1];
                            cmd1 |= constants[159] | constants[165] | k1 << constants[56] & constants[161] | constants[125];
                            break;

                        case 105: // 'i'
                            cmd1 |= constants[159] | constants[163] | constants[166];
                            break;

                        case 113: // 'q'
                            int l1 = GameState.floorIndex + constants[33];
                            cmd1 |= constants[159] | constants[165] | l1 << constants[56] & constants[161];
                            break;

                        case 114: // 'r'
                            cmd1 |= constants[159] | constants[163] | constants[130];
                            break;

                        case 125: // '}'
                            cmd1 |= constants[159] | constants[163] | constants[168];
                            break;

                        case 139: 
                            cmd1 |= constants[159] | constants[162] | constants[163];
                            break;

                        case 157: 
                            cmd1 |= constants[159] | constants[163] | constants[169];
                            break;
                        }
                    }
                    syncvector.addElement(cmd1);
                }

                SyncVector syncvector1 = new SyncVector();
                // Reversing gives start-first order: element 0 is the start node, and the last
                // element is the target.
                for(int i1 = syncvector.size() - constants[32]; i1 >= 0; i1--)
                    syncvector1.addElement(syncvector.elementAt(i1));

                path = syncvector1;
                break;
            }
            int location = constants[132];  // index of nearest unvisited node
            int distance = constants[132];     // distance of nearest unvisited node
            // A linear scan finds the unsettled node with the smallest known distance. With N
            // nodes each round costs O(N), so a full search costs O(N²).
            for(int j = constants[2]; j < animationTable.length; j++)
                if(unvisited[j] && distances[j] != constants[132] && (distances[j] < distance || distance == constants[132]))
                {
                    distance = distances[j];
                    location = (short)j;
                }

            // When no reachable unsettled node is left, the target cannot be reached, and the
            // search fails without walking.
            if(location == constants[132])
                return constants[2] != 0;
            // With unit weights, the settled node's distance cannot improve later.
            unvisited[location] = constants[2] != 0;
            short neighbours[];
            int k2 = (neighbours = animationTable[location]).length;
            // Whether the settled node is diagonal matters for the diagonal-to-diagonal level gate
            // and for the extra dungeon and exit links added below.
            boolean flag = isDiagonalDir(location);
            for(int j2 = constants[2]; j2 < k2; j2++)
            {
                short possibleNeighbour = neighbours[j2];
                if(unvisited[possibleNeighbour])
                {
                    int reachable;
                    // While the local player is alive, some neighbours are closed until the
                    // player's level reaches a threshold for that node; the search for a dead
                    // player ignores levels.
                    if(Actor.getLocalPlayer().alive)
                    {
                        int level = Actor.getLocalPlayer().level;
                        // The three diagonal nodes need level constants[6]. constants[27],
                        // constants[29] and constants[137] need constants[63], constants[59] needs
                        // constants[170], constants[38] needs constants[69], constants[63] needs
                        // constants[59], and constants[7] needs constants[4]. The gate skips the
                        // edge, not the node, so the extra links below can still assign the node a
                        // distance.
                        if((possibleNeighbour == constants[32] || possibleNeighbour == constants[133] || possibleNeighbour == constants[100]) && level < constants[6])
                            reachable = constants[2];
                        else
                        if((possibleNeighbour == constants[27] || possibleNeighbour == constants[29] || possibleNeighbour == constants[137]) && level < constants[63])
                            reachable = constants[2];
                        else
                        if(possibleNeighbour == constants[59] && level < constants[170])
                            reachable = constants[2];
                        else
                        if(possibleNeighbour == constants[38] && level < constants[69])
                            reachable = constants[2];
                        else
                        if(possibleNeighbour == constants[63] && level < constants[59])
                            reachable = constants[2];
                        else
                        if(possibleNeighbour == constants[7] && level < constants[4])
                            reachable = constants[2];
                        else
                            reachable = constants[32];
                    } else
                    {
                        reachable = constants[32];
                    }
                    // Stepping from one diagonal node to another also needs level constants[34]. A node is
                    // relaxed only when it is unset or the new path is shorter.
                    if(reachable != 0 && (!flag || !isDiagonalDir(possibleNeighbour) || Actor.getLocalPlayer().level >= constants[34]) && (distances[possibleNeighbour] == constants[132] || distances[possibleNeighbour] > distances[location] + constants[32]))
                    {
                        distances[possibleNeighbour] = distances[location] + constants[32];
                        shortTable[possibleNeighbour] = (short)location;
                    }
                }
            }

            // Diagonal nodes also link to dungeon.depth, which is outside animationTable, and that
            // link is relaxed with the usual rule.
            if(flag && dungeon != null && unvisited[dungeon.depth] && (distances[dungeon.depth] == constants[132] || distances[dungeon.depth] > distances[location] + constants[32]))
            {
                distances[dungeon.depth] = distances[location] + constants[32];
                shortTable[dungeon.depth] = (short)location;
            }
            short nextLocation;
            // Diagonal nodes also link to one exit node: constants[52] when GameState.useAltExit
            // is set, else constants[120].
            if(flag && (distances[nextLocation = (short)(GameState.useAltExit ? constants[52] : constants[120])] == constants[132] || distances[nextLocation] > distances[location] + constants[32]))
            {
                distances[nextLocation] = distances[location] + constants[32];
                shortTable[nextLocation] = (short)location;
            }
            // Node constants[109] can be reached from any settled node, but only when Actor.localeRtl is
            // set.
            if(!Actor.localeRtl || distances[constants[109]] != constants[132] && distances[constants[109]] <= distances[location] + constants[32])
                continue;
            distances[constants[109]] = distances[location] + constants[32];
            shortTable[constants[109]] = (short)location;
        } while(true);

        // path is set only by the break above; every failing search returned from inside the loop.
        if(path == null)
            return constants[2] != 0;
        // The flag stays set during the walk, so another thread can clear it to stop the walk
        // between steps.
        pathActive = constants[32] != 0;
        try
        {
            // next starts as the current area. The loop ends early as soon as a step leaves
            // animationPhase different from the node it aimed for.
            int next = animationPhase;
            for(int i = constants[32]; i < path.size() && pathActive && next == animationPhase; i++)
            {
                // Each step pairs the entry for the current node (command) with the next entry's
                // node number, masked with constants[149] to drop any packed bits.
                int command = ((Integer)path.elementAt(i - constants[32])).intValue();
                next = ((Integer)path.elementAt(i)).intValue() & constants[149];
                int k2 = constants[2];
                int k3 = constants[132];
                // A negative entry is an action: GameState.interact receives three fields taken
                // out with shifts by constants[114], constants[56] and constants[62].
                if(command < 0)
                {
                    GameState.interact(command >> constants[114] & constants[86], command >> constants[56] & constants[4], command >> constants[62] & constants[4]);
                } else
                if(command >= constants[93] && command <= constants[109] || next != constants[109])
                {
                    // Ordinary moves are steps from a source in the range constants[93] to
                    // constants[109], or any step whose destination is not constants[109]. For
                    // sources other than 0, constants[13] and constants[19], the exit is the
                    // position of next in the source's adjacency list, and a missing link fails
                    // the walk.
                    if(command != 0 && command != constants[13] && command != constants[19])
                    {
                        int l2 = constants[132];
                        for(int l3 = constants[2]; l3 < animationTable[command].length; l3++)
                            if(animationTable[command][l3] == next)
                            {
                                l2 = l3;
                                break;
                            }

                        if(l2 == constants[132])
                            return constants[2] != 0;
                        // k2 records that a cursor move was issued, so the retry loop below may
                        // repeat it; k3 keeps the exit index for those repeats.
                        k2 = constants[32];
                        k3 = l2;
                        moveCursorToNode(l2);
                    } else
                    {
                        AnimatedTile bbubbles;
                        // In areas 0, constants[13] and constants[19], the player instead walks to
                        // the bubbles entry at constants[2] and targets, acts on and uses its tile
                        // code, unless that entry's state is constants[4].
                        if((bbubbles = (AnimatedTile)GameState.bubbles.elementAt(constants[2])) != null && bbubbles.state != constants[4])
                        {
                            Actor.walkTo(bbubbles.tileX, bbubbles.tileY);
                            Actor.getLocalPlayer().movement = bbubbles;
                            PacketSender.getInstance().sendTarget(bbubbles.tileDef.code);
                            PacketSender.getInstance().sendAction((byte)constants[2], bbubbles.tileDef.code, constants[2], constants[2]);
                            PacketSender.getInstance().sendUse(bbubbles.tileDef.code, constants[2], constants[2]);
                        }
                    }
                } else
                {
                    // Reaching constants[109] this way needs facing2 to be 0 or below, plus a pending
                    // constants[171] task. Otherwise the walk ends with a failure result.
                    if(Actor.getLocalPlayer().facing2 > 0)
                        return constants[2] != 0;
                    Task ctask;
                    if((ctask = Notifier.getTask(constants[171])) == null)
                    {
                        // Before failing, blocks are refreshed when refresh is enabled and health2
                        // is at least constants[27].
                        if(Actor.refreshEnabled && Actor.getLocalPlayer().health2 >= constants[27])
                        {
                            Session.focusMarkedUnits();
                            waitMillis(1000L);
                        }
                        return constants[2] != 0;
                    }
                    PacketSender.getInstance().sendRequest(ctask.level);
                }
                // The step's start time, used below to pad the step to Notifier.stepDelay.
                long l1 = System.currentTimeMillis();
                // If the area has not changed yet, the walk waits for it: a game-key destination
                // waits up to 2 s in awaitRedraw, and any other waits up to 5 s in waitForSignal.
                if(animationPhase != next)
                {
                    boolean flag2;
                    if(flag2 = isGameKey(next))
                        awaitRedraw();
                    else
                        waitForSignal();
                    if(k2 != 0)
                    {
                        int i3 = constants[2];
                        // After a cursor move the step is retried a few times: constants[1] tries 1 s
                        // apart for game keys, otherwise constants[5] tries 3 s apart. Each retry issues
                        // the move again.
                        for(int j3 = flag2 ? constants[1] : constants[5]; animationPhase != next && i3 < j3;)
                        {
                            i3++;
                            int k11 = MainGameCanvas.volatileFrame;
                            Thread.sleep(flag2 ? 1000L : 3000L);
                            moveCursorToNode(k3);
                            if(flag2)
                                awaitRedraw();
                            else
                                waitForSignal();
                        }
                    }
                    // Once the player is in the new area, the step is padded to last at least
                    // Notifier.stepDelay ms from its start. For example, a stepDelay of 1500 with
                    // 600 ms already spent gives a 900 ms sleep.
                    if(animationPhase == next)
                    {
                        long l4 = System.currentTimeMillis();
                        long l5;
                        if((l5 = Notifier.stepDelay - (l4 - l1)) > 0L)
                            Thread.sleep(l5);
                    }
                } else
                {
                    // The player is already in the next area, so there is only a 100 ms pause
                    // before the next step.
                    Thread.sleep(100L);
                }
            }
        }
        catch(Exception _ex)
        {
            // Any exception, such as an interrupted sleep or a path element of an unexpected type,
            // ends the walk with failure.
            return constants[2] != 0;
        }

        pathActive = constants[2] != 0;
        // Success means the player ended in the target area, however many steps actually ran.
        return animationPhase == target ? constants[32] != 0 : constants[2] != 0;
    }
    /**
     * Suffix appended to the frame image paths in loadImages, set by initStrings.
     */
    private static String imagePathLeft;

    public static void setTileFlag(int tileX, int tileY, int flag)
    {
        // The inputs are pixel coordinates, turned into tile indices here. tileFlags is row-major
        // with mapColumns tiles per row.
        tileX /= tileSetSize;
        // Integer division truncates toward zero, so with tileSetSize 16 the pixel (50, 70)
        // becomes tile (3, 4), and a negative pixel such as -5 also lands in tile 0.
        tileY /= tileSetSize;
        // With mapColumns 20, tile (3, 4) is index 3 + 4 * 20 = 83. The bit set is constants[143],
        // which render draws as a split tile shifted down by constants[32] pixels.
        tileFlags[tileX + tileY * mapColumns] |= constants[143];
    }

    public static void clearTileFlag(int tileX, int tileY, int flag)
    {
        tileX /= tileSetSize;
        tileY /= tileSetSize;
        // Only the bits in constants[153] survive, so every other flag of that tile is cleared.
        tileFlags[tileX + tileY * mapColumns] &= constants[153];
    }

    public static byte animationSpeed;
    public static final void drawMap(ScaledGraphics g) {
        if (guard != guard) {
        }
        // Nothing is drawn in low-res mode.
        if (!MainGameCanvas.isLowRes) {
            // Walks the visible tile window given by World; tile positions become pixels by
            // multiplying with tileSetSize.
            for (int x = World.visibleStartX; x < World.visibleEndX; x++) {
                for (int y = World.visibleStartY; y < World.visibleEndY; y++) {
                    // mapMode constants[3] swaps in logoImage as the source of the animated strip.
                    Image mapImage = mapMode == constants[3] ? logoImage : cachedImage;
                    if ((flagsAt(x, y) & constants[68]) == constants[68]) {
                        g.drawImage(bannerImage, x * tileSetSize, y * tileSetSize, constants[2]);
                    }
                    if ((flagsAt(x, y) & constants[31]) == constants[31]) {
                        // The frame row cycles with MainGameCanvas.frameCounter: frameCounter %
                        // constants[8], shifted right by constants[1], picks a square of side
                        // constants[114] in the strip, so each frame is held for several ticks.
                        g.drawRegion(mapImage, constants[2], ((MainGameCanvas.frameCounter % constants[8]) >> constants[1]) * constants[114], constants[114], constants[114], constants[2], x * tileSetSize, y * tileSetSize, constants[2]);
                    }
                    if ((flagsAt(x, y) & constants[71]) == constants[71]) {
                        g.drawRegion(backgroundImage, constants[2], (tiles[(y * mapColumns) + x] - constants[32]) * tileSetSize, constants[114], constants[114], constants[2], x * tileSetSize, y * tileSetSize, constants[2]);
                    }
                }
            }
            // Bottom row of the map, drawn only when the last visible row reaches it
            if (mapMode != constants[3] && MainGameCanvas.hasPointer && MainGameCanvas.pointerPressable && World.visibleEndY >= mapRows - constants[1]) {
                for (int x = World.visibleStartX; x < World.visibleEndX; x++) {
                    int y = mapRows - constants[1];
                    int tileId = tiles[(y * mapColumns) + x] - constants[32];
                    // A tile with the constants[29] bits draws an animated icon on rows y +
                    // constants[32] through y + constants[3], which lie below the last map row.
                    if ((flagsAt(x, y) & constants[29]) == constants[29]) {
                        for (int i = constants[32]; i <= constants[3]; i++) {
                            g.drawRegion(iconImage, constants[2], constants[114] * (MainGameCanvas.frameCounter % constants[3]), constants[114], constants[114], constants[2], x * tileSetSize, (y + i) * tileSetSize, constants[2]);
                        }
                    } else {
                        // In area constants[31], currentTile is forced to constants[89] before it
                        // is used as the fill tile.
                        if (animationPhase == constants[31]) {
                            currentTile = constants[89];
                        }
                        // A tile with the constants[1] or constants[31] bits uses currentTile
                        // instead of its own code; a negative result draws nothing.
                        if ((flagsAt(x, y) & constants[1]) == constants[1] || (flagsAt(x, y) & constants[31]) == constants[31]) {
                            tileId = currentTile;
                        }
                        if (tileId >= 0) {
                            for (int iy = constants[32]; iy <= constants[3]; iy++) {
                                g.drawRegion(backgroundImage, constants[2], tileId * tileSetSize, constants[114], constants[114], constants[2], x * tileSetSize, (y + iy) * tileSetSize, constants[2]);
                            }
                        }
                    }
                }
            }
        }
    }

    public static final int alignToTile(int v) {
        if (guard != guard) {
        }
        // Integer division truncates toward zero, so positive values snap down: with tileSetSize
        // 16, 37 gives 32, while -5 gives 0 rather than -16.
        return (v / tileSetSize) * tileSetSize;
    }

    public static final int snapToTile(int v) {
        if (guard != guard) {
        }
        // Same computation as alignToTile, kept as a separate entry point.
        return (v / tileSetSize) * tileSetSize;
    }

    // Decodes an encoded string; returns an empty string when the checksum does not match
    private static String decodeString(byte[] raw) {
        if (guard != guard) {
        }
        // The last two bytes hold a big-endian 16-bit checksum over the decoded bytes, and len
        // counts the payload before them.
        int len = raw.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each byte is unmixed in two steps. First it is XORed with the low byte of i * 13 and
            // with a key byte chosen by (i * 7 + 3) & 0xF. Then the key byte at i & 0xF is
            // subtracted, and the result is kept to eight bits.
            int a = ((raw[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
            int b = a - (key[i & 0xF] & 0xFF);
            decoded[i] = (byte) (b & 0xFF);
        }
        int expected = 0;
        for (int i = 0; i < len; i++) {
            // A rolling hash, expected * 31 + byte, kept to 16 bits. For example, payload bytes 1
            // and 2 give 1 and then 31 + 2 = 33, so the trailer must be 0x00 0x21.
            expected = (expected * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF);
        if (expected != stored) {
            return "";
        }
        try {
            // Only a payload that passes the checksum becomes a UTF-8 string; a failure gives the
            // empty string instead of an exception.
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        // Runs before the integer pool exists, so it reads no constants. It also sets
        // constantsString, which initConstants unpacks next.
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
        }
        // x is aligned to the tile grid and passed to hasFlagAt as its y coordinate, with tileFlag
        // as its x coordinate.
        x = alignToTile(x);
        if (!hasFlagAt(tileFlag, x, constants[1])) {
            // If that spot lacks the constants[1] bits, up to constants[7] probes run from x -
            // constants[137] upward in steps of constants[114]. Probes not strictly between 0 and
            // maxX are skipped, and the first probe that has the bits replaces x.
            for (int offset = constants[2]; offset < constants[7]; offset++) {
                int offsetX = (x - constants[137]) + (offset * constants[114]);
                if (offsetX > 0 && offsetX < maxX) {
                    if (hasFlagAt(tileFlag, offsetX, constants[1])) {
                        x = offsetX;
                        break;
                    }
                }
            }
        }
        // When no probe matches, the aligned x comes back.
        return x;
    }

    static final void loadTileImages() {
        if (guard != guard) {
        }
        // Each image is loaded only while its slot is null, so repeated calls reuse the images
        // already held.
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
        // System.gc() only asks the VM to collect; it does not guarantee that memory is freed.
        System.gc();
    }

    public static void updateCamera() {
        if (guard != guard) {
        }
        // World positions are divided by constants[0] to get minimap pixels, the same units the
        // minimap markers use.
        cameraX = Actor.getLocalPlayer().posX / constants[0];
        cameraY = Actor.getLocalPlayer().posY / constants[0];
        // With W = mapColumns * scale and d = viewWidth / constants[1], a player at p gives W -
        // viewWidth when p > W - d, 0 when p < d, and p - d otherwise.
        if (cameraX > (mapColumns * scale) - (viewWidth / constants[1])) {
            cameraX = (mapColumns * scale) - viewWidth;
        } else if (cameraX < viewWidth / constants[1]) {
            cameraX = constants[2];
        } else {
            cameraX -= viewWidth / constants[1];
        }
        // Vertically the clamp to 0 comes first and the bottom clamp second, so on a map shorter
        // than the view the bottom clamp wins and cameraY becomes negative.
        if (cameraY < viewHeight / constants[1]) {
            cameraY = constants[2];
        } else {
            cameraY -= viewHeight / constants[1];
        }
        if (cameraY > (mapRows * scale) - viewHeight) {
            cameraY = (mapRows * scale) - viewHeight;
        }
    }

    public static final int getTileId(int x, int y) {
        if (guard != guard) {
        }
        try {
            // Returns the tileFlags word under pixel (x, y), not the tile code. Only an index
            // outside the array returns constants[152]; an x past the right edge reads a tile in
            // the next row.
            return tileFlags[((y / tileSetSize) * mapColumns) + (x / tileSetSize)];
        } catch (Exception e) {
            return constants[152];
        }
    }

    public static void releaseTileImage() {
        if (guard != guard) {
        }
        // backgroundImage must be set again before drawMap or the bottom-row fill draws from it.
        backgroundImage = null;
        System.gc();
    }

    // Each constant is packed as four chars of the decoded string
    private static void initConstants() {
        if (guard != guard) {
        }
        // constantsString must already be set by initStrings.
        String raw = constantsString;
        int count = raw.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars become one int, high char first: chars 0, 0, 1, 2 give (1 << 8) | 2 =
            // 258. Trailing chars that do not fill a whole group of four are ignored.
            constants[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16) | (raw.charAt(i * 4 + 2) << 8) | raw.charAt(i * 4 + 3);
        }
    }

    public static void loadBlock(int index, InputStream in) {
        if (guard != guard) {
        }
        try {
            // An index past the end grows blockData to index + constants[27] slots and copies the
            // old entries, so nearby higher indexes then fit without another copy.
            if (blockData.length <= index) {
                byte[][] newData = new byte[index + constants[27]][];
                System.arraycopy(blockData, constants[2], newData, constants[2], blockData.length);
                blockData = newData;
            }
            // The buffer size comes from in.available(). Errors are swallowed, which can leave an
            // empty or partly filled array in the slot.
            blockData[index] = new byte[in.available()];
            new DataInputStream(in).readFully(blockData[index]);
        } catch (Exception e) {
        }
    }

    public static void updateScroll() {
        if (guard != guard) {
        }
        // Easing runs only when the minimap content is at least as large as the view in one of the
        // two dimensions.
        if (mapColumns * scale >= viewWidth || mapRows * scale >= viewHeight) {
            if (clipY != cameraY) {
                // Fixed-point easing: the distance to the target, shifted left by constants[1], is
                // added to a velocity accumulator. The part above constants[3] bits moves clipY,
                // and the remainder kept by the constants[4] mask carries into the next call, so
                // each call covers a fraction of the remaining distance.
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
        }
        synchronized (lock) {
            // The flag is set while lock is held, and notifyWaiters checks it under the same lock,
            // so it cannot clear the flag before this thread starts waiting. The wait ends on
            // notifyAll or after 2000 ms.
            redrawPending = constants[32] != 0;
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }
    /**
     * Loaded from imagePathBase in loadTileImages.
     */
    private static Image altImage;
    /**
     * Picks the strip for drawMap's animated tiles; constants[3] selects logoImage and turns off
     * the bottom-row fill.
     */
    public static int mapMode;
    /**
     * Exclusive upper bound for probe positions in findOpenTileX.
     */
    public static int maxX;
    private static String imagePathOverlay;
    private static String imagePathBase;
    private static String imagePathMain;
    private static String hintText;
    private static String imagePathMid;
    /**
     * Packed source of the integer pool, four chars per value.
     */
    private static String constantsString;
    /**
     * Per-axis easing state for updateScroll: the scaled distance of the last call and the
     * fixed-point carry left over from it.
     */
    private static int scrollDeltaX;
    private static int scrollDeltaY;
    private static int scrollVelX;
    private static int scrollVelY;
    private static int[] extraData;
    /**
     * Scratch values for parallax tiles in render, overwritten for each flagged tile.
     */
    private static int parallaxDelta;
    private static Image[] tilesetImages;
    /**
     * The tile strip that render draws from, replaced by loadTileset with
     * tilesetImages[tilesetIndex].
     */
    private static Image tilesetImage;
    /**
     * Tested by isSpecialState against two single values and two ranges.
     */
    public static short stateCode;
    private static Image animatedOverlayImage;
    private static Image animatedImage;
    private static Image[] secondaryImages;
    private static int opaqueGuard;
    /**
     * Selects the tileset in loadTileset and the per-tileset drawing rules in render.
     */
    public static int tilesetIndex;
    private static int parallaxX;

    // Tests the flag bits of the tile under a pixel position
    public static final boolean hasFlagAt(int x, int y, int mask) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            // Every bit of mask must be set, not just one: flags 0b0110 pass mask 0b0010 but fail
            // 0b0011. Any index outside the array gives the failure value.
            if ((tileFlags[y / tileSetSize * mapColumns + x / tileSetSize] & mask) == mask) {
                return constants[32] != 0;
            }
            return constants[2] != 0;
        } catch (Exception e) {
            return constants[2] != 0;
        }
    }

    // Key → sprite index mapping
    public static int tileIndexFor(int key) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Only codes that pass isGameKey reach the switch. Any code without a case, game key or
        // not, yields constants[132].
        if (isGameKey(key)) {
            switch (key) {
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

    public static boolean isSpecialState() {
        if (opaqueGuard != opaqueGuard) {
        }
        // True for stateCode constants[73] or constants[174], or anywhere in the inclusive ranges
        // constants[54] to constants[112] and constants[76] to constants[72].
        if (stateCode != constants[73] && (stateCode < constants[54] || stateCode > constants[112])
                && (stateCode < constants[76] || stateCode > constants[72]) && stateCode != constants[174]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    // Tile classification for collision handling
    public static boolean isSpecialTile(int tile) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Eight values count as special. findPath packs an extra index when a step links two of
        // them, except for steps into constants[109].
        if (tile != constants[27] && tile != constants[63] && tile != constants[44] && tile != constants[29]
                && tile != constants[59] && tile != constants[38] && tile != constants[137] && tile != constants[109]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    // Flag bits of a tile by map coordinates
    private static int flagsAt(int col, int row) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            // Only the flat index is checked. A column at or past mapColumns therefore reads the next
            // row instead of failing, and only indexes outside the array return constants[152].
            return tileFlags[row * mapColumns + col];
        } catch (Exception e) {
            return constants[152];
        }
    }

    public static final void render(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Walks the camera's visible tile window column by column; each tile code minus
        // constants[32] selects the tile's row in the tileset strip.
        for (int col = Camera.viewStartCol; col < Camera.viewEndCol; col++) {
            for (int row = Camera.viewStartRow; row < Camera.viewEndRow; row++) {
                int tile = tiles[row * mapColumns + col] - constants[32];
                // Tiles with every constants[71] bit are left out here; drawMap draws them from
                // backgroundImage.
                if ((flagsAt(col, row) & constants[71]) != constants[71]) {
                    // In tileset constants[3], a tile with the constants[31] bits takes its look
                    // from the tile above. Most cases draw a fixed strip row and end the tile with
                    // continue. A plain above-code is drawn and then falls through to the checks
                    // below.
                    if (tilesetIndex == constants[3] && (flagsAt(col, row) & constants[31]) == constants[31]) {
                        int rowAbove = row - constants[32];
                        // tile is replaced by the above code here, so the draws at the end of the
                        // loop body also use that code.
                        if ((tile = tileAt(col, rowAbove) - constants[32]) == constants[4]) {
                            g.drawRegion(tilesetImage, constants[2], constants[63] * tileSetSize, constants[114], constants[114],
                                    constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[5]) {
                            g.drawRegion(tilesetImage, constants[2], constants[7] * tileSetSize, constants[114], constants[114], constants[2],
                                    col * tileSetSize, row * tileSetSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[64] || tile == constants[44] || tile == constants[4]) {
                            g.drawRegion(tilesetImage, constants[2], constants[63] * tileSetSize, constants[114], constants[114],
                                    constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[39] || tile == constants[141] || tile == constants[11]) {
                            g.drawRegion(tilesetImage, constants[2], constants[13] * tileSetSize, constants[114], constants[114],
                                    constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[114] || tile == constants[58] || tile == constants[56] || tile == constants[57]
                                || tile == constants[66] || tile == constants[0] || tile == constants[30]) {
                            continue;
                        }
                        if (tile != constants[132]) {
                            g.drawRegion(tilesetImage, constants[2], tile * tileSetSize, constants[114], constants[114], constants[2], col * tileSetSize,
                                    row * tileSetSize, constants[2]);
                        } else if (tile == constants[132]) {
                            continue;
                        }
                    }
                    // In tileset constants[32], animated tiles cycle frames of animatedImage by
                    // GameState.frameCount % constants[3]. A constants[31] or constants[68] tile
                    // below an animated tile repeats that animation. One below a constants[43]
                    // tile draws the fixed region at y constants[142].
                    if (tilesetIndex == constants[32]) {
                        if ((flagsAt(col, row) & constants[29]) == constants[29]) {
                            g.drawRegion(animatedImage, constants[2], constants[114] * (GameState.frameCount % constants[3]), constants[114],
                                    constants[114], constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                            continue;
                        }
                        if ((flagsAt(col, row) & constants[31]) == constants[31]
                                || (flagsAt(col, row) & constants[68]) == constants[68]) {
                            if ((flagsAt(col, row - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(animatedImage, constants[2], constants[114] * (GameState.frameCount % constants[3]), constants[114],
                                        constants[114], constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                                continue;
                            }
                            if ((flagsAt(col, row - constants[32]) & constants[43]) == constants[43]) {
                                g.drawRegion(tilesetImage, constants[2], constants[142], constants[114], constants[114],
                                        constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    // Tileset constants[1] animates more slowly: the frame is frameCount %
                    // constants[8], shifted right by constants[32].
                    if (tilesetIndex == constants[1]) {
                        if ((flagsAt(col, row) & constants[29]) == constants[29]) {
                            g.drawRegion(animatedImage, constants[2], constants[114] * (GameState.frameCount % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[63]) {
                            g.drawRegion(animatedOverlayImage, constants[2], constants[114] * (GameState.frameCount % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[107]) {
                            g.drawRegion(tilesetImage, constants[2], constants[92] * tileSetSize, constants[114], constants[114],
                                    constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                            continue;
                        }
                        if ((flagsAt(col, row) & constants[31]) == constants[31]
                                || (flagsAt(col, row) & constants[68]) == constants[68]) {
                            if ((flagsAt(col, row - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(animatedImage, constants[2], constants[114] * (GameState.frameCount % constants[3]), constants[114],
                                        constants[114], constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                                continue;
                            }
                            if ((flagsAt(col, row - constants[32]) & constants[43]) == constants[43]) {
                                int aboveTile;
                                int sourceIndex;
                                // The source row depends on the tile above. constants[12] uses
                                // constants[46]. Other codes except constants[66] and
                                // constants[67] use constants[57] below constants[127] and
                                // constants[81] otherwise. For those two codes, the tile
                                // constants[1] rows up decides instead, and keeps its own code
                                // when it is at least constants[127].
                                if ((aboveTile = tileAt(col, row - constants[32])) == constants[12]) {
                                    sourceIndex = constants[46];
                                } else if (aboveTile != constants[66] && aboveTile != constants[67]) {
                                    if (aboveTile < constants[127]) {
                                        sourceIndex = constants[57];
                                    } else {
                                        sourceIndex = constants[81];
                                    }
                                } else if ((sourceIndex = tileAt(col, row - constants[1])) == constants[12]) {
                                    sourceIndex = constants[46];
                                } else if (sourceIndex < constants[127]) {
                                    sourceIndex = constants[57];
                                }
                                g.drawRegion(tilesetImage, constants[2], sourceIndex * constants[114], constants[114], constants[114],
                                        constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    if (tilesetIndex == constants[33]) {
                        if ((flagsAt(col, row) & constants[29]) == constants[29]) {
                            g.drawRegion(animatedImage, constants[2], constants[114] * (GameState.frameCount % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[58]) {
                            g.drawRegion(animatedOverlayImage, constants[2], constants[114] * (GameState.frameCount % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                            continue;
                        }
                        if ((flagsAt(col, row) & constants[31]) == constants[31]
                                || (flagsAt(col, row) & constants[68]) == constants[68]) {
                            if ((flagsAt(col, row - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(animatedImage, constants[2], constants[114] * (GameState.frameCount % constants[3]), constants[114],
                                        constants[114], constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                                continue;
                            }
                            if ((flagsAt(col, row - constants[32]) & constants[43]) == constants[43]) {
                                int aboveTile;
                                // When the tile above is constants[119], the tile constants[1]
                                // rows up is used instead. constants[40] is then mapped to
                                // constants[39], and the result is decremented by one to give the
                                // strip row.
                                if ((aboveTile = tileAt(col, row - constants[32])) == constants[119]) {
                                    aboveTile = tileAt(col, row - constants[1]);
                                }
                                if (aboveTile == constants[40]) {
                                    aboveTile = constants[39];
                                }
                                aboveTile--;
                                g.drawRegion(tilesetImage, constants[2], aboveTile * constants[114], constants[114], constants[114],
                                        constants[2], col * tileSetSize, row * tileSetSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    // Parallax-shifted tiles are offset relative to the camera
                    if ((flagsAt(col, row) & constants[62]) == constants[62]) {
                        // The tile's screen x relative to the parallax origin. For example, col
                        // 10, tileSetSize 16, offsetX 40 and origin 60 give 160 - 40 - 60 = 60.
                        parallaxDelta = col * tileSetSize - Camera.offsetX - Camera.parallaxOrigin;
                        // The tile is drawn shifted toward Camera.parallaxOrigin, scaled by
                        // (tileSetSize - constants[1]) / tileSetSize. Multiplying before the division
                        // keeps precision, and the integer division truncates toward zero.
                        // parallaxDelta and parallaxX are shared fields that are overwritten for
                        // every flagged tile.
                        parallaxX = (tileSetSize - constants[1]) * parallaxDelta / tileSetSize + Camera.parallaxOrigin;
                        // parallaxX is relative to the camera, so Camera.offsetX is added back
                        // when drawing.
                        g.drawRegion(tilesetImage, constants[2], tile * tileSetSize, constants[114], constants[114], constants[2], parallaxX + Camera.offsetX,
                                row * tileSetSize, constants[2]);
                    } else if ((flagsAt(col, row) & constants[143]) == constants[143]) {
                        if (tile != constants[132]) {
                            // A tile marked by setTileFlag is drawn as a strip of its top,
                            // constants[32] high, at the row, and then as the whole tile
                            // constants[32] pixels lower.
                            g.drawRegion(tilesetImage, constants[2], tile * tileSetSize, constants[114], constants[32], constants[2], col * tileSetSize,
                                    row * tileSetSize, constants[2]);
                            g.drawRegion(tilesetImage, constants[2], tile * tileSetSize, constants[114], constants[114], constants[2], col * tileSetSize,
                                    row * tileSetSize + constants[32], constants[2]);
                        }
                    } else if (tile != constants[132]) {
                        // A plain tile draws its own code; constants[132] means there is nothing
                        // to draw.
                        g.drawRegion(tilesetImage, constants[2], tile * tileSetSize, constants[114], constants[114], constants[2], col * tileSetSize,
                                row * tileSetSize, constants[2]);
                    }
                }
            }
        }
    }

    public static boolean isSpecialRangeTile(int tile) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The same inclusive range, constants[93] to constants[109], that findPath uses as the
        // source test for ordinary moves.
        if (tile >= constants[93] && tile <= constants[109]) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    public static void loadTileset() {
        if (opaqueGuard != opaqueGuard) {
        }
        tilesetImage = null;
        System.gc();
        // tilesetIndex must be a valid index into both tilesetImages and secondaryImages. render
        // draws from the first, and buildLayer draws the minimap from the second.
        tilesetImage = tilesetImages[tilesetIndex];
        secondaryImage = MapRenderer.secondaryImages[tilesetIndex];
    }
} // end class MapRenderer

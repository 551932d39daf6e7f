/*
 * Holds the state of the current map cell and of the graph that links cells, all as static fields,
 * and drives drawing, spot searches and route walking from that state. The class initializer
 * decodes names and a table of int constants, builds the neighbour rows in adjacency and reads one
 * raw byte record per cell into levelData. loadTiles then unpacks the record of currentCell into
 * the cells grid and a zeroed cellFlags array, and buildLayer sets flag bits on that array for a
 * chosen step and paints the minimap background; hasFlag, tileAt2 and tileFlagAt read those bits
 * for the search and draw methods. loadImages and loadLayerImages must supply backImage and
 * blockImage before buildLayer, renderTiles or drawTiles draw, and planRoute coordinates with
 * other threads through lock, notifyPending and wakeWaiters.
 */
package game16;

import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;


public final class GameData2
{

    public static String currentText;
    public static String pendingText;
    /**
     * Regions read by moveCursorToSegment by position; planRoute passes the position of the next
     * cell within adjacency[prevNode], so the element at position k is the one used to leave
     * toward the k-th neighbour listed in that row.
     */
    public static Vector list;
    private static Image imageZ;
    private static Image imageY;
    public static int frameX;
    public static int frameY;
    public static int frameWidth;
    public static int frameHeight;
    public static char[] textChars;
    /**
     * Target cell of the last planRoute call; it starts at constants[132], the same marker
     * planRoute uses for unset distances and predecessors, and planRoute's result compares
     * currentCell with it.
     */
    public static int levelIndex;
    /**
     * Picks the image pair loadLayerImages takes from largeImages and tileImages, and the
     * per-layer branch that renderTiles and drawTiles follow.
     */
    public static int layerIndex;
    /**
     * Vertical origin of the minimap, stored by setViewport and used by paintMap for its
     * translation and the overlay position.
     */
    public static int stepCount;
    public static int countdown;
    /**
     * planRoute stores constants[32] != 0 here before walking and requires that value on every
     * step, so another thread that stores the other value ends the walk before its next step;
     * planRoute resets it when the walk completes.
     */
    public static boolean paused;
    /**
     * Set by each wait method before it waits on lock; wakeWaiters calls notifyAll only while it
     * is set and clears it, so a wake with no registered waiter does nothing.
     */
    public static boolean notifyPending;
    /**
     * Scratch value for the horizontal parallax offset in renderTiles.
     */
    public static int counterC;
    private static String textLabel4;
    private static String textLabel5;
    private static String textLabel6;
    /**
     * Minimap tile strip for the current layer, taken from tileImages by loadLayerImages;
     * buildLayer cuts maxCount-sized squares from it.
     */
    private static Image backImage;
    /**
     * Monitor shared by pauseBriefly, pauseFor, waitFrame and wakeWaiters; it is created once in
     * the class initializer and not reassigned anywhere in this class.
     */
    private static Object lock;
    /**
     * Tile strip for the current layer, one tile per tileSize-tall band, set by loadLayerImages
     * and dropped by clearBlockImage; renderTiles and drawTiles read it, so loadLayerImages must
     * run again after clearBlockImage before they draw.
     */
    private static Image blockImage;
    /**
     * Image drawn over tiles carrying the constants[68] bit in drawTiles and used as an animated
     * strip for some codes in renderTiles; loaded lazily by loadSpriteImages.
     */
    private static Image altImage;
    private static Image overlayImage;
    /**
     * Scratch x position computed for parallax tiles in renderTiles.
     */
    private static int drawX;
    private static int drawY;
    /**
     * Hop count of each cell from the start cell during planRoute, or constants[132] when the cell
     * has not been reached yet.
     */
    private static int[] distances;
    /**
     * Minimap tile strips, one per layer, filled by loadImages.
     */
    private static Image[] tileImages;
    private static String pathImageName;
    /**
     * Raw record per cell, as read from resources at class init or supplied through loadTileData;
     * loadTiles unpacks the record of currentCell, and a slot stays null if its resource could not
     * be read.
     */
    private static byte levelData[][];
    /**
     * Int table decoded from constantsEncoded by initConstants; every other part of the class
     * indexes into it, so initConstants must run before any of them.
     */
    private static int constants[];
    /**
     * Encoded source of the constants table, set by initStrings.
     */
    private static String constantsEncoded;
    /**
     * Per-cell search flag for planRoute: selection and relaxation consider only cells whose flag
     * tests true, and settling a cell stores constants[2] != 0 in it.
     */
    private static boolean[] visited;
    /**
     * Predecessor of each cell on the best known route during planRoute, or constants[132] when
     * unset; the route is rebuilt by following these back from the target.
     */
    private static short[] cellData;
    /**
     * Neighbour rows of the cell graph, indexed by cell number; planRoute searches it and also
     * uses a neighbour's position in a row to choose a region from list.
     */
    private static short adjacency[][];
    public static String labels[];
    /**
     * Minimap pixels per map tile: buildLayer draws each tile as a maxCount square, updateCamera
     * scales the map by it, and it also sets the length of ringRadii.
     */
    public static int maxCount;
    /**
     * Map size in tiles, read from the first two bytes of the cell record; cells and cellFlags are
     * row-major with mapWidth columns.
     */
    public static int mapWidth;
    public static int mapHeight;
    public static short pointX;
    public static short pointY;
    /**
     * Tile size in pixels, taken from constants[114] through a byte cast; every pixel-to-tile
     * conversion divides by it.
     */
    public static byte tileSize;
    /**
     * Colours, one per frame rectangle that paintMap draws around the minimap.
     */
    private static int[] ringRadii;
    /**
     * Tile strips per layer, filled by loadImages and handed to blockImage by loadLayerImages.
     */
    private static Image[] largeImages;
    /**
     * Prefix of the names loadImages builds for tileImages, followed by the layer number and
     * dirtImageName.
     */
    private static String blockImageName;
    /**
     * Suffix appended after the layer number in both names loadImages builds.
     */
    private static String dirtImageName;
    /**
     * Prefix of the level resources the class initializer reads, followed by the decimal cell
     * number.
     */
    private static String imageNameB;
    /**
     * Prefix of the names loadImages builds for largeImages.
     */
    private static String imageNameA;
    /**
     * Name loadSpriteImages uses to load altImage.
     */
    private static String overlayImageName;
    /**
     * Top-left of the minimap window wanted by updateCamera, in minimap pixels; updateScroll eases
     * frameIndex and phase toward it.
     */
    public static int cameraX;
    public static int cameraY;
    /**
     * Horizontal easing state for updateScroll: scrollX holds the latest scaled step and scrollY
     * the fixed-point accumulator whose whole part moves frameIndex.
     */
    public static int scrollX;
    public static int scrollY;
    /**
     * Minimap picture of the whole map, rebuilt by buildLayer and drawn by paintMap.
     */
    public static Image background;
    public static byte kind;
    public static byte flagByte;
    public static byte mode;
    /**
     * Current horizontal scroll of the minimap window in minimap pixels; paintMap translates by
     * its negative and clamps markers against it.
     */
    private static int frameIndex;
    /**
     * Keys are decimal cell indexes; buildLayer sets the constants[1] bit on each cell whose key
     * is present.
     */
    public static SyncMap bufferA;
    public static SyncMap bufferB;
    /**
     * Flag bits per cell, parallel to cells; reset to zero by loadTiles and filled by buildLayer,
     * setFlag and clearFlag.
     */
    public static int cellFlags[];
    /**
     * Vertical easing state for updateScroll: accelY holds the scaled step and accelX the
     * fixed-point accumulator whose whole part moves phase.
     */
    private static int accelX;
    private static int accelY;
    private static int offsetX;
    private static int offsetY;
    private static int tickCount;
    private static int timer;
    private static int stateIndex;
    private static int guardFlag;
    public static int hitCount;
    /**
     * Current vertical scroll of the minimap window, eased by updateScroll and used by paintMap
     * the same way as frameIndex.
     */
    private static int phase;


    /**
     * Runs once when the class is first used; the order matters because everything after
     * initConstants reads the constants table, and initConstants itself reads constantsEncoded,
     * which initStrings sets.
     */
    static
    {
        initStrings();
        initConstants();
        // The byte cast keeps only the low eight bits, so a table value above 127 would give a
        // negative tile size.
        tileSize = (byte) constants[114];
        pendingText = null;
        currentText = "";
        list = new Vector();
        bufferA = new SyncMap();
        bufferB = new SyncMap();
        // maxCount comes from the same table entry as the length of ringRadii, and paintMap's
        // frame loop runs up to that entry, so the loop stays within the array.
        maxCount = constants[1];
        ringRadii = new int[constants[1]];
        ringRadii[constants[2]] = constants[175];
        ringRadii[constants[32]] = constants[176];
        // Four parallel arrays with one slot per cell; planRoute loops over adjacency.length and
        // visited.length and indexes the others with the same numbers, so all four must keep the
        // same length.
        adjacency = new short[constants[177]][];
        visited = new boolean[constants[177]];
        distances= new int[constants[177]];
        cellData = new short[constants[177]];
        // Neighbour list of each entry
        adjacency[constants[2]] = new short[constants[32]];
        adjacency[constants[2]][constants[2]] = (short)constants[133];
        // Rows of the three cells isPortal accepts (this one and those of constants[133] and
        // constants[100]) each list two cells of their own first, then the other two portal cells,
        // then the same nine cells from constants[47] through constants[36].
        adjacency[constants[32]] = new short[constants[30]];
        adjacency[constants[32]][constants[2]] = (short)constants[1];
        adjacency[constants[32]][constants[32]] = (short)constants[33];
        adjacency[constants[32]][constants[1]] = (short)constants[133];
        adjacency[constants[32]][constants[33]] = (short)constants[100];
        adjacency[constants[32]][constants[3]] = (short)constants[47];
        adjacency[constants[32]][constants[5]] = (short)constants[50];
        adjacency[constants[32]][constants[6]] = (short)constants[121];
        adjacency[constants[32]][constants[7]] = (short)constants[88];
        adjacency[constants[32]][constants[8]] = (short)constants[84];
        adjacency[constants[32]][constants[34]] = (short)constants[156];
        adjacency[constants[32]][constants[27]] = (short)constants[110];
        adjacency[constants[32]][constants[28]] = (short)constants[83];
        adjacency[constants[32]][constants[0]] = (short)constants[36];
        adjacency[constants[1]] = new short[constants[1]];
        adjacency[constants[1]][constants[2]] = (short)constants[6];
        adjacency[constants[1]][constants[32]] = (short)constants[32];
        adjacency[constants[33]] = new short[constants[1]];
        adjacency[constants[33]][constants[2]] = (short)constants[32];
        adjacency[constants[33]][constants[32]] = (short)constants[3];
        adjacency[constants[3]] = new short[constants[1]];
        adjacency[constants[3]][constants[2]] = (short)constants[33];
        adjacency[constants[3]][constants[32]] = (short)constants[5];
        adjacency[constants[5]] = new short[constants[1]];
        adjacency[constants[5]][constants[2]] = (short)constants[7];
        adjacency[constants[5]][constants[32]] = (short)constants[3];
        adjacency[constants[6]] = new short[constants[3]];
        adjacency[constants[6]][constants[2]] = (short)constants[7];
        adjacency[constants[6]][constants[32]] = (short)constants[1];
        adjacency[constants[6]][constants[1]] = (short)constants[56];
        adjacency[constants[6]][constants[33]] = (short)constants[57];
        adjacency[constants[7]] = new short[constants[33]];
        adjacency[constants[7]][constants[2]] = (short)constants[6];
        adjacency[constants[7]][constants[32]] = (short)constants[5];
        adjacency[constants[7]][constants[1]] = (short)constants[8];
        adjacency[constants[8]] = new short[constants[1]];
        adjacency[constants[8]][constants[2]] = (short)constants[7];
        adjacency[constants[8]][constants[32]] = (short)constants[34];
        adjacency[constants[34]] = new short[constants[1]];
        adjacency[constants[34]][constants[2]] = (short)constants[8];
        adjacency[constants[34]][constants[32]] = (short)constants[27];
        // The rows of the seven cells isSpecialId accepts apart from constants[109] start with two
        // cells of their own and then list the other six of the group and constants[110], so any
        // of them reaches every other in one hop.
        adjacency[constants[27]] = new short[constants[34]];
        adjacency[constants[27]][constants[2]] = (short)constants[34];
        adjacency[constants[27]][constants[32]] = (short)constants[28];
        adjacency[constants[27]][constants[1]] = (short)constants[63];
        adjacency[constants[27]][constants[33]] = (short)constants[44];
        adjacency[constants[27]][constants[3]] = (short)constants[29];
        adjacency[constants[27]][constants[5]] = (short)constants[59];
        adjacency[constants[27]][constants[6]] = (short)constants[38];
        adjacency[constants[27]][constants[7]] = (short)constants[137];
        adjacency[constants[27]][constants[8]] = (short)constants[110];
        adjacency[constants[28]] = new short[constants[1]];
        adjacency[constants[28]][constants[2]] = (short)constants[0];
        adjacency[constants[28]][constants[32]] = (short)constants[27];
        adjacency[constants[0]] = new short[constants[1]];
        adjacency[constants[0]][constants[2]] = (short)constants[28];
        adjacency[constants[0]][constants[32]] = (short)constants[14];
        adjacency[constants[30]] = new short[constants[1]];
        adjacency[constants[30]][constants[2]] = (short)constants[14];
        adjacency[constants[30]][constants[32]] = (short)constants[37];
        adjacency[constants[37]] = new short[constants[1]];
        adjacency[constants[37]][constants[2]] = (short)constants[30];
        adjacency[constants[37]][constants[32]] = (short)constants[4];
        adjacency[constants[4]] = new short[constants[1]];
        adjacency[constants[4]][constants[2]] = (short)constants[37];
        adjacency[constants[4]][constants[32]] = (short)constants[62];
        adjacency[constants[62]] = new short[constants[1]];
        adjacency[constants[62]][constants[2]] = (short)constants[4];
        adjacency[constants[62]][constants[32]] = (short)constants[63];
        adjacency[constants[63]] = new short[constants[34]];
        adjacency[constants[63]][constants[2]] = (short)constants[62];
        adjacency[constants[63]][constants[32]] = (short)constants[64];
        adjacency[constants[63]][constants[1]] = (short)constants[27];
        adjacency[constants[63]][constants[33]] = (short)constants[44];
        adjacency[constants[63]][constants[3]] = (short)constants[29];
        adjacency[constants[63]][constants[5]] = (short)constants[59];
        adjacency[constants[63]][constants[6]] = (short)constants[38];
        adjacency[constants[63]][constants[7]] = (short)constants[137];
        adjacency[constants[63]][constants[8]] = (short)constants[110];
        adjacency[constants[64]] = new short[constants[1]];
        adjacency[constants[64]][constants[2]] = (short)constants[63];
        adjacency[constants[64]][constants[32]] = (short)constants[66];
        adjacency[constants[66]] = new short[constants[1]];
        adjacency[constants[66]][constants[2]] = (short)constants[64];
        adjacency[constants[66]][constants[32]] = (short)constants[15];
        adjacency[constants[56]] = new short[constants[32]];
        adjacency[constants[56]][constants[2]] = (short)constants[6];
        adjacency[constants[57]] = new short[constants[1]];
        adjacency[constants[57]][constants[2]] = (short)constants[44];
        adjacency[constants[57]][constants[32]] = (short)constants[6];
        adjacency[constants[44]] = new short[constants[34]];
        adjacency[constants[44]][constants[2]] = (short)constants[58];
        adjacency[constants[44]][constants[32]] = (short)constants[57];
        adjacency[constants[44]][constants[1]] = (short)constants[27];
        adjacency[constants[44]][constants[33]] = (short)constants[63];
        adjacency[constants[44]][constants[3]] = (short)constants[29];
        adjacency[constants[44]][constants[5]] = (short)constants[59];
        adjacency[constants[44]][constants[6]] = (short)constants[38];
        adjacency[constants[44]][constants[7]] = (short)constants[137];
        adjacency[constants[44]][constants[8]] = (short)constants[110];
        adjacency[constants[58]] = new short[constants[33]];
        adjacency[constants[58]][constants[2]] = (short)constants[44];
        adjacency[constants[58]][constants[32]] = (short)constants[178];
        adjacency[constants[58]][constants[1]] = (short)constants[119];
        adjacency[constants[114]] = new short[constants[1]];
        adjacency[constants[114]][constants[2]] = (short)constants[16];
        adjacency[constants[114]][constants[32]] = (short)constants[9];
        adjacency[constants[119]] = new short[constants[1]];
        adjacency[constants[119]][constants[2]] = (short)constants[58];
        adjacency[constants[119]][constants[32]] = (short)constants[122];
        adjacency[constants[122]] = new short[constants[1]];
        adjacency[constants[122]][constants[2]] = (short)constants[133];
        adjacency[constants[122]][constants[32]] = (short)constants[119];
        adjacency[constants[133]] = new short[constants[30]];
        adjacency[constants[133]][constants[2]] = (short)constants[122];
        adjacency[constants[133]][constants[32]] = (short)constants[170];
        adjacency[constants[133]][constants[1]] = (short)constants[32];
        adjacency[constants[133]][constants[33]] = (short)constants[100];
        adjacency[constants[133]][constants[3]] = (short)constants[47];
        adjacency[constants[133]][constants[5]] = (short)constants[50];
        adjacency[constants[133]][constants[6]] = (short)constants[121];
        adjacency[constants[133]][constants[7]] = (short)constants[88];
        adjacency[constants[133]][constants[8]] = (short)constants[84];
        adjacency[constants[133]][constants[34]] = (short)constants[156];
        adjacency[constants[133]][constants[27]] = (short)constants[110];
        adjacency[constants[133]][constants[28]] = (short)constants[83];
        adjacency[constants[133]][constants[0]] = (short)constants[36];
        adjacency[constants[170]] = new short[constants[1]];
        adjacency[constants[170]][constants[2]] = (short)constants[133];
        adjacency[constants[170]][constants[32]] = (short)constants[134];
        adjacency[constants[155]] = new short[constants[1]];
        adjacency[constants[155]][constants[2]] = (short)constants[134];
        adjacency[constants[155]][constants[32]] = (short)constants[61];
        adjacency[constants[61]] = new short[constants[1]];
        adjacency[constants[61]][constants[2]] = (short)constants[155];
        adjacency[constants[61]][constants[32]] = (short)constants[179];
        adjacency[constants[179]] = new short[constants[1]];
        adjacency[constants[179]][constants[2]] = (short)constants[29];
        adjacency[constants[179]][constants[32]] = (short)constants[61];
        adjacency[constants[29]] = new short[constants[34]];
        adjacency[constants[29]][constants[2]] = (short)constants[179];
        adjacency[constants[29]][constants[32]] = (short)constants[55];
        adjacency[constants[29]][constants[1]] = (short)constants[27];
        adjacency[constants[29]][constants[33]] = (short)constants[63];
        adjacency[constants[29]][constants[3]] = (short)constants[44];
        adjacency[constants[29]][constants[5]] = (short)constants[59];
        adjacency[constants[29]][constants[6]] = (short)constants[38];
        adjacency[constants[29]][constants[7]] = (short)constants[137];
        adjacency[constants[29]][constants[8]] = (short)constants[110];
        adjacency[constants[69]] = new short[constants[1]];
        adjacency[constants[69]][constants[2]] = (short)constants[55];
        adjacency[constants[69]][constants[32]] = (short)constants[70];
        adjacency[constants[70]] = new short[constants[1]];
        adjacency[constants[70]][constants[2]] = (short)constants[67];
        adjacency[constants[70]][constants[32]] = (short)constants[69];
        adjacency[constants[67]] = new short[constants[1]];
        adjacency[constants[67]][constants[2]] = (short)constants[70];
        adjacency[constants[67]][constants[32]] = (short)constants[180];
        adjacency[constants[9]] = new short[constants[1]];
        adjacency[constants[9]][constants[2]] = (short)constants[45];
        adjacency[constants[9]][constants[32]] = (short)constants[114];
        adjacency[constants[45]] = new short[constants[32]];
        adjacency[constants[45]][constants[2]] = (short)constants[9];
        adjacency[constants[59]] = new short[constants[34]];
        adjacency[constants[59]][constants[2]] = (short)constants[98];
        adjacency[constants[59]][constants[32]] = (short)constants[17];
        adjacency[constants[59]][constants[1]] = (short)constants[27];
        adjacency[constants[59]][constants[33]] = (short)constants[63];
        adjacency[constants[59]][constants[3]] = (short)constants[44];
        adjacency[constants[59]][constants[5]] = (short)constants[29];
        adjacency[constants[59]][constants[6]] = (short)constants[38];
        adjacency[constants[59]][constants[7]] = (short)constants[137];
        adjacency[constants[59]][constants[8]] = (short)constants[110];
        adjacency[constants[60]] = new short[constants[33]];
        adjacency[constants[60]][constants[2]] = (short)constants[100];
        adjacency[constants[60]][constants[32]] = (short)constants[136];
        adjacency[constants[60]][constants[1]] = (short)constants[127];
        adjacency[constants[127]] = new short[constants[33]];
        adjacency[constants[127]][constants[2]] = (short)constants[60];
        adjacency[constants[127]][constants[32]] = (short)constants[97];
        adjacency[constants[127]][constants[1]] = (short)constants[128];
        adjacency[constants[128]] = new short[constants[33]];
        adjacency[constants[128]][constants[2]] = (short)constants[181];
        adjacency[constants[128]][constants[32]] = (short)constants[127];
        adjacency[constants[128]][constants[1]] = (short)constants[38];
        adjacency[constants[181]] = new short[constants[1]];
        adjacency[constants[181]][constants[2]] = (short)constants[138];
        adjacency[constants[181]][constants[32]] = (short)constants[128];
        adjacency[constants[38]] = new short[constants[34]];
        adjacency[constants[38]][constants[2]] = (short)constants[128];
        adjacency[constants[38]][constants[32]] = (short)constants[39];
        adjacency[constants[38]][constants[1]] = (short)constants[27];
        adjacency[constants[38]][constants[33]] = (short)constants[63];
        adjacency[constants[38]][constants[3]] = (short)constants[44];
        adjacency[constants[38]][constants[5]] = (short)constants[29];
        adjacency[constants[38]][constants[6]] = (short)constants[59];
        adjacency[constants[38]][constants[7]] = (short)constants[137];
        adjacency[constants[38]][constants[8]] = (short)constants[110];
        adjacency[constants[39]] = new short[constants[1]];
        adjacency[constants[39]][constants[2]] = (short)constants[38];
        adjacency[constants[39]][constants[32]] = (short)constants[40];
        adjacency[constants[40]] = new short[constants[1]];
        adjacency[constants[40]][constants[2]] = (short)constants[39];
        adjacency[constants[40]][constants[32]] = (short)constants[182];
        adjacency[constants[136]] = new short[constants[33]];
        adjacency[constants[136]][constants[2]] = (short)constants[96];
        adjacency[constants[136]][constants[32]] = (short)constants[60];
        adjacency[constants[136]][constants[1]] = (short)constants[183];
        adjacency[constants[183]] = new short[constants[1]];
        adjacency[constants[183]][constants[2]] = (short)constants[136];
        adjacency[constants[183]][constants[32]] = (short)constants[137];
        adjacency[constants[137]] = new short[constants[34]];
        adjacency[constants[137]][constants[2]] = (short)constants[183];
        adjacency[constants[137]][constants[32]] = (short)constants[10];
        adjacency[constants[137]][constants[1]] = (short)constants[27];
        adjacency[constants[137]][constants[33]] = (short)constants[63];
        adjacency[constants[137]][constants[3]] = (short)constants[44];
        adjacency[constants[137]][constants[5]] = (short)constants[29];
        adjacency[constants[137]][constants[6]] = (short)constants[59];
        adjacency[constants[137]][constants[7]] = (short)constants[38];
        adjacency[constants[137]][constants[8]] = (short)constants[110];
        adjacency[constants[184]] = new short[constants[1]];
        adjacency[constants[184]][constants[2]] = (short)constants[10];
        adjacency[constants[184]][constants[32]] = (short)constants[11];
        adjacency[constants[10]] = new short[constants[1]];
        adjacency[constants[10]][constants[2]] = (short)constants[137];
        adjacency[constants[10]][constants[32]] = (short)constants[184];
        adjacency[constants[11]] = new short[constants[1]];
        adjacency[constants[11]][constants[2]] = (short)constants[141];
        adjacency[constants[11]][constants[32]] = (short)constants[184];
        adjacency[constants[141]] = new short[constants[1]];
        adjacency[constants[141]][constants[2]] = (short)constants[11];
        adjacency[constants[141]][constants[32]] = (short)constants[31];
        adjacency[constants[182]] = new short[constants[1]];
        adjacency[constants[182]][constants[2]] = (short)constants[46];
        adjacency[constants[182]][constants[32]] = (short)constants[40];
        adjacency[constants[46]] = new short[constants[1]];
        adjacency[constants[46]][constants[2]] = (short)constants[12];
        adjacency[constants[46]][constants[32]] = (short)constants[182];
        adjacency[constants[12]] = new short[constants[32]];
        adjacency[constants[12]][constants[2]] = (short)constants[46];
        adjacency[constants[13]] = new short[constants[32]];
        adjacency[constants[13]][constants[2]] = (short)constants[100];
        adjacency[constants[14]] = new short[constants[1]];
        adjacency[constants[14]][constants[2]] = (short)constants[0];
        adjacency[constants[14]][constants[32]] = (short)constants[30];
        adjacency[constants[15]] = new short[constants[32]];
        adjacency[constants[15]][constants[2]] = (short)constants[66];
        adjacency[constants[16]] = new short[constants[1]];
        adjacency[constants[16]][constants[2]] = (short)constants[17];
        adjacency[constants[16]][constants[32]] = (short)constants[114];
        adjacency[constants[134]] = new short[constants[1]];
        adjacency[constants[134]][constants[2]] = (short)constants[170];
        adjacency[constants[134]][constants[32]] = (short)constants[155];
        adjacency[constants[55]] = new short[constants[1]];
        adjacency[constants[55]][constants[2]] = (short)constants[69];
        adjacency[constants[55]][constants[32]] = (short)constants[29];
        adjacency[constants[138]] = new short[constants[32]];
        adjacency[constants[138]][constants[2]] = (short)constants[181];
        adjacency[constants[96]] = new short[constants[32]];
        adjacency[constants[96]][constants[2]] = (short)constants[136];
        adjacency[constants[31]] = new short[constants[32]];
        adjacency[constants[31]][constants[2]] = (short)constants[141];
        adjacency[constants[97]] = new short[constants[32]];
        adjacency[constants[97]][constants[2]] = (short)constants[127];
        adjacency[constants[180]] = new short[constants[1]];
        adjacency[constants[180]][constants[2]] = (short)constants[98];
        adjacency[constants[180]][constants[32]] = (short)constants[67];
        adjacency[constants[98]] = new short[constants[1]];
        adjacency[constants[98]][constants[2]] = (short)constants[180];
        adjacency[constants[98]][constants[32]] = (short)constants[59];
        adjacency[constants[17]] = new short[constants[1]];
        adjacency[constants[17]][constants[2]] = (short)constants[16];
        adjacency[constants[17]][constants[32]] = (short)constants[59];
        adjacency[constants[178]] = new short[constants[1]];
        adjacency[constants[178]][constants[2]] = (short)constants[18];
        adjacency[constants[178]][constants[32]] = (short)constants[58];
        adjacency[constants[18]] = new short[constants[1]];
        adjacency[constants[18]][constants[2]] = (short)constants[178];
        adjacency[constants[18]][constants[32]] = (short)constants[99];
        adjacency[constants[99]] = new short[constants[1]];
        adjacency[constants[99]][constants[2]] = (short)constants[100];
        adjacency[constants[99]][constants[32]] = (short)constants[18];
        adjacency[constants[100]] = new short[constants[30]];
        adjacency[constants[100]][constants[2]] = (short)constants[99];
        adjacency[constants[100]][constants[32]] = (short)constants[60];
        adjacency[constants[100]][constants[1]] = (short)constants[32];
        adjacency[constants[100]][constants[33]] = (short)constants[133];
        adjacency[constants[100]][constants[3]] = (short)constants[47];
        adjacency[constants[100]][constants[5]] = (short)constants[50];
        adjacency[constants[100]][constants[6]] = (short)constants[121];
        adjacency[constants[100]][constants[7]] = (short)constants[88];
        adjacency[constants[100]][constants[8]] = (short)constants[84];
        adjacency[constants[100]][constants[34]] = (short)constants[156];
        adjacency[constants[100]][constants[27]] = (short)constants[110];
        adjacency[constants[100]][constants[28]] = (short)constants[83];
        adjacency[constants[100]][constants[0]] = (short)constants[36];
        adjacency[constants[19]] = new short[constants[32]];
        adjacency[constants[19]][constants[2]] = (short)constants[32];
        adjacency[constants[20]] = new short[constants[2]];
        adjacency[constants[21]] = new short[constants[2]];
        adjacency[constants[42]] = new short[constants[2]];
        adjacency[constants[22]] = new short[constants[2]];
        adjacency[constants[23]] = new short[constants[2]];
        adjacency[constants[35]] = new short[constants[2]];
        adjacency[constants[36]] = new short[constants[33]];
        adjacency[constants[36]][constants[2]] = (short)constants[135];
        adjacency[constants[36]][constants[32]] = (short)constants[74];
        adjacency[constants[36]][constants[1]] = (short)constants[75];
        adjacency[constants[135]] = new short[constants[1]];
        adjacency[constants[135]][constants[2]] = (short)constants[36];
        adjacency[constants[135]][constants[32]] = (short)constants[101];
        adjacency[constants[74]] = new short[constants[1]];
        adjacency[constants[74]][constants[2]] = (short)constants[36];
        adjacency[constants[74]][constants[32]] = (short)constants[102];
        adjacency[constants[75]] = new short[constants[1]];
        adjacency[constants[75]][constants[2]] = (short)constants[36];
        adjacency[constants[75]][constants[32]] = (short)constants[185];
        adjacency[constants[101]] = new short[constants[1]];
        adjacency[constants[101]][constants[2]] = (short)constants[135];
        adjacency[constants[101]][constants[32]] = (short)constants[103];
        adjacency[constants[102]] = new short[constants[1]];
        adjacency[constants[102]][constants[2]] = (short)constants[74];
        adjacency[constants[102]][constants[32]] = (short)constants[95];
        adjacency[constants[185]] = new short[constants[1]];
        adjacency[constants[185]][constants[2]] = (short)constants[75];
        adjacency[constants[185]][constants[32]] = (short)constants[186];
        adjacency[constants[103]] = new short[constants[1]];
        adjacency[constants[103]][constants[2]] = (short)constants[101];
        adjacency[constants[103]][constants[32]] = (short)constants[187];
        adjacency[constants[95]] = new short[constants[1]];
        adjacency[constants[95]][constants[2]] = (short)constants[102];
        adjacency[constants[95]][constants[32]] = (short)constants[187];
        adjacency[constants[186]] = new short[constants[1]];
        adjacency[constants[186]][constants[2]] = (short)constants[185];
        adjacency[constants[186]][constants[32]] = (short)constants[187];
        adjacency[constants[187]] = new short[constants[2]];
        adjacency[constants[47]] = new short[constants[32]];
        adjacency[constants[47]][constants[2]] = (short)constants[48];
        adjacency[constants[48]] = new short[constants[1]];
        adjacency[constants[48]][constants[2]] = (short)constants[47];
        adjacency[constants[48]][constants[32]] = (short)constants[49];
        adjacency[constants[49]] = new short[constants[32]];
        adjacency[constants[49]][constants[2]] = (short)constants[48];
        adjacency[constants[50]] = new short[constants[32]];
        adjacency[constants[50]][constants[2]] = (short)constants[115];
        adjacency[constants[115]] = new short[constants[1]];
        adjacency[constants[115]][constants[2]] = (short)constants[50];
        adjacency[constants[115]][constants[32]] = (short)constants[117];
        adjacency[constants[117]] = new short[constants[1]];
        adjacency[constants[117]][constants[2]] = (short)constants[115];
        adjacency[constants[117]][constants[32]] = (short)constants[51];
        adjacency[constants[51]] = new short[constants[32]];
        adjacency[constants[51]][constants[2]] = (short)constants[117];
        adjacency[constants[52]] = new short[constants[1]];
        adjacency[constants[52]][constants[2]] = (short)constants[76];
        adjacency[constants[52]][constants[32]] = (short)constants[54];
        adjacency[constants[76]] = new short[constants[3]];
        adjacency[constants[76]][constants[2]] = (short)constants[52];
        adjacency[constants[76]][constants[32]] = (short)constants[188];
        adjacency[constants[76]][constants[1]] = (short)constants[77];
        adjacency[constants[76]][constants[33]] = (short)constants[78];
        adjacency[constants[77]] = new short[constants[1]];
        adjacency[constants[77]][constants[2]] = (short)constants[76];
        adjacency[constants[77]][constants[32]] = (short)constants[72];
        adjacency[constants[188]] = new short[constants[1]];
        adjacency[constants[188]][constants[2]] = (short)constants[76];
        adjacency[constants[188]][constants[32]] = (short)constants[72];
        adjacency[constants[78]] = new short[constants[1]];
        adjacency[constants[78]][constants[2]] = (short)constants[76];
        adjacency[constants[78]][constants[32]] = (short)constants[72];
        adjacency[constants[72]] = new short[constants[3]];
        adjacency[constants[72]][constants[2]] = (short)constants[188];
        adjacency[constants[72]][constants[32]] = (short)constants[78];
        adjacency[constants[72]][constants[1]] = (short)constants[120];
        adjacency[constants[72]][constants[33]] = (short)constants[77];
        adjacency[constants[120]] = new short[constants[1]];
        adjacency[constants[120]][constants[2]] = (short)constants[72];
        adjacency[constants[120]][constants[32]] = (short)constants[112];
        adjacency[constants[121]] = new short[constants[33]];
        adjacency[constants[121]][constants[2]] = (short)constants[105];
        adjacency[constants[121]][constants[32]] = (short)constants[104];
        adjacency[constants[121]][constants[1]] = (short)constants[79];
        adjacency[constants[104]] = new short[constants[1]];
        adjacency[constants[104]][constants[2]] = (short)constants[121];
        adjacency[constants[104]][constants[32]] = (short)constants[80];
        adjacency[constants[105]] = new short[constants[1]];
        adjacency[constants[105]][constants[2]] = (short)constants[121];
        adjacency[constants[105]][constants[32]] = (short)constants[80];
        adjacency[constants[79]] = new short[constants[1]];
        adjacency[constants[79]][constants[2]] = (short)constants[121];
        adjacency[constants[79]][constants[32]] = (short)constants[80];
        adjacency[constants[80]] = new short[constants[33]];
        adjacency[constants[80]][constants[2]] = (short)constants[104];
        adjacency[constants[80]][constants[32]] = (short)constants[105];
        adjacency[constants[80]][constants[1]] = (short)constants[79];
        adjacency[constants[81]] = new short[constants[2]];
        adjacency[constants[73]] = new short[constants[2]];
        adjacency[constants[82]] = new short[constants[32]];
        adjacency[constants[82]][constants[2]] = (short)constants[83];
        adjacency[constants[83]] = new short[constants[32]];
        adjacency[constants[83]][constants[2]] = (short)constants[82];
        adjacency[constants[88]] = new short[constants[32]];
        adjacency[constants[88]][constants[2]] = (short)constants[89];
        adjacency[constants[89]] = new short[constants[1]];
        adjacency[constants[89]][constants[2]] = (short)constants[88];
        adjacency[constants[89]][constants[32]] = (short)constants[53];
        adjacency[constants[53]] = new short[constants[32]];
        adjacency[constants[53]][constants[2]] = (short)constants[89];
        adjacency[constants[24]] = new short[constants[2]];
        adjacency[constants[25]] = new short[constants[2]];
        adjacency[constants[106]] = new short[constants[2]];
        adjacency[constants[54]] = new short[constants[3]];
        adjacency[constants[54]][constants[2]] = (short)constants[189];
        adjacency[constants[54]][constants[32]] = (short)constants[190];
        adjacency[constants[54]][constants[1]] = (short)constants[113];
        adjacency[constants[54]][constants[33]] = (short)constants[52];
        adjacency[constants[189]] = new short[constants[1]];
        adjacency[constants[189]][constants[2]] = (short)constants[54];
        adjacency[constants[189]][constants[32]] = (short)constants[112];
        adjacency[constants[190]] = new short[constants[1]];
        adjacency[constants[190]][constants[2]] = (short)constants[54];
        adjacency[constants[190]][constants[32]] = (short)constants[112];
        adjacency[constants[113]] = new short[constants[1]];
        adjacency[constants[113]][constants[2]] = (short)constants[54];
        adjacency[constants[113]][constants[32]] = (short)constants[112];
        adjacency[constants[112]] = new short[constants[3]];
        adjacency[constants[112]][constants[2]] = (short)constants[113];
        adjacency[constants[112]][constants[32]] = (short)constants[190];
        adjacency[constants[112]][constants[1]] = (short)constants[189];
        adjacency[constants[112]][constants[33]] = (short)constants[120];
        adjacency[constants[84]] = new short[constants[32]];
        adjacency[constants[84]][constants[2]] = (short)constants[85];
        adjacency[constants[85]] = new short[constants[1]];
        adjacency[constants[85]][constants[2]] = (short)constants[84];
        adjacency[constants[85]][constants[32]] = (short)constants[86];
        adjacency[constants[86]] = new short[constants[1]];
        adjacency[constants[86]][constants[2]] = (short)constants[85];
        adjacency[constants[86]][constants[32]] = (short)constants[65];
        adjacency[constants[65]] = new short[constants[32]];
        adjacency[constants[65]][constants[2]] = (short)constants[86];
        adjacency[constants[87]] = new short[constants[2]];
        adjacency[constants[26]] = new short[constants[2]];
        adjacency[constants[91]] = new short[constants[2]];
        adjacency[constants[92]] = new short[constants[2]];
        adjacency[constants[107]] = new short[constants[2]];
        adjacency[constants[93]] = new short[constants[32]];
        adjacency[constants[93]][constants[2]] = (short)constants[109];
        adjacency[constants[90]] = new short[constants[32]];
        adjacency[constants[90]][constants[2]] = (short)constants[109];
        adjacency[constants[108]] = new short[constants[32]];
        adjacency[constants[108]][constants[2]] = (short)constants[109];
        adjacency[constants[191]] = new short[constants[32]];
        adjacency[constants[191]][constants[2]] = (short)constants[109];
        adjacency[constants[109]] = new short[constants[3]];
        adjacency[constants[109]][constants[2]] = (short)constants[93];
        adjacency[constants[109]][constants[32]] = (short)constants[90];
        adjacency[constants[109]][constants[1]] = (short)constants[108];
        adjacency[constants[109]][constants[33]] = (short)constants[191];
        adjacency[constants[110]] = new short[constants[32]];
        adjacency[constants[110]][constants[2]] = (short)constants[116];
        adjacency[constants[116]] = new short[constants[1]];
        adjacency[constants[116]][constants[2]] = (short)constants[110];
        adjacency[constants[116]][constants[32]] = (short)constants[118];
        adjacency[constants[118]] = new short[constants[1]];
        adjacency[constants[118]][constants[2]] = (short)constants[116];
        adjacency[constants[118]][constants[32]] = (short)constants[111];
        adjacency[constants[111]] = new short[constants[1]];
        adjacency[constants[111]][constants[2]] = (short)constants[118];
        adjacency[constants[111]][constants[32]] = (short)constants[123];
        adjacency[constants[123]] = new short[constants[1]];
        adjacency[constants[123]][constants[2]] = (short)constants[111];
        adjacency[constants[123]][constants[32]] = (short)constants[192];
        adjacency[constants[192]] = new short[constants[1]];
        adjacency[constants[192]][constants[2]] = (short)constants[123];
        adjacency[constants[192]][constants[32]] = (short)constants[193];
        adjacency[constants[193]] = new short[constants[1]];
        adjacency[constants[193]][constants[2]] = (short)constants[192];
        adjacency[constants[193]][constants[32]] = (short)constants[194];
        adjacency[constants[194]] = new short[constants[1]];
        adjacency[constants[194]][constants[2]] = (short)constants[193];
        adjacency[constants[194]][constants[32]] = (short)constants[195];
        adjacency[constants[195]] = new short[constants[1]];
        adjacency[constants[195]][constants[2]] = (short)constants[194];
        adjacency[constants[195]][constants[32]] = (short)constants[196];
        adjacency[constants[196]] = new short[constants[32]];
        adjacency[constants[196]][constants[2]] = (short)constants[195];
        adjacency[constants[174]] = new short[constants[2]];
        adjacency[constants[139]] = new short[constants[2]];
        adjacency[constants[197]] = new short[constants[2]];
        adjacency[constants[198]] = new short[constants[2]];
        adjacency[constants[199]] = new short[constants[2]];
        adjacency[constants[200]] = new short[constants[2]];
        adjacency[constants[201]] = new short[constants[2]];
        adjacency[constants[202]] = new short[constants[2]];
        // These three rows form a closed triangle: each of constants[156], constants[157] and
        // constants[158] lists the other two, and the portal rows reach the group through
        // constants[156].
        adjacency[constants[156]] = new short[constants[1]];
        adjacency[constants[156]][constants[2]] = (short)constants[157];
        adjacency[constants[156]][constants[32]] = (short)constants[158];
        adjacency[constants[157]] = new short[constants[1]];
        adjacency[constants[157]][constants[2]] = (short)constants[156];
        adjacency[constants[157]][constants[32]] = (short)constants[158];
        adjacency[constants[158]] = new short[constants[1]];
        adjacency[constants[158]][constants[2]] = (short)constants[157];
        adjacency[constants[158]][constants[32]] = (short)constants[156];

        levelIndex = constants[132];

        // Both flags start with the same value that wakeWaiters stores when it clears
        // notifyPending.
        paused = constants[2] != 0;
        notifyPending = constants[2] != 0;
        lock = new Object();
        // One slot per cell index; the loop below fills those whose resource can be read, and
        // loadTileData can later grow the array.
        levelData = new byte[constants[177]][];
        // Read each numbered data resource into levelData
        for(int i = constants[2]; i < constants[177]; i++)
        {
            {
                InputStream inputstream1 = null;
                try
                {
                    // The resource name is imageNameB followed by the decimal cell index, looked
                    // up through the String class.
                    inputstream1 = "".getClass().getResourceAsStream(imageNameB + i);
                    // The buffer length is taken from available() before the buffer is filled. If
                    // getResourceAsStream returns null, this line throws, the catch below swallows
                    // it, and levelData[i] stays null.
                    levelData[i] = new byte[inputstream1.available()];
                    new DataInputStream(inputstream1).readFully(levelData[i]);
                    inputstream1.close();
                    // Moves on to the next index; the finally block still runs on this path and
                    // closes the stream again, with any failure of that close ignored.
                    continue;
                }
                catch(Exception exception)
                {
                    try
                    {
                        if(inputstream1 != null)
                        {
                            inputstream1.close();
                        }
                    }
                    catch(Exception exception1)
                    {
                    }
                    continue;
                }
                finally
                {
                    try
                    {
                        if(inputstream1 != null)
                        {
                            inputstream1.close();
                        }
                    }
                    catch(Exception exception2)
                    {
                    }
                }
            }
        }

        // Both image arrays have constants[6] slots, one per layer index; loadImages fills them
        // and loadLayerImages reads the slot for layerIndex.
        largeImages = new Image[constants[6]];
        tileImages = new Image[constants[6]];
    }

	/**
	 * Horizontal origin of the minimap on screen, stored by setViewport from its first argument.
	 */
	public static int cooldown;
	/**
	 * Minimap width and height in pixels from setViewport; paintMap, updateCamera and updateScroll
	 * size the window and clamp markers with them.
	 */
	public static int screenWidth2;
	public static int screenHeight;
	/**
	 * Map size in pixels, mapWidth and mapHeight times tileSize, computed by buildLayer and used
	 * as bounds by the spot searches.
	 */
	public static int mapWidth2;
	public static int mapHeight2;
	/**
	 * Raw tile code per map cell, row-major with mapWidth columns, filled by loadTiles; drawing
	 * code subtracts constants[32] from a code to get a band index.
	 */
	public static char[] cells;
	/**
	 * Number of the cell whose map is loaded; it selects the levelData record, the analytics
	 * points and the start of planRoute, and the special-case tests compare it with table entries.
	 */
	public static short currentCell;

	/**
	 * Returns the raw code at tile column x and row y. Only the flat index y * mapWidth + x is
	 * range-checked, through the caught exception, so an x past the right edge reads the start of
	 * the next row, while a flat index outside the array, or a null cells, gives constants[152].
	 */
	static int tileAt(final int x, final int y) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
		}
		try {
			return GameData2.cells[y * GameData2.mapWidth + x];
		} catch (Exception e) {
			// out of the map
			return GameData2.constants[152];
		}
	}

	// Draws the minimap: frame, background image, entries, the player, marked points and other actors.
	public static final void paintMap(final ScaledGraphics scaledGraphics) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
		}
		// Skips the minimap altogether on screens no wider than constants[144].
		if (GameScreen.screenWidth > GameData2.constants[144]) {
			TrigTable.recenter(scaledGraphics);
			// Moves the origin to the minimap corner stored by setViewport, offset slightly, so
			// every draw below uses minimap-local coordinates.
			scaledGraphics.translate(GameData2.cooldown + GameData2.constants[32], GameData2.stepCount + GameData2.constants[1]);
			scaledGraphics.setColor(GameData2.constants[2]);
			// Fills the area behind the frame before the frame rectangles are drawn over it.
			scaledGraphics.fillRect(GameData2.constants[145], GameData2.constants[145], GameData2.screenWidth2 + GameData2.constants[1], GameData2.screenHeight);
			scaledGraphics.setClip(GameData2.constants[145], GameData2.constants[145], GameData2.screenWidth2 + GameData2.constants[3], GameData2.screenHeight + GameData2.constants[3]);
			// Draws nested rectangles, one per ringRadii colour: each step starts one unit further
			// in, at i - constants[1], and is narrower by i shifted left by constants[32].
			for (int i = GameData2.constants[2]; i < GameData2.constants[1]; ++i) {
				scaledGraphics.setColor(GameData2.ringRadii[i]);
				scaledGraphics.drawRect(i - GameData2.constants[1], i - GameData2.constants[1], GameData2.screenWidth2 + GameData2.constants[1] - (i << GameData2.constants[32]), GameData2.screenHeight - (i << GameData2.constants[32]));
			}
			// Clips to the inner window so the map picture and markers cannot cover the frame.
			scaledGraphics.setClip(GameData2.constants[2], GameData2.constants[2], GameData2.screenWidth2 - GameData2.constants[1], GameData2.screenHeight - GameData2.constants[33]);
			// Applies the eased scroll only when the map picture is larger than the window in
			// either direction; a smaller picture is drawn unscrolled at the corner.
			if (ScaledGraphics.getImageWidth(GameData2.background) > GameData2.screenWidth2 || ScaledGraphics.getImageHeight(GameData2.background) > GameData2.screenHeight) {
				scaledGraphics.translate(-GameData2.frameIndex, -GameData2.phase);
			}
			scaledGraphics.drawImage(GameData2.background, GameData2.constants[2], GameData2.constants[2], GameData2.constants[2]);
			for (int j = GameData2.constants[2]; j < BaseTask.entries.size(); ++j) {
				final Actor bullet = (Actor) BaseTask.entries.elementAt(j);
				// World positions become minimap pixels by dividing by constants[0], the same
				// scale updateCamera uses for the player.
				final int markX = bullet.posX / GameData2.constants[0];
				final int markY = bullet.posY / GameData2.constants[0];
				int dotX;
				// Clamps the marker into the visible window from frameIndex to frameIndex +
				// screenWidth2, and likewise vertically with phase, so an entry outside the window
				// is pinned to its nearest edge: with frameIndex 40 and screenWidth2 100, markX 10
				// becomes 40 and markX 170 becomes 140.
				if (markX < GameData2.frameIndex) {
					dotX = GameData2.frameIndex;
				}
				else {
					dotX = markX;
				}
				int dotY;
				if (markY < GameData2.phase) {
					dotY = GameData2.phase;
				}
				else {
					dotY = markY;
				}
				if (dotX > GameData2.frameIndex + GameData2.screenWidth2) {
					dotX = GameData2.frameIndex + GameData2.screenWidth2;
				}
				if (dotY > GameData2.phase + GameData2.screenHeight) {
					dotY = GameData2.phase + GameData2.screenHeight;
				}
				// blinking marker
				if (GameScreen.frameCounter % GameData2.constants[27] < GameData2.constants[8]) {
					// Each marker is a constants[5]-wide square in constants[146] with a
					// constants[33]-wide square on top, coloured by alternateWeapon:
					// constants[147] for constants[32], constants[148] for constants[1],
					// constants[149] for anything else.
					scaledGraphics.setColor(GameData2.constants[146]);
					scaledGraphics.fillRect(dotX - GameData2.constants[1], dotY - GameData2.constants[1], GameData2.constants[5], GameData2.constants[5]);
					scaledGraphics.setColor((bullet.alternateWeapon == GameData2.constants[32]) ? GameData2.constants[147] : ((bullet.alternateWeapon == GameData2.constants[1]) ? GameData2.constants[148] : GameData2.constants[149]));
					scaledGraphics.fillRect(dotX - GameData2.constants[32], dotY - GameData2.constants[32], GameData2.constants[33], GameData2.constants[33]);
				}
			}
			// The player's marker is neither clamped to the window nor blinking, and its inner
			// square uses colour constants[150].
			final int playerX = Player.getInstance().posX / GameData2.constants[0];
			final int playerY = Player.getInstance().posY / GameData2.constants[0];
			scaledGraphics.setColor(GameData2.constants[146]);
			scaledGraphics.fillRect(playerX - GameData2.constants[1], playerY - GameData2.constants[1], GameData2.constants[5], GameData2.constants[5]);
			scaledGraphics.setColor(GameData2.constants[150]);
			scaledGraphics.fillRect(playerX - GameData2.constants[32], playerY - GameData2.constants[32], GameData2.constants[33], GameData2.constants[33]);
			// Analytics.xs and Analytics.ys are parallel per-cell vectors read with the same
			// index, so ys for currentCell must hold at least as many points as xs; only the
			// selected point gets the outer square, and every point gets the inner one.
			if (Analytics.enabled) {
				for (int k = GameData2.constants[2]; k < Analytics.xs[GameData2.currentCell].size(); ++k) {
					final int pointX = ((Integer) Analytics.xs[GameData2.currentCell].elementAt(k)).intValue() / GameData2.constants[0];
					final int pointY = ((Integer) Analytics.ys[GameData2.currentCell].elementAt(k)).intValue() / GameData2.constants[0];
					if (Analytics.selectedIndex == k) {
						scaledGraphics.setColor(GameData2.constants[146]);
						scaledGraphics.fillRect(pointX - GameData2.constants[1], pointY - GameData2.constants[1], GameData2.constants[5], GameData2.constants[5]);
					}
					scaledGraphics.setColor(GameData2.constants[146]);
					scaledGraphics.fillRect(pointX - GameData2.constants[32], pointY - GameData2.constants[32], GameData2.constants[33], GameData2.constants[33]);
				}
			}
			// Only actors with a zone that is not the player are shown, at the zone's position,
			// with the same clamping and blink as the entries above and inner colour
			// constants[151].
			for (int l = GameData2.constants[2]; l < World.actors.size(); ++l) {
				final Actor2 it = (Actor2) World.actors.elementAt(l);
				if (it.zone != null && it.zone != Player.getInstance()) {
					final int zoneX = it.zone.posX / GameData2.constants[0];
					final int zoneY = it.zone.posY / GameData2.constants[0];
					int dotX;
					if (zoneX < GameData2.frameIndex) {
						dotX = GameData2.frameIndex;
					}
					else {
						dotX = zoneX;
					}
					int dotY;
					if (zoneY < GameData2.phase) {
						dotY = GameData2.phase;
					}
					else {
						dotY = zoneY;
					}
					if (dotX > GameData2.frameIndex + GameData2.screenWidth2) {
						dotX = GameData2.frameIndex + GameData2.screenWidth2;
					}
					if (dotY > GameData2.phase + GameData2.screenHeight) {
						dotY = GameData2.phase + GameData2.screenHeight;
					}
					if (GameScreen.frameCounter % GameData2.constants[27] < GameData2.constants[8]) {
						scaledGraphics.setColor(GameData2.constants[146]);
						scaledGraphics.fillRect(dotX - GameData2.constants[1], dotY - GameData2.constants[1], GameData2.constants[5], GameData2.constants[5]);
						scaledGraphics.setColor(GameData2.constants[151]);
						scaledGraphics.fillRect(dotX - GameData2.constants[32], dotY - GameData2.constants[32], GameData2.constants[33], GameData2.constants[33]);
					}
				}
			}
			TrigTable.recenter(scaledGraphics);
			// The World overlay is drawn at cooldown - constants[32], stepCount only while
			// GameScreen.overlayVisible is set.
			if (GameScreen.overlayVisible) {
				scaledGraphics.drawImage(World.overlay, GameData2.cooldown - GameData2.constants[32], GameData2.stepCount, GameData2.constants[2]);
			}
		}
	}

	// Searches upward, then downward, for a row whose tile is free of the blocking flag.
	public static int findClearY(final int x, int y) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
		}
		// Probes the flags constants[62] pixels above y; only when that cell carries the
		// constants[172] bit does a search run, otherwise y comes back unchanged and unaligned.
		final int tile = tileAt2(x, y - GameData2.constants[62]);
		if ((tile & GameData2.constants[172]) != 0x0) {
			y = alignToGrid(y);
			// Upward search in steps of 24 pixels, from constants[114] while below constants[173]:
			// the first probed row still above zero (y - i > 0) whose flags lack the bit yields y
			// - i + constants[114], one constants[114] below that free row; a first free row at i
			// = 48 gives y - 48 + constants[114].
			for (int i = GameData2.constants[114]; i < GameData2.constants[173]; i += 24) {
				final int tileAbove = tileAt2(x, y - i);
				if (y - i > 0 && (tileAbove & GameData2.constants[172]) == 0x0) {
					return y - i + GameData2.constants[114];
				}
			}
			// Failing that, searches downward while k is below constants[54]; here the free row
			// itself, y + k, is returned, and rows at or past mapHeight2 are skipped.
			for (int k = GameData2.constants[114]; k < GameData2.constants[54]; k += 24) {
				final int tileBelow = tileAt2(x, y + k);
				if (y + k < GameData2.mapHeight2 && (tileBelow & GameData2.constants[172]) == 0x0) {
					return y + k;
				}
			}
		}
		// Reached when the probe was clear or both searches failed; in the second case y holds the
		// grid-aligned value.
		return y;
	}

	/**
	 * Membership test against a fixed set of table values: exactly the cells of the chains
	 * starting at constants[47], [50], [121], [88], [84] and [156], the six chain heads listed in
	 * every portal row, which is why isFlying and checkCell apply the same test to cell numbers.
	 */
	public static boolean isMovementKey(final int keyCode) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
		}
		// True when keyCode equals any of the listed key codes.
		if (keyCode != GameData2.constants[47] && keyCode != GameData2.constants[48] && keyCode != GameData2.constants[49] && keyCode != GameData2.constants[50] && keyCode != GameData2.constants[115] && keyCode != GameData2.constants[117] && keyCode != GameData2.constants[51] && keyCode != GameData2.constants[121] && keyCode != GameData2.constants[104] && keyCode != GameData2.constants[105] && keyCode != GameData2.constants[79] && keyCode != GameData2.constants[80] && keyCode != GameData2.constants[88] && keyCode != GameData2.constants[89] && keyCode != GameData2.constants[53] && keyCode != GameData2.constants[84] && keyCode != GameData2.constants[85] && keyCode != GameData2.constants[86]) {
			if (keyCode != GameData2.constants[65]) {
				if (keyCode != GameData2.constants[156] && keyCode != GameData2.constants[157]) {
					if (keyCode != GameData2.constants[158]) {
						// No listed value matched; the nested tests amount to one chain of
						// inequalities, so only an exact match reaches the other return.
						return GameData2.constants[2] != 0;
					}
				}
			}
		}
		return GameData2.constants[32] != 0;
	}

	/**
	 * Blocks the calling thread for up to 5000 ms or until wakeWaiters calls notifyAll;
	 * notifyPending is set while holding lock, so a wake issued after this point reaches the
	 * waiting thread. A wake issued before the flag is set does not count, so the wait then runs
	 * its full time, and an interrupt ends it early and is swallowed.
	 */
	public static void pauseBriefly() {
		if (GameData2.guardFlag != GameData2.guardFlag) {
		}
		synchronized (GameData2.lock) {
			GameData2.notifyPending = (GameData2.constants[32] != 0);
			try {
				GameData2.lock.wait(5000L);
			}
			catch (InterruptedException ex) {}
		}
	}

	/**
	 * Stores the minimap's screen origin and size; the first two arguments are the horizontal and
	 * vertical origin whatever their names. paintMap, updateCamera and updateScroll read these
	 * fields, so this must run before the first paintMap.
	 */
	public static void setViewport(final int cooldown, final int stepCount, final int screenWidth2, final int screenHeight) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
		}
		GameData2.screenWidth2 = screenWidth2;
		GameData2.screenHeight = screenHeight;
		GameData2.cooldown = cooldown;
		GameData2.stepCount = stepCount;
	}

	/**
	 * Chooses a point just outside the region at the given position of list, depending on which
	 * edge of the map the region touches, then moves the player there, waits 10 ms and sends a
	 * bare packet. The code treats region.width and region.height as right and bottom coordinates:
	 * the horizontal midpoint is (width + x) / constants[1] and the point past the right side is
	 * width + constants[0].
	 */
	public static void moveCursorToSegment(final int index) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
		}
		// Vector.elementAt throws if index is outside the list.
		final Region region = (Region) GameData2.list.elementAt(index);
		int targetX = region.x;
		int targetY = region.y;
		// A region touching the top (y == 0) or reaching within constants[114] of the bottom is
		// handled as a vertical exit; when neither inner test matches, the target stays at the
		// region's top-left corner.
		if (region.y == 0 || region.height >= GameData2.mapHeight2 - GameData2.constants[114]) {
			// Bottom coordinate in the upper half of the map: aim at the horizontal middle,
			// constants[114] below the region.
			if (region.height <= GameData2.mapHeight2 / GameData2.constants[1]) {
				targetX = (region.width + region.x) / GameData2.constants[1];
				targetY = region.height + GameData2.constants[114];
			}
			else if (region.y >= GameData2.mapHeight2 / GameData2.constants[1]) {
				// Top edge in the lower half: aim constants[114] right of the middle and
				// constants[137] above the region's bottom coordinate.
				targetX = (region.width + region.x) / GameData2.constants[1] + GameData2.constants[114];
				targetY = region.height - GameData2.constants[137];
			}
		}
		else if (region.width <= GameData2.mapWidth2 / GameData2.constants[1]) {
			// Otherwise the exit is horizontal: a region lying wholly in the left half sends the
			// player constants[0] past its right coordinate, one in the right half constants[0]
			// before its left coordinate, both at the region's bottom coordinate.
			targetX = region.width + GameData2.constants[0];
			targetY = region.height;
		}
		else if (region.x >= GameData2.mapWidth2 / GameData2.constants[1]) {
			targetX = region.x - GameData2.constants[0];
			targetY = region.height;
		}
		// The three cells tested here form one chain in adjacency (constants[88], [89], [53]); on
		// them Player.moveTo2 is used instead of Player.moveTo.
		if (GameData2.currentCell == GameData2.constants[88] || GameData2.currentCell == GameData2.constants[89] || GameData2.currentCell == GameData2.constants[53]) {
			Player.moveTo2(targetX, targetY);
		}
		else {
			Player.moveTo(targetX, targetY);
		}
		// A 10 ms pause through SessionManager before the packet goes out.
		SessionManager.sleepFor(10L);
		PacketSender.getInstance().sendBare();
	}

	// Looks for a flagged tile near (x, y), stepping rows by rowStep; stores it in array[0..1].
	private static boolean findFreeTile(final int x, final int y, final int rowStep, final int[] array) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
		}
		// Outer loop walks rows from y by rowStep; the inner loop tests columns on
		// alternating sides of x, moving further out each step.
		for (int i = GameData2.constants[2]; i < GameData2.constants[5]; ++i) {
			final int row;
			// Rows run from y in steps of rowStep * constants[114] for constants[5] steps and are
			// skipped outside 0 to mapHeight2; findPath passes constants[32] and then
			// constants[132] as rowStep, searching one direction and then the other.
			if ((row = y + rowStep * i * GameData2.constants[114]) >= 0 && row < GameData2.mapHeight2) {
				for (int j = GameData2.constants[2]; j < GameData2.constants[5]; ++j) {
					final int column;
					// A column qualifies when it lies more than constants[114] from the left edge,
					// below mapWidth2 - constants[114], and its cell carries the constants[1] bit;
					// array is written only on a hit, so after a miss it keeps whatever the caller
					// left there.
					if ((column = ((j % GameData2.constants[1] == 0) ? (x + j * GameData2.constants[114]) : (x - j * GameData2.constants[114]))) > GameData2.constants[114] && column < GameData2.mapWidth2 - GameData2.constants[114] && hasFlag(column, row, GameData2.constants[1])) {
						array[GameData2.constants[2]] = column;
						array[GameData2.constants[32]] = row;
						return GameData2.constants[32] != 0;
					}
				}
			}
		}
		return GameData2.constants[2] != 0;
	}

	/**
	 * Same handshake as pauseBriefly with a caller-chosen limit; per Object.wait, 0 waits until
	 * woken with no limit, and a negative value throws IllegalArgumentException, which this method
	 * does not catch.
	 */
	public static void pauseFor(final long millis) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
		}
		synchronized (GameData2.lock) {
			GameData2.notifyPending = (GameData2.constants[32] != 0);
			try {
				GameData2.lock.wait(millis);
			}
			catch (InterruptedException ex) {}
		}
	}

	/**
	 * Unpacks the raw record of currentCell: one unsigned byte of width, one of height, then one
	 * unsigned byte per cell in row-major order. A record starting 20, 15 yields a 20 by 15 grid
	 * whose cell (x, y) is cells[y * 20 + x]. It must run before buildLayer, which reads cells and
	 * only ORs bits into the fresh cellFlags.
	 */
	public static void loadTiles() {
		if (GameData2.guardFlag != GameData2.guardFlag) {
		}
		// A slot left null because its resource failed to load keeps the previous map, cells and
		// flags in place.
		if (GameData2.levelData[GameData2.currentCell] == null) {
			return;
		}
		final ByteArrayInputStream source = new ByteArrayInputStream(GameData2.levelData[GameData2.currentCell]);
		try {
			final DataInputStream dataInputStream = new DataInputStream(source);
			GameData2.mapWidth = (char)dataInputStream.readUnsignedByte();
			GameData2.mapHeight = (char)dataInputStream.readUnsignedByte();
			// cells is sized from the bytes left after the header, so extra trailing bytes leave
			// zero entries past mapWidth * mapHeight.
			GameData2.cells = new char[dataInputStream.available()];
			// If the record holds fewer cell bytes than mapWidth * mapHeight, readUnsignedByte
			// throws EOFException, which the catch below swallows before cellFlags is reallocated,
			// so cellFlags keeps its previous array while the map size has already changed.
			for (int i = GameData2.constants[2]; i < GameData2.mapWidth * GameData2.mapHeight; ++i) {
				GameData2.cells[i] = (char)dataInputStream.readUnsignedByte();
			}
			// Fresh zeroed flags sized like cells; buildLayer only ORs bits in, so this reset is
			// what clears the flags of the previous map.
			GameData2.cellFlags = new int[GameData2.cells.length];
		}
		catch (IOException ex) {}
	}

	/**
	 * Runs only on frames where frameCounter is a multiple of constants[154]. Together, the outer
	 * test and the two tests nested in it pass only for cells that buildLayer's first particle
	 * test leaves out, and the tests after that leave out the ranges that get buildLayer's second
	 * effect, plus several single cells.
	 */
	public static void checkLevelEvent() {
		if (GameData2.guardFlag != GameData2.guardFlag) {
		}
		if (GameScreen.frameCounter % GameData2.constants[154] == 0 && GameData2.currentCell != 0 && GameData2.currentCell > GameData2.constants[3] && (GameData2.currentCell < GameData2.constants[62] || GameData2.currentCell > GameData2.constants[64]) && (GameData2.currentCell < GameData2.constants[114] || GameData2.currentCell > GameData2.constants[133]) && GameData2.currentCell != GameData2.constants[44] && GameData2.currentCell != GameData2.constants[69] && GameData2.currentCell != GameData2.constants[70] && GameData2.currentCell != GameData2.constants[59] && GameData2.currentCell != GameData2.constants[14] && GameData2.currentCell != GameData2.constants[15] && GameData2.currentCell != GameData2.constants[134] && GameData2.currentCell != GameData2.constants[17]) {
			if (GameData2.currentCell < GameData2.constants[18] || GameData2.currentCell > GameData2.constants[21]) {
				if (GameData2.currentCell != GameData2.constants[135]) {
					if (GameData2.currentCell >= GameData2.constants[60] && GameData2.currentCell <= GameData2.constants[39]) {
						return;
					}
					if (GameData2.currentCell >= GameData2.constants[136] && GameData2.currentCell <= GameData2.constants[137]) {
						return;
					}
					if (GameData2.currentCell != GameData2.constants[13]) {
						if (GameData2.currentCell >= GameData2.constants[138] && GameData2.currentCell <= GameData2.constants[97]) {
							return;
						}
						if (GameData2.currentCell == GameData2.constants[155]) {
							return;
						}
						if (GameData2.currentCell == GameData2.constants[67]) {
							return;
						}
						if (GameData2.currentCell != GameData2.constants[10]) {
							if (GameData2.currentCell == GameData2.constants[11]) {
								return;
							}
							if (GameData2.currentCell == GameData2.constants[141]) {
								return;
							}
							if (GameData2.currentCell != GameData2.constants[31]) {
								return;
							}
							if (TrigTable.randomRange(GameData2.constants[2], GameData2.constants[8]) % GameData2.constants[1] == 0) {
								return;
							}
							return;
						}
					}
				}
			}
		}
	}
        /**
         * Band index of the last cell in buildLayer's pass whose code matched one of the step's
         * lists, stored for most codes as the code minus constants[32]; drawTiles uses it to fill
         * bottom-row tiles that carry the constants[1] or constants[31] bit.
         */
        private static int bitmask;

        /**
         * Turns the raw cells into flag bits for one step value, then paints the minimap
         * background and queues particle effects. Each of the five step values compared below
         * (constants[5], [3], [32], [1] and [33]) has its own lists of tile codes, and each list
         * ORs one bit into cellFlags, so a code on several lists collects several bits; any other
         * step sets only the bufferA bit. loadTiles must have filled cells and reset cellFlags,
         * and loadLayerImages must have set backImage.
         */
        public static void buildLayer(int step)
	{
		// Never true; has no effect.
		if (guardFlag != guardFlag)
		{
		}

		// Pixel extents of the map, used as bounds by findClearY, findFreeTile, findSlot,
		// snapToFreeX and moveCursorToSegment.
		mapHeight2 = mapHeight * tileSize;
		mapWidth2 = mapWidth * tileSize;

		try
		{
			for (int i = constants[2]; i < mapWidth * mapHeight; i++)
			{
				// A cell whose decimal index is a key of bufferA, such as "37" for cell 37, gets
				// the constants[1] bit in every step; findPath tests that same bit when it looks
				// for a spot.
				if (bufferA != null && bufferA.lookup(String.valueOf(i)) != null)
				{
					cellFlags[i] |= constants[1];
				}
				if (step == constants[5])
				{
					// The lists act as a lookup table from tile code to bits; the order of the if
					// blocks does not matter because each one only ORs.
					if (cells[i] == constants[6] || cells[i] == constants[7]
							|| cells[i] == constants[8] || cells[i] == constants[9]
							|| cells[i] == constants[10] || cells[i] == constants[11]
							|| cells[i] == constants[12] || cells[i] == constants[13]
							|| cells[i] == constants[14] || cells[i] == constants[15]
							|| cells[i] == constants[16] || cells[i] == constants[17]
							|| cells[i] == constants[18] || cells[i] == constants[19]
							|| cells[i] == constants[20] || cells[i] == constants[21]
							|| cells[i] == constants[22] || cells[i] == constants[23]
							|| cells[i] == constants[24] || cells[i] == constants[25]
							|| cells[i] == constants[26])
					{
						cellFlags[i] |= constants[1];
					}
					if (cells[i] == constants[6] || cells[i] == constants[24])
					{
						cellFlags[i] |= constants[3];
					}
					if (cells[i] == constants[7] || cells[i] == constants[24])
					{
						cellFlags[i] |= constants[8];
					}
					if (cells[i] == constants[27] || cells[i] == constants[28])
					{
						cellFlags[i] |= constants[29];
					}
					if (cells[i] == constants[0] || cells[i] == constants[30])
					{
						cellFlags[i] |= constants[31];
					}
				}
				if (step == constants[3])
				{
					if (cells[i] == constants[32] || cells[i] == constants[1]
							|| cells[i] == constants[33] || cells[i] == constants[3]
							|| cells[i] == constants[5] || cells[i] == constants[6]
							|| cells[i] == constants[34] || cells[i] == constants[27]
							|| cells[i] == constants[35] || cells[i] == constants[36]
							|| cells[i] == constants[30] || cells[i] == constants[37]
							|| cells[i] == constants[38] || cells[i] == constants[39]
							|| cells[i] == constants[40] || cells[i] == constants[10])
					{
						cellFlags[i] |= constants[1];
					}
					if (cells[i] == constants[34] || cells[i] == constants[28])
					{
						cellFlags[i] |= constants[3];
					}
					if (cells[i] == constants[27] || cells[i] == constants[0])
					{
						cellFlags[i] |= constants[8];
					}
					if (cells[i] == constants[30] || cells[i] == constants[37])
					{
						cellFlags[i] |= constants[41];
					}
					if (cells[i] == constants[42] || cells[i] == constants[22])
					{
						cellFlags[i] |= constants[31];
						if (cells[i] == constants[23])
						{
							cellFlags[i] |= constants[43];
						}
					}
				}
				if (step == constants[32])
				{
					if (cells[i] == constants[44])
					{
						// Stored as a band index, the code minus the same constants[32] offset the
						// draw methods use to pick a band of blockImage.
						bitmask = cells[i] - constants[32];
					}
					if (cells[i] == constants[32] || cells[i] == constants[1]
							|| cells[i] == constants[33] || cells[i] == constants[3]
							|| cells[i] == constants[5] || cells[i] == constants[6]
							|| cells[i] == constants[7] || cells[i] == constants[9]
							|| cells[i] == constants[45] || cells[i] == constants[46]
							|| cells[i] == constants[47] || cells[i] == constants[48]
							|| cells[i] == constants[49] || cells[i] == constants[50]
							|| cells[i] == constants[19] || cells[i] == constants[20]
							|| cells[i] == constants[51] || cells[i] == constants[52]
							|| cells[i] == constants[53] || cells[i] == constants[24]
							|| cells[i] == constants[25] || cells[i] == constants[54]
							|| cells[i] == constants[55])
					{
						cellFlags[i] |= constants[1];
					}
					if (cells[i] == constants[1] || cells[i] == constants[33]
							|| cells[i] == constants[3] || cells[i] == constants[5]
							|| cells[i] == constants[6] || cells[i] == constants[56]
							|| cells[i] == constants[57] || cells[i] == constants[44]
							|| cells[i] == constants[58] || cells[i] == constants[9]
							|| cells[i] == constants[45] || cells[i] == constants[59]
							|| cells[i] == constants[60] || cells[i] == constants[55])
					{
						cellFlags[i] |= constants[43];
					}
					if (cells[i] == constants[8] || cells[i] == constants[34]
							|| cells[i] == constants[27] || cells[i] == constants[0]
							|| cells[i] == constants[30] || cells[i] == constants[37]
							|| cells[i] == constants[61])
					{
						cellFlags[i] |= constants[62];
					}
					if (cells[i] == constants[63])
					{
						cellFlags[i] |= constants[29];
					}
					if (cells[i] == constants[64])
					{
						cellFlags[i] |= constants[65];
					}
					if (cells[i] == constants[45] || cells[i] == constants[59]
							|| cells[i] == constants[55])
					{
						cellFlags[i] |= constants[3];
					}
					if (cells[i] == constants[9] || cells[i] == constants[60]
							|| cells[i] == constants[55])
					{
						cellFlags[i] |= constants[8];
					}
					if (cells[i] == constants[66])
					{
						cellFlags[i] |= constants[31];
						// Reads the flags of the cell directly above. Cells are visited in
						// ascending index order, so that cell was already flagged in this pass,
						// and the constants[43] bit carries down a vertical run of these cells. A
						// matching cell in the top row has no cell above, so the check is skipped.
						if (i >= mapWidth && (cellFlags[i - mapWidth] & constants[43]) == constants[43])
						{
							cellFlags[i] |= constants[43];
						}
					}
					if (cells[i] == constants[67])
					{
						cellFlags[i] |= constants[68];
					}
					if (cells[i] == constants[7])
					{
						cellFlags[i] |= constants[41];
					}
					if (cells[i] == constants[29] || cells[i] == constants[69]
							|| cells[i] == constants[70])
					{
						cellFlags[i] |= constants[71];
					}
				}
				if (step == constants[1])
				{
					if (cells[i] == constants[44] || cells[i] == constants[72]
							|| cells[i] == constants[73])
					{
						bitmask = cells[i] - constants[32];
					}
					if (cells[i] == constants[32] || cells[i] == constants[1]
							|| cells[i] == constants[33] || cells[i] == constants[3]
							|| cells[i] == constants[5] || cells[i] == constants[6]
							|| cells[i] == constants[7] || cells[i] == constants[9]
							|| cells[i] == constants[45] || cells[i] == constants[46]
							|| cells[i] == constants[55] || cells[i] == constants[19]
							|| cells[i] == constants[42] || cells[i] == constants[22]
							|| cells[i] == constants[23] || cells[i] == constants[35]
							|| cells[i] == constants[74] || cells[i] == constants[75]
							|| cells[i] == constants[52] || cells[i] == constants[76]
							|| cells[i] == constants[77] || cells[i] == constants[78]
							|| cells[i] == constants[72] || cells[i] == constants[79]
							|| cells[i] == constants[80] || cells[i] == constants[81]
							|| cells[i] == constants[82] || cells[i] == constants[83]
							|| cells[i] == constants[53] || cells[i] == constants[24]
							|| cells[i] == constants[84] || cells[i] == constants[85]
							|| cells[i] == constants[86] || cells[i] == constants[87]
							|| cells[i] == constants[26])
					{
						cellFlags[i] |= constants[1];
					}
					if (cells[i] == constants[32] || cells[i] == constants[33]
							|| cells[i] == constants[3] || cells[i] == constants[5]
							|| cells[i] == constants[6] || cells[i] == constants[56]
							|| cells[i] == constants[57] || cells[i] == constants[44]
							|| cells[i] == constants[58] || cells[i] == constants[9]
							|| cells[i] == constants[45] || cells[i] == constants[59]
							|| cells[i] == constants[60] || cells[i] == constants[12]
							|| cells[i] == constants[80] || cells[i] == constants[73]
							|| cells[i] == constants[82] || cells[i] == constants[83]
							|| cells[i] == constants[88] || cells[i] == constants[89]
							|| cells[i] == constants[53] || cells[i] == constants[86]
							|| cells[i] == constants[87] || cells[i] == constants[26])
					{
						cellFlags[i] |= constants[43];
					}
					if (cells[i] == constants[8] || cells[i] == constants[34]
							|| cells[i] == constants[27] || cells[i] == constants[0]
							|| cells[i] == constants[30] || cells[i] == constants[37]
							|| cells[i] == constants[61] || cells[i] == constants[90])
					{
						cellFlags[i] |= constants[62];
					}
					if (cells[i] == constants[63])
					{
						cellFlags[i] |= constants[29];
					}
					if (cells[i] == constants[64])
					{
						cellFlags[i] |= constants[65];
					}
					if (cells[i] == constants[55] || cells[i] == constants[45]
							|| cells[i] == constants[59] || cells[i] == constants[86]
							|| cells[i] == constants[26] || cells[i] == constants[91])
					{
						cellFlags[i] |= constants[3];
					}
					if (cells[i] == constants[55] || cells[i] == constants[9]
							|| cells[i] == constants[60] || cells[i] == constants[86]
							|| cells[i] == constants[87] || cells[i] == constants[92])
					{
						cellFlags[i] |= constants[8];
					}
					// Same carry-down from the cell above as in the constants[32] step, applied
					// here to two codes.
					if (cells[i] == constants[66])
					{
						cellFlags[i] |= constants[31];
						if (i >= mapWidth && (cellFlags[i - mapWidth] & constants[43]) == constants[43])
						{
							cellFlags[i] |= constants[43];
						}
					}
					if (cells[i] == constants[93])
					{
						cellFlags[i] |= constants[31];
						if (i >= mapWidth && (cellFlags[i - mapWidth] & constants[43]) == constants[43])
						{
							cellFlags[i] |= constants[43];
						}
					}
					if (cells[i] == constants[67])
					{
						cellFlags[i] |= constants[68];
					}
					if (cells[i] == constants[7])
					{
						cellFlags[i] |= constants[41];
					}
					if (cells[i] == constants[29] || cells[i] == constants[69]
							|| cells[i] == constants[70])
					{
						cellFlags[i] |= constants[71];
					}
					if (cells[i] == constants[55] || cells[i] == constants[86])
					{
						cellFlags[i] |= constants[94];
					}
				}
				if (step == constants[33])
				{
					if (cells[i] == constants[0] || cells[i] == constants[11]
							|| cells[i] == constants[95] || cells[i] == constants[53]
							|| cells[i] == constants[65])
					{
						bitmask = cells[i] - constants[32];
					}
					// These two codes are stored raw, without the constants[32] offset the other
					// matches subtract.
					if (cells[i] == constants[80] || cells[i] == constants[81])
					{
						bitmask = cells[i];
					}
					if (cells[i] == constants[32] || cells[i] == constants[1]
							|| cells[i] == constants[33] || cells[i] == constants[3]
							|| cells[i] == constants[5] || cells[i] == constants[6]
							|| cells[i] == constants[7] || cells[i] == constants[28]
							|| cells[i] == constants[37] || cells[i] == constants[63]
							|| cells[i] == constants[38] || cells[i] == constants[11]
							|| cells[i] == constants[96] || cells[i] == constants[97]
							|| cells[i] == constants[98] || cells[i] == constants[17]
							|| cells[i] == constants[99] || cells[i] == constants[100]
							|| cells[i] == constants[75] || cells[i] == constants[101]
							|| cells[i] == constants[102] || cells[i] == constants[103]
							|| cells[i] == constants[47] || cells[i] == constants[50]
							|| cells[i] == constants[51] || cells[i] == constants[52]
							|| cells[i] == constants[104] || cells[i] == constants[105]
							|| cells[i] == constants[73] || cells[i] == constants[83]
							|| cells[i] == constants[24] || cells[i] == constants[25]
							|| cells[i] == constants[106] || cells[i] == constants[84]
							|| cells[i] == constants[85] || cells[i] == constants[87]
							|| cells[i] == constants[26] || cells[i] == constants[91]
							|| cells[i] == constants[107] || cells[i] == constants[108]
							|| cells[i] == constants[109] || cells[i] == constants[110]
							|| cells[i] == constants[111])
					{
						cellFlags[i] |= constants[1];
					}
					if (cells[i] == constants[112] || cells[i] == constants[53]
							|| cells[i] == constants[113] || cells[i] == constants[39]
							|| cells[i] == constants[0] || cells[i] == constants[4]
							|| cells[i] == constants[62] || cells[i] == constants[40]
							|| cells[i] == constants[27] || cells[i] == constants[34])
					{
						cellFlags[i] |= constants[43];
					}
					if (cells[i] == constants[58])
					{
						cellFlags[i] |= constants[29];
					}
					if (cells[i] == constants[114])
					{
						cellFlags[i] |= constants[65];
					}
					if (cells[i] == constants[6] || cells[i] == constants[4]
							|| cells[i] == constants[11] || cells[i] == constants[115]
							|| cells[i] == constants[51] || cells[i] == constants[104]
							|| cells[i] == constants[73] || cells[i] == constants[113]
							|| cells[i] == constants[84] || cells[i] == constants[109]
							|| cells[i] == constants[116])
					{
						cellFlags[i] |= constants[3];
					}
					if (cells[i] == constants[7] || cells[i] == constants[62]
							|| cells[i] == constants[11] || cells[i] == constants[117]
							|| cells[i] == constants[52] || cells[i] == constants[105]
							|| cells[i] == constants[73] || cells[i] == constants[112]
							|| cells[i] == constants[85] || cells[i] == constants[110]
							|| cells[i] == constants[118])
					{
						cellFlags[i] |= constants[8];
					}
					// Same carry-down from the cell above, here for code constants[119].
					if (cells[i] == constants[119])
					{
						cellFlags[i] |= constants[31];
						if (i >= mapWidth && (cellFlags[i - mapWidth] & constants[43]) == constants[43])
						{
							cellFlags[i] |= constants[43];
						}
					}
					if (cells[i] == constants[70])
					{
						cellFlags[i] |= constants[68];
					}
					if (cells[i] == constants[63])
					{
						cellFlags[i] |= constants[41];
					}
					if (cells[i] == constants[69] || cells[i] == constants[72]
							|| cells[i] == constants[120] || cells[i] == constants[121]
							|| cells[i] == constants[122] || cells[i] == constants[69])
					{
						cellFlags[i] |= constants[71];
					}
					if (cells[i] == constants[11] || cells[i] == constants[73]
							|| cells[i] == constants[17])
					{
						cellFlags[i] |= constants[94];
					}
					if (cells[i] == constants[74] || cells[i] == constants[81]
							|| cells[i] == constants[123])
					{
						cellFlags[i] |= constants[124];
					}
					if (cells[i] == constants[83])
					{
						cellFlags[i] |= constants[125];
					}
					if (cells[i] == constants[111])
					{
						cellFlags[i] |= constants[126];
					}
					if (cells[i] == constants[127] || cells[i] == constants[128])
					{
						cellFlags[i] |= constants[129];
					}
					if (cells[i] == constants[81])
					{
						cellFlags[i] |= constants[130];
					}
					if (cells[i] == constants[123])
					{
						cellFlags[i] |= constants[131];
					}
				}
			} // for
                        
			// The picture is allocated at ScaledGraphics.scale times the map's minimap size, while
			// the fill and tile draws below pass unscaled coordinates through the ScaledGraphics
			// wrapper; a zero width or height makes Image.createImage throw
			// IllegalArgumentException, which the catch below reports.
			background = Image.createImage(mapWidth * maxCount * ScaledGraphics.scale,
					mapHeight * maxCount * ScaledGraphics.scale);
			ScaledGraphics g = new ScaledGraphics(background.getGraphics());

			g.setColor(constants[2]);
			g.fillRect(constants[2], constants[2], mapWidth * maxCount,
					mapHeight * maxCount);

			int flag;
			// Walks columns, then rows; each tile code minus constants[32] picks a band of
			// backImage from b * maxCount to (b + 1) * maxCount - 1 for band index b, drawn at (j
			// * maxCount, k * maxCount), and the marker constants[132] means no tile is drawn.
			for (int j = constants[2]; j < mapWidth; j++)
			{
				for (int k = constants[2]; k < mapHeight; k++)
				{
					flag = cells[k * mapWidth + j] - constants[32];
					if (flag != constants[132])
					{
						g.drawRegion(backImage, constants[2], flag * maxCount, maxCount,
								maxCount, constants[2], j * maxCount, k * maxCount, constants[2]);
					}
				}
			}

			// With images turned off the minimap is still built, but no particle effects are
			// queued.
			if (GameScreen.noImages)
				return;

			// Add particle effects depending on currentCell
			if (GameData2.currentCell == 0
					|| GameData2.currentCell <= constants[3]
					|| (GameData2.currentCell >= constants[62]
							&& GameData2.currentCell <= constants[64])
					|| (GameData2.currentCell >= constants[114]
							&& GameData2.currentCell <= constants[133])
					|| GameData2.currentCell == constants[44]
					|| GameData2.currentCell == constants[69]
					|| GameData2.currentCell == constants[70]
					|| GameData2.currentCell == constants[59]
					|| GameData2.currentCell == constants[14]
					|| GameData2.currentCell == constants[15]
					|| GameData2.currentCell == constants[134]
					|| GameData2.currentCell == constants[17]
					|| (GameData2.currentCell >= constants[18]
							&& GameData2.currentCell <= constants[21])
					|| GameData2.currentCell == constants[135])
			{
				// Cells on the list above get the first effect, built from constants[32], the
				// constants[32] != 0 flag and constants[27].
				GameVector.active.addElement(new ParticleEffect(
						(byte) constants[32], (constants[32] != 0),
						constants[27]));
			}
			
			// Cells outside all four ranges return here; those inside get a second effect whose
			// last argument is random between constants[139] and constants[140].
			if ((GameData2.currentCell < constants[60] || GameData2.currentCell > constants[39])
				&& (GameData2.currentCell < constants[136] || GameData2.currentCell > constants[137])
				&& GameData2.currentCell != constants[13]
				&& (GameData2.currentCell < constants[138] || GameData2.currentCell > constants[97]))
			{
				return;
			}
			GameVector.active.addElement(new ParticleEffect(
				(byte) constants[33], (constants[32] != 0),
				TrigTable.randomRange(constants[139], constants[140])));
			return;
		} 
                catch (Exception e)
                {
                    // Any Exception in the flag pass, image creation or effects is reported
                    // through GameMidlet.app.reportFailure; bits set before the failure stay in
                    // cellFlags.
                    GameMidlet.app.reportFailure();
                    return;
                }
        }

	/**
	 * Clears, by ANDing with constants[153], bits of the cell under pixel (x, y); the index is (y
	 * / tileSize) * mapWidth + x / tileSize, so with a tile size of 16 and mapWidth 20, pixel (40,
	 * 70) is cell 4 * 20 + 2 = 82. There is no bounds check, so a pixel off the map either throws
	 * ArrayIndexOutOfBoundsException or lands in another row.
	 */
	public static final void clearFlag(int x, final int y, final int extra) {
		cellFlags[y / GameData2.tileSize * GameData2.mapWidth + x / GameData2.tileSize] &= GameData2.constants[153];
	}

	/**
	 * Sets the constants[143] bit on the cell under pixel (x, y), with the same index as
	 * clearFlag; renderTiles draws a cell with that bit as a constants[32]-tall top slice plus the
	 * full tile shifted down by constants[32].
	 */
	public static final void setFlag(int x, final int y, final int extra) {
		cellFlags[y / GameData2.tileSize * GameData2.mapWidth + x / GameData2.tileSize] |= GameData2.constants[143];
	}

	/**
	 * Like findFreeTile but one-sided: rows go only forward from y in steps of constants[114] for
	 * constants[33] rows, and columns go from x in the direction given by the sign of direction
	 * for constants[5] steps, with the same edge margins and constants[1] bit. findPath calls it
	 * one tile row above the aligned row, first with constants[132] and then with constants[32] as
	 * direction.
	 */
	private static boolean findSlot(final int x, final int y, final int direction, final int[] out) {
		final int guard = (GameData2.guardFlag != GameData2.guardFlag) ? GameData2.guardFlag : 0;
		int row = GameData2.constants[2];
		while (row < GameData2.constants[33]) {
			final int rowY;
			if ((rowY = y + row * GameData2.constants[114]) >= 0 && rowY < GameData2.mapHeight2) {
				int column = GameData2.constants[2];
				while (column < GameData2.constants[5]) {
					final int slotX;
					if ((slotX = x + direction * column * GameData2.constants[114]) > GameData2.constants[114] && slotX < GameData2.mapWidth2 - GameData2.constants[114] && hasFlag(slotX, rowY, GameData2.constants[1])) {
						out[GameData2.constants[2]] = slotX;
						out[GameData2.constants[32]] = rowY;
						return GameData2.constants[32] != 0;
					}
					++column;
				}
			}
			++row;
		}
		return GameData2.constants[2] != 0;
	}

	/**
	 * Loads both image sets for every layer up front, starting at index constants[32]: largeImages
	 * gets imageNameA + index + dirtImageName and tileImages gets blockImageName + index +
	 * dirtImageName, so layer 3 uses imageNameA, then "3", then dirtImageName. loadLayerImages
	 * later hands the slot for layerIndex to the draw code.
	 */
	public static void loadImages() {
		final int guard = (GameData2.guardFlag != GameData2.guardFlag) ? GameData2.guardFlag : 0;
		int index = GameData2.constants[32];
		while (index < GameData2.largeImages.length) {
			GameData2.largeImages[index] = GameScreen.loadImage(new StringBuilder(GameData2.imageNameA).append(index).append(GameData2.dirtImageName).toString());
			GameData2.tileImages[index] = GameScreen.loadImage(new StringBuilder(GameData2.blockImageName).append(index).append(GameData2.dirtImageName).toString());
			++index;
		}
	}

	/**
	 * Releases any thread waiting in pauseBriefly, pauseFor or waitFrame, but only when one of
	 * them set notifyPending; the flag is cleared first, so a second call before the next wait
	 * does nothing.
	 */
	public static void wakeWaiters() {
		final int guard = (GameData2.guardFlag != GameData2.guardFlag) ? GameData2.guardFlag : 0;
		synchronized (GameData2.lock) {
			if (GameData2.notifyPending) {
				GameData2.notifyPending = (GameData2.constants[2] != 0);
				GameData2.lock.notifyAll();
			}
		}
	}

	/**
	 * Finds a spot near (x, y) carrying the constants[1] bit and writes it to out[constants[2]]
	 * and out[constants[32]]. It tries the exact x on the grid-aligned row, then findFreeTile in
	 * both row directions, then findSlot one tile row higher toward each side, and returns at the
	 * first success; when all fail, out is left unwritten.
	 */
	public static boolean findPath(final int x, final int y, final int[] out) {
		final int guard = (GameData2.guardFlag != GameData2.guardFlag) ? GameData2.guardFlag : 0;
		final int row = alignToGrid(y);
		if (hasFlag(x, row, GameData2.constants[1])) {
			out[GameData2.constants[2]] = x;
			out[GameData2.constants[32]] = row;
			return GameData2.constants[32] != 0;
		}
		if (findFreeTile(x, row, GameData2.constants[32], out)) {
			return GameData2.constants[32] != 0;
		}
		if (findFreeTile(x, row, GameData2.constants[132], out)) {
			return GameData2.constants[32] != 0;
		}
		if (findSlot(x, row - GameData2.constants[114], GameData2.constants[132], out)) {
			return GameData2.constants[32] != 0;
		}
		if (findSlot(x, row - GameData2.constants[114], GameData2.constants[32], out)) {
			return GameData2.constants[32] != 0;
		}
		return GameData2.constants[2] != 0;
	}

	/**
	 * The three cells accepted here have adjacency rows that list one another and the same nine
	 * further cells; planRoute tags hops between them, needs a Unit level of at least
	 * constants[34] for a portal-to-portal hop, and links every portal cell to extra cells.
	 */
	public static boolean isPortal(final int cell) {
		final int guard = (GameData2.guardFlag != GameData2.guardFlag) ? GameData2.guardFlag : 0;
		return cell == GameData2.constants[32] || cell == GameData2.constants[133] || cell == GameData2.constants[100];
	}

	/**
	 * Finds a shortest route, counted in hops, from currentCell to levelIndex over adjacency, then
	 * walks it: for each hop it issues a move, a warp or packets, and waits until currentCell
	 * changes. It returns whether the walk ended on the target, and blocks the calling thread with
	 * sleeps and waits of up to several seconds per hop.
	 */
	public static boolean planRoute(final int levelIndex) {
		// The start is read once; the walk below compares against the live currentCell, which
		// changes as the player moves.
		final short startCell = GameData2.currentCell;
		GameData2.levelIndex = levelIndex;
		SyncVector route;
		// An out-of-range start or target yields no route, and the method returns constants[2] !=
		// 0 without touching paused.
		if (startCell >= 0 && startCell < GameData2.adjacency.length && levelIndex >= 0 && levelIndex < GameData2.adjacency.length) {
			if (GameData2.adjacency[startCell].length > 0) {
				// The height field of this CellInfo, when it is present, names one extra cell that
				// every portal cell links to during the search and that gets its own hop tag.
				final CellInfo session = Unit.findById(GameData2.constants[2]);
				// Per-call reset: every cell open, with no distance and no predecessor.
				for (int i = GameData2.constants[2]; i < GameData2.visited.length; ++i) {
					GameData2.visited[i] = (GameData2.constants[32] != 0);
					GameData2.distances[i] = GameData2.constants[132];
					GameData2.cellData[i] = (short)GameData2.constants[132];
				}
				GameData2.distances[startCell] = GameData2.constants[2];
				// shortest-path search over the cell graph
				while (true) {
					// The search stops as soon as the target is settled, since with a fixed hop
					// cost its distance can no longer shrink.
					if (!GameData2.visited[levelIndex]) {
						// walk back from the target, tagging each step with how it is travelled
						final SyncVector path = new SyncVector();
						path.addElement(levelIndex);
						// Follows predecessors from the target back to the start; each pushed
						// value is the predecessor of the cell being entered, with tag bits ORed
						// in when the hop is a special one, so path reads target first, then
						// predecessors back to the start.
						for (int cell = levelIndex; cell != startCell; cell = GameData2.cellData[cell]) {
							int step = GameData2.cellData[cell];
							if (isTransit(step)) {
								// Hop between two transit cells other than into constants[109]:
								// code numbers the entered cell in a fixed order, constants[27] as
								// constants[32], constants[63] as constants[1], and so on up to
								// constants[137]. Shift binds tighter than &, and & tighter than
								// |, so (code << constants[56]) & constants[161] is the field,
								// joined by tag bits constants[159] and constants[160].
								if (isTransit(cell) && cell != GameData2.constants[109]) {
									int code = GameData2.constants[32];
									if (cell == GameData2.constants[27]) {
										code = GameData2.constants[32];
									}
									else if (cell == GameData2.constants[63]) {
										code = GameData2.constants[1];
									}
									else if (cell == GameData2.constants[44]) {
										code = GameData2.constants[33];
									}
									else if (cell == GameData2.constants[29]) {
										code = GameData2.constants[3];
									}
									else if (cell == GameData2.constants[59]) {
										code = GameData2.constants[5];
									}
									else if (cell == GameData2.constants[38]) {
										code = GameData2.constants[6];
									}
									else if (cell == GameData2.constants[137]) {
										code = GameData2.constants[7];
									}
									step = step | GameData2.constants[159] | GameData2.constants[160] | code << GameData2.constants[56] & GameData2.constants[161];
								}
								else if (cell == GameData2.constants[110]) {
									// Transit cell into constants[110], the cell every transit row
									// lists last: fixed tag bits.
									step = step | GameData2.constants[159] | GameData2.constants[162] | GameData2.constants[163];
								}
							}
							else if (isPortal(step)) {
								// Portal to portal numbers the entered portal (constants[32],
								// [133], [100] as constants[2], [32], [1]) in the same field, with
								// tag bit constants[164].
								if (isPortal(cell)) {
									int code = GameData2.constants[2];
									if (cell == GameData2.constants[32]) {
										code = GameData2.constants[2];
									}
									else if (cell == GameData2.constants[133]) {
										code = GameData2.constants[32];
									}
									else if (cell == GameData2.constants[100]) {
										code = GameData2.constants[1];
									}
									step = step | GameData2.constants[159] | GameData2.constants[164] | code << GameData2.constants[56] & GameData2.constants[161];
								}
								else if (session != null && cell == session.height) {
									// Portal into the session's extra cell carries
									// World.currentZone in the field plus tag bits constants[165]
									// and constants[166].
									final int zone = World.currentZone;
									step = step | GameData2.constants[159] | GameData2.constants[165] | zone << GameData2.constants[56] & GameData2.constants[161]
											| GameData2.constants[166];
								}
								else {
									// Other cells entered from a portal are matched by literal
									// case labels rather than table entries; some cases add an
									// offset to World.currentZone, and a cell not listed stays
									// untagged.
									switch (cell) {
										case 80:
											step = step | GameData2.constants[159] | GameData2.constants[167] | GameData2.constants[125];
											break;
										case 91:
											step = step | GameData2.constants[159] | GameData2.constants[163] | GameData2.constants[125];
											break;
										case 94:
											step = step | GameData2.constants[159] | GameData2.constants[163] | GameData2.constants[129];
											break;
										case 98: {
											final int zone = World.currentZone + GameData2.constants[1];
											step = step | GameData2.constants[159] | GameData2.constants[165]
													| zone << GameData2.constants[56] & GameData2.constants[161];
											break;
										}
										case 104: {
											final int zone = World.currentZone + GameData2.constants[1];
											step = step | GameData2.constants[159] | GameData2.constants[165]
													| zone << GameData2.constants[56] & GameData2.constants[161] | GameData2.constants[125];
											break;
										}
										case 105:
											step = step | GameData2.constants[159] | GameData2.constants[163] | GameData2.constants[166];
											break;
										case 113: {
											final int zone = World.currentZone + GameData2.constants[33];
											step = step | GameData2.constants[159] | GameData2.constants[165]
													| zone << GameData2.constants[56] & GameData2.constants[161];
											break;
										}
										case 114:
											step = step | GameData2.constants[159] | GameData2.constants[163] | GameData2.constants[130];
											break;
										case 125:
											step = step | GameData2.constants[159] | GameData2.constants[163] | GameData2.constants[168];
											break;
										case 139:
											step = step | GameData2.constants[159] | GameData2.constants[162] | GameData2.constants[163];
											break;
										case 157:
											step = step | GameData2.constants[159] | GameData2.constants[163] | GameData2.constants[169];
											break;
										default:
											break;
									}
								}
							}
							path.addElement(step);
						}
						final SyncVector reversed = new SyncVector();
						// Reverses the list so the route runs from the start cell to the target.
						for (int k = path.size() - GameData2.constants[32]; k >= 0; --k) {
							reversed.addElement(path.elementAt(k));
						}
						route = reversed;
						break;
					}
					// Picks the open cell with the smallest known distance by a full scan; the
					// strict comparison keeps the lowest index on ties, so with distance 2 at both
					// cell 5 and cell 9, cell 5 is settled first.
					int bestDistance = GameData2.constants[132];
					int bestCell = GameData2.constants[132];
					for (int j = GameData2.constants[2]; j < GameData2.adjacency.length; ++j) {
						if (GameData2.visited[j] && GameData2.distances[j] != GameData2.constants[132] && (GameData2.distances[j] < bestDistance || bestDistance == GameData2.constants[132])) {
							bestDistance = GameData2.distances[j];
							bestCell = (short)j;
						}
					}
					// No open cell with a known distance remains, so the target cannot be reached.
					if (bestCell == GameData2.constants[132]) {
						route = null;
						break;
					}
					GameData2.visited[bestCell] = (GameData2.constants[2] != 0);
					final boolean portal = isPortal(bestCell);
					final short[] neighbours = GameData2.adjacency[bestCell];
					// Relaxes each still-open neighbour with a hop cost of constants[32],
					// recording bestCell as its predecessor when the neighbour's distance is unset
					// or larger.
					for (int k = GameData2.constants[2]; k < neighbours.length; ++k) {
						final short neighbour = neighbours[k];
						if (GameData2.visited[neighbour]) {
							boolean allowed;
							// When Unit.getInstance().active2 is set, entering certain cells needs
							// a minimum Unit level: the portal cells constants[6], the transit
							// cells constants[27], [29] and [137] constants[63], and a few single
							// cells their own thresholds; otherwise every neighbour is allowed.
							if (Unit.getInstance().active2) {
								final int level = Unit.getInstance().level;
								if ((neighbour == GameData2.constants[32] || neighbour == GameData2.constants[133] || neighbour == GameData2.constants[100]) && level < GameData2.constants[6]) {
									allowed = (GameData2.constants[2] != 0);
								}
								else if ((neighbour == GameData2.constants[27] || neighbour == GameData2.constants[29] || neighbour == GameData2.constants[137]) && level < GameData2.constants[63]) {
									allowed = (GameData2.constants[2] != 0);
								}
								else if (neighbour == GameData2.constants[59] && level < GameData2.constants[170]) {
									allowed = (GameData2.constants[2] != 0);
								}
								else if (neighbour == GameData2.constants[38] && level < GameData2.constants[69]) {
									allowed = (GameData2.constants[2] != 0);
								}
								else if (neighbour == GameData2.constants[63] && level < GameData2.constants[59]) {
									allowed = (GameData2.constants[2] != 0);
								}
								else if (neighbour == GameData2.constants[7] && level < GameData2.constants[4]) {
									allowed = (GameData2.constants[2] != 0);
								}
								else {
									allowed = (GameData2.constants[32] != 0);
								}
							}
							else {
								allowed = (GameData2.constants[32] != 0);
							}
							// A hop from one portal cell to another also needs level constants[34]
							// or more, whether or not active2 is set.
							if (allowed && (!portal || !isPortal(neighbour) || Unit.getInstance().level >= GameData2.constants[34])) {
								if (GameData2.distances[neighbour] == GameData2.constants[132] || GameData2.distances[neighbour] > GameData2.distances[bestCell] + GameData2.constants[32]) {
									final int[] distances = GameData2.distances;
									distances[neighbour] = distances[bestCell] + GameData2.constants[32];
									GameData2.cellData[neighbour] = (short)bestCell;
								}
							}
						}
					}
					// Extra edge from every portal cell to the session's cell, relaxed only while
					// that cell is still open.
					if (portal && session != null && GameData2.visited[session.height] && (GameData2.distances[session.height] == GameData2.constants[132] || GameData2.distances[session.height] > GameData2.distances[bestCell] + GameData2.constants[32])) {
						GameData2.distances[session.height] = GameData2.distances[bestCell] + GameData2.constants[32];
						GameData2.cellData[session.height] = (short)bestCell;
					}
					// Extra edge from every portal cell to constants[52] or constants[120], chosen
					// by World.altRoute.
					if (portal) {
						final short linkedCell = (short)(World.altRoute ? GameData2.constants[52] : GameData2.constants[120]);
						if (GameData2.distances[linkedCell] == GameData2.constants[132] || GameData2.distances[linkedCell] > GameData2.distances[bestCell] + GameData2.constants[32]) {
							final int[] distances2 = GameData2.distances;
							distances2[linkedCell] = distances2[bestCell] + GameData2.constants[32];
							GameData2.cellData[linkedCell] = (short)bestCell;
						}
					}
					// With Unit.keepScreenOn set, every settled cell also links to constants[109].
					if (Unit.keepScreenOn && (GameData2.distances[GameData2.constants[109]] == GameData2.constants[132] || GameData2.distances[GameData2.constants[109]] > GameData2.distances[bestCell] + GameData2.constants[32])) {
						GameData2.distances[GameData2.constants[109]] = GameData2.distances[bestCell] + GameData2.constants[32];
						GameData2.cellData[GameData2.constants[109]] = (short)bestCell;
					}
				}
			}
			else {
				route = null;
			}
		}
		else {
			route = null;
		}
		final SyncVector steps = route;
		if (route == null) {
			return GameData2.constants[2] != 0;
		}
		// Marks the walk as running; another thread can end it between hops through paused.
		GameData2.paused = (GameData2.constants[32] != 0);
		try {
			// Walks hop by hop from the second entry, pairing each with the one before it. The
			// loop goes on only while currentCell equals the previous hop's target, so a hop that
			// did not arrive ends the walk and the result reflects where the player actually is.
			int targetCell = GameData2.currentCell;
			int index = GameData2.constants[32];
			while (index < steps.size() && GameData2.paused && targetCell == GameData2.currentCell) {
				final int prevNode = (Integer) steps.elementAt(index - GameData2.constants[32]);
				// The mask constants[149] strips tag bits so targetCell is a plain cell number;
				// tags belong to the predecessor value, which this iteration reads as prevNode.
				targetCell = ((Integer) steps.elementAt(index)).intValue() & GameData2.constants[149];
				boolean viaSegment = GameData2.constants[2] != 0;
				int segment = GameData2.constants[132];
				// Tagged values are recognised here by being negative; the three warp arguments
				// are bit fields taken with shifts constants[114], [56] and [62].
				if (prevNode < 0) {
					// a tagged step carries its travel target packed into the value
					World.warpTo(prevNode >> GameData2.constants[114] & GameData2.constants[86],
							prevNode >> GameData2.constants[56] & GameData2.constants[4],
							prevNode >> GameData2.constants[62] & GameData2.constants[4]);
				}
				else if ((prevNode >= GameData2.constants[93] && prevNode <= GameData2.constants[109]) || targetCell != GameData2.constants[109]) {
					// An untagged hop is an ordinary move when it leaves a cell in the
					// constants[93] to constants[109] range or does not enter constants[109]. The
					// target's position in the previous cell's row selects the region in list, and
					// a target missing from that row ends the walk with constants[2] != 0.
					if (prevNode != 0 && prevNode != GameData2.constants[13] && prevNode != GameData2.constants[19]) {
						int found = GameData2.constants[132];
						for (int k = GameData2.constants[2]; k < GameData2.adjacency[prevNode].length; ++k) {
							if (GameData2.adjacency[prevNode][k] == targetCell) {
								found = k;
								break;
							}
						}
						if (found == GameData2.constants[132]) {
							return GameData2.constants[2] != 0;
						}
						viaSegment = (GameData2.constants[32] != 0);
						segment = found;
						moveCursorToSegment(found);
					}
					else {
						// Leaving cell 0, constants[13] or constants[19]: the first entry of
						// World.enemies is approached and selected, and select, action and follow
						// packets are sent; an empty vector throws from elementAt, and the outer
						// catch returns constants[2] != 0.
						final Enemy enemy;
						if ((enemy = (Enemy)World.enemies.elementAt(GameData2.constants[2])) != null && enemy.state != GameData2.constants[4]) {
							Unit.moveTo(enemy.posX, enemy.posY);
							Unit.getInstance().targetUnit = enemy;
							PacketSender.getInstance().sendSelect(enemy.info.id);
							PacketSender.getInstance().sendAction((byte)GameData2.constants[2], enemy.info.id, GameData2.constants[2], GameData2.constants[2]);
							PacketSender.getInstance().sendFollow(enemy.info.id, GameData2.constants[2], GameData2.constants[2]);
						}
					}
				}
				else {
					// Entering constants[109] from outside that range needs a Unit direction of
					// zero or less and a post from Settings2; without a post,
					// RouteFallback.trigger runs when fallbackEnabled is set and priority reaches
					// constants[27], followed by a one-second delay, and the walk ends either way.
					if (Unit.getInstance().direction > 0) {
						return GameData2.constants[2] != 0;
					}
					final Post post = Settings2.getPost(GameData2.constants[171]);
					if (post == null) {
						if (Unit.fallbackEnabled && Unit.getInstance().priority >= GameData2.constants[27]) {
							RouteFallback.trigger();
							delay(1000L);
							return GameData2.constants[2] != 0;
						}
						return GameData2.constants[2] != 0;
					}
					// Opens the post by its weight.
					PacketSender.getInstance().sendOpen(post.weight);
				}
				final long currentTimeMillis = System.currentTimeMillis();
				if (GameData2.currentCell != targetCell) {
					// Cells of the chains that isMovementKey lists only yield the thread; all
					// others wait up to 5000 ms in pauseBriefly for wakeWaiters.
					final boolean flyingCell = isFlying(targetCell);
					if (flyingCell) {
						waitOneFrame();
					}
					else {
						pauseBriefly();
					}
					// Region moves are retried while the cell has not changed: up to constants[1]
					// times with 1000 ms sleeps for those chain cells, up to constants[5] times
					// with 3000 ms sleeps for the rest, each followed by a new move and wait.
					if (viaSegment) {
						int attempts = GameData2.constants[2];
						final int maxAttempts = flyingCell ? GameData2.constants[1] : GameData2.constants[5];
						while (GameData2.currentCell != targetCell && attempts < maxAttempts) {
							++attempts;
							int frameTick = GameScreen.frameTick;
							Thread.sleep(flyingCell ? 1000L : 3000L);
							moveCursorToSegment(segment);
							if (flyingCell) {
								waitOneFrame();
							}
							else {
								pauseBriefly();
							}
						}
					}
					if (GameData2.currentCell == targetCell) {
						final long remaining;
						// Pads each successful hop to at least Settings2.stepDelay ms from its
						// start: with a delay of 2500 and 900 ms already spent it sleeps 1600 ms,
						// and a hop that took longer does not sleep.
						if ((remaining = Settings2.stepDelay - (System.currentTimeMillis() - currentTimeMillis)) > 0L) {
							Thread.sleep(remaining);
						}
					}
				}
				else {
					// Already on the target: a short 100 ms pause before the next hop.
					Thread.sleep(100L);
				}
				++index;
			}
		}
		catch (Exception ex) {
			// An interrupted sleep, an empty enemy vector or a bad cast ends the walk here with
			// constants[2] != 0; like the other returns inside the walk, it leaves paused as
			// stored before the walk.
			return GameData2.constants[2] != 0;
		}
		GameData2.paused = (GameData2.constants[2] != 0);
		// The result is whether the player ended on the target, so a walk stopped through paused
		// reports the position it reached.
		return GameData2.currentCell == GameData2.levelIndex;
	}
    /**
     * Animated strip drawn by drawTiles for tiles with the constants[31] bit on layers other than
     * constants[3]; secondSprite takes its place on that layer.
     */
    private static Image sprite;
    private static Image secondSprite;
    /**
     * Animated strip for tiles with the constants[29] bit and for the extra rows drawTiles adds
     * below the map.
     */
    private static Image bottomImage;
    private static Image pathImage;
    private static Image[] images;

    /**
     * Decodes every name used for resources and images, and the source of the constants table,
     * through decodeString; it runs first in the class initializer because initConstants reads
     * constantsEncoded.
     */
    private static void initStrings() {
        if (guardFlag != guardFlag) {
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
        }
        // The payload is every byte but the last two, which hold the checksum.
        int n = data.length - 2;
        byte[] result = new byte[n];
        byte[] key = new byte[] {};
        for (int i = 0; i < n; i++) {
            // Each byte is XORed with (i * 13) & 0xff and with the key byte at ((i * 7) + 3) &
            // 0x0f, then the key byte at i & 0x0f is subtracted and the result kept to 8 bits;
            // both key indexes stay within 0 to 15, so for byte 2 it is an XOR with 26 and key[1],
            // then minus key[2].
            result[i] = (byte) (((data[i] & 0xff ^ ((i * 13) & 0xff) ^ (key[((i * 7) + 3) & 0x0f] & 0xff)) - (key[i & 0x0f] & 0xff)) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < n; i++) {
            // Rolling hash of the decoded bytes, h = h * 31 + b kept to 16 bits; decoded bytes 1
            // and 2 give 1 and then 33.
            checksum = (checksum * 31 + (result[i] & 0xff)) & 0xffff;
        }
        // The stored checksum is the last two bytes read big-endian; a mismatch, like a failed
        // UTF-8 conversion below, gives an empty string rather than an exception.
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
        }
        String s = constantsEncoded;
        // A length that is not a multiple of four leaves the trailing chars unused.
        int count = s.length() / 4;
        constants = new int[count];
        for (int k = 0; k < count; k++) {
            // Big-endian packing: chars 0x00, 0x00, 0x01, 0x2C give 300. Each char is ORed in
            // whole, so a char above 0xFF would overlap the next higher byte.
            constants[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8)
                    | s.charAt(k * 4 + 3);
        }
    }

    /**
     * Centres the minimap window on the player and clamps it to the map. The player position is
     * scaled by constants[0] to minimap pixels; near the right edge the window is pinned so its
     * right side meets the map's, at mapWidth * maxCount - screenWidth2, near the left and top it
     * is pinned to zero, and the vertical value is finally capped at the bottom limit.
     * updateScroll then eases toward the result.
     */
    public static void updateCamera() {
        if (guardFlag != guardFlag) {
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
        }
        // Easing runs only when the map is at least as large as the window in one direction.
        if (mapWidth * maxCount >= screenWidth2 || mapHeight * maxCount >= screenHeight) {
            if (phase != cameraY) {
                // Shift binds looser than minus, so the step is (cameraY - phase) << constants[1];
                // the accumulator's whole part, accelX >> constants[3], is added to phase and the
                // remainder is kept by the mask constants[4], giving fixed-point easing that
                // closes part of the remaining gap on each call.
                accelY = cameraY - phase << constants[1];
                accelX += accelY;
                phase += accelX >> constants[3];
                accelX &= constants[4];
            }
            if (frameIndex != cameraX) {
                // Same scheme horizontally, with scrollX as the step and scrollY as the
                // accumulator for frameIndex.
                scrollX = cameraX - frameIndex << constants[1];
                scrollY += scrollX;
                frameIndex += scrollY >> constants[3];
                scrollY &= constants[4];
            }
        }
    }

    /**
     * Stores a cell record from a caller-supplied stream, which this method does not close. An
     * index beyond the array grows it to index + constants[27] slots, keeping existing records;
     * any failure is ignored and can leave the slot allocated but only partly filled. loadTiles
     * uses the record once currentCell equals index.
     */
    public static void loadTileData(int index, InputStream stream) {
        if (guardFlag != guardFlag) {
        }
        try {
            if (levelData.length <= index) {
                byte[][] newData = new byte[index + constants[27]][];
                System.arraycopy(levelData, constants[2], newData, constants[2], levelData.length);
                levelData = newData;
            }
            levelData[index] = new byte[stream.available()];
            new DataInputStream(stream).readFully(levelData[index]);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Rounds down to a multiple of tileSize by integer division: with a tile size of 16, 37 gives
     * 32 and 48 stays 48; Java division truncates toward zero, so -5 gives 0.
     */
    public static final int alignToTileGrid(int position) {
        if (guardFlag != guardFlag) {
        }
        return position / tileSize * tileSize;
    }

    /**
     * The first argument reaches hasFlag as the x pixel and the second as the y pixel, so this
     * snaps a vertical position: the aligned value is returned when its cell has the constants[1]
     * bit, otherwise the first of constants[7] positions from aligned - constants[137] in steps of
     * constants[114] that lies strictly between 0 and mapHeight2 and has the bit.
     */
    public static int snapToFreeX(int flags, int x) {
        if (guardFlag != guardFlag) {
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

    /**
     * Same arithmetic as alignToTileGrid; findClearY and findPath use this one.
     */
    public static final int alignToGrid(int position) {
        if (guardFlag != guardFlag) {
        }
        return position / tileSize * tileSize;
    }

    /**
     * Drops the tile strip and asks for a collection; renderTiles and drawTiles read blockImage,
     * so loadLayerImages must run again before they draw.
     */
    public static void clearBlockImage() {
        if (guardFlag != guardFlag) {
        }
        blockImage = null;
        System.gc();
    }

    /**
     * Same wait as pauseBriefly with a 2000 ms limit.
     */
    public static void waitFrame() {
        if (guardFlag != guardFlag) {
        }
        synchronized (lock) {
            notifyPending = constants[32] != 0;
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Reads flag bits, not tile codes, at pixel (x, y); an index outside the array gives
     * constants[152], the same fallback as tileAt and tileFlagAt, and findClearY tests the result
     * for the constants[172] bit.
     */
    public static final int tileAt2(int x, int y) {
        if (guardFlag != guardFlag) {
        }
        try {
            return cellFlags[y / tileSize * mapWidth + x / tileSize];
        } catch (Exception e) {
            return constants[152];
        }
    }


    /**
     * Loads each overlay and animation strip only while its field is null, so repeated calls reuse
     * the images already loaded.
     */
    static final void loadSpriteImages() {
        if (guardFlag != guardFlag) {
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

    /**
     * Draws the tiles that renderTiles leaves out, those with the constants[71] bit, plus the
     * animated and overlay layers, and extends the last map row downward. The variable by walks
     * columns from World.minX to maxX and bx walks rows from minY to maxY, and each cell's bits
     * come from tileFlagAt(by, bx).
     */
    public static final void drawTiles(ScaledGraphics g) {
        if (guardFlag != guardFlag) {
        }
        if (!GameScreen.noImages) {
            for (int by = World.minX; by < World.maxX; by++) {
                for (int bx = World.minY; bx < World.maxY; bx++) {
                    Image img;
                    // Layer constants[3] animates with secondSprite, every other layer with
                    // sprite.
                    if (layerIndex == constants[3]) {
                        img = secondSprite;
                    } else {
                        img = sprite;
                    }
                    if ((tileFlagAt(by, bx) & constants[68]) == constants[68]) {
                        g.drawImage(altImage, by * tileSize, bx * tileSize, constants[2]);
                    }
                    if ((tileFlagAt(by, bx) & constants[31]) == constants[31]) {
                        // The animation frame is (frameCounter % constants[8]) >> constants[1],
                        // each frame a constants[114]-tall band of the strip.
                        g.drawRegion(img, constants[2], ((GameScreen.frameCounter % constants[8]) >> constants[1])
                                * constants[114], constants[114], constants[114], constants[2],
                                by * tileSize, bx * tileSize, constants[2]);
                    }
                    if ((tileFlagAt(by, bx) & constants[71]) == constants[71]) {
                        // The source band is the tile code minus constants[32], times tileSize.
                        g.drawRegion(blockImage, constants[2],
                                (cells[bx * mapWidth + by] - constants[32]) * tileSize, constants[114],
                                constants[114], constants[2], by * tileSize, bx * tileSize, constants[2]);
                    }
                }
            }
            // Extra rows below the map, drawn only off layer constants[3], while GameScreen is
            // ready and looping and the view reaches the last rows: each last-row tile is repeated
            // for m from constants[32] to constants[3] rows further down.
            if (layerIndex != constants[3] && GameScreen.ready && GameScreen.looping && World.maxY >= mapHeight - constants[1]) {
                int bx = mapHeight - constants[1];
                for (int by = World.minX; by < World.maxX; by++) {
                    int value = cells[bx * mapWidth + by] - constants[32];
                    // Cells with the constants[29] bit repeat an animated band of bottomImage,
                    // frame frameCounter % constants[3].
                    if ((tileFlagAt(by, bx) & constants[29]) == constants[29]) {
                        for (int m = constants[32]; m <= constants[3]; m++) {
                            g.drawRegion(bottomImage, constants[2],
                                    constants[114] * ((GameScreen.frameCounter % constants[3])),
                                    constants[114], constants[114], constants[2], by * tileSize, (bx + m)
                                            * tileSize, constants[2]);
                        }
                    } else {
                        // On cell constants[31] the fill index is forced to constants[89]; cells
                        // with the constants[1] or constants[31] bit use bitmask from buildLayer
                        // instead of their own code, and a negative index draws nothing.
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


  /**
   * Tests the cell under pixel (px, py): the result is constants[32] != 0 only when every bit of
   * flagMask is set, so flags 0110 match mask 0100 but not mask 1100. Any index error gives
   * constants[2] != 0, so off-map pixels count as lacking every bit.
   */
  public static final boolean hasFlag(int px, int py, int flagMask)
  {
    if (guardFlag != guardFlag) {
    }
    try {
        return (cellFlags[py / tileSize * mapWidth + px / tileSize] & flagMask) == flagMask
                ? constants[32] != 0 : constants[2] != 0;
    }
    catch (Exception ex)
    {
        return constants[2] != 0;
    }

  }

  /**
   * Only codes that pass isMovementKey reach the switch, whose literal case labels pick table
   * entries; any other code gives the marker constants[132] that renderTiles treats as no tile.
   */
  public static int mapCharToTile(int ch) {
    if (guardFlag != guardFlag) {
    }
    if (isMovementKey(ch)) {
        switch (ch) {
        case 114:
            return constants[89];

        case 105:
            return constants[104];

        case 106:
            return constants[105];

        case 107:
            return constants[79];

        case 108:
            return constants[80];

        case 127:
            return constants[65];

        case 159:
            return constants[156];

        case 158:
            return constants[158];

        case 157:
            return constants[157];

        case 96:
            return constants[51];

        case 94:
            return constants[115];

        case 95:
            return constants[117];

        case 115:
            return constants[53];

        case 92:
            return constants[49];

        case 91:
            return constants[48];

        case 126:
            return constants[86];

        case 125:
            return constants[85];

        default:
            return constants[132];
        }
    } else {
        return constants[132];
    }
  }

  /**
   * Tests currentCell, not an argument. && binds tighter than ||, and the whole || chain is the
   * condition of ?:, so the result is constants[32] != 0 for constants[73], for anything from
   * constants[54] to constants[112] or from constants[76] to constants[72], and for
   * constants[174].
   */
  public static boolean isSpecialCell() {
        if (guardFlag != guardFlag) {
        }
        return currentCell == constants[73]
                || currentCell >= constants[54] && currentCell <= constants[112]
                || currentCell >= constants[76] && currentCell <= constants[72]
                || currentCell == constants[174] ? constants[32] != 0
        : constants[2] != 0;
  }

  /**
   * Accepts the seven cells whose adjacency rows list one another, plus constants[109]; isTransit
   * delegates here and planRoute tags hops between these cells.
   */
  public static boolean isSpecialId(int id) {
        if (guardFlag != guardFlag) {
        }
        return id == constants[27] || id == constants[63] || id == constants[44]
                || id == constants[29] || id == constants[59]
                || id == constants[38] || id == constants[137]
                || id == constants[109] ? constants[32] != 0 : constants[2] != 0;
  }

  /**
   * Unlike hasFlag and tileAt2 this takes tile coordinates; a negative or oversized flat index,
   * such as the row above the top row, gives constants[152].
   */
  private static int tileFlagAt(int tileX, int tileY) {
        if (guardFlag != guardFlag) {
        }
    try {
        return cellFlags[tileY * mapWidth + tileX];
    } catch (Exception e) {
        return constants[152];
    }
  }

  /**
   * Draws each visible tile of blockImage for the current layer, except cells with the
   * constants[71] bit, which drawTiles handles. Per layer, cells with certain bits or codes are
   * drawn from another strip or with a band chosen from the cell above, and a continue then skips
   * the common drawing at the end, which handles parallax, shifted and plain tiles.
   */
  public static final void renderTiles(ScaledGraphics g) {
        if (guardFlag != guardFlag) {
        }
        for (int tileX = World.visibleStartX; tileX < World.visibleEndX; ++tileX) {
            for (int tileY = World.visibleStartY; tileY < World.visibleEndY; ++tileY) {
                // tileId is a band index: the raw code minus constants[32], with constants[132]
                // meaning none.
                int tileId = cells[tileY * mapWidth + tileX] - constants[32];

                if ((tileFlagAt(tileX, tileY) & constants[71]) != constants[71]) {
                    // On layer constants[3], a constants[31] cell takes its look from the code of
                    // the cell above, again minus constants[32]: some codes map to fixed bands, a
                    // few draw nothing, and the rest draw the above cell's band here and then
                    // reach the common drawing with tileId still holding it.
                    if (layerIndex == constants[3]
                            && (tileFlagAt(tileX, tileY) & constants[31]) == constants[31]) {
                        // Looks at the tile in the row above
                        if ((tileId = tileAt(tileX, tileY - constants[32])
                                - constants[32]) == constants[4]) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize,
                                    constants[114], constants[114], constants[2],
                                    tileX * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if (tileId == constants[5]) {
                            g.drawRegion(blockImage, constants[2], constants[7] * tileSize,
                                    constants[114], constants[114], constants[2],
                                    tileX * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if (tileId == constants[64] || tileId == constants[44]
                                || tileId == constants[4]) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize,
                                    constants[114], constants[114], constants[2],
                                    tileX * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if (tileId == constants[39] || tileId == constants[141] || tileId == constants[11]) {
                            g.drawRegion(blockImage, constants[2], constants[13] * tileSize,
                                    constants[114], constants[114], constants[2],
                                    tileX * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else {
                            if (tileId == constants[114] || tileId == constants[58] || tileId == constants[56]
                                    || tileId == constants[57] || tileId == constants[66] || tileId == constants[0]
                                    || tileId == constants[30]) {
                                continue;
                            }

                            if (tileId != constants[132]) {
                                g.drawRegion(blockImage, constants[2], tileId * tileSize, constants[114],
                                        constants[114], constants[2], tileX * tileSize, tileY * tileSize,
                                        constants[2]);
                            } else if (tileId == constants[132]) {
                                continue;
                            }
                        }
                    }

                    // Layer constants[32]: bit constants[29] animates bottomImage with frame
                    // frameTime % constants[3]; a constants[31] or constants[68] cell below such a
                    // cell animates the same way, and below a cell with the constants[43] bit it
                    // takes the fixed band at source y constants[142].
                    if (layerIndex == constants[32]) {
                        if ((tileFlagAt(tileX, tileY) & constants[29]) == constants[29]) {
                            g.drawRegion(bottomImage, constants[2], constants[114]
                                    * (GameState.frameTime % constants[3]),
                                    constants[114], constants[114], constants[2], tileX
                                    * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if ((tileFlagAt(tileX, tileY) & constants[31]) == constants[31]
                                || (tileFlagAt(tileX, tileY) & constants[68]) == constants[68]) {
                            if ((tileFlagAt(tileX, tileY - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(bottomImage, constants[2], constants[114]
                                        * (GameState.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2],
                                        tileX * tileSize, tileY * tileSize, constants[2]);
                                continue;
                            } else if ((tileFlagAt(tileX, tileY - constants[32]) & constants[43]) == constants[43]) {
                                g.drawRegion(blockImage, constants[2], constants[142], constants[114],
                                        constants[114], constants[2], tileX * tileSize, tileY
                                        * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    // Layer constants[1] follows the same pattern with frame (frameTime %
                    // constants[8]) >> constants[32] for its own constants[29] cells, code
                    // constants[63] animating altImage and code constants[107] using band
                    // constants[92].
                    if (layerIndex == constants[1]) {
                        if ((tileFlagAt(tileX, tileY) & constants[29]) == constants[29]) {
                            g.drawRegion(bottomImage, constants[2], constants[114]
                                    * (GameState.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], tileX
                                    * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if (tileId == constants[63]) {
                            g.drawRegion(altImage, constants[2], constants[114]
                                    * (GameState.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], tileX
                                    * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if (tileId == constants[107]) {
                            g.drawRegion(blockImage, constants[2], constants[92] * tileSize,
                                    constants[114], constants[114], constants[2],
                                    tileX * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if ((tileFlagAt(tileX, tileY) & constants[31]) == constants[31]
                                || (tileFlagAt(tileX, tileY) & constants[68]) == constants[68]) {
                            if ((tileFlagAt(tileX, tileY - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(bottomImage, constants[2], constants[114]
                                        * (GameState.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2],
                                        tileX * tileSize, tileY * tileSize, constants[2]);
                                continue;
                            } else if ((tileFlagAt(tileX, tileY - constants[32]) & constants[43]) == constants[43]) {
                                // The band depends on the raw code above, since tileAt returns
                                // codes without the offset: constants[12] selects constants[46],
                                // codes constants[66] and [67] repeat the test one row further up,
                                // other codes below constants[127] select constants[57], and the
                                // rest constants[81]; the source y here is tileId * constants[114]
                                // rather than tileSize.
                                if ((tileId = tileAt(tileX, tileY - constants[32])) == constants[12]) {
                                    tileId = constants[46];
                                } else if (tileId == constants[66] || tileId == constants[67]) {
                                    if ((tileId = tileAt(tileX, tileY
                                            - constants[1])) == constants[12]) {
                                        tileId = constants[46];
                                    } else if (tileId < constants[127]) {
                                        tileId = constants[57];
                                    }
                                } else if (tileId < constants[127]) {
                                    tileId = constants[57];
                                } else {
                                    tileId = constants[81];
                                }

                                g.drawRegion(blockImage, constants[2], tileId * constants[114],
                                        constants[114], constants[114], constants[2], tileX
                                        * tileSize, tileY * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    // Layer constants[33] works like layer constants[1], with code constants[58]
                    // animating altImage.
                    if (layerIndex == constants[33]) {
                        if ((tileFlagAt(tileX, tileY) & constants[29]) == constants[29]) {
                            g.drawRegion(bottomImage, constants[2], constants[114]
                                    * (GameState.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], tileX
                                    * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if (tileId == constants[58]) {
                            g.drawRegion(altImage, constants[2], constants[114]
                                    * (GameState.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], tileX
                                    * tileSize, tileY * tileSize, constants[2]);
                            continue;
                        } else if ((tileFlagAt(tileX, tileY) & constants[31]) == constants[31]
                                || (tileFlagAt(tileX, tileY) & constants[68]) == constants[68]) {
                            if ((tileFlagAt(tileX, tileY - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(bottomImage, constants[2], constants[114]
                                        * (GameState.frameTime % constants[3]),
                                        constants[114], constants[114], constants[2],
                                        tileX * tileSize, tileY * tileSize, constants[2]);
                                continue;
                            } else if ((tileFlagAt(tileX, tileY - constants[32]) & constants[43]) == constants[43]) {
                                // An above cell with code constants[119] is replaced by the one
                                // two rows up, code constants[40] is treated as constants[39], and
                                // the raw code is decremented by one before use as a band index.
                                if ((tileId = tileAt(tileX, tileY - constants[32])) == constants[119]) {
                                    tileId = tileAt(tileX, tileY - constants[1]);
                                }

                                if (tileId == constants[40]) {
                                    tileId = constants[39];
                                }

                                tileId--;

                                g.drawRegion(blockImage, constants[2], tileId * constants[114],
                                        constants[114], constants[114], constants[2], tileX
                                        * tileSize, tileY * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    // Parallax: the tile's distance from World.viewX + World.scrollOriginX is
                    // scaled by (tileSize - constants[1]) / tileSize, multiplying before dividing
                    // so integer truncation acts on the product, and the tile is drawn at that
                    // scaled distance instead of its true one; only x moves.
                    if ((tileFlagAt(tileX, tileY) & constants[62]) == constants[62]) {
                        // Horizontal position scaled relative to the view
                        counterC = tileX * tileSize - World.viewX - World.scrollOriginX;
                        drawX = (tileSize - constants[1]) * counterC / tileSize + World.scrollOriginX;
                        g.drawRegion(blockImage, constants[2], tileId * tileSize,
                                constants[114], constants[114], constants[2], drawX + World.viewX,
                                tileY * tileSize, constants[2]);
                    } else if ((tileFlagAt(tileX, tileY) & constants[143]) == constants[143]) {
                        // Cells marked by setFlag draw as a constants[32]-tall top slice in place
                        // plus the full tile shifted down by constants[32].
                        if (tileId != constants[132]) {
                            g.drawRegion(blockImage, constants[2], tileId * tileSize, constants[114],
                                    constants[32], constants[2], tileX * tileSize, tileY
                                    * tileSize, constants[2]);
                            g.drawRegion(blockImage, constants[2], tileId * tileSize, constants[114],
                                    constants[114], constants[2], tileX * tileSize, tileY
                                    * tileSize + constants[32], constants[2]);
                        }
                    } else if (tileId != constants[132]) {
                        g.drawRegion(blockImage, constants[2], tileId * tileSize, constants[114],
                                constants[114], constants[2], tileX * tileSize, tileY * tileSize,
                                constants[2]);
                    }
                }
            }
        }
  }

  public static boolean isAnimatedTile(int id) {
        if (guardFlag != guardFlag) {
        }
        // Inclusive range test from constants[93] to constants[109], the same range planRoute uses
        // to decide whether entering constants[109] is an ordinary move.
        return id >= constants[93] && id <= constants[109] ? constants[32] != 0 : constants[2] != 0;
  }

  public static void loadLayerImages() {
        if (guardFlag != guardFlag) {
        }
        // Drops the old strip and requests a collection before taking the strips for layerIndex;
        // backImage, which buildLayer uses, is switched along with blockImage.
        blockImage = null;
        System.gc();
        blockImage = largeImages[layerIndex];
        backImage = tileImages[layerIndex];
  }
    public static int lastCell;
    /** The tile-key test: whether the key is a movement key (isMovementKey). */
    public static boolean checkCell(int p0) {
        return isMovementKey(p0);
    }
    /**
     * Sleeps for millis; an interrupt ends the sleep early and is swallowed, and since throwing
     * InterruptedException clears the interrupt status, callers cannot see it afterwards.
     */
    public static void delay(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
    /** At start: loads the map's images. */
    public static void init() {
        loadImages();
    }
    /**
     * Applies isMovementKey to a cell number; planRoute uses the result to pick a thread yield
     * instead of a five-second wait, and fewer, shorter retries.
     */
    public static boolean isFlying(int p0) {
        return isMovementKey(p0);
    }
    /**
     * Same test as isSpecialId; planRoute uses this name when tagging hops.
     */
    public static boolean isTransit(int id) {
        return isSpecialId(id);
    }
    /**
     * Only Thread.yield, a scheduling hint, so it returns at once without waiting for a frame or a
     * wake.
     */
    public static void waitOneFrame() {
        Thread.yield();
    }

    /** Whether the cell is one of the map's cells with a way out (its adjacency row holds neighbours). */
    public static boolean hasCell(int cell) {
        // The short-circuit order guards the null array, the index range and a null row before the
        // row length is read.
        return adjacency != null && cell >= 0 && cell < adjacency.length && adjacency[cell] != null && adjacency[cell].length > 0;
    }
}

/*
 * Draws a level map screen in two modes. The node map draws a background image and places each
 * level at a position from the nodeXs/nodeYs tables. The zoomed mode draws the current tile map
 * image with monsters, party members, marked units, pending regions and the player as coloured
 * squares. handleInput moves a focus cursor by keys or pointer taps, eases a camera toward a
 * target centred on that focus, and lets a drag pan the camera directly. show releases sprite,
 * tile and font images and loads this screen's images, and onExit drops them and reloads the
 * others, so the two run in pairs.
 */
package game24;

import javax.microedition.lcdui.Image;

/**
 * Camera, focus and selection state live in static fields shared by every instance, while the map
 * origin, zoom flag, drag state and scroll limits are per instance; getInstance hands out one
 * shared screen, and menu items report back through onEvent.
 */
public final class LevelMapScreen extends MenuScreen2 implements Callback {
    /**
     * Integer constants unpacked by initConsts from encodedTable; nearly every index, size, colour
     * and offset in this class is read from it, so it must be filled before any other static or
     * instance code runs.
     */
    private static int[] consts;
    /**
     * Text set by initStrings and read only by initConsts, four characters per integer.
     */
    private static String encodedTable;
    /**
     * Cursor drawn at the focus position in both modes; loaded in show together with the other two
     * images.
     */
    private static Image cursorImage;
    /**
     * Loaded lazily in show, where null doubles as the not-yet-loaded flag; onExit clears it
     * together with arrowImage.
     */
    private static Image backgroundImage;
    private static Image arrowImage;
    /**
     * Resource paths and labels decoded by initStrings in the static block.
     */
    private static String backgroundPath;
    private static String arrowPath;
    private static String cursorPath;
    private static String prefix;
    private static String secondSlotLabel;
    /**
     * Per-node map coordinates relative to offsetX/offsetY28, filled by the static block; a node
     * whose x and y both equal consts[17] is one render gives no marker or label.
     */
    private static int[] nodeXs;
    private static int[] nodeYs;
    /**
     * Cursor position in map coordinates, without the camera applied; moved by keys or set from a
     * tap, and clamped in handleInput between the node offset minus consts[13] and
     * maxScrollX/maxScrollY.
     */
    private static int focusX;
    private static int focusY;
    /**
     * Horizontal offset added to every node coordinate; show recomputes it to centre the
     * background when the screen is wider than the image.
     */
    private static int offsetX;
    /**
     * Vertical counterpart of offsetX, recomputed in show when the screen is taller than the
     * background.
     */
    private static int offsetY28;
    /**
     * Background image size, cached at first load and compared with the screen size to choose
     * centring and the draw anchor.
     */
    private static int imageWidth;
    private static int imageHeight;
    /**
     * Node index returned by World.findActive on each input frame; render labels that node and
     * puts an arrow on it when the value is not negative.
     */
    private static int activeIndex;
    /**
     * Current result of selectNearestNode and the one before it; consts[4] is the value meaning no
     * pick, and the pair drives the pick-twice confirmation.
     */
    private static int selectedIndex;
    private static int previousIndex;
    private static LevelMapScreen instance;
    /**
     * Advanced on every handleInput call and wrapped back to consts[0] once it passes consts[29].
     */
    private static int frameCounter;
    /**
     * Camera scroll in map pixels, eased toward targetCamX/targetCamY and clamped to
     * 0..camRangeX/camRangeY; render translates by its negative.
     */
    private static int camX;
    private static int camY;
    /**
     * Largest camera scroll, computed by initViewport from the map or image size minus the screen
     * size and never below zero.
     */
    private static int camRangeX;
    private static int camRangeY;
    private static int targetCamX;
    private static int targetCamY;
    /**
     * Accumulator for horizontal easing: step values add in, the bits left after the right shift
     * move the camera, and the bits kept by the mask carry into the next frame; scrollVelY does
     * the same vertically.
     */
    private static int velX;
    /**
     * Top-left of the tile map image in zoomed mode, centred on screen by initViewport but never
     * negative.
     */
    private int mapOriginX;
    private int mapOriginY;
    /**
     * Selects the zoomed tile map view instead of the node map; set by the 1001 event.
     */
    private boolean zoomed;
    /**
     * True while a drag that began above the bottom menu band is panning the camera; this
     * initializer reads consts, so static initialization must already have run.
     */
    private boolean followEnabled = consts[0] != 0;
    /**
     * Pointer position at the previous drag frame; the camera pans by the difference from it.
     */
    private int prevTargetX;
    private int prevTargetY;
    /**
     * Upper clamp for the focus cursor, set by initViewport after subtracting consts[13].
     */
    private int maxScrollX;
    private int maxScrollY;
    /**
     * Distance to the camera target on each easing frame, shifted left by consts[17] before it
     * feeds the accumulators.
     */
    private static int stepX;
    private static int stepY;
    private static int scrollVelY;
    private static int guard;

    /**
     * Packs each run of four characters of encodedTable into one int, first character highest, so
     * codes 0, 0, 1, 2 give (1 << 8) | 2 = 258. Characters are shifted without masking, so the
     * scheme needs codes below 256. One to three trailing characters are dropped by the integer
     * division.
     */
    private static void initConsts() {
        String src = encodedTable;
        int count = src.length() / 4;
        consts = new int[count];
        for (int i = 0; i < count; i++) {
            consts[i] = ((((src.charAt(i * 4) << 24) | (src.charAt((i * 4) + 1) << 16)) | (src.charAt((i * 4) + 2) << 8)) | src.charAt((i * 4) + 3));
        }
    }

    static {
        // initStrings must run first: it sets encodedTable, which initConsts reads, and every
        // later line here reads consts.
        initStrings();
        initConsts();
        // Null marks the screen images as not yet loaded for show.
        backgroundImage = null;
        // Node offsets start at consts[0] and are recomputed by show when the screen is larger
        // than the background.
        offsetX = consts[0];
        offsetY28 = consts[0];
        // X coordinate of each node, indexed by the same numbers as TileMap.currentIndex,
        // activeIndex, selectedIndex and Quest.nodeIndex; the length comes from consts[38].
        int[] table1 = new int[consts[38]];
        table1[consts[0]] = consts[17];
        table1[consts[17]] = consts[39];
        table1[consts[5]] = consts[40];
        table1[consts[18]] = consts[41];
        table1[consts[30]] = consts[42];
        table1[consts[21]] = consts[43];
        table1[consts[32]] = consts[44];
        table1[consts[45]] = consts[46];
        table1[consts[19]] = consts[39];
        table1[consts[47]] = consts[48];
        table1[consts[13]] = consts[49];
        table1[consts[50]] = consts[51];
        table1[consts[9]] = consts[52];
        table1[consts[53]] = consts[54];
        table1[consts[37]] = consts[55];
        table1[consts[31]] = consts[56];
        table1[consts[57]] = consts[58];
        table1[consts[24]] = consts[59];
        table1[consts[28]] = consts[60];
        table1[consts[61]] = consts[62];
        table1[consts[6]] = consts[63];
        table1[consts[64]] = consts[65];
        table1[consts[66]] = consts[67];
        table1[consts[68]] = consts[69];
        table1[consts[70]] = consts[71];
        table1[consts[72]] = consts[73];
        table1[consts[8]] = consts[74];
        table1[consts[75]] = consts[76];
        table1[consts[77]] = consts[46];
        table1[consts[78]] = consts[79];
        table1[consts[27]] = consts[80];
        table1[consts[69]] = consts[81];
        table1[consts[82]] = consts[83];
        table1[consts[84]] = consts[85];
        table1[consts[86]] = consts[60];
        table1[consts[35]] = consts[12];
        table1[consts[87]] = consts[88];
        table1[consts[89]] = consts[90];
        table1[consts[91]] = consts[92];
        table1[consts[93]] = consts[94];
        table1[consts[7]] = consts[95];
        table1[consts[96]] = consts[97];
        table1[consts[98]] = consts[99];
        table1[consts[100]] = consts[101];
        table1[consts[102]] = consts[103];
        table1[consts[104]] = consts[105];
        table1[consts[106]] = consts[86];
        table1[consts[107]] = consts[108];
        table1[consts[109]] = consts[7];
        table1[consts[110]] = consts[111];
        table1[consts[112]] = consts[67];
        table1[consts[113]] = consts[114];
        table1[consts[108]] = consts[115];
        table1[consts[116]] = consts[117];
        table1[consts[118]] = consts[119];
        table1[consts[73]] = consts[120];
        table1[consts[121]] = consts[17];
        table1[consts[122]] = consts[123];
        table1[consts[124]] = consts[125];
        table1[consts[67]] = consts[126];
        table1[consts[127]] = consts[128];
        table1[consts[129]] = consts[130];
        table1[consts[94]] = consts[131];
        table1[consts[132]] = consts[68];
        table1[consts[133]] = consts[63];
        table1[consts[134]] = consts[135];
        table1[consts[136]] = consts[137];
        table1[consts[138]] = consts[139];
        table1[consts[140]] = consts[54];
        table1[consts[141]] = consts[6];
        table1[consts[142]] = consts[106];
        table1[consts[131]] = consts[142];
        table1[consts[143]] = consts[111];
        table1[consts[144]] = consts[5];
        // From here on each listed index gets consts[17] in both tables, which is the pair render
        // treats as a node with no position.
        table1[consts[145]] = consts[17];
        table1[consts[146]] = consts[17];
        table1[consts[147]] = consts[17];
        table1[consts[148]] = consts[17];
        table1[consts[111]] = consts[17];
        table1[consts[149]] = consts[17];
        table1[consts[150]] = consts[17];
        table1[consts[74]] = consts[17];
        table1[consts[114]] = consts[17];
        table1[consts[151]] = consts[17];
        table1[consts[152]] = consts[17];
        table1[consts[153]] = consts[17];
        table1[consts[154]] = consts[17];
        table1[consts[155]] = consts[17];
        table1[consts[36]] = consts[17];
        table1[consts[156]] = consts[17];
        table1[consts[65]] = consts[17];
        table1[consts[157]] = consts[17];
        table1[consts[95]] = consts[17];
        table1[consts[158]] = consts[17];
        table1[consts[159]] = consts[17];
        table1[consts[160]] = consts[17];
        table1[consts[161]] = consts[17];
        table1[consts[162]] = consts[17];
        table1[consts[163]] = consts[17];
        table1[consts[99]] = consts[17];
        table1[consts[25]] = consts[17];
        table1[consts[164]] = consts[17];
        table1[consts[165]] = consts[17];
        table1[consts[166]] = consts[17];
        table1[consts[167]] = consts[17];
        table1[consts[168]] = consts[17];
        table1[consts[169]] = consts[17];
        table1[consts[170]] = consts[17];
        table1[consts[171]] = consts[17];
        table1[consts[172]] = consts[17];
        table1[consts[173]] = consts[17];
        table1[consts[76]] = consts[17];
        table1[consts[174]] = consts[17];
        table1[consts[175]] = consts[17];
        table1[consts[115]] = consts[17];
        table1[consts[176]] = consts[17];
        table1[consts[63]] = consts[17];
        table1[consts[97]] = consts[17];
        table1[consts[177]] = consts[17];
        table1[consts[178]] = consts[17];
        table1[consts[179]] = consts[17];
        table1[consts[180]] = consts[17];
        table1[consts[181]] = consts[17];
        table1[consts[182]] = consts[17];
        table1[consts[183]] = consts[17];
        table1[consts[44]] = consts[17];
        table1[consts[135]] = consts[17];
        table1[consts[184]] = consts[17];
        table1[consts[185]] = consts[17];
        table1[consts[186]] = consts[17];
        table1[consts[187]] = consts[17];
        table1[consts[188]] = consts[17];
        table1[consts[189]] = consts[17];
        table1[consts[190]] = consts[17];
        table1[consts[101]] = consts[17];
        table1[consts[191]] = consts[17];
        table1[consts[192]] = consts[17];
        table1[consts[193]] = consts[17];
        table1[consts[194]] = consts[17];
        table1[consts[195]] = consts[17];
        table1[consts[40]] = consts[17];
        table1[consts[196]] = consts[17];
        table1[consts[120]] = consts[17];
        table1[consts[197]] = consts[17];
        table1[consts[198]] = consts[17];
        table1[consts[199]] = consts[17];
        table1[consts[200]] = consts[17];
        table1[consts[128]] = consts[17];
        table1[consts[46]] = consts[17];
        table1[consts[201]] = consts[17];
        table1[consts[202]] = consts[17];
        table1[consts[203]] = consts[17];
        table1[consts[204]] = consts[17];
        table1[consts[205]] = consts[17];
        table1[consts[103]] = consts[17];
        table1[consts[206]] = consts[17];
        table1[consts[39]] = consts[17];
        table1[consts[207]] = consts[17];
        table1[consts[119]] = consts[17];
        table1[consts[208]] = consts[17];
        table1[consts[34]] = consts[17];
        table1[consts[209]] = consts[17];
        table1[consts[210]] = consts[17];
        table1[consts[211]] = consts[17];
        table1[consts[212]] = consts[17];
        table1[consts[213]] = consts[17];
        table1[consts[214]] = consts[17];
        table1[consts[215]] = consts[17];
        table1[consts[216]] = consts[17];
        table1[consts[217]] = consts[17];
        table1[consts[218]] = consts[17];
        table1[consts[219]] = consts[17];
        table1[consts[220]] = consts[17];
        table1[consts[48]] = consts[17];
        table1[consts[41]] = consts[17];
        table1[consts[105]] = consts[17];
        table1[consts[221]] = consts[17];
        table1[consts[222]] = consts[17];
        table1[consts[223]] = consts[17];
        table1[consts[117]] = consts[17];
        table1[consts[224]] = consts[17];
        table1[consts[225]] = consts[17];
        table1[consts[226]] = consts[17];
        table1[consts[227]] = consts[17];
        table1[consts[228]] = consts[17];
        table1[consts[229]] = consts[17];
        table1[consts[230]] = consts[17];
        table1[consts[79]] = consts[17];
        table1[consts[231]] = consts[17];
        table1[consts[232]] = consts[17];
        table1[consts[233]] = consts[17];
        table1[consts[234]] = consts[17];
        table1[consts[235]] = consts[17];
        nodeXs = table1;
        // Y coordinates, parallel to nodeXs and written at the same indices in the same order.
        int[] table2 = new int[consts[38]];
        table2[consts[0]] = consts[17];
        table2[consts[17]] = consts[140];
        table2[consts[5]] = consts[146];
        table2[consts[18]] = consts[36];
        table2[consts[30]] = consts[150];
        table2[consts[21]] = consts[170];
        table2[consts[32]] = consts[155];
        table2[consts[45]] = consts[115];
        table2[consts[19]] = consts[192];
        table2[consts[47]] = consts[34];
        table2[consts[13]] = consts[216];
        table2[consts[50]] = consts[42];
        table2[consts[9]] = consts[236];
        table2[consts[53]] = consts[80];
        table2[consts[37]] = consts[237];
        table2[consts[31]] = consts[238];
        table2[consts[57]] = consts[239];
        table2[consts[24]] = consts[240];
        table2[consts[28]] = consts[241];
        table2[consts[61]] = consts[242];
        table2[consts[6]] = consts[76];
        table2[consts[64]] = consts[114];
        table2[consts[66]] = consts[149];
        table2[consts[68]] = consts[67];
        table2[consts[70]] = consts[216];
        table2[consts[72]] = consts[84];
        table2[consts[8]] = consts[77];
        table2[consts[75]] = consts[86];
        table2[consts[77]] = consts[104];
        table2[consts[78]] = consts[6];
        table2[consts[27]] = consts[118];
        table2[consts[69]] = consts[102];
        table2[consts[82]] = consts[61];
        table2[consts[84]] = consts[7];
        table2[consts[86]] = consts[127];
        table2[consts[35]] = consts[25];
        table2[consts[87]] = consts[105];
        table2[consts[89]] = consts[213];
        table2[consts[91]] = consts[101];
        table2[consts[93]] = consts[225];
        table2[consts[7]] = consts[49];
        table2[consts[96]] = consts[243];
        table2[consts[98]] = consts[244];
        table2[consts[100]] = consts[245];
        table2[consts[102]] = consts[80];
        table2[consts[104]] = consts[244];
        table2[consts[106]] = consts[43];
        table2[consts[107]] = consts[246];
        table2[consts[109]] = consts[247];
        table2[consts[110]] = consts[248];
        table2[consts[112]] = consts[249];
        table2[consts[113]] = consts[250];
        table2[consts[108]] = consts[251];
        table2[consts[116]] = consts[252];
        table2[consts[118]] = consts[71];
        table2[consts[73]] = consts[248];
        table2[consts[121]] = consts[5];
        table2[consts[122]] = consts[253];
        table2[consts[124]] = consts[254];
        table2[consts[67]] = consts[195];
        table2[consts[127]] = consts[57];
        table2[consts[129]] = consts[28];
        table2[consts[94]] = consts[243];
        table2[consts[132]] = consts[255];
        table2[consts[133]] = consts[256];
        table2[consts[134]] = consts[230];
        table2[consts[136]] = consts[179];
        table2[consts[138]] = consts[178];
        table2[consts[140]] = consts[191];
        table2[consts[141]] = consts[170];
        table2[consts[142]] = consts[44];
        table2[consts[131]] = consts[135];
        table2[consts[143]] = consts[46];
        table2[consts[144]] = consts[18];
        // Matching run of consts[17] entries, so these nodes have both coordinates equal to
        // consts[17].
        table2[consts[145]] = consts[17];
        table2[consts[146]] = consts[17];
        table2[consts[147]] = consts[17];
        table2[consts[148]] = consts[17];
        table2[consts[111]] = consts[17];
        table2[consts[149]] = consts[17];
        table2[consts[150]] = consts[17];
        table2[consts[74]] = consts[17];
        table2[consts[114]] = consts[17];
        table2[consts[151]] = consts[17];
        table2[consts[152]] = consts[17];
        table2[consts[153]] = consts[17];
        table2[consts[154]] = consts[17];
        table2[consts[155]] = consts[17];
        table2[consts[36]] = consts[17];
        table2[consts[156]] = consts[17];
        table2[consts[65]] = consts[17];
        table2[consts[157]] = consts[17];
        table2[consts[95]] = consts[17];
        table2[consts[158]] = consts[17];
        table2[consts[159]] = consts[17];
        table2[consts[160]] = consts[17];
        table2[consts[161]] = consts[17];
        table2[consts[162]] = consts[17];
        table2[consts[163]] = consts[17];
        table2[consts[99]] = consts[17];
        table2[consts[25]] = consts[17];
        table2[consts[164]] = consts[17];
        table2[consts[165]] = consts[17];
        table2[consts[166]] = consts[17];
        table2[consts[167]] = consts[17];
        table2[consts[168]] = consts[17];
        table2[consts[169]] = consts[17];
        table2[consts[170]] = consts[17];
        table2[consts[171]] = consts[17];
        table2[consts[172]] = consts[17];
        table2[consts[173]] = consts[17];
        table2[consts[76]] = consts[17];
        table2[consts[174]] = consts[17];
        table2[consts[175]] = consts[17];
        table2[consts[115]] = consts[17];
        table2[consts[176]] = consts[17];
        table2[consts[63]] = consts[17];
        table2[consts[97]] = consts[17];
        table2[consts[177]] = consts[17];
        table2[consts[178]] = consts[17];
        table2[consts[179]] = consts[17];
        table2[consts[180]] = consts[17];
        table2[consts[181]] = consts[17];
        table2[consts[182]] = consts[17];
        table2[consts[183]] = consts[17];
        table2[consts[44]] = consts[17];
        table2[consts[135]] = consts[17];
        table2[consts[184]] = consts[17];
        table2[consts[185]] = consts[17];
        table2[consts[186]] = consts[17];
        table2[consts[187]] = consts[17];
        table2[consts[188]] = consts[17];
        table2[consts[189]] = consts[17];
        table2[consts[190]] = consts[17];
        table2[consts[101]] = consts[17];
        table2[consts[191]] = consts[17];
        table2[consts[192]] = consts[17];
        table2[consts[193]] = consts[17];
        table2[consts[194]] = consts[17];
        table2[consts[195]] = consts[17];
        table2[consts[40]] = consts[17];
        table2[consts[196]] = consts[17];
        table2[consts[120]] = consts[17];
        table2[consts[197]] = consts[17];
        table2[consts[198]] = consts[17];
        table2[consts[199]] = consts[17];
        table2[consts[200]] = consts[17];
        table2[consts[128]] = consts[17];
        table2[consts[46]] = consts[17];
        table2[consts[201]] = consts[17];
        table2[consts[202]] = consts[17];
        table2[consts[203]] = consts[17];
        table2[consts[204]] = consts[17];
        table2[consts[205]] = consts[17];
        table2[consts[103]] = consts[17];
        table2[consts[206]] = consts[17];
        table2[consts[39]] = consts[17];
        table2[consts[207]] = consts[17];
        table2[consts[119]] = consts[17];
        table2[consts[208]] = consts[17];
        table2[consts[34]] = consts[17];
        table2[consts[209]] = consts[17];
        table2[consts[210]] = consts[17];
        table2[consts[211]] = consts[17];
        table2[consts[212]] = consts[17];
        table2[consts[213]] = consts[17];
        table2[consts[214]] = consts[17];
        table2[consts[215]] = consts[17];
        table2[consts[216]] = consts[17];
        table2[consts[217]] = consts[17];
        table2[consts[218]] = consts[17];
        table2[consts[219]] = consts[17];
        table2[consts[220]] = consts[17];
        table2[consts[48]] = consts[17];
        table2[consts[41]] = consts[17];
        table2[consts[105]] = consts[17];
        table2[consts[221]] = consts[17];
        table2[consts[222]] = consts[17];
        table2[consts[223]] = consts[17];
        table2[consts[117]] = consts[17];
        table2[consts[224]] = consts[17];
        table2[consts[225]] = consts[17];
        table2[consts[226]] = consts[17];
        table2[consts[227]] = consts[17];
        table2[consts[228]] = consts[17];
        table2[consts[229]] = consts[17];
        table2[consts[230]] = consts[17];
        table2[consts[79]] = consts[17];
        table2[consts[231]] = consts[17];
        table2[consts[232]] = consts[17];
        table2[consts[233]] = consts[17];
        table2[consts[234]] = consts[17];
        table2[consts[235]] = consts[17];
        nodeYs = table2;
    }

    /**
     * Scans nodes in index order and takes the first one whose offset position lies within
     * consts[13] of the focus on both axes, so it is the first close node, not the closest. If
     * none is close, selectedIndex stays at the no-pick value and previousIndex keeps the earlier
     * pick. A pick that differs from the previous one, or follows no pick, just becomes the
     * selection.
     */
    private static void selectNearestNode() {
        // Remember the last pick before clearing it, so a repeat can be detected.
        previousIndex = selectedIndex;
        selectedIndex = consts[4];
        for (int node = consts[0]; node < nodeXs.length; node++) {
            if (TrigUtil.abs(focusX - (nodeXs[node] + offsetX)) < consts[13] && TrigUtil.abs(focusY - (nodeYs[node] + offsetY28)) < consts[13]) {
                selectedIndex = node;
                if (previousIndex == consts[4] || previousIndex != selectedIndex) {
                    return;
                }
                // the same node picked twice in a row confirms the choice
                MessageSender.getInstance().sendByteAm(selectedIndex);
                // Clearing both after sending means a third pick of the same node starts a new
                // round instead of sending again.
                previousIndex = consts[4];
                selectedIndex = consts[4];
                return;
            }
        }
    }

    /**
     * Creates the three menu items with this screen as their callback and consts[1], consts[2] and
     * consts[3] as their ids; show recreates them, so these matter only until the first show.
     */
    public LevelMapScreen() {
        this.thirdSlot = new MenuItem(UiText.primaryLabel, this, consts[1], null);
        this.firstSlot = new MenuItem(UiText.secondaryLabel, this, consts[2], null);
        this.secondSlot = new MenuItem(secondSlotLabel, this, consts[3], null);
        previousIndex = consts[4];
    }

    /**
     * Runs once per frame: menu input, camera easing, key cursor movement, pointer drag and tap
     * handling, then bottom-row layout for wide touch screens. Key movement retargets the camera
     * after easing has run, and a drag snaps camX/camY onto the target, so easing has nothing left
     * to do on the next frame.
     */
    @Override // game24.MenuScreen2
    public final void handleInput() {
        int i = guard;
        if (i == i) {
            super.handleInput();
            frameCounter += consts[17];
            if (frameCounter > consts[29]) {
                frameCounter = consts[0];
            }
            // Easing runs only while the camera is off target. Only the part of each accumulator
            // that survives the right shift by consts[30] moves the camera this frame; the masked
            // remainder carries over, so a short distance is still covered across several frames.
            if (camX != targetCamX || camY != targetCamY) {
                stepX = (targetCamX - camX) << consts[17];
                stepY = (targetCamY - camY) << consts[17];
                velX += stepX;
                camX += velX >> consts[30];
                velX &= consts[31];
                scrollVelY += stepY;
                camY += scrollVelY >> consts[30];
                scrollVelY &= consts[31];
                // Clamp to the scroll range; a target outside the range leaves the camera pinned
                // at the edge.
                if (camX < 0) {
                    camX = consts[0];
                }
                if (camX > camRangeX) {
                    camX = camRangeX;
                }
                if (camY < 0) {
                    camY = consts[0];
                }
                if (camY > camRangeY) {
                    camY = camRangeY;
                }
            }
            // Each held direction key moves the focus by consts[30] and flags a move; several keys
            // can apply in one frame, giving diagonal moves.
            boolean moved = consts[0] != 0;
            // The signs of the focus changes make keyEnabled slots consts[5], consts[19],
            // consts[30] and consts[32] act as up, down, left and right.
            if (GameScreen.keyEnabled[consts[5]]) {
                focusY -= consts[30];
                if (focusY < offsetY28 - consts[13]) {
                    focusY = offsetY28 - consts[13];
                }
                moved = consts[17] != 0;
            }
            if (GameScreen.keyEnabled[consts[19]]) {
                focusY += consts[30];
                if (focusY > maxScrollY) {
                    focusY = maxScrollY;
                }
                moved = consts[17] != 0;
            }
            if (GameScreen.keyEnabled[consts[30]]) {
                focusX -= consts[30];
                if (focusX < offsetX - consts[13]) {
                    focusX = offsetX - consts[13];
                }
                moved = consts[17] != 0;
            }
            if (GameScreen.keyEnabled[consts[32]]) {
                focusX += consts[30];
                if (focusX > maxScrollX) {
                    focusX = maxScrollX;
                }
                moved = consts[17] != 0;
            }
            // A move recentres the camera target on the focus and reruns the pick. This happens on
            // every frame a key is held, so two consecutive frames ending near the same node
            // already count as picking it twice.
            if (moved) {
                targetCamX = focusX - GameScreen.halfWidth;
                targetCamY = focusY - GameScreen.halfHeight;
                selectNearestNode();
            }
            // getInstance is called and its result discarded before the static findActive
            // refreshes activeIndex.
            World.getInstance();
            activeIndex = World.findActive();
            // A drag that begins above the bottom band of height offsetY starts follow mode and
            // records the pointer; the flag is cleared, so this happens once per drag.
            if (GameScreen.wasDragged && GameScreen.pointerY < GameScreen.screenHeight - offsetY) {
                GameScreen.wasDragged = consts[0] != 0;
                this.followEnabled = consts[17] != 0;
                this.prevTargetX = GameScreen.pointerX;
                this.prevTargetY = GameScreen.pointerY;
            } else if (GameScreen.pointerDown && this.followEnabled) {
                targetCamX -= GameScreen.pointerX - this.prevTargetX;
                targetCamY -= GameScreen.pointerY - this.prevTargetY;
                if (targetCamX < 0) {
                    targetCamX = consts[0];
                }
                if (targetCamY < 0) {
                    targetCamY = consts[0];
                }
                if (targetCamX > camRangeX) {
                    targetCamX = camRangeX;
                }
                if (targetCamY > camRangeY) {
                    targetCamY = camRangeY;
                }
                camX = targetCamX;
                camY = targetCamY;
                this.prevTargetX = GameScreen.pointerX;
                this.prevTargetY = GameScreen.pointerY;
            }
            // A release clears follow mode. It counts as a tap when touchStartX minus pointerX and
            // touchStartY minus pointerY are both below consts[13]: the focus then jumps to that
            // map point and the pick runs, so tapping the same node twice confirms it.
            if (GameScreen.inputLocked) {
                int dx = GameScreen.touchStartX - GameScreen.pointerX;
                int dy = GameScreen.touchStartY - GameScreen.pointerY;
                if (dx < consts[13] && dy < consts[13]) {
                    // Screen point plus camera gives a map point; consts[19] is subtracted on both
                    // axes before it becomes the focus.
                    focusX = (camX + GameScreen.touchStartX) - consts[19];
                    focusY = (camY + GameScreen.touchStartY) - consts[19];
                    selectNearestNode();
                }
                this.followEnabled = consts[0] != 0;
                GameScreen.inputLocked = consts[0] != 0;
            }
            // On pointer screens at least consts[33] wide, the menu items sit in a row along the
            // bottom, placed around the screen centre; secondSlot is null in zoomed mode and is
            // then skipped.
            if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= consts[33]) {
                if (this.secondSlot != null) {
                    this.secondSlot.posX = (GameScreen.screenWidth / consts[5]) - consts[34];
                }
                this.firstSlot.posX = (GameScreen.screenWidth / consts[5]) - consts[35];
                this.thirdSlot.posX = (GameScreen.screenWidth / consts[5]) + consts[36];
                this.thirdSlot.posY = GameScreen.screenHeight - consts[8];
                this.firstSlot.posY = GameScreen.screenHeight - consts[8];
                if (this.secondSlot != null) {
                    this.secondSlot.posY = GameScreen.screenHeight - consts[8];
                }
            }
        }
    }

    /**
     * Rebuilds the layout for the current mode. Zoomed mode drops secondSlot, centres the tile map
     * image, bounds the camera by the image plus margins, and puts the focus on the player scaled
     * down by consts[9]. Node mode recreates secondSlot, bounds the camera by the size consts[10],
     * and puts the focus on the current level's node. Both then pull the focus limits in by
     * consts[13] and restart the camera at zero with its target centred on the focus.
     */
    private void initViewport() {
        if (this.zoomed) {
            this.secondSlot = null;
        } else {
            this.secondSlot = new MenuItem(secondSlotLabel, this, consts[3], null);
        }
        int imgW = ScaledGraphics.getImageWidth(TileMap.mapImage);
        this.mapOriginX = (GameScreen.screenWidth - imgW) / consts[5];
        // Vertical centring leaves consts[6] pixels out of the screen height before halving by
        // consts[5].
        this.mapOriginY = ((GameScreen.screenHeight - consts[6]) - ScaledGraphics.getImageHeight(TileMap.mapImage)) / consts[5];
        if (this.mapOriginX < 0) {
            this.mapOriginX = consts[0];
        }
        if (this.mapOriginY < 0) {
            this.mapOriginY = consts[0];
        }
        if (this.zoomed) {
            camRangeX = (imgW + consts[6]) - GameScreen.screenWidth;
            camRangeY = (ScaledGraphics.getImageHeight(TileMap.mapImage) + consts[7]) - GameScreen.screenHeight;
            this.maxScrollX = imgW + consts[6];
            this.maxScrollY = ScaledGraphics.getImageHeight(TileMap.mapImage) + consts[7];
            // The focus limits never fall below the visible screen, so the cursor can reach the
            // screen edge even when the image is smaller than the screen.
            if (this.maxScrollY < GameScreen.screenHeight - consts[8]) {
                this.maxScrollY = GameScreen.screenHeight - consts[8];
            }
            if (this.maxScrollX < GameScreen.screenWidth) {
                this.maxScrollX = GameScreen.screenWidth;
            }
            // The player's world position divided by consts[9] gives its pixel on the map image,
            // the same scale render uses for every dot.
            focusX = this.mapOriginX + (Unit.getInstance().posX / consts[9]);
            focusY = this.mapOriginY + (Unit.getInstance().posY / consts[9]);
        } else {
            camRangeX = consts[10] - GameScreen.screenWidth;
            camRangeY = consts[10] - GameScreen.screenHeight;
            focusX = nodeXs[TileMap.currentIndex] + offsetX;
            focusY = nodeYs[TileMap.currentIndex] + offsetY28;
            this.maxScrollX = consts[11] + offsetX;
            this.maxScrollY = consts[12] + offsetY28;
        }
        this.maxScrollX -= consts[13];
        this.maxScrollY -= consts[13];
        if (camRangeX < 0) {
            camRangeX = consts[0];
        }
        if (camRangeY < 0) {
            camRangeY = consts[0];
        }
        // The camera starts at zero on each call, so the view eases in from the top-left. The
        // first target assignments are overwritten on the next lines by the target centred on the
        // focus, which handleInput then eases toward.
        camX = consts[0];
        camY = consts[0];
        targetCamX = consts[0];
        targetCamY = consts[0];
        targetCamX = focusX - GameScreen.halfWidth;
        targetCamY = focusY - GameScreen.halfHeight;
    }

    /**
     * Frees sprite images, the tile sheet and all font images, then loads this screen's three
     * images if backgroundImage is null and lays out the view. onExit must follow to reload what
     * was released here.
     */
    @Override // game24.MenuScreen2
    public final void show() {
        int i = guard;
        if (i == i) {
            super.show();
            SpriteCache.releaseImages();
            TileMap.unloadTileSheet();
            this.thirdSlot = new MenuItem(UiText.primaryLabel, this, consts[1], null);
            this.firstSlot = new MenuItem(UiText.secondaryLabel, this, consts[2], null);
            this.secondSlot = new MenuItem(secondSlotLabel, this, consts[3], null);
            // A null background means first use or a preceding onExit, so all three images and the
            // cached size are reloaded.
            if (backgroundImage == null) {
                backgroundImage = GameScreen.loadImage(backgroundPath);
                arrowImage = GameScreen.loadImage(arrowPath);
                cursorImage = GameScreen.loadImage(cursorPath);
                imageWidth = ScaledGraphics.getImageWidth(backgroundImage);
                imageHeight = ScaledGraphics.getImageHeight(backgroundImage);
            }
            // When the screen is wider than the background, node positions shift to centre the
            // image, less a further consts[9]; otherwise the offset keeps its last value.
            if (GameScreen.screenWidth > imageWidth) {
                offsetX = (GameScreen.halfWidth - (imageWidth / consts[5])) - consts[9];
            }
            if (GameScreen.screenHeight > imageHeight) {
                offsetY28 = GameScreen.halfHeight - (imageHeight / consts[5]);
            }
            initViewport();
            // Initial pick at the focus initViewport just set.
            selectNearestNode();
            BitmapFont.fontStatus.releaseImage();
            BitmapFont.fontNotice.releaseImage();
            BitmapFont.fontHint.releaseImage();
            BitmapFont.fontError.releaseImage();
            BitmapFont.fontError.releaseImage();
            BitmapFont.fontLabel.releaseImage();
            BitmapFont.fontHeader.releaseImage();
            BitmapFont.fontBadge.releaseImage();
            BitmapFont.fontMenu.releaseImage();
            BitmapFont.fontPrice.releaseImage();
            BitmapFont.fontCaption.releaseImage();
            BitmapFont.fontSmall.releaseImage();
            BitmapFont.fontBold.releaseImage();
            BitmapFont.fontDefault.releaseImage();
            BitmapFont.fontSymbol.releaseImage();
            System.gc();
            // previousIndex is reset after that pick; selectNearestNode overwrites it from
            // selectedIndex on its next call.
            previousIndex = consts[4];
            // Records the level that was current when the map opened.
            TileMap.levelIndex = TileMap.currentIndex;
        }
    }

    /**
     * Clears the screen, then draws in map coordinates shifted by a margin of consts[13] and by
     * the camera. Zoomed mode draws squares scaled by consts[9]; node mode draws the background,
     * labels and arrows at node positions. markerShown records whether any arrow marker was drawn,
     * which decides the legend and which row the selection number uses at the end.
     */
    @Override // game24.MenuScreen2
    public final void render(ScaledGraphics g) {
        boolean markerShown = consts[0] != 0;
        g.setColor(consts[0]);
        g.fillRect(consts[0], consts[0], GameScreen.screenWidth, GameScreen.screenHeight);
        g.translate(consts[13], consts[13]);
        // Everything up to the translation reset is drawn in map coordinates.
        g.translate(-camX, -camY);
        if (this.zoomed) {
            g.drawImage(TileMap.mapImage, this.mapOriginX, this.mapOriginY, consts[0]);
            // A monster level more than consts[5] below the player's gets colour consts[14], more
            // than consts[5] above gets consts[15], and anything else consts[16].
            for (int n = consts[0]; n < World.monsters.size(); n++) {
                Monster mob = (Monster) World.monsters.elementAt(n);
                int x = mob.posX / consts[9];
                int y = mob.posY / consts[9];
                // colour by level relative to the player
                if (mob.level < Unit.getInstance().level - consts[5]) {
                    g.setColor(consts[14]);
                } else if (mob.level > Unit.getInstance().level + consts[5]) {
                    g.setColor(consts[15]);
                } else {
                    g.setColor(consts[16]);
                }
                g.fillRect(this.mapOriginX + x - consts[17], this.mapOriginY + y - consts[17], consts[18], consts[18]);
            }
            // Other party members with a location blink, skipping the player: they are drawn only
            // while frameTick modulo consts[13] is below consts[19].
            for (int n = consts[0]; n < World.members.size(); n++) {
                Unit3 entry = (Unit3) World.members.elementAt(n);
                if (entry.location != null && entry.location != Unit.getInstance()) {
                    int x = entry.location.posX / consts[9];
                    int y = entry.location.posY / consts[9];
                    if (GameScreen.frameTick % consts[13] < consts[19]) {
                        g.setColor(consts[20]);
                        g.fillRect(this.mapOriginX + x - consts[5], this.mapOriginY + y - consts[5], consts[21], consts[21]);
                        g.setColor(consts[22]);
                        g.fillRect(this.mapOriginX + x - consts[17], this.mapOriginY + y - consts[17], consts[18], consts[18]);
                    }
                }
            }
            // refresh runs before markedUnits is read, so the list drawn below is the one
            // refreshed in this frame.
            World.getInstance().refresh();
            // Marked units get an outlined square and an arrow; any one of them sets markerShown.
            for (int n = consts[0]; n < World.markedUnits.size(); n++) {
                Unit unit = (Unit) World.markedUnits.elementAt(n);
                int x = unit.posX / consts[9];
                int y = unit.posY / consts[9];
                g.setColor(consts[20]);
                g.fillRect(this.mapOriginX + x - consts[5], this.mapOriginY + y - consts[5], consts[21], consts[21]);
                g.setColor(consts[22]);
                g.fillRect(this.mapOriginX + x - consts[17], this.mapOriginY + y - consts[17], consts[18], consts[18]);
                g.drawImage(arrowImage, this.mapOriginX + x, this.mapOriginY + y, consts[18]);
                markerShown = consts[17] != 0;
            }
            // Pending message regions blink on the same phase as party members. Each square sits
            // at the region's x plus width, and y plus height, divided by consts[5] and then by
            // the map scale consts[9].
            for (int n = consts[0]; n < TileMap.pendingMessages.size(); n = (byte) (n + consts[17])) {
                Rect2 region = (Rect2) TileMap.pendingMessages.elementAt(n);
                int x = (region.x + region.width) / consts[5] / consts[9];
                int y = (region.y + region.height) / consts[5] / consts[9];
                if (GameScreen.frameTick % consts[13] < consts[19]) {
                    g.setColor(consts[0]);
                    g.fillRect(this.mapOriginX + x - consts[5], this.mapOriginY + y - consts[5], consts[21], consts[21]);
                    g.setColor(consts[20]);
                    g.fillRect(this.mapOriginX + x - consts[17], this.mapOriginY + y - consts[17], consts[18], consts[18]);
                }
            }
            // The player's outer square is always drawn, while the inner square shows only when
            // frameTick modulo consts[13] exceeds consts[21].
            int playerX = Unit.getInstance().posX / consts[9];
            int playerY = Unit.getInstance().posY / consts[9];
            g.setColor(consts[20]);
            g.fillRect(this.mapOriginX + playerX - consts[5], this.mapOriginY + playerY - consts[5], consts[21], consts[21]);
            if (GameScreen.frameTick % consts[13] > consts[21]) {
                g.setColor(consts[23]);
                g.fillRect(this.mapOriginX + playerX - consts[17], this.mapOriginY + playerY - consts[17], consts[18], consts[18]);
            }
            g.drawImage(cursorImage, focusX - consts[5], focusY, consts[0]);
            super.render(g);
            // The level name appears at the bottom only when no marked unit showed an arrow.
            if (!markerShown) {
                BitmapFont.fontTitle.draw(g, TileMap.currentLevelName, consts[13], GameScreen.screenHeight - consts[24], consts[0]);
            }
        } else {
            // The anchor follows which screen dimensions exceed the background: centred on both,
            // top-centred, left-centred, or top-left.
            if (GameScreen.screenWidth > imageWidth && GameScreen.screenHeight > imageHeight) {
                g.drawImage(backgroundImage, GameScreen.halfWidth, GameScreen.halfHeight, Palette.centerAnchor);
            } else if (GameScreen.screenWidth > imageWidth) {
                g.drawImage(backgroundImage, GameScreen.halfWidth, consts[0], Palette.topCenterAnchor);
            } else if (GameScreen.screenHeight > imageHeight) {
                g.drawImage(backgroundImage, consts[0], GameScreen.halfHeight, Palette.leftCenterAnchor);
            } else {
                g.drawImage(backgroundImage, consts[0], consts[0], consts[0]);
            }
            // currentIndex must lie inside TileMap.labels before it is used to index the labels
            // and the node tables.
            if (TileMap.currentIndex < TileMap.labels.length && TileMap.currentIndex >= 0) {
                int align = consts[0];
                // align is one of three codes, chosen by whether the node's x is below consts[25],
                // above consts[26], or between them; the active and selected labels use the same
                // rule.
                if (nodeXs[TileMap.currentIndex] != consts[17] || nodeYs[TileMap.currentIndex] != consts[17]) {
                    align = nodeXs[TileMap.currentIndex] < consts[25] ? consts[0]
                            : nodeXs[TileMap.currentIndex] > consts[26] ? consts[17] : consts[5];
                    GameScreen.drawMarker(nodeXs[TileMap.currentIndex] + offsetX, nodeYs[TileMap.currentIndex] + offsetY28, g, consts[0] != 0);
                }
                // labelY holds the y of whichever label was drawn, in node coordinates without
                // offsetY28, so the selected label can be moved off it.
                int labelY = consts[0];
                // An active node takes precedence: it gets its label and an arrow and sets
                // markerShown, and the current level's label is then skipped.
                if (activeIndex >= 0) {
                    int activeAlign = nodeXs[activeIndex] < consts[25] ? consts[0]
                            : nodeXs[activeIndex] > consts[26] ? consts[17] : consts[5];
                    BitmapFont.fontTitle.drawOutlined(g, TileMap.labels[activeIndex], nodeXs[activeIndex] + offsetX, nodeYs[activeIndex] + offsetY28 - consts[6], activeAlign, BitmapFont.fontSmall);
                    g.drawImage(arrowImage, nodeXs[activeIndex] + offsetX, nodeYs[activeIndex] + offsetY28, consts[18]);
                    markerShown = consts[17] != 0;
                    labelY = nodeYs[activeIndex] - consts[6];
                } else if (nodeXs[TileMap.currentIndex] != consts[17] || nodeYs[TileMap.currentIndex] != consts[17]) {
                    labelY = nodeYs[TileMap.currentIndex] - consts[6];
                    BitmapFont.fontDefault.drawOutlined(g, TileMap.labels[TileMap.currentIndex], nodeXs[TileMap.currentIndex] + offsetX, nodeYs[TileMap.currentIndex] + offsetY28 - consts[6], align, BitmapFont.fontSmall);
                }
                // Each quest whose node index lies inside the table adds an arrow at that node;
                // indexes outside the table are skipped.
                for (int n = consts[0]; n < Unit.getInstance().quests.size(); n++) {
                    Quest quest = (Quest) Unit.getInstance().quests.elementAt(n);
                    if (quest.nodeIndex >= 0 && quest.nodeIndex < nodeXs.length) {
                        g.drawImage(arrowImage, nodeXs[quest.nodeIndex] + offsetX, nodeYs[quest.nodeIndex] + offsetY28, consts[18]);
                    }
                }
                // The selected node gets a label only when it differs from the node already
                // labelled, which is the current level when no node is active and the active node
                // otherwise.
                if (selectedIndex >= 0 && (activeIndex < 0 && TileMap.currentIndex != selectedIndex || activeIndex >= 0 && selectedIndex != activeIndex)) {
                    int selectedAlign = nodeXs[selectedIndex] < consts[25] ? consts[0]
                            : nodeXs[selectedIndex] > consts[26] ? consts[17] : consts[5];
                    int selectedX = nodeXs[selectedIndex];
                    int selectedY = nodeYs[selectedIndex] - consts[6];
                    // keep the selected label from overlapping the other one
                    if (selectedY > labelY && selectedY - labelY < consts[27]) {
                        selectedY += 40;
                    }
                    if (selectedY < labelY && labelY - selectedY < consts[6]) {
                        selectedY -= 5;
                    }
                    BitmapFont.fontDefault.drawOutlined(g, TileMap.labels[selectedIndex], selectedX + offsetX, selectedY + offsetY28, selectedAlign, BitmapFont.fontSmall);
                }
            }
            g.drawImage(cursorImage, focusX - consts[5], focusY, consts[0]);
            // Undo both translations so the menu items and the overlay text use screen
            // coordinates.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            super.render(g);
        }
        // Only a selected index above zero gets the prefix-and-number text.
        if (selectedIndex > 0) {
            // The number uses row consts[28] instead of consts[21] when the legend is drawn, since
            // the legend text itself sits at y consts[21].
            int textY = markerShown ? consts[28] : consts[21];
            BitmapFont.fontDefault.drawOutlined(g, new StringBuilder(prefix).append(selectedIndex).toString(), consts[21], textY, consts[0], BitmapFont.fontSmall);
        }
        if (markerShown) {
            g.drawImage(arrowImage, consts[13], consts[13], consts[18]);
            BitmapFont.fontTitle.draw(g, UiText.markerLegend, consts[6], consts[21], consts[0]);
        }
    }

    /**
     * Reverses show: it drops the background and arrow images, runs the collector, and reloads the
     * tile image, the sprite images and every font that show released. cursorImage stays
     * referenced, but the next show reloads all three because backgroundImage is null.
     */
    @Override // game24.MenuScreen2
    public final void onExit() {
        int i = guard;
        if (i == i) {
            super.onExit();
            backgroundImage = null;
            arrowImage = null;
            System.gc();
            TileMap.reloadActiveImage();
            SpriteCache.loadImages();
            BitmapFont.fontStatus.loadImage();
            BitmapFont.fontNotice.loadImage();
            BitmapFont.fontHint.loadImage();
            BitmapFont.fontError.loadImage();
            BitmapFont.fontError.loadImage();
            BitmapFont.fontLabel.loadImage();
            BitmapFont.fontHeader.loadImage();
            BitmapFont.fontBadge.loadImage();
            BitmapFont.fontMenu.loadImage();
            BitmapFont.fontPrice.loadImage();
            BitmapFont.fontCaption.loadImage();
            BitmapFont.fontSmall.loadImage();
            BitmapFont.fontBold.loadImage();
            BitmapFont.fontDefault.loadImage();
            BitmapFont.fontSymbol.loadImage();
        }
    }

    /**
     * Handles menu item callbacks by id. For 1000, if the player has no hit points or is in state
     * consts[37], firstSlot becomes World's startItem and hit points are set to consts[0]; the
     * world then starts. For 1001, zoomed is set from the low bit of consts[17] when it was off
     * and of consts[0] when it was on, and the layout is rebuilt.
     */
    @Override // game24.Callback
    public final void onEvent(int key, Object param) {
        switch (key) {
            case 1000:
                if (Unit.getInstance().currentHp <= 0 || Unit.getInstance().state == consts[37]) {
                    this.firstSlot = World.getInstance().startItem;
                    Unit.getInstance().currentHp = consts[0];
                }
                World.getInstance().start();
                break;
            case 1001:
                this.zoomed = !this.zoomed ? (consts[17] & 1) != 0 : (consts[0] & 1) != 0;
                initViewport();
                break;
            case 14004:
                // The thread receives selectedIndex as an int copy, so later picks do not change
                // what it was given.
                new Thread(new MemoryCleaner(selectedIndex)).start();
                break;
        }
    }

    /**
     * Lazily creates one shared screen and then keeps returning it.
     */
    public static LevelMapScreen getInstance() {
        if (instance == null) {
            instance = new LevelMapScreen();
        }
        return instance;
    }

    /**
     * Reverses a per-byte transform on all but the last two bytes: XOR with pos*13 and one key
     * byte, then subtract another key byte, modulo 256. A 16-bit rolling checksum of the result
     * must equal the last two bytes, else the empty string comes back; a failed UTF-8 decode also
     * returns it. For result bytes 1 and 2 the checksum is 1*31 + 2 = 33.
     */
    private static String decodeText(byte[] b) {
        int len = b.length - 2;
        byte[] r = new byte[len];
        byte[] k = {};
        for (int pos = 0; pos < len; pos++) {
            r[pos] = (byte) (((((b[pos] & 255) ^ ((pos * 13) & 255)) ^ (k[((pos * 7) + 3) & 15] & 255)) - (k[pos & 15] & 255)) & 255);
        }
        int acc = 0;
        for (int pos = 0; pos < len; pos++) {
            // acc = acc*31 + byte, kept to 16 bits by the mask.
            acc = ((acc * 31) + (r[pos] & 255)) & 65535;
        }
        // The stored checksum is read high byte first, so a checksum of 33 is stored as the bytes
        // 0 and 33.
        int exp = ((b[len] & 255) << 8) | (b[len + 1] & 255);
        if (acc != exp) {
            return "";
        }
        try {
            return new String(r, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Decodes the menu label, the three image paths, the number prefix and the constant table
     * text; the static block calls it before initConsts.
     */
    private static void initStrings() {
        secondSlotLabel = decodeText(new byte[0]);
        byte[] praw = {-35, 64, -113, 53, -29, -79, -108, 48, 0};
        backgroundPath = decodeText(praw);
        arrowPath = decodeText(new byte[0]);
        cursorPath = decodeText(new byte[0]);
        prefix = decodeText(new byte[0]);
        byte[] traw = {
            46, -71, 48, 3, 115, 35, 56, -77, 15, 41, 64, -105, -85, 98, -59, -53,
            4, 47, -76, -112, 12, -74, 44, -61, 104, -44, -47, 74, -106, 27, -9, -101,
            -114, 25, -124, -29, -109, -125, 117, 78, 23, 73, 6, 58, -58, 43, 41, 107,
            94, -50, 116, -77, -29, -44, 7, 126, -57, -70, -22, -22, -10, 123, 95, 59,
            40, 87, 50, -7, 113, 77, -3, 115, -8, -23, 0, -38, -21, 72, -58, -54,
            62, -87, 0, 19, 2, 51, 45, -34, 100, -39, 80, -118, 94, -37, -10, 26,
            -119, 24, -107, 100, 83, 67, 93, -111, 87, 9, -19, 59, -122, -21, -27, -85,
            -39, 72, -32, -13, -93, -92, -115, -66, 7, -43, -16, 42, -74, -4, -99, 123,
            -82, 57, 94, -125, -13, -93, 79, 110, -9, -64, 48, 26, -26, 75, 65, 75,
            126, -23, 81, 83, -61, -13, -21, 30, -89, -102, -48, -54, 22, -101, 55, -69,
            14, -103, 16, 64, 19, 3, 29, 102, -105, -55, 96, 72, 70, -85, -91, 22,
            95, 73, 32, 51, 33, -17, 77, -2, 71, -5, -60, 106, 118, -5, -105, 105,
            -18, 121, -16, -128, 55, 99, 125, -82, 116, -28, -128, 90, -90, 118, 5, -117,
            -66, 32, -128, -109, -125, 117, -39, 94, -25, 89, 39, 10, -42, 91, 119, -120,
            78, -39, 80, -32, 84, -61, -35, 14, -52, -119, 32, -6, -53, -28, 101, 43,
            30, -52, 14, 115, 35, 19, 2, 62, -121, -6, 120, -86, 54, -70, -114, -5,
            46, -66, 39, 3, 115, 35, -51, -18, 119, 42, -106, -102, 102, -54, 54, -53,
            -2, 110, 9, -45, 67, 115, -104, -98, 39, 26, 85, 74, -106, 27, 65, -101,
            -114, 25, -121, -29, -109, -125, 39, 78, 23, 73, 26, 58, -58, 43, -34, 107,
            94, -55, 73, -77, -29, -45, 44, 126, -57, -71, -56, -22, -10, 123, 22, -1,
            110, -7, 112, 106, 51, -29, -3, -25, -73, -23, 0, 101, 38, -117, -123, 46,
            62, -87, 0, -28, 3, 51, 45, 58, 103, -39, 80, 105, 86, -37, -75, 37,
            -79, 89, -48, 35, 16, -2, 93, -114, 87, -60, -29, 122, -122, -21, 5, -85,
            -98, 14, -10, -13, -93, -109, 110, -66, 7, 122, 32, 42, -74, 59, -9, 123,
            -82, 57, 84, -125, -13, -92, 65, 110, -9, -87, 43, 26, -26, 74, -80, 75,
            126, -23, -90, 83, -61, -12, 11, 30, -89, -103, -7, -54, 22, -101, -117, 27,
            14, -103, -68, 99, 19, 3, -10, -50, -105, -55, -5, -70, 70, -85, 79, -21,
            -34, 73, -123, 51, 99, 83, -96, -2, 71, 57, -2, -32, 118, -5, -43, -17,
            -18, 121, -16, -127, 25, 99, 125, -82, -54, 105, -128, 90, 104, -72, 5, -117,
            -66, 27, -128, -109, -125, -30, -83, 94, -25, 5, -48, 10, -42, 107, 53, 91,
            78, -18, 80, -93, -45, -79, -35, 14, -41, -37, 32, -6, 6, 92, 101, 43,
            30, 95, 96, 115, 35, -123, 13, 62, -121, -90, 112, -86, 54, 125, -26, -5,
            46, -71, -58, 3, 115, 35, 127, -120, 119, 41, 64, -44, -44, -53, -59, -53,
            6, 105, -64, -45, -118, 115, 109, -98, 100, -32, -112, 74, -106, 37, -11, -101,
            -113, 60, -112, -29, -109, 70, -49, 78, 23, 73, 36, 58, -58, 43, 103, -58,
            94, -55, -96, 118, -29, -45, -50, -119, -57, -71, 48, 35, -10, 123, 85, 122,
            110, -7, 112, -125, 51, -29, -3, -19, -73, -23, 0, 88, 38, -117, -123, 117,
            62, -87, 3, 34, 3, 51, 45, 3, 103, -39, 95, 104, 86, -37, -75, -89,
            -50, 89, -48, -2, 83, 67, 93, 80, 87, 9, -96, -78, -122, -21, -27, -36,
            -98, 9, -32, 41, -93, -109, -115, 107, 7, 121, -16, -98, -74, 59, 21, 8,
            -82, 57, -80, 84, -13, -93, -67, -66, -9, -87, -64, -89, -26, 75, 69, 39,
            126, -23, 64, -66, -61, -13, -19, -80, -89, -103, 16, 115, 22, -101, 117, 124,
            14, -103, 16, -120, 19, 3, 29, 105, -105, -55, 96, 24, 70, -85, -91, -118,
            -34, 73, 32, -45, 99, 83, 77, 93, 71, 57, -80, -60, 118, -5, -43, 32,
            -18, 121, -16, 61, -77, 99, 125, 23, 55, 105, -128, -14, -90, 11, 5, 28,
            -66, 41, -128, 105, -125, -77, -83, -21, -25, 89, -48, -98, -42, 91, 53, -56,
            78, -39, 80, 85, -45, -61, -35, -66, -41, -119, 32, 101, 6, 107, 101, -90,
            30, -119, 96, -3, 35, 19, 13, -73, -121, -7, 112, 50, 54, -69, -107, 124,
            46, -71, 48, -119, 115, 35, 61, 107, 119, 41, 64, 30, 102, -53, -59, 74,
            -2, 105, -64, -111, -61, 115, 109, -98, 101, -102, -112, 74, -106, -35, 119, -101,
            -114, 25, -46, 96, -109, -125, -99, 12, -109, 73, -32, 58, 8, -82, 37, 107,
            94, -113, 57, -77, -29, -45, -113, -26, -57, -71, 48, -92, 65, 123, 85, 59,
            40, 119, 112, 67, 51, 37, 112, 46, -73, -23, 78, -87, 38, -117, -123, -11,
            -83, -87, 0, 19, 65, -125, 45, -34, 103, 27, 47, -118, 86, -37, -9, 117,
            -50, 89, -48, 97, -26, 67, 93, -114, 21, -9, -96, 122, -122, 45, 114, -85,
            -98, 9, -94, 91, -93, -109, -115, -4, 110, 121, -16, 42, 120, -92, 21, 123,
            -82, 127, -33, -125, -13, -93, -1, 15, -9, -87, -64, 84, 73, 75, 69, 75,
            56, 79, 64, 83, -61, 53, -120, 30, -89, -103, 94, -90, 22, -101, 117, -27,
            107, -103, 16, 99, 81, -87, 29, -50, -105, 11, 9, -70, 70, -85, -25, 51,
            -34, 73, 32, 113, 58, 83, 77, -2, 5, -45, -80, 106, 118, 61, -66, -69,
            -18, 121, -78, 119, -77, 99, 125, -20, 71, 105, -128, 90, 104, -70, 5, -117,
            -66, 111, -14, -109, -125, -77, -17, 18, -25, 89, -48, 68, 13, 91, 53, 91,
            8, 99, 80, -93, -45, 5, -124, 14, -41, -119, 110, -94, 6, 107, 101, -43,
            103, -119, 96, 115, 97, -51, 13, 62, -121, 59, 52, -86, 54, -69, -41, 56,
            46, -71, 48, 65, 61, 35, 61, -18, 53, -24, 64, -102, 102, 12, 69, -53,
            -2, 105, -123, 123, 67, 115, 109, -61, 111, 25, -112, 69, -95, 27, -11, -92,
            -102, 25, -112, -30, -105, -125, -99, 78, 84, -95, -32, 58, -58, -20, -87, 107,
            94, -55, -27, 35, -29, -45, -51, 35, -86, -71, 48, -22, 59, -25, 85, 59,
            110, -68, 27, 67, 51, -29, -72, 96, -73, -23, 0, -105, -6, -117, -123, 11,
            121, 23, 0, 19, 2, 58, 45, -34, 102, -41, 80, -118, 86, 28, -60, -37,
            -50, 89, -107, -109, 83, 67, 93, -45, -46, 9, -96, 122, 75, 72, -27, -85,
            -98, 76, -111, -119, 8
        };
        // encodedTable must be set here, because initConsts reads it next.
        encodedTable = decodeText(traw);
    }
}

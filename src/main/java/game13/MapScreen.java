/*
 * A scrollable map screen with two modes. In the world mode a background image is shown, with
 * numbered locations placed from two static position tables. In the local mode an overview image
 * is shown, with markers, other units, regions and the player scaled down onto it. Each frame,
 * handleButtons moves a cursor with keys or taps, drags or eases the scroll toward a target that
 * keeps the cursor in view, and runs checkLevelCompletion. That method sends a location through
 * PacketSender once the same location has been selected twice in a row. enter loads the map images
 * and unloads most font images, and onExit does the reverse. The static initializer must decode
 * the packed constants before anything reads encodedInts.
 */
package game13;

import javax.microedition.lcdui.Image;

/**
 * Single shared screen, reached through getInstance. It is registered as the listener of its own
 * buttons, so their commands arrive in onEvent. Most state is static, so it survives between
 * visits to the screen.
 */
public final class MapScreen extends MenuScreen3 implements Listener {
    /**
     * Vertical scroll accumulator for the easing in handleButtons: it grows by the scaled distance
     * to the target each frame, and only the bits kept by the mask carry over to the next frame.
     */
    private static int snapVelocityY;
    /**
     * Measured once when the background image loads; enter and render compare it with the screen
     * height to choose centring.
     */
    private static int backgroundImageHeight;
    private static int backgroundImageWidth;
    /**
     * Pointer X at the previous drag step; each drag frame scrolls by the pointer's movement since
     * this value.
     */
    private int lastTargetX;
    /**
     * Selects local overview mode over world-map mode; changed only through command 1001, after
     * which updateMapLayout must run.
     */
    private boolean localMapMode;
    private static int snapDeltaX;
    private static String levelNumberPrefix;
    private int lastTargetY;
    /**
     * Origin added to every table position (and to the cursor bounds) so that table coordinates
     * line up with the drawn background; recomputed in enter only when the screen is wider than
     * the image.
     */
    private static int initialScreenOffsetX;
    /**
     * Lazily created by getInstance; the constructor itself is public, so a second object is
     * possible if it is called directly.
     */
    private static MapScreen instance;
    /**
     * Largest cursor X allowed by the key handling; set by updateMapLayout for the current mode,
     * minus the edge margin.
     */
    private int cursorMaxX;
    /**
     * Text holding every integer constant at four chars per value; encodeStrings unpacks it into
     * encodedInts.
     */
    private static String packedConstants;
    private static String cursorImagePath;
    private int cursorMaxY;
    /**
     * Instance initializer, so it runs after the static block has filled encodedInts; true while a
     * pointer drag that began on the map area is in progress.
     */
    private boolean dragging = MapScreen.encodedInts[0] != 0;
    /**
     * Constants used throughout the class, filled by encodeStrings during static initialization;
     * any class-level read before that point would fail.
     */
    private static int[] encodedInts;
    private static Image markerImage;
    private static Image cursorImage;
    private int localMapX;
    private int localMapY;
    private static int snapVelocityX;
    /**
     * Location index chosen by the latest selection, or the sentinel encodedInts[4] when none. It
     * is only ever set to that sentinel or to a valid table index, which is why render can index
     * the tables with it after a simple sign check.
     */
    private static int requestedNumberIndex;
    private static int initialScreenOffsetY;
    private static Image backgroundImage;
    /**
     * The previous selection, saved by checkLevelCompletion so that a repeat of the same index can
     * be detected.
     */
    private static int pendingLevelIndex;
    private static int snapDeltaY;
    /**
     * Y position of each location in map-content coordinates, indexed the same way as
     * levelXPositions and TileMap.labels.
     */
    private static int[] levelYPositions;
    private static String backgroundImagePath;
    /**
     * Location index under the pointer as reported by World.findHoverIndex; negative when nothing
     * is hovered, which render tests before indexing.
     */
    private static int hoveredLevelRow;
    /**
     * Upper bound for both the eased and the dragged horizontal scroll; never negative after
     * updateMapLayout clamps it.
     */
    private static int maxScrollX;
    private static int maxScrollY;
    private static String thirdButtonLabel;
    /**
     * Advanced once per handleButtons call and wrapped to zero after it passes encodedInts[29].
     */
    private static int cueAnimationCounter;
    private static int[] levelXPositions;
    /**
     * Cursor position in map-content coordinates, i.e. before the scroll is applied, so it
     * compares directly with a table entry plus initialScreenOffsetX.
     */
    private static int screenCursorX;
    private static String markerImagePath;
    private static int guard;
    private static int screenCursorY;
    /**
     * Scroll position the view is moving toward; key moves and layout changes set it to centre on
     * the cursor, and drags set it directly.
     */
    private static int snapTargetX;
    private static int snapTargetY;
    /**
     * Scroll actually applied when drawing; handleButtons moves it toward snapTargetX and clamps
     * it to [0, maxScrollX].
     */
    private static int currentScrollX;
    private static int currentScrollY;

    static {
        // Order matters: the strings, including packedConstants, must be decoded before
        // encodeStrings unpacks them, and every later line here indexes encodedInts.
        initImageStrings();
        encodeStrings();
        backgroundImage = null;
        initialScreenOffsetX = encodedInts[0];
        initialScreenOffsetY = encodedInts[0];
        // Both position tables are created with the same length, encodedInts[38]. Many entries in
        // both tables get encodedInts[17] for X and Y alike; render treats an entry whose X and Y
        // both equal that value as having no place on the map.
        int[] referenceY = new int[encodedInts[38]];
        referenceY[encodedInts[0]] = encodedInts[17];
        referenceY[encodedInts[17]] = encodedInts[39];
        referenceY[encodedInts[5]] = encodedInts[40];
        referenceY[encodedInts[18]] = encodedInts[41];
        referenceY[encodedInts[30]] = encodedInts[42];
        referenceY[encodedInts[21]] = encodedInts[43];
        referenceY[encodedInts[32]] = encodedInts[44];
        referenceY[encodedInts[45]] = encodedInts[46];
        referenceY[encodedInts[19]] = encodedInts[39];
        referenceY[encodedInts[47]] = encodedInts[48];
        referenceY[encodedInts[13]] = encodedInts[49];
        referenceY[encodedInts[50]] = encodedInts[51];
        referenceY[encodedInts[9]] = encodedInts[52];
        referenceY[encodedInts[53]] = encodedInts[54];
        referenceY[encodedInts[37]] = encodedInts[55];
        referenceY[encodedInts[31]] = encodedInts[56];
        referenceY[encodedInts[57]] = encodedInts[58];
        referenceY[encodedInts[24]] = encodedInts[59];
        referenceY[encodedInts[28]] = encodedInts[60];
        referenceY[encodedInts[61]] = encodedInts[62];
        referenceY[encodedInts[6]] = encodedInts[63];
        referenceY[encodedInts[64]] = encodedInts[65];
        referenceY[encodedInts[66]] = encodedInts[67];
        referenceY[encodedInts[68]] = encodedInts[69];
        referenceY[encodedInts[70]] = encodedInts[71];
        referenceY[encodedInts[72]] = encodedInts[73];
        referenceY[encodedInts[8]] = encodedInts[74];
        referenceY[encodedInts[75]] = encodedInts[76];
        referenceY[encodedInts[77]] = encodedInts[46];
        referenceY[encodedInts[78]] = encodedInts[79];
        referenceY[encodedInts[27]] = encodedInts[80];
        referenceY[encodedInts[69]] = encodedInts[81];
        referenceY[encodedInts[82]] = encodedInts[83];
        referenceY[encodedInts[84]] = encodedInts[85];
        referenceY[encodedInts[86]] = encodedInts[60];
        referenceY[encodedInts[35]] = encodedInts[12];
        referenceY[encodedInts[87]] = encodedInts[88];
        referenceY[encodedInts[89]] = encodedInts[90];
        referenceY[encodedInts[91]] = encodedInts[92];
        referenceY[encodedInts[93]] = encodedInts[94];
        referenceY[encodedInts[7]] = encodedInts[95];
        referenceY[encodedInts[96]] = encodedInts[97];
        referenceY[encodedInts[98]] = encodedInts[99];
        referenceY[encodedInts[100]] = encodedInts[101];
        referenceY[encodedInts[102]] = encodedInts[103];
        referenceY[encodedInts[104]] = encodedInts[105];
        referenceY[encodedInts[106]] = encodedInts[86];
        referenceY[encodedInts[107]] = encodedInts[108];
        referenceY[encodedInts[109]] = encodedInts[7];
        referenceY[encodedInts[110]] = encodedInts[111];
        referenceY[encodedInts[112]] = encodedInts[67];
        referenceY[encodedInts[113]] = encodedInts[114];
        referenceY[encodedInts[108]] = encodedInts[115];
        referenceY[encodedInts[116]] = encodedInts[117];
        referenceY[encodedInts[118]] = encodedInts[119];
        referenceY[encodedInts[73]] = encodedInts[120];
        referenceY[encodedInts[121]] = encodedInts[17];
        referenceY[encodedInts[122]] = encodedInts[123];
        referenceY[encodedInts[124]] = encodedInts[125];
        referenceY[encodedInts[67]] = encodedInts[126];
        referenceY[encodedInts[127]] = encodedInts[128];
        referenceY[encodedInts[129]] = encodedInts[130];
        referenceY[encodedInts[94]] = encodedInts[131];
        referenceY[encodedInts[132]] = encodedInts[68];
        referenceY[encodedInts[133]] = encodedInts[63];
        referenceY[encodedInts[134]] = encodedInts[135];
        referenceY[encodedInts[136]] = encodedInts[137];
        referenceY[encodedInts[138]] = encodedInts[139];
        referenceY[encodedInts[140]] = encodedInts[54];
        referenceY[encodedInts[141]] = encodedInts[6];
        referenceY[encodedInts[142]] = encodedInts[106];
        referenceY[encodedInts[131]] = encodedInts[142];
        referenceY[encodedInts[143]] = encodedInts[111];
        referenceY[encodedInts[144]] = encodedInts[5];
        referenceY[encodedInts[145]] = encodedInts[17];
        referenceY[encodedInts[146]] = encodedInts[17];
        referenceY[encodedInts[147]] = encodedInts[17];
        referenceY[encodedInts[148]] = encodedInts[17];
        referenceY[encodedInts[111]] = encodedInts[17];
        referenceY[encodedInts[149]] = encodedInts[17];
        referenceY[encodedInts[150]] = encodedInts[17];
        referenceY[encodedInts[74]] = encodedInts[17];
        referenceY[encodedInts[114]] = encodedInts[17];
        referenceY[encodedInts[151]] = encodedInts[17];
        referenceY[encodedInts[152]] = encodedInts[17];
        referenceY[encodedInts[153]] = encodedInts[17];
        referenceY[encodedInts[154]] = encodedInts[17];
        referenceY[encodedInts[155]] = encodedInts[17];
        referenceY[encodedInts[36]] = encodedInts[17];
        referenceY[encodedInts[156]] = encodedInts[17];
        referenceY[encodedInts[65]] = encodedInts[17];
        referenceY[encodedInts[157]] = encodedInts[17];
        referenceY[encodedInts[95]] = encodedInts[17];
        referenceY[encodedInts[158]] = encodedInts[17];
        referenceY[encodedInts[159]] = encodedInts[17];
        referenceY[encodedInts[160]] = encodedInts[17];
        referenceY[encodedInts[161]] = encodedInts[17];
        referenceY[encodedInts[162]] = encodedInts[17];
        referenceY[encodedInts[163]] = encodedInts[17];
        referenceY[encodedInts[99]] = encodedInts[17];
        referenceY[encodedInts[25]] = encodedInts[17];
        referenceY[encodedInts[164]] = encodedInts[17];
        referenceY[encodedInts[165]] = encodedInts[17];
        referenceY[encodedInts[166]] = encodedInts[17];
        referenceY[encodedInts[167]] = encodedInts[17];
        referenceY[encodedInts[168]] = encodedInts[17];
        referenceY[encodedInts[169]] = encodedInts[17];
        referenceY[encodedInts[170]] = encodedInts[17];
        referenceY[encodedInts[171]] = encodedInts[17];
        referenceY[encodedInts[172]] = encodedInts[17];
        referenceY[encodedInts[173]] = encodedInts[17];
        referenceY[encodedInts[76]] = encodedInts[17];
        referenceY[encodedInts[174]] = encodedInts[17];
        referenceY[encodedInts[175]] = encodedInts[17];
        referenceY[encodedInts[115]] = encodedInts[17];
        referenceY[encodedInts[176]] = encodedInts[17];
        referenceY[encodedInts[63]] = encodedInts[17];
        referenceY[encodedInts[97]] = encodedInts[17];
        referenceY[encodedInts[177]] = encodedInts[17];
        referenceY[encodedInts[178]] = encodedInts[17];
        referenceY[encodedInts[179]] = encodedInts[17];
        referenceY[encodedInts[180]] = encodedInts[17];
        referenceY[encodedInts[181]] = encodedInts[17];
        referenceY[encodedInts[182]] = encodedInts[17];
        referenceY[encodedInts[183]] = encodedInts[17];
        referenceY[encodedInts[44]] = encodedInts[17];
        referenceY[encodedInts[135]] = encodedInts[17];
        referenceY[encodedInts[184]] = encodedInts[17];
        referenceY[encodedInts[185]] = encodedInts[17];
        referenceY[encodedInts[186]] = encodedInts[17];
        referenceY[encodedInts[187]] = encodedInts[17];
        referenceY[encodedInts[188]] = encodedInts[17];
        referenceY[encodedInts[189]] = encodedInts[17];
        referenceY[encodedInts[190]] = encodedInts[17];
        referenceY[encodedInts[101]] = encodedInts[17];
        referenceY[encodedInts[191]] = encodedInts[17];
        referenceY[encodedInts[192]] = encodedInts[17];
        referenceY[encodedInts[193]] = encodedInts[17];
        referenceY[encodedInts[194]] = encodedInts[17];
        referenceY[encodedInts[195]] = encodedInts[17];
        referenceY[encodedInts[40]] = encodedInts[17];
        referenceY[encodedInts[196]] = encodedInts[17];
        referenceY[encodedInts[120]] = encodedInts[17];
        referenceY[encodedInts[197]] = encodedInts[17];
        referenceY[encodedInts[198]] = encodedInts[17];
        referenceY[encodedInts[199]] = encodedInts[17];
        referenceY[encodedInts[200]] = encodedInts[17];
        referenceY[encodedInts[128]] = encodedInts[17];
        referenceY[encodedInts[46]] = encodedInts[17];
        referenceY[encodedInts[201]] = encodedInts[17];
        referenceY[encodedInts[202]] = encodedInts[17];
        referenceY[encodedInts[203]] = encodedInts[17];
        referenceY[encodedInts[204]] = encodedInts[17];
        referenceY[encodedInts[205]] = encodedInts[17];
        referenceY[encodedInts[103]] = encodedInts[17];
        referenceY[encodedInts[206]] = encodedInts[17];
        referenceY[encodedInts[39]] = encodedInts[17];
        referenceY[encodedInts[207]] = encodedInts[17];
        referenceY[encodedInts[119]] = encodedInts[17];
        referenceY[encodedInts[208]] = encodedInts[17];
        referenceY[encodedInts[34]] = encodedInts[17];
        referenceY[encodedInts[209]] = encodedInts[17];
        referenceY[encodedInts[210]] = encodedInts[17];
        referenceY[encodedInts[211]] = encodedInts[17];
        referenceY[encodedInts[212]] = encodedInts[17];
        referenceY[encodedInts[213]] = encodedInts[17];
        referenceY[encodedInts[214]] = encodedInts[17];
        referenceY[encodedInts[215]] = encodedInts[17];
        referenceY[encodedInts[216]] = encodedInts[17];
        referenceY[encodedInts[217]] = encodedInts[17];
        referenceY[encodedInts[218]] = encodedInts[17];
        referenceY[encodedInts[219]] = encodedInts[17];
        referenceY[encodedInts[220]] = encodedInts[17];
        referenceY[encodedInts[48]] = encodedInts[17];
        referenceY[encodedInts[41]] = encodedInts[17];
        referenceY[encodedInts[105]] = encodedInts[17];
        referenceY[encodedInts[221]] = encodedInts[17];
        referenceY[encodedInts[222]] = encodedInts[17];
        referenceY[encodedInts[223]] = encodedInts[17];
        referenceY[encodedInts[117]] = encodedInts[17];
        referenceY[encodedInts[224]] = encodedInts[17];
        referenceY[encodedInts[225]] = encodedInts[17];
        referenceY[encodedInts[226]] = encodedInts[17];
        referenceY[encodedInts[227]] = encodedInts[17];
        referenceY[encodedInts[228]] = encodedInts[17];
        referenceY[encodedInts[229]] = encodedInts[17];
        referenceY[encodedInts[230]] = encodedInts[17];
        referenceY[encodedInts[79]] = encodedInts[17];
        referenceY[encodedInts[231]] = encodedInts[17];
        referenceY[encodedInts[232]] = encodedInts[17];
        referenceY[encodedInts[233]] = encodedInts[17];
        referenceY[encodedInts[234]] = encodedInts[17];
        referenceY[encodedInts[235]] = encodedInts[17];
        // The X table is complete at this point; the Y table below must assign the same indices so
        // that the two tables stay paired entry by entry.
        levelXPositions = referenceY;
        int[] array = new int[encodedInts[38]];
        array[encodedInts[0]] = encodedInts[17];
        array[encodedInts[17]] = encodedInts[140];
        array[encodedInts[5]] = encodedInts[146];
        array[encodedInts[18]] = encodedInts[36];
        array[encodedInts[30]] = encodedInts[150];
        array[encodedInts[21]] = encodedInts[170];
        array[encodedInts[32]] = encodedInts[155];
        array[encodedInts[45]] = encodedInts[115];
        array[encodedInts[19]] = encodedInts[192];
        array[encodedInts[47]] = encodedInts[34];
        array[encodedInts[13]] = encodedInts[216];
        array[encodedInts[50]] = encodedInts[42];
        array[encodedInts[9]] = encodedInts[236];
        array[encodedInts[53]] = encodedInts[80];
        array[encodedInts[37]] = encodedInts[237];
        array[encodedInts[31]] = encodedInts[238];
        array[encodedInts[57]] = encodedInts[239];
        array[encodedInts[24]] = encodedInts[240];
        array[encodedInts[28]] = encodedInts[241];
        array[encodedInts[61]] = encodedInts[242];
        array[encodedInts[6]] = encodedInts[76];
        array[encodedInts[64]] = encodedInts[114];
        array[encodedInts[66]] = encodedInts[149];
        array[encodedInts[68]] = encodedInts[67];
        array[encodedInts[70]] = encodedInts[216];
        array[encodedInts[72]] = encodedInts[84];
        array[encodedInts[8]] = encodedInts[77];
        array[encodedInts[75]] = encodedInts[86];
        array[encodedInts[77]] = encodedInts[104];
        array[encodedInts[78]] = encodedInts[6];
        array[encodedInts[27]] = encodedInts[118];
        array[encodedInts[69]] = encodedInts[102];
        array[encodedInts[82]] = encodedInts[61];
        array[encodedInts[84]] = encodedInts[7];
        array[encodedInts[86]] = encodedInts[127];
        array[encodedInts[35]] = encodedInts[25];
        array[encodedInts[87]] = encodedInts[105];
        array[encodedInts[89]] = encodedInts[213];
        array[encodedInts[91]] = encodedInts[101];
        array[encodedInts[93]] = encodedInts[225];
        array[encodedInts[7]] = encodedInts[49];
        array[encodedInts[96]] = encodedInts[243];
        array[encodedInts[98]] = encodedInts[244];
        array[encodedInts[100]] = encodedInts[245];
        array[encodedInts[102]] = encodedInts[80];
        array[encodedInts[104]] = encodedInts[244];
        array[encodedInts[106]] = encodedInts[43];
        array[encodedInts[107]] = encodedInts[246];
        array[encodedInts[109]] = encodedInts[247];
        array[encodedInts[110]] = encodedInts[248];
        array[encodedInts[112]] = encodedInts[249];
        array[encodedInts[113]] = encodedInts[250];
        array[encodedInts[108]] = encodedInts[251];
        array[encodedInts[116]] = encodedInts[252];
        array[encodedInts[118]] = encodedInts[71];
        array[encodedInts[73]] = encodedInts[248];
        array[encodedInts[121]] = encodedInts[5];
        array[encodedInts[122]] = encodedInts[253];
        array[encodedInts[124]] = encodedInts[254];
        array[encodedInts[67]] = encodedInts[195];
        array[encodedInts[127]] = encodedInts[57];
        array[encodedInts[129]] = encodedInts[28];
        array[encodedInts[94]] = encodedInts[243];
        array[encodedInts[132]] = encodedInts[255];
        array[encodedInts[133]] = encodedInts[256];
        array[encodedInts[134]] = encodedInts[230];
        array[encodedInts[136]] = encodedInts[179];
        array[encodedInts[138]] = encodedInts[178];
        array[encodedInts[140]] = encodedInts[191];
        array[encodedInts[141]] = encodedInts[170];
        array[encodedInts[142]] = encodedInts[44];
        array[encodedInts[131]] = encodedInts[135];
        array[encodedInts[143]] = encodedInts[46];
        array[encodedInts[144]] = encodedInts[18];
        array[encodedInts[145]] = encodedInts[17];
        array[encodedInts[146]] = encodedInts[17];
        array[encodedInts[147]] = encodedInts[17];
        array[encodedInts[148]] = encodedInts[17];
        array[encodedInts[111]] = encodedInts[17];
        array[encodedInts[149]] = encodedInts[17];
        array[encodedInts[150]] = encodedInts[17];
        array[encodedInts[74]] = encodedInts[17];
        array[encodedInts[114]] = encodedInts[17];
        array[encodedInts[151]] = encodedInts[17];
        array[encodedInts[152]] = encodedInts[17];
        array[encodedInts[153]] = encodedInts[17];
        array[encodedInts[154]] = encodedInts[17];
        array[encodedInts[155]] = encodedInts[17];
        array[encodedInts[36]] = encodedInts[17];
        array[encodedInts[156]] = encodedInts[17];
        array[encodedInts[65]] = encodedInts[17];
        array[encodedInts[157]] = encodedInts[17];
        array[encodedInts[95]] = encodedInts[17];
        array[encodedInts[158]] = encodedInts[17];
        array[encodedInts[159]] = encodedInts[17];
        array[encodedInts[160]] = encodedInts[17];
        array[encodedInts[161]] = encodedInts[17];
        array[encodedInts[162]] = encodedInts[17];
        array[encodedInts[163]] = encodedInts[17];
        array[encodedInts[99]] = encodedInts[17];
        array[encodedInts[25]] = encodedInts[17];
        array[encodedInts[164]] = encodedInts[17];
        array[encodedInts[165]] = encodedInts[17];
        array[encodedInts[166]] = encodedInts[17];
        array[encodedInts[167]] = encodedInts[17];
        array[encodedInts[168]] = encodedInts[17];
        array[encodedInts[169]] = encodedInts[17];
        array[encodedInts[170]] = encodedInts[17];
        array[encodedInts[171]] = encodedInts[17];
        array[encodedInts[172]] = encodedInts[17];
        array[encodedInts[173]] = encodedInts[17];
        array[encodedInts[76]] = encodedInts[17];
        array[encodedInts[174]] = encodedInts[17];
        array[encodedInts[175]] = encodedInts[17];
        array[encodedInts[115]] = encodedInts[17];
        array[encodedInts[176]] = encodedInts[17];
        array[encodedInts[63]] = encodedInts[17];
        array[encodedInts[97]] = encodedInts[17];
        array[encodedInts[177]] = encodedInts[17];
        array[encodedInts[178]] = encodedInts[17];
        array[encodedInts[179]] = encodedInts[17];
        array[encodedInts[180]] = encodedInts[17];
        array[encodedInts[181]] = encodedInts[17];
        array[encodedInts[182]] = encodedInts[17];
        array[encodedInts[183]] = encodedInts[17];
        array[encodedInts[44]] = encodedInts[17];
        array[encodedInts[135]] = encodedInts[17];
        array[encodedInts[184]] = encodedInts[17];
        array[encodedInts[185]] = encodedInts[17];
        array[encodedInts[186]] = encodedInts[17];
        array[encodedInts[187]] = encodedInts[17];
        array[encodedInts[188]] = encodedInts[17];
        array[encodedInts[189]] = encodedInts[17];
        array[encodedInts[190]] = encodedInts[17];
        array[encodedInts[101]] = encodedInts[17];
        array[encodedInts[191]] = encodedInts[17];
        array[encodedInts[192]] = encodedInts[17];
        array[encodedInts[193]] = encodedInts[17];
        array[encodedInts[194]] = encodedInts[17];
        array[encodedInts[195]] = encodedInts[17];
        array[encodedInts[40]] = encodedInts[17];
        array[encodedInts[196]] = encodedInts[17];
        array[encodedInts[120]] = encodedInts[17];
        array[encodedInts[197]] = encodedInts[17];
        array[encodedInts[198]] = encodedInts[17];
        array[encodedInts[199]] = encodedInts[17];
        array[encodedInts[200]] = encodedInts[17];
        array[encodedInts[128]] = encodedInts[17];
        array[encodedInts[46]] = encodedInts[17];
        array[encodedInts[201]] = encodedInts[17];
        array[encodedInts[202]] = encodedInts[17];
        array[encodedInts[203]] = encodedInts[17];
        array[encodedInts[204]] = encodedInts[17];
        array[encodedInts[205]] = encodedInts[17];
        array[encodedInts[103]] = encodedInts[17];
        array[encodedInts[206]] = encodedInts[17];
        array[encodedInts[39]] = encodedInts[17];
        array[encodedInts[207]] = encodedInts[17];
        array[encodedInts[119]] = encodedInts[17];
        array[encodedInts[208]] = encodedInts[17];
        array[encodedInts[34]] = encodedInts[17];
        array[encodedInts[209]] = encodedInts[17];
        array[encodedInts[210]] = encodedInts[17];
        array[encodedInts[211]] = encodedInts[17];
        array[encodedInts[212]] = encodedInts[17];
        array[encodedInts[213]] = encodedInts[17];
        array[encodedInts[214]] = encodedInts[17];
        array[encodedInts[215]] = encodedInts[17];
        array[encodedInts[216]] = encodedInts[17];
        array[encodedInts[217]] = encodedInts[17];
        array[encodedInts[218]] = encodedInts[17];
        array[encodedInts[219]] = encodedInts[17];
        array[encodedInts[220]] = encodedInts[17];
        array[encodedInts[48]] = encodedInts[17];
        array[encodedInts[41]] = encodedInts[17];
        array[encodedInts[105]] = encodedInts[17];
        array[encodedInts[221]] = encodedInts[17];
        array[encodedInts[222]] = encodedInts[17];
        array[encodedInts[223]] = encodedInts[17];
        array[encodedInts[117]] = encodedInts[17];
        array[encodedInts[224]] = encodedInts[17];
        array[encodedInts[225]] = encodedInts[17];
        array[encodedInts[226]] = encodedInts[17];
        array[encodedInts[227]] = encodedInts[17];
        array[encodedInts[228]] = encodedInts[17];
        array[encodedInts[229]] = encodedInts[17];
        array[encodedInts[230]] = encodedInts[17];
        array[encodedInts[79]] = encodedInts[17];
        array[encodedInts[231]] = encodedInts[17];
        array[encodedInts[232]] = encodedInts[17];
        array[encodedInts[233]] = encodedInts[17];
        array[encodedInts[234]] = encodedInts[17];
        array[encodedInts[235]] = encodedInts[17];
        // Both tables are static and shared by all instances; render and checkLevelCompletion read
        // them but never change them.
        levelYPositions = array;
    }

    /**
     * Builds the three buttons with this screen as their listener, and starts with no pending
     * selection; enter rebuilds the buttons on every visit anyway.
     */
    public MapScreen() {
        firstButton = new MenuItem(Strings.togame, this, encodedInts[1], null);
        secondButton = new MenuItem(Strings.daren, this, encodedInts[2], null);
        thirdButton = new MenuItem(thirdButtonLabel, this, encodedInts[3], null);
        pendingLevelIndex = encodedInts[4];
    }

    /**
     * Selection logic. The previous pick moves to pendingLevelIndex, and the cursor is matched
     * against the table entries. For example, a first hit on entry 3 leaves pending as the
     * sentinel and requested as 3; a second hit on 3 gives pending 3 and requested 3, so 3 is sent
     * and both are cleared. A hit on 5 in between would make pending 3 and requested 5, and
     * nothing would be sent.
     */
    private static void checkLevelCompletion() {
        if (guard != guard) {
        }
        pendingLevelIndex = requestedNumberIndex;
        // Cleared before the search, so a cursor that is over no entry leaves no selection, and
        // the next hit cannot count as a repeat.
        requestedNumberIndex = encodedInts[4];
        int n = encodedInts[0];
        while (n < levelXPositions.length) {
            // Box test: both the horizontal and the vertical distance must be strictly below
            // encodedInts[13]. Table entries are shifted by the screen offset into cursor space,
            // and the lowest matching index wins because of the break.
            if (TrigMath.absolute(screenCursorX - (levelXPositions[n] + initialScreenOffsetX)) < encodedInts[13] && TrigMath.absolute(screenCursorY - (levelYPositions[n] + initialScreenOffsetY)) < encodedInts[13]) {
                requestedNumberIndex = n;
                // a second selection of the same location confirms it
                if (pendingLevelIndex != encodedInts[4] && pendingLevelIndex == requestedNumberIndex) {
                    // The confirmed index is sent, and both fields are reset so that a third
                    // selection starts a new pair instead of sending again.
                    PacketSender.getInstance().sendByteH(requestedNumberIndex);
                    pendingLevelIndex = encodedInts[4];
                    requestedNumberIndex = encodedInts[4];
                    return;
                }
                break;
            }
            ++n;
        }
    }

    @Override
    public final void handleButtons() {
        if (guard != guard) {
        }
        super.handleButtons();
        cueAnimationCounter += encodedInts[17];
        if (cueAnimationCounter > encodedInts[29]) {
            cueAnimationCounter = encodedInts[0];
        }
        // Easing runs only while scroll and target differ. The distance, scaled by a left shift,
        // is added to a velocity accumulator. The whole steps (the shifted-down part) move the
        // scroll, and the masked remainder is carried to the next frame. Near the target the
        // distance is small and the steps shrink.
        if (currentScrollX != snapTargetX || currentScrollY != snapTargetY) {
            snapDeltaX = snapTargetX - currentScrollX << encodedInts[17];
            snapDeltaY = snapTargetY - currentScrollY << encodedInts[17];
            snapVelocityX += snapDeltaX;
            currentScrollX += snapVelocityX >> encodedInts[30];
            snapVelocityX &= encodedInts[31];
            snapVelocityY += snapDeltaY;
            currentScrollY += snapVelocityY >> encodedInts[30];
            snapVelocityY &= encodedInts[31];
            // The target may lie outside the scroll range (for example a cursor near the top-left
            // gives a negative target), so the applied scroll is clamped to [0, max] each step.
            if (currentScrollX < 0) {
                currentScrollX = encodedInts[0];
            }
            if (currentScrollX > maxScrollX) {
                currentScrollX = maxScrollX;
            }
            if (currentScrollY < 0) {
                currentScrollY = encodedInts[0];
            }
            if (currentScrollY > maxScrollY) {
                currentScrollY = maxScrollY;
            }
        }
        boolean moved = false;
        // The four key checks move the cursor by the same step: the first two change Y and the
        // last two change X. The lower bounds sit a margin of encodedInts[13] before the origin,
        // and the upper bounds are cursorMaxX/Y from updateMapLayout.
        if (MainCanvas.keyAllowed[encodedInts[5]]) {
            screenCursorY -= encodedInts[30];
            if (screenCursorY < initialScreenOffsetY - encodedInts[13]) {
                screenCursorY = initialScreenOffsetY - encodedInts[13];
            }
            moved = true;
        }
        if (MainCanvas.keyAllowed[encodedInts[19]]) {
            screenCursorY += encodedInts[30];
            if (screenCursorY > cursorMaxY) {
                screenCursorY = cursorMaxY;
            }
            moved = true;
        }
        if (MainCanvas.keyAllowed[encodedInts[30]]) {
            screenCursorX -= encodedInts[30];
            if (screenCursorX < initialScreenOffsetX - encodedInts[13]) {
                screenCursorX = initialScreenOffsetX - encodedInts[13];
            }
            moved = true;
        }
        if (MainCanvas.keyAllowed[encodedInts[32]]) {
            screenCursorX += encodedInts[30];
            if (screenCursorX > cursorMaxX) {
                screenCursorX = cursorMaxX;
            }
            moved = true;
        }
        // After any key move, the scroll target is re-centred so that the cursor sits at halfWidth
        // across and quarterWidth down, and the selection is re-evaluated at the new cursor.
        if (moved) {
            snapTargetX = screenCursorX - MainCanvas.halfWidth;
            snapTargetY = screenCursorY - MainCanvas.quarterWidth;
            MapScreen.checkLevelCompletion();
        }
        World.getInstance();
        hoveredLevelRow = World.findHoverIndex();
        // A drag starting above the button strip (the bottom offsetY pixels are excluded) begins
        // map dragging. The one-shot dragged flag is consumed here, and the start point is
        // recorded.
        if (MainCanvas.dragged && MainCanvas.pointerY < MainCanvas.screenHeight - MenuScreen3.offsetY) {
            MainCanvas.dragged = encodedInts[0] != 0;
            this.dragging = encodedInts[17] != 0;
            lastTargetX = MainCanvas.pointerX;
            lastTargetY = MainCanvas.pointerY;
        } else if (MainCanvas.pointerPressed && this.dragging) {
            snapTargetX -= MainCanvas.pointerX - lastTargetX;
            snapTargetY -= MainCanvas.pointerY - lastTargetY;
            if (snapTargetX < 0) {
                snapTargetX = encodedInts[0];
            }
            if (snapTargetY < 0) {
                snapTargetY = encodedInts[0];
            }
            if (snapTargetX > maxScrollX) {
                snapTargetX = maxScrollX;
            }
            if (snapTargetY > maxScrollY) {
                snapTargetY = maxScrollY;
            }
            currentScrollX = snapTargetX;
            currentScrollY = snapTargetY;
            lastTargetX = MainCanvas.pointerX;
            lastTargetY = MainCanvas.pointerY;
        }
        // Pointer release. If the press and release points differ by less than encodedInts[13] on
        // each axis, it counts as a tap: the cursor jumps to the tapped spot in content
        // coordinates (scroll plus press point, minus a fixed offset) and the selection is
        // checked. Drag state and the release flag are cleared either way.
        if (MainCanvas.allKeysClear) {
            int n = MainCanvas.pressX - MainCanvas.pointerX;
            int n2 = MainCanvas.pressY - MainCanvas.pointerY;
            if (n < encodedInts[13] && n2 < encodedInts[13]) {
                screenCursorX = currentScrollX + MainCanvas.pressX - encodedInts[19];
                screenCursorY = currentScrollY + MainCanvas.pressY - encodedInts[19];
                MapScreen.checkLevelCompletion();
            }
            this.dragging = encodedInts[0] != 0;
            MainCanvas.allKeysClear = encodedInts[0] != 0;
        }
        // Only pointer devices with a wide enough screen relocate the buttons: two to the left of
        // centre and one to the right, all on one row a fixed distance above the bottom edge. The
        // third button may be null in local mode.
        if (MainCanvas.hasPointer && MainCanvas.screenWidth >= encodedInts[33]) {
            if (thirdButton != null) {
                thirdButton.x = MainCanvas.screenWidth / encodedInts[5] - encodedInts[34];
            }
            secondButton.x = MainCanvas.screenWidth / encodedInts[5] - encodedInts[35];
            firstButton.x = MainCanvas.screenWidth / encodedInts[5] + encodedInts[36];
            secondButton.y = firstButton.y = MainCanvas.screenHeight - encodedInts[8];
            if (thirdButton != null) {
                thirdButton.y = secondButton.y;
            }
        }
    }

    /**
     * Recomputes the mode-dependent layout: the third button, the overview placement, the scroll
     * limits, the cursor bounds and the start position. The scroll restarts at zero with the
     * target centred on the cursor, so the next frames slide the view into place.
     */
    private void updateMapLayout() {
        if (guard != guard) {
        }
        // Local mode drops the third button, so every later use of thirdButton must check for
        // null.
        if (localMapMode) {
            thirdButton = null;
        } else {
            thirdButton = new MenuItem(thirdButtonLabel, this, encodedInts[3], null);
        }
        // The overview image is centred in the screen area above a reserved strip of
        // encodedInts[6] pixels, and pinned to the top-left if the image is larger than that area.
        int width = ScaledGraphics.imageWidth(TileMap.overviewImage);
        localMapX = (MainCanvas.screenWidth - width) / encodedInts[5];
        localMapY = (MainCanvas.screenHeight - encodedInts[6] - ScaledGraphics.imageHeight(TileMap.overviewImage)) / encodedInts[5];
        if (localMapX < 0) {
            localMapX = encodedInts[0];
        }
        if (localMapY < 0) {
            localMapY = encodedInts[0];
        }
        if (localMapMode) {
            // The local scroll range is the image plus a margin minus the screen size. The cursor
            // bounds are never smaller than the visible area, so the cursor can reach the screen
            // edges on small maps.
            maxScrollX = width + encodedInts[6] - MainCanvas.screenWidth;
            maxScrollY = ScaledGraphics.imageHeight(TileMap.overviewImage) + encodedInts[7] - MainCanvas.screenHeight;
            cursorMaxX = width + encodedInts[6];
            cursorMaxY = ScaledGraphics.imageHeight(TileMap.overviewImage) + encodedInts[7];
            if (cursorMaxY < MainCanvas.screenHeight - encodedInts[8]) {
                cursorMaxY = MainCanvas.screenHeight - encodedInts[8];
            }
            if (cursorMaxX < MainCanvas.screenWidth) {
                cursorMaxX = MainCanvas.screenWidth;
            }
            // Player world coordinates are divided by encodedInts[9], the same divisor render uses
            // for every overlay item, so the cursor starts on the player's dot.
            screenCursorX = localMapX + Unit.getInstance().mapX / encodedInts[9];
            screenCursorY = localMapY + Unit.getInstance().mapY / encodedInts[9];
        } else {
            // World mode uses fixed map extents from constants, and starts the cursor on the
            // current location's table entry; TileMap.cellType is used directly as a table index
            // here.
            maxScrollX = encodedInts[10] - MainCanvas.screenWidth;
            maxScrollY = encodedInts[10] - MainCanvas.screenHeight;
            screenCursorX = levelXPositions[TileMap.cellType] + initialScreenOffsetX;
            screenCursorY = levelYPositions[TileMap.cellType] + initialScreenOffsetY;
            cursorMaxX = encodedInts[11] + initialScreenOffsetX;
            cursorMaxY = encodedInts[12] + initialScreenOffsetY;
        }
        // The margin is taken off both maxima, matching the margin below the origin that
        // handleButtons allows on the low side.
        cursorMaxX -= encodedInts[13];
        cursorMaxY -= encodedInts[13];
        // A map smaller than the screen gives a negative range; clamping to zero disables
        // scrolling on that axis.
        if (maxScrollX < 0) {
            maxScrollX = encodedInts[0];
        }
        if (maxScrollY < 0) {
            maxScrollY = encodedInts[0];
        }
        currentScrollY = encodedInts[0];
        currentScrollX = encodedInts[0];
        snapTargetY = encodedInts[0];
        snapTargetX = encodedInts[0];
        // These two lines override the zeros just written, so the view eases from the top-left
        // toward the cursor.
        snapTargetX = screenCursorX - MainCanvas.halfWidth;
        snapTargetY = screenCursorY - MainCanvas.quarterWidth;
    }

    @Override
    public final void enter() {
        if (guard != guard) {
        }
        super.enter();
        SpriteCache.clearImages();
        TileMap.releaseTileImage();
        firstButton = new MenuItem(Strings.togame, this, encodedInts[1], null);
        secondButton = new MenuItem(Strings.daren, this, encodedInts[2], null);
        thirdButton = new MenuItem(thirdButtonLabel, this, encodedInts[3], null);
        // Only backgroundImage is tested. onExit clears it, so the next enter reloads all three
        // images even though cursorImage was kept.
        if (backgroundImage == null) {
            backgroundImage = MainCanvas.loadImage(backgroundImagePath);
            markerImage = MainCanvas.loadImage(markerImagePath);
            cursorImage = MainCanvas.loadImage(cursorImagePath);
            backgroundImageWidth = ScaledGraphics.imageWidth(backgroundImage);
            backgroundImageHeight = ScaledGraphics.imageHeight(backgroundImage);
        }
        // The offsets change only when the screen exceeds the image on that axis; otherwise they
        // keep their previous value, which starts as encodedInts[0] from the static block. This
        // matches the anchor choice in render's world mode.
        if (MainCanvas.screenWidth > backgroundImageWidth) {
            initialScreenOffsetX = MainCanvas.halfWidth - backgroundImageWidth / encodedInts[5] - encodedInts[9];
        }
        if (MainCanvas.screenHeight > backgroundImageHeight) {
            initialScreenOffsetY = MainCanvas.quarterWidth - backgroundImageHeight / encodedInts[5];
        }
        // Layout first, so that the cursor sits on the current location before
        // checkLevelCompletion tests it. With a hit, requestedNumberIndex becomes that location;
        // pendingLevelIndex is cleared just below, so one more selection of it sends it.
        updateMapLayout();
        MapScreen.checkLevelCompletion();
        // None of the fonts this render draws with directly (fontLabelDark, fontLabel, fontMono)
        // is in this list; onExit loads the same set back.
        BitmapFont.fontMenuC.unloadImage();
        BitmapFont.fontMenuE.unloadImage();
        BitmapFont.fontMenuB.unloadImage();
        BitmapFont.fontLabelLight.unloadImage();
        BitmapFont.fontLabelLight.unloadImage();
        BitmapFont.fontMenuA.unloadImage();
        BitmapFont.fontMessage.unloadImage();
        BitmapFont.fontHeading.unloadImage();
        BitmapFont.fontCaption.unloadImage();
        BitmapFont.fontLarge.unloadImage();
        BitmapFont.fontSymbol.unloadImage();
        BitmapFont.fontBold.unloadImage();
        BitmapFont.fontSmall.unloadImage();
        BitmapFont.fontDefault.unloadImage();
        BitmapFont.fontIcon.unloadImage();
        System.gc();
        pendingLevelIndex = encodedInts[4];
        // Records the location the map was opened from in TileMap's shared state.
        TileMap.playerState = TileMap.cellType;
    }

    @Override
    public final void render(ScaledGraphics scaledGraphics) {
        if (guard != guard) {
        }
        boolean markerShown = encodedInts[0] != 0;
        scaledGraphics.setColor(encodedInts[0]);
        scaledGraphics.fillRect(encodedInts[0], encodedInts[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
        scaledGraphics.translate(encodedInts[13], encodedInts[13]);
        // After both translations, drawing at content coordinates lines up with screenCursorX/Y
        // and with table entries plus the screen offsets.
        scaledGraphics.translate(-currentScrollX, -currentScrollY);
        if (localMapMode) {
            scaledGraphics.drawImage(TileMap.overviewImage, localMapX, localMapY, encodedInts[0]);
            // Each marker is a small square whose colour depends on its altitude relative to the
            // player. Within encodedInts[5] above or below counts as level; beyond that, the lower
            // and higher cases get their own colours.
            for (int i = encodedInts[0]; i < World.markers.size(); i++) {
                MapMarker marker = (MapMarker) World.markers.elementAt(i);
                int markerX = marker.posX / encodedInts[9];
                int markerY = marker.posY / encodedInts[9];
                // colour shows whether the marker lies below, above or level with the player
                if (marker.altitude < Unit.getInstance().altitude - encodedInts[5]) {
                    scaledGraphics.setColor(encodedInts[14]);
                } else if (marker.altitude > Unit.getInstance().altitude + encodedInts[5]) {
                    scaledGraphics.setColor(encodedInts[15]);
                } else {
                    scaledGraphics.setColor(encodedInts[16]);
                }
                scaledGraphics.fillRect(localMapX + markerX - encodedInts[17], localMapY + markerY - encodedInts[17], encodedInts[18], encodedInts[18]);
            }
            // Other units are drawn only during part of each frameCounter cycle, which makes them
            // blink; holders with no unit, or holding the player, are skipped.
            for (int i = encodedInts[0]; i < World.unitHolders.size(); i++) {
                UnitHolder holder = (UnitHolder) World.unitHolders.elementAt(i);
                if (holder.unit != null && holder.unit != Unit.getInstance()) {
                    int unitX = holder.unit.mapX / encodedInts[9];
                    int unitY = holder.unit.mapY / encodedInts[9];
                    if (MainCanvas.frameCounter % encodedInts[13] < encodedInts[19]) {
                        scaledGraphics.setColor(encodedInts[20]);
                        scaledGraphics.fillRect(localMapX + unitX - encodedInts[5], localMapY + unitY - encodedInts[5], encodedInts[21], encodedInts[21]);
                        scaledGraphics.setColor(encodedInts[22]);
                        scaledGraphics.fillRect(localMapX + unitX - encodedInts[17], localMapY + unitY - encodedInts[17], encodedInts[18], encodedInts[18]);
                    }
                }
            }
            World.getInstance();
            // The marker list is refreshed before it is read, so the marked units drawn below
            // match the current world state.
            World.updateMarkers();
            for (int i = encodedInts[0]; i < World.markedUnits.size(); i++) {
                Unit unit = (Unit) World.markedUnits.elementAt(i);
                int unitX = unit.mapX / encodedInts[9];
                int unitY = unit.mapY / encodedInts[9];
                scaledGraphics.setColor(encodedInts[20]);
                scaledGraphics.fillRect(localMapX + unitX - encodedInts[5], localMapY + unitY - encodedInts[5], encodedInts[21], encodedInts[21]);
                scaledGraphics.setColor(encodedInts[22]);
                scaledGraphics.fillRect(localMapX + unitX - encodedInts[17], localMapY + unitY - encodedInts[17], encodedInts[18], encodedInts[18]);
                scaledGraphics.drawImage(markerImage, localMapX + unitX, localMapY + unitY, encodedInts[18]);
                // Any marked unit turns on the legend drawn at the end of render, and suppresses
                // the location name at the bottom.
                markerShown = encodedInts[17] != 0;
            }
            for (int i = encodedInts[0]; i < TileMap.regions.size(); i = (byte) (i + encodedInts[17])) {
                MapRegion region = (MapRegion) TileMap.regions.elementAt(i);
                // A region's dot goes at the midpoint of its bounds, scaled by the same divisor as
                // the units.
                int regionX = (region.left + region.right) / encodedInts[5] / encodedInts[9];
                int regionY = (region.top + region.bottom) / encodedInts[5] / encodedInts[9];
                if (MainCanvas.frameCounter % encodedInts[13] < encodedInts[19]) {
                    scaledGraphics.setColor(encodedInts[0]);
                    scaledGraphics.fillRect(localMapX + regionX - encodedInts[5], localMapY + regionY - encodedInts[5], encodedInts[21], encodedInts[21]);
                    scaledGraphics.setColor(encodedInts[20]);
                    scaledGraphics.fillRect(localMapX + regionX - encodedInts[17], localMapY + regionY - encodedInts[17], encodedInts[18], encodedInts[18]);
                }
            }
            // The player's outer square is always drawn; the inner square appears only when the
            // frame phase exceeds encodedInts[21], a different window from the other blinking
            // items.
            int playerX = Unit.getInstance().mapX / encodedInts[9];
            int playerY = Unit.getInstance().mapY / encodedInts[9];
            scaledGraphics.setColor(encodedInts[20]);
            scaledGraphics.fillRect(localMapX + playerX - encodedInts[5], localMapY + playerY - encodedInts[5], encodedInts[21], encodedInts[21]);
            if (MainCanvas.frameCounter % encodedInts[13] > encodedInts[21]) {
                scaledGraphics.setColor(encodedInts[23]);
                scaledGraphics.fillRect(localMapX + playerX - encodedInts[17], localMapY + playerY - encodedInts[17], encodedInts[18], encodedInts[18]);
            }
            scaledGraphics.drawImage(cursorImage, screenCursorX - encodedInts[5], screenCursorY, encodedInts[0]);
            super.render(scaledGraphics);
            if (!markerShown) {
                BitmapFont.fontLabelDark.drawText(scaledGraphics, TileMap.locationName, encodedInts[13], MainCanvas.screenHeight - encodedInts[24], encodedInts[0]);
            }
        } else {
            // Four placements matching enter's offset rules: centred when the screen exceeds the
            // image on both axes, centred on one axis when it exceeds only that one, and pinned to
            // the top-left otherwise.
            if (MainCanvas.screenWidth > backgroundImageWidth && MainCanvas.screenHeight > backgroundImageHeight) {
                scaledGraphics.drawImage(backgroundImage, MainCanvas.halfWidth, MainCanvas.quarterWidth, Anchor.CENTER);
            } else if (MainCanvas.screenWidth > backgroundImageWidth) {
                scaledGraphics.drawImage(backgroundImage, MainCanvas.halfWidth, encodedInts[0], Anchor.TOP_CENTER);
            } else if (MainCanvas.screenHeight > backgroundImageHeight) {
                scaledGraphics.drawImage(backgroundImage, encodedInts[0], MainCanvas.quarterWidth, Anchor.LEFT_CENTER);
            } else {
                scaledGraphics.drawImage(backgroundImage, encodedInts[0], encodedInts[0], encodedInts[0]);
            }
            // cellType is checked against the label count before use, because both the tables and
            // TileMap.labels are indexed by it.
            if (TileMap.cellType < TileMap.labels.length && TileMap.cellType >= 0) {
                int n;
                int n2 = encodedInts[0];
                if (levelXPositions[TileMap.cellType] != encodedInts[17] || levelYPositions[TileMap.cellType] != encodedInts[17]) {
                    // The label anchor comes from three horizontal bands: entries left of
                    // encodedInts[25], right of encodedInts[26], or between them. Each band gets
                    // its own anchor value.
                    n2 = levelXPositions[TileMap.cellType] < encodedInts[25] ? encodedInts[0] : (levelXPositions[TileMap.cellType] > encodedInts[26] ? encodedInts[17] : encodedInts[5]);
                    MainCanvas.drawNumber(levelXPositions[TileMap.cellType] + initialScreenOffsetX, levelYPositions[TileMap.cellType] + initialScreenOffsetY, scaledGraphics, encodedInts[0] != 0);
                }
                int n3 = encodedInts[0];
                // A hovered location takes priority over the current one: it gets a dark label, a
                // marker image and the legend flag. n3 records the label's Y position so that the
                // selection label below can avoid it.
                if (hoveredLevelRow >= 0) {
                    n = levelXPositions[hoveredLevelRow] < encodedInts[25] ? encodedInts[0] : (levelXPositions[hoveredLevelRow] > encodedInts[26] ? encodedInts[17] : encodedInts[5]);
                    BitmapFont.fontLabelDark.drawTextOutlined(scaledGraphics, TileMap.labels[hoveredLevelRow], levelXPositions[hoveredLevelRow] + initialScreenOffsetX, levelYPositions[hoveredLevelRow] + initialScreenOffsetY - encodedInts[6], n, BitmapFont.fontMono);
                    scaledGraphics.drawImage(markerImage, levelXPositions[hoveredLevelRow] + initialScreenOffsetX, levelYPositions[hoveredLevelRow] + initialScreenOffsetY, encodedInts[18]);
                    markerShown = encodedInts[17] != 0;
                    n3 = levelYPositions[hoveredLevelRow] - encodedInts[6];
                } else if (levelXPositions[TileMap.cellType] != encodedInts[17] || levelYPositions[TileMap.cellType] != encodedInts[17]) {
                    n3 = levelYPositions[TileMap.cellType] - encodedInts[6];
                    BitmapFont.fontLabel.drawTextOutlined(scaledGraphics, TileMap.labels[TileMap.cellType], levelXPositions[TileMap.cellType] + initialScreenOffsetX, levelYPositions[TileMap.cellType] + initialScreenOffsetY - encodedInts[6], n2, BitmapFont.fontMono);
                }
                // Entries in the player's trackL list get a marker at their location; maxValue
                // values outside the table range are skipped rather than indexed.
                for (n = encodedInts[0]; n < Unit.getInstance().trackL.size(); ++n) {
                    EntryRecord entry = (EntryRecord) Unit.getInstance().trackL.elementAt(n);
                    if (entry.maxValue < 0 || entry.maxValue >= levelXPositions.length) continue;
                    scaledGraphics.drawImage(markerImage, levelXPositions[entry.maxValue] + initialScreenOffsetX, levelYPositions[entry.maxValue] + initialScreenOffsetY, encodedInts[18]);
                }
                // The selected location gets its own label only when that label is not already
                // shown, i.e. when it differs from the hovered entry or, with nothing hovered,
                // from the current location.
                if (requestedNumberIndex >= 0 && (hoveredLevelRow < 0 && TileMap.cellType != requestedNumberIndex || hoveredLevelRow >= 0 && requestedNumberIndex != hoveredLevelRow)) {
                    int n4 = levelXPositions[requestedNumberIndex] < encodedInts[25] ? encodedInts[0] : (levelXPositions[requestedNumberIndex] > encodedInts[26] ? encodedInts[17] : encodedInts[5]);
                    int n5 = levelXPositions[requestedNumberIndex];
                    int n6 = levelYPositions[requestedNumberIndex] - encodedInts[6];
                    // keep this label from overlapping the one drawn above
                    if (n6 > n3 && n6 - n3 < encodedInts[27]) {
                        n6 += 40;
                    }
                    if (n6 < n3 && n3 - n6 < encodedInts[6]) {
                        n6 -= 5;
                    }
                    BitmapFont.fontLabel.drawTextOutlined(scaledGraphics, TileMap.labels[requestedNumberIndex], n5 + initialScreenOffsetX, n6 + initialScreenOffsetY, n4, BitmapFont.fontMono);
                }
            }
            scaledGraphics.drawImage(cursorImage, screenCursorX - encodedInts[5], screenCursorY, encodedInts[0]);
            // Removes all translation via the current offsets, so the superclass draws its buttons
            // in screen coordinates.
            scaledGraphics.translate(-scaledGraphics.getOffsetX(), -scaledGraphics.getOffsetY());
            super.render(scaledGraphics);
        }
        // Shows the selected index after a prefix in the top-left. Index zero and the sentinel are
        // excluded by the > 0 test, and the line moves down when the legend occupies the top row.
        if (requestedNumberIndex > 0) {
            int n = markerShown ? encodedInts[28] : encodedInts[21];
            BitmapFont.fontLabel.drawTextOutlined(scaledGraphics, new StringBuilder(levelNumberPrefix).append(requestedNumberIndex).toString(), encodedInts[21], n, encodedInts[0], BitmapFont.fontMono);
        }
        if (markerShown) {
            scaledGraphics.drawImage(markerImage, encodedInts[13], encodedInts[13], encodedInts[18]);
            BitmapFont.fontLabelDark.drawText(scaledGraphics, Strings.menuloaddemon, encodedInts[6], encodedInts[21], encodedInts[0]);
        }
    }

    /**
     * Unpacks packedConstants into encodedInts, four chars per value, high char first. For example
     * the chars 0, 0, 1, 2 give 258 (1 shifted left 8 plus 2). Each char must fit in 8 bits or it
     * overlaps its neighbour; leftover chars past a multiple of four are ignored.
     */
    private static void encodeStrings() {
        if (guard != guard) {
        }
        String encodedIntegers = packedConstants;
        int n = encodedIntegers.length() / 4;
        encodedInts = new int[n];
        for (int i = 0; i < n; ++i) {
            MapScreen.encodedInts[i] = encodedIntegers.charAt(i * 4) << 24 | encodedIntegers.charAt(i * 4 + 1) << 16 | encodedIntegers.charAt(i * 4 + 2) << 8 | encodedIntegers.charAt(i * 4 + 3);
        }
    }

    /**
     * Decodes one string. Each byte is XORed with a position term and a key byte and then has a
     * second key byte subtracted, all mod 256. The last two input bytes hold a big-endian
     * checksum; a mismatch or a failed UTF-8 conversion returns "".
     */
    private static String decodeString115(byte[] encoded) {
        if (guard != guard) {
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] stringKey = {};
        int i = 0;
        while (i < length) {
            decoded[i] = (byte) (((encoded[i] & 0xFF) ^ i * 13 & 0xFF ^ (stringKey[i * 7 + 3 & 0xF] & 0xFF)) - (stringKey[i & 0xF] & 0xFF) & 0xFF);
            ++i;
        }
        int calculatedChecksum = 0;
        for (i = 0; i < length; ++i) {
            // Rolling checksum kept to 16 bits: for decoded bytes 1 then 2 it goes 0*31+1 = 1,
            // then 1*31+2 = 33.
            calculatedChecksum = calculatedChecksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        int storedChecksum = (encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF;
        if (calculatedChecksum != storedChecksum) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void onExit() {
        if (guard != guard) {
        }
        super.onExit();
        backgroundImage = null;
        markerImage = null;
        System.gc();
        TileMap.releaseImages();
        SpriteCache.loadImages();
        BitmapFont.fontMenuC.loadImage();
        BitmapFont.fontMenuE.loadImage();
        BitmapFont.fontMenuB.loadImage();
        BitmapFont.fontLabelLight.loadImage();
        BitmapFont.fontLabelLight.loadImage();
        BitmapFont.fontMenuA.loadImage();
        BitmapFont.fontMessage.loadImage();
        BitmapFont.fontHeading.loadImage();
        BitmapFont.fontCaption.loadImage();
        BitmapFont.fontLarge.loadImage();
        BitmapFont.fontSymbol.loadImage();
        BitmapFont.fontBold.loadImage();
        BitmapFont.fontSmall.loadImage();
        BitmapFont.fontDefault.loadImage();
        BitmapFont.fontIcon.loadImage();
    }

    /**
     * Creates the shared screen on first use; later calls return the same object.
     */
    public static MapScreen getInstance() {
        if (guard != guard) {
        }
        if (instance == null) {
            instance = new MapScreen();
        }
        return instance;
    }

    /**
     * Decodes the button label, the three image paths, the number prefix and the packed constant
     * text; it must run before encodeStrings, which reads packedConstants.
     */
    private static void initImageStrings() {
        if (guard != guard) {
        }
        thirdButtonLabel = MapScreen.decodeString115(new byte[]{});
        backgroundImagePath = MapScreen.decodeString115(new byte[]{-35, 64, -113, 53, -29, -79, -108, 48, 0});
        markerImagePath = MapScreen.decodeString115(new byte[]{});
        cursorImagePath = MapScreen.decodeString115(new byte[]{});
        levelNumberPrefix = MapScreen.decodeString115(new byte[]{});
        packedConstants = MapScreen.decodeString115(new byte[]{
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
                -98, 76, -111, -119, 8});
    }

    @Override
    public final void onEvent(int command, Object data) {
        if (guard != guard) {
        }
        switch (command) {
            case 1000: {
                // A player at zero or less health, or in the action state encodedInts[37], gets
                // the world's back item as the second button, and negative health is reset to zero
                // before the world screen is entered.
                if (Unit.getInstance().health <= 0 || Unit.getInstance().actionState == encodedInts[37]) {
                    secondButton = World.getInstance().backItem;
                    Unit.getInstance().health = encodedInts[0];
                }
                World.getInstance().enter();
                return;
            }
            case 1001: {
                // The new mode comes from one of two constants, chosen by the current mode;
                // updateMapLayout must follow so that scroll limits, cursor bounds and the third
                // button fit that mode.
                this.localMapMode = !this.localMapMode ? (encodedInts[17] & 1) != 0 : (encodedInts[0] & 1) != 0;
                updateMapLayout();
                return;
            }
            case 14004: {
                // The task receives the selection as it stands now; a later change to
                // requestedNumberIndex does not reach the running thread.
                new Thread(new MemoryCleanupTask(requestedNumberIndex)).start();
                break;
            }
            default:
                break;
        }
    }
}

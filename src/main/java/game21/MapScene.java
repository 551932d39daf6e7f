/*
 * Shows a scrollable map screen in one of two modes chosen by fullMap. The overview plots the
 * player, actors, unit targets, sprites and TileMap nodes as small coloured squares over
 * TileMap.backImage. The node map draws a background image and labels node positions taken from
 * the nodeX/nodeY tables. The static initializer builds constants62 first, because nearly every
 * size, colour, key slot and coordinate below is read from that table. show releases other
 * resources, loads this screen's images and runs initLayout and updateSelection; handleInput then
 * moves the cursor and eases the scroll each frame, paint draws from that shared static state, and
 * onHide reloads what show released.
 */
package game21;

import javax.microedition.lcdui.Image;

/**
 * The one map screen, reached through getInstance. The class is also the Callback passed to each
 * UiElement it creates, and handle dispatches on the id it receives. Most state is static, so
 * layout, cursor and scroll values are shared by whatever code runs in this class, while fullMap,
 * the cursor limits and the drag state live on the single instance.
 */
public final class MapScene extends MenuScreen3 implements Callback {

    /**
     * Created on the first getInstance call and returned from then on, so instance fields such as
     * fullMap keep their values between visits to the screen.
     */
    private static MapScene instance;
    /**
     * Node-map background. show loads it only while it is null, and onHide sets it back to null,
     * so each visit after a hide reloads it; its size is cached in imageWidth and imageHeight.
     */
    private static Image backgroundImage;
    /**
     * Marker image drawn on plotted sprites, on the active node, on nodes named by the player's
     * nextAnim records and in the top-left corner. It is loaded together with the background and
     * cleared in onHide.
     */
    private static Image markerImage;
    /**
     * Arrow drawn at the cursor in both modes. onHide does not clear it, but show reloads it with
     * the other two images whenever backgroundImage is null.
     */
    private static Image arrowImage;
    /**
     * Screen position of the top-left corner of TileMap.backImage in overview mode. initLayout
     * centres the image and floors each coordinate at zero, so the image is not drawn at a
     * negative position.
     */
    private int mapScreenX;
    private int mapScreenY;
    /**
     * Largest allowed scroll offset on each axis. initLayout computes it per mode and floors it at
     * zero, so a map smaller than the screen does not scroll; handleInput keeps both the scroll
     * and the target within 0..scrollRange.
     */
    private static int scrollRangeX;
    private static int scrollRangeY;
    /**
     * Cursor position in map coordinates, meaning before paint subtracts the scroll. Keys and taps
     * move it, handleInput clamps it between the map offset minus entry 13 and
     * maxCursorX/maxCursorY, and updateSelection compares it with node positions.
     */
    private static int cursorX;
    private static int cursorY;
    /**
     * Upper cursor bounds written by initLayout. In overview mode they come from the back image
     * size and are raised to at least the screen size; in node mode they come from entries 11 and
     * 12 plus the map offset. Entry 13 is then subtracted in both modes.
     */
    private int maxCursorX;
    private int maxCursorY;
    /**
     * Scroll position that scrollX/scrollY move toward in handleInput. A key move sets it from the
     * cursor, and a finger drag shifts it against the motion of the finger.
     */
    private static int targetX;
    private static int targetY;
    /**
     * Current scroll offset, applied by paint as a negative translation. After each handleInput
     * pass the eased value lies within 0..scrollRange.
     */
    private static int scrollX;
    private static int scrollY;
    /**
     * Accumulators for the easing step. Each frame adds the shifted distance to the target, moves
     * the scroll by the velocity shifted right by entry 30, and masks the velocity with entry 31,
     * so only the masked bits carry into the next frame.
     */
    private static int velocityX;
    private static int velocityY;
    /**
     * Distance from scroll to target, shifted left by entry 17. It is recomputed at the start of
     * every easing step and read only within that step.
     */
    private static int deltaX;
    private static int deltaY;
    /**
     * Pointer position recorded on the previous drag frame. The difference between it and the
     * current pointer position moves the target.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Index of the node the last hit test found under the cursor, or the entry-4 value when none
     * was found. paint labels this node, and handle passes it to GcTask for id 14004.
     */
    private static int selectedIndex;
    /**
     * Hit found by the previous updateSelection call. When it equals the new hit, the node is sent
     * with PacketSender.sendMode.
     */
    private static int previousSelectedIndex;
    /**
     * Set when a drag begins above the bottom bar and cleared when the pointer-down event is
     * handled. While it is set, pressed frames scroll the map. Its starting value is the flag
     * derived from entry 0.
     */
    private boolean followTarget = constants62[0] != 0;
    /**
     * Selects the overview (true) or the node map (false). handle flips it for id 1001, and
     * initLayout and paint branch on it. show does not reset it, so the mode chosen last is kept
     * for the next visit.
     */
    private boolean fullMap;
    /**
     * Node index taken from World.getActiveIndex each frame. When it is zero or more, paint labels
     * and marks that node instead of TileMap.currentNode.
     */
    private static int activeIndex;
    private static int frameTick;
    /**
     * Node coordinates in background-image pixels, indexed by node number. Adding
     * mapOffsetX/mapOffsetY gives map coordinates. paint treats a current node whose x and y both
     * equal entry 17 as having no banner or label position.
     */
    private static int[] nodeX;
    private static int[] nodeY;

    /**
     * Size of backgroundImage, cached in show when the image is loaded. It is compared with the
     * screen size to choose the background anchor and to decide whether to recompute the map
     * offsets.
     */
    private static int imageWidth;
    private static int imageHeight;
    /**
     * Offset added to every node-table coordinate. show recomputes it only along an axis where the
     * screen is larger than the background; along the other axis it keeps its earlier value, which
     * starts as entry 0.
     */
    private static int mapOffsetX;
    private static int mapOffsetY;
    /**
     * Integer table unpacked from encodedConstants4 by initConstants65. The node tables, the
     * button ids, colours, key slots and layout margins are all read from it, so it must be filled
     * before any other static step and before any instance exists.
     */
    private static int[] constants62;
    /**
     * Label given to the left bottom-bar button, both in the constructor and in show and
     * initLayout.
     */
    private static String emptyText;
    /**
     * Resource paths passed to GameScreen.loadImage in show; all three are decoded once by
     * initStringFields.
     */
    private static String backgroundImagePath;
    private static String markerImagePath;
    private static String arrowImagePath;
    /**
     * Text drawn before the selected node number in the corner label that paint draws when
     * selectedIndex is greater than 0.
     */
    private static String selectionLabelPrefix;
    /**
     * Decoded string whose chars initConstants65 packs four at a time into constants62.
     */
    private static String encodedConstants4;
    private static int unusedOp;

    static {
        // initStringFields must come first because it sets encodedConstants4, which
        // initConstants65 reads next. Neither of these methods can use constants62, because the
        // table does not exist until initConstants65 returns.
        initStringFields();
        initConstants65();
        // Starting with no background means the first show call loads all three images and caches
        // the background size.
        backgroundImage = null;
        // Both offsets start at entry 0. They keep that value along any axis where the screen is
        // not larger than the background, because show recomputes them only when it is.
        mapOffsetX = constants62[0];
        mapOffsetY = constants62[0];

        // Inlined initialization for nodeX
        int[] coords = new int[constants62[38]];
        // Builds the x table with a length of entry 38. Each statement writes one slot, and both
        // the slot index and the stored value are looked up in constants62, so node positions can
        // only be read through the table. Slots that no statement writes keep Java's default of
        // zero.
        coords[constants62[0]] = constants62[17];
        coords[constants62[17]] = constants62[39];
        coords[constants62[5]] = constants62[40];
        coords[constants62[18]] = constants62[41];
        coords[constants62[30]] = constants62[42];
        coords[constants62[21]] = constants62[43];
        coords[constants62[32]] = constants62[44];
        coords[constants62[45]] = constants62[46];
        coords[constants62[19]] = constants62[39];
        coords[constants62[47]] = constants62[48];
        coords[constants62[13]] = constants62[49];
        coords[constants62[50]] = constants62[51];
        coords[constants62[9]] = constants62[52];
        coords[constants62[53]] = constants62[54];
        coords[constants62[37]] = constants62[55];
        coords[constants62[31]] = constants62[56];
        coords[constants62[57]] = constants62[58];
        coords[constants62[24]] = constants62[59];
        coords[constants62[28]] = constants62[60];
        coords[constants62[61]] = constants62[62];
        coords[constants62[6]] = constants62[63];
        coords[constants62[64]] = constants62[65];
        coords[constants62[66]] = constants62[67];
        coords[constants62[68]] = constants62[69];
        coords[constants62[70]] = constants62[71];
        coords[constants62[72]] = constants62[73];
        coords[constants62[8]] = constants62[74];
        coords[constants62[75]] = constants62[76];
        coords[constants62[77]] = constants62[46];
        coords[constants62[78]] = constants62[79];
        coords[constants62[27]] = constants62[80];
        coords[constants62[69]] = constants62[81];
        coords[constants62[82]] = constants62[83];
        coords[constants62[84]] = constants62[85];
        coords[constants62[86]] = constants62[60];
        coords[constants62[35]] = constants62[12];
        coords[constants62[87]] = constants62[88];
        coords[constants62[89]] = constants62[90];
        coords[constants62[91]] = constants62[92];
        coords[constants62[93]] = constants62[94];
        coords[constants62[7]] = constants62[95];
        coords[constants62[96]] = constants62[97];
        coords[constants62[98]] = constants62[99];
        coords[constants62[100]] = constants62[101];
        coords[constants62[102]] = constants62[103];
        coords[constants62[104]] = constants62[105];
        coords[constants62[106]] = constants62[86];
        coords[constants62[107]] = constants62[108];
        coords[constants62[109]] = constants62[7];
        coords[constants62[110]] = constants62[111];
        coords[constants62[112]] = constants62[67];
        coords[constants62[113]] = constants62[114];
        coords[constants62[108]] = constants62[115];
        coords[constants62[116]] = constants62[117];
        coords[constants62[118]] = constants62[119];
        coords[constants62[73]] = constants62[120];
        coords[constants62[121]] = constants62[17];
        coords[constants62[122]] = constants62[123];
        coords[constants62[124]] = constants62[125];
        coords[constants62[67]] = constants62[126];
        coords[constants62[127]] = constants62[128];
        coords[constants62[129]] = constants62[130];
        coords[constants62[94]] = constants62[131];
        coords[constants62[132]] = constants62[68];
        coords[constants62[133]] = constants62[63];
        coords[constants62[134]] = constants62[135];
        coords[constants62[136]] = constants62[137];
        coords[constants62[138]] = constants62[139];
        coords[constants62[140]] = constants62[54];
        coords[constants62[141]] = constants62[6];
        coords[constants62[142]] = constants62[106];
        coords[constants62[131]] = constants62[142];
        coords[constants62[143]] = constants62[111];
        coords[constants62[144]] = constants62[5];
        // From here to the end of the x table, every listed slot receives entry 17. The y table
        // writes entry 17 to the same list of slots, so if one of these is TileMap.currentNode,
        // paint skips its banner and its current-node label.
        coords[constants62[145]] = constants62[17];
        coords[constants62[146]] = constants62[17];
        coords[constants62[147]] = constants62[17];
        coords[constants62[148]] = constants62[17];
        coords[constants62[111]] = constants62[17];
        coords[constants62[149]] = constants62[17];
        coords[constants62[150]] = constants62[17];
        coords[constants62[74]] = constants62[17];
        coords[constants62[114]] = constants62[17];
        coords[constants62[151]] = constants62[17];
        coords[constants62[152]] = constants62[17];
        coords[constants62[153]] = constants62[17];
        coords[constants62[154]] = constants62[17];
        coords[constants62[155]] = constants62[17];
        coords[constants62[36]] = constants62[17];
        coords[constants62[156]] = constants62[17];
        coords[constants62[65]] = constants62[17];
        coords[constants62[157]] = constants62[17];
        coords[constants62[95]] = constants62[17];
        coords[constants62[158]] = constants62[17];
        coords[constants62[159]] = constants62[17];
        coords[constants62[160]] = constants62[17];
        coords[constants62[161]] = constants62[17];
        coords[constants62[162]] = constants62[17];
        coords[constants62[163]] = constants62[17];
        coords[constants62[99]] = constants62[17];
        coords[constants62[25]] = constants62[17];
        coords[constants62[164]] = constants62[17];
        coords[constants62[165]] = constants62[17];
        coords[constants62[166]] = constants62[17];
        coords[constants62[167]] = constants62[17];
        coords[constants62[168]] = constants62[17];
        coords[constants62[169]] = constants62[17];
        coords[constants62[170]] = constants62[17];
        coords[constants62[171]] = constants62[17];
        coords[constants62[172]] = constants62[17];
        coords[constants62[173]] = constants62[17];
        coords[constants62[76]] = constants62[17];
        coords[constants62[174]] = constants62[17];
        coords[constants62[175]] = constants62[17];
        coords[constants62[115]] = constants62[17];
        coords[constants62[176]] = constants62[17];
        coords[constants62[63]] = constants62[17];
        coords[constants62[97]] = constants62[17];
        coords[constants62[177]] = constants62[17];
        coords[constants62[178]] = constants62[17];
        coords[constants62[179]] = constants62[17];
        coords[constants62[180]] = constants62[17];
        coords[constants62[181]] = constants62[17];
        coords[constants62[182]] = constants62[17];
        coords[constants62[183]] = constants62[17];
        coords[constants62[44]] = constants62[17];
        coords[constants62[135]] = constants62[17];
        coords[constants62[184]] = constants62[17];
        coords[constants62[185]] = constants62[17];
        coords[constants62[186]] = constants62[17];
        coords[constants62[187]] = constants62[17];
        coords[constants62[188]] = constants62[17];
        coords[constants62[189]] = constants62[17];
        coords[constants62[190]] = constants62[17];
        coords[constants62[101]] = constants62[17];
        coords[constants62[191]] = constants62[17];
        coords[constants62[192]] = constants62[17];
        coords[constants62[193]] = constants62[17];
        coords[constants62[194]] = constants62[17];
        coords[constants62[195]] = constants62[17];
        coords[constants62[40]] = constants62[17];
        coords[constants62[196]] = constants62[17];
        coords[constants62[120]] = constants62[17];
        coords[constants62[197]] = constants62[17];
        coords[constants62[198]] = constants62[17];
        coords[constants62[199]] = constants62[17];
        coords[constants62[200]] = constants62[17];
        coords[constants62[128]] = constants62[17];
        coords[constants62[46]] = constants62[17];
        coords[constants62[201]] = constants62[17];
        coords[constants62[202]] = constants62[17];
        coords[constants62[203]] = constants62[17];
        coords[constants62[204]] = constants62[17];
        coords[constants62[205]] = constants62[17];
        coords[constants62[103]] = constants62[17];
        coords[constants62[206]] = constants62[17];
        coords[constants62[39]] = constants62[17];
        coords[constants62[207]] = constants62[17];
        coords[constants62[119]] = constants62[17];
        coords[constants62[208]] = constants62[17];
        coords[constants62[34]] = constants62[17];
        coords[constants62[209]] = constants62[17];
        coords[constants62[210]] = constants62[17];
        coords[constants62[211]] = constants62[17];
        coords[constants62[212]] = constants62[17];
        coords[constants62[213]] = constants62[17];
        coords[constants62[214]] = constants62[17];
        coords[constants62[215]] = constants62[17];
        coords[constants62[216]] = constants62[17];
        coords[constants62[217]] = constants62[17];
        coords[constants62[218]] = constants62[17];
        coords[constants62[219]] = constants62[17];
        coords[constants62[220]] = constants62[17];
        coords[constants62[48]] = constants62[17];
        coords[constants62[41]] = constants62[17];
        coords[constants62[105]] = constants62[17];
        coords[constants62[221]] = constants62[17];
        coords[constants62[222]] = constants62[17];
        coords[constants62[223]] = constants62[17];
        coords[constants62[117]] = constants62[17];
        coords[constants62[224]] = constants62[17];
        coords[constants62[225]] = constants62[17];
        coords[constants62[226]] = constants62[17];
        coords[constants62[227]] = constants62[17];
        coords[constants62[228]] = constants62[17];
        coords[constants62[229]] = constants62[17];
        coords[constants62[230]] = constants62[17];
        coords[constants62[79]] = constants62[17];
        coords[constants62[231]] = constants62[17];
        coords[constants62[232]] = constants62[17];
        coords[constants62[233]] = constants62[17];
        coords[constants62[234]] = constants62[17];
        coords[constants62[235]] = constants62[17];
        // Published only after every slot has been written. updateSelection loops to nodeX.length,
        // so this array's length also sets how many nodes can be picked.
        nodeX = coords;

        // Inlined initialization for nodeY
        coords = new int[constants62[38]];
        // Builds the y table with the same length and the same slot indexes as the x table, so
        // nodeX[i] and nodeY[i] together give the position of node i.
        coords[constants62[0]] = constants62[17];
        coords[constants62[17]] = constants62[140];
        coords[constants62[5]] = constants62[146];
        coords[constants62[18]] = constants62[36];
        coords[constants62[30]] = constants62[150];
        coords[constants62[21]] = constants62[170];
        coords[constants62[32]] = constants62[155];
        coords[constants62[45]] = constants62[115];
        coords[constants62[19]] = constants62[192];
        coords[constants62[47]] = constants62[34];
        coords[constants62[13]] = constants62[216];
        coords[constants62[50]] = constants62[42];
        coords[constants62[9]] = constants62[236];
        coords[constants62[53]] = constants62[80];
        coords[constants62[37]] = constants62[237];
        coords[constants62[31]] = constants62[238];
        coords[constants62[57]] = constants62[239];
        coords[constants62[24]] = constants62[240];
        coords[constants62[28]] = constants62[241];
        coords[constants62[61]] = constants62[242];
        coords[constants62[6]] = constants62[76];
        coords[constants62[64]] = constants62[114];
        coords[constants62[66]] = constants62[149];
        coords[constants62[68]] = constants62[67];
        coords[constants62[70]] = constants62[216];
        coords[constants62[72]] = constants62[84];
        coords[constants62[8]] = constants62[77];
        coords[constants62[75]] = constants62[86];
        coords[constants62[77]] = constants62[104];
        coords[constants62[78]] = constants62[6];
        coords[constants62[27]] = constants62[118];
        coords[constants62[69]] = constants62[102];
        coords[constants62[82]] = constants62[61];
        coords[constants62[84]] = constants62[7];
        coords[constants62[86]] = constants62[127];
        coords[constants62[35]] = constants62[25];
        coords[constants62[87]] = constants62[105];
        coords[constants62[89]] = constants62[213];
        coords[constants62[91]] = constants62[101];
        coords[constants62[93]] = constants62[225];
        coords[constants62[7]] = constants62[49];
        coords[constants62[96]] = constants62[243];
        coords[constants62[98]] = constants62[244];
        coords[constants62[100]] = constants62[245];
        coords[constants62[102]] = constants62[80];
        coords[constants62[104]] = constants62[244];
        coords[constants62[106]] = constants62[43];
        coords[constants62[107]] = constants62[246];
        coords[constants62[109]] = constants62[247];
        coords[constants62[110]] = constants62[248];
        coords[constants62[112]] = constants62[249];
        coords[constants62[113]] = constants62[250];
        coords[constants62[108]] = constants62[251];
        coords[constants62[116]] = constants62[252];
        coords[constants62[118]] = constants62[71];
        coords[constants62[73]] = constants62[248];
        coords[constants62[121]] = constants62[5];
        coords[constants62[122]] = constants62[253];
        coords[constants62[124]] = constants62[254];
        coords[constants62[67]] = constants62[195];
        coords[constants62[127]] = constants62[57];
        coords[constants62[129]] = constants62[28];
        coords[constants62[94]] = constants62[243];
        coords[constants62[132]] = constants62[255];
        coords[constants62[133]] = constants62[256];
        coords[constants62[134]] = constants62[230];
        coords[constants62[136]] = constants62[179];
        coords[constants62[138]] = constants62[178];
        coords[constants62[140]] = constants62[191];
        coords[constants62[141]] = constants62[170];
        coords[constants62[142]] = constants62[44];
        coords[constants62[131]] = constants62[135];
        coords[constants62[143]] = constants62[46];
        coords[constants62[144]] = constants62[18];
        // The same trailing run as in the x table: each of these slots receives entry 17 here as
        // well, pairing with the x values written above.
        coords[constants62[145]] = constants62[17];
        coords[constants62[146]] = constants62[17];
        coords[constants62[147]] = constants62[17];
        coords[constants62[148]] = constants62[17];
        coords[constants62[111]] = constants62[17];
        coords[constants62[149]] = constants62[17];
        coords[constants62[150]] = constants62[17];
        coords[constants62[74]] = constants62[17];
        coords[constants62[114]] = constants62[17];
        coords[constants62[151]] = constants62[17];
        coords[constants62[152]] = constants62[17];
        coords[constants62[153]] = constants62[17];
        coords[constants62[154]] = constants62[17];
        coords[constants62[155]] = constants62[17];
        coords[constants62[36]] = constants62[17];
        coords[constants62[156]] = constants62[17];
        coords[constants62[65]] = constants62[17];
        coords[constants62[157]] = constants62[17];
        coords[constants62[95]] = constants62[17];
        coords[constants62[158]] = constants62[17];
        coords[constants62[159]] = constants62[17];
        coords[constants62[160]] = constants62[17];
        coords[constants62[161]] = constants62[17];
        coords[constants62[162]] = constants62[17];
        coords[constants62[163]] = constants62[17];
        coords[constants62[99]] = constants62[17];
        coords[constants62[25]] = constants62[17];
        coords[constants62[164]] = constants62[17];
        coords[constants62[165]] = constants62[17];
        coords[constants62[166]] = constants62[17];
        coords[constants62[167]] = constants62[17];
        coords[constants62[168]] = constants62[17];
        coords[constants62[169]] = constants62[17];
        coords[constants62[170]] = constants62[17];
        coords[constants62[171]] = constants62[17];
        coords[constants62[172]] = constants62[17];
        coords[constants62[173]] = constants62[17];
        coords[constants62[76]] = constants62[17];
        coords[constants62[174]] = constants62[17];
        coords[constants62[175]] = constants62[17];
        coords[constants62[115]] = constants62[17];
        coords[constants62[176]] = constants62[17];
        coords[constants62[63]] = constants62[17];
        coords[constants62[97]] = constants62[17];
        coords[constants62[177]] = constants62[17];
        coords[constants62[178]] = constants62[17];
        coords[constants62[179]] = constants62[17];
        coords[constants62[180]] = constants62[17];
        coords[constants62[181]] = constants62[17];
        coords[constants62[182]] = constants62[17];
        coords[constants62[183]] = constants62[17];
        coords[constants62[44]] = constants62[17];
        coords[constants62[135]] = constants62[17];
        coords[constants62[184]] = constants62[17];
        coords[constants62[185]] = constants62[17];
        coords[constants62[186]] = constants62[17];
        coords[constants62[187]] = constants62[17];
        coords[constants62[188]] = constants62[17];
        coords[constants62[189]] = constants62[17];
        coords[constants62[190]] = constants62[17];
        coords[constants62[101]] = constants62[17];
        coords[constants62[191]] = constants62[17];
        coords[constants62[192]] = constants62[17];
        coords[constants62[193]] = constants62[17];
        coords[constants62[194]] = constants62[17];
        coords[constants62[195]] = constants62[17];
        coords[constants62[40]] = constants62[17];
        coords[constants62[196]] = constants62[17];
        coords[constants62[120]] = constants62[17];
        coords[constants62[197]] = constants62[17];
        coords[constants62[198]] = constants62[17];
        coords[constants62[199]] = constants62[17];
        coords[constants62[200]] = constants62[17];
        coords[constants62[128]] = constants62[17];
        coords[constants62[46]] = constants62[17];
        coords[constants62[201]] = constants62[17];
        coords[constants62[202]] = constants62[17];
        coords[constants62[203]] = constants62[17];
        coords[constants62[204]] = constants62[17];
        coords[constants62[205]] = constants62[17];
        coords[constants62[103]] = constants62[17];
        coords[constants62[206]] = constants62[17];
        coords[constants62[39]] = constants62[17];
        coords[constants62[207]] = constants62[17];
        coords[constants62[119]] = constants62[17];
        coords[constants62[208]] = constants62[17];
        coords[constants62[34]] = constants62[17];
        coords[constants62[209]] = constants62[17];
        coords[constants62[210]] = constants62[17];
        coords[constants62[211]] = constants62[17];
        coords[constants62[212]] = constants62[17];
        coords[constants62[213]] = constants62[17];
        coords[constants62[214]] = constants62[17];
        coords[constants62[215]] = constants62[17];
        coords[constants62[216]] = constants62[17];
        coords[constants62[217]] = constants62[17];
        coords[constants62[218]] = constants62[17];
        coords[constants62[219]] = constants62[17];
        coords[constants62[220]] = constants62[17];
        coords[constants62[48]] = constants62[17];
        coords[constants62[41]] = constants62[17];
        coords[constants62[105]] = constants62[17];
        coords[constants62[221]] = constants62[17];
        coords[constants62[222]] = constants62[17];
        coords[constants62[223]] = constants62[17];
        coords[constants62[117]] = constants62[17];
        coords[constants62[224]] = constants62[17];
        coords[constants62[225]] = constants62[17];
        coords[constants62[226]] = constants62[17];
        coords[constants62[227]] = constants62[17];
        coords[constants62[228]] = constants62[17];
        coords[constants62[229]] = constants62[17];
        coords[constants62[230]] = constants62[17];
        coords[constants62[79]] = constants62[17];
        coords[constants62[231]] = constants62[17];
        coords[constants62[232]] = constants62[17];
        coords[constants62[233]] = constants62[17];
        coords[constants62[234]] = constants62[17];
        coords[constants62[235]] = constants62[17];
        // Assigned after the last slot is filled, so no method sees a partially built y table.
        nodeY = coords;
    }

    /**
     * Creates the three bottom-bar items. Each takes a label, this object as its callback, and an
     * id from table entries 1 to 3. show rebuilds all three on every visit, and initLayout
     * replaces or drops the left one depending on the mode.
     */
    public MapScene() {
        rightItem = new UiElement(StringTable.rightLabel, this, constants62[1], null);
        upItem = new UiElement(StringTable.upLabel, this, constants62[2], null);
        leftItem = new UiElement(emptyText, this, constants62[3], null);
        // Starts with no previous hit, so the first node found cannot complete a double pick.
        previousSelectedIndex = constants62[4];
    }

    /**
     * Hit-tests the cursor against the nodes. The first node whose map position lies closer than
     * entry 13 on both axes becomes selectedIndex. Example: cursor (120, 80) and a node at (110,
     * 85) after the offsets are added give distances 10 and 5; if entry 13 is greater than 10,
     * that node is selected. A hit that matches the previous one is sent and clears both indices.
     */
    private static void updateSelection() {
        if (unusedOp != unusedOp) {
        }
        // Moves the old hit into previousSelectedIndex before searching, so two consecutive calls
        // that land on one node form a double pick.
        previousSelectedIndex = selectedIndex;
        // Starts from the no-selection value. It stays when the loop finds nothing, which also
        // breaks any pending pair.
        selectedIndex = constants62[4];

        // Scans in index order and stops at the first hit. Where hit areas overlap, the lower
        // index wins, and of several nodes stored at the same position only the first can be
        // selected.
        for (int i = constants62[0]; i < nodeX.length; i++) {
            // Compares in map coordinates (table value plus map offset) using strict less-than, so
            // a node exactly entry 13 away on either axis is not hit.
            if (TrigTables.absValue(cursorX - (nodeX[i] + mapOffsetX)) < constants62[13]
                    && TrigTables.absValue(cursorY - (nodeY[i] + mapOffsetY)) < constants62[13]) {
                selectedIndex = i;
                // Picking the same node twice in a row sends it
                if (previousSelectedIndex != constants62[4] && previousSelectedIndex == selectedIndex) {
                    PacketSender.getInstance().sendMode(selectedIndex);
                    previousSelectedIndex = constants62[4];
                    selectedIndex = constants62[4];
                }
                break;
            }
        }
    }

    /**
     * Runs once per frame. It eases the scroll toward the target, moves the cursor with direction
     * keys, refreshes the world and the active node, then handles finger drags and taps and places
     * the buttons on touch screens. Key moves and taps run the hit test, so a selection can change
     * or be sent from here.
     */
    @Override
    public final void handleInput() {
        if (unusedOp != unusedOp) {
        }
        // The base menu handling runs first, so whatever it does with input happens before this
        // screen reads keys and pointer flags.
        super.handleInput();

        frameTick += constants62[17];
        if (frameTick > constants62[29]) {
            frameTick = constants62[0];
        }

        // Easing runs only while the scroll and the target differ; when they are equal, the
        // velocity fields are left untouched.
        if (scrollX != targetX || scrollY != targetY) {
            // The remaining distance is shifted left by entry 17 and added to the velocity.
            // Example: target 150 and scroll 100 give a distance of 50 before the shift, and that
            // shifted amount builds up in velocityX across frames.
            deltaX = (targetX - scrollX) << constants62[17];
            deltaY = (targetY - scrollY) << constants62[17];
            velocityX += deltaX;
            // The scroll moves by the velocity shifted right by entry 30, and the velocity is then
            // masked with entry 31. Only the masked bits carry into the next frame, so motion
            // comes from the built-up distance rather than a jump to the target.
            scrollX += velocityX >> constants62[30];
            velocityX &= constants62[31];
            velocityY += deltaY;
            scrollY += velocityY >> constants62[30];
            velocityY &= constants62[31];

            // Each axis is clamped to 0..scrollRange after the step. Example: with scrollRangeX
            // 200, a step that reaches 205 is cut back to 200, so easing does not scroll past the
            // edge of the map.
            if (scrollX < 0) {
                scrollX = constants62[0];
            }
            if (scrollX > scrollRangeX) {
                scrollX = scrollRangeX;
            }
            if (scrollY < 0) {
                scrollY = constants62[0];
            }
            if (scrollY > scrollRangeY) {
                scrollY = scrollRangeY;
            }
        }

        // moved starts from the flag derived from entry 0. Each active direction key sets it from
        // entry 17, and the retarget and hit test below run only when it is set.
        boolean moved = constants62[0] != 0;
        // Four direction keys, read from keyEnabled slots given by entries 5, 19, 30 and 32. Each
        // one moves the cursor entry 30 pixels per frame. The keys are tested independently, so
        // two of them can move the cursor diagonally in the same frame.
        if (GameScreen.keyEnabled[constants62[5]]) {
            cursorY -= constants62[30];
            // The lower bound is the map offset minus entry 13, mirroring the entry-13 margin that
            // initLayout subtracts from the upper bounds.
            if (cursorY < mapOffsetY - constants62[13]) {
                cursorY = mapOffsetY - constants62[13];
            }
            moved = constants62[17] != 0;
        }
        if (GameScreen.keyEnabled[constants62[19]]) {
            cursorY += constants62[30];
            // The upper bound comes from initLayout, so it already includes the current mode's map
            // size and margin.
            if (cursorY > maxCursorY) {
                cursorY = maxCursorY;
            }
            moved = constants62[17] != 0;
        }
        if (GameScreen.keyEnabled[constants62[30]]) {
            cursorX -= constants62[30];
            if (cursorX < mapOffsetX - constants62[13]) {
                cursorX = mapOffsetX - constants62[13];
            }
            moved = constants62[17] != 0;
        }
        if (GameScreen.keyEnabled[constants62[32]]) {
            cursorX += constants62[30];
            if (cursorX > maxCursorX) {
                cursorX = maxCursorX;
            }
            moved = constants62[17] != 0;
        }
        if (moved) {
            // Retargets so the cursor ends up cellWidth and cellHeight from the scrolled top-left
            // corner. The easing above reaches that target over the following frames, and
            // updateSelection reruns the hit test at the new cursor spot.
            targetX = cursorX - GameScreen.cellWidth;
            targetY = cursorY - GameScreen.cellHeight;
            updateSelection();
        }

        // Calls World.refreshScene before reading the active index, so activeIndex matches the
        // world as refreshed in this frame.
        World.refreshScene();
        activeIndex = World.getActiveIndex();

        // A drag starts only when the touch is above the bottom bar (screen height minus
        // MenuScreen3.offsetY), so presses on the buttons do not scroll the map. isDragging is
        // consumed here, and followTarget carries the drag into later frames.
        if (GameScreen.isDragging && GameScreen.pointerY < GameScreen.screenHeight - MenuScreen3.offsetY) {
            GameScreen.isDragging = constants62[0] != 0;
            followTarget = constants62[17] != 0;
            lastTouchX = GameScreen.pointerX;
            lastTouchY = GameScreen.pointerY;
        } else if (GameScreen.pressed && followTarget) {
            targetX -= GameScreen.pointerX - lastTouchX;
            targetY -= GameScreen.pointerY - lastTouchY;
            if (targetX < 0) {
                targetX = constants62[0];
            }
            if (targetY < 0) {
                targetY = constants62[0];
            }
            if (targetX > scrollRangeX) {
                targetX = scrollRangeX;
            }
            if (targetY > scrollRangeY) {
                targetY = scrollRangeY;
            }
            scrollX = targetX;
            scrollY = targetY;
            lastTouchX = GameScreen.pointerX;
            lastTouchY = GameScreen.pointerY;
        }

        // The pointer-down flag is handled once and then cleared. If the pointer moved less than
        // entry 13 on both axes from where it started, the press counts as a tap. The cursor then
        // moves to the start point in map coordinates (scroll plus screen position minus entry
        // 19), and the hit test runs. The drag state is cleared either way.
        if (GameScreen.isPointerDown) {
            int dx = GameScreen.pointerStartX - GameScreen.pointerX;
            int dy = GameScreen.pointerStartY - GameScreen.pointerY;
            if (dx < constants62[13] && dy < constants62[13]) {
                cursorX = scrollX + GameScreen.pointerStartX - constants62[19];
                cursorY = scrollY + GameScreen.pointerStartY - constants62[19];
                updateSelection();
            }
            followTarget = constants62[0] != 0;
            GameScreen.isPointerDown = constants62[0] != 0;
        }

        // On touch screens at least entry 33 wide, the buttons are placed around screenWidth
        // divided by entry 5, at entry 8 above the bottom. The up and right items share one y, and
        // the left item copies it.
        if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= constants62[33]) {
            // leftItem is null in overview mode because initLayout drops it, hence both null
            // checks.
            if (leftItem != null) {
                leftItem.x = GameScreen.screenWidth / constants62[5] - constants62[34];
            }
            upItem.x = GameScreen.screenWidth / constants62[5] - constants62[35];
            rightItem.x = GameScreen.screenWidth / constants62[5] + constants62[36];
            upItem.y = rightItem.y = GameScreen.screenHeight - constants62[8];
            if (leftItem != null) {
                leftItem.y = upItem.y;
            }
        }
    }

    /**
     * Recomputes the geometry that depends on the mode: which buttons exist, where the back image
     * sits on screen, the scroll ranges, the cursor limits and the cursor's start, and finally the
     * scroll reset. show calls it, and handle calls it again after flipping fullMap. In node mode
     * it reads mapOffset and TileMap.currentNode, so those must already be set.
     */
    private void initLayout() {
        if (unusedOp != unusedOp) {
        }
        // In overview mode the left button is removed; in node mode a fresh one is created with
        // the same id and label as in the constructor.
        if (fullMap) {
            leftItem = null;
        } else {
            leftItem = new UiElement(emptyText, this, constants62[3], null);
        }

        // This local imageWidth measures TileMap.backImage and hides the static imageWidth, which
        // holds the node-map background width. Every use of the name in this method refers to the
        // back image.
        int imageWidth = ScaledGraphics.getImageWidth(TileMap.backImage);
        // Centres the back image, subtracting entry 6 from the screen height first. If the screen
        // is smaller than the image the result is negative and is floored to 0 just below, so the
        // image starts at the edge and scrolling covers the rest.
        mapScreenX = (GameScreen.screenWidth - imageWidth) / constants62[5];
        mapScreenY = (GameScreen.screenHeight - constants62[6] - ScaledGraphics.getImageHeight(TileMap.backImage)) / constants62[5];
        if (mapScreenX < 0) {
            mapScreenX = constants62[0];
        }
        if (mapScreenY < 0) {
            mapScreenY = constants62[0];
        }

        if (fullMap) {
            // The scroll range is how far the image plus a margin (entry 6 across, entry 7 down)
            // exceeds the screen. Example: an image 300 wide on a 240-wide screen gives 60 plus
            // entry 6; a narrower image gives a negative value, which is floored to 0 below.
            scrollRangeX = imageWidth + constants62[6] - GameScreen.screenWidth;
            scrollRangeY = ScaledGraphics.getImageHeight(TileMap.backImage) + constants62[7] - GameScreen.screenHeight;
            // The cursor limits cover the image plus the margin, raised to at least the screen
            // width and the screen height minus entry 8, so the cursor can reach the whole visible
            // area.
            maxCursorX = imageWidth + constants62[6];
            maxCursorY = ScaledGraphics.getImageHeight(TileMap.backImage) + constants62[7];
            if (maxCursorY < GameScreen.screenHeight - constants62[8]) {
                maxCursorY = GameScreen.screenHeight - constants62[8];
            }
            if (maxCursorX < GameScreen.screenWidth) {
                maxCursorX = GameScreen.screenWidth;
            }
            // Starts the cursor on the local player, scaling world position by entry 9. paint uses
            // the same divisor and the same mapScreenX/mapScreenY base for every plotted entity,
            // so the cursor lands on the player's square.
            cursorX = mapScreenX + Unit.getLocalPlayer().posX / constants62[9];
            cursorY = mapScreenY + Unit.getLocalPlayer().posY / constants62[9];
        } else {
            // Node mode uses a fixed extent from entry 10 for scrolling and starts the cursor on
            // TileMap.currentNode's table position. It bounds the cursor by entries 11 and 12
            // shifted by the map offset.
            scrollRangeX = constants62[10] - GameScreen.screenWidth;
            scrollRangeY = constants62[10] - GameScreen.screenHeight;
            cursorX = nodeX[TileMap.currentNode] + mapOffsetX;
            cursorY = nodeY[TileMap.currentNode] + mapOffsetY;
            maxCursorX = constants62[11] + mapOffsetX;
            maxCursorY = constants62[12] + mapOffsetY;
        }

        // Both modes subtract entry 13 from the upper limits, matching the entry-13 margin below
        // the offset that handleInput uses as the lower limit.
        maxCursorX -= constants62[13];
        maxCursorY -= constants62[13];
        // A negative range means the content fits on screen. Flooring it at zero pins the scroll
        // to 0 in handleInput's clamps.
        if (scrollRangeX < 0) {
            scrollRangeX = constants62[0];
        }
        if (scrollRangeY < 0) {
            scrollRangeY = constants62[0];
        }
        // Zeros the scroll and the target, then sets only the target from the cursor. After any
        // layout change the view therefore starts at the top-left and eases toward the cursor over
        // the next frames.
        scrollX = scrollY = targetX = targetY = constants62[0];
        targetX = cursorX - GameScreen.cellWidth;
        targetY = cursorY - GameScreen.cellHeight;
    }

    /**
     * Prepares the screen each time it is opened. It frees the level's sprite sheets and block
     * image, rebuilds the buttons, loads this screen's images if needed, fixes the node offsets,
     * lays out and hit-tests, then releases the font images and requests garbage collection.
     * onHide reverses these releases, so the two methods must stay in step.
     */
    @Override
    public final void show() {
        if (unusedOp != unusedOp) {
        }
        // The base show runs before any of this screen's setup.
        super.show();
        // Freed before the map images are loaded, so the level's memory can be reclaimed first.
        // onHide reloads the sprite sheets, and it calls TileMap.selectLevelImages after the block
        // image is freed here.
        SpriteCache.releaseSheets();
        TileMap.freeBlockImage();
        // The buttons are rebuilt on every visit, replacing those made in the constructor;
        // initLayout below may drop the left one again.
        rightItem = new UiElement(StringTable.rightLabel, this, constants62[1], null);
        upItem = new UiElement(StringTable.upLabel, this, constants62[2], null);
        leftItem = new UiElement(emptyText, this, constants62[3], null);

        // Images are loaded only when backgroundImage is null, which is true on the first show and
        // after each onHide. This keeps all three images and the cached size loaded together.
        if (backgroundImage == null) {
            backgroundImage = GameScreen.loadImage(backgroundImagePath);
            markerImage = GameScreen.loadImage(markerImagePath);
            arrowImage = GameScreen.loadImage(arrowImagePath);
            imageWidth = ScaledGraphics.getImageWidth(backgroundImage);
            imageHeight = ScaledGraphics.getImageHeight(backgroundImage);
        }

        // The offsets are recomputed only along an axis where the screen is larger than the
        // background, matching the paint branches that centre the background on cellWidth or
        // cellHeight. Along the other axis the previous offset stays.
        if (GameScreen.screenWidth > imageWidth) {
            mapOffsetX = GameScreen.cellWidth - imageWidth / constants62[5] - constants62[9];
        }
        if (GameScreen.screenHeight > imageHeight) {
            mapOffsetY = GameScreen.cellHeight - imageHeight / constants62[5];
        }

        // initLayout needs mapOffset set first, because node mode starts the cursor at the node
        // position plus the offset. updateSelection needs the cursor position that initLayout
        // sets.
        initLayout();
        updateSelection();
        // These font images are released here, and onHide reloads the same fonts in the same
        // order; keep the two lists matched when adding or removing a font.
        BitmapFont.fontRed.releaseImage();
        BitmapFont.fontBlue.releaseImage();
        BitmapFont.fontGray.releaseImage();
        BitmapFont.fontGreen.releaseImage();
        BitmapFont.fontGreen.releaseImage();
        BitmapFont.fontWhite.releaseImage();
        BitmapFont.fontDigits.releaseImage();
        BitmapFont.fontTitle.releaseImage();
        BitmapFont.fontSymbols.releaseImage();
        BitmapFont.fontCaption.releaseImage();
        BitmapFont.fontInverse.releaseImage();
        BitmapFont.fontMedium.releaseImage();
        BitmapFont.fontLarge.releaseImage();
        BitmapFont.fontTiny.releaseImage();
        BitmapFont.fontHeader.releaseImage();
        // Requests a garbage collection after the sprite sheets, block image and font images have
        // been dropped.
        System.gc();
        // Clears the pending pick. The next updateSelection copies selectedIndex into
        // previousSelectedIndex before searching, so the hit found just above can still pair with
        // the next one.
        previousSelectedIndex = constants62[4];
        // Records the node the map was opened at in TileMap.previousNode.
        TileMap.previousNode = TileMap.currentNode;
    }

    /**
     * Draws one frame. It clears the screen, moves the origin to map coordinates, draws either the
     * overview or the node map, and then adds the selection label and corner hint. Both of those
     * depend on isFullMapView, a flag set when a sprite or the active node has been marked in this
     * frame.
     */
    @Override
    public final void paint(ScaledGraphics g) {
        if (unusedOp != unusedOp) {
        }
        // isFullMapView starts from entry 0's flag and is set from entry 17 when a sprite or the
        // active node is marked. It picks the y of the selection label and decides whether the
        // corner marker, the hint and the overview status text appear.
        boolean isFullMapView = constants62[0] != 0;
        // The whole screen is filled with colour entry 0 before any translation, so areas outside
        // the map are cleared too.
        g.setColor(constants62[0]);
        g.fillRect(constants62[0], constants62[0], GameScreen.screenWidth, GameScreen.screenHeight);
        // Two translations: a fixed margin of entry 13, then minus the scroll. Everything drawn
        // afterwards uses map coordinates, the same ones cursorX/cursorY hold.
        g.translate(constants62[13], constants62[13]);
        g.translate(-scrollX, -scrollY);

        if (fullMap) {
            g.drawImage(TileMap.backImage, mapScreenX, mapScreenY, constants62[0]);

            // Actors are drawn as small squares coloured by depth relative to the local player:
            // more than entry 5 below uses colour entry 14, more than entry 5 above uses entry 15,
            // otherwise entry 16. The comparisons are strict, so an actor exactly entry 5 away
            // counts as within the band.
            for (int i = constants62[0]; i < World.actors.size(); ++i) {
                Actor actor = (Actor) World.actors.elementAt(i);
                int x = actor.posX / constants62[9];
                int y = actor.posY / constants62[9];

                if (actor.depth < Unit.getLocalPlayer().depth - constants62[5]) {
                    g.setColor(constants62[14]);
                } else if (actor.depth > Unit.getLocalPlayer().depth + constants62[5]) {
                    g.setColor(constants62[15]);
                } else {
                    g.setColor(constants62[16]);
                }

                // Each actor square starts entry 17 up and left of the scaled position and is
                // entry 18 wide and high.
                g.fillRect(mapScreenX + x - constants62[17], mapScreenY + y - constants62[17], constants62[18], constants62[18]);
            }

            // For each unit whose target is set and is not the local player, a two-layer square
            // blinks at the target: outer colour entry 20 and inner colour entry 22. It is drawn
            // only on frames where frameCounter modulo entry 13 is below entry 19.
            for (int i = constants62[0]; i < World.units.size(); ++i) {
                Unit5 unit = (Unit5) World.units.elementAt(i);
                if (unit.target != null && unit.target != Unit.getLocalPlayer()) {
                    int x = unit.target.posX / constants62[9];
                    int y = unit.target.posY / constants62[9];

                    if (GameScreen.frameCounter % constants62[13] < constants62[19]) {
                        g.setColor(constants62[20]);
                        g.fillRect(mapScreenX + x - constants62[5], mapScreenY + y - constants62[5], constants62[21], constants62[21]);
                        g.setColor(constants62[22]);
                        g.fillRect(mapScreenX + x - constants62[17], mapScreenY + y - constants62[17], constants62[18], constants62[18]);
                    }
                }
            }

            // Refreshed and sorted just before World.sprites is read, so the sprite list matches
            // this frame.
            World.refreshScene();
            World.sortSprites();

            // Each sprite gets an outlined square plus the marker image and sets isFullMapView,
            // which suppresses the status text further down.
            for (int i = constants62[0]; i < World.sprites.size(); ++i) {
                TileEntity entity = (TileEntity) World.sprites.elementAt(i);
                int x = entity.posX / constants62[9];
                int y = entity.posY / constants62[9];

                g.setColor(constants62[20]);
                g.fillRect(mapScreenX + x - constants62[5], mapScreenY + y - constants62[5], constants62[21], constants62[21]);
                g.setColor(constants62[22]);
                g.fillRect(mapScreenX + x - constants62[17], mapScreenY + y - constants62[17], constants62[18], constants62[18]);
                g.drawImage(markerImage, mapScreenX + x, mapScreenY + y, constants62[18]);
                isFullMapView = constants62[17] != 0;
            }

            // Node rectangles from TileMap.nodes are plotted at rect.left plus rect.width and
            // rect.top plus rect.height, each divided by entry 5 and then by the world scale entry
            // 9. They blink on the same frame condition as unit targets, with colour entry 0
            // outside and entry 20 inside.
            for (int i = constants62[0]; i < TileMap.nodes.size(); i = (byte) (i + constants62[17])) {
                Rect rect = (Rect) TileMap.nodes.elementAt(i);
                int x = (rect.left + rect.width) / constants62[5] / constants62[9];
                int y = (rect.top + rect.height) / constants62[5] / constants62[9];

                if (GameScreen.frameCounter % constants62[13] < constants62[19]) {
                    g.setColor(constants62[0]);
                    g.fillRect(mapScreenX + x - constants62[5], mapScreenY + y - constants62[5], constants62[21], constants62[21]);
                    g.setColor(constants62[20]);
                    g.fillRect(mapScreenX + x - constants62[17], mapScreenY + y - constants62[17], constants62[18], constants62[18]);
                }
            }

            // The player's outer square is drawn every frame. The inner square appears only when
            // frameCounter modulo entry 13 exceeds entry 21, a separate condition from the target
            // and node blink.
            int playerX = Unit.getLocalPlayer().posX / constants62[9];
            int playerY = Unit.getLocalPlayer().posY / constants62[9];
            g.setColor(constants62[20]);
            g.fillRect(mapScreenX + playerX - constants62[5], mapScreenY + playerY - constants62[5], constants62[21], constants62[21]);

            if (GameScreen.frameCounter % constants62[13] > constants62[21]) {
                g.setColor(constants62[23]);
                g.fillRect(mapScreenX + playerX - constants62[17], mapScreenY + playerY - constants62[17], constants62[18], constants62[18]);
            }

            // The arrow's top-left corner is entry 5 left of the cursor and level with it.
            g.drawImage(arrowImage, cursorX - constants62[5], cursorY, constants62[0]);
            super.paint(g);

            // TileMap.statusText is shown only when no sprite was plotted in this frame.
            if (!isFullMapView) {
                BitmapFont.fontAlt.drawString(g, TileMap.statusText, constants62[13], GameScreen.screenHeight - constants62[24], constants62[0]);
            }
        } else {
            // Node map: the background is anchored on cellWidth or cellHeight along each axis
            // where the screen is larger than the image, and at 0 otherwise. These are the same
            // axes along which show recomputed mapOffset, so table coordinates line up with the
            // image.
            if (GameScreen.screenWidth > imageWidth && GameScreen.screenHeight > imageHeight) {
                g.drawImage(backgroundImage, GameScreen.cellWidth, GameScreen.cellHeight, Anchor.CENTER);
            } else if (GameScreen.screenWidth > imageWidth) {
                g.drawImage(backgroundImage, GameScreen.cellWidth, constants62[0], Anchor.TOP_CENTER);
            } else if (GameScreen.screenHeight > imageHeight) {
                g.drawImage(backgroundImage, constants62[0], GameScreen.cellHeight, Anchor.LEFT_CENTER);
            } else {
                g.drawImage(backgroundImage, constants62[0], constants62[0], constants62[0]);
            }

            // Labels need TileMap.currentNode to index TileMap.labels. Out-of-range values skip
            // every label and nextAnim marker, but the background, arrow and buttons are still
            // drawn.
            if (TileMap.currentNode < TileMap.labels.length && TileMap.currentNode >= 0) {
                // currentAlign and textPosY start at entry 0 and keep that value when the current
                // node has no position and no node is active.
                int currentAlign = constants62[0];
                int textPosY = constants62[0];

                // A current node at entry 17 on both axes gets no banner or label. Otherwise its
                // alignment is chosen by x: below entry 25 gives entry 0, above entry 26 gives
                // entry 17, anything else gives entry 5.
                if (nodeX[TileMap.currentNode] != constants62[17] || nodeY[TileMap.currentNode] != constants62[17]) {
                    currentAlign = nodeX[TileMap.currentNode] < constants62[25] ? constants62[0]
                            : nodeX[TileMap.currentNode] > constants62[26] ? constants62[17] : constants62[5];
                    GameScreen.drawBanner(nodeX[TileMap.currentNode] + mapOffsetX, nodeY[TileMap.currentNode] + mapOffsetY, g, constants62[0] != 0);
                }

                // The active node, when there is one, is labelled in fontAlt, marked and flagged,
                // and its label's table y is kept in textPosY. Otherwise the current node's label
                // is drawn in fontBoldDigits and its y is kept instead.
                if (activeIndex >= 0) {
                    int textAlign = nodeX[activeIndex] < constants62[25] ? constants62[0]
                            : nodeX[activeIndex] > constants62[26] ? constants62[17] : constants62[5];
                    BitmapFont.fontAlt.drawShadowed(g, TileMap.labels[activeIndex], nodeX[activeIndex] + mapOffsetX, nodeY[activeIndex] + mapOffsetY - constants62[6], textAlign, BitmapFont.fontOutline);
                    g.drawImage(markerImage, nodeX[activeIndex] + mapOffsetX, nodeY[activeIndex] + mapOffsetY, constants62[18]);
                    isFullMapView = constants62[17] != 0;
                    textPosY = nodeY[activeIndex] - constants62[6];
                } else if (nodeX[TileMap.currentNode] != constants62[17] || nodeY[TileMap.currentNode] != constants62[17]) {
                    textPosY = nodeY[TileMap.currentNode] - constants62[6];
                    BitmapFont.fontBoldDigits.drawShadowed(g, TileMap.labels[TileMap.currentNode], nodeX[TileMap.currentNode] + mapOffsetX, nodeY[TileMap.currentNode] + mapOffsetY - constants62[6], currentAlign, BitmapFont.fontOutline);
                }

                // Marks each node named by a record in the local player's nextAnim list, skipping
                // any maxValue that falls outside the node tables.
                for (int i = constants62[0]; i < Unit.getLocalPlayer().nextAnim.size(); ++i) {
                    ItemRecord record = (ItemRecord) Unit.getLocalPlayer().nextAnim.elementAt(i);
                    if (record.maxValue >= 0 && record.maxValue < nodeX.length) {
                        g.drawImage(markerImage, nodeX[record.maxValue] + mapOffsetX, nodeY[record.maxValue] + mapOffsetY, constants62[18]);
                    }
                }

                // A second label for selectedIndex appears only when it names a different node
                // from the one already labelled: activeIndex when it is zero or more, otherwise
                // TileMap.currentNode.
                boolean showSecondText = (activeIndex < 0 && TileMap.currentNode != selectedIndex)
                        || (activeIndex >= 0 && selectedIndex != activeIndex);

                if (selectedIndex >= 0 && showSecondText) {
                    int textAlign = nodeX[selectedIndex] < constants62[25] ? constants62[0]
                            : nodeX[selectedIndex] > constants62[26] ? constants62[17] : constants62[5];
                    int textX = nodeX[selectedIndex];
                    int textY = nodeY[selectedIndex] - constants62[6];

                    // Pushes a nearby second label away from the first. Both y values are table
                    // coordinates without the offset, so they compare directly. Example: textPosY
                    // 100 and textY 110 put the selected label 10 below; if entry 27 exceeds 10,
                    // it moves to 150. A label 3 above with entry 6 greater than 3 moves up by 5.
                    if (textY > textPosY && textY - textPosY < constants62[27]) {
                        textY += 40;
                    }
                    if (textY < textPosY && textPosY - textY < constants62[6]) {
                        textY -= 5;
                    }

                    BitmapFont.fontBoldDigits.drawShadowed(g, TileMap.labels[selectedIndex], textX + mapOffsetX, textY + mapOffsetY, textAlign, BitmapFont.fontOutline);
                }
            }

            // The arrow is drawn at the cursor, then the translation is undone by subtracting the
            // current one, so super.paint draws the buttons in screen coordinates.
            g.drawImage(arrowImage, cursorX - constants62[5], cursorY, constants62[0]);
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            super.paint(g);
        }

        // The corner number (prefix plus index) is drawn only for indices above 0, so node 0 never
        // gets one. Its y is entry 28 when a marker was drawn in this frame and entry 21
        // otherwise.
        if (selectedIndex > 0) {
            int offsetY = isFullMapView ? constants62[28] : constants62[21];
            BitmapFont.fontBoldDigits.drawShadowed(g, new StringBuilder(selectionLabelPrefix).append(selectedIndex).toString(), constants62[21], offsetY, constants62[0], BitmapFont.fontOutline);
        }

        // When a sprite or the active node was marked, the marker image and StringTable.hintText
        // are drawn near the corner.
        if (isFullMapView) {
            g.drawImage(markerImage, constants62[13], constants62[13], constants62[18]);
            BitmapFont.fontAlt.drawString(g, StringTable.hintText, constants62[6], constants62[21], constants62[0]);
        }
    }

    /**
     * Unpacks constants62. Each group of four chars in encodedConstants4 becomes one int, with the
     * first char in the highest byte. Example: chars with codes 0, 0, 1 and 44 give (1 << 8) | 44
     * = 300. Integer division drops any chars left after the last full group, and literal numbers
     * are used because the table does not exist yet.
     */
    private static void initConstants65() {
        if (unusedOp != unusedOp) {
        }
        String data = encodedConstants4;
        int size = data.length() / 4;
        constants62 = new int[size];
        for (int i = 0; i < size; i++) {
            constants62[i] = ((data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3));
        }
    }

    /**
     * Reverses a byte encoding. The last two input bytes hold a big-endian 16-bit checksum of the
     * decoded text. Each other byte is XORed with a position mask and a key byte chosen by (i * 7
     * + 3) & 15, then has the key byte at i & 15 subtracted, keeping 8 bits. The bytes are then
     * read as UTF-8. The method returns "" on a checksum mismatch or a decoding exception.
     */
    private static String decodeString191(byte[] encoded) {
        if (unusedOp != unusedOp) {
        }
        // The input must hold at least the two checksum bytes; everything before them is payload.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int i = 0; i < length; i++) {
            int value = encoded[i] & 0xFF;
            // The position mask wraps at 8 bits. Example: i = 3 gives 39, while i = 20 gives 260 &
            // 255 = 4.
            int positionMask = (i * 13) & 0xFF;
            int keyMix = key[(i * 7 + 3) & 15] & 0xFF;
            int keyShift = key[i & 15] & 0xFF;
            // Java applies the subtraction before & 0xFF, so the whole difference is reduced to
            // one byte before the cast.
            decoded[i] = (byte) ((value ^ positionMask ^ keyMix) - keyShift & 0xFF);
        }

        // The checksum is computed over the decoded bytes, not the input, so it confirms that the
        // reversal itself produced the expected text.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A rolling hash kept to 16 bits, with the addition applied before the mask. Example:
            // bytes 65 and 66 give 65, then 65 * 31 + 66 = 2081, which is 0x0821, so the input
            // would end with bytes 0x08 and 0x21.
            checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }

        // The high byte comes first, matching the big-endian layout described above.
        int expectedChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum != expectedChecksum) {
            return "";
        }

        try {
            // Only the first length bytes are converted, so the checksum bytes are never part of
            // the text; a decoding failure falls through to the empty result.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Undoes show. It drops the background and marker images, requests garbage collection,
     * restores the level's images and sprite sheets, and reloads every font image that show
     * released, in the same order.
     */
    @Override
    public final void onHide() {
        if (unusedOp != unusedOp) {
        }
        // The base hide runs before this screen frees its images.
        super.onHide();
        // Clearing backgroundImage makes the next show reload all three images, including the
        // arrow, which is not cleared here.
        backgroundImage = null;
        markerImage = null;
        // Collection is requested between dropping the map images and loading the level resources,
        // so the map images can be reclaimed first.
        System.gc();
        // Pairs with the TileMap.freeBlockImage and SpriteCache.releaseSheets calls in show.
        TileMap.selectLevelImages();
        SpriteCache.loadSheets();
        // This font list mirrors the release list in show; a font added to one must be added to
        // the other.
        BitmapFont.fontRed.loadImage();
        BitmapFont.fontBlue.loadImage();
        BitmapFont.fontGray.loadImage();
        BitmapFont.fontGreen.loadImage();
        BitmapFont.fontGreen.loadImage();
        BitmapFont.fontWhite.loadImage();
        BitmapFont.fontDigits.loadImage();
        BitmapFont.fontTitle.loadImage();
        BitmapFont.fontSymbols.loadImage();
        BitmapFont.fontCaption.loadImage();
        BitmapFont.fontInverse.loadImage();
        BitmapFont.fontMedium.loadImage();
        BitmapFont.fontLarge.loadImage();
        BitmapFont.fontTiny.loadImage();
        BitmapFont.fontHeader.loadImage();
    }

    /**
     * Creates the screen on the first call and returns the same object afterwards. The static
     * initializer has already run by then, so constants62 is ready for the constructor's button
     * ids.
     */
    public static MapScene getInstance() {
        if (unusedOp != unusedOp) {
        }
        if (instance == null) {
            instance = new MapScene();
        }
        return instance;
    }

    /**
     * Decodes the text fields and the constants string through decodeString191. It runs first in
     * the static initializer, so it uses literal arrays and no table entries.
     */
    private static void initStringFields() {
        if (unusedOp != unusedOp) {
        }

        // Each field gets its own byte array, whose last two bytes are the checksum that
        // decodeString191 checks.
        emptyText = decodeString191(new byte[]{});
        backgroundImagePath = decodeString191(new byte[]{-35, 64, -113, 53, -29, -79, -108, 48, 0});
        markerImagePath = decodeString191(new byte[]{});
        arrowImagePath = decodeString191(new byte[]{});
        selectionLabelPrefix = decodeString191(new byte[]{});

        // This local array hides the static String field of the same name. It is filled slot by
        // slot, and its last two bytes are the checksum that decodeString191 checks before the
        // decoded text is stored.
        byte[] encodedConstants4 = new byte[1141];
        encodedConstants4[0] = 46;
        encodedConstants4[1] = -71;
        encodedConstants4[2] = 48;
        encodedConstants4[3] = 3;
        encodedConstants4[4] = 115;
        encodedConstants4[5] = 35;
        encodedConstants4[6] = 56;
        encodedConstants4[7] = -77;
        encodedConstants4[8] = 15;
        encodedConstants4[9] = 41;
        encodedConstants4[10] = 64;
        encodedConstants4[11] = -105;
        encodedConstants4[12] = -85;
        encodedConstants4[13] = 98;
        encodedConstants4[14] = -59;
        encodedConstants4[15] = -53;
        encodedConstants4[16] = 4;
        encodedConstants4[17] = 47;
        encodedConstants4[18] = -76;
        encodedConstants4[19] = -112;
        encodedConstants4[20] = 12;
        encodedConstants4[21] = -74;
        encodedConstants4[22] = 44;
        encodedConstants4[23] = -61;
        encodedConstants4[24] = 104;
        encodedConstants4[25] = -44;
        encodedConstants4[26] = -47;
        encodedConstants4[27] = 74;
        encodedConstants4[28] = -106;
        encodedConstants4[29] = 27;
        encodedConstants4[30] = -9;
        encodedConstants4[31] = -101;
        encodedConstants4[32] = -114;
        encodedConstants4[33] = 25;
        encodedConstants4[34] = -124;
        encodedConstants4[35] = -29;
        encodedConstants4[36] = -109;
        encodedConstants4[37] = -125;
        encodedConstants4[38] = 117;
        encodedConstants4[39] = 78;
        encodedConstants4[40] = 23;
        encodedConstants4[41] = 73;
        encodedConstants4[42] = 6;
        encodedConstants4[43] = 58;
        encodedConstants4[44] = -58;
        encodedConstants4[45] = 43;
        encodedConstants4[46] = 41;
        encodedConstants4[47] = 107;
        encodedConstants4[48] = 94;
        encodedConstants4[49] = -50;
        encodedConstants4[50] = 116;
        encodedConstants4[51] = -77;
        encodedConstants4[52] = -29;
        encodedConstants4[53] = -44;
        encodedConstants4[54] = 7;
        encodedConstants4[55] = 126;
        encodedConstants4[56] = -57;
        encodedConstants4[57] = -70;
        encodedConstants4[58] = -22;
        encodedConstants4[59] = -22;
        encodedConstants4[60] = -10;
        encodedConstants4[61] = 123;
        encodedConstants4[62] = 95;
        encodedConstants4[63] = 59;
        encodedConstants4[64] = 40;
        encodedConstants4[65] = 87;
        encodedConstants4[66] = 50;
        encodedConstants4[67] = -7;
        encodedConstants4[68] = 113;
        encodedConstants4[69] = 77;
        encodedConstants4[70] = -3;
        encodedConstants4[71] = 115;
        encodedConstants4[72] = -8;
        encodedConstants4[73] = -23;
        encodedConstants4[75] = -38;
        encodedConstants4[76] = -21;
        encodedConstants4[77] = 72;
        encodedConstants4[78] = -58;
        encodedConstants4[79] = -54;
        encodedConstants4[80] = 62;
        encodedConstants4[81] = -87;
        encodedConstants4[83] = 19;
        encodedConstants4[84] = 2;
        encodedConstants4[85] = 51;
        encodedConstants4[86] = 45;
        encodedConstants4[87] = -34;
        encodedConstants4[88] = 100;
        encodedConstants4[89] = -39;
        encodedConstants4[90] = 80;
        encodedConstants4[91] = -118;
        encodedConstants4[92] = 94;
        encodedConstants4[93] = -37;
        encodedConstants4[94] = -10;
        encodedConstants4[95] = 26;
        encodedConstants4[96] = -119;
        encodedConstants4[97] = 24;
        encodedConstants4[98] = -107;
        encodedConstants4[99] = 100;
        encodedConstants4[100] = 83;
        encodedConstants4[101] = 67;
        encodedConstants4[102] = 93;
        encodedConstants4[103] = -111;
        encodedConstants4[104] = 87;
        encodedConstants4[105] = 9;
        encodedConstants4[106] = -19;
        encodedConstants4[107] = 59;
        encodedConstants4[108] = -122;
        encodedConstants4[109] = -21;
        encodedConstants4[110] = -27;
        encodedConstants4[111] = -85;
        encodedConstants4[112] = -39;
        encodedConstants4[113] = 72;
        encodedConstants4[114] = -32;
        encodedConstants4[115] = -13;
        encodedConstants4[116] = -93;
        encodedConstants4[117] = -92;
        encodedConstants4[118] = -115;
        encodedConstants4[119] = -66;
        encodedConstants4[120] = 7;
        encodedConstants4[121] = -43;
        encodedConstants4[122] = -16;
        encodedConstants4[123] = 42;
        encodedConstants4[124] = -74;
        encodedConstants4[125] = -4;
        encodedConstants4[126] = -99;
        encodedConstants4[127] = 123;
        encodedConstants4[128] = -82;
        encodedConstants4[129] = 57;
        encodedConstants4[130] = 94;
        encodedConstants4[131] = -125;
        encodedConstants4[132] = -13;
        encodedConstants4[133] = -93;
        encodedConstants4[134] = 79;
        encodedConstants4[135] = 110;
        encodedConstants4[136] = -9;
        encodedConstants4[137] = -64;
        encodedConstants4[138] = 48;
        encodedConstants4[139] = 26;
        encodedConstants4[140] = -26;
        encodedConstants4[141] = 75;
        encodedConstants4[142] = 65;
        encodedConstants4[143] = 75;
        encodedConstants4[144] = 126;
        encodedConstants4[145] = -23;
        encodedConstants4[146] = 81;
        encodedConstants4[147] = 83;
        encodedConstants4[148] = -61;
        encodedConstants4[149] = -13;
        encodedConstants4[150] = -21;
        encodedConstants4[151] = 30;
        encodedConstants4[152] = -89;
        encodedConstants4[153] = -102;
        encodedConstants4[154] = -48;
        encodedConstants4[155] = -54;
        encodedConstants4[156] = 22;
        encodedConstants4[157] = -101;
        encodedConstants4[158] = 55;
        encodedConstants4[159] = -69;
        encodedConstants4[160] = 14;
        encodedConstants4[161] = -103;
        encodedConstants4[162] = 16;
        encodedConstants4[163] = 64;
        encodedConstants4[164] = 19;
        encodedConstants4[165] = 3;
        encodedConstants4[166] = 29;
        encodedConstants4[167] = 102;
        encodedConstants4[168] = -105;
        encodedConstants4[169] = -55;
        encodedConstants4[170] = 96;
        encodedConstants4[171] = 72;
        encodedConstants4[172] = 70;
        encodedConstants4[173] = -85;
        encodedConstants4[174] = -91;
        encodedConstants4[175] = 22;
        encodedConstants4[176] = 95;
        encodedConstants4[177] = 73;
        encodedConstants4[178] = 32;
        encodedConstants4[179] = 51;
        encodedConstants4[180] = 33;
        encodedConstants4[181] = -17;
        encodedConstants4[182] = 77;
        encodedConstants4[183] = -2;
        encodedConstants4[184] = 71;
        encodedConstants4[185] = -5;
        encodedConstants4[186] = -60;
        encodedConstants4[187] = 106;
        encodedConstants4[188] = 118;
        encodedConstants4[189] = -5;
        encodedConstants4[190] = -105;
        encodedConstants4[191] = 105;
        encodedConstants4[192] = -18;
        encodedConstants4[193] = 121;
        encodedConstants4[194] = -16;
        encodedConstants4[195] = -128;
        encodedConstants4[196] = 55;
        encodedConstants4[197] = 99;
        encodedConstants4[198] = 125;
        encodedConstants4[199] = -82;
        encodedConstants4[200] = 116;
        encodedConstants4[201] = -28;
        encodedConstants4[202] = -128;
        encodedConstants4[203] = 90;
        encodedConstants4[204] = -90;
        encodedConstants4[205] = 118;
        encodedConstants4[206] = 5;
        encodedConstants4[207] = -117;
        encodedConstants4[208] = -66;
        encodedConstants4[209] = 32;
        encodedConstants4[210] = -128;
        encodedConstants4[211] = -109;
        encodedConstants4[212] = -125;
        encodedConstants4[213] = 117;
        encodedConstants4[214] = -39;
        encodedConstants4[215] = 94;
        encodedConstants4[216] = -25;
        encodedConstants4[217] = 89;
        encodedConstants4[218] = 39;
        encodedConstants4[219] = 10;
        encodedConstants4[220] = -42;
        encodedConstants4[221] = 91;
        encodedConstants4[222] = 119;
        encodedConstants4[223] = -120;
        encodedConstants4[224] = 78;
        encodedConstants4[225] = -39;
        encodedConstants4[226] = 80;
        encodedConstants4[227] = -32;
        encodedConstants4[228] = 84;
        encodedConstants4[229] = -61;
        encodedConstants4[230] = -35;
        encodedConstants4[231] = 14;
        encodedConstants4[232] = -52;
        encodedConstants4[233] = -119;
        encodedConstants4[234] = 32;
        encodedConstants4[235] = -6;
        encodedConstants4[236] = -53;
        encodedConstants4[237] = -28;
        encodedConstants4[238] = 101;
        encodedConstants4[239] = 43;
        encodedConstants4[240] = 30;
        encodedConstants4[241] = -52;
        encodedConstants4[242] = 14;
        encodedConstants4[243] = 115;
        encodedConstants4[244] = 35;
        encodedConstants4[245] = 19;
        encodedConstants4[246] = 2;
        encodedConstants4[247] = 62;
        encodedConstants4[248] = -121;
        encodedConstants4[249] = -6;
        encodedConstants4[250] = 120;
        encodedConstants4[251] = -86;
        encodedConstants4[252] = 54;
        encodedConstants4[253] = -70;
        encodedConstants4[254] = -114;
        encodedConstants4[255] = -5;
        encodedConstants4[256] = 46;
        encodedConstants4[257] = -66;
        encodedConstants4[258] = 39;
        encodedConstants4[259] = 3;
        encodedConstants4[260] = 115;
        encodedConstants4[261] = 35;
        encodedConstants4[262] = -51;
        encodedConstants4[263] = -18;
        encodedConstants4[264] = 119;
        encodedConstants4[265] = 42;
        encodedConstants4[266] = -106;
        encodedConstants4[267] = -102;
        encodedConstants4[268] = 102;
        encodedConstants4[269] = -54;
        encodedConstants4[270] = 54;
        encodedConstants4[271] = -53;
        encodedConstants4[272] = -2;
        encodedConstants4[273] = 110;
        encodedConstants4[274] = 9;
        encodedConstants4[275] = -45;
        encodedConstants4[276] = 67;
        encodedConstants4[277] = 115;
        encodedConstants4[278] = -104;
        encodedConstants4[279] = -98;
        encodedConstants4[280] = 39;
        encodedConstants4[281] = 26;
        encodedConstants4[282] = 85;
        encodedConstants4[283] = 74;
        encodedConstants4[284] = -106;
        encodedConstants4[285] = 27;
        encodedConstants4[286] = 65;
        encodedConstants4[287] = -101;
        encodedConstants4[288] = -114;
        encodedConstants4[289] = 25;
        encodedConstants4[290] = -121;
        encodedConstants4[291] = -29;
        encodedConstants4[292] = -109;
        encodedConstants4[293] = -125;
        encodedConstants4[294] = 39;
        encodedConstants4[295] = 78;
        encodedConstants4[296] = 23;
        encodedConstants4[297] = 73;
        encodedConstants4[298] = 26;
        encodedConstants4[299] = 58;
        encodedConstants4[300] = -58;
        encodedConstants4[301] = 43;
        encodedConstants4[302] = -34;
        encodedConstants4[303] = 107;
        encodedConstants4[304] = 94;
        encodedConstants4[305] = -55;
        encodedConstants4[306] = 73;
        encodedConstants4[307] = -77;
        encodedConstants4[308] = -29;
        encodedConstants4[309] = -45;
        encodedConstants4[310] = 44;
        encodedConstants4[311] = 126;
        encodedConstants4[312] = -57;
        encodedConstants4[313] = -71;
        encodedConstants4[314] = -56;
        encodedConstants4[315] = -22;
        encodedConstants4[316] = -10;
        encodedConstants4[317] = 123;
        encodedConstants4[318] = 22;
        encodedConstants4[319] = -1;
        encodedConstants4[320] = 110;
        encodedConstants4[321] = -7;
        encodedConstants4[322] = 112;
        encodedConstants4[323] = 106;
        encodedConstants4[324] = 51;
        encodedConstants4[325] = -29;
        encodedConstants4[326] = -3;
        encodedConstants4[327] = -25;
        encodedConstants4[328] = -73;
        encodedConstants4[329] = -23;
        encodedConstants4[331] = 101;
        encodedConstants4[332] = 38;
        encodedConstants4[333] = -117;
        encodedConstants4[334] = -123;
        encodedConstants4[335] = 46;
        encodedConstants4[336] = 62;
        encodedConstants4[337] = -87;
        encodedConstants4[339] = -28;
        encodedConstants4[340] = 3;
        encodedConstants4[341] = 51;
        encodedConstants4[342] = 45;
        encodedConstants4[343] = 58;
        encodedConstants4[344] = 103;
        encodedConstants4[345] = -39;
        encodedConstants4[346] = 80;
        encodedConstants4[347] = 105;
        encodedConstants4[348] = 86;
        encodedConstants4[349] = -37;
        encodedConstants4[350] = -75;
        encodedConstants4[351] = 37;
        encodedConstants4[352] = -79;
        encodedConstants4[353] = 89;
        encodedConstants4[354] = -48;
        encodedConstants4[355] = 35;
        encodedConstants4[356] = 16;
        encodedConstants4[357] = -2;
        encodedConstants4[358] = 93;
        encodedConstants4[359] = -114;
        encodedConstants4[360] = 87;
        encodedConstants4[361] = -60;
        encodedConstants4[362] = -29;
        encodedConstants4[363] = 122;
        encodedConstants4[364] = -122;
        encodedConstants4[365] = -21;
        encodedConstants4[366] = 5;
        encodedConstants4[367] = -85;
        encodedConstants4[368] = -98;
        encodedConstants4[369] = 14;
        encodedConstants4[370] = -10;
        encodedConstants4[371] = -13;
        encodedConstants4[372] = -93;
        encodedConstants4[373] = -109;
        encodedConstants4[374] = 110;
        encodedConstants4[375] = -66;
        encodedConstants4[376] = 7;
        encodedConstants4[377] = 122;
        encodedConstants4[378] = 32;
        encodedConstants4[379] = 42;
        encodedConstants4[380] = -74;
        encodedConstants4[381] = 59;
        encodedConstants4[382] = -9;
        encodedConstants4[383] = 123;
        encodedConstants4[384] = -82;
        encodedConstants4[385] = 57;
        encodedConstants4[386] = 84;
        encodedConstants4[387] = -125;
        encodedConstants4[388] = -13;
        encodedConstants4[389] = -92;
        encodedConstants4[390] = 65;
        encodedConstants4[391] = 110;
        encodedConstants4[392] = -9;
        encodedConstants4[393] = -87;
        encodedConstants4[394] = 43;
        encodedConstants4[395] = 26;
        encodedConstants4[396] = -26;
        encodedConstants4[397] = 74;
        encodedConstants4[398] = -80;
        encodedConstants4[399] = 75;
        encodedConstants4[400] = 126;
        encodedConstants4[401] = -23;
        encodedConstants4[402] = -90;
        encodedConstants4[403] = 83;
        encodedConstants4[404] = -61;
        encodedConstants4[405] = -12;
        encodedConstants4[406] = 11;
        encodedConstants4[407] = 30;
        encodedConstants4[408] = -89;
        encodedConstants4[409] = -103;
        encodedConstants4[410] = -7;
        encodedConstants4[411] = -54;
        encodedConstants4[412] = 22;
        encodedConstants4[413] = -101;
        encodedConstants4[414] = -117;
        encodedConstants4[415] = 27;
        encodedConstants4[416] = 14;
        encodedConstants4[417] = -103;
        encodedConstants4[418] = -68;
        encodedConstants4[419] = 99;
        encodedConstants4[420] = 19;
        encodedConstants4[421] = 3;
        encodedConstants4[422] = -10;
        encodedConstants4[423] = -50;
        encodedConstants4[424] = -105;
        encodedConstants4[425] = -55;
        encodedConstants4[426] = -5;
        encodedConstants4[427] = -70;
        encodedConstants4[428] = 70;
        encodedConstants4[429] = -85;
        encodedConstants4[430] = 79;
        encodedConstants4[431] = -21;
        encodedConstants4[432] = -34;
        encodedConstants4[433] = 73;
        encodedConstants4[434] = -123;
        encodedConstants4[435] = 51;
        encodedConstants4[436] = 99;
        encodedConstants4[437] = 83;
        encodedConstants4[438] = -96;
        encodedConstants4[439] = -2;
        encodedConstants4[440] = 71;
        encodedConstants4[441] = 57;
        encodedConstants4[442] = -2;
        encodedConstants4[443] = -32;
        encodedConstants4[444] = 118;
        encodedConstants4[445] = -5;
        encodedConstants4[446] = -43;
        encodedConstants4[447] = -17;
        encodedConstants4[448] = -18;
        encodedConstants4[449] = 121;
        encodedConstants4[450] = -16;
        encodedConstants4[451] = -127;
        encodedConstants4[452] = 25;
        encodedConstants4[453] = 99;
        encodedConstants4[454] = 125;
        encodedConstants4[455] = -82;
        encodedConstants4[456] = -54;
        encodedConstants4[457] = 105;
        encodedConstants4[458] = -128;
        encodedConstants4[459] = 90;
        encodedConstants4[460] = 104;
        encodedConstants4[461] = -72;
        encodedConstants4[462] = 5;
        encodedConstants4[463] = -117;
        encodedConstants4[464] = -66;
        encodedConstants4[465] = 27;
        encodedConstants4[466] = -128;
        encodedConstants4[467] = -109;
        encodedConstants4[468] = -125;
        encodedConstants4[469] = -30;
        encodedConstants4[470] = -83;
        encodedConstants4[471] = 94;
        encodedConstants4[472] = -25;
        encodedConstants4[473] = 5;
        encodedConstants4[474] = -48;
        encodedConstants4[475] = 10;
        encodedConstants4[476] = -42;
        encodedConstants4[477] = 107;
        encodedConstants4[478] = 53;
        encodedConstants4[479] = 91;
        encodedConstants4[480] = 78;
        encodedConstants4[481] = -18;
        encodedConstants4[482] = 80;
        encodedConstants4[483] = -93;
        encodedConstants4[484] = -45;
        encodedConstants4[485] = -79;
        encodedConstants4[486] = -35;
        encodedConstants4[487] = 14;
        encodedConstants4[488] = -41;
        encodedConstants4[489] = -37;
        encodedConstants4[490] = 32;
        encodedConstants4[491] = -6;
        encodedConstants4[492] = 6;
        encodedConstants4[493] = 92;
        encodedConstants4[494] = 101;
        encodedConstants4[495] = 43;
        encodedConstants4[496] = 30;
        encodedConstants4[497] = 95;
        encodedConstants4[498] = 96;
        encodedConstants4[499] = 115;
        encodedConstants4[500] = 35;
        encodedConstants4[501] = -123;
        encodedConstants4[502] = 13;
        encodedConstants4[503] = 62;
        encodedConstants4[504] = -121;
        encodedConstants4[505] = -90;
        encodedConstants4[506] = 112;
        encodedConstants4[507] = -86;
        encodedConstants4[508] = 54;
        encodedConstants4[509] = 125;
        encodedConstants4[510] = -26;
        encodedConstants4[511] = -5;
        encodedConstants4[512] = 46;
        encodedConstants4[513] = -71;
        encodedConstants4[514] = -58;
        encodedConstants4[515] = 3;
        encodedConstants4[516] = 115;
        encodedConstants4[517] = 35;
        encodedConstants4[518] = 127;
        encodedConstants4[519] = -120;
        encodedConstants4[520] = 119;
        encodedConstants4[521] = 41;
        encodedConstants4[522] = 64;
        encodedConstants4[523] = -44;
        encodedConstants4[524] = -44;
        encodedConstants4[525] = -53;
        encodedConstants4[526] = -59;
        encodedConstants4[527] = -53;
        encodedConstants4[528] = 6;
        encodedConstants4[529] = 105;
        encodedConstants4[530] = -64;
        encodedConstants4[531] = -45;
        encodedConstants4[532] = -118;
        encodedConstants4[533] = 115;
        encodedConstants4[534] = 109;
        encodedConstants4[535] = -98;
        encodedConstants4[536] = 100;
        encodedConstants4[537] = -32;
        encodedConstants4[538] = -112;
        encodedConstants4[539] = 74;
        encodedConstants4[540] = -106;
        encodedConstants4[541] = 37;
        encodedConstants4[542] = -11;
        encodedConstants4[543] = -101;
        encodedConstants4[544] = -113;
        encodedConstants4[545] = 60;
        encodedConstants4[546] = -112;
        encodedConstants4[547] = -29;
        encodedConstants4[548] = -109;
        encodedConstants4[549] = 70;
        encodedConstants4[550] = -49;
        encodedConstants4[551] = 78;
        encodedConstants4[552] = 23;
        encodedConstants4[553] = 73;
        encodedConstants4[554] = 36;
        encodedConstants4[555] = 58;
        encodedConstants4[556] = -58;
        encodedConstants4[557] = 43;
        encodedConstants4[558] = 103;
        encodedConstants4[559] = -58;
        encodedConstants4[560] = 94;
        encodedConstants4[561] = -55;
        encodedConstants4[562] = -96;
        encodedConstants4[563] = 118;
        encodedConstants4[564] = -29;
        encodedConstants4[565] = -45;
        encodedConstants4[566] = -50;
        encodedConstants4[567] = -119;
        encodedConstants4[568] = -57;
        encodedConstants4[569] = -71;
        encodedConstants4[570] = 48;
        encodedConstants4[571] = 35;
        encodedConstants4[572] = -10;
        encodedConstants4[573] = 123;
        encodedConstants4[574] = 85;
        encodedConstants4[575] = 122;
        encodedConstants4[576] = 110;
        encodedConstants4[577] = -7;
        encodedConstants4[578] = 112;
        encodedConstants4[579] = -125;
        encodedConstants4[580] = 51;
        encodedConstants4[581] = -29;
        encodedConstants4[582] = -3;
        encodedConstants4[583] = -19;
        encodedConstants4[584] = -73;
        encodedConstants4[585] = -23;
        encodedConstants4[587] = 88;
        encodedConstants4[588] = 38;
        encodedConstants4[589] = -117;
        encodedConstants4[590] = -123;
        encodedConstants4[591] = 117;
        encodedConstants4[592] = 62;
        encodedConstants4[593] = -87;
        encodedConstants4[594] = 3;
        encodedConstants4[595] = 34;
        encodedConstants4[596] = 3;
        encodedConstants4[597] = 51;
        encodedConstants4[598] = 45;
        encodedConstants4[599] = 3;
        encodedConstants4[600] = 103;
        encodedConstants4[601] = -39;
        encodedConstants4[602] = 95;
        encodedConstants4[603] = 104;
        encodedConstants4[604] = 86;
        encodedConstants4[605] = -37;
        encodedConstants4[606] = -75;
        encodedConstants4[607] = -89;
        encodedConstants4[608] = -50;
        encodedConstants4[609] = 89;
        encodedConstants4[610] = -48;
        encodedConstants4[611] = -2;
        encodedConstants4[612] = 83;
        encodedConstants4[613] = 67;
        encodedConstants4[614] = 93;
        encodedConstants4[615] = 80;
        encodedConstants4[616] = 87;
        encodedConstants4[617] = 9;
        encodedConstants4[618] = -96;
        encodedConstants4[619] = -78;
        encodedConstants4[620] = -122;
        encodedConstants4[621] = -21;
        encodedConstants4[622] = -27;
        encodedConstants4[623] = -36;
        encodedConstants4[624] = -98;
        encodedConstants4[625] = 9;
        encodedConstants4[626] = -32;
        encodedConstants4[627] = 41;
        encodedConstants4[628] = -93;
        encodedConstants4[629] = -109;
        encodedConstants4[630] = -115;
        encodedConstants4[631] = 107;
        encodedConstants4[632] = 7;
        encodedConstants4[633] = 121;
        encodedConstants4[634] = -16;
        encodedConstants4[635] = -98;
        encodedConstants4[636] = -74;
        encodedConstants4[637] = 59;
        encodedConstants4[638] = 21;
        encodedConstants4[639] = 8;
        encodedConstants4[640] = -82;
        encodedConstants4[641] = 57;
        encodedConstants4[642] = -80;
        encodedConstants4[643] = 84;
        encodedConstants4[644] = -13;
        encodedConstants4[645] = -93;
        encodedConstants4[646] = -67;
        encodedConstants4[647] = -66;
        encodedConstants4[648] = -9;
        encodedConstants4[649] = -87;
        encodedConstants4[650] = -64;
        encodedConstants4[651] = -89;
        encodedConstants4[652] = -26;
        encodedConstants4[653] = 75;
        encodedConstants4[654] = 69;
        encodedConstants4[655] = 39;
        encodedConstants4[656] = 126;
        encodedConstants4[657] = -23;
        encodedConstants4[658] = 64;
        encodedConstants4[659] = -66;
        encodedConstants4[660] = -61;
        encodedConstants4[661] = -13;
        encodedConstants4[662] = -19;
        encodedConstants4[663] = -80;
        encodedConstants4[664] = -89;
        encodedConstants4[665] = -103;
        encodedConstants4[666] = 16;
        encodedConstants4[667] = 115;
        encodedConstants4[668] = 22;
        encodedConstants4[669] = -101;
        encodedConstants4[670] = 117;
        encodedConstants4[671] = 124;
        encodedConstants4[672] = 14;
        encodedConstants4[673] = -103;
        encodedConstants4[674] = 16;
        encodedConstants4[675] = -120;
        encodedConstants4[676] = 19;
        encodedConstants4[677] = 3;
        encodedConstants4[678] = 29;
        encodedConstants4[679] = 105;
        encodedConstants4[680] = -105;
        encodedConstants4[681] = -55;
        encodedConstants4[682] = 96;
        encodedConstants4[683] = 24;
        encodedConstants4[684] = 70;
        encodedConstants4[685] = -85;
        encodedConstants4[686] = -91;
        encodedConstants4[687] = -118;
        encodedConstants4[688] = -34;
        encodedConstants4[689] = 73;
        encodedConstants4[690] = 32;
        encodedConstants4[691] = -45;
        encodedConstants4[692] = 99;
        encodedConstants4[693] = 83;
        encodedConstants4[694] = 77;
        encodedConstants4[695] = 93;
        encodedConstants4[696] = 71;
        encodedConstants4[697] = 57;
        encodedConstants4[698] = -80;
        encodedConstants4[699] = -60;
        encodedConstants4[700] = 118;
        encodedConstants4[701] = -5;
        encodedConstants4[702] = -43;
        encodedConstants4[703] = 32;
        encodedConstants4[704] = -18;
        encodedConstants4[705] = 121;
        encodedConstants4[706] = -16;
        encodedConstants4[707] = 61;
        encodedConstants4[708] = -77;
        encodedConstants4[709] = 99;
        encodedConstants4[710] = 125;
        encodedConstants4[711] = 23;
        encodedConstants4[712] = 55;
        encodedConstants4[713] = 105;
        encodedConstants4[714] = -128;
        encodedConstants4[715] = -14;
        encodedConstants4[716] = -90;
        encodedConstants4[717] = 11;
        encodedConstants4[718] = 5;
        encodedConstants4[719] = 28;
        encodedConstants4[720] = -66;
        encodedConstants4[721] = 41;
        encodedConstants4[722] = -128;
        encodedConstants4[723] = 105;
        encodedConstants4[724] = -125;
        encodedConstants4[725] = -77;
        encodedConstants4[726] = -83;
        encodedConstants4[727] = -21;
        encodedConstants4[728] = -25;
        encodedConstants4[729] = 89;
        encodedConstants4[730] = -48;
        encodedConstants4[731] = -98;
        encodedConstants4[732] = -42;
        encodedConstants4[733] = 91;
        encodedConstants4[734] = 53;
        encodedConstants4[735] = -56;
        encodedConstants4[736] = 78;
        encodedConstants4[737] = -39;
        encodedConstants4[738] = 80;
        encodedConstants4[739] = 85;
        encodedConstants4[740] = -45;
        encodedConstants4[741] = -61;
        encodedConstants4[742] = -35;
        encodedConstants4[743] = -66;
        encodedConstants4[744] = -41;
        encodedConstants4[745] = -119;
        encodedConstants4[746] = 32;
        encodedConstants4[747] = 101;
        encodedConstants4[748] = 6;
        encodedConstants4[749] = 107;
        encodedConstants4[750] = 101;
        encodedConstants4[751] = -90;
        encodedConstants4[752] = 30;
        encodedConstants4[753] = -119;
        encodedConstants4[754] = 96;
        encodedConstants4[755] = -3;
        encodedConstants4[756] = 35;
        encodedConstants4[757] = 19;
        encodedConstants4[758] = 13;
        encodedConstants4[759] = -73;
        encodedConstants4[760] = -121;
        encodedConstants4[761] = -7;
        encodedConstants4[762] = 112;
        encodedConstants4[763] = 50;
        encodedConstants4[764] = 54;
        encodedConstants4[765] = -69;
        encodedConstants4[766] = -107;
        encodedConstants4[767] = 124;
        encodedConstants4[768] = 46;
        encodedConstants4[769] = -71;
        encodedConstants4[770] = 48;
        encodedConstants4[771] = -119;
        encodedConstants4[772] = 115;
        encodedConstants4[773] = 35;
        encodedConstants4[774] = 61;
        encodedConstants4[775] = 107;
        encodedConstants4[776] = 119;
        encodedConstants4[777] = 41;
        encodedConstants4[778] = 64;
        encodedConstants4[779] = 30;
        encodedConstants4[780] = 102;
        encodedConstants4[781] = -53;
        encodedConstants4[782] = -59;
        encodedConstants4[783] = 74;
        encodedConstants4[784] = -2;
        encodedConstants4[785] = 105;
        encodedConstants4[786] = -64;
        encodedConstants4[787] = -111;
        encodedConstants4[788] = -61;
        encodedConstants4[789] = 115;
        encodedConstants4[790] = 109;
        encodedConstants4[791] = -98;
        encodedConstants4[792] = 101;
        encodedConstants4[793] = -102;
        encodedConstants4[794] = -112;
        encodedConstants4[795] = 74;
        encodedConstants4[796] = -106;
        encodedConstants4[797] = -35;
        encodedConstants4[798] = 119;
        encodedConstants4[799] = -101;
        encodedConstants4[800] = -114;
        encodedConstants4[801] = 25;
        encodedConstants4[802] = -46;
        encodedConstants4[803] = 96;
        encodedConstants4[804] = -109;
        encodedConstants4[805] = -125;
        encodedConstants4[806] = -99;
        encodedConstants4[807] = 12;
        encodedConstants4[808] = -109;
        encodedConstants4[809] = 73;
        encodedConstants4[810] = -32;
        encodedConstants4[811] = 58;
        encodedConstants4[812] = 8;
        encodedConstants4[813] = -82;
        encodedConstants4[814] = 37;
        encodedConstants4[815] = 107;
        encodedConstants4[816] = 94;
        encodedConstants4[817] = -113;
        encodedConstants4[818] = 57;
        encodedConstants4[819] = -77;
        encodedConstants4[820] = -29;
        encodedConstants4[821] = -45;
        encodedConstants4[822] = -113;
        encodedConstants4[823] = -26;
        encodedConstants4[824] = -57;
        encodedConstants4[825] = -71;
        encodedConstants4[826] = 48;
        encodedConstants4[827] = -92;
        encodedConstants4[828] = 65;
        encodedConstants4[829] = 123;
        encodedConstants4[830] = 85;
        encodedConstants4[831] = 59;
        encodedConstants4[832] = 40;
        encodedConstants4[833] = 119;
        encodedConstants4[834] = 112;
        encodedConstants4[835] = 67;
        encodedConstants4[836] = 51;
        encodedConstants4[837] = 37;
        encodedConstants4[838] = 112;
        encodedConstants4[839] = 46;
        encodedConstants4[840] = -73;
        encodedConstants4[841] = -23;
        encodedConstants4[842] = 78;
        encodedConstants4[843] = -87;
        encodedConstants4[844] = 38;
        encodedConstants4[845] = -117;
        encodedConstants4[846] = -123;
        encodedConstants4[847] = -11;
        encodedConstants4[848] = -83;
        encodedConstants4[849] = -87;
        encodedConstants4[851] = 19;
        encodedConstants4[852] = 65;
        encodedConstants4[853] = -125;
        encodedConstants4[854] = 45;
        encodedConstants4[855] = -34;
        encodedConstants4[856] = 103;
        encodedConstants4[857] = 27;
        encodedConstants4[858] = 47;
        encodedConstants4[859] = -118;
        encodedConstants4[860] = 86;
        encodedConstants4[861] = -37;
        encodedConstants4[862] = -9;
        encodedConstants4[863] = 117;
        encodedConstants4[864] = -50;
        encodedConstants4[865] = 89;
        encodedConstants4[866] = -48;
        encodedConstants4[867] = 97;
        encodedConstants4[868] = -26;
        encodedConstants4[869] = 67;
        encodedConstants4[870] = 93;
        encodedConstants4[871] = -114;
        encodedConstants4[872] = 21;
        encodedConstants4[873] = -9;
        encodedConstants4[874] = -96;
        encodedConstants4[875] = 122;
        encodedConstants4[876] = -122;
        encodedConstants4[877] = 45;
        encodedConstants4[878] = 114;
        encodedConstants4[879] = -85;
        encodedConstants4[880] = -98;
        encodedConstants4[881] = 9;
        encodedConstants4[882] = -94;
        encodedConstants4[883] = 91;
        encodedConstants4[884] = -93;
        encodedConstants4[885] = -109;
        encodedConstants4[886] = -115;
        encodedConstants4[887] = -4;
        encodedConstants4[888] = 110;
        encodedConstants4[889] = 121;
        encodedConstants4[890] = -16;
        encodedConstants4[891] = 42;
        encodedConstants4[892] = 120;
        encodedConstants4[893] = -92;
        encodedConstants4[894] = 21;
        encodedConstants4[895] = 123;
        encodedConstants4[896] = -82;
        encodedConstants4[897] = 127;
        encodedConstants4[898] = -33;
        encodedConstants4[899] = -125;
        encodedConstants4[900] = -13;
        encodedConstants4[901] = -93;
        encodedConstants4[902] = -1;
        encodedConstants4[903] = 15;
        encodedConstants4[904] = -9;
        encodedConstants4[905] = -87;
        encodedConstants4[906] = -64;
        encodedConstants4[907] = 84;
        encodedConstants4[908] = 73;
        encodedConstants4[909] = 75;
        encodedConstants4[910] = 69;
        encodedConstants4[911] = 75;
        encodedConstants4[912] = 56;
        encodedConstants4[913] = 79;
        encodedConstants4[914] = 64;
        encodedConstants4[915] = 83;
        encodedConstants4[916] = -61;
        encodedConstants4[917] = 53;
        encodedConstants4[918] = -120;
        encodedConstants4[919] = 30;
        encodedConstants4[920] = -89;
        encodedConstants4[921] = -103;
        encodedConstants4[922] = 94;
        encodedConstants4[923] = -90;
        encodedConstants4[924] = 22;
        encodedConstants4[925] = -101;
        encodedConstants4[926] = 117;
        encodedConstants4[927] = -27;
        encodedConstants4[928] = 107;
        encodedConstants4[929] = -103;
        encodedConstants4[930] = 16;
        encodedConstants4[931] = 99;
        encodedConstants4[932] = 81;
        encodedConstants4[933] = -87;
        encodedConstants4[934] = 29;
        encodedConstants4[935] = -50;
        encodedConstants4[936] = -105;
        encodedConstants4[937] = 11;
        encodedConstants4[938] = 9;
        encodedConstants4[939] = -70;
        encodedConstants4[940] = 70;
        encodedConstants4[941] = -85;
        encodedConstants4[942] = -25;
        encodedConstants4[943] = 51;
        encodedConstants4[944] = -34;
        encodedConstants4[945] = 73;
        encodedConstants4[946] = 32;
        encodedConstants4[947] = 113;
        encodedConstants4[948] = 58;
        encodedConstants4[949] = 83;
        encodedConstants4[950] = 77;
        encodedConstants4[951] = -2;
        encodedConstants4[952] = 5;
        encodedConstants4[953] = -45;
        encodedConstants4[954] = -80;
        encodedConstants4[955] = 106;
        encodedConstants4[956] = 118;
        encodedConstants4[957] = 61;
        encodedConstants4[958] = -66;
        encodedConstants4[959] = -69;
        encodedConstants4[960] = -18;
        encodedConstants4[961] = 121;
        encodedConstants4[962] = -78;
        encodedConstants4[963] = 119;
        encodedConstants4[964] = -77;
        encodedConstants4[965] = 99;
        encodedConstants4[966] = 125;
        encodedConstants4[967] = -20;
        encodedConstants4[968] = 71;
        encodedConstants4[969] = 105;
        encodedConstants4[970] = -128;
        encodedConstants4[971] = 90;
        encodedConstants4[972] = 104;
        encodedConstants4[973] = -70;
        encodedConstants4[974] = 5;
        encodedConstants4[975] = -117;
        encodedConstants4[976] = -66;
        encodedConstants4[977] = 111;
        encodedConstants4[978] = -14;
        encodedConstants4[979] = -109;
        encodedConstants4[980] = -125;
        encodedConstants4[981] = -77;
        encodedConstants4[982] = -17;
        encodedConstants4[983] = 18;
        encodedConstants4[984] = -25;
        encodedConstants4[985] = 89;
        encodedConstants4[986] = -48;
        encodedConstants4[987] = 68;
        encodedConstants4[988] = 13;
        encodedConstants4[989] = 91;
        encodedConstants4[990] = 53;
        encodedConstants4[991] = 91;
        encodedConstants4[992] = 8;
        encodedConstants4[993] = 99;
        encodedConstants4[994] = 80;
        encodedConstants4[995] = -93;
        encodedConstants4[996] = -45;
        encodedConstants4[997] = 5;
        encodedConstants4[998] = -124;
        encodedConstants4[999] = 14;
        encodedConstants4[1000] = -41;
        encodedConstants4[1001] = -119;
        encodedConstants4[1002] = 110;
        encodedConstants4[1003] = -94;
        encodedConstants4[1004] = 6;
        encodedConstants4[1005] = 107;
        encodedConstants4[1006] = 101;
        encodedConstants4[1007] = -43;
        encodedConstants4[1008] = 103;
        encodedConstants4[1009] = -119;
        encodedConstants4[1010] = 96;
        encodedConstants4[1011] = 115;
        encodedConstants4[1012] = 97;
        encodedConstants4[1013] = -51;
        encodedConstants4[1014] = 13;
        encodedConstants4[1015] = 62;
        encodedConstants4[1016] = -121;
        encodedConstants4[1017] = 59;
        encodedConstants4[1018] = 52;
        encodedConstants4[1019] = -86;
        encodedConstants4[1020] = 54;
        encodedConstants4[1021] = -69;
        encodedConstants4[1022] = -41;
        encodedConstants4[1023] = 56;
        encodedConstants4[1024] = 46;
        encodedConstants4[1025] = -71;
        encodedConstants4[1026] = 48;
        encodedConstants4[1027] = 65;
        encodedConstants4[1028] = 61;
        encodedConstants4[1029] = 35;
        encodedConstants4[1030] = 61;
        encodedConstants4[1031] = -18;
        encodedConstants4[1032] = 53;
        encodedConstants4[1033] = -24;
        encodedConstants4[1034] = 64;
        encodedConstants4[1035] = -102;
        encodedConstants4[1036] = 102;
        encodedConstants4[1037] = 12;
        encodedConstants4[1038] = 69;
        encodedConstants4[1039] = -53;
        encodedConstants4[1040] = -2;
        encodedConstants4[1041] = 105;
        encodedConstants4[1042] = -123;
        encodedConstants4[1043] = 123;
        encodedConstants4[1044] = 67;
        encodedConstants4[1045] = 115;
        encodedConstants4[1046] = 109;
        encodedConstants4[1047] = -61;
        encodedConstants4[1048] = 111;
        encodedConstants4[1049] = 25;
        encodedConstants4[1050] = -112;
        encodedConstants4[1051] = 69;
        encodedConstants4[1052] = -95;
        encodedConstants4[1053] = 27;
        encodedConstants4[1054] = -11;
        encodedConstants4[1055] = -92;
        encodedConstants4[1056] = -102;
        encodedConstants4[1057] = 25;
        encodedConstants4[1058] = -112;
        encodedConstants4[1059] = -30;
        encodedConstants4[1060] = -105;
        encodedConstants4[1061] = -125;
        encodedConstants4[1062] = -99;
        encodedConstants4[1063] = 78;
        encodedConstants4[1064] = 84;
        encodedConstants4[1065] = -95;
        encodedConstants4[1066] = -32;
        encodedConstants4[1067] = 58;
        encodedConstants4[1068] = -58;
        encodedConstants4[1069] = -20;
        encodedConstants4[1070] = -87;
        encodedConstants4[1071] = 107;
        encodedConstants4[1072] = 94;
        encodedConstants4[1073] = -55;
        encodedConstants4[1074] = -27;
        encodedConstants4[1075] = 35;
        encodedConstants4[1076] = -29;
        encodedConstants4[1077] = -45;
        encodedConstants4[1078] = -51;
        encodedConstants4[1079] = 35;
        encodedConstants4[1080] = -86;
        encodedConstants4[1081] = -71;
        encodedConstants4[1082] = 48;
        encodedConstants4[1083] = -22;
        encodedConstants4[1084] = 59;
        encodedConstants4[1085] = -25;
        encodedConstants4[1086] = 85;
        encodedConstants4[1087] = 59;
        encodedConstants4[1088] = 110;
        encodedConstants4[1089] = -68;
        encodedConstants4[1090] = 27;
        encodedConstants4[1091] = 67;
        encodedConstants4[1092] = 51;
        encodedConstants4[1093] = -29;
        encodedConstants4[1094] = -72;
        encodedConstants4[1095] = 96;
        encodedConstants4[1096] = -73;
        encodedConstants4[1097] = -23;
        encodedConstants4[1099] = -105;
        encodedConstants4[1100] = -6;
        encodedConstants4[1101] = -117;
        encodedConstants4[1102] = -123;
        encodedConstants4[1103] = 11;
        encodedConstants4[1104] = 121;
        encodedConstants4[1105] = 23;
        encodedConstants4[1107] = 19;
        encodedConstants4[1108] = 2;
        encodedConstants4[1109] = 58;
        encodedConstants4[1110] = 45;
        encodedConstants4[1111] = -34;
        encodedConstants4[1112] = 102;
        encodedConstants4[1113] = -41;
        encodedConstants4[1114] = 80;
        encodedConstants4[1115] = -118;
        encodedConstants4[1116] = 86;
        encodedConstants4[1117] = 28;
        encodedConstants4[1118] = -60;
        encodedConstants4[1119] = -37;
        encodedConstants4[1120] = -50;
        encodedConstants4[1121] = 89;
        encodedConstants4[1122] = -107;
        encodedConstants4[1123] = -109;
        encodedConstants4[1124] = 83;
        encodedConstants4[1125] = 67;
        encodedConstants4[1126] = 93;
        encodedConstants4[1127] = -45;
        encodedConstants4[1128] = -46;
        encodedConstants4[1129] = 9;
        encodedConstants4[1130] = -96;
        encodedConstants4[1131] = 122;
        encodedConstants4[1132] = 75;
        encodedConstants4[1133] = 72;
        encodedConstants4[1134] = -27;
        encodedConstants4[1135] = -85;
        encodedConstants4[1136] = -98;
        encodedConstants4[1137] = 76;
        encodedConstants4[1138] = -111;
        encodedConstants4[1139] = -119;
        encodedConstants4[1140] = 8;
        // Qualified with MapScene because the local byte array hides the String field.
        // initConstants65 reads this field right after this method returns.
        MapScene.encodedConstants4 = decodeString191(encodedConstants4);
    }

    /**
     * Dispatches callback ids. 1000 leaves the map for the scene returned by World.refreshScene,
     * 1001 switches mode and redoes the layout, and 14004 starts GcTask on a new thread; any other
     * id is ignored.
     */
    @Override
    public final void handle(int id, Object data) {
        if (unusedOp != unusedOp) {
        }
        switch (id) {
            case 1000:
                // If the local player has no energy left, or its actionType equals entry 37, this
                // screen takes the refreshed scene's upItem and the player's energy is set to
                // entry 0, before that scene is shown.
                if (Unit.getLocalPlayer().energy <= 0 || Unit.getLocalPlayer().actionType == constants62[37]) {
                    upItem = World.refreshScene().upItem;
                    Unit.getLocalPlayer().energy = constants62[0];
                }
                // World.refreshScene is called again here, and show is invoked on the scene it
                // returns.
                World.refreshScene().show();
                break;
            case 1001:
                // Flips the mode: when fullMap is false it becomes the low-bit flag of entry 17,
                // otherwise the low-bit flag of entry 0. initLayout must follow, because the
                // scroll ranges, cursor limits and left button differ between modes.
                fullMap = !fullMap ? (constants62[17] & 1) != 0 : (constants62[0] & 1) != 0;
                initLayout();
                break;
            case 14004:
                // The selected index is read when the id arrives and passed by value, so later
                // cursor moves do not change what the task receives.
                new Thread(new GcTask(selectedIndex)).start();
                break;
            default:
                break;
        }
    }
}

/*
 * Runs a map screen with two views: a scaled level map showing live markers, and a fixed
 * background image with labelled cells whose positions come from two static tables. A cursor is
 * moved by keys or by taps, and the camera eases toward the cursor each frame. show loads the
 * images and frees fonts; hide drops the images and reloads fonts, so each show must be followed
 * by a hide. Picking the same cell twice in a row sends that cell's index to the server. All
 * constants are read from intTable, which the static initializer must unpack before anything else
 * runs.
 */
package game6;

import javax.microedition.lcdui.Image;

public final class MapScreen extends MenuScreen implements Callback {
	/**
	 * Tick counter that handleInput advances by intTable[17] and resets to intTable[0] once it
	 * passes intTable[29]; this file only ever writes it.
	 */
	private static int frameCounter;
	/**
	 * Largest camera offsets. layoutMap sets them and clamps them at 0, so a map smaller than the
	 * screen cannot scroll.
	 */
	private static int maxCameraX;
	private static int maxCameraY;
	/**
	 * Per-instance upper bounds for the cursor, set by layoutMap; the lower bounds are derived
	 * from originX/originY in handleInput.
	 */
	private int maxPlayerX;
	private int maxPlayerY;
	/**
	 * Scratch values holding the shifted distance from the camera to its target in the current
	 * frame.
	 */
	private static int deltaX;
	private static int deltaY;
	/**
	 * Accumulators for camera easing: each frame the part above the shift is applied to the
	 * camera, and the part the mask keeps carries into the next frame.
	 */
	private static int velocityX;
	private static int velocityY;
	/**
	 * Cursor position in map space, that is, before the camera translation; selectNearestTarget
	 * and the cursor drawing both read it.
	 */
	private static int playerX;
	private static int playerY;
	/**
	 * Camera offset that paint subtracts through translate; it stays inside 0..maxCameraX and
	 * 0..maxCameraY.
	 */
	private static int cameraX;
	private static int cameraY;
	/**
	 * Where the camera is heading; handleInput moves cameraX/Y toward it and drags change it
	 * directly.
	 */
	private static int targetCameraX;
	private static int targetCameraY;
	/**
	 * True while a pointer drag is panning the map; it is set when a drag starts above the
	 * soft-key strip and cleared when the pointer is handled.
	 */
	private boolean cameraFollowing = intTable[0] != 0;
	/**
	 * Last pointer coordinates seen during a drag, despite the name; each frame's pan is the
	 * difference from these.
	 */
	private int lastPlayerX;
	private int lastPlayerY;
	/**
	 * Screen offset of the scaled map image in compact view, clamped at 0 by layoutMap.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Every tuning constant in the class, unpacked from encodedIntTable by initIntTable; each
	 * index into it has a fixed meaning shared across methods.
	 */
	private static int[] intTable;
	private static String encodedIntTable;
	/**
	 * Cell coordinates relative to originX/originY, indexed by cell number; a cell whose x and y
	 * both equal intTable[17] is treated by paint as having no place on the map.
	 */
	private static int[] xPositions;
	private static int[] yPositions;
	/**
	 * Top-left of the background image on screen; show recomputes it only on an axis where the
	 * screen is larger than the image, otherwise the old value stays.
	 */
	private static int originX;
	private static int originY;
	private static String middleLabelText;
	private static String backgroundName;
	/**
	 * Null means the images are not loaded; show tests this to load all three images and hide sets
	 * it back to null.
	 */
	private static Image backgroundImage;
	private static int imageWidth;
	private static int imageHeight;
	private static String markerName;
	private static Image markerImage;
	private static String cursorName;
	/**
	 * Cursor image drawn at playerX/playerY in both views, despite the name.
	 */
	private static Image shadowImage;
	private static String selectedPrefix;
	/**
	 * Cell chosen by the last selectNearestTarget call, or the intTable[4] sentinel when no cell
	 * lies in range.
	 */
	private static int selectedIndex;
	/**
	 * Selection before the latest one; when it matches the new selection, the request is sent.
	 */
	private static int previousSelectedIndex;
	/**
	 * Cell index from World.findHighlight, refreshed every frame; paint labels it only when it is
	 * not negative.
	 */
	private static int highlightedIndex;
	/**
	 * False shows the background with cells; true shows the scaled level map with live markers.
	 */
	private boolean compactView;
	/**
	 * Shared instance handed out by getInstance.
	 */
	private static MapScreen instance;
	private static int noopGuard;
	static {
		// Order matters: initStrings produces encodedIntTable, which initIntTable unpacks, and
		// every later line reads intTable.
		initStrings();
		initIntTable();
		backgroundImage = null;
		// Starting origin, used until show finds the screen larger than the image.
		originX = intTable[0];
		originY = intTable[0];
		// Fills the x table one cell at a time; the length intTable[38] must be larger than every
		// index written below, or class loading fails.
		int[] tmp = new int[intTable[38]];
		tmp[intTable[0]] = intTable[17];
		tmp[intTable[17]] = intTable[39];
		tmp[intTable[5]] = intTable[40];
		tmp[intTable[18]] = intTable[41];
		tmp[intTable[30]] = intTable[42];
		tmp[intTable[21]] = intTable[43];
		tmp[intTable[32]] = intTable[44];
		tmp[intTable[45]] = intTable[46];
		tmp[intTable[19]] = intTable[39];
		tmp[intTable[47]] = intTable[48];
		tmp[intTable[13]] = intTable[49];
		tmp[intTable[50]] = intTable[51];
		tmp[intTable[9]] = intTable[52];
		tmp[intTable[53]] = intTable[54];
		tmp[intTable[37]] = intTable[55];
		tmp[intTable[31]] = intTable[56];
		tmp[intTable[57]] = intTable[58];
		tmp[intTable[24]] = intTable[59];
		tmp[intTable[28]] = intTable[60];
		tmp[intTable[61]] = intTable[62];
		tmp[intTable[6]] = intTable[63];
		tmp[intTable[64]] = intTable[65];
		tmp[intTable[66]] = intTable[67];
		tmp[intTable[68]] = intTable[69];
		tmp[intTable[70]] = intTable[71];
		tmp[intTable[72]] = intTable[73];
		tmp[intTable[8]] = intTable[74];
		tmp[intTable[75]] = intTable[76];
		tmp[intTable[77]] = intTable[46];
		tmp[intTable[78]] = intTable[79];
		tmp[intTable[27]] = intTable[80];
		tmp[intTable[69]] = intTable[81];
		tmp[intTable[82]] = intTable[83];
		tmp[intTable[84]] = intTable[85];
		tmp[intTable[86]] = intTable[60];
		tmp[intTable[35]] = intTable[12];
		tmp[intTable[87]] = intTable[88];
		tmp[intTable[89]] = intTable[90];
		tmp[intTable[91]] = intTable[92];
		tmp[intTable[93]] = intTable[94];
		tmp[intTable[7]] = intTable[95];
		tmp[intTable[96]] = intTable[97];
		tmp[intTable[98]] = intTable[99];
		tmp[intTable[100]] = intTable[101];
		tmp[intTable[102]] = intTable[103];
		tmp[intTable[104]] = intTable[105];
		tmp[intTable[106]] = intTable[86];
		tmp[intTable[107]] = intTable[108];
		tmp[intTable[109]] = intTable[7];
		tmp[intTable[110]] = intTable[111];
		tmp[intTable[112]] = intTable[67];
		tmp[intTable[113]] = intTable[114];
		tmp[intTable[108]] = intTable[115];
		tmp[intTable[116]] = intTable[117];
		tmp[intTable[118]] = intTable[119];
		tmp[intTable[73]] = intTable[120];
		tmp[intTable[121]] = intTable[17];
		tmp[intTable[122]] = intTable[123];
		tmp[intTable[124]] = intTable[125];
		tmp[intTable[67]] = intTable[126];
		tmp[intTable[127]] = intTable[128];
		tmp[intTable[129]] = intTable[130];
		tmp[intTable[94]] = intTable[131];
		tmp[intTable[132]] = intTable[68];
		tmp[intTable[133]] = intTable[63];
		tmp[intTable[134]] = intTable[135];
		tmp[intTable[136]] = intTable[137];
		tmp[intTable[138]] = intTable[139];
		tmp[intTable[140]] = intTable[54];
		tmp[intTable[141]] = intTable[6];
		tmp[intTable[142]] = intTable[106];
		tmp[intTable[131]] = intTable[142];
		tmp[intTable[143]] = intTable[111];
		tmp[intTable[144]] = intTable[5];
		// From here on each remaining cell gets intTable[17], so most cells are given the
		// no-position value in both tables.
		tmp[intTable[145]] = intTable[17];
		tmp[intTable[146]] = intTable[17];
		tmp[intTable[147]] = intTable[17];
		tmp[intTable[148]] = intTable[17];
		tmp[intTable[111]] = intTable[17];
		tmp[intTable[149]] = intTable[17];
		tmp[intTable[150]] = intTable[17];
		tmp[intTable[74]] = intTable[17];
		tmp[intTable[114]] = intTable[17];
		tmp[intTable[151]] = intTable[17];
		tmp[intTable[152]] = intTable[17];
		tmp[intTable[153]] = intTable[17];
		tmp[intTable[154]] = intTable[17];
		tmp[intTable[155]] = intTable[17];
		tmp[intTable[36]] = intTable[17];
		tmp[intTable[156]] = intTable[17];
		tmp[intTable[65]] = intTable[17];
		tmp[intTable[157]] = intTable[17];
		tmp[intTable[95]] = intTable[17];
		tmp[intTable[158]] = intTable[17];
		tmp[intTable[159]] = intTable[17];
		tmp[intTable[160]] = intTable[17];
		tmp[intTable[161]] = intTable[17];
		tmp[intTable[162]] = intTable[17];
		tmp[intTable[163]] = intTable[17];
		tmp[intTable[99]] = intTable[17];
		tmp[intTable[25]] = intTable[17];
		tmp[intTable[164]] = intTable[17];
		tmp[intTable[165]] = intTable[17];
		tmp[intTable[166]] = intTable[17];
		tmp[intTable[167]] = intTable[17];
		tmp[intTable[168]] = intTable[17];
		tmp[intTable[169]] = intTable[17];
		tmp[intTable[170]] = intTable[17];
		tmp[intTable[171]] = intTable[17];
		tmp[intTable[172]] = intTable[17];
		tmp[intTable[173]] = intTable[17];
		tmp[intTable[76]] = intTable[17];
		tmp[intTable[174]] = intTable[17];
		tmp[intTable[175]] = intTable[17];
		tmp[intTable[115]] = intTable[17];
		tmp[intTable[176]] = intTable[17];
		tmp[intTable[63]] = intTable[17];
		tmp[intTable[97]] = intTable[17];
		tmp[intTable[177]] = intTable[17];
		tmp[intTable[178]] = intTable[17];
		tmp[intTable[179]] = intTable[17];
		tmp[intTable[180]] = intTable[17];
		tmp[intTable[181]] = intTable[17];
		tmp[intTable[182]] = intTable[17];
		tmp[intTable[183]] = intTable[17];
		tmp[intTable[44]] = intTable[17];
		tmp[intTable[135]] = intTable[17];
		tmp[intTable[184]] = intTable[17];
		tmp[intTable[185]] = intTable[17];
		tmp[intTable[186]] = intTable[17];
		tmp[intTable[187]] = intTable[17];
		tmp[intTable[188]] = intTable[17];
		tmp[intTable[189]] = intTable[17];
		tmp[intTable[190]] = intTable[17];
		tmp[intTable[101]] = intTable[17];
		tmp[intTable[191]] = intTable[17];
		tmp[intTable[192]] = intTable[17];
		tmp[intTable[193]] = intTable[17];
		tmp[intTable[194]] = intTable[17];
		tmp[intTable[195]] = intTable[17];
		tmp[intTable[40]] = intTable[17];
		tmp[intTable[196]] = intTable[17];
		tmp[intTable[120]] = intTable[17];
		tmp[intTable[197]] = intTable[17];
		tmp[intTable[198]] = intTable[17];
		tmp[intTable[199]] = intTable[17];
		tmp[intTable[200]] = intTable[17];
		tmp[intTable[128]] = intTable[17];
		tmp[intTable[46]] = intTable[17];
		tmp[intTable[201]] = intTable[17];
		tmp[intTable[202]] = intTable[17];
		tmp[intTable[203]] = intTable[17];
		tmp[intTable[204]] = intTable[17];
		tmp[intTable[205]] = intTable[17];
		tmp[intTable[103]] = intTable[17];
		tmp[intTable[206]] = intTable[17];
		tmp[intTable[39]] = intTable[17];
		tmp[intTable[207]] = intTable[17];
		tmp[intTable[119]] = intTable[17];
		tmp[intTable[208]] = intTable[17];
		tmp[intTable[34]] = intTable[17];
		tmp[intTable[209]] = intTable[17];
		tmp[intTable[210]] = intTable[17];
		tmp[intTable[211]] = intTable[17];
		tmp[intTable[212]] = intTable[17];
		tmp[intTable[213]] = intTable[17];
		tmp[intTable[214]] = intTable[17];
		tmp[intTable[215]] = intTable[17];
		tmp[intTable[216]] = intTable[17];
		tmp[intTable[217]] = intTable[17];
		tmp[intTable[218]] = intTable[17];
		tmp[intTable[219]] = intTable[17];
		tmp[intTable[220]] = intTable[17];
		tmp[intTable[48]] = intTable[17];
		tmp[intTable[41]] = intTable[17];
		tmp[intTable[105]] = intTable[17];
		tmp[intTable[221]] = intTable[17];
		tmp[intTable[222]] = intTable[17];
		tmp[intTable[223]] = intTable[17];
		tmp[intTable[117]] = intTable[17];
		tmp[intTable[224]] = intTable[17];
		tmp[intTable[225]] = intTable[17];
		tmp[intTable[226]] = intTable[17];
		tmp[intTable[227]] = intTable[17];
		tmp[intTable[228]] = intTable[17];
		tmp[intTable[229]] = intTable[17];
		tmp[intTable[230]] = intTable[17];
		tmp[intTable[79]] = intTable[17];
		tmp[intTable[231]] = intTable[17];
		tmp[intTable[232]] = intTable[17];
		tmp[intTable[233]] = intTable[17];
		tmp[intTable[234]] = intTable[17];
		tmp[intTable[235]] = intTable[17];
		// The x table is published only after it is filled, so no reader sees it half built.
		xPositions = tmp;
		// Y coordinates for the same cells, in the same order as xPositions; the two tables must
		// keep the same length and indexing.
		int[] tmp1 = new int[intTable[38]];
		tmp1[intTable[0]] = intTable[17];
		tmp1[intTable[17]] = intTable[140];
		tmp1[intTable[5]] = intTable[146];
		tmp1[intTable[18]] = intTable[36];
		tmp1[intTable[30]] = intTable[150];
		tmp1[intTable[21]] = intTable[170];
		tmp1[intTable[32]] = intTable[155];
		tmp1[intTable[45]] = intTable[115];
		tmp1[intTable[19]] = intTable[192];
		tmp1[intTable[47]] = intTable[34];
		tmp1[intTable[13]] = intTable[216];
		tmp1[intTable[50]] = intTable[42];
		tmp1[intTable[9]] = intTable[236];
		tmp1[intTable[53]] = intTable[80];
		tmp1[intTable[37]] = intTable[237];
		tmp1[intTable[31]] = intTable[238];
		tmp1[intTable[57]] = intTable[239];
		tmp1[intTable[24]] = intTable[240];
		tmp1[intTable[28]] = intTable[241];
		tmp1[intTable[61]] = intTable[242];
		tmp1[intTable[6]] = intTable[76];
		tmp1[intTable[64]] = intTable[114];
		tmp1[intTable[66]] = intTable[149];
		tmp1[intTable[68]] = intTable[67];
		tmp1[intTable[70]] = intTable[216];
		tmp1[intTable[72]] = intTable[84];
		tmp1[intTable[8]] = intTable[77];
		tmp1[intTable[75]] = intTable[86];
		tmp1[intTable[77]] = intTable[104];
		tmp1[intTable[78]] = intTable[6];
		tmp1[intTable[27]] = intTable[118];
		tmp1[intTable[69]] = intTable[102];
		tmp1[intTable[82]] = intTable[61];
		tmp1[intTable[84]] = intTable[7];
		tmp1[intTable[86]] = intTable[127];
		tmp1[intTable[35]] = intTable[25];
		tmp1[intTable[87]] = intTable[105];
		tmp1[intTable[89]] = intTable[213];
		tmp1[intTable[91]] = intTable[101];
		tmp1[intTable[93]] = intTable[225];
		tmp1[intTable[7]] = intTable[49];
		tmp1[intTable[96]] = intTable[243];
		tmp1[intTable[98]] = intTable[244];
		tmp1[intTable[100]] = intTable[245];
		tmp1[intTable[102]] = intTable[80];
		tmp1[intTable[104]] = intTable[244];
		tmp1[intTable[106]] = intTable[43];
		tmp1[intTable[107]] = intTable[246];
		tmp1[intTable[109]] = intTable[247];
		tmp1[intTable[110]] = intTable[248];
		tmp1[intTable[112]] = intTable[249];
		tmp1[intTable[113]] = intTable[250];
		tmp1[intTable[108]] = intTable[251];
		tmp1[intTable[116]] = intTable[252];
		tmp1[intTable[118]] = intTable[71];
		tmp1[intTable[73]] = intTable[248];
		tmp1[intTable[121]] = intTable[5];
		tmp1[intTable[122]] = intTable[253];
		tmp1[intTable[124]] = intTable[254];
		tmp1[intTable[67]] = intTable[195];
		tmp1[intTable[127]] = intTable[57];
		tmp1[intTable[129]] = intTable[28];
		tmp1[intTable[94]] = intTable[243];
		tmp1[intTable[132]] = intTable[255];
		tmp1[intTable[133]] = intTable[256];
		tmp1[intTable[134]] = intTable[230];
		tmp1[intTable[136]] = intTable[179];
		tmp1[intTable[138]] = intTable[178];
		tmp1[intTable[140]] = intTable[191];
		tmp1[intTable[141]] = intTable[170];
		tmp1[intTable[142]] = intTable[44];
		tmp1[intTable[131]] = intTable[135];
		tmp1[intTable[143]] = intTable[46];
		tmp1[intTable[144]] = intTable[18];
		tmp1[intTable[145]] = intTable[17];
		tmp1[intTable[146]] = intTable[17];
		tmp1[intTable[147]] = intTable[17];
		tmp1[intTable[148]] = intTable[17];
		tmp1[intTable[111]] = intTable[17];
		tmp1[intTable[149]] = intTable[17];
		tmp1[intTable[150]] = intTable[17];
		tmp1[intTable[74]] = intTable[17];
		tmp1[intTable[114]] = intTable[17];
		tmp1[intTable[151]] = intTable[17];
		tmp1[intTable[152]] = intTable[17];
		tmp1[intTable[153]] = intTable[17];
		tmp1[intTable[154]] = intTable[17];
		tmp1[intTable[155]] = intTable[17];
		tmp1[intTable[36]] = intTable[17];
		tmp1[intTable[156]] = intTable[17];
		tmp1[intTable[65]] = intTable[17];
		tmp1[intTable[157]] = intTable[17];
		tmp1[intTable[95]] = intTable[17];
		tmp1[intTable[158]] = intTable[17];
		tmp1[intTable[159]] = intTable[17];
		tmp1[intTable[160]] = intTable[17];
		tmp1[intTable[161]] = intTable[17];
		tmp1[intTable[162]] = intTable[17];
		tmp1[intTable[163]] = intTable[17];
		tmp1[intTable[99]] = intTable[17];
		tmp1[intTable[25]] = intTable[17];
		tmp1[intTable[164]] = intTable[17];
		tmp1[intTable[165]] = intTable[17];
		tmp1[intTable[166]] = intTable[17];
		tmp1[intTable[167]] = intTable[17];
		tmp1[intTable[168]] = intTable[17];
		tmp1[intTable[169]] = intTable[17];
		tmp1[intTable[170]] = intTable[17];
		tmp1[intTable[171]] = intTable[17];
		tmp1[intTable[172]] = intTable[17];
		tmp1[intTable[173]] = intTable[17];
		tmp1[intTable[76]] = intTable[17];
		tmp1[intTable[174]] = intTable[17];
		tmp1[intTable[175]] = intTable[17];
		tmp1[intTable[115]] = intTable[17];
		tmp1[intTable[176]] = intTable[17];
		tmp1[intTable[63]] = intTable[17];
		tmp1[intTable[97]] = intTable[17];
		tmp1[intTable[177]] = intTable[17];
		tmp1[intTable[178]] = intTable[17];
		tmp1[intTable[179]] = intTable[17];
		tmp1[intTable[180]] = intTable[17];
		tmp1[intTable[181]] = intTable[17];
		tmp1[intTable[182]] = intTable[17];
		tmp1[intTable[183]] = intTable[17];
		tmp1[intTable[44]] = intTable[17];
		tmp1[intTable[135]] = intTable[17];
		tmp1[intTable[184]] = intTable[17];
		tmp1[intTable[185]] = intTable[17];
		tmp1[intTable[186]] = intTable[17];
		tmp1[intTable[187]] = intTable[17];
		tmp1[intTable[188]] = intTable[17];
		tmp1[intTable[189]] = intTable[17];
		tmp1[intTable[190]] = intTable[17];
		tmp1[intTable[101]] = intTable[17];
		tmp1[intTable[191]] = intTable[17];
		tmp1[intTable[192]] = intTable[17];
		tmp1[intTable[193]] = intTable[17];
		tmp1[intTable[194]] = intTable[17];
		tmp1[intTable[195]] = intTable[17];
		tmp1[intTable[40]] = intTable[17];
		tmp1[intTable[196]] = intTable[17];
		tmp1[intTable[120]] = intTable[17];
		tmp1[intTable[197]] = intTable[17];
		tmp1[intTable[198]] = intTable[17];
		tmp1[intTable[199]] = intTable[17];
		tmp1[intTable[200]] = intTable[17];
		tmp1[intTable[128]] = intTable[17];
		tmp1[intTable[46]] = intTable[17];
		tmp1[intTable[201]] = intTable[17];
		tmp1[intTable[202]] = intTable[17];
		tmp1[intTable[203]] = intTable[17];
		tmp1[intTable[204]] = intTable[17];
		tmp1[intTable[205]] = intTable[17];
		tmp1[intTable[103]] = intTable[17];
		tmp1[intTable[206]] = intTable[17];
		tmp1[intTable[39]] = intTable[17];
		tmp1[intTable[207]] = intTable[17];
		tmp1[intTable[119]] = intTable[17];
		tmp1[intTable[208]] = intTable[17];
		tmp1[intTable[34]] = intTable[17];
		tmp1[intTable[209]] = intTable[17];
		tmp1[intTable[210]] = intTable[17];
		tmp1[intTable[211]] = intTable[17];
		tmp1[intTable[212]] = intTable[17];
		tmp1[intTable[213]] = intTable[17];
		tmp1[intTable[214]] = intTable[17];
		tmp1[intTable[215]] = intTable[17];
		tmp1[intTable[216]] = intTable[17];
		tmp1[intTable[217]] = intTable[17];
		tmp1[intTable[218]] = intTable[17];
		tmp1[intTable[219]] = intTable[17];
		tmp1[intTable[220]] = intTable[17];
		tmp1[intTable[48]] = intTable[17];
		tmp1[intTable[41]] = intTable[17];
		tmp1[intTable[105]] = intTable[17];
		tmp1[intTable[221]] = intTable[17];
		tmp1[intTable[222]] = intTable[17];
		tmp1[intTable[223]] = intTable[17];
		tmp1[intTable[117]] = intTable[17];
		tmp1[intTable[224]] = intTable[17];
		tmp1[intTable[225]] = intTable[17];
		tmp1[intTable[226]] = intTable[17];
		tmp1[intTable[227]] = intTable[17];
		tmp1[intTable[228]] = intTable[17];
		tmp1[intTable[229]] = intTable[17];
		tmp1[intTable[230]] = intTable[17];
		tmp1[intTable[79]] = intTable[17];
		tmp1[intTable[231]] = intTable[17];
		tmp1[intTable[232]] = intTable[17];
		tmp1[intTable[233]] = intTable[17];
		tmp1[intTable[234]] = intTable[17];
		tmp1[intTable[235]] = intTable[17];
		yPositions = tmp1;
	}
	/**
	 * Creates the three soft keys whose action ids come from intTable[1..3]; onEvent receives
	 * those ids when a key fires.
	 */
	public MapScreen() {
		this.softKeyRight = new Button(Texts.rightLabel, this, intTable[1], null);
		this.softKeyLeft = new Button(Texts.leftLabel, this, intTable[2], null);
		this.softKeyMiddle = new Button(middleLabelText, this, intTable[3], null);
		// Starts with no earlier pick, so the first choice of a cell cannot send a request.
		previousSelectedIndex = intTable[4];
	}
    /**
     * Finds the first cell whose absolute x and y distance from the cursor are both below
     * intTable[13], scanning in table order, so when cells overlap the lower index wins. A new or
     * different pick just becomes the selection. A pick equal to the one before it sends the
     * request, and both indices are then cleared.
     */
    private static void selectNearestTarget() {
        // Shifts the old selection back before the scan, so the comparison below sees the
        // selection from the call before this one.
        previousSelectedIndex = selectedIndex;
        // Clears first; if no cell is in range the selection stays the sentinel and paint draws no
        // selected label.
        selectedIndex = intTable[4];
        int i = intTable[0];
        while (i < xPositions.length) {
            int dx = Trig.abs(playerX - (xPositions[i] + originX));
            int dy = Trig.abs(playerY - (yPositions[i] + originY));
            // A square test on each axis rather than a true distance, which avoids any
            // multiplication.
            if (dx < intTable[13] && dy < intTable[13]) {
                selectedIndex = i;
                // The request goes only when the same cell is picked in two calls in a row with no
                // other pick or miss between them.
                if (previousSelectedIndex == intTable[4] || previousSelectedIndex != selectedIndex) {
                    break;
                }
                // Choosing the same spot a second time sends the request
                PacketSender connection = PacketSender.getInstance();
                // The request carries only the cell index.
                connection.sendByteRequestH(selectedIndex);
                // Both indices are reset so that a third pick starts a new pair instead of sending
                // again.
                previousSelectedIndex = intTable[4];
                selectedIndex = intTable[4];
                return;
            }
            ++i;
        }
    }
	/**
	 * Runs once per frame: it eases the camera toward its target, then handles keys, drag, tap and
	 * soft-key placement. Key and tap moves recenter the target and redo the selection, while a
	 * drag pans the target and the camera together with no easing.
	 */
	@Override
	public final void handleInput() {
        // The base class handles its input first; MenuScreen.itemOffsetY, used below, comes from
        // that class.
        super.handleInput();
        // Adds intTable[17] and wraps back to intTable[0] once past intTable[29].
        if ((frameCounter += intTable[17]) > intTable[29]) {
            frameCounter = intTable[0];
        }
        // Easing runs only while the camera is off its target, so a camera at rest leaves the
        // accumulators alone.
        if (cameraX != targetCameraX || cameraY != targetCameraY) {
            // The difference is scaled up and added to the velocity; the right shift by
            // intTable[30] then turns the whole part into camera movement.
            deltaX = targetCameraX - cameraX << intTable[17];
            deltaY = targetCameraY - cameraY << intTable[17];
            velocityX += deltaX;
            cameraX += velocityX >> intTable[30];
            // Masking keeps the leftover bits, so small differences still add up over frames until
            // they reach a whole step.
            velocityX &= intTable[31];
            velocityY += deltaY;
            cameraY += velocityY >> intTable[30];
            velocityY &= intTable[31];
            // Clamps after each step so the eased camera never shows past the edges, even when the
            // target lies outside them.
            if (cameraX < 0) {
                cameraX = intTable[0];
            }
            if (cameraX > maxCameraX) {
                cameraX = maxCameraX;
            }
            if (cameraY < 0) {
                cameraY = intTable[0];
            }
            if (cameraY > maxCameraY) {
                cameraY = maxCameraY;
            }
        }
        // Set by any arrow key this frame; it decides whether the camera target is recentered and
        // the selection redone.
        boolean bl = intTable[0] != 0;
		// Each key moves the cursor by intTable[30] per press; the low limit is the origin minus
		// intTable[13] and the high limit is maxPlayerX/Y from layoutMap.
		if (GameCanvas.keyPressedOnce[intTable[5]]) {
			playerY -= intTable[30];
			// Lets the cursor go intTable[13] past the origin on this side.
			if (playerY < originY - intTable[13]) {
				playerY = originY - intTable[13];
			}
			bl = intTable[17] != 0;
		}
		if (GameCanvas.keyPressedOnce[intTable[19]]) {
			playerY += intTable[30];
			if (playerY > this.maxPlayerY) {
				playerY = this.maxPlayerY;
			}
			bl = intTable[17] != 0;
		}
		if (GameCanvas.keyPressedOnce[intTable[30]]) {
			playerX = playerX - intTable[30];
			if (playerX < originX - intTable[13]) {
				playerX = originX - intTable[13];
			}
			bl = intTable[17] != 0;
		}
        if (GameCanvas.keyPressedOnce[intTable[32]]) {
            playerX += intTable[30];
            if (playerX > this.maxPlayerX) {
                playerX = this.maxPlayerX;
            }
            bl = intTable[17] != 0;
        }
        // Key moves place the cursor at the screen centre target and pick again, which may send
        // the request if the same cell comes up twice.
        if (bl) {
            // The target is not clamped here; the easing step clamps the camera instead.
            targetCameraX = playerX - GameCanvas.centerX;
            targetCameraY = playerY - GameCanvas.centerY;
            MapScreen.selectNearestTarget();
        }
        // Its result is not used here.
        World.getState();
        // Refreshed every frame, so paint always labels the newest highlight.
        highlightedIndex = World.findHighlight();
        // A drag only starts above the soft-key strip, so pressing the keys does not pan the map.
        if (GameCanvas.dragged && GameCanvas.pointerY < GameCanvas.screenHeight - MenuScreen.itemOffsetY) {
            // Clears the drag flag so the same drag is not taken again next frame, and records
            // where the pointer is.
            GameCanvas.dragged = intTable[0] != 0;
            this.cameraFollowing = intTable[17] != 0;
            this.lastPlayerX = GameCanvas.pointerX;
            this.lastPlayerY = GameCanvas.pointerY;
        } else if (GameCanvas.pointerDown && this.cameraFollowing) {
            // The pointer change is taken against the last recorded point, which is then updated
            // below, so each frame adds only its own part.
            targetCameraX = targetCameraX - (GameCanvas.pointerX - this.lastPlayerX);
            targetCameraY = targetCameraY - (GameCanvas.pointerY - this.lastPlayerY);
            if (targetCameraX < 0) {
                targetCameraX = intTable[0];
            }
            if (targetCameraY < 0) {
                targetCameraY = intTable[0];
            }
            if (targetCameraX > maxCameraX) {
                targetCameraX = maxCameraX;
            }
            if (targetCameraY > maxCameraY) {
                targetCameraY = maxCameraY;
            }
            // The camera jumps straight to the clamped target, so drags are not smoothed.
            cameraX = targetCameraX;
            cameraY = targetCameraY;
            this.lastPlayerX = GameCanvas.pointerX;
            this.lastPlayerY = GameCanvas.pointerY;
        }
        // The pointer flag is used once and cleared below; with a small move it counts as a tap,
        // otherwise it only ends a drag.
        if (GameCanvas.pointerDown) {
            // Signed differences from the press point to the current point.
            int dx = GameCanvas.pressX - GameCanvas.pointerX;
            int dy = GameCanvas.pressYRaw - GameCanvas.pointerY;
            if (dx < intTable[13] && dy < intTable[13]) {
                // The press is turned from screen to map space by adding the camera, then shifted
                // by intTable[19] so the cursor sits near the touch.
                playerX = cameraX + GameCanvas.pressX - intTable[19];
                playerY = cameraY + GameCanvas.pressYRaw - intTable[19];
                MapScreen.selectNearestTarget();
            }
            // Clears both flags, so the next frame begins with no pan and no pending tap.
            this.cameraFollowing = intTable[0] != 0;
            GameCanvas.pointerDown = intTable[0] != 0;
        }
        // Pointer devices with a screen at least intTable[33] wide get the soft keys laid around
        // the centre along the bottom edge.
        if (GameCanvas.pointerEnabled && GameCanvas.screenWidth >= intTable[33]) {
            if (this.softKeyMiddle != null) {
                // The middle key can be null in compact view, so it is checked first.
                this.softKeyMiddle.posX = GameCanvas.screenWidth / intTable[5] - intTable[34];
            }
            this.softKeyLeft.posX = GameCanvas.screenWidth / intTable[5] - intTable[35];
            this.softKeyRight.posX = GameCanvas.screenWidth / intTable[5] + intTable[36];
            // The left and right keys share one row intTable[8] above the bottom edge.
            this.softKeyLeft.posY = this.softKeyRight.posY = GameCanvas.screenHeight - intTable[8];
            if (this.softKeyMiddle != null) {
                this.softKeyMiddle.posY = this.softKeyLeft.posY;
            }
        }
    }
	/**
	 * Sets up the current view: the middle key, the map offsets, the camera and cursor limits, and
	 * the cursor start point. It then resets the camera to 0 with its target on the cursor, so the
	 * next frames ease in from the top-left. Call it after originX/originY are set and again
	 * whenever compactView changes.
	 */
	private void layoutMap() {
        // Compact view has no middle soft key; the full view rebuilds it each time.
        if (this.compactView) {
            this.softKeyMiddle = null;
        } else {
            this.softKeyMiddle = new Button(middleLabelText, this, intTable[3], null);
        }
        // The map offsets come from the scaled level map image even in the full view; only compact
        // view draws that image.
        int mapPixelWidth = ScaledGraphics.imageWidth(TileMap.mapImage);
        // The free space left around the image is divided by intTable[5]; when the image is larger
        // the result is negative and is clamped to 0 below.
        this.offsetX = (GameCanvas.screenWidth - mapPixelWidth) / intTable[5];
        this.offsetY = (GameCanvas.screenHeight - intTable[6] - ScaledGraphics.imageHeight(TileMap.mapImage)) / intTable[5];
        if (this.offsetX < 0) {
            this.offsetX = intTable[0];
        }
        if (this.offsetY < 0) {
            this.offsetY = intTable[0];
        }
        // Compact limits are the map size plus margins; the cursor may go past the map by
        // intTable[6] and intTable[7].
        if (this.compactView) {
            // The camera may scroll just far enough to show the map's far edge plus that margin.
            maxCameraX = mapPixelWidth + intTable[6] - GameCanvas.screenWidth;
            maxCameraY = ScaledGraphics.imageHeight(TileMap.mapImage) + intTable[7] - GameCanvas.screenHeight;
            this.maxPlayerX = mapPixelWidth + intTable[6];
            this.maxPlayerY = ScaledGraphics.imageHeight(TileMap.mapImage) + intTable[7];
            // Keeps the cursor able to reach the screen edges even when the map is smaller than
            // the screen.
            if (this.maxPlayerY < GameCanvas.screenHeight - intTable[8]) {
                this.maxPlayerY = GameCanvas.screenHeight - intTable[8];
            }
            if (this.maxPlayerX < GameCanvas.screenWidth) {
                this.maxPlayerX = GameCanvas.screenWidth;
            }
            // Starts the cursor on the player unit, scaling its world position down by
            // intTable[9], the same factor paint uses for markers.
            playerX = this.offsetX + Unit.instance().posX / intTable[9];
            playerY = this.offsetY + Unit.instance().posY / intTable[9];
        } else {
            // The full view uses fixed limits from intTable[10..12] instead of the image size.
            maxCameraX = intTable[10] - GameCanvas.screenWidth;
            maxCameraY = intTable[10] - GameCanvas.screenHeight;
            // Starts the cursor on the current cell; TileMap.currentCell must be a valid index
            // into both tables here.
            playerX = xPositions[TileMap.currentCell] + originX;
            playerY = yPositions[TileMap.currentCell] + originY;
            // Cursor limits are offset by the origin so they match the map-space coordinates that
            // handleInput compares against.
            this.maxPlayerX = intTable[11] + originX;
            this.maxPlayerY = intTable[12] + originY;
        }
        // Both modes pull the high limit in by intTable[13], matching the low-side margin in
        // handleInput.
        this.maxPlayerX -= intTable[13];
        this.maxPlayerY -= intTable[13];
        // A map that fits the screen gets a zero range, so the camera stays put.
        if (maxCameraX < 0) {
            maxCameraX = intTable[0];
        }
        if (maxCameraY < 0) {
            maxCameraY = intTable[0];
        }
        // The camera starts at 0 and eases toward the cursor through handleInput, which gives a
        // scroll-in effect on each layout.
        cameraY = intTable[0];
        cameraX = intTable[0];
        targetCameraY = intTable[0];
        targetCameraX = intTable[0];
        // Only this final target counts; the zero assignments above are overwritten.
        targetCameraX = playerX - GameCanvas.centerX;
        targetCameraY = playerY - GameCanvas.centerY;
    }
	/**
	 * Called when the screen opens: it frees sprite and wall images, rebuilds the soft keys, loads
	 * the map images if they are missing, places the background, lays out the view and picks a
	 * cell. It then unloads the fonts and runs the collector to save memory, and hide reloads
	 * them.
	 */
	@Override
    public final void show() {
        super.show();
        // Memory for the map images is made by dropping mob sprite images and wall tiles first.
        MobSprite.clearImages();
        TileMap.releaseWallTiles();
        // Keys are rebuilt here too, so labels and a middle key removed in compact view are
        // restored on each show.
        this.softKeyRight = new Button(Texts.rightLabel, this, intTable[1], null);
        this.softKeyLeft = new Button(Texts.leftLabel, this, intTable[2], null);
        this.softKeyMiddle = new Button(middleLabelText, this, intTable[3], null);
        // One null check guards all three loads; hide clears backgroundImage, so the next show
        // loads them again.
        if (backgroundImage == null) {
            backgroundImage = GameCanvas.loadImage(backgroundName);
            markerImage = GameCanvas.loadImage(markerName);
            shadowImage = GameCanvas.loadImage(cursorName);
            // The cached size drives origin placement here and the anchor choice in paint.
            imageWidth = ScaledGraphics.imageWidth(backgroundImage);
            imageHeight = ScaledGraphics.imageHeight(backgroundImage);
        }
        // The image is placed around the centre only on axes where the screen is larger, with an
        // extra intTable[9] shift in x.
        if (GameCanvas.screenWidth > imageWidth) {
            originX = GameCanvas.centerX - imageWidth / intTable[5] - intTable[9];
        }
        if (GameCanvas.screenHeight > imageHeight) {
            originY = GameCanvas.centerY - imageHeight / intTable[5];
        }
        // layoutMap must run before the selection because it sets the cursor position the
        // selection reads.
        this.layoutMap();
        // Picks the cell under the starting cursor so its label shows at once.
        MapScreen.selectNearestTarget();
        // Every font listed here is loaded again in hide, in the same order; fontS appears twice
        // in both lists.
        BitmapFont.fontR.unloadImage();
        BitmapFont.fontT.unloadImage();
        BitmapFont.fontQ.unloadImage();
        BitmapFont.fontS.unloadImage();
        BitmapFont.fontS.unloadImage();
        BitmapFont.fontP.unloadImage();
		BitmapFont.fontG.unloadImage();
        BitmapFont.fontM.unloadImage();
        BitmapFont.fontH.unloadImage();
        BitmapFont.fontN.unloadImage();
        BitmapFont.fontDefault.unloadImage();
        BitmapFont.fontB.unloadImage();
        BitmapFont.fontD.unloadImage();
        BitmapFont.fontC.unloadImage();
        BitmapFont.fontRed.unloadImage();
        // Asks for a collection right after the unloads so the map images have room.
        System.gc();
        // Clearing the earlier pick here means that a reopened screen needs two fresh picks before
        // it sends anything.
        previousSelectedIndex = intTable[4];
        // Stores the current cell in TileMap.savedAnimState.
        TileMap.savedAnimState = TileMap.currentCell;
    }
	/**
	 * Clears the screen and draws the map shifted by the intTable[13] margin and the camera.
	 * Compact view draws live markers on the scaled map; the full view draws the background, cell
	 * labels and markers. Both views draw the cursor and soft keys and end with the selection
	 * caption and a hint. The flag bl records whether a marker-style item was drawn and moves the
	 * caption.
	 */
	@Override
    public final void paint(ScaledGraphics g) {
		// Set to true when a sprite or a highlighted cell is drawn, and read at the end for the
		// caption row and hint.
		boolean bl = intTable[0] != 0;
		g.setColor(intTable[0]);
		// Fills the whole screen in colour intTable[0] before anything else, so nothing from the
		// last frame shows through.
		g.fillRect(intTable[0], intTable[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
		// Two translations add up: a fixed margin and then the camera offset, so all later map
		// drawing is in map space.
		g.translate(intTable[13], intTable[13]);
		g.translate(-cameraX, -cameraY);
        // Marker positions are world positions divided by intTable[9] and added to
        // offsetX/offsetY, the same scale layoutMap uses for the cursor start.
        if (this.compactView) {
            int sx;
            int sy;
            int j;
            // Uses intTable[0] as the anchor, while the markers below use intTable[18].
            g.drawImage(TileMap.mapImage, this.offsetX, this.offsetY, intTable[0]);
            for (j = intTable[0]; j < World.entities.size(); ++j) {
                Enemy enemy = (Enemy)World.entities.elementAt(j);
                sx = enemy.posX / intTable[9];
                sy = enemy.posY / intTable[9];
                // The colour shows relative depth: more than intTable[5] below the player, more
                // than intTable[5] above, or near.
                if (enemy.depth < Unit.instance().depth - intTable[5]) {
                    g.setColor(intTable[14]);
                } else if (enemy.depth > Unit.instance().depth + intTable[5]) {
                    g.setColor(intTable[15]);
                } else {
                    g.setColor(intTable[16]);
                }
                g.fillRect(this.offsetX + sx - intTable[17], this.offsetY + sy - intTable[17], intTable[18], intTable[18]);
            }
            for (j = intTable[0]; j < World.units.size(); ++j) {
                Unit4 unit = (Unit4)World.units.elementAt(j);
                // Skips units with no target or whose target is the player, since the player gets
                // its own marker below.
                if (unit.target == null || unit.target == Unit.instance()) continue;
                int sx2 = unit.target.posX / intTable[9];
                int sy3 = unit.target.posY / intTable[9];
                // These markers blink: they are drawn only while frameTicks modulo intTable[13] is
                // below intTable[19].
                if (GameCanvas.frameTicks % intTable[13] >= intTable[19]) continue;
                g.setColor(intTable[20]);
                g.fillRect(this.offsetX + sx2 - intTable[5], this.offsetY + sy3 - intTable[5], intTable[21], intTable[21]);
                g.setColor(intTable[22]);
                g.fillRect(this.offsetX + sx2 - intTable[17], this.offsetY + sy3 - intTable[17], intTable[18], intTable[18]);
            }
            // The World state is fetched and rebuilt before World.sprites is read.
            World.getState();
            World.rebuild();
            // Every sprite drawn sets bl, which hides the userText line and moves the caption.
            for (j = intTable[0]; j < World.sprites.size(); ++j) {
                Unit sprite = (Unit)World.sprites.elementAt(j);
                int sx4 = sprite.posX / intTable[9];
                int sy5 = sprite.posY / intTable[9];
                g.setColor(intTable[20]);
                g.fillRect(this.offsetX + sx4 - intTable[5], this.offsetY + sy5 - intTable[5], intTable[21], intTable[21]);
                g.setColor(intTable[22]);
                g.fillRect(this.offsetX + sx4 - intTable[17], this.offsetY + sy5 - intTable[17], intTable[18], intTable[18]);
                // The marker image goes on top of the two-colour square.
                g.drawImage(markerImage, this.offsetX + sx4, this.offsetY + sy5, intTable[18]);
                bl = intTable[17] != 0;
            }
            // The counter goes through a byte cast on each step.
            for (j = intTable[0]; j < TileMap.nodes.size(); j = (byte) (j+ intTable[17])) {
                ShortRect node = (ShortRect)TileMap.nodes.elementAt(j);
                // Sums origin and size on each axis, divides by intTable[5], then scales by
                // intTable[9] like the other markers.
                sx = (node.originX + node.width) / intTable[5] / intTable[9];
                sy = (node.originY + node.height) / intTable[5] / intTable[9];
                if (GameCanvas.frameTicks % intTable[13] >= intTable[19]) continue;
                g.setColor(intTable[0]);
                g.fillRect(this.offsetX + sx - intTable[5], this.offsetY + sy - intTable[5], intTable[21], intTable[21]);
                g.setColor(intTable[20]);
                g.fillRect(this.offsetX + sx - intTable[17], this.offsetY + sy - intTable[17], intTable[18], intTable[18]);
            }
            // The player marker uses its own blink test, with a strict greater-than against
            // intTable[21], so it blinks on a different phase from the target markers.
            int sx6 = Unit.instance().posX / intTable[9];
            int sy7 = Unit.instance().posY / intTable[9];
            g.setColor(intTable[20]);
            g.fillRect(this.offsetX + sx6 - intTable[5], this.offsetY + sy7 - intTable[5], intTable[21], intTable[21]);
            if (GameCanvas.frameTicks % intTable[13] > intTable[21]) {
                g.setColor(intTable[23]);
                g.fillRect(this.offsetX + sx6 - intTable[17], this.offsetY + sy7 - intTable[17], intTable[18], intTable[18]);
            }
            // The cursor is drawn at playerX - intTable[5], so its image sits slightly left of the
            // cursor point.
            g.drawImage(shadowImage, playerX - intTable[5], playerY, intTable[0]);
            super.paint(g);
            // userText shows only when no sprite marker was drawn this frame.
            if (!bl) {
                BitmapFont.fontI.drawText(g, TileMap.userText, intTable[13], GameCanvas.screenHeight - intTable[24], intTable[0]);
            }
        } else {
            // The anchor is chosen per axis: an axis is centred when the screen is larger than the
            // image on that axis, otherwise the image sits at 0 on that axis.
            if (GameCanvas.screenWidth > imageWidth && GameCanvas.screenHeight > imageHeight) {
                g.drawImage(backgroundImage, GameCanvas.centerX, GameCanvas.centerY, ColorTable.HCENTER_VCENTER);
            } else if (GameCanvas.screenWidth > imageWidth) {
                g.drawImage(backgroundImage, GameCanvas.centerX, intTable[0], ColorTable.HCENTER_TOP);
            } else if (GameCanvas.screenHeight > imageHeight) {
                g.drawImage(backgroundImage, intTable[0], GameCanvas.centerY, ColorTable.LEFT_VCENTER);
            } else {
                g.drawImage(backgroundImage, intTable[0], intTable[0], intTable[0]);
            }
            // Labels are drawn only when the current cell is a valid index into textLines; the
            // tables are also indexed with it, so they must be at least as long.
            if (TileMap.currentCell < TileMap.textLines.length && TileMap.currentCell >= 0) {
                int align = intTable[0];
                // Cells with the no-position pair get no status mark and no current-cell label.
                if (xPositions[TileMap.currentCell] != intTable[17] || yPositions[TileMap.currentCell] != intTable[17]) {
                    // The label anchor is picked by the cell's raw x: below intTable[25], above
                    // intTable[26], or between, so labels near an edge stay on screen.
                    if (xPositions[TileMap.currentCell] < intTable[25]) {
                        align = intTable[0];
                    } else if (xPositions[TileMap.currentCell] > intTable[26]) {
                        align = intTable[17];
                    } else {
						align = intTable[5];
					}
                    // Status is drawn at the current cell in map space, with the camera
                    // translation still applied.
                    GameCanvas.drawStatus(xPositions[TileMap.currentCell] + originX, yPositions[TileMap.currentCell] + originY, g, intTable[0] != 0);
                }
                int anchorY = intTable[0];
                // A highlight replaces the current-cell label, with a marker and its own anchor
                // worked out from the highlighted cell's x.
                if (highlightedIndex >= 0) {
                    align = xPositions[highlightedIndex] < intTable[25] ? intTable[0] : (xPositions[highlightedIndex] > intTable[26] ? intTable[17] : intTable[5]);
                    // Text is lifted intTable[6] above the point and outlined with fontK.
                    BitmapFont.fontI.drawOutlinedText(g, TileMap.textLines[highlightedIndex], xPositions[highlightedIndex] + originX, yPositions[highlightedIndex] + originY - intTable[6], align, BitmapFont.fontK);
                    g.drawImage(markerImage, xPositions[highlightedIndex] + originX, yPositions[highlightedIndex] + originY, intTable[18]);
                    bl = intTable[17] != 0;
                    // anchorY is stored without originY, the same base as yy below, so the two
                    // compare directly.
                    anchorY = yPositions[highlightedIndex] - intTable[6];
                } else if (xPositions[TileMap.currentCell] != intTable[17] || yPositions[TileMap.currentCell] != intTable[17]) {
                    // The current-cell label is used when nothing is highlighted, in fontJ rather
                    // than fontI.
                    anchorY = yPositions[TileMap.currentCell] - intTable[6];
                    BitmapFont.fontJ.drawOutlinedText(g, TileMap.textLines[TileMap.currentCell], xPositions[TileMap.currentCell] + originX, yPositions[TileMap.currentCell] + originY - intTable[6], align, BitmapFont.fontK);
                }
                // Each record in the player's positionTracker marks one cell; values outside the
                // table range are skipped, so bad records cannot index past the arrays.
                for (int k = intTable[0]; k < Unit.instance().positionTracker.size(); ++k) {
                    RecordInfo info = (RecordInfo)Unit.instance().positionTracker.elementAt(k);
                    if (info.maxValue < 0 || info.maxValue >= xPositions.length) continue;
                    g.drawImage(markerImage, xPositions[info.maxValue] + originX, yPositions[info.maxValue] + originY, intTable[18]);
                }
                // A selected label is drawn only when it differs from the label already shown,
                // whether that is the highlight or the current cell.
                if (selectedIndex >= 0) {
                    if (highlightedIndex < 0 && TileMap.currentCell != selectedIndex || highlightedIndex >= 0 && selectedIndex != highlightedIndex) {
						align = xPositions[selectedIndex] < intTable[25] ? intTable[0] : (xPositions[selectedIndex] > intTable[26] ? intTable[17] : intTable[5]);
                        int xx2 = xPositions[selectedIndex];
                        int yy = yPositions[selectedIndex] - intTable[6];
                        // Nudge the label away from the one already drawn
                        if (yy > anchorY && yy - anchorY < intTable[27]) {
                            // For example, with anchorY 100 and yy 105, the gap is 5; if
                            // intTable[27] is larger than 5 the label moves to 145.
                            yy += 40;
                        }
                        // A label just above the shown label, closer than intTable[6], moves up by
                        // 5.
                        if (yy < anchorY && anchorY - yy < intTable[6]) {
                            yy -= 5;
                        }
                        BitmapFont.fontJ.drawOutlinedText(g, TileMap.textLines[selectedIndex], xx2 + originX, yy + originY, align, BitmapFont.fontK);
                    }
                }
            }
            // The cursor is drawn after the labels so it stays on top.
            g.drawImage(shadowImage, playerX - intTable[5], playerY, intTable[0]);
            // Undoes every translation so the soft keys are drawn in screen space.
            g.translate(-g.getOriginX(), -g.getOriginY());
            super.paint(g);
        }
        // The caption needs selectedIndex > 0, so cell 0 and the sentinel get no caption.
        if (selectedIndex > 0) {
            int anchorY = bl ? intTable[28] : intTable[21];
            // The caption is selectedPrefix followed by the index in decimal, drawn lower when bl
            // is true.
            BitmapFont.fontJ.drawOutlinedText(g, new StringBuilder(selectedPrefix).append(selectedIndex).toString(), intTable[21], anchorY, intTable[0], BitmapFont.fontK);
        }
		// The marker and hint text show only when a sprite or highlight was drawn this frame.
		if (bl) {
			g.drawImage(markerImage, intTable[13], intTable[13], intTable[18]);
			BitmapFont.fontI.drawText(g, Texts.hintText, intTable[6], intTable[21], intTable[0]);
		}
	}
	/**
	 * Turns encodedIntTable into intTable; initStrings must have run first.
	 */
	private static void initIntTable() {
		String encoded = encodedIntTable;
		// The count rounds down, so up to three trailing chars are ignored.
		int count = encoded.length() / 4;
		intTable = new int[count];
		// Each int is packed big-endian into four chars
		for (int i2 = 0; i2 < count; ++i2) {
			// Shifts four chars into one int, first char highest; for example chars
			// 0x00,0x01,0x02,0x03 give 0x00010203, which is 66051. This only works when each char
			// is below 256, since larger chars overlap the byte next to them.
			intTable[i2] = encoded.charAt(i2 * 4) << 24 | encoded.charAt(i2 * 4 + 1) << 16
					| encoded.charAt(i2 * 4 + 2) << 8 | encoded.charAt(i2 * 4 + 3);
		}
	}
	/**
	 * Turns a byte array into text: the last two bytes hold a 16-bit checksum, and every byte
	 * before them is decoded using its position and key bytes. It returns an empty string when the
	 * checksum does not match or the bytes are not valid for the charset.
	 */
	private static String decodeText(byte[] textRef) {
        int i;
		if (noopGuard != noopGuard) {
			i = noopGuard;
		}
		// The last two bytes are the checksum, not text.
		int len = textRef.length - 2;
		byte[] decoded = new byte[len];
		byte[] keyBytes = new byte[]{};
		int i2 = 0;
		while (i2 < len) {
			// For each byte: XOR it with the low byte of i*13 and with the key byte at (i*7+3)&15,
			// then subtract the key byte at i&15, all modulo 256.
			decoded[i2] = (byte)(((textRef[i2] & 255) ^ (i2 * 13 & 255) ^ (keyBytes[(i2 * 7 + 3) & 15] & 255)) - (keyBytes[i2 & 15] & 255) & 255);
			++i2;
		}
		i = 0;
		i2 = 0;
		while (i2 < len) {
			// A rolling hash times 31, kept to 16 bits; for decoded bytes {1, 2} it gives 1, then
			// 1*31+2 = 33.
			i = i * 31 + (decoded[i2] & 255) & 0xFFFF;
			++i2;
		}
		// Read big-endian from the two tail bytes, so the {1, 2} example needs the tail 0x00,
		// 0x21.
		int checksum = (textRef[len] & 255) << 8 | textRef[len + 1] & 255;
		// A mismatch returns empty text instead of bad text.
		if (i != checksum) {
			return "";
		}
		try {
			// Decoded as UTF-8; initIntTable later reads it char by char.
			return new String(decoded, 0, len, "UTF-8");
		}
		catch (Exception e) {
			return "";
		}
	}
	/**
	 * Reverses show: drops the map images and reloads level images, sprite sheets and the same
	 * fonts in the same order.
	 */
	@Override
    public final void hide() {
        super.hide();
        // Clearing backgroundImage is what makes the next show reload all three images.
        backgroundImage = null;
        MapScreen.markerImage = null;
		System.gc();
		// Runs after the collection so the level images can use the memory the map images freed.
		TileMap.loadLevelImages();
		SpriteSheet.loadImages();
		BitmapFont.fontR.loadImage();
        BitmapFont.fontT.loadImage();
        BitmapFont.fontQ.loadImage();
        BitmapFont.fontS.loadImage();
        BitmapFont.fontS.loadImage();
        BitmapFont.fontP.loadImage();
		BitmapFont.fontG.loadImage();
        BitmapFont.fontM.loadImage();
        BitmapFont.fontH.loadImage();
        BitmapFont.fontN.loadImage();
        BitmapFont.fontDefault.loadImage();
        BitmapFont.fontB.loadImage();
        BitmapFont.fontD.loadImage();
        BitmapFont.fontC.loadImage();
        BitmapFont.fontRed.loadImage();
	}
	/**
	 * The instance is created on first use and then reused; most state is static, so it would be
	 * shared by every instance anyway.
	 */
	public static MapScreen getInstance() {
		if (instance == null) {
			instance = new MapScreen();
		}
		return instance;
	}
	/**
	 * Fills the label, image names and caption prefix, and builds encodedIntTable from the long
	 * array for initIntTable to unpack.
	 */
	private static void initStrings() {
		middleLabelText = decodeText(new byte[]{});
		backgroundName = decodeText(new byte[]{-35, 64, -113, 53, -29, -79, -108, 48, 0});
		markerName = decodeText(new byte[]{});
		cursorName = decodeText(new byte[]{});
		selectedPrefix = decodeText(new byte[]{});
		byte[] obf = new byte[]{46, -71, 48, 3, 115, 35, 56, -77, 15, 41, 64, -105, -85, 98, -59, -53, 4, 47, -76, -112, 12, -74, 44, -61, 104, -44, -47, 74, -106, 27, -9, -101, -114, 25, -124, -29, -109, -125, 117, 78, 23, 73, 6, 58, -58, 43, 41, 107, 94, -50, 116, -77, -29, -44, 7, 126, -57, -70, -22, -22, -10, 123, 95, 59, 40, 87, 50, -7, 113, 77, -3, 115, -8, -23, 0, -38, -21, 72, -58, -54, 62, -87, 0, 19, 2, 51, 45, -34, 100, -39, 80, -118, 94, -37, -10, 26, -119, 24, -107, 100, 83, 67, 93, -111, 87, 9, -19, 59, -122, -21, -27, -85, -39, 72, -32, -13, -93, -92, -115, -66, 7, -43, -16, 42, -74, -4, -99, 123, -82, 57, 94, -125, -13, -93, 79, 110, -9, -64, 48, 26, -26, 75, 65, 75, 126, -23, 81, 83, -61, -13, -21, 30, -89, -102, -48, -54, 22, -101, 55, -69, 14, -103, 16, 64, 19, 3, 29, 102, -105, -55, 96, 72, 70, -85, -91, 22, 95, 73, 32, 51, 33, -17, 77, -2, 71, -5, -60, 106, 118, -5, -105, 105, -18, 121, -16, -128, 55, 99, 125, -82, 116, -28, -128, 90, -90, 118, 5, -117, -66, 32, -128, -109, -125, 117, -39, 94, -25, 89, 39, 10, -42, 91, 119, -120, 78, -39, 80, -32, 84, -61, -35, 14, -52, -119, 32, -6, -53, -28, 101, 43, 30, -52, 14, 115, 35, 19, 2, 62, -121, -6, 120, -86, 54, -70, -114, -5, 46, -66, 39, 3, 115, 35, -51, -18, 119, 42, -106, -102, 102, -54, 54, -53, -2, 110, 9, -45, 67, 115, -104, -98, 39, 26, 85, 74, -106, 27, 65, -101, -114, 25, -121, -29, -109, -125, 39, 78, 23, 73, 26, 58, -58, 43, -34, 107, 94, -55, 73, -77, -29, -45, 44, 126, -57, -71, -56, -22, -10, 123, 22, -1, 110, -7, 112, 106, 51, -29, -3, -25, -73, -23, 0, 101, 38, -117, -123, 46, 62, -87, 0, -28, 3, 51, 45, 58, 103, -39, 80, 105, 86, -37, -75, 37, -79, 89, -48, 35, 16, -2, 93, -114, 87, -60, -29, 122, -122, -21, 5, -85, -98, 14, -10, -13, -93, -109, 110, -66, 7, 122, 32, 42, -74, 59, -9, 123, -82, 57, 84, -125, -13, -92, 65, 110, -9, -87, 43, 26, -26, 74, -80, 75, 126, -23, -90, 83, -61, -12, 11, 30, -89, -103, -7, -54, 22, -101, -117, 27, 14, -103, -68, 99, 19, 3, -10, -50, -105, -55, -5, -70, 70, -85, 79, -21, -34, 73, -123, 51, 99, 83, -96, -2, 71, 57, -2, -32, 118, -5, -43, -17, -18, 121, -16, -127, 25, 99, 125, -82, -54, 105, -128, 90, 104, -72, 5, -117, -66, 27, -128, -109, -125, -30, -83, 94, -25, 5, -48, 10, -42, 107, 53, 91, 78, -18, 80, -93, -45, -79, -35, 14, -41, -37, 32, -6, 6, 92, 101, 43, 30, 95, 96, 115, 35, -123, 13, 62, -121, -90, 112, -86, 54, 125, -26, -5, 46, -71, -58, 3, 115, 35, 127, -120, 119, 41, 64, -44, -44, -53, -59, -53, 6, 105, -64, -45, -118, 115, 109, -98, 100, -32, -112, 74, -106, 37, -11, -101, -113, 60, -112, -29, -109, 70, -49, 78, 23, 73, 36, 58, -58, 43, 103, -58, 94, -55, -96, 118, -29, -45, -50, -119, -57, -71, 48, 35, -10, 123, 85, 122, 110, -7, 112, -125, 51, -29, -3, -19, -73, -23, 0, 88, 38, -117, -123, 117, 62, -87, 3, 34, 3, 51, 45, 3, 103, -39, 95, 104, 86, -37, -75, -89, -50, 89, -48, -2, 83, 67, 93, 80, 87, 9, -96, -78, -122, -21, -27, -36, -98, 9, -32, 41, -93, -109, -115, 107, 7, 121, -16, -98, -74, 59, 21, 8, -82, 57, -80, 84, -13, -93, -67, -66, -9, -87, -64, -89, -26, 75, 69, 39, 126, -23, 64, -66, -61, -13, -19, -80, -89, -103, 16, 115, 22, -101, 117, 124, 14, -103, 16, -120, 19, 3, 29, 105, -105, -55, 96, 24, 70, -85, -91, -118, -34, 73, 32, -45, 99, 83, 77, 93, 71, 57, -80, -60, 118, -5, -43, 32, -18, 121, -16, 61, -77, 99, 125, 23, 55, 105, -128, -14, -90, 11, 5, 28, -66, 41, -128, 105, -125, -77, -83, -21, -25, 89, -48, -98, -42, 91, 53, -56, 78, -39, 80, 85, -45, -61, -35, -66, -41, -119, 32, 101, 6, 107, 101, -90, 30, -119, 96, -3, 35, 19, 13, -73, -121, -7, 112, 50, 54, -69, -107, 124, 46, -71, 48, -119, 115, 35, 61, 107, 119, 41, 64, 30, 102, -53, -59, 74, -2, 105, -64, -111, -61, 115, 109, -98, 101, -102, -112, 74, -106, -35, 119, -101, -114, 25, -46, 96, -109, -125, -99, 12, -109, 73, -32, 58, 8, -82, 37, 107, 94, -113, 57, -77, -29, -45, -113, -26, -57, -71, 48, -92, 65, 123, 85, 59, 40, 119, 112, 67, 51, 37, 112, 46, -73, -23, 78, -87, 38, -117, -123, -11, -83, -87, 0, 19, 65, -125, 45, -34, 103, 27, 47, -118, 86, -37, -9, 117, -50, 89, -48, 97, -26, 67, 93, -114, 21, -9, -96, 122, -122, 45, 114, -85, -98, 9, -94, 91, -93, -109, -115, -4, 110, 121, -16, 42, 120, -92, 21, 123, -82, 127, -33, -125, -13, -93, -1, 15, -9, -87, -64, 84, 73, 75, 69, 75, 56, 79, 64, 83, -61, 53, -120, 30, -89, -103, 94, -90, 22, -101, 117, -27, 107, -103, 16, 99, 81, -87, 29, -50, -105, 11, 9, -70, 70, -85, -25, 51, -34, 73, 32, 113, 58, 83, 77, -2, 5, -45, -80, 106, 118, 61, -66, -69, -18, 121, -78, 119, -77, 99, 125, -20, 71, 105, -128, 90, 104, -70, 5, -117, -66, 111, -14, -109, -125, -77, -17, 18, -25, 89, -48, 68, 13, 91, 53, 91, 8, 99, 80, -93, -45, 5, -124, 14, -41, -119, 110, -94, 6, 107, 101, -43, 103, -119, 96, 115, 97, -51, 13, 62, -121, 59, 52, -86, 54, -69, -41, 56, 46, -71, 48, 65, 61, 35, 61, -18, 53, -24, 64, -102, 102, 12, 69, -53, -2, 105, -123, 123, 67, 115, 109, -61, 111, 25, -112, 69, -95, 27, -11, -92, -102, 25, -112, -30, -105, -125, -99, 78, 84, -95, -32, 58, -58, -20, -87, 107, 94, -55, -27, 35, -29, -45, -51, 35, -86, -71, 48, -22, 59, -25, 85, 59, 110, -68, 27, 67, 51, -29, -72, 96, -73, -23, 0, -105, -6, -117, -123, 11, 121, 23, 0, 19, 2, 58, 45, -34, 102, -41, 80, -118, 86, 28, -60, -37, -50, 89, -107, -109, 83, 67, 93, -45, -46, 9, -96, 122, 75, 72, -27, -85, -98, 76, -111, -119, 8 };
		// This must be assigned before initIntTable runs, which the static block ensures by
		// calling the two methods in order.
		encodedIntTable = decodeText(obf);
	}
	/**
	 * Handles soft-key and task events by literal id.
	 */
	@Override
    public final void onEvent(int id, Object payload) {
        switch (id) {
            case 1001: {
                // From false, it takes the low bit of intTable[17]; from true, the low bit of
                // intTable[0]. layoutMap then rebuilds the keys, limits and camera for the chosen
                // view.
                this.compactView = !this.compactView ? (intTable[17] & 1) != 0 : (intTable[0] & 1) != 0;
                this.layoutMap();
                break;
            }
            case 1000: {
                // When the player has no health, or its actionState equals intTable[37], the left
                // soft key becomes the World state's pendingButton and health is set to
                // intTable[0].
                if (Unit.instance().health <= 0 || Unit.instance().actionState == intTable[37]) {
                    this.softKeyLeft = World.getState().pendingButton;
                    Unit.instance().health = intTable[0];
                }
                // Runs the World state update for this event every time, whether or not the branch
                // above ran.
                World.getState().update();
                break;
            }
            case 14004: {
                // The thread gets the selectedIndex from this moment; later picks do not change
                // what it was given.
                new Thread(new SessionGcTask(selectedIndex)).start();
                break;
            }
        }
    }

    public Button pendingButton;
}

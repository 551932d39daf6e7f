/*
 * Shows a map screen in one of two modes, selected by inMenu. The world-map mode draws fixed
 * location coordinates over a loaded background picture. The minimap mode scales board positions
 * of units, actor targets, sprites, pending events and the player onto the tile backdrop. Each
 * frame, handleInput moves a cursor (cameraX/cameraY) with keys or taps, eases the scroll view
 * toward a target centred on that cursor, and calls pickTarget, which turns the cursor position
 * into a selected location and sends it when the same location is picked twice in a row. show
 * frees sprite sheets and font images, loads the map images and calls resetView and then
 * pickTarget; hide reloads what show released. Almost all state is static and shared through the
 * single instance from getInstance, and the static initializer must decode strings before
 * unpacking numbers, because the location tables are built from the unpacked table.
 */
package game10;

import javax.microedition.lcdui.Image;

/**
 * Map screen. Shows the world map with its selectable locations, or a minimap of the current area.
 */
public final class GameScreen2 extends MenuScreen3 implements Listener {

	/** Packed integer constants, four chars per value. */
	private static String numbersData;
	/** Integer constants unpacked from numbersData (populated in initNumbers). */
	private static int[] deltaTable;
	/**
	 * Resource path of the world-map background; it is decoded by initStrings and loaded in show.
	 */
	private static String backgroundPath;
	/**
	 * Path of the image drawn on hovered and anchored locations, on minimap sprites and as the
	 * top-left marker.
	 */
	private static String cursorPath;
	/**
	 * Path of the image drawn at the cursor position, shifted left by entry 5 of the table.
	 */
	private static String shadowPath;
	/**
	 * Text placed before the selected index in the label drawn at the end of render.
	 */
	private static String indexPrefix;
	/**
	 * Caption of the left menu item, which is created in the constructor, in show and in
	 * resetView.
	 */
	private static String leftLabel;

	/**
	 * Cached map images. show loads all three only while backgroundImage is null. hide clears
	 * backgroundImage and cursorImage, so the next show reloads the whole set.
	 */
	private static Image backgroundImage;
	private static Image cursorImage;
	private static Image shadowImage;
	/**
	 * Single shared screen, created on the first getInstance call and returned on every later one.
	 */
	private static GameScreen2 instance;
	/**
	 * Scaled background size, measured once when the images load in show. Comparing it with the
	 * screen size decides both how the picture is anchored and whether location offsets are
	 * recentred.
	 */
	private static int backgroundWidth;
	private static int bgHeight;
	/**
	 * Added to every tileXs/tileYs entry to turn map coordinates into drawn coordinates. show
	 * recomputes an axis only when the screen is larger than the background on that axis;
	 * otherwise the axis keeps its previous value, which starts as entry 0.
	 */
	private static int offsetX;
	private static int offsetY;
	/**
	 * Scroll position that the view eases toward. It is set to the cursor minus the screen centre,
	 * and pointer drags move it directly.
	 */
	private static int targetX;
	private static int targetY;
	/**
	 * Current scroll position, applied with translate in render. handleInput steps it toward
	 * targetX/targetY and clamps it to 0..maxViewX and 0..maxViewY.
	 */
	private static int viewX;
	private static int viewY;
	/**
	 * Largest allowed scroll offsets. resetView computes them from the backdrop or a fixed size
	 * minus the screen, and never lets them go below zero.
	 */
	private static int maxViewX;
	private static int maxViewY;
	/**
	 * Cursor position in drawn coordinates. pickTarget compares it against each location, and
	 * render draws shadowImage there.
	 */
	private static int cameraX;
	private static int cameraY;
	private static int guard;

	// Map X coordinate of each location
	private static int[] tileXs;
	// Map Y coordinate of each location
	private static int[] tileYs;

	/**
	 * Location index under the cursor after the last pickTarget, or the reset value from entry 4
	 * when no location was close enough.
	 */
	private static int selectedIndex;
	/**
	 * Selection left by the previous pickTarget. A new pick that matches it triggers the send.
	 */
	private static int lastSelected;
	/**
	 * Location under the pointer, refreshed every frame from Board.findHoverIndex; a negative
	 * value means none, and render checks for that.
	 */
	private static int hoverIndex;
	private static int scrollTick;
	/**
	 * Per-frame easing step: the remaining distance, scaled up by the entry-17 shift before it is
	 * accumulated.
	 */
	private static int velocityX;
	private static int velocityY;
	/**
	 * Low bits left over after each easing step. They carry fractional progress into the next
	 * frame, so short distances still add up to whole moves.
	 */
	private static int accumX;
	private static int accumY;

	/**
	 * Upper bounds for cursor movement in handleInput. resetView sets them per mode and then pulls
	 * both in by entry 13.
	 */
	private int maxCameraX;
	private int maxCameraY;
	/**
	 * Top-left of the backdrop in minimap mode. It centres the backdrop horizontally and within
	 * the screen height less entry 6, and is never negative.
	 */
	private int screenOriginX;
	private int screenOriginY;

	/**
	 * Set while a pointer drag that began above the menu box is scrolling the map; it is cleared
	 * on release.
	 */
	private boolean followPlayer;
	/**
	 * Pointer position at the previous drag frame; each drag step moves the target by the
	 * difference from it.
	 */
	private int lastPlayerX;
	private int lastPlayerY;

	/**
	 * Selects the minimap of the current area when true and the world map when false. Event 1001
	 * changes it, and resetView and render branch on it.
	 */
	private boolean inMenu;

	static {
		// initStrings must run first, because numbersData is only filled there. Both must finish
		// before the arrays below are indexed through deltaTable.
		initStrings();
		initNumbers();
		backgroundImage = null;
		offsetX = deltaTable[0];
		offsetY = deltaTable[0];
		// Each location slot gets an x here and a matching y in ys below. Slots whose x and y both
		// equal entry 17 are treated by render as having no spinner or label of their own, and
		// many trailing slots hold exactly that pair.
		int[] xs = new int[deltaTable[38]];
		xs[deltaTable[0]] = deltaTable[17];
		xs[deltaTable[17]] = deltaTable[39];
		xs[deltaTable[5]] = deltaTable[40];
		xs[deltaTable[18]] = deltaTable[41];
		xs[deltaTable[30]] = deltaTable[42];
		xs[deltaTable[21]] = deltaTable[43];
		xs[deltaTable[32]] = deltaTable[44];
		xs[deltaTable[45]] = deltaTable[46];
		xs[deltaTable[19]] = deltaTable[39];
		xs[deltaTable[47]] = deltaTable[48];
		xs[deltaTable[13]] = deltaTable[49];
		xs[deltaTable[50]] = deltaTable[51];
		xs[deltaTable[9]] = deltaTable[52];
		xs[deltaTable[53]] = deltaTable[54];
		xs[deltaTable[37]] = deltaTable[55];
		xs[deltaTable[31]] = deltaTable[56];
		xs[deltaTable[57]] = deltaTable[58];
		xs[deltaTable[24]] = deltaTable[59];
		xs[deltaTable[28]] = deltaTable[60];
		xs[deltaTable[61]] = deltaTable[62];
		xs[deltaTable[6]] = deltaTable[63];
		xs[deltaTable[64]] = deltaTable[65];
		xs[deltaTable[66]] = deltaTable[67];
		xs[deltaTable[68]] = deltaTable[69];
		xs[deltaTable[70]] = deltaTable[71];
		xs[deltaTable[72]] = deltaTable[73];
		xs[deltaTable[8]] = deltaTable[74];
		xs[deltaTable[75]] = deltaTable[76];
		xs[deltaTable[77]] = deltaTable[46];
		xs[deltaTable[78]] = deltaTable[79];
		xs[deltaTable[27]] = deltaTable[80];
		xs[deltaTable[69]] = deltaTable[81];
		xs[deltaTable[82]] = deltaTable[83];
		xs[deltaTable[84]] = deltaTable[85];
		xs[deltaTable[86]] = deltaTable[60];
		xs[deltaTable[35]] = deltaTable[12];
		xs[deltaTable[87]] = deltaTable[88];
		xs[deltaTable[89]] = deltaTable[90];
		xs[deltaTable[91]] = deltaTable[92];
		xs[deltaTable[93]] = deltaTable[94];
		xs[deltaTable[7]] = deltaTable[95];
		xs[deltaTable[96]] = deltaTable[97];
		xs[deltaTable[98]] = deltaTable[99];
		xs[deltaTable[100]] = deltaTable[101];
		xs[deltaTable[102]] = deltaTable[103];
		xs[deltaTable[104]] = deltaTable[105];
		xs[deltaTable[106]] = deltaTable[86];
		xs[deltaTable[107]] = deltaTable[108];
		xs[deltaTable[109]] = deltaTable[7];
		xs[deltaTable[110]] = deltaTable[111];
		xs[deltaTable[112]] = deltaTable[67];
		xs[deltaTable[113]] = deltaTable[114];
		xs[deltaTable[108]] = deltaTable[115];
		xs[deltaTable[116]] = deltaTable[117];
		xs[deltaTable[118]] = deltaTable[119];
		xs[deltaTable[73]] = deltaTable[120];
		xs[deltaTable[121]] = deltaTable[17];
		xs[deltaTable[122]] = deltaTable[123];
		xs[deltaTable[124]] = deltaTable[125];
		xs[deltaTable[67]] = deltaTable[126];
		xs[deltaTable[127]] = deltaTable[128];
		xs[deltaTable[129]] = deltaTable[130];
		xs[deltaTable[94]] = deltaTable[131];
		xs[deltaTable[132]] = deltaTable[68];
		xs[deltaTable[133]] = deltaTable[63];
		xs[deltaTable[134]] = deltaTable[135];
		xs[deltaTable[136]] = deltaTable[137];
		xs[deltaTable[138]] = deltaTable[139];
		xs[deltaTable[140]] = deltaTable[54];
		xs[deltaTable[141]] = deltaTable[6];
		xs[deltaTable[142]] = deltaTable[106];
		xs[deltaTable[131]] = deltaTable[142];
		xs[deltaTable[143]] = deltaTable[111];
		xs[deltaTable[144]] = deltaTable[5];
		xs[deltaTable[145]] = deltaTable[17];
		xs[deltaTable[146]] = deltaTable[17];
		xs[deltaTable[147]] = deltaTable[17];
		xs[deltaTable[148]] = deltaTable[17];
		xs[deltaTable[111]] = deltaTable[17];
		xs[deltaTable[149]] = deltaTable[17];
		xs[deltaTable[150]] = deltaTable[17];
		xs[deltaTable[74]] = deltaTable[17];
		xs[deltaTable[114]] = deltaTable[17];
		xs[deltaTable[151]] = deltaTable[17];
		xs[deltaTable[152]] = deltaTable[17];
		xs[deltaTable[153]] = deltaTable[17];
		xs[deltaTable[154]] = deltaTable[17];
		xs[deltaTable[155]] = deltaTable[17];
		xs[deltaTable[36]] = deltaTable[17];
		xs[deltaTable[156]] = deltaTable[17];
		xs[deltaTable[65]] = deltaTable[17];
		xs[deltaTable[157]] = deltaTable[17];
		xs[deltaTable[95]] = deltaTable[17];
		xs[deltaTable[158]] = deltaTable[17];
		xs[deltaTable[159]] = deltaTable[17];
		xs[deltaTable[160]] = deltaTable[17];
		xs[deltaTable[161]] = deltaTable[17];
		xs[deltaTable[162]] = deltaTable[17];
		xs[deltaTable[163]] = deltaTable[17];
		xs[deltaTable[99]] = deltaTable[17];
		xs[deltaTable[25]] = deltaTable[17];
		xs[deltaTable[164]] = deltaTable[17];
		xs[deltaTable[165]] = deltaTable[17];
		xs[deltaTable[166]] = deltaTable[17];
		xs[deltaTable[167]] = deltaTable[17];
		xs[deltaTable[168]] = deltaTable[17];
		xs[deltaTable[169]] = deltaTable[17];
		xs[deltaTable[170]] = deltaTable[17];
		xs[deltaTable[171]] = deltaTable[17];
		xs[deltaTable[172]] = deltaTable[17];
		xs[deltaTable[173]] = deltaTable[17];
		xs[deltaTable[76]] = deltaTable[17];
		xs[deltaTable[174]] = deltaTable[17];
		xs[deltaTable[175]] = deltaTable[17];
		xs[deltaTable[115]] = deltaTable[17];
		xs[deltaTable[176]] = deltaTable[17];
		xs[deltaTable[63]] = deltaTable[17];
		xs[deltaTable[97]] = deltaTable[17];
		xs[deltaTable[177]] = deltaTable[17];
		xs[deltaTable[178]] = deltaTable[17];
		xs[deltaTable[179]] = deltaTable[17];
		xs[deltaTable[180]] = deltaTable[17];
		xs[deltaTable[181]] = deltaTable[17];
		xs[deltaTable[182]] = deltaTable[17];
		xs[deltaTable[183]] = deltaTable[17];
		xs[deltaTable[44]] = deltaTable[17];
		xs[deltaTable[135]] = deltaTable[17];
		xs[deltaTable[184]] = deltaTable[17];
		xs[deltaTable[185]] = deltaTable[17];
		xs[deltaTable[186]] = deltaTable[17];
		xs[deltaTable[187]] = deltaTable[17];
		xs[deltaTable[188]] = deltaTable[17];
		xs[deltaTable[189]] = deltaTable[17];
		xs[deltaTable[190]] = deltaTable[17];
		xs[deltaTable[101]] = deltaTable[17];
		xs[deltaTable[191]] = deltaTable[17];
		xs[deltaTable[192]] = deltaTable[17];
		xs[deltaTable[193]] = deltaTable[17];
		xs[deltaTable[194]] = deltaTable[17];
		xs[deltaTable[195]] = deltaTable[17];
		xs[deltaTable[40]] = deltaTable[17];
		xs[deltaTable[196]] = deltaTable[17];
		xs[deltaTable[120]] = deltaTable[17];
		xs[deltaTable[197]] = deltaTable[17];
		xs[deltaTable[198]] = deltaTable[17];
		xs[deltaTable[199]] = deltaTable[17];
		xs[deltaTable[200]] = deltaTable[17];
		xs[deltaTable[128]] = deltaTable[17];
		xs[deltaTable[46]] = deltaTable[17];
		xs[deltaTable[201]] = deltaTable[17];
		xs[deltaTable[202]] = deltaTable[17];
		xs[deltaTable[203]] = deltaTable[17];
		xs[deltaTable[204]] = deltaTable[17];
		xs[deltaTable[205]] = deltaTable[17];
		xs[deltaTable[103]] = deltaTable[17];
		xs[deltaTable[206]] = deltaTable[17];
		xs[deltaTable[39]] = deltaTable[17];
		xs[deltaTable[207]] = deltaTable[17];
		xs[deltaTable[119]] = deltaTable[17];
		xs[deltaTable[208]] = deltaTable[17];
		xs[deltaTable[34]] = deltaTable[17];
		xs[deltaTable[209]] = deltaTable[17];
		xs[deltaTable[210]] = deltaTable[17];
		xs[deltaTable[211]] = deltaTable[17];
		xs[deltaTable[212]] = deltaTable[17];
		xs[deltaTable[213]] = deltaTable[17];
		xs[deltaTable[214]] = deltaTable[17];
		xs[deltaTable[215]] = deltaTable[17];
		xs[deltaTable[216]] = deltaTable[17];
		xs[deltaTable[217]] = deltaTable[17];
		xs[deltaTable[218]] = deltaTable[17];
		xs[deltaTable[219]] = deltaTable[17];
		xs[deltaTable[220]] = deltaTable[17];
		xs[deltaTable[48]] = deltaTable[17];
		xs[deltaTable[41]] = deltaTable[17];
		xs[deltaTable[105]] = deltaTable[17];
		xs[deltaTable[221]] = deltaTable[17];
		xs[deltaTable[222]] = deltaTable[17];
		xs[deltaTable[223]] = deltaTable[17];
		xs[deltaTable[117]] = deltaTable[17];
		xs[deltaTable[224]] = deltaTable[17];
		xs[deltaTable[225]] = deltaTable[17];
		xs[deltaTable[226]] = deltaTable[17];
		xs[deltaTable[227]] = deltaTable[17];
		xs[deltaTable[228]] = deltaTable[17];
		xs[deltaTable[229]] = deltaTable[17];
		xs[deltaTable[230]] = deltaTable[17];
		xs[deltaTable[79]] = deltaTable[17];
		xs[deltaTable[231]] = deltaTable[17];
		xs[deltaTable[232]] = deltaTable[17];
		xs[deltaTable[233]] = deltaTable[17];
		xs[deltaTable[234]] = deltaTable[17];
		xs[deltaTable[235]] = deltaTable[17];
		tileXs = xs;
		// Built with the same length as tileXs, so the two arrays can be indexed together by
		// location number everywhere in this class.
		int[] ys = new int[deltaTable[38]];
		ys[deltaTable[0]] = deltaTable[17];
		ys[deltaTable[17]] = deltaTable[140];
		ys[deltaTable[5]] = deltaTable[146];
		ys[deltaTable[18]] = deltaTable[36];
		ys[deltaTable[30]] = deltaTable[150];
		ys[deltaTable[21]] = deltaTable[170];
		ys[deltaTable[32]] = deltaTable[155];
		ys[deltaTable[45]] = deltaTable[115];
		ys[deltaTable[19]] = deltaTable[192];
		ys[deltaTable[47]] = deltaTable[34];
		ys[deltaTable[13]] = deltaTable[216];
		ys[deltaTable[50]] = deltaTable[42];
		ys[deltaTable[9]] = deltaTable[236];
		ys[deltaTable[53]] = deltaTable[80];
		ys[deltaTable[37]] = deltaTable[237];
		ys[deltaTable[31]] = deltaTable[238];
		ys[deltaTable[57]] = deltaTable[239];
		ys[deltaTable[24]] = deltaTable[240];
		ys[deltaTable[28]] = deltaTable[241];
		ys[deltaTable[61]] = deltaTable[242];
		ys[deltaTable[6]] = deltaTable[76];
		ys[deltaTable[64]] = deltaTable[114];
		ys[deltaTable[66]] = deltaTable[149];
		ys[deltaTable[68]] = deltaTable[67];
		ys[deltaTable[70]] = deltaTable[216];
		ys[deltaTable[72]] = deltaTable[84];
		ys[deltaTable[8]] = deltaTable[77];
		ys[deltaTable[75]] = deltaTable[86];
		ys[deltaTable[77]] = deltaTable[104];
		ys[deltaTable[78]] = deltaTable[6];
		ys[deltaTable[27]] = deltaTable[118];
		ys[deltaTable[69]] = deltaTable[102];
		ys[deltaTable[82]] = deltaTable[61];
		ys[deltaTable[84]] = deltaTable[7];
		ys[deltaTable[86]] = deltaTable[127];
		ys[deltaTable[35]] = deltaTable[25];
		ys[deltaTable[87]] = deltaTable[105];
		ys[deltaTable[89]] = deltaTable[213];
		ys[deltaTable[91]] = deltaTable[101];
		ys[deltaTable[93]] = deltaTable[225];
		ys[deltaTable[7]] = deltaTable[49];
		ys[deltaTable[96]] = deltaTable[243];
		ys[deltaTable[98]] = deltaTable[244];
		ys[deltaTable[100]] = deltaTable[245];
		ys[deltaTable[102]] = deltaTable[80];
		ys[deltaTable[104]] = deltaTable[244];
		ys[deltaTable[106]] = deltaTable[43];
		ys[deltaTable[107]] = deltaTable[246];
		ys[deltaTable[109]] = deltaTable[247];
		ys[deltaTable[110]] = deltaTable[248];
		ys[deltaTable[112]] = deltaTable[249];
		ys[deltaTable[113]] = deltaTable[250];
		ys[deltaTable[108]] = deltaTable[251];
		ys[deltaTable[116]] = deltaTable[252];
		ys[deltaTable[118]] = deltaTable[71];
		ys[deltaTable[73]] = deltaTable[248];
		ys[deltaTable[121]] = deltaTable[5];
		ys[deltaTable[122]] = deltaTable[253];
		ys[deltaTable[124]] = deltaTable[254];
		ys[deltaTable[67]] = deltaTable[195];
		ys[deltaTable[127]] = deltaTable[57];
		ys[deltaTable[129]] = deltaTable[28];
		ys[deltaTable[94]] = deltaTable[243];
		ys[deltaTable[132]] = deltaTable[255];
		ys[deltaTable[133]] = deltaTable[256];
		ys[deltaTable[134]] = deltaTable[230];
		ys[deltaTable[136]] = deltaTable[179];
		ys[deltaTable[138]] = deltaTable[178];
		ys[deltaTable[140]] = deltaTable[191];
		ys[deltaTable[141]] = deltaTable[170];
		ys[deltaTable[142]] = deltaTable[44];
		ys[deltaTable[131]] = deltaTable[135];
		ys[deltaTable[143]] = deltaTable[46];
		ys[deltaTable[144]] = deltaTable[18];
		ys[deltaTable[145]] = deltaTable[17];
		ys[deltaTable[146]] = deltaTable[17];
		ys[deltaTable[147]] = deltaTable[17];
		ys[deltaTable[148]] = deltaTable[17];
		ys[deltaTable[111]] = deltaTable[17];
		ys[deltaTable[149]] = deltaTable[17];
		ys[deltaTable[150]] = deltaTable[17];
		ys[deltaTable[74]] = deltaTable[17];
		ys[deltaTable[114]] = deltaTable[17];
		ys[deltaTable[151]] = deltaTable[17];
		ys[deltaTable[152]] = deltaTable[17];
		ys[deltaTable[153]] = deltaTable[17];
		ys[deltaTable[154]] = deltaTable[17];
		ys[deltaTable[155]] = deltaTable[17];
		ys[deltaTable[36]] = deltaTable[17];
		ys[deltaTable[156]] = deltaTable[17];
		ys[deltaTable[65]] = deltaTable[17];
		ys[deltaTable[157]] = deltaTable[17];
		ys[deltaTable[95]] = deltaTable[17];
		ys[deltaTable[158]] = deltaTable[17];
		ys[deltaTable[159]] = deltaTable[17];
		ys[deltaTable[160]] = deltaTable[17];
		ys[deltaTable[161]] = deltaTable[17];
		ys[deltaTable[162]] = deltaTable[17];
		ys[deltaTable[163]] = deltaTable[17];
		ys[deltaTable[99]] = deltaTable[17];
		ys[deltaTable[25]] = deltaTable[17];
		ys[deltaTable[164]] = deltaTable[17];
		ys[deltaTable[165]] = deltaTable[17];
		ys[deltaTable[166]] = deltaTable[17];
		ys[deltaTable[167]] = deltaTable[17];
		ys[deltaTable[168]] = deltaTable[17];
		ys[deltaTable[169]] = deltaTable[17];
		ys[deltaTable[170]] = deltaTable[17];
		ys[deltaTable[171]] = deltaTable[17];
		ys[deltaTable[172]] = deltaTable[17];
		ys[deltaTable[173]] = deltaTable[17];
		ys[deltaTable[76]] = deltaTable[17];
		ys[deltaTable[174]] = deltaTable[17];
		ys[deltaTable[175]] = deltaTable[17];
		ys[deltaTable[115]] = deltaTable[17];
		ys[deltaTable[176]] = deltaTable[17];
		ys[deltaTable[63]] = deltaTable[17];
		ys[deltaTable[97]] = deltaTable[17];
		ys[deltaTable[177]] = deltaTable[17];
		ys[deltaTable[178]] = deltaTable[17];
		ys[deltaTable[179]] = deltaTable[17];
		ys[deltaTable[180]] = deltaTable[17];
		ys[deltaTable[181]] = deltaTable[17];
		ys[deltaTable[182]] = deltaTable[17];
		ys[deltaTable[183]] = deltaTable[17];
		ys[deltaTable[44]] = deltaTable[17];
		ys[deltaTable[135]] = deltaTable[17];
		ys[deltaTable[184]] = deltaTable[17];
		ys[deltaTable[185]] = deltaTable[17];
		ys[deltaTable[186]] = deltaTable[17];
		ys[deltaTable[187]] = deltaTable[17];
		ys[deltaTable[188]] = deltaTable[17];
		ys[deltaTable[189]] = deltaTable[17];
		ys[deltaTable[190]] = deltaTable[17];
		ys[deltaTable[101]] = deltaTable[17];
		ys[deltaTable[191]] = deltaTable[17];
		ys[deltaTable[192]] = deltaTable[17];
		ys[deltaTable[193]] = deltaTable[17];
		ys[deltaTable[194]] = deltaTable[17];
		ys[deltaTable[195]] = deltaTable[17];
		ys[deltaTable[40]] = deltaTable[17];
		ys[deltaTable[196]] = deltaTable[17];
		ys[deltaTable[120]] = deltaTable[17];
		ys[deltaTable[197]] = deltaTable[17];
		ys[deltaTable[198]] = deltaTable[17];
		ys[deltaTable[199]] = deltaTable[17];
		ys[deltaTable[200]] = deltaTable[17];
		ys[deltaTable[128]] = deltaTable[17];
		ys[deltaTable[46]] = deltaTable[17];
		ys[deltaTable[201]] = deltaTable[17];
		ys[deltaTable[202]] = deltaTable[17];
		ys[deltaTable[203]] = deltaTable[17];
		ys[deltaTable[204]] = deltaTable[17];
		ys[deltaTable[205]] = deltaTable[17];
		ys[deltaTable[103]] = deltaTable[17];
		ys[deltaTable[206]] = deltaTable[17];
		ys[deltaTable[39]] = deltaTable[17];
		ys[deltaTable[207]] = deltaTable[17];
		ys[deltaTable[119]] = deltaTable[17];
		ys[deltaTable[208]] = deltaTable[17];
		ys[deltaTable[34]] = deltaTable[17];
		ys[deltaTable[209]] = deltaTable[17];
		ys[deltaTable[210]] = deltaTable[17];
		ys[deltaTable[211]] = deltaTable[17];
		ys[deltaTable[212]] = deltaTable[17];
		ys[deltaTable[213]] = deltaTable[17];
		ys[deltaTable[214]] = deltaTable[17];
		ys[deltaTable[215]] = deltaTable[17];
		ys[deltaTable[216]] = deltaTable[17];
		ys[deltaTable[217]] = deltaTable[17];
		ys[deltaTable[218]] = deltaTable[17];
		ys[deltaTable[219]] = deltaTable[17];
		ys[deltaTable[220]] = deltaTable[17];
		ys[deltaTable[48]] = deltaTable[17];
		ys[deltaTable[41]] = deltaTable[17];
		ys[deltaTable[105]] = deltaTable[17];
		ys[deltaTable[221]] = deltaTable[17];
		ys[deltaTable[222]] = deltaTable[17];
		ys[deltaTable[223]] = deltaTable[17];
		ys[deltaTable[117]] = deltaTable[17];
		ys[deltaTable[224]] = deltaTable[17];
		ys[deltaTable[225]] = deltaTable[17];
		ys[deltaTable[226]] = deltaTable[17];
		ys[deltaTable[227]] = deltaTable[17];
		ys[deltaTable[228]] = deltaTable[17];
		ys[deltaTable[229]] = deltaTable[17];
		ys[deltaTable[230]] = deltaTable[17];
		ys[deltaTable[79]] = deltaTable[17];
		ys[deltaTable[231]] = deltaTable[17];
		ys[deltaTable[232]] = deltaTable[17];
		ys[deltaTable[233]] = deltaTable[17];
		ys[deltaTable[234]] = deltaTable[17];
		ys[deltaTable[235]] = deltaTable[17];
		tileYs = ys;
	}
	/**
	 * Each menu item receives this screen as its Listener and an id from entries 1 to 3.
	 * lastSelected starts at the reset value, so the first pick can never count as a repeat and
	 * send.
	 */
	public GameScreen2() {
		this.followPlayer = deltaTable[0] != 0;
		this.rightItem = new MenuItem(StringTable.rightLabel, this, deltaTable[1], null);
		this.topItem = new MenuItem(StringTable.topLabel, this, deltaTable[2], null);
		this.leftItem = new MenuItem(leftLabel, this, deltaTable[3], null);
		lastSelected = deltaTable[4];
	}
	/** Selects the location under the cursor; selecting the same one twice sends it. */
	private static void pickTarget() {
		if (guard != guard) {
		}
		// Saving the old selection before clearing it is what lets a second pick of the same
		// location be recognised further down.
		lastSelected = selectedIndex;
		selectedIndex = deltaTable[4];
		int i = deltaTable[0];
		// Locations are scanned in index order, and the loop stops at the first one within entry
		// 13 of the cursor on both axes, so when two are that close the lower index wins. If none
		// is near, selectedIndex keeps the reset value while lastSelected keeps the previous
		// selection.
		while (i < tileXs.length) {
			if (TrigTables.absValue(cameraX - (tileXs[i] + offsetX)) < deltaTable[13]
					&& TrigTables.absValue(cameraY - (tileYs[i] + offsetY)) < deltaTable[13]) {
				selectedIndex = i;
				// A first pick, or a pick of a different location, only records the selection and
				// leaves the loop; a later call does the comparison.
				if (lastSelected == deltaTable[4] || lastSelected != selectedIndex) {
					break;
				}
				// The same location picked twice in a row sends its index through GameSender, and
				// both fields are cleared so a third pick starts over. Example: the cursor is on
				// location 5 and lastSelected is the reset value, so 5 is only selected. Picking 5
				// again sets lastSelected to 5, which matches, so 5 is sent.
				GameSender.getInstance().sendByteAM(selectedIndex);
				lastSelected = deltaTable[4];
				selectedIndex = deltaTable[4];
				return;
			}
			i++;
		}
	}
	/**
	 * Runs once per frame. It calls base input, eases the view, moves the cursor from the action
	 * flags, handles pointer drags and taps, and lays out the menu items on wide pointer screens.
	 * A cursor move recentres the target and calls pickTarget straight away, so the selection
	 * follows the cursor without a confirm key.
	 */
	@Override
	public final void handleInput() {
		if (guard != guard) {
		}
		super.handleInput();
		scrollTick += deltaTable[17];
		if (scrollTick > deltaTable[29]) {
			scrollTick = deltaTable[0];
		}
		// Each frame the gap to the target, shifted up, is added to the accumulator. The view then
		// moves by the accumulator shifted right, and only the masked low bits stay behind. The
		// step therefore shrinks as the view nears the target, while the leftover bits keep
		// fractional progress.
		if (viewX != targetX || viewY != targetY) {
			velocityX = (targetX - viewX) << deltaTable[17];
			velocityY = (targetY - viewY) << deltaTable[17];
			accumX += velocityX;
			viewX += accumX >> deltaTable[30];
			accumX &= deltaTable[31];
			accumY += velocityY;
			viewY += accumY >> deltaTable[30];
			accumY &= deltaTable[31];
			// Clamping happens after the step, because the target can lie outside 0..maxView when
			// the cursor sits near a map edge.
			if (viewX < 0) {
				viewX = deltaTable[0];
			}
			if (viewX > maxViewX) {
				viewX = maxViewX;
			}
			if (viewY < 0) {
				viewY = deltaTable[0];
			}
			if (viewY > maxViewY) {
				viewY = maxViewY;
			}
		}
		int moved = deltaTable[0];
		// Each held direction moves the cursor by entry 30 per frame. The lower bound lets it pass
		// the map offset by entry 13; the upper bound is the per-instance maximum from resetView.
		if (GameCanvas.actionFlags[deltaTable[5]]) {
			cameraY -= deltaTable[30];
			if (cameraY < offsetY - deltaTable[13]) {
				cameraY = offsetY - deltaTable[13];
			}
			moved = deltaTable[17];
		}
		if (GameCanvas.actionFlags[deltaTable[19]]) {
			cameraY += deltaTable[30];
			if (cameraY > this.maxCameraY) {
				cameraY = this.maxCameraY;
			}
			moved = deltaTable[17];
		}
		if (GameCanvas.actionFlags[deltaTable[30]]) {
			cameraX -= deltaTable[30];
			if (cameraX < offsetX - deltaTable[13]) {
				cameraX = offsetX - deltaTable[13];
			}
			moved = deltaTable[17];
		}
		if (GameCanvas.actionFlags[deltaTable[32]]) {
			cameraX += deltaTable[30];
			if (cameraX > this.maxCameraX) {
				cameraX = this.maxCameraX;
			}
			moved = deltaTable[17];
		}
		// Any key movement recentres the scroll target on the cursor and runs the selection again.
		if (moved != 0) {
			targetX = cameraX - GameCanvas.centerX;
			targetY = cameraY - GameCanvas.centerY;
			pickTarget();
		}
		Board.activeBoard();
		hoverIndex = Board.findHoverIndex();
		// A drag that starts above the bottom menu box begins map scrolling and records the
		// pointer. Clearing pointerDragged makes this branch fire only once per drag.
		if (GameCanvas.pointerDragged && GameCanvas.pointerY < GameCanvas.screenHeight - MenuScreen3.boxHeight) {
			GameCanvas.pointerDragged = deltaTable[0] != 0;
			this.followPlayer = deltaTable[17] != 0;
			this.lastPlayerX = GameCanvas.pointerX;
			this.lastPlayerY = GameCanvas.pointerY;
		} else if (GameCanvas.pointerPressed && this.followPlayer) {
			targetX -= GameCanvas.pointerX - this.lastPlayerX;
			targetY -= GameCanvas.pointerY - this.lastPlayerY;
			if (targetX < 0) {
				targetX = deltaTable[0];
			}
			if (targetY < 0) {
				targetY = deltaTable[0];
			}
			if (targetX > maxViewX) {
				targetX = maxViewX;
			}
			if (targetY > maxViewY) {
				targetY = maxViewY;
			}
			viewX = targetX;
			viewY = targetY;
			this.lastPlayerX = GameCanvas.pointerX;
			this.lastPlayerY = GameCanvas.pointerY;
		}
		// On release, start minus current position below entry 13 on both axes counts as a tap.
		// The cursor jumps to the tapped point in map space (view plus start position, less entry
		// 19) and pickTarget runs, so tapping the already selected location sends it. Both the
		// drag flag and keyPressed are cleared afterwards.
		if (GameCanvas.keyPressed) {
			int dx = GameCanvas.pointerStartX - GameCanvas.pointerX;
			int dy = GameCanvas.pointerStartY - GameCanvas.pointerY;
			if (dx < deltaTable[13] && dy < deltaTable[13]) {
				cameraX = viewX + GameCanvas.pointerStartX - deltaTable[19];
				cameraY = viewY + GameCanvas.pointerStartY - deltaTable[19];
				pickTarget();
			}
			this.followPlayer = deltaTable[0] != 0;
			GameCanvas.keyPressed = deltaTable[0] != 0;
		}
		// On pointer screens at least entry 33 wide, the three items are placed around the
		// horizontal centre and entry 8 above the bottom edge; the left item is skipped while it
		// is absent in minimap mode.
		if (GameCanvas.hasPointer && GameCanvas.screenWidth >= deltaTable[33]) {
			if (this.leftItem != null) {
				this.leftItem.x = GameCanvas.screenWidth / deltaTable[5] - deltaTable[34];
			}
			this.topItem.x = GameCanvas.screenWidth / deltaTable[5] - deltaTable[35];
			this.rightItem.x = GameCanvas.screenWidth / deltaTable[5] + deltaTable[36];
			this.topItem.y = this.rightItem.y = GameCanvas.screenHeight - deltaTable[8];
			if (this.leftItem != null) {
				this.leftItem.y = this.topItem.y;
			}
		}
	}
	/**
	 * Recomputes the limits for the current mode and places the cursor; show and event 1001 call
	 * it. Minimap mode drops the left item, and world-map mode recreates it.
	 */
	private void resetView() {
		if (guard != guard) {
		}
		if (this.inMenu) {
			this.leftItem = null;
		} else {
			this.leftItem = new MenuItem(leftLabel, this, deltaTable[3], null);
		}
		// The backdrop is centred on screen. Clamping the origin at 0 pins a backdrop larger than
		// the screen to the top-left instead of pushing it off-screen.
		int imageWidth = ScaledGraphics.getImageWidth(TileMap.backdrop);
		this.screenOriginX = (GameCanvas.screenWidth - imageWidth) / deltaTable[5];
		this.screenOriginY = (GameCanvas.screenHeight - deltaTable[6] - ScaledGraphics.getImageHeight(TileMap.backdrop))
				/ deltaTable[5];
		if (this.screenOriginX < 0) {
			this.screenOriginX = deltaTable[0];
		}
		if (this.screenOriginY < 0) {
			this.screenOriginY = deltaTable[0];
		}
		// Minimap limits come from the backdrop size plus margins. The cursor limit is at least
		// the screen size (less entry 8 vertically). The cursor starts at the player position
		// divided by entry 9, the same scale render uses for minimap markers.
		if (this.inMenu) {
			maxViewX = imageWidth + deltaTable[6] - GameCanvas.screenWidth;
			maxViewY = ScaledGraphics.getImageHeight(TileMap.backdrop) + deltaTable[7] - GameCanvas.screenHeight;
			this.maxCameraX = imageWidth + deltaTable[6];
			this.maxCameraY = ScaledGraphics.getImageHeight(TileMap.backdrop) + deltaTable[7];
			if (this.maxCameraY < GameCanvas.screenHeight - deltaTable[8]) {
				this.maxCameraY = GameCanvas.screenHeight - deltaTable[8];
			}
			if (this.maxCameraX < GameCanvas.screenWidth) {
				this.maxCameraX = GameCanvas.screenWidth;
			}
			cameraX = this.screenOriginX + Unit.getInstance().posX / deltaTable[9];
			cameraY = this.screenOriginY + Unit.getInstance().posY / deltaTable[9];
		} else {
			// World-map limits use the fixed size in entry 10, and the cursor starts on the
			// current location, TileMap.animPhase. This is why show must set offsetX/offsetY
			// before calling here.
			maxViewX = deltaTable[10] - GameCanvas.screenWidth;
			maxViewY = deltaTable[10] - GameCanvas.screenHeight;
			cameraX = tileXs[TileMap.animPhase] + offsetX;
			cameraY = offsetY + tileYs[TileMap.animPhase];
			this.maxCameraX = offsetX + deltaTable[11];
			this.maxCameraY = offsetY + deltaTable[12];
		}
		// Both modes pull the cursor maxima in by entry 13, mirroring the lower bound of offset
		// minus entry 13 used in handleInput.
		this.maxCameraX -= deltaTable[13];
		this.maxCameraY -= deltaTable[13];
		if (maxViewX < 0) {
			maxViewX = deltaTable[0];
		}
		if (maxViewY < 0) {
			maxViewY = deltaTable[0];
		}
		// Zeroing the view before setting the target makes the map scroll in from the top-left
		// over the next frames instead of jumping. The target is not clamped here; handleInput
		// clamps the view after each easing step.
		viewX = viewY = targetX = targetY = deltaTable[0];
		targetX = cameraX - GameCanvas.centerX;
		targetY = cameraY - GameCanvas.centerY;
	}
	/**
	 * Frees sprite sheets, the block image and the font images, then runs System.gc; hide restores
	 * the same resources. Offsets are set before resetView places the cursor from them. pickTarget
	 * then selects the current location, and lastSelected is reset afterwards so this automatic
	 * selection cannot pair with the user's next pick to send.
	 */
	@Override
	public final void show() {
		if (guard != guard) {
		}
		super.show();
		SpriteCache.releaseSheets();
		TileMap.releaseBlockImage();
		// Menu items are rebuilt on every show, which replaces any topItem taken from the board by
		// event 1000.
		this.rightItem = new MenuItem(StringTable.rightLabel, this, deltaTable[1], null);
		this.topItem = new MenuItem(StringTable.topLabel, this, deltaTable[2], null);
		this.leftItem = new MenuItem(leftLabel, this, deltaTable[3], null);
		if (backgroundImage == null) {
			backgroundImage = GameCanvas.loadImage(backgroundPath);
			cursorImage = GameCanvas.loadImage(cursorPath);
			shadowImage = GameCanvas.loadImage(shadowPath);
			backgroundWidth = ScaledGraphics.getImageWidth(backgroundImage);
			bgHeight = ScaledGraphics.getImageHeight(backgroundImage);
		}
		// When the screen is larger than the background on an axis, the locations shift to match
		// the centred picture (horizontally also less entry 9). Otherwise that axis keeps its
		// previous offset.
		if (GameCanvas.screenWidth > backgroundWidth) {
			offsetX = GameCanvas.centerX - backgroundWidth / deltaTable[5] - deltaTable[9];
		}
		if (GameCanvas.screenHeight > bgHeight) {
			offsetY = GameCanvas.centerY - bgHeight / deltaTable[5];
		}
		resetView();
		pickTarget();
		BitmapFont.fontAltR.releaseImage();
		BitmapFont.fontAltT.releaseImage();
		BitmapFont.fontAltQ.releaseImage();
		BitmapFont.fontAltS.releaseImage();
		BitmapFont.fontAltS.releaseImage();
		BitmapFont.fontAltP.releaseImage();
		BitmapFont.fontGlyphG.releaseImage();
		BitmapFont.fontBoldM.releaseImage();
		BitmapFont.fontGlyphH.releaseImage();
		BitmapFont.fontHeadingN.releaseImage();
		BitmapFont.fontSmall.releaseImage();
		BitmapFont.fontMedium.releaseImage();
		BitmapFont.fontLarge.releaseImage();
		BitmapFont.fontDefault.releaseImage();
		BitmapFont.fontMono.releaseImage();
		System.gc();
		lastSelected = deltaTable[4];
		TileMap.spawnRate = TileMap.animPhase;
	}
	/**
	 * Clears with the entry-0 colour, then translates by entry 13 and by the scroll view before
	 * drawing one mode. Menu items come from super.render, and the selected-index label and
	 * top-left marker are drawn last. markerShown records whether any cursor image was placed on
	 * the map, which moves those final labels.
	 */
	@Override
	public final void render(ScaledGraphics g) {
		if (guard != guard) {
		}
		int markerShown = deltaTable[0];
		g.setColor(deltaTable[0]);
		g.fillRect(deltaTable[0], deltaTable[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.translate(deltaTable[13], deltaTable[13]);
		g.translate(-viewX, -viewY);
		int index;
		if (this.inMenu) {
			g.drawImage(TileMap.backdrop, this.screenOriginX, this.screenOriginY, deltaTable[0]);
			// Board units become small squares coloured by side: one colour for more than entry 5
			// below the player's side, another for more than entry 5 above it, and a third for
			// sides within that band.
			for (index = deltaTable[0]; index < Board.units.size(); index++) {
				Creature unit = (Creature) Board.units.elementAt(index);
				// Board positions divided by entry 9 give minimap pixels, measured from
				// screenOriginX/screenOriginY.
				int px = unit.posX / deltaTable[9];
				int py = unit.posY / deltaTable[9];
				if (unit.side < Unit.getInstance().playerSide - deltaTable[5]) {
					g.setColor(deltaTable[14]);
				} else if (unit.side > Unit.getInstance().playerSide + deltaTable[5]) {
					g.setColor(deltaTable[15]);
				} else {
					g.setColor(deltaTable[16]);
				}
				g.fillRect(this.screenOriginX + px - deltaTable[17], this.screenOriginY + py - deltaTable[17],
						deltaTable[18], deltaTable[18]);
			}
			// Targets of actors, other than the player unit itself, blink: they are drawn only
			// while frameTick modulo entry 13 is below entry 19.
			for (index = deltaTable[0]; index < Board.actors.size(); index++) {
				Actor2 actor = (Actor2) Board.actors.elementAt(index);
				if (actor.target != null && actor.target != Unit.getInstance()) {
					int px = actor.target.posX / deltaTable[9];
					int py = actor.target.posY / deltaTable[9];
					if (GameCanvas.frameTick % deltaTable[13] < deltaTable[19]) {
						g.setColor(deltaTable[20]);
						g.fillRect(this.screenOriginX + px - deltaTable[5], this.screenOriginY + py - deltaTable[5],
								deltaTable[21], deltaTable[21]);
						g.setColor(deltaTable[22]);
						g.fillRect(this.screenOriginX + px - deltaTable[17], this.screenOriginY + py - deltaTable[17],
								deltaTable[18], deltaTable[18]);
					}
				}
			}
			// The sprite list is rebuilt before drawing. Each sprite gets a two-colour square plus
			// the cursor image, and any one sprite sets markerShown.
			Board.activeBoard();
			Board.rebuildSprites();
			for (index = deltaTable[0]; index < Board.sprites.size(); index++) {
				Sprite2 sprite = (Sprite2) Board.sprites.elementAt(index);
				int px = sprite.posX / deltaTable[9];
				int py = sprite.posY / deltaTable[9];
				g.setColor(deltaTable[20]);
				g.fillRect(this.screenOriginX + px - deltaTable[5], this.screenOriginY + py - deltaTable[5],
						deltaTable[21], deltaTable[21]);
				g.setColor(deltaTable[22]);
				g.fillRect(this.screenOriginX + px - deltaTable[17], this.screenOriginY + py - deltaTable[17],
						deltaTable[18], deltaTable[18]);
				g.drawImage(cursorImage, this.screenOriginX + px, this.screenOriginY + py, deltaTable[18]);
				markerShown = deltaTable[17];
			}
			// Each pending event is marked at a point derived from its rectangle and scaled the
			// same way, blinking in the same frame window as actor targets.
			for (index = deltaTable[0]; index < TileMap.pendingEvents.size(); index = (byte) (index + deltaTable[17])) {
				Rect event = (Rect) TileMap.pendingEvents.elementAt(index);
				int px = (event.x + event.width) / deltaTable[5] / deltaTable[9];
				int py = (event.y + event.height) / deltaTable[5] / deltaTable[9];
				if (GameCanvas.frameTick % deltaTable[13] < deltaTable[19]) {
					g.setColor(deltaTable[0]);
					g.fillRect(this.screenOriginX + px - deltaTable[5], this.screenOriginY + py - deltaTable[5],
							deltaTable[21], deltaTable[21]);
					g.setColor(deltaTable[20]);
					g.fillRect(this.screenOriginX + px - deltaTable[17], this.screenOriginY + py - deltaTable[17],
							deltaTable[18], deltaTable[18]);
				}
			}
			// The player's outer square is drawn on every frame. The inner square appears only
			// when frameTick modulo entry 13 exceeds entry 21, so it flashes.
			int playerX = Unit.getInstance().posX / deltaTable[9];
			int playerY = Unit.getInstance().posY / deltaTable[9];
			g.setColor(deltaTable[20]);
			g.fillRect(this.screenOriginX + playerX - deltaTable[5], this.screenOriginY + playerY - deltaTable[5],
					deltaTable[21], deltaTable[21]);
			if (GameCanvas.frameTick % deltaTable[13] > deltaTable[21]) {
				g.setColor(deltaTable[23]);
				g.fillRect(this.screenOriginX + playerX - deltaTable[17], this.screenOriginY + playerY - deltaTable[17],
						deltaTable[18], deltaTable[18]);
			}
			g.drawImage(shadowImage, cameraX - deltaTable[5], cameraY, deltaTable[0]);
			super.render(g);
			// When no sprite marker was drawn, the bottom-left corner shows the player name
			// instead.
			if (markerShown == 0) {
				BitmapFont.fontGlyphI.drawText(g, TileMap.playerName, deltaTable[13],
						GameCanvas.screenHeight - deltaTable[24], deltaTable[0]);
			}
		} else {
			// Anchors the background at the centre on both axes, on one axis, or at the origin,
			// depending on which screen dimensions exceed the picture. This matches how show set
			// the location offsets.
			if (GameCanvas.screenWidth > backgroundWidth && GameCanvas.screenHeight > bgHeight) {
				g.drawImage(backgroundImage, GameCanvas.centerX, GameCanvas.centerY, StateTable.maxSymbols);
			} else if (GameCanvas.screenWidth > backgroundWidth) {
				g.drawImage(backgroundImage, GameCanvas.centerX, deltaTable[0], StateTable.stateCount);
			} else if (GameCanvas.screenHeight > bgHeight) {
				g.drawImage(backgroundImage, deltaTable[0], GameCanvas.centerY, StateTable.maxLength);
			} else {
				g.drawImage(backgroundImage, deltaTable[0], deltaTable[0], deltaTable[0]);
			}
			// Location drawing is skipped when the current index falls outside the label list.
			if (TileMap.animPhase < TileMap.labels.length && TileMap.animPhase >= 0) {
				int currentAlign = deltaTable[0];
				// The spinner and label for the current location are skipped for slots holding the
				// entry-17 pair. Alignment takes one of three values: x below entry 25, x above
				// entry 26, or between them.
				if (tileXs[TileMap.animPhase] != deltaTable[17] || tileYs[TileMap.animPhase] != deltaTable[17]) {
					currentAlign = tileXs[TileMap.animPhase] < deltaTable[25] ? deltaTable[0]
							: (tileXs[TileMap.animPhase] > deltaTable[26] ? deltaTable[17] : deltaTable[5]);
					GameCanvas.drawSpinner(tileXs[TileMap.animPhase] + offsetX, tileYs[TileMap.animPhase] + offsetY, g,
							deltaTable[0] != 0);
				}
				int labelY = deltaTable[0];
				// A hovered location's label and cursor image take precedence over the
				// current-location label. labelY keeps the map-space y of whichever label was
				// drawn, so the overlap test below compares like with like.
				if (hoverIndex >= 0) {
					int hoverAlign = tileXs[hoverIndex] < deltaTable[25] ? deltaTable[0]
							: (tileXs[hoverIndex] > deltaTable[26] ? deltaTable[17] : deltaTable[5]);
					BitmapFont.fontGlyphI.drawTextWithShadow(g, TileMap.labels[hoverIndex], tileXs[hoverIndex] + offsetX,
							tileYs[hoverIndex] + offsetY - deltaTable[6], hoverAlign, BitmapFont.fontBoldK);
					g.drawImage(cursorImage, tileXs[hoverIndex] + offsetX, tileYs[hoverIndex] + offsetY,
							deltaTable[18]);
					markerShown = deltaTable[17];
					labelY = tileYs[hoverIndex] - deltaTable[6];
				} else if (tileXs[TileMap.animPhase] != deltaTable[17] || tileYs[TileMap.animPhase] != deltaTable[17]) {
					labelY = tileYs[TileMap.animPhase] - deltaTable[6];
					BitmapFont.fontGlyphJ.drawTextWithShadow(g, TileMap.labels[TileMap.animPhase],
							tileXs[TileMap.animPhase] + offsetX, tileYs[TileMap.animPhase] + offsetY - deltaTable[6],
							currentAlign, BitmapFont.fontBoldK);
				}
				// Each anchor entry whose maxHealth is a valid location index gets the cursor
				// image at that location.
				for (index = deltaTable[0]; index < Unit.getInstance().anchor.size(); index++) {
					SpriteInfo info = (SpriteInfo) Unit.getInstance().anchor.elementAt(index);
					if (info.maxHealth >= 0 && info.maxHealth < tileXs.length) {
						g.drawImage(cursorImage, tileXs[info.maxHealth] + offsetX, tileYs[info.maxHealth] + offsetY,
								deltaTable[18]);
					}
				}
				// The selected label is drawn only when it differs from the label already shown,
				// which is the hovered one or, without a hover, the current one.
				if (selectedIndex >= 0 && ((hoverIndex < 0 && TileMap.animPhase != selectedIndex)
						|| (hoverIndex >= 0 && selectedIndex != hoverIndex))) {
					int selectedAlign = tileXs[selectedIndex] < deltaTable[25] ? deltaTable[0]
							: (tileXs[selectedIndex] > deltaTable[26] ? deltaTable[17] : deltaTable[5]);
					int selectedX = tileXs[selectedIndex];
					int selectedY = tileYs[selectedIndex] - deltaTable[6];
					// Keep the selected label from overlapping the current one
					if (selectedY > labelY && selectedY - labelY < deltaTable[27]) {
						// Example: the current label at y 100 and the selected one at 110 give a
						// gap of 10. If that gap is under entry 27, the selected label moves to
						// 150.
						selectedY += 40;
					}
					// A selected label just above the current one, within entry 6, moves up by 5
					// instead.
					if (selectedY < labelY && labelY - selectedY < deltaTable[6]) {
						selectedY -= 5;
					}
					BitmapFont.fontGlyphJ.drawTextWithShadow(g, TileMap.labels[selectedIndex], selectedX + offsetX,
							selectedY + offsetY, selectedAlign, BitmapFont.fontBoldK);
				}
			}
			g.drawImage(shadowImage, cameraX - deltaTable[5], cameraY, deltaTable[0]);
			// Removes every translation so super.render draws the menu items in screen
			// coordinates.
			g.translate(-g.getOffsetX(), -g.getOffsetY());
			super.render(g);
		}
		// The number label appears only for indices above zero. It drops to row entry 28 when a
		// marker is shown, so it clears the top-left cursor image.
		if (selectedIndex > 0) {
			int labelTop = markerShown != 0 ? deltaTable[28] : deltaTable[21];
			BitmapFont.fontGlyphJ.drawTextWithShadow(g, indexPrefix + selectedIndex, deltaTable[21], labelTop,
					deltaTable[0], BitmapFont.fontBoldK);
		}
		// The top-left cursor image and title appear only when a cursor image was also placed on
		// the map in this frame.
		if (markerShown != 0) {
			g.drawImage(cursorImage, deltaTable[13], deltaTable[13], deltaTable[18]);
			BitmapFont.fontGlyphI.drawText(g, StringTable.titleText, deltaTable[6], deltaTable[21], deltaTable[0]);
		}
	}
	/** Unpacks four chars of numbersData into each int of deltaTable. */
	private static void initNumbers() {
		if (guard != guard) {
		}
		String text = numbersData;
		int count = text.length() / 4;
		deltaTable = new int[count];
		for (int k = 0; k < count; k++) {
			// Each value packs four consecutive chars, the first as the highest byte. Example:
			// chars 0, 0, 1, 2 give (1 << 8) | 2 = 258. Leftover chars beyond a multiple of four
			// are ignored. A char above 255 would OR its upper bits into the neighbouring byte's
			// position.
			deltaTable[k] = (((int) ((char) text.charAt(k * 4))) << 24) | (((int) ((char) text.charAt(k * 4 + 1))) << 16)
					| (((int) ((char) text.charAt(k * 4 + 2))) << 8) | (((int) ((char) text.charAt(k * 4 + 3))));
		}
	}
	/** Decodes an obfuscated string; returns an empty string when the trailing checksum does not match. */
	private static String decodeBytes(byte[] data) {
		if (guard != guard) {
		}
		// The final two bytes hold the checksum, so the payload is everything before them.
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = { };
		for (int k = 0; k < len; k++) {
			// Each byte is XORed with its position times 13 and a key byte picked by position, and
			// then another key byte is subtracted; every term is masked to 8 bits.
			out[k] = (byte) (((data[k] & 0xFF) ^ ((k * 13) & 0xFF) ^ (key[(k * 7 + 3) & 0xF] & 0xFF)) - (key[k & 0xF] & 0xFF));
		}
		// Rolling 16-bit hash over the decoded bytes. Example: payload 65, 66 gives 65, then 65 *
		// 31 + 66 = 2081, which is 0x0821, so the trailing bytes must be 8 and 33.
		int hash = 0;
		for (int j = 0; j < len; j++) {
			hash = (hash * 31 + (out[j] & 0xFF)) & 0xFFFF;
		}
		// On a checksum mismatch the caller receives an empty string rather than the decoded
		// bytes.
		if (hash != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
			return "";
		}
		try {
			// Decodes the payload as UTF-8; an encoding failure also yields an empty string.
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	/**
	 * Reverses show's memory trade: it drops the background and cursor images, runs gc, then
	 * reloads tile sheets, sprite sheets and every font image released in show. shadowImage stays
	 * cached, but the next show reloads it along with the others.
	 */
	@Override
	public final void hide() {
		if (guard != guard) {
		}
		super.hide();
		backgroundImage = null;
		cursorImage = null;
		System.gc();
		TileMap.reloadSheets();
		SpriteCache.loadSheets();
		BitmapFont.fontAltR.loadImage();
		BitmapFont.fontAltT.loadImage();
		BitmapFont.fontAltQ.loadImage();
		BitmapFont.fontAltS.loadImage();
		BitmapFont.fontAltS.loadImage();
		BitmapFont.fontAltP.loadImage();
		BitmapFont.fontGlyphG.loadImage();
		BitmapFont.fontBoldM.loadImage();
		BitmapFont.fontGlyphH.loadImage();
		BitmapFont.fontHeadingN.loadImage();
		BitmapFont.fontSmall.loadImage();
		BitmapFont.fontMedium.loadImage();
		BitmapFont.fontLarge.loadImage();
		BitmapFont.fontDefault.loadImage();
		BitmapFont.fontMono.loadImage();
	}
	/**
	 * Lazily creates the shared screen on the first call. Later calls return the same object,
	 * whose instance fields carry over between shows.
	 */
	public static GameScreen2 getInstance() {
		if (guard != guard) {
		}
		if (instance == null) {
			instance = new GameScreen2();
		}
		return instance;
	}
	/**
	 * Fills the path, label and packed-number fields through decodeBytes. The static initializer
	 * calls it before initNumbers, which reads numbersData.
	 */
	private static void initStrings() {
		if (guard != guard) {
		}
		leftLabel = decodeBytes(new byte[] { });
		backgroundPath = decodeBytes(new byte[] { (byte) 221, (byte) 64, (byte) 143, (byte) 53, (byte) 227, (byte) 177,
				(byte) 148, (byte) 48, (byte) 0 });
		cursorPath = decodeBytes(new byte[] { });
		shadowPath = decodeBytes(new byte[] { });
		indexPrefix = decodeBytes(new byte[] { });
		numbersData = decodeBytes(new byte[] {
				(byte) 46, (byte) -71, (byte) 48, (byte) 3, (byte) 115, (byte) 35, (byte) 56, (byte) -77, (byte) 15, (byte) 41,
				(byte) 64, (byte) -105, (byte) -85, (byte) 98, (byte) -59, (byte) -53, (byte) 4, (byte) 47, (byte) -76, (byte) -112,
				(byte) 12, (byte) -74, (byte) 44, (byte) -61, (byte) 104, (byte) -44, (byte) -47, (byte) 74, (byte) -106, (byte) 27,
				(byte) -9, (byte) -101, (byte) -114, (byte) 25, (byte) -124, (byte) -29, (byte) -109, (byte) -125, (byte) 117, (byte) 78,
				(byte) 23, (byte) 73, (byte) 6, (byte) 58, (byte) -58, (byte) 43, (byte) 41, (byte) 107, (byte) 94, (byte) -50,
				(byte) 116, (byte) -77, (byte) -29, (byte) -44, (byte) 7, (byte) 126, (byte) -57, (byte) -70, (byte) -22, (byte) -22,
				(byte) -10, (byte) 123, (byte) 95, (byte) 59, (byte) 40, (byte) 87, (byte) 50, (byte) -7, (byte) 113, (byte) 77,
				(byte) -3, (byte) 115, (byte) -8, (byte) -23, (byte) 0, (byte) -38, (byte) -21, (byte) 72, (byte) -58, (byte) -54,
				(byte) 62, (byte) -87, (byte) 0, (byte) 19, (byte) 2, (byte) 51, (byte) 45, (byte) -34, (byte) 100, (byte) -39,
				(byte) 80, (byte) -118, (byte) 94, (byte) -37, (byte) -10, (byte) 26, (byte) -119, (byte) 24, (byte) -107, (byte) 100,
				(byte) 83, (byte) 67, (byte) 93, (byte) -111, (byte) 87, (byte) 9, (byte) -19, (byte) 59, (byte) -122, (byte) -21,
				(byte) -27, (byte) -85, (byte) -39, (byte) 72, (byte) -32, (byte) -13, (byte) -93, (byte) -92, (byte) -115, (byte) -66,
				(byte) 7, (byte) -43, (byte) -16, (byte) 42, (byte) -74, (byte) -4, (byte) -99, (byte) 123, (byte) -82, (byte) 57,
				(byte) 94, (byte) -125, (byte) -13, (byte) -93, (byte) 79, (byte) 110, (byte) -9, (byte) -64, (byte) 48, (byte) 26,
				(byte) -26, (byte) 75, (byte) 65, (byte) 75, (byte) 126, (byte) -23, (byte) 81, (byte) 83, (byte) -61, (byte) -13,
				(byte) -21, (byte) 30, (byte) -89, (byte) -102, (byte) -48, (byte) -54, (byte) 22, (byte) -101, (byte) 55, (byte) -69,
				(byte) 14, (byte) -103, (byte) 16, (byte) 64, (byte) 19, (byte) 3, (byte) 29, (byte) 102, (byte) -105, (byte) -55,
				(byte) 96, (byte) 72, (byte) 70, (byte) -85, (byte) -91, (byte) 22, (byte) 95, (byte) 73, (byte) 32, (byte) 51,
				(byte) 33, (byte) -17, (byte) 77, (byte) -2, (byte) 71, (byte) -5, (byte) -60, (byte) 106, (byte) 118, (byte) -5,
				(byte) -105, (byte) 105, (byte) -18, (byte) 121, (byte) -16, (byte) -128, (byte) 55, (byte) 99, (byte) 125, (byte) -82,
				(byte) 116, (byte) -28, (byte) -128, (byte) 90, (byte) -90, (byte) 118, (byte) 5, (byte) -117, (byte) -66, (byte) 32,
				(byte) -128, (byte) -109, (byte) -125, (byte) 117, (byte) -39, (byte) 94, (byte) -25, (byte) 89, (byte) 39, (byte) 10,
				(byte) -42, (byte) 91, (byte) 119, (byte) -120, (byte) 78, (byte) -39, (byte) 80, (byte) -32, (byte) 84, (byte) -61,
				(byte) -35, (byte) 14, (byte) -52, (byte) -119, (byte) 32, (byte) -6, (byte) -53, (byte) -28, (byte) 101, (byte) 43,
				(byte) 30, (byte) -52, (byte) 14, (byte) 115, (byte) 35, (byte) 19, (byte) 2, (byte) 62, (byte) -121, (byte) -6,
				(byte) 120, (byte) -86, (byte) 54, (byte) -70, (byte) -114, (byte) -5, (byte) 46, (byte) -66, (byte) 39, (byte) 3,
				(byte) 115, (byte) 35, (byte) -51, (byte) -18, (byte) 119, (byte) 42, (byte) -106, (byte) -102, (byte) 102, (byte) -54,
				(byte) 54, (byte) -53, (byte) -2, (byte) 110, (byte) 9, (byte) -45, (byte) 67, (byte) 115, (byte) -104, (byte) -98,
				(byte) 39, (byte) 26, (byte) 85, (byte) 74, (byte) -106, (byte) 27, (byte) 65, (byte) -101, (byte) -114, (byte) 25,
				(byte) -121, (byte) -29, (byte) -109, (byte) -125, (byte) 39, (byte) 78, (byte) 23, (byte) 73, (byte) 26, (byte) 58,
				(byte) -58, (byte) 43, (byte) -34, (byte) 107, (byte) 94, (byte) -55, (byte) 73, (byte) -77, (byte) -29, (byte) -45,
				(byte) 44, (byte) 126, (byte) -57, (byte) -71, (byte) -56, (byte) -22, (byte) -10, (byte) 123, (byte) 22, (byte) -1,
				(byte) 110, (byte) -7, (byte) 112, (byte) 106, (byte) 51, (byte) -29, (byte) -3, (byte) -25, (byte) -73, (byte) -23,
				(byte) 0, (byte) 101, (byte) 38, (byte) -117, (byte) -123, (byte) 46, (byte) 62, (byte) -87, (byte) 0, (byte) -28,
				(byte) 3, (byte) 51, (byte) 45, (byte) 58, (byte) 103, (byte) -39, (byte) 80, (byte) 105, (byte) 86, (byte) -37,
				(byte) -75, (byte) 37, (byte) -79, (byte) 89, (byte) -48, (byte) 35, (byte) 16, (byte) -2, (byte) 93, (byte) -114,
				(byte) 87, (byte) -60, (byte) -29, (byte) 122, (byte) -122, (byte) -21, (byte) 5, (byte) -85, (byte) -98, (byte) 14,
				(byte) -10, (byte) -13, (byte) -93, (byte) -109, (byte) 110, (byte) -66, (byte) 7, (byte) 122, (byte) 32, (byte) 42,
				(byte) -74, (byte) 59, (byte) -9, (byte) 123, (byte) -82, (byte) 57, (byte) 84, (byte) -125, (byte) -13, (byte) -92,
				(byte) 65, (byte) 110, (byte) -9, (byte) -87, (byte) 43, (byte) 26, (byte) -26, (byte) 74, (byte) -80, (byte) 75,
				(byte) 126, (byte) -23, (byte) -90, (byte) 83, (byte) -61, (byte) -12, (byte) 11, (byte) 30, (byte) -89, (byte) -103,
				(byte) -7, (byte) -54, (byte) 22, (byte) -101, (byte) -117, (byte) 27, (byte) 14, (byte) -103, (byte) -68, (byte) 99,
				(byte) 19, (byte) 3, (byte) -10, (byte) -50, (byte) -105, (byte) -55, (byte) -5, (byte) -70, (byte) 70, (byte) -85,
				(byte) 79, (byte) -21, (byte) -34, (byte) 73, (byte) -123, (byte) 51, (byte) 99, (byte) 83, (byte) -96, (byte) -2,
				(byte) 71, (byte) 57, (byte) -2, (byte) -32, (byte) 118, (byte) -5, (byte) -43, (byte) -17, (byte) -18, (byte) 121,
				(byte) -16, (byte) -127, (byte) 25, (byte) 99, (byte) 125, (byte) -82, (byte) -54, (byte) 105, (byte) -128, (byte) 90,
				(byte) 104, (byte) -72, (byte) 5, (byte) -117, (byte) -66, (byte) 27, (byte) -128, (byte) -109, (byte) -125, (byte) -30,
				(byte) -83, (byte) 94, (byte) -25, (byte) 5, (byte) -48, (byte) 10, (byte) -42, (byte) 107, (byte) 53, (byte) 91,
				(byte) 78, (byte) -18, (byte) 80, (byte) -93, (byte) -45, (byte) -79, (byte) -35, (byte) 14, (byte) -41, (byte) -37,
				(byte) 32, (byte) -6, (byte) 6, (byte) 92, (byte) 101, (byte) 43, (byte) 30, (byte) 95, (byte) 96, (byte) 115,
				(byte) 35, (byte) -123, (byte) 13, (byte) 62, (byte) -121, (byte) -90, (byte) 112, (byte) -86, (byte) 54, (byte) 125,
				(byte) -26, (byte) -5, (byte) 46, (byte) -71, (byte) -58, (byte) 3, (byte) 115, (byte) 35, (byte) 127, (byte) -120,
				(byte) 119, (byte) 41, (byte) 64, (byte) -44, (byte) -44, (byte) -53, (byte) -59, (byte) -53, (byte) 6, (byte) 105,
				(byte) -64, (byte) -45, (byte) -118, (byte) 115, (byte) 109, (byte) -98, (byte) 100, (byte) -32, (byte) -112, (byte) 74,
				(byte) -106, (byte) 37, (byte) -11, (byte) -101, (byte) -113, (byte) 60, (byte) -112, (byte) -29, (byte) -109, (byte) 70,
				(byte) -49, (byte) 78, (byte) 23, (byte) 73, (byte) 36, (byte) 58, (byte) -58, (byte) 43, (byte) 103, (byte) -58,
				(byte) 94, (byte) -55, (byte) -96, (byte) 118, (byte) -29, (byte) -45, (byte) -50, (byte) -119, (byte) -57, (byte) -71,
				(byte) 48, (byte) 35, (byte) -10, (byte) 123, (byte) 85, (byte) 122, (byte) 110, (byte) -7, (byte) 112, (byte) -125,
				(byte) 51, (byte) -29, (byte) -3, (byte) -19, (byte) -73, (byte) -23, (byte) 0, (byte) 88, (byte) 38, (byte) -117,
				(byte) -123, (byte) 117, (byte) 62, (byte) -87, (byte) 3, (byte) 34, (byte) 3, (byte) 51, (byte) 45, (byte) 3,
				(byte) 103, (byte) -39, (byte) 95, (byte) 104, (byte) 86, (byte) -37, (byte) -75, (byte) -89, (byte) -50, (byte) 89,
				(byte) -48, (byte) -2, (byte) 83, (byte) 67, (byte) 93, (byte) 80, (byte) 87, (byte) 9, (byte) -96, (byte) -78,
				(byte) -122, (byte) -21, (byte) -27, (byte) -36, (byte) -98, (byte) 9, (byte) -32, (byte) 41, (byte) -93, (byte) -109,
				(byte) -115, (byte) 107, (byte) 7, (byte) 121, (byte) -16, (byte) -98, (byte) -74, (byte) 59, (byte) 21, (byte) 8,
				(byte) -82, (byte) 57, (byte) -80, (byte) 84, (byte) -13, (byte) -93, (byte) -67, (byte) -66, (byte) -9, (byte) -87,
				(byte) -64, (byte) -89, (byte) -26, (byte) 75, (byte) 69, (byte) 39, (byte) 126, (byte) -23, (byte) 64, (byte) -66,
				(byte) -61, (byte) -13, (byte) -19, (byte) -80, (byte) -89, (byte) -103, (byte) 16, (byte) 115, (byte) 22, (byte) -101,
				(byte) 117, (byte) 124, (byte) 14, (byte) -103, (byte) 16, (byte) -120, (byte) 19, (byte) 3, (byte) 29, (byte) 105,
				(byte) -105, (byte) -55, (byte) 96, (byte) 24, (byte) 70, (byte) -85, (byte) -91, (byte) -118, (byte) -34, (byte) 73,
				(byte) 32, (byte) -45, (byte) 99, (byte) 83, (byte) 77, (byte) 93, (byte) 71, (byte) 57, (byte) -80, (byte) -60,
				(byte) 118, (byte) -5, (byte) -43, (byte) 32, (byte) -18, (byte) 121, (byte) -16, (byte) 61, (byte) -77, (byte) 99,
				(byte) 125, (byte) 23, (byte) 55, (byte) 105, (byte) -128, (byte) -14, (byte) -90, (byte) 11, (byte) 5, (byte) 28,
				(byte) -66, (byte) 41, (byte) -128, (byte) 105, (byte) -125, (byte) -77, (byte) -83, (byte) -21, (byte) -25, (byte) 89,
				(byte) -48, (byte) -98, (byte) -42, (byte) 91, (byte) 53, (byte) -56, (byte) 78, (byte) -39, (byte) 80, (byte) 85,
				(byte) -45, (byte) -61, (byte) -35, (byte) -66, (byte) -41, (byte) -119, (byte) 32, (byte) 101, (byte) 6, (byte) 107,
				(byte) 101, (byte) -90, (byte) 30, (byte) -119, (byte) 96, (byte) -3, (byte) 35, (byte) 19, (byte) 13, (byte) -73,
				(byte) -121, (byte) -7, (byte) 112, (byte) 50, (byte) 54, (byte) -69, (byte) -107, (byte) 124, (byte) 46, (byte) -71,
				(byte) 48, (byte) -119, (byte) 115, (byte) 35, (byte) 61, (byte) 107, (byte) 119, (byte) 41, (byte) 64, (byte) 30,
				(byte) 102, (byte) -53, (byte) -59, (byte) 74, (byte) -2, (byte) 105, (byte) -64, (byte) -111, (byte) -61, (byte) 115,
				(byte) 109, (byte) -98, (byte) 101, (byte) -102, (byte) -112, (byte) 74, (byte) -106, (byte) -35, (byte) 119, (byte) -101,
				(byte) -114, (byte) 25, (byte) -46, (byte) 96, (byte) -109, (byte) -125, (byte) -99, (byte) 12, (byte) -109, (byte) 73,
				(byte) -32, (byte) 58, (byte) 8, (byte) -82, (byte) 37, (byte) 107, (byte) 94, (byte) -113, (byte) 57, (byte) -77,
				(byte) -29, (byte) -45, (byte) -113, (byte) -26, (byte) -57, (byte) -71, (byte) 48, (byte) -92, (byte) 65, (byte) 123,
				(byte) 85, (byte) 59, (byte) 40, (byte) 119, (byte) 112, (byte) 67, (byte) 51, (byte) 37, (byte) 112, (byte) 46,
				(byte) -73, (byte) -23, (byte) 78, (byte) -87, (byte) 38, (byte) -117, (byte) -123, (byte) -11, (byte) -83, (byte) -87,
				(byte) 0, (byte) 19, (byte) 65, (byte) -125, (byte) 45, (byte) -34, (byte) 103, (byte) 27, (byte) 47, (byte) -118,
				(byte) 86, (byte) -37, (byte) -9, (byte) 117, (byte) -50, (byte) 89, (byte) -48, (byte) 97, (byte) -26, (byte) 67,
				(byte) 93, (byte) -114, (byte) 21, (byte) -9, (byte) -96, (byte) 122, (byte) -122, (byte) 45, (byte) 114, (byte) -85,
				(byte) -98, (byte) 9, (byte) -94, (byte) 91, (byte) -93, (byte) -109, (byte) -115, (byte) -4, (byte) 110, (byte) 121,
				(byte) -16, (byte) 42, (byte) 120, (byte) -92, (byte) 21, (byte) 123, (byte) -82, (byte) 127, (byte) -33, (byte) -125,
				(byte) -13, (byte) -93, (byte) -1, (byte) 15, (byte) -9, (byte) -87, (byte) -64, (byte) 84, (byte) 73, (byte) 75,
				(byte) 69, (byte) 75, (byte) 56, (byte) 79, (byte) 64, (byte) 83, (byte) -61, (byte) 53, (byte) -120, (byte) 30,
				(byte) -89, (byte) -103, (byte) 94, (byte) -90, (byte) 22, (byte) -101, (byte) 117, (byte) -27, (byte) 107, (byte) -103,
				(byte) 16, (byte) 99, (byte) 81, (byte) -87, (byte) 29, (byte) -50, (byte) -105, (byte) 11, (byte) 9, (byte) -70,
				(byte) 70, (byte) -85, (byte) -25, (byte) 51, (byte) -34, (byte) 73, (byte) 32, (byte) 113, (byte) 58, (byte) 83,
				(byte) 77, (byte) -2, (byte) 5, (byte) -45, (byte) -80, (byte) 106, (byte) 118, (byte) 61, (byte) -66, (byte) -69,
				(byte) -18, (byte) 121, (byte) -78, (byte) 119, (byte) -77, (byte) 99, (byte) 125, (byte) -20, (byte) 71, (byte) 105,
				(byte) -128, (byte) 90, (byte) 104, (byte) -70, (byte) 5, (byte) -117, (byte) -66, (byte) 111, (byte) -14, (byte) -109,
				(byte) -125, (byte) -77, (byte) -17, (byte) 18, (byte) -25, (byte) 89, (byte) -48, (byte) 68, (byte) 13, (byte) 91,
				(byte) 53, (byte) 91, (byte) 8, (byte) 99, (byte) 80, (byte) -93, (byte) -45, (byte) 5, (byte) -124, (byte) 14,
				(byte) -41, (byte) -119, (byte) 110, (byte) -94, (byte) 6, (byte) 107, (byte) 101, (byte) -43, (byte) 103, (byte) -119,
				(byte) 96, (byte) 115, (byte) 97, (byte) -51, (byte) 13, (byte) 62, (byte) -121, (byte) 59, (byte) 52, (byte) -86,
				(byte) 54, (byte) -69, (byte) -41, (byte) 56, (byte) 46, (byte) -71, (byte) 48, (byte) 65, (byte) 61, (byte) 35,
				(byte) 61, (byte) -18, (byte) 53, (byte) -24, (byte) 64, (byte) -102, (byte) 102, (byte) 12, (byte) 69, (byte) -53,
				(byte) -2, (byte) 105, (byte) -123, (byte) 123, (byte) 67, (byte) 115, (byte) 109, (byte) -61, (byte) 111, (byte) 25,
				(byte) -112, (byte) 69, (byte) -95, (byte) 27, (byte) -11, (byte) -92, (byte) -102, (byte) 25, (byte) -112, (byte) -30,
				(byte) -105, (byte) -125, (byte) -99, (byte) 78, (byte) 84, (byte) -95, (byte) -32, (byte) 58, (byte) -58, (byte) -20,
				(byte) -87, (byte) 107, (byte) 94, (byte) -55, (byte) -27, (byte) 35, (byte) -29, (byte) -45, (byte) -51, (byte) 35,
				(byte) -86, (byte) -71, (byte) 48, (byte) -22, (byte) 59, (byte) -25, (byte) 85, (byte) 59, (byte) 110, (byte) -68,
				(byte) 27, (byte) 67, (byte) 51, (byte) -29, (byte) -72, (byte) 96, (byte) -73, (byte) -23, (byte) 0, (byte) -105,
				(byte) -6, (byte) -117, (byte) -123, (byte) 11, (byte) 121, (byte) 23, (byte) 0, (byte) 19, (byte) 2, (byte) 58,
				(byte) 45, (byte) -34, (byte) 102, (byte) -41, (byte) 80, (byte) -118, (byte) 86, (byte) 28, (byte) -60, (byte) -37,
				(byte) -50, (byte) 89, (byte) -107, (byte) -109, (byte) 83, (byte) 67, (byte) 93, (byte) -45, (byte) -46, (byte) 9,
				(byte) -96, (byte) 122, (byte) 75, (byte) 72, (byte) -27, (byte) -85, (byte) -98, (byte) 76, (byte) -111, (byte) -119,
				(byte) 8 });
	}
	/**
	 * Dispatches menu events. 1000 opens the active board, 1001 changes mode, and 14004 starts a
	 * background task for the current selection; every other id goes to CommandHandler.
	 */
	@Override
	public void onEvent(int eventId, Object target) {
		if (guard != guard) {
		}
		switch (eventId) {
		case 1000:
			// The board's menu item is adopted, and the cooldown zeroed, only when the cooldown
			// has run out or the action state equals entry 37. The board is shown in every case.
			if (Unit.getInstance().attackCooldown <= 0 || Unit.getInstance().actionState == deltaTable[37]) {
				this.topItem = Board.activeBoard().menuItem;
				Unit.getInstance().attackCooldown = deltaTable[0];
			}
			Board.activeBoard().show();
			return;
		case 1001:
			// inMenu takes the low bit of entry 17 when it was false and of entry 0 when it was
			// true. resetView then rebuilds the limits and cursor for the new mode.
			this.inMenu = !this.inMenu ? (deltaTable[17] & 1) != 0 : (deltaTable[0] & 1) != 0;
			resetView();
			return;
		case 14004:
			// The selected index is passed to a new CleanupTask on its own thread, so onEvent
			// returns without waiting for it.
			new Thread(new CleanupTask(selectedIndex)).start();
			return;
		default:
			// Ids not handled here, including the menu item ids, go to the shared command handler
			// with their target.
			CommandHandler.getInstance().handleCommand(eventId, target);
		}
	}

}

/*
 * Draws and drives a scrollable map screen with two views: a world map of fixed locations, whose
 * map-image coordinates live in the parallel tileXs and tileYs arrays, and a local view of the
 * current level that shows monsters, companions, allies, zones and the player as small squares.
 * activate loads images and fonts, then calls setupView to fix the bounds, cursor and camera
 * target. Each frame, handleInput moves the cursor from keys or pointer taps, drags or springs the
 * camera and calls updateHover, and render paints the chosen view shifted by the camera.
 * updateHover records which location lies near the cursor and asks GameController to travel when
 * the same location is found twice in a row. Button commands arrive in accept, which can resume
 * the board, flip between the two views or start a worker thread, and hide releases what activate
 * loaded. Most numbers the class uses come from the constants table, which the static initializer
 * unpacks from a decoded string before any other field is set.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class MapScreen extends MenuScreen5 implements Listener {
	/**
	 * Spring accumulators for the camera. Each frame the scaled distance to the target is added
	 * here, the whole-step part is applied to cameraY or cameraX by a right shift, and the
	 * remaining bits are masked and carried to the next frame.
	 */
	private static int velocityY;
	private static int mapImageHeight;
	private static int mapImageWidth;
	/**
	 * Pointer position at the previous drag step. handleInput resets it to the current pointer
	 * after each move, so each frame applies only the movement since the last one.
	 */
	private int dragStartX;
	/**
	 * Chooses which view setupView and render build. True shows the level image with units, and
	 * false shows the world map of locations. accept flips it.
	 */
	private boolean localView;
	private static int springX;
	/**
	 * Text placed before the hover index in the numeric readout that render draws when hoverIndex
	 * is above zero.
	 */
	private static String selectionPrefix;
	private int dragStartY;
	/**
	 * Screen offset added to every tileXs and tileYs entry. activate sets it to centre the map
	 * image when the screen is wider or taller than the image, and otherwise it keeps its previous
	 * value.
	 */
	private static int mapOffsetX;
	/**
	 * Single shared screen, created on the first getInstance call.
	 */
	private static MapScreen instance;
	/**
	 * Largest cursor coordinates the key handlers allow, set by setupView for the active view.
	 */
	private int boundX;
	/**
	 * Decoded string whose chars initConstants packs four at a time into the constants table.
	 */
	private static String numberPool;
	private static String cursorImageName;
	private int boundY;
	/**
	 * Reads constants while instance fields are initialized. This works because the static
	 * initializer has already filled the table before any constructor can run.
	 */
	private boolean dragging = MapScreen.constants[0] != 0;
	/**
	 * Table of ints unpacked by initConstants. Sizes, indexes, colours, key slots and thresholds
	 * in this class are read from it by position, so moving an entry changes every place that
	 * reads that slot.
	 */
	private static int[] constants;
	private static Image markerImage;
	private static Image cursorImage;
	/**
	 * Top-left corner at which the level image is drawn in local view, centred on screen and
	 * clamped to zero.
	 */
	private int screenOriginX;
	private int screenOriginY;
	private static int velocityX;
	/**
	 * Index of the location found near the cursor by the last updateHover, or the constants[4]
	 * marker when none is near.
	 */
	private static int hoverIndex;
	private static int mapOffsetY;
	private static Image mapImage;
	/**
	 * The hover index from before the latest updateHover. When it matches the newly found hover,
	 * the location is travelled to.
	 */
	private static int lastSelection;
	private static int springY;
	/**
	 * Y coordinates, in map-image pixels, of each location, read alongside tileXs by the same
	 * index.
	 */
	private static int[] tileYs;
	private static String mapImageName;
	/**
	 * Location index copied from Board each frame. render draws it with a marker and label when it
	 * is non-negative.
	 */
	private static int selectedIndex;
	/**
	 * Highest camera scroll in each axis, never below zero after setupView. Both the spring and
	 * the drag clamp to this limit.
	 */
	private static int cameraLimitX;
	private static String toggleLabel;
	/**
	 * Counter stepped on each handleInput call and wrapped back to constants[0] once it passes
	 * constants[29].
	 */
	private static int frameTick;
	/**
	 * X coordinates of each location in map-image pixels. tileXs[i] and tileYs[i] together place
	 * location i, and render treats a pair where both equal constants[17] as a location with no
	 * spot to highlight or label.
	 */
	private static int[] tileXs;
	/**
	 * Cursor position in map space, before the camera offset. render draws the cursor image from
	 * here, and updateHover measures distances to locations from it.
	 */
	private static int cursorX;
	private static int cameraLimitY;
	private static String markerImageName;
	private static int guardV;
	private static int cursorY;
	/**
	 * Camera position the spring moves toward. Key moves and setupView set it so the cursor sits
	 * at the screen centre, while drags move it directly.
	 */
	private static int targetX;
	private static int targetY;
	/**
	 * Current scroll. render translates by its negative, so raising it moves the drawing left or
	 * up.
	 */
	private static int cameraX;
	private static int cameraY;

	static {
		// initStrings must run first because it produces numberPool, which initConstants unpacks,
		// and every later line here indexes constants.
		initStrings();
		initConstants();
		// Starts with no map image, so the first activate loads the images.
		mapImage = null;
		// Map offsets start at constants[0] and stay there unless activate finds the screen larger
		// than the map image.
		mapOffsetX = constants[0];
		mapOffsetY = constants[0];
		// Builds the X table with constants[38] slots. Both the index and the value of each entry
		// come from the constants table, and if two lines name the same index the later one wins.
		final int[] tileXs = new int[constants[38]];
		tileXs[constants[0]] = constants[17];
		tileXs[constants[17]] = constants[39];
		tileXs[constants[5]] = constants[40];
		tileXs[constants[18]] = constants[41];
		tileXs[constants[30]] = constants[42];
		tileXs[constants[21]] = constants[43];
		tileXs[constants[32]] = constants[44];
		tileXs[constants[45]] = constants[46];
		tileXs[constants[19]] = constants[39];
		tileXs[constants[47]] = constants[48];
		tileXs[constants[13]] = constants[49];
		tileXs[constants[50]] = constants[51];
		tileXs[constants[9]] = constants[52];
		tileXs[constants[53]] = constants[54];
		tileXs[constants[37]] = constants[55];
		tileXs[constants[31]] = constants[56];
		tileXs[constants[57]] = constants[58];
		tileXs[constants[24]] = constants[59];
		tileXs[constants[28]] = constants[60];
		tileXs[constants[61]] = constants[62];
		tileXs[constants[6]] = constants[63];
		tileXs[constants[64]] = constants[65];
		tileXs[constants[66]] = constants[67];
		tileXs[constants[68]] = constants[69];
		tileXs[constants[70]] = constants[71];
		tileXs[constants[72]] = constants[73];
		tileXs[constants[8]] = constants[74];
		tileXs[constants[75]] = constants[76];
		tileXs[constants[77]] = constants[46];
		tileXs[constants[78]] = constants[79];
		tileXs[constants[27]] = constants[80];
		tileXs[constants[69]] = constants[81];
		tileXs[constants[82]] = constants[83];
		tileXs[constants[84]] = constants[85];
		tileXs[constants[86]] = constants[60];
		tileXs[constants[35]] = constants[12];
		tileXs[constants[87]] = constants[88];
		tileXs[constants[89]] = constants[90];
		tileXs[constants[91]] = constants[92];
		tileXs[constants[93]] = constants[94];
		tileXs[constants[7]] = constants[95];
		tileXs[constants[96]] = constants[97];
		tileXs[constants[98]] = constants[99];
		tileXs[constants[100]] = constants[101];
		tileXs[constants[102]] = constants[103];
		tileXs[constants[104]] = constants[105];
		tileXs[constants[106]] = constants[86];
		tileXs[constants[107]] = constants[108];
		tileXs[constants[109]] = constants[7];
		tileXs[constants[110]] = constants[111];
		tileXs[constants[112]] = constants[67];
		tileXs[constants[113]] = constants[114];
		tileXs[constants[108]] = constants[115];
		tileXs[constants[116]] = constants[117];
		tileXs[constants[118]] = constants[119];
		tileXs[constants[73]] = constants[120];
		tileXs[constants[121]] = constants[17];
		tileXs[constants[122]] = constants[123];
		tileXs[constants[124]] = constants[125];
		tileXs[constants[67]] = constants[126];
		tileXs[constants[127]] = constants[128];
		tileXs[constants[129]] = constants[130];
		tileXs[constants[94]] = constants[131];
		tileXs[constants[132]] = constants[68];
		tileXs[constants[133]] = constants[63];
		tileXs[constants[134]] = constants[135];
		tileXs[constants[136]] = constants[137];
		tileXs[constants[138]] = constants[139];
		tileXs[constants[140]] = constants[54];
		tileXs[constants[141]] = constants[6];
		tileXs[constants[142]] = constants[106];
		tileXs[constants[131]] = constants[142];
		tileXs[constants[143]] = constants[111];
		tileXs[constants[144]] = constants[5];
		// From here on the remaining slots get constants[17], as do the matching tileYs entries.
		// For these locations render skips the highlight and the current-location label.
		tileXs[constants[145]] = constants[17];
		tileXs[constants[146]] = constants[17];
		tileXs[constants[147]] = constants[17];
		tileXs[constants[148]] = constants[17];
		tileXs[constants[111]] = constants[17];
		tileXs[constants[149]] = constants[17];
		tileXs[constants[150]] = constants[17];
		tileXs[constants[74]] = constants[17];
		tileXs[constants[114]] = constants[17];
		tileXs[constants[151]] = constants[17];
		tileXs[constants[152]] = constants[17];
		tileXs[constants[153]] = constants[17];
		tileXs[constants[154]] = constants[17];
		tileXs[constants[155]] = constants[17];
		tileXs[constants[36]] = constants[17];
		tileXs[constants[156]] = constants[17];
		tileXs[constants[65]] = constants[17];
		tileXs[constants[157]] = constants[17];
		tileXs[constants[95]] = constants[17];
		tileXs[constants[158]] = constants[17];
		tileXs[constants[159]] = constants[17];
		tileXs[constants[160]] = constants[17];
		tileXs[constants[161]] = constants[17];
		tileXs[constants[162]] = constants[17];
		tileXs[constants[163]] = constants[17];
		tileXs[constants[99]] = constants[17];
		tileXs[constants[25]] = constants[17];
		tileXs[constants[164]] = constants[17];
		tileXs[constants[165]] = constants[17];
		tileXs[constants[166]] = constants[17];
		tileXs[constants[167]] = constants[17];
		tileXs[constants[168]] = constants[17];
		tileXs[constants[169]] = constants[17];
		tileXs[constants[170]] = constants[17];
		tileXs[constants[171]] = constants[17];
		tileXs[constants[172]] = constants[17];
		tileXs[constants[173]] = constants[17];
		tileXs[constants[76]] = constants[17];
		tileXs[constants[174]] = constants[17];
		tileXs[constants[175]] = constants[17];
		tileXs[constants[115]] = constants[17];
		tileXs[constants[176]] = constants[17];
		tileXs[constants[63]] = constants[17];
		tileXs[constants[97]] = constants[17];
		tileXs[constants[177]] = constants[17];
		tileXs[constants[178]] = constants[17];
		tileXs[constants[179]] = constants[17];
		tileXs[constants[180]] = constants[17];
		tileXs[constants[181]] = constants[17];
		tileXs[constants[182]] = constants[17];
		tileXs[constants[183]] = constants[17];
		tileXs[constants[44]] = constants[17];
		tileXs[constants[135]] = constants[17];
		tileXs[constants[184]] = constants[17];
		tileXs[constants[185]] = constants[17];
		tileXs[constants[186]] = constants[17];
		tileXs[constants[187]] = constants[17];
		tileXs[constants[188]] = constants[17];
		tileXs[constants[189]] = constants[17];
		tileXs[constants[190]] = constants[17];
		tileXs[constants[101]] = constants[17];
		tileXs[constants[191]] = constants[17];
		tileXs[constants[192]] = constants[17];
		tileXs[constants[193]] = constants[17];
		tileXs[constants[194]] = constants[17];
		tileXs[constants[195]] = constants[17];
		tileXs[constants[40]] = constants[17];
		tileXs[constants[196]] = constants[17];
		tileXs[constants[120]] = constants[17];
		tileXs[constants[197]] = constants[17];
		tileXs[constants[198]] = constants[17];
		tileXs[constants[199]] = constants[17];
		tileXs[constants[200]] = constants[17];
		tileXs[constants[128]] = constants[17];
		tileXs[constants[46]] = constants[17];
		tileXs[constants[201]] = constants[17];
		tileXs[constants[202]] = constants[17];
		tileXs[constants[203]] = constants[17];
		tileXs[constants[204]] = constants[17];
		tileXs[constants[205]] = constants[17];
		tileXs[constants[103]] = constants[17];
		tileXs[constants[206]] = constants[17];
		tileXs[constants[39]] = constants[17];
		tileXs[constants[207]] = constants[17];
		tileXs[constants[119]] = constants[17];
		tileXs[constants[208]] = constants[17];
		tileXs[constants[34]] = constants[17];
		tileXs[constants[209]] = constants[17];
		tileXs[constants[210]] = constants[17];
		tileXs[constants[211]] = constants[17];
		tileXs[constants[212]] = constants[17];
		tileXs[constants[213]] = constants[17];
		tileXs[constants[214]] = constants[17];
		tileXs[constants[215]] = constants[17];
		tileXs[constants[216]] = constants[17];
		tileXs[constants[217]] = constants[17];
		tileXs[constants[218]] = constants[17];
		tileXs[constants[219]] = constants[17];
		tileXs[constants[220]] = constants[17];
		tileXs[constants[48]] = constants[17];
		tileXs[constants[41]] = constants[17];
		tileXs[constants[105]] = constants[17];
		tileXs[constants[221]] = constants[17];
		tileXs[constants[222]] = constants[17];
		tileXs[constants[223]] = constants[17];
		tileXs[constants[117]] = constants[17];
		tileXs[constants[224]] = constants[17];
		tileXs[constants[225]] = constants[17];
		tileXs[constants[226]] = constants[17];
		tileXs[constants[227]] = constants[17];
		tileXs[constants[228]] = constants[17];
		tileXs[constants[229]] = constants[17];
		tileXs[constants[230]] = constants[17];
		tileXs[constants[79]] = constants[17];
		tileXs[constants[231]] = constants[17];
		tileXs[constants[232]] = constants[17];
		tileXs[constants[233]] = constants[17];
		tileXs[constants[234]] = constants[17];
		tileXs[constants[235]] = constants[17];
		// The local array is stored into the static field only after every slot is set.
		MapScreen.tileXs = tileXs;
		// Y table, built with the same size and the same index order as the X table, so entry i of
		// each describes one location.
		final int[] tileYs = new int[constants[38]];
		tileYs[constants[0]] = constants[17];
		tileYs[constants[17]] = constants[140];
		tileYs[constants[5]] = constants[146];
		tileYs[constants[18]] = constants[36];
		tileYs[constants[30]] = constants[150];
		tileYs[constants[21]] = constants[170];
		tileYs[constants[32]] = constants[155];
		tileYs[constants[45]] = constants[115];
		tileYs[constants[19]] = constants[192];
		tileYs[constants[47]] = constants[34];
		tileYs[constants[13]] = constants[216];
		tileYs[constants[50]] = constants[42];
		tileYs[constants[9]] = constants[236];
		tileYs[constants[53]] = constants[80];
		tileYs[constants[37]] = constants[237];
		tileYs[constants[31]] = constants[238];
		tileYs[constants[57]] = constants[239];
		tileYs[constants[24]] = constants[240];
		tileYs[constants[28]] = constants[241];
		tileYs[constants[61]] = constants[242];
		tileYs[constants[6]] = constants[76];
		tileYs[constants[64]] = constants[114];
		tileYs[constants[66]] = constants[149];
		tileYs[constants[68]] = constants[67];
		tileYs[constants[70]] = constants[216];
		tileYs[constants[72]] = constants[84];
		tileYs[constants[8]] = constants[77];
		tileYs[constants[75]] = constants[86];
		tileYs[constants[77]] = constants[104];
		tileYs[constants[78]] = constants[6];
		tileYs[constants[27]] = constants[118];
		tileYs[constants[69]] = constants[102];
		tileYs[constants[82]] = constants[61];
		tileYs[constants[84]] = constants[7];
		tileYs[constants[86]] = constants[127];
		tileYs[constants[35]] = constants[25];
		tileYs[constants[87]] = constants[105];
		tileYs[constants[89]] = constants[213];
		tileYs[constants[91]] = constants[101];
		tileYs[constants[93]] = constants[225];
		tileYs[constants[7]] = constants[49];
		tileYs[constants[96]] = constants[243];
		tileYs[constants[98]] = constants[244];
		tileYs[constants[100]] = constants[245];
		tileYs[constants[102]] = constants[80];
		tileYs[constants[104]] = constants[244];
		tileYs[constants[106]] = constants[43];
		tileYs[constants[107]] = constants[246];
		tileYs[constants[109]] = constants[247];
		tileYs[constants[110]] = constants[248];
		tileYs[constants[112]] = constants[249];
		tileYs[constants[113]] = constants[250];
		tileYs[constants[108]] = constants[251];
		tileYs[constants[116]] = constants[252];
		tileYs[constants[118]] = constants[71];
		tileYs[constants[73]] = constants[248];
		tileYs[constants[121]] = constants[5];
		tileYs[constants[122]] = constants[253];
		tileYs[constants[124]] = constants[254];
		tileYs[constants[67]] = constants[195];
		tileYs[constants[127]] = constants[57];
		tileYs[constants[129]] = constants[28];
		tileYs[constants[94]] = constants[243];
		tileYs[constants[132]] = constants[255];
		tileYs[constants[133]] = constants[256];
		tileYs[constants[134]] = constants[230];
		tileYs[constants[136]] = constants[179];
		tileYs[constants[138]] = constants[178];
		tileYs[constants[140]] = constants[191];
		tileYs[constants[141]] = constants[170];
		tileYs[constants[142]] = constants[44];
		tileYs[constants[131]] = constants[135];
		tileYs[constants[143]] = constants[46];
		tileYs[constants[144]] = constants[18];
		tileYs[constants[145]] = constants[17];
		tileYs[constants[146]] = constants[17];
		tileYs[constants[147]] = constants[17];
		tileYs[constants[148]] = constants[17];
		tileYs[constants[111]] = constants[17];
		tileYs[constants[149]] = constants[17];
		tileYs[constants[150]] = constants[17];
		tileYs[constants[74]] = constants[17];
		tileYs[constants[114]] = constants[17];
		tileYs[constants[151]] = constants[17];
		tileYs[constants[152]] = constants[17];
		tileYs[constants[153]] = constants[17];
		tileYs[constants[154]] = constants[17];
		tileYs[constants[155]] = constants[17];
		tileYs[constants[36]] = constants[17];
		tileYs[constants[156]] = constants[17];
		tileYs[constants[65]] = constants[17];
		tileYs[constants[157]] = constants[17];
		tileYs[constants[95]] = constants[17];
		tileYs[constants[158]] = constants[17];
		tileYs[constants[159]] = constants[17];
		tileYs[constants[160]] = constants[17];
		tileYs[constants[161]] = constants[17];
		tileYs[constants[162]] = constants[17];
		tileYs[constants[163]] = constants[17];
		tileYs[constants[99]] = constants[17];
		tileYs[constants[25]] = constants[17];
		tileYs[constants[164]] = constants[17];
		tileYs[constants[165]] = constants[17];
		tileYs[constants[166]] = constants[17];
		tileYs[constants[167]] = constants[17];
		tileYs[constants[168]] = constants[17];
		tileYs[constants[169]] = constants[17];
		tileYs[constants[170]] = constants[17];
		tileYs[constants[171]] = constants[17];
		tileYs[constants[172]] = constants[17];
		tileYs[constants[173]] = constants[17];
		tileYs[constants[76]] = constants[17];
		tileYs[constants[174]] = constants[17];
		tileYs[constants[175]] = constants[17];
		tileYs[constants[115]] = constants[17];
		tileYs[constants[176]] = constants[17];
		tileYs[constants[63]] = constants[17];
		tileYs[constants[97]] = constants[17];
		tileYs[constants[177]] = constants[17];
		tileYs[constants[178]] = constants[17];
		tileYs[constants[179]] = constants[17];
		tileYs[constants[180]] = constants[17];
		tileYs[constants[181]] = constants[17];
		tileYs[constants[182]] = constants[17];
		tileYs[constants[183]] = constants[17];
		tileYs[constants[44]] = constants[17];
		tileYs[constants[135]] = constants[17];
		tileYs[constants[184]] = constants[17];
		tileYs[constants[185]] = constants[17];
		tileYs[constants[186]] = constants[17];
		tileYs[constants[187]] = constants[17];
		tileYs[constants[188]] = constants[17];
		tileYs[constants[189]] = constants[17];
		tileYs[constants[190]] = constants[17];
		tileYs[constants[101]] = constants[17];
		tileYs[constants[191]] = constants[17];
		tileYs[constants[192]] = constants[17];
		tileYs[constants[193]] = constants[17];
		tileYs[constants[194]] = constants[17];
		tileYs[constants[195]] = constants[17];
		tileYs[constants[40]] = constants[17];
		tileYs[constants[196]] = constants[17];
		tileYs[constants[120]] = constants[17];
		tileYs[constants[197]] = constants[17];
		tileYs[constants[198]] = constants[17];
		tileYs[constants[199]] = constants[17];
		tileYs[constants[200]] = constants[17];
		tileYs[constants[128]] = constants[17];
		tileYs[constants[46]] = constants[17];
		tileYs[constants[201]] = constants[17];
		tileYs[constants[202]] = constants[17];
		tileYs[constants[203]] = constants[17];
		tileYs[constants[204]] = constants[17];
		tileYs[constants[205]] = constants[17];
		tileYs[constants[103]] = constants[17];
		tileYs[constants[206]] = constants[17];
		tileYs[constants[39]] = constants[17];
		tileYs[constants[207]] = constants[17];
		tileYs[constants[119]] = constants[17];
		tileYs[constants[208]] = constants[17];
		tileYs[constants[34]] = constants[17];
		tileYs[constants[209]] = constants[17];
		tileYs[constants[210]] = constants[17];
		tileYs[constants[211]] = constants[17];
		tileYs[constants[212]] = constants[17];
		tileYs[constants[213]] = constants[17];
		tileYs[constants[214]] = constants[17];
		tileYs[constants[215]] = constants[17];
		tileYs[constants[216]] = constants[17];
		tileYs[constants[217]] = constants[17];
		tileYs[constants[218]] = constants[17];
		tileYs[constants[219]] = constants[17];
		tileYs[constants[220]] = constants[17];
		tileYs[constants[48]] = constants[17];
		tileYs[constants[41]] = constants[17];
		tileYs[constants[105]] = constants[17];
		tileYs[constants[221]] = constants[17];
		tileYs[constants[222]] = constants[17];
		tileYs[constants[223]] = constants[17];
		tileYs[constants[117]] = constants[17];
		tileYs[constants[224]] = constants[17];
		tileYs[constants[225]] = constants[17];
		tileYs[constants[226]] = constants[17];
		tileYs[constants[227]] = constants[17];
		tileYs[constants[228]] = constants[17];
		tileYs[constants[229]] = constants[17];
		tileYs[constants[230]] = constants[17];
		tileYs[constants[79]] = constants[17];
		tileYs[constants[231]] = constants[17];
		tileYs[constants[232]] = constants[17];
		tileYs[constants[233]] = constants[17];
		tileYs[constants[234]] = constants[17];
		tileYs[constants[235]] = constants[17];
		MapScreen.tileYs = tileYs;
	}

	/**
	 * Builds the three buttons with command codes constants[1], constants[2] and constants[3],
	 * each reporting back to this screen's accept, and starts with no earlier pick. activate
	 * builds the buttons again each time the screen opens.
	 */
	public MapScreen() {
		this.nextButton = new Widget(Texts.next, this, constants[1], null);
		this.cancelButton = new Widget(Texts.cancel, this, constants[2], null);
		this.prevButton = new Widget(toggleLabel, this, constants[3], null);
		lastSelection = constants[4];
	}

	// Picks the location under the cursor; picking the same one twice travels there.
	private static void updateHover() {
		if (guardV != guardV) {
			guardV = guardV;
		}
		// Remembers the previous hover before searching, so a second find of the same location can
		// be recognised.
		lastSelection = hoverIndex;
		hoverIndex = constants[4];
		int i = constants[0];
		// Scans the locations and stops at the first whose map position, shifted by mapOffset,
		// lies less than constants[13] from the cursor on both axes. The test is a square, and
		// where squares overlap the lowest index wins.
		while (i < tileXs.length) {
			if (FastTrig.abs(cursorX - (tileXs[i] + mapOffsetX)) >= constants[13]
					|| FastTrig.abs(cursorY - (tileYs[i] + mapOffsetY)) >= constants[13]) {
				i++;
				continue;
			}
			hoverIndex = i;
			// A match equal to the previous hover, when there was one, counts as the second pick.
			// Travel starts, and both indexes go back to the no-pick marker so the next pick
			// starts afresh. For example, two searches that both land inside the square of
			// location 5 leave lastSelection 5 and hoverIndex 5, so travelTo(5) runs.
			if (lastSelection != constants[4] && lastSelection == hoverIndex) {
				GameController.getInstance().travelTo(hoverIndex);
				lastSelection = constants[4];
				hoverIndex = constants[4];
				return;
			}
			break;
		}
	}

	/**
	 * Per-frame update. It lets the base menu handle input, advances the camera spring, moves the
	 * cursor from held keys, handles pointer drags and taps, and lays out the buttons. A tap in
	 * this frame reads the camera value already moved by the spring above it.
	 */
	public final void handleInput() {
		if (guardV != guardV) {
			guardV = guardV;
		}
		super.handleInput();
		// frameTick rises by constants[17] per call and goes back to constants[0] once it is above
		// constants[29].
		if ((frameTick += constants[17]) > constants[29]) {
			frameTick = constants[0];
		}
		// Camera eases towards the target with a fixed-point spring.
		if (cameraX != targetX || cameraY != targetY) {
			// The gap to the target is scaled up by a left shift of constants[17] and added into
			// the velocity. A right shift by constants[30] turns the velocity into whole pixels,
			// and the mask with constants[31] keeps only its remaining bits, so each step depends
			// on the current gap and shrinks as the camera nears the target.
			springX = targetX - cameraX << constants[17];
			springY = targetY - cameraY << constants[17];
			velocityX += springX;
			cameraX += velocityX >> constants[30];
			velocityX &= constants[31];
			velocityY += springY;
			cameraY += velocityY >> constants[30];
			velocityY &= constants[31];
			// Clamped after moving, so the spring never scrolls past the map edges. setupView
			// keeps both limits at zero or more, so the range from zero to the limit is never
			// empty.
			if (cameraX < 0) {
				cameraX = constants[0];
			}
			if (cameraX > cameraLimitX) {
				cameraX = cameraLimitX;
			}
			if (cameraY < 0) {
				cameraY = constants[0];
			}
			if (cameraY > cameraLimitY) {
				cameraY = cameraLimitY;
			}
		}
		// n records whether any direction key moved the cursor this frame.
		int n = constants[0];
		// Each held key steps the cursor by constants[30]. Keys that lower a coordinate stop it
		// constants[13] short of the map offset, and keys that raise it stop at boundY or boundX.
		if (GameScreen.keyHeld[constants[5]]) {
			if ((cursorY -= constants[30]) < mapOffsetY - constants[13]) {
				cursorY = mapOffsetY - constants[13];
			}
			n = constants[17];
		}
		if (GameScreen.keyHeld[constants[19]]) {
			if ((cursorY += constants[30]) > this.boundY) {
				cursorY = this.boundY;
			}
			n = constants[17];
		}
		if (GameScreen.keyHeld[constants[30]]) {
			if ((cursorX -= constants[30]) < mapOffsetX - constants[13]) {
				cursorX = mapOffsetX - constants[13];
			}
			n = constants[17];
		}
		if (GameScreen.keyHeld[constants[32]]) {
			if ((cursorX += constants[30]) > this.boundX) {
				cursorX = this.boundX;
			}
			n = constants[17];
		}
		// Only after a key move does the camera target follow to put the cursor at the screen
		// centre, and the hover search runs again.
		if (n != 0) {
			targetX = cursorX - GameScreen.centerX;
			targetY = cursorY - GameScreen.centerY;
			updateHover();
		}
		Board.getInstance();
		selectedIndex = Board.getSelectedIndex();
		// A press that starts above the bottom band (screenHeight minus MenuScreen5.userC) begins
		// a drag. advX is cleared so the same press is not taken twice.
		if (GameScreen.advX && GameScreen.yCursor < GameScreen.screenHeight - MenuScreen5.userC) {
			GameScreen.advX = constants[0] != 0;
			this.dragging = constants[17] != 0;
			this.dragStartX = GameScreen.cursorX;
			this.dragStartY = GameScreen.yCursor;
		} else if (GameScreen.keyState && this.dragging) {
			// While the pointer stays down, the target moves opposite to the pointer so the map
			// follows it. Moving from x 100 to x 130 lowers targetX by 30. The camera is then set
			// to the target at once, skipping the spring.
			targetX -= GameScreen.cursorX - this.dragStartX;
			targetY -= GameScreen.yCursor - this.dragStartY;
			// Clamped to the same range, zero up to the limit, that the spring uses.
			if (targetX < 0) {
				targetX = constants[0];
			}
			if (targetY < 0) {
				targetY = constants[0];
			}
			if (targetX > cameraLimitX) {
				targetX = cameraLimitX;
			}
			if (targetY > cameraLimitY) {
				targetY = cameraLimitY;
			}
			cameraX = targetX;
			cameraY = targetY;
			// The start point moves with the pointer, so the next frame applies only new movement.
			this.dragStartX = GameScreen.cursorX;
			this.dragStartY = GameScreen.yCursor;
		}
		// On release, a press and release less than constants[13] apart on both axes counts as a
		// tap. The cursor jumps to the tapped point in map space, shifted back by constants[19],
		// and the hover check runs, so tapping the same location twice travels there.
		if (GameScreen.available) {
			int n2 = Math.abs(GameScreen.pressX - GameScreen.cursorX);
			int n3 = Math.abs(GameScreen.pressY - GameScreen.yCursor);
			if (n2 < constants[13] && n3 < constants[13]) {
				cursorX = cameraX + GameScreen.pressX - constants[19];
				cursorY = cameraY + GameScreen.pressY - constants[19];
				updateHover();
			}
			// Release always ends any drag and consumes the release flag.
			this.dragging = constants[0] != 0;
			GameScreen.available = constants[0] != 0;
		}
		// When the layout is valid and the screen is at least constants[33] wide, the buttons are
		// spread around the horizontal centre on one row constants[8] above the bottom. prevButton
		// is skipped when the local view has removed it.
		if (GameScreen.valid && GameScreen.width >= constants[33]) {
			if (this.prevButton != null) {
				this.prevButton.posX = GameScreen.width / constants[5] - constants[34];
			}
			this.cancelButton.posX = GameScreen.width / constants[5] - constants[35];
			this.nextButton.posX = GameScreen.width / constants[5] + constants[36];
			int posY = GameScreen.screenHeight - constants[8];
			this.nextButton.posY = posY;
			this.cancelButton.posY = posY;
			if (this.prevButton != null) {
				this.prevButton.posY = posY;
			}
		}
	}

	/**
	 * Fixes the bounds, cursor and camera target for the current view. It is called from activate
	 * and whenever accept flips the view.
	 */
	private void setupView() {
		if (guardV != guardV) {
			guardV = guardV;
		}
		// The local view has no third button, and the world view gets a fresh one.
		if (this.localView) {
			this.prevButton = null;
		} else {
			this.prevButton = new Widget(toggleLabel, this, constants[3], null);
		}
		// Centres the level image in the area above a bottom band of constants[6]. A negative
		// origin, meaning the image is larger than the screen, is clamped so the image starts at
		// the top-left.
		final int imageWidth = ScaledGraphics.getImageWidth(TileMap.levelImage);
		this.screenOriginX = (GameScreen.width - imageWidth) / constants[5];
		this.screenOriginY = (GameScreen.screenHeight - constants[6] - ScaledGraphics.getImageHeight(TileMap.levelImage)) / constants[5];
		if (this.screenOriginX < 0) {
			this.screenOriginX = constants[0];
		}
		if (this.screenOriginY < 0) {
			this.screenOriginY = constants[0];
		}
		// In local view the scroll range and cursor bounds come from the level image size plus the
		// margins constants[6] and constants[7], and the bounds are never smaller than the visible
		// area.
		if (this.localView) {
			cameraLimitX = imageWidth + constants[6] - GameScreen.width;
			cameraLimitY = ScaledGraphics.getImageHeight(TileMap.levelImage) + constants[7] - GameScreen.screenHeight;
			this.boundX = imageWidth + constants[6];
			this.boundY = ScaledGraphics.getImageHeight(TileMap.levelImage) + constants[7];
			if (this.boundY < GameScreen.screenHeight - constants[8]) {
				this.boundY = GameScreen.screenHeight - constants[8];
			}
			if (this.boundX < GameScreen.width) {
				this.boundX = GameScreen.width;
			}
			// Unit positions are divided by constants[9], the same scale render uses for unit
			// squares, so the cursor starts on the player's square.
			cursorX = this.screenOriginX + Unit.getLocalPlayer().posX / constants[9];
			cursorY = this.screenOriginY + Unit.getLocalPlayer().posY / constants[9];
		} else {
			// In world view the scroll range comes from the fixed size constants[10]. The cursor
			// starts on the current location TileMap.count, which must therefore be a valid index
			// into tileXs, and the bounds come from constants[11] and constants[12] shifted by the
			// map offset.
			cameraLimitX = constants[10] - GameScreen.width;
			cameraLimitY = constants[10] - GameScreen.screenHeight;
			cursorX = tileXs[TileMap.count] + mapOffsetX;
			cursorY = tileYs[TileMap.count] + mapOffsetY;
			this.boundX = constants[11] + mapOffsetX;
			this.boundY = constants[12] + mapOffsetY;
		}
		// Both bounds are pulled in by constants[13], the same margin the lower cursor bound uses.
		this.boundX -= constants[13];
		this.boundY -= constants[13];
		// A screen larger than the content would give a negative limit, and zero instead keeps the
		// camera still.
		if (cameraLimitX < 0) {
			cameraLimitX = constants[0];
		}
		if (cameraLimitY < 0) {
			cameraLimitY = constants[0];
		}
		// The camera restarts at the origin and the target is aimed at the cursor, so the spring
		// in handleInput scrolls there over the next frames.
		cameraY = constants[0];
		cameraX = constants[0];
		targetY = constants[0];
		targetX = constants[0];
		targetX = cursorX - GameScreen.centerX;
		targetY = cursorY - GameScreen.centerY;
	}

	/**
	 * Opens the screen each time it is shown. hide undoes its loading.
	 */
	public final void activate() {
		if (guardV != guardV) {
			guardV = guardV;
		}
		super.activate();
		// The sprite cache is cleared and TileMap prepared before setupView, which reads
		// TileMap.levelImage and TileMap.count.
		SpriteCache.clear();
		TileMap.prepare();
		this.nextButton = new Widget(Texts.next, this, constants[1], null);
		this.cancelButton = new Widget(Texts.cancel, this, constants[2], null);
		this.prevButton = new Widget(toggleLabel, this, constants[3], null);
		// Images load only while mapImage is null. hide sets it to null, so each opening after a
		// hide reloads the map, marker and cursor images and measures the map again.
		if (mapImage == null) {
			mapImage = GameScreen.loadImage(mapImageName);
			markerImage = GameScreen.loadImage(markerImageName);
			cursorImage = GameScreen.loadImage(cursorImageName);
			mapImageWidth = ScaledGraphics.getImageWidth(mapImage);
			mapImageHeight = ScaledGraphics.getImageHeight(mapImage);
		}
		// When the screen is wider or taller than the map, the offset centres the map on that
		// axis, and the X offset moves a further constants[9] left. On a smaller screen the offset
		// keeps its previous value.
		if (GameScreen.width > mapImageWidth) {
			mapOffsetX = GameScreen.centerX - mapImageWidth / constants[5] - constants[9];
		}
		if (GameScreen.screenHeight > mapImageHeight) {
			mapOffsetY = GameScreen.centerY - mapImageHeight / constants[5];
		}
		// setupView must come after the offsets are set, because the world-view cursor and bounds
		// add mapOffset.
		this.setupView();
		// Finds the location under the starting cursor.
		updateHover();
		// Font images loaded here are released again in hide.
		BitmapFont.small.loadImage();
		BitmapFont.medium.loadImage();
		BitmapFont.large.loadImage();
		BitmapFont.boldFont.loadImage();
		BitmapFont.boldFont.loadImage();
		BitmapFont.titleFont.loadImage();
		BitmapFont.header.loadImage();
		BitmapFont.damage.loadImage();
		BitmapFont.heal.loadImage();
		BitmapFont.gold.loadImage();
		BitmapFont.scoreFont.loadImage();
		BitmapFont.system.loadImage();
		BitmapFont.statusFont.loadImage();
		BitmapFont.chat.loadImage();
		BitmapFont.digitFont.loadImage();
		System.gc();
		// lastSelection goes back to the no-pick marker. The next updateHover replaces it with the
		// current hoverIndex before comparing.
		lastSelection = constants[4];
		// Records in TileMap.lastCount the location the map opened at.
		TileMap.lastCount = TileMap.count;
	}

	/**
	 * Paints one frame. It clears the screen, shifts drawing by constants[13] and by the negative
	 * camera, draws whichever view localView selects, then adds the hover readout and the hint
	 * line.
	 */
	public final void render(final ScaledGraphics g) {
		if (guardV != guardV) {
			guardV = guardV;
		}
		// Set when a marker image is drawn for an ally or a selected location. It moves the
		// readout, turns the hint on, and in local view hides the level name.
		int markerShown = constants[0];
		g.setColor(constants[0]);
		g.fillRect(constants[0], constants[0], GameScreen.width, GameScreen.screenHeight);
		g.translate(constants[13], constants[13]);
		g.translate(-cameraX, -cameraY);
		if (this.localView) {
			g.drawImage(TileMap.levelImage, this.screenOriginX, this.screenOriginY, constants[0]);
			// Each monster is a square of size constants[18] centred on its position scaled by
			// constants[9]. Its colour depends on the level gap to the player: more than
			// constants[5] below uses constants[14], more than constants[5] above uses
			// constants[15], and anything between uses constants[16].
			for (int k = constants[0]; k < Board.monsters.size(); k++) {
				Monster monster = (Monster) Board.monsters.elementAt(k);
				int x = monster.x / constants[9];
				int y = monster.y / constants[9];
				if (monster.level < Unit.getLocalPlayer().level - constants[5]) {
					g.setColor(constants[14]);
				} else if (monster.level > Unit.getLocalPlayer().level + constants[5]) {
					g.setColor(constants[15]);
				} else {
					g.setColor(constants[16]);
				}
				g.fillRect(this.screenOriginX + x - constants[17], this.screenOriginY + y - constants[17], constants[18], constants[18]);
			}
			// Other players' units blink, drawn only while GameScreen.tick modulo constants[13] is
			// below constants[19]. Each gets an outer square of size constants[21] in colour
			// constants[20] and an inner one in constants[22]. Companions without a unit, and the
			// entry holding the local player, are skipped.
			for (int k = constants[0]; k < Board.companions.size(); k++) {
				Companion companion = (Companion) Board.companions.elementAt(k);
				if (companion.unit != null && companion.unit != Unit.getLocalPlayer()) {
					int x = companion.unit.posX / constants[9];
					int y = companion.unit.posY / constants[9];
					// blinking marker
					if (GameScreen.tick % constants[13] < constants[19]) {
						g.setColor(constants[20]);
						g.fillRect(this.screenOriginX + x - constants[5], this.screenOriginY + y - constants[5], constants[21], constants[21]);
						g.setColor(constants[22]);
						g.fillRect(this.screenOriginX + x - constants[17], this.screenOriginY + y - constants[17], constants[18], constants[18]);
					}
				}
			}
			Board.getInstance();
			// Board.refresh runs before the allies list is read.
			Board.refresh();
			// Each ally gets the outlined square plus the marker image, and markerShown is set.
			for (int k = constants[0]; k < Board.allies.size(); k++) {
				Unit ally = (Ally) Board.allies.elementAt(k);
				int x = ally.posX / constants[9];
				int y = ally.posY / constants[9];
				g.setColor(constants[20]);
				g.fillRect(this.screenOriginX + x - constants[5], this.screenOriginY + y - constants[5], constants[21], constants[21]);
				g.setColor(constants[22]);
				g.fillRect(this.screenOriginX + x - constants[17], this.screenOriginY + y - constants[17], constants[18], constants[18]);
				g.drawImage(markerImage, this.screenOriginX + x, this.screenOriginY + y, constants[18]);
				markerShown = constants[17];
			}
			// Each zone is marked at the midpoint of its box, halved and then scaled by
			// constants[9], with the same blink test as companions. A zone from x1 800 to x2 1000
			// has midpoint 900 before scaling.
			for (int k = constants[0]; k < TileMap.zones.size(); k = (byte) (k + constants[17])) {
				Zone zone = (Zone) TileMap.zones.elementAt(k);
				int x = (zone.x1 + zone.x2) / constants[5] / constants[9];
				int y = (zone.y1 + zone.y2) / constants[5] / constants[9];
				if (GameScreen.tick % constants[13] < constants[19]) {
					g.setColor(constants[0]);
					g.fillRect(this.screenOriginX + x - constants[5], this.screenOriginY + y - constants[5], constants[21], constants[21]);
					g.setColor(constants[20]);
					g.fillRect(this.screenOriginX + x - constants[17], this.screenOriginY + y - constants[17], constants[18], constants[18]);
				}
			}
			// The player's outline is drawn every frame, and the inner square only while tick
			// modulo constants[13] is above constants[21].
			int playerX = Unit.getLocalPlayer().posX / constants[9];
			int playerY = Unit.getLocalPlayer().posY / constants[9];
			g.setColor(constants[20]);
			g.fillRect(this.screenOriginX + playerX - constants[5], this.screenOriginY + playerY - constants[5], constants[21], constants[21]);
			if (GameScreen.tick % constants[13] > constants[21]) {
				g.setColor(constants[23]);
				g.fillRect(this.screenOriginX + playerX - constants[17], this.screenOriginY + playerY - constants[17], constants[18], constants[18]);
			}
			// The cursor image is drawn constants[5] left of the cursor point.
			g.drawImage(cursorImage, cursorX - constants[5], cursorY, constants[0]);
			super.render(g);
			// The level name at the bottom appears only when no ally marker was drawn.
			if (markerShown == 0) {
				BitmapFont.defaultFont.drawText(g, TileMap.levelName, constants[13], GameScreen.screenHeight - constants[24], constants[0]);
			}
		} else {
			// Map placement follows which axes fit. The map is centred on both axes, centred
			// horizontally at the top, centred vertically at the left, or placed at the origin
			// when it is larger than the screen both ways.
			if (GameScreen.width > mapImageWidth && GameScreen.screenHeight > mapImageHeight) {
				g.drawImage(mapImage, GameScreen.centerX, GameScreen.centerY, Anchor.center);
			} else if (GameScreen.width > mapImageWidth) {
				g.drawImage(mapImage, GameScreen.centerX, constants[0], Anchor.topCenter);
			} else if (GameScreen.screenHeight > mapImageHeight) {
				g.drawImage(mapImage, constants[0], GameScreen.centerY, Anchor.leftCenter);
			} else {
				g.drawImage(mapImage, constants[0], constants[0], constants[0]);
			}
			// Labels and markers are drawn only when the current location index lies inside the
			// names table.
			if (TileMap.count < TileMap.locationNames.length && TileMap.count >= 0) {
				int anchor = constants[0];
				// A current location whose two coordinates both equal constants[17] gets no
				// highlight and keeps the default anchor.
				if (tileXs[TileMap.count] != constants[17] || tileYs[TileMap.count] != constants[17]) {
					// The text anchor is picked from the location's x. Below constants[25] gives
					// constants[0], above constants[26] gives constants[17], and anything else
					// gives constants[5]. The selected and hover labels use the same rule.
					anchor = tileXs[TileMap.count] < constants[25] ? constants[0]
							: tileXs[TileMap.count] > constants[26] ? constants[17] : constants[5];
					GameScreen.drawHighlight(tileXs[TileMap.count] + mapOffsetX, tileYs[TileMap.count] + mapOffsetY, g, constants[0] != 0);
				}
				int labelY = constants[0];
				// A selected location wins over the current one. Its name is drawn in the default
				// font with a marker and markerShown is set, and labelY keeps its label's top in
				// map coordinates, without the offset, for the overlap check below.
				if (selectedIndex >= 0) {
					int selectedAnchor = tileXs[selectedIndex] < constants[25] ? constants[0]
							: tileXs[selectedIndex] > constants[26] ? constants[17] : constants[5];
					BitmapFont.defaultFont.drawText(g, TileMap.locationNames[selectedIndex], tileXs[selectedIndex] + mapOffsetX,
							tileYs[selectedIndex] + mapOffsetY - constants[6], selectedAnchor, BitmapFont.shadowColor);
					g.drawImage(markerImage, tileXs[selectedIndex] + mapOffsetX, tileYs[selectedIndex] + mapOffsetY, constants[18]);
					markerShown = constants[17];
					labelY = tileYs[selectedIndex] - constants[6];
				} else if (tileXs[TileMap.count] != constants[17] || tileYs[TileMap.count] != constants[17]) {
					// Otherwise the current location is labelled in the outline font, if it has a
					// place on the map.
					labelY = tileYs[TileMap.count] - constants[6];
					BitmapFont.outlineFont.drawText(g, TileMap.locationNames[TileMap.count], tileXs[TileMap.count] + mapOffsetX,
							tileYs[TileMap.count] + mapOffsetY - constants[6], anchor, BitmapFont.shadowColor);
				}
				// Each of the player's tasks whose location index is inside the table gets a
				// marker, and other indexes are skipped.
				for (int k = constants[0]; k < Unit.getLocalPlayer().tasks.size(); k++) {
					Task task = (Task) Unit.getLocalPlayer().tasks.elementAt(k);
					if (task.locationIndex >= 0 && task.locationIndex < tileXs.length) {
						g.drawImage(markerImage, tileXs[task.locationIndex] + mapOffsetX, tileYs[task.locationIndex] + mapOffsetY, constants[18]);
					}
				}
				// The hover label appears only for a location that is not the selected one, or,
				// when nothing is selected, not the current one, so no name is drawn twice.
				if (hoverIndex >= 0 && (selectedIndex < 0 && TileMap.count != hoverIndex || selectedIndex >= 0 && hoverIndex != selectedIndex)) {
					int hoverAnchor = tileXs[hoverIndex] < constants[25] ? constants[0]
							: tileXs[hoverIndex] > constants[26] ? constants[17] : constants[5];
					int hoverX = tileXs[hoverIndex];
					int hoverY;
					// keep the hover label from overlapping the other label
					if ((hoverY = tileYs[hoverIndex] - constants[6]) > labelY && hoverY - labelY < constants[27]) {
						hoverY += 40;
					}
					if (hoverY < labelY && labelY - hoverY < constants[6]) {
						hoverY -= 5;
					}
					BitmapFont.outlineFont.drawText(g, TileMap.locationNames[hoverIndex], hoverX + mapOffsetX, hoverY + mapOffsetY, hoverAnchor, BitmapFont.shadowColor);
				}
			}
			g.drawImage(cursorImage, cursorX - constants[5], cursorY, constants[0]);
			// The world view resets the translation before super.render, so the base menu draws in
			// screen coordinates.
			g.translate(-g.getOffsetX(), -g.getOffsetY());
			super.render(g);
		}
		// The readout is selectionPrefix followed by the hover index. It sits at constants[28]
		// when a marker was shown and at constants[21] otherwise, and hover index 0 never gets it
		// because the test is above zero.
		if (hoverIndex > 0) {
			int textY = markerShown != 0 ? constants[28] : constants[21];
			BitmapFont.outlineFont.drawText(g, new StringBuilder(selectionPrefix).append(hoverIndex).toString(), constants[21], textY, constants[0], BitmapFont.shadowColor);
		}
		// With a marker on screen, a sample marker and Texts.mapHint are drawn at the top left.
		if (markerShown != 0) {
			g.drawImage(markerImage, constants[13], constants[13], constants[18]);
			BitmapFont.defaultFont.drawText(g, Texts.mapHint, constants[6], constants[21], constants[0]);
		}
	}

	// Unpacks four chars of the pool into each constant.
	private static void initConstants() {
		if (guardV != guardV) {
			guardV = guardV;
		}
		String pool = numberPool;
		// Integer division drops any chars past the last full group of four.
		int count = pool.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			// Chars are placed from high to low, so chars 0, 0, 1, 44 give 1 << 8 | 44 = 300.
			constants[i] = pool.charAt(i * 4) << 24 | pool.charAt(i * 4 + 1) << 16 | pool.charAt(i * 4 + 2) << 8
					| pool.charAt(i * 4 + 3);
		}
	}

	// Decrypts data whose last two bytes hold a checksum of the plain text.
	private static String decode(byte[] data) {
		if (guardV != guardV) {
			guardV = guardV;
		}
		// The last two bytes are the stored checksum, so only the bytes before them are turned
		// into text.
		int length = data.length - 2;
		byte[] plain = new byte[length];
		byte[] key = {};
		// Each byte is combined with the position term i * 13 and two entries of key chosen from
		// the index, masked to 0..255 at each step.
		for (int i = 0; i < length; i++) {
			plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
					& 0xff);
		}
		// The checksum is a base-31 rolling hash kept to 16 bits. For plain bytes 65 and 66 it is
		// 65, then 65 * 31 + 66 = 2081, which must match stored bytes 8 and 33 (8 * 256 + 33).
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
		}
		// A mismatch returns an empty string.
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		// Plain bytes are read as UTF-8, and any failure there also yields an empty string.
		try {
			return new String(plain, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Undoes activate. It drops the map and marker images so the next activate reloads them, keeps
	 * cursorImage, unloads the level, restores the sprite cache cleared in activate and releases
	 * the font images loaded there.
	 */
	public final void hide() {
		if (guardV != guardV) {
			guardV = guardV;
		}
		super.hide();
		mapImage = null;
		markerImage = null;
		System.gc();
		TileMap.unload();
		SpriteCache.restore();
		BitmapFont.small.releaseImage();
		BitmapFont.medium.releaseImage();
		BitmapFont.large.releaseImage();
		BitmapFont.boldFont.releaseImage();
		BitmapFont.boldFont.releaseImage();
		BitmapFont.titleFont.releaseImage();
		BitmapFont.header.releaseImage();
		BitmapFont.damage.releaseImage();
		BitmapFont.heal.releaseImage();
		BitmapFont.gold.releaseImage();
		BitmapFont.scoreFont.releaseImage();
		BitmapFont.system.releaseImage();
		BitmapFont.statusFont.releaseImage();
		BitmapFont.chat.releaseImage();
		BitmapFont.digitFont.releaseImage();
	}

	/**
	 * Returns the one shared screen, constructing it on first use. The constructor reads
	 * constants, which the static initializer has filled by then.
	 */
	public static MapScreen getInstance() {
		if (guardV != guardV) {
			guardV = guardV;
		}
		if (instance == null) {
			instance = new MapScreen();
		}
		return instance;
	}

	/**
	 * Fills each string field by passing a byte array to decode. It must finish before
	 * initConstants, because numberPool is set last here.
	 */
	private static void initStrings() {
		if (guardV != guardV) {
			guardV = guardV;
		}
		toggleLabel = decode(new byte[]{});
		byte[] mapImageNameBytes = new byte[9];
		mapImageNameBytes[0] = -35;
		mapImageNameBytes[1] = 64;
		mapImageNameBytes[2] = -113;
		mapImageNameBytes[3] = 53;
		mapImageNameBytes[4] = -29;
		mapImageNameBytes[5] = -79;
		mapImageNameBytes[6] = -108;
		mapImageNameBytes[7] = 48;
		mapImageName = decode(mapImageNameBytes);
		markerImageName = decode(new byte[]{});
		cursorImageName = decode(new byte[]{});
		selectionPrefix = decode(new byte[]{});
		// Byte slots not assigned below stay zero, as Java initializes new arrays.
		byte[] poolBytes = new byte[1141];
		poolBytes[0] = 46;
		poolBytes[1] = -71;
		poolBytes[2] = 48;
		poolBytes[3] = 3;
		poolBytes[4] = 115;
		poolBytes[5] = 35;
		poolBytes[6] = 56;
		poolBytes[7] = -77;
		poolBytes[8] = 15;
		poolBytes[9] = 41;
		poolBytes[10] = 64;
		poolBytes[11] = -105;
		poolBytes[12] = -85;
		poolBytes[13] = 98;
		poolBytes[14] = -59;
		poolBytes[15] = -53;
		poolBytes[16] = 4;
		poolBytes[17] = 47;
		poolBytes[18] = -76;
		poolBytes[19] = -112;
		poolBytes[20] = 12;
		poolBytes[21] = -74;
		poolBytes[22] = 44;
		poolBytes[23] = -61;
		poolBytes[24] = 104;
		poolBytes[25] = -44;
		poolBytes[26] = -47;
		poolBytes[27] = 74;
		poolBytes[28] = -106;
		poolBytes[29] = 27;
		poolBytes[30] = -9;
		poolBytes[31] = -101;
		poolBytes[32] = -114;
		poolBytes[33] = 25;
		poolBytes[34] = -124;
		poolBytes[35] = -29;
		poolBytes[36] = -109;
		poolBytes[37] = -125;
		poolBytes[38] = 117;
		poolBytes[39] = 78;
		poolBytes[40] = 23;
		poolBytes[41] = 73;
		poolBytes[42] = 6;
		poolBytes[43] = 58;
		poolBytes[44] = -58;
		poolBytes[45] = 43;
		poolBytes[46] = 41;
		poolBytes[47] = 107;
		poolBytes[48] = 94;
		poolBytes[49] = -50;
		poolBytes[50] = 116;
		poolBytes[51] = -77;
		poolBytes[52] = -29;
		poolBytes[53] = -44;
		poolBytes[54] = 7;
		poolBytes[55] = 126;
		poolBytes[56] = -57;
		poolBytes[57] = -70;
		poolBytes[58] = -22;
		poolBytes[59] = -22;
		poolBytes[60] = -10;
		poolBytes[61] = 123;
		poolBytes[62] = 95;
		poolBytes[63] = 59;
		poolBytes[64] = 40;
		poolBytes[65] = 87;
		poolBytes[66] = 50;
		poolBytes[67] = -7;
		poolBytes[68] = 113;
		poolBytes[69] = 77;
		poolBytes[70] = -3;
		poolBytes[71] = 115;
		poolBytes[72] = -8;
		poolBytes[73] = -23;
		poolBytes[75] = -38;
		poolBytes[76] = -21;
		poolBytes[77] = 72;
		poolBytes[78] = -58;
		poolBytes[79] = -54;
		poolBytes[80] = 62;
		poolBytes[81] = -87;
		poolBytes[83] = 19;
		poolBytes[84] = 2;
		poolBytes[85] = 51;
		poolBytes[86] = 45;
		poolBytes[87] = -34;
		poolBytes[88] = 100;
		poolBytes[89] = -39;
		poolBytes[90] = 80;
		poolBytes[91] = -118;
		poolBytes[92] = 94;
		poolBytes[93] = -37;
		poolBytes[94] = -10;
		poolBytes[95] = 26;
		poolBytes[96] = -119;
		poolBytes[97] = 24;
		poolBytes[98] = -107;
		poolBytes[99] = 100;
		poolBytes[100] = 83;
		poolBytes[101] = 67;
		poolBytes[102] = 93;
		poolBytes[103] = -111;
		poolBytes[104] = 87;
		poolBytes[105] = 9;
		poolBytes[106] = -19;
		poolBytes[107] = 59;
		poolBytes[108] = -122;
		poolBytes[109] = -21;
		poolBytes[110] = -27;
		poolBytes[111] = -85;
		poolBytes[112] = -39;
		poolBytes[113] = 72;
		poolBytes[114] = -32;
		poolBytes[115] = -13;
		poolBytes[116] = -93;
		poolBytes[117] = -92;
		poolBytes[118] = -115;
		poolBytes[119] = -66;
		poolBytes[120] = 7;
		poolBytes[121] = -43;
		poolBytes[122] = -16;
		poolBytes[123] = 42;
		poolBytes[124] = -74;
		poolBytes[125] = -4;
		poolBytes[126] = -99;
		poolBytes[127] = 123;
		poolBytes[128] = -82;
		poolBytes[129] = 57;
		poolBytes[130] = 94;
		poolBytes[131] = -125;
		poolBytes[132] = -13;
		poolBytes[133] = -93;
		poolBytes[134] = 79;
		poolBytes[135] = 110;
		poolBytes[136] = -9;
		poolBytes[137] = -64;
		poolBytes[138] = 48;
		poolBytes[139] = 26;
		poolBytes[140] = -26;
		poolBytes[141] = 75;
		poolBytes[142] = 65;
		poolBytes[143] = 75;
		poolBytes[144] = 126;
		poolBytes[145] = -23;
		poolBytes[146] = 81;
		poolBytes[147] = 83;
		poolBytes[148] = -61;
		poolBytes[149] = -13;
		poolBytes[150] = -21;
		poolBytes[151] = 30;
		poolBytes[152] = -89;
		poolBytes[153] = -102;
		poolBytes[154] = -48;
		poolBytes[155] = -54;
		poolBytes[156] = 22;
		poolBytes[157] = -101;
		poolBytes[158] = 55;
		poolBytes[159] = -69;
		poolBytes[160] = 14;
		poolBytes[161] = -103;
		poolBytes[162] = 16;
		poolBytes[163] = 64;
		poolBytes[164] = 19;
		poolBytes[165] = 3;
		poolBytes[166] = 29;
		poolBytes[167] = 102;
		poolBytes[168] = -105;
		poolBytes[169] = -55;
		poolBytes[170] = 96;
		poolBytes[171] = 72;
		poolBytes[172] = 70;
		poolBytes[173] = -85;
		poolBytes[174] = -91;
		poolBytes[175] = 22;
		poolBytes[176] = 95;
		poolBytes[177] = 73;
		poolBytes[178] = 32;
		poolBytes[179] = 51;
		poolBytes[180] = 33;
		poolBytes[181] = -17;
		poolBytes[182] = 77;
		poolBytes[183] = -2;
		poolBytes[184] = 71;
		poolBytes[185] = -5;
		poolBytes[186] = -60;
		poolBytes[187] = 106;
		poolBytes[188] = 118;
		poolBytes[189] = -5;
		poolBytes[190] = -105;
		poolBytes[191] = 105;
		poolBytes[192] = -18;
		poolBytes[193] = 121;
		poolBytes[194] = -16;
		poolBytes[195] = -128;
		poolBytes[196] = 55;
		poolBytes[197] = 99;
		poolBytes[198] = 125;
		poolBytes[199] = -82;
		poolBytes[200] = 116;
		poolBytes[201] = -28;
		poolBytes[202] = -128;
		poolBytes[203] = 90;
		poolBytes[204] = -90;
		poolBytes[205] = 118;
		poolBytes[206] = 5;
		poolBytes[207] = -117;
		poolBytes[208] = -66;
		poolBytes[209] = 32;
		poolBytes[210] = -128;
		poolBytes[211] = -109;
		poolBytes[212] = -125;
		poolBytes[213] = 117;
		poolBytes[214] = -39;
		poolBytes[215] = 94;
		poolBytes[216] = -25;
		poolBytes[217] = 89;
		poolBytes[218] = 39;
		poolBytes[219] = 10;
		poolBytes[220] = -42;
		poolBytes[221] = 91;
		poolBytes[222] = 119;
		poolBytes[223] = -120;
		poolBytes[224] = 78;
		poolBytes[225] = -39;
		poolBytes[226] = 80;
		poolBytes[227] = -32;
		poolBytes[228] = 84;
		poolBytes[229] = -61;
		poolBytes[230] = -35;
		poolBytes[231] = 14;
		poolBytes[232] = -52;
		poolBytes[233] = -119;
		poolBytes[234] = 32;
		poolBytes[235] = -6;
		poolBytes[236] = -53;
		poolBytes[237] = -28;
		poolBytes[238] = 101;
		poolBytes[239] = 43;
		poolBytes[240] = 30;
		poolBytes[241] = -52;
		poolBytes[242] = 14;
		poolBytes[243] = 115;
		poolBytes[244] = 35;
		poolBytes[245] = 19;
		poolBytes[246] = 2;
		poolBytes[247] = 62;
		poolBytes[248] = -121;
		poolBytes[249] = -6;
		poolBytes[250] = 120;
		poolBytes[251] = -86;
		poolBytes[252] = 54;
		poolBytes[253] = -70;
		poolBytes[254] = -114;
		poolBytes[255] = -5;
		poolBytes[256] = 46;
		poolBytes[257] = -66;
		poolBytes[258] = 39;
		poolBytes[259] = 3;
		poolBytes[260] = 115;
		poolBytes[261] = 35;
		poolBytes[262] = -51;
		poolBytes[263] = -18;
		poolBytes[264] = 119;
		poolBytes[265] = 42;
		poolBytes[266] = -106;
		poolBytes[267] = -102;
		poolBytes[268] = 102;
		poolBytes[269] = -54;
		poolBytes[270] = 54;
		poolBytes[271] = -53;
		poolBytes[272] = -2;
		poolBytes[273] = 110;
		poolBytes[274] = 9;
		poolBytes[275] = -45;
		poolBytes[276] = 67;
		poolBytes[277] = 115;
		poolBytes[278] = -104;
		poolBytes[279] = -98;
		poolBytes[280] = 39;
		poolBytes[281] = 26;
		poolBytes[282] = 85;
		poolBytes[283] = 74;
		poolBytes[284] = -106;
		poolBytes[285] = 27;
		poolBytes[286] = 65;
		poolBytes[287] = -101;
		poolBytes[288] = -114;
		poolBytes[289] = 25;
		poolBytes[290] = -121;
		poolBytes[291] = -29;
		poolBytes[292] = -109;
		poolBytes[293] = -125;
		poolBytes[294] = 39;
		poolBytes[295] = 78;
		poolBytes[296] = 23;
		poolBytes[297] = 73;
		poolBytes[298] = 26;
		poolBytes[299] = 58;
		poolBytes[300] = -58;
		poolBytes[301] = 43;
		poolBytes[302] = -34;
		poolBytes[303] = 107;
		poolBytes[304] = 94;
		poolBytes[305] = -55;
		poolBytes[306] = 73;
		poolBytes[307] = -77;
		poolBytes[308] = -29;
		poolBytes[309] = -45;
		poolBytes[310] = 44;
		poolBytes[311] = 126;
		poolBytes[312] = -57;
		poolBytes[313] = -71;
		poolBytes[314] = -56;
		poolBytes[315] = -22;
		poolBytes[316] = -10;
		poolBytes[317] = 123;
		poolBytes[318] = 22;
		poolBytes[319] = -1;
		poolBytes[320] = 110;
		poolBytes[321] = -7;
		poolBytes[322] = 112;
		poolBytes[323] = 106;
		poolBytes[324] = 51;
		poolBytes[325] = -29;
		poolBytes[326] = -3;
		poolBytes[327] = -25;
		poolBytes[328] = -73;
		poolBytes[329] = -23;
		poolBytes[331] = 101;
		poolBytes[332] = 38;
		poolBytes[333] = -117;
		poolBytes[334] = -123;
		poolBytes[335] = 46;
		poolBytes[336] = 62;
		poolBytes[337] = -87;
		poolBytes[339] = -28;
		poolBytes[340] = 3;
		poolBytes[341] = 51;
		poolBytes[342] = 45;
		poolBytes[343] = 58;
		poolBytes[344] = 103;
		poolBytes[345] = -39;
		poolBytes[346] = 80;
		poolBytes[347] = 105;
		poolBytes[348] = 86;
		poolBytes[349] = -37;
		poolBytes[350] = -75;
		poolBytes[351] = 37;
		poolBytes[352] = -79;
		poolBytes[353] = 89;
		poolBytes[354] = -48;
		poolBytes[355] = 35;
		poolBytes[356] = 16;
		poolBytes[357] = -2;
		poolBytes[358] = 93;
		poolBytes[359] = -114;
		poolBytes[360] = 87;
		poolBytes[361] = -60;
		poolBytes[362] = -29;
		poolBytes[363] = 122;
		poolBytes[364] = -122;
		poolBytes[365] = -21;
		poolBytes[366] = 5;
		poolBytes[367] = -85;
		poolBytes[368] = -98;
		poolBytes[369] = 14;
		poolBytes[370] = -10;
		poolBytes[371] = -13;
		poolBytes[372] = -93;
		poolBytes[373] = -109;
		poolBytes[374] = 110;
		poolBytes[375] = -66;
		poolBytes[376] = 7;
		poolBytes[377] = 122;
		poolBytes[378] = 32;
		poolBytes[379] = 42;
		poolBytes[380] = -74;
		poolBytes[381] = 59;
		poolBytes[382] = -9;
		poolBytes[383] = 123;
		poolBytes[384] = -82;
		poolBytes[385] = 57;
		poolBytes[386] = 84;
		poolBytes[387] = -125;
		poolBytes[388] = -13;
		poolBytes[389] = -92;
		poolBytes[390] = 65;
		poolBytes[391] = 110;
		poolBytes[392] = -9;
		poolBytes[393] = -87;
		poolBytes[394] = 43;
		poolBytes[395] = 26;
		poolBytes[396] = -26;
		poolBytes[397] = 74;
		poolBytes[398] = -80;
		poolBytes[399] = 75;
		poolBytes[400] = 126;
		poolBytes[401] = -23;
		poolBytes[402] = -90;
		poolBytes[403] = 83;
		poolBytes[404] = -61;
		poolBytes[405] = -12;
		poolBytes[406] = 11;
		poolBytes[407] = 30;
		poolBytes[408] = -89;
		poolBytes[409] = -103;
		poolBytes[410] = -7;
		poolBytes[411] = -54;
		poolBytes[412] = 22;
		poolBytes[413] = -101;
		poolBytes[414] = -117;
		poolBytes[415] = 27;
		poolBytes[416] = 14;
		poolBytes[417] = -103;
		poolBytes[418] = -68;
		poolBytes[419] = 99;
		poolBytes[420] = 19;
		poolBytes[421] = 3;
		poolBytes[422] = -10;
		poolBytes[423] = -50;
		poolBytes[424] = -105;
		poolBytes[425] = -55;
		poolBytes[426] = -5;
		poolBytes[427] = -70;
		poolBytes[428] = 70;
		poolBytes[429] = -85;
		poolBytes[430] = 79;
		poolBytes[431] = -21;
		poolBytes[432] = -34;
		poolBytes[433] = 73;
		poolBytes[434] = -123;
		poolBytes[435] = 51;
		poolBytes[436] = 99;
		poolBytes[437] = 83;
		poolBytes[438] = -96;
		poolBytes[439] = -2;
		poolBytes[440] = 71;
		poolBytes[441] = 57;
		poolBytes[442] = -2;
		poolBytes[443] = -32;
		poolBytes[444] = 118;
		poolBytes[445] = -5;
		poolBytes[446] = -43;
		poolBytes[447] = -17;
		poolBytes[448] = -18;
		poolBytes[449] = 121;
		poolBytes[450] = -16;
		poolBytes[451] = -127;
		poolBytes[452] = 25;
		poolBytes[453] = 99;
		poolBytes[454] = 125;
		poolBytes[455] = -82;
		poolBytes[456] = -54;
		poolBytes[457] = 105;
		poolBytes[458] = -128;
		poolBytes[459] = 90;
		poolBytes[460] = 104;
		poolBytes[461] = -72;
		poolBytes[462] = 5;
		poolBytes[463] = -117;
		poolBytes[464] = -66;
		poolBytes[465] = 27;
		poolBytes[466] = -128;
		poolBytes[467] = -109;
		poolBytes[468] = -125;
		poolBytes[469] = -30;
		poolBytes[470] = -83;
		poolBytes[471] = 94;
		poolBytes[472] = -25;
		poolBytes[473] = 5;
		poolBytes[474] = -48;
		poolBytes[475] = 10;
		poolBytes[476] = -42;
		poolBytes[477] = 107;
		poolBytes[478] = 53;
		poolBytes[479] = 91;
		poolBytes[480] = 78;
		poolBytes[481] = -18;
		poolBytes[482] = 80;
		poolBytes[483] = -93;
		poolBytes[484] = -45;
		poolBytes[485] = -79;
		poolBytes[486] = -35;
		poolBytes[487] = 14;
		poolBytes[488] = -41;
		poolBytes[489] = -37;
		poolBytes[490] = 32;
		poolBytes[491] = -6;
		poolBytes[492] = 6;
		poolBytes[493] = 92;
		poolBytes[494] = 101;
		poolBytes[495] = 43;
		poolBytes[496] = 30;
		poolBytes[497] = 95;
		poolBytes[498] = 96;
		poolBytes[499] = 115;
		poolBytes[500] = 35;
		poolBytes[501] = -123;
		poolBytes[502] = 13;
		poolBytes[503] = 62;
		poolBytes[504] = -121;
		poolBytes[505] = -90;
		poolBytes[506] = 112;
		poolBytes[507] = -86;
		poolBytes[508] = 54;
		poolBytes[509] = 125;
		poolBytes[510] = -26;
		poolBytes[511] = -5;
		poolBytes[512] = 46;
		poolBytes[513] = -71;
		poolBytes[514] = -58;
		poolBytes[515] = 3;
		poolBytes[516] = 115;
		poolBytes[517] = 35;
		poolBytes[518] = 127;
		poolBytes[519] = -120;
		poolBytes[520] = 119;
		poolBytes[521] = 41;
		poolBytes[522] = 64;
		poolBytes[523] = -44;
		poolBytes[524] = -44;
		poolBytes[525] = -53;
		poolBytes[526] = -59;
		poolBytes[527] = -53;
		poolBytes[528] = 6;
		poolBytes[529] = 105;
		poolBytes[530] = -64;
		poolBytes[531] = -45;
		poolBytes[532] = -118;
		poolBytes[533] = 115;
		poolBytes[534] = 109;
		poolBytes[535] = -98;
		poolBytes[536] = 100;
		poolBytes[537] = -32;
		poolBytes[538] = -112;
		poolBytes[539] = 74;
		poolBytes[540] = -106;
		poolBytes[541] = 37;
		poolBytes[542] = -11;
		poolBytes[543] = -101;
		poolBytes[544] = -113;
		poolBytes[545] = 60;
		poolBytes[546] = -112;
		poolBytes[547] = -29;
		poolBytes[548] = -109;
		poolBytes[549] = 70;
		poolBytes[550] = -49;
		poolBytes[551] = 78;
		poolBytes[552] = 23;
		poolBytes[553] = 73;
		poolBytes[554] = 36;
		poolBytes[555] = 58;
		poolBytes[556] = -58;
		poolBytes[557] = 43;
		poolBytes[558] = 103;
		poolBytes[559] = -58;
		poolBytes[560] = 94;
		poolBytes[561] = -55;
		poolBytes[562] = -96;
		poolBytes[563] = 118;
		poolBytes[564] = -29;
		poolBytes[565] = -45;
		poolBytes[566] = -50;
		poolBytes[567] = -119;
		poolBytes[568] = -57;
		poolBytes[569] = -71;
		poolBytes[570] = 48;
		poolBytes[571] = 35;
		poolBytes[572] = -10;
		poolBytes[573] = 123;
		poolBytes[574] = 85;
		poolBytes[575] = 122;
		poolBytes[576] = 110;
		poolBytes[577] = -7;
		poolBytes[578] = 112;
		poolBytes[579] = -125;
		poolBytes[580] = 51;
		poolBytes[581] = -29;
		poolBytes[582] = -3;
		poolBytes[583] = -19;
		poolBytes[584] = -73;
		poolBytes[585] = -23;
		poolBytes[587] = 88;
		poolBytes[588] = 38;
		poolBytes[589] = -117;
		poolBytes[590] = -123;
		poolBytes[591] = 117;
		poolBytes[592] = 62;
		poolBytes[593] = -87;
		poolBytes[594] = 3;
		poolBytes[595] = 34;
		poolBytes[596] = 3;
		poolBytes[597] = 51;
		poolBytes[598] = 45;
		poolBytes[599] = 3;
		poolBytes[600] = 103;
		poolBytes[601] = -39;
		poolBytes[602] = 95;
		poolBytes[603] = 104;
		poolBytes[604] = 86;
		poolBytes[605] = -37;
		poolBytes[606] = -75;
		poolBytes[607] = -89;
		poolBytes[608] = -50;
		poolBytes[609] = 89;
		poolBytes[610] = -48;
		poolBytes[611] = -2;
		poolBytes[612] = 83;
		poolBytes[613] = 67;
		poolBytes[614] = 93;
		poolBytes[615] = 80;
		poolBytes[616] = 87;
		poolBytes[617] = 9;
		poolBytes[618] = -96;
		poolBytes[619] = -78;
		poolBytes[620] = -122;
		poolBytes[621] = -21;
		poolBytes[622] = -27;
		poolBytes[623] = -36;
		poolBytes[624] = -98;
		poolBytes[625] = 9;
		poolBytes[626] = -32;
		poolBytes[627] = 41;
		poolBytes[628] = -93;
		poolBytes[629] = -109;
		poolBytes[630] = -115;
		poolBytes[631] = 107;
		poolBytes[632] = 7;
		poolBytes[633] = 121;
		poolBytes[634] = -16;
		poolBytes[635] = -98;
		poolBytes[636] = -74;
		poolBytes[637] = 59;
		poolBytes[638] = 21;
		poolBytes[639] = 8;
		poolBytes[640] = -82;
		poolBytes[641] = 57;
		poolBytes[642] = -80;
		poolBytes[643] = 84;
		poolBytes[644] = -13;
		poolBytes[645] = -93;
		poolBytes[646] = -67;
		poolBytes[647] = -66;
		poolBytes[648] = -9;
		poolBytes[649] = -87;
		poolBytes[650] = -64;
		poolBytes[651] = -89;
		poolBytes[652] = -26;
		poolBytes[653] = 75;
		poolBytes[654] = 69;
		poolBytes[655] = 39;
		poolBytes[656] = 126;
		poolBytes[657] = -23;
		poolBytes[658] = 64;
		poolBytes[659] = -66;
		poolBytes[660] = -61;
		poolBytes[661] = -13;
		poolBytes[662] = -19;
		poolBytes[663] = -80;
		poolBytes[664] = -89;
		poolBytes[665] = -103;
		poolBytes[666] = 16;
		poolBytes[667] = 115;
		poolBytes[668] = 22;
		poolBytes[669] = -101;
		poolBytes[670] = 117;
		poolBytes[671] = 124;
		poolBytes[672] = 14;
		poolBytes[673] = -103;
		poolBytes[674] = 16;
		poolBytes[675] = -120;
		poolBytes[676] = 19;
		poolBytes[677] = 3;
		poolBytes[678] = 29;
		poolBytes[679] = 105;
		poolBytes[680] = -105;
		poolBytes[681] = -55;
		poolBytes[682] = 96;
		poolBytes[683] = 24;
		poolBytes[684] = 70;
		poolBytes[685] = -85;
		poolBytes[686] = -91;
		poolBytes[687] = -118;
		poolBytes[688] = -34;
		poolBytes[689] = 73;
		poolBytes[690] = 32;
		poolBytes[691] = -45;
		poolBytes[692] = 99;
		poolBytes[693] = 83;
		poolBytes[694] = 77;
		poolBytes[695] = 93;
		poolBytes[696] = 71;
		poolBytes[697] = 57;
		poolBytes[698] = -80;
		poolBytes[699] = -60;
		poolBytes[700] = 118;
		poolBytes[701] = -5;
		poolBytes[702] = -43;
		poolBytes[703] = 32;
		poolBytes[704] = -18;
		poolBytes[705] = 121;
		poolBytes[706] = -16;
		poolBytes[707] = 61;
		poolBytes[708] = -77;
		poolBytes[709] = 99;
		poolBytes[710] = 125;
		poolBytes[711] = 23;
		poolBytes[712] = 55;
		poolBytes[713] = 105;
		poolBytes[714] = -128;
		poolBytes[715] = -14;
		poolBytes[716] = -90;
		poolBytes[717] = 11;
		poolBytes[718] = 5;
		poolBytes[719] = 28;
		poolBytes[720] = -66;
		poolBytes[721] = 41;
		poolBytes[722] = -128;
		poolBytes[723] = 105;
		poolBytes[724] = -125;
		poolBytes[725] = -77;
		poolBytes[726] = -83;
		poolBytes[727] = -21;
		poolBytes[728] = -25;
		poolBytes[729] = 89;
		poolBytes[730] = -48;
		poolBytes[731] = -98;
		poolBytes[732] = -42;
		poolBytes[733] = 91;
		poolBytes[734] = 53;
		poolBytes[735] = -56;
		poolBytes[736] = 78;
		poolBytes[737] = -39;
		poolBytes[738] = 80;
		poolBytes[739] = 85;
		poolBytes[740] = -45;
		poolBytes[741] = -61;
		poolBytes[742] = -35;
		poolBytes[743] = -66;
		poolBytes[744] = -41;
		poolBytes[745] = -119;
		poolBytes[746] = 32;
		poolBytes[747] = 101;
		poolBytes[748] = 6;
		poolBytes[749] = 107;
		poolBytes[750] = 101;
		poolBytes[751] = -90;
		poolBytes[752] = 30;
		poolBytes[753] = -119;
		poolBytes[754] = 96;
		poolBytes[755] = -3;
		poolBytes[756] = 35;
		poolBytes[757] = 19;
		poolBytes[758] = 13;
		poolBytes[759] = -73;
		poolBytes[760] = -121;
		poolBytes[761] = -7;
		poolBytes[762] = 112;
		poolBytes[763] = 50;
		poolBytes[764] = 54;
		poolBytes[765] = -69;
		poolBytes[766] = -107;
		poolBytes[767] = 124;
		poolBytes[768] = 46;
		poolBytes[769] = -71;
		poolBytes[770] = 48;
		poolBytes[771] = -119;
		poolBytes[772] = 115;
		poolBytes[773] = 35;
		poolBytes[774] = 61;
		poolBytes[775] = 107;
		poolBytes[776] = 119;
		poolBytes[777] = 41;
		poolBytes[778] = 64;
		poolBytes[779] = 30;
		poolBytes[780] = 102;
		poolBytes[781] = -53;
		poolBytes[782] = -59;
		poolBytes[783] = 74;
		poolBytes[784] = -2;
		poolBytes[785] = 105;
		poolBytes[786] = -64;
		poolBytes[787] = -111;
		poolBytes[788] = -61;
		poolBytes[789] = 115;
		poolBytes[790] = 109;
		poolBytes[791] = -98;
		poolBytes[792] = 101;
		poolBytes[793] = -102;
		poolBytes[794] = -112;
		poolBytes[795] = 74;
		poolBytes[796] = -106;
		poolBytes[797] = -35;
		poolBytes[798] = 119;
		poolBytes[799] = -101;
		poolBytes[800] = -114;
		poolBytes[801] = 25;
		poolBytes[802] = -46;
		poolBytes[803] = 96;
		poolBytes[804] = -109;
		poolBytes[805] = -125;
		poolBytes[806] = -99;
		poolBytes[807] = 12;
		poolBytes[808] = -109;
		poolBytes[809] = 73;
		poolBytes[810] = -32;
		poolBytes[811] = 58;
		poolBytes[812] = 8;
		poolBytes[813] = -82;
		poolBytes[814] = 37;
		poolBytes[815] = 107;
		poolBytes[816] = 94;
		poolBytes[817] = -113;
		poolBytes[818] = 57;
		poolBytes[819] = -77;
		poolBytes[820] = -29;
		poolBytes[821] = -45;
		poolBytes[822] = -113;
		poolBytes[823] = -26;
		poolBytes[824] = -57;
		poolBytes[825] = -71;
		poolBytes[826] = 48;
		poolBytes[827] = -92;
		poolBytes[828] = 65;
		poolBytes[829] = 123;
		poolBytes[830] = 85;
		poolBytes[831] = 59;
		poolBytes[832] = 40;
		poolBytes[833] = 119;
		poolBytes[834] = 112;
		poolBytes[835] = 67;
		poolBytes[836] = 51;
		poolBytes[837] = 37;
		poolBytes[838] = 112;
		poolBytes[839] = 46;
		poolBytes[840] = -73;
		poolBytes[841] = -23;
		poolBytes[842] = 78;
		poolBytes[843] = -87;
		poolBytes[844] = 38;
		poolBytes[845] = -117;
		poolBytes[846] = -123;
		poolBytes[847] = -11;
		poolBytes[848] = -83;
		poolBytes[849] = -87;
		poolBytes[851] = 19;
		poolBytes[852] = 65;
		poolBytes[853] = -125;
		poolBytes[854] = 45;
		poolBytes[855] = -34;
		poolBytes[856] = 103;
		poolBytes[857] = 27;
		poolBytes[858] = 47;
		poolBytes[859] = -118;
		poolBytes[860] = 86;
		poolBytes[861] = -37;
		poolBytes[862] = -9;
		poolBytes[863] = 117;
		poolBytes[864] = -50;
		poolBytes[865] = 89;
		poolBytes[866] = -48;
		poolBytes[867] = 97;
		poolBytes[868] = -26;
		poolBytes[869] = 67;
		poolBytes[870] = 93;
		poolBytes[871] = -114;
		poolBytes[872] = 21;
		poolBytes[873] = -9;
		poolBytes[874] = -96;
		poolBytes[875] = 122;
		poolBytes[876] = -122;
		poolBytes[877] = 45;
		poolBytes[878] = 114;
		poolBytes[879] = -85;
		poolBytes[880] = -98;
		poolBytes[881] = 9;
		poolBytes[882] = -94;
		poolBytes[883] = 91;
		poolBytes[884] = -93;
		poolBytes[885] = -109;
		poolBytes[886] = -115;
		poolBytes[887] = -4;
		poolBytes[888] = 110;
		poolBytes[889] = 121;
		poolBytes[890] = -16;
		poolBytes[891] = 42;
		poolBytes[892] = 120;
		poolBytes[893] = -92;
		poolBytes[894] = 21;
		poolBytes[895] = 123;
		poolBytes[896] = -82;
		poolBytes[897] = 127;
		poolBytes[898] = -33;
		poolBytes[899] = -125;
		poolBytes[900] = -13;
		poolBytes[901] = -93;
		poolBytes[902] = -1;
		poolBytes[903] = 15;
		poolBytes[904] = -9;
		poolBytes[905] = -87;
		poolBytes[906] = -64;
		poolBytes[907] = 84;
		poolBytes[908] = 73;
		poolBytes[909] = 75;
		poolBytes[910] = 69;
		poolBytes[911] = 75;
		poolBytes[912] = 56;
		poolBytes[913] = 79;
		poolBytes[914] = 64;
		poolBytes[915] = 83;
		poolBytes[916] = -61;
		poolBytes[917] = 53;
		poolBytes[918] = -120;
		poolBytes[919] = 30;
		poolBytes[920] = -89;
		poolBytes[921] = -103;
		poolBytes[922] = 94;
		poolBytes[923] = -90;
		poolBytes[924] = 22;
		poolBytes[925] = -101;
		poolBytes[926] = 117;
		poolBytes[927] = -27;
		poolBytes[928] = 107;
		poolBytes[929] = -103;
		poolBytes[930] = 16;
		poolBytes[931] = 99;
		poolBytes[932] = 81;
		poolBytes[933] = -87;
		poolBytes[934] = 29;
		poolBytes[935] = -50;
		poolBytes[936] = -105;
		poolBytes[937] = 11;
		poolBytes[938] = 9;
		poolBytes[939] = -70;
		poolBytes[940] = 70;
		poolBytes[941] = -85;
		poolBytes[942] = -25;
		poolBytes[943] = 51;
		poolBytes[944] = -34;
		poolBytes[945] = 73;
		poolBytes[946] = 32;
		poolBytes[947] = 113;
		poolBytes[948] = 58;
		poolBytes[949] = 83;
		poolBytes[950] = 77;
		poolBytes[951] = -2;
		poolBytes[952] = 5;
		poolBytes[953] = -45;
		poolBytes[954] = -80;
		poolBytes[955] = 106;
		poolBytes[956] = 118;
		poolBytes[957] = 61;
		poolBytes[958] = -66;
		poolBytes[959] = -69;
		poolBytes[960] = -18;
		poolBytes[961] = 121;
		poolBytes[962] = -78;
		poolBytes[963] = 119;
		poolBytes[964] = -77;
		poolBytes[965] = 99;
		poolBytes[966] = 125;
		poolBytes[967] = -20;
		poolBytes[968] = 71;
		poolBytes[969] = 105;
		poolBytes[970] = -128;
		poolBytes[971] = 90;
		poolBytes[972] = 104;
		poolBytes[973] = -70;
		poolBytes[974] = 5;
		poolBytes[975] = -117;
		poolBytes[976] = -66;
		poolBytes[977] = 111;
		poolBytes[978] = -14;
		poolBytes[979] = -109;
		poolBytes[980] = -125;
		poolBytes[981] = -77;
		poolBytes[982] = -17;
		poolBytes[983] = 18;
		poolBytes[984] = -25;
		poolBytes[985] = 89;
		poolBytes[986] = -48;
		poolBytes[987] = 68;
		poolBytes[988] = 13;
		poolBytes[989] = 91;
		poolBytes[990] = 53;
		poolBytes[991] = 91;
		poolBytes[992] = 8;
		poolBytes[993] = 99;
		poolBytes[994] = 80;
		poolBytes[995] = -93;
		poolBytes[996] = -45;
		poolBytes[997] = 5;
		poolBytes[998] = -124;
		poolBytes[999] = 14;
		poolBytes[1000] = -41;
		poolBytes[1001] = -119;
		poolBytes[1002] = 110;
		poolBytes[1003] = -94;
		poolBytes[1004] = 6;
		poolBytes[1005] = 107;
		poolBytes[1006] = 101;
		poolBytes[1007] = -43;
		poolBytes[1008] = 103;
		poolBytes[1009] = -119;
		poolBytes[1010] = 96;
		poolBytes[1011] = 115;
		poolBytes[1012] = 97;
		poolBytes[1013] = -51;
		poolBytes[1014] = 13;
		poolBytes[1015] = 62;
		poolBytes[1016] = -121;
		poolBytes[1017] = 59;
		poolBytes[1018] = 52;
		poolBytes[1019] = -86;
		poolBytes[1020] = 54;
		poolBytes[1021] = -69;
		poolBytes[1022] = -41;
		poolBytes[1023] = 56;
		poolBytes[1024] = 46;
		poolBytes[1025] = -71;
		poolBytes[1026] = 48;
		poolBytes[1027] = 65;
		poolBytes[1028] = 61;
		poolBytes[1029] = 35;
		poolBytes[1030] = 61;
		poolBytes[1031] = -18;
		poolBytes[1032] = 53;
		poolBytes[1033] = -24;
		poolBytes[1034] = 64;
		poolBytes[1035] = -102;
		poolBytes[1036] = 102;
		poolBytes[1037] = 12;
		poolBytes[1038] = 69;
		poolBytes[1039] = -53;
		poolBytes[1040] = -2;
		poolBytes[1041] = 105;
		poolBytes[1042] = -123;
		poolBytes[1043] = 123;
		poolBytes[1044] = 67;
		poolBytes[1045] = 115;
		poolBytes[1046] = 109;
		poolBytes[1047] = -61;
		poolBytes[1048] = 111;
		poolBytes[1049] = 25;
		poolBytes[1050] = -112;
		poolBytes[1051] = 69;
		poolBytes[1052] = -95;
		poolBytes[1053] = 27;
		poolBytes[1054] = -11;
		poolBytes[1055] = -92;
		poolBytes[1056] = -102;
		poolBytes[1057] = 25;
		poolBytes[1058] = -112;
		poolBytes[1059] = -30;
		poolBytes[1060] = -105;
		poolBytes[1061] = -125;
		poolBytes[1062] = -99;
		poolBytes[1063] = 78;
		poolBytes[1064] = 84;
		poolBytes[1065] = -95;
		poolBytes[1066] = -32;
		poolBytes[1067] = 58;
		poolBytes[1068] = -58;
		poolBytes[1069] = -20;
		poolBytes[1070] = -87;
		poolBytes[1071] = 107;
		poolBytes[1072] = 94;
		poolBytes[1073] = -55;
		poolBytes[1074] = -27;
		poolBytes[1075] = 35;
		poolBytes[1076] = -29;
		poolBytes[1077] = -45;
		poolBytes[1078] = -51;
		poolBytes[1079] = 35;
		poolBytes[1080] = -86;
		poolBytes[1081] = -71;
		poolBytes[1082] = 48;
		poolBytes[1083] = -22;
		poolBytes[1084] = 59;
		poolBytes[1085] = -25;
		poolBytes[1086] = 85;
		poolBytes[1087] = 59;
		poolBytes[1088] = 110;
		poolBytes[1089] = -68;
		poolBytes[1090] = 27;
		poolBytes[1091] = 67;
		poolBytes[1092] = 51;
		poolBytes[1093] = -29;
		poolBytes[1094] = -72;
		poolBytes[1095] = 96;
		poolBytes[1096] = -73;
		poolBytes[1097] = -23;
		poolBytes[1099] = -105;
		poolBytes[1100] = -6;
		poolBytes[1101] = -117;
		poolBytes[1102] = -123;
		poolBytes[1103] = 11;
		poolBytes[1104] = 121;
		poolBytes[1105] = 23;
		poolBytes[1107] = 19;
		poolBytes[1108] = 2;
		poolBytes[1109] = 58;
		poolBytes[1110] = 45;
		poolBytes[1111] = -34;
		poolBytes[1112] = 102;
		poolBytes[1113] = -41;
		poolBytes[1114] = 80;
		poolBytes[1115] = -118;
		poolBytes[1116] = 86;
		poolBytes[1117] = 28;
		poolBytes[1118] = -60;
		poolBytes[1119] = -37;
		poolBytes[1120] = -50;
		poolBytes[1121] = 89;
		poolBytes[1122] = -107;
		poolBytes[1123] = -109;
		poolBytes[1124] = 83;
		poolBytes[1125] = 67;
		poolBytes[1126] = 93;
		poolBytes[1127] = -45;
		poolBytes[1128] = -46;
		poolBytes[1129] = 9;
		poolBytes[1130] = -96;
		poolBytes[1131] = 122;
		poolBytes[1132] = 75;
		poolBytes[1133] = 72;
		poolBytes[1134] = -27;
		poolBytes[1135] = -85;
		poolBytes[1136] = -98;
		poolBytes[1137] = 76;
		poolBytes[1138] = -111;
		poolBytes[1139] = -119;
		poolBytes[1140] = 8;
		// numberPool is the last field set here, and initConstants reads it next.
		numberPool = decode(poolBytes);
	}

	/**
	 * Receives the command codes of the screen's buttons and acts on the ones it knows, ignoring
	 * the rest.
	 */
	public final void accept(final int command, final Object data) {
		if (guardV != guardV) {
			guardV = guardV;
		}
		switch (command) {
			// Command 1000: when the player has no hits left or is in action state constants[37],
			// the cancel button is replaced by the board's scene widget and hits are set to
			// constants[0]. The board then resumes in every case.
			case 1000:
				if (Unit.getLocalPlayer().currentHits <= 0 || Unit.getLocalPlayer().actionState == constants[37]) {
					this.cancelButton = Board.getInstance().scene;
					Unit.getLocalPlayer().currentHits = constants[0];
				}
				Board.getInstance().resume();
				return;
			case 1001:
				// Command 1001 flips localView, taking the low bit of constants[17] when it was
				// off and of constants[0] when it was on. setupView then rebuilds the bounds,
				// cursor and camera for the new view.
				this.localView = !this.localView ? (constants[17] & 1) != 0 : (constants[0] & 1) != 0;
				this.setupView();
				return;
			case 14004:
				// Command 14004 starts a separate thread running a MemoryCleaner built with the
				// current hover index, and accept returns without waiting for it.
				new Thread(new MemoryCleaner(hoverIndex)).start();
				break;
			default:
				break;
		}
	}
}

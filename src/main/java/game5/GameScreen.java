package game5;

import javax.microedition.lcdui.Image;

public final class GameScreen extends BattleScreen implements Listener {
	/**
	 * Single shared screen; getInstance creates it on first use and returns the same object on
	 * every later call.
	 */
	private static GameScreen instance;
	private static int opaqueFlag;
	/**
	 * Screen offset added to every nodeXs/nodeYs entry before it is drawn or hit-tested; the
	 * static block seeds it from the table and enter re-centres it when the screen is larger than
	 * the background image.
	 */
	private static int originX2, originY;
	/**
	 * Cursor position in translated map coordinates: keys move it, a tap places it, initLayout
	 * seeds it, updateSelection compares it with node positions, and render draws the shadow image
	 * here.
	 */
	private static int playerX, playerY;
	/**
	 * Per-node X offsets relative to originX2; the same index addresses nodeYs, TileMap.labels,
	 * TileMap.locationIndex, selectedIndex, currentNodeIndex and the counts in the unit's trackL.
	 */
	private static int[] nodeXs;
	private static int[] nodeYs;
	/**
	 * Unpacked integer table; array sizes and indexes, colours, key slots, margins, thresholds and
	 * command ids in this class are read from it, so it must be filled before anything else uses
	 * the class.
	 */
	private static int[] constants14;
	/**
	 * Frame counter that handleInput advances and wraps.
	 */
	private static int animFrame;
	/**
	 * Pointer position at the previous drag step; while panning, handleInput moves the camera
	 * target by the difference between the current pointer and this value.
	 */
	private int lastPlayerX;
	private int lastPlayerY;
	/**
	 * Current scroll position; render translates by its negative, and handleInput eases it toward
	 * the target and clamps it to 0..maxCamera on each axis.
	 */
	private static int cameraX, cameraY;
	/**
	 * Where the camera is heading: aimed so the cursor sits at screen centre after a key move or
	 * layout, and moved directly with the pointer while dragging.
	 */
	private static int targetCameraX, targetCameraY;
	/**
	 * Fixed-point carry for the camera easing: the whole part moves the camera and the masked low
	 * bits are kept, so small remaining distances still add up over several frames.
	 */
	private static int velocityX, velocityY;
	/**
	 * Scaled size of backgroundImage, cached when the image is loaded; enter and render compare it
	 * with the screen size to choose centring and draw anchors.
	 */
	private static int imageWidth, imageHeight;
	/**
	 * Node hit on the previous updateSelection call, or the constants14[4] marker meaning none.
	 */
	private static int previousSelectedIndex;
	/**
	 * Node currently under the cursor, or the constants14[4] marker; render shows its label and
	 * its number.
	 */
	private static int selectedIndex;
	/**
	 * True while a drag that began above the button strip is panning the map; reading constants14
	 * in this initializer works because static initialisation completes before any constructor
	 * runs.
	 */
	private boolean followingPlayer = (constants14[0] != 0);

	// Decodes an obfuscated string; returns "" when the trailing checksum does not match
	private static String decodeString(byte[] data) {
		// The last two bytes carry a big-endian checksum, so i is the payload length.
		int i = data.length - 2;
		byte[] decoded = new byte[i];
		byte[] key = {};
		// Each payload byte is undone from an XOR with j*13 and one key byte followed by a
		// subtraction of another key byte, all kept to 8 bits with the masks.
		for (int j = 0; j < i; j++)
			decoded[j] = (byte) ((data[j] & 0xFF ^ j * 13 & 0xFF ^ key[(j * 7 + 3 & 0xF)] & 0xFF)
					- (key[(j & 0xF)] & 0xFF) & 0xFF);
		int k = 0;
		// Checksum: k = k*31 + byte, kept to 16 bits; for payload bytes 0x41 and 0x42 it is 65,
		// then 65*31+66 = 2081, which the two trailing bytes must hold as 0x08 and 0x21.
		for (int j = 0; j < i; j++) k = k * 31 + (decoded[j] & 0xFF) & 0xFFFF;
		// A mismatch returns an empty string instead of throwing, so a damaged payload reaches the
		// caller as "".
		if (k != ((data[i] & 0xFF) << 8 | data[(i + 1)] & 0xFF)) {
			return "";
		}
		try {
			// The checked payload is read as UTF-8; if the String constructor throws, the catch
			// falls through to the same empty result below.
			return new String(decoded, 0, i, "UTF-8");
		} catch (Exception e) {
		}
		// Reached only when the String constructor above has thrown.
		return "";
	}

	// Unpacks the constant table: four chars form one int
	private static void initConstants() {
		// Every four chars make one big-endian int, so a table of n ints needs 4n chars; up to
		// three leftover chars after the last full group are dropped by the integer division.
		String str = constantsData;
		int i = str.length() / 4;
		constants14 = new int[i];
		// Each char is shifted by 24, 16, 8 or 0 and ORed in, so chars up to 0xFF keep their bytes
		// apart; chars 0, 0, 1, 44 give 1<<8 | 44 = 300.
		for (int j = 0; j < i; j++)
			constants14[j] = (str.charAt(j * 4) << 24 | str.charAt(j * 4 + 1) << 16
					| str.charAt(j * 4 + 2) << 8 | str.charAt(j * 4 + 3));
	}

	static {
		// initStringFields must come first because it assigns constantsData, which initConstants
		// unpacks; both must finish before the table lookups below.
		initStringFields();
		initConstants();
		// Clearing the image makes the first enter load all three map images and their size.
		backgroundImage = null;
		// Starting origin for node drawing; enter replaces it on a screen wider or taller than the
		// background image.
		originX2 = constants14[0];
		originY = constants14[0];
		// nodeXs is sized from the table and filled entry by entry, with both the index and the
		// value read from constants14; entries never written stay 0, and if two writes land on the
		// same index the later one wins.
		nodeXs = new int[constants14[38]];
		nodeXs[constants14[0]] = constants14[17];
		nodeXs[constants14[17]] = constants14[39];
		nodeXs[constants14[5]] = constants14[40];
		nodeXs[constants14[18]] = constants14[41];
		nodeXs[constants14[30]] = constants14[42];
		nodeXs[constants14[21]] = constants14[43];
		nodeXs[constants14[32]] = constants14[44];
		nodeXs[constants14[45]] = constants14[46];
		nodeXs[constants14[19]] = constants14[39];
		nodeXs[constants14[47]] = constants14[48];
		nodeXs[constants14[13]] = constants14[49];
		nodeXs[constants14[50]] = constants14[51];
		nodeXs[constants14[9]] = constants14[52];
		nodeXs[constants14[53]] = constants14[54];
		nodeXs[constants14[37]] = constants14[55];
		nodeXs[constants14[31]] = constants14[56];
		nodeXs[constants14[57]] = constants14[58];
		nodeXs[constants14[24]] = constants14[59];
		nodeXs[constants14[28]] = constants14[60];
		nodeXs[constants14[61]] = constants14[62];
		nodeXs[constants14[6]] = constants14[63];
		nodeXs[constants14[64]] = constants14[65];
		nodeXs[constants14[66]] = constants14[67];
		nodeXs[constants14[68]] = constants14[69];
		nodeXs[constants14[70]] = constants14[71];
		nodeXs[constants14[72]] = constants14[73];
		nodeXs[constants14[8]] = constants14[74];
		nodeXs[constants14[75]] = constants14[76];
		nodeXs[constants14[77]] = constants14[46];
		nodeXs[constants14[78]] = constants14[79];
		nodeXs[constants14[27]] = constants14[80];
		nodeXs[constants14[69]] = constants14[81];
		nodeXs[constants14[82]] = constants14[83];
		nodeXs[constants14[84]] = constants14[85];
		nodeXs[constants14[86]] = constants14[60];
		nodeXs[constants14[35]] = constants14[12];
		nodeXs[constants14[87]] = constants14[88];
		nodeXs[constants14[89]] = constants14[90];
		nodeXs[constants14[91]] = constants14[92];
		nodeXs[constants14[93]] = constants14[94];
		nodeXs[constants14[7]] = constants14[95];
		nodeXs[constants14[96]] = constants14[97];
		nodeXs[constants14[98]] = constants14[99];
		nodeXs[constants14[100]] = constants14[101];
		nodeXs[constants14[102]] = constants14[103];
		nodeXs[constants14[104]] = constants14[105];
		nodeXs[constants14[106]] = constants14[86];
		nodeXs[constants14[107]] = constants14[108];
		nodeXs[constants14[109]] = constants14[7];
		nodeXs[constants14[110]] = constants14[111];
		nodeXs[constants14[112]] = constants14[67];
		nodeXs[constants14[113]] = constants14[114];
		nodeXs[constants14[108]] = constants14[115];
		nodeXs[constants14[116]] = constants14[117];
		nodeXs[constants14[118]] = constants14[119];
		nodeXs[constants14[73]] = constants14[120];
		nodeXs[constants14[121]] = constants14[17];
		nodeXs[constants14[122]] = constants14[123];
		nodeXs[constants14[124]] = constants14[125];
		nodeXs[constants14[67]] = constants14[126];
		nodeXs[constants14[127]] = constants14[128];
		nodeXs[constants14[129]] = constants14[130];
		nodeXs[constants14[94]] = constants14[131];
		nodeXs[constants14[132]] = constants14[68];
		nodeXs[constants14[133]] = constants14[63];
		nodeXs[constants14[134]] = constants14[135];
		nodeXs[constants14[136]] = constants14[137];
		nodeXs[constants14[138]] = constants14[139];
		nodeXs[constants14[140]] = constants14[54];
		nodeXs[constants14[141]] = constants14[6];
		nodeXs[constants14[142]] = constants14[106];
		nodeXs[constants14[131]] = constants14[142];
		nodeXs[constants14[143]] = constants14[111];
		nodeXs[constants14[144]] = constants14[5];
		// From here entries get the value constants14[17]; render treats a node whose X and Y both
		// hold it as having no placed position and skips the frame and fallback label for it,
		// though updateSelection still hit-tests it.
		nodeXs[constants14[145]] = constants14[17];
		nodeXs[constants14[146]] = constants14[17];
		nodeXs[constants14[147]] = constants14[17];
		nodeXs[constants14[148]] = constants14[17];
		nodeXs[constants14[111]] = constants14[17];
		nodeXs[constants14[149]] = constants14[17];
		nodeXs[constants14[150]] = constants14[17];
		nodeXs[constants14[74]] = constants14[17];
		nodeXs[constants14[114]] = constants14[17];
		nodeXs[constants14[151]] = constants14[17];
		nodeXs[constants14[152]] = constants14[17];
		nodeXs[constants14[153]] = constants14[17];
		nodeXs[constants14[154]] = constants14[17];
		nodeXs[constants14[155]] = constants14[17];
		nodeXs[constants14[36]] = constants14[17];
		nodeXs[constants14[156]] = constants14[17];
		nodeXs[constants14[65]] = constants14[17];
		nodeXs[constants14[157]] = constants14[17];
		nodeXs[constants14[95]] = constants14[17];
		nodeXs[constants14[158]] = constants14[17];
		nodeXs[constants14[159]] = constants14[17];
		nodeXs[constants14[160]] = constants14[17];
		nodeXs[constants14[161]] = constants14[17];
		nodeXs[constants14[162]] = constants14[17];
		nodeXs[constants14[163]] = constants14[17];
		nodeXs[constants14[99]] = constants14[17];
		nodeXs[constants14[25]] = constants14[17];
		nodeXs[constants14[164]] = constants14[17];
		nodeXs[constants14[165]] = constants14[17];
		nodeXs[constants14[166]] = constants14[17];
		nodeXs[constants14[167]] = constants14[17];
		nodeXs[constants14[168]] = constants14[17];
		nodeXs[constants14[169]] = constants14[17];
		nodeXs[constants14[170]] = constants14[17];
		nodeXs[constants14[171]] = constants14[17];
		nodeXs[constants14[172]] = constants14[17];
		nodeXs[constants14[173]] = constants14[17];
		nodeXs[constants14[76]] = constants14[17];
		nodeXs[constants14[174]] = constants14[17];
		nodeXs[constants14[175]] = constants14[17];
		nodeXs[constants14[115]] = constants14[17];
		nodeXs[constants14[176]] = constants14[17];
		nodeXs[constants14[63]] = constants14[17];
		nodeXs[constants14[97]] = constants14[17];
		nodeXs[constants14[177]] = constants14[17];
		nodeXs[constants14[178]] = constants14[17];
		nodeXs[constants14[179]] = constants14[17];
		nodeXs[constants14[180]] = constants14[17];
		nodeXs[constants14[181]] = constants14[17];
		nodeXs[constants14[182]] = constants14[17];
		nodeXs[constants14[183]] = constants14[17];
		nodeXs[constants14[44]] = constants14[17];
		nodeXs[constants14[135]] = constants14[17];
		nodeXs[constants14[184]] = constants14[17];
		nodeXs[constants14[185]] = constants14[17];
		nodeXs[constants14[186]] = constants14[17];
		nodeXs[constants14[187]] = constants14[17];
		nodeXs[constants14[188]] = constants14[17];
		nodeXs[constants14[189]] = constants14[17];
		nodeXs[constants14[190]] = constants14[17];
		nodeXs[constants14[101]] = constants14[17];
		nodeXs[constants14[191]] = constants14[17];
		nodeXs[constants14[192]] = constants14[17];
		nodeXs[constants14[193]] = constants14[17];
		nodeXs[constants14[194]] = constants14[17];
		nodeXs[constants14[195]] = constants14[17];
		nodeXs[constants14[40]] = constants14[17];
		nodeXs[constants14[196]] = constants14[17];
		nodeXs[constants14[120]] = constants14[17];
		nodeXs[constants14[197]] = constants14[17];
		nodeXs[constants14[198]] = constants14[17];
		nodeXs[constants14[199]] = constants14[17];
		nodeXs[constants14[200]] = constants14[17];
		nodeXs[constants14[128]] = constants14[17];
		nodeXs[constants14[46]] = constants14[17];
		nodeXs[constants14[201]] = constants14[17];
		nodeXs[constants14[202]] = constants14[17];
		nodeXs[constants14[203]] = constants14[17];
		nodeXs[constants14[204]] = constants14[17];
		nodeXs[constants14[205]] = constants14[17];
		nodeXs[constants14[103]] = constants14[17];
		nodeXs[constants14[206]] = constants14[17];
		nodeXs[constants14[39]] = constants14[17];
		nodeXs[constants14[207]] = constants14[17];
		nodeXs[constants14[119]] = constants14[17];
		nodeXs[constants14[208]] = constants14[17];
		nodeXs[constants14[34]] = constants14[17];
		nodeXs[constants14[209]] = constants14[17];
		nodeXs[constants14[210]] = constants14[17];
		nodeXs[constants14[211]] = constants14[17];
		nodeXs[constants14[212]] = constants14[17];
		nodeXs[constants14[213]] = constants14[17];
		nodeXs[constants14[214]] = constants14[17];
		nodeXs[constants14[215]] = constants14[17];
		nodeXs[constants14[216]] = constants14[17];
		nodeXs[constants14[217]] = constants14[17];
		nodeXs[constants14[218]] = constants14[17];
		nodeXs[constants14[219]] = constants14[17];
		nodeXs[constants14[220]] = constants14[17];
		nodeXs[constants14[48]] = constants14[17];
		nodeXs[constants14[41]] = constants14[17];
		nodeXs[constants14[105]] = constants14[17];
		nodeXs[constants14[221]] = constants14[17];
		nodeXs[constants14[222]] = constants14[17];
		nodeXs[constants14[223]] = constants14[17];
		nodeXs[constants14[117]] = constants14[17];
		nodeXs[constants14[224]] = constants14[17];
		nodeXs[constants14[225]] = constants14[17];
		nodeXs[constants14[226]] = constants14[17];
		nodeXs[constants14[227]] = constants14[17];
		nodeXs[constants14[228]] = constants14[17];
		nodeXs[constants14[229]] = constants14[17];
		nodeXs[constants14[230]] = constants14[17];
		nodeXs[constants14[79]] = constants14[17];
		nodeXs[constants14[231]] = constants14[17];
		nodeXs[constants14[232]] = constants14[17];
		nodeXs[constants14[233]] = constants14[17];
		nodeXs[constants14[234]] = constants14[17];
		nodeXs[constants14[235]] = constants14[17];
		// nodeYs gets the same length and the same index sequence as nodeXs, so the two tables
		// stay parallel.
		nodeYs = new int[constants14[38]];
		nodeYs[constants14[0]] = constants14[17];
		nodeYs[constants14[17]] = constants14[140];
		nodeYs[constants14[5]] = constants14[146];
		nodeYs[constants14[18]] = constants14[36];
		nodeYs[constants14[30]] = constants14[150];
		nodeYs[constants14[21]] = constants14[170];
		nodeYs[constants14[32]] = constants14[155];
		nodeYs[constants14[45]] = constants14[115];
		nodeYs[constants14[19]] = constants14[192];
		nodeYs[constants14[47]] = constants14[34];
		nodeYs[constants14[13]] = constants14[216];
		nodeYs[constants14[50]] = constants14[42];
		nodeYs[constants14[9]] = constants14[236];
		nodeYs[constants14[53]] = constants14[80];
		nodeYs[constants14[37]] = constants14[237];
		nodeYs[constants14[31]] = constants14[238];
		nodeYs[constants14[57]] = constants14[239];
		nodeYs[constants14[24]] = constants14[240];
		nodeYs[constants14[28]] = constants14[241];
		nodeYs[constants14[61]] = constants14[242];
		nodeYs[constants14[6]] = constants14[76];
		nodeYs[constants14[64]] = constants14[114];
		nodeYs[constants14[66]] = constants14[149];
		nodeYs[constants14[68]] = constants14[67];
		nodeYs[constants14[70]] = constants14[216];
		nodeYs[constants14[72]] = constants14[84];
		nodeYs[constants14[8]] = constants14[77];
		nodeYs[constants14[75]] = constants14[86];
		nodeYs[constants14[77]] = constants14[104];
		nodeYs[constants14[78]] = constants14[6];
		nodeYs[constants14[27]] = constants14[118];
		nodeYs[constants14[69]] = constants14[102];
		nodeYs[constants14[82]] = constants14[61];
		nodeYs[constants14[84]] = constants14[7];
		nodeYs[constants14[86]] = constants14[127];
		nodeYs[constants14[35]] = constants14[25];
		nodeYs[constants14[87]] = constants14[105];
		nodeYs[constants14[89]] = constants14[213];
		nodeYs[constants14[91]] = constants14[101];
		nodeYs[constants14[93]] = constants14[225];
		nodeYs[constants14[7]] = constants14[49];
		nodeYs[constants14[96]] = constants14[243];
		nodeYs[constants14[98]] = constants14[244];
		nodeYs[constants14[100]] = constants14[245];
		nodeYs[constants14[102]] = constants14[80];
		nodeYs[constants14[104]] = constants14[244];
		nodeYs[constants14[106]] = constants14[43];
		nodeYs[constants14[107]] = constants14[246];
		nodeYs[constants14[109]] = constants14[247];
		nodeYs[constants14[110]] = constants14[248];
		nodeYs[constants14[112]] = constants14[249];
		nodeYs[constants14[113]] = constants14[250];
		nodeYs[constants14[108]] = constants14[251];
		nodeYs[constants14[116]] = constants14[252];
		nodeYs[constants14[118]] = constants14[71];
		nodeYs[constants14[73]] = constants14[248];
		nodeYs[constants14[121]] = constants14[5];
		nodeYs[constants14[122]] = constants14[253];
		nodeYs[constants14[124]] = constants14[254];
		nodeYs[constants14[67]] = constants14[195];
		nodeYs[constants14[127]] = constants14[57];
		nodeYs[constants14[129]] = constants14[28];
		nodeYs[constants14[94]] = constants14[243];
		nodeYs[constants14[132]] = constants14[255];
		nodeYs[constants14[133]] = constants14[256];
		nodeYs[constants14[134]] = constants14[230];
		nodeYs[constants14[136]] = constants14[179];
		nodeYs[constants14[138]] = constants14[178];
		nodeYs[constants14[140]] = constants14[191];
		nodeYs[constants14[141]] = constants14[170];
		nodeYs[constants14[142]] = constants14[44];
		nodeYs[constants14[131]] = constants14[135];
		nodeYs[constants14[143]] = constants14[46];
		nodeYs[constants14[144]] = constants14[18];
		// Same constants14[17] value as the matching nodeXs entries, completing the pair render
		// checks.
		nodeYs[constants14[145]] = constants14[17];
		nodeYs[constants14[146]] = constants14[17];
		nodeYs[constants14[147]] = constants14[17];
		nodeYs[constants14[148]] = constants14[17];
		nodeYs[constants14[111]] = constants14[17];
		nodeYs[constants14[149]] = constants14[17];
		nodeYs[constants14[150]] = constants14[17];
		nodeYs[constants14[74]] = constants14[17];
		nodeYs[constants14[114]] = constants14[17];
		nodeYs[constants14[151]] = constants14[17];
		nodeYs[constants14[152]] = constants14[17];
		nodeYs[constants14[153]] = constants14[17];
		nodeYs[constants14[154]] = constants14[17];
		nodeYs[constants14[155]] = constants14[17];
		nodeYs[constants14[36]] = constants14[17];
		nodeYs[constants14[156]] = constants14[17];
		nodeYs[constants14[65]] = constants14[17];
		nodeYs[constants14[157]] = constants14[17];
		nodeYs[constants14[95]] = constants14[17];
		nodeYs[constants14[158]] = constants14[17];
		nodeYs[constants14[159]] = constants14[17];
		nodeYs[constants14[160]] = constants14[17];
		nodeYs[constants14[161]] = constants14[17];
		nodeYs[constants14[162]] = constants14[17];
		nodeYs[constants14[163]] = constants14[17];
		nodeYs[constants14[99]] = constants14[17];
		nodeYs[constants14[25]] = constants14[17];
		nodeYs[constants14[164]] = constants14[17];
		nodeYs[constants14[165]] = constants14[17];
		nodeYs[constants14[166]] = constants14[17];
		nodeYs[constants14[167]] = constants14[17];
		nodeYs[constants14[168]] = constants14[17];
		nodeYs[constants14[169]] = constants14[17];
		nodeYs[constants14[170]] = constants14[17];
		nodeYs[constants14[171]] = constants14[17];
		nodeYs[constants14[172]] = constants14[17];
		nodeYs[constants14[173]] = constants14[17];
		nodeYs[constants14[76]] = constants14[17];
		nodeYs[constants14[174]] = constants14[17];
		nodeYs[constants14[175]] = constants14[17];
		nodeYs[constants14[115]] = constants14[17];
		nodeYs[constants14[176]] = constants14[17];
		nodeYs[constants14[63]] = constants14[17];
		nodeYs[constants14[97]] = constants14[17];
		nodeYs[constants14[177]] = constants14[17];
		nodeYs[constants14[178]] = constants14[17];
		nodeYs[constants14[179]] = constants14[17];
		nodeYs[constants14[180]] = constants14[17];
		nodeYs[constants14[181]] = constants14[17];
		nodeYs[constants14[182]] = constants14[17];
		nodeYs[constants14[183]] = constants14[17];
		nodeYs[constants14[44]] = constants14[17];
		nodeYs[constants14[135]] = constants14[17];
		nodeYs[constants14[184]] = constants14[17];
		nodeYs[constants14[185]] = constants14[17];
		nodeYs[constants14[186]] = constants14[17];
		nodeYs[constants14[187]] = constants14[17];
		nodeYs[constants14[188]] = constants14[17];
		nodeYs[constants14[189]] = constants14[17];
		nodeYs[constants14[190]] = constants14[17];
		nodeYs[constants14[101]] = constants14[17];
		nodeYs[constants14[191]] = constants14[17];
		nodeYs[constants14[192]] = constants14[17];
		nodeYs[constants14[193]] = constants14[17];
		nodeYs[constants14[194]] = constants14[17];
		nodeYs[constants14[195]] = constants14[17];
		nodeYs[constants14[40]] = constants14[17];
		nodeYs[constants14[196]] = constants14[17];
		nodeYs[constants14[120]] = constants14[17];
		nodeYs[constants14[197]] = constants14[17];
		nodeYs[constants14[198]] = constants14[17];
		nodeYs[constants14[199]] = constants14[17];
		nodeYs[constants14[200]] = constants14[17];
		nodeYs[constants14[128]] = constants14[17];
		nodeYs[constants14[46]] = constants14[17];
		nodeYs[constants14[201]] = constants14[17];
		nodeYs[constants14[202]] = constants14[17];
		nodeYs[constants14[203]] = constants14[17];
		nodeYs[constants14[204]] = constants14[17];
		nodeYs[constants14[205]] = constants14[17];
		nodeYs[constants14[103]] = constants14[17];
		nodeYs[constants14[206]] = constants14[17];
		nodeYs[constants14[39]] = constants14[17];
		nodeYs[constants14[207]] = constants14[17];
		nodeYs[constants14[119]] = constants14[17];
		nodeYs[constants14[208]] = constants14[17];
		nodeYs[constants14[34]] = constants14[17];
		nodeYs[constants14[209]] = constants14[17];
		nodeYs[constants14[210]] = constants14[17];
		nodeYs[constants14[211]] = constants14[17];
		nodeYs[constants14[212]] = constants14[17];
		nodeYs[constants14[213]] = constants14[17];
		nodeYs[constants14[214]] = constants14[17];
		nodeYs[constants14[215]] = constants14[17];
		nodeYs[constants14[216]] = constants14[17];
		nodeYs[constants14[217]] = constants14[17];
		nodeYs[constants14[218]] = constants14[17];
		nodeYs[constants14[219]] = constants14[17];
		nodeYs[constants14[220]] = constants14[17];
		nodeYs[constants14[48]] = constants14[17];
		nodeYs[constants14[41]] = constants14[17];
		nodeYs[constants14[105]] = constants14[17];
		nodeYs[constants14[221]] = constants14[17];
		nodeYs[constants14[222]] = constants14[17];
		nodeYs[constants14[223]] = constants14[17];
		nodeYs[constants14[117]] = constants14[17];
		nodeYs[constants14[224]] = constants14[17];
		nodeYs[constants14[225]] = constants14[17];
		nodeYs[constants14[226]] = constants14[17];
		nodeYs[constants14[227]] = constants14[17];
		nodeYs[constants14[228]] = constants14[17];
		nodeYs[constants14[229]] = constants14[17];
		nodeYs[constants14[230]] = constants14[17];
		nodeYs[constants14[79]] = constants14[17];
		nodeYs[constants14[231]] = constants14[17];
		nodeYs[constants14[232]] = constants14[17];
		nodeYs[constants14[233]] = constants14[17];
		nodeYs[constants14[234]] = constants14[17];
		nodeYs[constants14[235]] = constants14[17];
	}

	/**
	 * Upper clamp for playerX, computed by initLayout from the map size and then reduced by the
	 * margin constants14[13].
	 */
	private int maxPlayerX;

	private int maxPlayerY;

	/**
	 * Largest camera scroll on each axis; initLayout never leaves it below 0.
	 */
	private static int maxCameraX, maxCameraY;

	/**
	 * Offset that centres the indoor background on screen, 0 on an axis where the background is
	 * larger; every indoor marker is drawn relative to it.
	 */
	private int mapOffsetX, mapOffsetY;

	/**
	 * Loaded by enter only while null and set back to null by onHide, which is what makes the next
	 * enter reload the map images.
	 */
	private static Image backgroundImage;

	/**
	 * Image drawn for NPCs, tracked entries, the hovered node and the top-left hint; onHide drops
	 * it with the background.
	 */
	private static Image markerImage;

	/**
	 * Per-frame distance to the camera target, scaled by the left shift, before it is added to the
	 * velocity carry.
	 */
	private static int deltaX, deltaY;

	/**
	 * Drawn at the cursor in both modes; onHide keeps it, while enter reloads it together with the
	 * background whenever that is null.
	 */
	private static Image shadowImage;

	/**
	 * Node index from World.computeTileIndex, refreshed every frame; a negative value means none,
	 * and render indexes the node tables with it only when it is 0 or more.
	 */
	private static int currentNodeIndex;

	/**
	 * Chooses the indoor minimap layout instead of the outdoor node map; command 1001 changes it
	 * and re-runs initLayout.
	 */
	private boolean indoorMode;

	public GameScreen() {
		// The three soft buttons send command ids constants14[1], [2] and [3] to this screen as
		// their listener; enter rebuilds the same three on each entry.
		rightUnit = new MenuItem(Texts.okLabel, this, constants14[1], null);
		centerUnit = new MenuItem(Texts.cancelLabel, this, constants14[2], null);
		leftUnit = new MenuItem(extraLabel, this, constants14[3], null);
		// previousSelectedIndex starts at the none marker, so the first node hit only selects it.
		previousSelectedIndex = constants14[4];
	}

	private static void updateSelection() {
		// Copying the current hit into previousSelectedIndex first means a send needs two
		// consecutive calls that both hit the same node; a miss in between breaks the pair, since
		// selectedIndex becomes the none marker and is copied forward on the next call.
		previousSelectedIndex = selectedIndex;
		// Stays at the none marker when the scan below finds no node in range.
		selectedIndex = constants14[4];
		// Nodes are checked in index order and the first within constants14[13] of the cursor on
		// both axes wins; the test is strict, so a node exactly that far away on either axis is
		// not hit.
		for (int i = constants14[0]; i < nodeXs.length; i++) {
			if (TrigTables.abs(playerX - (nodeXs[i] + originX2)) >= constants14[13]
					|| TrigTables.abs(playerY - (nodeYs[i] + originY)) >= constants14[13]) {
				continue;
			}
			selectedIndex = i;
			// selecting the same node twice in a row sends it
			if (previousSelectedIndex == constants14[4]
					|| previousSelectedIndex != selectedIndex) {
				// A node that is new or differs from the previous hit stays selected and is only
				// shown; the scan stops at it.
				break;
			}
			// Second consecutive hit on the same node: its index is passed to
			// ServerSender.sendByteI.
			ServerSender.getInstance().sendByteI(selectedIndex);
			// Both indexes return to the none marker, so staying on that node starts a fresh pair
			// instead of sending again on the very next call.
			previousSelectedIndex = constants14[4];
			selectedIndex = constants14[4];

			return;
		}
	}

	@Override
	public final void handleInput() {
		// The base screen handles its input first; the map logic below then runs every frame.
		super.handleInput();
		// animFrame steps by constants14[17] and restarts from constants14[0] once it passes
		// constants14[29].
		if ((animFrame += constants14[17]) > constants14[29]) {
			animFrame = constants14[0];
		}
		// Easing runs only while the camera is off target: the shifted distance is added to the
		// velocity carry, the part above constants14[30] bits moves the camera, and the mask keeps
		// the remainder for later frames.
		if (cameraX != targetCameraX || cameraY != targetCameraY) {
			deltaX = targetCameraX - cameraX << constants14[17];
			deltaY = targetCameraY - cameraY << constants14[17];
			velocityX += deltaX;
			cameraX += (velocityX >> constants14[30]);
			velocityX &= constants14[31];
			velocityY += deltaY;
			cameraY += (velocityY >> constants14[30]);
			velocityY &= constants14[31];
			// The camera is clamped after every step, so a target outside 0..maxCamera leaves the
			// camera resting at the edge while the easing keeps running.
			if (cameraX < 0) {
				cameraX = constants14[0];
			}
			if (cameraX > maxCameraX) {
				cameraX = maxCameraX;
			}
			if (cameraY < 0) {
				cameraY = constants14[0];
			}
			if (cameraY > maxCameraY) {
				cameraY = maxCameraY;
			}
		}
		// Becomes true when any of the four direction keys is held this frame.
		boolean moved = constants14[0] != 0;
		// Each held key moves the cursor by constants14[30]; the first two change Y and the last
		// two change X, each clamped to the origin less constants14[13] on one side and to
		// maxPlayerX or maxPlayerY on the other.
		if (GameCanvas.keyPressed[constants14[5]]) {
			playerY -= constants14[30];
			if (playerY < originY - constants14[13]) {
				playerY = originY - constants14[13];
			}
			moved = constants14[17] != 0;
		}
		if (GameCanvas.keyPressed[constants14[19]]) {
			playerY += constants14[30];
			if (playerY > maxPlayerY) {
				playerY = maxPlayerY;
			}
			moved = constants14[17] != 0;
		}
		if (GameCanvas.keyPressed[constants14[30]]) {
			playerX -= constants14[30];
			if (playerX < originX2 - constants14[13]) {
				playerX = originX2 - constants14[13];
			}
			moved = constants14[17] != 0;
		}
		if (GameCanvas.keyPressed[constants14[32]]) {
			playerX += constants14[30];
			if (playerX > maxPlayerX) {
				playerX = maxPlayerX;
			}
			moved = constants14[17] != 0;
		}
		// After a key move the target is aimed to put the cursor at screen centre and the
		// selection is re-tested; if the cursor stays inside the same node's box on two
		// consecutive moves, updateSelection sends that node.
		if (moved) {
			targetCameraX = playerX - GameCanvas.centerX;
			targetCameraY = playerY - GameCanvas.centerY;
			updateSelection();
		}
		World.level();
		// Refreshed every frame for render's hover label and marker.
		currentNodeIndex = World.computeTileIndex();
		// A drag begins only when it starts above the bottom strip of height BattleScreen.offsetY;
		// the isDragging flag is consumed here and the pointer position is saved as the pan
		// reference.
		if (GameCanvas.isDragging && GameCanvas.pointerY < GameCanvas.screenHeight - BattleScreen.offsetY) {
			GameCanvas.isDragging = (constants14[0] != 0);
			followingPlayer = (constants14[17] != 0);
			lastPlayerX = GameCanvas.pointerX;
			lastPlayerY = GameCanvas.pointerY;
		} else if (GameCanvas.pointerPressed && followingPlayer) {
			targetCameraX -= (GameCanvas.pointerX - lastPlayerX);
			targetCameraY -= GameCanvas.pointerY - lastPlayerY;
			if (targetCameraX < 0) {
				targetCameraX = constants14[0];
			}
			if (targetCameraY < 0) {
				targetCameraY = constants14[0];
			}
			if (targetCameraX > maxCameraX) {
				targetCameraX = maxCameraX;
			}
			if (targetCameraY > maxCameraY) {
				targetCameraY = maxCameraY;
			}
			cameraX = targetCameraX;
			cameraY = targetCameraY;
			// Updating the reference means each frame pans only by that frame's pointer movement.
			lastPlayerX = GameCanvas.pointerX;
			lastPlayerY = GameCanvas.pointerY;
		}
		// On release the gesture counts as a tap when the start-minus-current offset is below
		// constants14[13] on both axes; the cursor then goes to the tapped map point, the camera
		// plus the start point less constants14[19], and the selection is re-tested.
		if (GameCanvas.isTouchDown) {
			int j = GameCanvas.pointerStartX - GameCanvas.pointerX;
			int k = GameCanvas.pointerStartY - GameCanvas.pointerY;
			if (j < constants14[13] && k < constants14[13]) {
				playerX = cameraX + GameCanvas.pointerStartX - constants14[19];
				playerY = cameraY + GameCanvas.pointerStartY - constants14[19];
				updateSelection();
			}
			// Any release ends panning and consumes the release flag.
			followingPlayer = (constants14[0] != 0);
			GameCanvas.isTouchDown = (constants14[0] != 0);
		}
		// On pointer devices with a screen at least constants14[33] wide, the soft buttons are
		// placed every frame around the horizontal centre on one row constants14[8] above the
		// bottom; leftUnit is null in indoor mode, hence the two checks.
		if (GameCanvas.hasPointerEvents && GameCanvas.screenWidth >= constants14[33]) {
			if (leftUnit != null) {
				leftUnit.x = GameCanvas.screenWidth / constants14[5] - constants14[34];
			}
			centerUnit.x = GameCanvas.screenWidth / constants14[5] - constants14[35];
			rightUnit.x = GameCanvas.screenWidth / constants14[5] + constants14[36];
			int buttonY = (GameCanvas.screenHeight - constants14[8]);
			rightUnit.y = buttonY;
			centerUnit.y = buttonY;
			if (leftUnit != null) {
				leftUnit.y = buttonY;
			}
		}
	}

	private void initLayout() {
		// Indoor mode has no extra button; outdoor mode gets a new one.
		if (indoorMode)
			leftUnit = null;
		else {
			leftUnit = new MenuItem(extraLabel, this, constants14[3], null);
		}
		// Centres TileMap.background, keeping constants14[6] of height out of the vertical space;
		// a background larger than the screen starts at 0 instead of a negative offset.
		int bgW = ScaledGraphics.imageWidth(TileMap.background);
		mapOffsetX = (GameCanvas.screenWidth - bgW) / constants14[5];
		mapOffsetY = (GameCanvas.screenHeight - constants14[6] - ScaledGraphics
				.imageHeight(TileMap.background)) / constants14[5];
		if (mapOffsetX < 0)
			mapOffsetX = constants14[0];
		if (mapOffsetY < 0) {
			mapOffsetY = constants14[0];
		}
		if (indoorMode) {
			// Scroll range and cursor limits come from the background size plus margins; the
			// cursor limits are raised to at least the screen size (less constants14[8] in height)
			// so a small map still lets the cursor cross the visible area.
			maxCameraX = bgW + constants14[6] - GameCanvas.screenWidth;
			maxCameraY = ScaledGraphics.imageHeight(TileMap.background) + constants14[7]
					- GameCanvas.screenHeight;
			maxPlayerX = bgW + constants14[6];
			maxPlayerY = ScaledGraphics.imageHeight(TileMap.background) + constants14[7];
			if (maxPlayerY < GameCanvas.screenHeight - constants14[8])
				maxPlayerY = GameCanvas.screenHeight - constants14[8];
			if (maxPlayerX < GameCanvas.screenWidth)
				maxPlayerX = GameCanvas.screenWidth;
			// The cursor starts on the player's unit, scaled by the same divisor constants14[9]
			// that render applies to every world position, so it lands on the unit's square.
			playerX = mapOffsetX + Unit.getInstance().posX / constants14[9];
			playerY = mapOffsetY + Unit.getInstance().posY / constants14[9];
		} else {
			// The outdoor map has a fixed scroll extent constants14[10] and fixed cursor limits;
			// the cursor starts on the current location's node, so TileMap.locationIndex must be a
			// valid index into the node tables here.
			maxCameraX = constants14[10] - GameCanvas.screenWidth;
			maxCameraY = constants14[10] - GameCanvas.screenHeight;
			playerX = nodeXs[TileMap.locationIndex] + originX2;
			playerY = nodeYs[TileMap.locationIndex] + originY;
			maxPlayerX = constants14[11] + originX2;
			maxPlayerY = constants14[12] + originY;
		}
		// Both modes keep the margin constants14[13] between the cursor and its upper limits.
		maxPlayerX -= constants14[13];
		maxPlayerY -= constants14[13];
		// A map smaller than the screen gets no scrolling on that axis.
		if (maxCameraX < 0) {
			maxCameraX = constants14[0];
		}
		if (maxCameraY < 0) {
			maxCameraY = constants14[0];
		}
		// The camera restarts at the origin and only the target is aimed at the cursor, so
		// handleInput scrolls the view to the cursor over the following frames.
		cameraY = constants14[0];
		cameraX = constants14[0];
		targetCameraY = constants14[0];
		targetCameraX = constants14[0];
		targetCameraX = playerX - GameCanvas.centerX;
		targetCameraY = playerY - GameCanvas.centerY;
	}

	@Override
	public final void enter() {
		super.enter();
		// Clears the game's sprite and tile caches before the map images load; onHide loads them
		// back.
		SpriteCache.clearSheets();
		TileMap.clearCache();
		// Buttons are rebuilt on every entry; initLayout below drops leftUnit again in indoor
		// mode.
		rightUnit = new MenuItem(Texts.okLabel, this, constants14[1], null);
		centerUnit = new MenuItem(Texts.cancelLabel, this, constants14[2], null);
		leftUnit = new MenuItem(extraLabel, this, constants14[3], null);
		// The three images and the cached size are loaded together, keyed on backgroundImage
		// alone.
		if (backgroundImage == null) {
			backgroundImage = GameCanvas.loadImage(backgroundImagePath);
			markerImage = GameCanvas.loadImage(markerImagePath);
			shadowImage = GameCanvas.loadImage(shadowImagePath);
			imageWidth = ScaledGraphics.imageWidth(backgroundImage);
			imageHeight = ScaledGraphics.imageHeight(backgroundImage);
		}
		// On a wider screen the node origin moves so the image is centred, shifted left by
		// constants14[9]; otherwise the earlier origin stays.
		if (GameCanvas.screenWidth > imageWidth) {
			originX2 = GameCanvas.centerX - imageWidth / constants14[5] - constants14[9];
		}
		if (GameCanvas.screenHeight > imageHeight) {
			originY = GameCanvas.centerY - imageHeight / constants14[5];
		}
		// initLayout reads originX2 and originY for the outdoor cursor and limits, so the origin
		// must be settled first; updateSelection then needs the placed cursor.
		initLayout();
		updateSelection();
		// Each listed font drops its image while the map is shown; onHide reloads the same list,
		// and System.gc asks the VM to reclaim the freed memory.
		BitmapFont.rFont.releaseImage();
		BitmapFont.tFont.releaseImage();
		BitmapFont.qFont.releaseImage();
		BitmapFont.sFont.releaseImage();
		BitmapFont.sFont.releaseImage();
		BitmapFont.pFont.releaseImage();
		BitmapFont.g3Font.releaseImage();
		BitmapFont.mFont.releaseImage();
		BitmapFont.hFont.releaseImage();
		BitmapFont.nFont.releaseImage();
		BitmapFont.defaultFont.releaseImage();
		BitmapFont.bFont.releaseImage();
		BitmapFont.dFont.releaseImage();
		BitmapFont.cFont.releaseImage();
		BitmapFont.fFont.releaseImage();
		System.gc();
		previousSelectedIndex = constants14[4];
		// Records the current location index in TileMap.volume.
		TileMap.volume = TileMap.locationIndex;
	}

	@Override
	public final void render(ScaledGraphics g) {
		// Set when NPC or hovered-node markers are drawn; it decides the indoor status text, where
		// the selected number goes, and whether the top-left marker and hint appear.
		boolean hasMarkers = constants14[0] != 0;
		// Clears the whole screen before any translation.
		g.setColor(constants14[0]);
		g.fillRect(constants14[0], constants14[0], GameCanvas.screenWidth,
				GameCanvas.screenHeight);
		// The margin translation plus the negative camera puts everything drawn below in map
		// coordinates, until the outdoor branch resets the origin.
		g.translate(constants14[13], constants14[13]);
		g.translate(-cameraX, -cameraY);
		int i;
		if (indoorMode) {
			// Indoor view: each world position divided by constants14[9] becomes a minimap offset
			// from mapOffsetX and mapOffsetY.
			g.drawImage(TileMap.background, mapOffsetX, mapOffsetY,
					constants14[0]);
			for (i = constants14[0]; i < World.sprites.size(); i++) {
				Sprite2 sprite;
				int j = (sprite = (Sprite2) World.sprites.elementAt(i)).posX
						/ constants14[9];
				int k = sprite.posY / constants14[9];
				// Sprite colour shows depth against the unit's focusDepth: more than
				// constants14[5] below, more than that above, or within the band.
				if (sprite.depth < Unit.getInstance().focusDepth - constants14[5]) {
					g.setColor(constants14[14]);
				} else if (sprite.depth > Unit.getInstance().focusDepth + constants14[5]) {
					g.setColor(constants14[15]);
				} else
					g.setColor(constants14[16]);
				g.fillRect(mapOffsetX + j - constants14[17], mapOffsetY + k
						- constants14[17], constants14[18], constants14[18]);
			}
			for (i = constants14[0]; i < World.nodes.size(); i++) {
				Node node;
				// Nodes targeting something other than the player's unit get a two-square marker
				// that blinks: it is drawn only while frameCounter modulo constants14[13] is below
				// constants14[19].
				if (((node = (Node) World.nodes.elementAt(i)).target != null)
						&& (node.target != Unit.getInstance())) {
					int m = node.target.posX / constants14[9];
					int i1 = node.target.posY / constants14[9];
					if (GameCanvas.frameCounter % constants14[13] < constants14[19]) {
						g.setColor(constants14[20]);
						g.fillRect(mapOffsetX + m - constants14[5], mapOffsetY + i1
								- constants14[5], constants14[21], constants14[21]);
						g.setColor(constants14[22]);
						g.fillRect(mapOffsetX + m - constants14[17], mapOffsetY + i1
								- constants14[17], constants14[18], constants14[18]);
					}
				}
			}
			World.level();
			World.prepareRender();
			// Every NPC gets an outlined square and the marker image, and any NPC turns hasMarkers
			// on.
			for (i = constants14[0]; i < World.npcs.size(); i++) {
				Npc npc;
				int n = (npc = (Npc) World.npcs.elementAt(i)).posX
						/ constants14[9];
				int i2 = npc.posY / constants14[9];
				g.setColor(constants14[20]);
				g.fillRect(mapOffsetX + n - constants14[5], mapOffsetY + i2
						- constants14[5], constants14[21], constants14[21]);
				g.setColor(constants14[22]);
				g.fillRect(mapOffsetX + n - constants14[17], mapOffsetY + i2
						- constants14[17], constants14[18], constants14[18]);
				g.drawImage(markerImage, mapOffsetX + n, mapOffsetY + i2,
						constants14[18]);
				hasMarkers = constants14[17] != 0;
			}
			// Queued message rectangles blink in the same phase as the node markers, placed at (x
			// + width) / 2 and (y + height) / 2 before scaling; x 40 with width 60 gives 50.
			for (i = constants14[0]; i < TileMap.messageQueue.size(); i = (byte) (i + constants14[17])) {
				Rect2 rect;
				int i3 = ((rect = (Rect2) TileMap.messageQueue.elementAt(i)).x + rect.width)
						/ constants14[5] / constants14[9];
				int i4 = (rect.y + rect.height) / constants14[5]
						/ constants14[9];
				if (GameCanvas.frameCounter % constants14[13] < constants14[19]) {
					g.setColor(constants14[0]);
					g.fillRect(mapOffsetX + i3 - constants14[5], mapOffsetY + i4
							- constants14[5], constants14[21], constants14[21]);
					g.setColor(constants14[20]);
					g.fillRect(mapOffsetX + i3 - constants14[17], mapOffsetY + i4
							- constants14[17], constants14[18], constants14[18]);
				}
			}
			// The unit's outer square is drawn every frame, its inner square only while
			// frameCounter modulo constants14[13] is above constants14[21].
			int pX = Unit.getInstance().posX / constants14[9];
			int k = Unit.getInstance().posY / constants14[9];
			g.setColor(constants14[20]);
			g.fillRect(mapOffsetX + pX - constants14[5], mapOffsetY + k
					- constants14[5], constants14[21], constants14[21]);
			if (GameCanvas.frameCounter % constants14[13] > constants14[21]) {
				g.setColor(constants14[23]);
				g.fillRect(mapOffsetX + pX - constants14[17], mapOffsetY + k
						- constants14[17], constants14[18], constants14[18]);
			}
			// The shadow image marks the cursor, offset left by constants14[5].
			g.drawImage(shadowImage, playerX - constants14[5], playerY,
					constants14[0]);
			// Base screen content is drawn after the map, still under the map translation in this
			// branch.
			super.render(g);
			// Status text appears at the bottom only when no NPC marker was drawn.
			if (!hasMarkers) {
				BitmapFont.iFont.drawString(g, TileMap.statusText,
						constants14[13], GameCanvas.screenHeight - constants14[24],
						constants14[0]);
			}
		} else {
			// Outdoor view: on each axis where the screen is larger the image is placed at the
			// screen centre with an anchor from ConfigTables, and on the other axes at 0.
			if ((GameCanvas.screenWidth > imageWidth)
					&& (GameCanvas.screenHeight > imageHeight)) {
				g.drawImage(backgroundImage, GameCanvas.centerX,
						GameCanvas.centerY, ConfigTables.sizeM);
			} else if (GameCanvas.screenWidth > imageWidth)
				g.drawImage(backgroundImage, GameCanvas.centerX,
						constants14[0], ConfigTables.rowCount);
			else if (GameCanvas.screenHeight > imageHeight)
				g.drawImage(backgroundImage, constants14[0],
						GameCanvas.centerY, ConfigTables.sizeN);
			else {
				g.drawImage(backgroundImage, constants14[0], constants14[0],
						constants14[0]);
			}
			// Labels are drawn only for a location index inside TileMap.labels.
			if ((TileMap.locationIndex < TileMap.labels.length) && (TileMap.locationIndex >= 0)) {
				int correctX = constants14[0];
				// correctX is the text anchor for the location label, chosen in three bands of the
				// node's X: below constants14[25], above constants14[26], or between; the frame is
				// skipped when both coordinates hold the placeholder value.
				if ((nodeXs[TileMap.locationIndex] != constants14[17])
						|| (nodeYs[TileMap.locationIndex] != constants14[17])) {
					correctX = nodeXs[TileMap.locationIndex] < constants14[25] ? constants14[0]
							: nodeXs[TileMap.locationIndex] > constants14[26] ? constants14[17]
									: constants14[5];
					GameCanvas.drawFrame(nodeXs[TileMap.locationIndex] + originX2, nodeYs[TileMap.locationIndex]
							+ originY, g, constants14[0] != 0);
				}
				int j = constants14[0];
				// Hovering a node shows its label above it and places the marker; j keeps that
				// label's Y without the origin so the selected label can keep away from it.
				if (currentNodeIndex >= 0) {
					i = nodeXs[currentNodeIndex] < constants14[25] ? constants14[0]
							: nodeXs[currentNodeIndex] > constants14[26] ? constants14[17]
									: constants14[5];
					BitmapFont.iFont.drawStringShadow(g,
							TileMap.labels[currentNodeIndex], nodeXs[currentNodeIndex] + originX2,
							nodeYs[currentNodeIndex] + originY - constants14[6], i,
							BitmapFont.kFont);
					g.drawImage(markerImage,
							nodeXs[currentNodeIndex] + originX2, nodeYs[currentNodeIndex] + originY,
							constants14[18]);
					hasMarkers = constants14[17] != 0;
					j = nodeYs[currentNodeIndex] - constants14[6];
				} else if ((nodeXs[TileMap.locationIndex] != constants14[17])
						|| (nodeYs[TileMap.locationIndex] != constants14[17])) {
					// With nothing hovered, the current location's label is drawn instead, unless
					// its node has the placeholder position.
					j = nodeYs[TileMap.locationIndex] - constants14[6];
					BitmapFont.jFont.drawStringShadow(g,
							TileMap.labels[TileMap.locationIndex], nodeXs[TileMap.locationIndex] + originX2,
							nodeYs[TileMap.locationIndex] + originY - constants14[6], correctX,
							BitmapFont.kFont);
				}
				// Each EntryInfo in the unit's trackL whose count is a valid node index gets a
				// marker at that node; other counts are skipped.
				for (i = constants14[0]; i < Unit.getInstance().trackL.size(); i++) {
					EntryInfo entry;
					if (((entry = (EntryInfo) Unit.getInstance().trackL
							.elementAt(i)).count >= 0)
							&& (entry.count < nodeXs.length)) {
						g.drawImage(markerImage, nodeXs[entry.count]
								+ originX2, nodeYs[entry.count] + originY, constants14[18]);
					}
				}
				// The selected node's label is drawn only when it is not the label already shown,
				// which is the hovered node if any and otherwise the current location.
				if ((selectedIndex >= 0) && (((currentNodeIndex < 0) && (TileMap.locationIndex != selectedIndex))
						|| ((currentNodeIndex >= 0) && (selectedIndex != currentNodeIndex)))) {
					correctX = nodeXs[selectedIndex] < constants14[25] ? constants14[0]
							: nodeXs[selectedIndex] > constants14[26] ? constants14[17]
									: constants14[5];
					i = nodeXs[selectedIndex];
					int k;
					// keep the selected label clear of the current one
					if ((k = nodeYs[selectedIndex] - constants14[6]) > j) {
						if (k - j < constants14[27]) {
							k += 40;
						}
					}
					if ((k < j) && (j - k < constants14[6])) {
						k -= 5;
					}
					BitmapFont.jFont.drawStringShadow(g,
							TileMap.labels[selectedIndex], i + originX2, k + originY, correctX,
							BitmapFont.kFont);
				}
			}
			// The cursor shadow is drawn, then the translation is undone by subtracting the
			// graphics origin so the base screen and the overlays below use screen coordinates.
			g.drawImage(shadowImage, playerX - constants14[5], playerY,
					constants14[0]);
			g.translate(-g.getOriginX(),
					-g.getOriginY());
			super.render(g);
		}
		// The selected node's number follows selectedPrefix when the index is above 0, at a Y
		// chosen by hasMarkers so it clears the hint.
		if (selectedIndex > 0) {
			int j = hasMarkers ? constants14[28] : constants14[21];
			BitmapFont.jFont.drawStringShadow(g, selectedPrefix
					+ selectedIndex, constants14[21], j, constants14[0], BitmapFont.kFont);
		}
		// Top-left marker and hint text appear whenever a marker was drawn on the map this frame.
		if (hasMarkers) {
			g.drawImage(markerImage, constants14[13], constants14[13],
					constants14[18]);
			BitmapFont.iFont.drawString(g, Texts.hintText, constants14[6],
					constants14[21], constants14[0]);
		}
	}

	public static GameScreen getInstance() {
		// Creates the screen on the first call; later calls return the same object.
		if (instance == null)
			instance = new GameScreen();
		return instance;
	}

	/**
	 * These string fields are assigned by initStringFields from the static block; static
	 * initializers run in textual order, so giving any of them an initializer here would overwrite
	 * the decoded value.
	 */
	private static String extraLabel;

	private static String backgroundImagePath;

	private static String markerImagePath;

	private static String shadowImagePath;

	private static String selectedPrefix;

	private static void initStringFields() {
		// Decodes five display strings and image paths, then the table text; a failed checksum
		// leaves the field as an empty string rather than throwing.
		extraLabel = decodeString(new byte[] {});
		backgroundImagePath = decodeString(new byte[] { -35, 64, -113, 53, -29, -79, -108, 48, 0 });
		markerImagePath = decodeString(new byte[] {});
		shadowImagePath = decodeString(new byte[] {});
		selectedPrefix = decodeString(new byte[] {});
		// decodeString reads the last two of the 1141 bytes as the checksum, so the first 1139 are
		// payload; positions the code never assigns keep Java's default of zero.
		byte[] dataArr = new byte[1141];
		dataArr[0] = 46;
		dataArr[1] = -71;
		dataArr[2] = 48;
		dataArr[3] = 3;
		dataArr[4] = 115;
		dataArr[5] = 35;
		dataArr[6] = 56;
		dataArr[7] = -77;
		dataArr[8] = 15;
		dataArr[9] = 41;
		dataArr[10] = 64;
		dataArr[11] = -105;
		dataArr[12] = -85;
		dataArr[13] = 98;
		dataArr[14] = -59;
		dataArr[15] = -53;
		dataArr[16] = 4;
		dataArr[17] = 47;
		dataArr[18] = -76;
		dataArr[19] = -112;
		dataArr[20] = 12;
		dataArr[21] = -74;
		dataArr[22] = 44;
		dataArr[23] = -61;
		dataArr[24] = 104;
		dataArr[25] = -44;
		dataArr[26] = -47;
		dataArr[27] = 74;
		dataArr[28] = -106;
		dataArr[29] = 27;
		dataArr[30] = -9;
		dataArr[31] = -101;
		dataArr[32] = -114;
		dataArr[33] = 25;
		dataArr[34] = -124;
		dataArr[35] = -29;
		dataArr[36] = -109;
		dataArr[37] = -125;
		dataArr[38] = 117;
		dataArr[39] = 78;
		dataArr[40] = 23;
		dataArr[41] = 73;
		dataArr[42] = 6;
		dataArr[43] = 58;
		dataArr[44] = -58;
		dataArr[45] = 43;
		dataArr[46] = 41;
		dataArr[47] = 107;
		dataArr[48] = 94;
		dataArr[49] = -50;
		dataArr[50] = 116;
		dataArr[51] = -77;
		dataArr[52] = -29;
		dataArr[53] = -44;
		dataArr[54] = 7;
		dataArr[55] = 126;
		dataArr[56] = -57;
		dataArr[57] = -70;
		dataArr[58] = -22;
		dataArr[59] = -22;
		dataArr[60] = -10;
		dataArr[61] = 123;
		dataArr[62] = 95;
		dataArr[63] = 59;
		dataArr[64] = 40;
		dataArr[65] = 87;
		dataArr[66] = 50;
		dataArr[67] = -7;
		dataArr[68] = 113;
		dataArr[69] = 77;
		dataArr[70] = -3;
		dataArr[71] = 115;
		dataArr[72] = -8;
		dataArr[73] = -23;

		dataArr[75] = -38;
		dataArr[76] = -21;
		dataArr[77] = 72;
		dataArr[78] = -58;
		dataArr[79] = -54;
		dataArr[80] = 62;
		dataArr[81] = -87;

		dataArr[83] = 19;
		dataArr[84] = 2;
		dataArr[85] = 51;
		dataArr[86] = 45;
		dataArr[87] = -34;
		dataArr[88] = 100;
		dataArr[89] = -39;
		dataArr[90] = 80;
		dataArr[91] = -118;
		dataArr[92] = 94;
		dataArr[93] = -37;
		dataArr[94] = -10;
		dataArr[95] = 26;
		dataArr[96] = -119;
		dataArr[97] = 24;
		dataArr[98] = -107;
		dataArr[99] = 100;
		dataArr[100] = 83;
		dataArr[101] = 67;
		dataArr[102] = 93;
		dataArr[103] = -111;
		dataArr[104] = 87;
		dataArr[105] = 9;
		dataArr[106] = -19;
		dataArr[107] = 59;
		dataArr[108] = -122;
		dataArr[109] = -21;
		dataArr[110] = -27;
		dataArr[111] = -85;
		dataArr[112] = -39;
		dataArr[113] = 72;
		dataArr[114] = -32;
		dataArr[115] = -13;
		dataArr[116] = -93;
		dataArr[117] = -92;
		dataArr[118] = -115;
		dataArr[119] = -66;
		dataArr[120] = 7;
		dataArr[121] = -43;
		dataArr[122] = -16;
		dataArr[123] = 42;
		dataArr[124] = -74;
		dataArr[125] = -4;
		dataArr[126] = -99;
		dataArr[127] = 123;
		dataArr[128] = -82;
		dataArr[129] = 57;
		dataArr[130] = 94;
		dataArr[131] = -125;
		dataArr[132] = -13;
		dataArr[133] = -93;
		dataArr[134] = 79;
		dataArr[135] = 110;
		dataArr[136] = -9;
		dataArr[137] = -64;
		dataArr[138] = 48;
		dataArr[139] = 26;
		dataArr[140] = -26;
		dataArr[141] = 75;
		dataArr[142] = 65;
		dataArr[143] = 75;
		dataArr[144] = 126;
		dataArr[145] = -23;
		dataArr[146] = 81;
		dataArr[147] = 83;
		dataArr[148] = -61;
		dataArr[149] = -13;
		dataArr[150] = -21;
		dataArr[151] = 30;
		dataArr[152] = -89;
		dataArr[153] = -102;
		dataArr[154] = -48;
		dataArr[155] = -54;
		dataArr[156] = 22;
		dataArr[157] = -101;
		dataArr[158] = 55;
		dataArr[159] = -69;
		dataArr[160] = 14;
		dataArr[161] = -103;
		dataArr[162] = 16;
		dataArr[163] = 64;
		dataArr[164] = 19;
		dataArr[165] = 3;
		dataArr[166] = 29;
		dataArr[167] = 102;
		dataArr[168] = -105;
		dataArr[169] = -55;
		dataArr[170] = 96;
		dataArr[171] = 72;
		dataArr[172] = 70;
		dataArr[173] = -85;
		dataArr[174] = -91;
		dataArr[175] = 22;
		dataArr[176] = 95;
		dataArr[177] = 73;
		dataArr[178] = 32;
		dataArr[179] = 51;
		dataArr[180] = 33;
		dataArr[181] = -17;
		dataArr[182] = 77;
		dataArr[183] = -2;
		dataArr[184] = 71;
		dataArr[185] = -5;
		dataArr[186] = -60;
		dataArr[187] = 106;
		dataArr[188] = 118;
		dataArr[189] = -5;
		dataArr[190] = -105;
		dataArr[191] = 105;
		dataArr[192] = -18;
		dataArr[193] = 121;
		dataArr[194] = -16;
		dataArr[195] = -128;
		dataArr[196] = 55;
		dataArr[197] = 99;
		dataArr[198] = 125;
		dataArr[199] = -82;
		dataArr[200] = 116;
		dataArr[201] = -28;
		dataArr[202] = -128;
		dataArr[203] = 90;
		dataArr[204] = -90;
		dataArr[205] = 118;
		dataArr[206] = 5;
		dataArr[207] = -117;
		dataArr[208] = -66;
		dataArr[209] = 32;
		dataArr[210] = -128;
		dataArr[211] = -109;
		dataArr[212] = -125;
		dataArr[213] = 117;
		dataArr[214] = -39;
		dataArr[215] = 94;
		dataArr[216] = -25;
		dataArr[217] = 89;
		dataArr[218] = 39;
		dataArr[219] = 10;
		dataArr[220] = -42;
		dataArr[221] = 91;
		dataArr[222] = 119;
		dataArr[223] = -120;
		dataArr[224] = 78;
		dataArr[225] = -39;
		dataArr[226] = 80;
		dataArr[227] = -32;
		dataArr[228] = 84;
		dataArr[229] = -61;
		dataArr[230] = -35;
		dataArr[231] = 14;
		dataArr[232] = -52;
		dataArr[233] = -119;
		dataArr[234] = 32;
		dataArr[235] = -6;
		dataArr[236] = -53;
		dataArr[237] = -28;
		dataArr[238] = 101;
		dataArr[239] = 43;
		dataArr[240] = 30;
		dataArr[241] = -52;
		dataArr[242] = 14;
		dataArr[243] = 115;
		dataArr[244] = 35;
		dataArr[245] = 19;
		dataArr[246] = 2;
		dataArr[247] = 62;
		dataArr[248] = -121;
		dataArr[249] = -6;
		dataArr[250] = 120;
		dataArr[251] = -86;
		dataArr[252] = 54;
		dataArr[253] = -70;
		dataArr[254] = -114;
		dataArr[255] = -5;
		dataArr[256] = 46;
		dataArr[257] = -66;
		dataArr[258] = 39;
		dataArr[259] = 3;
		dataArr[260] = 115;
		dataArr[261] = 35;
		dataArr[262] = -51;
		dataArr[263] = -18;
		dataArr[264] = 119;
		dataArr[265] = 42;
		dataArr[266] = -106;
		dataArr[267] = -102;
		dataArr[268] = 102;
		dataArr[269] = -54;
		dataArr[270] = 54;
		dataArr[271] = -53;
		dataArr[272] = -2;
		dataArr[273] = 110;
		dataArr[274] = 9;
		dataArr[275] = -45;
		dataArr[276] = 67;
		dataArr[277] = 115;
		dataArr[278] = -104;
		dataArr[279] = -98;
		dataArr[280] = 39;
		dataArr[281] = 26;
		dataArr[282] = 85;
		dataArr[283] = 74;
		dataArr[284] = -106;
		dataArr[285] = 27;
		dataArr[286] = 65;
		dataArr[287] = -101;
		dataArr[288] = -114;
		dataArr[289] = 25;
		dataArr[290] = -121;
		dataArr[291] = -29;
		dataArr[292] = -109;
		dataArr[293] = -125;
		dataArr[294] = 39;
		dataArr[295] = 78;
		dataArr[296] = 23;
		dataArr[297] = 73;
		dataArr[298] = 26;
		dataArr[299] = 58;
		dataArr[300] = -58;
		dataArr[301] = 43;
		dataArr[302] = -34;
		dataArr[303] = 107;
		dataArr[304] = 94;
		dataArr[305] = -55;
		dataArr[306] = 73;
		dataArr[307] = -77;
		dataArr[308] = -29;
		dataArr[309] = -45;
		dataArr[310] = 44;
		dataArr[311] = 126;
		dataArr[312] = -57;
		dataArr[313] = -71;
		dataArr[314] = -56;
		dataArr[315] = -22;
		dataArr[316] = -10;
		dataArr[317] = 123;
		dataArr[318] = 22;
		dataArr[319] = -1;
		dataArr[320] = 110;
		dataArr[321] = -7;
		dataArr[322] = 112;
		dataArr[323] = 106;
		dataArr[324] = 51;
		dataArr[325] = -29;
		dataArr[326] = -3;
		dataArr[327] = -25;
		dataArr[328] = -73;
		dataArr[329] = -23;

		dataArr[331] = 101;
		dataArr[332] = 38;
		dataArr[333] = -117;
		dataArr[334] = -123;
		dataArr[335] = 46;
		dataArr[336] = 62;
		dataArr[337] = -87;

		dataArr[339] = -28;
		dataArr[340] = 3;
		dataArr[341] = 51;
		dataArr[342] = 45;
		dataArr[343] = 58;
		dataArr[344] = 103;
		dataArr[345] = -39;
		dataArr[346] = 80;
		dataArr[347] = 105;
		dataArr[348] = 86;
		dataArr[349] = -37;
		dataArr[350] = -75;
		dataArr[351] = 37;
		dataArr[352] = -79;
		dataArr[353] = 89;
		dataArr[354] = -48;
		dataArr[355] = 35;
		dataArr[356] = 16;
		dataArr[357] = -2;
		dataArr[358] = 93;
		dataArr[359] = -114;
		dataArr[360] = 87;
		dataArr[361] = -60;
		dataArr[362] = -29;
		dataArr[363] = 122;
		dataArr[364] = -122;
		dataArr[365] = -21;
		dataArr[366] = 5;
		dataArr[367] = -85;
		dataArr[368] = -98;
		dataArr[369] = 14;
		dataArr[370] = -10;
		dataArr[371] = -13;
		dataArr[372] = -93;
		dataArr[373] = -109;
		dataArr[374] = 110;
		dataArr[375] = -66;
		dataArr[376] = 7;
		dataArr[377] = 122;
		dataArr[378] = 32;
		dataArr[379] = 42;
		dataArr[380] = -74;
		dataArr[381] = 59;
		dataArr[382] = -9;
		dataArr[383] = 123;
		dataArr[384] = -82;
		dataArr[385] = 57;
		dataArr[386] = 84;
		dataArr[387] = -125;
		dataArr[388] = -13;
		dataArr[389] = -92;
		dataArr[390] = 65;
		dataArr[391] = 110;
		dataArr[392] = -9;
		dataArr[393] = -87;
		dataArr[394] = 43;
		dataArr[395] = 26;
		dataArr[396] = -26;
		dataArr[397] = 74;
		dataArr[398] = -80;
		dataArr[399] = 75;
		dataArr[400] = 126;
		dataArr[401] = -23;
		dataArr[402] = -90;
		dataArr[403] = 83;
		dataArr[404] = -61;
		dataArr[405] = -12;
		dataArr[406] = 11;
		dataArr[407] = 30;
		dataArr[408] = -89;
		dataArr[409] = -103;
		dataArr[410] = -7;
		dataArr[411] = -54;
		dataArr[412] = 22;
		dataArr[413] = -101;
		dataArr[414] = -117;
		dataArr[415] = 27;
		dataArr[416] = 14;
		dataArr[417] = -103;
		dataArr[418] = -68;
		dataArr[419] = 99;
		dataArr[420] = 19;
		dataArr[421] = 3;
		dataArr[422] = -10;
		dataArr[423] = -50;
		dataArr[424] = -105;
		dataArr[425] = -55;
		dataArr[426] = -5;
		dataArr[427] = -70;
		dataArr[428] = 70;
		dataArr[429] = -85;
		dataArr[430] = 79;
		dataArr[431] = -21;
		dataArr[432] = -34;
		dataArr[433] = 73;
		dataArr[434] = -123;
		dataArr[435] = 51;
		dataArr[436] = 99;
		dataArr[437] = 83;
		dataArr[438] = -96;
		dataArr[439] = -2;
		dataArr[440] = 71;
		dataArr[441] = 57;
		dataArr[442] = -2;
		dataArr[443] = -32;
		dataArr[444] = 118;
		dataArr[445] = -5;
		dataArr[446] = -43;
		dataArr[447] = -17;
		dataArr[448] = -18;
		dataArr[449] = 121;
		dataArr[450] = -16;
		dataArr[451] = -127;
		dataArr[452] = 25;
		dataArr[453] = 99;
		dataArr[454] = 125;
		dataArr[455] = -82;
		dataArr[456] = -54;
		dataArr[457] = 105;
		dataArr[458] = -128;
		dataArr[459] = 90;
		dataArr[460] = 104;
		dataArr[461] = -72;
		dataArr[462] = 5;
		dataArr[463] = -117;
		dataArr[464] = -66;
		dataArr[465] = 27;
		dataArr[466] = -128;
		dataArr[467] = -109;
		dataArr[468] = -125;
		dataArr[469] = -30;
		dataArr[470] = -83;
		dataArr[471] = 94;
		dataArr[472] = -25;
		dataArr[473] = 5;
		dataArr[474] = -48;
		dataArr[475] = 10;
		dataArr[476] = -42;
		dataArr[477] = 107;
		dataArr[478] = 53;
		dataArr[479] = 91;
		dataArr[480] = 78;
		dataArr[481] = -18;
		dataArr[482] = 80;
		dataArr[483] = -93;
		dataArr[484] = -45;
		dataArr[485] = -79;
		dataArr[486] = -35;
		dataArr[487] = 14;
		dataArr[488] = -41;
		dataArr[489] = -37;
		dataArr[490] = 32;
		dataArr[491] = -6;
		dataArr[492] = 6;
		dataArr[493] = 92;
		dataArr[494] = 101;
		dataArr[495] = 43;
		dataArr[496] = 30;
		dataArr[497] = 95;
		dataArr[498] = 96;
		dataArr[499] = 115;
		dataArr[500] = 35;
		dataArr[501] = -123;
		dataArr[502] = 13;
		dataArr[503] = 62;
		dataArr[504] = -121;
		dataArr[505] = -90;
		dataArr[506] = 112;
		dataArr[507] = -86;
		dataArr[508] = 54;
		dataArr[509] = 125;
		dataArr[510] = -26;
		dataArr[511] = -5;
		dataArr[512] = 46;
		dataArr[513] = -71;
		dataArr[514] = -58;
		dataArr[515] = 3;
		dataArr[516] = 115;
		dataArr[517] = 35;
		dataArr[518] = 127;
		dataArr[519] = -120;
		dataArr[520] = 119;
		dataArr[521] = 41;
		dataArr[522] = 64;
		dataArr[523] = -44;
		dataArr[524] = -44;
		dataArr[525] = -53;
		dataArr[526] = -59;
		dataArr[527] = -53;
		dataArr[528] = 6;
		dataArr[529] = 105;
		dataArr[530] = -64;
		dataArr[531] = -45;
		dataArr[532] = -118;
		dataArr[533] = 115;
		dataArr[534] = 109;
		dataArr[535] = -98;
		dataArr[536] = 100;
		dataArr[537] = -32;
		dataArr[538] = -112;
		dataArr[539] = 74;
		dataArr[540] = -106;
		dataArr[541] = 37;
		dataArr[542] = -11;
		dataArr[543] = -101;
		dataArr[544] = -113;
		dataArr[545] = 60;
		dataArr[546] = -112;
		dataArr[547] = -29;
		dataArr[548] = -109;
		dataArr[549] = 70;
		dataArr[550] = -49;
		dataArr[551] = 78;
		dataArr[552] = 23;
		dataArr[553] = 73;
		dataArr[554] = 36;
		dataArr[555] = 58;
		dataArr[556] = -58;
		dataArr[557] = 43;
		dataArr[558] = 103;
		dataArr[559] = -58;
		dataArr[560] = 94;
		dataArr[561] = -55;
		dataArr[562] = -96;
		dataArr[563] = 118;
		dataArr[564] = -29;
		dataArr[565] = -45;
		dataArr[566] = -50;
		dataArr[567] = -119;
		dataArr[568] = -57;
		dataArr[569] = -71;
		dataArr[570] = 48;
		dataArr[571] = 35;
		dataArr[572] = -10;
		dataArr[573] = 123;
		dataArr[574] = 85;
		dataArr[575] = 122;
		dataArr[576] = 110;
		dataArr[577] = -7;
		dataArr[578] = 112;
		dataArr[579] = -125;
		dataArr[580] = 51;
		dataArr[581] = -29;
		dataArr[582] = -3;
		dataArr[583] = -19;
		dataArr[584] = -73;
		dataArr[585] = -23;

		dataArr[587] = 88;
		dataArr[588] = 38;
		dataArr[589] = -117;
		dataArr[590] = -123;
		dataArr[591] = 117;
		dataArr[592] = 62;
		dataArr[593] = -87;
		dataArr[594] = 3;
		dataArr[595] = 34;
		dataArr[596] = 3;
		dataArr[597] = 51;
		dataArr[598] = 45;
		dataArr[599] = 3;
		dataArr[600] = 103;
		dataArr[601] = -39;
		dataArr[602] = 95;
		dataArr[603] = 104;
		dataArr[604] = 86;
		dataArr[605] = -37;
		dataArr[606] = -75;
		dataArr[607] = -89;
		dataArr[608] = -50;
		dataArr[609] = 89;
		dataArr[610] = -48;
		dataArr[611] = -2;
		dataArr[612] = 83;
		dataArr[613] = 67;
		dataArr[614] = 93;
		dataArr[615] = 80;
		dataArr[616] = 87;
		dataArr[617] = 9;
		dataArr[618] = -96;
		dataArr[619] = -78;
		dataArr[620] = -122;
		dataArr[621] = -21;
		dataArr[622] = -27;
		dataArr[623] = -36;
		dataArr[624] = -98;
		dataArr[625] = 9;
		dataArr[626] = -32;
		dataArr[627] = 41;
		dataArr[628] = -93;
		dataArr[629] = -109;
		dataArr[630] = -115;
		dataArr[631] = 107;
		dataArr[632] = 7;
		dataArr[633] = 121;
		dataArr[634] = -16;
		dataArr[635] = -98;
		dataArr[636] = -74;
		dataArr[637] = 59;
		dataArr[638] = 21;
		dataArr[639] = 8;
		dataArr[640] = -82;
		dataArr[641] = 57;
		dataArr[642] = -80;
		dataArr[643] = 84;
		dataArr[644] = -13;
		dataArr[645] = -93;
		dataArr[646] = -67;
		dataArr[647] = -66;
		dataArr[648] = -9;
		dataArr[649] = -87;
		dataArr[650] = -64;
		dataArr[651] = -89;
		dataArr[652] = -26;
		dataArr[653] = 75;
		dataArr[654] = 69;
		dataArr[655] = 39;
		dataArr[656] = 126;
		dataArr[657] = -23;
		dataArr[658] = 64;
		dataArr[659] = -66;
		dataArr[660] = -61;
		dataArr[661] = -13;
		dataArr[662] = -19;
		dataArr[663] = -80;
		dataArr[664] = -89;
		dataArr[665] = -103;
		dataArr[666] = 16;
		dataArr[667] = 115;
		dataArr[668] = 22;
		dataArr[669] = -101;
		dataArr[670] = 117;
		dataArr[671] = 124;
		dataArr[672] = 14;
		dataArr[673] = -103;
		dataArr[674] = 16;
		dataArr[675] = -120;
		dataArr[676] = 19;
		dataArr[677] = 3;
		dataArr[678] = 29;
		dataArr[679] = 105;
		dataArr[680] = -105;
		dataArr[681] = -55;
		dataArr[682] = 96;
		dataArr[683] = 24;
		dataArr[684] = 70;
		dataArr[685] = -85;
		dataArr[686] = -91;
		dataArr[687] = -118;
		dataArr[688] = -34;
		dataArr[689] = 73;
		dataArr[690] = 32;
		dataArr[691] = -45;
		dataArr[692] = 99;
		dataArr[693] = 83;
		dataArr[694] = 77;
		dataArr[695] = 93;
		dataArr[696] = 71;
		dataArr[697] = 57;
		dataArr[698] = -80;
		dataArr[699] = -60;
		dataArr[700] = 118;
		dataArr[701] = -5;
		dataArr[702] = -43;
		dataArr[703] = 32;
		dataArr[704] = -18;
		dataArr[705] = 121;
		dataArr[706] = -16;
		dataArr[707] = 61;
		dataArr[708] = -77;
		dataArr[709] = 99;
		dataArr[710] = 125;
		dataArr[711] = 23;
		dataArr[712] = 55;
		dataArr[713] = 105;
		dataArr[714] = -128;
		dataArr[715] = -14;
		dataArr[716] = -90;
		dataArr[717] = 11;
		dataArr[718] = 5;
		dataArr[719] = 28;
		dataArr[720] = -66;
		dataArr[721] = 41;
		dataArr[722] = -128;
		dataArr[723] = 105;
		dataArr[724] = -125;
		dataArr[725] = -77;
		dataArr[726] = -83;
		dataArr[727] = -21;
		dataArr[728] = -25;
		dataArr[729] = 89;
		dataArr[730] = -48;
		dataArr[731] = -98;
		dataArr[732] = -42;
		dataArr[733] = 91;
		dataArr[734] = 53;
		dataArr[735] = -56;
		dataArr[736] = 78;
		dataArr[737] = -39;
		dataArr[738] = 80;
		dataArr[739] = 85;
		dataArr[740] = -45;
		dataArr[741] = -61;
		dataArr[742] = -35;
		dataArr[743] = -66;
		dataArr[744] = -41;
		dataArr[745] = -119;
		dataArr[746] = 32;
		dataArr[747] = 101;
		dataArr[748] = 6;
		dataArr[749] = 107;
		dataArr[750] = 101;
		dataArr[751] = -90;
		dataArr[752] = 30;
		dataArr[753] = -119;
		dataArr[754] = 96;
		dataArr[755] = -3;
		dataArr[756] = 35;
		dataArr[757] = 19;
		dataArr[758] = 13;
		dataArr[759] = -73;
		dataArr[760] = -121;
		dataArr[761] = -7;
		dataArr[762] = 112;
		dataArr[763] = 50;
		dataArr[764] = 54;
		dataArr[765] = -69;
		dataArr[766] = -107;
		dataArr[767] = 124;
		dataArr[768] = 46;
		dataArr[769] = -71;
		dataArr[770] = 48;
		dataArr[771] = -119;
		dataArr[772] = 115;
		dataArr[773] = 35;
		dataArr[774] = 61;
		dataArr[775] = 107;
		dataArr[776] = 119;
		dataArr[777] = 41;
		dataArr[778] = 64;
		dataArr[779] = 30;
		dataArr[780] = 102;
		dataArr[781] = -53;
		dataArr[782] = -59;
		dataArr[783] = 74;
		dataArr[784] = -2;
		dataArr[785] = 105;
		dataArr[786] = -64;
		dataArr[787] = -111;
		dataArr[788] = -61;
		dataArr[789] = 115;
		dataArr[790] = 109;
		dataArr[791] = -98;
		dataArr[792] = 101;
		dataArr[793] = -102;
		dataArr[794] = -112;
		dataArr[795] = 74;
		dataArr[796] = -106;
		dataArr[797] = -35;
		dataArr[798] = 119;
		dataArr[799] = -101;
		dataArr[800] = -114;
		dataArr[801] = 25;
		dataArr[802] = -46;
		dataArr[803] = 96;
		dataArr[804] = -109;
		dataArr[805] = -125;
		dataArr[806] = -99;
		dataArr[807] = 12;
		dataArr[808] = -109;
		dataArr[809] = 73;
		dataArr[810] = -32;
		dataArr[811] = 58;
		dataArr[812] = 8;
		dataArr[813] = -82;
		dataArr[814] = 37;
		dataArr[815] = 107;
		dataArr[816] = 94;
		dataArr[817] = -113;
		dataArr[818] = 57;
		dataArr[819] = -77;
		dataArr[820] = -29;
		dataArr[821] = -45;
		dataArr[822] = -113;
		dataArr[823] = -26;
		dataArr[824] = -57;
		dataArr[825] = -71;
		dataArr[826] = 48;
		dataArr[827] = -92;
		dataArr[828] = 65;
		dataArr[829] = 123;
		dataArr[830] = 85;
		dataArr[831] = 59;
		dataArr[832] = 40;
		dataArr[833] = 119;
		dataArr[834] = 112;
		dataArr[835] = 67;
		dataArr[836] = 51;
		dataArr[837] = 37;
		dataArr[838] = 112;
		dataArr[839] = 46;
		dataArr[840] = -73;
		dataArr[841] = -23;
		dataArr[842] = 78;
		dataArr[843] = -87;
		dataArr[844] = 38;
		dataArr[845] = -117;
		dataArr[846] = -123;
		dataArr[847] = -11;
		dataArr[848] = -83;
		dataArr[849] = -87;

		dataArr[851] = 19;
		dataArr[852] = 65;
		dataArr[853] = -125;
		dataArr[854] = 45;
		dataArr[855] = -34;
		dataArr[856] = 103;
		dataArr[857] = 27;
		dataArr[858] = 47;
		dataArr[859] = -118;
		dataArr[860] = 86;
		dataArr[861] = -37;
		dataArr[862] = -9;
		dataArr[863] = 117;
		dataArr[864] = -50;
		dataArr[865] = 89;
		dataArr[866] = -48;
		dataArr[867] = 97;
		dataArr[868] = -26;
		dataArr[869] = 67;
		dataArr[870] = 93;
		dataArr[871] = -114;
		dataArr[872] = 21;
		dataArr[873] = -9;
		dataArr[874] = -96;
		dataArr[875] = 122;
		dataArr[876] = -122;
		dataArr[877] = 45;
		dataArr[878] = 114;
		dataArr[879] = -85;
		dataArr[880] = -98;
		dataArr[881] = 9;
		dataArr[882] = -94;
		dataArr[883] = 91;
		dataArr[884] = -93;
		dataArr[885] = -109;
		dataArr[886] = -115;
		dataArr[887] = -4;
		dataArr[888] = 110;
		dataArr[889] = 121;
		dataArr[890] = -16;
		dataArr[891] = 42;
		dataArr[892] = 120;
		dataArr[893] = -92;
		dataArr[894] = 21;
		dataArr[895] = 123;
		dataArr[896] = -82;
		dataArr[897] = 127;
		dataArr[898] = -33;
		dataArr[899] = -125;
		dataArr[900] = -13;
		dataArr[901] = -93;
		dataArr[902] = -1;
		dataArr[903] = 15;
		dataArr[904] = -9;
		dataArr[905] = -87;
		dataArr[906] = -64;
		dataArr[907] = 84;
		dataArr[908] = 73;
		dataArr[909] = 75;
		dataArr[910] = 69;
		dataArr[911] = 75;
		dataArr[912] = 56;
		dataArr[913] = 79;
		dataArr[914] = 64;
		dataArr[915] = 83;
		dataArr[916] = -61;
		dataArr[917] = 53;
		dataArr[918] = -120;
		dataArr[919] = 30;
		dataArr[920] = -89;
		dataArr[921] = -103;
		dataArr[922] = 94;
		dataArr[923] = -90;
		dataArr[924] = 22;
		dataArr[925] = -101;
		dataArr[926] = 117;
		dataArr[927] = -27;
		dataArr[928] = 107;
		dataArr[929] = -103;
		dataArr[930] = 16;
		dataArr[931] = 99;
		dataArr[932] = 81;
		dataArr[933] = -87;
		dataArr[934] = 29;
		dataArr[935] = -50;
		dataArr[936] = -105;
		dataArr[937] = 11;
		dataArr[938] = 9;
		dataArr[939] = -70;
		dataArr[940] = 70;
		dataArr[941] = -85;
		dataArr[942] = -25;
		dataArr[943] = 51;
		dataArr[944] = -34;
		dataArr[945] = 73;
		dataArr[946] = 32;
		dataArr[947] = 113;
		dataArr[948] = 58;
		dataArr[949] = 83;
		dataArr[950] = 77;
		dataArr[951] = -2;
		dataArr[952] = 5;
		dataArr[953] = -45;
		dataArr[954] = -80;
		dataArr[955] = 106;
		dataArr[956] = 118;
		dataArr[957] = 61;
		dataArr[958] = -66;
		dataArr[959] = -69;
		dataArr[960] = -18;
		dataArr[961] = 121;
		dataArr[962] = -78;
		dataArr[963] = 119;
		dataArr[964] = -77;
		dataArr[965] = 99;
		dataArr[966] = 125;
		dataArr[967] = -20;
		dataArr[968] = 71;
		dataArr[969] = 105;
		dataArr[970] = -128;
		dataArr[971] = 90;
		dataArr[972] = 104;
		dataArr[973] = -70;
		dataArr[974] = 5;
		dataArr[975] = -117;
		dataArr[976] = -66;
		dataArr[977] = 111;
		dataArr[978] = -14;
		dataArr[979] = -109;
		dataArr[980] = -125;
		dataArr[981] = -77;
		dataArr[982] = -17;
		dataArr[983] = 18;
		dataArr[984] = -25;
		dataArr[985] = 89;
		dataArr[986] = -48;
		dataArr[987] = 68;
		dataArr[988] = 13;
		dataArr[989] = 91;
		dataArr[990] = 53;
		dataArr[991] = 91;
		dataArr[992] = 8;
		dataArr[993] = 99;
		dataArr[994] = 80;
		dataArr[995] = -93;
		dataArr[996] = -45;
		dataArr[997] = 5;
		dataArr[998] = -124;
		dataArr[999] = 14;
		dataArr[1000] = -41;
		dataArr[1001] = -119;
		dataArr[1002] = 110;
		dataArr[1003] = -94;
		dataArr[1004] = 6;
		dataArr[1005] = 107;
		dataArr[1006] = 101;
		dataArr[1007] = -43;
		dataArr[1008] = 103;
		dataArr[1009] = -119;
		dataArr[1010] = 96;
		dataArr[1011] = 115;
		dataArr[1012] = 97;
		dataArr[1013] = -51;
		dataArr[1014] = 13;
		dataArr[1015] = 62;
		dataArr[1016] = -121;
		dataArr[1017] = 59;
		dataArr[1018] = 52;
		dataArr[1019] = -86;
		dataArr[1020] = 54;
		dataArr[1021] = -69;
		dataArr[1022] = -41;
		dataArr[1023] = 56;
		dataArr[1024] = 46;
		dataArr[1025] = -71;
		dataArr[1026] = 48;
		dataArr[1027] = 65;
		dataArr[1028] = 61;
		dataArr[1029] = 35;
		dataArr[1030] = 61;
		dataArr[1031] = -18;
		dataArr[1032] = 53;
		dataArr[1033] = -24;
		dataArr[1034] = 64;
		dataArr[1035] = -102;
		dataArr[1036] = 102;
		dataArr[1037] = 12;
		dataArr[1038] = 69;
		dataArr[1039] = -53;
		dataArr[1040] = -2;
		dataArr[1041] = 105;
		dataArr[1042] = -123;
		dataArr[1043] = 123;
		dataArr[1044] = 67;
		dataArr[1045] = 115;
		dataArr[1046] = 109;
		dataArr[1047] = -61;
		dataArr[1048] = 111;
		dataArr[1049] = 25;
		dataArr[1050] = -112;
		dataArr[1051] = 69;
		dataArr[1052] = -95;
		dataArr[1053] = 27;
		dataArr[1054] = -11;
		dataArr[1055] = -92;
		dataArr[1056] = -102;
		dataArr[1057] = 25;
		dataArr[1058] = -112;
		dataArr[1059] = -30;
		dataArr[1060] = -105;
		dataArr[1061] = -125;
		dataArr[1062] = -99;
		dataArr[1063] = 78;
		dataArr[1064] = 84;
		dataArr[1065] = -95;
		dataArr[1066] = -32;
		dataArr[1067] = 58;
		dataArr[1068] = -58;
		dataArr[1069] = -20;
		dataArr[1070] = -87;
		dataArr[1071] = 107;
		dataArr[1072] = 94;
		dataArr[1073] = -55;
		dataArr[1074] = -27;
		dataArr[1075] = 35;
		dataArr[1076] = -29;
		dataArr[1077] = -45;
		dataArr[1078] = -51;
		dataArr[1079] = 35;
		dataArr[1080] = -86;
		dataArr[1081] = -71;
		dataArr[1082] = 48;
		dataArr[1083] = -22;
		dataArr[1084] = 59;
		dataArr[1085] = -25;
		dataArr[1086] = 85;
		dataArr[1087] = 59;
		dataArr[1088] = 110;
		dataArr[1089] = -68;
		dataArr[1090] = 27;
		dataArr[1091] = 67;
		dataArr[1092] = 51;
		dataArr[1093] = -29;
		dataArr[1094] = -72;
		dataArr[1095] = 96;
		dataArr[1096] = -73;
		dataArr[1097] = -23;

		dataArr[1099] = -105;
		dataArr[1100] = -6;
		dataArr[1101] = -117;
		dataArr[1102] = -123;
		dataArr[1103] = 11;
		dataArr[1104] = 121;
		dataArr[1105] = 23;

		dataArr[1107] = 19;
		dataArr[1108] = 2;
		dataArr[1109] = 58;
		dataArr[1110] = 45;
		dataArr[1111] = -34;
		dataArr[1112] = 102;
		dataArr[1113] = -41;
		dataArr[1114] = 80;
		dataArr[1115] = -118;
		dataArr[1116] = 86;
		dataArr[1117] = 28;
		dataArr[1118] = -60;
		dataArr[1119] = -37;
		dataArr[1120] = -50;
		dataArr[1121] = 89;
		dataArr[1122] = -107;
		dataArr[1123] = -109;
		dataArr[1124] = 83;
		dataArr[1125] = 67;
		dataArr[1126] = 93;
		dataArr[1127] = -45;
		dataArr[1128] = -46;
		dataArr[1129] = 9;
		dataArr[1130] = -96;
		dataArr[1131] = 122;
		dataArr[1132] = 75;
		dataArr[1133] = 72;
		dataArr[1134] = -27;
		dataArr[1135] = -85;
		dataArr[1136] = -98;
		dataArr[1137] = 76;
		dataArr[1138] = -111;
		dataArr[1139] = -119;
		dataArr[1140] = 8;
		// initConstants unpacks this right after initStringFields returns in the static block, so
		// it must be assigned here or anywhere before that call.
		constantsData = decodeString(dataArr);
	}

	/**
	 * Read once by initConstants; with no initializer, the text set during the static block is not
	 * reset.
	 */
	private static String constantsData;

	@Override
	public final void handleEvent(int command, Object data) {
		switch (command) {
		case 14004:
			// Starts a GcTask on its own thread, passing the node index selected at the moment of
			// the command.
			new Thread(new GcTask(selectedIndex)).start();
			break;
		case 1001:
			// The next mode comes from the low bit of constants14[17] when leaving outdoor mode
			// and of constants14[0] when leaving indoor mode; initLayout then rebuilds buttons,
			// offsets and limits for it.
			indoorMode = !indoorMode ? (constants14[17] & 0x1) != 0
					: (constants14[0] & 0x1) != 0;
			initLayout();
			break;
		case 1000:
			// When the unit has no energy left or is in action state constants14[37], the level
			// screen's selectionMenu replaces the centre button and energy is set to
			// constants14[0]; in either case the level screen is entered.
			if ((Unit.getInstance().currentEnergy <= 0)
					|| (Unit.getInstance().actionState == constants14[37])) {
				centerUnit = World.level().selectionMenu;
				Unit.getInstance().currentEnergy = constants14[0];
			}
			World.level().enter();
		}
	}

	@Override
	public void onHide() {
		// The background and marker images are dropped and gc is requested before the game's tile
		// images, sprite sheets and fonts are loaded back, undoing what enter released.
		super.onHide();
		backgroundImage = null;
		markerImage = null;
		System.gc();
		TileMap.loadImages();
		SpriteCache.loadSheets();
		BitmapFont.rFont.loadImage();
		BitmapFont.tFont.loadImage();
		BitmapFont.qFont.loadImage();
		BitmapFont.sFont.loadImage();
		BitmapFont.sFont.loadImage();
		BitmapFont.pFont.loadImage();
		BitmapFont.g3Font.loadImage();
		BitmapFont.mFont.loadImage();
		BitmapFont.hFont.loadImage();
		BitmapFont.nFont.loadImage();
		BitmapFont.defaultFont.loadImage();
		BitmapFont.bFont.loadImage();
		BitmapFont.dFont.loadImage();
		BitmapFont.cFont.loadImage();
		BitmapFont.fFont.loadImage();
	}

    public MenuItem selectionMenu;
    /**
     * show and open both run enter and add no setup of their own.
     */
    public void show() {
        enter();
    }
    public void open() {
        enter();
    }
    /** A menu item without a listener fired: the level screen's own commands, then the command menu's. */
    public int performAction(int command, Object argument) {
        // This screen's handler runs before CommandHandler, so a mode toggle or level entry here
        // happens first; the command id is returned unchanged whether or not either handler acted
        // on it.
        handleEvent(command, argument);
        CommandHandler.getInstance().handleCommand(command, argument);
        return command;
    }
    /** The chat keeps to its last line: the view's line (World.focusIndex, which ChatLog tests) goes to the current page's last. */
    public void refreshView() {
        // An empty current page sets the index to -1.
        World.focusIndex = PageNavigator.getInstance().currentPage().messages.size() - 1;
    }
    /** Gives 0 after a slot item of that kind is used: no field of the screen holds what it would change. */
    public int refresh() { return 0; }
    /** Gives no offset after each entry is asked for: no field of the screen holds one. */
    public int refreshOffset() { return 0; }
}

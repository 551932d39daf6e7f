/*
 * Drives a map screen with two views chosen by useSprites: one draws TileMap.backgroundImage
 * scaled down, with blinking markers for monsters, units, tile sprites, cells and the local
 * player; the other draws tileImage with text labels at points from tileXTable and tileYTable. On
 * every frame handleButtons moves the cursor in playerX and playerY from keys or pointer taps,
 * retargets the camera and eases cameraX and cameraY toward it. render then draws everything
 * shifted by the camera. updateSelection finds the point under the cursor and sends its index
 * through GameSender on a second hit in a row. activate frees fonts and caches before loading the
 * map images, and onHide undoes that; most state is static and shared through getInstance.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Passes itself as the callback to each of its three Buttons, whose ids come from lookupTable[1]
 * to lookupTable[3]. The constructor and activate build the same set of buttons.
 */
public final class MapScreen extends GameMenu2 implements Callback {

   /**
    * Carry accumulator for horizontal easing. handleButtons adds accelX to it each frame, moves
    * cameraX by its shifted value and keeps only the masked bits, so steps too small to move the
    * camera still add up over frames.
    */
   private static int velocityXFraction;
   private static int velocityY;
   /**
    * Per-frame easing step: the gap between camera and target, shifted left. It is recomputed each
    * frame and read only right after.
    */
   private static int accelX;
   private static int accelY;
   /**
    * Upper bounds for cameraX and cameraY and for dragged targets. resetPositions derives them
    * from map size minus screen size and never lets them fall below lookupTable[0].
    */
   private static int maxTargetX;
   private static int maxTargetY;
   /**
    * Upper bounds for the cursor in playerX and playerY, not for the camera. resetPositions sets
    * them and trims lookupTable[13] from each.
    */
   private int maxCameraX;
   private int maxCameraY;
   /**
    * Picks the view: true draws the scaled background with live markers, false draws tileImage
    * with labelled points. Only dispatch operation 1001 changes it, and resetPositions then
    * rebuilds the layout.
    */
   private boolean useSprites;
   /**
    * Single shared screen, created on demand by getInstance.
    */
   private static MapScreen instance;
   /**
    * Image names and text labels, each produced once by initStrings through decodeString202.
    * activate hands the three image names to GameCanvas.loadImage.
    */
   private static String cursorImageName;
   private static String tileImageName;
   private static String coinImageName;
   private static String levelPrefix;
   private static String emptyLabel;
   /**
    * Packed source for lookupTable, four chars per entry. Only decodeTable reads it.
    */
   private static String encodedTable;
   private static int unusedOpaque;
   /**
    * Indices, bounds, colours, offsets and key slots across the class are read from this array.
    * The static initializer fills it through decodeTable before any other use.
    */
   private static int[] lookupTable;
   /**
    * Map picture for the labelled view. It also acts as the loaded flag: activate loads all three
    * images only while it is null, and onHide sets it back to null.
    */
   private static Image tileImage;
   /**
    * Marker drawn at tile sprites, hovered points, item targets and beside the footer text. onHide
    * drops it together with tileImage.
    */
   private static Image pointerImage;
   /**
    * Point X coordinates before mapOffsetX is added. The same index selects a label in
    * TileMap.labelStrings and is the value updateSelection sends.
    */
   private static int[] tileXTable;
   private static int[] tileYTable;
   /**
    * Cursor image, drawn at playerX minus lookupTable[5] and playerY in both views. onHide leaves
    * it set, but activate reloads it together with the other two images.
    */
   private static Image arrowImage;
   /**
    * Screen shift that centres tileImage. It starts at lookupTable[0]; activate changes an axis
    * only when the screen is larger than the image on that axis and otherwise keeps the last
    * value.
    */
   private static int mapOffsetX;
   private static int mapOffsetY;
   /**
    * Size of tileImage, measured when the images are loaded. render uses it to pick the anchor,
    * and activate uses it for the offsets.
    */
   private static int backgroundWidth;
   private static int backgroundHeight;
   /**
    * Selection from the previous updateSelection call, compared with the new one to detect a
    * repeated hit. lookupTable[4] marks it as unset.
    */
   private static int previousIndex;
   /**
    * Frame counter wrapped once it passes lookupTable[29]. This class advances it but never reads
    * it.
    */
   private static int animationFrame;
   /**
    * Point under the pointer, as reported by Game.findHoverIndex each frame. render treats a
    * negative value as no hover.
    */
   private static int hoverIndex;
   /**
    * Top-left of the visible window in map coordinates. render translates by its negation, and
    * handleButtons keeps it within lookupTable[0] and maxTargetX or maxTargetY.
    */
   private static int cameraX;
   private static int cameraY;
   /**
    * Where the camera is heading. Key moves centre it on the cursor, and drags shift it directly
    * and clamp it.
    */
   private static int targetX;
   private static int targetY;
   /**
    * Top-left of TileMap.backgroundImage in the sprite view. resetPositions centres it in the
    * screen area above a strip of lookupTable[6] and keeps it at or above lookupTable[0].
    */
   private int screenX;
   private int screenY;
   /**
    * Last pointer X seen during a drag. With savedY it forms the anchor for the next drag step.
    */
   private int id;
   private int savedY;
   /**
    * Point currently under the cursor, or lookupTable[4] when none. render shows its label and a
    * line made of levelPrefix and this index.
    */
   private static int selectedIndex10;
   /**
    * Cursor position in map coordinates, moved by keys and taps. It is clamped between the map
    * offset minus lookupTable[13] and maxCameraX or maxCameraY.
    */
   private static int playerX;
   private static int playerY;
   /**
    * Allows pointer drags to pan; it is armed when a move starts above the bottom strip and
    * cleared on release. Instance initializers run after the static block, so lookupTable is
    * already filled here.
    */
   private boolean canFollow = lookupTable[0] != 0;

   static {
      // This call must come first, because decodeTable reads encodedTable and initStrings is what
      // sets it.
      initStrings();
      // Every statement after this indexes lookupTable, so the table must be filled before any of
      // them run.
      decodeTable();
      // A null tileImage makes the first activate load the map images.
      tileImage = null;
      mapOffsetY = mapOffsetX = lookupTable[0];
      // Both tables get lookupTable[38] slots. Each assignment below stores one coordinate at a
      // slot whose index is itself read from lookupTable.
      tileXTable = new int[lookupTable[38]];
      tileXTable[lookupTable[0]] = lookupTable[17];
      tileXTable[lookupTable[17]] = lookupTable[39];
      tileXTable[lookupTable[5]] = lookupTable[40];
      tileXTable[lookupTable[18]] = lookupTable[41];
      tileXTable[lookupTable[30]] = lookupTable[42];
      tileXTable[lookupTable[21]] = lookupTable[43];
      tileXTable[lookupTable[32]] = lookupTable[44];
      tileXTable[lookupTable[45]] = lookupTable[46];
      tileXTable[lookupTable[19]] = lookupTable[39];
      tileXTable[lookupTable[47]] = lookupTable[48];
      tileXTable[lookupTable[13]] = lookupTable[49];
      tileXTable[lookupTable[50]] = lookupTable[51];
      tileXTable[lookupTable[9]] = lookupTable[52];
      tileXTable[lookupTable[53]] = lookupTable[54];
      tileXTable[lookupTable[37]] = lookupTable[55];
      tileXTable[lookupTable[31]] = lookupTable[56];
      tileXTable[lookupTable[57]] = lookupTable[58];
      tileXTable[lookupTable[24]] = lookupTable[59];
      tileXTable[lookupTable[28]] = lookupTable[60];
      tileXTable[lookupTable[61]] = lookupTable[62];
      tileXTable[lookupTable[6]] = lookupTable[63];
      tileXTable[lookupTable[64]] = lookupTable[65];
      tileXTable[lookupTable[66]] = lookupTable[67];
      tileXTable[lookupTable[68]] = lookupTable[69];
      tileXTable[lookupTable[70]] = lookupTable[71];
      tileXTable[lookupTable[72]] = lookupTable[73];
      tileXTable[lookupTable[8]] = lookupTable[74];
      tileXTable[lookupTable[75]] = lookupTable[76];
      tileXTable[lookupTable[77]] = lookupTable[46];
      tileXTable[lookupTable[78]] = lookupTable[79];
      tileXTable[lookupTable[27]] = lookupTable[80];
      tileXTable[lookupTable[69]] = lookupTable[81];
      tileXTable[lookupTable[82]] = lookupTable[83];
      tileXTable[lookupTable[84]] = lookupTable[85];
      tileXTable[lookupTable[86]] = lookupTable[60];
      tileXTable[lookupTable[35]] = lookupTable[12];
      tileXTable[lookupTable[87]] = lookupTable[88];
      tileXTable[lookupTable[89]] = lookupTable[90];
      tileXTable[lookupTable[91]] = lookupTable[92];
      tileXTable[lookupTable[93]] = lookupTable[94];
      tileXTable[lookupTable[7]] = lookupTable[95];
      tileXTable[lookupTable[96]] = lookupTable[97];
      tileXTable[lookupTable[98]] = lookupTable[99];
      tileXTable[lookupTable[100]] = lookupTable[101];
      tileXTable[lookupTable[102]] = lookupTable[103];
      tileXTable[lookupTable[104]] = lookupTable[105];
      tileXTable[lookupTable[106]] = lookupTable[86];
      tileXTable[lookupTable[107]] = lookupTable[108];
      tileXTable[lookupTable[109]] = lookupTable[7];
      tileXTable[lookupTable[110]] = lookupTable[111];
      tileXTable[lookupTable[112]] = lookupTable[67];
      tileXTable[lookupTable[113]] = lookupTable[114];
      tileXTable[lookupTable[108]] = lookupTable[115];
      tileXTable[lookupTable[116]] = lookupTable[117];
      tileXTable[lookupTable[118]] = lookupTable[119];
      tileXTable[lookupTable[73]] = lookupTable[120];
      tileXTable[lookupTable[121]] = lookupTable[17];
      tileXTable[lookupTable[122]] = lookupTable[123];
      tileXTable[lookupTable[124]] = lookupTable[125];
      tileXTable[lookupTable[67]] = lookupTable[126];
      tileXTable[lookupTable[127]] = lookupTable[128];
      tileXTable[lookupTable[129]] = lookupTable[130];
      tileXTable[lookupTable[94]] = lookupTable[131];
      tileXTable[lookupTable[132]] = lookupTable[68];
      tileXTable[lookupTable[133]] = lookupTable[63];
      tileXTable[lookupTable[134]] = lookupTable[135];
      tileXTable[lookupTable[136]] = lookupTable[137];
      tileXTable[lookupTable[138]] = lookupTable[139];
      tileXTable[lookupTable[140]] = lookupTable[54];
      tileXTable[lookupTable[141]] = lookupTable[6];
      tileXTable[lookupTable[142]] = lookupTable[106];
      tileXTable[lookupTable[131]] = lookupTable[142];
      tileXTable[lookupTable[143]] = lookupTable[111];
      tileXTable[lookupTable[144]] = lookupTable[5];
      // From here on each listed slot gets lookupTable[17]. render draws no marker or label for
      // the current point when both its coordinates equal that value.
      tileXTable[lookupTable[145]] = lookupTable[17];
      tileXTable[lookupTable[146]] = lookupTable[17];
      tileXTable[lookupTable[147]] = lookupTable[17];
      tileXTable[lookupTable[148]] = lookupTable[17];
      tileXTable[lookupTable[111]] = lookupTable[17];
      tileXTable[lookupTable[149]] = lookupTable[17];
      tileXTable[lookupTable[150]] = lookupTable[17];
      tileXTable[lookupTable[74]] = lookupTable[17];
      tileXTable[lookupTable[114]] = lookupTable[17];
      tileXTable[lookupTable[151]] = lookupTable[17];
      tileXTable[lookupTable[152]] = lookupTable[17];
      tileXTable[lookupTable[153]] = lookupTable[17];
      tileXTable[lookupTable[154]] = lookupTable[17];
      tileXTable[lookupTable[155]] = lookupTable[17];
      tileXTable[lookupTable[36]] = lookupTable[17];
      tileXTable[lookupTable[156]] = lookupTable[17];
      tileXTable[lookupTable[65]] = lookupTable[17];
      tileXTable[lookupTable[157]] = lookupTable[17];
      tileXTable[lookupTable[95]] = lookupTable[17];
      tileXTable[lookupTable[158]] = lookupTable[17];
      tileXTable[lookupTable[159]] = lookupTable[17];
      tileXTable[lookupTable[160]] = lookupTable[17];
      tileXTable[lookupTable[161]] = lookupTable[17];
      tileXTable[lookupTable[162]] = lookupTable[17];
      tileXTable[lookupTable[163]] = lookupTable[17];
      tileXTable[lookupTable[99]] = lookupTable[17];
      tileXTable[lookupTable[25]] = lookupTable[17];
      tileXTable[lookupTable[164]] = lookupTable[17];
      tileXTable[lookupTable[165]] = lookupTable[17];
      tileXTable[lookupTable[166]] = lookupTable[17];
      tileXTable[lookupTable[167]] = lookupTable[17];
      tileXTable[lookupTable[168]] = lookupTable[17];
      tileXTable[lookupTable[169]] = lookupTable[17];
      tileXTable[lookupTable[170]] = lookupTable[17];
      tileXTable[lookupTable[171]] = lookupTable[17];
      tileXTable[lookupTable[172]] = lookupTable[17];
      tileXTable[lookupTable[173]] = lookupTable[17];
      tileXTable[lookupTable[76]] = lookupTable[17];
      tileXTable[lookupTable[174]] = lookupTable[17];
      tileXTable[lookupTable[175]] = lookupTable[17];
      tileXTable[lookupTable[115]] = lookupTable[17];
      tileXTable[lookupTable[176]] = lookupTable[17];
      tileXTable[lookupTable[63]] = lookupTable[17];
      tileXTable[lookupTable[97]] = lookupTable[17];
      tileXTable[lookupTable[177]] = lookupTable[17];
      tileXTable[lookupTable[178]] = lookupTable[17];
      tileXTable[lookupTable[179]] = lookupTable[17];
      tileXTable[lookupTable[180]] = lookupTable[17];
      tileXTable[lookupTable[181]] = lookupTable[17];
      tileXTable[lookupTable[182]] = lookupTable[17];
      tileXTable[lookupTable[183]] = lookupTable[17];
      tileXTable[lookupTable[44]] = lookupTable[17];
      tileXTable[lookupTable[135]] = lookupTable[17];
      tileXTable[lookupTable[184]] = lookupTable[17];
      tileXTable[lookupTable[185]] = lookupTable[17];
      tileXTable[lookupTable[186]] = lookupTable[17];
      tileXTable[lookupTable[187]] = lookupTable[17];
      tileXTable[lookupTable[188]] = lookupTable[17];
      tileXTable[lookupTable[189]] = lookupTable[17];
      tileXTable[lookupTable[190]] = lookupTable[17];
      tileXTable[lookupTable[101]] = lookupTable[17];
      tileXTable[lookupTable[191]] = lookupTable[17];
      tileXTable[lookupTable[192]] = lookupTable[17];
      tileXTable[lookupTable[193]] = lookupTable[17];
      tileXTable[lookupTable[194]] = lookupTable[17];
      tileXTable[lookupTable[195]] = lookupTable[17];
      tileXTable[lookupTable[40]] = lookupTable[17];
      tileXTable[lookupTable[196]] = lookupTable[17];
      tileXTable[lookupTable[120]] = lookupTable[17];
      tileXTable[lookupTable[197]] = lookupTable[17];
      tileXTable[lookupTable[198]] = lookupTable[17];
      tileXTable[lookupTable[199]] = lookupTable[17];
      tileXTable[lookupTable[200]] = lookupTable[17];
      tileXTable[lookupTable[128]] = lookupTable[17];
      tileXTable[lookupTable[46]] = lookupTable[17];
      tileXTable[lookupTable[201]] = lookupTable[17];
      tileXTable[lookupTable[202]] = lookupTable[17];
      tileXTable[lookupTable[203]] = lookupTable[17];
      tileXTable[lookupTable[204]] = lookupTable[17];
      tileXTable[lookupTable[205]] = lookupTable[17];
      tileXTable[lookupTable[103]] = lookupTable[17];
      tileXTable[lookupTable[206]] = lookupTable[17];
      tileXTable[lookupTable[39]] = lookupTable[17];
      tileXTable[lookupTable[207]] = lookupTable[17];
      tileXTable[lookupTable[119]] = lookupTable[17];
      tileXTable[lookupTable[208]] = lookupTable[17];
      tileXTable[lookupTable[34]] = lookupTable[17];
      tileXTable[lookupTable[209]] = lookupTable[17];
      tileXTable[lookupTable[210]] = lookupTable[17];
      tileXTable[lookupTable[211]] = lookupTable[17];
      tileXTable[lookupTable[212]] = lookupTable[17];
      tileXTable[lookupTable[213]] = lookupTable[17];
      tileXTable[lookupTable[214]] = lookupTable[17];
      tileXTable[lookupTable[215]] = lookupTable[17];
      tileXTable[lookupTable[216]] = lookupTable[17];
      tileXTable[lookupTable[217]] = lookupTable[17];
      tileXTable[lookupTable[218]] = lookupTable[17];
      tileXTable[lookupTable[219]] = lookupTable[17];
      tileXTable[lookupTable[220]] = lookupTable[17];
      tileXTable[lookupTable[48]] = lookupTable[17];
      tileXTable[lookupTable[41]] = lookupTable[17];
      tileXTable[lookupTable[105]] = lookupTable[17];
      tileXTable[lookupTable[221]] = lookupTable[17];
      tileXTable[lookupTable[222]] = lookupTable[17];
      tileXTable[lookupTable[223]] = lookupTable[17];
      tileXTable[lookupTable[117]] = lookupTable[17];
      tileXTable[lookupTable[224]] = lookupTable[17];
      tileXTable[lookupTable[225]] = lookupTable[17];
      tileXTable[lookupTable[226]] = lookupTable[17];
      tileXTable[lookupTable[227]] = lookupTable[17];
      tileXTable[lookupTable[228]] = lookupTable[17];
      tileXTable[lookupTable[229]] = lookupTable[17];
      tileXTable[lookupTable[230]] = lookupTable[17];
      tileXTable[lookupTable[79]] = lookupTable[17];
      tileXTable[lookupTable[231]] = lookupTable[17];
      tileXTable[lookupTable[232]] = lookupTable[17];
      tileXTable[lookupTable[233]] = lookupTable[17];
      tileXTable[lookupTable[234]] = lookupTable[17];
      tileXTable[lookupTable[235]] = lookupTable[17];
      // Filled through the same index expressions as tileXTable, so slot i of the two tables
      // together gives one point.
      tileYTable = new int[lookupTable[38]];
      tileYTable[lookupTable[0]] = lookupTable[17];
      tileYTable[lookupTable[17]] = lookupTable[140];
      tileYTable[lookupTable[5]] = lookupTable[146];
      tileYTable[lookupTable[18]] = lookupTable[36];
      tileYTable[lookupTable[30]] = lookupTable[150];
      tileYTable[lookupTable[21]] = lookupTable[170];
      tileYTable[lookupTable[32]] = lookupTable[155];
      tileYTable[lookupTable[45]] = lookupTable[115];
      tileYTable[lookupTable[19]] = lookupTable[192];
      tileYTable[lookupTable[47]] = lookupTable[34];
      tileYTable[lookupTable[13]] = lookupTable[216];
      tileYTable[lookupTable[50]] = lookupTable[42];
      tileYTable[lookupTable[9]] = lookupTable[236];
      tileYTable[lookupTable[53]] = lookupTable[80];
      tileYTable[lookupTable[37]] = lookupTable[237];
      tileYTable[lookupTable[31]] = lookupTable[238];
      tileYTable[lookupTable[57]] = lookupTable[239];
      tileYTable[lookupTable[24]] = lookupTable[240];
      tileYTable[lookupTable[28]] = lookupTable[241];
      tileYTable[lookupTable[61]] = lookupTable[242];
      tileYTable[lookupTable[6]] = lookupTable[76];
      tileYTable[lookupTable[64]] = lookupTable[114];
      tileYTable[lookupTable[66]] = lookupTable[149];
      tileYTable[lookupTable[68]] = lookupTable[67];
      tileYTable[lookupTable[70]] = lookupTable[216];
      tileYTable[lookupTable[72]] = lookupTable[84];
      tileYTable[lookupTable[8]] = lookupTable[77];
      tileYTable[lookupTable[75]] = lookupTable[86];
      tileYTable[lookupTable[77]] = lookupTable[104];
      tileYTable[lookupTable[78]] = lookupTable[6];
      tileYTable[lookupTable[27]] = lookupTable[118];
      tileYTable[lookupTable[69]] = lookupTable[102];
      tileYTable[lookupTable[82]] = lookupTable[61];
      tileYTable[lookupTable[84]] = lookupTable[7];
      tileYTable[lookupTable[86]] = lookupTable[127];
      tileYTable[lookupTable[35]] = lookupTable[25];
      tileYTable[lookupTable[87]] = lookupTable[105];
      tileYTable[lookupTable[89]] = lookupTable[213];
      tileYTable[lookupTable[91]] = lookupTable[101];
      tileYTable[lookupTable[93]] = lookupTable[225];
      tileYTable[lookupTable[7]] = lookupTable[49];
      tileYTable[lookupTable[96]] = lookupTable[243];
      tileYTable[lookupTable[98]] = lookupTable[244];
      tileYTable[lookupTable[100]] = lookupTable[245];
      tileYTable[lookupTable[102]] = lookupTable[80];
      tileYTable[lookupTable[104]] = lookupTable[244];
      tileYTable[lookupTable[106]] = lookupTable[43];
      tileYTable[lookupTable[107]] = lookupTable[246];
      tileYTable[lookupTable[109]] = lookupTable[247];
      tileYTable[lookupTable[110]] = lookupTable[248];
      tileYTable[lookupTable[112]] = lookupTable[249];
      tileYTable[lookupTable[113]] = lookupTable[250];
      tileYTable[lookupTable[108]] = lookupTable[251];
      tileYTable[lookupTable[116]] = lookupTable[252];
      tileYTable[lookupTable[118]] = lookupTable[71];
      tileYTable[lookupTable[73]] = lookupTable[248];
      tileYTable[lookupTable[121]] = lookupTable[5];
      tileYTable[lookupTable[122]] = lookupTable[253];
      tileYTable[lookupTable[124]] = lookupTable[254];
      tileYTable[lookupTable[67]] = lookupTable[195];
      tileYTable[lookupTable[127]] = lookupTable[57];
      tileYTable[lookupTable[129]] = lookupTable[28];
      tileYTable[lookupTable[94]] = lookupTable[243];
      tileYTable[lookupTable[132]] = lookupTable[255];
      tileYTable[lookupTable[133]] = lookupTable[256];
      tileYTable[lookupTable[134]] = lookupTable[230];
      tileYTable[lookupTable[136]] = lookupTable[179];
      tileYTable[lookupTable[138]] = lookupTable[178];
      tileYTable[lookupTable[140]] = lookupTable[191];
      tileYTable[lookupTable[141]] = lookupTable[170];
      tileYTable[lookupTable[142]] = lookupTable[44];
      tileYTable[lookupTable[131]] = lookupTable[135];
      tileYTable[lookupTable[143]] = lookupTable[46];
      tileYTable[lookupTable[144]] = lookupTable[18];
      tileYTable[lookupTable[145]] = lookupTable[17];
      tileYTable[lookupTable[146]] = lookupTable[17];
      tileYTable[lookupTable[147]] = lookupTable[17];
      tileYTable[lookupTable[148]] = lookupTable[17];
      tileYTable[lookupTable[111]] = lookupTable[17];
      tileYTable[lookupTable[149]] = lookupTable[17];
      tileYTable[lookupTable[150]] = lookupTable[17];
      tileYTable[lookupTable[74]] = lookupTable[17];
      tileYTable[lookupTable[114]] = lookupTable[17];
      tileYTable[lookupTable[151]] = lookupTable[17];
      tileYTable[lookupTable[152]] = lookupTable[17];
      tileYTable[lookupTable[153]] = lookupTable[17];
      tileYTable[lookupTable[154]] = lookupTable[17];
      tileYTable[lookupTable[155]] = lookupTable[17];
      tileYTable[lookupTable[36]] = lookupTable[17];
      tileYTable[lookupTable[156]] = lookupTable[17];
      tileYTable[lookupTable[65]] = lookupTable[17];
      tileYTable[lookupTable[157]] = lookupTable[17];
      tileYTable[lookupTable[95]] = lookupTable[17];
      tileYTable[lookupTable[158]] = lookupTable[17];
      tileYTable[lookupTable[159]] = lookupTable[17];
      tileYTable[lookupTable[160]] = lookupTable[17];
      tileYTable[lookupTable[161]] = lookupTable[17];
      tileYTable[lookupTable[162]] = lookupTable[17];
      tileYTable[lookupTable[163]] = lookupTable[17];
      tileYTable[lookupTable[99]] = lookupTable[17];
      tileYTable[lookupTable[25]] = lookupTable[17];
      tileYTable[lookupTable[164]] = lookupTable[17];
      tileYTable[lookupTable[165]] = lookupTable[17];
      tileYTable[lookupTable[166]] = lookupTable[17];
      tileYTable[lookupTable[167]] = lookupTable[17];
      tileYTable[lookupTable[168]] = lookupTable[17];
      tileYTable[lookupTable[169]] = lookupTable[17];
      tileYTable[lookupTable[170]] = lookupTable[17];
      tileYTable[lookupTable[171]] = lookupTable[17];
      tileYTable[lookupTable[172]] = lookupTable[17];
      tileYTable[lookupTable[173]] = lookupTable[17];
      tileYTable[lookupTable[76]] = lookupTable[17];
      tileYTable[lookupTable[174]] = lookupTable[17];
      tileYTable[lookupTable[175]] = lookupTable[17];
      tileYTable[lookupTable[115]] = lookupTable[17];
      tileYTable[lookupTable[176]] = lookupTable[17];
      tileYTable[lookupTable[63]] = lookupTable[17];
      tileYTable[lookupTable[97]] = lookupTable[17];
      tileYTable[lookupTable[177]] = lookupTable[17];
      tileYTable[lookupTable[178]] = lookupTable[17];
      tileYTable[lookupTable[179]] = lookupTable[17];
      tileYTable[lookupTable[180]] = lookupTable[17];
      tileYTable[lookupTable[181]] = lookupTable[17];
      tileYTable[lookupTable[182]] = lookupTable[17];
      tileYTable[lookupTable[183]] = lookupTable[17];
      tileYTable[lookupTable[44]] = lookupTable[17];
      tileYTable[lookupTable[135]] = lookupTable[17];
      tileYTable[lookupTable[184]] = lookupTable[17];
      tileYTable[lookupTable[185]] = lookupTable[17];
      tileYTable[lookupTable[186]] = lookupTable[17];
      tileYTable[lookupTable[187]] = lookupTable[17];
      tileYTable[lookupTable[188]] = lookupTable[17];
      tileYTable[lookupTable[189]] = lookupTable[17];
      tileYTable[lookupTable[190]] = lookupTable[17];
      tileYTable[lookupTable[101]] = lookupTable[17];
      tileYTable[lookupTable[191]] = lookupTable[17];
      tileYTable[lookupTable[192]] = lookupTable[17];
      tileYTable[lookupTable[193]] = lookupTable[17];
      tileYTable[lookupTable[194]] = lookupTable[17];
      tileYTable[lookupTable[195]] = lookupTable[17];
      tileYTable[lookupTable[40]] = lookupTable[17];
      tileYTable[lookupTable[196]] = lookupTable[17];
      tileYTable[lookupTable[120]] = lookupTable[17];
      tileYTable[lookupTable[197]] = lookupTable[17];
      tileYTable[lookupTable[198]] = lookupTable[17];
      tileYTable[lookupTable[199]] = lookupTable[17];
      tileYTable[lookupTable[200]] = lookupTable[17];
      tileYTable[lookupTable[128]] = lookupTable[17];
      tileYTable[lookupTable[46]] = lookupTable[17];
      tileYTable[lookupTable[201]] = lookupTable[17];
      tileYTable[lookupTable[202]] = lookupTable[17];
      tileYTable[lookupTable[203]] = lookupTable[17];
      tileYTable[lookupTable[204]] = lookupTable[17];
      tileYTable[lookupTable[205]] = lookupTable[17];
      tileYTable[lookupTable[103]] = lookupTable[17];
      tileYTable[lookupTable[206]] = lookupTable[17];
      tileYTable[lookupTable[39]] = lookupTable[17];
      tileYTable[lookupTable[207]] = lookupTable[17];
      tileYTable[lookupTable[119]] = lookupTable[17];
      tileYTable[lookupTable[208]] = lookupTable[17];
      tileYTable[lookupTable[34]] = lookupTable[17];
      tileYTable[lookupTable[209]] = lookupTable[17];
      tileYTable[lookupTable[210]] = lookupTable[17];
      tileYTable[lookupTable[211]] = lookupTable[17];
      tileYTable[lookupTable[212]] = lookupTable[17];
      tileYTable[lookupTable[213]] = lookupTable[17];
      tileYTable[lookupTable[214]] = lookupTable[17];
      tileYTable[lookupTable[215]] = lookupTable[17];
      tileYTable[lookupTable[216]] = lookupTable[17];
      tileYTable[lookupTable[217]] = lookupTable[17];
      tileYTable[lookupTable[218]] = lookupTable[17];
      tileYTable[lookupTable[219]] = lookupTable[17];
      tileYTable[lookupTable[220]] = lookupTable[17];
      tileYTable[lookupTable[48]] = lookupTable[17];
      tileYTable[lookupTable[41]] = lookupTable[17];
      tileYTable[lookupTable[105]] = lookupTable[17];
      tileYTable[lookupTable[221]] = lookupTable[17];
      tileYTable[lookupTable[222]] = lookupTable[17];
      tileYTable[lookupTable[223]] = lookupTable[17];
      tileYTable[lookupTable[117]] = lookupTable[17];
      tileYTable[lookupTable[224]] = lookupTable[17];
      tileYTable[lookupTable[225]] = lookupTable[17];
      tileYTable[lookupTable[226]] = lookupTable[17];
      tileYTable[lookupTable[227]] = lookupTable[17];
      tileYTable[lookupTable[228]] = lookupTable[17];
      tileYTable[lookupTable[229]] = lookupTable[17];
      tileYTable[lookupTable[230]] = lookupTable[17];
      tileYTable[lookupTable[79]] = lookupTable[17];
      tileYTable[lookupTable[231]] = lookupTable[17];
      tileYTable[lookupTable[232]] = lookupTable[17];
      tileYTable[lookupTable[233]] = lookupTable[17];
      tileYTable[lookupTable[234]] = lookupTable[17];
      tileYTable[lookupTable[235]] = lookupTable[17];
   }


   /**
    * Builds the three buttons with this screen as callback; prevButton carries emptyLabel.
    * previousIndex starts unset, so the first updateSelection cannot count as a repeat.
    */
   public MapScreen() {
      this.backButton = new Button(EncodedStrings.backLabel, this, lookupTable[1], null);
      this.nextButton = new Button(EncodedStrings.nextLabel, this, lookupTable[2], null);
      this.prevButton = new Button(emptyLabel, this, lookupTable[3], null);
      previousIndex = lookupTable[4];
   }

   /**
    * Scans points in index order and keeps the first whose offset position lies within
    * lookupTable[13] of the cursor on both axes, a square test rather than a circle. If the
    * previous call selected the same point, the index is sent with GameSender.sendByteAm and both
    * selections reset, so a third hit starts counting again.
    */
   private static void updateSelection() {
      // opaque predicate, never true
      if(unusedOpaque != unusedOpaque) {
      }
      // Saved before selectedIndex10 is cleared, because it is the only record of the previous
      // result.
      previousIndex = selectedIndex10;
      // When no point matches, the selection stays in this unset state.
      selectedIndex10 = lookupTable[4];

      for(int index = lookupTable[0]; index < tileXTable.length; ++index) {
         // Example: a cursor at 105,50, a point stored at 90,40 and offsets 10,5 give a point at
         // 100,45. Both gaps are 5, so the point is picked when lookupTable[13] is above 5.
         if(FastTrig.abs(playerX - (tileXTable[index] + mapOffsetX)) < lookupTable[13] && FastTrig.abs(playerY - (tileYTable[index] + mapOffsetY)) < lookupTable[13]) {
            selectedIndex10 = index;
            if(previousIndex != lookupTable[4] && previousIndex == selectedIndex10) {
               GameSender.getInstance().sendByteAm(selectedIndex10);
               // Clearing both stops the next call from sending the same index again straight
               // away.
               previousIndex = lookupTable[4];
               selectedIndex10 = lookupTable[4];
            }
            // Only the first match counts, so where squares overlap the lower index wins.
            break;
         }
      }

   }

   @Override
   public final void handleButtons() {
      if(unusedOpaque != unusedOpaque) {
      }
      super.handleButtons();
      animationFrame += lookupTable[17];
      if(animationFrame > lookupTable[29]) {
         animationFrame = lookupTable[0];
      }

      boolean moved;
      // Easing runs only while the camera is off target. Because the step is proportional to the
      // remaining gap, the camera slows as it closes in.
      if(cameraX != targetX || cameraY != targetY) {
         accelX = targetX - cameraX << lookupTable[17];
         accelY = targetY - cameraY << lookupTable[17];
         velocityXFraction += accelX;
         cameraX += velocityXFraction >> lookupTable[30];
         // Keeping only the masked bits carries the remainder into the next frame instead of
         // dropping it.
         velocityXFraction &= lookupTable[31];
         velocityY += accelY;
         cameraY += velocityY >> lookupTable[30];
         velocityY &= lookupTable[31];
         // The clamps come after the move, so the camera stops at a bound even when a key move
         // left the target beyond it.
         if(cameraX < 0) {
            cameraX = lookupTable[0];
         }

         if(cameraX > maxTargetX) {
            cameraX = maxTargetX;
         }

         if(cameraY < 0) {
            cameraY = lookupTable[0];
         }

         if(cameraY > maxTargetY) {
            cameraY = maxTargetY;
         }
      }

      // moved records whether any of the four direction keys fired this frame.
      moved = lookupTable[0] != 0;
      // keyTriggered is indexed by lookupTable entries. The four checks decrease Y, increase Y,
      // decrease X and increase X, each by lookupTable[30].
      if(GameCanvas.keyTriggered[lookupTable[5]]) {
         playerY -= lookupTable[30];
         // The lower bound lets the cursor go lookupTable[13] past the map offset. The upper
         // bounds are maxCameraX and maxCameraY from resetPositions.
         if(playerY < mapOffsetY - lookupTable[13]) {
            playerY = mapOffsetY - lookupTable[13];
         }

         moved = lookupTable[17] != 0;
      }

      if(GameCanvas.keyTriggered[lookupTable[19]]) {
         playerY += lookupTable[30];
         if(playerY > this.maxCameraY) {
            playerY = this.maxCameraY;
         }

         moved = lookupTable[17] != 0;
      }

      if(GameCanvas.keyTriggered[lookupTable[30]]) {
         playerX -= lookupTable[30];
         if(playerX < mapOffsetX - lookupTable[13]) {
            playerX = mapOffsetX - lookupTable[13];
         }

         moved = lookupTable[17] != 0;
      }

      if(GameCanvas.keyTriggered[lookupTable[32]]) {
         playerX += lookupTable[30];
         if(playerX > this.maxCameraX) {
            playerX = this.maxCameraX;
         }

         moved = lookupTable[17] != 0;
      }

      // Re-centres the target on the cursor: a cursor at 300,200 with half sizes 120,160 gives a
      // target of 180,40. The camera then eases there over later frames.
      if(moved) {
         targetX = playerX - GameCanvas.halfWidth;
         targetY = playerY - GameCanvas.halfHeight;
         updateSelection();
      }

      // The returned menu is discarded; only the call itself happens here.
      Game.getActiveMenu();
      hoverIndex = Game.findHoverIndex();
      // A pointer move above the strip of height offsetY at the bottom starts a drag. The flag is
      // consumed and the current pointer position becomes the anchor.
      if(GameCanvas.pointerMoved && GameCanvas.pointerY < GameCanvas.screenHeight - offsetY) {
         GameCanvas.pointerMoved = lookupTable[0] != 0;
         this.canFollow = lookupTable[17] != 0;
         this.id = GameCanvas.pointerX;
         this.savedY = GameCanvas.pointerY;
      } else if(GameCanvas.pointerDown && this.canFollow) {
         targetX -= GameCanvas.pointerX - this.id;
         targetY -= GameCanvas.pointerY - this.savedY;
         if(targetX < 0) {
            targetX = lookupTable[0];
         }

         if(targetY < 0) {
            targetY = lookupTable[0];
         }

         if(targetX > maxTargetX) {
            targetX = maxTargetX;
         }

         if(targetY > maxTargetY) {
            targetY = maxTargetY;
         }

         // The camera jumps straight to the clamped target, so a drag bypasses easing.
         cameraX = targetX;
         cameraY = targetY;
         // Resetting the anchor every frame means each step uses only the movement since the last
         // frame.
         this.id = GameCanvas.pointerX;
         this.savedY = GameCanvas.pointerY;
      }

      // On release, a drag shorter than lookupTable[13] on both axes counts as a tap. It places
      // the cursor under the start point in map coordinates, less lookupTable[19], and re-runs
      // selection. Any release ends the drag and consumes the flag.
      if(GameCanvas.pointerHeld) {
         int dragX = GameCanvas.pointerStartX - GameCanvas.pointerX;
         int dragY = GameCanvas.pointerStartY - GameCanvas.pointerY;
         if(dragX < lookupTable[13] && dragY < lookupTable[13]) {
            playerX = cameraX + GameCanvas.pointerStartX - lookupTable[19];
            playerY = cameraY + GameCanvas.pointerStartY - lookupTable[19];
            updateSelection();
         }

         this.canFollow = lookupTable[0] != 0;
         GameCanvas.pointerHeld = lookupTable[0] != 0;
      }

      // On wide screens the buttons are spread around the screen centre on one row, lookupTable[8]
      // above the bottom. prevButton is null in the sprite view, hence the checks.
      if(GameCanvas.largeScreen && GameCanvas.screenWidth >= lookupTable[33]) {
         if(this.prevButton != null) {
            this.prevButton.x = GameCanvas.screenWidth / lookupTable[5] - lookupTable[34];
         }
         this.nextButton.x = GameCanvas.screenWidth / lookupTable[5] - lookupTable[35];
         this.backButton.x = GameCanvas.screenWidth / lookupTable[5] + lookupTable[36];
         Button prev = this.prevButton;
         Button next = this.nextButton;
         Button back = this.backButton;
         int buttonY = GameCanvas.screenHeight - lookupTable[8];
         back.y = buttonY;
         next.y = buttonY;
         if(prev != null) {
            prev.y = buttonY;
         }
      }

   }

   /**
    * Recomputes the layout for the current view: recreates or drops prevButton, centres the
    * background, sets camera and cursor bounds and places the cursor. It then resets the camera
    * with the target on the cursor, so handleButtons eases in from there. The labelled view reads
    * mapOffsetX and mapOffsetY, so activate sets those before calling this.
    */
   private void resetPositions() {
      if(unusedOpaque != unusedOpaque) {
      }
      // The sprite view has no prevButton; handleButtons checks for that null.
      if(this.useSprites) {
         this.prevButton = null;
      } else {
         this.prevButton = new Button(emptyLabel, this, lookupTable[3], null);
      }

      int mapWidth = ScaledGraphics.imageWidth(TileMap.backgroundImage);
      // Centring example: a 176-wide screen and a 120-wide image give a screenX of 28. A wider
      // image gives a negative value, which the clamp below replaces.
      this.screenX = (GameCanvas.screenWidth - mapWidth) / lookupTable[5];
      this.screenY = (GameCanvas.screenHeight - lookupTable[6] - ScaledGraphics.imageHeight(TileMap.backgroundImage)) / lookupTable[5];
      if(this.screenX < 0) {
         this.screenX = lookupTable[0];
      }

      if(this.screenY < 0) {
         this.screenY = lookupTable[0];
      }

      if(this.useSprites) {
         // Camera range is the map plus a margin minus the screen. A map smaller than the screen
         // gives a negative range, which is clamped further down.
         maxTargetX = mapWidth + lookupTable[6] - GameCanvas.screenWidth;
         maxTargetY = ScaledGraphics.imageHeight(TileMap.backgroundImage) + lookupTable[7] - GameCanvas.screenHeight;
         this.maxCameraX = mapWidth + lookupTable[6];
         this.maxCameraY = ScaledGraphics.imageHeight(TileMap.backgroundImage) + lookupTable[7];
         // The cursor range is widened to at least the screen area, so a small map still lets the
         // cursor cross the screen.
         if(this.maxCameraY < GameCanvas.screenHeight - lookupTable[8]) {
            this.maxCameraY = GameCanvas.screenHeight - lookupTable[8];
         }

         if(this.maxCameraX < GameCanvas.screenWidth) {
            this.maxCameraX = GameCanvas.screenWidth;
         }

         // World position is divided by lookupTable[9], the same divisor render uses for every
         // marker, so the cursor starts on the player's dot.
         playerX = this.screenX + Mob.getLocalPlayer().posX / lookupTable[9];
         playerY = this.screenY + Mob.getLocalPlayer().posY / lookupTable[9];
      } else {
         // The labelled view uses fixed sizes from the table and starts the cursor on the point
         // for TileMap.animMode.
         maxTargetX = lookupTable[10] - GameCanvas.screenWidth;
         maxTargetY = lookupTable[10] - GameCanvas.screenHeight;
         playerX = tileXTable[TileMap.animMode] + mapOffsetX;
         playerY = tileYTable[TileMap.animMode] + mapOffsetY;
         this.maxCameraX = lookupTable[11] + mapOffsetX;
         this.maxCameraY = lookupTable[12] + mapOffsetY;
      }

      // Both views trim the cursor's upper bound by lookupTable[13], the same value used as the
      // hit distance and the lower margin.
      this.maxCameraX -= lookupTable[13];
      this.maxCameraY -= lookupTable[13];
      if(maxTargetX < 0) {
         maxTargetX = lookupTable[0];
      }

      if(maxTargetY < 0) {
         maxTargetY = lookupTable[0];
      }

      // The camera starts from lookupTable[0]. The chained values for targetX and targetY are
      // overwritten on the next two lines.
      cameraX = cameraY = targetX = targetY = lookupTable[0];
      targetX = playerX - GameCanvas.halfWidth;
      targetY = playerY - GameCanvas.halfHeight;
   }

   @Override
   public final void activate() {
      if(unusedOpaque != unusedOpaque) {
      }
      super.activate();
      SpriteCache2.releaseImages();
      TileMap.bufferCleanup();
      this.backButton = new Button(EncodedStrings.backLabel, this, lookupTable[1], null);
      this.nextButton = new Button(EncodedStrings.nextLabel, this, lookupTable[2], null);
      this.prevButton = new Button(emptyLabel, this, lookupTable[3], null);
      // Images load once per show: onHide nulls tileImage, so the next activate loads all three
      // again.
      if(tileImage == null) {
         tileImage = GameCanvas.loadImage(tileImageName);
         pointerImage = GameCanvas.loadImage(cursorImageName);
         arrowImage = GameCanvas.loadImage(coinImageName);
         backgroundWidth = ScaledGraphics.imageWidth(tileImage);
         backgroundHeight = ScaledGraphics.imageHeight(tileImage);
      }

      if(GameCanvas.screenWidth > backgroundWidth) {
         // Centres horizontally with an extra shift of lookupTable[9]. For example, half width 120
         // and image width 200 give 20 minus that shift.
         mapOffsetX = GameCanvas.halfWidth - backgroundWidth / lookupTable[5] - lookupTable[9];
      }

      if(GameCanvas.screenHeight > backgroundHeight) {
         mapOffsetY = GameCanvas.halfHeight - backgroundHeight / lookupTable[5];
      }

      // resetPositions must come after the offset update and before updateSelection, which reads
      // the cursor that resetPositions places.
      this.resetPositions();
      updateSelection();
      // Frees font images while the map is shown; onHide loads the same list back.
      BitmapFont.fontR.releaseImage();
      BitmapFont.fontT.releaseImage();
      BitmapFont.fontQ.releaseImage();
      BitmapFont.fontS.releaseImage();
      BitmapFont.fontS.releaseImage();
      BitmapFont.fontP.releaseImage();
      BitmapFont.fontG.releaseImage();
      BitmapFont.fontM.releaseImage();
      BitmapFont.fontH.releaseImage();
      BitmapFont.fontN.releaseImage();
      BitmapFont.fontL.releaseImage();
      BitmapFont.fontB.releaseImage();
      BitmapFont.fontD.releaseImage();
      BitmapFont.fontC.releaseImage();
      BitmapFont.fontF.releaseImage();
      // Asks the VM to collect the freed images before the map is used.
      System.gc();
      // Clears the previous selection so the first hit after opening cannot trigger a send.
      previousIndex = lookupTable[4];
      // Copies the current point index into TileMap.shortY.
      TileMap.shortY = TileMap.animMode;
   }

   @Override
   public final void render(ScaledGraphics g) {
      if(unusedOpaque != unusedOpaque) {
      }
      boolean labelShown = lookupTable[0] != 0;
      g.setColor(lookupTable[0]);
      g.fillRect(lookupTable[0], lookupTable[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
      g.translate(lookupTable[13], lookupTable[13]);
      g.translate(-cameraX, -cameraY);
      if(this.useSprites) {
         // The background sits at screenX,screenY, and every marker below is offset by the same
         // amount so it lands on it.
         g.drawImage(TileMap.backgroundImage, this.screenX, this.screenY, lookupTable[0]);

         for(int index = lookupTable[0]; index < Game.monsters.size(); ++index) {
            Monster monster = (Monster)Game.monsters.elementAt(index);
            int x = monster.mapX / lookupTable[9];
            int y = monster.mapY / lookupTable[9];
            // Monsters more than lookupTable[5] levels below or above the player get their own
            // colours; all others get the third colour.
            if(monster.monsterLevel < Mob.getLocalPlayer().level - lookupTable[5]) {
               g.setColor(lookupTable[14]);
            } else if(monster.monsterLevel > Mob.getLocalPlayer().level + lookupTable[5]) {
               g.setColor(lookupTable[15]);
            } else {
               g.setColor(lookupTable[16]);
            }

            g.fillRect(this.screenX + x - lookupTable[17], this.screenY + y - lookupTable[17], lookupTable[18], lookupTable[18]);
         }

         for(int index = lookupTable[0]; index < Game.units.size(); ++index) {
            Unit unit;
            // Units whose zone is the local player are skipped, so the player is drawn only once,
            // further down.
            if((unit = (Unit)Game.units.elementAt(index)).zone != null && unit.zone != Mob.getLocalPlayer()) {
               int x = unit.zone.posX / lookupTable[9];
               int y = unit.zone.posY / lookupTable[9];
               // Drawing only while animationTick modulo lookupTable[13] is below lookupTable[19]
               // shows the marker for part of each cycle, so it blinks.
               if(GameCanvas.animationTick % lookupTable[13] < lookupTable[19]) {
                  g.setColor(lookupTable[20]);
                  g.fillRect(this.screenX + x - lookupTable[5], this.screenY + y - lookupTable[5], lookupTable[21], lookupTable[21]);
                  g.setColor(lookupTable[22]);
                  g.fillRect(this.screenX + x - lookupTable[17], this.screenY + y - lookupTable[17], lookupTable[18], lookupTable[18]);
               }
            }
         }

         // The returned menu is discarded; prepareLayers runs before tileSprites is read.
         Game.getActiveMenu();
         Game.prepareLayers();

         TileSprite sprite;
         for(int index = lookupTable[0]; index < Game.tileSprites.size(); ++index) {
            int x = (sprite = (TileSprite)Game.tileSprites.elementAt(index)).posX / lookupTable[9];
            int y = sprite.posY / lookupTable[9];
            g.setColor(lookupTable[20]);
            g.fillRect(this.screenX + x - lookupTable[5], this.screenY + y - lookupTable[5], lookupTable[21], lookupTable[21]);
            g.setColor(lookupTable[22]);
            g.fillRect(this.screenX + x - lookupTable[17], this.screenY + y - lookupTable[17], lookupTable[18], lookupTable[18]);
            g.drawImage(pointerImage, this.screenX + x, this.screenY + y, lookupTable[18]);
            // Any tile sprite suppresses the hint text and turns on the footer.
            labelShown = lookupTable[17] != 0;
         }

         Rect16 cell;
         for(int index = lookupTable[0]; index < TileMap.cells.size(); index = (byte)(index + lookupTable[17])) {
            // Marks the centre of each cell: the midpoint of x1 and x2, scaled like the other
            // markers. For example, x1 40 and x2 60 give 50 before scaling.
            int x = ((cell = (Rect16)TileMap.cells.elementAt(index)).x1 + cell.x2) / lookupTable[5] / lookupTable[9];
            int y = (cell.y1 + cell.y2) / lookupTable[5] / lookupTable[9];
            if(GameCanvas.animationTick % lookupTable[13] < lookupTable[19]) {
               g.setColor(lookupTable[0]);
               g.fillRect(this.screenX + x - lookupTable[5], this.screenY + y - lookupTable[5], lookupTable[21], lookupTable[21]);
               g.setColor(lookupTable[20]);
               g.fillRect(this.screenX + x - lookupTable[17], this.screenY + y - lookupTable[17], lookupTable[18], lookupTable[18]);
            }
         }

         int localX = Mob.getLocalPlayer().posX / lookupTable[9];
         int localY = Mob.getLocalPlayer().posY / lookupTable[9];
         g.setColor(lookupTable[20]);
         g.fillRect(this.screenX + localX - lookupTable[5], this.screenY + localY - lookupTable[5], lookupTable[21], lookupTable[21]);
         // The player's inner square uses a different part of the tick cycle than the other
         // markers, so it blinks out of step with them.
         if(GameCanvas.animationTick % lookupTable[13] > lookupTable[21]) {
            g.setColor(lookupTable[23]);
            g.fillRect(this.screenX + localX - lookupTable[17], this.screenY + localY - lookupTable[17], lookupTable[18], lookupTable[18]);
         }

         g.drawImage(arrowImage, playerX - lookupTable[5], playerY, lookupTable[0]);
         super.render(g);
         // The hint appears only when no tile sprite was drawn this frame.
         if(!labelShown) {
            BitmapFont.fontI.drawString(g, TileMap.hintText, lookupTable[13], GameCanvas.screenHeight - lookupTable[24], lookupTable[0]);
         }
      } else {
         // The anchor depends on which axes fit: centred on an axis where the screen is larger, at
         // the origin otherwise. The anchor values come from CipherTables.
         if(GameCanvas.screenWidth > backgroundWidth && GameCanvas.screenHeight > backgroundHeight) {
            g.drawImage(tileImage, GameCanvas.halfWidth, GameCanvas.halfHeight, CipherTables.sizeG);
         } else if(GameCanvas.screenWidth > backgroundWidth) {
            g.drawImage(tileImage, GameCanvas.halfWidth, lookupTable[0], CipherTables.sizeE);
         } else if(GameCanvas.screenHeight > backgroundHeight) {
            g.drawImage(tileImage, lookupTable[0], GameCanvas.halfHeight, CipherTables.sizeH);
         } else {
            g.drawImage(tileImage, lookupTable[0], lookupTable[0], lookupTable[0]);
         }

         // Labels are drawn only when animMode is a valid index into labelStrings.
         if(TileMap.animMode < TileMap.labelStrings.length && TileMap.animMode >= 0) {
            int currentAlign = lookupTable[0];
            // A point whose X and Y both equal lookupTable[17] has no place, so it gets no top-bar
            // marker and no label.
            if(tileXTable[TileMap.animMode] != lookupTable[17] || tileYTable[TileMap.animMode] != lookupTable[17]) {
               // Alignment comes from the X band: below lookupTable[25], above lookupTable[26], or
               // in between.
               currentAlign = tileXTable[TileMap.animMode] < lookupTable[25]?lookupTable[0]:(tileXTable[TileMap.animMode] > lookupTable[26]?lookupTable[17]:lookupTable[5]);
               GameCanvas.drawTopBar(tileXTable[TileMap.animMode] + mapOffsetX, tileYTable[TileMap.animMode] + mapOffsetY, g, lookupTable[0] != 0);
            }

            int labelY = lookupTable[0];
            // A hovered point takes the main label over the current point. labelY keeps its height
            // in table coordinates so the selection label can avoid it.
            if(hoverIndex >= 0) {
               int hoverAlign = tileXTable[hoverIndex] < lookupTable[25]?lookupTable[0]:(tileXTable[hoverIndex] > lookupTable[26]?lookupTable[17]:lookupTable[5]);
               BitmapFont.fontI.drawString(g, TileMap.labelStrings[hoverIndex], tileXTable[hoverIndex] + mapOffsetX, tileYTable[hoverIndex] + mapOffsetY - lookupTable[6], hoverAlign, BitmapFont.fontK);
               g.drawImage(pointerImage, tileXTable[hoverIndex] + mapOffsetX, tileYTable[hoverIndex] + mapOffsetY, lookupTable[18]);
               labelShown = lookupTable[17] != 0;
               labelY = tileYTable[hoverIndex] - lookupTable[6];
            } else if(tileXTable[TileMap.animMode] != lookupTable[17] || tileYTable[TileMap.animMode] != lookupTable[17]) {
               labelY = tileYTable[TileMap.animMode] - lookupTable[6];
               BitmapFont.fontJ.drawString(g, TileMap.labelStrings[TileMap.animMode], tileXTable[TileMap.animMode] + mapOffsetX, tileYTable[TileMap.animMode] + mapOffsetY - lookupTable[6], currentAlign, BitmapFont.fontK);
            }

            ItemInfo item;
            // Draws a marker for each item in the player's timerC whose maxValue is a valid point
            // index.
            for(int index = lookupTable[0]; index < Mob.getLocalPlayer().timerC.size(); ++index) {
               if((item = (ItemInfo)Mob.getLocalPlayer().timerC.elementAt(index)).maxValue >= 0 && item.maxValue < tileXTable.length) {
                  g.drawImage(pointerImage, tileXTable[item.maxValue] + mapOffsetX, tileYTable[item.maxValue] + mapOffsetY, lookupTable[18]);
               }
            }

            // The selection label appears only when it is not already the main label. It must
            // differ from the current point when nothing is hovered, or from the hovered point
            // otherwise.
            if(selectedIndex10 >= 0 && (hoverIndex < 0 && TileMap.animMode != selectedIndex10 || hoverIndex >= 0 && selectedIndex10 != hoverIndex)) {
               int selectedAlign = tileXTable[selectedIndex10] < lookupTable[25]?lookupTable[0]:(tileXTable[selectedIndex10] > lookupTable[26]?lookupTable[17]:lookupTable[5]);
               int selectedX = tileXTable[selectedIndex10];
               int selectedY;
               // Keeps clear of the main label: one just below it, closer than lookupTable[27],
               // moves down 40, and one just above, closer than lookupTable[6], moves up 5. For
               // example, labelY 100 and selectedY 110 becomes 150 if lookupTable[27] is above 10.
               if((selectedY = tileYTable[selectedIndex10] - lookupTable[6]) > labelY && selectedY - labelY < lookupTable[27]) {
                  selectedY += 40;
               }

               if(selectedY < labelY && labelY - selectedY < lookupTable[6]) {
                  selectedY -= 5;
               }

               BitmapFont.fontJ.drawString(g, TileMap.labelStrings[selectedIndex10], selectedX + mapOffsetX, selectedY + mapOffsetY, selectedAlign, BitmapFont.fontK);
            }
         }

         g.drawImage(arrowImage, playerX - lookupTable[5], playerY, lookupTable[0]);
         // Undoes all translation so super.render draws the buttons in screen coordinates. The
         // sprite branch calls super.render without this reset.
         g.translate(-g.getOffsetX(), -g.getOffsetY());
         super.render(g);
      }

      // Draws levelPrefix followed by the index, placed lower when labelShown is set.
      if(selectedIndex10 > 0) {
         int prefixY = labelShown?lookupTable[28]:lookupTable[21];
         BitmapFont.fontJ.drawString(g, (new StringBuilder(levelPrefix)).append(selectedIndex10).toString(), lookupTable[21], prefixY, lookupTable[0], BitmapFont.fontK);
      }

      if(labelShown) {
         // The footer text and its marker appear only when a tile sprite or hovered point was
         // drawn.
         g.drawImage(pointerImage, lookupTable[13], lookupTable[13], lookupTable[18]);
         BitmapFont.fontI.drawString(g, EncodedStrings.footerText, lookupTable[6], lookupTable[21], lookupTable[0]);
      }

   }

   /**
    * Packs four chars into each int, shifted by 24, 16, 8 and 0 bits and ORed together; chars 0,
    * 0, 1, 2 give 258. Chars beyond the last full group of four are ignored, and any char above
    * 255 spills into the neighbouring byte positions.
    */
   private static void decodeTable() {
      if(unusedOpaque != unusedOpaque) {
      }
      String encoded = encodedTable;
      int count = encoded.length() / 4;
      lookupTable = new int[count];

      for(int index = 0; index < count; ++index) {
         lookupTable[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
      }

   }

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString202(byte[] data) {
      if(unusedOpaque != unusedOpaque) {
      }
      // The last two bytes hold the checksum, so only the bytes before them are decoded.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      // Each byte is combined with its position times 13 and with two key entries chosen by
      // position masked to 16 slots, all kept modulo 256.
      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)(((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255));
      }

      int hash = 0;

      // The checksum is hash times 31 plus each decoded byte, kept to 16 bits. Bytes 65 and 66
      // give 65 and then 2081, which matches trailing bytes 8 and 33.
      for(int index = 0; index < length; ++index) {
         hash = hash * 31 + (decoded[index] & 255) & '\uffff';
      }

      // The two trailing bytes are combined high byte first before the comparison.
      if(hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      // A decoding failure also yields an empty string, so callers cannot tell it apart from a
      // checksum mismatch.
      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   @Override
   public final void onHide() {
      if(unusedOpaque != unusedOpaque) {
      }
      super.onHide();
      tileImage = null;
      pointerImage = null;
      System.gc();
      TileMap.reloadImages();
      SpriteCache2.loadImages();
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
      BitmapFont.fontL.loadImage();
      BitmapFont.fontB.loadImage();
      BitmapFont.fontD.loadImage();
      BitmapFont.fontC.loadImage();
      BitmapFont.fontF.loadImage();
   }

   @Override
   public final void dispatch(int operation, Object data) {
      if(unusedOpaque != unusedOpaque) {
      }
      switch(operation) {
      case 1000:
         // If the player has no hp left or is in action state lookupTable[37], nextButton becomes
         // the active menu's button and currentHp2 is overwritten. The active menu is activated in
         // either case.
         if(Mob.getLocalPlayer().currentHp2 <= 0 || Mob.getLocalPlayer().actionState == lookupTable[37]) {
            this.nextButton = Game.getActiveMenu().button;
            Mob.getLocalPlayer().currentHp2 = lookupTable[0];
         }

         Game.getActiveMenu().activate();
         return;
      case 1001:
         // Sets useSprites from the low bit of lookupTable[17] when it was false, or of
         // lookupTable[0] when it was true. resetPositions then rebuilds the layout for the new
         // view.
         this.useSprites = !this.useSprites?(lookupTable[17] & 1) != 0:(lookupTable[0] & 1) != 0;
         this.resetPositions();
         return;
      // Hands the current selection index to a MemoryCleaner on a new thread. There is no return,
      // so control falls into the empty default.
      case 14004:
         (new Thread(new MemoryCleaner(selectedIndex10))).start();
      default:
      }
   }

   /**
    * Creates the screen on the first call; every later call returns that same object.
    */
   public static MapScreen getInstance() {
      if(unusedOpaque != unusedOpaque) {
      }
      if(instance == null) {
         instance = new MapScreen();
      }

      return instance;
   }

   /**
    * Runs only from the static initializer. Each string is decoded once and kept for the life of
    * the class.
    */
   private static void initStrings() {
      if(unusedOpaque != unusedOpaque) {
      }
      emptyLabel = decodeString202(new byte[]{});
      tileImageName = decodeString202(new byte[]{-35, 64, -113, 53, -29, -79, -108, 48, 0});
      cursorImageName = decodeString202(new byte[]{});
      coinImageName = decodeString202(new byte[]{});
      levelPrefix = decodeString202(new byte[]{});
      // Like every input to decodeString202, this array ends in its two checksum bytes.
      // decodeTable then uses the result in groups of four chars.
      encodedTable = decodeString202(new byte[]{
         46, -71, 48, 3, 115, 35, 56, -77,
         15, 41, 64, -105, -85, 98, -59, -53,
         4, 47, -76, -112, 12, -74, 44, -61,
         104, -44, -47, 74, -106, 27, -9, -101,
         -114, 25, -124, -29, -109, -125, 117, 78,
         23, 73, 6, 58, -58, 43, 41, 107,
         94, -50, 116, -77, -29, -44, 7, 126,
         -57, -70, -22, -22, -10, 123, 95, 59,
         40, 87, 50, -7, 113, 77, -3, 115,
         -8, -23, 0, -38, -21, 72, -58, -54,
         62, -87, 0, 19, 2, 51, 45, -34,
         100, -39, 80, -118, 94, -37, -10, 26,
         -119, 24, -107, 100, 83, 67, 93, -111,
         87, 9, -19, 59, -122, -21, -27, -85,
         -39, 72, -32, -13, -93, -92, -115, -66,
         7, -43, -16, 42, -74, -4, -99, 123,
         -82, 57, 94, -125, -13, -93, 79, 110,
         -9, -64, 48, 26, -26, 75, 65, 75,
         126, -23, 81, 83, -61, -13, -21, 30,
         -89, -102, -48, -54, 22, -101, 55, -69,
         14, -103, 16, 64, 19, 3, 29, 102,
         -105, -55, 96, 72, 70, -85, -91, 22,
         95, 73, 32, 51, 33, -17, 77, -2,
         71, -5, -60, 106, 118, -5, -105, 105,
         -18, 121, -16, -128, 55, 99, 125, -82,
         116, -28, -128, 90, -90, 118, 5, -117,
         -66, 32, -128, -109, -125, 117, -39, 94,
         -25, 89, 39, 10, -42, 91, 119, -120,
         78, -39, 80, -32, 84, -61, -35, 14,
         -52, -119, 32, -6, -53, -28, 101, 43,
         30, -52, 14, 115, 35, 19, 2, 62,
         -121, -6, 120, -86, 54, -70, -114, -5,
         46, -66, 39, 3, 115, 35, -51, -18,
         119, 42, -106, -102, 102, -54, 54, -53,
         -2, 110, 9, -45, 67, 115, -104, -98,
         39, 26, 85, 74, -106, 27, 65, -101,
         -114, 25, -121, -29, -109, -125, 39, 78,
         23, 73, 26, 58, -58, 43, -34, 107,
         94, -55, 73, -77, -29, -45, 44, 126,
         -57, -71, -56, -22, -10, 123, 22, -1,
         110, -7, 112, 106, 51, -29, -3, -25,
         -73, -23, 0, 101, 38, -117, -123, 46,
         62, -87, 0, -28, 3, 51, 45, 58,
         103, -39, 80, 105, 86, -37, -75, 37,
         -79, 89, -48, 35, 16, -2, 93, -114,
         87, -60, -29, 122, -122, -21, 5, -85,
         -98, 14, -10, -13, -93, -109, 110, -66,
         7, 122, 32, 42, -74, 59, -9, 123,
         -82, 57, 84, -125, -13, -92, 65, 110,
         -9, -87, 43, 26, -26, 74, -80, 75,
         126, -23, -90, 83, -61, -12, 11, 30,
         -89, -103, -7, -54, 22, -101, -117, 27,
         14, -103, -68, 99, 19, 3, -10, -50,
         -105, -55, -5, -70, 70, -85, 79, -21,
         -34, 73, -123, 51, 99, 83, -96, -2,
         71, 57, -2, -32, 118, -5, -43, -17,
         -18, 121, -16, -127, 25, 99, 125, -82,
         -54, 105, -128, 90, 104, -72, 5, -117,
         -66, 27, -128, -109, -125, -30, -83, 94,
         -25, 5, -48, 10, -42, 107, 53, 91,
         78, -18, 80, -93, -45, -79, -35, 14,
         -41, -37, 32, -6, 6, 92, 101, 43,
         30, 95, 96, 115, 35, -123, 13, 62,
         -121, -90, 112, -86, 54, 125, -26, -5,
         46, -71, -58, 3, 115, 35, 127, -120,
         119, 41, 64, -44, -44, -53, -59, -53,
         6, 105, -64, -45, -118, 115, 109, -98,
         100, -32, -112, 74, -106, 37, -11, -101,
         -113, 60, -112, -29, -109, 70, -49, 78,
         23, 73, 36, 58, -58, 43, 103, -58,
         94, -55, -96, 118, -29, -45, -50, -119,
         -57, -71, 48, 35, -10, 123, 85, 122,
         110, -7, 112, -125, 51, -29, -3, -19,
         -73, -23, 0, 88, 38, -117, -123, 117,
         62, -87, 3, 34, 3, 51, 45, 3,
         103, -39, 95, 104, 86, -37, -75, -89,
         -50, 89, -48, -2, 83, 67, 93, 80,
         87, 9, -96, -78, -122, -21, -27, -36,
         -98, 9, -32, 41, -93, -109, -115, 107,
         7, 121, -16, -98, -74, 59, 21, 8,
         -82, 57, -80, 84, -13, -93, -67, -66,
         -9, -87, -64, -89, -26, 75, 69, 39,
         126, -23, 64, -66, -61, -13, -19, -80,
         -89, -103, 16, 115, 22, -101, 117, 124,
         14, -103, 16, -120, 19, 3, 29, 105,
         -105, -55, 96, 24, 70, -85, -91, -118,
         -34, 73, 32, -45, 99, 83, 77, 93,
         71, 57, -80, -60, 118, -5, -43, 32,
         -18, 121, -16, 61, -77, 99, 125, 23,
         55, 105, -128, -14, -90, 11, 5, 28,
         -66, 41, -128, 105, -125, -77, -83, -21,
         -25, 89, -48, -98, -42, 91, 53, -56,
         78, -39, 80, 85, -45, -61, -35, -66,
         -41, -119, 32, 101, 6, 107, 101, -90,
         30, -119, 96, -3, 35, 19, 13, -73,
         -121, -7, 112, 50, 54, -69, -107, 124,
         46, -71, 48, -119, 115, 35, 61, 107,
         119, 41, 64, 30, 102, -53, -59, 74,
         -2, 105, -64, -111, -61, 115, 109, -98,
         101, -102, -112, 74, -106, -35, 119, -101,
         -114, 25, -46, 96, -109, -125, -99, 12,
         -109, 73, -32, 58, 8, -82, 37, 107,
         94, -113, 57, -77, -29, -45, -113, -26,
         -57, -71, 48, -92, 65, 123, 85, 59,
         40, 119, 112, 67, 51, 37, 112, 46,
         -73, -23, 78, -87, 38, -117, -123, -11,
         -83, -87, 0, 19, 65, -125, 45, -34,
         103, 27, 47, -118, 86, -37, -9, 117,
         -50, 89, -48, 97, -26, 67, 93, -114,
         21, -9, -96, 122, -122, 45, 114, -85,
         -98, 9, -94, 91, -93, -109, -115, -4,
         110, 121, -16, 42, 120, -92, 21, 123,
         -82, 127, -33, -125, -13, -93, -1, 15,
         -9, -87, -64, 84, 73, 75, 69, 75,
         56, 79, 64, 83, -61, 53, -120, 30,
         -89, -103, 94, -90, 22, -101, 117, -27,
         107, -103, 16, 99, 81, -87, 29, -50,
         -105, 11, 9, -70, 70, -85, -25, 51,
         -34, 73, 32, 113, 58, 83, 77, -2,
         5, -45, -80, 106, 118, 61, -66, -69,
         -18, 121, -78, 119, -77, 99, 125, -20,
         71, 105, -128, 90, 104, -70, 5, -117,
         -66, 111, -14, -109, -125, -77, -17, 18,
         -25, 89, -48, 68, 13, 91, 53, 91,
         8, 99, 80, -93, -45, 5, -124, 14,
         -41, -119, 110, -94, 6, 107, 101, -43,
         103, -119, 96, 115, 97, -51, 13, 62,
         -121, 59, 52, -86, 54, -69, -41, 56,
         46, -71, 48, 65, 61, 35, 61, -18,
         53, -24, 64, -102, 102, 12, 69, -53,
         -2, 105, -123, 123, 67, 115, 109, -61,
         111, 25, -112, 69, -95, 27, -11, -92,
         -102, 25, -112, -30, -105, -125, -99, 78,
         84, -95, -32, 58, -58, -20, -87, 107,
         94, -55, -27, 35, -29, -45, -51, 35,
         -86, -71, 48, -22, 59, -25, 85, 59,
         110, -68, 27, 67, 51, -29, -72, 96,
         -73, -23, 0, -105, -6, -117, -123, 11,
         121, 23, 0, 19, 2, 58, 45, -34,
         102, -41, 80, -118, 86, 28, -60, -37,
         -50, 89, -107, -109, 83, 67, 93, -45,
         -46, 9, -96, 122, 75, 72, -27, -85,
         -98, 76, -111, -119, 8});
   }
}

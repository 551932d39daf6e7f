/*
 * Runs a name-and-code entry screen on top of MenuScreen2. The static initializer decodes the
 * class's strings and an int table, and the class reads almost all of its sizes, key indices,
 * event codes and flags from that table. The constructor stacks up to four TextEditor fields and
 * fills the inherited soft-key slots. The per-frame overrides onEnter, handleInput and render
 * animate, move focus and draw. onIndexChange passes typed keys to the one editor whose editing
 * flag is set. Menu choices come back to onEvent as integer codes, which validate the fields, open
 * dialogs, write RMS records or send the text through MessageSender.
 */
package game24;

import javax.microedition.lcdui.Image;

/**
 * As the Callback for every MenuItem it builds, this screen receives each item's code back in
 * onEvent.
 */
public final class Device extends MenuScreen2 implements Callback {

    /**
     * Amount that onEnter adds to jumpVelocity on each tick of the bounce animation, multiplied by
     * direction.
     */
    private int speed;
    /**
     * Current bounce speed; onEnter animates only while it is zero or positive, so a negative
     * value freezes baseY.
     */
    private int jumpVelocity;
    /**
     * Sign applied to both bounce updates; onEnter flips it when velocity reaches zero and again
     * whenever baseY rises above zero.
     */
    private int direction;
    /**
     * Name taken from the input form in event 20041 and kept so the later send and saved-message
     * cases can use it after the form is cleared.
     */
    private String pendingName;
    /**
     * Wrapped lines of the current level name, rebuilt by onEnter and drawn by render only while
     * an overlay is active; null until the first rebuild.
     */
    private String[] textLines;
    /**
     * Vertical offset moved by the bounce animation; a positive value makes it bounce back and
     * lose speed.
     */
    private int baseY;
    /**
     * Position in StringTable.levelNames that onEnter steps through; a negative value turns the
     * stepping off.
     */
    private int levelIndex;
    /**
     * Eased value that onEnter moves toward scrollOffset by a fraction of the gap each tick; show
     * and resetState put it back to its start value.
     */
    private int visualOffset;
    /**
     * Target for visualOffset, set once in the constructor from the screen height.
     */
    private int scrollOffset;
    /**
     * Set by each constructor call, so getInstance returns the most recently built screen.
     */
    private static Device instance;
    /**
     * Drawn above the fields only when non-null and the screen is taller than a table threshold.
     */
    public static Image backgroundImage;
    /**
     * Index of the focused field; handleInput gives backButton focus at 0 and maps the other
     * editors to table values.
     */
    private int currentFrame;
    public static boolean debugFlag;
    /**
     * Placed in the first slot by onEnter when focus is on the third field in one-field-pair mode;
     * its text follows reversed.
     */
    private MenuItem altFrame;
    /**
     * Default first-slot item, also used in the third slot on pointer devices outside two-button
     * mode.
     */
    private MenuItem normalFrame;
    /**
     * First-slot item in two-button mode, or third-slot item when the device also has pointer
     * events.
     */
    private MenuItem frameState;
    /**
     * Name field: event 2002 checks it as a name, and its text is sent by openRecord and copied to
     * LevelMenu.pendingName.
     */
    private TextEditor backButton;
    /**
     * Code field; in two-button mode event 2002 requires its text to match optionsButton.
     */
    private TextEditor startButton;
    /**
     * Repeat of the code; active only in two-button mode.
     */
    private TextEditor optionsButton;
    /**
     * Optional last field; when it is non-empty, event 2002 opens the summary dialog instead of
     * the plain confirmation.
     */
    private TextEditor buttonGroup;
    /**
     * Running y cursor; the constructor moves it down one step before placing each editor after
     * the first.
     */
    private int buttonY;
    /**
     * Item in the second slot; show replaces it with a Close item and event 10021 restores it.
     */
    private MenuItem activeFrame;
    /**
     * Flag flipped by event 2001 and by a pointer hit beside the fields; onEnter uses it to pick
     * the text of altFrame.
     */
    private boolean reversed;
    /**
     * Width shared by all four editors, clamped to a table range in the constructor.
     */
    private int scrollX;
    /**
     * When set, optionsButton and buttonGroup are updated, painted, focusable and receive keys;
     * otherwise only the first two editors are used.
     */
    private boolean twoButtonMode;
    public static String defaultName;
    /**
     * RMS key that saveSoundSetting writes. Like the other strings here, it comes from
     * decodeString and is empty if its checksum fails.
     */
    private static String soundKey;
    /**
     * RMS key that show seeds with LevelMenu.buildSeed when no record exists under it.
     */
    private static String recordKey;
    /**
     * Label of the second-slot item that resetState installs.
     */
    private static String menuLabelB;
    /**
     * Title of buttonGroup.
     */
    private static String buttonLabel;
    /**
     * A stored player name starting with this prefix makes the constructor leave the name and code
     * fields blank.
     */
    private static String emptyPrefix;
    /**
     * Text of the confirmation dialog that event 2002 opens when buttonGroup is empty.
     */
    private static String confirmText;
    /**
     * Placeholder drawn over buttonGroup while it is empty.
     */
    private static String hintLabel;
    /**
     * Passed to platformRequest by event 1003.
     */
    private static String url;
    /**
     * RMS key for an int flag: event 1004 reads it to choose between the continue and new items,
     * and events 10041 and 10042 write it.
     */
    private static String recordFlagKey;
    /**
     * Confirm label of the restart dialog opened by event 1005.
     */
    private static String labelRestart;
    /**
     * Cancel label of that restart dialog.
     */
    private static String labelCancel;
    /**
     * Opened through GameMidlet.openLink by events 2003 and 20052.
     */
    private static String helpUrl;
    /**
     * Text of the choice dialog opened by event 2005.
     */
    private static String exitText;
    private static String defaultNameText;
    /**
     * Int table that initIntTable unpacks from constantsBlob; it must be filled before any
     * constructor or method runs.
     */
    private static int[] constants;
    private static int guardValue;
    /**
     * Text that holds the packed int table; only initIntTable reads it.
     */
    private static String constantsBlob;

    static {
        // initStrings must run first because it sets constantsBlob, which initIntTable unpacks,
        // and defaultNameText, which the last step copies.
        initStrings();
        initIntTable();
        defaultName = defaultNameText;
    }

    public Device() {
        // Most fields take their start values from table entries, so changing the table changes
        // the defaults.
        this.reversed = constants[1] != 0;
        this.twoButtonMode = constants[1] != 0;
        this.levelIndex = constants[6];
        this.speed = constants[2];
        this.jumpVelocity = constants[1];
        this.baseY = constants[7];
        this.direction = constants[4];
        this.pendingName = "";
        instance = this;
        this.twoButtonMode = constants[1] != 0;
        // currentTimeMillis is non-negative, so the remainder is 0 to 8 and fits in a byte. For
        // example, a time ending in ...7 ms gives 7, which is kept unless it equals one of the two
        // excluded table values.
        byte randomValue = (byte) (System.currentTimeMillis() % 9L);
        TileMap.difficulty = randomValue;
        // The second comparison reads the static just stored, which equals randomValue; either
        // match replaces the difficulty with a third table value.
        if (randomValue == constants[8] || TileMap.difficulty == constants[9]) {
            TileMap.difficulty = (byte) constants[10];
        }
        World.setFlag(constants[4] != 0);
        World.scrollX = constants[11];
        // Taller screens subtract a different amount from the half height to get the target
        // offset.
        if (GameScreen.screenHeight > constants[12]) {
            this.scrollOffset = GameScreen.halfHeight - constants[13];
        } else {
            this.scrollOffset = GameScreen.halfHeight - constants[14];
        }
        this.visualOffset = constants[0];
        this.scrollX = GameScreen.screenWidth - constants[15];
        // The lower bound is applied first and the upper bound second, so if the bounds ever
        // crossed, the upper one would win.
        if (this.scrollX < constants[16]) {
            this.scrollX = constants[16];
        }
        if (this.scrollX > constants[17]) {
            this.scrollX = constants[17];
        }
        // The cursor starts one editor height plus a table margin above the middle; on short
        // screens it is replaced by a fixed table value.
        this.buttonY = GameScreen.halfHeight - MenuScreen2.screenWidth - constants[8];
        if (GameScreen.screenHeight <= constants[18]) {
            this.buttonY = constants[19];
        }
        this.backButton = new TextEditor();
        this.backButton.title = StringTable.labelFirst;
        // All four editors share this left edge, the clamped width and a height of
        // MenuScreen2.screenWidth plus a table value.
        this.backButton.left = GameScreen.halfWidth - constants[19] - constants[20];
        this.backButton.top = this.buttonY;
        this.backButton.width = this.scrollX;
        this.backButton.height = MenuScreen2.screenWidth + constants[2];
        this.backButton.editing = constants[4] != 0;
        // backButton and buttonGroup get input mode constants[21], and startButton and
        // optionsButton get constants[2].
        this.backButton.setInputMode(constants[21]);
        // These statics are shared by every TextEditor; they are set once, after the first editor
        // exists and before the others are built.
        TextEditor.midlet = GameMidlet.instance;
        TextEditor.display = GameCanvas.instance;
        this.startButton = new TextEditor();
        this.startButton.title = StringTable.labelSecond;
        this.startButton.left = GameScreen.halfWidth - constants[19] - constants[20];
        // The compound assignment moves the cursor and stores the new top in one step, so editors
        // are spaced one step apart. With a cursor of 100 and a step of 30, the tops are 100, 130,
        // 160 and 190.
        this.startButton.top = this.buttonY += constants[22];
        this.startButton.width = this.scrollX;
        this.startButton.height = MenuScreen2.screenWidth + constants[2];
        this.startButton.editing = constants[1] != 0;
        this.startButton.setInputMode(constants[2]);
        this.optionsButton = new TextEditor();
        this.optionsButton.title = StringTable.labelThird;
        this.optionsButton.left = GameScreen.halfWidth - constants[19] - constants[20];
        this.optionsButton.top = this.buttonY += constants[22];
        this.optionsButton.width = this.scrollX;
        this.optionsButton.height = MenuScreen2.screenWidth + constants[2];
        this.optionsButton.editing = constants[1] != 0;
        this.optionsButton.setInputMode(constants[2]);
        this.buttonGroup = new TextEditor();
        this.buttonGroup.title = buttonLabel;
        this.buttonGroup.left = GameScreen.halfWidth - constants[19] - constants[20];
        this.buttonGroup.top = this.buttonY += constants[22];
        this.buttonGroup.width = this.scrollX;
        this.buttonGroup.height = MenuScreen2.screenWidth + constants[2];
        this.buttonGroup.editing = constants[1] != 0;
        this.buttonGroup.setInputMode(constants[21]);
        this.reversed = constants[4] != 0;
        // Prefills the name and code from LevelMenu; a name with the empty prefix clears both
        // fields, and a null name leaves them untouched.
        if (LevelMenu.playerName != null) {
            if (LevelMenu.playerName.startsWith(emptyPrefix)) {
                this.backButton.setText("");
                this.startButton.setText("");
            } else {
                this.backButton.setText(LevelMenu.playerName);
                this.startButton.setText(LevelMenu.playerCode);
            }
        }
        this.currentFrame = constants[1];
        // Each item carries this screen as its handler and a table code that comes back to onEvent
        // when the item is chosen.
        this.normalFrame = new MenuItem(StringTable.labelStart, this, constants[23], null);
        this.altFrame = new MenuItem(StringTable.labelBack, this, constants[24], null);
        this.frameState = new MenuItem(StringTable.labelSound, this, constants[25], null);
        new MenuItem(StringTable.labelClose, this, constants[26], null);
        // In two-button mode the second slot offers the More item; otherwise it offers Close.
        if (!this.twoButtonMode) {
            this.activeFrame = new MenuItem(StringTable.labelClose, this, constants[3], null);
            secondSlot = this.activeFrame;
        } else {
            this.activeFrame = new MenuItem(StringTable.labelMore, this, constants[5], null);
            secondSlot = this.activeFrame;
        }
        // Wide pointer screens leave the first slot empty and put the start item in the third;
        // elsewhere the third slot is the name field's input handler, so that soft key drives
        // typing.
        if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= constants[27]) {
            firstSlot = null;
            thirdSlot = this.normalFrame;
        } else {
            firstSlot = this.normalFrame;
            thirdSlot = this.backButton.inputHandler;
        }
    }

    /**
     * Fills every string field from its byte data, ending with constantsBlob, which the static
     * block unpacks next.
     */
    private static void initStrings() {
        if (guardValue != guardValue) {
            int i = guardValue;
        }
        recordKey = decodeString(new byte[]{});
        menuLabelB = decodeString(new byte[]{});
        buttonLabel = decodeString(new byte[]{});
        emptyPrefix = decodeString(new byte[]{});
        soundKey = decodeString(new byte[]{});
        hintLabel = decodeString(new byte[]{});
        url = decodeString(new byte[]{});
        // Entries not assigned stay 0, because Java zero-fills new arrays.
        byte[] recordFlagKeyData = new byte[12];
        recordFlagKeyData[0] = 51;
        recordFlagKeyData[1] = -87;
        recordFlagKeyData[2] = 31;
        recordFlagKeyData[3] = -35;
        recordFlagKeyData[4] = 118;
        recordFlagKeyData[5] = 9;
        recordFlagKeyData[6] = 78;
        recordFlagKeyData[7] = 9;
        recordFlagKeyData[8] = -73;
        recordFlagKeyData[9] = 32;
        recordFlagKeyData[11] = -12;
        recordFlagKey = decodeString(recordFlagKeyData);
        labelRestart = decodeString(new byte[]{});
        labelCancel = decodeString(new byte[]{});
        byte[] confirmTextData = new byte[125];
        confirmTextData[0] = -51;
        confirmTextData[1] = 59;
        confirmTextData[2] = 92;
        confirmTextData[3] = 119;
        confirmTextData[4] = 114;
        confirmTextData[5] = 72;
        confirmTextData[6] = 67;
        confirmTextData[7] = 9;
        confirmTextData[8] = -22;
        confirmTextData[9] = -19;
        confirmTextData[10] = 98;
        confirmTextData[11] = -39;
        confirmTextData[12] = -7;
        confirmTextData[13] = -47;
        confirmTextData[14] = -20;
        confirmTextData[15] = -84;
        confirmTextData[16] = -96;
        confirmTextData[17] = 120;
        confirmTextData[18] = 22;
        confirmTextData[19] = 11;
        confirmTextData[20] = 67;
        confirmTextData[21] = 89;
        confirmTextData[22] = 21;
        confirmTextData[23] = 125;
        confirmTextData[24] = 33;
        confirmTextData[26] = 50;
        confirmTextData[27] = 108;
        confirmTextData[28] = -22;
        confirmTextData[29] = -39;
        confirmTextData[30] = 67;
        confirmTextData[31] = 45;
        confirmTextData[32] = 79;
        confirmTextData[33] = 124;
        confirmTextData[34] = -43;
        confirmTextData[35] = 87;
        confirmTextData[36] = -35;
        confirmTextData[37] = 113;
        confirmTextData[38] = -24;
        confirmTextData[39] = -88;
        confirmTextData[40] = 20;
        confirmTextData[41] = 61;
        confirmTextData[42] = -34;
        confirmTextData[43] = -54;
        confirmTextData[44] = 106;
        confirmTextData[45] = 50;
        confirmTextData[46] = -101;
        confirmTextData[47] = -101;
        confirmTextData[48] = 74;
        confirmTextData[49] = 75;
        confirmTextData[50] = -45;
        confirmTextData[51] = -73;
        confirmTextData[52] = 48;
        confirmTextData[53] = -12;
        confirmTextData[54] = -75;
        confirmTextData[55] = -63;
        confirmTextData[56] = 92;
        confirmTextData[57] = 94;
        confirmTextData[58] = -110;
        confirmTextData[59] = -52;
        confirmTextData[60] = -110;
        confirmTextData[61] = 111;
        confirmTextData[62] = -26;
        confirmTextData[63] = 58;
        confirmTextData[64] = 118;
        confirmTextData[65] = -29;
        confirmTextData[66] = 11;
        confirmTextData[67] = 16;
        confirmTextData[68] = 48;
        confirmTextData[69] = -120;
        confirmTextData[70] = -68;
        confirmTextData[71] = 82;
        confirmTextData[72] = 38;
        confirmTextData[73] = 30;
        confirmTextData[74] = 21;
        confirmTextData[75] = -103;
        confirmTextData[76] = -65;
        confirmTextData[77] = 10;
        confirmTextData[78] = -59;
        confirmTextData[79] = -127;
        confirmTextData[80] = 20;
        confirmTextData[81] = 104;
        confirmTextData[82] = 34;
        confirmTextData[83] = -89;
        confirmTextData[84] = 78;
        confirmTextData[85] = -39;
        confirmTextData[86] = 85;
        confirmTextData[87] = 97;
        confirmTextData[88] = -93;
        confirmTextData[89] = 110;
        confirmTextData[90] = 25;
        confirmTextData[91] = -70;
        confirmTextData[92] = -41;
        confirmTextData[93] = 25;
        confirmTextData[94] = 10;
        confirmTextData[95] = 18;
        confirmTextData[96] = 76;
        confirmTextData[97] = 50;
        confirmTextData[98] = -115;
        confirmTextData[99] = 11;
        confirmTextData[100] = -128;
        confirmTextData[101] = 99;
        confirmTextData[102] = 38;
        confirmTextData[103] = 106;
        confirmTextData[104] = 32;
        confirmTextData[105] = 10;
        confirmTextData[106] = 2;
        confirmTextData[107] = 95;
        confirmTextData[108] = -42;
        confirmTextData[109] = -59;
        confirmTextData[110] = 15;
        confirmTextData[111] = 25;
        confirmTextData[112] = 28;
        confirmTextData[113] = 98;
        confirmTextData[114] = -127;
        confirmTextData[115] = -38;
        confirmTextData[116] = 112;
        confirmTextData[117] = -77;
        confirmTextData[118] = -10;
        confirmTextData[119] = -62;
        confirmTextData[120] = -106;
        confirmTextData[121] = -74;
        confirmTextData[122] = -2;
        confirmTextData[123] = -66;
        confirmTextData[124] = -108;
        confirmText = decodeString(confirmTextData);
        byte[] helpUrlData = new byte[63];
        helpUrlData[0] = 55;
        helpUrlData[1] = -84;
        helpUrlData[2] = 26;
        helpUrlData[3] = 38;
        helpUrlData[4] = -66;
        helpUrlData[5] = 63;
        helpUrlData[6] = -113;
        helpUrlData[7] = 21;
        helpUrlData[8] = 76;
        helpUrlData[9] = 107;
        helpUrlData[10] = 85;
        helpUrlData[11] = 110;
        helpUrlData[12] = -7;
        helpUrlData[13] = -45;
        helpUrlData[14] = 108;
        helpUrlData[15] = 119;
        helpUrlData[16] = -6;
        helpUrlData[17] = 112;
        helpUrlData[18] = -25;
        helpUrlData[19] = -11;
        helpUrlData[20] = 92;
        helpUrlData[21] = 110;
        helpUrlData[23] = 127;
        helpUrlData[24] = 33;
        helpUrlData[25] = 46;
        helpUrlData[26] = -125;
        helpUrlData[27] = -71;
        helpUrlData[28] = 72;
        helpUrlData[29] = 2;
        helpUrlData[30] = 73;
        helpUrlData[31] = 86;
        helpUrlData[32] = -120;
        helpUrlData[33] = 48;
        helpUrlData[34] = 112;
        helpUrlData[35] = -58;
        helpUrlData[36] = -120;
        helpUrlData[37] = 88;
        helpUrlData[38] = 63;
        helpUrlData[39] = -73;
        helpUrlData[40] = -47;
        helpUrlData[41] = 79;
        helpUrlData[42] = 38;
        helpUrlData[43] = -62;
        helpUrlData[44] = 65;
        helpUrlData[45] = 54;
        helpUrlData[46] = -103;
        helpUrlData[47] = -42;
        helpUrlData[48] = -103;
        helpUrlData[49] = -52;
        helpUrlData[50] = -121;
        helpUrlData[51] = 99;
        helpUrlData[52] = -26;
        helpUrlData[53] = -11;
        helpUrlData[54] = -93;
        helpUrlData[55] = -122;
        helpUrlData[56] = 12;
        helpUrlData[57] = -67;
        helpUrlData[58] = 18;
        helpUrlData[59] = 4;
        helpUrlData[60] = 116;
        helpUrlData[61] = -50;
        helpUrlData[62] = 106;
        helpUrl = decodeString(helpUrlData);
        exitText = decodeString(new byte[]{});
        defaultNameText = decodeString(new byte[]{});
        byte[] constantsData = new byte[264];
        constantsData[0] = 74;
        constantsData[1] = -39;
        constantsData[2] = 75;
        constantsData[3] = 85;
        constantsData[4] = 5;
        constantsData[5] = -81;
        constantsData[6] = -29;
        constantsData[7] = -17;
        constantsData[8] = 32;
        constantsData[9] = -67;
        constantsData[10] = -61;
        constantsData[11] = -7;
        constantsData[12] = 107;
        constantsData[13] = 105;
        constantsData[14] = -49;
        constantsData[15] = -28;
        constantsData[16] = 95;
        constantsData[17] = -56;
        constantsData[18] = 127;
        constantsData[19] = -119;
        constantsData[20] = 107;
        constantsData[21] = 56;
        constantsData[22] = -114;
        constantsData[23] = 1;
        constantsData[24] = 127;
        constantsData[25] = -115;
        constantsData[26] = 19;
        constantsData[27] = -37;
        constantsData[28] = 52;
        constantsData[29] = 100;
        constantsData[30] = -66;
        constantsData[31] = -9;
        constantsData[32] = -18;
        constantsData[33] = 125;
        constantsData[34] = -25;
        constantsData[35] = -71;
        constantsData[36] = -31;
        constantsData[37] = 11;
        constantsData[38] = -65;
        constantsData[39] = 20;
        constantsData[40] = -127;
        constantsData[41] = -32;
        constantsData[42] = -92;
        constantsData[43] = 36;
        constantsData[44] = -93;
        constantsData[45] = -119;
        constantsData[46] = 47;
        constantsData[47] = 74;
        constantsData[48] = -8;
        constantsData[49] = 104;
        constantsData[50] = 22;
        constantsData[51] = 38;
        constantsData[52] = 90;
        constantsData[53] = -104;
        constantsData[54] = 46;
        constantsData[55] = -31;
        constantsData[56] = -100;
        constantsData[57] = 45;
        constantsData[58] = -77;
        constantsData[59] = -119;
        constantsData[60] = 103;
        constantsData[61] = -39;
        constantsData[62] = 95;
        constantsData[63] = 26;
        constantsData[64] = 10;
        constantsData[65] = -64;
        constantsData[66] = -58;
        constantsData[67] = -42;
        constantsData[68] = -128;
        constantsData[69] = -40;
        constantsData[70] = 30;
        constantsData[71] = -79;
        constantsData[72] = -32;
        constantsData[73] = -66;
        constantsData[74] = -125;
        constantsData[75] = -71;
        constantsData[76] = 43;
        constantsData[77] = 79;
        constantsData[78] = -113;
        constantsData[79] = 42;
        constantsData[80] = -97;
        constantsData[81] = -54;
        constantsData[82] = 63;
        constantsData[83] = -122;
        constantsData[84] = -80;
        constantsData[85] = 120;
        constantsData[86] = 12;
        constantsData[87] = -20;
        constantsData[88] = 48;
        constantsData[89] = 77;
        constantsData[90] = -45;
        constantsData[91] = -105;
        constantsData[92] = 59;
        constantsData[93] = 121;
        constantsData[94] = -65;
        constantsData[95] = -6;
        constantsData[96] = 123;
        constantsData[97] = -8;
        constantsData[98] = 102;
        constantsData[99] = -74;
        constantsData[100] = -97;
        constantsData[101] = 8;
        constantsData[102] = -66;
        constantsData[103] = 17;
        constantsData[104] = 13;
        constantsData[105] = -99;
        constantsData[106] = 35;
        constantsData[107] = 25;
        constantsData[108] = 84;
        constantsData[109] = 73;
        constantsData[110] = -17;
        constantsData[111] = -125;
        constantsData[112] = -6;
        constantsData[113] = 56;
        constantsData[114] = 86;
        constantsData[115] = 102;
        constantsData[116] = 25;
        constantsData[117] = 27;
        constantsData[118] = -99;
        constantsData[119] = 33;
        constantsData[120] = 80;
        constantsData[121] = 20;
        constantsData[122] = -80;
        constantsData[123] = -25;
        constantsData[124] = -69;
        constantsData[125] = -103;
        constantsData[126] = 6;
        constantsData[127] = 23;
        constantsData[128] = -101;
        constantsData[129] = -104;
        constantsData[130] = 6;
        constantsData[131] = 23;
        constantsData[133] = -24;
        constantsData[134] = 94;
        constantsData[135] = -15;
        constantsData[136] = -120;
        constantsData[137] = 61;
        constantsData[138] = 67;
        constantsData[139] = 121;
        constantsData[140] = 62;
        constantsData[141] = -23;
        constantsData[142] = 79;
        constantsData[143] = 106;
        constantsData[144] = 26;
        constantsData[145] = -92;
        constantsData[146] = -10;
        constantsData[147] = -58;
        constantsData[148] = 112;
        constantsData[149] = -59;
        constantsData[150] = 14;
        constantsData[151] = -127;
        constantsData[152] = -16;
        constantsData[153] = -4;
        constantsData[154] = -109;
        constantsData[155] = -87;
        constantsData[156] = 27;
        constantsData[157] = -5;
        constantsData[158] = 5;
        constantsData[159] = 58;
        constantsData[160] = -81;
        constantsData[161] = 56;
        constantsData[162] = 100;
        constantsData[163] = 108;
        constantsData[164] = -96;
        constantsData[165] = 72;
        constantsData[166] = -2;
        constantsData[167] = 59;
        constantsData[168] = -64;
        constantsData[169] = 93;
        constantsData[170] = -29;
        constantsData[171] = -32;
        constantsData[172] = 75;
        constantsData[173] = 9;
        constantsData[174] = -81;
        constantsData[175] = 20;
        constantsData[176] = 127;
        constantsData[177] = -24;
        constantsData[178] = -106;
        constantsData[179] = -77;
        constantsData[180] = -48;
        constantsData[181] = 24;
        constantsData[182] = -82;
        constantsData[183] = 123;
        constantsData[184] = 16;
        constantsData[185] = -83;
        constantsData[186] = 51;
        constantsData[187] = 49;
        constantsData[188] = 123;
        constantsData[189] = 89;
        constantsData[190] = 38;
        constantsData[191] = -79;
        constantsData[192] = 79;
        constantsData[193] = -40;
        constantsData[194] = 47;
        constantsData[195] = 47;
        constantsData[197] = 40;
        constantsData[198] = -57;
        constantsData[199] = 123;
        constantsData[200] = 96;
        constantsData[201] = -3;
        constantsData[203] = 68;
        constantsData[204] = -7;
        constantsData[205] = -87;
        constantsData[206] = 15;
        constantsData[207] = -89;
        constantsData[208] = -38;
        constantsData[209] = 123;
        constantsData[210] = 54;
        constantsData[211] = 6;
        constantsData[212] = 61;
        constantsData[213] = 58;
        constantsData[214] = -122;
        constantsData[215] = -63;
        constantsData[216] = -80;
        constantsData[217] = 56;
        constantsData[218] = -111;
        constantsData[219] = 46;
        constantsData[220] = -37;
        constantsData[221] = -7;
        constantsData[222] = -58;
        constantsData[223] = -119;
        constantsData[224] = -17;
        constantsData[225] = 120;
        constantsData[226] = -124;
        constantsData[227] = -8;
        constantsData[228] = -106;
        constantsData[229] = -120;
        constantsData[230] = 62;
        constantsData[231] = -128;
        constantsData[232] = 78;
        constantsData[233] = 125;
        constantsData[234] = -93;
        constantsData[235] = -103;
        constantsData[236] = -8;
        constantsData[237] = 11;
        constantsData[238] = 12;
        constantsData[239] = 10;
        constantsData[240] = -65;
        constantsData[241] = 118;
        constantsData[242] = -99;
        constantsData[243] = -26;
        constantsData[244] = -112;
        constantsData[245] = 46;
        constantsData[246] = 66;
        constantsData[247] = -95;
        constantsData[248] = -48;
        constantsData[249] = -113;
        constantsData[250] = 49;
        constantsData[251] = -126;
        constantsData[252] = 59;
        constantsData[253] = 4;
        constantsData[254] = -119;
        constantsData[255] = -105;
        constantsData[256] = 104;
        constantsData[257] = 24;
        constantsData[258] = -117;
        constantsData[259] = -124;
        constantsData[260] = 5;
        constantsData[261] = -58;
        constantsData[262] = 123;
        constantsData[263] = 96;
        constantsBlob = decodeString(constantsData);
    }

    // Decodes an obfuscated string; the last two bytes hold a 16-bit checksum of the result.
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
            int i = guardValue;
        }
        // The last two bytes are a trailer, so the output is two bytes shorter than the input.
        // Each other byte is mixed with its index times 13 and with two key bytes, all modulo 256.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((((data[i] & 255) ^ ((i * 13) & 255) ^ (key[((i * 7) + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }
        // Rolling hash over the decoded bytes, multiplying by 31 and keeping 16 bits each step.
        // For bytes 65 and 66: 0*31+65 = 65, then 65*31+66 = 2081 (0x0821), so the trailer must be
        // 8 followed by 33.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (((checksum * 31) + (decoded[i] & 255)) & 65535);
        }
        // The trailer is read high byte first; a mismatch makes the call return the empty string
        // instead of throwing.
        if (checksum != (((data[length] & 255) << 8) | (data[length + 1] & 255))) {
            return "";
        }
        try {
            // A failure to decode the bytes as UTF-8 also yields the empty string.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void show() {
        if (guardValue != guardValue) {
            int i = guardValue;
        }
        // The record is seeded only once, the first time this screen is shown with no record under
        // that key.
        if (RMS.read(recordKey) == null) {
            RMS.write(recordKey, LevelMenu.buildSeed());
        }
        this.visualOffset = constants[0];
        this.twoButtonMode = constants[1] != 0;
        World.viewHeight = GameScreen.screenHeight;
        // One table stage id loads a fixed stage; any other loads the stage picked by the
        // constructor's random difficulty.
        if (GameScreen.stageId == constants[2]) {
            GameScreen.loadStage(constants[1]);
        } else {
            GameScreen.loadStage(TileMap.difficulty);
        }
        // The parent's show runs after the stage is loaded, so the world it presents is already
        // set up.
        super.show();
        if (World.pendingTask != null) {
            World.pendingTask = null;
        }
        // An existing message box is swapped for a fresh ListMenu to drop old items; a null box
        // stays null.
        if (GameScreen.messageBox != null) {
            GameScreen.messageBox = new ListMenu();
        }
        GameScreen.isTestBuild = constants[1] != 0;
        // Showing the screen always puts a Close item in the second slot, replacing whatever event
        // 1002 installed.
        this.activeFrame = new MenuItem(StringTable.labelClose, this, constants[3], null);
        secondSlot = this.activeFrame;
        World.pendingItems.removeAllElements();
    }

    /**
     * Adds nothing to the parent's exit handling.
     */
    @Override
    public final void onExit() {
        if (guardValue != guardValue) {
            int i = guardValue;
        }
        super.onExit();
    }

    // Unpacks the constant table: every four chars of the decoded blob form one int.
    private static void initIntTable() {
        if (guardValue != guardValue) {
            int i = guardValue;
        }
        String blob = constantsBlob;
        // Any chars past the last full group of four are ignored. Chars 0, 0, 1 and 44 give (1 <<
        // 8) | 44 = 300. A char above 255 would OR its high byte into its neighbour's bits, so
        // values come out exactly only when every char is below 256.
        int count = blob.length() / 4;
        constants = new int[count];
        for (int i2 = 0; i2 < count; i2++) {
            constants[i2] = (blob.charAt(i2 * 4) << 24) | (blob.charAt((i2 * 4) + 1) << 16) | (blob.charAt((i2 * 4) + 2) << 8) | blob.charAt((i2 * 4) + 3);
        }
    }

    @Override
    public final void onEnter() {
        if (guardValue != guardValue) {
            int i = guardValue;
        }
        // The horizontal scroll advances each tick and jumps back to its start once it passes a
        // multiple of the screen width plus that start.
        World.scrollX += constants[4];
        if (World.scrollX > ((GameScreen.screenWidth * constants[21]) + constants[11])) {
            World.scrollX = constants[11];
        }
        // Only the editors in use are updated; the last two are skipped outside two-button mode.
        this.backButton.update();
        this.startButton.update();
        if (this.twoButtonMode) {
            this.optionsButton.update();
            this.buttonGroup.update();
        }
        // The step is the gap shifted right by a table amount, so big gaps close fast and small
        // ones slowly. Because >> rounds toward minus infinity, a positive gap smaller than the
        // divisor gives a zero step, while a negative gap always moves at least one.
        if (this.scrollOffset != this.visualOffset) {
            this.visualOffset += (this.scrollOffset - this.visualOffset) >> constants[4];
        }
        // Pointer devices never use the first slot. Key-only devices show frameState in two-button
        // mode, altFrame when focus sits on that table index, and normalFrame otherwise.
        if (GameScreen.hasPointerEvents) {
            firstSlot = null;
            if (this.twoButtonMode) {
                thirdSlot = this.frameState;
            } else {
                thirdSlot = this.normalFrame;
            }
        } else if (this.twoButtonMode) {
            firstSlot = this.frameState;
        } else if (this.currentFrame == constants[2]) {
            firstSlot = this.altFrame;
            if (this.reversed) {
                firstSlot.text = StringTable.labelBackAlt;
            } else {
                firstSlot.text = StringTable.labelBack;
            }
        } else {
            firstSlot = this.normalFrame;
        }
        // Simple bounce: position moves by the signed velocity, velocity grows or shrinks by
        // speed, direction flips at the top, and crossing above zero flips it again and removes a
        // multiple of speed. Once velocity drops below zero the animation stops.
        if (this.jumpVelocity >= 0) {
            this.baseY += this.direction * this.jumpVelocity;
            this.jumpVelocity += this.direction * this.speed;
            if (this.jumpVelocity <= 0) {
                this.direction = -this.direction;
            }
            if (this.baseY > 0) {
                this.direction = -this.direction;
                this.jumpVelocity -= constants[2] * this.speed;
            }
        }
        // Every constants[11] frames it moves to the next level name, wraps at the end of the
        // list, and re-wraps the text to the screen width minus a margin.
        if (this.levelIndex >= 0 && GameScreen.frameCounter % constants[11] == 0) {
            this.levelIndex += constants[4];
            if (this.levelIndex >= StringTable.levelNames.length) {
                this.levelIndex = constants[1];
            }
            this.textLines = BitmapFont.fontInfo.wrapText(StringTable.levelNames[this.levelIndex], GameScreen.screenWidth - constants[28]);
        }
    }

    @Override
    public final void handleInput() {
        if (guardValue != guardValue) {
            int i = guardValue;
        }
        // Two key indices move focus backward and forward, wrapping between 0 and the last field
        // index.
        if (GameScreen.keys[constants[2]]) {
            this.currentFrame -= constants[4];
            if (this.currentFrame < 0) {
                this.currentFrame = constants[21];
            }
        } else if (GameScreen.keys[constants[40]]) {
            this.currentFrame += constants[4];
            if (this.currentFrame > constants[21]) {
                this.currentFrame = constants[1];
            }
        }
        // After a focus key, the keys are cleared so one press moves only once. Exactly one editor
        // is then marked editing, and the third slot is pointed at that editor's input handler.
        if (GameScreen.keys[constants[2]] || GameScreen.keys[constants[40]]) {
            GameScreen.clearKeys();
            if (this.currentFrame == constants[4]) {
                this.backButton.editing = constants[1] != 0;
                this.startButton.editing = constants[4] != 0;
                this.optionsButton.editing = constants[1] != 0;
                this.buttonGroup.editing = constants[1] != 0;
                thirdSlot = this.startButton.inputHandler;
            } else if (this.currentFrame == 0) {
                this.backButton.editing = constants[4] != 0;
                this.startButton.editing = constants[1] != 0;
                this.optionsButton.editing = constants[1] != 0;
                this.buttonGroup.editing = constants[1] != 0;
                thirdSlot = this.backButton.inputHandler;
            } else {
                this.backButton.editing = constants[1] != 0;
                this.startButton.editing = constants[1] != 0;
                // The last two fields can take focus only in two-button mode; otherwise these
                // indices leave every editor not editing.
                if (this.twoButtonMode) {
                    if (this.currentFrame == constants[2]) {
                        this.optionsButton.editing = constants[4] != 0;
                        this.buttonGroup.editing = constants[1] != 0;
                        thirdSlot = this.optionsButton.inputHandler;
                    } else if (this.currentFrame == constants[21]) {
                        this.buttonGroup.editing = constants[4] != 0;
                        this.optionsButton.editing = constants[1] != 0;
                        thirdSlot = this.buttonGroup.inputHandler;
                    }
                }
            }
        }
        // Pointer hit tests set focus by the rectangle hit: the name field, then the code field,
        // then the two extra fields in two-button mode.
        if (GameScreen.inputLocked) {
            if (GameScreen.isInsideBox(this.backButton.left, this.backButton.top, this.backButton.width, this.backButton.height)) {
                this.currentFrame = constants[1];
            } else if (GameScreen.isInsideBox(this.startButton.left, this.startButton.top, this.startButton.width, this.startButton.height)) {
                this.currentFrame = constants[4];
            } else {
                if (this.twoButtonMode) {
                    if (GameScreen.isInsideBox(this.optionsButton.left, this.optionsButton.top, this.optionsButton.width, this.optionsButton.height)) {
                        this.currentFrame = constants[2];
                    } else if (GameScreen.isInsideBox(this.buttonGroup.left, this.buttonGroup.top, this.buttonGroup.width, this.buttonGroup.height)) {
                        this.currentFrame = constants[21];
                    }
                } else if (GameScreen.isInsideBox(this.backButton.left - constants[19], GameScreen.halfHeight + constants[28], constants[13], constants[19])) {
                    // Outside two-button mode, a hit in the box to the left of the fields sets
                    // reversed from the low bit of one of two table values, depending on its
                    // current state.
                    this.reversed = !this.reversed ? (constants[4] & 1) != 0 : (constants[1] & 1) != 0;
                }
                this.currentFrame = constants[2];
            }
        }
        // The parent handles the slots first, then the keys are cleared so they are not handled
        // again next frame.
        super.handleInput();
        GameScreen.clearKeys();
    }

    @Override
    public final void render(ScaledGraphics scaledGraphics) {
        if (guardValue != guardValue) {
            int i = guardValue;
        }
        // Fills the whole screen with one colour first, so nothing from the previous frame
        // remains.
        scaledGraphics.setColor(constants[1]);
        scaledGraphics.fillRect(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
        // Anchor for the background image, placed a table distance above the name field and moved
        // down 5 more on short screens.
        int i = this.backButton.top - constants[29];
        if (GameScreen.screenHeight <= constants[30]) {
            i += 5;
        }
        // The fields and their placeholders are drawn only when no overlay is active; otherwise
        // only the wrapped level text is drawn.
        if (GameScreen.activeOverlay == null) {
            if (this.twoButtonMode) {
                FramePainter.drawFrame(GameScreen.halfWidth - constants[31], this.backButton.top - constants[32], constants[33], constants[34], scaledGraphics);
            } else {
                FramePainter.drawFrame(GameScreen.halfWidth - constants[31], this.backButton.top - constants[32], constants[33], constants[35], scaledGraphics);
            }
            // The background is skipped on short screens and whenever no image has been set.
            if (GameScreen.screenHeight > constants[18] && backgroundImage != null) {
                scaledGraphics.drawImage(backgroundImage, GameScreen.halfWidth, i - constants[2], constants[21]);
            }
            this.backButton.paint(scaledGraphics);
            this.startButton.paint(scaledGraphics);
            if (this.twoButtonMode) {
                this.optionsButton.paint(scaledGraphics);
                this.buttonGroup.paint(scaledGraphics);
            }
            // The clip is set back to the full screen before the placeholders are drawn, since
            // these labels reach outside the editor boxes.
            scaledGraphics.setClip(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
            if (GameScreen.screenWidth > constants[12]) {
                // A placeholder label is drawn only over an empty field, in one font when the
                // field is editing and another when it is not; wide screens use the full labels.
                if (this.backButton.getText().equals("")) {
                    if (!this.backButton.editing) {
                        BitmapFont.fontSymbol.draw(scaledGraphics, StringTable.labelFirst, this.backButton.left + constants[8], this.backButton.top + constants[36], constants[1]);
                    } else {
                        BitmapFont.fontDigits.draw(scaledGraphics, StringTable.labelFirst, this.backButton.left + constants[8], this.backButton.top + constants[36], constants[1]);
                    }
                }
                if (this.startButton.getText().equals("")) {
                    if (!this.startButton.editing) {
                        BitmapFont.fontSymbol.draw(scaledGraphics, StringTable.labelSecond, this.startButton.left + constants[8], this.startButton.top + constants[36], constants[1]);
                    } else {
                        BitmapFont.fontDigits.draw(scaledGraphics, StringTable.labelSecond, this.startButton.left + constants[8], this.startButton.top + constants[36], constants[1]);
                    }
                }
                if (this.twoButtonMode) {
                    if (this.optionsButton.getText().equals("")) {
                        if (!this.optionsButton.editing) {
                            BitmapFont.fontSymbol.draw(scaledGraphics, StringTable.labelGroup, this.optionsButton.left + constants[8], this.optionsButton.top + constants[36], constants[1]);
                            BitmapFont.fontSymbol.draw(scaledGraphics, StringTable.labelSecond, this.optionsButton.left + constants[37], this.optionsButton.top + constants[36], constants[1]);
                        } else {
                            BitmapFont.fontDigits.draw(scaledGraphics, StringTable.labelGroup, this.optionsButton.left + constants[8], this.optionsButton.top + constants[36], constants[1]);
                            BitmapFont.fontDigits.draw(scaledGraphics, StringTable.labelSecond, this.optionsButton.left + constants[37], this.optionsButton.top + constants[36], constants[1]);
                        }
                    }
                    if (this.buttonGroup.getText().equals("")) {
                        if (!this.buttonGroup.editing) {
                            BitmapFont.fontSymbol.draw(scaledGraphics, hintLabel, this.buttonGroup.left + constants[8], this.buttonGroup.top + constants[8], constants[1]);
                        } else {
                            BitmapFont.fontDigits.draw(scaledGraphics, hintLabel, this.buttonGroup.left + constants[8], this.buttonGroup.top + constants[8], constants[1]);
                        }
                    }
                }
            } else {
                // Narrow screens draw shorter labels to the left of each field; in two-button mode
                // the extra labels are drawn whether those fields are empty or not.
                if (this.backButton.getText().equals("")) {
                    BitmapFont.fontSymbol.draw(scaledGraphics, StringTable.labelFirstCompact, this.backButton.left - constants[22], this.backButton.top + constants[36], constants[1]);
                }
                if (this.startButton.getText().equals("")) {
                    BitmapFont.fontSymbol.draw(scaledGraphics, StringTable.labelSecondCompact, this.startButton.left - constants[22], this.startButton.top + constants[36], constants[1]);
                }
                if (this.twoButtonMode) {
                    BitmapFont.fontSymbol.draw(scaledGraphics, StringTable.labelGroupCompact, this.optionsButton.left - constants[22], this.optionsButton.top - constants[4], constants[1]);
                    BitmapFont.fontSymbol.draw(scaledGraphics, StringTable.labelSecondCompact, this.optionsButton.left - constants[22], this.optionsButton.top + constants[38], constants[1]);
                    BitmapFont.fontSymbol.draw(scaledGraphics, hintLabel, this.buttonGroup.left - constants[22], this.buttonGroup.top + constants[8], constants[1]);
                }
            }
        } else if (this.textLines != null) {
            // Lines are centred on the screen and spaced down from the frame top by a table line
            // height.
            for (int i2 = constants[1]; i2 < this.textLines.length; i2++) {
                BitmapFont.fontInfo.drawOutlined(scaledGraphics, this.textLines[i2], GameScreen.screenWidth / constants[2], this.backButton.top - constants[32] + (i2 * constants[39]), constants[2], BitmapFont.fontDigits);
            }
        }
        // The parent draws last, so its slots appear on top of this screen.
        super.render(scaledGraphics);
    }

    /**
     * Returns null until a Device has been constructed.
     */
    public static Device getInstance() {
        if (guardValue != guardValue) {
            int i = guardValue;
        }
        return instance;
    }

    /**
     * Shows the screen the same way as show, but turns on two-button mode and puts the resetState
     * label item in the second slot. It does not seed the RMS record or clear pending items, and
     * it calls the parent's show directly.
     */
    public final void resetState(boolean enabled) {
        if (guardValue != guardValue) {
            int i = guardValue;
        }
        this.twoButtonMode = constants[4] != 0;
        this.visualOffset = constants[0];
        World.viewHeight = GameScreen.screenHeight;
        if (GameScreen.stageId == constants[2]) {
            GameScreen.loadStage(constants[1]);
        } else {
            GameScreen.loadStage(TileMap.difficulty);
        }
        super.show();
        if (World.pendingTask != null) {
            World.pendingTask = null;
        }
        if (GameScreen.messageBox != null) {
            GameScreen.messageBox = new ListMenu();
        }
        GameScreen.isTestBuild = constants[1] != 0;
        this.activeFrame = new MenuItem(menuLabelB, this, constants[5], null);
        secondSlot = this.activeFrame;
    }

    /**
     * Selects the first server, shows the save and load notices with a key label between them,
     * sends the client info, and then sends the given name with the code field and buttonGroup
     * texts, in that order.
     */
    private void openRecord(String str) {
        if (guardValue != guardValue) {
            int i = guardValue;
        }
        GameMidlet.activeServer = GameMidlet.servers[constants[1]];
        GameScreen.showError(StringTable.labelSave);
        GameScreen.sendKeyLabel(constants[21]);
        GameScreen.showError(StringTable.labelLoad);
        MessageSender.getInstance().sendClientInfo();
        MessageSender.getInstance().sendThreeStrings(str, this.startButton.getText(), this.buttonGroup.getText());
    }

    /**
     * Sets GameScreen.isTestBuild to the flag and stores one of two table values under soundKey,
     * so the choice is kept across runs.
     */
    private static void saveSoundSetting(boolean enabled) {
        if (guardValue != guardValue) {
            int i = guardValue;
        }
        GameScreen.isTestBuild = enabled;
        RMS.write(soundKey, enabled ? constants[4] : constants[2]);
    }

    @Override
    public final void onEvent(int i, Object obj) {
        if (guardValue != guardValue) {
            int i2 = guardValue;
        }
        // Codes are fixed here, while the codes stored in MenuItems come from the table, so the
        // two must agree for an item to reach its case; unknown codes are ignored.
        switch (i) {
            case 1002:
                // Turns on two-button mode, gives focus to the name field, and swaps the second
                // slot for a More item with its own code.
                this.twoButtonMode = constants[4] != 0;
                this.optionsButton.editing = constants[1] != 0;
                this.buttonGroup.editing = constants[1] != 0;
                this.startButton.editing = constants[1] != 0;
                this.backButton.editing = constants[4] != 0;
                thirdSlot = this.backButton.inputHandler;
                secondSlot = new MenuItem(StringTable.labelMore, this, constants[41], null);
                return;
            case 1003:
                // platformRequest can throw, for example when the request cannot be handled; the
                // failure is swallowed and the screen stays as it was.
                try {
                    GameMidlet.instance.platformRequest(url);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1004:
                // Builds the options list. Only key-only devices get continue or new, chosen by
                // the stored flag, and the load item appears only while this screen is current.
                // The list always ends with the shared tool item.
                SyncVector syncVector = new SyncVector();
                int readInt = RMS.readInt(recordFlagKey);
                if (!GameScreen.hasPointerEvents) {
                    if (readInt == constants[4]) {
                        syncVector.addElement(new MenuItem(StringTable.labelContinue, this, constants[42], null));
                    } else {
                        syncVector.addElement(new MenuItem(StringTable.labelNew, this, constants[43], null));
                    }
                }
                syncVector.addElement(new MenuItem(StringTable.labelSave_2, this, constants[44], null));
                if (GameScreen.currentScreen == this) {
                    syncVector.addElement(new MenuItem(StringTable.labelLoad_2, this, constants[45], null));
                }
                syncVector.addElement(ToolMenu.item());
                GameScreen.messageBox.setItems(syncVector);
                return;
            case 1005:
                // A confirm or cancel choice whose codes come back to this screen.
                GameScreen.showChoiceDialog(StringTable.labelRestartCap, new MenuItem(labelRestart, this, constants[46], null), new MenuItem(labelCancel, this, constants[47], null));
                return;
            case 1006:
                // The No item is handled by the GameScreen instance rather than by this screen.
                GameScreen.showChoiceDialog(StringTable.titleExit, new MenuItem(StringTable.labelYes, this, constants[48], null), new MenuItem(StringTable.labelNo, GameScreen.getInstance(), constants[49], null));
                return;
            case 1009:
                RMS.clear();
                return;
            case 2000:
                // The name and code are copied to LevelMenu only when both are filled in; the menu
                // screen opens either way.
                if (!this.backButton.getText().equals("") && !this.startButton.getText().equals("")) {
                    LevelMenu.pendingName = this.backButton.getText();
                    LevelMenu.pendingCode = this.startButton.getText();
                }
                GameScreen.menuScreen.show();
                return;
            case 2001:
                if (this.reversed) {
                    this.reversed = constants[1] != 0;
                    return;
                } else {
                    this.reversed = constants[4] != 0;
                    return;
                }
            case 2002:
                // Checks run in order and the first failure shows its message and stops: name
                // empty, a disallowed char, code empty, repeat empty, name shorter than the table
                // minimum, code and repeat different.
                if (this.backButton.getText().equals("")) {
                    GameScreen.showMessage(StringTable.labelErrorName);
                    return;
                }
                char[] charArray = this.backButton.getText().toCharArray();
                for (int i3 = constants[1]; i3 < charArray.length; i3++) {
                    if (!TextEditor.isAllowedChar(charArray[i3])) {
                        GameScreen.showMessage(StringTable.errorName);
                        return;
                    }
                }
                if (this.startButton.getText().equals("")) {
                    GameScreen.showMessage(StringTable.errorFirst);
                    return;
                } else if (this.optionsButton.getText().equals("")) {
                    GameScreen.showMessage(StringTable.errorSecond);
                    return;
                } else {
                    this.optionsButton.getText().equals("");
                    if (this.backButton.getText().length() < constants[8]) {
                        GameScreen.showMessage(StringTable.errorShort);
                        return;
                    } else if (!this.startButton.getText().equals(this.optionsButton.getText())) {
                        GameScreen.showMessage(StringTable.errorMismatch);
                        return;
                    } else if (!this.buttonGroup.getText().equals("")) {
                        GameScreen.dialogScreen.setContent(StringTable.choiceLabels[constants[1]] + " " + this.backButton.getText() + ", " + StringTable.choiceLabels[constants[4]], new MenuItem(StringTable.labelYes, this, constants[50], null), null, new MenuItem(StringTable.labelNo, GameScreen.instance, constants[49], null));
                        GameScreen.activeOverlay = GameScreen.dialogScreen;
                        return;
                    } else {
                        // With buttonGroup empty, a plain choice dialog uses confirmText instead.
                        GameScreen.showChoiceDialog(confirmText, new MenuItem(StringTable.labelYesSave, this, constants[51], null), new MenuItem(StringTable.labelNo, GameScreen.instance, constants[49], null));
                        return;
                    }
                }
            case 2003:
                GameMidlet.openLink(helpUrl);
                return;
            case 2004:
                GameScreen.inputForm.show(StringTable.labelAgain, new MenuItem(StringTable.labelStart, this, constants[52], null), constants[1]);
                return;
            case 2005:
                GameScreen.showChoiceDialog(exitText, new MenuItem(StringTable.labelStart, this, constants[53], null), new MenuItem(StringTable.labelNo, GameScreen.instance, constants[49], null));
                return;
            case 3000:
                // The two setting events differ only in which table flag they store; both clear
                // the inputs afterwards.
                saveSoundSetting(constants[1] != 0);
                GameScreen.clearInputs();
                return;
            case 3001:
                saveSoundSetting(constants[4] != 0);
                GameScreen.clearInputs();
                return;
            case 4000:
                // Both record events send the current name field text.
                openRecord(this.backButton.getText());
                return;
            case 4001:
                openRecord(this.backButton.getText());
                return;
            case 10021:
                // Leaves two-button mode, gives focus back to the name field, and restores the
                // second slot saved in activeFrame.
                this.twoButtonMode = constants[1] != 0;
                this.optionsButton.editing = constants[1] != 0;
                this.startButton.editing = constants[1] != 0;
                this.backButton.editing = constants[4] != 0;
                thirdSlot = this.backButton.inputHandler;
                secondSlot = this.activeFrame;
                return;
            case 10041:
                // The two flag events store different table values under recordFlagKey and confirm
                // with a timed dialog.
                RMS.write(recordFlagKey, constants[1]);
                GameScreen.showTimedDialog(StringTable.labelSaved, constants[54], null);
                return;
            case 10042:
                RMS.write(recordFlagKey, constants[4]);
                GameScreen.showTimedDialog(StringTable.labelSaved, constants[54], null);
                return;
            case 10061:
                // Saves an option and then ends the MIDlet through notifyDestroyed, so nothing
                // after this runs.
                GameScreen.clearInputs();
                ListScreen.saveOption(constants[6]);
                GameMidlet.instance.notifyDestroyed();
                return;
            case 20041:
                // Keeps the form text before clearing the inputs, since the confirmation handled
                // later needs it.
                this.pendingName = GameScreen.inputForm.panel.getText().toString();
                GameScreen.clearInputs();
                if (this.pendingName.equals("")) {
                    GameScreen.showMessage(StringTable.labelErrorName);
                    return;
                } else {
                    GameScreen.showChoiceDialog(StringTable.confirmSave, new MenuItem(StringTable.labelYesSave2, this, constants[55], null), new MenuItem(StringTable.labelNo, this, constants[56], null));
                    return;
                }
            case 20051:
                World.getHudPanel().show();
                return;
            case 20052:
                GameMidlet.openLink(helpUrl);
                return;
            case 200421:
                GameScreen.clearInputs();
                String str = this.pendingName;
                // Selects the first server, shows the save and copied notices, and sends the kept
                // name.
                GameMidlet.activeServer = GameMidlet.servers[constants[1]];
                GameScreen.showError(StringTable.labelSave);
                GameScreen.sendKeyLabel(constants[4]);
                GameScreen.showError(StringTable.labelCopied);
                MessageSender.getInstance().sendTextB(str);
                return;
            case 200422:
                GameScreen.showMessage(StringTable.joinKey(StringTable.formatSaved, this.pendingName));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onIndexChange(int i) {
        if (guardValue != guardValue) {
            int i2 = guardValue;
        }
        // The key goes to the first editing field in the order name, code, repeat, last; the last
        // two are checked only in two-button mode. The parent always sees the key afterwards.
        if (this.backButton.editing) {
            this.backButton.handleKey(i);
        } else if (this.startButton.editing) {
            this.startButton.handleKey(i);
        } else if (this.twoButtonMode && this.optionsButton.editing) {
            this.optionsButton.handleKey(i);
        } else if (this.twoButtonMode && this.buttonGroup.editing) {
            this.buttonGroup.handleKey(i);
        }
        super.onIndexChange(i);
    }

}

/*
 * Drives a login form with a user name and password editor that can switch to a four-field
 * registration form, while also advancing a shared scroll offset, an oscillating value and a
 * rotating tip line. A static block first decodes the string fields and then unpacks constants, an
 * int table read from one decoded string, which supplies nearly every number the screen uses,
 * including the command ids of its widgets. The constructor lays out the editors, reset advances
 * per-frame state, handleInput and onKey move focus and pass keys to the focused editor, and paint
 * draws the fields and placeholder labels. handle dispatches widget commands to validation,
 * dialogs, record storage and the server sender. show and restart re-enter the screen in its two
 * modes.
 */
package game14;

import javax.microedition.lcdui.Image;

public final class MenuScreen extends MenuScreen3 implements Handler {
    /**
     * Index of the focused editor as driven by handleInput; keys wrap it between constants[1] and
     * constants[21], and it is compared against constants[4], 0, constants[2] and constants[21] to
     * pick which editor gains focus.
     */
    private int selectedIndex;
    /**
     * jumpSpeed, posY, velocity and velocityY together form the oscillation stepped in reset;
     * jumpSpeed is the signed step whose sign flips at the turning points.
     */
    private int jumpSpeed;
    private int posY;
    private int velocity;
    /**
     * Eased toward targetY each frame in reset; show and restart put it back at constants[0] so
     * the easing starts over.
     */
    private int cameraY;
    /**
     * Width shared by every editor, derived from screen width in the constructor and clamped to
     * the range constants[16] to constants[17].
     */
    private int scrollX;
    /**
     * Running y coordinate used while stacking the editors; the constructor adds constants[22]
     * after each one so they sit one below another.
     */
    private int baseY;
    private int velocityY;
    /**
     * Easing destination for cameraY, set in the constructor from screen height and vertical
     * centre.
     */
    private int targetY;
    private static String confirmMessage;
    private static String promptDeclineLabel;
    private static String altMenuLabel;
    /**
     * Instance initializers like this run after the static block has filled constants, which is
     * why they may index it; the constructor assigns the field again. When true, the third and
     * fourth editors are ticked, painted, hit-tested and fed keys.
     */
    private boolean extended = constants[1] != 0;
    public static boolean paused;
    private static String soundKey;
    private static String emptyPrefix;
    /**
     * Prebuilt softkey widgets; reset swaps them into topItem or bottomItem by pointer support and
     * form mode instead of allocating new ones each frame.
     */
    private Widget stateLoading;
    private static String actionPrompt;
    private static MenuScreen instance;
    /**
     * Current tip split into lines that fit the screen; filled by reset and drawn by paint only
     * while an overlay is active.
     */
    private String[] textLines;
    private static String optionalFieldTitle;
    private static String titleText;
    private static String promptAcceptLabel;
    private static String optionalFieldHint;
    private static String requestUrl;
    private Widget stateAlt;
    /**
     * Index into EncodedStrings.tips; a negative value stops reset from rotating tips.
     */
    private int frameIndex;
    /**
     * Text captured from the shared text panel on command 20041 and later sent by command 200421
     * or shown by 200422.
     */
    private String playerName;
    /**
     * Unpacked from constantsData by initConstants and indexed throughout for coordinates, flags,
     * key codes and widget command ids, so every index used here must stay below its length.
     */
    private static int[] constants;
    private static int opaqueCounter;
    private static String countKey;
    private static String linkTarget;
    private static String constantsData;
    /**
     * Toggle shown as the checked or unchecked label on the alternate softkey; inverted by command
     * 2001 and by tapping the area beside the first editor in login mode.
     */
    private boolean flipped = constants[1] != 0;
    private static String recordKey;
    public static String title;
    private Widget stateMain;
    private Widget stateNormal;
    /**
     * Drawn above the form by paint only when not null and the screen is taller than
     * constants[18].
     */
    public static Image icon;
    /**
     * itemOne and itemTwo form the login pair; itemThree and itemFour are active only in extended
     * mode, and sendLogin and command 2002 read their texts.
     */
    private TextEditor itemOne;
    private TextEditor itemTwo;
    private TextEditor itemFour;
    private TextEditor itemThree;

    /**
     * Fills each static string field with one decodeString call; it must run before initConstants
     * because constantsData is set last here and read there.
     */
    private static void initStrings() {
        if (opaqueCounter != opaqueCounter) {
        }
        byte[] b;

        recordKey = decodeString(new byte[0]);
        altMenuLabel = decodeString(new byte[0]);
        optionalFieldTitle = decodeString(new byte[0]);
        emptyPrefix = decodeString(new byte[0]);
        soundKey = decodeString(new byte[0]);
        optionalFieldHint = decodeString(new byte[0]);
        requestUrl = decodeString(new byte[0]);
        // Slots left unassigned in these arrays keep Java's default of zero; b is reassigned
        // before each filled array, so no two strings share bytes.
        b = new byte[12];
        b[0] = 51;
        b[1] = -87;
        b[2] = 31;
        b[3] = -35;
        b[4] = 118;
        b[5] = 9;
        b[6] = 78;
        b[7] = 9;
        b[8] = -73;
        b[9] = 32;
        b[11] = -12;
        countKey = decodeString(b);
        promptAcceptLabel = decodeString(new byte[0]);
        promptDeclineLabel = decodeString(new byte[0]);
        b = new byte[125];
        b[0] = -51;
        b[1] = 59;
        b[2] = 92;
        b[3] = 119;
        b[4] = 114;
        b[5] = 72;
        b[6] = 67;
        b[7] = 9;
        b[8] = -22;
        b[9] = -19;
        b[10] = 98;
        b[11] = -39;
        b[12] = -7;
        b[13] = -47;
        b[14] = -20;
        b[15] = -84;
        b[16] = -96;
        b[17] = 120;
        b[18] = 22;
        b[19] = 11;
        b[20] = 67;
        b[21] = 89;
        b[22] = 21;
        b[23] = 125;
        b[24] = 33;
        b[26] = 50;
        b[27] = 108;
        b[28] = -22;
        b[29] = -39;
        b[30] = 67;
        b[31] = 45;
        b[32] = 79;
        b[33] = 124;
        b[34] = -43;
        b[35] = 87;
        b[36] = -35;
        b[37] = 113;
        b[38] = -24;
        b[39] = -88;
        b[40] = 20;
        b[41] = 61;
        b[42] = -34;
        b[43] = -54;
        b[44] = 106;
        b[45] = 50;
        b[46] = -101;
        b[47] = -101;
        b[48] = 74;
        b[49] = 75;
        b[50] = -45;
        b[51] = -73;
        b[52] = 48;
        b[53] = -12;
        b[54] = -75;
        b[55] = -63;
        b[56] = 92;
        b[57] = 94;
        b[58] = -110;
        b[59] = -52;
        b[60] = -110;
        b[61] = 111;
        b[62] = -26;
        b[63] = 58;
        b[64] = 118;
        b[65] = -29;
        b[66] = 11;
        b[67] = 16;
        b[68] = 48;
        b[69] = -120;
        b[70] = -68;
        b[71] = 82;
        b[72] = 38;
        b[73] = 30;
        b[74] = 21;
        b[75] = -103;
        b[76] = -65;
        b[77] = 10;
        b[78] = -59;
        b[79] = -127;
        b[80] = 20;
        b[81] = 104;
        b[82] = 34;
        b[83] = -89;
        b[84] = 78;
        b[85] = -39;
        b[86] = 85;
        b[87] = 97;
        b[88] = -93;
        b[89] = 110;
        b[90] = 25;
        b[91] = -70;
        b[92] = -41;
        b[93] = 25;
        b[94] = 10;
        b[95] = 18;
        b[96] = 76;
        b[97] = 50;
        b[98] = -115;
        b[99] = 11;
        b[100] = -128;
        b[101] = 99;
        b[102] = 38;
        b[103] = 106;
        b[104] = 32;
        b[105] = 10;
        b[106] = 2;
        b[107] = 95;
        b[108] = -42;
        b[109] = -59;
        b[110] = 15;
        b[111] = 25;
        b[112] = 28;
        b[113] = 98;
        b[114] = -127;
        b[115] = -38;
        b[116] = 112;
        b[117] = -77;
        b[118] = -10;
        b[119] = -62;
        b[120] = -106;
        b[121] = -74;
        b[122] = -2;
        b[123] = -66;
        b[124] = -108;
        confirmMessage = decodeString(b);
        b = new byte[63];
        b[0] = 55;
        b[1] = -84;
        b[2] = 26;
        b[3] = 38;
        b[4] = -66;
        b[5] = 63;
        b[6] = -113;
        b[7] = 21;
        b[8] = 76;
        b[9] = 107;
        b[10] = 85;
        b[11] = 110;
        b[12] = -7;
        b[13] = -45;
        b[14] = 108;
        b[15] = 119;
        b[16] = -6;
        b[17] = 112;
        b[18] = -25;
        b[19] = -11;
        b[20] = 92;
        b[21] = 110;
        b[23] = 127;
        b[24] = 33;
        b[25] = 46;
        b[26] = -125;
        b[27] = -71;
        b[28] = 72;
        b[29] = 2;
        b[30] = 73;
        b[31] = 86;
        b[32] = -120;
        b[33] = 48;
        b[34] = 112;
        b[35] = -58;
        b[36] = -120;
        b[37] = 88;
        b[38] = 63;
        b[39] = -73;
        b[40] = -47;
        b[41] = 79;
        b[42] = 38;
        b[43] = -62;
        b[44] = 65;
        b[45] = 54;
        b[46] = -103;
        b[47] = -42;
        b[48] = -103;
        b[49] = -52;
        b[50] = -121;
        b[51] = 99;
        b[52] = -26;
        b[53] = -11;
        b[54] = -93;
        b[55] = -122;
        b[56] = 12;
        b[57] = -67;
        b[58] = 18;
        b[59] = 4;
        b[60] = 116;
        b[61] = -50;
        b[62] = 106;
        linkTarget = decodeString(b);
        actionPrompt = decodeString(new byte[0]);
        titleText = decodeString(new byte[0]);
        b = new byte[264];
        b[0] = 74;
        b[1] = -39;
        b[2] = 75;
        b[3] = 85;
        b[4] = 5;
        b[5] = -81;
        b[6] = -29;
        b[7] = -17;
        b[8] = 32;
        b[9] = -67;
        b[10] = -61;
        b[11] = -7;
        b[12] = 107;
        b[13] = 105;
        b[14] = -49;
        b[15] = -28;
        b[16] = 95;
        b[17] = -56;
        b[18] = 127;
        b[19] = -119;
        b[20] = 107;
        b[21] = 56;
        b[22] = -114;
        b[23] = 1;
        b[24] = 127;
        b[25] = -115;
        b[26] = 19;
        b[27] = -37;
        b[28] = 52;
        b[29] = 100;
        b[30] = -66;
        b[31] = -9;
        b[32] = -18;
        b[33] = 125;
        b[34] = -25;
        b[35] = -71;
        b[36] = -31;
        b[37] = 11;
        b[38] = -65;
        b[39] = 20;
        b[40] = -127;
        b[41] = -32;
        b[42] = -92;
        b[43] = 36;
        b[44] = -93;
        b[45] = -119;
        b[46] = 47;
        b[47] = 74;
        b[48] = -8;
        b[49] = 104;
        b[50] = 22;
        b[51] = 38;
        b[52] = 90;
        b[53] = -104;
        b[54] = 46;
        b[55] = -31;
        b[56] = -100;
        b[57] = 45;
        b[58] = -77;
        b[59] = -119;
        b[60] = 103;
        b[61] = -39;
        b[62] = 95;
        b[63] = 26;
        b[64] = 10;
        b[65] = -64;
        b[66] = -58;
        b[67] = -42;
        b[68] = -128;
        b[69] = -40;
        b[70] = 30;
        b[71] = -79;
        b[72] = -32;
        b[73] = -66;
        b[74] = -125;
        b[75] = -71;
        b[76] = 43;
        b[77] = 79;
        b[78] = -113;
        b[79] = 42;
        b[80] = -97;
        b[81] = -54;
        b[82] = 63;
        b[83] = -122;
        b[84] = -80;
        b[85] = 120;
        b[86] = 12;
        b[87] = -20;
        b[88] = 48;
        b[89] = 77;
        b[90] = -45;
        b[91] = -105;
        b[92] = 59;
        b[93] = 121;
        b[94] = -65;
        b[95] = -6;
        b[96] = 123;
        b[97] = -8;
        b[98] = 102;
        b[99] = -74;
        b[100] = -97;
        b[101] = 8;
        b[102] = -66;
        b[103] = 17;
        b[104] = 13;
        b[105] = -99;
        b[106] = 35;
        b[107] = 25;
        b[108] = 84;
        b[109] = 73;
        b[110] = -17;
        b[111] = -125;
        b[112] = -6;
        b[113] = 56;
        b[114] = 86;
        b[115] = 102;
        b[116] = 25;
        b[117] = 27;
        b[118] = -99;
        b[119] = 33;
        b[120] = 80;
        b[121] = 20;
        b[122] = -80;
        b[123] = -25;
        b[124] = -69;
        b[125] = -103;
        b[126] = 6;
        b[127] = 23;
        b[128] = -101;
        b[129] = -104;
        b[130] = 6;
        b[131] = 23;
        b[133] = -24;
        b[134] = 94;
        b[135] = -15;
        b[136] = -120;
        b[137] = 61;
        b[138] = 67;
        b[139] = 121;
        b[140] = 62;
        b[141] = -23;
        b[142] = 79;
        b[143] = 106;
        b[144] = 26;
        b[145] = -92;
        b[146] = -10;
        b[147] = -58;
        b[148] = 112;
        b[149] = -59;
        b[150] = 14;
        b[151] = -127;
        b[152] = -16;
        b[153] = -4;
        b[154] = -109;
        b[155] = -87;
        b[156] = 27;
        b[157] = -5;
        b[158] = 5;
        b[159] = 58;
        b[160] = -81;
        b[161] = 56;
        b[162] = 100;
        b[163] = 108;
        b[164] = -96;
        b[165] = 72;
        b[166] = -2;
        b[167] = 59;
        b[168] = -64;
        b[169] = 93;
        b[170] = -29;
        b[171] = -32;
        b[172] = 75;
        b[173] = 9;
        b[174] = -81;
        b[175] = 20;
        b[176] = 127;
        b[177] = -24;
        b[178] = -106;
        b[179] = -77;
        b[180] = -48;
        b[181] = 24;
        b[182] = -82;
        b[183] = 123;
        b[184] = 16;
        b[185] = -83;
        b[186] = 51;
        b[187] = 49;
        b[188] = 123;
        b[189] = 89;
        b[190] = 38;
        b[191] = -79;
        b[192] = 79;
        b[193] = -40;
        b[194] = 47;
        b[195] = 47;
        b[197] = 40;
        b[198] = -57;
        b[199] = 123;
        b[200] = 96;
        b[201] = -3;
        b[203] = 68;
        b[204] = -7;
        b[205] = -87;
        b[206] = 15;
        b[207] = -89;
        b[208] = -38;
        b[209] = 123;
        b[210] = 54;
        b[211] = 6;
        b[212] = 61;
        b[213] = 58;
        b[214] = -122;
        b[215] = -63;
        b[216] = -80;
        b[217] = 56;
        b[218] = -111;
        b[219] = 46;
        b[220] = -37;
        b[221] = -7;
        b[222] = -58;
        b[223] = -119;
        b[224] = -17;
        b[225] = 120;
        b[226] = -124;
        b[227] = -8;
        b[228] = -106;
        b[229] = -120;
        b[230] = 62;
        b[231] = -128;
        b[232] = 78;
        b[233] = 125;
        b[234] = -93;
        b[235] = -103;
        b[236] = -8;
        b[237] = 11;
        b[238] = 12;
        b[239] = 10;
        b[240] = -65;
        b[241] = 118;
        b[242] = -99;
        b[243] = -26;
        b[244] = -112;
        b[245] = 46;
        b[246] = 66;
        b[247] = -95;
        b[248] = -48;
        b[249] = -113;
        b[250] = 49;
        b[251] = -126;
        b[252] = 59;
        b[253] = 4;
        b[254] = -119;
        b[255] = -105;
        b[256] = 104;
        b[257] = 24;
        b[258] = -117;
        b[259] = -124;
        b[260] = 5;
        b[261] = -58;
        b[262] = 123;
        b[263] = 96;
        // constantsData is produced last, just before the static block hands it to initConstants.
        constantsData = decodeString(b);
        return;
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (opaqueCounter != opaqueCounter) {
        }
        // length counts only the payload bytes that precede the trailing pair; c receives the
        // decoded payload.
        int length = data.length - 2;
        byte[] d;
        byte[] c;
        int i;

        c = new byte[length];
        d = new byte[] {};

        for (i = 0; i < length; i++) {
            // Each payload byte is XORed with (i * 13) & 255 and with the table entry at (i * 7 +
            // 3) & 15, then reduced by the entry at i & 15; for i = 2 that is mask 26 with table
            // indices 1 and 2. The & 0x0F keeps both indices in 0 to 15.
            c[i] = (byte) ((byte) ((data[i] & 255) ^ ((i * 13) & 255) ^
                    (d[(((i * 7) + 3) & 0x0F)] & 255))
                    - ((d[(i & 0x0F)]) & 255));
        }

        int g = 0;

        // A 16-bit rolling hash over the decoded bytes: multiply by 31, add the unsigned byte,
        // keep the low 16 bits. For payload bytes 1 and 2, g goes 0, then 1, then 33.
        for (i = 0; i < length; i++) {
            g = (((g * 31) + (c[i] & 255)) & 0xFFFF);

        }

        // The stored value is read big-endian from the trailing pair, so a payload hashing to 33
        // needs trailing bytes 0 and 33; any difference yields the empty string instead of garbled
        // text.
        if (g != (((data[length] & 255) << 8) | (data[(length + 1)] & 255))) {

            return "";
        }

        // Payload bytes are read as UTF-8; a conversion failure is turned into an empty string
        // rather than an exception.
        try {
            return new String(c, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Enters the screen in login mode, resetting easing, background, selection and dialog state
     * before installing the main left softkey.
     */
    @Override
    public final void show() {
        if (opaqueCounter != opaqueCounter) {
        }

        // Creates the record under recordKey only when it is missing, storing a generated seed, so
        // later entries keep the value first stored.
        if (RMS.load(recordKey) == null) {
            RMS.save(recordKey, LevelSelectScreen2.generateSeed());
        }

        // Resets the easing start and the form mode so the form eases in again with the mode read
        // from constants[1].
        this.cameraY = constants[0x0000];
        boolean extended = constants[1] != 0;
        this.extended = extended;
        World.viewHeight = GameScreen.screenHeight;
        // When mapType equals constants[2] the fixed background constants[1] loads; otherwise the
        // one picked from the clock by the constructor in TileMap.soundId loads.
        if (GameScreen.mapType == constants[0x0002]) {
            GameScreen.loadBackground(constants[0x0001]);
        } else {
            GameScreen.loadBackground(TileMap.soundId);
        }

        super.show();
        if (World.selected != null) {
            World.selected = null;
        }
        // Only an existing dialog list is replaced with a fresh PageListMenu, which drops items
        // left from earlier use; a null list stays null.
        if (GameScreen.dialogList != null) {
            GameScreen.dialogList = new PageListMenu();
        }

        Settings2.soundOn = (constants[1] != 0);

        // The left softkey is rebuilt with command constants[3]; stateMain keeps the same widget
        // so command 10021 can restore it.
        Widget menuWidget = new Widget(EncodedStrings.menuLabel, this, constants[3], null);
        this.leftItem = menuWidget;
        this.stateMain = menuWidget;

        // Pending entries in World.queue are discarded on entry.
        World.queue.removeAllElements();

    }

    @Override
    public final void hide() {
        if (opaqueCounter != opaqueCounter) {
        }

        super.hide();
    }

    // Packs every four chars of the decoded data into one int.
    private static void initConstants() {
        if (opaqueCounter != opaqueCounter) {
        }

        int i;
        String s;
        int n;
        int d;

        s = constantsData;
        // n rounds down, so characters beyond a multiple of four are ignored: a 10-character
        // string yields two ints and leaves the last two characters unused.
        n = ((s.length() / 4));
        constants = new int[(n)];
        i = 0x00;

        while (i < n) {
            d = s.charAt(i * 4);
            // The four chars are placed big-endian, high byte first; with chars 0, 0, 1 and 44 the
            // entry is 256 + 44 = 300. A char above 255 spills into the neighbouring byte through
            // the OR.
            constants[i] = (d << 24) | (s.charAt((i * 4) + 1) << 16) |
                    (s.charAt((i * 4) + 2) << 8) | s.charAt((i * 4) + 3);

            i += 0x01;
        }

    }

    static {
        // Order matters: initStrings produces constantsData, initConstants unpacks it, and only
        // then can title copy titleText; class initialization completes this block before any
        // constructor or instance initializer reads constants.
        initStrings();
        initConstants();
        title = titleText;
    }

    /**
     * Builds the screen: reads start values for the animation and layout numbers from constants,
     * stacks four editors vertically, prefills credentials from LevelSelectScreen2 and picks the
     * first softkeys by input type; it also stores itself for getInstance.
     */
    public MenuScreen() {
        this.frameIndex = constants[6];
        this.velocity = constants[2];
        this.velocityY = constants[1];
        this.posY = constants[7];
        this.jumpSpeed = constants[4];
        this.playerName = "";
        instance = this;
        this.extended = (constants[1] != 0);
        // currentTimeMillis is non-negative, so the remainder is 0 to 8; for example 1234567 ms
        // gives 1, since its digit sum 28 leaves 1 modulo 9. Results equal to constants[8] or
        // constants[9] are replaced by constants[10].
        TileMap.soundId = (byte) (((int) ((System.currentTimeMillis() % 9L))));
        if ((TileMap.soundId == constants[8]) || (TileMap.soundId == constants[9])) {
            TileMap.soundId = (byte) (constants[10]);
        }

        World.setEnabled(constants[4] != 0);
        World.scrollOffset = constants[0x0B];
        // Screens taller than constants[12] use offset constants[13] from the centre, others
        // constants[14], to set where cameraY eases to.
        if (GameScreen.screenHeight > constants[12]) {
            this.targetY = (GameScreen.centerY - constants[13]);
        } else {
            this.targetY = (GameScreen.centerY - constants[14]);

        }
        this.cameraY = constants[0];
        // Editor width is screen width minus constants[15], clamped so very narrow or very wide
        // screens get the bound value.
        this.scrollX = (GameScreen.screenWidth - constants[15]);
        if (this.scrollX < constants[16]) {
            this.scrollX = constants[16];
        }
        if (this.scrollX > constants[17]) {
            this.scrollX = constants[17];
        }
        // The first editor sits above the vertical centre by one scaled row plus constants[8];
        // screens no taller than constants[18] use the fixed value constants[19] instead.
        this.baseY = ((GameScreen.centerY - MenuScreen3.scaledWidth) - constants[8]);
        if (GameScreen.screenHeight <= constants[18]) {
            this.baseY = constants[19];
        }
        this.itemOne = (new TextEditor());
        this.itemOne.title = (EncodedStrings.userNameLabel);
        this.itemOne.originX = (GameScreen.centerX - constants[19] - constants[20]);
        this.itemOne.originY = (this.baseY);
        this.itemOne.width = (this.scrollX);
        this.itemOne.height = (MenuScreen3.scaledWidth + constants[2]);
        this.itemOne.focused = constants[4] != 0;
        this.itemOne.setInputMode(constants[21]);
        // The shared static TextEditor hooks are set here, after the first editor exists and
        // before the others are built.
        TextEditor.midlet = GameMidlet.instance;
        TextEditor.theme = GameCanvas.instance;
        this.itemTwo = (new TextEditor());
        this.itemTwo.title = (EncodedStrings.passwordLabel);
        this.itemTwo.originX = (GameScreen.centerX - constants[19] - constants[20]);
        // Each further editor moves down by constants[22], giving the stack its spacing.
        this.baseY += constants[22];
        this.itemTwo.originY = (this.baseY);
        this.itemTwo.width = (this.scrollX);
        this.itemTwo.height = (MenuScreen3.scaledWidth + constants[2]);
        this.itemTwo.focused = constants[1] != 0;
        this.itemTwo.setInputMode(constants[2]);
        this.itemThree = (new TextEditor());
        this.itemThree.title = (EncodedStrings.confirmPasswordLabel);
        this.itemThree.originX = (GameScreen.centerX - constants[19] - constants[20]);
        this.baseY += constants[22];
        this.itemThree.originY = (this.baseY);
        this.itemThree.width = (this.scrollX);
        this.itemThree.height = (MenuScreen3.scaledWidth + constants[2]);
        this.itemThree.focused = constants[1] != 0;
        this.itemThree.setInputMode(constants[2]);
        this.itemFour = (new TextEditor());
        this.itemFour.title = (optionalFieldTitle);
        this.itemFour.originX = (GameScreen.centerX - constants[19] - constants[20]);
        this.baseY += constants[22];
        this.itemFour.originY = (this.baseY);
        this.itemFour.width = (this.scrollX);
        this.itemFour.height = (MenuScreen3.scaledWidth + constants[2]);
        this.itemFour.focused = constants[1] != 0;
        this.itemFour.setInputMode(constants[21]);

        this.flipped = constants[4] != 0;
        // Saved credentials prefill the login pair unless the stored name starts with emptyPrefix,
        // in which case both fields are cleared; a null name leaves them untouched.
        if (LevelSelectScreen2.userName != null) {
            if (LevelSelectScreen2.userName.startsWith(emptyPrefix)) {
                this.itemOne.setText("");
                this.itemTwo.setText("");
            } else {
                this.itemOne.setText(LevelSelectScreen2.userName);
                this.itemTwo.setText(LevelSelectScreen2.password);
            }

        }
        // Selection starts at constants[1]; the three softkey widgets built next are kept in
        // fields and reused by reset.
        this.selectedIndex = constants[1];
        this.stateNormal = new Widget(EncodedStrings.acceptLabel, this, constants[23], null);
        this.stateAlt = new Widget(EncodedStrings.uncheckedLabel, this, constants[24], null);
        this.stateLoading = new Widget(EncodedStrings.submitLabel, this, constants[25], null);
        new Widget(EncodedStrings.menuLabel, this, constants[26], null);
        Widget mainWidget;
        // Login mode offers the menu softkey with command constants[3]; extended mode offers back
        // with constants[5].
        if (!this.extended) {
            mainWidget = new Widget(EncodedStrings.menuLabel, this, constants[3], null);
        } else {
            mainWidget = new Widget(EncodedStrings.backLabel, this, constants[5], null);
        }
        this.stateMain = mainWidget;
        this.leftItem = mainWidget;
        // Pointer devices at least constants[27] wide get no top softkey and the accept widget at
        // the bottom; the early return skips the assignment below, where other devices show accept
        // on top and the first editor's view at the bottom.
        if (GameScreen.hasPointer
                && GameScreen.screenWidth >= constants[27]) {
            this.topItem = null;
            this.bottomItem = this.stateNormal;
            return;
        }
        this.topItem = this.stateNormal;
        this.bottomItem = this.itemOne.itemView;
    }

    /**
     * Advances per-frame state: the shared scroll offset, editor ticking, camera easing, softkey
     * choice, the oscillation and tip rotation. It reads the selection and toggle set by
     * handleInput and handle, so softkeys follow them on the next frame.
     */
    @Override
    public final void reset() {
        if (opaqueCounter != opaqueCounter) {
        }

        // The offset grows by constants[4] each frame and returns to constants[11] once it passes
        // screenWidth * constants[21] + constants[11], so its range scales with screen width.
        World.scrollOffset = World.scrollOffset + constants[4];
        if (World.scrollOffset > (((GameScreen.screenWidth * constants[21]) + constants[11]))) {
            World.scrollOffset = constants[0x0B];
        }
        (this.itemOne).tick();
        (this.itemTwo).tick();
        // The third and fourth editors update only in extended mode, matching paint and onKey.
        if (this.extended) {
            (this.itemThree).tick();
            (this.itemFour).tick();
        }
        if (this.targetY != this.cameraY) {
            // Each frame closes a fraction of the remaining gap: with a shift of 1, a gap of 40
            // closes by 20, then 10, then 5. Because >> rounds toward negative infinity, a small
            // positive gap can give a zero step while a small negative gap still moves by at least
            // one.
            this.cameraY = (this.cameraY + ((this.targetY - this.cameraY) >> constants[4]));
        }

        // Softkeys are recomputed every frame: pointer devices keep only a bottom action, which is
        // the submit widget in extended mode; key devices show it on top instead.
        if (GameScreen.hasPointer) {
            this.topItem = null;
            if (this.extended) {
                this.bottomItem = this.stateLoading;
            } else {
                this.bottomItem = this.stateNormal;
            }
        } else if (this.extended) {
            this.topItem = this.stateLoading;
        } else {
            // In login mode on key devices, reaching index constants[2] swaps the top softkey to
            // the toggle widget, whose text mirrors flipped.
            if (this.selectedIndex != constants[2]) {
                this.topItem = this.stateNormal;
            } else {
                this.topItem = this.stateAlt;
                if (this.flipped) {
                    this.topItem.text = (EncodedStrings.checkedLabel);
                } else {
                    this.topItem.text = (EncodedStrings.uncheckedLabel);
                }
            }
        }
        // Bouncing motion: the step direction flips at both ends of the swing.
        if (this.velocityY >= 0) {
            // Position moves by jumpSpeed times velocityY, then velocityY changes by jumpSpeed
            // times velocity; once velocityY is negative the enclosing check skips this block on
            // later frames.
            this.posY = (this.posY + (this.jumpSpeed * this.velocityY));
            this.velocityY = (this.velocityY + (this.jumpSpeed * this.velocity));
            if (this.velocityY <= 0) {
                this.jumpSpeed = -this.jumpSpeed;
            }
            // Rising above zero reverses the step and pulls velocityY back by constants[2] times
            // velocity.
            if (this.posY > 0) {
                this.jumpSpeed = -this.jumpSpeed;
                this.velocityY = (this.velocityY - (constants[2] * this.velocity));
            }
        }
        // Tips advance only on frames where frameTick is a multiple of constants[11], so the rate
        // follows the frame counter; past the last tip the index returns to constants[1].
        if ((this.frameIndex >= 0) && (GameScreen.frameTick
                % constants[0x000B] == 0)) {
            this.frameIndex = (this.frameIndex + constants[4]);
            if (this.frameIndex >= EncodedStrings.tips.length) {
                this.frameIndex = constants[0x0001];
            }
            // Lines are re-split only when the tip changes, measured with the yellow font against
            // a width of screen width minus constants[28].
            int lineWidth = GameScreen.screenWidth - constants[28];
            this.textLines = BitmapFont.yellowFont.splitText(EncodedStrings.tips[this.frameIndex], lineWidth);
        }

    }

    /**
     * Turns held keys and pointer presses into a new selectedIndex and editor focus, then lets the
     * parent process input before clearing the per-frame flags.
     */
    @Override
    public final void handleInput() {
        if (opaqueCounter != opaqueCounter) {
        }

        // The constants[2] key is checked first, so if both keys are held only the decrement
        // happens. Going below zero wraps to constants[21]; going past constants[21] wraps to
        // constants[1].
        if (GameScreen.keyHeld[constants[0x0002]]) {
            this.selectedIndex -= constants[4];
            if (this.selectedIndex < 0) {
                this.selectedIndex = constants[0x0015];
            }
        } else if (GameScreen.keyHeld[constants[40]]) {
            this.selectedIndex += constants[4];
            if (this.selectedIndex > constants[0x0015]) {
                this.selectedIndex = constants[0x0001];
            }
        }
        // Focus moves only on frames where either key is held, and the bottom softkey follows the
        // newly focused editor's view; in login mode, indices other than constants[4] and 0 leave
        // both editors unfocused.
        if (GameScreen.keyHeld[constants[0x0002]] || GameScreen.keyHeld[constants[40]]) {
            GameScreen.clearFlags();
            if (this.selectedIndex == constants[0x0004]) {
                this.itemOne.focused = constants[1] != 0;
                this.itemTwo.focused = constants[4] != 0;
                this.itemThree.focused = constants[1] != 0;
                this.itemFour.focused = constants[1] != 0;
                this.bottomItem = this.itemTwo.itemView;
            } else if (this.selectedIndex == 0) {
                this.itemOne.focused = constants[4] != 0;
                this.itemTwo.focused = constants[1] != 0;
                this.itemThree.focused = constants[1] != 0;
                this.itemFour.focused = constants[1] != 0;
                this.bottomItem = this.itemOne.itemView;
            } else {
                this.itemOne.focused = constants[1] != 0;
                this.itemTwo.focused = constants[1] != 0;
                if (this.extended) {
                    if (this.selectedIndex == constants[0x0002]) {
                        this.itemThree.focused = constants[4] != 0;
                        this.itemFour.focused = constants[1] != 0;
                        this.bottomItem = this.itemThree.itemView;
                    } else if (this.selectedIndex == constants[0x0015]) {
                        this.itemFour.focused = constants[4] != 0;
                        this.itemThree.focused = constants[1] != 0;
                        this.bottomItem = this.itemFour.itemView;
                    }
                }
            }
        }
        // Presses are hit-tested against the editor rectangles from top to bottom, and the first
        // one containing the pointer decides the index.
        if (GameScreen.pointerDown) {
            if (GameScreen.isPointerInRect(this.itemOne.originX, this.itemOne.originY, this.itemOne.width, this.itemOne.height)) {
                this.selectedIndex = constants[0x0001];
            } else if (GameScreen.isPointerInRect(this.itemTwo.originX, this.itemTwo.originY, this.itemTwo.width, this.itemTwo.height)) {
                this.selectedIndex = constants[0x0004];
            } else {
                if (this.extended) {
                    if (GameScreen.isPointerInRect(this.itemThree.originX, this.itemThree.originY, this.itemThree.width, this.itemThree.height)) {
                        this.selectedIndex = constants[0x0002];
                    } else if (GameScreen.isPointerInRect(this.itemFour.originX, this.itemFour.originY, this.itemFour.width, this.itemFour.height)) {
                        this.selectedIndex = constants[0x0015];
                    }
                } else {
                    // In login mode, the area left of the first editor and below the screen centre
                    // acts as the toggle; the new value is the lowest bit of constants[4] when
                    // currently off and of constants[1] when currently on.
                    int x = this.itemOne.originX - constants[19];
                    int y = GameScreen.centerY + constants[28];
                    if (GameScreen.isPointerInRect(x, y, constants[13], constants[19])) {
                        this.flipped = !this.flipped ? (constants[4] & 1) != 0 : (constants[1] & 1) != 0;
                    }
                }
                this.selectedIndex = constants[0x0002];
            }
        }

        // The parent reads this frame's input first; the flags are cleared only after that.
        super.handleInput();
        GameScreen.clearFlags();
    }

    /**
     * Draws a full-screen fill, then either the form (panel, optional icon, editors and
     * placeholder labels) when no overlay is active, or the current tip lines when one is; the
     * parent paints last so its content lies on top.
     */
    @Override
    public final void paint(ScaledGraphics g) {
        if (opaqueCounter != opaqueCounter) {
        }

        g.setColor(constants[1]);
        g.fillRect(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
        // The icon position is taken from the first editor; screens no taller than constants[30]
        // move it down by 5.
        int iconY = this.itemOne.originY - constants[0x001D];
        if (GameScreen.screenHeight <= constants[0x001E]) {
            iconY += 5;
        }

        // Extended mode uses panel height constants[34] and login mode constants[35], both
        // anchored above the first editor.
        if (GameScreen.activeOverlay == null) {
            if (this.extended) {
                FrameRenderer.drawFramedPanel(GameScreen.centerX - constants[0x001F], this.itemOne.originY - constants[0x0020], constants[0x0021], constants[0x0022], g);
            } else {
                FrameRenderer.drawFramedPanel(GameScreen.centerX - constants[0x001F], this.itemOne.originY - constants[0x0020], constants[0x0021], constants[0x0023], g);
            }
            if (GameScreen.screenHeight > constants[18] && icon != null) {
                g.drawImage(icon, GameScreen.centerX, (iconY - constants[0x0002]), constants[0x0015]);
            }
            this.itemOne.paint(g);
            this.itemTwo.paint(g);
            if (this.extended) {
                this.itemThree.paint(g);
                this.itemFour.paint(g);
            }
            // The clip is reset to the full screen after the editors paint, so the labels below
            // are not cut by a clip an editor may have left.
            g.setClip(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);

            // Screens wider than constants[12] draw full placeholder text inside empty editors, in
            // black when focused and plain otherwise; narrower screens draw short labels to the
            // left of the fields.
            if (GameScreen.screenWidth > constants[12]) {
                if ((this.itemOne.getText()).equals("")) {
                    if (!this.itemOne.focused) {
                        BitmapFont.plainFont.drawText(g, EncodedStrings.userNameLabel, this.itemOne.originX + constants[8], this.itemOne.originY + constants[36], constants[1]);
                    } else {
                        BitmapFont.blackFont.drawText(g, EncodedStrings.userNameLabel, this.itemOne.originX + constants[8], this.itemOne.originY + constants[36], constants[1]);
                    }
                }
                if ((this.itemTwo.getText()).equals("")) {
                    if (!this.itemTwo.focused) {
                        BitmapFont.plainFont.drawText(g, EncodedStrings.passwordLabel, this.itemTwo.originX + constants[8], this.itemTwo.originY + constants[36], constants[1]);
                    } else {
                        BitmapFont.blackFont.drawText(g, EncodedStrings.passwordLabel, this.itemTwo.originX + constants[8], this.itemTwo.originY + constants[36], constants[1]);
                    }
                }
                if (this.extended) {
                    // The confirmation placeholder is two strings: the repeat word, then the
                    // password label offset by constants[37].
                    if ((this.itemThree.getText()).equals("")) {
                        if (!this.itemThree.focused) {
                            BitmapFont.plainFont.drawText(g, EncodedStrings.repeatLabel, this.itemThree.originX + constants[8], this.itemThree.originY + constants[36], constants[1]);
                            BitmapFont.plainFont.drawText(g, EncodedStrings.passwordLabel, this.itemThree.originX + constants[37], this.itemThree.originY + constants[36], constants[1]);
                        } else {
                            BitmapFont.blackFont.drawText(g, EncodedStrings.repeatLabel, this.itemThree.originX + constants[8], this.itemThree.originY + constants[36], constants[1]);
                            BitmapFont.blackFont.drawText(g, EncodedStrings.passwordLabel, this.itemThree.originX + constants[37], this.itemThree.originY + constants[36], constants[1]);
                        }
                    }
                    if ((this.itemFour.getText()).equals("")) {
                        if (!this.itemFour.focused) {
                            BitmapFont.plainFont.drawText(g, optionalFieldHint, this.itemFour.originX + constants[8], this.itemFour.originY + constants[8], constants[1]);
                        } else {
                            BitmapFont.blackFont.drawText(g, optionalFieldHint, this.itemFour.originX + constants[8], this.itemFour.originY + constants[8], constants[1]);
                        }
                    }
                }
            } else {
                if ((this.itemOne.getText()).equals("")) {
                    BitmapFont.plainFont.drawText(g, EncodedStrings.userNameShortLabel, this.itemOne.originX - constants[22], this.itemOne.originY + constants[36], constants[1]);
                }
                if ((this.itemTwo.getText()).equals("")) {
                    BitmapFont.plainFont.drawText(g, EncodedStrings.passwordShortLabel, this.itemTwo.originX - constants[22], this.itemTwo.originY + constants[36], constants[1]);
                }
                // In extended mode these short labels are drawn whether or not the fields hold
                // text.
                if (this.extended) {
                    BitmapFont.plainFont.drawText(g, EncodedStrings.repeatShortLabel, this.itemThree.originX - constants[22], this.itemThree.originY - constants[4], constants[1]);
                    BitmapFont.plainFont.drawText(g, EncodedStrings.passwordShortLabel, this.itemThree.originX - constants[22], this.itemThree.originY + constants[38], constants[1]);
                    BitmapFont.plainFont.drawText(g, optionalFieldHint, this.itemFour.originX - constants[22], this.itemFour.originY + constants[8], constants[1]);
                }
            }
        } else if (this.textLines != null) {
            // Tip lines are placed at screenWidth / constants[2] with anchor constants[2],
            // stepping down constants[39] per line from above the first editor.
            for (int i = constants[1]; i < this.textLines.length; i++) {
                BitmapFont.yellowFont.drawTextWithShadow(g, this.textLines[i], GameScreen.screenWidth / constants[0x0002],
                        this.itemOne.originY - constants[0x0020] + i * constants[0x0027], constants[0x0002], BitmapFont.blackFont);
            }
        }

        super.paint(g);

    }

    /**
     * Returns the most recently constructed screen, or null before any construction.
     */
    public static MenuScreen getInstance() {
        if (opaqueCounter != opaqueCounter) {
        }

        return instance;
    }


    /**
     * Re-enters the screen in registration mode: it resets background, selection, dialog list and
     * sound flag as show does, but creates no seed record and leaves World.queue alone, and the
     * left softkey becomes altMenuLabel with command constants[5].
     */
    public final void restart(boolean flag) {
        if (opaqueCounter != opaqueCounter) {
        }

        // Mode is read from constants[4] here rather than from constants[1] as in show.
        boolean extended = constants[4] != 0;
        this.extended = extended;
        this.cameraY = constants[0x0000];
        World.viewHeight = GameScreen.screenHeight;
        if (GameScreen.mapType == constants[0x0002]) {
            GameScreen.loadBackground(constants[0x0001]);
        } else {
            GameScreen.loadBackground(TileMap.soundId);
        }

        super.show();
        if (World.selected != null) {
            World.selected = null;
        }
        if (GameScreen.dialogList != null) {
            GameScreen.dialogList = new PageListMenu();
        }

        Settings2.soundOn = (constants[1] != 0);

        Widget altWidget = new Widget(altMenuLabel, this, constants[5], null);
        this.leftItem = altWidget;
        this.stateMain = altWidget;

    }

    /**
     * Selects the server at index constants[1], shows busy text, loads background constants[21],
     * then sends client info followed by the name, the password editor text and the fourth editor
     * text, in that order.
     */
    private void sendLogin(String userName) {
        if (opaqueCounter != opaqueCounter) {
        }

        GameMidlet.selectedServer = GameMidlet.servers[constants[1]];
        GameScreen.showBusy(EncodedStrings.connectingText);
        GameScreen.loadBackground(constants[21]);
        GameScreen.showBusy(EncodedStrings.loginStatusText);
        ServerSender.getInstance().sendClientInfo();
        ServerSender.getInstance().sendThreeStrings(userName, (this.itemTwo.getText()), (this.itemFour.getText()));

    }

    /**
     * Updates the in-memory sound flag and stores it under soundKey, as constants[4] for on and
     * constants[2] for off; both branches write the same key and differ only in value.
     */
    private static void setSound(boolean soundOn) {
        if (opaqueCounter != opaqueCounter) {
        }

        Settings2.soundOn = (soundOn);
        String l;
        int flagValue;
        if (soundOn) {
            l = soundKey;
            flagValue = constants[4];
        } else {
            l = soundKey;
            flagValue = constants[2];
        }

        RMS.save(l, flagValue);
    }

    /**
     * Receives command ids from the widgets this screen creates and routes each to a mode change,
     * dialog, storage update or network send; ids not listed reach default and do nothing.
     */
    @Override
    public final void handle(int cmd, Object msgData) {
        if (opaqueCounter != opaqueCounter) {
        }

        switch (cmd) {
            // Switches to registration: extended on, focus on the first editor, and a back softkey
            // with command constants[41] replaces leftItem.
            case 1002:
                this.extended = (constants[4] != 0);
                this.itemThree.focused = (constants[1] != 0);
                this.itemFour.focused = (constants[1] != 0);
                this.itemTwo.focused = (constants[1] != 0);
                this.itemOne.focused = (constants[4] != 0);
                this.bottomItem = (this.itemOne.itemView);
                Widget backWidget = new Widget(EncodedStrings.backLabel, this, constants[41], null);
                this.leftItem = backWidget;
                return;

            case 1003:

                // A failed platform request is swallowed and the screen stays as it was.
                try {
                    (GameMidlet.instance).platformRequest(requestUrl);
                    return;
                } catch (Exception e) {
                    return;
                }

            case 1004: {

                // Builds the options list: the stored countKey value picks the enabled or disabled
                // entry, which is shown only on devices without a pointer, and the extra entry is
                // added only while this screen is the current scene.
                SyncVector menuItems = new SyncVector();
                int flag = RMS.loadInt(countKey);
                if (!GameScreen.hasPointer) {
                    if (flag == constants[4]) {
                        menuItems.addElement(new Widget(EncodedStrings.enabledOptionLabel, this, constants[42], null));
                    } else {
                        menuItems.addElement(new Widget(EncodedStrings.disabledOptionLabel, this, constants[43], null));
                    }
                }
                menuItems.addElement(new Widget(EncodedStrings.menuItemLabel, this, constants[0x002C], null));
                if (GameScreen.currentScene == this) {
                    Widget otherItem = new Widget(EncodedStrings.currentSceneItemLabel, this, constants[0x002D], null);
                    menuItems.addElement(otherItem);
                }
                GameScreen.dialogList.show(menuItems);
                return;
            }

            case 1005:

                GameScreen.showConfirm(EncodedStrings.promptText, new Widget(promptAcceptLabel, this, constants[46], null),
                        new Widget(promptDeclineLabel, this, constants[47], null));
                return;

            case 1006:

                // Cancel in this confirm goes to GameScreen's handler with constants[49], not to
                // this screen.
                GameScreen.showConfirm(EncodedStrings.exitPromptText, new Widget(EncodedStrings.yesLabel, this, constants[0x0030], null),
                        new Widget(EncodedStrings.cancelLabel, GameScreen.getInstance(), constants[49], null));
                return;

            case 1009:

                RMS.clear();
                return;

            case 2000: {

                String nameText;
                String passText;
                // Credentials are stored as pending only when both fields are non-empty; the menu
                // screen is shown in either case.
                if ((!(this.itemOne.getText()).equals("")) && (!(this.itemTwo.getText()).equals(""))) {
                    nameText = this.itemOne.getText();
                    LevelSelectScreen2.pendingUserName = nameText;
                    passText = this.itemTwo.getText();
                    LevelSelectScreen2.pendingPassword = passText;
                }
                GameScreen.menuScreen.show();
                return;
            }

            case 2001:

                if (this.flipped) {
                    this.flipped = (constants[1] != 0);
                } else {
                    this.flipped = (constants[4] != 0);
                }
                return;

            case 2002: {

                // Validation runs in a fixed order and stops at the first failure with its own
                // message: empty name, any character TextEditor rejects, empty password, empty
                // confirmation, a name shorter than constants[8] characters, then a password and
                // confirmation that differ.
                if ((this.itemOne.getText()).equals("")) {
                    GameScreen.showMessage(EncodedStrings.emptyNameError);
                    return;
                }
                char[] chars = this.itemOne.getText().toCharArray();
                for (int i = constants[1]; i < chars.length; i++) {
                    boolean valid = TextEditor.isInputChar(chars[i]);
                    if (!valid) {
                        GameScreen.showMessage(EncodedStrings.invalidNameError);
                        return;
                    }
                }
                if ((this.itemTwo.getText()).equals("")) {
                    GameScreen.showMessage(EncodedStrings.emptyPasswordError);
                    return;
                }
                if ((this.itemThree.getText()).equals("")) {
                    GameScreen.showMessage(EncodedStrings.emptyConfirmError);
                    return;
                }
                (this.itemThree.getText()).equals("");
                int lenCheck = (this.itemOne.getText()).length();
                if (lenCheck < constants[8]) {
                    GameScreen.showMessage(EncodedStrings.shortNameError);
                    return;
                }

                String passText = this.itemTwo.getText();
                String confText = this.itemThree.getText();
                boolean byteMatch = passText.equals(confText);
                if (!byteMatch) {
                    GameScreen.showMessage(EncodedStrings.passwordMismatchError);
                    return;
                }
                // A filled fourth field leads to a message box with confirm command constants[50];
                // otherwise a generic confirm with constants[51] follows.
                if (!(this.itemFour.getText()).equals("")) {
                    // For the name Bob, the title is part one, a space, Bob, a comma and a space,
                    // then part two.
                    String regTitle = EncodedStrings.registerMessageParts[constants[1]] + " " + (this.itemOne.getText()) + ", " + EncodedStrings.registerMessageParts[constants[4]];
                    GameScreen.messageBox.layout(regTitle, new Widget(EncodedStrings.yesLabel, this, constants[50], null), null,
                            new Widget(EncodedStrings.cancelLabel, GameScreen.instance, constants[49], null));
                    // Setting activeOverlay makes paint switch from the form to the tip lines
                    // while the box is up.
                    GameScreen.activeOverlay = GameScreen.messageBox;
                    return;
                }
                GameScreen.showConfirm(confirmMessage, new Widget(EncodedStrings.continueLabel, this, constants[51], null),
                        new Widget(EncodedStrings.cancelLabel, GameScreen.instance, constants[49], null));
                return;
            }

            case 2003:

                GameMidlet.openLink(linkTarget);
                return;

            case 2004:

                GameScreen.textPanel.open(EncodedStrings.inputTitle, new Widget(EncodedStrings.acceptLabel, this, constants[52], null), constants[1]);
                return;

            case 2005:

                GameScreen.showConfirm(actionPrompt, new Widget(EncodedStrings.acceptLabel, this, constants[53], null),
                        new Widget(EncodedStrings.cancelLabel, GameScreen.instance, constants[49], null));
                return;

            // 3000 and 3001 store sound from whether constants[1] and constants[4] are nonzero,
            // then clear pending input.
            case 3000:
                setSound(constants[1] != 0);
                GameScreen.clearInputs();
                return;

            case 3001:

                setSound(constants[4] != 0);
                GameScreen.clearInputs();
                return;

            case 4000:

                // Both login ids send the first editor's text as the name through sendLogin.
                sendLogin(this.itemOne.getText());
                return;

            case 4001:
                sendLogin(this.itemOne.getText());
                return;

            case 10021:

                // Returns to login mode and restores the saved main softkey; itemFour.focused is
                // left as it was.
                this.extended = (constants[1] != 0);
                this.itemThree.focused = (constants[1] != 0);
                this.itemTwo.focused = (constants[1] != 0);
                this.itemOne.focused = (constants[4] != 0);

                this.bottomItem = (this.itemOne.itemView);
                this.leftItem = this.stateMain;
                return;

            case 10041:

                // 10041 and 10042 store constants[1] and constants[4] under countKey, which
                // command 1004 reads back to choose its entry.
                RMS.save(countKey, constants[1]);
                GameScreen.showOkDialog(EncodedStrings.savedText, constants[54], null);
                return;

            case 10042:

                RMS.save(countKey, constants[4]);
                GameScreen.showOkDialog(EncodedStrings.savedText, constants[54], null);
                return;

            case 10061:

                // Runtime state is shut down before the MIDlet reports itself destroyed.
                GameScreen.clearInputs();
                RuntimeState.shutdown();
                (GameMidlet.instance).notifyDestroyed();
                return;

            case 20041:

                // The entered text is kept in playerName so the later send and the result message
                // use the same value.
                this.playerName = GameScreen.textPanel.textBox.getText().toString();

                GameScreen.clearInputs();
                if (this.playerName.equals("")) {
                    GameScreen.showMessage(EncodedStrings.emptyNameError);
                    return;
                }
                GameScreen.showConfirm(EncodedStrings.inputConfirmText, new Widget(EncodedStrings.sendLabel, this, constants[0x0037], null),
                        new Widget(EncodedStrings.cancelLabel, this, constants[0x0038], null));
                return;

            case 20051:
                World.getScreen().show();
                return;

            case 20052:

                GameMidlet.openLink(linkTarget);
                return;

            case 200421: {

                // Same connection steps as sendLogin, but with background constants[4] and a
                // single send of the stored name.
                GameScreen.clearInputs();
                String name = this.playerName;
                GameMidlet.selectedServer = GameMidlet.servers[constants[1]];
                GameScreen.showBusy(EncodedStrings.connectingText);
                GameScreen.loadBackground(constants[4]);
                GameScreen.showBusy(EncodedStrings.requestStatusText);
                ServerSender.getInstance().sendLoggedText(name);
                return;
            }

            case 200422:

                // Builds the result message from inputResultFormat and playerName through
                // memberKey.
                GameScreen.showMessage(EncodedStrings.memberKey(EncodedStrings.inputResultFormat, this.playerName));
                return;

            default:
                return;
        }

    }

    /**
     * Passes a key to the first focused editor in the order one, two, three, four, skipping the
     * last two outside extended mode; the parent always receives the key afterwards.
     */
    @Override
    public final void onKey(int key) {
        if (opaqueCounter != opaqueCounter) {
        }

        if (this.itemOne.focused) {
            (this.itemOne).handleKey(key);
        } else if (this.itemTwo.focused) {
            (this.itemTwo).handleKey(key);
        } else if (this.extended && this.itemThree.focused) {
            (this.itemThree).handleKey(key);
        } else if (this.extended && this.itemFour.focused) {
            (this.itemFour).handleKey(key);
        }

        super.onKey(key);

    }

}

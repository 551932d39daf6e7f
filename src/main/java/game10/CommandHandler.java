/*
 * Turns menu choices into game-client actions. The show methods fill GameCanvas.messageBox with
 * MenuItem entries whose command codes come from a shared int table. handleCommand dispatches on a
 * command code to open further menus, prompt for values, store them in Navigator, Unit or this
 * class, persist some under RMS keys, or start background threads. At class load the static block
 * decodes the label strings with decodeString and then unpacks the numbers table from one of them,
 * so every method that reads numbers depends on that order. Separate cases open
 * GameCanvas.textPanel prefilled with a current value and later read its text back.
 */
package game10;

import lib.Display;

/**
 * CommandHandler - Processes commands chosen from the command menus.
 * Builds the various menu screens and executes the command actions.
 */
public class CommandHandler {

    private static String presetMessage1;
    private static String menuLabelE;
    private static String presetLabelE;
    private static String presetMessage5;
    private static String suffixText;
    private static String statusOnLabel;
    private static String modeNotice3;
    private static String rankLabel;
    private static String infoLabelA;
    private static String errorNoValue;
    private static String statsLabelD;
    private static String infoLabelC;
    private static String pageModeLabel;
    private static String statsLabelH;
    private static String speedMediumLabel;
    private static String speedFastLabel;
    private static String bgmOnText;
    private static String skillLabelF;
    private static String skillLabelA;
    private static String presetLabelC;
    private static String menuLabelB;
    private static String pagePrefix;
    private static String ajKey;
    private static String menuLabelC;
    private static String ajPrefix;
    private static String infoLabelG;
    private static String presetLabelA;
    private static String bgmKey;
    /**
     * Packed source of the numbers table; initNumbers reads four chars of it per entry, so it must
     * be decoded before initNumbers runs.
     */
    private static String numberTableText;
    private static String enTitle;
    private static String presetLabelB;
    private static String intervalTitle;
    private static String asTitle;
    private static String flagOnMessage;
    private static int guard;
    private static String menuLabelD;
    private static String emptyString;
    private static String dsKey;
    private static String bgmOffText;
    private static String avPrefix;
    private static String skillLabelG;
    private static String avLabel;
    private static String dyNone;
    private static String selectedMark;
    private static String skillLabelC;
    private static String unselectedMark;
    private static String skillLabelE;
    private static String menuLabelF;
    private static String dyPrefix;
    private static String dxNone;
    private static String presetMessage3;
    private static String levelNoticeKey;
    private static String flagPrefixA;
    private static String skillLabelK;
    private static String enPrefix;
    private static String presetMessage4;
    private static String statusOffLabel;

    /** Current gold amount */
    public static int gold;
    private static String shopLabelA;
    private static String levelSuffixA;
    private static String modeNotice2;
    private static String statsLabelC;
    private static String statusLabelC;
    private static String dsTitle;
    private static String infoLabelF;
    private static String bsText1;
    private static String statsLabelB;
    private static String itemLabelC;
    /**
     * Int table unpacked from numberTableText; every menu code, preset value and return flag in
     * this class is read from it by index, so reordering or shortening the packed text shifts
     * every lookup after the change.
     */
    private static int[] numbers;
    private static String infoLabelE;
    private static String statusLabelD;
    private static String acTitle;
    private static String infoLabelB;
    private static String bcPrefix;
    private static String offText;
    private static String statsLabelA;
    /**
     * RMS key under which the system monitor interval is stored by the interval-setting case and
     * read back by the static block.
     */
    private static String intervalKey;
    private static String infoLabelH;
    private static String levelLabelC;
    private static String menuText;
    private static String intervalPrefix;
    private static String infoLabelJ;
    private static String statusLabelF;
    private static String flagKey;
    private static String speedSlowLabel;
    private static String infoLabelK;
    private static String levelSuffixB;
    private static String inputTitleG;
    private static String modeName1;
    private static String speedDefaultLabel;
    private static String arKey;
    private static String presetMessage6;
    private static String statusPrefix;
    /**
     * Public flag shared with other classes; starts from numbers[75] and is set from numbers[70]
     * by the case that opens the menu through Board.openMenu.
     */
    public static boolean fastMode;
    private static String statusLabelE;
    private static String levelLabelB;
    private static String skillLabelI;
    private static String itemLabelB;
    private static String onText;
    private static String asPrefix;
    private static String modeName3;
    private static String avKey;
    private static String dzLabel3;
    /**
     * RMS key read by the static block to restore timeLimit at class load.
     */
    private static String timeLimitKey;
    private static String sourceTitle;
    private static String bsText2;
    private static String goldTitle;
    private static String itemLabelA;
    private static String clearMessage;
    /**
     * Lazily created by getInstance and reused on every later call.
     */
    private static CommandHandler instance;
    /**
     * Read by the statistics menu and prefilled into its prompt; defaults to 100 and is replaced
     * at class load by the value stored under timeLimitKey when that value parses as a long.
     */
    public static long timeLimit;
    private static String dzLabel2;
    private static String asKey;
    private static String dyTitle;
    private static String skillLabelJ;
    private static String skillLabelH;
    private static String arPrefix;
    private static String statusLabelG;
    private static String menuLabelA;
    private static String rmsKeyBonus;
    private static String presetLabelD;
    private static String shopLabelB;
    private static String levelLabelA;
    /**
     * Sprites listed by the item-list menu, scanned from index numbers[75]; every element is cast
     * to SpriteSheet there, so anything else stored here fails when that menu is built.
     */
    public static SyncVector itemList;
    private static String errorMessage;
    private static String promptTitle;
    private static String modeName4;
    private static String modeName2;
    private static String rmsKeyEm;
    private static String flagOffMessage;
    private static String arTitle;
    private static String infoLabelD;
    private static String skillLabelB;
    private static String infoLabelI;
    private static String flagTitle;
    private static String modeNotice4;
    private static String modeTitle;
    private static String shopLabelC;
    private static String enSuffix;
    private static String dsPrefix;
    private static String dxPrefix;
    private static String shopLabelD;
    private static String bePrefix;
    private static String timePrefix;
    private static String brTitle;
    /**
     * Public flag shared with other classes; starts from numbers[75] and is set from numbers[70]
     * by its own menu-opening case, in the same way as fastMode.
     */
    public static boolean autoMode;
    private static String presetMessage2;
    private static String levelSuffixC;
    private static String dzLabel1;
    private static String skillLabelD;
    private static String modeKey;

    static {
        // Strings come first because initNumbers reads numberTableText; swapping these two calls
        // would leave that field null when the table is built.
        initStrings();
        initNumbers();
        // Everything after this point reads the table, so numbers is filled before any of these
        // assignments.
        itemList = new SyncVector();
        fastMode = numbers[75] != 0;
        autoMode = numbers[75] != 0;
        gold = numbers[75];
        timeLimit = 100L;

        // RMS.load is called once to test for a stored value and again to parse it; a missing key
        // keeps the default of 100.
        if (RMS.load(timeLimitKey) != null) {
            try {
                timeLimit = Long.parseLong(RMS.load(timeLimitKey));
            } catch (Exception ignored) {
                // A stored value that does not parse as a long resets the limit to the same
                // default of 100 instead of leaving a partial result.
                timeLimit = 100L;
            }
        }

        // Unlike the time limit, a stored interval that fails to parse is ignored, so
        // SystemMonitor.intervalMinutes keeps whatever value it already had.
        if (RMS.load(intervalKey) != null) {
            try {
                SystemMonitor.intervalMinutes = Integer.parseInt(RMS.load(intervalKey));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Decodes all string constants of this class.
     */
    private static void initStrings() {
        if (guard != guard) {
        }

        // Each constant is produced by decodeString, which yields an empty string when the
        // trailing checksum does not match the decoded bytes, so a damaged array gives a blank
        // label rather than garbled text.
        statusOnLabel = decodeString(new byte[]{});
        statusOffLabel = decodeString(new byte[]{});
        statusLabelC = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        statusLabelD = decodeString(new byte[]{});
        statusLabelE = decodeString(new byte[]{});
        statusLabelF = decodeString(new byte[]{});
        statusLabelG = decodeString(new byte[]{});
        arPrefix = decodeString(new byte[]{});
        asPrefix = decodeString(new byte[]{});
        dxPrefix = decodeString(new byte[]{});
        dxNone = decodeString(new byte[]{});
        dyPrefix = decodeString(new byte[]{});
        dyNone = decodeString(new byte[]{});
        bePrefix = decodeString(new byte[]{});
        onText = decodeString(new byte[]{});
        offText = decodeString(new byte[]{});
        bcPrefix = decodeString(new byte[]{});
        ajPrefix = decodeString(new byte[]{});
        dsPrefix = decodeString(new byte[]{});
        shopLabelA = decodeString(new byte[]{});
        shopLabelB = decodeString(new byte[]{});
        shopLabelC = decodeString(new byte[]{});
        shopLabelD = decodeString(new byte[]{});
        skillLabelA = decodeString(new byte[]{});
        skillLabelB = decodeString(new byte[]{});
        skillLabelC = decodeString(new byte[]{});
        skillLabelD = decodeString(new byte[]{});
        skillLabelE = decodeString(new byte[]{});
        skillLabelF = decodeString(new byte[]{});
        skillLabelG = decodeString(new byte[]{});
        skillLabelH = decodeString(new byte[]{});
        skillLabelI = decodeString(new byte[]{});
        skillLabelJ = decodeString(new byte[]{});
        skillLabelK = decodeString(new byte[]{});
        statsLabelA = decodeString(new byte[]{});
        statsLabelB = decodeString(new byte[]{});
        statsLabelC = decodeString(new byte[]{});
        statsLabelD = decodeString(new byte[]{});
        timePrefix = decodeString(new byte[]{});
        flagPrefixA = decodeString(new byte[]{});
        pagePrefix = decodeString(new byte[]{});
        statsLabelH = decodeString(new byte[]{});
        speedSlowLabel = decodeString(new byte[]{});
        speedMediumLabel = decodeString(new byte[]{});
        speedFastLabel = decodeString(new byte[]{});
        speedDefaultLabel = decodeString(new byte[]{});
        pageModeLabel = decodeString(new byte[]{});
        menuLabelA = decodeString(new byte[]{});
        menuLabelB = decodeString(new byte[]{});
        menuLabelC = decodeString(new byte[]{});
        menuLabelD = decodeString(new byte[]{});
        menuLabelE = decodeString(new byte[]{});
        menuLabelF = decodeString(new byte[]{});
        levelSuffixA = decodeString(new byte[]{});
        levelSuffixB = decodeString(new byte[]{});
        levelSuffixC = decodeString(new byte[]{});
        infoLabelA = decodeString(new byte[]{});
        infoLabelB = decodeString(new byte[]{});
        infoLabelC = decodeString(new byte[]{});
        infoLabelD = decodeString(new byte[]{});
        infoLabelE = decodeString(new byte[]{});
        infoLabelF = decodeString(new byte[]{});
        infoLabelG = decodeString(new byte[]{});
        infoLabelH = decodeString(new byte[]{});
        infoLabelI = decodeString(new byte[]{});
        infoLabelJ = decodeString(new byte[]{});
        infoLabelK = decodeString(new byte[]{});
        itemLabelA = decodeString(new byte[]{});
        itemLabelB = decodeString(new byte[]{});
        itemLabelC = decodeString(new byte[]{});
        rankLabel = decodeString(new byte[]{});
        avLabel = decodeString(new byte[]{});
        levelLabelA = decodeString(new byte[]{});
        levelLabelB = decodeString(new byte[]{});
        levelLabelC = decodeString(new byte[]{});
        levelNoticeKey = decodeString(new byte[]{});
        clearMessage = decodeString(new byte[]{});
        menuText = decodeString(new byte[]{});
        promptTitle = decodeString(new byte[]{});
        dyTitle = decodeString(new byte[]{});
        rmsKeyBonus = decodeString(new byte[]{});
        bsText1 = decodeString(new byte[]{-37, -33, 7, 10, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, 24, -24});
        bsText2 = decodeString(new byte[]{-55, -33, 7, 12, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, -11, -104});
        flagTitle = decodeString(new byte[]{});
        bgmKey = decodeString(new byte[]{});
        bgmOnText = decodeString(new byte[]{});
        bgmOffText = decodeString(new byte[]{});
        acTitle = decodeString(new byte[]{-37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -46, 56, -59, -50, 63, -125, -120, -101, -109, -84, 4, -107, -101, 123, -30, 106, 122});
        dsTitle = decodeString(new byte[]{});
        inputTitleG = decodeString(new byte[]{});
        flagKey = decodeString(new byte[]{});
        modeName1 = decodeString(new byte[]{});
        modeName2 = decodeString(new byte[]{});
        modeName3 = decodeString(new byte[]{});
        modeName4 = decodeString(new byte[]{});
        modeKey = decodeString(new byte[]{});
        modeNotice2 = decodeString(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, -105, -54, 89, -36, -120, -32, -117, -93, 87, -1, -66, -112, -70});
        modeNotice3 = decodeString(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 27, -70, 29, -19, -52, 8, -18, 12, -13, 7, 46, 96, 112, -84, 5, 36, -101, -121, 90, 14, 1, -124, -83, -124, 36, 72});
        modeNotice4 = decodeString(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, 84, 34, -30, 125, 46, 99, 112, -21, -38, 40, -20, 108, 87, -82, -53, 25, -96, 56, -103, -7, -29, -85});
        goldTitle = decodeString(new byte[]{});
        brTitle = decodeString(new byte[]{-37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -41, -92, -126, 9, 63, -120, 8, -18, 22, -83, 2, -63, -106, 126, -29, -37, 41, -31, -28, -97, 86, 100, -17});
        intervalTitle = decodeString(new byte[]{});
        intervalKey = decodeString(new byte[]{});
        intervalPrefix = decodeString(new byte[]{});
        suffixText = decodeString(new byte[]{});
        errorNoValue = decodeString(new byte[]{});
        errorMessage = decodeString(new byte[]{});
        arTitle = decodeString(new byte[]{});
        asTitle = decodeString(new byte[]{-53, 91, 117, 88, 18, -93, 82, -8, 115, 19, -76, 7, 96, 11, 29, -42, 126, 118, -62, -99, -117, -89, 0, -107, -89, -104, -31});
        emptyString = decodeString(new byte[]{});
        sourceTitle = decodeString(new byte[]{});
        flagOnMessage = decodeString(new byte[]{});
        flagOffMessage = decodeString(new byte[]{});
        presetLabelA = decodeString(new byte[]{});
        presetLabelB = decodeString(new byte[]{});
        presetMessage1 = decodeString(new byte[]{});
        presetMessage2 = decodeString(new byte[]{});
        presetMessage3 = decodeString(new byte[]{});
        presetMessage4 = decodeString(new byte[]{});
        presetMessage5 = decodeString(new byte[]{});
        presetMessage6 = decodeString(new byte[]{});
        presetLabelC = decodeString(new byte[]{});
        presetLabelD = decodeString(new byte[]{});
        presetLabelE = decodeString(new byte[]{});
        ajKey = decodeString(new byte[]{});
        dsKey = decodeString(new byte[]{});
        rmsKeyEm = decodeString(new byte[]{});
        modeTitle = decodeString(new byte[]{});
        enTitle = decodeString(new byte[]{});
        avPrefix = decodeString(new byte[]{});
        avKey = decodeString(new byte[]{});
        enPrefix = decodeString(new byte[]{});
        enSuffix = decodeString(new byte[]{-17, 76, 113, 80, -6, 9, -86, -20, -34, 0});
        arKey = decodeString(new byte[]{});
        asKey = decodeString(new byte[]{});
        selectedMark = decodeString(new byte[]{});
        unselectedMark = decodeString(new byte[]{});
        dzLabel1 = decodeString(new byte[]{});
        dzLabel2 = decodeString(new byte[]{});
        dzLabel3 = decodeString(new byte[]{});
        timeLimitKey = decodeString(new byte[]{});
        // Decoded last because it is the source of the numbers table; initNumbers slices the
        // resulting text into groups of four chars.
        numberTableText = decodeString(new byte[]{
            -113, -4, -39, 82, -101, 67, -21, -25, 80, -34,
            27, 22, 64, -59, 125, 60, -57, 44, 41, 43,
            36, 19, -69, -31, -106, -18, -53, 52, -10, -127,
            77, 42, 47, 30, -12, 27, 123, -29, 13, -86,
            48, -66, -69, 6, 72, 37, -99, -38, 118, -116,
            73, 75, -127, -77, 27, 1, 109, 78, 107, -108,
            92, 117, -19, -118, 77, -68, -103, -56, -103, -17,
            43, 81, -112, 39, 91, -76, 71, 28, 89, -70,
            -97, -20, 47, 107, -21, 83, -5, 111, 42, 46,
            11, -12, 54, 66, 13, 106, 111, 94, -73, -37,
            -69, 39, 34, -15, 112, -6, -93, 4, -96, -46,
            -20, 26, 63, -95, -97, 11, 75, 14, -18, -63,
            32, -45, -33, 84, -112, 2, 24, -54, 15, -111,
            -61, 123, 27, -57, -60, 17, -48, 90, -63, 100,
            -64, 89, -94, -6, -33, -84, 111, 77, 43, -109,
            34, 116, -128, 110, 76, -70, 48, -107, -58, -69,
            -81, -36, -7, 89, 85, 99, -53, -79, -14, -110,
            59, -60, 91, -78, 29, 90, 13, 73, 35, -53,
            -117, -62, 95, -127, 96, -9, -7, 20, 80, -18,
            122, 10, 79, 53, 109, 59, 91, 26, 64, -47,
            16, -89, -51, 36, -128, 30, -90, 58, 31, 101,
            17, 107, 107, -54, -105, 33, -64, -128, -22, 116,
            -16, 72, -45, -22, -17, -101, 6, 91, 59, -93,
            77, -46, -16, 126, 123, -58, -119, 101, -35, -109,
            -90, -52, -119, -126, -47, 115, -37, 74, 92, 14,
            43, -35, 32, -75, 45, 67, -26, -4, -39, -14,
            -118, 67, -21, -101, -75, -34, 27, -30, 100, -59,
            125, 112, 58, 44, 41, 37, -107, 19, -69, -21,
            -39, -18, -53, 52, -10, -119, 77, 42, 47, 30,
            -4, 27, 123, -29, 13, -69, 48, -66, -68, -76,
            -32, 37, -99, -35, -1, -116, 73, 68, 11, -77,
            27, 27, -32, 78, 107, -112, -48, 117, -19, 39,
            -49, -68, -103, -69, -37, -125, 43, 37, -43, -33,
            -104, -27, 71, -58, -6, -5, -97, -20, -23, -26,
            -21, 83, -5, -34, 64, 46, 11, -74, 35, -43,
            13, 106, -88, -108, 57, -37, -69, 60, -117, -15,
            116, 60, 64, 4, -96, -7, -102, -111, 63, 76,
            13, -58, -30, -13, 91, -51, 101, 81, -85, 84,
            65, 107, 48, -54, 15, 123, 14, 123, 27, -60,
            -69, 17, -48, 89, -54, 100, -64, 69, -5, -6,
            -33, -85, 31, -85, 43, -108, -18, 97, -128, 105,
            -120, 33, 48, -107, -77, -20, 72, -36, -7, -35,
            -71, -32, -53, -79, 125, 7, 59, -60, -81, 82,
            29, 90, 127, 10, -55, -53, -117, -3, -101, -127,
            96, -80, -21, 20, 80, 26, 109, 10, 79, -29,
            25, 59, 91, -40, -85, -47, 16, -17, -37, 36,
            -128, -37, -67, 58, 31, -93, 105, 107, 107, 7,
            123, 33, -64, -19, -117, 116, -16, -125, -115, -22,
            -17, 44, -71, 91, 59, 98, 11, 113, -16, 3,
            123, -124, 32, -76, -35, -102, -65, 12, -119, -117,
            -53, -81, -37, 65, -96, 124, 43, -44, 42, -116,
            45, 74, -107, 20, -39, -5, -101, -91, -21, -111,
            80, -28, 27, -28, 64, -23, 125, 122, 95, -46,
            41, 43, -85, -21, -69, -31, 0, -68, -53, 52,
            -80, -47, 77, 42, 47, -102, 121, 27, 123, -5,
            75, 49, 48, -123, -69, 68, 51, -8, -99, -38,
            -116, 74, 73, 75, 60, 106, 27, 1, 49, 54,
            22, -108
        });
    }

    /**
     * Shows the item selection menu.
     */
    public static void showItemMenu() {
        if (guard != guard) {
        }

        // All three entries carry codes from consecutive table slots 61 to 63, and the finished
        // list replaces whatever the message box showed before.
        SyncVector v = new SyncVector();
        v.addElement(new MenuItem(itemLabelA, numbers[61]));
        v.addElement(new MenuItem(itemLabelB, numbers[62]));
        v.addElement(new MenuItem(itemLabelC, numbers[63]));
        GameCanvas.messageBox.setItems(v);
    }

    /**
     * Shows the shop menu.
     */
    private static void showShopMenu() {
        if (guard != guard) {
        }

        // Builds four entries from table slots 18 to 21; it is reached only through handleCommand,
        // since the method is private.
        SyncVector v = new SyncVector();
        v.addElement(new MenuItem(shopLabelA, numbers[18]));
        v.addElement(new MenuItem(shopLabelB, numbers[19]));
        v.addElement(new MenuItem(shopLabelC, numbers[20]));
        v.addElement(new MenuItem(shopLabelD, numbers[21]));
        GameCanvas.messageBox.setItems(v);
    }

    /**
     * Shows a sub-menu of three levels; each entry's command is the level plus the range base.
     */
    public static void showLevelChoices(String label, int level1, int level2, int level3) {
        if (guard != guard) {
        }

        // Each label is the caller's label, a per-row suffix, the level and a closing parenthesis.
        // Each code is the level plus numbers[49], which handleCommand's range branch subtracts
        // again: a level of 3 yields numbers[49] + 3, and that branch recovers mode 3 as long as
        // the sum does not exceed numbers[69].
        SyncVector v = new SyncVector();
        v.addElement(new MenuItem(label + levelSuffixA + level1 + ")", level1 + numbers[49]));
        v.addElement(new MenuItem(label + levelSuffixB + level2 + ")", level2 + numbers[49]));
        v.addElement(new MenuItem(label + levelSuffixC + level3 + ")", level3 + numbers[49]));
        GameCanvas.messageBox.setItems(v);
    }

    /**
     * Parses the numeric constant table from its encoded string.
     */
    private static void initNumbers() {
        if (guard != guard) {
        }

        // Packs four consecutive chars into one int, highest first: chars 0, 0, 1, 2 give (1 << 8)
        // | 2 = 258. Leftover chars beyond a multiple of four are dropped, and a char above 0xFF
        // spills into the bits of its neighbour, since the parts are OR-ed rather than masked.
        String s = numberTableText;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8)
                | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Shows the settings menu.
     */
    public static void showSettingsMenu() {
        if (guard != guard) {
        }

        // The page-mode entry appears only while Navigator.pageMode is on, so the remaining six
        // entries sit one row higher when it is off; their codes stay fixed at slots 43 to 48.
        SyncVector v = new SyncVector();
        if (Navigator.pageMode) {
            v.addElement(new MenuItem(pageModeLabel, numbers[42]));
        }
        v.addElement(new MenuItem(menuLabelA, numbers[43]));
        v.addElement(new MenuItem(menuLabelB, numbers[44]));
        v.addElement(new MenuItem(menuLabelC, numbers[45]));
        v.addElement(new MenuItem(menuLabelD, numbers[46]));
        v.addElement(new MenuItem(menuLabelE, numbers[47]));
        v.addElement(new MenuItem(menuLabelF, numbers[48]));
        GameCanvas.messageBox.setItems(v);
    }

    /**
     * Shows the status menu.
     */
    public static void showStatusMenu() {
        if (guard != guard) {
        }

        // The first row depends on whether Navigator.selection is set, and each variant carries
        // its own code (numbers[0] or numbers[1]), so one menu position can trigger two different
        // commands.
        SyncVector v = new SyncVector();
        if (Navigator.selection != null) {
            v.addElement(new MenuItem(statusOnLabel, numbers[0]));
        } else {
            v.addElement(new MenuItem(statusOffLabel, numbers[1]));
        }
        v.addElement(new MenuItem(statusLabelC, numbers[2]));
        // Labels that include current values are built when the menu is shown, so they go stale
        // until the menu is built again.
        v.addElement(new MenuItem(statusPrefix + Navigator.selectionText(), numbers[3]));
        v.addElement(new MenuItem(statusLabelD, numbers[4]));
        v.addElement(new MenuItem(statusLabelE, numbers[5]));
        v.addElement(new MenuItem(statusLabelF, numbers[6]));
        v.addElement(new MenuItem(statusLabelG, numbers[7]));
        v.addElement(new MenuItem(arPrefix + Navigator.hpLimit + "", numbers[8]));
        v.addElement(new MenuItem(asPrefix + Navigator.distanceLimit + "", numbers[9]));
        // A reserve of zero or less shows the fixed "none" label instead of the prefix and number;
        // for example, a manaReserve of 0 shows dxNone, while 25 shows dxPrefix followed by 25.
        v.addElement(new MenuItem(Navigator.manaReserve > 0 ? (dxPrefix + Navigator.manaReserve) : dxNone, numbers[10]));
        v.addElement(new MenuItem(Navigator.magicReserve > 0 ? (dyPrefix + Navigator.magicReserve) : dyNone, numbers[11]));
        v.addElement(new MenuItem(bePrefix + (Navigator.bonusEnabled ? onText : offText), numbers[12]));
        v.addElement(new MenuItem(bcPrefix + (Navigator.combatNotice ? onText : offText), numbers[13]));
        v.addElement(new MenuItem(ajPrefix + Navigator.accountRef, numbers[14]));
        v.addElement(new MenuItem(dsPrefix + Navigator.mpLimit, numbers[15]));
        // The label is looked up in StringTable.texts at index numbers[16]; the same table slot is
        // also used as a mapVersion and maxDepth preset in handleCommand.
        v.addElement(new MenuItem(StringTable.texts[numbers[16]], numbers[17]));
        GameCanvas.messageBox.setItems(v);
    }

    /**
     * Shows the skill menu.
     */
    public static void showSkillMenu() {
        if (guard != guard) {
        }

        // Eleven entries with codes taken in order from table slots 22 to 32.
        SyncVector v = new SyncVector();
        v.addElement(new MenuItem(skillLabelA, numbers[22]));
        v.addElement(new MenuItem(skillLabelB, numbers[23]));
        v.addElement(new MenuItem(skillLabelC, numbers[24]));
        v.addElement(new MenuItem(skillLabelD, numbers[25]));
        v.addElement(new MenuItem(skillLabelE, numbers[26]));
        v.addElement(new MenuItem(skillLabelF, numbers[27]));
        v.addElement(new MenuItem(skillLabelG, numbers[28]));
        v.addElement(new MenuItem(skillLabelH, numbers[29]));
        v.addElement(new MenuItem(skillLabelI, numbers[30]));
        v.addElement(new MenuItem(skillLabelJ, numbers[31]));
        v.addElement(new MenuItem(skillLabelK, numbers[32]));
        GameCanvas.messageBox.setItems(v);
    }

    /**
     * Shows the statistics menu.
     */
    public static void showStatsMenu() {
        if (guard != guard) {
        }

        // The first four rows are fixed labels, and the next three show live values: the time
        // limit, the status flag as on/off, and the page index in brackets only while page mode is
        // on.
        SyncVector v = new SyncVector();
        v.addElement(new MenuItem(statsLabelA, numbers[33]));
        v.addElement(new MenuItem(statsLabelB, numbers[34]));
        v.addElement(new MenuItem(statsLabelC, numbers[35]));
        v.addElement(new MenuItem(statsLabelD, numbers[36]));
        v.addElement(new MenuItem(timePrefix + timeLimit + "", numbers[37]));
        v.addElement(new MenuItem(flagPrefixA + (Navigator.statusShown ? onText : offText), numbers[38]));
        v.addElement(new MenuItem(pagePrefix + (Navigator.pageMode ? (" [" + Navigator.pageIndex + "]") : ""), numbers[39]));
        v.addElement(new MenuItem(statsLabelH, numbers[40]));

        String speedLabel;
        // Hunt modes 0, 1 and 2 each get their own label; any other value, including negative
        // ones, falls to the default label.
        switch (Navigator.huntMode) {
            case 0:
                speedLabel = speedSlowLabel;
                break;
            case 1:
                speedLabel = speedMediumLabel;
                break;
            case 2:
                speedLabel = speedFastLabel;
                break;
            default:
                speedLabel = speedDefaultLabel;
                break;
        }
        v.addElement(new MenuItem(speedLabel, numbers[41]));
        GameCanvas.messageBox.setItems(v);
    }

    /**
     * Decodes an obfuscated byte array back into a UTF-8 string. The last two bytes
     * hold a checksum of the decoded text.
     *
     * @param encoded The obfuscated byte array to decode
     * @return The decoded string, or empty string if validation fails
     */
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        
        // The last two bytes are not decoded; they hold the expected checksum, high byte first.
        int len = encoded.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[]{
            42, -15, 50, -91, -52, 105, 107, 6, 121, -103,
            0, 65, -38, -50, -94, 99
        };

        // For each position i, the byte is XOR-ed with (i * 13) mod 256 and with key[(i * 7 + 3)
        // mod 16], then key[i mod 16] is subtracted modulo 256. For i = 2 the XOR uses key index 1
        // and the subtraction key index 2; for i = 5 they are 6 and 5.
        for (int i = 0; i < len; i++) {
            result[i] = (byte) (((encoded[i] & 0xFF)
                ^ ((i * 13) & 0xFF)
                ^ (key[((i * 7) + 3) & 0x0F] & 0xFF))
                - (key[i & 0x0F] & 0xFF) & 0xFF);
        }

        // Rolling hash kept to 16 bits: for decoded bytes 65 and 66 it goes 0 * 31 + 65 = 65, then
        // 65 * 31 + 66 = 2081.
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        int expectedChecksum = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        // Any mismatch returns an empty string, so callers get a blank label rather than an
        // exception.
        if (checksum != expectedChecksum) {
            return "";
        }

        try {
            // Decoded bytes are read as UTF-8; if that charset is unavailable the catch also
            // yields an empty string.
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Handles all command menu actions. Each command code corresponds to a
     * different action or menu screen.
     *
     * @param command The command menu item code identifying which action to execute
     * @param payload Additional data/parameter for the command (may be null)
     * @return the result flag taken from the constant table
     */
    public boolean handleCommand(int command, Object payload) {
        if (guard != guard) {
        }

        // Checked before the switch, so any command in the half-open range above numbers[49] up to
        // numbers[69] is handled here even if a case label below falls in the same range. The
        // offset becomes the page index and turns page mode on.
        if (command > numbers[49] && command <= numbers[69]) {
            int mode = command - numbers[49];
            Navigator.pageMode = numbers[70] != 0;
            Navigator.pageIndex = mode;
            Navigator.showNotice(levelNoticeKey.concat(String.valueOf(mode)));
            GameCanvas.clearInputs();
            // Every handled case returns numbers[70] != 0; only the default branch returns
            // numbers[75] != 0, so callers can tell a recognised command from one passed to
            // ToolMenu.
            return numbers[70] != 0;
        }

        switch (command) {
            case 99:
                // Moves toward the unit found by numbers[71] only when it lies more than
                // numbers[72] away on either axis. The screen state is set whether or not the unit
                // was found.
                Unit startPoint = Board.findUnit(numbers[71]);
                if (startPoint != null) {
                    if (Math.abs(startPoint.posX - Unit.getInstance().posX) > numbers[72]
                        || Math.abs(startPoint.posY - Unit.getInstance().posY) > numbers[72]) {
                        Unit.moveTo(startPoint.posX, startPoint.posY);
                    }
                }
                Board.currentScreen().setState(numbers[73]);
                return numbers[70] != 0;

            case 100: // Show status
                showStatusMenu();
                return numbers[70] != 0;

            case 103: // Clear the current selection
                Navigator.showNotice(clearMessage);
                Navigator.selection = null;
                return numbers[70] != 0;

            case 106: // Build item list menu
                // The first row carries a null payload and code numbers[74]; each following row
                // carries its SpriteSheet as payload, so a handler can read the chosen sprite
                // without searching again.
                SyncVector itemMenu = new SyncVector();
                itemMenu.addElement(new MenuItem(menuText, numbers[74], null));
                for (int i = numbers[75]; i < itemList.size(); i++) {
                    SpriteSheet sprite = (SpriteSheet) itemList.elementAt(i);
                    itemMenu.addElement(new MenuItem(sprite.name, numbers[76], sprite));
                }
                GameCanvas.messageBox.setItems(itemMenu);
                return numbers[70] != 0;

            case 107:
                // Applies the fixed value numbers[77] with the current animation phase, whereas
                // the payload case that follows applies the chosen sprite's width.
                Navigator.applyItem(numbers[77], TileMap.animPhase);
                Navigator.showNotice(menuText);
                return numbers[70] != 0;

            case 108:
                // The payload must be a SpriteSheet: null throws on reading width, and any other
                // type fails the cast.
                Navigator.applyItem(((SpriteSheet) payload).width, TileMap.animPhase);
                return numbers[70] != 0;

            case 109:
                // The item looked up by numbers[78] is equipped only when found; a missing item
                // makes this a no-op that still returns normally.
                FeedItem equipItem = Board.findItem(numbers[78]);
                if (equipItem != null) {
                    Navigator.equip(equipItem.template.id);
                }
                return numbers[70] != 0;

            case 110:
                FeedItem useItem = Board.findItem(numbers[78]);
                if (useItem != null) {
                    Navigator.consume(useItem.template.id);
                }
                return numbers[70] != 0;

            case 111:
                // The thread starts even when findItem returns null, so PeriodicTask receives
                // whatever the lookup gave.
                new Thread(new PeriodicTask(Board.findItem(numbers[78]))).start();
                return numbers[70] != 0;

            case 114: // Build creature list, one entry per distinct info
                // Lists each distinct creature info once, keeping the first creature seen with it
                // as payload: creatures with infos A, A, B yield two rows, A (first creature) and
                // B.
                SyncVector creatureMenu = new SyncVector();
                SyncVector seenCreatures = new SyncVector();
                for (int i = numbers[75]; i < Board.creatures.size(); i++) {
                    Sprite2 creature = (Sprite2) Board.creatures.elementAt(i);
                    if (!seenCreatures.contains(creature.info)) {
                        seenCreatures.addElement(creature.info);
                        creatureMenu.addElement(new MenuItem(creature.info.name, numbers[79], creature));
                    }
                }
                GameCanvas.messageBox.setItems(creatureMenu);
                return numbers[70] != 0;

            case 115:
                Sprite2 selectedCreature = (Sprite2) payload;
                // Only the horizontal distance is checked here, unlike the store and start-point
                // cases that test both axes; the send happens whether or not a move was made.
                if (selectedCreature != null) {
                    if (Math.abs(selectedCreature.posX - Unit.getInstance().posX) > numbers[72]) {
                        Unit.moveTo(selectedCreature.posX, selectedCreature.posY);
                    }
                    GameSender.getInstance().sendIntY(selectedCreature.info.id);
                }
                return numbers[70] != 0;

            case 118:
                ((MenuScreen3) Board.currentScreen()).rightItem = Board.currentScreen().mainItem;
                Board.menuOffset = numbers[75];
                fastMode = numbers[70] != 0;
                Board.openMenu(numbers[80], numbers[81]);
                return numbers[70] != 0;

            case 119:
                ((MenuScreen3) Board.currentScreen()).rightItem = Board.currentScreen().mainItem;
                Board.menuOffset = numbers[75];
                autoMode = numbers[70] != 0;
                Board.openMenu(numbers[80], numbers[81]);
                return numbers[70] != 0;

            case 120:
                // Same approach as the start-point case but with unit numbers[82]: move only if
                // farther than numbers[72] on either axis, then send the flag even when the unit
                // is missing.
                Unit storePoint = Board.findUnit(numbers[82]);
                if (storePoint != null) {
                    if (Math.abs(storePoint.posX - Unit.getInstance().posX) > numbers[72]
                        || Math.abs(storePoint.posY - Unit.getInstance().posY) > numbers[72]) {
                        Unit.moveTo(storePoint.posX, storePoint.posY);
                    }
                }
                GameSender.getInstance().sendFlagE();
                return numbers[70] != 0;

            case 121:
                // Opens a text prompt prefilled with the current manaReserve; the entered text is
                // parsed later by case 1211, which reads optionPanel and stores into manaReserve.
                GameCanvas.textPanel.show(dxNone, new MenuItem(promptTitle, numbers[83]), numbers[70]);
                GameCanvas.textPanel.optionPanel.setText(String.valueOf(Navigator.manaReserve));
                return numbers[70] != 0;

            case 122:
                // Prompt for magicReserve; case 1221 reads the text back into that field.
                GameCanvas.textPanel.show(dyTitle, new MenuItem(promptTitle, numbers[84]), numbers[70]);
                GameCanvas.textPanel.optionPanel.setText(String.valueOf(Navigator.magicReserve));
                return numbers[70] != 0;

            case 123:
                // The saved value and the notice come from the state before the flip: when the
                // bonus was on, numbers[77] is saved and bsText1 shown.
                if (Navigator.bonusEnabled) {
                    RMS.save(rmsKeyBonus, numbers[77]);
                    Navigator.showNotice(bsText1);
                } else {
                    RMS.save(rmsKeyBonus, numbers[70]);
                    Navigator.showNotice(bsText2);
                }
                // The new state is the low bit of numbers[70] when the flag was off and of
                // numbers[75] when it was on, so the flip depends on those table values rather
                // than on a plain negation.
                Navigator.bonusEnabled = !Navigator.bonusEnabled ? (numbers[70] & 1) != 0 : (numbers[75] & 1) != 0;
                return numbers[70] != 0;

            case 124:
                // The prompt opens when toggled is nonzero, while the flag takes only its low bit,
                // so a table value of 2 would leave combatNotice off but still open the prompt.
                int toggled = !Navigator.combatNotice ? numbers[70] : numbers[75];
                Navigator.combatNotice = (toggled & 1) != 0;
                if (toggled != 0) {
                    GameCanvas.textPanel.show(flagTitle, new MenuItem(promptTitle, numbers[85]), numbers[75]);
                    GameCanvas.textPanel.optionPanel.setText(Navigator.combatMessage());
                }
                return numbers[70] != 0;

            case 125:
                // Same save-then-flip pattern as the bonus toggle, using bgmKey and the bgm
                // notices.
                if (Navigator.bgmEnabled) {
                    RMS.save(bgmKey, numbers[77]);
                    Navigator.showNotice(bgmOnText);
                } else {
                    RMS.save(bgmKey, numbers[70]);
                    Navigator.showNotice(bgmOffText);
                }
                Navigator.bgmEnabled = !Navigator.bgmEnabled ? (numbers[70] & 1) != 0 : (numbers[75] & 1) != 0;
                return numbers[70] != 0;

            case 126:
                // Prompt for accountRef; case 1261 parses the reply and persists it under ajKey.
                GameCanvas.textPanel.show(acTitle, new MenuItem(promptTitle, numbers[86]), numbers[70]);
                GameCanvas.textPanel.optionPanel.setText(String.valueOf(Navigator.accountRef));
                return numbers[70] != 0;

            case 127: // Show shop
                showShopMenu();
                return numbers[70] != 0;

            case 128:
                Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsForm2());
                return numbers[70] != 0;

            case 131:
                // A selected buff whose limit exceeds numbers[70] gets the level menu to choose an
                // amount; otherwise numbers[70] is sent directly. Board.selectedIndex must be a
                // valid index into buffs.
                if (Unit.getInstance().buffs[Board.selectedIndex].limit > numbers[70]) {
                    showLevelMenu();
                } else {
                    GameSender.getInstance().sendByteCount(Board.selectedIndex, numbers[70]);
                }
                return numbers[70] != 0;

            case 132:
                GameSender.getInstance().sendByteCount(Board.selectedIndex, numbers[70]);
                return numbers[70] != 0;

            case 133:
                // Prompt opens blank; case 1331 reads the count and sends it for the selected
                // buff.
                GameCanvas.textPanel.show(inputTitleG, new MenuItem(promptTitle, numbers[88]), numbers[70]);
                GameCanvas.textPanel.optionPanel.setText("");
                return numbers[70] != 0;

            case 134:
                // Sends the selected buff's full limit as the count, without asking.
                GameSender.getInstance().sendByteCount(Board.selectedIndex, Unit.getInstance().buffs[Board.selectedIndex].limit);
                return numbers[70] != 0;

            case 135:
                // Persists first and flips afterward, so the stored value reflects the state
                // before this command.
                if (Navigator.noticeFlag) {
                    RMS.save(flagKey, numbers[77]);
                } else {
                    RMS.save(flagKey, numbers[70]);
                }
                Navigator.noticeFlag = !Navigator.noticeFlag ? (numbers[70] & 1) != 0 : (numbers[75] & 1) != 0;
                return numbers[70] != 0;

            case 136: // Show mode selection menu
                SyncVector modeMenu = new SyncVector();
                // The current display mode gets no prefix and others get two spaces. The first row
                // compares against literal 0, the rest against table slots 70, 91 and 78, which
                // cases 1361 to 1363 also assign.
                modeMenu.addElement(new MenuItem((Navigator.displayMode == 0 ? "" : "  ") + modeName1, numbers[89]));
                modeMenu.addElement(new MenuItem((Navigator.displayMode == numbers[70] ? "" : "  ") + modeName2, numbers[90]));
                modeMenu.addElement(new MenuItem((Navigator.displayMode == numbers[91] ? "" : "  ") + modeName3, numbers[92]));
                modeMenu.addElement(new MenuItem((Navigator.displayMode == numbers[78] ? "" : "  ") + modeName4, numbers[93]));
                GameCanvas.messageBox.setItems(modeMenu);
                return numbers[70] != 0;

            case 137:
                // Board.unitIndex must be a valid index into Board.units; the chosen unit becomes
                // the leader after the move is requested.
                Unit helper = (Unit) Board.units.elementAt(Board.unitIndex);
                Unit.moveTo(helper.posX, helper.posY);
                Unit.getInstance().leader = helper;
                return numbers[70] != 0;

            case 138:
                HiddenList.getInstance().showList();
                return numbers[70] != 0;

            case 139:
                ListEditor.getInstance().showList();
                return numbers[70] != 0;

            case 140:
                WordListScreen.getInstance().refreshList();
                return numbers[70] != 0;

            case 141:
                FavoriteList.getInstance().showList();
                return numbers[70] != 0;

            case 143:
                // Cases 143 to 148 all act on the buff at Board.selectedIndex, so that index must
                // be in range for buffs.
                Navigator.openBuff(Unit.getInstance().buffs[Board.selectedIndex]);
                return numbers[70] != 0;

            case 144:
                Navigator.inspectBuff(Unit.getInstance().buffs[Board.selectedIndex]);
                return numbers[70] != 0;

            case 145:
                Navigator.learnTraining(Unit.getInstance().buffs[Board.selectedIndex].template.id);
                return numbers[70] != 0;

            case 146:
                Navigator.learnExtended(Unit.getInstance().buffs[Board.selectedIndex].template.id);
                return numbers[70] != 0;

            case 147:
                Navigator.borrowSpell(Unit.getInstance().buffs[Board.selectedIndex].template.id);
                return numbers[70] != 0;

            case 148:
                Navigator.useSpellCommand(Unit.getInstance().buffs[Board.selectedIndex].template.id);
                return numbers[70] != 0;

            case 149:
                // Prompt for gold; case 1491 parses it and then starts a TickLoop thread.
                GameCanvas.textPanel.show(goldTitle, new MenuItem(promptTitle, numbers[94]), numbers[70]);
                GameCanvas.textPanel.optionPanel.setText(String.valueOf(gold));
                return numbers[70] != 0;

            case 150:
                // Prompt for timeLimit; case 15011 parses it but does not persist it, although the
                // static block reads a stored value.
                GameCanvas.textPanel.show(brTitle, new MenuItem(promptTitle, numbers[95]), numbers[70]);
                GameCanvas.textPanel.optionPanel.setText(String.valueOf(timeLimit));
                return numbers[70] != 0;

            case 151:
                // Prompt for hpLimit; case 15111 parses it as a long and stores it under arKey.
                GameCanvas.textPanel.show(arTitle, new MenuItem(promptTitle, numbers[97]), numbers[70]);
                GameCanvas.textPanel.optionPanel.setText(String.valueOf(Navigator.hpLimit));
                return numbers[70] != 0;

            case 152:
                // Prompt for distanceLimit; case 15211 parses and persists it under asKey.
                GameCanvas.textPanel.show(asTitle, new MenuItem(promptTitle, numbers[98]), numbers[70]);
                GameCanvas.textPanel.optionPanel.setText(String.valueOf(Navigator.distanceLimit));
                return numbers[70] != 0;

            case 153:
                new SettingsForm4().show();
                return numbers[70] != 0;

            case 154:
                Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsScreen());
                return numbers[70] != 0;

            case 155:
                // Falls back to emptyString when no pending user is set, so showInput never
                // receives null from this case.
                String source = (Bootstrap.pendingUser != null) ? Bootstrap.pendingUser : emptyString;
                Board.currentScreen().showInput(sourceTitle, source, numbers[75] != 0);
                return numbers[70] != 0;

            case 156:
                // saveStatus returns the value to keep, and the field is replaced with it.
                Navigator.statusShown = AppController.saveStatus(Navigator.statusShown, flagOnMessage, flagOffMessage);
                return numbers[70] != 0;

            case 157: // Show item menu
                showItemMenu();
                return numbers[70] != 0;

            case 158: // Show rank menu
                showRankMenu();
                return numbers[70] != 0;

            case 159:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm5());
                return numbers[70] != 0;

            case 1111:
                Navigator.startTask(new ActionHandler());
                Navigator.showNotice(presetLabelA);
                return numbers[70] != 0;

            case 1112:
                Navigator.startTask(new Phase());
                Navigator.showNotice(presetLabelB);
                return numbers[70] != 0;

            case 1113:
                // The preset task is reset before being started again, so it begins from its
                // initial state.
                Navigator.presetTask.reset();
                Navigator.startTask(Navigator.presetTask);
                Navigator.showNotice(presetLabelC);
                return numbers[70] != 0;

            case 1114:
                // run() executes synchronously on the calling thread before the task is handed to
                // startTask; the cycle case below does the same.
                Navigator.loopTask.run();
                Navigator.startTask(Navigator.loopTask);
                Navigator.showNotice(presetLabelD);
                return numbers[70] != 0;

            case 1115:
                Navigator.cycleTask.run();
                Navigator.startTask(Navigator.cycleTask);
                Navigator.showNotice(presetLabelE);
                return numbers[70] != 0;

            case 1181:
                // Board.selectedIndex must be in range for commandSpells; case 1191 has the same
                // requirement for extendedSpells.
                Navigator.useSpellCommand(Navigator.commandSpells[Board.selectedIndex]);
                return numbers[70] != 0;

            case 1182:
                Navigator.autoUseSpells();
                return numbers[70] != 0;

            case 1183:
                Navigator.borrowSpell(Unit.getInstance().buffs[Board.selectedIndex].template.id);
                return numbers[70] != 0;

            case 1191:
                Navigator.learnExtended(Navigator.extendedSpells[Board.selectedIndex]);
                return numbers[70] != 0;

            case 1192:
                Navigator.autoTrain();
                return numbers[70] != 0;

            case 1193:
                Navigator.learnTraining(Unit.getInstance().buffs[Board.selectedIndex].template.id);
                return numbers[70] != 0;

            case 1211:
                try {
                    // A parse failure leaves manaReserve unchanged, and inputs are cleared either
                    // way; nothing is persisted.
                    Navigator.manaReserve = Integer.parseInt(GameCanvas.textPanel.optionPanel.getText());
                } catch (Exception ignored) {
                }
                GameCanvas.clearInputs();
                return numbers[70] != 0;

            case 1217: // Show skill menu
                showSkillMenu();
                return numbers[70] != 0;

            case 1221:
                try {
                    Navigator.magicReserve = Integer.parseInt(GameCanvas.textPanel.optionPanel.getText());
                } catch (Exception ignored) {
                }
                GameCanvas.clearInputs();
                return numbers[70] != 0;

            case 1241:
                Navigator.setCombatMessage(GameCanvas.textPanel.optionPanel.getText());
                GameCanvas.clearInputs();
                return numbers[70] != 0;

            case 1261:
                try {
                    // accountRef is saved even when parsing fails, in which case the previous
                    // value is written back.
                    Navigator.accountRef = Integer.parseInt(GameCanvas.textPanel.optionPanel.getText());
                } catch (Exception ignored) {
                }
                RMS.save(ajKey, String.valueOf(Navigator.accountRef));
                GameCanvas.clearInputs();
                return numbers[70] != 0;

            case 1272: // Show statistics menu
                showStatsMenu();
                return numbers[70] != 0;

            case 1331:
                // Starts at numbers[75] so that unparsable text still sends that default count.
                int buffLimit = numbers[75];
                try {
                    buffLimit = Integer.parseInt(GameCanvas.textPanel.optionPanel.getText());
                } catch (Exception ignored) {
                }
                GameSender.getInstance().sendByteCount(Board.selectedIndex, buffLimit);
                GameCanvas.clearInputs();
                return numbers[70] != 0;

            case 1360:
                // Cases 1360 to 1363 set displayMode to the same values the mode menu compares
                // against and persist them under modeKey.
                Navigator.displayMode = numbers[75];
                RMS.save(modeKey, numbers[75]);
                GameCanvas.showErrorDialog(modeName1);
                return numbers[70] != 0;

            case 1361:
                Navigator.displayMode = numbers[70];
                RMS.save(modeKey, numbers[70]);
                GameCanvas.showErrorDialog(modeNotice2);
                return numbers[70] != 0;

            case 1362:
                Navigator.displayMode = numbers[91];
                RMS.save(modeKey, numbers[91]);
                GameCanvas.showErrorDialog(modeNotice3);
                return numbers[70] != 0;

            case 1363:
                Navigator.displayMode = numbers[78];
                RMS.save(modeKey, numbers[78]);
                GameCanvas.showErrorDialog(modeNotice4);
                return numbers[70] != 0;

            case 1370:
                Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm3.getInstance());
                return numbers[70] != 0;

            case 1371:
                Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsForm());
                return numbers[70] != 0;

            case 1491:
                try {
                    // The TickLoop thread starts whether or not the gold text parsed; on failure
                    // the previous gold stays.
                    gold = Integer.parseInt(GameCanvas.textPanel.optionPanel.getText());
                } catch (Exception ignored) {
                }
                GameCanvas.clearInputs();
                new Thread(new TickLoop(Board.findItem(numbers[78]))).start();
                return numbers[70] != 0;

            case 1571:
                // Cases 1571 to 1573 store targetMode as a string under rmsKeyEm and all show the
                // same modeTitle dialog.
                Navigator.targetMode = numbers[75];
                RMS.save(rmsKeyEm, String.valueOf(Navigator.targetMode));
                GameCanvas.showErrorDialog(modeTitle);
                return numbers[70] != 0;

            case 1572:
                Navigator.targetMode = numbers[70];
                RMS.save(rmsKeyEm, String.valueOf(Navigator.targetMode));
                GameCanvas.showErrorDialog(modeTitle);
                return numbers[70] != 0;

            case 1573:
                Navigator.targetMode = numbers[91];
                RMS.save(rmsKeyEm, String.valueOf(Navigator.targetMode));
                GameCanvas.showErrorDialog(modeTitle);
                return numbers[70] != 0;

            case 1574:
                GameCanvas.textPanel.show(enTitle, new MenuItem("", numbers[118]), numbers[70]);
                // A moveTarget of zero or less shows an empty field instead of the number.
                GameCanvas.textPanel.optionPanel.setText((Navigator.moveTarget > 0) ? String.valueOf(Navigator.moveTarget) : "");
                return numbers[70] != 0;

            case 1575:
                GameCanvas.textPanel.show(avLabel, new MenuItem("", numbers[119]), numbers[70]);
                GameCanvas.textPanel.optionPanel.setText(String.valueOf(Navigator.rankValue));
                return numbers[70] != 0;

            case 1576:
                try {
                    Navigator.rankValue = Integer.parseInt(GameCanvas.textPanel.optionPanel.getText());
                } catch (Exception ignored) {
                }
                Navigator.showNotice(avPrefix + Navigator.rankValue);
                RMS.save(avKey, String.valueOf(Navigator.rankValue));
                GameCanvas.clearInputs();
                return numbers[70] != 0;

            case 1577:
                try {
                    // On a parse failure the previous moveTarget is kept and still passed to the
                    // new SleepLoopTask.
                    Navigator.moveTarget = Integer.parseInt(GameCanvas.textPanel.optionPanel.getText());
                } catch (Exception ignored) {
                }
                Board.currentScreen().setState(numbers[120]);
                new Thread(new SleepLoopTask(Navigator.moveTarget)).start();
                Navigator.showNotice(enPrefix + Navigator.moveTarget + enSuffix);
                GameCanvas.clearInputs();
                return numbers[70] != 0;

            case 1600: // Prompt for the system monitor interval
                // Prompt for the monitor interval; case 16001 validates and saves the reply.
                GameCanvas.textPanel.show(intervalTitle, new MenuItem(promptTitle, numbers[96]), numbers[70]);
                GameCanvas.textPanel.optionPanel.setText(String.valueOf(SystemMonitor.intervalMinutes));
                return numbers[70] != 0;

            case 1800: // Show info menu
                showInfoMenu();
                return numbers[70] != 0;

            case 1801:
                Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm6.getInstance());
                return numbers[70] != 0;

            case 1802:
                Display.getDisplay(GameMidlet.instance).setCurrent(new ItemValuesForm());
                return numbers[70] != 0;

            case 1803: // Show settings menu
                showSettingsMenu();
                return numbers[70] != 0;

            case 1804:
                Display.getDisplay(GameMidlet.instance).setCurrent(PreferencesForm.getInstance());
                return numbers[70] != 0;

            case 1805:
                Display.getDisplay(GameMidlet.instance).setCurrent(new GameSettingsForm());
                return numbers[70] != 0;

            case 1806:
                Display.getDisplay(GameMidlet.instance).setCurrent(new ExtraSettingsForm());
                return numbers[70] != 0;

            case 1807:
                Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm.getInstance());
                return numbers[70] != 0;

            case 1808:
                LoadSourceForm.show();
                return numbers[70] != 0;

            case 1809:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm2());
                return numbers[70] != 0;

            case 1810: // Clear page mode
                // Turns page mode off and resets the index, undoing the range branch at the top of
                // this method.
                Navigator.pageMode = numbers[75] != 0;
                Navigator.pageIndex = numbers[75];
                Navigator.showNotice(pageModeLabel);
                GameCanvas.clearInputs();
                return numbers[70] != 0;

            case 1811:
                // Cases 1811 to 1816 each pass three consecutive table entries as levels, starting
                // at slot 100 and advancing by three per case.
                showLevelChoices(menuLabelA, numbers[100], numbers[101], numbers[102]);
                return numbers[70] != 0;

            case 1812:
                showLevelChoices(menuLabelB, numbers[103], numbers[104], numbers[105]);
                return numbers[70] != 0;

            case 1813:
                showLevelChoices(menuLabelC, numbers[106], numbers[107], numbers[108]);
                return numbers[70] != 0;

            case 1814:
                showLevelChoices(menuLabelD, numbers[109], numbers[110], numbers[111]);
                return numbers[70] != 0;

            case 1815:
                showLevelChoices(menuLabelE, numbers[112], numbers[113], numbers[114]);
                return numbers[70] != 0;

            case 1816:
                showLevelChoices(menuLabelF, numbers[115], numbers[116], numbers[117]);
                return numbers[70] != 0;

            case 1817:
                FormRefresher.refresh();
                return numbers[70] != 0;

            case 7777:
                Display.getDisplay(GameMidlet.instance).setCurrent(new DimensionsForm());
                return numbers[70] != 0;

            case 11121:
                // Cases 11121 to 11126 start a Phase with a different table value and a matching
                // notice.
                Navigator.startTask(new Phase(numbers[70]));
                Navigator.showNotice(presetMessage1);
                return numbers[70] != 0;

            case 11122:
                Navigator.startTask(new Phase(numbers[91]));
                Navigator.showNotice(presetMessage2);
                return numbers[70] != 0;

            case 11123:
                Navigator.startTask(new Phase(numbers[78]));
                Navigator.showNotice(presetMessage3);
                return numbers[70] != 0;

            case 11124:
                Navigator.startTask(new Phase(numbers[73]));
                Navigator.showNotice(presetMessage4);
                return numbers[70] != 0;

            case 11125:
                Navigator.startTask(new Phase(numbers[71]));
                Navigator.showNotice(presetMessage5);
                return numbers[70] != 0;

            case 11126:
                Navigator.startTask(new Phase(numbers[99]));
                Navigator.showNotice(presetMessage6);
                return numbers[70] != 0;

            case 12100: // Show hunt mode menu, marking the current choice
                SyncVector zoneMenu = new SyncVector();
                // Marks the row whose value equals the current hunt mode; the values compared
                // match those set by cases 12101 to 12104, except that the first row compares
                // against literal 0.
                zoneMenu.addElement(new MenuItem(((Navigator.huntMode == 0) ? selectedMark : unselectedMark) + offText, numbers[130]));
                zoneMenu.addElement(new MenuItem(((Navigator.huntMode == numbers[70]) ? selectedMark : unselectedMark) + dzLabel1, numbers[131]));
                zoneMenu.addElement(new MenuItem(((Navigator.huntMode == numbers[91]) ? selectedMark : unselectedMark) + dzLabel2, numbers[132]));
                zoneMenu.addElement(new MenuItem(((Navigator.huntMode == numbers[78]) ? selectedMark : unselectedMark) + dzLabel3, numbers[133]));
                GameCanvas.messageBox.setItems(zoneMenu);
                return numbers[70] != 0;

            case 12101:
                Navigator.setHuntMode(numbers[75]);
                return numbers[70] != 0;

            case 12102:
                Navigator.setHuntMode(numbers[70]);
                return numbers[70] != 0;

            case 12103:
                Navigator.setHuntMode(numbers[91]);
                return numbers[70] != 0;

            case 12104:
                Navigator.setHuntMode(numbers[78]);
                return numbers[70] != 0;

            case 12700:
                // Prompt for mpLimit; case 12701 reads it and saves it under dsKey.
                GameCanvas.textPanel.show(dsTitle, new MenuItem(promptTitle, numbers[87]), numbers[70]);
                GameCanvas.textPanel.optionPanel.setText(String.valueOf(Navigator.mpLimit));
                return numbers[70] != 0;

            case 12701:
                try {
                    // On a parse failure the old mpLimit is kept and written back under dsKey.
                    Navigator.mpLimit = Integer.parseInt(GameCanvas.textPanel.optionPanel.getText());
                } catch (Exception ignored) {
                }
                RMS.save(dsKey, String.valueOf(Navigator.mpLimit));
                GameCanvas.clearInputs();
                return numbers[70] != 0;

            case 15011:
                try {
                    timeLimit = Long.parseLong(GameCanvas.textPanel.optionPanel.getText());
                } catch (Exception ignored) {
                }
                GameCanvas.clearInputs();
                return numbers[70] != 0;

            case 15111:
                try {
                    // hpLimit is parsed as a long; the stored string is whatever value remains
                    // after the attempt.
                    Navigator.hpLimit = Long.parseLong(GameCanvas.textPanel.optionPanel.getText());
                } catch (Exception ignored) {
                }
                RMS.save(arKey, String.valueOf(Navigator.hpLimit));
                GameCanvas.clearInputs();
                return numbers[70] != 0;

            case 15140:
                // Cases 15140 to 15146 set frameCount3 from fixed table slots; each case
                // overwrites the previous choice.
                Unit.frameCount3 = numbers[70];
                return numbers[70] != 0;

            case 15141:
                Unit.frameCount3 = numbers[121];
                return numbers[70] != 0;

            case 15142:
                Unit.frameCount3 = numbers[122];
                return numbers[70] != 0;

            case 15143:
                Unit.frameCount3 = numbers[123];
                return numbers[70] != 0;

            case 15144:
                Unit.frameCount3 = numbers[124];
                return numbers[70] != 0;

            case 15145:
                Unit.frameCount3 = numbers[125];
                return numbers[70] != 0;

            case 15146:
                Unit.frameCount3 = numbers[126];
                return numbers[70] != 0;

            case 15150:
                // Cases 15150 to 15154 pick limitCount from table slots, some shared with the
                // frameCount3 presets.
                Unit.limitCount = numbers[70];
                return numbers[70] != 0;

            case 15151:
                Unit.limitCount = numbers[121];
                return numbers[70] != 0;

            case 15152:
                Unit.limitCount = numbers[123];
                return numbers[70] != 0;

            case 15153:
                Unit.limitCount = numbers[125];
                return numbers[70] != 0;

            case 15154:
                Unit.limitCount = numbers[127];
                return numbers[70] != 0;

            case 15161:
                // Cases 15161 to 15167 pick mapVersion; slot 16 is also the StringTable index used
                // by the status menu.
                Unit.mapVersion = numbers[70];
                return numbers[70] != 0;

            case 15162:
                Unit.mapVersion = numbers[91];
                return numbers[70] != 0;

            case 15163:
                Unit.mapVersion = numbers[78];
                return numbers[70] != 0;

            case 15164:
                Unit.mapVersion = numbers[73];
                return numbers[70] != 0;

            case 15165:
                Unit.mapVersion = numbers[71];
                return numbers[70] != 0;

            case 15166:
                Unit.mapVersion = numbers[99];
                return numbers[70] != 0;

            case 15167:
                Unit.mapVersion = numbers[16];
                return numbers[70] != 0;

            case 15174:
                // Cases 15174 to 15179 pick maxDepth from table slots.
                Unit.maxDepth = numbers[71];
                return numbers[70] != 0;

            case 15175:
                Unit.maxDepth = numbers[99];
                return numbers[70] != 0;

            case 15176:
                Unit.maxDepth = numbers[16];
                return numbers[70] != 0;

            case 15177:
                Unit.maxDepth = numbers[128];
                return numbers[70] != 0;

            case 15178:
                Unit.maxDepth = numbers[129];
                return numbers[70] != 0;

            case 15179:
                Unit.maxDepth = numbers[121];
                return numbers[70] != 0;

            case 15211:
                try {
                    Navigator.distanceLimit = Long.parseLong(GameCanvas.textPanel.optionPanel.getText());
                } catch (Exception ignored) {
                }
                RMS.save(asKey, String.valueOf(Navigator.distanceLimit));
                GameCanvas.clearInputs();
                return numbers[70] != 0;

            case 16001: // Set system monitor interval
                try {
                    // Surrounding spaces are trimmed, so " 15 " gives 15. Values of zero or less
                    // show errorNoValue without saving, and non-numeric text or a null reply lands
                    // in the catch and shows errorMessage.
                    int intervalMins = Integer.parseInt(GameCanvas.textPanel.optionPanel.getText().trim());
                    if (intervalMins > 0) {
                        SystemMonitor.intervalMinutes = intervalMins;
                        RMS.save(intervalKey, String.valueOf(intervalMins));
                        Navigator.showNotice(intervalPrefix + intervalMins + suffixText);
                    } else {
                        Navigator.showNotice(errorNoValue);
                    }
                } catch (Exception e) {
                    Navigator.showNotice(errorMessage);
                }
                GameCanvas.clearInputs();
                return numbers[70] != 0;

            case 110020:
                // The anonymous thread has its own numbers, numberTableText and guard fields and
                // its own helper methods, which shadow the outer ones. Its initializer decodes its
                // own table on the calling thread before start(), and run then reads index 0 of
                // that private table.
                new Thread() {
                    private int[] numbers;
                    private String numberTableText;
                    private int guard;

                    {
                        initStrings();
                        initNumbers();
                    }

                    // Repeats the outer decodeString steps against this thread's own key array.
                    private String decodeString(byte[] encoded) {
                        if (guard != guard) {
                        }
                        
                        int len = encoded.length - 2;
                        byte[] result = new byte[len];
                        byte[] key = new byte[]{};

                        for (int i = 0; i < len; i++) {
                            result[i] = (byte) (((encoded[i] & 0xFF)
                                ^ ((i * 13) & 0xFF)
                                ^ (key[((i * 7) + 3) & 0x0F] & 0xFF))
                                - (key[i & 0x0F] & 0xFF) & 0xFF);
                        }

                        int checksum = 0;
                        for (int i = 0; i < len; i++) {
                            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
                        }

                        int expectedChecksum = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
                        if (checksum != expectedChecksum) {
                            return "";
                        }

                        try {
                            return new String(result, 0, len, "UTF-8");
                        } catch (Exception e) {
                            return "";
                        }
                    }

                    // Same four-chars-per-int unpacking as the outer initNumbers, filling the
                    // thread's private table.
                    private void initNumbers() {
                        if (guard != guard) {
                        }

                        String s = numberTableText;
                        int count = s.length() / 4;
                        numbers = new int[count];
                        for (int i = 0; i < count; i++) {
                            numbers[i] = (s.charAt(i * 4) << 24)
                                | (s.charAt(i * 4 + 1) << 16)
                                | (s.charAt(i * 4 + 2) << 8)
                                | s.charAt(i * 4 + 3);
                        }
                    }

                    @Override
                    public void run() {
                        if (guard != guard) {
                        }

                        // prepare is called before the active flag is set, so the task is prepared
                        // by the time BaseTask becomes active.
                        Navigator.current.prepare();
                        BaseTask.setActive(numbers[0] != 0);
                    }

                    private void initStrings() {
                        if (guard != guard) {
                        }

                        // The thread's table is built from this single decoded string, not from
                        // the outer class table.
                        numberTableText = decodeString(new byte[]{-79, -32, -55, 60, 0, 0});
                    }
                }.start();
                return numbers[70] != 0;

            default:
                // Any unrecognised code is passed to ToolMenu with the payload, and this is the
                // only path that returns numbers[75] != 0.
                ToolMenu.handle(payload);
                return numbers[75] != 0;
        }
    }

    /**
     * Gets the singleton instance of CommandHandler.
     */
    public static CommandHandler getInstance() {
        if (guard != guard) {
        }

        // Created on first call and reused afterwards; the check is not synchronized.
        if (instance == null) {
            instance = new CommandHandler();
        }
        return instance;
    }

    /**
     * Shows the level menu.
     */
    private static void showLevelMenu() {
        if (guard != guard) {
        }

        // Reached from the buff case when the selected buff's limit exceeds numbers[70]; the three
        // rows carry codes from slots 66 to 68.
        SyncVector v = new SyncVector();
        v.addElement(new MenuItem(levelLabelA, numbers[66]));
        v.addElement(new MenuItem(levelLabelB, numbers[67]));
        v.addElement(new MenuItem(levelLabelC, numbers[68]));
        GameCanvas.messageBox.setItems(v);
    }

    /**
     * Shows the information menu.
     */
    public static void showInfoMenu() {
        if (guard != guard) {
        }

        // Eleven fixed rows with codes from consecutive slots 50 to 60.
        SyncVector v = new SyncVector();
        v.addElement(new MenuItem(infoLabelA, numbers[50]));
        v.addElement(new MenuItem(infoLabelB, numbers[51]));
        v.addElement(new MenuItem(infoLabelC, numbers[52]));
        v.addElement(new MenuItem(infoLabelD, numbers[53]));
        v.addElement(new MenuItem(infoLabelE, numbers[54]));
        v.addElement(new MenuItem(infoLabelF, numbers[55]));
        v.addElement(new MenuItem(infoLabelG, numbers[56]));
        v.addElement(new MenuItem(infoLabelH, numbers[57]));
        v.addElement(new MenuItem(infoLabelI, numbers[58]));
        v.addElement(new MenuItem(infoLabelJ, numbers[59]));
        v.addElement(new MenuItem(infoLabelK, numbers[60]));
        GameCanvas.messageBox.setItems(v);
    }

    /**
     * Shows the rank menu.
     */
    public static void showRankMenu() {
        if (guard != guard) {
        }

        SyncVector v = new SyncVector();
        // The second row shows the current rankValue and is rebuilt each time the menu opens, so
        // it reflects changes saved by case 1576.
        v.addElement(new MenuItem(rankLabel, numbers[64]));
        v.addElement(new MenuItem(avLabel + Navigator.rankValue, numbers[65]));
        GameCanvas.messageBox.setItems(v);
    }
}

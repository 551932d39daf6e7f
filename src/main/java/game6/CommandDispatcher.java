/*
 * Builds the game's command menus and carries out the command a player picks from them. Each menu
 * method fills a SyncedList with Button entries that pair a label with a command id taken from the
 * nums table, then hands the list to GameCanvas.textEntryScreen. handleCommand switches on an id
 * and changes state in Settings, Unit, World, RMS and related classes, opens forms, starts worker
 * threads or sends packets. Loading the class runs the static block: initStrings fills the labels
 * and storage keys through decodeString, then initIntConstants unpacks constantsData into nums, so
 * neither the menus nor handleCommand may run before both are done. Value editing takes two
 * commands: one opens a dialog prefilled with the current value and attaches a confirm Button with
 * a second id, and that second command parses the input, stores it and closes the dialog.
 */
package game6;

import lib.Display;

/**
 * Nearly all members are static; the single instance exists only so that callers have an object on
 * which to call handleCommand, which reads and writes the same static state as the menu methods.
 */
public class CommandDispatcher {
    private static String battleLevelFirstNotice;
    private static String levelGroupFifthLabel;
    private static String defaultStateNotice;
    private static String battleLevelFifthNotice;
    private static String idleLimitNoticeSuffix;
    private static String targetSetLabel;
    private static String filterTwoNotice;
    private static String statsFirstLabel;
    private static String settingsFirstLabel;
    private static String idleLimitInvalidNotice;
    private static String systemFourthLabel;
    private static String settingsThirdLabel;
    private static String levelModeOffLabel;
    private static String systemEighthLabel;
    private static String modeOneLabel;
    private static String modeTwoLabel;
    private static String extraOptionOffNotice;
    private static String debugSixthLabel;
    private static String debugFirstLabel;
    private static String savedStateNotice;
    private static String levelGroupSecondLabel;
    private static String levelModePrefix;
    private static String savedValueKey;
    private static String levelGroupThirdLabel;
    private static String savedValuePrefix;
    private static String settingsSeventhLabel;
    private static String actionStateNotice;
    private static String extraOptionKey;
    /**
     * Decoded text that initIntConstants splits into groups of four characters to build nums; it
     * must be assigned before initIntConstants runs.
     */
    private static String constantsData;
    private static String repeatTitle;
    private static String battleStateNotice;
    private static String idleLimitTitle;
    private static String amountLimitTitle;
    private static String checkFirstNotice;
    private static int guard;
    private static String levelGroupFourthLabel;
    private static String noStatusText;
    private static String savedCountKey;
    private static String extraOptionOnNotice;
    private static String limitCountNotice;
    private static String debugSeventhLabel;
    private static String limitCountPrefix;
    private static String secondaryValueUnsetLabel;
    /**
     * selectedMark and unselectedMark prefix the entries of the mode list in case 12100, so the
     * current mode stands out from the others.
     */
    private static String selectedMark;
    private static String debugThirdLabel;
    private static String unselectedMark;
    private static String debugFifthLabel;
    private static String levelGroupSixthLabel;
    private static String secondaryValuePrefix;
    private static String primaryValueTitle;
    private static String battleLevelThirdNotice;
    private static String levelSelectedNotice;
    private static String checkPrefix;
    private static String debugEleventhLabel;
    private static String repeatNoticePrefix;
    private static String battleLevelFourthNotice;
    private static String targetUnsetLabel;
    /**
     * Starts as nums[75]; case 149 shows it in a dialog, and case 1491 replaces it with the parsed
     * input before starting a WorkerLoop.
     */
    public static int maxLevel;
    private static String optionsFirstLabel;
    /**
     * levelFirstInfix, levelSecondInfix and levelThirdInfix sit between the group label and the
     * level id in the three entries built by addLevelItems.
     */
    private static String levelFirstInfix;
    private static String filterOneNotice;
    private static String systemThirdLabel;
    private static String statusThirdLabel;
    private static String savedCountTitle;
    private static String settingsSixthLabel;
    private static String optionOffNotice;
    private static String systemSecondLabel;
    private static String tradeThirdLabel;
    /**
     * Numeric table built by initIntConstants. Indexes 0 to 68 supply the command ids of the
     * menus, in one run of indexes per menu, while higher indexes supply ids for dialogs and lists
     * and numeric arguments for handleCommand. Adding a menu entry therefore needs its own entry
     * in this table.
     */
    private static int[] nums;
    private static String settingsFifthLabel;
    private static String statusFifthLabel;
    private static String savedValueTitle;
    private static String settingsSecondLabel;
    private static String customTextPrefix;
    private static String offText;
    private static String systemFirstLabel;
    /**
     * Storage key under which the idle limit in minutes is kept; the static block reads it at
     * start-up and case 16001 writes it.
     */
    private static String idleLimitKey;
    private static String settingsEighthLabel;
    private static String confirmThirdLabel;
    private static String defaultPageLabel;
    private static String idleLimitNoticePrefix;
    private static String settingsTenthLabel;
    private static String statusSeventhLabel;
    private static String silentOptionKey;
    private static String modeZeroLabel;
    private static String settingsEleventhLabel;
    private static String levelSecondInfix;
    private static String amountTitle;
    private static String filterZeroLabel;
    private static String modeOtherLabel;
    private static String valueLimitKey;
    private static String battleLevelSixthNotice;
    private static String statusTextPrefix;
    /**
     * Set by case 118 to nums[70] != 0 just before World.startAuto; the static block starts it at
     * nums[75] != 0.
     */
    public static boolean autoRunEnabled;
    private static String statusSixthLabel;
    private static String confirmSecondLabel;
    private static String debugNinthLabel;
    private static String tradeSecondLabel;
    private static String onText;
    private static String amountLimitPrefix;
    private static String filterTwoLabel;
    private static String limitCountKey;
    private static String modeThreeName;
    /**
     * Storage key for timeoutMillis; the static block reads it, but case 15011 writes nothing
     * under it, so an edited timeout lasts only until the class is loaded again.
     */
    private static String timeoutKey;
    private static String loaderDialogTitle;
    private static String optionOnNotice;
    private static String maxLevelTitle;
    private static String tradeFirstLabel;
    private static String targetClearedNotice;
    /**
     * Created on the first call to getInstance and reused by every call after that.
     */
    private static CommandDispatcher instance;
    /**
     * Starts at 100 and is replaced by the stored value when one exists and parses as a long. Case
     * 150 shows it for editing, case 15011 sets it from the dialog, and showSystemMenu prints it.
     */
    public static long timeoutMillis;
    private static String modeTwoName;
    private static String amountLimitKey;
    private static String secondaryValueTitle;
    private static String debugTenthLabel;
    private static String debugEighthLabel;
    private static String valueLimitPrefix;
    private static String statusEighthLabel;
    private static String levelGroupFirstLabel;
    private static String optionKey;
    private static String standbyStateNotice;
    private static String optionsSecondLabel;
    private static String confirmFirstLabel;
    /**
     * Created empty in the static block and filled by other classes. Case 106 lists its entries
     * from index nums[75] onward and casts each one to SpriteData.
     */
    public static SyncedList pageList;
    private static String idleLimitErrorNotice;
    private static String confirmButtonLabel;
    private static String filterThreeLabel;
    private static String filterOneLabel;
    private static String collectModeKey;
    private static String checkSecondNotice;
    private static String valueLimitTitle;
    private static String settingsFourthLabel;
    private static String debugSecondLabel;
    private static String settingsNinthLabel;
    private static String customTextTitle;
    private static String filterThreeNotice;
    private static String collectModeNotice;
    private static String optionsThirdLabel;
    private static String repeatNoticeSuffix;
    private static String savedCountPrefix;
    private static String primaryValuePrefix;
    private static String optionsFourthLabel;
    private static String optionPrefix;
    private static String timeoutPrefix;
    private static String timeoutTitle;
    /**
     * Set by case 119 to nums[70] != 0 before the auto routine starts; it holds the same start
     * value as autoRunEnabled.
     */
    public static boolean autoFightEnabled;
    private static String battleLevelSecondNotice;
    private static String levelThirdInfix;
    private static String modeOneName;
    private static String debugFourthLabel;
    /**
     * Storage key for Settings.filterLevel, written by cases 1360 to 1363 together with the new
     * level.
     */
    private static String filterKey;

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] b) {
        if(guard != guard) 
            guard = guard;
        // The payload is every byte except the last two, which hold the expected checksum.
        int len = b.length - 2;
        byte[] buf = new byte[len];
        // Sixteen-byte mask. Both mask indexes are reduced with & 0xF, so they always stay between
        // 0 and 15 whatever the payload length.
        byte[] mask = new byte[]{42, -15, 50, -91, -52, 105, 107, 6, 121, -103, 0, 65, -38, -50, -94, 99};
        // Each output byte is the input byte XORed with (i * 13) & 0xFF and with mask[(i * 7 + 3)
        // & 15], minus mask[i & 15], cut down to a byte. For i = 0 this XORs with 0 and mask[3]
        // and subtracts mask[0]; for i = 1 it XORs with 13 and mask[10] and subtracts mask[1].
        for (int i = 0; i < len; ++i)
            buf[i] = (byte)(((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (mask[(i * 7 + 3) & 0xF] & 0xFF)) - (mask[i & 0xF] & 0xFF));
        // Rolling checksum over the decoded bytes: cs = cs * 31 + byte, kept to 16 bits. Bytes 65
        // then 66 give 65, then 65 * 31 + 66 = 2081.
        int cs = 0;
        for (int i = 0; i < len; ++i)
            cs = (cs * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        // The stored checksum is big-endian: trailing bytes 0x08 and 0x21 give 8 * 256 + 33 =
        // 2081, which would match the example above.
        int expected = ((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF);
        if (cs != expected) return "";
        try {
            // Only a payload whose checksum matches reaches the UTF-8 conversion; if the
            // conversion throws, the result is also the empty string.
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static CommandDispatcher getInstance() {
        if(guard != guard) 
            guard = guard;
        // Lazy creation with no locking; after the first call the same object is returned.
        if (instance == null) {
            instance = new CommandDispatcher();
        }
        return instance;
    }

    static {
        // initStrings must come first, because initIntConstants reads constantsData, which
        // initStrings assigns.
        initStrings();
        initIntConstants();
        pageList = new SyncedList();
        // Both auto flags and maxLevel start from nums[75], so they need nums to be built already.
        autoRunEnabled = nums[75] != 0;
        autoFightEnabled = nums[75] != 0;
        maxLevel = nums[75];
        // Default used when nothing is stored. RMS.load is called a second time to parse the
        // value, and a stored value that does not parse as a long puts the default back.
        timeoutMillis = 100L;
        if (RMS.load(timeoutKey) != null) {
            try {
                timeoutMillis = Long.parseLong(RMS.load(timeoutKey));
            } catch (Exception e) {
                timeoutMillis = 100L;
            }
        }
        // A stored idle limit that fails to parse leaves MemoryMonitor.idleMinutesLimit as it was.
        // Values written by case 16001 are always positive, but this load applies any integer that
        // parses.
        if (RMS.load(idleLimitKey) != null) {
            try {
                MemoryMonitor.idleMinutesLimit = Integer.parseInt(RMS.load(idleLimitKey));
            } catch (Exception e) {}
        }
    }

    // Packs every four characters of the constants string into one int.
    private static void initIntConstants() {
        if(guard != guard) 
            guard = guard;
        String s = constantsData;
        // Integer division drops a tail of one to three characters: a 10-character string gives 2
        // ints and ignores the last 2 characters.
        int count = s.length() / 4;
        nums = new int[count];
        // Characters are joined big-endian, first character in the top byte. The characters 0, 0,
        // 1, 2 give 0x0102 = 258. A character above 0xFF spreads past its own byte and is ORed
        // into its neighbour's bits.
        for (int i = 0; i < count; ++i)
            nums[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | 
                      (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
    }

    /**
     * Assigns each label, notice and storage key once, at class load. Only constantsData has a
     * required order, because initIntConstants reads it afterwards.
     */
    private static void initStrings() {
        if(guard != guard) 
            guard = guard;
        targetSetLabel = decodeString(new byte[]{});
        targetUnsetLabel = decodeString(new byte[]{});
        statusThirdLabel = decodeString(new byte[]{});
        statusTextPrefix = decodeString(new byte[]{});
        statusFifthLabel = decodeString(new byte[]{});
        statusSixthLabel = decodeString(new byte[]{});
        statusSeventhLabel = decodeString(new byte[]{});
        statusEighthLabel = decodeString(new byte[]{});
        valueLimitPrefix = decodeString(new byte[]{});
        amountLimitPrefix = decodeString(new byte[]{});
        primaryValuePrefix = decodeString(new byte[]{});
        primaryValueTitle = decodeString(new byte[]{});
        secondaryValuePrefix = decodeString(new byte[]{});
        secondaryValueUnsetLabel = decodeString(new byte[]{});
        optionPrefix = decodeString(new byte[]{});
        onText = decodeString(new byte[]{});
        offText = decodeString(new byte[]{});
        customTextPrefix = decodeString(new byte[]{});
        savedValuePrefix = decodeString(new byte[]{});
        savedCountPrefix = decodeString(new byte[]{});
        optionsFirstLabel = decodeString(new byte[]{});
        optionsSecondLabel = decodeString(new byte[]{});
        optionsThirdLabel = decodeString(new byte[]{});
        optionsFourthLabel = decodeString(new byte[]{});
        debugFirstLabel = decodeString(new byte[]{});
        debugSecondLabel = decodeString(new byte[]{});
        debugThirdLabel = decodeString(new byte[]{});
        debugFourthLabel = decodeString(new byte[]{});
        debugFifthLabel = decodeString(new byte[]{});
        debugSixthLabel = decodeString(new byte[]{});
        debugSeventhLabel = decodeString(new byte[]{});
        debugEighthLabel = decodeString(new byte[]{});
        debugNinthLabel = decodeString(new byte[]{});
        debugTenthLabel = decodeString(new byte[]{});
        debugEleventhLabel = decodeString(new byte[]{});
        systemFirstLabel = decodeString(new byte[]{});
        systemSecondLabel = decodeString(new byte[]{});
        systemThirdLabel = decodeString(new byte[]{});
        systemFourthLabel = decodeString(new byte[]{});
        timeoutPrefix = decodeString(new byte[]{});
        checkPrefix = decodeString(new byte[]{});
        levelModePrefix = decodeString(new byte[]{});
        systemEighthLabel = decodeString(new byte[]{});
        modeZeroLabel = decodeString(new byte[]{});
        modeOneLabel = decodeString(new byte[]{});
        modeTwoLabel = decodeString(new byte[]{});
        modeOtherLabel = decodeString(new byte[]{});
        levelModeOffLabel = decodeString(new byte[]{});
        levelGroupFirstLabel = decodeString(new byte[]{});
        levelGroupSecondLabel = decodeString(new byte[]{});
        levelGroupThirdLabel = decodeString(new byte[]{});
        levelGroupFourthLabel = decodeString(new byte[]{});
        levelGroupFifthLabel = decodeString(new byte[]{});
        levelGroupSixthLabel = decodeString(new byte[]{});
        levelFirstInfix = decodeString(new byte[]{});
        levelSecondInfix = decodeString(new byte[]{});
        levelThirdInfix = decodeString(new byte[]{});
        settingsFirstLabel = decodeString(new byte[]{});
        settingsSecondLabel = decodeString(new byte[]{});
        settingsThirdLabel = decodeString(new byte[]{});
        settingsFourthLabel = decodeString(new byte[]{});
        settingsFifthLabel = decodeString(new byte[]{});
        settingsSixthLabel = decodeString(new byte[]{});
        settingsSeventhLabel = decodeString(new byte[]{});
        settingsEighthLabel = decodeString(new byte[]{});
        settingsNinthLabel = decodeString(new byte[]{});
        settingsTenthLabel = decodeString(new byte[]{});
        settingsEleventhLabel = decodeString(new byte[]{});
        tradeFirstLabel = decodeString(new byte[]{});
        tradeSecondLabel = decodeString(new byte[]{});
        tradeThirdLabel = decodeString(new byte[]{});
        statsFirstLabel = decodeString(new byte[]{});
        limitCountPrefix = decodeString(new byte[]{});
        confirmFirstLabel = decodeString(new byte[]{});
        confirmSecondLabel = decodeString(new byte[]{});
        confirmThirdLabel = decodeString(new byte[]{});
        levelSelectedNotice = decodeString(new byte[]{});
        targetClearedNotice = decodeString(new byte[]{});
        defaultPageLabel = decodeString(new byte[]{});
        confirmButtonLabel = decodeString(new byte[]{});
        secondaryValueTitle = decodeString(new byte[]{});
        optionKey = decodeString(new byte[]{});
        optionOffNotice = decodeString(new byte[]{-37, -33, 7, 10, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, 24, -24});
        optionOnNotice = decodeString(new byte[]{-55, -33, 7, 12, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, -11, -104});
        customTextTitle = decodeString(new byte[]{});
        extraOptionKey = decodeString(new byte[]{});
        extraOptionOffNotice = decodeString(new byte[]{});
        extraOptionOnNotice = decodeString(new byte[]{});
        savedValueTitle = decodeString(new byte[]{-37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -46, 56, -59, -50, 63, -125, -120, -101, -109, -84, 4, -107, -101, 123, -30, 106, 122});
        savedCountTitle = decodeString(new byte[]{});
        amountTitle = decodeString(new byte[]{});
        silentOptionKey = decodeString(new byte[]{});
        filterZeroLabel = decodeString(new byte[]{});
        filterOneLabel = decodeString(new byte[]{});
        filterTwoLabel = decodeString(new byte[]{});
        filterThreeLabel = decodeString(new byte[]{});
        filterKey = decodeString(new byte[]{});
        filterOneNotice = decodeString(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, -105, -54, 89, -36, -120, -32, -117, -93, 87, -1, -66, -112, -70});
        filterTwoNotice = decodeString(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 27, -70, 29, -19, -52, 8, -18, 12, -13, 7, 46, 96, 112, -84, 5, 36, -101, -121, 90, 14, 1, -124, -83, -124, 36, 72});
        filterThreeNotice = decodeString(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, 84, 34, -30, 125, 46, 99, 112, -21, -38, 40, -20, 108, 87, -82, -53, 25, -96, 56, -103, -7, -29, -85});
        maxLevelTitle = decodeString(new byte[]{});
        timeoutTitle = decodeString(new byte[]{-37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -41, -92, -126, 9, 63, -120, 8, -18, 22, -83, 2, -63, -106, 126, -29, -37, 41, -31, -28, -97, 86, 100, -17});
        idleLimitTitle = decodeString(new byte[]{});
        idleLimitKey = decodeString(new byte[]{});
        idleLimitNoticePrefix = decodeString(new byte[]{});
        idleLimitNoticeSuffix = decodeString(new byte[]{});
        idleLimitInvalidNotice = decodeString(new byte[]{});
        idleLimitErrorNotice = decodeString(new byte[]{});
        valueLimitTitle = decodeString(new byte[]{});
        amountLimitTitle = decodeString(new byte[]{-53, 91, 117, 88, 18, -93, 82, -8, 115, 19, -76, 7, 96, 11, 29, -42, 126, 118, -62, -99, -117, -89, 0, -107, -89, -104, -31});
        noStatusText = decodeString(new byte[]{});
        loaderDialogTitle = decodeString(new byte[]{});
        checkFirstNotice = decodeString(new byte[]{});
        checkSecondNotice = decodeString(new byte[]{});
        actionStateNotice = decodeString(new byte[]{});
        battleStateNotice = decodeString(new byte[]{});
        battleLevelFirstNotice = decodeString(new byte[]{});
        battleLevelSecondNotice = decodeString(new byte[]{});
        battleLevelThirdNotice = decodeString(new byte[]{});
        battleLevelFourthNotice = decodeString(new byte[]{});
        battleLevelFifthNotice = decodeString(new byte[]{});
        battleLevelSixthNotice = decodeString(new byte[]{});
        savedStateNotice = decodeString(new byte[]{});
        standbyStateNotice = decodeString(new byte[]{});
        defaultStateNotice = decodeString(new byte[]{});
        savedValueKey = decodeString(new byte[]{});
        savedCountKey = decodeString(new byte[]{});
        collectModeKey = decodeString(new byte[]{});
        collectModeNotice = decodeString(new byte[]{});
        repeatTitle = decodeString(new byte[]{});
        limitCountNotice = decodeString(new byte[]{});
        limitCountKey = decodeString(new byte[]{});
        repeatNoticePrefix = decodeString(new byte[]{});
        repeatNoticeSuffix = decodeString(new byte[]{-17, 76, 113, 80, -6, 9, -86, -20, -34, 0});
        valueLimitKey = decodeString(new byte[]{});
        amountLimitKey = decodeString(new byte[]{});
        selectedMark = decodeString(new byte[]{});
        unselectedMark = decodeString(new byte[]{});
        modeOneName = decodeString(new byte[]{});
        modeTwoName = decodeString(new byte[]{});
        modeThreeName = decodeString(new byte[]{});
        timeoutKey = decodeString(new byte[]{});
        // Produces the packed constant text that initIntConstants turns into nums.
        constantsData = decodeString(new byte[]{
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
                22, -108});
    }

    /**
     * Three trade entries whose ids come from nums[61] to nums[63].
     */
    public static void showTradeMenu() {
        if(guard != guard) 
            guard = guard;
        SyncedList list = new SyncedList();
        list.addElement(new Button(tradeFirstLabel, nums[61]));
        list.addElement(new Button(tradeSecondLabel, nums[62]));
        list.addElement(new Button(tradeThirdLabel, nums[63]));
        GameCanvas.textEntryScreen.show(list);
    }

    /**
     * Four option entries whose ids come from nums[18] to nums[21]; case 127 opens this menu.
     */
    private static void showOptionsMenu() {
        if(guard != guard) 
            guard = guard;
        SyncedList list = new SyncedList();
        list.addElement(new Button(optionsFirstLabel, nums[18]));
        list.addElement(new Button(optionsSecondLabel, nums[19]));
        list.addElement(new Button(optionsThirdLabel, nums[20]));
        list.addElement(new Button(optionsFourthLabel, nums[21]));
        GameCanvas.textEntryScreen.show(list);
    }

    /**
     * Builds three level entries, each labelled with the prefix, an infix, the base id and a
     * closing parenthesis, and each with id baseId + nums[49]. The first branch of handleCommand
     * subtracts nums[49] again, so a base id of 5 comes back as level 5. That works only while the
     * id stays above nums[49] and no higher than nums[69], so base ids must be positive and small
     * enough to fit.
     */
    public static void addLevelItems(String prefix, int baseId1, int baseId2, int baseId3) {
        if(guard != guard) 
            guard = guard;
        SyncedList list = new SyncedList();
        list.addElement(new Button(prefix + levelFirstInfix + baseId1 + ")", baseId1 + nums[49]));
        list.addElement(new Button(prefix + levelSecondInfix + baseId2 + ")", baseId2 + nums[49]));
        list.addElement(new Button(prefix + levelThirdInfix + baseId3 + ")", baseId3 + nums[49]));
        GameCanvas.textEntryScreen.show(list);
    }

    /**
     * Three confirmation entries, nums[66] to nums[68]; case 131 shows them when the selected slot
     * holds more than nums[70] items.
     */
    private static void showConfirmMenu() {
        if(guard != guard) 
            guard = guard;
        SyncedList list = new SyncedList();
        list.addElement(new Button(confirmFirstLabel, nums[66]));
        list.addElement(new Button(confirmSecondLabel, nums[67]));
        list.addElement(new Button(confirmThirdLabel, nums[68]));
        GameCanvas.textEntryScreen.show(list);
    }

    /**
     * Eleven settings entries with ids nums[50] to nums[60]; case 1800 opens this menu.
     */
    public static void showSettingsMenu() {
        if(guard != guard) 
            guard = guard;
        SyncedList list = new SyncedList();
        list.addElement(new Button(settingsFirstLabel, nums[50]));
        list.addElement(new Button(settingsSecondLabel, nums[51]));
        list.addElement(new Button(settingsThirdLabel, nums[52]));
        list.addElement(new Button(settingsFourthLabel, nums[53]));
        list.addElement(new Button(settingsFifthLabel, nums[54]));
        list.addElement(new Button(settingsSixthLabel, nums[55]));
        list.addElement(new Button(settingsSeventhLabel, nums[56]));
        list.addElement(new Button(settingsEighthLabel, nums[57]));
        list.addElement(new Button(settingsNinthLabel, nums[58]));
        list.addElement(new Button(settingsTenthLabel, nums[59]));
        list.addElement(new Button(settingsEleventhLabel, nums[60]));
        GameCanvas.textEntryScreen.show(list);
    }

    /**
     * The six level-group entries always appear. The entry that switches level mode off, id
     * nums[42], is added first and only while Settings.levelModeEnabled is set, so the list has
     * seven entries or six.
     */
    public static void showToggleMenu() {
        if(guard != guard) 
            guard = guard;
        SyncedList list = new SyncedList();
        if (Settings.levelModeEnabled) {
            list.addElement(new Button(levelModeOffLabel, nums[42]));
        }
        list.addElement(new Button(levelGroupFirstLabel, nums[43]));
        list.addElement(new Button(levelGroupSecondLabel, nums[44]));
        list.addElement(new Button(levelGroupThirdLabel, nums[45]));
        list.addElement(new Button(levelGroupFourthLabel, nums[46]));
        list.addElement(new Button(levelGroupFifthLabel, nums[47]));
        list.addElement(new Button(levelGroupSixthLabel, nums[48]));
        GameCanvas.textEntryScreen.show(list);
    }

    /**
     * Status menu with ids nums[0] to nums[17]. Most labels are built from live Settings values
     * when the menu opens, so the menu must be opened again to show later changes.
     */
    public static void showStatusMenu() {
        if(guard != guard) 
            guard = guard;
        SyncedList list = new SyncedList();
        // Exactly one of the two target entries appears: the set label with nums[0] while
        // Settings.currentTarget is not null, otherwise the unset label with nums[1].
        if (Settings.currentTarget != null) {
            list.addElement(new Button(targetSetLabel, nums[0]));
        } else {
            list.addElement(new Button(targetUnsetLabel, nums[1]));
        }
        list.addElement(new Button(statusThirdLabel, nums[2]));
        list.addElement(new Button(statusTextPrefix + Settings.statusText(), nums[3]));
        list.addElement(new Button(statusFifthLabel, nums[4]));
        list.addElement(new Button(statusSixthLabel, nums[5]));
        list.addElement(new Button(statusSeventhLabel, nums[6]));
        list.addElement(new Button(statusEighthLabel, nums[7]));
        // Appending "" turns the long into text; the two limit entries always show their numbers,
        // zero included.
        list.addElement(new Button(valueLimitPrefix + Settings.valueLimit + "", nums[8]));
        list.addElement(new Button(amountLimitPrefix + Settings.amountLimit + "", nums[9]));
        // Only a positive primaryValue is printed; zero or a negative value shows
        // primaryValueTitle instead. The secondary entry below follows the same rule.
        list.addElement(new Button(Settings.primaryValue > 0 ? (primaryValuePrefix + Settings.primaryValue) : primaryValueTitle, nums[10]));
        list.addElement(new Button(Settings.secondaryValue > 0 ? (secondaryValuePrefix + Settings.secondaryValue) : secondaryValueUnsetLabel, nums[11]));
        list.addElement(new Button(optionPrefix + (Settings.optionEnabled ? onText : offText), nums[12]));
        list.addElement(new Button(customTextPrefix + (Settings.customTextEnabled ? onText : offText), nums[13]));
        list.addElement(new Button(savedValuePrefix + Settings.savedValue, nums[14]));
        list.addElement(new Button(savedCountPrefix + Settings.savedCount, nums[15]));
        // This label is looked up in StringTable.texts at index nums[16], so that table must be
        // loaded before the menu opens.
        list.addElement(new Button(StringTable.texts[nums[16]], nums[17]));
        GameCanvas.textEntryScreen.show(list);
    }

    /**
     * System menu with ids nums[33] to nums[41]; case 1272 opens it.
     */
    public static void showSystemMenu() {
        if(guard != guard) 
            guard = guard;
        SyncedList list = new SyncedList();
        list.addElement(new Button(systemFirstLabel, nums[33]));
        list.addElement(new Button(systemSecondLabel, nums[34]));
        list.addElement(new Button(systemThirdLabel, nums[35]));
        list.addElement(new Button(systemFourthLabel, nums[36]));
        list.addElement(new Button(timeoutPrefix + timeoutMillis + "", nums[37]));
        list.addElement(new Button(checkPrefix + (Settings.checkEnabled ? onText : offText), nums[38]));
        // The selected level is appended as " [n]" only while level mode is on; with level mode
        // off the bare prefix is shown.
        list.addElement(new Button(levelModePrefix + (Settings.levelModeEnabled ? " [" + Settings.selectedLevel + "]" : ""), nums[39]));
        list.addElement(new Button(systemEighthLabel, nums[40]));
        String levelStr;
        // Modes 0, 1 and 2 have their own labels; any other value, negative ones included, shows
        // modeOtherLabel.
        switch (Settings.mode) {
            case 0:
                levelStr = modeZeroLabel;
                break;
            case 1:
                levelStr = modeOneLabel;
                break;
            case 2:
                levelStr = modeTwoLabel;
                break;
            default:
                levelStr = modeOtherLabel;
        }
        list.addElement(new Button(levelStr, nums[41]));
        GameCanvas.textEntryScreen.show(list);
    }

    /**
     * Eleven debug entries with ids nums[22] to nums[32]; case 1217 opens this menu.
     */
    public static void showDebugMenu() {
        if(guard != guard) 
            guard = guard;
        SyncedList list = new SyncedList();
        list.addElement(new Button(debugFirstLabel, nums[22]));
        list.addElement(new Button(debugSecondLabel, nums[23]));
        list.addElement(new Button(debugThirdLabel, nums[24]));
        list.addElement(new Button(debugFourthLabel, nums[25]));
        list.addElement(new Button(debugFifthLabel, nums[26]));
        list.addElement(new Button(debugSixthLabel, nums[27]));
        list.addElement(new Button(debugSeventhLabel, nums[28]));
        list.addElement(new Button(debugEighthLabel, nums[29]));
        list.addElement(new Button(debugNinthLabel, nums[30]));
        list.addElement(new Button(debugTenthLabel, nums[31]));
        list.addElement(new Button(debugEleventhLabel, nums[32]));
        GameCanvas.textEntryScreen.show(list);
    }

    /**
     * Two entries; the second shows Settings.limitCount, which cases 1575 and 1576 edit.
     */
    public static void showStatsMenu() {
        if(guard != guard) 
            guard = guard;
        SyncedList list = new SyncedList();
        list.addElement(new Button(statsFirstLabel, nums[64]));
        list.addElement(new Button(limitCountPrefix + Settings.limitCount, nums[65]));
        GameCanvas.textEntryScreen.show(list);
    }

    /**
     * Carries out one command id. param is read only by case 108, which needs a SpriteData, and
     * case 115, which needs a MobSprite. Every handled branch returns nums[70] != 0 and an
     * unmatched id returns nums[75] != 0, so those two entries decide what the caller learns.
     */
    public boolean handleCommand(int cmd, Object param) {
        if(guard != guard) 
            guard = guard;
        // Commands in this range select a level produced by addLevelItems.
        if(cmd > nums[49] && cmd <= nums[69]) {
            // For example, id nums[49] + 7 selects level 7.
            int idx = cmd - nums[49];
            // Level mode is switched on and the level is stored before the notice appears and the
            // dialog closes.
            Settings.levelModeEnabled = nums[70] != 0;
            Settings.selectedLevel = idx;
            Settings.showInfo(levelSelectedNotice.concat(String.valueOf(idx)));
            GameCanvas.closeDialog();
            return nums[70] != 0;
        }
        switch(cmd) {
        // Runs on a new thread that builds its own constants when it is constructed, before start,
        // then resets BaseTask and sets its auto flag from that private table.
        case 110020:
            new Thread(){
                // These fields shadow the outer nums and guard, so inside the thread nums means
                // the table built here, not the class table.
                private int[] nums;
                private String text;
                private int guard;

                private String decodeString(byte[] data) {
                    if(guard != guard) 
                        guard = guard;
                    int len = data.length - 2;
                    byte[] buf = new byte[len];
                    byte[] mask = new byte[]{};
                    for(int i = 0; i < len; ++i)
                        buf[i] = (byte)(((data[i] & 255) ^ ((i * 13) & 255) ^ (mask[(i * 7 + 3) & 15] & 255)) - (mask[i & 15] & 255));
                    int cs = 0;
                    for(int i = 0; i < len; ++i) cs = (cs * 31 + (buf[i] & 255)) & 0xFFFF;
                    int expected = ((data[len] & 255) << 8) | (data[len + 1] & 255);
                    if(cs != expected) return "";
                    try { return new String(buf, 0, len, "UTF-8"); }
                    catch(Exception e) { return ""; }
                }

                 { initStrings(); initIntConstants(); }

                private void initIntConstants() {
                    if(guard != guard) 
                        guard = guard;
                    // text is set by initStrings, which the instance initializer runs first; it is
                    // packed four characters per int like the outer initIntConstants.
                    String s = text;
                    int count = s.length() / 4;
                    nums = new int[count];
                    for(int i = 0; i < count; ++i)
                        nums[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
                }

                @Override
                public void run() {
                    if(guard != guard) 
                        guard = guard;
                    // The reset happens before setAuto, so the new auto setting applies to a
                    // freshly reset task.
                    BaseTask.resetTask();
                    BaseTask.setAuto(nums[0] != 0);
                }

                private void initStrings() {
                    if(guard != guard) 
                        guard = guard;
                    { byte[] data = new byte[]{-79, -32, -55, 60, 0, 0}; text = decodeString(data); }
                }
            }.start();
            // This nums is the class table again, because the code is back in handleCommand.
            return nums[70] != 0;
        case 1111:
            // Cases 1111 and 1112 install a new state object and then show the matching notice.
            Settings.setState(new ActionStateHandler());
            Settings.showInfo(actionStateNotice);
            return nums[70] != 0;
        case 1112:
            Settings.setState(new BattleState());
            Settings.showInfo(battleStateNotice);
            return nums[70] != 0;
        case 1113:
            // The saved state is restored before it becomes current, and cases 1114 and 1115
            // likewise run their state before installing it.
            Settings.savedState.restore();
            Settings.setState(Settings.savedState);
            Settings.showInfo(savedStateNotice);
            return nums[70] != 0;
        case 1114:
            Settings.standbyState.run();
            Settings.setState(Settings.standbyState);
            Settings.showInfo(standbyStateNotice);
            return nums[70] != 0;
        case 1115:
            Settings.defaultState.run();
            Settings.setState(Settings.defaultState);
            Settings.showInfo(defaultStateNotice);
            return nums[70] != 0;
        case 11121:
            // Cases 11121 to 11126 start a battle state with the level from nums[70], nums[91],
            // nums[78], nums[73], nums[71] and nums[99]; cases 15161 to 15166 use the same six
            // entries for Unit.defaultLevel.
            Settings.setState(new BattleState(nums[70]));
            Settings.showInfo(battleLevelFirstNotice);
            return nums[70] != 0;
        case 11122:
            Settings.setState(new BattleState(nums[91]));
            Settings.showInfo(battleLevelSecondNotice);
            return nums[70] != 0;
        case 11123:
            Settings.setState(new BattleState(nums[78]));
            Settings.showInfo(battleLevelThirdNotice);
            return nums[70] != 0;
        case 11124:
            Settings.setState(new BattleState(nums[73]));
            Settings.showInfo(battleLevelFourthNotice);
            return nums[70] != 0;
        case 11125:
            Settings.setState(new BattleState(nums[71]));
            Settings.showInfo(battleLevelFifthNotice);
            return nums[70] != 0;
        case 11126:
            Settings.setState(new BattleState(nums[99]));
            Settings.showInfo(battleLevelSixthNotice);
            return nums[70] != 0;
        case 12102:
            // Cases 12101 to 12104 set the mode from nums[75], nums[70], nums[91] and nums[78].
            // The case labels are not in numeric order, which has no effect on a switch.
            Settings.setMode(nums[70]);
            return nums[70] != 0;
        case 12101:
            Settings.setMode(nums[75]);
            return nums[70] != 0;
        case 12103:
            Settings.setMode(nums[91]);
            return nums[70] != 0;
        case 12104:
            Settings.setMode(nums[78]);
            return nums[70] != 0;
        case 12100:
            SyncedList modeList = new SyncedList();
            // The first entry is marked by comparing the mode with the literal 0, the others by
            // comparing with nums entries; the ids come from nums[130] to nums[133].
            modeList.addElement(new Button((Settings.mode == 0 ? selectedMark : unselectedMark) + offText, nums[130]));
            modeList.addElement(new Button((Settings.mode == nums[70] ? selectedMark : unselectedMark) + modeOneName, nums[131]));
            modeList.addElement(new Button((Settings.mode == nums[91] ? selectedMark : unselectedMark) + modeTwoName, nums[132]));
            modeList.addElement(new Button((Settings.mode == nums[78] ? selectedMark : unselectedMark) + modeThreeName, nums[133]));
            GameCanvas.textEntryScreen.show(modeList);
            return nums[70] != 0;
        case 7777:
            // Opens a new SettingsForm8 each time; case 154 does the same.
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm8());
            return nums[70] != 0;
        case 15150:
            // Cases 15150 to 15154 set Unit.maxCount from a fixed nums entry each and show no
            // notice.
            Unit.maxCount = nums[70];
            return nums[70] != 0;
        case 15151:
            Unit.maxCount = nums[121];
            return nums[70] != 0;
        case 15152:
            Unit.maxCount = nums[123];
            return nums[70] != 0;
        case 15153:
            Unit.maxCount = nums[125];
            return nums[70] != 0;
        case 15154:
            Unit.maxCount = nums[127];
            return nums[70] != 0;
        case 15140:
            // Cases 15140 to 15146 set Unit.instanceCount from nums[70] and nums[121] to
            // nums[126].
            Unit.instanceCount = nums[70];
            return nums[70] != 0;
        case 15141:
            Unit.instanceCount = nums[121];
            return nums[70] != 0;
        case 15142:
            Unit.instanceCount = nums[122];
            return nums[70] != 0;
        case 15143:
            Unit.instanceCount = nums[123];
            return nums[70] != 0;
        case 15144:
            Unit.instanceCount = nums[124];
            return nums[70] != 0;
        case 15145:
            Unit.instanceCount = nums[125];
            return nums[70] != 0;
        case 15146:
            Unit.instanceCount = nums[126];
            return nums[70] != 0;
        case 15161:
            Unit.defaultLevel = nums[70];
            return nums[70] != 0;
        case 15162:
            Unit.defaultLevel = nums[91];
            return nums[70] != 0;
        case 15163:
            Unit.defaultLevel = nums[78];
            return nums[70] != 0;
        case 15164:
            Unit.defaultLevel = nums[73];
            return nums[70] != 0;
        case 15165:
            Unit.defaultLevel = nums[71];
            return nums[70] != 0;
        case 15166:
            Unit.defaultLevel = nums[99];
            return nums[70] != 0;
        case 15167:
            Unit.defaultLevel = nums[16];
            return nums[70] != 0;
        case 15174:
            // Cases 15174 to 15179 set Unit.depthLimit from a fixed nums entry each.
            Unit.depthLimit = nums[71];
            return nums[70] != 0;
        case 15175:
            Unit.depthLimit = nums[99];
            return nums[70] != 0;
        case 15176:
            Unit.depthLimit = nums[16];
            return nums[70] != 0;
        case 15177:
            Unit.depthLimit = nums[128];
            return nums[70] != 0;
        case 15178:
            Unit.depthLimit = nums[129];
            return nums[70] != 0;
        case 15179:
            Unit.depthLimit = nums[121];
            return nums[70] != 0;
        case 1801:
            Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm10.getInstance());
            return nums[70] != 0;
        case 99:
            Unit centerUnit = World.findUnit(nums[71]);
            if(centerUnit != null) {
                if(Math.abs(centerUnit.posX - Unit.instance().posX) > nums[72] ||
                   Math.abs(centerUnit.posY - Unit.instance().posY) > nums[72]) {
                    Unit.moveTo(centerUnit.posX, centerUnit.posY);
                }
            }
            World.openMenu((byte) nums[73]);
            return nums[70] != 0;
        case 100:
            showStatusMenu();
            return nums[70] != 0;
        case 103:
            Settings.showInfo(targetClearedNotice);
            // The notice is shown first, then the target is cleared; showStatusMenu shows the
            // unset entry from then on.
            Settings.currentTarget = null;
            return nums[70] != 0;
        case 106:
            SyncedList pageSelectList = new SyncedList();
            // The first entry carries a null payload. Each later entry carries its SpriteData,
            // which is the object case 108 reads from param.
            pageSelectList.addElement(new Button(defaultPageLabel, nums[74], null));
            for(int i = nums[75]; i < pageList.size(); i++) {
                SpriteData info = (SpriteData)pageList.elementAt(i);
                pageSelectList.addElement(new Button(info.name, nums[76], info));
            }
            GameCanvas.textEntryScreen.show(pageSelectList);
            return nums[70] != 0;
        case 107:
            Settings.openPage(nums[77], Resources.pageSource);
            Settings.showInfo(defaultPageLabel);
            return nums[70] != 0;
        case 108:
            // param must be a SpriteData, since its height is used as the page to open; a null or
            // other param throws here.
            Settings.openPage(((SpriteData)param).height, Resources.pageSource);
            return nums[70] != 0;
        case 109:
            // Cases 109 and 110 do nothing when no player is found for nums[78].
            Unit2 mob1 = World.findPlayer(nums[78]);
            if(mob1 != null) {
                Settings.markPlayer(mob1.template.id);
            }
            return nums[70] != 0;
        case 110:
            Unit2 mob2 = World.findPlayer(nums[78]);
            if(mob2 != null) {
                Settings.unmarkPlayer(mob2.template.id);
            }
            return nums[70] != 0;
        case 111:
            // The lookup result is handed straight to the RefreshLoop, which runs on its own
            // thread.
            RefreshLoop checkTask = new RefreshLoop(World.findPlayer(nums[78]));
            new Thread(checkTask).start();
            return nums[70] != 0;
        case 114:
            SyncedList mobTalkList = new SyncedList();
            SyncedList seenMobs = new SyncedList();
            for(int i = nums[75]; i < World.mobSprites.size(); i++) {
                MobSprite sprite = (MobSprite)World.mobSprites.elementAt(i);
                // Only the first sprite of each mob is listed, so three sprites that share two mob
                // objects give two entries.
                if(!seenMobs.contains(sprite.mob)) {
                    seenMobs.addElement(sprite.mob);
                    mobTalkList.addElement(new Button(sprite.mob.name, nums[79], sprite));
                }
            }
            GameCanvas.textEntryScreen.show(mobTalkList);
            return nums[70] != 0;
        case 115:
            MobSprite mobSprite = (MobSprite)param;
            // A null param is ignored. Only the x distance is checked here, unlike cases 99 and
            // 120, and the talk packet is sent once any walk has been requested.
            if(mobSprite != null) {
                if(Math.abs(mobSprite.posX - Unit.instance().posX) > nums[72]) {
                    Unit.moveTo(mobSprite.posX, mobSprite.posY);
                }
                PacketSender.getInstance().sendTalk(mobSprite.mob.id);
            }
            return nums[70] != 0;
        case 118: {
            // Cases 118 and 119 differ only in which auto flag they set; both reset the right soft
            // key and World.autoStep before World.startAuto runs.
            World.currentScreen().softKeyRight = World.currentScreen().mainSoftKey;
            World.autoStep = nums[75];
            autoRunEnabled = nums[70] != 0;
            World.startAuto(nums[80], nums[81]);
            return nums[70] != 0;
        }
        case 119: {
            World.currentScreen().softKeyRight = World.currentScreen().mainSoftKey;
            World.autoStep = nums[75];
            autoFightEnabled = nums[70] != 0;
            World.startAuto(nums[80], nums[81]);
            return nums[70] != 0;
        }
        case 120:
            // Same walking rule as case 99; the action packet is sent even when no unit is found.
            Unit moveTarget = World.findUnit(nums[82]);
            if(moveTarget != null) {
                if(Math.abs(moveTarget.posX - Unit.instance().posX) > nums[72] ||
                   Math.abs(moveTarget.posY - Unit.instance().posY) > nums[72]) {
                    Unit.moveTo(moveTarget.posX, moveTarget.posY);
                }
            }
            PacketSender.getInstance().sendAction();
            return nums[70] != 0;
        case 121:
            // Opens the primary value dialog prefilled with the current value; its confirm id
            // comes from nums[83]. Case 122 does the same for the secondary value with nums[84].
            GameCanvas.textEntryScreen.open(primaryValueTitle, new Button(confirmButtonLabel, nums[83]), nums[70]);
            GameCanvas.textEntryScreen.input.setText(String.valueOf(Settings.primaryValue));
            return nums[70] != 0;
        case 122:
            GameCanvas.textEntryScreen.open(secondaryValueTitle, new Button(confirmButtonLabel, nums[84]), nums[70]);
            GameCanvas.textEntryScreen.input.setText(String.valueOf(Settings.secondaryValue));
            return nums[70] != 0;
        case 123:
            if(Settings.optionEnabled) {
                RMS.saveInt(optionKey, nums[77]);
                Settings.showInfo(optionOffNotice);
            } else {
                RMS.saveInt(optionKey, nums[70]);
                Settings.showInfo(optionOnNotice);
            }
            // The new flag is the low bit of nums[70] when the option was off and of nums[75] when
            // it was on.
            Settings.optionEnabled = !Settings.optionEnabled ? (nums[70] & 1) != 0 : (nums[75] & 1) != 0;
            return nums[70] != 0;
        case 124:
            // The new value is picked from the old flag and its low bit becomes the flag. The
            // dialog opens only when the picked value is nonzero, and it passes nums[75] as its
            // last argument, where the other dialogs pass nums[70].
            int toggled = !Settings.customTextEnabled ? nums[70] : nums[75];
            Settings.customTextEnabled = (toggled & 1) != 0;
            if(toggled != 0) {
                GameCanvas.textEntryScreen.open(customTextTitle, new Button(confirmButtonLabel, nums[85]), nums[75]);
                GameCanvas.textEntryScreen.input.setText(Settings.customText());
            }
            return nums[70] != 0;
        case 125:
            // Same save, notice and flip order as case 123, for the extra option key.
            if(Settings.extraOptionEnabled) {
                RMS.saveInt(extraOptionKey, nums[77]);
                Settings.showInfo(extraOptionOffNotice);
            } else {
                RMS.saveInt(extraOptionKey, nums[70]);
                Settings.showInfo(extraOptionOnNotice);
            }
            Settings.extraOptionEnabled = !Settings.extraOptionEnabled ? (nums[70] & 1) != 0 : (nums[75] & 1) != 0;
            return nums[70] != 0;
        case 126:
            GameCanvas.textEntryScreen.open(savedValueTitle, new Button(confirmButtonLabel, nums[86]), nums[70]);
            GameCanvas.textEntryScreen.input.setText(String.valueOf(Settings.savedValue));
            return nums[70] != 0;
        case 127:
            showOptionsMenu();
            return nums[70] != 0;
        case 128:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm11());
            return nums[70] != 0;
        case 131:
            // More than nums[70] items in the selected slot asks for confirmation first; otherwise
            // nums[70] is sent at once.
            if(Unit.instance().equipSlots[Settings.selectedSlot].quantity > nums[70]) {
                showConfirmMenu();
            } else {
                PacketSender.getInstance().sendSlotAmount(Settings.selectedSlot, nums[70]);
            }
            return nums[70] != 0;
        case 132:
            PacketSender.getInstance().sendSlotAmount(Settings.selectedSlot, nums[70]);
            return nums[70] != 0;
        case 133:
            GameCanvas.textEntryScreen.open(amountTitle, new Button(confirmButtonLabel, nums[88]), nums[70]);
            // The amount dialog starts empty; case 1331 reads it when confirmed.
            GameCanvas.textEntryScreen.input.setText("");
            return nums[70] != 0;
        case 134:
            // Sends the whole quantity of the selected slot.
            PacketSender.getInstance().sendSlotAmount(Settings.selectedSlot, Unit.instance().equipSlots[Settings.selectedSlot].quantity);
            return nums[70] != 0;
        case 135:
            // Saves and toggles the silent option with the same order and low-bit rule as case
            // 123, but shows no notice.
            if(Settings.silentOptionEnabled) {
                RMS.saveInt(silentOptionKey, nums[77]);
            } else {
                RMS.saveInt(silentOptionKey, nums[70]);
            }
            Settings.silentOptionEnabled = !Settings.silentOptionEnabled ? (nums[70] & 1) != 0 : (nums[75] & 1) != 0;
            return nums[70] != 0;
        case 136:
            SyncedList blockChatList = new SyncedList();
            // The current filter level is shown by indentation: its entry is flush and the others
            // get two leading spaces. With filterLevel equal to nums[91], only the third entry is
            // flush.
            blockChatList.addElement(new Button((Settings.filterLevel == 0 ? "" : "  ") + filterZeroLabel, nums[89]));
            blockChatList.addElement(new Button((Settings.filterLevel == nums[70] ? "" : "  ") + filterOneLabel, nums[90]));
            blockChatList.addElement(new Button((Settings.filterLevel == nums[91] ? "" : "  ") + filterTwoLabel, nums[92]));
            blockChatList.addElement(new Button((Settings.filterLevel == nums[78] ? "" : "  ") + filterThreeLabel, nums[93]));
            GameCanvas.textEntryScreen.show(blockChatList);
            return nums[70] != 0;
        case 137:
            // World.selectedUnitIndex must point at a valid entry of World.units. The walk starts
            // before followTarget is set.
            Unit followUnit = (Unit)World.units.elementAt(World.selectedUnitIndex);
            Unit.moveTo(followUnit.posX, followUnit.posY);
            Unit.instance().followTarget = followUnit;
            return nums[70] != 0;
        case 138:
            ItemListView.getInstance().showItems();
            return nums[70] != 0;
        case 139:
            ItemStore.getInstance().showList();
            return nums[70] != 0;
        case 140:
            StringListMenu.getInstance().refresh();
            return nums[70] != 0;
        case 141:
            ItemListScreen.getInstance().showItems();
            return nums[70] != 0;
        case 143:
            // Cases 143 to 148 act on the equipment slot at Settings.selectedSlot, or on that
            // slot's item template id.
            Settings.useSlot(Unit.instance().equipSlots[Settings.selectedSlot]);
            return nums[70] != 0;
        case 144:
            Settings.dropSlot(Unit.instance().equipSlots[Settings.selectedSlot]);
            return nums[70] != 0;
        case 145:
            Settings.addAllowedItem(Unit.instance().equipSlots[Settings.selectedSlot].template.id);
            return nums[70] != 0;
        case 146:
            Settings.removeAllowedItem(Unit.instance().equipSlots[Settings.selectedSlot].template.id);
            return nums[70] != 0;
        case 147:
            Settings.addBlockedItem(Unit.instance().equipSlots[Settings.selectedSlot].template.id);
            return nums[70] != 0;
        case 148:
            Settings.removeBlockedItem(Unit.instance().equipSlots[Settings.selectedSlot].template.id);
            return nums[70] != 0;
        case 149:
            GameCanvas.textEntryScreen.open(maxLevelTitle, new Button(confirmButtonLabel, nums[94]), nums[70]);
            GameCanvas.textEntryScreen.input.setText(String.valueOf(maxLevel));
            return nums[70] != 0;
        case 150:
            GameCanvas.textEntryScreen.open(timeoutTitle, new Button(confirmButtonLabel, nums[95]), nums[70]);
            GameCanvas.textEntryScreen.input.setText(String.valueOf(timeoutMillis));
            return nums[70] != 0;
        case 151:
            GameCanvas.textEntryScreen.open(valueLimitTitle, new Button(confirmButtonLabel, nums[97]), nums[70]);
            GameCanvas.textEntryScreen.input.setText(String.valueOf(Settings.valueLimit));
            return nums[70] != 0;
        case 152:
            GameCanvas.textEntryScreen.open(amountLimitTitle, new Button(confirmButtonLabel, nums[98]), nums[70]);
            GameCanvas.textEntryScreen.input.setText(String.valueOf(Settings.amountLimit));
            return nums[70] != 0;
        case 153:
            (new SettingsForm6()).show();
            return nums[70] != 0;
        case 154:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm8());
            return nums[70] != 0;
        case 155: {
            // Falls back to noStatusText while the loader has no status text.
            String loadInfo = GameLoader.statusText != null ? GameLoader.statusText : noStatusText;
            World.currentScreen().showDialog(loaderDialogTitle, loadInfo, nums[75] != 0);
            return nums[70] != 0;
        }
        case 156:
            // The flag takes whatever GameEngine.logResult returns for the old value and the two
            // notices.
            Settings.checkEnabled = GameEngine.logResult(Settings.checkEnabled, checkFirstNotice, checkSecondNotice);
            return nums[70] != 0;
        case 157:
            showTradeMenu();
            return nums[70] != 0;
        case 158:
            showStatsMenu();
            return nums[70] != 0;
        case 159:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm7());
            return nums[70] != 0;
        case 1181:
            // Here Settings.selectedSlot indexes the blocked list, not the equipment; case 1055
            // uses it the same way for the allowed list.
            Settings.removeBlockedItem(Settings.blockedItems[Settings.selectedSlot]);
            return nums[70] != 0;
        case 1182:
            // Cases 1182 and 1192 clear their list; cases 1183 and 1193 add the template of the
            // selected equipment slot.
            Settings.clearBlockedItems();
            return nums[70] != 0;
        case 1183:
            Settings.addBlockedItem(Unit.instance().equipSlots[Settings.selectedSlot].template.id);
            return nums[70] != 0;
        case 1191:
            Settings.removeAllowedItem(Settings.allowedItems[Settings.selectedSlot]);
            return nums[70] != 0;
        case 1192:
            Settings.clearAllowedItems();
            return nums[70] != 0;
        case 1193:
            Settings.addAllowedItem(Unit.instance().equipSlots[Settings.selectedSlot].template.id);
            return nums[70] != 0;
        case 1211:
            try {
                // Input that does not parse keeps the old value; the dialog closes either way.
                // Case 1221 behaves the same for the secondary value.
                Settings.primaryValue = Integer.parseInt(GameCanvas.textEntryScreen.input.getText());
            }
            catch(Exception e) {}
            GameCanvas.closeDialog();
            return nums[70] != 0;
        case 1217:
            showDebugMenu();
            return nums[70] != 0;
        case 1221:
            try {
                Settings.secondaryValue = Integer.parseInt(GameCanvas.textEntryScreen.input.getText());
            }
            catch(Exception e) {}
            GameCanvas.closeDialog();
            return nums[70] != 0;
        case 1241:
            // The text goes to Settings unparsed, so an empty input is stored as given.
            Settings.setCustomText(GameCanvas.textEntryScreen.input.getText());
            GameCanvas.closeDialog();
            return nums[70] != 0;
        case 1261:
            try {
                Settings.savedValue = Integer.parseInt(GameCanvas.textEntryScreen.input.getText());
            }
            catch(Exception e) {}
            // The value is saved even when parsing failed, so the old value is written again in
            // that case.
            RMS.saveString(savedValueKey, String.valueOf(Settings.savedValue));
            GameCanvas.closeDialog();
            return nums[70] != 0;
        case 1272:
            showSystemMenu();
            return nums[70] != 0;
        case 1331: {
            int inputGold;
            try {
                inputGold = Integer.parseInt(GameCanvas.textEntryScreen.input.getText());
            }
            catch(Exception e) {
                // Input that does not parse sends the amount nums[75] instead.
                inputGold = nums[75];
            }
            PacketSender.getInstance().sendSlotAmount(Settings.selectedSlot, inputGold);
            GameCanvas.closeDialog();
            return nums[70] != 0;
        }
        case 1360:
            // Cases 1360 to 1363 set the filter level, save the same value under filterKey and
            // then show a message; level zero reuses filterZeroLabel as its message.
            Settings.filterLevel = nums[75];
            RMS.saveInt(filterKey, nums[75]);
            GameCanvas.showMessage(filterZeroLabel);
            return nums[70] != 0;
        case 1361:
            Settings.filterLevel = nums[70];
            RMS.saveInt(filterKey, nums[70]);
            GameCanvas.showMessage(filterOneNotice);
            return nums[70] != 0;
        case 1362:
            Settings.filterLevel = nums[91];
            RMS.saveInt(filterKey, nums[91]);
            GameCanvas.showMessage(filterTwoNotice);
            return nums[70] != 0;
        case 1363:
            Settings.filterLevel = nums[78];
            RMS.saveInt(filterKey, nums[78]);
            GameCanvas.showMessage(filterThreeNotice);
            return nums[70] != 0;
        case 1370:
            Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm3.getInstance());
            return nums[70] != 0;
        case 1371:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm9());
            return nums[70] != 0;
        case 1491:
            try {
                // Input that does not parse keeps the old maxLevel, and the WorkerLoop starts
                // anyway with the player found by nums[78].
                CommandDispatcher.maxLevel = Integer.parseInt(GameCanvas.textEntryScreen.input.getText());
            }
            catch(Exception e) {}
            GameCanvas.closeDialog();
            WorkerLoop worker = new WorkerLoop(World.findPlayer(nums[78]));
            new Thread(worker).start();
            return nums[70] != 0;
        case 1571:
            // Cases 1571 to 1573 save the mode as text and all show the same notice.
            Settings.collectMode = nums[75];
            RMS.saveString(collectModeKey, String.valueOf(Settings.collectMode));
            GameCanvas.showMessage(collectModeNotice);
            return nums[70] != 0;
        case 1572:
            Settings.collectMode = nums[70];
            RMS.saveString(collectModeKey, String.valueOf(Settings.collectMode));
            GameCanvas.showMessage(collectModeNotice);
            return nums[70] != 0;
        case 1573:
            Settings.collectMode = nums[91];
            RMS.saveString(collectModeKey, String.valueOf(Settings.collectMode));
            GameCanvas.showMessage(collectModeNotice);
            return nums[70] != 0;
        case 1574:
            GameCanvas.textEntryScreen.open(repeatTitle, new Button("", nums[118]), nums[70]);
            // The repeat dialog is prefilled only when the interval is positive; otherwise it
            // opens empty. Its confirm button has an empty label and id nums[118].
            GameCanvas.textEntryScreen.input.setText(Settings.repeatInterval > 0 ? String.valueOf(Settings.repeatInterval) : "");
            return nums[70] != 0;
        case 1575:
            // The limit dialog reuses limitCountPrefix as its title and confirms with nums[119].
            GameCanvas.textEntryScreen.open(limitCountPrefix, new Button("", nums[119]), nums[70]);
            GameCanvas.textEntryScreen.input.setText(String.valueOf(Settings.limitCount));
            return nums[70] != 0;
        case 1576:
            try {
                Settings.limitCount = Integer.parseInt(GameCanvas.textEntryScreen.input.getText());
            }
            catch(Exception e) {}
            // The notice and the save use the current limit, which is the old one when parsing
            // failed.
            Settings.showInfo(limitCountNotice + Settings.limitCount);
            RMS.saveString(limitCountKey, String.valueOf(Settings.limitCount));
            GameCanvas.closeDialog();
            return nums[70] != 0;
        case 1577:
            try {
                // The menu nums[120] opens and the repeater starts even when parsing failed, using
                // the previous interval.
                Settings.repeatInterval = Integer.parseInt(GameCanvas.textEntryScreen.input.getText());
            }
            catch(Exception e) {}
            World.openMenu((byte) nums[120]);
            new Thread(new DelayedRepeater(Settings.repeatInterval)).start();
            Settings.showInfo(repeatNoticePrefix + Settings.repeatInterval + repeatNoticeSuffix);
            GameCanvas.closeDialog();
            return nums[70] != 0;
        case 1600:
            GameCanvas.textEntryScreen.open(idleLimitTitle, new Button(confirmButtonLabel, nums[96]), nums[70]);
            // Prefilled with the current idle limit, which case 16001 replaces when confirmed.
            GameCanvas.textEntryScreen.input.setText(String.valueOf(MemoryMonitor.idleMinutesLimit));
            return nums[70] != 0;
        case 1800:
            showSettingsMenu();
            return nums[70] != 0;
        case 1802:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm4());
            return nums[70] != 0;
        case 1803:
            showToggleMenu();
            return nums[70] != 0;
        case 1804:
            Display.getDisplay(GameMidlet.instance).setCurrent(ConfigForm.getInstance());
            return nums[70] != 0;
        case 1805:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm());
            return nums[70] != 0;
        case 1806:
            Display.getDisplay(GameMidlet.instance).setCurrent(new CellForm());
            return nums[70] != 0;
        case 1807:
            Display.getDisplay(GameMidlet.instance).setCurrent(RangeEditScreen.getInstance());
            return nums[70] != 0;
        case 1808:
            // Shown through a static method instead of Display.setCurrent.
            SourceSelectScreen.show();
            return nums[70] != 0;
        case 1809:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm2());
            return nums[70] != 0;
        case 1810:
            // Level mode off: both the flag and selectedLevel take nums[75].
            Settings.levelModeEnabled = nums[75] != 0;
            Settings.selectedLevel = nums[75];
            Settings.showInfo(levelModeOffLabel);
            GameCanvas.closeDialog();
            return nums[70] != 0;
        case 1811:
            // Cases 1811 to 1816 each pass three consecutive nums entries, 100 to 117, as base
            // ids, so each group's levels fall into the range that the first branch handles.
            addLevelItems(levelGroupFirstLabel, nums[100], nums[101], nums[102]);
            return nums[70] != 0;
        case 1812:
            addLevelItems(levelGroupSecondLabel, nums[103], nums[104], nums[105]);
            return nums[70] != 0;
        case 1813:
            addLevelItems(levelGroupThirdLabel, nums[106], nums[107], nums[108]);
            return nums[70] != 0;
        case 1814:
            addLevelItems(levelGroupFourthLabel, nums[109], nums[110], nums[111]);
            return nums[70] != 0;
        case 1815:
            addLevelItems(levelGroupFifthLabel, nums[112], nums[113], nums[114]);
            return nums[70] != 0;
        case 1816:
            addLevelItems(levelGroupSixthLabel, nums[115], nums[116], nums[117]);
            return nums[70] != 0;
        case 1817:
            new SettingsForm5().show();
            return nums[70] != 0;
        case 15011:
            try {
                // The new timeout is kept in memory only and is used by the system menu and other
                // readers.
                timeoutMillis = Long.parseLong(GameCanvas.textEntryScreen.input.getText());
            }
            catch(Exception e) {}
            GameCanvas.closeDialog();
            return nums[70] != 0;
        case 15111:
            try {
                // Cases 15111 and 15211 keep the old limit when parsing fails but save the current
                // value and close the dialog in every case.
                Settings.valueLimit = Long.parseLong(GameCanvas.textEntryScreen.input.getText());
            }
            catch(Exception e) {}
            RMS.saveString(valueLimitKey, String.valueOf(Settings.valueLimit));
            GameCanvas.closeDialog();
            return nums[70] != 0;
        case 15211:
            try {
                Settings.amountLimit = Long.parseLong(GameCanvas.textEntryScreen.input.getText());
            }
            catch(Exception e) {}
            RMS.saveString(amountLimitKey, String.valueOf(Settings.amountLimit));
            GameCanvas.closeDialog();
            return nums[70] != 0;
        case 16001:
            try {
                int minutes;
                // Surrounding spaces are trimmed: " 15 " sets 15 minutes and saves it, "0" or a
                // negative number shows the invalid notice and changes nothing, and "abc" throws
                // into the error notice. The dialog closes in all three cases.
                if((minutes = Integer.parseInt(GameCanvas.textEntryScreen.input.getText().trim())) > 0) {
                    MemoryMonitor.idleMinutesLimit = minutes;
                    RMS.saveString(idleLimitKey, String.valueOf(minutes));
                    Settings.showInfo(idleLimitNoticePrefix + minutes + idleLimitNoticeSuffix);
                } else {
                    Settings.showInfo(idleLimitInvalidNotice);
                }
            }
            catch(Exception e) {
                Settings.showInfo(idleLimitErrorNotice);
            }
            GameCanvas.closeDialog();
            return nums[70] != 0;
        case 12700:
            GameCanvas.textEntryScreen.open(savedCountTitle, new Button(confirmButtonLabel, nums[87]), nums[70]);
            // Prefilled with Settings.savedCount; case 12701 parses it, saves it even when parsing
            // failed and closes the dialog.
            GameCanvas.textEntryScreen.input.setText(String.valueOf(Settings.savedCount));
            return nums[70] != 0;
        case 12701:
            try {
                Settings.savedCount = Integer.parseInt(GameCanvas.textEntryScreen.input.getText());
            }
            catch(Exception e) {}
            RMS.saveString(savedCountKey, String.valueOf(Settings.savedCount));
            GameCanvas.closeDialog();
            return nums[70] != 0;
        }
        // Reached only by ids that match neither the level range nor any case.
        return nums[75] != 0;
    }

}

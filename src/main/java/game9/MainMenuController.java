/*
 * Builds and dispatches the in-game popup menus and text-input prompts. Each add...Rows method
 * fills a fresh SyncVector of MenuItem rows, each row pairing a label with a command id taken from
 * the numbers table, and passes it to MainCanvas.popupMenu. handleCommand receives the chosen id
 * and acts on it: it opens a submenu, opens a prompt on MainCanvas.messageScreen, changes shared
 * state in Console, Unit, World and Config, writes settings through RMS, or starts a worker
 * thread. Prompts work in two steps: one command opens the screen with the current value filled
 * in, and the command on its button later parses the text, stores the value and clears the input
 * fields. The static initializer must finish first, because every label, key and command id comes
 * from the decoded strings and the numbers table.
 */
package game9;

import lib.Display;

public class MainMenuController {

    /**
     * Labels, status texts and record keys used by the menus. initStrings fills each one from its
     * own encoded byte array before any menu is built. The KEY_ fields name the records that are
     * read and written through RMS.
     */
    private static String INFO_STOP_LABEL;
    private static String INFO_START_LABEL;
    private static String INFO_SECOND_ROW;
    private static String INFO_VERSION_PREFIX;
    private static String INFO_FOURTH_ROW;
    private static String INFO_FIFTH_ROW;
    private static String INFO_SIXTH_ROW;
    private static String INFO_SEVENTH_ROW;
    private static String FIRST_DELAY_PREFIX;
    private static String SECOND_DELAY_PREFIX;
    private static String COUNT_A_PREFIX;
    private static String COUNT_A_LABEL;
    private static String COUNT_B_PREFIX;
    private static String COUNT_B_LABEL;
    private static String FLAG_A_PREFIX;
    private static String STATE_ON;
    private static String STATE_OFF;
    private static String FLAG_B_PREFIX;
    private static String SPEED_PREFIX;
    private static String SCORE_PREFIX;
    private static String STAT_FIRST_ROW;
    private static String STAT_SECOND_ROW;
    private static String STAT_THIRD_ROW;
    private static String STAT_FOURTH_ROW;
    private static String SKILL_FIRST_ROW;
    private static String SKILL_SECOND_ROW;
    private static String SKILL_THIRD_ROW;
    private static String SKILL_FOURTH_ROW;
    private static String SKILL_FIFTH_ROW;
    private static String SKILL_SIXTH_ROW;
    private static String SKILL_SEVENTH_ROW;
    private static String SKILL_EIGHTH_ROW;
    private static String SKILL_NINTH_ROW;
    private static String SKILL_TENTH_ROW;
    private static String SKILL_ELEVENTH_ROW;
    private static String GAME_FIRST_ROW;
    private static String GAME_SECOND_ROW;
    private static String GAME_THIRD_ROW;
    private static String GAME_FOURTH_ROW;
    private static String DELAY_PREFIX;
    private static String AUTO_MODE_PREFIX;
    private static String EXTRA_PREFIX;
    private static String GAME_FIFTH_ROW;
    private static String DIFFICULTY_ZERO_LABEL;
    private static String DIFFICULTY_ONE_LABEL;
    private static String DIFFICULTY_TWO_LABEL;
    private static String DIFFICULTY_OTHER_LABEL;
    private static String EXTRA_OFF_LABEL;
    private static String GROUP_FIRST;
    private static String GROUP_SECOND;
    private static String GROUP_THIRD;
    private static String GROUP_FOURTH;
    private static String GROUP_FIFTH;
    private static String GROUP_SIXTH;
    private static String VALUE_FIRST_PREFIX;
    private static String VALUE_SECOND_PREFIX;
    private static String VALUE_THIRD_PREFIX;
    private static String DEBUG_FIRST_ROW;
    private static String DEBUG_SECOND_ROW;
    private static String DEBUG_THIRD_ROW;
    private static String DEBUG_FOURTH_ROW;
    private static String DEBUG_FIFTH_ROW;
    private static String DEBUG_SIXTH_ROW;
    private static String DEBUG_SEVENTH_ROW;
    private static String DEBUG_EIGHTH_ROW;
    private static String DEBUG_NINTH_ROW;
    private static String DEBUG_TENTH_ROW;
    private static String DEBUG_ELEVENTH_ROW;
    private static String COMBAT_FIRST_ROW;
    private static String COMBAT_SECOND_ROW;
    private static String COMBAT_THIRD_ROW;
    private static String TIME_FIRST_ROW;
    private static String GOAL_PREFIX;
    private static String CHOICE_FIRST_ROW;
    private static String CHOICE_SECOND_ROW;
    private static String CHOICE_THIRD_ROW;
    private static String EXTRA_STATUS_PREFIX;
    private static String STOP_STATUS;
    private static String ENTRY_CLEAR_LABEL;
    private static String INPUT_BUTTON;
    private static String COUNT_B_TITLE;
    private static String KEY_FLAG_A;
    private static String FLAG_A_DISABLED_STATUS;
    private static String FLAG_A_ENABLED_STATUS;
    private static String SAVED_TEXT_TITLE;
    private static String KEY_FLAG_C;
    private static String FLAG_C_DISABLED_STATUS;
    private static String FLAG_C_ENABLED_STATUS;
    private static String SPEED_TITLE;
    private static String SCORE_TITLE;
    private static String AMOUNT_TITLE;
    private static String KEY_FLAG_D;
    private static String MODE_ZERO_LABEL;
    private static String MODE_ONE_LABEL;
    private static String MODE_TWO_LABEL;
    private static String MODE_THREE_LABEL;
    private static String KEY_MODE;
    private static String MODE_ONE_MESSAGE;
    private static String MODE_TWO_MESSAGE;
    private static String MODE_THREE_MESSAGE;
    private static String TIMEOUT_TITLE;
    private static String DELAY_TITLE;
    private static String THRESHOLD_TITLE;
    private static String KEY_THRESHOLD;
    private static String THRESHOLD_STATUS_PREFIX;
    private static String THRESHOLD_STATUS_SUFFIX;
    private static String THRESHOLD_INVALID_STATUS;
    private static String THRESHOLD_ERROR_STATUS;
    private static String FIRST_DELAY_TITLE;
    private static String SECOND_DELAY_TITLE;
    private static String NO_ERROR_TEXT;
    private static String ERROR_DIALOG_TITLE;
    private static String AUTO_MODE_ON_TEXT;
    private static String AUTO_MODE_OFF_TEXT;
    private static String SIMPLE_TASK_STATUS;
    private static String LEVEL_TASK_STATUS;
    private static String LEVEL_FIRST_STATUS;
    private static String LEVEL_SECOND_STATUS;
    private static String LEVEL_THIRD_STATUS;
    private static String LEVEL_FOURTH_STATUS;
    private static String LEVEL_FIFTH_STATUS;
    private static String LEVEL_SIXTH_STATUS;
    private static String FAST_TASK_STATUS;
    private static String SLOW_TASK_STATUS;
    private static String RESET_TASK_STATUS;
    private static String KEY_SPEED;
    private static String KEY_SCORE;
    private static String KEY_DISPLAY_MODE;
    private static String DISPLAY_MODE_MESSAGE;
    private static String INTERVAL_TITLE;
    private static String GOAL_STATUS_PREFIX;
    private static String KEY_GOAL;
    private static String INTERVAL_STATUS_PREFIX;
    private static String INTERVAL_STATUS_SUFFIX;
    private static String KEY_FIRST_DELAY;
    private static String KEY_SECOND_DELAY;
    private static String SELECTED_MARK;
    private static String UNSELECTED_MARK;
    private static String DIFFICULTY_ROW_ONE;
    private static String DIFFICULTY_ROW_TWO;
    private static String DIFFICULTY_ROW_THREE;
    private static String KEY_DELAY;
    /**
     * Encoded source of the numbers table. After decoding, initNumericTable packs it four
     * characters per int.
     */
    private static String ENCODED_NUMBERS;

    /**
     * Lookup table of ints. Its entries serve as the command ids carried by menu rows, as bounds
     * and distances, and as the constants that handleCommand assigns and compares. Any access
     * before initNumericTable has run would fail.
     */
    private static int[] numbers;

    /**
     * Minutes value read back into a prompt by case 149 and overwritten by case 1491 before the
     * group task starts.
     */
    public static int timeoutMinutes;
    /**
     * Set from the table during static init and again by cases 118 and 119, just before each of
     * them calls World.navigate.
     */
    public static boolean debugFlagA;
    public static boolean debugFlagB;
    /**
     * Delay in milliseconds. It starts at 100, the stored KEY_DELAY record can replace it, it
     * appears in the game-info menu, and case 15011 changes it in memory only.
     */
    public static long delayMs;
    /**
     * Objects listed by case 106. Each element is cast to GlobalObject, so nothing else may be
     * added to it.
     */
    public static SyncVector itemList;
    /**
     * Lazily created single controller returned by getInstance.
     */
    private static MainMenuController instance;

    static {
        // Strings are decoded first because initNumericTable reads ENCODED_NUMBERS, and every
        // later line reads numbers.
        initStrings();
        initNumericTable();
        itemList = new SyncVector();
        // The flags and timeoutMinutes take their start values from entry 75, the same entry used
        // elsewhere as the "off", zero or first-index constant.
        debugFlagA = numbers[75] != 0;
        debugFlagB = numbers[75] != 0;
        timeoutMinutes = numbers[75];
        // Default delay. It is kept when no KEY_DELAY record exists.
        delayMs = 100L;
        // The record is read twice, once for the null check and once for parsing. If the stored
        // text is not a valid long, the delay falls back to 100 instead of being left unset.
        if (RMS.readString(KEY_DELAY) != null) {
            try { delayMs = Long.parseLong(RMS.readString(KEY_DELAY)); }
            catch (Exception ev) { delayMs = 100L; }
        }

        // A stored threshold replaces Config.threshold only when it parses as an int. Otherwise
        // the existing value stays, because the catch block is empty.
        if (RMS.readString(KEY_THRESHOLD) != null) {
            try { Config.threshold = Integer.parseInt(RMS.readString(KEY_THRESHOLD)); }
            catch (Exception ev) { }
        }
    }

    /**
     * Assigns every label and key in declaration order. It runs once, from the static initializer,
     * and has to finish before any menu method uses the fields.
     */
    private static void initStrings() {
        INFO_STOP_LABEL = decodeString(new byte[]{});
        INFO_START_LABEL = decodeString(new byte[]{});
        INFO_SECOND_ROW = decodeString(new byte[]{});
        INFO_VERSION_PREFIX = decodeString(new byte[]{});
        INFO_FOURTH_ROW = decodeString(new byte[]{});
        INFO_FIFTH_ROW = decodeString(new byte[]{});
        INFO_SIXTH_ROW = decodeString(new byte[]{});
        INFO_SEVENTH_ROW = decodeString(new byte[]{});
        FIRST_DELAY_PREFIX = decodeString(new byte[]{});
        SECOND_DELAY_PREFIX = decodeString(new byte[]{});
        COUNT_A_PREFIX = decodeString(new byte[]{});
        COUNT_A_LABEL = decodeString(new byte[]{});
        COUNT_B_PREFIX = decodeString(new byte[]{});
        COUNT_B_LABEL = decodeString(new byte[]{});
        FLAG_A_PREFIX = decodeString(new byte[]{});
        STATE_ON = decodeString(new byte[]{});
        STATE_OFF = decodeString(new byte[]{});
        FLAG_B_PREFIX = decodeString(new byte[]{});
        SPEED_PREFIX = decodeString(new byte[]{});
        SCORE_PREFIX = decodeString(new byte[]{});
        STAT_FIRST_ROW = decodeString(new byte[]{});
        STAT_SECOND_ROW = decodeString(new byte[]{});
        STAT_THIRD_ROW = decodeString(new byte[]{});
        STAT_FOURTH_ROW = decodeString(new byte[]{});
        SKILL_FIRST_ROW = decodeString(new byte[]{});
        SKILL_SECOND_ROW = decodeString(new byte[]{});
        SKILL_THIRD_ROW = decodeString(new byte[]{});
        SKILL_FOURTH_ROW = decodeString(new byte[]{});
        SKILL_FIFTH_ROW = decodeString(new byte[]{});
        SKILL_SIXTH_ROW = decodeString(new byte[]{});
        SKILL_SEVENTH_ROW = decodeString(new byte[]{});
        SKILL_EIGHTH_ROW = decodeString(new byte[]{});
        SKILL_NINTH_ROW = decodeString(new byte[]{});
        SKILL_TENTH_ROW = decodeString(new byte[]{});
        SKILL_ELEVENTH_ROW = decodeString(new byte[]{});
        GAME_FIRST_ROW = decodeString(new byte[]{});
        GAME_SECOND_ROW = decodeString(new byte[]{});
        GAME_THIRD_ROW = decodeString(new byte[]{});
        GAME_FOURTH_ROW = decodeString(new byte[]{});
        DELAY_PREFIX = decodeString(new byte[]{});
        AUTO_MODE_PREFIX = decodeString(new byte[]{});
        EXTRA_PREFIX = decodeString(new byte[]{});
        GAME_FIFTH_ROW = decodeString(new byte[]{});
        DIFFICULTY_ZERO_LABEL = decodeString(new byte[]{});
        DIFFICULTY_ONE_LABEL = decodeString(new byte[]{});
        DIFFICULTY_TWO_LABEL = decodeString(new byte[]{});
        DIFFICULTY_OTHER_LABEL = decodeString(new byte[]{});
        EXTRA_OFF_LABEL = decodeString(new byte[]{});
        GROUP_FIRST = decodeString(new byte[]{});
        GROUP_SECOND = decodeString(new byte[]{});
        GROUP_THIRD = decodeString(new byte[]{});
        GROUP_FOURTH = decodeString(new byte[]{});
        GROUP_FIFTH = decodeString(new byte[]{});
        GROUP_SIXTH = decodeString(new byte[]{});
        VALUE_FIRST_PREFIX = decodeString(new byte[]{});
        VALUE_SECOND_PREFIX = decodeString(new byte[]{});
        VALUE_THIRD_PREFIX = decodeString(new byte[]{});
        DEBUG_FIRST_ROW = decodeString(new byte[]{});
        DEBUG_SECOND_ROW = decodeString(new byte[]{});
        DEBUG_THIRD_ROW = decodeString(new byte[]{});
        DEBUG_FOURTH_ROW = decodeString(new byte[]{});
        DEBUG_FIFTH_ROW = decodeString(new byte[]{});
        DEBUG_SIXTH_ROW = decodeString(new byte[]{});
        DEBUG_SEVENTH_ROW = decodeString(new byte[]{});
        DEBUG_EIGHTH_ROW = decodeString(new byte[]{});
        DEBUG_NINTH_ROW = decodeString(new byte[]{});
        DEBUG_TENTH_ROW = decodeString(new byte[]{});
        DEBUG_ELEVENTH_ROW = decodeString(new byte[]{});
        COMBAT_FIRST_ROW = decodeString(new byte[]{});
        COMBAT_SECOND_ROW = decodeString(new byte[]{});
        COMBAT_THIRD_ROW = decodeString(new byte[]{});
        TIME_FIRST_ROW = decodeString(new byte[]{});
        GOAL_PREFIX = decodeString(new byte[]{});
        CHOICE_FIRST_ROW = decodeString(new byte[]{});
        CHOICE_SECOND_ROW = decodeString(new byte[]{});
        CHOICE_THIRD_ROW = decodeString(new byte[]{});
        EXTRA_STATUS_PREFIX = decodeString(new byte[]{});
        STOP_STATUS = decodeString(new byte[]{});
        ENTRY_CLEAR_LABEL = decodeString(new byte[]{});
        INPUT_BUTTON = decodeString(new byte[]{});
        COUNT_B_TITLE = decodeString(new byte[]{});
        KEY_FLAG_A = decodeString(new byte[]{});
        FLAG_A_DISABLED_STATUS = decodeString(new byte[]{-37, -33, 7, 10, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, 24, -24});
        FLAG_A_ENABLED_STATUS = decodeString(new byte[]{-55, -33, 7, 12, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, -11, -104});
        SAVED_TEXT_TITLE = decodeString(new byte[]{});
        KEY_FLAG_C = decodeString(new byte[]{});
        FLAG_C_DISABLED_STATUS = decodeString(new byte[]{});
        FLAG_C_ENABLED_STATUS = decodeString(new byte[]{});
        SPEED_TITLE = decodeString(new byte[]{-37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -46, 56, -59, -50, 63, -125, -120, -101, -109, -84, 4, -107, -101, 123, -30, 106, 122});
        SCORE_TITLE = decodeString(new byte[]{});
        AMOUNT_TITLE = decodeString(new byte[]{});
        KEY_FLAG_D = decodeString(new byte[]{});
        MODE_ZERO_LABEL = decodeString(new byte[]{});
        MODE_ONE_LABEL = decodeString(new byte[]{});
        MODE_TWO_LABEL = decodeString(new byte[]{});
        MODE_THREE_LABEL = decodeString(new byte[]{});
        KEY_MODE = decodeString(new byte[]{});
        MODE_ONE_MESSAGE = decodeString(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, -105, -54, 89, -36, -120, -32, -117, -93, 87, -1, -66, -112, -70});
        MODE_TWO_MESSAGE = decodeString(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 27, -70, 29, -19, -52, 8, -18, 12, -13, 7, 46, 96, 112, -84, 5, 36, -101, -121, 90, 14, 1, -124, -83, -124, 36, 72});
        MODE_THREE_MESSAGE = decodeString(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, 84, 34, -30, 125, 46, 99, 112, -21, -38, 40, -20, 108, 87, -82, -53, 25, -96, 56, -103, -7, -29, -85});
        TIMEOUT_TITLE = decodeString(new byte[]{});
        DELAY_TITLE = decodeString(new byte[]{-37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -41, -92, -126, 9, 63, -120, 8, -18, 22, -83, 2, -63, -106, 126, -29, -37, 41, -31, -28, -97, 86, 100, -17});
        THRESHOLD_TITLE = decodeString(new byte[]{});
        KEY_THRESHOLD = decodeString(new byte[]{});
        THRESHOLD_STATUS_PREFIX = decodeString(new byte[]{});
        THRESHOLD_STATUS_SUFFIX = decodeString(new byte[]{});
        THRESHOLD_INVALID_STATUS = decodeString(new byte[]{});
        THRESHOLD_ERROR_STATUS = decodeString(new byte[]{});
        FIRST_DELAY_TITLE = decodeString(new byte[]{});
        SECOND_DELAY_TITLE = decodeString(new byte[]{-53, 91, 117, 88, 18, -93, 82, -8, 115, 19, -76, 7, 96, 11, 29, -42, 126, 118, -62, -99, -117, -89, 0, -107, -89, -104, -31});
        NO_ERROR_TEXT = decodeString(new byte[]{});
        ERROR_DIALOG_TITLE = decodeString(new byte[]{});
        AUTO_MODE_ON_TEXT = decodeString(new byte[]{});
        AUTO_MODE_OFF_TEXT = decodeString(new byte[]{});
        SIMPLE_TASK_STATUS = decodeString(new byte[]{});
        LEVEL_TASK_STATUS = decodeString(new byte[]{});
        LEVEL_FIRST_STATUS = decodeString(new byte[]{});
        LEVEL_SECOND_STATUS = decodeString(new byte[]{});
        LEVEL_THIRD_STATUS = decodeString(new byte[]{});
        LEVEL_FOURTH_STATUS = decodeString(new byte[]{});
        LEVEL_FIFTH_STATUS = decodeString(new byte[]{});
        LEVEL_SIXTH_STATUS = decodeString(new byte[]{});
        FAST_TASK_STATUS = decodeString(new byte[]{});
        SLOW_TASK_STATUS = decodeString(new byte[]{});
        RESET_TASK_STATUS = decodeString(new byte[]{});
        KEY_SPEED = decodeString(new byte[]{});
        KEY_SCORE = decodeString(new byte[]{});
        KEY_DISPLAY_MODE = decodeString(new byte[]{});
        DISPLAY_MODE_MESSAGE = decodeString(new byte[]{});
        INTERVAL_TITLE = decodeString(new byte[]{});
        GOAL_STATUS_PREFIX = decodeString(new byte[]{});
        KEY_GOAL = decodeString(new byte[]{});
        INTERVAL_STATUS_PREFIX = decodeString(new byte[]{});
        INTERVAL_STATUS_SUFFIX = decodeString(new byte[]{-17, 76, 113, 80, -6, 9, -86, -20, -34, 0});
        KEY_FIRST_DELAY = decodeString(new byte[]{});
        KEY_SECOND_DELAY = decodeString(new byte[]{});
        SELECTED_MARK = decodeString(new byte[]{});
        UNSELECTED_MARK = decodeString(new byte[]{});
        DIFFICULTY_ROW_ONE = decodeString(new byte[]{});
        DIFFICULTY_ROW_TWO = decodeString(new byte[]{});
        DIFFICULTY_ROW_THREE = decodeString(new byte[]{});
        KEY_DELAY = decodeString(new byte[]{});
        // The long array is the packed numbers table. Its decoded length must be a multiple of
        // four for initNumericTable to use every character.
        ENCODED_NUMBERS = decodeString(new byte[]{
                -113, -4, -39, 82, -101, 67, -21, -25, 80, -34, 27, 22, 64, -59, 125, 60,
                -57, 44, 41, 43, 36, 19, -69, -31, -106, -18, -53, 52, -10, -127, 77, 42,
                47, 30, -12, 27, 123, -29, 13, -86, 48, -66, -69, 6, 72, 37, -99, -38,
                118, -116, 73, 75, -127, -77, 27, 1, 109, 78, 107, -108, 92, 117, -19, -118,
                77, -68, -103, -56, -103, -17, 43, 81, -112, 39, 91, -76, 71, 28, 89, -70,
                -97, -20, 47, 107, -21, 83, -5, 111, 42, 46, 11, -12, 54, 66, 13, 106,
                111, 94, -73, -37, -69, 39, 34, -15, 112, -6, -93, 4, -96, -46, -20, 26,
                63, -95, -97, 11, 75, 14, -18, -63, 32, -45, -33, 84, -112, 2, 24, -54,
                15, -111, -61, 123, 27, -57, -60, 17, -48, 90, -63, 100, -64, 89, -94, -6,
                -33, -84, 111, 77, 43, -109, 34, 116, -128, 110, 76, -70, 48, -107, -58, -69,
                -81, -36, -7, 89, 85, 99, -53, -79, -14, -110, 59, -60, 91, -78, 29, 90,
                13, 73, 35, -53, -117, -62, 95, -127, 96, -9, -7, 20, 80, -18, 122, 10,
                79, 53, 109, 59, 91, 26, 64, -47, 16, -89, -51, 36, -128, 30, -90, 58,
                31, 101, 17, 107, 107, -54, -105, 33, -64, -128, -22, 116, -16, 72, -45, -22,
                -17, -101, 6, 91, 59, -93, 77, -46, -16, 126, 123, -58, -119, 101, -35, -109,
                -90, -52, -119, -126, -47, 115, -37, 74, 92, 14, 43, -35, 32, -75, 45, 67,
                -26, -4, -39, -14, -118, 67, -21, -101, -75, -34, 27, -30, 100, -59, 125, 112,
                58, 44, 41, 37, -107, 19, -69, -21, -39, -18, -53, 52, -10, -119, 77, 42,
                47, 30, -4, 27, 123, -29, 13, -69, 48, -66, -68, -76, -32, 37, -99, -35,
                -1, -116, 73, 68, 11, -77, 27, 27, -32, 78, 107, -112, -48, 117, -19, 39,
                -49, -68, -103, -69, -37, -125, 43, 37, -43, -33, -104, -27, 71, -58, -6, -5,
                -97, -20, -23, -26, -21, 83, -5, -34, 64, 46, 11, -74, 35, -43, 13, 106,
                -88, -108, 57, -37, -69, 60, -117, -15, 116, 60, 64, 4, -96, -7, -102, -111,
                63, 76, 13, -58, -30, -13, 91, -51, 101, 81, -85, 84, 65, 107, 48, -54,
                15, 123, 14, 123, 27, -60, -69, 17, -48, 89, -54, 100, -64, 69, -5, -6,
                -33, -85, 31, -85, 43, -108, -18, 97, -128, 105, -120, 33, 48, -107, -77, -20,
                72, -36, -7, -35, -71, -32, -53, -79, 125, 7, 59, -60, -81, 82, 29, 90,
                127, 10, -55, -53, -117, -3, -101, -127, 96, -80, -21, 20, 80, 26, 109, 10,
                79, -29, 25, 59, 91, -40, -85, -47, 16, -17, -37, 36, -128, -37, -67, 58,
                31, -93, 105, 107, 107, 7, 123, 33, -64, -19, -117, 116, -16, -125, -115, -22,
                -17, 44, -71, 91, 59, 98, 11, 113, -16, 3, 123, -124, 32, -76, -35, -102,
                -65, 12, -119, -117, -53, -81, -37, 65, -96, 124, 43, -44, 42, -116, 45, 74,
                -107, 20, -39, -5, -101, -91, -21, -111, 80, -28, 27, -28, 64, -23, 125, 122,
                95, -46, 41, 43, -85, -21, -69, -31, 0, -68, -53, 52, -80, -47, 77, 42,
                47, -102, 121, 27, 123, -5, 75, 49, 48, -123, -69, 68, 51, -8, -99, -38,
                -116, 74, 73, 75, 60, 106, 27, 1, 49, 54, 22, -108});
    }

    /**
     * Three-row combat submenu, opened by command 157.
     */
    public static void addCombatRows() {
        // Each call builds a new list, so rows never pile up from earlier openings.
        SyncVector items = new SyncVector();
        items.addElement(new MenuItem(COMBAT_FIRST_ROW, numbers[61]));
        items.addElement(new MenuItem(COMBAT_SECOND_ROW, numbers[62]));
        items.addElement(new MenuItem(COMBAT_THIRD_ROW, numbers[63]));
        MainCanvas.popupMenu.setItems(items);
    }

    /**
     * Four-row stat submenu, opened by command 127.
     */
    private static void addStatRows() {
        SyncVector items = new SyncVector();
        items.addElement(new MenuItem(STAT_FIRST_ROW, numbers[18]));
        items.addElement(new MenuItem(STAT_SECOND_ROW, numbers[19]));
        items.addElement(new MenuItem(STAT_THIRD_ROW, numbers[20]));
        items.addElement(new MenuItem(STAT_FOURTH_ROW, numbers[21]));
        MainCanvas.popupMenu.setItems(items);
    }

    /**
     * Three rows for one group, each labelled with the group name, a prefix and the value in
     * parentheses. Each row's command is the value plus numbers[49], so picking it lands in the
     * range branch at the top of handleCommand. That branch subtracts numbers[49] again: with base
     * B and value 5, the row carries B+5 and the branch recovers 5.
     */
    public static void addValueRows(String label, int first, int second, int third) {
        SyncVector items = new SyncVector();
        // The row works only if first + numbers[49] is at most numbers[69]. A larger value is not
        // caught by the range check and falls through to the switch.
        items.addElement(new MenuItem(label + VALUE_FIRST_PREFIX + first + ")", first + numbers[49]));
        items.addElement(new MenuItem(label + VALUE_SECOND_PREFIX + second + ")", second + numbers[49]));
        items.addElement(new MenuItem(label + VALUE_THIRD_PREFIX + third + ")", third + numbers[49]));
        MainCanvas.popupMenu.setItems(items);
    }

    // Unpacks the decoded table string into ints, four chars per value.
    private static void initNumericTable() {
        // The table string comes from the already decoded ENCODED_NUMBERS.
        String histogram = ENCODED_NUMBERS;
        // Integer division drops any trailing characters that do not make up a full group of four.
        int plainLength = (histogram.length() / 4);
        numbers = new int[plainLength];
        for (int i = 0; i < plainLength; i++) {
            // Big-endian packing: the characters at 4i through 4i+3 become bits 31–24, 23–16, 15–8
            // and 7–0. For example, the characters 0, 0, 1, 44 give 1·256 + 44 = 300.
            numbers[i] = (histogram.charAt((i * 4)) << 24) | (histogram.charAt((i * 4) + 1) << 16) | (histogram.charAt((i * 4) + 2) << 8) | histogram.charAt((i * 4) + 3);
        }
    }

    /**
     * Settings submenu, opened by command 1803. It lists the six groups whose commands 1811 to
     * 1816 open addValueRows.
     */
    public static void addSettingsRows() {
        SyncVector items = new SyncVector();
        // The row that turns the extra value off (command 1810) appears only while the extra value
        // is enabled, so the list has either six or seven rows.
        if (Console.extraEnabled) {
            items.addElement(new MenuItem(EXTRA_OFF_LABEL, numbers[42]));
        }
        items.addElement(new MenuItem(GROUP_FIRST, numbers[43]));
        items.addElement(new MenuItem(GROUP_SECOND, numbers[44]));
        items.addElement(new MenuItem(GROUP_THIRD, numbers[45]));
        items.addElement(new MenuItem(GROUP_FOURTH, numbers[46]));
        items.addElement(new MenuItem(GROUP_FIFTH, numbers[47]));
        items.addElement(new MenuItem(GROUP_SIXTH, numbers[48]));
        MainCanvas.popupMenu.setItems(items);
    }

    /**
     * Main info menu, shown by command 100. Several rows display live values from Console, which
     * are read at the moment the menu is built.
     */
    public static void addPlayerInfoRows() {
        SyncVector items = new SyncVector();
        // With a session running, the first row offers to stop it (case 103 clears the session).
        // Otherwise it offers to start one.
        if (Console.activeSession != null) {
            items.addElement(new MenuItem(INFO_STOP_LABEL, numbers[0]));
        } else {
            items.addElement(new MenuItem(INFO_START_LABEL, numbers[1]));
        }
        items.addElement(new MenuItem(INFO_SECOND_ROW, numbers[2]));
        // The version text is appended to its prefix when the menu is built.
        items.addElement(new MenuItem(INFO_VERSION_PREFIX + Console.getVersion(), numbers[3]));
        items.addElement(new MenuItem(INFO_FOURTH_ROW, numbers[4]));
        items.addElement(new MenuItem(INFO_FIFTH_ROW, numbers[5]));
        items.addElement(new MenuItem(INFO_SIXTH_ROW, numbers[6]));
        items.addElement(new MenuItem(INFO_SEVENTH_ROW, numbers[7]));
        // The empty string turns the long into text. The two delay rows pair with prompts 151 and
        // 152.
        items.addElement(new MenuItem(FIRST_DELAY_PREFIX + Console.firstDelay + "", numbers[8]));
        items.addElement(new MenuItem(SECOND_DELAY_PREFIX + Console.secondDelay + "", numbers[9]));
        // A positive count shows its number after the prefix. Zero or a negative count shows the
        // plain label instead.
        items.addElement(new MenuItem(Console.countA > 0 ? (COUNT_A_PREFIX + Console.countA) : COUNT_A_LABEL, numbers[10]));
        items.addElement(new MenuItem(Console.countB > 0 ? (COUNT_B_PREFIX + Console.countB) : COUNT_B_LABEL, numbers[11]));
        // Flag rows show STATE_ON or STATE_OFF for the current value. Commands 123 and 124 flip
        // these flags.
        items.addElement(new MenuItem(FLAG_A_PREFIX + (Console.flagA ? STATE_ON : STATE_OFF), numbers[12]));
        items.addElement(new MenuItem(FLAG_B_PREFIX + (Console.flagB ? STATE_ON : STATE_OFF), numbers[13]));
        items.addElement(new MenuItem(SPEED_PREFIX + Console.speed, numbers[14]));
        items.addElement(new MenuItem(SCORE_PREFIX + Console.score, numbers[15]));
        // The label is read from StringTable.labels at the index stored in numbers[16], so that
        // entry must be a valid index into labels.
        items.addElement(new MenuItem(StringTable.labels[numbers[16]], numbers[17]));
        MainCanvas.popupMenu.setItems(items);
    }

    /**
     * Eleven-row skill submenu, opened by command 1217.
     */
    public static void addSkillRows() {
        SyncVector items = new SyncVector();
        items.addElement(new MenuItem(SKILL_FIRST_ROW, numbers[22]));
        items.addElement(new MenuItem(SKILL_SECOND_ROW, numbers[23]));
        items.addElement(new MenuItem(SKILL_THIRD_ROW, numbers[24]));
        items.addElement(new MenuItem(SKILL_FOURTH_ROW, numbers[25]));
        items.addElement(new MenuItem(SKILL_FIFTH_ROW, numbers[26]));
        items.addElement(new MenuItem(SKILL_SIXTH_ROW, numbers[27]));
        items.addElement(new MenuItem(SKILL_SEVENTH_ROW, numbers[28]));
        items.addElement(new MenuItem(SKILL_EIGHTH_ROW, numbers[29]));
        items.addElement(new MenuItem(SKILL_NINTH_ROW, numbers[30]));
        items.addElement(new MenuItem(SKILL_TENTH_ROW, numbers[31]));
        items.addElement(new MenuItem(SKILL_ELEVENTH_ROW, numbers[32]));
        MainCanvas.popupMenu.setItems(items);
    }

    /**
     * Game-info submenu, opened by command 1272. It combines fixed rows with rows for the current
     * delay, auto mode, extra value and difficulty.
     */
    public static void addGameInfoRows() {
        SyncVector items = new SyncVector();
        items.addElement(new MenuItem(GAME_FIRST_ROW, numbers[33]));
        items.addElement(new MenuItem(GAME_SECOND_ROW, numbers[34]));
        items.addElement(new MenuItem(GAME_THIRD_ROW, numbers[35]));
        items.addElement(new MenuItem(GAME_FOURTH_ROW, numbers[36]));
        // Shows delayMs, the value that prompt 150 edits.
        items.addElement(new MenuItem(DELAY_PREFIX + delayMs + "", numbers[37]));
        items.addElement(new MenuItem(AUTO_MODE_PREFIX + (Console.autoMode ? STATE_ON : STATE_OFF), numbers[38]));
        // The bracketed extra value is added only while the extra value is enabled. Otherwise the
        // prefix stands alone.
        items.addElement(new MenuItem(EXTRA_PREFIX + (Console.extraEnabled ? " [" + Console.extraValue + "]" : ""), numbers[39]));
        items.addElement(new MenuItem(GAME_FIFTH_ROW, numbers[40]));
        // Difficulty is copied once so that every comparison in the nested conditional uses the
        // same value.
        int difficulty = Console.difficulty;
        // Difficulty 0, 1 and 2 each have their own label. Every other value, negative ones
        // included, shares DIFFICULTY_OTHER_LABEL.
        items.addElement(new MenuItem(difficulty == 0 ? DIFFICULTY_ZERO_LABEL : (difficulty == 1 ? DIFFICULTY_ONE_LABEL : (difficulty == 2 ? DIFFICULTY_TWO_LABEL : DIFFICULTY_OTHER_LABEL)), numbers[41]));
        MainCanvas.popupMenu.setItems(items);
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] p) {
        // The last two input bytes are the checksum, so n counts only the payload bytes.
        int n = p.length - 2;
        byte[] r = new byte[n];
        // Fixed 16-byte key table. It is indexed by position masked with 0x0F, so it repeats every
        // 16 bytes.
        byte[] w = {42, -15, 50, -91, -52, 105, 107, 6, 121, -103, 0, 65, -38, -50, -94, 99};

        // Each payload byte is undone in reverse order. It is XORed with (13·i) masked to a byte,
        // XORed with the key byte at (7·i + 3) mod 16, and then has the key byte at i mod 16
        // subtracted, modulo 256. For i = 2 this means mask 26, key index 1 for the XOR and key
        // index 2 for the subtraction.
        for (int i = 0; i < n; i++) {
            // Masking with 0xFF treats the signed Java byte as 0–255 before the arithmetic.
            int x = p[i] & 0xFF;
            x ^= ((i * 13) & 0xFF);
            x ^= (w[((i * 7) + 3) & 0x0F] & 0xFF);
            int b = w[i & 0x0F] & 0xFF;
            // The & 0xFF keeps the subtraction inside 0–255 before narrowing, so an underflow
            // wraps around instead of going negative.
            r[i] = (byte) ((x - b) & 0xFF);
        }

        // Checksum over the decoded bytes: multiply by 31 and add each byte, kept to 16 bits. For
        // the bytes 65 and 66 it goes 65, then 65·31 + 66 = 2081.
        int cs = 0;
        for (int i = 0; i < n; i++) {
            cs = ((cs * 31) + (r[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is the two trailing bytes read big-endian, high byte first.
        int sh = ((p[n] & 0xFF) << 8) | (p[n + 1] & 0xFF);
        // If the checksums do not match, the result is an empty string rather than an exception,
        // so a field with a bad entry shows up blank.
        if (cs != sh) return "";

        // The decoded bytes are read as UTF-8. The catch returns an empty string if that encoding
        // is refused.
        try { return new String(r, 0, n, "UTF-8"); }
        catch (Exception ignore) { return ""; }
    }

    /**
     * Central dispatcher for every command id carried by the menus and prompts built here. The
     * object argument is the payload attached to the chosen row, such as a GlobalObject or
     * Creature, and it is null for rows without one. It returns numbers[70] != 0 for every command
     * it handles, including the range branch, and numbers[75] != 0 for unknown ids.
     */
    public boolean handleCommand(int com, Object object) {
        // The lower bound is exclusive and the upper inclusive. Only ids above numbers[49] and up
        // to numbers[69] count as extra-value picks, and this check runs before the switch, so
        // those ids never reach a case label.
        if (com > numbers[49] && com <= numbers[69]) {
            // Recovers the value that addValueRows added to numbers[49].
            int amount = com - numbers[49];
            // Enables the extra value using the same constant the method returns for handled
            // commands.
            Console.extraEnabled = numbers[70] != 0;
            Console.extraValue = amount;
            // concat and String.valueOf build the status text from the prefix and the chosen
            // amount.
            Console.setStatus(EXTRA_STATUS_PREFIX.concat(String.valueOf(amount)));
            MainCanvas.clearInputFields();
            // Returns straight away, so the switch below never sees ids in this range.
            return numbers[70] != 0;
        }
        switch (com) {
            // Goes to a unit found by id, then switches the current screen's mode.
            case 99: {
                // Unit lookup by the id stored in numbers[71].
                Unit unit = World.findUnit(numbers[71]);
                // Moves only when the target is more than numbers[72] away on either axis, which
                // avoids moves to a unit that is already close.
                if (unit != null && (Math.abs(unit.posX - Unit.getInstance().posX) > numbers[72]
                        || Math.abs(unit.posY - Unit.getInstance().posY) > numbers[72])) {
                    Unit.moveTo(unit.posX, unit.posY);
                }
                // The mode change runs even when no unit was found.
                World.currentScreen().setMode(numbers[73]);
                break;
            }
            case 100:
                addPlayerInfoRows();
                break;
            // Ends the active session. Clearing it makes the next info menu show the start row
            // again.
            case 103:
                Console.setStatus(STOP_STATUS);
                Console.activeSession = null;
                break;
            // Lists itemList as rows. The first row clears the entry and has no payload.
            case 106: {
                SyncVector list = new SyncVector();
                list.addElement(new MenuItem(ENTRY_CLEAR_LABEL, numbers[74], null));
                // Starts at the index in numbers[75] and visits each remaining element in order.
                for (int u = numbers[75]; u < itemList.size(); u++) {
                    GlobalObject pc = (GlobalObject) itemList.elementAt(u);
                    // Each row carries its GlobalObject as the payload, so the handler that
                    // receives it can read the object's value, as case 108 does.
                    list.addElement(new MenuItem(pc.label, numbers[76], pc));
                }
                MainCanvas.popupMenu.setItems(list);
                break;
            }
            // Selects the entry given by numbers[77] on the primary channel and reports that the
            // entry was cleared.
            case 107:
                Console.selectEntry(numbers[77], Channel.primary);
                Console.setStatus(ENTRY_CLEAR_LABEL);
                break;
            // Expects the GlobalObject payload of a row built by case 106.
            case 108:
                Console.selectEntry(((GlobalObject) object).value, Channel.primary);
                break;
            // Adds the map of the message found with numbers[78] to the tracked set. Nothing
            // happens when no message is found.
            case 109: {
                Message message = World.findMessage(numbers[78]);
                if (message != null) {
                    Console.addTracked(message.cell.map);
                }
                break;
            }
            // The reverse of case 109, using the same message lookup.
            case 110: {
                Message message = World.findMessage(numbers[78]);
                if (message != null) {
                    Console.removeTracked(message.cell.map);
                }
                break;
            }
            // Starts a background sender for the message found with numbers[78]. Each time this is
            // chosen, another thread starts.
            case 111:
                new Thread(new PeriodicSender(World.findMessage(numbers[78]))).start();
                break;
            // Lists the creatures in World.creatures, one row per distinct info object.
            case 114: {
                SyncVector list = new SyncVector();
                SyncVector added = new SyncVector();
                // Starts at the index in numbers[75] and goes through the current creature list.
                for (int u = numbers[75]; u < World.creatures.size(); u++) {
                    Creature unit = (Creature) World.creatures.elementAt(u);
                    // The added list uses contains to skip creatures whose info has already been
                    // listed. The payload is the first creature seen with that info.
                    if (!added.contains(unit.info)) {
                        added.addElement(unit.info);
                        list.addElement(new MenuItem(unit.info.displayName, numbers[79], unit));
                    }
                }
                MainCanvas.popupMenu.setItems(list);
                break;
            }
            // Expects the Creature payload from case 114. A null payload does nothing.
            case 115: {
                Creature unit = (Creature) object;
                if (unit != null) {
                    // Only the X distance is checked here, unlike cases 99 and 120, which test
                    // both axes.
                    if (Math.abs(unit.posX - Unit.getInstance().posX) > numbers[72]) {
                        Unit.moveTo(unit.posX, unit.posY);
                    }
                    // The text request is sent whether or not a move happened.
                    PacketSender.getInstance().sendTextQ(unit.info.code);
                }
                break;
            }
            // Copies nextTarget into rightTarget and resets the scroll offset before navigating.
            // Cases 118 and 119 differ only in which debug flag they set.
            case 118:
                // rightTarget has to be updated before World.navigate runs.
                World.currentScreen().rightTarget = World.currentScreen().nextTarget;
                World.scrollOffset = numbers[75];
                debugFlagA = numbers[70] != 0;
                World.navigate(numbers[80], numbers[81]);
                break;
            case 119:
                World.currentScreen().rightTarget = World.currentScreen().nextTarget;
                World.scrollOffset = numbers[75];
                debugFlagB = numbers[70] != 0;
                World.navigate(numbers[80], numbers[81]);
                break;
            // Goes near the unit found with numbers[82] when it is farther than numbers[72] on
            // either axis, then sends the signal. The signal is sent even when no unit was found.
            case 120: {
                Unit unit = World.findUnit(numbers[82]);
                if (unit != null && (Math.abs(unit.posX - Unit.getInstance().posX) > numbers[72]
                        || Math.abs(unit.posY - Unit.getInstance().posY) > numbers[72])) {
                    Unit.moveTo(unit.posX, unit.posY);
                }
                PacketSender.getInstance().sendSignalE();
                break;
            }
            // Opens the count A prompt. Its button carries the id that later parses the text, and
            // the field is filled with the current count.
            case 121:
                MainCanvas.messageScreen.setup(COUNT_A_LABEL, new MenuItem(INPUT_BUTTON, numbers[83]), numbers[70]);
                // Prefilling lets the user confirm without retyping. If parsing fails later,
                // countA keeps this value.
                MainCanvas.messageScreen.textItem.setText(String.valueOf(Console.countA));
                break;
            // Same two-step prompt as case 121, for count B.
            case 122:
                MainCanvas.messageScreen.setup(COUNT_B_TITLE, new MenuItem(INPUT_BUTTON, numbers[84]), numbers[70]);
                MainCanvas.messageScreen.textItem.setText(String.valueOf(Console.countB));
                break;
            // Toggles flag A. The RMS record and the status message follow the value before the
            // flip: on writes numbers[77] and shows the disabled status, off writes numbers[70]
            // and shows the enabled status.
            case 123:
                if (Console.flagA) {
                    RMS.writeInt(KEY_FLAG_A, numbers[77]);
                    Console.setStatus(FLAG_A_DISABLED_STATUS);
                } else {
                    RMS.writeInt(KEY_FLAG_A, numbers[70]);
                    Console.setStatus(FLAG_A_ENABLED_STATUS);
                }
                // The new value is bit 0 of numbers[70] when the flag was off, or of numbers[75]
                // when it was on. The result depends on the low bits of those entries.
                Console.flagA = !Console.flagA ? (numbers[70] & 0x01) != 0 : (numbers[75] & 0x01) != 0;
                break;
            // Flips flag B and, when it turns on, opens a prompt filled with the saved text.
            case 124: {
                // Picks numbers[70] when the flag is off and numbers[75] when it is on. The flag
                // takes the low bit, but the prompt test uses the whole int.
                int enabled = !Console.flagB ? numbers[70] : numbers[75];
                Console.flagB = (enabled & 0x01) != 0;
                if (enabled != 0) {
                    MainCanvas.messageScreen.setup(SAVED_TEXT_TITLE, new MenuItem(INPUT_BUTTON, numbers[85]), numbers[75]);
                    MainCanvas.messageScreen.textItem.setText(Console.getSavedText());
                }
                break;
            }
            // Same toggle pattern as case 123, for flag C and its record key.
            case 125:
                if (Console.flagC) {
                    RMS.writeInt(KEY_FLAG_C, numbers[77]);
                    Console.setStatus(FLAG_C_DISABLED_STATUS);
                } else {
                    RMS.writeInt(KEY_FLAG_C, numbers[70]);
                    Console.setStatus(FLAG_C_ENABLED_STATUS);
                }
                Console.flagC = !Console.flagC ? (numbers[70] & 0x01) != 0 : (numbers[75] & 0x01) != 0;
                break;
            // Opens the speed prompt, filled with the current speed. Case 1261 parses it and saves
            // it.
            case 126:
                MainCanvas.messageScreen.setup(SPEED_TITLE, new MenuItem(INPUT_BUTTON, numbers[86]), numbers[70]);
                MainCanvas.messageScreen.textItem.setText(String.valueOf(Console.speed));
                break;
            // Opens the stat submenu.
            case 127:
                addStatRows();
                break;
            case 128:
                Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsForm());
                break;
            // Uses the attack at World.selectedIndex. A score above numbers[70] opens the
            // three-row choice menu. Otherwise the request goes out at once with numbers[70].
            case 131:
                if (Unit.getInstance().attacks[World.selectedIndex].score > numbers[70]) {
                    addDifficultyRows();
                } else {
                    PacketSender.getInstance().sendByteIntQ(World.selectedIndex, numbers[70]);
                }
                break;
            // Sends the selected attack index with numbers[70] without checking the score.
            case 132:
                PacketSender.getInstance().sendByteIntQ(World.selectedIndex, numbers[70]);
                break;
            // Amount prompt with an empty field. Case 1331 reads it.
            case 133:
                MainCanvas.messageScreen.setup(AMOUNT_TITLE, new MenuItem(INPUT_BUTTON, numbers[88]), numbers[70]);
                MainCanvas.messageScreen.textItem.setText("");
                break;
            // Sends the selected index together with that attack's own score.
            case 134:
                PacketSender.getInstance().sendByteIntQ(World.selectedIndex, Unit.getInstance().attacks[World.selectedIndex].score);
                break;
            // Same toggle pattern as case 123 for flag D, without a status message.
            case 135:
                if (Console.flagD) {
                    RMS.writeInt(KEY_FLAG_D, numbers[77]);
                } else {
                    RMS.writeInt(KEY_FLAG_D, numbers[70]);
                }
                Console.flagD = !Console.flagD ? (numbers[70] & 0x01) != 0 : (numbers[75] & 0x01) != 0;
                break;
            // Mode picker. The row for the current modeIndex has no indent, and every other row is
            // indented by two spaces.
            case 136: {
                SyncVector modes = new SyncVector();
                // Row zero compares modeIndex with a literal 0, while the other rows compare it
                // with entries 70, 91 and 78.
                modes.addElement(new MenuItem((Console.modeIndex == 0 ? "" : "  ") + MODE_ZERO_LABEL, numbers[89]));
                modes.addElement(new MenuItem((Console.modeIndex == numbers[70] ? "" : "  ") + MODE_ONE_LABEL, numbers[90]));
                modes.addElement(new MenuItem((Console.modeIndex == numbers[91] ? "" : "  ") + MODE_TWO_LABEL, numbers[92]));
                modes.addElement(new MenuItem((Console.modeIndex == numbers[78] ? "" : "  ") + MODE_THREE_LABEL, numbers[93]));
                MainCanvas.popupMenu.setItems(modes);
                break;
            }
            // Takes the unit at World.selectedUnitIndex, moves to it and makes it the player's
            // target. The index must be valid for World.units.
            case 137: {
                Unit nt = (Unit) World.units.elementAt(World.selectedUnitIndex);
                Unit.moveTo(nt.posX, nt.posY);
                Unit.getInstance().target = nt;
                break;
            }
            // Commands 138 to 141 each refresh or show one list screen through its singleton.
            case 138:
                TextListScreen.getInstance().refreshList();
                break;
            case 139:
                ItemListScreen.getInstance().refreshList();
                break;
            case 140:
                EntryListMenu.getInstance().reloadList();
                break;
            case 141:
                SavedListScreen.getInstance().showList();
                break;
            // Commands 143 to 148 add or remove the attack at World.selectedIndex, or its cell's
            // map, in one of three Console collections.
            case 143:
                Console.addAttack(Unit.getInstance().attacks[World.selectedIndex]);
                break;
            case 144:
                Console.removeAttack(Unit.getInstance().attacks[World.selectedIndex]);
                break;
            case 145:
                Console.addMap(Unit.getInstance().attacks[World.selectedIndex].cell.map);
                break;
            case 146:
                Console.removeMap(Unit.getInstance().attacks[World.selectedIndex].cell.map);
                break;
            case 147:
                Console.addPickedMap(Unit.getInstance().attacks[World.selectedIndex].cell.map);
                break;
            case 148:
                Console.removePickedMap(Unit.getInstance().attacks[World.selectedIndex].cell.map);
                break;
            // Opens the minutes prompt. Case 1491 parses it and then starts the group task.
            case 149:
                MainCanvas.messageScreen.setup(TIMEOUT_TITLE, new MenuItem(INPUT_BUTTON, numbers[94]), numbers[70]);
                MainCanvas.messageScreen.textItem.setText(String.valueOf(timeoutMinutes));
                break;
            // Opens the delay prompt. Case 15011 writes it back to delayMs.
            case 150:
                MainCanvas.messageScreen.setup(DELAY_TITLE, new MenuItem(INPUT_BUTTON, numbers[95]), numbers[70]);
                MainCanvas.messageScreen.textItem.setText(String.valueOf(delayMs));
                break;
            // Prompts for the first and second delays. Cases 15111 and 15211 parse them and save
            // them to the record store.
            case 151:
                MainCanvas.messageScreen.setup(FIRST_DELAY_TITLE, new MenuItem(INPUT_BUTTON, numbers[97]), numbers[70]);
                MainCanvas.messageScreen.textItem.setText(String.valueOf(Console.firstDelay));
                break;
            case 152:
                MainCanvas.messageScreen.setup(SECOND_DELAY_TITLE, new MenuItem(INPUT_BUTTON, numbers[98]), numbers[70]);
                MainCanvas.messageScreen.textItem.setText(String.valueOf(Console.secondDelay));
                break;
            case 153:
                new SettingsForm6().showForm();
                break;
            case 154:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm8());
                break;
            // Shows the last recorded launcher error in a dialog, or NO_ERROR_TEXT when there is
            // none.
            case 155: {
                String resources = AppLauncher.lastError != null ? AppLauncher.lastError : NO_ERROR_TEXT;
                // The dialog's flag argument is numbers[75] != 0.
                World.currentScreen().openDialog(ERROR_DIALOG_TITLE, resources, numbers[75] != 0);
                break;
            }
            // FlagToggle.toggle receives the current value and both status texts, and its result
            // becomes the new auto mode.
            case 156:
                Console.autoMode = FlagToggle.toggle(Console.autoMode, AUTO_MODE_ON_TEXT, AUTO_MODE_OFF_TEXT);
                break;
            case 157:
                addCombatRows();
                break;
            case 158:
                addTimeRows();
                break;
            case 159:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm7());
                break;
            // Commands 1111 and 1112 start a new handler as the Console task and set a matching
            // status.
            case 1111:
                Console.startTask(new StateHandler());
                Console.setStatus(SIMPLE_TASK_STATUS);
                break;
            case 1112:
                Console.startTask(new StateHandler2());
                Console.setStatus(LEVEL_TASK_STATUS);
                break;
            // The fast task is prepared before it is started.
            case 1113:
                Console.fastTask.prepare();
                Console.startTask(Console.fastTask);
                Console.setStatus(FAST_TASK_STATUS);
                break;
            // run() is called once on the calling thread, before the same object is handed to
            // startTask.
            case 1114:
                Console.slowTask.run();
                Console.startTask(Console.slowTask);
                Console.setStatus(SLOW_TASK_STATUS);
                break;
            // Same pattern as case 1114, for the reset task.
            case 1115:
                Console.resetTask.run();
                Console.startTask(Console.resetTask);
                Console.setStatus(RESET_TASK_STATUS);
                break;
            // Removes the picked map at World.selectedIndex in Console.pickedMaps. The index must
            // be within that array.
            case 1181:
                Console.removePickedMap(Console.pickedMaps[World.selectedIndex]);
                break;
            case 1182:
                Console.clearPickedMaps();
                break;
            case 1183:
                Console.addPickedMap(Unit.getInstance().attacks[World.selectedIndex].cell.map);
                break;
            // Removes the entry at World.selectedIndex in Console.mapList. Cases 1192 and 1193
            // clear the list or add the selected attack's map.
            case 1191:
                Console.removeMap(Console.mapList[World.selectedIndex]);
                break;
            case 1192:
                Console.clearMaps();
                break;
            case 1193:
                Console.addMap(Unit.getInstance().attacks[World.selectedIndex].cell.map);
                break;
            // Reads back the count A prompt. Text that does not parse leaves countA unchanged. The
            // value is stored in memory only.
            case 1211:
                try {
                    Console.countA = Integer.parseInt(MainCanvas.messageScreen.textItem.getText());
                } catch (Exception ee) {
                }
                // The input fields are cleared whether or not parsing succeeded, which closes the
                // prompt cycle.
                MainCanvas.clearInputFields();
                break;
            case 1217:
                addSkillRows();
                break;
            // Reads back the count B prompt, following the same rules as case 1211.
            case 1221:
                try {
                    Console.countB = Integer.parseInt(MainCanvas.messageScreen.textItem.getText());
                } catch (Exception ee) {
                }
                MainCanvas.clearInputFields();
                break;
            // Stores the prompt text as the saved text without checking it.
            case 1241:
                Console.setSavedText(MainCanvas.messageScreen.textItem.getText());
                MainCanvas.clearInputFields();
                break;
            // Reads back the speed prompt. The record is written even after a parse failure, in
            // which case it holds the unchanged speed.
            case 1261:
                try {
                    Console.speed = Integer.parseInt(MainCanvas.messageScreen.textItem.getText());
                } catch (Exception ee) {
                }
                RMS.writeRecord(KEY_SPEED, String.valueOf(Console.speed));
                MainCanvas.clearInputFields();
                break;
            case 1272:
                addGameInfoRows();
                break;
            // Reads back the amount prompt. Text that does not parse sends numbers[75] in its
            // place.
            case 1331: {
                int value = numbers[75];
                try {
                    value = Integer.parseInt(MainCanvas.messageScreen.textItem.getText());
                } catch (Exception ignored) {
                }
                PacketSender.getInstance().sendByteIntQ(World.selectedIndex, value);
                MainCanvas.clearInputFields();
                break;
            }
            // Commands 1360 to 1363 set modeIndex to one constant each (entries 75, 70, 91, 78),
            // write it to KEY_MODE and show a message.
            case 1360:
                Console.modeIndex = numbers[75];
                RMS.writeInt(KEY_MODE, numbers[75]);
                MainCanvas.showInfoMessage(MODE_ZERO_LABEL);
                break;
            case 1361:
                Console.modeIndex = numbers[70];
                RMS.writeInt(KEY_MODE, numbers[70]);
                MainCanvas.showInfoMessage(MODE_ONE_MESSAGE);
                break;
            case 1362:
                Console.modeIndex = numbers[91];
                RMS.writeInt(KEY_MODE, numbers[91]);
                MainCanvas.showInfoMessage(MODE_TWO_MESSAGE);
                break;
            case 1363:
                Console.modeIndex = numbers[78];
                RMS.writeInt(KEY_MODE, numbers[78]);
                MainCanvas.showInfoMessage(MODE_THREE_MESSAGE);
                break;
            case 1370:
                Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm4.getInstance());
                break;
            case 1371:
                EntryListScreen.getInstance().showList();
                break;
            // Parses the minutes, clears the prompt, then starts a group task for the message
            // found with numbers[78]. The task starts even if parsing failed.
            case 1491:
                try {
                    timeoutMinutes = Integer.parseInt(MainCanvas.messageScreen.textItem.getText());
                } catch (Exception ee) {
                }
                MainCanvas.clearInputFields();
                new Thread(new UnitGroupTask(World.findMessage(numbers[78]))).start();
                break;
            // Commands 1571 to 1573 set displayMode to entry 75, 70 or 91 and save it as text
            // under KEY_DISPLAY_MODE.
            case 1571:
                Console.displayMode = numbers[75];
                RMS.writeRecord(KEY_DISPLAY_MODE, String.valueOf(Console.displayMode));
                MainCanvas.showInfoMessage(DISPLAY_MODE_MESSAGE);
                break;
            case 1572:
                Console.displayMode = numbers[70];
                RMS.writeRecord(KEY_DISPLAY_MODE, String.valueOf(Console.displayMode));
                MainCanvas.showInfoMessage(DISPLAY_MODE_MESSAGE);
                break;
            case 1573:
                Console.displayMode = numbers[91];
                RMS.writeRecord(KEY_DISPLAY_MODE, String.valueOf(Console.displayMode));
                MainCanvas.showInfoMessage(DISPLAY_MODE_MESSAGE);
                break;
            // Opens the interval prompt. Case 1577 reads it.
            case 1574:
                MainCanvas.messageScreen.setup(INTERVAL_TITLE, new MenuItem("", numbers[118]), numbers[70]);
                // An interval of zero or less leaves the field empty instead of showing the
                // number.
                MainCanvas.messageScreen.textItem.setText(Console.intervalSec > 0 ? String.valueOf(Console.intervalSec) : "");
                break;
            // Opens the goal prompt, filled with the current goal. Case 1576 reads it.
            case 1575:
                MainCanvas.messageScreen.setup(GOAL_PREFIX, new MenuItem("", numbers[119]), numbers[70]);
                MainCanvas.messageScreen.textItem.setText(String.valueOf(Console.goal));
                break;
            // Parses the goal, shows it and saves it. After a parse failure the old goal is shown
            // and saved again.
            case 1576:
                try {
                    Console.goal = Integer.parseInt(MainCanvas.messageScreen.textItem.getText());
                } catch (Exception ee) {
                }
                Console.setStatus(GOAL_STATUS_PREFIX + Console.goal);
                RMS.writeRecord(KEY_GOAL, String.valueOf(Console.goal));
                MainCanvas.clearInputFields();
                break;
            // Parses the interval, sets the screen mode from numbers[120] and starts a repeat
            // thread with it. Each time this runs, another thread starts, even after a parse
            // failure.
            case 1577:
                try {
                    Console.intervalSec = Integer.parseInt(MainCanvas.messageScreen.textItem.getText());
                } catch (Exception ee) {
                }
                World.currentScreen().setMode(numbers[120]);
                new Thread(new RepeatTask(Console.intervalSec)).start();
                // The status is the prefix, the interval in seconds and the suffix.
                Console.setStatus(INTERVAL_STATUS_PREFIX + Console.intervalSec + INTERVAL_STATUS_SUFFIX);
                MainCanvas.clearInputFields();
                break;
            // Opens the threshold prompt, filled with Config.threshold. Case 16001 checks the
            // entry and applies it.
            case 1600:
                MainCanvas.messageScreen.setup(THRESHOLD_TITLE, new MenuItem(INPUT_BUTTON, numbers[96]), numbers[70]);
                MainCanvas.messageScreen.textItem.setText(String.valueOf(Config.threshold));
                break;
            // Commands 1800 to 1809 open the debug submenu, a settings form or screen, or the
            // settings submenu.
            case 1800:
                addDebugRows();
                break;
            case 1801:
                Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm9.getInstance());
                break;
            case 1802:
                Display.getDisplay(GameMidlet.instance).setCurrent(new ExtraSettingsForm());
                break;
            case 1803:
                addSettingsRows();
                break;
            case 1804:
                Display.getDisplay(GameMidlet.instance).setCurrent(GameOptionsForm.getInstance());
                break;
            case 1805:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm());
                break;
            case 1806:
                Display.getDisplay(GameMidlet.instance).setCurrent(new ArrayOptionsForm());
                break;
            case 1807:
                Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm2.getInstance());
                break;
            case 1808:
                SourceSelectForm.show();
                break;
            case 1809:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm3());
                break;
            // Turns the extra value off. Both the flag and the value are reset from numbers[75],
            // which undoes the range branch at the top.
            case 1810:
                Console.extraEnabled = numbers[75] != 0;
                Console.extraValue = numbers[75];
                Console.setStatus(EXTRA_OFF_LABEL);
                MainCanvas.clearInputFields();
                break;
            // Commands 1811 to 1816 open one group's three value rows. Each group reads three
            // consecutive table entries from 100 up to 117.
            case 1811:
                addValueRows(GROUP_FIRST, numbers[100], numbers[101], numbers[102]);
                break;
            case 1812:
                addValueRows(GROUP_SECOND, numbers[103], numbers[104], numbers[105]);
                break;
            case 1813:
                addValueRows(GROUP_THIRD, numbers[106], numbers[107], numbers[108]);
                break;
            case 1814:
                addValueRows(GROUP_FOURTH, numbers[109], numbers[110], numbers[111]);
                break;
            case 1815:
                addValueRows(GROUP_FIFTH, numbers[112], numbers[113], numbers[114]);
                break;
            case 1816:
                addValueRows(GROUP_SIXTH, numbers[115], numbers[116], numbers[117]);
                break;
            case 1817:
                new SettingsForm5().show();
                break;
            case 7777:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm10());
                break;
            // Commands 11121 to 11126 start a level handler built with one constant each (entries
            // 70, 91, 78, 73, 71, 99) and set a matching status.
            case 11121:
                Console.startTask(new StateHandler2(numbers[70]));
                Console.setStatus(LEVEL_FIRST_STATUS);
                break;
            case 11122:
                Console.startTask(new StateHandler2(numbers[91]));
                Console.setStatus(LEVEL_SECOND_STATUS);
                break;
            case 11123:
                Console.startTask(new StateHandler2(numbers[78]));
                Console.setStatus(LEVEL_THIRD_STATUS);
                break;
            case 11124:
                Console.startTask(new StateHandler2(numbers[73]));
                Console.setStatus(LEVEL_FOURTH_STATUS);
                break;
            case 11125:
                Console.startTask(new StateHandler2(numbers[71]));
                Console.setStatus(LEVEL_FIFTH_STATUS);
                break;
            case 11126:
                Console.startTask(new StateHandler2(numbers[99]));
                Console.setStatus(LEVEL_SIXTH_STATUS);
                break;
            // Difficulty picker. The current level gets SELECTED_MARK and the others get
            // UNSELECTED_MARK. Commands 12101 to 12104 apply the choice.
            case 12100: {
                SyncVector rows = new SyncVector();
                // The first row compares with a literal 0 and uses the STATE_OFF text as its
                // label.
                rows.addElement(new MenuItem((Console.difficulty == 0 ? SELECTED_MARK : UNSELECTED_MARK) + STATE_OFF, numbers[130]));
                rows.addElement(new MenuItem((Console.difficulty == numbers[70] ? SELECTED_MARK : UNSELECTED_MARK) + DIFFICULTY_ROW_ONE, numbers[131]));
                rows.addElement(new MenuItem((Console.difficulty == numbers[91] ? SELECTED_MARK : UNSELECTED_MARK) + DIFFICULTY_ROW_TWO, numbers[132]));
                rows.addElement(new MenuItem((Console.difficulty == numbers[78] ? SELECTED_MARK : UNSELECTED_MARK) + DIFFICULTY_ROW_THREE, numbers[133]));
                MainCanvas.popupMenu.setItems(rows);
                break;
            }
            // Each command sets the difficulty through Console, which may do more than assign the
            // field.
            case 12101:
                Console.setDifficulty(numbers[75]);
                break;
            case 12102:
                Console.setDifficulty(numbers[70]);
                break;
            case 12103:
                Console.setDifficulty(numbers[91]);
                break;
            case 12104:
                Console.setDifficulty(numbers[78]);
                break;
            // Score prompt, filled with the current score. Case 12701 parses it and saves it.
            case 12700:
                MainCanvas.messageScreen.setup(SCORE_TITLE, new MenuItem(INPUT_BUTTON, numbers[87]), numbers[70]);
                MainCanvas.messageScreen.textItem.setText(String.valueOf(Console.score));
                break;
            case 12701:
                try {
                    Console.score = Integer.parseInt(MainCanvas.messageScreen.textItem.getText());
                } catch (Exception ee) {
                }
                // The record is written after a parse failure too, in which case it holds the
                // unchanged score.
                RMS.writeRecord(KEY_SCORE, String.valueOf(Console.score));
                MainCanvas.clearInputFields();
                break;
            // Parses the delay into delayMs. No record is written here, so the change lasts only
            // as long as the running session.
            case 15011:
                try {
                    delayMs = Long.parseLong(MainCanvas.messageScreen.textItem.getText());
                } catch (Exception ee) {
                }
                MainCanvas.clearInputFields();
                break;
            // Parses the first delay and saves it. After a parse failure the old value is saved
            // again.
            case 15111:
                try {
                    Console.firstDelay = Long.parseLong(MainCanvas.messageScreen.textItem.getText());
                } catch (Exception ee) {
                }
                RMS.writeRecord(KEY_FIRST_DELAY, String.valueOf(Console.firstDelay));
                MainCanvas.clearInputFields();
                break;
            // Commands 15140 to 15146 set Unit.modeIndex to a fixed table entry. No record is
            // written.
            case 15140:
                Unit.modeIndex = numbers[70];
                break;
            case 15141:
                Unit.modeIndex = numbers[121];
                break;
            case 15142:
                Unit.modeIndex = numbers[122];
                break;
            case 15143:
                Unit.modeIndex = numbers[123];
                break;
            case 15144:
                Unit.modeIndex = numbers[124];
                break;
            case 15145:
                Unit.modeIndex = numbers[125];
                break;
            case 15146:
                Unit.modeIndex = numbers[126];
                break;
            // Commands 15150 to 15154 set Unit.frameCounter from odd-numbered table entries 70 to
            // 127.
            case 15150:
                Unit.frameCounter = numbers[70];
                break;
            case 15151:
                Unit.frameCounter = numbers[121];
                break;
            case 15152:
                Unit.frameCounter = numbers[123];
                break;
            case 15153:
                Unit.frameCounter = numbers[125];
                break;
            case 15154:
                Unit.frameCounter = numbers[127];
                break;
            // Commands 15161 to 15167 set Unit.stepCount. They reuse the same constants as the
            // level handlers, plus numbers[16].
            case 15161:
                Unit.stepCount = numbers[70];
                break;
            case 15162:
                Unit.stepCount = numbers[91];
                break;
            case 15163:
                Unit.stepCount = numbers[78];
                break;
            case 15164:
                Unit.stepCount = numbers[73];
                break;
            case 15165:
                Unit.stepCount = numbers[71];
                break;
            case 15166:
                Unit.stepCount = numbers[99];
                break;
            case 15167:
                Unit.stepCount = numbers[16];
                break;
            // Commands 15174 to 15179 set Unit.radius from a fixed table entry.
            case 15174:
                Unit.radius = numbers[71];
                break;
            case 15175:
                Unit.radius = numbers[99];
                break;
            case 15176:
                Unit.radius = numbers[16];
                break;
            case 15177:
                Unit.radius = numbers[128];
                break;
            case 15178:
                Unit.radius = numbers[129];
                break;
            case 15179:
                Unit.radius = numbers[121];
                break;
            // Parses the second delay and saves it under KEY_SECOND_DELAY. After a parse failure
            // the old value is saved again.
            case 15211:
                try {
                    Console.secondDelay = Long.parseLong(MainCanvas.messageScreen.textItem.getText());
                } catch (Exception ee) {
                }
                RMS.writeRecord(KEY_SECOND_DELAY, String.valueOf(Console.secondDelay));
                MainCanvas.clearInputFields();
                break;
            // Checks and applies a new threshold. Only a positive int, after surrounding
            // whitespace is trimmed, is accepted. Zero or a negative number gives the invalid
            // status, and any exception gives the error status.
            case 16001:
                try {
                    int parsed;
                    // Parsing and the positivity test happen in a single expression, so parsed is
                    // set only when the text is a valid int.
                    if ((parsed = Integer.parseInt(MainCanvas.messageScreen.textItem.getText().trim())) > 0) {
                        // Config.threshold is updated and the record written together, so the
                        // value in memory and the stored value match.
                        Config.threshold = parsed;
                        RMS.writeRecord(KEY_THRESHOLD, String.valueOf(parsed));
                        // The status shows the accepted number between the prefix and the suffix.
                        Console.setStatus(THRESHOLD_STATUS_PREFIX + parsed + THRESHOLD_STATUS_SUFFIX);
                    } else {
                        // The threshold and its record are left unchanged.
                        Console.setStatus(THRESHOLD_INVALID_STATUS);
                    }
                } catch (Exception ee) {
                    // This branch also catches a null from getText, because calling trim on null
                    // throws.
                    Console.setStatus(THRESHOLD_ERROR_STATUS);
                }
                // Runs after all three outcomes, so the prompt is always closed.
                MainCanvas.clearInputFields();
                break;
            // Starts a one-off thread that prepares BaseTask and runs it with a flag read from its
            // own small decoded table.
            case 110020: {
                // The anonymous subclass carries its own copies of the decoder and the packer,
                // used only by this thread.
                Thread t = new Thread() {
                    // Ints unpacked from encodedFlags. run reads only the first of them.
                    private int[] flags;
                    // Decoded string that initFlags packs into ints.
                    private String encodedFlags;

                    {
                        // The instance initializer runs during construction, before start.
                        // initFlagStrings must run before initFlags, because initFlags reads
                        // encodedFlags.
                        initFlagStrings();
                        initFlags();
                    }

                    // Same scheme as decodeString, but it uses this method's own key table w.
                    private String decodeFlagString(byte[] p) {
                        int n = p.length - 2;
                        byte[] r = new byte[n];
                        byte[] w = {};

                        // Position mask, key XOR and key subtraction in the same order as
                        // decodeString.
                        for (int i = 0; i < n; i++) {
                            int x = p[i] & 0xFF;
                            x ^= ((i * 13) & 0xFF);
                            x ^= (w[((i * 7) + 3) & 0x0F] & 0xFF);
                            int b = w[i & 0x0F] & 0xFF;
                            r[i] = (byte) ((x - b) & 0xFF);
                        }

                        // Same 31-based 16-bit checksum as decodeString.
                        int cs = 0;
                        for (int i = 0; i < n; i++) {
                            cs = ((cs * 31) + (r[i] & 0xFF)) & 0xFFFF;
                        }
                        // Checksum stored in the last two bytes, high byte first.
                        int sh = ((p[n] & 0xFF) << 8) | (p[n + 1] & 0xFF);
                        // A mismatch gives an empty string instead of throwing.
                        if (cs != sh) return "";

                        try { return new String(r, 0, n, "UTF-8"); }
                        catch (Exception ignore) {
                            return "";
                        }
                    }

                    // Packs four characters per int, big-endian, and drops any leftover
                    // characters, as initNumericTable does.
                    private void initFlags() {
                        String histogram = encodedFlags;
                        int plainLength = (histogram.length() / 4);
                        flags = new int[plainLength];
                        for (int i = 0; i < plainLength; i++) {
                            // Each group of four characters fills one int from the top byte down.
                            flags[i] = (histogram.charAt((i * 4)) << 24) | (histogram.charAt((i * 4) + 1) << 16) | (
                                    histogram.charAt((i * 4) + 2) << 8) | histogram.charAt((i * 4) + 3);
                        }
                    }

                    @Override
                    public void run() {
                        // BaseTask.prepare is called before execute, on this new thread rather
                        // than the caller's.
                        BaseTask.prepare();
                        // A non-zero first entry of flags passes true to execute.
                        BaseTask.execute(flags[0] != 0);
                    }

                    // Supplies the encoded flag table. Its last two bytes are the checksum that
                    // decodeFlagString checks.
                    private void initFlagStrings() {
                        encodedFlags = decodeFlagString(new byte[]{-79, -32, -55, 60, 0, 0});
                    }
                };
                // The thread runs without the caller waiting for it. Each time this command is
                // chosen, another thread starts.
                t.start();
                break;
            }
            // Ids with no case return numbers[75] != 0, which tells the caller the command was not
            // handled here.
            default:
                return numbers[75] != 0;
        }
        // Every case that breaks out of the switch ends here with the handled result.
        return numbers[70] != 0;
    }

    /**
     * Creates the controller on the first call and returns the same object on every call after
     * that.
     */
    public static MainMenuController getInstance() {
        if (instance == null) instance = new MainMenuController();
        return instance;
    }

    /**
     * Three-row choice menu, opened by case 131 when the selected attack's score is above
     * numbers[70].
     */
    private static void addDifficultyRows() {
        SyncVector items = new SyncVector();
        items.addElement(new MenuItem(CHOICE_FIRST_ROW, numbers[66]));
        items.addElement(new MenuItem(CHOICE_SECOND_ROW, numbers[67]));
        items.addElement(new MenuItem(CHOICE_THIRD_ROW, numbers[68]));
        MainCanvas.popupMenu.setItems(items);
    }

    /**
     * Eleven-row debug submenu, opened by command 1800. Its ids come from table entries 50 to 60.
     */
    public static void addDebugRows() {
        SyncVector items = new SyncVector();
        items.addElement(new MenuItem(DEBUG_FIRST_ROW, numbers[50]));
        items.addElement(new MenuItem(DEBUG_SECOND_ROW, numbers[51]));
        items.addElement(new MenuItem(DEBUG_THIRD_ROW, numbers[52]));
        items.addElement(new MenuItem(DEBUG_FOURTH_ROW, numbers[53]));
        items.addElement(new MenuItem(DEBUG_FIFTH_ROW, numbers[54]));
        items.addElement(new MenuItem(DEBUG_SIXTH_ROW, numbers[55]));
        items.addElement(new MenuItem(DEBUG_SEVENTH_ROW, numbers[56]));
        items.addElement(new MenuItem(DEBUG_EIGHTH_ROW, numbers[57]));
        items.addElement(new MenuItem(DEBUG_NINTH_ROW, numbers[58]));
        items.addElement(new MenuItem(DEBUG_TENTH_ROW, numbers[59]));
        items.addElement(new MenuItem(DEBUG_ELEVENTH_ROW, numbers[60]));
        MainCanvas.popupMenu.setItems(items);
    }

    /**
     * Two-row time submenu, opened by command 158.
     */
    public static void addTimeRows() {
        SyncVector items = new SyncVector();
        items.addElement(new MenuItem(TIME_FIRST_ROW, numbers[64]));
        // The goal row shows the current Console.goal, the value that prompt 1575 edits.
        items.addElement(new MenuItem(GOAL_PREFIX + Console.goal, numbers[65]));
        MainCanvas.popupMenu.setItems(items);
    }
}

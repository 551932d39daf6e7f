/*
 * Turns integer command codes into game actions and builds the list menus that produce those
 * codes. The static initializer decodes every label and storage key, unpacks an int table from one
 * decoded string, and restores the saved coin count and monitor interval from record storage. The
 * table then supplies the command code on each menu button and most constants used in onCommand.
 * Menu builders fill MainCanvas.listMenu with MenuButtons, and input-prompt commands show a box
 * whose OK button carries a second code. A separate command later parses the box text into
 * Settings, RMS or a static field here. Initialization order matters: strings first, then the
 * table, then the fields that read the table.
 */
package game19;

import lib.Display;

/**
 * All state is static. The single object returned by getInstance exists so that onCommand can be
 * called on an instance.
 */
public class CommandHub {
    private static String variantOneNotice;
    private static String optionTitleFifth;
    private static String autoHandlerNotice;
    private static String variantFiveNotice;
    private static String intervalNoticeSuffix;
    private static String pendingSetLabel;
    private static String displayModeThirdNotice;
    private static String versionMenuLabel;
    private static String systemItemFirst;
    private static String intervalInvalidNotice;
    private static String characterItemFourth;
    private static String systemItemThird;
    private static String extraResetLabel;
    private static String characterItemEighth;
    private static String modeSecondLabel;
    private static String modeThirdLabel;
    private static String flagOffNotice;
    private static String tradeItemSixth;
    private static String tradeItemFirst;
    private static String resetHandlerNotice;
    private static String optionTitleSecond;
    private static String extraPrefix;
    private static String themeKey;
    private static String optionTitleThird;
    private static String themePrefix;
    private static String systemItemSeventh;
    private static String botNotice;
    private static String flagKey;
    /**
     * Decoded text whose characters are packed four at a time into numbers. Only initNumberTable
     * reads it, so it must be assigned before that method runs.
     */
    private static String numberTableData;
    private static String systemValueTitle;
    private static String boardNotice;
    private static String intervalTitle;
    private static String recordBTitle;
    private static String networkToggleFirstText;
    private static int opaque;
    private static String optionTitleFourth;
    private static String defaultAddress;
    private static String scoreLimitKey;
    private static String flagOnNotice;
    private static String stepNoticePrefix;
    private static String tradeItemSeventh;
    private static String stepTitle;
    private static String limitBOffLabel;
    private static String selectedMark;
    private static String tradeItemThird;
    private static String unselectedMark;
    private static String tradeItemFifth;
    private static String optionTitleSixth;
    private static String limitBPrefix;
    private static String limitATitle;
    private static String variantThreeNotice;
    private static String extraNoticePrefix;
    private static String networkPrefix;
    private static String tradeItemEleventh;
    private static String systemNoticePrefix;
    private static String variantFourNotice;
    private static String pendingClearLabel;
    /**
     * Starts as numbers[75] and is overwritten by command 1491 from the input box. Command 149
     * shows it as the box's initial text.
     */
    public static int updateCount;
    private static String statsItemFirst;
    private static String firstChoiceInfix;
    private static String displayModeSecondNotice;
    private static String characterItemThird;
    private static String statusSecondItem;
    private static String scoreLimitTitle;
    private static String systemItemSixth;
    private static String soundOffNotice;
    private static String characterItemSecond;
    private static String infoItemThird;
    /**
     * Int table built by initNumberTable. Almost every menu command code and constant in this
     * class is an index into it, so moving an entry changes both a menu's code and the behaviour
     * keyed on it.
     */
    private static int[] numbers;
    private static String systemItemFifth;
    private static String statusFourthItem;
    private static String themeTitle;
    private static String systemItemSecond;
    private static String musicPrefix;
    private static String offLabel;
    private static String characterItemFirst;
    private static String intervalKey;
    private static String systemItemEighth;
    private static String quantityItemThird;
    private static String pageDefaultLabel;
    private static String intervalNoticePrefix;
    private static String systemItemTenth;
    private static String statusSixthItem;
    private static String hintsKey;
    private static String modeFirstLabel;
    private static String systemItemEleventh;
    private static String secondChoiceInfix;
    private static String homeTitle;
    private static String displayModeFirst;
    private static String modeOtherLabel;
    private static String recordAKey;
    private static String variantSixNotice;
    private static String nicknamePrefix;
    /**
     * Starts as numbers[75] != 0, the same truth value the default command branch returns. Command
     * 118 sets it to numbers[70] != 0.
     */
    public static boolean townFlag;
    private static String statusFifthItem;
    private static String quantityItemSecond;
    private static String tradeItemNinth;
    private static String infoItemSecond;
    private static String onLabel;
    private static String recordBPrefix;
    private static String displayModeThird;
    private static String stepKey;
    private static String modeChoiceFourth;
    private static String coinsKey;
    private static String addressTitle;
    private static String soundOnNotice;
    private static String updateCountTitle;
    private static String infoItemFirst;
    private static String pendingClearedNotice;
    /**
     * Lazily created by getInstance and reused after that.
     */
    private static CommandHub instance;
    /**
     * Defaults to 100 and is replaced by the saved record under coinsKey when that record parses
     * as a long. Command 15011 sets it from the input box, and the character menu shows it.
     */
    public static long coins;
    private static String modeChoiceThird;
    private static String recordBKey;
    private static String limitBTitle;
    private static String tradeItemTenth;
    private static String tradeItemEighth;
    private static String recordAPrefix;
    private static String statusSeventhItem;
    private static String optionTitleFirst;
    private static String soundKey;
    private static String loopHandlerNotice;
    private static String statsItemSecond;
    private static String quantityItemFirst;
    /**
     * Holds SpriteData2 entries. Command 106 lists them from index numbers[75] upward. It is
     * created empty here, and nothing in this class adds to it.
     */
    public static SyncVector pageList;
    private static String intervalErrorNotice;
    private static String okLabel;
    private static String displayModeFourth;
    private static String displayModeSecond;
    private static String serviceModeKey;
    private static String networkToggleSecondText;
    private static String recordATitle;
    private static String systemItemFourth;
    private static String tradeItemSecond;
    private static String systemItemNinth;
    private static String musicTitle;
    private static String displayModeFourthNotice;
    private static String serviceModeNotice;
    private static String statsItemThird;
    private static String systemNoticeSuffix;
    private static String scoreLimitPrefix;
    private static String limitAPrefix;
    private static String statsItemFourth;
    private static String soundPrefix;
    private static String coinsPrefix;
    private static String coinsTitle;
    /**
     * Set the same way as townFlag: it starts at numbers[75] != 0, and command 119 sets it to
     * numbers[70] != 0.
     */
    public static boolean hallFlag;
    private static String variantTwoNotice;
    private static String thirdChoiceInfix;
    private static String modeChoiceSecond;
    private static String tradeItemFourth;
    private static String displayModeKey;

    static {
        // These steps must run in this order. initStrings sets numberTableData, coinsKey and
        // intervalKey; initNumberTable needs numberTableData; and the flag and counter lines below
        // index numbers.
        initStrings();
        initNumberTable();
        pageList = new SyncVector();
        // Both flags and updateCount take their starting value from the same table entry.
        townFlag = numbers[75] != 0;
        hallFlag = numbers[75] != 0;
        updateCount = numbers[75];
        // Fallback used when no coin record exists or the stored record fails to parse.
        coins = 100L;
        // RMS.read runs twice, once for the null test and once for the parse. A record such as
        // "250" gives coins 250, while "abc" lands in the catch and restores 100.
        if (RMS.read(coinsKey) != null) {
            try {
                coins = Long.parseLong(RMS.read(coinsKey));
            } catch (Exception e) {
                coins = 100L;
            }
        }
        // A stored interval that does not parse is ignored, so SystemMonitor.intervalMinutes keeps
        // whatever value it already had.
        if (RMS.read(intervalKey) != null) {
            try {
                SystemMonitor.intervalMinutes = Integer.parseInt(RMS.read(intervalKey));
            } catch (Exception e) {}
        }
    }

    /**
     * Fills every label, notice and storage key by passing its encoded bytes to decode.
     * numberTableData is assigned last and is what initNumberTable unpacks. Any string whose
     * checksum test fails inside decode becomes the empty string.
     */
    private static void initStrings() {
        if (opaque != opaque) {
        }
        pendingSetLabel = decode(new byte[0]);
        pendingClearLabel = decode(new byte[0]);
        statusSecondItem = decode(new byte[0]);
        nicknamePrefix = decode(new byte[0]);
        statusFourthItem = decode(new byte[0]);
        statusFifthItem = decode(new byte[0]);
        statusSixthItem = decode(new byte[0]);
        statusSeventhItem = decode(new byte[0]);
        recordAPrefix = decode(new byte[0]);
        recordBPrefix = decode(new byte[0]);
        limitAPrefix = decode(new byte[0]);
        limitATitle = decode(new byte[0]);
        limitBPrefix = decode(new byte[0]);
        limitBOffLabel = decode(new byte[0]);
        soundPrefix = decode(new byte[0]);
        onLabel = decode(new byte[0]);
        offLabel = decode(new byte[0]);
        musicPrefix = decode(new byte[0]);
        themePrefix = decode(new byte[0]);
        scoreLimitPrefix = decode(new byte[0]);
        statsItemFirst = decode(new byte[0]);
        statsItemSecond = decode(new byte[0]);
        statsItemThird = decode(new byte[0]);
        statsItemFourth = decode(new byte[0]);
        tradeItemFirst = decode(new byte[0]);
        tradeItemSecond = decode(new byte[0]);
        tradeItemThird = decode(new byte[0]);
        tradeItemFourth = decode(new byte[0]);
        tradeItemFifth = decode(new byte[0]);
        tradeItemSixth = decode(new byte[0]);
        tradeItemSeventh = decode(new byte[0]);
        tradeItemEighth = decode(new byte[0]);
        tradeItemNinth = decode(new byte[0]);
        tradeItemTenth = decode(new byte[0]);
        tradeItemEleventh = decode(new byte[0]);
        characterItemFirst = decode(new byte[0]);
        characterItemSecond = decode(new byte[0]);
        characterItemThird = decode(new byte[0]);
        characterItemFourth = decode(new byte[0]);
        coinsPrefix = decode(new byte[0]);
        networkPrefix = decode(new byte[0]);
        extraPrefix = decode(new byte[0]);
        characterItemEighth = decode(new byte[0]);
        modeFirstLabel = decode(new byte[0]);
        modeSecondLabel = decode(new byte[0]);
        modeThirdLabel = decode(new byte[0]);
        modeOtherLabel = decode(new byte[0]);
        extraResetLabel = decode(new byte[0]);
        optionTitleFirst = decode(new byte[0]);
        optionTitleSecond = decode(new byte[0]);
        optionTitleThird = decode(new byte[0]);
        optionTitleFourth = decode(new byte[0]);
        optionTitleFifth = decode(new byte[0]);
        optionTitleSixth = decode(new byte[0]);
        firstChoiceInfix = decode(new byte[0]);
        secondChoiceInfix = decode(new byte[0]);
        thirdChoiceInfix = decode(new byte[0]);
        systemItemFirst = decode(new byte[0]);
        systemItemSecond = decode(new byte[0]);
        systemItemThird = decode(new byte[0]);
        systemItemFourth = decode(new byte[0]);
        systemItemFifth = decode(new byte[0]);
        systemItemSixth = decode(new byte[0]);
        systemItemSeventh = decode(new byte[0]);
        systemItemEighth = decode(new byte[0]);
        systemItemNinth = decode(new byte[0]);
        systemItemTenth = decode(new byte[0]);
        systemItemEleventh = decode(new byte[0]);
        infoItemFirst = decode(new byte[0]);
        infoItemSecond = decode(new byte[0]);
        infoItemThird = decode(new byte[0]);
        versionMenuLabel = decode(new byte[0]);
        stepTitle = decode(new byte[0]);
        quantityItemFirst = decode(new byte[0]);
        quantityItemSecond = decode(new byte[0]);
        quantityItemThird = decode(new byte[0]);
        extraNoticePrefix = decode(new byte[0]);
        pendingClearedNotice = decode(new byte[0]);
        pageDefaultLabel = decode(new byte[0]);
        okLabel = decode(new byte[0]);
        limitBTitle = decode(new byte[0]);
        // Storage keys such as soundKey, flagKey, hintsKey and displayModeKey are decoded
        // alongside the labels. They are later passed to RMS.writeInt or RMS.writeRecord as record
        // names.
        soundKey = decode(new byte[0]);
        // Command 123 chooses between soundOffNotice and soundOnNotice according to the sound
        // state before it is toggled.
        soundOffNotice = decode(new byte[]{
                (byte) 0xDB, (byte) 0xDF, (byte) 0x07, (byte) 0x0A, (byte) 0x17, (byte) 0xA3, (byte) 0xAF, 0x00,
                (byte) 0x15, (byte) 0x7D, (byte) 0x75, (byte) 0x0C, (byte) 0x60, (byte) 0x3A, (byte) 0xD5, (byte) 0xC1,
                (byte) 0xD6, (byte) 0x0F, (byte) 0xF6, (byte) 0xA6, (byte) 0x5D, (byte) 0xF3, (byte) 0x31, 0x00,
                (byte) 0x4D, (byte) 0x53, (byte) 0xEB, (byte) 0xC0, (byte) 0x26, (byte) 0x4A, (byte) 0xA0, (byte) 0x18,
                (byte) 0xE8
        });
        soundOnNotice = decode(new byte[]{
                (byte) 0xC9, (byte) 0xDF, (byte) 0x07, (byte) 0x0C, (byte) 0x17, (byte) 0xA3, (byte) 0xAF, 0x00,
                (byte) 0x15, (byte) 0x7D, (byte) 0x75, (byte) 0x0C, (byte) 0x60, (byte) 0x3A, (byte) 0xD5, (byte) 0xC1,
                (byte) 0xD6, (byte) 0x0F, (byte) 0xF6, (byte) 0xA6, (byte) 0x5D, (byte) 0xF3, (byte) 0x31, 0x00,
                (byte) 0x4D, (byte) 0x53, (byte) 0xEB, (byte) 0xC0, (byte) 0x26, (byte) 0x4A, (byte) 0xA0, (byte) 0xF5,
                (byte) 0x98
        });
        musicTitle = decode(new byte[0]);
        flagKey = decode(new byte[0]);
        flagOffNotice = decode(new byte[0]);
        flagOnNotice = decode(new byte[0]);
        themeTitle = decode(new byte[]{
                -37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -46, 56, -59, -50, 63, -125, -120, -101, -109,
                -84, 4, -107, -101, 123, -30, 106, 122
        });
        scoreLimitTitle = decode(new byte[0]);
        homeTitle = decode(new byte[0]);
        hintsKey = decode(new byte[0]);
        displayModeFirst = decode(new byte[0]);
        displayModeSecond = decode(new byte[0]);
        displayModeThird = decode(new byte[0]);
        displayModeFourth = decode(new byte[0]);
        displayModeKey = decode(new byte[0]);
        displayModeSecondNotice = decode(new byte[]{
                -45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, -105, -54, 89,
                -36, -120, -32, -117, -93, 87, -1, -66, -112, -70
        });
        displayModeThirdNotice = decode(new byte[]{
                -45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 27, -70, 29, -19, -52, 8, -18, 12, -13, 7,
                46, 96, 112, -84, 5, 36, -101, -121, 90, 14, 1, -124, -83, -124, 36, 72
        });
        displayModeFourthNotice = decode(new byte[]{
                -45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, 84, 34, -30, 125,
                46, 99, 112, -21, -38, 40, -20, 108, 87, -82, -53, 25, -96, 56, -103, -7, -29, -85
        });
        updateCountTitle = decode(new byte[0]);
        coinsTitle = decode(new byte[]{
                -37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -41, -92, -126, 9, 63, -120, 8, -18, 22, -83,
                2, -63, -106, 126, -29, -37, 41, -31, -28, -97, 86, 100, -17
        });
        intervalTitle = decode(new byte[0]);
        intervalKey = decode(new byte[0]);
        intervalNoticePrefix = decode(new byte[0]);
        intervalNoticeSuffix = decode(new byte[0]);
        intervalInvalidNotice = decode(new byte[0]);
        intervalErrorNotice = decode(new byte[0]);
        recordATitle = decode(new byte[0]);
        recordBTitle = decode(new byte[]{
                (byte) 0xCB, 91, 117, 88, 18, (byte) 0xA3, 82, (byte) 0xF8, 115, 19, (byte) 0xB4, 7, 96, 11, 29,
                (byte) 0xD6, 126, 118, (byte) 0xC2, (byte) 0x9D, (byte) 0x8B, (byte) 0xA7, 0x00, (byte) 0x95, (byte) 0xA7,
                (byte) 0x98, (byte) 0xE1
        });
        defaultAddress = decode(new byte[0]);
        addressTitle = decode(new byte[0]);
        networkToggleFirstText = decode(new byte[0]);
        networkToggleSecondText = decode(new byte[0]);
        botNotice = decode(new byte[0]);
        boardNotice = decode(new byte[0]);
        variantOneNotice = decode(new byte[0]);
        variantTwoNotice = decode(new byte[0]);
        variantThreeNotice = decode(new byte[0]);
        variantFourNotice = decode(new byte[0]);
        variantFiveNotice = decode(new byte[0]);
        variantSixNotice = decode(new byte[0]);
        resetHandlerNotice = decode(new byte[0]);
        loopHandlerNotice = decode(new byte[0]);
        autoHandlerNotice = decode(new byte[0]);
        themeKey = decode(new byte[0]);
        scoreLimitKey = decode(new byte[0]);
        serviceModeKey = decode(new byte[0]);
        serviceModeNotice = decode(new byte[0]);
        systemValueTitle = decode(new byte[0]);
        stepNoticePrefix = decode(new byte[0]);
        stepKey = decode(new byte[0]);
        systemNoticePrefix = decode(new byte[0]);
        // Appended after the number in the notice shown by command 1577.
        systemNoticeSuffix = decode(new byte[]{-17, 76, 113, 80, -6, 9, -86, -20, -34, 0});
        recordAKey = decode(new byte[0]);
        recordBKey = decode(new byte[0]);
        selectedMark = decode(new byte[0]);
        unselectedMark = decode(new byte[0]);
        modeChoiceSecond = decode(new byte[0]);
        modeChoiceThird = decode(new byte[0]);
        modeChoiceFourth = decode(new byte[0]);
        coinsKey = decode(new byte[0]);
        // Its characters are unpacked four per int by initNumberTable. The decoded length
        // therefore sets the table size: length / 4, with any remainder dropped.
        numberTableData = decode(new byte[]{
                -113, -4, -39, 82, -101, 67, -21, -25, 80, -34, 27, 22, 64, -59, 125, 60, -57, 44, 41, 43,
                36, 19, -69, -31, -106, -18, -53, 52, -10, -127, 77, 42, 47, 30, -12, 27, 123, -29, 13, -86,
                48, -66, -69, 6, 72, 37, -99, -38, 118, -116, 73, 75, -127, -77, 27, 1, 109, 78, 107, -108,
                92, 117, -19, -118, 77, -68, -103, -56, -103, -17, 43, 81, -112, 39, 91, -76, 71, 28, 89, -70,
                -97, -20, 47, 107, -21, 83, -5, 111, 42, 46, 11, -12, 54, 66, 13, 106, 111, 94, -73, -37,
                -69, 39, 34, -15, 112, -6, -93, 4, -96, -46, -20, 26, 63, -95, -97, 11, 75, 14, -18, -63,
                32, -45, -33, 84, -112, 2, 24, -54, 15, -111, -61, 123, 27, -57, -60, 17, -48, 90, -63, 100,
                -64, 89, -94, -6, -33, -84, 111, 77, 43, -109, 34, 116, -128, 110, 76, -70, 48, -107, -58, -69,
                -81, -36, -7, 89, 85, 99, -53, -79, -14, -110, 59, -60, 91, -78, 29, 90, 13, 73, 35, -53,
                -117, -62, 95, -127, 96, -9, -7, 20, 80, -18, 122, 10, 79, 53, 109, 59, 91, 26, 64, -47,
                16, -89, -51, 36, -128, 30, -90, 58, 31, 101, 17, 107, 107, -54, -105, 33, -64, -128, -22, 116,
                -16, 72, -45, -22, -17, -101, 6, 91, 59, -93, 77, -46, -16, 126, 123, -58, -119, 101, -35, -109,
                -90, -52, -119, -126, -47, 115, -37, 74, 92, 14, 43, -35, 32, -75, 45, 67, -26, -4, -39, -14,
                -118, 67, -21, -101, -75, -34, 27, -30, 100, -59, 125, 112, 58, 44, 41, 37, -107, 19, -69, -21,
                -39, -18, -53, 52, -10, -119, 77, 42, 47, 30, -4, 27, 123, -29, 13, -69, 48, -66, -68, -76,
                -32, 37, -99, -35, -1, -116, 73, 68, 11, -77, 27, 27, -32, 78, 107, -112, -48, 117, -19, 39,
                -49, -68, -103, -69, -37, -125, 43, 37, -43, -33, -104, -27, 71, -58, -6, -5, -97, -20, -23, -26,
                -21, 83, -5, -34, 64, 46, 11, -74, 35, -43, 13, 106, -88, -108, 57, -37, -69, 60, -117, -15,
                116, 60, 64, 4, -96, -7, -102, -111, 63, 76, 13, -58, -30, -13, 91, -51, 101, 81, -85, 84,
                65, 107, 48, -54, 15, 123, 14, 123, 27, -60, -69, 17, -48, 89, -54, 100, -64, 69, -5, -6,
                -33, -85, 31, -85, 43, -108, -18, 97, -128, 105, -120, 33, 48, -107, -77, -20, 72, -36, -7, -35,
                -71, -32, -53, -79, 125, 7, 59, -60, -81, 82, 29, 90, 127, 10, -55, -53, -117, -3, -101, -127,
                96, -80, -21, 20, 80, 26, 109, 10, 79, -29, 25, 59, 91, -40, -85, -47, 16, -17, -37, 36,
                -128, -37, -67, 58, 31, -93, 105, 107, 107, 7, 123, 33, -64, -19, -117, 116, -16, -125, -115, -22,
                -17, 44, -71, 91, 59, 98, 11, 113, -16, 3, 123, -124, 32, -76, -35, -102, -65, 12, -119, -117,
                -53, -81, -37, 65, -96, 124, 43, -44, 42, -116, 45, 74, -107, 20, -39, -5, -101, -91, -21, -111,
                80, -28, 27, -28, 64, -23, 125, 122, 95, -46, 41, 43, -85, -21, -69, -31, 0, -68, -53, 52,
                -80, -47, 77, 42, 47, -102, 121, 27, 123, -5, 75, 49, 48, -123, -69, 68, 51, -8, -99, -38,
                -116, 74, 73, 75, 60, 106, 27, 1, 49, 54, 22, -108
        });
    }

    /**
     * Replaces the list menu with three buttons whose command codes are numbers[61] to
     * numbers[63]. Command 157 opens it.
     */
    public static void openInfoMenu() {
        if (opaque != opaque) {
        }
        // A fresh SyncVector is built on each call, so no items from the previous menu carry over
        // when setItems replaces them.
        SyncVector menu = new SyncVector();
        menu.addElement(new MenuButton(infoItemFirst, numbers[61]));
        menu.addElement(new MenuButton(infoItemSecond, numbers[62]));
        menu.addElement(new MenuButton(infoItemThird, numbers[63]));
        MainCanvas.listMenu.setItems(menu);
    }

    /**
     * Four-button menu with codes numbers[18] to numbers[21]. It is private and is opened by
     * command 127.
     */
    private static void openStatsMenu() {
        if (opaque != opaque) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new MenuButton(statsItemFirst, numbers[18]));
        menu.addElement(new MenuButton(statsItemSecond, numbers[19]));
        menu.addElement(new MenuButton(statsItemThird, numbers[20]));
        menu.addElement(new MenuButton(statsItemFourth, numbers[21]));
        MainCanvas.listMenu.setItems(menu);
    }

    /**
     * Builds three buttons labelled title + infix + value + ")" and gives each the code value +
     * numbers[49]. onCommand's first branch reverses this: a code above numbers[49] and at most
     * numbers[69] yields value = code - numbers[49]. For example, if numbers[49] held B, first = 4
     * makes code B + 4, and selecting it stores extraValue 4. Values of zero or less, or values
     * large enough to pass numbers[69], miss that branch and reach the switch instead.
     */
    public static void addCoordinateItems(String title, int first, int second, int third) {
        if (opaque != opaque) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new MenuButton(title + firstChoiceInfix + first + ")", first + numbers[49]));
        menu.addElement(new MenuButton(title + secondChoiceInfix + second + ")", second + numbers[49]));
        menu.addElement(new MenuButton(title + thirdChoiceInfix + third + ")", third + numbers[49]));
        MainCanvas.listMenu.setItems(menu);
    }

    // Every four chars of the decoded table text pack one int (high byte first).
    private static void initNumberTable() {
        if (opaque != opaque) {
        }
        String data = numberTableData;
        // Characters beyond a multiple of four are dropped, so a 10-character string gives 2 ints.
        int count = data.length() / 4;

        numbers = new int[count];

        for (int index = 0; index < count; index += 1) {
            // Each char is treated as one byte. Chars from 0 to 0xFF pack exactly; for example,
            // chars 0, 0, 1, 44 give 256 + 44 = 300. A char above 0xFF would overlap the bits of
            // its neighbour, and the top char's upper bits shift out of the int.
            int value = data.charAt(index * 4) << 24;
            value |= data.charAt(index * 4 + 1) << 16;
            value |= data.charAt(index * 4 + 2) << 8;
            value |= data.charAt(index * 4 + 3);
            numbers[index] = value;
        }
    }

    /**
     * Six option titles with codes numbers[43] to numbers[48]. A reset entry comes first only when
     * Settings.extraEnabled is set, so button positions shift by one between the two states.
     * Commands 1811 to 1816 label their coordinate menus with the same titles.
     */
    public static void openOptionsMenu() {
        if (opaque != opaque) {
        }
        SyncVector menu = new SyncVector();
        // Command 1810 clears extraEnabled and extraValue and shows extraResetLabel, after which
        // this entry no longer appears.
        if (Settings.extraEnabled) {
            menu.addElement(new MenuButton(extraResetLabel, numbers[42]));
        }
        menu.addElement(new MenuButton(optionTitleFirst, numbers[43]));
        menu.addElement(new MenuButton(optionTitleSecond, numbers[44]));
        menu.addElement(new MenuButton(optionTitleThird, numbers[45]));
        menu.addElement(new MenuButton(optionTitleFourth, numbers[46]));
        menu.addElement(new MenuButton(optionTitleFifth, numbers[47]));
        menu.addElement(new MenuButton(optionTitleSixth, numbers[48]));
        MainCanvas.listMenu.setItems(menu);
    }

    /**
     * Rebuilds the status list from live Settings values on each call, so the labels reflect the
     * state at the moment the menu opens. Codes run from numbers[0] to numbers[15], plus
     * numbers[17].
     */
    public static void openStatusMenu() {
        if (opaque != opaque) {
        }
        SyncVector menu = new SyncVector();
        // Exactly one of the two first entries appears, each with its own code, depending on
        // whether Settings.pending is set. Command 103 clears pending.
        if (Settings.pending != null)
            menu.addElement(new MenuButton(pendingSetLabel, numbers[0]));
        else
            menu.addElement(new MenuButton(pendingClearLabel, numbers[1]));
        menu.addElement(new MenuButton(statusSecondItem, numbers[2]));
        menu.addElement(new MenuButton(nicknamePrefix + Settings.getNickname(), numbers[3]));
        menu.addElement(new MenuButton(statusFourthItem, numbers[4]));
        menu.addElement(new MenuButton(statusFifthItem, numbers[5]));
        menu.addElement(new MenuButton(statusSixthItem, numbers[6]));
        menu.addElement(new MenuButton(statusSeventhItem, numbers[7]));
        // The prefix already makes this a String concatenation, so the label is the prefix
        // followed by the decimal value of the record.
        menu.addElement(new MenuButton(recordAPrefix + Settings.recordA + "", numbers[8]));
        menu.addElement(new MenuButton(recordBPrefix + Settings.recordB + "", numbers[9]));
        menu.addElement(new MenuButton(Settings.limitA > 0 ? limitAPrefix + Settings.limitA : limitATitle, numbers[10]));
        menu.addElement(new MenuButton(Settings.limitB > 0 ? limitBPrefix + Settings.limitB : limitBOffLabel, numbers[11]));
        menu.addElement(new MenuButton(soundPrefix + (Settings.soundOn ? onLabel : offLabel), numbers[12]));
        menu.addElement(new MenuButton(musicPrefix + (Settings.musicOn ? onLabel : offLabel), numbers[13]));
        menu.addElement(new MenuButton(themePrefix + Settings.themeId, numbers[14]));
        menu.addElement(new MenuButton(scoreLimitPrefix + Settings.scoreLimit, numbers[15]));
        // The label comes from LabelTable.labels at index numbers[16]. An index outside that array
        // throws ArrayIndexOutOfBoundsException before the menu is set.
        menu.addElement(new MenuButton(LabelTable.labels[numbers[16]], numbers[17]));
        MainCanvas.listMenu.setItems(menu);
    }

    /**
     * Eleven fixed labels with codes numbers[22] to numbers[32]. Command 1217 opens it.
     */
    public static void openTradeMenu() {
        if (opaque != opaque) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new MenuButton(tradeItemFirst, numbers[22]));
        menu.addElement(new MenuButton(tradeItemSecond, numbers[23]));
        menu.addElement(new MenuButton(tradeItemThird, numbers[24]));
        menu.addElement(new MenuButton(tradeItemFourth, numbers[25]));
        menu.addElement(new MenuButton(tradeItemFifth, numbers[26]));
        menu.addElement(new MenuButton(tradeItemSixth, numbers[27]));
        menu.addElement(new MenuButton(tradeItemSeventh, numbers[28]));
        menu.addElement(new MenuButton(tradeItemEighth, numbers[29]));
        menu.addElement(new MenuButton(tradeItemNinth, numbers[30]));
        menu.addElement(new MenuButton(tradeItemTenth, numbers[31]));
        menu.addElement(new MenuButton(tradeItemEleventh, numbers[32]));
        MainCanvas.listMenu.setItems(menu);
    }

    /**
     * Mixes fixed labels with live values: the coin count, the network and extra states, and a
     * label for Settings.mode. Codes run from numbers[33] to numbers[41], and command 1272 opens
     * it.
     */
    public static void openCharacterMenu() {
        if (opaque != opaque) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new MenuButton(characterItemFirst, numbers[33]));
        menu.addElement(new MenuButton(characterItemSecond, numbers[34]));
        menu.addElement(new MenuButton(characterItemThird, numbers[35]));
        menu.addElement(new MenuButton(characterItemFourth, numbers[36]));
        menu.addElement(new MenuButton(coinsPrefix + coins + "", numbers[37]));
        menu.addElement(new MenuButton(networkPrefix + (Settings.networkOn ? onLabel : offLabel), numbers[38]));
        // When extra is on, the label gains " [n]"; for example, extraValue 7 gives the prefix + "
        // [7]". When extra is off, only the prefix shows.
        menu.addElement(new MenuButton(extraPrefix + (Settings.extraEnabled ? " [" + Settings.extraValue + "]" : ""), numbers[39]));
        menu.addElement(new MenuButton(characterItemEighth, numbers[40]));
        // Modes 0, 1 and 2 each have their own label. Any other value, negative ones included,
        // falls to modeOtherLabel.
        String modeLabel;
        if (Settings.mode == 0) {
            modeLabel = modeFirstLabel;

        } else if (Settings.mode == 1) {
            modeLabel = modeSecondLabel;

        } else if (Settings.mode == 2) {
            modeLabel = modeThirdLabel;

        } else {
            modeLabel = modeOtherLabel;
        }
        menu.addElement(new MenuButton(modeLabel, numbers[41]));
        MainCanvas.listMenu.setItems(menu);

    }

    // Bytes are unmasked with a rolling key; the last two bytes hold a checksum of the plain text.
    private static String decode(byte[] data) {
        if (opaque != opaque) {
        }
        // The final two bytes are the checksum, so the plain text is two bytes shorter than the
        // input. An input of exactly two bytes yields an empty plain array.
        int length = data.length - 2;
        byte[] plain = new byte[length];

        // placeholder key
        byte[] key = new byte[16];

        // For each byte: XOR with the low 8 bits of i*13, XOR with the key byte at (i*7+3) mod 16,
        // then subtract the key byte at i mod 16, modulo 256. For i = 20 the position mask is 260
        // & 0xFF = 4, the XOR key index is 143 & 15 = 15, and the subtracted key index is 4.
        for (int i = 0; i < length; i++) {
            int raw = data[i] & 0xFF;
            int keyByte = i & 0x0F;
            int mixKey = key[((i * 7) + 3) & 0x0F] & 0xFF;
            int position = ((i * 13) & 0xFF);

            int value = (raw ^ position) ^ mixKey;

            int keyValue = key[keyByte] & 0xFF;
            int result = (value - keyValue) & 0xFF;
            plain[i] = (byte) result;
        }

        // A rolling hash over the plain bytes, kept to 16 bits. For plain bytes 0x41 0x42 it is
        // 65, then 65*31+66 = 2081 = 0x0821, so the last two input bytes would need to be 0x08 and
        // 0x21.
        int checksum = 0;

        for (int i = 0; i < length; i++) {
            checksum = ((checksum * 31) + (plain[i] & 0xFF)) & 0xFFFF;
        }
        int high = (data[length] & 0xFF);
        int low = (data[length + 1] & 0xFF);
        int expectedChecksum = (high << 8) | low;

        // A mismatch returns "" rather than throwing, so a bad input produces an empty label or
        // key and callers receive no error.
        if (checksum != expectedChecksum) {
            return "";
        }
        try {
            // Converts exactly the unmasked bytes as UTF-8. The catch returns "" if the conversion
            // throws.
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Dispatches one command code; arg is read only by commands that need an object, such as 108
     * and 115. Every handled case returns numbers[70] != 0, while unknown codes go to
     * ListMenu.openTools and return numbers[75] != 0. The result therefore separates handled codes
     * from forwarded ones only as far as those two table entries differ in being zero.
     */
    public boolean onCommand(int command, Object arg) {
        if (opaque != opaque) {
        }

        // Codes built by addCoordinateItems are caught here, before the switch. The lower bound is
        // exclusive, so the code numbers[49] itself falls through to the switch.
        if (command > numbers[49] && command <= numbers[69]) {
            int value = command - numbers[49];
            Settings.extraEnabled = numbers[70] != 0;
            Settings.extraValue = value;
            Settings.showNotice(extraNoticePrefix.concat(String.valueOf(value)));
            // Clears MainCanvas text input the same way as the value-setting input commands below.
            MainCanvas.clearTextInputs();
            return numbers[70] != 0;
        }

        switch (command) {
            // Moves to the actor with id numbers[71] only when that actor exists and is more than
            // numbers[72] away on either axis. The message numbers[73] is shown either way. For
            // example, with a threshold of 3, offsets (2, 5) trigger a move and offsets (2, 3) do
            // not.
            case 99: {
                Actor actor;
                if ((actor = World.findActorById(numbers[71])) != null
                        && (Math.abs(actor.posX - Actor.getInstance().posX) > numbers[72]
                        || Math.abs(actor.posY - Actor.getInstance().posY) > numbers[72])) {
                    Actor.moveTo(actor.posX, actor.posY);
                }
                World.getInstance().showMessage(numbers[73]);
                return numbers[70] != 0;
            }
            case 100:
                openStatusMenu();
                return numbers[70] != 0;
            // The notice is shown before pending is cleared, and both happen unconditionally, even
            // if nothing was pending.
            case 103:
                Settings.showNotice(pendingClearedNotice);
                Settings.pending = null;
                return numbers[70] != 0;
            // Lists pageList entries after a default entry whose arg is null. Each entry button
            // carries its SpriteData2 as arg, and iteration starts at index numbers[75].
            case 106: {
                SyncVector menu = new SyncVector();
                menu.addElement(new MenuButton(pageDefaultLabel, numbers[74], null));
                for (int i = numbers[75]; i < pageList.size(); i++) {
                    SpriteData2 entry = (SpriteData2) pageList.elementAt(i);
                    menu.addElement(new MenuButton(entry.name, numbers[76], entry));
                }
                MainCanvas.listMenu.setItems(menu);
                return numbers[70] != 0;
            }
            // Sets the token from the table value numbers[77] together with the current
            // CellState.cellCode.
            case 107:
                Settings.setToken(numbers[77], CellState.cellCode);
                Settings.showNotice(pageDefaultLabel);
                return numbers[70] != 0;
            // Requires arg to be a SpriteData2 and uses its pivot. A null arg throws
            // NullPointerException, and an arg of another type throws ClassCastException.
            case 108:
                Settings.setToken(((SpriteData2) arg).pivot, CellState.cellCode);
                return numbers[70] != 0;
            // Commands 109 and 110 both do nothing when no post with id numbers[78] is found.
            case 109: {
                Post post;
                if ((post = World.findPost(numbers[78])) != null) {
                    Settings.clearFor(post.settings.itemId);
                }
                return numbers[70] != 0;
            }
            case 110: {
                Post post;
                if ((post = World.findPost(numbers[78])) != null) {
                    Settings.selectFor(post.settings.itemId);
                }
                return numbers[70] != 0;
            }
            // Unlike 109 and 110, this case does not test the lookup, so UnitGroupTask can receive
            // null. The task runs on its own thread, and this method returns at once.
            case 111:
                new Thread(new UnitGroupTask(World.findPost(numbers[78]))).start();
                return numbers[70] != 0;
            // Builds one button per distinct owner from World.entries, starting at index
            // numbers[75]. The first marker found for an owner becomes that button's arg, and
            // later markers whose owner is already in seenOwners are skipped.
            case 114: {
                SyncVector menu = new SyncVector();
                SyncVector seenOwners = new SyncVector();
                for (int i = numbers[75]; i < World.entries.size(); i++) {
                    Marker marker = (Marker) World.entries.elementAt(i);
                    if (!seenOwners.contains(marker.owner)) {
                        seenOwners.addElement(marker.owner);
                        menu.addElement(new MenuButton(marker.owner.name, numbers[79], marker));
                    }
                }
                MainCanvas.listMenu.setItems(menu);
                return numbers[70] != 0;
            }
            // A null marker is ignored. Only the X distance is compared with numbers[72] before
            // moving. The owner id is sent whether or not a move happened.
            case 115: {
                Marker marker;
                if ((marker = (Marker) arg) != null) {
                    if (Math.abs(marker.posX - Actor.getInstance().posX) > numbers[72]) {
                        Actor.moveTo(marker.posX, marker.posY);
                    }
                    PacketSender.getInstance().sendIntY(marker.owner.id);
                }
                return numbers[70] != 0;
            }
            // Commands 118 and 119 differ only in which flag they set. Both cast
            // World.getInstance() to MenuScreen3, which throws ClassCastException if the current
            // world object is another type.
            case 118:
                ((MenuScreen3) World.getInstance()).rightItem = World.getInstance().backScreen;
                World.pendingCount = numbers[75];
                townFlag = numbers[70] != 0;
                World.setTab(numbers[80], numbers[81]);
                return numbers[70] != 0;
            case 119:
                ((MenuScreen3) World.getInstance()).rightItem = World.getInstance().backScreen;
                World.pendingCount = numbers[75];
                hallFlag = numbers[70] != 0;
                World.setTab(numbers[80], numbers[81]);
                return numbers[70] != 0;
            // Uses the same distance rule as case 99, with actor id numbers[82]. The signal is
            // then sent unconditionally.
            case 120: {
                Actor actor;
                if ((actor = World.findActorById(numbers[82])) != null
                        && (Math.abs(actor.posX - Actor.getInstance().posX) > numbers[72]
                        || Math.abs(actor.posY - Actor.getInstance().posY) > numbers[72])) {
                    Actor.moveTo(actor.posX, actor.posY);
                }
                PacketSender.getInstance().sendSignalHE();
                return numbers[70] != 0;
            }
            // Opens the input prompt prefilled with the current limit, and its OK button carries
            // numbers[83]. The typed text is parsed by a separate command (1211 reads the box into
            // limitA), not here.
            case 121:
                MainCanvas.inputProcessor.show(limitATitle, new MenuButton(okLabel, numbers[83]), numbers[70]);
                MainCanvas.inputProcessor.box.setText(String.valueOf(Settings.limitA));
                return numbers[70] != 0;
            case 122:
                MainCanvas.inputProcessor.show(limitBTitle, new MenuButton(okLabel, numbers[84]), numbers[70]);
                MainCanvas.inputProcessor.box.setText(String.valueOf(Settings.limitB));
                return numbers[70] != 0;
            // State is read in a fixed order: the stored value and the notice follow the old
            // state, and only then does the flag flip. From off, it writes numbers[70], shows
            // soundOnNotice, and the flag becomes bit 0 of numbers[70]. From on, it writes
            // numbers[77], and the flag becomes bit 0 of numbers[75].
            case 123:
                if (Settings.soundOn) {
                    RMS.writeInt(soundKey, numbers[77]);
                    Settings.showNotice(soundOffNotice);
                } else {
                    RMS.writeInt(soundKey, numbers[70]);
                    Settings.showNotice(soundOnNotice);
                }
                // Only bit 0 of the table value counts, so an even nonzero entry would still give
                // false.
                Settings.soundOn = !Settings.soundOn ? (numbers[70] & 1) != 0 : (numbers[75] & 1) != 0;
                return numbers[70] != 0;
            // Music is not written to record storage here. Turning it on shows an input prefilled
            // with Settings.describe() whose OK code is numbers[85]; turning it off shows nothing.
            // The third show argument is numbers[75] here and numbers[70] in the other prompts.
            case 124: {
                int enabled = !Settings.musicOn ? numbers[70] : numbers[75];
                Settings.musicOn = (enabled & 1) != 0;
                if (enabled != 0) {
                    MainCanvas.inputProcessor.show(musicTitle, new MenuButton(okLabel, numbers[85]), numbers[75]);
                    MainCanvas.inputProcessor.box.setText(Settings.describe());
                }
                return numbers[70] != 0;
            }
            // Same write, notice and flip order as the sound toggle, using flagKey and the two
            // flag notices.
            case 125:
                if (Settings.flagOn) {
                    RMS.writeInt(flagKey, numbers[77]);
                    Settings.showNotice(flagOffNotice);
                } else {
                    RMS.writeInt(flagKey, numbers[70]);
                    Settings.showNotice(flagOnNotice);
                }
                Settings.flagOn = !Settings.flagOn ? (numbers[70] & 1) != 0 : (numbers[75] & 1) != 0;
                return numbers[70] != 0;
            // Prefills the box with themeId. Command 1261 reads the box back into themeId.
            case 126:
                MainCanvas.inputProcessor.show(themeTitle, new MenuButton(okLabel, numbers[86]), numbers[70]);
                MainCanvas.inputProcessor.box.setText(String.valueOf(Settings.themeId));
                return numbers[70] != 0;
            case 127:
                openStatsMenu();
                return numbers[70] != 0;
            // Commands 128, 154, 159 and most of 1370 to 1809 switch the MIDlet display to a form.
            // Forms are built new on each call, except those fetched with getInstance.
            case 128:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm());
                return numbers[70] != 0;
            // When the selected unit's total exceeds numbers[70], the player picks an amount from
            // openQuantityMenu. Otherwise the amount numbers[70] is sent immediately.
            case 131:
                if (Actor.getInstance().activeUnits[World.selectedUnit].total > numbers[70]) {
                    openQuantityMenu();
                } else {
                    PacketSender.getInstance().sendBytePairQ(World.selectedUnit, numbers[70]);
                }
                return numbers[70] != 0;
            case 132:
                PacketSender.getInstance().sendBytePairQ(World.selectedUnit, numbers[70]);
                return numbers[70] != 0;
            // The prompt starts empty. Command 1241 passes the box text to Settings.setHome
            // without parsing it.
            case 133:
                MainCanvas.inputProcessor.show(homeTitle, new MenuButton(okLabel, numbers[88]), numbers[70]);
                MainCanvas.inputProcessor.box.setText("");
                return numbers[70] != 0;
            // Sends the selected unit's full total as the amount, with no quantity menu.
            case 134:
                PacketSender.getInstance().sendBytePairQ(World.selectedUnit,
                        Actor.getInstance().activeUnits[World.selectedUnit].total);
                return numbers[70] != 0;
            // Same storage-then-flip pattern as 123, but no notice is shown.
            case 135:
                if (Settings.showHints) {
                    RMS.writeInt(hintsKey, numbers[77]);
                } else {
                    RMS.writeInt(hintsKey, numbers[70]);
                }
                Settings.showHints = !Settings.showHints ? (numbers[70] & 1) != 0 : (numbers[75] & 1) != 0;
                return numbers[70] != 0;
            // The current display mode gets no prefix and the others get two spaces, so the
            // selected line stands out by indentation. The first entry is tested against the
            // literal 0; the others are tested against table values.
            case 136: {
                SyncVector menu = new SyncVector();
                menu.addElement(new MenuButton((Settings.modeIndex == 0 ? "" : "  ") + displayModeFirst, numbers[89]));
                menu.addElement(new MenuButton((Settings.modeIndex == numbers[70] ? "" : "  ") + displayModeSecond, numbers[90]));
                menu.addElement(new MenuButton((Settings.modeIndex == numbers[91] ? "" : "  ") + displayModeThird, numbers[92]));
                menu.addElement(new MenuButton((Settings.modeIndex == numbers[78] ? "" : "  ") + displayModeFourth, numbers[93]));
                MainCanvas.listMenu.setItems(menu);
                return numbers[70] != 0;
            }
            // Moves to the player at World.cursor and then sets that player as the follow target.
            // An out-of-range cursor throws from elementAt before anything changes.
            case 137: {
                Actor actor;
                Actor.moveTo((actor = (Actor) World.players.elementAt(World.cursor)).posX, actor.posY);
                Actor.getInstance().followTarget = actor;
                return numbers[70] != 0;
            }
            case 138:
                FavoritesMenu.getInstance().showList();
                return numbers[70] != 0;
            case 139:
                ItemListScreen.getInstance().showList();
                return numbers[70] != 0;
            case 140:
                NoteEditor.getInstance().rebuildForm();
                return numbers[70] != 0;
            case 141:
                HistoryEditor.getInstance().rebuildForm();
                return numbers[70] != 0;
            // Commands 143 to 148 act on Actor.getInstance().activeUnits[World.selectedUnit].
            // Commands 143 and 144 pass the unit itself, and 145 to 148 pass its settings.itemId.
            case 143:
                Settings.cacheEntity(Actor.getInstance().activeUnits[World.selectedUnit]);
                return numbers[70] != 0;
            case 144:
                Settings.assignEntity(Actor.getInstance().activeUnits[World.selectedUnit]);
                return numbers[70] != 0;
            case 145:
                Settings.attachEntity(Actor.getInstance().activeUnits[World.selectedUnit].settings.itemId);
                return numbers[70] != 0;
            case 146:
                Settings.bindEntity(Actor.getInstance().activeUnits[World.selectedUnit].settings.itemId);
                return numbers[70] != 0;
            case 147:
                Settings.markEntity(Actor.getInstance().activeUnits[World.selectedUnit].settings.itemId);
                return numbers[70] != 0;
            case 148:
                Settings.dropEntity(Actor.getInstance().activeUnits[World.selectedUnit].settings.itemId);
                return numbers[70] != 0;
            // Prefills the box with updateCount, which command 1491 reads back.
            case 149:
                MainCanvas.inputProcessor.show(updateCountTitle, new MenuButton(okLabel, numbers[94]), numbers[70]);
                MainCanvas.inputProcessor.box.setText(String.valueOf(updateCount));
                return numbers[70] != 0;
            // Prefills the box with coins. Command 15011 parses the box back into coins.
            case 150:
                MainCanvas.inputProcessor.show(coinsTitle, new MenuButton(okLabel, numbers[95]), numbers[70]);
                MainCanvas.inputProcessor.box.setText(String.valueOf(coins));
                return numbers[70] != 0;
            case 151:
                MainCanvas.inputProcessor.show(recordATitle, new MenuButton(okLabel, numbers[97]), numbers[70]);
                MainCanvas.inputProcessor.box.setText(String.valueOf(Settings.recordA));
                return numbers[70] != 0;
            case 152:
                MainCanvas.inputProcessor.show(recordBTitle, new MenuButton(okLabel, numbers[98]), numbers[70]);
                MainCanvas.inputProcessor.box.setText(String.valueOf(Settings.recordB));
                return numbers[70] != 0;
            case 153:
                new SettingsForm5().show();
                return numbers[70] != 0;
            case 154:
                Display.getDisplay(GameMidlet.instance).setCurrent(new ExtraSettingsForm());
                return numbers[70] != 0;
            // Falls back to defaultAddress while Network.address is null. The third argument is
            // numbers[75] != 0.
            case 155: {
                String address = Network.address != null ? Network.address : defaultAddress;
                World.getInstance().showPrompt(addressTitle, address, numbers[75] != 0);
                return numbers[70] != 0;
            }
            // SessionManager.saveFlag receives the current state and two texts, and its return
            // value becomes the new networkOn.
            case 156:
                Settings.networkOn = SessionManager.saveFlag(Settings.networkOn, networkToggleFirstText, networkToggleSecondText);
                return numbers[70] != 0;
            case 157:
                openInfoMenu();
                return numbers[70] != 0;
            case 158:
                openVersionMenu();
                return numbers[70] != 0;
            case 159:
                Display.getDisplay(GameMidlet.instance).setCurrent(new FilterSettingsForm());
                return numbers[70] != 0;
            // Commands 1111 and 1112 attach a new handler and then show a notice. Commands 1113 to
            // 1115 also keep the handler in a Settings field and call reset or run on it once,
            // synchronously, before attaching it, so that call finishes before the notice shows.
            case 1111:
                Settings.attach(new BotStage());
                Settings.showNotice(botNotice);
                return numbers[70] != 0;
            case 1112:
                Settings.attach(new BoardActionHandler());
                Settings.showNotice(boardNotice);
                return numbers[70] != 0;
            case 1113:
                Settings.resetHandler = new Retreat();
                Settings.resetHandler.reset();
                Settings.attach(Settings.resetHandler);
                Settings.showNotice(resetHandlerNotice);
                return numbers[70] != 0;
            case 1114:
                Settings.loopHandler = new ReplayTask();
                Settings.loopHandler.run();
                Settings.attach(Settings.loopHandler);
                Settings.showNotice(loopHandlerNotice);
                return numbers[70] != 0;
            case 1115:
                Settings.autoHandler = new SweepTask();
                Settings.autoHandler.run();
                Settings.attach(Settings.autoHandler);
                Settings.showNotice(autoHandlerNotice);
                return numbers[70] != 0;
            // Drops the stored target at World.selectedUnit in Settings.dropTargets, whereas 1183
            // uses the live unit's item id. Commands 1191 and 1193 follow the same pattern for
            // bind and attach.
            case 1181:
                Settings.dropEntity(Settings.dropTargets[World.selectedUnit]);
                return numbers[70] != 0;
            case 1182:
                Settings.clearDropTargets();
                return numbers[70] != 0;
            case 1183:
                Settings.markEntity(Actor.getInstance().activeUnits[World.selectedUnit].settings.itemId);
                return numbers[70] != 0;
            case 1191:
                Settings.bindEntity(Settings.bindTargets[World.selectedUnit]);
                return numbers[70] != 0;
            case 1192:
                Settings.clearBindTargets();
                return numbers[70] != 0;
            case 1193:
                Settings.attachEntity(Actor.getInstance().activeUnits[World.selectedUnit].settings.itemId);
                return numbers[70] != 0;
            // A non-numeric entry leaves limitA unchanged, and the input is cleared in either
            // case. Unlike themeId or scoreLimit, limitA is not written to record storage here.
            case 1211:
                try {
                    Settings.limitA = Integer.parseInt(MainCanvas.inputProcessor.box.getText());
                } catch (Exception e) {}
                MainCanvas.clearTextInputs();
                return numbers[70] != 0;
            case 1217:
                openTradeMenu();
                return numbers[70] != 0;
            case 1221:
                try {
                    Settings.limitB = Integer.parseInt(MainCanvas.inputProcessor.box.getText());
                } catch (Exception e) {}
                MainCanvas.clearTextInputs();
                return numbers[70] != 0;
            // The raw text, even an empty one, goes straight to Settings.setHome.
            case 1241:
                Settings.setHome(MainCanvas.inputProcessor.box.getText());
                MainCanvas.clearTextInputs();
                return numbers[70] != 0;
            // The record is written even when parsing failed, in which case it stores the previous
            // themeId again.
            case 1261:
                try {
                    Settings.themeId = Integer.parseInt(MainCanvas.inputProcessor.box.getText());
                } catch (Exception e) {}
                RMS.writeRecord(themeKey, String.valueOf(Settings.themeId));
                MainCanvas.clearTextInputs();
                return numbers[70] != 0;
            case 1272:
                openCharacterMenu();
                return numbers[70] != 0;
            // A non-numeric entry sends the default numbers[75] instead of aborting. For example,
            // typing "x" sends that default, while typing "12" sends 12.
            case 1331: {
                int amount = numbers[75];
                try {
                    amount = Integer.parseInt(MainCanvas.inputProcessor.box.getText());
                } catch (Exception e) {}
                PacketSender.getInstance().sendBytePairQ(World.selectedUnit, amount);
                MainCanvas.clearTextInputs();
                return numbers[70] != 0;
            }
            // Commands 1360 to 1363 set modeIndex and store the same value under displayModeKey.
            // Command 1360 shows displayModeFirst itself as its dialog text, while the others show
            // dedicated notices.
            case 1360:
                Settings.modeIndex = numbers[75];
                RMS.writeInt(displayModeKey, numbers[75]);
                MainCanvas.showDialog(displayModeFirst);
                return numbers[70] != 0;
            case 1361:
                Settings.modeIndex = numbers[70];
                RMS.writeInt(displayModeKey, numbers[70]);
                MainCanvas.showDialog(displayModeSecondNotice);
                return numbers[70] != 0;
            case 1362:
                Settings.modeIndex = numbers[91];
                RMS.writeInt(displayModeKey, numbers[91]);
                MainCanvas.showDialog(displayModeThirdNotice);
                return numbers[70] != 0;
            case 1363:
                Settings.modeIndex = numbers[78];
                RMS.writeInt(displayModeKey, numbers[78]);
                MainCanvas.showDialog(displayModeFourthNotice);
                return numbers[70] != 0;
            case 1370:
                Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm3.getInstance());
                return numbers[70] != 0;
            case 1371:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm7());
                return numbers[70] != 0;
            // A parse failure keeps the previous updateCount. The UpdateThread starts regardless,
            // with the post looked up by numbers[78], which may be null.
            case 1491:
                try {
                    updateCount = Integer.parseInt(MainCanvas.inputProcessor.box.getText());
                } catch (Exception e) {}
                MainCanvas.clearTextInputs();
                new Thread(new UpdateThread(World.findPost(numbers[78]))).start();
                return numbers[70] != 0;
            // Commands 1571 to 1573 store serviceMode both in Settings and under serviceModeKey,
            // then show the same notice.
            case 1571:
                Settings.serviceMode = numbers[75];
                RMS.writeRecord(serviceModeKey, String.valueOf(Settings.serviceMode));
                MainCanvas.showDialog(serviceModeNotice);
                return numbers[70] != 0;
            case 1572:
                Settings.serviceMode = numbers[70];
                RMS.writeRecord(serviceModeKey, String.valueOf(Settings.serviceMode));
                MainCanvas.showDialog(serviceModeNotice);
                return numbers[70] != 0;
            case 1573:
                Settings.serviceMode = numbers[91];
                RMS.writeRecord(serviceModeKey, String.valueOf(Settings.serviceMode));
                MainCanvas.showDialog(serviceModeNotice);
                return numbers[70] != 0;
            // The OK button here has an empty label. A value of zero or less shows an empty box
            // instead of the number.
            case 1574:
                MainCanvas.inputProcessor.show(systemValueTitle, new MenuButton("", numbers[118]), numbers[70]);
                MainCanvas.inputProcessor.box.setText(Settings.systemValue > 0 ? String.valueOf(Settings.systemValue) : "");
                return numbers[70] != 0;
            case 1575:
                MainCanvas.inputProcessor.show(stepTitle, new MenuButton("", numbers[119]), numbers[70]);
                MainCanvas.inputProcessor.box.setText(String.valueOf(Settings.stepValue));
                return numbers[70] != 0;
            // The notice and the stored record use stepValue after the parse attempt, so bad input
            // re-stores and re-announces the old value.
            case 1576:
                try {
                    Settings.stepValue = Integer.parseInt(MainCanvas.inputProcessor.box.getText());
                } catch (Exception e) {}
                Settings.showNotice(stepNoticePrefix + Settings.stepValue);
                RMS.writeRecord(stepKey, String.valueOf(Settings.stepValue));
                MainCanvas.clearTextInputs();
                return numbers[70] != 0;
            // A new RepeatTicker thread starts on every confirm, using the parsed value or, on bad
            // input, the previous one. The message numbers[120] is shown before the thread starts.
            case 1577:
                try {
                    Settings.systemValue = Integer.parseInt(MainCanvas.inputProcessor.box.getText());
                } catch (Exception e) {}
                World.getInstance().showMessage(numbers[120]);
                new Thread(new RepeatTicker(Settings.systemValue)).start();
                Settings.showNotice(systemNoticePrefix + Settings.systemValue + systemNoticeSuffix);
                MainCanvas.clearTextInputs();
                return numbers[70] != 0;
            // Prefills the box with SystemMonitor.intervalMinutes, the value restored at class
            // load and changed by 16001.
            case 1600:
                MainCanvas.inputProcessor.show(intervalTitle, new MenuButton(okLabel, numbers[96]), numbers[70]);
                MainCanvas.inputProcessor.box.setText(String.valueOf(SystemMonitor.intervalMinutes));
                return numbers[70] != 0;
            case 1800:
                openSystemMenu();
                return numbers[70] != 0;
            case 1801:
                Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm8.getInstance());
                return numbers[70] != 0;
            case 1802:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm4());
                return numbers[70] != 0;
            case 1803:
                openOptionsMenu();
                return numbers[70] != 0;
            case 1804:
                Display.getDisplay(GameMidlet.instance).setCurrent(ExtraSettingsForm2.getInstance());
                return numbers[70] != 0;
            case 1805:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm9());
                return numbers[70] != 0;
            case 1806:
                Display.getDisplay(GameMidlet.instance).setCurrent(new FilterSettingsForm());
                return numbers[70] != 0;
            case 1807:
                Display.getDisplay(GameMidlet.instance).setCurrent(OptionsForm.getInstance());
                return numbers[70] != 0;
            case 1808:
                PlayerSetupForm.show();
                return numbers[70] != 0;
            case 1809:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm2());
                return numbers[70] != 0;
            // Reverses the range branch at the top of onCommand: both extra fields are set from
            // numbers[75], and the reset label is shown as the notice.
            case 1810:
                Settings.extraEnabled = numbers[75] != 0;
                Settings.extraValue = numbers[75];
                Settings.showNotice(extraResetLabel);
                MainCanvas.clearTextInputs();
                return numbers[70] != 0;
            // Commands 1811 to 1816 each open a three-choice menu titled like the matching options
            // entry. Their values come from consecutive table entries numbers[100] to
            // numbers[117], three per command.
            case 1811:
                addCoordinateItems(optionTitleFirst, numbers[100], numbers[101], numbers[102]);
                return numbers[70] != 0;
            case 1812:
                addCoordinateItems(optionTitleSecond, numbers[103], numbers[104], numbers[105]);
                return numbers[70] != 0;
            case 1813:
                addCoordinateItems(optionTitleThird, numbers[106], numbers[107], numbers[108]);
                return numbers[70] != 0;
            case 1814:
                addCoordinateItems(optionTitleFourth, numbers[109], numbers[110], numbers[111]);
                return numbers[70] != 0;
            case 1815:
                addCoordinateItems(optionTitleFifth, numbers[112], numbers[113], numbers[114]);
                return numbers[70] != 0;
            case 1816:
                addCoordinateItems(optionTitleSixth, numbers[115], numbers[116], numbers[117]);
                return numbers[70] != 0;
            case 1817:
                new NumberSettingsForm().show();
                return numbers[70] != 0;
            case 7777:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm6());
                return numbers[70] != 0;
            // Commands 11121 to 11126 attach a BotStage built with a table value and show their
            // own notice. Command 1111 uses the no-argument constructor instead.
            case 11121:
                Settings.attach(new BotStage(numbers[70]));
                Settings.showNotice(variantOneNotice);
                return numbers[70] != 0;
            case 11122:
                Settings.attach(new BotStage(numbers[91]));
                Settings.showNotice(variantTwoNotice);
                return numbers[70] != 0;
            case 11123:
                Settings.attach(new BotStage(numbers[78]));
                Settings.showNotice(variantThreeNotice);
                return numbers[70] != 0;
            case 11124:
                Settings.attach(new BotStage(numbers[73]));
                Settings.showNotice(variantFourNotice);
                return numbers[70] != 0;
            case 11125:
                Settings.attach(new BotStage(numbers[71]));
                Settings.showNotice(variantFiveNotice);
                return numbers[70] != 0;
            case 11126:
                Settings.attach(new BotStage(numbers[99]));
                Settings.showNotice(variantSixNotice);
                return numbers[70] != 0;
            // Marks the current Settings.mode with selectedMark. The first entry compares with the
            // literal 0 and is labelled offLabel. The rest compare with numbers[70], numbers[91]
            // and numbers[78], the same values that 12102 to 12104 pass to setMode; 12101 passes
            // numbers[75].
            case 12100: {
                SyncVector menu = new SyncVector();
                menu.addElement(new MenuButton((Settings.mode == 0 ? selectedMark : unselectedMark) + offLabel, numbers[130]));
                menu.addElement(new MenuButton((Settings.mode == numbers[70] ? selectedMark : unselectedMark) + modeChoiceSecond, numbers[131]));
                menu.addElement(new MenuButton((Settings.mode == numbers[91] ? selectedMark : unselectedMark) + modeChoiceThird, numbers[132]));
                menu.addElement(new MenuButton((Settings.mode == numbers[78] ? selectedMark : unselectedMark) + modeChoiceFourth, numbers[133]));
                MainCanvas.listMenu.setItems(menu);
                return numbers[70] != 0;
            }
            case 12101:
                Settings.setMode(numbers[75]);
                return numbers[70] != 0;
            case 12102:
                Settings.setMode(numbers[70]);
                return numbers[70] != 0;
            case 12103:
                Settings.setMode(numbers[91]);
                return numbers[70] != 0;
            case 12104:
                Settings.setMode(numbers[78]);
                return numbers[70] != 0;
            case 12700:
                MainCanvas.inputProcessor.show(scoreLimitTitle, new MenuButton(okLabel, numbers[87]), numbers[70]);
                MainCanvas.inputProcessor.box.setText(String.valueOf(Settings.scoreLimit));
                return numbers[70] != 0;
            // Stores scoreLimit under scoreLimitKey, unchanged if parsing failed, before clearing
            // the input.
            case 12701:
                try {
                    Settings.scoreLimit = Integer.parseInt(MainCanvas.inputProcessor.box.getText());
                } catch (Exception e) {}
                RMS.writeRecord(scoreLimitKey, String.valueOf(Settings.scoreLimit));
                MainCanvas.clearTextInputs();
                return numbers[70] != 0;
            // Updates coins in memory only. This class reads the coinsKey record at class load and
            // does not write it.
            case 15011:
                try {
                    coins = Long.parseLong(MainCanvas.inputProcessor.box.getText());
                } catch (Exception e) {}
                MainCanvas.clearTextInputs();
                return numbers[70] != 0;
            // Same parse-then-store pattern as 12701. Command 15211 does the same for recordB
            // under recordBKey.
            case 15111:
                try {
                    Settings.recordA = Long.parseLong(MainCanvas.inputProcessor.box.getText());
                } catch (Exception e) {}
                RMS.writeRecord(recordAKey, String.valueOf(Settings.recordA));
                MainCanvas.clearTextInputs();
                return numbers[70] != 0;
            // Commands 15140 to 15146 set Actor.frameSkip, 15150 to 15154 set Actor.scanDelay,
            // 15161 to 15167 set Actor.stepSize, and 15174 to 15179 set Actor.viewRange. Each sets
            // a fixed table entry, and none of these values is stored.
            case 15140:
                Actor.frameSkip = numbers[70];
                return numbers[70] != 0;
            case 15141:
                Actor.frameSkip = numbers[121];
                return numbers[70] != 0;
            case 15142:
                Actor.frameSkip = numbers[122];
                return numbers[70] != 0;
            case 15143:
                Actor.frameSkip = numbers[123];
                return numbers[70] != 0;
            case 15144:
                Actor.frameSkip = numbers[124];
                return numbers[70] != 0;
            case 15145:
                Actor.frameSkip = numbers[125];
                return numbers[70] != 0;
            case 15146:
                Actor.frameSkip = numbers[126];
                return numbers[70] != 0;
            case 15150:
                Actor.scanDelay = numbers[70];
                return numbers[70] != 0;
            case 15151:
                Actor.scanDelay = numbers[121];
                return numbers[70] != 0;
            case 15152:
                Actor.scanDelay = numbers[123];
                return numbers[70] != 0;
            case 15153:
                Actor.scanDelay = numbers[125];
                return numbers[70] != 0;
            case 15154:
                Actor.scanDelay = numbers[127];
                return numbers[70] != 0;
            case 15161:
                Actor.stepSize = numbers[70];
                return numbers[70] != 0;
            case 15162:
                Actor.stepSize = numbers[91];
                return numbers[70] != 0;
            case 15163:
                Actor.stepSize = numbers[78];
                return numbers[70] != 0;
            case 15164:
                Actor.stepSize = numbers[73];
                return numbers[70] != 0;
            case 15165:
                Actor.stepSize = numbers[71];
                return numbers[70] != 0;
            case 15166:
                Actor.stepSize = numbers[99];
                return numbers[70] != 0;
            case 15167:
                Actor.stepSize = numbers[16];
                return numbers[70] != 0;
            case 15174:
                Actor.viewRange = numbers[71];
                return numbers[70] != 0;
            case 15175:
                Actor.viewRange = numbers[99];
                return numbers[70] != 0;
            case 15176:
                Actor.viewRange = numbers[16];
                return numbers[70] != 0;
            case 15177:
                Actor.viewRange = numbers[128];
                return numbers[70] != 0;
            case 15178:
                Actor.viewRange = numbers[129];
                return numbers[70] != 0;
            case 15179:
                Actor.viewRange = numbers[121];
                return numbers[70] != 0;
            case 15211:
                try {
                    Settings.recordB = Long.parseLong(MainCanvas.inputProcessor.box.getText());
                } catch (Exception e) {}
                RMS.writeRecord(recordBKey, String.valueOf(Settings.recordB));
                MainCanvas.clearTextInputs();
                return numbers[70] != 0;
            // Trims before parsing, so " 15 " becomes 15. A positive value is applied, saved and
            // announced; zero or a negative value gives intervalInvalidNotice; text that is not an
            // integer gives intervalErrorNotice. The input is cleared in every case.
            case 16001:
                try {
                    int value;
                    if ((value = Integer.parseInt(MainCanvas.inputProcessor.box.getText().trim())) > 0) {
                        SystemMonitor.intervalMinutes = value;
                        RMS.writeRecord(intervalKey, String.valueOf(value));
                        Settings.showNotice(intervalNoticePrefix + value + intervalNoticeSuffix);
                    } else {
                        Settings.showNotice(intervalInvalidNotice);
                    }
                } catch (Exception e) {
                    Settings.showNotice(intervalErrorNotice);
                }
                MainCanvas.clearTextInputs();
                return numbers[70] != 0;
            // Starts a thread that carries its own table. The instance initializer runs
            // initStrings and then initNumberTable while the object is constructed, before start
            // is called, and run uses the result.
            case 110020:
                new Thread() {
                    // These fields shadow the outer static numbers and opaque, so inside this
                    // thread numbers[0] refers to this small table, not the hub's.
                    private int[] numbers;
                    private String numberData;
                    private int opaque;

                    {
                        initStrings();
                        initNumberTable();
                    }

                    // Same steps as the outer decode, with each byte's unmasking folded into one
                    // expression.
                    private String decode(byte[] data) {
                        if (opaque != opaque) {
                        }
                        int length = data.length - 2;
                        byte[] plain = new byte[length];
                        byte[] key = {};
                        for (int i = 0; i < length; i++) {
                            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff)
                                    - (key[i & 0xf] & 0xff) & 0xff);
                        }
                        int checksum = 0;
                        for (int i = 0; i < length; i++) {
                            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
                        }
                        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
                            return "";
                        }
                        try {
                            return new String(plain, 0, length, "UTF-8");
                        } catch (Exception e) {
                            return "";
                        }
                    }

                    // Same four-chars-per-int packing as the outer table, reading numberData
                    // instead of numberTableData.
                    private void initNumberTable() {
                        if (opaque != opaque) {
                        }
                        String data = numberData;
                        int count = data.length() / 4;
                        numbers = new int[count];
                        for (int index = 0; index < count; index++) {
                            numbers[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16
                                    | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
                        }
                    }

                    // Resets the session and then enables it when this thread's first table entry
                    // is nonzero. The reset happens before the enable call.
                    @Override
                    public void run() {
                        if (opaque != opaque) {
                        }
                        Session.reset();
                        Session.setEnabled(numbers[0] != 0);
                    }

                    private void initStrings() {
                        if (opaque != opaque) {
                        }
                        // Six input bytes leave four data bytes plus two checksum bytes. When the
                        // checksum matches they can give one packed int; otherwise the empty
                        // result yields an empty table.
                        numberData = decode(new byte[]{-79, -32, -55, 60, 0, 0});
                    }
                }.start();
                return numbers[70] != 0;
            // Reached by any code not listed above, including range-branch codes outside its
            // bounds. This is the only path that returns numbers[75] != 0.
            default:
                ListMenu.openTools(command);
                return numbers[75] != 0;
        }
    }

    /**
     * Creates the hub on the first call and reuses it after that. All state is static, so the
     * instance holds nothing of its own.
     */
    public static CommandHub getInstance() {
        if (opaque != opaque) {
        }
        if (instance == null) {
            instance = new CommandHub();
        }
        return instance;
    }

    /**
     * Three amount choices with codes numbers[66] to numbers[68]. Command 131 opens it when the
     * selected unit holds more than numbers[70].
     */
    private static void openQuantityMenu() {
        if (opaque != opaque) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new MenuButton(quantityItemFirst, numbers[66]));
        menu.addElement(new MenuButton(quantityItemSecond, numbers[67]));
        menu.addElement(new MenuButton(quantityItemThird, numbers[68]));
        MainCanvas.listMenu.setItems(menu);
    }

    /**
     * Eleven fixed entries with codes numbers[50] to numbers[60]. Command 1800 opens it.
     */
    public static void openSystemMenu() {
        if (opaque != opaque) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new MenuButton(systemItemFirst, numbers[50]));
        menu.addElement(new MenuButton(systemItemSecond, numbers[51]));
        menu.addElement(new MenuButton(systemItemThird, numbers[52]));
        menu.addElement(new MenuButton(systemItemFourth, numbers[53]));
        menu.addElement(new MenuButton(systemItemFifth, numbers[54]));
        menu.addElement(new MenuButton(systemItemSixth, numbers[55]));
        menu.addElement(new MenuButton(systemItemSeventh, numbers[56]));
        menu.addElement(new MenuButton(systemItemEighth, numbers[57]));
        menu.addElement(new MenuButton(systemItemNinth, numbers[58]));
        menu.addElement(new MenuButton(systemItemTenth, numbers[59]));
        menu.addElement(new MenuButton(systemItemEleventh, numbers[60]));
        MainCanvas.listMenu.setItems(menu);
    }

    /**
     * Two entries. The second is labelled with stepTitle plus the current stepValue, so it
     * reflects the value set by command 1576. Command 158 opens it.
     */
    public static void openVersionMenu() {
        if (opaque != opaque) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new MenuButton(versionMenuLabel, numbers[64]));
        menu.addElement(new MenuButton(stepTitle + Settings.stepValue, numbers[65]));
        MainCanvas.listMenu.setItems(menu);
    }

}

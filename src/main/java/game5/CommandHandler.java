package game5;

import lib.Display;

public class CommandHandler {
    private static String gatherLevelMessage1;
    private static String presetName5;
    private static String farmStartedMessage;
    private static String gatherLevelMessage5;
    private static String intervalSavedSuffix;
    private static String clearSelectionLabel;
    private static String displayModeMessage2;
    private static String reserveMenuItem1;
    private static String screensMenuItem1;
    private static String intervalInvalidMessage;
    private static String optionsMenuItem4;
    private static String screensMenuItem3;
    private static String presetOffLabel;
    private static String optionsMenuItem8;
    private static String modeStatus1;
    private static String modeStatus2;
    private static String notifyOffMessage;
    private static String autoMenuItem6;
    private static String autoMenuItem1;
    private static String restStartedMessage;
    private static String presetName2;
    private static String presetPrefix;
    private static String delayKey;
    private static String presetName3;
    private static String delayPrefix;
    private static String screensMenuItem7;
    private static String huntStartedMessage;
    private static String notifyKey;
    private static String numberData;
    private static String jumpTitle;
    private static String gatherStartedMessage;
    private static String intervalTitle;
    private static String upperBoundTitle;
    private static String extraOptionOnText;
    private static String presetName4;
    private static String noStatusText;
    private static String waitKey;
    private static String notifyOnMessage;
    private static String reserveMessagePrefix;
    private static String autoMenuItem7;
    private static String reserveTitle;
    private static String levelLimitOffLabel;
    private static String selectedMark;
    private static String autoMenuItem3;
    private static String unselectedMark;
    private static String autoMenuItem5;
    private static String presetName6;
    private static String levelLimitPrefix;
    private static String countLimitTitle;
    private static String gatherLevelMessage3;
    private static String presetMessagePrefix;
    private static String extraOptionPrefix;
    private static String autoMenuItem11;
    private static String jumpMessagePrefix;
    private static String gatherLevelMessage4;
    private static String noSelectionLabel;
    private static String toolsMenuItem1;
    private static String presetValueLabel1;
    private static String displayModeMessage1;
    private static String optionsMenuItem3;
    private static String mainMenuItem2;
    private static String waitTitle;
    private static String screensMenuItem6;
    private static String autoOffMessage;
    private static String optionsMenuItem2;
    private static String extraMenuItem3;
    private static String screensMenuItem5;
    private static String mainMenuItem4;
    private static String delayTitle;
    private static String screensMenuItem2;
    private static String customTextPrefix;
    private static String offText;
    private static String optionsMenuItem1;
    private static String intervalKey;
    private static String screensMenuItem8;
    private static String quantityMenuItem3;
    private static String serverResetLabel;
    private static String intervalSavedPrefix;
    private static String screensMenuItem10;
    private static String mainMenuItem6;
    private static String hideKey;
    private static String modeStatus0;
    private static String screensMenuItem11;
    private static String presetValueLabel2;
    private static String amountTitle;
    private static String displayModeLabel0;
    private static String modeStatus3;
    private static String lowerBoundKey;
    private static String gatherLevelMessage6;
    private static String statusPrefix;
    private static String mainMenuItem5;
    private static String quantityMenuItem2;
    private static String autoMenuItem9;
    private static String extraMenuItem2;
    private static String onText;
    private static String upperBoundPrefix;
    private static String displayModeLabel2;
    private static String reserveKey;
    private static String modeName3;
    private static String timeLimitKey;
    private static String statusTitle;
    private static String autoOnMessage;
    private static String rankTitle;
    private static String extraMenuItem1;
    private static String selectionClearedMessage;
    private static String modeName2;
    private static String upperBoundKey;
    private static String levelLimitTitle;
    private static String autoMenuItem10;
    private static String autoMenuItem8;
    private static String lowerBoundPrefix;
    private static String mainMenuItem7;
    private static String presetName1;
    private static String autoEnabledKey;
    private static String fishStartedMessage;
    private static String toolsMenuItem2;
    private static String quantityMenuItem1;
    private static String intervalErrorMessage;
    private static String okLabel;
    private static String displayModeLabel3;
    private static String displayModeLabel1;
    private static String pickModeKey;
    private static String extraOptionOffText;
    private static String lowerBoundTitle;
    private static String screensMenuItem4;
    private static String autoMenuItem2;
    private static String screensMenuItem9;
    private static String customTextTitle;
    private static String displayModeMessage3;
    private static String pickModeMessage;
    private static String toolsMenuItem3;
    private static String jumpMessageSuffix;
    private static String waitPrefix;
    private static String countLimitPrefix;
    private static String toolsMenuItem4;
    private static String autoEnabledPrefix;
    private static String timeLimitPrefix;
    private static String timeLimitTitle;
    private static String gatherLevelMessage2;
    private static String presetValueLabel3;
    private static String modeName1;
    private static String autoMenuItem4;
    private static String displayModeKey;

    private static int[] numbers;
    public static SyncVector items;
    public static boolean viewFlagM, viewFlagN;
    public static int rank;
    public static long timeLimit;
    private static CommandHandler instance;

    static {
        initStrings();
        initNumbers();
        items = new SyncVector();
    }

    static {
        viewFlagM = (numbers[75] != 0) ? true : false;
        viewFlagN = (numbers[75] != 0) ? true : false;
        rank = numbers[75];

        timeLimit = 100;

        if (RMS.loadString(timeLimitKey) != null) {
            try {
                timeLimit = Long.parseLong(RMS.loadString(timeLimitKey));
            } catch (Exception ex) {
                timeLimit = 100;
            }
        }

        if (RMS.loadString(intervalKey) != null) {
            try {
                MemoryMonitor.intervalMinutes = Integer.parseInt(RMS.loadString(intervalKey));
            } catch (Exception exx) {}
        }
    }

    // Unpacks the number table: every four characters of numberData form one int.
    private static void initNumbers() {
        String data = numberData;
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        clearSelectionLabel = decodeString(new byte[]{});
        noSelectionLabel = decodeString(new byte[]{});
        mainMenuItem2 = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        mainMenuItem4 = decodeString(new byte[]{});
        mainMenuItem5 = decodeString(new byte[]{});
        mainMenuItem6 = decodeString(new byte[]{});
        mainMenuItem7 = decodeString(new byte[]{});
        lowerBoundPrefix = decodeString(new byte[]{});
        upperBoundPrefix = decodeString(new byte[]{});
        countLimitPrefix = decodeString(new byte[]{});
        countLimitTitle = decodeString(new byte[]{});
        levelLimitPrefix = decodeString(new byte[]{});
        levelLimitOffLabel = decodeString(new byte[]{});
        autoEnabledPrefix = decodeString(new byte[]{});
        onText = decodeString(new byte[]{});
        offText = decodeString(new byte[]{});
        customTextPrefix = decodeString(new byte[]{});
        delayPrefix = decodeString(new byte[]{});
        waitPrefix = decodeString(new byte[]{});
        toolsMenuItem1 = decodeString(new byte[]{});
        toolsMenuItem2 = decodeString(new byte[]{});
        toolsMenuItem3 = decodeString(new byte[]{});
        toolsMenuItem4 = decodeString(new byte[]{});
        autoMenuItem1 = decodeString(new byte[]{});
        autoMenuItem2 = decodeString(new byte[]{});
        autoMenuItem3 = decodeString(new byte[]{});
        autoMenuItem4 = decodeString(new byte[]{});
        autoMenuItem5 = decodeString(new byte[]{});
        autoMenuItem6 = decodeString(new byte[]{});
        autoMenuItem7 = decodeString(new byte[]{});
        autoMenuItem8 = decodeString(new byte[]{});
        autoMenuItem9 = decodeString(new byte[]{});
        autoMenuItem10 = decodeString(new byte[]{});
        autoMenuItem11 = decodeString(new byte[]{});
        optionsMenuItem1 = decodeString(new byte[]{});
        optionsMenuItem2 = decodeString(new byte[]{});
        optionsMenuItem3 = decodeString(new byte[]{});
        optionsMenuItem4 = decodeString(new byte[]{});
        timeLimitPrefix = decodeString(new byte[]{});
        extraOptionPrefix = decodeString(new byte[]{});
        presetPrefix = decodeString(new byte[]{});
        optionsMenuItem8 = decodeString(new byte[]{});
        modeStatus0 = decodeString(new byte[]{});
        modeStatus1 = decodeString(new byte[]{});
        modeStatus2 = decodeString(new byte[]{});
        modeStatus3 = decodeString(new byte[]{});
        presetOffLabel = decodeString(new byte[]{});
        presetName1 = decodeString(new byte[]{});
        presetName2 = decodeString(new byte[]{});
        presetName3 = decodeString(new byte[]{});
        presetName4 = decodeString(new byte[]{});
        presetName5 = decodeString(new byte[]{});
        presetName6 = decodeString(new byte[]{});
        presetValueLabel1 = decodeString(new byte[]{});
        presetValueLabel2 = decodeString(new byte[]{});
        presetValueLabel3 = decodeString(new byte[]{});
        screensMenuItem1 = decodeString(new byte[]{});
        screensMenuItem2 = decodeString(new byte[]{});
        screensMenuItem3 = decodeString(new byte[]{});
        screensMenuItem4 = decodeString(new byte[]{});
        screensMenuItem5 = decodeString(new byte[]{});
        screensMenuItem6 = decodeString(new byte[]{});
        screensMenuItem7 = decodeString(new byte[]{});
        screensMenuItem8 = decodeString(new byte[]{});
        screensMenuItem9 = decodeString(new byte[]{});
        screensMenuItem10 = decodeString(new byte[]{});
        screensMenuItem11 = decodeString(new byte[]{});
        extraMenuItem1 = decodeString(new byte[]{});
        extraMenuItem2 = decodeString(new byte[]{});
        extraMenuItem3 = decodeString(new byte[]{});
        reserveMenuItem1 = decodeString(new byte[]{});
        reserveTitle = decodeString(new byte[]{});
        quantityMenuItem1 = decodeString(new byte[]{});
        quantityMenuItem2 = decodeString(new byte[]{});
        quantityMenuItem3 = decodeString(new byte[]{});
        presetMessagePrefix = decodeString(new byte[]{});
        selectionClearedMessage = decodeString(new byte[]{});
        serverResetLabel = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        levelLimitTitle = decodeString(new byte[]{});
        autoEnabledKey = decodeString(new byte[]{});
        autoOffMessage = decodeString(new byte[]{ -37, -33, 7, 10, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63,
                -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, 24, -24 });
        autoOnMessage = decodeString(new byte[]{ -55, -33, 7, 12, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63,
                -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, -11, -104 });
        customTextTitle = decodeString(new byte[]{});
        notifyKey = decodeString(new byte[]{});
        notifyOffMessage = decodeString(new byte[]{});
        notifyOnMessage = decodeString(new byte[]{});
        delayTitle = decodeString(new byte[]{ -37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -46, 56, -59, -50,
                63, -125, -120, -101, -109, -84, 4, -107, -101, 123, -30, 106, 122 });
        waitTitle = decodeString(new byte[]{});
        amountTitle = decodeString(new byte[]{});
        hideKey = decodeString(new byte[]{});
        displayModeLabel0 = decodeString(new byte[]{});
        displayModeLabel1 = decodeString(new byte[]{});
        displayModeLabel2 = decodeString(new byte[]{});
        displayModeLabel3 = decodeString(new byte[]{});
        displayModeKey = decodeString(new byte[]{});
        displayModeMessage1 = decodeString(new byte[]{ -45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92,
                7, -90, -72, 73, -105, -54, 89, -36, -120, -32, -117, -93, 87, -1, -66, -112, -70 });
        displayModeMessage2 = decodeString(new byte[]{ -45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 27, -70,
                29, -19, -52, 8, -18, 12, -13, 7, 46, 96, 112, -84, 5, 36, -101, -121, 90, 14, 1, -124, -83, -124, 36,
                72 });
        displayModeMessage3 = decodeString(new byte[]{ -45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92,
                7, -90, -72, 73, 84, 34, -30, 125, 46, 99, 112, -21, -38, 40, -20, 108, 87, -82, -53, 25, -96, 56, -103,
                -7, -29, -85 });
        rankTitle = decodeString(new byte[]{});
        timeLimitTitle = decodeString(new byte[]{ -37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -41, -92, -126,
                9, 63, -120, 8, -18, 22, -83, 2, -63, -106, 126, -29, -37, 41, -31, -28, -97, 86, 100, -17 });
        intervalTitle = decodeString(new byte[]{});
        intervalKey = decodeString(new byte[]{});
        intervalSavedPrefix = decodeString(new byte[]{});
        intervalSavedSuffix = decodeString(new byte[]{});
        intervalInvalidMessage = decodeString(new byte[]{});
        intervalErrorMessage = decodeString(new byte[]{});
        lowerBoundTitle = decodeString(new byte[]{});
        upperBoundTitle = decodeString(new byte[]{ -53, 91, 117, 88, 18, -93, 82, -8, 115, 19, -76, 7, 96, 11, 29, -42,
                126, 118, -62, -99, -117, -89, 0, -107, -89, -104, -31 });
        noStatusText = decodeString(new byte[]{});
        statusTitle = decodeString(new byte[]{});
        extraOptionOnText = decodeString(new byte[]{});
        extraOptionOffText = decodeString(new byte[]{});
        huntStartedMessage = decodeString(new byte[]{});
        gatherStartedMessage = decodeString(new byte[]{});
        gatherLevelMessage1 = decodeString(new byte[]{});
        gatherLevelMessage2 = decodeString(new byte[]{});
        gatherLevelMessage3 = decodeString(new byte[]{});
        gatherLevelMessage4 = decodeString(new byte[]{});
        gatherLevelMessage5 = decodeString(new byte[]{});
        gatherLevelMessage6 = decodeString(new byte[]{});
        restStartedMessage = decodeString(new byte[]{});
        fishStartedMessage = decodeString(new byte[]{});
        farmStartedMessage = decodeString(new byte[]{});
        delayKey = decodeString(new byte[]{});
        waitKey = decodeString(new byte[]{});
        pickModeKey = decodeString(new byte[]{});
        pickModeMessage = decodeString(new byte[]{});
        jumpTitle = decodeString(new byte[]{});
        reserveMessagePrefix = decodeString(new byte[]{});
        reserveKey = decodeString(new byte[]{});
        jumpMessagePrefix = decodeString(new byte[]{});
        jumpMessageSuffix = decodeString(new byte[]{ -17, 76, 113, 80, -6, 9, -86, -20, -34, 0 });
        lowerBoundKey = decodeString(new byte[]{});
        upperBoundKey = decodeString(new byte[]{});
        selectedMark = decodeString(new byte[]{});
        unselectedMark = decodeString(new byte[]{});
        modeName1 = decodeString(new byte[]{});
        modeName2 = decodeString(new byte[]{});
        modeName3 = decodeString(new byte[]{});
        timeLimitKey = decodeString(new byte[]{});
        numberData = decodeString(new byte[]{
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
                -116, 74, 73, 75, 60, 106, 27, 1, 49, 54, 22, -108 });
    }

    public static void showExtraMenu() {
        SyncVector menu;
        (menu = new SyncVector()).addElement(new MenuItem(extraMenuItem1, numbers[61]));
        menu.addElement(new MenuItem(extraMenuItem2, numbers[62]));
        menu.addElement(new MenuItem(extraMenuItem3, numbers[63]));
        Ui.menu.show(menu);
    }

    private static void showToolsMenu() {
        SyncVector menu;
        (menu = new SyncVector()).addElement(new MenuItem(toolsMenuItem1, numbers[18]));
        menu.addElement(new MenuItem(toolsMenuItem2, numbers[19]));
        menu.addElement(new MenuItem(toolsMenuItem3, numbers[20]));
        menu.addElement(new MenuItem(toolsMenuItem4, numbers[21]));
        Ui.menu.show(menu);
    }

    public static void showPresetValues(String name, int first, int second, int third) {
        SyncVector menu;
        (menu = new SyncVector()).addElement(new MenuItem(name + presetValueLabel1 + first + ")", first + numbers[49]));
        menu.addElement(new MenuItem(name + presetValueLabel2 + second + ")", second + numbers[49]));
        menu.addElement(new MenuItem(name + presetValueLabel3 + third + ")", third + numbers[49]));
        Ui.menu.show(menu);
    }

    public static void showPresetMenu() {
        SyncVector menu = new SyncVector();
        if (Settings.presetActive) {
            menu.addElement(new MenuItem(presetOffLabel, numbers[42]));
        }
        menu.addElement(new MenuItem(presetName1, numbers[43]));
        menu.addElement(new MenuItem(presetName2, numbers[44]));
        menu.addElement(new MenuItem(presetName3, numbers[45]));
        menu.addElement(new MenuItem(presetName4, numbers[46]));
        menu.addElement(new MenuItem(presetName5, numbers[47]));
        menu.addElement(new MenuItem(presetName6, numbers[48]));
        Ui.menu.show(menu);
    }

    public static void showMainMenu() {
        SyncVector menu = new SyncVector();
        if (Settings.selection != null) {
            menu.addElement(new MenuItem(clearSelectionLabel, numbers[0]));
        } else {
            menu.addElement(new MenuItem(noSelectionLabel, numbers[1]));
        }
        menu.addElement(new MenuItem(mainMenuItem2, numbers[2]));
        menu.addElement(new MenuItem(new StringBuilder(statusPrefix).append(Settings.describeSelection()).toString(), numbers[3]));
        menu.addElement(new MenuItem(mainMenuItem4, numbers[4]));
        menu.addElement(new MenuItem(mainMenuItem5, numbers[5]));
        menu.addElement(new MenuItem(mainMenuItem6, numbers[6]));
        menu.addElement(new MenuItem(mainMenuItem7, numbers[7]));
        menu.addElement(new MenuItem(new StringBuilder(lowerBoundPrefix).append(Settings.lowerBound).append("").toString(), numbers[8]));
        menu.addElement(new MenuItem(new StringBuilder(upperBoundPrefix).append(Settings.upperBound).append("").toString(), numbers[9]));
        menu.addElement(new MenuItem(Settings.countLimit > 0 ? new StringBuilder(countLimitPrefix).append(Settings.countLimit).toString() : countLimitTitle,
                numbers[10]));
        menu.addElement(new MenuItem(Settings.levelLimit > 0 ? new StringBuilder(levelLimitPrefix).append(Settings.levelLimit).toString() : levelLimitOffLabel,
                numbers[11]));
        menu.addElement(new MenuItem(new StringBuilder(autoEnabledPrefix).append(Settings.autoEnabled ? onText : offText).toString(),
                numbers[12]));
        menu.addElement(new MenuItem(new StringBuilder(customTextPrefix).append(Settings.customTextEnabled ? onText : offText).toString(),
                numbers[13]));
        menu.addElement(new MenuItem(new StringBuilder(delayPrefix).append(Settings.delay).toString(), numbers[14]));
        menu.addElement(new MenuItem(new StringBuilder(waitPrefix).append(Settings.waitTime).toString(), numbers[15]));
        menu.addElement(new MenuItem(Texts.labels[numbers[16]], numbers[17]));
        Ui.menu.show(menu);
    }

    public static void showAutoMenu() {
        SyncVector menu;
        (menu = new SyncVector()).addElement(new MenuItem(autoMenuItem1, numbers[22]));
        menu.addElement(new MenuItem(autoMenuItem2, numbers[23]));
        menu.addElement(new MenuItem(autoMenuItem3, numbers[24]));
        menu.addElement(new MenuItem(autoMenuItem4, numbers[25]));
        menu.addElement(new MenuItem(autoMenuItem5, numbers[26]));
        menu.addElement(new MenuItem(autoMenuItem6, numbers[27]));
        menu.addElement(new MenuItem(autoMenuItem7, numbers[28]));
        menu.addElement(new MenuItem(autoMenuItem8, numbers[29]));
        menu.addElement(new MenuItem(autoMenuItem9, numbers[30]));
        menu.addElement(new MenuItem(autoMenuItem10, numbers[31]));
        menu.addElement(new MenuItem(autoMenuItem11, numbers[32]));
        Ui.menu.show(menu);
    }

    public static void showOptionsMenu() {
        SyncVector menu;
        (menu = new SyncVector()).addElement(new MenuItem(optionsMenuItem1, numbers[33]));
        menu.addElement(new MenuItem(optionsMenuItem2, numbers[34]));
        menu.addElement(new MenuItem(optionsMenuItem3, numbers[35]));
        menu.addElement(new MenuItem(optionsMenuItem4, numbers[36]));
        menu.addElement(new MenuItem(new StringBuilder(timeLimitPrefix).append(timeLimit).append("").toString(), numbers[37]));
        menu.addElement(new MenuItem(new StringBuilder(extraOptionPrefix).append(Settings.extraOption ? onText : offText).toString(),
                numbers[38]));
        menu.addElement(new MenuItem(new StringBuilder(presetPrefix)
                .append(Settings.presetActive ? new StringBuilder(" [").append(Settings.presetIndex).append("]").toString() : "").toString(),
                numbers[39]));
        menu.addElement(new MenuItem(optionsMenuItem8, numbers[40]));
        String modeLabel;
        switch (Settings.mode) {
            case 0:
                modeLabel = modeStatus0;
                break;
            case 1:
                modeLabel = modeStatus1;
                break;
            case 2:
                modeLabel = modeStatus2;
                break;
            default:
                modeLabel = modeStatus3;
                break;
        }
        menu.addElement(new MenuItem(modeLabel, numbers[41]));
        Ui.menu.show(menu);
    }

    // Decrypts a stored string; the last two bytes hold a checksum of the plain text.
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = { 0, -70, 109, -81, -127, 14, 3, 24, 63, -3, 43, 35, -12, -120, -46, 53 };
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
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

    public boolean handleCommand(int command, Object data) {
        // Commands in this range pick a preset value.
        if (command > numbers[49] && command <= numbers[69]) {
            int value = command - numbers[49];
            Settings.presetActive = numbers[70] != 0;
            Settings.presetIndex = value;
            Settings.print(presetMessagePrefix.concat(String.valueOf(value)));
            Ui.close();
            return numbers[70] != 0;
        }
        switch (command) {
            case 99:
                {
                    Actor actor;
                    if ((actor = World.findCharacter(numbers[71])) != null && (Math.abs(actor.x - Actor.player().x) > numbers[72]
                            || Math.abs(actor.y - Actor.player().y) > numbers[72])) {
                        Actor.moveTo(actor.x, actor.y);
                    }
                    World.screen().setState(numbers[73]);
                    return numbers[70] != 0;
                }
            case 100:
                showMainMenu();
                return numbers[70] != 0;
            case 103:
                Settings.print(selectionClearedMessage);
                Settings.selection = null;
                return numbers[70] != 0;
            case 106:
                {
                    SyncVector menu;
                    (menu = new SyncVector()).addElement(new MenuItem(serverResetLabel, numbers[74], null));
                    for (int i = numbers[75]; i < items.size(); i++) {
                        ServerEntry entry = (ServerEntry) items.elementAt(i);
                        menu.addElement(new MenuItem(entry.name, numbers[76], entry));
                    }
                    Ui.menu.show(menu);
                    return numbers[70] != 0;
                }
            case 107:
                Settings.selectServer(numbers[77], Session.current);
                Settings.print(serverResetLabel);
                return numbers[70] != 0;
            case 108:
                Settings.selectServer(((ServerEntry) data).id, Session.current);
                return numbers[70] != 0;
            case 109:
                {
                    NpcRef npc;
                    if ((npc = World.findNpc(numbers[78])) != null) {
                        Settings.follow(npc.info.id);
                    }
                    return numbers[70] != 0;
                }
            case 110:
                {
                    NpcRef npc;
                    if ((npc = World.findNpc(numbers[78])) != null) {
                        Settings.unfollow(npc.info.id);
                    }
                    return numbers[70] != 0;
                }
            case 111:
                new Thread(new Ticker2(World.findEntry(numbers[78]))).start();
                return numbers[70] != 0;
            case 114:
                {
                    SyncVector menu = new SyncVector();
                    SyncVector seen = new SyncVector();
                    for (int i = numbers[75]; i < World.groundItems.size(); i++) {
                        GroundItem ground = (GroundItem) World.groundItems.elementAt(i);
                        if (!seen.contains(ground.item)) {
                            seen.addElement(ground.item);
                            menu.addElement(new MenuItem(ground.item.name, numbers[79], ground));
                        }
                    }
                    Ui.menu.show(menu);
                    return numbers[70] != 0;
                }
            case 115:
                {
                    GroundItem ground;
                    if ((ground = (GroundItem) data) != null) {
                        if (Math.abs(ground.x - Actor.player().x) > numbers[72]) {
                            Actor.moveTo(ground.x, ground.y);
                        }
                        Service.getInstance().pickUp(ground.item.id);
                    }
                    return numbers[70] != 0;
                }
            case 118:
                World.screen().savedMode = World.screen().mode;
                World.scrollStep = numbers[75];
                viewFlagM = numbers[70] != 0;
                World.setView(numbers[80], numbers[81]);
                return numbers[70] != 0;
            case 119:
                World.screen().savedMode = World.screen().mode;
                World.scrollStep = numbers[75];
                viewFlagN = numbers[70] != 0;
                World.setView(numbers[80], numbers[81]);
                return numbers[70] != 0;
            case 120:
                {
                    Actor actor;
                    if ((actor = World.findCharacter(numbers[82])) != null && (Math.abs(actor.x - Actor.player().x) > numbers[72]
                            || Math.abs(actor.y - Actor.player().y) > numbers[72])) {
                        Actor.moveTo(actor.x, actor.y);
                    }
                    Service.getInstance().talk();
                    return numbers[70] != 0;
                }
            case 121:
                Ui.input.open(countLimitTitle, new MenuItem(okLabel, numbers[83]), numbers[70]);
                Ui.input.field.setText(String.valueOf(Settings.countLimit));
                return numbers[70] != 0;
            case 122:
                Ui.input.open(levelLimitTitle, new MenuItem(okLabel, numbers[84]), numbers[70]);
                Ui.input.field.setText(String.valueOf(Settings.levelLimit));
                return numbers[70] != 0;
            case 123:
                if (Settings.autoEnabled) {
                    RMS.saveInt(autoEnabledKey, numbers[77]);
                    Settings.print(autoOffMessage);
                } else {
                    RMS.saveInt(autoEnabledKey, numbers[70]);
                    Settings.print(autoOnMessage);
                }
                Settings.autoEnabled = !Settings.autoEnabled ? (numbers[70] & 1) != 0 : (numbers[75] & 1) != 0;
                return numbers[70] != 0;
            case 124:
                {
                    int enabled = !Settings.customTextEnabled ? numbers[70] : numbers[75];
                    Settings.customTextEnabled = (enabled & 1) != 0;
                    if (enabled != 0) {
                        Ui.input.open(customTextTitle, new MenuItem(okLabel, numbers[85]), numbers[75]);
                        Ui.input.field.setText(Settings.getCustomText());
                    }
                    return numbers[70] != 0;
                }
            case 125:
                if (Settings.notifyEnabled) {
                    RMS.saveInt(notifyKey, numbers[77]);
                    Settings.print(notifyOffMessage);
                } else {
                    RMS.saveInt(notifyKey, numbers[70]);
                    Settings.print(notifyOnMessage);
                }
                Settings.notifyEnabled = !Settings.notifyEnabled ? (numbers[70] & 1) != 0 : (numbers[75] & 1) != 0;
                return numbers[70] != 0;
            case 126:
                Ui.input.open(delayTitle, new MenuItem(okLabel, numbers[86]), numbers[70]);
                Ui.input.field.setText(String.valueOf(Settings.delay));
                return numbers[70] != 0;
            case 127:
                showToolsMenu();
                return numbers[70] != 0;
            case 128:
                Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsForm2());
                return numbers[70] != 0;
            case 131:
                if (Actor.player().items[World.selectedSlot].quantity > numbers[70]) {
                    showQuantityMenu();
                } else {
                    Service.getInstance().sendItem(World.selectedSlot, numbers[70]);
                }
                return numbers[70] != 0;
            case 132:
                Service.getInstance().sendItem(World.selectedSlot, numbers[70]);
                return numbers[70] != 0;
            case 133:
                Ui.input.open(amountTitle, new MenuItem(okLabel, numbers[88]), numbers[70]);
                Ui.input.field.setText("");
                return numbers[70] != 0;
            case 134:
                Service.getInstance().sendItem(World.selectedSlot, Actor.player().items[World.selectedSlot].quantity);
                return numbers[70] != 0;
            case 135:
                if (Settings.hideEnabled) {
                    RMS.saveInt(hideKey, numbers[77]);
                } else {
                    RMS.saveInt(hideKey, numbers[70]);
                }
                Settings.hideEnabled = !Settings.hideEnabled ? (numbers[70] & 1) != 0 : (numbers[75] & 1) != 0;
                return numbers[70] != 0;
            case 136:
                {
                    SyncVector menu;
                    (menu = new SyncVector()).addElement(new MenuItem((Settings.displayMode == 0 ? "" : "  ") + displayModeLabel0, numbers[89]));
                    menu.addElement(new MenuItem((Settings.displayMode == numbers[70] ? "" : "  ") + displayModeLabel1, numbers[90]));
                    menu.addElement(new MenuItem((Settings.displayMode == numbers[91] ? "" : "  ") + displayModeLabel2, numbers[92]));
                    menu.addElement(new MenuItem((Settings.displayMode == numbers[78] ? "" : "  ") + displayModeLabel3, numbers[93]));
                    Ui.menu.show(menu);
                    return numbers[70] != 0;
                }
            case 137:
                {
                    Actor actor;
                    Actor.moveTo((actor = (Actor) World.characters.elementAt(World.selectedCharacter)).x, actor.y);
                    Actor.player().target = actor;
                    return numbers[70] != 0;
                }
            case 138:
                FavoriteList.getInstance().showList();
                return numbers[70] != 0;
            case 139:
                NameList.getInstance().showList();
                return numbers[70] != 0;
            case 140:
                Blacklist.getInstance().showList();
                return numbers[70] != 0;
            case 141:
                RecordMenu.getInstance().showList();
                return numbers[70] != 0;
            case 143:
                Settings.useItem(Actor.player().items[World.selectedSlot]);
                return numbers[70] != 0;
            case 144:
                Settings.discardItem(Actor.player().items[World.selectedSlot]);
                return numbers[70] != 0;
            case 145:
                Settings.addToKeepList(Actor.player().items[World.selectedSlot].info.id);
                return numbers[70] != 0;
            case 146:
                Settings.removeFromKeepList(Actor.player().items[World.selectedSlot].info.id);
                return numbers[70] != 0;
            case 147:
                Settings.addToDropList(Actor.player().items[World.selectedSlot].info.id);
                return numbers[70] != 0;
            case 148:
                Settings.removeFromDropList(Actor.player().items[World.selectedSlot].info.id);
                return numbers[70] != 0;
            case 149:
                Ui.input.open(rankTitle, new MenuItem(okLabel, numbers[94]), numbers[70]);
                Ui.input.field.setText(String.valueOf(rank));
                return numbers[70] != 0;
            case 150:
                Ui.input.open(timeLimitTitle, new MenuItem(okLabel, numbers[95]), numbers[70]);
                Ui.input.field.setText(String.valueOf(timeLimit));
                return numbers[70] != 0;
            case 151:
                Ui.input.open(lowerBoundTitle, new MenuItem(okLabel, numbers[97]), numbers[70]);
                Ui.input.field.setText(String.valueOf(Settings.lowerBound));
                return numbers[70] != 0;
            case 152:
                Ui.input.open(upperBoundTitle, new MenuItem(okLabel, numbers[98]), numbers[70]);
                Ui.input.field.setText(String.valueOf(Settings.upperBound));
                return numbers[70] != 0;
            case 153:
                new SettingsForm3().show();
                return numbers[70] != 0;
            case 154:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm5());
                return numbers[70] != 0;
            case 155:
                {
                    String status = Profile.status != null ? Profile.status : noStatusText;
                    World.screen().showText(statusTitle, status, numbers[75] != 0);
                    return numbers[70] != 0;
                }
            case 156:
                Settings.extraOption = Toggle.flip(Settings.extraOption, extraOptionOnText, extraOptionOffText);
                return numbers[70] != 0;
            case 157:
                showExtraMenu();
                return numbers[70] != 0;
            case 158:
                showReserveMenu();
                return numbers[70] != 0;
            case 159:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm4());
                return numbers[70] != 0;
            case 1111:
                Settings.startTask(new Controller());
                Settings.print(huntStartedMessage);
                return numbers[70] != 0;
            case 1112:
                Settings.startTask(new CommandState());
                Settings.print(gatherStartedMessage);
                return numbers[70] != 0;
            case 1113:
                Settings.restTask.reset();
                Settings.startTask(Settings.restTask);
                Settings.print(restStartedMessage);
                return numbers[70] != 0;
            case 1114:
                Settings.fishTask.run();
                Settings.startTask(Settings.fishTask);
                Settings.print(fishStartedMessage);
                return numbers[70] != 0;
            case 1115:
                Settings.farmTask.run();
                Settings.startTask(Settings.farmTask);
                Settings.print(farmStartedMessage);
                return numbers[70] != 0;
            case 1181:
                Settings.removeFromDropList(Settings.dropList[World.selectedSlot]);
                return numbers[70] != 0;
            case 1182:
                Settings.clearDropList();
                return numbers[70] != 0;
            case 1183:
                Settings.addToDropList(Actor.player().items[World.selectedSlot].info.id);
                return numbers[70] != 0;
            case 1191:
                Settings.removeFromKeepList(Settings.keepList[World.selectedSlot]);
                return numbers[70] != 0;
            case 1192:
                Settings.clearKeepList();
                return numbers[70] != 0;
            case 1193:
                Settings.addToKeepList(Actor.player().items[World.selectedSlot].info.id);
                return numbers[70] != 0;
            case 1211:
                try {
                    Settings.countLimit = Integer.parseInt(Ui.input.field.getText());
                } catch (Exception e) {}
                Ui.close();
                return numbers[70] != 0;
            case 1217:
                showAutoMenu();
                return numbers[70] != 0;
            case 1221:
                try {
                    Settings.levelLimit = Integer.parseInt(Ui.input.field.getText());
                } catch (Exception e) {}
                Ui.close();
                return numbers[70] != 0;
            case 1241:
                Settings.setCustomText(Ui.input.field.getText());
                Ui.close();
                return numbers[70] != 0;
            case 1261:
                try {
                    Settings.delay = Integer.parseInt(Ui.input.field.getText());
                } catch (Exception e) {}
                RMS.saveString(delayKey, String.valueOf(Settings.delay));
                Ui.close();
                return numbers[70] != 0;
            case 1272:
                showOptionsMenu();
                return numbers[70] != 0;
            case 1331:
                {
                    int amount = numbers[75];
                    try {
                        amount = Integer.parseInt(Ui.input.field.getText());
                    } catch (Exception e) {}
                    Service.getInstance().sendItem(World.selectedSlot, amount);
                    Ui.close();
                    return numbers[70] != 0;
                }
            case 1360:
                Settings.displayMode = numbers[75];
                RMS.saveInt(displayModeKey, numbers[75]);
                Ui.alert(displayModeLabel0);
                return numbers[70] != 0;
            case 1361:
                Settings.displayMode = numbers[70];
                RMS.saveInt(displayModeKey, numbers[70]);
                Ui.alert(displayModeMessage1);
                return numbers[70] != 0;
            case 1362:
                Settings.displayMode = numbers[91];
                RMS.saveInt(displayModeKey, numbers[91]);
                Ui.alert(displayModeMessage2);
                return numbers[70] != 0;
            case 1363:
                Settings.displayMode = numbers[78];
                RMS.saveInt(displayModeKey, numbers[78]);
                Ui.alert(displayModeMessage3);
                return numbers[70] != 0;
            case 1370:
                Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm2.getInstance());
                return numbers[70] != 0;
            case 1371:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm6());
                return numbers[70] != 0;
            case 1491:
                try {
                    rank = Integer.parseInt(Ui.input.field.getText());
                } catch (Exception e) {}
                Ui.close();
                new Thread(new UpdateLoop(World.findEntry(numbers[78]))).start();
                return numbers[70] != 0;
            case 1571:
                Settings.pickMode = numbers[75];
                RMS.saveString(pickModeKey, String.valueOf(Settings.pickMode));
                Ui.alert(pickModeMessage);
                return numbers[70] != 0;
            case 1572:
                Settings.pickMode = numbers[70];
                RMS.saveString(pickModeKey, String.valueOf(Settings.pickMode));
                Ui.alert(pickModeMessage);
                return numbers[70] != 0;
            case 1573:
                Settings.pickMode = numbers[91];
                RMS.saveString(pickModeKey, String.valueOf(Settings.pickMode));
                Ui.alert(pickModeMessage);
                return numbers[70] != 0;
            case 1574:
                Ui.input.open(jumpTitle, new MenuItem("", numbers[118]), numbers[70]);
                Ui.input.field.setText(Settings.jumpTarget > 0 ? String.valueOf(Settings.jumpTarget) : "");
                return numbers[70] != 0;
            case 1575:
                Ui.input.open(reserveTitle, new MenuItem("", numbers[119]), numbers[70]);
                Ui.input.field.setText(String.valueOf(Settings.reserve));
                return numbers[70] != 0;
            case 1576:
                try {
                    Settings.reserve = Integer.parseInt(Ui.input.field.getText());
                } catch (Exception e) {}
                Settings.print(new StringBuilder(reserveMessagePrefix).append(Settings.reserve).toString());
                RMS.saveString(reserveKey, String.valueOf(Settings.reserve));
                Ui.close();
                return numbers[70] != 0;
            case 1577:
                try {
                    Settings.jumpTarget = Integer.parseInt(Ui.input.field.getText());
                } catch (Exception e) {}
                World.screen().setState(numbers[120]);
                new Thread(new JumpTask(Settings.jumpTarget)).start();
                Settings.print(new StringBuilder(jumpMessagePrefix).append(Settings.jumpTarget).append(jumpMessageSuffix).toString());
                Ui.close();
                return numbers[70] != 0;
            case 1600:
                Ui.input.open(intervalTitle, new MenuItem(okLabel, numbers[96]), numbers[70]);
                Ui.input.field.setText(String.valueOf(MemoryMonitor.intervalMinutes));
                return numbers[70] != 0;
            case 1800:
                showScreensMenu();
                return numbers[70] != 0;
            case 1801:
                Display.getDisplay(GameMidlet.instance).setCurrent(MapListScreen.getInstance());
                return numbers[70] != 0;
            case 1802:
                Display.getDisplay(GameMidlet.instance).setCurrent(new AdvancedForm());
                return numbers[70] != 0;
            case 1803:
                showPresetMenu();
                return numbers[70] != 0;
            case 1804:
                Display.getDisplay(GameMidlet.instance).setCurrent(OptionsForm.getInstance());
                return numbers[70] != 0;
            case 1805:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm());
                return numbers[70] != 0;
            case 1806:
                Display.getDisplay(GameMidlet.instance).setCurrent(new ValueEditForm());
                return numbers[70] != 0;
            case 1807:
                Display.getDisplay(GameMidlet.instance).setCurrent(NumberForm.getInstance());
                return numbers[70] != 0;
            case 1808:
                SourceForm.show();
                return numbers[70] != 0;
            case 1809:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsScreen());
                return numbers[70] != 0;
            case 1810:
                Settings.presetActive = numbers[75] != 0;
                Settings.presetIndex = numbers[75];
                Settings.print(presetOffLabel);
                Ui.close();
                return numbers[70] != 0;
            case 1811:
                showPresetValues(presetName1, numbers[100], numbers[101], numbers[102]);
                return numbers[70] != 0;
            case 1812:
                showPresetValues(presetName2, numbers[103], numbers[104], numbers[105]);
                return numbers[70] != 0;
            case 1813:
                showPresetValues(presetName3, numbers[106], numbers[107], numbers[108]);
                return numbers[70] != 0;
            case 1814:
                showPresetValues(presetName4, numbers[109], numbers[110], numbers[111]);
                return numbers[70] != 0;
            case 1815:
                showPresetValues(presetName5, numbers[112], numbers[113], numbers[114]);
                return numbers[70] != 0;
            case 1816:
                showPresetValues(presetName6, numbers[115], numbers[116], numbers[117]);
                return numbers[70] != 0;
            case 1817:
                TradeHelper.open();
                return numbers[70] != 0;
            case 7777:
                Display.getDisplay(GameMidlet.instance).setCurrent(new PositionForm());
                return numbers[70] != 0;
            case 11121:
                Settings.startTask(new CommandState(numbers[70]));
                Settings.print(gatherLevelMessage1);
                return numbers[70] != 0;
            case 11122:
                Settings.startTask(new CommandState(numbers[91]));
                Settings.print(gatherLevelMessage2);
                return numbers[70] != 0;
            case 11123:
                Settings.startTask(new CommandState(numbers[78]));
                Settings.print(gatherLevelMessage3);
                return numbers[70] != 0;
            case 11124:
                Settings.startTask(new CommandState(numbers[73]));
                Settings.print(gatherLevelMessage4);
                return numbers[70] != 0;
            case 11125:
                Settings.startTask(new CommandState(numbers[71]));
                Settings.print(gatherLevelMessage5);
                return numbers[70] != 0;
            case 11126:
                Settings.startTask(new CommandState(numbers[99]));
                Settings.print(gatherLevelMessage6);
                return numbers[70] != 0;
            case 12100:
                {
                    SyncVector menu;
                    (menu = new SyncVector()).addElement(new MenuItem((Settings.mode == 0 ? selectedMark : unselectedMark) + offText, numbers[130]));
                    menu.addElement(new MenuItem((Settings.mode == numbers[70] ? selectedMark : unselectedMark) + modeName1, numbers[131]));
                    menu.addElement(new MenuItem((Settings.mode == numbers[91] ? selectedMark : unselectedMark) + modeName2, numbers[132]));
                    menu.addElement(new MenuItem((Settings.mode == numbers[78] ? selectedMark : unselectedMark) + modeName3, numbers[133]));
                    Ui.menu.show(menu);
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
                Ui.input.open(waitTitle, new MenuItem(okLabel, numbers[87]), numbers[70]);
                Ui.input.field.setText(String.valueOf(Settings.waitTime));
                return numbers[70] != 0;
            case 12701:
                try {
                    Settings.waitTime = Integer.parseInt(Ui.input.field.getText());
                } catch (Exception e) {}
                RMS.saveString(waitKey, String.valueOf(Settings.waitTime));
                Ui.close();
                return numbers[70] != 0;
            case 15011:
                try {
                    timeLimit = Long.parseLong(Ui.input.field.getText());
                } catch (Exception e) {}
                Ui.close();
                return numbers[70] != 0;
            case 15111:
                try {
                    Settings.lowerBound = Long.parseLong(Ui.input.field.getText());
                } catch (Exception e) {}
                RMS.saveString(lowerBoundKey, String.valueOf(Settings.lowerBound));
                Ui.close();
                return numbers[70] != 0;
            case 15140:
                Actor.moveSpeed = numbers[70];
                return numbers[70] != 0;
            case 15141:
                Actor.moveSpeed = numbers[121];
                return numbers[70] != 0;
            case 15142:
                Actor.moveSpeed = numbers[122];
                return numbers[70] != 0;
            case 15143:
                Actor.moveSpeed = numbers[123];
                return numbers[70] != 0;
            case 15144:
                Actor.moveSpeed = numbers[124];
                return numbers[70] != 0;
            case 15145:
                Actor.moveSpeed = numbers[125];
                return numbers[70] != 0;
            case 15146:
                Actor.moveSpeed = numbers[126];
                return numbers[70] != 0;
            case 15150:
                Actor.scanRange = numbers[70];
                return numbers[70] != 0;
            case 15151:
                Actor.scanRange = numbers[121];
                return numbers[70] != 0;
            case 15152:
                Actor.scanRange = numbers[123];
                return numbers[70] != 0;
            case 15153:
                Actor.scanRange = numbers[125];
                return numbers[70] != 0;
            case 15154:
                Actor.scanRange = numbers[127];
                return numbers[70] != 0;
            case 15161:
                Actor.skillSlot = numbers[70];
                return numbers[70] != 0;
            case 15162:
                Actor.skillSlot = numbers[91];
                return numbers[70] != 0;
            case 15163:
                Actor.skillSlot = numbers[78];
                return numbers[70] != 0;
            case 15164:
                Actor.skillSlot = numbers[73];
                return numbers[70] != 0;
            case 15165:
                Actor.skillSlot = numbers[71];
                return numbers[70] != 0;
            case 15166:
                Actor.skillSlot = numbers[99];
                return numbers[70] != 0;
            case 15167:
                Actor.skillSlot = numbers[16];
                return numbers[70] != 0;
            case 15174:
                Actor.buffSlot = numbers[71];
                return numbers[70] != 0;
            case 15175:
                Actor.buffSlot = numbers[99];
                return numbers[70] != 0;
            case 15176:
                Actor.buffSlot = numbers[16];
                return numbers[70] != 0;
            case 15177:
                Actor.buffSlot = numbers[128];
                return numbers[70] != 0;
            case 15178:
                Actor.buffSlot = numbers[129];
                return numbers[70] != 0;
            case 15179:
                Actor.buffSlot = numbers[121];
                return numbers[70] != 0;
            case 15211:
                try {
                    Settings.upperBound = Long.parseLong(Ui.input.field.getText());
                } catch (Exception e) {}
                RMS.saveString(upperBoundKey, String.valueOf(Settings.upperBound));
                Ui.close();
                return numbers[70] != 0;
            case 16001:
                try {
                    int minutes;
                    if ((minutes = Integer.parseInt(Ui.input.field.getText().trim())) > 0) {
                        MemoryMonitor.intervalMinutes = minutes;
                        RMS.saveString(intervalKey, String.valueOf(minutes));
                        Settings.print(new StringBuilder(intervalSavedPrefix).append(minutes).append(intervalSavedSuffix).toString());
                    } else {
                        Settings.print(intervalInvalidMessage);
                    }
                } catch (Exception e) {
                    Settings.print(intervalErrorMessage);
                }
                Ui.close();
                return numbers[70] != 0;
            case 110020:
                new Relogin().start();
                return numbers[70] != 0;
            default:
                return numbers[75] != 0;
        }
    }

    public static CommandHandler getInstance() {
        if (instance == null) {
            instance = new CommandHandler();
        }
        return instance;
    }

    private static void showQuantityMenu() {
        SyncVector menu;
        (menu = new SyncVector()).addElement(new MenuItem(quantityMenuItem1, numbers[66]));
        menu.addElement(new MenuItem(quantityMenuItem2, numbers[67]));
        menu.addElement(new MenuItem(quantityMenuItem3, numbers[68]));
        Ui.menu.show(menu);
    }

    public static void showScreensMenu() {
        SyncVector menu;
        (menu = new SyncVector()).addElement(new MenuItem(screensMenuItem1, numbers[50]));
        menu.addElement(new MenuItem(screensMenuItem2, numbers[51]));
        menu.addElement(new MenuItem(screensMenuItem3, numbers[52]));
        menu.addElement(new MenuItem(screensMenuItem4, numbers[53]));
        menu.addElement(new MenuItem(screensMenuItem5, numbers[54]));
        menu.addElement(new MenuItem(screensMenuItem6, numbers[55]));
        menu.addElement(new MenuItem(screensMenuItem7, numbers[56]));
        menu.addElement(new MenuItem(screensMenuItem8, numbers[57]));
        menu.addElement(new MenuItem(screensMenuItem9, numbers[58]));
        menu.addElement(new MenuItem(screensMenuItem10, numbers[59]));
        menu.addElement(new MenuItem(screensMenuItem11, numbers[60]));
        Ui.menu.show(menu);
    }

    public static void showReserveMenu() {
        SyncVector menu;
        (menu = new SyncVector()).addElement(new MenuItem(reserveMenuItem1, numbers[64]));
        menu.addElement(new MenuItem(new StringBuilder(reserveTitle).append(Settings.reserve).toString(), numbers[65]));
        Ui.menu.show(menu);
    }

    /** Logs out and in again on its own thread (Java 8 allows no static members in an anonymous class). */
    private static final class Relogin extends Thread {
        private static int[] numbers;
        private static String numberData;

        static {
            initStrings();
            initNumbers();
    }

    private static String decodeString(byte[] data) {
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

    private static void initNumbers() {
        String text = numberData;
        int count = text.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16
                    | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
        }
    }

    @Override
    public void run() {
        Login.logout();
        Login.login(numbers[0] != 0);
    }

    private static void initStrings() {
        numberData = decodeString(new byte[]{ -79, -32, -55, 60, 0, 0 });
    }
    }
}

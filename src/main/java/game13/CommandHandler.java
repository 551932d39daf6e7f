package game13;

import lib.Display;

public class CommandHandler
{
  private static String trainFirstMsg;
  private static String presetFifthLabel;
  private static String collectTaskMsg;
  private static String trainFifthMsg;
  private static String refreshSuffix;
  private static String mainSelectedLabel;
  private static String displayModeThirdMsg;
  private static String refillFirstLabel;
  private static String formsFirstLabel;
  private static String refreshInvalidMsg;
  private static String settingsFourthLabel;
  private static String formsThirdLabel;
  private static String presetOffLabel;
  private static String settingsEighthLabel;
  private static String runModeLowLabel;
  private static String runModeMediumLabel;
  private static String lowGraphicsOffMsg;
  private static String toolsSixthLabel;
  private static String toolsFirstLabel;
  private static String followTaskMsg;
  private static String presetSecondLabel;
  private static String presetStatusPrefix;
  private static String keySkillInterval;
  private static String presetThirdLabel;
  private static String skillIntervalPrefix;
  private static String formsSeventhLabel;
  private static String huntTaskMsg;
  private static String keyLowGraphics;
  private static String encodedTable;
  private static String sendAmountTitle;
  private static String trainTaskMsg;
  private static String refreshTitle;
  private static String manaDelayTitle;
  private static String autoReconnectOnMsg;
  private static int opaqueInt;
  private static String presetFourthLabel;
  private static String noMessageText;
  private static String keyWaitTime;
  private static String lowGraphicsOnMsg;
  private static String refillCountMsg;
  private static String toolsSeventhLabel;
  private static String refillCountLabel;
  private static String manaThresholdOffLabel;
  private static String selectedMark;
  private static String toolsThirdLabel;
  private static String unselectedMark;
  private static String toolsFifthLabel;
  private static String presetSixthLabel;
  private static String manaThresholdPrefix;
  private static String healThresholdLabel;
  private static String trainThirdMsg;
  private static String presetSelectedMsg;
  private static String autoReconnectPrefix;
  private static String toolsEleventhLabel;
  private static String sendStartMsg;
  private static String trainFourthMsg;
  private static String mainUnselectedLabel;
  public static int score;
  private static String modeFirstLabel;
  private static String lowValueInfix;
  private static String displayModeSecondMsg;
  private static String settingsThirdLabel;
  private static String mainSecondLabel;
  private static String waitTimeTitle;
  private static String formsSixthLabel;
  private static String autoPickupOffMsg;
  private static String settingsSecondLabel;
  private static String extraThirdLabel;
  private static int[] intTable;
  private static String formsFifthLabel;
  private static String mainFourthLabel;
  private static String skillIntervalTitle;
  private static String formsSecondLabel;
  private static String autoChatPrefix;
  private static String offText;
  private static String settingsFirstLabel;
  private static String keyRefresh;
  private static String formsEighthLabel;
  private static String quantityThirdLabel;
  private static String defaultMapLabel;
  private static String refreshPrefix;
  private static String formsTenthLabel;
  private static String mainSixthLabel;
  private static String keyAutoBuff;
  private static String runModeNoneLabel;
  private static String formsEleventhLabel;
  private static String midValueInfix;
  private static String quantityTitle;
  private static String displayModeFirstLabel;
  private static String runModeHighLabel;
  private static String keyHealDelay;
  private static String trainSixthMsg;
  private static String statusPrefix;
  public static boolean mapMode;
  private static String mainFifthLabel;
  private static String quantitySecondLabel;
  private static String toolsNinthLabel;
  private static String extraSecondLabel;
  private static String onText;
  private static String manaDelayPrefix;
  private static String displayModeThirdLabel;
  private static String keyRefillCount;
  private static String runModeHighOption;
  private static String keyTimeout;
  private static String messageTitle;
  private static String autoPickupOnMsg;
  private static String scoreTitle;
  private static String extraFirstLabel;
  private static String selectionClearedMsg;
  private static CommandHandler instance;
  public static long timeout;
  private static String runModeMediumOption;
  private static String keyManaDelay;
  private static String manaThresholdTitle;
  private static String toolsTenthLabel;
  private static String toolsEighthLabel;
  private static String healDelayPrefix;
  private static String mainSeventhLabel;
  private static String presetFirstLabel;
  private static String keyAutoPickup;
  private static String guardTaskMsg;
  private static String modeSecondLabel;
  private static String quantityFirstLabel;
  public static SyncVector entries;
  private static String refreshErrorMsg;
  private static String okLabel;
  private static String displayModeFourthLabel;
  private static String displayModeSecondLabel;
  private static String keyReviveMode;
  private static String autoReconnectOffMsg;
  private static String healDelayTitle;
  private static String formsFourthLabel;
  private static String toolsSecondLabel;
  private static String formsNinthLabel;
  private static String autoChatTitle;
  private static String displayModeFourthMsg;
  private static String reviveModeSavedMsg;
  private static String modeThirdLabel;
  private static String sendSuffix;
  private static String waitTimePrefix;
  private static String healThresholdPrefix;
  private static String modeFourthLabel;
  private static String autoPickupPrefix;
  private static String timeoutPrefix;
  private static String timeoutTitle;
  public static boolean battleMode;
  private static String trainSecondMsg;
  private static String highValueInfix;
  private static String runModeLowOption;
  private static String toolsFourthLabel;
  private static String keyDisplayMode;

  private static void initStrings() {
    if (opaqueInt != opaqueInt) {
    }
    mainSelectedLabel = decode(new byte[]{});
    mainUnselectedLabel = decode(new byte[]{});
    mainSecondLabel = decode(new byte[]{});
    statusPrefix = decode(new byte[]{});
    mainFourthLabel = decode(new byte[]{});
    mainFifthLabel = decode(new byte[]{});
    mainSixthLabel = decode(new byte[]{});
    mainSeventhLabel = decode(new byte[]{});
    healDelayPrefix = decode(new byte[]{});
    manaDelayPrefix = decode(new byte[]{});
    healThresholdPrefix = decode(new byte[]{});
    healThresholdLabel = decode(new byte[]{});
    manaThresholdPrefix = decode(new byte[]{});
    manaThresholdOffLabel = decode(new byte[]{});
    autoPickupPrefix = decode(new byte[]{});
    onText = decode(new byte[]{});
    offText = decode(new byte[]{});
    autoChatPrefix = decode(new byte[]{});
    skillIntervalPrefix = decode(new byte[]{});
    waitTimePrefix = decode(new byte[]{});
    modeFirstLabel = decode(new byte[]{});
    modeSecondLabel = decode(new byte[]{});
    modeThirdLabel = decode(new byte[]{});
    modeFourthLabel = decode(new byte[]{});
    toolsFirstLabel = decode(new byte[]{});
    toolsSecondLabel = decode(new byte[]{});
    toolsThirdLabel = decode(new byte[]{});
    toolsFourthLabel = decode(new byte[]{});
    toolsFifthLabel = decode(new byte[]{});
    toolsSixthLabel = decode(new byte[]{});
    toolsSeventhLabel = decode(new byte[]{});
    toolsEighthLabel = decode(new byte[]{});
    toolsNinthLabel = decode(new byte[]{});
    toolsTenthLabel = decode(new byte[]{});
    toolsEleventhLabel = decode(new byte[]{});
    settingsFirstLabel = decode(new byte[]{});
    settingsSecondLabel = decode(new byte[]{});
    settingsThirdLabel = decode(new byte[]{});
    settingsFourthLabel = decode(new byte[]{});
    timeoutPrefix = decode(new byte[]{});
    autoReconnectPrefix = decode(new byte[]{});
    presetStatusPrefix = decode(new byte[]{});
    settingsEighthLabel = decode(new byte[]{});
    runModeNoneLabel = decode(new byte[]{});
    runModeLowLabel = decode(new byte[]{});
    runModeMediumLabel = decode(new byte[]{});
    runModeHighLabel = decode(new byte[]{});
    presetOffLabel = decode(new byte[]{});
    presetFirstLabel = decode(new byte[]{});
    presetSecondLabel = decode(new byte[]{});
    presetThirdLabel = decode(new byte[]{});
    presetFourthLabel = decode(new byte[]{});
    presetFifthLabel = decode(new byte[]{});
    presetSixthLabel = decode(new byte[]{});
    lowValueInfix = decode(new byte[]{});
    midValueInfix = decode(new byte[]{});
    highValueInfix = decode(new byte[]{});
    formsFirstLabel = decode(new byte[]{});
    formsSecondLabel = decode(new byte[]{});
    formsThirdLabel = decode(new byte[]{});
    formsFourthLabel = decode(new byte[]{});
    formsFifthLabel = decode(new byte[]{});
    formsSixthLabel = decode(new byte[]{});
    formsSeventhLabel = decode(new byte[]{});
    formsEighthLabel = decode(new byte[]{});
    formsNinthLabel = decode(new byte[]{});
    formsTenthLabel = decode(new byte[]{});
    formsEleventhLabel = decode(new byte[]{});
    extraFirstLabel = decode(new byte[]{});
    extraSecondLabel = decode(new byte[]{});
    extraThirdLabel = decode(new byte[]{});
    refillFirstLabel = decode(new byte[]{});
    refillCountLabel = decode(new byte[]{});
    quantityFirstLabel = decode(new byte[]{});
    quantitySecondLabel = decode(new byte[]{});
    quantityThirdLabel = decode(new byte[]{});
    presetSelectedMsg = decode(new byte[]{});
    selectionClearedMsg = decode(new byte[]{});
    defaultMapLabel = decode(new byte[]{});
    okLabel = decode(new byte[]{});
    manaThresholdTitle = decode(new byte[]{});
    keyAutoPickup = decode(new byte[]{});
    byte[] autoPickupOffData = {-37, -33, 7, 10, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10,
        -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, 24, -24};
    autoPickupOffMsg = decode(autoPickupOffData);
    byte[] autoPickupOnData = {-55, -33, 7, 12, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10,
        -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, -11, -104};
    autoPickupOnMsg = decode(autoPickupOnData);
    autoChatTitle = decode(new byte[]{});
    keyLowGraphics = decode(new byte[]{});
    lowGraphicsOffMsg = decode(new byte[]{});
    lowGraphicsOnMsg = decode(new byte[]{});
    byte[] skillIntervalTitleData = {-37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -46, 56, -59, -50, 63,
        -125, -120, -101, -109, -84, 4, -107, -101, 123, -30, 106, 122};
    skillIntervalTitle = decode(skillIntervalTitleData);
    waitTimeTitle = decode(new byte[]{});
    quantityTitle = decode(new byte[]{});
    keyAutoBuff = decode(new byte[]{});
    displayModeFirstLabel = decode(new byte[]{});
    displayModeSecondLabel = decode(new byte[]{});
    displayModeThirdLabel = decode(new byte[]{});
    displayModeFourthLabel = decode(new byte[]{});
    keyDisplayMode = decode(new byte[]{});
    byte[] displayModeSecondData = {-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72,
        73, -105, -54, 89, -36, -120, -32, -117, -93, 87, -1, -66, -112, -70};
    displayModeSecondMsg = decode(displayModeSecondData);
    byte[] displayModeThirdData = {-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 27, -70, 29, -19, -52,
        8, -18, 12, -13, 7, 46, 96, 112, -84, 5, 36, -101, -121, 90, 14, 1, -124, -83, -124, 36, 72};
    displayModeThirdMsg = decode(displayModeThirdData);
    byte[] displayModeFourthData = {-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72,
        73, 84, 34, -30, 125, 46, 99, 112, -21, -38, 40, -20, 108, 87, -82, -53, 25, -96, 56, -103, -7, -29, -85};
    displayModeFourthMsg = decode(displayModeFourthData);
    scoreTitle = decode(new byte[]{});
    byte[] timeoutTitleData = {-37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -41, -92, -126, 9, 63, -120,
        8, -18, 22, -83, 2, -63, -106, 126, -29, -37, 41, -31, -28, -97, 86, 100, -17};
    timeoutTitle = decode(timeoutTitleData);
    refreshTitle = decode(new byte[]{});
    keyRefresh = decode(new byte[]{});
    refreshPrefix = decode(new byte[]{});
    refreshSuffix = decode(new byte[]{});
    refreshInvalidMsg = decode(new byte[]{});
    refreshErrorMsg = decode(new byte[]{});
    healDelayTitle = decode(new byte[]{});
    byte[] manaDelayTitleData = {-53, 91, 117, 88, 18, -93, 82, -8, 115, 19, -76, 7, 96, 11, 29, -42, 126, 118, -62,
        -99, -117, -89, 0, -107, -89, -104, -31};
    manaDelayTitle = decode(manaDelayTitleData);
    noMessageText = decode(new byte[]{});
    messageTitle = decode(new byte[]{});
    autoReconnectOnMsg = decode(new byte[]{});
    autoReconnectOffMsg = decode(new byte[]{});
    huntTaskMsg = decode(new byte[]{});
    trainTaskMsg = decode(new byte[]{});
    trainFirstMsg = decode(new byte[]{});
    trainSecondMsg = decode(new byte[]{});
    trainThirdMsg = decode(new byte[]{});
    trainFourthMsg = decode(new byte[]{});
    trainFifthMsg = decode(new byte[]{});
    trainSixthMsg = decode(new byte[]{});
    followTaskMsg = decode(new byte[]{});
    guardTaskMsg = decode(new byte[]{});
    collectTaskMsg = decode(new byte[]{});
    keySkillInterval = decode(new byte[]{});
    keyWaitTime = decode(new byte[]{});
    keyReviveMode = decode(new byte[]{});
    reviveModeSavedMsg = decode(new byte[]{});
    sendAmountTitle = decode(new byte[]{});
    refillCountMsg = decode(new byte[]{});
    keyRefillCount = decode(new byte[]{});
    sendStartMsg = decode(new byte[]{});
    byte[] sendSuffixData = {-17, 76, 113, 80, -6, 9, -86, -20, -34, 0};
    sendSuffix = decode(sendSuffixData);
    keyHealDelay = decode(new byte[]{});
    keyManaDelay = decode(new byte[]{});
    selectedMark = decode(new byte[]{});
    unselectedMark = decode(new byte[]{});
    runModeLowOption = decode(new byte[]{});
    runModeMediumOption = decode(new byte[]{});
    runModeHighOption = decode(new byte[]{});
    keyTimeout = decode(new byte[]{});
    byte[] tableData = {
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
        -116, 74, 73, 75, 60, 106, 27, 1, 49, 54, 22, -108};
    encodedTable = decode(tableData);
  }

  public static void showExtraMenu() {
    if (opaqueInt != opaqueInt) {
    }
    SyncVector list = new SyncVector();
    list.addElement(new MenuItem(extraFirstLabel, intTable[61]));
    list.addElement(new MenuItem(extraSecondLabel, intTable[62]));
    list.addElement(new MenuItem(extraThirdLabel, intTable[63]));
    MainCanvas.chatScreen.setItems(list);
  }

  private static void showModeMenu() {
    if (opaqueInt != opaqueInt) {
    }
    SyncVector list = new SyncVector();
    list.addElement(new MenuItem(modeFirstLabel, intTable[18]));
    list.addElement(new MenuItem(modeSecondLabel, intTable[19]));
    list.addElement(new MenuItem(modeThirdLabel, intTable[20]));
    list.addElement(new MenuItem(modeFourthLabel, intTable[21]));
    MainCanvas.chatScreen.setItems(list);
  }

  public static void showValueMenu(String title, int low, int mid, int high) {
    if (opaqueInt != opaqueInt) {
    }
    SyncVector list = new SyncVector();
    list.addElement(new MenuItem(title + lowValueInfix + low + ")", low + intTable[49]));
    list.addElement(new MenuItem(title + midValueInfix + mid + ")", mid + intTable[49]));
    list.addElement(new MenuItem(title + highValueInfix + high + ")", high + intTable[49]));
    MainCanvas.chatScreen.setItems(list);
  }

  // Each int of the table is packed from four consecutive characters of the decoded string.
  private static void initIntTable() {
    if (opaqueInt != opaqueInt) {
    }
    String table = encodedTable;
    int count = table.length() / 4;
    intTable = new int[count];
    for (int index = 0; index < count; index++) {
      intTable[index] = table.charAt(index * 4) << 24 | table.charAt(index * 4 + 1) << 16
          | table.charAt(index * 4 + 2) << 8 | table.charAt(index * 4 + 3);
    }
  }

  public static void showPresetMenu() {
    if (opaqueInt != opaqueInt) {
    }
    SyncVector list = new SyncVector();
    if (AutoPlay.presetEnabled) {
      list.addElement(new MenuItem(presetOffLabel, intTable[42]));
    }
    list.addElement(new MenuItem(presetFirstLabel, intTable[43]));
    list.addElement(new MenuItem(presetSecondLabel, intTable[44]));
    list.addElement(new MenuItem(presetThirdLabel, intTable[45]));
    list.addElement(new MenuItem(presetFourthLabel, intTable[46]));
    list.addElement(new MenuItem(presetFifthLabel, intTable[47]));
    list.addElement(new MenuItem(presetSixthLabel, intTable[48]));
    MainCanvas.chatScreen.setItems(list);
  }

  public static void showMainMenu() {
    if (opaqueInt != opaqueInt) {
    }
    SyncVector list = new SyncVector();
    if (AutoPlay.selection != null) {
      list.addElement(new MenuItem(mainSelectedLabel, intTable[0]));
    } else {
      list.addElement(new MenuItem(mainUnselectedLabel, intTable[1]));
    }
    list.addElement(new MenuItem(mainSecondLabel, intTable[2]));
    list.addElement(new MenuItem(new StringBuilder(statusPrefix).append(AutoPlay.statusText()).toString(), intTable[3]));
    list.addElement(new MenuItem(mainFourthLabel, intTable[4]));
    list.addElement(new MenuItem(mainFifthLabel, intTable[5]));
    list.addElement(new MenuItem(mainSixthLabel, intTable[6]));
    list.addElement(new MenuItem(mainSeventhLabel, intTable[7]));
    list.addElement(new MenuItem(new StringBuilder(healDelayPrefix).append(AutoPlay.healDelay).append("").toString(), intTable[8]));
    list.addElement(new MenuItem(new StringBuilder(manaDelayPrefix).append(AutoPlay.manaDelay).append("").toString(), intTable[9]));
    list.addElement(new MenuItem(AutoPlay.healThreshold > 0
        ? new StringBuilder(healThresholdPrefix).append(AutoPlay.healThreshold).toString() : healThresholdLabel,
        intTable[10]));
    list.addElement(new MenuItem(AutoPlay.manaThreshold > 0
        ? new StringBuilder(manaThresholdPrefix).append(AutoPlay.manaThreshold).toString() : manaThresholdOffLabel,
        intTable[11]));
    list.addElement(new MenuItem(new StringBuilder(autoPickupPrefix).append(AutoPlay.autoPickup ? onText : offText).toString(),
        intTable[12]));
    list.addElement(new MenuItem(new StringBuilder(autoChatPrefix).append(AutoPlay.autoChat ? onText : offText).toString(),
        intTable[13]));
    list.addElement(new MenuItem(new StringBuilder(skillIntervalPrefix).append(AutoPlay.skillInterval).toString(), intTable[14]));
    list.addElement(new MenuItem(new StringBuilder(waitTimePrefix).append(AutoPlay.waitTime).toString(), intTable[15]));
    list.addElement(new MenuItem(Texts.labels[intTable[16]], intTable[17]));
    MainCanvas.chatScreen.setItems(list);
  }

  public static void showToolsMenu() {
    if (opaqueInt != opaqueInt) {
    }
    SyncVector list = new SyncVector();
    list.addElement(new MenuItem(toolsFirstLabel, intTable[22]));
    list.addElement(new MenuItem(toolsSecondLabel, intTable[23]));
    list.addElement(new MenuItem(toolsThirdLabel, intTable[24]));
    list.addElement(new MenuItem(toolsFourthLabel, intTable[25]));
    list.addElement(new MenuItem(toolsFifthLabel, intTable[26]));
    list.addElement(new MenuItem(toolsSixthLabel, intTable[27]));
    list.addElement(new MenuItem(toolsSeventhLabel, intTable[28]));
    list.addElement(new MenuItem(toolsEighthLabel, intTable[29]));
    list.addElement(new MenuItem(toolsNinthLabel, intTable[30]));
    list.addElement(new MenuItem(toolsTenthLabel, intTable[31]));
    list.addElement(new MenuItem(toolsEleventhLabel, intTable[32]));
    MainCanvas.chatScreen.setItems(list);
  }

  public static void showSettingsMenu() {
    if (opaqueInt != opaqueInt) {
    }
    SyncVector list = new SyncVector();
    list.addElement(new MenuItem(settingsFirstLabel, intTable[33]));
    list.addElement(new MenuItem(settingsSecondLabel, intTable[34]));
    list.addElement(new MenuItem(settingsThirdLabel, intTable[35]));
    list.addElement(new MenuItem(settingsFourthLabel, intTable[36]));
    list.addElement(new MenuItem(new StringBuilder(timeoutPrefix).append(timeout).append("").toString(), intTable[37]));
    list.addElement(new MenuItem(new StringBuilder(autoReconnectPrefix).append(AutoPlay.autoReconnect ? onText : offText).toString(),
        intTable[38]));
    list.addElement(new MenuItem(new StringBuilder(presetStatusPrefix)
        .append(AutoPlay.presetEnabled ? new StringBuilder(" [").append(AutoPlay.presetIndex).append("]").toString() : "").toString(),
        intTable[39]));
    list.addElement(new MenuItem(settingsEighthLabel, intTable[40]));
    String runModeLabel;
    switch (AutoPlay.runMode) {
      case 0:
        runModeLabel = runModeNoneLabel;
        break;
      case 1:
        runModeLabel = runModeLowLabel;
        break;
      case 2:
        runModeLabel = runModeMediumLabel;
        break;
      default:
        runModeLabel = runModeHighLabel;
        break;
    }
    list.addElement(new MenuItem(runModeLabel, intTable[41]));
    MainCanvas.chatScreen.setItems(list);
  }

  // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded bytes.
  private static String decode(byte[] data) {
    if (opaqueInt != opaqueInt) {
    }
    int length = data.length - 2;
    byte[] plain = new byte[length];
    byte[] key = {42, -15, 50, -91, -52, 105, 107, 6, 121, -103, 0, 65, -38, -50, -94, 99};
    for (int index = 0; index < length; index++) {
      plain[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
          & 0xff);
    }
    int checksum = 0;
    for (int index = 0; index < length; index++) {
      checksum = checksum * 31 + (plain[index] & 0xff) & 0xffff;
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
    if (opaqueInt != opaqueInt) {
    }
    if (command > intTable[49] && command <= intTable[69]) {
      int preset = command - intTable[49];
      AutoPlay.presetEnabled = intTable[70] != 0;
      AutoPlay.presetIndex = preset;
      AutoPlay.showNotice(presetSelectedMsg.concat(String.valueOf(preset)));
      MenuManager.closeDialog();
      return intTable[70] != 0;
    }
    switch (command) {
      case 99:
        {
          Unit actor;
          if ((actor = World.findUnit(intTable[71])) != null && (Math.abs(actor.posX - Unit.getInstance().posX) > intTable[72]
              || Math.abs(actor.posY - Unit.getInstance().posY) > intTable[72])) {
            Unit.moveCameraTo(actor.posX, actor.posY);
          }
          World.screen().openPanel(intTable[73]);
          return intTable[70] != 0;
        }
      case 100:
        showMainMenu();
        return intTable[70] != 0;
      case 103:
        AutoPlay.showNotice(selectionClearedMsg);
        AutoPlay.selection = null;
        return intTable[70] != 0;
      case 106:
        {
          SyncVector list = new SyncVector();
          list.addElement(new MenuItem(defaultMapLabel, intTable[74], null));
          for (int index = intTable[75]; index < entries.size(); index++) {
            MapEntry entry = (MapEntry) entries.elementAt(index);
            list.addElement(new MenuItem(entry.name, intTable[76], entry));
          }
          MainCanvas.chatScreen.setItems(list);
          return intTable[70] != 0;
        }
      case 107:
        AutoPlay.travelTo(intTable[77], TileMap.cellType);
        AutoPlay.showNotice(defaultMapLabel);
        return intTable[70] != 0;
      case 108:
        AutoPlay.travelTo(((MapEntry) data).id, TileMap.cellType);
        return intTable[70] != 0;
      case 109:
        {
          Message slot;
          if ((slot = Config.findById(intTable[78])) != null) {
            AutoPlay.addWatchItem(slot.info.id);
          }
          return intTable[70] != 0;
        }
      case 110:
        {
          Message slot;
          if ((slot = Config.findById(intTable[78])) != null) {
            AutoPlay.removeWatchItem(slot.info.id);
          }
          return intTable[70] != 0;
        }
      case 111:
        new Thread(new RepaintLoop(Config.findById(intTable[78]))).start();
        return intTable[70] != 0;
      case 114:
        {
          SyncVector list = new SyncVector();
          SyncVector seen = new SyncVector();
          for (int index = intTable[75]; index < World.npcs.size(); index++) {
            NpcEntry npc = (NpcEntry) World.npcs.elementAt(index);
            if (!seen.contains(npc.info)) {
              seen.addElement(npc.info);
              list.addElement(new MenuItem(npc.info.name, intTable[79], npc));
            }
          }
          MainCanvas.chatScreen.setItems(list);
          return intTable[70] != 0;
        }
      case 115:
        {
          NpcEntry npc;
          if ((npc = (NpcEntry) data) != null) {
            if (Math.abs(npc.x - Unit.getInstance().posX) > intTable[72]) {
              Unit.moveCameraTo(npc.x, npc.y);
            }
            GameService.getInstance().openNpc(npc.info.id);
          }
          return intTable[70] != 0;
        }
      case 118:
        World.screen().returnMapId = World.screen().mapId;
        World.tickCount = intTable[75];
        mapMode = intTable[70] != 0;
        World.changeState(intTable[80], intTable[81]);
        return intTable[70] != 0;
      case 119:
        World.screen().returnMapId = World.screen().mapId;
        World.tickCount = intTable[75];
        battleMode = intTable[70] != 0;
        World.changeState(intTable[80], intTable[81]);
        return intTable[70] != 0;
      case 120:
        {
          Unit actor;
          if ((actor = World.findUnit(intTable[82])) != null && (Math.abs(actor.posX - Unit.getInstance().posX) > intTable[72]
              || Math.abs(actor.posY - Unit.getInstance().posY) > intTable[72])) {
            Unit.moveCameraTo(actor.posX, actor.posY);
          }
          GameService.getInstance().requestQuest();
          return intTable[70] != 0;
        }
      case 121:
        MainCanvas.inputScreen.setContent(healThresholdLabel, new MenuItem(okLabel, intTable[83]), intTable[70]);
        MainCanvas.inputScreen.textBox.setText(String.valueOf(AutoPlay.healThreshold));
        return intTable[70] != 0;
      case 122:
        MainCanvas.inputScreen.setContent(manaThresholdTitle, new MenuItem(okLabel, intTable[84]), intTable[70]);
        MainCanvas.inputScreen.textBox.setText(String.valueOf(AutoPlay.manaThreshold));
        return intTable[70] != 0;
      case 123:
        if (AutoPlay.autoPickup) {
          RMS.saveInt(keyAutoPickup, intTable[77]);
          AutoPlay.showNotice(autoPickupOffMsg);
        } else {
          RMS.saveInt(keyAutoPickup, intTable[70]);
          AutoPlay.showNotice(autoPickupOnMsg);
        }
        AutoPlay.autoPickup = !AutoPlay.autoPickup ? (intTable[70] & 1) != 0 : (intTable[75] & 1) != 0;
        return intTable[70] != 0;
      case 124:
        {
          int enabled = !AutoPlay.autoChat ? intTable[70] : intTable[75];
          AutoPlay.autoChat = (enabled & 1) != 0;
          if (enabled != 0) {
            MainCanvas.inputScreen.setContent(autoChatTitle, new MenuItem(okLabel, intTable[85]), intTable[75]);
            MainCanvas.inputScreen.textBox.setText(AutoPlay.chatText());
          }
          return intTable[70] != 0;
        }
      case 125:
        if (AutoPlay.lowGraphics) {
          RMS.saveInt(keyLowGraphics, intTable[77]);
          AutoPlay.showNotice(lowGraphicsOffMsg);
        } else {
          RMS.saveInt(keyLowGraphics, intTable[70]);
          AutoPlay.showNotice(lowGraphicsOnMsg);
        }
        AutoPlay.lowGraphics = !AutoPlay.lowGraphics ? (intTable[70] & 1) != 0 : (intTable[75] & 1) != 0;
        return intTable[70] != 0;
      case 126:
        MainCanvas.inputScreen.setContent(skillIntervalTitle, new MenuItem(okLabel, intTable[86]), intTable[70]);
        MainCanvas.inputScreen.textBox.setText(String.valueOf(AutoPlay.skillInterval));
        return intTable[70] != 0;
      case 127:
        showModeMenu();
        return intTable[70] != 0;
      case 128:
        Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm10());
        return intTable[70] != 0;
      case 131:
        if (Unit.getInstance().slots[World.slotIndex].quantity > intTable[70]) {
          showQuantityMenu();
        } else {
          GameService.getInstance().useItem(World.slotIndex, intTable[70]);
        }
        return intTable[70] != 0;
      case 132:
        GameService.getInstance().useItem(World.slotIndex, intTable[70]);
        return intTable[70] != 0;
      case 133:
        MainCanvas.inputScreen.setContent(quantityTitle, new MenuItem(okLabel, intTable[88]), intTable[70]);
        MainCanvas.inputScreen.textBox.setText("");
        return intTable[70] != 0;
      case 134:
        GameService.getInstance().useItem(World.slotIndex, Unit.getInstance().slots[World.slotIndex].quantity);
        return intTable[70] != 0;
      case 135:
        if (AutoPlay.autoBuff) {
          RMS.saveInt(keyAutoBuff, intTable[77]);
        } else {
          RMS.saveInt(keyAutoBuff, intTable[70]);
        }
        AutoPlay.autoBuff = !AutoPlay.autoBuff ? (intTable[70] & 1) != 0 : (intTable[75] & 1) != 0;
        return intTable[70] != 0;
      case 136:
        {
          SyncVector list = new SyncVector();
          list.addElement(new MenuItem((AutoPlay.displayMode == 0 ? "" : "  ") + displayModeFirstLabel, intTable[89]));
          list.addElement(new MenuItem((AutoPlay.displayMode == intTable[70] ? "" : "  ") + displayModeSecondLabel, intTable[90]));
          list.addElement(new MenuItem((AutoPlay.displayMode == intTable[91] ? "" : "  ") + displayModeThirdLabel, intTable[92]));
          list.addElement(new MenuItem((AutoPlay.displayMode == intTable[78] ? "" : "  ") + displayModeFourthLabel, intTable[93]));
          MainCanvas.chatScreen.setItems(list);
          return intTable[70] != 0;
        }
      case 137:
        {
          Actor2 actor = (Actor2) World.actors.elementAt(World.actorIndex);
          Unit.moveCameraTo(actor.posX, actor.posY);
          Unit.getInstance().targetUnit = actor;
          return intTable[70] != 0;
        }
      case 138:
        BlockList.getInstance().showList();
        return intTable[70] != 0;
      case 139:
        WordListEditor.getInstance().showList();
        return intTable[70] != 0;
      case 140:
        WordListMenu.getInstance().refreshList();
        return intTable[70] != 0;
      case 141:
        BookmarkList.getInstance().showList();
        return intTable[70] != 0;
      case 143:
        AutoPlay.lockSlot(Unit.getInstance().slots[World.slotIndex]);
        return intTable[70] != 0;
      case 144:
        AutoPlay.unlockSlot(Unit.getInstance().slots[World.slotIndex]);
        return intTable[70] != 0;
      case 145:
        AutoPlay.addKeep(Unit.getInstance().slots[World.slotIndex].info.id);
        return intTable[70] != 0;
      case 146:
        AutoPlay.removeKeep(Unit.getInstance().slots[World.slotIndex].info.id);
        return intTable[70] != 0;
      case 147:
        AutoPlay.addSell(Unit.getInstance().slots[World.slotIndex].info.id);
        return intTable[70] != 0;
      case 148:
        AutoPlay.removeSell(Unit.getInstance().slots[World.slotIndex].info.id);
        return intTable[70] != 0;
      case 149:
        MainCanvas.inputScreen.setContent(scoreTitle, new MenuItem(okLabel, intTable[94]), intTable[70]);
        MainCanvas.inputScreen.textBox.setText(String.valueOf(score));
        return intTable[70] != 0;
      case 150:
        MainCanvas.inputScreen.setContent(timeoutTitle, new MenuItem(okLabel, intTable[95]), intTable[70]);
        MainCanvas.inputScreen.textBox.setText(String.valueOf(timeout));
        return intTable[70] != 0;
      case 151:
        MainCanvas.inputScreen.setContent(healDelayTitle, new MenuItem(okLabel, intTable[97]), intTable[70]);
        MainCanvas.inputScreen.textBox.setText(String.valueOf(AutoPlay.healDelay));
        return intTable[70] != 0;
      case 152:
        MainCanvas.inputScreen.setContent(manaDelayTitle, new MenuItem(okLabel, intTable[98]), intTable[70]);
        MainCanvas.inputScreen.textBox.setText(String.valueOf(AutoPlay.manaDelay));
        return intTable[70] != 0;
      case 153:
        new SettingsScreen().show();
        return intTable[70] != 0;
      case 154:
        Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm7());
        return intTable[70] != 0;
      case 155:
        {
          String text = LoginData.message != null ? LoginData.message : noMessageText;
          World.screen().showText(messageTitle, text, intTable[75] != 0);
          return intTable[70] != 0;
        }
      case 156:
        AutoPlay.autoReconnect = Toggles.toggle(AutoPlay.autoReconnect, autoReconnectOnMsg, autoReconnectOffMsg);
        return intTable[70] != 0;
      case 157:
        showExtraMenu();
        return intTable[70] != 0;
      case 158:
        showRefillMenu();
        return intTable[70] != 0;
      case 159:
        Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm6());
        return intTable[70] != 0;
      case 1111:
        AutoPlay.setTask(new HuntTask());
        AutoPlay.showNotice(huntTaskMsg);
        return intTable[70] != 0;
      case 1112:
        AutoPlay.setTask(new BattleUnit());
        AutoPlay.showNotice(trainTaskMsg);
        return intTable[70] != 0;
      case 1113:
        AutoPlay.followTask.reset();
        AutoPlay.setTask(AutoPlay.followTask);
        AutoPlay.showNotice(followTaskMsg);
        return intTable[70] != 0;
      case 1114:
        AutoPlay.guardTask.run();
        AutoPlay.setTask(AutoPlay.guardTask);
        AutoPlay.showNotice(guardTaskMsg);
        return intTable[70] != 0;
      case 1115:
        AutoPlay.collectTask.run();
        AutoPlay.setTask(AutoPlay.collectTask);
        AutoPlay.showNotice(collectTaskMsg);
        return intTable[70] != 0;
      case 1181:
        AutoPlay.removeSell(AutoPlay.sellIds[World.slotIndex]);
        return intTable[70] != 0;
      case 1182:
        AutoPlay.clearSellList();
        return intTable[70] != 0;
      case 1183:
        AutoPlay.addSell(Unit.getInstance().slots[World.slotIndex].info.id);
        return intTable[70] != 0;
      case 1191:
        AutoPlay.removeKeep(AutoPlay.keepIds[World.slotIndex]);
        return intTable[70] != 0;
      case 1192:
        AutoPlay.clearKeepList();
        return intTable[70] != 0;
      case 1193:
        AutoPlay.addKeep(Unit.getInstance().slots[World.slotIndex].info.id);
        return intTable[70] != 0;
      case 1211:
        try {
          AutoPlay.healThreshold = Integer.parseInt(MainCanvas.inputScreen.textBox.getText());
        } catch (Exception e) {}
        MenuManager.closeDialog();
        return intTable[70] != 0;
      case 1217:
        showToolsMenu();
        return intTable[70] != 0;
      case 1221:
        try {
          AutoPlay.manaThreshold = Integer.parseInt(MainCanvas.inputScreen.textBox.getText());
        } catch (Exception e) {}
        MenuManager.closeDialog();
        return intTable[70] != 0;
      case 1241:
        AutoPlay.setChatText(MainCanvas.inputScreen.textBox.getText());
        MenuManager.closeDialog();
        return intTable[70] != 0;
      case 1261:
        try {
          AutoPlay.skillInterval = Integer.parseInt(MainCanvas.inputScreen.textBox.getText());
        } catch (Exception e) {}
        RMS.saveString(keySkillInterval, String.valueOf(AutoPlay.skillInterval));
        MenuManager.closeDialog();
        return intTable[70] != 0;
      case 1272:
        showSettingsMenu();
        return intTable[70] != 0;
      case 1331:
        {
          int amount = intTable[75];
          try {
            amount = Integer.parseInt(MainCanvas.inputScreen.textBox.getText());
          } catch (Exception e) {}
          GameService.getInstance().useItem(World.slotIndex, amount);
          MenuManager.closeDialog();
          return intTable[70] != 0;
        }
      case 1360:
        AutoPlay.displayMode = intTable[75];
        RMS.saveInt(keyDisplayMode, intTable[75]);
        MenuManager.showMessage(displayModeFirstLabel);
        return intTable[70] != 0;
      case 1361:
        AutoPlay.displayMode = intTable[70];
        RMS.saveInt(keyDisplayMode, intTable[70]);
        MenuManager.showMessage(displayModeSecondMsg);
        return intTable[70] != 0;
      case 1362:
        AutoPlay.displayMode = intTable[91];
        RMS.saveInt(keyDisplayMode, intTable[91]);
        MenuManager.showMessage(displayModeThirdMsg);
        return intTable[70] != 0;
      case 1363:
        AutoPlay.displayMode = intTable[78];
        RMS.saveInt(keyDisplayMode, intTable[78]);
        MenuManager.showMessage(displayModeFourthMsg);
        return intTable[70] != 0;
      case 1370:
        Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm4.getInstance());
        return intTable[70] != 0;
      case 1371:
        Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm8());
        return intTable[70] != 0;
      case 1491:
        try {
          score = Integer.parseInt(MainCanvas.inputScreen.textBox.getText());
        } catch (Exception e) {}
        MenuManager.closeDialog();
        new Thread(new SquadFormTask(Config.findById(intTable[78]))).start();
        return intTable[70] != 0;
      case 1571:
        AutoPlay.reviveMode = intTable[75];
        RMS.saveString(keyReviveMode, String.valueOf(AutoPlay.reviveMode));
        MenuManager.showMessage(reviveModeSavedMsg);
        return intTable[70] != 0;
      case 1572:
        AutoPlay.reviveMode = intTable[70];
        RMS.saveString(keyReviveMode, String.valueOf(AutoPlay.reviveMode));
        MenuManager.showMessage(reviveModeSavedMsg);
        return intTable[70] != 0;
      case 1573:
        AutoPlay.reviveMode = intTable[91];
        RMS.saveString(keyReviveMode, String.valueOf(AutoPlay.reviveMode));
        MenuManager.showMessage(reviveModeSavedMsg);
        return intTable[70] != 0;
      case 1574:
        MainCanvas.inputScreen.setContent(sendAmountTitle, new MenuItem("", intTable[118]), intTable[70]);
        MainCanvas.inputScreen.textBox.setText(AutoPlay.sendAmount > 0 ? String.valueOf(AutoPlay.sendAmount) : "");
        return intTable[70] != 0;
      case 1575:
        MainCanvas.inputScreen.setContent(refillCountLabel, new MenuItem("", intTable[119]), intTable[70]);
        MainCanvas.inputScreen.textBox.setText(String.valueOf(AutoPlay.refillCount));
        return intTable[70] != 0;
      case 1576:
        try {
          AutoPlay.refillCount = Integer.parseInt(MainCanvas.inputScreen.textBox.getText());
        } catch (Exception e) {}
        AutoPlay.showNotice(new StringBuilder(refillCountMsg).append(AutoPlay.refillCount).toString());
        RMS.saveString(keyRefillCount, String.valueOf(AutoPlay.refillCount));
        MenuManager.closeDialog();
        return intTable[70] != 0;
      case 1577:
        try {
          AutoPlay.sendAmount = Integer.parseInt(MainCanvas.inputScreen.textBox.getText());
        } catch (Exception e) {}
        World.screen().openPanel(intTable[120]);
        new Thread(new SendTask(AutoPlay.sendAmount)).start();
        AutoPlay.showNotice(new StringBuilder(sendStartMsg).append(AutoPlay.sendAmount).append(sendSuffix).toString());
        MenuManager.closeDialog();
        return intTable[70] != 0;
      case 1600:
        MainCanvas.inputScreen.setContent(refreshTitle, new MenuItem(okLabel, intTable[96]), intTable[70]);
        MainCanvas.inputScreen.textBox.setText(String.valueOf(SystemMonitor.refreshMinutes));
        return intTable[70] != 0;
      case 1800:
        showFormsMenu();
        return intTable[70] != 0;
      case 1801:
        Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm9.getInstance());
        return intTable[70] != 0;
      case 1802:
        Display.getDisplay(GameMidlet.instance).setCurrent(new ArrayOptionsForm());
        return intTable[70] != 0;
      case 1803:
        showPresetMenu();
        return intTable[70] != 0;
      case 1804:
        Display.getDisplay(GameMidlet.instance).setCurrent(OptionsForm.getInstance());
        return intTable[70] != 0;
      case 1805:
        Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm());
        return intTable[70] != 0;
      case 1806:
        Display.getDisplay(GameMidlet.instance).setCurrent(new SkillForm());
        return intTable[70] != 0;
      case 1807:
        Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm2.getInstance());
        return intTable[70] != 0;
      case 1808:
        SourceSelectForm.show();
        return intTable[70] != 0;
      case 1809:
        Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm3());
        return intTable[70] != 0;
      case 1810:
        AutoPlay.presetEnabled = intTable[75] != 0;
        AutoPlay.presetIndex = intTable[75];
        AutoPlay.showNotice(presetOffLabel);
        MenuManager.closeDialog();
        return intTable[70] != 0;
      case 1811:
        showValueMenu(presetFirstLabel, intTable[100], intTable[101], intTable[102]);
        return intTable[70] != 0;
      case 1812:
        showValueMenu(presetSecondLabel, intTable[103], intTable[104], intTable[105]);
        return intTable[70] != 0;
      case 1813:
        showValueMenu(presetThirdLabel, intTable[106], intTable[107], intTable[108]);
        return intTable[70] != 0;
      case 1814:
        showValueMenu(presetFourthLabel, intTable[109], intTable[110], intTable[111]);
        return intTable[70] != 0;
      case 1815:
        showValueMenu(presetFifthLabel, intTable[112], intTable[113], intTable[114]);
        return intTable[70] != 0;
      case 1816:
        showValueMenu(presetSixthLabel, intTable[115], intTable[116], intTable[117]);
        return intTable[70] != 0;
      case 1817:
        Display.getDisplay(GameMidlet.instance).setCurrent(new GameLimitsForm());
        return intTable[70] != 0;
      case 7777:
        Display.getDisplay(GameMidlet.instance).setCurrent(new DebugForm());
        return intTable[70] != 0;
      case 11121:
        AutoPlay.setTask(new BattleUnit(intTable[70]));
        AutoPlay.showNotice(trainFirstMsg);
        return intTable[70] != 0;
      case 11122:
        AutoPlay.setTask(new BattleUnit(intTable[91]));
        AutoPlay.showNotice(trainSecondMsg);
        return intTable[70] != 0;
      case 11123:
        AutoPlay.setTask(new BattleUnit(intTable[78]));
        AutoPlay.showNotice(trainThirdMsg);
        return intTable[70] != 0;
      case 11124:
        AutoPlay.setTask(new BattleUnit(intTable[73]));
        AutoPlay.showNotice(trainFourthMsg);
        return intTable[70] != 0;
      case 11125:
        AutoPlay.setTask(new BattleUnit(intTable[71]));
        AutoPlay.showNotice(trainFifthMsg);
        return intTable[70] != 0;
      case 11126:
        AutoPlay.setTask(new BattleUnit(intTable[99]));
        AutoPlay.showNotice(trainSixthMsg);
        return intTable[70] != 0;
      case 12100:
        {
          SyncVector list = new SyncVector();
          list.addElement(new MenuItem((AutoPlay.runMode == 0 ? selectedMark : unselectedMark) + offText, intTable[130]));
          list.addElement(new MenuItem((AutoPlay.runMode == intTable[70] ? selectedMark : unselectedMark) + runModeLowOption, intTable[131]));
          list.addElement(new MenuItem((AutoPlay.runMode == intTable[91] ? selectedMark : unselectedMark) + runModeMediumOption, intTable[132]));
          list.addElement(new MenuItem((AutoPlay.runMode == intTable[78] ? selectedMark : unselectedMark) + runModeHighOption, intTable[133]));
          MainCanvas.chatScreen.setItems(list);
          return intTable[70] != 0;
        }
      case 12101:
        AutoPlay.setRunMode(intTable[75]);
        return intTable[70] != 0;
      case 12102:
        AutoPlay.setRunMode(intTable[70]);
        return intTable[70] != 0;
      case 12103:
        AutoPlay.setRunMode(intTable[91]);
        return intTable[70] != 0;
      case 12104:
        AutoPlay.setRunMode(intTable[78]);
        return intTable[70] != 0;
      case 12700:
        MainCanvas.inputScreen.setContent(waitTimeTitle, new MenuItem(okLabel, intTable[87]), intTable[70]);
        MainCanvas.inputScreen.textBox.setText(String.valueOf(AutoPlay.waitTime));
        return intTable[70] != 0;
      case 12701:
        try {
          AutoPlay.waitTime = Integer.parseInt(MainCanvas.inputScreen.textBox.getText());
        } catch (Exception e) {}
        RMS.saveString(keyWaitTime, String.valueOf(AutoPlay.waitTime));
        MenuManager.closeDialog();
        return intTable[70] != 0;
      case 15011:
        try {
          timeout = Long.parseLong(MainCanvas.inputScreen.textBox.getText());
        } catch (Exception e) {}
        MenuManager.closeDialog();
        return intTable[70] != 0;
      case 15111:
        try {
          AutoPlay.healDelay = Long.parseLong(MainCanvas.inputScreen.textBox.getText());
        } catch (Exception e) {}
        RMS.saveString(keyHealDelay, String.valueOf(AutoPlay.healDelay));
        MenuManager.closeDialog();
        return intTable[70] != 0;
      case 15140:
        Actor.walkDelay = intTable[70];
        return intTable[70] != 0;
      case 15141:
        Actor.walkDelay = intTable[121];
        return intTable[70] != 0;
      case 15142:
        Actor.walkDelay = intTable[122];
        return intTable[70] != 0;
      case 15143:
        Actor.walkDelay = intTable[123];
        return intTable[70] != 0;
      case 15144:
        Actor.walkDelay = intTable[124];
        return intTable[70] != 0;
      case 15145:
        Actor.walkDelay = intTable[125];
        return intTable[70] != 0;
      case 15146:
        Actor.walkDelay = intTable[126];
        return intTable[70] != 0;
      case 15150:
        Actor.attackDelay = intTable[70];
        return intTable[70] != 0;
      case 15151:
        Actor.attackDelay = intTable[121];
        return intTable[70] != 0;
      case 15152:
        Actor.attackDelay = intTable[123];
        return intTable[70] != 0;
      case 15153:
        Actor.attackDelay = intTable[125];
        return intTable[70] != 0;
      case 15154:
        Actor.attackDelay = intTable[127];
        return intTable[70] != 0;
      case 15161:
        Actor.searchRadius = intTable[70];
        return intTable[70] != 0;
      case 15162:
        Actor.searchRadius = intTable[91];
        return intTable[70] != 0;
      case 15163:
        Actor.searchRadius = intTable[78];
        return intTable[70] != 0;
      case 15164:
        Actor.searchRadius = intTable[73];
        return intTable[70] != 0;
      case 15165:
        Actor.searchRadius = intTable[71];
        return intTable[70] != 0;
      case 15166:
        Actor.searchRadius = intTable[99];
        return intTable[70] != 0;
      case 15167:
        Actor.searchRadius = intTable[16];
        return intTable[70] != 0;
      case 15174:
        Actor.followDistance = intTable[71];
        return intTable[70] != 0;
      case 15175:
        Actor.followDistance = intTable[99];
        return intTable[70] != 0;
      case 15176:
        Actor.followDistance = intTable[16];
        return intTable[70] != 0;
      case 15177:
        Actor.followDistance = intTable[128];
        return intTable[70] != 0;
      case 15178:
        Actor.followDistance = intTable[129];
        return intTable[70] != 0;
      case 15179:
        Actor.followDistance = intTable[121];
        return intTable[70] != 0;
      case 15211:
        try {
          AutoPlay.manaDelay = Long.parseLong(MainCanvas.inputScreen.textBox.getText());
        } catch (Exception e) {}
        RMS.saveString(keyManaDelay, String.valueOf(AutoPlay.manaDelay));
        MenuManager.closeDialog();
        return intTable[70] != 0;
      case 16001:
        try {
          int minutes;
          if ((minutes = Integer.parseInt(MainCanvas.inputScreen.textBox.getText().trim())) > 0) {
            SystemMonitor.refreshMinutes = minutes;
            RMS.saveString(keyRefresh, String.valueOf(minutes));
            AutoPlay.showNotice(new StringBuilder(refreshPrefix).append(minutes).append(refreshSuffix).toString());
          } else {
            AutoPlay.showNotice(refreshInvalidMsg);
          }
        } catch (Exception e) {
          AutoPlay.showNotice(refreshErrorMsg);
        }
        MenuManager.closeDialog();
        return intTable[70] != 0;
      case 110020:
        new Thread() {
          private int[] flags;
          private String encodedFlags;
          private int opaqueValue;

          {
            initStrings();
            initFlags();
          }

          private String decode(byte[] data) {
            if (opaqueValue != opaqueValue) {
            }
            int length = data.length - 2;
            byte[] plain = new byte[length];
            byte[] key = {};
            for (int index = 0; index < length; index++) {
              plain[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
                  - (key[index & 0xf] & 0xff) & 0xff);
            }
            int checksum = 0;
            for (int index = 0; index < length; index++) {
              checksum = checksum * 31 + (plain[index] & 0xff) & 0xffff;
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

          private void initFlags() {
            if (opaqueValue != opaqueValue) {
            }
            String table = encodedFlags;
            int count = table.length() / 4;
            flags = new int[count];
            for (int index = 0; index < count; index++) {
              flags[index] = table.charAt(index * 4) << 24 | table.charAt(index * 4 + 1) << 16
                  | table.charAt(index * 4 + 2) << 8 | table.charAt(index * 4 + 3);
            }
          }

          @Override
          public void run() {
            if (opaqueValue != opaqueValue) {
            }
            Connection.close();
            Connection.connect(flags[0] != 0);
          }

          private void initStrings() {
            if (opaqueValue != opaqueValue) {
            }
            byte[] data = {-79, -32, -55, 60, 0, 0};
            encodedFlags = decode(data);
          }
        }.start();
        return intTable[70] != 0;
      default:
        ToolMenu.show();
        return intTable[75] != 0;
    }
  }

  public static CommandHandler getInstance() {
    if (opaqueInt != opaqueInt) {
    }
    if (instance == null) {
      instance = new CommandHandler();
    }
    return instance;
  }

  private static void showQuantityMenu() {
    if (opaqueInt != opaqueInt) {
    }
    SyncVector list = new SyncVector();
    list.addElement(new MenuItem(quantityFirstLabel, intTable[66]));
    list.addElement(new MenuItem(quantitySecondLabel, intTable[67]));
    list.addElement(new MenuItem(quantityThirdLabel, intTable[68]));
    MainCanvas.chatScreen.setItems(list);
  }

  public static void showFormsMenu() {
    if (opaqueInt != opaqueInt) {
    }
    SyncVector list = new SyncVector();
    list.addElement(new MenuItem(formsFirstLabel, intTable[50]));
    list.addElement(new MenuItem(formsSecondLabel, intTable[51]));
    list.addElement(new MenuItem(formsThirdLabel, intTable[52]));
    list.addElement(new MenuItem(formsFourthLabel, intTable[53]));
    list.addElement(new MenuItem(formsFifthLabel, intTable[54]));
    list.addElement(new MenuItem(formsSixthLabel, intTable[55]));
    list.addElement(new MenuItem(formsSeventhLabel, intTable[56]));
    list.addElement(new MenuItem(formsEighthLabel, intTable[57]));
    list.addElement(new MenuItem(formsNinthLabel, intTable[58]));
    list.addElement(new MenuItem(formsTenthLabel, intTable[59]));
    list.addElement(new MenuItem(formsEleventhLabel, intTable[60]));
    MainCanvas.chatScreen.setItems(list);
  }

  public static void showRefillMenu() {
    if (opaqueInt != opaqueInt) {
    }
    SyncVector list = new SyncVector();
    list.addElement(new MenuItem(refillFirstLabel, intTable[64]));
    list.addElement(new MenuItem(new StringBuilder(refillCountLabel).append(AutoPlay.refillCount).toString(), intTable[65]));
    MainCanvas.chatScreen.setItems(list);
  }

  static {
    initStrings();
    initIntTable();
    entries = new SyncVector();
    mapMode = intTable[75] != 0;
    battleMode = intTable[75] != 0;
    score = intTable[75];
    timeout = 100L;
    if (RMS.loadString(keyTimeout) != null) {
      try {
        timeout = Long.parseLong(RMS.loadString(keyTimeout));
      } catch (Exception e) {
        timeout = 100L;
      }
    }
    if (RMS.loadString(keyRefresh) != null) {
      try {
        SystemMonitor.refreshMinutes = Integer.parseInt(RMS.loadString(keyRefresh));
      } catch (Exception e) {}
    }
  }

}

/*
 * Routes integer menu commands to game actions and builds the list menus that offer them. When the
 * class loads, the static block fills the text fields and the int table numberPool through
 * decodeString and initIntTable, then restores the delay and interval settings from RMS records.
 * The show* methods each put Labels into a fresh SyncVector and hand it to GameScreen.listMenu;
 * each Label pairs a text with a numberPool value. handleCommand switches on the command code to
 * open menus, forms or input panels, read typed values back, toggle and save flags in Analytics
 * and RMS, or start worker threads. Many constants it compares or passes are read from numberPool
 * by fixed position, so that table's layout is shared by every method here.
 */
package game16;

import lib.Display;

/**
 * Holds only static state apart from the lazily made singleton. handleCommand is the one instance
 * method, so callers reach it through getInstance().
 */
public class CommandRouter
{
  private static String actionSlotMessage1;
  private static String tierCategory5;
  private static String defaultTaskMessage;
  private static String actionSlotMessage5;
  private static String intervalSuffix;
  private static String statusActiveText;
  private static String styleNotice2;
  private static String statsMenuTitle;
  private static String debugMenuLabel0;
  private static String intervalInvalidMessage;
  private static String playerMenuLabel3;
  private static String debugMenuLabel2;
  private static String clearTierText;
  private static String playerMenuLabel4;
  private static String modeName1;
  private static String modeName2;
  private static String alertOffMessage;
  private static String infoMenuLabel5;
  private static String infoMenuLabel0;
  private static String preparedTaskMessage;
  private static String tierCategory2;
  private static String tierStatusLabel;
  /**
   * RMS key under which case 1261 saves Analytics.configuredCount as text.
   */
  private static String configuredCountKey;
  private static String tierCategory3;
  private static String configuredCountLabel;
  private static String debugMenuLabel6;
  private static String dispatcherMessage;
  /**
   * RMS key written by case 125 each time Analytics.alertEnabled is toggled.
   */
  private static String alertKey;
  /**
   * Decoded text whose characters initIntTable packs four to an int. It is assigned as the last
   * step of initStrings, and numberPool is not read until that has happened.
   */
  private static String numberPoolData;
  private static String runCountPrompt;
  private static String actionSlotMessage;
  private static String intervalPrompt;
  private static String secondLimitPrompt;
  private static String playerOptionEnabledText;
  private static int opaqueGuard;
  private static String tierCategory4;
  private static String defaultInfoText;
  /**
   * RMS key under which case 12701 saves Analytics.configuredLimit as text.
   */
  private static String configuredLimitKey;
  private static String alertOnMessage;
  private static String statsSavedMessage;
  private static String infoMenuLabel6;
  private static String statsValueLabel;
  private static String secondaryThresholdOffText;
  /**
   * Prefixes the current mode in the case 12100 list; unselectedMarker prefixes the other rows.
   */
  private static String selectedMarker;
  private static String infoMenuLabel2;
  private static String unselectedMarker;
  private static String infoMenuLabel4;
  private static String tierCategory6;
  private static String secondaryThresholdLabel;
  private static String primaryThresholdText;
  private static String actionSlotMessage3;
  private static String tierSelectedMessage;
  private static String playerOptionLabel;
  private static String infoMenuLabel10;
  private static String runCountMessage;
  private static String actionSlotMessage4;
  private static String statusInactiveText;
  /**
   * Starts at numberPool[75]. Case 149 shows it in the input panel, and case 1491 overwrites it
   * from the typed text before starting a PeriodicTicker thread.
   */
  public static int tickerValue;
  private static String optionsMenuLabel0;
  /**
   * Placed between the category text and the tier number in addTierItems, which closes each label
   * with ")"; mediumTierInfix and highTierInfix fill the other two rows.
   */
  private static String lowTierInfix;
  private static String styleNotice1;
  private static String playerMenuLabel2;
  private static String statusMenuLabel2;
  private static String configuredLimitPrompt;
  private static String debugMenuLabel5;
  private static String autoOffMessage;
  private static String playerMenuLabel1;
  private static String aboutMenuLabel2;
  /**
   * Ints unpacked by initIntTable and read at fixed indexes throughout, for example 70 and 75 for
   * the values handleCommand returns and 49 for the tier base. Reordering the packed data
   * therefore shifts the meaning of every use.
   */
  private static int[] numberPool;
  private static String debugMenuLabel4;
  private static String statusMenuLabel4;
  private static String configuredCountPrompt;
  private static String debugMenuLabel1;
  private static String customTextLabel;
  private static String offText;
  private static String playerMenuLabel0;
  /**
   * RMS key shared by two readers and writers: the static block loads
   * ResourceMonitor.intervalMinutes from it, and case 16001 saves a validated positive value under
   * it.
   */
  private static String intervalKey;
  private static String debugMenuLabel7;
  private static String confirmMenuLabel2;
  private static String entryResetText;
  private static String intervalSavedMessage;
  private static String debugMenuLabel9;
  private static String statusMenuLabel6;
  /**
   * RMS key written by case 135 each time Analytics.quietEnabled is toggled.
   */
  private static String quietKey;
  private static String modeName0;
  private static String debugMenuLabel10;
  private static String mediumTierInfix;
  private static String amountPrompt;
  private static String styleName0;
  private static String modeNameOther;
  /**
   * RMS key under which case 15111 saves Analytics.firstLimit; secondLimitKey plays the same role
   * for case 15211.
   */
  private static String firstLimitKey;
  private static String actionSlotMessage6;
  private static String targetDescriptionLabel;
  /**
   * Starts from numberPool[75]. Case 118 sets it from numberPool[70] just before World.openView;
   * case 119 does the same for secondViewRequested.
   */
  public static boolean firstViewRequested;
  private static String statusMenuLabel5;
  private static String confirmMenuLabel1;
  private static String infoMenuLabel8;
  private static String aboutMenuLabel1;
  private static String onText;
  private static String secondLimitLabel;
  private static String styleName2;
  /**
   * RMS key under which case 1576 saves Analytics.statsValue as text.
   */
  private static String statsValueKey;
  private static String modeOption3;
  /**
   * RMS key read by the static block to restore delayValue. It is assigned near the end of
   * initStrings, which still finishes before the static block reads it.
   */
  private static String delayKey;
  private static String infoTitle;
  private static String autoOnMessage;
  private static String tickerPrompt;
  private static String aboutMenuLabel0;
  private static String targetClearedMessage;
  /**
   * Created on the first getInstance call and returned on every later one.
   */
  private static CommandRouter instance;
  /**
   * Starts at 100 and is replaced by the value stored under delayKey when one exists and parses.
   * Case 150 shows it for editing, and case 15011 overwrites it from the typed text.
   */
  public static long delayValue;
  private static String modeOption2;
  private static String secondLimitKey;
  private static String secondaryThresholdPrompt;
  private static String infoMenuLabel9;
  private static String infoMenuLabel7;
  private static String firstLimitLabel;
  private static String statusMenuLabel7;
  private static String tierCategory1;
  /**
   * RMS key written by case 123 each time Analytics.autoEnabled is toggled.
   */
  private static String autoKey;
  private static String runningTaskMessage;
  private static String optionsMenuLabel1;
  private static String confirmMenuLabel0;
  /**
   * Holds GameData entries. Case 106 lists the entries from index numberPool[75] onward and casts
   * each element to GameData, so any other type stored here would fail that cast.
   */
  public static SyncVector items;
  private static String intervalErrorMessage;
  /**
   * Text of the confirm Label passed to most GameScreen.inputPanel.show calls; cases 1574 and 1575
   * pass an empty text instead.
   */
  private static String confirmText;
  private static String styleName3;
  private static String styleName1;
  /**
   * RMS key under which cases 1571 to 1573 save Analytics.optionIndex as text.
   */
  private static String optionIndexKey;
  private static String playerOptionDisabledText;
  private static String firstLimitPrompt;
  private static String debugMenuLabel3;
  private static String infoMenuLabel1;
  private static String debugMenuLabel8;
  private static String customTextPrompt;
  private static String styleNotice3;
  private static String optionIndexNotice;
  private static String optionsMenuLabel2;
  private static String runCountSuffix;
  private static String configuredLimitLabel;
  private static String primaryThresholdLabel;
  private static String optionsMenuLabel3;
  private static String autoLabel;
  private static String delayLabel;
  private static String delayPrompt;
  public static boolean secondViewRequested;
  private static String actionSlotMessage2;
  private static String highTierInfix;
  private static String modeOption1;
  private static String infoMenuLabel3;
  /**
   * RMS key under which cases 1360 to 1363 save the chosen display style.
   */
  private static String displayStyleKey;
  
  static
  {
    // initStrings must run first. initIntTable reads numberPoolData, which initStrings sets last,
    // and the lines below both index numberPool and read delayKey and intervalKey.
    initStrings();
    initIntTable();
    items = new SyncVector();
    // Both view-request flags and tickerValue start from the same pool entry, numberPool[75].
    firstViewRequested = numberPool[75] != 0;
    secondViewRequested = numberPool[75] != 0;
    tickerValue = numberPool[75];
    // Default kept when no stored delay exists or the stored text does not parse as a long.
    delayValue = 100L;
    // RMS.load is checked for non-null before the string is read, so a missing record keeps the
    // default. A record holding "250" sets delayValue to 250L; "abc" makes parseLong throw and
    // resets the value to 100.
    if (RMS.load(delayKey) != null) {
      try {
        delayValue = Long.parseLong(RMS.loadString(delayKey));
      } catch (Exception e1) {
        delayValue = 100L;
      }
    }
    // The interval is overwritten only when a stored record exists and parses as an int. On a
    // parse failure the empty catch leaves ResourceMonitor.intervalMinutes at whatever value it
    // already had.
    if (RMS.load(intervalKey) != null) {
      try {
        ResourceMonitor.intervalMinutes = 
          Integer.parseInt(RMS.loadString(intervalKey));
      } catch (Exception e1) {}
    }
  }
  
  /**
   * Assigns each text field from decodeString over a byte array built here, and ends with the
   * large table that becomes numberPoolData. The static block relies on that last assignment being
   * done before it calls initIntTable.
   */
  private static void initStrings()
  {
    
    statusActiveText = decodeString(new byte[0]);
    statusInactiveText = decodeString(new byte[0]);
    statusMenuLabel2 = decodeString(new byte[0]);
    targetDescriptionLabel = decodeString(new byte[0]);
    statusMenuLabel4 = decodeString(new byte[0]);
    statusMenuLabel5 = decodeString(new byte[0]);
    statusMenuLabel6 = decodeString(new byte[0]);
    statusMenuLabel7 = decodeString(new byte[0]);
    firstLimitLabel = decodeString(new byte[0]);
    secondLimitLabel = decodeString(new byte[0]);
    primaryThresholdLabel = decodeString(new byte[0]);
    primaryThresholdText = decodeString(new byte[0]);
    secondaryThresholdLabel = decodeString(new byte[0]);
    secondaryThresholdOffText = decodeString(new byte[0]);
    autoLabel = decodeString(new byte[0]);
    onText = decodeString(new byte[0]);
    offText = decodeString(new byte[0]);
    customTextLabel = decodeString(new byte[0]);
    configuredCountLabel = decodeString(new byte[0]);
    configuredLimitLabel = decodeString(new byte[0]);
    optionsMenuLabel0 = decodeString(new byte[0]);
    optionsMenuLabel1 = decodeString(new byte[0]);
    optionsMenuLabel2 = decodeString(new byte[0]);
    optionsMenuLabel3 = decodeString(new byte[0]);
    infoMenuLabel0 = decodeString(new byte[0]);
    infoMenuLabel1 = decodeString(new byte[0]);
    infoMenuLabel2 = decodeString(new byte[0]);
    infoMenuLabel3 = decodeString(new byte[0]);
    infoMenuLabel4 = decodeString(new byte[0]);
    infoMenuLabel5 = decodeString(new byte[0]);
    infoMenuLabel6 = decodeString(new byte[0]);
    infoMenuLabel7 = decodeString(new byte[0]);
    infoMenuLabel8 = decodeString(new byte[0]);
    infoMenuLabel9 = decodeString(new byte[0]);
    infoMenuLabel10 = decodeString(new byte[0]);
    playerMenuLabel0 = decodeString(new byte[0]);
    playerMenuLabel1 = decodeString(new byte[0]);
    playerMenuLabel2 = decodeString(new byte[0]);
    playerMenuLabel3 = decodeString(new byte[0]);
    delayLabel = decodeString(new byte[0]);
    playerOptionLabel = decodeString(new byte[0]);
    tierStatusLabel = decodeString(new byte[0]);
    playerMenuLabel4 = decodeString(new byte[0]);
    modeName0 = decodeString(new byte[0]);
    modeName1 = decodeString(new byte[0]);
    modeName2 = decodeString(new byte[0]);
    modeNameOther = decodeString(new byte[0]);
    clearTierText = decodeString(new byte[0]);
    tierCategory1 = decodeString(new byte[0]);
    tierCategory2 = decodeString(new byte[0]);
    tierCategory3 = decodeString(new byte[0]);
    tierCategory4 = decodeString(new byte[0]);
    tierCategory5 = decodeString(new byte[0]);
    tierCategory6 = decodeString(new byte[0]);
    lowTierInfix = decodeString(new byte[0]);
    mediumTierInfix = decodeString(new byte[0]);
    highTierInfix = decodeString(new byte[0]);
    debugMenuLabel0 = decodeString(new byte[0]);
    debugMenuLabel1 = decodeString(new byte[0]);
    debugMenuLabel2 = decodeString(new byte[0]);
    debugMenuLabel3 = decodeString(new byte[0]);
    debugMenuLabel4 = decodeString(new byte[0]);
    debugMenuLabel5 = decodeString(new byte[0]);
    debugMenuLabel6 = decodeString(new byte[0]);
    debugMenuLabel7 = decodeString(new byte[0]);
    debugMenuLabel8 = decodeString(new byte[0]);
    debugMenuLabel9 = decodeString(new byte[0]);
    debugMenuLabel10 = decodeString(new byte[0]);
    aboutMenuLabel0 = decodeString(new byte[0]);
    aboutMenuLabel1 = decodeString(new byte[0]);
    aboutMenuLabel2 = decodeString(new byte[0]);
    statsMenuTitle = decodeString(new byte[0]);
    statsValueLabel = decodeString(new byte[0]);
    confirmMenuLabel0 = decodeString(new byte[0]);
    confirmMenuLabel1 = decodeString(new byte[0]);
    confirmMenuLabel2 = decodeString(new byte[0]);
    tierSelectedMessage = decodeString(new byte[0]);
    targetClearedMessage = decodeString(new byte[0]);
    entryResetText = decodeString(new byte[0]);
    confirmText = decodeString(new byte[0]);
    secondaryThresholdPrompt = decodeString(new byte[0]);
    autoKey = decodeString(new byte[0]);
    // Each table below is filled index by index. Any index not written stays 0, because Java
    // zero-fills new arrays, and decodeString treats the last two entries of each table as the
    // checksum trailer.
    byte[] bytes20 = new byte[33];
    bytes20[0] = -37;
    bytes20[1] = -33;
    bytes20[2] = 7;
    bytes20[3] = 10;
    bytes20[4] = 23;
    bytes20[5] = -93;
    bytes20[6] = -81;
    bytes20[8] = 21;
    bytes20[9] = 125;
    bytes20[10] = 117;
    bytes20[11] = 12;
    bytes20[12] = 96;
    bytes20[13] = 58;
    bytes20[14] = -43;
    bytes20[15] = -63;
    bytes20[16] = -42;
    bytes20[17] = 15;
    bytes20[18] = -10;
    bytes20[19] = -90;
    bytes20[20] = 93;
    bytes20[21] = -13;
    bytes20[22] = 49;
    bytes20[24] = 77;
    bytes20[25] = 83;
    bytes20[26] = -21;
    bytes20[27] = -64;
    bytes20[28] = 38;
    bytes20[29] = 74;
    bytes20[30] = -96;
    bytes20[31] = 24;
    bytes20[32] = -24;
    
    // autoOffMessage and autoOnMessage are the two texts case 123 logs, chosen by the auto flag's
    // state before the toggle.
    autoOffMessage = decodeString(bytes20);
    
    byte[] bytes21 = new byte[33];
    bytes21[0] = -55;
    bytes21[1] = -33;
    bytes21[2] = 7;
    bytes21[3] = 12;
    bytes21[4] = 23;
    bytes21[5] = -93;
    bytes21[6] = -81;
    bytes21[8] = 21;
    bytes21[9] = 125;
    bytes21[10] = 117;
    bytes21[11] = 12;
    bytes21[12] = 96;
    bytes21[13] = 58;
    bytes21[14] = -43;
    bytes21[15] = -63;
    bytes21[16] = -42;
    bytes21[17] = 15;
    bytes21[18] = -10;
    bytes21[19] = -90;
    bytes21[20] = 93;
    bytes21[21] = -13;
    bytes21[22] = 49;
    bytes21[24] = 77;
    bytes21[25] = 83;
    bytes21[26] = -21;
    bytes21[27] = -64;
    bytes21[28] = 38;
    bytes21[29] = 74;
    bytes21[30] = -96;
    bytes21[31] = -11;
    bytes21[32] = -104;
    
    // The table above differs from the previous one in only a few positions, yet it still needs
    // its own matching trailer for decodeString to accept it.
    autoOnMessage = decodeString(bytes21);
    
    customTextPrompt = decodeString(new byte[0]);
    alertKey = decodeString(new byte[0]);
    alertOffMessage = decodeString(new byte[0]);
    alertOnMessage = decodeString(new byte[0]);
    byte[] bytes16 = new byte[29];
    bytes16[0] = -37;
    bytes16[1] = -33;
    bytes16[2] = 6;
    bytes16[3] = 104;
    bytes16[4] = 120;
    bytes16[5] = -93;
    bytes16[6] = -81;
    bytes16[8] = 115;
    bytes16[9] = 19;
    bytes16[10] = -126;
    bytes16[11] = -60;
    bytes16[12] = -46;
    bytes16[13] = 56;
    bytes16[14] = -59;
    bytes16[15] = -50;
    bytes16[16] = 63;
    bytes16[17] = -125;
    bytes16[18] = -120;
    bytes16[19] = -101;
    bytes16[20] = -109;
    bytes16[21] = -84;
    bytes16[22] = 4;
    bytes16[23] = -107;
    bytes16[24] = -101;
    bytes16[25] = 123;
    bytes16[26] = -30;
    bytes16[27] = 106;
    bytes16[28] = 122;
    
    // Prompt shown by case 126, which pre-fills the box with the current
    // Analytics.configuredCount.
    configuredCountPrompt = decodeString(bytes16);
    
    configuredLimitPrompt = decodeString(new byte[0]);
    amountPrompt = decodeString(new byte[0]);
    quietKey = decodeString(new byte[0]);
    styleName0 = decodeString(new byte[0]);
    styleName1 = decodeString(new byte[0]);
    styleName2 = decodeString(new byte[0]);
    styleName3 = decodeString(new byte[0]);
    displayStyleKey = decodeString(new byte[0]);
    byte[] bytes10 = new byte[32];
    bytes10[0] = -45;
    bytes10[1] = -33;
    bytes10[2] = 6;
    bytes10[3] = 108;
    bytes10[4] = 120;
    bytes10[5] = -93;
    bytes10[6] = -81;
    bytes10[8] = 115;
    bytes10[9] = 19;
    bytes10[10] = -120;
    bytes10[11] = -34;
    bytes10[12] = 96;
    bytes10[13] = 47;
    bytes10[14] = 92;
    bytes10[15] = 7;
    bytes10[16] = -90;
    bytes10[17] = -72;
    bytes10[18] = 73;
    bytes10[19] = -105;
    bytes10[20] = -54;
    bytes10[21] = 89;
    bytes10[22] = -36;
    bytes10[23] = -120;
    bytes10[24] = -32;
    bytes10[25] = -117;
    bytes10[26] = -93;
    bytes10[27] = 87;
    bytes10[28] = -1;
    bytes10[29] = -66;
    bytes10[30] = -112;
    bytes10[31] = -70;
    
    // styleNotice1 to styleNotice3 are shown by cases 1361 to 1363 after saving the matching
    // display style; case 1360 shows styleName0 instead.
    styleNotice1 = decodeString(bytes10);
    
    byte[] bytes11 = new byte[39];
    bytes11[0] = -45;
    bytes11[1] = -33;
    bytes11[2] = 6;
    bytes11[3] = 108;
    bytes11[4] = 120;
    bytes11[5] = -93;
    bytes11[6] = -81;
    bytes11[8] = 115;
    bytes11[9] = 19;
    bytes11[10] = -120;
    bytes11[11] = -34;
    bytes11[12] = 96;
    bytes11[13] = 27;
    bytes11[14] = -70;
    bytes11[15] = 29;
    bytes11[16] = -19;
    bytes11[17] = -52;
    bytes11[18] = 8;
    bytes11[19] = -18;
    bytes11[20] = 12;
    bytes11[21] = -13;
    bytes11[22] = 7;
    bytes11[23] = 46;
    bytes11[24] = 96;
    bytes11[25] = 112;
    bytes11[26] = -84;
    bytes11[27] = 5;
    bytes11[28] = 36;
    bytes11[29] = -101;
    bytes11[30] = -121;
    bytes11[31] = 90;
    bytes11[32] = 14;
    bytes11[33] = 1;
    bytes11[34] = -124;
    bytes11[35] = -83;
    bytes11[36] = -124;
    bytes11[37] = 36;
    bytes11[38] = 72;
    
    styleNotice2 = decodeString(bytes11);
    
    byte[] bytes12 = new byte[41];
    bytes12[0] = -45;
    bytes12[1] = -33;
    bytes12[2] = 6;
    bytes12[3] = 108;
    bytes12[4] = 120;
    bytes12[5] = -93;
    bytes12[6] = -81;
    bytes12[8] = 115;
    bytes12[9] = 19;
    bytes12[10] = -120;
    bytes12[11] = -34;
    bytes12[12] = 96;
    bytes12[13] = 47;
    bytes12[14] = 92;
    bytes12[15] = 7;
    bytes12[16] = -90;
    bytes12[17] = -72;
    bytes12[18] = 73;
    bytes12[19] = 84;
    bytes12[20] = 34;
    bytes12[21] = -30;
    bytes12[22] = 125;
    bytes12[23] = 46;
    bytes12[24] = 99;
    bytes12[25] = 112;
    bytes12[26] = -21;
    bytes12[27] = -38;
    bytes12[28] = 40;
    bytes12[29] = -20;
    bytes12[30] = 108;
    bytes12[31] = 87;
    bytes12[32] = -82;
    bytes12[33] = -53;
    bytes12[34] = 25;
    bytes12[35] = -96;
    bytes12[36] = 56;
    bytes12[37] = -103;
    bytes12[38] = -7;
    bytes12[39] = -29;
    bytes12[40] = -85;
    
    styleNotice3 = decodeString(bytes12);
    
    tickerPrompt = decodeString(new byte[0]);
    
    byte[] bytes13 = new byte[35];
    bytes13[0] = -37;
    bytes13[1] = -33;
    bytes13[2] = 6;
    bytes13[3] = 104;
    bytes13[4] = 120;
    bytes13[5] = -93;
    bytes13[6] = -81;
    bytes13[8] = 115;
    bytes13[9] = 19;
    bytes13[10] = -126;
    bytes13[11] = -60;
    bytes13[12] = -41;
    bytes13[13] = -92;
    bytes13[14] = -126;
    bytes13[15] = 9;
    bytes13[16] = 63;
    bytes13[17] = -120;
    bytes13[18] = 8;
    bytes13[19] = -18;
    bytes13[20] = 22;
    bytes13[21] = -83;
    bytes13[22] = 2;
    bytes13[23] = -63;
    bytes13[24] = -106;
    bytes13[25] = 126;
    bytes13[26] = -29;
    bytes13[27] = -37;
    bytes13[28] = 41;
    bytes13[29] = -31;
    bytes13[30] = -28;
    bytes13[31] = -97;
    bytes13[32] = 86;
    bytes13[33] = 100;
    bytes13[34] = -17;
    
    // Prompt for case 150, which pre-fills the box with the current delayValue.
    delayPrompt = decodeString(bytes13);
    
    intervalPrompt = decodeString(new byte[0]);
    intervalKey = decodeString(new byte[0]);
    intervalSavedMessage = decodeString(new byte[0]);
    intervalSuffix = decodeString(new byte[0]);
    intervalInvalidMessage = decodeString(new byte[0]);
    intervalErrorMessage = decodeString(new byte[0]);
    firstLimitPrompt = decodeString(new byte[0]);
    
    byte[] bytes17 = new byte[27];
    bytes17[0] = -53;
    bytes17[1] = 91;
    bytes17[2] = 117;
    bytes17[3] = 88;
    bytes17[4] = 18;
    bytes17[5] = -93;
    bytes17[6] = 82;
    bytes17[7] = -8;
    bytes17[8] = 115;
    bytes17[9] = 19;
    bytes17[10] = -76;
    bytes17[11] = 7;
    bytes17[12] = 96;
    bytes17[13] = 11;
    bytes17[14] = 29;
    bytes17[15] = -42;
    bytes17[16] = 126;
    bytes17[17] = 118;
    bytes17[18] = -62;
    bytes17[19] = -99;
    bytes17[20] = -117;
    bytes17[21] = -89;
    bytes17[23] = -107;
    bytes17[24] = -89;
    bytes17[25] = -104;
    bytes17[26] = -31;
    
    // Prompt for case 152, which edits Analytics.secondLimit.
    secondLimitPrompt = decodeString(bytes17);
    
    defaultInfoText = decodeString(new byte[0]);
    infoTitle = decodeString(new byte[0]);
    playerOptionEnabledText = decodeString(new byte[0]);
    playerOptionDisabledText = decodeString(new byte[0]);
    dispatcherMessage = decodeString(new byte[0]);
    actionSlotMessage = decodeString(new byte[0]);
    actionSlotMessage1 = decodeString(new byte[0]);
    actionSlotMessage2 = decodeString(new byte[0]);
    actionSlotMessage3 = decodeString(new byte[0]);
    actionSlotMessage4 = decodeString(new byte[0]);
    actionSlotMessage5 = decodeString(new byte[0]);
    actionSlotMessage6 = decodeString(new byte[0]);
    preparedTaskMessage = decodeString(new byte[0]);
    runningTaskMessage = decodeString(new byte[0]);
    defaultTaskMessage = decodeString(new byte[0]);
    configuredCountKey = decodeString(new byte[0]);
    configuredLimitKey = decodeString(new byte[0]);
    optionIndexKey = decodeString(new byte[0]);
    optionIndexNotice = decodeString(new byte[0]);
    runCountPrompt = decodeString(new byte[0]);
    statsSavedMessage = decodeString(new byte[0]);
    statsValueKey = decodeString(new byte[0]);
    runCountMessage = decodeString(new byte[0]);
    byte[] bytes18 = new byte[10];
    bytes18[0] = -17;
    bytes18[1] = 76;
    bytes18[2] = 113;
    bytes18[3] = 80;
    bytes18[4] = -6;
    bytes18[5] = 9;
    bytes18[6] = -86;
    bytes18[7] = -20;
    bytes18[8] = -34;
    
    // Appended after the run count in the message that case 1577 logs.
    runCountSuffix = decodeString(bytes18);
    
    firstLimitKey = decodeString(new byte[0]);
    secondLimitKey = decodeString(new byte[0]);
    selectedMarker = decodeString(new byte[0]);
    unselectedMarker = decodeString(new byte[0]);
    modeOption1 = decodeString(new byte[0]);
    modeOption2 = decodeString(new byte[0]);
    modeOption3 = decodeString(new byte[0]);
    delayKey = decodeString(new byte[0]);
    
    // 572 bytes: 570 payload bytes plus the two-byte trailer. UTF-8 uses at least one byte per
    // character, so decoding yields at most 570 characters for initIntTable to group in fours.
    byte[] poolBytes = new byte[572];
    poolBytes[0] = -113;
    poolBytes[1] = -4;
    poolBytes[2] = -39;
    poolBytes[3] = 82;
    poolBytes[4] = -101;
    poolBytes[5] = 67;
    poolBytes[6] = -21;
    poolBytes[7] = -25;
    poolBytes[8] = 80;
    poolBytes[9] = -34;
    poolBytes[10] = 27;
    poolBytes[11] = 22;
    poolBytes[12] = 64;
    poolBytes[13] = -59;
    poolBytes[14] = 125;
    poolBytes[15] = 60;
    poolBytes[16] = -57;
    poolBytes[17] = 44;
    poolBytes[18] = 41;
    poolBytes[19] = 43;
    poolBytes[20] = 36;
    poolBytes[21] = 19;
    poolBytes[22] = -69;
    poolBytes[23] = -31;
    poolBytes[24] = -106;
    poolBytes[25] = -18;
    poolBytes[26] = -53;
    poolBytes[27] = 52;
    poolBytes[28] = -10;
    poolBytes[29] = -127;
    poolBytes[30] = 77;
    poolBytes[31] = 42;
    poolBytes[32] = 47;
    poolBytes[33] = 30;
    poolBytes[34] = -12;
    poolBytes[35] = 27;
    poolBytes[36] = 123;
    poolBytes[37] = -29;
    poolBytes[38] = 13;
    poolBytes[39] = -86;
    poolBytes[40] = 48;
    poolBytes[41] = -66;
    poolBytes[42] = -69;
    poolBytes[43] = 6;
    poolBytes[44] = 72;
    poolBytes[45] = 37;
    poolBytes[46] = -99;
    poolBytes[47] = -38;
    poolBytes[48] = 118;
    poolBytes[49] = -116;
    poolBytes[50] = 73;
    poolBytes[51] = 75;
    poolBytes[52] = -127;
    poolBytes[53] = -77;
    poolBytes[54] = 27;
    poolBytes[55] = 1;
    poolBytes[56] = 109;
    poolBytes[57] = 78;
    poolBytes[58] = 107;
    poolBytes[59] = -108;
    poolBytes[60] = 92;
    poolBytes[61] = 117;
    poolBytes[62] = -19;
    poolBytes[63] = -118;
    poolBytes[64] = 77;
    poolBytes[65] = -68;
    poolBytes[66] = -103;
    poolBytes[67] = -56;
    poolBytes[68] = -103;
    poolBytes[69] = -17;
    poolBytes[70] = 43;
    poolBytes[71] = 81;
    poolBytes[72] = -112;
    poolBytes[73] = 39;
    poolBytes[74] = 91;
    poolBytes[75] = -76;
    poolBytes[76] = 71;
    poolBytes[77] = 28;
    poolBytes[78] = 89;
    poolBytes[79] = -70;
    poolBytes[80] = -97;
    poolBytes[81] = -20;
    poolBytes[82] = 47;
    poolBytes[83] = 107;
    poolBytes[84] = -21;
    poolBytes[85] = 83;
    poolBytes[86] = -5;
    poolBytes[87] = 111;
    poolBytes[88] = 42;
    poolBytes[89] = 46;
    poolBytes[90] = 11;
    poolBytes[91] = -12;
    poolBytes[92] = 54;
    poolBytes[93] = 66;
    poolBytes[94] = 13;
    poolBytes[95] = 106;
    poolBytes[96] = 111;
    poolBytes[97] = 94;
    poolBytes[98] = -73;
    poolBytes[99] = -37;
    poolBytes[100] = -69;
    poolBytes[101] = 39;
    poolBytes[102] = 34;
    poolBytes[103] = -15;
    poolBytes[104] = 112;
    poolBytes[105] = -6;
    poolBytes[106] = -93;
    poolBytes[107] = 4;
    poolBytes[108] = -96;
    poolBytes[109] = -46;
    poolBytes[110] = -20;
    poolBytes[111] = 26;
    poolBytes[112] = 63;
    poolBytes[113] = -95;
    poolBytes[114] = -97;
    poolBytes[115] = 11;
    poolBytes[116] = 75;
    poolBytes[117] = 14;
    poolBytes[118] = -18;
    poolBytes[119] = -63;
    poolBytes[120] = 32;
    poolBytes[121] = -45;
    poolBytes[122] = -33;
    poolBytes[123] = 84;
    poolBytes[124] = -112;
    poolBytes[125] = 2;
    poolBytes[126] = 24;
    poolBytes[127] = -54;
    poolBytes[128] = 15;
    poolBytes[129] = -111;
    poolBytes[130] = -61;
    poolBytes[131] = 123;
    poolBytes[132] = 27;
    poolBytes[133] = -57;
    poolBytes[134] = -60;
    poolBytes[135] = 17;
    poolBytes[136] = -48;
    poolBytes[137] = 90;
    poolBytes[138] = -63;
    poolBytes[139] = 100;
    poolBytes[140] = -64;
    poolBytes[141] = 89;
    poolBytes[142] = -94;
    poolBytes[143] = -6;
    poolBytes[144] = -33;
    poolBytes[145] = -84;
    poolBytes[146] = 111;
    poolBytes[147] = 77;
    poolBytes[148] = 43;
    poolBytes[149] = -109;
    poolBytes[150] = 34;
    poolBytes[151] = 116;
    poolBytes[152] = -128;
    poolBytes[153] = 110;
    poolBytes[154] = 76;
    poolBytes[155] = -70;
    poolBytes[156] = 48;
    poolBytes[157] = -107;
    poolBytes[158] = -58;
    poolBytes[159] = -69;
    poolBytes[160] = -81;
    poolBytes[161] = -36;
    poolBytes[162] = -7;
    poolBytes[163] = 89;
    poolBytes[164] = 85;
    poolBytes[165] = 99;
    poolBytes[166] = -53;
    poolBytes[167] = -79;
    poolBytes[168] = -14;
    poolBytes[169] = -110;
    poolBytes[170] = 59;
    poolBytes[171] = -60;
    poolBytes[172] = 91;
    poolBytes[173] = -78;
    poolBytes[174] = 29;
    poolBytes[175] = 90;
    poolBytes[176] = 13;
    poolBytes[177] = 73;
    poolBytes[178] = 35;
    poolBytes[179] = -53;
    poolBytes[180] = -117;
    poolBytes[181] = -62;
    poolBytes[182] = 95;
    poolBytes[183] = -127;
    poolBytes[184] = 96;
    poolBytes[185] = -9;
    poolBytes[186] = -7;
    poolBytes[187] = 20;
    poolBytes[188] = 80;
    poolBytes[189] = -18;
    poolBytes[190] = 122;
    poolBytes[191] = 10;
    poolBytes[192] = 79;
    poolBytes[193] = 53;
    poolBytes[194] = 109;
    poolBytes[195] = 59;
    poolBytes[196] = 91;
    poolBytes[197] = 26;
    poolBytes[198] = 64;
    poolBytes[199] = -47;
    poolBytes[200] = 16;
    poolBytes[201] = -89;
    poolBytes[202] = -51;
    poolBytes[203] = 36;
    poolBytes[204] = -128;
    poolBytes[205] = 30;
    poolBytes[206] = -90;
    poolBytes[207] = 58;
    poolBytes[208] = 31;
    poolBytes[209] = 101;
    poolBytes[210] = 17;
    poolBytes[211] = 107;
    poolBytes[212] = 107;
    poolBytes[213] = -54;
    poolBytes[214] = -105;
    poolBytes[215] = 33;
    poolBytes[216] = -64;
    poolBytes[217] = -128;
    poolBytes[218] = -22;
    poolBytes[219] = 116;
    poolBytes[220] = -16;
    poolBytes[221] = 72;
    poolBytes[222] = -45;
    poolBytes[223] = -22;
    poolBytes[224] = -17;
    poolBytes[225] = -101;
    poolBytes[226] = 6;
    poolBytes[227] = 91;
    poolBytes[228] = 59;
    poolBytes[229] = -93;
    poolBytes[230] = 77;
    poolBytes[231] = -46;
    poolBytes[232] = -16;
    poolBytes[233] = 126;
    poolBytes[234] = 123;
    poolBytes[235] = -58;
    poolBytes[236] = -119;
    poolBytes[237] = 101;
    poolBytes[238] = -35;
    poolBytes[239] = -109;
    poolBytes[240] = -90;
    poolBytes[241] = -52;
    poolBytes[242] = -119;
    poolBytes[243] = -126;
    poolBytes[244] = -47;
    poolBytes[245] = 115;
    poolBytes[246] = -37;
    poolBytes[247] = 74;
    poolBytes[248] = 92;
    poolBytes[249] = 14;
    poolBytes[250] = 43;
    poolBytes[251] = -35;
    poolBytes[252] = 32;
    poolBytes[253] = -75;
    poolBytes[254] = 45;
    poolBytes[255] = 67;
    poolBytes[256] = -26;
    poolBytes[257] = -4;
    poolBytes[258] = -39;
    poolBytes[259] = -14;
    poolBytes[260] = -118;
    poolBytes[261] = 67;
    poolBytes[262] = -21;
    poolBytes[263] = -101;
    poolBytes[264] = -75;
    poolBytes[265] = -34;
    poolBytes[266] = 27;
    poolBytes[267] = -30;
    poolBytes[268] = 100;
    poolBytes[269] = -59;
    poolBytes[270] = 125;
    poolBytes[271] = 112;
    poolBytes[272] = 58;
    poolBytes[273] = 44;
    poolBytes[274] = 41;
    poolBytes[275] = 37;
    poolBytes[276] = -107;
    poolBytes[277] = 19;
    poolBytes[278] = -69;
    poolBytes[279] = -21;
    poolBytes[280] = -39;
    poolBytes[281] = -18;
    poolBytes[282] = -53;
    poolBytes[283] = 52;
    poolBytes[284] = -10;
    poolBytes[285] = -119;
    poolBytes[286] = 77;
    poolBytes[287] = 42;
    poolBytes[288] = 47;
    poolBytes[289] = 30;
    poolBytes[290] = -4;
    poolBytes[291] = 27;
    poolBytes[292] = 123;
    poolBytes[293] = -29;
    poolBytes[294] = 13;
    poolBytes[295] = -69;
    poolBytes[296] = 48;
    poolBytes[297] = -66;
    poolBytes[298] = -68;
    poolBytes[299] = -76;
    poolBytes[300] = -32;
    poolBytes[301] = 37;
    poolBytes[302] = -99;
    poolBytes[303] = -35;
    poolBytes[304] = -1;
    poolBytes[305] = -116;
    poolBytes[306] = 73;
    poolBytes[307] = 68;
    poolBytes[308] = 11;
    poolBytes[309] = -77;
    poolBytes[310] = 27;
    poolBytes[311] = 27;
    poolBytes[312] = -32;
    poolBytes[313] = 78;
    poolBytes[314] = 107;
    poolBytes[315] = -112;
    poolBytes[316] = -48;
    poolBytes[317] = 117;
    poolBytes[318] = -19;
    poolBytes[319] = 39;
    poolBytes[320] = -49;
    poolBytes[321] = -68;
    poolBytes[322] = -103;
    poolBytes[323] = -69;
    poolBytes[324] = -37;
    poolBytes[325] = -125;
    poolBytes[326] = 43;
    poolBytes[327] = 37;
    poolBytes[328] = -43;
    poolBytes[329] = -33;
    poolBytes[330] = -104;
    poolBytes[331] = -27;
    poolBytes[332] = 71;
    poolBytes[333] = -58;
    poolBytes[334] = -6;
    poolBytes[335] = -5;
    poolBytes[336] = -97;
    poolBytes[337] = -20;
    poolBytes[338] = -23;
    poolBytes[339] = -26;
    poolBytes[340] = -21;
    poolBytes[341] = 83;
    poolBytes[342] = -5;
    poolBytes[343] = -34;
    poolBytes[344] = 64;
    poolBytes[345] = 46;
    poolBytes[346] = 11;
    poolBytes[347] = -74;
    poolBytes[348] = 35;
    poolBytes[349] = -43;
    poolBytes[350] = 13;
    poolBytes[351] = 106;
    poolBytes[352] = -88;
    poolBytes[353] = -108;
    poolBytes[354] = 57;
    poolBytes[355] = -37;
    poolBytes[356] = -69;
    poolBytes[357] = 60;
    poolBytes[358] = -117;
    poolBytes[359] = -15;
    poolBytes[360] = 116;
    poolBytes[361] = 60;
    poolBytes[362] = 64;
    poolBytes[363] = 4;
    poolBytes[364] = -96;
    poolBytes[365] = -7;
    poolBytes[366] = -102;
    poolBytes[367] = -111;
    poolBytes[368] = 63;
    poolBytes[369] = 76;
    poolBytes[370] = 13;
    poolBytes[371] = -58;
    poolBytes[372] = -30;
    poolBytes[373] = -13;
    poolBytes[374] = 91;
    poolBytes[375] = -51;
    poolBytes[376] = 101;
    poolBytes[377] = 81;
    poolBytes[378] = -85;
    poolBytes[379] = 84;
    poolBytes[380] = 65;
    poolBytes[381] = 107;
    poolBytes[382] = 48;
    poolBytes[383] = -54;
    poolBytes[384] = 15;
    poolBytes[385] = 123;
    poolBytes[386] = 14;
    poolBytes[387] = 123;
    poolBytes[388] = 27;
    poolBytes[389] = -60;
    poolBytes[390] = -69;
    poolBytes[391] = 17;
    poolBytes[392] = -48;
    poolBytes[393] = 89;
    poolBytes[394] = -54;
    poolBytes[395] = 100;
    poolBytes[396] = -64;
    poolBytes[397] = 69;
    poolBytes[398] = -5;
    poolBytes[399] = -6;
    poolBytes[400] = -33;
    poolBytes[401] = -85;
    poolBytes[402] = 31;
    poolBytes[403] = -85;
    poolBytes[404] = 43;
    poolBytes[405] = -108;
    poolBytes[406] = -18;
    poolBytes[407] = 97;
    poolBytes[408] = -128;
    poolBytes[409] = 105;
    poolBytes[410] = -120;
    poolBytes[411] = 33;
    poolBytes[412] = 48;
    poolBytes[413] = -107;
    poolBytes[414] = -77;
    poolBytes[415] = -20;
    poolBytes[416] = 72;
    poolBytes[417] = -36;
    poolBytes[418] = -7;
    poolBytes[419] = -35;
    poolBytes[420] = -71;
    poolBytes[421] = -32;
    poolBytes[422] = -53;
    poolBytes[423] = -79;
    poolBytes[424] = 125;
    poolBytes[425] = 7;
    poolBytes[426] = 59;
    poolBytes[427] = -60;
    poolBytes[428] = -81;
    poolBytes[429] = 82;
    poolBytes[430] = 29;
    poolBytes[431] = 90;
    poolBytes[432] = 127;
    poolBytes[433] = 10;
    poolBytes[434] = -55;
    poolBytes[435] = -53;
    poolBytes[436] = -117;
    poolBytes[437] = -3;
    poolBytes[438] = -101;
    poolBytes[439] = -127;
    poolBytes[440] = 96;
    poolBytes[441] = -80;
    poolBytes[442] = -21;
    poolBytes[443] = 20;
    poolBytes[444] = 80;
    poolBytes[445] = 26;
    poolBytes[446] = 109;
    poolBytes[447] = 10;
    poolBytes[448] = 79;
    poolBytes[449] = -29;
    poolBytes[450] = 25;
    poolBytes[451] = 59;
    poolBytes[452] = 91;
    poolBytes[453] = -40;
    poolBytes[454] = -85;
    poolBytes[455] = -47;
    poolBytes[456] = 16;
    poolBytes[457] = -17;
    poolBytes[458] = -37;
    poolBytes[459] = 36;
    poolBytes[460] = -128;
    poolBytes[461] = -37;
    poolBytes[462] = -67;
    poolBytes[463] = 58;
    poolBytes[464] = 31;
    poolBytes[465] = -93;
    poolBytes[466] = 105;
    poolBytes[467] = 107;
    poolBytes[468] = 107;
    poolBytes[469] = 7;
    poolBytes[470] = 123;
    poolBytes[471] = 33;
    poolBytes[472] = -64;
    poolBytes[473] = -19;
    poolBytes[474] = -117;
    poolBytes[475] = 116;
    poolBytes[476] = -16;
    poolBytes[477] = -125;
    poolBytes[478] = -115;
    poolBytes[479] = -22;
    poolBytes[480] = -17;
    poolBytes[481] = 44;
    poolBytes[482] = -71;
    poolBytes[483] = 91;
    poolBytes[484] = 59;
    poolBytes[485] = 98;
    poolBytes[486] = 11;
    poolBytes[487] = 113;
    poolBytes[488] = -16;
    poolBytes[489] = 3;
    poolBytes[490] = 123;
    poolBytes[491] = -124;
    poolBytes[492] = 32;
    poolBytes[493] = -76;
    poolBytes[494] = -35;
    poolBytes[495] = -102;
    poolBytes[496] = -65;
    poolBytes[497] = 12;
    poolBytes[498] = -119;
    poolBytes[499] = -117;
    poolBytes[500] = -53;
    poolBytes[501] = -81;
    poolBytes[502] = -37;
    poolBytes[503] = 65;
    poolBytes[504] = -96;
    poolBytes[505] = 124;
    poolBytes[506] = 43;
    poolBytes[507] = -44;
    poolBytes[508] = 42;
    poolBytes[509] = -116;
    poolBytes[510] = 45;
    poolBytes[511] = 74;
    poolBytes[512] = -107;
    poolBytes[513] = 20;
    poolBytes[514] = -39;
    poolBytes[515] = -5;
    poolBytes[516] = -101;
    poolBytes[517] = -91;
    poolBytes[518] = -21;
    poolBytes[519] = -111;
    poolBytes[520] = 80;
    poolBytes[521] = -28;
    poolBytes[522] = 27;
    poolBytes[523] = -28;
    poolBytes[524] = 64;
    poolBytes[525] = -23;
    poolBytes[526] = 125;
    poolBytes[527] = 122;
    poolBytes[528] = 95;
    poolBytes[529] = -46;
    poolBytes[530] = 41;
    poolBytes[531] = 43;
    poolBytes[532] = -85;
    poolBytes[533] = -21;
    poolBytes[534] = -69;
    poolBytes[535] = -31;
    poolBytes[537] = -68;
    poolBytes[538] = -53;
    poolBytes[539] = 52;
    poolBytes[540] = -80;
    poolBytes[541] = -47;
    poolBytes[542] = 77;
    poolBytes[543] = 42;
    poolBytes[544] = 47;
    poolBytes[545] = -102;
    poolBytes[546] = 121;
    poolBytes[547] = 27;
    poolBytes[548] = 123;
    poolBytes[549] = -5;
    poolBytes[550] = 75;
    poolBytes[551] = 49;
    poolBytes[552] = 48;
    poolBytes[553] = -123;
    poolBytes[554] = -69;
    poolBytes[555] = 68;
    poolBytes[556] = 51;
    poolBytes[557] = -8;
    poolBytes[558] = -99;
    poolBytes[559] = -38;
    poolBytes[560] = -116;
    poolBytes[561] = 74;
    poolBytes[562] = 73;
    poolBytes[563] = 75;
    poolBytes[564] = 60;
    poolBytes[565] = 106;
    poolBytes[566] = 27;
    poolBytes[567] = 1;
    poolBytes[568] = 49;
    poolBytes[569] = 54;
    poolBytes[570] = 22;
    poolBytes[571] = -108;
    
    // Assigned last so that initIntTable, which the static block calls right after initStrings,
    // finds the packed data ready.
    numberPoolData = decodeString(poolBytes);
  }
  
  /**
   * Builds a three-row list from the about labels, paired with numberPool[61] to [63], and shows
   * it. A new SyncVector is made on each call, so no rows carry over between showings; case 157
   * reaches this method.
   */
  public static void showAboutMenu()
  {
    
    SyncVector localVector = new SyncVector();
    localVector.addElement(new Label(aboutMenuLabel0, numberPool[61]));
    localVector.addElement(new Label(aboutMenuLabel1, numberPool[62]));
    localVector.addElement(new Label(aboutMenuLabel2, numberPool[63]));
    GameScreen.listMenu.show(localVector);
  }
  
  /**
   * Four option labels paired with numberPool[18] to [21]. The method is private and is reached
   * through case 127 of handleCommand.
   */
  private static void showOptionsMenuB()
  {
    
    SyncVector localVector = new SyncVector();
    
    localVector.addElement(new Label(optionsMenuLabel0, numberPool[18]));
    localVector.addElement(new Label(optionsMenuLabel1, numberPool[19]));
    localVector.addElement(new Label(optionsMenuLabel2, numberPool[20]));
    localVector.addElement(new Label(optionsMenuLabel3, numberPool[21]));
    
    GameScreen.listMenu.show(localVector);
  }
  
  /**
   * Shows three choices for one category. Each is labelled s + infix + value + ")" and paired with
   * value + numberPool[49], the offset that the range test at the top of handleCommand subtracts
   * again. Picking the row built with low = 3 therefore gives code numberPool[49] + 3 and sets
   * selectedTier to 3. A value of 0 gives the base itself, which the strict > test rejects. A
   * value above numberPool[69] - numberPool[49] also falls outside that range.
   */
  public static void addTierItems(String s, int low, int medium, int high)
  {
    
    SyncVector localVector = new SyncVector();
    
    localVector.addElement(new Label(s + lowTierInfix + low + ")", low + numberPool[49]));
    localVector.addElement(new Label(s + mediumTierInfix + medium + ")", medium + numberPool[49]));
    localVector.addElement(new Label(s + highTierInfix + high + ")", high + numberPool[49]));
    
    GameScreen.listMenu.show(localVector);
  }
  
  // Unpacks the encoded pool, four characters per int.
  private static void initIntTable()
  {
    
    String str = numberPoolData;
    // Integer division drops a trailing group of one to three characters. For example, 10
    // characters give 2 ints and the last 2 characters are ignored.
    int len = str.length() / 4;
    numberPool = new int[len];
    for (int j = 0; j < len; j++)
    {
      // Big-endian packing: characters c0..c3 give c0<<24 | c1<<16 | c2<<8 | c3, so the group 0,
      // 0, 1, 44 becomes 256 + 44 = 300. The shift amounts are char literals whose values are 24,
      // 16 and 8. Characters are not masked, so one above 0xFF spills into the next byte position
      // up, and a first character of 0x80 or more makes the int negative.
      numberPool[j] = (str.charAt(j * 4) << '\030' | str.charAt(j * 4 + 1) << '\020' | 
        str.charAt(j * 4 + 2) << '\b' | str.charAt(j * 4 + 3));
    }
  }
  
  /**
   * Lists the six tier categories paired with numberPool[43] to [48]. The clear row, paired with
   * numberPool[42], is put first only while Analytics.tierSelected is true, so row positions shift
   * by one between the two states; case 1803 reaches this method.
   */
  public static void showSettingsMenu()
  {
    
    SyncVector localVector = new SyncVector();
    if (Analytics.tierSelected) {
      localVector.addElement(new Label(clearTierText, numberPool[42]));
    }
    localVector.addElement(new Label(tierCategory1, numberPool[43]));
    localVector.addElement(new Label(tierCategory2, numberPool[44]));
    localVector.addElement(new Label(tierCategory3, numberPool[45]));
    localVector.addElement(new Label(tierCategory4, numberPool[46]));
    localVector.addElement(new Label(tierCategory5, numberPool[47]));
    localVector.addElement(new Label(tierCategory6, numberPool[48]));
    
    GameScreen.listMenu.show(localVector);
  }
  
  /**
   * Rebuilds every row text from the current Analytics fields on each call. What the list shows is
   * therefore the state at the moment it was opened; case 100 reaches this method.
   */
  public static void showStatusMenu()
  {
    
    SyncVector localVector = new SyncVector();
    
    // Both the first row's text and its paired value depend on whether Analytics.currentTarget is
    // set: numberPool[0] when a target exists, numberPool[1] when it does not.
    if (Analytics.currentTarget != null) {
      localVector.addElement(new Label(statusActiveText, numberPool[0]));
    } else {
      localVector.addElement(new Label(statusInactiveText, numberPool[1]));
    }
    localVector.addElement(new Label(statusMenuLabel2, numberPool[2]));
    localVector.addElement(new Label(targetDescriptionLabel + Analytics.describeTarget(), 
      numberPool[3]));
    localVector.addElement(new Label(statusMenuLabel4, numberPool[4]));
    localVector.addElement(new Label(statusMenuLabel5, numberPool[5]));
    localVector.addElement(new Label(statusMenuLabel6, numberPool[6]));
    localVector.addElement(new Label(statusMenuLabel7, numberPool[7]));
    // Concatenating with "" turns the number into text, so a limit of 500 reads as firstLimitLabel
    // followed by "500"; the second-limit row works the same way.
    localVector.addElement(new Label(firstLimitLabel + Analytics.firstLimit + "", 
      numberPool[8]));
    localVector.addElement(new Label(secondLimitLabel + Analytics.secondLimit + "", 
      numberPool[9]));
    // A threshold of zero or below shows a fixed text instead of a number. A value of 0 shows
    // primaryThresholdText, while 7 shows primaryThresholdLabel followed by 7.
    localVector.addElement(new Label(
      Analytics.primaryThreshold > 0 ? primaryThresholdLabel + Analytics.primaryThreshold : 
      primaryThresholdText, numberPool[10]));
    
    // Same rule as the row above, using secondaryThresholdOffText when
    // Analytics.secondaryThreshold is not positive.
    localVector.addElement(new Label(
      Analytics.secondaryThreshold > 0 ? secondaryThresholdLabel + Analytics.secondaryThreshold : 
      secondaryThresholdOffText, numberPool[11]));
    
    // Both toggle rows take onText or offText as their suffix, picked from the current flag.
    localVector.addElement(new Label(autoLabel + 
      (Analytics.autoEnabled ? onText : offText), numberPool[12]));
    
    localVector.addElement(new Label(customTextLabel + 
      (Analytics.customTextEnabled ? onText : offText), numberPool[13]));
    
    localVector.addElement(new Label(configuredCountLabel + Analytics.configuredCount, 
      numberPool[14]));
    
    localVector.addElement(new Label(configuredLimitLabel + Analytics.configuredLimit, 
      numberPool[15]));
    
    // The row text comes from TextTable.entries at the index stored in numberPool[16], so that
    // pool entry must stay within the table's bounds.
    localVector.addElement(new Label(TextTable.entries[numberPool[16]], numberPool[17]));
    
    GameScreen.listMenu.show(localVector);
  }
  
  /**
   * Eleven info labels paired with numberPool[22] to [32]; case 1217 reaches this method.
   */
  public static void showInfoMenu()
  {
    
    SyncVector localVector = new SyncVector();
    localVector.addElement(new Label(infoMenuLabel0, numberPool[22]));
    localVector.addElement(new Label(infoMenuLabel1, numberPool[23]));
    localVector.addElement(new Label(infoMenuLabel2, numberPool[24]));
    localVector.addElement(new Label(infoMenuLabel3, numberPool[25]));
    localVector.addElement(new Label(infoMenuLabel4, numberPool[26]));
    localVector.addElement(new Label(infoMenuLabel5, numberPool[27]));
    localVector.addElement(new Label(infoMenuLabel6, numberPool[28]));
    localVector.addElement(new Label(infoMenuLabel7, numberPool[29]));
    localVector.addElement(new Label(infoMenuLabel8, numberPool[30]));
    localVector.addElement(new Label(infoMenuLabel9, numberPool[31]));
    localVector.addElement(new Label(infoMenuLabel10, numberPool[32]));
    
    GameScreen.listMenu.show(localVector);
  }
  
  /**
   * Mixes fixed labels with current settings: the delay, the player option state, the selected
   * tier and the current mode. Case 1272 reaches this method.
   */
  public static void showPlayerMenu()
  {
    
    SyncVector localVector = new SyncVector();
    localVector.addElement(new Label(playerMenuLabel0, numberPool[33]));
    localVector.addElement(new Label(playerMenuLabel1, numberPool[34]));
    localVector.addElement(new Label(playerMenuLabel2, numberPool[35]));
    localVector.addElement(new Label(playerMenuLabel3, numberPool[36]));
    localVector.addElement(new Label(delayLabel + delayValue + "", numberPool[37]));
    localVector.addElement(new Label(playerOptionLabel + 
      (Analytics.playerOptionEnabled ? onText : offText), numberPool[38]));
    
    // With a tier chosen, the label gains the tier number in brackets, so selectedTier 2 adds "
    // [2]"; otherwise nothing is appended.
    localVector.addElement(new Label(tierStatusLabel + 
      (Analytics.tierSelected ? 
      " [" + Analytics.selectedTier + "]" : 
      ""), numberPool[39]));
    
    localVector.addElement(new Label(playerMenuLabel4, numberPool[40]));
    
    String str = null;
    // Modes 0, 1 and 2 have their own names; any other value, negatives included, shows
    // modeNameOther.
    switch (Analytics.currentMode)
    {
    case 0: 
      str = modeName0;
      break;
    case 1: 
      str = modeName1;
      break;
    case 2: 
      str = modeName2;
      break;
    default: 
      str = modeNameOther;
    }
    localVector.addElement(new Label(str, numberPool[41]));
    
    GameScreen.listMenu.show(localVector);
  }
  
  // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
  private static String decodeString(byte[] bytes)
  {
    
    // The last two bytes are the trailer, so only the first bytes.length - 2 are decoded; a
    // 33-byte table decodes 31 bytes.
    int j = bytes.length - 2;
    byte[] arrayOfByte = new byte[j];
    
    // Sixteen-byte key. Index 10 is never written and so holds 0.
    byte[] arrayOfByte1 = new byte[16];
    arrayOfByte1[0] = 42;
    arrayOfByte1[1] = -15;
    arrayOfByte1[2] = 50;
    arrayOfByte1[3] = -91;
    arrayOfByte1[4] = -52;
    arrayOfByte1[5] = 105;
    arrayOfByte1[6] = 107;
    arrayOfByte1[7] = 6;
    arrayOfByte1[8] = 121;
    arrayOfByte1[9] = -103;
    arrayOfByte1[11] = 65;
    arrayOfByte1[12] = -38;
    arrayOfByte1[13] = -50;
    arrayOfByte1[14] = -94;
    arrayOfByte1[15] = 99;
    byte[] arrayOfByte2 = arrayOfByte1;
    // Each stored byte at position k is XORed with (k*13) & 0xFF and with key[(k*7+3) & 15], then
    // key[k & 15] is subtracted and the result kept to 8 bits. In Java, & binds tighter than ^, so
    // each term is masked before the XOR. At k = 2 the XOR uses key index 17 & 15 = 1 and the
    // subtraction uses key index 2. Both key indexes repeat every 16 positions.
    for (int k = 0; k < j; k++) {
      arrayOfByte[k] = ((byte)((bytes[k] & 0xFF ^ k * 13 & 0xFF ^ 
        arrayOfByte2[(k * 7 + 3 & 0xF)] & 0xFF) - (arrayOfByte2[
        (k & 0xF)] & 0xFF) & 0xFF));
    }
    // 16-bit rolling checksum over the decoded bytes: each step multiplies by 31, adds the byte
    // and keeps the low 16 bits. For decoded bytes 65 and 66 it goes to 65, then to 65*31 + 66 =
    // 2081.
    int checksum = 0;
    for (int m = 0; m < j; m++) {
      checksum = checksum * 31 + (arrayOfByte[m] & 0xFF) & 0xFFFF;
    }
    // The trailer holds the expected checksum high byte first, so 2081 would be stored as the two
    // bytes 8 and 33 (8*256 + 33).
    int n = (bytes[j] & 0xFF) << 8 | bytes[(j + 1)] & 0xFF;
    if (checksum != n) {
      return "";
    }
    try
    {
      // The decoded bytes are read as UTF-8, so a multi-byte sequence becomes a single character.
      // The catch covers the checked encoding exception that this String constructor declares.
      return new String(arrayOfByte, 0, j, "UTF-8");
    }
    catch (Exception e2) {}
    return "";
  }
  
  // Runs a menu command; returns true when the command was handled.
  public boolean handleCommand(int command, Object param)
  {
    int k = opaqueGuard != opaqueGuard ? opaqueGuard : 0;
    // The tier range test runs before the switch, so any code in (numberPool[49], numberPool[69]]
    // is taken as a tier choice. A switch case whose code fell inside that range would never be
    // reached. Subtracting the base recovers the value addTierItems added: base + 4 gives tier 4.
    if ((command > numberPool[49]) && (command <= numberPool[69]))
    {
      int j = command - numberPool[49];
      // The flag, the tier, the log line and closing the input happen together. Case 1810 resets
      // the same two fields using numberPool[75].
      Analytics.tierSelected = numberPool[70] != 0;
      Analytics.selectedTier = j;
      Analytics.log(tierSelectedMessage.concat(String.valueOf(j)));
      GameScreen.closeInput();
      return numberPool[70] != 0;
    }
    // Each handled case returns numberPool[70] != 0. A code that matches no case falls through to
    // numberPool[75] != 0 at the end, so these two pool values are what tell handled from
    // unhandled.
    switch (command)
    {
    case 99: 
    {
      // Moves the player only when the found unit is farther than numberPool[72] on either axis.
      // When the lookup returns null the move is skipped, but the page still changes below.
      Unit unit = World.findUnit(numberPool[71]);
      if (unit != null) {
        if ((Math.abs(unit.posX - Unit.getPlayer().posX) > 
          numberPool[72]) || 
          (Math.abs(unit.posY - Unit.getPlayer().posY) > numberPool[72])) {
          Unit.moveTo(unit.posX, unit.posY);
        }
      }
      World.getScreen().setPage(numberPool[73]);
      return numberPool[70] != 0;
    }
    case 100: 
      showStatusMenu();
      return numberPool[70] != 0;
    case 103: 
      Analytics.log(targetClearedMessage);
      Analytics.currentTarget = null;
      return numberPool[70] != 0;
    case 106: 
    {
      SyncVector localVector = new SyncVector();
      localVector.addElement(new Label(entryResetText, numberPool[74], null));
      // The first row is the reset entry with null data, and the item rows follow from index
      // numberPool[75]. Each item row carries its GameData, the type that case 108 casts its param
      // to.
      for (int n = numberPool[75]; n < items.size(); n++)
      {
        GameData entry = (GameData)items.elementAt(n);
        localVector.addElement(new Label(entry.label, 
          numberPool[76], entry));
      }
      GameScreen.listMenu.show(localVector);
      
      return numberPool[70] != 0;
    }
    // Applies the fixed entry numberPool[77] to GameData2.currentCell and logs the same reset text
    // that heads the case 106 list.
    case 107: 
      Analytics.applyEntry(numberPool[77], 
        GameData2.currentCell);
      Analytics.log(entryResetText);
      return numberPool[70] != 0;
    case 108: 
      // param must be a GameData here; null fails on .id, and any other type fails the cast.
      Analytics.applyEntry(((GameData)param).id, 
        GameData2.currentCell);
      
      return numberPool[70] != 0;
    case 109: 
    {
      // Cases 109, 110, 111 and 1491 all look up post numberPool[78]. Cases 109 and 110 do nothing
      // when it is absent.
      Post localPost = World.findPost(numberPool[78]);
      if (localPost != null) {
        Analytics.markPost(localPost.item.code);
      }
      return numberPool[70] != 0;
    }
    case 110: 
    {
      Post localPost = World.findPost(numberPool[78]);
      if (localPost != null) {
        Analytics.unmarkPost(localPost.item.code);
      }
      return numberPool[70] != 0;
    }
    case 111: 
      // The lookup result goes straight to TickThread, null included, and the thread starts at
      // once. This handler returns without waiting for it.
      new Thread(new TickThread(World.findPost(numberPool[78]))).start();
      return numberPool[70] != 0;
    case 114: 
    {
      SyncVector localVector = new SyncVector();
      SyncVector owners = new SyncVector();
      // owners records each owner already listed, so only the first sighting per owner gets a row;
      // three sightings by two owners give two rows.
      for (int n = numberPool[75]; n < World.sightings.size(); n++)
      {
        Sighting sighting = (Sighting)World.sightings.elementAt(n);
        if (!owners.contains(sighting.owner))
        {
          owners.addElement(sighting.owner);
          localVector.addElement(new Label(sighting.owner.name, numberPool[79], sighting));
        }
      }
      GameScreen.listMenu.show(localVector);
      return numberPool[70] != 0;
    }
    case 115: 
    {
      // Unlike cases 99 and 120, only the horizontal distance is compared before moving. The
      // target is sent through PacketSender whether or not a move happened, and nothing at all is
      // done when param is null.
      Sighting sighting = (Sighting)param;
      if (sighting != null)
      {
        if (Math.abs(sighting.posX - Unit.getPlayer().posX) > numberPool[72]) {
          Unit.moveTo(sighting.posX, sighting.posY);
        }
        PacketSender.getInstance().sendTarget(sighting.owner.id);
      }
      return numberPool[70] != 0;
    }
    case 118: 
      // previousPage is saved before the view opens. Cases 118 and 119 differ only in which
      // request flag they raise.
      World.getScreen().previousPage = World.getScreen().currentPage;
      World.viewIndex = numberPool[75];
      firstViewRequested = numberPool[70] != 0;
      World.openView(numberPool[80], numberPool[81]);
      return numberPool[70] != 0;
    case 119: 
      World.getScreen().previousPage = World.getScreen().currentPage;
      World.viewIndex = numberPool[75];
      secondViewRequested = numberPool[70] != 0;
      World.openView(numberPool[80], numberPool[81]);
      return numberPool[70] != 0;
    case 120: 
    {
      // Same distance rule as case 99, for unit numberPool[82]. The refresh request is sent
      // whether or not a unit was found.
      Unit unit = World.findUnit(numberPool[82]);
      if (unit != null) {
        if ((Math.abs(unit.posX - Unit.getPlayer().posX) > 
          numberPool[72]) || 
          (Math.abs(unit.posY - Unit.getPlayer().posY) > numberPool[72])) {
          Unit.moveTo(unit.posX, unit.posY);
        }
      }
      PacketSender.getInstance().sendRefresh();
      return numberPool[70] != 0;
    }
    case 121: 
      // Opens the input panel with a confirm Label paired with numberPool[83], then pre-fills the
      // box with the current value so the user edits it rather than typing it from scratch. Case
      // 1211 parses Analytics.primaryThreshold back from the same box.
      GameScreen.inputPanel.show(primaryThresholdText, new Label(confirmText, 
        numberPool[83]), numberPool[70]);
      GameScreen.inputPanel.textBox.setText(String.valueOf(
        Analytics.primaryThreshold));
      return numberPool[70] != 0;
    case 122: 
      // Same prompt pattern for the secondary threshold; case 1221 reads it back.
      GameScreen.inputPanel.show(secondaryThresholdPrompt, new Label(confirmText, 
        numberPool[84]), numberPool[70]);
      GameScreen.inputPanel.textBox.setText(String.valueOf(
        Analytics.secondaryThreshold));
      return numberPool[70] != 0;
    case 123: 
      // The value saved and the message logged are chosen from the state before the flip, and the
      // flip line follows. Moving the flip above this branch would save and log the opposite
      // choice.
      if (Analytics.autoEnabled)
      {
        RMS.save(autoKey, 
          numberPool[77]);
        Analytics.log(autoOffMessage);
      }
      else
      {
        RMS.save(autoKey, 
          numberPool[70]);
        Analytics.log(autoOnMessage);
      }
      // Takes numberPool[70] when the flag was false and numberPool[75] when it was true, and uses
      // the low bit of the chosen value as the new flag.
      Analytics.autoEnabled = (!Analytics.autoEnabled ? 
        numberPool[70] & 0x1 : numberPool[75] & 0x1) != 0;
      
      return numberPool[70] != 0;
    case 124: 
    {
      // The chosen value sets the new flag and also decides whether the text prompt opens; when it
      // is 0, no prompt is shown.
      int enabled = !Analytics.customTextEnabled ? numberPool[70] : numberPool[75];
      Analytics.customTextEnabled = (enabled & 0x1) != 0;
      if (enabled != 0)
      {
        GameScreen.inputPanel.show(customTextPrompt, new Label(confirmText, 
          numberPool[85]), numberPool[75]);
        GameScreen.inputPanel.textBox.setText(Analytics.getCustomText());
      }
      return numberPool[70] != 0;
    }
    case 125: 
      // Same save-then-flip order as case 123, here for Analytics.alertEnabled and alertKey.
      if (Analytics.alertEnabled)
      {
        RMS.save(alertKey, 
          numberPool[77]);
        Analytics.log(alertOffMessage);
      }
      else
      {
        RMS.save(alertKey, 
          numberPool[70]);
        Analytics.log(alertOnMessage);
      }
      Analytics.alertEnabled = (!Analytics.alertEnabled ? 
        numberPool[70] & 0x1 : numberPool[75] & 0x1) != 0;
      
      return numberPool[70] != 0;
    case 126: 
      // Prompt for Analytics.configuredCount; case 1261 parses it and saves it under
      // configuredCountKey.
      GameScreen.inputPanel.show(configuredCountPrompt, new Label(confirmText, 
        numberPool[86]), numberPool[70]);
      GameScreen.inputPanel.textBox.setText(String.valueOf(
        Analytics.configuredCount));
      return numberPool[70] != 0;
    case 127: 
      showOptionsMenuB();
      return numberPool[70] != 0;
    case 128: 
      // Cases 128, 154, 159, 1370, 1371, 1801, 1802, 1804 to 1807, 1809 and 7777 replace the
      // current screen through Display.getDisplay(GameMidlet.instance).setCurrent. Some build a
      // new form each time, and others pass the form returned by getInstance().
      Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsForm4());
      
      return numberPool[70] != 0;
    case 131: 
      // An amount above numberPool[70] asks for confirmation through showConfirmMenu; otherwise
      // numberPool[70] is sent for the selected slot straight away.
      if (Unit.getPlayer().itemSlots[World.selectedSlot].amount > numberPool[70])
      {
        showConfirmMenu();
      }
      else
      {
        PacketSender.getInstance().sendAmount(World.selectedSlot, 
          numberPool[70]);
      }
      return numberPool[70] != 0;
    case 132: 
      // Sends numberPool[70] for the selected slot with no amount check.
      PacketSender.getInstance().sendAmount(World.selectedSlot, numberPool[70]);
      return numberPool[70] != 0;
    case 133: 
      GameScreen.inputPanel.show(amountPrompt, new Label(confirmText, 
        numberPool[88]), numberPool[70]);
      // The amount box starts empty; case 1331 reads it back.
      GameScreen.inputPanel.textBox.setText("");
      return numberPool[70] != 0;
    case 134: 
      // Sends the whole current amount of the selected slot.
      PacketSender.getInstance().sendAmount(World.selectedSlot, Unit.getPlayer().itemSlots[World.selectedSlot].amount);
      
      return numberPool[70] != 0;
    case 135: 
      // Same save-then-flip order as case 123, but without a log message.
      if (Analytics.quietEnabled) {
        RMS.save(quietKey, numberPool[77]);
      } else {
        RMS.save(quietKey, numberPool[70]);
      }
      Analytics.quietEnabled = (!Analytics.quietEnabled ? 
        numberPool[70] & 0x1 : numberPool[75] & 0x1) != 0;
      
      return numberPool[70] != 0;
    case 136: 
    {
      SyncVector localVector2 = new SyncVector();
      // The current style is drawn flush and the others are indented by two spaces. Style 0 is
      // compared with a literal 0, and the rest with pool entries 70, 91 and 78, the same values
      // cases 1361 to 1363 store.
      localVector2.addElement(new Label((
        Analytics.displayStyle == 0 ? "" : "  ") + styleName0, numberPool[89]));
      
      localVector2.addElement(new Label((
        Analytics.displayStyle == numberPool[70] ? "" : "  ") + styleName1, numberPool[90]));
      
      localVector2.addElement(new Label((
        Analytics.displayStyle == numberPool[91] ? "" : "  ") + styleName2, numberPool[92]));
      
      localVector2.addElement(new Label((
        Analytics.displayStyle == numberPool[78] ? "" : "  ") + styleName3, numberPool[93]));
      
      GameScreen.listMenu.show(localVector2);
      
      return numberPool[70] != 0;
    }
    case 137: 
    {
      // Expects World.selectedUnitIndex to be a valid index into World.units. The player moves to
      // that unit and takes it as targetUnit.
      Unit unit2 = (Unit)World.units.elementAt(World.selectedUnitIndex);
      Unit.moveTo(unit2.posX, unit2.posY);
      Unit.getPlayer().targetUnit = unit2;
      return numberPool[70] != 0;
    }
    case 138: 
      ShortcutListMenu.getInstance().showList();
      return numberPool[70] != 0;
    case 139: 
      NameListScreen.getInstance().showList();
      return numberPool[70] != 0;
    case 140: 
      HistoryList.getInstance().refreshView();
      return numberPool[70] != 0;
    case 141: 
      NameListMenu.getInstance().showList();
      return numberPool[70] != 0;
    case 143: 
      // Cases 143 to 148 act on the player's slot at World.selectedSlot. Cases 145 to 148 pass
      // that slot item's code to the primary or secondary lists.
      Analytics.applySlot(Unit.getPlayer().itemSlots[World.selectedSlot]);
      return numberPool[70] != 0;
    case 144: 
      Analytics.releaseSlot(Unit.getPlayer().itemSlots[World.selectedSlot]);
      return numberPool[70] != 0;
    case 145: 
      Analytics.addPrimary(Unit.getPlayer().itemSlots[World.selectedSlot].item.code);
      return numberPool[70] != 0;
    case 146: 
      Analytics.removePrimary(Unit.getPlayer().itemSlots[World.selectedSlot].item.code);
      return numberPool[70] != 0;
    case 147: 
      Analytics.addSecondary(Unit.getPlayer().itemSlots[World.selectedSlot].item.code);
      return numberPool[70] != 0;
    case 148: 
      Analytics.removeSecondary(Unit.getPlayer().itemSlots[World.selectedSlot].item.code);
      return numberPool[70] != 0;
    case 149: 
      // Opens the ticker prompt with the current tickerValue; case 1491 reads it back and starts
      // the ticker thread.
      GameScreen.inputPanel.show(tickerPrompt, new Label(confirmText, 
        numberPool[94]), numberPool[70]);
      GameScreen.inputPanel.textBox.setText(String.valueOf(tickerValue));
      return numberPool[70] != 0;
    case 150: 
      GameScreen.inputPanel.show(delayPrompt, new Label(confirmText, 
        numberPool[95]), numberPool[70]);
      GameScreen.inputPanel.textBox.setText(String.valueOf(delayValue));
      return numberPool[70] != 0;
    case 151: 
      GameScreen.inputPanel.show(firstLimitPrompt, new Label(confirmText, 
        numberPool[97]), numberPool[70]);
      GameScreen.inputPanel.textBox.setText(String.valueOf(
        Analytics.firstLimit));
      return numberPool[70] != 0;
    case 152: 
      GameScreen.inputPanel.show(secondLimitPrompt, new Label(confirmText, 
        numberPool[98]), numberPool[70]);
      GameScreen.inputPanel.textBox.setText(String.valueOf(
        Analytics.secondLimit));
      return numberPool[70] != 0;
    case 153: 
      new SettingsForm4().show();
      return numberPool[70] != 0;
    case 154: 
      Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsForm());
      
      return numberPool[70] != 0;
    case 155: 
    {
      // Falls back to defaultInfoText when AppInfo.infoText is null.
      String text = AppInfo.infoText != null ? 
        AppInfo.infoText : 
        defaultInfoText;
      World.getScreen().showText(infoTitle, text, 
        numberPool[75] != 0);
      return numberPool[70] != 0;
    }
    case 156: 
      // SessionManager.toggle receives the current flag and both texts, and its return value
      // becomes the new flag.
      Analytics.playerOptionEnabled = 
        SessionManager.toggle(Analytics.playerOptionEnabled, playerOptionEnabledText, playerOptionDisabledText);
      return numberPool[70] != 0;
    case 157: 
      showAboutMenu();
      return numberPool[70] != 0;
    case 158: 
      showStatsMenu();
      return numberPool[70] != 0;
    case 159: 
      Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm());
      
      return numberPool[70] != 0;
    case 1111: 
      // Cases 1111 to 1115 install a task with Analytics.setActiveTask and log a message. Case
      // 1113 prepares the stored task first. Cases 1114 and 1115 call run() directly on this
      // thread before installing the task, so a long run holds up this handler until it returns.
      Analytics.setActiveTask(new ActionDispatcher());
      Analytics.log(dispatcherMessage);
      return numberPool[70] != 0;
    case 1112: 
      Analytics.setActiveTask(new ActionSlot());
      Analytics.log(actionSlotMessage);
      return numberPool[70] != 0;
    case 1113: 
      Analytics.preparedTask.prepare();
      Analytics.setActiveTask(Analytics.preparedTask);
      Analytics.log(preparedTaskMessage);
      return numberPool[70] != 0;
    case 1114: 
      Analytics.runningTask.run();
      Analytics.setActiveTask(Analytics.runningTask);
      Analytics.log(runningTaskMessage);
      return numberPool[70] != 0;
    case 1115: 
      Analytics.defaultTask.run();
      Analytics.setActiveTask(Analytics.defaultTask);
      Analytics.log(defaultTaskMessage);
      return numberPool[70] != 0;
    case 1181: 
      // Removes by position, taking the entry at World.selectedSlot in Analytics.secondaryEntries
      // rather than the player's slot item. Case 1191 does the same for primaryEntries.
      Analytics.removeSecondary(Analytics.secondaryEntries[World.selectedSlot]);
      return numberPool[70] != 0;
    case 1182: 
      Analytics.clearSecondary();
      return numberPool[70] != 0;
    case 1183: 
      Analytics.addSecondary(Unit.getPlayer().itemSlots[World.selectedSlot].item.code);
      return numberPool[70] != 0;
    case 1191: 
      Analytics.removePrimary(Analytics.primaryEntries[World.selectedSlot]);
      return numberPool[70] != 0;
    case 1192: 
      Analytics.clearPrimary();
      return numberPool[70] != 0;
    case 1193: 
      Analytics.addPrimary(Unit.getPlayer().itemSlots[World.selectedSlot].item.code);
      return numberPool[70] != 0;
    case 1211: 
      try
      {
        // On bad input the empty catch leaves the old threshold in place, and the input closes
        // either way; case 1221 behaves the same.
        Analytics.primaryThreshold = Integer.parseInt(GameScreen.inputPanel.textBox.getText());
      }
      catch (Exception e1) {}
      GameScreen.closeInput();
      return numberPool[70] != 0;
    case 1217: 
      showInfoMenu();
      return numberPool[70] != 0;
    case 1221: 
      try
      {
        Analytics.secondaryThreshold = Integer.parseInt(GameScreen.inputPanel.textBox.getText());
      }
      catch (Exception e1) {}
      GameScreen.closeInput();
      return numberPool[70] != 0;
    case 1241: 
      // The typed text is passed on unparsed, so any text, an empty one included, is handed to
      // Analytics.setCustomText.
      Analytics.setCustomText(GameScreen.inputPanel.textBox.getText());
      GameScreen.closeInput();
      return numberPool[70] != 0;
    case 1261: 
      try
      {
        // The save below runs even when parsing failed, writing the unchanged count back.
        Analytics.configuredCount = Integer.parseInt(GameScreen.inputPanel.textBox.getText());
      }
      catch (Exception e1) {}
      RMS.save(configuredCountKey, 
        String.valueOf(Analytics.configuredCount));
      GameScreen.closeInput();
      return numberPool[70] != 0;
    case 1272: 
      showPlayerMenu();
      return numberPool[70] != 0;
    case 1331: 
    {
      // Defaults to numberPool[75] when the box does not parse, and that default is still sent.
      int i = numberPool[75];
      try
      {
        i = Integer.parseInt(GameScreen.inputPanel.textBox.getText());
      }
      catch (Exception e1) {}
      PacketSender.getInstance().sendAmount(World.selectedSlot, i);
      
      GameScreen.closeInput();
      return numberPool[70] != 0;
    }
    case 1360: 
      // Cases 1360 to 1363 set the style in memory, save the same pool value under
      // displayStyleKey, then show a notice.
      Analytics.displayStyle = numberPool[75];
      RMS.save(displayStyleKey, numberPool[75]);
      GameScreen.showNotice(styleName0);
      return numberPool[70] != 0;
    case 1361: 
      Analytics.displayStyle = numberPool[70];
      RMS.save(displayStyleKey, numberPool[70]);
      GameScreen.showNotice(styleNotice1);
      return numberPool[70] != 0;
    case 1362: 
      Analytics.displayStyle = numberPool[91];
      RMS.save(displayStyleKey, numberPool[91]);
      GameScreen.showNotice(styleNotice2);
      return numberPool[70] != 0;
    case 1363: 
      Analytics.displayStyle = numberPool[78];
      RMS.save(displayStyleKey, numberPool[78]);
      GameScreen.showNotice(styleNotice3);
      return numberPool[70] != 0;
    case 1370: 
      Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsForm3());
      
      return numberPool[70] != 0;
    case 1371: 
      Display.getDisplay(GameMidlet.instance).setCurrent(ConfigForm.getInstance());
      
      return numberPool[70] != 0;
    case 1491: 
      try
      {
        // tickerValue keeps its previous value when parsing fails; the input closes and the ticker
        // thread starts either way.
        tickerValue = Integer.parseInt(GameScreen.inputPanel.textBox.getText());
      }
      catch (Exception e1) {}
      GameScreen.closeInput();
      
      new Thread(new PeriodicTicker(World.findPost(numberPool[78]))).start();
      return numberPool[70] != 0;
    case 1571: 
      // Cases 1571 to 1573 store one of three pool values as the option index, save it as text
      // under optionIndexKey and show the same notice.
      Analytics.optionIndex = numberPool[75];
      RMS.save(optionIndexKey, String.valueOf(Analytics.optionIndex));
      GameScreen.showNotice(optionIndexNotice);
      return numberPool[70] != 0;
    case 1572: 
      Analytics.optionIndex = numberPool[70];
      RMS.save(optionIndexKey, String.valueOf(Analytics.optionIndex));
      GameScreen.showNotice(optionIndexNotice);
      return numberPool[70] != 0;
    case 1573: 
      Analytics.optionIndex = numberPool[91];
      RMS.save(optionIndexKey, String.valueOf(Analytics.optionIndex));
      GameScreen.showNotice(optionIndexNotice);
      return numberPool[70] != 0;
    case 1574: 
      // Unlike the other prompts, this one's button Label has empty text. The paired code is
      // numberPool[118]; case 1575 uses numberPool[119].
      GameScreen.inputPanel.show(runCountPrompt, new Label("", numberPool[118]), 
        numberPool[70]);
      // A run count of 0 or below pre-fills an empty box, while a positive count is shown.
      GameScreen.inputPanel.textBox.setText(Analytics.runCount > 0 ? String.valueOf(Analytics.runCount) : "");
      return numberPool[70] != 0;
    case 1575: 
      GameScreen.inputPanel.show(statsValueLabel, new Label("", numberPool[119]), 
        numberPool[70]);
      GameScreen.inputPanel.textBox.setText(String.valueOf(Analytics.statsValue));
      return numberPool[70] != 0;
    case 1576: 
      try
      {
        Analytics.statsValue = Integer.parseInt(GameScreen.inputPanel.textBox.getText());
      }
      catch (Exception e1) {}
      // Logs and saves even after a failed parse, in which case the old statsValue is written
      // again.
      Analytics.log(statsSavedMessage + Analytics.statsValue);
      RMS.save(statsValueKey, String.valueOf(Analytics.statsValue));
      GameScreen.closeInput();
      return numberPool[70] != 0;
    case 1577: 
      try
      {
        Analytics.runCount = Integer.parseInt(GameScreen.inputPanel.textBox.getText());
      }
      catch (Exception e1) {}
      // The page is switched before the PulseRunner thread starts, using the parsed run count or
      // the previous one if parsing failed.
      World.getScreen().setPage(numberPool[120]);
      new Thread(new PulseRunner(Analytics.runCount)).start();
      Analytics.log(runCountMessage + Analytics.runCount + runCountSuffix);
      GameScreen.closeInput();
      return numberPool[70] != 0;
    case 1600: 
      // Pre-fills the box with the current ResourceMonitor.intervalMinutes; case 16001 validates
      // the edit and saves it.
      GameScreen.inputPanel.show(intervalPrompt, new Label(confirmText, 
        numberPool[96]), numberPool[70]);
      GameScreen.inputPanel.textBox.setText(String.valueOf(
        ResourceMonitor.intervalMinutes));
      
      return numberPool[70] != 0;
    case 1800: 
      showDebugMenu();
      return numberPool[70] != 0;
    case 1801: 
      Display.getDisplay(GameMidlet.instance).setCurrent(GameSettingsForm.getInstance());
      
      return numberPool[70] != 0;
    case 1802: 
      Display.getDisplay(GameMidlet.instance).setCurrent(new ExtraSettingsForm());
      
      return numberPool[70] != 0;
    case 1803: 
      showSettingsMenu();
      return numberPool[70] != 0;
    case 1804: 
      Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm3.getInstance());
      
      return numberPool[70] != 0;
    case 1805: 
      Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsForm2());
      
      return numberPool[70] != 0;
    case 1806: 
      Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm5());
      
      return numberPool[70] != 0;
    case 1807: 
      Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm6.getInstance());
      
      return numberPool[70] != 0;
    case 1808: 
      ProfileSelectForm.show();
      return numberPool[70] != 0;
    case 1809: 
      Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm2());
      
      return numberPool[70] != 0;
    case 1810: 
      // Clears the tier choice made through the range test at the top of this method, using
      // numberPool[75] for both the flag and the tier.
      Analytics.tierSelected = numberPool[75] != 0;
      Analytics.selectedTier = numberPool[75];
      Analytics.log(clearTierText);
      GameScreen.closeInput();
      return numberPool[70] != 0;
    case 1811: 
      // Cases 1811 to 1816 each show one category with three tier values taken from consecutive
      // pool entries, starting at numberPool[100].
      addTierItems(tierCategory1, numberPool[100], numberPool[101], 
        numberPool[102]);
      return numberPool[70] != 0;
    case 1812: 
      addTierItems(tierCategory2, numberPool[103], numberPool[104], 
        numberPool[105]);
      return numberPool[70] != 0;
    case 1813: 
      addTierItems(tierCategory3, numberPool[106], numberPool[107], 
        numberPool[108]);
      return numberPool[70] != 0;
    case 1814: 
      addTierItems(tierCategory4, numberPool[109], numberPool[110], 
        numberPool[111]);
      return numberPool[70] != 0;
    case 1815: 
      addTierItems(tierCategory5, numberPool[112], numberPool[113], 
        numberPool[114]);
      return numberPool[70] != 0;
    case 1816: 
      addTierItems(tierCategory6, numberPool[115], numberPool[116], 
        numberPool[117]);
      return numberPool[70] != 0;
    case 1817: 
      new SizeSettingsForm().show();
      return numberPool[70] != 0;
    case 7777: 
      Display.getDisplay(GameMidlet.instance).setCurrent(new DebugForm());
      
      return numberPool[70] != 0;
    case 11121: 
      // Cases 11121 to 11126 each install an ActionSlot built with a different pool value and log
      // their own message.
      Analytics.setActiveTask(new ActionSlot(numberPool[70]));
      Analytics.log(actionSlotMessage1);
      return numberPool[70] != 0;
    case 11122: 
      Analytics.setActiveTask(new ActionSlot(numberPool[91]));
      Analytics.log(actionSlotMessage2);
      return numberPool[70] != 0;
    case 11123: 
      Analytics.setActiveTask(new ActionSlot(numberPool[78]));
      Analytics.log(actionSlotMessage3);
      return numberPool[70] != 0;
    case 11124: 
      Analytics.setActiveTask(new ActionSlot(numberPool[73]));
      Analytics.log(actionSlotMessage4);
      return numberPool[70] != 0;
    case 11125: 
      Analytics.setActiveTask(new ActionSlot(numberPool[71]));
      Analytics.log(actionSlotMessage5);
      return numberPool[70] != 0;
    case 11126: 
      Analytics.setActiveTask(new ActionSlot(numberPool[99]));
      Analytics.log(actionSlotMessage6);
      return numberPool[70] != 0;
    case 12100: 
    {
      SyncVector localVector1 = new SyncVector();
      // Marks the current mode with selectedMarker. Mode 0 is compared with a literal, and the
      // others with the same pool values that cases 12102 to 12104 pass to Analytics.setMode.
      localVector1.addElement(new Label(
        (Analytics.currentMode == 0 ? selectedMarker : 
        unselectedMarker) + offText, numberPool[130]));
      
      localVector1.addElement(new Label(
        (Analytics.currentMode == numberPool[70] ? selectedMarker : 
        unselectedMarker) + modeOption1, numberPool[131]));
      
      localVector1.addElement(new Label(
        (Analytics.currentMode == numberPool[91] ? selectedMarker : 
        unselectedMarker) + modeOption2, numberPool[132]));
      
      localVector1.addElement(new Label(
        (Analytics.currentMode == numberPool[78] ? selectedMarker : 
        unselectedMarker) + modeOption3, numberPool[133]));
      
      GameScreen.listMenu.show(localVector1);
      
      return numberPool[70] != 0;
    }
    case 12101: 
      // Cases 12101 to 12104 change the mode through Analytics.setMode rather than writing the
      // field directly.
      Analytics.setMode(numberPool[75]);
      return numberPool[70] != 0;
    case 12102: 
      Analytics.setMode(numberPool[70]);
      return numberPool[70] != 0;
    case 12103: 
      Analytics.setMode(numberPool[91]);
      return numberPool[70] != 0;
    case 12104: 
      Analytics.setMode(numberPool[78]);
      return numberPool[70] != 0;
    case 12700: 
      // Prompt for Analytics.configuredLimit; case 12701 parses it and saves it under
      // configuredLimitKey.
      GameScreen.inputPanel.show(configuredLimitPrompt, new Label(confirmText, 
        numberPool[87]), numberPool[70]);
      GameScreen.inputPanel.textBox.setText(String.valueOf(
        Analytics.configuredLimit));
      return numberPool[70] != 0;
    case 12701: 
      try
      {
        Analytics.configuredLimit = Integer.parseInt(GameScreen.inputPanel.textBox.getText());
      }
      catch (Exception e1) {}
      RMS.save(configuredLimitKey, 
        String.valueOf(Analytics.configuredLimit));
      GameScreen.closeInput();
      return numberPool[70] != 0;
    case 15011: 
      try
      {
        // Parsed as a long. No RMS.save follows here, unlike cases 15111 and 15211.
        delayValue = Long.parseLong(GameScreen.inputPanel.textBox.getText());
      }
      catch (Exception e1) {}
      GameScreen.closeInput();
      return numberPool[70] != 0;
    case 15111: 
      try
      {
        // Parsed as a long; on failure the old limit stays and is saved again below.
        Analytics.firstLimit = Long.parseLong(GameScreen.inputPanel.textBox.getText());
      }
      catch (Exception e1) {}
      RMS.save(firstLimitKey, 
        String.valueOf(Analytics.firstLimit));
      GameScreen.closeInput();
      return numberPool[70] != 0;
    case 15140: 
      // Cases 15140 to 15179 write fixed pool values into Unit's range, interval, level and radius
      // settings. None of these cases saves anything to RMS.
      Unit.rangeSetting = numberPool[70];
      return numberPool[70] != 0;
    case 15141: 
      Unit.rangeSetting = numberPool[121];
      return numberPool[70] != 0;
    case 15142: 
      Unit.rangeSetting = numberPool[122];
      return numberPool[70] != 0;
    case 15143: 
      Unit.rangeSetting = numberPool[123];
      return numberPool[70] != 0;
    case 15144: 
      Unit.rangeSetting = numberPool[124];
      return numberPool[70] != 0;
    case 15145: 
      Unit.rangeSetting = numberPool[125];
      return numberPool[70] != 0;
    case 15146: 
      Unit.rangeSetting = numberPool[126];
      return numberPool[70] != 0;
    case 15150: 
      Unit.intervalSetting = numberPool[70];
      return numberPool[70] != 0;
    case 15151: 
      Unit.intervalSetting = numberPool[121];
      return numberPool[70] != 0;
    case 15152: 
      Unit.intervalSetting = numberPool[123];
      return numberPool[70] != 0;
    case 15153: 
      Unit.intervalSetting = numberPool[125];
      return numberPool[70] != 0;
    case 15154: 
      Unit.intervalSetting = numberPool[127];
      return numberPool[70] != 0;
    case 15161: 
      Unit.levelSetting = numberPool[70];
      return numberPool[70] != 0;
    case 15162: 
      Unit.levelSetting = numberPool[91];
      return numberPool[70] != 0;
    case 15163: 
      Unit.levelSetting = numberPool[78];
      return numberPool[70] != 0;
    case 15164: 
      Unit.levelSetting = numberPool[73];
      return numberPool[70] != 0;
    case 15165: 
      Unit.levelSetting = numberPool[71];
      return numberPool[70] != 0;
    case 15166: 
      Unit.levelSetting = numberPool[99];
      return numberPool[70] != 0;
    case 15167: 
      Unit.levelSetting = numberPool[16];
      return numberPool[70] != 0;
    case 15174: 
      Unit.radiusSetting = numberPool[71];
      return numberPool[70] != 0;
    case 15175: 
      Unit.radiusSetting = numberPool[99];
      return numberPool[70] != 0;
    case 15176: 
      Unit.radiusSetting = numberPool[16];
      return numberPool[70] != 0;
    case 15177: 
      Unit.radiusSetting = numberPool[128];
      return numberPool[70] != 0;
    case 15178: 
      Unit.radiusSetting = numberPool[129];
      return numberPool[70] != 0;
    case 15179: 
      Unit.radiusSetting = numberPool[121];
      return numberPool[70] != 0;
    case 15211: 
      try
      {
        Analytics.secondLimit = Long.parseLong(GameScreen.inputPanel.textBox.getText());
      }
      catch (Exception e1) {}
      RMS.save(secondLimitKey, 
        String.valueOf(Analytics.secondLimit));
      GameScreen.closeInput();
      return numberPool[70] != 0;
    case 16001: 
      try
      {
        // The text is trimmed first, so " 15 " saves 15. "0" or a negative number logs
        // intervalInvalidMessage and changes nothing. Text that is not a number reaches the catch
        // and logs intervalErrorMessage. The input closes in every case.
        int j = Integer.parseInt(GameScreen.inputPanel.textBox.getText().trim());
        if (j > 0)
        {
          ResourceMonitor.intervalMinutes = j;
          RMS.save(intervalKey, String.valueOf(j));
          Analytics.log(intervalSavedMessage + j + intervalSuffix);
        }
        else
        {
          Analytics.log(intervalInvalidMessage);
        }
      }
      catch (Exception e1)
      {
        Analytics.log(intervalErrorMessage);
      }
      GameScreen.closeInput();
      return numberPool[70] != 0;
    case 110020: 
      // The anonymous thread's instance initializer runs during construction, so its pool data is
      // decoded on the calling thread before start() hands run() to the new one.
      new Thread()
      {
        // Private to this thread object and built by the same four-characters-per-int packing as
        // numberPool.
        private int[] threadNumberPool;
        private String threadPoolData;
        private int threadGuard;
        
        
        {
          initThreadStrings();
          initThreadPool();
        }
        
        // Uses the same scheme as decodeString: XOR with the position and a key byte, subtract
        // another key byte, then check the big-endian 16-bit trailer. Here the key bytes come from
        // keyBytes.
        private String decodeThreadString(byte[] bytes)
        {
          
          int j = bytes.length - 2;
          byte[] arrayOfByte = new byte[j];
          byte[] keyBytes = {};
          for (int k = 0; k < j; k++) {
            arrayOfByte[k] = ((byte)((bytes[k] & 0xFF ^ k * 13 & 0xFF ^ 
              keyBytes[(k * 7 + 3 & 0xF)] & 0xFF) - (keyBytes[
              (k & 0xF)] & 0xFF) & 0xFF));
          }
          int checksum = 0;
          for (int m = 0; m < j; m++) {
            checksum = checksum * 31 + (arrayOfByte[m] & 0xFF) & 0xFFFF;
          }
          if (checksum != ((bytes[j] & 0xFF) << 8 | bytes[(j + 1)] & 0xFF)) {
            return "";
          }
          try
          {
            return new String(arrayOfByte, 0, j, "UTF-8");
          }
          catch (Exception e1)
          {
            return "";
          }
        }
        
        // Packs four characters per int, high byte first, as initIntTable does; a trailing partial
        // group is dropped.
        private void initThreadPool()
        {
          
          String str = threadPoolData;
          int len = str.length() / 4;
          threadNumberPool = new int[len];
          for (int j = 0; j < len; j++)
          {
            threadNumberPool[j] = (str.charAt(j * 4) << 24 | str.charAt(j * 4 + 1) << 16 | 
              str.charAt(j * 4 + 2) << 8 | str.charAt(j * 4 + 3));
          }
        }
        
        @Override
        public void run()
        {
          
          // prepare() is called before start(), and start() receives the first pool entry as a
          // boolean.
          SyncService.prepare();
          SyncService.start(threadNumberPool[0] != 0);
        }
        
        private void initThreadStrings()
        {
          
          // A six-byte table: four payload bytes followed by two trailer bytes, which are left
          // unset here.
          byte[] bytes = new byte[6];
          bytes[0] = -79;
          bytes[1] = -32;
          bytes[2] = -55;
          bytes[3] = 60;
          threadPoolData = decodeThreadString(bytes);
        }
      }.start();
      
      return numberPool[70] != 0;
    }
    // Reached only by a code that matched neither the tier range nor any case.
    return numberPool[75] != 0;
  }
  
  /**
   * Creates the router on the first call and returns the same object on every later call.
   */
  public static CommandRouter getInstance()
  {
    if (instance == null) {
      instance = new CommandRouter();
    }
    return instance;
  }
  
  /**
   * Three-row menu paired with numberPool[66] to [68]; case 131 shows it when the slot amount is
   * above numberPool[70].
   */
  private static void showConfirmMenu()
  {
    
    SyncVector localVector = new SyncVector();
    localVector.addElement(new Label(confirmMenuLabel0, numberPool[66]));
    localVector.addElement(new Label(confirmMenuLabel1, numberPool[67]));
    localVector.addElement(new Label(confirmMenuLabel2, numberPool[68]));
    GameScreen.listMenu.show(localVector);
  }
  
  /**
   * Eleven rows paired with numberPool[50] to [60]; case 1800 reaches this method.
   */
  public static void showDebugMenu()
  {
    
    SyncVector localVector = new SyncVector();
    localVector.addElement(new Label(debugMenuLabel0, numberPool[50]));
    localVector.addElement(new Label(debugMenuLabel1, numberPool[51]));
    localVector.addElement(new Label(debugMenuLabel2, numberPool[52]));
    localVector.addElement(new Label(debugMenuLabel3, numberPool[53]));
    localVector.addElement(new Label(debugMenuLabel4, numberPool[54]));
    localVector.addElement(new Label(debugMenuLabel5, numberPool[55]));
    localVector.addElement(new Label(debugMenuLabel6, numberPool[56]));
    localVector.addElement(new Label(debugMenuLabel7, numberPool[57]));
    localVector.addElement(new Label(debugMenuLabel8, numberPool[58]));
    localVector.addElement(new Label(debugMenuLabel9, numberPool[59]));
    localVector.addElement(new Label(debugMenuLabel10, numberPool[60]));
    
    GameScreen.listMenu.show(localVector);
  }
  
  /**
   * Two rows: a title and the current Analytics.statsValue. Case 1575 opens that value for editing
   * and case 1576 parses and saves it.
   */
  public static void showStatsMenu()
  {
    
    SyncVector localVector = new SyncVector();
    localVector.addElement(new Label(statsMenuTitle, numberPool[64]));
    localVector.addElement(new Label(statsValueLabel + Analytics.statsValue, 
      numberPool[65]));
    
    GameScreen.listMenu.show(localVector);
  }
}

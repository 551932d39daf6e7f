package game24;

import lib.Display;

public class CommandMenu
{
   public static int rank;

   private static int[] numericTable;
   private static String numericTableData;
   public static boolean autoFight;
   public static boolean autoMove;
   private static CommandMenu instance;
   public static long timeLimit;
   public static SyncVector rosterList;

   private static String labelSessionOn;
   private static String labelSessionOff;
   private static String labelSecondary;
   private static String labelLine3Prefix;
   private static String labelLine4;
   private static String labelLine5;
   private static String labelLine6;
   private static String labelLine7;
   private static String labelLine8Prefix;
   private static String labelLine9Prefix;
   private static String labelLine10Prefix;
   private static String labelLine11Prefix;
   private static String labelLine12Prefix;
   private static String labelLine13Prefix;
   private static String labelLine14Prefix;
   private static String labelLine15Prefix;
   private static String labelStatusInfo;
   private static String statusInfoLabel;
   private static String blankLabel;
   private static String blankLabel2;
   private static String optionItem1;
   private static String optionItem2;
   private static String optionItem3;
   private static String optionItem4;
   private static String confirmItem1;
   private static String confirmItem2;
   private static String confirmItem3;
   private static String characterItem1;
   private static String characterItem2;
   private static String characterItem3;
   private static String characterItem4;
   private static String characterItem5;
   private static String characterItem6;
   private static String characterItem7;
   private static String characterItem8;
   private static String characterItem9;
   private static String characterItem10;
   private static String characterItem11;
   private static String statsItem1;
   private static String statsItem2;
   private static String statsItem3;
   private static String statsItem4;
   private static String statsItemTime;
   private static String statsItemCheat;
   private static String statsItemBonus;
   private static String statsItemLast;
   private static String levelPrefixA;
   private static String levelPrefixB;
   private static String levelPrefixC;
   private static String mainOptionA;
   private static String mainOptionB;
   private static String mainOptionC;
   private static String mainOptionD;
   private static String mainOptionE;
   private static String mainOptionF;
   private static String mainOptionG;
   private static String adminOptionA;
   private static String adminOptionB;
   private static String adminOptionC;
   private static String adminOptionD;
   private static String adminOptionE;
   private static String adminOptionF;
   private static String adminOptionG;
   private static String adminOptionH;
   private static String adminOptionI;
   private static String adminOptionJ;
   private static String adminOptionK;

   private static String msgBuiltinFive;
   private static String secondaryMenuItem;
   private static String msgLevelE;
   private static String flagEOn;

   private static String onText;
   private static String offText;
   private static String modeLabel0;
   private static String modeLabel1;
   private static String modeLabel2;
   private static String modeLabelDefault;
   private static String timerPrefix;
   private static String timerSuffix;
   private static String secondaryOn;
   private static String secondaryOff;
   private static String timerInvalid;
   private static String timerPrompt;
   private static String timerError;

   private static String logoutNotice;
   private static String rosterHeader;
   private static String dialogConfirmLabel;
   private static String mpThresholdTitle;
   private static String autoPickupKey;
   private static String chatMessageTitle;
   private static String autoReviveKey;
   private static String autoReviveOffNotice;
   private static String autoReviveOnNotice;
   private static String attackDelayTitle;
   private static String retryDelayTitle;
   private static String sellAmountTitle;
   private static String autoSellKey;
   private static String graphicsLevel0Label;
   private static String graphicsLevel1Label;
   private static String graphicsLevel2Label;
   private static String graphicsLevel3Label;
   private static String graphicsLevelKey;
   private static String graphicsLevel1Notice;
   private static String graphicsLevel2Notice;
   private static String graphicsLevel3Notice;
   private static String rankTitle;
   private static String timeLimitTitle;
   private static String intervalKey;
   private static String delayTitle;
   private static String pauseTitle;
   private static String emptyTextFallback;
   private static String textViewTitle;
   private static String cheatOnText;
   private static String cheatOffText;
   private static String basicBotNotice;
   private static String levelBotNotice;
   private static String levelBotNotice1;
   private static String levelBotNotice2;
   private static String levelBotNotice3;
   private static String levelBotNotice4;
   private static String levelBotNotice5;
   private static String levelBotNotice6;
   private static String patrolNotice;
   private static String questNotice;
   private static String loopNotice;
   private static String attackDelayKey;
   private static String retryDelayKey;
   private static String lootModeKey;
   private static String lootModeNotice;
   private static String logoutMinutesTitle;
   private static String repeatCountNotice;
   private static String repeatCountKey;
   private static String logoutNoticePrefix;
   private static String logoutNoticeSuffix;
   private static String delayKey;
   private static String pauseKey;
   private static String selectedMarker;
   private static String unselectedMarker;
   private static String modeOption1;
   private static String modeOption2;
   private static String modeOption3;
   private static String timeLimitKey;

   static
   {
      initStrings();
      initNumericTable();
      rosterList = new SyncVector();
      autoFight = numericTable[75] != 0;
      autoMove = numericTable[75] != 0;
      rank = numericTable[75];
      timeLimit = 100L;
      if(RMS.read(timeLimitKey) != null)
         try
         {
            timeLimit = Long.parseLong(RMS.read(timeLimitKey));
         }
         catch(Exception error)
         {
            timeLimit = 100L;
         }
      if(RMS.read(intervalKey) != null)
         try
         {
            SystemMonitor.intervalMinutes = Integer.parseInt(RMS.read(intervalKey));
         }
         catch(Exception error) { }
   }

   private static void initStrings()
   {
      labelSessionOn = decodeString(new byte[] {});
      labelSessionOff = decodeString(new byte[] {});
      labelSecondary = decodeString(new byte[] {});
      labelLine3Prefix = decodeString(new byte[] {});
      labelLine4 = decodeString(new byte[] {});
      labelLine5 = decodeString(new byte[] {});
      labelLine6 = decodeString(new byte[] {});
      labelLine7 = decodeString(new byte[] {});
      labelLine8Prefix = decodeString(new byte[] {});
      labelLine9Prefix = decodeString(new byte[] {});
      labelLine10Prefix = decodeString(new byte[] {});
      blankLabel = decodeString(new byte[] {});
      labelLine11Prefix = decodeString(new byte[] {});
      blankLabel2 = decodeString(new byte[] {});
      labelLine12Prefix = decodeString(new byte[] {});
      onText = decodeString(new byte[] {});
      offText = decodeString(new byte[] {});
      labelLine13Prefix = decodeString(new byte[] {});
      labelLine14Prefix = decodeString(new byte[] {});
      labelLine15Prefix = decodeString(new byte[] {});
      optionItem1 = decodeString(new byte[] {});
      optionItem2 = decodeString(new byte[] {});
      optionItem3 = decodeString(new byte[] {});
      optionItem4 = decodeString(new byte[] {});
      characterItem1 = decodeString(new byte[] {});
      characterItem2 = decodeString(new byte[] {});
      characterItem3 = decodeString(new byte[] {});
      characterItem4 = decodeString(new byte[] {});
      characterItem5 = decodeString(new byte[] {});
      characterItem6 = decodeString(new byte[] {});
      characterItem7 = decodeString(new byte[] {});
      characterItem8 = decodeString(new byte[] {});
      characterItem9 = decodeString(new byte[] {});
      characterItem10 = decodeString(new byte[] {});
      characterItem11 = decodeString(new byte[] {});
      statsItem1 = decodeString(new byte[] {});
      statsItem2 = decodeString(new byte[] {});
      statsItem3 = decodeString(new byte[] {});
      statsItem4 = decodeString(new byte[] {});
      statsItemTime = decodeString(new byte[] {});
      statsItemCheat = decodeString(new byte[] {});
      statsItemBonus = decodeString(new byte[] {});
      statsItemLast = decodeString(new byte[] {});
      modeLabel0 = decodeString(new byte[] {});
      modeLabel1 = decodeString(new byte[] {});
      modeLabel2 = decodeString(new byte[] {});
      modeLabelDefault = decodeString(new byte[] {});
      mainOptionA = decodeString(new byte[] {});
      mainOptionB = decodeString(new byte[] {});
      mainOptionC = decodeString(new byte[] {});
      mainOptionD = decodeString(new byte[] {});
      mainOptionE = decodeString(new byte[] {});
      mainOptionF = decodeString(new byte[] {});
      mainOptionG = decodeString(new byte[] {});
      levelPrefixA = decodeString(new byte[] {});
      levelPrefixB = decodeString(new byte[] {});
      levelPrefixC = decodeString(new byte[] {});
      adminOptionA = decodeString(new byte[] {});
      adminOptionB = decodeString(new byte[] {});
      adminOptionC = decodeString(new byte[] {});
      adminOptionD = decodeString(new byte[] {});
      adminOptionE = decodeString(new byte[] {});
      adminOptionF = decodeString(new byte[] {});
      adminOptionG = decodeString(new byte[] {});
      adminOptionH = decodeString(new byte[] {});
      adminOptionI = decodeString(new byte[] {});
      adminOptionJ = decodeString(new byte[] {});
      adminOptionK = decodeString(new byte[] {});
      msgBuiltinFive = decodeString(new byte[] {});
      secondaryMenuItem = decodeString(new byte[] {});
      msgLevelE = decodeString(new byte[] {});
      labelStatusInfo = decodeString(new byte[] {});
      statusInfoLabel = decodeString(new byte[] {});
      confirmItem1 = decodeString(new byte[] {});
      confirmItem2 = decodeString(new byte[] {});
      confirmItem3 = decodeString(new byte[] {});
      flagEOn = decodeString(new byte[] {});
      logoutNotice = decodeString(new byte[] {});
      rosterHeader = decodeString(new byte[] {});
      dialogConfirmLabel = decodeString(new byte[] {});
      mpThresholdTitle = decodeString(new byte[] {});
      autoPickupKey = decodeString(new byte[] {});
      byte[] secondaryOffBytes = new byte[33];
      secondaryOffBytes[0] = -37;
      secondaryOffBytes[1] = -33;
      secondaryOffBytes[2] = 7;
      secondaryOffBytes[3] = 10;
      secondaryOffBytes[4] = 23;
      secondaryOffBytes[5] = -93;
      secondaryOffBytes[6] = -81;
      secondaryOffBytes[8] = 21;
      secondaryOffBytes[9] = 125;
      secondaryOffBytes[10] = 117;
      secondaryOffBytes[11] = 12;
      secondaryOffBytes[12] = 96;
      secondaryOffBytes[13] = 58;
      secondaryOffBytes[14] = -43;
      secondaryOffBytes[15] = -63;
      secondaryOffBytes[16] = -42;
      secondaryOffBytes[17] = 15;
      secondaryOffBytes[18] = -10;
      secondaryOffBytes[19] = -90;
      secondaryOffBytes[20] = 93;
      secondaryOffBytes[21] = -13;
      secondaryOffBytes[22] = 49;
      secondaryOffBytes[24] = 77;
      secondaryOffBytes[25] = 83;
      secondaryOffBytes[26] = -21;
      secondaryOffBytes[27] = -64;
      secondaryOffBytes[28] = 38;
      secondaryOffBytes[29] = 74;
      secondaryOffBytes[30] = -96;
      secondaryOffBytes[31] = 24;
      secondaryOffBytes[32] = -24;
      secondaryOff = decodeString(secondaryOffBytes);
      byte[] secondaryOnBytes = new byte[33];
      secondaryOnBytes[0] = -55;
      secondaryOnBytes[1] = -33;
      secondaryOnBytes[2] = 7;
      secondaryOnBytes[3] = 12;
      secondaryOnBytes[4] = 23;
      secondaryOnBytes[5] = -93;
      secondaryOnBytes[6] = -81;
      secondaryOnBytes[8] = 21;
      secondaryOnBytes[9] = 125;
      secondaryOnBytes[10] = 117;
      secondaryOnBytes[11] = 12;
      secondaryOnBytes[12] = 96;
      secondaryOnBytes[13] = 58;
      secondaryOnBytes[14] = -43;
      secondaryOnBytes[15] = -63;
      secondaryOnBytes[16] = -42;
      secondaryOnBytes[17] = 15;
      secondaryOnBytes[18] = -10;
      secondaryOnBytes[19] = -90;
      secondaryOnBytes[20] = 93;
      secondaryOnBytes[21] = -13;
      secondaryOnBytes[22] = 49;
      secondaryOnBytes[24] = 77;
      secondaryOnBytes[25] = 83;
      secondaryOnBytes[26] = -21;
      secondaryOnBytes[27] = -64;
      secondaryOnBytes[28] = 38;
      secondaryOnBytes[29] = 74;
      secondaryOnBytes[30] = -96;
      secondaryOnBytes[31] = -11;
      secondaryOnBytes[32] = -104;
      secondaryOn = decodeString(secondaryOnBytes);
      chatMessageTitle = decodeString(new byte[] {});
      autoReviveKey = decodeString(new byte[] {});
      autoReviveOffNotice = decodeString(new byte[] {});
      autoReviveOnNotice = decodeString(new byte[] {});
      byte[] attackDelayTitleBytes = new byte[29];
      attackDelayTitleBytes[0] = -37;
      attackDelayTitleBytes[1] = -33;
      attackDelayTitleBytes[2] = 6;
      attackDelayTitleBytes[3] = 104;
      attackDelayTitleBytes[4] = 120;
      attackDelayTitleBytes[5] = -93;
      attackDelayTitleBytes[6] = -81;
      attackDelayTitleBytes[8] = 115;
      attackDelayTitleBytes[9] = 19;
      attackDelayTitleBytes[10] = -126;
      attackDelayTitleBytes[11] = -60;
      attackDelayTitleBytes[12] = -46;
      attackDelayTitleBytes[13] = 56;
      attackDelayTitleBytes[14] = -59;
      attackDelayTitleBytes[15] = -50;
      attackDelayTitleBytes[16] = 63;
      attackDelayTitleBytes[17] = -125;
      attackDelayTitleBytes[18] = -120;
      attackDelayTitleBytes[19] = -101;
      attackDelayTitleBytes[20] = -109;
      attackDelayTitleBytes[21] = -84;
      attackDelayTitleBytes[22] = 4;
      attackDelayTitleBytes[23] = -107;
      attackDelayTitleBytes[24] = -101;
      attackDelayTitleBytes[25] = 123;
      attackDelayTitleBytes[26] = -30;
      attackDelayTitleBytes[27] = 106;
      attackDelayTitleBytes[28] = 122;
      attackDelayTitle = decodeString(attackDelayTitleBytes);
      retryDelayTitle = decodeString(new byte[] {});
      sellAmountTitle = decodeString(new byte[] {});
      autoSellKey = decodeString(new byte[] {});
      graphicsLevel0Label = decodeString(new byte[] {});
      graphicsLevel1Label = decodeString(new byte[] {});
      graphicsLevel2Label = decodeString(new byte[] {});
      graphicsLevel3Label = decodeString(new byte[] {});
      graphicsLevelKey = decodeString(new byte[] {});
      byte[] graphicsLevel1Bytes = new byte[32];
      graphicsLevel1Bytes[0] = -45;
      graphicsLevel1Bytes[1] = -33;
      graphicsLevel1Bytes[2] = 6;
      graphicsLevel1Bytes[3] = 108;
      graphicsLevel1Bytes[4] = 120;
      graphicsLevel1Bytes[5] = -93;
      graphicsLevel1Bytes[6] = -81;
      graphicsLevel1Bytes[8] = 115;
      graphicsLevel1Bytes[9] = 19;
      graphicsLevel1Bytes[10] = -120;
      graphicsLevel1Bytes[11] = -34;
      graphicsLevel1Bytes[12] = 96;
      graphicsLevel1Bytes[13] = 47;
      graphicsLevel1Bytes[14] = 92;
      graphicsLevel1Bytes[15] = 7;
      graphicsLevel1Bytes[16] = -90;
      graphicsLevel1Bytes[17] = -72;
      graphicsLevel1Bytes[18] = 73;
      graphicsLevel1Bytes[19] = -105;
      graphicsLevel1Bytes[20] = -54;
      graphicsLevel1Bytes[21] = 89;
      graphicsLevel1Bytes[22] = -36;
      graphicsLevel1Bytes[23] = -120;
      graphicsLevel1Bytes[24] = -32;
      graphicsLevel1Bytes[25] = -117;
      graphicsLevel1Bytes[26] = -93;
      graphicsLevel1Bytes[27] = 87;
      graphicsLevel1Bytes[28] = -1;
      graphicsLevel1Bytes[29] = -66;
      graphicsLevel1Bytes[30] = -112;
      graphicsLevel1Bytes[31] = -70;
      graphicsLevel1Notice = decodeString(graphicsLevel1Bytes);
      byte[] graphicsLevel2Bytes = new byte[39];
      graphicsLevel2Bytes[0] = -45;
      graphicsLevel2Bytes[1] = -33;
      graphicsLevel2Bytes[2] = 6;
      graphicsLevel2Bytes[3] = 108;
      graphicsLevel2Bytes[4] = 120;
      graphicsLevel2Bytes[5] = -93;
      graphicsLevel2Bytes[6] = -81;
      graphicsLevel2Bytes[8] = 115;
      graphicsLevel2Bytes[9] = 19;
      graphicsLevel2Bytes[10] = -120;
      graphicsLevel2Bytes[11] = -34;
      graphicsLevel2Bytes[12] = 96;
      graphicsLevel2Bytes[13] = 27;
      graphicsLevel2Bytes[14] = -70;
      graphicsLevel2Bytes[15] = 29;
      graphicsLevel2Bytes[16] = -19;
      graphicsLevel2Bytes[17] = -52;
      graphicsLevel2Bytes[18] = 8;
      graphicsLevel2Bytes[19] = -18;
      graphicsLevel2Bytes[20] = 12;
      graphicsLevel2Bytes[21] = -13;
      graphicsLevel2Bytes[22] = 7;
      graphicsLevel2Bytes[23] = 46;
      graphicsLevel2Bytes[24] = 96;
      graphicsLevel2Bytes[25] = 112;
      graphicsLevel2Bytes[26] = -84;
      graphicsLevel2Bytes[27] = 5;
      graphicsLevel2Bytes[28] = 36;
      graphicsLevel2Bytes[29] = -101;
      graphicsLevel2Bytes[30] = -121;
      graphicsLevel2Bytes[31] = 90;
      graphicsLevel2Bytes[32] = 14;
      graphicsLevel2Bytes[33] = 1;
      graphicsLevel2Bytes[34] = -124;
      graphicsLevel2Bytes[35] = -83;
      graphicsLevel2Bytes[36] = -124;
      graphicsLevel2Bytes[37] = 36;
      graphicsLevel2Bytes[38] = 72;
      graphicsLevel2Notice = decodeString(graphicsLevel2Bytes);
      byte[] graphicsLevel3Bytes = new byte[41];
      graphicsLevel3Bytes[0] = -45;
      graphicsLevel3Bytes[1] = -33;
      graphicsLevel3Bytes[2] = 6;
      graphicsLevel3Bytes[3] = 108;
      graphicsLevel3Bytes[4] = 120;
      graphicsLevel3Bytes[5] = -93;
      graphicsLevel3Bytes[6] = -81;
      graphicsLevel3Bytes[8] = 115;
      graphicsLevel3Bytes[9] = 19;
      graphicsLevel3Bytes[10] = -120;
      graphicsLevel3Bytes[11] = -34;
      graphicsLevel3Bytes[12] = 96;
      graphicsLevel3Bytes[13] = 47;
      graphicsLevel3Bytes[14] = 92;
      graphicsLevel3Bytes[15] = 7;
      graphicsLevel3Bytes[16] = -90;
      graphicsLevel3Bytes[17] = -72;
      graphicsLevel3Bytes[18] = 73;
      graphicsLevel3Bytes[19] = 84;
      graphicsLevel3Bytes[20] = 34;
      graphicsLevel3Bytes[21] = -30;
      graphicsLevel3Bytes[22] = 125;
      graphicsLevel3Bytes[23] = 46;
      graphicsLevel3Bytes[24] = 99;
      graphicsLevel3Bytes[25] = 112;
      graphicsLevel3Bytes[26] = -21;
      graphicsLevel3Bytes[27] = -38;
      graphicsLevel3Bytes[28] = 40;
      graphicsLevel3Bytes[29] = -20;
      graphicsLevel3Bytes[30] = 108;
      graphicsLevel3Bytes[31] = 87;
      graphicsLevel3Bytes[32] = -82;
      graphicsLevel3Bytes[33] = -53;
      graphicsLevel3Bytes[34] = 25;
      graphicsLevel3Bytes[35] = -96;
      graphicsLevel3Bytes[36] = 56;
      graphicsLevel3Bytes[37] = -103;
      graphicsLevel3Bytes[38] = -7;
      graphicsLevel3Bytes[39] = -29;
      graphicsLevel3Bytes[40] = -85;
      graphicsLevel3Notice = decodeString(graphicsLevel3Bytes);
      rankTitle = decodeString(new byte[] {});
      byte[] timeLimitTitleBytes = new byte[35];
      timeLimitTitleBytes[0] = -37;
      timeLimitTitleBytes[1] = -33;
      timeLimitTitleBytes[2] = 6;
      timeLimitTitleBytes[3] = 104;
      timeLimitTitleBytes[4] = 120;
      timeLimitTitleBytes[5] = -93;
      timeLimitTitleBytes[6] = -81;
      timeLimitTitleBytes[8] = 115;
      timeLimitTitleBytes[9] = 19;
      timeLimitTitleBytes[10] = -126;
      timeLimitTitleBytes[11] = -60;
      timeLimitTitleBytes[12] = -41;
      timeLimitTitleBytes[13] = -92;
      timeLimitTitleBytes[14] = -126;
      timeLimitTitleBytes[15] = 9;
      timeLimitTitleBytes[16] = 63;
      timeLimitTitleBytes[17] = -120;
      timeLimitTitleBytes[18] = 8;
      timeLimitTitleBytes[19] = -18;
      timeLimitTitleBytes[20] = 22;
      timeLimitTitleBytes[21] = -83;
      timeLimitTitleBytes[22] = 2;
      timeLimitTitleBytes[23] = -63;
      timeLimitTitleBytes[24] = -106;
      timeLimitTitleBytes[25] = 126;
      timeLimitTitleBytes[26] = -29;
      timeLimitTitleBytes[27] = -37;
      timeLimitTitleBytes[28] = 41;
      timeLimitTitleBytes[29] = -31;
      timeLimitTitleBytes[30] = -28;
      timeLimitTitleBytes[31] = -97;
      timeLimitTitleBytes[32] = 86;
      timeLimitTitleBytes[33] = 100;
      timeLimitTitleBytes[34] = -17;
      timeLimitTitle = decodeString(timeLimitTitleBytes);
      timerPrompt = decodeString(new byte[] {});
      intervalKey = decodeString(new byte[] {});
      timerPrefix = decodeString(new byte[] {});
      timerSuffix = decodeString(new byte[] {});
      timerInvalid = decodeString(new byte[] {});
      timerError = decodeString(new byte[] {});
      delayTitle = decodeString(new byte[] {});
      byte[] pauseTitleBytes = new byte[27];
      pauseTitleBytes[0] = -53;
      pauseTitleBytes[1] = 91;
      pauseTitleBytes[2] = 117;
      pauseTitleBytes[3] = 88;
      pauseTitleBytes[4] = 18;
      pauseTitleBytes[5] = -93;
      pauseTitleBytes[6] = 82;
      pauseTitleBytes[7] = -8;
      pauseTitleBytes[8] = 115;
      pauseTitleBytes[9] = 19;
      pauseTitleBytes[10] = -76;
      pauseTitleBytes[11] = 7;
      pauseTitleBytes[12] = 96;
      pauseTitleBytes[13] = 11;
      pauseTitleBytes[14] = 29;
      pauseTitleBytes[15] = -42;
      pauseTitleBytes[16] = 126;
      pauseTitleBytes[17] = 118;
      pauseTitleBytes[18] = -62;
      pauseTitleBytes[19] = -99;
      pauseTitleBytes[20] = -117;
      pauseTitleBytes[21] = -89;
      pauseTitleBytes[23] = -107;
      pauseTitleBytes[24] = -89;
      pauseTitleBytes[25] = -104;
      pauseTitleBytes[26] = -31;
      pauseTitle = decodeString(pauseTitleBytes);
      emptyTextFallback = decodeString(new byte[] {});
      textViewTitle = decodeString(new byte[] {});
      cheatOnText = decodeString(new byte[] {});
      cheatOffText = decodeString(new byte[] {});
      basicBotNotice = decodeString(new byte[] {});
      levelBotNotice = decodeString(new byte[] {});
      levelBotNotice1 = decodeString(new byte[] {});
      levelBotNotice2 = decodeString(new byte[] {});
      levelBotNotice3 = decodeString(new byte[] {});
      levelBotNotice4 = decodeString(new byte[] {});
      levelBotNotice5 = decodeString(new byte[] {});
      levelBotNotice6 = decodeString(new byte[] {});
      patrolNotice = decodeString(new byte[] {});
      questNotice = decodeString(new byte[] {});
      loopNotice = decodeString(new byte[] {});
      attackDelayKey = decodeString(new byte[] {});
      retryDelayKey = decodeString(new byte[] {});
      lootModeKey = decodeString(new byte[] {});
      lootModeNotice = decodeString(new byte[] {});
      logoutMinutesTitle = decodeString(new byte[] {});
      repeatCountNotice = decodeString(new byte[] {});
      repeatCountKey = decodeString(new byte[] {});
      logoutNoticePrefix = decodeString(new byte[] {});
      byte[] logoutSuffixBytes = new byte[10];
      logoutSuffixBytes[0] = -17;
      logoutSuffixBytes[1] = 76;
      logoutSuffixBytes[2] = 113;
      logoutSuffixBytes[3] = 80;
      logoutSuffixBytes[4] = -6;
      logoutSuffixBytes[5] = 9;
      logoutSuffixBytes[6] = -86;
      logoutSuffixBytes[7] = -20;
      logoutSuffixBytes[8] = -34;
      logoutNoticeSuffix = decodeString(logoutSuffixBytes);
      delayKey = decodeString(new byte[] {});
      pauseKey = decodeString(new byte[] {});
      selectedMarker = decodeString(new byte[] {});
      unselectedMarker = decodeString(new byte[] {});
      modeOption1 = decodeString(new byte[] {});
      modeOption2 = decodeString(new byte[] {});
      modeOption3 = decodeString(new byte[] {});
      timeLimitKey = decodeString(new byte[] {});
      byte[] tableBytes = new byte[572];
      tableBytes[0] = -113;
      tableBytes[1] = -4;
      tableBytes[2] = -39;
      tableBytes[3] = 82;
      tableBytes[4] = -101;
      tableBytes[5] = 67;
      tableBytes[6] = -21;
      tableBytes[7] = -25;
      tableBytes[8] = 80;
      tableBytes[9] = -34;
      tableBytes[10] = 27;
      tableBytes[11] = 22;
      tableBytes[12] = 64;
      tableBytes[13] = -59;
      tableBytes[14] = 125;
      tableBytes[15] = 60;
      tableBytes[16] = -57;
      tableBytes[17] = 44;
      tableBytes[18] = 41;
      tableBytes[19] = 43;
      tableBytes[20] = 36;
      tableBytes[21] = 19;
      tableBytes[22] = -69;
      tableBytes[23] = -31;
      tableBytes[24] = -106;
      tableBytes[25] = -18;
      tableBytes[26] = -53;
      tableBytes[27] = 52;
      tableBytes[28] = -10;
      tableBytes[29] = -127;
      tableBytes[30] = 77;
      tableBytes[31] = 42;
      tableBytes[32] = 47;
      tableBytes[33] = 30;
      tableBytes[34] = -12;
      tableBytes[35] = 27;
      tableBytes[36] = 123;
      tableBytes[37] = -29;
      tableBytes[38] = 13;
      tableBytes[39] = -86;
      tableBytes[40] = 48;
      tableBytes[41] = -66;
      tableBytes[42] = -69;
      tableBytes[43] = 6;
      tableBytes[44] = 72;
      tableBytes[45] = 37;
      tableBytes[46] = -99;
      tableBytes[47] = -38;
      tableBytes[48] = 118;
      tableBytes[49] = -116;
      tableBytes[50] = 73;
      tableBytes[51] = 75;
      tableBytes[52] = -127;
      tableBytes[53] = -77;
      tableBytes[54] = 27;
      tableBytes[55] = 1;
      tableBytes[56] = 109;
      tableBytes[57] = 78;
      tableBytes[58] = 107;
      tableBytes[59] = -108;
      tableBytes[60] = 92;
      tableBytes[61] = 117;
      tableBytes[62] = -19;
      tableBytes[63] = -118;
      tableBytes[64] = 77;
      tableBytes[65] = -68;
      tableBytes[66] = -103;
      tableBytes[67] = -56;
      tableBytes[68] = -103;
      tableBytes[69] = -17;
      tableBytes[70] = 43;
      tableBytes[71] = 81;
      tableBytes[72] = -112;
      tableBytes[73] = 39;
      tableBytes[74] = 91;
      tableBytes[75] = -76;
      tableBytes[76] = 71;
      tableBytes[77] = 28;
      tableBytes[78] = 89;
      tableBytes[79] = -70;
      tableBytes[80] = -97;
      tableBytes[81] = -20;
      tableBytes[82] = 47;
      tableBytes[83] = 107;
      tableBytes[84] = -21;
      tableBytes[85] = 83;
      tableBytes[86] = -5;
      tableBytes[87] = 111;
      tableBytes[88] = 42;
      tableBytes[89] = 46;
      tableBytes[90] = 11;
      tableBytes[91] = -12;
      tableBytes[92] = 54;
      tableBytes[93] = 66;
      tableBytes[94] = 13;
      tableBytes[95] = 106;
      tableBytes[96] = 111;
      tableBytes[97] = 94;
      tableBytes[98] = -73;
      tableBytes[99] = -37;
      tableBytes[100] = -69;
      tableBytes[101] = 39;
      tableBytes[102] = 34;
      tableBytes[103] = -15;
      tableBytes[104] = 112;
      tableBytes[105] = -6;
      tableBytes[106] = -93;
      tableBytes[107] = 4;
      tableBytes[108] = -96;
      tableBytes[109] = -46;
      tableBytes[110] = -20;
      tableBytes[111] = 26;
      tableBytes[112] = 63;
      tableBytes[113] = -95;
      tableBytes[114] = -97;
      tableBytes[115] = 11;
      tableBytes[116] = 75;
      tableBytes[117] = 14;
      tableBytes[118] = -18;
      tableBytes[119] = -63;
      tableBytes[120] = 32;
      tableBytes[121] = -45;
      tableBytes[122] = -33;
      tableBytes[123] = 84;
      tableBytes[124] = -112;
      tableBytes[125] = 2;
      tableBytes[126] = 24;
      tableBytes[127] = -54;
      tableBytes[128] = 15;
      tableBytes[129] = -111;
      tableBytes[130] = -61;
      tableBytes[131] = 123;
      tableBytes[132] = 27;
      tableBytes[133] = -57;
      tableBytes[134] = -60;
      tableBytes[135] = 17;
      tableBytes[136] = -48;
      tableBytes[137] = 90;
      tableBytes[138] = -63;
      tableBytes[139] = 100;
      tableBytes[140] = -64;
      tableBytes[141] = 89;
      tableBytes[142] = -94;
      tableBytes[143] = -6;
      tableBytes[144] = -33;
      tableBytes[145] = -84;
      tableBytes[146] = 111;
      tableBytes[147] = 77;
      tableBytes[148] = 43;
      tableBytes[149] = -109;
      tableBytes[150] = 34;
      tableBytes[151] = 116;
      tableBytes[152] = -128;
      tableBytes[153] = 110;
      tableBytes[154] = 76;
      tableBytes[155] = -70;
      tableBytes[156] = 48;
      tableBytes[157] = -107;
      tableBytes[158] = -58;
      tableBytes[159] = -69;
      tableBytes[160] = -81;
      tableBytes[161] = -36;
      tableBytes[162] = -7;
      tableBytes[163] = 89;
      tableBytes[164] = 85;
      tableBytes[165] = 99;
      tableBytes[166] = -53;
      tableBytes[167] = -79;
      tableBytes[168] = -14;
      tableBytes[169] = -110;
      tableBytes[170] = 59;
      tableBytes[171] = -60;
      tableBytes[172] = 91;
      tableBytes[173] = -78;
      tableBytes[174] = 29;
      tableBytes[175] = 90;
      tableBytes[176] = 13;
      tableBytes[177] = 73;
      tableBytes[178] = 35;
      tableBytes[179] = -53;
      tableBytes[180] = -117;
      tableBytes[181] = -62;
      tableBytes[182] = 95;
      tableBytes[183] = -127;
      tableBytes[184] = 96;
      tableBytes[185] = -9;
      tableBytes[186] = -7;
      tableBytes[187] = 20;
      tableBytes[188] = 80;
      tableBytes[189] = -18;
      tableBytes[190] = 122;
      tableBytes[191] = 10;
      tableBytes[192] = 79;
      tableBytes[193] = 53;
      tableBytes[194] = 109;
      tableBytes[195] = 59;
      tableBytes[196] = 91;
      tableBytes[197] = 26;
      tableBytes[198] = 64;
      tableBytes[199] = -47;
      tableBytes[200] = 16;
      tableBytes[201] = -89;
      tableBytes[202] = -51;
      tableBytes[203] = 36;
      tableBytes[204] = -128;
      tableBytes[205] = 30;
      tableBytes[206] = -90;
      tableBytes[207] = 58;
      tableBytes[208] = 31;
      tableBytes[209] = 101;
      tableBytes[210] = 17;
      tableBytes[211] = 107;
      tableBytes[212] = 107;
      tableBytes[213] = -54;
      tableBytes[214] = -105;
      tableBytes[215] = 33;
      tableBytes[216] = -64;
      tableBytes[217] = -128;
      tableBytes[218] = -22;
      tableBytes[219] = 116;
      tableBytes[220] = -16;
      tableBytes[221] = 72;
      tableBytes[222] = -45;
      tableBytes[223] = -22;
      tableBytes[224] = -17;
      tableBytes[225] = -101;
      tableBytes[226] = 6;
      tableBytes[227] = 91;
      tableBytes[228] = 59;
      tableBytes[229] = -93;
      tableBytes[230] = 77;
      tableBytes[231] = -46;
      tableBytes[232] = -16;
      tableBytes[233] = 126;
      tableBytes[234] = 123;
      tableBytes[235] = -58;
      tableBytes[236] = -119;
      tableBytes[237] = 101;
      tableBytes[238] = -35;
      tableBytes[239] = -109;
      tableBytes[240] = -90;
      tableBytes[241] = -52;
      tableBytes[242] = -119;
      tableBytes[243] = -126;
      tableBytes[244] = -47;
      tableBytes[245] = 115;
      tableBytes[246] = -37;
      tableBytes[247] = 74;
      tableBytes[248] = 92;
      tableBytes[249] = 14;
      tableBytes[250] = 43;
      tableBytes[251] = -35;
      tableBytes[252] = 32;
      tableBytes[253] = -75;
      tableBytes[254] = 45;
      tableBytes[255] = 67;
      tableBytes[256] = -26;
      tableBytes[257] = -4;
      tableBytes[258] = -39;
      tableBytes[259] = -14;
      tableBytes[260] = -118;
      tableBytes[261] = 67;
      tableBytes[262] = -21;
      tableBytes[263] = -101;
      tableBytes[264] = -75;
      tableBytes[265] = -34;
      tableBytes[266] = 27;
      tableBytes[267] = -30;
      tableBytes[268] = 100;
      tableBytes[269] = -59;
      tableBytes[270] = 125;
      tableBytes[271] = 112;
      tableBytes[272] = 58;
      tableBytes[273] = 44;
      tableBytes[274] = 41;
      tableBytes[275] = 37;
      tableBytes[276] = -107;
      tableBytes[277] = 19;
      tableBytes[278] = -69;
      tableBytes[279] = -21;
      tableBytes[280] = -39;
      tableBytes[281] = -18;
      tableBytes[282] = -53;
      tableBytes[283] = 52;
      tableBytes[284] = -10;
      tableBytes[285] = -119;
      tableBytes[286] = 77;
      tableBytes[287] = 42;
      tableBytes[288] = 47;
      tableBytes[289] = 30;
      tableBytes[290] = -4;
      tableBytes[291] = 27;
      tableBytes[292] = 123;
      tableBytes[293] = -29;
      tableBytes[294] = 13;
      tableBytes[295] = -69;
      tableBytes[296] = 48;
      tableBytes[297] = -66;
      tableBytes[298] = -68;
      tableBytes[299] = -76;
      tableBytes[300] = -32;
      tableBytes[301] = 37;
      tableBytes[302] = -99;
      tableBytes[303] = -35;
      tableBytes[304] = -1;
      tableBytes[305] = -116;
      tableBytes[306] = 73;
      tableBytes[307] = 68;
      tableBytes[308] = 11;
      tableBytes[309] = -77;
      tableBytes[310] = 27;
      tableBytes[311] = 27;
      tableBytes[312] = -32;
      tableBytes[313] = 78;
      tableBytes[314] = 107;
      tableBytes[315] = -112;
      tableBytes[316] = -48;
      tableBytes[317] = 117;
      tableBytes[318] = -19;
      tableBytes[319] = 39;
      tableBytes[320] = -49;
      tableBytes[321] = -68;
      tableBytes[322] = -103;
      tableBytes[323] = -69;
      tableBytes[324] = -37;
      tableBytes[325] = -125;
      tableBytes[326] = 43;
      tableBytes[327] = 37;
      tableBytes[328] = -43;
      tableBytes[329] = -33;
      tableBytes[330] = -104;
      tableBytes[331] = -27;
      tableBytes[332] = 71;
      tableBytes[333] = -58;
      tableBytes[334] = -6;
      tableBytes[335] = -5;
      tableBytes[336] = -97;
      tableBytes[337] = -20;
      tableBytes[338] = -23;
      tableBytes[339] = -26;
      tableBytes[340] = -21;
      tableBytes[341] = 83;
      tableBytes[342] = -5;
      tableBytes[343] = -34;
      tableBytes[344] = 64;
      tableBytes[345] = 46;
      tableBytes[346] = 11;
      tableBytes[347] = -74;
      tableBytes[348] = 35;
      tableBytes[349] = -43;
      tableBytes[350] = 13;
      tableBytes[351] = 106;
      tableBytes[352] = -88;
      tableBytes[353] = -108;
      tableBytes[354] = 57;
      tableBytes[355] = -37;
      tableBytes[356] = -69;
      tableBytes[357] = 60;
      tableBytes[358] = -117;
      tableBytes[359] = -15;
      tableBytes[360] = 116;
      tableBytes[361] = 60;
      tableBytes[362] = 64;
      tableBytes[363] = 4;
      tableBytes[364] = -96;
      tableBytes[365] = -7;
      tableBytes[366] = -102;
      tableBytes[367] = -111;
      tableBytes[368] = 63;
      tableBytes[369] = 76;
      tableBytes[370] = 13;
      tableBytes[371] = -58;
      tableBytes[372] = -30;
      tableBytes[373] = -13;
      tableBytes[374] = 91;
      tableBytes[375] = -51;
      tableBytes[376] = 101;
      tableBytes[377] = 81;
      tableBytes[378] = -85;
      tableBytes[379] = 84;
      tableBytes[380] = 65;
      tableBytes[381] = 107;
      tableBytes[382] = 48;
      tableBytes[383] = -54;
      tableBytes[384] = 15;
      tableBytes[385] = 123;
      tableBytes[386] = 14;
      tableBytes[387] = 123;
      tableBytes[388] = 27;
      tableBytes[389] = -60;
      tableBytes[390] = -69;
      tableBytes[391] = 17;
      tableBytes[392] = -48;
      tableBytes[393] = 89;
      tableBytes[394] = -54;
      tableBytes[395] = 100;
      tableBytes[396] = -64;
      tableBytes[397] = 69;
      tableBytes[398] = -5;
      tableBytes[399] = -6;
      tableBytes[400] = -33;
      tableBytes[401] = -85;
      tableBytes[402] = 31;
      tableBytes[403] = -85;
      tableBytes[404] = 43;
      tableBytes[405] = -108;
      tableBytes[406] = -18;
      tableBytes[407] = 97;
      tableBytes[408] = -128;
      tableBytes[409] = 105;
      tableBytes[410] = -120;
      tableBytes[411] = 33;
      tableBytes[412] = 48;
      tableBytes[413] = -107;
      tableBytes[414] = -77;
      tableBytes[415] = -20;
      tableBytes[416] = 72;
      tableBytes[417] = -36;
      tableBytes[418] = -7;
      tableBytes[419] = -35;
      tableBytes[420] = -71;
      tableBytes[421] = -32;
      tableBytes[422] = -53;
      tableBytes[423] = -79;
      tableBytes[424] = 125;
      tableBytes[425] = 7;
      tableBytes[426] = 59;
      tableBytes[427] = -60;
      tableBytes[428] = -81;
      tableBytes[429] = 82;
      tableBytes[430] = 29;
      tableBytes[431] = 90;
      tableBytes[432] = 127;
      tableBytes[433] = 10;
      tableBytes[434] = -55;
      tableBytes[435] = -53;
      tableBytes[436] = -117;
      tableBytes[437] = -3;
      tableBytes[438] = -101;
      tableBytes[439] = -127;
      tableBytes[440] = 96;
      tableBytes[441] = -80;
      tableBytes[442] = -21;
      tableBytes[443] = 20;
      tableBytes[444] = 80;
      tableBytes[445] = 26;
      tableBytes[446] = 109;
      tableBytes[447] = 10;
      tableBytes[448] = 79;
      tableBytes[449] = -29;
      tableBytes[450] = 25;
      tableBytes[451] = 59;
      tableBytes[452] = 91;
      tableBytes[453] = -40;
      tableBytes[454] = -85;
      tableBytes[455] = -47;
      tableBytes[456] = 16;
      tableBytes[457] = -17;
      tableBytes[458] = -37;
      tableBytes[459] = 36;
      tableBytes[460] = -128;
      tableBytes[461] = -37;
      tableBytes[462] = -67;
      tableBytes[463] = 58;
      tableBytes[464] = 31;
      tableBytes[465] = -93;
      tableBytes[466] = 105;
      tableBytes[467] = 107;
      tableBytes[468] = 107;
      tableBytes[469] = 7;
      tableBytes[470] = 123;
      tableBytes[471] = 33;
      tableBytes[472] = -64;
      tableBytes[473] = -19;
      tableBytes[474] = -117;
      tableBytes[475] = 116;
      tableBytes[476] = -16;
      tableBytes[477] = -125;
      tableBytes[478] = -115;
      tableBytes[479] = -22;
      tableBytes[480] = -17;
      tableBytes[481] = 44;
      tableBytes[482] = -71;
      tableBytes[483] = 91;
      tableBytes[484] = 59;
      tableBytes[485] = 98;
      tableBytes[486] = 11;
      tableBytes[487] = 113;
      tableBytes[488] = -16;
      tableBytes[489] = 3;
      tableBytes[490] = 123;
      tableBytes[491] = -124;
      tableBytes[492] = 32;
      tableBytes[493] = -76;
      tableBytes[494] = -35;
      tableBytes[495] = -102;
      tableBytes[496] = -65;
      tableBytes[497] = 12;
      tableBytes[498] = -119;
      tableBytes[499] = -117;
      tableBytes[500] = -53;
      tableBytes[501] = -81;
      tableBytes[502] = -37;
      tableBytes[503] = 65;
      tableBytes[504] = -96;
      tableBytes[505] = 124;
      tableBytes[506] = 43;
      tableBytes[507] = -44;
      tableBytes[508] = 42;
      tableBytes[509] = -116;
      tableBytes[510] = 45;
      tableBytes[511] = 74;
      tableBytes[512] = -107;
      tableBytes[513] = 20;
      tableBytes[514] = -39;
      tableBytes[515] = -5;
      tableBytes[516] = -101;
      tableBytes[517] = -91;
      tableBytes[518] = -21;
      tableBytes[519] = -111;
      tableBytes[520] = 80;
      tableBytes[521] = -28;
      tableBytes[522] = 27;
      tableBytes[523] = -28;
      tableBytes[524] = 64;
      tableBytes[525] = -23;
      tableBytes[526] = 125;
      tableBytes[527] = 122;
      tableBytes[528] = 95;
      tableBytes[529] = -46;
      tableBytes[530] = 41;
      tableBytes[531] = 43;
      tableBytes[532] = -85;
      tableBytes[533] = -21;
      tableBytes[534] = -69;
      tableBytes[535] = -31;
      tableBytes[537] = -68;
      tableBytes[538] = -53;
      tableBytes[539] = 52;
      tableBytes[540] = -80;
      tableBytes[541] = -47;
      tableBytes[542] = 77;
      tableBytes[543] = 42;
      tableBytes[544] = 47;
      tableBytes[545] = -102;
      tableBytes[546] = 121;
      tableBytes[547] = 27;
      tableBytes[548] = 123;
      tableBytes[549] = -5;
      tableBytes[550] = 75;
      tableBytes[551] = 49;
      tableBytes[552] = 48;
      tableBytes[553] = -123;
      tableBytes[554] = -69;
      tableBytes[555] = 68;
      tableBytes[556] = 51;
      tableBytes[557] = -8;
      tableBytes[558] = -99;
      tableBytes[559] = -38;
      tableBytes[560] = -116;
      tableBytes[561] = 74;
      tableBytes[562] = 73;
      tableBytes[563] = 75;
      tableBytes[564] = 60;
      tableBytes[565] = 106;
      tableBytes[566] = 27;
      tableBytes[567] = 1;
      tableBytes[568] = 49;
      tableBytes[569] = 54;
      tableBytes[570] = 22;
      tableBytes[571] = -108;
      numericTableData = decodeString(tableBytes);
   }

   public static void showSecondaryMenu()
   {
      SyncVector menu = new SyncVector();
      menu.addElement(new MenuItem(msgBuiltinFive, numericTable[61]));
      menu.addElement(new MenuItem(secondaryMenuItem, numericTable[62]));
      menu.addElement(new MenuItem(msgLevelE, numericTable[63]));
      GameScreen.messageBox.setItems(menu);
   }

   private static void showOptionsMenu()
   {
      SyncVector menu = new SyncVector();
      menu.addElement(new MenuItem(optionItem1, numericTable[18]));
      menu.addElement(new MenuItem(optionItem2, numericTable[19]));
      menu.addElement(new MenuItem(optionItem3, numericTable[20]));
      menu.addElement(new MenuItem(optionItem4, numericTable[21]));
      GameScreen.messageBox.setItems(menu);
   }

   public static void showLevelMenu(String prefix, int levelA, int levelB, int levelC)
   {
      SyncVector menu = new SyncVector();
      menu.addElement(new MenuItem(new StringBuilder(prefix).append(levelPrefixA).append(levelA).append(")").toString(),
         levelA + numericTable[49]));
      menu.addElement(new MenuItem(new StringBuilder(prefix).append(levelPrefixB).append(levelB).append(")").toString(),
         levelB + numericTable[49]));
      menu.addElement(new MenuItem(new StringBuilder(prefix).append(levelPrefixC).append(levelC).append(")").toString(),
         levelC + numericTable[49]));
      GameScreen.messageBox.setItems(menu);
   }

   // Unpacks four characters of the decoded table string into each int.
   private static void initNumericTable()
   {
      String encoded = numericTableData;
      int length = encoded.length() / 4;
      numericTable = new int[length];
      for(int index = 0; index < length; ++index)
         numericTable[index] = encoded.charAt(index * 4) << 24
            | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8
            | encoded.charAt(index * 4 + 3);
   }

   public static void showMainMenu()
   {
      SyncVector menu = new SyncVector();
      if(Notifier.bonusActive)
         menu.addElement(new MenuItem(mainOptionA, numericTable[42]));
      menu.addElement(new MenuItem(mainOptionB, numericTable[43]));
      menu.addElement(new MenuItem(mainOptionC, numericTable[44]));
      menu.addElement(new MenuItem(mainOptionD, numericTable[45]));
      menu.addElement(new MenuItem(mainOptionE, numericTable[46]));
      menu.addElement(new MenuItem(mainOptionF, numericTable[47]));
      menu.addElement(new MenuItem(mainOptionG, numericTable[48]));
      GameScreen.messageBox.setItems(menu);
   }

   public static void showStatusMenu()
   {
      SyncVector menu = new SyncVector();
      if(Notifier.session != null)
         menu.addElement(new MenuItem(labelSessionOn, numericTable[0]));
      else
         menu.addElement(new MenuItem(labelSessionOff, numericTable[1]));
      menu.addElement(new MenuItem(labelSecondary, numericTable[2]));
      menu.addElement(new MenuItem(new StringBuilder(labelLine3Prefix).append(Notifier.statusText()).toString(),
         numericTable[3]));
      menu.addElement(new MenuItem(labelLine4, numericTable[4]));
      menu.addElement(new MenuItem(labelLine5, numericTable[5]));
      menu.addElement(new MenuItem(labelLine6, numericTable[6]));
      menu.addElement(new MenuItem(labelLine7, numericTable[7]));
      menu.addElement(new MenuItem(new StringBuilder(labelLine8Prefix).append(Notifier.delayValue).append("").toString(),
         numericTable[8]));
      menu.addElement(new MenuItem(new StringBuilder(labelLine9Prefix).append(Notifier.pauseValue).append("").toString(),
         numericTable[9]));
      menu.addElement(new MenuItem(
         Notifier.hpThreshold > 0 ? new StringBuilder(labelLine10Prefix).append(Notifier.hpThreshold).toString() : blankLabel,
         numericTable[10]));
      menu.addElement(new MenuItem(
         Notifier.mpThreshold > 0 ? new StringBuilder(labelLine11Prefix).append(Notifier.mpThreshold).toString() : blankLabel2,
         numericTable[11]));
      menu.addElement(new MenuItem(new StringBuilder(labelLine12Prefix).append(Notifier.autoPickup ? onText : offText).toString(),
         numericTable[12]));
      menu.addElement(new MenuItem(new StringBuilder(labelLine13Prefix).append(Notifier.autoChat ? onText : offText).toString(),
         numericTable[13]));
      menu.addElement(new MenuItem(new StringBuilder(labelLine14Prefix).append(Notifier.attackDelay).toString(), numericTable[14]));
      menu.addElement(new MenuItem(new StringBuilder(labelLine15Prefix).append(Notifier.retryDelay).toString(), numericTable[15]));
      menu.addElement(new MenuItem(StringTable.texts[numericTable[16]], numericTable[17]));
      GameScreen.messageBox.setItems(menu);
   }

   public static void showCharacterMenu()
   {
      SyncVector menu = new SyncVector();
      menu.addElement(new MenuItem(characterItem1, numericTable[22]));
      menu.addElement(new MenuItem(characterItem2, numericTable[23]));
      menu.addElement(new MenuItem(characterItem3, numericTable[24]));
      menu.addElement(new MenuItem(characterItem4, numericTable[25]));
      menu.addElement(new MenuItem(characterItem5, numericTable[26]));
      menu.addElement(new MenuItem(characterItem6, numericTable[27]));
      menu.addElement(new MenuItem(characterItem7, numericTable[28]));
      menu.addElement(new MenuItem(characterItem8, numericTable[29]));
      menu.addElement(new MenuItem(characterItem9, numericTable[30]));
      menu.addElement(new MenuItem(characterItem10, numericTable[31]));
      menu.addElement(new MenuItem(characterItem11, numericTable[32]));
      GameScreen.messageBox.setItems(menu);
   }

   public static void showStatsMenu()
   {
      SyncVector menu = new SyncVector();
      menu.addElement(new MenuItem(statsItem1, numericTable[33]));
      menu.addElement(new MenuItem(statsItem2, numericTable[34]));
      menu.addElement(new MenuItem(statsItem3, numericTable[35]));
      menu.addElement(new MenuItem(statsItem4, numericTable[36]));
      menu.addElement(new MenuItem(new StringBuilder(statsItemTime).append(timeLimit).append("").toString(),
         numericTable[37]));
      menu.addElement(new MenuItem(new StringBuilder(statsItemCheat).append(Notifier.cheatMode ? onText : offText)
         .toString(), numericTable[38]));
      menu.addElement(new MenuItem(new StringBuilder(statsItemBonus)
         .append(Notifier.bonusActive ? new StringBuilder(" [").append(Notifier.bonusLevel).append("]").toString() :
         "").toString(), numericTable[39]));
      menu.addElement(new MenuItem(statsItemLast, numericTable[40]));
      String label;
      switch(Notifier.mode)
      {
         case 0:
            label = modeLabel0;
            break;
         case 1:
            label = modeLabel1;
            break;
         case 2:
            label = modeLabel2;
            break;
         default:
            label = modeLabelDefault;
      }
      menu.addElement(new MenuItem(label, numericTable[41]));
      GameScreen.messageBox.setItems(menu);
   }

   // Reverses the string obfuscation; a checksum mismatch yields an empty string.
   private static String decodeString(byte[] data)
   {
      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = new byte[16];
      key[0] = 42;
      key[1] = -15;
      key[2] = 50;
      key[3] = -91;
      key[4] = -52;
      key[5] = 105;
      key[6] = 107;
      key[7] = 6;
      key[8] = 121;
      key[9] = -103;
      key[11] = 65;
      key[12] = -38;
      key[13] = -50;
      key[14] = -94;
      key[15] = 99;
      for(int index = 0; index < length; ++index)
         plain[index] = (byte)((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
            - (key[index & 0xf] & 0xff) & 0xff);
      int checksum = 0;
      for(int index = 0; index < length; ++index)
         checksum = checksum * 31 + (plain[index] & 0xff) & 0xffff;
      if(checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff))
         return "";
      try
      {
         return new String(plain, 0, length, "UTF-8");
      }
      catch(Exception error)
      {
         return "";
      }
   }

   public boolean handleCommand(int command, Object payload)
   {
      if(command > numericTable[49] && command <= numericTable[69])
      {
         int offset = command - numericTable[49];
         Notifier.bonusActive = numericTable[70] != 0;
         Notifier.bonusLevel = offset;
         GameScreen.showNotice(flagEOn.concat(String.valueOf(offset)));
         GameScreen.clearInputs();
         return numericTable[70] != 0;
      }
      switch(command)
      {
         case 99:
         {
            Unit actor;
            if((actor = World.findUnitById(numericTable[71])) != null && (Math.abs(actor.posX - Unit.getInstance().posX) > numericTable[72]
               || Math.abs(actor.posY - Unit.getInstance().posY) > numericTable[72]))
               Unit.moveTo(actor.posX, actor.posY);
            World.currentScreen().sendCommand(numericTable[73]);
            return numericTable[70] != 0;
         }
         case 100:
            showStatusMenu();
            return numericTable[70] != 0;
         case 103:
            GameScreen.showNotice(logoutNotice);
            Notifier.session = null;
            return numericTable[70] != 0;
         case 106:
         {
            SyncVector menu = new SyncVector();
            menu.addElement(new MenuItem(rosterHeader, numericTable[74], null));
            for(int index = numericTable[75]; index < rosterList.size(); ++index)
            {
               RosterEntry entry = (RosterEntry)rosterList.elementAt(index);
               menu.addElement(new MenuItem(entry.name, numericTable[76], entry));
            }
            GameScreen.messageBox.setItems(menu);
            return numericTable[70] != 0;
         }
         case 107:
            Notifier.switchCharacter(numericTable[77], TileMap.currentIndex);
            GameScreen.showNotice(rosterHeader);
            return numericTable[70] != 0;
         case 108:
            Notifier.switchCharacter(((RosterEntry)payload).id, TileMap.currentIndex);
            return numericTable[70] != 0;
         case 109:
         {
            Record entity;
            if((entity = World.findEntity(numericTable[78])) != null)
               Notifier.markTarget(entity.meta.id);
            return numericTable[70] != 0;
         }
         case 110:
         {
            Record entity;
            if((entity = World.findEntity(numericTable[78])) != null)
               Notifier.unmarkTarget(entity.meta.id);
            return numericTable[70] != 0;
         }
         case 111:
            new Thread(new UnitSpawner(World.findEntity(numericTable[78]))).start();
            return numericTable[70] != 0;
         case 114:
         {
            SyncVector menu = new SyncVector();
            SyncVector owners = new SyncVector();
            for(int index = numericTable[75]; index < World.animatedTiles.size(); ++index)
            {
               AnimatedTile follower = (AnimatedTile)World.animatedTiles.elementAt(index);
               if(!owners.contains(follower.type))
               {
                  owners.addElement(follower.type);
                  menu.addElement(new MenuItem(follower.type.displayName, numericTable[79], follower));
               }
            }
            GameScreen.messageBox.setItems(menu);
            return numericTable[70] != 0;
         }
         case 115:
         {
            AnimatedTile follower;
            if((follower = (AnimatedTile)payload) != null)
            {
               if(Math.abs(follower.posX - Unit.getInstance().posX) > numericTable[72])
                  Unit.moveTo(follower.posX, follower.posY);
               ActionClient.getInstance().requestTrade(follower.type.id);
            }
            return numericTable[70] != 0;
         }
         case 118:
            World.currentScreen().thirdSlot = World.getInstance().startItem;
            World.menuIndex = numericTable[75];
            autoFight = numericTable[70] != 0;
            World.changeState(numericTable[80], numericTable[81]);
            return numericTable[70] != 0;
         case 119:
            World.currentScreen().thirdSlot = World.getInstance().startItem;
            World.menuIndex = numericTable[75];
            autoMove = numericTable[70] != 0;
            World.changeState(numericTable[80], numericTable[81]);
            return numericTable[70] != 0;
         case 120:
         {
            Unit actor;
            if((actor = World.findUnitById(numericTable[82])) != null && (Math.abs(actor.posX - Unit.getInstance().posX) > numericTable[72]
               || Math.abs(actor.posY - Unit.getInstance().posY) > numericTable[72]))
               Unit.moveTo(actor.posX, actor.posY);
            ActionClient.getInstance().talkToNpc();
            return numericTable[70] != 0;
         }
         case 121:
            GameScreen.inputForm.show(blankLabel, new MenuItem(dialogConfirmLabel, numericTable[83]), numericTable[70]);
            GameScreen.inputForm.panel.setText(String.valueOf(Notifier.hpThreshold));
            return numericTable[70] != 0;
         case 122:
            GameScreen.inputForm.show(mpThresholdTitle, new MenuItem(dialogConfirmLabel, numericTable[84]), numericTable[70]);
            GameScreen.inputForm.panel.setText(String.valueOf(Notifier.mpThreshold));
            return numericTable[70] != 0;
         case 123:
            if(Notifier.autoPickup)
            {
               RMS.saveInt(autoPickupKey, numericTable[77]);
               GameScreen.showNotice(secondaryOff);
            }
            else
            {
               RMS.saveInt(autoPickupKey, numericTable[70]);
               GameScreen.showNotice(secondaryOn);
            }
            Notifier.autoPickup = !Notifier.autoPickup ? (numericTable[70] & 1) != 0 : (numericTable[75] & 1) != 0;
            return numericTable[70] != 0;
         case 124:
         {
            int enabled = !Notifier.autoChat ? numericTable[70] : numericTable[75];
            Notifier.autoChat = (enabled & 1) != 0;
            if(enabled != 0)
            {
               GameScreen.inputForm.show(chatMessageTitle, new MenuItem(dialogConfirmLabel, numericTable[85]), numericTable[75]);
               GameScreen.inputForm.panel.setText(Notifier.chatMessage());
            }
            return numericTable[70] != 0;
         }
         case 125:
            if(Notifier.autoRevive)
            {
               RMS.saveInt(autoReviveKey, numericTable[77]);
               GameScreen.showNotice(autoReviveOffNotice);
            }
            else
            {
               RMS.saveInt(autoReviveKey, numericTable[70]);
               GameScreen.showNotice(autoReviveOnNotice);
            }
            Notifier.autoRevive = !Notifier.autoRevive ? (numericTable[70] & 1) != 0 : (numericTable[75] & 1) != 0;
            return numericTable[70] != 0;
         case 126:
            GameScreen.inputForm.show(attackDelayTitle, new MenuItem(dialogConfirmLabel, numericTable[86]), numericTable[70]);
            GameScreen.inputForm.panel.setText(String.valueOf(Notifier.attackDelay));
            return numericTable[70] != 0;
         case 127:
            showOptionsMenu();
            return numericTable[70] != 0;
         case 128:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm());
            return numericTable[70] != 0;
         case 131:
            if(Unit.getInstance().inventory[World.selectedSlot].rank > numericTable[70])
               showConfirmMenu();
            else
               ActionClient.getInstance().sellItem(World.selectedSlot, numericTable[70]);
            return numericTable[70] != 0;
         case 132:
            ActionClient.getInstance().sellItem(World.selectedSlot, numericTable[70]);
            return numericTable[70] != 0;
         case 133:
            GameScreen.inputForm.show(sellAmountTitle, new MenuItem(dialogConfirmLabel, numericTable[88]), numericTable[70]);
            GameScreen.inputForm.panel.setText("");
            return numericTable[70] != 0;
         case 134:
            ActionClient.getInstance().sellItem(World.selectedSlot, Unit.getInstance().inventory[World.selectedSlot].rank);
            return numericTable[70] != 0;
         case 135:
            if(Notifier.autoSell)
               RMS.saveInt(autoSellKey, numericTable[77]);
            else
               RMS.saveInt(autoSellKey, numericTable[70]);
            Notifier.autoSell = !Notifier.autoSell ? (numericTable[70] & 1) != 0 : (numericTable[75] & 1) != 0;
            return numericTable[70] != 0;
         case 136:
         {
            SyncVector menu = new SyncVector();
            menu.addElement(new MenuItem((Notifier.graphicsLevel == 0 ? "" : "  ") + graphicsLevel0Label, numericTable[89]));
            menu.addElement(new MenuItem((Notifier.graphicsLevel == numericTable[70] ? "" : "  ") + graphicsLevel1Label, numericTable[90]));
            menu.addElement(new MenuItem((Notifier.graphicsLevel == numericTable[91] ? "" : "  ") + graphicsLevel2Label, numericTable[92]));
            menu.addElement(new MenuItem((Notifier.graphicsLevel == numericTable[78] ? "" : "  ") + graphicsLevel3Label, numericTable[93]));
            GameScreen.messageBox.setItems(menu);
            return numericTable[70] != 0;
         }
         case 137:
         {
            Unit actor;
            Unit.moveTo((actor = (Unit)World.units.elementAt(World.selectedActor)).posX, actor.posY);
            Unit.getInstance().followTarget = actor;
            return numericTable[70] != 0;
         }
         case 138:
            EntryListEditor.getInstance().showEntryList();
            return numericTable[70] != 0;
         case 139:
            NameListMenu.getInstance().showNameList();
            return numericTable[70] != 0;
         case 140:
            ItemListScreen.getInstance().refreshList();
            return numericTable[70] != 0;
         case 141:
            EntryListScreen2.getInstance().showEntryList();
            return numericTable[70] != 0;
         case 143:
            Notifier.useItem(Unit.getInstance().inventory[World.selectedSlot]);
            return numericTable[70] != 0;
         case 144:
            Notifier.dropItem(Unit.getInstance().inventory[World.selectedSlot]);
            return numericTable[70] != 0;
         case 145:
            Notifier.addToSellList(Unit.getInstance().inventory[World.selectedSlot].meta.id);
            return numericTable[70] != 0;
         case 146:
            Notifier.removeFromSellList(Unit.getInstance().inventory[World.selectedSlot].meta.id);
            return numericTable[70] != 0;
         case 147:
            Notifier.addToKeepList(Unit.getInstance().inventory[World.selectedSlot].meta.id);
            return numericTable[70] != 0;
         case 148:
            Notifier.removeFromKeepList(Unit.getInstance().inventory[World.selectedSlot].meta.id);
            return numericTable[70] != 0;
         case 149:
            GameScreen.inputForm.show(rankTitle, new MenuItem(dialogConfirmLabel, numericTable[94]), numericTable[70]);
            GameScreen.inputForm.panel.setText(String.valueOf(rank));
            return numericTable[70] != 0;
         case 150:
            GameScreen.inputForm.show(timeLimitTitle, new MenuItem(dialogConfirmLabel, numericTable[95]), numericTable[70]);
            GameScreen.inputForm.panel.setText(String.valueOf(timeLimit));
            return numericTable[70] != 0;
         case 151:
            GameScreen.inputForm.show(delayTitle, new MenuItem(dialogConfirmLabel, numericTable[97]), numericTable[70]);
            GameScreen.inputForm.panel.setText(String.valueOf(Notifier.delayValue));
            return numericTable[70] != 0;
         case 152:
            GameScreen.inputForm.show(pauseTitle, new MenuItem(dialogConfirmLabel, numericTable[98]), numericTable[70]);
            GameScreen.inputForm.panel.setText(String.valueOf(Notifier.pauseValue));
            return numericTable[70] != 0;
         case 153:
            new SettingsForm4().show();
            return numericTable[70] != 0;
         case 154:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm5());
            return numericTable[70] != 0;
         case 155:
         {
            String text = GameBootstrap.lastMessage != null ? GameBootstrap.lastMessage : emptyTextFallback;
            World.currentScreen().showText(textViewTitle, text, numericTable[75] != 0);
            return numericTable[70] != 0;
         }
         case 156:
            Notifier.cheatMode = Bootstrap.reportResult(Notifier.cheatMode, cheatOnText, cheatOffText);
            return numericTable[70] != 0;
         case 157:
            showSecondaryMenu();
            return numericTable[70] != 0;
         case 158:
            showStatusInfoMenu();
            return numericTable[70] != 0;
         case 159:
            Display.getDisplay(GameMidlet.instance).setCurrent(new ThresholdSettingsForm());
            return numericTable[70] != 0;
         case 1111:
            Notifier.startTask(new CipherHandler());
            GameScreen.showNotice(basicBotNotice);
            return numericTable[70] != 0;
         case 1112:
            Notifier.startTask(new ActionHandler());
            GameScreen.showNotice(levelBotNotice);
            return numericTable[70] != 0;
         case 1113:
            Notifier.patrolTask.reset();
            Notifier.startTask(Notifier.patrolTask);
            GameScreen.showNotice(patrolNotice);
            return numericTable[70] != 0;
         case 1114:
            Notifier.questTask.run();
            Notifier.startTask(Notifier.questTask);
            GameScreen.showNotice(questNotice);
            return numericTable[70] != 0;
         case 1115:
            Notifier.loopTask.run();
            Notifier.startTask(Notifier.loopTask);
            GameScreen.showNotice(loopNotice);
            return numericTable[70] != 0;
         case 1181:
            Notifier.removeFromKeepList(Notifier.keepList[World.selectedSlot]);
            return numericTable[70] != 0;
         case 1182:
            Notifier.clearKeepList();
            return numericTable[70] != 0;
         case 1183:
            Notifier.addToKeepList(Unit.getInstance().inventory[World.selectedSlot].meta.id);
            return numericTable[70] != 0;
         case 1191:
            Notifier.removeFromSellList(Notifier.sellList[World.selectedSlot]);
            return numericTable[70] != 0;
         case 1192:
            Notifier.clearSellList();
            return numericTable[70] != 0;
         case 1193:
            Notifier.addToSellList(Unit.getInstance().inventory[World.selectedSlot].meta.id);
            return numericTable[70] != 0;
         case 1211:
            try
            {
               Notifier.hpThreshold = Integer.parseInt(GameScreen.inputForm.panel.getText());
            }
            catch(Exception error) { }
            GameScreen.clearInputs();
            return numericTable[70] != 0;
         case 1217:
            showCharacterMenu();
            return numericTable[70] != 0;
         case 1221:
            try
            {
               Notifier.mpThreshold = Integer.parseInt(GameScreen.inputForm.panel.getText());
            }
            catch(Exception error) { }
            GameScreen.clearInputs();
            return numericTable[70] != 0;
         case 1241:
            Notifier.setChatMessage(GameScreen.inputForm.panel.getText());
            GameScreen.clearInputs();
            return numericTable[70] != 0;
         case 1261:
            try
            {
               Notifier.attackDelay = Integer.parseInt(GameScreen.inputForm.panel.getText());
            }
            catch(Exception error) { }
            RMS.saveString(attackDelayKey, String.valueOf(Notifier.attackDelay));
            GameScreen.clearInputs();
            return numericTable[70] != 0;
         case 1272:
            showStatsMenu();
            return numericTable[70] != 0;
         case 1331:
         {
            int amount = numericTable[75];
            try
            {
               amount = Integer.parseInt(GameScreen.inputForm.panel.getText());
            }
            catch(Exception error) { }
            ActionClient.getInstance().sellItem(World.selectedSlot, amount);
            GameScreen.clearInputs();
            return numericTable[70] != 0;
         }
         case 1360:
            Notifier.graphicsLevel = numericTable[75];
            RMS.saveInt(graphicsLevelKey, numericTable[75]);
            GameScreen.showMessage(graphicsLevel0Label);
            return numericTable[70] != 0;
         case 1361:
            Notifier.graphicsLevel = numericTable[70];
            RMS.saveInt(graphicsLevelKey, numericTable[70]);
            GameScreen.showMessage(graphicsLevel1Notice);
            return numericTable[70] != 0;
         case 1362:
            Notifier.graphicsLevel = numericTable[91];
            RMS.saveInt(graphicsLevelKey, numericTable[91]);
            GameScreen.showMessage(graphicsLevel2Notice);
            return numericTable[70] != 0;
         case 1363:
            Notifier.graphicsLevel = numericTable[78];
            RMS.saveInt(graphicsLevelKey, numericTable[78]);
            GameScreen.showMessage(graphicsLevel3Notice);
            return numericTable[70] != 0;
         case 1370:
            Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm3.getInstance());
            return numericTable[70] != 0;
         case 1371:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm6());
            return numericTable[70] != 0;
         case 1491:
            try
            {
               rank = Integer.parseInt(GameScreen.inputForm.panel.getText());
            }
            catch(Exception error) { }
            GameScreen.clearInputs();
            new Thread(new RankTask(World.findEntity(numericTable[78]))).start();
            return numericTable[70] != 0;
         case 1571:
            Notifier.lootMode = numericTable[75];
            RMS.saveString(lootModeKey, String.valueOf(Notifier.lootMode));
            GameScreen.showMessage(lootModeNotice);
            return numericTable[70] != 0;
         case 1572:
            Notifier.lootMode = numericTable[70];
            RMS.saveString(lootModeKey, String.valueOf(Notifier.lootMode));
            GameScreen.showMessage(lootModeNotice);
            return numericTable[70] != 0;
         case 1573:
            Notifier.lootMode = numericTable[91];
            RMS.saveString(lootModeKey, String.valueOf(Notifier.lootMode));
            GameScreen.showMessage(lootModeNotice);
            return numericTable[70] != 0;
         case 1574:
            GameScreen.inputForm.show(logoutMinutesTitle, new MenuItem("", numericTable[118]), numericTable[70]);
            GameScreen.inputForm.panel.setText(Notifier.logoutMinutes > 0 ? String.valueOf(Notifier.logoutMinutes) : "");
            return numericTable[70] != 0;
         case 1575:
            GameScreen.inputForm.show(statusInfoLabel, new MenuItem("", numericTable[119]), numericTable[70]);
            GameScreen.inputForm.panel.setText(String.valueOf(Notifier.repeatCount));
            return numericTable[70] != 0;
         case 1576:
            try
            {
               Notifier.repeatCount = Integer.parseInt(GameScreen.inputForm.panel.getText());
            }
            catch(Exception error) { }
            GameScreen.showNotice(new StringBuilder(repeatCountNotice).append(Notifier.repeatCount).toString());
            RMS.saveString(repeatCountKey, String.valueOf(Notifier.repeatCount));
            GameScreen.clearInputs();
            return numericTable[70] != 0;
         case 1577:
            try
            {
               Notifier.logoutMinutes = Integer.parseInt(GameScreen.inputForm.panel.getText());
            }
            catch(Exception error) { }
            World.currentScreen().sendCommand(numericTable[120]);
            new Thread(new RepeatedTask(Notifier.logoutMinutes)).start();
            GameScreen.showNotice(new StringBuilder(logoutNoticePrefix).append(Notifier.logoutMinutes).append(logoutNoticeSuffix).toString());
            GameScreen.clearInputs();
            return numericTable[70] != 0;
         case 1600:
            GameScreen.inputForm.show(timerPrompt, new MenuItem(dialogConfirmLabel, numericTable[96]), numericTable[70]);
            GameScreen.inputForm.panel.setText(String.valueOf(SystemMonitor.intervalMinutes));
            return numericTable[70] != 0;
         case 1800:
            showAdminMenu();
            return numericTable[70] != 0;
         case 1801:
            Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm7.getInstance());
            return numericTable[70] != 0;
         case 1802:
            Display.getDisplay(GameMidlet.instance).setCurrent(new NumericOptionsForm());
            return numericTable[70] != 0;
         case 1803:
            showMainMenu();
            return numericTable[70] != 0;
         case 1804:
            Display.getDisplay(GameMidlet.instance).setCurrent(GameSettingsForm.getInstance());
            return numericTable[70] != 0;
         case 1805:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm8());
            return numericTable[70] != 0;
         case 1806:
            Display.getDisplay(GameMidlet.instance).setCurrent(new ExtraSettingsForm());
            return numericTable[70] != 0;
         case 1807:
            Display.getDisplay(GameMidlet.instance).setCurrent(RangeSettingsForm.getInstance());
            return numericTable[70] != 0;
         case 1808:
            SourceOptionsForm.show();
            return numericTable[70] != 0;
         case 1809:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm2());
            return numericTable[70] != 0;
         case 1810:
            Notifier.bonusActive = numericTable[75] != 0;
            Notifier.bonusLevel = numericTable[75];
            GameScreen.showNotice(mainOptionA);
            GameScreen.clearInputs();
            return numericTable[70] != 0;
         case 1811:
            showLevelMenu(mainOptionB, numericTable[100], numericTable[101], numericTable[102]);
            return numericTable[70] != 0;
         case 1812:
            showLevelMenu(mainOptionC, numericTable[103], numericTable[104], numericTable[105]);
            return numericTable[70] != 0;
         case 1813:
            showLevelMenu(mainOptionD, numericTable[106], numericTable[107], numericTable[108]);
            return numericTable[70] != 0;
         case 1814:
            showLevelMenu(mainOptionE, numericTable[109], numericTable[110], numericTable[111]);
            return numericTable[70] != 0;
         case 1815:
            showLevelMenu(mainOptionF, numericTable[112], numericTable[113], numericTable[114]);
            return numericTable[70] != 0;
         case 1816:
            showLevelMenu(mainOptionG, numericTable[115], numericTable[116], numericTable[117]);
            return numericTable[70] != 0;
         case 1817:
            RewardClaimer.claim();
            return numericTable[70] != 0;
         case 7777:
            Display.getDisplay(GameMidlet.instance).setCurrent(new DebugForm());
            return numericTable[70] != 0;
         case 11121:
            Notifier.startTask(new ActionHandler(numericTable[70]));
            GameScreen.showNotice(levelBotNotice1);
            return numericTable[70] != 0;
         case 11122:
            Notifier.startTask(new ActionHandler(numericTable[91]));
            GameScreen.showNotice(levelBotNotice2);
            return numericTable[70] != 0;
         case 11123:
            Notifier.startTask(new ActionHandler(numericTable[78]));
            GameScreen.showNotice(levelBotNotice3);
            return numericTable[70] != 0;
         case 11124:
            Notifier.startTask(new ActionHandler(numericTable[73]));
            GameScreen.showNotice(levelBotNotice4);
            return numericTable[70] != 0;
         case 11125:
            Notifier.startTask(new ActionHandler(numericTable[71]));
            GameScreen.showNotice(levelBotNotice5);
            return numericTable[70] != 0;
         case 11126:
            Notifier.startTask(new ActionHandler(numericTable[99]));
            GameScreen.showNotice(levelBotNotice6);
            return numericTable[70] != 0;
         case 12100:
         {
            SyncVector menu = new SyncVector();
            menu.addElement(new MenuItem((Notifier.mode == 0 ? selectedMarker : unselectedMarker) + offText, numericTable[130]));
            menu.addElement(new MenuItem((Notifier.mode == numericTable[70] ? selectedMarker : unselectedMarker) + modeOption1, numericTable[131]));
            menu.addElement(new MenuItem((Notifier.mode == numericTable[91] ? selectedMarker : unselectedMarker) + modeOption2, numericTable[132]));
            menu.addElement(new MenuItem((Notifier.mode == numericTable[78] ? selectedMarker : unselectedMarker) + modeOption3, numericTable[133]));
            GameScreen.messageBox.setItems(menu);
            return numericTable[70] != 0;
         }
         case 12101:
            Notifier.setMode(numericTable[75]);
            return numericTable[70] != 0;
         case 12102:
            Notifier.setMode(numericTable[70]);
            return numericTable[70] != 0;
         case 12103:
            Notifier.setMode(numericTable[91]);
            return numericTable[70] != 0;
         case 12104:
            Notifier.setMode(numericTable[78]);
            return numericTable[70] != 0;
         case 12700:
            GameScreen.inputForm.show(retryDelayTitle, new MenuItem(dialogConfirmLabel, numericTable[87]), numericTable[70]);
            GameScreen.inputForm.panel.setText(String.valueOf(Notifier.retryDelay));
            return numericTable[70] != 0;
         case 12701:
            try
            {
               Notifier.retryDelay = Integer.parseInt(GameScreen.inputForm.panel.getText());
            }
            catch(Exception error) { }
            RMS.saveString(retryDelayKey, String.valueOf(Notifier.retryDelay));
            GameScreen.clearInputs();
            return numericTable[70] != 0;
         case 15011:
            try
            {
               timeLimit = Long.parseLong(GameScreen.inputForm.panel.getText());
            }
            catch(Exception error) { }
            GameScreen.clearInputs();
            return numericTable[70] != 0;
         case 15111:
            try
            {
               Notifier.delayValue = Long.parseLong(GameScreen.inputForm.panel.getText());
            }
            catch(Exception error) { }
            RMS.saveString(delayKey, String.valueOf(Notifier.delayValue));
            GameScreen.clearInputs();
            return numericTable[70] != 0;
         case 15140:
            Actor.walkSpeed = numericTable[70];
            return numericTable[70] != 0;
         case 15141:
            Actor.walkSpeed = numericTable[121];
            return numericTable[70] != 0;
         case 15142:
            Actor.walkSpeed = numericTable[122];
            return numericTable[70] != 0;
         case 15143:
            Actor.walkSpeed = numericTable[123];
            return numericTable[70] != 0;
         case 15144:
            Actor.walkSpeed = numericTable[124];
            return numericTable[70] != 0;
         case 15145:
            Actor.walkSpeed = numericTable[125];
            return numericTable[70] != 0;
         case 15146:
            Actor.walkSpeed = numericTable[126];
            return numericTable[70] != 0;
         case 15150:
            Actor.attackRange = numericTable[70];
            return numericTable[70] != 0;
         case 15151:
            Actor.attackRange = numericTable[121];
            return numericTable[70] != 0;
         case 15152:
            Actor.attackRange = numericTable[123];
            return numericTable[70] != 0;
         case 15153:
            Actor.attackRange = numericTable[125];
            return numericTable[70] != 0;
         case 15154:
            Actor.attackRange = numericTable[127];
            return numericTable[70] != 0;
         case 15161:
            Actor.skillSlot = numericTable[70];
            return numericTable[70] != 0;
         case 15162:
            Actor.skillSlot = numericTable[91];
            return numericTable[70] != 0;
         case 15163:
            Actor.skillSlot = numericTable[78];
            return numericTable[70] != 0;
         case 15164:
            Actor.skillSlot = numericTable[73];
            return numericTable[70] != 0;
         case 15165:
            Actor.skillSlot = numericTable[71];
            return numericTable[70] != 0;
         case 15166:
            Actor.skillSlot = numericTable[99];
            return numericTable[70] != 0;
         case 15167:
            Actor.skillSlot = numericTable[16];
            return numericTable[70] != 0;
         case 15174:
            Actor.scanRadius = numericTable[71];
            return numericTable[70] != 0;
         case 15175:
            Actor.scanRadius = numericTable[99];
            return numericTable[70] != 0;
         case 15176:
            Actor.scanRadius = numericTable[16];
            return numericTable[70] != 0;
         case 15177:
            Actor.scanRadius = numericTable[128];
            return numericTable[70] != 0;
         case 15178:
            Actor.scanRadius = numericTable[129];
            return numericTable[70] != 0;
         case 15179:
            Actor.scanRadius = numericTable[121];
            return numericTable[70] != 0;
         case 15211:
            try
            {
               Notifier.pauseValue = Long.parseLong(GameScreen.inputForm.panel.getText());
            }
            catch(Exception error) { }
            RMS.saveString(pauseKey, String.valueOf(Notifier.pauseValue));
            GameScreen.clearInputs();
            return numericTable[70] != 0;
         case 16001:
            try
            {
               int minutes;
               if((minutes = Integer.parseInt(GameScreen.inputForm.panel.getText().trim())) > 0)
               {
                  SystemMonitor.intervalMinutes = minutes;
                  RMS.saveString(intervalKey, String.valueOf(minutes));
                  GameScreen.showNotice(new StringBuilder(timerPrefix).append(minutes).append(timerSuffix).toString());
               }
               else
                  GameScreen.showNotice(timerInvalid);
            }
            catch(Exception error)
            {
               GameScreen.showNotice(timerError);
            }
            GameScreen.clearInputs();
            return numericTable[70] != 0;
         case 110020:
            new Thread()
            {
               private int[] flagTable;
               private String flagTableData;

               {
                  initFlagData();
                  initFlagTable();
               }

               private String decodeFlagString(byte[] data)
               {
                  int length = data.length - 2;
                  byte[] plain = new byte[length];
                  byte[] key = {};
                  for(int index = 0; index < length; ++index)
                     plain[index] = (byte)((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
                        - (key[index & 0xf] & 0xff) & 0xff);
                  int checksum = 0;
                  for(int index = 0; index < length; ++index)
                     checksum = checksum * 31 + (plain[index] & 0xff) & 0xffff;
                  if(checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff))
                     return "";
                  try
                  {
                     return new String(plain, 0, length, "UTF-8");
                  }
                  catch(Exception error)
                  {
                     return "";
                  }
               }

               private void initFlagTable()
               {
                  String encoded = flagTableData;
                  int length = encoded.length() / 4;
                  flagTable = new int[length];
                  for(int index = 0; index < length; ++index)
                     flagTable[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16
                        | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
               }

               @Override
               public void run()
               {
                  NetSession.disconnect();
                  NetSession.connect(flagTable[0] != 0);
               }

               private void initFlagData()
               {
                  byte[] flagBytes = new byte[6];
                  flagBytes[0] = -79;
                  flagBytes[1] = -32;
                  flagBytes[2] = -55;
                  flagBytes[3] = 60;
                  flagTableData = decodeFlagString(flagBytes);
               }
            }.start();
            return numericTable[70] != 0;
         default:
            return numericTable[75] != 0;
      }
   }

   public static CommandMenu getInstance()
   {
      if(instance == null)
         instance = new CommandMenu();
      return instance;
   }

   private static void showConfirmMenu()
   {
      SyncVector menu = new SyncVector();
      menu.addElement(new MenuItem(confirmItem1, numericTable[66]));
      menu.addElement(new MenuItem(confirmItem2, numericTable[67]));
      menu.addElement(new MenuItem(confirmItem3, numericTable[68]));
      GameScreen.messageBox.setItems(menu);
   }

   public static void showAdminMenu()
   {
      SyncVector menu = new SyncVector();
      menu.addElement(new MenuItem(adminOptionA, numericTable[50]));
      menu.addElement(new MenuItem(adminOptionB, numericTable[51]));
      menu.addElement(new MenuItem(adminOptionC, numericTable[52]));
      menu.addElement(new MenuItem(adminOptionD, numericTable[53]));
      menu.addElement(new MenuItem(adminOptionE, numericTable[54]));
      menu.addElement(new MenuItem(adminOptionF, numericTable[55]));
      menu.addElement(new MenuItem(adminOptionG, numericTable[56]));
      menu.addElement(new MenuItem(adminOptionH, numericTable[57]));
      menu.addElement(new MenuItem(adminOptionI, numericTable[58]));
      menu.addElement(new MenuItem(adminOptionJ, numericTable[59]));
      menu.addElement(new MenuItem(adminOptionK, numericTable[60]));
      GameScreen.messageBox.setItems(menu);
   }

   public static void showStatusInfoMenu()
   {
      SyncVector menu = new SyncVector();
      menu.addElement(new MenuItem(labelStatusInfo, numericTable[64]));
      menu.addElement(new MenuItem(new StringBuilder(statusInfoLabel).append(Notifier.repeatCount).toString(), numericTable[65]));
      GameScreen.messageBox.setItems(menu);
   }
}

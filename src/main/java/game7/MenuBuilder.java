/*
 * Builds the game's pop-up menus and carries out numbered commands. A static initializer decodes
 * labels and storage keys from byte arrays, unpacks numTable from one decoded string, and restores
 * saved values through RMS. Each show method fills a fresh SyncVector with Sprite entries, pairing
 * a label with a numTable value, and hands that list to MainGameCanvas.chatBox. handleCommand
 * switches on an int code. It opens a menu or form, or prompts through MainGameCanvas.inputFieldA
 * and parses the reply under a second code, or updates Settings2, Actor, GameState and RMS
 * directly.
 */
package game7;

import lib.Display;

public class MenuBuilder {
   private static String actionVariantFirstMessage;
   private static String levelGroupFifthLabel;
   private static String followActionMessage;
   private static String actionVariantFifthMessage;
   private static String monitorSetSuffix;
   private static String targetSetLabel;
   private static String skinTwoResource;
   private static String goldFirstLabel;
   private static String characterFirstLabel;
   private static String monitorInvalidMessage;
   private static String infoFourthLabel;
   private static String characterThirdLabel;
   private static String clearLevelLabel;
   private static String infoEighthLabel;
   private static String modeOneLabel;
   private static String modeTwoLabel;
   private static String alertOffMessage;
   private static String statsSixthLabel;
   private static String statsFirstLabel;
   private static String savedActionMessage;
   private static String levelGroupSecondLabel;
   private static String customLevelPrefix;
   private static String waitTimeKey;
   private static String levelGroupThirdLabel;
   private static String waitTimePrefix;
   private static String characterSeventhLabel;
   private static String defaultActionMessage;
   private static String alertKey;
   /**
    * Decoded text that initNumbers splits into four-character groups to build numTable; no other
    * method reads it.
    */
   private static String numberSource;
   private static String repeatCountTitle;
   private static String actionStateMessage;
   private static String monitorIntervalTitle;
   private static String secondaryThresholdTitle;
   private static String trackingFirstText;
   private static int opaqueValue;
   private static String levelGroupFourthLabel;
   private static String defaultUrl;
   private static String retryCountKey;
   private static String alertOnMessage;
   private static String goldLimitMessagePrefix;
   private static String statsSeventhLabel;
   private static String goldLimitPrefix;
   private static String itemLimitOffLabel;
   /**
    * Prefix put before the display-mode entry whose value equals Settings2.displayMode in the menu
    * built by case 12100; unselectedMarker goes before every other entry.
    */
   private static String selectedMarker;
   private static String statsThirdLabel;
   private static String unselectedMarker;
   private static String statsFifthLabel;
   private static String levelGroupSixthLabel;
   private static String itemLimitPrefix;
   private static String entryLimitOffLabel;
   private static String actionVariantThirdMessage;
   private static String customLevelMessagePrefix;
   private static String trackingPrefix;
   private static String statsEleventhLabel;
   private static String repeatMessagePrefix;
   private static String actionVariantFourthMessage;
   private static String noTargetLabel;
   /**
    * Starts as numTable[75] and is shown in the prompt opened by case 149. Case 1491 replaces it
    * with the parsed text, and bad input leaves it unchanged. This class never writes it to RMS.
    */
   public static int tickRate;
   private static String speedFirstLabel;
   private static String firstChoiceInfix;
   private static String skinOneResource;
   private static String infoThirdLabel;
   private static String statusThirdLabel;
   private static String retryCountTitle;
   private static String characterSixthLabel;
   private static String autoModeOffMessage;
   private static String infoSecondLabel;
   private static String trophyThirdLabel;
   /**
    * Integer table filled by initNumbers. Menu entry values, the constants compared with settings,
    * and every return value of handleCommand are read from it, so it must be filled before any
    * other method here runs.
    */
   private static int[] numTable;
   private static String characterFifthLabel;
   private static String statusFifthLabel;
   private static String waitTimeTitle;
   private static String characterSecondLabel;
   private static String filterPrefix;
   private static String offLabel;
   private static String infoFirstLabel;
   private static String monitorIntervalKey;
   private static String characterEighthLabel;
   private static String upgradeThirdLabel;
   private static String pageListTitle;
   private static String monitorSetPrefix;
   private static String characterTenthLabel;
   private static String statusSeventhLabel;
   private static String quietModeKey;
   private static String modeZeroLabel;
   private static String characterEleventhLabel;
   private static String secondChoiceInfix;
   private static String amountTitle;
   private static String skinZeroLabel;
   private static String modeOtherLabel;
   private static String primaryThresholdKey;
   private static String actionVariantSixthMessage;
   private static String infoPrefix;
   /**
    * Set from numTable[75] at class load and from numTable[70] by case 118, which also resets
    * GameState.viewIndex and reloads the view.
    */
   public static boolean useFirstView;
   private static String statusSixthLabel;
   private static String upgradeSecondLabel;
   private static String statsNinthLabel;
   private static String trophySecondLabel;
   private static String onLabel;
   private static String secondaryThresholdPrefix;
   private static String skinTwoLabel;
   private static String goldLimitKey;
   private static String modeThreeName;
   private static String saveIntervalKey;
   private static String urlScreenTitle;
   private static String autoModeOnMessage;
   private static String tickRateTitle;
   private static String trophyFirstLabel;
   private static String targetClearedMessage;
   /**
    * Single shared object returned by getInstance, created on its first call.
    */
   private static MenuBuilder instance;
   /**
    * Loaded from RMS under saveIntervalKey at class load, with 100 used when the key is absent or
    * not a valid long. Case 15011 changes it in memory only.
    */
   public static long saveInterval;
   private static String modeTwoName;
   private static String secondaryThresholdKey;
   private static String itemLimitTitle;
   private static String statsTenthLabel;
   private static String statsEighthLabel;
   private static String primaryThresholdPrefix;
   private static String statusEighthLabel;
   private static String levelGroupFirstLabel;
   private static String autoModeKey;
   private static String repeatActionMessage;
   private static String speedSecondLabel;
   private static String upgradeFirstLabel;
   /**
    * LevelData pages listed by case 106, starting at index numTable[75]. It is created empty in
    * the static initializer, and this class only reads it.
    */
   public static SyncVector pageList;
   private static String monitorErrorMessage;
   private static String dialogOkLabel;
   private static String skinThreeLabel;
   private static String skinOneLabel;
   private static String speedModeKey;
   private static String trackingSecondText;
   private static String primaryThresholdTitle;
   private static String characterFourthLabel;
   private static String statsSecondLabel;
   private static String characterNinthLabel;
   private static String filterTitle;
   private static String skinThreeResource;
   private static String speedModeResource;
   private static String speedThirdLabel;
   private static String repeatMessageSuffix;
   private static String retryCountPrefix;
   private static String entryLimitPrefix;
   private static String speedFourthLabel;
   private static String autoModePrefix;
   private static String saveIntervalPrefix;
   private static String saveIntervalTitle;
   /**
    * Counterpart of useFirstView: set from numTable[75] at class load and from numTable[70] by
    * case 119.
    */
   public static boolean useSecondView;
   private static String actionVariantSecondMessage;
   private static String thirdChoiceInfix;
   private static String modeOneName;
   private static String statsFourthLabel;
   private static String skinKey;

   static {
      // Order matters. initNumbers reads numberSource, which initStrings fills, and the lines
      // below read numTable and the decoded RMS keys. Reordering these calls would leave nulls
      // behind.
      initStrings();
      initNumbers();
      pageList = new SyncVector();
      // Both view flags and tickRate start from the same table entry, numTable[75]; a nonzero
      // entry makes both flags true.
      useFirstView = numTable[75] != 0;
      useSecondView = numTable[75] != 0;
      tickRate = numTable[75];
      // Default of 100 applies when nothing is stored under saveIntervalKey. A stored value that
      // Long.parseLong rejects also ends at 100 through the catch below.
      saveInterval = 100L;
      if (RMS.get(saveIntervalKey) != null) {
         try {
            saveInterval = Long.parseLong(RMS.get(saveIntervalKey));
         } catch (Exception e) {
            saveInterval = 100L;
         }
      }

      // A missing or unparsable stored interval leaves ResourceMonitor.intervalMinutes at whatever
      // it already holds. The exception is swallowed so class initialization still completes.
      if (RMS.get(monitorIntervalKey) != null) {
         try {
            ResourceMonitor.intervalMinutes = Integer.parseInt(RMS.get(monitorIntervalKey));
         } catch (Exception e) {
         }
      }

   }

   /**
    * Assigns each string field the result of decode on its own byte array. A field whose array
    * fails decode's checksum or UTF-8 step ends up as the empty string, so that menu entry shows a
    * blank label.
    */
   private static void initStrings() {
      if (opaqueValue != opaqueValue) {
      }

      targetSetLabel = decode(new byte[]{});
      noTargetLabel = decode(new byte[]{});
      statusThirdLabel = decode(new byte[]{});
      infoPrefix = decode(new byte[]{});
      statusFifthLabel = decode(new byte[]{});
      statusSixthLabel = decode(new byte[]{});
      statusSeventhLabel = decode(new byte[]{});
      statusEighthLabel = decode(new byte[]{});
      primaryThresholdPrefix = decode(new byte[]{});
      secondaryThresholdPrefix = decode(new byte[]{});
      entryLimitPrefix = decode(new byte[]{});
      entryLimitOffLabel = decode(new byte[]{});
      itemLimitPrefix = decode(new byte[]{});
      itemLimitOffLabel = decode(new byte[]{});
      autoModePrefix = decode(new byte[]{});
      onLabel = decode(new byte[]{});
      offLabel = decode(new byte[]{});
      filterPrefix = decode(new byte[]{});
      waitTimePrefix = decode(new byte[]{});
      retryCountPrefix = decode(new byte[]{});
      speedFirstLabel = decode(new byte[]{});
      speedSecondLabel = decode(new byte[]{});
      speedThirdLabel = decode(new byte[]{});
      speedFourthLabel = decode(new byte[]{});
      statsFirstLabel = decode(new byte[]{});
      statsSecondLabel = decode(new byte[]{});
      statsThirdLabel = decode(new byte[]{});
      statsFourthLabel = decode(new byte[]{});
      statsFifthLabel = decode(new byte[]{});
      statsSixthLabel = decode(new byte[]{});
      statsSeventhLabel = decode(new byte[]{});
      statsEighthLabel = decode(new byte[]{});
      statsNinthLabel = decode(new byte[]{});
      statsTenthLabel = decode(new byte[]{});
      statsEleventhLabel = decode(new byte[]{});
      infoFirstLabel = decode(new byte[]{});
      infoSecondLabel = decode(new byte[]{});
      infoThirdLabel = decode(new byte[]{});
      infoFourthLabel = decode(new byte[]{});
      saveIntervalPrefix = decode(new byte[]{});
      trackingPrefix = decode(new byte[]{});
      customLevelPrefix = decode(new byte[]{});
      infoEighthLabel = decode(new byte[]{});
      modeZeroLabel = decode(new byte[]{});
      modeOneLabel = decode(new byte[]{});
      modeTwoLabel = decode(new byte[]{});
      modeOtherLabel = decode(new byte[]{});
      clearLevelLabel = decode(new byte[]{});
      levelGroupFirstLabel = decode(new byte[]{});
      levelGroupSecondLabel = decode(new byte[]{});
      levelGroupThirdLabel = decode(new byte[]{});
      levelGroupFourthLabel = decode(new byte[]{});
      levelGroupFifthLabel = decode(new byte[]{});
      levelGroupSixthLabel = decode(new byte[]{});
      firstChoiceInfix = decode(new byte[]{});
      secondChoiceInfix = decode(new byte[]{});
      thirdChoiceInfix = decode(new byte[]{});
      characterFirstLabel = decode(new byte[]{});
      characterSecondLabel = decode(new byte[]{});
      characterThirdLabel = decode(new byte[]{});
      characterFourthLabel = decode(new byte[]{});
      characterFifthLabel = decode(new byte[]{});
      characterSixthLabel = decode(new byte[]{});
      characterSeventhLabel = decode(new byte[]{});
      characterEighthLabel = decode(new byte[]{});
      characterNinthLabel = decode(new byte[]{});
      characterTenthLabel = decode(new byte[]{});
      characterEleventhLabel = decode(new byte[]{});
      trophyFirstLabel = decode(new byte[]{});
      trophySecondLabel = decode(new byte[]{});
      trophyThirdLabel = decode(new byte[]{});
      goldFirstLabel = decode(new byte[]{});
      goldLimitPrefix = decode(new byte[]{});
      upgradeFirstLabel = decode(new byte[]{});
      upgradeSecondLabel = decode(new byte[]{});
      upgradeThirdLabel = decode(new byte[]{});
      customLevelMessagePrefix = decode(new byte[]{});
      targetClearedMessage = decode(new byte[]{});
      pageListTitle = decode(new byte[]{});
      dialogOkLabel = decode(new byte[]{});
      itemLimitTitle = decode(new byte[]{});
      autoModeKey = decode(new byte[]{});
      autoModeOffMessage = decode(new byte[]{-37, -33, 7, 10, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, 24, -24});
      autoModeOnMessage = decode(new byte[]{-55, -33, 7, 12, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, -11, -104});
      filterTitle = decode(new byte[]{});
      alertKey = decode(new byte[]{});
      alertOffMessage = decode(new byte[]{});
      alertOnMessage = decode(new byte[]{});
      waitTimeTitle = decode(new byte[]{-37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -46, 56, -59, -50, 63, -125, -120, -101, -109, -84, 4, -107, -101, 123, -30, 106, 122});
      retryCountTitle = decode(new byte[]{});
      amountTitle = decode(new byte[]{});
      quietModeKey = decode(new byte[]{});
      skinZeroLabel = decode(new byte[]{});
      skinOneLabel = decode(new byte[]{});
      skinTwoLabel = decode(new byte[]{});
      skinThreeLabel = decode(new byte[]{});
      skinKey = decode(new byte[]{});
      skinOneResource = decode(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, -105, -54, 89, -36, -120, -32, -117, -93, 87, -1, -66, -112, -70});
      skinTwoResource = decode(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 27, -70, 29, -19, -52, 8, -18, 12, -13, 7, 46, 96, 112, -84, 5, 36, -101, -121, 90, 14, 1, -124, -83, -124, 36, 72});
      skinThreeResource = decode(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, 84, 34, -30, 125, 46, 99, 112, -21, -38, 40, -20, 108, 87, -82, -53, 25, -96, 56, -103, -7, -29, -85});
      tickRateTitle = decode(new byte[]{});
      saveIntervalTitle = decode(new byte[]{-37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -41, -92, -126, 9, 63, -120, 8, -18, 22, -83, 2, -63, -106, 126, -29, -37, 41, -31, -28, -97, 86, 100, -17});
      monitorIntervalTitle = decode(new byte[]{});
      monitorIntervalKey = decode(new byte[]{});
      monitorSetPrefix = decode(new byte[]{});
      monitorSetSuffix = decode(new byte[]{});
      monitorInvalidMessage = decode(new byte[]{});
      monitorErrorMessage = decode(new byte[]{});
      primaryThresholdTitle = decode(new byte[]{});
      secondaryThresholdTitle = decode(new byte[]{-53, 91, 117, 88, 18, -93, 82, -8, 115, 19, -76, 7, 96, 11, 29, -42, 126, 118, -62, -99, -117, -89, 0, -107, -89, -104, -31});
      defaultUrl = decode(new byte[]{});
      urlScreenTitle = decode(new byte[]{});
      trackingFirstText = decode(new byte[]{});
      trackingSecondText = decode(new byte[]{});
      defaultActionMessage = decode(new byte[]{});
      actionStateMessage = decode(new byte[]{});
      actionVariantFirstMessage = decode(new byte[]{});
      actionVariantSecondMessage = decode(new byte[]{});
      actionVariantThirdMessage = decode(new byte[]{});
      actionVariantFourthMessage = decode(new byte[]{});
      actionVariantFifthMessage = decode(new byte[]{});
      actionVariantSixthMessage = decode(new byte[]{});
      savedActionMessage = decode(new byte[]{});
      repeatActionMessage = decode(new byte[]{});
      followActionMessage = decode(new byte[]{});
      waitTimeKey = decode(new byte[]{});
      retryCountKey = decode(new byte[]{});
      speedModeKey = decode(new byte[]{});
      speedModeResource = decode(new byte[]{});
      repeatCountTitle = decode(new byte[]{});
      goldLimitMessagePrefix = decode(new byte[]{});
      goldLimitKey = decode(new byte[]{});
      repeatMessagePrefix = decode(new byte[]{});
      repeatMessageSuffix = decode(new byte[]{-17, 76, 113, 80, -6, 9, -86, -20, -34, 0});
      primaryThresholdKey = decode(new byte[]{});
      secondaryThresholdKey = decode(new byte[]{});
      selectedMarker = decode(new byte[]{});
      unselectedMarker = decode(new byte[]{});
      modeOneName = decode(new byte[]{});
      modeTwoName = decode(new byte[]{});
      modeThreeName = decode(new byte[]{});
      saveIntervalKey = decode(new byte[]{});
      // Decoded like the labels, then split by initNumbers into four-character groups, so its
      // decoded length fixes how many entries numTable gets. The highest index read in this class
      // is 133, which needs 134 entries, that is at least 536 characters.
      numberSource = decode(new byte[]{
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
    * Replaces the chat box items with three trophy entries, paired in order with numTable[61],
    * [62] and [63]; case 157 calls it.
    */
   public static void showTrophyMenu() {
      if (opaqueValue != opaqueValue) {
      }

      SyncVector items;
      (items = new SyncVector()).addElement(new Sprite(trophyFirstLabel, numTable[61]));
      items.addElement(new Sprite(trophySecondLabel, numTable[62]));
      items.addElement(new Sprite(trophyThirdLabel, numTable[63]));
      MainGameCanvas.chatBox.setItems(items);
   }

   /**
    * Reached from case 127. Lists four speed labels with numTable[18] to [21], replacing whatever
    * the chat box showed before.
    */
   private static void showSpeedMenu() {
      if (opaqueValue != opaqueValue) {
      }

      SyncVector items;
      (items = new SyncVector()).addElement(new Sprite(speedFirstLabel, numTable[18]));
      items.addElement(new Sprite(speedSecondLabel, numTable[19]));
      items.addElement(new Sprite(speedThirdLabel, numTable[20]));
      items.addElement(new Sprite(speedFourthLabel, numTable[21]));
      MainGameCanvas.chatBox.setItems(items);
   }

   /**
    * Shows three level choices under one group prefix. Each label is prefix, infix, level and a
    * closing parenthesis, and each value is the level plus numTable[49], the same offset
    * handleCommand subtracts in its first branch. A level of 12 is carried as 12 + numTable[49]
    * and recovered as 12, provided the sum does not exceed numTable[69].
    */
   public static void addLevelOptions(String prefix, int first, int second, int third) {
      if (opaqueValue != opaqueValue) {
      }

      SyncVector items;
      (items = new SyncVector()).addElement(new Sprite(prefix + firstChoiceInfix + first + ")", first + numTable[49]));
      items.addElement(new Sprite(prefix + secondChoiceInfix + second + ")", second + numTable[49]));
      items.addElement(new Sprite(prefix + thirdChoiceInfix + third + ")", third + numTable[49]));
      MainGameCanvas.chatBox.setItems(items);
   }

   // Packs every four characters of the decoded source into one table entry.
   private static void initNumbers() {
      if (opaqueValue != opaqueValue) {
      }

      // Each table entry takes four consecutive chars, most significant first, so entry 1 reads
      // chars 4 to 7. Chars 0, 0, 1, 2 give 1 << 8 | 2 = 258. Chars past the last full group are
      // ignored: 10 chars yield 2 entries.
      String source = numberSource;
      int count = source.length() / 4;
      numTable = new int[count];

      for (int index = 0; index < count; ++index) {
         // The parts are joined with OR, so a char above 255 would overlap the bits of the char
         // shifted eight places higher.
         numTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   /**
    * The clear entry appears only while a custom level is active. Without it, the six level-group
    * entries move up one place in the list.
    */
   public static void showDebugToggles() {
      if (opaqueValue != opaqueValue) {
      }

      SyncVector items = new SyncVector();
      if (Settings2.customLevelEnabled) {
         items.addElement(new Sprite(clearLevelLabel, numTable[42]));
      }

      items.addElement(new Sprite(levelGroupFirstLabel, numTable[43]));
      items.addElement(new Sprite(levelGroupSecondLabel, numTable[44]));
      items.addElement(new Sprite(levelGroupThirdLabel, numTable[45]));
      items.addElement(new Sprite(levelGroupFourthLabel, numTable[46]));
      items.addElement(new Sprite(levelGroupFifthLabel, numTable[47]));
      items.addElement(new Sprite(levelGroupSixthLabel, numTable[48]));
      MainGameCanvas.chatBox.setItems(items);
   }

   /**
    * Rebuilt from the current Settings2 values on each call, so it shows changes made since it was
    * last displayed; case 100 calls it.
    */
   public static void showStatusMenu() {
      if (opaqueValue != opaqueValue) {
      }

      // The first entry depends on whether Settings2.activeTarget is set, and its value switches
      // between numTable[0] and numTable[1] to match. After case 103 clears the target, the next
      // build shows the no-target entry.
      SyncVector items;
      (items = new SyncVector()).addElement(Settings2.activeTarget != null ? new Sprite(targetSetLabel, numTable[0]) : new Sprite(noTargetLabel, numTable[1]));
      items.addElement(new Sprite(statusThirdLabel, numTable[2]));
      items.addElement(new Sprite(infoPrefix + Settings2.currentInfo(), numTable[3]));
      items.addElement(new Sprite(statusFifthLabel, numTable[4]));
      items.addElement(new Sprite(statusSixthLabel, numTable[5]));
      items.addElement(new Sprite(statusSeventhLabel, numTable[6]));
      items.addElement(new Sprite(statusEighthLabel, numTable[7]));
      // The thresholds are longs; appending the empty string only turns the sum into a String.
      items.addElement(new Sprite(primaryThresholdPrefix + Settings2.primaryThreshold + "", numTable[8]));
      items.addElement(new Sprite(secondaryThresholdPrefix + Settings2.secondaryThreshold + "", numTable[9]));
      // A limit of zero or below shows the off label instead of the number; the item limit on the
      // next line follows the same rule.
      items.addElement(new Sprite(Settings2.entryLimit > 0 ? entryLimitPrefix + Settings2.entryLimit : entryLimitOffLabel, numTable[10]));
      items.addElement(new Sprite(Settings2.itemLimit > 0 ? itemLimitPrefix + Settings2.itemLimit : itemLimitOffLabel, numTable[11]));
      // Auto mode and the filter share the same on and off labels, picked by the current flag.
      items.addElement(new Sprite(autoModePrefix + (Settings2.autoModeEnabled ? onLabel : offLabel), numTable[12]));
      items.addElement(new Sprite(filterPrefix + (Settings2.filterEnabled ? onLabel : offLabel), numTable[13]));
      items.addElement(new Sprite(waitTimePrefix + Settings2.waitTime, numTable[14]));
      items.addElement(new Sprite(retryCountPrefix + Settings2.retryCount, numTable[15]));
      // This entry's text comes from StringTable.texts at index numTable[16] instead of a field of
      // this class.
      items.addElement(new Sprite(StringTable.texts[numTable[16]], numTable[17]));
      MainGameCanvas.chatBox.setItems(items);
   }

   public static void showStatsMenu() {
      if (opaqueValue != opaqueValue) {
      }

      SyncVector items;
      (items = new SyncVector()).addElement(new Sprite(statsFirstLabel, numTable[22]));
      items.addElement(new Sprite(statsSecondLabel, numTable[23]));
      items.addElement(new Sprite(statsThirdLabel, numTable[24]));
      items.addElement(new Sprite(statsFourthLabel, numTable[25]));
      items.addElement(new Sprite(statsFifthLabel, numTable[26]));
      items.addElement(new Sprite(statsSixthLabel, numTable[27]));
      items.addElement(new Sprite(statsSeventhLabel, numTable[28]));
      items.addElement(new Sprite(statsEighthLabel, numTable[29]));
      items.addElement(new Sprite(statsNinthLabel, numTable[30]));
      items.addElement(new Sprite(statsTenthLabel, numTable[31]));
      items.addElement(new Sprite(statsEleventhLabel, numTable[32]));
      MainGameCanvas.chatBox.setItems(items);
   }

   /**
    * Called by case 1272. Shows saveInterval, the tracking flag, the custom level and the display
    * mode as they stand when the menu is built.
    */
   public static void showInfoMenu() {
      if (opaqueValue != opaqueValue) {
      }

      SyncVector items;
      (items = new SyncVector()).addElement(new Sprite(infoFirstLabel, numTable[33]));
      items.addElement(new Sprite(infoSecondLabel, numTable[34]));
      items.addElement(new Sprite(infoThirdLabel, numTable[35]));
      items.addElement(new Sprite(infoFourthLabel, numTable[36]));
      items.addElement(new Sprite(saveIntervalPrefix + saveInterval + "", numTable[37]));
      items.addElement(new Sprite(trackingPrefix + (Settings2.trackingEnabled ? onLabel : offLabel), numTable[38]));
      // The custom level number is added in brackets only while customLevelEnabled is set. The
      // same local is then reused for the display-mode label.
      String label = customLevelPrefix + (Settings2.customLevelEnabled ? " [" + Settings2.customLevel + "]" : "");
      items.addElement(new Sprite(label, numTable[39]));
      items.addElement(new Sprite(infoEighthLabel, numTable[40]));
      // Modes 0, 1 and 2 each have their own label. Any other value, negatives included, falls
      // back to modeOtherLabel.
      switch(Settings2.displayMode) {
      case 0:
         label = modeZeroLabel;
         break;
      case 1:
         label = modeOneLabel;
         break;
      case 2:
         label = modeTwoLabel;
         break;
      default:
         label = modeOtherLabel;
      }

      items.addElement(new Sprite(label, numTable[41]));
      MainGameCanvas.chatBox.setItems(items);
   }

   /**
    * Turns an encoded byte array into a string. The last two bytes carry a checksum of the decoded
    * payload, and any mismatch yields the empty string.
    */
   private static String decode(byte[] encoded) {
      if (opaqueValue != opaqueValue) {
      }

      // The last two bytes hold a 16-bit checksum, high byte first, so only the rest is payload: a
      // 10-byte array has 8 payload bytes.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      // Sixteen-byte key. Both lookups below mask their index with 15, so any payload length stays
      // within it.
      byte[] key = new byte[16]; // KEY_PLACEHOLDER

      for (int index = 0; index < length; ++index) {
         // Because & binds tighter than ^, each payload byte is XORed with (index * 13) mod 256
         // and with key[(index * 7 + 3) & 15], and then key[index & 15] is subtracted modulo 256.
         // At index 2 that is XOR with 26 and key[1], then minus key[2].
         decoded[index] = (byte)((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int index = 0; index < length; ++index) {
         // Rolling hash over the decoded bytes: checksum = (checksum * 31 + byte) mod 65536.
         // Decoded bytes 1 and 2 give 1, then 31 + 2 = 33, which matches only trailing bytes 0 and
         // 33.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      // A checksum mismatch and a UTF-8 failure both return the empty string, so callers cannot
      // tell a bad array from an empty label.
      if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Every recognized code returns numTable[70] != 0 and the default branch returns numTable[75]
    * != 0. The result therefore separates known from unknown codes only as far as those two
    * entries differ. Only codes 108 and 115 use the argument, casting it to LevelData and
    * AnimatedTile.
    */
   public boolean handleCommand(int command, Object argument) {
      if (opaqueValue != opaqueValue) {
      }

      // Level selections built by addLevelOptions. The lower bound is strict, so a command equal
      // to numTable[49] (level 0) falls through to the switch. A chosen level is made active,
      // announced through Settings2.names, and the pending input is cleared.
      if (command > numTable[49] && command <= numTable[69]) {
         int level = command - numTable[49];
         Settings2.customLevelEnabled = numTable[70] != 0;
         Settings2.customLevel = level;
         Settings2.names(customLevelMessagePrefix.concat(String.valueOf(level)));
         MainGameCanvas.clearPendingInput();
         return numTable[70] != 0;
      } else {
         switch(command) {
         case 99: {
            Actor actor;
            // Walks toward the actor found by numTable[71] only when it is farther than
            // numTable[72] on either axis. The screen state below is set whether or not that actor
            // exists.
            if ((actor = GameState.findActor(numTable[71])) != null && (Math.abs(actor.posX - Actor.getLocalPlayer().posX) > numTable[72] || Math.abs(actor.posY - Actor.getLocalPlayer().posY) > numTable[72])) {
               Actor.walkTo(actor.posX, actor.posY);
            }

            GameState.startScreen().setState(numTable[73]);
            return numTable[70] != 0;
         }
         case 100:
            showStatusMenu();
            return numTable[70] != 0;
         case 103:
            // The message is posted and the target cleared. A later showStatusMenu then lists the
            // no-target entry.
            Settings2.names(targetClearedMessage);
            Settings2.activeTarget = null;
            return numTable[70] != 0;
         case 106: {
            SyncVector items;
            (items = new SyncVector()).addElement(new Sprite(pageListTitle, numTable[74], (Object)null));

            for (int index = numTable[75]; index < pageList.size(); ++index) {
               LevelData page = (LevelData)pageList.elementAt(index);
               items.addElement(new Sprite(page.label, numTable[76], page));
            }

            MainGameCanvas.chatBox.setItems(items);
            return numTable[70] != 0;
         }
         case 107:
            // Opens page numTable[77] with the current MapRenderer.animationPhase, then posts the
            // page-list title.
            Settings2.openPage(numTable[77], MapRenderer.animationPhase);
            Settings2.names(pageListTitle);
            return numTable[70] != 0;
         case 108:
            Settings2.openPage(((LevelData)argument).height, MapRenderer.animationPhase);
            return numTable[70] != 0;
         case 109: {
            Post post;
            // GameState.findPost with numTable[78] may return null, and then nothing is marked.
            // Case 110 follows the same rule when unmarking.
            if ((post = GameState.findPost(numTable[78])) != null) {
               Settings2.addMarked(post.cell.id);
            }

            return numTable[70] != 0;
         }
         case 110: {
            Post post;
            if ((post = GameState.findPost(numTable[78])) != null) {
               Settings2.removeMarked(post.cell.id);
            }

            return numTable[70] != 0;
         }
         case 111:
            (new Thread(new Ticker(GameState.findPost(numTable[78])))).start();
            return numTable[70] != 0;
         case 114: {
            SyncVector items = new SyncVector();
            SyncVector owners = new SyncVector();

            // owners records each owner already listed, so each owner gets one entry, carrying its
            // first tile in GameState.animatedTiles order. Tiles A and C owned by X and B owned by
            // Y give X with A, then Y with B.
            for (int index = numTable[75]; index < GameState.animatedTiles.size(); ++index) {
               AnimatedTile tile = (AnimatedTile)GameState.animatedTiles.elementAt(index);
               if (!owners.contains(tile.owner)) {
                  owners.addElement(tile.owner);
                  items.addElement(new Sprite(tile.owner.name, numTable[79], tile));
               }
            }

            MainGameCanvas.chatBox.setItems(items);
            return numTable[70] != 0;
         }
         case 115: {
            AnimatedTile tile;
            // A null argument does nothing. Only the horizontal gap to the tile is compared with
            // numTable[72] before walking, and the target id is sent whether or not the player
            // moves.
            if ((tile = (AnimatedTile)argument) != null) {
               if (Math.abs(tile.tileX - Actor.getLocalPlayer().posX) > numTable[72]) {
                  Actor.walkTo(tile.tileX, tile.tileY);
               }

               PacketSender.getInstance().sendTarget(tile.owner.id);
            }

            return numTable[70] != 0;
         }
         // GameState.startScreen() must be a MenuScreen3, or the cast throws ClassCastException.
         // The case records the selected index, resets viewIndex, sets the first view flag and
         // reloads the view with numTable[80] and [81]. Case 119 does the same for the second
         // flag.
         case 118:
            ((MenuScreen3)GameState.startScreen()).rightButton = GameState.startScreen().selectedIndex;
            GameState.viewIndex = numTable[75];
            useFirstView = numTable[70] != 0;
            GameState.setView(numTable[80], numTable[81]);
            return numTable[70] != 0;
         case 119:
            ((MenuScreen3)GameState.startScreen()).rightButton = GameState.startScreen().selectedIndex;
            GameState.viewIndex = numTable[75];
            useSecondView = numTable[70] != 0;
            GameState.setView(numTable[80], numTable[81]);
            return numTable[70] != 0;
         case 120: {
            Actor actor;
            // Uses the same two-axis distance rule as case 99, with the actor found by
            // numTable[82], and then requests a refresh regardless.
            if ((actor = GameState.findActor(numTable[82])) != null && (Math.abs(actor.posX - Actor.getLocalPlayer().posX) > numTable[72] || Math.abs(actor.posY - Actor.getLocalPlayer().posY) > numTable[72])) {
               Actor.walkTo(actor.posX, actor.posY);
            }

            PacketSender.getInstance().requestRefresh();
            return numTable[70] != 0;
         }
         case 121:
            // Prompt pattern shared by many cases: inputFieldA gets a title and an OK Sprite
            // carrying a follow-up value, and its panel is prefilled with the current setting.
            // Case 1211 later parses an entry limit from the same panel.
            MainGameCanvas.inputFieldA.setText(entryLimitOffLabel, new Sprite(dialogOkLabel, numTable[83]), numTable[70]);
            MainGameCanvas.inputFieldA.panelBox.setText(String.valueOf(Settings2.entryLimit));
            return numTable[70] != 0;
         case 122:
            MainGameCanvas.inputFieldA.setText(itemLimitTitle, new Sprite(dialogOkLabel, numTable[84]), numTable[70]);
            MainGameCanvas.inputFieldA.panelBox.setText(String.valueOf(Settings2.itemLimit));
            return numTable[70] != 0;
         case 123:
            // The new state is written to RMS before the flag flips, so this branch reads the old
            // state. Turning off stores numTable[77] and turning on stores numTable[70].
            if (Settings2.autoModeEnabled) {
               RMS.putInt(autoModeKey, numTable[77]);
               Settings2.names(autoModeOffMessage);
            } else {
               RMS.putInt(autoModeKey, numTable[70]);
               Settings2.names(autoModeOnMessage);
            }

            // Only bit 0 of the chosen table entry decides the new flag: numTable[70] when it was
            // off, numTable[75] when it was on.
            Settings2.autoModeEnabled = !Settings2.autoModeEnabled ? (numTable[70] & 1) != 0 : (numTable[75] & 1) != 0;
            return numTable[70] != 0;
         case 124: {
            // The int is picked from the old flag. Its bit 0 sets the new flag, while the whole
            // int decides whether the filter prompt opens with the current filter text.
            int enabled = !Settings2.filterEnabled ? numTable[70] : numTable[75];
            Settings2.filterEnabled = (enabled & 1) != 0;
            if (enabled != 0) {
               MainGameCanvas.inputFieldA.setText(filterTitle, new Sprite(dialogOkLabel, numTable[85]), numTable[75]);
               MainGameCanvas.inputFieldA.panelBox.setText(Settings2.getFilterText());
            }

            return numTable[70] != 0;
         }
         case 125:
            // Same toggle-and-persist order as case 123, applied to the alert flag and alertKey.
            if (Settings2.alertEnabled) {
               RMS.putInt(alertKey, numTable[77]);
               Settings2.names(alertOffMessage);
            } else {
               RMS.putInt(alertKey, numTable[70]);
               Settings2.names(alertOnMessage);
            }

            Settings2.alertEnabled = !Settings2.alertEnabled ? (numTable[70] & 1) != 0 : (numTable[75] & 1) != 0;
            return numTable[70] != 0;
         case 126:
            MainGameCanvas.inputFieldA.setText(waitTimeTitle, new Sprite(dialogOkLabel, numTable[86]), numTable[70]);
            MainGameCanvas.inputFieldA.panelBox.setText(String.valueOf(Settings2.waitTime));
            return numTable[70] != 0;
         case 127:
            showSpeedMenu();
            return numTable[70] != 0;
         case 128:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm8());
            return numTable[70] != 0;
         case 131:
            // If the selected slot holds more than numTable[70] items, the upgrade menu is shown.
            // Otherwise the item is used at once with numTable[70] as the count.
            if (Actor.getLocalPlayer().allEquipment[GameState.selectedSlot].count > numTable[70]) {
               showUpgradeMenu();
            } else {
               PacketSender.getInstance().useItem(GameState.selectedSlot, numTable[70]);
            }

            return numTable[70] != 0;
         case 132:
            PacketSender.getInstance().useItem(GameState.selectedSlot, numTable[70]);
            return numTable[70] != 0;
         case 133:
            // The amount prompt starts blank; case 1331 parses whatever is typed.
            MainGameCanvas.inputFieldA.setText(amountTitle, new Sprite(dialogOkLabel, numTable[88]), numTable[70]);
            MainGameCanvas.inputFieldA.panelBox.setText("");
            return numTable[70] != 0;
         case 134:
            // Uses the whole stack by passing the selected slot's current count.
            PacketSender.getInstance().useItem(GameState.selectedSlot, Actor.getLocalPlayer().allEquipment[GameState.selectedSlot].count);
            return numTable[70] != 0;
         case 135:
            // Persists the inverse of the current quiet mode and then flips the flag. Unlike the
            // other toggles, it posts no message.
            if (Settings2.quietMode) {
               RMS.putInt(quietModeKey, numTable[77]);
            } else {
               RMS.putInt(quietModeKey, numTable[70]);
            }

            Settings2.quietMode = !Settings2.quietMode ? (numTable[70] & 1) != 0 : (numTable[75] & 1) != 0;
            return numTable[70] != 0;
         case 136: {
            // Every skin entry is prefixed with two spaces except the one whose index equals
            // Settings2.skinIndex, which stays flush left to mark the current choice. The indices
            // compared are 0, numTable[70], numTable[91] and numTable[78].
            SyncVector items;
            (items = new SyncVector()).addElement(new Sprite((Settings2.skinIndex == 0 ? "" : "  ") + skinZeroLabel, numTable[89]));
            items.addElement(new Sprite((Settings2.skinIndex == numTable[70] ? "" : "  ") + skinOneLabel, numTable[90]));
            items.addElement(new Sprite((Settings2.skinIndex == numTable[91] ? "" : "  ") + skinTwoLabel, numTable[92]));
            items.addElement(new Sprite((Settings2.skinIndex == numTable[78] ? "" : "  ") + skinThreeLabel, numTable[93]));
            MainGameCanvas.chatBox.setItems(items);
            return numTable[70] != 0;
         }
         case 137: {
            // Follows the actor at GameState.selectedActorIndex; an index outside GameState.actors
            // makes elementAt throw. Walking starts before followTarget is set.
            Actor target = (Actor)GameState.actors.elementAt(GameState.selectedActorIndex);
            Actor.walkTo(target.posX, target.posY);
            Actor.getLocalPlayer().followTarget = target;
            return numTable[70] != 0;
         }
         case 138:
            Settings2.setAction(new FarmBot());
            return numTable[70] != 0;
         case 139:
            SavedList.getInstance().showList();
            return numTable[70] != 0;
         case 140:
            ItemList.getInstance().refreshForm();
            return numTable[70] != 0;
         case 141:
            SavedListMenu.getInstance().refreshList();
            return numTable[70] != 0;
         case 143:
            Settings2.lockItem(Actor.getLocalPlayer().allEquipment[GameState.selectedSlot]);
            return numTable[70] != 0;
         case 144:
            Settings2.unlockItem(Actor.getLocalPlayer().allEquipment[GameState.selectedSlot]);
            return numTable[70] != 0;
         case 145:
            Settings2.addKeptItem(Actor.getLocalPlayer().allEquipment[GameState.selectedSlot].cell.id);
            return numTable[70] != 0;
         case 146:
            Settings2.removeKeptItem(Actor.getLocalPlayer().allEquipment[GameState.selectedSlot].cell.id);
            return numTable[70] != 0;
         case 147:
            Settings2.addDroppedItem(Actor.getLocalPlayer().allEquipment[GameState.selectedSlot].cell.id);
            return numTable[70] != 0;
         case 148:
            Settings2.removeDroppedItem(Actor.getLocalPlayer().allEquipment[GameState.selectedSlot].cell.id);
            return numTable[70] != 0;
         case 149:
            MainGameCanvas.inputFieldA.setText(tickRateTitle, new Sprite(dialogOkLabel, numTable[94]), numTable[70]);
            MainGameCanvas.inputFieldA.panelBox.setText(String.valueOf(tickRate));
            return numTable[70] != 0;
         case 150:
            MainGameCanvas.inputFieldA.setText(saveIntervalTitle, new Sprite(dialogOkLabel, numTable[95]), numTable[70]);
            MainGameCanvas.inputFieldA.panelBox.setText(String.valueOf(saveInterval));
            return numTable[70] != 0;
         case 151:
            MainGameCanvas.inputFieldA.setText(primaryThresholdTitle, new Sprite(dialogOkLabel, numTable[97]), numTable[70]);
            MainGameCanvas.inputFieldA.panelBox.setText(String.valueOf(Settings2.primaryThreshold));
            return numTable[70] != 0;
         case 152:
            MainGameCanvas.inputFieldA.setText(secondaryThresholdTitle, new Sprite(dialogOkLabel, numTable[98]), numTable[70]);
            MainGameCanvas.inputFieldA.panelBox.setText(String.valueOf(Settings2.secondaryThreshold));
            return numTable[70] != 0;
         case 153:
            (new OptionsForm2()).show();
            return numTable[70] != 0;
         case 154:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm5());
            return numTable[70] != 0;
         case 155: {
            String url = GameLoader.pendingUrl != null ? GameLoader.pendingUrl : defaultUrl;
            GameState.startScreen().showText(urlScreenTitle, url, numTable[75] != 0);
            return numTable[70] != 0;
         }
         case 156:
            Settings2.trackingEnabled = Session.recordStatus(Settings2.trackingEnabled, trackingFirstText, trackingSecondText);
            return numTable[70] != 0;
         case 157:
            showTrophyMenu();
            return numTable[70] != 0;
         case 158:
            showGoldMenu();
            return numTable[70] != 0;
         case 159:
            Display.getDisplay(GameMidlet.instance).setCurrent(new AlarmSettingsForm());
            return numTable[70] != 0;
         case 1111:
            Settings2.setAction(new ActionHandler());
            Settings2.names(defaultActionMessage);
            return numTable[70] != 0;
         case 1112:
            Settings2.setAction(new ActionState());
            Settings2.names(actionStateMessage);
            return numTable[70] != 0;
         case 1113:
            // The saved action is reset before it becomes current. Cases 1114 and 1115 instead run
            // their action once on this thread before installing it.
            Settings2.savedAction.reset();
            Settings2.setAction(Settings2.savedAction);
            Settings2.names(savedActionMessage);
            return numTable[70] != 0;
         case 1114:
            Settings2.repeatAction.run();
            Settings2.setAction(Settings2.repeatAction);
            Settings2.names(repeatActionMessage);
            return numTable[70] != 0;
         case 1115:
            Settings2.followAction.run();
            Settings2.setAction(Settings2.followAction);
            Settings2.names(followActionMessage);
            return numTable[70] != 0;
         case 1181:
            // Removes the id stored at selectedSlot in Settings2.droppedItems. Case 148 instead
            // reads the id from the selected equipment slot; case 1191 applies the same index rule
            // to keptItems.
            Settings2.removeDroppedItem(Settings2.droppedItems[GameState.selectedSlot]);
            return numTable[70] != 0;
         case 1182:
            Settings2.clearDroppedItems();
            return numTable[70] != 0;
         case 1183:
            Settings2.addDroppedItem(Actor.getLocalPlayer().allEquipment[GameState.selectedSlot].cell.id);
            return numTable[70] != 0;
         case 1191:
            Settings2.removeKeptItem(Settings2.keptItems[GameState.selectedSlot]);
            return numTable[70] != 0;
         case 1192:
            Settings2.clearKeptItems();
            return numTable[70] != 0;
         case 1193:
            Settings2.addKeptItem(Actor.getLocalPlayer().allEquipment[GameState.selectedSlot].cell.id);
            return numTable[70] != 0;
         case 1211:
            try {
               // An unparsable entry leaves the limit unchanged and the prompt is still cleared.
               // Unlike waitTime and retryCount, this value is not written to RMS.
               Settings2.entryLimit = Integer.parseInt(MainGameCanvas.inputFieldA.panelBox.getText());
            } catch (Exception e) {
            }

            MainGameCanvas.clearPendingInput();
            return numTable[70] != 0;
         case 1217:
            showStatsMenu();
            return numTable[70] != 0;
         case 1221:
            try {
               Settings2.itemLimit = Integer.parseInt(MainGameCanvas.inputFieldA.panelBox.getText());
            } catch (Exception e) {
            }

            MainGameCanvas.clearPendingInput();
            return numTable[70] != 0;
         case 1241:
            Settings2.setFilterText(MainGameCanvas.inputFieldA.panelBox.getText());
            MainGameCanvas.clearPendingInput();
            return numTable[70] != 0;
         case 1261:
            try {
               Settings2.waitTime = Integer.parseInt(MainGameCanvas.inputFieldA.panelBox.getText());
            } catch (Exception e) {
            }

            // Written to RMS even when parsing failed, in which case the unchanged value is stored
            // again.
            RMS.put(waitTimeKey, String.valueOf(Settings2.waitTime));
            MainGameCanvas.clearPendingInput();
            return numTable[70] != 0;
         case 1272:
            showInfoMenu();
            return numTable[70] != 0;
         case 1331: {
            // Falls back to numTable[75] when the text is not a valid int, and that fallback
            // amount is still sent.
            int amount = numTable[75];

            try {
               amount = Integer.parseInt(MainGameCanvas.inputFieldA.panelBox.getText());
            } catch (Exception e) {
            }

            PacketSender.getInstance().useItem(GameState.selectedSlot, amount);
            MainGameCanvas.clearPendingInput();
            return numTable[70] != 0;
         }
         case 1360:
            // Each skin choice sets skinIndex, stores the same value under skinKey and shows a
            // dialog. The first choice shows its label, and the others show their resource
            // strings.
            Settings2.skinIndex = numTable[75];
            RMS.putInt(skinKey, numTable[75]);
            MainGameCanvas.showInfoDialog(skinZeroLabel);
            return numTable[70] != 0;
         case 1361:
            Settings2.skinIndex = numTable[70];
            RMS.putInt(skinKey, numTable[70]);
            MainGameCanvas.showInfoDialog(skinOneResource);
            return numTable[70] != 0;
         case 1362:
            Settings2.skinIndex = numTable[91];
            RMS.putInt(skinKey, numTable[91]);
            MainGameCanvas.showInfoDialog(skinTwoResource);
            return numTable[70] != 0;
         case 1363:
            Settings2.skinIndex = numTable[78];
            RMS.putInt(skinKey, numTable[78]);
            MainGameCanvas.showInfoDialog(skinThreeResource);
            return numTable[70] != 0;
         case 1370:
            Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm3.getInstance());
            return numTable[70] != 0;
         case 1371:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm6());
            return numTable[70] != 0;
         case 1491:
            try {
               // tickRate keeps its old value on bad input. After the prompt is cleared, a
               // TimedLoop thread starts for the post found by numTable[78].
               tickRate = Integer.parseInt(MainGameCanvas.inputFieldA.panelBox.getText());
            } catch (Exception e) {
            }

            MainGameCanvas.clearPendingInput();
            (new Thread(new TimedLoop(GameState.findPost(numTable[78])))).start();
            return numTable[70] != 0;
         case 1571:
            // Cases 1571 to 1573 differ only in the table entry stored as speedMode. Each persists
            // it as text under speedModeKey and shows the same dialog.
            Settings2.speedMode = numTable[75];
            RMS.put(speedModeKey, String.valueOf(Settings2.speedMode));
            MainGameCanvas.showInfoDialog(speedModeResource);
            return numTable[70] != 0;
         case 1572:
            Settings2.speedMode = numTable[70];
            RMS.put(speedModeKey, String.valueOf(Settings2.speedMode));
            MainGameCanvas.showInfoDialog(speedModeResource);
            return numTable[70] != 0;
         case 1573:
            Settings2.speedMode = numTable[91];
            RMS.put(speedModeKey, String.valueOf(Settings2.speedMode));
            MainGameCanvas.showInfoDialog(speedModeResource);
            return numTable[70] != 0;
         case 1574:
            MainGameCanvas.inputFieldA.setText(repeatCountTitle, new Sprite("", numTable[118]), numTable[70]);
            // A repeat count of zero or below leaves the prompt empty rather than showing the
            // number.
            MainGameCanvas.inputFieldA.panelBox.setText(Settings2.repeatCount > 0 ? String.valueOf(Settings2.repeatCount) : "");
            return numTable[70] != 0;
         case 1575:
            MainGameCanvas.inputFieldA.setText(goldLimitPrefix, new Sprite("", numTable[119]), numTable[70]);
            MainGameCanvas.inputFieldA.panelBox.setText(String.valueOf(Settings2.goldLimit));
            return numTable[70] != 0;
         case 1576:
            try {
               // On bad input the old limit stays. The message and the RMS record both carry the
               // resulting value.
               Settings2.goldLimit = Integer.parseInt(MainGameCanvas.inputFieldA.panelBox.getText());
            } catch (Exception e) {
            }

            Settings2.names(goldLimitMessagePrefix + Settings2.goldLimit);
            RMS.put(goldLimitKey, String.valueOf(Settings2.goldLimit));
            MainGameCanvas.clearPendingInput();
            return numTable[70] != 0;
         case 1577:
            try {
               // The parsed count, or the old one on bad input, is handed to RepeatTask and shown
               // in the message. The screen state is set before the thread starts.
               Settings2.repeatCount = Integer.parseInt(MainGameCanvas.inputFieldA.panelBox.getText());
            } catch (Exception e) {
            }

            GameState.startScreen().setState(numTable[120]);
            (new Thread(new RepeatTask(Settings2.repeatCount))).start();
            Settings2.names(repeatMessagePrefix + Settings2.repeatCount + repeatMessageSuffix);
            MainGameCanvas.clearPendingInput();
            return numTable[70] != 0;
         case 1600:
            // Prefilled with the current ResourceMonitor interval; case 16001 parses the reply.
            MainGameCanvas.inputFieldA.setText(monitorIntervalTitle, new Sprite(dialogOkLabel, numTable[96]), numTable[70]);
            MainGameCanvas.inputFieldA.panelBox.setText(String.valueOf(ResourceMonitor.intervalMinutes));
            return numTable[70] != 0;
         case 1800:
            showCharacterMenu();
            return numTable[70] != 0;
         case 1801:
            Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm7.getInstance());
            return numTable[70] != 0;
         case 1802:
            Display.getDisplay(GameMidlet.instance).setCurrent(new ValuesForm());
            return numTable[70] != 0;
         case 1803:
            showDebugToggles();
            return numTable[70] != 0;
         case 1804:
            Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm4.getInstance());
            return numTable[70] != 0;
         case 1805:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm());
            return numTable[70] != 0;
         case 1806:
            Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsForm());
            return numTable[70] != 0;
         case 1807:
            Display.getDisplay(GameMidlet.instance).setCurrent(GridSettingsScreen.getInstance());
            return numTable[70] != 0;
         case 1808:
            SourceSettingsScreen.show();
            return numTable[70] != 0;
         case 1809:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm2());
            return numTable[70] != 0;
         case 1810:
            // Turns the custom level off, resets it to numTable[75] and announces it, undoing the
            // first branch of this method.
            Settings2.customLevelEnabled = numTable[75] != 0;
            Settings2.customLevel = numTable[75];
            Settings2.names(clearLevelLabel);
            MainGameCanvas.clearPendingInput();
            return numTable[70] != 0;
         case 1811:
            // Each group command passes three consecutive table entries as levels, from
            // numTable[100] to [102] for the first group up to numTable[115] to [117] for the
            // sixth.
            addLevelOptions(levelGroupFirstLabel, numTable[100], numTable[101], numTable[102]);
            return numTable[70] != 0;
         case 1812:
            addLevelOptions(levelGroupSecondLabel, numTable[103], numTable[104], numTable[105]);
            return numTable[70] != 0;
         case 1813:
            addLevelOptions(levelGroupThirdLabel, numTable[106], numTable[107], numTable[108]);
            return numTable[70] != 0;
         case 1814:
            addLevelOptions(levelGroupFourthLabel, numTable[109], numTable[110], numTable[111]);
            return numTable[70] != 0;
         case 1815:
            addLevelOptions(levelGroupFifthLabel, numTable[112], numTable[113], numTable[114]);
            return numTable[70] != 0;
         case 1816:
            addLevelOptions(levelGroupSixthLabel, numTable[115], numTable[116], numTable[117]);
            return numTable[70] != 0;
         case 1817:
            new SizeSettingsForm().show();
            return numTable[70] != 0;
         case 7777:
            Display.getDisplay(GameMidlet.instance).setCurrent(new InfoForm());
            return numTable[70] != 0;
         case 11121:
            // The six variants differ only in the table entry passed to ActionState and the
            // message shown.
            Settings2.setAction(new ActionState(numTable[70]));
            Settings2.names(actionVariantFirstMessage);
            return numTable[70] != 0;
         case 11122:
            Settings2.setAction(new ActionState(numTable[91]));
            Settings2.names(actionVariantSecondMessage);
            return numTable[70] != 0;
         case 11123:
            Settings2.setAction(new ActionState(numTable[78]));
            Settings2.names(actionVariantThirdMessage);
            return numTable[70] != 0;
         case 11124:
            Settings2.setAction(new ActionState(numTable[73]));
            Settings2.names(actionVariantFourthMessage);
            return numTable[70] != 0;
         case 11125:
            Settings2.setAction(new ActionState(numTable[71]));
            Settings2.names(actionVariantFifthMessage);
            return numTable[70] != 0;
         case 11126:
            Settings2.setAction(new ActionState(numTable[99]));
            Settings2.names(actionVariantSixthMessage);
            return numTable[70] != 0;
         case 12100: {
            // The selected marker goes on the entry whose value equals Settings2.displayMode, and
            // mode 0 uses offLabel. Cases 12101 to 12104 pass numTable[75], [70], [91] and [78] to
            // setDisplayMode.
            SyncVector items;
            (items = new SyncVector()).addElement(new Sprite((Settings2.displayMode == 0 ? selectedMarker : unselectedMarker) + offLabel, numTable[130]));
            items.addElement(new Sprite((Settings2.displayMode == numTable[70] ? selectedMarker : unselectedMarker) + modeOneName, numTable[131]));
            items.addElement(new Sprite((Settings2.displayMode == numTable[91] ? selectedMarker : unselectedMarker) + modeTwoName, numTable[132]));
            items.addElement(new Sprite((Settings2.displayMode == numTable[78] ? selectedMarker : unselectedMarker) + modeThreeName, numTable[133]));
            MainGameCanvas.chatBox.setItems(items);
            return numTable[70] != 0;
         }
         case 12101:
            Settings2.setDisplayMode(numTable[75]);
            return numTable[70] != 0;
         case 12102:
            Settings2.setDisplayMode(numTable[70]);
            return numTable[70] != 0;
         case 12103:
            Settings2.setDisplayMode(numTable[91]);
            return numTable[70] != 0;
         case 12104:
            Settings2.setDisplayMode(numTable[78]);
            return numTable[70] != 0;
         case 12700:
            MainGameCanvas.inputFieldA.setText(retryCountTitle, new Sprite(dialogOkLabel, numTable[87]), numTable[70]);
            MainGameCanvas.inputFieldA.panelBox.setText(String.valueOf(Settings2.retryCount));
            return numTable[70] != 0;
         case 12701:
            try {
               // Persisted under retryCountKey whether or not parsing succeeded, like waitTime in
               // case 1261.
               Settings2.retryCount = Integer.parseInt(MainGameCanvas.inputFieldA.panelBox.getText());
            } catch (Exception e) {
            }

            RMS.put(retryCountKey, String.valueOf(Settings2.retryCount));
            MainGameCanvas.clearPendingInput();
            return numTable[70] != 0;
         case 15011:
            try {
               // Only memory changes. The static initializer reads saveIntervalKey from RMS, but
               // this case does not write it.
               saveInterval = Long.parseLong(MainGameCanvas.inputFieldA.panelBox.getText());
            } catch (Exception e) {
            }

            MainGameCanvas.clearPendingInput();
            return numTable[70] != 0;
         case 15111:
            try {
               // Stored under primaryThresholdKey after parsing, or the old value again on bad
               // input; case 15211 does the same for the secondary threshold.
               Settings2.primaryThreshold = Long.parseLong(MainGameCanvas.inputFieldA.panelBox.getText());
            } catch (Exception e) {
            }

            RMS.put(primaryThresholdKey, String.valueOf(Settings2.primaryThreshold));
            MainGameCanvas.clearPendingInput();
            return numTable[70] != 0;
         case 15140:
            // Cases 15140 to 15146 set Actor.frameCounter from the table, 15150 to 15154 set
            // Actor.frameLimit, 15161 to 15167 set Actor.screenMode and 15174 to 15179 set
            // Actor.difficulty. None of them persists the choice.
            Actor.frameCounter = numTable[70];
            return numTable[70] != 0;
         case 15141:
            Actor.frameCounter = numTable[121];
            return numTable[70] != 0;
         case 15142:
            Actor.frameCounter = numTable[122];
            return numTable[70] != 0;
         case 15143:
            Actor.frameCounter = numTable[123];
            return numTable[70] != 0;
         case 15144:
            Actor.frameCounter = numTable[124];
            return numTable[70] != 0;
         case 15145:
            Actor.frameCounter = numTable[125];
            return numTable[70] != 0;
         case 15146:
            Actor.frameCounter = numTable[126];
            return numTable[70] != 0;
         case 15150:
            Actor.frameLimit = numTable[70];
            return numTable[70] != 0;
         case 15151:
            Actor.frameLimit = numTable[121];
            return numTable[70] != 0;
         case 15152:
            Actor.frameLimit = numTable[123];
            return numTable[70] != 0;
         case 15153:
            Actor.frameLimit = numTable[125];
            return numTable[70] != 0;
         case 15154:
            Actor.frameLimit = numTable[127];
            return numTable[70] != 0;
         case 15161:
            Actor.screenMode = numTable[70];
            return numTable[70] != 0;
         case 15162:
            Actor.screenMode = numTable[91];
            return numTable[70] != 0;
         case 15163:
            Actor.screenMode = numTable[78];
            return numTable[70] != 0;
         case 15164:
            Actor.screenMode = numTable[73];
            return numTable[70] != 0;
         case 15165:
            Actor.screenMode = numTable[71];
            return numTable[70] != 0;
         case 15166:
            Actor.screenMode = numTable[99];
            return numTable[70] != 0;
         case 15167:
            Actor.screenMode = numTable[16];
            return numTable[70] != 0;
         case 15174:
            Actor.difficulty = numTable[71];
            return numTable[70] != 0;
         case 15175:
            Actor.difficulty = numTable[99];
            return numTable[70] != 0;
         case 15176:
            Actor.difficulty = numTable[16];
            return numTable[70] != 0;
         case 15177:
            Actor.difficulty = numTable[128];
            return numTable[70] != 0;
         case 15178:
            Actor.difficulty = numTable[129];
            return numTable[70] != 0;
         case 15179:
            Actor.difficulty = numTable[121];
            return numTable[70] != 0;
         case 15211:
            try {
               Settings2.secondaryThreshold = Long.parseLong(MainGameCanvas.inputFieldA.panelBox.getText());
            } catch (Exception e) {
            }

            RMS.put(secondaryThresholdKey, String.valueOf(Settings2.secondaryThreshold));
            MainGameCanvas.clearPendingInput();
            return numTable[70] != 0;
         case 16001:
            try {
               int interval;
               // The text is trimmed before parsing. Zero or negative values are rejected with one
               // message and a parse failure shows another. Only a positive value reaches
               // ResourceMonitor and RMS, which the static initializer reads back at the next
               // class load.
               if ((interval = Integer.parseInt(MainGameCanvas.inputFieldA.panelBox.getText().trim())) > 0) {
                  ResourceMonitor.intervalMinutes = interval;
                  RMS.put(monitorIntervalKey, String.valueOf(interval));
                  Settings2.names(monitorSetPrefix + interval + monitorSetSuffix);
               } else {
                  Settings2.names(monitorInvalidMessage);
               }
            } catch (Exception e) {
               Settings2.names(monitorErrorMessage);
            }

            MainGameCanvas.clearPendingInput();
            return numTable[70] != 0;
         // The anonymous thread's instance initializer decodes its own text and fills nums inside
         // the constructor, on the calling thread, before start is called. run then closes
         // ConnectionManager and reopens it with nums[0] != 0.
         case 110020:
            (new Thread() {
               // Filled by initNumTable from encodedText; run reads only its first entry.
               private int[] nums;
               private String encodedText;
               private int opaqueValue;
               {
                  initStrings();
                  initNumTable();
               }

               // Same scheme and checksum rule as the outer decode, using this thread's own key
               // array.
               private String decodeString(byte[] encoded) {
                  if (opaqueValue != opaqueValue) {
                  }

                  int length = encoded.length - 2;
                  byte[] decoded = new byte[length];
                  byte[] key = {};
                  for (int m = 0; m < length; ++m) {
                     decoded[m] = (byte) ((encoded[m] & 0xFF ^ m * 13 & 0xFF ^ key[m * 7 + 3 & 15] & 0xFF) - (key[m & 15] & 0xFF) & 0xFF);
                  }
                  int cs = 0;
                  int i = 0;
                  while (i < length) {
                     cs = cs * 31 + (decoded[i] & 0xFF) & 0xFFFF;
                     i++;
                  }
                  if (cs != ((encoded[length] & 255) << 8 | (encoded[length + 1] & 0xFF))) {
                     return "";
                  }
                  try {
                     return new String(decoded, 0, length, "UTF-8");
                  } catch (final Exception ignored) {
                     return "";
                  }
               }

               // Packs encodedText four chars per int, as initNumbers does. The instance
               // initializer calls it after initStrings, which fills encodedText.
               private void initNumTable() {
                  if (opaqueValue != opaqueValue) {
                  }

                  String x;
                  int count = (x = encodedText).length() / 4;
                  nums = new int[count];

                  for (int index = 0; index < count; ++index) {
                     nums[index] = x.charAt(index * 4) << 24 | x.charAt(index * 4 + 1) << 16 | x.charAt(index * 4 + 2) << 8 | x.charAt(index * 4 + 3);
                  }

               }

               @Override
               public void run() {
                  if (opaqueValue != opaqueValue) {
                  }

                  // Closes the current connection first, then opens a new one with the flag read
                  // from nums.
                  ConnectionManager.close();
                  ConnectionManager.open(nums[0] != 0);
               }

               private void initStrings() {
                  if (opaqueValue != opaqueValue) {
                  }

                  encodedText = decodeString(new byte[]{-79, -32, -55, 60, 0, 0});
               }
            }).start();
            return numTable[70] != 0;
         // Unrecognized codes change nothing and return numTable[75] != 0.
         default:
            return numTable[75] != 0;
         }
      }
   }

   /**
    * Creates the object on the first call and returns that same object afterwards. handleCommand
    * is an instance method, so callers reach it through this object.
    */
   public static MenuBuilder getInstance() {
      if (opaqueValue != opaqueValue) {
      }

      if (instance == null) {
         instance = new MenuBuilder();
      }

      return instance;
   }

   /**
    * Shown by case 131 when the selected slot holds more than numTable[70] items; lists three
    * upgrade entries with numTable[66] to [68].
    */
   private static void showUpgradeMenu() {
      if (opaqueValue != opaqueValue) {
      }

      SyncVector items;
      (items = new SyncVector()).addElement(new Sprite(upgradeFirstLabel, numTable[66]));
      items.addElement(new Sprite(upgradeSecondLabel, numTable[67]));
      items.addElement(new Sprite(upgradeThirdLabel, numTable[68]));
      MainGameCanvas.chatBox.setItems(items);
   }

   /**
    * Reached by case 1800; lists eleven character entries paired in order with numTable[50] to
    * [60].
    */
   public static void showCharacterMenu() {
      if (opaqueValue != opaqueValue) {
      }

      SyncVector items;
      (items = new SyncVector()).addElement(new Sprite(characterFirstLabel, numTable[50]));
      items.addElement(new Sprite(characterSecondLabel, numTable[51]));
      items.addElement(new Sprite(characterThirdLabel, numTable[52]));
      items.addElement(new Sprite(characterFourthLabel, numTable[53]));
      items.addElement(new Sprite(characterFifthLabel, numTable[54]));
      items.addElement(new Sprite(characterSixthLabel, numTable[55]));
      items.addElement(new Sprite(characterSeventhLabel, numTable[56]));
      items.addElement(new Sprite(characterEighthLabel, numTable[57]));
      items.addElement(new Sprite(characterNinthLabel, numTable[58]));
      items.addElement(new Sprite(characterTenthLabel, numTable[59]));
      items.addElement(new Sprite(characterEleventhLabel, numTable[60]));
      MainGameCanvas.chatBox.setItems(items);
   }

   /**
    * The second entry shows the current goldLimit after its prefix, so a value saved by case 1576
    * appears only once this menu is rebuilt.
    */
   public static void showGoldMenu() {
      if (opaqueValue != opaqueValue) {
      }

      SyncVector items;
      (items = new SyncVector()).addElement(new Sprite(goldFirstLabel, numTable[64]));
      items.addElement(new Sprite(goldLimitPrefix + Settings2.goldLimit, numTable[65]));
      MainGameCanvas.chatBox.setItems(items);
   }
}

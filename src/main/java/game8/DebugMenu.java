/*
 * Builds list menus and dispatches their selections for a game's control screen. The static
 * initializer fills the label fields through decodeString and unpacks numTable from numData. It
 * then restores two intervals from RMS. Every menu builder fills a SyncVector with MenuItem(label,
 * code) entries and passes it to GameView.listMenu.setItems; choosing an entry sends its code back
 * through handleCommand. handleCommand then opens another menu or form, reads
 * GameView.singleChoiceInput into Settings2, Creature or RMS, sends a packet, or starts a thread,
 * and passes unknown codes to ToolMenu.handle. initStrings must finish before initNumTable, and
 * both must run before anything indexes numTable.
 */
package game8;

import lib.Display;

/**
 * Holds almost all of its state in static fields shared by the menu builders and handleCommand.
 * handleCommand is the only instance method, and getInstance supplies the single shared instance
 * that calls it.
 */
public class DebugMenu {

	private static String msgClassOne;
	private static String lblAreaE;
	private static String msgNew5;
	private static String msgClassFive;
	private static String suffixSaved;
	private static String lblSelected;
	private static String msgMode2;
	private static String lblEventTitle;
	private static String lblOpt50;
	private static String msgMonitorBad;
	private static String lblInfo4;
	private static String lblOpt52;
	private static String lblBonus;
	private static String lblInfo8;
	private static String lblDifficulty1;
	private static String lblDifficulty2;
	private static String msgVibrateOff;
	private static String lblHelp6;
	private static String lblHelp1;
	private static String msgNew3;
	private static String lblAreaB;
	private static String lblBonusFmt;
	private static String keyDifficulty;
	private static String lblAreaC;
	private static String lblDifficultyFmt;
	private static String lblOpt56;
	private static String msgNew1;
	private static String keyVibrate;
	/**
	 * Source text for numTable, filled by initStrings. It must be assigned before initNumTable
	 * reads it, or data.length() has nothing to work on.
	 */
	private static String numData;
	private static String lblCountInput;
	private static String msgNew2;
	private static String lblMonitorInterval;
	private static String lblIntervalValue;
	private static String keyFlagA;
	/**
	 * Only ever compared with itself at the top of each method; nothing in this class assigns it.
	 */
	private static int opaqueInt;
	private static String lblAreaD;
	private static String defaultUrl;
	private static String keyScore;
	private static String msgVibrateOn;
	private static String prefixCount;
	private static String lblHelp7;
	private static String lblCount;
	private static String lblNoneMana;
	private static String markOn;
	private static String lblHelp3;
	private static String markOff;
	private static String lblHelp5;
	private static String lblAreaF;
	private static String lblManaFmt;
	private static String lblHpPrompt;
	private static String msgClassThree;
	private static String msgBonusPrefix;
	private static String lblLogFmt;
	private static String lblHelp11;
	private static String prefixTimer;
	private static String msgClassFour;
	private static String lblNone;
	/**
	 * Seeded from numTable[75] in the static initializer. Command 149 shows it in the input field,
	 * and command 1491 overwrites it from the typed text.
	 */
	public static int playerLevel;
	private static String lblBattle1;
	private static String sepA;
	private static String msgMode1;
	private static String lblInfo3;
	private static String lblPlayerA;
	private static String lblScorePrompt;
	private static String lblOpt55;
	private static String msgSoundOff;
	private static String lblInfo2;
	private static String lblSpawnC;
	/**
	 * Packed ints read by index throughout the class. The menu builders use contiguous blocks:
	 * 0–17 status, 18–21 battle, 22–32 spawn, 33–41 info, 42–48 account, 50–60 settings, 61–63
	 * creature, 64–65 event and 66–68 mode. Index 49 is the offset for range items. Indexes 70 and
	 * 75 supply the return and flag values, and higher indexes supply option values. Adding an
	 * entry in the middle shifts every later index.
	 */
	private static int[] numTable;
	private static String lblOpt54;
	private static String lblGroupA;
	private static String lblDifficultyPrompt;
	private static String lblOpt51;
	private static String lblVibrateFmt;
	private static String lblOff;
	private static String lblInfo1;
	private static String keyMonitorInterval;
	private static String lblOpt57;
	private static String lblPickC;
	private static String msgAll;
	private static String msgMonitorSet;
	private static String lblOpt59;
	private static String lblGroupC;
	private static String keyBoolFlag;
	private static String lblDifficulty0;
	private static String lblOpt60;
	private static String sepB;
	private static String lblEmptyInput;
	private static String msgMode0;
	private static String lblDifficultyDefault;
	private static String keyTimeLimit;
	private static String msgClassSix;
	private static String lblPrefixName;
	/**
	 * Starts from numTable[75] and is set from numTable[70] by command 118 just before a region
	 * load. Its name is unrelated to flagPveMap, which command 119 sets the same way.
	 */
	public static boolean flagPvpMap;
	private static String lblGroupB;
	private static String lblPickB;
	private static String lblHelp9;
	private static String lblSpawnB;
	private static String lblOn;
	private static String lblIntervalFmt;
	private static String lblMode2;
	private static String keyCount;
	private static String lblZoneD;
	private static String keySaveInterval;
	private static String keyNotify;
	private static String msgSoundOn;
	private static String lblPlayerLevel;
	private static String lblSpawnA;
	private static String msgReset;
	/**
	 * Created lazily on the first getInstance call and kept for the life of the class.
	 */
	private static DebugMenu instance;
	/**
	 * Starts at 100, may be replaced by a value stored under keySaveInterval, and can be edited
	 * through commands 150 and 15011. openInfoMenu shows it.
	 */
	public static long saveInterval;
	private static String lblZoneC;
	private static String keyInterval;
	private static String lblManaPrompt;
	private static String lblHelp10;
	private static String lblHelp8;
	private static String lblTimeFmt;
	private static String lblGroupD;
	private static String lblAreaA;
	private static String keySound;
	private static String msgNew4;
	private static String lblBattle2;
	private static String lblPickA;
	/**
	 * Shared list of GameData entries. Command 106 reads it to build a selectable list; this class
	 * never adds to it.
	 */
	public static SyncVector itemList;
	private static String msgMonitorError;
	private static String lblApply;
	private static String lblMode3;
	private static String lblMode1;
	private static String keyLockLevel;
	private static String keyFlagB;
	private static String lblTimeValue;
	private static String lblOpt53;
	private static String lblHelp2;
	private static String lblOpt58;
	private static String keyFlagG;
	private static String msgMode3;
	private static String msgLockLevel;
	private static String lblBattle3;
	private static String suffixRemaining;
	private static String lblScoreFmt;
	private static String lblHpFmt;
	private static String lblBattle4;
	private static String lblSoundFmt;
	private static String lblTimeLabel;
	private static String lblSaveInterval;
	/**
	 * Set from numTable[70] by command 119 before World.loadRegion, mirroring how command 118 sets
	 * flagPvpMap.
	 */
	public static boolean flagPveMap;
	private static String msgClassTwo;
	private static String sepC;
	private static String lblZoneB;
	private static String lblHelp4;
	private static String keyChoice;

	static {
		// Strings come first because initNumTable reads numData, which only initStrings assigns.
		initStrings();
		initNumTable();
		itemList = new SyncVector();
		// These three values depend on numTable, so they must follow initNumTable. All three take
		// their starting value from entry 75.
		flagPvpMap = numTable[75] != 0;
		flagPveMap = numTable[75] != 0;
		playerLevel = numTable[75];
		// Default used when no record exists or when the stored text does not parse.
		saveInterval = 100;

		// A null record means nothing has been stored under the key yet, so the default of 100
		// stays in place.
		if (RMS.readRecord(keySaveInterval) != null) {
			try {
				// Any parse failure, such as non-numeric text, drops into the catch and restores
				// 100. A stored "250" would yield 250.
				saveInterval = Long.parseLong(RMS.readRecord(keySaveInterval));
			} catch (Exception e) {
				saveInterval = 100;
			}
		}
		// A failed parse here leaves ResourceMonitor.intervalMinutes at whatever value it already
		// had. No fallback is applied.
		if (RMS.readRecord(keyMonitorInterval) != null) {
			try {
				ResourceMonitor.intervalMinutes = Integer.parseInt(RMS.readRecord(keyMonitorInterval));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Assigns every label, key and message field from decodeString. The byte arrays differ only in
	 * content and length. Order matters in one place only: numData, assigned last, is what
	 * initNumTable consumes next.
	 */
	private static void initStrings() {
		if (opaqueInt != opaqueInt) {
		}
		lblSelected = decodeString(new byte[] {});
		lblNone = decodeString(new byte[] {});
		lblPlayerA = decodeString(new byte[] {});
		lblPrefixName = decodeString(new byte[] {});
		lblGroupA = decodeString(new byte[] {});
		lblGroupB = decodeString(new byte[] {});
		lblGroupC = decodeString(new byte[] {});
		lblGroupD = decodeString(new byte[] {});
		lblTimeFmt = decodeString(new byte[] {});
		lblIntervalFmt = decodeString(new byte[] {});
		lblHpFmt = decodeString(new byte[] {});
		lblHpPrompt = decodeString(new byte[] {});
		lblManaFmt = decodeString(new byte[] {});
		lblNoneMana = decodeString(new byte[] {});
		lblSoundFmt = decodeString(new byte[] {});
		lblOn = decodeString(new byte[] {});
		lblOff = decodeString(new byte[] {});
		lblVibrateFmt = decodeString(new byte[] {});
		lblDifficultyFmt = decodeString(new byte[] {});
		lblScoreFmt = decodeString(new byte[] {});
		lblBattle1 = decodeString(new byte[] {});
		lblBattle2 = decodeString(new byte[] {});
		lblBattle3 = decodeString(new byte[] {});
		lblBattle4 = decodeString(new byte[] {});
		lblHelp1 = decodeString(new byte[] {});
		lblHelp2 = decodeString(new byte[] {});
		lblHelp3 = decodeString(new byte[] {});
		lblHelp4 = decodeString(new byte[] {});
		lblHelp5 = decodeString(new byte[] {});
		lblHelp6 = decodeString(new byte[] {});
		lblHelp7 = decodeString(new byte[] {});
		lblHelp8 = decodeString(new byte[] {});
		lblHelp9 = decodeString(new byte[] {});
		lblHelp10 = decodeString(new byte[] {});
		lblHelp11 = decodeString(new byte[] {});
		lblInfo1 = decodeString(new byte[] {});
		lblInfo2 = decodeString(new byte[] {});
		lblInfo3 = decodeString(new byte[] {});
		lblInfo4 = decodeString(new byte[] {});
		lblTimeLabel = decodeString(new byte[] {});
		lblLogFmt = decodeString(new byte[] {});
		lblBonusFmt = decodeString(new byte[] {});
		lblInfo8 = decodeString(new byte[] {});
		lblDifficulty0 = decodeString(new byte[] {});
		lblDifficulty1 = decodeString(new byte[] {});
		lblDifficulty2 = decodeString(new byte[] {});
		lblDifficultyDefault = decodeString(new byte[] {});
		lblBonus = decodeString(new byte[] {});
		lblAreaA = decodeString(new byte[] {});
		lblAreaB = decodeString(new byte[] {});
		lblAreaC = decodeString(new byte[] {});
		lblAreaD = decodeString(new byte[] {});
		lblAreaE = decodeString(new byte[] {});
		lblAreaF = decodeString(new byte[] {});
		sepA = decodeString(new byte[] {});
		sepB = decodeString(new byte[] {});
		sepC = decodeString(new byte[] {});
		lblOpt50 = decodeString(new byte[] {});
		lblOpt51 = decodeString(new byte[] {});
		lblOpt52 = decodeString(new byte[] {});
		lblOpt53 = decodeString(new byte[] {});
		lblOpt54 = decodeString(new byte[] {});
		lblOpt55 = decodeString(new byte[] {});
		lblOpt56 = decodeString(new byte[] {});
		lblOpt57 = decodeString(new byte[] {});
		lblOpt58 = decodeString(new byte[] {});
		lblOpt59 = decodeString(new byte[] {});
		lblOpt60 = decodeString(new byte[] {});
		lblSpawnA = decodeString(new byte[] {});
		lblSpawnB = decodeString(new byte[] {});
		lblSpawnC = decodeString(new byte[] {});
		lblEventTitle = decodeString(new byte[] {});
		lblCount = decodeString(new byte[] {});
		lblPickA = decodeString(new byte[] {});
		lblPickB = decodeString(new byte[] {});
		lblPickC = decodeString(new byte[] {});
		msgBonusPrefix = decodeString(new byte[] {});
		msgReset = decodeString(new byte[] {});
		msgAll = decodeString(new byte[] {});
		lblApply = decodeString(new byte[] {});
		lblManaPrompt = decodeString(new byte[] {});
		keySound = decodeString(new byte[] {});
		msgSoundOff = decodeString(new byte[] { -37, -33, 7, 10, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38,
				74, -96, 24, -24 });
		msgSoundOn = decodeString(new byte[] { -55, -33, 7, 12, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38,
				74, -96, -11, -104 });
		keyFlagG = decodeString(new byte[] {});
		keyVibrate = decodeString(new byte[] {});
		msgVibrateOff = decodeString(new byte[] {});
		msgVibrateOn = decodeString(new byte[] {});
		lblDifficultyPrompt = decodeString(new byte[] { -37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -46, 56, -59, -50, 63, -125, -120, -101, -109, -84, 4, -107,
				-101, 123, -30, 106, 122 });
		lblScorePrompt = decodeString(new byte[] {});
		lblEmptyInput = decodeString(new byte[] {});
		keyBoolFlag = decodeString(new byte[] {});
		msgMode0 = decodeString(new byte[] {});
		lblMode1 = decodeString(new byte[] {});
		lblMode2 = decodeString(new byte[] {});
		lblMode3 = decodeString(new byte[] {});
		keyChoice = decodeString(new byte[] {});
		msgMode1 = decodeString(new byte[] { -45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, -105, -54, 89, -36, -120, -32, -117, -93,
				87, -1, -66, -112, -70 });
		msgMode2 = decodeString(new byte[] { -45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 27, -70, 29, -19, -52, 8, -18, 12, -13, 7, 46, 96, 112, -84, 5, 36,
				-101, -121, 90, 14, 1, -124, -83, -124, 36, 72 });
		msgMode3 = decodeString(new byte[] { -45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, 84, 34, -30, 125, 46, 99, 112, -21, -38, 40,
				-20, 108, 87, -82, -53, 25, -96, 56, -103, -7, -29, -85 });
		lblPlayerLevel = decodeString(new byte[] {});
		lblSaveInterval = decodeString(new byte[] { -37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -41, -92, -126, 9, 63, -120, 8, -18, 22, -83, 2, -63, -106, 126,
				-29, -37, 41, -31, -28, -97, 86, 100, -17 });
		lblMonitorInterval = decodeString(new byte[] {});
		keyMonitorInterval = decodeString(new byte[] {});
		msgMonitorSet = decodeString(new byte[] {});
		suffixSaved = decodeString(new byte[] {});
		msgMonitorBad = decodeString(new byte[] {});
		msgMonitorError = decodeString(new byte[] {});
		lblTimeValue = decodeString(new byte[] {});
		lblIntervalValue = decodeString(new byte[] { -53, 91, 117, 88, 18, -93, 82, -8, 115, 19, -76, 7, 96, 11, 29, -42, 126, 118, -62, -99, -117, -89, 0, -107, -89, -104,
				-31 });
		defaultUrl = decodeString(new byte[] {});
		keyNotify = decodeString(new byte[] {});
		keyFlagA = decodeString(new byte[] {});
		keyFlagB = decodeString(new byte[] {});
		msgNew1 = decodeString(new byte[] {});
		msgNew2 = decodeString(new byte[] {});
		msgClassOne = decodeString(new byte[] {});
		msgClassTwo = decodeString(new byte[] {});
		msgClassThree = decodeString(new byte[] {});
		msgClassFour = decodeString(new byte[] {});
		msgClassFive = decodeString(new byte[] {});
		msgClassSix = decodeString(new byte[] {});
		msgNew3 = decodeString(new byte[] {});
		msgNew4 = decodeString(new byte[] {});
		msgNew5 = decodeString(new byte[] {});
		keyDifficulty = decodeString(new byte[] {});
		keyScore = decodeString(new byte[] {});
		keyLockLevel = decodeString(new byte[] {});
		msgLockLevel = decodeString(new byte[] {});
		lblCountInput = decodeString(new byte[] {});
		prefixCount = decodeString(new byte[] {});
		keyCount = decodeString(new byte[] {});
		prefixTimer = decodeString(new byte[] {});
		suffixRemaining = decodeString(new byte[] { -17, 76, 113, 80, -6, 9, -86, -20, -34, 0 });
		keyTimeLimit = decodeString(new byte[] {});
		keyInterval = decodeString(new byte[] {});
		markOn = decodeString(new byte[] {});
		markOff = decodeString(new byte[] {});
		lblZoneB = decodeString(new byte[] {});
		lblZoneC = decodeString(new byte[] {});
		lblZoneD = decodeString(new byte[] {});
		keySaveInterval = decodeString(new byte[] {});
		// The large array holds the packed table. Four decoded chars produce one numTable entry,
		// so the entry count is the decoded length divided by four.
		numData = decodeString(
				new byte[] { -113, -4, -39, 82, -101, 67, -21, -25, 80, -34, 27, 22, 64, -59, 125, 60,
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

	/**
	 * Three-entry creature menu using codes from numTable[61..63]. Command 157 opens it.
	 */
	public static void openCreatureMenu() {
		if (opaqueInt != opaqueInt) {
		}
		SyncVector items = new SyncVector();
		items.addElement(new MenuItem(lblSpawnA, numTable[61]));
		items.addElement(new MenuItem(lblSpawnB, numTable[62]));
		items.addElement(new MenuItem(lblSpawnC, numTable[63]));
		GameView.listMenu.setItems(items);
	}

	/**
	 * Four-entry battle menu using codes from numTable[18..21]. Command 127 opens it, and it is
	 * private because nothing outside handleCommand calls it.
	 */
	private static void openBattleMenu() {
		if (opaqueInt != opaqueInt) {
		}
		SyncVector items = new SyncVector();
		items.addElement(new MenuItem(lblBattle1, numTable[18]));
		items.addElement(new MenuItem(lblBattle2, numTable[19]));
		items.addElement(new MenuItem(lblBattle3, numTable[20]));
		items.addElement(new MenuItem(lblBattle4, numTable[21]));
		GameView.listMenu.setItems(items);
	}

	/**
	 * Each of the three entries is labelled prefix, separator, code and ")". Each carries code +
	 * numTable[49] as its command. handleCommand recognises any command above numTable[49] and at
	 * most numTable[69] and subtracts numTable[49] to get the code back. For a code of 5 the item
	 * carries numTable[49] + 5, and selecting it sets bonusValue to 5, provided that sum does not
	 * exceed numTable[69].
	 */
	public static void addRangeItems(String prefix, int code1, int code2, int code3) {
		if (opaqueInt != opaqueInt) {
		}
		SyncVector items = new SyncVector();
		items.addElement(new MenuItem(prefix + sepA + code1 + ")", code1 + numTable[49]));
		items.addElement(new MenuItem(prefix + sepB + code2 + ")", code2 + numTable[49]));
		items.addElement(new MenuItem(prefix + sepC + code3 + ")", code3 + numTable[49]));
		GameView.listMenu.setItems(items);
	}

	// every four chars of the decoded data form one big-endian int
	private static void initNumTable() {
		if (opaqueInt != opaqueInt) {
		}
		String data = numData;
		// Integer division drops any trailing one to three chars. A 10-char string gives count 2,
		// and its last two chars are never read.
		int count = data.length() / 4;
		numTable = new int[count];
		for (int i = 0; i < count; i++) {
			// Each char is shifted into an 8-bit lane and the lanes are ORed together. The chars
			// 0x00, 0x00, 0x01, 0x2C give 300. The first char lands in the sign bits, so a value
			// of 0x80 or above there yields a negative entry.
			numTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
		}
	}

	/**
	 * The bonus entry comes first, and only while Settings2.bonusEnabled is true. The menu
	 * therefore has six or seven entries, with codes numTable[42] or numTable[43..48].
	 */
	public static void openAccountMenu() {
		if (opaqueInt != opaqueInt) {
		}
		SyncVector items = new SyncVector();
		// Command 1810 clears this flag and a range selection sets it, so the bonus entry appears
		// or disappears on the next rebuild.
		if (Settings2.bonusEnabled) {
			items.addElement(new MenuItem(lblBonus, numTable[42]));
		}
		items.addElement(new MenuItem(lblAreaA, numTable[43]));
		items.addElement(new MenuItem(lblAreaB, numTable[44]));
		items.addElement(new MenuItem(lblAreaC, numTable[45]));
		items.addElement(new MenuItem(lblAreaD, numTable[46]));
		items.addElement(new MenuItem(lblAreaE, numTable[47]));
		items.addElement(new MenuItem(lblAreaF, numTable[48]));
		GameView.listMenu.setItems(items);
	}

	/**
	 * Shows live Settings2 values inside labels, so the menu must be rebuilt to reflect changes.
	 * Command 100 rebuilds it.
	 */
	public static void openStatusMenu() {
		if (opaqueInt != opaqueInt) {
		}
		SyncVector items = new SyncVector();

		// The first entry's label and code depend on whether an item is selected. Command 103
		// nulls selectedItem, which switches this entry to lblNone and numTable[1].
		if (Settings2.selectedItem != null) {
			items.addElement(new MenuItem(lblSelected, numTable[0]));
		} else {
			items.addElement(new MenuItem(lblNone, numTable[1]));
		}
		items.addElement(new MenuItem(lblPlayerA, numTable[2]));
		items.addElement(new MenuItem(lblPrefixName + Settings2.getLabel(), numTable[3]));
		items.addElement(new MenuItem(lblGroupA, numTable[4]));
		items.addElement(new MenuItem(lblGroupB, numTable[5]));
		items.addElement(new MenuItem(lblGroupC, numTable[6]));
		items.addElement(new MenuItem(lblGroupD, numTable[7]));
		items.addElement(new MenuItem(lblTimeFmt + Settings2.timeLimit + "", numTable[8]));
		items.addElement(new MenuItem(lblIntervalFmt + Settings2.interval + "", numTable[9]));

		// Both branches use the same code, numTable[10]. Selecting the entry acts the same whether
		// or not a value is set; only the label changes. A health value of 0 or below shows the
		// prompt label.
		if (Settings2.healthValue > 0) {
			items.addElement(new MenuItem(lblHpFmt + Settings2.healthValue, numTable[10]));
		} else {
			items.addElement(new MenuItem(lblHpPrompt, numTable[10]));
		}

		// Same pattern as health: a mana value of 0 or below shows lblNoneMana, but the entry
		// keeps code numTable[11].
		if (Settings2.manaValue > 0) {
			items.addElement(new MenuItem(lblManaFmt + Settings2.manaValue, numTable[11]));
		} else {
			items.addElement(new MenuItem(lblNoneMana, numTable[11]));
		}
		items.addElement(new MenuItem(lblSoundFmt + (Settings2.soundEnabled ? lblOn : lblOff), numTable[12]));
		items.addElement(new MenuItem(lblVibrateFmt + (Settings2.vibrateEnabled ? lblOn : lblOff), numTable[13]));
		items.addElement(new MenuItem(lblDifficultyFmt + Settings2.difficulty, numTable[14]));
		items.addElement(new MenuItem(lblScoreFmt + Settings2.scoreValue, numTable[15]));
		// The label is looked up in StringTable.labels by numTable[16], so that entry must be a
		// valid index into that array.
		items.addElement(new MenuItem(StringTable.labels[numTable[16]], numTable[17]));
		GameView.listMenu.setItems(items);
	}

	/**
	 * Eleven entries using lblHelp1–lblHelp11 with codes numTable[22..32]. Command 1217 opens it.
	 */
	public static void openSpawnMenu() {
		if (opaqueInt != opaqueInt) {
		}
		SyncVector items = new SyncVector();
		items.addElement(new MenuItem(lblHelp1, numTable[22]));
		items.addElement(new MenuItem(lblHelp2, numTable[23]));
		items.addElement(new MenuItem(lblHelp3, numTable[24]));
		items.addElement(new MenuItem(lblHelp4, numTable[25]));
		items.addElement(new MenuItem(lblHelp5, numTable[26]));
		items.addElement(new MenuItem(lblHelp6, numTable[27]));
		items.addElement(new MenuItem(lblHelp7, numTable[28]));
		items.addElement(new MenuItem(lblHelp8, numTable[29]));
		items.addElement(new MenuItem(lblHelp9, numTable[30]));
		items.addElement(new MenuItem(lblHelp10, numTable[31]));
		items.addElement(new MenuItem(lblHelp11, numTable[32]));
		GameView.listMenu.setItems(items);
	}

	/**
	 * Mixes fixed labels with live values: saveInterval, the log flag, the bonus state and a mode
	 * label. Command 1272 opens it.
	 */
	public static void openInfoMenu() {
		if (opaqueInt != opaqueInt) {
		}
		SyncVector items = new SyncVector();
		items.addElement(new MenuItem(lblInfo1, numTable[33]));
		items.addElement(new MenuItem(lblInfo2, numTable[34]));
		items.addElement(new MenuItem(lblInfo3, numTable[35]));
		items.addElement(new MenuItem(lblInfo4, numTable[36]));
		items.addElement(new MenuItem(lblTimeLabel + saveInterval + "", numTable[37]));
		items.addElement(new MenuItem(lblLogFmt + (Settings2.logEnabled ? lblOn : lblOff), numTable[38]));
		// The bonus value appears in brackets only while the bonus is enabled. A bonus of 7 shows
		// " [7]", and a disabled bonus adds nothing.
		items.addElement(new MenuItem(lblBonusFmt + (Settings2.bonusEnabled ? " [" + Settings2.bonusValue + "]" : ""), numTable[39]));
		items.addElement(new MenuItem(lblInfo8, numTable[40]));
		String diffLabel;
		// Only modeIndex values 0, 1 and 2 get specific labels. Any other value, negative or above
		// 2, falls back to lblDifficultyDefault.
		switch (Settings2.modeIndex) {
		case 0:
			diffLabel = lblDifficulty0;
			break;
		case 1:
			diffLabel = lblDifficulty1;
			break;
		case 2:
			diffLabel = lblDifficulty2;
			break;
		default:
			diffLabel = lblDifficultyDefault;
			break;
		}

		items.addElement(new MenuItem(diffLabel, numTable[41]));
		GameView.listMenu.setItems(items);
	}

	// decoded bytes carry a two-byte checksum at the end; a mismatch yields ""
	private static String decodeString(byte[] src) {
		if (opaqueInt != opaqueInt) {
		}
		// The last two bytes of src are the stored checksum, so only src.length - 2 bytes are
		// decoded. A 10-byte input decodes 8 bytes.
		int len = src.length - 2;
		// placeholder key bytes
		byte[] key = new byte[16];
		byte[] value = key;
		byte[] dst = new byte[len];
		for (int i = 0; i < len; i++) {
			// Byte i is XORed with (i * 13) & 0xFF, then XORed with the key byte at (i * 7 + 3) &
			// 0x0F. The key byte at i & 0x0F is then subtracted and the result cut to 8 bits. Both
			// masks keep key indexes within the 16 key bytes.
			dst[i] = (byte) ((((src[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (value[(i * 7 + 3) & 0x0F] & 0xFF)) - (value[i & 0x0F] & 0xFF));
		}
		int checksum = 0;
		for (int i = 0; i < len; i++) {
			// A base-31 rolling hash kept to 16 bits. The bytes 0x41, 0x42 give 65, then 65 * 31 +
			// 66 = 2081 (0x0821).
			checksum = ((checksum * 31) + (dst[i] & 0xFF)) & 0xFFFF;
		}
		// The stored checksum is big-endian: the second-to-last byte is the high half and the last
		// byte is the low half.
		int storedChecksum = ((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF);
		if (checksum != storedChecksum)
			return "";
		try {
			// Decodes as UTF-8, so a multi-byte sequence becomes one char. Any exception from the
			// conversion also yields "".
			return new String(dst, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Every handled case returns numTable[70] != 0. Codes that reach the default branch go to
	 * ToolMenu.handle and return numTable[75] != 0. data is only read by commands 108 and 115,
	 * which expect the object attached to the chosen MenuItem.
	 */
	public boolean handleCommand(int cmd, Object data) {
		if (opaqueInt != opaqueInt) {
		}
		// The range check runs before the switch, so any code in this band is treated as a bonus
		// selection even if a case label would match it.
		if (cmd > numTable[49] && cmd <= numTable[69]) {
			// Recovers the code passed to addRangeItems, for example numTable[49] + 12 gives 12.
			int bonusValue = cmd - numTable[49];
			Settings2.bonusEnabled = numTable[70] != 0;
			Settings2.bonusValue = bonusValue;
			Settings2.setStatus(msgBonusPrefix.concat(String.valueOf(bonusValue)));
			// Clears the input fields after applying the bonus, as the text-entry commands do
			// after reading the input.
			GameView.clearInputFields();
			return numTable[70] != 0;
		}

		switch (cmd) {
		case 127:
			openBattleMenu();
			return numTable[70] != 0;
		case 100:
			openStatusMenu();
			return numTable[70] != 0;
		// Commands 1360–1363 each store a choice in Settings2.choiceIndex, persist it under
		// keyChoice and show an alert. They differ only in which numTable entry and message they
		// use.
		case 1360:
			Settings2.choiceIndex = numTable[75];
			RMS.writeRecord(keyChoice, numTable[75]);
			GameView.showAlert(msgMode0);
			return numTable[70] != 0;
		case 1362:
			Settings2.choiceIndex = numTable[91];
			RMS.writeRecord(keyChoice, numTable[91]);
			GameView.showAlert(msgMode2);
			return numTable[70] != 0;
		case 1361:
			Settings2.choiceIndex = numTable[70];
			RMS.writeRecord(keyChoice, numTable[70]);
			GameView.showAlert(msgMode1);
			return numTable[70] != 0;
		case 1363:
			Settings2.choiceIndex = numTable[78];
			RMS.writeRecord(keyChoice, numTable[78]);
			GameView.showAlert(msgMode3);
			return numTable[70] != 0;
		// Rebuilds the choice list with the current choice unindented and the other choices
		// indented by two spaces. The first entry compares against literal 0; the others compare
		// against numTable[70], [91] and [78], the values set by 1361, 1362 and 1363.
		case 136: {
			SyncVector items = new SyncVector();
			items.addElement(new MenuItem((Settings2.choiceIndex == 0 ? "" : "  ") + msgMode0, numTable[89]));
			items.addElement(new MenuItem((Settings2.choiceIndex == numTable[70] ? "" : "  ") + lblMode1, numTable[90]));
			items.addElement(new MenuItem((Settings2.choiceIndex == numTable[91] ? "" : "  ") + lblMode2, numTable[92]));
			items.addElement(new MenuItem((Settings2.choiceIndex == numTable[78] ? "" : "  ") + lblMode3, numTable[93]));
			GameView.listMenu.setItems(items);

			return numTable[70] != 0;
		}

		case 1371:
			Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm7.getInstance());
			return numTable[70] != 0;
		// World.selectedIndex indexes Settings2.slotValues directly, so it must be within that
		// array's bounds.
		case 1181:
			Settings2.clearEntry(Settings2.slotValues[World.selectedIndex]);
			return numTable[70] != 0;
		case 1191:
			Settings2.removeEntry(Settings2.slotLevels[World.selectedIndex]);
			return numTable[70] != 0;
		// Uses the map of the selected unit; commands 1183, 147, 145, 148 and 146 read the same
		// path. World.selectedIndex must address a non-null entry in units, and that unit's info
		// must be set.
		case 1193:
			Settings2.addEntry(Creature.getInstance().units[World.selectedIndex].info.map);
			return numTable[70] != 0;
		case 1183:
			Settings2.setEntry(Creature.getInstance().units[World.selectedIndex].info.map);
			return numTable[70] != 0;
		case 1182:
			Settings2.resetCounts();
			return numTable[70] != 0;
		case 1192:
			Settings2.clearCounts();

			return numTable[70] != 0;

		case 132:
			MessagePacketSender.getInstance().sendShortPair(World.selectedIndex, numTable[70]);
			return numTable[70] != 0;

		// If the typed text does not parse, parseInt throws before the assignment, so value keeps
		// numTable[75]. Typing "9" sends 9.
		case 1331: {
			int value = numTable[75];
			try {
				value = Integer.parseInt(GameView.singleChoiceInput.option.getText());
			} catch (Exception e) {
			}
			MessagePacketSender.getInstance().sendShortPair(World.selectedIndex, value);
			GameView.clearInputFields();
			return numTable[70] != 0;
		}

		// A slot above numTable[70] opens the three-option pick menu instead of sending. Otherwise
		// the pair is sent straight away with numTable[70].
		case 131:
			if (Creature.getInstance().units[World.selectedIndex].slot > numTable[70]) {
				openModeMenu();
			} else {
				MessagePacketSender.getInstance().sendShortPair(World.selectedIndex, numTable[70]);
			}
			return numTable[70] != 0;

		// Clearing selectedItem makes the next openStatusMenu show the lblNone entry.
		case 103:
			Settings2.setStatus(msgReset);
			Settings2.selectedItem = null;
			return numTable[70] != 0;
		// The first entry carries numTable[74] and no data. The remaining entries carry
		// numTable[76] and their GameData, and the loop starts at index numTable[75].
		case 106: {
			SyncVector items = new SyncVector();
			items.addElement(new MenuItem(msgAll, numTable[74], null));
			for (int i = numTable[75]; i < itemList.size(); i++) {
				GameData info = (GameData) itemList.elementAt(i);
				items.addElement(new MenuItem(info.label, numTable[76], info));
			}
			GameView.listMenu.setItems(items);
			return numTable[70] != 0;
		}
		case 107:

			Settings2.setTile(numTable[77], TileMap.animPhase);
			Settings2.setStatus(msgAll);
			return numTable[70] != 0;

		// Casts data to GameData without a check, so this code must only arrive with the GameData
		// attached to a list entry, as built in case 106.
		case 108:
			Settings2.setTile(((GameData) data).code, TileMap.animPhase);
			return numTable[70] != 0;
		// findUnit can return null. In that case nothing is queued and the command still reports
		// handled; case 110 does the same for removal.
		case 109: {
			Reminder creature = World.findUnit(numTable[78]);
			if (creature != null) {
				Settings2.enqueueMap(creature.info.map);
			}
			return numTable[70] != 0;
		}
		case 110: {
			Reminder creature = World.findUnit(numTable[78]);
			if (creature != null) {
				Settings2.dequeueMap(creature.info.map);
			}
			return numTable[70] != 0;
		}

		// Cases 11121–11126 each add a new SessionStage built from a different numTable value and
		// post a matching class message.
		case 11122:

			Settings2.addEntry(new SessionStage(numTable[91]));
			Settings2.setStatus(msgClassTwo);

			return numTable[70] != 0;

		case 11123:

			Settings2.addEntry(new SessionStage(numTable[78]));
			Settings2.setStatus(msgClassThree);

			return numTable[70] != 0;
		case 11124:
			Settings2.addEntry(new SessionStage(numTable[73]));
			Settings2.setStatus(msgClassFour);
			return numTable[70] != 0;

		case 11125:
			Settings2.addEntry(new SessionStage(numTable[71]));
			Settings2.setStatus(msgClassFive);
			return numTable[70] != 0;

		case 11126:

			Settings2.addEntry(new SessionStage(numTable[99]));
			Settings2.setStatus(msgClassSix);

			return numTable[70] != 0;
		case 111:
			// The runner receives whatever findUnit returns, including null, and runs on its own
			// thread, so this call returns at once.
			new Thread(new TickRunner(World.findUnit(numTable[78]))).start();
			return numTable[70] != 0;
		case 12102:
			Settings2.setMode(numTable[70]);
			return numTable[70] != 0;

		case 12103:
			Settings2.setMode(numTable[91]);
			return numTable[70] != 0;
		case 12104:
			Settings2.setMode(numTable[78]);
			return numTable[70] != 0;
		case 12101:
			Settings2.setMode(numTable[75]);
			return numTable[70] != 0;
		// The seen list keeps one entry per tileInfo, relying on contains and therefore equals. If
		// three animated tiles share two tileInfo objects, the menu gets two entries. Each entry
		// carries its AnimatedTile for case 115.
		case 114: {
			SyncVector items = new SyncVector();
			SyncVector seen = new SyncVector();
			for (int i = numTable[75]; i < World.animatedTiles.size(); i++) {
				AnimatedTile entry = (AnimatedTile) World.animatedTiles.elementAt(i);
				if (!seen.contains(entry.tileInfo)) {
					seen.addElement(entry.tileInfo);
					items.addElement(new MenuItem(entry.tileInfo.name, numTable[79], entry));
				}
			}
			GameView.listMenu.setItems(items);
			return numTable[70] != 0;
		}
		case 12100: {
			SyncVector items = new SyncVector();
			// markOn flags the entry matching Settings2.modeIndex, and the other entries get
			// markOff. The first entry compares against 0, and the rest compare against numTable
			// values.
			items.addElement(new MenuItem((Settings2.modeIndex == 0 ? markOn : markOff) + lblOff, numTable[130]));
			items.addElement(new MenuItem((Settings2.modeIndex == numTable[70] ? markOn : markOff) + lblZoneB, numTable[131]));
			items.addElement(new MenuItem((Settings2.modeIndex == numTable[91] ? markOn : markOff) + lblZoneC, numTable[132]));
			items.addElement(new MenuItem((Settings2.modeIndex == numTable[78] ? markOn : markOff) + lblZoneD, numTable[133]));
			GameView.listMenu.setItems(items);
			return numTable[70] != 0;
		}
		case 115: {
			AnimatedTile entry = (AnimatedTile) data;
			if (entry != null) {
				// Only the horizontal distance is checked here. The player moves when it exceeds
				// numTable[72], and the name packet is sent either way.
				if (Math.abs(entry.posX - Creature.getInstance().posX) > numTable[72]) {
					Creature.moveTo(entry.posX, entry.posY);
				}
				MessagePacketSender.getInstance().sendNameString(entry.tileInfo.id);
			}
			return numTable[70] != 0;
		}
		case 1272:
			openInfoMenu();
			return numTable[70] != 0;

		// A failed parse keeps the previous score, and that unchanged value is still written to
		// RMS under keyScore.
		case 12701:
			try {
				Settings2.scoreValue = Integer.parseInt(GameView.singleChoiceInput.option.getText());
			} catch (Exception e) {
			}
			RMS.writeRecord(keyScore, String.valueOf(Settings2.scoreValue));
			GameView.clearInputFields();
			return numTable[70] != 0;
		case 1800:
			openSettingsMenu();
			return numTable[70] != 0;

		case 1802:
			Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsForm());

			return numTable[70] != 0;

		case 1803:
			openAccountMenu();
			return numTable[70] != 0;
		case 1804:
			Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm3.getInstance());
			return numTable[70] != 0;
		case 1805:
			Display.getDisplay(GameMidlet.instance).setCurrent(new ConfigForm());
			return numTable[70] != 0;

		case 1807:
			Display.getDisplay(GameMidlet.instance).setCurrent(ConfigForm2.getInstance());
			return numTable[70] != 0;
		case 153:
			new SettingsForm4().show();
			return numTable[70] != 0;

		case 1806:
			Display.getDisplay(GameMidlet.instance).setCurrent(OptionsForm2.getInstance());
			return numTable[70] != 0;
		case 1808:
			SourceSelectForm.show();
			return numTable[70] != 0;
		case 1809:
			Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm());
			return numTable[70] != 0;

		case 159:
			Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm5());
			return numTable[70] != 0;
		case 154:

			Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm6());

			return numTable[70] != 0;
		// Moves toward the creature only when it exists and either axis is more than numTable[72]
		// away. The status flag is set whether or not the creature was found.
		case 99: {
			Creature target = World.findCreature(numTable[71]);
			if (target != null && (Math.abs(target.posX - Creature.getInstance().posX) > numTable[72] || Math.abs(target.posY - Creature.getInstance().posY) > numTable[72])) {
				Creature.moveTo(target.posX, target.posY);
			}
			World.getStatus().setFlag(numTable[73]);
			return numTable[70] != 0;
		}

		case 147:
			Settings2.setEntry(Creature.getInstance().units[World.selectedIndex].info.map);
			return numTable[70] != 0;
		// Saves the current mode into previousMode and resets the page before loading the region,
		// so the earlier mode is still known after the load. Case 119 does the same with
		// flagPveMap.
		case 118:
			World.getStatus().previousMode = World.getStatus().currentMode;
			World.pageIndex = numTable[75];
			flagPvpMap = numTable[70] != 0;
			World.loadRegion(numTable[80], numTable[81]);
			return numTable[70] != 0;
		case 119:
			World.getStatus().previousMode = World.getStatus().currentMode;
			World.pageIndex = numTable[75];
			flagPveMap = numTable[70] != 0;
			World.loadRegion(numTable[80], numTable[81]);
			return numTable[70] != 0;
		// Moves the same way as case 99, then sends a ping even if no creature was found.
		case 120: {
			Creature target = World.findCreature(numTable[82]);
			if (target != null && (Math.abs(target.posX - Creature.getInstance().posX) > numTable[72] || Math.abs(target.posY - Creature.getInstance().posY) > numTable[72])) {
				Creature.moveTo(target.posX, target.posY);
			}
			MessagePacketSender.getInstance().sendPing();
			return numTable[70] != 0;
		}
		case 7777:
			Display.getDisplay(GameMidlet.instance).setCurrent(new DevScreen());
			return numTable[70] != 0;
		case 128:
			Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm9());
			return numTable[70] != 0;

		// The prompt cases show singleChoiceInput with an Apply item and prefill the current
		// value. Selecting Apply sends that item's numTable code back through handleCommand, where
		// a matching case parses the text.
		case 12700:
			GameView.singleChoiceInput.show(lblScorePrompt, new MenuItem(lblApply, numTable[87]), numTable[70]);
			GameView.singleChoiceInput.option.setText(String.valueOf(Settings2.scoreValue));
			return numTable[70] != 0;
		case 126:
			GameView.singleChoiceInput.show(lblDifficultyPrompt, new MenuItem(lblApply, numTable[86]), numTable[70]);
			GameView.singleChoiceInput.option.setText(String.valueOf(Settings2.difficulty));
			return numTable[70] != 0;

		// toggle is numTable[70] when vibration was off and numTable[75] when it was on. The flag
		// takes toggle's low bit, and the prompt appears only for a nonzero toggle.
		case 124: {
			int toggle = !Settings2.vibrateEnabled ? numTable[70] : numTable[75];
			Settings2.vibrateEnabled = (toggle & 1) != 0;
			if (toggle != 0) {
				GameView.singleChoiceInput.show(keyFlagG, new MenuItem(lblApply, numTable[85]), numTable[75]);
				GameView.singleChoiceInput.option.setText(Settings2.getStatusText());
			}
			return numTable[70] != 0;
		}

		case 121:
			GameView.singleChoiceInput.show(lblHpPrompt, new MenuItem(lblApply, numTable[83]), numTable[70]);

			GameView.singleChoiceInput.option.setText(String.valueOf(Settings2.healthValue));

			return numTable[70] != 0;
		// storeFlag receives the current flag and two keys and returns the new value, which
		// replaces Settings2.logEnabled.
		case 156:
			Settings2.logEnabled = SessionManager.storeFlag(Settings2.logEnabled, keyFlagA, keyFlagB);
			return numTable[70] != 0;

		case 1801:

			Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm8.getInstance());
			return numTable[70] != 0;

		case 122:
			GameView.singleChoiceInput.show(lblManaPrompt, new MenuItem(lblApply, numTable[84]), numTable[70]);
			GameView.singleChoiceInput.option.setText(String.valueOf(Settings2.manaValue));
			return numTable[70] != 0;
		// Cases 15140–15146 set Creature.delayOption from numTable entries. The later 1515x, 1516x
		// and 1517x cases do the same for range, radius and distance.
		case 15140:
			Creature.delayOption = numTable[70];
			return numTable[70] != 0;

		case 15143:
			Creature.delayOption = numTable[123];
			return numTable[70] != 0;

		case 15146:
			Creature.delayOption = numTable[126];
			return numTable[70] != 0;
		case 15142:
			Creature.delayOption = numTable[122];
			return numTable[70] != 0;
		case 15145:
			Creature.delayOption = numTable[125];
			return numTable[70] != 0;
		case 15141:
			Creature.delayOption = numTable[121];
			return numTable[70] != 0;
		case 15144:
			Creature.delayOption = numTable[124];
			return numTable[70] != 0;
		case 15153:
			Creature.rangeOption = numTable[125];
			return numTable[70] != 0;
		case 15150:
			Creature.rangeOption = numTable[70];
			return numTable[70] != 0;

		case 15152:
			Creature.rangeOption = numTable[123];
			return numTable[70] != 0;
		case 15151:
			Creature.rangeOption = numTable[121];
			return numTable[70] != 0;
		case 15154:
			Creature.rangeOption = numTable[127];
			return numTable[70] != 0;
		// The stored record is numTable[77] when sound was on and numTable[70] when it was off.
		// The message describes the state being switched to. The flag is then flipped using the
		// low bit of numTable[70] or numTable[75].
		case 123:
			if (Settings2.soundEnabled) {
				RMS.writeRecord(keySound, numTable[77]);
				Settings2.setStatus(msgSoundOff);
			} else {
				RMS.writeRecord(keySound, numTable[70]);
				Settings2.setStatus(msgSoundOn);
			}
			Settings2.soundEnabled = !Settings2.soundEnabled ? (numTable[70] & 1) != 0 : (numTable[75] & 1) != 0;
			return numTable[70] != 0;
		// Same store-then-flip pattern as sound, applied to Settings2.vibrateOn with keyVibrate.
		case 125:
			if (Settings2.vibrateOn) {
				RMS.writeRecord(keyVibrate, numTable[77]);
				Settings2.setStatus(msgVibrateOff);
			} else {
				RMS.writeRecord(keyVibrate, numTable[70]);
				Settings2.setStatus(msgVibrateOn);
			}
			Settings2.vibrateOn = !Settings2.vibrateOn ? (numTable[70] & 1) != 0 : (numTable[75] & 1) != 0;
			return numTable[70] != 0;
		case 15163:
			Creature.radiusOption = numTable[78];
			return numTable[70] != 0;
		case 15165:
			Creature.radiusOption = numTable[71];
			return numTable[70] != 0;
		case 15161:
			Creature.radiusOption = numTable[70];
			return numTable[70] != 0;
		case 15164:
			Creature.radiusOption = numTable[73];
			return numTable[70] != 0;
		case 15162:
			Creature.radiusOption = numTable[91];
			return numTable[70] != 0;
		case 15167:
			Creature.radiusOption = numTable[16];
			return numTable[70] != 0;
		case 15166:
			Creature.radiusOption = numTable[99];
			return numTable[70] != 0;
		case 15176:
			Creature.distanceOption = numTable[16];
			return numTable[70] != 0;
		case 15177:
			Creature.distanceOption = numTable[128];
			return numTable[70] != 0;
		case 15179:
			Creature.distanceOption = numTable[121];
			return numTable[70] != 0;
		case 15174:
			Creature.distanceOption = numTable[71];
			return numTable[70] != 0;
		case 15178:
			Creature.distanceOption = numTable[129];
			return numTable[70] != 0;
		case 15175:
			Creature.distanceOption = numTable[99];
			return numTable[70] != 0;

		case 141:
			FriendList.getInstance().refresh2();
			return numTable[70] != 0;

		case 139:
			ItemListScreen.getInstance().showList();
			return numTable[70] != 0;
		case 145:
			Settings2.addEntry(Creature.getInstance().units[World.selectedIndex].info.map);
			return numTable[70] != 0;
		case 144:
			Settings2.unpinItem(Creature.getInstance().units[World.selectedIndex]);
			return numTable[70] != 0;

		case 148:
			Settings2.clearEntry(Creature.getInstance().units[World.selectedIndex].info.map);
			return numTable[70] != 0;
		case 11121:
			Settings2.addEntry(new SessionStage(numTable[70]));
			Settings2.setStatus(msgClassOne);
			return numTable[70] != 0;
		case 134:
			MessagePacketSender.getInstance().sendShortPair(World.selectedIndex, Creature.getInstance().units[World.selectedIndex].slot);
			return numTable[70] != 0;

		// A failed parse keeps the previous timer. The flag is set and the DelayedRunner thread
		// starts with that value, and the status shows prefixTimer, the timer and suffixRemaining.
		case 1577:

			try {
				Settings2.timer = Integer.parseInt(GameView.singleChoiceInput.option.getText());
			} catch (Exception e) {
			}
			World.getStatus().setFlag(numTable[120]);
			new Thread(new DelayedRunner(Settings2.timer)).start();

			Settings2.setStatus(prefixTimer + Settings2.timer + suffixRemaining);
			GameView.clearInputFields();

			return numTable[70] != 0;

		case 140:
			RecordListMenu.getInstance().refreshForm();
			return numTable[70] != 0;
		case 138:
			BlockList.getInstance().refresh();
			return numTable[70] != 0;
		// World.listIndex is used without a bounds or null check. The player moves to the target,
		// and the target also becomes followTarget.
		case 137: {
			Creature target = (Creature) World.creatures.elementAt(World.listIndex);
			Creature.moveTo(target.posX, target.posY);
			Creature.getInstance().followTarget = target;
			return numTable[70] != 0;
		}
		case 146:
			Settings2.removeEntry(Creature.getInstance().units[World.selectedIndex].info.map);
			return numTable[70] != 0;
		case 150:
			GameView.singleChoiceInput.show(lblSaveInterval, new MenuItem(lblApply, numTable[95]), numTable[70]);
			GameView.singleChoiceInput.option.setText(String.valueOf(saveInterval));
			return numTable[70] != 0;
		case 149:
			GameView.singleChoiceInput.show(lblPlayerLevel, new MenuItem(lblApply, numTable[94]), numTable[70]);
			GameView.singleChoiceInput.option.setText(String.valueOf(playerLevel));
			return numTable[70] != 0;

		case 133:
			GameView.singleChoiceInput.show(lblEmptyInput, new MenuItem(lblApply, numTable[88]), numTable[70]);
			GameView.singleChoiceInput.option.setText("");
			return numTable[70] != 0;

		case 143:
			Settings2.pinItem(Creature.getInstance().units[World.selectedIndex]);

			return numTable[70] != 0;

		// Same store-then-flip pattern as sound, for Settings2.boolFlag under keyBoolFlag.
		case 135:
			if (Settings2.boolFlag) {
				RMS.writeRecord(keyBoolFlag, numTable[77]);
			} else {
				RMS.writeRecord(keyBoolFlag, numTable[70]);
			}
			Settings2.boolFlag = !Settings2.boolFlag ? (numTable[70] & 1) != 0 : (numTable[75] & 1) != 0;
			return numTable[70] != 0;

		// Changes only the in-memory saveInterval. A failed parse leaves it as it was, and the
		// static initializer reads its startup value from keySaveInterval.
		case 15011:
			try {
				saveInterval = Long.parseLong(GameView.singleChoiceInput.option.getText());
			} catch (Exception e) {
			}
			GameView.clearInputFields();
			return numTable[70] != 0;
		case 151:
			GameView.singleChoiceInput.show(lblTimeValue, new MenuItem(lblApply, numTable[97]), numTable[70]);
			GameView.singleChoiceInput.option.setText(String.valueOf(Settings2.timeLimit));
			return numTable[70] != 0;
		case 152:

			GameView.singleChoiceInput.show(lblIntervalValue, new MenuItem(lblApply, numTable[98]), numTable[70]);
			GameView.singleChoiceInput.option.setText(String.valueOf(Settings2.interval));
			return numTable[70] != 0;
		case 1600:
			GameView.singleChoiceInput.show(lblMonitorInterval, new MenuItem(lblApply, numTable[96]), numTable[70]);
			GameView.singleChoiceInput.option.setText(String.valueOf(ResourceMonitor.intervalMinutes));
			return numTable[70] != 0;
		// Falls back to defaultUrl when GameBootstrap has no pending message.
		case 155: {
			String msg = GameBootstrap.pendingMessage != null ? GameBootstrap.pendingMessage : defaultUrl;

			World.getStatus().showMessage(keyNotify, msg, numTable[75] != 0);

			return numTable[70] != 0;
		}
		// The text is trimmed before parsing, so " 15 " stores 15 and shows msgMonitorSet with 15
		// and suffixSaved. "0" or "-3" show msgMonitorBad and store nothing. "abc" shows
		// msgMonitorError. The input is cleared in all three cases.
		case 16001:
			try {
				int interval = Integer.parseInt(GameView.singleChoiceInput.option.getText().trim());
				if (interval > 0) {
					ResourceMonitor.intervalMinutes = interval;
					RMS.writeRecord(keyMonitorInterval, String.valueOf(interval));
					Settings2.setStatus(msgMonitorSet + interval + suffixSaved);
				} else {
					Settings2.setStatus(msgMonitorBad);
				}
			} catch (Exception e) {
				Settings2.setStatus(msgMonitorError);
			}
			GameView.clearInputFields();
			return numTable[70] != 0;

		// A failed parse keeps the old health value, and nothing is written to RMS; case 1221
		// handles mana the same way.
		case 1211:
			try {
				Settings2.healthValue = Integer.parseInt(GameView.singleChoiceInput.option.getText());
			} catch (Exception e) {
			}
			GameView.clearInputFields();
			return numTable[70] != 0;

		case 1241:
			Settings2.setAddress(GameView.singleChoiceInput.option.getText());
			GameView.clearInputFields();
			return numTable[70] != 0;

		case 1221:
			try {
				Settings2.manaValue = Integer.parseInt(GameView.singleChoiceInput.option.getText());
			} catch (Exception e) {
			}
			GameView.clearInputFields();
			return numTable[70] != 0;

		// The difficulty is written to RMS even when parsing fails, in which case the previous
		// value is stored again.
		case 1261:
			try {
				Settings2.difficulty = Integer.parseInt(GameView.singleChoiceInput.option.getText());
			} catch (Exception e) {
			}
			RMS.writeRecord(keyDifficulty, String.valueOf(Settings2.difficulty));
			GameView.clearInputFields();
			return numTable[70] != 0;

		// The level is set first, then a FrameLoop thread starts for the unit found by
		// numTable[78], which may be null.
		case 1491: {
			try {
				playerLevel = Integer.parseInt(GameView.singleChoiceInput.option.getText());
			} catch (Exception e) {
			}
			GameView.clearInputFields();
			Reminder creature = World.findUnit(numTable[78]);
			new Thread(new FrameLoop(creature)).start();
			return numTable[70] != 0;
		}

		// Cases 1571–1573 differ only in the numTable value stored. Each persists it under
		// keyLockLevel and shows the same alert.
		case 1571:
			Settings2.lockLevel = numTable[75];
			RMS.writeRecord(keyLockLevel, String.valueOf(Settings2.lockLevel));
			GameView.showAlert(msgLockLevel);
			return numTable[70] != 0;
		case 1572:
			Settings2.lockLevel = numTable[70];
			RMS.writeRecord(keyLockLevel, String.valueOf(Settings2.lockLevel));
			GameView.showAlert(msgLockLevel);
			return numTable[70] != 0;
		case 1573:
			Settings2.lockLevel = numTable[91];
			RMS.writeRecord(keyLockLevel, String.valueOf(Settings2.lockLevel));
			GameView.showAlert(msgLockLevel);
			return numTable[70] != 0;
		// Unlike the other prompts, this Apply item has an empty label and code numTable[119];
		// case 1574 likewise uses numTable[118].
		case 1575:
			GameView.singleChoiceInput.show(lblCount, new MenuItem("", numTable[119]), numTable[70]);
			GameView.singleChoiceInput.option.setText(String.valueOf(Settings2.countValue));
			return numTable[70] != 0;

		case 1576:
			try {
				Settings2.countValue = Integer.parseInt(GameView.singleChoiceInput.option.getText());
			} catch (Exception e) {
			}
			Settings2.setStatus(prefixCount + Settings2.countValue);
			RMS.writeRecord(keyCount, String.valueOf(Settings2.countValue));
			GameView.clearInputFields();
			return numTable[70] != 0;
		case 1574:

			GameView.singleChoiceInput.show(lblCountInput, new MenuItem("", numTable[118]), numTable[70]);
			// Prefills the timer only when it is positive and otherwise leaves the field empty.
			GameView.singleChoiceInput.option.setText(Settings2.timer > 0 ? String.valueOf(Settings2.timer) : "");

			return numTable[70] != 0;

		// Turns the bonus off, stores numTable[75] as its value and reports lblBonus. This undoes
		// a range selection.
		case 1810:
			Settings2.bonusEnabled = numTable[75] != 0;
			Settings2.bonusValue = numTable[75];
			Settings2.setStatus(lblBonus);
			GameView.clearInputFields();
			return numTable[70] != 0;
		// Cases 1811–1816 each open a three-entry range list for one area, using three consecutive
		// numTable codes per area.
		case 1811:
			addRangeItems(lblAreaA, numTable[100], numTable[101], numTable[102]);

			return numTable[70] != 0;
		case 1812:
			addRangeItems(lblAreaB, numTable[103], numTable[104], numTable[105]);
			return numTable[70] != 0;
		case 1813:
			addRangeItems(lblAreaC, numTable[106], numTable[107], numTable[108]);
			return numTable[70] != 0;
		case 1814:
			addRangeItems(lblAreaD, numTable[109], numTable[110], numTable[111]);
			return numTable[70] != 0;
		case 1815:
			addRangeItems(lblAreaE, numTable[112], numTable[113], numTable[114]);
			return numTable[70] != 0;

		case 1816:
			addRangeItems(lblAreaF, numTable[115], numTable[116], numTable[117]);
			return numTable[70] != 0;
		case 1817:
			ClearForm.clear();
			return numTable[70] != 0;
		case 1370:
			Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm2.getInstance());
			return numTable[70] != 0;

		case 157:
			openCreatureMenu();
			return numTable[70] != 0;
		case 158:
			openEventMenu();
			return numTable[70] != 0;
		// A failed parse keeps the old interval, which is still written under keyInterval. Case
		// 15111 does the same for timeLimit under keyTimeLimit.
		case 15211:
			try {
				Settings2.interval = Long.parseLong(GameView.singleChoiceInput.option.getText());
			} catch (Exception e) {
			}
			RMS.writeRecord(keyInterval, String.valueOf(Settings2.interval));
			GameView.clearInputFields();
			return numTable[70] != 0;
		case 15111:
			try {
				Settings2.timeLimit = Long.parseLong(GameView.singleChoiceInput.option.getText());
			} catch (Exception e) {
			}
			RMS.writeRecord(keyTimeLimit, String.valueOf(Settings2.timeLimit));
			GameView.clearInputFields();
			return numTable[70] != 0;
		case 1111:
			Settings2.addEntry(new ActionHandler());
			Settings2.setStatus(msgNew1);
			return numTable[70] != 0;
		case 1112:
			Settings2.addEntry(new SessionStage());
			Settings2.setStatus(msgNew2);
			return numTable[70] != 0;

		// taskA is created once and reused. Each selection resets it and adds it again.
		case 1113:

			if (Settings2.taskA == null) Settings2.taskA = new SessionTask();
			Settings2.taskA.reset();
			Settings2.addEntry(Settings2.taskA);
			Settings2.setStatus(msgNew3);

			return numTable[70] != 0;
		// run() is called directly, so it executes on the caller's thread before the task is added
		// to the entries. Case 1115 does the same with taskC.
		case 1114:
			if (Settings2.taskB == null) Settings2.taskB = new CountdownTask();
			Settings2.taskB.run();
			Settings2.addEntry(Settings2.taskB);
			Settings2.setStatus(msgNew4);
			return numTable[70] != 0;

		case 1115:

			if (Settings2.taskC == null) Settings2.taskC = new PathWalker();
			Settings2.taskC.run();

			Settings2.addEntry(Settings2.taskC);
			Settings2.setStatus(msgNew5);

			return numTable[70] != 0;
		case 1217:
			openSpawnMenu();
			return numTable[70] != 0;

		// The anonymous thread declares its own numTable, textValue and opaqueInt, hiding the
		// outer static fields. Its initializer block runs during construction, before start, so
		// the table is ready before run.
		case 110020:
			new Thread() {
				// Separate from DebugMenu.numTable and filled only from this thread's textValue.
				private int[] numTable;
				private String textValue;
				private int opaqueInt;

				{
					initStrings();
					initNumTable();
				}

				private String decodeString(byte[] src) {
					if (opaqueInt != opaqueInt) {
					}
					int len = src.length - 2;
					byte[] key = {};
					byte[] dst = new byte[len];
					for (int i = 0; i < len; i++) {
						dst[i] = (byte) ((((src[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
					}
					int checksum = 0;
					for (int i = 0; i < len; i++) {
						checksum = ((checksum * 31) + (dst[i] & 0xFF)) & 0xFFFF;
					}
					int storedChecksum = ((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF);
					if (checksum != storedChecksum)
						return "";
					try {
						return new String(dst, 0, len, "UTF-8");
					} catch (Exception e) {
						return "";
					}
				}

				private void initNumTable() {
					if (opaqueInt != opaqueInt) {
					}
					String data = textValue;
					int count = data.length() / 4;
					numTable = new int[count];
					for (int i = 0; i < count; i++) {
						numTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
					}
				}

				@Override
				public void run() {
					if (opaqueInt != opaqueInt) {
					}
					// prepare is called before start, and start receives the first table entry as
					// a boolean.
					BaseHandler.prepare();
					BaseHandler.start(numTable[0] != 0);
				}

				private void initStrings() {
					if (opaqueInt != opaqueInt) {
					}
					// The six-byte array leaves four payload bytes, so the resulting table has at
					// most one entry. run needs numTable[0] to exist.
					textValue = decodeString(new byte[] { -79, -32, -55, 60, 0, 0 });
				}
			}.start();
			return numTable[70] != 0;
		// Any code not handled above goes to ToolMenu.handle and then to the numTable[75] return
		// below.
		default:
			ToolMenu.handle(cmd);
		}
		return numTable[75] != 0;
	}

	/**
	 * Lazily creates the single instance on the first call and returns the same object after that.
	 */
	public static DebugMenu getInstance() {
		if (opaqueInt != opaqueInt) {
		}
		if (instance == null)
			instance = new DebugMenu();
		return instance;
	}

	/**
	 * Three-entry pick menu using codes from numTable[66..68]. Case 131 opens it when the selected
	 * unit's slot is above numTable[70].
	 */
	private static void openModeMenu() {
		if (opaqueInt != opaqueInt) {
		}
		SyncVector items = new SyncVector();
		items.addElement(new MenuItem(lblPickA, numTable[66]));
		items.addElement(new MenuItem(lblPickB, numTable[67]));
		items.addElement(new MenuItem(lblPickC, numTable[68]));
		GameView.listMenu.setItems(items);
	}

	/**
	 * Eleven entries using lblOpt50–lblOpt60 with codes numTable[50..60]. Command 1800 opens it.
	 */
	public static void openSettingsMenu() {
		if (opaqueInt != opaqueInt) {
		}
		SyncVector items = new SyncVector();
		items.addElement(new MenuItem(lblOpt50, numTable[50]));
		items.addElement(new MenuItem(lblOpt51, numTable[51]));
		items.addElement(new MenuItem(lblOpt52, numTable[52]));
		items.addElement(new MenuItem(lblOpt53, numTable[53]));
		items.addElement(new MenuItem(lblOpt54, numTable[54]));
		items.addElement(new MenuItem(lblOpt55, numTable[55]));
		items.addElement(new MenuItem(lblOpt56, numTable[56]));
		items.addElement(new MenuItem(lblOpt57, numTable[57]));
		items.addElement(new MenuItem(lblOpt58, numTable[58]));
		items.addElement(new MenuItem(lblOpt59, numTable[59]));
		items.addElement(new MenuItem(lblOpt60, numTable[60]));
		GameView.listMenu.setItems(items);
	}

	/**
	 * Two entries; the second shows the current Settings2.countValue, so it must be reopened to
	 * show a change from case 1576. Command 158 opens it.
	 */
	public static void openEventMenu() {
		if (opaqueInt != opaqueInt) {
		}
		SyncVector items = new SyncVector();
		items.addElement(new MenuItem(lblEventTitle, numTable[64]));
		items.addElement(new MenuItem(lblCount + Settings2.countValue, numTable[65]));
		GameView.listMenu.setItems(items);
	}

}

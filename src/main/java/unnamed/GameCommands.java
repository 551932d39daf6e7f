package unnamed;

import lib.Display;

public class GameCommands
{
	public static boolean screenFlagOne;
	public static boolean screenFlagTwo;
	public static int jobCount;
	public static long timeoutMillis;
	public static SyncVector roomList;

	private static GameCommands instance;

	private static int[] numericTable;

	private static String noClanLabel;
	private static String noCoopLabel;
	private static String noAccountLabel;
	private static String noServerLabel;
	private static String noPlayerLabel;
	private static String noLevelLabel;
	private static String noNameLabel;
	private static String noIdLabel;
	private static String levelNumberLabel;
	private static String levelLabel;
	private static String levelPrefix;
	private static String emptyLabel;
	private static String countLabelPrefix;
	private static String noCountLabel;
	private static String musicLabel;
	private static String onLabel;
	private static String offLabel;
	private static String sfxLabel;
	private static String scoreLabel;
	private static String multiplierLabel;
	private static String travelItemOne;
	private static String travelItemFour;
	private static String travelItemThree;
	private static String travelItemFive;
	private static String buildMenuItemOne;
	private static String buildItemSix;
	private static String buildItemThree;
	private static String buildItemTwo;
	private static String buildItemFour;
	private static String menuLabelBuild;
	private static String buildItemSeven;
	private static String menuLabelExtra;
	private static String menuLabelOpen;
	private static String menuLabelAlt;
	private static String buildItemEleven;
	private static String statsMenuLabelA;
	private static String statsMenuLabelB;
	private static String statsMenuLabelC;
	private static String statsMenuLabelD;
	private static String timeLabel;
	private static String hintToggleLabel;
	private static String menuLabelRank;
	private static String menuLabelPoints;
	private static String roleTitleZero;
	private static String dangerLabelMid;
	private static String dangerLabelHigh;
	private static String roleTitleDefault;
	private static String socialMenuLabel;
	private static String socialLabelOne;
	private static String menuLabelFriend;
	private static String menuLabelGroupD;
	private static String menuLabelEnter;
	private static String menuLabelSound;
	private static String menuLabelTrade;
	private static String levelPrefixOne;
	private static String levelPrefixTwo;
	private static String levelPrefixThree;
	private static String menuLabelMain;
	private static String menuLabelAlt2;
	private static String menuLabelGroupB;
	private static String menuLabelRoster;
	private static String menuLabelFooter;
	private static String menuLabelGroupC;
	private static String menuLabelItemsB;
	private static String menuLabelItemsA;
	private static String menuLabelSupply;
	private static String menuLabelAchieve;
	private static String menuLabelMisc;
	private static String menuLabelLevel;
	private static String travelItemTwo;
	private static String socialLabelThree;
	private static String versionMenuLabel;
	private static String levelSavedMessage;
	private static String confirmLabelOne;
	private static String confirmYesLabel;
	private static String confirmNoLabel;
	private static String levelSetPrefix;
	private static String targetClearedMessage;
	private static String openMapLabel;
	private static String timeoutLabelTitle;
	private static String menuLabelLevelOut;
	private static String soundKey;
	private static String soundKeyOther;
	private static String soundOffMessage;
	private static String levelSavedKey;
	private static String vibrateKey;
	private static String vibrateOffMessage;
	private static String vibrateOnMessage;
	private static String scoreKey;
	private static String helpTextOne;
	private static String emptyTextLabel;
	private static String hideMessageKey;
	private static String stringKeyPlay;
	private static String difficultyNormal;
	private static String difficultyMedium;
	private static String difficultyHard;
	private static String difficultyKey;
	private static String timeoutKeyTwo;
	private static String helpTextThree;
	private static String difficultyExtreme;
	private static String jobKey;
	private static String goldKey;
	private static String timeoutLabel;
	private static String timeoutKey;
	private static String timeoutPrefix;
	private static String levelSetSuffix;
	private static String badLevelMessage;
	private static String errorMessageTimeout;
	private static String levelBumpKey;
	private static String helpTextTwo;
	private static String defaultChatText;
	private static String chatPromptKey;
	private static String clanKey;
	private static String clanFlagKey;
	private static String firstTaskMessage;
	private static String spawnLabelC;
	private static String cloneOneStatus;
	private static String cloneTwoStatus;
	private static String cloneThreeStatus;
	private static String cloneFourStatus;
	private static String cloneFiveStatus;
	private static String cloneSixStatus;
	private static String spawnLabelA;
	private static String spawnLabelB;
	private static String runCommandLabel;
	private static String scoreStoreKey;
	private static String noItemLabelKey;
	private static String hintToggleKey;
	private static String timeoutMessageKey;
	private static String rewardLabel;
	private static String levelMessagePrefix;
	private static String lastLevelKey;
	private static String bountyPrefix;
	private static String bountySuffix;
	private static String timeKey;
	private static String timeoutSettingKey;
	private static String selectedPrefix;
	private static String unselectedPrefix;
	private static String roleTitleThree;
	private static String roleTitleTwo;
	private static String roleTitleFour;
	private static String timeoutDefaultText;
	private static String packedNumericData;

	static
	{
		initStringTable();
		initNumericTable();
		roomList = new SyncVector();
		screenFlagOne = numericTable[75] != 0;
		screenFlagTwo = numericTable[75] != 0;
		jobCount = numericTable[75];
		timeoutMillis = 100L;
		if (RMS.load(timeoutDefaultText) != null)
		{
			try
			{
				timeoutMillis = Long.parseLong(RMS.load(timeoutDefaultText));
			}
			catch (Exception e)
			{
				timeoutMillis = 100L;
			}
		}
		if (RMS.load(timeoutKey) != null)
		{
			try
			{
				SystemMonitor.intervalMinutes = Integer.parseInt(RMS
						.load(timeoutKey));
			}
			catch (Exception e)
			{
			}
		}
	}

	public GameCommands()
	{
	}

	private static void initStringTable()
	{
		noClanLabel = decodeStringData(new byte[] {});
		noCoopLabel = decodeStringData(new byte[] {});
		noAccountLabel = decodeStringData(new byte[] {});
		noServerLabel = decodeStringData(new byte[] {});
		noPlayerLabel = decodeStringData(new byte[] {});
		noLevelLabel = decodeStringData(new byte[] {});
		noNameLabel = decodeStringData(new byte[] {});
		noIdLabel = decodeStringData(new byte[] {});
		levelNumberLabel = decodeStringData(new byte[] {});
		levelLabel = decodeStringData(new byte[] {});
		levelPrefix = decodeStringData(new byte[] {});
		emptyLabel = decodeStringData(new byte[] {});
		countLabelPrefix = decodeStringData(new byte[] {});
		noCountLabel = decodeStringData(new byte[] {});
		musicLabel = decodeStringData(new byte[] {});
		onLabel = decodeStringData(new byte[] {});
		offLabel = decodeStringData(new byte[] {});
		sfxLabel = decodeStringData(new byte[] {});
		scoreLabel = decodeStringData(new byte[] {});
		multiplierLabel = decodeStringData(new byte[] {});
		travelItemOne = decodeStringData(new byte[] {});
		travelItemFour = decodeStringData(new byte[] {});
		travelItemThree = decodeStringData(new byte[] {});
		travelItemFive = decodeStringData(new byte[] {});
		buildMenuItemOne = decodeStringData(new byte[] {});
		buildItemSix = decodeStringData(new byte[] {});
		buildItemThree = decodeStringData(new byte[] {});
		buildItemTwo = decodeStringData(new byte[] {});
		buildItemFour = decodeStringData(new byte[] {});
		menuLabelBuild = decodeStringData(new byte[] {});
		buildItemSeven = decodeStringData(new byte[] {});
		menuLabelExtra = decodeStringData(new byte[] {});
		menuLabelOpen = decodeStringData(new byte[] {});
		menuLabelAlt = decodeStringData(new byte[] {});
		buildItemEleven = decodeStringData(new byte[] {});
		statsMenuLabelA = decodeStringData(new byte[] {});
		statsMenuLabelB = decodeStringData(new byte[] {});
		statsMenuLabelC = decodeStringData(new byte[] {});
		statsMenuLabelD = decodeStringData(new byte[] {});
		timeLabel = decodeStringData(new byte[] {});
		hintToggleLabel = decodeStringData(new byte[] {});
		menuLabelRank = decodeStringData(new byte[] {});
		menuLabelPoints = decodeStringData(new byte[] {});
		roleTitleZero = decodeStringData(new byte[] {});
		dangerLabelMid = decodeStringData(new byte[] {});
		dangerLabelHigh = decodeStringData(new byte[] {});
		roleTitleDefault = decodeStringData(new byte[] {});
		socialMenuLabel = decodeStringData(new byte[] {});
		socialLabelOne = decodeStringData(new byte[] {});
		menuLabelFriend = decodeStringData(new byte[] {});
		menuLabelGroupD = decodeStringData(new byte[] {});
		menuLabelEnter = decodeStringData(new byte[] {});
		menuLabelSound = decodeStringData(new byte[] {});
		menuLabelTrade = decodeStringData(new byte[] {});
		levelPrefixOne = decodeStringData(new byte[] {});
		levelPrefixTwo = decodeStringData(new byte[] {});
		levelPrefixThree = decodeStringData(new byte[] {});
		menuLabelMain = decodeStringData(new byte[] {});
		menuLabelAlt2 = decodeStringData(new byte[] {});
		menuLabelGroupB = decodeStringData(new byte[] {});
		menuLabelRoster = decodeStringData(new byte[] {});
		menuLabelFooter = decodeStringData(new byte[] {});
		menuLabelGroupC = decodeStringData(new byte[] {});
		menuLabelItemsB = decodeStringData(new byte[] {});
		menuLabelItemsA = decodeStringData(new byte[] {});
		menuLabelSupply = decodeStringData(new byte[] {});
		menuLabelAchieve = decodeStringData(new byte[] {});
		menuLabelMisc = decodeStringData(new byte[] {});
		menuLabelLevel = decodeStringData(new byte[] {});
		travelItemTwo = decodeStringData(new byte[] {});
		socialLabelThree = decodeStringData(new byte[] {});
		versionMenuLabel = decodeStringData(new byte[] {});
		levelSavedMessage = decodeStringData(new byte[] {});
		confirmLabelOne = decodeStringData(new byte[] {});
		confirmYesLabel = decodeStringData(new byte[] {});
		confirmNoLabel = decodeStringData(new byte[] {});
		levelSetPrefix = decodeStringData(new byte[] {});
		targetClearedMessage = decodeStringData(new byte[] {});
		openMapLabel = decodeStringData(new byte[] {});
		timeoutLabelTitle = decodeStringData(new byte[] {});
		menuLabelLevelOut = decodeStringData(new byte[] {});
		soundKey = decodeStringData(new byte[] {});
		soundKeyOther = decodeStringData(new byte[] { -37, -33, 7, 10, 23,
				-93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10,
				-90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, 24, -24 });
		soundOffMessage = decodeStringData(new byte[] { -55, -33, 7, 12, 23,
				-93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10,
				-90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, -11, -104 });
		levelSavedKey = decodeStringData(new byte[] {});
		vibrateKey = decodeStringData(new byte[] {});
		vibrateOffMessage = decodeStringData(new byte[] {});
		vibrateOnMessage = decodeStringData(new byte[] {});
		scoreKey = decodeStringData(new byte[] { -37, -33, 6, 104, 120, -93,
				-81, 0, 115, 19, -126, -60, -46, 56, -59, -50, 63, -125, -120,
				-101, -109, -84, 4, -107, -101, 123, -30, 106, 122 });
		helpTextOne = decodeStringData(new byte[] {});
		emptyTextLabel = decodeStringData(new byte[] {});
		hideMessageKey = decodeStringData(new byte[] {});
		stringKeyPlay = decodeStringData(new byte[] {});
		difficultyNormal = decodeStringData(new byte[] {});
		difficultyMedium = decodeStringData(new byte[] {});
		difficultyHard = decodeStringData(new byte[] {});
		difficultyKey = decodeStringData(new byte[] {});
		timeoutKeyTwo = decodeStringData(new byte[] { -45, -33, 6, 108, 120,
				-93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73,
				-105, -54, 89, -36, -120, -32, -117, -93, 87, -1, -66, -112,
				-70 });
		helpTextThree = decodeStringData(new byte[] { -45, -33, 6, 108, 120,
				-93, -81, 0, 115, 19, -120, -34, 96, 27, -70, 29, -19, -52, 8,
				-18, 12, -13, 7, 46, 96, 112, -84, 5, 36, -101, -121, 90, 14,
				1, -124, -83, -124, 36, 72 });
		difficultyExtreme = decodeStringData(new byte[] { -45, -33, 6, 108,
				120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72,
				73, 84, 34, -30, 125, 46, 99, 112, -21, -38, 40, -20, 108, 87,
				-82, -53, 25, -96, 56, -103, -7, -29, -85 });
		jobKey = decodeStringData(new byte[] {});
		goldKey = decodeStringData(new byte[] { -37, -33, 6, 104, 120, -93,
				-81, 0, 115, 19, -126, -60, -41, -92, -126, 9, 63, -120, 8,
				-18, 22, -83, 2, -63, -106, 126, -29, -37, 41, -31, -28, -97,
				86, 100, -17 });
		timeoutLabel = decodeStringData(new byte[] {});
		timeoutKey = decodeStringData(new byte[] {});
		timeoutPrefix = decodeStringData(new byte[] {});
		levelSetSuffix = decodeStringData(new byte[] {});
		badLevelMessage = decodeStringData(new byte[] {});
		errorMessageTimeout = decodeStringData(new byte[] {});
		levelBumpKey = decodeStringData(new byte[] {});
		helpTextTwo = decodeStringData(new byte[] { -53, 91, 117, 88, 18,
				-93, 82, -8, 115, 19, -76, 7, 96, 11, 29, -42, 126, 118, -62,
				-99, -117, -89, 0, -107, -89, -104, -31 });
		defaultChatText = decodeStringData(new byte[] {});
		chatPromptKey = decodeStringData(new byte[] {});
		clanKey = decodeStringData(new byte[] {});
		clanFlagKey = decodeStringData(new byte[] {});
		firstTaskMessage = decodeStringData(new byte[] {});
		spawnLabelC = decodeStringData(new byte[] {});
		cloneOneStatus = decodeStringData(new byte[] {});
		cloneTwoStatus = decodeStringData(new byte[] {});
		cloneThreeStatus = decodeStringData(new byte[] {});
		cloneFourStatus = decodeStringData(new byte[] {});
		cloneFiveStatus = decodeStringData(new byte[] {});
		cloneSixStatus = decodeStringData(new byte[] {});
		spawnLabelA = decodeStringData(new byte[] {});
		spawnLabelB = decodeStringData(new byte[] {});
		runCommandLabel = decodeStringData(new byte[] {});
		scoreStoreKey = decodeStringData(new byte[] {});
		noItemLabelKey = decodeStringData(new byte[] {});
		hintToggleKey = decodeStringData(new byte[] {});
		timeoutMessageKey = decodeStringData(new byte[] {});
		rewardLabel = decodeStringData(new byte[] {});
		levelMessagePrefix = decodeStringData(new byte[] {});
		lastLevelKey = decodeStringData(new byte[] {});
		bountyPrefix = decodeStringData(new byte[] {});
		bountySuffix = decodeStringData(new byte[] { -17, 76, 113, 80, -6, 9,
				-86, -20, -34, 0 });
		timeKey = decodeStringData(new byte[] {});
		timeoutSettingKey = decodeStringData(new byte[] {});
		selectedPrefix = decodeStringData(new byte[] {});
		unselectedPrefix = decodeStringData(new byte[] {});
		roleTitleThree = decodeStringData(new byte[] {});
		roleTitleTwo = decodeStringData(new byte[] {});
		roleTitleFour = decodeStringData(new byte[] {});
		timeoutDefaultText = decodeStringData(new byte[] {});
		packedNumericData = decodeStringData(new byte[] { -113, -4, -39, 82,
				-101, 67, -21, -25, 80, -34,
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
				22, -108 });
	}

	public static void showStatsMenu()
	{
		SyncVector items = new SyncVector();
		items.addElement(new Button(menuLabelLevel, numericTable[61]));
		items.addElement(new Button(travelItemTwo, numericTable[62]));
		items.addElement(new Button(socialLabelThree, numericTable[63]));
		GameCanvas.menuPanel.setItems(items);
	}

	private static void showTravelMenu()
	{
		SyncVector items = new SyncVector();
		items.addElement(new Button(travelItemOne, numericTable[18]));
		items.addElement(new Button(travelItemFour, numericTable[19]));
		items.addElement(new Button(travelItemThree, numericTable[20]));
		items.addElement(new Button(travelItemFive, numericTable[21]));
		GameCanvas.menuPanel.setItems(items);
	}

	public static void showLevelChoices(String label, int level1, int level2,
			int level3)
	{
		SyncVector items = new SyncVector();
		items.addElement(new Button(label + levelPrefixOne + level1 + ")",
				level1 + numericTable[49]));
		items.addElement(new Button(label + levelPrefixTwo + level2 + ")",
				level2 + numericTable[49]));
		items.addElement(new Button(label + levelPrefixThree + level3 + ")",
				level3 + numericTable[49]));
		GameCanvas.menuPanel.setItems(items);
	}

	// Unpacks four characters of the decoded string into each int
	private static void initNumericTable()
	{
		String packed = packedNumericData;
		int count = packed.length() / 4;
		numericTable = new int[count];
		for (int i = 0; i < count; i++)
		{
			numericTable[i] = packed.charAt(i * 4) << 24
					| packed.charAt(i * 4 + 1) << 16
					| packed.charAt(i * 4 + 2) << 8
					| packed.charAt(i * 4 + 3);
		}
	}

	public static void showSocialMenu()
	{
		SyncVector items = new SyncVector();
		if (Settings2.fixedLevelOn)
		{
			items.addElement(new Button(socialMenuLabel, numericTable[42]));
		}
		items.addElement(new Button(socialLabelOne, numericTable[43]));
		items.addElement(new Button(menuLabelFriend, numericTable[44]));
		items.addElement(new Button(menuLabelGroupD, numericTable[45]));
		items.addElement(new Button(menuLabelEnter, numericTable[46]));
		items.addElement(new Button(menuLabelSound, numericTable[47]));
		items.addElement(new Button(menuLabelTrade, numericTable[48]));
		GameCanvas.menuPanel.setItems(items);
	}

	public static void showInfoMenu()
	{
		SyncVector items = new SyncVector();
		if (Settings2.currentTarget != null)
		{
			items.addElement(new Button(noClanLabel, numericTable[0]));
		}
		else
		{
			items.addElement(new Button(noCoopLabel, numericTable[1]));
		}
		items.addElement(new Button(noAccountLabel, numericTable[2]));
		items.addElement(new Button(noServerLabel + Settings2.targetInfo(),
				numericTable[3]));
		items.addElement(new Button(noPlayerLabel, numericTable[4]));
		items.addElement(new Button(noLevelLabel, numericTable[5]));
		items.addElement(new Button(noNameLabel, numericTable[6]));
		items.addElement(new Button(noIdLabel, numericTable[7]));
		items.addElement(new Button(levelNumberLabel + Settings2.primaryLimit
				+ "", numericTable[8]));
		items.addElement(new Button(levelLabel + Settings2.secondaryLimit + "",
				numericTable[9]));
		items.addElement(new Button(Settings2.countLimit > 0
				? (levelPrefix + Settings2.countLimit)
				: emptyLabel, numericTable[10]));
		items.addElement(new Button(Settings2.amountLimit > 0
				? (countLabelPrefix + Settings2.amountLimit)
				: noCountLabel, numericTable[11]));
		items.addElement(new Button(musicLabel
				+ (Settings2.soundEnabled ? onLabel : offLabel),
				numericTable[12]));
		items.addElement(new Button(sfxLabel
				+ (Settings2.customTextEnabled ? onLabel : offLabel),
				numericTable[13]));
		items.addElement(new Button(scoreLabel + Settings2.scoreValue,
				numericTable[14]));
		items.addElement(new Button(multiplierLabel + Settings2.multiplier,
				numericTable[15]));
		items.addElement(new Button(
				EncodedStrings.labelTable[numericTable[16]], numericTable[17]));
		GameCanvas.menuPanel.setItems(items);
	}

	public static void showBuildMenu()
	{
		SyncVector items = new SyncVector();
		items.addElement(new Button(buildMenuItemOne, numericTable[22]));
		items.addElement(new Button(buildItemSix, numericTable[23]));
		items.addElement(new Button(buildItemThree, numericTable[24]));
		items.addElement(new Button(buildItemTwo, numericTable[25]));
		items.addElement(new Button(buildItemFour, numericTable[26]));
		items.addElement(new Button(menuLabelBuild, numericTable[27]));
		items.addElement(new Button(buildItemSeven, numericTable[28]));
		items.addElement(new Button(menuLabelExtra, numericTable[29]));
		items.addElement(new Button(menuLabelOpen, numericTable[30]));
		items.addElement(new Button(menuLabelAlt, numericTable[31]));
		items.addElement(new Button(buildItemEleven, numericTable[32]));
		GameCanvas.menuPanel.setItems(items);
	}

	public static void showSettingsMenu()
	{
		SyncVector items = new SyncVector();
		items.addElement(new Button(statsMenuLabelA, numericTable[33]));
		items.addElement(new Button(statsMenuLabelB, numericTable[34]));
		items.addElement(new Button(statsMenuLabelC, numericTable[35]));
		items.addElement(new Button(statsMenuLabelD, numericTable[36]));
		items.addElement(new Button(timeLabel + timeoutMillis + "",
				numericTable[37]));
		items.addElement(new Button(hintToggleLabel
				+ (Settings2.reportEnabled ? onLabel : offLabel),
				numericTable[38]));
		items.addElement(new Button(menuLabelRank
				+ (Settings2.fixedLevelOn
						? (" [" + Settings2.fixedLevel + "]")
						: ""), numericTable[39]));
		items.addElement(new Button(menuLabelPoints, numericTable[40]));
		String modeLabel;
		switch (Settings2.mode)
		{
			case 0 :
				modeLabel = roleTitleZero;
				break;
			case 1 :
				modeLabel = dangerLabelMid;
				break;
			case 2 :
				modeLabel = dangerLabelHigh;
				break;
			default :
				modeLabel = roleTitleDefault;
				break;
		}
		items.addElement(new Button(modeLabel, numericTable[41]));
		GameCanvas.menuPanel.setItems(items);
	}

	private static String decodeStringData(byte[] data)
	{
		int len = data.length - 2;
		byte[] decoded = new byte[len];
		byte[] keys = new byte[] { 42, -15, 50, -91, -52, 105, 107, 6, 121,
				-103, 0, 65, -38, -50, -94, 99 };
		for (int i = 0; i < len; i++)
		{
			int plain = (data[i] & 255 ^ i * 13 & 255 ^ keys[i * 7 + 3 & 15] & 255)
					- (keys[i & 15] & 255) & 255;
			decoded[i] = (byte) plain;
		}
		int checksum = 0;
		for (int i = 0; i < len; i++)
		{
			checksum = checksum * 31 + (decoded[i] & 255) & 65535;
		}
		int expectedChecksum = (data[len] & 255) << 8 | data[len + 1] & 255;
		if (checksum != expectedChecksum)
		{
			return "";
		}
		try
		{
			return new String(decoded, 0, len, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public boolean handleCommand(int commandId, Object argument)
	{
		Button inputButton;
		if (commandId > numericTable[49] && commandId <= numericTable[69])
		{
			// Commands in this range pick a fixed level
			int level = commandId - numericTable[49];
			Settings2.fixedLevelOn = (numericTable[70] != 0);
			Settings2.fixedLevel = level;
			Settings2.showNotice(levelSetPrefix.concat(String.valueOf(level)));
			GameCanvas.dismissPanels();
			return numericTable[70] != 0;
		}
		switch (commandId)
		{
			case 99 :
			{
				Mob mob = Game.findMob(numericTable[71]);
				if (mob != null)
				{
					int distanceX = Math.abs(mob.posX - Mob.getPlayer().posX);
					int distanceY = Math.abs(mob.posY - Mob.getPlayer().posY);
					if (distanceX > numericTable[72] || distanceY > numericTable[72])
					{
						Mob.moveTo(mob.posX, mob.posY);
					}
				}
				Game.getCanvas().setState(numericTable[73]);
				break;
			}
			case 100 :
			{
				showInfoMenu();
				break;
			}
			case 103 :
			{
				Settings2.showNotice(targetClearedMessage);
				Settings2.currentTarget = null;
				break;
			}
			case 106 :
			{
				SyncVector items = new SyncVector();
				items.addElement(new Button(openMapLabel, numericTable[74],
						null));
				for (int index = numericTable[75]; index < roomList.size(); index++)
				{
					TileData room = (TileData) roomList.elementAt(index);
					items.addElement(new Button(room.label, numericTable[76],
							room));
				}
				GameCanvas.menuPanel.setItems(items);
				break;
			}
			case 107 :
			{
				Settings2.travelTo(numericTable[77], TileMap.animMode);
				Settings2.showNotice(openMapLabel);
				break;
			}
			case 108 :
			{
				Settings2.travelTo(((TileData) argument).width, TileMap.animMode);
				break;
			}
			case 109 :
			{
				Message message;
				if ((message = Game.findMessage(numericTable[78])) != null)
				{
					Settings2.markTarget(message.info.id);
				}
				break;
			}
			case 110 :
			{
				Message message;
				if ((message = Game.findMessage(numericTable[78])) != null)
				{
					Settings2.unmarkTarget(message.info.id);
				}
				break;
			}
			case 111 :
			{
				new Thread(new PollThread(Game.findMessage(numericTable[78])))
						.start();
				break;
			}
			case 114 :
			{
				SyncVector items = new SyncVector();
				SyncVector seenTiles = new SyncVector();
				for (int index = numericTable[75]; index < Game.tileSprites.size(); index++)
				{
					TileSprite sprite = (TileSprite) Game.tileSprites.elementAt(index);
					if (!seenTiles.contains(sprite.tileInfo))
					{
						seenTiles.addElement(sprite.tileInfo);
						items.addElement(new Button(sprite.tileInfo.displayName,
								numericTable[79], sprite));
					}
				}
				GameCanvas.menuPanel.setItems(items);
				break;
			}
			case 115 :
			{
				TileSprite sprite;
				if ((sprite = (TileSprite) argument) != null)
				{
					if (Math.abs(sprite.posX - Mob.getPlayer().posX) > numericTable[72])
					{
						Mob.moveTo(sprite.posX, sprite.posY);
					}
					GameSender.getInstance().sendNamedString(sprite.tileInfo.sourceId);
				}
				break;
			}
			case 118 :
			{
				((GameMenu2) Game.getCanvas()).backButton = Game.getCanvas().activeScreen;
				Game.scrollOffset = numericTable[75];
				screenFlagOne = numericTable[70] != 0;
				Game.openScreen(numericTable[80], numericTable[81]);
				break;
			}
			case 119 :
			{
				((GameMenu2) Game.getCanvas()).backButton = Game.getCanvas().activeScreen;
				Game.scrollOffset = numericTable[75];
				screenFlagTwo = numericTable[70] != 0;
				Game.openScreen(numericTable[80], numericTable[81]);
				break;
			}
			case 120 :
			{
				Mob mob = Game.findMob(numericTable[82]);
				if (mob != null)
				{
					int distanceX = Math.abs(mob.posX - Mob.getPlayer().posX);
					int distanceY = Math.abs(mob.posY - Mob.getPlayer().posY);
					if (distanceX > numericTable[72] || distanceY > numericTable[72])
					{
						Mob.moveTo(mob.posX, mob.posY);
					}
				}
				GameSender.getInstance().sendBarePacket();
				break;
			}
			case 121 :
			{
				inputButton = new Button(timeoutLabelTitle, numericTable[83]);
				GameCanvas.inputPanel.show(emptyLabel, inputButton, numericTable[70]);
				GameCanvas.inputPanel.textField.setText(String
						.valueOf(Settings2.countLimit));
				break;
			}
			case 122 :
			{
				inputButton = new Button(timeoutLabelTitle, numericTable[84]);
				GameCanvas.inputPanel.show(menuLabelLevelOut, inputButton,
						numericTable[70]);
				GameCanvas.inputPanel.textField.setText(String
						.valueOf(Settings2.amountLimit));
				break;
			}
			case 123 :
			{
				if (Settings2.soundEnabled)
				{
					RMS.saveInt(soundKey, numericTable[77]);
					Settings2.showNotice(soundKeyOther);
				}
				else
				{
					RMS.saveInt(soundKey, numericTable[70]);
					Settings2.showNotice(soundOffMessage);
				}
				Settings2.soundEnabled = !Settings2.soundEnabled
						? (numericTable[70] & 1) != 0
						: (numericTable[75] & 1) != 0;
				break;
			}
			case 124 :
			{
				int enabled = !Settings2.customTextEnabled ? numericTable[70]
						: numericTable[75];
				Settings2.customTextEnabled = (enabled & 1) != 0;
				if (enabled != 0)
				{
					inputButton = new Button(timeoutLabelTitle, numericTable[85]);
					GameCanvas.inputPanel.show(levelSavedKey, inputButton,
							numericTable[75]);
					GameCanvas.inputPanel.textField.setText(Settings2
							.getCustomText());
				}
				break;
			}
			case 125 :
			{
				if (Settings2.vibrateEnabled)
				{
					RMS.saveInt(vibrateKey, numericTable[77]);
					Settings2.showNotice(vibrateOffMessage);
				}
				else
				{
					RMS.saveInt(vibrateKey, numericTable[70]);
					Settings2.showNotice(vibrateOnMessage);
				}
				Settings2.vibrateEnabled = !Settings2.vibrateEnabled
						? (numericTable[70] & 1) != 0
						: (numericTable[75] & 1) != 0;
				break;
			}
			case 126 :
			{
				inputButton = new Button(timeoutLabelTitle, numericTable[86]);
				GameCanvas.inputPanel.show(scoreKey, inputButton, numericTable[70]);
				GameCanvas.inputPanel.textField.setText(String
						.valueOf(Settings2.scoreValue));
				break;
			}
			case 127 :
			{
				showTravelMenu();
				break;
			}
			case 128 :
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(
						new SettingsForm9());
				break;
			}
			case 131 :
			{
				if (Mob.getPlayer().slots[Game.selectedIndex].depth > numericTable[70])
				{
					showConfirmMenu();
				}
				else
				{
					GameSender.getInstance().sendByteIntQ(Game.selectedIndex,
							numericTable[70]);
				}
				break;
			}
			case 132 :
			{
				GameSender.getInstance().sendByteIntQ(Game.selectedIndex,
						numericTable[70]);
				break;
			}
			case 133 :
			{
				inputButton = new Button(timeoutLabelTitle, numericTable[88]);
				GameCanvas.inputPanel.show(emptyTextLabel, inputButton,
						numericTable[70]);
				GameCanvas.inputPanel.textField.setText("");
				break;
			}
			case 134 :
			{
				GameSender.getInstance().sendByteIntQ(Game.selectedIndex,
						Mob.getPlayer().slots[Game.selectedIndex].depth);
				break;
			}
			case 135 :
			{
				if (Settings2.hideMessages)
				{
					RMS.saveInt(hideMessageKey, numericTable[77]);
				}
				else
				{
					RMS.saveInt(hideMessageKey, numericTable[70]);
				}
				Settings2.hideMessages = !Settings2.hideMessages
						? (numericTable[70] & 1) != 0
						: (numericTable[75] & 1) != 0;
				break;
			}
			case 136 :
			{
				SyncVector items = new SyncVector();
				items.addElement(new Button((Settings2.difficulty == 0 ? "" : "  ")
						+ stringKeyPlay, numericTable[89]));
				items.addElement(new Button(
						(Settings2.difficulty == numericTable[70] ? "" : "  ")
								+ difficultyNormal, numericTable[90]));
				items.addElement(new Button(
						(Settings2.difficulty == numericTable[91] ? "" : "  ")
								+ difficultyMedium, numericTable[92]));
				items.addElement(new Button(
						(Settings2.difficulty == numericTable[78] ? "" : "  ")
								+ difficultyHard, numericTable[93]));
				GameCanvas.menuPanel.setItems(items);
				break;
			}
			case 137 :
			{
				Mob mob;
				Mob.moveTo((mob = (Mob) Game.mobs
						.elementAt(Game.selectedMobIndex)).posX, mob.posY);
				Mob.getPlayer().target = mob;
				break;
			}
			case 138 :
			{
				NoteListScreen.getInstance().showList();
				break;
			}
			case 139 :
			{
				NameListMenu.getInstance().showList();
				break;
			}
			case 140 :
			{
				BookmarkList.getInstance().refreshView();
				break;
			}
			case 141 :
			{
				ContactListScreen.getInstance().showList();
				break;
			}
			case 143 :
			{
				Settings2.useSlot(Mob.getPlayer().slots[Game.selectedIndex]);
				break;
			}
			case 144 :
			{
				Settings2.dropSlot(Mob.getPlayer().slots[Game.selectedIndex]);
				break;
			}
			case 145 :
			{
				Settings2.addToFirstList(Mob.getPlayer()
						.slots[Game.selectedIndex].info.id);
				break;
			}
			case 146 :
			{
				Settings2.removeFromFirstList(Mob.getPlayer()
						.slots[Game.selectedIndex].info.id);
				break;
			}
			case 147 :
			{
				Settings2.addToSecondList(Mob.getPlayer()
						.slots[Game.selectedIndex].info.id);
				break;
			}
			case 148 :
			{
				Settings2.removeFromSecondList(Mob.getPlayer()
						.slots[Game.selectedIndex].info.id);
				break;
			}
			case 149 :
			{
				inputButton = new Button(timeoutLabelTitle, numericTable[94]);
				GameCanvas.inputPanel.show(jobKey, inputButton, numericTable[70]);
				GameCanvas.inputPanel.textField.setText(String.valueOf(jobCount));
				break;
			}
			case 150 :
			{
				inputButton = new Button(timeoutLabelTitle, numericTable[95]);
				GameCanvas.inputPanel.show(goldKey, inputButton, numericTable[70]);
				GameCanvas.inputPanel.textField.setText(String
						.valueOf(timeoutMillis));
				break;
			}
			case 151 :
			{
				inputButton = new Button(timeoutLabelTitle, numericTable[97]);
				GameCanvas.inputPanel.show(levelBumpKey, inputButton,
						numericTable[70]);
				GameCanvas.inputPanel.textField.setText(String
						.valueOf(Settings2.primaryLimit));
				break;
			}
			case 152 :
			{
				inputButton = new Button(timeoutLabelTitle, numericTable[98]);
				GameCanvas.inputPanel.show(helpTextTwo, inputButton,
						numericTable[70]);
				GameCanvas.inputPanel.textField.setText(String
						.valueOf(Settings2.secondaryLimit));
				break;
			}
			case 153 :
			{
				new SettingsForm5().show();
				break;
			}
			case 154 :
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(
						new SettingsForm7());
				break;
			}
			case 155 :
			{
				String text = ChatHistory.lastText != null
						? ChatHistory.lastText
						: defaultChatText;
				Game.getCanvas().openTextInput(chatPromptKey, text,
						numericTable[75] != 0);
				break;
			}
			case 156 :
			{
				Settings2.reportEnabled = AppLauncher.storeResult(
						Settings2.reportEnabled, clanKey, clanFlagKey);
				break;
			}
			case 157 :
			{
				showStatsMenu();
				break;
			}
			case 158 :
			{
				showVersionMenu();
				break;
			}
			case 159 :
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(
						new SettingsForm6());
				break;
			}
			case 1111 :
			{
				Settings2.setTask(new Bravo());
				Settings2.showNotice(firstTaskMessage);
				break;
			}
			case 1112 :
			{
				Settings2.setTask(new GameStateHandler());
				Settings2.showNotice(spawnLabelC);
				break;
			}
			case 1113 :
			{
				Settings2.resettableTask.reset();
				Settings2.setTask(Settings2.resettableTask);
				Settings2.showNotice(spawnLabelA);
				break;
			}
			case 1114 :
			{
				Settings2.backgroundTask.run();
				Settings2.setTask(Settings2.backgroundTask);
				Settings2.showNotice(spawnLabelB);
				break;
			}
			case 1115 :
			{
				Settings2.defaultTask.run();
				Settings2.setTask(Settings2.defaultTask);
				Settings2.showNotice(runCommandLabel);
				break;
			}
			case 1181 :
			{
				Settings2.removeFromSecondList(Settings2.secondList[Game.selectedIndex]);
				break;
			}
			case 1182 :
			{
				Settings2.clearSecondList();
				break;
			}
			case 1183 :
			{
				Settings2.addToSecondList(Mob.getPlayer()
						.slots[Game.selectedIndex].info.id);
				break;
			}
			case 1191 :
			{
				Settings2.removeFromFirstList(Settings2.firstList[Game.selectedIndex]);
				break;
			}
			case 1192 :
			{
				Settings2.clearFirstList();
				break;
			}
			case 1193 :
			{
				Settings2.addToFirstList(Mob.getPlayer()
						.slots[Game.selectedIndex].info.id);
				break;
			}
			case 1211 :
			{
				try
				{
					Settings2.countLimit = Integer
							.parseInt(GameCanvas.inputPanel.textField.getText());
				}
				catch (Exception e)
				{
				}
				GameCanvas.dismissPanels();
				break;
			}
			case 1217 :
			{
				showBuildMenu();
				break;
			}
			case 1221 :
			{
				try
				{
					Settings2.amountLimit = Integer
							.parseInt(GameCanvas.inputPanel.textField.getText());
				}
				catch (Exception e)
				{
				}
				GameCanvas.dismissPanels();
				break;
			}
			case 1241 :
			{
				Settings2.setCustomText(GameCanvas.inputPanel.textField.getText());
				GameCanvas.dismissPanels();
				break;
			}
			case 1261 :
			{
				try
				{
					Settings2.scoreValue = Integer
							.parseInt(GameCanvas.inputPanel.textField.getText());
				}
				catch (Exception e)
				{
				}
				RMS.saveString(scoreStoreKey, String.valueOf(Settings2.scoreValue));
				GameCanvas.dismissPanels();
				break;
			}
			case 1272 :
			{
				showSettingsMenu();
				break;
			}
			case 1331 :
			{
				int amount = numericTable[75];
				try
				{
					amount = Integer.parseInt(GameCanvas.inputPanel.textField
							.getText());
				}
				catch (Exception e)
				{
				}
				GameSender.getInstance().sendByteIntQ(Game.selectedIndex, amount);
				GameCanvas.dismissPanels();
				break;
			}
			case 1360 :
			{
				Settings2.difficulty = numericTable[75];
				RMS.saveInt(difficultyKey, numericTable[75]);
				GameCanvas.showMessage(stringKeyPlay);
				break;
			}
			case 1361 :
			{
				Settings2.difficulty = numericTable[70];
				RMS.saveInt(difficultyKey, numericTable[70]);
				GameCanvas.showMessage(timeoutKeyTwo);
				break;
			}
			case 1362 :
			{
				Settings2.difficulty = numericTable[91];
				RMS.saveInt(difficultyKey, numericTable[91]);
				GameCanvas.showMessage(helpTextThree);
				break;
			}
			case 1363 :
			{
				Settings2.difficulty = numericTable[78];
				RMS.saveInt(difficultyKey, numericTable[78]);
				GameCanvas.showMessage(difficultyExtreme);
				break;
			}
			case 1370 :
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(
						SettingsForm4.getInstance());
				break;
			}
			case 1371 :
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(
						SettingsScreen.getInstance());
				break;
			}
			case 1491 :
			{
				try
				{
					jobCount = Integer.parseInt(GameCanvas.inputPanel.textField
							.getText());
				}
				catch (Exception e)
				{
				}
				GameCanvas.dismissPanels();
				new Thread(new ThrottledRunner(Game.findMessage(numericTable[78])))
						.start();
				break;
			}
			case 1571 :
			{
				Settings2.hintLevel = numericTable[75];
				RMS.saveString(hintToggleKey, String.valueOf(Settings2.hintLevel));
				GameCanvas.showMessage(timeoutMessageKey);
				break;
			}
			case 1572 :
			{
				Settings2.hintLevel = numericTable[70];
				RMS.saveString(hintToggleKey, String.valueOf(Settings2.hintLevel));
				GameCanvas.showMessage(timeoutMessageKey);
				break;
			}
			case 1573 :
			{
				Settings2.hintLevel = numericTable[91];
				RMS.saveString(hintToggleKey, String.valueOf(Settings2.hintLevel));
				GameCanvas.showMessage(timeoutMessageKey);
				break;
			}
			case 1574 :
			{
				inputButton = new Button("", numericTable[118]);
				GameCanvas.inputPanel.show(rewardLabel, inputButton, numericTable[70]);
				GameCanvas.inputPanel.textField.setText(Settings2.repeatCount > 0
						? String.valueOf(Settings2.repeatCount)
						: "");
				break;
			}
			case 1575 :
			{
				inputButton = new Button("", numericTable[119]);
				GameCanvas.inputPanel.show(levelSavedMessage, inputButton,
						numericTable[70]);
				GameCanvas.inputPanel.textField.setText(String
						.valueOf(Settings2.lastLevel));
				break;
			}
			case 1576 :
			{
				try
				{
					Settings2.lastLevel = Integer
							.parseInt(GameCanvas.inputPanel.textField.getText());
					Settings2.showNotice(levelMessagePrefix + Settings2.lastLevel);
				}
				catch (Exception e)
				{
				}
				RMS.saveString(lastLevelKey, String.valueOf(Settings2.lastLevel));
				GameCanvas.dismissPanels();
				break;
			}
			case 1577 :
			{
				try
				{
					Settings2.repeatCount = Integer
							.parseInt(GameCanvas.inputPanel.textField.getText());
				}
				catch (Exception e)
				{
					GameCanvas.dismissPanels();
					break;
				}
				Game.getCanvas().setState(numericTable[120]);
				new Thread(new RepeatRunner(Settings2.repeatCount)).start();
				Settings2.showNotice(bountyPrefix + Settings2.repeatCount
						+ bountySuffix);
				GameCanvas.dismissPanels();
				break;
			}
			case 1600 :
			{
				inputButton = new Button(timeoutLabelTitle, numericTable[96]);
				GameCanvas.inputPanel.show(timeoutLabel, inputButton,
						numericTable[70]);
				GameCanvas.inputPanel.textField.setText(String
						.valueOf(SystemMonitor.intervalMinutes));
				break;
			}
			case 1800 :
			{
				showMainMenu();
				break;
			}
			case 1801 :
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(
						CheatForm.getInstance());
				break;
			}
			case 1802 :
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(
						new OptionsForm());
				break;
			}
			case 1803 :
			{
				showSocialMenu();
				break;
			}
			case 1804 :
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(
						OptionsForm2.getInstance());
				break;
			}
			case 1805 :
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(
						new SettingsForm());
				break;
			}
			case 1806 :
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(
						new ConfigForm());
				break;
			}
			case 1807 :
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(
						SettingsForm2.getInstance());
				break;
			}
			case 1808 :
			{
				SourceSelectForm.show();
				break;
			}
			case 1809 :
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(
						new SettingsForm3());
				break;
			}
			case 1810 :
			{
				Settings2.fixedLevelOn = numericTable[75] != 0;
				Settings2.fixedLevel = numericTable[75];
				Settings2.showNotice(socialMenuLabel);
				GameCanvas.dismissPanels();
				break;
			}
			case 1811 :
			{
				showLevelChoices(socialLabelOne, numericTable[100],
						numericTable[101], numericTable[102]);
				break;
			}
			case 1812 :
			{
				showLevelChoices(menuLabelFriend, numericTable[103],
						numericTable[104], numericTable[105]);
				break;
			}
			case 1813 :
			{
				showLevelChoices(menuLabelGroupD, numericTable[106],
						numericTable[107], numericTable[108]);
				break;
			}
			case 1814 :
			{
				showLevelChoices(menuLabelEnter, numericTable[109],
						numericTable[110], numericTable[111]);
				break;
			}
			case 1815 :
			{
				showLevelChoices(menuLabelSound, numericTable[112],
						numericTable[113], numericTable[114]);
				break;
			}
			case 1816 :
			{
				showLevelChoices(menuLabelTrade, numericTable[115],
						numericTable[116], numericTable[117]);
				break;
			}
			case 1817 :
			{
				ActionHelper.execute();
				break;
			}
			case 7777 :
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(
						new SizeSettingsForm());
				break;
			}
			case 11121 :
			{
				Settings2.setTask(new GameStateHandler(numericTable[70]));
				Settings2.showNotice(cloneOneStatus);
				break;
			}
			case 11122 :
			{
				Settings2.setTask(new GameStateHandler(numericTable[91]));
				Settings2.showNotice(cloneTwoStatus);
				break;
			}
			case 11123 :
			{
				Settings2.setTask(new GameStateHandler(numericTable[78]));
				Settings2.showNotice(cloneThreeStatus);
				break;
			}
			case 11124 :
			{
				Settings2.setTask(new GameStateHandler(numericTable[73]));
				Settings2.showNotice(cloneFourStatus);
				break;
			}
			case 11125 :
			{
				Settings2.setTask(new GameStateHandler(numericTable[71]));
				Settings2.showNotice(cloneFiveStatus);
				break;
			}
			case 11126 :
			{
				Settings2.setTask(new GameStateHandler(numericTable[99]));
				Settings2.showNotice(cloneSixStatus);
				break;
			}
			case 12100 :
			{
				SyncVector items = new SyncVector();
				items.addElement(new Button(
						(Settings2.mode == 0 ? selectedPrefix : unselectedPrefix)
								+ offLabel, numericTable[130]));
				items.addElement(new Button(
						(Settings2.mode == numericTable[70]
								? selectedPrefix
								: unselectedPrefix) + roleTitleThree,
						numericTable[131]));
				items.addElement(new Button(
						(Settings2.mode == numericTable[91]
								? selectedPrefix
								: unselectedPrefix) + roleTitleTwo,
						numericTable[132]));
				items.addElement(new Button(
						(Settings2.mode == numericTable[78]
								? selectedPrefix
								: unselectedPrefix) + roleTitleFour,
						numericTable[133]));
				GameCanvas.menuPanel.setItems(items);
				break;
			}
			case 12101 :
			{
				Settings2.setMode(numericTable[75]);
				break;
			}
			case 12102 :
			{
				Settings2.setMode(numericTable[70]);
				break;
			}
			case 12103 :
			{
				Settings2.setMode(numericTable[91]);
				break;
			}
			case 12104 :
			{
				Settings2.setMode(numericTable[78]);
				break;
			}
			case 12700 :
			{
				inputButton = new Button(timeoutLabelTitle, numericTable[87]);
				GameCanvas.inputPanel.show(helpTextOne, inputButton, numericTable[70]);
				GameCanvas.inputPanel.textField.setText(String
						.valueOf(Settings2.multiplier));
				break;
			}
			case 12701 :
			{
				try
				{
					Settings2.multiplier = Integer
							.parseInt(GameCanvas.inputPanel.textField.getText());
				}
				catch (Exception e)
				{
				}
				RMS.saveString(noItemLabelKey, String.valueOf(Settings2.multiplier));
				GameCanvas.dismissPanels();
				break;
			}
			case 15011 :
			{
				try
				{
					timeoutMillis = Long.parseLong(GameCanvas.inputPanel.textField
							.getText());
				}
				catch (Exception e)
				{
				}
				GameCanvas.dismissPanels();
				break;
			}
			case 15111 :
			{
				try
				{
					Settings2.primaryLimit = Long
							.parseLong(GameCanvas.inputPanel.textField.getText());
				}
				catch (Exception e)
				{
				}
				RMS.saveString(timeKey, String.valueOf(Settings2.primaryLimit));
				GameCanvas.dismissPanels();
				break;
			}
			case 15140 :
			{
				Mob.frameCounter = numericTable[70];
				break;
			}
			case 15141 :
			{
				Mob.frameCounter = numericTable[121];
				break;
			}
			case 15142 :
			{
				Mob.frameCounter = numericTable[122];
				break;
			}
			case 15143 :
			{
				Mob.frameCounter = numericTable[123];
				break;
			}
			case 15144 :
			{
				Mob.frameCounter = numericTable[124];
				break;
			}
			case 15145 :
			{
				Mob.frameCounter = numericTable[125];
				break;
			}
			case 15146 :
			{
				Mob.frameCounter = numericTable[126];
				break;
			}
			case 15150 :
			{
				Mob.displaySize = numericTable[70];
				break;
			}
			case 15151 :
			{
				Mob.displaySize = numericTable[121];
				break;
			}
			case 15152 :
			{
				Mob.displaySize = numericTable[123];
				break;
			}
			case 15153 :
			{
				Mob.displaySize = numericTable[125];
				break;
			}
			case 15154 :
			{
				Mob.displaySize = numericTable[127];
				break;
			}
			case 15161 :
			{
				Mob.displayCount = numericTable[70];
				break;
			}
			case 15162 :
			{
				Mob.displayCount = numericTable[91];
				break;
			}
			case 15163 :
			{
				Mob.displayCount = numericTable[78];
				break;
			}
			case 15164 :
			{
				Mob.displayCount = numericTable[73];
				break;
			}
			case 15165 :
			{
				Mob.displayCount = numericTable[71];
				break;
			}
			case 15166 :
			{
				Mob.displayCount = numericTable[99];
				break;
			}
			case 15167 :
			{
				Mob.displayCount = numericTable[16];
				break;
			}
			case 15174 :
			{
				Mob.displayValue = numericTable[71];
				break;
			}
			case 15175 :
			{
				Mob.displayValue = numericTable[99];
				break;
			}
			case 15176 :
			{
				Mob.displayValue = numericTable[16];
				break;
			}
			case 15177 :
			{
				Mob.displayValue = numericTable[128];
				break;
			}
			case 15178 :
			{
				Mob.displayValue = numericTable[129];
				break;
			}
			case 15179 :
			{
				Mob.displayValue = numericTable[121];
				break;
			}
			case 15211 :
			{
				try
				{
					Settings2.secondaryLimit = Long
							.parseLong(GameCanvas.inputPanel.textField.getText());
				}
				catch (Exception e)
				{
				}
				RMS.saveString(timeoutSettingKey,
						String.valueOf(Settings2.secondaryLimit));
				GameCanvas.dismissPanels();
				break;
			}
			case 16001 :
			{
				try
				{
					int minutes;
					if ((minutes = Integer.parseInt(GameCanvas.inputPanel.textField
							.getText().trim())) > 0)
					{
						SystemMonitor.intervalMinutes = minutes;
						RMS.saveString(timeoutKey, String.valueOf(minutes));
						Settings2.showNotice(timeoutPrefix + minutes
								+ levelSetSuffix);
					}
					else
					{
						Settings2.showNotice(badLevelMessage);
					}
				}
				catch (Exception e)
				{
					Settings2.showNotice(errorMessageTimeout);
				}
				GameCanvas.dismissPanels();
				break;
			}
			case 110020 :
			{
				new Thread()
				{
					private int[] anonNumericTable;

					private String anonPackedString;

					
					{
						initAnonStrings();
						initAnonNumericTable();
					}

					private String decodeAnonString(byte[] data)
					{
						int len = data.length - 2;
						byte[] decoded = new byte[len];
						byte[] keys = new byte[] {};
						for (int i = 0; i < len; i++)
						{
							decoded[i] = (byte) ((data[i] & 0xFF ^ i * 13 & 0xFF ^ keys[i
									* 7 + 3 & 0xF] & 0xFF)
									- (keys[i & 0xF] & 0xFF) & 0xFF);
						}
						int checksum = 0;
						for (int i = 0; i < len; i++)
						{
							checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
						}
						if (checksum != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF))
						{
							return "";
						}
						try
						{
							return new String(decoded, 0, len, "UTF-8");
						}
						catch (Exception e)
						{
							return "";
						}
					}

					private void initAnonNumericTable()
					{
						String packed = anonPackedString;
						int arrayLen = packed.length() / 4;
						anonNumericTable = new int[arrayLen];
						for (int i = 0; i < arrayLen; i++)
						{
							anonNumericTable[i] = packed.charAt(i * 4) << 24
									| packed.charAt(i * 4 + 1) << 16
									| packed.charAt(i * 4 + 2) << 8
									| packed.charAt(i * 4 + 3);
						}
					}

					@Override
					public void run()
					{
						BaseTask2.resetAll();
						BaseTask2.launch(anonNumericTable[0] != 0);
					}

					private void initAnonStrings()
					{
						byte[] encoded = new byte[] { -79, -32, -55, 60, 0, 0 };
						anonPackedString = decodeAnonString(encoded);
					}
				}.start();
				break;
			}
			default :
				return numericTable[75] != 0;
		}
		return numericTable[70] != 0;
	}

	public static GameCommands getInstance()
	{
		if (instance == null)
		{
			instance = new GameCommands();
		}
		return instance;
	}

	private static void showConfirmMenu()
	{
		SyncVector items = new SyncVector();
		items.addElement(new Button(confirmLabelOne, numericTable[66]));
		items.addElement(new Button(confirmYesLabel, numericTable[67]));
		items.addElement(new Button(confirmNoLabel, numericTable[68]));
		GameCanvas.menuPanel.setItems(items);
	}

	public static void showMainMenu()
	{
		SyncVector items = new SyncVector();
		items.addElement(new Button(menuLabelMain, numericTable[50]));
		items.addElement(new Button(menuLabelAlt2, numericTable[51]));
		items.addElement(new Button(menuLabelGroupB, numericTable[52]));
		items.addElement(new Button(menuLabelRoster, numericTable[53]));
		items.addElement(new Button(menuLabelFooter, numericTable[54]));
		items.addElement(new Button(menuLabelGroupC, numericTable[55]));
		items.addElement(new Button(menuLabelItemsB, numericTable[56]));
		items.addElement(new Button(menuLabelItemsA, numericTable[57]));
		items.addElement(new Button(menuLabelSupply, numericTable[58]));
		items.addElement(new Button(menuLabelAchieve, numericTable[59]));
		items.addElement(new Button(menuLabelMisc, numericTable[60]));
		GameCanvas.menuPanel.setItems(items);
	}

	public static void showVersionMenu()
	{
		SyncVector items = new SyncVector();
		items.addElement(new Button(versionMenuLabel, numericTable[64]));
		items.addElement(new Button(levelSavedMessage + Settings2.lastLevel,
				numericTable[65]));
		GameCanvas.menuPanel.setItems(items);
	}
}

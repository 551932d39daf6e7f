/*
 * Holds the game's settings in public static fields, shows them on an LCDUI form, and saves them
 * to a record store. The static initializer decodes the labels and the int table `numbers`, then
 * assigns defaults. `loadSettings` overwrites those defaults from the stored record and builds the
 * single form, so `getInstance` returns null until it has run. On OK, `commandAction` parses and
 * checks every field, writes all values with `DataOutputStream`, and saves the bytes under
 * `saveKey`. `loadSettings` reads them back in the same order. `isNameBlocked` lets other code
 * test a name against the stored comma-separated list.
 */
package game6;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SettingsForm3 extends Form implements CommandListener {
	private static int guardValue;
	/**
	 * Table decoded by `initNumbers`; the indices, sizes, defaults and limits used throughout the
	 * class are read from it. It must therefore be filled before the remaining statics are
	 * assigned.
	 */
	private static int numbers[];
	private static String title;
	private static String livesDefault;
	private static String timeDefault;
	private static String levelLabel;
	private final TextField livesField;
	private final TextField timeField;
	private static String customLabel;
	private static String customOptionOff;
	private static String customOptionOn;
	private final ChoiceGroup customChoice;
	private static String gridWidthLabel;
	private final TextField gridWidthField;
	private static String gridHeightLabel;
	private final TextField gridHeightField;
	private static String volumeLabel;
	private final TextField volumeField;
	private static String blockedNamesLabel;
	private final TextField blockedNamesField;
	/**
	 * Comma-separated list, stored trimmed on OK and matched entry by entry in `isNameBlocked`.
	 */
	public static String blockedNames;
	private static String scoreLimitLabel;
	private final TextField scoreLimitField;
	private static String seedLabel;
	private final TextField seedField;
	private static String difficultyLabel;
	private static String difficultyEasy;
	private static String difficultyNormal;
	private static String difficultyHard;
	private static String difficultyExpert;
	private static String difficultyNightmare;
	private static String difficultyCustom;
	private final ChoiceGroup difficultyChoice;
	private static String speedLabel;
	private static String speedNormal;
	private static String speedFast;
	private static String speedTurbo;
	private final ChoiceGroup speedChoice;
	private final ChoiceGroup mapChoice;
	private final ChoiceGroup colorChoice;
	private final ChoiceGroup optionsGroup;
	private final TextField bonusField;
	private final TextField maxLevelField;
	private final TextField levelsField;
	private final TextField levelField;
	private final ChoiceGroup autoSaveChoice;
	private final Command okCommand;
	private static String optionsLabel;
	private static String optionsFirst;
	private static String optionsSecond;
	private static String optionsThird;
	private static String mapLabel;
	private static String colorLabel;
	private static String colorLight;
	private static String colorDark;
	private static String bonusLabel;
	private static String maxLevelLabel;
	private static String levelsLabel;
	private static String autoSaveLabel;
	private static String autoSaveOn;
	private static String okLabel;
	private static String backLabel;
	private static String errorTitle;
	private static String gridHeightError;
	private static String gridWidthError;
	private static String levelsError;
	private static String optionsError;
	private static String saveError;
	private static String saveKey;
	private static String syncKey;
	private static String numbersData;
	/**
	 * These public statics are the live settings the rest of the program reads; they are assigned
	 * before any check in `commandAction` that may still fail, so a rejected OK can leave some of
	 * them changed in memory without saving.
	 */
	public static int scoreLimit;
	public static int bonus;
	public static int maxLevel;
	public static int volume;
	public static int gridWidth;
	public static int gridHeight;
	public static boolean useCustom;
	public static short seed;
	public static byte difficulty;
	public static byte speedIndex;
	public static byte mapIndex;
	public static byte colorScheme;
	public static boolean autoSave;
	public static byte level;
	public static boolean optionOne;
	public static boolean optionTwo;
	public static boolean optionThree;
	public static byte lives;
	public static int timeLimit;
	/**
	 * Raw text handed to `IntListParser.parseIds`; only the first parsed id is kept, in
	 * `firstLevel`.
	 */
	public static String levelsText;
	/**
	 * Derived from `levelsText` and persisted, but never shown on the form.
	 */
	private static int firstLevel;
	/**
	 * Assigned only by `loadSettings`; each call replaces it with a freshly built form.
	 */
	private static SettingsForm3 instance;

	/**
	 * Returns false for a null name, a null list, or a list that is blank after trimming.
	 * Otherwise it splits on commas and compares each trimmed part, from index numbers[0], by
	 * exact case-sensitive `equals`, skipping empty parts. Example: list " a, b ," and name "b"
	 * gives parts " a", " b", " "; " b" trims to "b" and matches, so the result is true.
	 */
	public static boolean isNameBlocked(String name) {
		if(guardValue != guardValue) {}
		if(name != null && blockedNames != null) {
			String trimmed = blockedNames.trim();
			if(trimmed.length() == 0) return false;
			String[] parts = Settings2.split(trimmed, ",");
			for(int i = numbers[0]; i < parts.length; ++i) {
				String part = parts[i].trim();
				if(part.length() > 0 && part.equals(name)) return true;
			}

			return false;
		} else {
			return false;
		}
	}

	/**
	 * Private so that only `loadSettings` creates the form, after the statics hold loaded values.
	 * Items are appended first and only then have their selections set from those statics, because
	 * the setters need the items to exist.
	 */
	private SettingsForm3() {
		super(title);
		
		// Built here but not appended; they are placed with `insert` once every other item is on
		// the form.
		this.livesField = new TextField(livesDefault, String.valueOf((int)lives), numbers[2], numbers[2]);
		this.timeField = new TextField(timeDefault, String.valueOf(timeLimit), numbers[2], numbers[2]);

		String customTitle = customLabel;
		int customDefaultSelected = numbers[1];
		String[] customOptions = new String[numbers[2]];
		customOptions[numbers[0]] = customOptionOff;
		customOptions[numbers[1]] = customOptionOn;
		// In the MIDP `ChoiceGroup(label, type, elements, images)` constructor the second argument
		// is the choice type, not a selected index. The options and auto-save groups pass
		// numbers[2] here and are read with `isSelected` per entry. The other groups pass
		// numbers[1] and are read with `getSelectedIndex`.
		this.customChoice = new ChoiceGroup(customTitle, customDefaultSelected, customOptions, null);
		super.append(this.customChoice);

		// `TextField(label, text, maxSize, constraints)`: the numeric settings use constraints
		// numbers[2], and their text is still parsed with `Integer`, `Short` or `Byte` in
		// `commandAction`.
		this.gridWidthField = new TextField(gridWidthLabel, String.valueOf(gridWidth), numbers[2], numbers[2]);
		super.append(this.gridWidthField);
		this.gridHeightField = new TextField(gridHeightLabel, String.valueOf(gridHeight), numbers[2], numbers[2]);
		super.append(this.gridHeightField);
		this.volumeField = new TextField(volumeLabel, String.valueOf(volume), numbers[3], numbers[2]);
		super.append(this.volumeField);
		// The blocked-names and levels fields use constraints numbers[0], so their text reaches
		// `commandAction` unparsed and is only trimmed.
		this.blockedNamesField = new TextField(blockedNamesLabel, blockedNames, numbers[4], numbers[0]);
		super.append(this.blockedNamesField);
		this.scoreLimitField = new TextField(scoreLimitLabel, String.valueOf(scoreLimit), numbers[5], numbers[2]);
		super.append(this.scoreLimitField);
		this.bonusField = new TextField(bonusLabel, String.valueOf(bonus), numbers[5], numbers[2]);
		super.append(this.bonusField);
		this.maxLevelField = new TextField(maxLevelLabel, String.valueOf(maxLevel), numbers[5], numbers[2]);
		super.append(this.maxLevelField);
		this.levelsField = new TextField(levelsLabel, levelsText, numbers[6], numbers[0]);
		super.append(this.levelsField);
		this.seedField = new TextField(seedLabel, String.valueOf(seed), numbers[5], numbers[2]);
		super.append(this.seedField);

		String difficultyTitle = difficultyLabel;
		int difficultyDefaultSelected = numbers[1];
		String[] difficultyOptions = new String[numbers[7]];
		difficultyOptions[numbers[0]] = difficultyEasy;
		difficultyOptions[numbers[1]] = difficultyNormal;
		difficultyOptions[numbers[2]] = difficultyHard;
		difficultyOptions[numbers[5]] = difficultyExpert;
		difficultyOptions[numbers[8]] = difficultyNightmare;
		difficultyOptions[numbers[9]] = difficultyCustom;
		this.difficultyChoice = new ChoiceGroup(difficultyTitle, difficultyDefaultSelected, difficultyOptions, null);
		super.append(this.difficultyChoice);

		String speedTitle = speedLabel;
		int speedDefaultSelected = numbers[1];
		String[] speedOptions = new String[numbers[5]];
		speedOptions[numbers[0]] = speedNormal;
		speedOptions[numbers[1]] = speedFast;
		speedOptions[numbers[2]] = speedTurbo;
		this.speedChoice = new ChoiceGroup(speedTitle, speedDefaultSelected, speedOptions, null);
		super.append(this.speedChoice);

		String mapTitle = mapLabel;
		int mapDefaultSelected = numbers[1];
		String[] mapOptions = new String[numbers[2]];
		mapOptions[numbers[0]] = speedFast;
		mapOptions[numbers[1]] = speedNormal;
		this.mapChoice = new ChoiceGroup(mapTitle, mapDefaultSelected, mapOptions, null);
		super.append(this.mapChoice);

		String optionsTitle = optionsLabel;
		int optionsDefaultSelected = numbers[2];
		String[] optionsOptions = new String[numbers[5]];
		optionsOptions[numbers[0]] = optionsFirst;
		optionsOptions[numbers[1]] = optionsSecond;
		optionsOptions[numbers[2]] = optionsThird;
		this.optionsGroup = new ChoiceGroup(optionsTitle, optionsDefaultSelected, optionsOptions, null);
		super.append(this.optionsGroup);

		String colorTitle = colorLabel;
		int colorDefaultSelected = numbers[1];
		String[] colorOptions = new String[numbers[2]];
		colorOptions[numbers[0]] = colorLight;
		colorOptions[numbers[1]] = colorDark;
		this.colorChoice = new ChoiceGroup(colorTitle, colorDefaultSelected, colorOptions, null);
		super.append(this.colorChoice);

		this.levelField = new TextField(levelLabel, String.valueOf((int)level), numbers[1], numbers[2]);
		super.append(this.levelField);

		String autoSaveTitle = autoSaveLabel;
		int autoSaveDefaultSelected = numbers[2];
		String[] autoSaveOptions = new String[numbers[1]];
		autoSaveOptions[numbers[0]] = autoSaveOn;
		this.autoSaveChoice = new ChoiceGroup(autoSaveTitle, autoSaveDefaultSelected, autoSaveOptions, null);
		super.append(this.autoSaveChoice);

		// Positions count the items already appended. Lives goes in first, so the time position is
		// measured with lives already in place.
		super.insert(numbers[10], this.livesField);
		super.insert(numbers[11], this.timeField);

		// `Command(label, type, priority)`: `okCommand` is kept so `commandAction` can recognize
		// it; any other command, including the back command, skips saving and returns to the main
		// menu.
		super.addCommand(okCommand = new Command(okLabel, numbers[8] ,numbers[1]));
		super.addCommand(new Command(backLabel, numbers[5] ,numbers[1]));

		super.setCommandListener(this);
		// The index chosen for `useCustom` must stay the inverse of the mapping at the top of
		// `commandAction`, or a save followed by a reload would flip the setting.
		this.customChoice.setSelectedIndex(useCustom ? numbers[0] : numbers[1], numbers[1] != 0);
		this.difficultyChoice.setSelectedIndex(difficulty, numbers[1] != 0);
		this.speedChoice.setSelectedIndex(speedIndex, numbers[1] != 0);
		this.mapChoice.setSelectedIndex(mapIndex, numbers[1] != 0);
		this.colorChoice.setSelectedIndex(colorScheme, numbers[1] != 0);
		// For these groups, `setSelectedIndex(index, flag)` sets one entry's checked state, so
		// each boolean maps to its own entry.
		this.autoSaveChoice.setSelectedIndex(numbers[0], autoSave);
		this.optionsGroup.setSelectedIndex(numbers[0], optionOne);
		this.optionsGroup.setSelectedIndex(numbers[1], optionTwo);
		this.optionsGroup.setSelectedIndex(numbers[2], optionThree);
	}

	static {
		// `initStrings` must run first because `initNumbers` reads `numbersData`, which
		// `initStrings` decodes; every default below then reads the table.
		initStrings();
		initNumbers();
		useCustom = numbers[0] != 0;
		blockedNames = "";
		scoreLimit = numbers[15];
		bonus = numbers[16];
		maxLevel = numbers[14];
		firstLevel = numbers[14];
		// Kept as text and parsed only when OK is pressed.
		levelsText = "-1";
		volume = numbers[17];
		gridWidth = numbers[14];
		gridHeight = numbers[14];
		seed = (short)numbers[14];
		speedIndex = (byte)numbers[0];
		lives = (byte)numbers[9];
		timeLimit = numbers[18];
		difficulty = (byte)numbers[2];
		mapIndex = (byte)numbers[1];
		colorScheme = (byte)numbers[0];
		autoSave = numbers[0] != 0;
		level = (byte)numbers[0];
		optionOne = numbers[0] != 0;
		optionTwo = numbers[1] != 0;
		optionThree = numbers[0] != 0;
	}

	// Each int is packed into four consecutive chars of the decoded string
	private static void initNumbers() {
		if(guardValue != guardValue) {}
		String encoded = numbersData;
		// Leftover characters beyond a multiple of four are ignored. Example: chars 0, 0, 1, 2
		// give (1 << 8) | 2 = 258. Each char is expected to carry one byte, since a char above 255
		// would overlap the neighbouring byte's bits in the OR.
		int count = encoded.length() / 4;
		numbers = new int[count];
		
		for(int i = 0; i < count; ++i) {
			numbers[i] = encoded.charAt(i * 4) << 24 |
				     encoded.charAt(i * 4 + 1) << 16 |
			             encoded.charAt(i * 4 + 2) << 8 |
			             encoded.charAt(i * 4 + 3);
		}

	}

	@Override
	public final void commandAction(Command command, Displayable displayable) {
		if(guardValue != guardValue) {}
		int mode;
		int width;
		int height;
		int selectedInfractions[];
		if(command == okCommand) {
			try {
				// Choice index 0 gives mode numbers[1]; bit 0 of `mode` decides `useCustom`, and
				// any nonzero mode triggers the grid size checks.
				mode = this.customChoice.getSelectedIndex() == 0 ? numbers[1] : numbers[0];
				useCustom = (mode & 1) != 0;
				if(mode != 0) {
					width = Integer.parseInt(this.gridWidthField.getString());
					height = Integer.parseInt(this.gridHeightField.getString());
					// Width and height are checked against separate upper bounds, numbers[12] and
					// numbers[13]; the statics change only after both checks pass.
					if(width < 0 || width > numbers[12]) {
						Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, gridWidthError, null, AlertType.ERROR));
						return;
					}

					if(height < 0 || height > numbers[13]) {
						Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, gridHeightError, null, AlertType.ERROR));
						return;
					}

					gridWidth = width;
					gridHeight = height;
				}

				volume = Integer.parseInt(this.volumeField.getString());
				seed = Short.parseShort(this.seedField.getString());
				difficulty = (byte)this.difficultyChoice.getSelectedIndex();
				speedIndex = (byte)this.speedChoice.getSelectedIndex();
				lives = Byte.parseByte(this.livesField.getString());
				timeLimit = Integer.parseInt(this.timeField.getString());
				blockedNames = this.blockedNamesField.getString().trim();
				scoreLimit = Integer.parseInt(this.scoreLimitField.getString());
				bonus = Integer.parseInt(this.bonusField.getString());
				maxLevel = Integer.parseInt(this.maxLevelField.getString());
				levelsText = this.levelsField.getString().trim();

				try {
					// Any exception here gets its own `levelsError` alert instead of the generic
					// save error.
					selectedInfractions = IntListParser.parseIds(levelsText);
				} catch (Exception e) {
					Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, levelsError, null, AlertType.ERROR));
					return;
				}

				// An empty id list falls back to numbers[14], the same value the static
				// initializer uses for `firstLevel`.
				firstLevel = selectedInfractions.length > 0 ? selectedInfractions[numbers[0]] : numbers[14];

				Gate.flush();
				mapIndex = (byte)this.mapChoice.getSelectedIndex();
				colorScheme = (byte)this.colorChoice.getSelectedIndex();
				autoSave = this.autoSaveChoice.isSelected(numbers[0]);
				level = Byte.parseByte(this.levelField.getString());
				optionOne = this.optionsGroup.isSelected(numbers[0]);
				optionTwo = this.optionsGroup.isSelected(numbers[1]);
				optionThree = this.optionsGroup.isSelected(numbers[2]);
				// This check runs after every field has been read, so a rejection leaves the
				// earlier assignments in place but writes nothing.
				if(!Config2.isValid(scoreLimit)) {
					Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, optionsError, null, AlertType.ERROR));
					return;
				}

				// Only an upper clamp is applied, after `Byte.parseByte` has already rejected
				// values outside the byte range.
				if(level > numbers[7]) {
					level = (byte)numbers[7];
				}

				if(autoSave && Settings2.current != null) {
					Settings2.current.flag = numbers[0] != 0;
				}

				// A zero score limit passes the check above and is replaced here with the default.
				if(scoreLimit == 0) {
					scoreLimit = numbers[14];
				}

				// The seed is kept if either `TileMap.isHazardTile` or `Config2.isValid` accepts
				// it; otherwise it is reset to the default.
				if(!TileMap.isHazardTile(seed) && !Config2.isValid(seed)) {
					seed = (short)numbers[14];
				}

				// The write order below is the record format, and `loadSettings` reads in exactly
				// this order. `optionThree` and `levelsText` come last so that a record ending
				// before them still loads, with fallbacks.
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(byteOut);

				try {
					dataOut.writeUTF(blockedNames);
					dataOut.writeInt(scoreLimit);
					dataOut.writeInt(bonus);
					dataOut.writeInt(maxLevel);
					dataOut.writeInt(firstLevel);
					dataOut.writeInt(volume);
					dataOut.writeInt(gridWidth);
					dataOut.writeInt(gridHeight);
					dataOut.writeBoolean(useCustom);
					dataOut.writeShort(seed);
					dataOut.writeByte(difficulty);
					dataOut.writeByte(speedIndex);
					dataOut.writeByte(lives);
					dataOut.writeByte(mapIndex);
					dataOut.writeInt(timeLimit);
					dataOut.writeByte(colorScheme);
					dataOut.writeBoolean(autoSave);
					dataOut.writeByte(level);
					dataOut.writeBoolean(optionOne);
					dataOut.writeBoolean(optionTwo);
					dataOut.writeBoolean(optionThree);
					dataOut.writeUTF(levelsText);
					// `Settings2.pendingFlag` and the `syncKey` log run only if `saveRMS` returns
					// without throwing.
					RMS.saveRMS(saveKey, byteOut.toByteArray());

					Settings2.pendingFlag = numbers[14];
					Settings2.logMessage(syncKey);
					dataOut.flush();
					byteOut.flush();
				} catch (Exception e) {
					Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveError, null, AlertType.ERROR));
					return;
				} finally {
					try {
						byteOut.close();
						dataOut.close();
					} catch (IOException e) {}

				}

			} catch (Exception e) {
				Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveError, null, AlertType.ERROR));
				return;
			}
		}
		Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.form);
	}

	// Decodes a string whose last two bytes hold a checksum of the decoded text
	private static String decryptString(byte[] encrypted) {
		int guard = guardValue;
		if(guard != guard) {}

		// The last two bytes are the checksum, so `length` counts only the payload bytes.
		int length = encrypted.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[]{};

		int checksum;
		for(checksum = 0; checksum < length; ++checksum) {
			byte data = encrypted[checksum];
			// Each byte is XORed with (index*13)&255 and with a key byte at (7*index+3)&15, then
			// reduced by the key byte at index&15. The result keeps the low 8 bits, so the
			// subtraction wraps modulo 256.
			int a = (data & 255) ^ ((checksum * 13) & 255) ^ (key[(checksum * 7 + 3) & 15] & 255);
			a -= (key[checksum & 15] & 255);
			decoded[checksum] = (byte)(a & 255);
		}

		checksum = 0;

		for(int j = 0; j < length; ++j) {
			// The mask binds after the addition, so this is a rolling base-31 hash kept to 16
			// bits. Example: decoded bytes 1, 2 give 1, then 1*31+2 = 33, which must match
			// trailing bytes 0x00 and 0x21.
			checksum = checksum * 31 + (decoded[j] & 255) & 65535;
		}

		// The stored checksum is big-endian: the high byte comes first.
		int expectedChecksum = (encrypted[length] & 255) << 8 | encrypted[length + 1] & 255;
		if(checksum != expectedChecksum) {
			return "";
		} else {
			try {
				// A checksum mismatch or a UTF-8 decoding failure both yield "" rather than
				// throwing.
				return new String(decoded, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	/**
	 * Decodes every label, the record key and the log key, plus `numbersData` last; it must run
	 * before `initNumbers`.
	 */
	private static void initStrings() {
		if(guardValue != guardValue) {}

		saveKey = decryptString(new byte[]{});
		title = decryptString(new byte[]{});
		livesDefault = decryptString(new byte[]{});
		timeDefault = decryptString(new byte[]{});
		customLabel = decryptString(new byte[]{});
		customOptionOff = decryptString(new byte[]{});
		customOptionOn = decryptString(new byte[]{});
		gridWidthLabel = decryptString(new byte[]{});
		gridHeightLabel = decryptString(new byte[]{});
		volumeLabel = decryptString(new byte[]{});
		
		// Filled element by element; slots not assigned keep the zero that Java gives new arrays.
		byte[] encrypted = new byte[31];
		encrypted[0] = -54;
		encrypted[1] = -79;
		encrypted[2] = 39;
		encrypted[3] = 66;
		encrypted[4] = 39;
		encrypted[5] = 9;
		encrypted[6] = -83;
		encrypted[7] = 56;
		encrypted[8] = 7;
		encrypted[9] = -29;
		encrypted[10] = -90;
		encrypted[11] = 125;
		encrypted[12] = -81;
		encrypted[13] = -50;
		encrypted[14] = -66;
		encrypted[15] = -26;
		encrypted[16] = -7;
		encrypted[17] = 60;
		encrypted[18] = 80;
		encrypted[19] = -1;
		encrypted[20] = 116;
		encrypted[21] = 88;
		encrypted[22] = 62;
		encrypted[23] = 75;
		encrypted[24] = 31;
		encrypted[25] = -98;
		encrypted[26] = -32;
		encrypted[28] = 95;
		encrypted[29] = 94;
		encrypted[30] = -4;
		
		blockedNamesLabel = decryptString(encrypted);
		scoreLimitLabel = decryptString(new byte[]{});
		bonusLabel = decryptString(new byte[]{});
		maxLevelLabel = decryptString(new byte[]{});
		levelsLabel = decryptString(new byte[]{});
		seedLabel = decryptString(new byte[]{});
		
		byte[] bytes1 = new byte[17];
		bytes1[0] = 73;
		bytes1[1] = -98;
		bytes1[2] = -76;
		bytes1[3] = -2;
		bytes1[4] = -74;
		bytes1[5] = -11;
		bytes1[6] = 82;
		bytes1[7] = 47;
		bytes1[8] = 79;
		bytes1[9] = 6;
		bytes1[10] = 88;
		bytes1[11] = -73;
		bytes1[13] = 89;
		bytes1[14] = 90;
		bytes1[15] = -82;
		bytes1[16] = -117;
		difficultyLabel = decryptString(bytes1);
		difficultyEasy = decryptString(new byte[]{});
		difficultyNormal = decryptString(new byte[]{});
		difficultyHard = decryptString(new byte[]{});
		difficultyExpert = decryptString(new byte[]{});
		difficultyNightmare = decryptString(new byte[]{});
		difficultyCustom = decryptString(new byte[]{});
		speedLabel = decryptString(new byte[]{});
		speedNormal = decryptString(new byte[]{});
		speedFast = decryptString(new byte[]{});
		speedTurbo = decryptString(new byte[]{});
		mapLabel = decryptString(new byte[]{});
		optionsLabel = decryptString(new byte[]{});
		optionsFirst = decryptString(new byte[]{});
		optionsSecond = decryptString(new byte[]{});
		optionsThird = decryptString(new byte[]{});
		colorLabel = decryptString(new byte[]{});
		colorLight = decryptString(new byte[]{});
		colorDark = decryptString(new byte[]{});
		
		byte[] bytes2 = new byte[26];
		bytes2[0] = 73;
		bytes2[1] = -98;
		bytes2[2] = -76;
		bytes2[3] = -2;
		bytes2[4] = -74;
		bytes2[5] = 12;
		bytes2[6] = 110;
		bytes2[7] = 50;
		bytes2[8] = 7;
		bytes2[9] = -94;
		bytes2[10] = 125;
		bytes2[11] = -73;
		bytes2[13] = 83;
		bytes2[14] = -123;
		bytes2[15] = 58;
		bytes2[16] = 70;
		bytes2[17] = 65;
		bytes2[18] = 80;
		bytes2[19] = -68;
		bytes2[20] = 33;
		bytes2[21] = -99;
		bytes2[22] = -57;
		bytes2[23] = 28;
		bytes2[24] = -99;
		bytes2[25] = -57;
		levelLabel = decryptString(bytes2);
		autoSaveLabel = decryptString(new byte[]{});
		autoSaveOn = decryptString(new byte[]{});
		okLabel = decryptString(new byte[]{});
		backLabel = decryptString(new byte[]{});
		errorTitle = decryptString(new byte[]{});
		gridHeightError = decryptString(new byte[]{});
		gridWidthError = decryptString(new byte[]{});
		levelsError = decryptString(new byte[]{});
		optionsError = decryptString(new byte[]{});
		
		byte[] bytes3 = new byte[34];
		bytes3[0] = 66;
		bytes3[1] = 79;
		bytes3[2] = 120;
		bytes3[3] = -8;
		bytes3[4] = -74;
		bytes3[5] = 3;
		bytes3[7] = -20;
		bytes3[8] = 4;
		bytes3[9] = -94;
		bytes3[10] = -81;
		bytes3[11] = 7;
		bytes3[12] = -18;
		bytes3[13] = 96;
		bytes3[14] = -46;
		bytes3[15] = 41;
		bytes3[16] = 70;
		bytes3[17] = 29;
		bytes3[18] = 98;
		bytes3[19] = -1;
		bytes3[20] = 106;
		bytes3[21] = 88;
		bytes3[22] = 80;
		bytes3[23] = -100;
		bytes3[24] = 81;
		bytes3[25] = 90;
		bytes3[26] = 27;
		bytes3[27] = -23;
		bytes3[28] = -8;
		bytes3[29] = -86;
		bytes3[30] = -75;
		bytes3[31] = 106;
		bytes3[32] = -18;
		bytes3[33] = 95;
		syncKey = decryptString(bytes3);
		saveError = decryptString(new byte[]{});
		numbersData = decryptString(new byte[]{});
	}

	/**
	 * Returns null until `loadSettings` has run at least once.
	 */
	public static SettingsForm3 getInstance() {
		if(guardValue != guardValue) {}

		return instance;
	}

	/**
	 * With no stored record, the static defaults stay as they are. The form is then built in every
	 * case, so it always reflects the values in memory after loading.
	 */
	public static void loadSettings() {
		if(guardValue != guardValue) {}

		byte[] data = RMS.loadRMS(saveKey);
		if(data != null) {
			ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(byteIn);

			try {
				blockedNames = dataIn.readUTF();
				scoreLimit = dataIn.readInt();
				bonus = dataIn.readInt();
				maxLevel = dataIn.readInt();
				firstLevel = dataIn.readInt();
				volume = dataIn.readInt();
				gridWidth = dataIn.readInt();
				gridHeight = dataIn.readInt();
				useCustom = dataIn.readBoolean();
				seed = dataIn.readShort();
				difficulty = dataIn.readByte();
				speedIndex = dataIn.readByte();
				lives = dataIn.readByte();
				mapIndex = dataIn.readByte();
				timeLimit = dataIn.readInt();
				colorScheme = dataIn.readByte();
				autoSave = dataIn.readBoolean();
				level = dataIn.readByte();
				optionOne = dataIn.readBoolean();
				optionTwo = dataIn.readBoolean();

				try {
					// End of data here means the record stops before this field; the default is
					// used and reading continues.
					optionThree = dataIn.readBoolean();
				} catch (EOFException e) {
					optionThree = numbers[0] != 0;
				}

				try {
					levelsText = dataIn.readUTF();
				} catch (EOFException e) {
					// Without stored level text, the text is rebuilt from the single stored first
					// level.
					levelsText = String.valueOf(firstLevel);
				}
			} catch (Exception e) {
				// Any other read failure deletes the record, while fields read before the failure
				// keep their loaded values.
				RMS.deleteRMS(saveKey);
			} finally {
				try {
					dataIn.close();
					byteIn.close();
				} catch (IOException e) {}

			}
		}

		// Built after loading so that the constructor's `setSelectedIndex` calls and field texts
		// use the loaded values.
		instance = new SettingsForm3();
	}
}

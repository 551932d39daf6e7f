/*
 * Edits the values held in Settings: two single-option choice groups turn music and sound effects
 * on or off, and text fields hold the profile name, slot and unit lists, and the level, lives,
 * score and bonus numbers. The constructor fills every field from Settings. Save copies them back,
 * parsing the numbers with per-field fallbacks, writes them with Settings.saveSettings and passes
 * savedText to Settings2.names. Either command then returns to GameCanvas2.instance. The static
 * block decodes strings before numeric constants because the constants come from one of those
 * strings.
 */
package game10;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2 extends Form implements CommandListener {

	private static int[] constants;
	private static String titleText;
	private static String backLabel;
	private static String musicOptionText;
	private static String profileNameLabel;
	private static String slotsLabel;
	private static String levelLabel;
	private static String livesLabel;
	private static int guardValue;

	private static String scoreLabel;
	private static String bonusLabel;
	private static String sfxOptionText;
	private static String unitsLabel;
	private final TextField profileNameField;
	private final ChoiceGroup musicChoice;
	private final Command backCommand;
	private final TextField slotsField;
	private final TextField unitsField;
	private final Command saveCommand;
	private static String numberData;

	private static String saveLabel;
	private static String savedText;

	private final TextField levelField;
	private final TextField livesField;
	private final TextField scoreField;
	private final ChoiceGroup sfxChoice;
	private final TextField bonusField;

	static {
		initStrings();
		initNumericConstants();
	}

	/**
	 * Each choice group gets an array of constants[1] items with the option text at constants[4].
	 * It is preselected only when the matching Settings flag is on, so an unchecked box on save
	 * turns the flag off.
	 */
	public SettingsForm2() {
		super(titleText);
		backCommand = new Command(backLabel, constants[2], constants[3]);
		saveCommand = new Command(saveLabel, constants[0], constants[1]);
		int musicChoiceType = constants[3];
		String[] musicItems = new String[constants[1]];
		musicItems[constants[4]] = musicOptionText;
		musicChoice = new ChoiceGroup("", musicChoiceType, musicItems, null);
		if (Settings.musicEnabled)
			musicChoice.setSelectedIndex(constants[4], constants[1] != 0);
		append(musicChoice);
		// nullToEmpty keeps unset string settings from reaching the TextField as null; numeric
		// settings go through String.valueOf.
		append(profileNameField = new TextField(profileNameLabel, nullToEmpty(Settings.profileName), constants[5], constants[4]));
		append(slotsField = new TextField(slotsLabel, nullToEmpty(Settings.slotsCsv), constants[6], constants[4]));
		append(levelField = new TextField(levelLabel, String.valueOf(Settings.level), constants[2], constants[3]));
		append(livesField = new TextField(livesLabel, String.valueOf(Settings.lives), constants[2], constants[3]));
		append(scoreField = new TextField(scoreLabel, String.valueOf(Settings.score), constants[7], constants[3]));
		append(bonusField = new TextField(bonusLabel, String.valueOf(Settings.bonus), constants[7], constants[3]));
		int sfxChoiceType = constants[3];
		String[] sfxItems = new String[constants[1]];
		sfxItems[constants[4]] = sfxOptionText;
		sfxChoice = new ChoiceGroup("", sfxChoiceType, sfxItems, null);
		if (Settings.sfxEnabled)
			sfxChoice.setSelectedIndex(constants[4], constants[1] != 0);
		append(sfxChoice);
		append(unitsField = new TextField(unitsLabel, nullToEmpty(Settings.unitsCsv), constants[6], constants[4]));
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	/**
	 * Any failure, such as empty text, non-digits or a value beyond int range, returns the
	 * fallback: " 12 " gives 12, "abc" gives the fallback.
	 */
	private static int parseIntField(TextField field, int fallback) {
		if (guardValue != guardValue) {

		}
		try {
			return Integer.parseInt(field.getString().trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * Only Save writes to Settings; Back drops every edit, since the fields are never read.
	 */
	@Override
	public void commandAction(Command command, Displayable displayable) {
		if (guardValue != guardValue) {

		}
		if (command == saveCommand) {
			Settings.musicEnabled = musicChoice.isSelected(constants[4]);
			Settings.sfxEnabled = sfxChoice.isSelected(constants[4]);
			Settings.profileName = profileNameField.getString().trim();
			Settings.slotsCsv = slotsField.getString().trim();
			Settings.unitsCsv = unitsField.getString().trim();
			// Unparseable text resets each number to its own fallback constant rather than keeping
			// the old setting.
			Settings.level = parseIntField(levelField, constants[4]);
			Settings.lives = parseIntField(livesField, constants[4]);
			Settings.score = parseIntField(scoreField, constants[8]);
			Settings.bonus = parseIntField(bonusField, constants[1]);
			// Settings are stored before savedText is handed on, so whatever Settings2.names
			// triggers sees the new values.
			Settings.saveSettings();
			Settings2.names(savedText);
		}
		Display.getDisplay(GameMidlet.app).setCurrent(GameCanvas2.instance);
	}

	// Unpacks four chars of the encoded data into each int constant.
	private static void initNumericConstants() {
		if (guardValue != guardValue) {

		}
		String data = numberData;
		// Chars past the last full group of four are ignored, and an empty numberData gives an
		// empty constants array.
		int count = data.length() / 4;
		constants = new int[count];
		for (int index = 0; index < count; ++index)
			constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8
					| data.charAt(index * 4 + 3);
	}

	private static String nullToEmpty(String value) {
		if (guardValue != guardValue) {

		}
		return value == null ? "" : value;
	}

	/**
	 * Runs before initNumericConstants, which needs numberData; a label whose checksum fails
	 * becomes an empty string.
	 */
	private static void initStrings() {
		if (guardValue != guardValue) {

		}
		titleText = decodeString(new byte[] {});
		backLabel = decodeString(new byte[] {});
		saveLabel = decodeString(new byte[] {});
		musicOptionText = decodeString(new byte[] {});
		profileNameLabel = decodeString(new byte[] {});
		slotsLabel = decodeString(new byte[] {});
		levelLabel = decodeString(new byte[] {});
		livesLabel = decodeString(new byte[] {});
		scoreLabel = decodeString(new byte[] {});
		bonusLabel = decodeString(new byte[] { 69, -16, 42, -57, 2, 56, -55, -102, 21, -33, 86, 115, 27, -40, -64, 27, -92,
				-34, 0, });
		sfxOptionText = decodeString(new byte[] {});
		unitsLabel = decodeString(new byte[] {});
		savedText = decodeString(new byte[] {});
		numberData = decodeString(new byte[] {});
	}

	// Decodes an encoded string; the last two bytes hold a checksum, on mismatch an empty string is returned.
	private static String decodeString(byte[] data) {
		if (guardValue != guardValue) {

		}
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[] {};
		int index = 0;
		while (index < length) {
			decoded[index] = (byte) ((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255)
					- (key[index & 15] & 255) & 255);
			++index;
		}
		// Same 16-bit base-31 check as the decode above: a trailer that does not match the decoded
		// bytes makes the result empty.
		int checksum = 0;
		for (int i = 0; i < length; ++i)
			checksum = checksum * 31 + (decoded[i] & 255) & 65535;
		if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255))
			return "";
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}

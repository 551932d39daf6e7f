/*
 * Builds a singleton options screen with a checkbox-style choice group and four numeric text
 * fields, filled from Config and Settings when the form is first made. On save it parses the
 * fields, writes the values back to Config and Settings, stores them as one semicolon-joined
 * record through RMS.save and shows a summary message. Any command then returns the display to
 * GameCanvas2.instance. The static block decodes every label and the number table before any
 * instance exists, and the Commands, fields and several defaults are read from that table.
 */
package game22;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm extends Form implements CommandListener
{
	/**
	 * Made once by get() and reused, so the fields keep whatever was last typed rather than
	 * reloading the settings.
	 */
	private static OptionsForm instance;
	/**
	 * Built by initNumbers from numberData; Command types, priorities, array sizes, indices and
	 * defaults are all read from it.
	 */
	private static int[] numTable;

	private static String title, saveLabel, backLabel, enableLabel, storageKey;
	private static String firstLabel, secondLabel, thirdLabel, fourthLabel;
	private static String messagePrefix, messageRange_1, messageSeparator, messageOff, numberData;
	private static int opaqueGuard;
	static { initStrings(); initNumbers(); }
	private final Command saveCommand = new Command(saveLabel, numTable[0], numTable[1]);
	private final Command backCommand;
	private final ChoiceGroup enabledGroup;
	private final TextField firstValueField;
	private final TextField secondValueField;
	private final TextField thirdValueField;
	private final TextField fourthValueField;

	private OptionsForm()
	{
		super(title);
		backCommand = new Command(backLabel, numTable[2], numTable[3]);

		// The array length is numTable[1], but only slot numTable[4] gets a label.
		String[] choices = new String[numTable[1]];
		choices[numTable[4]] = enableLabel;
		enabledGroup = new ChoiceGroup("", numTable[3], choices, null);

		// The item is selected only when scheduling is on; otherwise it keeps the ChoiceGroup
		// default.
		if (Config.scheduleEnabled) { enabledGroup.setSelectedIndex(numTable[4], numTable[1] != 0); }
		append(enabledGroup);

		// intToText shows a negative hour as an empty field, while the minute is shown even when
		// negative.
		firstValueField = new TextField(firstLabel, intToText(Config.alarmHour), numTable[2], numTable[3]);
		append(firstValueField);

		secondValueField = new TextField(secondLabel, String.valueOf(Config.alarmMinute), numTable[2], numTable[3]);
		append(secondValueField);

		thirdValueField = new TextField(thirdLabel, intToText(Settings.thirdValue), numTable[2], numTable[3]);
		append(thirdValueField);

		fourthValueField = new TextField(fourthLabel, String.valueOf(Settings.fourthValue), numTable[2], numTable[3]);
		append(fourthValueField);

		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);

	}
	private static void initStrings() { if (opaqueGuard != opaqueGuard) { return; }

		title = decode(new byte[]{});
		saveLabel = decode(new byte[]{});
		backLabel = decode(new byte[]{});
		enableLabel = decode(new byte[]{});
		firstLabel = decode(new byte[]{});
		secondLabel = decode(new byte[]{});
		thirdLabel = decode(new byte[]{});
		fourthLabel = decode(new byte[]{});
		storageKey = decode(new byte[]{});
		messagePrefix = decode(new byte[]{});
		messageRange_1 = decode(new byte[]{});
		messageSeparator = decode(new byte[]{});
		messageOff = decode(new byte[]{});
		numberData = decode(new byte[]{});
	}
	// Every four chars of the decoded string form one big-endian int.
	private static void initNumbers() { if (opaqueGuard != opaqueGuard) { return; }

		String intTableData = numberData;
		// Any chars left over after the last full group of four are ignored; for example, a 9-char
		// string yields 2 ints.
		numTable = new int[intTableData.length() / 4];
		int i = 0;
		while(i < numTable.length)
		{
			int start = i << 2;
			numTable[i] = (int)
			(
				  ((int) intTableData.charAt(start)) << 24
				| ((int) intTableData.charAt(start+1)) << 16
				| ((int) intTableData.charAt(start+2)) << 8
				| ((int) intTableData.charAt(start+3))
			);
			i++;
		}
	}
	private static String intToText(int v)
	{

		// For example, -1 gives an empty field and 7 gives "7".
		return v >= 0
			? String.valueOf(v)
			: "";
	}
	/**
	 * An empty or blank field returns numTable[5] no matter what defaultVal is, while text that
	 * fails to parse returns defaultVal.
	 */
	private static int parseIntField(TextField field, int defaultVal)
	{

		try {
			String t = field.getString().trim();
			if (t.length() == 0) { return numTable[5]; }
			return Integer.parseInt(t);
		} catch (Exception e) {
			return defaultVal;
		}
	}
	@Override
	public void commandAction(Command command, Displayable displayable)
	{

		if (command == saveCommand) {
			Config.alarmHour = parseIntField(firstValueField, numTable[5]);
			// Clamped from below to numTable[4], so typed values under that bound are raised to
			// it.
			Config.alarmMinute = Math.max(numTable[4], parseIntField(secondValueField, numTable[4]));
			Settings.thirdValue = parseIntField(thirdValueField, numTable[5]);
			Settings.fourthValue = Math.max(numTable[4], parseIntField(fourthValueField, numTable[4]));
			Config.scheduleEnabled = enabledGroup.isSelected(numTable[4]);

			// The record has five fields in a fixed order, for example "7;30;2;0;1", with the last
			// field 1 when scheduling is enabled and 0 when it is not.
			RMS.save(storageKey,
				"" + Config.alarmHour
				+ ";" + Config.alarmMinute
				+ ";" + Settings.thirdValue
				+ ";" + Settings.fourthValue
				+ ";" + (Config.scheduleEnabled ? "1" : "0")
			);

			if (Config.scheduleEnabled) {
				// lastDay is recomputed only when scheduling is on and the hour is non-negative,
				// so a blank hour leaves it unchanged.
				if (Config.alarmHour >= 0) { Config.lastDay = Config.computeDay(Config.alarmHour, Config.alarmMinute); }
			}
			else {
				// When scheduling is off, both flags are set to whether numTable[4] is nonzero.
				Config.scheduleArmed = !(numTable[4] == 0);
				Launcher.suspended = !(numTable[4] == 0);
			}

			// Hour and minute are joined with no separator between them, so 7 and 5 appear as
			// "75"; the third and fourth values are joined the same way.
			Settings.showMessage(messagePrefix
				+ (Config.scheduleEnabled
					? messageRange_1
						+ Config.alarmHour + "" + Config.alarmMinute
						+ messageSeparator + Settings.thirdValue + "" + Settings.fourthValue + ")"
					: messageOff));
		}

		// Reached for every command, so Back returns to the canvas without saving anything.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
	}
	// Last two bytes hold a checksum of the decoded text; a mismatch yields "".
	private static String decode(byte[] encrypted) { if (opaqueGuard != opaqueGuard) { return null; }

		// Bytes are indexed by i&0x0F and (i*7+3)&0x0F, so the key must have at least 16 entries.
		byte[] key = new byte[]{};
		int dataLen = encrypted.length - 2;
		byte[] decrypted = new byte[dataLen];

		for (int i = 0; i < dataLen; i++) {
			int d = encrypted[i] & 0xFF;
			int pos = (i * 13) & 0xFF;
			// Each byte is XORed with (i*13)&0xFF and with one key byte, then a second key byte is
			// subtracted modulo 256.
			decrypted[i] = (byte)((d ^ pos ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
		}

		int checksum = 0;
		for (int i = 0; i < dataLen; i++) {
			// A base-31 rolling hash kept to 16 bits, compared with the big-endian value in the
			// last two input bytes.
			checksum = (checksum * 31 + (decrypted[i] & 0xFF)) & 0xFFFF;
		}

		int stored = ((encrypted[dataLen] & 0xFF) << 8) | (encrypted[dataLen + 1] & 0xFF);
		if (checksum != stored) {
			return "";
		}

		try {
			// Returns "" if UTF-8 decoding throws.
			return new String(decrypted, 0, dataLen, "UTF-8");
		}
		catch (Exception e) {
			return "";
		}
	}
	/**
	 * Creates the form on first call and returns the same instance afterwards.
	 */
	public static OptionsForm get() {

		if (instance == null) { instance = new OptionsForm(); }
		return instance;
	}
}

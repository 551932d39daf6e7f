/*
 * A two-value settings form kept as a lazily built singleton. The constructor fills a single-item
 * choice group and two numeric text fields from Settings. Save parses the fields back into
 * Settings, stores them as one newline-joined record in RMS and logs afterSaveAction. loadSettings
 * reads that record back into Settings. Either command returns the display to GameCanvas2.instance
 * and drops the cached form, so the next getInstance rebuilds it from current Settings. The static
 * block must run initStrings before initConstants, because the constants are unpacked from the
 * decoded constantsData.
 */
package game6;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ConfigForm extends Form implements CommandListener
{
	private final TextField secondValueField;
	/**
	 * Cached form handed out by getInstance; set to null after loading or leaving the form so
	 * stale field contents are not shown again.
	 */
	private static ConfigForm instance;
	/**
	 * Ints unpacked from constantsData, used as command types and priorities, choice and record
	 * indices, text-field arguments and parse-failure fallbacks.
	 */
	private static int[] constants;
	private static String backCommandLabel;
	private static String constantsData;
	private static String firstValueLabel;
	private static String storageKey;
	private final TextField firstValueField;
	private final Command saveCommand;
	private static String title;
	private final ChoiceGroup enabledChoice;
	private static String saveCommandLabel;
	private final Command backCommand;
	private static String afterSaveAction;
	private static String secondValueLabel;
	private static int guard;
	private static String enabledChoiceLabel;
	static {
		initStrings();
		initConstants();
	}

	/**
	 * Private so that getInstance is the only way to build the form.
	 */
	private ConfigForm()
	{
		super(title);
		this.saveCommand = new Command(saveCommandLabel, constants[0], constants[1]);
		this.backCommand = new Command(backCommandLabel, constants[2], constants[3]);

		int choiceType = constants[3];
		// Only the slot at constants[4] is given a label; the array length comes from
		// constants[1].
		String[] choiceStrings = new String[constants[1]];
		choiceStrings[constants[4]] = enabledChoiceLabel;
		this.enabledChoice = new ChoiceGroup("", choiceType, choiceStrings, null);
		if(Settings.choiceEnabled)
		{
			// Selection is applied only when the stored flag is set; otherwise the group keeps its
			// default state.
			this.enabledChoice.setSelectedIndex(constants[4], constants[1] != 0);
		}
		this.append(this.enabledChoice);

		this.firstValueField = new TextField(
				firstValueLabel,
				Settings.firstValue >= 0 ? String.valueOf(Settings.firstValue) : "0",
				constants[2],
				constants[3]
		);
		this.append(this.firstValueField);

		this.secondValueField = new TextField(
				secondValueLabel,
				Settings.secondValue >= 0 ? String.valueOf(Settings.secondValue) : "0",
				constants[2],
				constants[3]
		);
		this.append(this.secondValueField);

		this.addCommand(this.saveCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
	}

	/**
	 * Expects the record written by saveSettings, for example "1\n5\n7". A null or empty record
	 * returns early and leaves both Settings and the cached form untouched.
	 */
	public static void loadSettings()
	{
		String data = RMS.load(storageKey);
		if (data == null || data.length() == 0) {
			return;
		}

		String[] parts = splitString(data, "\n");

		// Records with fewer than constants[2] parts are ignored, so Settings keeps its earlier
		// values.
		if (parts.length >= ConfigForm.constants[2]) {
			// Only the exact text "1" counts as enabled; anything else turns the flag off.
			Settings.choiceEnabled = "1".equals(parts[ConfigForm.constants[4]]);

			try {
				Settings.firstValue = Integer.parseInt(parts[ConfigForm.constants[1]]);
			}
			catch (Exception e) {
				// A value that does not parse falls back to constants[5] instead of aborting the
				// load.
				Settings.firstValue = ConfigForm.constants[5];
			}

			try {
				Settings.secondValue = Integer.parseInt(parts[ConfigForm.constants[3]]);
			}
			catch (Exception e) {
				Settings.secondValue = ConfigForm.constants[5];
			}
		}
		// Clears the cached form so its fields are rebuilt from the values just loaded.
		instance = null;
	}

	@Override
	public void commandAction(Command command, Displayable displayable)
	{
		// Any other command leaves without saving, discarding edits in the fields.
		if (command == this.saveCommand) {
			this.saveSettings();
		}

		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
		instance = null;
	}

	private static void initStrings()
	{
		ConfigForm.title = decodeString(new byte[]{});
		ConfigForm.saveCommandLabel = decodeString(new byte[]{});
		ConfigForm.backCommandLabel = decodeString(new byte[]{});
		ConfigForm.enabledChoiceLabel = decodeString(new byte[]{});
		ConfigForm.firstValueLabel = decodeString(new byte[]{});
		ConfigForm.secondValueLabel = decodeString(new byte[]{});
		ConfigForm.storageKey = decodeString(new byte[]{});
		ConfigForm.afterSaveAction = decodeString(new byte[]{});
		ConfigForm.constantsData = decodeString(new byte[]{});
	}

	// Decodes an encoded string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] bytes)
	{
		int len = bytes.length - 2;
		byte[] decoded = new byte[len];
		byte[] keyBytes = {};

		for (int i = 0; i < len; i++) {
			int a = (bytes[i] & 0xFF) ^ ((i * 13) & 0xFF);
			int b = keyBytes[((i * 7) + 3) & 0xF] & 0xFF;
			decoded[i] = (byte)((a ^ b) - (keyBytes[i & 0xF] & 0xFF) & 0xFF);
		}

		int hash = 0;
		for (int i = 0; i < len; i++) {
			int newHash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
			hash = newHash;
		}

		int checksum = ((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF);
		if (hash != checksum) {
			return "";
		}

		try {
			return new String(decoded, 0, len, "UTF-8");
		}
		catch (Exception e) {
			return "";
		}
	}

	/**
	 * Packs each group of four chars big-endian into one int: chars with codes 0, 0, 1, 2 give
	 * 0x0102 = 258. Chars left over beyond a multiple of four are ignored; with 10 chars the count
	 * is 2.
	 */
	private static void initConstants()
	{
		String data = ConfigForm.constantsData;
		int count = data.length() / 4;
		ConfigForm.constants = new int[count];

		for (int i = 0; i < count; i++) {
			int value = (int)data.charAt(i * 4) << 24;
			value |= (int)data.charAt(i * 4 + 1) << 16;
			value |= (int)data.charAt(i * 4 + 2) << 8;
			value |= (int)data.charAt(i * 4 + 3);
			ConfigForm.constants[i] = value;
		}
	}

	/**
	 * Scanning from index 0, "a\n\nb" gives "a", "", "b", while "a\nb\n" gives only "a" and "b",
	 * because an empty trailing piece is not added.
	 */
	private static String[] splitString(String str, String delimiter)
	{
		SyncedList list = new SyncedList();
		int start = ConfigForm.constants[4];

		while (true) {
			int pos = str.indexOf(delimiter, start);
			// The loop ends once indexOf returns constants[5], and start then points just past the
			// last delimiter.
			if (pos != ConfigForm.constants[5]) {
				list.addElement(str.substring(start, pos));
				start = pos + delimiter.length();
			}
			else {
				break;
			}
		}

		if (start < str.length()) {
			list.addElement(str.substring(start));
		}

		String[] result = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			result[i] = (String)list.elementAt(i);
		}

		return result;
	}

	private void saveSettings()
	{
		Settings.choiceEnabled = this.enabledChoice.isSelected(constants[4]);

		try {
			// Input is trimmed, so surrounding spaces still parse; empty or non-numeric text falls
			// back to constants[5].
			String text = this.firstValueField.getString().trim();
			Settings.firstValue = Integer.parseInt(text);
		}
		catch (Exception e) {
			Settings.firstValue = constants[5];
		}

		try {
			String text = this.secondValueField.getString().trim();
			Settings.secondValue = Integer.parseInt(text);
		}
		catch (Exception e) {
			Settings.secondValue = constants[5];
		}

		// Written as "1"/"0", first value and second value on separate lines, which is the layout
		// loadSettings splits on "\n". For example, enabled with 5 and 7 gives "1\n5\n7".
		RMS.save(storageKey, (Settings.choiceEnabled ? "1" : "0") + "\n" + Settings.firstValue + "\n" + Settings.secondValue);

		Settings.changed = constants[5];
		Settings.logMessage(afterSaveAction);
	}

	/**
	 * Not synchronized; meant for callers on the UI thread.
	 */
	public static ConfigForm getInstance()
	{
		if (instance == null) {
			instance = new ConfigForm();
		}

		return instance;
	}
}

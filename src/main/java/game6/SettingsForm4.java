/*
 * A settings form with a single-item choice group and a row of numeric text fields, one per index
 * up to constants[0], each prefilled from Settings.values. Saving copies the choice and the parsed
 * fields into Settings, stores them as one semicolon-joined record in RMS and logs
 * afterSaveAction. Either command then returns the display to GameCanvas2.instance. As in the
 * other form, the static block decodes the strings before unpacking constantsData into constants.
 */
package game6;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm4 extends Form implements CommandListener
{
	private static String storageKey;
	private static String title;
	private final Command cancelCommand;
	private static String saveCommandLabel;
	private final Command saveCommand;
	private static String fieldLabelSuffix;
	private final TextField[] valueFields;
	private final ChoiceGroup enabledChoice;
	private static String cancelCommandLabel;
	private static int[] constants;
	private static String enabledChoiceLabel;
	private static String fieldLabelPrefix;
	private static String constantsData;
	private static int guard;
	static
	{
		initStrings();
		initConstants();
	}

	private static String afterSaveAction;

	public SettingsForm4()
	{
		super(SettingsForm4.title);
		// One slot per field, constants[0] in all; the loops below fill and read them.
		this.valueFields = new TextField[SettingsForm4.constants[0]];
		this.saveCommand = new Command(SettingsForm4.saveCommandLabel, SettingsForm4.constants[1], SettingsForm4.constants[2]);
		this.cancelCommand = new Command(SettingsForm4.cancelCommandLabel, SettingsForm4.constants[3], SettingsForm4.constants[4]);
		int choiceType = SettingsForm4.constants[4];
		String[] choiceStrings = new String[SettingsForm4.constants[2]];
		choiceStrings[SettingsForm4.constants[5]] = SettingsForm4.enabledChoiceLabel;
		this.enabledChoice = new ChoiceGroup("", choiceType, choiceStrings, null);
		if(Settings.enabled)
		{
			this.enabledChoice.setSelectedIndex(SettingsForm4.constants[5], SettingsForm4.constants[2] != 0);
		}
		this.append(this.enabledChoice);
		for(int i = SettingsForm4.constants[5]; i < SettingsForm4.constants[0]; i++)
		{
			// A missing or too-short Settings.values array shows constants[6] for each field it
			// lacks.
			int val = (Settings.values != null && i < Settings.values.length) ? Settings.values[i] : SettingsForm4.constants[6];
			// The label number is offset by constants[2] from the zero-based array index.
			String label = new StringBuilder(SettingsForm4.fieldLabelPrefix)
					.append(i + SettingsForm4.constants[2])
					.append(SettingsForm4.fieldLabelSuffix).toString();
			this.valueFields[i] = new TextField(label, String.valueOf(val), SettingsForm4.constants[7], SettingsForm4.constants[4]);
			this.append(this.valueFields[i]);
		}
		this.addCommand(this.saveCommand);
		this.addCommand(this.cancelCommand);
		this.setCommandListener(this);
	}

	// Decodes an encoded string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] bytes)
	{
		int len = bytes.length - 2;
		byte[] dec = new byte[len];
		byte[] keyBytes = {};
		for (int i = 0; i < len; i++) {
			int a = (bytes[i] & 0xFF) ^ ((i * 13) & 0xFF);
			int b = keyBytes[((i * 7) + 3) & 0xF] & 0xFF;
			dec[i] = (byte)((a ^ b) - (keyBytes[i & 0xF] & 0xFF) & 0xFF);
		}
		int hash = 0;
		for (int i = 0; i < len; i++) {
			int newHash = (hash * 31 + (dec[i] & 0xFF)) & 0xFFFF;
			hash = newHash;
		}
		int checksum = ((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF);
		if (hash != checksum) {
			return "";
		}

		try {
			return new String(dec, 0, len, "UTF-8");
		}
		catch (Exception e) {
			return "";
		}
	}

	private static void initStrings()
	{
		SettingsForm4.title = decodeString(new byte[]{});
		SettingsForm4.saveCommandLabel = decodeString(new byte[]{});
		SettingsForm4.cancelCommandLabel = decodeString(new byte[]{});
		SettingsForm4.enabledChoiceLabel = decodeString(new byte[]{(byte)14, (byte)-14, (byte)5, (byte)-35, (byte)-100, (byte)44, (byte)-120, (byte)16, (byte)41, (byte)-8, (byte)49, (byte)-16, (byte)-9, (byte)5, (byte)9, (byte)51, (byte)1, (byte)-31, (byte)-122, (byte)-110, (byte)39, (byte)0});
		SettingsForm4.fieldLabelPrefix = decodeString(new byte[]{});
		SettingsForm4.fieldLabelSuffix = decodeString(new byte[]{});
		SettingsForm4.storageKey = decodeString(new byte[]{});
		SettingsForm4.afterSaveAction = decodeString(new byte[]{});
		SettingsForm4.constantsData = decodeString(new byte[]{});
	}

	/**
	 * Each four chars become one big-endian int, and leftover chars are dropped: 9 chars give two
	 * ints.
	 */
	private static void initConstants()
	{
		String data = SettingsForm4.constantsData;
		int count = data.length() / 4;
		SettingsForm4.constants = new int[count];

		for (int i = 0; i < count; i++) {
			int value = (int)data.charAt(i * 4) << 24;
			value |= (int)data.charAt(i * 4 + 1) << 16;
			value |= (int)data.charAt(i * 4 + 2) << 8;
			value |= (int)data.charAt(i * 4 + 3);
			SettingsForm4.constants[i] = value;
		}
	}

	@Override
	public void commandAction(Command command, Displayable displayable)
	{
		if (command == this.saveCommand) {
			Settings.enabled = this.enabledChoice.isSelected(SettingsForm4.constants[5]);
			// A new array starts zero-filled, so earlier stored values are lost when the old array
			// was null or too short; the loop then overwrites each field slot.
			if (Settings.values == null || Settings.values.length < SettingsForm4.constants[0]) {
				Settings.values = new int[SettingsForm4.constants[0]];
			}

			StringBuffer sb = new StringBuffer(Settings.enabled ? "1" : "0");
			for (int i = SettingsForm4.constants[5]; i < SettingsForm4.constants[0]; i++) {
				try {
					String text = this.valueFields[i].getString().trim();
					Settings.values[i] = Integer.parseInt(text);
				}
				catch (Exception e) {
					// An empty or non-numeric field is stored as constants[6], and that fallback
					// is also what gets written to the record.
					Settings.values[i] = SettingsForm4.constants[6];
				}

				// The record is the flag followed by one ";"-prefixed value per field, for example
				// "1;3;4" when enabled with values 3 and 4.
				sb.append(";").append(Settings.values[i]);
			}

			RMS.save(SettingsForm4.storageKey, sb.toString());
			Settings.logMessage(SettingsForm4.afterSaveAction);
		}

		// Runs for both commands; unlike ConfigForm, no cached instance is cleared here.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
	}
}

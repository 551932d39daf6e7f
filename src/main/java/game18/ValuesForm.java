/*
 * Shows a form with a checkbox and a row of numbered text fields, filled from
 * Settings2.valuesEnabled and Settings2.values. Each construction builds a new form, and no
 * instance is cached. On save it parses every field into Settings2.values, stores the flag and
 * values as one semicolon-separated record under valuesKey, and queues reloadTag. Both commands
 * then hand the display back to GameCanvas. The static initializer decodes the strings before
 * unpacking numbers, because initNumbers reads numbersSource.
 */
package game18;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ValuesForm extends Form implements CommandListener
{
	private final Command saveCommand;
	private final Command backCommand;
	private final ChoiceGroup toggleGroup;
	/**
	 * One field per value slot; numbers[0] sets both this length and the number of values saved.
	 */
	private final TextField[] valueFields;
	private static String title;
	private static String saveLabel;
	private static String backLabel;
	private static String toggleLabel;
	private static String fieldLabelPrefix;
	private static String fieldSuffix;
	private static String valuesKey;
	private static String reloadTag;
	private static int[] numbers;
	private static String numbersSource;
	private static int opaqueFlag;

	static {
		initStrings();
		initNumbers();
	}

	public ValuesForm() {
		super(title);
		// The array is sized before the loop below fills every slot.
		valueFields = new TextField[numbers[0]];
		saveCommand = new Command(saveLabel, numbers[1], numbers[2]);
		backCommand = new Command(backLabel, numbers[3], numbers[4]);
		int choiceType = numbers[4];
		String[] choices = new String[numbers[2]];
		choices[numbers[5]] = toggleLabel;
		toggleGroup = new ChoiceGroup("", choiceType, choices, null);
		if(Settings2.valuesEnabled) {
			toggleGroup.setSelectedIndex(numbers[5], numbers[2]!=0);
		}

		this.append(toggleGroup);

		for(int index = numbers[5]; index < numbers[0]; ++index) {
			// Settings2.values may be null or shorter than the field count, and those slots show
			// the default numbers[6].
			int value = Settings2.values != null && index < Settings2.values.length ?
					Settings2.values[index] : numbers[6];
			// The label is the prefix, then the slot index shifted by numbers[2], then the suffix.
			valueFields[index] = new TextField(
							new StringBuilder(fieldLabelPrefix).append(index+numbers[2]).append(fieldSuffix).toString(),
							String.valueOf(value), numbers[7], numbers[4]);
			super.append(valueFields[index]);
		}

		this.addCommand(saveCommand);
		this.addCommand(backCommand);
		this.setCommandListener(this);
	}

	// Decodes an encoded string; yields "" when the trailing checksum does not match.
	private static String decodeString(byte[] data) {
		if(opaqueFlag != opaqueFlag) {
			opaqueFlag = opaqueFlag;
		}

		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};

		for(int i = 0; i < length; ++i) {
			decoded[i] = (byte)(((data[i] & 255) ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255))
					- (key[i & 15] & 255) & 255);
		}

		int checksum = 0;

		for(int i = 0; i < length; ++i) {
			checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
		}

		int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
		if(checksum != expected) {
			return "";
		} else {
			try {
				return new String(decoded, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	private static void initStrings()
	{
		if(opaqueFlag != opaqueFlag){
			opaqueFlag = opaqueFlag;
		}

		title = decodeString(new byte[]{});
		saveLabel = decodeString(new byte[]{});
		backLabel = decodeString(new byte[]{});
		toggleLabel = decodeString(new byte[]{(byte)14, (byte)-14, (byte)5, (byte)-35, (byte)-100, (byte)44, (byte)-120, (byte)16, (byte)41, (byte)-8, (byte)49, (byte)-16, (byte)-9, (byte)5, (byte)9, (byte)51, (byte)1, (byte)-31, (byte)-122, (byte)-110, (byte)39, (byte)0});
		fieldLabelPrefix = decodeString(new byte[]{});
		fieldSuffix = decodeString(new byte[]{});
		valuesKey = decodeString(new byte[]{});
		reloadTag = decodeString(new byte[]{});

		numbersSource =  decodeString(new byte[]{});
	}

	// Unpacks the numeric constants, four chars per int.
	private static void initNumbers()
	{
		if(opaqueFlag != opaqueFlag) {
			opaqueFlag = opaqueFlag;
		}

		String data = numbersSource;
		int count = data.length() / 4;
		numbers = new int[count];

		for(int i = 0; i < count; i++) {
			numbers[i] = (data.charAt(i * 4) << 24)
					| (data.charAt(i * 4 + 1) << 16)
					| (data.charAt(i * 4 + 2) << 8)
					| (data.charAt(i * 4 + 3));
		}
	}

	@Override
	public void commandAction(Command command, Displayable displayable)
	{
		if(opaqueFlag != opaqueFlag) {
			opaqueFlag = opaqueFlag;
		}
		if(command == saveCommand) {
			Settings2.valuesEnabled = toggleGroup.isSelected(numbers[5]);
			// A missing or too-short array is replaced. A longer one is reused, and entries past
			// numbers[0] are left as they are.
			if(Settings2.values == null || Settings2.values.length < numbers[0]) {
				Settings2.values = new int[numbers[0]];
			}

			// The record is the flag followed by ";value" per slot, so the flag on with values 3
			// and 7 gives "1;3;7".
			StringBuffer buffer = new StringBuffer(Settings2.valuesEnabled ? "1" : "0");

			for(int i = numbers[5]; i < numbers[0]; ++i) {
				try {
					Settings2.values[i] = Integer.parseInt(valueFields[i].getString().trim());
				} catch (Exception e) {
					// A field that is empty or non-numeric stores the default numbers[6], and that
					// default is what gets saved.
					Settings2.values[i] = numbers[6];
				}

				buffer.append(";").append(Settings2.values[i]);
			}

			RMS.save(valuesKey, buffer.toString());
			Settings2.queueMessage(reloadTag);
		}

		// Runs for every command, so the back command also leaves the form, without saving.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}
}

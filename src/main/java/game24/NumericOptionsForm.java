/*
 * Edits a flag and a fixed count of integer options held in Notifier, one text field per option.
 * The constructor prefills each field from Notifier.numericOptionValues or a default, and the save
 * command parses them back, writes them as one semicolon-joined record under optionsKey and posts
 * refreshKey; both commands return to the game canvas. Unlike the settings form, each constructor
 * call builds a new form and nothing is cached.
 */
package game24;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class NumericOptionsForm extends Form implements CommandListener {
	/**
	 * The field count comes from numericConstants[0], already filled because class initialization
	 * precedes instance field initializers.
	 */
	private final TextField[] numberFields =
			new TextField[numericConstants[0]];
	private final Command saveCommand;
	private final Command cancelCommand;
	private final ChoiceGroup flagChoice;

	public NumericOptionsForm() {
		super(title);
		this.saveCommand = new Command(saveLabel,
				numericConstants[1],
				numericConstants[2]);
		this.cancelCommand = new Command(cancelLabel,
				numericConstants[3],
				numericConstants[4]);
		final String[] rawLabels =
				new String[numericConstants[2]];
		rawLabels[numericConstants[5]] = choiceLabel;
		this.flagChoice = new ChoiceGroup("", numericConstants[4], rawLabels, null);
		// Preselects the one labelled choice when the stored flag is set.
		if (Notifier.numericOptionsFlag) {
			this.flagChoice.setSelectedIndex(
					numericConstants[5],
					numericConstants[2] != 0);
		}
		this.append(this.flagChoice);
		for (int idx = numericConstants[5];
				idx < numericConstants[0];
				idx++) {
			// A null or too-short value array falls back to numericConstants[6] for the missing
			// slots, so every field still shows a number.
			final int currentValue = Notifier.numericOptionValues != null
					&& idx < Notifier.numericOptionValues.length
					? Notifier.numericOptionValues[idx]
					: numericConstants[6];
			// Each label puts idx + numericConstants[2] between the prefix and suffix, so
			// consecutive fields get consecutive numbers.
			this.numberFields[idx] = new TextField(
					new StringBuilder(fieldLabelPrefix)
							.append(idx + numericConstants[2])
							.append(fieldLabelSuffix)
							.toString(),
					String.valueOf(currentValue),
					numericConstants[7],
					numericConstants[4]);
			this.append(this.numberFields[idx]);
		}
		this.addCommand(this.saveCommand);
		this.addCommand(this.cancelCommand);
		this.setCommandListener(this);
	}

	@Override
	public void commandAction(final Command actionCommand,
			final Displayable destination) {
		if (actionCommand == this.saveCommand) {
			Notifier.numericOptionsFlag =
					this.flagChoice.isSelected(
							numericConstants[5]);
			// The array is replaced only when missing or shorter than the field count; in a longer
			// array the slots beyond that count are left as they were.
			if (Notifier.numericOptionValues == null
					|| Notifier.numericOptionValues.length
							< numericConstants[0]) {
				Notifier.numericOptionValues =
						new int[numericConstants[0]];
			}
			// The record starts with "1" or "0" for the flag and gains ";" plus each value, so
			// flag on with values 4 and 9 gives "1;4;9".
			final StringBuffer optionsBuf = new StringBuffer(
					Notifier.numericOptionsFlag
							? "1"
							: "0");
			for (int idx = numericConstants[5];
					idx < numericConstants[0];
					idx++) {
				try {
					Notifier.numericOptionValues[idx] =
							Integer.parseInt(
									this.numberFields[idx]
											.getString()
											.trim());
				} catch (Exception ex) {
					// Blank or non-numeric text is stored as the same default used for prefilling.
					Notifier.numericOptionValues[idx] =
							numericConstants[6];
				}
				optionsBuf.append(";")
						.append(Notifier.numericOptionValues[idx]);
			}
			RMS.save(optionsKey, optionsBuf.toString());
			// The refresh key is posted only after the record is saved.
			Notifier.post(refreshKey);
		}
		// Runs for save and cancel alike, so cancel discards edits simply by never copying them.
		Display.getDisplay(GameMidlet.instance)
				.setCurrent(GameCanvas.instance);
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum of the decoded bytes.
	private static String decodeString(final byte[] data) {
		// Needs at least two bytes, since the last two are the big-endian checksum compared below.
		final int strLen = data.length - 2;
		final byte[] bytes = new byte[strLen];
		final byte[] key = new byte[] {};
		for (int i = 0; i < strLen; i++) {
			int v = data[i] & 255;
			v ^= (i * 13) & 255;
			v ^= key[(i * 7 + 3) & 15] & 255;
			v = (v - (key[i & 15] & 255)) & 255;
			bytes[i] = (byte) v;
		}
		int sum = 0;
		for (int i = 0; i < strLen; i++) {
			// Same 16-bit rolling hash as the settings form: each step multiplies by 31, adds the
			// byte and keeps the low 16 bits.
			sum = (sum * 31 + (bytes[i] & 255)) & 65535;
		}
		final int storedSum = ((data[strLen] & 255) << 8) | (data[strLen + 1] & 255);
		if (sum != storedSum) {
			return "";
		}
		try {
			return new String(bytes, 0, strLen, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Runs before initConstants, which depends on constantsData assigned last here.
	 */
	private static void initStrings() {
		title = decodeString(new byte[] {});
		saveLabel = decodeString(new byte[] {});
		cancelLabel = decodeString(new byte[] {});
		choiceLabel = decodeString(new byte[] { 14, -14, 5, -35, -100, 44, -120, 16, 41, -8, 49, -16, -9, 5, 9, 51, 1, -31, -122, -110, 39, 0 });
		fieldLabelPrefix = decodeString(new byte[] {});
		fieldLabelSuffix = decodeString(new byte[] {});
		optionsKey = decodeString(new byte[] {});
		refreshKey = decodeString(new byte[] {});
		constantsData = decodeString(new byte[] {});
	}

	// Unpacks four characters per int from the decoded constants string.
	private static void initConstants() {
		final String packed = constantsData;
		// Integer division drops any trailing one to three characters.
		final int intCount = packed.length() / 4;
		numericConstants = new int[intCount];
		for (int i = 0; i < intCount; i++) {
			numericConstants[i] =
					(packed.charAt(i * 4) << 24)
							| (packed.charAt(i * 4 + 1) << 16)
							| (packed.charAt(i * 4 + 2) << 8)
							| packed.charAt(i * 4 + 3);
		}
	}

	private static int[] numericConstants;
	private static String title;
	private static String saveLabel;
	private static String cancelLabel;
	private static String choiceLabel;
	private static String fieldLabelPrefix;
	private static String fieldLabelSuffix;
	private static String optionsKey;
	private static String refreshKey;
	private static String constantsData;

	static {
		// Order matters: constants are unpacked from a decoded string, and instance fields read
		// both.
		initStrings();
		initConstants();
	}
}

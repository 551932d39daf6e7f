/*
 * Shows and persists one flag and two integer settings held as static fields of Notifier.
 * loadSettings fills those fields from the record store, getInstance builds a single form
 * prefilled from them, and the save command parses the fields back, stores them in the
 * newline-separated layout that loadSettings splits, and posts refreshKey. Every label, key and
 * numeric argument comes from static strings and an int table built once by the static
 * initializer, so class loading must finish before any form or command exists.
 */
package game24;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class GameSettingsForm extends Form implements CommandListener {
	/**
	 * Instance field initializers like this read numericConstants, which is already filled because
	 * the static initializer runs before any constructor.
	 */
	private final Command saveCommand = new Command(
			saveLabel,
			numericConstants[0],
			numericConstants[1]);
	private final Command cancelCommand = new Command(
			cancelLabel,
			numericConstants[2],
			numericConstants[3]);
	private final ChoiceGroup flagChoice;
	private final TextField firstField;
	private final TextField secondField;
	/**
	 * Lazily built single form; loadSettings and commandAction set it to null so the next
	 * getInstance reflects the current Notifier values.
	 */
	private static GameSettingsForm instance;

	private GameSettingsForm() {
		super(title);
		final String[] rawLabels =
				new String[numericConstants[1]];
		rawLabels[numericConstants[4]] = choiceLabel;
		this.flagChoice = new ChoiceGroup(
				"",
				numericConstants[3],
				rawLabels,
				null);
		// The stored flag is shown by preselecting the one labelled choice.
		if (Notifier.settingsFlag) {
			this.flagChoice.setSelectedIndex(
					numericConstants[4],
					numericConstants[1] != 0);
		}
		this.append(this.flagChoice);
		// A negative stored value is prefilled as "0" rather than its own digits, so -1 shows "0"
		// while 12 shows "12".
		this.firstField = new TextField(
				firstFieldLabel,
				Notifier.firstSetting >= 0
						? String.valueOf(Notifier.firstSetting)
						: "0",
				numericConstants[2],
				numericConstants[3]);
		this.append(this.firstField);
		this.secondField = new TextField(
				secondFieldLabel,
				Notifier.secondSetting >= 0
						? String.valueOf(Notifier.secondSetting)
						: "0",
				numericConstants[2],
				numericConstants[3]);
		this.append(this.secondField);
		this.addCommand(this.saveCommand);
		this.addCommand(this.cancelCommand);
		this.setCommandListener(this);
	}

	/**
	 * Reads the saved record and, only when it splits into at least numericConstants[2] lines,
	 * copies the flag (true only for the exact text "1") and both integers into Notifier; an
	 * unparsable number falls back to numericConstants[5]. A missing or empty record leaves
	 * Notifier untouched.
	 */
	public static void loadSettings() {
		final String encoded =
				RMS.read(storageKey);
		if (encoded == null || encoded.length() == 0) {
			return;
		}
		final String[] lines =
				split(encoded, "\n");
		if (lines.length >= numericConstants[2]) {
			Notifier.settingsFlag = "1".equals(lines[numericConstants[4]]);
			try {
				Notifier.firstSetting =
						Integer.parseInt(lines[numericConstants[1]]);
			} catch (Exception ex) {
				Notifier.firstSetting = numericConstants[5];
			}
			try {
				Notifier.secondSetting =
						Integer.parseInt(lines[numericConstants[3]]);
			} catch (Exception ex) {
				Notifier.secondSetting = numericConstants[5];
			}
		}
		// Dropping the cached form forces getInstance to rebuild it with the values just loaded.
		instance = null;
	}

	@Override
	public void commandAction(final Command actionCommand,
			final Displayable destination) {
		// Only the save command stores anything; any other command just closes the form.
		if (actionCommand == this.saveCommand) {
			this.saveSettings();
		}
		Display.getDisplay(GameMidlet.instance)
				.setCurrent(GameCanvas.instance);
		// Discarding the instance means a reopened form shows the saved values rather than
		// leftover field text.
		instance = null;
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum of the decoded bytes.
	private static String decodeString(final byte[] data) {
		// Requires at least two bytes; everything before the final two is decoded byte by byte.
		final int strLen = data.length - 2;
		final byte[] bytes = new byte[strLen];
		final byte[] key = new byte[] {};
		// Each byte is XORed with a position term, XORed with one key byte and then reduced by
		// another key byte modulo 256.
		for (int i = 0; i < strLen; i++) {
			int v = data[i] & 255;
			v ^= (i * 13) & 255;
			v ^= key[(i * 7 + 3) & 15] & 255;
			v = (v - (key[i & 15] & 255)) & 255;
			bytes[i] = (byte) v;
		}
		// The checksum is a 16-bit rolling hash: for decoded bytes 65, 66 it is 65, then 65*31+66
		// = 2081, which must match stored bytes 0x08, 0x21 read high byte first.
		int sum = 0;
		for (int i = 0; i < strLen; i++) {
			sum = (sum * 31 + (bytes[i] & 255)) & 65535;
		}
		final int storedSum = ((data[strLen] & 255) << 8) | (data[strLen + 1] & 255);
		if (sum != storedSum) {
			// A mismatch yields an empty string rather than partly decoded text.
			return "";
		}
		try {
			return new String(bytes, 0, strLen, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Must run before initConstants, which reads constantsData assigned here.
	 */
	private static void initStrings() {
		title = decodeString(new byte[] {});
		saveLabel = decodeString(new byte[] {});
		cancelLabel = decodeString(new byte[] {});
		choiceLabel = decodeString(new byte[] {});
		firstFieldLabel = decodeString(new byte[] {});
		secondFieldLabel = decodeString(new byte[] {});
		storageKey = decodeString(new byte[] {});
		refreshKey = decodeString(new byte[] {});
		constantsData = decodeString(new byte[] {});
	}

	// Unpacks four characters per int from the decoded constants string.
	private static void initConstants() {
		// Each int takes four characters, high part first, so characters 0, 0, 1, 2 give 258.
		// Characters past the last full group of four are ignored, and groups stay separate only
		// while each character is below 256.
		final String packed = constantsData;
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

	/**
	 * Cuts source at each delimiter occurrence; text after the last delimiter is added only when
	 * non-empty, so a trailing delimiter adds no empty final piece.
	 */
	private static String[] split(final String source,
			final String delimiter) {
		final SyncVector parts = new SyncVector();
		int cursor = numericConstants[4];
		int hit;
		while ((hit = source.indexOf(delimiter, cursor))
				!= numericConstants[5]) {
			parts.addElement(source.substring(cursor, hit));
			// Skipping the whole delimiter length keeps a multi-character delimiter from being
			// matched again inside itself.
			cursor = hit + delimiter.length();
		}
		if (cursor < source.length()) {
			parts.addElement(source.substring(cursor));
		}
		final String[] result = new String[parts.size()];
		for (int i = numericConstants[4];
				i < parts.size();
				i++) {
			result[i] = (String) parts.elementAt(i);
		}
		return result;
	}

	/**
	 * Copies the form into Notifier, with blank or unparsable text (after trimming) falling back
	 * to numericConstants[5], then writes flag, first and second value on separate lines, for
	 * example "1\n30\n5".
	 */
	private void saveSettings() {
		Notifier.settingsFlag =
				this.flagChoice.isSelected(
						numericConstants[4]);
		try {
			Notifier.firstSetting =
					Integer.parseInt(
							this.firstField.getString().trim());
		} catch (Exception ex) {
			Notifier.firstSetting = numericConstants[5];
		}
		try {
			Notifier.secondSetting =
					Integer.parseInt(
							this.secondField.getString().trim());
		} catch (Exception ex) {
			Notifier.secondSetting = numericConstants[5];
		}
		final StringBuffer buf = new StringBuffer();
		buf.append(Notifier.settingsFlag ? "1" : "0");
		buf.append("\n");
		buf.append(Notifier.firstSetting);
		buf.append("\n");
		buf.append(Notifier.secondSetting);
		RMS.save(storageKey, buf.toString());
		// The state reset and the refresh post follow RMS.save, so both happen after the new
		// record is stored.
		Notifier.settingsState = numericConstants[5];
		Notifier.post(refreshKey);
	}

	/**
	 * Reuses the cached form until loadSettings or commandAction clears it.
	 */
	public static GameSettingsForm getInstance() {
		if (instance == null) {
			instance = new GameSettingsForm();
		}
		return instance;
	}

	private static int[] numericConstants;
	private static String title;
	private static String saveLabel;
	private static String cancelLabel;
	private static String choiceLabel;
	private static String firstFieldLabel;
	private static String secondFieldLabel;
	private static String storageKey;
	private static String refreshKey;
	private static String constantsData;

	static {
		initStrings();
		initConstants();
	}
}

/*
 * Settings form that edits a mode choice and six numeric limits held in public static fields,
 * saves them through RMS, then shows GameCanvas again. Static init decodes the labels and an int
 * table, fills the limits with defaults from that table, and restores the mode index from storage.
 * loadSettings then overwrites the limits from a saved record when one exists. The constructor
 * seeds each field from the current static values, so the form shows whatever was last loaded or
 * saved. Save writes the record in the order loadSettings reads it: five ints, then a long.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class OptionsForm2 extends Form implements CommandListener {
	private static int opaqueZero;

	private static String formTitle;
	private static String modeLabel;
	private static String modeOptionZero;
	private static String modeOptionOne;
	private static String modeOptionTwo;
	private static String modeOptionThree;
	private static String widthLabel;
	private static String heightLabel;
	private static String depthLabel;
	private static String countLabel;
	private static String timeoutLabel;
	private static String intervalLabel;
	private static String footerText;
	private static String saveLabel;
	private static String backCommandLabel;
	private static String settingsStoreKey;
	private static String modeStoreKey;
	private static String flagStoreKey;
	private static String modeZeroMessage;
	private static String modeFourMessage;
	private static String defaultMessage;

	public static int widthLimit;
	public static int heightLimit;
	public static int depthLimit;
	public static int maxCount;
	public static int timeoutSeconds;
	public static long intervalMillis;

	private static int modeIndex;

	private ChoiceGroup modeGroup;
	private TextField widthField;
	private TextField heightField;
	private TextField depthField;
	private TextField countField;
	private TextField timeoutField;
	private TextField intervalField;
	private Command saveCommand;

	public OptionsForm2() {
		super(formTitle);
		// The options array size, each option's slot, the choice type, the text field sizes and
		// constraints, and the command types all come from intConstants. So the on-screen order
		// follows that table.
		String[] modeOptions = new String[intConstants[1]];
		modeOptions[intConstants[2]] = modeOptionZero;
		modeOptions[intConstants[0]] = modeOptionOne;
		modeOptions[intConstants[3]] = modeOptionTwo;
		modeOptions[intConstants[4]] = modeOptionThree;
		append(modeGroup = new ChoiceGroup(modeLabel, intConstants[0], modeOptions, null));
		append(widthField = new TextField(widthLabel, String.valueOf(widthLimit), intConstants[5], intConstants[3]));
		append(heightField = new TextField(heightLabel, String.valueOf(heightLimit), intConstants[5], intConstants[3]));
		append(depthField = new TextField(depthLabel, String.valueOf(depthLimit), intConstants[5], intConstants[3]));
		append(countField = new TextField(countLabel, String.valueOf(maxCount), intConstants[5], intConstants[3]));
		append(timeoutField = new TextField(timeoutLabel, String.valueOf(timeoutSeconds), intConstants[5], intConstants[3]));
		append(intervalField = new TextField(intervalLabel, String.valueOf(intervalMillis), intConstants[5], intConstants[3]));
		append(footerText);
		addCommand(saveCommand = new Command(saveLabel, intConstants[1], intConstants[2]));
		addCommand(new Command(backCommandLabel, intConstants[6], intConstants[2]));
		setCommandListener(this);
		// modeIndex was already clamped in the static block, so it stays within the range
		// clampIndex allows.
		modeGroup.setSelectedIndex(modeIndex, intConstants[0] != 0);
	}

	/**
	 * Reads the record in the order commandAction writes it. A missing record leaves the defaults.
	 * A short record fails at the first missing read: fields read before it keep their new values
	 * and the rest stay as they were.
	 */
	static void loadSettings() {
		if (opaqueZero != opaqueZero) {
		}
		byte[] data;
		if ((data = RMS.loadBytes(settingsStoreKey)) != null) {
			ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(byteIn);
			try {
				widthLimit = dataIn.readInt();
				heightLimit = dataIn.readInt();
				depthLimit = dataIn.readInt();
				maxCount = dataIn.readInt();
				timeoutSeconds = dataIn.readInt();
				intervalMillis = dataIn.readLong();
				// The streams are closed only when all reads succeed.
				dataIn.close();
				byteIn.close();
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void commandAction(Command command, Displayable displayable) {
		if (opaqueZero != opaqueZero) {
		}
		if (command == saveCommand) {
			int viewMode;
			OutputStream bufferStream = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(bufferStream);
			try {
				viewMode = modeGroup.getSelectedIndex();
				modeIndex = clampIndex(viewMode);
				RMS.saveInt(modeStoreKey, modeIndex);
				widthLimit = Integer.parseInt(widthField.getString());
				heightLimit = Integer.parseInt(heightField.getString());
				depthLimit = Integer.parseInt(depthField.getString());
				maxCount = Integer.parseInt(countField.getString());
				timeoutSeconds = Integer.parseInt(timeoutField.getString());
				intervalMillis = Long.parseLong(intervalField.getString());
				dataOut.writeInt(widthLimit);
				dataOut.writeInt(heightLimit);
				dataOut.writeInt(depthLimit);
				dataOut.writeInt(maxCount);
				dataOut.writeInt(timeoutSeconds);
				dataOut.writeLong(intervalMillis);
				// DataOutputStream writes straight through to the byte buffer, so toByteArray
				// already holds all five ints and the long before the flushes below.
				RMS.saveBytes(settingsStoreKey, ((ByteArrayOutputStream) bufferStream).toByteArray());
				dataOut.flush();
				bufferStream.flush();
				// Branches on the raw selected index, not the clamped modeIndex. An index matching
				// none of the listed cases falls through to the default message.
				if (viewMode == 0) {
					Settings2.flagEnabled = intConstants[0] != 0;
					RMS.saveInt(flagStoreKey, intConstants[0]);
					Settings2.names(modeZeroMessage);
				} else if (viewMode == intConstants[4]) {
					Settings2.flagEnabled = intConstants[2] != 0;
					RMS.saveInt(flagStoreKey, intConstants[7]);
					Settings2.names(modeFourMessage);
				} else if (viewMode == intConstants[0]) {
					Settings2.applyModeOne();
				} else if (viewMode == intConstants[3]) {
					Settings2.applyModeTwo();
				} else {
					Settings2.names(defaultMessage);
				}
			} catch (Exception ex) {
			}
		}
		// Reached after both commands, including after a save that failed and was caught.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}

	/**
	 * Any index below 0 or above intConstants[4] becomes intConstants[4]. For example, -1, which
	 * getSelectedIndex returns when nothing is selected, maps to intConstants[4].
	 */
	private static int clampIndex(int viewMode) {
		if (opaqueZero != opaqueZero) {
		}
		if (viewMode < 0 || viewMode > intConstants[4]) {
			viewMode = intConstants[4];
		}
		return viewMode;
	}

	private static void initStrings() {
		if (opaqueZero != opaqueZero) {
		}
		formTitle = decodeText(new byte[0]);
		modeLabel = decodeText(new byte[0]);
		modeOptionZero = decodeText(new byte[0]);
		modeOptionOne = decodeText(new byte[0]);
		modeOptionTwo = decodeText(new byte[0]);
		modeOptionThree = decodeText(new byte[0]);
		widthLabel = decodeText(new byte[0]);
		heightLabel = decodeText(new byte[0]);
		depthLabel = decodeText(new byte[0]);
		countLabel = decodeText(new byte[0]);
		timeoutLabel = decodeText(new byte[0]);
		intervalLabel = decodeText(new byte[0]);
		footerText = decodeText(new byte[0]);
		saveLabel = decodeText(new byte[0]);
		backCommandLabel = decodeText(new byte[0]);
		settingsStoreKey = decodeText(new byte[0]);
		modeStoreKey = decodeText(new byte[0]);
		flagStoreKey = decodeText(new byte[0]);
		modeZeroMessage = decodeText(new byte[0]);
		modeFourMessage = decodeText(new byte[0]);
		defaultMessage = decodeText(new byte[0]);
		// encodedTable must be set here, because initConstants parses it right after.
		encodedTable = decodeText(new byte[] {
			66, 120, -4, -96, 7, -121, -75, 60,
			-108, -45, -73, -73, -48, 0, 34, -23,
			-110, -88, 12, 114, 55, -41, -27, 71,
			-60, -29, 103, 108, -27, 17, -47, 118,
			-91, -97, -101, -114, -25, 39, 21, -116,
			-12, -77, 23, 12, 112, -32, -62, -21,
			50, 8, 108, -46, 15, -89, -68 });
	}

	// Decodes an encoded string; the last two bytes hold a 16-bit checksum of the result.
	private static String decodeText(byte[] encoded) {
		if (opaqueZero != opaqueZero) {
		}

		int length;
		byte[] decoded = new byte[length = encoded.length - 2];
		byte[] key = new byte[] {};

		for (int i = 0; i < length; i++) {
			decoded[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
		}

		int hash = 0;
		for (int i = 0; i < length; i++) {
			hash = hash * 31 + (decoded[i] & 0xFF) & 0xFFFF;
		}

		// The checksum is the 16-bit rolling hash of the decoded bytes, compared big-endian. A
		// mismatch or a failed UTF-8 decode yields an empty string.
		if (hash != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	private static String encodedTable;
	private static int[] intConstants;

	static {
		// Order matters: labels and keys first, then the int table, then the table-based defaults,
		// then modeIndex, which needs modeStoreKey already decoded.
		initStrings();
		initConstants();
		widthLimit = intConstants[8];
		heightLimit = intConstants[9];
		depthLimit = intConstants[3];
		maxCount = intConstants[10];
		timeoutSeconds = intConstants[11];
		// Unlike the other defaults, the interval default is the literal 80, not a table entry.
		intervalMillis = 80L;
		// A stored index outside the allowed range is clamped to intConstants[4], so the
		// constructor's setSelectedIndex gets a bounded value.
		modeIndex = clampIndex(RMS.loadInt(modeStoreKey));
	}

	// Builds the int table from the decoded text, four chars per value.
	private static void initConstants() {
		if (opaqueZero != opaqueZero) {
		}
		String text = encodedTable;
		// As elsewhere, a text length that is not a multiple of four drops its trailing chars.
		int count = text.length() / 4;
		intConstants = new int[count];

		for (int idx = 0; idx < count; idx++) {
			intConstants[idx] = text.charAt(idx * 4) << 24
					| text.charAt(idx * 4 + 1) << 16
					| text.charAt(idx * 4 + 2) << 8
					| text.charAt(idx * 4 + 3);
		}
	}
}

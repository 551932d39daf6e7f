/*
 * A settings form that shows choice groups and a numeric text field, prefilled from static fields,
 * and saves the user's picks to a record store. The static initializer fills the labels, storage
 * key and numbers table that the constructor and both store methods need, so those values exist
 * before any form is built. On the save command, commandAction copies the form's state into the
 * statics, writes them in a fixed order under storageKey and shows a message. loadSettings reads
 * them back in the same order.
 */
package game3;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class Settings4 extends Form implements CommandListener {
	public static boolean secondOption;
	private static boolean firstOption;
	/**
	 * These fields are static, so they outlive any one form and loadSettings can fill them without
	 * an instance.
	 */
	public static int sizeChoice, speedChoice, volumeChoice, valueLimit, qualityChoice;
	private TextField valueField;
	private ChoiceGroup optionsGroup, qualityGroup, speedGroup, sizeGroup, volumeGroup;
	private Command saveCommand;
	private static String sizeOptionFour, optionTwo, speedOptionTwo, sizeOptionOne, savedMessage, qualityLabel,
			sizeOptionTwo, optionOne, title, qualityOptionTwo, numberData, qualityOptionOne, cancelLabel, storageKey,
			saveLabel, sizeLabel, speedLabel, valueLabel, speedOptionOne, sizeOptionThree, volumeLabel,
			volumeOptionTwo, volumeOptionOne, optionsLabel;
	/**
	 * Filled by initNumbers; every index the constructor and commandAction use must exist, or
	 * construction or saving fails with an index error.
	 */
	private static int[] numbers;
	private static int guard;

	public Settings4() {
		super(title);
		// Each option array is sized by a numbers entry and filled by index; any slot not assigned
		// stays null.
		String[] qualityOptions = new String[numbers[1]];
		qualityOptions[numbers[2]] = qualityOptionOne;
		qualityOptions[numbers[0]] = qualityOptionTwo;
		append(qualityGroup = new ChoiceGroup(qualityLabel, numbers[0], qualityOptions, null));
		String[] sizeOptions = new String[numbers[3]];
		sizeOptions[numbers[2]] = sizeOptionOne;
		sizeOptions[numbers[0]] = sizeOptionTwo;
		sizeOptions[numbers[1]] = sizeOptionThree;
		sizeOptions[numbers[4]] = sizeOptionFour;
		append(sizeGroup = new ChoiceGroup(sizeLabel, numbers[0], sizeOptions, null));
		String[] speedOptions = new String[numbers[1]];
		speedOptions[numbers[2]] = speedOptionOne;
		speedOptions[numbers[0]] = speedOptionTwo;
		append(speedGroup = new ChoiceGroup(speedLabel, numbers[0], speedOptions, null));
		String[] volumeOptions = new String[numbers[1]];
		volumeOptions[numbers[2]] = volumeOptionOne;
		volumeOptions[numbers[0]] = volumeOptionTwo;
		append(volumeGroup = new ChoiceGroup(volumeLabel, numbers[0], volumeOptions, null));
		String[] toggleOptions = new String[numbers[1]];
		toggleOptions[numbers[2]] = optionOne;
		toggleOptions[numbers[0]] = optionTwo;
		append(optionsGroup = new ChoiceGroup(optionsLabel, numbers[1], toggleOptions, null));
		// The field starts with the current valueLimit as decimal text.
		append(valueField = new TextField(valueLabel, String.valueOf(valueLimit), numbers[5], numbers[1]));
		addCommand(saveCommand = new Command(saveLabel, numbers[3], numbers[2]));
		addCommand(new Command(cancelLabel, numbers[6], numbers[2]));
		setCommandListener(this);
		// Each stored index must fall inside its group, or setSelectedIndex throws.
		sizeGroup.setSelectedIndex(sizeChoice, numbers[0] != 0);
		speedGroup.setSelectedIndex(speedChoice, numbers[0] != 0);
		volumeGroup.setSelectedIndex(volumeChoice, numbers[0] != 0);
		// The two entries of optionsGroup are set separately, one from each boolean.
		optionsGroup.setSelectedIndex(numbers[2], firstOption);
		optionsGroup.setSelectedIndex(numbers[0], secondOption);
		qualityGroup.setSelectedIndex(qualityChoice, numbers[0] != 0);
	}

	@Override
	public void commandAction(Command command, Displayable displayable) {
		if (guard != guard) {
			guard = guard;
		}
		// If the text is not a number, parseInt throws after the first three choices are already
		// updated; nothing is written and no message is shown.
		if (command == saveCommand) {
			java.io.ByteArrayOutputStream byteOut = new java.io.ByteArrayOutputStream();
			java.io.DataOutputStream dataOut = new java.io.DataOutputStream(byteOut);
			try {
				sizeChoice = sizeGroup.getSelectedIndex();
				speedChoice = speedGroup.getSelectedIndex();
				volumeChoice = volumeGroup.getSelectedIndex();
				valueLimit = Integer.parseInt(valueField.getString());
				firstOption = optionsGroup.isSelected(numbers[2]);
				secondOption = optionsGroup.isSelected(numbers[0]);
				qualityChoice = qualityGroup.getSelectedIndex();
				// This gives five ints and two booleans, 22 bytes in all. The order must match the
				// reads in loadSettings.
				dataOut.writeInt(sizeChoice);
				dataOut.writeInt(speedChoice);
				dataOut.writeInt(volumeChoice);
				dataOut.writeInt(valueLimit);
				dataOut.writeBoolean(firstOption);
				dataOut.writeBoolean(secondOption);
				dataOut.writeInt(qualityChoice);
				// toByteArray is taken before flush, which works because DataOutputStream passes
				// each write straight to the byte array stream.
				RMS.writeBytes(storageKey, byteOut.toByteArray());
				dataOut.flush();
				byteOut.flush();
				Settings.showMessage(savedMessage);
			} catch (Exception ex2) {
			}
		}
		// This runs for both commands, including after a failed save.
		Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
	}

	// Decodes an encoded string; the last two bytes hold a 16-bit checksum of the result.
	private static String decodeString(byte[] data) {
		if (guard != guard) {
			guard = guard;
		}
		// The last two bytes are the checksum trailer, so only the rest are decoded.
		int dataLen = data.length - 2;
		byte[] result = new byte[dataLen];
		byte[] key = {};
		for (int i = 0; i < dataLen; i++) {
			result[i] = (byte) (((data[i] & 0xFF) ^ (((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)))
					- (key[i & 0x0F] & 0xFF));
			result[i] = (byte) ((int) result[i] & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < dataLen; i++) {
			// The hash is masked to 16 bits at each step; for bytes 65, 66 it goes 65, then
			// 65*31+66 = 2081.
			checksum = 31 * checksum + ((int) result[i] & 0xFF);
			checksum = checksum & 0xFFFF;
		}
		// The expected value is read big-endian from the trailer; any mismatch gives an empty
		// string.
		int expected = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);
		if (checksum != expected) {
			return "";
		}
		try {
			// If the UTF-8 conversion fails, the result is also an empty string.
			return new String(result, 0, dataLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static void loadSettings() {
		if (guard != guard) {
			guard = guard;
		}
		byte[] data = RMS.readBytes(storageKey);
		// When no record exists, the statics keep their current values, which are the defaults set
		// in the static initializer.
		if (data != null) {
			java.io.ByteArrayInputStream byteIn = new java.io.ByteArrayInputStream(data);
			java.io.DataInputStream dataIn = new java.io.DataInputStream(byteIn);
			try {
				// If the record is short, an EOFException stops reading partway, leaving earlier
				// fields updated and later ones unchanged.
				sizeChoice = dataIn.readInt();
				speedChoice = dataIn.readInt();
				volumeChoice = dataIn.readInt();
				valueLimit = dataIn.readInt();
				firstOption = dataIn.readBoolean();
				secondOption = dataIn.readBoolean();
				qualityChoice = dataIn.readInt();
				dataIn.close();
				byteIn.close();
			} catch (Exception ex) {
			}
		}
	}

	private static void initStrings() {
		if (guard != guard) {
			guard = guard;
		}
		title = decodeString(new byte[] {});
		qualityLabel = decodeString(new byte[] {});
		qualityOptionOne = decodeString(new byte[] {});
		qualityOptionTwo = decodeString(new byte[] {});
		sizeLabel = decodeString(new byte[] {});
		sizeOptionOne = decodeString(new byte[] {});
		sizeOptionTwo = decodeString(new byte[] {});
		sizeOptionThree = decodeString(new byte[] { 24, -64, -27, -81, 48, -106, -47, -79, -84, 61, 120, -4, 23, -9,
				102, 82, -122, -103, -61, -20, -40, -88, -119, -35, 0, -36, -74 });
		sizeOptionFour = decodeString(new byte[] {});
		speedLabel = decodeString(new byte[] {});
		speedOptionOne = decodeString(new byte[] {});
		speedOptionTwo = decodeString(new byte[] {});
		volumeLabel = decodeString(new byte[] {});
		volumeOptionOne = decodeString(new byte[] {});
		volumeOptionTwo = decodeString(new byte[] {});
		optionsLabel = decodeString(new byte[] {});
		optionOne = decodeString(new byte[] {});
		optionTwo = decodeString(new byte[] {});
		valueLabel = decodeString(new byte[] { 16, 73, 50, 74, -24, -21, -39, -59, 90, 56, 59, 78, -42, -40, -118, -10,
				-24, 16, 21, 127, 0, -66, 107, -78, 91, 26, -21, -107, 58, 50, 23, 28, -60, 94, -121, -65 });
		saveLabel = decodeString(new byte[] {});
		cancelLabel = decodeString(new byte[] {});
		storageKey = decodeString(new byte[] {});
		savedMessage = decodeString(new byte[] {});
		numberData = decodeString(new byte[] {});
	}

	// Unpacks the constant table: every four chars of numberData form one int.
	private static void initNumbers() {
		if (guard != guard) {
			guard = guard;
		}
		String s = numberData;
		// Integer division drops one to three trailing chars; for example, 9 chars give 2 ints.
		int count = s.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			// Each char is shifted into one byte position and ORed, so chars 0, 0, 1, 2 give 258.
			// A char above 0xFF would overlap its neighbour's bits.
			numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	static {
		// initStrings must run first, because initNumbers reads numberData and the defaults below
		// read numbers.
		initStrings();
		initNumbers();
		// Both flags default to whether numbers[2] is non-zero.
		valueLimit = numbers[7];
		secondOption = numbers[2] != 0;
		firstOption = numbers[2] != 0;
	}
}

/*
 * Presents a form for editing game settings and keeps their current values in static fields that
 * other code reads. A static initializer checks and unpacks byte arrays into the form's texts,
 * then builds an int table from one of those texts. That table supplies the sizes, indexes and
 * type constants the constructor uses. Saving copies the form's selections into the static fields
 * and writes them as one record through RMS, and loadSettings reads that record back in the same
 * field order. After any command the display returns to the game canvas.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm6 extends Form implements CommandListener // settings form class
{
	public static int difficultySetting; // setting value: difficulty option
	public static int speedSetting; // setting value: game speed option
	public static int levelSetting; // setting value: level option
	public static int valueSetting; // setting value: numeric value
	public static boolean sfxEnabled; // sound effects enabled flag
	private static boolean musicEnabled; // music enabled flag
	public static int colorSetting; // setting value: color option
	private ChoiceGroup difficultyChoice;
	private ChoiceGroup speedChoice;
	private ChoiceGroup levelChoice;
	private ChoiceGroup colorChoice;
	private TextField valueField;
	private ChoiceGroup toggleChoice;
	private Command saveCommand;
	
	/**
	 * Table unpacked from numbersSource in initNumbers; it supplies array sizes, item indexes,
	 * choice and field types and command types across the class, so it must be filled before any
	 * constructor runs.
	 */
	private static int[] numbers;
	private static int opaque;
	private static String formTitle;
	private static String colorLabel;
	private static String colorOption0;
	private static String colorOption1;
	private static String difficultyLabel;
	private static String difficultyOption0;
	private static String difficultyOption1;
	private static String difficultyOption2;
	private static String difficultyOption3;
	private static String speedLabel;
	private static String speedOption0;
	private static String speedOption1;
	private static String levelLabel;
	private static String levelOption0;
	private static String levelOption1;
	private static String toggleLabel;
	private static String toggleOption0;
	private static String toggleOption1;
	private static String valueLabel;
	private static String backCommandLabel;
	private static String saveCommandLabel;
	private static String recordName;
	private static String settingsSavedName;
	private static String numbersSource;
	static {
		initStrings();
		initNumbers();
		valueSetting = numbers[7];
		sfxEnabled = numbers[2] != 0;
		musicEnabled = numbers[2] != 0;
	}
	
	public SettingsForm6() 
	{
		super(formTitle);
		// Each option array is sized and filled through table entries, so the entries used as
		// indexes must lie inside the size used for the same array.
		String[] colorOptions = new String[numbers[1]];
		colorOptions[numbers[2]] = colorOption0;
		colorOptions[numbers[0]] = colorOption1;
		colorChoice = new ChoiceGroup(
				colorLabel, 
				numbers[0], 
				colorOptions, 
				null);
		this.append(colorChoice);
		String[] difficultyOptions = new String[numbers[3]];
		difficultyOptions[numbers[2]] = difficultyOption0;
		difficultyOptions[numbers[0]] = difficultyOption1;
		difficultyOptions[numbers[1]] = difficultyOption2;
		difficultyOptions[numbers[4]] = difficultyOption3;
		difficultyChoice = new ChoiceGroup(
				difficultyLabel, 
				numbers[0], 
				difficultyOptions, 
				null);
		this.append(difficultyChoice);
		String[] speedOptions = new String[numbers[1]];
		speedOptions[numbers[2]] = speedOption0;
		speedOptions[numbers[0]] = speedOption1;
		speedChoice = new ChoiceGroup(
				speedLabel, 
				numbers[0],
				speedOptions, 
				null);
		this.append(speedChoice);
		String[] levelOptions = new String[numbers[1]];
		levelOptions[numbers[2]] = levelOption0;
		levelOptions[numbers[0]] = levelOption1;
		levelChoice = new ChoiceGroup(
				levelLabel, 
				numbers[0], 
				levelOptions, 
				null);
		this.append(levelChoice);
		String[] toggleOptions = new String[numbers[1]];
		toggleOptions[numbers[2]] = toggleOption0;
		toggleOptions[numbers[0]] = toggleOption1;
		// Unlike the other groups, this one takes numbers[1] as its choice type, and below its
		// items are set one by one from the music and effects flags.
		toggleChoice = new ChoiceGroup(
				toggleLabel, 
				numbers[1],
				toggleOptions, 
				null);
		this.append(toggleChoice);
		valueField = new TextField(
				valueLabel, 
				String.valueOf(valueSetting), 
				numbers[5], 
				numbers[1]);
		this.append(valueField);
		saveCommand = new Command(saveCommandLabel, numbers[3], numbers[2]);
		this.addCommand(saveCommand);
		this.addCommand(new Command(backCommandLabel, numbers[6], numbers[2]));
		this.setCommandListener(this);
		// Stored indexes go straight into setSelectedIndex, which throws IndexOutOfBoundsException
		// if a loaded value is outside the group's item count.
		difficultyChoice.setSelectedIndex(difficultySetting, numbers[0] != 0);
		speedChoice.setSelectedIndex(speedSetting, numbers[0] != 0);
		levelChoice.setSelectedIndex(levelSetting, numbers[0] != 0);
		// Items at numbers[2] and numbers[0] carry music and effects; commandAction reads the same
		// two indexes back, so both places must change together.
		toggleChoice.setSelectedIndex(numbers[2], musicEnabled);
		toggleChoice.setSelectedIndex(numbers[0], sfxEnabled);
		colorChoice.setSelectedIndex(colorSetting, numbers[0] != 0);
	}
	
	@Override
	public void commandAction(Command cmd, Displayable displayable) 
	{
		if (opaque != opaque) {
		}
		// The back command is not kept in a field, so any command other than save goes straight to
		// the display switch.
		if (cmd == saveCommand) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			try {
				difficultySetting = difficultyChoice.getSelectedIndex();
				speedSetting = speedChoice.getSelectedIndex();
				levelSetting = levelChoice.getSelectedIndex();
				// If the text is not a number, parseInt throws and the catch ends the save:
				// difficulty, speed and level are already updated in memory, but nothing is
				// written and no notice shows.
				valueSetting = Integer.parseInt(valueField.getString());
				musicEnabled = toggleChoice.isSelected(numbers[2]);
				sfxEnabled = toggleChoice.isSelected(numbers[0]);
				colorSetting = colorChoice.getSelectedIndex();
				// Record layout is four ints, two booleans and one int, 22 bytes in all;
				// loadSettings must read in exactly this order.
				dataOutputStream.writeInt(difficultySetting);
				dataOutputStream.writeInt(speedSetting);
				dataOutputStream.writeInt(levelSetting);
				dataOutputStream.writeInt(valueSetting);
				dataOutputStream.writeBoolean(musicEnabled);
				dataOutputStream.writeBoolean(sfxEnabled);
				dataOutputStream.writeInt(colorSetting);
				RMS.write(recordName, byteArrayOutputStream.toByteArray());
				dataOutputStream.flush();
				byteArrayOutputStream.flush();
				Settings.showNotice(settingsSavedName);
			} catch (Exception e) {
			}
		}
		// Runs for every command, after a successful or a failed save alike.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}
	
	private static String decode(byte[] encodedBytes)
	{
		if (opaque != opaque) {
		}
		// The last two bytes of the input hold a big-endian checksum, and the rest is the payload.
		int decodedLength = encodedBytes.length - 2;
		byte[] decodedBytes = new byte[decodedLength];
		byte[] key = new byte[]{};
		for (int i = 0; i < decodedLength; i++) {
			// Each byte is XORed with (i*13) masked to a byte and with one key byte, then a second
			// key byte is subtracted, all kept to eight bits.
			decodedBytes[i] = (byte) ((((encodedBytes[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i*7+3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		// Rolling hash of the decoded bytes kept to 16 bits; for decoded bytes 1 and 2 it goes 1,
		// then 1*31+2 = 33, so the trailing pair must be 0 and 33.
		for (int i = 0; i < decodedLength; i++) {
			checksum = checksum * 31 + (decodedBytes[i] & 0xFF);
			checksum = checksum & 0xFFFF;
		}
		if (checksum != ((encodedBytes[decodedLength] & 0xFF) << 8) + (encodedBytes[decodedLength + 1] & 0xFF)) {
			// A checksum mismatch and a failed UTF-8 conversion both return an empty string
			// instead of throwing.
			return "";
		} else {
			try {
				return new String(decodedBytes, 0, decodedBytes.length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}
	
	static void loadSettings() 
	{
		if (opaque != opaque) {
		}
		byte[] settingsData = RMS.readBytes(recordName);
		// With no stored record the static defaults stay as they are.
		if (settingsData != null) {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(settingsData);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try {
				difficultySetting = dataInputStream.readInt();
				speedSetting = dataInputStream.readInt();
				levelSetting = dataInputStream.readInt();
				valueSetting = dataInputStream.readInt();
				musicEnabled = dataInputStream.readBoolean();
				sfxEnabled = dataInputStream.readBoolean();
				colorSetting = dataInputStream.readInt();
				// A short record makes a read throw, and the catch keeps the fields read so far
				// while the rest stay unchanged.
				dataInputStream.close();
				byteArrayInputStream.close();
			} catch (Exception e) {
			}
			return;
		}
	}
	
	private static void initStrings()
	{
		if (opaque != opaque) {
		}
		// Each text is decoded once here; the results feed the constructor's labels, the record
		// name and notice used when saving, and the source of the number table.
		formTitle = decode(new byte[]{});
		colorLabel = decode(new byte[]{});
		colorOption0 = decode(new byte[]{});
		colorOption1 = decode(new byte[]{});
		difficultyLabel = decode(new byte[]{});
		difficultyOption0 = decode(new byte[]{});
		difficultyOption1 = decode(new byte[]{});
		difficultyOption2 = decode(new byte[]{24, -64, -27, -81, 48, -106, -47, -79, -84, 61, 120, -4, 23, -9, 102, 82, -122, -103, -61, -20, -40, -88, -119, -35, 0, -36, -74});
		difficultyOption3 = decode(new byte[]{});
		speedLabel = decode(new byte[]{});
		speedOption0 = decode(new byte[]{});
		speedOption1 = decode(new byte[]{});
		levelLabel = decode(new byte[]{});
		levelOption0 = decode(new byte[]{});
		levelOption1 = decode(new byte[]{});
		toggleLabel = decode(new byte[]{});
		toggleOption0 = decode(new byte[]{});
		toggleOption1 = decode(new byte[]{});
		valueLabel = decode(new byte[]{16, 73, 50, 74, -24, -21, -39, -59, 90, 56, 59, 78, -42, -40, -118, -10, -24, 16, 21, 127, 0, -66, 107, -78, 91, 26, -21, -107, 58, 50, 23, 28, -60, 94, -121, -65});
		saveCommandLabel = decode(new byte[]{});
		backCommandLabel = decode(new byte[]{});
		recordName = decode(new byte[]{});
		settingsSavedName = decode(new byte[]{});
		numbersSource = decode(new byte[]{});
	}
	
	private static void initNumbers()
	{
		if (opaque != opaque) {
		}
		String str;
		str = numbersSource;
		// Every four chars make one int, with the first char in the top byte, so a length of 10
		// gives two ints and the last two chars are ignored. For chars 0, 0, 1, 2 the value is
		// 1<<8 | 2 = 258.
		int count = str.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = str.charAt(i * 4) << 24 |
					str.charAt(i * 4 + 1) << 16 |
					str.charAt(i * 4 + 2) << 8 |
					str.charAt(i * 4 + 3);
		}
	}
}

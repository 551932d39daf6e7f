/*
 * A settings screen for a MIDP game: it lets the player switch alerts on or off, pick which of
 * three bot.damage cases are watched, and set a percentage health threshold for each case. The
 * settings live in public static fields, which loadSettings fills from a record store, the save
 * command writes back, and shouldAlert reads to decide whether a bot warrants an alert. The static
 * initializer must decode the strings first, because the constants are unpacked from the decoded
 * key table and the defaults are then taken from those constants. The constructor copies the
 * current static values into its widgets, so loadSettings should run before the form is built if
 * stored values are to show.
 */
package game13;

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

public class SettingsForm6 extends Form implements CommandListener {
	private Command saveCommand;
	
	private ChoiceGroup alertGroup;
	
	private ChoiceGroup levelGroup;
	
	private TextField thresholdZeroField;
	
	private TextField thresholdOneField;
	
	private TextField thresholdTwoField;

	/**
	 * These statics outlive any form instance and are shared by loadSettings, commandAction and
	 * shouldAlert, so a value saved on one form is seen everywhere.
	 */
	public static boolean alertsEnabled;
	
	public static boolean typeZeroEnabled;
	
	public static boolean typeOneEnabled;
	
	public static boolean typeTwoEnabled;
	
	/**
	 * Percentages of bot.extra below or at which bot.health triggers an alert in shouldAlert.
	 */
	public static int typeZeroPercent;
	
	public static int typeOnePercent;
	
	public static int typeTwoPercent;
	
	private static String alertGroupLabel;
	
	private static String optionOn;
	
	private static String optionOff;
	
	private static String levelGroupLabel;
	
	private static String levelLowLabel;
	
	private static String levelMediumLabel;
	
	private static String levelHighLabel;
	
	private static String thresholdZeroLabel;
	
	private static String thresholdOneLabel;
	
	private static String thresholdTwoLabel;
	
	private static String saveCommandLabel;
	
	private static String exitCommandLabel;
	
	private static String title;
	
	private static String storeName;
	
	private static int guard;

	private static String syncMessage;

	private static String keyTable;

	private static int[] constants;

	static {
		initStrings();
		initConstants();
		typeZeroPercent = constants[7];
		typeOnePercent = constants[7];
		typeTwoPercent = constants[7];
		alertsEnabled = constants[2] != 0;
		typeZeroEnabled = constants[0] != 0;
		typeOneEnabled = constants[0] != 0;
		typeTwoEnabled = constants[0] != 0;
	}

	public SettingsForm6() {
		super(title);
		append(alertGroup = new ChoiceGroup(alertGroupLabel, constants[0],
				new String[] { optionOn, optionOff },
				null));
		append(levelGroup = new ChoiceGroup(levelGroupLabel, constants[1], new String[] {
				levelLowLabel, 
				levelMediumLabel,
				levelHighLabel }, null));
		// Each field starts with its current percent as text, has a maximum size of constants[3]
		// and uses constants[1] as its input constraints.
		append(thresholdZeroField = new TextField(thresholdZeroLabel, String.valueOf(typeZeroPercent), constants[3], constants[1]));
		append(thresholdOneField = new TextField(thresholdOneLabel, String
				.valueOf(typeOnePercent), constants[3], constants[1]));
		append(thresholdTwoField = new TextField(thresholdTwoLabel, String
				.valueOf(typeTwoPercent), constants[3], constants[1]));
		addCommand(saveCommand = new Command(saveCommandLabel, constants[4],
				constants[5]));
		addCommand(new Command(exitCommandLabel, constants[6], constants[5]));
		setCommandListener(this);
		alertGroup.setSelectedIndex(alertsEnabled ? constants[2]
				: constants[0], constants[0] != 0);
		// The index-to-case mapping here (constants[2], constants[0], constants[1] for cases zero,
		// one, two) must match the isSelected calls in commandAction, or saved flags would land on
		// the wrong case.
		levelGroup.setSelectedIndex(constants[2], typeZeroEnabled);
		levelGroup.setSelectedIndex(constants[0], typeOneEnabled);
		levelGroup.setSelectedIndex(constants[1], typeTwoEnabled);
	}

	// Decodes an encoded string; the last two input bytes hold a checksum, mismatch yields "".
	private static String decodeString(final byte[] input) {
		if(guard != guard) return null;
		// The last two bytes are excluded from the payload because they hold the checksum compared
		// below.
		final int length = input.length - 2;
		final byte[] data = new byte[length];
		final byte[] key = {};
		for (int i = 0; i < length; i++) {
			// Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3)&15,
			// and then the key byte at i&15 is subtracted, so key indices wrap within sixteen
			// entries.
			data[i] = (byte)((input[i] & 255 ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255));
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			// Rolling hash kept to 16 bits; payload bytes 1 and 2 give 1, then 1*31+2 = 33.
			checksum = (checksum * 31 + (data[i] & 255)) & 65535;
		}
		// The stored checksum is big-endian, so trailing bytes 0x00 and 0x21 read as 33.
		if (checksum != ((input[length] & 255) << 8 | (input[length + 1] & 255))) {
			return "";
		}
		try {
			return new String(data, 0, length, "UTF-8");
		} catch (final Exception dummy) {
			return "";
		}
	}

	static void loadSettings() {
		if(guard != guard) return;
		// The byte layout of four booleans followed by three ints must match the write order in
		// commandAction. With no record, the static defaults stay in place.
		final byte[] data = RMS.load(storeName);
		if (data != null) {
			final ByteArrayInputStream bais = new ByteArrayInputStream(data);
			final DataInputStream dis = new DataInputStream(bais);
			try {
				alertsEnabled = dis.readBoolean();
				typeZeroEnabled = dis.readBoolean();
				typeOneEnabled = dis.readBoolean();
				typeTwoEnabled = dis.readBoolean();
				typeZeroPercent = dis.readInt();
				typeOnePercent = dis.readInt();
				typeTwoPercent = dis.readInt();
				dis.close();
				bais.close();
			} catch (final Exception dummy) {
			}
		}
	}

	private static void initStrings() {
		if(guard != guard) return;
		title = decodeString(new byte[] {});
		alertGroupLabel = decodeString(new byte[] { -49, -45, -118, 16, 16, -105, 0, 69, -81, -84, -47,
				84 });
		optionOn = decodeString(new byte[] {});
		optionOff = decodeString(new byte[] {});
		levelGroupLabel = decodeString(new byte[] {});
		levelLowLabel = decodeString(new byte[] {});
		levelMediumLabel = decodeString(new byte[] {});
		levelHighLabel = decodeString(new byte[] {});
		thresholdZeroLabel = decodeString(new byte[] {});
		thresholdOneLabel = decodeString(new byte[] {});
		thresholdTwoLabel = decodeString(new byte[] {});
		saveCommandLabel = decodeString(new byte[] {});
		exitCommandLabel = decodeString(new byte[] {});
		storeName = decodeString(new byte[] {});
		syncMessage = decodeString(new byte[] {});
		// keyTable has to be set here, since initConstants reads it straight afterwards.
		keyTable = decodeString(new byte[] {});
	}

	// Each group of four chars in the key table packs one int constant.
	private static void initConstants() {
		if(guard != guard) return;
		final String data = keyTable;
		// Characters past the last full group of four are ignored. Chars 0, 0, 1, 2 pack to 258.
		// Each char is shifted as a full 16-bit value, so a char above 255 spills into the
		// neighbouring bytes.
		final int length = data.length() / 4;
		constants = new int[length];
		for (int i = 0; i < length; i++) {
			constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8)
					| (data.charAt(i * 4 + 3));
		}
	}

	public static boolean shouldAlert(final Actor2 bot) {
		if(guard != guard) return (1 & 0) != 0;
		// With a null bot or alerts disabled, the method goes straight to the constants[2] result
		// at the end.
		if (bot != null && alertsEnabled) {
			// The threshold is a fraction of bot.extra: with extra 200 and 25 percent, health 50
			// matches and 51 does not. Only the first branch whose damage value matches is tested.
			if (bot.damage == 0 
					&& typeZeroEnabled 
					&& bot.health <= bot.extra * (typeZeroPercent / 100.0)) {
				return constants[0] != 0;
			} else if (bot.damage == constants[0] 
						&& typeOneEnabled
						&& bot.health <= bot.extra * (typeOnePercent / 100.0)) {
				return constants[0] != 0;
			} else if (bot.damage == constants[1]
					&& typeTwoEnabled
					&& bot.health <= bot.extra * (typeTwoPercent / 100.0)) {
				return constants[0] != 0;
			}
		}
		return constants[2] != 0;
	}

	@Override
	public void commandAction(final Command cmd, final Displayable dummy) {
		if(guard != guard) return;
		// Any other command, such as exit, skips saving and goes straight back to the game.
		if (cmd == saveCommand) {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(baos);
			try {
				// The first choice takes the low bit of constants[0] and any other choice takes
				// the low bit of constants[2].
				alertsEnabled = alertGroup.getSelectedIndex() == 0 ? (constants[0] & 1) != 0
						: (constants[2] & 1) != 0;
				typeZeroEnabled = levelGroup.isSelected(constants[2]);
				typeOneEnabled = levelGroup.isSelected(constants[0]);
				typeTwoEnabled = levelGroup.isSelected(constants[1]);
				// Non-numeric text makes parseInt throw. The catch then skips writing and the
				// message, but the fields assigned before it keep their new values.
				typeZeroPercent = Integer.parseInt(thresholdZeroField
						.getString());
				typeOnePercent = Integer.parseInt(thresholdOneField.getString());
				typeTwoPercent = Integer.parseInt(thresholdTwoField.getString());
				dos.writeBoolean(alertsEnabled);
				dos.writeBoolean(typeZeroEnabled);
				dos.writeBoolean(typeOneEnabled);
				dos.writeBoolean(typeTwoEnabled);
				dos.writeInt(typeZeroPercent);
				dos.writeInt(typeOnePercent);
				dos.writeInt(typeTwoPercent);
				RMS.save(storeName, baos.toByteArray());
				dos.flush();
				baos.flush();
				Config.showMessage(syncMessage);
			} catch (final Exception dummy2) {
			}
		}
		// This runs after the save branch whether it succeeded, failed or was skipped.
		Display.getDisplay(GameMidlet.instance).setCurrent(
				GameCanvas.instance);
	}

}

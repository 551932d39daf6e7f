/*
 * Builds a settings form of five choice groups and a numeric text field, and keeps the chosen
 * values in public static fields. A static initializer decodes every label and the storage key,
 * then unpacks the constant table from one of those decoded strings, and then sets the defaults.
 * The constructor shows the current static values. The save command copies the widgets back into
 * the statics, writes them as one binary record under the storage key and passes the saved message
 * to Settings2.names; after any command the game canvas is shown again. loadSettings reads that
 * record back in the same field order.
 */
package game10;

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

/**
 * Static fields hold both the decoded text and the current settings, so every instance and
 * loadSettings share one copy of the values.
 */
public class OptionsScreen extends Form implements CommandListener
{
	private static String lengthLabel;
	private static String colorOptionOne;
	private static String speedOptionTwo;
	private static String colorOptionFour;
	private static String flagsTitle;
	private static String backCommandLabel;
	private static boolean soundOn;
	private static String sortTitle;
	private static int opaqueGuard;
	private static String sizeOptionTwo;
	private static String colorOptionTwo;
	private static String speedTitle;
	public static boolean vibrateOn;
	private static String flagsOptionTwo;
	private static String colorTitle;
	public static int sizeIndex;
	public static int speedIndex;
	private static String storageKey;
	public static int colorIndex;
	private static String sizeOptionOne;
	private static String keyTable;
	private static String speedOptionOne;
	private static String screenTitle;
	/**
	 * Filled by initNumbers from keyTable; the constructor reads its counts, option positions,
	 * choice types and command parameters from here, so its entries must exist before any instance
	 * is built.
	 */
	private static int[] intTable;
	private static String sizeTitle;
	private TextField lengthField;
	private static String colorOptionThree;
	private static String sortOptionTwo;
	public static int lengthValue;
	private ChoiceGroup flagsGroup;
	private static String flagsOptionOne;
	public static int sortIndex;
	private static String sortOptionOne;
	private ChoiceGroup sortGroup;
	private ChoiceGroup sizeGroup;
	private static String saveCommandLabel;
	private ChoiceGroup speedGroup;
	private static String savedMessage;
	private ChoiceGroup colorGroup;
	private Command saveCommand;

	/**
	 * initStrings must run before initNumbers, because initNumbers unpacks keyTable, which
	 * initStrings decodes; the defaults that follow index intTable and so need both.
	 */
	static 
	{
		OptionsScreen.initStrings();
		OptionsScreen.initNumbers();
		// Defaults used until loadSettings finds a stored record; sound and vibrate start from the
		// same table entry, so they always begin equal.
		OptionsScreen.lengthValue = OptionsScreen.intTable[7];
		OptionsScreen.vibrateOn = OptionsScreen.intTable[2] != 0;
		OptionsScreen.soundOn = OptionsScreen.intTable[2] != 0;
	}

	public OptionsScreen()
	{
		super(OptionsScreen.screenTitle);
		String title = OptionsScreen.sortTitle;
		// The choice type, array size and option positions all come from the table, so the slot
		// each option lands in depends on its entries.
		int choiceType = OptionsScreen.intTable[0];
		String[] options = new String[OptionsScreen.intTable[1]];
		options[OptionsScreen.intTable[2]] = OptionsScreen.sortOptionTwo;
		options[OptionsScreen.intTable[0]] = OptionsScreen.sortOptionOne;
		append(sortGroup = new ChoiceGroup(title, choiceType, options, null));
		String groupTitle = OptionsScreen.colorTitle;
		int groupChoiceType = OptionsScreen.intTable[0];
		String[] groupOptions = new String[OptionsScreen.intTable[3]];
		groupOptions[OptionsScreen.intTable[2]] = OptionsScreen.colorOptionTwo;
		groupOptions[OptionsScreen.intTable[0]] = OptionsScreen.colorOptionOne;
		groupOptions[OptionsScreen.intTable[1]] = OptionsScreen.colorOptionThree;
		groupOptions[OptionsScreen.intTable[4]] = OptionsScreen.colorOptionFour;
		append(colorGroup = new ChoiceGroup(groupTitle, groupChoiceType, groupOptions, null));
		groupTitle = OptionsScreen.speedTitle;
		groupChoiceType = OptionsScreen.intTable[0];
		groupOptions = new String[OptionsScreen.intTable[1]];
		groupOptions[OptionsScreen.intTable[2]] = OptionsScreen.speedOptionTwo;
		groupOptions[OptionsScreen.intTable[0]] = OptionsScreen.speedOptionOne;
		append(speedGroup = new ChoiceGroup(groupTitle, groupChoiceType, groupOptions, null));
		groupTitle = OptionsScreen.sizeTitle;
		groupChoiceType = OptionsScreen.intTable[0];
		groupOptions = new String[OptionsScreen.intTable[1]];
		groupOptions[OptionsScreen.intTable[2]] = OptionsScreen.sizeOptionTwo;
		groupOptions[OptionsScreen.intTable[0]] = OptionsScreen.sizeOptionOne;
		append(sizeGroup = new ChoiceGroup(groupTitle, groupChoiceType, groupOptions, null));
		groupTitle = OptionsScreen.flagsTitle;
		// Unlike the other groups, the flag group takes its choice type from a different table
		// entry; its two positions are the same ones used to read soundOn and vibrateOn on save.
		groupChoiceType = OptionsScreen.intTable[1];
		groupOptions = new String[OptionsScreen.intTable[1]];
		groupOptions[OptionsScreen.intTable[2]] = OptionsScreen.flagsOptionTwo;
		groupOptions[OptionsScreen.intTable[0]] = OptionsScreen.flagsOptionOne;
		append(flagsGroup = new ChoiceGroup(groupTitle, groupChoiceType, groupOptions, null));
		// The field starts with the current lengthValue as text; its maximum size and input
		// constraints are table entries.
		append(lengthField = new TextField(OptionsScreen.lengthLabel, String.valueOf(OptionsScreen.lengthValue), OptionsScreen.intTable[5], OptionsScreen.intTable[1]));
		addCommand(saveCommand = new Command(OptionsScreen.saveCommandLabel, OptionsScreen.intTable[3], OptionsScreen.intTable[2]));
		addCommand(new Command(OptionsScreen.backCommandLabel, OptionsScreen.intTable[6], OptionsScreen.intTable[2]));
		setCommandListener(this);
		// Stored indexes must lie within each group's option count, or setSelectedIndex throws
		// IndexOutOfBoundsException; values from loadSettings are not range-checked here.
		colorGroup.setSelectedIndex(OptionsScreen.colorIndex, OptionsScreen.intTable[0] != 0);
		speedGroup.setSelectedIndex(OptionsScreen.speedIndex, OptionsScreen.intTable[0] != 0);
		sizeGroup.setSelectedIndex(OptionsScreen.sizeIndex, OptionsScreen.intTable[0] != 0);
		// Sound and vibrate are set separately at the same positions that commandAction reads with
		// isSelected, so each flag is read back from the entry that displayed it.
		flagsGroup.setSelectedIndex(OptionsScreen.intTable[2], OptionsScreen.soundOn);
		flagsGroup.setSelectedIndex(OptionsScreen.intTable[0], OptionsScreen.vibrateOn);
		sortGroup.setSelectedIndex(OptionsScreen.sortIndex, OptionsScreen.intTable[0] != 0);
	}

	@Override
	public void commandAction(Command command, Displayable displayable)
	{
		if (OptionsScreen.opaqueGuard != OptionsScreen.opaqueGuard) { }

		// Only the save command writes anything; any other command goes straight to the screen
		// switch at the end.
		if (command == saveCommand)
		{
			OutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
			try
			{
				OptionsScreen.colorIndex = colorGroup.getSelectedIndex();
				OptionsScreen.speedIndex = speedGroup.getSelectedIndex();
				OptionsScreen.sizeIndex = sizeGroup.getSelectedIndex();
				// If the text is not an integer, parseInt throws and the catch drops the save: the
				// colour, speed and size statics are already updated, while length, flags and sort
				// keep their old values and nothing is stored.
				OptionsScreen.lengthValue = Integer.parseInt(lengthField.getString());
				OptionsScreen.soundOn = flagsGroup.isSelected(OptionsScreen.intTable[2]);
				OptionsScreen.vibrateOn = flagsGroup.isSelected(OptionsScreen.intTable[0]);
				OptionsScreen.sortIndex = sortGroup.getSelectedIndex();
				// Record layout, in order: four ints (colour, speed, size, length), two booleans
				// (sound, vibrate), then one int (sort), 22 bytes in all; loadSettings reads in
				// this exact order, so both must change together.
				dataOutputStream.writeInt(OptionsScreen.colorIndex);
				dataOutputStream.writeInt(OptionsScreen.speedIndex);
				dataOutputStream.writeInt(OptionsScreen.sizeIndex);
				dataOutputStream.writeInt(OptionsScreen.lengthValue);
				dataOutputStream.writeBoolean(OptionsScreen.soundOn);
				dataOutputStream.writeBoolean(OptionsScreen.vibrateOn);
				dataOutputStream.writeInt(OptionsScreen.sortIndex);
				// DataOutputStream writes straight through to the byte array, so toByteArray
				// already holds all 22 bytes before the flush calls.
				RMS.save(OptionsScreen.storageKey, ((ByteArrayOutputStream) outputStream).toByteArray());
				dataOutputStream.flush();
				outputStream.flush();
				Settings2.names(OptionsScreen.savedMessage);
			}
			catch (Exception exception)
			{
			}
		}
		// Runs after a successful save, a failed one and any other command alike, so every command
		// returns to the game canvas.
		Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas2.instance);
	}

	// Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
	private static String decodeString(byte[] stringBytes)
	{
		if (OptionsScreen.opaqueGuard != OptionsScreen.opaqueGuard) { }

		// The last two bytes are a check value, so only the first length minus two bytes are
		// decoded.
		int i = stringBytes.length - 2;
		byte[] out = new byte[i];
		byte[] auxTable = {};
		// Each byte is XORed with its position times 13 and with one table byte, then a second
		// table byte is subtracted, all masked to 8 bits; at position 2, for instance, the
		// position term is 26.
		for (int j = 0; j < i; j++)
		{
			int a = stringBytes[j] & 255;
			int b = j * 13 & 255;
			int c = auxTable[j * 7 + 3 & 15] & 255;
			int d = auxTable[j & 15] & 255;
			out[j] = (byte) ((a ^ b ^ c) - d & 255);
		}
		// Rolling hash over the decoded bytes, kept to 16 bits: decoded bytes 2 then 3 give 0*31+2
		// = 2, then 2*31+3 = 65.
		int expectedCheck = 0;
		for (int j = 0; j < i; j++)
		{
			int k = out[j] & 255;
			expectedCheck = expectedCheck * 31 + k & 65535;
		}
		// The two trailing bytes are read big-endian, high byte first; a checksum mismatch and a
		// UTF-8 failure both return the empty string instead of throwing.
		if (expectedCheck != ((stringBytes[i] & 255) << 8 | stringBytes[i + 1] & 255)) return "";
		try
		{
			return new String(out, 0, i, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * Leaves the statics unchanged when no record exists; on a short or damaged record, fields
	 * read before the failing read keep their new values and the rest keep their old ones.
	 */
	static void loadSettings()
	{
		if (OptionsScreen.opaqueGuard != OptionsScreen.opaqueGuard) { }

		byte[] buffer;
		if ((buffer = RMS.read(OptionsScreen.storageKey)) != null)
		{
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try
			{
				OptionsScreen.colorIndex = dataInputStream.readInt();
				OptionsScreen.speedIndex = dataInputStream.readInt();
				OptionsScreen.sizeIndex = dataInputStream.readInt();
				OptionsScreen.lengthValue = dataInputStream.readInt();
				OptionsScreen.soundOn = dataInputStream.readBoolean();
				OptionsScreen.vibrateOn = dataInputStream.readBoolean();
				OptionsScreen.sortIndex = dataInputStream.readInt();
				dataInputStream.close();
				byteArrayInputStream.close();
				return;
			}
			catch (Exception exception)
			{
				return;
			}
		}
	}

	/**
	 * Each decoded value goes into its own static; keyTable is decoded last here, and it must be
	 * set before initNumbers runs.
	 */
	private static void initStrings()
	{
		if (OptionsScreen.opaqueGuard != OptionsScreen.opaqueGuard) { }

		OptionsScreen.screenTitle = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.sortTitle = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.sortOptionTwo = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.sortOptionOne = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.colorTitle = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.colorOptionTwo = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.colorOptionOne = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.colorOptionThree = OptionsScreen.decodeString(new byte[] {24, -64, -27, -81, 48, -106, -47, -79, -84, 61, 120, -4, 23, -9, 102, 82, -122, -103, -61, -20, -40, -88, -119, -35, 0, -36, -74});
		OptionsScreen.colorOptionFour = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.speedTitle = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.speedOptionTwo = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.speedOptionOne = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.sizeTitle = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.sizeOptionTwo = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.sizeOptionOne = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.flagsTitle = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.flagsOptionTwo = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.flagsOptionOne = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.lengthLabel = OptionsScreen.decodeString(new byte[] {16, 73, 50, 74, -24, -21, -39, -59, 90, 56, 59, 78, -42, -40, -118, -10, -24, 16, 21, 127, 0, -66, 107, -78, 91, 26, -21, -107, 58, 50, 23, 28, -60, 94, -121, -65});
		OptionsScreen.saveCommandLabel = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.backCommandLabel = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.storageKey = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.savedMessage = OptionsScreen.decodeString(new byte[] {});
		OptionsScreen.keyTable = OptionsScreen.decodeString(new byte[] {});
	}

	// Packs every four characters of the key string into one int of the constant table.
	private static void initNumbers()
	{
		if (OptionsScreen.opaqueGuard != OptionsScreen.opaqueGuard) { }

		String keyString = OptionsScreen.keyTable;
		// Integer division drops any trailing characters: a 10-character string yields two ints
		// and ignores the last two characters.
		int len = keyString.length() / 4;
		OptionsScreen.intTable = new int[len];
		for (int j = 0; j < len; j++)
		{
			// Characters are packed big-endian, first character in the top byte: codes 0, 1, 0, 2
			// give 0x00010002, which is 65538; a char above 255 would spill its upper bits into
			// the next-higher byte.
			int b3 = keyString.charAt(j * 4) << 24;
			int b2 = keyString.charAt(j * 4 + 1) << 16;
			int b1 = keyString.charAt(j * 4 + 2) << 8;
			int b0 = keyString.charAt(j * 4 + 3);
			OptionsScreen.intTable[j] = b3 | b2 | b1 | b0;
		}
	}
}

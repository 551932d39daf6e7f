/*
 * Keeps one shared, static list of names that is persisted as a single record-store record and
 * edited through LCDUI forms. Building the instance loads the stored names, and showList renders
 * them as a choice group with save, add and delete commands. commandAction then handles those
 * commands: save writes the names joined by "-" and returns to GameCanvas2.instance, add opens a
 * text-field form, and confirm or back return to the list. The static initializer must decode
 * strings and build the constant table before the names vector and the instance exist, because the
 * constructor reads all three.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;
import lib.RecordStore;

public final class NameListMenu implements CommandListener {
	private Command saveCommand;
	private Command addCommand;
	private Command deleteCommand;
	private Command confirmCommand;
	private Command backCommand;
	private Form listForm;
	private ChoiceGroup nameChoice;
	private Form addForm;
	private TextField nameField;
	private Image icon;
	private static Vector names;
	private static NameListMenu instance;
	private static String saveLabel;
	private static String addLabel;
	private static String deleteLabel;
	private static String doneLabel;
	private static String listTitle;
	private static String iconPath;
	private static String storeName;
	private static String savedMessage;
	private static String addFormTitle;
	private static String nameFieldLabel;
	private static String storedDefault;
	private static String charsetName;
	private static String numericTableString;
	private static int[] constants;

	/**
	 * Loads the stored names into the static vector before building commands; every construction
	 * appends the stored names again.
	 */
	public NameListMenu() {
		loadNames();
		saveCommand = new Command(saveLabel, constants[0],
				constants[1]);
		addCommand = new Command(addLabel, constants[1],
				constants[1]);
		deleteCommand = new Command(deleteLabel, constants[1],
				constants[2]);
		confirmCommand = new Command("", constants[3], constants[1]);
		backCommand = new Command(doneLabel, constants[0],
				constants[1]);
	}

	/**
	 * Builds a fresh form on each call so it reflects the current vector. An empty list gets no
	 * choice group and no delete command, so deleteCommand can only fire while nameChoice exists.
	 */
	public final void showList() {
		if (names.size() <= 0) {
			listForm = new Form(listTitle);
			listForm.addCommand(saveCommand);
			listForm.addCommand(addCommand);
			listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
		} else {
			try {
				// A failed image load is ignored and icon keeps its earlier value, which may be
				// null.
				icon = Image.createImage(iconPath);
			} catch (Exception e) {
			}
			listForm = new Form(listTitle);
			nameChoice = new ChoiceGroup(null, constants[1]);
			for (int j = constants[4]; j < names.size(); j++) {
				String str = (String) names.elementAt(j);
				nameChoice.append(str, icon);
			}
			listForm.append(nameChoice);
			listForm.addCommand(saveCommand);
			listForm.addCommand(addCommand);
			listForm.addCommand(deleteCommand);
			listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
		}
	}

	/**
	 * Reads the record numbered constants[1] and decodes it with charsetName. Any failure, such as
	 * a missing store or record, returns the given default instead.
	 */
	private static String loadRecord(int paramInt, String paramString) {
		try {
			javax.microedition.rms.RecordStore localRecordStore = RecordStore.apenRecordStore(
					storeName, constants[1] != 0);
			byte[] arrayOfByte = localRecordStore.getRecord(constants[1]);
			return new String(arrayOfByte, charsetName);
		} catch (Exception localException) {
		}
		return paramString;
	}

	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] paramArrayOfByte) {
		// The last two input bytes hold the checksum, so only the leading length minus two bytes
		// are decoded.
		int i = paramArrayOfByte.length - 2;
		byte[] arrayOfByte1 = new byte[i];
		byte[] arrayOfByte2 = new byte[] {};
		for (int j = 0; j < i; j++) {
			int k = paramArrayOfByte[j] & 0xFF;
			// For example, at j = 2 this position key is 26.
			int m = j * 13 & 0xFF;
			k ^= m;
			m = arrayOfByte2[(j * 7 + 3 & 0xF)] & 0xFF;
			k ^= m;
			m = arrayOfByte2[(j & 0xF)] & 0xFF;
			k -= m;
			arrayOfByte1[j] = (byte) (k & 0xFF);
		}
		int k = 0;
		// Running hash kept to 16 bits; bytes {1, 2} give 1, then 1 * 31 + 2 = 33.
		for (int m = 0; m < i; m++)
			k = k * 31
					+ (arrayOfByte1[m] & 0xFF) & 0xFFFF;
		// The stored checksum is read big-endian from the final two bytes.
		int m = (paramArrayOfByte[i] & 0xFF) << 8
				| paramArrayOfByte[(i + 1)] & 0xFF;
		if (k != m)
			return "";
		try {
			return new String(arrayOfByte1, 0, i, "UTF-8");
		} catch (Exception localException) {
			return "";
		}
	}

	// Packs every four characters of the table string into one int.
	private static void initConstants() {
		String str = numericTableString;
		int i = str.length() / 4;
		constants = new int[i];
		for (int j = 0; j < i; j++) {
			constants[j] = (str.charAt(j * 4) << 24 | str
					.charAt(j * 4 + 1) << 16 | str
					.charAt(j * 4 + 2) << 8 | str.charAt(j * 4 + 3));
		}
	}

	private static void deleteStore(String paramString) {
		try {
			RecordStore.aeleteRecordStore(paramString);
		} catch (Exception localException) {
		}
	}

	/**
	 * The branches are independent ifs, so each compares the command against every field.
	 */
	@Override
	public final void commandAction(Command paramCommand,
			Displayable paramDisplayable) {
		if (paramCommand == saveCommand) {
			// The whole store is dropped first so saveRecord recreates it with only the new
			// record.
			deleteStore(storeName);
			if (names.size() <= 0) {
				saveRecord(constants[1], "");
			} else {
				StringBuffer localStringBuffer = new StringBuffer();
				for (int i = constants[4]; i < names.size(); i++) {
					String str = (String) names.elementAt(i);
					// Each name is followed by "-", so ["ann", "bo"] is stored as "ann-bo-";
					// loadNames splits on the same separator.
					localStringBuffer.append(str + "-");
				}
				saveRecord(constants[1], localStringBuffer.toString());
			}
			Display.getDisplay(GameMidlet.instance)
					.setCurrent(GameCanvas2.instance);
			Settings2.showNotice(savedMessage);
		}
		if (paramCommand == addCommand) {
			addForm = new Form(addFormTitle);
			nameField = new TextField(nameFieldLabel, null,
					constants[5], constants[4]);
			addForm.append(nameField);
			addForm.addCommand(confirmCommand);
			addForm.addCommand(backCommand);
			addForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
		}
		if (paramCommand == deleteCommand) {
			// A negative index means nothing is selected, and nothing changes.
			int i = nameChoice.getSelectedIndex();
			if (i < 0)
				return;
			String str1 = nameChoice.getString(i);
			// Only the first entry equal to the selected text is removed, so of two identical
			// names one remains.
			for (int j = constants[4]; j < names.size(); j++) {
				String str2 = (String) names.elementAt(j);
				if (str1.equals(str2)) {
					names.removeElementAt(j);
					showList();
					break;
				}
			}
		}
		if (paramCommand == backCommand)
			showList();
		if (paramCommand == confirmCommand) {
			String str1 = nameField.getString();
			// Empty input and names containing "-" are rejected, since "-" would split the name
			// into several on reload; the list is shown again either way.
			if (!str1.equals("") && str1.indexOf("-") < 0)
				names.addElement(str1);
			showList();
		}
	}

	private static void loadNames() {
		// Getting the default back means nothing was stored or read, so the vector is left as is.
		String str1 = loadRecord(constants[1], storedDefault);
		if (!str1.equals(storedDefault)) {
			String str2 = "-";
			Vector localVector = new Vector();
			// Appending the separator lets the loop take the last name too: "ann-bo" becomes
			// "ann-bo-" and yields "ann" and "bo".
			if (!str1.endsWith(str2))
				str1 = str1 + str2;
			int i = constants[4];
			int j = str1.indexOf(str2);
			// Splits until indexOf's result equals constants[6].
			while (j != constants[6]) {
				String str3 = str1.substring(i, j);
				localVector.addElement(str3);
				i = j + str2.length();
				j = str1.indexOf(str2, i);
			}
			String[] arrayOfString = new String[localVector.size()];
			localVector.copyInto(arrayOfString);
			for (int k = constants[4]; k < arrayOfString.length; k++)
				names.addElement(arrayOfString[k]);
		}
	}

	private static void saveRecord(int paramInt, String paramString) {
		try {
			javax.microedition.rms.RecordStore localRecordStore = RecordStore.apenRecordStore(
					storeName, constants[1] != 0);
			// A new store has no records, so empty ones are added until record number constants[1]
			// exists for setRecord to replace.
			int i = localRecordStore.getNumRecords();
			if (i <= 0)
				for (int j = constants[4]; j < constants[1]
						- i; j++) {
					byte[] arrayOfByte = new byte[constants[4]];
					localRecordStore.addRecord(arrayOfByte, constants[4],
							constants[4]);
				}
			byte[] arrayOfByte = paramString.getBytes(charsetName);
			localRecordStore.setRecord(constants[1], arrayOfByte, constants[4],
					arrayOfByte.length);
		} catch (Exception localException) {
		}
	}

	public static NameListMenu getInstance() {
		if (instance == null)
			instance = new NameListMenu();
		return instance;
	}

	/**
	 * Maps the argument through BackgroundLoader.lookup, then matches it against the list by
	 * equals.
	 */
	public static boolean containsName(String paramString) {
		String str = BackgroundLoader.lookup(paramString);
		return names.contains(str);
	}

	private static void initStrings() {
		saveLabel = decodeString(new byte[] {});
		addLabel = decodeString(new byte[] {});
		deleteLabel = decodeString(new byte[] {});
		doneLabel = decodeString(new byte[] {});
		listTitle = decodeString(new byte[] {});
		iconPath = decodeString(new byte[] {});
		storeName = decodeString(new byte[] {});
		savedMessage = decodeString(new byte[] {});
		addFormTitle = decodeString(new byte[] {});
		nameFieldLabel = decodeString(new byte[] {});
		storedDefault = decodeString(new byte[] {});
		charsetName = decodeString(new byte[] {});
		// Must be decoded before initConstants, which packs this string into the constants table.
		numericTableString = decodeString(new byte[] { 111, 78, 51, 65, 11, 53,
				-106, -110, 14, -22, 119, -23, 51, 95, -20, -107, -65, -98, -61,
				-102, 59, 101, -15, 35, -58, 31, -32, -2, 0, -56, 27, -118,
				-114, 111, -5 });
	}

	static {
		initStrings();
		initConstants();
		names = new Vector();
		instance = new NameListMenu();
	}
}

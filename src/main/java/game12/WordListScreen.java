/*
 * Shows a single list screen for user-entered words kept in a static Vector, which is saved to a
 * record store as one record of "-"-terminated entries. The static initializer decodes texts,
 * unpacks the numeric table, creates the Vector and builds the instance, whose constructor loads
 * saved words before creating commands. showList renders either a choice list with a remove
 * command or an empty-list message. commandAction adds, removes or cancels through an entry form,
 * and back writes the Vector out and hands the display to the game canvas before calling
 * Settings2.
 */
package game12;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import lib.Display;
import lib.Form;

public final class WordListScreen implements CommandListener {

	private static String backLabel;
	private static String addLabel;
	private static String removeLabel;
	private static String cancelLabel;
	private static String listTitle;
	private static String listEmptyText;
	private static String iconPath;
	private static String storeName;
	private static String settingsKey;
	private static String addTitle;
	private static String entryTitle;
	private static String emptyMarker;
	private static String encoding;

	private Command backCommand;
	private Command addCommand;
	private Command removeCommand;
	private Command confirmCommand;
	private Command cancelCommand;

	/**
	 * Static, so the words are shared by every instance and by containsWord; order follows loading
	 * and adding, and nothing prevents repeated words.
	 */
	private static final Vector words;
	private static WordListScreen instance;

	private Form listForm;
	private ChoiceGroup choiceList;
	private Image icon;

	private Form addForm;
	private TextField entryField;

	/**
	 * loadWords runs before the commands are built, which relies on the static Vector and numeric
	 * table already being set up.
	 */
	public WordListScreen() {
		WordListScreen screen = this;
		screen.loadWords();
		int backType = numericTable[0];
		int backPriority = numericTable[1];
		screen.backCommand = new Command(backLabel, backType, backPriority);
		screen.addCommand = new Command(addLabel, numericTable[1], numericTable[1]);
		screen.removeCommand = new Command(removeLabel, numericTable[1], numericTable[2]);
		screen.confirmCommand = new Command("", numericTable[3], numericTable[1]);
		screen.cancelCommand = new Command(cancelLabel, numericTable[0], numericTable[1]);
	}

	public static WordListScreen getInstance() {
		WordListScreen screen = instance;
		if (screen == null) {
			screen = new WordListScreen();
			instance = screen;
		}
		return screen;
	}

	public final void showList() {
		if (words.size() > 0) {
			try {
				// If the image fails to load, the exception is ignored and entries use the earlier
				// icon, which starts as null.
				icon = Image.createImage(iconPath);
			} catch (Exception ignored) {
			}

			listForm = new Form(listTitle);
			choiceList = new ChoiceGroup(null, numericTable[1]);
			int i = numericTable[4];
			while (i < words.size()) {
				choiceList.append((String) words.elementAt(i), icon);
				i++;
			}
			listForm.append(choiceList);
			listForm.addCommand(backCommand);
			listForm.addCommand(addCommand);
			listForm.addCommand(removeCommand);
			listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
			return;
		}

		// The empty form shows listEmptyText and omits the remove command, so choiceList is only
		// read when it was built from a non-empty Vector.
		listForm = new Form(listTitle);
		listForm.append(listEmptyText);
		listForm.addCommand(backCommand);
		listForm.addCommand(addCommand);
		listForm.setCommandListener(this);
		Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
	}

	@Override
	public final void commandAction(Command command, Displayable displayable) {
		if (command == backCommand) {
			// Removing the whole store before saving makes saveRecord see zero records and
			// recreate the padding before the write.
			deleteStore(storeName);
			if (words.size() <= 0) {
				saveRecord(numericTable[1], "");
			} else {
				StringBuffer sb = new StringBuffer();
				int i = numericTable[4];
				while (i < words.size()) {
					String word = (String) words.elementAt(i);
					// Each entry ends with the delimiter: words "red" and "blue" are written as
					// "red-blue-".
					sb.append(word + "-");
					i++;
				}
				saveRecord(numericTable[1], sb.toString());
			}
			Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
			Settings2.names(settingsKey);
		}
		if (command == addCommand) {
			addForm = new Form(addTitle);
			// A fresh form and empty field are built on every add; the field's size limit and
			// constraints are table values.
			entryField = new TextField(entryTitle, null, numericTable[5], numericTable[4]);
			addForm.append(entryField);
			addForm.addCommand(confirmCommand);
			addForm.addCommand(cancelCommand);
			addForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
		}
		if (command == removeCommand) {
			int selected = choiceList.getSelectedIndex();
			if (selected < 0) {
				return;
			}
			String value = choiceList.getString(selected);
			int i = numericTable[4];
			// The scan stops at the first word equal to the selected text, so duplicates lose only
			// one copy per remove.
			while (i < words.size()) {
				String word = (String) words.elementAt(i);
				if (value.equals(word)) {
					words.removeElementAt(i);
					showList();
					return;
				}
				i++;
			}
		} else if (command == cancelCommand) {
			showList();
		}
		if (command == confirmCommand) {
			String value = entryField.getString();
			// Blank input and input with a hyphen are not stored, since the hyphen would break the
			// entry apart when the record is next parsed; the list is redrawn regardless.
			if (!value.equals("") && value.indexOf("-") < 0) {
				words.addElement(value);
			}
			showList();
		}
	}

	/**
	 * Stored entries are appended on top of whatever the Vector holds; a record that can't be read
	 * comes back as emptyMarker and adds nothing.
	 */
	private static void loadWords() {
		String record = loadRecord(numericTable[1], emptyMarker);
		if (!record.equals(emptyMarker)) {
			int start;
			String delimiter = "-";
			Vector parts = new Vector();
			// Ensures the text ends with the delimiter so the final word is cut off too:
			// "red-blue" becomes "red-blue-", yielding "red" and "blue".
			if (!record.endsWith(delimiter)) {
				record = record + delimiter;
			}
			start = numericTable[4];
			int index = record.indexOf(delimiter);
			// Each pass cuts the text between start and the next delimiter, then moves start just
			// past that delimiter.
			while (index != numericTable[6]) {
				parts.addElement(record.substring(start, index));
				start = index + delimiter.length();
				index = record.indexOf(delimiter, start);
			}
			String[] items = new String[parts.size()];
			parts.copyInto(items);
			int i = numericTable[4];
			while (i < items.length) {
				words.addElement(items[i]);
				i++;
			}
		}
	}

	/**
	 * Exceptions from opening, padding or writing are caught and the method returns without
	 * reporting them.
	 */
	private static void saveRecord(int recordId, String value) {
		try {
			RecordStore store = lib.RecordStore.lpenRecordStore(storeName, numericTable[1] != 0);
			int count = store.getNumRecords();
			// setRecord needs an existing record ID and RMS IDs begin at 1, so an empty store is
			// first filled with zero-length records up to that ID.
			if (count <= 0) {
				byte[] padding = new byte[numericTable[4]];
				int i = numericTable[4];
				while (i < numericTable[1] - count) {
					store.addRecord(padding, numericTable[4], numericTable[4]);
					i++;
				}
			}
			byte[] data = value.getBytes(encoding);
			store.setRecord(numericTable[1], data, numericTable[4], data.length);
		} catch (Exception exception) {
			return;
		}
	}

	/**
	 * Returns the fallback on any failure, including a missing store, a missing record or an
	 * unsupported encoding.
	 */
	private static String loadRecord(int recordId, String fallback) {
		try {
			RecordStore store = lib.RecordStore.lpenRecordStore(storeName, numericTable[1] != 0);
			byte[] data = store.getRecord(numericTable[1]);
			return new String(data, encoding);
		} catch (Exception exception) {
			return fallback;
		}
	}

	private static void deleteStore(String name) {
		try {
			lib.RecordStore.leleteRecordStore(name);
		} catch (Exception exception) {
			return;
		}
	}

	/**
	 * Uses equals on the normalized word, so the answer depends on what ImageLoader.normalize
	 * returns.
	 */
	public static boolean containsWord(String word) {
		return words.contains(ImageLoader.normalize(word));
	}

	// Decodes an encoded string literal; the last two bytes hold a checksum, "" on mismatch.
	private static String decodeString(byte[] input) {
		byte[] keyStream = new byte[0];
		int length = input.length - 2;
		byte[] output = new byte[length];
		for (int i = 0; i < length; ++i) {
			int key = keyStream[(i * 7 + 3) & 0xF] & 0xFF;
			int value = input[i] & 0xFF;
			value ^= (i * 13) & 0xFF;
			value ^= key;
			key = keyStream[i & 0xF] & 0xFF;
			value -= key;
			output[i] = (byte) (value & 0xFF);
		}
		// 16-bit rolling hash over the decoded bytes, each step multiplying by 31: bytes 1 and 2
		// give 33.
		int checksum = 0;
		for (int i = 0; i < length; ++i) {
			checksum = (checksum * 31 + (output[i] & 0xFF)) & 0xFFFF;
		}
		// The last two input bytes form the expected hash, high byte first: 0x00 then 0x21 gives
		// 33.
		int expected = ((input[length] & 0xFF) << 8) | (input[length + 1] & 0xFF);
		if (checksum != expected) {
			return "";
		}
		try {
			return new String(output, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static {
		// Order matters: numericSource is decoded in initStrings before being unpacked, and words
		// must exist before the constructor loads into it.
		initStrings();
		initNumericTable();
		words = new Vector();
		instance = new WordListScreen();
	}

	private static void initStrings() {
		backLabel = decodeString(new byte[]{});
		addLabel = decodeString(new byte[]{});
		removeLabel = decodeString(new byte[]{});
		cancelLabel = decodeString(new byte[]{});
		listTitle = decodeString(new byte[]{91, (byte) 0xEB, (byte) 0xCA, 122, 110, 65, (byte) 0x8D, 103, 0, 113, (byte) 0xC9, 94, (byte) 0x98, (byte) 0xE1, 10, 82, (byte) 0xE0, (byte) 0x99, (byte) 0xFE, (byte) 0xAC, 92, (byte) 0x8A});
		listEmptyText = decodeString(new byte[]{});
		iconPath = decodeString(new byte[]{});
		storeName = decodeString(new byte[]{});
		settingsKey = decodeString(new byte[]{});
		addTitle = decodeString(new byte[]{});
		entryTitle = decodeString(new byte[]{});
		emptyMarker = decodeString(new byte[]{});
		encoding = decodeString(new byte[]{});
		numericSource = decodeString(new byte[]{});
	}

	// Unpacks the numeric constants, four characters per int.
	private static void initNumericTable() {
		String source;
		int count;
		numericTable = new int[count = (source = numericSource).length() / 4];
		int i = 0;
		while (i < count) {
			// Packs four chars into one int, highest first: chars 0, 0, 1, 2 give 258.
			numericTable[i] = (source.charAt(i * 4 + 0) << 24) | (source.charAt(i * 4 + 1) << 16) | (source.charAt(i * 4 + 2) << 8) | (source.charAt(i * 4 + 3));
			i++;
		}
	}

	private static int[] numericTable;
	private static String numericSource;

}

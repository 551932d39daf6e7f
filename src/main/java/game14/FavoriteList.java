/*
 * Keeps a user-edited list of text entries, persisted as one record in an RMS record store, and
 * shows it as an LCDUI form with done, add and remove commands. Static setup decodes the labels
 * and names, builds an int table from decoded text, and then creates the shared instance, whose
 * constructor loads saved entries into the shared vector. showList builds the list form and
 * commandAction reacts to its commands: add opens a text form, confirm and back return to the
 * list, remove edits the vector, and done writes the vector back and hands the display to the game
 * canvas.
 */
package game14;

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

public final class FavoriteList
  implements CommandListener {
	private Form listForm, addForm;
	private Command doneCommand, addCommand, removeCommand, confirmCommand, backCommand;
	/**
	 * Static and shared by every instance, so entries loaded by the constructor and edits made
	 * through commandAction all land in one vector.
	 */
	private static Vector items;
	private Image icon;
	private ChoiceGroup itemGroup;
	private TextField inputField;
	private static FavoriteList instance;
	private static int guardFlag = 0;

	private static String doneLabel;
	private static String addLabel;
	private static String removeLabel;
	private static String backLabel;
	private static String listTitle;
	private static String emptyListText;
	private static String iconPath;
	private static String recordStoreName;
	private static String noticeText;
	private static String addTitle;
	private static String inputLabel;
	private static String emptyValue;
	private static String charsetName;
	private static String initData;
	/**
	 * Filled by initCommandIds and read across the class as command types, priorities, loop
	 * starts, sizes and the record index.
	 */
	private static int[] commandIds;

	static {
		// Order matters: initCommandIds reads initData set here, and the constructor below reads
		// commandIds and appends to items, so both must exist before the instance is built.
		initStrings();
		initCommandIds();
		items = new Vector();
		instance = new FavoriteList();
	}

	public FavoriteList() {
		loadItems();
		this.doneCommand = new Command(doneLabel, commandIds[0], commandIds[1]);
		this.addCommand = new Command(addLabel, commandIds[1], commandIds[1]);
		this.removeCommand = new Command(removeLabel, commandIds[1], commandIds[2]);
		this.confirmCommand = new Command("", commandIds[3], commandIds[1]);
		this.backCommand = new Command(backLabel, commandIds[0], commandIds[1]);
	}

	/**
	 * Each output byte is the input byte XORed with a position-derived value and one key byte,
	 * then reduced by another key byte modulo 256; the last two input bytes hold a big-endian
	 * 16-bit checksum of the output.
	 */
	private static String decodeString(byte[] data) {
		if (guardFlag != guardFlag) return null;
		int length = data.length - 2;
		byte[] result = new byte[length];
		byte[] key = new byte[]{};

		for (int i = 0; i < length; i++) {
			int b = data[i] & 255;
			int k1 = key[i * 7 + 3 & 15] & 255;
			int k2 = key[i & 15] & 255;
			result[i] = (byte) ((b ^ (i * 13 & 255) ^ k1) - k2 & 255);
		}

		// Polynomial hash over the output, kept to 16 bits; for output bytes 1 and 2 it runs
		// 0*31+1 = 1, then 1*31+2 = 33.
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = (checksum * 31 + (result[i] & 255)) & 65535;
		}

		int expected = ((data[length] & 255) << 8) | (data[length + 1] & 255);
		// A checksum mismatch yields an empty string rather than null, so callers still get a
		// usable String.
		if (checksum != expected) return "";

		try {
			return new String(result, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public final void commandAction(Command command, Displayable display) {
		if (guardFlag != guardFlag) return;
		if (command == this.doneCommand) {
			
			// The whole store is deleted first, so saveRecord starts from an empty store and
			// rebuilds the record.
			clearStore(recordStoreName);
			if (this.items.size() <= 0) {
				saveRecord(commandIds[1], "");
			} else {
				StringBuffer buffer = new StringBuffer();
				for (int i = commandIds[4]; i < this.items.size(); i++) {
					String item = (String)this.items.elementAt(i);
					// Every entry is followed by "-", so entries a and b are saved as "a-b-";
					// loadItems splits on the same separator.
					buffer.append(item + "-");
				}
				saveRecord(commandIds[1], buffer.toString());
			}
			Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
			Settings2.names(noticeText);
		}
		
		if (command == this.addCommand) {
			this.addForm = new Form(addTitle);
			this.inputField = new TextField(inputLabel, null, commandIds[5], commandIds[4]);
			this.addForm.append(this.inputField);
			this.addForm.addCommand(this.confirmCommand);
			this.addForm.addCommand(this.backCommand);
			this.addForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.midlet).setCurrent(this.addForm);
		}
		
		if (command == this.removeCommand) {
			int selected = this.itemGroup.getSelectedIndex();
			if (selected < 0) {


				return;
			}
			String item = this.itemGroup.getString(selected);
			// Matches by text, so with duplicate entries only the first equal one is removed.
			for (int i = commandIds[4]; i < this.items.size(); i++) {
				String current = (String)this.items.elementAt(i);
				if (item.equals(current)) {
					this.items.removeElementAt(i);
					showList();
					return;
				}
			}
			return;
		}
		if (command == this.backCommand) {
			showList();
		}
			
		if (command == this.confirmCommand) {

			String input;
			// Empty input and input containing "-" are dropped, since "-" would split the entry in
			// two on the next load.
			if (!(input = this.inputField.getString()).equals("") && input.indexOf("-") < 0) {
				this.items.addElement(input);
			}

			showList();
			return;
		}
	}

	private static void saveRecord(int id, String value) {
		if (guardFlag != guardFlag) return;
		try {
			// With the store just deleted, the record count is zero and the loop below adds empty
			// records so that setRecord has a record to overwrite.
			RecordStore store = lib.RecordStore.npenRecordStore(recordStoreName, commandIds[1] != 0);
			int count = store.getNumRecords();
			if (count <= 0) {
				byte[] empty = new byte[commandIds[4]];
				for (int i = commandIds[4]; i < commandIds[1] - count; i++) {
					store.addRecord(empty, commandIds[4], commandIds[4]);
				}
			}

			byte[] data = value.getBytes(charsetName);
			store.setRecord(commandIds[1], data, commandIds[4], data.length);
		} catch (Exception e) {
			return;
		}
	}

	private static void loadItems() {
		if (guardFlag != guardFlag) return;
		String stored;
		// When the stored text equals emptyValue, including when loadRecord fell back to it,
		// nothing is added and items keeps its contents.
		if (!(stored = loadRecord(commandIds[1], emptyValue)).equals(emptyValue)) {
			String separator = "-";
			Vector parts = new Vector();

			String current = stored;
			String sep = separator;
			// Adding a trailing separator makes the last piece end at a separator too, so "a-b"
			// and "a-b-" both become a and b.
			if (!current.endsWith(sep)) {
				current += sep;
			}

			int start = commandIds[4];
			int index = current.indexOf(sep);

			// Runs until indexOf returns the value held in commandIds[6]; two adjacent separators
			// produce an empty entry.
			while (index != commandIds[6]) {
				parts.addElement(current.substring(start, index));
				start = index + sep.length();
				index = current.indexOf(sep, start);
			}

			String[] array = new String[parts.size()];
			parts.copyInto(array);

			for (int m = commandIds[4]; m < array.length; m++) {
				items.addElement(array[m]);
			}
			return;
		}
	}

	public static FavoriteList getInstance() {
		if (guardFlag != guardFlag) return null;
		// The static block has already set instance, so this creates one only if it was cleared.
		if (instance == null) instance = new FavoriteList();
		return instance;
	}

	private static String loadRecord(int id, String defaultValue) {
		if (guardFlag != guardFlag) return null;
		String result;
		try {
			RecordStore store = lib.RecordStore.npenRecordStore(recordStoreName, commandIds[1] != 0);
			byte[] data = store.getRecord(commandIds[1]);
			result = new String(data, charsetName);
		} catch (Exception e) {
			// Any failure, such as a missing store or record or an unknown charset, returns the
			// caller's default.
			return defaultValue;
		}
		return result;
	}

	public final void showList() {
		if (guardFlag != guardFlag) return;
		// An empty list gets a plain text form without the remove command, so removeCommand is
		// only offered when itemGroup has been built.
		if (this.items.size() <= 0) {
			this.listForm = new Form(listTitle);
			this.listForm.append(emptyListText);
			this.listForm.addCommand(this.doneCommand);
			this.listForm.addCommand(this.addCommand);

			this.listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.midlet).setCurrent(this.listForm);
			return;
		}

		try {
			// If the image cannot be loaded the previous icon, possibly null, is kept and entries
			// are added with it.
			this.icon = Image.createImage(iconPath);
		} catch (Exception e) { }

		this.listForm = new Form(listTitle);
		this.itemGroup = new ChoiceGroup(null, commandIds[1]);
		for (int i = commandIds[4]; i < this.items.size(); i++) {
			String item = (String)this.items.elementAt(i);
			this.itemGroup.append(item, this.icon);
		}

		this.listForm.append(this.itemGroup);
		this.listForm.addCommand(this.doneCommand);
		this.listForm.addCommand(this.addCommand);
		this.listForm.addCommand(this.removeCommand);
		this.listForm.setCommandListener(this);
		Display.getDisplay(GameMidlet.midlet).setCurrent(this.listForm);
	}

	public static boolean containsItem(String target) {
		if (guardFlag != guardFlag) return false;
		// The lookup uses the value returned by ImageDecoder.decode and compares it by equals
		// against the stored entries.
		return items.contains(ImageDecoder.decode(target));
	}

	private static void initCommandIds() {
		if (guardFlag != guardFlag) return;
		String data = initData;
		int count = data.length() / 4;
		commandIds = new int[count];
		for (int i = 0; i < count; i++) {
			// Every four chars are packed big-endian into one int; chars 0, 0, 1, 2 give 1<<8 | 2
			// = 258.
			int b0 = data.charAt(i * 4) << 24;
			int b1 = data.charAt(i * 4 + 1) << 16;
			int b2 = data.charAt(i * 4 + 2) << 8;
			int b3 = data.charAt(i * 4 + 3);
			commandIds[i] = b0 | b1 | b2 | b3;
		}
	}

	private static void clearStore(String storeName) {
		if (guardFlag != guardFlag) return;
		try {
			lib.RecordStore.neleteRecordStore(storeName);
		} catch (Exception e) {
			return;
		}
	}

	private static void initStrings() {
		if (guardFlag != guardFlag) return;

		doneLabel = decodeString(new byte[]{});
		addLabel = decodeString(new byte[]{});
		removeLabel = decodeString(new byte[]{});
		backLabel = decodeString(new byte[]{});
		listTitle = decodeString(new byte[]{});
		emptyListText = decodeString(new byte[]{});
		iconPath = decodeString(new byte[]{});
		recordStoreName = decodeString(new byte[]{});
		noticeText = decodeString(new byte[]{});

		addTitle = decodeString(new byte[]{
			(byte)0x54,
			(byte)0xD5,
			(byte)0x89,
			(byte)0x94,
			(byte)0x61,
			(byte)0x2C,
			(byte)0x25,
			(byte)0x65,
			(byte)0x81,
			(byte)0x00,
			(byte)0xD5,
			(byte)0x81,
			(byte)0xCC,
			(byte)0x98,
			(byte)0xCD,
			(byte)0x13,
			(byte)0x51,
			(byte)0x03,
			(byte)0x14,
			(byte)0x8D,
			(byte)0x5A,
			(byte)0x3F,
			(byte)0x26,
			(byte)0xDE,
			(byte)0xD6,
			(byte)0x10,
			(byte)0x08
		});
		inputLabel = decodeString(new byte[]{});
		emptyValue = decodeString(new byte[]{});
		charsetName = decodeString(new byte[]{});
		initData = decodeString(new byte[]{});
	}
}

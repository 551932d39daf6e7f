/*
 * Keeps a list of player-entered names in the static items Vector and lets the user view, add,
 * delete and save them through forms. The constructor fills items from a record store, and
 * showList builds a form whose commands come back to commandAction. Add and cancel lead back to
 * showList, and delete rebuilds the list with showList. Save writes every name into a single
 * record joined with "-", then returns to GameCanvas.instance and calls Settings2.names. The
 * static initializer must decode the strings and build the int table before the instance is
 * constructed, because loadItems depends on both.
 */
package game12;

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

public final class SavedNameList implements CommandListener {
	private static String saveText;
	private static String addCommandText;
	private static String cancelText;
	private static String deleteText;
	private static String listTitle;
	private static String iconPath;
	private static String storeName;
	private static String notifyKey;
	private static String addTitle;
	private static String entryLabel;
	private static String defaultValue;
	private static String charsetName;

	private static String encodedTable;
	/**
	 * Built by initIntConstants from encodedTable. It supplies the Command types and priorities,
	 * the ChoiceGroup type, the TextField size and constraints, loop start indexes, the record id
	 * and the split sentinel.
	 */
	private static int[] intConstants;
	/**
	 * Shared by the single instance and the static helpers; loadItems fills it, the add and delete
	 * commands change it, and the save command writes it back.
	 */
	private static Vector items;
	private static SavedNameList instance;

	private Command saveCommand;
	private Command addCommand;
	private Command deleteCommand;
	private Command confirmCommand;
	private Command cancelCommand;

	private Form listForm;
	private Form addForm;
	private ChoiceGroup choices;
	private TextField entryField;

	private Image icon = null;

	static {
		// Order matters here: intConstants is built from the decoded encodedTable, and items must
		// exist before the constructor's loadItems appends to it.
		initStrings();
		initIntConstants();
		items = new Vector();
		instance = new SavedNameList();
	}

	/**
	 * Loads the stored names first, then creates the five commands that commandAction later tells
	 * apart by identity.
	 */
	public SavedNameList() {
		loadItems();
		saveCommand = new Command(saveText, intConstants[0], intConstants[1]);
		addCommand = new Command(addCommandText, intConstants[1], intConstants[1]);
		deleteCommand = new Command(deleteText, intConstants[1], intConstants[2]);
		confirmCommand = new Command("", intConstants[3], intConstants[1]);
		cancelCommand = new Command(cancelText, intConstants[0], intConstants[1]);
	}

	public final void showList() {
		// With no names the form carries only save and add, so the delete branch in commandAction
		// is reachable only after the ChoiceGroup has been built.
		if (items.size() <= 0) {
			listForm = new Form(listTitle);
			listForm.addCommand(saveCommand);
			listForm.addCommand(addCommand);
			listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
		} else {
			// A failed image load is swallowed, and icon keeps whatever value it held before,
			// which may be null.
			try {
				icon = Image.createImage(iconPath);
			} catch (Exception ex) {
				// Icon load failed - silently continue without icon
			}

			listForm = new Form(listTitle);
			choices = new ChoiceGroup(null, intConstants[1]);

			// Each name becomes one choice, in the same order as items.
			for (int i = intConstants[4]; i < items.size(); i++) {
				String entry = (String) items.elementAt(i);
				choices.append(entry, icon);
			}

			listForm.append(choices);
			listForm.addCommand(saveCommand);
			listForm.addCommand(addCommand);
			listForm.addCommand(deleteCommand);
			listForm.setCommandListener(this);

			Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
		}

	}

	/**
	 * Any failure, such as a missing store or record or an unsupported charset, returns
	 * defaultVal, which loadItems treats as meaning nothing is stored.
	 */
	private static String readRecord(int recordIndex, String defaultVal) {
		try {
			javax.microedition.rms.RecordStore store = RecordStore.lpenRecordStore(storeName, intConstants[1] != 0);
			byte[] data = store.getRecord(intConstants[1]);
			return new String(data, charsetName);
		} catch (Exception ex) {
			return defaultVal;
		}
	}

	/**
	 * The last two bytes are a big-endian checksum; the rest is unscrambled byte by byte using a
	 * position-based term and two table lookups.
	 */
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] decoded = new byte[len];

		byte[] key = new byte[0];

		for (int i = 0; i < len; i++) {
			int k1 = (i * 13) & 0xFF;
			int idx1 = ((i * 7) + 3) & 0x0F;
			int idx2 = i & 0x0F;
			decoded[i] = (byte)((((data[i] & 0xFF) ^ k1 ^ (key[idx1] & 0xFF)) - (key[idx2] & 0xFF)) & 0xFF);
		}

		// The checksum is a 16-bit running hash: for decoded bytes 1 then 2 it goes 0*31+1=1, then
		// 1*31+2=33.
		int checksum = 0;
		for (int i = 0; i < len; i++) {
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}

		// The last two bytes hold the checksum of the decoded text
		int storedCs = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		// A mismatch yields an empty string instead of throwing.
		if (checksum != storedCs) {
			return "";
		}

		try {
			return new String(decoded, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	private static void initIntConstants() {
		// Each constant is packed from four consecutive chars
		String s = encodedTable;
		int count = s.length() / 4;
		intConstants = new int[count];
		for (int i = 0; i < count; i++) {
			// Each chosen char contributes its low byte shifted into one of four byte positions of
			// an int.
			intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	/**
	 * Any failure, such as a store that does not exist, is ignored, so saving can go on.
	 */
	private static void deleteStore(String storeName) {
		try {
			RecordStore.leleteRecordStore(storeName);
		} catch (Exception ex) {
		}
	}

	@Override
	public final void commandAction(Command cmd, Displayable displayable) {
		if (cmd == saveCommand) {
			// The store is deleted and recreated so the list record is written from scratch.
			deleteStore(storeName);
			if (items.size() <= 0) {
				saveRecord(intConstants[1], "");
			} else {
				// Each name is followed by "-", so the names ann and bob are stored as "ann-bob-".
				StringBuffer sb = new StringBuffer();
				for (int i = intConstants[4]; i < items.size(); i++) {
					String name = (String)items.elementAt(i);
					sb.append(name + "-");
				}
				saveRecord(intConstants[1], sb.toString());
			}

			// Control returns to the game screen before Settings2.names is told about the change.
			Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
			Settings2.names(notifyKey);
		}

		if (cmd == addCommand) {
			addForm = new Form(addTitle);
			// A new form and field are made on each add, so earlier input does not carry over.
			entryField = new TextField(entryLabel, null, intConstants[5], intConstants[4]);
			addForm.append(entryField);
			addForm.addCommand(confirmCommand);
			addForm.addCommand(cancelCommand);
			addForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
		}

		if (cmd == deleteCommand) {
			int selected = choices.getSelectedIndex();
			if (selected < 0) {
				return;
			}

			String name = choices.getString(selected);
			boolean found = false;
			int matchIndex = intConstants[4];

			// Only the first entry equal to the selected text is removed, so of two identical
			// names just one goes per delete.
			while (matchIndex < items.size() && !found) {
				if (name.equals((String)items.elementAt(matchIndex))) {
					found = true;
					items.removeElementAt(matchIndex);
					showList();
				} else {
					matchIndex++;
				}
			}
		}

		if (cmd == cancelCommand) {
			showList();
		}

		if (cmd == confirmCommand) {
			String name = this.entryField.getString();
			// Empty names are rejected, and so are names containing "-", since "-" is the stored
			// delimiter and would split the name into several entries on reload.
			if (!name.equals("") && name.indexOf("-") < 0) {
				items.addElement(name);
			}

			showList();
		}

	}

	/**
	 * Splits the stored record on "-" into items; a record equal to defaultValue adds nothing.
	 */
	private static void loadItems() {
		String data = readRecord(intConstants[1], defaultValue);
		if (!data.equals(defaultValue)) {
			String delim = "-";
			Vector parts = new Vector();
			String d = delim;

			// A trailing delimiter is ensured so the last piece is captured, so "a-b" becomes
			// "a-b-" and yields a and b.
			if (!data.endsWith(delim)) {
				data = data + delim;
			}

			int start = intConstants[4];
			int end = data.indexOf(delim);

			// String.indexOf gives -1 when no delimiter follows, and the loop runs until end
			// matches the sentinel in intConstants[6].
			while (end != intConstants[6]) {
				parts.addElement(data.substring(start, end));
				start = end + d.length();
				end = data.indexOf(d, start);
			}

			String[] arr = new String[parts.size()];
			parts.copyInto(arr);

			for (int i = intConstants[4]; i < arr.length; i++) {
				items.addElement(arr[i]);
			}

		}
	}

	/**
	 * Any exception is swallowed, so a failed save leaves no error trace.
	 */
	private static void saveRecord(int recordIndex, String data) {
		try {
			javax.microedition.rms.RecordStore store = RecordStore.lpenRecordStore(storeName, intConstants[1] != 0);
			int count = store.getNumRecords();

			// An empty store is padded with empty records, because RMS setRecord throws for a
			// record id that has not been added yet.
			if (count <= 0) {
				byte[] dummy = new byte[intConstants[4]];
				for (int i = intConstants[4]; i < intConstants[1] - count; i++) {
					store.addRecord(dummy, intConstants[4], intConstants[4]);
				}
			}

			// The same charsetName is used here and in readRecord, so the bytes round-trip.
			byte[] bytes = data.getBytes(charsetName);
			store.setRecord(intConstants[1], bytes, intConstants[4], bytes.length);
		} catch (Exception ex) {
		}

	}

	/**
	 * The static initializer already creates the instance, so this mostly returns the existing
	 * one.
	 */
	public static SavedNameList getInstance() {
		if (instance == null) {
			instance = new SavedNameList();
		}
		return instance;
	}

	/**
	 * The lookup passes the name through ImageLoader.normalize and then tests it with
	 * Vector.contains, which uses equals.
	 */
	public static boolean containsItem(String name) {
		return items.contains(ImageLoader.normalize(name));
	}

	/**
	 * Every text and the int table are decoded once, during class initialization.
	 */
	private static void initStrings() {
		saveText = decodeString(new byte[] {});
		addCommandText = decodeString(new byte[] {});
		deleteText = decodeString(new byte[] {});
		cancelText = decodeString(new byte[] {});
		listTitle = decodeString(new byte[] {});
		iconPath = decodeString(new byte[] {});
		storeName = decodeString(new byte[] {});
		notifyKey = decodeString(new byte[] {});
		addTitle = decodeString(new byte[] {});
		entryLabel = decodeString(new byte[] {});
		defaultValue = decodeString(new byte[] {});
		charsetName = decodeString(new byte[] {});
		encodedTable = decodeString(new byte[] {111, 78, 51, 65, 11, 53, -106, -110, 14, -22, 119, -23, 51, 95, -20, -107, -65, -98, -61, -102, 59, 101, -15, 35, -58, 31, -32, -2, 0, -56, 27, -118, -114, 111, -5});
	}
}

/*
 * Keeps an editable list of strings in a static Vector, loaded from one record-store record when
 * the class loads and written back only on Save. Class loading runs initStrings, then initNumbers,
 * then the constructor; loading and the commands depend on the numbers, which depend on the
 * decoded strings. showList shows the list, or emptyText when it is empty, and commandAction edits
 * the Vector and redraws the form after each command. containsItem reads the same Vector, so it
 * reflects edits before they are saved.
 */
package game21;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import lib.Form;

// Editable list of strings, kept in a record store as one "-"-separated record

public final class SavedStringMenu implements CommandListener {

	private Image icon;
	private Form listForm;
	private Form addForm;
	private TextField inputField;
	private ChoiceGroup choices;

	private Command saveCommand;
	private Command addCommand;
	private Command confirmCommand;
	private Command cancelCommand;
	private Command removeCommand;

	/**
	 * Built during class loading, which getInstance relies on so it does not construct a second
	 * one.
	 */
	private static SavedStringMenu instance;

	private static String saveLabel;
	private static String addLabel;
	private static String removeLabel;
	private static String cancelLabel;
	private static String storeName;
	private static String savedNotice;
	private static String missingValue;
	private static String listTitle;
	private static String emptyText;
	private static String iconPath;
	private static String addTitle;
	private static String inputLabel;
	private static String encoding;
	private static String numberData;

	/**
	 * One list for all instances; each loadItems call appends what it reads from the record.
	 */
	private static Vector items = new Vector();

	/**
	 * Command types and priorities, input size, record index, loop start and the split-loop
	 * sentinel, all unpacked from numberData.
	 */
	private static int[] numbers;

	// Always equal to itself, so the checks on it never fire
	private static int opaqueGuard;

	static {
	    initStrings();
	    initNumbers();
	    instance = new SavedStringMenu();
	}

	public SavedStringMenu() {
		loadItems();
		// Every command needs saveLabel and the other labels decoded and numbers unpacked before
		// it is built.
		saveCommand   = new Command(saveLabel, numbers[0], numbers[1]);
		addCommand    = new Command(addLabel, numbers[1], numbers[1]);
		removeCommand = new Command(removeLabel, numbers[1], numbers[2]);
		confirmCommand = new Command("", numbers[3], numbers[1]);
		cancelCommand  = new Command(cancelLabel, numbers[0], numbers[1]);
	}

	private static String decodeString(byte[] data) {
	    if (opaqueGuard != opaqueGuard) return null;
	    // Payload is everything except the trailing two checksum bytes.
	    int len = data.length - 2;
	    byte[] result = new byte[len];
	    byte[] key = {};
	    for (int i = 0; i < len; i++) {
	        int c = data[i] & 0xFF;
	        // Each byte is XORed with a position-based value and key bytes, then has a key byte
	        // subtracted, wrapping to 0..255.
	        c ^= (i * 13) & 0xFF;
	        c ^= key[(i * 7 + 3) & 15] & 0xFF;
	        c -= key[i & 15] & 0xFF;
	        result[i] = (byte)(c & 0xFF);
	    }
	    int sum = 0;
	    for (int i = 0; i < len; i++) {
	        sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
	    }
	    int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
	    // An empty string signals a failed checksum, so callers never get an exception from here.
	    if (sum != expected) return "";
	    try { return new String(result, 0, len, "UTF-8"); }
	    catch (Exception e) { return ""; }
	}

	public static SavedStringMenu getInstance() {
		if (opaqueGuard != opaqueGuard) return null;
		if (instance == null) instance = new SavedStringMenu();
		return instance;
	}

	public final void showList() {
	    if (opaqueGuard != opaqueGuard) return;
		if (items.size() <= 0) {
			listForm = new Form(listTitle);
			// An empty list shows emptyText with only Save and Add; Remove appears only when a
			// ChoiceGroup exists.
			listForm.append(emptyText);
			listForm.addCommand(saveCommand);
			listForm.addCommand(addCommand);
			listForm.setCommandListener(this);
			lib.Display.getDisplay(game21.GameMidlet.instance).setCurrent(listForm);
		} else {
			try {
				// If the image cannot be created, the old icon, null at first, is kept and items
				// show without one.
				icon = Image.createImage(iconPath);
			} catch (Exception e) {}
			listForm = new Form(listTitle);
			choices = new ChoiceGroup(null, numbers[1]);
			for (int i = numbers[4]; i < items.size(); ++i) {
				String item = (String) items.elementAt(i);
				choices.append(item, icon);
			}
			listForm.append(choices);
			listForm.addCommand(saveCommand);
			listForm.addCommand(addCommand);
			listForm.addCommand(removeCommand);
			listForm.setCommandListener(this);
			lib.Display.getDisplay(game21.GameMidlet.instance).setCurrent(listForm);
		}
	}

	private static void initNumbers() {
	    if (opaqueGuard != opaqueGuard) return;
	    String data = numberData;
	    // Four chars make one int, high char first; with nine chars only two ints are built and
	    // the ninth char is ignored.
	    int count = data.length() / 4;
	    numbers = new int[count];
	    for (int i = 0; i < count; ++i) {
	        numbers[i] = (data.charAt(i * 4) << 24)
	              | (data.charAt(i * 4 + 1) << 16)
	              | (data.charAt(i * 4 + 2) << 8)
	              | data.charAt(i * 4 + 3);
	    }
	}

	private static void loadItems() {
	    if (opaqueGuard != opaqueGuard) return;
		String data = readRecord(numbers[1], missingValue);
		// readRecord returns missingValue when the store or record cannot be read, and then no
		// items are added.
		if (!data.equals(missingValue)) {
			String sep = "-";
			Vector parts = new Vector();
			// Guarantees that every item, the last included, ends with a separator so the loop
			// below reaches it.
			if (!data.endsWith(sep)) data += sep;
			int start = numbers[4];
			int end = data.indexOf(sep);
			// Stops when indexOf returns numbers[6]; each pass takes the text from start up to the
			// next "-".
			while (end != numbers[6]) {
				parts.addElement(data.substring(start, end));
				start = end + sep.length();
				end = data.indexOf(sep, start);
			}
			String[] arr = new String[parts.size()];
			parts.copyInto(arr);
			for (int i = numbers[4]; i < arr.length; ++i) {
				items.addElement(arr[i]);
			}
		}
	}

	private static void saveRecord(int index, String value) {
	    if (opaqueGuard != opaqueGuard) return;
		try {
			RecordStore rs = lib.RecordStore.upenRecordStore(storeName, (numbers[1] != 0));
			int count = rs.getNumRecords();
			// A fresh store is empty, so placeholder records are added before setRecord writes its
			// value.
			if (count <= 0) {
				byte[] empty = new byte[numbers[4]];
				for (int i = numbers[4]; i < numbers[1] - count; ++i) {
					rs.addRecord(empty, numbers[4], numbers[4]);
				}
			}
			byte[] bytes = value.getBytes(encoding);
			// Exceptions are swallowed, so a failed write leaves the caller unaware.
			rs.setRecord(numbers[1], bytes, numbers[4], bytes.length);
		} catch (Exception e) {}
	}

	@Override
	public final void commandAction(Command c, Displayable d) {
	    if (opaqueGuard != opaqueGuard) return;
		if (c == saveCommand) {
			// The old store is removed so the saved record is recreated from the current list.
			deleteStore(storeName);
			if (items.size() <= 0) saveRecord(numbers[1], "");
			else {
				StringBuffer sb = new StringBuffer();
				for (int i = numbers[4]; i < items.size(); ++i) {
					String item = (String) items.elementAt(i);
					// Every item gets a trailing "-": "x", "y" and "z" become "x-y-z-", the form
					// loadItems splits.
					sb.append(item + "-");
				}
				saveRecord(numbers[1], sb.toString());
			}
			lib.Display.getDisplay(game21.GameMidlet.instance).setCurrent(game21.GameCanvas.current);
			game21.Settings2.showMessage(savedNotice);
		}
		if (c == addCommand) {
			addForm = new Form(addTitle);
			// A new field on each Add means the dialog always starts empty.
			inputField = new TextField(inputLabel, null, numbers[5], numbers[4]);
			addForm.append(inputField);
			addForm.addCommand(confirmCommand);
			addForm.addCommand(cancelCommand);
			addForm.setCommandListener(this);
			lib.Display.getDisplay(game21.GameMidlet.instance).setCurrent(addForm);
		}
		if (c == removeCommand) {
			// Nothing is done when no entry is selected (index -1).
			int index = choices.getSelectedIndex();
			if (index < 0) return;
			String selected = choices.getString(index);
			for (int i = numbers[4]; i < items.size(); ++i) {
				// Removes only the first equal entry and redraws; if none matches, nothing
				// changes.
				if (selected.equals((String) items.elementAt(i))) {
					items.removeElementAt(i);
					showList();
					return;
				}
			}
		}
		if (c == cancelCommand) showList();
		if (c == confirmCommand) {
			String val = inputField.getString();
			// Blank text and text containing "-" are rejected because "-" is the saved-record
			// separator.
			if (!val.equals("") && val.indexOf("-") < 0) items.addElement(val);
			showList();
		}
	}

	private static String readRecord(int index, String defaultValue) {
	    if (opaqueGuard != opaqueGuard) return null;
		try {
			RecordStore rs = lib.RecordStore.upenRecordStore(storeName, (numbers[1] != 0));
			byte[] data = rs.getRecord(numbers[1]);
			return new String(data, encoding);
		} catch (Exception e) {}
		// Reached on any failure reading the store, such as a store or record that does not exist.
		return defaultValue;
	}

	private static void deleteStore(String name) {
	    if (opaqueGuard != opaqueGuard) return;
		// Deleting a store that does not exist throws, and that is ignored so Save continues.
		try { lib.RecordStore.ueleteRecordStore(name); } catch (Exception e) {}
	}

	private static void initStrings() {
	    if (opaqueGuard != opaqueGuard) return;
	    saveLabel = decodeString(new byte[]{});
	    addLabel = decodeString(new byte[]{});
	    removeLabel = decodeString(new byte[]{});
	    cancelLabel = decodeString(new byte[]{});
	    listTitle = decodeString(new byte[]{(byte) 0x5B, (byte) 0xEB, (byte) 0xCA, (byte) 0x7A, (byte) 0x6E, (byte) 0x41, (byte) 0x8D, (byte) 0x67, (byte) 0x00, (byte) 0x71, (byte) 0xC9, (byte) 0x5E, (byte) 0x98, (byte) 0xE1, (byte) 0x0A, (byte) 0x52, (byte) 0xE0, (byte) 0x99, (byte) 0xFE, (byte) 0xAC, (byte) 0x5C, (byte) 0x8A});
	    emptyText = decodeString(new byte[]{});
	    iconPath = decodeString(new byte[]{});
	    storeName = decodeString(new byte[]{});
	    savedNotice = decodeString(new byte[]{});
	    addTitle = decodeString(new byte[]{});
	    inputLabel = decodeString(new byte[]{});
	    missingValue = decodeString(new byte[]{});
	    encoding = decodeString(new byte[]{});
	    numberData = decodeString(new byte[]{});
	}

	public static boolean containsItem(String s) {
	    if (opaqueGuard != opaqueGuard) return false;
		// Looks up ImageLoader.keyFor(s) by equals, not the raw string s.
		return items.contains(game21.ImageLoader.keyFor(s));
	}

}

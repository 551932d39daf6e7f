/*
 * Keeps a list of names in a shared Vector, shows it as a form with a choice group, and stores it
 * in a record store as one hyphen-terminated string. The static initializer decodes the labels and
 * the number table before building the single instance, because the constructor needs both to load
 * saved items and create its commands. Commands from the list form and the add form all come back
 * to commandAction, which edits the Vector and rebuilds the list through refreshForm. Only the
 * save command writes the store and returns to the game canvas.
 */
package game8;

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

public final class RecordListMenu
implements CommandListener {
	private Command saveCommand;
	private static String recordStoreName;
	private Command addItemCommand;
	private static String fieldLabel;
	private Image icon;
	private static String emptyMessage;
	private static String deleteLabel;
	private static String charsetName;
	private Command newCommand;
	private ChoiceGroup choiceGroup;
	private static String listTitle;
	private Command backCommand;
	/**
	 * Integer constants unpacked by initNumbers: command types and priorities, the record index,
	 * loop starts and the not-found value compared with indexOf are all read from here rather than
	 * written as literals.
	 */
	private static int[] numbers;
	private static String saveLabel;
	private static String iconPath;
	private static String addTitle;
	private Command deleteCommand;
	private static int guard;
	private static String navTarget;
	private static RecordListMenu instance;
	private static String backLabel;
	private static String numberTable;
	private Form addForm;
	private TextField nameField;
	/**
	 * Shared by all instances; names in it never contain a hyphen, since the hyphen separates them
	 * in the stored record.
	 */
	private static Vector items;
	private Form listForm;
	private static String newLabel;
	private static String defaultValue;

	static {
		// Order matters: initNumbers reads numberTable, which initStrings sets, and the
		// constructor reads numbers and adds to items, so both must exist before the instance is
		// built.
		RecordListMenu.initStrings();
		RecordListMenu.initNumbers();
		items = new Vector();
		instance = new RecordListMenu();
	}

	/**
	 * Reads the stored list into items, then builds the five commands from the decoded labels; the
	 * add-item command has an empty label.
	 */
	public RecordListMenu() {
		RecordListMenu.loadItems();
		this.saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
		this.newCommand = new Command(newLabel, numbers[1], numbers[1]);
		this.deleteCommand = new Command(deleteLabel, numbers[1], numbers[2]);
		this.addItemCommand = new Command("", numbers[3], numbers[1]);
		this.backCommand = new Command(backLabel, numbers[0], numbers[1]);
	}

	// Decodes an obfuscated string and verifies its trailing 16-bit checksum.
	private static String decodeString(byte[] encoded) {
		if (guard != guard) {
		}
		// The last two bytes hold a big-endian 16-bit checksum, so only the bytes before them are
		// decoded.
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		int i = 0;
		while (i < length) {
			// Each byte is XORed with i*13 and with one key byte, then a second key byte is
			// subtracted, all modulo 256.
			decoded[i] = (byte) ((int) ((int) encoded[i] & 255 ^ i * 13 & 255 ^ (int) key[i * 7 + 3 & 15] & 255) - ((int) key[i & 15] & 255) & 255);
			++i;
		}
		i = 0;
		int j = 0;
		while (j < length) {
			// Rolling hash h = h*31 + byte, kept to 16 bits; decoded bytes 1 and 2 give 0*31+1 =
			// 1, then 1*31+2 = 33.
			i = (i * 31 + ((int) decoded[j] & 255) & 65535);
			++j;
		}
		// A checksum mismatch returns an empty string instead of throwing, as does a failed UTF-8
		// conversion.
		if (i != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		}
		catch (Exception e) {
			return "";
		}
	}

	@Override
	public final void commandAction(Command command, Displayable displayable) {
		if (guard != guard) {
		}
		// Deletes the store so saveToStore starts from a fresh one, then joins the names from
		// index numbers[4] on, each followed by a hyphen; with a start of 0, names a and b become
		// a-b-. An empty list writes an empty string.
		if (command == this.saveCommand) {
			RecordListMenu.deleteStore(recordStoreName);
			if (items.size() <= 0) {
				RecordListMenu.saveToStore(numbers[1], "");
			} else {
				StringBuffer stringBuffer = new StringBuffer();
				int i = numbers[4];
				while (i < items.size()) {
					String str_1 = (String) items.elementAt(i) + "-";
					stringBuffer.append(str_1);
					++i;
				}
				RecordListMenu.saveToStore(numbers[1], stringBuffer.toString());
			}
			Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
			Session.names(navTarget);
		}
		// A new add form with an empty text field is built on each request; the field's maximum
		// size and constraints come from numbers[5] and numbers[4].
		if (command == this.newCommand) {
			this.addForm = new Form(addTitle);
			this.nameField = new TextField(fieldLabel, null, numbers[5], numbers[4]);
			this.addForm.append(this.nameField);
			this.addForm.addCommand(this.addItemCommand);
			this.addForm.addCommand(this.backCommand);
			this.addForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
		}
		// Removes the first item equal to the selected label. A negative index, meaning nothing is
		// selected, leaves the list as it is, and the form is rebuilt only when a match is found.
		if (command == this.deleteCommand) {
			int index = this.choiceGroup.getSelectedIndex();
			if (index < 0) {
				return;
			}
			String string = this.choiceGroup.getString(index);
			int i = numbers[4];
			while (i < items.size()) {
				if (string.equals((String) items.elementAt(i))) {
					items.removeElementAt(i);
					this.refreshForm();
					return;
				}
				++i;
			}
		}
		// Back from the add form drops the typed text and shows the list again.
		if (command == this.backCommand) {
			this.refreshForm();
		}
		if (command == this.addItemCommand) {
			String string = this.nameField.getString();
			// Empty names and names with a hyphen are rejected, since a hyphen would split one
			// name into several on the next load; the list is redrawn either way.
			if (!string.equals("") && string.indexOf("-") < 0) {
				items.addElement(string);
			}
			this.refreshForm();
			return;
		}
	}

	/**
	 * Opens the store with the create flag taken from numbers[1]. A store with no records first
	 * gets numbers[1] minus numbers[4] empty records, so setRecord has a record to overwrite. The
	 * data is then encoded with charsetName, and any exception is swallowed.
	 */
	private static void saveToStore(int index, String data) {
		if (guard != guard) {
		}
		try {
			RecordStore store = lib.RecordStore.hpenRecordStore(recordStoreName, numbers[1] != 0 ? true : false);
			int count = store.getNumRecords();
			if (count <= 0) {
				byte[] empty = new byte[numbers[4]];
				int j = numbers[4];
				while (j < numbers[1] - count) {
					store.addRecord(empty, numbers[4], numbers[4]);
					++j;
				}
			}
			byte[] bytes = data.getBytes(charsetName);
			store.setRecord(numbers[1], bytes, numbers[4], bytes.length);
		}
		catch (Exception e) {
		}
	}

	private static void loadItems() {
		String data;
		if (guard != guard) {
		}
		// loadRecord returns defaultValue when reading fails, so an equal result means there is
		// nothing saved to load.
		if ((data = RecordListMenu.loadRecord(numbers[1], defaultValue)).equals(defaultValue)) {
			return;
		}
		String delimiter = "-";
		Vector v = new Vector();
		String d = delimiter;
		// A trailing hyphen is appended if missing so the last name is still captured; data a-b
		// gives a- b- and splits into a and b.
		if (!data.endsWith(delimiter)) {
			data = data + delimiter;
		}
		int start = numbers[4];
		int index = data.indexOf(delimiter);
		// The loop stops when indexOf returns the not-found value held in numbers[6].
		while (index != numbers[6]) {
			v.addElement(data.substring(start, index));
			start = index + d.length();
			index = data.indexOf(d, start);
		}
		String[] arr = new String[v.size()];
		v.copyInto(arr);
		int k = numbers[4];
		while (k < arr.length) {
			items.addElement(arr[k]);
			++k;
		}
	}

	/**
	 * Builds a new instance only if the field is null; the static initializer normally sets it
	 * already.
	 */
	public static RecordListMenu getInstance() {
		if (guard != guard) {
		}
		if (instance == null) {
			instance = new RecordListMenu();
		}
		return instance;
	}

	private static String loadRecord(int index, String fallback) {
		if (guard != guard) {
		}
		// Reads record numbers[1]; any failure, such as a failed open or a missing record, returns
		// fallback.
		try {
			RecordStore store = lib.RecordStore.hpenRecordStore(recordStoreName, numbers[1] != 0 ? true : false);
			byte[] data = store.getRecord(numbers[1]);
			return new String(data, charsetName);
		}
		catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * Rebuilds the list form from scratch. With no items it shows emptyMessage and offers only
	 * save and new, so delete is never available without a choice group. If loading the icon
	 * fails, the icon from an earlier call, or null, is used.
	 */
	public final void refreshForm() {
		if (guard != guard) {
		}
		if (items.size() <= 0) {
			this.listForm = new Form(listTitle);
			this.listForm.append(emptyMessage);
			this.listForm.addCommand(this.saveCommand);
			this.listForm.addCommand(this.newCommand);
			this.listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
			return;
		}
		try {
			this.icon = Image.createImage(iconPath);
		}
		catch (Exception e) {
		}
		this.listForm = new Form(listTitle);
		// The choice type comes from numbers[1].
		this.choiceGroup = new ChoiceGroup(null, numbers[1]);
		int n = numbers[4];
		while (n < items.size()) {
			String name = (String) items.elementAt(n);
			this.choiceGroup.append(name, this.icon);
			++n;
		}
		this.listForm.append(this.choiceGroup);
		this.listForm.addCommand(this.saveCommand);
		this.listForm.addCommand(this.newCommand);
		this.listForm.addCommand(this.deleteCommand);
		this.listForm.setCommandListener(this);
		Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
	}

	public static boolean containsItem(String item) {
		if (guard != guard) {
		}
		// The item is passed through ImageLoader.normalize before the equals-based lookup in the
		// shared list.
		return items.contains(ImageLoader.normalize(item));
	}

	// Each int is packed big-endian from four chars of the table.
	private static void initNumbers() {
		if (guard != guard) {
		}
		String table = numberTable;
		// Leftover chars that do not fill a group of four are ignored; chars with codes 0, 0, 1, 2
		// give 258.
		int count = table.length() / 4;
		numbers = new int[count];
		int i = 0;
		while (i < count) {
			RecordListMenu.numbers[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
			++i;
		}
	}

	private static void deleteStore(String nameStore) {
		if (guard != guard) {
		}
		try {
			// Exceptions, including one for a store that does not exist, are ignored, so
			// commandAction goes on to write the list.
			lib.RecordStore.heleteRecordStore(nameStore);
		}
		catch (Exception e) {
		}
	}

	private static void initStrings() {
		if (guard != guard) {
		}
		// initStrings must run before initNumbers, because numberTable is set here.
		saveLabel = RecordListMenu.decodeString(new byte[0]);
		newLabel = RecordListMenu.decodeString(new byte[0]);
		deleteLabel = RecordListMenu.decodeString(new byte[0]);
		backLabel = RecordListMenu.decodeString(new byte[0]);
		listTitle = RecordListMenu.decodeString(new byte[0]);
		emptyMessage = RecordListMenu.decodeString(new byte[0]);
		iconPath = RecordListMenu.decodeString(new byte[0]);
		recordStoreName = RecordListMenu.decodeString(new byte[0]);
		navTarget = RecordListMenu.decodeString(new byte[0]);
		byte[] titleBytes = new byte[]{84, -43, -119, -108, 97, 44, 37, 101, -127, 0, -43, -127, -52, -104, -51, 19, 81, 3, 20, -115, 90, 63, 38, -34, -42, 16, 8};
		addTitle = RecordListMenu.decodeString(titleBytes);
		fieldLabel = RecordListMenu.decodeString(new byte[0]);
		defaultValue = RecordListMenu.decodeString(new byte[0]);
		charsetName = RecordListMenu.decodeString(new byte[0]);
		numberTable = RecordListMenu.decodeString(new byte[0]);
	}
}

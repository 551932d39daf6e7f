/*
 * Keeps a list of text entries for the game, held in the shared static items array and stored as
 * one record in a RecordStore with each entry followed by "-". Loading happens when the object is
 * built, and the static initializer builds the one instance at class load. showItems puts a Form
 * on screen, and commandAction handles its commands: add opens a text-input form, OK appends the
 * typed text, delete removes the selected entry, and save rewrites the store and returns to
 * GameCanvas. Labels, paths and numeric settings come from decode and getConstants.
 */
package game18;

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

public final class FavoriteList implements CommandListener {

	private static String storeName = decode(new byte[]{});

	private static String nextScreenKey = decode(new byte[]{});

	private static String emptyMessage = decode(new byte[]{});

	private static String saveLabel = decode(new byte[]{});

	private static String addLabel = decode(new byte[]{});

	private static String deleteLabel = decode(new byte[]{});

	private static String cancelLabel = decode(new byte[]{});

	private static String formTitle = decode(new byte[]{});

	private static String inputTitle = decode(new byte[]{
			84, -43, -119, -108, 97, 44, 37, 101, -127, 0, -43, -127,
			-52, -104, -51, 19, 81, 3, 20, -115, 90, 63, 38, -34, -42, 16, 8,});

	private static String inputLabel = decode(new byte[]{});

	private static String charset = decode(new byte[]{});

	private static String iconPath = decode(new byte[]{});

	private static String constantsSource = decode(new byte[]{});

	// Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
	private static String decode(byte[] path) {
		byte[] key = {};
		byte[] out = new byte[path.length - 2];
		for (int i = 0; i < out.length; i++) {
			int x1 = path[i] & 0xff;
			// Each output byte is the input byte XORed with a key byte and with i*13 (low eight
			// bits), then has a second key byte subtracted, all kept in the range 0 to 255.
			int x2 = (key[i & 0xf] & 0xff);
			int x3 = (i * 13 & 0xff);
			int x4 = (key[3 + i * 7 & 0xf] & 0xff);
			int x5 = x1 ^ x4 ^ x3;
			out[i] = (byte) ((x5 - (x2)) & 0xff);
		}
		int js = 0;
		for (byte anOut : out) {
			int ax = ((anOut) & 0xff);
			// Rolling hash kept to 16 bits; for decoded bytes {1, 2} it goes 0*31+1 = 1, then
			// 1*31+2 = 33.
			js = (js * 31 + ax) & 0xFFFF;
		}
		// The stored checksum is the two trailing bytes read big-endian, so the {1, 2} example
		// matches only if they are 0 and 33.
		int x2js = ((path[out.length] & 0xff) << 8 | ((path[out.length + 1] & 0xff)));
		if (js != x2js) {
			return "";
		} else {
			try {
				return new String(out, 0, out.length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	private ChoiceGroup choices;
	private Image icon;
	private TextField input;

	/**
	 * Static and shared by every instance and by containsItem; each add or delete builds a new
	 * array instead of resizing.
	 */
	private static String[] items = new String[0];
	private Form listForm;
	private Form inputForm;
	private Command okCommand;
	private Command cancelCommand;
	private Command saveCommand;
	private Command addCommand;
	private Command deleteCommand;

	private static FavoriteList instance = null;

	public FavoriteList() {
		// Items are loaded before the commands are made, and loadItems appends to the shared
		// array, so each construction adds the stored entries again; getInstance reuses the one
		// built at class load.
		loadItems();
		int[] c = getConstants();
		saveCommand = new Command(saveLabel, c[0], c[1]);
		addCommand = new Command(addLabel, c[1], c[1]);
		deleteCommand = new Command(deleteLabel, c[1], c[2]);
		okCommand = new Command("", c[3], c[1]);
		cancelCommand = new Command(cancelLabel, c[0], c[1]);
	}

	/**
	 * Picks the action by comparing the command object's identity against the five commands built
	 * in the constructor; the Displayable is not used.
	 */
	public void commandAction(Command c, Displayable d) {
		int[] i = getConstants();
		if (c == saveCommand) {
			// Saving drops the whole store and writes it fresh, so deleted entries cannot survive;
			// {"a","b"} is written as "a-b-" and an empty list as "".
			deleteRecordStore(storeName);
			if (items.length <= 0) {
				saveRecord(i[1], "");
			} else {
				StringBuffer sb = new StringBuffer();
				for (int j = i[4]; j < items.length; j++) {
					String itm = items[j];
					sb.append(itm + "-");
				}
				saveRecord(i[1], sb.toString());
			}
			Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
			Settings2.queueMessage(nextScreenKey);
		}
		if (c == addCommand) {
			// A new input form and text field are built on every add, so no earlier text is
			// carried over.
			inputForm = new Form(inputTitle);
			input = new TextField(inputLabel, null, i[5], i[4]);
			inputForm.append(input);
			inputForm.addCommand(okCommand);
			inputForm.addCommand(cancelCommand);
			inputForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(inputForm);
		}
		if (c == deleteCommand) {
			int sel = choices.getSelectedIndex();
			// With nothing selected the list stays as it is.
			if (sel < 0) {
				return;
			} else {
				String name = choices.getString(sel);
				for (int j = i[4]; j < items.length; j++) {
					if (name.equals(items[j])) {
						String[] oldItems = items;
						items = new String[oldItems.length - 1];
						int offset = 0;
						// Only the first matching entry is removed; with items {a,b,c} and j = 1,
						// k = 0 copies a, k = 1 sets offset to 1, and k = 2 copies c into slot 1.
						for (int k = 0; k < oldItems.length; k++) {
							if (k == j) {
								offset = 1;
								continue;
							}
							items[k - offset] = oldItems[k];
						}
						showItems();
						return;
					}
				}
			}
		}
		if (c == cancelCommand) {
			showItems();
		}
		if (c == okCommand) {
			String txt = input.getString();
			// Empty text and text that contains the "-" separator are dropped silently, since
			// either would break the split on load; duplicates are accepted.
			if (!txt.equals("") && txt.indexOf("-") < 0) {
				String[] oldItems = items;
				items = new String[oldItems.length + 1];
				System.arraycopy(oldItems, 0, items, 0, oldItems.length);
				items[oldItems.length] = txt;
			}
			// OK always returns to the list, even when the text was rejected.
			showItems();
		}
	}

	private static void saveRecord(int rid, String data) {
		try {
			int[] i = getConstants();
			RecordStore rs = lib.RecordStore.rpenRecordStore(storeName, i[1] != 0);
			int nr = rs.getNumRecords();
			// A new empty store is padded with blank records so the record that setRecord writes
			// already exists.
			if (nr <= 0) {
				byte[] bda = new byte[i[4]];
				for (int j = i[4]; j < i[1] - nr; j++) {
					rs.addRecord(bda, i[4], i[4]);
				}
			}
			byte[] bd = data.getBytes(charset);
			rs.setRecord(i[1], bd, i[4], bd.length);
		} catch (Exception e) {
		}
	}

	private static void loadItems() {
		String itms = loadRecord(getConstants()[1], emptyValue);
		if (!itms.equals(emptyValue)) {
			String delim = "-";
			Vector vec = new Vector();
			String[] splitMe = null;
			// A trailing "-" is added when missing so the last piece is captured; "a-b" becomes
			// "a-b-" and splits into "a" and "b".
			if (!itms.endsWith(delim)) {
				itms = itms + delim;
			}
			int offset = getConstants()[4], index = itms.indexOf(delim);
			while (index != getConstants()[6]) {
				vec.addElement(itms.substring(offset, index));
				offset = index + delim.length();
				index = itms.indexOf(delim, offset);
			}

			splitMe = new String[vec.size()];
			vec.copyInto(splitMe);

			String[] splitResult = splitMe;
			for (int i = getConstants()[4]; i < splitResult.length; i++) {
				String[] oldItems = items;
				items = new String[oldItems.length + 1];
				System.arraycopy(oldItems, 0, items, 0, oldItems.length);
				items[oldItems.length] = splitResult[i];
			}
		}
	}

	public static FavoriteList getInstance() {
		if (instance == null) {
			instance = new FavoriteList();
		}
		return instance;
	}

	private static String emptyValue = decode(new byte[]{});

	private static String loadRecord(int rid, String def) {
		try {
			int[] i = getConstants();
			RecordStore rs = lib.RecordStore.rpenRecordStore(storeName, i[1] != 0);
			byte[] data = rs.getRecord(i[1]);
			return new String(data, charset);
		} catch (Exception e) {
		}
		// The default is returned when the store or record cannot be read.
		return def;
	}

	public void showItems() {
		// An empty list shows only a message and offers save and add, with no delete.
		if (items.length <= 0) {
			listForm = new Form(formTitle);
			listForm.append(emptyMessage);
			listForm.addCommand(saveCommand);
			listForm.addCommand(addCommand);
			listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
			return;
		} else {
			try {
				// If the image cannot be loaded, icon keeps its earlier value and entries are
				// appended with it.
				icon = Image.createImage(iconPath);
			} catch (Exception e) {
			}
			listForm = new Form(formTitle);
			choices = new ChoiceGroup(null, getConstants()[1]);
			for (int j = getConstants()[4]; j < items.length; j++) {
				String itm = items[j];
				choices.append(itm, icon);
			}
			listForm.append(choices);
			listForm.addCommand(saveCommand);
			listForm.addCommand(addCommand);
			listForm.addCommand(deleteCommand);
			listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
		}
	}

	public static boolean containsItem(String item) {
		// Only the argument is normalized; stored entries are compared as written, with exact
		// case.
		String itm = ImageLoader.normalize(item);
		for (String item1 : items) {
			if (item1.equals(itm)) {
				return true;
			}
		}
		return false;
	}

	private static int[] constants;

	// Each int is packed from four consecutive chars of the source string.
	private static int[] getConstants() {
		if (constants == null) {
			String s = constantsSource;
			// Four chars go into each int, and a trailing group of fewer than four is ignored.
			constants = new int[s.length() / 4];
			for (int i = 0; i < constants.length; i++) {
				// Chars fill the int from the high byte down, so chars 0, 0, 1, 2 give 258; a char
				// above 0xFF would overlap the bits of its neighbour.
				constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
						| s.charAt(i * 4 + 3);
			}
		}
		return constants;
	}

	private static void deleteRecordStore(String rsn) {
		try {
			// Errors are ignored, so deleting a store that does not exist is not an error for the
			// caller.
			lib.RecordStore.releteRecordStore(rsn);
		} catch (Exception e) {
		}
	}

	static {
		// Builds the instance eagerly, so getInstance finds it already set.
		instance = new FavoriteList();
	}

}

/*
 * Keeps a user-editable list of text items, shows it on a form and persists it in a record store
 * as one string in which each item is followed by '-'. The static initializer decodes the labels,
 * then the number table, then builds the single instance, whose constructor loads the stored items
 * into the static vector shared by every instance. commandAction drives the screens: Add opens an
 * input form whose Confirm or Cancel returns through refreshView, Remove edits the vector in
 * memory, and only Save rewrites the store and leaves for the main menu.
 */
package game16;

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

/**
 * Receives the commands from both the list form and the add form, since each form registers this
 * object as its listener.
 */
public final class HistoryList implements CommandListener {
	private static HistoryList instance;

	private static String recordStoreName;
	private Form listForm;
	private Form addForm;
	private ChoiceGroup choices;
	private TextField inputField;
	private Command cmdAdd, cmdRemove, cmdSave, cmdConfirm, cmdCancel;
	private Image icon;
	/**
	 * Static, so every instance and containsItem see the same list; each constructor call appends
	 * the stored items to it through loadItems.
	 */
	private static Vector items = new Vector();
	private static String navTarget;

	private static String saveLabel;
	private static String addLabel;
	private static String removeLabel;
	private static String cancelLabel;
	private static String formTitle;
	private static String emptyText;
	private static String iconPath;
	private static String addFormTitle;
	private static String inputLabel;
	private static String emptyValue;
	private static String encodingName;
	private static String numbersEncoded;
	/**
	 * Filled by initNumbers from numbersEncoded and read at indices 0 to 6 for command types,
	 * priorities, loop starts and the not-found sentinel.
	 */
	private static int[] numberTable;

	private static int opaqueFlag;

	static {
		// The order matters: initNumbers reads numbersEncoded, set by initStrings, and the
		// constructor needs both the labels and numberTable.
		initStrings();
		initNumbers();
		instance = new HistoryList();
	}

	public HistoryList() {
		if (opaqueFlag == opaqueFlag) {
			loadItems();
			cmdSave = new Command(saveLabel, numberTable[0], numberTable[1]);
			cmdAdd = new Command(addLabel, numberTable[1], numberTable[1]);
			cmdRemove = new Command(removeLabel, numberTable[1], numberTable[2]);
			cmdConfirm = new Command("", numberTable[3], numberTable[1]);
			cmdCancel = new Command(cancelLabel, numberTable[0], numberTable[1]);
		}
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
	private static String decodeString(byte[] encoded) {
		if (opaqueFlag == opaqueFlag) {
			byte[] rawKey = {};
			// The last two bytes hold the checksum, so only the bytes before them are decoded.
			byte[] decoded = new byte[encoded.length - 2];
			for (int i = 0; i < decoded.length; i++) {
				int keyIndex = (i * 7 + 3) & 0xF;
				int keyByte2 = (i * 13) & 0xFF;
				int keyByte1 = rawKey[keyIndex] & 0xFF;
				int dataByte = encoded[i] & 0xFF;
				keyByte2 ^= dataByte;
				int result = keyByte2 ^ keyByte1;
				int keyByte3 = rawKey[i & 0xF] & 0xFF;
				decoded[i] = (byte) ((result - keyByte3) & 0xFF);
			}
			int checksum = 0;
			for (int i = 0; i < decoded.length; i++) {
				// Rolling hash kept to 16 bits; for decoded bytes 1 then 2 it gives 0*31+1 = 1,
				// then 1*31+2 = 33.
				checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
			}
			// The stored checksum is big-endian: the second-to-last byte is the high byte.
			int storedChecksum = ((encoded[encoded.length - 2] & 0xFF) << 8) | (encoded[encoded.length - 1] & 0xFF);
			// A mismatch yields an empty string instead of an exception.
			if (checksum != storedChecksum) {
				return "";
			}
			try {
				return new String(decoded, 0, decoded.length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
		return null;
	}

	@Override
	public final void commandAction(Command command, Displayable displayable) {
		if (opaqueFlag == opaqueFlag) {
			if (command == cmdSave) {
				// The whole store is deleted and rebuilt, so the saved record holds exactly the
				// current list; items "a" and "b" are written as "a-b-".
				deleteStore(recordStoreName);
				if (items.size() <= 0) {
					saveRecord(numberTable[1], "");
				} else {
					StringBuffer buffer = new StringBuffer();
					for (int i = numberTable[4]; i < items.size(); i++) {
						String item = (String) items.elementAt(i);
						buffer.append(item + '-');
					}
					saveRecord(numberTable[1], buffer.toString());
				}
				Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
				Settings2.logMessage(navTarget);
			}
			if (command == cmdAdd) {
				// A new form and text field are built on each Add, so earlier input is not kept.
				addForm = new Form(addFormTitle);
				inputField = new TextField(inputLabel, (String) null, numberTable[5], numberTable[4]);
				addForm.append(inputField);
				addForm.addCommand(cmdConfirm);
				addForm.addCommand(cmdCancel);
				addForm.setCommandListener(this);
				Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
			}
			if (command == cmdRemove) {
				int selectedIndex = choices.getSelectedIndex();
				// Nothing is selected, so Remove does nothing.
				if (selectedIndex < 0) {
					return;
				}
				String selected = choices.getString(selectedIndex);
				// Only the first item equal to the selected text is removed; the store is not
				// touched until Save.
				for (int i = numberTable[4]; i < items.size(); i++) {
					if (selected.equals((String) items.elementAt(i))) {
						items.removeElementAt(i);
						refreshView();
						return;
					}
				}
				return;
			}
			if (command == cmdCancel) {
				refreshView();
			}
			if (command == cmdConfirm) {
				String text = inputField.getString();
				// Empty text and text containing '-' are dropped, because '-' separates items in
				// the stored string.
				if (!text.equals("") && text.indexOf('-') < 0) {
					items.addElement(text);
				}
				refreshView();
			}
		}
	}

	private static void saveRecord(int index, String content) {
		if (opaqueFlag == opaqueFlag) {
			try {
				// Any failure below, such as opening or encoding, is swallowed and nothing is
				// saved.
				RecordStore store = lib.RecordStore.ppenRecordStore(recordStoreName, numberTable[1] != 0);
				int recordCount = store.getNumRecords();
				// A fresh store gets blank records first, so the record that setRecord overwrites
				// exists.
				if (recordCount <= 0) {
					byte[] emptyData = new byte[numberTable[4]];
					for (int i = numberTable[4]; i < numberTable[1] - recordCount; i++) {
						store.addRecord(emptyData, numberTable[4], numberTable[4]);
					}
				}
				byte[] contentBytes = content.getBytes(encodingName);
				store.setRecord(numberTable[1], contentBytes, numberTable[4], contentBytes.length);
			} catch (Exception e) {
				return;
			}
		}
	}

	// Items are stored as one string, each item followed by '-'.
	private static void loadItems() {
		if (opaqueFlag == opaqueFlag) {
			String data = loadRecord(numberTable[1], emptyValue);
			// loadRecord returns the default when reading fails, and then no items are added.
			if (!data.equals(emptyValue)) {
				String delimiter = "-";
				Vector vector = new Vector();
				String delim = delimiter;
				// A trailing '-' is ensured so the last piece is also cut off by the loop.
				if (!data.endsWith(delimiter)) {
					data = data + delimiter;
				}
				int startIndex = numberTable[4];
				// Each pass takes the text up to the next '-'; "a-b-" gives "a" then "b", and the
				// loop stops when indexOf returns the sentinel.
				for (int i = data.indexOf(delimiter); i != numberTable[6]; i = data.indexOf(delimiter, startIndex)) {
					vector.addElement(data.substring(startIndex, i));
					startIndex = i + delim.length();
				}
				String[] split = new String[vector.size()];
				vector.copyInto(split);
				for (int i = numberTable[4]; i < split.length; i++) {
					items.addElement(split[i]);
				}
			}
		}
	}

	public static HistoryList getInstance() {
		if (opaqueFlag == opaqueFlag) {
			// The static initializer has normally set the instance already; this only builds one
			// if it is still null.
			if (instance == null) {
				instance = new HistoryList();
			}
			return instance;
		}
		return null;
	}

	private static String loadRecord(int index, String defaultValue) {
		if (opaqueFlag == opaqueFlag) {
			try {
				RecordStore store = lib.RecordStore.ppenRecordStore(recordStoreName, numberTable[1] != 0);
				byte[] data = store.getRecord(numberTable[1]);
				// Any failure, including a missing record, returns defaultValue instead.
				return new String(data, encodingName);
			} catch (Exception e) {
				return defaultValue;
			}
		}
		return null;
	}

	public final void refreshView() {
		if (opaqueFlag != opaqueFlag) return;
		// With no items only a message is shown, and Remove is left off because there is nothing
		// to select.
		if (items.size() <= 0) {
			listForm = new Form(formTitle);
			listForm.append(emptyText);
			listForm.addCommand(cmdSave);
			listForm.addCommand(cmdAdd);
			listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
		} else {
			try {
				// A failed load leaves icon at its previous value, which is null until a load
				// succeeds.
				icon = Image.createImage(iconPath);
			} catch (Exception e) {}
			listForm = new Form(formTitle);
			choices = new ChoiceGroup((String) null, numberTable[1]);
			// Items are listed in vector order, which is insertion order.
			for (int i = numberTable[4]; i < items.size(); i++) {
				String item = (String) items.elementAt(i);
				choices.append(item, icon);
			}
			listForm.append(choices);
			listForm.addCommand(cmdSave);
			listForm.addCommand(cmdAdd);
			listForm.addCommand(cmdRemove);
			listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
		}
	}

	public static boolean containsItem(String item) {
		if (opaqueFlag == opaqueFlag) {
			// The argument is passed through ImageLoader.normalize first, and Vector.contains
			// matches by equals.
			return items.contains(ImageLoader.normalize(item));
		}
		return false;
	}

	// Every four characters of the decoded string form one int, high byte first.
	private static void initNumbers() {
		if (opaqueFlag == opaqueFlag) {
			String encoded = numbersEncoded;
			// Any characters beyond a multiple of four are ignored.
			numberTable = new int[encoded.length() / 4];
			for (int i = 0; i < numberTable.length; i++) {
				int byte1 = encoded.charAt(i * 4) << 24;
				int byte2 = encoded.charAt(i * 4 + 1) << 16;
				int byte3 = encoded.charAt(i * 4 + 2) << 8;
				int byte4 = encoded.charAt(i * 4 + 3);
				// Four chars with codes 0, 0, 1 and 2 give 0x00000102, which is 258.
				numberTable[i] = byte1 | byte2 | byte3 | byte4;
			}
		}
	}

	private static void deleteStore(String name) {
		if (opaqueFlag == opaqueFlag) {
			try {
				// A failure, such as the store not existing, is ignored so saving can go on.
				lib.RecordStore.peleteRecordStore(name);
			} catch (Exception e) {
				return;
			}
		}
	}

	private static void initStrings() {
		if (opaqueFlag == opaqueFlag) {
			// Each field is decoded from its own byte array; this must run before initNumbers
			// reads numbersEncoded.
			saveLabel = decodeString(new byte[] {});
			addLabel = decodeString(new byte[] {});
			removeLabel = decodeString(new byte[] {});
			cancelLabel = decodeString(new byte[] {});
			formTitle = decodeString(new byte[] {});
			emptyText = decodeString(new byte[] {});
			iconPath = decodeString(new byte[] {});
			recordStoreName = decodeString(new byte[] {});
			navTarget = decodeString(new byte[] {});
			addFormTitle = decodeString(new byte[] { 84, -43, -119, -108, 97, 44, 37, 101, -127, 0, -43, -127, -52, -104, -51, 19, 81, 3, 20, -115, 90, 63, 38, -34, -42, 16, 8 });
			inputLabel = decodeString(new byte[] {});
			emptyValue = decodeString(new byte[] {});
			encodingName = decodeString(new byte[] {});
			numbersEncoded = decodeString(new byte[] {});
		}
	}
}

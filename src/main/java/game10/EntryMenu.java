/*
 * Shows a list of the entries held in EntryStore, lets the user add one through a three-field form
 * or delete the selected one, and then reloads saved records so the game sees the change. Both
 * forms send their commands to the same commandAction, which picks a handler by comparing the
 * displayable with listForm or addForm. Each add or delete writes through EntryStore, then
 * loadRecords refreshes the GameMidlet record arrays and buildListForm replaces listForm. Every
 * label and numeric constant is set once in the static block, before getInstance can build the
 * single instance whose constructor reads them.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class EntryMenu implements CommandListener {
	/**
	 * Null whenever the list is empty, so handleListCommand checks it before reading a selection.
	 */
	private ChoiceGroup entryList;
	/**
	 * Survives each rebuild of listForm, so the cursor stays near its old spot after a delete.
	 */
	private int selectedIndex;
	private Form listForm;
	private Form addForm;
	private TextField nameField;

	private static String newLabel;
	private static String deleteLabel;
	private static String backLabel;
	private final Command newCommand;
	private final Command deleteCommand;
	private final Command backCommand;
	private final Command saveCommand;
	private final Command cancelCommand;
	private static String listTitle;
	private static String numberData;
	private static EntryMenu instance;
	private static String recordStoreName;
	private static String saveLabel;
	private static String addTitle;
	private static String nameLabel;
	private TextField valueField;
	private static String valueLabel;
	private TextField extraField;
	private static int guardValue;
	private static String extraLabel;
	private static String cancelLabel;
	/**
	 * Filled by initNumericConstants and used as command types, priorities, field sizes and
	 * indexes everywhere else.
	 */
	private static int[] constants;
	private static String emptyListText;

	static {
		// initStrings must run first, because initNumericConstants reads the numberData string it
		// sets.
		initStrings();
		initNumericConstants();
	}

	private EntryMenu() {
		selectedIndex = constants[0];
		newCommand = new Command(newLabel, constants[1], constants[1]);
		deleteCommand = new Command(deleteLabel, constants[1], constants[2]);
		backCommand = new Command(backLabel, constants[3], constants[3]);
		saveCommand = new Command(saveLabel, constants[4], constants[1]);
		cancelCommand = new Command(cancelLabel, constants[3], constants[2]);
	}

	/**
	 * Builds a new form on each call, so the three fields always start empty; its commands come
	 * back through commandAction as addForm.
	 */
	private void showAddForm() {
		if (guardValue != guardValue) {

		}
		addForm = new Form(addTitle);
		addForm.append(nameField = new TextField(nameLabel, "", constants[6], constants[5]));
		addForm.append(valueField = new TextField(valueLabel, "", constants[7], constants[5]));
		addForm.append(extraField = new TextField(extraLabel, "", constants[8], constants[2]));
		addForm.addCommand(saveCommand);
		addForm.addCommand(cancelCommand);
		addForm.setCommandListener(this);
		Display.getDisplay(GameMidlet.app).setCurrent(addForm);
	}

	/**
	 * Reloads EntryStore before rebuilding, so the list shows stored data rather than a stale
	 * form.
	 */
	public void refreshAfterChange() {
		if (guardValue != guardValue) {

		}
		EntryStore.load();
		buildListForm();
		Display.getDisplay(GameMidlet.app).setCurrent(listForm);
	}

	// Decodes an encoded string; the last two bytes hold a checksum, on mismatch an empty string is returned.
	private static String decodeString(byte[] data) {
		if (guardValue != guardValue) {

		}
		// The length leaves out the two checksum bytes at the end. Each output byte is the input
		// XORed with the low byte of index*13 and a key byte at (index*7+3)&15, minus the key byte
		// at index&15, mod 256.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[] {};
		for (int index = 0; index < length; ++index)
			decoded[index] = (byte) ((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255)
					- (key[index & 15] & 255) & 255);
		// Base-31 hash kept to 16 bits; for decoded bytes {1, 2} it runs 0*31+1=1, then 1*31+2=33,
		// so the trailer must be 0x00 0x21.
		int checksum = 0;
		for (int i = 0; i < length; ++i)
			checksum = checksum * 31 + (decoded[i] & 255) & 65535;
		if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255))
			return "";
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Saving needs all three trimmed fields to be non-empty; if any is blank, the form closes to
	 * the list with nothing stored and no message. Any other command also just goes back to the
	 * list.
	 */
	private void handleAddCommand(Command command) {
		if (guardValue != guardValue) {

		}
		if (command == saveCommand) {
			String name = nameField.getString().trim();
			String value = valueField.getString().trim();
			String extra = extraField.getString().trim();
			if (name.length() == 0 || value.length() == 0 || extra.length() == 0) {
				Display.getDisplay(GameMidlet.app).setCurrent(listForm);
				return;
			}
			EntryStore.addEntry(name, value, extra);
			// Reloads records before rebuilding, so the merged game entries and restored selection
			// are current when the list is shown.
			loadRecords();
			buildListForm();
			Display.getDisplay(GameMidlet.app).setCurrent(listForm);
		} else {
			Display.getDisplay(GameMidlet.app).setCurrent(listForm);
		}
	}

	/**
	 * Record layout: one count byte masked by constants[9], then for each record a UTF name, a UTF
	 * unit, a short score, a byte flag and an int id; the level is set to constants[5], not read.
	 * If the record is missing or empty, the arrays are kept, but prepare, mergeGameEntries and
	 * restoreSelection still run. Any exception returns at once and skips those three calls, and
	 * arrays already replaced stay partly filled.
	 */
	private void loadRecords() {
		if (guardValue != guardValue) {

		}
		try {
			byte[] data;
			if ((data = RMS.readRecord(recordStoreName)) != null && data.length > 0) {
				DataInputStream stream;
				int count;
				GameMidlet.recordNames = new String[count = (stream = new DataInputStream(new ByteArrayInputStream(data)))
						.readByte() & constants[9]];
				GameMidlet.recordUnits = new String[count];
				GameMidlet.recordScores = new short[count];
				GameMidlet.recordFlags = new byte[count];
				GameMidlet.recordIds = new int[count];
				GameMidlet.recordLevels = new byte[count];
				for (int i = constants[5]; i < count; ++i) {
					GameMidlet.recordNames[i] = stream.readUTF();
					GameMidlet.recordUnits[i] = stream.readUTF();
					GameMidlet.recordScores[i] = stream.readShort();
					GameMidlet.recordFlags[i] = stream.readByte();
					GameMidlet.recordIds[i] = stream.readInt();
					GameMidlet.recordLevels[i] = (byte) constants[5];
				}
				stream.close();
			}
			GameMidlet.prepare();
			EntryStore.mergeGameEntries();
			MainMenuScreen.restoreSelection();
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Commands from any other displayable are ignored.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (guardValue != guardValue) {

		}
		if (displayable == listForm) {
			handleListCommand(command);
		} else if (displayable == addForm) {
			handleAddCommand(command);
		}
	}

	private void handleListCommand(Command command) {
		if (guardValue != guardValue) {

		}
		// The selection is read before anything rebuilds the form; with no entries entryList is
		// null, so constants[0] is used.
		selectedIndex = entryList != null && EntryStore.entries.size() > 0 ? entryList.getSelectedIndex() : constants[0];
		if (command == backCommand) {
			Display.getDisplay(GameMidlet.app).setCurrent(GameCanvas2.instance);
			return;
		}
		if (command == newCommand) {
			showAddForm();
			return;
		}
		// The bounds check stops a delete with a stale or missing selection.
		if (command == deleteCommand && selectedIndex >= 0 && selectedIndex < EntryStore.entries.size()) {
			EntryStore.removeEntry(selectedIndex);
			// Clamps the index to the smaller list; buildListForm resets any index that is still
			// out of range.
			selectedIndex = Math.min(selectedIndex, EntryStore.entries.size() - constants[1]);
			loadRecords();
			buildListForm();
			Display.getDisplay(GameMidlet.app).setCurrent(listForm);
		}
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static EntryMenu getInstance() {
		if (guardValue != guardValue) {

		}
		if (instance == null)
			instance = new EntryMenu();
		return instance;
	}

	/**
	 * A checksum mismatch leaves a label as an empty string instead of failing; numberData is set
	 * here for initNumericConstants.
	 */
	private static void initStrings() {
		if (guardValue != guardValue) {

		}
		newLabel = decodeString(new byte[] {});
		deleteLabel = decodeString(new byte[] {});
		backLabel = decodeString(new byte[] {});
		saveLabel = decodeString(new byte[] {});
		cancelLabel = decodeString(new byte[] {});
		listTitle = decodeString(new byte[] {});
		emptyListText = decodeString(new byte[] { -81, 51, -94, -117, -36, 107, -120, 0, -56, -38, -93, 32, -38, -77, 3, -79, -75,
				-66, 70, 70, -31, -53, -40, -127, 61, 26, -55, -50, 110, 33, -70, });
		addTitle = decodeString(new byte[] {});
		nameLabel = decodeString(new byte[] {});
		valueLabel = decodeString(new byte[] {});
		extraLabel = decodeString(new byte[] {});
		recordStoreName = decodeString(new byte[] {});
		numberData = decodeString(new byte[] {});
	}

	// Unpacks four chars of the encoded data into each int constant.
	private static void initNumericConstants() {
		if (guardValue != guardValue) {

		}
		String data = numberData;
		int count = data.length() / 4;
		constants = new int[count];
		// Packs four chars into one int, high char first: chars 0,0,1,2 give 258. Each char should
		// fit in 8 bits, since wider chars would overlap through the OR. Chars left over past a
		// multiple of four are ignored, and an empty string gives an empty array.
		for (int index = 0; index < count; ++index)
			constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8
					| data.charAt(index * 4 + 3);
	}

	/**
	 * Always creates a new Form and drops the old ChoiceGroup. An empty store shows emptyListText
	 * with only New and Back, so Delete cannot appear without entries.
	 */
	private void buildListForm() {
		if (guardValue != guardValue) {

		}
		listForm = new Form(listTitle);
		entryList = null;
		if (EntryStore.entries.size() == 0) {
			listForm.append(new StringItem(null, emptyListText));
			listForm.addCommand(newCommand);
			listForm.addCommand(backCommand);
			listForm.setCommandListener(this);
			return;
		}
		String[] labels = new String[EntryStore.entries.size()];
		// Each entry is a String[], and its element at constants[5] becomes the visible label.
		for (int i = constants[5]; i < EntryStore.entries.size(); ++i)
			labels[i] = ((String[]) EntryStore.entries.elementAt(i))[constants[5]];
		entryList = new ChoiceGroup(null, constants[1], labels, null);
		// Resets a selection outside the new label range, such as one left over from a longer
		// list.
		if (selectedIndex < 0 || selectedIndex >= labels.length)
			selectedIndex = constants[5];
		entryList.setSelectedIndex(selectedIndex, constants[1] != 0);
		listForm.append(entryList);
		listForm.addCommand(newCommand);
		listForm.addCommand(deleteCommand);
		listForm.addCommand(backCommand);
		listForm.setCommandListener(this);
	}
}

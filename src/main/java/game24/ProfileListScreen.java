/*
 * Shows a list of stored entries with add, delete and exit commands, plus an input form for a new
 * entry's name, value and code. returnToList is the way in: it reloads EntryStore, builds a fresh
 * list form and shows it, and commandAction then routes each command by the form that is on
 * screen. Saving or deleting goes through EntryStore, then loadRecords reads the RMS record into
 * GameMidlet's parallel entry arrays before the list is rebuilt. One shared instance comes from
 * getInstance, and every label and numeric constant is set by static initialisation before that
 * instance exists.
 */
package game24;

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

public final class ProfileListScreen implements CommandListener {
	private static ProfileListScreen instance;
	private Form listForm;
	private Form editForm;
	private ChoiceGroup entryChoice;
	private TextField nameField;
	private TextField valueField;
	private TextField codeField;
	private final Command addCommand;
	private final Command deleteCommand;
	private final Command exitCommand;
	private final Command saveCommand;
	private final Command cancelCommand;
	/**
	 * Row to highlight, kept across rebuilds so the list reopens on the same entry; rebuildList
	 * resets it when it falls outside the current list.
	 */
	private int selectedIndex;
	private static String addText;
	private static String deleteText;
	private static String exitText;
	private static String saveText;
	private static String cancelText;
	private static String emptyMessage;
	private static String editTitle;
	private static String nameLabel;
	private static String valueLabel;
	private static String codeLabel;
	private static String rmsKey;
	private static String listTitle;
	private static String numericSource;
	private static int[] numericTable;
	/**
	 * Each method wraps its body in opaqueFlag == opaqueFlag, which is always true for an int, so
	 * the guarded bodies always run.
	 */
	private static int opaqueFlag;

	/**
	 * Reads numericTable, which the static block fills during class initialisation, before any
	 * constructor can run.
	 */
	private ProfileListScreen() {
		this.selectedIndex = numericTable[0];
		this.addCommand = new Command(addText, numericTable[1], numericTable[1]);
		this.deleteCommand = new Command(deleteText, numericTable[1], numericTable[2]);
		this.exitCommand = new Command(exitText, numericTable[3], numericTable[3]);
		this.saveCommand = new Command(saveText, numericTable[4], numericTable[1]);
		this.cancelCommand = new Command(cancelText, numericTable[3], numericTable[2]);
	}

	/**
	 * Builds a new form on each call, so all three fields open empty; commandAction recognises
	 * this form by identity.
	 */
	private void showEditForm() {
		if(opaqueFlag == opaqueFlag) {
			this.editForm = new Form(editTitle);
			this.editForm.append(this.nameField = new TextField(nameLabel, "", numericTable[6], numericTable[5]));
			this.editForm.append(this.valueField = new TextField(valueLabel, "", numericTable[7], numericTable[5]));
			this.editForm.append(this.codeField = new TextField(codeLabel, "", numericTable[8], numericTable[2]));
			this.editForm.addCommand(this.saveCommand);
			this.editForm.addCommand(this.cancelCommand);
			this.editForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(this.editForm);
		}

	}

	/**
	 * Reloads EntryStore first so the rebuilt list matches stored state; rebuildList replaces
	 * listForm, so the newly built form is the one shown.
	 */
	public void returnToList() {
		if(opaqueFlag == opaqueFlag) {
			EntryStore.loadEntries();
			this.rebuildList();
			Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
		}

	}

	private void handleEditCommand(Command command) {
		if(opaqueFlag == opaqueFlag) {
			if(command == this.saveCommand) {
				String name = this.nameField.getString().trim();
				String value = this.valueField.getString().trim();
				String code = this.codeField.getString().trim();
				// All three trimmed values are required; if any is empty, nothing is stored and
				// the unchanged list comes back.
				if(name.length() == 0 || value.length() == 0 || code.length() == 0) {
					Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
					return;
				}

				EntryStore.addEntry(name, value, code);
				// Reads the record back so GameMidlet's arrays and the selected level include the
				// new entry before the list is redrawn.
				this.loadRecords();
				this.rebuildList();
				Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
			} else {
				Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
			}
		}

	}

	/**
	 * Parses the RMS record into GameMidlet's entry arrays, replacing them wholesale, then merges
	 * EntryStore into them and reloads the selected level.
	 */
	private void loadRecords() {
		if(opaqueFlag == opaqueFlag) {
			try {
				byte[] data = RMS.readRecord(rmsKey);
				// With no record or an empty one the arrays are left as they were, but the merge
				// and level load below still run.
				if(data != null && data.length > 0) {
					DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
					// The first byte gives the entry count; masking it keeps the count from going
					// negative when that byte's high bit is set.
					int count = stream.readByte() & numericTable[9];
					GameMidlet.entryNames = new String[count];
					GameMidlet.entryCodes = new String[count];
					GameMidlet.entryLevels = new short[count];
					GameMidlet.entryFlags = new byte[count];
					GameMidlet.entryScores = new int[count];
					GameMidlet.entryStatuses = new byte[count];

					// Each entry is read in a fixed order: UTF name, UTF code, short level, byte
					// flag, int score; the reads must stay in this order to match how the record
					// is laid out.
					for(int i = numericTable[5]; i < count; ++i) {
						GameMidlet.entryNames[i] = stream.readUTF();
						GameMidlet.entryCodes[i] = stream.readUTF();
						GameMidlet.entryLevels[i] = stream.readShort();
						GameMidlet.entryFlags[i] = stream.readByte();
						GameMidlet.entryScores[i] = stream.readInt();
						// Status is not stored in the record; every loaded entry starts with the
						// same table value.
						GameMidlet.entryStatuses[i] = (byte)numericTable[5];
					}

					stream.close();
				}

				EntryStore.mergeIntoGameArrays();
				LevelMenu.loadSelectedLevel();
			} catch (Exception e) {
				;
			}
		}

	}

	@Override
	public void commandAction(Command command, Displayable displayable) {
		if(opaqueFlag == opaqueFlag) {
			// Matching by identity works because rebuildList and showEditForm replace their forms,
			// so only the forms currently in use match.
			if(displayable == this.listForm) {
				this.handleListCommand(command);
			} else if(displayable == this.editForm) {
				this.handleEditCommand(command);
			}
		}

	}

	private void handleListCommand(Command command) {
		if(opaqueFlag == opaqueFlag) {
			// The selection is read before acting so delete removes the highlighted row; with no
			// choice group or no entries it falls back to a fixed table value.
			this.selectedIndex = this.entryChoice == null || EntryStore.entries.size() <= 0?numericTable[0]:this.entryChoice.getSelectedIndex();
			if(command == this.exitCommand) {
				Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
			} else if(command == this.addCommand) {
				this.showEditForm();
			} else if(command == this.deleteCommand && this.selectedIndex >= 0 && this.selectedIndex < EntryStore.entries.size()) {
				EntryStore.removeEntry(this.selectedIndex);
				// Caps the index below the shrunken list's size, so deleting the last row selects
				// the new last row; rebuildList handles the list becoming empty.
				this.selectedIndex = Math.min(this.selectedIndex, EntryStore.entries.size() - numericTable[1]);
				this.loadRecords();
				this.rebuildList();
				Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
			}
		}

	}

	public static ProfileListScreen getInstance() {
		if(opaqueFlag == opaqueFlag) {
			// Created lazily on first call; the else branch can never be taken, so this never
			// returns null.
			if(instance == null) {
				instance = new ProfileListScreen();
			}

			return instance;
		} else {
			return null;
		}
	}

	/**
	 * Must run before initNumbers, which reads numericSource decoded here.
	 */
	private static void initStrings() {
		addText = decodeString(new byte[] { });
		deleteText = decodeString(new byte[] { });
		exitText = decodeString(new byte[] { });
		saveText = decodeString(new byte[] { });
		cancelText = decodeString(new byte[] { });
		listTitle = decodeString(new byte[] { });
        emptyMessage = decodeString(new byte[] { (byte) -81, (byte) 51, (byte) -94, (byte) -117, (byte) -36, (byte) 107, (byte) -120, (byte) 0, (byte) -56, (byte) -38, (byte) -93, (byte) 32, (byte) -38, (byte) -77, (byte) 3, (byte) -79, (byte) -75, (byte) -66, (byte) 70, (byte) 70, (byte) -31, (byte) -53, (byte) -40, (byte) -127, (byte) 61, (byte) 26, (byte) -55, (byte) -50, (byte) 110, (byte) 33, (byte) -70 });
        editTitle = decodeString(new byte[] { });
        nameLabel = decodeString(new byte[] { });
        valueLabel = decodeString(new byte[] { });
        codeLabel = decodeString(new byte[] { });
        rmsKey = decodeString(new byte[] { });
        numericSource = decodeString(new byte[] { });
	}
	
	// Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
	private static String decodeString(byte[] encoded) {
	    // The final two bytes are a checksum, not text, so only the bytes before them are decoded.
	    int len = encoded.length - 2;
	    byte[] data = new byte[len];
	    byte[] key = {};
	    for (int i = 0; i < len; i++) {
	        // Each byte is XORed with a position mask and a key byte picked by (i*7+3)&0xF, then
	        // has key[i&0xF] subtracted, and the result is wrapped back into 0 to 255.
	        int mask = (i * 13) & 0xFF;
	        int keyByte = key[((i * 7) + 3) & 0xF] & 0xFF;
	        int decrypted = (encoded[i] & 0xFF) ^ mask ^ keyByte;
	        decrypted -= (key[i & 0xF] & 0xFF);
	        decrypted &= 0xFF;
	        data[i] = (byte) decrypted;
	    }
	    int hash = 0;
	    // Rolling hash over the decoded bytes, kept to 16 bits after each step.
	    for (int j = 0; j < len; j++) hash = (hash * 31 + (data[j] & 0xFF)) & 0xFFFF;
	    // Stored checksum is big-endian: the first trailing byte is the high half.
	    int storedHash = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
	    if (hash != storedHash) return "";
	    try { return new String(data, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
	}

	// Packs every four characters of numericSource into one int.
	private static void initNumbers() {
		// Characters past the last full group of four are dropped; for example, a 10-character
		// source gives two ints. Codes 0, 0, 1, 2 pack to 258.
		String source = numericSource;
		int count = source.length() / 4;
		numericTable = new int[count];
		for(int i=0; i<count; i++) {
			numericTable[i] = (source.charAt(i*4)<<24)|(source.charAt(i*4+1)<<16)|
			                  (source.charAt(i*4+2)<<8)|source.charAt(i*4+3);
		}
	}

	/**
	 * Strings are decoded first because initNumbers reads numericSource.
	 */
	static
	{
	    initStrings();
	    initNumbers();
	}

	private void rebuildList() {
		if(opaqueFlag == opaqueFlag) {
			// A new form each time, so commands from the previous list form no longer match in
			// commandAction.
			this.listForm = new Form(listTitle);
			this.entryChoice = null;
			// An empty store gets a message and no delete command, since there is nothing to
			// delete.
			if(EntryStore.entries.size() == 0) {
				this.listForm.append(new StringItem(null, emptyMessage));
				this.listForm.addCommand(this.addCommand);
				this.listForm.addCommand(this.exitCommand);
				this.listForm.setCommandListener(this);
			} else {
				String[] names = new String[EntryStore.entries.size()];

				for(int i = numericTable[5]; i < EntryStore.entries.size(); ++i) {
					// Each stored entry is a String array, and the list shows one element of it as
					// the row label.
					names[i] = ((String[])EntryStore.entries.elementAt(i))[numericTable[5]];
				}

				this.entryChoice = new ChoiceGroup(null, numericTable[1], names, null);
				// Resets a stale index, such as one left over from a longer list, before it is
				// passed to setSelectedIndex.
				if(this.selectedIndex < 0 || this.selectedIndex >= names.length) {
					this.selectedIndex = numericTable[5];
				}

				this.entryChoice.setSelectedIndex(this.selectedIndex, numericTable[1] != 0);
				this.listForm.append(this.entryChoice);
				this.listForm.addCommand(this.addCommand);
				this.listForm.addCommand(this.deleteCommand);
				this.listForm.addCommand(this.exitCommand);
				this.listForm.setCommandListener(this);
			}
		}

	}
}

/*
 * Keeps a stored list of entries and lets the user add, edit, delete or pick one; each entry is a
 * name, a code and a profile record name. show() reloads the list from record storage through
 * loadEntries and split, builds the list form and displays it. commandAction sends list-form
 * commands to handleListCommand and edit-form commands to handleEditCommand. Every change goes
 * into the shared entries vector and is written back by saveEntries, which rewrites the whole list
 * as newline-separated text. Picking an entry copies it into ProfileMenuScreen, stores it as the
 * current selection and sends it over the network.
 */
package game8;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class EntryListScreen implements CommandListener {
	/**
	 * Builds a fresh add or edit form each time it is called. A valid index fills the fields from
	 * that entry. Any other index opens an empty add form whose profile comes from the stored
	 * fallback record, or else from GameMidlet.recordNames. editIndex keeps the index so that
	 * handleEditCommand knows whether to append or replace.
	 */
	private void showEditForm(int index) {
		if (guard != guard) { int copy = guard; }
		editIndex = index;
		String name = "";
		String code = "";
		String profileName = "";
		if (index >= 0 && index < entries.size()) {
			final String[] e = (String[]) entries.elementAt(index);
			name = e[intTable[6]];
			code = e[intTable[1]];
			profileName = e[intTable[2]];
		} else {
			// An empty stored value is treated like a missing one, so it falls through to the
			// record-name list.
			final String pn = RMS.readValue(FALLBACK_KEY_RECORD);
			if (pn != null && pn.length() > 0) {
				profileName = pn;
			} else {
				if (GameMidlet.recordNames != null
						&& GameMidlet.recordNames.length > 0) {
					profileName = GameMidlet.recordNames[intTable[6]];
				}
			}
		}
		editForm = new Form(index < 0 ? ADD_TITLE : EDIT_TITLE);
		nameField = new TextField(NAME_LABEL, name, intTable[7], intTable[6]);
		valueField = new TextField(VALUE_LABEL, code, intTable[7], intTable[6]);
		editForm.append(nameField);
		editForm.append(valueField);
		// The choice group needs at least one item, so a one-item list holding EMPTY_VALUE stands
		// in when no record names are loaded.
		final String[] records;
		if (GameMidlet.recordNames != null && GameMidlet.recordNames.length > 0) {
			records = GameMidlet.recordNames;
		} else {
			records = new String[intTable[1]];
			records[intTable[6]] = EMPTY_VALUE;
		}
		// If no record name equals profileName, the selection stays on the default slot and no
		// error is raised.
		int selected = intTable[6];
		for (int i = intTable[6]; i < records.length; i++) {
			if (records[i].equals(profileName)) {
				selected = i;
				break;
			}
		}
		keyChoice = new ChoiceGroup(KEY_LABEL, intTable[1], records, null);
		keyChoice.setSelectedIndex(selected, intTable[1] != 0);
		editForm.append(keyChoice);
		editForm.addCommand(saveCommand);
		editForm.addCommand(cancelCommand);
		editForm.setCommandListener(this);
		Display.getDisplay(GameMidlet.instance).setCurrent(editForm);
	}

	@Override
	public void commandAction(Command c, Displayable d) {
		// Both forms share this listener, so the displayable decides which handler runs. Any other
		// displayable is ignored.
		if (guard != guard) { int copy = guard; }
		if (d == listForm) {
			handleListCommand(c);
		} else if (d == editForm) {
			handleEditCommand(c);
		}
	}

	private void handleListCommand(Command c) {
		if (guard != guard) { int copy = guard; }
		// With an empty list there is no choice group, so the selection falls back to the table
		// value.
		selectedIndex = listChoice != null && entries.size() > 0 ? listChoice
				.getSelectedIndex() : intTable[0];
		if (c == backCommand) {
			Display.getDisplay(GameMidlet.instance)
					.setCurrent(GameCanvas.instance);
		} else if (c == newCommand) {
			showEditForm(intTable[0]);
		} else if (c == editCommand) {
			if (selectedIndex >= 0 && (selectedIndex < entries.size())) {
				showEditForm(selectedIndex);
			}
		} else if (c == deleteCommand) {
			if (selectedIndex >= 0 && (selectedIndex < entries.size())) {
				entries.removeElementAt(selectedIndex);
				// Clamps the selection so it stays on the last remaining entry after the end item
				// is removed. The list is saved before it is rebuilt, so storage and screen agree.
				selectedIndex = Math.min(selectedIndex, entries.size() - intTable[1]);
				saveEntries();
				buildListForm();
				Display.getDisplay(GameMidlet.instance)
						.setCurrent(this.currentScreen);
			}
		} else if (c == useCommand) {
			if (selectedIndex >= 0 && selectedIndex < entries.size()) {
				// Entry slots follow the layout written in handleEditCommand: name, code, then
				// profile record name.
				final String[] e = (String[]) entries.elementAt(selectedIndex);
				ProfileMenuScreen.playerName = e[intTable[6]];
				ProfileMenuScreen.playerCode = e[intTable[1]];
				// The pending fields are cleared so that only the picked name and code stay active
				// in ProfileMenuScreen.
				ProfileMenuScreen.pendingName = "";
				ProfileMenuScreen.pendingCode = "";
				RMS.writeValue(SELECTED_NAME_KEY, e[intTable[6]]);
				RMS.writeValue(SELECTED_VALUE_KEY, e[intTable[1]]);
				if (GameMidlet.recordNames != null) {
					// Matches the stored profile name against the record names by position and
					// applies the first match. An unknown name leaves the level selection
					// unchanged.
					for (int i = intTable[6]; i < GameMidlet.recordNames.length; i++) {
						if (GameMidlet.recordNames[i].equals(e[intTable[2]])) {
							ProfileMenuScreen.applyLevelSelection(i);
							break;
						}
					}
				}
				if (!GameConnection.getInstance().connected) {
					GameView.reportScore(intTable[5]);
				}
				// The wait screen and canvas are shown before the three strings are sent, so the
				// send runs after the display has switched.
				GameView.showPleaseWait();
				Display.getDisplay(GameMidlet.instance)
						.setCurrent(GameCanvas.instance);
				MessagePacketSender.getInstance().sendTripleString(e[intTable[6]],
						e[intTable[1]], GameScreen.title);
			}
		}
	}

	/**
	 * Splits value on each occurrence of separator and keeps empty pieces between separators. Text
	 * left after the last separator is added only if it is non-empty, so a trailing separator
	 * gives no empty last piece. For example, "a\n\nb\n" yields "a", "", "b".
	 */
	private static String[] split(final String value, final String separator) {
		if (guard != guard) { int copy = guard; }
		SyncVector parts = new SyncVector();
		int start = intTable[6];
		int end;
		while ((end = value.indexOf(separator, start)) != intTable[0]) {
			parts.addElement(value.substring(start, end));
			start = end + separator.length();
		}
		if (start < value.length()) {
			parts.addElement(value.substring(start));
		}
		final String[] r = new String[parts.size()];
		for (int i = intTable[6]; i < parts.size(); i++) {
			r[i] = (String) parts.elementAt(i);
		}
		return r;
	}

	/**
	 * Recreates the list form from entries and sets currentScreen to it. The edit, delete and use
	 * commands are added only when there is at least one entry.
	 */
	private void buildListForm() {
		if (guard != guard) { int copy = guard; }
		listForm = new Form(LIST_TITLE);
		listChoice = null;
		if (entries.size() == 0) {
			listForm.addCommand(newCommand);
			listForm.addCommand(backCommand);
			listForm.setCommandListener(this);
			currentScreen = listForm;
			selectedIndex = intTable[0];
		} else {
			final String[] labels = new String[entries.size()];
			for (int i = intTable[6]; i < entries.size(); ++i) {
				final String[] e = (String[]) entries.elementAt(i);
				// Each label is the entry's 1-based position, the separator, its name and its
				// profile name in brackets.
				labels[i] = (i + intTable[1]) + ITEM_SEPARATOR + e[intTable[6]] + " ["
						+ e[intTable[2]] + "]";
			}
			listChoice = new ChoiceGroup(null, intTable[1], labels, null);
			// An out-of-range selection, for example after a reload returns fewer entries, is
			// reset to the default slot.
			if (selectedIndex < 0 || selectedIndex >= labels.length) {
				selectedIndex = intTable[6];
			}
			listChoice.setSelectedIndex(selectedIndex, intTable[1] != 0);
			listForm.append(listChoice);
			listForm.addCommand(newCommand);
			listForm.addCommand(editCommand);
			listForm.addCommand(deleteCommand);
			listForm.addCommand(useCommand);
			listForm.addCommand(backCommand);
			listForm.setCommandListener(this);
			currentScreen = listForm;
		}
	}

	/**
	 * On save, the name and code are trimmed, and the profile name is taken from the chosen
	 * record. A chosen index outside GameMidlet.recordNames gives EMPTY_VALUE instead. A blank
	 * name discards the edit and returns to the list. Otherwise the entry is appended when
	 * editIndex is negative, or written over that index. Any other command returns to the list
	 * unchanged.
	 */
	private void handleEditCommand(Command c) {
		if (guard != guard) { int copy = guard; }
		if (c == saveCommand) {
			final String title = nameField.getString().trim();
			final String code = valueField.getString().trim();
			final int keyIndex = keyChoice.getSelectedIndex();
			final String profileName = GameMidlet.recordNames != null
					&& keyIndex >= 0 && keyIndex < GameMidlet.recordNames.length ? GameMidlet.recordNames[keyIndex]
							: EMPTY_VALUE;
			if (title.length() == 0) {
				Display.getDisplay(GameMidlet.instance).setCurrent(
						this.currentScreen);
				return;
			}
			final String[] entry = new String[intTable[3]];
			entry[intTable[6]] = title;
			entry[intTable[1]] = code;
			entry[intTable[2]] = profileName;
			if (editIndex < 0) {
				entries.addElement(entry);
			} else {
				entries.setElementAt(entry, editIndex);
			}
			// show() reloads from storage after saving, so the list displays exactly what was
			// written.
			saveEntries();
			show();
		} else {
			Display.getDisplay(GameMidlet.instance).setCurrent(
					this.currentScreen);
		}
	}

	/**
	 * Reads the newline-separated text back into entries. If the line count divides evenly by the
	 * entry width, each record carries its own profile line. Otherwise records are read with the
	 * shorter width and given the default profile. The loop stops once a full record no longer
	 * fits, so leftover lines at the end are dropped.
	 */
	private void loadEntries() {
		if (guard != guard) { int copy = guard; }
		entries.removeAllElements();
		final String value = RMS.readValue(STORAGE_KEY);
		if (value == null || value.length() == 0) {
			return;
		}
		final String[] lines = split(value, "\n");
		final int fields = lines.length % intTable[3] == 0 ? intTable[3] : intTable[2];
		final String defaultProfile = GameMidlet.recordNames != null
				&& GameMidlet.recordNames.length > 0 ? GameMidlet.recordNames[intTable[6]]
						: EMPTY_VALUE;
		for (int i = intTable[6]; i + fields - intTable[1] < lines.length; i += fields) {
			final String profileName = fields == intTable[3] ? lines[i + intTable[2]]
					: defaultProfile;
			final String[] entry = new String[intTable[3]];
			entry[intTable[6]] = lines[i];
			entry[intTable[1]] = lines[i + intTable[1]];
			entry[intTable[2]] = profileName;
			entries.addElement(entry);
		}
		if (entries.size() > 0 && selectedIndex < 0) {
			selectedIndex = intTable[6];
		}
	}

	/**
	 * Writes every entry as three lines, name, code and profile, each ending in a newline, and
	 * replaces the whole stored value in one write.
	 */
	private void saveEntries() {
		if (guard != guard) { int copy = guard; }
		final StringBuffer sb = new StringBuffer();
		for (int i = intTable[6]; i < entries.size(); ++i) {
			final String[] e = (String[]) entries.elementAt(i);
			sb.append(e[intTable[6]]).append("\n").append(e[intTable[1]]).append("\n").append(
					e[intTable[2]]).append("\n");
		}
		RMS.writeValue(STORAGE_KEY, sb.toString());
	}

	private static EntryListScreen instance;

	/**
	 * Holds one String array per entry, shared by loading, editing, deleting and saving.
	 */
	private SyncVector entries = new SyncVector();

	private Form listForm;

	private Form editForm;

	private ChoiceGroup listChoice;

	private TextField nameField;

	private TextField valueField;

	private ChoiceGroup keyChoice;

	/**
	 * The screen restored after a cancel, a blank save or a delete. buildListForm always sets it
	 * to the list form.
	 */
	private Displayable currentScreen;

	private int selectedIndex = intTable[0];

	/**
	 * A negative value means the edit form is adding a new entry rather than replacing one.
	 */
	private int editIndex = intTable[0];

	private final Command newCommand = new Command(NEW_LABEL, intTable[1], intTable[1]);

	private final Command editCommand = new Command(EDIT_LABEL, intTable[1], intTable[2]);

	private final Command deleteCommand = new Command(DELETE_LABEL, intTable[1], intTable[3]);

	private final Command useCommand = new Command(USE_LABEL, intTable[1], intTable[4]);

	private final Command backCommand = new Command(BACK_LABEL, intTable[3], intTable[5]);

	private final Command saveCommand = new Command(SAVE_LABEL, intTable[4], intTable[1]);

	private final Command cancelCommand = new Command(CANCEL_LABEL, intTable[3], intTable[2]);

	private EntryListScreen() {
	}

	/**
	 * Creates the single screen lazily on first use.
	 */
	public static EntryListScreen getInstance() {
		if (guard != guard) { int copy = guard; }
		if (instance == null) {
			instance = new EntryListScreen();
		}
		return instance;
	}

	/**
	 * Reloads from storage on every call, so the list never shows stale entries.
	 */
	public void show() {
		if (guard != guard) { int copy = guard; }
		loadEntries();
		buildListForm();
		Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
	}

	private static String ADD_TITLE;

	private static String BACK_LABEL;

	private static String CANCEL_LABEL;

	private static String DELETE_LABEL;

	private static String EDIT_LABEL;

	private static String EDIT_TITLE;

	private static String EMPTY_VALUE;

	private static String ITEM_SEPARATOR;

	private static String KEY_LABEL;

	private static String FALLBACK_KEY_RECORD;

	private static String LIST_TITLE;

	private static String NAME_LABEL;

	private static String NEW_LABEL;

	private static String SAVE_LABEL;

	private static String STORAGE_KEY;

	private static String USE_LABEL;

	private static String VALUE_LABEL;

	private static String SELECTED_NAME_KEY;

	private static String SELECTED_VALUE_KEY;

	/**
	 * The last two input bytes hold a 16-bit check value, computed as c*31 plus each decoded byte,
	 * masked to 16 bits. A mismatch returns an empty string instead of the decoded text.
	 */
	private static String decodeString(final byte[] enc) {
		if (guard != guard) { int copy = guard; }
		final int n = enc.length - 2;
		final byte[] b = new byte[n];
		final byte[] k = new byte[] {};
		for (int i = 0; i < n; i++) {
			b[i] = (byte) ((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF));
			b[i] = (byte) ((b[i] - (k[i & 0x0F] & 0xFF)) & 0xFF);
		}
		int c = 0;
		for (int i = 0; i < n; i++) c = (c * 31 + (b[i] & 0xFF)) & 0xFFFF;
		final int e = ((enc[n] & 0xFF) << 8) | (enc[n + 1] & 0xFF);
		if (c != e) return "";
		try { return new String(b, 0, n, "UTF-8"); } catch (Exception ex) { return ""; }
	}
	private static void initStrings() {
		if (guard != guard) { int copy = guard; }
		NEW_LABEL = decodeString(new byte[] {});
		EDIT_LABEL = decodeString(new byte[] {});
		DELETE_LABEL = decodeString(new byte[] {});
		USE_LABEL = decodeString(new byte[] {});
		BACK_LABEL = decodeString(new byte[] {});
		SAVE_LABEL = decodeString(new byte[] {});
		CANCEL_LABEL = decodeString(new byte[] {});
		LIST_TITLE = decodeString(new byte[] {});
		ITEM_SEPARATOR = decodeString(new byte[] {});
		FALLBACK_KEY_RECORD = decodeString(new byte[] {});
		ADD_TITLE = decodeString(new byte[] {});
		EDIT_TITLE = decodeString(new byte[] {});
		NAME_LABEL = decodeString(new byte[] {});
		VALUE_LABEL = decodeString(new byte[] {});
		EMPTY_VALUE = decodeString(new byte[] {});
		KEY_LABEL = decodeString(new byte[] {});
		SELECTED_NAME_KEY = decodeString(new byte[] {6, -56, 0, 120, -127});
		SELECTED_VALUE_KEY = decodeString(new byte[] {});
		STORAGE_KEY = decodeString(new byte[] {});
		// intTableSource must be set here before initIntTable runs.
		intTableSource = decodeString(new byte[] {});
	}

	private static int[] intTable;

	private static String intTableSource;

	// Never assigned, so it always equals itself and the checks on it do nothing.
	private static int guard;

	/**
	 * Packs each group of four characters into one big-endian int. For example, characters with
	 * codes 0, 0, 1 and 2 give 258. Any characters left over after the last full group of four are
	 * ignored.
	 */
	private static void initIntTable() {
		if (guard != guard) { int copy = guard; }
		final String s = intTableSource;
		final int n = s.length() / 4;
		intTable = new int[n];
		for (int j = 0; j < n; j++) {
			intTable[j] = (s.charAt(4 * j) << 24)
					| (s.charAt(4 * j + 1) << 16)
					| (s.charAt(4 * j + 2) << 8)
					| (s.charAt(4 * j + 3));
		}
	}
	static {
		// This order is required: the int table is built from a string that initStrings decodes.
		// Both run before any instance field reads intTable.
		initStrings();
		initIntTable();
	}
}

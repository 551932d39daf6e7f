/*
 * Keeps a list of saved entries, each a String array holding a name, a detail and a server, and
 * shows them on a list form where the user can add, edit, delete or apply one. The entries vector
 * is read from and written to RMS under storageKey as newline-separated text, and it is reloaded
 * on every show call. selectedIndex and editIndex carry the chosen row between the list and edit
 * screens, and commandAction routes each command by the form it came from. Applying an entry
 * copies it into MainMenuScreen and RMS, picks its server and sends login details.
 */
package game10;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class EntryManager implements CommandListener {

	// --- String data pool ---
	private static String nameStorageKey;
	private static String detailStorageKey;
	private static String storageKey;
	private static String listTitle;
	private static String newEntryTitle;
	private static String editEntryTitle;
	private static String nameLabel;
	private static String detailLabel;
	private static String serverLabel;
	private static String newLabel;
	private static String editLabel;
	private static String deleteLabel;
	private static String newEntryLabel;
	private static String backLabel;
	private static String saveLabel;
	private static String cancelLabel;
	private static String lastServerKey;
	private static String defaultServerName;
	private static String itemSeparator;
	private static String constantsSource;

	// --- Commands ---
	private final Command newCommand;
	private final Command editCommand;
	private final Command deleteCommand;
	private final Command newEntryCommand;
	private final Command backCommand;
	private final Command saveCommand;
	private final Command cancelCommand;

	// --- Entry data ---
	private SyncVector entries = new SyncVector();
	/**
	 * This is the highlighted row, carried across list rebuilds so that the same position stays
	 * selected.
	 */
	private int selectedIndex;
	/**
	 * handleEditCommand appends a new entry when this is negative and otherwise replaces the entry
	 * at this position.
	 */
	private int editIndex;

	// --- UI components ---
	private Form listForm;
	private Form editForm;
	private ChoiceGroup entryChoice;
	private ChoiceGroup serverChoice;
	private TextField nameField;
	private TextField detailField;
	private Displayable currentScreen;
	private static EntryManager instance;

	// --- Constants ---
	private static int[] constants;

	// --- Lifecycle ---
	private EntryManager() {
		// Both indexes start at constants[0], the same value the new command passes to
		// openEntryEditor.
		selectedIndex = constants[0];
		newCommand = new Command(newLabel, constants[1], constants[1]);
		editCommand = new Command(editLabel, constants[1], constants[2]);
		deleteCommand = new Command(deleteLabel, constants[1], constants[3]);
		newEntryCommand = new Command(newEntryLabel, constants[1], constants[4]);
		backCommand = new Command(backLabel, constants[3], constants[5]);
		saveCommand = new Command(saveLabel, constants[4], constants[1]);
		cancelCommand = new Command(cancelLabel, constants[3], constants[2]);
		editIndex = constants[0];
	}

	public static EntryManager getInstance() {
		if (instance == null) {
			// The instance is created lazily; by then the static initializer has filled the
			// constants table the constructor reads.
			instance = new EntryManager();
		}
		return instance;
	}

	public void show() {
		// Loading before building means the list always reflects what RMS holds, including changes
		// just saved.
		loadEntries();
		showEntryList();
		Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
	}

	// --- UI building ---

	private void showEntryList() {
		// A new form is built on each call, so commandAction ignores commands from older list
		// forms once listForm is reassigned.
		listForm = new Form(listTitle);
		entryChoice = null;
		// With no entries there is no choice group; entryChoice stays null, so handleListCommand
		// falls back to constants[0].
		if (entries.size() == 0) {
			listForm.addCommand(newCommand);
			listForm.addCommand(backCommand);
			listForm.setCommandListener(this);
			currentScreen = listForm;
			selectedIndex = constants[0];
			return;
		}
		String[] items = new String[entries.size()];
		for (int i = constants[6]; i < entries.size(); ++i) {
			String[] entry = (String[]) entries.elementAt(i);
			// Each row shows its position offset by constants[1], then the separator, the name and
			// the server in brackets.
			items[i] = (i + constants[1]) + itemSeparator + entry[constants[6]] + " [" + entry[constants[2]] + "]";
		}
		entryChoice = new ChoiceGroup(null, constants[1], items, null);
		if (selectedIndex < 0 || selectedIndex >= items.length) {
			selectedIndex = constants[6];
		}
		entryChoice.setSelectedIndex(selectedIndex, constants[1] != 0);
		listForm.append(entryChoice);
		listForm.addCommand(newCommand);
		listForm.addCommand(editCommand);
		listForm.addCommand(deleteCommand);
		listForm.addCommand(newEntryCommand);
		listForm.addCommand(backCommand);
		listForm.setCommandListener(this);
		currentScreen = listForm;
	}

	private void handleListCommand(Command cmd) {
		// The selection is read once, before the branches, so edit, delete and apply all act on
		// the row that was highlighted when the command was chosen.
		selectedIndex = entryChoice != null && entries.size() > 0 ? entryChoice.getSelectedIndex() : constants[0];
		if (cmd == backCommand) {
			Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
			return;
		} else if (cmd == newCommand) {
			openEntryEditor(constants[0]);
			return;
		} else if (cmd == editCommand) {
			if (selectedIndex >= 0 && selectedIndex < entries.size()) {
				openEntryEditor(selectedIndex);
				return;
			}
		} else if (cmd == deleteCommand) {
			if (selectedIndex >= 0 && selectedIndex < entries.size()) {
				entries.removeElementAt(selectedIndex);
				// This pulls the selection back when it would now run past the shorter list.
				selectedIndex = Math.min(selectedIndex, entries.size() - constants[1]);
				saveEntries();
				showEntryList();
				Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
				return;
			}
		} else if (cmd == newEntryCommand && selectedIndex >= 0 && selectedIndex < entries.size()) {
			String[] entry = (String[]) entries.elementAt(selectedIndex);
			// The entry's name and detail become the current player values, any pending values are
			// cleared, and both are also stored under their own RMS keys.
			MainMenuScreen.playerName = entry[constants[6]];
			MainMenuScreen.playerCode = entry[constants[1]];
			MainMenuScreen.pendingName = "";
			MainMenuScreen.pendingCode = "";
			RMS.save(nameStorageKey, entry[constants[6]]);
			RMS.save(detailStorageKey, entry[constants[1]]);
			if (GameMidlet.servers != null) {
				// The first server whose name equals the entry's server chooses the level; if no
				// server matches, no level is chosen.
				for (int i = constants[6]; i < GameMidlet.servers.length; ++i) {
					if (GameMidlet.servers[i].equals(entry[constants[2]])) {
						MainMenuScreen.chooseLevel(i);
						break;
					}
				}
			}
			if (!ServerConnection.getInstance().connected) {
				GameCanvas.reportScore(constants[5]);
			}
			GameCanvas.showMainMenu();
			Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
			// Login details are sent only after the game canvas has been made current.
			GameSender.getInstance().sendLoginInfo(entry[constants[6]], entry[constants[1]], MenuScreen.title);
			return;
		}
	}

	private void openEntryEditor(int index) {
		editIndex = index;
		String name = "";
		String detail = "";
		String server;
		// Any index outside the list, including the one the new command passes, opens an empty
		// editor.
		if (index >= 0 && index < entries.size()) {
			String[] entry = (String[]) entries.elementAt(index);
			name = entry[constants[6]];
			detail = entry[constants[1]];
			server = entry[constants[2]];
		} else {
			// A new entry preselects the last-used server from RMS, then the first known server,
			// then an empty name that matches no choice.
			String lastUsed = RMS.load(lastServerKey);
			if (lastUsed != null && lastUsed.length() > 0) {
				server = lastUsed;
			} else if (GameMidlet.servers != null && GameMidlet.servers.length > 0) {
				server = GameMidlet.servers[constants[6]];
			} else {
				server = "";
			}
		}
		editForm = new Form(index < 0 ? newEntryTitle : editEntryTitle);
		nameField = new TextField(nameLabel, name, constants[7], constants[6]);
		editForm.append(nameField);
		detailField = new TextField(detailLabel, detail, constants[7], constants[6]);
		editForm.append(detailField);
		String[] serverChoices;
		if (GameMidlet.servers != null && GameMidlet.servers.length > 0) {
			serverChoices = GameMidlet.servers;
		} else {
			// With no server list the only choice is defaultServerName, which is also what
			// handleEditCommand stores in that case.
			serverChoices = new String[constants[1]];
			serverChoices[constants[6]] = defaultServerName;
		}
		int selectedServer = constants[6];
		// The first choice equal to server is selected; if none matches, for example when server
		// is empty, slot constants[6] is used.
		for (int i = constants[6]; i < serverChoices.length; ++i) {
			if (serverChoices[i].equals(server)) {
				selectedServer = i;
				break;
			}
		}
		serverChoice = new ChoiceGroup(serverLabel, constants[1], serverChoices, null);
		serverChoice.setSelectedIndex(selectedServer, constants[1] != 0);
		editForm.append(serverChoice);
		editForm.addCommand(saveCommand);
		editForm.addCommand(cancelCommand);
		editForm.setCommandListener(this);
		Display.getDisplay(GameMidlet.instance).setCurrent(editForm);
	}

	// --- Edit handling ---

	private void handleEditCommand(Command cmd) {
		if (cmd == saveCommand) {
			String name = nameField.getString().trim();
			String detail = detailField.getString().trim();
			int serverIndex = serverChoice.getSelectedIndex();
			// When GameMidlet.servers is null the single choice was defaultServerName, so that
			// name is stored.
			String serverName = GameMidlet.servers != null && serverIndex >= 0 && serverIndex < GameMidlet.servers.length ? GameMidlet.servers[serverIndex] : defaultServerName;
			// An empty name after trimming discards the edit and returns to the list.
			if (name.length() == 0) {
				Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
				return;
			}
			String[] entry = new String[constants[3]];
			entry[constants[6]] = name;
			entry[constants[1]] = detail;
			entry[constants[2]] = serverName;
			if (editIndex < 0) {
				entries.addElement(entry);
			} else {
				entries.setElementAt(entry, editIndex);
			}
			saveEntries();
			// show reloads from RMS and rebuilds the list, replacing currentScreen with the new
			// list form.
			show();
			return;
		}
		// Cancel, or any other command on the edit form, returns to the list without touching
		// entries.
		Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
	}

	// --- CommandListener ---

	@Override
	public void commandAction(Command cmd, Displayable d) {
		// Forms are compared by identity, so only the current list and edit forms are handled.
		if (d == listForm) {
			handleListCommand(cmd);
		} else if (d == editForm) {
			handleEditCommand(cmd);
		}
	}

	// --- Persistence ---

	private void loadEntries() {
		entries.removeAllElements();
		String data = RMS.load(storageKey);
		if (data == null || data.length() == 0)
			return;
		String[] parts = split(data, "\n");
		// A part count divisible by constants[3] is read as name, detail and server records;
		// otherwise each record is constants[2] lines long and its server comes from
		// fallbackServer.
		int stride = (parts.length % constants[3] == 0) ? constants[3] : constants[2];
		String fallbackServer = (GameMidlet.servers != null && GameMidlet.servers.length > 0) ? GameMidlet.servers[constants[6]] : defaultServerName;
		// The condition ensures a whole record remains, so a trailing partial record is skipped.
		for (int i = constants[6]; i + stride - constants[1] < parts.length; i += stride) {
			String name = parts[i];
			String detail = parts[i + constants[1]];
			String server = stride == constants[3] ? parts[i + constants[2]] : fallbackServer;
			String[] entry = new String[constants[3]];
			entry[constants[6]] = name;
			entry[constants[1]] = detail;
			entry[constants[2]] = server;
			entries.addElement(entry);
		}
		if (entries.size() > 0 && selectedIndex < 0) {
			selectedIndex = constants[6];
		}
	}

	private void saveEntries() {
		StringBuffer buf = new StringBuffer();
		for (int i = constants[6]; i < entries.size(); ++i) {
			String[] entry = (String[]) entries.elementAt(i);
			// Every field ends with a newline, the last one included; split does not turn that
			// final newline into an empty part.
			buf.append(entry[constants[6]]).append("\n").append(entry[constants[1]]).append("\n").append(entry[constants[2]]).append("\n");
		}
		RMS.save(storageKey, buf.toString());
	}

	private static String[] split(String text, String sep) {
		SyncVector list = new SyncVector();
		int i;
		int idx;
		// The loop ends when indexOf returns constants[0]; String.indexOf gives -1 when the
		// separator is absent. For "a\n\nc\n" it yields "a", "" and "c", keeping the empty field,
		// and i ends at the text length, so no tail is added.
		for (i = constants[6]; (idx = text.indexOf(sep, i)) != constants[0]; i = idx + sep.length()) {
			list.addElement(text.substring(i, idx));
		}
		if (i < text.length()) {
			list.addElement(text.substring(i));
		}
		String[] result = new String[list.size()];
		for (int k = constants[6]; k < list.size(); ++k) {
			result[k] = (String) list.elementAt(k);
		}
		return result;
	}

    	// --- String pool ---
    	// Decodes an encoded string; returns "" when the trailing checksum does not match.
    	private static String decodeString(byte[] data) {
    		// The last two bytes are the big-endian 16-bit checksum, checked against a
    		// multiplier-31 hash of the decoded bytes.
    		int len = data.length - 2;
    		byte[] out = new byte[len];
    		byte[] key = {  };
    		for (int i = 0; i < len; i++) {
    			out[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
    		}
    		int hash = 0;
    		for (int i = 0; i < len; i++) {
    			hash = hash * 31 + (out[i] & 0xFF) & 0xFFFF;
    		}
    		int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
    		if (hash != stored) {
    			return "";
    		}
    		try {
    			return new String(out, 0, len, "UTF-8");
    		} catch (Exception e) {
    			return "";
    		}
    	}

    	private static void initStrings() {
    		newLabel = decodeString(new byte[] {  });
    		editLabel = decodeString(new byte[] {  });
    		deleteLabel = decodeString(new byte[] {  });
    		newEntryLabel = decodeString(new byte[] {  });
    		backLabel = decodeString(new byte[] {  });
    		saveLabel = decodeString(new byte[] {  });
    		cancelLabel = decodeString(new byte[] {  });
    		listTitle = decodeString(new byte[] {  });
    		itemSeparator = decodeString(new byte[] {  });
    		lastServerKey = decodeString(new byte[] {  });
    		newEntryTitle = decodeString(new byte[] {  });
    		editEntryTitle = decodeString(new byte[] {  });
    		nameLabel = decodeString(new byte[] {  });
    		detailLabel = decodeString(new byte[] {  });
    		defaultServerName = decodeString(new byte[] {  });
    		serverLabel = decodeString(new byte[] {  });
    		nameStorageKey = decodeString(new byte[] { (byte) 0x06, (byte) 0xC8, (byte) 0x00, (byte) 0x78, (byte) 0x81 });
    		detailStorageKey = decodeString(new byte[] {  });
    		storageKey = decodeString(new byte[] {  });

    		constantsSource = decodeString(new byte[] {  });
    	}

    	// Packs each group of four characters into one int.
    	private static void initConstants() {
    		String s = constantsSource;
    		int n = s.length() / 4;
    		constants = new int[n];
    		for (int i = 0; i < n; i++) {
    			constants[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) 
   				| (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
    		}
    	}

    	static {
    		// Strings are decoded first because initConstants reads constantsSource.
    		initStrings();
    		initConstants();
    	}
}

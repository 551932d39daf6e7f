/*
 * Keeps a list of saved entries, each a three-string array of name, value and server, stores them
 * in the record store as newline-separated text and shows them as a choice list on a form. refresh
 * reloads the entries from storage, rebuilds the list form and displays it. Commands from the list
 * form go to handleListCommand and commands from the edit form go to handleEditCommand. Saving an
 * edit writes the whole list back and refreshes it. Selecting an entry copies its name and value
 * into SaveSlotMenu and storage, picks the matching server slot, connects if needed and sends an
 * authentication packet. getInstance creates the screen once, so its entries, selection and forms
 * carry over between calls.
 */
package game16;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class EntryListScreen implements CommandListener {
    /**
     * Single shared screen, created on first use by getInstance and kept for the life of the
     * class.
     */
    private static EntryListScreen instance;
    private Form listForm;
    private Form editForm;
    /**
     * Each element is a String[] read as name, value and server through the same three numbers
     * indices used by showEditForm, handleListCommand and saveEntries.
     */
    private SyncVector entries = new SyncVector();
    /**
     * Highlighted row, kept across form rebuilds so the list reopens on the same entry;
     * showListForm pulls it back into range before use.
     */
    private int selectedIndex = numbers[0];
    /**
     * Row being edited; a negative value means the edit form is adding, so handleEditCommand
     * appends instead of replacing.
     */
    private int editIndex;
    /**
     * Screen the edit form returns to on cancel or on a save with an empty name; showListForm sets
     * it.
     */
    private Displayable currentScreen;

    private final Command addEntryCommand;
    private final Command editEntryCommand;
    private final Command deleteEntryCommand;
    private final Command selectCommand;
    private final Command backCommand;
    private final Command saveCommand;
    private final Command cancelCommand;
    /**
     * Left null when the list is empty, which handleListCommand checks before it reads a
     * selection.
     */
    private ChoiceGroup entryList;
    private TextField nameField;
    private TextField valueField;
    private ChoiceGroup serverChoice;

    private static String addLabel;
    private static String editLabel;
    private static String deleteLabel;
    private static String selectLabel;
    private static String backLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String entryLabelPrefix;
    /**
     * These keys name the record store slots: all entries under entriesStorageKey, the last server
     * under serverStorageKey, and the chosen name and value under the two pending keys.
     */
    private static String serverStorageKey;
    private static String newEntryTitle;
    private static String editEntryTitle;
    private static String nameLabel;
    private static String valueLabel;
    private static String defaultServer;
    private static String serverLabel;
    private static String pendingNameKey;
    private static String pendingValueKey;
    private static String entriesStorageKey;

    /**
     * Commands are built once and reused on every rebuilt form, because the handlers tell them
     * apart by identity.
     */
    private EntryListScreen() {
        this.addEntryCommand = new Command(addLabel, numbers[1], numbers[1]);
        this.editEntryCommand = new Command(editLabel, numbers[1], numbers[2]);
        this.deleteEntryCommand = new Command(deleteLabel, numbers[1], numbers[3]);
        this.selectCommand = new Command(selectLabel, numbers[1], numbers[4]);
        this.backCommand = new Command(backLabel, numbers[3], numbers[5]);
        this.saveCommand = new Command(saveLabel, numbers[4], numbers[1]);
        this.cancelCommand = new Command(cancelLabel, numbers[3], numbers[2]);
        this.editIndex = numbers[0];
    }

    public static EntryListScreen getInstance() {
        if (instance == null) {
            instance = new EntryListScreen();
        }
        return instance;
    }

    /**
     * Entries must be reloaded before the form is built, and the form must exist before it is made
     * current.
     */
    public void refresh() {
        this.loadEntries();
        this.showListForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
    }

    private void showListForm() {
        // A new form is built on each call, so the identity check in commandAction always matches
        // the newest list form.
        this.listForm = new Form(listTitle);
        this.entryList = null;

        // With no entries only add and back are offered, and entryList stays null so
        // handleListCommand falls back to numbers[0] as the selection.
        if (this.entries.size() == 0) {
            this.listForm.addCommand(this.addEntryCommand);
            this.listForm.addCommand(this.backCommand);
            this.listForm.setCommandListener(this);
            this.currentScreen = this.listForm;
            this.selectedIndex = numbers[0];
            return;
        }

        String[] labels = new String[this.entries.size()];
        for (int index = numbers[6]; index < this.entries.size(); ++index) {
            String[] entry = (String[]) this.entries.elementAt(index);
            // The server appears in brackets so that entries with the same name on different
            // servers can be told apart.
            labels[index] = (index + numbers[1]) + entryLabelPrefix + entry[numbers[6]] + " [" + entry[numbers[2]] + "]";
        }

        this.entryList = new ChoiceGroup(null, numbers[1], labels, null);
        // A stale selection, for example after a delete, is moved to the first row rather than
        // passed to setSelectedIndex out of range.
        if (this.selectedIndex < 0 || this.selectedIndex >= labels.length) {
            this.selectedIndex = numbers[6];
        }

        this.entryList.setSelectedIndex(this.selectedIndex, numbers[1] != 0);
        this.listForm.append(this.entryList);
        this.listForm.addCommand(this.addEntryCommand);
        this.listForm.addCommand(this.editEntryCommand);
        this.listForm.addCommand(this.deleteEntryCommand);
        this.listForm.addCommand(this.selectCommand);
        this.listForm.addCommand(this.backCommand);
        this.listForm.setCommandListener(this);
        this.currentScreen = this.listForm;
    }

    /**
     * An index inside the list prefills the fields from that entry. Any other index opens a blank
     * entry whose server comes from storage, then from the first known server, then falls back to
     * empty.
     */
    private void showEditForm(int index) {
        this.editIndex = index;
        String name = "";
        String value = "";
        String server;
        if (index >= 0 && index < this.entries.size()) {
            String[] entry = (String[]) this.entries.elementAt(index);
            name = entry[numbers[6]];
            value = entry[numbers[1]];
            server = entry[numbers[2]];
        } else {
            server = RMS.loadString(serverStorageKey);
            if (server == null || server.length() <= 0) {
                server = (GameMidlet.servers != null && GameMidlet.servers.length > 0) ? GameMidlet.servers[numbers[6]] : "";
            }
        }

        this.editForm = new Form(index < 0 ? newEntryTitle : editEntryTitle);
        this.nameField = new TextField(nameLabel, name, numbers[7], numbers[6]);
        this.editForm.append(this.nameField);
        this.valueField = new TextField(valueLabel, value, numbers[7], numbers[6]);
        this.editForm.append(this.valueField);

        String[] servers;
        // With no known server list the choice offers only defaultServer, so it always has at
        // least one item.
        if (GameMidlet.servers != null && GameMidlet.servers.length > 0) {
            servers = GameMidlet.servers;
        } else {
            servers = new String[numbers[1]];
            servers[numbers[6]] = defaultServer;
        }

        // The first item is used when the entry's server no longer appears among the offered
        // servers.
        int selected = numbers[6];
        for (int index2 = numbers[6]; index2 < servers.length; ++index2) {
            if (servers[index2].equals(server)) {
                selected = index2;
                break;
            }
        }

        this.serverChoice = new ChoiceGroup(serverLabel, numbers[1], servers, null);
        this.serverChoice.setSelectedIndex(selected, numbers[1] != 0);
        this.editForm.append(this.serverChoice);
        this.editForm.addCommand(this.saveCommand);
        this.editForm.addCommand(this.cancelCommand);
        this.editForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.editForm);
    }

    @Override
    public void commandAction(Command command, Displayable screen) {
        // Commands are routed by the screen they came from; those from any other displayable are
        // ignored.
        if (screen == this.listForm) {
            this.handleListCommand(command);
        } else if (screen == this.editForm) {
            this.handleEditCommand(command);
        }
    }

    private void handleListCommand(Command command) {
        // The selection is read from the widget before any branch, so edit, delete and select act
        // on the row highlighted now.
        this.selectedIndex = (this.entryList != null && this.entries.size() > 0) ? this.entryList.getSelectedIndex() : numbers[0];
        if (command == this.backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        } else if (command == this.addEntryCommand) {
            this.showEditForm(numbers[0]);
        } else if (command == this.editEntryCommand) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                this.showEditForm(this.selectedIndex);
            }
        } else if (command == this.deleteEntryCommand) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                this.entries.removeElementAt(this.selectedIndex);
                // Deleting the last row moves the selection up one; emptying the list drops it
                // below zero, and showListForm then resets it.
                this.selectedIndex = Math.min(this.selectedIndex, this.entries.size() - numbers[1]);
                this.saveEntries();
                this.showListForm();
                Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
            }
        } else if (command == this.selectCommand && this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            String[] entry = (String[]) this.entries.elementAt(this.selectedIndex);
            // Credentials go into SaveSlotMenu's current fields and into storage under the pending
            // keys, while SaveSlotMenu's pending fields are cleared.
            SaveSlotMenu.currentUser = entry[numbers[6]];
            SaveSlotMenu.currentPassword = entry[numbers[1]];
            SaveSlotMenu.pendingUser = "";
            SaveSlotMenu.pendingPassword = "";
            RMS.saveString(pendingNameKey, entry[numbers[6]]);
            RMS.saveString(pendingValueKey, entry[numbers[1]]);
            // The server slot is found by exact string match; with no match, the current slot is
            // left as it is.
            if (GameMidlet.servers != null) {
                for (int index = numbers[6]; index < GameMidlet.servers.length; ++index) {
                    if (GameMidlet.servers[index].equals(entry[numbers[2]])) {
                        SaveSlotMenu.selectSlot(index);
                        break;
                    }
                }
            }

            // A connection is requested only when none is open, and the authentication packet is
            // sent last, after the menu and canvas are shown.
            if (!ServerConnection.getInstance().connected) {
                GameScreen.connectToServer(numbers[5]);
            }

            GameScreen.showMainMenu();
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            PacketSender.getInstance().sendAuth(entry[numbers[6]], entry[numbers[1]], HomeScreen.tag);
        }
    }

    /**
     * A name that is empty after trimming returns to the list without saving, while an empty value
     * is accepted.
     */
    private void handleEditCommand(Command command) {
        if (command == this.saveCommand) {
            String name = this.nameField.getString().trim();
            String value = this.valueField.getString().trim();
            int serverIndex = this.serverChoice.getSelectedIndex();
            // A missing server list or an out-of-range choice index stores defaultServer instead.
            String server = (GameMidlet.servers != null && serverIndex >= 0 && serverIndex < GameMidlet.servers.length) ? GameMidlet.servers[serverIndex] : defaultServer;
            if (name.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
                return;
            }

            String[] entry = new String[numbers[3]];
            entry[numbers[6]] = name;
            entry[numbers[1]] = value;
            entry[numbers[2]] = server;
            if (this.editIndex < 0) {
                this.entries.addElement(entry);
            } else {
                this.entries.setElementAt(entry, this.editIndex);
            }

            // refresh reloads from storage, so after saving the list shows exactly what was
            // written.
            this.saveEntries();
            this.refresh();
        } else {
            // Cancel, or any command other than save, returns to the list and changes nothing.
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
        }
    }

    /**
     * Stored text is a flat run of lines. When the line count is a multiple of numbers[3], each
     * record carries a server. Otherwise records of numbers[2] lines are read and given the first
     * known server or defaultServer.
     */
    private void loadEntries() {
        this.entries.removeAllElements();
        String data = RMS.loadString(entriesStorageKey);
        if (data == null || data.length() == 0) {
            return;
        }

        String[] tokens = split(data, "\n");
        int fieldCount = tokens.length % numbers[3] == 0 ? numbers[3] : numbers[2];
        String defaultServer = (GameMidlet.servers != null && GameMidlet.servers.length > 0) ? GameMidlet.servers[numbers[6]] : EntryListScreen.defaultServer;
        // The loop stops before a record that would run past the last token, so a truncated final
        // record is dropped.
        for (int index = numbers[6]; index + fieldCount - numbers[1] < tokens.length; index += fieldCount) {
            String server = fieldCount == numbers[3] ? tokens[index + numbers[2]] : defaultServer;
            this.entries.addElement(new String[]{tokens[index], tokens[index + numbers[1]], server});
        }

        // After loading, a negative selection moves to the first row so that the list opens on an
        // entry.
        if (this.entries.size() > 0 && this.selectedIndex < 0) {
            this.selectedIndex = numbers[6];
        }
    }

    /**
     * Every field, the last one included, ends in a newline, and split drops the empty tail, so
     * loading sees exactly three lines per entry.
     */
    private void saveEntries() {
        StringBuffer buffer = new StringBuffer();
        for (int index = numbers[6]; index < this.entries.size(); ++index) {
            String[] entry = (String[]) this.entries.elementAt(index);
            buffer.append(entry[numbers[6]]).append("\n")
                    .append(entry[numbers[1]]).append("\n")
                    .append(entry[numbers[2]]).append("\n");
        }

        RMS.saveString(entriesStorageKey, buffer.toString());
    }

    /**
     * A trailing separator adds no empty final token. Text written by saveEntries therefore splits
     * into exactly its lines, and adjacent separators still yield empty tokens between them.
     */
    private static String[] split(String data, String separator) {
        SyncVector tokens = new SyncVector();
        int offset = numbers[6];

        int next;
        while ((next = data.indexOf(separator, offset)) != numbers[0]) {
            tokens.addElement(data.substring(offset, next));
            offset = next + separator.length();
        }

        // Text after the last separator is kept as a final token only when it is not empty.
        if (offset < data.length()) {
            tokens.addElement(data.substring(offset));
        }

        String[] result = new String[tokens.size()];
        for (int index = numbers[6]; index < tokens.size(); ++index) {
            result[index] = (String) tokens.elementAt(index);
        }

        return result;
    }

    static {
        // initStrings must run first because it sets packedNumbers, which initNumbers reads. The
        // later declarations of numbers and packedNumbers have no initialisers, so they do not
        // reset these values.
        initStrings();
        initNumbers();
    }

    private static int[] numbers;

    // Unpacks four characters of the packed string into each int.
    private static void initNumbers() {
        String data = packedNumbers;
        // Characters past the last full group of four are ignored.
        int count = data.length() / 4;
        numbers = new int[count];

        for (int index = 0; index < count; ++index) {
            numbers[index] = data.charAt(index * 4) << 24 |
                    data.charAt(index * 4 + 1) << 16 |
                    data.charAt(index * 4 + 2) << 8 |
                    data.charAt(index * 4 + 3);
        }
    }

    private static void initStrings() {
        addLabel = decode(new byte[]{});
        editLabel = decode(new byte[]{});
        deleteLabel = decode(new byte[]{});
        selectLabel = decode(new byte[]{});
        backLabel = decode(new byte[]{});
        saveLabel = decode(new byte[]{});
        cancelLabel = decode(new byte[]{});
        listTitle = decode(new byte[]{});
        entryLabelPrefix = decode(new byte[]{});
        serverStorageKey = decode(new byte[]{});
        newEntryTitle = decode(new byte[]{});
        editEntryTitle = decode(new byte[]{});
        nameLabel = decode(new byte[]{});
        valueLabel = decode(new byte[]{});
        defaultServer = decode(new byte[]{});
        serverLabel = decode(new byte[]{});
        pendingNameKey = decode(new byte[]{6, -56, 0, 120, -127});
        pendingValueKey = decode(new byte[]{});
        entriesStorageKey = decode(new byte[]{});
        packedNumbers = decode(new byte[]{});
    }

    // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decode(byte[] encoded) {
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int index = 0; index < length; ++index) {
            int xor = (encoded[index] & 0xFF) ^ (index * 13 & 0xFF);
            xor ^= key[index * 7 + 3 & 15] & 0xFF;
            xor = (xor - (key[index & 15] & 0xFF)) & 0xFF;
            decoded[index] = (byte) xor;
        }

        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            // The checksum runs over the decoded bytes, kept to 16 bits, and is compared with the
            // last two bytes read high byte first.
            checksum = checksum * 31 + (decoded[index] & 0xFF) & 0xFFFF;
        }

        int expected = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static int guard;

    // Opaque predicate; the branch never runs.
    static {
        if (guard != guard) { 
        }
    }

    private static String packedNumbers;
}

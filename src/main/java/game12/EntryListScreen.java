/*
 * Keeps a list of saved records, each a name, a value and a server, and stores the whole list as
 * one text under entriesKey. The user browses, adds, edits, deletes and uses these records through
 * two forms. show() reloads the shared entries vector from storage, rebuilds the list form and
 * displays it, and commandAction routes each command by the form that raised it. A save or a
 * delete writes the whole vector back through saveEntries before the list is rebuilt. Export
 * copies the chosen record into MenuScreen's fields and into storage, may pick a matching server,
 * and then calls NetSender's sendLogin.
 */
package game12;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * One shared screen whose labels, keys and constants are static and are filled once by the static
 * initializer.
 */
public final class EntryListScreen implements CommandListener {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static EntryListScreen instance;

    private static int opaque;
    /**
     * Constants unpacked by initNumbers; command types and priorities, record field indices and
     * sizes all come from here, so every use needs initNumbers to have run.
     */
    private static int[] numbers;

    private static String listTitle;
    private static String addLabel;
    private static String editLabel;
    private static String deleteLabel;
    private static String exportLabel;
    private static String backLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String entriesKey;
    private static String serverKey;
    private static String itemSeparator;
    private static String newEntryTitle;
    private static String editEntryTitle;
    private static String valueLabel;
    private static String nameLabel;
    private static String fallbackServer;
    private static String serverLabel;
    private static String userKey;
    private static String tokenKey;
    /**
     * initStrings decodes this and initNumbers then reads it, so initStrings must run first.
     */
    private static String packedNumbers;

    /**
     * Each element is a String[] whose fields at numbers[6], numbers[1] and numbers[2] are read
     * into the name field, the value field and the server choice; loadEntries refills it from
     * storage.
     */
    private SyncVector entries;
    private final Command addCommand;
    private final Command editCommand;
    private final Command deleteCommand;
    private final Command exportCommand;
    private final Command backCommand;
    private final Command saveCommand;
    private final Command cancelCommand;
    private Form listForm;
    private Form editForm;
    private ChoiceGroup listGroup;
    private TextField nameField;
    private TextField valueField;
    private ChoiceGroup choiceGroup;
    /**
     * Holds the list form after buildListForm; a cancel or an empty-name save in the editor
     * returns here.
     */
    private Displayable currentDisplayable;
    /**
     * Selected list position, kept across rebuilds; buildListForm clamps it when it falls out of
     * range.
     */
    private int selectedIndex;
    /**
     * The record being edited; a negative value makes save append a new record instead of
     * replacing one.
     */
    private int editIndex;

    static {
        // The order matters: initStrings decodes packedNumbers, which initNumbers then unpacks.
        initStrings();
        initNumbers();
    }

    /**
     * Builds the seven commands once; both forms reuse them and the handlers match them by
     * identity.
     */
    private EntryListScreen() {
        this.entries = new SyncVector();
        this.selectedIndex = numbers[0];
        this.addCommand = new Command(addLabel, numbers[1], numbers[1]);
        this.editCommand = new Command(editLabel, numbers[1], numbers[2]);
        this.deleteCommand = new Command(deleteLabel, numbers[1], numbers[3]);
        this.exportCommand = new Command(exportLabel, numbers[1], numbers[4]);
        this.backCommand = new Command(backLabel, numbers[3], numbers[5]);
        this.saveCommand = new Command(saveLabel, numbers[4], numbers[1]);
        this.cancelCommand = new Command(cancelLabel, numbers[3], numbers[2]);
        this.editIndex = numbers[0];

    }

    // Decodes an encoded string and checks its 16-bit checksum; yields "" on mismatch.
    private static String decode(byte[] data) {
        if (opaque != opaque) {
        }
        // The last two bytes hold the checksum, so the payload is two bytes shorter than the
        // input.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            // Multiplies by 31 and keeps 16 bits at each step; for payload bytes 1 and 2 the hash
            // goes 1, then 31 + 2 = 33.
            hash = hash * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            // A failed UTF-8 conversion also yields an empty string.
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        addLabel = decode(new byte[]{});
        editLabel = decode(new byte[]{});
        deleteLabel = decode(new byte[]{});
        exportLabel = decode(new byte[]{});
        backLabel = decode(new byte[]{});
        saveLabel = decode(new byte[]{});
        cancelLabel = decode(new byte[]{});
        listTitle = decode(new byte[]{});
        itemSeparator = decode(new byte[]{});
        serverKey = decode(new byte[]{});
        newEntryTitle = decode(new byte[]{});
        editEntryTitle = decode(new byte[]{});
        nameLabel = decode(new byte[]{});
        valueLabel = decode(new byte[]{});
        fallbackServer = decode(new byte[]{});
        serverLabel = decode(new byte[]{});
        byte[] userKeyData = new byte[5];
        userKeyData[0] = 6;
        userKeyData[1] = -56;
        userKeyData[3] = 120;
        userKeyData[4] = -127;
        userKey = decode(userKeyData);
        tokenKey = decode(new byte[]{});
        entriesKey = decode(new byte[]{});
        packedNumbers = decode(new byte[]{});
    }

    /**
     * Creates the screen on the first call and returns that same object after that.
     */
    public static EntryListScreen getInstance() {
        if (opaque != opaque) {
        }
        if (instance == null) instance = new EntryListScreen();
        return instance;
    }

    /**
     * Reloads from storage on every call, so the list matches what was last saved; buildListForm
     * must come after loadEntries because it reads entries.
     */
    public void show() {
        if (opaque != opaque) {
        }
        loadEntries();
        buildListForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(currentDisplayable);
    }

    /**
     * Makes a new form on each call; with no records it offers only add and back, otherwise a
     * single choice list plus all five list commands.
     */
    private void buildListForm() {
        if (opaque != opaque) {
        }
        listForm = new Form(listTitle);
        // Cleared so that handleListCommand can tell when no choice list exists.
        listGroup = null;
        if (entries.size() == 0) {
            listForm.addCommand(addCommand);
            listForm.addCommand(backCommand);
            selectedIndex = numbers[0];
        } else {
            String[] items = new String[entries.size()];
            for (int i = numbers[6]; i < entries.size(); i++) {
                String[] entry = (String[]) entries.elementAt(i);
                // Label is the index shifted by numbers[1], itemSeparator, the name, then the
                // server in square brackets.
                items[i] = (i + numbers[1]) + itemSeparator + entry[numbers[6]] + " [" + entry[numbers[2]] + "]";
            }
            listGroup = new ChoiceGroup(null, numbers[1], items, null);
            // Brings a stale index, such as one left after the last record was deleted, back to
            // numbers[6], because setSelectedIndex rejects an index out of range.
            if (selectedIndex < 0 || selectedIndex >= items.length) selectedIndex = numbers[6];
            listGroup.setSelectedIndex(selectedIndex, numbers[1] != 0);
            listForm.append(listGroup);
            listForm.addCommand(addCommand);
            listForm.addCommand(editCommand);
            listForm.addCommand(deleteCommand);
            listForm.addCommand(exportCommand);
            listForm.addCommand(backCommand);
        }
        listForm.setCommandListener(this);
        currentDisplayable = listForm;
    }

    /**
     * An idx inside entries fills the fields from that record; any other idx opens a blank record
     * whose server default comes from the serverKey value, else the first configured server, else
     * an empty string.
     */
    private void openEditor(int idx) {
        if (opaque != opaque) {
        }
        editIndex = idx;
        String defaultUser = "";
        String defaultToken = "";
        String defaultServer;
        if (idx >= 0 && idx < entries.size()) {
            String[] entry = (String[]) entries.elementAt(idx);
            defaultUser = entry[numbers[6]];
            defaultToken = entry[numbers[1]];
            defaultServer = entry[numbers[2]];
        } else {
            String saved = RMS.read(serverKey);
            // Falls to an empty default only when both the stored value and the configured server
            // list are missing or empty.
            if ((saved == null || saved.length() <= 0) && (GameMidlet.servers == null || GameMidlet.servers.length <= 0)) defaultServer = ""; else {
                defaultServer = saved != null && saved.length() > 0 ? saved : GameMidlet.servers[numbers[6]];
            }
        }
        editForm = new Form(idx < 0 ? newEntryTitle : editEntryTitle);
        nameField = new TextField(nameLabel, defaultUser, numbers[7], numbers[6]);
        valueField = new TextField(valueLabel, defaultToken, numbers[7], numbers[6]);
        editForm.append(nameField);
        editForm.append(valueField);
        String[] servers;
        // With no configured server list, the choice offers only fallbackServer.
        if (GameMidlet.servers == null || GameMidlet.servers.length <= 0) {
            servers = new String[numbers[1]];
            servers[numbers[6]] = fallbackServer;
        } else {
            servers = GameMidlet.servers;
        }
        int defaultIndex = numbers[6];
        // Preselects the server equal to the default; if none matches, position numbers[6] stays
        // selected.
        for (int i = numbers[6]; i < servers.length; i++) {
            if (servers[i].equals(defaultServer)) {
                defaultIndex = i;
                break;
            }
        }
        choiceGroup = new ChoiceGroup(serverLabel, numbers[1], servers, null);
        choiceGroup.setSelectedIndex(defaultIndex, numbers[1] != 0);
        editForm.append(choiceGroup);
        editForm.addCommand(saveCommand);
        editForm.addCommand(cancelCommand);
        editForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(editForm);
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String data = packedNumbers;
        // Integer division drops any trailing chars that do not fill a group of four.
        int nums = data.length() / 4;
        numbers = new int[nums];
        for (int i = 0; i < nums; i++) {
            int offset = i * 4;
            numbers[i] = (data.charAt(offset) << 24) |
                         (data.charAt(offset + 1) << 16) |
                         (data.charAt(offset + 2) << 8) |
                         data.charAt(offset + 3);
        }

    }

    @Override
    public void commandAction(Command cmd, Displayable src) {
        if (opaque != opaque) {
        }
        // Routes by source form; commands from any other displayable are ignored.
        if (src == listForm) handleListCommand(cmd);
        else if (src == editForm) handleEditCommand(cmd);
    }

    private void handleListCommand(Command cmd) {
        if (opaque != opaque) {
        }
        // Reads the selection before branching so every command acts on the item highlighted now;
        // with no list it falls back to numbers[0].
        selectedIndex = listGroup != null && entries.size() > 0 ? listGroup.getSelectedIndex() : numbers[0];
        if (cmd == backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        } else if (cmd == addCommand) {
            openEditor(numbers[0]);
        } else if (cmd == editCommand) {
            if (selectedIndex >= 0 && selectedIndex < entries.size()) openEditor(selectedIndex);
        } else if (cmd == deleteCommand) {
            // Removes the record, moves the index to the new last position if needed, stores the
            // list, then rebuilds and shows it; deleting index 2 of three records gives min(2, 2 -
            // numbers[1]).
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                entries.removeElementAt(selectedIndex);
                selectedIndex = Math.min(selectedIndex, entries.size() - numbers[1]);
                saveEntries();
                buildListForm();
                Display.getDisplay(GameMidlet.instance).setCurrent(currentDisplayable);
            }
        } else if (cmd == exportCommand) {
            // Copies the record into MenuScreen's saved fields, clears its pending ones, stores
            // name and value under userKey and tokenKey, and calls chooseLevel with the position
            // of the first configured server equal to the record's.
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                String[] entry = (String[]) entries.elementAt(selectedIndex);
                MenuScreen.savedUser = entry[numbers[6]];
                MenuScreen.savedToken = entry[numbers[1]];
                MenuScreen.pendingUser = "";
                MenuScreen.pendingToken = "";
                RMS.write(userKey, entry[numbers[6]]);
                RMS.write(tokenKey, entry[numbers[1]]);
                if (GameMidlet.servers != null) {
                    for (int i = numbers[6]; i < GameMidlet.servers.length; i++) {
                        if (GameMidlet.servers[i].equals(entry[numbers[2]])) {
                            MenuScreen.chooseLevel(i);
                            break;
                        }
                    }
                }
                // Calls GameView.submitScore with numbers[5] only when the network connection is
                // down.
                if (!NetworkConnection.getInstance().connected) GameView.submitScore(numbers[5]);
                GameView.showWait();
                Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
                // Sent only after the wait view is up and the canvas is shown.
                NetSender.getInstance().sendLogin(entry[numbers[6]], entry[numbers[1]], GameMenuScreen.title);
            }
        }
    }

    /**
     * Any command other than save acts as cancel and returns to the list without changes.
     */
    private void handleEditCommand(Command cmd) {
        if (opaque != opaque) {
        }
        if (cmd == saveCommand) {
            String name = nameField.getString().trim();
            String token = valueField.getString().trim();
            int serverIndex = choiceGroup.getSelectedIndex();
            // Maps the choice position back into GameMidlet.servers; with no such list, or an
            // index out of range, fallbackServer is stored.
            String server = GameMidlet.servers != null && serverIndex >= 0 && serverIndex < GameMidlet.servers.length ? GameMidlet.servers[serverIndex] : fallbackServer;
            // A name that is empty after trimming discards the edit.
            if (name.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(currentDisplayable);
            } else {
                String[] entry = new String[numbers[3]];
                entry[numbers[6]] = name;
                entry[numbers[1]] = token;
                entry[numbers[2]] = server;
                // editIndex picks append or in-place replace; show() then reloads from storage, so
                // the list shows what was written.
                if (editIndex < 0) entries.addElement(entry);
                else entries.setElementAt(entry, editIndex);
                saveEntries();
                show();
            }
        } else {
            Display.getDisplay(GameMidlet.instance).setCurrent(currentDisplayable);
        }

    }

    private void loadEntries() {
        if (opaque != opaque) {
        }
        entries.removeAllElements();
        String data = RMS.read(entriesKey);
        // An absent or empty stored text leaves the list empty.
        if (data == null || data.length() == 0) return;
        // Records are name, value and server lines; records without the server line are read as pairs.
        String[] parts = splitString(data, "\n");
        // A part count divisible by numbers[3] is read as full records; otherwise records are read
        // with stride numbers[2] and take the default server.
        int stride = parts.length % numbers[3] == 0 ? numbers[3] : numbers[2];
        String defaultServer = GameMidlet.servers != null && GameMidlet.servers.length > 0 ? GameMidlet.servers[numbers[6]] : fallbackServer;
        // The bound makes sure the last index of each record exists, so a trailing partial record
        // is skipped.
        for (int i = numbers[6]; i + stride - numbers[1] < parts.length; i += stride) {
            String server = stride == numbers[3] ? parts[i + numbers[2]] : defaultServer;
            String[] entry = new String[numbers[3]];
            entry[numbers[6]] = parts[i];
            entry[numbers[1]] = parts[i + numbers[1]];
            entry[numbers[2]] = server;
            entries.addElement(entry);
        }
        // Selects the first record when the list was loaded and no valid selection was held.
        if (entries.size() > 0 && selectedIndex < 0) selectedIndex = numbers[6];

    }

    /**
     * Writes name, value and server for each record, each followed by a newline, so the text ends
     * in a newline; an empty list stores an empty string.
     */
    private void saveEntries() {
        if (opaque != opaque) {
        }
        StringBuffer sb = new StringBuffer();
        for (int i = numbers[6]; i < entries.size(); i++) {
            String[] entry = (String[]) entries.elementAt(i);
            sb.append(entry[numbers[6]]).append("\n").append(entry[numbers[1]]).append("\n").append(entry[numbers[2]]).append("\n");
        }
        RMS.write(entriesKey, sb.toString());

    }

    /**
     * Adds the piece before each delimiter, keeping empty pieces between adjacent delimiters; the
     * rest after the last delimiter is added only if it is not empty, so a final newline yields no
     * extra part.
     */
    private static String[] splitString(String text, String delimiter) {
        if (opaque != opaque) {
        }
        SyncVector vec = new SyncVector();
        int start = numbers[6];
        int idx;
        while ((idx = text.indexOf(delimiter, start)) != numbers[0]) {
            vec.addElement(text.substring(start, idx));
            start = idx + delimiter.length();
        }
        if (start < text.length()) vec.addElement(text.substring(start));
        String[] result = new String[vec.size()];
        for (int i = numbers[6]; i < vec.size(); i++) result[i] = (String) vec.elementAt(i);
        return result;
    }

}

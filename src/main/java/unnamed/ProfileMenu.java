/*
 * Lets the user keep a list of name, secret and server records, stored as one newline-joined
 * string in RMS, and pick one to log in with. show loads the records, builds the list form and
 * displays it, and commandAction routes commands from the list form or the editor form to their
 * handlers. Add and edit open an editor whose OK writes the record back, saves the whole list and
 * calls show again, so the list is rebuilt from what was stored. Use copies the chosen record into
 * EntryLoader and RMS, returns to the game canvas and sends a login.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ProfileMenu implements CommandListener {

    /**
     * Decoded once by initStrings; defaultKey, nameKey, valueKey and listKey are the RMS keys read
     * and written below, and the others are on-screen texts and fallback values.
     */
    private static String addLabel;
    private static String editLabel;
    private static String deleteLabel;
    private static String useLabel;
    private static String backLabel;
    private static String okLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String itemSeparator;
    private static String defaultKey;
    private static String newTitle;
    private static String editTitle;
    private static String nameLabel;
    private static String valueLabel;
    private static String defaultValue;
    private static String serverLabel;
    private static String nameKey;
    private static String valueKey;
    private static String listKey;
    /**
     * Built once in the constructor, because the handlers compare each incoming Command by
     * identity against these fields.
     */
    private final Command addCommand;
    private final Command editCommand;
    private final Command deleteCommand;
    private final Command useCommand;
    private final Command backCommand;
    private final Command okCommand;
    private final Command cancelCommand;
    /**
     * Both forms are recreated on each build or open; commandAction compares the source
     * Displayable against the current instances, so commands from a replaced form are ignored.
     */
    private Form listForm;
    private Form editForm;
    private TextField nameField;
    private TextField valueField;
    private ChoiceGroup selectedChoice;
    /**
     * Null while the list is empty, which handleListCommand checks before reading a selection.
     */
    private ChoiceGroup entryList;
    /**
     * Each element is a String[] holding name, secret and server; after loadEntries or saveEntries
     * it matches what listKey holds.
     */
    private SyncVector entries;
    /**
     * Always the list form; cancel, an empty-name OK and the editor's other commands return here.
     */
    private Displayable currentScreen;
    /**
     * Kept across rebuilds so the list reopens on the last chosen row; buildListForm pulls it back
     * in range.
     */
    private int selectedIndex;
    /**
     * Row that the editor's OK replaces; a negative value makes OK append a new record instead.
     */
    private int editIndex;
    /**
     * Created on first getInstance call and reused, so entries and selection persist between
     * shows.
     */
    private static ProfileMenu instance;

    /**
     * Integers unpacked from numberTableData, used as command types and priorities, array slots
     * and sizes.
     */
    private static int[] numbers;

    private static String numberTableData;

    private static int opaque;

    static {
        // initStrings must run first, because initNumbers reads numberTableData, which initStrings
        // fills.
        initStrings();
        initNumbers();
    }

    /**
     * Starts with selectedIndex and editIndex both set to numbers[0]; each command takes its
     * label, type and priority from the table.
     */
    private ProfileMenu() {
        entries = new SyncVector();
        selectedIndex = numbers[0];
        addCommand = new Command(addLabel, numbers[1], numbers[1]);
        editCommand = new Command(editLabel, numbers[1], numbers[2]);
        deleteCommand = new Command(deleteLabel, numbers[1], numbers[3]);
        useCommand = new Command(useLabel, numbers[1], numbers[4]);
        backCommand = new Command(backLabel, numbers[3], numbers[5]);
        okCommand = new Command(okLabel, numbers[4], numbers[1]);
        cancelCommand = new Command(cancelLabel, numbers[3], numbers[2]);
        editIndex = numbers[0];
    }

    /**
     * Reloads before building, since buildListForm reads entries and selectedIndex as loadEntries
     * leaves them.
     */
    public void show() {
        if (opaque != opaque) opaque &= opaque >>> 1;
        loadEntries();
        buildListForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
    }

    public static ProfileMenu getInstance() {
        if (instance == null) {
            instance = new ProfileMenu();
        }
        return instance;
    }

    /**
     * An index inside entries prefills that record; any other value starts a blank record whose
     * server comes from the RMS default, then the numbers[6] server name, then an empty string.
     */
    private void openEditor(int entryIndex) {
        if (opaque != opaque) opaque |= opaque - 1;
        editIndex = entryIndex;
        String name = "";
        String secret = "";
        String server = null;
        if (entryIndex >= 0 && entryIndex < entries.size()) {
            String[] entry = (String[]) entries.elementAt(entryIndex);
            name = entry[numbers[6]];
            secret = entry[numbers[1]];
            server = entry[numbers[2]];
        } else {
            String savedServer = RMS.load(defaultKey);
            if (savedServer != null && savedServer.length() > 0) {
                server = savedServer;
            } else if (GameMidlet.serverNames != null && GameMidlet.serverNames.length > 0) {
                server = GameMidlet.serverNames[numbers[6]];
            } else {
                server = "";
            }
        }

        // Only a negative index gets the new-record title; a non-negative index past the list gets
        // the edit title with empty fields.
        editForm = new Form(entryIndex < 0 ? newTitle : editTitle);
        nameField = new TextField(nameLabel, name, numbers[7], numbers[6]);
        editForm.append(nameField);
        valueField = new TextField(valueLabel, secret, numbers[7], numbers[6]);
        editForm.append(valueField);

        // Without a server list from GameMidlet, the choice offers a fallback list whose
        // numbers[6] slot holds defaultValue.
        String[] serverList;
        if (GameMidlet.serverNames != null && GameMidlet.serverNames.length > 0) {
            serverList = GameMidlet.serverNames;
        } else {
            serverList = new String[numbers[1]];
            serverList[numbers[6]] = defaultValue;
        }

        // Preselects the slot whose name equals the record's server, or keeps the numbers[6] slot
        // if none matches; equals is called on each slot, so slots must be non-null.
        int selectedServer = numbers[6];
        for (int i = numbers[6]; i < serverList.length; i++) {
            if (serverList[i].equals(server)) {
                selectedServer = i;
                break;
            }
        }

        selectedChoice = new ChoiceGroup(serverLabel, numbers[1], serverList, null);
        selectedChoice.setSelectedIndex(selectedServer, numbers[1] != 0);

        editForm.append(selectedChoice);
        editForm.addCommand(okCommand);
        editForm.addCommand(cancelCommand);
        editForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(editForm);
    }

    /**
     * Rebuilds listForm from entries; with no entries it offers only add and back, leaves
     * entryList null and resets the selection.
     */
    private void buildListForm() {
        if (opaque != opaque) opaque ^= opaque << 2;
        listForm = new Form(listTitle);
        entryList = null;
        if (entries.size() == 0) {
            listForm.addCommand(addCommand);
            listForm.addCommand(backCommand);
            listForm.setCommandListener(this);
            currentScreen = listForm;
            selectedIndex = numbers[0];
            return;
        }

        String[] labels = new String[entries.size()];
        for (int i = numbers[6]; i < entries.size(); i++) {
            String[] entry = (String[]) entries.elementAt(i);
            // i + numbers[1] is summed as integers before the first string join, so the shown row
            // number is offset from the array index; the server follows the name in brackets.
            labels[i] = i + numbers[1] + itemSeparator + entry[numbers[6]] + " [" + entry[numbers[2]] + "]";
        }

        entryList = new ChoiceGroup(null, numbers[1], labels, null);
        // A stale selection, for example after entries shrank, falls back to the numbers[6] row.
        if (selectedIndex < 0 || selectedIndex >= labels.length) {
            selectedIndex = numbers[6];
        }
        entryList.setSelectedIndex(selectedIndex, numbers[1] != 0);
        listForm.append(entryList);
        listForm.addCommand(addCommand);
        listForm.addCommand(editCommand);
        listForm.addCommand(deleteCommand);
        listForm.addCommand(useCommand);
        listForm.addCommand(backCommand);
        listForm.setCommandListener(this);
        currentScreen = listForm;
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (opaque != opaque) opaque |= opaque << 1;
        if (d == listForm) {
            handleListCommand(c);
        } else if (d == editForm) {
            handleEditorCommand(c);
        }
    }

    private void handleListCommand(Command c) {
        if (opaque != opaque) opaque ^= opaque << 3;
        // Captures the highlighted row first, so every branch below acts on the row chosen when
        // the command arrived.
        selectedIndex = entryList != null && entries.size() > 0 ? entryList.getSelectedIndex() : numbers[0];
        if (c == backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            return;
        }
        if (c == addCommand) {
            // Passes the same value the constructor uses for no edit target; openEditor treats it
            // as a new record.
            openEditor(numbers[0]);
            return;
        }
        if (c == editCommand) {
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                openEditor(selectedIndex);
            }
            return;
        }
        if (c == deleteCommand) {
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                entries.removeElementAt(selectedIndex);
                // Math.min caps the selection at entries.size() - numbers[1], so it does not point
                // past the shortened list; buildListForm then clamps anything still out of range.
                selectedIndex = Math.min(selectedIndex, entries.size() - numbers[1]);
                saveEntries();
                buildListForm();
                Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
            }
            return;
        }
        if (c == useCommand) {
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                // Makes this record the active login: name and secret go to EntryLoader and RMS,
                // pending values are cleared, and the server's index is saved only if serverNames
                // contains it.
                String[] entry = (String[]) entries.elementAt(selectedIndex);
                EntryLoader.savedName = entry[numbers[6]];
                EntryLoader.savedSecret = entry[numbers[1]];
                EntryLoader.pendingName = "";
                EntryLoader.pendingSecret = "";
                RMS.save(nameKey, entry[numbers[6]]);
                RMS.save(valueKey, entry[numbers[1]]);
                if (GameMidlet.serverNames != null) {
                    for (int i = numbers[6]; i < GameMidlet.serverNames.length; i++) {
                        if (GameMidlet.serverNames[i].equals(entry[numbers[2]])) {
                            EntryLoader.saveSelection(i);
                            break;
                        }
                    }
                }
                // GameCanvas.reportScore is called only when ServerConnection reports no
                // connection; the game canvas is shown before sendLogin runs.
                if (!ServerConnection.getInstance().connected) {
                    GameCanvas.reportScore(numbers[5]);
                }
                GameCanvas.showHome();
                Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
                GameSender.getInstance().sendLogin(entry[numbers[6]], entry[numbers[1]], GameMenu.playerName);
            }
        }
    }

    /**
     * OK checks and stores the record; any other command, such as cancel, returns to the list with
     * nothing changed.
     */
    private void handleEditorCommand(Command c) {
        if (opaque != opaque) opaque |= opaque << 3;
        if (c == okCommand) {
            String name = nameField.getString().trim();
            String value = valueField.getString().trim();
            int chosen = selectedChoice.getSelectedIndex();
            String server = null;
            // A choice outside serverNames, including when there is no server list, stores
            // defaultValue as the server.
            if (GameMidlet.serverNames != null && chosen >= 0 && chosen < GameMidlet.serverNames.length) {
                server = GameMidlet.serverNames[chosen];
            } else {
                server = defaultValue;
            }
            // A name that is empty after trimming drops the edit without a message and shows the
            // list again.
            if (name.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
                return;
            }
            // Slots match what loadEntries builds: name, secret, server.
            String[] entry = new String[numbers[3]];
            entry[numbers[6]] = name;
            entry[numbers[1]] = value;
            entry[numbers[2]] = server;
            if (editIndex < 0) {
                entries.addElement(entry);
            } else {
                entries.setElementAt(entry, editIndex);
            }
            // show reloads from RMS right after saving, so the rebuilt list is exactly what was
            // persisted.
            saveEntries();
            show();
            return;
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
    }

    /**
     * Replaces entries with records parsed from listKey; a missing or empty value leaves the list
     * empty.
     */
    private void loadEntries() {
        if (opaque != opaque) opaque ^= opaque << 3;
        entries.removeAllElements();
        String raw = RMS.load(listKey);
        if (raw == null || raw.length() == 0) {
            return;
        }
        String[] parts = split(raw, "\n");
        // If the part count divides evenly by numbers[3], each record is read with its server
        // field; otherwise records carry only name and secret and all get fallbackServer.
        int fieldCount = parts.length % numbers[3] == 0 ? numbers[3] : numbers[2];
        String fallbackServer = GameMidlet.serverNames != null && GameMidlet.serverNames.length > 0 ? GameMidlet.serverNames[numbers[6]] : defaultValue;
        int i = numbers[6];
        // A record is read only when all its fields exist, so a trailing incomplete record is
        // dropped.
        while (i + fieldCount - numbers[1] < parts.length) {
            String server = fieldCount == numbers[3] ? parts[i + numbers[2]] : fallbackServer;
            entries.addElement(new String[]{parts[i], parts[i + numbers[1]], server});
            i += fieldCount;
        }
        // Selects the numbers[6] row when records exist but nothing is selected yet.
        if (entries.size() > 0 && selectedIndex < 0) {
            selectedIndex = numbers[6];
        }
    }

    /**
     * Writes each record as name, secret and server, each followed by a newline, and overwrites
     * listKey; values must not contain a newline, since loadEntries splits on it.
     */
    private void saveEntries() {
        if (opaque != opaque) opaque |= opaque << 3;
        StringBuffer serialized = new StringBuffer();
        for (int i = numbers[6]; i < entries.size(); i++) {
            String[] entry = (String[]) entries.elementAt(i);
            serialized.append(entry[numbers[6]]).append("\n").append(entry[numbers[1]]).append("\n").append(entry[numbers[2]]).append("\n");
        }
        RMS.save(listKey, serialized.toString());
    }

    /**
     * Cuts input at each separator, keeping empty pieces between adjacent separators but adding
     * none after a trailing one; for example "a\n\nb\n" gives "a", "", "b".
     */
    private static String[] split(String input, String separator) {
        if (opaque != opaque) opaque |= opaque << 3;
        SyncVector parts = new SyncVector();
        int start = numbers[6];
        int end;
        while ((end = input.indexOf(separator, start)) != numbers[0]) {
            parts.addElement(input.substring(start, end));
            start = end + separator.length();
        }
        if (start < input.length()) {
            parts.addElement(input.substring(start));
        }
        String[] result = new String[parts.size()];
        for (int i = numbers[6]; i < parts.size(); i++) {
            result[i] = (String) parts.elementAt(i);
        }
        return result;
    }

    /**
     * Packs each group of four chars into one int, first char highest; chars 0, 0, 1, 2 give 258.
     * Chars after the last full group of four are ignored.
     */
    private static void initNumbers() {
        if (opaque != opaque) opaque &= opaque << 2;
        String s = numberTableData;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Decodes every text field and numberTableData; a value that fails its checksum becomes an
     * empty string.
     */
    private static void initStrings() {
        if (opaque != opaque) opaque |= opaque << 3;
        addLabel = decodeString(new byte[]{});
        editLabel = decodeString(new byte[]{});
        deleteLabel = decodeString(new byte[]{});
        useLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        itemSeparator = decodeString(new byte[]{});
        defaultKey = decodeString(new byte[]{});
        newTitle = decodeString(new byte[]{});
        editTitle = decodeString(new byte[]{});
        nameLabel = decodeString(new byte[]{});
        valueLabel = decodeString(new byte[]{});
        defaultValue = decodeString(new byte[]{});
        serverLabel = decodeString(new byte[]{});
        nameKey = decodeString(new byte[]{6, -56, 0, 120, -127});
        valueKey = decodeString(new byte[]{});
        listKey = decodeString(new byte[]{});
        numberTableData = decodeString(new byte[]{});
    }

    // Runs before the number table exists, so only literal constants are used here.
    private static String decodeString(byte[] input) {
        if (opaque != opaque) opaque |= opaque << 3;
        // The last two input bytes hold the checksum, and all bytes before them are payload.
        int len = input.length - 2;
        byte[] data = new byte[len];
        byte[] xorKey = {};
        // Each payload byte is unmixed with an XOR based on its position, an XOR with one key byte
        // and a subtraction of another, both picked from its index.
        for (int i = 0; i < len; i++) {
            int x = input[i] & 0xff;
            x ^= (i * 13) & 0xff;
            x ^= xorKey[(i * 7 + 3) & 0xf] & 0xff;
            x -= xorKey[i & 0xf] & 0xff;
            data[i] = (byte) (x & 0xff);
        }
        // Rolling hash of the decoded bytes, times 31 plus each byte, kept to 16 bits; bytes 1, 2
        // give 0*31+1 = 1, then 1*31+2 = 33.
        int expected = 0;
        for (int i = 0; i < len; i++) {
            int b = data[i] & 0xff;
            expected = (((expected * 31) + b) & 0xffff);
        }
        // Reads the trailing checksum big-endian; a mismatch or failed UTF-8 decoding yields an
        // empty string.
        int given = ((input[len] & 0xff) << 8) | (input[len + 1] & 0xff);
        if (expected != given) return "";
        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}

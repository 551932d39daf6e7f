/*
 * Keeps a stored list of entries, each a name, a code and a server string, and runs two forms over
 * it: a list screen with add, edit, delete, copy and back commands, and an editor for one entry.
 * show() reloads the list from RMS and rebuilds the list form, and commandAction routes each
 * command by the form that raised it. Edits and deletes rewrite the whole record through
 * saveEntries. Copy hands the chosen name and code to LevelSelectScreen, selects the level whose
 * server matches, and sends them over the network. selectedIndex, editIndex and currentScreen
 * carry state from one call to the next.
 */
package game18;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * One shared instance, reached through getInstance, listens for the commands of both forms.
 */
public final class ScreenController implements CommandListener {
    // Unpacks four characters of the source string into each int.
    private static void initNumbers() {
        String s = numbersSource;
        int len = s.length() / 4;
        numbers = new int[len];
        // Characters are combined big-endian, four per int, so the chars 0, 0, 1, 2 give 1 << 8 |
        // 2 = 258; characters left over past a multiple of four are ignored.
        for (int i = 0; i < len; i++)
            numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
    }

    static {
        // initStrings must run first because initNumbers reads numbersSource, which initStrings
        // fills; the constructor in turn reads numbers.
        initStrings();
        initNumbers();
    }

    /**
     * Row the editor writes back to on save; a negative value makes the save append a new entry
     * instead.
     */
    private int editIndex;
    private static int[] numbers;
    private static ScreenController instance;
    private Displayable currentScreen;
    private Form listForm;
    private Form editForm;
    private ChoiceGroup entryChoice;
    private TextField nameField;
    private TextField codeField;
    private ChoiceGroup serverChoice;
    /**
     * Row highlighted in the list; handleListCommand refreshes it from entryChoice on every
     * command, and buildListForm resets it when it falls out of range.
     */
    private int selectedIndex;
    private final Command addCmd;
    private final Command editCmd;
    private final Command deleteCmd;
    private final Command copyCmd;
    private final Command backCmd;
    private final Command saveCmd;
    private final Command cancelCmd;
    // Each entry is a String[] of {name, code, server}.
    private SyncVector entries;

    /**
     * Each Command takes a label, a command type and a priority from numbers; numbers[0] is the
     * index used here for no selection and no entry under edit.
     */
    private ScreenController() {
        entries = new SyncVector();
        selectedIndex = numbers[0];
        addCmd = new Command(addLabel, numbers[1], numbers[1]);
        editCmd = new Command(editLabel, numbers[1], numbers[2]);
        deleteCmd = new Command(deleteLabel, numbers[1], numbers[3]);
        copyCmd = new Command(copyLabel, numbers[1], numbers[4]);
        backCmd = new Command(backLabel, numbers[3], numbers[5]);
        saveCmd = new Command(saveLabel, numbers[4], numbers[1]);
        cancelCmd = new Command(cancelLabel, numbers[3], numbers[2]);
        editIndex = numbers[0];
    }

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static ScreenController getInstance() {
        if (instance == null)
            instance = new ScreenController();

        return instance;
    }

    /**
     * The order matters: loadEntries refills entries from RMS before buildListForm sizes the
     * choice group from it.
     */
    public void show() {
        loadEntries();
        buildListForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
    }

    /**
     * Builds a new Form on each call; entryChoice is cleared first so that handleListCommand can
     * tell an empty list from a filled one.
     */
    private void buildListForm() {
        listForm = new Form(listTitle);
        entryChoice = null;
        // With no entries only add and back are offered, and the selection is reset.
        if (entries.size() == 0) {
            listForm.addCommand(addCmd);
            listForm.addCommand(backCmd);
            listForm.setCommandListener(this);
            currentScreen = listForm;
            selectedIndex = numbers[0];
            return;
        } else {
            String[] labels = new String[entries.size()];
            for (int i = numbers[6]; i < entries.size(); i++) {
                String[] entry = (String[]) entries.elementAt(i);
                // Each label joins the row position offset by numbers[1], the separator, the name
                // and the server in brackets.
                labels[i] = (i + numbers[1]) + separator + entry[numbers[6]] + " [" + entry[numbers[2]] + "]";
            }

            entryChoice = new ChoiceGroup(null, numbers[1], labels, null);
            // A stale index, such as one left over after a reload with fewer entries, falls back
            // to numbers[6], the index every loop here starts from, so setSelectedIndex always
            // gets a valid position.
            if (selectedIndex < 0 || selectedIndex >= labels.length)
                selectedIndex = numbers[6];
            entryChoice.setSelectedIndex(selectedIndex, numbers[1] != 0);
            listForm.append(entryChoice);
            listForm.addCommand(addCmd);
            listForm.addCommand(editCmd);
            listForm.addCommand(deleteCmd);
            listForm.addCommand(copyCmd);
            listForm.addCommand(backCmd);
            listForm.setCommandListener(this);
            currentScreen = listForm;
            return;
        }
    }

    // Stored data is newline separated; older records hold two fields per entry instead of three.
    private void loadEntries() {
        // Clearing first means a missing or empty record leaves an empty list rather than stale
        // rows.
        entries.removeAllElements();
        String data = RMS.load(entriesKey);
        if (data == null || data.length() == 0)
            return;
        String[] parts = split(data, "\n");
        // A part count divisible by numbers[3], the length of a full entry array, is read as
        // three-field records; any other count is read with numbers[2] fields per record.
        int entrySize = parts.length % numbers[3] == 0 ? numbers[3] : numbers[2];
        // Two-field records get the first configured server, or defaultServer when no servers are
        // configured.
        String fallbackServer = GameMidlet.servers == null || GameMidlet.servers.length <= 0 ? defaultServer : GameMidlet.servers[numbers[6]];
        // A record is started only when all of its fields remain, so a trailing partial record is
        // dropped.
        for (int i = numbers[6]; i + entrySize - numbers[1] < parts.length; i += entrySize) {
            String server = entrySize == numbers[3] ? parts[i + numbers[2]] : fallbackServer;
            String[] entry = new String[numbers[3]];
            entry[numbers[6]] = parts[i];
            entry[numbers[1]] = parts[i + numbers[1]];
            entry[numbers[2]] = server;
            entries.addElement(entry);
        }

        // Gives a newly loaded list that has entries a selection when none was set.
        if (entries.size() > 0 && selectedIndex < 0)
            selectedIndex = numbers[6];
    }

    /**
     * Writes name, code and server in the order loadEntries reads them, each followed by a
     * newline, and replaces the whole record on each save; a newline inside a field would shift
     * every later field on reload.
     */
    private void saveEntries() {
        StringBuffer buf = new StringBuffer();
        for (int i = numbers[6]; i < entries.size(); i++) {
            String[] entry = (String[]) entries.elementAt(i);
            buf.append(entry[numbers[6]]).append("\n").append(entry[numbers[1]]).append("\n").append(entry[numbers[2]]).append("\n");
        }

        RMS.save(entriesKey, buf.toString());
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        // Commands are routed by the identity of the source form; those from any other displayable
        // are ignored.
        if (d == listForm)
            handleListCommand(cmd);
        else if (d == editForm)
            handleEditCommand(cmd);
    }

    private void handleListCommand(Command cmd) {
        // The selection is read back from the choice group before dispatch, so each command below
        // acts on the row the user highlighted.
        selectedIndex = entryChoice != null && entries.size() > 0
                ? entryChoice.getSelectedIndex()
                : numbers[0];
        // Back returns to the game canvas without saving anything.
        if (cmd == backCmd) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            return;
        } else if (cmd == addCmd) {
            // Add passes the no-selection index, and openEditor fills blank fields for any index
            // outside the list.
            openEditor(numbers[0]);
            return;
        } else if (cmd == editCmd) {
            // An index outside the list, as when nothing is selected, makes edit do nothing.
            if (selectedIndex >= 0 && selectedIndex < entries.size())
                openEditor(selectedIndex);
            return;
        } else if (cmd == deleteCmd) {
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                // The record is saved and the form rebuilt at once, so the store and the screen
                // agree after a delete.
                entries.removeElementAt(selectedIndex);
                // The selection is held against the new size, and buildListForm then resets it if
                // the list emptied or the index is still out of range.
                selectedIndex = Math.min(selectedIndex, entries.size() - numbers[1]);
                saveEntries();
                buildListForm();
                Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
                return;
            }
        } else if (cmd == copyCmd && selectedIndex >= 0 && selectedIndex < entries.size()) {
            String[] entry = (String[]) entries.elementAt(selectedIndex);
            LevelSelectScreen.savedName = entry[numbers[6]];
            LevelSelectScreen.savedCode = entry[numbers[1]];
            LevelSelectScreen.pendingName = "";
            LevelSelectScreen.pendingCode = "";
            RMS.save(savedNameKey, entry[numbers[6]]);
            RMS.save(savedCodeKey, entry[numbers[1]]);
            // The entry's server is compared by exact string with each configured server; when
            // none matches, no level is selected.
            if (GameMidlet.servers != null) {
                for (int i = numbers[6]; i < GameMidlet.servers.length; i++) {
                    if (GameMidlet.servers[i].equals(entry[numbers[2]])) {
                        LevelSelectScreen.selectLevel(i);
                        break;
                    }
                }
            }

            // Connects only when the client is not already connected, then shows the wait screen
            // and the game canvas before the name and code are sent.
            if (!NetworkClient.getInstance().connected)
                MainGameCanvas.connectToServer(numbers[5]);
            MainGameCanvas.showPleaseWait();
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            NetworkSender.getInstance().sendLoginInfo(entry[numbers[6]], entry[numbers[1]], MenuScreen.titleText);
        }
    }

    // A negative index opens the editor for a new entry.
    private void openEditor(int index) {
        // editIndex is recorded so that handleEditCommand knows whether to append or replace.
        editIndex = index;
        String name = "";
        String code = "";
        String server;
        if (index >= 0 && index < entries.size()) {
            String[] entry = (String[]) entries.elementAt(index);
            name = entry[numbers[6]];
            code = entry[numbers[1]];
            server = entry[numbers[2]];
        } else {
            // For a new entry the server to preselect is the last saved one, then the first
            // configured one, then an empty string.
            String saved = RMS.load(lastServerKey);
            if (saved != null && saved.length() > 0)
                server = saved;
            else if (GameMidlet.servers != null && GameMidlet.servers.length > 0)
                server = GameMidlet.servers[numbers[6]];
            else
                server = "";
        }

        editForm = new Form(index < 0 ? newTitle : editTitle);
        // Both text fields share the maximum size numbers[7] and the constraints numbers[6].
        nameField = new TextField(nameLabel, name, numbers[7], numbers[6]);
        editForm.append(nameField);
        codeField = new TextField(codeLabel, code, numbers[7], numbers[6]);
        editForm.append(codeField);
        String[] servers;
        // With no configured servers the choice offers only defaultServer, which is also the value
        // a save falls back to.
        if (GameMidlet.servers != null && GameMidlet.servers.length > 0) {
            servers = GameMidlet.servers;
        } else {
            servers = new String[numbers[1]];
            servers[numbers[6]] = defaultServer;
        }
        // A server not found in the list leaves the choice on index numbers[6].
        int selectedServer = numbers[6];
        for (int i = numbers[6]; i < servers.length; i++) {
            if (servers[i].equals(server)) {
                selectedServer = i;
                break;
            }
        }

        serverChoice = new ChoiceGroup(serverLabel, numbers[1], servers, null);
        serverChoice.setSelectedIndex(selectedServer, numbers[1] != 0);
        editForm.append(serverChoice);
        editForm.addCommand(saveCmd);
        editForm.addCommand(cancelCmd);
        editForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(editForm);
    }

    private void handleEditCommand(Command cmd) {
        if (cmd == saveCmd) {
            // Name and code are trimmed, so a name made only of spaces counts as empty.
            String name = nameField.getString().trim();
            String code = codeField.getString().trim();
            int idx = serverChoice.getSelectedIndex();
            String server;
            // The chosen index maps back into GameMidlet.servers; with no server list, or an index
            // outside it, defaultServer is stored, which matches the single option shown in that
            // case.
            if (GameMidlet.servers != null && idx >= 0 && idx < GameMidlet.servers.length)
                server = GameMidlet.servers[idx];
            else
                server = defaultServer;

            // An empty name drops the edit and returns to the list without touching the store.
            if (name.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
                return;
            } else {
                String[] entry = new String[numbers[3]];
                entry[numbers[6]] = name;
                entry[numbers[1]] = code;
                entry[numbers[2]] = server;
                if (editIndex < 0)
                    entries.addElement(entry);
                else
                    entries.setElementAt(entry, editIndex);
                saveEntries();
                // show() reloads from RMS and rebuilds the list, so the screen shows what was just
                // saved.
                show();
                return;
            }
        }
        // Cancel, like any other command, returns to the list screen with nothing changed.
        Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
    }

    // The last two bytes carry a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] data) {
        // Each byte is XORed with (i * 13) & 0xff and with one key byte, then has another key byte
        // subtracted, and is masked to eight bits.
        int encodedLen = data.length - 2;
        byte[] decoded = new byte[encodedLen];
        byte[] key = {};
        for (int i = 0; i < encodedLen; i++) {
            int value = (data[i] & 0xff) ^ ((i * 13) & 0xff);
            value ^= key[(i * 7 + 3) & 0x0f] & (0xff);
            value -= key[i & 0x0f] & 0xff;
            decoded[i] = (byte) (value & 0xff);
        }

        // Rolling 16-bit hash: each byte is added to 31 times the running value and the sum is
        // masked with 0xffff, so the bytes 1 and 2 give 31 * 1 + 2 = 33.
        int checksum = 0;
        for (int i = 0; i < encodedLen; i++)
            checksum = ((checksum * 31) + (decoded[i] & 0xff)) & 0xffff;

        // The expected checksum is the two trailing bytes read big-endian.
        int expected = ((data[encodedLen] & 0xff) << 8) | (data[encodedLen + 1] & 0xff);
        if (checksum != expected)
            return "";
        // The text is built as UTF-8; a failure there also gives "".
        try {
            return new String(decoded, 0, encodedLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Pieces between adjacent delimiters are kept as empty strings, while text after the last
     * delimiter is added only when it is not empty, so "a\n\nb\n" gives a, an empty piece, and b.
     */
    private static String[] split(String text, String delimiter) {
        SyncVector parts = new SyncVector();
        int start = numbers[6];
        int pos;
        while ((pos = text.indexOf(delimiter, start)) != numbers[0]) {
            parts.addElement(text.substring(start, pos));
            start = pos + delimiter.length();
        }

        if (start < text.length())
            parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        for (int i = numbers[6]; i < parts.size(); i++)
            result[i] = (String) parts.elementAt(i);

        return result;
    }

    /**
     * UI labels, RMS keys, the default server and numbersSource, all filled by initStrings.
     */
    private static String serverLabel;
    private static String listTitle;
    private static String newTitle;
    private static String editTitle;
    private static String addLabel;
    private static String editLabel;
    private static String copyLabel;
    private static String backLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String nameLabel;
    private static String codeLabel;
    private static String defaultServer;
    private static String separator;
    private static String lastServerKey;
    private static String savedNameKey;
    private static String savedCodeKey;
    private static String entriesKey;
    private static String deleteLabel;
    private static String numbersSource;

    /**
     * Each label, record key and numbersSource is decoded once at class load; a string that fails
     * its checksum becomes "".
     */
    private static void initStrings() {
        addLabel = decodeString(new byte[]{});
        editLabel = decodeString(new byte[]{});
        deleteLabel = decodeString(new byte[]{});
        copyLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        separator = decodeString(new byte[]{});
        lastServerKey = decodeString(new byte[]{});
        newTitle = decodeString(new byte[]{});
        editTitle = decodeString(new byte[]{});
        nameLabel = decodeString(new byte[]{});
        codeLabel = decodeString(new byte[]{});
        defaultServer = decodeString(new byte[]{});
        serverLabel = decodeString(new byte[]{});
        savedNameKey = decodeString(new byte[]{6, (byte) 200, 0, 120, -127});
        savedCodeKey = decodeString(new byte[]{});
        entriesKey = decodeString(new byte[]{});
        numbersSource = decodeString(new byte[]{});
    }
}

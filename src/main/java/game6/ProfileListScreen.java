/*
 * Lets the user keep saved profiles, each a name, a second value and a server, stored through RMS
 * as one newline-separated record. show() reloads the record into entries and builds the list
 * form. Commands on that form open an edit form, delete an entry, or apply one to
 * WorldSelectScreen, RMS and PacketSender before returning to the game canvas. Saving the edit
 * form adds or replaces an entry, rewrites the record and rebuilds the list. One shared instance
 * carries selectedIndex and editIndex between the two forms, and labels, keys and small integers
 * come from static tables built before any instance exists.
 */
package game6;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

// Список профилей (load / save / use / delete)

public final class ProfileListScreen implements CommandListener {
    /**
     * Shared instance, created lazily by getInstance and reused afterwards.
     */
    private static ProfileListScreen instance;
    private Form listForm;
    private Form editForm;
    private ChoiceGroup listGroup;
    private TextField nameField;
    private TextField valueField;
    private ChoiceGroup serverGroup;

    private Displayable currentScreen;
    /**
     * Each element is a String[] holding name, value and server in the slots intTable[6],
     * intTable[1] and intTable[2]; loadEntries refills it from storage and saveEntries writes it
     * back.
     */
    private SyncedList entries = new SyncedList();
    /**
     * Position of the highlighted list entry, kept across list rebuilds and clamped by showList
     * when it falls out of range.
     */
    private int selectedIndex;
    private int editIndex;  // < 0 => новый

    private static int guardFlag = 0;
    private static String newLabel;
    private static String editLabel;
    private static String deleteLabel;
    private static String useLabel;
    private static String backLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String indexSeparator;
    private static String lastNameKey;
    private static String lastValueKey;
    private static String storageKey;
    private static int[] intTable;
    private static String intTableData;
    /**
     * These instance initializers read intTable, so they rely on the static block having already
     * run initIntTable; they run on each construction, after class initialization.
     */
    private final Command cmdNew = new Command(newLabel, intTable[1], intTable[1]);
    private final Command cmdEdit = new Command(editLabel, intTable[1], intTable[2]);
    private final Command cmdDelete = new Command(deleteLabel, intTable[1], intTable[3]);
    private final Command cmdUse = new Command(useLabel, intTable[1], intTable[4]);
    private final Command cmdBack = new Command(backLabel, intTable[3], intTable[5]);

    // кнопки формы создания / редактирования профиля
    private final Command cmdSave = new Command(saveLabel, intTable[4], intTable[1]);
    private final Command cmdCancel = new Command(cancelLabel, intTable[3], intTable[2]);
    private static String newFormTitle;
    private static String editFormTitle;
    private static String nameLabel;
    private static String valueLabel;
    private static String serverLabel;
    private static String defaultServer;
    private static String serverRecordKey;

    static {
        // initStrings must run first because initIntTable reads intTableData, which initStrings
        // assigns.
        initStrings();
        initIntTable();
    }

    private ProfileListScreen() {
        selectedIndex = intTable[0];
        editIndex = intTable[0];
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ProfileListScreen getInstance() {
        if (instance == null) {
            instance = new ProfileListScreen();
        }
        return instance;
    }

    /**
     * Reloads entries from storage before building the list, so the form reflects what saveEntries
     * last wrote; unlike showList, it also makes the form current.
     */
    public void show() {
        loadEntries();
        showList();
        Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
    }

    /**
     * Builds a new list form on each call and stores it in currentScreen without displaying it, so
     * callers must call setCurrent themselves. With no entries it offers only New and Back and
     * leaves listGroup null, which handleListCommand checks before reading a selection.
     */
    private void showList() {
        listForm = new Form(listTitle);
        listGroup = null;
        if (entries.size() == 0) {
            listForm.addCommand(cmdNew);
            listForm.addCommand(cmdBack);
            listForm.setCommandListener(this);
            currentScreen = listForm;
            selectedIndex = intTable[0];
            return;
        }
        String[] labels = new String[entries.size()];
        for (int i = intTable[6]; i < entries.size(); i++) {
            String[] arr = (String[]) entries.elementAt(i);
            // The displayed number is i plus intTable[1], added as integers before string
            // concatenation begins; the separator, the name and the bracketed server follow.
            labels[i] = i + intTable[1] + indexSeparator + arr[intTable[6]] + " [" + arr[intTable[2]] + "]";
        }
        listGroup = new ChoiceGroup(null, intTable[1], labels, null);
        // A stale selection, for example after a reload that returns fewer entries, falls back to
        // the intTable[6] slot.
        if (selectedIndex < 0 || selectedIndex >= labels.length) {
            selectedIndex = intTable[6];
        }
        listGroup.setSelectedIndex(selectedIndex, intTable[1] != 0);
        listForm.append(listGroup);
        listForm.addCommand(cmdNew);
        listForm.addCommand(cmdEdit);
        listForm.addCommand(cmdDelete);
        listForm.addCommand(cmdUse);
        listForm.addCommand(cmdBack);
        listForm.setCommandListener(this);
        currentScreen = listForm;
    }

    /**
     * An index inside entries prefills the fields from that entry. Any other index is treated as a
     * new profile: the server defaults to the value stored under serverRecordKey, otherwise to the
     * first known server, otherwise it stays empty.
     */
    private void showEditForm(int index) {
        editIndex = index;
        String name = "";
        String password = "";
        String server = "";
        if (index >= 0 && index < entries.size()) {
            String[] arr = (String[]) entries.elementAt(index);
            name = arr[intTable[6]];
            password = arr[intTable[1]];
            server = arr[intTable[2]];
        } else {
            String currentSelection = RMS.read(serverRecordKey);
            if (currentSelection != null && currentSelection.length() > 0) {
                server = currentSelection;
            } else if (GameMidlet.servers != null && GameMidlet.servers.length > 0) {
                server = GameMidlet.servers[intTable[6]];
            }
        }
        // A negative index picks the title for a new profile; any other index picks the edit
        // title.
        editForm = new Form(index < 0 ? newFormTitle : editFormTitle);
        nameField = new TextField(nameLabel, name, intTable[7], intTable[6]);
        valueField = new TextField(valueLabel, password, intTable[7], intTable[6]);
        editForm.append(nameField);
        editForm.append(valueField);
        String[] serverNames;
        // Without a server list, the choice offers only defaultServer, so the form always has at
        // least one option.
        if (GameMidlet.servers != null && GameMidlet.servers.length > 0) {
            serverNames = GameMidlet.servers;
        } else {
            serverNames = new String[intTable[1]];
            serverNames[intTable[6]] = defaultServer;
        }
        int serverIndex = intTable[6];
        // Preselects the server whose name matches; if none matches, the choice stays on the
        // intTable[6] slot.
        for (int i = intTable[6]; i < serverNames.length; i++) {
            if (serverNames[i].equals(server)) {
                serverIndex = i;
                break;
            }
        }
        serverGroup = new ChoiceGroup(serverLabel, intTable[1], serverNames, null);
        serverGroup.setSelectedIndex(serverIndex, intTable[1] != 0);
        editForm.append(serverGroup);
        editForm.addCommand(cmdSave);
        editForm.addCommand(cmdCancel);
        editForm.setCommandListener(this);
        // Unlike showList, this displays its form directly.
        Display.getDisplay(GameMidlet.instance).setCurrent(editForm);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        // Dispatches by form identity. Each rebuild creates new Form objects, so commands from an
        // older form match neither branch and are ignored.
        if (displayable == listForm) {
            handleListCommand(command);
        } else if (displayable == editForm) {
            handleEditCommand(command);
        }
    }

    private void handleListCommand(Command command) {
        // The selection is read before any branch runs; when the list is empty or has no choice
        // group, it becomes intTable[0].
        selectedIndex = listGroup != null && entries.size() > 0 ? listGroup.getSelectedIndex() : intTable[0];
        if (command == cmdBack) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
        } else if (command == cmdNew) {
            showEditForm(intTable[0]);
        } else if (command == cmdEdit) {
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                showEditForm(selectedIndex);
            }
        } else if (command == cmdDelete) {
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                entries.removeElementAt(selectedIndex);
                // The selection keeps its position unless it now lies past the end, in which case
                // it moves to size minus intTable[1]. An emptied list is handled by showList's
                // empty branch.
                selectedIndex = Math.min(selectedIndex, entries.size() - intTable[1]);
                // The record is saved and the list rebuilt, then the rebuilt form is shown
                // explicitly because showList does not do that.
                saveEntries();
                showList();
                Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
            }
        } else if (command == cmdUse && selectedIndex >= 0 && selectedIndex < entries.size()) {
            // Applying a profile copies its name and value into WorldSelectScreen and clears the
            // pending fields. It stores both under the last-used keys and selects the world whose
            // server name matches; with no match, the world selection is unchanged. It then shows
            // the main menu on the canvas and sends the name, the value and MainMenuScreen.title.
            String[] data = (String[]) entries.elementAt(selectedIndex);
            WorldSelectScreen.playerName = data[intTable[6]];
            WorldSelectScreen.playerCode = data[intTable[1]];
            WorldSelectScreen.pendingName = "";
            WorldSelectScreen.pendingCode = "";
            RMS.write(lastNameKey, data[intTable[6]]);
            RMS.write(lastValueKey, data[intTable[1]]);
            if (GameMidlet.servers != null) {
                for (int i = intTable[6]; i < GameMidlet.servers.length; i++) {
                    if (GameMidlet.servers[i].equals(data[intTable[2]])) {
                        WorldSelectScreen.selectWorld(i);
                        break;
                    }
                }
            }
            // The version screen is shown only when the app is not paused.
            if (!AppState.getInstance().paused) {
                GameCanvas.showVersion(intTable[5]);
            }
            GameCanvas.showMainMenu();
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            PacketSender.getInstance().sendThreeStrings(data[intTable[6]], data[intTable[1]], MainMenuScreen.title);
        }
    }

    /**
     * Save trims both fields and takes the server from GameMidlet.servers when the chosen index is
     * valid there, otherwise defaultServer. An empty name returns to the list without storing
     * anything. Any other command acts as cancel.
     */
    private void handleEditCommand(Command command) {
        if (command == cmdSave) {
            String name = nameField.getString().trim();
            String value = valueField.getString().trim();
            int serverIdx = serverGroup.getSelectedIndex();
            String server = GameMidlet.servers != null && serverIdx >= 0 && serverIdx < GameMidlet.servers.length ? GameMidlet.servers[serverIdx] : defaultServer;
            if (name.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
                return;
            }
            String[] entry = new String[intTable[3]];
            entry[intTable[6]] = name;
            entry[intTable[1]] = value;
            entry[intTable[2]] = server;
            // A negative editIndex appends a new entry; otherwise the entry at editIndex is
            // replaced in place.
            if (editIndex < 0) {
                entries.addElement(entry);
            } else {
                entries.setElementAt(entry, editIndex);
            }
            saveEntries();
            // show() reloads the record just written, so the list is rebuilt from storage rather
            // than from memory.
            show();
        } else {
            Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
        }
    }

    /**
     * Clears entries first, so a missing or empty record leaves an empty list.
     */
    private void loadEntries() {
        entries.removeAllElements();
        String data = RMS.read(storageKey);
        if (data == null || data.length() == 0) {
            return;
        }
        String[] parts = split(data, "\n");

        // When the line count divides evenly by the full entry width intTable[3], each group of
        // that many lines is name, value and server. Otherwise groups of intTable[2] lines are
        // read, and each entry gets defaultServerForOldEntries as its server.
        int chunk = parts.length % intTable[3] == 0 ? intTable[3] : intTable[2];
        String defaultServerForOldEntries = GameMidlet.servers != null && GameMidlet.servers.length > 0 ? GameMidlet.servers[intTable[6]] : defaultServer;
        // The condition requires a group's last line to exist, so an incomplete trailing group is
        // dropped.
        for (int i = intTable[6]; i + chunk - intTable[1] < parts.length; i += chunk) {
            String server = chunk == intTable[3] ? parts[i + intTable[2]] : defaultServerForOldEntries;
            String[] entry = new String[intTable[3]];
            entry[intTable[6]] = parts[i];
            entry[intTable[1]] = parts[i + intTable[1]];
            entry[intTable[2]] = server;
            entries.addElement(entry);
        }
        // Selects the first entry only when nothing was selected and at least one entry exists.
        if (entries.size() > 0 && selectedIndex < 0) {
            selectedIndex = intTable[6];
        }
    }

    /**
     * Rewrites the whole record, with each entry as three lines that each end in a newline; this
     * is the full-width layout that loadEntries reads first.
     */
    private void saveEntries() {
        StringBuffer sb = new StringBuffer();
        for (int i = intTable[6]; i < entries.size(); i++) {
            String[] arr = (String[]) entries.elementAt(i);
            sb.append(arr[intTable[6]]).append("\n").append(arr[intTable[1]]).append("\n").append(arr[intTable[2]]).append("\n");
        }
        RMS.write(storageKey, sb.toString());
    }

    /**
     * Cuts data at each separator found by indexOf until no further separator is matched. A piece
     * after the last separator is kept only when start is still inside the string, so "a\nb\n"
     * gives two pieces and no trailing empty one, while "a\n\nb" keeps its empty middle piece.
     */
    private static String[] split(String data, String separator) {
        SyncedList list = new SyncedList();
        int start = intTable[6];
        int pos;
        while ((pos = data.indexOf(separator, start)) != intTable[0]) {
            list.addElement(data.substring(start, pos));
            start = pos + separator.length();
        }
        if (start < data.length()) {
            list.addElement(data.substring(start));
        }
        String[] result = new String[list.size()];
        for (int i = intTable[6]; i < list.size(); i++) {
            result[i] = (String) list.elementAt(i);
        }
        return result;
    }

    // таблица целых констант: по четыре символа строки на число
    private static void initIntTable() {
        String src = intTableData;
        int[] table = new int[src.length() / 4];
        for (int i = intTableData.length() / 4 - 1; i >= 0; i--) {
            // Packs four characters big-endian into one int: chars 0, 0, 1, 2 give 258. Each char
            // is expected to be below 256, since a larger one would overlap the neighbouring
            // byte's bits, and leftover characters beyond a multiple of four are ignored.
            table[i] = (intTableData.charAt(i << 2) << 24) | (intTableData.charAt((i << 2) + 1) << 16) | (intTableData.charAt((i << 2) + 2) << 8) | (intTableData.charAt((i << 2) + 3));
        }
        intTable = table;
    }

    /**
     * Assigns every label and key; intTableData is set here because initIntTable reads it next.
     */
    private static void initStrings() {
        newLabel = decodeString(new byte[]{});
        editLabel = decodeString(new byte[]{});
        deleteLabel = decodeString(new byte[]{});
        useLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        // разделитель после номера в списке
        indexSeparator = decodeString(new byte[]{});
        lastNameKey = decodeString(new byte[]{6, -56, 0, 120, -127});
        lastValueKey = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        newFormTitle = decodeString(new byte[]{});
        editFormTitle = decodeString(new byte[]{});
        nameLabel = decodeString(new byte[]{});
        valueLabel = decodeString(new byte[]{});
        defaultServer = decodeString(new byte[]{});
        serverLabel = decodeString(new byte[]{});
        serverRecordKey = decodeString(new byte[]{});

        intTableData = decodeString(new byte[]{});
    }

    // расшифровка строки; два последних байта — контрольная сумма
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each output byte is the input byte XORed with i*13 and with a key byte picked by
            // (i*7+3)&15, minus the key byte at i&15, kept to eight bits.
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            // A 16-bit rolling hash of the output: bytes 1 then 2 give 1, then 1*31+2 = 33, which
            // must match the two tail bytes 0 and 33.
            hash = hash * 31 + (out[i] & 0xff) & 0xffff;
        }
        // A checksum mismatch, like a failed UTF-8 conversion, yields an empty string rather than
        // an exception.
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}

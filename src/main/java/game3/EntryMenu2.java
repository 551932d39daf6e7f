/*
 * Keeps a list of saved entries, each a string array holding a name, a value and a server name, on
 * lcdui forms, and lets the user add, edit, delete or use one. Using an entry does several things:
 * it copies the name and value into LevelMenu and RMS, selects the matching server, connects if
 * offline and sends the pair through ServerSender. show reloads the list from RMS and rebuilds the
 * list form, and commandAction routes each command by the form that raised it. A save in the
 * editor writes every entry back to RMS and calls show again. The forms, fields and the selected
 * and edited indexes are instance state shared by these calls, so openEditor must run before
 * handleEditorCommand reads its fields.
 */
package game3;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class EntryMenu2 implements CommandListener {

    private static String newLabel;
    private static String editLabel;
    private static String deleteLabel;
    private static String useLabel;
    private static String backLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String entrySeparator;
    private static String serverKey;
    private static String newTitle;
    private static String editTitle;
    private static String nameLabel;
    private static String valueLabel;
    private static String defaultServer;
    private static String serverLabel;
    private static String userNameKey;
    private static String passwordKey;
    private static String entriesKey;
    private static String numbersData;
    /**
     * Every index, Command type, priority and field size in this class is read from this array
     * rather than written literally, so it must be filled before the first instance is built.
     */
    private static int[] numbers;

    /**
     * Order matters here: unpackNumbers reads numbersData, which initStrings sets.
     */
    static
    {
        initStrings();
        unpackNumbers();
    }

    /**
     * Created on the first getInstance call and then reused, so entries and selection survive
     * between visits to the menu.
     */
    private static EntryMenu2 instance;
    private final Command cmdBack;
    private final Command cmdNew;
    private final Command cmdEdit;
    private final Command cmdDelete;
    private final Command cmdUse;
    private final Command cmdSave;
    private final Command cmdCancel;
    /**
     * Holds String[] entries in list order, and the list form's choice indexes map directly onto
     * it.
     */
    private SyncVector entries = new SyncVector();
    private Form mainForm;
    private Form editForm;
    private Displayable currentScreen;
    private ChoiceGroup entryChoice;
    private ChoiceGroup serverChoice;
    private TextField nameField;
    private TextField valueField;
    /**
     * A value below zero marks a new entry. In that case Save appends instead of replacing, and
     * the editor shows newTitle.
     */
    private int editIndex;
    /**
     * Kept across rebuilds so the list reopens on the last chosen entry, and clamped in
     * buildMainForm when it falls out of range.
     */
    private int selectedIndex;

    private EntryMenu2()
    {
        selectedIndex = numbers[0];
        cmdBack = new Command(backLabel, numbers[3], numbers[5]);
        cmdNew = new Command(newLabel, numbers[1], numbers[1]);
        cmdEdit = new Command(editLabel, numbers[1], numbers[2]);
        cmdDelete = new Command(deleteLabel, numbers[1], numbers[3]);
        cmdUse = new Command(useLabel, numbers[1], numbers[4]);
        cmdSave = new Command(saveLabel, numbers[4], numbers[1]);
        cmdCancel = new Command(cancelLabel, numbers[3], numbers[2]);
        editIndex = numbers[0];
    }

    private static void initStrings()
    {
        newLabel = decode(new byte[]{});
        editLabel = decode(new byte[]{});
        deleteLabel = decode(new byte[]{});
        useLabel = decode(new byte[]{});
        backLabel = decode(new byte[]{});
        saveLabel = decode(new byte[]{});
        cancelLabel = decode(new byte[]{});
        listTitle = decode(new byte[]{});
        entrySeparator = decode(new byte[]{});
        serverKey = decode(new byte[]{});
        newTitle = decode(new byte[]{});
        editTitle = decode(new byte[]{});
        nameLabel = decode(new byte[]{});
        valueLabel = decode(new byte[]{});
        defaultServer = decode(new byte[]{});
        serverLabel = decode(new byte[]{});
        byte[] bs = new byte[5];
        bs[0] = 6;
        bs[1] = -56;
        bs[3] = 120;
        bs[4] = -127;
        userNameKey = decode(bs);
        passwordKey = decode(new byte[]{});
        entriesKey = decode(new byte[]{});
        numbersData = decode(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decode(byte[] data)
    {
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each output byte is the input byte XORed with i*13 and with the key byte at
            // (i*7+3)&15, minus the key byte at i&15, all taken modulo 256.
            result[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            // A 16-bit rolling hash of the decoded bytes. For example, bytes 0x41,0x42 give 65,
            // then 65*31+66 = 2081 = 0x0821.
            hash = hash * 31 + (result[i] & 0xff) & 0xffff;
        }
        // The hash is compared with the two trailing bytes read big-endian, so 2081 needs trailing
        // bytes 0x08,0x21. A mismatch yields the empty string.
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Each number is packed into four chars, high byte first.
    private static void unpackNumbers()
    {
        String data = numbersData;
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Any chars left over after the last full group of four are ignored. For example,
            // chars 0,0,1,0x2C give 0x12C = 300.
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    public static EntryMenu2 getInstance()
    {
        if (instance == null) {
            instance = new EntryMenu2();
        }
        return instance;
    }

    /**
     * Reloads from RMS before building, so the list always reflects what saveEntries last stored.
     */
    public void show() 
    {
        loadEntries();
        buildMainForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
    }

    @Override
    public void commandAction(Command cmd, Displayable d)
    {
        if (d == mainForm) {
            handleMainCommand(cmd);
        } else if (d == editForm) {
            handleEditorCommand(cmd);
        }
    }

    private void buildMainForm()
    {
        // A fresh form is built each time, so commands and items never pile up across rebuilds.
        mainForm = new Form(listTitle);
        // Cleared so that handleMainCommand sees null when the list is empty and does not read a
        // stale choice group.
        entryChoice = null;

        // With no entries, only New and Back are offered, since edit, delete and use need a
        // selection.
        if (entries.size() == 0) {
            mainForm.addCommand(cmdNew);
            mainForm.addCommand(cmdBack);
            mainForm.setCommandListener(this);
            currentScreen = mainForm;
            selectedIndex = numbers[0];
            return;
        }

        String choiceNames[] = new String[entries.size()];

        for (int i = numbers[6]; i < entries.size(); i++) {
            String entry[] = (String[]) entries.elementAt(i);
            // The label is the position offset by numbers[1], then the separator, the name, and
            // the server in brackets.
            choiceNames[i] = (i + numbers[1]) + entrySeparator + entry[numbers[6]] + " [" + entry[numbers[2]] + "]";
        }

        entryChoice = new ChoiceGroup(null, numbers[1], choiceNames, null);
        // The stored selection can be out of range after deletes or a reload with fewer entries,
        // so it falls back to numbers[6].
        if (selectedIndex < 0 || selectedIndex >= choiceNames.length) {
            selectedIndex = numbers[6];
        }
        entryChoice.setSelectedIndex(selectedIndex, numbers[1] != 0);
        mainForm.append(entryChoice);
        mainForm.addCommand(cmdNew);
        mainForm.addCommand(cmdEdit);
        mainForm.addCommand(cmdDelete);
        mainForm.addCommand(cmdUse);
        mainForm.addCommand(cmdBack);
        mainForm.setCommandListener(this);
        currentScreen = mainForm;
    }
    
    private void handleMainCommand(Command command)
    {
        // The current selection is read once before branching, so every command acts on what is
        // highlighted now.
        selectedIndex = (entryChoice == null || entries.size() <= 0) ? numbers[0] : entryChoice.getSelectedIndex();

        if (command == cmdBack) {
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
        } else if (command == cmdNew) {
            openEditor(numbers[0]);
        } else if (command == cmdEdit) {
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                openEditor(selectedIndex);
            }
        } else if (command == cmdDelete) {
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                entries.removeElementAt(selectedIndex);
                // Keeps the cursor at the same position, or moves it to the new last entry if the
                // last one was removed.
                selectedIndex = Math.min(selectedIndex, entries.size() - numbers[1]);
                // The full list is rewritten to RMS before rebuilding, so the shown list and the
                // stored record stay in step.
                saveEntries();
                buildMainForm();
                Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
            }
        } else if (command == cmdUse) {
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                String entry[] = (String[]) entries.elementAt(selectedIndex);
                // Pending credentials are cleared so that only the chosen entry's name and value
                // are in effect.
                LevelMenu.userName = entry[numbers[6]];
                LevelMenu.password = entry[numbers[1]];
                LevelMenu.pendingUserName = "";
                LevelMenu.pendingPassword = "";

                // Persisted under fixed keys so the choice outlasts this menu.
                RMS.write(userNameKey, entry[numbers[6]]);
                RMS.write(passwordKey, entry[numbers[1]]);

                // Linear search for a level id equal to the entry's server. If none matches, the
                // server selection is left unchanged.
                if (GameMidlet.levelIds != null) {
                    for (int i = numbers[6]; i < GameMidlet.levelIds.length; i++) {
                        if (GameMidlet.levelIds[i].equals(entry[numbers[2]])) {
                            LevelMenu.selectServer(i);
                            break;
                        }
                    }
                }

                // Connects only when the network connection reports offline, so an existing
                // session is not reopened.
                if (!NetworkConnection.getInstance().online) {
                    MainCanvas.connect(numbers[5]);
                }

                MainCanvas.showHome();
                Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
                // Sent after the screen switch, with the chosen name and value plus the menu
                // title.
                ServerSender.getInstance().sendThreeStrings(entry[numbers[6]], entry[numbers[1]], GameMenuScreen.menuTitle);
            }
        }
    }

    private void openEditor(int editIndex)
    {
        this.editIndex = editIndex;
        String name = "";
        String value = "";
        String serverName;

        // An existing entry fills the fields. A new one takes its server from the last value
        // stored under serverKey, then the first level id, then the empty string.
        if (editIndex >= 0 && editIndex < entries.size()) {
            String entry[] = (String[]) entries.elementAt(editIndex);
            name = entry[numbers[6]];
            value = entry[numbers[1]];
            serverName = entry[numbers[2]];
        } else {
            String lastServerName = RMS.read(serverKey);
            if (lastServerName != null && lastServerName.length() > 0) {
                serverName = lastServerName;
            } else if (GameMidlet.levelIds != null && GameMidlet.levelIds.length > 0) {
                serverName = GameMidlet.levelIds[numbers[6]];
            } else {
                serverName = "";
            }
        }

        editForm = new Form(editIndex < 0 ? newTitle : editTitle);
        editForm.append(nameField = new TextField(nameLabel, name, numbers[7], numbers[6]));
        editForm.append(valueField = new TextField(valueLabel, value, numbers[7], numbers[6]));

        String serverNames[];
        // Without level ids, the server choice holds the single default server name.
        if (GameMidlet.levelIds != null && GameMidlet.levelIds.length > 0) {
            serverNames = GameMidlet.levelIds;
        } else {
            serverNames = new String[numbers[1]];
            serverNames[numbers[6]] = defaultServer;
        }

        String[] serverNames_ = serverNames;
        int choiceIndex = numbers[6];

        // If the entry's server is not among the choices, the selection stays at numbers[6].
        for (int i = numbers[6]; i < serverNames_.length; i++) {
            if (serverNames_[i].equals(serverName)) {
                choiceIndex = i;
                break;
            }
        }

        serverChoice = new ChoiceGroup(serverLabel, numbers[1], serverNames_, null);
        serverChoice.setSelectedIndex(choiceIndex, numbers[1] != 0);
        editForm.append(serverChoice);
        editForm.addCommand(cmdSave);
        editForm.addCommand(cmdCancel);
        editForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(editForm);
    }

    private void handleEditorCommand(Command command)
    {
        if (command == cmdSave) {
            String entryName = nameField.getString().trim();
            String entryValue = valueField.getString().trim();

            int serverIndex = serverChoice.getSelectedIndex();
            // A null levelIds or an out-of-range index falls back to defaultServer. This also
            // covers the case where the editor offered only that default.
            String server = GameMidlet.levelIds != null && serverIndex >= 0 && serverIndex < GameMidlet.levelIds.length ? GameMidlet.levelIds[serverIndex] : defaultServer;

            // A name that is empty after trimming discards the edit and returns to the list
            // without saving.
            if (entryName.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
                return;
            }

            String entry[] = new String[numbers[3]];
            entry[numbers[6]] = entryName;
            entry[numbers[1]] = entryValue;
            entry[numbers[2]] = server;

            if (editIndex < 0) {
                entries.addElement(entry);
            } else {
                // Replaces in place, so the edited entry keeps its position in the list.
                entries.setElementAt(entry, editIndex);
            }

            saveEntries();
            // show reloads from RMS, so the list is rebuilt from what was just written.
            show();
        } else {
            // Any other command, the cancel one, returns to the list without saving.
            Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
        }
    }

    private void loadEntries()
    {
        // Cleared first so that repeated show calls do not duplicate entries.
        entries.removeAllElements();
        String record = RMS.read(entriesKey);
        if (record == null || record.length() == 0) {
            return;
        }

        String values[] = split(record, "\n");
        // A value count that divides evenly by numbers[3] is read as full records with a server.
        // Otherwise records of numbers[2] values are read, and fallbackServer is used for each.
        int stride = (values.length % numbers[3] == 0) ? numbers[3] : numbers[2];
        String fallbackServer = GameMidlet.levelIds != null && GameMidlet.levelIds.length > 0 ? GameMidlet.levelIds[numbers[6]] : defaultServer;

        // The loop runs only while a whole record fits, so trailing values that do not fill a
        // stride are dropped.
        for (int i = numbers[6]; i + stride - numbers[1] < values.length; i += stride) {
            String server = stride == numbers[3] ? values[i + numbers[2]] : fallbackServer;
            String entry[] = new String[numbers[3]];
            entry[numbers[6]] = values[i];
            entry[numbers[1]] = values[i + numbers[1]];
            entry[numbers[2]] = server;
            entries.addElement(entry);
        }

        // Ensures a loaded, non-empty list starts with a valid selection.
        if (entries.size() > 0 && selectedIndex < 0) {
            selectedIndex = numbers[6];
        }
    }

    private void saveEntries()
    {
        // Each entry is written as name, value and server, each followed by "\n". This is the
        // full-record layout loadEntries expects.
        StringBuffer record = new StringBuffer();
        for (int i = numbers[6]; i < entries.size(); i++) {
            String entry[] = (String[]) entries.elementAt(i);
            record.append(entry[numbers[6]]).append("\n");
            record.append(entry[numbers[1]]).append("\n").append(entry[numbers[2]]).append("\n");
        }
        RMS.write(entriesKey, record.toString());
    }

    private static String[] split(String source, String separator)
    {
        SyncVector parts = new SyncVector();
        int start = numbers[6];

        // Splitting stops when indexOf returns numbers[0]. Empty pieces between adjacent
        // separators are kept.
        for (int end; (end = source.indexOf(separator, start)) != numbers[0]; start = end + separator.length()) {
            parts.addElement(source.substring(start, end));
        }

        // A tail after the last separator is added only if it is non-empty, so a record ending in
        // a separator yields no trailing empty part.
        if (start < source.length()) {
            parts.addElement(source.substring(start));
        }

        String parts_[] = new String[parts.size()];
        for (int i = numbers[6]; i < parts.size(); i++) {
            parts_[i] = (String) parts.elementAt(i);
        }

        return parts_;
    }

}

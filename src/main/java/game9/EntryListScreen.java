/*
 * Keeps a list of saved entries, each holding a name, a value and an option, and lets the user
 * add, edit, delete or load one. showList reads the list from storage under entriesKey, builds a
 * fresh list form and makes it current. commandAction then routes each command to the list or edit
 * handler, depending on which form it came from. Saving from the edit form updates the in-memory
 * vector, writes it back through saveEntries and calls showList again. Loading an entry copies it
 * into GameSelectScreen and storage, selects the matching option, sends it through PacketSender
 * and returns to the game canvas.
 */
package game9;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * getInstance hands out one shared instance; its private constructor reads menuNumbers, so the
 * static initializer must already have filled that array.
 */
public final class EntryListScreen implements CommandListener {
    private static EntryListScreen instance;

    private static String addLabel;
    private static String editLabel;
    private static String deleteLabel;
    private static String loadLabel;
    private static String backLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String itemSeparator;
    private static String defaultKey;
    private static String newTitle;
    private static String editTitle;
    private static String nameLabel;
    private static String valueLabel;
    private static String emptyOption;
    private static String optionLabel;
    private static String nameKey;
    private static String valueKey;
    private static String entriesKey;
    private static String numbersData;
    private static int guardFlag;
    /**
     * Integers unpacked from numbersData, used as entry slot indexes, command types and
     * priorities, and text field sizes; every method depends on the static initializer having
     * filled it.
     */
    private static int[] menuNumbers;

    private final Command cmdAdd;
    private final Command cmdEdit;
    private final Command cmdDelete;
    private final Command cmdLoad;
    private final Command cmdBack;
    /**
     * In-memory copy of the stored list; each element is a String[] with name, value and option at
     * slots menuNumbers[6], [1] and [2]. loadEntries rebuilds it from storage and saveEntries
     * writes it back.
     */
    private SyncVector entries = new SyncVector();
    /**
     * Last highlighted row, kept across rebuilds so the list reopens on the same entry; buildList
     * moves it back into range when it is stale.
     */
    private int selectedIndex;
    private Form listForm;
    private ChoiceGroup listChoice;
    private Form editForm;
    private TextField nameField;
    private TextField valueField;
    private ChoiceGroup optionChoice;
    private final Command SAVE_COMMAND;
    private final Command cmdCancel;
    /**
     * The list form built most recently; cancelling an edit, or saving one with an empty name,
     * returns to this screen.
     */
    private Displayable currentScreen;
    /**
     * Row targeted by the open edit form; handleEditCommand appends a new entry when this is
     * negative and replaces the row otherwise.
     */
    private int editIndex;

    /**
     * Assigns every label and storage key through decodeString; numbersData is set here, which is
     * why this must run before initNumbers.
     */
    private static void initStrings() {
        if (guardFlag != guardFlag) {
        }
        addLabel = decodeString(new byte[0]);
        editLabel = decodeString(new byte[0]);
        deleteLabel = decodeString(new byte[0]);
        loadLabel = decodeString(new byte[0]);
        backLabel = decodeString(new byte[0]);
        saveLabel = decodeString(new byte[0]);
        cancelLabel = decodeString(new byte[0]);
        listTitle = decodeString(new byte[0]);
        itemSeparator = decodeString(new byte[0]);
        defaultKey = decodeString(new byte[0]);
        newTitle = decodeString(new byte[0]);
        editTitle = decodeString(new byte[0]);
        nameLabel = decodeString(new byte[0]);
        valueLabel = decodeString(new byte[0]);
        emptyOption = decodeString(new byte[0]);
        optionLabel = decodeString(new byte[0]);
        byte[] nameKeyData = {6, -56, 0, 120, -127};
        nameKey = decodeString(nameKeyData);
        valueKey = decodeString(new byte[0]);
        entriesKey = decodeString(new byte[0]);
        numbersData = decodeString(new byte[0]);
    }

    // Each group of four chars forms one big-endian int.
    private static void initNumbers() {
        if (guardFlag != guardFlag) {
        }
        String data = numbersData;
        // Integer division drops a trailing group of fewer than four chars.
        int count = data.length() / 4;
        menuNumbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Example: chars with codes 0, 0, 1, 2 combine to 0x00000102, which is 258.
            menuNumbers[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    static {
        // Order matters, because initNumbers parses numbersData, which initStrings assigns.
        initStrings();
        initNumbers();
    }

    /**
     * The first four list commands share type menuNumbers[1] and differ only in priority; back and
     * cancel share type menuNumbers[3].
     */
    private EntryListScreen() {
        selectedIndex = menuNumbers[0];
        cmdAdd = new Command(addLabel, menuNumbers[1], menuNumbers[1]);
        cmdEdit = new Command(editLabel, menuNumbers[1], menuNumbers[2]);
        cmdDelete = new Command(deleteLabel, menuNumbers[1], menuNumbers[3]);
        cmdLoad = new Command(loadLabel, menuNumbers[1], menuNumbers[4]);
        cmdBack = new Command(backLabel, menuNumbers[3], menuNumbers[5]);
        SAVE_COMMAND = new Command(saveLabel, menuNumbers[4], menuNumbers[1]);
        cmdCancel = new Command(cancelLabel, menuNumbers[3], menuNumbers[2]);
        editIndex = menuNumbers[0];
    }

    public static EntryListScreen getInstance() {
        if (guardFlag != guardFlag) {
        }
        if (instance == null) {
            instance = new EntryListScreen();
        }
        return instance;
    }

    /**
     * Reloads from storage before rebuilding, so the list shown matches what saveEntries last
     * wrote.
     */
    public void showList() {
        if (guardFlag != guardFlag) {
        }
        loadEntries();
        buildList();
        Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (guardFlag != guardFlag) {
        }
        if (displayable == listForm) {
            handleListCommand(command);
        } else if (displayable == editForm) {
            handleEditCommand(command);
        }
    }

    /**
     * With no entries, only add and back are offered and listChoice stays null; handleListCommand
     * checks for that null before reading a selection.
     */
    private void buildList() {
        if (guardFlag != guardFlag) {
        }
        listForm = new Form(listTitle);
        listChoice = null;
        if (entries.size() == 0) {
            listForm.addCommand(cmdAdd);
            listForm.addCommand(cmdBack);
            listForm.setCommandListener(this);
            currentScreen = listForm;
            selectedIndex = menuNumbers[0];
        } else {
            String[] labels = new String[entries.size()];
            for (int i = menuNumbers[6]; i < entries.size(); i++) {
                String[] entry = (String[]) entries.elementAt(i);
                // Row i is labelled with i + menuNumbers[1], the separator, the name, and the
                // option in square brackets.
                labels[i] = (i + menuNumbers[1]) + itemSeparator
                        + entry[menuNumbers[6]] + " [" + entry[menuNumbers[2]] + "]";
            }
            listChoice = new ChoiceGroup(null, menuNumbers[1], labels, null);
            // A stale index, left over from a delete or from reloading fewer rows, is reset to the
            // first row so that setSelectedIndex gets a valid position.
            if (selectedIndex < 0 || selectedIndex >= labels.length) {
                selectedIndex = menuNumbers[6];
            }
            listChoice.setSelectedIndex(selectedIndex, menuNumbers[1] != 0);
            listForm.append(listChoice);
            listForm.addCommand(cmdAdd);
            listForm.addCommand(cmdEdit);
            listForm.addCommand(cmdDelete);
            listForm.addCommand(cmdLoad);
            listForm.addCommand(cmdBack);
            listForm.setCommandListener(this);
            currentScreen = listForm;
        }
    }

    /**
     * Reads the highlighted row before acting, so edit, delete and load all use the row the user
     * sees; with no choice group the index falls back to menuNumbers[0].
     */
    private void handleListCommand(Command command) {
        if (guardFlag != guardFlag) {
        }
        selectedIndex = listChoice != null && entries.size() > 0
                ? listChoice.getSelectedIndex()
                : menuNumbers[0];

        if (command == cmdBack) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            return;
        }
        if (command == cmdAdd) {
            showEditForm(menuNumbers[0]);
            return;
        }
        if (command == cmdEdit) {
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                showEditForm(selectedIndex);
            }
            return;
        }
        if (command == cmdDelete) {
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                entries.removeElementAt(selectedIndex);
                // Caps the highlight against the shrunken size, then saves before rebuilding so
                // that storage and the rebuilt list agree; buildList resets any index still out of
                // range.
                selectedIndex = Math.min(selectedIndex, entries.size() - menuNumbers[1]);
                saveEntries();
                buildList();
                Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
            }
            return;
        }
        // Makes the chosen entry the current user and password, both in GameSelectScreen and in
        // storage under nameKey and valueKey, and clears the pending fields.
        if (command == cmdLoad && selectedIndex >= 0 && selectedIndex < entries.size()) {
            String[] entry = (String[]) entries.elementAt(selectedIndex);
            GameSelectScreen.currentUser = entry[menuNumbers[6]];
            GameSelectScreen.currentPassword = entry[menuNumbers[1]];
            GameSelectScreen.pendingUser = "";
            GameSelectScreen.pendingPassword = "";
            RMS.save(nameKey, entry[menuNumbers[6]]);
            RMS.save(valueKey, entry[menuNumbers[1]]);
            if (GameMidlet.options != null) {
                // Chooses the first option whose text equals the entry's stored option; if none
                // matches, chooseGame is not called.
                for (int i = menuNumbers[6]; i < GameMidlet.options.length; i++) {
                    if (GameMidlet.options[i].equals(entry[menuNumbers[2]])) {
                        GameSelectScreen.chooseGame(i);
                        break;
                    }
                }
            }
            // The timer is started only when the server connection is not marked connected.
            if (!ServerConnection.getInstance().connected) {
                MainCanvas.showTimer(menuNumbers[5]);
            }
            MainCanvas.showStartMessage();
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            // The name, the value and MainMenuScreen.title are sent only after the display has
            // switched to the game canvas.
            PacketSender.getInstance().sendThreeStrings(entry[menuNumbers[6]], entry[menuNumbers[1]],
                    MainMenuScreen.title);
        }
    }

    /**
     * Prefills the form from the row when index is in range. Otherwise the fields start empty, and
     * the option is the one saved under defaultKey, or else the first known option.
     */
    private void showEditForm(int index) {
        if (guardFlag != guardFlag) {
        }
        editIndex = index;
        String name = "";
        String value = "";
        String option;
        if (index >= 0 && index < entries.size()) {
            String[] entry = (String[]) entries.elementAt(index);
            name = entry[menuNumbers[6]];
            value = entry[menuNumbers[1]];
            option = entry[menuNumbers[2]];
        } else {
            String saved = RMS.loadString(defaultKey);
            if (saved != null && saved.length() > 0) {
                option = saved;
            } else {
                option = (GameMidlet.options != null && GameMidlet.options.length > 0)
                        ? GameMidlet.options[menuNumbers[6]]
                        : "";
            }
        }

        // A negative index is titled as a new entry; any other index, even one out of range, gets
        // the edit title.
        editForm = new Form(index < 0 ? newTitle : editTitle);
        nameField = new TextField(nameLabel, name, menuNumbers[7], menuNumbers[6]);
        editForm.append(nameField);
        valueField = new TextField(valueLabel, value, menuNumbers[7], menuNumbers[6]);
        editForm.append(valueField);

        String[] options;
        // Without known options, a one-item list holding emptyOption keeps the choice group from
        // being empty.
        if (GameMidlet.options != null && GameMidlet.options.length > 0) {
            options = GameMidlet.options;
        } else {
            options = new String[menuNumbers[1]];
            options[menuNumbers[6]] = emptyOption;
        }

        int selectedOption = menuNumbers[6];
        // If the preferred text is not in the list, the first option stays selected.
        for (int i = menuNumbers[6]; i < options.length; i++) {
            if (options[i].equals(option)) {
                selectedOption = i;
                break;
            }
        }
        optionChoice = new ChoiceGroup(optionLabel, menuNumbers[1], options, null);
        optionChoice.setSelectedIndex(selectedOption, menuNumbers[1] != 0);
        editForm.append(optionChoice);
        editForm.addCommand(SAVE_COMMAND);
        editForm.addCommand(cmdCancel);
        editForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(editForm);
    }

    /**
     * Every command other than save acts as cancel and returns to the list without changes.
     */
    private void handleEditCommand(Command command) {
        if (guardFlag != guardFlag) {
        }
        if (command == SAVE_COMMAND) {
            String name = nameField.getString().trim();
            String value = valueField.getString().trim();
            int optionIndex = optionChoice.getSelectedIndex();
            // Maps the selection back through GameMidlet.options; when no options exist the
            // fallback list was shown, so emptyOption is stored.
            String option = (GameMidlet.options != null && optionIndex >= 0 && optionIndex < GameMidlet.options.length)
                    ? GameMidlet.options[optionIndex]
                    : emptyOption;
            // A name that is empty after trimming discards the edit and leaves the list as it was.
            if (name.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
                return;
            }
            // Same slot layout that loadEntries builds, so saveEntries writes it back in the same
            // order.
            String[] newEntry = new String[menuNumbers[3]];
            newEntry[menuNumbers[6]] = name;
            newEntry[menuNumbers[1]] = value;
            newEntry[menuNumbers[2]] = option;
            if (editIndex < 0) {
                entries.addElement(newEntry);
            } else {
                entries.setElementAt(newEntry, editIndex);
            }
            saveEntries();
            // showList reloads from storage, so the rebuilt list reflects exactly what was just
            // saved.
            showList();
        } else {
            Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
        }
    }

    // Stored entries are newline separated; older data may lack the option line.
    private void loadEntries() {
        if (guardFlag != guardFlag) {
        }
        // Cleared first so that a missing or empty record leaves an empty list rather than stale
        // rows.
        entries.removeAllElements();
        String data = RMS.loadString(entriesKey);
        if (data == null || data.length() == 0) {
            return;
        }
        // Because saveEntries ends every line with a newline, split yields no trailing empty
        // piece; for example, "a\nb\nc\n" gives three lines.
        String[] lines = split(data, "\n");
        // Chooses the layout from the line count: a count divisible by menuNumbers[3] is read as
        // full records with an option line, and any other count as shorter records whose option is
        // set to defaultOption.
        int fieldCount = lines.length % menuNumbers[3] == 0
                ? menuNumbers[3]
                : menuNumbers[2];
        String defaultOption = (GameMidlet.options != null && GameMidlet.options.length > 0)
                ? GameMidlet.options[menuNumbers[6]]
                : emptyOption;
        // Stops once a whole group no longer fits, so any leftover lines at the end are ignored.
        for (int i = menuNumbers[6]; i + fieldCount - menuNumbers[1] < lines.length; i += fieldCount) {
            String option = (fieldCount == menuNumbers[3])
                    ? lines[i + menuNumbers[2]]
                    : defaultOption;
            String[] entry = new String[menuNumbers[3]];
            entry[menuNumbers[6]] = lines[i];
            entry[menuNumbers[1]] = lines[i + menuNumbers[1]];
            entry[menuNumbers[2]] = option;
            entries.addElement(entry);
        }
        if (entries.size() > 0 && selectedIndex < 0) {
            selectedIndex = menuNumbers[6];
        }
    }

    /**
     * Writes every entry as three newline-terminated lines, which is the full layout that
     * loadEntries detects.
     */
    private void saveEntries() {
        if (guardFlag != guardFlag) {
        }
        StringBuffer sb = new StringBuffer();
        for (int i = menuNumbers[6]; i < entries.size(); i++) {
            String[] entry = (String[]) entries.elementAt(i);
            sb.append(entry[menuNumbers[6]])
                    .append("\n")
                    .append(entry[menuNumbers[1]])
                    .append("\n")
                    .append(entry[menuNumbers[2]])
                    .append("\n");
        }
        RMS.save(entriesKey, sb.toString());
    }

    /**
     * Cuts text at each separator and keeps empty pieces between adjacent separators, but adds
     * none after a trailing one; for example, "a\n\nb" gives "a", "", "b". The loop ends when
     * indexOf returns menuNumbers[0].
     */
    private static String[] split(String text, String separator) {
        if (guardFlag != guardFlag) {
        }
        SyncVector parts = new SyncVector();
        int start = menuNumbers[6];
        int index;
        while ((index = text.indexOf(separator, start)) != menuNumbers[0]) {
            parts.addElement(text.substring(start, index));
            start = index + separator.length();
        }
        if (start < text.length()) {
            parts.addElement(text.substring(start));
        }
        String[] result = new String[parts.size()];
        for (int i = menuNumbers[6]; i < parts.size(); i++) {
            result[i] = (String) parts.elementAt(i);
        }
        return result;
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if (guardFlag != guardFlag) {
        }
        // The payload length excludes the two checksum bytes.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            int b = data[i] & 0xFF;
            int k = key[(i * 7 + 3) & 15] & 0xFF;
            int m = key[i & 15] & 0xFF;
            decoded[i] = (byte) ((b ^ (i * 13 & 0xFF) ^ k) - m & 0xFF);
        }
        int check = 0;
        for (int i = 0; i < length; i++) {
            // Running hash kept to 16 bits; for decoded bytes 65 and 66 it is 65*31+66 = 2081.
            check = (check * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // Reads the stored checksum as a big-endian 16-bit value; a mismatch, or a failed UTF-8
        // conversion, returns an empty string.
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (check != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Keeps a stored list of entries, each holding a name, a value and a group, and lets the user add,
 * edit, delete or pick one through a list form and an edit form. show() reloads the list from RMS
 * and rebuilds the list form. commandAction sends each command to a handler chosen by which form
 * raised it, and every add, edit or delete writes the whole list back with saveEntries. One shared
 * instance comes from getInstance. The static initializer fills the labels and keys first and then
 * unpacks numbers, which the constructor and every method index into. Picking an entry stores its
 * name and value, selects the level whose station name matches its group, and returns to the game
 * canvas.
 */
package game20;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class EntryListScreen implements CommandListener {

    /**
     * Storage key under which the picked entry's name is saved when Select is chosen; valueKey
     * does the same for its value.
     */
    private static String nameKey;
    private static String valueKey;
    private Form listForm;
    private Form editForm;
    private TextField nameField;
    private TextField valueField;
    private ChoiceGroup entryChoices;
    private ChoiceGroup groupChoices;
    /**
     * Row in entries that is highlighted in the list; it is kept between show() calls so the list
     * reopens on the same row, and buildListForm pulls it back into range.
     */
    private int selectedIndex;
    /**
     * Entry being edited; a negative value makes Save append a new entry instead of replacing one.
     */
    private int editIndex;
    // each entry is {name, value, group}
    private SynchronizedVector entries;
    private final Command cmdAdd;
    private final Command cmdEdit;
    private final Command cmdDelete;
    private final Command cmdSelect;
    private final Command cmdBack;
    private final Command cmdSave;
    private final Command cmdCancel;
    /**
     * Form that Cancel, or a Save with a blank name, returns to.
     */
    private Displayable currentScreen;
    private static String listTitle;
    private static String addTitle;
    private static String editTitle;
    private static String nameLabel;
    private static String valueLabel;
    private static String groupLabel;
    private static String itemSeparator;
    private static String deleteLabel;
    private static String lastGroupKey;
    private static String backLabel;
    private static String entriesKey;
    private static String defaultGroup;
    private static EntryListScreen instance;
    private static String selectLabel;
    private static String addLabel;
    private static String editLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String numberData;
    // integer constants unpacked from numberData, four chars per value
    private static int[] numbers;

    static {
        // initNumbers reads numberData, so initStrings has to run first.
        EntryListScreen.initStrings();
        EntryListScreen.initNumbers();
    }

    /**
     * The list is read again from storage each time it is shown, so it matches what was last
     * saved.
     */
    public void show() {
        loadEntries();
        buildListForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
    }

    /**
     * Created on the first call and reused after that, so entries and selection are shared by
     * every caller.
     */
    public static EntryListScreen getInstance() {
        if (EntryListScreen.instance == null) {
            EntryListScreen.instance = new EntryListScreen();
        }
        return EntryListScreen.instance;
    }

    /**
     * Builds a new form on each call. An empty list gets only Add and Back, and entryChoices is
     * set to null, which handleListCommand checks before reading a selection.
     */
    private void buildListForm() {
        this.listForm = new Form(EntryListScreen.listTitle);
        this.entryChoices = null;
        if (this.entries.size() == 0) {
            this.listForm.addCommand(this.cmdAdd);
            this.listForm.addCommand(this.cmdBack);
            this.listForm.setCommandListener((CommandListener) this);
            this.currentScreen = this.listForm;
            this.selectedIndex = numbers[0];
            return;
        }
        String[] items = new String[this.entries.size()];
        for (int i = numbers[6]; i < this.entries.size(); ++i) {
            String[] p = (String[]) this.entries.elementAt(i);
            // Each row shows its position offset by numbers[1], the separator, the name, and the
            // group in brackets.
            items[i] = (i + numbers[1]) + EntryListScreen.itemSeparator + p[numbers[6]] + " [" + p[numbers[2]] + "]";
        }
        this.entryChoices = new ChoiceGroup(null, numbers[1], items, null);
        // A stale selection, such as one left after deletes shrink the list, is reset to
        // numbers[6], the start index that every loop here uses.
        if (this.selectedIndex < 0 || this.selectedIndex >= items.length) {
            this.selectedIndex = numbers[6];
        }
        this.entryChoices.setSelectedIndex(this.selectedIndex, numbers[1] != 0);
        this.listForm.append(this.entryChoices);
        this.listForm.addCommand(this.cmdAdd);
        this.listForm.addCommand(this.cmdEdit);
        this.listForm.addCommand(this.cmdDelete);
        this.listForm.addCommand(this.cmdSelect);
        this.listForm.addCommand(this.cmdBack);
        this.listForm.setCommandListener((CommandListener) this);
        this.currentScreen = this.listForm;
    }

    /**
     * An index inside the list loads that entry into the fields for editing. Any other index
     * starts a new entry whose group comes from the value stored under lastGroupKey, then from the
     * first station name, and otherwise stays empty.
     */
    private void openEditForm(int index) {
        this.editIndex = index;
        String name = "";
        String value = "";
        String group = "";
        if (index >= 0 && index < this.entries.size()) {
            String[] entry = (String[]) this.entries.elementAt(index);
            name = entry[numbers[6]];
            value = entry[numbers[1]];
            group = entry[numbers[2]];
        } else {
            group = RMS.read(EntryListScreen.lastGroupKey);
            if (group == null || group.length() <= 0) {
                group = (GameMidlet.stationNames != null && GameMidlet.stationNames.length > 0) ? GameMidlet.stationNames[numbers[6]] : "";
            }
        }
        this.editForm = new Form(index < 0 ? EntryListScreen.addTitle : EntryListScreen.editTitle);
        this.nameField = new TextField(EntryListScreen.nameLabel, name, numbers[7], numbers[6]);
        this.editForm.append(this.nameField);
        this.valueField = new TextField(EntryListScreen.valueLabel, value, numbers[7], numbers[6]);
        this.editForm.append(this.valueField);
        String[] choices;
        if (GameMidlet.stationNames != null && GameMidlet.stationNames.length > 0) {
            choices = GameMidlet.stationNames;
        } else {
            // With no station names, the only choice offered is defaultGroup, held at slot
            // numbers[6].
            choices = new String[numbers[1]];
            choices[numbers[6]] = EntryListScreen.defaultGroup;
        }
        int selectedIdx = numbers[6];
        // Preselects the choice equal to the entry's group; when none matches, the preselection
        // stays at numbers[6].
        for (int i = numbers[6]; i < choices.length; ++i) {
            if (choices[i].equals(group)) {
                selectedIdx = i;
                break;
            }
        }
        this.groupChoices = new ChoiceGroup(EntryListScreen.groupLabel, numbers[1], choices, null);
        this.groupChoices.setSelectedIndex(selectedIdx, numbers[1] != 0);
        this.editForm.append(this.groupChoices);
        this.editForm.addCommand(this.cmdSave);
        this.editForm.addCommand(this.cmdCancel);
        this.editForm.setCommandListener((CommandListener) this);
        Display.getDisplay(GameMidlet.instance).setCurrent((Displayable) this.editForm);
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        // Commands are routed by the identity of the form that raised them; a form this class did
        // not build is ignored.
        if (d == this.listForm) {
            this.handleListCommand(cmd);
        } else if (d == this.editForm) {
            this.handleEditCommand(cmd);
        }
    }

    private void handleListCommand(Command cmd) {
        // Reads the highlighted row before acting, so Edit, Delete and Select use the row shown at
        // that moment; an empty list gives numbers[0] instead.
        this.selectedIndex = (this.entryChoices != null && this.entries.size() > 0) ? this.entryChoices.getSelectedIndex() : numbers[0];
        if (cmd == this.cmdBack) {
            Display.getDisplay(GameMidlet.instance).setCurrent((Displayable) GameCanvas.instance);
            return;
        }
        if (cmd == this.cmdAdd) {
            this.openEditForm(numbers[0]);
            return;
        }
        if (cmd == this.cmdEdit) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                this.openEditForm(this.selectedIndex);
            }
            return;
        }
        if (cmd == this.cmdDelete) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                this.entries.removeElementAt(this.selectedIndex);
                // The selection is capped at the new size minus numbers[1], and buildListForm
                // pulls any value still out of range back into range.
                this.selectedIndex = Math.min(this.selectedIndex, this.entries.size() - numbers[1]);
                this.saveEntries();
                this.buildListForm();
                Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
            }
            return;
        }
        // Select copies the name and value to LevelSelectScreen, clears LevelSelectScreen2's saved
        // name and code, stores name and value, selects the level whose station name equals the
        // group, reports player info only when the server is not connected, and then sends name,
        // value and GameScreen.title.
        if (cmd == this.cmdSelect) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                String[] entry = (String[]) this.entries.elementAt(this.selectedIndex);
                LevelSelectScreen.selectedName = entry[numbers[6]];
                LevelSelectScreen.selectedValue = entry[numbers[1]];
                LevelSelectScreen2.savedName = "";
                LevelSelectScreen2.savedCode = "";
                RMS.save(EntryListScreen.nameKey, entry[numbers[6]]);
                RMS.save(EntryListScreen.valueKey, entry[numbers[1]]);
                if (GameMidlet.stationNames != null) {
                    for (int i = numbers[6]; i < GameMidlet.stationNames.length; ++i) {
                        if (GameMidlet.stationNames[i].equals(entry[numbers[2]])) {
                            LevelSelectScreen2.selectLevel(i);
                            break;
                        }
                    }
                }
                if (!ServerConnection.getInstance().connected) {
                    MainCanvas.reportPlayerInfo(numbers[5]);
                }
                MainCanvas.showHome();
                Display.getDisplay(GameMidlet.instance).setCurrent((Displayable) GameCanvas.instance);
                PacketSender.getInstance().sendTriple(entry[numbers[6]], entry[numbers[1]], GameScreen.title);
            }
        }
    }

    /**
     * Any command other than Save acts as Cancel. A name that is blank after trimming throws away
     * the edit and returns to the list.
     */
    private void handleEditCommand(Command cmd) {
        if (cmd == this.cmdSave) {
            String name = this.nameField.getString().trim();
            String value = this.valueField.getString().trim();
            int idx = this.groupChoices.getSelectedIndex();
            // A selection outside stationNames falls back to defaultGroup.
            String group = (GameMidlet.stationNames != null && idx >= 0 && idx < GameMidlet.stationNames.length)
                    ? GameMidlet.stationNames[idx] : EntryListScreen.defaultGroup;
            if (name.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
                return;
            }
            String[] entry = new String[numbers[3]];
            entry[numbers[6]] = name;
            entry[numbers[1]] = value;
            entry[numbers[2]] = group;
            if (this.editIndex < 0) {
                this.entries.addElement(entry);
            } else {
                this.entries.setElementAt(entry, this.editIndex);
            }
            // show() reloads from storage after the save, so the list in memory is rebuilt from
            // what was just written.
            this.saveEntries();
            this.show();
        } else {
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
        }
    }

    private void loadEntries() {
        this.entries.removeAllElements();
        String data = RMS.read(EntryListScreen.entriesKey);
        if (data == null || data.length() == 0) {
            return;
        }
        String[] lines = EntryListScreen.split(data, "\n");
        // older data stores only name and value per entry
        int step = (lines.length % numbers[3] == 0) ? numbers[3] : numbers[2];
        String defaultGroupName = (GameMidlet.stationNames != null && GameMidlet.stationNames.length > 0)
                ? GameMidlet.stationNames[numbers[6]] : EntryListScreen.defaultGroup;
        // The bound makes sure a whole record is left before reading it, so a short trailing
        // record is skipped.
        for (int i = numbers[6]; i + step - numbers[1] < lines.length; i += step) {
            String group = (step == numbers[3]) ? lines[i + numbers[2]] : defaultGroupName;
            String[] entry = new String[numbers[3]];
            entry[numbers[6]] = lines[i];
            entry[numbers[1]] = lines[i + numbers[1]];
            entry[numbers[2]] = group;
            this.entries.addElement(entry);
        }
        // On the first load with entries present, the selection starts at the first row.
        if (this.entries.size() > 0 && this.selectedIndex < 0) {
            this.selectedIndex = numbers[6];
        }
    }

    /**
     * Writes name, value and group for each entry, each followed by "\n". A field that contains a
     * newline would shift the records when loadEntries reads them back.
     */
    private void saveEntries() {
        StringBuffer sb = new StringBuffer();
        for (int i = numbers[6]; i < this.entries.size(); ++i) {
            String[] p = (String[]) this.entries.elementAt(i);
            sb.append(p[numbers[6]]).append("\n").append(p[numbers[1]]).append("\n").append(p[numbers[2]]).append("\n");
        }
        RMS.save(EntryListScreen.entriesKey, sb.toString());
    }

    // decodes an encoded string; returns "" when the trailing checksum does not match
    private static String decodeString(byte[] data) {
        // The last two bytes hold a big-endian 16-bit checksum, and the bytes before them are the
        // payload.
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; ++i) {
            // Each payload byte is XORed with (i*13)&255 and with a key byte, and then another key
            // byte is subtracted.
            buf[i] = (byte) (((data[i] & 255) ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255));
        }
        int chk = 0;
        for (int i = 0; i < len; ++i) {
            // Multiplies the running sum by 31, adds the byte and keeps 16 bits at every step;
            // payload bytes 1 and 2 give 1 and then 1*31+2 = 33.
            chk = chk * 31 + (buf[i] & 255) & '\uffff';
        }
        int storedChk = (data[len] & 255) << 8 | (data[len + 1] & 255);
        if (chk != storedChk) {
            return "";
        }
        try {
            // A UTF-8 conversion failure also gives "".
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        addLabel = EntryListScreen.decodeString(new byte[]{});
        editLabel = EntryListScreen.decodeString(new byte[]{});
        deleteLabel = EntryListScreen.decodeString(new byte[]{});
        selectLabel = EntryListScreen.decodeString(new byte[]{});
        backLabel = EntryListScreen.decodeString(new byte[]{});
        saveLabel = EntryListScreen.decodeString(new byte[]{});
        cancelLabel = EntryListScreen.decodeString(new byte[]{});
        listTitle = EntryListScreen.decodeString(new byte[]{});
        itemSeparator = EntryListScreen.decodeString(new byte[]{});
        lastGroupKey = EntryListScreen.decodeString(new byte[]{});
        addTitle = EntryListScreen.decodeString(new byte[]{});
        editTitle = EntryListScreen.decodeString(new byte[]{});
        nameLabel = EntryListScreen.decodeString(new byte[]{});
        valueLabel = EntryListScreen.decodeString(new byte[]{});
        defaultGroup = EntryListScreen.decodeString(new byte[]{});
        groupLabel = EntryListScreen.decodeString(new byte[]{});
        nameKey = EntryListScreen.decodeString(new byte[]{6, -56, 0, 120, -127});
        valueKey = EntryListScreen.decodeString(new byte[]{});
        entriesKey = EntryListScreen.decodeString(new byte[]{});
        numberData = EntryListScreen.decodeString(new byte[]{});
    }

    /**
     * Every four chars of numberData are packed big-endian into one int, assuming each char is
     * below 256; chars 0,0,1,2 give 258. Chars left over beyond a multiple of four are ignored.
     */
    private static void initNumbers() {
        String s = numberData;
        int n = s.length() / 4;
        numbers = new int[n];
        for (int j = 0; j < n; ++j) {
            numbers[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
        }
    }

    /**
     * Starting at numbers[6], takes each substring up to the next delim until indexOf returns
     * numbers[0]. Empty pieces between delimiters are kept. A remainder after the last delim is
     * added only when it is not empty, so text that ends in delim has no empty last element.
     */
    private static String[] split(String s, String delim) {
        SynchronizedVector result = new SynchronizedVector();
        int start = numbers[6];
        int pos;
        while ((pos = s.indexOf(delim, start)) != numbers[0]) {
            result.addElement(s.substring(start, pos));
            start = pos + delim.length();
        }
        if (start < s.length()) {
            result.addElement(s.substring(start));
        }
        String[] arr = new String[result.size()];
        for (int i = numbers[6]; i < result.size(); ++i) {
            arr[i] = (String) result.elementAt(i);
        }
        return arr;
    }

    /**
     * Private, so instances come only from getInstance. Command types and priorities come from
     * numbers, and both indexes start at numbers[0], the value buildListForm uses for an empty
     * list.
     */
    private EntryListScreen() {
        super();
        this.entries = new SynchronizedVector();
        this.selectedIndex = numbers[0];
        this.cmdAdd = new Command(EntryListScreen.addLabel, numbers[1], numbers[1]);
        this.cmdEdit = new Command(EntryListScreen.editLabel, numbers[1], numbers[2]);
        this.cmdDelete = new Command(EntryListScreen.deleteLabel, numbers[1], numbers[3]);
        this.cmdSelect = new Command(EntryListScreen.selectLabel, numbers[1], numbers[4]);
        this.cmdBack = new Command(EntryListScreen.backLabel, numbers[3], numbers[5]);
        this.cmdSave = new Command(EntryListScreen.saveLabel, numbers[4], numbers[1]);
        this.cmdCancel = new Command(EntryListScreen.cancelLabel, numbers[3], numbers[2]);
        this.editIndex = numbers[0];
    }
}

/*
 * Keeps a list of entries, each a name, a secret and a group, stored in one RMS value as
 * newline-separated lines, and shows them through a list form and an edit form. getInstance makes
 * the single instance. show reloads the records from RMS, rebuilds the list form and displays it,
 * and commandAction routes each command to a handler by the form it came from. Adding, editing and
 * deleting write the whole list back through saveRecords. Applying an entry copies its name and
 * secret into MainMenu, stores them in RMS, picks the level whose item name matches its group, and
 * sends login info.
 */
package game19;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class RecordListScreen
implements CommandListener {
    private static RecordListScreen instance;
    private Form listForm;
    private Form editForm;
    private TextField nameField;
    private TextField valueField;
    private ChoiceGroup groupChoice;
    private ChoiceGroup listGroup;
    private final Command addCommand;
    private final Command editCommand;
    private final Command deleteCommand;
    private final Command applyLabelCommand;
    private final Command backCommand;
    private final Command saveCommand;
    private final Command cancelCommand;
    private static String RS_RECORDS;
    private static String RS_SELECTED_USER;
    private static String RS_SELECTED_SECRET;
    private static String RS_SELECTED_GROUP;
    private static String ADD_LABEL;
    private static String EDIT_LABEL;
    private static String DELETE_LABEL;
    private static String APPLY_LABEL;
    private static String BACK_LABEL;
    private static String SAVE_LABEL;
    private static String CANCEL_LABEL;
    private static String LIST_TITLE;
    private static String ITEM_SEPARATOR;
    private static String NEW_ENTRY_TITLE;
    private static String EDIT_ENTRY_TITLE;
    private static String NAME_LABEL;
    private static String SECRET_LABEL;
    private static String DEFAULT_GROUP;
    private static String GROUP_LABEL;
    private static String NUMBERS_PACKED;
    /**
     * unpackNumbers fills this array, and openEditor reads numbers[7], so it must hold at least
     * eight values.
     */
    private static int[] numbers;
    private Displayable currentScreen;
    /**
     * Each element is a String[3] of name, secret and group, in list order.
     */
    private SyncVector records = new SyncVector();
    /**
     * This is the index of the chosen record, or -1 when there is none; it is kept across rebuilds
     * so the list reopens on the same row.
     */
    private int selectedIndex;
    /**
     * This is the record being edited, or -1 while adding a new one; openEditor sets it and the
     * save handler reads it.
     */
    private int editIndex;

    static {
        // initStrings must run first, because unpackNumbers reads NUMBERS_PACKED.
        initStrings();
        unpackNumbers();
    }

    private RecordListScreen() {
        this.selectedIndex = -1;
        // In MIDP, command types 1, 3 and 4 are SCREEN, CANCEL and OK, so back and cancel are
        // cancel-type and save is OK-type.
        this.addCommand = new Command(ADD_LABEL, 1, 1);
        this.editCommand = new Command(EDIT_LABEL, 1, 2);
        this.deleteCommand = new Command(DELETE_LABEL, 1, 3);
        this.applyLabelCommand = new Command(APPLY_LABEL, 1, 4);
        this.backCommand = new Command(BACK_LABEL, 3, 5);
        this.saveCommand = new Command(SAVE_LABEL, 4, 1);
        this.cancelCommand = new Command(CANCEL_LABEL, 3, 2);
        this.editIndex = -1;
    }

    public static RecordListScreen getInstance() {
        if (instance == null) {
            instance = new RecordListScreen();
        }
        return instance;
    }

    public void show() {
        // Loading first makes the list show what RMS holds, including changes just saved by
        // handleEditCommand.
        this.loadRecords();
        this.buildListForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
    }

    private void buildListForm() {
        this.listForm = new Form(LIST_TITLE);
        // Cleared so that handleListCommand reads no selection while the list is empty.
        this.listGroup = null;
        // With no records, only add and back are offered, and the selection is reset.
        if (this.records.size() == 0) {
            this.listForm.addCommand(this.addCommand);
            this.listForm.addCommand(this.backCommand);
            this.listForm.setCommandListener(this);
            this.currentScreen = this.listForm;
            this.selectedIndex = -1;
            return;
        }
        String[] items = new String[this.records.size()];
        for (int i = 0; i < this.records.size(); ++i) {
            String[] r = (String[])this.records.elementAt(i);
            // Rows are numbered from 1: the first record gives "1", the separator, its name, then
            // its group in brackets.
            items[i] = i + 1 + ITEM_SEPARATOR + r[0] + " [" + r[2] + "]";
        }
        // Type 1 is Choice.EXCLUSIVE, a single-selection group.
        this.listGroup = new ChoiceGroup(null, 1, items, null);
        // A stale index, for example one left after records vanished from RMS, falls back to the
        // first row.
        if (this.selectedIndex < 0 || this.selectedIndex >= items.length) {
            this.selectedIndex = 0;
        }
        this.listGroup.setSelectedIndex(this.selectedIndex, true);
        this.listForm.append(this.listGroup);
        this.listForm.addCommand(this.addCommand);
        this.listForm.addCommand(this.editCommand);
        this.listForm.addCommand(this.deleteCommand);
        this.listForm.addCommand(this.applyLabelCommand);
        this.listForm.addCommand(this.backCommand);
        this.listForm.setCommandListener(this);
        this.currentScreen = this.listForm;
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        // Commands are routed by the form that raised them; any other displayable is ignored.
        if (d == this.listForm) {
            this.handleListCommand(cmd);
        } else if (d == this.editForm) {
            this.handleEditCommand(cmd);
        }
    }

    private void openEditor(int index) {
        this.editIndex = index;
        String defName = "";
        String defSecret = "";
        String defGroup = "";
        // An index out of range, such as -1 from the add command, opens an empty editor.
        if (index >= 0 && index < this.records.size()) {
            String[] r = (String[])this.records.elementAt(index);
            defName = r[0];
            defSecret = r[1];
            defGroup = r[2];
        } else {
            // For a new entry, the group defaults to the last stored group, or else to the first
            // item name.
            String last = RMS.read(RS_SELECTED_GROUP);
            if (last != null && last.length() > 0) {
                defGroup = last;
            } else if (GameMidlet.itemNames != null && GameMidlet.itemNames.length > 0) {
                defGroup = GameMidlet.itemNames[0];
            }
        }
        // Only a negative index gets the new-entry title.
        this.editForm = new Form(index < 0 ? NEW_ENTRY_TITLE : EDIT_ENTRY_TITLE);
        // Both text fields use numbers[7] as their maximum size and constraint 0, which is
        // TextField.ANY.
        this.nameField = new TextField(NAME_LABEL, defName, numbers[7], 0);
        this.editForm.append(this.nameField);
        this.valueField = new TextField(SECRET_LABEL, defSecret, numbers[7], 0);
        this.editForm.append(this.valueField);
        // Without item names, the choice offers only DEFAULT_GROUP.
        String[] groups = GameMidlet.itemNames != null && GameMidlet.itemNames.length > 0 ? GameMidlet.itemNames : new String[]{DEFAULT_GROUP};
        int sel = 0;
        // This picks the first group equal to the default; with no match, the first group stays
        // selected.
        for (int i = 0; i < groups.length; ++i) {
            if (!groups[i].equals(defGroup)) continue;
            sel = i;
            break;
        }
        this.groupChoice = new ChoiceGroup(GROUP_LABEL, 1, groups, null);
        this.groupChoice.setSelectedIndex(sel, true);
        this.editForm.append(this.groupChoice);
        this.editForm.addCommand(this.saveCommand);
        this.editForm.addCommand(this.cancelCommand);
        this.editForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.editForm);
    }

    private void handleListCommand(Command cmd) {
        // The selection is read before any branch, so edit, delete and apply act on the
        // highlighted row.
        this.selectedIndex = this.listGroup != null && this.records.size() > 0 ? this.listGroup.getSelectedIndex() : -1;
        if (cmd == this.backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        } else if (cmd == this.addCommand) {
            this.openEditor(-1);
        } else if (cmd == this.editCommand) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.records.size()) {
                this.openEditor(this.selectedIndex);
            }
        } else if (cmd == this.deleteCommand) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.records.size()) {
                this.records.removeElementAt(this.selectedIndex);
                // This keeps the selection on a valid row: deleting index 2 of three records
                // selects index 1, and deleting the only record gives -1.
                this.selectedIndex = Math.min(this.selectedIndex, this.records.size() - 1);
                this.saveRecords();
                // The list form is rebuilt from the changed records rather than edited in place.
                this.buildListForm();
                Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
            }
        } else if (cmd == this.applyLabelCommand && this.selectedIndex >= 0 && this.selectedIndex < this.records.size()) {
            String[] r = (String[])this.records.elementAt(this.selectedIndex);
            MainMenu.userName = r[0];
            MainMenu.userSecret = r[1];
            MainMenu.pendingUserName = "";
            MainMenu.pendingSecret = "";
            // The chosen name and secret are also stored under their own RMS keys.
            RMS.write(RS_SELECTED_USER, r[0]);
            RMS.write(RS_SELECTED_SECRET, r[1]);
            if (GameMidlet.itemNames != null) {
                for (int i = 0; i < GameMidlet.itemNames.length; ++i) {
                    // Only the first item name equal to the entry's group picks a level; with no
                    // match, pickLevel is not called.
                    if (!GameMidlet.itemNames[i].equals(r[2])) continue;
                    MainMenu.pickLevel(i);
                    break;
                }
            }
            if (!Config.getInstance().connected) {
                MainCanvas.reportVersion(5);
            }
            MainCanvas.showDefaultMessage();
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            // Login info is sent last, after the game canvas is made current.
            PacketSender.getInstance().sendLoginInfo(r[0], r[1], MainMenuScreen.title);
        }
    }

    private void handleEditCommand(Command cmd) {
        if (cmd == this.saveCommand) {
            // Name and secret are trimmed before the check and before storing.
            String name = this.nameField.getString().trim();
            String secret = this.valueField.getString().trim();
            int sel = this.groupChoice.getSelectedIndex();
            // The selected index is mapped back into itemNames; without item names, the group is
            // DEFAULT_GROUP.
            String group = GameMidlet.itemNames != null && sel >= 0 && sel < GameMidlet.itemNames.length ? GameMidlet.itemNames[sel] : DEFAULT_GROUP;
            // An empty name after trimming returns to the list without saving anything.
            if (name.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
                return;
            }
            String[] rec = new String[]{name, secret, group};
            // editIndex decides between appending a new record and replacing the one opened for
            // editing.
            if (this.editIndex < 0) {
                this.records.addElement(rec);
            } else {
                this.records.setElementAt(rec, this.editIndex);
            }
            this.saveRecords();
            // show reloads from RMS, so the list is rebuilt from what was just written.
            this.show();
        } else {
            // Cancel, or any other edit command, returns to the last list form unchanged.
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
        }
    }

    private static void initStrings() {
        ADD_LABEL = decode(new byte[]{});
        EDIT_LABEL = decode(new byte[]{});
        DELETE_LABEL = decode(new byte[]{});
        APPLY_LABEL = decode(new byte[]{});
        BACK_LABEL = decode(new byte[]{});
        SAVE_LABEL = decode(new byte[]{});
        CANCEL_LABEL = decode(new byte[]{});
        LIST_TITLE = decode(new byte[]{});
        ITEM_SEPARATOR = decode(new byte[]{});
        RS_SELECTED_GROUP = decode(new byte[]{});
        NEW_ENTRY_TITLE = decode(new byte[]{});
        EDIT_ENTRY_TITLE = decode(new byte[]{});
        NAME_LABEL = decode(new byte[]{});
        SECRET_LABEL = decode(new byte[]{});
        DEFAULT_GROUP = decode(new byte[]{});
        GROUP_LABEL = decode(new byte[]{});
        RS_SELECTED_USER = decode(new byte[]{6, -56, 0, 120, -127});
        RS_SELECTED_SECRET = decode(new byte[]{});
        RS_RECORDS = decode(new byte[]{});
        NUMBERS_PACKED = decode(new byte[]{});
    }

    // Decodes a stored string; the last two bytes hold a checksum of the decoded bytes.
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // This is a rolling 16-bit hash: decoded bytes 1 and 2 give 1, then 33.
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        // If the hash does not match the final two bytes, read high byte first, the result is an
        // empty string.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Each group of four chars in the packed string forms one int.
    private static void unpackNumbers() {
        String packed = NUMBERS_PACKED;
        int count = packed.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars form each int at shifts 24, 16, 8 and 0, so codes 0, 0, 1 and 2 give 258;
            // chars past the last full group of four are dropped.
            numbers[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8
                    | packed.charAt(i * 4 + 3);
        }
    }

    private void loadRecords() {
        // Cleared first so that repeated calls to show do not duplicate entries.
        this.records.removeAllElements();
        String data = RMS.read(RS_RECORDS);
        if (data == null || data.length() == 0) {
            return;
        }
        String[] parts = RecordListScreen.split(data, "\n");
        // entries take three lines, or two when no group was stored
        int stride = parts.length % 3 == 0 ? 3 : 2;
        // For example, nine lines give three full records, while four lines give two records, each
        // with fallbackGroup.
        String fallbackGroup = GameMidlet.itemNames != null && GameMidlet.itemNames.length > 0 ? GameMidlet.itemNames[0] : DEFAULT_GROUP;
        for (int i = 0; i + stride - 1 < parts.length; i += stride) {
            String g = stride == 3 ? parts[i + 2] : fallbackGroup;
            this.records.addElement(new String[]{parts[i], parts[i + 1], g});
        }
        // A first load that finds records selects the first one.
        if (this.records.size() > 0 && this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
    }

    private void saveRecords() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < this.records.size(); ++i) {
            String[] r = (String[])this.records.elementAt(i);
            // Every record becomes three lines, each ending in a newline, so the format holds only
            // while no field contains a newline.
            sb.append(r[0]).append("\n").append(r[1]).append("\n").append(r[2]).append("\n");
        }
        RMS.write(RS_RECORDS, sb.toString());
    }

    private static String[] split(String s, String sep) {
        SyncVector parts = new SyncVector();
        int start = 0;
        int idx = 0;
        // Empty pieces between adjacent separators are kept, but a trailing separator adds no
        // empty piece: "a\n\nb\n" gives "a", "" and "b", so the final newline written by
        // saveRecords still leaves a line count divisible by three.
        while ((idx = s.indexOf(sep, start)) != -1) {
            parts.addElement(s.substring(start, idx));
            start = idx + sep.length();
        }
        if (start < s.length()) {
            parts.addElement(s.substring(start));
        }
        String[] result = new String[parts.size()];
        for (int i = 0; i < parts.size(); ++i) {
            result[i] = (String)parts.elementAt(i);
        }
        return result;
    }
}

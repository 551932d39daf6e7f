package game13;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * The saved accounts (the level menu's entry 2006): a list of name, password and level triples to add,
 * edit, delete or log in with.
 */
public class EntryEditor implements CommandListener {
    private static EntryEditor instance;
    public static EntryEditor getInstance() {
        if (instance == null) {
            instance = new EntryEditor();
        }
        return instance;
    }

    /** Its labels, record keys and constants: among the package's hidden strings and tables. */
    private static String listTitle, newEntryTitle, editEntryTitle, nameLabel, passwordLabel, levelLabel, addLabel,
            editLabel, deleteLabel, useLabel, backLabel, saveLabel, cancelLabel, playerKey, passwordKey, entriesKey,
            lastLevelKey, defaultLevel, itemSeparator;
    private static int[] numbers = new int[0];

    private final Command cmdAdd;
    private final Command cmdEdit;
    private final Command cmdDelete;
    private final Command cmdUse;
    private final Command cmdBack;
    private final Command cmdSave;
    private final Command cmdCancel;
    private SyncVector entries = new SyncVector();
    private int selectedIndex;
    private int editIndex;
    private Form listForm;
    private Form editForm;
    private TextField nameField;
    private TextField passwordField;
    private ChoiceGroup levelChoice;
    private ChoiceGroup entryList;
    private Displayable currentScreen;

    private EntryEditor() {
        this.selectedIndex = numbers[0];
        this.cmdAdd = new Command(addLabel, numbers[1], numbers[1]);
        this.cmdEdit = new Command(editLabel, numbers[1], numbers[2]);
        this.cmdDelete = new Command(deleteLabel, numbers[1], numbers[3]);
        this.cmdUse = new Command(useLabel, numbers[1], numbers[4]);
        this.cmdBack = new Command(backLabel, numbers[3], numbers[5]);
        this.cmdSave = new Command(saveLabel, numbers[4], numbers[1]);
        this.cmdCancel = new Command(cancelLabel, numbers[3], numbers[2]);
        this.editIndex = numbers[0];
    }

    /** Reads the saved entries back and shows their list. */
    public void show() {
        loadEntries();
        buildListScreen();
        Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
    }

    private void openEditor(int index) {
        this.editIndex = index;
        String name = "";
        String password = "";
        String level = "";
        if (index >= 0 && index < this.entries.size()) {
            String[] entry = (String[]) this.entries.elementAt(index);
            name = entry[numbers[6]];
            password = entry[numbers[1]];
            level = entry[numbers[2]];
        } else {
            String lastLevel = RMS.loadString(lastLevelKey);
            if (lastLevel != null && lastLevel.length() > 0) {
                level = lastLevel;
            } else if (GameMidlet.levelNames != null && GameMidlet.levelNames.length > 0) {
                level = GameMidlet.levelNames[numbers[6]];
            }
        }
        Form form = new Form(index < 0 ? newEntryTitle : editEntryTitle);
        form.append(this.nameField = new TextField(nameLabel, name, numbers[7], numbers[6]));
        form.append(this.passwordField = new TextField(passwordLabel, password, numbers[7], numbers[6]));
        String[] levels;
        if (GameMidlet.levelNames != null && GameMidlet.levelNames.length > 0) {
            levels = GameMidlet.levelNames;
        } else {
            levels = new String[numbers[1]];
            levels[numbers[6]] = defaultLevel;
        }
        int selectedLevel = numbers[6];
        for (int i = numbers[6]; i < levels.length; i++) {
            if (levels[i].equals(level)) {
                selectedLevel = i;
                break;
            }
        }
        this.levelChoice = new ChoiceGroup(levelLabel, numbers[1], levels, null);
        this.levelChoice.setSelectedIndex(selectedLevel, numbers[1] != 0);
        form.append(this.levelChoice);
        form.addCommand(this.cmdSave);
        form.addCommand(this.cmdCancel);
        form.setCommandListener(this);
        this.editForm = form;
        Display.getDisplay(GameMidlet.instance).setCurrent(form);
    }

    private void handleEditCommand(Command cmd) {
        if (cmd != this.cmdSave) {
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
            return;
        }
        String name = this.nameField.getString().trim();
        String password = this.passwordField.getString().trim();
        int sel = this.levelChoice.getSelectedIndex();
        String level = GameMidlet.levelNames != null && sel >= 0 && sel < GameMidlet.levelNames.length
                ? GameMidlet.levelNames[sel] : defaultLevel;
        if (name.length() == 0) {
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
            return;
        }
        String[] entry = new String[numbers[3]];
        entry[numbers[6]] = name;
        entry[numbers[1]] = password;
        entry[numbers[2]] = level;
        if (this.editIndex < 0) {
            this.entries.addElement(entry);
        } else {
            this.entries.setElementAt(entry, this.editIndex);
        }
        saveEntries();
        show();
    }

    private void buildListScreen() {
        Form form = new Form(listTitle);
        this.listForm = form;
        this.entryList = null;
        if (this.entries.size() == 0) {
            form.addCommand(this.cmdAdd);
            form.addCommand(this.cmdBack);
            this.selectedIndex = numbers[0];
        } else {
            String[] labels = new String[this.entries.size()];
            for (int i = numbers[6]; i < this.entries.size(); i++) {
                String[] entry = (String[]) this.entries.elementAt(i);
                labels[i] = i + numbers[1] + itemSeparator + entry[numbers[6]] + " [" + entry[numbers[2]] + "]";
            }
            this.entryList = new ChoiceGroup(null, numbers[1], labels, null);
            if (this.selectedIndex < 0 || this.selectedIndex >= labels.length) {
                this.selectedIndex = numbers[6];
            }
            this.entryList.setSelectedIndex(this.selectedIndex, numbers[1] != 0);
            form.append(this.entryList);
            form.addCommand(this.cmdAdd);
            form.addCommand(this.cmdEdit);
            form.addCommand(this.cmdDelete);
            form.addCommand(this.cmdUse);
            form.addCommand(this.cmdBack);
        }
        form.setCommandListener(this);
        this.currentScreen = form;
    }

    private void handleListCommand(Command cmd) {
        this.selectedIndex = this.entryList != null && this.entries.size() > 0
                ? this.entryList.getSelectedIndex() : numbers[0];
        if (cmd == this.cmdBack) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        } else if (cmd == this.cmdAdd) {
            openEditor(numbers[0]);
        } else if (cmd == this.cmdEdit) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                openEditor(this.selectedIndex);
            }
        } else if (cmd == this.cmdDelete) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                this.entries.removeElementAt(this.selectedIndex);
                this.selectedIndex = Math.min(this.selectedIndex, this.entries.size() - numbers[1]);
                saveEntries();
                buildListScreen();
                Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
            }
        } else if (cmd == this.cmdUse && this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            // Logs in with the entry as the level menu's login does (LevelMenu entry 1003).
            String[] entry = (String[]) this.entries.elementAt(this.selectedIndex);
            LevelMenu.playerName = entry[numbers[6]];
            LevelMenu.password = entry[numbers[1]];
            LevelMenu.pendingName = "";
            LevelMenu.pendingPassword = "";
            RMS.saveString(playerKey, entry[numbers[6]]);
            RMS.saveString(passwordKey, entry[numbers[1]]);
            if (GameMidlet.levelNames != null) {
                for (int i = numbers[6]; i < GameMidlet.levelNames.length; i++) {
                    if (GameMidlet.levelNames[i].equals(entry[numbers[2]])) {
                        LevelMenu.openLevel(i);
                        break;
                    }
                }
            }
            if (!ServerConnection.getInstance().ready) {
                MainCanvas.sendKey(numbers[5]);
            }
            NoticeBox.showDefault();
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            PacketSender.getInstance().sendTripleLog(entry[numbers[6]], entry[numbers[1]], GameScreen.titleText);
        }
    }

    public void commandAction(Command cmd, Displayable screen) {
        if (screen == this.listForm) {
            handleListCommand(cmd);
        } else if (screen == this.editForm) {
            handleEditCommand(cmd);
        }
    }

    // The entries are saved as newline-separated name/password/level triples; older data holds name/password pairs.
    private void loadEntries() {
        this.entries.removeAllElements();
        String data = RMS.loadString(entriesKey);
        if (data == null || data.length() == 0) {
            return;
        }
        String[] parts = split(data, "\n");
        int stride = parts.length % numbers[3] == 0 ? numbers[3] : numbers[2];
        String fallbackLevel = GameMidlet.levelNames != null && GameMidlet.levelNames.length > 0
                ? GameMidlet.levelNames[numbers[6]] : defaultLevel;
        for (int i = numbers[6]; i + stride - numbers[1] < parts.length; i += stride) {
            String[] entry = new String[numbers[3]];
            entry[numbers[6]] = parts[i];
            entry[numbers[1]] = parts[i + numbers[1]];
            entry[numbers[2]] = stride == numbers[3] ? parts[i + numbers[2]] : fallbackLevel;
            this.entries.addElement(entry);
        }
        if (this.entries.size() > 0 && this.selectedIndex < 0) {
            this.selectedIndex = numbers[6];
        }
    }

    private void saveEntries() {
        StringBuffer buf = new StringBuffer();
        for (int i = numbers[6]; i < this.entries.size(); i++) {
            String[] entry = (String[]) this.entries.elementAt(i);
            buf.append(entry[numbers[6]]).append("\n").append(entry[numbers[1]]).append("\n").append(entry[numbers[2]]).append("\n");
        }
        RMS.saveString(entriesKey, buf.toString());
    }

    private static String[] split(String src, String delim) {
        SyncVector parts = new SyncVector();
        int start;
        int at;
        for (start = numbers[6]; (at = src.indexOf(delim, start)) != numbers[0]; start = at + delim.length()) {
            parts.addElement(src.substring(start, at));
        }
        if (start < src.length()) {
            parts.addElement(src.substring(start));
        }
        String[] result = new String[parts.size()];
        for (int i = numbers[6]; i < parts.size(); i++) {
            result[i] = (String) parts.elementAt(i);
        }
        return result;
    }
}

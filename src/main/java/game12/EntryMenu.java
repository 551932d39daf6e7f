package game12;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import lib.Display;
import lib.Form;

/**
 * The list of the saved entries of EntryStore (the main menu's command 2007): it shows them, adds one from
 * three fields and deletes the chosen one. Its labels and numbers are hidden fields.
 */
public final class EntryMenu implements CommandListener {
    private static EntryMenu instance;
    private static String addLabel;
    private static String deleteLabel;
    private static String backLabel;
    private static String confirmLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String emptyText;
    private static String addTitle;
    private static String keyLabel;
    private static String valueLabel;
    private static String extraLabel;
    private static int[] numbers;
    private final Command addCommand;
    private final Command deleteCommand;
    private final Command backCommand;
    private final Command confirmCommand;
    private final Command cancelCommand;
    private Form listForm;
    private Form addForm;
    private ChoiceGroup entryChoice;
    private TextField keyInput;
    private TextField valueInput;
    private TextField extraInput;
    private int selectedIndex;

    private EntryMenu() {
        selectedIndex = numbers[0];
        addCommand = new Command(addLabel, numbers[1], numbers[1]);
        deleteCommand = new Command(deleteLabel, numbers[1], numbers[2]);
        backCommand = new Command(backLabel, numbers[3], numbers[3]);
        confirmCommand = new Command(confirmLabel, numbers[4], numbers[1]);
        cancelCommand = new Command(cancelLabel, numbers[3], numbers[2]);
    }

    public static EntryMenu getInstance() {
        if (instance == null) {
            instance = new EntryMenu();
        }
        return instance;
    }

    /** Reads the saved entries again and shows their list. */
    public void refreshAndShow() {
        EntryStore.loadRecords();
        buildList();
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    private void buildList() {
        listForm = new Form(listTitle);
        entryChoice = null;
        if (EntryStore.records.size() == 0) {
            listForm.append(new StringItem(null, emptyText));
            listForm.addCommand(addCommand);
            listForm.addCommand(backCommand);
            listForm.setCommandListener(this);
            return;
        }
        String[] names = new String[EntryStore.records.size()];
        for (int i = numbers[5]; i < EntryStore.records.size(); i++) {
            names[i] = ((String[]) EntryStore.records.elementAt(i))[numbers[5]];
        }
        entryChoice = new ChoiceGroup(null, numbers[1], names, null);
        if (selectedIndex < 0 || selectedIndex >= names.length) {
            selectedIndex = numbers[5];
        }
        entryChoice.setSelectedIndex(selectedIndex, numbers[1] != 0);
        listForm.append(entryChoice);
        listForm.addCommand(addCommand);
        listForm.addCommand(deleteCommand);
        listForm.addCommand(backCommand);
        listForm.setCommandListener(this);
    }

    private void showAddForm() {
        addForm = new Form(addTitle);
        keyInput = new TextField(keyLabel, "", numbers[6], numbers[5]);
        addForm.append(keyInput);
        valueInput = new TextField(valueLabel, "", numbers[7], numbers[5]);
        addForm.append(valueInput);
        extraInput = new TextField(extraLabel, "", numbers[8], numbers[2]);
        addForm.append(extraInput);
        addForm.addCommand(confirmCommand);
        addForm.addCommand(cancelCommand);
        addForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (displayable == listForm) {
            handleListCommand(command);
        } else if (displayable == addForm) {
            handleAddCommand(command);
        }
    }

    private void handleListCommand(Command command) {
        selectedIndex = entryChoice != null && EntryStore.records.size() > 0 ? entryChoice.getSelectedIndex() : numbers[0];
        if (command == backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        } else if (command == addCommand) {
            showAddForm();
        } else if (command == deleteCommand && selectedIndex >= 0 && selectedIndex < EntryStore.records.size()) {
            EntryStore.removeRecord(selectedIndex);
            selectedIndex = Math.min(selectedIndex, EntryStore.records.size() - numbers[1]);
            buildList();
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
    }

    private void handleAddCommand(Command command) {
        if (command == confirmCommand) {
            String key = keyInput.getString().trim();
            String value = valueInput.getString().trim();
            String extra = extraInput.getString().trim();
            if (key.length() != 0 && value.length() != 0 && extra.length() != 0) {
                EntryStore.addRecord(key, value, extra);
                buildList();
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }
}

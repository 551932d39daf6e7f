package game23;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * The saved server list (EntryStore's rows, the level menu's command 2007): shows the stored
 * entries, adds one from three fields and deletes the chosen one; back returns to the game canvas.
 */
public class EntryMenu implements CommandListener {
    /** Hidden texts: the commands' and forms' labels (declared, no values). */
    static String addLabel;
    static String deleteLabel;
    static String listTitle;
    static String addTitle;

    private static EntryMenu instance0;
    private final Command addCommand = new Command(addLabel, Command.SCREEN, 1);
    private final Command deleteCommand = new Command(deleteLabel, Command.SCREEN, 2);
    private final Command backCommand = new Command(EncodedStrings.backLabel, Command.BACK, 3);
    private final Command confirmCommand = new Command(EncodedStrings.confirmLabel, Command.OK, 1);
    private final Command cancelCommand = new Command(EncodedStrings.cancelLabel, Command.BACK, 2);
    private Form listForm;
    private Form addForm;
    private ChoiceGroup entryChoice;
    private TextField firstField;
    private TextField secondField;
    private TextField thirdField;
    private int selectedIndex;

    public static EntryMenu getInstance() {
        if (instance0 == null) {
            instance0 = new EntryMenu();
        }
        return instance0;
    }

    /** Reads the stored entries back and shows their list. */
    public void refresh() {
        EntryStore.loadRecords();
        showList();
    }

    private void showList() {
        listForm = new Form(listTitle);
        entryChoice = null;
        int count = EntryStore.entries.size();
        if (count == 0) {
            listForm.append(new StringItem(null, EncodedStrings.emptyText));
        } else {
            String[] names = new String[count];
            for (int i = 0; i < count; i++) {
                names[i] = EntryStore.nameAt(i);
            }
            entryChoice = new ChoiceGroup(null, ChoiceGroup.EXCLUSIVE, names, null);
            if (selectedIndex < 0 || selectedIndex >= count) {
                selectedIndex = 0;
            }
            entryChoice.setSelectedIndex(selectedIndex, true);
            listForm.append(entryChoice);
            listForm.addCommand(deleteCommand);
        }
        listForm.addCommand(addCommand);
        listForm.addCommand(backCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    private void showAddForm() {
        addForm = new Form(addTitle);
        firstField = new TextField(EncodedStrings.firstFieldLabel, "", 64, TextField.ANY);
        secondField = new TextField(EncodedStrings.secondFieldLabel, "", 64, TextField.ANY);
        thirdField = new TextField(EncodedStrings.thirdFieldLabel, "", 8, TextField.NUMERIC);
        addForm.append(firstField);
        addForm.append(secondField);
        addForm.append(thirdField);
        addForm.addCommand(confirmCommand);
        addForm.addCommand(cancelCommand);
        addForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (displayable == listForm) {
            if (entryChoice != null) {
                selectedIndex = entryChoice.getSelectedIndex();
            }
            if (command == backCommand) {
                Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
            } else if (command == addCommand) {
                showAddForm();
            } else if (command == deleteCommand && selectedIndex >= 0 && selectedIndex < EntryStore.entries.size()) {
                EntryStore.removeEntry(selectedIndex);
                showList();
            }
        } else if (displayable == addForm) {
            if (command == confirmCommand) {
                String first = firstField.getString().trim();
                String second = secondField.getString().trim();
                String third = thirdField.getString().trim();
                if (first.length() > 0 && second.length() > 0) {
                    EntryStore.addRecord(first, second, third);
                }
            }
            showList();
        }
    }
}

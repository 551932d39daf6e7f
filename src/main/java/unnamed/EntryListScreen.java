package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

/** The list of saved entries that EntryCache keeps: shows them and removes the chosen one. */
public class EntryListScreen extends Form implements CommandListener {
    private static EntryListScreen instance;
    private final ChoiceGroup entryChoice;
    private final Command removeCommand;
    private final Command backCommand;

    public EntryListScreen() {
        super("");
        entryChoice = new ChoiceGroup("", ChoiceGroup.EXCLUSIVE);
        append(entryChoice);
        removeCommand = new Command(EncodedStrings.removeLabel, Command.ITEM, 1);
        backCommand = new Command(EncodedStrings.backLabel, Command.BACK, 2);
        addCommand(removeCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public static EntryListScreen getInstance() {
        if (instance == null) {
            instance = new EntryListScreen();
        }
        return instance;
    }

    /** Reloads the entries from their store and shows them. */
    public void refresh() {
        EntryCache.loadEntries();
        entryChoice.deleteAll();
        for (int i = 0; i < EntryCache.entries.size(); i++) {
            String[] entry = (String[]) EntryCache.entries.elementAt(i);
            entryChoice.append(entry[0], null);
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == removeCommand && entryChoice.size() > 0) {
            EntryCache.removeEntry(entryChoice.getSelectedIndex());
            refresh();
            return;
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
}

package game10;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * The source form of menu case 1808: a flag, the source (the player with a list of names, or a name
 * typed in) and its fields. Its texts and numbers are hidden: they are declared with no values.
 */
public final class LoadSourceForm extends Form implements CommandListener, ItemStateListener {
    public static boolean flagOn;
    public static int sourceMode;
    public static String sourceName;
    public static Vector names = new Vector();

    private static LoadSourceForm instance;

    private static String titleText;
    private static String okLabel;
    private static String cancelLabel;
    private static String flagLabel;
    private static String flagOnLabel;
    private static String flagOffLabel;
    private static String sourceLabel;
    private static String sourceListLabel;
    private static String sourceNameLabel;
    private static String entryPrefix;
    private static String nameLabel;
    private static String noPlayerMessage;
    private static String emptyNameMessage;
    private static String savedMessage;
    private static int[] numTable;

    private final ChoiceGroup flagChoice;
    private final ChoiceGroup sourceChoice;
    private final Command okCommand;
    private final Command cancelCommand;
    private TextField[] entryFields;
    private TextField nameField;

    public static void show() {
        instance = new LoadSourceForm();
        Display.getDisplay(GameMidlet.midlet).setCurrent(instance);
    }

    private LoadSourceForm() {
        super(titleText);
        okCommand = new Command(okLabel, numTable[0], numTable[1]);
        cancelCommand = new Command(cancelLabel, numTable[2], numTable[3]);
        String[] flagOptions = new String[numTable[3]];
        flagOptions[numTable[4]] = flagOnLabel;
        flagOptions[numTable[1]] = flagOffLabel;
        flagChoice = new ChoiceGroup(flagLabel, numTable[1], flagOptions, null);
        flagChoice.setSelectedIndex(flagOn ? numTable[4] : numTable[1], numTable[1] != 0);
        append(flagChoice);
        String[] sourceOptions = new String[numTable[3]];
        sourceOptions[numTable[4]] = sourceListLabel;
        sourceOptions[numTable[1]] = sourceNameLabel;
        sourceChoice = new ChoiceGroup(sourceLabel, numTable[1], sourceOptions, null);
        sourceChoice.setSelectedIndex(sourceMode == 0 ? numTable[4] : numTable[1], numTable[1] != 0);
        append(sourceChoice);
        updateFields(sourceMode);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
        setItemStateListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            flagOn = flagChoice.getSelectedIndex() == 0 ? (numTable[1] & 1) != 0 : (numTable[4] & 1) != 0;
            sourceMode = sourceChoice.getSelectedIndex();
            if (sourceMode == 0) {
                Unit player = Unit.getInstance();
                if (player == null || player.name == null) {
                    Navigator.names(noPlayerMessage);
                    return;
                }
                sourceName = player.name;
                names.removeAllElements();
                if (entryFields != null) {
                    for (int i = numTable[4]; i < entryFields.length; i++) {
                        String name = entryFields[i].getString().trim();
                        if (name.length() > 0) {
                            names.addElement(name);
                        }
                    }
                }
            } else {
                if (nameField == null || nameField.getString().trim().length() == 0) {
                    Navigator.names(emptyNameMessage);
                    return;
                }
                sourceName = nameField.getString().trim();
                names.removeAllElements();
            }
            Navigator.names(savedMessage);
        }
        instance = null;
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas2.instance);
    }

    public void itemStateChanged(Item item) {
        if (item == sourceChoice) {
            updateFields(sourceChoice.getSelectedIndex());
        }
    }

    // Puts after the two choice groups the fields of the source chosen.
    private void updateFields(int source) {
        while (size() > numTable[3]) {
            delete(size() - numTable[1]);
        }
        entryFields = null;
        nameField = null;
        if (source == 0) {
            entryFields = new TextField[numTable[5]];
            for (int i = numTable[4]; i < numTable[5]; i++) {
                String value = i < names.size() ? (String) names.elementAt(i) : "";
                entryFields[i] = new TextField(entryPrefix + (i + numTable[1]) + ":", value, numTable[6], numTable[4]);
                append(entryFields[i]);
            }
        } else {
            String value = sourceName != null && sourceMode == numTable[1] ? sourceName : "";
            nameField = new TextField(nameLabel, value, numTable[6], numTable[4]);
            append(nameField);
        }
    }
}

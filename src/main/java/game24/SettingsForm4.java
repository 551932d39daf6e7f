package game24;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * The automatic play settings the tasks read (date values, target map and zone, paired and fast modes), and
 * the form the command menu opens to set them.
 */
public class SettingsForm4 extends Form implements CommandListener {
    /** the day-of-month and day-of-week values PhaseController schedules by */
    public static int valueA;
    public static int valueB;
    /** the map and zone to hunt in (0: the task's own choice) */
    public static int valueE;
    public static int valueF;
    /** the paired mode and the fast mode */
    public static boolean optionG;
    public static boolean optionH;

    /** the form's title, field and command labels (hidden texts: declared, no values) */
    private static String title, valueALabel, valueBLabel, valueELabel, valueFLabel, optionsLabel, optionGLabel,
            optionHLabel, saveLabel, backLabel;

    private final TextField valueAField;
    private final TextField valueBField;
    private final TextField valueEField;
    private final TextField valueFField;
    private final ChoiceGroup optionsGroup;
    private final Command saveCommand;

    public SettingsForm4() {
        super(title);
        append(valueAField = new TextField(valueALabel, String.valueOf(valueA), 6, TextField.NUMERIC));
        append(valueBField = new TextField(valueBLabel, String.valueOf(valueB), 6, TextField.NUMERIC));
        append(valueEField = new TextField(valueELabel, String.valueOf(valueE), 6, TextField.NUMERIC));
        append(valueFField = new TextField(valueFLabel, String.valueOf(valueF), 6, TextField.NUMERIC));
        append(optionsGroup = new ChoiceGroup(optionsLabel, ChoiceGroup.MULTIPLE, new String[] {optionGLabel, optionHLabel}, null));
        optionsGroup.setSelectedIndex(0, optionG);
        optionsGroup.setSelectedIndex(1, optionH);
        addCommand(saveCommand = new Command(saveLabel, Command.OK, 1));
        addCommand(new Command(backLabel, Command.BACK, 1));
        setCommandListener(this);
    }

    public void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    /** the save command takes the fields' values; either command goes back to the game */
    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            try {
                valueA = Integer.parseInt(valueAField.getString());
                valueB = Integer.parseInt(valueBField.getString());
                valueE = Integer.parseInt(valueEField.getString());
                valueF = Integer.parseInt(valueFField.getString());
            } catch (NumberFormatException e) {
            }
            optionG = optionsGroup.isSelected(0);
            optionH = optionsGroup.isSelected(1);
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /** the settings in one line, as the hunting task reports them */
    public static String buildCompact() {
        return valueA + ";" + valueB + ";" + valueE + ";" + valueF + ";" + optionG + ";" + optionH;
    }
}

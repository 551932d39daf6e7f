package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * The hunt's leave-alone settings, opened from the game menu: on or off, and for each of the three kinds of
 * monster whether one at or under its percent of health is left out of the hunt.
 */
public class SettingsForm6 extends Form implements CommandListener {
    private final Command backCommand;
    private final Command saveCommand;
    private final ChoiceGroup modeGroup;
    private final ChoiceGroup kindGroup;
    private final TextField firstField;
    private final TextField secondField;
    private final TextField thirdField;

    public static boolean filterEnabled;
    public static boolean firstOn;
    public static boolean secondOn;
    public static boolean thirdOn;
    public static int firstPercent;
    public static int secondPercent;
    public static int thirdPercent;

    // The hidden texts and numbers of the form (declared, not decoded).
    private static String titleText;
    private static String modeLabel;
    private static String modeOptionOff;
    private static String modeOptionOn;
    private static String kindLabel;
    private static String kindOptionFirst;
    private static String kindOptionSecond;
    private static String kindOptionThird;
    private static String firstLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String saveLabel;
    private static String storageKey;
    private static String savedMessage;
    private static int[] numbers;

    public SettingsForm6() {
        super(titleText);
        String[] modeOptions = new String[numbers[1]];
        modeOptions[numbers[2]] = modeOptionOff;
        modeOptions[numbers[0]] = modeOptionOn;
        append(modeGroup = new ChoiceGroup(modeLabel, numbers[0], modeOptions, null));
        String[] kindOptions = new String[numbers[3]];
        kindOptions[numbers[2]] = kindOptionFirst;
        kindOptions[numbers[0]] = kindOptionSecond;
        kindOptions[numbers[1]] = kindOptionThird;
        append(kindGroup = new ChoiceGroup(kindLabel, numbers[1], kindOptions, null));
        append(firstField = new TextField(firstLabel, String.valueOf(firstPercent), numbers[3], numbers[1]));
        append(secondField = new TextField(secondLabel, String.valueOf(secondPercent), numbers[3], numbers[1]));
        append(thirdField = new TextField(thirdLabel, String.valueOf(thirdPercent), numbers[3], numbers[1]));
        addCommand(saveCommand = new Command(saveLabel, numbers[4], numbers[5]));
        backCommand = new Command(EncodedStrings.backLabel, Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
        modeGroup.setSelectedIndex(filterEnabled ? numbers[2] : numbers[0], numbers[0] != 0);
        kindGroup.setSelectedIndex(numbers[2], firstOn);
        kindGroup.setSelectedIndex(numbers[0], secondOn);
        kindGroup.setSelectedIndex(numbers[1], thirdOn);
    }

    /** Reads back what the form saved (RMS.load, at the start). */
    static void loadSettings() {
        byte[] data = RMS.loadRecord(storageKey);
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            filterEnabled = in.readBoolean();
            firstOn = in.readBoolean();
            secondOn = in.readBoolean();
            thirdOn = in.readBoolean();
            firstPercent = in.readInt();
            secondPercent = in.readInt();
            thirdPercent = in.readInt();
            in.close();
        } catch (Exception e) {
        }
    }

    /** Whether the monster is one the settings leave out of the hunt: its kind's check is on and its health is at or under that percent of its most. */
    public static boolean matchesFilter(Monster monster) {
        if (monster == null || !filterEnabled) return false;
        if (monster.ammo == 0 && firstOn && monster.health <= monster.maxHealth * (firstPercent / 100.0D)) {
            return true;
        }
        if (monster.ammo == numbers[0] && secondOn && monster.health <= monster.maxHealth * (secondPercent / 100.0D)) {
            return true;
        }
        if (monster.ammo == numbers[1] && thirdOn && monster.health <= monster.maxHealth * (thirdPercent / 100.0D)) {
            return true;
        }
        return false;
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            try {
                filterEnabled = modeGroup.getSelectedIndex() == 0 ? (numbers[0] & 1) != 0 : (numbers[2] & 1) != 0;
                firstOn = kindGroup.isSelected(numbers[2]);
                secondOn = kindGroup.isSelected(numbers[0]);
                thirdOn = kindGroup.isSelected(numbers[1]);
                firstPercent = Integer.parseInt(firstField.getString());
                secondPercent = Integer.parseInt(secondField.getString());
                thirdPercent = Integer.parseInt(thirdField.getString());
                out.writeBoolean(filterEnabled);
                out.writeBoolean(firstOn);
                out.writeBoolean(secondOn);
                out.writeBoolean(thirdOn);
                out.writeInt(firstPercent);
                out.writeInt(secondPercent);
                out.writeInt(thirdPercent);
                RMS.saveRecord(storageKey, bytes.toByteArray());
                Settings2.showNotice(savedMessage);
            } catch (Exception e) {
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
}

/*
 * Builds a settings form prefilled from GameSettings and, on save, writes the edited values back
 * and persists them. The constructor copies GameSettings fields into two choice groups and seven
 * text fields. commandAction reads them back, turning numeric text into ints through parseIntField
 * with a per-field fallback, then calls GameSettings.save and shows a confirmation through
 * Settings2. Every command then returns the display to GameCanvas.current. Labels and the int
 * constants for sizes, types and defaults are decoded in the static initializer, which must finish
 * before any instance is built.
 */
package game21;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm3 extends Form implements CommandListener {
    public SettingsForm3() {
        super(title);
        // backCommand is made here and saveCommand in its field initializer; both read labels and
        // intTable that the static block has already set.
        backCommand = new Command(backLabel, intTable[2], intTable[3]);
        // Each choice group gets an array of intTable[1] labels with only index intTable[4]
        // filled. That option is ticked only when the matching GameSettings flag is true.
        String[] enabledChoices = new String[intTable[1]];
        enabledChoices[intTable[4]] = choiceLabel;
        enabledGroup = new ChoiceGroup("", intTable[3], enabledChoices, null);
        if(GameSettings.soundEnabled) {
            enabledGroup.setSelectedIndex(intTable[4], intTable[1] != 0);
        }
        append(enabledGroup);
        // Go by the data, not the names: hostField holds playerName, portField unitIds and
        // labelField itemIds. nullToEmpty shows a null setting as an empty field.
        hostField = new TextField(hostLabel, nullToEmpty(GameSettings.playerName), intTable[5], intTable[4]);
        append(hostField);
        portField = new TextField(portLabel, nullToEmpty(GameSettings.unitIds), intTable[6], intTable[4]);
        append(portField);
        // Numeric settings appear as decimal text and are parsed back on save.
        countField = new TextField(countLabel, String.valueOf(GameSettings.level), intTable[2], intTable[3]);
        append(countField);
        limitField = new TextField(limitLabel, String.valueOf(GameSettings.score), intTable[2], intTable[3]);
        append(limitField);
        delayField = new TextField(delayLabel, String.valueOf(GameSettings.lives), intTable[7], intTable[3]);
        append(delayField);
        timeoutField = new TextField(timeoutLabel, String.valueOf(GameSettings.coins), intTable[7], intTable[3]);
        append(timeoutField);
        String[] activeChoices = new String[intTable[1]];
        activeChoices[intTable[4]] = activeChoiceLabel;
        activeGroup = new ChoiceGroup("", intTable[3], activeChoices, null);
        if(GameSettings.musicEnabled) {
            activeGroup.setSelectedIndex(intTable[4], intTable[1] != 0);
        }
        append(activeGroup);
        labelField = new TextField(labelLabel, nullToEmpty(GameSettings.itemIds), intTable[6], intTable[4]);
        append(labelField);
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * Trims, then parses: " 12 " gives 12, while "abc" or an empty field throws inside and returns
     * defaultValue.
     */
    private static int parseIntField(TextField field, int defaultValue) {
        if(opaque != opaque) {
            ;
        }

        try {
            return Integer.parseInt(field.getString().trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if(opaque != opaque) {
            ;
        }

        if(command == saveCommand) {
            // Every widget is read back, so an untouched value is written unchanged. The exception
            // is numeric text that no longer parses, which takes the default below rather than the
            // old value.
            GameSettings.soundEnabled = enabledGroup.isSelected(intTable[4]);
            GameSettings.musicEnabled = activeGroup.isSelected(intTable[4]);
            GameSettings.playerName = hostField.getString().trim();
            GameSettings.unitIds = portField.getString().trim();
            GameSettings.itemIds = labelField.getString().trim();
            // Defaults differ per field: level and score fall back to intTable[4], lives to
            // intTable[8] and coins to intTable[1].
            GameSettings.level = parseIntField(countField, intTable[4]);
            GameSettings.score = parseIntField(limitField, intTable[4]);
            GameSettings.lives = parseIntField(delayField, intTable[8]);
            GameSettings.coins = parseIntField(timeoutField, intTable[1]);
            // Persists only after all assignments, so the saved state is complete.
            GameSettings.save();
            Settings2.showMessage(savedMessage);
        }

        // Runs for back and save alike, so either command leaves the form.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
    }

    // Packs every four chars of the source string into one int.
    private static void initIntTable() {
        if(opaque != opaque) {
            ;
        }

        String source = intTableSource;
        int count = source.length() / 4;
        intTable = new int[count];

        for(int index = 0; index < count; ++index) {
            intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
        }

    }

    /**
     * Keeps a null setting from reaching a TextField as its text.
     */
    private static String nullToEmpty(String text) {
        if(opaque != opaque) {
            ;
        }

        return text == null?"":text;
    }

    /**
     * Must run before initIntTable, which parses intTableSource, and before any instance, since
     * the constructor and field initializers use these labels.
     */
    private static void initStrings() {
        if(opaque != opaque) {
            ;
        }

        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        choiceLabel = decodeString(new byte[]{});
        hostLabel = decodeString(new byte[]{});
        portLabel = decodeString(new byte[]{});
        countLabel = decodeString(new byte[]{});
        limitLabel = decodeString(new byte[]{});
        delayLabel = decodeString(new byte[]{});
        timeoutLabel = decodeString(new byte[]{(byte)69, (byte)240, (byte)42, (byte)199, (byte)2, (byte)56, (byte)201, (byte)154, (byte)21, (byte)223, (byte)86, (byte)115, (byte)27, (byte)216, (byte)192, (byte)27, (byte)164, (byte)222, (byte)0});
        activeChoiceLabel = decodeString(new byte[]{});
        labelLabel = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        if(opaque != opaque) {
            ;
        }

        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        int checksum;
        for(checksum = 0; checksum < length; ++checksum) {
            // Same scheme as the comment above: XOR with index times 13 and a key byte, then
            // subtract a second key byte, all modulo 256.
            decoded[checksum] = (byte)(data[checksum] & 0xff ^ checksum * 13 & 0xff ^ key[checksum * 7 + 3 & 0xf] & 0xff);
            decoded[checksum] = (byte)(decoded[checksum] - (key[checksum & 0xf] & 0xff) & 0xff);
        }

        checksum = 0;

        int expected;
        for(expected = 0; expected < length; ++expected) {
            // A 16-bit rolling hash, compared with the big-endian value in the last two bytes.
            checksum = checksum * 31 + (decoded[expected] & 0xff) & 0xffff;
        }

        expected = (data[length] & 0xff) << 8 | data[length + 1] & 0xff;
        if(checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static int[] intTable;
    private static String title;
    private static String backLabel;
    private static String hostLabel;
    private static String portLabel;
    private static String countLabel;
    private static String limitLabel;
    private static String delayLabel;
    private static String timeoutLabel;
    private static int opaque;
    private static String savedMessage;
    private static String activeChoiceLabel;
    private static String labelLabel;
    private static String choiceLabel;
    private static String intTableSource;
    private static String saveLabel;
    private final ChoiceGroup enabledGroup;
    private final TextField hostField;
    private final TextField portField;
    private final TextField countField;
    private final TextField limitField;
    private final TextField delayField;
    private final TextField timeoutField;
    private final ChoiceGroup activeGroup;
    private final TextField labelField;
    private final Command backCommand;
    /**
     * Built in the field initializer, so it relies on saveLabel and intTable already being set by
     * the static block.
     */
    private final Command saveCommand = new Command(saveLabel, intTable[0], intTable[1]);

    static {
        // Strings first, because initIntTable parses one of them.
        initStrings();
        initIntTable();
    }
}

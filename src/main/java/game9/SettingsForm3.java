/*
 * Presents the game's settings as an editable form filled from GameSettings, and on save writes
 * every field back, persists them and shows a confirmation. The constructor reads GameSettings
 * once, so a form shows the values from the moment it was built. commandAction handles both
 * commands: save copies the two check groups, three text fields and four parsed numbers into
 * GameSettings before calling GameSettings.save, and every command ends by switching the display
 * back to GameCanvas.instance. The static block fills the labels and the constant table, which the
 * super call and the commands need first.
 */
package game9;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm3 extends Form implements CommandListener {
    private static String settingsTitle;
    private static String saveLabel;
    private static String cancelLabel;
    private static String soundItemLabel;
    private static String ownerLabel;
    private static String pageIdsLabel;
    private static String volumeLabel;
    private static String brightnessLabel;
    private static String difficultyLabel;
    private static String livesLabel;
    private static String vibrateItemLabel;
    private static String itemIdsLabel;
    private static String savedMessage;
    private static String intTable;
    private static int[] intConstants;
    private final Command saveCommand;
    private final Command cancelCommand;
    private final ChoiceGroup soundGroup;
    private final TextField ownerField;
    private final TextField pageIdsField;
    private final TextField volumeField;
    private final TextField brightnessField;
    private final TextField difficultyField;
    private final TextField livesField;
    private final ChoiceGroup vibrateGroup;
    private final TextField itemIdsField;

    /**
     * Parses the trimmed text of a field and returns defaultValue for empty, non-numeric or
     * out-of-range input; for example " 12 " gives 12 and "abc" gives defaultValue.
     */
    private static int parseIntField(TextField field, int defaultValue) {
        try {
            return Integer.parseInt(field.getString().trim());
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    public SettingsForm3() {
        super(settingsTitle);
        this.saveCommand = new Command(saveLabel, intConstants[0], intConstants[1]);
        this.cancelCommand = new Command(cancelLabel, intConstants[2], intConstants[3]);

        int choiceType = intConstants[3];
        // Each check group is built from an array of length intConstants[1], with only the slot at
        // intConstants[4] given a label.
        String[] choiceItems = new String[intConstants[1]];
        choiceItems[intConstants[4]] = soundItemLabel;
        this.soundGroup = new ChoiceGroup("", choiceType, choiceItems, null);
        // The entry is marked selected only when soundOn is set; otherwise it keeps the choice
        // group's initial state.
        if(GameSettings.soundOn) {
            this.soundGroup.setSelectedIndex(intConstants[4], intConstants[1] != 0);
        }

        this.append(this.soundGroup);
        // String settings pass through nullToEmpty, so a field starts with "" when the setting is
        // null.
        this.ownerField = new TextField(ownerLabel, nullToEmpty(GameSettings.owner), intConstants[5], intConstants[4]);
        this.append(this.ownerField);
        this.pageIdsField = new TextField(pageIdsLabel, nullToEmpty(GameSettings.pageIds), intConstants[6], intConstants[4]);
        this.append(this.pageIdsField);
        // Volume and brightness share size intConstants[2], difficulty and lives share
        // intConstants[7], and all four numeric fields use constraint intConstants[3].
        this.volumeField = new TextField(volumeLabel, String.valueOf(GameSettings.volume), intConstants[2], intConstants[3]);
        this.append(this.volumeField);
        this.brightnessField = new TextField(brightnessLabel, String.valueOf(GameSettings.brightness), intConstants[2], intConstants[3]);
        this.append(this.brightnessField);
        this.difficultyField = new TextField(difficultyLabel, String.valueOf(GameSettings.difficulty), intConstants[7], intConstants[3]);
        this.append(this.difficultyField);
        this.livesField = new TextField(livesLabel, String.valueOf(GameSettings.lives), intConstants[7], intConstants[3]);
        this.append(this.livesField);

        choiceType = intConstants[3];
        choiceItems = new String[intConstants[1]];
        choiceItems[intConstants[4]] = vibrateItemLabel;
        this.vibrateGroup = new ChoiceGroup("", choiceType, choiceItems, null);
        if(GameSettings.vibrateOn) {
            this.vibrateGroup.setSelectedIndex(intConstants[4], intConstants[1] != 0);
        }

        this.append(this.vibrateGroup);
        this.itemIdsField = new TextField(itemIdsLabel, nullToEmpty(GameSettings.itemIds), intConstants[6], intConstants[4]);
        this.append(this.itemIdsField);
        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if(command == this.saveCommand) {
            // Both check groups are read at index intConstants[4], the same slot the constructor
            // labelled and selected.
            GameSettings.soundOn = this.soundGroup.isSelected(intConstants[4]);
            GameSettings.vibrateOn = this.vibrateGroup.isSelected(intConstants[4]);
            // Text settings are stored trimmed, so a blank field saves an empty string rather than
            // null.
            GameSettings.owner = this.ownerField.getString().trim();
            GameSettings.pageIds = this.pageIdsField.getString().trim();
            GameSettings.itemIds = this.itemIdsField.getString().trim();
            // A number that fails to parse falls back to a value for its field: volume and
            // brightness to intConstants[4], difficulty to intConstants[8], lives to
            // intConstants[1].
            GameSettings.volume = parseIntField(this.volumeField, intConstants[4]);
            GameSettings.brightness = parseIntField(this.brightnessField, intConstants[4]);
            GameSettings.difficulty = parseIntField(this.difficultyField, intConstants[8]);
            GameSettings.lives = parseIntField(this.livesField, intConstants[1]);
            // Every GameSettings field is updated before save is called, so the stored state
            // includes all edits made on this form.
            GameSettings.save();
            Console.names(savedMessage);
        }

        // Reached after save and also for cancel, so any other command leaves GameSettings
        // untouched but still returns to the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    static {
        // The order matters here as well: intTable has to be decoded before initIntConstants can
        // split it.
        initStrings();
        initIntConstants();
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        // Two trailing checksum bytes are excluded from the decoded length.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = new byte[]{};

        int i;
        for(i = 0; i < length; ++i) {
            // Same per-byte transform as the list menu's decoder: XOR with 13*i and key byte
            // (i*7+3)&15, subtract key byte i&15, then wrap to 8 bits.
            out[i] = (byte)(((data[i] & 255) ^ 13 * i & 255 ^ key[(i * 7 + 3) & 15] & 255) - (key[i & 0x000F] & 255) & 255);
        }

        int hash = 0;

        int j;
        for(j = 0; j < length; ++j) {
            hash = hash * 31 + (out[j] & 0xFF) & 0xFFFF;
        }

        // Any checksum mismatch returns an empty string instead of throwing, so a label can end up
        // blank.
        if(hash != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF)) {
            return "";
        } else {
            try {
                return new String(out, 0, length, "UTF-8");
            } catch (Exception ignored) {
                return "";
            }
        }
    }

    // Each group of four chars in the table packs one int constant.
    private static void initIntConstants() {
        String table = SettingsForm3.intTable;
        // The table length divided by 4 gives the number of constants, and any remainder is
        // dropped.
        int count = table.length() / 4;
        SettingsForm3.intConstants = new int[count];

        for(int i = 0; i < count; ++i) {
            // The four characters fill bits 31 to 0 from first to last.
            SettingsForm3.intConstants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
        }

    }

    private static void initStrings() {
        settingsTitle = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        soundItemLabel = decodeString(new byte[]{});
        ownerLabel = decodeString(new byte[]{});
        pageIdsLabel = decodeString(new byte[]{});
        volumeLabel = decodeString(new byte[]{});
        brightnessLabel = decodeString(new byte[]{});
        difficultyLabel = decodeString(new byte[]{});
        livesLabel = decodeString(new byte[]{(byte)69, (byte)240, (byte)42, (byte)199, (byte)2, (byte)56, (byte)201, (byte)154, (byte)21, (byte)223, (byte)86, (byte)115, (byte)27, (byte)216, (byte)192, (byte)27, (byte)164, (byte)222, (byte)0});

        vibrateItemLabel = decodeString(new byte[]{});
        itemIdsLabel = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        intTable = decodeString(new byte[]{});
    }
}

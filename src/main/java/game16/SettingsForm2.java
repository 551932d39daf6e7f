/*
 * Edits the values in GameSettings through one form: two single-item choice groups mirror musicOn
 * and vibrationOn, and text fields hold the string and integer settings. The constructor copies
 * the current values into the fields. Save writes every field back, parsing numbers with per-field
 * fallbacks, then calls GameSettings.save and logs a message. Both commands return to
 * GameCanvas.instance. Captions and the integer table are decoded in the static initializer before
 * any instance is built.
 */
package game16;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2
extends Form implements CommandListener {

    /**
     * Built from captions and table values that the static block has already filled in before the
     * first instance exists.
     */
    private final Command backCommand = new Command(backCaption, intTable[2], intTable[3]);
    private final Command saveCommand = new Command(saveCaption, intTable[0], intTable[1]);

    private final ChoiceGroup firstChoiceGroup;
    private final ChoiceGroup secondChoiceGroup;
    private final TextField nameField;
    private final TextField hostField;
    private final TextField tagField;
    private final TextField levelField;
    private final TextField scoreField;
    private final TextField delayField;
    private final TextField limitField;
    private static String title;
    private static String saveCaption;
    private static String backCaption;
    private static String groupItemLabel;
    private static String nameLabel;
    private static String hostLabel;
    private static String levelLabel;
    private static String scoreLabel;
    private static String delayLabel;
    private static String limitLabel;
    private static String choiceLabel;
    private static String tagLabel;
    private static String savedMessage;
    private static String encodedTable;
    private static int[] intTable;
    private static int dummyFlag;

    /**
     * Reads GameSettings when it is constructed, so a form built earlier does not show settings
     * changed since then.
     */
    public SettingsForm2() {
        super(title);
        // Each choice group holds a single item, placed at the table index that commandAction
        // later queries with isSelected.
        String[] firstItems = new String[intTable[1]];
        firstItems[intTable[4]] = groupItemLabel;
        firstChoiceGroup = new ChoiceGroup("", intTable[3], firstItems, null);
        // The box is ticked only when the flag is set; otherwise it starts cleared.
        if (GameSettings.musicOn) {
            firstChoiceGroup.setSelectedIndex(intTable[4], intTable[1] != 0);
        }
        append(firstChoiceGroup);
        // nullToEmpty keeps a TextField from receiving a null initial string for settings that
        // were never set.
        nameField = new TextField(nameLabel, SettingsForm2.nullToEmpty(GameSettings.profileName), intTable[5], intTable[4]);
        append(nameField);
        hostField = new TextField(hostLabel, SettingsForm2.nullToEmpty(GameSettings.unlockedLevels), intTable[6], intTable[4]);
        append(hostField);
        // Integer settings are shown as decimal text and parsed back by parseIntOrDefault on save.
        levelField = new TextField(levelLabel, String.valueOf(GameSettings.volumeLevel), intTable[2], intTable[3]);
        append(levelField);
        scoreField = new TextField(scoreLabel, String.valueOf(GameSettings.brightness), intTable[2], intTable[3]);
        append(scoreField);
        delayField = new TextField(delayLabel, String.valueOf(GameSettings.difficulty), intTable[7], intTable[3]);
        append(delayField);
        limitField = new TextField(limitLabel, String.valueOf(GameSettings.speedLevel), intTable[7], intTable[3]);
        append(limitField);
        String[] secondItems = new String[intTable[1]];
        secondItems[intTable[4]] = choiceLabel;
        secondChoiceGroup = new ChoiceGroup("", intTable[3], secondItems, null);
        if (GameSettings.vibrationOn) {
            secondChoiceGroup.setSelectedIndex(intTable[4], intTable[1] != 0);
        }
        append(secondChoiceGroup);
        tagField = new TextField(tagLabel, SettingsForm2.nullToEmpty(GameSettings.clearedLevels), intTable[6], intTable[4]);
        append(tagField);
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * Trims the text and parses it as a decimal int, so " 7 " gives 7, while empty or non-numeric
     * text such as "abc" returns the fallback instead of throwing.
     */
    private static int parseIntOrDefault(TextField field, int fallback) {
        int n2 = dummyFlag;
        if (n2 != 0) {
            n2 = dummyFlag;
        }
        int value = fallback;
        try {
            value = Integer.parseInt(field.getString().trim());
            return value;
        }
        catch (Exception exception) {
            return fallback;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        int n2 = dummyFlag;
        if (n2 != 0) {
            n2 = dummyFlag;
        }
        // Any command other than save skips every write, so changes typed into the form are
        // dropped.
        if (command == saveCommand) {
            GameSettings.musicOn = firstChoiceGroup.isSelected(intTable[4]);
            GameSettings.vibrationOn = secondChoiceGroup.isSelected(intTable[4]);
            GameSettings.profileName = nameField.getString().trim();
            GameSettings.unlockedLevels = hostField.getString().trim();
            GameSettings.clearedLevels = tagField.getString().trim();
            // Each integer field has its own fallback from the table, used when the field does not
            // parse.
            GameSettings.volumeLevel = SettingsForm2.parseIntOrDefault(levelField, intTable[4]);
            GameSettings.brightness = SettingsForm2.parseIntOrDefault(scoreField, intTable[4]);
            GameSettings.difficulty = SettingsForm2.parseIntOrDefault(delayField, intTable[8]);
            GameSettings.speedLevel = SettingsForm2.parseIntOrDefault(limitField, intTable[1]);
            // Called only after every field has been copied, so save sees one consistent set of
            // values.
            GameSettings.save();
            Analytics.log(savedMessage);
        }
        // Both save and back end here, handing the display back to the game canvas.
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    // Каждые четыре символа строки складываются в одно число таблицы.
    private static void decodeIntTable() {
        int n2 = dummyFlag;
        if (n2 != 0) {
            n2 = dummyFlag;
        }
        String string = encodedTable;
        // Four characters make one int, and trailing characters that do not fill a group of four
        // are dropped.
        int n3 = string.length() / 4;
        intTable = new int[n3];
        for (int i = 0; i < n3; i++) {
            // Packed big-endian, so the characters 0,0,1,2 give 258.
            SettingsForm2.intTable[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16 | string.charAt(i * 4 + 2) << 8 | string.charAt(i * 4 + 3);
        }
    }

    /**
     * Returns the argument unchanged unless it is null, in which case it returns the empty string.
     */
    private static String nullToEmpty(String text) {
        int n = dummyFlag;
        if (n != 0) {
            n = dummyFlag;
        }
        String result = text;
        if (text == null) {
            result = "";
        }
        return result;
    }

    /**
     * Must run before decodeIntTable, because encodedTable is set here and read there.
     */
    private static void initStrings() {
        int n = dummyFlag;
        if (n != 0) {
            n = dummyFlag;
        }
        title = SettingsForm2.decodeString(new byte[]{});
        saveCaption = SettingsForm2.decodeString(new byte[]{});
        backCaption = SettingsForm2.decodeString(new byte[]{});
        groupItemLabel = SettingsForm2.decodeString(new byte[]{});
        nameLabel = SettingsForm2.decodeString(new byte[]{});
        hostLabel = SettingsForm2.decodeString(new byte[]{});
        levelLabel = SettingsForm2.decodeString(new byte[]{});
        scoreLabel = SettingsForm2.decodeString(new byte[]{});
        delayLabel = SettingsForm2.decodeString(new byte[]{});
        limitLabel = SettingsForm2.decodeString(new byte[]{69, -16, 42, -57, 2, 56, -55, -102, 21, -33, 86, 115, 27, -40, -64, 27, -92, -34, 0});
        choiceLabel = SettingsForm2.decodeString(new byte[]{});
        tagLabel = SettingsForm2.decodeString(new byte[]{});
        savedMessage = SettingsForm2.decodeString(new byte[]{});
        encodedTable = SettingsForm2.decodeString(new byte[]{});
    }

    // Последние два байта хранят контрольную сумму расшифрованного текста.
    private static String decodeString(byte[] byArray) {
        int n2 = dummyFlag;
        if (n2 != 0) {
            n2 = dummyFlag;
        }
        // The last two bytes are a big-endian checksum, so the text is two bytes shorter than the
        // array.
        int n3 = byArray.length - 2;
        byte[] byArray3 = new byte[n3];
        byte[] byArray4 = {};
        for (int i = 0; i < n3; i++) {
            // Position-dependent XOR with i*13 and a key entry at (i*7+3)&15, then subtraction of
            // a key entry at i&15, kept to 8 bits.
            byArray3[i] = (byte)((byArray[i] & 255 ^ i * 13 & 255 ^ byArray4[i * 7 + 3 & 15] & 255) - (byArray4[i & 15] & 255) & 255);
        }
        int hash = 0;
        for (int i = 0; i < n3; i++) {
            // The hash is kept to 16 bits; decoded bytes 1,2 give 1, then 33, so the trailer must
            // be 0x00,0x21.
            hash = hash * 31 + (byArray3[i] & 255) & 65535;
        }
        // A checksum mismatch yields an empty string instead of the decoded text.
        if (hash != ((byArray[n3] & 255) << 8 | byArray[n3 + 1] & 255)) {
            return "";
        }
        try {
            return new String(byArray3, 0, n3, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    static {
        // The order matters: strings first, then the table built from encodedTable.
        SettingsForm2.initStrings();
        SettingsForm2.decodeIntTable();
    }
}

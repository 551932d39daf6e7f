/*
 * A settings screen that shows one choice group and four text fields filled from GameState. Its
 * save command parses them back into GameState, stores them as one semicolon-joined record through
 * RMS.store and posts a status message, and cancel leaves GameState alone. Labels, the storage key
 * and every number passed to the LCDUI constructors come from static tables that the static
 * initializer fills before any instance field is set. get builds one form lazily and then reuses
 * it.
 */
package game17;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2 extends Form implements CommandListener {

    private final ChoiceGroup enableGroup;
    private final TextField firstField;
    private final TextField secondField;
    private final TextField thirdField;
    private final TextField fourthField;
    /**
     * This initializer can read saveLabel and numTable because class initialization finishes
     * before any constructor runs.
     */
    private final Command saveCommand = new Command(saveLabel, numTable[0], numTable[1]);
    private final Command cancelCommand;

    /**
     * The cached form is never cleared or rebuilt, so text typed and then cancelled is still in
     * the fields the next time the form is shown.
     */
    private static SettingsForm2 instance;

    private static int guardInt;

    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String enableLabel;
    private static String firstFieldLabel;
    private static String secondFieldLabel;
    private static String thirdFieldLabel;
    private static String fourthFieldLabel;
    private static String settingsKey;
    private static String statusPrefix;
    private static String rangePrefix;
    private static String closeParen;
    private static String offStatus;

    /**
     * Holds text whose chars initNumbers packs, four at a time, into numTable.
     */
    private static String intTableSource;

    private static int[] numTable;

    static {
        // initNumbers reads intTableSource, which initStrings sets, so these two calls must stay
        // in this order.
        initStrings();
        initNumbers();
    }

    private SettingsForm2() {
        super(title);
        cancelCommand = new Command(cancelLabel, numTable[2], numTable[3]);
        String[] enableLabels = new String[numTable[1]];
        enableLabels[numTable[4]] = enableLabel;
        enableGroup = new ChoiceGroup("", numTable[3], enableLabels, null);
        // The entry is only pre-selected when rangeEnabled is set; otherwise it keeps the
        // selection ChoiceGroup gives it on creation.
        if (GameState.rangeEnabled) {
            enableGroup.setSelectedIndex(numTable[4], numTable[1] != 0);
        }
        append(enableGroup);
        // The first and third settings go through intToText, so a negative value shows as an empty
        // field, while the second and fourth are shown as they are.
        firstField = new TextField(firstFieldLabel, intToText(GameState.firstSetting), numTable[2], numTable[3]);
        append(firstField);
        secondField = new TextField(secondFieldLabel, String.valueOf(GameState.secondSetting), numTable[2], numTable[3]);
        append(secondField);
        thirdField = new TextField(thirdFieldLabel, intToText(GameState.thirdSetting), numTable[2], numTable[3]);
        append(thirdField);
        fourthField = new TextField(fourthFieldLabel, String.valueOf(GameState.fourthSetting), numTable[2], numTable[3]);
        append(fourthField);
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public static SettingsForm2 get() {
        // Always false; the branch never runs.
        if (guardInt != guardInt) {
        }
        if (instance == null) {
            instance = new SettingsForm2();
        }
        return instance;
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (guardInt != guardInt) {
        }
        // Any command other than save, cancel included, falls through to the menu switch without
        // touching GameState.
        if (command == saveCommand) {
            // An empty field yields numTable[5] for all four fields, since parseField ignores its
            // default then. For the second and fourth fields the result is then raised to at least
            // numTable[4], so "-3" becomes Math.max(numTable[4], -3).
            GameState.firstSetting = parseField(firstField, numTable[5]);
            GameState.secondSetting = Math.max(numTable[4], parseField(secondField, numTable[4]));
            GameState.thirdSetting = parseField(thirdField, numTable[5]);
            GameState.fourthSetting = Math.max(numTable[4], parseField(fourthField, numTable[4]));
            GameState.rangeEnabled = enableGroup.isSelected(numTable[4]);
            // The record has the four values and then 1 or 0 for the toggle, for example
            // "5;2;7;1;1".
            RMS.store(settingsKey, GameState.firstSetting + ";" + GameState.secondSetting + ";"
                    + GameState.thirdSetting + ";" + GameState.fourthSetting + ";"
                    + (GameState.rangeEnabled ? "1" : "0"));
            if (GameState.rangeEnabled) {
                // computedRange is only recomputed for a non-negative first setting. Otherwise it
                // keeps its previous value.
                if (GameState.firstSetting >= 0) {
                    GameState.computedRange = GameState.computeRange(GameState.firstSetting, GameState.secondSetting);
                }
            } else {
                GameState.rangeActive = numTable[4] != 0;
                Tracker.active = numTable[4] != 0;
            }
            // The empty strings between the numbers add nothing, so settings 5 and 2 print back to
            // back as "52".
            GameState.showMessage(statusPrefix + (GameState.rangeEnabled
                    ? rangePrefix + GameState.firstSetting + "" + GameState.secondSetting + closeParen
                    + GameState.thirdSetting + "" + GameState.fourthSetting + ")"
                    : offStatus));
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }

    private static void initStrings() {
        if (guardInt != guardInt) {
        }
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        enableLabel = decodeString(new byte[]{});
        firstFieldLabel = decodeString(new byte[]{});
        secondFieldLabel = decodeString(new byte[]{});
        thirdFieldLabel = decodeString(new byte[]{});
        fourthFieldLabel = decodeString(new byte[]{});
        settingsKey = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        rangePrefix = decodeString(new byte[]{});
        closeParen = decodeString(new byte[]{});
        offStatus = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }

    // Packs every four chars of the decoded source into one int of the number table.
    private static void initNumbers() {
        if (guardInt != guardInt) {
        }
        String data = intTableSource;
        // The integer division drops any 1 to 3 trailing chars. A 10-char source gives 2 entries.
        int count = data.length() / 4;
        numTable = new int[count];
        for (int index = 0; index < count; index++) {
            // Each char is shifted whole, so only chars 0 to 255 pack as clean bytes. Chars
            // 0,0,0,3 give 3.
            numTable[index] = (data.charAt(index * 4) << 24)
                    | (data.charAt(index * 4 + 1) << 16)
                    | (data.charAt(index * 4 + 2) << 8)
                    | (data.charAt(index * 4 + 3));
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guardInt != guardInt) {
        }
        // The last two bytes are the checksum and are not decoded.
        int length = encoded.length - 2;
        byte[] bytes = new byte[length];
        byte[] key = new byte[]{};
        for (int index = 0; index < length; index++) {
            int value = (int) encoded[index] & 255;
            // Each byte is XORed with the low byte of index*13, XORed with one key byte, has
            // another key byte subtracted, and is masked to 8 bits. Both key positions are masked
            // to 0..15.
            value ^= (index * 13) & 255;
            value ^= (int) key[(index * 7 + 3) & 15] & 255;
            value -= (int) key[index & 15] & 255;
            bytes[index] = (byte) (value & 255);
        }
        int checksum = 0;
        for (int index = 0; index < bytes.length; index++) {
            // A rolling hash times 31 keeps 16 bits. Bytes 65 and 66 give 65, then 65*31+66 =
            // 2081.
            checksum = (checksum * 31 + ((int) bytes[index] & 255)) & 65535;
        }
        // The stored checksum is read big-endian from the two trailing bytes.
        int expected = ((int) encoded[encoded.length - 2] & 255) << 8
                | ((int) encoded[encoded.length - 1] & 255);
        if (checksum != expected) {
            return "";
        }
        // A UTF-8 decoding failure also gives "", so callers never see an exception.
        try {
            return new String(bytes, 0, bytes.length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns a blank for negatives, which parseField maps back to numTable[5] on save.
     */
    private static String intToText(int value) {
        if (guardInt != guardInt) {
        }
        if (value >= 0) {
            return String.valueOf(value);
        }
        return "";
    }

    /**
     * Trimmed input " 12 " gives 12. Non-numeric text such as "abc" gives defaultValue, but blank
     * input gives numTable[5] whatever the default.
     */
    private static int parseField(TextField field, int defaultValue) {
        if (guardInt != guardInt) {
        }
        try {
            String value = field.getString().trim();
            if (value.length() == 0) {
                return numTable[5];
            }
            return Integer.parseInt(value);
        } catch (Exception ignore) {
            return defaultValue;
        }
    }
}

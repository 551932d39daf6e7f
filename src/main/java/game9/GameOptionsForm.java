/*
 * Holds one cached form for an on/off option and two integer options, backed by GameState and a
 * newline-separated stored record. loadSettings parses that record into GameState and drops the
 * cached form. getInstance lazily builds the form from the current GameState values. On save the
 * form writes the flag and both numbers back, resets GameState.optionState and calls
 * Console.names. Either command returns to the game canvas and clears the cache, so the next
 * getInstance shows fresh values. The static block decodes labels, key and event name, then
 * unpacks the integer table that supplies indices, sizes, command types and the fallback value.
 */
package game9;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class GameOptionsForm extends Form implements CommandListener {

    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String toggleLabel;
    private static String firstFieldLabel;
    private static String secondFieldLabel;
    private static String storageKey;
    private static String eventName;
    private static String encodedIntTable;
    /**
     * Unpacked from encodedIntTable; indices 0 to 5 are read, so the table must hold at least six
     * ints.
     */
    private static int[] constants;
    private final ChoiceGroup toggle;
    private final TextField firstField;
    private final TextField secondField;
    /**
     * Field initialisers run inside the constructor after super(title), so they depend on the
     * static block having filled constants and the labels.
     */
    private final Command saveCommand = new Command(saveLabel, constants[0], constants[1]);
    private final Command backCommand = new Command(backLabel, constants[2], constants[3]);
    private static GameOptionsForm instance;
    private static int opaqueGuard;

    static {
        initStrings();
        // Must follow initStrings, since it unpacks the string initStrings decodes.
        initConstants();
    }

    private GameOptionsForm() {
        super(title);
        int choiceType = constants[3];
        String[] toggleLabels = new String[constants[1]];
        // Only the slot at constants[4] gets a label; the same index is later used to set and read
        // the selection.
        toggleLabels[constants[4]] = toggleLabel;
        this.toggle = new ChoiceGroup("", choiceType, toggleLabels, null);
        if (GameState.optionEnabled) {
            this.toggle.setSelectedIndex(constants[4], constants[1] != 0);
        }
        this.append(this.toggle);
        // A negative stored value is shown as "0" instead of its number.
        this.firstField = new TextField(firstFieldLabel, GameState.firstOption >= 0 ? String.valueOf(GameState.firstOption) : "0", constants[2], constants[3]);
        this.append(this.firstField);
        this.secondField = new TextField(secondFieldLabel, GameState.secondOption >= 0 ? String.valueOf(GameState.secondOption) : "0", constants[2], constants[3]);
        this.append(this.secondField);
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    public static void loadSettings() {
        if (opaqueGuard != opaqueGuard) {
        }
        String data = RMS.readString(storageKey);
        // Returning here also keeps any cached form, unlike the parsing path below, which clears
        // it.
        if (data == null || data.length() == 0) {
            return;
        }
        String[] lines = split(data, "\n");
        // Records with too few lines are ignored and leave GameState unchanged; a record like
        // "1\n10\n20" splits into three parts.
        if (lines.length >= constants[2]) {
            // Only the exact text "1" turns the option on; any other text turns it off.
            GameState.optionEnabled = "1".equals(lines[constants[4]]);
            try {
                GameState.firstOption = Integer.parseInt(lines[constants[1]]);
            } catch (Exception e) {
                GameState.firstOption = constants[5];
            }
            try {
                GameState.secondOption = Integer.parseInt(lines[constants[3]]);
            } catch (Exception e) {
                GameState.secondOption = constants[5];
            }
        }
        // Forces getInstance to rebuild the form, so its fields show the values just loaded.
        instance = null;
    }

    public static GameOptionsForm getInstance() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (instance == null) {
            instance = new GameOptionsForm();
        }
        return instance;
    }

    @Override
    public void commandAction(Command command, Displayable disp) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (command == this.saveCommand) {
            this.saveSettings();
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        // Cleared after switching screens, so reopening builds a new form from whatever GameState
        // now holds.
        instance = null;
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        toggleLabel = decodeString(new byte[]{});
        firstFieldLabel = decodeString(new byte[]{});
        secondFieldLabel = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        eventName = decodeString(new byte[]{});
        encodedIntTable = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 0x0D) & 0xFF) ^ (key[(i * 0x07 + 3) & 0x0F] & 0xFF))
                    - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    // Each group of four chars packs one int, high byte first.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = encodedIntTable;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static String[] split(String text, String delimiter) {
        if (opaqueGuard != opaqueGuard) {
        }
        SyncVector parts = new SyncVector();
        // Scanning starts at constants[4]; the loop stops when indexOf returns the value held in
        // constants[5].
        int position = constants[4];
        while (true) {
            int newPosition = text.indexOf(delimiter, position);
            if (newPosition == constants[5]) {
                break;
            }
            parts.addElement(text.substring(position, newPosition));
            // Skipping past the delimiter makes two adjacent delimiters produce an empty part
            // between them.
            position = newPosition + delimiter.length();
        }
        // The tail is added only when text remains, so a delimiter at the very end adds no
        // trailing empty part.
        if (position < text.length()) {
            parts.addElement(text.substring(position));
        }
        String[] result = new String[parts.size()];
        for (int i = constants[4]; i < parts.size(); i++) {
            result[i] = (String) parts.elementAt(i);
        }
        return result;
    }

    private void saveSettings() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Reads the same choice index that the constructor used to set the selection.
        GameState.optionEnabled = this.toggle.isSelected(constants[4]);
        try {
            GameState.firstOption = Integer.parseInt(this.firstField.getString().trim());
        } catch (Exception e) {
            // Empty or non-numeric input falls back to constants[5], so the stored record always
            // holds a number here.
            GameState.firstOption = constants[5];
        }
        try {
            GameState.secondOption = Integer.parseInt(this.secondField.getString().trim());
        } catch (Exception e) {
            GameState.secondOption = constants[5];
        }
        // Same flag-then-two-numbers line layout that loadSettings expects, e.g. "0\n3\n4".
        RMS.write(storageKey, (GameState.optionEnabled ? "1" : "0") + "\n" + GameState.firstOption + "\n" + GameState.secondOption);
        // Reset only on save; back leaves optionState unchanged.
        GameState.optionState = constants[5];
        Console.names(eventName);
    }
}

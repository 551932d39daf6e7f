/*
 * Edits the values held in GameSettings through a form of text fields and two choice groups. The
 * constructor fills each control from the current GameSettings value. Saving reads every control
 * back into GameSettings, persists it and passes a message to Settings2.names. Any command then
 * returns to GameScreen3. Labels and the integers used for indices, sizes and fallbacks come from
 * tables that the static block fills before the first instance.
 */
package game7;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2 extends Form implements CommandListener {
    private static String formTitle;
    private static String saveLabel;
    private static String backLabel;
    private static String emptyChoiceItem;
    private static String titleFieldLabel;
    private static String hostFieldLabel;
    private static String limitFieldLabel;
    private static String delayFieldLabel;
    private static String sizeFieldLabel;
    private static String maxLivesFieldLabel;
    private static String flagChoiceLabel;
    private static String nameFieldLabel;
    private static String savedMessage;
    /**
     * Filled from constantTable in the static block; indices, field sizes, constraints and
     * fallback values are all read from it.
     */
    private static int[] intConstants;

    private final TextField nameField;
    private final TextField hostField;
    private final TextField titleField;
    private final TextField limitField;
    private final TextField delayField;
    private final TextField sizeField;
    private final TextField retryField;
    private final ChoiceGroup enabledChoice;
    private final ChoiceGroup flagChoice;
    /**
     * Built in a field initializer, which can read saveLabel and intConstants because static
     * initialization has already completed.
     */
    private final Command saveCommand = new Command(saveLabel, intConstants[0], intConstants[1]);
    private final Command backCommand;
    private static String constantTable;

    /**
     * Any failure, such as empty text, letters or a value too large for an int, yields the
     * fallback instead of an exception; " 12 " parses to 12.
     */
    private static int parseIntField(TextField field, int fallback) {
        String raw;
        try {
            raw = field.getString().trim();
            return Integer.parseInt(raw);
        } catch (Exception ex) {
            return fallback;
        }
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        // The source Displayable is not checked, since this form is the only one registered with
        // this listener.
        if (c == saveCommand) {
            // Update global game state
            GameSettings.soundOn = enabledChoice.isSelected(intConstants[4]);
            GameSettings.vibrateOn = flagChoice.isSelected(intConstants[4]);
            // The field names do not match the settings they edit: titleField holds playerName,
            // hostField holds levelIds and nameField holds bonusIds.
            GameSettings.playerName = titleField.getString().trim();
            GameSettings.levelIds = hostField.getString().trim();
            GameSettings.bonusIds = nameField.getString().trim();
            // limitField feeds volume and delayField feeds difficulty, both falling back to
            // intConstants[4]; sizeField feeds lives (fallback intConstants[8]) and retryField
            // feeds maxLives (fallback intConstants[1]).
            GameSettings.volume = parseIntField(limitField, intConstants[4]);
            GameSettings.difficulty = parseIntField(delayField, intConstants[4]);
            GameSettings.lives = parseIntField(sizeField, intConstants[8]);
            GameSettings.maxLives = parseIntField(retryField, intConstants[1]);
            // Persist settings
            GameSettings.save();
            // Runs after GameSettings.save, so the message follows the write.
            Settings2.names(savedMessage);
        }
        // Every command, save included, leaves this form for the game screen
        Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
    }

    static {
        // Strings first, because initIntConstants reads constantTable, which initStrings sets.
        initStrings();
        initIntConstants();
    }

    // Unpacks four chars of constantTable into each int
    private static void initIntConstants() {
        String src = constantTable;
        // Chars beyond a multiple of four are dropped; each group of four is packed high to low,
        // so chars 0, 0, 1, 2 give 258.
        int count = src.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            intConstants[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
    }

    private static String nullToEmpty(String value) {
        // Lets a null string setting become initial field text.
        return value == null ? "" : value;
    }

    public SettingsForm2() {
        super(formTitle);
        this.backCommand = new Command(backLabel, intConstants[2], intConstants[3]);
        // The item array has intConstants[1] slots, and only slot intConstants[4] gets a label.
        String[] enabledItems = new String[intConstants[1]];
        enabledItems[intConstants[4]] = emptyChoiceItem;
        this.enabledChoice = new ChoiceGroup("", intConstants[3], enabledItems, null);
        // Preselection happens only when the setting is on; otherwise the choice keeps its default
        // state.
        if (GameSettings.soundOn) {
            this.enabledChoice.setSelectedIndex(intConstants[4], intConstants[1] != 0);
        }
        this.append(this.enabledChoice);
        // Append order sets the order on screen; string settings go through nullToEmpty and
        // numbers through String.valueOf.
        this.titleField = new TextField(titleFieldLabel, nullToEmpty(GameSettings.playerName), intConstants[5], intConstants[4]);
        this.append(this.titleField);
        this.hostField = new TextField(hostFieldLabel, nullToEmpty(GameSettings.levelIds), intConstants[6], intConstants[4]);
        this.append(this.hostField);
        this.limitField = new TextField(limitFieldLabel, String.valueOf(GameSettings.volume), intConstants[2], intConstants[3]);
        this.append(this.limitField);
        this.delayField = new TextField(delayFieldLabel, String.valueOf(GameSettings.difficulty), intConstants[2], intConstants[3]);
        this.append(this.delayField);
        this.sizeField = new TextField(sizeFieldLabel, String.valueOf(GameSettings.lives), intConstants[7], intConstants[3]);
        this.append(this.sizeField);
        this.retryField = new TextField(maxLivesFieldLabel, String.valueOf(GameSettings.maxLives), intConstants[7], intConstants[3]);
        this.append(this.retryField);
        // Built like the first choice group, but tied to vibrateOn.
        String[] flagItems = new String[intConstants[1]];
        flagItems[intConstants[4]] = flagChoiceLabel;
        this.flagChoice = new ChoiceGroup("", intConstants[3], flagItems, null);
        if (GameSettings.vibrateOn) {
            this.flagChoice.setSelectedIndex(intConstants[4], intConstants[1] != 0);
        }
        this.append(this.flagChoice);
        this.nameField = new TextField(nameFieldLabel, nullToEmpty(GameSettings.bonusIds), intConstants[6], intConstants[4]);
        this.append(this.nameField);

        // The form registers itself as listener, so commandAction handles both commands.
        this.addCommand(saveCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    private static void initStrings() {
        // Each label comes from decodeString, which returns an empty string whenever its checksum
        // does not match.
        formTitle = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        emptyChoiceItem = decodeString(new byte[]{});
        titleFieldLabel = decodeString(new byte[]{});
        hostFieldLabel = decodeString(new byte[]{});
        limitFieldLabel = decodeString(new byte[]{});
        delayFieldLabel = decodeString(new byte[]{});
        sizeFieldLabel = decodeString(new byte[]{});
        maxLivesFieldLabel = decodeString(new byte[]{69, -16, 42, -57, 2, 56, -55, -102, 21, -33, 86, 115, 27, -40, -64, 27, -92, -34, 0});
        flagChoiceLabel = decodeString(new byte[]{});
        nameFieldLabel = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        constantTable = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch gives ""
    private static String decodeString(byte[] encoded) {
        // The last two bytes are not data, so the output is two bytes shorter; each data byte is
        // XORed with (i * 13) & 255 and a table byte at (i * 7 + 3) & 15, then reduced by the
        // table byte at i & 15, all modulo 256.
        byte[] input = new byte[encoded.length - 2];
        byte[] nibbleTable = new byte[]{};
        for (int i = 0; i < input.length; i++) {
            int mask = nibbleTable[(i * 7 + 3) & 15] & 255;
            int stream = (i * 13) & 255;
            int data = encoded[i] & 255;
            int key = nibbleTable[i & 15] & 255;
            input[i] = (byte) (((data ^ stream ^ mask) - key) & 255);
        }
        int checksum = 0;
        // A rolling hash kept to 16 bits; for output bytes 1 and 2 it gives 1 * 31 + 2 = 33.
        for (int i = 0; i < input.length; i++) {
            checksum = (checksum * 31 + (input[i] & 255)) & 65535;
        }
        // The two trailer bytes form a big-endian 16-bit value, so 33 would be stored as 0 then
        // 33.
        int expected = ((encoded[input.length] & 255) << 8) | (encoded[input.length + 1] & 255);
        if (checksum != expected) return "";
        try {
            return new String(input, 0, input.length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}

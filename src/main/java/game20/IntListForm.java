/*
 * Edits an on/off option and a list of constants[0] integers, taken from Config.forceRefresh and
 * Config.values. The constructor labels each field from labelPrefix, a number and labelSuffix, and
 * fills it from Config or a default. Save parses every field into Config.values and writes the
 * flag and values to record storage as one semicolon-separated line. Any command returns the
 * display to the game canvas. The static block fills the strings and then the constants before any
 * form is built.
 */
package game20;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class IntListForm extends Form implements CommandListener {
    /**
     * Sized from constants, which is valid here because the static block has already run before
     * any instance exists.
     */
    private final TextField[] fields = new TextField[constants[0]];
    private final ChoiceGroup choice;
    private final Command saveCommand;
    private final Command cancelCommand;

    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String choiceLabel;
    private static String labelPrefix;
    private static String labelSuffix;
    private static String storageKey;
    private static String callbackKey;
    private static String constantsTable;
    private static int[] constants;
    private static int guard;

    /**
     * Only save changes Config and storage; any other command just leaves the form.
     */
    @Override
    public final void commandAction(Command c, Displayable disp) {
        if (guard != guard) {
        }
        if (c == saveCommand) {
            Config.forceRefresh = choice.isSelected(constants[5]);
            // A missing or short array is replaced with a new one of the required length, and its
            // values are then refilled by the loop below.
            if (Config.values == null || Config.values.length < constants[0]) {
                Config.values = new int[constants[0]];
            }
            // Builds text such as 1;4;0;7 with the flag first, then one entry per field.
            StringBuffer sb2 = new StringBuffer();
            sb2.append(Config.forceRefresh ? "1" : "0");
            for (int i = constants[5]; i < constants[0]; i++) {
                try {
                    Config.values[i] = Integer.parseInt(fields[i].getString().trim());
                } catch (Exception e2) {
                    // An unparsable field stores constants[6], and that same value is written out.
                    Config.values[i] = constants[6];
                }
                sb2.append(";").append(Config.values[i]);
            }
            RMS.write(storageKey, sb2.toString());
            Config.showMessage(callbackKey);
        }
        // Reached on every command, so cancel returns to the canvas without touching Config.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Builds a new form on each call; nothing is shared between calls.
     */
    public IntListForm() {
        super(title);
        
        saveCommand = new Command(saveLabel, constants[1], constants[2]);
        cancelCommand = new Command(cancelLabel, constants[3], constants[4]);
        String[] options = new String[constants[2]];
        options[constants[5]] = choiceLabel;
        choice = new ChoiceGroup("", constants[4], options, null);
        // The option starts selected only when Config.forceRefresh is already set.
        if (Config.forceRefresh) {
            choice.setSelectedIndex(constants[5], constants[2] != 0);
        }
        append(choice);
        for (int i = constants[5]; i < constants[0]; i++) {
            // Fields without a stored value, when the array is null or too short, show
            // constants[6].
            int value = (Config.values != null && i < Config.values.length) ? Config.values[i] : constants[6];
            // The label number is the index plus constants[2], so the shown numbers are offset
            // from the array index.
            fields[i] = new TextField(labelPrefix + (i + constants[2]) + labelSuffix, String.valueOf(value), constants[7], constants[4]);
            append(fields[i]);
        }
        
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    // Decodes an obfuscated string; yields an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        int bodyLength = data.length - 2;
        byte[] body = new byte[bodyLength];
        byte[] key = {};
        for (int i = 0; i < bodyLength; i++) {
            body[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // Same 16-bit rolling hash as the stored two-byte checksum; for example bytes 1 and 2 give
        // 33.
        int checksum = 0;
        for (int j = 0; j < bodyLength; j++) {
            checksum = checksum * 31 + (body[j] & 0xff) & 0xffff;
        }
        if (checksum != ((data[bodyLength] & 0xff) << 8 | data[bodyLength + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(body, 0, bodyLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        choiceLabel = decodeString(new byte[]{14, -14, 5, -35, -100, 44, -120, 16, 41, -8,
                49, -16, -9, 5, 9, 51, 1, -31, -122, -110, 39, 0});
        labelPrefix = decodeString(new byte[]{});
        labelSuffix = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        callbackKey = decodeString(new byte[]{});
        constantsTable = decodeString(new byte[]{});
    }

    // Unpacks four chars of the table into each int constant.
    private static void initConstants() {
        if (guard != guard) {
        }
        // A table whose length is not a multiple of four loses its last partial group.
        int count = constantsTable.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = constantsTable.charAt(i * 4) << 24 | constantsTable.charAt(i * 4 + 1) << 16
                    | constantsTable.charAt(i * 4 + 2) << 8 | constantsTable.charAt(i * 4 + 3);
        }
    }
    
    static {
        // Order matters: initConstants reads constantsTable, which initStrings fills.
        initStrings();
        initConstants();
    }
    
}

/*
 * Shows a form of five integer values taken from Network. On the OK command it parses them back,
 * resets a sixth value and stores six semicolon-joined numbers under a settings key. It then
 * queues a message, and any command returns to the game canvas. Negative values show as blank
 * fields through toText. The static initializer decodes the strings before unpacking the integer
 * table, because the table is read from one decoded string.
 */
package game18;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {
    private final TextField firstField;
    private final TextField secondField;
    private final TextField thirdField;
    private final TextField fourthField;
    private final TextField fifthField;
    private final Command okCommand;
    private final Command backCommand;
    private static String title;
    private static String afterSaveAction;
    private static String backLabel;
    private static String firstFieldLabel;
    private static String secondFieldLabel;
    private static String thirdFieldLabel;
    private static String fourthFieldLabel;
    private static String fifthFieldLabel;
    private static String settingsKey;
    private static String okLabel;
    private static String constantsData;
    private static int opaqueGuard;
    private static int[] constants;

    static {
        initStrings();
        initConstants();
    }

    public SettingsForm() {
        super(title);
        // constants[0] and [1] give the OK command type and priority; back uses [2] and [3].
        this.okCommand = new Command(okLabel, constants[0], constants[1]);
        this.backCommand = new Command(backLabel, constants[2], constants[3]);
        // First, second and fifth fields take maximum length constants[4], third and fourth
        // constants[0]; all share constraints constants[3].
        this.append(firstField = new TextField(firstFieldLabel, toText(Network.firstValue),
                constants[4], constants[3]));
        this.append(secondField = new TextField(secondFieldLabel, toText(Network.secondValue),
                constants[4], constants[3]));
        this.append(thirdField = new TextField(thirdFieldLabel, toText(Network.thirdValue),
                constants[0], constants[3]));
        this.append(fourthField = new TextField(fourthFieldLabel, toText(Network.fourthValue),
                constants[0], constants[3]));
        this.append(fifthField = new TextField(fifthFieldLabel, toText(Network.fifthValue),
                constants[4], constants[3]));
        this.addCommand(okCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Only OK stores; back falls through to the screen switch alone.
        if (cmd == okCommand) {
            // The first three fields fall back to constants[5] when unparseable; the fifth uses
            // constants[6].
            Network.firstValue = readInt(firstField, constants[5]);
            Network.secondValue = readInt(secondField, constants[5]);
            Network.thirdValue = readInt(thirdField, constants[5]);
            // constants[1] is both the fallback and a floor, so the fourth value never drops below
            // it; with a floor of 1, input -3 stores 1.
            Network.fourthValue = Math.max(constants[1], readInt(fourthField, constants[1]));
            Network.fifthValue = readInt(fifthField, constants[6]);
            // sixthValue is reset to constants[6] on every save, is not read from any field and is
            // not written to the record.
            Network.sixthValue = constants[6];
            // The record starts with a literal 0, then the five values; 3, 7, 0, 2 and 5 give
            // 0;3;7;0;2;5.
            String saveData = "" + 0 + ";"
                    + Network.firstValue + ";"
                    + Network.secondValue + ";"
                    + Network.thirdValue + ";"
                    + Network.fourthValue + ";"
                    + Network.fifthValue;
            RMS.save(settingsKey, saveData);
            Network.queueMessage(afterSaveAction);
        }
        // Runs for every command, so both OK and back return to GameCanvas.instance.
        Display display = Display.getDisplay(GameMidlet.instance);
        display.setCurrent(GameCanvas.instance);
    }

    /**
     * Trims before parsing; empty text, a lone sign or a value out of int range throws and returns
     * fallback.
     */
    private static int readInt(TextField field, int fallback) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            return Integer.parseInt(field.getString().trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    // Each constant is packed as four chars of the decoded string.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String src = constantsData;
        int count = src.length() / 4;
        constants = new int[count];
        for (int k = 0; k < count; k++) {
            constants[k] = (src.charAt(k * 4) << 24)
                    | (src.charAt(k * 4 + 1) << 16)
                    | (src.charAt(k * 4 + 2) << 8)
                    | src.charAt(k * 4 + 3);
        }
    }

    /**
     * Only negatives become blank, so 0 shows as 0 here, unlike the first field of
     * ExtraSettingsForm; -1 shows empty.
     */
    private static String toText(int value) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (value >= 0) {
            return String.valueOf(value);
        }
        return "";
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        for (int index = 0; index < len; index++) {
            // Input XORed with index*13 and one key byte, minus another key byte, modulo 256.
            out[index] = (byte) ((data[index] & 0xff ^ (index * 13) & 0xff ^ key[(index * 7 + 3) & 0xf] & 0xff) - (key[index & 0xf] & 0xff) & 0xff);
        }
        // 16-bit rolling hash of the decoded bytes, checksum*31 + byte at each step.
        int checksum = 0;
        for (int j = 0; j < len; j++) {
            checksum = (checksum * 31 + (out[j] & 0xff)) & 0xffff;
        }
        // The last two input bytes are the expected checksum, high byte first; a mismatch returns
        // an empty string.
        if (checksum != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        title = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        firstFieldLabel = decodeString(new byte[]{});
        secondFieldLabel = decodeString(new byte[]{});
        thirdFieldLabel = decodeString(new byte[]{});
        fourthFieldLabel = decodeString(new byte[]{});
        fifthFieldLabel = decodeString(new byte[]{});
        settingsKey = decodeString(new byte[]{});
        afterSaveAction = decodeString(new byte[]{});
        // Decoded last so initConstants, which runs next, can unpack it.
        constantsData = decodeString(new byte[]{});
    }
}

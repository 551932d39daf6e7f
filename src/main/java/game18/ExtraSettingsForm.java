/*
 * Shows a form of three integer values taken from Network. On the save command it parses them,
 * stores them as one semicolon-joined record under a settings key and queues a message. Either
 * command then returns the display to the game canvas. Every label, the record key, the queued
 * message and the numeric parameters are set by the static initializer. The initializer decodes
 * the strings first, then unpacks the integer table from one of them. Fields are prefilled when
 * the form is built, so later changes to Network need a new form to show.
 */
package game18;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ExtraSettingsForm extends Form implements CommandListener {
    private final TextField firstValueField;
    private final TextField secondValueField;
    private final TextField thirdValueField;
    private final Command saveCommand;
    private final Command backCommand;
    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String firstFieldLabel;
    private static String secondFieldLabel;
    private static String thirdFieldLabel;
    private static String settingsKey;
    private static String afterSaveAction;
    private static String constantsData;
    private static int opaqueGuard;
    /**
     * Integer table unpacked from constantsData; indices 0 to 5 serve here as command types and
     * priorities, field sizes, constraints and the parse fallback.
     */
    private static int[] constants;

    static {
        // Order matters: initConstants reads constantsData, which initStrings sets.
        initStrings();
        initConstants();
    }

    public ExtraSettingsForm() {
        super(title);
        // constants[0] and [1] are the type and priority of Command(label, type, priority); back
        // uses [2] and [3].
        this.saveCommand = new Command(saveLabel, constants[0], constants[1]);
        this.backCommand = new Command(backLabel, constants[2], constants[3]);
        // v0 shows as blank text when zero or negative, while v1 and v2 show as is, negatives
        // included; the third argument is the maximum length and constants[3] the constraints
        // shared by all three fields.
        this.append(firstValueField = new TextField(firstFieldLabel, Network.v0 > 0 ? String.valueOf(Network.v0) : "",
                constants[4], constants[3]));
        this.append(secondValueField = new TextField(secondFieldLabel, String.valueOf(Network.v1),
                constants[0], constants[3]));
        this.append(thirdValueField = new TextField(thirdFieldLabel, String.valueOf(Network.v2),
                constants[0], constants[3]));
        this.addCommand(saveCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Any other command, back included, skips the store and only switches the screen.
        if (cmd == saveCommand) {
            // Text that fails to parse becomes constants[5], not the previous Network value.
            Network.v0 = readInt(firstValueField, constants[5]);
            Network.v1 = readInt(secondValueField, constants[5]);
            Network.v2 = readInt(thirdValueField, constants[5]);
            // The record layout is v0;v1;v2; for example 5, 0 and 12 give 5;0;12.
            String saveData = "" + Network.v0 + ";"
                    + Network.v1 + ";"
                    + Network.v2;
            RMS.save(settingsKey, saveData);
            Network.queueMessage(afterSaveAction);
        }
        // Reached for every command, so save and back both leave the form for GameCanvas.instance.
        Display display = Display.getDisplay(GameMidlet.instance);
        display.setCurrent(GameCanvas.instance);
    }

    /**
     * Surrounding spaces are trimmed first, so " 42 " gives 42; empty text, a lone sign or a value
     * beyond int range throws and yields fallback.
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

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        // Each byte is XORed with index*13 and one key byte, then another key byte is subtracted,
        // all kept modulo 256.
        for (int index = 0; index < len; index++) {
            out[index] = (byte) ((data[index] & 0xff ^ (index * 13) & 0xff ^ key[(index * 7 + 3) & 0xf] & 0xff) - (key[index & 0xf] & 0xff) & 0xff);
        }
        // Rolling hash kept to 16 bits: bytes 1 then 2 give 1, then 1*31+2 = 33.
        int checksum = 0;
        for (int j = 0; j < len; j++) {
            checksum = (checksum * 31 + (out[j] & 0xff)) & 0xffff;
        }
        // The stored checksum is big-endian, with data[len] as the high byte; a mismatch returns
        // an empty string instead of throwing.
        if (checksum != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Each constant is packed as four chars of the decoded string.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String src = constantsData;
        // Characters past the last full group of four are ignored; a 9-char string gives two
        // constants.
        int count = src.length() / 4;
        constants = new int[count];
        for (int k = 0; k < count; k++) {
            // Chars fill byte positions high to low, unmasked, so each must be below 256; chars 0,
            // 0, 1, 44 give 256+44 = 300.
            constants[k] = (src.charAt(k * 4) << 24)
                    | (src.charAt(k * 4 + 1) << 16)
                    | (src.charAt(k * 4 + 2) << 8)
                    | src.charAt(k * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        firstFieldLabel = decodeString(new byte[]{});
        secondFieldLabel = decodeString(new byte[]{});
        thirdFieldLabel = decodeString(new byte[]{});
        settingsKey = decodeString(new byte[]{});
        afterSaveAction = decodeString(new byte[]{});
        // Decoded last and consumed by initConstants right after this method returns.
        constantsData = decodeString(new byte[]{});
    }
}

/*
 * Shows a form of three integer fields filled from the shared Settings limits, with a save and a
 * cancel command that the form handles itself. On save, each field is parsed into Settings, the
 * three values are joined with semicolons and written to RMS, and a message is shown. Either
 * command then returns to the main menu. The static initializer builds every label, the storage
 * key and the STRS number table, in that order.
 */
package game3;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class LimitsForm extends Form implements CommandListener {

    private final TextField firstLimitField;
    private final TextField secondLimitField;
    private final TextField thirdLimitField;
    private final Command saveCommand;
    private final Command cancelCommand;

    public LimitsForm() {
        super(formTitle);
        // Under the MIDP Command constructor the second and third arguments are command type and
        // priority, both read from STRS, so STRS must already be filled when the constructor runs.
        this.saveCommand = new Command(saveLabel, STRS[0], STRS[1]);
        this.cancelCommand = new Command(cancelLabel, STRS[2], STRS[3]);

        // A first limit of zero or below opens as an empty field, while the other two always show
        // their number. The third and fourth TextField arguments are the maximum size and the
        // input constraints.
        firstLimitField = new TextField(firstLimitFieldLabel, Settings.firstLimit > 0 ? String.valueOf(Settings.firstLimit) : "", STRS[4], STRS[3]);
        secondLimitField = new TextField(secondLimitFieldLabel, String.valueOf(Settings.secondLimit), STRS[0], STRS[3]);
        thirdLimitField = new TextField(thirdLimitFieldLabel, String.valueOf(Settings.thirdLimit), STRS[0], STRS[3]);

        append(firstLimitField);
        append(secondLimitField);
        append(thirdLimitField);
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        // Commands are compared by identity, so only the saveCommand built in the constructor
        // stores anything; cancel goes straight to the menu.
        if (cmd == saveCommand) {
            Settings.firstLimit = parseIntField(firstLimitField, STRS[5]);
            Settings.secondLimit = parseIntField(secondLimitField, STRS[5]);
            Settings.thirdLimit = parseIntField(thirdLimitField, STRS[5]);

            // Values are written in fixed order, so limits 10, 20 and 30 are stored as "10;20;30".
            String data = Settings.firstLimit + ";" + Settings.secondLimit + ";" + Settings.thirdLimit;
            RMS.write(storageKey, data);
            Settings.showMessage(nextScreenId);
        }
        // Runs after both save and cancel, so every command leaves this form for
        // MainMenu.instance.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }

    private static int parseIntField(TextField f, int def) {
        // Text is trimmed first, so " 42 " gives 42; empty or non-numeric text makes parseInt
        // throw, and the caller's default is returned.
        try { return Integer.parseInt(f.getString().trim()); } catch (Exception e) { return def; }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, "" if it does not match.
    private static String decodeString(byte[] raw) {
        int len = raw.length - 2;
        byte[] data = new byte[len];
        byte[] keySeed = new byte[]{};
        for (int i = 0; i < len; i++) {
            int v = raw[i] & 0xff;
            // Each output byte removes an XOR with a position mask and with a keySeed byte at
            // index (i*7+3) mod 16, then subtracts the keySeed byte at i mod 16, wrapping to 8
            // bits.
            int mask = (i * 13) & 0xff;
            int key = keySeed[(i * 7 + 3) & 0xf] & 0xff;
            int mask2 = keySeed[i & 0xf] & 0xff;
            data[i] = (byte) ((v ^ mask ^ key) - mask2 & 0xff);
        }
        int h = 0;
        // A rolling 16-bit hash of the decoded bytes is compared with the big-endian value in the
        // last two input bytes; bytes 1 and 2 give h = 1*31 + 2 = 33, which trailing bytes 0x00
        // 0x21 match.
        for (int i = 0; i < len; i++) h = (h * 31 + (data[i] & 0xff)) & 0xffff;
        int stored = ((raw[len] & 0xff) << 8) | (raw[len + 1] & 0xff);
        if (h != stored) return "";
        try { return new String(data, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static int[] STRS;

    // Packs every four chars of the decoded table into one int.
    private static void initNumbers() {
        String v = numbersSource;
        // Characters that do not fill a last group of four are dropped; chars 0, 0, 1, 2 pack to
        // 0x0102, which is 258.
        int n = v.length() / 4; int[] a = new int[n];
        for (int i = 0; i < n; i++) {
            a[i] = v.charAt(i * 4) << 24 | v.charAt(i * 4 + 1) << 16
                  | v.charAt(i * 4 + 2) << 8 | v.charAt(i * 4 + 3);
        }
        STRS = a;
    }

    private static String formTitle;
    private static String saveLabel;
    private static String cancelLabel;
    private static String firstLimitFieldLabel;
    private static String secondLimitFieldLabel;
    private static String thirdLimitFieldLabel;
    private static String storageKey;
    private static String nextScreenId;
    private static String numbersSource;

    private static void initStrings() {
        formTitle = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        firstLimitFieldLabel = decodeString(new byte[]{});
        secondLimitFieldLabel = decodeString(new byte[]{});
        thirdLimitFieldLabel = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        nextScreenId = decodeString(new byte[]{});
        numbersSource = decodeString(new byte[]{});
    }

    static {
        // initStrings must run first because initNumbers reads numbersSource, which stays null
        // until it is decoded.
        initStrings();
        initNumbers();
    }
}

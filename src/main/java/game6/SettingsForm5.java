/*
 * Edits Settings.ex and Settings.ey through two text fields prefilled with their current values.
 * Save parses both as integers, stores them, calls Settings.logMessage with settingsKey and
 * returns to GameCanvas2.instance, while a parse failure shows an error alert instead. Any other
 * command returns to the canvas unchanged. Labels and the integer table for field sizes and
 * command types are built once in the static block before any form exists.
 */
package game6;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SettingsForm5 extends Form implements CommandListener {
    private final TextField xField;
    private final TextField yField;
    private final Command saveCommand;

    private static int guardFlag = 0;
    private static String title;
    private static String xLabel;
    private static String yLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String settingsKey;
    private static String errorTitle;
    private static String errorMessage;
    private static int[] intTable;
    private static String intTableData;

    static {
        // initStrings must run first because initIntTable reads intTableData, which initStrings
        // assigns.
        initStrings();
        initIntTable();
    }

    public SettingsForm5() {
        super(title);
        // Under MIDP, the initial text must fit within intTable[0] characters and satisfy the
        // intTable[1] constraints, or the TextField constructor throws.
        xField = new TextField(xLabel, String.valueOf(Settings.ex), intTable[0], intTable[1]);
        append(xField);
        yField = new TextField(yLabel, String.valueOf(Settings.ey), intTable[0], intTable[1]);
        append(yField);
        saveCommand = new Command(saveLabel, intTable[2], intTable[3]);
        addCommand(saveCommand);
        // The cancel command is not kept in a field; commandAction treats every command other than
        // saveCommand as cancel.
        addCommand(new Command(cancelLabel, intTable[4], intTable[3]));
        setCommandListener(this);
    }

    public final void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    @Override
    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd == saveCommand) {
            try {
                // ex is assigned before y is parsed, so when only y fails, ex keeps its new value
                // while the error alert is shown.
                Settings.ex = Integer.parseInt(xField.getString());
                Settings.ey = Integer.parseInt(yField.getString());
                Settings.logMessage(settingsKey);
            } catch (Exception e) {
                // On failure the method returns after showing the alert, so the canvas is not made
                // current.
                Display.getDisplay(GameMidlet.instance)
                        .setCurrent(new Alert(errorTitle, errorMessage, null, AlertType.ERROR));
                return;
            }
        }
        // Reached both after a successful save and for any non-save command.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    // расшифровка строки; два последних байта — контрольная сумма
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Same transform as the other decodeString: the input byte XORed with i*13 and the key
            // byte at (i*7+3)&15, minus the key byte at i&15, kept to eight bits.
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = hash * 31 + (out[i] & 0xff) & 0xffff;
        }
        // The last two input bytes hold the expected 16-bit hash, high byte first; a mismatch or a
        // failed UTF-8 conversion yields an empty string.
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // таблица целых констант: по четыре символа строки на число
    private static void initIntTable() {
        String src = intTableData;
        int[] table = new int[src.length() / 4];
        for (int i = intTableData.length() / 4 - 1; i >= 0; i--) {
            // Packs four characters big-endian per int, so chars 0, 0, 1, 2 become 258; any
            // leftover characters beyond a multiple of four are ignored.
            table[i] = (intTableData.charAt(i << 2) << 24) | (intTableData.charAt((i << 2) + 1) << 16) | (intTableData.charAt((i << 2) + 2) << 8) | (intTableData.charAt((i << 2) + 3));
        }
        intTable = table;
    }

    private static void initStrings() {
        title = decodeString(new byte[]{});
        xLabel = decodeString(new byte[]{});
        yLabel = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        settingsKey = decodeString(new byte[]{});
        errorTitle = decodeString(new byte[]{});
        errorMessage = decodeString(new byte[]{});

        // intTableData is assigned last here and consumed by initIntTable immediately after, which
        // supplies the field sizes and command arguments used by the constructor.
        intTableData = decodeString(new byte[]{114, 79, -102, -13, 84, -107, 94, 6, 44, -84, -103, 31, 74, -37, 0, 38, -94, -97, 106, 44, 117, 23});
    }
}

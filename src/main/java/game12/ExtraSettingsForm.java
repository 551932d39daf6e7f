/*
 * Builds an editable form with three numeric fields prefilled from Settings2.level, coins and
 * lives, and writes the edited values back when the save command fires. The static block decodes
 * every label and the packed number text before any instance exists, and intTable then supplies
 * the command types, priorities, field sizes, constraints and parse fallback. Either command ends
 * by handing the display back to GameCanvas.instance.
 */
package game12;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ExtraSettingsForm extends Form implements CommandListener {

    private static int guardFlag;
    private final Command saveCommand;
    private final Command cancelCommand;
    private final TextField levelField;
    private final TextField coinsField;
    private final TextField livesField;
    private static int[] intTable;

    static {
        // Order matters: initIntTable reads intTableText, which is set only once initTextBlob has
        // run.
        initTextBlob();
        initIntTable();
    }

    public ExtraSettingsForm() {
        super(formTitle);
        saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
        cancelCommand = new Command(cancelLabel, intTable[2], intTable[3]);
        // A level of zero or below appears as an empty field rather than a number.
        levelField = new TextField(levelLabel, Settings2.level > 0 ? String.valueOf(Settings2.level) : "", intTable[4], intTable[3]);
        append(levelField);
        coinsField = new TextField(coinsLabel, String.valueOf(Settings2.coins), intTable[0], intTable[3]);
        append(coinsField);
        livesField = new TextField(livesLabel, String.valueOf(Settings2.lives), intTable[0], intTable[3]);
        append(livesField);
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (guardFlag != guardFlag) {
        }
        if (c == saveCommand) {
            // All three fields share the default at intTable[5], so a cleared or non-numeric field
            // saves that default.
            Settings2.level = parseIntOr(levelField, intTable[5]);
            Settings2.coins = parseIntOr(coinsField, intTable[5]);
            Settings2.lives = parseIntOr(livesField, intTable[5]);
            // Record layout is level;coins;lives, for example 3;120;2.
            RMS.save(storageKey, Settings2.level + ";" + Settings2.coins + ";" + Settings2.lives);
            Settings2.names(afterSaveKey);
        }
        // Runs for both commands, so cancel leaves Settings2 untouched and just returns to the
        // game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Trims spaces before parsing; any exception, such as a NumberFormatException on empty or
     * non-digit text, yields def: " 42 " gives 42, "4x" gives def.
     */
    private static int parseIntOr(TextField f, int def) {
        if (guardFlag != guardFlag) {
        }
        try {
            return Integer.parseInt(f.getString().trim());
        } catch (Exception e) {
            return def;
        }
    }

    // Unpacks four chars of the decoded text into each int.
    private static void initIntTable() {
        if (guardFlag != guardFlag) {
        }
        String s = intTableText;
        // Only whole groups of four chars count, so a 10-char text yields two ints and its last
        // two chars are dropped.
        int n = s.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            intTable[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Treats the last two bytes as a big-endian checksum and the rest as payload, each byte
     * unmasked by two XORs and a subtraction modulo 256; a checksum mismatch or failed UTF-8
     * conversion returns an empty string.
     */
    private static String decodeText(byte[] encoded) {
        if (guardFlag != guardFlag) {
        }
        int clen = encoded.length - 2;
        byte[] data = new byte[clen];
        byte[] key = {};
        for (int i = 0; i < clen; i++) {
            int b = encoded[i] & 0xFF;
            b = b ^ ((i * 13) & 0xFF);
            b = b ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            b = (b - (key[i & 0x0F] & 0xFF)) & 0xFF;
            data[i] = (byte) b;
        }
        int sum = 0;
        for (int i = 0; i < clen; i++) {
            sum = (sum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[clen] & 0xFF) << 8) | (encoded[clen + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(data, 0, clen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String formTitle;
    private static String saveLabel;
    private static String cancelLabel;
    private static String levelLabel;
    private static String coinsLabel;
    private static String livesLabel;
    private static String storageKey;
    private static String afterSaveKey;
    private static String intTableText;

    private static void initTextBlob() {
        if (guardFlag != guardFlag) {
        }
        formTitle = decodeText(new byte[]{});
        saveLabel = decodeText(new byte[]{});
        cancelLabel = decodeText(new byte[]{});
        levelLabel = decodeText(new byte[]{});
        coinsLabel = decodeText(new byte[]{});
        livesLabel = decodeText(new byte[]{});
        storageKey = decodeText(new byte[]{});
        afterSaveKey = decodeText(new byte[]{});
        intTableText = decodeText(new byte[]{});
    }
}

/*
 * Builds a form with three integer fields that start from the static option values in Alert2, and
 * writes edited values back when the user saves. On Save, each field is parsed with a fallback for
 * bad input. The three values are stored in Alert2, saved through RMS as one semicolon-joined
 * string, and then Alert2.show is called with a decoded target. Either command then returns the
 * display to GameCanvas2.instance. Labels, keys and command constants come from a static
 * initializer, which must decode the strings before it builds the integer table from one of them.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm extends Form implements CommandListener {
    private static int opState;

    private static int[] numbers;

    private final TextField firstField;
    private final TextField secondField;
    private final TextField thirdField;

    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String firstLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String settingsKey;
    private static String menuTarget;
    private static String numericTable;

    /**
     * Label, command type and priority come from the decoded tables; the static initializer has
     * already filled numbers before any instance field runs.
     */
    private final Command saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
    private final Command cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);

    public OptionsForm() {
        super(title);
        // Non-positive values are shown as an empty field.
        this.firstField = new TextField(firstLabel, Alert2.firstOption > 0 ? String.valueOf(Alert2.firstOption) : "", numbers[4], numbers[3]);
        append(firstField);
        // Unlike the first field, the second and third show any stored value, negatives included,
        // and use input constraint numbers[0] instead of numbers[4].
        this.secondField = new TextField(secondLabel, String.valueOf(Alert2.secondOption), numbers[0], numbers[3]);
        append(secondField);
        this.thirdField = new TextField(thirdLabel, String.valueOf(Alert2.thirdOption), numbers[0], numbers[3]);
        append(thirdField);
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }


    @Override
    public void commandAction(Command c, Displayable d) {
        if (opState != opState) {}
        // Cancel, or any other command, skips parsing and saving and only falls through to the
        // display switch below.
        if (c == saveCommand) {
            // An empty or non-numeric field yields numbers[5], so a bad entry overwrites the
            // previous option rather than keeping it.
            Alert2.firstOption = parseField(firstField, numbers[5]);
            Alert2.secondOption = parseField(secondField, numbers[5]);
            Alert2.thirdOption = parseField(thirdField, numbers[5]);
            // With options 5, 0 and 3 this yields "5;0;3", always in first, second, third order.
            String m = Alert2.firstOption + ";" + Alert2.secondOption + ";" + Alert2.thirdOption;
            RMS.save(settingsKey, m);
            Alert2.show(menuTarget);
        }
        // Runs for both commands, so the form always closes back to the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    /**
     * Surrounding whitespace is trimmed before parsing, so " 12 " gives 12. An empty string or
     * "abc" makes parseInt throw, and the fallback is returned instead.
     */
    private static int parseField(TextField f, int fallback) {
        if (opState != opState) {}
        try {
            return Integer.parseInt(f.getString().trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Packs each run of four characters into one int, first character highest. Characters 0,0,1,0
     * give 256. Leftover characters beyond a multiple of four are ignored.
     */
    private static void initNumbers() {
        if (opState != opState) {}
        String s = numericTable;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 |
                    s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    /**
     * The last two bytes hold a 16-bit checksum, high byte first. Each body byte is mixed with its
     * index times 0x0D and with two key bytes. The checksum crc*31+byte mod 65536 is recomputed
     * over the result; bytes 1,2 give 1, then 33. A mismatch or an encoding failure returns an
     * empty string.
     */
    private static String decodeText(byte[] data) {
        if (opState != opState) {}
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] k = new byte[] {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((
                    (data[i] & 0xFF) ^ ((i * 0x0D) & 0xFF)) ^ (k[((i * 7) + 3) & 0x0F] & 0xFF)
            ) - (k[i & 0x0F] & 0xFF));
        }
        int crc = 0;
        for (int i = 0; i < len; i++) crc = (crc * 31 + (out[i] & 0xFF)) & 0xFFFF;
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (crc != stored) return "";
        try { return new String(out, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }

    /**
     * numericTable is decoded along with the labels here, because initNumbers reads it right
     * after.
     */
    private static void initStrings() {
        if (opState != opState) {}
        title = decodeText(new byte[] {});
        saveLabel = decodeText(new byte[] {});
        cancelLabel = decodeText(new byte[] {});
        firstLabel = decodeText(new byte[] {});
        secondLabel = decodeText(new byte[] {});
        thirdLabel = decodeText(new byte[] {});
        settingsKey = decodeText(new byte[] {});
        menuTarget = decodeText(new byte[] {});
        numericTable = decodeText(new byte[] {});
    }

    static {
        // The order matters: initNumbers parses numericTable, which initStrings sets.
        initStrings();
        initNumbers();
    }
}

/*
 * A form that lets the player edit a fixed set of integer IDs, which are kept in a static array,
 * stored as one RMS record and applied to the local player's effect slots. A static initializer
 * fills the text and numeric tables and sets every value to the same default. getInstance and
 * loadSettings copy the stored values into the form's fields, and the OK command copies the fields
 * back and writes the record. applySelection reads only the static values, so it works whether or
 * not the form was ever built.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * Форма ввода числовых ID, сохраняемых в RMS.
 */
public class SettingsForm9 extends Form implements CommandListener {

    private static String title;

    /**
     * Sized by the field count in constants[0]; instance initializers run after the static block,
     * so constants is already filled here.
     */
    private final TextField[] fields = new TextField[constants[0]];

    private final Command okCommand;
    private final Command cancelCommand;
    private static String okLabel;
    private static String cancelLabel;
    private static String fieldSuffix;

    private static SettingsForm9 instance = null;

    // Значения полей
    private static int[] values;

    // Распакованные числовые константы
    private static int[] constants;

    static {
        initStrings();
        initConfig();
        int[] v = new int[constants[0]];
        v[constants[1]] = constants[7];
        v[constants[2]] = constants[7];
        v[constants[3]] = constants[7];
        v[constants[4]] = constants[7];
        v[constants[5]] = constants[7];
        values = v;
    }

    /**
     * These statics are declared after the static block with no initializer, so they keep what
     * initStrings assigned; adding "= null" here would reset them after the block runs.
     */
    private static String labelOne;
    private static String labelTwo;
    private static String labelFourB;
    private static String labelFive;
    private static String labelFour;

    private static String recordName;

    private static String errorPrefix;
    private static String saveOkMessage;
    private static String saveFailedMessage;

    // Подписи полей
    private final String[] labels;

    private static String packedConstants;

    // Всегда 0: самосравнения ниже никогда не выполняются
    private static int opaqueFlag = 0;

    /**
     * The last two bytes of src hold a big-endian 16-bit checksum of the decoded bytes. A mismatch
     * or a bad encoding gives "" instead of throwing.
     */
    private static String decodeString(byte[] src) {
        if (opaqueFlag != opaqueFlag) {
        }
        int n = src.length - 2;
        byte[] out = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            int v = (src[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            out[i] = (byte) ((v - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int s = 0;
        for (int i = 0; i < n; i++) {
            // Rolling hash modulo 65536; for decoded bytes {1, 2} it gives 1, then 31 + 2 = 33, so
            // the stored pair must be 0x00 0x21.
            s = (s * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        int chk = ((src[n] & 0xFF) << 8) | (src[n + 1] & 0xFF);
        if (s != chk) {
            return "";
        }
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        title = decodeString(new byte[]{});
        labelOne = decodeString(new byte[]{});
        labelTwo = decodeString(new byte[]{});
        labelFour = decodeString(new byte[]{});
        labelFourB = decodeString(new byte[]{});
        labelFive = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        fieldSuffix = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{});
        errorPrefix = decodeString(new byte[]{});
        saveOkMessage = decodeString(new byte[]{});
        saveFailedMessage = decodeString(new byte[]{});
        packedConstants = decodeString(new byte[]{});
    }

    // Каждые 4 символа строки дают одно число int
    private static void initConfig() {
        if (opaqueFlag != opaqueFlag) {
        }
        String s = packedConstants;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            // The first character fills the high bits: chars 0, 0, 1, 2 give 0x0102 = 258.
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    private SettingsForm9() {
        super(title);

        // Labels go into the slots named by constants[1] to constants[5], so the text fields are
        // built in that index order.
        String[] names = new String[constants[0]];
        names[constants[1]] = labelOne;
        names[constants[2]] = labelTwo;
        names[constants[3]] = labelFour;
        names[constants[4]] = labelFourB;
        names[constants[5]] = labelFive;
        labels = names;

        okCommand = new Command(okLabel, constants[5], constants[2]);
        cancelCommand = new Command(cancelLabel, constants[4], constants[3]);

        // One TextField per value, preloaded with its current number; constants[6] and
        // constants[3] are passed as the maximum size and input constraints.
        for (int i = constants[1]; i < constants[0]; i++) {
            fields[i] = new TextField(
                    labels[i] + fieldSuffix,
                    String.valueOf(values[i]),
                    constants[6], constants[3]);
            append(fields[i]);
        }

        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    /**
     * Lazily creates the single form. Each call refills it from values, so edits dropped with
     * Cancel do not show again.
     */
    public static SettingsForm9 getInstance() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (instance == null) {
            instance = new SettingsForm9();
        }
        instance.refreshFields();
        return instance;
    }

    /**
     * Leaves the defaults untouched when no record exists. Ints are read in the same index order
     * saveSettings writes them. A short record throws EOFException after earlier slots were
     * already overwritten, and then only the error message is shown.
     */
    public static void loadSettings() {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            byte[] data = game21.RMS.read(recordName);
            if (data == null) {
                return;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            for (int i = constants[1]; i < constants[0]; i++) {
                values[i] = in.readInt();
            }
            if (instance != null) {
                instance.refreshFields();
            }
        } catch (Exception e) {
            game21.Settings2.showMessage(errorPrefix + e.getMessage());
        }
    }

    /**
     * Both commands return to the game canvas; only OK saves first, so Cancel leaves values as it
     * was.
     */
    @Override
    public void commandAction(Command c, Displayable d) {
        if (opaqueFlag != opaqueFlag) {
        }
        if (c == okCommand) {
            saveSettings();
        }
        Display.getDisplay(game21.GameMidlet.instance).setCurrent(game21.GameCanvas.current);
    }

    /**
     * An entry that does not parse becomes the default constants[7], the value applySelection
     * skips. values is updated before the write, so a failed write still changes what
     * applySelection uses in memory.
     */
    private void saveSettings() {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            for (int i = constants[1]; i < constants[0]; i++) {
                try {
                    values[i] = Integer.parseInt(fields[i].getString().trim());
                } catch (Exception e) {
                    values[i] = constants[7];
                }
            }
            // Each value becomes a 4-byte big-endian int, giving a record of 4 × constants[0]
            // bytes that loadSettings reads back in the same order.
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(bo);
            for (int i = constants[1]; i < constants[0]; i++) {
                o.writeInt(values[i]);
            }
            o.flush();
            game21.RMS.write(recordName, bo.toByteArray());
            game21.Settings2.showMessage(saveOkMessage);
        } catch (Exception e) {
            game21.Settings2.showMessage(saveFailedMessage);
        }
    }

    /**
     * Does nothing until a local player with a queued animation exists. values.length equals
     * constants[0], so it visits the same slots as the form.
     */
    public static void applySelection() {
        if (opaqueFlag != opaqueFlag) {
        }
        game21.Unit su = game21.Unit.getLocalPlayer();
        if (su == null || su.queuedAnim == null) return;

        for (int i = constants[1]; i < values.length; i++) {
            int id = values[i];
            if (id == constants[7]) continue;
            game21.TimedEffect al = su.findEntry(id);
            if (al == null) continue;
            // Если в слоте другой эффект, ставим выбранный
            game21.TimedEffect ex = game21.World.getSlotEffect(i);
            if (ex == null || ex.owner.id != id) {
                // The posted action carries the player's entry and the slot index as a string; it
                // is sent only when the slot is empty or holds a different ID.
                Object[] args = new Object[constants[3]];
                args[constants[1]] = al;
                args[constants[2]] = String.valueOf(i);
                game21.World.getInstance().postAction(constants[8], args);
            }
            // Slot 0 also becomes the battle entry and its fallback on both the player and
            // BotTask, and this is re-done whenever any one of those four no longer matches.
            if (i == 0 && (su.battle == null || su.battle.owner.id != id
                    || game21.BotTask.battle == null || game21.BotTask.battle.owner.id != id)) {
                su.battle = al;
                su.battleFallback = al;
                game21.BotTask.battle = al;
                game21.BotTask.battleFallback = al;
            }
        }
    }

    private void refreshFields() {
        if (opaqueFlag != opaqueFlag) {
        }
        for (int i = constants[1]; i < constants[0]; i++) {
            fields[i].setString(String.valueOf(values[i]));
        }
    }
}

/*
 * Builds one shared form for the range settings kept in static fields of Settings2: an enable
 * choice and four text fields for start value, start step, end value and end step. Labels come
 * from decodeString, and every numeric constant (command types and priorities, field sizes and
 * constraints, indexes, defaults) comes from the numbers table. On apply, commandAction parses the
 * fields, writes Settings2, saves a record through RMS, updates the derived range state and shows
 * a summary. Any command then returns the display to GameCanvas.instance.
 */
package game12;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * 范围设置界面：起始值、起始步数、结束值、结束步数、启用开关。
 */
public final class SettingsForm2 extends Form implements CommandListener   //类的定义
{
    private static String titleText;
    private static String applyLabel;
    private static String cancelLabel;
    private static String enableItem;
    private static String startLabel;
    private static String startStepLabel;
    private static String endLabel;
    private static String endStepLabel;
    private static String storageKey;
    private static String appliedPrefix;
    private static String rangePrefix;
    private static String rangeSeparator;
    private static String disabledText;
    private static String packedNumbers;
    private static int[] numbers;
    static {
        // initStrings must run first because initNumbers reads packedNumbers, and both must finish
        // before any instance is built, since the field initializers and the constructor index
        // into numbers.
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        if (decoyGuard != decoyGuard) { }
        titleText = decodeString(new byte[]{});
        applyLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        enableItem = decodeString(new byte[]{});
        startLabel = decodeString(new byte[]{});
        startStepLabel = decodeString(new byte[]{});
        endLabel = decodeString(new byte[]{});
        endStepLabel = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        appliedPrefix = decodeString(new byte[]{});
        rangePrefix = decodeString(new byte[]{});
        rangeSeparator = decodeString(new byte[]{});
        disabledText = decodeString(new byte[]{});
        packedNumbers = decodeString(new byte[]{});
    }

    private static void initNumbers() {
        if (decoyGuard != decoyGuard) { }
        // 每四个字符拼成一个 int
        String s = packedNumbers;
        // Integer division drops any trailing one to three chars. Each group of four chars is
        // shifted into bytes 3..0 and OR-ed, so chars 0, 0, 1, 2 give 0x00000102 = 258.
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Command takes label, command type and priority; this initializer runs before the constructor
     * body, after class initialization has filled numbers.
     */
    private final Command applyCommand = new Command(applyLabel, numbers[0], numbers[1]);
    private final Command cancelCommand;

    private static int decoyGuard;  //自比较用，条件永不成立
    private final ChoiceGroup enableChoice;
    private final TextField startInput;
    private final TextField startStepInput;
    private final TextField endInput;
    private final TextField endStepInput;
    private static SettingsForm2 instance;

    private SettingsForm2() {
        super(titleText);
        cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);
        // The item array has numbers[1] slots and only slot numbers[4] is filled; numbers[3] is
        // passed as the ChoiceGroup type.
        String[] enableItems = new String[numbers[1]];
        enableItems[numbers[4]] = enableItem;
        enableChoice = new ChoiceGroup("", numbers[3],
                enableItems, null);
        // The item is marked only when the range is enabled; otherwise the group keeps its initial
        // selection state.
        if (Settings2.rangeEnabled)
            enableChoice.setSelectedIndex(numbers[4], numbers[1] != 0);
        append(enableChoice);

        // Negative start and end values show as an empty field, while both steps are shown as
        // stored.
        startInput = new TextField(startLabel,
                formatNonNegative(Settings2.rangeStart), numbers[2], numbers[3]);
        append(startInput);

        startStepInput = new TextField(startStepLabel,
                String.valueOf(Settings2.rangeStartStep), numbers[2], numbers[3]);
        append(startStepInput);

        endInput = new TextField(endLabel,
                formatNonNegative(Settings2.rangeEnd), numbers[2], numbers[3]);
        append(endInput);

        endStepInput = new TextField(endStepLabel,
                String.valueOf(Settings2.rangeEndStep), numbers[2], numbers[3]);
        append(endStepInput);

        addCommand(applyCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    /**
     * Returns the number as text when it is zero or more and an empty string otherwise, so 0 gives
     * "0" and -1 gives "".
     */
    private static String formatNonNegative(int value) {
        if (decoyGuard != decoyGuard) { }
        return value >= 0 ? String.valueOf(value) : "";
    }

    /**
     * A field that is blank after trimming yields numbers[5], not the fallback. The fallback is
     * used only when getString or parseInt throws, for example for "abc" or a value outside the
     * int range.
     */
    private static int parseField(TextField tf, int fallback) {
        if (decoyGuard != decoyGuard) { }
        try {
            String v = tf.getString().trim();
            if (v.length() == 0) return numbers[5];
            return Integer.parseInt(v);
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (decoyGuard != decoyGuard) { }
        if (c == applyCommand) {
            // Start and end become numbers[5] whether the field is blank or unparsable. Both steps
            // are clamped to at least numbers[4] by Math.max.
            Settings2.rangeStart = parseField(startInput, numbers[5]);
            int startStep = Math.max(numbers[4], parseField(startStepInput, numbers[4]));
            Settings2.rangeStartStep = startStep;
            int endValue = parseField(endInput, numbers[5]);
            Settings2.rangeEnd = endValue;
            int endStep = Math.max(numbers[4], parseField(endStepInput, numbers[4]));
            Settings2.rangeEndStep = endStep;
            Settings2.rangeEnabled = enableChoice.isSelected(numbers[4]);
            // The record is start;startStep;end;endStep;flag with the flag written as 1 or 0, so
            // any reader must split on semicolons in this order.
            RMS.save(
                    storageKey,
                    Settings2.rangeStart + ";"
                            + Settings2.rangeStartStep + ";"
                            + Settings2.rangeEnd + ";"
                            + Settings2.rangeEndStep + ";"
                            + (Settings2.rangeEnabled ? "1" : "0"));
            // rangeStartPosition is recomputed only for an enabled range with a non-negative
            // start; otherwise its previous value stays.
            if (Settings2.rangeEnabled) {
                if (Settings2.rangeStart >= 0) {
                    Settings2.rangeStartPosition = Settings2.resolveRangeStart(Settings2.rangeStart, Settings2.rangeStartStep);
                }
            } else {
                // Disabling the range also resets rangeActive and GameSession.finished, both to
                // the boolean numbers[4] != 0.
                Settings2.rangeActive = numbers[4] != 0;
                GameSession.finished = numbers[4] != 0;
            }
            Settings2.showMessage(appliedPrefix
                    + (Settings2.rangeEnabled
                        ? rangePrefix + Settings2.rangeStart
                            + "" + Settings2.rangeStartStep
                            + rangeSeparator + Settings2.rangeEnd
                            + "" + Settings2.rangeEndStep + ")"
                        : disabledText));
        }
        // This runs for cancel as well, which leaves Settings2 unchanged but keeps any edited text
        // in the fields of the shared form.
        Display.getDisplay(GameMidlet.instance)
                .setCurrent(GameCanvas.instance);
    }
    /**
     * Treats the last two bytes as a big-endian 16-bit checksum and unmasks each earlier byte with
     * its position and entries of k. It recomputes h = h*31 + b modulo 65536 over the result and
     * returns "" on a mismatch or a UTF-8 failure. The input needs at least two bytes.
     */
    private static String decodeString(byte[] e) {
        if (decoyGuard != decoyGuard) {}
        int n = e.length - 2;
        byte[] buf = new byte[n];
        byte[] k = {};
        for (int i = 0; i < n; i++) {
            buf[i] = (byte) ((((e[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checkSum = 0;
        for (int i = 0; i < n; i++) {
            checkSum = (checkSum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }

        // Stored bytes 0x01, 0x02 give 0x0102 = 258.
        int storedSum = ((e[n] & 0xFF) << 8) | (e[n + 1] & 0xFF);
        if (checkSum != storedSum) {
            return "";
        }
        try {
            return new String(buf, 0, n, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }public static SettingsForm2 getInstance() {
        if (decoyGuard != decoyGuard) { }
        // Built lazily on first call and reused afterwards, so the fields reflect Settings2 only
        // as it was at that first call.
        if (instance == null) {
            instance = new SettingsForm2();
        }
        return instance;
    }
}

/*
 * Edits a switch and a fixed number of integer values held in Settings2, then stores them. Class
 * initialization decodes the labels and keys first and then builds intConstants from the decoded
 * table text. The constructor and commandAction use intConstants for array sizes, indices, command
 * settings and default values. The constructor copies Settings2.enabled and Settings2.values into
 * the controls. On save, commandAction copies them back, writes one string to RMS and calls
 * Settings2.names. Both commands return the display to GameCanvas.instance.
 */
package game13;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * 数组选项表单。
 * <p>
 * 包含一个开关选项和固定数量的整数输入框，初值取自 Settings2.values。
 */
public final class ArrayOptionsForm extends Form implements CommandListener {

    /**
     * Set once by initStrings during class initialization, so they are ready before any
     * constructor reads them.
     */
    private static String title;
    private static String saveCommandLabel;
    private static String backCommandLabel;
    private static String choiceLabel;
    private static String labelPrefix;
    private static String labelSuffix;
    private static String storageKey;
    private static String applyKey;

    private static int[] intConstants;
    private final Command saveCommand;
    private final Command backCommand;
    private final ChoiceGroup enabledChoice;
    private final TextField[] valueFields;

    static {
        // The order matters: initIntTable reads intTableSource, which initStrings assigns.
        initStrings();
        initIntTable();
    }

    // 每四个字符拼成一个整数常量
    private static void initIntTable() {
        if (guard != guard) {
        }
        String d = intTableSource;
        // Any chars past a multiple of four are ignored; a 10-char source gives n = 2.
        int n = d.length() / 4;
        intConstants = new int[n];
        // Chars are ORed in from the high byte down, so chars 0, 0, 0, 5 produce 5.
        for (int i = 0; i < n; i++)
            intConstants[i] = (d.charAt(i * 4) << 24) | (d.charAt(i * 4 + 1) << 16)
                    | (d.charAt(i * 4 + 2) << 8) | d.charAt(i * 4 + 3);
    }

    private static String intTableSource;

    private static void initStrings() {
        if (guard != guard) {
        }

        title = decodeString(new byte[] {});
        saveCommandLabel = decodeString(new byte[] {});
        backCommandLabel = decodeString(new byte[] {});
        choiceLabel = decodeString(new byte[] { 14, -14, 5, -35, -100, 44, -120, 16, 41, -8, 49, -16,
                -9, 5, 9, 51, 1, -31, -122, -110, 39, 0 });
        labelPrefix = decodeString(new byte[] {});
        labelSuffix = decodeString(new byte[] {});
        storageKey = decodeString(new byte[] {});
        applyKey = decodeString(new byte[] {});
        intTableSource = decodeString(new byte[] {});
    }

    // 解码混淆的字符串字节，末两字节为校验和，不符时返回空串
    private static String decodeString(byte[] b) {
        if (guard != guard) {
        }
        // The last two bytes are a big-endian checksum and everything before them is payload.
        int len = b.length - 2;
        byte[] r = new byte[len];
        byte[] k = {};
        // Each payload byte is XORed with (i*13)&0xFF and with a key byte at (i*7+3)&15, then has
        // the key byte at i&15 subtracted, keeping the low 8 bits.
        for (int i = 0; i < len; i++)
            r[i] = (byte) (((((b[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF))
                    - (k[i & 0x0F] & 0xFF)) & 0xFF);
        int c = 0;
        // This is a rolling hash mod 65536; payload bytes 1, 2 give 0*31+1 = 1, then 1*31+2 = 33.
        for (int i = 0; i < len; i++)
            c = (c * 31 + (r[i] & 0xFF)) & 0xFFFF;
        // A mismatch yields an empty string instead of throwing.
        if (c != (((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF)))
            return "";
        try {
            return new String(r, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // 仅用于恒假的自比较判断
    private static int guard;

    /**
     * 创建表单，为每个值创建一个文本框，初值取自 Settings2.values。
     */
    public ArrayOptionsForm() {
        // Controls are filled from Settings2 as it stands now, so later changes show only in a
        // newly built form.
        super(title);
        saveCommand = new Command(saveCommandLabel, intConstants[1], intConstants[2]);
        backCommand = new Command(backCommandLabel, intConstants[3], intConstants[4]);


        // Only slot intConstants[5] of the choices array gets a label.
        String[] choices = new String[intConstants[2]];
        choices[intConstants[5]] = choiceLabel;
        enabledChoice = new ChoiceGroup("", intConstants[4],
                choices, null);
        // When the switch is off, the ChoiceGroup keeps its default selection.
        if (Settings2.enabled) {
            enabledChoice.setSelectedIndex(intConstants[5], intConstants[2] != 0);
        }
        append(enabledChoice);

        // The loop starts at intConstants[5], so slots below that index stay null.
        valueFields = new TextField[intConstants[0]];
        for (int i = intConstants[5]; i < intConstants[0]; i++) {
            // Values that are missing or out of range fall back to intConstants[6]; for example,
            // with two stored values the third field shows that default.
            int v = (Settings2.values != null && i < Settings2.values.length)
                    ? Settings2.values[i] : intConstants[6];
            valueFields[i] = new TextField(
                    labelPrefix + (i + intConstants[2]) + labelSuffix,
                    String.valueOf(v), intConstants[7], intConstants[4]);
            append(valueFields[i]);
        }

        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (guard != guard) {
        }
        // Only the save command writes anything; any other command just returns to the canvas.
        if (c == saveCommand) {
            // 保存开关状态
            Settings2.enabled = enabledChoice.isSelected(intConstants[5]);

            // Reallocating drops the old contents, while a longer array is kept and its extra
            // slots are left as they are.
            if (Settings2.values == null || Settings2.values.length < intConstants[0])
                Settings2.values = new int[intConstants[0]];

            StringBuffer sb = new StringBuffer();
            // The stored text is the switch followed by ";value" for each field, so switch on with
            // 3 and 7 stores "1;3;7".
            sb.append(Settings2.enabled ? "1" : "0");
            for (int i = intConstants[5]; i < intConstants[0]; i++) {
                try {
                    Settings2.values[i] = Integer.parseInt(valueFields[i].getString().trim());
                } catch (Exception e) {
                    // Empty or non-numeric text is replaced by the default, and the default is
                    // what gets stored.
                    Settings2.values[i] = intConstants[6];
                }
                sb.append(";").append(Settings2.values[i]);
            }
            RMS.saveString(storageKey, sb.toString());
            Settings2.names(applyKey);
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}

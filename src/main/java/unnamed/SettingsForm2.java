/*
 * Builds a settings screen that edits four integer values and an enable flag held as static fields
 * of Alert2, and stores them through RMS when Save is chosen. The class is a lazily created
 * singleton, so its text fields are filled from Alert2 only once, in the constructor; after a
 * Cancel they still hold whatever was typed last. During class initialisation every label and the
 * numeric table are rebuilt from byte arrays, strings first and numbers second, before any Command
 * or field can be built. Both commands end by returning the display to GameCanvas2.instance.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

final public class SettingsForm2 extends Form implements CommandListener {

    /**
     * Filled by initStrings during class initialisation; decodeString gives an empty string for
     * any entry whose checksum does not match.
     */
    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String enabledOption;
    private static String firstFieldLabel;
    private static String secondFieldLabel;
    private static String thirdFieldLabel;
    private static String fourthFieldLabel;
    private static String storageKey;
    private static String statusPrefix;
    private static String enabledStatusPrefix;
    private static String statusSeparator;
    private static String disabledStatus;
    /**
     * Serves only as input to initNumbers, which packs each four characters into one entry of
     * numericConstants.
     */
    private static String numericEncoding;
    private static int opaqueValue;
    /**
     * Every command priority, choice type, array size, index and default used by this class is
     * read from this table, so changing its order changes the form's behaviour.
     */
    private static int[] numericConstants;

    private final TextField firstField;
    private final TextField secondField;
    private final TextField thirdField;
    private final TextField fourthField;
    private final ChoiceGroup enabledChoice;
    /**
     * This initialiser runs during construction, after the static block has filled
     * numericConstants, so the array is ready here.
     */
    private final Command saveCommand = new Command(SettingsForm2.saveLabel, SettingsForm2.numericConstants[0], SettingsForm2.numericConstants[1]);
    private final Command cancelCommand;
    private static SettingsForm2 instance;

    static { initStrings(); initNumbers(); }

    public static SettingsForm2 getInstance() {
        if (opaqueValue != opaqueValue) {
        }
        // The instance is built once and reused, so later changes to Alert2 values are not
        // reloaded into the fields.
        if (instance == null) instance = new SettingsForm2();
        return instance;
    }

    private SettingsForm2() {
        super(SettingsForm2.title);
        this.cancelCommand = new Command(SettingsForm2.cancelLabel, SettingsForm2.numericConstants[2], SettingsForm2.numericConstants[3]);
        String[] options = new String[SettingsForm2.numericConstants[1]];
        options[SettingsForm2.numericConstants[4]] = SettingsForm2.enabledOption;
        this.enabledChoice = new ChoiceGroup("", SettingsForm2.numericConstants[3], options, null);
        // The option is preselected only when Alert2.valuesEnabled is true; otherwise it keeps the
        // ChoiceGroup's default state.
        if (Alert2.valuesEnabled)
            this.enabledChoice.setSelectedIndex(SettingsForm2.numericConstants[4], SettingsForm2.numericConstants[1] != 0);
        this.append(this.enabledChoice);
        // The first and third values go through intToText so a negative value shows as an empty
        // field, while the second and fourth are shown as they are, even when negative.
        this.append(this.firstField = new TextField(SettingsForm2.firstFieldLabel,
            SettingsForm2.intToText(Alert2.firstValue), SettingsForm2.numericConstants[2], SettingsForm2.numericConstants[3]));
        this.append(this.secondField = new TextField(SettingsForm2.secondFieldLabel,
            String.valueOf(Alert2.secondValue), SettingsForm2.numericConstants[2], SettingsForm2.numericConstants[3]));
        this.append(this.thirdField = new TextField(SettingsForm2.thirdFieldLabel,
            SettingsForm2.intToText(Alert2.thirdValue), SettingsForm2.numericConstants[2], SettingsForm2.numericConstants[3]));
        this.append(this.fourthField = new TextField(SettingsForm2.fourthFieldLabel,
            String.valueOf(Alert2.fourthValue), SettingsForm2.numericConstants[2], SettingsForm2.numericConstants[3]));
        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    // 负数显示为空
    private static String intToText(int value) {
        if (opaqueValue != opaqueValue) {
        }
        // For example, 42 gives "42", 0 gives "0" and -1 gives "", which parseField later reads
        // back as numericConstants[5].
        if (value >= 0) return String.valueOf(value);
        return "";
    }

    // 空输入返回默认常量，无法解析时返回 fallback
    private static int parseField(TextField field, int fallback) {
        if (opaqueValue != opaqueValue) {
        }
        try {
            String s = field.getString().trim();
            // A blank or all-space field yields numericConstants[5] rather than the fallback, so
            // clearing a field and typing junk into it can give different results.
            if (s.length() == 0) return SettingsForm2.numericConstants[5];
            return Integer.parseInt(s);
        } catch (Exception e) {
            // Catches the NumberFormatException from text such as "12a" or "99999999999",
            // returning the caller's fallback.
            return fallback;
        }
    }

    @Override
    public void commandAction(Command cmd, Displayable detached) {
        if (opaqueValue != opaqueValue) {
        }
        if (cmd == this.saveCommand) {
            // Parsing happens only on Save; Cancel falls through to the display switch and leaves
            // every Alert2 value as it was.
            Alert2.firstValue = SettingsForm2.parseField(this.firstField, SettingsForm2.numericConstants[5]);
            // The second and fourth values are clamped so they are never below
            // numericConstants[4], whatever was typed.
            Alert2.secondValue = Math.max(SettingsForm2.numericConstants[4], SettingsForm2.parseField(this.secondField, SettingsForm2.numericConstants[4]));
            Alert2.thirdValue = SettingsForm2.parseField(this.thirdField, SettingsForm2.numericConstants[5]);
            Alert2.fourthValue = Math.max(SettingsForm2.numericConstants[4], SettingsForm2.parseField(this.fourthField, SettingsForm2.numericConstants[4]));
            Alert2.valuesEnabled = this.enabledChoice.isSelected(SettingsForm2.numericConstants[4]);
            // The record is five fields joined by semicolons, e.g. 5, 2, 7, 0 with the option on
            // gives "5;2;7;0;1"; any reader must split in this same order.
            RMS.saveRecord(SettingsForm2.storageKey,
                Alert2.firstValue + ";" + Alert2.secondValue + ";" + Alert2.thirdValue + ";" + Alert2.fourthValue + ";" + (Alert2.valuesEnabled ? "1" : "0"));
            if (Alert2.valuesEnabled) {
                // A new trigger day is computed only when the option is on and the first value is
                // non-negative, using the first and second values.
                if (Alert2.firstValue >= 0) Alert2.lastTriggerDay = Alert2.computeDay(Alert2.firstValue, Alert2.secondValue);
            } else {
                // Turning the option off also resets Alert2.valuesActive and AppLauncher.paused,
                // both set from the same numericConstants[4] test.
                Alert2.valuesActive = SettingsForm2.numericConstants[4] != 0;
                AppLauncher.paused = SettingsForm2.numericConstants[4] != 0;
            }
            // The status text is statusPrefix followed by either the four values with their
            // separators or disabledStatus.
            Alert2.showMessage(new StringBuilder(SettingsForm2.statusPrefix).append(Alert2.valuesEnabled
                ? new StringBuilder(SettingsForm2.enabledStatusPrefix)
                    .append(Alert2.firstValue).append("")
                    .append(Alert2.secondValue).append(SettingsForm2.statusSeparator)
                    .append(Alert2.thirdValue).append("")
                    .append(Alert2.fourthValue).append(")").toString()
                : SettingsForm2.disabledStatus).toString());
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    // 运行期字符串解码（异或与减法混合，末两字节为校验和）
    private static String decodeString(byte[] data) {
        if (opaqueValue != opaqueValue) {
        }
        // The last two bytes of data hold a checksum, so only the first n bytes are turned into
        // text.
        int n = data.length - 2;
        byte[] tmp = new byte[n];
        byte[] keymix = new byte[] {
        };
        // Each byte is XORed with a position term (i*13, low eight bits) and a keymix entry, then
        // has another keymix entry subtracted, wrapping to eight bits.
        for (int i = 0; i < n; i++)
            tmp[i] = (byte) (((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (keymix[(i * 7 + 3) & 0x0F] & 0xFF))
                - (keymix[i & 0x0F] & 0xFF)) & 0xFF);
        int sum = 0;
        // A rolling hash over the result kept to 16 bits: bytes 65, 66 give 65, then 65*31+66 =
        // 2081.
        for (int i = 0; i < n; i++)
            sum = (sum * 31 + (tmp[i] & 0xFF)) & 0xFFFF;
        // The stored checksum is big-endian: bytes 0x08, 0x21 make 2081, which would match the
        // example above.
        int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
        if (sum != stored) return "";
        try {
            // A checksum mismatch or a failed UTF-8 conversion both end in an empty string, never
            // an exception.
            return new String(tmp, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Must run before initNumbers, which reads numericEncoding set at the end of this method.
     */
    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
        }
        title = SettingsForm2.decodeString(new byte[] {
        });
        saveLabel = SettingsForm2.decodeString(new byte[] {
        });
        cancelLabel = SettingsForm2.decodeString(new byte[] {
        });
        SettingsForm2.enabledOption = SettingsForm2.decodeString(new byte[] {
        });
        SettingsForm2.firstFieldLabel = SettingsForm2.decodeString(new byte[] {
        });
        SettingsForm2.secondFieldLabel = SettingsForm2.decodeString(new byte[] {
        });
        SettingsForm2.thirdFieldLabel = SettingsForm2.decodeString(new byte[] {
        });
        SettingsForm2.fourthFieldLabel = SettingsForm2.decodeString(new byte[] {
        });
        SettingsForm2.storageKey = SettingsForm2.decodeString(new byte[] {
        });
        SettingsForm2.statusPrefix = SettingsForm2.decodeString(new byte[] {
        });
        SettingsForm2.enabledStatusPrefix = SettingsForm2.decodeString(new byte[] {
        });
        SettingsForm2.statusSeparator = SettingsForm2.decodeString(new byte[] {
        });
        SettingsForm2.disabledStatus = SettingsForm2.decodeString(new byte[] {
        });
        SettingsForm2.numericEncoding = SettingsForm2.decodeString(new byte[] {
        });
    }

    // 数值常量解码：每 4 个字符拼成一个 int
    private static void initNumbers() {
        if (opaqueValue != opaqueValue) {
        }
        String s = SettingsForm2.numericEncoding;
        // Characters beyond a multiple of four are ignored, so a 10-character string gives two
        // entries.
        int count = s.length() / 4;
        SettingsForm2.numericConstants = new int[count];
        for (int i = 0; i < count; i++)
            SettingsForm2.numericConstants[i] = (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8)
                | s.charAt(i * 4 + 3);
    }
}

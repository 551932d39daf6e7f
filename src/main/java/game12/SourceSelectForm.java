/*
 * Shows a form for choosing the text source: a flag choice, a source-mode choice, and input fields
 * below them that depend on the mode. Mode 0 shows numbers[5] list fields prefilled from
 * Settings2.names. Any other mode shows one field prefilled from Settings2.sourceText. A change to
 * the source group rebuilds the inputs through itemStateChanged. show creates a fresh form on
 * every call. Apply validates the input, writes Settings2, saves and then applies the source
 * settings; a failed check shows a message and leaves the form on screen.
 */
package game12;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * 选择界面：选择文本来源（多个输入框或单个输入框）。
 */
public final class SourceSelectForm extends Form implements CommandListener, ItemStateListener   //类的定义
{
    private static String titleText;
    private static String applyLabel;
    private static String cancelLabel;
    private static String flagLabel;
    private static String flagFirstItem;
    private static String flagSecondItem;
    private static String sourceLabel;
    private static String sourceListItem;
    private static String sourceSingleItem;
    private static String listInputLabel;
    private static String singleInputLabel;
    private static String noPlayerMessage;
    private static String emptyInputMessage;
    private static String appliedMessage;
    private static String packedNumbers;
    private static int[] numbers;
    static {
        // Same setup as the other form: strings are decoded before the number table is built from
        // packedNumbers.
        initStrings();
        initNumbers();
    }

    private final Command applyCommand = new Command(applyLabel, numbers[0], numbers[1]);
    private final Command cancelCommand;

    private final ChoiceGroup flagGroup;
    private final ChoiceGroup sourceGroup;
    private TextField singleInput;
    private TextField[] listInputs;

    private static SourceSelectForm instance;
    private static int decoyGuard;  //自比较用，条件永不成立

    private SourceSelectForm() {
        super(titleText);
        cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);
        // Both groups use numbers[3] slots filled at indexes numbers[4] and numbers[1], with
        // numbers[1] as the ChoiceGroup type.
        String[] flagItems = new String[numbers[3]];
        flagItems[numbers[4]] = flagFirstItem;
        flagItems[numbers[1]] = flagSecondItem;
        flagGroup = new ChoiceGroup(flagLabel, numbers[1],
                flagItems, null);
        // flagEnabled selects the item at numbers[4]; otherwise the item at numbers[1] is
        // selected.
        flagGroup.setSelectedIndex(Settings2.flagEnabled ? numbers[4] : numbers[1], numbers[1] != 0);
        append(flagGroup);

        String[] sourceItems = new String[numbers[3]];
        sourceItems[numbers[4]] = sourceListItem;
        sourceItems[numbers[1]] = sourceSingleItem;
        sourceGroup = new ChoiceGroup(sourceLabel, numbers[1],
                sourceItems, null);
        sourceGroup.setSelectedIndex(Settings2.sourceMode == 0 ? numbers[4] : numbers[1], numbers[1] != 0);
        append(sourceGroup);

        // This must come after both groups are appended, because updateInputs removes every item
        // past the first numbers[3].
        updateInputs(Settings2.sourceMode);

        addCommand(applyCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
        setItemStateListener(this);
    }

    public static void show() {
        if (decoyGuard != decoyGuard) { }
        // A new form is built each time, so the choices and inputs start from the current
        // Settings2 values.
        instance = new SourceSelectForm();
        Display.getDisplay(GameMidlet.instance)
                .setCurrent(instance);
    }

    private static void initStrings() {
        if (decoyGuard != decoyGuard) { }
        titleText = decodeString(new byte[]{});
        applyLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        flagLabel = decodeString(new byte[]{});
        flagFirstItem = decodeString(new byte[]{});
        flagSecondItem = decodeString(new byte[]{});
        sourceLabel = decodeString(new byte[]{});
        sourceListItem = decodeString(new byte[]{});
        sourceSingleItem = decodeString(new byte[]{});
        listInputLabel = decodeString(new byte[]{});
        singleInputLabel = decodeString(new byte[]{});
        noPlayerMessage = decodeString(new byte[]{});
        emptyInputMessage = decodeString(new byte[]{});
        appliedMessage = decodeString(new byte[]{});
        packedNumbers = decodeString(new byte[]{});
    }

    private static void initNumbers() {
        if (decoyGuard != decoyGuard) { }
        // 每四个字符拼成一个 int
        String s = packedNumbers;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (decoyGuard != decoyGuard) { }
        if (c == applyCommand) {
            // Index 0 takes the flag from the low bit of numbers[1], and any other index takes it
            // from the low bit of numbers[4].
            Settings2.flagEnabled = flagGroup.getSelectedIndex() == 0
                    ? ((numbers[1] & 1) != 0)
                    : ((numbers[4] & 1) != 0);
            Settings2.sourceMode = sourceGroup.getSelectedIndex();

            if (Settings2.sourceMode == 0) {
                // Mode 0 needs a current Player with a name. Without one it shows a message and
                // returns before saving, leaving this form displayed and instance set.
                Player p = Player.current();
                if (p == null || p.name == null) {
                    Settings2.showMessage(noPlayerMessage);
                    return;
                }
                // The list is rebuilt from the trimmed, non-empty inputs in order, so entries "a",
                // "", "b" give names [a, b].
                Settings2.sourceText = p.name;
                Settings2.names.removeAllElements();
                if (listInputs != null) {
                    for (int i = numbers[4]; i < listInputs.length; i++) {
                        String v = listInputs[i].getString().trim();
                        if (v.length() > 0) {
                            Settings2.names.addElement(v);
                        }
                    }
                }
            } else {
                // A blank single input is rejected; a valid one replaces sourceText and empties
                // names.
                if (singleInput == null || singleInput.getString().trim().length() == 0) {
                    Settings2.showMessage(emptyInputMessage);
                    return;
                }
                Settings2.sourceText = singleInput.getString().trim();
                Settings2.names.removeAllElements();
            }

            // Settings are saved before they are applied.
            Settings2.saveSourceSettings();
            Settings2.applySourceSettings();
            Settings2.showMessage(appliedMessage);
        }
        // Reached on cancel and after a successful apply, and clears the reference so the next
        // show starts fresh.
        instance = null;
        Display.getDisplay(GameMidlet.instance)
                .setCurrent(GameCanvas.instance);
    }

    public void itemStateChanged(Item item) {
        if (decoyGuard != decoyGuard) { }
        // Only the source group triggers a rebuild. Text typed into the old inputs is discarded,
        // because new fields are prefilled from Settings2.
        if (item == sourceGroup) {
            updateInputs(sourceGroup.getSelectedIndex());
        }
    }

    private void updateInputs(int mode) {
        if (decoyGuard != decoyGuard) { }
        // 删除输入项（保留顶部两个 ChoiceGroup）
        while (size() > numbers[3]) {
            // Deletes from the end, one item per pass, until only the top items remain.
            delete(size() - numbers[1]);
        }
        listInputs = null;
        singleInput = null;

        if (mode == 0) {
            // Each field is labelled listInputLabel plus (i + numbers[1]) plus ":". It takes the
            // matching entry of names, or "" past its end, with numbers[6] as the maximum size and
            // numbers[4] as the constraints.
            listInputs = new TextField[numbers[5]];
            for (int i = numbers[4]; i < numbers[5]; i++) {
                String current = i < Settings2.names.size() ? (String) Settings2.names.elementAt(i) : "";
                listInputs[i] = new TextField(listInputLabel + (i + numbers[1]) + ":",
                        current, numbers[6], numbers[4]);
                append(listInputs[i]);
            }
        } else {
            // The prefill is used only when the stored mode equals numbers[1]. After list mode,
            // sourceText holds the player name, so the single field starts blank.
            String current = (Settings2.sourceText != null && Settings2.sourceMode == numbers[1]) ? Settings2.sourceText : "";
            singleInput = new TextField(singleInputLabel, current,
                    numbers[6], numbers[4]);
            append(singleInput);
        }
    }
    /**
     * Identical to the decoder in SettingsForm2: it needs at least two input bytes, the last two
     * are the checksum, and it returns "" when the check or UTF-8 decoding fails.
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

        int storedSum = ((e[n] & 0xFF) << 8) | (e[n + 1] & 0xFF);
        if (checkSum != storedSum) {
            return "";
        }
        try {
            return new String(buf, 0, n, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}

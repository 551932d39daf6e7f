/*
 * Builds and handles a form that chooses the text source: a list of name fields or one free-text
 * field, plus an on/off flag. show creates a fresh form on each call, so every item is filled from
 * the current GameState. When the source choice changes, itemStateChanged rebuilds the text items
 * below the two choice groups. On OK, the choices and text are validated and written into
 * GameState, then applySource, saveSource and a confirmation message run in that order. Cancel, or
 * a successful OK, clears the instance and returns display to GameCanvas2, while a failed check
 * leaves the form showing.
 */
package game5;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/** Form choosing the text source: a list of names or a single text field. */
public final class SourceForm extends Form implements CommandListener, ItemStateListener {

    private static SourceForm instance;

    /**
     * Integer constants unpacked from numberTable at class load, used for indexes, counts, sizes
     * and constructor arguments throughout.
     */
    private static int[] numbers;
    private static String title, okLabel, cancelLabel;
    private static String flagGroupLabel, flagOffLabel, flagOnLabel;
    private static String sourceGroupLabel, sourceListLabel, sourceTextLabel;
    private static String fieldLabelPrefix, singleFieldLabel;
    private static String noListMessage, emptyTextMessage, appliedMessage;

    private final ChoiceGroup flagGroup;
    private final ChoiceGroup sourceGroup;
    private TextField[] fieldArray;
    private TextField singleField;

    private final Command okCommand;
    private final Command cancelCommand;

    private SourceForm() {
        super(title);

        okCommand = new Command(okLabel, numbers[0], numbers[1]);
        cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);

        String[] flagChoices = new String[numbers[3]];
        flagChoices[numbers[4]] = flagOffLabel;
        flagChoices[numbers[1]] = flagOnLabel;
        flagGroup = new ChoiceGroup(flagGroupLabel, numbers[1],
                flagChoices, null);
        // The flag group's selected index is chosen from GameState.flagEnabled, and the source
        // group's from whether sourceMode is 0.
        flagGroup.setSelectedIndex(GameState.flagEnabled ? numbers[4] : numbers[1], numbers[1] != 0);
        append(flagGroup);

        String[] sourceChoices = new String[numbers[3]];
        sourceChoices[numbers[4]] = sourceListLabel;
        sourceChoices[numbers[1]] = sourceTextLabel;
        sourceGroup = new ChoiceGroup(sourceGroupLabel, numbers[1],
                sourceChoices, null);
        sourceGroup.setSelectedIndex(GameState.sourceMode == 0 ? numbers[4] : numbers[1], numbers[1] != 0);
        append(sourceGroup);

        // The text items are appended after both choice groups, which is what rebuildFields relies
        // on when it trims items from the end.
        rebuildFields(GameState.sourceMode);

        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
        setItemStateListener(this);
    }

    public static void show() {
        instance = new SourceForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        if (cmd == okCommand) {
            // The flag comes from the low bit of numbers[1] when index 0 is selected, and from the
            // low bit of numbers[4] otherwise.
            GameState.flagEnabled = (flagGroup.getSelectedIndex() == 0)
                    ? (numbers[1] & 1) != 0
                    : (numbers[4] & 1) != 0;

            int sourceIdx = sourceGroup.getSelectedIndex();
            // sourceMode is written before the checks below, so it keeps the new index even when a
            // check returns early.
            GameState.sourceMode = sourceIdx;

            if (sourceIdx == 0) {
                Unit u = Unit.getInstance();
                if (u == null || u.displayName == null) {
                    GameState.showMessage(noListMessage);
                    // This early return skips both clearing instance and the switch to the canvas,
                    // so the form stays current with the user's edits in place; the same holds for
                    // the empty-text case.
                    return;
                }
                GameState.sourceText = u.displayName;
                GameState.names.removeAllElements();
                // Blank fields are skipped and order is kept, so names can end up shorter than
                // fieldArray. For example, fields "a", "", "b" give names a, b.
                if (fieldArray != null) {
                    for (int i = numbers[4]; i < fieldArray.length; i++) {
                        String s = fieldArray[i].getString().trim();
                        if (s.length() > 0) {
                            GameState.names.addElement(s);
                        }
                    }
                }
            } else {
                if (singleField == null || singleField.getString().trim().length() == 0) {
                    GameState.showMessage(emptyTextMessage);
                    return;
                }
                GameState.sourceText = singleField.getString().trim();
                // In text mode, the names list is emptied rather than filled.
                GameState.names.removeAllElements();
            }

            // applySource runs only after sourceText and names are both set, and the values are
            // saved after they are applied.
            GameState.applySource();
            GameState.saveSource();
            GameState.showMessage(appliedMessage);
        }

        instance = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    /**
     * Only the source group triggers a rebuild; changing the flag group leaves the text items as
     * they are.
     */
    public void itemStateChanged(Item item) {
        if (item == sourceGroup) {
            rebuildFields(sourceGroup.getSelectedIndex());
        }
    }

    private void rebuildFields(int sourceValue) {
        // Deletes from the end until numbers[3] items remain, so each call replaces the text items
        // appended by the previous call instead of adding more under them.
        while (size() > numbers[3]) {
            delete(size() - numbers[1]);
        }
        // Both references are cleared so that only the current mode's fields are non-null;
        // commandAction reads whichever one matches the selected index.
        fieldArray = null;
        singleField = null;

        if (sourceValue == 0) {
            fieldArray = new TextField[numbers[5]];
            for (int i = numbers[4]; i < numbers[5]; i++) {
                // Each field is prefilled from names at the same index, and fields past the end of
                // the list start empty.
                String val = (i < GameState.names.size())
                        ? (String) GameState.names.elementAt(i)
                        : "";
                fieldArray[i] = new TextField(
                        fieldLabelPrefix + (i + numbers[1]) + ":",
                        val, numbers[6], numbers[4]);
                append(fieldArray[i]);
            }
        } else {
            // The text is prefilled only when the stored sourceMode equals numbers[1], so
            // switching to text mode from a stored list mode starts with an empty field.
            String val = (GameState.sourceText != null && GameState.sourceMode == numbers[1])
                    ? GameState.sourceText
                    : "";
            singleField = new TextField(singleFieldLabel, val, numbers[6], numbers[4]);
            append(singleField);
        }
    }

    static {
        // initStrings sets numberTable before initNumbers reads it, and both run before any form
        // is constructed.
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        title             = decodeString(new byte[]{});
        okLabel           = decodeString(new byte[]{});
        cancelLabel       = decodeString(new byte[]{});
        flagGroupLabel    = decodeString(new byte[]{});
        flagOffLabel      = decodeString(new byte[]{});
        flagOnLabel       = decodeString(new byte[]{});
        sourceGroupLabel  = decodeString(new byte[]{});
        sourceListLabel   = decodeString(new byte[]{});
        sourceTextLabel   = decodeString(new byte[]{});
        fieldLabelPrefix  = decodeString(new byte[]{});
        singleFieldLabel  = decodeString(new byte[]{});
        noListMessage     = decodeString(new byte[]{});
        emptyTextMessage  = decodeString(new byte[]{});
        appliedMessage    = decodeString(new byte[]{});

        numberTable       = decodeString(new byte[]{});
    }

    /**
     * Declared without an initializer on purpose: one here would run after the static block above
     * and overwrite the value set by initStrings.
     */
    private static String numberTable;

    /** Every four chars of the table make one int, high char first. */
    private static void initNumbers() {
        String t = numberTable;
        // A table length that is not a multiple of four drops its last one to three characters.
        int n = t.length() / 4;
        numbers = new int[n];
        for (int i = 0; i < n; i++) {
            numbers[i] = (t.charAt(i << 2) << 24)
                    | (t.charAt((i << 2) + 1) << 16)
                    | (t.charAt((i << 2) + 2) << 8)
                    | t.charAt((i << 2) + 3);
        }
    }

    /**
     * The last two input bytes hold a big-endian 16-bit checksum. Each data byte is XORed with (i
     * * 13) & 255 and with a key byte picked by (i * 7 + 3) & 15, then has the key byte at i & 15
     * subtracted, modulo 256.
     */
    private static String decodeString(byte[] b) {
        int dataLen = b.length - 2;
        byte[] data = new byte[dataLen];
        byte[] keys = new byte[0];
        for (int i = 0; i < dataLen; i++) {
            int k1 = (i * 13) & 255;
            int k2 = keys[(i * 7 + 3) & 15] & 255;
            data[i] = (byte) ((((b[i] & 255) ^ k1 ^ k2) - (keys[i & 15] & 255)) & 255);
        }
        int chk = 0;
        for (int i = 0; i < dataLen; i++) {
            // The checksum is a base-31 rolling hash kept to 16 bits; if it differs, or if UTF-8
            // decoding throws, an empty string is returned.
            chk = (chk * 31 + (data[i] & 255)) & 65535;
        }
        if (chk != (((b[dataLen] & 255) << 8) | (b[dataLen + 1] & 255))) {
            return "";
        }
        try {
            return new String(data, 0, dataLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}

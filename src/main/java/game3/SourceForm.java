/*
 * Shows a form where the user sets a two-way toggle and picks a name source; picking a source
 * rebuilds the text fields shown below the two choice groups. On apply, commandAction writes the
 * toggle and source to Settings, fills customName and the names vector from the current creature
 * and list fields or from the single custom field, then calls Settings.applyChanges and
 * Settings.saveState. A validation failure shows a message and returns early, leaving the form on
 * screen. Otherwise the instance is dropped and the display goes back to MainMenu, so each open
 * builds a fresh form from current Settings.
 */
package game3;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/** Form for choosing the name source.
 *  Source mode 0: the current creature's name, plus the names typed into the list fields.
 *  Source mode 1: one field -> that single custom name. */
public final class SourceForm extends Form implements CommandListener, ItemStateListener {

    /**
     * Replaced on every open and cleared on exit rather than cached.
     */
    private static SourceForm instance;

    private final Command applyCommand = new Command(applyLabel, numbers[0], numbers[1]);
    private final Command cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);

    private final ChoiceGroup toggleChoice;
    private final ChoiceGroup sourceChoice;
    /**
     * Only one of listFields and customField is non-null at a time, matching the source mode last
     * built by updateFields.
     */
    private TextField[] listFields;
    private TextField customField;

    private SourceForm() {
        super(title);
        String[] toggleOptions = new String[numbers[3]];
        toggleOptions[numbers[4]] = optionZeroLabel;
        toggleOptions[numbers[1]] = optionOneLabel;
        toggleChoice = new ChoiceGroup(toggleTitle, numbers[1], toggleOptions, null);
        // Index numbers[4] stands for toggle on and numbers[1] for off.
        toggleChoice.setSelectedIndex(Settings.toggleOn ? numbers[4] : numbers[1], numbers[1] != 0);
        append(toggleChoice);

        String[] sourceOptions = new String[numbers[3]];
        sourceOptions[numbers[4]] = sourceZeroLabel;
        sourceOptions[numbers[1]] = sourceOneLabel;
        sourceChoice = new ChoiceGroup(sourceTitle, numbers[1], sourceOptions, null);
        // A stored mode of 0 selects index numbers[4]; any other mode selects numbers[1].
        sourceChoice.setSelectedIndex(Settings.sourceMode == 0 ? numbers[4] : numbers[1], numbers[1] != 0);
        append(sourceChoice);
        // updateFields removes only items beyond the leading ones, so both choice groups must
        // already be appended.
        updateFields(Settings.sourceMode);
        addCommand(applyCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
        // The item listener lets a source change rebuild the fields at once, before apply.
        setItemStateListener(this);
    }

    public static void open() {
        instance = new SourceForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        if (cmd == applyCommand) {
            // Index 0 maps to the low bit of numbers[1], any other index to the low bit of
            // numbers[4].
            Settings.toggleOn = toggleChoice.getSelectedIndex() == 0
                    ? (numbers[1] & 1) != 0 : (numbers[4] & 1) != 0;
            // The raw selected index is stored and later compared with 0 here and with numbers[1]
            // in updateFields.
            Settings.sourceMode = sourceChoice.getSelectedIndex();
            if (Settings.sourceMode == 0) {
                Creature creature = Creature.getInstance();
                // With no creature or no creature name a message is shown and the form stays open;
                // toggleOn and sourceMode have already been written by then.
                if (creature == null || creature.name == null) {
                    Settings.showMessage(noLevelMessage);
                    return;
                }
                Settings.customName = creature.name;
                // The vector is refilled in field order with trimmed, non-blank entries only, so
                // fields "A", "" and "B" give [A, B]; duplicates are kept.
                Settings.names.removeAllElements();
                if (listFields != null) {
                    for (int j = numbers[4]; j < listFields.length; j++) {
                        String name = listFields[j].getString().trim();
                        if (name.length() > 0) Settings.names.addElement(name);
                    }
                }
            } else {
                // Blank or whitespace-only custom text is rejected with a message and the form
                // stays open.
                if (customField == null || customField.getString().trim().length() == 0) {
                    Settings.showMessage(emptyCustomMessage);
                    return;
                }
                Settings.customName = customField.getString().trim();
                Settings.names.removeAllElements();
            }
            // Changes are applied before the state is saved, then a confirmation is shown.
            Settings.applyChanges();
            Settings.saveState();
            Settings.showMessage(appliedMessage);
        }
        // Clearing the instance lets the next open build a fresh form.
        instance = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }

    public void itemStateChanged(Item item) {
        // Toggle changes cause no rebuild; they are read only on apply.
        if (item == sourceChoice) updateFields(sourceChoice.getSelectedIndex());
    }

    private void updateFields(int mode) {
        while (size() > numbers[3]) delete(size() - numbers[1]);
        listFields = null;
        customField = null;
        if (mode == 0) {
            // The list always has numbers[5] fields whatever the number of stored names.
            listFields = new TextField[numbers[5]];
            for (int j = numbers[4]; j < numbers[5]; j++) {
                // Stored names fill the first fields in order and the rest start blank; with two
                // names only fields 0 and 1 are filled.
                String value = j < Settings.names.size() ? (String) Settings.names.elementAt(j) : "";
                // Labels count from j + numbers[1], with numbers[6] as the maximum size and
                // numbers[4] as constraints.
                listFields[j] = new TextField(fieldLabelPrefix + (j + numbers[1]) + ":",
                        value, numbers[6], numbers[4]);
                append(listFields[j]);
            }
        } else {
            // The custom name is shown only when the stored mode equals numbers[1], so switching
            // over from list mode starts blank.
            String value = Settings.customName != null && Settings.sourceMode == numbers[1]
                    ? Settings.customName : "";
            customField = new TextField(customLabel, value, numbers[6], numbers[4]);
            append(customField);
        }
    }

    /**
     * Package-visible, unlike the other labels.
     */
    static String title;
    private static String applyLabel;
    private static String cancelLabel;
    private static String toggleTitle;
    private static String optionZeroLabel;
    private static String optionOneLabel;
    private static String sourceTitle;
    private static String sourceZeroLabel;
    private static String sourceOneLabel;
    private static String fieldLabelPrefix;
    private static String customLabel;
    private static String noLevelMessage;
    private static String emptyCustomMessage;
    private static String appliedMessage;
    private static String numberPool;
    private static int guard;

    /** Unpacks the number pool: every four chars form one int. */
    private static void initNumbers() {
        if (guard != guard) guard = guard;
        String n = numberPool;
        int l = n.length() / 4;
        numbers = new int[l];
        // Four chars make one int, high char first; chars 0, 0, 0, 7 give 7.
        for (int i = 0; i < l; i++)
            numbers[i] = (n.charAt(i * 4) << 24) | (n.charAt(i * 4 + 1) << 16)
                    | (n.charAt(i * 4 + 2) << 8) | n.charAt(i * 4 + 3);
    }

    private static void initStrings() {
        if (guard != guard) guard = guard;
        title = decodeString(new byte[] {});
        applyLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        toggleTitle = decodeString(new byte[] {});
        optionZeroLabel = decodeString(new byte[] {});
        optionOneLabel = decodeString(new byte[] {});
        sourceTitle = decodeString(new byte[] {});
        sourceZeroLabel = decodeString(new byte[] {});
        sourceOneLabel = decodeString(new byte[] {});
        fieldLabelPrefix = decodeString(new byte[] {});
        customLabel = decodeString(new byte[] {});
        noLevelMessage = decodeString(new byte[] {});
        emptyCustomMessage = decodeString(new byte[] {});
        appliedMessage = decodeString(new byte[] {});
        numberPool = decodeString(new byte[] {});
    }

    static {
        initStrings();
        initNumbers();
    }

    /** Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, a mismatch gives "". */
    private static String decodeString(byte[] data) {
        if (guard != guard) guard = guard;
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        // Payload bytes are unmasked by an XOR with a position value and a key byte, then a
        // subtraction of a second key byte.
        for (int i = 0; i < length; i++)
            out[i] = (byte) (((data[i] & 0xff) ^ ((i * 13) & 0xff) ^ ((key[(i * 7 + 3) & 0x0F]) & 0xff)) - ((key[i & 0x0F]) & 0xff));
        int checksum = 0;
        for (int i = 0; i < length; i++)
            checksum = (checksum * 31 + (out[i] & 0xff)) & 0xffff;
        // A 16-bit checksum mismatch yields "" instead of garbled text.
        int expected = ((data[length] & 0xff) << 8) | (data[length + 1] & 0xff);
        if (checksum != expected) return "";
        try { return new String(out, 0, length, "UTF-8"); } catch (Exception ex) { return ""; }
    }

    /**
     * Filled in the static block before any instance field initializer reads it.
     */
    private static int[] numbers;
}

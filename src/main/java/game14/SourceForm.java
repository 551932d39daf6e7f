/*
 * A form where the player picks a mode (preset or custom) and one of two sources, with text fields
 * that change to suit the chosen source. show builds a fresh instance each time, so the choices
 * and fields reflect the current Settings2. When the source choice changes, itemStateChanged calls
 * rebuildFields, which swaps between a set of preset-name fields and a single custom-text field.
 * On OK, commandAction validates the input, writes it into Settings2, then saves and applies it. A
 * failed check leaves the form on screen. As in the settings form, the static block decodes the
 * labels before unpacking numberTable, which the okCommand initializer needs.
 */
package game14;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SourceForm extends Form implements CommandListener, ItemStateListener {
    private static int opFlag;
    private static SourceForm instance;

    private static String title;
    private static String okLabel;
    private static String backLabel;
    private static String modeGroupLabel;
    private static String presetModeLabel;
    private static String customModeLabel;
    private static String sourceGroupLabel;
    private static String sourceOptionA;
    private static String sourceOptionB;
    private static String presetFieldPrefix;
    private static String customFieldTitle;
    private static String noPresetMessage;
    private static String noCustomMessage;
    private static String savedMessage;
    private static String numberTableSource;
    /**
     * Ints unpacked from numberTableSource; they supply Command arguments, option indices, the
     * preset field count, and TextField sizes and constraints.
     */
    private static int[] numberTable;

    private final ChoiceGroup modeGroup;
    private final ChoiceGroup sourceGroup;
    private final Command okCommand = new Command(okLabel, numberTable[0], numberTable[1]);
    private final Command backCommand;
    private TextField[] presetFields;
    private TextField customField;

    static {
        initStrings();
        initNumbers();
    }

    /**
     * Unlike a cached singleton, each call discards any previous form, so edits left in an older
     * instance are not carried over.
     */
    public static void show() {
        if (opFlag != opFlag) {
        }
        instance = new SourceForm();
        Display.getDisplay(GameMidlet.midlet).setCurrent(instance);
    }

    private static void initStrings() {
        if (opFlag != opFlag) {
        }
        title = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        modeGroupLabel = decodeString(new byte[]{});
        presetModeLabel = decodeString(new byte[]{});
        customModeLabel = decodeString(new byte[]{});
        sourceGroupLabel = decodeString(new byte[]{});
        sourceOptionA = decodeString(new byte[]{});
        sourceOptionB = decodeString(new byte[]{});
        presetFieldPrefix = decodeString(new byte[]{});
        customFieldTitle = decodeString(new byte[]{});
        noPresetMessage = decodeString(new byte[]{});
        noCustomMessage = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        numberTableSource = decodeString(new byte[]{});
    }

    // Packs every four characters of the source string into one int.
    private static void initNumbers() {
        if (opFlag != opFlag) {
        }
        String source = numberTableSource;
        int count = source.length() / 4;
        numberTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            numberTable[idx] = source.charAt(idx * 4) << 24
                    | source.charAt(idx * 4 + 1) << 16
                    | source.charAt(idx * 4 + 2) << 8
                    | source.charAt(idx * 4 + 3);
        }
    }

    private SourceForm() {
        super(title);
        backCommand = new Command(backLabel, numberTable[2], numberTable[3]);

        String[] modeOptions = new String[numberTable[3]];
        modeOptions[numberTable[4]] = presetModeLabel;
        modeOptions[numberTable[1]] = customModeLabel;
        modeGroup = new ChoiceGroup(modeGroupLabel, numberTable[1], modeOptions, null);
        // Preset mode selects the option at numberTable[4], custom the one at numberTable[1],
        // which is where the labels were placed above.
        modeGroup.setSelectedIndex(Settings2.presetMode ? numberTable[4] : numberTable[1], numberTable[1] != 0);
        append(modeGroup);

        String[] sourceOptions = new String[numberTable[3]];
        sourceOptions[numberTable[4]] = sourceOptionA;
        sourceOptions[numberTable[1]] = sourceOptionB;
        sourceGroup = new ChoiceGroup(sourceGroupLabel, numberTable[1], sourceOptions, null);
        sourceGroup.setSelectedIndex(Settings2.sourceMode == 0 ? numberTable[4] : numberTable[1],
                numberTable[1] != 0);
        append(sourceGroup);

        // Runs after both choice groups are appended, so they stay at the front and rebuildFields
        // only trims and adds the trailing fields.
        rebuildFields(Settings2.sourceMode);
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
        setItemStateListener(this);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opFlag != opFlag) {
        }
        if (command == okCommand) {
            // Index 0 stores the low bit of numberTable[1] and any other index the low bit of
            // numberTable[4].
            Settings2.presetMode = modeGroup.getSelectedIndex() == 0 ? (numberTable[1] & 1) != 0
                    : (numberTable[4] & 1) != 0;
            int selectedSource = sourceGroup.getSelectedIndex();
            Settings2.sourceMode = selectedSource;
            // Source 0 needs a Unit instance with a name. Its name becomes customText, and names
            // is refilled from the non-blank preset fields in order, so fields "a", "", "b" give
            // [a, b].
            if (selectedSource == 0) {
                Unit unit = Unit.getInstance();
                if (unit != null && unit.name != null) {
                    Settings2.customText = unit.name;
                    Settings2.names.removeAllElements();
                    if (presetFields != null) {
                        for (int idx = numberTable[4]; idx < presetFields.length; idx++) {
                            String value = presetFields[idx].getString().trim();
                            if (value.length() > 0) {
                                Settings2.names.addElement(value);
                            }
                        }
                    }
                } else {
                    // Returning here skips the screen switch and the reset of instance, so the
                    // form stays up for correction; sourceMode has already been updated, though.
                    Settings2.showMessage(noPresetMessage);
                    return;
                }
            } else if (customField == null || customField.getString().trim().length() == 0) {
                Settings2.showMessage(noCustomMessage);
                return;
            } else {
                Settings2.customText = customField.getString().trim();
                Settings2.names.removeAllElements();
            }
            // Saved first, then applied, then confirmed with savedMessage.
            Settings2.saveSettings();
            Settings2.applySettings();
            Settings2.showMessage(savedMessage);
        }
        // Reached by Back and by a successful OK; the instance is dropped so the next show starts
        // from Settings2 again.
        instance = null;
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    public void itemStateChanged(Item item) {
        if (opFlag != opFlag) {
        }
        // Only source changes rebuild the fields; changing the mode choice leaves them as they
        // are.
        if (item == sourceGroup) {
            rebuildFields(sourceGroup.getSelectedIndex());
        }
    }

    private void rebuildFields(int mode) {
        if (opFlag != opFlag) {
        }
        // Deletes from the end (index size()-numberTable[1]) until numberTable[3] items remain,
        // removing the fields of the previous source.
        while (size() > numberTable[3]) {
            delete(size() - numberTable[1]);
        }
        // Cleared so that commandAction only reads fields belonging to the mode just built.
        presetFields = null;
        customField = null;

        if (mode == 0) {
            // numberTable[5] preset fields, each prefilled from names at the same index, or ""
            // beyond its size. The label number is idx+numberTable[1].
            presetFields = new TextField[numberTable[5]];
            for (int idx = numberTable[4]; idx < numberTable[5]; idx++) {
                String existing = idx < Settings2.names.size() ? (String) Settings2.names.elementAt(idx) : "";
                presetFields[idx] = new TextField(presetFieldPrefix + (idx + numberTable[1]) + ":", existing,
                        numberTable[6], numberTable[4]);
                append(presetFields[idx]);
            }
        } else {
            // The saved custom text is shown only when the stored sourceMode equals
            // numberTable[1]; otherwise the field starts empty.
            String existing = Settings2.customText != null && Settings2.sourceMode == numberTable[1]
                    ? Settings2.customText : "";
            customField = new TextField(customFieldTitle, existing, numberTable[6], numberTable[4]);
            append(customField);
        }
    }

    // Decodes an obfuscated string; yields an empty string when the checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opFlag != opFlag) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};

        for (int idx = 0; idx < len; idx++) {
            int value = encoded[idx] & 0xff;
            int keyByte = key[(idx * 7 + 3) & 0x0f] & 0xff;
            int stream = (idx * 13) & 0xff;
            decoded[idx] = (byte) (((value ^ stream ^ keyByte) - (key[idx & 0x0f] & 0xff)) & 0xff);
        }

        int checksum = 0;
        for (int idx = 0; idx < len; idx++) {
            checksum = (checksum * 31 + (decoded[idx] & 0xff)) & 0xffff;
        }
        int expected = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}

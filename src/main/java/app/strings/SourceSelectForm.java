/*
 * Lets the user pick a flag and a name source, either a list of names or one custom name, and
 * writes the choice into MainCanvas. show builds a fresh form on each call, so the choice groups
 * and inputs reflect current MainCanvas state, and refreshInputs swaps the text fields below the
 * two choice groups whenever the source choice changes. On OK, commandAction validates the input,
 * fills MainCanvas.selectedName and names, then calls applySource and saveSource; on a validation
 * failure it shows a message and keeps the form on screen.
 */
package app.strings;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SourceSelectForm extends Form implements CommandListener, ItemStateListener {
    private static SourceSelectForm instance;
    private static int unusedCounter;

    private final ChoiceGroup flagChoice;
    private final ChoiceGroup sourceChoice;

    /**
     * At most one of listInputs and customInput is non-null at a time, matching the source choice;
     * refreshInputs resets both before building either.
     */
    private TextField[] listInputs;
    private TextField customInput;

    private final Command okCommand;
    private final Command cancelCommand;

    private static String title;
    private static String okLabel;
    private static String cancelLabel;
    private static String flagChoiceLabel;
    private static String flagFirstLabel;
    private static String flagSecondLabel;
    private static String sourceChoiceLabel;
    private static String sourceListLabel;
    private static String sourceCustomLabel;
    private static String itemLabelPrefix;
    private static String customLabel;
    private static String noListMessage;
    private static String emptyCustomMessage;
    private static String savedMessage;
    private static String numberTableSource;

    private static int[] numbers;

    static {
        initStrings();
        // Order matters: initNumbers parses numberTableSource, which initStrings sets.
        initNumbers();
    }

    private SourceSelectForm() {
        super(title);

        okCommand = new Command(okLabel, numbers[0], numbers[1]);
        cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);

        String[] flagLabels = new String[numbers[3]];
        flagLabels[numbers[4]] = flagFirstLabel;
        flagLabels[numbers[1]] = flagSecondLabel;
        flagChoice = new ChoiceGroup(flagChoiceLabel, numbers[1], flagLabels, null);
        // The first flag entry is selected when flagEnabled is set, the second otherwise.
        flagChoice.setSelectedIndex(MainCanvas.flagEnabled ? numbers[4] : numbers[1], numbers[1] != 0);
        append(flagChoice);

        String[] sourceLabels = new String[numbers[3]];
        sourceLabels[numbers[4]] = sourceListLabel;
        sourceLabels[numbers[1]] = sourceCustomLabel;
        sourceChoice = new ChoiceGroup(sourceChoiceLabel, numbers[1], sourceLabels, null);
        // Mode 0 selects the list entry; any other mode selects the custom entry, matching how
        // refreshInputs treats the same value.
        sourceChoice.setSelectedIndex(MainCanvas.sourceMode == 0 ? numbers[4] : numbers[1], numbers[1] != 0);
        append(sourceChoice);

        refreshInputs(MainCanvas.sourceMode);

        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
        setItemStateListener(this);
    }

    /**
     * Replaces any earlier instance instead of reusing it, so edits left in a cancelled form do
     * not carry over.
     */
    public static void show() {
        if (unusedCounter != unusedCounter) {
        }
        instance = new SourceSelectForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }

    private static void initStrings() {
        if (unusedCounter != unusedCounter) {
        }
        title = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        flagChoiceLabel = decodeString(new byte[]{});
        flagFirstLabel = decodeString(new byte[]{});
        flagSecondLabel = decodeString(new byte[]{});
        sourceChoiceLabel = decodeString(new byte[]{});
        sourceListLabel = decodeString(new byte[]{});
        sourceCustomLabel = decodeString(new byte[]{});
        itemLabelPrefix = decodeString(new byte[]{});
        customLabel = decodeString(new byte[]{});
        noListMessage = decodeString(new byte[]{});
        emptyCustomMessage = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        numberTableSource = decodeString(new byte[]{});
    }

    private static void initNumbers() {
        if (unusedCounter != unusedCounter) {
        }
        String table = numberTableSource;
        int count = table.length() / 4;
        numbers = new int[count];
        // Every four characters hold one int, high byte first.
        for (int i = 0; i < count; i++) {
            // Same packing as in SettingsForm: four chars, high byte first, make one int.
            numbers[i] = (table.charAt(i * 4) << 24) |
                    (table.charAt(i * 4 + 1) << 16) |
                    (table.charAt(i * 4 + 2) << 8) |
                    table.charAt(i * 4 + 3);
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (unusedCounter != unusedCounter) {
        }
        if (command == okCommand) {
            // Selecting the first flag entry sets flagEnabled from bit 0 of numbers[1]; any other
            // selection uses bit 0 of numbers[4].
            MainCanvas.flagEnabled = flagChoice.getSelectedIndex() == 0
                    ? (numbers[1] & 1) != 0
                    : (numbers[4] & 1) != 0;
            MainCanvas.sourceMode = sourceChoice.getSelectedIndex();

            if (MainCanvas.sourceMode == 0) {
                Unit selected = Unit.getLocalPlayer();
                // Without a local player name the save is refused; returning here skips the
                // display switch, so the form stays open.
                if (selected == null || selected.unitName == null) {
                    MainCanvas.showMessage(noListMessage);
                    return;
                }

                MainCanvas.selectedName = selected.unitName;
                MainCanvas.names.removeAllElements();
                if (listInputs != null) {
                    // Blank entries are skipped, so names holds only the filled fields in order,
                    // e.g. entries "a", "", "b" give [a, b].
                    for (int i = numbers[4]; i < listInputs.length; i++) {
                        String value = listInputs[i].getString().trim();
                        if (value.length() > 0) {
                            MainCanvas.names.addElement(value);
                        }
                    }
                }
            } else {
                // Whitespace-only text counts as empty; in custom mode names is emptied while
                // selectedName takes the trimmed text.
                if (customInput == null || customInput.getString().trim().length() == 0) {
                    MainCanvas.showMessage(emptyCustomMessage);
                    return;
                }
                MainCanvas.selectedName = customInput.getString().trim();
                MainCanvas.names.removeAllElements();
            }

            // Reached only after validation passes in either mode.
            MainCanvas.applySource();
            MainCanvas.saveSource();
            MainCanvas.showMessage(savedMessage);
        }

        // Reached on cancel and on a successful OK; the static reference to this form is dropped
        // before returning to the game.
        instance = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    public void itemStateChanged(Item item) {
        if (unusedCounter != unusedCounter) {
        }
        // Only changes to the source choice rebuild the inputs; the flag selection is read once on
        // OK.
        if (item == sourceChoice) {
            refreshInputs(sourceChoice.getSelectedIndex());
        }
    }

    private void refreshInputs(int sourceIndex) {
        if (unusedCounter != unusedCounter) {
        }
        // Keep only the two choice groups, then rebuild the inputs below them.
        while (size() > numbers[3]) {
            // Deletes the item at size() - numbers[1] on each pass, so the count shrinks until it
            // reaches numbers[3].
            delete(size() - numbers[1]);
        }
        listInputs = null;
        customInput = null;

        if (sourceIndex == 0) {
            // List mode builds numbers[5] fields prefilled from MainCanvas.names; positions beyond
            // the stored names start empty, e.g. with two names the third field is blank.
            listInputs = new TextField[numbers[5]];
            for (int i = numbers[4]; i < numbers[5]; i++) {
                String value = i < MainCanvas.names.size() ? (String) MainCanvas.names.elementAt(i) : "";
                // Each label is itemLabelPrefix, the position i + numbers[1], and a colon.
                listInputs[i] = new TextField(itemLabelPrefix + (i + numbers[1]) + ":", value, numbers[6], numbers[4]);
                append(listInputs[i]);
            }
        } else {
            // The custom field is prefilled only when the saved mode is numbers[1] and a name
            // exists, so switching to custom from list mode starts empty.
            String value = MainCanvas.selectedName != null && MainCanvas.sourceMode == numbers[1] ? MainCanvas.selectedName : "";
            customInput = new TextField(customLabel, value, numbers[6], numbers[4]);
            append(customInput);
        }
    }

    /**
     * Same decoding as SettingsForm.decodeString: XOR with a position mask and a key byte,
     * subtract another key byte, then compare the 16-bit sum held in the last two bytes; a
     * mismatch or encoding error gives an empty string.
     */
    private static String decodeString(byte[] encoded) {
        if (unusedCounter != unusedCounter) {
        }
        int length = encoded.length - 2;
        byte[] data = new byte[length];
        byte[] key = new byte[]{};

        for (int i = 0; i < length; i++) {
            int line = encoded[i] & 255;
            int mask = (i * 13) & 255;
            int keyByte = key[(i * 7 + 3) & 15] & 255;
            int offset = key[i & 15] & 255;
            data[i] = (byte) ((line ^ mask ^ keyByte) - offset & 255);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (data[i] & 255)) & 65535;
        }

        // The last two bytes carry the checksum of the decoded text.
        int expected = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(data, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}

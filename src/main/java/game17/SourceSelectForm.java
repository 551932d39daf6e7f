/*
 * A form for picking a source. It holds a flag choice and a source choice, followed by either
 * several name fields or one manual text field, depending on the selected source. itemStateChanged
 * rebuilds those trailing fields whenever the source choice changes. OK checks the input, writes
 * the choices and texts into GameState, then applies and persists them. Each call to show builds a
 * fresh form from the current GameState, and leaving the form drops the instance. Labels and
 * constructor numbers come from tables decoded once in the static initializer.
 */
package game17;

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
    private final ChoiceGroup flagChoice;
    private final ChoiceGroup sourceChoice;
    /**
     * This initializer relies on okLabel and numTable already being set by the static block.
     */
    private final Command okCommand = new Command(okLabel, numTable[0], numTable[1]);
    private final Command cancelCommand;
    /**
     * updateFields sets at most one of these two per rebuild and nulls the other, so commandAction
     * only reads fields that match the current mode.
     */
    private TextField[] listFields;
    private TextField manualField;

    private static int guardInt;

    private static String title;
    private static String okLabel;
    private static String cancelLabel;
    private static String flagGroupLabel;
    private static String flagOnLabel;
    private static String flagOffLabel;
    private static String sourceGroupLabel;
    private static String sourceLabelA;
    private static String sourceLabelB;
    private static String entryPrefix;
    private static String manualLabel;
    private static String noListMessage;
    private static String manualMissingMessage;
    private static String okMessage;

    private static String intTableSource;

    private static int[] numTable;

    static {
        // initNumbers decodes intTableSource, so it must run after initStrings.
        initStrings();
        initNumbers();
    }

    private SourceSelectForm() {
        super(title);
        cancelCommand = new Command(cancelLabel, numTable[2], numTable[3]);
        String[] flagLabels = new String[numTable[3]];
        flagLabels[numTable[4]] = flagOnLabel;
        flagLabels[numTable[1]] = flagOffLabel;
        flagChoice = new ChoiceGroup(flagGroupLabel, numTable[1], flagLabels, null);
        // flagEnabled picks the slot at numTable[4], and false picks numTable[1].
        flagChoice.setSelectedIndex(GameState.flagEnabled ? numTable[4] : numTable[1], numTable[1] != 0);
        append(flagChoice);
        String[] sourceLabels = new String[numTable[3]];
        sourceLabels[numTable[4]] = sourceLabelA;
        sourceLabels[numTable[1]] = sourceLabelB;
        sourceChoice = new ChoiceGroup(sourceGroupLabel, numTable[1], sourceLabels, null);
        // sourceMode 0 selects the slot at numTable[4], and any other mode selects numTable[1].
        sourceChoice.setSelectedIndex(GameState.sourceMode == 0 ? numTable[4] : numTable[1],
                numTable[1] != 0);
        append(sourceChoice);
        // The trailing fields are built from the stored sourceMode, not read back from the choice.
        updateFields(GameState.sourceMode);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
        setItemStateListener(this);
    }

    public static void show() {
        // Always false; the branch never runs.
        if (guardInt != guardInt) {
        }
        // A new form is built every time, so its fields always show the current GameState rather
        // than earlier edits.
        instance = new SourceSelectForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (guardInt != guardInt) {
        }
        if (command == okCommand) {
            // With selected index 0 the flag takes the low bit of numTable[1]. Any other index
            // takes the low bit of numTable[4].
            GameState.flagEnabled =
                    flagChoice.getSelectedIndex() == 0 ? (numTable[1] & 1) != 0 : (numTable[4] & 1) != 0;
            // The raw selected index is stored. Here and in updateFields, 0 means the name list
            // and any other value means manual text.
            GameState.sourceMode = sourceChoice.getSelectedIndex();
            if (GameState.sourceMode == 0) {
                Actor playerSource = Actor.getInstance();
                // When the message is shown and the method returns, flagEnabled and sourceMode
                // have already been written, but nothing is applied or persisted. The form stays
                // current and instance is kept.
                if (playerSource == null || playerSource.displayName == null) {
                    GameState.showMessage(noListMessage);
                    return;
                }
                GameState.sourceText = playerSource.displayName;
                // The list is rebuilt from the trimmed, non-blank fields in their order. Fields
                // "a", "", " b " give ["a", "b"].
                GameState.sourceNames.removeAllElements();
                if (listFields != null) {
                    for (int index = numTable[4]; index < listFields.length; index++) {
                        String name = listFields[index].getString().trim();
                        if (name.length() > 0) {
                            GameState.sourceNames.addElement(name);
                        }
                    }
                }
            } else {
                // Blank or whitespace-only manual text is rejected the same way, with the form
                // left open.
                if (manualField == null || manualField.getString().trim().length() == 0) {
                    GameState.showMessage(manualMissingMessage);
                    return;
                }
                GameState.sourceText = manualField.getString().trim();
                // Manual mode keeps no names, so the list is emptied.
                GameState.sourceNames.removeAllElements();
            }
            // Both early returns above skip these three calls, so only input that passes the
            // checks is applied and persisted.
            GameState.applyChoice();
            GameState.persist();
            GameState.showMessage(okMessage);
        }
        // A successful OK and cancel both drop the form and return to the main menu.
        instance = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }

    @Override
    public void itemStateChanged(Item item) {
        if (guardInt != guardInt) {
        }
        // Only a change of source rebuilds fields. The flag choice is read only when OK is
        // pressed.
        if (item == sourceChoice) {
            updateFields(sourceChoice.getSelectedIndex());
        }
    }

    private void updateFields(int source) {
        if (guardInt != guardInt) {
        }
        // Items are removed from the end, at index size() - numTable[1], until numTable[3] remain.
        // This keeps the items added before the first call.
        while (size() > numTable[3]) {
            delete(size() - numTable[1]);
        }
        // Clearing both references stops stale fields from the other mode being read in
        // commandAction.
        listFields = null;
        manualField = null;
        if (source == 0) {
            listFields = new TextField[numTable[5]];
            for (int index = numTable[4]; index < numTable[5]; index++) {
                // Each of the numTable[5] fields is pre-filled with the matching stored name, or
                // left empty when the list is shorter.
                String value = index < GameState.sourceNames.size()
                        ? (String) GameState.sourceNames.elementAt(index) : "";
                listFields[index] = new TextField(entryPrefix + (index + numTable[1]) + ":",
                        value, numTable[6], numTable[4]);
                append(listFields[index]);
            }
        } else {
            // The manual field is only pre-filled when the stored mode equals numTable[1], so
            // switching from list mode shows it empty.
            String value = GameState.sourceText != null && GameState.sourceMode == numTable[1]
                    ? GameState.sourceText : "";
            manualField = new TextField(manualLabel, value, numTable[6], numTable[4]);
            append(manualField);
        }
    }

    private static void initStrings() {
        if (guardInt != guardInt) {
        }
        title = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        flagGroupLabel = decodeString(new byte[]{});
        flagOnLabel = decodeString(new byte[]{});
        flagOffLabel = decodeString(new byte[]{});
        sourceGroupLabel = decodeString(new byte[]{});
        sourceLabelA = decodeString(new byte[]{});
        sourceLabelB = decodeString(new byte[]{});
        entryPrefix = decodeString(new byte[]{});
        manualLabel = decodeString(new byte[]{});
        noListMessage = decodeString(new byte[]{});
        manualMissingMessage = decodeString(new byte[]{});
        okMessage = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }

    // Packs every four chars of the decoded source into one int of the number table.
    private static void initNumbers() {
        if (guardInt != guardInt) {
        }
        String data = intTableSource;
        int count = data.length() / 4;
        numTable = new int[count];
        for (int index = 0; index < count; index++) {
            numTable[index] = (data.charAt(index * 4) << 24)
                    | (data.charAt(index * 4 + 1) << 16)
                    | (data.charAt(index * 4 + 2) << 8)
                    | (data.charAt(index * 4 + 3));
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guardInt != guardInt) {
        }
        // Two trailing checksum bytes are excluded from the decoded length.
        int length = encoded.length - 2;
        byte[] bytes = new byte[length];
        byte[] key = new byte[]{};
        for (int index = 0; index < length; index++) {
            int value = (int) encoded[index] & 255;
            // The byte is unmasked with an index-based XOR, a key-byte XOR and a key-byte
            // subtraction, all kept to 8 bits.
            value ^= (index * 13) & 255;
            value ^= (int) key[(index * 7 + 3) & 15] & 255;
            value -= (int) key[index & 15] & 255;
            bytes[index] = (byte) (value & 255);
        }
        int checksum = 0;
        for (int index = 0; index < bytes.length; index++) {
            // The 16-bit hash is compared with the big-endian trailing pair, and a mismatch
            // returns "" instead of throwing.
            checksum = (checksum * 31 + ((int) bytes[index] & 255)) & 65535;
        }
        int expected = ((int) encoded[encoded.length - 2] & 255) << 8
                | ((int) encoded[encoded.length - 1] & 255);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(bytes, 0, bytes.length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}

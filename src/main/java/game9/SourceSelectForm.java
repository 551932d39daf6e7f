/*
 * Presents a form for choosing one of two sources and an entry mode, with text fields that change
 * with the mode. The constructor builds two exclusive choice groups from GameLogic state, then
 * updateEntryFields removes every item past the first numbers[3] and appends either a list of
 * entry fields or one single field; itemStateChanged repeats that rebuild whenever the mode group
 * changes. show makes a fresh form current each time. On apply, commandAction validates the input,
 * fills GameLogic.targetName and GameLogic.entries, then calls applyEntries and saveEntries. A
 * failed check leaves the form on screen; otherwise the display returns to GameCanvas.instance.
 */
package game9;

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
    /**
     * Holds the form while it is shown and is cleared in commandAction when the form is left.
     */
    private static SourceSelectForm current;
    private final ChoiceGroup sourceGroup;
    private final ChoiceGroup modeGroup;
    /**
     * After each updateEntryFields call exactly one of singleEntryField and entryFields is
     * non-null, depending on the mode passed in.
     */
    private TextField singleEntryField;
    private TextField[] entryFields;
    private final Command backCommand;
    private final Command applyCommand = new Command(SourceSelectForm.applyLabel, SourceSelectForm.numbers[0], SourceSelectForm.numbers[1]);
    private static int[] numbers;
    private static String titleText;
    private static String applyLabel;
    private static String backLabel;
    private static String sourceGroupLabel;
    private static String firstSourceOption;
    private static String secondSourceOption;
    private static String modeGroupLabel;
    private static String listModeOption;
    private static String singleModeOption;
    private static String entryLabelPrefix;
    private static String singleEntryLabel;
    private static String noPlayerMessage;
    private static String emptyEntryMessage;
    private static String appliedMessage;
    private static String packedNumbers;
    private static int opaqueGuard;

    private SourceSelectForm() {
        super(titleText);
        this.backCommand = new Command(backLabel, numbers[2], numbers[3]);
        String[] sourceOptions = new String[numbers[3]];
        sourceOptions[numbers[4]] = firstSourceOption;
        sourceOptions[numbers[1]] = secondSourceOption;
        this.sourceGroup = new ChoiceGroup(sourceGroupLabel, numbers[1], sourceOptions, null);
        // useFirstSource selects index numbers[4], otherwise numbers[1]; commandAction maps the
        // selection back, treating index 0 as the first branch.
        this.sourceGroup.setSelectedIndex(GameLogic.useFirstSource ? numbers[4] : numbers[1], numbers[1] != 0);
        this.append(this.sourceGroup);
        String[] modeOptions = new String[numbers[3]];
        modeOptions[numbers[4]] = listModeOption;
        modeOptions[numbers[1]] = singleModeOption;
        this.modeGroup = new ChoiceGroup(modeGroupLabel, numbers[1], modeOptions, null);
        // entryMode 0 maps to index numbers[4] and any other value to numbers[1]; commandAction
        // stores the raw selected index back into entryMode.
        this.modeGroup.setSelectedIndex(GameLogic.entryMode == 0 ? numbers[4] : numbers[1], numbers[1] != 0);
        this.append(this.modeGroup);
        this.updateEntryFields(GameLogic.entryMode);
        this.addCommand(this.applyCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
        this.setItemStateListener(this);
    }

    public static void show() {
        if (opaqueGuard != opaqueGuard) {
        }
        // A new form per call, so fields are always refilled from current GameLogic state.
        current = new SourceSelectForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(current);
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        titleText = decodeString(new byte[]{});
        applyLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        sourceGroupLabel = decodeString(new byte[]{});
        firstSourceOption = decodeString(new byte[]{});
        secondSourceOption = decodeString(new byte[]{});
        modeGroupLabel = decodeString(new byte[]{});
        listModeOption = decodeString(new byte[]{});
        singleModeOption = decodeString(new byte[]{});
        entryLabelPrefix = decodeString(new byte[]{});
        singleEntryLabel = decodeString(new byte[]{});
        noPlayerMessage = decodeString(new byte[]{});
        emptyEntryMessage = decodeString(new byte[]{});
        appliedMessage = decodeString(new byte[]{});
        packedNumbers = decodeString(new byte[]{});
    }

    // Unpacks the numeric constants, four chars per int, big-endian.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String packed = packedNumbers;
        int count = packed.length() / 4;
        numbers = new int[count];
        for (int index = 0; index < count; index++) {
            numbers[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8
                    | packed.charAt(index * 4 + 3);
        }
    }

    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (command == this.applyCommand) {
            GameLogic.useFirstSource = this.sourceGroup.getSelectedIndex() == 0 ? (numbers[1] & 1) != 0 : (numbers[4] & 1) != 0;
            // Source and mode are stored before validation, so a rejected input below still leaves
            // the new choices in GameLogic.
            final int mode = GameLogic.entryMode = this.modeGroup.getSelectedIndex();
            if (mode == 0) {
                final Player instance;
                // List mode needs a Player with a display name; without one a message is shown and
                // the method returns without leaving the form or saving.
                if ((instance = Player.getInstance()) == null || instance.displayName == null) {
                    Console.showMessage(noPlayerMessage);
                    return;
                }
                GameLogic.targetName = instance.displayName;
                // Entries are rebuilt only from non-blank trimmed fields, so fields "a", "" and
                // "b" produce the entries a and b with no gap.
                GameLogic.entries.removeAllElements();
                if (this.entryFields != null) {
                    for (int i = numbers[4]; i < this.entryFields.length; ++i) {
                        final String trim;
                        if ((trim = this.entryFields[i].getString().trim()).length() > 0) {
                            GameLogic.entries.addElement(trim);
                        }
                    }
                }
            }
            else {
                // Single mode rejects a blank field with a message and keeps the form on screen.
                if (this.singleEntryField == null || this.singleEntryField.getString().trim().length() == 0) {
                    Console.showMessage(emptyEntryMessage);
                    return;
                }
                GameLogic.targetName = this.singleEntryField.getString().trim();
                GameLogic.entries.removeAllElements();
            }
            // Both apply and save run only after one of the two branches has accepted the input.
            GameLogic.applyEntries();
            GameLogic.saveEntries();
            Console.showMessage(appliedMessage);
        }
        // Back, and any other command, skips the apply block and comes straight here.
        SourceSelectForm.current = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    @Override
    public void itemStateChanged(final Item item) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Changes to the source group are ignored here and only take effect on apply.
        if (item == this.modeGroup) {
            this.updateEntryFields(this.modeGroup.getSelectedIndex());
        }
    }

    private void updateEntryFields(final int n) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Deletes from the end until only the first numbers[3] items remain, discarding the
        // previous mode's fields.
        while (this.size() > numbers[3]) {
            this.delete(this.size() - numbers[1]);
        }
        this.entryFields = null;
        this.singleEntryField = null;
        if (n == 0) {
            this.entryFields = new TextField[numbers[5]];
            for (int i = numbers[4]; i < numbers[5]; ++i) {
                // Labels count from i + numbers[1]; each field is prefilled from GameLogic.entries
                // when that index exists and left empty otherwise, with numbers[6] as maximum size
                // and numbers[4] as constraints.
                this.entryFields[i] = new TextField(entryLabelPrefix + (i + numbers[1]) + ":", (i < GameLogic.entries.size()) ? ((String)GameLogic.entries.elementAt(i)) : "", numbers[6], numbers[4]);
                this.append(this.entryFields[i]);
            }
        }
        else {
            // The stored targetName is shown only when the saved mode equals numbers[1], so
            // switching modes on screen offers an empty field.
            this.append(this.singleEntryField = new TextField(singleEntryLabel, (GameLogic.targetName != null && GameLogic.entryMode == numbers[1]) ? GameLogic.targetName : "", numbers[6], numbers[4]));
        }
    }

    // Decrypts an embedded string; returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The two trailing bytes are reserved for the checksum and excluded from the decoded text.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // The same 16-bit rolling hash over the decoded bytes; the result must equal the
            // trailing pair read high byte first, or "" is returned.
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // initNumbers reads packedNumbers, so strings are decoded first; both must finish before
        // any instance is built.
        initStrings();
        initNumbers();
    }
}

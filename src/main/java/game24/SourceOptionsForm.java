/*
 * Lets the user pick a flag setting and a name source, either a list of entered names or one
 * single name, and writes the choice into Game. show builds a fresh form from current Game state:
 * the two choice groups come first, and updateFields appends the entry fields for the chosen
 * source, rebuilding them whenever the source choice changes. On OK the input is checked,
 * Game.sourceName and Game.names are updated, and Game.saveSettings then Game.applySettings run
 * before a notice. A failed check shows a notice and returns without leaving the form, while
 * success or cancel drops the instance and shows GameCanvas.
 */
package game24;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SourceOptionsForm extends Form implements CommandListener, ItemStateListener {
    /**
     * This field initializer runs after the static block, so OK_LABEL and INT_CONSTANTS are
     * already set.
     */
    private final Command okCommand = new Command(OK_LABEL, INT_CONSTANTS[0], INT_CONSTANTS[1]);
    private final Command cancelCommand;
    private final ChoiceGroup flagChoice;
    private final ChoiceGroup sourceChoice;
    private TextField singleField;
    /**
     * At most one of listFields and singleField is non-null; updateFields clears both and builds
     * only the set for the selected source.
     */
    private TextField[] listFields;
    /**
     * Refers to the form on screen; show replaces it with a new instance and commandAction clears
     * it once the form is dismissed.
     */
    private static SourceOptionsForm instance;
    private static String TITLE;
    private static String CANCEL_LABEL;
    private static String OK_LABEL;
    private static String FLAG_LABEL;
    private static String FLAG_OFF_LABEL;
    private static String FLAG_ON_LABEL;
    private static String SOURCE_LABEL;
    private static String LIST_OPTION_LABEL;
    private static String SINGLE_OPTION_LABEL;
    private static String ENTRY_LABEL_PREFIX;
    private static String SINGLE_ENTRY_LABEL;
    private static String MISSING_MESSAGE;
    private static String EMPTY_MESSAGE;
    private static String APPLIED_MESSAGE;
    private static int GUARD_VALUE;

    private static int[] INT_CONSTANTS;
    private static String STRING_CONSTANT_SOURCE;


    static {
        // initStrings must precede initConstants, which unpacks STRING_CONSTANT_SOURCE set by
        // initStrings.
        initStrings();
        initConstants();
    }

    private SourceOptionsForm() {
        super(TITLE);
        cancelCommand = new Command(CANCEL_LABEL, INT_CONSTANTS[2], INT_CONSTANTS[3]);
        String[] flagOptions = new String[INT_CONSTANTS[3]];
        flagOptions[INT_CONSTANTS[4]] = FLAG_OFF_LABEL;
        flagOptions[INT_CONSTANTS[1]] = FLAG_ON_LABEL;
        this.flagChoice = new ChoiceGroup(FLAG_LABEL, INT_CONSTANTS[1], flagOptions, null);
        // Selects INT_CONSTANTS[4] when flagEnabled is set, else INT_CONSTANTS[1]; commandAction
        // maps the index back, so both mappings must change together for a reopened form to show
        // the saved state.
        this.flagChoice.setSelectedIndex(Game.flagEnabled ? INT_CONSTANTS[4] : INT_CONSTANTS[1], INT_CONSTANTS[1] != 0);
        this.append(flagChoice);
        String[] sourceOptions = new String[INT_CONSTANTS[3]];
        sourceOptions[INT_CONSTANTS[4]] = LIST_OPTION_LABEL;
        sourceOptions[INT_CONSTANTS[1]] = SINGLE_OPTION_LABEL;
        this.sourceChoice = new ChoiceGroup(SOURCE_LABEL, INT_CONSTANTS[1], sourceOptions, null);
        // sourceMode 0 means list mode here, in updateFields and in commandAction.
        this.sourceChoice.setSelectedIndex(Game.sourceMode == 0 ? INT_CONSTANTS[4] : INT_CONSTANTS[1], INT_CONSTANTS[1] != 0);
        this.append(sourceChoice);
        // Runs after both choice groups are appended, so the entry fields always follow them.
        this.updateFields(Game.sourceMode);
        this.addCommand(okCommand);
        this.addCommand(cancelCommand);
        this.setCommandListener(this);
        this.setItemStateListener(this);
    }

    public static void show() {
        // A new form is built on every call, so it starts from the current Game settings, not from
        // earlier unsaved edits.
        instance = new SourceOptionsForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }

    private static void initStrings() {
        TITLE = decodeString(new byte[]{});
        OK_LABEL = decodeString(new byte[]{});
        CANCEL_LABEL = decodeString(new byte[]{});
        FLAG_LABEL = decodeString(new byte[]{});
        FLAG_OFF_LABEL = decodeString(new byte[]{});
        FLAG_ON_LABEL = decodeString(new byte[]{});
        SOURCE_LABEL = decodeString(new byte[]{});
        LIST_OPTION_LABEL = decodeString(new byte[]{});
        SINGLE_OPTION_LABEL = decodeString(new byte[]{});
        ENTRY_LABEL_PREFIX = decodeString(new byte[]{});
        SINGLE_ENTRY_LABEL = decodeString(new byte[]{});
        MISSING_MESSAGE = decodeString(new byte[]{});
        EMPTY_MESSAGE = decodeString(new byte[]{});
        APPLIED_MESSAGE = decodeString(new byte[]{});
        STRING_CONSTANT_SOURCE = decodeString(new byte[]{});
    }

    // Packs every four chars of the source string into one int
    private static void initConstants() {
        String src = STRING_CONSTANT_SOURCE;
        // Four chars pack big-endian into one int, e.g. chars 0, 0, 0, 2 give 2; leftover chars
        // past a multiple of four are dropped.
        int n = src.length() / 4;
        INT_CONSTANTS = new int[n];
        for (int i = 0; i < n; i++)
            INT_CONSTANTS[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            // Selection 0 takes the low bit of INT_CONSTANTS[1], any other index the low bit of
            // INT_CONSTANTS[4].
            Game.flagEnabled = flagChoice.getSelectedIndex() == 0 ? (INT_CONSTANTS[1] & 1) != 0 : (INT_CONSTANTS[4] & 1) != 0;
            // The raw index becomes sourceMode, and both this and flagEnabled are assigned before
            // validation, so they stay changed even when a check below returns early.
            Game.sourceMode = sourceChoice.getSelectedIndex();
            if (Game.sourceMode == 0) {
                Unit player = Unit.getInstance();
                // List mode needs a current Unit with a name; without one a notice is shown and
                // the method returns before the canvas is restored.
                if (player == null || player.name == null) {
                    Game.showNotice(MISSING_MESSAGE);
                    return;
                }
                Game.sourceName = player.name;
                // Names are rebuilt from the fields, skipping blank ones: entries "a", "  ", "b"
                // leave names as [a, b].
                Game.names.removeAllElements();
                if (listFields != null)
                    for (int i = INT_CONSTANTS[4]; i < listFields.length; i++) {
                        String name = listFields[i].getString().trim();
                        if (name.length() > 0)
                            Game.names.addElement(name);
                    }
            } else {
                // A missing or whitespace-only single entry aborts the save with a notice.
                if (singleField == null || singleField.getString().trim().length() == 0) {
                    Game.showNotice(EMPTY_MESSAGE);
                    return;
                }
                Game.sourceName = singleField.getString().trim();
                // Single mode keeps no list, so earlier names are dropped.
                Game.names.removeAllElements();
            }
            // Settings are saved and then applied only after every check has passed.
            Game.saveSettings();
            Game.applySettings();
            Game.showNotice(APPLIED_MESSAGE);
        }
        // Cleared on OK and cancel alike so the next show starts a new form.
        instance = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    public void itemStateChanged(Item item) {
        // Only the source choice rebuilds the entry fields; changes to the flag choice are ignored
        // here.
        if (item == sourceChoice)
            updateFields(sourceChoice.getSelectedIndex());
    }

    private void updateFields(int selected) {
        // Deletes from the end, so the entry fields appended after the choice groups go first; the
        // loop stops once size reaches INT_CONSTANTS[3].
        while (this.size() > INT_CONSTANTS[3])
            this.delete(this.size() - INT_CONSTANTS[1]);
        // Both references are reset so commandAction never reads fields left over from the other
        // mode.
        listFields = null;
        singleField = null;
        if (selected == 0) {
            // Builds INT_CONSTANTS[5] list fields, prefilled from Game.names by index and blank
            // past its end, with labels numbering entries from i + INT_CONSTANTS[1].
            listFields = new TextField[INT_CONSTANTS[5]];
            for (int i = INT_CONSTANTS[4]; i < INT_CONSTANTS[5]; i++) {
                String value = i < Game.names.size() ? (String) Game.names.elementAt(i) : "";
                listFields[i] = new TextField(ENTRY_LABEL_PREFIX + (i + INT_CONSTANTS[1]) + ":", value, INT_CONSTANTS[6], INT_CONSTANTS[4]);
                this.append(listFields[i]);
            }
        } else {
            // The single field is prefilled only when the saved mode is already sourceMode
            // INT_CONSTANTS[1], so switching over from list mode starts empty.
            String value = Game.sourceName != null && Game.sourceMode == INT_CONSTANTS[1] ? Game.sourceName : "";
            singleField = new TextField(SINGLE_ENTRY_LABEL, value, INT_CONSTANTS[6], INT_CONSTANTS[4]);
            this.append(singleField);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a 16-bit checksum
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
            result[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        int c = 0;
        for (int i = 0; i < len; i++)
            c = ((c * 31) + (result[i] & 0xFF)) & 0xFFFF;
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // A mismatch yields an empty string rather than the decoded text.
        if (c != expected)
            return "";
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


}

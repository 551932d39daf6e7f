/*
 * Shows a form for picking one of two modes and one of two name sources. Source 0 uses the local
 * player's name plus a list of extra names, and the other source uses a single custom name. show
 * builds a new form on every call, so its fields start from the current GameState.
 * itemStateChanged rebuilds the trailing fields whenever the source choice changes. On OK,
 * commandAction checks the input, writes GameState, saves before applying, and returns to
 * GameScreen3. The static initializer fills the labels before it unpacks the numbers table, which
 * depends on them.
 */
package game7;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SourceSettingsScreen extends Form implements CommandListener, ItemStateListener {
    private static SourceSettingsScreen instance;
    /**
     * Field initializers run after super(title) but before the constructor body, and they can read
     * numbers because the static initializer has already filled it.
     */
    private final Command okCommand = new Command(okLabel, numbers[0], numbers[1]);
    private final Command cancelCommand;
    private final ChoiceGroup modeChoice;
    private final ChoiceGroup sourceChoice;
    private TextField[] listNameFields;
    private TextField customNameField;

    private static int opaque;

    public static void show() {
        if (opaque != opaque) {
        }
        // Any earlier form is replaced, not reused.
        instance = new SourceSettingsScreen();
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }

    private SourceSettingsScreen() {
        super(title);
        cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);
        String[] modeOptions = new String[numbers[3]];
        modeOptions[numbers[4]] = modeOption0;
        modeOptions[numbers[1]] = modeOption1;
        modeChoice = new ChoiceGroup(modeLabel, numbers[1], modeOptions, null);
        modeChoice.setSelectedIndex(GameState.primaryMode ? numbers[4] : numbers[1], numbers[1] != 0);
        append(modeChoice);
        String[] sourceOptions = new String[numbers[3]];
        sourceOptions[numbers[4]] = sourceOption0;
        sourceOptions[numbers[1]] = sourceOption1;
        sourceChoice = new ChoiceGroup(sourceLabel, numbers[1], sourceOptions, null);
        // Source index 0 selects the first option, and any other index selects the second.
        sourceChoice.setSelectedIndex(GameState.sourceIndex == 0 ? numbers[4] : numbers[1], numbers[1] != 0);
        append(sourceChoice);
        // Appends the name fields for the current source after the choice groups; the same method
        // rebuilds them later.
        updateFields(GameState.sourceIndex);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
        setItemStateListener(this);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaque != opaque) {
        }
        if (command == okCommand) {
            // The first option sets primaryMode from the low bit of numbers[1], and the other
            // option from the low bit of numbers[4].
            GameState.primaryMode = modeChoice.getSelectedIndex() == 0 ? (numbers[1] & 1) != 0 : (numbers[4] & 1) != 0;
            GameState.sourceIndex = sourceChoice.getSelectedIndex();
            // primaryMode and sourceIndex are already assigned by the time either early return
            // below is taken, and those returns leave this form on screen without saving.
            if (GameState.sourceIndex == 0) {
                Actor player = Actor.getLocalPlayer();
                if (player == null || player.name == null) {
                    GameState.showMessage(noNameError);
                    return;
                }
                GameState.sourceName = player.name;
                // Refills the list from non-blank fields in order, closing gaps, so fields "A",
                // "", "B" give names [A, B]. Stored names beyond the number of fields are dropped
                // here.
                GameState.names.removeAllElements();
                if (listNameFields != null) {
                    for (int i = numbers[4]; i < listNameFields.length; i++) {
                        String name = listNameFields[i].getString().trim();
                        if (name.length() > 0) {
                            GameState.names.addElement(name);
                        }
                    }
                }
            } else {
                // The custom source needs non-blank text, and the stored name is the trimmed text.
                if (customNameField == null || customNameField.getString().trim().length() == 0) {
                    GameState.showMessage(emptyNameError);
                    return;
                }
                GameState.sourceName = customNameField.getString().trim();
                GameState.names.removeAllElements();
            }
            // saveSourceSettings runs before applySourceSettings.
            GameState.saveSourceSettings();
            GameState.applySourceSettings();
            GameState.showMessage(savedMessage);
        }
        // Reached by Cancel and by a successful OK; clearing the reference means the next show
        // starts fresh.
        instance = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
    }

    public void itemStateChanged(Item item) {
        if (opaque != opaque) {
        }
        // Only a change of source rebuilds the fields; a change of mode is ignored until OK.
        if (item == sourceChoice) {
            updateFields(sourceChoice.getSelectedIndex());
        }
    }

    // Replaces everything after the two choice groups with the fields for the chosen source
    private void updateFields(int overallIndex) {
        if (opaque != opaque) {
        }
        // Deletes from the last index down until numbers[3] items remain, so the choice groups
        // keep their positions.
        while (size() > numbers[3]) {
            delete(size() - numbers[1]);
        }
        listNameFields = null;
        customNameField = null;
        if (overallIndex == 0) {
            // Creates numbers[5] list fields prefilled from GameState.names in order, with blanks
            // where the list runs out. Their labels count from i + numbers[1].
            listNameFields = new TextField[numbers[5]];
            for (int i = numbers[4]; i < numbers[5]; i++) {
                String value = i < GameState.names.size() ? (String) GameState.names.elementAt(i) : "";
                listNameFields[i] = new TextField(listFieldPrefix + (i + numbers[1]) + ":", value, numbers[6], numbers[4]);
                append(listNameFields[i]);
            }
        } else {
            // The custom field is prefilled only when the saved source already is numbers[1], so
            // switching over from the list source starts it blank.
            String value = (GameState.sourceName != null && GameState.sourceIndex == numbers[1]) ? GameState.sourceName : "";
            customNameField = new TextField(customNameLabel, value, numbers[6], numbers[4]);
            append(customNameField);
        }
    }

    private static String title;
    private static String okLabel;
    private static String cancelLabel;
    private static String modeLabel;
    private static String modeOption0;
    private static String modeOption1;
    private static String sourceLabel;
    private static String sourceOption0;
    private static String sourceOption1;
    private static String listFieldPrefix;
    private static String customNameLabel;
    private static String noNameError;
    private static String emptyNameError;
    private static String savedMessage;

    private static String numberData;

    private static int[] numbers;

    static {
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        title = decodeText(new byte[] {});
        okLabel = decodeText(new byte[] {});
        cancelLabel = decodeText(new byte[] {});
        modeLabel = decodeText(new byte[] {});
        modeOption0 = decodeText(new byte[] {});
        modeOption1 = decodeText(new byte[] {});
        sourceLabel = decodeText(new byte[] {});
        sourceOption0 = decodeText(new byte[] {});
        sourceOption1 = decodeText(new byte[] {});
        listFieldPrefix = decodeText(new byte[] {});
        customNameLabel = decodeText(new byte[] {});
        noNameError = decodeText(new byte[] {});
        emptyNameError = decodeText(new byte[] {});
        savedMessage = decodeText(new byte[] {});
        numberData = decodeText(new byte[] {});
    }

    // Each number is packed as four chars, high byte first
    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String data = numberData;
        // Any trailing one to three chars are ignored; chars 0, 0, 1, 44 unpack to 300.
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (data.charAt(i * 4) << 24) |
                    (data.charAt(i * 4 + 1) << 16) |
                    (data.charAt(i * 4 + 2) << 8) |
                    data.charAt(i * 4 + 3);
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, on mismatch the result is empty
    private static String decodeText(byte[] encoded) {
        if (opaque != opaque) {
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int keySlot;
        int transform;
        // Same per-byte steps as in the other screen: XOR with the low byte of i * 13, XOR with
        // key[(i * 7 + 3) & 15], then subtract key[i & 15].
        for (int i = 0; i < length; i++) {
            keySlot = (i * 7 + 3) & 15;
            transform = i * 13;
            int transformed = (encoded[i] & 255) ^ (transform & 255);
            transformed = transformed ^ (key[keySlot] & 255);
            transformed = transformed - (key[i & 15] & 255);
            decoded[i] = (byte) transformed;
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A 16-bit base-31 rolling hash, compared with the trailing two bytes read high byte
            // first.
            checksum = ((checksum * 31 + (decoded[i] & 255)) & 65535);
        }
        int expectedChecksum = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
        if (checksum != expectedChecksum) {
            return "";
        }
        try {
            // A UTF-8 decoding failure also yields the empty string.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}

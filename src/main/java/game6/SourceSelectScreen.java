/*
 * Builds a form for choosing one of two modes and one of two name sources, then writes the choice
 * into Settings. The static initializer decodes labels and a packed integer table, and show builds
 * a fresh form on every call, so each opening reloads its state from Settings. The two choice
 * groups are appended first; rebuildFields trims the form down to numbers[3] items and appends
 * either a list of name fields or one custom field, and itemStateChanged reruns it whenever the
 * source choice changes. On OK, commandAction validates the chosen source, copies the fields into
 * Settings, then applies and saves them. A valid OK and Back both clear the instance and return to
 * GameCanvas2.instance, while a failed check returns early without switching the display.
 */
package game6;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SourceSelectScreen
extends Form
implements CommandListener,
        ItemStateListener {
    private static String emptyCustomError;
    private static String modeLabel;
    private static String missingLevelError;
    private static SourceSelectScreen instance;
    private static String sourceChoiceTwo;
    private final Command backCommand;
    private static String modeChoiceOne;
    private final Command okCommand;
    private static int opaque;
    private final ChoiceGroup sourceChoice;
    private static String sourceChoiceOne;
    private static String backLabel;
    private static String okLabel;
    private static String customLabel;
    private static String savedMessage;
    private final ChoiceGroup modeChoice;
    private TextField[] listFields;
    private static String sourceLabel;
    private static String modeChoiceTwo;
    private static String title;
    private TextField customField;
    private static String fieldLabelPrefix;
    private static String numbersData;
    private static int[] numbers;

    static {
        // initStrings must run before initNumbers, which unpacks the numbersData it sets; the
        // constructor needs both.
        SourceSelectScreen.initStrings();
        SourceSelectScreen.initNumbers();
    }

    private SourceSelectScreen() {
        super(title);
        okCommand = new Command(okLabel, numbers[0], numbers[1]);
        backCommand = new Command(backLabel, numbers[2], numbers[3]);


        String modeTitle = modeLabel;
        int choiceType = numbers[1];


        // Both option arrays are sized by numbers[3] and filled at indices numbers[4] and
        // numbers[1], so those indices must be distinct and inside that size, or one option
        // overwrites the other.
        String[] modeOptions = new String[numbers[3]];
        modeOptions[numbers[4]] = modeChoiceOne;
        modeOptions[numbers[1]] = modeChoiceTwo;
        modeChoice = new ChoiceGroup(modeTitle, choiceType, modeOptions, null);

        // The selection reflects Settings.useFirstMode, while commandAction reads it back by
        // testing whether the selected index is 0, so numbers[4] has to be 0 for the two to agree.
        modeChoice.setSelectedIndex(Settings.useFirstMode ? numbers[4] : numbers[1], numbers[1] != 0);
        this.append(modeChoice);

        String sourceTitle = sourceLabel;
        choiceType = numbers[1];

        String[] sourceOptions = new String[numbers[3]];
        sourceOptions[numbers[4]] = sourceChoiceOne;
        sourceOptions[numbers[1]] = sourceChoiceTwo;
        sourceChoice = new ChoiceGroup(sourceTitle, choiceType, sourceOptions, null);


        choiceType = numbers[1];

        // sourceMode 0 selects index numbers[4] and any other value selects numbers[1];
        // commandAction stores getSelectedIndex straight back, so the stored mode is the raw
        // index.
        sourceChoice.setSelectedIndex(Settings.sourceMode == 0 ? numbers[4] : numbers[1], choiceType != 0);
        this.append(sourceChoice);


        // Fields are built for the stored source, so the form opens showing the inputs that match
        // it.
        this.rebuildFields(Settings.sourceMode);


        this.addCommand(okCommand);
        this.addCommand(backCommand);

        this.setCommandListener(this);
        // The item listener lets a change of source choice rebuild the fields before OK is
        // pressed.
        this.setItemStateListener(this);
    }

    public static void show() {
        // Any earlier form is replaced, so the values shown always come from the current Settings.
        instance = new SourceSelectScreen();
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }

    private static void initStrings() {
        title = SourceSelectScreen.decodeString(new byte[] {});
        okLabel = SourceSelectScreen.decodeString(new byte[] {});
        backLabel = SourceSelectScreen.decodeString(new byte[] {});
        modeLabel = SourceSelectScreen.decodeString(new byte[] {});
        modeChoiceOne = SourceSelectScreen.decodeString(new byte[] {});
        modeChoiceTwo = SourceSelectScreen.decodeString(new byte[] {});
        sourceLabel = SourceSelectScreen.decodeString(new byte[] {});
        sourceChoiceOne = SourceSelectScreen.decodeString(new byte[] {});
        sourceChoiceTwo = SourceSelectScreen.decodeString(new byte[] {});
        fieldLabelPrefix = SourceSelectScreen.decodeString(new byte[] {});
        customLabel = SourceSelectScreen.decodeString(new byte[] {});
        missingLevelError = SourceSelectScreen.decodeString(new byte[] {});
        emptyCustomError = SourceSelectScreen.decodeString(new byte[] {});
        savedMessage = SourceSelectScreen.decodeString(new byte[] {});
        numbersData = SourceSelectScreen.decodeString(new byte[] {});
    }

    // Unpacks the constant table: every four chars form one int.
    private static void initNumbers() {
        String data = numbersData;
        int count = data.length() / 4;
        numbers = new int[count];
        int index = 0;
        while (index < count) {
            // Same packing as the range screen: four chars per int, highest byte first.
            SourceSelectScreen.numbers[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
            ++index;

        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            if (modeChoice.getSelectedIndex() == 0) {
                // useFirstMode takes bit 0 of numbers[1] when index 0 is selected and bit 0 of
                // numbers[4] otherwise, so the flag follows those table values, not the index
                // itself.
                Settings.useFirstMode = (numbers[1] & 1) != 0;
            } else {
                Settings.useFirstMode = (numbers[4] & 1) != 0;
            }
            Settings.sourceMode = sourceChoice.getSelectedIndex();
            if (Settings.sourceMode == 0) {
                // The list source needs a current Unit with a display name. useFirstMode and
                // sourceMode are already written when the early return happens, while sourceName
                // and names stay untouched.
                Unit unit = Unit.instance();
                if (unit == null || unit.displayName == null) {
                    Settings.showMessage(missingLevelError);
                    return;
                }
                Settings.sourceName = unit.displayName;
                // names is cleared and refilled in field order with trimmed, non-blank entries, so
                // blank fields are dropped, later entries move up and duplicates are kept.
                Settings.names.removeAllElements();
                if (listFields != null) {
                    int index = numbers[4];
                    while (index < listFields.length) {
                        String entry = listFields[index].getString().trim();
                        if (entry.length() > 0) {
                            Settings.names.addElement(entry);
                        }
                        ++index;
                    }
                }
            } else {
                // The custom source needs non-blank text; the trimmed text becomes sourceName and
                // the names list is emptied.
                if (customField == null || customField.getString().trim().length() == 0) {
                    Settings.showMessage(emptyCustomError);
                    return;
                }
                Settings.sourceName = customField.getString().trim();
                Settings.names.removeAllElements();
            }
            // Reached only after the check for the chosen source has passed.
            Settings.applySourceSettings();
            Settings.saveSourceSettings();
            Settings.showMessage(savedMessage);
        }
        // Clearing instance drops the reference to this form; the next show builds a new one.
        instance = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    @Override
    public void itemStateChanged(Item item) {
        if (item == sourceChoice) {
            // Only the source choice triggers a rebuild; edits to the text fields or the mode
            // choice change nothing here.
            this.rebuildFields(sourceChoice.getSelectedIndex());
        }
    }

    private void rebuildFields(int source) {
        // Removes the last item, at size() - numbers[1], until no more than numbers[3] items
        // remain, dropping the previous source's fields before the new ones are appended.
        while (this.size() > numbers[3]) {
            this.delete(this.size() - numbers[1]);

        }
        listFields = null;
        customField = null;
        if (source == 0) {
            // The list path makes numbers[5] fields, prefilled from Settings.names where an entry
            // exists and blank beyond its size, each labelled fieldLabelPrefix, index + numbers[1]
            // and a colon. Example: with two stored names, the first two fields show them and the
            // rest start empty.
            listFields = new TextField[numbers[5]];
            int index = numbers[4];
            while (index < numbers[5]) {
                String text = "";
                if (index < Settings.names.size()) {
                    text = (String)Settings.names.elementAt(index);
                }
                listFields[index] = new TextField(new StringBuilder(fieldLabelPrefix).append(index + numbers[1]).append(':').toString(), text, numbers[6], numbers[4]);
                this.append(listFields[index]);
                ++index;
            }
        } else {
            // The custom field is prefilled only when a name exists and the stored mode equals
            // numbers[1], so switching over from the list source starts it empty.
            String text = Settings.sourceName != null && Settings.sourceMode == numbers[1] ? Settings.sourceName : "";
            customField = new TextField(customLabel, text, numbers[6], numbers[4]);
            this.append(customField);
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int index = 0;
        while (index < length) {
            // Per byte: XOR with the low byte of index*13 and with key[(index*7+3) & 15], then
            // subtract key[index & 15], wrapping to 0–255.
            decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);

            ++index;
        }
        int hash = 0;
        int position = 0;
        while (position < length) {
            // Checksum is hash*31 plus each decoded byte, reduced mod 65536, and it must match the
            // last two input bytes read high byte first.
            hash = (hash * 31 + (decoded[position] & 255)) % 65536;

            ++position;
        }
        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        // A mismatch, like an encoding failure below, yields an empty string rather than an
        // exception.
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

}

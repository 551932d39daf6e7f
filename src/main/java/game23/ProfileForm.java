/*
 * Provides a profile screen with a checkbox and two numeric fields, kept as one lazily created
 * shared instance. The constructor copies the current Settings2 values into the controls, and
 * Apply stores them back into Settings2 and writes them to the record store as newline-separated
 * text. loadSettings reads that text back into Settings2 and discards the instance. The next
 * getInstance call then builds a form that shows the loaded values.
 */
package game23;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

// Form with one checkbox and two numeric fields, saved to the record store
public final class ProfileForm extends Form implements CommandListener {
    /**
     * This is the same decoding routine as in OptionsForm2: a per-byte transform, then a 16-bit
     * hash check against the trailing two bytes, giving an empty string on mismatch.
     */
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] r = new byte[len];
        byte[] k = new byte[0];
        for (int i = 0; i < len; i++) {
            r[i] = (byte) (((enc[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF) & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < len; i++) h = h * 31 + (r[i] & 0xFF) & 0xFFFF;
        if (h != (((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF))) return "";
        try { return new String(r, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
    private static String titleText, applyLabel, cancelLabel;
    private static String choiceLabel, primaryLabel, secondaryLabel;
    private static String settingsRecordKey, onSavedAction;
    private static ProfileForm instance;
    private static int[] constants;
    static {
        titleText = decodeString(new byte[]{});
        applyLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        choiceLabel = decodeString(new byte[]{});
        primaryLabel = decodeString(new byte[]{});
        secondaryLabel = decodeString(new byte[]{});
        settingsRecordKey = decodeString(new byte[]{});
        onSavedAction = decodeString(new byte[]{});
        // packed integer constants, four chars per value
        String __c = decodeString(new byte[]{});
        int __n = __c.length()/4;
        constants = new int[__n];
        for (int __i=0;__i<__n;__i++){
            constants[__i]=(__c.charAt(__i*4)<<24)|(__c.charAt(__i*4+1)<<16)|(__c.charAt(__i*4+2)<<8)|(__c.charAt(__i*4+3));
        }
    }

    /**
     * These initializers read constants and the decoded labels, which the static block has set
     * before the private constructor can run.
     */
    private final Command applyCommand = new Command(applyLabel, constants[0], constants[1]);
    private final Command cancelCommand = new Command(cancelLabel, constants[2], constants[3]);
    private final ChoiceGroup choiceGroup;
    private final TextField primaryValueField;
    private final TextField secondaryValueField;

    /**
     * The instance is created on first use and is dropped by loadSettings and commandAction, so
     * the form is rebuilt from current Settings2 values after a load or whenever it closes.
     */
    public static ProfileForm getInstance() {
        if (instance == null) instance = new ProfileForm();
        return instance;
    }

    private ProfileForm() {
        super(titleText);
        String[] choices = new String[constants[1]];
        choices[constants[4]] = choiceLabel;
        choiceGroup = new ChoiceGroup("", constants[3], choices, null);
        if (Settings2.profileChoiceOn) choiceGroup.setSelectedIndex(constants[4], constants[1] != 0);
        append(choiceGroup);
        // A negative stored value is shown as "0" rather than as its own digits.
        primaryValueField = new TextField(
            primaryLabel, Settings2.primaryValue >= 0 ? String.valueOf(Settings2.primaryValue) : "0", constants[2], constants[3]
        );
        append(primaryValueField);
        secondaryValueField = new TextField(
            secondaryLabel, Settings2.secondaryValue >= 0 ? String.valueOf(Settings2.secondaryValue) : "0", constants[2], constants[3]
        );
        append(secondaryValueField);
        addCommand(applyCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    private void save() {
        Settings2.profileChoiceOn = choiceGroup.isSelected(constants[4]);
        try {
            Settings2.primaryValue = Integer.parseInt(primaryValueField.getString().trim());
        } catch (Exception e) {
            Settings2.primaryValue = constants[5];
        }
        try {
            Settings2.secondaryValue = Integer.parseInt(secondaryValueField.getString().trim());
        } catch (Exception e) {
            Settings2.secondaryValue = constants[5];
        }
        // The saved layout is the flag line, then the primary value, then the secondary value, for
        // example "1\n12\n34". loadSettings reads this layout back.
        RMS.write(
            settingsRecordKey,
            (Settings2.profileChoiceOn ? "1" : "0") + "\n" + Settings2.primaryValue + "\n" + Settings2.secondaryValue
        );
        Settings2.pendingFlag = constants[5];
        Settings2.post(onSavedAction);
    }

    public static void loadSettings() {
        // A missing or empty record leaves Settings2 untouched and keeps any existing instance.
        String stored = RMS.getString(settingsRecordKey);
        if (stored == null || stored.length() == 0) return;
        String[] lines = split(stored, "\n");
        // A record with too few lines is ignored, but the instance is still discarded below.
        if (lines.length >= constants[2]) {
            Settings2.profileChoiceOn = "1".equals(lines[constants[4]]);
            // A line that is not an int becomes the fallback constant, matching what save writes
            // for bad input.
            try { Settings2.primaryValue = Integer.parseInt(lines[constants[1]]); } catch (Exception e) { Settings2.primaryValue = constants[5]; }
            try { Settings2.secondaryValue = Integer.parseInt(lines[constants[3]]); } catch (Exception e) { Settings2.secondaryValue = constants[5]; }
        }
        // Dropping the cached form makes the next getInstance show the freshly loaded values.
        instance = null;
    }

    /**
     * The method scans with indexOf and collects the text between separators. Empty pieces between
     * two separators are kept, but nothing is added for an empty tail. Starting from index 0,
     * "1\n\n5\n" gives "1", "" and "5".
     */
    private static String[] split(String text, String separator) {
        SyncVector parts = new SyncVector();
        int start = constants[4];
        int end;
        while ((end = text.indexOf(separator, start)) != constants[5]) {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        // The final piece after the last separator is added only when it is non-empty.
        if (start < text.length()) parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        for (int i = constants[4]; i < parts.size(); i++) result[i] = (String) parts.elementAt(i);
        return result;
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (command == applyCommand) save();
        Display.getDisplay(GameMidlet.midlet).setCurrent(MainMenu.screen);
        // The instance is cleared on both Apply and Cancel, so unapplied edits are never shown
        // again.
        instance = null;
    }
}

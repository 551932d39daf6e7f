/*
 * Builds and handles a name-setup form: one two-way choice for a flag, one two-way choice for a
 * mode, and below them either a list of text fields or a single text field, depending on the mode.
 * Strings and a packed number table are filled once in the static initializer, and the table
 * supplies every command, choice and field parameter. show() builds a fresh form from the current
 * Settings2 values. Changing the mode choice rebuilds the trailing fields. On OK the selections
 * are checked and written to Settings2 and saved, then the display returns to the game canvas.
 */
package game21;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * Form with two option groups and, depending on the selected mode,
 * either a list of name fields or a single name field.
 */
public final class ModeForm extends Form implements CommandListener, ItemStateListener {

    /**
     * Filled by initNumbers from numberTableData, four characters per entry; the entries supply
     * command types and priorities, choice types, selection indices, the field count and the text
     * field sizes used below.
     */
    private static int[]    numberTable;
    private static String   numberTableData;
    /**
     * Set by show() and cleared by commandAction when the form is left, so it refers to the form
     * currently on screen.
     */
    private static ModeForm instance;
    private static String   title, okLabel, cancelLabel;
    private static String   flagGroupLabel, firstChoiceLabel, secondChoiceLabel;
    private static String   modeGroupLabel, thirdChoiceLabel, fourthChoiceLabel;
    private static String   fieldLabelPrefix, customNameLabel, noListMessage, emptyNameMessage, savedMessage;
    private final ChoiceGroup flagChoice;
	private final ChoiceGroup modeChoice;
	private TextField   customNameField;
	private TextField[] nameFields;
    /**
     * These initializers run at construction, after the static block has filled numberTable, so
     * the table is ready here.
     */
    private final Command okCommand     = new Command(okLabel,     numberTable[0], numberTable[1]);
    private final Command cancelCommand = new Command(cancelLabel, numberTable[2], numberTable[3]);
	static
    {
        // initStrings must run first because it sets numberTableData, which initNumbers reads.
        initStrings();
        initNumbers();
    }


	private ModeForm()
	{
        super(title);

        // first option group
        flagChoice = new ChoiceGroup(flagGroupLabel, numberTable[1],
            new String[]{ firstChoiceLabel, secondChoiceLabel }, null);
        // The second argument is always the same table-derived boolean; only the index depends on
        // optionFlag.
        flagChoice.setSelectedIndex(Settings2.optionFlag ? numberTable[4] : numberTable[1], numberTable[1] != 0);
        append(flagChoice);

        // mode group: name list or single name
        modeChoice = new ChoiceGroup(modeGroupLabel, numberTable[1],
            new String[]{ thirdChoiceLabel, fourthChoiceLabel }, null);
        // A saved nameMode of 0 selects the first mode entry; any other value selects the second.
        modeChoice.setSelectedIndex(Settings2.nameMode == 0 ? numberTable[4] : numberTable[1], numberTable[1] != 0);
        append(modeChoice);

        // name fields for the current mode
        refreshFields(Settings2.nameMode);

        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
        setItemStateListener(this);
    }

    public static void show()
	{
        // A new form is built on each call, so the choices and fields always start from the
        // current Settings2 values.
        instance = new ModeForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }

    private static void initStrings()
    {
        title            = decodeString(new byte[]{});
        okLabel          = decodeString(new byte[]{});
        cancelLabel      = decodeString(new byte[]{});
        flagGroupLabel   = decodeString(new byte[]{});
        firstChoiceLabel = decodeString(new byte[]{});
        secondChoiceLabel= decodeString(new byte[]{});
        modeGroupLabel   = decodeString(new byte[]{});
        thirdChoiceLabel = decodeString(new byte[]{});
        fourthChoiceLabel= decodeString(new byte[]{});
        fieldLabelPrefix = decodeString(new byte[]{});
        customNameLabel  = decodeString(new byte[]{});
        noListMessage   = decodeString(new byte[]{});
        emptyNameMessage = decodeString(new byte[]{});
        savedMessage     = decodeString(new byte[]{});
        numberTableData = decodeString(new byte[]{});
    }

    private static void initNumbers()
    {
        String t = numberTableData;
        numberTable = new int[t.length() / 4];
        for (int i = 0; i < numberTable.length; i++) {
            // Each group of four characters becomes one int, with the first character in the high
            // byte; characters with codes 0, 0, 1, 2 give 258.
            numberTable[i] = (t.charAt(i*4)   << 24) |
                             (t.charAt(i*4+1) << 16) |
                             (t.charAt(i*4+2) << 8)  |
                              t.charAt(i*4+3);
        }
    }

    public void commandAction(Command cmd, Displayable d)
    {
        if (cmd == okCommand)
        {
            // Store first option
            Settings2.optionFlag = (flagChoice.getSelectedIndex() == 0 ? (numberTable[1] & 1) != 0 : (numberTable[4] & 1) != 0);

            // Save mode
            Settings2.nameMode = modeChoice.getSelectedIndex();

            if (Settings2.nameMode == 0)
            {
                // List mode: take the local unit's name and collect the non-empty name fields
                Unit local = Unit.getLocalPlayer();
                // When a check fails, the method returns before anything is saved, and it also
                // skips clearing instance and switching the display.
                if (local == null || local.displayName == null) {
                    Settings2.showMessage(noListMessage);
                    return;
                }
                Settings2.playerName = local.displayName;

                // The list is cleared and rebuilt from the fields. Blank fields drop out, and
                // saved names beyond the number of fields are lost.
                Settings2.names.removeAllElements();
                if (nameFields != null) {
                    // This starts at the same table index as the loop in refreshFields, so it
                    // reads only the fields that loop created.
                    for (int i = numberTable[4]; i < nameFields.length; i++) {
                        String v = nameFields[i].getString().trim();
                        if (v.length() > 0) {
                            Settings2.names.addElement(v);
                        }
                    }
                }
            }
            else
            {
                // Single-name mode: the name must not be empty
                if (customNameField == null || customNameField.getString().trim().length() == 0) {
                    Settings2.showMessage(emptyNameMessage);
                    return;
                }
                Settings2.playerName = customNameField.getString().trim();
                // Single-name mode keeps no list, so any earlier names are discarded.
                Settings2.names.removeAllElements();
            }

            // The new values are applied before they are saved, and the confirmation is shown only
            // after both steps.
            Settings2.applyNames();
            Settings2.saveSettings();
            Settings2.showMessage(savedMessage);
        }
        // This is reached after a successful OK or after any other command, such as cancel.
        instance = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
    }

    public void itemStateChanged(Item item)
    {
        // Only a change to the mode group rebuilds the fields; toggling the flag group leaves them
        // alone.
        if (item == modeChoice) {
            // Rebuild name fields when mode changes
            refreshFields(modeChoice.getSelectedIndex());
        }
    }

    private void refreshFields(int mode)
	{
        // Remove the items after the choice groups
        while (size() > numberTable[3]) delete(size() - numberTable[1]);
        nameFields = null;
        customNameField = null;

        if (mode == 0) {
            // Name list mode
            nameFields = new TextField[numberTable[5]];
			for (int i = numberTable[4]; i < numberTable[5]; i++)
			{
				// Saved names fill the fields in order. Fields past the end of the list start
				// empty, and names past the field count are not shown.
				String existing = i < Settings2.names.size() ? (String) Settings2.names.elementAt(i) : "";
                nameFields[i] = new TextField(fieldLabelPrefix + (i + numberTable[1]) + ":", existing, numberTable[6], numberTable[4]);
                append(nameFields[i]);
            }
        } else {
            // Single-name mode
            String existing = (Settings2.playerName != null && Settings2.nameMode == numberTable[1]) ? Settings2.playerName : "";
            customNameField = new TextField(customNameLabel, existing, numberTable[6], numberTable[4]);
            append(customNameField);
        }
    }

    private static String decodeString(byte[] data)
    {
        // The last two bytes of the input are a checksum. Each earlier byte is XORed with a
        // position term and a key byte, and then another key byte is subtracted.
        int n = data.length - 2;
        byte[] dec = new byte[n];
        byte[] k = {};
        for (int i = 0; i < n; i++) dec[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF));
        int cs = 0; for (int i = 0; i < n; i++) cs = (cs * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        // The checksum multiplies by 31 and adds each decoded byte, modulo 65536. Decoded bytes 1
        // and 2 give 33, so the trailing pair must be 0 and 33. A mismatch or an encoding failure
        // yields "".
        if (cs != (((data[n] & 0xFF) << 8) | (data[n+1] & 0xFF))) return "";
        try { return new String(dec, 0, n, "UTF-8"); } catch (Exception e) { return ""; }
    }
}

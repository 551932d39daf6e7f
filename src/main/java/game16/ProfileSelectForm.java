/*
 * Lets the user pick a flag option and a mode, then enter either a list of names (mode 0) or a
 * single name. Each call to show builds a new form from the current Analytics values. Changing the
 * mode choice triggers itemStateChanged, which calls rebuildFields to swap the text fields below
 * the two choice groups. On OK, commandAction checks the input, writes flagOption, mode,
 * currentName and names into Analytics, then calls applyNames and saveNames. A rejected OK keeps
 * the form open; every other path clears instance and returns the display to GameCanvas.instance.
 */
package game16;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ProfileSelectForm extends Form implements CommandListener, ItemStateListener
{
    /**
     * Replaced by each show call and set to null when the form closes.
     */
    private static ProfileSelectForm instance;

    private static String title;
    private static String okLabelText;
    private static String backLabel;
    private static String choiceLabel;
    private static String choiceZeroLabel;
    private static String choiceOneLabel;
    private static String modeLabel;
    private static String modeZeroLabel;
    private static String modeOneLabel;
    private static String entryLabelPrefix;
    private static String singleEntryLabel;
    private static String noListMessage;
    private static String emptyInputMessage;
    private static String savedMessage;
    private static String intTableData;

    private static int guard;

    /**
     * This initializer reads numericTable, which the static block has already filled.
     */
    private final Command okCommand = new Command(okLabelText, numericTable[0], numericTable[1]);
    private final Command backCommand;
    private final ChoiceGroup flagChoice;
    private final ChoiceGroup modeChoice;
    /**
     * rebuildFields keeps at most one of singleField and listFields non-null, chosen by the mode.
     */
    private TextField singleField;
    private TextField[] listFields;

    private static int[] numericTable;

    static
    {
        initStrings();
        initNumbers();
    }

    private ProfileSelectForm()
    {
        super(title);

        this.backCommand = new Command(backLabel, numericTable[2], numericTable[3]);

        String[] flagChoices = new String[numericTable[3]];
        flagChoices[numericTable[4]] = choiceZeroLabel;
        flagChoices[numericTable[1]] = choiceOneLabel;

        flagChoice = new ChoiceGroup(choiceLabel, numericTable[1], flagChoices, null);
        // flagOption true selects index numericTable[4], otherwise numericTable[1]; commandAction
        // maps index 0 back to a boolean.
        flagChoice.setSelectedIndex(Analytics.flagOption ? numericTable[4] : numericTable[1], numericTable[1] != 0);
        append(flagChoice);

        String[] modeChoices = new String[numericTable[3]];
        modeChoices[numericTable[4]] = modeZeroLabel;
        modeChoices[numericTable[1]] = modeOneLabel;

        modeChoice = new ChoiceGroup(modeLabel, numericTable[1], modeChoices, null);
        // Mode 0 selects one entry; any other mode selects the other.
        modeChoice.setSelectedIndex(Analytics.mode == 0 ? numericTable[4] : numericTable[1], numericTable[1] != 0);
        append(modeChoice);

        // Called after both choice groups are appended, so rebuildFields can delete every item
        // that follows them.
        rebuildFields(Analytics.mode);

        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
        setItemStateListener(this);
    }

    public static void show()
    {
        if (guard != guard)
        {
        }

        // Always a new instance, so the fields show Analytics values as they are at this call.
        instance = new ProfileSelectForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }

    private static void initStrings()
    {
        if (guard != guard)
        {
        }

        title             = decodeString(new byte[]{});
        okLabelText       = decodeString(new byte[]{});
        backLabel         = decodeString(new byte[]{});
        choiceLabel       = decodeString(new byte[]{});
        choiceZeroLabel   = decodeString(new byte[]{});
        choiceOneLabel    = decodeString(new byte[]{});
        modeLabel         = decodeString(new byte[]{});
        modeZeroLabel     = decodeString(new byte[]{});
        modeOneLabel      = decodeString(new byte[]{});
        entryLabelPrefix  = decodeString(new byte[]{});
        singleEntryLabel  = decodeString(new byte[]{});
        noListMessage     = decodeString(new byte[]{});
        emptyInputMessage = decodeString(new byte[]{});
        savedMessage      = decodeString(new byte[]{});
        intTableData      = decodeString(new byte[]{});
    }

    // Each int of the table is packed from four consecutive chars.
    private static void initNumbers()
    {
        if (guard != guard)
        {
        }

        String enc = ProfileSelectForm.intTableData;
        int count = enc.length() / 4;
        ProfileSelectForm.numericTable = new int[count];
        for (int i = 0; i < count; i++)
        {
            // Uses the same four-chars-per-int packing as in GameSettingsForm; a char count not
            // divisible by four drops its remainder.
            ProfileSelectForm.numericTable[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16) | (enc.charAt(i * 4 + 2) << 8) | enc.charAt(i * 4 + 3);
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable)
    {
        if (guard != guard)
        {
        }

        if (command == okCommand)
        {
            // Index 0 takes the low bit of numericTable[1]; any other index takes the low bit of
            // numericTable[4].
            Analytics.flagOption = (flagChoice.getSelectedIndex() == 0)
                    ? (numericTable[1] & 1) != 0
                    : (numericTable[4] & 1) != 0;

            // Stored before validation, so a rejected OK below still leaves Analytics.mode
            // changed.
            Analytics.mode = modeChoice.getSelectedIndex();

            if (Analytics.mode == 0)
            {
                Unit unit = Unit.getInstance();
                // List mode needs a Unit instance with a name; otherwise a message appears and the
                // return skips closing the form.
                if (unit == null || unit.name == null)
                {
                    Analytics.showMessage(noListMessage);
                    return;
                }
                Analytics.currentName = unit.name;
                // The list is rebuilt from trimmed, non-blank entries in field order; for example,
                // "A", "", "B" give [A, B].
                Analytics.names.removeAllElements();
                if (listFields != null)
                {
                    for (int i = numericTable[4]; i < listFields.length; i++)
                    {
                        String val = listFields[i].getString().trim();
                        if (val.length() > 0)
                        {
                            Analytics.names.addElement(val);
                        }
                    }
                }
            }
            else
            {
                // A missing or blank single field rejects OK and keeps the form open.
                if (singleField == null || singleField.getString().trim().length() == 0)
                {
                    Analytics.showMessage(emptyInputMessage);
                    return;
                }
                Analytics.currentName = singleField.getString().trim();
                Analytics.names.removeAllElements();
            }

            // applyNames runs before saveNames, after currentName and names have been set.
            Analytics.applyNames();
            Analytics.saveNames();
            Analytics.showMessage(savedMessage);
        }

        // Reached by back and by a successful OK; dropping instance lets the next show start
        // fresh.
        instance = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    public void itemStateChanged(Item item)
    {
        if (guard != guard)
        {
        }

        // Only mode changes rebuild the fields; the flag choice is read only on OK.
        if (item == modeChoice)
        {
            rebuildFields(modeChoice.getSelectedIndex());
        }
    }

    // Drops every item after the two choice groups and appends the fields for the given mode.
    private void rebuildFields(int mode)
    {
        if (guard != guard)
        {
        }

        // Deleting from the end keeps the positions of the two choice groups stable.
        while (size() > numericTable[3])
        {
            delete(size() - numericTable[1]);
        }

        listFields = null;
        singleField = null;

        if (mode == 0)
        {
            listFields = new TextField[numericTable[5]];
            for (int i = numericTable[4]; i < numericTable[5]; i++)
            {
                // Fields are prefilled from names up to its size; for example, with two stored
                // names only the first two fields get text.
                String defaultVal = (i < Analytics.names.size()) ? (String) Analytics.names.elementAt(i) : "";
                // The label is entryLabelPrefix followed by i + numericTable[1] and a colon.
                listFields[i] = new TextField(new StringBuilder(entryLabelPrefix).append(i + numericTable[1]).append(":").toString(), defaultVal, numericTable[6], numericTable[4]);
                append(listFields[i]);
            }
        }
        else
        {
            // During itemStateChanged, Analytics.mode still holds the saved mode, not the new
            // selection, so the prefill follows the saved mode.
            String defaultVal = (Analytics.currentName != null && Analytics.mode == numericTable[1]) ? Analytics.currentName : "";
            singleField = new TextField(singleEntryLabel, defaultVal, numericTable[6], numericTable[4]);
            append(singleField);
        }
    }

    // Returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] enc)
    {
        if (guard != guard)
        {
        }

        // Same layout as in GameSettingsForm: a payload followed by a big-endian 16-bit hash
        // computed with sum*31 + byte modulo 65536.
        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = new byte[]{};

        for (int i = 0; i < len; i++)
        {
            int b = enc[i] & 0xff;
            b = (b ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff));
            b = (b - (key[i & 0xf] & 0xff)) & 0xff;
            dec[i] = (byte) b;
        }

        int sum = 0;
        for (int i = 0; i < len; i++)
        {
            sum = (sum * 31 + (dec[i] & 0xff)) & 0xffff;
        }

        int stored = ((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff);
        if (sum != stored)
        {
            return "";
        }

        try
        {
            // Invalid UTF-8, or a missing charset, gives "" through the catch.
            return new String(dec, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }
}

/*
 * Builds an LCDUI form with a one-entry choice group for Settings2.valuesFlag and one text field
 * per slot of Settings2.values. On the save command it writes the edited values back into
 * Settings2 and stores them as one string. The static block fills the labels and the constants
 * table before any instance exists, and the constructor, commandAction and both loops index that
 * table. Both commands end by showing MainMenu.screen.
 */
package game15;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/** Form for editing a flag and a set of integer values, saved to the record store. */
public final class OptionsForm2 extends Form implements CommandListener
{
    /**
     * One field per value slot, created with length constants[0] and read back by index in
     * commandAction, so both loops must keep the same bounds.
     */
    private final TextField[] valueFields;

    private final ChoiceGroup flagChoice;

    private final Command saveCommand;

    private final Command backCommand;

    private static String formTitle;
    private static String saveLabel;
    private static String backLabel;
    private static String flagLabel;
    private static String fieldLabelPrefix;
    private static String fieldLabelSuffix;
    private static String storageKey;
    private static String afterSaveKey;
    private static String packedInts;
    /**
     * Unpacked from packedInts by initConstants; every count, command type, priority, index and
     * default in this class is read from here, so it must be filled before the constructor runs.
     */
    private static int[] constants;

    public OptionsForm2()
    {
        super(formTitle);

        valueFields = new TextField[constants[0]];

        saveCommand = new Command(saveLabel, constants[1], constants[2]);
        backCommand = new Command(backLabel, constants[3], constants[4]);

        // The list is sized by constants[2], and only the slot at constants[5] gets a label; that
        // is the slot read back on save.
        String[] flagItems = new String[constants[2]];
        flagItems[constants[5]] = flagLabel;
        flagChoice = new ChoiceGroup("", constants[4], flagItems, null);
        // The stored flag only pre-selects the entry; when it is false nothing is set, and the
        // group keeps its own initial state.
        if (Settings2.valuesFlag)
        {
            flagChoice.setSelectedIndex(constants[5], constants[2] != 0);
        }
        append(flagChoice);

        // Options about values /////////////////////////////////////////////////
        for (int i = constants[5]; i < constants[0]; ++i)
        {
            // Falls back to the default constants[6] when the settings array is missing or shorter
            // than the field count, so the form can open before any values were loaded; the label
            // number is i offset by constants[2].
            int val = (Settings2.values != null && i < Settings2.values.length) ? Settings2.values[i] : constants[6];

            // Options about values
            valueFields[i] = new TextField(
                fieldLabelPrefix + (i + constants[2]) + fieldLabelSuffix,
                String.valueOf(val),
                constants[7],
                constants[4]);
            append(valueFields[i]);
        }

        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    private static void initStrings()
    {
        formTitle = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        flagLabel = decodeString(new byte[]{14, -14, 5, -35, -100, 44, -120, 16, 41, -8, 49, -16, -9, 5, 9, 51, 1, -31, -122, -110, 39, 0});
        fieldLabelPrefix = decodeString(new byte[]{});
        fieldLabelSuffix = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        afterSaveKey = decodeString(new byte[]{});
        packedInts = decodeString(new byte[]{});
    }

    private static void initConstants()
    {
        String s = packedInts;
        // Each int takes four chars, packed high to low: chars 0,0,1,2 give (1<<8)|2 = 258. The
        // division truncates, so leftover chars past a multiple of four are ignored.
        constants = new int[s.length() / 4];
        for (int i = 0; i < constants.length; i++)
        {
            constants[i] = (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8)
                | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable)
    {
        if (command == saveCommand)
        {
            // Reads back only the entry at constants[5], the one labelled in the constructor.
            Settings2.valuesFlag = flagChoice.isSelected(constants[5]);
            // A missing or short array is replaced by a fresh one of constants[0] ints, so every
            // index the loop writes exists.
            if (Settings2.values == null || Settings2.values.length < constants[0])
            {
                Settings2.values = new int[constants[0]];
            }
            // The stored text starts with 1 or 0 for the flag, and each value follows a semicolon:
            // flag set with values 5 and 12 gives "1;5;12".
            StringBuffer sb = new StringBuffer(Settings2.valuesFlag ? "1" : "0");
            for (int i = constants[5]; i < constants[0]; ++i)
            {
                try
                {
                    Settings2.values[i] = Integer.parseInt(valueFields[i].getString().trim());
                }
                catch (Exception ex)
                {
                    // Empty or non-numeric text stores the default constants[6] for that slot
                    // instead of failing the save.
                    Settings2.values[i] = constants[6];
                }
                sb.append(";").append(Settings2.values[i]);
            }

            // The store is written before Settings2.names is called with afterSaveKey.
            RMS.save(storageKey, sb.toString());
            Settings2.names(afterSaveKey);
        }

        // Reached for both commands, so Back leaves Settings2 unchanged and just returns to the
        // main menu.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
    }

    static
    {
        // Strings must be set first because initConstants unpacks packedInts.
        initStrings();
        initConstants();
    }

    private static String decodeString(byte[] encoded)
    {
        // The last two bytes of encoded are a big-endian checksum rather than data, so only the
        // first len bytes are decoded.
        int len = encoded.length - 2;
        byte[] decrypted = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
        {
            // Each byte is XORed with a position term (i*13) and one key byte, then a second key
            // byte is subtracted modulo 256.
            int mixed = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF);
            decrypted[i] = (byte)((mixed - (key[i & 15] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++)
        {
            // Rolling hash kept to 16 bits: decoded bytes 1,2 give 1, then 1*31+2 = 33, which must
            // match trailer bytes 0,33.
            checksum = (checksum * 31 + (decrypted[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != expected)
        {
            // A mismatched checksum yields an empty string rather than an exception.
            return "";
        }
        try
        {
            return new String(decrypted, 0, len, "UTF-8");
        }
        catch (Exception ex)
        {
            return "";
        }
    }
}

/*
 * Shows the current Settings values in choice groups and text fields and writes them back when the
 * save command is chosen. Labels and numeric parameters are filled by the static initializer
 * before any instance is built, because both the saveCommand field initializer and the constructor
 * read them. On save, text is trimmed, numbers that fail to parse fall back to fixed defaults,
 * Settings.save persists the values and a confirmation message is shown. Every command then
 * returns to the game canvas.
 */
package game17;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm3 extends Form implements CommandListener
{

    private static String scoreLabel;
    private static String saveLabel;
    private static String limitLabel;
    private static String backLabel;
    private static String addressLabel;
    private static String portLabel;
    private static String sortItem;
    private static String formTitle;
    private static String savedMessage;
    private static String emptyItem;
    private static String timeoutLabel;
    private static String tagLabel;
    private static String constantsData;
    private static String retryLabel;

    private final ChoiceGroup enabledChoice;
    private final ChoiceGroup sortChoice;
    private final TextField addressField;
    private final TextField portField;
    private final TextField limitField;
    private final TextField timeoutField;
    private final TextField retryField;
    private final TextField delayField;
    private final TextField tagField;
    /**
     * Created in a field initializer, which runs after the class is initialized, so saveLabel and
     * constants are already set.
     */
    private final Command saveCommand = new Command(saveLabel, constants[0], constants[1]);
    private final Command backCommand;

    /**
     * Numeric parameters for command types, priorities, choice types, field sizes and parse
     * defaults.
     */
    private static int[] constants;

    private static void initLabels()
    {
        formTitle = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        emptyItem = decodeString(new byte[] {});
        addressLabel = decodeString(new byte[] {});
        portLabel = decodeString(new byte[] {});
        limitLabel = decodeString(new byte[] {});
        timeoutLabel = decodeString(new byte[] {});
        retryLabel = decodeString(new byte[] {});
        scoreLabel = decodeString(new byte[] { 69, -16, 42, -57, 2, 56, -55, -102, 21, -33, 86, 115, 27, -40, -64, 27, -92, -34, 0 });
        sortItem = decodeString(new byte[] {});
        tagLabel = decodeString(new byte[] {});
        savedMessage = decodeString(new byte[] {});
        constantsData = decodeString(new byte[] {});
    }

    // Packs each group of four characters of constantsData into one int.
    private static void initConstants()
    {
        // Integer division drops trailing characters. Each char fills one byte slot, e.g. chars
        // 0,0,0,5 give 5.
        constants = new int[constantsData.length() / 4];
        for(int i = 0; i < constants.length; i++)
            constants[i] = constantsData.charAt(i * 4) << 24 | constantsData.charAt(i * 4 + 1) << 16 | constantsData.charAt(i * 4 + 2) << 8 | constantsData.charAt(i * 4 + 3);

    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte data[])
    {
        int i = data.length - 2;
        byte decoded[] = new byte[i];
        byte key[] = {};
        for(int j = 0; j < i; j++)
        {
            int k = data[j] & 0xff;
            int l = j * 13 & 0xff;
            // Same per-byte transform as the other forms: XOR with j*13 and one key byte, then
            // subtract a second key byte, modulo 256.
            decoded[j] = (byte)((k ^ l ^ key[j * 7 + 3 & 0xf] & 0xff) - (key[j & 0xf] & 0xff) & 0xff);
        }

        // 16-bit rolling hash, checksum*31 + byte, kept below 65536.
        int checksum = 0;
        for(int j = 0; j < i; j++)
            checksum = checksum * 31 + (decoded[j] & 0xff) & 0xffff;

        // The last two bytes, read big-endian, must equal the hash or the result is empty.
        int expected = (data[i] & 0xff) << 8 | data[i + 1] & 0xff;
        if(checksum != expected)
            return "";
        try
        {
            return new String(decoded, 0, i, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    /**
     * Returns the trimmed text as an int, or the given default when the text is empty or not a
     * number; e.g. " 12 " gives 12 and "abc" gives i.
     */
    private static int parseIntField(TextField field, int i)
    {
        try
        {
            return Integer.parseInt(field.getString().trim());
        }
        catch(Exception e)
        {
            return i;
        }
    }

    /**
     * Keeps null Settings strings out of TextField by turning them into an empty string.
     */
    private static String nonNullString(String s)
    {
        return s == null ? "" : s;
    }

    public SettingsForm3()
    {
        super(formTitle);
        backCommand = new Command(backLabel, constants[2], constants[3]);
        // A choice group whose item at constants[4] stands for one boolean setting; the item
        // starts selected only when that flag is true.
        String[] enabledItems = new String[constants[1]];
        enabledItems[constants[4]] = emptyItem;
        enabledChoice = new ChoiceGroup("", constants[3], enabledItems, null);
        if(Settings.musicEnabled)
            enabledChoice.setSelectedIndex(constants[4], constants[1] != 0);
        append(enabledChoice);
        // Each text field starts from one Settings value. Numbers go through String.valueOf, e.g.
        // a difficulty of 3 shows "3".
        append(addressField = new TextField(addressLabel, nonNullString(Settings.playerName), constants[5], constants[4]));
        append(portField = new TextField(portLabel, nonNullString(Settings.idListOne), constants[6], constants[4]));
        append(limitField = new TextField(limitLabel, String.valueOf(Settings.difficulty), constants[2], constants[3]));
        append(timeoutField = new TextField(timeoutLabel, String.valueOf(Settings.speed), constants[2], constants[3]));
        append(retryField = new TextField(retryLabel, String.valueOf(Settings.level), constants[7], constants[3]));
        append(delayField = new TextField(scoreLabel, String.valueOf(Settings.score), constants[7], constants[3]));
        String[] sortItems = new String[constants[1]];
        sortItems[constants[4]] = sortItem;
        sortChoice = new ChoiceGroup("", constants[3], sortItems, null);
        if(Settings.vibrationEnabled)
            sortChoice.setSelectedIndex(constants[4], constants[1] != 0);
        append(sortChoice);
        append(tagField = new TextField(tagLabel, nonNullString(Settings.idListTwo), constants[6], constants[4]));
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable)
    {
        // Only the save command writes values; every command, save or not, falls through to show
        // the game canvas.
        if(command == saveCommand)
        {
            Settings.musicEnabled = enabledChoice.isSelected(constants[4]);
            Settings.vibrationEnabled = sortChoice.isSelected(constants[4]);
            Settings.playerName = addressField.getString().trim();
            Settings.idListOne = portField.getString().trim();
            Settings.idListTwo = tagField.getString().trim();
            // An unparseable number takes a fixed default from constants rather than keeping the
            // previous value.
            Settings.difficulty = parseIntField(limitField, constants[4]);
            Settings.speed = parseIntField(timeoutField, constants[4]);
            Settings.level = parseIntField(retryField, constants[8]);
            Settings.score = parseIntField(delayField, constants[1]);
            // All fields are assigned first, then persisted in one call, and only then is the
            // confirmation shown.
            Settings.save();
            Settings2.showMessage(savedMessage);
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    static 
    {
        // Labels first, since initConstants reads constantsData; both must finish before any
        // instance reads constants.
        initLabels();
        initConstants();
    }
}

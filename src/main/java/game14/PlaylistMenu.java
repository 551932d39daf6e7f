/*
 * Manages an editable list of text entries held in a static Vector and saved as a single
 * "-"-separated record in a RecordStore, shown through LCDUI forms. Class initialization first
 * decodes the labels, names and numericSpec, then unpacks numericConstants, and then creates the
 * one instance; its constructor reads the saved entries and builds the commands. Commands go to
 * commandAction, which opens an input form, adds or removes entries, redraws the list through
 * showItems, or saves and returns to GameCanvas. When the list is empty, the shown form holds
 * emptyListText in place of a choice group.
 */
package game14;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import lib.Display;
import lib.Form;

public final class PlaylistMenu
    implements CommandListener
{
	/**
	 * Unpacked from numericSpec by initNumeric. Slots are used as command types and priorities,
	 * the record id, the ChoiceGroup type, loop starts, array offsets, the text field's maximum
	 * size and the end value of the separator search.
	 */
	private static int[] numericConstants;
    private static String numericSpec;

    /**
     * Matches the command by reference against the five command fields. Remove and back sit in one
     * if/else chain, while save, add and confirm are separate tests.
     */
    @Override
    public final void commandAction(Command command, Displayable displayable)
    {
        if(opaqueCheck != opaqueCheck)
            opaqueCheck = opaqueCheck;
        if(command == saveCommand)
        {
            // Deleting the store before writing means saveRecord always starts from an empty store
            // and first adds the blank records that setRecord needs.
            PlaylistMenu.deleteStore(storeName);
            if(items.size() <= 0)
            {
                PlaylistMenu.saveRecord(numericConstants[1], "");
            } else
            {
                // Writes each entry followed by "-": entries "x", "y" and "z" become "x-y-z-", the
                // form that loadItems reads back.
                StringBuffer buffer = new StringBuffer();
                for(int i = numericConstants[4]; i < items.size(); i++)
                {
                    String item = (String)items.elementAt(i);
                    buffer.append(item + "-");
                }

                PlaylistMenu.saveRecord(numericConstants[1], buffer.toString());
            }
            // Settings2.names is called with listKey only after the record has been written and
            // the canvas is shown again.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Settings2.names(listKey);
        }
        if(command == addItemCommand)
        {
            // Creates a fresh input form each time, so itemField is always the field that the next
            // confirm command reads.
            addForm = new Form(addTitle);
            itemField = new TextField(itemFieldLabel, null, numericConstants[5], numericConstants[4]);
            addForm.append(itemField);
            addForm.addCommand(confirmCommand);
            addForm.addCommand(backCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }
        if(command == removeCommand)
        {
            int index;
            String selected;
            // A selected index of -1 means no selection, and then neither items nor the screen
            // changes.
            if((index = itemChoices.getSelectedIndex()) >= 0)
            {
                selected = itemChoices.getString(index);
                // Removes only the first entry whose text equals the selection, then redraws and
                // returns early so that the confirm test is not reached.
                for(int k = numericConstants[4]; k < items.size(); k++)
                    if(selected.equals((String)items.elementAt(k)))
                    {
                        items.removeElementAt(k);
                        showItems();
                        return;
                    }

            }
        } else
        if(command == backCommand)
            showItems();
        if(command == confirmCommand)
        {
            String text = itemField.getString();
            // Accepts non-empty text without "-", since that character splits entries when the
            // record is read back. Repeated entries are allowed.
            if(!text.equals("") && text.indexOf("-") < 0)
                items.addElement(text);
            showItems();
        }
    }

    /**
     * Creates a new form on every call. An empty list gives a form with emptyListText and just the
     * save and add commands. Otherwise every entry goes into a new ChoiceGroup of type
     * numericConstants[1] with the icon, and the remove command is added as well.
     */
    public final void showItems()
    {
        if(opaqueCheck != opaqueCheck)
            opaqueCheck = opaqueCheck;
        if(items.size() <= 0)
        {
            listForm = new Form(listTitle);
            // Text shown in place of a choice group when there are no entries.
            listForm.append(emptyListText);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addItemCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
        try
        {
            // A failed image load leaves icon as it was, null until the first success, and the
            // choices are appended with that value.
            icon = Image.createImage(iconPath);
        }
        catch(Exception exception)
        {
        }
        listForm = new Form(listTitle);
        itemChoices = new ChoiceGroup(null, numericConstants[1]);
        for(int i = numericConstants[4]; i < items.size(); i++)
        {
            String s;
            itemChoices.append(s = (String)items.elementAt(i), icon);
        }

        listForm.append(itemChoices);
        listForm.addCommand(saveCommand);
        listForm.addCommand(addItemCommand);
        listForm.addCommand(removeCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    // Splits the stored "-"-separated list into items
    private static void loadItems()
    {
        if(opaqueCheck != opaqueCheck)
            opaqueCheck = opaqueCheck;
        String stored;
        // Nothing is added when the read text equals defaultValue, which is also what readRecord
        // returns whenever reading fails.
        if(!(stored = PlaylistMenu.readRecord(numericConstants[1], defaultValue)).equals(defaultValue))
        {
            String separator = "-";
            Vector vector = new Vector();
            String delimiter = separator;
            // Adding a final separator lets the loop below pick up the last entry as well.
            if(!stored.endsWith(separator))
                stored = stored + separator;
            int i = numericConstants[4];
            // Takes the substring from i to each separator and moves i past the separator.
            // Starting at 0, "x-yz-" gives "x" (separator at 1), then "yz" (separator at 4), and
            // the loop stops when indexOf returns numericConstants[6].
            for(int j = stored.indexOf(separator); j != numericConstants[6]; j = stored.indexOf(delimiter, i))
            {
                vector.addElement(stored.substring(i, j));
                i = j + delimiter.length();
            }

            String parts[] = new String[vector.size()];
            vector.copyInto(parts);
            // Appends to the shared static items rather than replacing its contents.
            for(int k = numericConstants[4]; k < parts.length; k++)
                items.addElement(parts[k]);

        }
    }

    /**
     * Opens storeName, creating it if numericConstants[1] is non-zero. If the store has no
     * records, it adds empty records until numericConstants[1] of them exist, so setRecord can
     * overwrite record numericConstants[1] with the text encoded in charsetName. Any exception is
     * caught and the save is silently dropped.
     */
    private static void saveRecord(int recordId, String text)
    {
        if(opaqueCheck != opaqueCheck)
            opaqueCheck = opaqueCheck;
        try
        {
            RecordStore recordstore;
            int numRecords;
            if((numRecords = (recordstore = lib.RecordStore.npenRecordStore(storeName, numericConstants[1] != 0)).getNumRecords()) <= 0)
            {
                byte empty[] = new byte[numericConstants[4]];
                for(int j = numericConstants[4]; j < numericConstants[1] - numRecords; j++)
                    recordstore.addRecord(empty, numericConstants[4], numericConstants[4]);

            }
            byte bytes[] = text.getBytes(charsetName);
            recordstore.setRecord(numericConstants[1], bytes, numericConstants[4], bytes.length);
        }
        catch(Exception exception)
        {
            return;
        }
    }

    /**
     * Returns record numericConstants[1] of storeName decoded with charsetName, or fallback when
     * any step throws, for example when the store or the record does not exist.
     */
    private static String readRecord(int recordId, String fallback)
    {
        if(opaqueCheck != opaqueCheck)
            opaqueCheck = opaqueCheck;
        String result;
        try
        {
            RecordStore recordstore;
            byte record[] = (recordstore = lib.RecordStore.npenRecordStore(storeName, numericConstants[1] != 0)).getRecord(numericConstants[1]);
            result = new String(record, charsetName);
            return result;
        }
        catch(Exception exception)
        {
            result = fallback;
        }
        return fallback;
    }

    /**
     * Exceptions from the deletion are discarded, so commandAction always goes on to saveRecord.
     */
    private static void deleteStore(String name)
    {
        if(opaqueCheck != opaqueCheck)
            opaqueCheck = opaqueCheck;
        try
        {
            lib.RecordStore.neleteRecordStore(name);
        }
        catch(Exception exception)
        {
            return;
        }
    }

    /**
     * Runs first in the static block. It sets every string used later, including storeName for
     * loading and numericSpec for initNumeric.
     */
    private static void initStrings()
    {
        if(opaqueCheck != opaqueCheck)
            opaqueCheck = opaqueCheck;
        saveLabel = PlaylistMenu.decodeString(new byte[0]);
        addLabel = PlaylistMenu.decodeString(new byte[0]);
        removeLabel = PlaylistMenu.decodeString(new byte[0]);
        backLabel = PlaylistMenu.decodeString(new byte[0]);
        listTitle = PlaylistMenu.decodeString(new byte[] {
            91, -21, -54, 122, 110, 65, -115, 103, 0, 113, 
            -55, 94, -104, -31, 10, 82, -32, -103, -2, -84, 
            92, -118
        });
        emptyListText = PlaylistMenu.decodeString(new byte[0]);
        iconPath = PlaylistMenu.decodeString(new byte[0]);
        storeName = PlaylistMenu.decodeString(new byte[0]);
        listKey = PlaylistMenu.decodeString(new byte[0]);
        addTitle = PlaylistMenu.decodeString(new byte[0]);
        itemFieldLabel = PlaylistMenu.decodeString(new byte[0]);
        defaultValue = PlaylistMenu.decodeString(new byte[0]);
        charsetName = PlaylistMenu.decodeString(new byte[0]);
        numericSpec = PlaylistMenu.decodeString(new byte[0]);
    }

    /**
     * Builds one int from every four characters of numericSpec, most significant first: characters
     * 0,0,0,7 give 7, and characters 0,0,1,0 give 256. A remainder shorter than four characters is
     * dropped.
     */
    private static void initNumeric()
    {
        if(opaqueCheck != opaqueCheck)
            opaqueCheck = opaqueCheck;
        String s = numericSpec;
        int i = s.length() / 4;
        numericConstants = new int[i];
        for(int k = 0; k < i; k++)
            numericConstants[k] = s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16 | s.charAt(k * 4 + 2) << 8 | s.charAt(k * 4 + 3);

    }

    public static boolean containsItem(String item)
    {
        if(opaqueCheck != opaqueCheck)
            opaqueCheck = opaqueCheck;
        // Uses Vector.contains, which compares entries with equals, on the value that
        // ImageDecoder.decode returns for the argument.
        return items.contains(ImageDecoder.decode(item));
    }

    /**
     * The static block already sets instance. A construction here would run loadItems again,
     * appending the stored entries to the shared items a second time.
     */
    public static PlaylistMenu getInstance()
    {
        if(opaqueCheck != opaqueCheck)
            opaqueCheck = opaqueCheck;
        if(instance == null)
            instance = new PlaylistMenu();
        return instance;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match
    private static String decodeString(byte encoded[])
    {
        if(opaqueCheck != opaqueCheck)
            opaqueCheck = opaqueCheck;
        // The final two bytes of the input are the checksum and are not decoded.
        byte decoded[] = new byte[encoded.length - 2];
        byte key[] = new byte[] {
        };
        // For each position, XORs the byte with i*13 and a key byte, subtracts another key byte
        // and keeps the low eight bits. Key indices wrap every sixteen positions.
        for(int i = 0; i < decoded.length; i++)
            decoded[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);

        // Computes a 16-bit hash as j*31 plus each byte. Decoded bytes 2 and 3 give 2, then 62+3 =
        // 65, which must equal the trailing bytes read as a big-endian number.
        int j = 0;
        for(int k = 0; k < decoded.length; k++)
            j = j * 31 + (decoded[k] & 255) & 65535;

        if(j != ((encoded[decoded.length] & 255) << 8 | encoded[decoded.length + 1] & 255))
            return "";
        try
        {
            // An encoding failure returns the empty string, as a checksum mismatch does.
            return new String(decoded, 0, decoded.length, "UTF-8");
        }
        catch(Exception exception)
        {
            return "";
        }
    }

    private static String saveLabel;
    private static String addLabel;
    private static String removeLabel;
    private static String backLabel;
    private static String listTitle;
    private static String emptyListText;
    private static String iconPath;
    private static String storeName;
    private static String listKey;
    /**
     * One list shared by all instances. Its initializer runs before the static block because it
     * comes earlier in the source, so loadItems always has a Vector to fill.
     */
    private static Vector items = new Vector();
    private static String addTitle;
    private static String itemFieldLabel;
    private static String defaultValue;
    private static String charsetName;
    /**
     * These exact objects are what commandAction compares against, so each instance builds them
     * once, in its constructor.
     */
    private Command saveCommand;
    private Command addItemCommand;
    private Command removeCommand;
    private Command confirmCommand;
    private Command backCommand;
    private static PlaylistMenu instance;
    private Form listForm;
    private Form addForm;
    private ChoiceGroup itemChoices;
    private TextField itemField;
    private Image icon;

    /**
     * initStrings must precede initNumeric, which reads numericSpec, and both must precede the
     * construction, which reads the labels, storeName and numericConstants.
     */
    static 
    {
        initStrings();
		initNumeric();
        instance = new PlaylistMenu();
    }

    /**
     * Loads the saved entries, then builds the commands. Save and back share one type and
     * priority, and remove takes its priority from numericConstants[2].
     */
    public PlaylistMenu()
    {
        loadItems();
        saveCommand = new Command(saveLabel, numericConstants[0], numericConstants[1]);
        addItemCommand = new Command(addLabel, numericConstants[1], numericConstants[1]);
        removeCommand = new Command(removeLabel, numericConstants[1], numericConstants[2]);
        confirmCommand = new Command("", numericConstants[3], numericConstants[1]);
        backCommand = new Command(backLabel, numericConstants[0], numericConstants[1]);
    }

    private static int opaqueCheck;
}

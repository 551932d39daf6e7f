/*
 * Keeps a persistent list of user-entered names in a record store and shows it as a form where
 * entries can be added, deleted and saved. The static initializer decodes the labels and the
 * number table, creates the shared items vector and builds the single instance, whose constructor
 * loads stored entries into that vector. showList rebuilds the list form from items on each call,
 * and commandAction moves between screens: add opens a text-entry form, confirm appends and
 * returns to the list, delete removes the selected entry, and save rewrites the store. Entries
 * live only in items until save, and isListed queries the same vector.
 */
package game17;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;
import lib.RecordStore;

public final class ItemListScreen implements CommandListener
{
    /**
     * Created by the static initializer; getInstance hands out this object.
     */
    private static ItemListScreen instance;

    private Form addForm;
    private Form listForm;

    private Command addCommand;
    private Command confirmCommand;
    private Command backCommand;
    private Command saveCommand;
    private Command deleteCommand;

    private ChoiceGroup choiceGroup;
    private TextField nameField;

    /**
     * Shared by every choice entry; if loading the image fails it keeps its previous value (null
     * at first), and ChoiceGroup.append accepts a null image.
     */
    private Image icon;
    /**
     * Static working list shared by all instances and by isListed; the store is rewritten from it
     * only by the save command.
     */
    private static Vector items;

    private static int opaqueFlag;
    /**
     * Filled by initNumbers from numberTable; every command type, priority, record id and loop
     * start in this class is read from here, so initNumbers must run before any of them is used.
     */
    private static int[] numbers;

    private static String numberTable;
    private static String saveLabel;
    private static String addLabel;
    private static String deleteLabel;
    private static String backLabel;
    private static String listTitle;
    private static String addTitle;
    private static String fieldLabel;
    private static String hintKey;
    private static String iconPath;
    private static String storeName;
    private static String defaultData;
    private static String charsetName;

    static
    {
        // Order matters: initStrings fills numberTable, initNumbers unpacks it into numbers, and
        // items must exist before the constructor runs because loadItems appends to it.
        initStrings();
        initNumbers();
        items = new Vector();
        instance = new ItemListScreen();
    }

    public ItemListScreen()
    {
        // loadItems appends to the static items vector, so every construction, including a direct
        // call to this public constructor, adds the stored entries again.
        loadItems();
        // Each Command takes a label, a command type and a priority, all taken from numbers; the
        // confirm command has an empty label.
        saveCommand   = new Command(saveLabel,   numbers[0], numbers[1]);
        addCommand    = new Command(addLabel,    numbers[1], numbers[1]);
        deleteCommand = new Command(deleteLabel, numbers[1], numbers[2]);
        confirmCommand = new Command("", numbers[3], numbers[1]);
        backCommand   = new Command(backLabel,   numbers[0], numbers[1]);
    }

    public final void showList()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        // With no entries the form gets only save and add, so delete is offered only when a choice
        // group with entries is on screen.
        if (items.size() <= 0)
        {
            listForm = new Form(listTitle);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
        try
        {
            // Failure is ignored so the list still shows, only without a new icon.
            icon = Image.createImage(iconPath);
        }
        catch (Exception e)
        {
        }
        // A new form and choice group are built on every call, so the visible list mirrors items
        // in its current order.
        listForm = new Form(listTitle);
        // The second argument is the choice type, taken from numbers.
        choiceGroup = new ChoiceGroup(null, numbers[1]);
        for (int i = numbers[4]; i < items.size(); i++)
        {
            String entry = (String) items.elementAt(i);
            choiceGroup.append(entry, icon);
        }
        listForm.append(choiceGroup);
        listForm.addCommand(saveCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(deleteCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    /**
     * Opens the store named storeName, reads record numbers[1] and decodes it with charsetName;
     * any exception along the way returns fallback instead.
     */
    private static String readRecord(int index, String fallback)
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        try
        {
            javax.microedition.rms.RecordStore store = RecordStore.qpenRecordStore(storeName, numbers[1] != 0);
            byte[] data = store.getRecord(numbers[1]);
            return new String(data, charsetName);
        }
        catch (Exception e)
        {
            return fallback;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded)
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        // The last two bytes hold the checksum, so only the first length minus 2 bytes are
        // decoded.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] { };
        for (int i = 0; i < len; i++)
        {
            int a = encoded[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int c = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int d = key[i & 0x0F] & 0xFF;
            // Minus binds tighter than &, so the XOR of the byte, its position mask and one key
            // byte has a second key byte subtracted, and the result is wrapped into 0..255.
            decoded[i] = (byte) ((a ^ b ^ c) - d & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++)
        {
            // Rolling hash kept in 16 bits; for decoded bytes 1 and 2 it is 1*31+2 = 33.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian, high byte first.
        int stored = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != stored)
        {
            return "";
        }
        try
        {
            return new String(decoded, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    // Unpacks the number table, four chars per int.
    private static void initNumbers()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        String table = numberTable;
        // Characters beyond the last full group of four are ignored.
        int count = table.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++)
        {
            int base = i * 4;
            // Big-endian packing: chars 0,0,1,2 give 1<<8 | 2 = 258. Chars are 16-bit and are not
            // masked, so a char above 255 spills into the neighbouring byte positions.
            numbers[i] = (table.charAt(base) << 24)
                | (table.charAt(base + 1) << 16)
                | (table.charAt(base + 2) << 8)
                | table.charAt(base + 3);
        }
    }

    private static void deleteStore(String name)
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        try
        {
            // Any exception is swallowed, so saving continues when there is no store to delete.
            RecordStore.qeleteRecordStore(name);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public final void commandAction(Command cmd, Displayable d)
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        if (cmd == saveCommand)
        {
            // Clearing the old store first means saveRecord finds no records and takes its
            // record-adding path.
            deleteStore(storeName);
            if (items.size() <= 0)
            {
                saveRecord(numbers[1], "");
            }
            else
            {
                int i;
                StringBuffer buf = new StringBuffer();
                // Each entry is followed by "-", so entries ab and cd become "ab-cd-", which
                // loadItems splits back.
                for (i = numbers[4]; i < items.size(); i++)
                {
                    String entry = (String) items.elementAt(i);
                    buf.append(entry + "-");
                }
                saveRecord(numbers[1], buf.toString());
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
            Settings2.showMessage(hintKey);
        }
        if (cmd == addCommand)
        {
            addForm = new Form(addTitle);
            // TextField arguments are label, no initial text, maximum size numbers[5] and
            // constraints numbers[4].
            nameField = new TextField(fieldLabel, null, numbers[5], numbers[4]);
            addForm.append(nameField);
            addForm.addCommand(confirmCommand);
            addForm.addCommand(backCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }
        if (cmd == deleteCommand)
        {
            // getSelectedIndex returns -1 when nothing is selected, and the check below then does
            // nothing.
            int selected = choiceGroup.getSelectedIndex();
            if (selected < 0)
            {
                return;
            }
            String selectedName = choiceGroup.getString(selected);
            // Matching by string removes only the first equal entry, so of two identical names one
            // stays.
            for (int i = numbers[4]; i < items.size(); i++)
            {
                if (selectedName.equals((String) items.elementAt(i)))
                {
                    items.removeElementAt(i);
                    // Returning right after the removal avoids continuing the loop over a changed
                    // vector; showList redraws without the entry.
                    showList();
                    return;
                }
            }
        }
        else if (cmd == backCommand)
        {
            // Back leaves the add form without storing the typed text.
            showList();
        }
        if (cmd == confirmCommand)
        {
            String newName = nameField.getString();
            // Empty names are rejected, and so are names containing "-", because that character
            // separates entries in the saved string.
            if (!newName.equals("") && newName.indexOf("-") < 0)
            {
                // Additions stay in memory until the save command writes them.
                items.addElement(newName);
            }
            showList();
        }
    }

    // Saved entries are stored as one string, each entry followed by "-".
    private static void loadItems()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        // readRecord returns defaultData on any failure, so an absent store leaves items
        // unchanged.
        String data = readRecord(numbers[1], defaultData);
        if (data.equals(defaultData))
        {
            return;
        }
        String delim = "-";
        Vector parts = new Vector();
        String sep = delim;
        // A trailing separator is ensured so the last entry is found like the others: "ab-cd"
        // becomes "ab-cd-".
        if (!data.endsWith(delim))
        {
            data = data + delim;
        }
        int start = numbers[4];
        int end = data.indexOf(sep);
        // indexOf returns -1 once no separator remains after start; the loop ends when its result
        // equals numbers[6].
        while (end != numbers[6])
        {
            parts.addElement(data.substring(start, end));
            start = end + sep.length();
            end = data.indexOf(sep, start);
        }
        String[] arr = new String[parts.size()];
        parts.copyInto(arr);
        for (int i = numbers[4]; i < arr.length; i++)
        {
            items.addElement(arr[i]);
        }
    }

    private static void saveRecord(int index, String data)
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        try
        {
            javax.microedition.rms.RecordStore store = RecordStore.qpenRecordStore(storeName, numbers[1] != 0);
            // When the store is empty, placeholder records are added (numbers[1] minus the current
            // count) so record id numbers[1] exists before setRecord overwrites it; record ids in
            // a record store start at 1.
            int existing = store.getNumRecords();
            if (existing <= 0)
            {
                byte[] empty = new byte[numbers[4]];
                for (int i = numbers[4]; i < numbers[1] - existing; i++)
                {
                    store.addRecord(empty, numbers[4], numbers[4]);
                }
            }
            // Encoded with charsetName, the same charset readRecord decodes with.
            byte[] bytes = data.getBytes(charsetName);
            store.setRecord(numbers[1], bytes, numbers[4], bytes.length);
        }
        catch (Exception e)
        {
        }
    }

    public static ItemListScreen getInstance()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        if (instance == null)
        {
            instance = new ItemListScreen();
        }
        return instance;
    }

    public static boolean isListed(String url)
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        // Vector.contains compares with equals, so the normalized value must match a stored entry
        // exactly, case included.
        return items.contains(ImageDecoder.normalize(url));
    }

    private static void initStrings()
    {
        if (!(opaqueFlag == opaqueFlag))
        {
        }
        saveLabel     = decodeString(new byte[] { });
        addLabel      = decodeString(new byte[] { });
        deleteLabel   = decodeString(new byte[] { });
        backLabel     = decodeString(new byte[] { });
        listTitle     = decodeString(new byte[] { });
        addTitle      = decodeString(new byte[] { });
        fieldLabel    = decodeString(new byte[] { });
        iconPath      = decodeString(new byte[] { });
        storeName     = decodeString(new byte[] { });
        hintKey       = decodeString(new byte[] { });
        defaultData   = decodeString(new byte[] { });
        charsetName   = decodeString(new byte[] { });
        // numberTable is decoded here and unpacked by initNumbers, which the static initializer
        // calls afterwards.
        numberTable   = decodeString(new byte[] {
            111, 78, 51, 65, 11, 53, -106, -110, 14, -22,
            119, -23, 51, 95, -20, -107, -65, -98, -61, -102,
            59, 101, -15, 35, -58, 31, -32, -2, 0, -56,
            27, -118, -114, 111, -5 });
    }
}

/*
 * Keeps an editable list of text items in a shared static vector and shows it on a form with a
 * choice group whose commands add, remove or save entries. The static block first unpacks the int
 * table that every numeric argument reads by index, then creates the vector, then builds the
 * single instance. That constructor loads the stored list before it creates its commands.
 * commandAction handles every command from both the list form and the add form and calls
 * refreshView to rebuild the list screen after each edit. Saving joins the items with "-" into one
 * record of a record store, and loading splits that record back apart.
 */
package game4;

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

public final class ItemListScreen implements CommandListener
{
    private static final String SAVE_LABEL = decodeString(new byte[] {});
    private static final String ADD_LABEL = decodeString(new byte[] {});
    private static final String REMOVE_LABEL = decodeString(new byte[] {});
    private static final String CANCEL_LABEL = decodeString(new byte[] {});
    private static final String LIST_TITLE = decodeString(new byte[] {});
    private static final String EMPTY_TEXT = decodeString(new byte[] {});
    private static final String ICON_PATH = decodeString(new byte[] {});
    private static final String STORE_NAME = decodeString(new byte[] {});
    private static final String SAVE_NOTICE = decodeString(new byte[] {});
    private static final String ADD_TITLE = decodeString(new byte[] {84,-43,-119,-108,97,44,37,101,-127,0,
            -43,-127,-52,-104,-51,19,81,3,20,-115,90,63,38,-34,-42,16,8});
    private static final String INPUT_LABEL = decodeString(new byte[] {});
    private static final String DEFAULT_VALUE = decodeString(new byte[] {});
    private static final String ENCODING = decodeString(new byte[] {});
    /**
     * These initializers run in textual order before the static block, so PACKED_NUMBERS is
     * already set when unpackNumbers reads it.
     */
    private static final String PACKED_NUMBERS = decodeString(new byte[] {});

    /**
     * Every command type, priority, record id, loop start and text field size in the class is read
     * from here, so it must be filled before any constructor call.
     */
    private static int[] values;
    /**
     * Shared by all instances; entries must not contain "-", because save joins them with it and
     * load splits on it.
     */
    private static Vector items;
    private static ItemListScreen instance;
    private Form addForm;
    private Form listForm;
    private ChoiceGroup choiceGroup;
    private TextField textField;
    private Image icon;
    private Command saveCommand;
    private Command addItemCommand;
    private Command removeCommand;
    private Command okCommand;
    private Command cancelCommand;

    public ItemListScreen()
    {
        // Appends the stored entries to the shared vector rather than replacing its contents.
        loadItems();
        saveCommand = new Command(SAVE_LABEL, values[0], values[1]);
        addItemCommand = new Command(ADD_LABEL, values[1], values[1]);
        removeCommand = new Command(REMOVE_LABEL, values[1], values[2]);
        // The confirm command of the add form has an empty label.
        okCommand = new Command("", values[3], values[1]);
        cancelCommand = new Command(CANCEL_LABEL, values[0], values[1]);
    }

    static
    {
        // Runs before the vector and the instance are created, because the constructor indexes
        // values and loadItems fills items.
        unpackNumbers();
        items = new Vector();
        instance = new ItemListScreen();
    }

    public final void commandAction(Command command, Displayable displayable)
    {
    	String itemName="";
        if (command == saveCommand)
        {

                // The whole store is deleted first, and saveRecord then recreates it with a fresh
                // record.
                deleteStore(STORE_NAME);
                if (items.size() <= 0)
                {
                    saveRecord(values[1], "");
                }
                else
                {

                    // Every item gets a trailing "-", so "a" and "b" are saved as "a-b-", which
                    // loadItems splits back into "a" and "b".
                    StringBuffer buffer = new StringBuffer();

                    for (int j = values[4]; j < items.size(); ++j)
                    {
                        String item = (String)items.elementAt(j);
                        buffer.append(item+"-");
                    }

                    saveRecord(values[1], buffer.toString());
                }

            // The alert is still shown if saving failed, because saveRecord drops its exceptions.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            GameScreen.showAlert(SAVE_NOTICE);
        }

        if (command == addItemCommand)
        {
            // A new form is built on each add, and textField is kept so that the confirm branch
            // can read what was typed.
            addForm = new Form(ADD_TITLE);
            addForm.append(textField = new TextField(INPUT_LABEL, null, values[5], values[4]));
            addForm.addCommand(okCommand);
            addForm.addCommand(cancelCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }

        if (command == removeCommand)
        {
            int selected;

            // With no selection, nothing is removed and the screen stays as it is.
            if ((selected = choiceGroup.getSelectedIndex()) < 0)
            {
                return;
            }

            itemName = choiceGroup.getString(selected);
            int j = values[4];

            // Only the first entry equal to the selected text is removed, so a duplicate keeps its
            // other copies.
            while (j < items.size())
            {
                if (itemName.equals((String)items.elementAt(j)))
                {
                    items.removeElementAt(j);
                    refreshView();

                    return;
                }
                ++j;
            }
        }

        if (command == cancelCommand)
        {
            // Cancel discards the typed text and rebuilds the list screen.
            refreshView();
        }

        if (command == okCommand)
        {
            String text;
            // Empty text and text containing "-" are dropped silently, since a "-" would split one
            // entry into several when the list is reloaded.
            if (!(text = textField.getString()).equals("") && text.indexOf("-") < 0)
            {
                items.addElement(text);
            }

            refreshView();
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] data)
    {
        int i;
        byte[] decoded = new byte[i = data.length - 2];

        byte[] key = new byte[] {};

        for (int i1 = 0; i1 < i; i1++)
        {
            // Each byte is XORed with its index times 13 and with a key byte, and a second key
            // byte is then subtracted; both key indexes wrap at 16.
            decoded[i1] = (byte)((data[i1] & 255 ^ (i1 * 13) & 255 ^ key[((i1 * 7) + 3) & 15] & 255) - (key[i1 & 15] & 255));
        }

        int j = 0;
        int b;
        int h;
        for (h = i, b = 0; b < h;)
        {
            // A 16-bit rolling hash: decoded bytes {1, 2} give 1, then 1*31+2 = 33, which must
            // equal the trailing pair 0, 33.
            j = j * 31 + (decoded[b] & 255) & 65535;
            b++;
        }

        if (j != ((data[h] & 255) << 8 | data[h+1] & 255))
            {
            return "";
            }
        try
        {
            return new String(decoded, 0, i, "UTF-8");
        }
        catch (Exception drop) {}

        return "";
    }

    private static void saveRecord(int recordId, String text)
    {
        try
        {
            RecordStore store;
            // Every exception in this block is swallowed, so a failed save leaves no trace here.
            int numRecords = (store = lib.RecordStore.dpenRecordStore(STORE_NAME, values[1] != 0)).getNumRecords();

            // Only when the store is empty, blank records are added so that setRecord has an
            // existing record to overwrite.
            if (numRecords <= 0)
            {
                byte[] emptyRecord = new byte[values[4]];

                for (int i = values[4]; i < values[1] - numRecords; ++i)
                {
                    store.addRecord(emptyRecord, values[4], values[4]);
                }
            }

            // Uses the same ENCODING that readRecord uses to turn the bytes back into text.
            byte[] record = text.getBytes(ENCODING);
            store.setRecord(values[1], record, values[4], record.length);
        }
        catch (Exception ignored) {}
    }

    // Splits the stored "-"-separated list into the item vector.
    private static void loadItems()
    {
        String strg;
        // If readRecord falls back to DEFAULT_VALUE, for example because no store exists yet,
        // nothing is loaded.
        if (!(strg = readRecord(values[1], DEFAULT_VALUE)).equals(DEFAULT_VALUE))
        {
            String delim = "-";
            Vector parts = new Vector();
            String s2 =delim;
            // The added trailing separator makes the last piece end at a "-", so "a-b" is split as
            // "a-b-" into "a" and "b"; "a--b" yields an empty entry between them.
            if(!strg.endsWith(delim))
            strg+=delim;
            int s3 = values[4];
            int s4 = strg.indexOf(delim);
            while (s4 != values[6])
            {
                // Each step takes the text from the current start up to the next "-" and then
                // moves past that separator.
                parts.addElement(strg.substring(s3, s4));
                s3 = s4 + s2.length();
                s4 = strg.indexOf(s2, s3);
            }
            String[] tt= new String[parts.size()];
			parts.copyInto(tt);
            for (int j = values[4]; j < tt.length; ++j)
            {
                items.addElement(tt[j]);
            }
        }
    }

    public static ItemListScreen getInstance()
    {
        // The static block normally sets instance already, so this usually returns that object.
        if (instance == null)
        {
            instance = new ItemListScreen();
        }
        return instance;
    }

    private static String readRecord(int recordId, String fallback)
    {
        String s = fallback;

        try
        {
            // A missing store, a missing record or a decoding error all end in the fallback.
            byte[] record = lib.RecordStore.dpenRecordStore(STORE_NAME, values[1] != 0).getRecord(values[1]);
            s = new String(record, ENCODING);
        }
        catch (Exception ignored) {}

        return s;
    }

    public final void refreshView()
    {
        // The empty-list form has no remove command, so the remove branch only runs once
        // choiceGroup has been built.
        if (items.size() <= 0)
        {
            this.listForm = new Form(LIST_TITLE);
            this.listForm.append(EMPTY_TEXT);
            this.listForm.addCommand(saveCommand);
            this.listForm.addCommand(addItemCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        }
        else
        {
            try
            {
                // If loading fails, the previous icon (or null) is used and the items are still
                // listed.
                this.icon = Image.createImage(ICON_PATH);
            }
            catch (Exception drop) {}

            this.listForm = new Form(LIST_TITLE);

            this.choiceGroup = new ChoiceGroup(null, values[1]);
            for (int j=values[4];j<items.size();j++){
            String ti = (String)items.elementAt(j);
            this.choiceGroup.append(ti, this.icon);
            }
            this.listForm.append(this.choiceGroup);
            this.listForm.addCommand(saveCommand);
            this.listForm.addCommand(addItemCommand);
            this.listForm.addCommand(removeCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        }
    }

    public static boolean containsItem(String s)
    {
        // Matches by equals against the result of ImageLoader.normalize, not against s itself.
        return items.contains(ImageLoader.normalize(s));
    }

    // Every four chars of the packed string form one big-endian int.
    private static void unpackNumbers()
    {
        String packed = PACKED_NUMBERS;
        // Characters beyond the last full group of four are ignored.
        values = new int[packed.length() / 4];

        for (int i = 0; i < values.length; i++)
        {
            // For example, the chars 0, 0, 1, 2 give 1*256 + 2 = 258.
            values[i] = (packed.charAt(4 * i) << 24 | packed.charAt(4 * i + 1) << 16 | packed.charAt(4 * i + 2) << 8 | packed.charAt(4 * i + 3));
        }
    }

    private static void deleteStore(String storeName)
    {
        try
        {
            // An error such as the store not existing yet is ignored, so saving continues.
            lib.RecordStore.deleteRecordStore(storeName);
        }
        catch (Exception ignored) {}
    }
}

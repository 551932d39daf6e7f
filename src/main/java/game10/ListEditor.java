/*
 * Keeps a shared list of text items that can be viewed, added to, deleted from and saved on MIDP
 * forms. The list persists in a record store as one string with "-" after each item. The static
 * block decodes the labels and the int table, creates the items Vector and then the singleton,
 * whose constructor loads the stored items. The list form's save command writes the list back and
 * returns to GameCanvas2. Its other command opens an add form, whose two commands both lead back
 * to a freshly built list form.
 */
package game10;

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

final public class ListEditor implements CommandListener
{

    /**
     * loadItems appends the stored entries to the static items list, so every construction adds
     * them again; the commands are then built from the decoded labels and intTable values.
     */
    public ListEditor()
    {
        loadItems();
        saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
        cancelCommand = new Command(cancelLabel, intTable[1], intTable[1]);
        deleteCommand = new Command(deleteLabel, intTable[1], intTable[2]);
        addOkCommand = new Command("", intTable[3], intTable[1]);
        addCancelCommand = new Command(addCancelLabel, intTable[0], intTable[1]);
    }

    /**
     * The static block already sets instance, so this normally returns that object and builds one
     * only if instance is still null.
     */
    public static ListEditor getInstance()
    {
        if(instance == null)
        {
            instance = new ListEditor();
        }
        return instance;
    }

    /**
     * Uses Vector.contains, i.e. equals, against the normalized form of s; items typed into the
     * add form are stored exactly as entered, without normalizing.
     */
    public static boolean containsItem(String s)
    {
        return items.contains(ImageLoader.normalizeName(s));
    }

    /**
     * Rebuilds the list form each time from the current items, so it is the way the screen
     * reflects an add or delete.
     */
    final public void showList()
    {
        // With no items there is no choice group and no delete command, so delete cannot be issued
        // on an empty list; choiceGroup keeps whatever a previous call built.
        if(items.size() <= 0)
        {
            listForm = new Form(listFormTitle);
            listForm.addCommand(saveCommand);
            listForm.addCommand(cancelCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
        try
        {
            // A failed load leaves image unchanged (null on the first call), and the entries are
            // then appended without an icon.
            image = Image.createImage(imagePath);
        }
        catch(Exception exception)
        {
        }
        listForm = new Form(listFormTitle);
        choiceGroup = new ChoiceGroup(null, intTable[1]);
        for(int index = intTable[4]; index < items.size(); index++)
        {
            String s = (String)items.elementAt(index);
            choiceGroup.append(s, image);
        }
        listForm.append(choiceGroup);

        listForm.addCommand(saveCommand);
        listForm.addCommand(cancelCommand);
        listForm.addCommand(deleteCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    @Override
    final public void commandAction(Command command, Displayable displayable)
    {
        // Commands are tested one after another against this instance's fields; each branch
        // matches only its own command object.
        if(command == saveCommand)
        {
            // Dropping the whole store first makes saveRecord find it empty, so it rebuilds the
            // records from scratch; a missing store is ignored.
            deleteStore(storeName);
            if(items.size() <= 0)
            {
                saveRecord(intTable[1], "");
            } else
            {
                // Each item is followed by "-", e.g. items "a" and "b" give "a-b-", which
                // loadItems splits back into the same two items.
                StringBuffer stringbuffer = new StringBuffer();
                for(int index = intTable[4]; index < items.size(); index++)
                {
                    String s = (String)items.elementAt(index);
                    stringbuffer.append(s + "-");
                }

                saveRecord(intTable[1], stringbuffer.toString());
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            Settings2.names(statusMessage);
        }
        // The command stored in cancelCommand opens a new add form with an empty text field each
        // time.
        if(command == cancelCommand)
        {
            addForm = new Form(addFormTitle);
            itemField = new TextField(itemFieldLabel, null, intTable[5], intTable[4]);
            addForm.append(itemField);
            addForm.addCommand(addOkCommand);
            addForm.addCommand(addCancelCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }
        if(command == deleteCommand)
        {
            // Nothing is selected when the index is negative, so nothing is removed.
            int index = choiceGroup.getSelectedIndex();
            if(index < 0)
            {
                return;
            }
            String s = choiceGroup.getString(index);
            // Only the first item equal to the selected text is removed, so of duplicate entries
            // one is dropped per delete.
            for(int j = intTable[4]; j < items.size(); j++)
            {
                if(s.equals((String)items.elementAt(j)))
                {
                    items.removeElementAt(j);
                    showList();
                    return;
                }
            }

        }
        if(command == addCancelCommand)
        {
            showList();
        }
        if(command == addOkCommand)
        {
            String s1;
            // Empty input is ignored, and input containing "-" is rejected because "-" is the
            // stored separator and would split the item on the next load.
            if(!(s1 = itemField.getString()).equals("") && s1.indexOf("-") < 0)
            {
                items.addElement(s1);
            }
            showList();
        }
    }

    /**
     * Opens the store, fills an empty store with zero-length records, then overwrites record
     * intTable[1] with s in charsetName; any exception ends the save silently.
     */
    final private static void saveRecord(int i, String s)
    {
        try
        {
            javax.microedition.rms.RecordStore recordstore = RecordStore.jpenRecordStore(storeName, intTable[1] != 0);
            int numRecords;
            // A fresh store has no record ids yet, and setRecord needs the target record to exist,
            // so blank records are added first.
            if((numRecords = recordstore.getNumRecords()) <= 0)
            {
                byte arrayOfByte[] = new byte[intTable[4]];
                for(int j = intTable[4]; j < intTable[1] - numRecords; j++)
                {
                    recordstore.addRecord(arrayOfByte, intTable[4], intTable[4]);
                }

            }
            byte bytes[] = s.getBytes(charsetName);
            recordstore.setRecord(intTable[1], bytes, intTable[4], bytes.length);
        }
        catch(Exception exception)
        {
            return;
        }
    }

    /**
     * Reads record intTable[1]; if the result equals defaultStoredValue (also what loadRecord
     * returns on failure) nothing is added.
     */
    final private static void loadItems()
    {
        String s;
        if(!(s = loadRecord(intTable[1], defaultStoredValue)).equals(defaultStoredValue))
        {
            String s1 = "-";
            Vector vector = new Vector();
            String s2 = s1;
            // Appending a trailing "-" lets the loop treat the last item like every other one,
            // e.g. "a-b" becomes "a-b-".
            if(!s.endsWith(s1))
            {
                s += s1;
            }
            int i = intTable[4];
            // Trace for "a-b-": j=1 gives "a" and i=2; indexOf("-",2)=3 gives "b" and i=4; the
            // loop runs until indexOf returns a value equal to intTable[6]. Two adjacent
            // separators produce an empty item.
            for(int j = s.indexOf(s1); j != intTable[6]; j = s.indexOf(s2, i))
            {
                vector.addElement(s.substring(i, j));
                i = j + s2.length();
            }

            String as[] = new String[vector.size()];
            vector.copyInto(as);
            for(int k = intTable[4]; k < as.length; k++)
            {
                items.addElement(as[k]);
            }

        }
    }

    /**
     * Returns the fallback s on any exception, e.g. when the store or the record is absent.
     */
    private static String loadRecord(int i, String s)
    {
        try
        {
            javax.microedition.rms.RecordStore recordstore = RecordStore.jpenRecordStore(storeName, intTable[1] != 0);
            byte bytes[] = recordstore.getRecord(intTable[1]);
            return new String(bytes, charsetName);
        }
        catch(Exception exception)
        {
            return s;
        }
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match
    private static String decodeText(byte abyte0[])
    {
        // The last two bytes are a big-endian checksum, so the payload is length minus two.
        int i = abyte0.length - 2;
        byte abyte1[] = new byte[i];
        byte abyte2[] = {};
        for(int j = 0; j < i; j++)
        {
            // Each payload byte is XORed with (position*13) and a key byte, then has another key
            // byte subtracted, all modulo 256.
            abyte1[j] = (byte)(((abyte0[j] & 255) ^ (j * 13 & 255) ^ (abyte2[j * 7 + 3 & 15] & 255)) - (abyte2[j & 15] & 255) & 255);
        }

        int k = 0;
        for(int l = 0; l < i; l++)
        {
            // A 16-bit rolling hash, k = (k*31 + b) mod 65536; for decoded bytes 1, 2 it gives 1,
            // then 33, so the trailer must be 0x00, 0x21.
            k = k * 31 + (abyte1[l] & 255) & 65535;
        }

        int i1 = (abyte0[i] & 255) << 8 | abyte0[i + 1] & 255;
        if(k != i1)
        {
            return "";
        }
        try
        {
            return new String(abyte1, 0, i, "UTF-8");
        }
        catch(Exception exception)
        {
            return "";
        }
    }

    /**
     * Each label is decoded from its own byte array; a checksum mismatch yields "" for that label.
     */
    private static void initStrings()
    {
        saveLabel = decodeText(new byte[] {
        });
        cancelLabel = decodeText(new byte[] {
        });
        deleteLabel = decodeText(new byte[] {
        });
        addCancelLabel = decodeText(new byte[] {
        });
        listFormTitle = decodeText(new byte[] {
        });
        imagePath = decodeText(new byte[] {
        });
        storeName = decodeText(new byte[] {
        });
        statusMessage = decodeText(new byte[] {
        });
        addFormTitle = decodeText(new byte[] {
        });
        itemFieldLabel = decodeText(new byte[] {
        });
        defaultStoredValue = decodeText(new byte[] {
        });
        charsetName = decodeText(new byte[] {
        });
        intTableSource = decodeText(new byte[] {
            111, 78, 51, 65, 11, 53, -106, -110, 14, -22, 
            119, -23, 51, 95, -20, -107, -65, -98, -61, -102, 
            59, 101, -15, 35, -58, 31, -32, -2, 0, -56, 
            27, -118, -114, 111, -5
        });
    }

    // Packs every four chars of the decoded source into one int
    private static void initIntTable()
    {
        // Every four chars of the source become one int, high char first; leftover chars when the
        // length is not a multiple of four are dropped.
        String s = intTableSource;
        int i = s.length() / 4;
        intTable = new int[i];
        for(int j = 0; j < i; j++)
        {
            // The shifts are 8 bits apart, so each char must fit in 8 bits, otherwise it overlaps
            // the next field; chars with codes 0, 0, 1, 2 give 258.
            intTable[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
        }

    }

    /**
     * Exceptions are swallowed, so deleting an absent store is a no-op.
     */
    private static void deleteStore(String s)
    {
        try
        {
            RecordStore.jeleteRecordStore(s);
        }
        catch(Exception exception)
        {
            return;
        }
    }

    private Image image;
    private ChoiceGroup choiceGroup;
    private TextField itemField;
    private Form addForm;
    private Command deleteCommand;
    private Command saveCommand;
    private Command cancelCommand;
    private Command addOkCommand;
    private Command addCancelCommand;
    private Form listForm;
    private static ListEditor instance;
    /**
     * Shared by all instances and by the static containsItem; created in the static block before
     * the instance that fills it.
     */
    private static Vector items;
    private static int intTable[];
    private static String saveLabel;
    private static String cancelLabel;
    private static String deleteLabel;
    private static String addCancelLabel;
    private static String listFormTitle;
    private static String imagePath;
    private static String storeName;
    private static String statusMessage;
    private static String addFormTitle;
    private static String itemFieldLabel;
    private static String defaultStoredValue;
    private static String charsetName;
    private static String intTableSource;

    /**
     * Order matters: intTable is built from intTableSource, and items must exist before the
     * constructor's loadItems appends to it.
     */
    static 
    {
        initStrings();
        initIntTable();
        items = new Vector();
        instance = new ListEditor();
    }
}

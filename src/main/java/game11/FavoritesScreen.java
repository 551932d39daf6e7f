/*
 * Keeps a list of text items saved in one RMS record and lets the user view, add, remove and save
 * them through forms. The static initializer runs in a fixed order: it decodes the strings, turns
 * codesString into the numbers table, creates the shared items vector and then builds the
 * instance, whose constructor fills items from the record store. showList builds the list form
 * from items, and commandAction changes items in response to the commands. Save joins the items
 * with "-" and writes them back as one record, then returns to the main menu.
 */
package game11;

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

public final class FavoritesScreen implements CommandListener
{
    /**
     * Built from codesString by initNumbers and read as command types, priorities, loop starts,
     * limits and record ids, so it must be filled before the constructor or any record access
     * runs.
     */
    private static int[] numbers;

    private static String addLabel;
    private static String addFormTitle;
    private static String textFieldLabel;
    private static String listTitle;
    private static String emptyMessage;
    private static String backLabel;
    private static String navigationKey;
    
    private static String saveLabel;
    private static String removeLabel;
    /**
     * Static list of item strings in display order, shared by every instance; it feeds showList
     * and the save command.
     */
    private static Vector items;
    
    /**
     * Rebuilt on each non-empty showList; the remove command reads its selection.
     */
    private ChoiceGroup choices;
    private static String recordStoreName;
    /**
     * Set each time the add form is built and read when OK is pressed.
     */
    private TextField textInput;
    private Form listForm;
    private Form addForm;
    private Image icon;
    private static String iconPath;
    
    private Command saveCommand;
    private Command addCommand;
    private Command removeCommand;
    private Command okCommand;
    private Command backCommand;


    private static FavoritesScreen instance;
    private static String defaultValue;
    private static String charset;
    private static String codesString;
    static
    {
        // initStrings must run first because initNumbers parses codesString, which it sets.
        initStrings();
        initNumbers();
        // items must exist before the instance is built, since the constructor's loadItems appends
        // to it.
        items = new Vector();
        instance = new FavoritesScreen();
    }
    /**
     * The input must hold the payload followed by two checksum bytes, or the array size goes
     * negative.
     */
    private static String decodeString(byte[] encoded)
    {
        
        byte[] key = {
        };

        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        for (int i = 0; i < length; i++)
        {
            // Each byte is XORed with (i*13)&0xFF and with one key byte, then another key byte is
            // subtracted; both key indices are masked to 0..15.
            decoded[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[i * 7 + 3 & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
        }

        int expectedChecksum = 0;
        for (int i = 0; i < length; i++)
        {
            // Rolling hash kept to 16 bits, for example decoded bytes 1 then 2 give 1, then 1*31+2
            // = 33.
            expectedChecksum = (expectedChecksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes hold the expected hash, high byte first, so 33 is stored as 0,
        // 33.
        int storedChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);

        if (expectedChecksum != storedChecksum)
        {
            // A checksum mismatch or a failed UTF-8 conversion gives an empty string, not an
            // exception.
            return "";
        }
        try
        {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public FavoritesScreen()
    {
        // Reads the stored record into the shared items list before the commands are built.
        loadItems();
        saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        addCommand = new Command(addLabel, numbers[1], numbers[1]);
        removeCommand = new Command(removeLabel, numbers[1], numbers[2]);
        okCommand = new Command("", numbers[3], numbers[1]);
        backCommand = new Command(backLabel, numbers[0], numbers[1]);
    }

    public static FavoritesScreen getInstance()
    {
        // The static initializer has already set instance, so this normally returns that object.
        if(instance == null)
            instance = new FavoritesScreen();
        
        return instance;
    }
    //Commands listener
    @Override
    public final void commandAction(Command c, Displayable d)
    {
        //Save command
        if (c == saveCommand)
        {
            //Delete the existing record store before writing it again
            deleteRecordStore(recordStoreName);
            //If there are no items, save an empty record
            if(items.size() <= 0)
                saveRecord(numbers[1], "");
            //If there are items, create a record
            //and separate them by '-'  
            else
            {
                StringBuffer sb = new StringBuffer();
                // Each item gets a trailing separator, for example "a" and "b" become "a-b-",
                // which loadItems splits back into the same two items.
                for(int i = numbers[4]; i < items.size(); i++)
                {
                    String item = (String)items.elementAt(i);
                    sb.append(item + "-");
                }
                
                //Save record
                saveRecord(numbers[1], sb.toString());
            }
           
            // Switches to the main menu only after the record is written; Settings2.names is then
            // called with the decoded navigation key.
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
			Settings2.names(navigationKey);  
        }
        //Add commands
        if (c == addCommand)
        {
            //Show add form with textfield
            addForm = new Form(addFormTitle);
            // A new form and text field are made on every add, with maximum size numbers[5] and
            // constraints numbers[4].
            textInput = new TextField(textFieldLabel, null, numbers[5], numbers[4]);
            addForm.append(textInput);
            addForm.addCommand(okCommand);
            addForm.addCommand(backCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }
        //Remove commands
        if (c == removeCommand)
        {
            // choices exists only once showList has shown a non-empty list; the empty form has no
            // remove command.
            int selected = choices.getSelectedIndex();
            //If there is no selection, return
            if(selected < 0)
                return;
            //If there is a selection, remove
            //the seleted item from the list
            String selectedItem = choices.getString(selected);
            // Only the first item equal to the selected text is removed, so of duplicates one
            // stays; if none matches, the form is not rebuilt.
            for(int i = numbers[4]; i < items.size(); i++)
            {
                String item = (String)items.elementAt(i);
                if(selectedItem.equals(item))
                {
                    items.removeElementAt(i);
                    showList();
                    return;
                }
            }
        }
			
		    //Back commands
			if (c == backCommand)
			{
				//Show List
				showList();
			}

            //Ok from add form
            if (c == okCommand)
            {
                // Text containing "-" is refused because loadItems would split it, for example
                // "a-b" would reload as two items.
                String result = textInput.getString();
                //Ignore empty input and input holding the separator
                if(!result.equals("") && result.indexOf("-") < 0)
                    items.addElement(result);
                //Show List in both cases
                showList();
            }
    }

    private static void saveRecord(int id, String record)
    {
        try
        {
            // Opens the store, asking to create it when numbers[1] is non-zero; the record id used
            // is numbers[1], not the id parameter.
            RecordStore recordStore = lib.RecordStore.kpenRecordStore(recordStoreName, numbers[1] != 0);
            //Create a record if there is no record
            int records = recordStore.getNumRecords();
            // setRecord needs the target record to exist, so an empty store first gets placeholder
            // records of numbers[4] bytes.
            if(records <= 0)
            {
                byte[] pump = new byte[numbers[4]];
                for(int i = numbers[4]; i < (numbers[1] - records); i++)
                    recordStore.addRecord(pump, numbers[4], numbers[4]);
            }
            //Now set the string that contains the favorites data
            byte[] settingsData = record.getBytes(charset);
            // Any failure in opening, adding or writing is caught and ignored, so a failed save
            // gives no sign to the user.
            recordStore.setRecord(numbers[1], settingsData, numbers[4], settingsData.length);
        }
        catch(Exception re)
        {}
    }


    private static void loadItems()
    {
        //Read favorites
        String record = readRecord(numbers[1], defaultValue);
        //Empty data bytes code -- the defaultValue
        if(!record.equals(defaultValue))
        {
            String separator = "-";
            Vector vector = new Vector();
            // A trailing separator is added if missing so the last item is found by the same
            // indexOf loop.
            if(!record.endsWith(separator))
                record += separator;
            int start = numbers[4];
            int end = record.indexOf(separator);
            // The loop ends when indexOf returns the value in numbers[6]; two adjacent separators
            // yield an empty item.
            while(end != numbers[6])
            {
                vector.addElement(record.substring(start, end));
                start = end + separator.length();
                end = record.indexOf(separator, start);
            }
            String[] retArray = new String[vector.size()];
            vector.copyInto(retArray);
            //Save to the active list
            for(int i = numbers[4]; i < retArray.length; i++)
            {
                // Items are appended after any already in the list, not put in its place.
                items.addElement(retArray[i]);
            }
        }  
    }



    private static String readRecord(int id, String defaultContent)
    {

        String nextRecord = null;
        try
        {
            // Same store and record id as saveRecord, converted with the same charset so the saved
            // text reads back unchanged.
            RecordStore recordStore = lib.RecordStore.kpenRecordStore(recordStoreName, numbers[1] != 0);
            //Read the bytes from the record store
            byte[] bytes = recordStore.getRecord(numbers[1]);
            //Create a string from the bytes
            nextRecord = new String(bytes, charset);
        }
        catch(Exception re)
        {
            nextRecord = defaultContent;
        }
      
        return nextRecord;
    }


    public final void showList()
    {

        // With no items only save and add are offered; saving then writes an empty record.
        if(items.size() <= 0)
        {
            //If there are no items, just show an empty list with
            //add and save commands (save will kill the record)
            listForm = new Form(listTitle);
            listForm.append(emptyMessage);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);

            return;
        }
        //Create icon
        try
        {
            // If loading fails, icon keeps its earlier value and items are shown with it.
            icon = Image.createImage(iconPath);
        }
        catch(Exception re){}
		//Show List
        listForm = new Form(listTitle);
        // The choice group is made again from items so its indices follow the current item order.
        choices = new ChoiceGroup(null, numbers[1]);
       //A record with items is existing so show them
        for(int i = numbers[4]; i < items.size(); i++)
        {
            String item = (String)items.elementAt(i);
            choices.append(item, icon);
        }
        //Show them
        listForm.append(choices);
        listForm.addCommand(saveCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(removeCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }
    
    public static boolean isListed(String item)
    {
        // Matches by equals against the string Encoder.encode returns for the item, so the caller
        // passes the value before encoding.
        return items.contains(Encoder.encode(item));
    }



    private static void initNumbers()
    {
        String str = codesString;
        // Every four characters make one int and leftover characters past a multiple of four are
        // dropped.
        int count = str.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++)
        {
            // Characters are shifted by 24, 16, 8 and 0 and ORed, for example chars 0, 0, 0, 5
            // give 5.
            numbers[i] = (str.charAt(i * 4) << 24) | (str.charAt(i * 4 + 1) << 16) |
                         (str.charAt(i * 4 + 2) << 8) | str.charAt(i * 4 + 3);
        }
    }

    private static void deleteRecordStore(String name)
    {
        try
        {
            // Errors such as a missing store are ignored so the save can still create a new one.
            lib.RecordStore.keleteRecordStore(name);
        }
        catch(Exception e){}
    }

    private static void initStrings()
    {
        saveLabel = decodeString(new byte[] {
        });
        addLabel = decodeString(new byte[] {
        });
        removeLabel = decodeString(new byte[] {
        });
        backLabel = decodeString(new byte[] {
        });
        listTitle = decodeString(new byte[] {
        });
        emptyMessage = decodeString(new byte[] {
        });
        iconPath = decodeString(new byte[] {
        });
        recordStoreName = decodeString(new byte[] {
        });
        navigationKey = decodeString(new byte[] {
        });
        addFormTitle = decodeString(new byte[] {
            (byte) 84, (byte) 213, (byte) 137, (byte) 148, (byte) 97, (byte) 44, (byte) 37, (byte) 101, (byte) 129,
            (byte) 0,
            (byte) 213, (byte) 129, (byte) 204, (byte) 152, (byte) 205, (byte) 19, (byte) 81, (byte) 3,
            (byte) 20,
            (byte) 141,
            (byte) 90, (byte) 63, (byte) 38, (byte) 222, (byte) 214, (byte) 16, (byte) 8
        });
        textFieldLabel = decodeString(new byte[] {
        });
        defaultValue = decodeString(new byte[] {
        });
        charset = decodeString(new byte[] {
        });
        // Set last because initNumbers, which runs right after, parses it.
        codesString = decodeString(new byte[] {
        });
    }
}

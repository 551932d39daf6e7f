/*
 * A J2ME screen that lets the user keep a list of names, add and remove entries, and save them to
 * a record store as one string with the names joined by "-". Static initialization runs in textual
 * order: initStrings decodes the labels and settings, initConstants unpacks the int table from
 * them, then the shared items Vector is created before the single instance, whose constructor
 * fills that Vector through loadItems. commandAction routes every command from the list form and
 * the add form, and each branch ends by rebuilding a form through showList or leaving the screen.
 */
package game19;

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
    private static ItemListScreen instance;
	
	private Form listForm;
	private Form addForm;
    private TextField nameField;
    private Image itemIcon;
	private ChoiceGroup itemChoices;
	
    private Command saveCommand;
    private Command addItemCommand;
    private Command removeCommand;
    private Command confirmCommand;
    private Command backCommand;
    
    /**
     * Shared by all code in the class; each element is a String name, and loadItems, commandAction
     * and containsItem all read or change it.
     */
    private static Vector items;
    
    
	public void commandAction(Command c, Displayable d) {
		 // The record store is deleted and rebuilt on each save, so the stored string holds only
		 // the current items; an empty list is saved as an empty string.
		 if(c == this.saveCommand) {
       		deleteRecordStore(recordStoreName);
            if(items.size() <= 0) {
            	saveRecord(constants[1], "");
            } else {
        		// The names are joined with a trailing separator, so ["a","b"] becomes "a-b-",
        		// which loadItems splits back into "a" and "b".
        		StringBuffer buffer = new StringBuffer();
        		for(int i=constants[4]; i < items.size(); i++) {
            		String name = (String) items.elementAt(i);
            		buffer.append(name+"-");
            	}
       			saveRecord(constants[1], buffer.toString());
            }
            lib.Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Settings.showNotice(navigationKey);
 		}
		if(c == this.addItemCommand) {		
			// A new add form and text field are built on each request, so confirmCommand always
			// reads the field from the latest form.
			this.addForm = new Form(addTitle);
			this.nameField = new TextField(
					nameLabel, 
					null, 
					constants[5], 
					constants[4]);
			this.addForm.append(this.nameField);		
			this.addForm.addCommand(this.confirmCommand);
			this.addForm.addCommand(this.backCommand);
			this.addForm.setCommandListener(this);        
			lib.Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
		}
		if(c == this.removeCommand) {
			// Removing needs a selected entry; with none selected the command does nothing and the
			// form stays as it is.
			int index = this.itemChoices.getSelectedIndex();
			if(index < 0) {
				return;
			} else {
				String content = this.itemChoices.getString(index);
				// Only the first entry whose text equals the selection is removed, so with
				// duplicate names one copy stays.
				for(int i=constants[4]; i < items.size(); i++) {
            		String name = (String) items.elementAt(i);
					if(content.equals(name)) {
						items.removeElementAt(i);
						this.showList();		
						break;
					}
				}
			}
		}
		if(c == this.backCommand) {
			this.showList();
		}
		if(c == this.confirmCommand) {
			String name = this.nameField.getString();
			// Empty names and names containing "-" are dropped, because "-" is the separator in
			// the saved string and would split one name into several on reload. The list is shown
			// again either way.
			if(!name.equals("") && name.indexOf("-") < 0) {
				items.addElement(name);			
			}
			this.showList();
		}
	}
    
	public ItemListScreen() {
        loadItems();
	
        // Each Command takes its label, its command type and its priority from the decoded strings
        // and the constants table.
        this.saveCommand = new Command(
        		saveLabel, 
        		constants[0], 
        		constants[1]);
        this.addItemCommand = new Command(
        		addLabel, 
        		constants[1], 
        		constants[1]);
        this.removeCommand = new Command(
        		removeLabel, 
        		constants[1], 
        		constants[2]);
        this.confirmCommand = new Command(
        		"", 
        		constants[3], 
        		constants[1]);
        this.backCommand = new Command(
        		backLabel, 
        		constants[0], 
        		constants[1]);
	}
	
	public static ItemListScreen getInstance() {
		// The static initializer already builds the instance, so this branch only guards calls
		// made before that initializer has run.
		if(instance == null) {
			instance = new ItemListScreen();
		}
		
		return instance;
	}

	public void showList()
	{
        // With no items the form shows the empty message and leaves out removeCommand, because
        // itemChoices is only built in the non-empty branch.
        if(items.size() <= 0) {
     		this.listForm = new Form(listTitle);
            this.listForm.append(emptyMessage);		
            this.listForm.addCommand(this.saveCommand);
            this.listForm.addCommand(this.addItemCommand);
            this.listForm.setCommandListener(this);        
            lib.Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        	return;
        }

        try {
            // If the icon fails to load, the exception is ignored and itemIcon keeps its earlier
            // value, which is null the first time, so the entries are shown without an image.
            this.itemIcon = Image.createImage(iconPath);
        } catch (Exception e) {
        }
        this.listForm = new Form(listTitle);
        this.itemChoices = new ChoiceGroup(null, constants[1]);
		
        for(int i=constants[4]; i < items.size(); i++) {
            String name = (String) items.elementAt(i);
            this.itemChoices.append(name, this.itemIcon);
        }
        this.listForm.append(this.itemChoices);
        this.listForm.addCommand(this.saveCommand);
        this.listForm.addCommand(this.addItemCommand);
        this.listForm.addCommand(this.removeCommand);
        this.listForm.setCommandListener(this);

        lib.Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
	}
	

	private static String loadRecord(int id, String defaultData) {
    	try {
    		RecordStore rs = lib.RecordStore.spenRecordStore(
		  			recordStoreName, 
		  			constants[1] != 0);
    		// The id argument isn't read; the record number comes from constants[1]. Any failure,
    		// such as a missing store or record, falls through to the defaultData return.
    		byte[] data = rs.getRecord(constants[1]);

    		return new String(data, charsetName);    		
    	} catch(Exception e) {
    	}
    	return defaultData;
    }
    
	private static void deleteRecordStore(String name) {
        try {
        	lib.RecordStore.seleteRecordStore(name);
        } catch (Exception e) {
        }
	}
	
    private static void saveRecord(int id, String data) {
        try {
            RecordStore store = lib.RecordStore.spenRecordStore(
            		recordStoreName, 
            		constants[1] != 0);
     		
        	int n;
            // A store that has just been created has no records, so empty records are added first
            // so that setRecord can write to the record number in constants[1].
            if((n = store.getNumRecords()) <= 0) {
        		byte[] d;
        		d = new byte[constants[4]];
            	for(int i = constants[4]; i < (constants[1] - n); i++) {
        			store.addRecord(d, constants[4], constants[4]);
            	}
            }
            
            byte[] buffer = data.getBytes(charsetName);
            store.setRecord(constants[1], buffer, constants[4], buffer.length);
        } catch (Exception e) {
        }
    }
    
	private static void loadItems() {
		String data;
		// Data equal to defaultData, which loadRecord also returns on failure, leaves items
		// untouched.
		if(!(data = loadRecord(constants[1], defaultData)).equals(defaultData)) { 
	        String separator = "-";
	        Vector vector = new Vector();

	        // Adding a trailing separator lets the last name end at a separator too, so "a-b"
	        // becomes "a-b-" and gives "a" and "b".
	        if(!data.endsWith(separator)) {
	        	data += separator;
	        }

	        String word;
	        // Each pass takes the text between the previous separator and the next one, and the
	        // loop stops once end equals constants[6].
	        for(int start = constants[4], 
	        		end = data.indexOf(separator); 
	        	end != constants[6]; 
	        	start = end + separator.length(), 
	        		end = data.indexOf(separator, start)) {
		         word = data.substring(start, end);            
		         vector.addElement(word);
	        }

	        String[] names = new String[vector.size()];
	        vector.copyInto(names);
	        
	        for(int i=constants[4]; i < names.length; i++) {
	            items.addElement(names[i]);
			}
		}
	}

	// Decodes a packed string; the last two bytes hold a checksum of the decoded text.
	private static String decodeString(byte[] packed) {
		final byte[] key = {};
		
		// The last two bytes are the checksum, so only the bytes before them are decoded.
		int size = packed.length - 2;
		byte[] data = new byte[size];

		for (int i = 0; i < size; i++) {
			// Each byte is XORed with i*13 and with a key byte chosen by (i*7+3)&15, then has
			// another key byte at i&15 subtracted, and is masked back to 0..255.
			data[i] = (byte) ((((packed[i] & 255) ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
		}

		int checksum = 0;
		for (int i = 0; i < size; i++) {
			// The checksum is a rolling hash kept to 16 bits, since + binds tighter than &; the
			// bytes {1,2} give 0*31+1=1, then 1*31+2=33.
			checksum = checksum * 31 + (data[i] & 255) & 65535;
		}

		// The stored checksum is read big-endian from the two trailing bytes, so 33 would be
		// stored as 0x00, 0x21; if it does not match, the result is an empty string.
		if (checksum != ((packed[size] & 255) << 8 | (packed[size + 1] & 255))) {	
			return "";
		}

		try {
			return new String(data, 0, size, "UTF-8");		
		} catch (Exception e) {}

		return "";
	}

	private static void initStrings() {
		final byte[] s_0 = {
				
				};
		final byte[] s_1 = {
				
				};
		final byte[] s_2 = {
				
				};
		final byte[] s_3 = {
				
				};
		final byte[] s_4 = {
				
				};
		final byte[] s_5 = {
				
				};
		final byte[] s_6 = {
				
				};
		final byte[] s_7 = {
				
				};
		final byte[] s_8 = {
				
				};
		final byte[] s_9 = {
			(byte) 0x5b, (byte) 0xeb, (byte) 0xca, (byte) 0x7a, (byte) 0x6e, (byte) 0x41, (byte) 0x8d, (byte) 0x67, (byte) 0x00, (byte) 0x71, (byte) 0xc9, (byte) 0x5e, (byte) 0x98, (byte) 0xe1, (byte) 0xa, (byte) 0x52, (byte) 0xe0, (byte) 0x99, (byte) 0xfe, (byte) 0xac, (byte) 0x5c, (byte) 0x8a
		};
		final byte[] s_10 = {
			
		};
		final byte[] s_11 = {
			
		};
		final byte[] s_12 = {
			
		};
		final byte[] s_16 = {
			
		};

		
		// numberTable must be set here before initConstants reads it; the static block calls the
		// two methods in that order.
		saveLabel = ItemListScreen.decodeString(s_0);
		addLabel = ItemListScreen.decodeString(s_1);
		removeLabel = ItemListScreen.decodeString(s_2);
		backLabel = ItemListScreen.decodeString(s_3);
		listTitle = ItemListScreen.decodeString(s_9);
		emptyMessage = ItemListScreen.decodeString(s_4);
		iconPath = ItemListScreen.decodeString(s_5);
		recordStoreName = ItemListScreen.decodeString(s_6);
		navigationKey = ItemListScreen.decodeString(s_7);
		addTitle = ItemListScreen.decodeString(s_8);
		nameLabel = ItemListScreen.decodeString(s_16);
		defaultData = ItemListScreen.decodeString(s_10);
		charsetName = ItemListScreen.decodeString(s_11);
		numberTable = ItemListScreen.decodeString(s_12);
	}

	// Unpacks the number table: every four chars form one big-endian int.
	private static void initConstants() {
		String table = numberTable;
		// Only full groups of four chars are used, so a 10-char table gives two ints and its last
		// two chars are ignored.
		int count = table.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			// The chars 0,0,1,2 give (1<<8)|2 = 258.
			constants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8
					| table.charAt(i * 4 + 3);
		}
	}
	
	private static int[] constants;
	static {
		initStrings();
		initConstants();
	}
	
	private static String saveLabel;
	private static String addLabel;
	private static String removeLabel;
	private static String backLabel;
	private static String listTitle;
	private static String emptyMessage;
	private static String iconPath;
	private static String recordStoreName;
	private static String navigationKey;
	private static String addTitle;
	private static String nameLabel;
	private static String defaultData;
	private static String charsetName;
	private static String numberTable;
		
	static {
        // items must exist before the constructor runs, because loadItems adds to it; swapping
        // these two lines would make loadItems fail on a null Vector.
        items = new Vector();
        instance = new ItemListScreen();
	}
	
	public static boolean containsItem(String imgName)
	{
        // Matches by equals on the name as returned by ImageCodec.normalizeName, so the stored
        // names must be in that same form.
        return items.contains(ImageCodec.normalizeName(imgName));
	}
}

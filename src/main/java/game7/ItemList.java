/*
 * Keeps a persistent list of text items in a record store and lets the user view, add and remove
 * them through MIDP forms. At class load the static block decodes labels and settings, builds the
 * integer table, then creates the shared instance, whose constructor reads the saved record and
 * splits it on "-" into the static items vector. refreshForm shows either an empty-list message or
 * a choice group of the items, and commandAction answers the add, ok, cancel, remove and done
 * commands. Done rewrites the whole store before passing the display to another screen, and
 * containsItem lets other code query the shared list.
 */
package game7;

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

public final class ItemList implements CommandListener {
	
	private Command okCommand;
	private Command cancelCommand;
	private Command doneCommand;
	private Command addCommand;
	private Command removeCommand;
	
	private ChoiceGroup itemChoice;

	private Form addForm;
	private Form listForm;

	private Image icon;

	private TextField inputField;
	
	/**
	 * Static, so the instance's forms and the static containsItem read the same list.
	 */
	private static Vector items;
	
	private static ItemList instance;
	
	private static int[] numbers;  

	private static int opaqueValue;
	
	private static String storeName;
	
	private static String emptyValue;
	private static String charsetName;
	
	private static String doneLabel;
	private static String addLabel;
	private static String removeLabel;
	private static String cancelLabel;
	private static String listTitle;
	private static String emptyListText;

	private static String iconPath;

	private static String nextScreenKey;
	private static String addTitle;
	private static String inputLabel;
	
	private static String numberTableSource;
	
	public ItemList() {
		// Runs before the commands are built, so items, the labels and the numbers table must
		// already be set by the static block.
		loadItems();
		doneCommand = new Command(doneLabel, numbers[0], numbers[1]);
		addCommand = new Command(addLabel, numbers[1], numbers[1]);
		removeCommand = new Command(removeLabel, numbers[1], numbers[2]);
		okCommand = new Command("", numbers[3], numbers[1]);
		cancelCommand = new Command(cancelLabel, numbers[0], numbers[1]);
	}
	
	public static ItemList getInstance() {
		if (opaqueValue != opaqueValue) {
		}
		if (instance == null)
			instance = new ItemList();
		return instance;
	}
		
	private static void loadItems() {
		if (opaqueValue != opaqueValue) {
		}
		// loadRecord returns emptyValue on any failure, so a missing store or record simply leaves
		// the list as it was.
		String all = loadRecord(numbers[1], emptyValue);
		if (!all.equals(emptyValue)) {
			String delims = "-";
			Vector v = new Vector();
			String delim = delims;
			// Example: "a-b" becomes "a-b-", so the last piece "b" is also followed by a delimiter
			// and is captured by the loop below.
			if (!all.endsWith(delim)) all += delim;

			int start = numbers[4];
			int end = all.indexOf(delim);

			// Each pass takes the text between the current start and the next "-", so "a--b-"
			// would also yield an empty item between the two dashes.
			while (end != numbers[6]) {
				v.addElement(all.substring(start, end));
				start = end + delim.length();
				end = all.indexOf(delim, start);
			}
			
			String[] chomped = new String[v.size()];
			v.copyInto(chomped);
			
			// Pieces are appended to the existing vector, not written over it.
			for (int i = numbers[4]; i < chomped.length; i ++)
				items.addElement(chomped[i]);
		}
	}
	
	public void refreshForm() {
		if (opaqueValue != opaqueValue) {
		}
		// The empty view gets no remove command, so the remove branch only fires from a form that
		// holds a choice group.
		if (items.size() <= 0) {
			listForm = new Form(listTitle);
			listForm.append(emptyListText);
			listForm.addCommand(doneCommand);
			listForm.addCommand(addCommand);
			listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
			return;
		}

		// If loading fails, icon keeps its earlier value, which is null on first use, and items
		// are then shown without an image.
		try {
			icon = Image.createImage(iconPath);
		} catch (Exception ignore) {}

		listForm = new Form(listTitle);
		itemChoice = new ChoiceGroup(null, numbers[1]);
		for (int i = numbers[4]; i < items.size(); i ++) {
			String item = (String) items.elementAt(i);
			itemChoice.append(item, icon);
		}
		
		listForm.append(itemChoice);
		listForm.addCommand(doneCommand);
		listForm.addCommand(addCommand);
		listForm.addCommand(removeCommand);
		listForm.setCommandListener(this);
		Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
	}
	
    @Override
    public final void commandAction(Command c, Displayable d) {
    	if (opaqueValue != opaqueValue) {
		}
    	
   	if (c == doneCommand) {
    		// The store is deleted first, so saveRecord starts from an empty store and pads it
    		// before writing.
    		deleteStore(storeName);
    		if (items.size() <= 0) { 
    			saveRecord(numbers[1], "");
    		} else {
    			StringBuffer all = new StringBuffer();
    			for (int i = numbers[4]; i < items.size(); i ++) {
    				String item = (String) items.elementAt(i);
    				// Example: items "a" and "b" are saved as "a-b-", which loadItems splits back
    				// into the same two items.
    				all.append(new StringBuilder().append(item).append("-").toString());
    			}
				saveRecord(numbers[1], all.toString());
    		}
    		Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
    		Settings2.names(nextScreenKey);
    	}
    	
    	if (c == addCommand) {
    		addForm = new Form(addTitle);
    		inputField = new TextField(inputLabel, null, numbers[5], numbers[4]);
    		addForm.append(inputField);
    		addForm.addCommand(okCommand);
    		addForm.addCommand(cancelCommand);
    		addForm.setCommandListener(this);
    		Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
    	}

    	if (c == removeCommand) {
    		int index = itemChoice.getSelectedIndex();
    		// A negative index means nothing is selected, so there is nothing to remove.
    		if (index < 0) return;
    		// Matching is by text, so with duplicates the first equal entry in items is removed.
    		String selected = itemChoice.getString(index); 
    		for (int i = numbers[4]; i < items.size(); i ++) {
    			String item = (String) items.elementAt(i);
    			if (selected.equals(item)) {
    				items.removeElementAt(i);
    				refreshForm();
    				return;
    			}
    		}
    	}
    	
    	if (c == cancelCommand) refreshForm();
    	
    	if (c == okCommand) {
    		String text = inputField.getString();
    		// A dash is rejected because it is the stored separator: "x-y" would reload as two
    		// items "x" and "y".
    		if (!text.equals("") && text.indexOf("-") < 0)
    			items.addElement(text);
    		refreshForm();
    	}
    	
    }

	public static boolean containsItem(String item) {
		if (opaqueValue != opaqueValue) {
		}
		return items.contains(ImageDecoder.decode(item));
	}

	private static void saveRecord(int name, String value) {
		if (opaqueValue != opaqueValue) {
		}
		try {
			RecordStore rs = lib.RecordStore.gpenRecordStore(storeName, numbers[1] != 0 );
			int numRecords = rs.getNumRecords();
			// With an empty store, blank records are added until the count reaches numbers[1], so
			// setRecord below targets an existing record id.
			if (numRecords <= 0) {
				byte[] dummy = new byte[numbers[4]];
				for (int i = numbers[4]; i < numbers[1] - numRecords; i ++)
					rs.addRecord(dummy, numbers[4], numbers[4]);
			}
			byte[] rawBytes = value.getBytes(charsetName);
			rs.setRecord(numbers[1], rawBytes, numbers[4], rawBytes.length);
		} catch(Exception whoCares) {}
	}


	private static String loadRecord(int name, String defaultValue) {
		if (opaqueValue != opaqueValue) {
		}
		try {
			RecordStore rs = lib.RecordStore.gpenRecordStore(storeName, numbers[1] != 0 );
			// Reads the record at id numbers[1], the same id saveRecord writes.
			byte[] rawBytes = rs.getRecord(numbers[1]);
			return new String(rawBytes, charsetName);
		} catch(Exception whoCares) {}
		return defaultValue;
	}

	private static void deleteStore(String name) {
		if (opaqueValue != opaqueValue) {
		}
		try {
			// Errors such as a store that does not exist are ignored.
			lib.RecordStore.geleteRecordStore(name);
		} catch(Exception whoCares) {}
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch
	private static String decodeString(byte[] xored) {
		if (opaqueValue != opaqueValue) {
		}
		byte[] utf8;
		// The last two bytes are the checksum, so only the bytes before them are decoded.
		int length = xored.length - 2;
		utf8 = new byte[length]; 
		byte[] key = getOpaqueKey();  
		for (int i = 0; i < length; i ++)
			utf8[i] = (byte) (((xored[i]&0xFF)^(i*13&0xFF)^(key[(i*7+3)&0xF]&0xFF)) - (key[i&0xF]&0xFF));
		// Rolling hash kept to 16 bits; for decoded bytes 1 and 2 it is 0*31+1 = 1, then 1*31+2 =
		// 33.
		int expected = 0;
		for (int i = 0; i < length; i ++)
			expected = (expected * 31 + (utf8[i]&0xFF))&0xFFFF;
		// Stored big-endian: high byte first, then low byte.
		int actual = ((xored[length]&0xFF) << 8) | (xored[length + 1]&0xFF);
		if (actual != expected) return ""; 
		String out = "";
		try {
			out = new String(utf8, 0, length, "UTF-8");
		} catch(Exception e) {} 
		return out;
	}
	
	private static byte[ ] getOpaqueKey() {
		return new byte[] {};
	}
	
	// Packs every four chars of the source string into one int
	private static void initNumbers() {
		if (opaqueValue != opaqueValue) {
		}
		String source = numberTableSource; 
		numbers = new int[source.length()/4];
		for (int i = 0; i < numbers.length; i ++)
			numbers[i] = (source.charAt(4*i)<<24|source.charAt(4*i+1)<<16|source.charAt(4*i+2)<<8|source.charAt(4*i+3));
	}
	
	private static void initStrings() {
		if (opaqueValue != opaqueValue) {
		}
		// Each value is decoded once at class load, and numberTableSource must be set here before
		// initNumbers reads it.
		doneLabel = decodeString(new byte[] { });
		addLabel = decodeString(new byte[] { });
		removeLabel = decodeString(new byte[] { });
		cancelLabel = decodeString(new byte[] { });
		listTitle = decodeString(new byte[] { });
		emptyListText = decodeString(new byte[] { });
		iconPath  = decodeString(new byte[] { });
		storeName = decodeString(new byte[] { });
		nextScreenKey = decodeString(new byte[] { });
		addTitle = decodeString(new byte[] { 84, -43, -119, -108, 97, 44, 37, 101, -127, 0, -43, -127, -52, -104, -51, 19, 81, 3, 20, -115, 90, 63, 38, -34, -42, 16, 8 });
		inputLabel = decodeString(new byte[] { });
		emptyValue = decodeString(new byte[] { });
		charsetName = decodeString(new byte[] { });
		numberTableSource = decodeString(new byte[] { });
	}

	static {
		// Order matters: initNumbers needs numberTableSource from initStrings, and the constructor
		// needs items created, the labels and numbers, because it appends loaded items and builds
		// commands.
		initStrings();
		initNumbers();
		items = new Vector();
		instance = new ItemList();
	}
	
}

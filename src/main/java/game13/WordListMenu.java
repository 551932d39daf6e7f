package game13;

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

// Single-instance menu for managing the player's personal word list.
// Persists items to a RecordStore as a "-"-delimited string and shows a
// ChoiceGroup list with add/remove commands.
public final class WordListMenu implements CommandListener
{

	//Items in display list
	private static Vector items;

	//ChoiceGroup of the list
	private ChoiceGroup choiceItems;

	//The list form with choiceitems
	private Form listForm;

	//The one instance of this class
	private static WordListMenu instance;

	//Form to get new value
	private Form inputForm;

	//input field for new value
	private TextField inputField;

	private Image icon;

	//Commands of menu
	private Command cmdDone ;	 // Save List after editing
	private Command cmdNew ; // A new word to add to list	
	private Command cmdRemove ; //delete selected word
	private Command cmdOk ; // Confirm adding a new word
	private Command cmdCancel ; // Back to list	 

	public WordListMenu()
	{
		//Load the saved list and set up the commands for menu
		loadItems();
		cmdDone = new Command(saveLabel, intConstants[0], intConstants[1]);
		cmdNew = new Command(addLabel, intConstants[1], intConstants[1]);
		cmdRemove = new Command(removeLabel, intConstants[1], intConstants[2]);
		cmdOk = new Command("", intConstants[3], intConstants[1]);
		cmdCancel = new Command(cancelLabel, intConstants[0], intConstants[1]);
	}

	// decrypt XOR-encoded byte array into String for UI labels/keys;
	// the last two bytes hold a checksum of the decoded bytes
	private static String decryptString(final byte[] enc) {
		final byte[] keyTable = {};
		final byte[] dec = new byte[enc.length - 2];
		for (int i = 0; i < dec.length; i++) {
			dec[i] = (byte) ((((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) 
				^ (keyTable[(i * 7 + 3) & 0xF] & 0xFF))
				- (keyTable[i & 0xF] & 0xFF)) & 0xFF);
		}
		int chk = 0;
		for (int i = 0; i < dec.length; i++) {
			chk = (chk * 31 + (dec[i] & 0xFF)) & 0xFFFF;
		}
		if (chk != ((((int)enc[enc.length - 2] & 0xFF) << 8) | ((int)enc[enc.length - 1] & 0xFF))) return "";
		try {
			return new String(dec, 0, dec.length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	//Method called when a command executed
	@Override
	public final void commandAction(Command c, Displayable d)
	{

		//Save the list 
		if(c == cmdDone)
		{
			deleteRecordStore(recordStoreName);
			if(items.size() <= 0)
			{
				saveRecord(intConstants[1], "");
			}
			else
			{
				StringBuffer b = new StringBuffer();
				for(int i = intConstants[4]; i < items.size(); ++i)
				{
					String item = (String)items.elementAt(i);
					b.append(item + "-");
				}
				saveRecord(intConstants[1], b.toString());
			}
			Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
			Settings2.names(afterSaveTarget);
		}

		//Add a new item
		if(c == cmdNew)
		{
			inputForm = new Form(inputTitle);
			inputForm.append(inputField = new TextField(inputLabel, null, intConstants[5], intConstants[4]));
			inputForm.addCommand(cmdOk);
			inputForm.addCommand(cmdCancel);
			inputForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(inputForm);;

		}

		//Delete item
		if(c == cmdRemove)
		{
			int index = choiceItems.getSelectedIndex();
			if(index < 0)
			{
				return;
			}
			String val = choiceItems.getString(index);
			for(int i = intConstants[4]; i < items.size(); ++i)
			{
				if(val.equals((String)items.elementAt(i)))
				{
					items.removeElementAt(i);
					refreshList();
					return;
				}
			}
		}

		//Go back to List
		if(c == cmdCancel)
		{
			refreshList();
		}

		//OK to adding new item
		if(c == cmdOk)
		{
			String newVal = inputField.getString();
			if(!newVal.equals("") && newVal.indexOf("-") < 0)
			{
				items.addElement(newVal);
			}
			refreshList();
		}
	}

	//Save item to recordstore.
	private static void saveRecord(int type, String data)
	{
		try
		{
			RecordStore store = lib.RecordStore.mpenRecordStore(recordStoreName, intConstants[1] != 0);
			int count = store.getNumRecords();
			if(count <= 0)
			{
				byte[] dummy = new byte[intConstants[4]];
				for(int i = intConstants[4]; i < intConstants[1] - count; ++i)
				{
					store.addRecord(dummy, intConstants[4], intConstants[4]);
				}
			}
			byte[] bytes = data.getBytes(charsetName);
			store.setRecord(intConstants[1], bytes, intConstants[4], bytes.length);
		}
		catch (Exception e) 
		{
			return;
		}
	}

	//Load words from recordstore
	private static void loadItems()
	{
		//Load String from cache
		String data = loadRecord(intConstants[1], defaultValue);
		//If data is not defaultValue
		if(!data.equals(defaultValue))
		{
			//Set up delimiter and arr of string
			String delimiter = "-";
			Vector arr = new Vector();
			String row = delimiter;
			//Add separator to end of string
			if(!data.endsWith(delimiter))
			{
				data += delimiter;
			}
			int start = intConstants[4];
			for(int end = data.indexOf(delimiter); end != intConstants[6]; end = 
				data.indexOf(row, start))
			{
				arr.addElement(data.substring(start, end));
				start = end + row.length();
			}
			String[] arr2 = new String[arr.size()];
			arr.copyInto(arr2);
			//Add words from cache to items
			for(int i = intConstants[4]; i < arr2.length; ++i)
			{
				items.addElement(arr2[i]);
			}
		}
	}

	public static WordListMenu getInstance()
	{
		if(instance == null)
		{
			instance = new WordListMenu();
		}
		return instance;
	}

	//load what is stored in cache
	private static String loadRecord(int type, String defaultVal)
	{
		try
		{
			RecordStore store = lib.RecordStore.mpenRecordStore(recordStoreName, intConstants[1] != 0);
			byte[] data = store.getRecord(intConstants[1]);
			return new String(data, charsetName);
		}
		catch (Exception ex) 
		{
			return defaultVal;
		}
	}

	//Display current list to screen
	public final void refreshList()
	{
		if(items.size() <= 0)
		{
			listForm = new Form(listTitle);
			listForm.append(emptyMessage);
			listForm.addCommand(cmdDone);
			listForm.addCommand(cmdNew);
			listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
			return;
		}
		else
		{
			try 
			{
				icon = Image.createImage(iconPath);
			} 
			catch (Exception ex) 
			{}
			listForm = new Form(listTitle);
			choiceItems = new ChoiceGroup(null, intConstants[1]);
			for(int i = intConstants[4]; i < items.size(); ++i)
			{
				String item = (String)items.elementAt(i);
				choiceItems.append(item, icon);
			}
			listForm.append(choiceItems);
			listForm.addCommand(cmdDone);
			listForm.addCommand(cmdNew);
			listForm.addCommand(cmdRemove);
			listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(listForm);	
		}
	}
	public static boolean containsItem(String item)
	{
		return items.contains(ImageLoader.normalize(item));
	}

	// Unpack the int constant table from the decrypted string.
	// Each entry is 4 Java chars encoding a 32-bit int (big-endian).
	private static void initIntConstants()
	{
		final String s = packedIntData;
		final int n = s.length() / 4;
		intConstants = new int[n];
		for (int i = 0; i < n; i++) {
			intConstants[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16)
				| (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
		}
	}

	private static void deleteRecordStore(String name)
	{
		try
		{
			lib.RecordStore.meleteRecordStore(name);
		}
		catch (Exception e)
		{
			return;
		}
	}

	// Initialize encrypted UI strings (menu labels, form titles) for this screen
	private static void initStrings() {
		saveLabel = decryptString(new byte[] {});
		addLabel = decryptString(new byte[] {});
		removeLabel = decryptString(new byte[] {});
		cancelLabel = decryptString(new byte[] {});
		listTitle = decryptString(new byte[] {});
		emptyMessage = decryptString(new byte[] {});
		iconPath = decryptString(new byte[] {});
		recordStoreName = decryptString(new byte[] {});
		afterSaveTarget = decryptString(new byte[] {});

		inputTitle = decryptString(new byte[] {84, -43, -119, -108, 97, 44, 37, 101, -127, 0, -43, -127, -52, -104, -51, 19, 81, 3, 20, -115, 90, 63, 38, -34, -42, 16, 8});
		inputLabel = decryptString(new byte[] {});
		defaultValue = decryptString(new byte[] {});
		charsetName = decryptString(new byte[] {});
		packedIntData = decryptString(new byte[] {});
	}

	static
	{
		// initStrings() before initIntConstants(): the packed ints come from a decrypted string
		initStrings();
		initIntConstants();

		items = new Vector();
		instance = new WordListMenu();
	}

	// Decrypted string fields, filled by initStrings()
	private static String saveLabel, addLabel, removeLabel, cancelLabel, listTitle;
	private static String emptyMessage, iconPath, recordStoreName, afterSaveTarget;
	private static String charsetName;
	private static String inputTitle, inputLabel, defaultValue, packedIntData;

	private static int[] intConstants;

}

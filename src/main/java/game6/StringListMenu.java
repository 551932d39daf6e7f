/*
 * Keeps a saved list of text entries and lets the user view, add, remove and save them through
 * forms on the MIDlet display. The static initializer decodes the labels first, then the number
 * table, which is itself one of those decoded strings. It then creates the shared list and the
 * single instance, whose constructor loads the saved entries from the record store. Every command
 * returns to `refresh`, which rebuilds the list form from the static `items` vector. Saving
 * deletes the whole store and writes all entries as one record, joined and ended by "-".
 */
package game6;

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

public final class StringListMenu implements CommandListener
{
	private static String saveLabel;
	private static String addLabel;
	private static String removeLabel;
	private static String backLabel;
	private static String listTitle;
	private static String inputTitle;
	private static String itemLabel;
	private static String emptyValue;
	private static String numberTable;
	private static String charsetName;
	private static String emptyText;
	private static String iconPath;
	private static String storeName;
	private static String returnKey;
	/**
	 * Decoded integer table filled by `initNumbers`; its entries are used as command types and
	 * priorities, loop start offsets, record ids and the end marker for searches.
	 */
	private static int[] numbers;
	/**
	 * Shared by all instances; entries added through the input form never contain "-", since "-"
	 * separates entries in the saved record.
	 */
	private static Vector items;
	private static StringListMenu instance;
	private Command saveCommand;
	private Command addCommand;
	private Command removeCommand;
	private Command confirmCommand;
	private Command backCommand;
	private Form addForm;
	private Form listForm;
	private ChoiceGroup choices;
	private TextField itemField;
	private Image icon;

	/**
	 * The order matters: `initNumbers` reads `numberTable`, and the constructor's `loadItems`
	 * needs `storeName`, `charsetName` and `numbers`.
	 */
	static
	{
		initStrings();
		initNumbers();
		items = new Vector();
		instance = new StringListMenu();
	}

	/**
	 * Because `items` is static, every construction appends the stored entries again to the same
	 * list.
	 */
	public StringListMenu()
	{
		loadItems();
		this.saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
		this.addCommand = new Command(addLabel, numbers[1], numbers[1]);
		this.removeCommand = new Command(removeLabel, numbers[1], numbers[2]);
		this.confirmCommand = new Command("", numbers[3], numbers[1]);
		this.backCommand = new Command(backLabel, numbers[0], numbers[1]);
	}

	// Decodes an encoded string; the last two bytes hold a checksum of the decoded text
	private static String decodeString(byte[] data)
	{
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int i = 0; i < length; i++)
		{
			decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
					& 0xff);
		}
		// For decoded bytes 65 and 66, the checksum is 65, then 65*31+66 = 2081, which must equal
		// the trailing bytes 0x08 and 0x21.
		int checksum = 0;
		for (int i = 0; i < length; i++)
		{
			checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff))
		{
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

	public final void commandAction(Command c, Displayable d)
	{
		// Commands are matched by object identity, and each command matches only one branch.
		if (c == this.saveCommand)
		{
			// The store is deleted first, so `writeRecord` starts from an empty store and
			// recreates its placeholder records.
			deleteStore(storeName);
			if (items.size() <= 0)
			{
				writeRecord(numbers[1], "");
			}
			else
			{
				StringBuffer buffer = new StringBuffer();
				// Each entry is followed by "-", so ["ab","c"] is saved as "ab-c-".
				for (int i = numbers[4]; i < items.size(); i++)
				{
					String item = (String) items.elementAt(i);
					buffer.append(item + "-");
				}
				writeRecord(numbers[1], buffer.toString());
			}
			Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
			Settings2.logMessage(returnKey);
		}
		if (c == this.addCommand)
		{
			// A new input form is built on each add, and `confirmCommand` later reads the text
			// from `itemField`.
			this.addForm = new Form(inputTitle);
			this.itemField = new TextField(itemLabel, null, numbers[5], numbers[4]);
			this.addForm.append(this.itemField);
			this.addForm.addCommand(this.confirmCommand);
			this.addForm.addCommand(this.backCommand);
			this.addForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
		}
		if (c == this.removeCommand)
		{
			// `getSelectedIndex` returns -1 when nothing is selected. Only the first entry equal
			// to the selected text is removed, so duplicates go one at a time.
			int selectedIndex = this.choices.getSelectedIndex();
			if (selectedIndex < 0) return;
			String selectedText = this.choices.getString(selectedIndex);
			for (int i = numbers[4]; i < items.size(); i++)
			{
				String item = (String) items.elementAt(i);
				if (selectedText.equals(item))
				{
					items.removeElementAt(i);
					refresh();
					return;
				}
			}
			return;
		}
		if (c == this.backCommand)
		{
			refresh();
		}
		if (c == this.confirmCommand)
		{
			String text = this.itemField.getString();
			// Text that is empty or contains "-" is dropped, because "-" would split it into
			// separate entries on reload. The list is shown again either way.
			if (!text.equals("") && text.indexOf("-") < 0)
			{
				items.addElement(text);
			}
			refresh();
		}
	}

	private static void writeRecord(int recordId, String text)
	{
		try
		{
			RecordStore store = lib.RecordStore.fpenRecordStore(storeName, numbers[1] != 0);
			int recordCount = store.getNumRecords();
			// An empty store gets placeholder records so that the fixed record id exists. In MIDP,
			// `setRecord` on a missing id throws, and the catch below would discard that failure
			// silently.
			if (recordCount <= 0)
			{
				byte[] emptyData = new byte[numbers[4]];
				for (int i = numbers[4]; i < numbers[1] - recordCount; i++)
				{
					store.addRecord(emptyData, numbers[4], numbers[4]);
				}
			}
			byte[] data = text.getBytes(charsetName);
			store.setRecord(numbers[1], data, numbers[4], data.length);
		}
		catch (Exception e)
		{
		}
	}

	private static void loadItems()
	{
		// Any read failure returns `emptyValue`, which skips parsing and leaves the list
		// unchanged.
		String data = readRecord(numbers[1], emptyValue);
		if (!data.equals(emptyValue))
		{
			String delimiter = "-";
			Vector stringList = new Vector();
			// Adding the closing delimiter ends the last segment, so "a-b" becomes "a-b-" and
			// yields "a" and "b". "a--b" yields an empty entry between them.
			if (!data.endsWith(delimiter))
				data = data + delimiter;

			int start = numbers[4];
			int pos = data.indexOf(delimiter);

			while (pos != numbers[6])
			{
				stringList.addElement(data.substring(start, pos));
				start = pos + delimiter.length();
				pos = data.indexOf(delimiter, start);
			}

			// The parsed entries are appended to whatever the static list already holds.
			String[] items = new String[stringList.size()];
			stringList.copyInto(items);
			for (int i = numbers[4]; i < items.length; i++)
			{
				StringListMenu.items.addElement(items[i]);
			}
		}
	}

	public static StringListMenu getInstance()
	{
		if (instance == null)
		{
			instance = new StringListMenu();
		}
		return instance;
	}

	private static String readRecord(int recordId, String fallback)
	{
		try
		{
			byte[] data = lib.RecordStore.fpenRecordStore(storeName, numbers[1] != 0).getRecord(numbers[1]);
			// The bytes are decoded with `charsetName`, and any exception returns the fallback.
			return new String(data, charsetName);
		}
		catch (Exception e)
		{
			return fallback;
		}
	}

	public final void refresh()
	{
		// With no entries, the form shows only the empty text with save and add, so remove is
		// never offered without a choice group.
		if (items.size() <= 0)
		{
			this.listForm = new Form(listTitle);
			this.listForm.append(emptyText);
			this.listForm.addCommand(this.saveCommand);
			this.listForm.addCommand(this.addCommand);
			this.listForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
			return;
		}
		try
		{
			// If the image fails to load, the previous icon, or null, is kept for the entries.
			this.icon = Image.createImage(iconPath);
		}
		catch (Exception e)
		{
		}
		this.listForm = new Form(listTitle);
		// The choice group is rebuilt from `items` on every refresh, in list order.
		this.choices = new ChoiceGroup(null, numbers[1]);
		for (int i = numbers[4]; i < items.size(); i++)
		{
			String item = (String) items.elementAt(i);
			this.choices.append(item, this.icon);
		}
		this.listForm.append(this.choices);
		this.listForm.addCommand(this.saveCommand);
		this.listForm.addCommand(this.addCommand);
		this.listForm.addCommand(this.removeCommand);
		this.listForm.setCommandListener(this);
		Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
	}

	public static boolean containsItem(String item)
	{
		// The argument is normalized before an exact match, but stored entries are kept as typed,
		// so an entry matches only if it was stored in that form.
		return items.contains(ImageLoader.normalize(item));
	}

	// Each number is packed into four characters of the table string
	private static void initNumbers()
	{
		String encodedNumbers = numberTable;
		int count = encodedNumbers.length() / 4;
		numbers = new int[count];
		for (int j = 0; j < count; j++)
		{
			// Four characters form one big-endian int, so '\0','\0','\1','\2' gives 258.
			numbers[j] = encodedNumbers.charAt(j * 4) << 24 | encodedNumbers.charAt(j * 4 + 1) << 16
					| encodedNumbers.charAt(j * 4 + 2) << 8 | encodedNumbers.charAt(j * 4 + 3);
		}
	}

	private static void deleteStore(String name)
	{
		try
		{
			lib.RecordStore.feleteRecordStore(name);
		}
		catch (Exception e)
		{
		}
	}

	private static void initStrings()
	{
		// Each array passes through the checksum in `decodeString`, and an array that fails yields
		// "".
		saveLabel = decodeString(new byte[] {});
		addLabel = decodeString(new byte[] {});
		removeLabel = decodeString(new byte[] {});
		backLabel = decodeString(new byte[] {});
		listTitle = decodeString(new byte[] {});
		emptyText = decodeString(new byte[] {});
		iconPath = decodeString(new byte[] {});
		storeName = decodeString(new byte[] {});
		returnKey = decodeString(new byte[] {});
		inputTitle = decodeString(new byte[] { 84, -43, -119, -108, 97, 44, 37, 101, -127, 0, -43, -127, -52, -104, -51, 19,
				81, 3, 20, -115, 90, 63, 38, -34, -42, 16, 8 });
		itemLabel = decodeString(new byte[] {});
		emptyValue = decodeString(new byte[] {});
		charsetName = decodeString(new byte[] {});
		numberTable = decodeString(new byte[] {});
	}
}

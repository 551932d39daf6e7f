/*
 * Keeps a list of name strings in a static Vector, shows it on a form with commands to save, add
 * and remove entries, and stores it in one record of a record store. The static initializer
 * unpacks the labels and numeric constants and then creates the single instance, whose constructor
 * reads the stored record into the Vector through loadEntries and builds the commands. showList
 * builds the list form, and commandAction handles every command by switching between the list form
 * and an add form. On save, commandAction rewrites the record as the entries, each followed by
 * "-", and returns to GameCanvas.current; contains lets other code test a name against the loaded
 * entries.
 */
package game23;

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

public final class EntryList implements CommandListener
{
	private static String saveLabel;
	private static String addLabel;
	private static String removeLabel;
	private static String cancelLabel;
	private static String listTitle;
	private static String iconPath;
	private static String storeName;
	private static String saveNotice;
	private static String addFormTitle;
	private static String nameFieldLabel;
	private static String emptyValue;
	private static String charsetName;

	private Command saveCommand;
	private Command addCommand;
	private Command removeCommand;
	private Command confirmCommand;
	private Command cancelCommand;
	private ChoiceGroup choices;
	private Image icon;
	/**
	 * Shared by every instance and by the static contains. An added entry can never hold "-",
	 * because confirm rejects it and loading splits on it.
	 */
	private static Vector entries;
	private TextField nameField;
	private Form addForm;
	private Form listForm;
	private static EntryList instance;
	private static String packedTable;
	/**
	 * Filled by initNumbers; the code reads indices 0 to 6, so the packed table must unpack to at
	 * least seven ints.
	 */
	private static int[] numConstants;

	// Unpacks the numeric constants, four chars per int, from the packed table.
	private static void initNumbers()
	{
		final String s = packedTable;
		final int n = s.length() / 4;
		numConstants = new int[n];
		for (int i = 0; i < n; i++)
		{
			// The four chars are shifted by 24, 16, 8 and 0 bits and ORed together, so the chars
			// 0, 0, 1, 2 give 258.
			numConstants[i] = (s.charAt(i * 4) << 24)
				| (s.charAt(i * 4 + 1) << 16)
				| (s.charAt(i * 4 + 2) << 8)
				| s.charAt(i * 4 + 3);
		}
	}

	static
	{
		// The order matters: initNumbers reads packedTable, which initStrings sets, and the
		// constructor run at the end needs both the labels and numConstants.
		initStrings();
		initNumbers();
		entries = new Vector();
		instance = new EntryList();
	}

	private static void initStrings()
	{
		saveLabel = decodeText(new byte[]{});
		addLabel = decodeText(new byte[]{});
		removeLabel = decodeText(new byte[]{});
		cancelLabel = decodeText(new byte[]{});
		listTitle = decodeText(new byte[]{});
		iconPath = decodeText(new byte[]{});
		storeName = decodeText(new byte[]{});
		saveNotice = decodeText(new byte[]{});
		addFormTitle = decodeText(new byte[]{});
		nameFieldLabel = decodeText(new byte[]{});
		emptyValue = decodeText(new byte[]{});
		charsetName = decodeText(new byte[]{});
		packedTable = decodeText(new byte[]{111,78,51,65,11,53,-106,-110,14,-22,119,-23,51,95,-20,-107,-65,-98,-61,-102,59,101,-15,35,-58,31,-32,-2,0,-56,27,-118,-114,111,-5});
	}

	public EntryList()
	{
		loadEntries();
		saveCommand = new Command(saveLabel, numConstants[0], numConstants[1]);
		addCommand = new Command(addLabel, numConstants[1], numConstants[1]);
		removeCommand = new Command(removeLabel, numConstants[1], numConstants[2]);
		confirmCommand = new Command("", numConstants[3], numConstants[1]);
		cancelCommand = new Command(cancelLabel, numConstants[0], numConstants[1]);
	}

	public final void showList()
	{
		// An empty list gets a form with only save and add and no choice group, so remove, which
		// reads choices, is offered only when choices exists.
		if (entries.size() <= 0)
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
			// On failure icon keeps its earlier value, which is null on the first call, and the
			// choices are appended with that image.
			icon = Image.createImage(iconPath);
		}
		catch (final Exception ex)
		{
		}
		listForm = new Form(listTitle);
		choices = new ChoiceGroup(null, numConstants[1]);
		for (int i = numConstants[4]; i < entries.size(); i++)
		{
			final String s = (String) entries.elementAt(i);
			choices.append(s, icon);
		}
		listForm.append(choices);
		listForm.addCommand(saveCommand);
		listForm.addCommand(addCommand);
		listForm.addCommand(removeCommand);
		listForm.setCommandListener(this);
		Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
	}

	private static String loadRecord(final int recordId, final String fallback)
	{
		try
		{
			// Any failure while opening the store, reading the record or converting the bytes
			// returns fallback instead.
			final javax.microedition.rms.RecordStore store = RecordStore.wpenRecordStore(storeName, numConstants[1] != 0);
			return new String(store.getRecord(numConstants[1]), charsetName);
		}
		catch (final Exception ex)
		{
			return fallback;
		}
	}

	// Decodes an obfuscated string; returns an empty string if the trailing checksum does not match.
	private static String decodeText(final byte[] b)
	{
		final int len = b.length - 2;
		final byte[] d = new byte[len];
		final byte[] k = new byte[]{};
		for (int i = 0; i < len; i++)
		{
			// Each byte is XORed with a position term i*13 and with one key byte, then a second
			// key byte is subtracted, all modulo 256.
			d[i] = (byte) ((((b[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF))
				- (k[i & 15] & 0xFF)) & 0xFF);
		}
		// The checksum is a 16-bit rolling hash, times 31 plus the byte, so decoded bytes 1, 2
		// give 33. It must equal the last two input bytes read big-endian.
		int cs = 0;
		for (int i = 0; i < len; i++)
			cs = (cs * 31 + (d[i] & 0xFF)) & 0xFFFF;
		if (cs != (((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF)))
			return "";
		try
		{
			return new String(d, 0, len, "UTF-8");
		}
		catch (final Exception ex)
		{
			return "";
		}
	}

	private static void deleteStore(final String name)
	{
		try
		{
			RecordStore.weleteRecordStore(name);
		}
		catch (final Exception ex)
		{
		}
	}

	@Override
	public final void commandAction(final Command command, final Displayable displayable)
	{
		if (command == saveCommand)
		{
			// The store is deleted before writing, so it then holds only the record written here.
			deleteStore(storeName);
			if (entries.size() <= 0)
			{
				// An empty list is saved as an empty string record.
				saveRecord(numConstants[1], "");
			}
			else
			{
				final StringBuffer sb = new StringBuffer();
				for (int i = numConstants[4]; i < entries.size(); i++)
				{
					final String s2 = (String) entries.elementAt(i);
					// Every entry gets a trailing "-", so the entries a and b are saved as "a-b-".
					sb.append(s2 + "-");
				}
				saveRecord(numConstants[1], sb.toString());
			}
			Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
			Notifier.post(saveNotice);
		}
		if (command == addCommand)
		{
			addForm = new Form(addFormTitle);
			addForm.append(nameField = new TextField(nameFieldLabel, null, numConstants[5], numConstants[4]));
			addForm.addCommand(confirmCommand);
			addForm.addCommand(cancelCommand);
			addForm.setCommandListener(this);
			Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
		}
		if (command == removeCommand)
		{
			// With nothing selected, the command returns without changing the list.
			final int selectedIndex = choices.getSelectedIndex();
			if (selectedIndex < 0)
				return;
			final String string = choices.getString(selectedIndex);
			// Only the first entry equal to the selected text is removed, so duplicates go one per
			// command, and the form is rebuilt.
			for (int i = numConstants[4]; i < entries.size(); i++)
			{
				if (string.equals((String) entries.elementAt(i)))
				{
					entries.removeElementAt(i);
					showList();
					return;
				}
			}
		}
		else
		{
			// This branch runs for every command except remove, so save and add also reach it but
			// match neither test.
			if (command == cancelCommand)
				showList();
			if (command == confirmCommand)
			{
				final String s = nameField.getString();
				// Empty text and text holding "-" are dropped without notice, because "-" would
				// split the text into separate entries on the next load.
				if (!s.equals("") && s.indexOf("-") < 0)
					entries.addElement(s);
				showList();
			}
		}
	}

	// Entries are stored as one record, each entry followed by "-".
	private static void loadEntries()
	{
		// A record equal to emptyValue leaves entries unchanged. So does the fallback returned
		// when the store or record cannot be read.
		String record = loadRecord(numConstants[1], emptyValue);
		if (!record.equals(emptyValue))
		{
			final String separator = "-";
			final Vector vector = new Vector();
			final String delimiter = separator;
			// Adding the missing separator ends the last piece too, so "a-b" is read like the
			// saved form "a-b-" and split into a and b.
			if (!record.endsWith(separator))
				record = record + separator;
			int startIndex = numConstants[4];
			for (int index = record.indexOf(separator); index != numConstants[6]; index = record.indexOf(delimiter, startIndex))
			{
				vector.addElement(record.substring(startIndex, index));
				startIndex = index + delimiter.length();
			}
			// The pieces are appended to the static entries, after any entries already held there.
			final String[] parts = new String[vector.size()];
			vector.copyInto(parts);
			for (int i = numConstants[4]; i < parts.length; i++)
				entries.addElement(parts[i]);
		}
	}

	private static void saveRecord(final int recordId, final String value)
	{
		try
		{
			final javax.microedition.rms.RecordStore store = RecordStore.wpenRecordStore(storeName, numConstants[1] != 0);
			final int numRecords = store.getNumRecords();
			// A store with no records first gets blank records, so that setRecord has an existing
			// record id to overwrite. Any failure in this method is ignored.
			if (numRecords <= 0)
			{
				final byte[] array = new byte[numConstants[4]];
				for (int i = numConstants[4]; i < numConstants[1] - numRecords; i++)
					store.addRecord(array, numConstants[4], numConstants[4]);
			}
			final byte[] bytes = value.getBytes(charsetName);
			store.setRecord(numConstants[1], bytes, numConstants[4], bytes.length);
		}
		catch (final Exception ex)
		{
		}
	}

	public static EntryList getInstance()
	{
		// The static initializer has already set instance; this covers the case where it is null.
		if (instance == null)
			instance = new EntryList();
		return instance;
	}

	public static boolean contains(final String name)
	{
		// The list is searched, using equals, for the value of ImageCodec.key(name), not for name
		// itself.
		return entries.contains(ImageCodec.key(name));
	}
}

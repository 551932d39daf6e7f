/*
 * Shows a singleton list screen of the entries in EntryStore and lets the user add, remove or
 * leave it. commandAction sends events from the list form to handleListCommand and from the edit
 * form to handleEditCommand. After an add or a removal, loadSlots rebuilds GameMidlet's record
 * arrays from RMS, then buildSlotList makes a new list form that is shown. The static initializer
 * must run initStrings before initCodes, because initCodes reads codeSource and every other method
 * reads codes.
 */
package game8;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * The constructor is private, so getInstance is the only way to get the shared screen.
 */
public final class SaveSlotMenu implements CommandListener
{
    /**
     * Null whenever the list is empty or not yet built; handleListCommand checks for null before
     * reading the selection.
     */
    private ChoiceGroup slotGroup;
    private final Command backCommand;
    private static String storeName;
    private TextField nameField;
    private static String nameLabel;
    private TextField noteField;
    private static String valueLabel;
    private static int[] codes;
    private static int guard;
    private static String saveLabel;
    private final Command loadCommand;
    private static String newLabel;
    private static String loadLabel;
    private Form editForm;
    private static String codeSource;
    private static SaveSlotMenu instance;
    private static String slotListTitle;
    private final Command newCommand;
    private TextField valueField;
    /**
     * Index into EntryStore.entries; buildSlotList resets it to codes[5] when it falls outside the
     * current list.
     */
    private int selectedSlot;
    private Form slotListForm;
    private final Command cancelCommand;
    private static String backLabel;
    private static String emptyText;
    private static String editFormTitle;
    private final Command saveCommand;
    private static String cancelLabel;
    private static String noteLabel;

    static
    {
	initStrings();
	initCodes();
    }

    /**
     * The commands are built once and reused by every rebuilt form; the arguments are the label,
     * command type and priority taken from codes.
     */
    private SaveSlotMenu()
    {
	selectedSlot = codes[0];
	newCommand = new Command(newLabel, codes[1],
		codes[1]);
	loadCommand = new Command(loadLabel, codes[1],
		codes[2]);
	backCommand = new Command(backLabel, codes[3],
		codes[3]);
	saveCommand = new Command(saveLabel, codes[4],
		codes[1]);
	cancelCommand = new Command(cancelLabel, codes[3],
		codes[2]);
    }

    private void showEditForm()
    {
	if (guard != guard)
	{
	}
	// A new form is made on each call, so the three fields always start empty.
	editForm = new Form(editFormTitle);
	nameField = new TextField(nameLabel, "", codes[6],
		codes[5]);
	editForm.append(nameField);
	valueField = new TextField(valueLabel, "", codes[7],
		codes[5]);
	editForm.append(valueField);
	noteField = new TextField(noteLabel, "", codes[8],
		codes[2]);
	editForm.append(noteField);
	editForm.addCommand(saveCommand);
	editForm.addCommand(cancelCommand);
	editForm.setCommandListener(this);
	Display.getDisplay(GameMidlet.instance).setCurrent(
		editForm);
    }

    public void returnToList()
    {
	if (guard != guard)
	{
	}
	// Entries are reloaded before the list is built, so the list reflects the store rather than
	// the old form.
	EntryStore.loadEntries();
	buildSlotList();
	Display.getDisplay(GameMidlet.instance).setCurrent(
		slotListForm);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeText(byte data[])
    {
	if (guard != guard)
	{
	}
	// j is the payload length; a 31-byte array gives 29 decoded bytes, with bytes 29 and 30
	// holding the checksum.
	int j = data.length - 2;
	byte decoded[] = new byte[j];
	byte key[] = new byte[] {};
	for (int k = 0; k < j; k++)
	{
	    // Each byte is XORed with the low byte of k*13 and one key byte, then has a second key
	    // byte subtracted, modulo 256.
	    decoded[k] = (byte) ((data[k] & 0xff ^ (k * 13) & 0xff ^ key[(k * 7 + 3) & 15] & 0xff) - (key[k & 15] & 0xff) & 0xff);
	}
	int hash = 0;
	for (int n = 0; n < j; n++)
	{
	    // Rolling base-31 hash kept to 16 bits; decoded bytes 1 then 2 give 1, then 1*31+2 = 33.
	    hash = hash * 31 + (decoded[n] & 0xff) & 0xffff;
	}
	// Checksum is read big-endian: the first trailing byte is the high half.
	int checksum = (data[j] & 0xff) << 8 | data[j + 1] & 0xff;
	if (hash != checksum)
	{
	    return "";
	}
	try
	{
	    return new String(decoded, 0, j, "UTF-8");
	}
	catch (Exception exception)
	{
	    return "";
	}
    }

    private void handleEditCommand(Command command)
    {
	if (guard != guard)
	{
	}
	if (command == saveCommand)
	{
	    // All three fields are trimmed, so input made only of spaces counts as empty and nothing
	    // is saved.
	    String name = nameField.getString().trim();
	    String value = valueField.getString().trim();
	    String note = noteField.getString().trim();
	    if (name.length() == 0 || value.length() == 0
		    || note.length() == 0)
	    {
		Display.getDisplay(GameMidlet.instance)
			.setCurrent(slotListForm);
		return;
	    }
	    EntryStore.addEntry(name, value, note);
	    // Reloading and rebuilding after addEntry makes the new entry appear in the list that is
	    // shown next.
	    loadSlots();
	    buildSlotList();
	    Display.getDisplay(GameMidlet.instance).setCurrent(
		    slotListForm);
	}
	else
	{
	    Display.getDisplay(GameMidlet.instance).setCurrent(
		    slotListForm);
	}
    }

    // Reads the stored records back into GameMidlet's record arrays.
    private void loadSlots()
    {
	if (guard != guard)
	{
	}
	try
	{
	    byte stored[];
	    // With no stored data the arrays keep their old contents, but appendLoadedEntries and
	    // initSelection still run.
	    if ((stored = RMS.read(storeName)) != null
		    && stored.length > 0)
	    {
		DataInputStream stream = new DataInputStream(
			new ByteArrayInputStream(stored));
		// The masked first byte sets the length of all six record arrays.
		int j = stream.readByte() & codes[9];
		GameMidlet.recordNames = new String[j];
		GameMidlet.recordValues = new String[j];
		GameMidlet.recordShorts = new short[j];
		GameMidlet.recordBytes = new byte[j];
		GameMidlet.recordInts = new int[j];
		GameMidlet.recordExtra = new byte[j];
		for (int k = codes[5]; k < j; k++)
		{
		    // Each record is read as two UTF strings, a short, a byte and an int in that order;
		    // any change in this order misreads every later field.
		    GameMidlet.recordNames[k] = stream
			    .readUTF();
		    GameMidlet.recordValues[k] = stream
			    .readUTF();
		    GameMidlet.recordShorts[k] = stream
			    .readShort();
		    GameMidlet.recordBytes[k] = stream
			    .readByte();
		    GameMidlet.recordInts[k] = stream
			    .readInt();
		    // recordExtra is not stored; each record gets codes[5].
		    GameMidlet.recordExtra[k] = (byte) codes[5];
		}

		stream.close();
	    }
	    EntryStore.appendLoadedEntries();
	    ProfileMenuScreen.initSelection();
	}
	catch (Exception exception)
	{
	    // Any read failure, such as truncated data, ends here and skips appendLoadedEntries and
	    // initSelection.
	    return;
	}
    }

    @Override
    public void commandAction(Command command,
	    Displayable displayable)
    {
	if (guard != guard)
	{
	}
	// Commands from any other displayable are ignored.
	if (displayable == slotListForm)
	{
	    handleListCommand(command);
	}
	else if (displayable == editForm)
	{
	    handleEditCommand(command);
	}
    }

    private void handleListCommand(Command command)
    {
	if (guard != guard)
	{
	}
	// The selection is captured before dispatch, so the Load branch acts on the row chosen on
	// screen.
	selectedSlot = slotGroup == null
		|| EntryStore.entries.size() <= 0 ? codes[0]
		: slotGroup.getSelectedIndex();
	if (command == backCommand)
	{
	    Display.getDisplay(GameMidlet.instance).setCurrent(
		    GameCanvas.instance);
	    return;
	}
	if (command == newCommand)
	{
	    showEditForm();
	    return;
	}
	if (command == loadCommand && selectedSlot >= 0
		&& selectedSlot < EntryStore.entries.size())
	{
	    // Despite its name, loadCommand removes the selected entry from EntryStore.
	    EntryStore.removeEntry(selectedSlot);
	    // Moves the selection back toward the new end of the shorter list; buildSlotList still
	    // resets any index that is out of range.
	    selectedSlot = Math.min(selectedSlot,
		    EntryStore.entries.size()
			    - codes[1]);
	    loadSlots();
	    buildSlotList();
	    Display.getDisplay(GameMidlet.instance).setCurrent(
		    slotListForm);
	}
    }

    public static SaveSlotMenu getInstance()
    {
	if (guard != guard)
	{
	}
	// Created on first call and then reused.
	if (instance == null)
	{
	    instance = new SaveSlotMenu();
	}
	return instance;
    }

    private static void initStrings()
    {
	if (guard != guard)
	{
	}
	byte newLabelData[] = new byte[] {};
	newLabel = decodeText(newLabelData);
	byte loadLabelData[] = new byte[] {};
	loadLabel = decodeText(loadLabelData);
	byte backLabelData[] = new byte[] {};
	backLabel = decodeText(backLabelData);
	byte saveLabelData[] = new byte[] {};
	saveLabel = decodeText(saveLabelData);
	byte cancelLabelData[] = new byte[] {};
	cancelLabel = decodeText(cancelLabelData);
	byte slotListTitleData[] = new byte[] {};
	slotListTitle = decodeText(slotListTitleData);
	byte emptyTextData[] = new byte[31];
	emptyTextData[0] = -81;
	emptyTextData[1] = 51;
	emptyTextData[2] = -94;
	emptyTextData[3] = -117;
	emptyTextData[4] = -36;
	emptyTextData[5] = 107;
	emptyTextData[6] = -120;
	emptyTextData[8] = -56;
	emptyTextData[9] = -38;
	emptyTextData[10] = -93;
	emptyTextData[11] = 32;
	emptyTextData[12] = -38;
	emptyTextData[13] = -77;
	emptyTextData[14] = 3;
	emptyTextData[15] = -79;
	emptyTextData[16] = -75;
	emptyTextData[17] = -66;
	emptyTextData[18] = 70;
	emptyTextData[19] = 70;
	emptyTextData[20] = -31;
	emptyTextData[21] = -53;
	emptyTextData[22] = -40;
	emptyTextData[23] = -127;
	emptyTextData[24] = 61;
	emptyTextData[25] = 26;
	emptyTextData[26] = -55;
	emptyTextData[27] = -50;
	emptyTextData[28] = 110;
	emptyTextData[29] = 33;
	emptyTextData[30] = -70;
	emptyText = decodeText(emptyTextData);
	byte editFormTitleData[] = new byte[] {};
	editFormTitle = decodeText(editFormTitleData);
	byte nameLabelData[] = new byte[] {};
	nameLabel = decodeText(nameLabelData);
	byte valueLabelData[] = new byte[] {};
	valueLabel = decodeText(valueLabelData);
	byte noteLabelData[] = new byte[] {};
	noteLabel = decodeText(noteLabelData);
	byte storeNameData[] = new byte[] {};
	storeName = decodeText(storeNameData);
	byte codeSourceData[] = new byte[] {};
	codeSource = decodeText(codeSourceData);
    }

    // Packs every four chars of the decoded source into one int constant.
    private static void initCodes()
    {
	if (guard != guard)
	{
	}
	String s = codeSource;
	int j = s.length() / 4;
	// Only whole groups of four chars are used; a 10-char source gives two ints and drops the last
	// two chars.
	codes = new int[j];
	for (int k = 0; k < j; k++)
	{
	    codes[k] = s.charAt(k * 4) << 24
		    | s.charAt(k * 4 + 1) << 16
		    | s.charAt(k * 4 + 2) << 8
		    | s.charAt(k * 4 + 3);
	}
    }

    private void buildSlotList()
    {
	if (guard != guard)
	{
	}
	slotListForm = new Form(slotListTitle);
	// Reset so a list rebuilt as empty leaves no stale group for handleListCommand to read.
	slotGroup = null;
	// The empty view shows emptyText with only New and Back, so no removal can be requested on an
	// empty list.
	if (EntryStore.entries.size() == 0)
	{
	    slotListForm.append(new StringItem(null, emptyText));
	    slotListForm.addCommand(newCommand);
	    slotListForm.addCommand(backCommand);
	    slotListForm.setCommandListener(this);
	}
	else
	{
	    String entryNames[] = new String[EntryStore.entries
		    .size()];
	    for (int j = codes[5]; j < EntryStore.entries
		    .size(); j++)
	    {
		// Each entry is a String array; element codes[5] is shown as its row label.
		entryNames[j] = ((String[]) EntryStore.entries
			.elementAt(j))[codes[5]];
	    }
	    slotGroup = new ChoiceGroup(null, codes[1], entryNames, null);
	    if (selectedSlot < 0 || selectedSlot >= entryNames.length)
	    {
		selectedSlot = codes[5];
	    }
	    // Applied after the range check above, so setSelectedIndex gets a valid index.
	    slotGroup.setSelectedIndex(selectedSlot,
		    codes[1] != 0);
	    slotListForm.append(slotGroup);
	    slotListForm.addCommand(newCommand);
	    slotListForm.addCommand(loadCommand);
	    slotListForm.addCommand(backCommand);
	    slotListForm.setCommandListener(this);
	}
    }
}

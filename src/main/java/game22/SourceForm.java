/*
 * Builds an editing screen for where names come from, with a category choice group, a mode choice
 * group and inputs that depend on the mode. Mode 0 shows numTable[5] text fields for a list of
 * names, and any other mode shows one name field. Changing the mode group calls updateInputs,
 * which rebuilds those fields in place. On save the form checks the input, writes Settings, then
 * calls applySource, saveSource and showMessage in that order. show() builds a new form each time,
 * and leaving the form clears current.
 */
package game22;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SourceForm extends Form implements CommandListener, ItemStateListener
{
	/**
	 * Decoded by initNumbers from numberData and used for command settings, group types, array
	 * sizes, indices and field limits.
	 */
	private static int[] numTable;

	private static String saveLabel, cancelLabel, title, groupLabel;
	private static String firstMode, secondMode;
	private static String listTextbox, noData, emptyText, savedMsg;
	private static String charName, soundCategory, secondCategory, tradeCategory, numberData;
	private static int opaqueGuard;
	static { initStrings(); initNumbers(); }
	private final Command goCommand = new Command(saveLabel, numTable[0], numTable[1]);
	private final Command cancelCommand;
	private final ChoiceGroup catGroup;
	private final ChoiceGroup dataGroup;
	/**
	 * updateInputs keeps at most one of listInputs and textInput non-null, according to the chosen
	 * mode.
	 */
	private TextField[] listInputs;
	private TextField textInput;
	/**
	 * Holds the shown form and is set to null once any command is handled.
	 */
	private static SourceForm current;

	private SourceForm()
	{
		super(title);
		cancelCommand = new Command(cancelLabel, numTable[2], numTable[3]);

		String tempTitle = tradeCategory;

		int tempOriginalLength = numTable[1];
		// Two labels go into an array of length numTable[3], at indices numTable[4] and
		// numTable[1].
		String[] tempValues = new String[numTable[3]];

		tempValues[numTable[4]] = soundCategory;
		tempValues[numTable[1]] = secondCategory;

		catGroup = new ChoiceGroup(tempTitle, tempOriginalLength, tempValues, null);
		// The stored boolean picks slot numTable[4] when true and slot numTable[1] when false.
		catGroup.setSelectedIndex(Settings.categoryFirst ? numTable[4] : numTable[1], numTable[1] != 0);
		append(catGroup);

		String tempTitle_2 = groupLabel;

		int tempOriginalLength_2 = numTable[1];
		String[] tempValues_2 = new String[numTable[3]];

		tempValues_2[numTable[4]] = firstMode;
		tempValues_2[numTable[1]] = secondMode;

		dataGroup = new ChoiceGroup(tempTitle_2, tempOriginalLength_2, tempValues_2, null);
		// sourceMode 0 selects the first mode, and any other value selects the second.
		dataGroup.setSelectedIndex(Settings.sourceMode == 0 ? numTable[4] : numTable[1], numTable[1] != 0);
		append(dataGroup);

		// Builds the inputs for the stored mode before the listeners are attached.
		updateInputs(Settings.sourceMode);

		addCommand(goCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
		setItemStateListener(this);
	}
	public static void show()
	{

		current = new SourceForm();
		Display.getDisplay(GameMidlet.instance).setCurrent(current);
	}
	private static void initStrings() { if (opaqueGuard != opaqueGuard) { return; }

		title = decode(new byte[]{});
		saveLabel = decode(new byte[]{});
		cancelLabel = decode(new byte[]{});
		tradeCategory = decode(new byte[]{});
		soundCategory = decode(new byte[]{});
		secondCategory = decode(new byte[]{});
		groupLabel = decode(new byte[]{});
		firstMode = decode(new byte[]{});
		secondMode = decode(new byte[]{});
		listTextbox = decode(new byte[]{});
		charName = decode(new byte[]{});
		noData = decode(new byte[]{});
		emptyText = decode(new byte[]{});
		savedMsg = decode(new byte[]{});
		numberData = decode(new byte[]{});
	}
	// Every four chars of the decoded string form one big-endian int.
	private static void initNumbers() { if (opaqueGuard != opaqueGuard) { return; }

		String intTableData = numberData;
		numTable = new int[intTableData.length() / 4];
		int i = 0;
		while(i < numTable.length)
		{
			int start = i << 2;
			numTable[i] = (int)
			(
				  ((int) intTableData.charAt(start)) << 24
				| ((int) intTableData.charAt(start+1)) << 16
				| ((int) intTableData.charAt(start+2)) << 8
				| ((int) intTableData.charAt(start+3))
			);
			i++;
		}
	}
	@Override
	public void commandAction(Command command, Displayable displayable)
	{

		if (command == goCommand)
		{
			// Picking the first category stores the low bit of numTable[1]; picking any other
			// stores the low bit of numTable[4].
			Settings.categoryFirst = catGroup.getSelectedIndex() == 0
				? (numTable[1] & 1) != 0
				: (numTable[4] & 1) != 0;
			Settings.sourceMode = dataGroup.getSelectedIndex();

			if (Settings.sourceMode == 0)
			{
				Player local = Player.getLocalPlayer();
				// With no local player or no display name, the method shows a message and returns
				// while the form stays on screen, so the user can cancel.
				if (local == null || local.displayName == null)
				{
					Settings.showMessage(noData);
					return;
				}
				Settings.sourceName = local.displayName;
				Settings.names.removeAllElements();

				if (listInputs != null)
				{
					int i = numTable[4];
					while (i < listInputs.length)
					{
						String entry = listInputs[i].getString().trim();
						// Blank entries are dropped while order is kept; for example, fields "a",
						// "", "b" store [a, b].
						if (entry.length() > 0) { Settings.names.addElement(entry); }
						i++;
					}
				}
			}
			else
			{
				// Empty or whitespace-only text shows a message and leaves the form open without
				// saving.
				if (textInput == null || textInput.getString().trim().length() == 0)
				{
					Settings.showMessage(emptyText);
					return;
				}
				Settings.sourceName = textInput.getString().trim();
				// In this mode the stored list of names is cleared.
				Settings.names.removeAllElements();
			}

			// Settings are applied before they are saved, and the confirmation is shown last.
			Settings.applySource();
			Settings.saveSource();
			Settings.showMessage(savedMsg);
		}

		// Runs for Cancel as well, but not when a failed check has returned above.
		current = null;
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);

	}
	public void itemStateChanged(Item item)
	{

		// Only mode changes rebuild the inputs; a category change does nothing here.
		if (item == dataGroup)
		{
			updateInputs(dataGroup.getSelectedIndex());
		}
	}
	// Rebuilds the input fields below the two choice groups for the given mode.
	private void updateInputs(int mode)
	{

		// Deletes the last item until numTable[3] items remain, so the leading groups survive.
		while (size() > numTable[3]) { delete(size() - numTable[1]); }
		listInputs = null;
		textInput = null;

		if (mode == 0) {
			listInputs = new TextField[numTable[5]];
			int i = numTable[4];
			while (i < numTable[5])
			{
				// Fields past the end of the stored list start empty.
				String value = i < Settings.names.size()
					? (String) Settings.names.elementAt(i)
					: "";
				// The label is listTextbox followed by i+numTable[1] and a colon; the maximum size
				// is numTable[6] and the constraints are numTable[4].
				listInputs[i] = new TextField(listTextbox + (i + numTable[1]) + ":", value, numTable[6], numTable[4]);
				append(listInputs[i]);
				i++;
			}
			return;
		}
		// The prefill depends on the stored Settings.sourceMode, not on the mode argument, so it
		// appears only when the saved mode equals numTable[1].
		String value_2 = (Settings.sourceName != null && Settings.sourceMode == numTable[1])
			? Settings.sourceName
			: "";
		textInput = new TextField(charName, value_2, numTable[6], numTable[4]);
		append(textInput);
	}
	// Last two bytes hold a checksum of the decoded text; a mismatch yields "".
	private static String decode(byte[] encrypted) { if (opaqueGuard != opaqueGuard) { return null; }

		// Bytes are indexed by i&0x0F and (i*7+3)&0x0F, so the key must have at least 16 entries.
		byte[] key = new byte[]{};
		int dataLen = encrypted.length - 2;
		byte[] decrypted = new byte[dataLen];

		for (int i = 0; i < dataLen; i++) {
			int d = encrypted[i] & 0xFF;
			int pos = (i * 13) & 0xFF;
			// Each byte is XORed with (i*13)&0xFF and with one key byte, then a second key byte is
			// subtracted modulo 256.
			decrypted[i] = (byte)((d ^ pos ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
		}

		int checksum = 0;
		for (int i = 0; i < dataLen; i++) {
			// A base-31 rolling hash kept to 16 bits, compared with the big-endian value in the
			// last two input bytes.
			checksum = (checksum * 31 + (decrypted[i] & 0xFF)) & 0xFFFF;
		}

		int stored = ((encrypted[dataLen] & 0xFF) << 8) | (encrypted[dataLen + 1] & 0xFF);
		if (checksum != stored) {
			return "";
		}

		try {
			// Returns "" if UTF-8 decoding throws.
			return new String(decrypted, 0, dataLen, "UTF-8");
		}
		catch (Exception e) {
			return "";
		}
	}
}

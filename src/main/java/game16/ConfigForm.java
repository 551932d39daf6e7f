/*
 * Edits and stores an on/off flag and two integer settings held in Settings2. getInstance lazily
 * builds one form whose widgets are seeded from Settings2. Saving parses the widgets back into
 * Settings2 and writes them as a newline-separated record, which loadSettings reads back into
 * Settings2. A command on the form clears the cached instance, and so does a load that finds a
 * non-empty record, so the next getInstance rebuilds from current Settings2 values. The static
 * block must run initStrings before initConstants, because the constants are unpacked from a
 * decoded string and the constructor, split and the settings methods all index them.
 */
package game16;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ConfigForm extends Form implements CommandListener {
    
    private static String titleText;
    
    
    private static String saveLabel;
    private static String cancelLabel;
    private static String choiceLabel;
    
    
    private static String valueFieldLabel;
    private static String secondFieldLabel;
    
    
    /**
     * Record name shared by loadSettings and saveSettings, so both read and write the same stored
     * entry.
     */
    private static String storageKey;
    
    
    private static String afterSaveMessage;
    
    private final Command saveCommand;
    private final Command cancelCommand;
    
    
    private final ChoiceGroup flagGroup;
    
    private final TextField valueField;
    
    private final TextField secondValueField;
    /**
     * Cached form returned by getInstance; reset to null after any command and after a non-empty
     * load so stale field contents are not reused.
     */
    private static ConfigForm instance;
    
    private ConfigForm() {
	super(ConfigForm.titleText);
	this.saveCommand = new Command(saveLabel, constants[0], constants[1]);
	this.cancelCommand = new Command(cancelLabel, constants[2], constants[3]);
	int choiceType = constants[3];
	String[] items = new String[constants[1]];
	items[constants[4]] = choiceLabel;
	this.flagGroup = new ChoiceGroup("", choiceType, items, null);
	if (Settings2.configEnabled) {
	    this.flagGroup.setSelectedIndex(constants[4], constants[1] != 0);
	}
	this.append(this.flagGroup);
	// A negative stored value is shown as "0" rather than as its digits, e.g. configValue -3
	// displays "0"; the second field below follows the same rule.
	this.valueField = new TextField(valueFieldLabel, Settings2.configValue >= 0 ? String.valueOf(Settings2.configValue) : "0", constants[2], constants[3]);
	this.append(this.valueField);
	this.secondValueField = new TextField(secondFieldLabel, Settings2.secondConfigValue >= 0 ? String.valueOf(Settings2.secondConfigValue) : "0", constants[2], constants[3]);
	this.append(this.secondValueField);
	this.addCommand(this.saveCommand);
	this.addCommand(this.cancelCommand);
	this.setCommandListener(this);
    }
    
    public static void loadSettings() {
	String record;
	// A missing or empty record leaves Settings2 untouched and returns before instance is cleared.
	if ((record = RMS.loadRecord(storageKey)) == null || record.length() == 0) {
	    return;
	}
	String[] parts;
	// A record with fewer than constants[2] pieces is ignored as a whole; otherwise each number
	// that fails to parse falls back to constants[5] on its own.
	if ((parts = ConfigForm.split(record, "\n")).length >= constants[2]) {
	    Settings2.configEnabled = "1".equals(parts[constants[4]]);
	    try {
		Settings2.configValue = Integer.parseInt(parts[constants[1]]);
	    }
	    catch (Exception e) {
		Settings2.configValue = constants[5];
	    }
	    try {
		Settings2.secondConfigValue = Integer.parseInt(parts[constants[3]]);
	    }
	    catch (Exception e) {
		Settings2.secondConfigValue = constants[5];
	    }
	}
	instance = null;
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
	if (command == this.saveCommand) {
	    this.saveSettings();
	}
	// Save and any other command, such as cancel, both return to the main menu; cancel discards
	// edits because Settings2 is only written by saveSettings.
	Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
	instance = null;
    }
    
    private static void initStrings() {
	titleText = decodeString(new byte[]{});
	saveLabel = decodeString(new byte[]{});
	cancelLabel = decodeString(new byte[]{});
	choiceLabel = decodeString(new byte[]{});
	valueFieldLabel = decodeString(new byte[]{});
	secondFieldLabel = decodeString(new byte[]{});
	storageKey = decodeString(new byte[]{});
	afterSaveMessage = decodeString(new byte[]{});
	constantsData = decodeString(new byte[]{});
    }

    // Decodes an obfuscated UTF-8 string; yields "" when the trailing two-byte checksum does not match.
    private static String decodeString(byte[] data) {
	int len = data.length - 2;
	byte[] key = new byte[]{};
	byte[] buf = new byte[len];
	for (int i = 0; i < len; i++) {
	    // Each output byte is the input byte XORed with (i * 13) and the key byte at ((i * 7) + 3)
	    // mod 16, minus the key byte at i mod 16, all mod 256; the last two input bytes are not
	    // decoded.
	    buf[i] = (byte)((
	        ((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0x0F] & 0xFF))
	        - (key[i & 0x0F] & 0xFF)
	    ) & 0xFF);
	}
	// Checksum is a base-31 rolling hash of the decoded bytes kept to 16 bits, compared with the
	// trailing two bytes read high byte first.
	int cs = 0;
	for (int i = 0; i < len; i++) {
	    cs = (cs * 31 + (buf[i] & 0xFF)) & 0xFFFF;
	}
	int exp = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
	if (cs != exp) return "";
	try { return new String(buf, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static int[] constants;
    // Unpacks the integer constants, four chars per value, from the decoded data string.
    private static void initConstants() {
	String s = constantsData;
	// Characters past the last full group of four are ignored, e.g. a 10-char string yields two
	// constants.
	int n = s.length() / 4;
	constants = new int[n];
	for (int i = 0; i < n; i++) {
	    // The first char lands in the top byte; chars with codes 0, 0, 1, 2 give (1 << 8) | 2 =
	    // 258.
	    constants[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
	}
    }

    private static String constantsData;

    // Splits s at each delimiter; a trailing empty piece is not added.
    private static String[] split(String s, String delimiter) {
	ItemList itemList = new ItemList();
	int start = constants[4];
	int end;
	// Loops until indexOf returns the value in constants[5]; adjacent delimiters still add an
	// empty piece between them.
	while ((end = s.indexOf(delimiter, start)) != constants[5]) {
	    itemList.addElement(s.substring(start, end));
	    start = end + delimiter.length();
	}
	if (start < s.length()) {
	    itemList.addElement(s.substring(start));
	}
	String[] array = new String[itemList.size()];
	for (int i = constants[4]; i < itemList.size(); ++i) {
	    array[i] = itemList.elementAt(i);
	}
	return array;
    }

    private void saveSettings() {
	// Widget contents replace the Settings2 values; blank or non-numeric text, trimmed first,
	// becomes constants[5].
	Settings2.configEnabled = this.flagGroup.isSelected(constants[4]);
	try {
	    Settings2.configValue = Integer.parseInt(this.valueField.getString().trim());
	}
	catch (Exception e) {
	    Settings2.configValue = constants[5];
	}
	try {
	    Settings2.secondConfigValue = Integer.parseInt(this.secondValueField.getString().trim());
	}
	catch (Exception e) {
	    Settings2.secondConfigValue = constants[5];
	}
	// Writes flag, value and second value separated by newlines, the layout loadSettings splits
	// back, e.g. enabled with 42 and 7 is stored as "1\n42\n7".
	RMS.saveRecord(storageKey, (Settings2.configEnabled ? "1" : "0") + "\n" + Settings2.configValue + "\n" + Settings2.secondConfigValue);
	// Set only after the record is written, together with the logged afterSaveMessage.
	Settings2.configState = constants[5];
	Settings2.logMessage(afterSaveMessage);
    }

    public static ConfigForm getInstance() {
	if (instance == null) {
	    instance = new ConfigForm();
	}
	return instance;
    }

    static {
	initStrings();
	initConstants();
    }
}

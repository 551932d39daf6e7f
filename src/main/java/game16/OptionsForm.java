/*
 * Edits an on/off toggle plus a row of integer fields whose count is constants[0], seeded from
 * Settings2.optionsEnabled and Settings2.optionValues. Saving writes the parsed values back into
 * Settings2, stores them as one semicolon-separated record under recordKey and logs
 * afterSaveMessage. Every command returns to the main menu. Each constructor call builds a fresh
 * form. The first static block decodes strings and the second unpacks constants from one of them,
 * so both must run before any constructor, which indexes constants throughout.
 */
package game16;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm extends Form implements CommandListener {
    
    private static String titleText;
    
    
    private static String saveLabel;
    private static String backLabel;
    private static String choiceLabel;
    
    
    private static String afterSaveMessage;

    private final Command saveCommand;
    private final Command backCommand;
    
    
    private final ChoiceGroup toggleGroup;
    private final TextField[] textFields;
    
    static {
	initStrings();
    }
    
    public OptionsForm() {
	super(titleText);
	// One field per option; constants[0] also sets the minimum optionValues length that saving
	// requires.
	this.textFields = new TextField[constants[0]];
	this.saveCommand = new Command(saveLabel, constants[1], constants[2]);
	this.backCommand = new Command(backLabel, constants[3], constants[4]);
	int choiceType = constants[4];
	String[] items = new String[constants[2]];
	items[constants[5]] = choiceLabel;
	this.toggleGroup = new ChoiceGroup("", choiceType, items, null);
	if (Settings2.optionsEnabled) {
	    this.toggleGroup.setSelectedIndex(constants[5], constants[2] != 0);
	}
	this.append(this.toggleGroup);
	for (int i = constants[5]; i < constants[0]; ++i) {
	    // A null or too-short optionValues array falls back to constants[6] for the missing
	    // indices instead of failing.
	    int value = Settings2.optionValues != null && i < Settings2.optionValues.length ? Settings2.optionValues[i] : constants[6];
	    // Label is fieldPrefix, then the index offset by constants[2], then fieldSuffix.
	    this.textFields[i] = new TextField(new StringBuilder(fieldPrefix).append(i + constants[2]).append(fieldSuffix).toString(), String.valueOf(value), constants[7], constants[4]);
	    this.append(this.textFields[i]);
	}
	this.addCommand(this.saveCommand);
	this.addCommand(this.backCommand);
	this.setCommandListener(this);
    }
    
    @Override
    public void commandAction(Command command, Displayable displayable) {
	if (command == this.saveCommand) {
	    Settings2.optionsEnabled = this.toggleGroup.isSelected(constants[5]);
	    // A null or shorter array is replaced by a new one of length constants[0] so the loop
	    // below can index up to that bound.
	    if (Settings2.optionValues == null || Settings2.optionValues.length < constants[0]) {
		Settings2.optionValues = new int[constants[0]];
	    }
	    StringBuffer buffer = new StringBuffer(Settings2.optionsEnabled ? "1" : "0");
	    for (int i = constants[5]; i < constants[0]; ++i) {
		try {
		    // Blank or non-numeric text, after trimming, becomes constants[6], the same default
		    // the constructor shows.
		    Settings2.optionValues[i] = Integer.parseInt(this.textFields[i].getString().trim());
		}
		catch (Exception e) {
		    Settings2.optionValues[i] = constants[6];
		}
		// Record starts with "1" or "0" for the toggle, then ";" before each value, e.g. toggle on
		// with values 5 and 9 gives "1;5;9".
		buffer.append(";").append(Settings2.optionValues[i]);
	    }
	    RMS.saveRecord(recordKey, buffer.toString());
	    Settings2.logMessage(afterSaveMessage);
	}
	// Reached on every command, so back discards edits without touching Settings2 or the record.
	Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }
    
    // Decodes an obfuscated UTF-8 string; yields "" when the trailing two-byte checksum does not match.
    private static String decodeString(byte[] data) {
	int len = data.length - 2;
	byte[] key = new byte[]{};
	byte[] buf = new byte[len];
	for (int i = 0; i < len; i++) {
	    // Same byte transform as the checksum-guarded decoder: XOR with (i * 13) and one key byte,
	    // minus another key byte, mod 256.
	    buf[i] = (byte)((
	        ((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0x0F] & 0xFF))
	        - (key[i & 0x0F] & 0xFF)
	    ) & 0xFF);
	}
	int cs = 0;
	for (int i = 0; i < len; i++) {
	    cs = (cs * 31 + (buf[i] & 0xFF)) & 0xFFFF;
	}
	// The expected 16-bit checksum sits in the last two bytes, high byte first.
	int exp = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
	if (cs != exp) return "";
	try { return new String(buf, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static void initStrings() {
	titleText = decodeString(new byte[]{});
	saveLabel = decodeString(new byte[]{});
	backLabel = decodeString(new byte[]{});
	choiceLabel = decodeString(new byte[]{14, -14, 5, -35, -100, 44, -120, 16, 41, -8, 49, -16, -9, 5, 9, 51, 1, -31, -122, -110, 39, 0});
	fieldPrefix = decodeString(new byte[]{});
	fieldSuffix = decodeString(new byte[]{});
	recordKey = decodeString(new byte[]{});
	afterSaveMessage = decodeString(new byte[]{});
	constantsData = decodeString(new byte[]{});
    }
    
    private static int[] constants;
    // Unpacks the integer constants, four chars per value, from the decoded data string.
    private static void initConstants() {
	String s = constantsData;
	int n = s.length() / 4;
	constants = new int[n];
	for (int i = 0; i < n; i++) {
	    // First char fills the top byte, so chars 0, 0, 1, 2 give 258.
	    constants[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
	}
    }
    

    private static String constantsData;
    private static String recordKey;
    private static String fieldPrefix;
    private static String fieldSuffix;

    static {
	// Runs after the first static block, so constantsData is already decoded when it is unpacked.
	initConstants();
    }
}

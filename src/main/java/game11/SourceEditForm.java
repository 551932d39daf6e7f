/*
 * Lets the user pick the source flag and a key source mode, then edit either a list of preset
 * names or one custom name, depending on the mode. The two choice groups are appended first.
 * refreshFields deletes the items after the first constants[3] and appends the text fields for the
 * given mode, and itemStateChanged calls it whenever the mode choice changes. On apply,
 * commandAction copies both choices into Settings2 and checks the mode's input. If the input is
 * valid, it updates names and customName, calls applyChanges and persist, and posts a status.
 * Invalid input leaves the form open; otherwise the form is dropped and the main menu shown.
 */
package game11;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/** Form for editing the source flag, the source mode and the names that go with it. */
public final class SourceEditForm extends Form implements CommandListener, ItemStateListener {
    private static String backLabel;
	/** Back command. */
	private final Command backCommand;
    /** Choice for the flag selection. */
	private final ChoiceGroup flagChoice;
    private static String option1Label;
    private static String option0Label;
	/** Packed source of {@link #constants}, four chars per value. */
	private static String constantTable;
    private static String itemLabelPrefix;
    /**
     * Set by show and cleared in commandAction on any command that leaves the form, so each show
     * builds a fresh form from the current Settings2.
     */
    private static SourceEditForm instance;
    private static String customLabel;
	/** Custom name field, present in custom mode only. */
	private TextField customField;
	/** Name fields, present in preset mode only. */
	private TextField[] presetFields;
	private static String customOption;
	/** Only ever compared with itself. */
	private static int opaqueCheck;
	private static String appliedMessage;
	private static String missingPresetMessage;
	/** Apply label. */
	private static String applyLabel;
	/** Apply command. */
	private final Command applyCommand;
    private static String title;
    private static String flagLabel;
    /** Numeric constants unpacked from {@link #constantTable}. */
	private static int[] constants;
	/** Choice between preset and custom mode. */
	private final ChoiceGroup modeChoice;
	private static String presetOption;
	private static String emptyCustomMessage;
	private static String modeLabel;
	
	static {
	    initStrings();
	    initConstants();
	}
	
	/** Creates a Source Edit Form. */
	private SourceEditForm() {
		super(title);
        applyCommand = new Command(applyLabel, constants[0], constants[1]);
        backCommand = new Command(backLabel, constants[2], constants[3]);
		// The array is sized by constants[3], with slots constants[4] and constants[1] filled. The
		// same constants[3] is the count of leading items that refreshFields keeps.
		String[] flagOptions = new String[constants[3]];
		flagOptions[constants[4]] = option0Label;
		flagOptions[constants[1]] = option1Label;
		flagChoice = new ChoiceGroup(flagLabel, constants[1], flagOptions, null);
		// A true flag selects the constants[4] entry and a false flag the constants[1] entry.
		flagChoice.setSelectedIndex(Settings2.sourceFlag ? constants[4] : constants[1], constants[1] != 0);
		append(flagChoice);
		String[] modeOptions = new String[constants[3]];
		modeOptions[constants[4]] = presetOption;
		modeOptions[constants[1]] = customOption;
		modeChoice = new ChoiceGroup(modeLabel, constants[1], modeOptions, null);
		// Mode 0 selects the preset entry, and any other stored mode selects the custom entry.
		modeChoice.setSelectedIndex(Settings2.keySourceMode == 0 ? constants[4] : constants[1], constants[1] != 0);
		append(modeChoice);
		refreshFields(Settings2.keySourceMode);
		addCommand(applyCommand);
		addCommand(backCommand);
		setCommandListener(this);
		setItemStateListener(this);
	}

	/** Creates a new form and displays it. */
	public static void show() { if(opaqueCheck != opaqueCheck){int unused=opaqueCheck;} instance = new SourceEditForm(); Display.getDisplay(GameMidlet.instance).setCurrent(instance); }

    /**
     * All labels and messages, plus the constant table, are decoded here, with the table last so
     * initConstants can read it.
     */
    private static void initStrings() { if(opaqueCheck != opaqueCheck){int unused=opaqueCheck;}
        title=decodeString(new byte[]{});
        applyLabel=decodeString(new byte[]{});
        backLabel=decodeString(new byte[]{});
        flagLabel=decodeString(new byte[]{});
        option0Label=decodeString(new byte[]{});
        option1Label=decodeString(new byte[]{});
        modeLabel=decodeString(new byte[]{});
        presetOption=decodeString(new byte[]{});
        customOption=decodeString(new byte[]{});
        itemLabelPrefix=decodeString(new byte[]{});
        customLabel=decodeString(new byte[]{});
        missingPresetMessage=decodeString(new byte[]{});
        emptyCustomMessage=decodeString(new byte[]{});
        appliedMessage=decodeString(new byte[]{});
        constantTable=decodeString(new byte[]{}); }
    /**
     * Four chars make one int, highest first: chars 0,0,0,5 give 5. Any trailing partial group is
     * ignored.
     */
    private static void initConstants() { if(opaqueCheck != opaqueCheck){int unused=opaqueCheck;} String d=constantTable; int n=d.length()/4; constants=new int[n]; for(int i=0;i<n;i++){ constants[i]=(d.charAt(i*4)<<24)|(d.charAt(i*4+1)<<16)|(d.charAt(i*4+2)<<8)|d.charAt(i*4+3); } }

	/** Handles a Command action from the MIDP UI. @param c active command @param d active displayable */
	@Override
	public void commandAction(Command c, Displayable d) {
	    if(opaqueCheck != opaqueCheck){ }
		if (c == applyCommand) {
			// Index 0 maps to the low bit of constants[1], and any other index maps to the low bit
			// of constants[4].
			Settings2.sourceFlag = (flagChoice.getSelectedIndex() == 0) ? ((constants[1] & 1) != 0) : ((constants[4] & 1) != 0);
			// Stores the raw index, so mode 0 means preset in refreshFields and any other value
			// means custom.
			Settings2.keySourceMode = modeChoice.getSelectedIndex();
			if (Settings2.keySourceMode == 0) {
				Actor p = Actor.getInstance();
				// Returns without leaving the form or persisting, but sourceFlag and keySourceMode
				// have already been written to Settings2.
				if (p == null || p.displayName == null) { Settings2.setStatus(missingPresetMessage); return; }
				// In preset mode, customName takes the actor's display name.
				Settings2.customName = p.displayName;
				Settings2.names.removeAllElements();
				// Blank fields are skipped, so entries a, blank, b become the list [a, b]. Later
				// names then move up one slot when the form is next built.
				if (presetFields != null) for (int i = constants[4]; i < presetFields.length; i++) { String n = presetFields[i].getString().trim(); if (n.length() > 0) Settings2.names.addElement(n); }
			} else {
				// Whitespace-only input counts as empty and keeps the form open with a message.
				if (customField == null || customField.getString().trim().length() == 0) { Settings2.setStatus(emptyCustomMessage); return; }
				Settings2.customName = customField.getString().trim();
				// Custom mode keeps no preset names.
				Settings2.names.removeAllElements();
			}
			// The success status is set only after both applyChanges and persist return.
			Settings2.applyChanges();
			Settings2.persist();
			Settings2.setStatus(appliedMessage);
		}
		// Dropped for apply and back alike, so show must create the next form.
		instance = null;
		Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
	}

	/** Rebuilds the fields when the mode choice changes. @param item changed item */
	public void itemStateChanged(Item item) { if(opaqueCheck != opaqueCheck){int unused=opaqueCheck;} if (item == modeChoice) refreshFields(modeChoice.getSelectedIndex()); }

	/** Replaces the fields below the two choices with those for the given mode. @param mode selected mode */
	private void refreshFields(int mode) {
	    if(opaqueCheck != opaqueCheck){ }
		while (size() > constants[3]) delete(size() - constants[1]);
		// The loop above removes every item past the first constants[3]. Clearing both references
		// means commandAction sees only the fields built for the current mode.
		presetFields = null;
		customField = null;
		if (mode == 0) {
			// There are constants[5] preset slots, each prefilled by position from names and left
			// blank past its end.
			presetFields = new TextField[constants[5]];
			for (int i = constants[4]; i < constants[5]; i++) {
				String v = i < Settings2.names.size() ? (String)Settings2.names.elementAt(i) : "";
				// Labels are numbered from i + constants[1], and each field gets size constants[6]
				// and constraints constants[4].
				presetFields[i] = new TextField(itemLabelPrefix + (i + constants[1]) + ":", v, constants[6], constants[4]);
				append(presetFields[i]);
			}
		} else {
			// Prefilled only when the stored keySourceMode equals constants[1] and customName is
			// set; otherwise the custom field starts blank.
			String v = Settings2.customName == null || Settings2.keySourceMode != constants[1] ? "" : Settings2.customName;
			customField = new TextField(customLabel, v, constants[6], constants[4]);
			append(customField);
		}
	}

	/**
	 * Each byte is XORed with (i*13)&0xff and a key byte at (i*7+3)&0xf, then the key byte at
	 * i&0xf is subtracted, modulo 256. The result is checked against the trailing big-endian
	 * 16-bit hash.
	 */
	private static String decodeString(byte[] data) {
	    if(opaqueCheck != opaqueCheck){ }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((((data[i]&0xff) ^ ((i*13)&0xff) ^ (key[(i*7 + 3)&0xf]&0xff)) - (key[i&0xf]&0xff)) & 0xff);
        }
        int expected = 0;
        // The hash is h*31 + byte modulo 65536, so bytes 1,2 give 1*31+2 = 33.
        for (int i = 0; i < len; i++) expected = (expected * 31 + (out[i]&0xff)) & 0xffff;
        int actual = ((data[len]&0xff) << 8) | (data[len+1]&0xff);
        // A mismatch returns an empty string, so the matching label or message shows blank.
        if (expected != actual) return "";
        try { return new String(out, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
}

/*
 * Shows a feature toggle and four numeric fields (start, limit, step, count) loaded from
 * Settings2, and writes them back on save. The static block decodes the labels and the packed
 * table, then unpacks the table into constants, which supply command types, choice and field
 * settings, and fallback values. On save, commandAction parses each field through parseField,
 * clamps limit and count, and stores a semicolon-joined record through RMS.write. It then either
 * refreshes Settings2.cachedKey or sets useDefault and Delay.suspended, and posts a status
 * message. Save and cancel both end on MainMenu.instance, and getInstance hands out one shared
 * form.
 */
package game11;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2 extends Form implements CommandListener {
    /** Limit value field. */
	private final TextField limitField;
	/**
	 * Built once by getInstance and reused, so the values the constructor loads are not read from
	 * Settings2 again on later displays.
	 */
	private static SettingsForm2 instance;
	/** Prefix of the saved status message. */
	private static String messagePrefix;
	private static String startLabel;
    /** Numeric constants unpacked from {@link #constantTable}. */
	private static int[] constants;
    private static String saveLabel;
    /** Start value field. */
	private final TextField startField;
	private static String separatorText;
	/** Save command. */
	private final Command saveCommand;
	/**
	 * Record name passed to RMS.write on each save.
	 */
	private static String storageKey;
	/** Step value field. */
	private final TextField stepField;
	private static String title;
	private static String stepLabel;
	private static String enableOption;
	/** Feature toggle group. */
	private final ChoiceGroup enableChoice;
	private static String limitLabel;
	private static String countLabel;
	private static String disabledText;
	private static int opaqueCheck;
	/**
	 * Read by initConstants, so it must be decoded before that runs; it is the last value set in
	 * initStrings.
	 */
	private static String constantTable;
	private static String enabledPrefix;
	/** Count value field. */
	private final TextField countField;
	private static String cancelText;
	
	static {
	    // Strings come first because initConstants unpacks constantTable, which initStrings fills.
	    initStrings();
	    initConstants();
	}
	
	/** Creates a Settings Form 2. */
	private SettingsForm2() {
		super(title);
        // The constants give each Command's type and priority. Indices 2 and 3 also serve as every
        // text field's size and constraints, so changing one of them changes both uses.
        saveCommand = new Command(saveLabel, constants[0], constants[1]);
        cancelCommand = new Command(cancelText, constants[2], constants[3]);
		
		// Feature toggle
		String[] enableOptions = new String[constants[1]];
		enableOptions[constants[4]] = enableOption;
		// Only slot constants[4] of the option array is filled, and the group's type comes from
		// constants[3].
		enableChoice = new ChoiceGroup("", constants[3], enableOptions, null);
		// When enabledState is false no call is made, so the group keeps its default selection.
		if (Settings2.enabledState) enableChoice.setSelectedIndex(constants[4], constants[1] != 0);
		append(enableChoice);
		
		// Start and step pass through intToText, so a negative stored value shows as an empty
		// field, which parseField later turns into constants[5]. Limit and count always show their
		// number.
		startField = new TextField(startLabel, intToText(Settings2.startValue), constants[2], constants[3]);
		append(startField);
		
		limitField = new TextField(limitLabel, String.valueOf(Settings2.limitValue), constants[2], constants[3]);
		append(limitField);
		
		stepField = new TextField(stepLabel, intToText(Settings2.stepValue), constants[2], constants[3]);
		append(stepField);
		
		countField = new TextField(countLabel, String.valueOf(Settings2.countValue), constants[2], constants[3]);
		append(countField);
		
		addCommand(saveCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	/** Cancel command. */
	private final Command cancelCommand;

    /**
     * Packs four chars into one int, highest first: chars 0,0,1,2 give 1<<8 | 2 = 258. Because n
     * is length/4, trailing chars short of a full group of four are ignored.
     */
    private static void initConstants() { if(opaqueCheck != opaqueCheck){int unused=opaqueCheck;} String d=constantTable; int n=d.length()/4; constants=new int[n]; for(int i=0;i<n;i++){ constants[i]=(d.charAt(i*4)<<24)|(d.charAt(i*4+1)<<16)|(d.charAt(i*4+2)<<8)|d.charAt(i*4+3); } }

	/**
	 * For example, 7 becomes "7" while -1 becomes an empty string.
	 */
	private static String intToText(int value) { if(opaqueCheck != opaqueCheck){int unused=opaqueCheck;} return value >= 0 ? String.valueOf(value) : ""; }

	/**
	 * Text that is blank after trim returns constants[5], not the fallback; text that
	 * Integer.parseInt rejects returns the fallback. " 12 " gives 12, "x" gives the fallback.
	 */
	private static int parseField(TextField field, int fallback) { if(opaqueCheck != opaqueCheck){int unused=opaqueCheck;} try { String text = field.getString().trim(); return text.length()==0 ? constants[5] : Integer.parseInt(text); } catch(Exception e) { return fallback; } }

	/** Handles a Command action from the MIDP UI. @param c active command @param d active displayable */
	@Override
	public void commandAction(Command c, Displayable d) {
        if(opaqueCheck != opaqueCheck){ }
		if (c == saveCommand) {
			Settings2.startValue = parseField(startField, constants[5]);
			// Limit and count are clamped below at constants[4], and a non-numeric entry also
			// yields constants[4] through the fallback.
			Settings2.limitValue = Math.max(constants[4], parseField(limitField, constants[4]));
			Settings2.stepValue = parseField(stepField, constants[5]);
			Settings2.countValue = Math.max(constants[4], parseField(countField, constants[4]));
			Settings2.enabledState = enableChoice.isSelected(constants[4]);
			// Stored as five semicolon-separated fields, start;limit;step;count;flag, such as
			// 5;10;2;3;1, with the flag written as 1 or 0.
			RMS.write(storageKey, Settings2.startValue + ";" + Settings2.limitValue + ";" + Settings2.stepValue + ";" + Settings2.countValue + ";" + (Settings2.enabledState ? "1" : "0"));
			if (Settings2.enabledState) {
				// The cached key is rebuilt only when the feature is enabled and start is
				// nonnegative; otherwise the previous cachedKey stays.
				if (Settings2.startValue >= 0) Settings2.cachedKey = Settings2.computeKey(Settings2.startValue, Settings2.limitValue);
			} else {
				// On disable, useDefault and Delay.suspended both take the value constants[4] !=
				// 0.
				Settings2.useDefault = constants[4] != 0;
				Delay.suspended = constants[4] != 0;
			}
			// Start and limit are joined with nothing between them, as are step and count, and
			// separatorText sits between the two pairs.
			Settings2.setStatus(messagePrefix + (Settings2.enabledState ? (enabledPrefix + Settings2.startValue + "" + Settings2.limitValue + separatorText + Settings2.stepValue + "" + Settings2.countValue + ")") : disabledText));
		}
		// Reached for save and cancel alike, so any command returns to the main menu.
		Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
	}

	/**
	 * Reverses a byte mix. Each byte is XORed with (i*13)&0xff and with a key byte at (i*7+3)&0xf,
	 * then the key byte at i&0xf is subtracted, modulo 256. The last two input bytes hold a
	 * big-endian 16-bit checksum.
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
        // Rolling hash modulo 65536: bytes 65,66 give 65*31+66 = 2081, so the trailer would have
        // to be 0x08,0x21.
        for (int i = 0; i < len; i++) expected = (expected * 31 + (out[i]&0xff)) & 0xffff;
        int actual = ((data[len]&0xff) << 8) | (data[len+1]&0xff);
        // A checksum mismatch or encoding failure yields an empty string instead of an exception,
        // so a label goes blank rather than failing class setup.
        if (expected != actual) return "";
        try { return new String(out, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

	public static SettingsForm2 getInstance() { if(opaqueCheck != opaqueCheck){int unused=opaqueCheck;} if (instance == null) instance = new SettingsForm2(); return instance; }

	/**
	 * Each value goes through decodeString, so a corrupt entry shows as an empty string rather
	 * than failing.
	 */
	private static void initStrings() { if(opaqueCheck != opaqueCheck){int unused=opaqueCheck;}
		title=decodeString(new byte[]{});
		saveLabel=decodeString(new byte[]{});
		cancelText=decodeString(new byte[]{});
		enableOption=decodeString(new byte[]{});
		startLabel=decodeString(new byte[]{});
		limitLabel=decodeString(new byte[]{});
		stepLabel=decodeString(new byte[]{});
		countLabel=decodeString(new byte[]{});
		storageKey=decodeString(new byte[]{});
		messagePrefix=decodeString(new byte[]{});
		enabledPrefix=decodeString(new byte[]{});
		separatorText=decodeString(new byte[]{});
		disabledText=decodeString(new byte[]{});
		constantTable=decodeString(new byte[]{}); }
}

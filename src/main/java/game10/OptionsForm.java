/*
 * Form that lets the user switch a mode and pick one of two units, writes the choice into
 * GameState, then returns to GameCanvas2. The constructor builds two ChoiceGroups and an apply and
 * a cancel command, and preselects options from GameState.modeEnabled and modeUnit. commandAction
 * acts only on the apply command. Depending on the mode choice, it either resets the mode flag
 * while the mode is on, or starts the mode: it stores the unit, zeroes the counters, restarts the
 * clock, and posts a notice and a log line. Labels and constants are decoded in the static
 * initializer before any instance exists.
 */
package game10;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class OptionsForm extends Form implements CommandListener {
	
	private ChoiceGroup modeGroup;
	private ChoiceGroup unitGroup;
	private Command applyCommand;

	/**
	 * Constants unpacked from numberData. Indexes 0 to 4 supply option positions, array sizes,
	 * command types and priorities.
	 */
	private static int[] numbers;
	
	private static String formTitle;
	private static String modeOptionFirst;
	private static String modeOptionB;
	private static String unitTitle;
	private static String unitOptionFirst;
	private static String unitOptionSecond;
	private static String applyCommandText;
	private static String cancelCommandText;
	private static String appliedPrefix;
	private static String statusPrefix;
	private static String statusMiddle;
	private static String statusSuffix;
	private static String separator;
	private static String modeNameFirst;
	private static String modeNameSecond;
	private static String restoreStatus;
	private static String resetStatus;
	private static String resetLog;
	
	private static String numberData;
	private static int guard;

	static {
		// initStrings must run first because initNumbers reads numberData.
		initStrings();
		initNumbers();
	}
	
    public OptionsForm() {
        // The static text is already decoded here, since the static initializer runs before any
        // constructor.
        super(formTitle);
        // Both option arrays get numbers[1] slots, filled at positions numbers[2] and numbers[0].
        String[] modeOptions = new String[numbers[1]];
        modeOptions[numbers[2]] = modeOptionFirst;
        modeOptions[numbers[0]] = modeOptionB;
        // numbers[0] serves both as the choice type and as an option position, and the mode
        // group's title reuses its first option text.
        modeGroup = new ChoiceGroup(modeOptionFirst, numbers[0], modeOptions, null);
        append(modeGroup);
        String[] unitOptions = new String[numbers[1]];
        unitOptions[numbers[2]] = unitOptionFirst;
        unitOptions[numbers[0]] = unitOptionSecond;
        unitGroup = new ChoiceGroup(unitTitle, numbers[0], unitOptions, null);
        append(unitGroup);

        // applyCommand is kept in a field so commandAction can recognise it by identity. The
        // cancel command is not stored, so it falls straight through to the display switch.
        this.applyCommand = new Command(applyCommandText, numbers[3], numbers[2]);

        addCommand(applyCommand);
        addCommand(new Command(cancelCommandText, numbers[4], numbers[2]));
        setCommandListener(this);

        // An enabled mode preselects position numbers[2], otherwise numbers[0]. modeUnit is used
        // directly as an index, so it must lie within the unit group's options.
        modeGroup.setSelectedIndex(GameState.modeEnabled ? numbers[2] : numbers[0], numbers[0] != 0);
        unitGroup.setSelectedIndex(GameState.modeUnit, numbers[0] != 0);
    }

    @Override
    public void commandAction(Command cmd, Displayable dis) {
        if (guard != guard) { }
        if (cmd == applyCommand) {
        		int modeIndex = modeGroup.getSelectedIndex();
        		int unitIndex = unitGroup.getSelectedIndex();

                // The option at numbers[0] is the one preselected when the mode is off. The flag
                // change, notice and log happen only if the mode is currently on.
                if (modeIndex == numbers[0]) {
                    if (GameState.modeEnabled) {
                        GameState.modeEnabled = numbers[2] != 0;
                        GameState.showNotice(resetStatus);
                        GameState.appendLog(resetLog);
                    }
                } else {
                    // An active Screen2 is dropped before the mode starts, with its own notice and
                    // log line.
                    if (GameState.activeScreen instanceof Screen2) {
                        GameState.showNotice(restoreStatus);
                        GameState.activeScreen = null;
                        GameState.appendLog(statusSuffix);
                    }
                    // Starting always zeroes modeTotal and modeCount and restarts modeStartTime,
                    // even if the mode was already on with the same unit.
                    GameState.modeEnabled = numbers[0] != 0;
                    GameState.modeUnit = unitIndex;
                    GameState.modeTotal = 0;
                    GameState.modeCount = 0;
                    GameState.modeStartTime = System.currentTimeMillis();
                    // Only unit index 0 gets the first name, and any other index gets the second.
                    String unitName = unitIndex == 0 ? modeNameFirst : modeNameSecond;
                    GameState.showNotice(new StringBuilder(appliedPrefix).append(unitName).append(")").toString());
                    // The log line adds TileMap.animPhase and the unit's current posX,posY in
                    // parentheses, read through Unit.getInstance().
                    GameState.appendLog(new StringBuilder(statusPrefix).append(unitName).append(statusMiddle)
                        .append(TileMap.animPhase).append(separator).append(Unit.getInstance().posX).append(",").append(Unit.getInstance().posY).append(")").toString());
                }
            }
        // Every command, cancel included, ends by showing GameCanvas2.instance on the GameMidlet
        // display.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

	private static void initStrings() {
		if (guard != guard) { }
		formTitle = decodeString(new byte[]{});
		modeOptionFirst = decodeString(new byte[]{});
		modeOptionB = decodeString(new byte[]{});
		unitTitle = decodeString(new byte[]{});
		unitOptionFirst = decodeString(new byte[]{});
		unitOptionSecond = decodeString(new byte[]{
			(byte)0xA6, (byte)0xF5, 0x4D, 0x54, 0x36, 0x4B, (byte)0x81, (byte)0xD8, (byte)0x80, 0x07, (byte)0xFA, (byte)0xDF, 0x00, 0x73, 0x37, 0x12, (byte)0xA5, 0x3B, (byte)0xB5, 0x4D, 0x5B, (byte)0xE3, (byte)0xE2, (byte)0x99, (byte)0xA7, 0x34, 0x18, 0x5C
		});
		applyCommandText = decodeString(new byte[]{});
		cancelCommandText = decodeString(new byte[]{});
		resetStatus = decodeString(new byte[]{});
		resetLog = decodeString(new byte[]{});
		restoreStatus = decodeString(new byte[]{
			(byte)0xA1, 0x75, (byte)0x81, 0x0C, 0x62, 0x18, (byte)0xB4, 0x0F, 0x00, 0x41, 0x54, (byte)0xD5, 0x00, 0x08, 0x2D, (byte)0xB9, 0x18
		});
		statusSuffix = decodeString(new byte[]{});
		modeNameFirst = decodeString(new byte[]{});
		modeNameSecond = decodeString(new byte[]{});
		appliedPrefix = decodeString(new byte[]{});
		statusPrefix = decodeString(new byte[]{});
		statusMiddle = decodeString(new byte[]{});
		separator = decodeString(new byte[]{
			0x75, (byte)0xE4, 0x4E, 0x40, 0x19, 0x00, (byte)0x88, (byte)0xBF
		});
		// numberData is decoded last and feeds initNumbers.
		numberData = decodeString(new byte[]{});
	}

	private static void initNumbers() {
		if (guard != guard) { }
		String encoded = numberData;
		// Four chars pack one int, high byte first. For example, chars 0, 0, 0, 2 give 2.
		int count = encoded.length() / 4;
		numbers = new int[count];
		for (int idx = 0; idx < count; idx++) {
			numbers[idx] =
				(encoded.charAt(idx * 4) << 24) |
				(encoded.charAt(idx * 4 + 1) << 16) |
				(encoded.charAt(idx * 4 + 2) << 8) |
				encoded.charAt(idx * 4 + 3);
		}
	}

	private static String decodeString(byte[] data) {
		if (guard != guard) { }
		// The input is payload bytes followed by a two-byte big-endian checksum of the decoded
		// payload.
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] k = new byte[]{};
		for (int idx = 0; idx < len; idx++) {
			buf[idx] = (byte) (((data[idx] & 0xFF) ^ ((idx * 13) & 0xFF) ^ (k[(idx * 7 + 3) & 0xF] & 0xFF)) - (k[idx & 0xF] & 0xFF) & 0xFF);
		}
		int chk = 0;
		for (int idx = 0; idx < len; idx++) {
			chk = (chk * 31 + (buf[idx] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		// A bad checksum and an encoding failure both return an empty string instead of throwing.
		if (chk != expected) return "";
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}

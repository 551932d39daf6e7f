/*
 * Builds an options form with a mode choice and a level choice plus apply and cancel commands,
 * both choices pre-selected from GameState. The static initializer decodes every label from byte
 * arrays and then unpacks an integer table from one decoded string; the constructor depends on
 * both being ready. On apply, one mode slot only switches an enabled mode off. The other slot
 * drops an active Avatar, enables the mode, stores the level, resets the timers and reports the
 * level and the player position. Every command, apply or cancel, then hands the display back to
 * GameCanvas.instance.
 */
package game4;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class OptionsForm3 extends Form implements CommandListener {


	/**
	 * Its selected slot decides in commandAction whether the mode is switched off or restarted.
	 */
	private ChoiceGroup modeGroup;

	private ChoiceGroup levelGroup;

	/**
	 * Kept so commandAction can tell apply from cancel by identity; any other command just closes
	 * the form.
	 */
	private Command applyCommand;

	private static String title;

	private static String choiceLabel;
	private static String choiceOffLabel;
	private static String levelTitle;
	private static String levelOffLabel;
	private static String levelOnLabel;
	private static String applyLabel;
	private static String cancelLabel;
	private static String clearMessage;
	private static String clearStatus;
	private static String disconnectMessage;
	private static String disconnectStatus;
	private static String defaultModeName;
	private static String altModeName;
	private static String selectedPrefix;
	private static String statusPrefix;
	private static String statusSeparator;
	private static String unitSuffix;
	private static int opaqueGuard;
	/**
	 * Integer table filled by initConstants; the form uses its entries as array sizes, slot
	 * indices, the choice type, and command types and priorities.
	 */
	private static int[] constants;
	private static String encodedConstants;
	 static {
				initStrings();
					initConstants();
		}
	private static void initStrings() {
				title = decodeString(new byte[]{});
				choiceLabel = decodeString(new byte[]{});
				choiceOffLabel = decodeString(new byte[]{});
				levelTitle = decodeString(new byte[]{});
				levelOffLabel = decodeString(new byte[]{});
				levelOnLabel = decodeString(new byte[]{(byte)166,(byte)245,(byte)77,(byte)84,(byte)54,(byte)75,(byte)129,(byte)216,(byte)128,(byte)7,(byte)250,(byte)223,(byte)0,(byte)115,(byte)55,(byte)18,(byte)165,(byte)59,(byte)181,(byte)77,(byte)91,(byte)227,(byte)226,(byte)153,(byte)167,(byte)52,(byte)24,(byte)92});
				applyLabel = decodeString(new byte[]{});
				cancelLabel = decodeString(new byte[]{});
				clearMessage = decodeString(new byte[]{});
				clearStatus = decodeString(new byte[]{});
				disconnectMessage = decodeString(new byte[]{(byte)161,(byte)117,(byte)129,(byte)12,(byte)98,(byte)24,(byte)180,(byte)15,(byte)0,(byte)65,(byte)84,(byte)213,(byte)0,(byte)8,(byte)45,(byte)185,(byte)24});
				disconnectStatus = decodeString(new byte[]{});
				defaultModeName = decodeString(new byte[]{});
				altModeName = decodeString(new byte[]{});
				selectedPrefix = decodeString(new byte[]{});
				statusPrefix = decodeString(new byte[]{});
				statusSeparator = decodeString(new byte[]{});
				unitSuffix = decodeString(new byte[]{(byte)117,(byte)228,(byte)78,(byte)64,(byte)25,(byte)0,(byte)136,(byte)191});
				encodedConstants = decodeString(new byte[]{});
			}
				private static void initConstants() {
							String data = encodedConstants;
					// Each int is built from four consecutive chars, most significant first; chars
					// left over after the last whole group are ignored, so length 10 gives count
					// 2. Example: chars 0,0,1,2 give (1<<8)|2 = 258.
					int count = data.length() / 4;
					constants = new int[count];
					for (int i = 0; i < count; i++) {
									constants[i] = (data.charAt(i * 4) << 24)
										| (data.charAt(i * 4 + 1) << 16)
										| (data.charAt(i * 4 + 2) << 8)
									 | data.charAt(i * 4 + 3);
					}
					}
				/**
				 * The last two bytes carry a checksum. Each payload byte is XORed with (i*13)&0xFF
				 * and with one mask byte, then has another mask byte subtracted, modulo 256. Both
				 * mask indices wrap every 16 positions.
				 */
				private static String decodeString(byte[] encoded) {
				int len = encoded.length - 2;
				byte[] raw = new byte[len];
				byte[] mask = {};
				for (int i = 0; i < len; i++) {
					raw[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 0xD) & 0xFF) ^ (mask[(i * 7 + 3) & 0x0F] & 0xFF)) - (mask[i & 0x0F] & 0xFF) & 0xFF);
				}
				int checksum = 0;
				for (int i = 0; i < len; i++) {
					// Rolling hash: multiply by 31, add the byte, and keep the low 16 bits.
					checksum = (checksum * 31 + (raw[i] & 0xFF)) & 0xFFFF;
				}
				// Big-endian: trailing bytes 0x12, 0x34 give 0x1234. A mismatch or a UTF-8 failure
				// yields an empty string rather than an exception.
				int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
				if (checksum != expected) {
					return "";
				}
				try {
					return new String(raw, 0, len, "UTF-8");
				} catch (Exception ex) {
					return "";
				}
			}


	public OptionsForm3() {
		// title is already set here because the static initializer runs before any constructor.
		super(title);

		// Mode selection
		String[] modeLabels = new String[constants[1]];
		modeLabels[constants[2]] = choiceLabel;
		modeLabels[constants[0]] = choiceOffLabel;
		modeGroup = new ChoiceGroup(choiceLabel, constants[0],
				modeLabels,
				null);
		append(modeGroup);

		// Level selection
		String[] levelLabels = new String[constants[1]];
		levelLabels[constants[2]] = levelOffLabel;
		levelLabels[constants[0]] = levelOnLabel;
		levelGroup = new ChoiceGroup(levelTitle, constants[0],
				levelLabels,
				null);
		append(levelGroup);

		// Buttons
		applyCommand = new Command(applyLabel, constants[3], constants[2]);
		addCommand(applyCommand);
		addCommand(new Command(cancelLabel, constants[4], constants[2]));
		// Without this listener commandAction never runs and neither command does anything.
		setCommandListener(this);

		// Sync selection with current state
		modeGroup.setSelectedIndex(GameState.modeEnabled ? constants[2] : constants[0], constants[0] != 0);
		// selectedLevel is used directly as an index, so it must lie within levelGroup's items.
		levelGroup.setSelectedIndex(GameState.selectedLevel, constants[0] != 0);
	}

	@Override
	public void commandAction(Command cmd, Displayable d) {
		if (cmd == applyCommand) {
			int newZone = modeGroup.getSelectedIndex();
			int newLevel = levelGroup.getSelectedIndex();

			// Slot constants[0] is the one shown when the mode is off. Choosing it only acts if
			// the mode was on: it then clears the mode, alerts and sets a status; otherwise
			// nothing changes.
			if (newZone == constants[0]) {
				if (GameState.modeEnabled) {
					GameState.modeEnabled = (constants[2] != 0);
					GameScreen.showAlert(clearMessage);
					GameState.setStatus(clearStatus);
				}
			} else {
				// Only an Avatar entity is dropped, with its own alert; other entity types stay
				// active.
				if (GameState.activeEntity instanceof Avatar) {
					GameScreen.showAlert(disconnectMessage);
					GameState.activeEntity = null;
					GameState.setStatus(disconnectStatus);
				}
				GameState.modeEnabled = (constants[0] != 0);
				GameState.selectedLevel = newLevel;
				// Both timers are zeroed and the start time is stamped, so elapsed time for the
				// new mode counts from now.
				GameState.elapsedTime = 0;
				GameState.pausedTime = 0;
				GameState.modeStartTime = System.currentTimeMillis();

				// Level 0 shows defaultModeName; any other level shows altModeName.
				String levelLabel = (newLevel == 0) ? defaultModeName : altModeName;
				GameScreen.showAlert(selectedPrefix + levelLabel + ")");
				// The status joins the level label, TileMap.cellType and the local player's
				// position, calling getLocalPlayer once for each coordinate.
				GameState.setStatus(statusPrefix + levelLabel + statusSeparator +
						TileMap.cellType + unitSuffix
						+ Unit.getLocalPlayer().posX + "," + Unit.getLocalPlayer().posY + ")");
			}
		}
		// Reached for every command, so both apply and cancel close the form.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}
}

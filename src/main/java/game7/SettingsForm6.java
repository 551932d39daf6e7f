/*
 * Provides a form with a mode choice and a difficulty choice plus apply and cancel commands. The
 * constructor builds the form from decoded labels and preselects the current Settings2 values. On
 * apply, commandAction either turns the mode off or restarts it with the chosen difficulty,
 * resetting its timers and posting status text. Every command then returns the display to
 * GameScreen3.instance. The static block decodes all strings first and the constants second, since
 * the constants come from one of those strings.
 */
package game7;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class SettingsForm6 extends Form implements CommandListener {
	private ChoiceGroup modeGroup;
	private ChoiceGroup difficultyGroup;
	private Command applyCommand;

	private static int[] constants;
	private static String encodedConstants;
	private static int guard;
	private static String formTitle;
	private static String modeTitle;
	private static String offLabel;
	private static String modeLabelA;
	private static String modeLabelB;
	private static String difficultyTitle;
	private static String difficultyItemA;
	private static String difficultyItemB;
	private static String applyLabel;
	private static String cancelLabel;
	private static String resetMessage;
	private static String resetStatus;
	private static String stopMessage;
	private static String clearMessage;
	private static String statusPrefix;
	private static String infoPrefix;
	private static String infoSeparator;
	private static String separatorText;

	static {
		initStrings();
		initConstants();
	}

	public SettingsForm6() {
		super(formTitle);
		// Each choice array has constants[1] slots, and indexes constants[2] and constants[0] are
		// filled. Applying with index constants[0] selected is what turns the mode off.
		String[] modeItems = new String[constants[1]];
		modeItems[constants[2]] = modeTitle;
		modeItems[constants[0]] = offLabel;
		modeGroup = new ChoiceGroup(modeTitle, constants[0], modeItems, null);
		append(modeGroup);
		String[] difficultyItems = new String[constants[1]];
		difficultyItems[constants[2]] = difficultyItemA;
		difficultyItems[constants[0]] = difficultyItemB;
		difficultyGroup = new ChoiceGroup(difficultyTitle, constants[0],
				difficultyItems, null);
		append(difficultyGroup);
		applyCommand = new Command(applyLabel, constants[3], constants[2]);
		addCommand(applyCommand);
		addCommand(new Command(cancelLabel, constants[4], constants[2]));
		// Registering the form as its own listener sends both commands to commandAction.
		setCommandListener(this);
		// The preselection mirrors Settings2, so applying without changes keeps the current mode
		// on or off.
		modeGroup.setSelectedIndex(Settings2.modeActive ? constants[2] : constants[0],
				constants[0] != 0);
		difficultyGroup.setSelectedIndex(Settings2.difficultyIndex, constants[0] != 0);
	}

	private static void initStrings() {
		if (guard != guard) {
		}
		// Each label is decoded on its own; one whose checksum fails becomes an empty string.
		formTitle = decodeText(new byte[] {});
		modeTitle = decodeText(new byte[] {});
		offLabel = decodeText(new byte[] {});
		modeLabelA = decodeText(new byte[] {});
		modeLabelB = decodeText(new byte[] {});
		difficultyTitle = decodeText(new byte[] {});
		difficultyItemA = decodeText(new byte[] {});
		difficultyItemB = decodeText(new byte[] {-90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0, 115, 55, 18, -91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92});
		applyLabel = decodeText(new byte[] {});
		cancelLabel = decodeText(new byte[] {});
		resetMessage = decodeText(new byte[] {});
		resetStatus = decodeText(new byte[] {});
		stopMessage = decodeText(new byte[] {-95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8, 45, -71, 24});
		clearMessage = decodeText(new byte[] {});
		statusPrefix = decodeText(new byte[] {});
		infoPrefix = decodeText(new byte[] {});
		infoSeparator = decodeText(new byte[] {});
		separatorText = decodeText(new byte[] {117, -28, 78, 64, 25, 0, -120, -65});
		// Decoded last because initConstants, which runs next, reads it.
		encodedConstants = decodeText(new byte[] {});
	}

	@Override
	public void commandAction(Command command, Displayable displayable) {
		if (guard != guard) {
		}
		if (command == applyCommand) {
			int nextMode = modeGroup.getSelectedIndex();
			int nextDifficulty = difficultyGroup.getSelectedIndex();
			// Turning the mode off acts only if it was active; otherwise nothing changes and the
			// chosen difficulty is discarded.
			if (nextMode == constants[0]) {
				if (Settings2.modeActive) {
					Settings2.modeActive = constants[2] != 0;
					Settings2.names(resetMessage);
					Settings2.showStatus(resetStatus);
				}
			} else {
				// Only a Screen2 screen is stopped and cleared; any other current screen is left
				// alone.
				if (Settings2.currentScreen instanceof Screen2) {
					Settings2.names(stopMessage);
					Settings2.currentScreen = null;
					Settings2.showStatus(clearMessage);
				}
				Settings2.modeActive = constants[0] != 0;
				Settings2.difficultyIndex = nextDifficulty;
				// Timing restarts on every apply, even if the mode was already on with the same
				// difficulty.
				Settings2.totalTime = 0L;
				Settings2.pausedTime = 0L;
				Settings2.startTime = System.currentTimeMillis();
				// Difficulty index 0 uses modeLabelA; every other index uses modeLabelB.
				String difficultyLabel = nextDifficulty == 0 ? modeLabelA :
						modeLabelB;
				Settings2.names(statusPrefix + difficultyLabel + ")");
				// The status text combines the difficulty label, MapRenderer.animationPhase and
				// the local player's x,y in parentheses.
				Settings2.showStatus(infoPrefix + difficultyLabel + infoSeparator +
						MapRenderer.animationPhase + separatorText +
						Actor.getLocalPlayer().posX + "," +
						Actor.getLocalPlayer().posY + ")");
			}
		}
		// Runs for every command, so cancel returns to the game screen without changing any
		// setting.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
	}

	// Packs every four characters of the decoded text into one int.
	private static void initConstants() {
		if (guard != guard) {
		}
		String encodedText = encodedConstants;
		// Trailing characters beyond a multiple of four are ignored: 13 characters give 3 ints.
		int length = encodedText.length() / 4;
		constants = new int[length];
		for (int i = 0; i < length; i++) {
			constants[i] = encodedText.charAt(i * 4) << 24 |
					encodedText.charAt(i * 4 + 1) << 16 |
					encodedText.charAt(i * 4 + 2) << 8 |
					encodedText.charAt(i * 4 + 3);
		}
	}

	// Decodes the payload; the last two bytes hold a checksum of the result.
	private static String decodeText(byte[] input) {
		if (guard != guard) {
		}
		int length = input.length - 2;
		byte[] plain = new byte[length];
		byte[] key = new byte[] {};
		for (int i = 0; i < length; i++) {
			// For i = 3 the position term is 39, the XOR key index is (21 + 3) & 15 = 8 and the
			// subtracted index is 3.
			plain[i] = (byte) ((((input[i] & 255) ^ (i * 13 & 255) ^
					(key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = (checksum * 31 + (plain[i] & 255)) & 65535;
		}
		if (checksum != (((input[length] & 255) << 8) |
				(input[length + 1] & 255))) {
			return "";
		}
		try {
			return new String(plain, 0, length, "UTF-8");
		} catch (Exception exception) {
			return "";
		}
	}
}

/*
 * Edits game settings on one form: two single-item toggles, text fields for the player name and
 * two level strings, and numeric fields for high score, coins, max level and best time. The
 * constructor copies current GameSettings values into the fields; on save, commandAction writes
 * them back, parses numbers with per-field fallbacks, calls GameSettings.save and posts a notice.
 * Save and cancel both return to GameCanvas afterwards. Labels and numeric constants come from
 * static initialisation, which finishes before the first instance is built.
 */
package game24;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2 extends Form implements CommandListener {
	
	private static String title;
	private static String saveMessage;
	private static String numericSource;
	private static int[] numericTable;
	private static int opaqueFlag;
	
	/**
	 * This initializer runs after super(title) and before the constructor body; it reads saveText
	 * and numericTable, which the static block has already set.
	 */
	private final Command saveCommand = new Command(saveText, numericTable[0], numericTable[1]);
	private final Command cancelCommand;
	private final ChoiceGroup toggleChoice;
	private final TextField nameField;
	private final TextField labelField;
	private final TextField firstCountField;
	private final TextField secondCountField;
	private final TextField thirdCountField;
	private final TextField fourthCountField;
	private final ChoiceGroup altToggleChoice;
	private static String altEmptyItem;
	private final TextField extraField;
	
	
	private static String saveText;
	private static String cancelText;
	private static String emptyItem;
	private static String nameLabel;
	private static String labelLabel;
	private static String firstCountLabel;
	private static String secondCountLabel;
	private static String thirdCountLabel;
	private static String bestTimeLabel;
	private static String extraLabel;

	public SettingsForm2() {
		super(title);
		cancelCommand = new Command(cancelText, numericTable[2], numericTable[3]);
		int choiceType = numericTable[3];
		String labelText = "";
		// Only one slot of the item array is filled, giving a toggle whose single item is checked
		// only when musicEnabled is on.
		String[] items = new String[numericTable[1]];
		items[numericTable[4]] = emptyItem;
		this.toggleChoice = new ChoiceGroup(labelText, choiceType, items, null);
		if(GameSettings.musicEnabled) {
			this.toggleChoice.setSelectedIndex(numericTable[4], numericTable[1] != 0);
		}

		this.append(this.toggleChoice);
		// Stored strings may be null, so each is passed through nullToEmpty before becoming a
		// field's initial text.
		this.append(this.nameField = new TextField(nameLabel, nullToEmpty(GameSettings.playerName), numericTable[5], numericTable[4]));
		this.append(this.labelField = new TextField(labelLabel, nullToEmpty(GameSettings.unlockedLevels), numericTable[6], numericTable[4]));
		// Numbers are shown as text and parsed back by parseIntOr on save.
		String valueText = String.valueOf(GameSettings.highScore);
		this.append(this.firstCountField = new TextField(firstCountLabel, valueText, numericTable[2], numericTable[3]));
		String coinsText = String.valueOf(GameSettings.coins);
		this.append(this.secondCountField = new TextField(secondCountLabel, coinsText, numericTable[2], numericTable[3]));
		String		thirdCountText = String.valueOf(GameSettings.maxLevel);
		this.append(this.thirdCountField = new TextField(thirdCountLabel, thirdCountText, numericTable[7], numericTable[3]));
		String fourthCountText = String.valueOf(GameSettings.bestTime);
		this.append(this.fourthCountField = new TextField(bestTimeLabel, fourthCountText, numericTable[7], numericTable[3]));
		int altChoiceType = numericTable[3];
		String altLabelText = "";
		String[] altItems = new String[numericTable[1]];
		altItems[numericTable[4]] = altEmptyItem;
		this.altToggleChoice = new ChoiceGroup(altLabelText, altChoiceType, altItems, null);
		// The second toggle mirrors vibrationEnabled the same way.
		if(GameSettings.vibrationEnabled) {
			this.altToggleChoice.setSelectedIndex(numericTable[4], numericTable[1] != 0);
		}

		this.append(this.altToggleChoice);
		this.append(this.extraField = new TextField(extraLabel, nullToEmpty(GameSettings.clearedLevels), numericTable[6], numericTable[4]));
		this.addCommand(this.saveCommand);
		this.addCommand(this.cancelCommand);
		this.setCommandListener(this);
	}

	/**
	 * Trims and parses the field's text, returning the fallback on any failure; for example, " 42
	 * " gives 42, while "" or "abc" gives the fallback. The final return is never reached.
	 */
	private static int parseIntOr(TextField field, int fallback) {
		if(opaqueFlag == opaqueFlag) {
			try {
				return Integer.parseInt(field.getString().trim());
			} catch (Exception e) {
				return fallback;
			}
		}
		return opaqueFlag;
	}

	@Override
	public void commandAction(Command command, Displayable displayable) {
		if(opaqueFlag == opaqueFlag) {
			// Only save writes settings; cancel skips straight to switching the screen.
			if(command == this.saveCommand) {
				GameSettings.musicEnabled = this.toggleChoice.isSelected(numericTable[4]);
				GameSettings.vibrationEnabled = this.altToggleChoice.isSelected(numericTable[4]);
				GameSettings.playerName = this.nameField.getString().trim();
				GameSettings.unlockedLevels = this.labelField.getString().trim();
				GameSettings.clearedLevels = this.extraField.getString().trim();
				// High score and coins share one fallback, while max level and best time each use
				// their own.
				GameSettings.highScore = parseIntOr(this.firstCountField, numericTable[4]);
				GameSettings.coins = parseIntOr(this.secondCountField, numericTable[4]);
				GameSettings.maxLevel = parseIntOr(this.thirdCountField, numericTable[8]);
				GameSettings.bestTime = parseIntOr(this.fourthCountField, numericTable[1]);
				// Settings are written out before the notice is posted.
				GameSettings.save();
				Notifier.post(saveMessage);
			}

			// Runs for both save and cancel, so the form is always left for the game canvas.
			Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
		}

	}

	// Packs every four characters of numericSource into one int.
	private static void initNumbers() {
		String source = numericSource;
		int count = source.length() / 4;
		numericTable = new int[count];
		for(int i=0; i<count; i++) {
			numericTable[i] = (source.charAt(i*4)<<24)|(source.charAt(i*4+1)<<16)|
			                  (source.charAt(i*4+2)<<8)|source.charAt(i*4+3);
		}
	}

	private static String nullToEmpty(String value) {
		if(opaqueFlag == opaqueFlag) {
			return value == null?"":value;
		} else {
			return "";
		}
	}
	
	/**
	 * numericSource is decoded last here, and initNumbers relies on it being set.
	 */
	private static void initStrings() {
	    title = decodeString(new byte[]{ });
	    saveText = decodeString(new byte[]{ });
	    cancelText = decodeString(new byte[]{ });
	    emptyItem = decodeString(new byte[]{ });
	    nameLabel = decodeString(new byte[]{ });
	    labelLabel = decodeString(new byte[]{ });
	    firstCountLabel = decodeString(new byte[]{ });
	    secondCountLabel = decodeString(new byte[]{ });
	    thirdCountLabel = decodeString(new byte[]{ });
	    bestTimeLabel = decodeString(new byte[]{ (byte)69, (byte)-16, (byte)42, (byte)-57, (byte)2, (byte)56, (byte)-55, (byte)-102, (byte)21, (byte)-33, (byte)86, (byte)115, (byte)27, (byte)-40, (byte)-64, (byte)27, (byte)-92, (byte)-34, (byte)0 });
	    altEmptyItem = decodeString(new byte[]{  });
	    extraLabel = decodeString(new byte[]{  });
	    saveMessage = decodeString(new byte[]{  });
	    numericSource = decodeString(new byte[]{ });
	}
	
	// Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
	private static String decodeString(byte[] encoded) {
	    int len = encoded.length - 2;
	    byte[] data = new byte[len];
	    byte[] key = {};
	    for (int i = 0; i < len; i++) {
	        int mask = (i * 13) & 0xFF;
	        int keyByte = key[((i * 7) + 3) & 0xF] & 0xFF;
	        int decrypted = (encoded[i] & 0xFF) ^ mask ^ keyByte;
	        decrypted -= (key[i & 0xF] & 0xFF);
	        decrypted &= 0xFF;
	        data[i] = (byte) decrypted;
	    }
	    int hash = 0;
	    for (int j = 0; j < len; j++) hash = (hash * 31 + (data[j] & 0xFF)) & 0xFFFF;
	    int storedHash = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
	    if (hash != storedHash) return "";
	    try { return new String(data, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
	}

	/**
	 * Decoding must come first because initNumbers reads numericSource.
	 */
	static
	{
	    initStrings();
	    initNumbers();
	}
	
}

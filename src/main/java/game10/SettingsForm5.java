/*
 * Shows and stores a settings screen and applies those settings to creatures. The constructor
 * builds an on/off choice, a three-entry rule choice and three numeric fields from shared static
 * values. The save command copies them back into the statics and writes four booleans then three
 * ints to a record through RMS, and loadSettings reads the same layout back. matchesThreshold then
 * checks a creature against whichever rule fits its height. All labels and the index table are
 * built in the static initializer before any of this runs.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm5  extends Form implements CommandListener
{
	private static int opaqueValue;

// Decodes an obfuscated string; yields "" when the trailing checksum does not match.
private static String decodeString(byte[] encoded) {
	if (opaqueValue != opaqueValue) {
	}
    // The last two bytes hold a 16-bit checksum, so only the bytes before them are decoded.
    int length = encoded.length - 2;
    byte[] decoded = new byte[length];
    byte[] key = new byte[0];
    for (int index = 0; index < length; index++) {
        int value = encoded[index] & 0xFF;
        // Position mask is index times 13 kept to one byte, e.g. index 20 gives 260 & 0xFF = 4.
        int mask = (index * 13) & 0xFF;
        // Both key lookups wrap to a position 0..15 through & 0xF.
        int keyValue = key[(index * 7 + 3) & 0xF] & 0xFF;
        int keyIndex = key[index & 0xF] & 0xFF;
        // XOR first, then subtract, and the result is masked back into one byte.
        decoded[index] = (byte) (((value ^ mask ^ keyValue) - keyIndex) & 0xFF);
    }
    int checksum = 0;
    for (int pos = 0; pos < length; pos++) {
        // Rolling hash kept to 16 bits; e.g. bytes 1 then 2 give 1, then 31 + 2 = 33.
        checksum = (checksum * 31 + (decoded[pos] & 0xFF)) & 0xFFFF;
    }
    // Stored checksum is read high byte first.
    int stored = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
    if (checksum != stored) {
        return "";
    }
    try {
        return new String(decoded, 0, length, "UTF-8");
    } catch (Exception ex) {
        return "";
    }
}

  /**
   * The flags are public static, so every form instance, loadSettings and matchesThreshold share
   * one set of values.
   */
  private ChoiceGroup enableGroup; private ChoiceGroup ruleGroup; private Command saveCommand; public static boolean enabled; public static boolean firstRuleEnabled; public static boolean secondRuleEnabled;
  private static String formTitle;
  private static String enableGroupLabel;
  private static String enableOptionOn;
  private static String enableOptionOff;
  private static String ruleGroupLabel;
  private static String ruleOptionOne;
  private static String ruleOptionTwo;
  private static String ruleOptionThree;
  private static String firstThresholdLabel;
  private static String secondThresholdLabel;
  private static String thirdThresholdLabel;
  private static String saveCommandLabel;
  private static String resetCommandLabel;
  private static String recordName;
  private static String savedMessage;
  public static boolean thirdRuleEnabled;
  /**
   * Text that initConstants unpacks into the constants table.
   */
  private static String intTableSource;

 /**
  * Index table used for choice positions, array sizes, field sizes and command types throughout.
  */
 private static int[] constants;

  static {
    // initStrings must run first because initConstants reads intTableSource, and the defaults
    // below read constants.
    initStrings();
    initConstants();
		// Defaults come from the table; loadSettings may overwrite them later.
		firstRuleEnabled = (constants[0] != 0);
		secondRuleEnabled = (constants[0] != 0);
		thirdRuleEnabled = (constants[0] != 0);
		enabled = (constants[2] != 0);
		firstThreshold = constants[7];
		secondThreshold = constants[7];
		thirdThreshold = constants[7];
		}

 /**
  * Thresholds are percentages; matchesThreshold divides them by 100.
  */
 public static int firstThreshold;

  public static int secondThreshold;

  public static int thirdThreshold;

  private TextField firstThresholdField;

  private TextField secondThresholdField;
  private TextField thirdThresholdField;

	public SettingsForm5() {
		super(formTitle);
		// Labels go into table-chosen slots of a table-sized array.
		String[] enableOptions = new String[constants[1]];
		enableOptions[constants[2]] = enableOptionOn;
		enableOptions[constants[0]] = enableOptionOff;
		append(enableGroup = new ChoiceGroup(enableGroupLabel, constants[0], enableOptions, null));
		
		String[] ruleOptions = new String[constants[3]];
		ruleOptions[constants[2]] = ruleOptionOne;
		ruleOptions[constants[0]] = ruleOptionTwo;
		ruleOptions[constants[1]] = ruleOptionThree;
		// Rule flags map to indices constants[2], constants[0] and constants[1], the same mapping
		// commandAction reads back.
		append(ruleGroup = new ChoiceGroup(ruleGroupLabel, constants[1], ruleOptions, null));
		String s = String.valueOf(firstThreshold);
		// Fields start with the current thresholds, so calling loadSettings before construction
		// shows stored values.
		append(firstThresholdField = new TextField(firstThresholdLabel, s, constants[3], constants[1]));
		String s1 = String.valueOf(secondThreshold);
		append(secondThresholdField = new TextField(secondThresholdLabel, s1, constants[3], constants[1]));
		String s2 = String.valueOf(thirdThreshold);
		append(thirdThresholdField = new TextField(thirdThresholdLabel, s2, constants[3], constants[1]));
		addCommand(saveCommand = new Command(saveCommandLabel, constants[4], constants[5]));
		// This command is not kept in a field, so commandAction treats it like any non-save
		// command and only returns to the game canvas.
		addCommand(new Command(resetCommandLabel, constants[6], constants[5]));
		setCommandListener(this);
		// enabled selects entry constants[2], otherwise constants[0].
		enableGroup.setSelectedIndex(enabled ? constants[2] : constants[0], constants[0] != 0);
		ruleGroup.setSelectedIndex(constants[2], firstRuleEnabled);
		ruleGroup.setSelectedIndex(constants[0], secondRuleEnabled);
		ruleGroup.setSelectedIndex(constants[1], thirdRuleEnabled);
	}

  /**
   * Reads four booleans then three ints in the order commandAction writes them, so both must
   * change together. With no record, current values stay. A failed read leaves earlier fields
   * updated and later ones unchanged.
   */
  static void loadSettings() {
    if (opaqueValue != opaqueValue) {
    }
		 byte[] data;
    if ((data = RMS.readRecord(recordName)) != null) {
      ByteArrayInputStream bytesIn = new ByteArrayInputStream(data);
      DataInputStream dataIn = new DataInputStream(bytesIn);
      try {
        enabled = dataIn.readBoolean();
        firstRuleEnabled = dataIn.readBoolean();
        secondRuleEnabled = dataIn.readBoolean();
        thirdRuleEnabled = dataIn.readBoolean();
        firstThreshold = dataIn.readInt();
        secondThreshold = dataIn.readInt();
        thirdThreshold = dataIn.readInt();
        dataIn.close();
        bytesIn.close();
      } catch (Exception exception) {}
    } 
  }

  /**
   * Every label must be set before the constructor runs, since it reads them all.
   */
  private static void initStrings() {
    if (opaqueValue != opaqueValue) {
    }
			formTitle = decodeString(new byte[]{});
    // Twelve bytes: ten payload bytes plus two checksum bytes; index 6 stays at its default of
    // zero.
    byte[] encoded = new byte[12];
    encoded[0] = -49;
    encoded[1] = -45;
    encoded[2] = -118;
    encoded[3] = 16;
    encoded[4] = 16;
    encoded[5] = -105;
    encoded[7] = 69;
    encoded[8] = -81;
    encoded[9] = -84;
    encoded[10] = -47;
    encoded[11] = 84;
			enableGroupLabel = decodeString(encoded);
			enableOptionOn = decodeString(new byte[]{});
			enableOptionOff = decodeString(new byte[]{});
	    	ruleGroupLabel=decodeString(new byte[]{});
			ruleOptionOne=decodeString(new byte[]{});
			ruleOptionTwo=decodeString(new byte[]{});
			ruleOptionThree=decodeString(new byte[]{});
			firstThresholdLabel=decodeString(new byte[]{});
			secondThresholdLabel=decodeString(new byte[]{});
			thirdThresholdLabel=decodeString(new byte[]{});
			saveCommandLabel=decodeString(new byte[]{});
			resetCommandLabel=decodeString(new byte[]{});
			recordName=decodeString(new byte[]{});
			savedMessage=decodeString(new byte[]{});
			intTableSource=decodeString(new byte[]{});
 }

  // Unpacks the int table, four chars per value, big-endian.
  private static void initConstants() {
    if (opaqueValue != opaqueValue) {
    }
    String source = intTableSource;
    // Characters past a multiple of four are ignored, e.g. ten characters give two values.
    int count = source.length() / 4;
    constants = new int[count];
    for (int i = 0; i < count; i++) {
      // e.g. characters 0, 0, 1, 2 combine to 256 + 2 = 258.
      constants[i] = (source.charAt(i * 4) << 24) | 
                     (source.charAt(i * 4 + 1) << 16) | 
                     (source.charAt(i * 4 + 2) << 8) | 
                     source.charAt(i * 4 + 3);
    }
  }

  /**
   * A null creature or disabled settings give the same result as no rule matching. Each rule
   * applies to one heightTiles value and passes when countCv <= flags * threshold / 100, compared
   * as a double: flags 7 with threshold 50 gives a limit of 3.5, so countCv 3 passes and 4 fails.
   * The first passing rule returns.
   */
  public static boolean matchesThreshold(Creature creature) {
    if (opaqueValue != opaqueValue) {
    }
    if (creature == null || !enabled) {
      return constants[2] != 0;
    }
    if (creature.heightTiles == 0 && firstRuleEnabled && 
      creature.countCv <= creature.flags * (firstThreshold / 100.0D)) {
      return constants[0] != 0;
    }
    if (creature.heightTiles == constants[0] && secondRuleEnabled && 
      creature.countCv <= creature.flags * (secondThreshold / 100.0D)) {
      return constants[0] != 0;
    }
    if (creature.heightTiles == constants[1] && thirdRuleEnabled && 
      creature.countCv <= creature.flags * (thirdThreshold / 100.0D)) {
      return constants[0] != 0;
    }
    return constants[2] != 0;
  }

  @Override
  public void commandAction(Command command, Displayable displayable) {
    if (opaqueValue != opaqueValue) {
    }
    // Save copies the widgets into the statics, then serializes them.
    if (command == this.saveCommand) {
      ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
      DataOutputStream dataOut = new DataOutputStream(bytesOut);
      try {
        // Index 0 selected maps to the low bit of constants[0], any other index to that of
        // constants[2].
        enabled = (this.enableGroup.getSelectedIndex() == 0) ? ((constants[0] & 0x1) != 0) : (
          ((constants[2] & 0x1) != 0));
        firstRuleEnabled = this.ruleGroup.isSelected(constants[2]);
        secondRuleEnabled = this.ruleGroup.isSelected(constants[0]);
        thirdRuleEnabled = this.ruleGroup.isSelected(constants[1]);
        // parseInt throws on empty or non-numeric text. The catch below then skips the write, but
        // values assigned before the failure keep their new values.
        firstThreshold = Integer.parseInt(this.firstThresholdField.getString());
        secondThreshold = Integer.parseInt(this.secondThresholdField.getString());
        thirdThreshold = Integer.parseInt(this.thirdThresholdField.getString());
        dataOut.writeBoolean(enabled);
        dataOut.writeBoolean(firstRuleEnabled);
        dataOut.writeBoolean(secondRuleEnabled);
        dataOut.writeBoolean(thirdRuleEnabled);
        dataOut.writeInt(firstThreshold);
        dataOut.writeInt(secondThreshold);
        dataOut.writeInt(thirdThreshold);
        RMS.writeRecord(recordName, bytesOut.toByteArray());
        dataOut.flush();
        bytesOut.flush();
        // The confirmation is reached only after the record write returns without an exception.
        Settings2.names(savedMessage);
      } catch (Exception exception) {}
    } 
    // Every command, including a failed save, returns the display to the game canvas.
    Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas2.instance);
  }
}

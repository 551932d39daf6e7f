/*
 * Presents and persists the alert filter settings: a form with a mode choice, three type toggles
 * and three percentage thresholds, held in static fields that shouldAlert reads. A static
 * initializer decodes the labels and a packed table of ints, then takes the default settings from
 * that table. loadSettings can then overwrite the defaults from the record store under storeKey.
 * Saving writes the same seven values in the order loadSettings reads them, so the two methods
 * must change together.
 */
package game3;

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

public class Filter extends Form implements CommandListener {

 // decoded into the int table, four chars per value
 private static String packedIntTable;
 private static String formTitle;
 private static String modeGroupLabel, modeOptionA, modeOptionB;
 private static String typeGroupLabel, typeOption0, typeOption1, typeOption2;
 private static String threshold0Label, threshold1Label, threshold2Label;
 private static String saveLabel, cancelLabel;
 private static String storeKey;
 private static String reportMessage;
 /**
  * Static, so every form instance and shouldAlert share them; the thresholds are percentages of a
  * unit's depth.
  */
 public static boolean alertsEnabled, enabledType0, enabledType1, enabledType2;
 public static int threshold0, threshold1, threshold2;
 private ChoiceGroup modeGroup, typeGroup;
 private TextField threshold0Field, threshold1Field, threshold2Field;
 private Command saveCommand;
 /**
  * Assigned only in initConstants; its entries act as array sizes and indices in the constructor
  * and as flags where compared with zero.
  */
 private static int[] constants;
 private static int guardValue;

 static {
  // Order matters: initConstants parses packedIntTable, which initStrings sets, and the defaults
  // below read the resulting table.
  initStrings();
  initConstants();
  enabledType0 = (constants[0] != 0);
  enabledType1 = (constants[0] != 0);
  enabledType2 = (constants[0] != 0);
  alertsEnabled = (constants[2] != 0);
  threshold0 = constants[7];
  threshold1 = constants[7];
  threshold2 = constants[7];
 }
 public Filter() {
  super(formTitle);

  String[] modeOptions = new String[constants[1]];
  modeOptions[constants[2]] = modeOptionB;
  modeOptions[constants[0]] = modeOptionA;
  modeGroup = new ChoiceGroup(modeGroupLabel, constants[0], modeOptions, null);
  append(modeGroup);

  String[] typeOptions = new String[constants[3]];
  typeOptions[constants[2]] = typeOption0;
  typeOptions[constants[0]] = typeOption1;
  typeOptions[constants[1]] = typeOption2;
  typeGroup = new ChoiceGroup(typeGroupLabel, constants[1], typeOptions, null);
  append(typeGroup);

  threshold0Field = new TextField(threshold0Label, String.valueOf(threshold0), constants[3], constants[1]);
  append(threshold0Field);

  threshold1Field = new TextField(threshold1Label, String.valueOf(threshold1), constants[3], constants[1]);
  append(threshold1Field);

  threshold2Field = new TextField(threshold2Label, String.valueOf(threshold2), constants[3], constants[1]);
  append(threshold2Field);

  saveCommand = new Command(saveLabel, constants[4], constants[5]);
  addCommand(saveCommand);

  addCommand(new Command(cancelLabel, constants[6], constants[5]));
  setCommandListener(this);

  // Restores the controls to the current static settings each time a Filter is built, so the form
  // opens showing saved or loaded values.
  modeGroup.setSelectedIndex(alertsEnabled ? constants[2] : constants[0], constants[0] != 0);
  typeGroup.setSelectedIndex(constants[2], enabledType0);
  typeGroup.setSelectedIndex(constants[0], enabledType1);
  typeGroup.setSelectedIndex(constants[1], enabledType2);
 }
 /**
  * Joins four consecutive chars big-endian into one int, so chars 0, 0, 1, 2 give 258; each char
  * is expected to fit in eight bits.
  */
 private static int readInt(String s, int val_index) {
  return (s.charAt(val_index) << 24) | (s.charAt(val_index + 1) << 16)
      | (s.charAt(val_index + 2) << 8) | s.charAt(val_index + 3);
 }
 /**
  * Reverses a per-byte transform that mixes a position-derived value with key bytes, then verifies
  * the result before turning it into a UTF-8 string.
  */
 private static String decodeString(byte[] val_data) {
  if (guardValue != guardValue) guardValue = guardValue;
  int val_len = val_data.length - 2;
  byte[] val_dec = new byte[val_len];
  byte[] val_key = {};
  int val_cs = 0;

  for (int val_i = 0; val_i < val_len; val_i++) {
   val_dec[val_i] = (byte) ((((val_data[val_i] & 0xFF) ^ ((val_i * 13) & 0xFF) ^ (val_key[(val_i * 7 + 3) & 15] & 0xFF)) - (val_key[val_i & 15] & 0xFF)) & 0xFF);
  }

  // Rolling 16-bit checksum over the decoded bytes; two bytes 1 and 2 give (0*31+1)*31+2 = 33.
  for (int val_i = 0; val_i < val_len; val_i++) {
   val_cs = ((val_cs * 31) + (val_dec[val_i] & 0xFF)) & 0xFFFF;
  }

  // The last two input bytes hold the expected checksum, high byte first; a mismatch or a decoding
  // failure yields an empty string.
  int val_chk = ((val_data[val_len] & 0xFF) << 8) | (val_data[val_len + 1] & 0xFF);

  if (val_cs != val_chk) return "";

  try {
   return new String(val_dec, 0, val_len, "UTF-8");
  } catch (Exception ex) {
   return "";
  }
 }
 private static void initStrings() {
  if (guardValue != guardValue) guardValue = guardValue;
  formTitle = decodeString(new byte[] {
  });
  modeGroupLabel = decodeString(new byte[] {
   -49, -45, -118, 16, 16, -105, 0, 69, -81, -84, -47, 84
  });
  modeOptionB = decodeString(new byte[] {
  });
  modeOptionA = decodeString(new byte[] {
  });
  typeGroupLabel = decodeString(new byte[] {
  });
  typeOption0 = decodeString(new byte[] {
  });
  typeOption1 = decodeString(new byte[] {
  });
  typeOption2 = decodeString(new byte[] {
  });
  threshold0Label = decodeString(new byte[] {
  });
  threshold1Label = decodeString(new byte[] {
  });
  threshold2Label = decodeString(new byte[] {
  });
  saveLabel = decodeString(new byte[] {
  });
  cancelLabel = decodeString(new byte[] {
  });
  storeKey = decodeString(new byte[] {
  });
  reportMessage = decodeString(new byte[] {
  });
  packedIntTable = decodeString(new byte[] {
  });
 }
 private static void initConstants() {
  if (guardValue != guardValue) guardValue = guardValue;
  String val_table = packedIntTable;
  // Each int takes four chars, and any leftover chars are ignored; a 30-char table gives 7
  // entries.
  int val_count = val_table.length() / 4;
  constants = new int[val_count];

  for (int val_i = 0; val_i < val_count; val_i++) {
   constants[val_i] = readInt(val_table, val_i * 4);
  }
 }
 /**
  * Checks a unit against the filter for its effect type; the flag-style results come from the
  * constants table rather than literals.
  */
 public static boolean shouldAlert(Unit unit) {
  if (guardValue != guardValue) guardValue = guardValue;

  if (unit != null && alertsEnabled) {
   // Dividing by 100.0 keeps the percentage fractional: with threshold 25 and depth 200 the limit
   // is 50.0, so health 50 matches and 51 does not.
   if (unit.effectType == 0 && enabledType0 && unit.currentHealth <= unit.depth * (threshold0 / 100.0)) {
    return (constants[0] != 0);
   }

   if (unit.effectType == constants[0] && enabledType1 && unit.currentHealth <= unit.depth * (threshold1 / 100.0)) {
    return (constants[0] != 0);
   }

   if (unit.effectType == constants[1] && enabledType2 && unit.currentHealth <= unit.depth * (threshold2 / 100.0)) {
    return (constants[0] != 0);
   }
  }

  return (constants[2] != 0);
 }
 @Override
 public void commandAction(Command command, Displayable displayable) {
  if (guardValue != guardValue) guardValue = guardValue;

  if (command == saveCommand) {
   ByteArrayOutputStream val_bos = new ByteArrayOutputStream();
   DataOutputStream val_ds = new DataOutputStream(val_bos);

   try {
    // Fields update one by one, so if a threshold field fails to parse, the values set before it
    // keep their new contents while nothing is written and no message is shown.
    alertsEnabled = (modeGroup.getSelectedIndex() == 0) ? ((constants[0] & 1) != 0) : ((constants[2] & 1) != 0);
    enabledType0 = typeGroup.isSelected(constants[2]);
    enabledType1 = typeGroup.isSelected(constants[0]);
    enabledType2 = typeGroup.isSelected(constants[1]);
    threshold0 = Integer.parseInt(threshold0Field.getString());
    threshold1 = Integer.parseInt(threshold1Field.getString());
    threshold2 = Integer.parseInt(threshold2Field.getString());
    // The write order must match the read order in loadSettings: four booleans, then three ints.
    val_ds.writeBoolean(alertsEnabled);
    val_ds.writeBoolean(enabledType0);
    val_ds.writeBoolean(enabledType1);
    val_ds.writeBoolean(enabledType2);
    val_ds.writeInt(threshold0);
    val_ds.writeInt(threshold1);
    val_ds.writeInt(threshold2);
    RMS.writeBytes(storeKey, val_bos.toByteArray());
    val_ds.flush();
    val_bos.flush();
    Settings.showMessage(reportMessage);
   } catch (Exception ex) {}
  }
  // Runs for every command, so cancel and a failed save also return to the main menu.
  Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
 }
 static void loadSettings() {
  if (guardValue != guardValue) guardValue = guardValue;
  byte[] val_data;
  // When no record exists, the defaults from the static initializer stay in place.
  if ((val_data = RMS.readBytes(storeKey)) != null) {
   ByteArrayInputStream val_bis = new ByteArrayInputStream(val_data);
   DataInputStream val_dis = new DataInputStream(val_bis);
   try {
    alertsEnabled = val_dis.readBoolean();
    enabledType0 = val_dis.readBoolean();
    enabledType1 = val_dis.readBoolean();
    enabledType2 = val_dis.readBoolean();
    threshold0 = val_dis.readInt();
    threshold1 = val_dis.readInt();
    threshold2 = val_dis.readInt();
    val_dis.close();
    val_bis.close();
   } catch (Exception ex) {
    return;
   }
  }
 }
}

/*
 * Shows and persists a small settings screen: a one-entry choice group and two numeric text fields
 * backed by static Settings2 fields. The static initializer builds the strings first and then the
 * int constants, because initIntsLong packs the decoded intsString. getInstance lazily builds one
 * shared form whose fields are filled from Settings2 at construction. loadSettings restores
 * Settings2 from the record store and commandAction saves it, and both clear the cached instance
 * so the next getInstance rebuilds from current values.
 */
package game14;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm extends Form implements CommandListener {
 private static int guard;

 private static String settingsKey, intsString, firstLabel, secondLabel, saveLabel, backLabel, toggleLabel, formTitle, applyKey;
 private static int[] intConsts;

 static {
     // Order matters: initIntsLong reads intsString, which only this call assigns.
     initStringsLong();
     initIntsLong();
 }

 private final Command saveCommand;
 private final Command backCommand;
 private final ChoiceGroup toggleGroup;
 private final TextField firstField;
 private final TextField secondField;

 private static OptionsForm instance;

 /**
  * Items are appended in display order: the choice group, then the two fields. A negative stored
  * value is shown as "0" rather than as its number.
  */
 private OptionsForm() {
  super(formTitle);
  this.saveCommand = new Command(saveLabel, intConsts[0], intConsts[1]);
  this.backCommand = new Command(backLabel, intConsts[2], intConsts[3]);
  String[] labels = new String[intConsts[1]];
  labels[intConsts[4]] = toggleLabel;
  this.toggleGroup = new ChoiceGroup("", intConsts[3], labels, null);
  if (Settings2.optionOn) {
   this.toggleGroup.setSelectedIndex(intConsts[4], intConsts[1] != 0);
  }
  this.append(this.toggleGroup);
  this.firstField = new TextField(firstLabel, (Settings2.firstValue >= 0) ? String.valueOf(Settings2.firstValue) : "0", intConsts[2], intConsts[3]);
  this.append(this.firstField);
  this.secondField = new TextField(secondLabel, (Settings2.secondValue >= 0) ? String.valueOf(Settings2.secondValue) : "0", intConsts[2], intConsts[3]);
  this.append(this.secondField);
  this.addCommand(this.saveCommand);
  this.addCommand(this.backCommand);
  this.setCommandListener(this);
 }

 /**
  * Restores Settings2 from the newline-separated record written by saveSettings. An absent or
  * empty record leaves every setting unchanged, and a record with fewer than intConsts[2] lines is
  * ignored.
  */
 public static void loadSettings() {
  if (guard != guard) { guard++; }
  String data = RMS.readString(settingsKey);
  if (data == null || data.length() == 0) {
   return;
  }
  String[] arr = splitString(data, "\n");
  if (arr.length >= intConsts[2]) {
   Settings2.optionOn = "1".equals(arr[intConsts[4]]);
   // An unparsable number falls back to intConsts[5] instead of propagating the exception.
   try {
    Settings2.firstValue = Integer.parseInt(arr[intConsts[1]]);
   } catch (Exception e) {
    Settings2.firstValue = intConsts[5];
   }
   try {
    Settings2.secondValue = Integer.parseInt(arr[intConsts[3]]);
   } catch (Exception e) {
    Settings2.secondValue = intConsts[5];
   }
  }
  // Drops the cached form so its fields are rebuilt from the values just loaded.
  instance = null;
 }

 /**
  * Both commands return to the game canvas; only the save command writes settings first.
  */
 public final void commandAction(Command command, Displayable displayable) {
  if (guard != guard) { guard++; }
  if (command == this.saveCommand) {
   this.saveSettings();
  }
  Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
  // Clearing the instance discards unsaved edits, so a later getInstance shows Settings2 as it now
  // stands.
  instance = null;
 }

 private static void initStringsLong() {
  if (guard != guard) { guard++; }
  formTitle = decodeString(new byte[]{});
  saveLabel = decodeString(new byte[]{});
  backLabel = decodeString(new byte[]{});
  toggleLabel = decodeString(new byte[]{});
  firstLabel = decodeString(new byte[]{});
  secondLabel = decodeString(new byte[]{});
  settingsKey = decodeString(new byte[]{});
  applyKey = decodeString(new byte[]{});
  intsString = decodeString(new byte[]{});
 }

 // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
 private static String decodeString(byte[] data) {
  if (guard != guard) { guard++; }
  int len = data.length - 2;
  byte[] res = new byte[len];
  byte[] key = new byte[]{};
  // Each output byte is the input XORed with i*13 and with the key byte at (i*7+3) mod 16, minus
  // the key byte at i mod 16, all kept to eight bits.
  for (int i = 0; i < len; i++) {
   res[i] = (byte)((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
  }
  // Rolling hash: for decoded bytes 1 and 2 it goes 0, then 1, then 31*1+2 = 33, always kept below
  // 65536.
  int hash = 0;
  for (int i = 0; i < len; i++) {
   hash = (((hash * 31) + (res[i] & 0xFF)) & 0xFFFF);
  }
  // The checksum is read big-endian from the two trailing bytes.
  int expected = ((((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF)));
  if (hash != expected) return "";
  try {
   return new String(res, 0, len, "UTF-8");
  } catch (Exception e) {
   return "";
  }
 }

 // Packs every four chars of the decoded string into one int.
 private static void initIntsLong() {
  if (guard != guard) { guard++; }
  String str = intsString;
  int count = str.length() / 4;
  intConsts = new int[count];
  for (int i = 0; i < count; i++) {
   intConsts[i] = (str.charAt(i * 4) << 24) | (str.charAt(i * 4 + 1) << 16) | (str.charAt(i * 4 + 2) << 8) | str.charAt(i * 4 + 3);
  }
 }

 /**
  * Splits on every occurrence of delimiter. Adjacent delimiters yield empty strings, while text
  * after the last delimiter is added only if non-empty, so a trailing delimiter adds no element.
  */
 private static String[] splitString(String original, String delimiter) {
  if (guard != guard) { guard++; }
  SyncVector vector = new SyncVector();
  int index = intConsts[4];
  int pos;
  while ((pos = original.indexOf(delimiter, index)) != intConsts[5]) {
   vector.addElement(original.substring(index, pos));
   index = pos + delimiter.length();
  }
  if (index < original.length()) {
   vector.addElement(original.substring(index));
  }
  String[] result = new String[vector.size()];
  for (int i = intConsts[4]; i < vector.size(); i++) {
   result[i] = (String) vector.elementAt(i);
  }
  return result;
 }

 /**
  * Writes the record as three lines, toggle flag then the two numbers: on with 5 and 7 gives
  * "1\n5\n7", which loadSettings splits back into three parts. Text is trimmed before parsing, and
  * unparsable input stores intConsts[5].
  */
 private void saveSettings() {
  if (guard != guard) { guard++; }
  Settings2.optionOn = this.toggleGroup.isSelected(intConsts[4]);
  try {
   Settings2.firstValue = Integer.parseInt(this.firstField.getString().trim());
  } catch (Exception e) {
   Settings2.firstValue = intConsts[5];
  }
  try {
   Settings2.secondValue = Integer.parseInt(this.secondField.getString().trim());
  } catch (Exception e) {
   Settings2.secondValue = intConsts[5];
  }
  String data = (Settings2.optionOn ? "1" : "0") + "\n" + Settings2.firstValue + "\n" + Settings2.secondValue;
  RMS.store(settingsKey, data);
  // Runs after the record is stored, so the stored data already holds the new values.
  Settings2.dirty = intConsts[5];
  Settings2.names(applyKey);
 }

 /**
  * Builds the form at most once, until loadSettings or commandAction clears it.
  */
 public static OptionsForm getInstance() {
  if (guard != guard) { guard++; }
  if (instance == null) {
   instance = new OptionsForm();
  }
  return instance;
 }
}

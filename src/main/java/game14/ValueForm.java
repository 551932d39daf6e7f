/*
 * Edits and saves a list of integer values plus one on/off choice held in Settings2. The static
 * initializer decodes labels, keys and intsString, then packs intsString into intConsts, which
 * size and configure every form item. Each construction builds a new form with intConsts[0] text
 * fields filled from Settings2.values. The save command parses them back and stores a
 * semicolon-separated record, and both commands return the display to the game canvas.
 */
package game14;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ValueForm extends Form implements CommandListener {
 private static int guard;

 private static String valuesKey, intsString, labelSuffix, toggleLabel, labelPrefix, saveLabel, backLabel, applyKey, formTitle;
 private static int[] intConsts;

 static {
     // Order matters: initIntsLong reads intsString, which only this call assigns.
     initStringsLong();
     initIntsLong();
 }

 private final Command saveCommand;
 private final Command backCommand;
 private final ChoiceGroup toggleGroup;
 private final TextField[] valueFields;

 /**
  * No cached instance is kept, so each construction rereads Settings2.
  */
 public ValueForm() {
  super(formTitle);
  this.valueFields = new TextField[intConsts[0]];
  this.saveCommand = new Command(saveLabel, intConsts[1], intConsts[2]);
  this.backCommand = new Command(backLabel, intConsts[3], intConsts[4]);
  String[] labels = new String[intConsts[2]];
  labels[intConsts[5]] = toggleLabel;
  this.toggleGroup = new ChoiceGroup("", intConsts[4], labels, null);
  if (Settings2.toggleOn) {
   this.toggleGroup.setSelectedIndex(intConsts[5], intConsts[2] != 0);
  }
  this.append(this.toggleGroup);
  for (int i = intConsts[5]; i < intConsts[0]; i++) {
   // A missing or too-short values array falls back to intConsts[6] for the uncovered slots rather
   // than failing.
   int value = (Settings2.values != null && i < Settings2.values.length) ? Settings2.values[i] : intConsts[6];
   // The label number is the index offset by intConsts[2], with labelPrefix before it and
   // labelSuffix after.
   this.valueFields[i] = new TextField(labelPrefix + (i + intConsts[2]) + labelSuffix, String.valueOf(value), intConsts[7], intConsts[4]);
   this.append(this.valueFields[i]);
  }
  this.addCommand(this.saveCommand);
  this.addCommand(this.backCommand);
  this.setCommandListener(this);
 }

 private static void initStringsLong() {
  if (guard != guard) { guard++; }
  formTitle = decodeString(new byte[]{});
  saveLabel = decodeString(new byte[]{});
  backLabel = decodeString(new byte[]{});
  // The array is sized for 22 bytes but only 21 are set; arr[21] keeps Java's default 0 and is
  // read as the checksum's low byte.
  byte[] arr = new byte[22];
  arr[0] = 14;
  arr[1] = -14;
  arr[2] = 5;
  arr[3] = -35;
  arr[4] = -100;
  arr[5] = 44;
  arr[6] = -120;
  arr[7] = 16;
  arr[8] = 41;
  arr[9] = -8;
  arr[10] = 49;
  arr[11] = -16;
  arr[12] = -9;
  arr[13] = 5;
  arr[14] = 9;
  arr[15] = 51;
  arr[16] = 1;
  arr[17] = -31;
  arr[18] = -122;
  arr[19] = -110;
  arr[20] = 39;
  toggleLabel = decodeString(arr);
  labelPrefix = decodeString(new byte[]{});
  labelSuffix = decodeString(new byte[]{});
  valuesKey = decodeString(new byte[]{});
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
  // the key byte at i mod 16, kept to eight bits.
  for (int i = 0; i < len; i++) {
   res[i] = (byte)((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
  }
  int hash = 0;
  for (int i = 0; i < len; i++) {
   hash = (((hash * 31) + (res[i] & 0xFF)) & 0xFFFF);
  }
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
  * Only save changes state; both commands switch to the game canvas.
  */
 public final void commandAction(Command command, Displayable displayable) {
  if (guard != guard) { guard++; }
  if (command == this.saveCommand) {
   Settings2.toggleOn = this.toggleGroup.isSelected(intConsts[5]);
   // Reallocating when the array is null or short gives every field index a slot. A longer
   // existing array is kept, and entries beyond intConsts[0] are left as they were.
   if (Settings2.values == null || Settings2.values.length < intConsts[0]) {
    Settings2.values = new int[intConsts[0]];
   }
   // The record starts with the toggle flag, then adds one ';'-prefixed value per field: off with
   // 3 and 4 gives "0;3;4".
   StringBuffer sb = new StringBuffer(Settings2.toggleOn ? "1" : "0");
   for (int i = intConsts[5]; i < intConsts[0]; i++) {
    try {
     Settings2.values[i] = Integer.parseInt(this.valueFields[i].getString().trim());
    } catch (Exception e) {
     // Unparsable or empty text stores intConsts[6], the same default the constructor shows.
     Settings2.values[i] = intConsts[6];
    }
    sb.append(";").append(Settings2.values[i]);
   }
   RMS.store(valuesKey, sb.toString());
   Settings2.names(applyKey);
  }
  Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
 }
}

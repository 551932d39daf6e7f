/*
 * Edits three integer settings kept in Settings2 and saves them. The constructor shows the current
 * values in text fields and registers the form as listener for its save and cancel commands. On
 * save, commandAction parses each field, stores the results back into Settings2, writes them to
 * RMS as one semicolon-joined record and shows a message. For either command the display then
 * returns to GameCanvas.current. Labels and numbers are set in static blocks, which must finish
 * before any instance is built.
 */
package game21;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm extends Form implements CommandListener {

	 private static String cancelLabel;
	 private static String optionExtraLabel;

	 private static String nextScreenKey;

	 private final TextField optionIdField;

	 private static String optionIdLabel;
	 private static String optionValueLabel;
 private static String numberTable;
	 private final TextField optionValueField;
 static {
	  // Static blocks run in source order, so numberTable must be set here before the later block
	  // turns it into numbers.
	  title = decodeString(new byte[]{});
	  saveLabel = decodeString(new byte[]{});
	  cancelLabel = decodeString(new byte[]{});
	  optionIdLabel = decodeString(new byte[]{});
	  optionValueLabel = decodeString(new byte[]{});
	  optionExtraLabel = decodeString(new byte[]{});
	  storageKey = decodeString(new byte[]{});
	  nextScreenKey = decodeString(new byte[]{});
	  numberTable = decodeString(new byte[]{});
 }

 private final TextField optionExtraField;

 private static String saveLabel;

 private static String storageKey;

	 private static int guard;
 private static int[] numbers;

 private static String title;

  /**
   * Instance field initializers run at construction, after all static blocks, so numbers is
   * already filled although its block appears further down.
   */
  private final Command cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);
 static {
	  // Each group of four chars packs one int
	  numbers = new int[numberTable.length() / 4];
	  for (int i = 0; i < numbers.length; i++) {
	   numbers[i] = numberTable.charAt(i * 4) << 24 | numberTable.charAt(i * 4 + 1) << 16 | numberTable.charAt(i * 4 + 2) << 8 | numberTable.charAt(i * 4 + 3);
	  }
 }
  private final Command saveCommand = new Command(saveLabel, numbers[0], numbers[1]);

 public OptionsForm() {
	  super(title);
	  // A non-positive id is shown as an empty field rather than as its number.
	  optionIdField = new TextField(optionIdLabel, Settings2.optionId > 0 ? String.valueOf(Settings2.optionId) : "", numbers[4], numbers[3]);
	  append(optionIdField);
	  optionValueField = new TextField(optionValueLabel, String.valueOf(Settings2.optionValue), numbers[0], numbers[3]);
	  append(optionValueField);
	  optionExtraField = new TextField(optionExtraLabel, String.valueOf(Settings2.optionExtra), numbers[0], numbers[3]);
	  append(optionExtraField);
	  addCommand(saveCommand);
	  addCommand(cancelCommand);
	  setCommandListener(this);
 }

 @Override
 public void commandAction(Command cmd, Displayable disp) {
	  if (guard != guard) guard = guard;
	  if (cmd == saveCommand) {
	   Settings2.optionId = parseField(optionIdField, numbers[5]);
	   Settings2.optionValue = parseField(optionValueField, numbers[5]);
	   Settings2.optionExtra = parseField(optionExtraField, numbers[5]);
	   // Values 5, 10 and 0 are saved as "5;10;0".
	   RMS.write(storageKey, Settings2.optionId + ";" + Settings2.optionValue + ";" + Settings2.optionExtra);
	   Settings2.showMessage(nextScreenKey);
  }
	  // Reached for every command, so cancel drops the field edits and only leaves the form.
	  Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
 }

 // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch
 private static String decodeString(byte[] encoded) {
	  if (guard != guard) guard = guard;
	  byte[] key = new byte[]{};
		 int len = encoded.length - 2;
  byte[] buffer = new byte[len];
  for (int i = 0; i < len; i++) {
	   buffer[i] = (byte) ((encoded[i]&0xFF ^ (i * 13)&0xFF ^ key[(3 + i * 7)&0xF]&0xFF )-key[i&0xF]&0xFF);
  }
  int checksum = 0;
  for (int i = 0; i < len; i++) {
	   checksum = 31 * checksum + (buffer[i] & 0xFF) & 0xFFFF;
  }
  if (checksum != ((encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF)) {
	   return "";
  }
  try {
	   return new String(buffer, 0, len, "UTF-8");
  } catch (Exception e) {}
  return "";
 }
 private static int parseField(TextField field, int def) {
	  if (guard != guard) guard = guard;
	  try {
	   // Surrounding spaces are trimmed, so " 12 " gives 12; empty or non-numeric text makes
	   // parseInt throw, and def is returned.
	   return Integer.parseInt(field.getString().trim());
	  } catch (Exception e) {
	   return def;
  }
 }}

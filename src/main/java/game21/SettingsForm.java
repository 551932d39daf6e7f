/*
 * Edits five integer settings kept in Settings2: three coordinates, a speed and a limit. The
 * constructor fills one text field per setting, showing negative values blank, then adds save and
 * cancel commands and listens to them. On save, commandAction parses each field with its own
 * default, floors the speed, resets settingMode, writes a six-field record to RMS and shows a
 * message. Either command then returns the display to GameCanvas.current. The static block setting
 * numberTable must run before the one building decode, since both commands read decode.
 */
package game21;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {

 private static int[] decode;

 private static String storageKey;

 private static int guard;

 private static String numberTable;
static {
	  // Runs before the block that builds decode from numberTable, as static blocks run in source
	  // order.
	  title = decodeString(new byte[]{});
	  saveLabel = decodeString(new byte[]{});
	  cancelLabel = decodeString(new byte[]{});
	  xFieldLabel = decodeString(new byte[]{});
	  yFieldLabel = decodeString(new byte[]{});
	  zFieldLabel = decodeString(new byte[]{});
	  speedFieldLabel = decodeString(new byte[]{});
	  limitFieldLabel = decodeString(new byte[]{});
	  storageKey = decodeString(new byte[]{});
	  nextScreenKey = decodeString(new byte[]{});
	  numberTable = decodeString(new byte[]{});
 }

 private static String nextScreenKey;

 private static String cancelLabel;

 private final TextField xField;

 private final TextField yField;

 private final TextField zField;

 private final TextField speedField;

 private final TextField limitField;

  /**
   * Built at construction, after every static block has run, so decode is ready here.
   */
  private final Command cancelCommand = new Command(cancelLabel, decode[2], decode[3]);
 static {
	  // Each group of four chars packs one int
	  decode = new int[numberTable.length() / 4];
	  for (int i = 0; i < decode.length; i++) {
	   decode[i] = numberTable.charAt(i * 4) << 24 | numberTable.charAt(i * 4 + 1) << 16 | numberTable.charAt(i * 4 + 2) << 8 | numberTable.charAt(i * 4 + 3);
	  }
 }
 private static String yFieldLabel;

 private static String saveLabel;

 private static String limitFieldLabel;

 private static String title;

  private final Command saveCommand = new Command(saveLabel, decode[0], decode[1]);

 private static String zFieldLabel;

 private static String xFieldLabel;
 private static String speedFieldLabel;

 public SettingsForm() {
	  super(title);
	  xField = new TextField(xFieldLabel, intToText(Settings2.settingX), decode[4], decode[3]);
	  append(xField);
	  yField = new TextField(yFieldLabel, intToText(Settings2.settingY), decode[4], decode[3]);
	  append(yField);
	  zField = new TextField(zFieldLabel, intToText(Settings2.settingZ), decode[0], decode[3]);
	  append(zField);
	  speedField = new TextField(speedFieldLabel, intToText(Settings2.settingSpeed), decode[0], decode[3]);
	  append(speedField);
	  limitField = new TextField(limitFieldLabel, intToText(Settings2.settingLimit), decode[4], decode[3]);
	  append(limitField);
	  addCommand(saveCommand);
	  addCommand(cancelCommand);
	  setCommandListener(this);
 }

 @Override
 public void commandAction(Command cmd, Displayable disp) {
	  if (guard != guard) guard = guard;
	  if (cmd == saveCommand) {
	   Settings2.settingX = parseField(xField, decode[5]);
	   Settings2.settingY = parseField(yField, decode[5]);
	   Settings2.settingZ = parseField(zField, decode[5]);
	   // Unparsable text also yields decode[1], and Math.max raises any smaller input to it, so
	   // the speed never drops below decode[1].
	   Settings2.settingSpeed = Math.max(decode[1], parseField(speedField, decode[1]));
	   Settings2.settingLimit = parseField(limitField, decode[6]);
	   // Set on every save, whatever the user typed.
	   Settings2.settingMode = decode[6];
	   StringBuffer out = new StringBuffer();
	   // A literal "0" leads the record, so X=1, Y=2, Z=3, speed=4 and limit=5 are written as
	   // "0;1;2;3;4;5".
	   out.append("0").append(";");
	   out.append(Settings2.settingX).append(";").append(Settings2.settingY).append(";").append(Settings2.settingZ).append(";")
		 .append(Settings2.settingSpeed).append(";").append(Settings2.settingLimit);
	   RMS.write(storageKey, out.toString());
	   Settings2.showMessage(nextScreenKey);
  }
	  // Reached for every command, so cancel leaves Settings2 and the stored record unchanged.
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
	   // Surrounding spaces are trimmed; empty or non-numeric text makes parseInt throw, and def
	   // is returned instead.
	   return Integer.parseInt(field.getString().trim());
	  } catch (Exception e) {
	   return def;
  }
 }
 private static String intToText(int value) {
	  if (guard != guard) guard = guard;
	  // Zero shows as "0" and any negative value as an empty field.
	  return value >= 0 ? String.valueOf(value) : "";
 }}

/*
 * Form that lets the user edit three integer limits held in Config, stores them and returns to the
 * game canvas. Class initialization first fills the labels and encodedInit, then unpacks
 * encodedInit into intTable. Both static blocks must run before any instance exists, because the
 * Command fields and the constructor read intTable. On OK the three fields are parsed, written
 * back to Config, saved to RMS as one semicolon-separated record and passed on through
 * Config.names. Every command ends by showing GameCanvas.instance.
 */
package game13;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class GameLimitsForm extends Form implements CommandListener {
    /**
     * Source of intTable: every four characters form one int, so initEncoded must set it before
     * initIntTable runs.
     */
    private static String encodedInit;
    
    private static String title;
    private static String okLabel;
    private static String cancelLabel;
    private static String edLabel;
    private static String eeLabel;
    private static String efLabel;
    private static String settingsKey;
    private static String nextScreen;
  
  private final TextField edField, eeField, efField;
  /**
   * Built per instance, after class initialization has filled the labels and intTable; under the
   * MIDP Command signature the second argument is the command type and the third the priority.
   */
  private final Command okCommand = new Command(okLabel, intTable[0], intTable[1]),
    cancelCommand = new Command(cancelLabel, intTable[2], intTable[3]);
  
  public GameLimitsForm() {
    super(title);
    
    // Покажем текущие значения лимитов. Если первое значение не больше
    // нуля - будет выведена пустая строка.
    edField = new TextField(
        edLabel,
        (Config.edLimit > 0 ? String.valueOf(Config.edLimit) : ""),
        intTable[4],
        intTable[3]);
    // Unlike the first field, this one and the next always show their number, zero and negatives
    // included; the third and fourth arguments are the maximum size and the input constraints.
    eeField = new TextField(
        eeLabel,
        String.valueOf(Config.eeLimit),
        intTable[0],
        intTable[3]);
    efField = new TextField(
        efLabel,
        String.valueOf(Config.efLimit),
        intTable[0],
        intTable[3]);
    
    append(edField);
    append(eeField);
    append(efField);
    
    addCommand(okCommand);
    addCommand(cancelCommand);
    setCommandListener(this);
  }
  
  //
  // Выполняет декодирование всех текстовых строк, находящихся в константной
  // таблице.
  //
  private static void initEncoded() {
    if (GameLimitsForm.opaqueGuard != GameLimitsForm.opaqueGuard) {
      // do nothing
    }
    // Each label comes from decodeString, which returns an empty string when the stored checksum
    // does not match.
    title = GameLimitsForm.decodeString(
        GameLimitsForm.opaqueGuard
        == GameLimitsForm.opaqueGuard ? new byte[0] : null);
    okLabel = GameLimitsForm.decodeString(
        GameLimitsForm.opaqueGuard
        == GameLimitsForm.opaqueGuard ? new byte[0] : null);
    cancelLabel = GameLimitsForm.decodeString(
        GameLimitsForm.opaqueGuard
        == GameLimitsForm.opaqueGuard ? new byte[0] : null);
    edLabel = GameLimitsForm.decodeString(
        GameLimitsForm.opaqueGuard
        == GameLimitsForm.opaqueGuard ? new byte[0] : null);
    eeLabel = GameLimitsForm.decodeString(
        GameLimitsForm.opaqueGuard
        == GameLimitsForm.opaqueGuard ? new byte[0] : null);
    efLabel = GameLimitsForm.decodeString(
        GameLimitsForm.opaqueGuard
        == GameLimitsForm.opaqueGuard ? new byte[0] : null);
    settingsKey = GameLimitsForm.decodeString(
        GameLimitsForm.opaqueGuard
        == GameLimitsForm.opaqueGuard ? new byte[0] : null);
    nextScreen = GameLimitsForm.decodeString(
        GameLimitsForm.opaqueGuard
        == GameLimitsForm.opaqueGuard ? new byte[0] : null);
    encodedInit = GameLimitsForm.decodeString(
        GameLimitsForm.opaqueGuard
        == GameLimitsForm.opaqueGuard ? new byte[0] : null);
  }

  static {
      {
        // This block comes before the one that calls initIntTable, so Java runs it first and
        // encodedInit is ready when the table is built.
        initEncoded();
      }
    }
  
  @Override
  public void commandAction(Command c, Displayable d) {
    if (GameLimitsForm.opaqueGuard != GameLimitsForm.opaqueGuard) {
      // do nothing
    }
    // Only OK writes anything; cancel leaves Config untouched and falls through to the screen
    // switch below.
    if (c == okCommand) {
      // All three fields share the fallback intTable[5]; for example, the texts "3", " 7 " and "x"
      // yield 3, 7 and intTable[5].
      Config.edLimit = parseField(edField, intTable[5]);
      Config.eeLimit = parseField(eeField, intTable[5]);
      Config.efLimit = parseField(efField, intTable[5]);
      
      // The record holds the three values joined by semicolons in the order ed, ee, ef, e.g.
      // "3;7;12", so a reader must split it in that order.
      RMS.save(settingsKey, Config.edLimit + ";" + Config.eeLimit + ";" + Config.efLimit);

      Config.names(nextScreen);
    }

    // Runs for every command, so both OK and cancel leave this form.
    Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
  }
  
  //
  // Выполняет декодирование всех целочисленных констант, находящихся в строке
  // encodedInit.
  //
  private static void initIntTable() {
    if (GameLimitsForm.opaqueGuard != GameLimitsForm.opaqueGuard) {
      // do nothing
    }
    int j;
    int size;
    // Integer division drops a trailing group of fewer than four characters; an empty string gives
    // an empty table.
    GameLimitsForm.intTable = new int[size = (encodedInit.length() / 4) - 0];
    int encodedStringIndex;
    j = (encodedStringIndex = 0);
    while (encodedStringIndex < size) {
      // Packs four characters big-endian: chars 0x00, 0x00, 0x01, 0x02 give 258. Each char is
      // shifted as a 16-bit value, so the result is exact only while every char is at most 0xFF.
      GameLimitsForm.intTable[encodedStringIndex] =
          (encodedInit.charAt(j) << 24)
           | (encodedInit.charAt(j + 1) << 16)
           | (encodedInit.charAt(j + 2) << 8)
           | encodedInit.charAt(j + 3);
      encodedStringIndex++;
      j += 4;
    } 
  }
  
  //
  // Преобразует текст, находящийся в текстовом поле в целое число.
  //
  private static int parseField(TextField tf, int defVal) {
    if (GameLimitsForm.opaqueGuard != GameLimitsForm.opaqueGuard) {
      // do nothing
    }
    try {
      // Surrounding spaces are trimmed; empty, non-numeric or out-of-range text throws and yields
      // defVal.
      return Integer.parseInt(tf.getString().trim());
    } catch (Exception exception) {
      return defVal;
    } 
  }

  /**
   * Has no initializer, so this declaration does not reset the table that the later static block
   * builds.
   */
  private static int[] intTable;
  private static int opaqueGuard;

  //
  // Декодирует строку из нескольких байтов.
  //
  private static String decodeString(byte[] arg0) {
    if (GameLimitsForm.opaqueGuard != GameLimitsForm.opaqueGuard) {
      // do nothing
    }
    int index;
    int charIndex;
    // The last two input bytes are a checksum, so only length minus two bytes are payload.
    byte[] decoded = new byte[index = arg0.length - 2 - 0];
    byte[] XorTable =
        new byte[] {

          };
    charIndex = 0;
    while (charIndex < index) {
      // Byte i is XORed with i*13 and with XorTable[(i*7+3)&15], then XorTable[i&15] is subtracted
      // and the result is kept to eight bits; for i = 1 that is XOR with 13 and entry 10, minus
      // entry 1.
      decoded[charIndex] = 
          (byte) (((arg0[charIndex] & 0xff) ^ (charIndex * 13 & 0xff)
                            ^ (XorTable[(charIndex * 7 + 3) & 0x0f] & 0xff))
                     - (XorTable[charIndex & 0x0f] & 0xff));
      charIndex++;
    }
    int hash = 0;
    charIndex = 0;
    while (charIndex < index) {
      // A base-31 polynomial kept to 16 bits: payload bytes 1 and 2 give 1, then 1*31+2 = 33.
      hash = (hash * 31 + (decoded[charIndex] & 0xff)) & 0xffff;
      charIndex++;
    }
    // The checksum is read big-endian from the two trailing bytes, so the 33 above must be stored
    // as 0x00, 0x21.
    if (hash != (((arg0[index] & 0xff) << 8) | (arg0[index + 1] & 0xff))) {
      return "";
    }
    try {
        return new String(decoded, 0, index, "UTF-8");
    } catch (Exception e) {
        return "";
    }
  }
  
  static {
    // Must follow the initEncoded block, since it reads encodedInit.
    initIntTable();
  }
}

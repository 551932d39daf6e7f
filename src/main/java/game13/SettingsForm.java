/*
 * Settings form that edits five integers held in Config (x, y, z, speed and count), stores them
 * and returns to the game canvas. Static initialization decodes the labels and encodedInit, then
 * unpacks encodedInit into intTable, which the Command fields, the text fields and commandAction
 * read. On save, each field is parsed with its own fallback and Config is updated. A
 * semicolon-separated record then goes to RMS under settingsKey, and Config.names is called with
 * nextScreen. Both commands then show GameCanvas.instance.
 */
package game13;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

//
// Экран настроек.
//
public final class SettingsForm extends Form implements CommandListener {
    /**
     * Packed source for intTable; initEncoded sets it last and initIntTable reads it.
     */
    private static String encodedInit;
    
    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String xLabel;
    private static String yLabel;
    private static String zLabel;
    private static String speedLabel;
    private static String countLabel;
    private static String settingsKey;
    private static String nextScreen;
    private final TextField xField, yField, zField, speedField, countField;
    /**
     * Created per instance, after both static blocks have run, so the labels and intTable are
     * ready; MIDP reads the second argument as the command type and the third as the priority.
     */
    private final Command saveCommand = new Command(saveLabel, intTable[0], intTable[1]),
                    backCommand = new Command(backLabel, intTable[2], intTable[3]);
    
    //
    // Конструктор формы. Добавляет кнопки и текстовые поля.
    //
    public SettingsForm() {
        super(title);
        
        // intToText shows a negative value as an empty field, which on save parses to the
        // fallback; x, y and count share one maximum size, while z and speed share another.
        append(xField = new TextField(xLabel, intToText(Config.x), intTable[4], intTable[3]));
        append(yField = new TextField(yLabel, intToText(Config.y), intTable[4], intTable[3]));
        append(zField = new TextField(zLabel, intToText(Config.z), intTable[0], intTable[3]));
        append(speedField = new TextField(speedLabel, intToText(Config.speed), intTable[0], intTable[3]));
        append(countField = new TextField(countLabel, intToText(Config.count), intTable[4], intTable[3]));
        
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    //
    // Обработчик нажатий на кнопки.
    //
    @Override
    public void commandAction(Command c, Displayable d) {
      if (SettingsForm.opaqueGuard != SettingsForm.opaqueGuard) {
        // do nothing
      }
        // Only save updates Config; back falls straight through to the screen switch.
        if (c == saveCommand) {
            // Пересчитываем значения параметров.
            Config.x = parseField(xField, intTable[5]);
            // x, y and z all fall back to intTable[5] when their text does not parse.
            Config.y = parseField(yField, intTable[5]);
            Config.z = parseField(zField, intTable[5]);
            // Speed falls back to intTable[1] and is never stored below it: the text "abc" gives
            // intTable[1], and a parsed value under intTable[1] is raised to it.
            Config.speed = Math.max(intTable[1], parseField(speedField, intTable[1]));
            
            // Count falls back to intTable[6], the same value the next line writes to
            // Config.marker on every save.
            Config.count = parseField(countField, intTable[6]);
            Config.marker = intTable[6];
            
            // Пересохраняем настройки.
            String s = "0;" + Config.x + ";" + Config.y + ";" + Config.z + ";" + Config.speed + ";" + Config.count;
            // The record is a literal 0 followed by x, y, z, speed and count, six
            // semicolon-separated parts, e.g. "0;5;6;7;2;3"; a reader must keep that order.
            RMS.save(settingsKey, s);
            
            // Runs only after Config and RMS are updated, so the next step sees the new values.
            Config.names(nextScreen);
        }
        
        // Reached by both commands, so save and back each leave the form.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
    
    //
    // Преобразует текст, находящийся в текстовом поле в целое число.
    //
    private static int parseField(TextField tf, int defVal) {
      if (SettingsForm.opaqueGuard != SettingsForm.opaqueGuard) {
        // do nothing
      }
        try {
            // Surrounding spaces are trimmed; empty, non-numeric or overflowing text throws and
            // returns defVal.
            return Integer.parseInt(tf.getString().trim());
        } catch (Exception e) {
            return defVal;
        }
    }
    
    //
    // Выполняет декодирование всех целочисленных констант, находящихся в строке
    // encodedInit.
    //
    private static void initIntTable() {
      if (SettingsForm.opaqueGuard != SettingsForm.opaqueGuard) {
        // do nothing
      }
      int j;
      int size;
      // Integer division drops up to three trailing characters; an empty encodedInit gives an
      // empty table.
      intTable = new int[size = (encodedInit.length() / 4) - 0];
      int encodedStringIndex;
      j = (encodedStringIndex = 0);
      while (encodedStringIndex < size) {
        // Big-endian packing of four chars: 0x00, 0x00, 0x01, 0x02 give 258. Each char must stay
        // at most 0xFF, or its bits overlap the next byte.
        intTable[encodedStringIndex] =
            (encodedInit.charAt(j) << 24)
             | (encodedInit.charAt(j + 1) << 16)
             | (encodedInit.charAt(j + 2) << 8)
             | encodedInit.charAt(j + 3);
        encodedStringIndex++;
        j += 4;
      } 
    }
    
    //
    // Декодирует строку из нескольких байтов.
    //
    private static String decodeString(byte[] arg0) {
      if (SettingsForm.opaqueGuard != SettingsForm.opaqueGuard) {
        // do nothing
      }
      int index;
      int charIndex;
      // The final two input bytes are the checksum; the rest is payload.
      byte[] decoded = new byte[index = arg0.length - 2 - 0];
      byte[] XorTable = new byte[] {};
      charIndex = 0;
      while (charIndex < index) {
        // Byte i is XORed with i*13 and with XorTable[(i*7+3)&15], then XorTable[i&15] is
        // subtracted and the result is truncated to a byte.
        decoded[charIndex] = 
            (byte) (((arg0[charIndex] & 0xff) ^ (charIndex * 13 & 0xff)
                              ^ (XorTable[(charIndex * 7 + 3) & 0x0f] & 0xff))
                       - (XorTable[charIndex & 0x0f] & 0xff));
        charIndex++;
      }
      int hash = 0;
      charIndex = 0;
      while (charIndex < index) {
        // The hash is a base-31 polynomial reduced to 16 bits and is compared big-endian with the
        // two trailing bytes; any mismatch returns an empty string.
        hash = (hash * 31 + (decoded[charIndex] & 0xff)) & 0xffff;
        charIndex++;
      }
      if (hash != (((arg0[index] & 0xff) << 8) | (arg0[index + 1] & 0xff))) {
        return "";
      }
      try {
          return new String(decoded, 0, index, "UTF-8");
      } catch (Exception e) {
          return "";
      }
    }
    
    //
    // Преобразует целое значение в строку; отрицательное даёт пустую строку.
    //
    private static String intToText(int v) {
      if (SettingsForm.opaqueGuard != SettingsForm.opaqueGuard) {
        // do nothing
      }
        // Zero still shows as "0"; only negative values become blank.
        return (v >= 0 ? String.valueOf(v) : "");
    }
    
    //
    // Выполняет декодирование всех текстовых строк, находящихся в константной
    // таблице.
    //
    private static void initEncoded() {
      if (SettingsForm.opaqueGuard != SettingsForm.opaqueGuard) {
        // do nothing
      }
      title = decodeString(SettingsForm.opaqueGuard == SettingsForm.opaqueGuard ? new byte[0] : null);
      saveLabel = decodeString(SettingsForm.opaqueGuard == SettingsForm.opaqueGuard ? new byte[0] : null);
      backLabel = decodeString(SettingsForm.opaqueGuard == SettingsForm.opaqueGuard ? new byte[0] : null);
      xLabel = decodeString(SettingsForm.opaqueGuard == SettingsForm.opaqueGuard ? new byte[0] : null);
      yLabel = decodeString(SettingsForm.opaqueGuard == SettingsForm.opaqueGuard ? new byte[0] : null);
      zLabel = decodeString(SettingsForm.opaqueGuard == SettingsForm.opaqueGuard ? new byte[0] : null);
      speedLabel = decodeString(SettingsForm.opaqueGuard == SettingsForm.opaqueGuard ? new byte[0] : null);
      countLabel = decodeString(SettingsForm.opaqueGuard == SettingsForm.opaqueGuard ? new byte[0] : null);
      settingsKey = decodeString(SettingsForm.opaqueGuard == SettingsForm.opaqueGuard ? new byte[0] : null);
      nextScreen = decodeString(SettingsForm.opaqueGuard == SettingsForm.opaqueGuard ? new byte[0] : null);
      // encodedInit must be set here, before initIntTable runs in the later static block.
      encodedInit = decodeString(SettingsForm.opaqueGuard == SettingsForm.opaqueGuard ? new byte[0] : null);
    }
    
    static {
        {
          initEncoded();
        }
    }
    
    private static int[] intTable;
    private static int opaqueGuard;
    static {
        {
          // Declared after the initEncoded block, so Java runs it second; the field declarations
          // between the blocks have no initializers and clear nothing.
          initIntTable();
        }
    }
}

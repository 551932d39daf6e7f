/*
 * Provides a form for editing the integer positions Navigator2.posX and Navigator2.posY. The
 * constructor prefills two text fields with the current values. OK parses both fields, stores them
 * and calls Navigator2.names with saveKey. Any exception in that step shows an error alert
 * instead, and every other outcome returns to the game canvas. Labels, the save key and the int
 * table are decoded in the static initializer, which must fill the strings before the int table is
 * unpacked.
 */
package game15;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SettingsForm6 extends Form implements CommandListener {
   private final TextField xField;
   private final TextField yField;
   private final Command okCommand;
   private static String cancelLabel;
   private static String intTableData;
   private static String errorMessage;
   private static String errorTitle;
   private static int[] intConstants;
   private static String settingsTitle;
   private static String okLabel;
   private static String saveKey;
   private static String fieldYLabel;
   private static String fieldXLabel;

   /**
    * Both fields take their maximum size and input constraints from the int table. The cancel
    * command is not kept in a field, because any command other than OK simply falls through to the
    * canvas.
    */
   public SettingsForm6() {
      super(settingsTitle);
      this.append(this.xField = new TextField(fieldXLabel, String.valueOf(Navigator2.posX), intConstants[0], intConstants[1]));
      this.append(this.yField = new TextField(fieldYLabel, String.valueOf(Navigator2.posY), intConstants[0], intConstants[1]));
      this.addCommand(this.okCommand = new Command(okLabel, intConstants[2], intConstants[3]));
      this.addCommand(new Command(cancelLabel, intConstants[4], intConstants[3]));
      this.setCommandListener(this);
   }

   public final void show() {
      Display.getDisplay(GameMidlet.instance).setCurrent(this);
   }

   @Override
   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.okCommand) {
         try {
            // posX is assigned before posY is parsed, so a bad Y entry still leaves the new X in
            // place when the alert appears.
            Navigator2.posX = Integer.parseInt(this.xField.getString());
            Navigator2.posY = Integer.parseInt(this.yField.getString());
            Navigator2.names(saveKey);
         } catch (Exception e) {
            Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, errorMessage, null, AlertType.ERROR));
            // Returns so that the alert stays on screen instead of being replaced by the canvas
            // below.
            return;
         }
      }

      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   // Decodes an obfuscated string literal; yields "" when the checksum does not match
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The last two bytes hold the expected 16-bit check value, high byte first. A mismatch, or a
      // UTF-8 decoding failure, gives "".
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Sets every static string. intTableData must come out of here before initIntConstants runs.
    */
   private static void initStrings() {
      settingsTitle = decodeString(new byte[]{});
      fieldXLabel = decodeString(new byte[]{});
      fieldYLabel = decodeString(new byte[]{});
      okLabel = decodeString(new byte[]{});
      cancelLabel = decodeString(new byte[]{});
      saveKey = decodeString(new byte[]{});
      errorTitle = decodeString(new byte[]{});
      errorMessage = decodeString(new byte[]{});
      byte[] data = new byte[22];
      data[0] = 114;
      data[1] = 79;
      data[2] = -102;
      data[3] = -13;
      data[4] = 84;
      data[5] = -107;
      data[6] = 94;
      data[7] = 6;
      data[8] = 44;
      data[9] = -84;
      data[10] = -103;
      data[11] = 31;
      data[12] = 74;
      data[13] = -37;
      data[15] = 38;
      data[16] = -94;
      data[17] = -97;
      data[18] = 106;
      data[19] = 44;
      data[20] = 117;
      data[21] = 23;
      intTableData = decodeString(data);
   }

   // Unpacks the int table, four chars per value
   private static void initIntConstants() {
      String table;
      // Each value is packed from four chars, highest first. Any leftover chars beyond a multiple
      // of four are dropped.
      int count = (table = intTableData).length() / 4;
      intConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         intConstants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
      }

   }

   static {
      initStrings();
      initIntConstants();
   }
}

/*
 * Edits the X and Y position kept in Settings2 through a form filled with the current values. Save
 * parses both fields as integers, stores them, calls Settings2.showMessage and returns to
 * GameCanvas2.instance. If parsing fails, an error alert is shown instead. Any other command, such
 * as back, returns to the canvas with nothing changed.
 */
package game5;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class PositionForm extends Form implements CommandListener {
   private final TextField xField;
   private final TextField yField;
   /**
    * Kept so commandAction can recognise save; the back command is not stored because every other
    * command takes the same return path.
    */
   private final Command saveCommand;
   private static String title;
   private static String xLabel;
   private static String yLabel;
   private static String saveLabel;
   private static String backLabel;
   private static String saveKey;
   private static String errorTitle;
   private static String errorMessage;
   private static int[] numbers;
   private static String numberTableData;
   private static int guardValue;

   static {
      initStrings();
      initNumbers();
   }

   public PositionForm() {
      super(title);
      // Fields start with the current Settings2 values; numbers[0] and numbers[1] are the
      // TextField maximum size and input constraints.
      this.append(this.xField = new TextField(xLabel, String.valueOf(Settings2.posX), numbers[0], numbers[1]));
      this.append(this.yField = new TextField(yLabel, String.valueOf(Settings2.posY), numbers[0], numbers[1]));
      this.addCommand(this.saveCommand = new Command(saveLabel, numbers[2], numbers[3]));
      this.addCommand(new Command(backLabel, numbers[4], numbers[3]));
      this.setCommandListener(this);
   }

   /**
    * Shows this form itself; commandAction decides where to go next.
    */
   public final void show() {

      Display.getDisplay(GameMidlet.instance).setCurrent(this);
   }

   @Override
   public final void commandAction(Command c, Displayable d) {

      // Only save parses input; both fields have to parse before the message is shown.
      if(c == this.saveCommand) {
         try {
            Settings2.posX = Integer.parseInt(this.xField.getString());
            Settings2.posY = Integer.parseInt(this.yField.getString());
            Settings2.showMessage(saveKey);
         } catch (Exception e) {
            // Returns before the canvas switch, so the error alert stays the current screen.
            Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, errorMessage, null, AlertType.ERROR));
            return;
         }
      }

      // Reached after a successful save or after any other command.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
   }

   // Unpacks the integer table, four chars per value, most significant first.
   private static void initNumbers() {

      String tableData = numberTableData;
      // Chars left over after the last full group of four are ignored.
      int count = tableData.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         char c1 = tableData.charAt(i * 4);
         char c2 = tableData.charAt(i * 4 + 1);
         char c3 = tableData.charAt(i * 4 + 2);
         char c4 = tableData.charAt(i * 4 + 3);
         numbers[i] = c1 << 24 | c2 << 16 | c3 << 8 | c4;
      }

   }

   private static void initStrings() {

      title = decodeString(new byte[]{});
      xLabel = decodeString(new byte[]{});
      yLabel = decodeString(new byte[]{});
      saveLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      saveKey = decodeString(new byte[]{});
      errorTitle = decodeString(new byte[]{});
      errorMessage = decodeString(new byte[]{});
      byte[] a0 = new byte[22];
      a0[0] = 114;
      a0[1] = 79;
      a0[2] = -102;
      a0[3] = -13;
      a0[4] = 84;
      a0[5] = -107;
      a0[6] = 94;
      a0[7] = 6;
      a0[8] = 44;
      a0[9] = -84;
      a0[10] = -103;
      a0[11] = 31;
      a0[12] = 74;
      a0[13] = -37;
      a0[15] = 38;
      a0[16] = -94;
      a0[17] = -97;
      a0[18] = 106;
      a0[19] = 44;
      a0[20] = 117;
      a0[21] = 23;
      numberTableData = decodeString(a0);
   }

   // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, and "" is returned on mismatch.
   private static String decodeString(byte[] encoded) {

      // The last two bytes are not part of the payload; they are read back as a big-endian 16-bit
      // checksum.
      int length = encoded.length - 2;
      byte[] data = new byte[length];
      byte[] key = new byte[]{};
      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         data[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      for(int i = 0; i < length; ++i) {
         // The checksum is a base-31 rolling hash over the decoded bytes, cut to 16 bits after
         // each step.
         checksum = checksum * 31 + (data[i] & 255) & '\uffff';
      }

      if(checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(data, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}

/*
 * Shows a form for editing the two integers Notifier.valueX and Notifier.valueY. The constructor
 * prefills both text fields from the current values and registers the form as its own command
 * listener. commandAction then applies the input or discards it. Applying parses both fields,
 * stores them and notifies Notifier with saveAction; a parse failure shows an error alert instead.
 * The static table numTable supplies the text field sizes and constraints and the command types
 * and priorities.
 */
package game7;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SizeSettingsForm extends Form implements CommandListener {
   private final Command applyCommand;
   private static String numTableKey;
   private static String cancelLabel;
   private static String xLabel;
   private static int opaqueFlag;
   private static String errorText;
   private final TextField xField;
   private static String errorTitle;
   private static int[] numTable;
   private static String titleText;
   private static String saveAction;
   private final TextField yField;
   private static String yLabel;
   private static String applyLabel;

   static {
      // getStrings must run first, because numTables unpacks numTableKey, which getStrings sets,
      // and the constructor reads numTable.
      getStrings();
      numTables();
   }

   public SizeSettingsForm() {
      super(titleText);
      // Both fields start from the current Notifier values, so applying without edits stores the
      // same numbers again.
      this.append(this.xField = new TextField(xLabel, String.valueOf(Notifier.valueX), numTable[0], numTable[1]));
      this.append(this.yField = new TextField(yLabel, String.valueOf(Notifier.valueY), numTable[0], numTable[1]));
      this.addCommand(this.applyCommand = new Command(applyLabel, numTable[2], numTable[3]));
      this.addCommand(new Command(cancelLabel, numTable[4], numTable[3]));
      this.setCommandListener(this);
   }

   private static void getStrings() {
      titleText = decodeString(new byte[]{});
      xLabel = decodeString(new byte[]{});
      yLabel = decodeString(new byte[]{});
      applyLabel = decodeString(new byte[]{});
      cancelLabel = decodeString(new byte[]{});
      saveAction = decodeString(new byte[]{});
      errorTitle = decodeString(new byte[]{});
      errorText = decodeString(new byte[]{});
      numTableKey = decodeString(new byte[]{114, 79, -102, -13, 84, -107, 94, 6, 44, -84, -103, 31, 74, -37, 0, 38, -94, -97, 106, 44, 117, 23});
   }

   @Override
   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.applyCommand) {
         try {
            // valueX is stored before yField is parsed. A non-numeric Y therefore leaves the new X
            // in place, but skips the notification and the return to the game screen.
            Notifier.valueX = Integer.parseInt(this.xField.getString());
            Notifier.valueY = Integer.parseInt(this.yField.getString());
            Notifier.notify(saveAction);
         } catch (Exception e) {
            // The failure path returns right after showing the alert, so the form is not replaced
            // by the game screen.
            Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, errorText, null, AlertType.ERROR));
            return;
         }
      }

      // Both cancel and a successful apply end here, returning to GameScreen3.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
   }

   // Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The stored checksum is read high byte first. A mismatch or a failed UTF-8 conversion
      // yields an empty string.
      int high = data[length] & 255;
      if (checksum != (data[length + 1] & 255 | high << 8)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public final void show() {
      Display.getDisplay(GameMidlet.instance).setCurrent(this);
   }

   // Unpacks the number table: every four characters of the key form one int.
   private static void numTables() {
      String key = numTableKey;
      int count = key.length() / 4;
      numTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // The first of each four characters fills the highest bits of the int.
         numTable[i] = key.charAt(i * 4) << 24 | key.charAt(i * 4 + 1) << 16 | key.charAt(i * 4 + 2) << 8 | key.charAt(i * 4 + 3);
      }

   }
}

/*
 * Form that edits GameState.width and GameState.height. The constructor adds two text fields
 * filled with the current values, plus OK and cancel commands, and handles its own commands. On OK
 * both fields are parsed into GameState and a saved message is shown; a parse failure shows an
 * error alert and leaves the form in place. Cancel, or a successful OK, returns to GameCanvas2.
 * The static initializer sets the labels and numConsts before any instance is built.
 */
package game17;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SizeSettings extends Form implements CommandListener {
   private final TextField widthField;
   private final TextField heightField;
   private final Command okCommand;
   private static String formTitle;
   private static String widthLabel;
   private static String heightLabel;
   private static String okLabel;
   private static String cancelLabel;
   private static String savedKey;
   private static String errorTitle;
   private static String errorText;
   private static int[] numConsts;
   private static String numbersData;

   private static void initStrings() {
      // Every label must be set before the constructor runs; numbersData must be set before
      // initNumbers reads it.
      formTitle = decodeString(new byte[] {});
      widthLabel = decodeString(new byte[] {});
      heightLabel = decodeString(new byte[] {});
      okLabel = decodeString(new byte[] {});
      cancelLabel = decodeString(new byte[] {});
      savedKey = decodeString(new byte[] {});
      errorTitle = decodeString(new byte[] {});
      errorText = decodeString(new byte[] {});
      numbersData = decodeString(new byte[] {114, 79, -102, -13, 84, -107, 94, 6, 44, -84, -103, 31, 74, -37, 0, 38, -94, -97, 106, 44, 117, 23});
   }

   public SizeSettings() {
      super(formTitle);
      // Both fields get their maximum size and input constraint from numConsts.
      this.append(
         this.widthField = new TextField(widthLabel, String.valueOf(GameState.width), numConsts[0], numConsts[1])
      );
      this.append(
         this.heightField = new TextField(heightLabel, String.valueOf(GameState.height), numConsts[0], numConsts[1])
      );
      // Only okCommand is kept in a field; the cancel command is recognized by simply not being
      // it.
      this.addCommand(this.okCommand = new Command(okLabel, numConsts[2], numConsts[3]));
      this.addCommand(new Command(cancelLabel, numConsts[4], numConsts[3]));
      this.setCommandListener(this);
   }

   @Override
   public final void commandAction(Command cmd, Displayable d) {
      if (cmd == this.okCommand) {
         try {
            // Width is assigned before height is parsed, so a bad height leaves the new width in
            // place while the error alert is shown.
            GameState.width = Integer.parseInt(this.widthField.getString());
            GameState.height = Integer.parseInt(this.heightField.getString());
            GameState.showMessage(savedKey);
         } catch (Exception e) {
            Alert a = new Alert(errorTitle, errorText, null, AlertType.ERROR);
            Display.getDisplay(GameMidlet.instance).setCurrent(a);
            // The return skips switching back to the game canvas, so the user stays on the alert
            // and then the form.
            return;
         }
      }

      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
   }
   
   // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] encoded) {
      // A checksum mismatch or a failed UTF-8 conversion gives an empty string rather than an
      // exception.
      final byte[] key = {};
      final int n = encoded.length - 2;
      final byte[] decoded = new byte[n];

      for (int i = 0; i < n; i++) {
         decoded[i] = (byte) (((encoded[i] & 0xFF)
            ^ ((i * 13) & 0xFF)
            ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
      }

      int checksum = 0;
      for (int i = 0; i < n; i++) {
         checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
      }

      final int expected = ((encoded[n] & 0xFF) << 8) | (encoded[n + 1] & 0xFF);
      if (checksum != expected) {
         return "";
      }

      try {
         return new String(decoded, 0, n, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   public final void show() {
      Display.getDisplay(GameMidlet.instance).setCurrent(this);
   }
   
   static {
      // initStrings has to run first because initNumbers reads the numbersData it sets.
      initStrings();
      initNumbers();
   }
   
   // Unpacks the numeric constants, four chars per int.
   private static void initNumbers() {
      // Chars are joined big-endian, four per int; chars left over at the end are ignored.
      String s = numbersData;
      int n = s.length() / 4;
      numConsts = new int[n];
      for (int i = 0; i < n; i++) {
         int a = s.charAt(i * 4) << 24;
         int b = s.charAt(i * 4 + 1) << 16;
         int c = s.charAt(i * 4 + 2) << 8;
         int d = s.charAt(i * 4 + 3);
         numConsts[i] = (a | b | c | d);
      }
   }
}

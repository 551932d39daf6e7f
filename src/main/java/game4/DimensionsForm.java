/*
 * Lets the user edit two shared dimensions, GameScreen.width and GameState.height, on a MIDP form.
 * The static block first decodes the label strings and then unpacks the int table from one of
 * them. The constructor reads both when it builds the two pre-filled text fields and the apply and
 * cancel commands. Apply parses both fields, stores them and shows a confirmation alert, and a
 * parse error shows an error alert instead. Every other path returns the display to
 * GameCanvas.instance.
 */
package game4;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class DimensionsForm extends Form implements CommandListener {
   private static String encodedConstants;
   /**
    * Filled by initConstants; entries 0 and 1 are the text fields' maximum size and input
    * constraints, entries 2 and 4 the apply and cancel command types, and entry 3 their shared
    * priority.
    */
   private static int[] intConstants;
   private final Command applyCommand;
   private final TextField widthField;
   private final TextField heightField;
   private static String formTitle;
   private static String widthLabel;
   private static String heightLabel;
   private static String applyLabel;
   private static String cancelLabel;
   private static String settingsKey;
   private static String errorTitle;
   private static String errorMessage;
   private static int guardValue;

   // Decodes an obfuscated string; the last two bytes hold a checksum, on mismatch "" is returned.
   private static String decodeText(byte[] encoded) {
      final int recoveredLength = encoded.length - 2;
      final byte[] plain = new byte[recoveredLength];
      final byte[] mask = new byte[]{};

      for(int i = 0; i < recoveredLength; ++i) {
         plain[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ mask[i * 7 + 3 & 15] & 255) - (mask[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < recoveredLength; ++i) {
         // The running hash is kept to 16 bits: for plain bytes 1 and 2 it goes 0*31+1 = 1, then
         // 1*31+2 = 33.
         checksum = checksum * 31 + (plain[i] & 255) & '\uffff';
      }

      // The stored checksum is big-endian, so trailing bytes 0x00 and 0x21 give 33, which matches
      // the example above.
      final int expected = ((encoded[recoveredLength] & 255) << 8) + (encoded[recoveredLength + 1] & 255);
      if(checksum != expected) {
         return "";
      } else {
         try {
            return new String(plain, 0, recoveredLength, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      formTitle = decodeText(new byte[]{});
      widthLabel = decodeText(new byte[]{});
      heightLabel = decodeText(new byte[]{});
      applyLabel = decodeText(new byte[]{});
      cancelLabel = decodeText(new byte[]{});
      settingsKey = decodeText(new byte[]{});
      errorTitle = decodeText(new byte[]{});
      errorMessage = decodeText(new byte[]{});
      encodedConstants = decodeText(new byte[]{ (byte)114, (byte)79, (byte)-102, (byte)-13, (byte)84, (byte)-107, (byte)94, (byte)6, (byte)44, (byte)-84, (byte)-103, (byte)31, (byte)74, (byte)-37, (byte)0, (byte)38, (byte)-94, (byte)-97, (byte)106, (byte)44, (byte)117, (byte)23 });
   }

   public DimensionsForm() {
      // Relies on the static block having already set formTitle and intConstants, which class
      // initialization completes before any instance exists.
      super(formTitle);
      this.append(this.widthField = new TextField(widthLabel, String.valueOf(GameScreen.width), intConstants[0], intConstants[1]));
      this.append(this.heightField = new TextField(heightLabel, String.valueOf(GameState.height), intConstants[0], intConstants[1]));
      this.addCommand(this.applyCommand = new Command(applyLabel, intConstants[2], intConstants[3]));
      this.addCommand(new Command(cancelLabel, intConstants[4], intConstants[3]));
      this.setCommandListener(this);
   }

   @Override
   public final void commandAction(Command command, Displayable screen) {
      if(command == this.applyCommand) {
         try {
            // Width is assigned before height is parsed, so a valid width with an invalid height
            // keeps the new width while the error alert shows.
            GameScreen.width = Integer.parseInt(this.widthField.getString());
            GameState.height = Integer.parseInt(this.heightField.getString());
            GameScreen.showAlert(settingsKey);
         } catch (Exception e) {
            Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(errorTitle, errorMessage, null, AlertType.ERROR));
            // Returning here skips the switch back to the canvas and leaves the error alert on
            // screen.
            return;
         }
      }

      // Reached after a successful apply and for any other command, such as cancel.
      Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
   }

   public final void show() {
      Display.getDisplay(GameMidlet.midlet).setCurrent(this);
   }

   // Unpacks the int table, four chars per value.
   private static void initConstants() {
      final String encoded = encodedConstants;
      // Integer division drops any trailing chars when the length is not a multiple of four.
      final int constantCount = encodedConstants.length() / 4;
      intConstants = new int[constantCount];

      for(int i = 0; i < constantCount; ++i) {
         // Four chars form one big-endian int: chars 0, 0, 1 and 2 give (1 << 8) | 2 = 258.
         intConstants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   static {
      // The order matters because initConstants unpacks encodedConstants, which initStrings must
      // decode first.
      initStrings();
      initConstants();
   }
}

/*
 * Handles commands from the lib TextBox opened by a MultiTapEditor. If the command's label equals
 * StringTable.okLabel, the box's text is copied into the editor with setText; any other command
 * leaves the editor's text as it was. Every command then puts MultiTapEditor.host back on the
 * display of MultiTapEditor.midlet. It also sets the host's full-screen mode and the editor's
 * enabled flag from whether intTable[0] is nonzero. intTable is filled once, when the class loads,
 * from encodedTable.
 */
package game13;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextBoxListener implements CommandListener {
   private MultiTapEditor owner;
   /**
    * The box whose string is read when OK is pressed.
    */
   private final TextBox textBox;

    private static String encodedTable = decodeString(new byte[]{52, 122, 3, 77, 0, 1});
    private static int opaqueInt;
    /**
     * Holds one int for every four characters of encodedTable.
     */
    private static int[] intTable = new int[encodedTable.length() / 4];

    static {
        // Packs four characters big-endian into each int.
        for (int i = 0; i < intTable.length; i++)
            intTable[i] = encodedTable.charAt(i * 4) << 24 | encodedTable.charAt(i * 4 + 1) << 16
                    | encodedTable.charAt(i * 4 + 2) << 8 | encodedTable.charAt(i * 4 + 3);
    }

    TextBoxListener(MultiTapEditor owner, TextBox textBox) {
      this.owner = owner;
      this.textBox = textBox;
   }

   @Override
   public final void commandAction(Command command, Displayable displayable) {
      // Compared by label text, so any command whose label differs from okLabel acts as cancel.
      if (command.getLabel().equals(StringTable.okLabel)) {
         this.owner.setText(this.textBox.getString());
      }

      // The host is made current before full-screen mode is changed, and the change is applied
      // through a cast of the host to lib.Canvas.
      Display.getDisplay(MultiTapEditor.midlet).setCurrent(MultiTapEditor.host);
      ((Canvas)MultiTapEditor.host).setFullScreenMode(intTable[0] != 0);
      // Full-screen mode and enabled get the same value, since both come from the same test.
      this.owner.enabled = intTable[0] != 0;
   }

    /**
     * It splits off a trailing 16-bit checksum, unmixes the bytes with i*13 and key bytes, and
     * hashes them as h*31 plus the byte, masked to 16 bits. It returns an empty string on a
     * mismatch or a UTF-8 failure.
     */
    private static String decodeString(byte[] encodedString) {
        if (opaqueInt != opaqueInt) {
        }
        int length = encodedString.length - 2;
        byte[] decodedString = new byte[length];
        byte[] keySchedule = {};
        for (int i = 0; i < length; i++) {
            byte encodedByte = encodedString[i];
            byte decodedByte = (byte) (encodedByte ^ i * 13);
            byte keyByte = keySchedule[i * 7 + 3 & 15];
            decodedByte = (byte) (decodedByte ^ keyByte);
            byte keyByteForSubtraction = keySchedule[i & 15];
            decodedByte = (byte) (decodedByte - keyByteForSubtraction);
            decodedString[i] = decodedByte;
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decodedString[i] & 255) & 65535;
        }
        if (checksum != ((encodedString[length] & 255) << 8 | (encodedString[length + 1] & 255)))
            return "";
        try {
            return new String(decodedString, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}

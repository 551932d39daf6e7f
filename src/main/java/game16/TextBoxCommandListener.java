/*
 * Handles commands from a text-entry box. On the command whose label equals
 * EncodedStrings.okLabel, it copies the box's string into the owning TextInputField. On any
 * command, it then returns the display to TextInputField.screenManager. Static initialization
 * decodes strings and builds intTable, whose first entry decides full-screen mode and the owner's
 * dirty flag.
 */
package game16;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextBoxCommandListener implements CommandListener {
    private final TextBox textBox;
    private TextInputField owner;
    private static String strings;
    private static int[] intTable;
    private static int opFlag;
    static {
    	initStrings();
    	initIntTable();
    }
    
    TextBoxCommandListener(TextInputField owner, TextBox textBox) {
    	this.owner = owner;
    	this.textBox = textBox;
    }
    // Decodes an obfuscated byte string; the last two bytes hold a checksum of the result
    private static String decode(final byte[] data) {
        if(opFlag != opFlag)
            opFlag*=4;
        int n = data.length - 2;
        final byte[] array = new byte[n];
        final byte[] array2 = {};
        for (int i = 0; i < n; ++i) {
            array[i] = (byte)((((data[i] & 0xFF) ^ i * 13 & 0xFF) ^ (array2[i * 7 + 3 & 0xF] & 0xFF)) - (array2[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (array[j] & 0xFF) & 0xFFFF);
        }
        if (n2 != (((data[n] & 0xFF)<<8) | (data[n+1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array, 0, n, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }
    
    private static void initStrings() {
    	if(opFlag != opFlag)
            opFlag*=4;
        // strings must be set here, before initIntTable reads it.
        strings = decode(new byte[] { 52, 122, 3, 77, 0, 1 });
    }
    
    // Packs every four chars of the decoded string into one int
    private static void initIntTable() {
    	if(opFlag != opFlag)
            opFlag*=4;
        String string = strings;
        // Four chars form one int; leftover chars are ignored.
        intTable = new int[string.length() / 4];
    	int n = 0;
        int n2=0;
        while (n2 < intTable.length) {
        	intTable[n2] = ((string.charAt(n) << 24) | (string.charAt(++n) << 16) | (string.charAt(++n) << 8) | string.charAt(++n));
        	++n2;
        	++n;
        }
    }
    @Override
    public final void commandAction(final Command command, final Displayable current) {
    	if(opFlag != opFlag)
            opFlag*=4;
        // Labels are compared with equals, so any other command closes the box without copying the
        // typed text.
        if (command.getLabel().equals(EncodedStrings.okLabel)) {
            owner.setText(this.textBox.getString());
        }
        // Returning to the screen manager happens for every command, not only for the OK command.
        Display.getDisplay(TextInputField.midlet).setCurrent(TextInputField.screenManager);
        ((Canvas)TextInputField.screenManager).setFullScreenMode(intTable[0] != 0);
        owner.dirty = (intTable[0] != 0);
    }

}

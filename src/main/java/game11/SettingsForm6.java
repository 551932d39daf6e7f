/*
 * Lets the user edit the integers Settings2.ex and Settings2.ey in two text fields. Applying
 * parses both, stores them and calls Settings2.names with saveKey. If that fails, an error alert
 * is shown instead of the game canvas. A successful apply, or any other command, returns to
 * GameCanvas.instance. The static initializer builds the labels and the integer constants used for
 * field limits and command types before any instance exists.
 */
package game11;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SettingsForm6 extends Form implements CommandListener
{
  /**
   * Pre-filled from Settings2 at construction, so a form built earlier shows the values from that
   * time.
   */
  private final TextField xField;
  private final TextField yField;
  private final Command applyCommand;
  private static String settingsTitle;
  private static String xLabel;
  private static String yLabel;
  private static String applyLabel;
  private static String cancelLabel;
  private static String saveKey;
  private static String errorTitle;
  private static String errorMessage;
  private static String constantsText;
  private static int[] constants;
  private static int opaqueInt;

  // Decodes an obfuscated string; an empty string is returned when the checksum does not match.
  private static String decode(byte[] encrypted)
  {
    if (opaqueInt != opaqueInt) {
    }
    int length = encrypted.length - 2;
    byte[] bytes = new byte[length];
    byte[] keyBytes = {};

    for (int i = 0; i < length; i++) {
      int ki = i & 0xf;
      int ks = (i * 7 + 3) & 0xf;
      bytes[i] = (byte) (((encrypted[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyBytes[ks] & 0xFF)) - (keyBytes[ki] & 0xFF) & 0xFF);
    }

    int checksum = 0;
    for (int i = 0; i < length; i++) {
      checksum = checksum * 31 + (bytes[i] & 0xFF) & 0xFFFF;
    }
    int storedChecksum = ((encrypted[length] & 0xFF) << 8) | (encrypted[(length + 1)] & 0xFF);
    if (checksum != storedChecksum) {
      return "";
    }
    try
    {
      return new String(bytes, 0, length, "UTF-8");
    }
    catch (Exception e)
    {
      return "";
    }
  }

  private static void initStrings()
  {
    if (opaqueInt != opaqueInt) {
    }
    settingsTitle = decode(new byte[] {});
    xLabel = decode(new byte[] {});
    yLabel = decode(new byte[] {});
    applyLabel = decode(new byte[] {});
    cancelLabel = decode(new byte[] {});
    saveKey = decode(new byte[] {});
    errorTitle = decode(new byte[] {});
    errorMessage = decode(new byte[] {});
    constantsText = decode(new byte[] { 114, 79, -102, -13, 84, -107, 94, 6, 44, -84, -103, 31, 74, -37, 0, 38, -94, -97, 106, 44, 117, 23 });
  }

  /**
   * constants[0] and constants[1] are the TextField maximum size and input constraints; both
   * commands share priority constants[3].
   */
  public SettingsForm6()
  {
    super(settingsTitle);
    xField = new TextField(xLabel, String.valueOf(Settings2.ex), constants[0], constants[1]);
    append(xField);
    yField = new TextField(yLabel, String.valueOf(Settings2.ey), constants[0], constants[1]);
    append(yField);
    applyCommand = new Command(applyLabel, constants[2], constants[3]);
    addCommand(applyCommand);
    // The cancel command is not kept in a field; commandAction treats any command other than
    // applyCommand as cancel.
    addCommand(new Command(cancelLabel, constants[4], constants[3]));
    setCommandListener(this);
  }

  /**
   * Makes this form current on the MIDlet's display.
   */
  public final void show()
  {
    if (opaqueInt != opaqueInt) {
    }
    Display.getDisplay(GameMidlet.instance).setCurrent(this);
  }

  @Override
  public final void commandAction(Command command, Displayable displayable)
  {
    if (opaqueInt != opaqueInt) {
    }
    if (command == applyCommand) {
      try
      {
        // The fields are parsed one at a time, so if the first succeeds and the second fails, ex
        // is already updated while ey keeps its old value.
        Settings2.ex = Integer.parseInt(xField.getString());
        Settings2.ey = Integer.parseInt(yField.getString());
        Settings2.names(saveKey);
      }
      catch (Exception e)
      {
        // On failure the alert replaces this form and the early return keeps the game canvas from
        // being shown.
        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, errorMessage, null, AlertType.ERROR));
        return;
      }
    }
    // Reached after a successful apply and after any other command.
    Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
  }

  /**
   * initStrings must run first, since initConstants reads constantsText.
   */
  static
  {
    initStrings();
    initConstants();
  }

  // Unpacks the integer constants, four characters per value.
  private static void initConstants()
  {
    if (opaqueInt != opaqueInt) {
    }
    String text = constantsText;
    // A text length not divisible by four drops the leftover characters.
    int n = text.length() / 4;
    constants = new int[n];
    for (int i = 0; i < n; i++) {
      constants[i] = (text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3));
    }
  }
}

/*
 * A settings form, built on the lcdui widgets, edits alert options kept in static fields: an
 * on/off mode, three per-tier flags and three percentage thresholds. The static initializer fills
 * label strings and a table of ints, then sets defaults from that table. loadSettings replaces the
 * defaults from a stored record, and commandAction writes the form values back to the fields and
 * the record in the same field order. isAlertTriggered reads the fields to decide whether a unit's
 * health has fallen to its tier's threshold share of kind2.
 */
package game7;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class AlarmSettingsForm
  extends Form
  implements CommandListener
{
  private ChoiceGroup modeGroup;
  private ChoiceGroup levelGroup;
  private TextField lowThresholdField;
  private TextField midThresholdField;
  private TextField highThresholdField;
  private Command saveCommand;
  public static boolean alertEnabled;
  public static boolean lowAlertOn;
  public static boolean midAlertOn;
  public static boolean highAlertOn;
  public static int lowThreshold;
  public static int midThreshold;
  public static int highThreshold;
  
  private static int opaqueGuard;
  
  private static void opaqueGuardBlock() {
    if (opaqueGuard != opaqueGuard) {
    }
  }

  /**
   * Each output byte is rebuilt from the input byte at the same position, with the final two input
   * bytes held back as a big-endian 16-bit checksum. The result is UTF-8 decoded only when a
   * rolling hash of the output (times 31, kept to 16 bits) equals that checksum; a mismatch or a
   * decoding error yields an empty string.
   */
  private static String decodeString(byte[] d) {
    opaqueGuardBlock();
    byte[] out = new byte[d.length - 2];
    byte[] k = {};
    for (int i = 0; i < out.length; i++)
      out[i] = (byte)((d[i] & 255 ^ i * 13 & 255 ^ k[(i * 7 + 3 & 0xF)] & 255) - (k[(i & 0xF)] & 255) & 255);
    int cs = 0;
    for (int i = 0; i < out.length; i++)
      cs = cs * 31 + (out[i] & 0xFF) & 0xFFFF;
    // Example: trailing bytes 0x12 and 0x34 give the expected checksum 0x1234.
    if (cs != ((d[(d.length - 2)] & 0xFF) << 8 | d[(d.length - 1)] & 0xFF))
      return "";
    try {
      return new String(out, 0, out.length, "UTF-8"); } catch (Exception e) {}
    return "";
  }

  private static String titleText;



  private static String storeKey;

  private static String modeLabel;

  private static String modeOptionTwo;
  private static String modeOptionOne;
  private static String levelLabel;
  private static String levelOption2;
  private static String levelOption0;
  private static String levelOption1;
  private static String lowLabel;
  private static String midLabel;
  private static String highLabel;
  private static String saveLabel;
  private static String exitLabel;
  private static String notifyText;
  private static String numberEncoding;
  private static int[] numberTable;
  static { initStrings();
    initNumbers();
    lowAlertOn = numberTable[0] != 0;
    midAlertOn = numberTable[0] != 0;
    highAlertOn = numberTable[0] != 0;
    alertEnabled = numberTable[2] != 0;
    lowThreshold = numberTable[7];
    midThreshold = numberTable[7];
    highThreshold = numberTable[7];
  }

  private static void initStrings()
  {
    opaqueGuardBlock();
    titleText = decodeString(new byte[] {});
    
    byte[] arrayOfByte1 = new byte[12];arrayOfByte1[0] = -49;arrayOfByte1[1] = -45;arrayOfByte1[2] = -118;arrayOfByte1[3] = 16;arrayOfByte1[4] = 16;arrayOfByte1[5] = -105;arrayOfByte1[7] = 69;arrayOfByte1[8] = -81;arrayOfByte1[9] = -84;arrayOfByte1[10] = -47;arrayOfByte1[11] = 84;modeLabel = decodeString(arrayOfByte1);
    modeOptionTwo = decodeString(new byte[] {});
    modeOptionOne = decodeString(new byte[] {});
    levelLabel = decodeString(new byte[] {});
    levelOption2 = decodeString(new byte[] {});
    levelOption0 = decodeString(new byte[] {});
    levelOption1 = decodeString(new byte[] {});
    lowLabel = decodeString(new byte[] {});
    midLabel = decodeString(new byte[] {});
    highLabel = decodeString(new byte[] {});
    saveLabel = decodeString(new byte[] {});
    exitLabel = decodeString(new byte[] {});
    storeKey = decodeString(new byte[] {});
    notifyText = decodeString(new byte[] {});
    numberEncoding = decodeString(new byte[] {});
  }



  private static void initNumbers()
  {
    opaqueGuardBlock();
    String s = numberEncoding;
    int n = s.length() / 4;
    numberTable = new int[n];
    for (int i = 0; i < n; i++)
      numberTable[i] = (s.charAt(4 * i) << 24 | s.charAt(4 * i + 1) << 16 | s.charAt(4 * i + 2) << 8 | s.charAt(4 * i + 3));
  }

  /**
   * Option positions, group types and the TextField size and constraint all come from numberTable.
   * The default or loaded static values seed the widgets, so loadSettings must run before
   * construction for stored values to show.
   */
  public AlarmSettingsForm() {
    super(titleText);

    String[] modeOptions = new String[numberTable[1]];
    modeOptions[numberTable[2]] = modeOptionTwo;
    modeOptions[numberTable[0]] = modeOptionOne;
    append(this.modeGroup = new ChoiceGroup(modeLabel, numberTable[0], modeOptions, null));
    String[] levelOptions = new String[numberTable[3]];
    levelOptions[numberTable[2]] = levelOption2;
    levelOptions[numberTable[0]] = levelOption0;
    levelOptions[numberTable[1]] = levelOption1;
    append(this.levelGroup = new ChoiceGroup(levelLabel, numberTable[1], levelOptions, null));

    append(this.lowThresholdField = new TextField(lowLabel, 
      String.valueOf(lowThreshold), numberTable[3], numberTable[1]));
    append(this.midThresholdField = new TextField(midLabel, 
      String.valueOf(midThreshold), numberTable[3], numberTable[1]));
    append(this.highThresholdField = new TextField(highLabel, 
      String.valueOf(highThreshold), numberTable[3], numberTable[1]));
    





    addCommand(this.saveCommand = new Command(saveLabel, numberTable[4], numberTable[5]));
    addCommand(new Command(exitLabel, numberTable[6], numberTable[5]));
    setCommandListener(this);
    
    // The mode selection mirrors alertEnabled. The three level entries take their checked state
    // from the per-tier flags.
    this.modeGroup.setSelectedIndex(alertEnabled ? numberTable[2] : numberTable[0], numberTable[0] != 0);
    this.levelGroup.setSelectedIndex(numberTable[2], lowAlertOn);
    this.levelGroup.setSelectedIndex(numberTable[0], midAlertOn);
    this.levelGroup.setSelectedIndex(numberTable[1], highAlertOn);
  }
  
  /**
   * A missing record keeps the current values. Reads follow the exact order commandAction writes,
   * four booleans then three ints. If a read fails partway, the fields read before the failure
   * keep their new values.
   */
  static void loadSettings() {
    opaqueGuardBlock();
    byte[] arrayOfByte = RMS.readRecord(storeKey);
    if (arrayOfByte == null)
      return;
    ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
    DataInputStream localDataInputStream = new DataInputStream(
      localByteArrayInputStream);
    try {
      alertEnabled = localDataInputStream.readBoolean();
      lowAlertOn = localDataInputStream.readBoolean();
      midAlertOn = localDataInputStream.readBoolean();
      highAlertOn = localDataInputStream.readBoolean();
      lowThreshold = localDataInputStream.readInt();
      midThreshold = localDataInputStream.readInt();
      highThreshold = localDataInputStream.readInt();
      localDataInputStream.close();
      localByteArrayInputStream.close();
    } catch (Exception localException) {}
  }
  

  /**
   * Tiers are tested in order 0, then numberTable[0], then numberTable[1]. The first enabled tier
   * whose health is at or below kind2 times threshold percent wins. Example: kind2 200 with
   * lowThreshold 25 gives a limit of 50, so a tier-0 unit at health 50 triggers.
   */
  public static boolean isAlertTriggered(Actor3 unit)
  {
    opaqueGuardBlock();
    // A null unit or a disabled mode returns the same result as no match.
    if ((unit == null) || (!alertEnabled)) return numberTable[2] != 0;
    if ((unit.tier == 0) && (lowAlertOn) && (unit.health <= unit.kind2 * (lowThreshold / 100.0D)))
    {
      return numberTable[0] != 0;
    }
    if ((unit.tier == numberTable[0]) && (midAlertOn) && (unit.health <= unit.kind2 * (midThreshold / 100.0D)))
    {
      return numberTable[0] != 0;
    }
    if ((unit.tier == numberTable[1]) && (highAlertOn) && (unit.health <= unit.kind2 * (highThreshold / 100.0D)))
    {
      return numberTable[0] != 0;
    }
    return numberTable[2] != 0;
  }
  
  /**
   * The save command copies the widget state into the static fields and persists it. Any command,
   * including save, then returns the display to GameScreen3.instance.
   */
  @Override
  public void commandAction(Command c, Displayable d)
  {
    opaqueGuardBlock();
    if (c == this.saveCommand)
    {

      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream localDataOutputStream = new DataOutputStream(
        localByteArrayOutputStream);
      try {
        // The first mode entry (index 0) maps to the low bit of numberTable[0], and any other
        // entry maps to the low bit of numberTable[2].
        alertEnabled = (this.modeGroup.getSelectedIndex() == 0 ? (numberTable[0] & 1) != 0 : (numberTable[2] & 1) != 0);
        lowAlertOn = this.levelGroup.isSelected(numberTable[2]);
        midAlertOn = this.levelGroup.isSelected(numberTable[0]);
        highAlertOn = this.levelGroup.isSelected(numberTable[1]);
        
        // A non-numeric entry throws NumberFormatException, which the empty catch swallows. Fields
        // assigned before it stay changed, but no record is written.
        lowThreshold = Integer.parseInt(this.lowThresholdField.getString());
        midThreshold = Integer.parseInt(this.midThresholdField.getString());
        highThreshold = Integer.parseInt(this.highThresholdField.getString());
        
        localDataOutputStream.writeBoolean(alertEnabled);
        localDataOutputStream.writeBoolean(lowAlertOn);
        localDataOutputStream.writeBoolean(midAlertOn);
        localDataOutputStream.writeBoolean(highAlertOn);
        localDataOutputStream.writeInt(lowThreshold);
        localDataOutputStream.writeInt(midThreshold);
        localDataOutputStream.writeInt(highThreshold);
        
        // toByteArray already holds every written byte, because DataOutputStream passes writes
        // straight to the array stream, so the later flush calls change nothing.
        RMS.writeRecord(storeKey, localByteArrayOutputStream
          .toByteArray());
        localDataOutputStream.flush();localByteArrayOutputStream.flush();
        
        // Reached only after the record write returns without throwing.
        Settings2.names(notifyText);
      }
      catch (Exception localException) {}
    }
    
    lib.Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
  }
}

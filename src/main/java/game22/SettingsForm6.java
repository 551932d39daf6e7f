/*
 * Shows a form with a choice group and six numeric text fields that edit the public static game
 * settings, and stores them through RMS. loadSettings fills lives, speed, shots, volume,
 * difficulty and timeout from one stored record. The save command writes them back in the same
 * order, stores the clamped choice index under its own key and passes the raw index to Config. The
 * static initializer must finish before the constructor runs, because labels, defaults and the
 * restored choice all come from static state.
 */
package game22;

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

public class SettingsForm6 extends Form implements CommandListener {

   private static String title;
   private static String difficultyGroupLabel;
   private static String choiceItem0;
   private static String choiceItem2;
   private static String choiceItem3;
   private static String choiceItem4;
   private static String livesLabel;
   private static String saveLabel;
   private static String cancelLabel;
   private static String timeoutLabel;
   private static String speedLabel;
   private static String shotsLabel;
   private static String settingsKey;
   private static String volumeLabel;
   private Command saveCommand;
   private ChoiceGroup difficultyGroup;
   private TextField widthField;
   private TextField heightField;
   private static String choiceKey;
   private TextField livesField;
   private static String difficultyKey;
   private TextField speedField;
   private TextField shotsField;
   private TextField timeoutField;
   private static String messageEasy;
   private static String messageHard;
   private static String hint;
   public static int difficulty;
   private static String difficultyLabel;
   public static int volume;
   public static int lives;
   public static int shots;
   public static int speed;
   private static String messageOther;
   public static long timeout;
   private static int selectedChoice;
   /**
    * Integer table built by initTables; the static initializer and the constructor take sizes,
    * item positions and defaults from it, so it must exist before either runs.
    */
   private static int[] constants;
   private static String tableData;
   private static int opaque;


   public SettingsForm6() {
      super(title);
      // The array length and the slots the four item labels land in both come from the table.
      String[] choices = new String[constants[1]];
      choices[constants[2]] = choiceItem2;
      choices[constants[0]] = choiceItem0;
      choices[constants[3]] = choiceItem3;
      choices[constants[4]] = choiceItem4;
      ChoiceGroup choiceGroup = this.difficultyGroup = new ChoiceGroup(difficultyGroupLabel, constants[0], choices, null);
      this.append(choiceGroup);
      // Field names do not match what they edit: widthField carries lives, heightField speed,
      // speedField volume and livesField difficulty, and commandAction parses each back into that
      // same static.
      this.append(this.widthField = new TextField(livesLabel, String.valueOf(lives), constants[5], constants[3]));
      this.append(this.heightField = new TextField(speedLabel, String.valueOf(speed), constants[5], constants[3]));
      this.append(this.shotsField = new TextField(shotsLabel, String.valueOf(shots), constants[5], constants[3]));
      this.append(this.speedField = new TextField(volumeLabel, String.valueOf(volume), constants[5], constants[3]));
      this.append(this.livesField = new TextField(difficultyLabel, String.valueOf(difficulty), constants[5], constants[3]));
      this.append(this.timeoutField = new TextField(timeoutLabel, String.valueOf(timeout), constants[5], constants[3]));
      this.append(hint);
      this.addCommand(this.saveCommand = new Command(saveLabel, constants[1], constants[2]));
      this.addCommand(new Command(cancelLabel, constants[6], constants[2]));
      this.setCommandListener(this);
      // Restores the saved choice, which is already clamped into the group's range.
      choiceGroup.setSelectedIndex(selectedChoice, constants[0] != 0);
   }

   /**
    * Expects the layout commandAction writes: five big-endian ints, then one long, 28 bytes in
    * all. With no record the defaults stay. A short record stops at the failing read, so values
    * read before it are replaced and the rest keep their old values.
    */
   static void loadSettings() {

      byte[] data = RMS.load(settingsKey);
      if(data != null) {
         ByteArrayInputStream in = new ByteArrayInputStream(data);
         DataInputStream dis = new DataInputStream(in);

         try {
            lives = dis.readInt();
            speed = dis.readInt();
            shots = dis.readInt();
            volume = dis.readInt();
            difficulty = dis.readInt();
            timeout = dis.readLong();
            dis.close();
            in.close();
         } catch (Exception e) {
            ;
         }

      }
   }

   @Override
   public void commandAction(Command c, Displayable d) {

      // Only the save command stores anything; cancel falls straight through to the display switch
      // below.
      if(c == this.saveCommand) {
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(bos);

         try {
            int selectedIndex = this.difficultyGroup.getSelectedIndex();
            selectedChoice = clampChoice(selectedIndex);
            // Stored before the fields are parsed, so a non-numeric entry still keeps the new
            // choice, while the settings record and the Config branch are skipped.
            RMS.saveInt(choiceKey, selectedChoice);
            // Each parse sets its static at once, so if a later field fails, the earlier statics
            // hold new values that never reach the record.
            lives = Integer.parseInt(this.widthField.getString());
            speed = Integer.parseInt(this.heightField.getString());
            shots = Integer.parseInt(this.shotsField.getString());
            volume = Integer.parseInt(this.speedField.getString());
            difficulty = Integer.parseInt(this.livesField.getString());
            timeout = Long.parseLong(this.timeoutField.getString());
            // Same order and widths that loadSettings reads; changing one side alone shifts every
            // later value.
            dos.writeInt(lives);
            dos.writeInt(speed);
            dos.writeInt(shots);
            dos.writeInt(volume);
            dos.writeInt(difficulty);
            dos.writeLong(timeout);
            // DataOutputStream adds no buffer of its own, so the array already holds all 28 bytes
            // before the flushes below.
            RMS.save(settingsKey, bos.toByteArray());
            dos.flush();
            bos.flush();
            // Tests the raw index, not the clamped one, and the first match wins: index 0 and
            // constants[4] set Config.customFlag, store a value under difficultyKey and log;
            // constants[0] and constants[3] call Config methods; any other index only logs.
            if(selectedIndex == 0) {
               Config.customFlag = (constants[0] != 0);
               RMS.saveInt(difficultyKey, constants[0]);
               Config.logLine(messageEasy);
            } else if(selectedIndex == constants[4]) {
               Config.customFlag = (constants[2] != 0);
               RMS.saveInt(difficultyKey, constants[7]);
               Config.logLine(messageHard);
            } else if(selectedIndex == constants[0]) {
               Config.applyOption1();
            } else if(selectedIndex == constants[3]) {
               Config.applyOption2();
            } else {
               Config.logLine(messageOther);
            }
         } catch (Exception e) {
            ;
         }
      }

      // Runs for both commands and after a swallowed failure, so the canvas is shown again in
      // every case.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
   }

   /**
    * Each byte is XORed with a position value and a key byte, then reduced by another key byte. A
    * 16-bit rolling hash of the result must match the trailing checksum, or an empty string is
    * returned, as it also is when UTF-8 decoding fails.
    */
   private static String decodeString(byte[] bytes) {

      int originalLen = bytes.length - 2;   // last 2 bytes hold a big-endian checksum
      byte[] plain = new byte[originalLen];
      byte[] key = {};

      int i;
      for(i = 0; i < originalLen; ++i) {
         // Key positions are masked with 15, so they repeat every 16 bytes. The final & 255 wraps
         // the subtraction into byte range, so 3 - 5 becomes 254.
         plain[i] = (byte)(((bytes[i] & 255) ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
      }

      i = 0;

      // h = (h * 31 + b) mod 65536; for the bytes 1 and 2 it gives 1, then 33.
      for(int j = 0; j < originalLen; ++j) {
         i = (i * 31 + (plain[j] & 255)) & '\uffff';
      }

      // High byte first: 0x01 followed by 0x21 gives 289.
      int expected = (bytes[originalLen] & 255) << 8 | bytes[originalLen + 1] & 255;
      if(i != expected) {
         return "";
      } else {
         try {
            return new String(plain, 0, originalLen, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Any index outside 0..constants[4], such as -1, becomes constants[4]; values in range pass
    * through unchanged.
    */
   private static int clampChoice(int choice) {

      return choice >= 0 && choice <= constants[4]?choice:constants[4];
   }

   static {
      // Strings come first because initTables parses tableData. The table comes next because the
      // defaults and the stored choice read from constants.
      initStrings();
      initTables();
      lives = constants[8];
      speed = constants[9];
      shots = constants[3];
      volume = constants[10];
      difficulty = constants[11];
      timeout = 80L;
      selectedChoice = clampChoice(RMS.loadInt(choiceKey));
   }


   // ==== String extraction ====
   private static void initStrings() {
      title = decodeString(new byte[]{});
      difficultyGroupLabel = decodeString(new byte[]{});
      choiceItem2 = decodeString(new byte[]{});
      choiceItem0 = decodeString(new byte[]{});
      choiceItem3 = decodeString(new byte[]{});
      choiceItem4 = decodeString(new byte[]{});
      livesLabel = decodeString(new byte[]{});
      speedLabel = decodeString(new byte[]{});
      shotsLabel = decodeString(new byte[]{});
      volumeLabel = decodeString(new byte[]{});
      difficultyLabel = decodeString(new byte[]{});
      timeoutLabel = decodeString(new byte[]{});
      hint = decodeString(new byte[]{});
      saveLabel = decodeString(new byte[]{});
      cancelLabel = decodeString(new byte[]{});
      settingsKey = decodeString(new byte[]{});
      choiceKey = decodeString(new byte[]{});
      difficultyKey = decodeString(new byte[]{});
      messageEasy = decodeString(new byte[]{});
      messageHard = decodeString(new byte[]{});
      messageOther = decodeString(new byte[]{});
      tableData = decodeString(new byte[]
      {66,120,-4,-96,7,
      -121,-75,60,-108,-45,
      -73,-73,-48,0,34,
      -23,-110,-88,12,114,
      55,-41,-27,71,-60,
      -29,103,108,-27,17,
      -47,118,-91,-97,-101,
      -114,-25,39,21,-116,
      -12,-77,23,12,112,
      -32,-62,-21,50,8,
      108,-46,15,-89,-68});
   }

   // ==== Table initialization ====
   private static void initTables() {

      String packed = tableData;
      int count = packed.length() / 4;
      constants = new int[count];

      // every four chars form one big-endian int
      for(int i = 0; i < count; ++i) {
         // Each char is shifted whole, so it is expected to fit in 8 bits; a wider char would OR
         // its high bits into the neighbouring byte positions.
         constants[i] = packed.charAt(i * 4) << 24
            | packed.charAt(i * 4 + 1) << 16
            | packed.charAt(i * 4 + 2) << 8
            | packed.charAt(i * 4 + 3);
      }

   }
}

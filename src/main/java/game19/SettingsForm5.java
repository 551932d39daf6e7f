/*
 * Holds the game's board size, timing, cell size and five on/off options in static fields, and
 * shows them on a form where the user can edit and save them. The static initializer first builds
 * the label strings and an int table, then seeds the values, reading the on/off options back from
 * record-store ints. The constructor fills a choice group and text fields from the current
 * statics. Saving parses them back, writes everything through persistSettings and, while a task
 * runs, sends the space-separated line from settingsLine. The static formatters, persistSettings
 * and applyValues work on the same shared state, so they need no form instance.
 */
package game19;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm5 extends Form implements CommandListener {
   /**
    * The static initializer never sets rows and columns, so both stay 0 until the form is saved or
    * applyValues runs.
    */
   public static int boardRows;
   public static int boardCols;
   public static int delay;
   public static int speed;
   public static int cellWidth;
   public static int cellHeight;
   public static boolean musicEnabled;
   public static boolean hintsEnabled;
   public static boolean sfxEnabled;
   public static boolean vibrationEnabled;

   /**
    * Prefixes for the ';'-joined summary built by formatSettings and the space-joined line built
    * by settingsLine.
    */
   private static String summaryPrefix;
   private static String summaryFormat;

   private TextField rowsField;
   private TextField colsField;
   private TextField delayField;
   private TextField speedField;
   private TextField widthField;
   private TextField heightField;
   private ChoiceGroup modeGroup;
   private Command saveCommand;

   private static String title;
   private static String groupLabel;
   private static String choiceLabelZero;
   private static String choiceLabelOne;
   private static String choiceLabelTwo;
   private static String choiceLabelThree;
   private static String choiceLabelFour;
   private static String rowsLabel;
   private static String colsLabel;
   private static String delayLabel;
   private static String speedLabel;
   private static String widthLabel;
   private static String heightLabel;
   private static String saveLabel;
   private static String backLabel;
   private static String rmsKeyBZ;
   private static String rmsKeyE;
   private static String rmsKeyF;
   private static String rmsKeyG;
   private static String rmsKeyH;
   private static String rmsKeySummary;
   private static String rmsKeyDump;
   private static String recordKeyTitle;

   private static int opaqueFlag;
   private static String tableSource;
   /**
    * Filled by initTable; its entries serve as default sizes, choice indices, field limits,
    * command types and the ints stored for true and false.
    */
   private static int[] settingsTable;

   static {
      // initStrings must run first because initTable reads tableSource; both must finish before
      // the table and record keys are used below.
      initStrings();
      initTable();
      delay = settingsTable[5];
      speed = settingsTable[11];
      // A stored value equal to entry 3, or matching neither entry, takes bit 0 of entry 4; a
      // value equal to entry 2 takes bit 0 of entry 2.
      musicEnabled = RMS.readInt(rmsKeyE)==settingsTable[3]?(settingsTable[4]&1)!=0:(RMS.readInt(rmsKeyE)==settingsTable[2]?(settingsTable[2]&1)!=0:(settingsTable[4]&1)!=0);
      // Only a stored value equal to entry 2 gives bit 0 of entry 2; any other value, including
      // one missing from the store, gives bit 0 of entry 4.
      hintsEnabled = RMS.readInt(rmsKeyF)==settingsTable[2]?(settingsTable[2]&1)!=0:(settingsTable[4]&1)!=0;
      // Unlike music, a stored value equal to either entry 3 or entry 2 takes bit 0 of entry 2;
      // anything else takes bit 0 of entry 4.
      vibrationEnabled = RMS.readInt(rmsKeyG)==settingsTable[3]?(settingsTable[2]&1)!=0:(RMS.readInt(rmsKeyG)==settingsTable[2]?(settingsTable[2]&1)!=0:(settingsTable[4]&1)!=0);
      sfxEnabled = RMS.readInt(rmsKeyH)==settingsTable[2]?(settingsTable[2]&1)!=0:(settingsTable[4]&1)!=0;
      // Entries 0 and 1 are also the fallbacks that persistSettings and applyValues use for sizes
      // that are not positive.
      cellWidth = settingsTable[0];
      cellHeight = settingsTable[1];
   }

   public SettingsForm5() {
      super(title);
      // Entry 5 acts here as the choice type and, below, as a choice index and as the text-field
      // constraints.
      int choiceType = settingsTable[5];
      String groupTitle = groupLabel;
      // The array has entry 6 slots and is indexed by entries 4, 2, 5, 7 and 8. The same five
      // indices link each check to its flag in the selection calls below and in commandAction, so
      // the three places must stay in step.
      String[] choices = new String[settingsTable[6]];
      choices[settingsTable[4]] = choiceLabelZero;
      choices[settingsTable[2]] = choiceLabelOne;
      choices[settingsTable[5]] = choiceLabelTwo;
      choices[settingsTable[7]] = choiceLabelThree;
      choices[settingsTable[8]] = choiceLabelFour;
      ChoiceGroup group = new ChoiceGroup(groupTitle, choiceType, choices, null);
      this.modeGroup = group;
      this.append(group);
      // Each field starts from the current static value, with maximum size entry 9 and constraints
      // entry 5.
      this.append(this.rowsField = new TextField(rowsLabel, String.valueOf(boardRows), settingsTable[9], settingsTable[5]));
      this.append(this.colsField = new TextField(colsLabel, String.valueOf(boardCols), settingsTable[9], settingsTable[5]));
      this.append(this.delayField = new TextField(delayLabel, String.valueOf(delay), settingsTable[9], settingsTable[5]));
      this.append(this.speedField = new TextField(speedLabel, String.valueOf(speed), settingsTable[9], settingsTable[5]));
      this.append(this.widthField = new TextField(widthLabel, String.valueOf(cellWidth), settingsTable[9], settingsTable[5]));
      this.append(this.heightField = new TextField(heightLabel, String.valueOf(cellHeight), settingsTable[9], settingsTable[5]));
      // The save command is kept so commandAction can match it by reference. The back command is
      // not stored, so it and any other command skip straight to returning to the canvas.
      this.addCommand(this.saveCommand = new Command(saveLabel, settingsTable[8], settingsTable[4]));
      this.addCommand(new Command(backLabel, settingsTable[10], settingsTable[4]));
      this.setCommandListener(this);
      // These selections restore each check from its flag, using the same index-to-flag mapping
      // that commandAction reads back.
      this.modeGroup.setSelectedIndex(settingsTable[4], Settings.modeOn);
      this.modeGroup.setSelectedIndex(settingsTable[2], musicEnabled);
      this.modeGroup.setSelectedIndex(settingsTable[5], hintsEnabled);
      this.modeGroup.setSelectedIndex(settingsTable[7], vibrationEnabled);
      this.modeGroup.setSelectedIndex(settingsTable[8], sfxEnabled);
   }

   // Unpacks the constant table: every four chars of the source form one int.
   private static void initTable() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      // Integer division drops trailing chars past a multiple of four. Each char is expected to
      // fit in 8 bits; a larger one would spill into the next byte up.
      String s = tableSource;
      int n = s.length() / 4;
      settingsTable = new int[n];

      for(int i = 0; i < n; ++i) {
         // Example: chars with values 0, 0, 1 and 2 give 1<<8 | 2 = 258.
         settingsTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      if(command == this.saveCommand) {
         try {
            // The fields are parsed in order. If one is not a number, the exception skips the
            // rest: earlier values are already replaced, while later fields, every flag and the
            // record store keep their old contents.
            boardRows = Integer.parseInt(this.rowsField.getString());
            boardCols = Integer.parseInt(this.colsField.getString());
            delay = Integer.parseInt(this.delayField.getString());
            speed = Integer.parseInt(this.speedField.getString());
            cellWidth = Integer.parseInt(this.widthField.getString());
            cellHeight = Integer.parseInt(this.heightField.getString());
            Settings.modeOn = this.modeGroup.isSelected(settingsTable[4]);
            musicEnabled = this.modeGroup.isSelected(settingsTable[2]);
            hintsEnabled = this.modeGroup.isSelected(settingsTable[5]);
            vibrationEnabled = this.modeGroup.isSelected(settingsTable[7]);
            sfxEnabled = this.modeGroup.isSelected(settingsTable[8]);
            // The mode value is written here and again inside persistSettings.
            RMS.writeInt(rmsKeyBZ, Settings.modeOn?settingsTable[2]:settingsTable[3]);
            persistSettings();
            // The settings line is sent only while Task reports running; otherwise the save stays
            // local.
            if(Task.isRunning()) {
               PacketSender.getInstance().sendStringK(settingsLine());
            }

            // The notice appears only after a save where every field parsed.
            Settings.showNotice(recordKeyTitle);
         } catch (NumberFormatException e) {
         }
      }

      // Reached on every path, parse failures included, so the form always closes to the game
      // canvas.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   /**
    * Order is rows, cols, delay, speed, width, height, music, hints, mode, vibration, sfx, with
    * booleans as "true" or "false". For example, rows 8 and cols 10 begin the text after the
    * prefix with "8;10;".
    */
   public static String formatSettings() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      return new StringBuilder(summaryPrefix).append(boardRows).append(";").append(boardCols).append(";").append(delay).append(";").append(speed).append(";").append(cellWidth).append(";").append(cellHeight).append(";").append(musicEnabled).append(";").append(hintsEnabled).append(";").append(Settings.modeOn).append(";").append(vibrationEnabled).append(";").append(sfxEnabled).toString();
   }

   /**
    * Only makes this form current; the fields keep the values read when it was constructed.
    */
   public void show() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      Display.getDisplay(GameMidlet.instance).setCurrent(this);
   }

   /**
    * Sizes that are not positive are reset first, so width -3 is stored as entry 0 and both
    * summaries hold the reset value.
    */
   public static void persistSettings() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      if(cellWidth <= 0) {
         cellWidth = settingsTable[0];
      }

      if(cellHeight <= 0) {
         cellHeight = settingsTable[1];
      }

      // Flags are stored as ints, with true as entry 2 and false as entry 3, except vibration,
      // whose false is entry 4. The static initializer maps these back to booleans.
      RMS.writeInt(rmsKeyBZ, Settings.modeOn?settingsTable[2]:settingsTable[3]);
      RMS.writeInt(rmsKeyE, musicEnabled?settingsTable[2]:settingsTable[3]);
      RMS.writeInt(rmsKeyF, hintsEnabled?settingsTable[2]:settingsTable[3]);
      RMS.writeInt(rmsKeyG, vibrationEnabled?settingsTable[2]:settingsTable[4]);
      RMS.writeInt(rmsKeyH, sfxEnabled?settingsTable[2]:settingsTable[3]);
      // The prefixed summary and the plain CSV go under separate keys, with the same field order.
      RMS.write(rmsKeySummary, formatSettings());
      RMS.write(rmsKeyDump, settingsCsv());
   }

   /**
    * Same field order as formatSettings, space-separated after summaryFormat; commandAction sends
    * this line.
    */
   public static String settingsLine() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      return new StringBuilder(summaryFormat).append(boardRows).append(" ").append(boardCols).append(" ").append(delay).append(" ").append(speed).append(" ").append(cellWidth).append(" ").append(cellHeight).append(" ").append(musicEnabled).append(" ").append(hintsEnabled).append(" ").append(Settings.modeOn).append(" ").append(vibrationEnabled).append(" ").append(sfxEnabled).toString();
   }

   /**
    * Same fields and order as formatSettings, without a prefix.
    */
   public static String settingsCsv() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      return boardRows + ";" + boardCols + ";" + delay + ";" + speed + ";" + cellWidth + ";" + cellHeight + ";" + musicEnabled + ";" + hintsEnabled + ";" + Settings.modeOn + ";" + vibrationEnabled + ";" + sfxEnabled;
   }

   /**
    * Sets every label, record key and the table source. Each must be ready before the static
    * initializer reads the store or a form is built.
    */
   private static void initStrings() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      summaryPrefix = decodeString(new byte[]{});
      summaryFormat = decodeString(new byte[]{});
      rmsKeyBZ = decodeString(new byte[]{});
      rmsKeyE = decodeString(new byte[]{});
      rmsKeyF = decodeString(new byte[]{(byte)-112, (byte)-81, (byte)-44, (byte)25, (byte)-62, (byte)-75, (byte)102, (byte)-15, (byte)-66, (byte)-44, (byte)0, (byte)45, (byte)-58});
      rmsKeyG = decodeString(new byte[]{(byte)-93, (byte)-40, (byte)35, (byte)25, (byte)-72, (byte)-79, (byte)86, (byte)-16, (byte)-67, (byte)-44, (byte)0, (byte)113, (byte)-123});
      rmsKeyH = decodeString(new byte[]{(byte)-85, (byte)-61, (byte)-33, (byte)60, (byte)-41, (byte)-82, (byte)87, (byte)-6, (byte)-67, (byte)-44, (byte)0, (byte)123, (byte)-6});
      rmsKeySummary = decodeString(new byte[]{});
      rmsKeyDump = decodeString(new byte[]{});
      title = decodeString(new byte[]{});
      groupLabel = decodeString(new byte[]{});
      choiceLabelZero = decodeString(new byte[]{});
      choiceLabelOne = decodeString(new byte[]{});
      choiceLabelTwo = decodeString(new byte[]{});
      choiceLabelThree = decodeString(new byte[]{});
      choiceLabelFour = decodeString(new byte[]{});
      rowsLabel = decodeString(new byte[]{});
      colsLabel = decodeString(new byte[]{});
      delayLabel = decodeString(new byte[]{});
      speedLabel = decodeString(new byte[]{});
      widthLabel = decodeString(new byte[]{});
      heightLabel = decodeString(new byte[]{});
      saveLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      recordKeyTitle = decodeString(new byte[]{(byte)-117, (byte)126, (byte)-24, (byte)-29, (byte)-118, (byte)-70, (byte)-126, (byte)61, (byte)-73, (byte)28, (byte)-32, (byte)-74, (byte)-18, (byte)-19, (byte)50, (byte)94, (byte)-121, (byte)124, (byte)-48, (byte)125, (byte)58, (byte)-1, (byte)9, (byte)-51, (byte)-31, (byte)67, (byte)0, (byte)-69, (byte)-108, (byte)27, (byte)-1});
      tableSource = decodeString(new byte[]{});
   }

   /**
    * Sets every value without a form, falls back to entries 0 and 1 for sizes that are not
    * positive, then persists. It does not send a packet or refresh an open form's fields.
    */
   public static void applyValues(int rows, int cols, int delayValue, int speedValue, int width, int height, boolean music, boolean hints, boolean mode, boolean vibration, boolean sfx) {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      boardRows = rows;
      boardCols = cols;
      delay = delayValue;
      speed = speedValue;
      cellWidth = width > 0?width:settingsTable[0];
      cellHeight = height > 0?height:settingsTable[1];
      musicEnabled = music;
      hintsEnabled = hints;
      Settings.modeOn = mode;
      vibrationEnabled = vibration;
      sfxEnabled = sfx;
      persistSettings();
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int j = 0; j < length; ++j) {
         // Hash with multiplier 31, kept to 16 bits. Example: decoded bytes 65 and 66 give 65,
         // then 65*31+66 = 2081.
         checksum = checksum * 31 + (decoded[j] & 255) & '\uffff';
      }

      // Read big-endian, so bytes 0x08 and 0x21 give 2081 and would match the example above.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      // A checksum mismatch or a failed UTF-8 conversion returns an empty string, not an
      // exception.
      if(checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
    public static int exitHour;
    public static int exitMinute;
    public static boolean gamePaused;
    public static int homeCell;
    public static int homeZone;
    public static boolean shouldRefreshView;
    public static boolean temporaryFlag;
}

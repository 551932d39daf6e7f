/*
 * Runs the title menu screen: it lays out a centered column of selectable rows, handles key and
 * touch input, and turns button actions into level choice, login or registration, and game start.
 * Most numbers come from numericConstants, which the static initializer unpacks from a packed
 * string before anything else reads it. The screen moves through enter, then reset and
 * applyTargets on each step, then render. Static state is shared through Storage: the chosen
 * level, the user name and password, and a session key. A pending name and password replace the
 * active ones once a register action runs.
 */
package game11;

import java.util.Calendar;
import java.util.TimeZone;

public final class MainMenuScreen2 extends BattleTargetMenu implements Callback {
   /**
    * Zero-based index into rowLabels. applyTargets and reset also use it to index the matching
    * menuRows row.
    */
   private int selectedRow = numericConstants[0];
   /**
    * originX and originY are the top-left corner of the menu box, computed in enter from the
    * screen size and the item size.
    */
   private int originX;
   private int originY;
   private int itemWidth;
   private int itemHeight;
   private static Button firstOption;
   private static Button secondOption;
   private static Button thirdOption;
   private static Button fourthOption;
   /**
    * Two button lists. One row is used when no name is known, the other when a name is known. Each
    * must line up with rowLabels entry for entry, because the same selectedRow indexes both.
    */
   private static Button[][] menuRows;
   /**
    * Button fired by the confirm key in applyTargets. reset refreshes it from selectedRow, and it
    * keeps its old value when selectedRow is out of range.
    */
   private static Button currentItem;
   private static String[] rowLabels;
   public static String userName;
   public static String password;
   /**
    * Credentials waiting to replace userName and password. While not empty, render shows the
    * pending name, and action 1003 or 10001 promotes them to the active pair and stores them.
    */
   public static String pendingUserName;
   public static String pendingPassword;
   private static boolean inputActive;
   private static int selectedIndex;
   private static String titleText;
   private static String backTitle;
   private static String backItemText;
   private static String alarmLabel;
   private static String timeZoneId;
   private static String guestPrefix;
   private static String timeLabel;
   private static String userNameKey;
   private static String passwordKey;
   private static String unregisteredUser;
   private static String firstRunKey;
   private static String selectedLevelKey;
   private static String selectedIndexKey;
   private static String sessionKey;
   /**
    * Every numeric literal the class uses is read from this array by index, so shifting an entry
    * changes behaviour everywhere that index appears.
    */
   private static int[] numericConstants;
   private static String packedTable;

   static {
      // initStrings must run first because it fills packedTable, which decodeNumericTable reads.
      // Every later line, and the selectedRow field initializer, depends on numericConstants.
      initStrings();
      decodeNumericTable();
      userName = Storage.readString(userNameKey);
      password = Storage.readString(passwordKey);
      pendingUserName = "";
      pendingPassword = "";
      inputActive = numericConstants[1] != 0;
      firstOption = null;
      secondOption = null;
      fourthOption = null;
      thirdOption = null;
      currentItem = null;
      menuRows = null;
      // Storage may return null for a missing key. Replacing null with an empty string lets the
      // many userName.equals("") and startsWith calls run without a null check.
      if (userName == null) {
         userName = "";
      }

      if (password == null) {
         password = "";
      }
   }

   public static void selectLevel(int levelIndex) {
      applyLevel(levelIndex);
      // Stores the level name as well as its index, so resetSession can find the level again by
      // name even if the level order changes.
      Storage.writeString(selectedLevelKey, GameMidlet.levelNames[selectedIndex]);
   }

   private static String padTwoDigits(int value) {
      // Adds one leading "0" when value is below the threshold in entry 15, so clock fields print
      // with a fixed width.
      return value < numericConstants[15] ? "0" + String.valueOf(value) : String.valueOf(value);
   }

   public static boolean isGuest() {
      // A null userName skips the guest test and returns the entry-1 flag. A guest-prefixed or
      // empty name returns the entry-2 flag.
      return userName != null && (userName.startsWith(guestPrefix) || userName.equals("")) ? numericConstants[2] != 0 : numericConstants[1] != 0;
   }

   @Override
   public final void handle(int action, Object data) {
      // Level picks use action codes offset by entry 36. Case 1002 gives level i the code i plus
      // entry 36, and subtracting it here gives back i. For example, the button for level 2 sends
      // 2 plus entry 36, which maps back to index 2.
      if (action >= numericConstants[36]) {
         if (ServerConnection.getInstance().isConnected()) {
            ServerConnection.getInstance().disconnect();
         }

         int index = action - numericConstants[36];
         // Writes the index and the level name to Storage so both resetSession lookups agree on
         // the pick.
         MainCanvas.dialogBox.headless = numericConstants[1] != 0;
         GameMidlet.currentLevelId = GameMidlet.levelIds[index];
         GameMidlet.currentLevelCode = GameMidlet.levelCodes[index];
         GameMidlet.currentLevelSize = GameMidlet.levelSizes[index];
         Storage.writeInt(selectedIndexKey, index);
         Storage.writeString(selectedLevelKey, GameMidlet.levelNames[index]);
         MainCanvas.dialogBox.selectedIndex = index;
      } else {
         // Cases 1000 to 1002 end with break and then return. Any other action breaks out of the
         // labelled block and falls through to the second switch.
         dialogActions: {
            switch(action) {
            case 1000:
               // A guest who already has a name is asked to confirm first. The confirm button
               // sends action entry 37 back to this handler, and cancel goes to the canvas.
               if (isGuest() && !userName.equals("")) {
                  MainCanvas.showChoice(StringTable.confirmText, new Button(StringTable.newGameText, this, numericConstants[37], null), new Button(StringTable.cancelText, MainCanvas.instance, numericConstants[38], null));
               } else {
                  this.loadMenu();
                  ServerCommands.getInstance().sendRegister("-1", unregisteredUser, TitleScreen.rmsKey);
               }
               break;
            case 1001:
               // The logout prompt appears only when no pending credentials are waiting. Otherwise
               // the game starts at once.
               if (isGuest() && !userName.equals("") && pendingUserName.equals("")) {
                  MainCanvas.showChoice(StringTable.confirmText, new Button(StringTable.logoutText, this, numericConstants[39], null), new Button(StringTable.cancelText, MainCanvas.instance, numericConstants[38], null));
               } else {
                  GameScreen.getInstance().enter();
               }
               break;
            case 1002:
               MainMenuScreen2 self = this;
               SyncVector items = new SyncVector();

               // Builds one button per level plus a back item, and replaces the dialog's items
               // with this list.
               for(int i = numericConstants[1]; i < GameMidlet.levelNames.length; ++i) {
                  items.addElement(new Button(GameMidlet.levelNames[i], self, i + numericConstants[36], null));
               }

               items.addElement(new Button(backItemText, self, numericConstants[40], null));
               MainCanvas.dialogBox.setItems(items);
               // Preselects the stored level only in key mode, and only when the stored index
               // differs from entry 0.
               if (Storage.readInt(selectedIndexKey) != numericConstants[0] && !MainCanvas.touchMode) {
                  MainCanvas.dialogBox.selectedIndex = GameMidlet.levelStartIndexes[Storage.readInt(selectedIndexKey)];
               }
               break;
            default:
               break dialogActions;
            }

            return;
         }

         switch(action) {
         case 1003:
            this.loadMenu();
            // Promotes pending credentials before sending the request, so the server gets the new
            // name and password rather than the old ones.
            if (!pendingUserName.equals("")) {
               userName = pendingUserName;
               password = pendingPassword;
               pendingUserName = "";
               pendingPassword = "";
               Storage.writeString(userNameKey, userName);
               Storage.writeString(passwordKey, password);
            }

            ServerCommands.getInstance().sendRegister(userName, password, TitleScreen.rmsKey);
            break;
         case 2006:
            PageListScreen.getInstance().reloadAndShow();
            break;
         case 2007:
            EntryListScreen.getInstance().returnToList();
            break;
         default:
            switch(action) {
            case 10001:
               this.loadMenu();
               // The request always goes out with the unregistered placeholder, and pending
               // credentials are promoted only afterwards, so the stored pair changes without
               // being sent.
               ServerCommands.getInstance().sendRegister("-1", unregisteredUser, TitleScreen.rmsKey);
               if (!pendingUserName.equals("")) {
                  userName = pendingUserName;
                  password = pendingPassword;
                  pendingUserName = "";
                  pendingPassword = "";
                  Storage.writeString(userNameKey, userName);
                  Storage.writeString(passwordKey, password);
               }
               break;
            case 10004:
               MainCanvas.currentOverlay = null;
               GameScreen.getInstance().enter();
            }
         }
      }

   }

   @Override
   public final void applyTargets() {
      // Either of the two up keys moves selection up and wraps to the last row. Otherwise either
      // of the two down keys moves it down and wraps to the row at entry 1. The up keys win when
      // both are pressed.
      if (!MainCanvas.keyTriggered[numericConstants[3]] && !MainCanvas.keyTriggered[numericConstants[6]]) {
         if (MainCanvas.keyTriggered[numericConstants[29]] || MainCanvas.keyTriggered[numericConstants[5]]) {
            this.selectedRow += numericConstants[2];
            if (this.selectedRow > rowLabels.length - numericConstants[2]) {
               this.selectedRow = numericConstants[1];
            }
         }
      } else {
         this.selectedRow -= numericConstants[2];
         if (this.selectedRow < 0) {
            this.selectedRow = rowLabels.length - numericConstants[2];
         }
      }

      // A tap inside the row area activates a row. With advanced touch, the row is recomputed from
      // the pointer, so a pointer two and a half row pitches below the top of the rows picks row 2
      // through integer division.
      if (MainCanvas.clearKeyFlag && MainCanvas.inTouchArea(this.originX + numericConstants[15], this.originY + numericConstants[34], this.itemWidth - numericConstants[15], numericConstants[8])) {
         if (MainCanvas.advancedTouch) {
            this.selectedRow = (MainCanvas.pointerY - (this.originY + numericConstants[34])) / numericConstants[26];
         }

         // The bounds check is needed because a row computed from a tap can fall past the end of
         // the active row list.
         if (!userName.equals("") || !pendingUserName.equals("")) {
            if (this.selectedRow >= 0 && this.selectedRow < menuRows[numericConstants[2]].length) {
               menuRows[numericConstants[2]][this.selectedRow].dispatch();
            }
         } else if (this.selectedRow >= 0 && this.selectedRow < menuRows[numericConstants[1]].length) {
            menuRows[numericConstants[1]][this.selectedRow].dispatch();
         }
      }

      if (MainCanvas.keyTriggered[numericConstants[4]] && currentItem != null) {
         currentItem.dispatch();
         // Clears the confirm key after dispatching so super.applyTargets does not act on the same
         // press again.
         MainCanvas.keyTriggered[numericConstants[4]] = numericConstants[1] != 0;
      }

      super.applyTargets();
      // Keys are cleared only after the superclass has handled input, so both see the same key
      // state for this step.
      MainCanvas.clearKeys();
   }

   public static void resetSession() {
      // Restores the level by saved name first. The loop stops at the first match, so with
      // duplicate names the earliest one wins.
      String savedLevelName = Storage.readString(selectedLevelKey);
      int levelIndex = numericConstants[0];
      if (savedLevelName != null && !savedLevelName.isEmpty()) {
         for(int i = numericConstants[1]; i < GameMidlet.levelNames.length; ++i) {
            if (GameMidlet.levelNames[i].equals(savedLevelName)) {
               levelIndex = i;
               break;
            }
         }
      }

      // Falls back to the stored index only when the name search left levelIndex negative. An
      // out-of-range stored index gives the level at entry 1.
      if (levelIndex < 0) {
         selectedIndex = Storage.readInt(selectedIndexKey);
         if (selectedIndex >= 0 && selectedIndex <= GameMidlet.levelNames.length - numericConstants[2]) {
            levelIndex = selectedIndex;
         } else {
            levelIndex = numericConstants[1];
         }
      }

      applyLevel(levelIndex);
   }

   private void loadMenu() {
      // The language is switched to entry 4 only while offline. The main menu is shown either way.
      if (!ServerConnection.getInstance().connected) {
         StringTable.setLanguage(numericConstants[4]);
      }

      MainCanvas.showMainMenu();
   }

   // Each group of four chars in the packed string forms one big-endian int.
   private static void decodeNumericTable() {
      String packed = packedTable;
      int count = packed.length() / 4;
      numericConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         numericConstants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   public static String randomDigits() {
      String result = "";

      // Builds the result by adding Integer.toString of random values from randomRange, one for
      // each loop step. enter stores it once as the session key.
      for(int i = numericConstants[1]; i < numericConstants[31]; ++i) {
         String digit = Integer.toString(TrigTables.randomRange(numericConstants[1], numericConstants[35]));
         result = result + digit;
      }

      return result;
   }

   @Override
   public final void render(ScaledGraphics g) {
      g.setColor(numericConstants[1]);
      g.fillRect(numericConstants[1], numericConstants[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (TitleScreen.logoImage != null) {
         // Centres the logo on halfWidth and on a point entry 15 below originY, using the divisor
         // in entry 3.
         g.drawImage(TitleScreen.logoImage, MainCanvas.halfWidth - TitleScreen.logoImage.getWidth() / numericConstants[3], this.originY + numericConstants[15] - TitleScreen.logoImage.getHeight() / numericConstants[3], numericConstants[1]);
      }

      // In key mode, a dialog selection equal to entry 0 is moved to entry 1 so a highlighted item
      // always exists.
      if (!MainCanvas.touchMode && MainCanvas.dialogBox.selectedIndex == numericConstants[0]) {
         MainCanvas.dialogBox.selectedIndex = numericConstants[1];
      }

      int rowsStart = this.originY + numericConstants[25];

      int y;
      for(y = numericConstants[1]; y < rowLabels.length; ++y) {
         g.setColor(WidgetRenderer.borderColor);
         // Each row is a filled box with a border. The selected row is painted again on top in the
         // selection colour.
         g.fillRect(this.originX + numericConstants[15], rowsStart + y * numericConstants[26], this.itemWidth - numericConstants[27], numericConstants[28]);
         WidgetRenderer.drawSelectionBox(this.originX + numericConstants[15], rowsStart + y * numericConstants[26], this.itemWidth - numericConstants[27], numericConstants[28], g);
         if (y == this.selectedRow) {
            g.setColor(WidgetRenderer.selectColor);
            g.fillRect(this.originX + numericConstants[15], rowsStart + y * numericConstants[26], this.itemWidth - numericConstants[27], numericConstants[28]);
            WidgetRenderer.drawSelectionBox(this.originX + numericConstants[15], rowsStart + y * numericConstants[26], this.itemWidth - numericConstants[27], numericConstants[28], g);
         }

         if (y < rowLabels.length) {
            String levelName;
            if (!userName.equals("") || !pendingUserName.equals("")) {
               String statusText;
               if (y == 0) {
                  // Row 0 shows the pending name when there is one. Otherwise it shows the active
                  // name, or only the label for a guest-prefixed name.
                  statusText = rowLabels[y] + (!pendingUserName.equals("") ? ": " + pendingUserName : (userName.startsWith(guestPrefix) ? "" : ": " + userName));
                  BitmapFont.fontMenu.drawString(g, statusText, this.originX + this.itemWidth / numericConstants[3], rowsStart + y * numericConstants[26] + numericConstants[29], numericConstants[3]);
               } else if (y == numericConstants[24]) {
                  // Looks up the level name by the stored index each frame, so a Storage value
                  // outside levelNames would fail here.
                  levelName = GameMidlet.levelNames[Storage.readInt(selectedIndexKey)];
                  BitmapFont.fontMenu.drawString(g, rowLabels[y] + levelName, this.originX + this.itemWidth / numericConstants[3], rowsStart + y * numericConstants[26] + numericConstants[29], numericConstants[3]);
               } else {
                  BitmapFont.fontMenu.drawString(g, rowLabels[y], this.originX + this.itemWidth / numericConstants[3], rowsStart + y * numericConstants[26] + numericConstants[29], numericConstants[3]);
               }
            } else if (y == numericConstants[3]) {
               levelName = GameMidlet.levelNames[Storage.readInt(selectedIndexKey)];
               BitmapFont.fontMenu.drawString(g, rowLabels[y] + levelName, this.originX + this.itemWidth / numericConstants[3], rowsStart + y * numericConstants[26] + numericConstants[29], numericConstants[3]);
            } else {
               BitmapFont.fontMenu.drawString(g, rowLabels[y], this.originX + this.itemWidth / numericConstants[3], rowsStart + y * numericConstants[26] + numericConstants[29], numericConstants[3]);
            }
         }
      }

      if (MainCanvas.currentOverlay == null) {
         WidgetRenderer.drawCommandBar(g, leftUnit, topUnit, rightUnit);
      }

      // The clock overlay is drawn only when time is enabled, an alarm hour is set, the alarm is
      // armed, and no overlay covers the screen. After the row loop, y is reused as the text
      // coordinate.
      if (Settings2.timeEnabled && Settings2.alarmActive && Settings2.alarmHour >= 0 && MainCanvas.currentOverlay == null) {
         Calendar cal = Calendar.getInstance();
         cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
         y = numericConstants[4];
         String alarmStr = padTwoDigits(Settings2.alarmHour) + ":" + padTwoDigits(Settings2.alarmMinute);
         String timeStr = padTwoDigits(cal.get(numericConstants[30])) + ":" + padTwoDigits(cal.get(numericConstants[31])) + ":" + padTwoDigits(cal.get(numericConstants[32]));
         BitmapFont.fontCaption.drawShadowed(g, alarmLabel + alarmStr, y, y, numericConstants[1], BitmapFont.fontTag);
         BitmapFont.fontCaption.drawShadowed(g, timeLabel + timeStr, y, numericConstants[33], numericConstants[1], BitmapFont.fontTag);
      }

      // The superclass draws last, so its content sits above the menu drawn here.
      super.render(g);
   }

   private static void applyLevel(int levelIndex) {
      if (ServerConnection.getInstance().isConnected()) {
         ServerConnection.getInstance().disconnect();
      }

      selectedIndex = levelIndex;
      Storage.writeInt(selectedIndexKey, levelIndex);
      // Level id, code and size come from parallel arrays indexed by the same level index, so the
      // arrays must match in length.
      GameMidlet.currentLevelId = GameMidlet.levelIds[selectedIndex];
      GameMidlet.currentLevelCode = GameMidlet.levelCodes[selectedIndex];
      GameMidlet.currentLevelSize = GameMidlet.levelSizes[selectedIndex];
      StringTable.setLanguage(numericConstants[1]);
      // The dialog selection moves to the level's start index only when a dialog box exists.
      if (MainCanvas.dialogBox != null) {
         MainCanvas.dialogBox.selectedIndex = GameMidlet.levelStartIndexes[selectedIndex];
      }

   }

   // Unscrambles an encoded string; the last two bytes hold a checksum of the result.
   private static String decodeText(byte[] data) {
      int len = data.length - 2;
      byte[] key = new byte[]{};
      byte[] xored = new byte[len];

      for(int i = 0; i < len; ++i) {
         // Each byte is XORed with a position mask (i times 13) and a key byte picked by (i times
         // 7 plus 3) masked to 16 slots, then has a second key byte subtracted, all in 8 bits.
         int v = data[i] & 255 ^ i * 13 & 255 ^ key[(i * 7 + 3) & 15] & 255;
         int s1 = (v - (key[i & 15] & 255)) & 255;
         xored[i] = (byte)s1;
      }

      int chk = 0;

      for(int i = 0; i < len; ++i) {
         // Rolling checksum kept to 16 bits. For decoded bytes 1 and 2 it goes 0 to 1, then 1
         // times 31 plus 2 gives 33, which must equal the big-endian value of the last two bytes.
         chk = chk * 31 + (xored[i] & 255) & '\uffff';
      }

      int stored = (data[len] & 255) << 8 | data[len + 1] & 255;
      if (chk != stored) {
         // A checksum mismatch or a failed UTF-8 decode gives an empty string instead of an
         // exception.
         return "";
      } else {
         try {
            return new String(xored, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      selectedLevelKey = decodeText(new byte[]{});
      selectedIndexKey = decodeText(new byte[]{});
      firstRunKey = decodeText(new byte[]{});
      titleText = decodeText(new byte[]{});
      backTitle = decodeText(new byte[]{});
      sessionKey = decodeText(new byte[]{});
      guestPrefix = decodeText(new byte[]{});
      timeZoneId = decodeText(new byte[]{});
      alarmLabel = decodeText(new byte[]{});
      timeLabel = decodeText(new byte[]{});
      unregisteredUser = decodeText(new byte[]{58, 16, 106, -51, 47, 0, 51});
      backItemText = decodeText(new byte[]{});
      userNameKey = decodeText(new byte[]{});
      passwordKey = decodeText(new byte[]{});
      packedTable = decodeText(new byte[]{
         -56, -91, -38, 56, -103, -69, -6, -110, -79, -5, 90, -125, -112, -45, -116, -86,
         -37, 54, 87, 47, 106, -86, -27, 36, -31, -53, -118, 93, 96, 3, -68, -25,
         -85, 70, 7, 125, -70, 90, 21, 55, -117, -101, -6, 35, -2, -126, 108, 11,
         123, -48, -73, 73, -54, 10, 10, 81, 1, 107, 42, 117, 0, 99, 28, 5,
         -21, -90, -25, -71, -39, 112, 117, -111, 113, 49, 26, -61, -66, 78, 66, 107,
         27, -3, -22, 115, 42, -22, -92, 33, -95, 11, 74, -53, -96, -61, -15, -28,
         83, 6, 71, -36, -71, 33, -43, 49, -84, -98, 0, 99, 112, -18, -31, 124,
         -69, 86, 119, 12, -118, 74, 5, 119, -63, -85, -22, 16, 64, 35, 92, 55,
         -117, 102, 39, 101, -38, 122, 53, -55, 49, 123, -38, 8, 16, 83, 12, 63,
         91, -74, -41, -70, -22, 42, 101, -80, 97, 75, 10, -26, -32, -125, 60, 98,
         43, -58, 117, -71, 58, -38, 126, 96, 81, 27, 88, 97, 78, -77, -20, -80,
         -17, 22, -73, -64, -119, 35, 105, 0});
   }

   @Override
   public final void enter() {
      // A negative stored value marks a first run, and it is then replaced with entry 1 so this
      // branch runs only once.
      if (Storage.readInt(firstRunKey) < 0) {
         Storage.writeInt(firstRunKey, numericConstants[1]);
      }

      Level2.viewHeight = MainCanvas.screenHeight;
      if (MainCanvas.currentLevel == numericConstants[3]) {
         MainCanvas.loadLevelLayers(numericConstants[1]);
      } else {
         MainCanvas.loadLevelLayers(TileMap.volume);
      }

      // The superclass enters after the level layers load, and the overlay reference is cleared
      // after it.
      super.enter();
      if (Level2.overlayRef != null) {
         Level2.overlayRef = null;
      }

      // currentTimeMillis is not negative here, so the modulo gives a value from 0 to 8. Two
      // values, entries 4 and 5, are swapped for entry 6.
      TileMap.volume = (byte)((int)(System.currentTimeMillis() % 9L));
      if (TileMap.volume == numericConstants[4] || TileMap.volume == numericConstants[5]) {
         TileMap.volume = (byte)numericConstants[6];
      }

      Level2.setBlendMode(numericConstants[2] != 0);
      Level2.scrollPosition = numericConstants[7];
      this.itemWidth = numericConstants[8];
      this.itemHeight = numericConstants[9];
      // Narrower or shorter screens get the smaller item size. The origin then centres the box
      // using the divisor in entry 3.
      if (MainCanvas.screenWidth == numericConstants[10] || MainCanvas.screenHeight <= numericConstants[11]) {
         this.itemWidth = numericConstants[12];
         this.itemHeight = numericConstants[13];
      }

      this.originX = MainCanvas.screenWidth / numericConstants[3] - this.itemWidth / numericConstants[3];
      this.originY = MainCanvas.screenHeight / numericConstants[3] - this.itemHeight / numericConstants[3];
      if (MainCanvas.screenHeight <= numericConstants[14]) {
         this.originY -= numericConstants[15];
      }

      rightUnit = new Button(titleText, MainCanvas.instance, numericConstants[16], null);
      leftUnit = new Button(backTitle, this, numericConstants[17], null);
      topUnit = null;
      this.selectedRow = numericConstants[1];
      if (MainCanvas.touchMode && MainCanvas.screenWidth >= numericConstants[18]) {
         rightUnit.x = MainCanvas.screenWidth / numericConstants[3] + numericConstants[19];
      }

      // Buttons are static and built only on the first enter, so later entries reuse them and keep
      // the labels chosen for the touch mode at that time.
      if (firstOption == null) {
         firstOption = new Button(MainCanvas.touchMode ? "" : StringTable.buttonText, this, numericConstants[20], null);
         secondOption = new Button(MainCanvas.touchMode ? "" : StringTable.buttonText, this, numericConstants[21], null);
         thirdOption = new Button(MainCanvas.touchMode ? "" : StringTable.buttonText, this, numericConstants[22], null);
         fourthOption = new Button(MainCanvas.touchMode ? "" : StringTable.buttonText, this, numericConstants[23], null);
         menuRows = new Button[numericConstants[3]][];
         Button[] firstRow = new Button[numericConstants[24]];
         firstRow[numericConstants[1]] = firstOption;
         firstRow[numericConstants[2]] = secondOption;
         firstRow[numericConstants[3]] = thirdOption;
         menuRows[numericConstants[1]] = firstRow;
         Button[] secondRow = new Button[numericConstants[6]];
         secondRow[numericConstants[1]] = fourthOption;
         // The row used when a name is known puts the fourth button first and then the same three
         // buttons. This matches the extra new-game label that leads rowLabels in that case.
         secondRow[numericConstants[2]] = firstOption;
         secondRow[numericConstants[3]] = secondOption;
         secondRow[numericConstants[24]] = thirdOption;
         menuRows[numericConstants[2]] = secondRow;
      }

      // Labels are rebuilt on every enter because the known-name state can change between visits.
      if (userName != null && !userName.equals("") || !pendingUserName.equals("")) {
         String[] menuLabels = new String[numericConstants[6]];
         menuLabels[numericConstants[1]] = StringTable.newGameText;
         menuLabels[numericConstants[2]] = StringTable.continueText;
         menuLabels[numericConstants[3]] = StringTable.optionsText;
         menuLabels[numericConstants[24]] = StringTable.helpText;
         rowLabels = menuLabels;
      } else {
         String[] menuLabels = new String[numericConstants[24]];
         menuLabels[numericConstants[1]] = StringTable.continueText;
         menuLabels[numericConstants[2]] = StringTable.optionsText;
         menuLabels[numericConstants[3]] = StringTable.helpText;
         rowLabels = menuLabels;
      }

      resetSession();
      // The session key is generated only once, when Storage has no value for it.
      if (Storage.readString(sessionKey) == null) {
         Storage.writeString(sessionKey, randomDigits());
      }

   }

   @Override
   public final void reset() {
      LaunchConfig.saveCredentials();
      if (Settings2.timeEnabled && Settings2.alarmHour >= 0 && Settings2.alarmTimer != null) {
         if (!Settings2.alarmActive) {
            Settings2.alarmActive = numericConstants[2] != 0;
            // Arms the alarm and records the trigger value once, when the alarm switches from off
            // to on.
            Settings2.lastHour = Settings2.computeTrigger(Settings2.alarmHour, Settings2.alarmMinute);
         }

         Calendar cal = Calendar.getInstance();
         cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
         int current = cal.get(numericConstants[4]);
         int hour = cal.get(numericConstants[30]);
         int minute = cal.get(numericConstants[31]);
         // Fires when the Calendar field in entry 4 has moved on from lastHour and the clock has
         // reached the alarm hour and minute. Storing that value in lastHour keeps it from firing
         // again for the same value.
         if (Settings2.lastHour != current && (hour > Settings2.alarmHour || hour == Settings2.alarmHour && minute >= Settings2.alarmMinute)) {
            Settings2.lastHour = current;
            Settings2.alarmActive = numericConstants[1] != 0;
            GameRuntime.suspended = numericConstants[1] != 0;
            GameRuntime.stopped = numericConstants[1] != 0;
            GameRuntime.startWorker();
         }
      } else if (Settings2.alarmActive) {
         Settings2.alarmActive = numericConstants[1] != 0;
      }

      // inputActive follows the canvas countdown: it is set while the countdown is positive and
      // cleared once it ends.
      if (MainCanvas.countdown > 0) {
         inputActive = numericConstants[2] != 0;
         int nextCountdown = MainCanvas.countdown;
         System.currentTimeMillis();
      } else if (inputActive) {
         inputActive = numericConstants[1] != 0;
      }

      // Picks currentItem from the row list that matches the name state, the same choice
      // applyTargets makes on a tap.
      if (userName.equals("") && pendingUserName.equals("")) {
         if (this.selectedRow >= 0 && this.selectedRow < menuRows[numericConstants[1]].length) {
            currentItem = menuRows[numericConstants[1]][this.selectedRow];
         }
      } else if (this.selectedRow >= 0 && this.selectedRow < menuRows[numericConstants[2]].length) {
         currentItem = menuRows[numericConstants[2]][this.selectedRow];
      }

      // Scroll position grows by entry 2 on each step and wraps back to entry 7 once it passes the
      // screen width times entry 24 plus entry 7.
      Level2.scrollPosition += numericConstants[2];
      if (Level2.scrollPosition > MainCanvas.screenWidth * numericConstants[24] + numericConstants[7]) {
         Level2.scrollPosition = numericConstants[7];
      }

      super.reset();
   }
}

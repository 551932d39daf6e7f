/*
 * Runs a menu screen where the player picks a level, logs in under a saved or pending name, opens
 * the start screen, and can see a clock and alarm readout. activate() lays out the button column,
 * builds the shared button grid once, and picks the label list by whether a player or pending name
 * exists. handleInput() and show() move and resolve the selected row, and accept() carries out the
 * command a fired button sends. The level choice is stored in RMS both by index and by name, and
 * loadSelectedLevel(), persistLevel() and accept() all set the same GameMidlet level globals. Most
 * state is static, so names, buttons and the selected level outlive any one instance.
 */
package game4;

import java.util.Calendar;
import java.util.TimeZone;

public final class LevelMenu extends MenuScreen5 implements Listener {
   private static int opaqueGuard;
    private int originX;
    private int originY;
    private int buttonHeight;
    /**
     * Instance initializers run after the static initializer, so numericTable is already filled
     * when this default is read.
     */
    private int selectedRow = numericTable[0];
    private int buttonWidth;
    private static Widget continueButton;
    private static Widget newGameButton;
    private static Widget optionsButton;
    private static Widget backButton;
    /**
     * The grid button for the current row, re-chosen in show() on each call and fired from
     * handleInput() by the confirm key.
     */
    private static Widget pressedButton;
    public static String playerName;
    public static String playerCode;
    /**
     * A pending name stays empty until a login dialog fills it, and it is promoted into playerName
     * by commands 1003 and 10001.
     */
    public static String pendingName;
    public static String pendingCode;
    /**
     * Two rows of buttons. Row numericTable[1] is used while both names are empty, and row
     * numericTable[2] is used otherwise; the second row starts with backButton, matching the extra
     * first label in the named menu.
     */
    private static Widget[][] buttonGrid;
    /**
     * Labels drawn one per row, rebuilt on every activate(); row count bounds both keyboard
     * wraparound and rendering.
     */
    private static String[] menuItems;
    private static boolean wasBusy;
    private static int selectedIndex;
    private static String lastLevelKey;
    private static String levelIndexKey;
    private static String sessionCountKey;
    private static String titleKey;
    private static String prevLabel;
    private static String firstRunKey;
    private static String guestPrefix;
    private static String timeZoneId;
    private static String alarmLabelPrefix;
    private static String timeLabelPrefix;
    private static String exitCommandKey;
    private static String backLabel;
    private static String playerNameKey;
    private static String playerCodeKey;
    private static String encodedNumbers;
    private static int[] numericTable;

    /**
     * Reuses selectLevelIndex() for the connection shutdown and globals, then also stores the
     * level's name, which loadSelectedLevel() prefers over the stored index.
     */
    public static void persistLevel(int index) {
      int guard = opaqueGuard ^ opaqueGuard;
      selectLevelIndex(index);
      RMS.writeString(lastLevelKey, GameMidlet.levelNames[selectedIndex]);
    }

    private static String twoDigits(int value) {
      int guard = opaqueGuard ^ opaqueGuard;
      // Prefixes a single "0" only when the value is below numericTable[15]; for example, 7 gives
      // "07" when it is under that limit, and larger values pass through unchanged.
      return value < numericTable[15] ? "0" + String.valueOf(value) : String.valueOf(value);
    }

   @Override
   public final void activate() {
      int guard = opaqueGuard ^ opaqueGuard;
      // Seeds the session counter once; later activations find a non-negative value and leave it
      // alone.
      if (RMS.readInt(sessionCountKey) < 0) {
         RMS.writeInt(sessionCountKey, numericTable[1]);
      }

      Board.boardHeight = GameScreen.screenHeight;
      if (GameScreen.stage == numericTable[3]) {
         GameScreen.setStage(numericTable[1]);
      } else {
         GameScreen.setStage(TileMap.volume);
      }

      super.activate();
      if (Board.overlay != null) {
         Board.overlay = null;
      }

      // currentTimeMillis() % 9 gives a value from 0 to 8, which is stored as the volume; two
      // table values are swapped for numericTable[6], so those two never remain.
      if ((TileMap.volume = (byte)((int)(System.currentTimeMillis() % 9L))) == numericTable[4] || TileMap.volume == numericTable[5]) {
         TileMap.volume = (byte)numericTable[6];
      }

      Board.setEnabled(numericTable[2] != 0);
      Board.scrollOffset = numericTable[7];
      this.buttonWidth = numericTable[8];
      this.buttonHeight = numericTable[9];
      // Small screens, matched by an exact width or a maximum height, get the alternate button
      // size before the origin is computed from it.
      if (GameScreen.screenWidth == numericTable[10] || GameScreen.screenHeight <= numericTable[11]) {
         this.buttonWidth = numericTable[12];
         this.buttonHeight = numericTable[13];
      }

      // Screen size and button size are both divided by the same table entry before subtracting,
      // so the column's origin shifts with both; integer division drops remainders on each term
      // separately.
      this.originX = GameScreen.screenWidth / numericTable[3] - this.buttonWidth / numericTable[3];
      this.originY = GameScreen.screenHeight / numericTable[3] - this.buttonHeight / numericTable[3];
      if (GameScreen.screenHeight <= numericTable[14]) {
         this.originY -= numericTable[15];
      }

      // Soft-key buttons are rebuilt on every activation; the right-hand one reports to
      // GameScreen.instance rather than to this menu.
      nextButton = new Widget(titleKey, GameScreen.instance, numericTable[16], (String)null);
      prevButton = new Widget(prevLabel, this, numericTable[17], (String)null);
      cancelButton = null;
      this.selectedRow = numericTable[1];
      if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= numericTable[18]) {
         nextButton.posX = GameScreen.screenWidth / numericTable[3] + numericTable[19];
      }

      // The four grid buttons are static and built only on the first activation, so later calls
      // reuse the same objects and command ids.
      if (continueButton == null) {
         // On touch devices the buttons get an empty caption, because the row labels drawn in
         // render() serve as the visible text.
         continueButton = new Widget(GameScreen.hasPointerEvents ? "" : StringTable.buttonText, this, numericTable[20], (String)null);
         newGameButton = new Widget(GameScreen.hasPointerEvents ? "" : StringTable.buttonText, this, numericTable[21], (String)null);
         optionsButton = new Widget(GameScreen.hasPointerEvents ? "" : StringTable.buttonText, this, numericTable[22], (String)null);
         backButton = new Widget(GameScreen.hasPointerEvents ? "" : StringTable.buttonText, this, numericTable[23], (String)null);
         Widget[][] grid = new Widget[numericTable[3]][];
         int rowIndex = numericTable[1];
         Widget[] row = new Widget[numericTable[24]];
         row[numericTable[1]] = continueButton;
         row[numericTable[2]] = newGameButton;
         row[numericTable[3]] = optionsButton;
         grid[rowIndex] = row;
         rowIndex = numericTable[2];
         row = new Widget[numericTable[6]];
         row[numericTable[1]] = backButton;
         row[numericTable[2]] = continueButton;
         row[numericTable[3]] = newGameButton;
         row[numericTable[24]] = optionsButton;
         grid[rowIndex] = row;
         buttonGrid = grid;
      }

      // && binds tighter than ||, so the named layout is chosen when playerName is non-empty or
      // pendingName is non-empty; pendingName must not be null here.
      if (playerName != null && !playerName.equals("") || !pendingName.equals("")) {
         menuItems = new String[numericTable[6]];
         menuItems[numericTable[1]] = StringTable.primaryLabel;
         menuItems[numericTable[2]] = StringTable.continueLabel;
         menuItems[numericTable[3]] = StringTable.optionsLabel;
         menuItems[numericTable[24]] = StringTable.levelLabel;
      } else {
         menuItems = new String[numericTable[24]];
         menuItems[numericTable[1]] = StringTable.continueLabel;
         menuItems[numericTable[2]] = StringTable.optionsLabel;
         menuItems[numericTable[3]] = StringTable.levelLabel;
      }

      // Runs before the first-run check, so the level globals are settled even on the very first
      // launch.
      loadSelectedLevel();
      // Stores a generated code only when no record exists yet, so the code stays fixed across
      // later activations.
      if (RMS.readString(firstRunKey) == null) {
         RMS.writeString(firstRunKey, generateCode());
      }

   }

   public static boolean isGuest() {
      int guard = opaqueGuard ^ opaqueGuard;
      // Returns the flag in numericTable[2] when playerName is non-null and either starts with
      // guestPrefix or is empty; in every other case, null included, it returns the flag in
      // numericTable[1].
      return playerName != null && (playerName.startsWith(guestPrefix) || playerName.equals("")) ? numericTable[2] != 0 : numericTable[1] != 0;
   }

   @Override
   public final void accept(int command, Object source) {
      int guard = opaqueGuard ^ opaqueGuard;
      // Level entries built by command 1002 carry id i + numericTable[36], so any command at or
      // above that base is a level pick, and subtracting the base recovers the array index.
      if (command >= numericTable[36]) {
         if (ServerConnection.getInstance().isConnected()) {
            ServerConnection.getInstance().shutdown();
         }

         int levelIndex = command - numericTable[36];
         GameScreen.scrollMenu.active = numericTable[1] != 0;
         GameMidlet.currentLevelCode = GameMidlet.levelCodes[levelIndex];
         GameMidlet.currentLevelKind = GameMidlet.levelKinds[levelIndex];
         GameMidlet.currentLevelSize = GameMidlet.levelSizes[levelIndex];
         // Writes both index and name so loadSelectedLevel() finds the level by name first, with
         // the index as a fallback.
         RMS.writeInt(levelIndexKey, levelIndex);
         RMS.writeString(lastLevelKey, GameMidlet.levelNames[levelIndex]);
         GameScreen.scrollMenu.selectedIndex = levelIndex;
      } else {
         switch(command) {
         case 1000:
            // A guest with a non-empty name is asked to confirm first; the dialog's primary button
            // sends command numericTable[37], and cancel goes back to GameScreen.
            if (isGuest() && !playerName.equals("")) {
               GameScreen.showChoice(StringTable.confirmTitle, new Widget(StringTable.primaryLabel, this, numericTable[37], (String)null), new Widget(StringTable.cancelLabel, GameScreen.instance, numericTable[38], (String)null));
               return;
            }

            this.leaveLevel();
            // Logs in with "-1" and exitCommandKey instead of the stored player credentials.
            PacketSender.getInstance().sendLoginInfo("-1", exitCommandKey, MenuScreen2.title);
            break;
         case 1001:
            // Unlike command 1000, this confirmation is skipped when a pending name exists, and
            // its primary button sends the reset command numericTable[39].
            if (isGuest() && !playerName.equals("") && pendingName.equals("")) {
               GameScreen.showChoice(StringTable.confirmTitle, new Widget(StringTable.resetLabel, this, numericTable[39], (String)null), new Widget(StringTable.cancelLabel, GameScreen.instance, numericTable[38], (String)null));
               return;
            }

            GameScreen.startScreen.activate();
            break;
         case 1002:
            LevelMenu menu = this;
            SyncVector items = new SyncVector();

            // Rebuilds the scroll menu from levelNames in array order, so item position i carries
            // command i + numericTable[36].
            for(int i = numericTable[1]; i < GameMidlet.levelNames.length; ++i) {
               items.addElement(new Widget(GameMidlet.levelNames[i], menu, i + numericTable[36], (String)null));
            }

            items.addElement(ToolMenu.item());
            items.addElement(new Widget(backLabel, menu, numericTable[40], (String)null));
            GameScreen.scrollMenu.setItems(items);
            // The stored index must be a valid index into levelStartIndices; preselection is
            // skipped on touch devices and when the stored value equals numericTable[0].
            if (RMS.readInt(levelIndexKey) != numericTable[0] && !GameScreen.hasPointerEvents) {
               GameScreen.scrollMenu.selectedIndex = GameMidlet.levelStartIndices[RMS.readInt(levelIndexKey)];
            }

            return;
         case 1003:
            // Leaves the level first, then promotes any pending name and persists it, so the login
            // below sends the new credentials.
            this.leaveLevel();
            if (!pendingName.equals("")) {
               playerName = pendingName;
               playerCode = pendingCode;
               pendingName = "";
               pendingCode = "";
               RMS.writeString(playerNameKey, playerName);
               RMS.writeString(playerCodeKey, playerCode);
            }

            PacketSender.getInstance().sendLoginInfo(playerName, playerCode, MenuScreen2.title);
            break;
         case 2006:
            EntryEditor.getInstance().refresh();
            break;
         case 2007:
            RecordListMenu.getInstance().refreshList();
            break;
         case 10001:
            // Same promotion as 1003, but the login goes out with "-1" before the pending name is
            // committed, so only later logins use it.
            this.leaveLevel();
            PacketSender.getInstance().sendLoginInfo("-1", exitCommandKey, MenuScreen2.title);
            if (!pendingName.equals("")) {
               playerName = pendingName;
               playerCode = pendingCode;
               pendingName = "";
               pendingCode = "";
               RMS.writeString(playerNameKey, playerName);
               RMS.writeString(playerCodeKey, playerCode);
            }
            break;
         case 10004:
            // Clearing currentScreen first drops any overlay, so the start screen takes over
            // directly.
            GameScreen.currentScreen = null;
            GameScreen.startScreen.activate();
         }

      }
   }

   @Override
   public final void handleInput() {
      int guard = opaqueGuard ^ opaqueGuard;
      // Up keys are checked first; the down keys are read only when neither up key is held, so
      // pressing both moves up.
      if (!GameScreen.keyHeld[numericTable[3]] && !GameScreen.keyHeld[numericTable[6]]) {
         if (GameScreen.keyHeld[numericTable[29]] || GameScreen.keyHeld[numericTable[5]]) {
            this.selectedRow += numericTable[2];
            // Moving past the last label wraps to the first, and moving above the first wraps to
            // the last, using menuItems.length as the bound.
            if (this.selectedRow > menuItems.length - numericTable[2]) {
               this.selectedRow = numericTable[1];
            }
         }
      } else {
         this.selectedRow -= numericTable[2];
         if (this.selectedRow < 0) {
            this.selectedRow = menuItems.length - numericTable[2];
         }
      }

      if (GameScreen.pointerHeld && GameScreen.isTouchInside(this.originX + numericTable[15], this.originY + numericTable[34], this.buttonWidth - numericTable[15], numericTable[8])) {
         if (GameScreen.touchMoved) {
            // Converts pointer height into a row by integer division by the row pitch; a pointer
            // 2.5 pitches below the list top gives row 2.
            this.selectedRow = (GameScreen.pointerY - (this.originY + numericTable[34])) / numericTable[26];
         }

         // Picks the grid row by the same name test as render() and show(), so a touched row fires
         // the button whose label is drawn there.
         if (playerName.equals("") && pendingName.equals("")) {
            if (this.selectedRow >= 0 && this.selectedRow < buttonGrid[numericTable[1]].length) {
               buttonGrid[numericTable[1]][this.selectedRow].fire();
            }
         } else if (this.selectedRow >= 0 && this.selectedRow < buttonGrid[numericTable[2]].length) {
            buttonGrid[numericTable[2]][this.selectedRow].fire();
         }
      }

      if (GameScreen.keyHeld[numericTable[4]] && pressedButton != null) {
         pressedButton.fire();
         // Clears the key after firing, so one held press fires pressedButton only once.
         GameScreen.keyHeld[numericTable[4]] = numericTable[1] != 0;
      }

      super.handleInput();
      GameScreen.clearBlocks();
   }

   /**
    * Resolves the level by saved name, then by saved index, then by the default at
    * numericTable[1], and applies the result through selectLevelIndex().
    */
   public static void loadSelectedLevel() {
      int guard = opaqueGuard ^ opaqueGuard;
      String savedName = RMS.readString(lastLevelKey);
      int index = numericTable[0];
      if (savedName != null && !savedName.isEmpty()) {
         for(int i = numericTable[1]; i < GameMidlet.levelNames.length; ++i) {
            // Names are matched exactly and the first match wins, so duplicate names always
            // resolve to the earlier index.
            if (GameMidlet.levelNames[i].equals(savedName)) {
               index = i;
               break;
            }
         }
      }

      // The fallback runs only while index is still below zero, that is, when no name was saved or
      // no name matched.
      if (index < 0) {
         // selectedIndex briefly holds the raw stored value, even out of range, until
         // selectLevelIndex() overwrites it.
         if ((selectedIndex = RMS.readInt(levelIndexKey)) >= 0 && selectedIndex <= GameMidlet.levelNames.length - numericTable[2]) {
            index = selectedIndex;
         } else {
            index = numericTable[1];
         }
      }

      selectLevelIndex(index);
   }

   private void leaveLevel() {
      int guard = opaqueGuard ^ opaqueGuard;
      // Reads the connection's connected field directly, where other methods call isConnected().
      if (!ServerConnection.getInstance().connected) {
         GameScreen.reportStatus(numericTable[4]);
      }

      GameScreen.showMainMenu();
   }

   private static void initNumericTable() {
      int guard = opaqueGuard ^ opaqueGuard;
      String encoded = encodedNumbers;
      // Any trailing chars beyond a multiple of four are ignored; chars 0, 0, 1, 2 give 1 × 256 +
      // 2 = 258.
      int count = encoded.length() / 4;
      numericTable = new int[count];

      // Each int is packed big-endian into four chars of the decoded string.
      for(int i = 0; i < count; ++i) {
         numericTable[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   /**
    * Builds the code by appending the decimal text of one random value from FastTrig.randomRange()
    * per loop pass; the pass count is numericTable[31].
    */
   public static String generateCode() {
      int guard = opaqueGuard ^ opaqueGuard;
      String code = "";

      for(int i = numericTable[1]; i < numericTable[31]; ++i) {
         String digit = Integer.toString(FastTrig.randomRange(numericTable[1], numericTable[35]));
         code = code + digit;
      }

      return code;
   }

   @Override
   public final void render(ScaledGraphics g) {
      int guard = opaqueGuard ^ opaqueGuard;
      g.setColor(numericTable[1]);
      g.fillRect(numericTable[1], numericTable[1], GameScreen.screenWidth, GameScreen.screenHeight);
      if (MenuScreen2.backgroundImage != null) {
         // The background image is centered horizontally on centerX and vertically on a point
         // numericTable[15] below originY.
         g.drawImage(MenuScreen2.backgroundImage, GameScreen.centerX - MenuScreen2.backgroundImage.getWidth() / numericTable[3], this.originY + numericTable[15] - MenuScreen2.backgroundImage.getHeight() / numericTable[3], numericTable[1]);
      }

      // Without pointer input, a scroll selection left at numericTable[0] is reset to
      // numericTable[1], so keyboard focus always has a valid item.
      if (!GameScreen.hasPointerEvents && GameScreen.scrollMenu.selectedIndex == numericTable[0]) {
         GameScreen.scrollMenu.selectedIndex = numericTable[1];
      }

      int top = this.originY + numericTable[25];

      for(int row = numericTable[1]; row < menuItems.length; ++row) {
         g.setColor(FrameRenderer.shadowColor);
         // Every row gets the shadow fill and border; the selected row is then painted again on
         // top with the highlight color.
         g.fillRect(this.originX + numericTable[15], top + row * numericTable[26], this.buttonWidth - numericTable[27], numericTable[28]);
         FrameRenderer.drawBorderedBox(this.originX + numericTable[15], top + row * numericTable[26], this.buttonWidth - numericTable[27], numericTable[28], g);
         if (row == this.selectedRow) {
            g.setColor(FrameRenderer.highlightColor);
            g.fillRect(this.originX + numericTable[15], top + row * numericTable[26], this.buttonWidth - numericTable[27], numericTable[28]);
            FrameRenderer.drawBorderedBox(this.originX + numericTable[15], top + row * numericTable[26], this.buttonWidth - numericTable[27], numericTable[28], g);
         }

         if (row < menuItems.length) {
            if (playerName.equals("") && pendingName.equals("")) {
               if (row == numericTable[3]) {
                  // The row's label gets the current level name appended, looked up by the index
                  // stored in RMS; that stored index must be valid for levelNames.
                  String levelName = GameMidlet.levelNames[RMS.readInt(levelIndexKey)];
                  BitmapFont.hintFont.drawText(g, String.valueOf(menuItems[row]) + levelName, this.originX + this.buttonWidth / numericTable[3], top + row * numericTable[26] + numericTable[29], numericTable[3]);
               } else {
                  BitmapFont.hintFont.drawText(g, menuItems[row], this.originX + this.buttonWidth / numericTable[3], top + row * numericTable[26] + numericTable[29], numericTable[3]);
               }
            } else if (row == 0) {
               // The first named row shows the pending name when there is one; otherwise it shows
               // the player name, except a guest-prefixed name, which adds nothing.
               BitmapFont.hintFont.drawText(g, String.valueOf(menuItems[row]) + (!pendingName.equals("") ? ": " + pendingName : (playerName.startsWith(guestPrefix) ? "" : ": " + playerName)), this.originX + this.buttonWidth / numericTable[3], top + row * numericTable[26] + numericTable[29], numericTable[3]);
            } else if (row == numericTable[24]) {
               String levelName = GameMidlet.levelNames[RMS.readInt(levelIndexKey)];
               BitmapFont.hintFont.drawText(g, String.valueOf(menuItems[row]) + levelName, this.originX + this.buttonWidth / numericTable[3], top + row * numericTable[26] + numericTable[29], numericTable[3]);
            } else {
               BitmapFont.hintFont.drawText(g, menuItems[row], this.originX + this.buttonWidth / numericTable[3], top + row * numericTable[26] + numericTable[29], numericTable[3]);
            }
         }
      }

      if (GameScreen.currentScreen == null) {
         // Soft keys are drawn only when no overlay screen is active.
         FrameRenderer.drawItemSlots(g, prevButton, cancelButton, nextButton);
      }

      // The clock is drawn only while the alarm is armed and set, and no overlay is showing.
      if (Settings2.clockEnabled && Settings2.alarmArmed && Settings2.alarmHour >= 0 && GameScreen.currentScreen == null) {
         Calendar calendar;
         (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
         String alarmTime = twoDigits(Settings2.alarmHour) + ":" + twoDigits(Settings2.alarmMinute);
         // The hour, minute and second fields are read with Calendar field ids taken from
         // numericTable[30] to numericTable[32].
         String clockTime = twoDigits(calendar.get(numericTable[30])) + ":" + twoDigits(calendar.get(numericTable[31])) + ":" + twoDigits(calendar.get(numericTable[32]));
         BitmapFont.lifeFont.drawText(g, String.valueOf(alarmLabelPrefix) + alarmTime, numericTable[4], numericTable[4], numericTable[1], BitmapFont.levelFont);
         BitmapFont.lifeFont.drawText(g, String.valueOf(timeLabelPrefix) + clockTime, numericTable[4], numericTable[33], numericTable[1], BitmapFont.levelFont);
      }

      super.render(g);
   }

   /**
    * Closes any live server connection before switching, then stores the index, sets GameMidlet's
    * current level fields, reloads the string tables and syncs the scroll menu.
    */
   private static void selectLevelIndex(int index) {
      int guard = opaqueGuard ^ opaqueGuard;
      if (ServerConnection.getInstance().isConnected()) {
         ServerConnection.getInstance().shutdown();
      }

      selectedIndex = index;
      RMS.writeInt(levelIndexKey, selectedIndex);
      GameMidlet.currentLevelCode = GameMidlet.levelCodes[selectedIndex];
      GameMidlet.currentLevelKind = GameMidlet.levelKinds[selectedIndex];
      GameMidlet.currentLevelSize = GameMidlet.levelSizes[selectedIndex];
      StringTable.loadTables(numericTable[1]);
      // scrollMenu can still be null when this runs from the static loadSelectedLevel() path, so
      // the sync is skipped then.
      if (GameScreen.scrollMenu != null) {
         GameScreen.scrollMenu.selectedIndex = GameMidlet.levelStartIndices[selectedIndex];
      }

   }

   @Override
   public final void show() {
      int guard = opaqueGuard ^ opaqueGuard;
      LaunchConfig.applyLaunchConfig();
      // Arming happens once per armed period: the first pass records lastDay from the alarm time
      // through computeDay(), and later passes only test for the trigger.
      if (Settings2.clockEnabled && Settings2.alarmHour >= 0 && Settings2.alarmSource != null) {
         if (!Settings2.alarmArmed) {
            Settings2.alarmArmed = numericTable[2] != 0;
            Settings2.lastDay = Settings2.computeDay(Settings2.alarmHour, Settings2.alarmMinute);
         }

         Calendar calendar;
         (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
         int day = calendar.get(numericTable[4]);
         int hour = calendar.get(numericTable[30]);
         int minute = calendar.get(numericTable[31]);
         // Fires on a day other than lastDay once the time is at or past the alarm; with an alarm
         // at 07:30, 07:45 fires and 07:29 waits.
         if (Settings2.lastDay != day && (hour > Settings2.alarmHour || hour == Settings2.alarmHour && minute >= Settings2.alarmMinute)) {
            // Recording the day and disarming before starting the worker keeps the alarm from
            // firing again on the next call.
            Settings2.lastDay = day;
            Settings2.alarmArmed = numericTable[1] != 0;
            GameEngine.finished = numericTable[1] != 0;
            GameEngine.paused = numericTable[1] != 0;
            GameEngine.startWorker();
         }
      } else if (Settings2.alarmArmed) {
         Settings2.alarmArmed = numericTable[1] != 0;
      }

      if (GameScreen.countdown > 0) {
         // wasBusy stays set for as long as GameScreen.countdown is positive, and is cleared on
         // the first call after the countdown ends.
         wasBusy = numericTable[2] != 0;
         int remaining = GameScreen.countdown;
         System.currentTimeMillis();
      } else if (wasBusy) {
         wasBusy = numericTable[1] != 0;
      }

      // Keeps pressedButton in step with the current row, using the same grid row choice as
      // handleInput(); an out-of-range row leaves the previous button in place.
      if (playerName.equals("") && pendingName.equals("")) {
         if (this.selectedRow >= 0 && this.selectedRow < buttonGrid[numericTable[1]].length) {
            pressedButton = buttonGrid[numericTable[1]][this.selectedRow];
         }
      } else if (this.selectedRow >= 0 && this.selectedRow < buttonGrid[numericTable[2]].length) {
         pressedButton = buttonGrid[numericTable[2]][this.selectedRow];
      }

      // Advances the scroll offset by one step per call and wraps it back to its start value once
      // it passes screenWidth × numericTable[24] beyond that start.
      if ((Board.scrollOffset += numericTable[2]) > GameScreen.screenWidth * numericTable[24] + numericTable[7]) {
         Board.scrollOffset = numericTable[7];
      }

      super.show();
   }

   private static String decodeString(byte[] encrypted) {
      int byteCounter = opaqueGuard ^ opaqueGuard;
      // The last two bytes hold a checksum, so only the bytes before them are data.
      int dataLength = encrypted.length - 2;
      byte[] decrypted = new byte[dataLength];

      // Prepare key for decryption
      byte[] key = new byte[]{};

      // First pass: decrypt each byte
      for (int i = 0; i < dataLength; i++) {
         int encryptedByte = encrypted[i] & 255;
         // The mask depends only on position; at i = 20 it is 260 & 255 = 4.
         int maskByte = (i * 13) & 255;
         // Both key reads mask the index with & 15, so positions cycle through sixteen key slots.
         byte tmp = key[(i * 7 + 3) & 15];
         int pass1 = encryptedByte ^ maskByte ^ (tmp & 255);
         int keyByte = key[i & 15];
         int value = (pass1 - (keyByte & 255)) & 255;
         decrypted[i] = (byte) value;
      }

      // Compute rolling checksum
      int checksum = 0;
      for (int i = 0; i < dataLength; i++) {
         // Multiplying by 31 before adding each byte makes the checksum depend on byte order;
         // bytes 65 then 66 give 65 × 31 + 66 = 2081.
         checksum = checksum * 31 + (decrypted[i] & 255);
         // Truncating to 16 bits on every step keeps the value comparable to the two big-endian
         // trailing bytes.
         checksum = checksum & 65535;
      }

      // Extract expected checksum from last 2 bytes
      int expected = ((encrypted[dataLength] & 255) << 8)
                     | (encrypted[dataLength + 1] & 255);

      // Validate
      if (checksum != expected) {
         // A checksum mismatch yields an empty string rather than an exception, so callers see ""
         // for bad input.
         return "";
      }
      try {
         return new String(decrypted, 0, dataLength, "UTF-8");
      } catch (Exception e) {
         // Any failure building the UTF-8 string also yields "".
         return "";
      }
   }

    /**
     * Fills every key and label field, including encodedNumbers, which initNumericTable() reads;
     * that is why it must run first.
     */
    private static void initStringKeys() {
      int guard = opaqueGuard ^ opaqueGuard;
      lastLevelKey = decodeString(new byte[]{});
      levelIndexKey = decodeString(new byte[]{});
      sessionCountKey = decodeString(new byte[]{});
      titleKey = decodeString(new byte[]{});
      prevLabel = decodeString(new byte[]{});
      firstRunKey = decodeString(new byte[]{});
      guestPrefix = decodeString(new byte[]{});
      timeZoneId = decodeString(new byte[]{});
      alarmLabelPrefix = decodeString(new byte[]{});
      timeLabelPrefix = decodeString(new byte[]{});
      exitCommandKey = decodeString(new byte[]{58,16,106,-51,47,0,51});
      backLabel = decodeString(new byte[]{});
      playerNameKey = decodeString(new byte[]{});
      playerCodeKey = decodeString(new byte[]{});
      encodedNumbers = decodeString(new byte[]{-56,-91,-38,56,-103,-69,-6,-110,-79,-5,90,-125,-112,-45,-116,-86,-37,54,87,47,106,-86,-27,36,-31,-53,-118,93,96,3,-68,-25,-85,70,7,125,-70,90,21,55,-117,-101,-6,35,-2,-126,108,11,123,-48,-73,73,-54,10,10,81,1,107,42,117,0,99,28,5,-21,-90,-25,-71,-39,112,117,-111,113,49,26,-61,-66,78,66,107,27,-3,-22,115,42,-22,-92,33,-95,11,74,-53,-96,-61,-15,-28,83,6,71,-36,-71,33,-43,49,-84,-98,0,99,112,-18,-31,124,-69,86,119,12,-118,74,5,119,-63,-85,-22,16,64,35,92,55,-117,102,39,101,-38,122,53,-55,49,123,-38,8,16,83,12,63,91,-74,-41,-70,-22,42,101,-80,97,75,10,-26,-32,-125,60,98,43,-58,117,-71,58,-38,126,96,81,27,88,97,78,-77,-20,-80,-17,22,-73,-64,-119,35,105,0});
   }

   static {
      // Order matters: keys are needed before the table can be read and before the RMS reads
      // below, and the table is needed before the first numericTable lookup.
      initStringKeys();
      initNumericTable();
      playerName = RMS.readString(playerNameKey);
      playerCode = RMS.readString(playerCodeKey);
      pendingName = "";
      pendingCode = "";
      wasBusy = numericTable[1] != 0;
      continueButton = null;
      newGameButton = null;
      backButton = null;
      optionsButton = null;
      pressedButton = null;
      buttonGrid = null;
      // A missing record becomes "", so the .equals("") tests used throughout never hit a null
      // playerName.
      if (playerName == null) {
         playerName = "";
      }

      if (playerCode == null) {
         playerCode = "";
      }

   }
    public static String extraText;
    public static String extraValue;
    public static String loginName;
    public static String loginValue;
}

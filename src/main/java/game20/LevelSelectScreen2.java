/*
 * Runs the game's main menu screen: each show lays out a menu box, builds two shared rows of
 * MenuItem targets and picks the label list, then handleInput and draw both choose between those
 * rows with the same test on whether a player name is saved or pending. Input moves selectedIndex
 * and fires the matching item, whose id comes back through onEvent to start a login, open the
 * station list or show other screens. The chosen station is kept in RMS both by name and by index,
 * and applySelection copies that station's URL, port and kind into GameMidlet. The static
 * initializer fills the decoded strings and the numericConstants table that nearly every member
 * indexes, so it has run before any instance exists. onHide also checks a configured alarm time
 * against the current calendar.
 */
package game20;

import java.util.Calendar;
import java.util.TimeZone;

public final class LevelSelectScreen2 extends BattleScreen implements Callback2 {
   private static String levelIndexKey;
   private static String firstRunKey;
   private static String codeKey;
   private int menuHeight;
   private static String[] menuLabels;
   private static String timeZoneId;
   private static int[] numericConstants;
   private static String initKey;
   private static String guestPrefix;
   private static String nameKey;
   /**
    * Reading numericConstants here is only possible because the static initializer has already
    * filled the table by the time any constructor runs.
    */
   private int selectedIndex = numericConstants[0];
   private static String lastLevelKey;
   private int menuY;
   private static String defaultCode;
   private static boolean pendingSync;
   /**
    * pendingName and pendingCode hold credentials not yet saved; events 1003 and 10001 move them
    * into savedName and savedCode and write them to RMS.
    */
   public static String pendingCode;
   private static String titleLabel;
   private static String timeLabelB;
   /**
    * Captured in onHide from the current row and selectedIndex, then fired by handleInput when the
    * key flag at numericConstants[4] is set.
    */
   private static MenuItem selectedItem;
   public static String savedName;
   private int menuWidth;
   private static String headerLabel;
   public static String pendingName;
   private static MenuItem playItem;
   private static MenuItem retryItem;
   private static MenuItem helpItem;
   private static MenuItem backItem;
   /**
    * Two rows of the same item objects: the first is used when both savedName and pendingName are
    * empty, the second, which starts with helpItem, otherwise. Row indexes line up with menuLabels
    * entries.
    */
   private static MenuItem[][] menuItems;
   private static int opaqueGuard;
   private static int selectedLevel;
   private static String backLabel;
   private int menuX;
   public static String savedCode;
   private static String timeLabelA;
   private static String numericData;

   public LevelSelectScreen2() {
      super();
   }

   /**
    * Persisting the station name as well as its index lets restoreSelection find the station by
    * name first.
    */
   public static void selectLevel(int index) {
      applySelection(index);
      RMS.save(lastLevelKey, GameMidlet.stationNames[selectedLevel]);
   }

   /**
    * Pads values below numericConstants[15] with a leading "0"; draw uses it for the alarm and
    * clock time fields.
    */
   private static String padTwoDigits(int value) {
      return value < numericConstants[15] ? "0" + String.valueOf(value) : String.valueOf(value);
   }

   @Override
   public final void onShow() {
      // A negative read counts as unset, so the key is given numericConstants[1] once.
      if (RMS.readInt(initKey) < 0) {
         RMS.writeInt(initKey, numericConstants[1]);
      }

      World.viewHeight = MainCanvas.screenHeight;
      // Layout is chosen before TileMap2.stage is re-rolled below, so it uses the stage left from
      // the previous show.
      if (MainCanvas.layoutId == numericConstants[3]) {
         MainCanvas.setLayout(numericConstants[1]);
      } else {
         MainCanvas.setLayout(TileMap2.stage);
      }

      super.onShow();
      if (World.overlay != null) {
         World.overlay = null;
      }

      // Picks a stage from the clock: the remainder mod 9 is 0 to 8, for example a reading of 1000
      // ms gives 1000 % 9 = 1. Two of those results are replaced by numericConstants[6].
      TileMap2.stage = (byte)((int)(System.currentTimeMillis() % 9L));
      if (TileMap2.stage == numericConstants[4] || TileMap2.stage == numericConstants[5]) {
         TileMap2.stage = (byte)numericConstants[6];
      }

      World.setActive(numericConstants[2] != 0);
      World.scrollX = numericConstants[7];
      this.menuWidth = numericConstants[8];
      this.menuHeight = numericConstants[9];
      // The default box size is swapped for a second size on one exact screen width or on screens
      // no taller than numericConstants[11].
      if (MainCanvas.screenWidth == numericConstants[10] || MainCanvas.screenHeight <= numericConstants[11]) {
         this.menuWidth = numericConstants[12];
         this.menuHeight = numericConstants[13];
      }

      // Both screen and menu size are divided by numericConstants[3] separately with integer
      // truncation before subtracting.
      this.menuX = MainCanvas.screenWidth / numericConstants[3] - this.menuWidth / numericConstants[3];
      this.menuY = MainCanvas.screenHeight / numericConstants[3] - this.menuHeight / numericConstants[3];
      // Short screens move the box up by numericConstants[15].
      if (MainCanvas.screenHeight <= numericConstants[14]) {
         this.menuY -= numericConstants[15];
      }

      // tertiaryTarget's action goes to MainCanvas, secondaryTarget's to this screen;
      // primaryTarget is cleared, and draw passes all three to FrameRenderer.drawItemSlots.
      tertiaryTarget = new MenuItem(headerLabel, MainCanvas.getInstance(), numericConstants[16], null);
      secondaryTarget = new MenuItem(titleLabel, this, numericConstants[17], null);
      primaryTarget = null;
      this.selectedIndex = numericConstants[1];
      if (MainCanvas.hasPointer && MainCanvas.screenWidth >= numericConstants[18]) {
         tertiaryTarget.x = MainCanvas.screenWidth / numericConstants[3] + numericConstants[19];
      }

      // The items are built only on the first show and kept in static fields, so the
      // pointer-or-keys label choice made then holds for later shows. On pointer devices each item
      // carries an empty label.
      if (playItem == null) {
         playItem = new MenuItem(MainCanvas.hasPointer
               ? ""
               : StringConstants.selectLabel, this, numericConstants[20], null);
         retryItem = new MenuItem(
            MainCanvas.hasPointer ? "" : StringConstants.selectLabel, this, numericConstants[21], null
         );
         backItem = new MenuItem(
            MainCanvas.hasPointer ? "" : StringConstants.selectLabel, this, numericConstants[22], null
         );
         helpItem = new MenuItem(
            MainCanvas.hasPointer ? "" : StringConstants.selectLabel, this, numericConstants[23], null
         );
         menuItems = new MenuItem[numericConstants[3]][];
         MenuItem[] row = new MenuItem[numericConstants[24]];
         row[numericConstants[1]] = playItem;
         row[numericConstants[2]] = retryItem;
         row[numericConstants[3]] = backItem;
         menuItems[numericConstants[1]] = row;
         row = new MenuItem[numericConstants[6]];
         row[numericConstants[1]] = helpItem;
         row[numericConstants[2]] = playItem;
         row[numericConstants[3]] = retryItem;
         row[numericConstants[24]] = backItem;
         menuItems[numericConstants[2]] = row;
      }

      // Parsed as (savedName non-empty) OR (pendingName non-empty); when true the label list gains
      // StringConstants.resumeLabel in front, matching the longer second row of menuItems.
      if (savedName != null && !savedName.equals("") || !pendingName.equals("")) {
         menuLabels = new String[numericConstants[6]];
         menuLabels[numericConstants[1]] = StringConstants.resumeLabel;
         menuLabels[numericConstants[2]] = StringConstants.playLabel;
         menuLabels[numericConstants[3]] = StringConstants.rulesLabel;
         menuLabels[numericConstants[24]] = StringConstants.quitLabel;
      } else {
         menuLabels = new String[numericConstants[24]];
         menuLabels[numericConstants[1]] = StringConstants.playLabel;
         menuLabels[numericConstants[2]] = StringConstants.rulesLabel;
         menuLabels[numericConstants[3]] = StringConstants.quitLabel;
      }

      // After the station selection is restored, a code from generateCode is stored under
      // firstRunKey only if nothing has been saved there yet.
      restoreSelection();
      if (RMS.read(firstRunKey) == null) {
         RMS.save(firstRunKey, generateCode());
      }
   }

   public static boolean isDefaultProfile() {
      // A null savedName takes the second branch, as does any name that neither is empty nor
      // starts with guestPrefix.
      return savedName != null && (savedName.startsWith(guestPrefix) || savedName.equals(""))
         ? numericConstants[2] != 0
         : numericConstants[1] != 0;
   }

   @Override
   public final void onEvent(int eventId, Object data) {
      // ids from the station list start at numericConstants[36]
      if (eventId >= numericConstants[36]) {
         // An open connection is reset before the station's URL, port and kind are copied into
         // GameMidlet.
         if (ServerConnection.getInstance().isConnected()) {
            ServerConnection.getInstance().reset();
         }

         int stationIndex = eventId - numericConstants[36];
         MainCanvas.menuList.selectionLocked = numericConstants[1] != 0;
         GameMidlet.statusText = GameMidlet.stationUrls[stationIndex];
         GameMidlet.recordKey = GameMidlet.stationPorts[stationIndex];
         GameMidlet.mode = GameMidlet.stationKinds[stationIndex];
         // Both the index and the name are written, matching the two keys restoreSelection reads
         // back.
         RMS.writeInt(levelIndexKey, stationIndex);
         RMS.save(lastLevelKey, GameMidlet.stationNames[stationIndex]);
         MainCanvas.menuList.direction = stationIndex;
         return;
      }

      // The fixed ids below are reached only when they are smaller than numericConstants[36]; any
      // id at or above it is treated as a station.
      switch (eventId) {
         case 1000:
            // For a guest-style profile with a name, a confirmation dialog appears whose accept
            // item fires numericConstants[37]; otherwise the menu closes and a login is sent with
            // "-1", defaultCode and the device id.
            if (isDefaultProfile() && !savedName.equals("")) {
               MainCanvas.showTwoOptions(
                  StringConstants.confirmTitle,
                  new MenuItem(StringConstants.resumeLabel, this, numericConstants[37], null),
                  new MenuItem(StringConstants.cancelLabel, MainCanvas.getInstance(), numericConstants[38], null)
               );
            } else {
               this.dismissMenu();
               PacketSender.getInstance().sendTriple("-1", defaultCode, DeviceIdentity.getDeviceId());
            }
            break;
         case 1001:
            // The confirmation here also requires that no pending name is waiting; otherwise
            // LevelMenu is shown directly.
            if (isDefaultProfile() && !savedName.equals("") && pendingName.equals("")) {
               MainCanvas.showTwoOptions(
                  StringConstants.confirmTitle,
                  new MenuItem(StringConstants.clearLabel, this, numericConstants[39], null),
                  new MenuItem(StringConstants.cancelLabel, MainCanvas.getInstance(), numericConstants[38], null)
               );
            } else {
               LevelMenu.instance.onShow();
            }
            break;
         case 1002:
            // Station item ids are the station index plus numericConstants[36], so selecting one
            // lands in the branch at the top of onEvent, where subtracting the offset recovers the
            // index.
            SynchronizedVector items = new SynchronizedVector();

            for (int i = numericConstants[1]; i < GameMidlet.stationNames.length; i++) {
               items.addElement(new MenuItem(GameMidlet.stationNames[i], this, i + numericConstants[36], null));
            }

            items.addElement(new MenuItem(backLabel, this, numericConstants[40], null));
            MainCanvas.menuList.setItems(items);
            // On key devices the list's direction is preset from stationSizes for the stored
            // station index.
            if (RMS.readInt(levelIndexKey) != numericConstants[0] && !MainCanvas.hasPointer) {
               MainCanvas.menuList.direction = GameMidlet.stationSizes[RMS.readInt(levelIndexKey)];
            }
            break;
         case 1003:
            this.dismissMenu();
            // Pending credentials are promoted before sending, so the login carries the new name
            // and code.
            if (!pendingName.equals("")) {
               savedName = pendingName;
               savedCode = pendingCode;
               pendingName = "";
               pendingCode = "";
               RMS.save(nameKey, savedName);
               RMS.save(codeKey, savedCode);
            }

            PacketSender.getInstance().sendTriple(savedName, savedCode, DeviceIdentity.getDeviceId());
            break;
         case 2006:
            EntryListScreen.getInstance().show();
            break;
         case 2007:
            ProfileScreen.getInstance().refresh();
            break;
         case 10001:
            this.dismissMenu();
            // The guest-style login is sent before any pending credentials are promoted, so this
            // request does not carry them.
            PacketSender.getInstance().sendTriple("-1", defaultCode, DeviceIdentity.getDeviceId());
            if (!pendingName.equals("")) {
               savedName = pendingName;
               savedCode = pendingCode;
               pendingName = "";
               pendingCode = "";
               RMS.save(nameKey, savedName);
               RMS.save(codeKey, savedCode);
            }
            break;
         case 10004:
            // currentScreen is cleared before LevelMenu is shown.
            MainCanvas.currentScreen = null;
            LevelMenu.instance.onShow();
            break;
         default:
            break;
      }
   }

   @Override
   public final void handleInput() {
      // Either of two keys moves the selection up; stepping past the first entry wraps to the last
      // label, and the down keys below wrap from the last back to numericConstants[1].
      if (MainCanvas.keyAllowed[numericConstants[3]] || MainCanvas.keyAllowed[numericConstants[6]]) {
         this.selectedIndex -= numericConstants[2];
         if (this.selectedIndex < 0) {
            this.selectedIndex = menuLabels.length - numericConstants[2];
         }
      } else if (MainCanvas.keyAllowed[numericConstants[29]] || MainCanvas.keyAllowed[numericConstants[5]]) {
         this.selectedIndex += numericConstants[2];
         if (this.selectedIndex > menuLabels.length - numericConstants[2]) {
            this.selectedIndex = numericConstants[1];
         }
      }

      // While the pointer is held inside the box, a move maps the pointer's height to a row by
      // dividing its offset from the box top by the row pitch numericConstants[26]; a pointer
      // exactly one pitch below the top gives row 1.
      if (MainCanvas.pointerHeld
         && MainCanvas.isPointerInRect(
            this.menuX + numericConstants[15],
            this.menuY + numericConstants[34],
            this.menuWidth - numericConstants[15],
            numericConstants[8]
         )) {
         if (MainCanvas.touchMoved) {
            this.selectedIndex = (MainCanvas.pointerY - (this.menuY + numericConstants[34])) / numericConstants[26];
         }

         // Same name test as draw, so the row fired matches the labels shown; the bounds check
         // drops pointer rows past the end of the row. The item fires on every call while the
         // pointer stays held inside the box.
         if (savedName.equals("") && pendingName.equals("")) {
            if (this.selectedIndex >= 0 && this.selectedIndex < menuItems[numericConstants[1]].length) {
               menuItems[numericConstants[1]][this.selectedIndex].fireAction();
            }
         } else if (this.selectedIndex >= 0 && this.selectedIndex < menuItems[numericConstants[2]].length) {
            menuItems[numericConstants[2]][this.selectedIndex].fireAction();
         }
      }

      // Clearing the key flag after firing stops the same press from firing again on the next
      // call.
      if (MainCanvas.keyAllowed[numericConstants[4]] && selectedItem != null) {
         selectedItem.fireAction();
         MainCanvas.keyAllowed[numericConstants[4]] = numericConstants[1] != 0;
      }

      // The base class handles input before the shared flags are cleared.
      super.handleInput();
      MainCanvas.clearFlags();
   }

   public static void restoreSelection() {
      // The saved station name is looked up first; if none matches, found keeps
      // numericConstants[0], and the stored index fallback runs only when that value is negative.
      String lastName = RMS.read(lastLevelKey);
      int found = numericConstants[0];
      if (lastName != null && !lastName.isEmpty()) {
         for (int i = numericConstants[1]; i < GameMidlet.stationNames.length; i++) {
            if (GameMidlet.stationNames[i].equals(lastName)) {
               found = i;
               break;
            }
         }
      }

      if (found < 0) {
         selectedLevel = RMS.readInt(levelIndexKey);
         // A stored index outside the station list is replaced by numericConstants[1]; with five
         // stations, a stored 7 exceeds 4 and is replaced.
         if (selectedLevel < 0 || selectedLevel > GameMidlet.stationNames.length - numericConstants[2]) {
            selectedLevel = numericConstants[1];
         }

         found = selectedLevel;
      }

      applySelection(found);
   }

   private void dismissMenu() {
      // Player info is reported only when no server connection is up; the home screen is shown in
      // both cases.
      if (!ServerConnection.getInstance().connected) {
         MainCanvas.reportPlayerInfo(numericConstants[4]);
      }

      MainCanvas.showHome();
   }

   private static void initNumericConstants() {
      String data = numericData;
      // Each four characters form one int, high byte first; characters 0, 0, 1, 44 give 256 + 44 =
      // 300. Characters beyond the last full group of four are ignored.
      int count = data.length() / 4;
      numericConstants = new int[count];

      for (int i = 0; i < count; i++) {
         numericConstants[i] = data.charAt(i * 4) << 24
            | data.charAt(i * 4 + 1) << 16
            | data.charAt(i * 4 + 2) << 8
            | data.charAt(i * 4 + 3);
      }
   }

   public static String generateCode() {
      String code = "";

      // Appends the decimal text of one randomInRange value per step, numericConstants[31] minus
      // numericConstants[1] steps in all; any value of two or more digits makes the code longer.
      for (int i = numericConstants[1]; i < numericConstants[31]; i++) {
         String digit = Integer.toString(TrigMath.randomInRange(numericConstants[1], numericConstants[35]));
         code = code + digit;
      }

      return code;
   }

   @Override
   public final void draw(ScaledGraphics g) {
      // The whole screen is filled first, then the background image is centred on
      // MainCanvas.centerX and on a height offset from menuY.
      g.setColor(numericConstants[1]);
      g.fillRect(numericConstants[1], numericConstants[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (GameScreen.backgroundImage != null) {
         g.drawImage(
            GameScreen.backgroundImage,
            MainCanvas.centerX - GameScreen.backgroundImage.getWidth() / numericConstants[3],
            this.menuY + numericConstants[15] - GameScreen.backgroundImage.getHeight() / numericConstants[3],
            numericConstants[1]
         );
      }

      // On key devices, a list direction equal to numericConstants[0] is replaced by
      // numericConstants[1].
      if (!MainCanvas.hasPointer && MainCanvas.menuList.direction == numericConstants[0]) {
         MainCanvas.menuList.direction = numericConstants[1];
      }

      int top = this.menuY + numericConstants[25];

      // Each row is a filled accent bar with a bevel frame, spaced numericConstants[26] apart from
      // top; the selected row is filled again in the dark colour.
      for (int row = numericConstants[1]; row < menuLabels.length; row++) {
         g.setColor(FrameRenderer.accentColor);
         g.fillRect(
            this.menuX + numericConstants[15],
            top + row * numericConstants[26],
            this.menuWidth - numericConstants[27],
            numericConstants[28]
         );
         FrameRenderer.drawBevelFrame(
            this.menuX + numericConstants[15],
            top + row * numericConstants[26],
            this.menuWidth - numericConstants[27],
            numericConstants[28],
            g
         );
         if (row == selectedIndex) {
            g.setColor(FrameRenderer.darkColor);
            g.fillRect(
               this.menuX + numericConstants[15],
               top + row * numericConstants[26],
               this.menuWidth - numericConstants[27],
               numericConstants[28]
            );
            FrameRenderer.drawBevelFrame(
               this.menuX + numericConstants[15],
               top + row * numericConstants[26],
               this.menuWidth - numericConstants[27],
               numericConstants[28],
               g
            );
         }

         if (row < menuLabels.length) {
            // With no name, the row at numericConstants[3] shows its label followed by the current
            // station name. That index comes straight from RMS and must be valid, as
            // applySelection and the station event write it.
            if (savedName.equals("") && pendingName.equals("")) {
               if (row == numericConstants[3]) {
                  String stationName = GameMidlet.stationNames[RMS.readInt(levelIndexKey)];
                  BitmapFont.fontSmall
                     .drawText(
                        g,
                        menuLabels[row] + stationName,
                        this.menuX + this.menuWidth / numericConstants[3],
                        top + row * numericConstants[26] + numericConstants[29],
                        numericConstants[3]
                     );
               } else {
                  BitmapFont.fontSmall
                     .drawText(
                        g,
                        menuLabels[row],
                        this.menuX + this.menuWidth / numericConstants[3],
                        top + row * numericConstants[26] + numericConstants[29],
                        numericConstants[3]
                     );
               }
            } else if (row == 0) {
               // A pending name takes priority over the saved one; saved names starting with
               // guestPrefix get no suffix.
               String nameSuffix = !pendingName.equals("") ? ": " + pendingName : (savedName.startsWith(guestPrefix) ? "" : ": " + savedName);
               BitmapFont.fontSmall
                  .drawText(
                     g,
                     menuLabels[row] + nameSuffix,
                     this.menuX + this.menuWidth / numericConstants[3],
                     top + row * numericConstants[26] + numericConstants[29],
                     numericConstants[3]
                  );
            } else if (row == numericConstants[24]) {
               String stationName = GameMidlet.stationNames[RMS.readInt(levelIndexKey)];
               BitmapFont.fontSmall
                  .drawText(
                     g,
                     menuLabels[row] + stationName,
                     this.menuX + this.menuWidth / numericConstants[3],
                     top + row * numericConstants[26] + numericConstants[29],
                     numericConstants[3]
                  );
            } else {
               BitmapFont.fontSmall
                  .drawText(
                     g,
                     menuLabels[row],
                     this.menuX + this.menuWidth / numericConstants[3],
                     top + row * numericConstants[26] + numericConstants[29],
                     numericConstants[3]
                  );
            }
         }
      }

      // The soft-key slots are drawn only while no other screen is current.
      if (MainCanvas.currentScreen == null) {
         FrameRenderer.drawItemSlots(g, secondaryTarget, primaryTarget, tertiaryTarget);
      }

      // The alarm time and the current time in timeZoneId are drawn, each padded to two digits per
      // field.
      if (Config.alarmEnabled && Config.alarmFired && Config.alarmHour >= 0 && MainCanvas.currentScreen == null) {
         Calendar calendar;
         (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
         String alarmTime = padTwoDigits(Config.alarmHour) + ":" + padTwoDigits(Config.alarmMinute);
         String currentTime = padTwoDigits(calendar.get(numericConstants[30]))
            + ":"
            + padTwoDigits(calendar.get(numericConstants[31]))
            + ":"
            + padTwoDigits(calendar.get(numericConstants[32]));
         BitmapFont.fontCaption.drawTextOutlined(g, timeLabelA + alarmTime, numericConstants[4], numericConstants[4], numericConstants[1], BitmapFont.fontLabel);
         BitmapFont.fontCaption.drawTextOutlined(g, timeLabelB + currentTime, numericConstants[4], numericConstants[33], numericConstants[1], BitmapFont.fontLabel);
      }

      // The base class draws last, on top of the menu.
      super.draw(g);
   }

   private static void applySelection(int index) {
      // The index is not range-checked here; callers pass a valid station index, which
      // restoreSelection clamps before calling.
      if (ServerConnection.getInstance().isConnected()) {
         ServerConnection.getInstance().reset();
      }

      selectedLevel = index;
      RMS.writeInt(levelIndexKey, selectedLevel);
      GameMidlet.statusText = GameMidlet.stationUrls[selectedLevel];
      GameMidlet.recordKey = GameMidlet.stationPorts[selectedLevel];
      GameMidlet.mode = GameMidlet.stationKinds[selectedLevel];
      // StringConstants is re-initialised after the station's kind has been copied into
      // GameMidlet.mode.
      StringConstants.init(numericConstants[1]);
      // menuList may still be null at this point; its direction is then left unset.
      if (MainCanvas.menuList != null) {
         MainCanvas.menuList.direction = GameMidlet.stationSizes[selectedLevel];
      }
   }

   static {
      // Strings must be decoded first because initNumericConstants reads numericData, and the RMS
      // reads need nameKey and codeKey.
      initStrings();
      initNumericConstants();
      savedName = RMS.read(nameKey);
      savedCode = RMS.read(codeKey);
      pendingName = "";
      pendingCode = "";
      pendingSync = numericConstants[1] != 0;
      playItem = null;
      retryItem = null;
      helpItem = null;
      backItem = null;
      selectedItem = null;
      menuItems = null;
      // Null reads become "" so later equals and startsWith calls on savedName and savedCode have
      // a value to work on.
      if (savedName == null) {
         savedName = "";
      }

      if (savedCode == null) {
         savedCode = "";
      }
   }

   @Override
   public final void onHide() {
      // Settings are saved each time onHide runs, before the alarm check.
      Watchdog.saveSettings();
      if (Config.alarmEnabled && Config.alarmHour >= 0 && Config.alarmRule != null) {
         // The first pass with an alarm set marks it as fired and stores the value from
         // computeAlarmHour in Config.lastHour.
         if (!Config.alarmFired) {
            Config.alarmFired = numericConstants[2] != 0;
            Config.lastHour = Config.computeAlarmHour(Config.alarmHour, Config.alarmMinute);
         }

         Calendar calendar;
         (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
         int currentField = calendar.get(numericConstants[4]);
         int currentHour = calendar.get(numericConstants[30]);
         int currentMinute = calendar.get(numericConstants[31]);
         // It fires when the calendar field read through numericConstants[4] differs from lastHour
         // and the clock is at or past the alarm time. Storing that field in lastHour keeps it
         // from firing again until the field changes.
         if (Config.lastHour != currentField && (currentHour > Config.alarmHour || currentHour == Config.alarmHour && currentMinute >= Config.alarmMinute)) {
            Config.lastHour = currentField;
            Config.alarmFired = numericConstants[1] != 0;
            // Both controller flags are reset before the worker starts.
            AppController.stopRequested = numericConstants[1] != 0;
            AppController.pauseRequested = numericConstants[1] != 0;
            AppController.startWorker();
         }
      } else if (Config.alarmFired) {
         Config.alarmFired = numericConstants[1] != 0;
      }

      // pendingSync is set while MainCanvas.secondsLeft is positive and cleared on the first pass
      // after it reaches zero.
      if (MainCanvas.secondsLeft > 0) {
         pendingSync = numericConstants[2] != 0;
         int secondsLeft = MainCanvas.secondsLeft;
         long now = System.currentTimeMillis();
      } else if (pendingSync) {
         pendingSync = numericConstants[1] != 0;
      }

      // Picks the item for the current selection from the row that matches the name test; an
      // out-of-range selectedIndex leaves the previous item in place.
      if (savedName.equals("") && pendingName.equals("")) {
         if (this.selectedIndex >= 0 && this.selectedIndex < menuItems[numericConstants[1]].length) {
            selectedItem = menuItems[numericConstants[1]][this.selectedIndex];
         }
      } else if (this.selectedIndex >= 0 && this.selectedIndex < menuItems[numericConstants[2]].length) {
         selectedItem = menuItems[numericConstants[2]][this.selectedIndex];
      }

      // The scroll offset grows by one per call and wraps back to numericConstants[7] once it
      // passes the bound based on screen width.
      World.scrollX = World.scrollX + numericConstants[2];
      if (World.scrollX > MainCanvas.screenWidth * numericConstants[24] + numericConstants[7]) {
         World.scrollX = numericConstants[7];
      }

      super.onHide();
   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }

      lastLevelKey = decodeText(new byte[]{});
      levelIndexKey = decodeText(new byte[]{});
      initKey = decodeText(new byte[]{});
      headerLabel = decodeText(new byte[]{});
      titleLabel = decodeText(new byte[]{});
      firstRunKey = decodeText(new byte[]{});
      guestPrefix = decodeText(new byte[]{});
      timeZoneId = decodeText(new byte[]{});
      timeLabelA = decodeText(new byte[]{});
      timeLabelB = decodeText(new byte[]{});
      defaultCode = decodeText(new byte[]{58, 16, 106, -51, 47, 0, 51});
      backLabel = decodeText(new byte[]{});
      nameKey = decodeText(new byte[]{});
      codeKey = decodeText(new byte[]{});
      // numericData is set here so that initNumericConstants, which runs next, can unpack it.
      numericData = decodeText(
         new byte[]{
            -56, -91, -38, 56, -103, -69, -6, -110, -79, -5, 90, -125, -112, -45, -116, -86, -37, 54, 87, 47, 106, -86, -27, 36, -31, -53, -118, 93,
            96, 3, -68, -25, -85, 70, 7, 125, -70, 90, 21, 55, -117, -101, -6, 35, -2, -126, 108, 11, 123, -48, -73, 73, -54, 10, 10, 81, 1, 107, 42,
            117, 0, 99, 28, 5, -21, -90, -25, -71, -39, 112, 117, -111, 113, 49, 26, -61, -66, 78, 66, 107, 27, -3, -22, 115, 42, -22, -92, 33, -95,
            11, 74, -53, -96, -61, -15, -28, 83, 6, 71, -36, -71, 33, -43, 49, -84, -98, 0, 99, 112, -18, -31, 124, -69, 86, 119, 12, -118, 74, 5,
            119, -63, -85, -22, 16, 64, 35, 92, 55, -117, 102, 39, 101, -38, 122, 53, -55, 49, 123, -38, 8, 16, 83, 12, 63, 91, -74, -41, -70, -22,
            42, 101, -80, 97, 75, 10, -26, -32, -125, 60, 98, 43, -58, 117, -71, 58, -38, 126, 96, 81, 27, 88, 97, 78, -77, -20, -80, -17, 22, -73,
            -64, -119, 35, 105, 0
         }
      );
   }

   /**
    * Returns "" when the checksum check fails or the bytes are not valid UTF-8, so callers get a
    * String either way.
    */
   private static String decodeText(byte[] encoded) {
      // The last two bytes are excluded from the payload because they hold the checksum.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int i = 0; i < length; i++) {
         decoded[i] = (byte)(
            (encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255
         );
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         // Rolling hash masked to 16 bits: decoded bytes 1, 2 give 0 * 31 + 1 = 1, then 1 * 31 + 2
         // = 33.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // the last two bytes hold the expected checksum
      int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}

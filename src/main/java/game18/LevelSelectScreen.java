/*
 * Runs a start menu of labelled rows that picks the game server, manages stored and pending login
 * credentials, and sends a login request over the network. The static fields are shared by every
 * instance: credentials loaded from RMS in the static initializer, the chosen server index, and
 * the ActionItem rows that activate builds once. activate lays out the panel and rows. handleInput
 * moves or fires the selection, and onHide records the highlighted item in selectedItem for a
 * later handleInput to fire. Server changes go through applyServer, which disconnects and then
 * copies address, level id and port from GameMidlet's parallel arrays at the chosen index.
 */
package game18;

import java.util.Vector;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Acts as its own Callback: the left command, the menu items and the server list entries all carry
 * this screen, so their action ids arrive in onEvent.
 */
public final class LevelSelectScreen extends MenuScreen3 implements Callback {
   private static int opaque;
   private int panelWidth;
   private int panelX;
   private int panelY;
   private int panelHeight;
   private static String rightCommandLabel;
   /**
    * Row index into menuLabels and the matching menuItems row; activate resets it, and handleInput
    * can set it from a pointer position.
    */
   private int selectedIndex = constants[0];
   private static boolean countdownActive;
   /**
    * Kept non-null by the static initializer, so the equals calls in handleInput, render and
    * onHide need no null check.
    */
   public static String userName;
   public static String password;
   /**
    * Credentials typed but not yet committed; cases 1003 and 10001 of onEvent move them into
    * userName and password and into RMS, then reset them to "".
    */
   public static String pendingUserName;
   public static String pendingPassword;
   /**
    * Filled by unpackNumbers in the static initializer; every layout size, flag and action id
    * below reads from it.
    */
   private static int[] constants;
   private static String packedNumbers;
   private static String scheduleLabel;
   private static String clockLabel;
   private static String leftCommandLabel;
   private static String guestPassword;
   private static String serverNameKey;
   private static String guestPrefix;
   private static String initKey;
   private static String passwordKey;
   private static String timeZoneId;
   private static String randomIdKey;
   private static String serverIndexKey;
   private static String userNameKey;
   private static String serverListTailLabel;
   private static String[] menuLabels;
   /**
    * Index into GameMidlet's parallel server arrays, written by applyServer and also read back
    * from RMS in restoreServer.
    */
   private static int serverIndex;
   private static ActionItem resumeItem;
   private static ActionItem optionsItem;
   private static ActionItem backItem;
   private static ActionItem startItem;
   /**
    * Set by onHide from the highlighted row and fired by handleInput when its key flag is set.
    */
   private static ActionItem selectedItem;
   /**
    * Holds two rows: the constants[1] row is used while no user name or pending name exists, and
    * the constants[2] row, which adds startItem in front, is used otherwise. Each row has the same
    * length as the menuLabels array built for the same case.
    */
   private static ActionItem[][] menuItems;

   /**
    * Applies the server and also saves its name, so that restoreServer can find it again by name
    * even if the order of the server list changes.
    */
   public static void selectServer(int index) {
      if (opaque != opaque) {
      }

      applyServer(index);
      RMS.put(serverNameKey, GameMidlet.serverNames[serverIndex]);
   }

   /**
    * Pads values below constants[15] with a leading "0"; it is used for the clock fields and the
    * schedule fields in render.
    */
   private static String twoDigits(int value) {
      if (opaque != opaque) {
      }

      return value < constants[15] ? "0" + value : "" + value;
   }

   /**
    * Prepares the screen each time it opens: layout, panel geometry, commands, the shared item
    * rows, the labels for the current login state, the restored server, and a one-time random id.
    */
   public final void activate() {
      if (opaque != opaque) {
      }

      // A negative stored value is replaced with constants[1]; a stored value that is zero or
      // higher is left as it is.
      if (RMS.getInt(initKey) < 0) {
         RMS.put(initKey, constants[1]);
      }

      World.viewHeight = MainGameCanvas.screenHeight;
      if (MainGameCanvas.layoutId == constants[3]) {
         MainGameCanvas.loadLayout(constants[1]);
      } else {
         MainGameCanvas.loadLayout(TileMap.volumeLevel);
      }

      super.activate();
      if (World.cachedLayer != null) {
         World.cachedLayer = null;
      }

      // currentTimeMillis % 9 gives 0 to 8, so the byte cast keeps the value. For example, a
      // remainder of 4 stores 4, while the two values equal to constants[4] or constants[5] are
      // replaced by constants[6].
      if ((TileMap.volumeLevel = (byte)((int)(System.currentTimeMillis() % 9L))) == constants[4] || TileMap.volumeLevel == constants[5]) {
         TileMap.volumeLevel = (byte)constants[6];
      }

      World.setMenuMode(constants[2] != 0);
      World.scrollX = constants[7];
      this.panelWidth = constants[8];
      this.panelHeight = constants[9];
      // A screen width equal to constants[10], or a short screen, gets the alternate panel size.
      if (MainGameCanvas.screenWidth == constants[10] || MainGameCanvas.screenHeight <= constants[11]) {
         this.panelWidth = constants[12];
         this.panelHeight = constants[13];
      }

      // Lines the panel's point at panelWidth / constants[3] up with the screen's point at
      // screenWidth / constants[3]. For a divisor of 2, a 240-wide screen and a 200-wide panel
      // give 120 - 100 = 20.
      this.panelX = MainGameCanvas.screenWidth / constants[3] - this.panelWidth / constants[3];
      this.panelY = MainGameCanvas.screenHeight / constants[3] - this.panelHeight / constants[3];
      if (MainGameCanvas.screenHeight <= constants[14]) {
         this.panelY -= constants[15];
      }

      // The right command reports to MainGameCanvas.instance, while the left command reports to
      // this screen's onEvent.
      this.rightCommand = new ActionItem(rightCommandLabel, MainGameCanvas.instance, constants[16], null);
      this.leftCommand = new ActionItem(leftCommandLabel, this, constants[17], null);
      this.centerCommand = null;
      this.selectedIndex = constants[1];
      if (MainGameCanvas.hasPointer && MainGameCanvas.screenWidth >= constants[18]) {
         this.rightCommand.posX = MainGameCanvas.screenWidth / constants[3] + constants[19];
      }

      // The items are static, so they are built only on the first activation and reused
      // afterwards. On pointer devices they get empty labels because render draws the text itself.
      if (resumeItem == null) {
         resumeItem = new ActionItem(MainGameCanvas.hasPointer ? "" : StringTable.defaultLabel, this, constants[20], null);
         optionsItem = new ActionItem(MainGameCanvas.hasPointer ? "" : StringTable.defaultLabel, this, constants[21], null);
         backItem = new ActionItem(MainGameCanvas.hasPointer ? "" : StringTable.defaultLabel, this, constants[22], null);
         startItem = new ActionItem(MainGameCanvas.hasPointer ? "" : StringTable.defaultLabel, this, constants[23], null);
         ActionItem[][] items = new ActionItem[constants[3]][];
         int row = constants[1];
         ActionItem[] rowItems = new ActionItem[constants[24]];
         rowItems[constants[1]] = resumeItem;
         rowItems[constants[2]] = optionsItem;
         rowItems[constants[3]] = backItem;
         items[row] = rowItems;
         row = constants[2];
         rowItems = new ActionItem[constants[6]];
         rowItems[constants[1]] = startItem;
         rowItems[constants[2]] = resumeItem;
         rowItems[constants[3]] = optionsItem;
         rowItems[constants[24]] = backItem;
         items[row] = rowItems;
         menuItems = items;
      }

      // && binds tighter than ||, so this reads as "a non-empty stored user name, or any pending
      // name". Either case gets the longer label list with the start row first.
      if (userName != null && !userName.equals("") || !pendingUserName.equals("")) {
         String[] labels = new String[constants[6]];
         labels[constants[1]] = StringTable.startLabel;
         labels[constants[2]] = StringTable.resumeLabel;
         labels[constants[3]] = StringTable.optionsLabel;
         labels[constants[24]] = StringTable.backLabel;
         menuLabels = labels;
      } else {
         String[] labels = new String[constants[24]];
         labels[constants[1]] = StringTable.resumeLabel;
         labels[constants[2]] = StringTable.optionsLabel;
         labels[constants[3]] = StringTable.backLabel;
         menuLabels = labels;
      }

      restoreServer();
      // The random id is generated only when RMS has none, so it stays the same across
      // activations.
      if (RMS.getString(randomIdKey) == null) {
         RMS.put(randomIdKey, randomDigits());
      }

   }

   /**
    * A user name that begins with guestPrefix, or is empty, takes the constants[2] branch. A null
    * name falls to the other branch, just like a named user.
    */
   public static boolean isGuest() {
      if (opaque != opaque) {
      }

      if (userName != null && (userName.startsWith(guestPrefix) || userName.equals(""))) {
         return constants[2] != 0;
      } else {
         return constants[1] != 0;
      }
   }

   public final void onEvent(int action, Object arg) {
      if (opaque != opaque) {
      }

      // Server list entries are created in case 1002 with action index + constants[36], so
      // subtracting constants[36] recovers the array index. For example, entry 2 arrives as 2 +
      // constants[36] and maps back to 2. Unlike applyServer, this path also stores the server
      // name and does not call StringTable.applyVariant.
      if (action >= constants[36]) {
         if (NetworkClient.getInstance().isConnected()) {
            NetworkClient.getInstance().disconnect();
         }

         action -= constants[36];
         MainGameCanvas.messageList.scrollEnabled = constants[1] != 0;
         GameMidlet.serverAddress = GameMidlet.serverAddresses[action];
         GameMidlet.currentLevelId = GameMidlet.levelIds[action];
         GameMidlet.serverPort = GameMidlet.serverPorts[action];
         RMS.put(serverIndexKey, action);
         RMS.put(serverNameKey, GameMidlet.serverNames[action]);
         MainGameCanvas.messageList.selectedIndex = action;
      } else {
         switch(action) {
         case 1000:
            // A named user, or no user at all, goes straight to a guest login with id "-1". A
            // guest who already has a name is asked to confirm first.
            if (!isGuest() || userName.equals("")) {
               this.returnToStart();
               // returnToStart runs first so that a connection is requested and the wait screen is
               // shown before the login is sent.
               NetworkSender.getInstance().sendLoginInfo("-1", guestPassword, MenuScreen.loginContext);
               return;
            }

            MainGameCanvas.showChoice(StringTable.confirmPrompt, new ActionItem(StringTable.startLabel, this, constants[37], null), new ActionItem(StringTable.cancelLabel, MainGameCanvas.instance, constants[38], null));
            return;
         case 1001:
            if (!isGuest() || userName.equals("") || !pendingUserName.equals("")) {
               MainGameCanvas.menuScreen.show();
               return;
            }

            MainGameCanvas.showChoice(StringTable.confirmPrompt, new ActionItem(StringTable.saveLabel, this, constants[39], null), new ActionItem(StringTable.cancelLabel, MainGameCanvas.instance, constants[38], null));
            return;
         case 1002: {
            LevelSelectScreen screen = this;
            SyncVector items = new SyncVector();

            // Builds one entry per server name and then a closing entry with action constants[40].
            // setItems replaces whatever the list held before.
            for(int index = constants[1]; index < GameMidlet.serverNames.length; ++index) {
               items.addElement(new ActionItem(GameMidlet.serverNames[index], screen, index + constants[36], null));
            }

            items.addElement(new ActionItem(serverListTailLabel, screen, constants[40], null));
            MainGameCanvas.messageList.setItems(items);
            // On key-only devices, the saved server index is mapped through GameMidlet.listIndexes
            // to find the list position to preselect.
            if (RMS.getInt(serverIndexKey) != constants[0] && !MainGameCanvas.hasPointer) {
               MainGameCanvas.messageList.selectedIndex = GameMidlet.listIndexes[RMS.getInt(serverIndexKey)];
            }

            return;
         }
         case 1003:
            this.returnToStart();
            // Pending credentials are committed and saved before the login, so the login sends the
            // newly entered name and password.
            if (!pendingUserName.equals("")) {
               userName = pendingUserName;
               password = pendingPassword;
               pendingUserName = "";
               pendingPassword = "";
               RMS.put(userNameKey, userName);
               RMS.put(passwordKey, password);
            }

            NetworkSender.getInstance().sendLoginInfo(userName, password, MenuScreen.loginContext);
            return;
         case 2006:
            ScreenController.getInstance().show();
            return;
         case 2007:
            EntryListScreen.getInstance().refreshAfterChange();
            return;
         case 10001:
            this.returnToStart();
            // The guest login is sent before the pending credentials are committed, so this
            // request still uses "-1" and guestPassword, while the new credentials only reach RMS.
            NetworkSender.getInstance().sendLoginInfo("-1", guestPassword, MenuScreen.loginContext);
            if (!pendingUserName.equals("")) {
               userName = pendingUserName;
               password = pendingPassword;
               pendingUserName = "";
               pendingPassword = "";
               RMS.put(userNameKey, userName);
               RMS.put(passwordKey, password);
            }
            break;
         case 10004:
            MainGameCanvas.modalScreen = null;
            MainGameCanvas.menuScreen.show();
         }

      }
   }

   /**
    * Reads one frame of input from the MainGameCanvas flags: two flag pairs step the selection, a
    * touch inside the rows picks and fires one, and a third flag fires selectedItem.
    */
   public final void handleInput() {
      if (opaque != opaque) {
      }

      if (MainGameCanvas.screenVisited[constants[3]] || MainGameCanvas.screenVisited[constants[6]]) {
         // Stepping below zero wraps to menuLabels.length - constants[2]. Stepping the other way
         // wraps past that same bound back to constants[1].
         this.selectedIndex -= constants[2];
         if (this.selectedIndex < 0) {
            this.selectedIndex = menuLabels.length - constants[2];
         }
      } else if (MainGameCanvas.screenVisited[constants[29]] || MainGameCanvas.screenVisited[constants[5]]) {
         this.selectedIndex += constants[2];
         if (this.selectedIndex > menuLabels.length - constants[2]) {
            this.selectedIndex = constants[1];
         }
      }

      if (MainGameCanvas.isInteracting && MainGameCanvas.isInsideRect(this.panelX + constants[15], this.panelY + constants[34], this.panelWidth - constants[15], constants[8])) {
         if (MainGameCanvas.isDragged) {
            // Integer division of the pointer's offset below the first row by the row pitch
            // constants[26] gives the row. An offset of 2.5 pitches selects row 2.
            this.selectedIndex = (MainGameCanvas.pointerY - (this.panelY + constants[34])) / constants[26];
         }

         if (userName.equals("") && pendingUserName.equals("")) {
            // The bounds check drops touches whose computed row falls outside the active items
            // row, such as one above its first entry.
            if (this.selectedIndex >= 0 && this.selectedIndex < menuItems[constants[1]].length) {
               menuItems[constants[1]][this.selectedIndex].fireAction();
            }
         } else if (this.selectedIndex >= 0 && this.selectedIndex < menuItems[constants[2]].length) {
            menuItems[constants[2]][this.selectedIndex].fireAction();
         }
      }

      if (MainGameCanvas.screenVisited[constants[4]] && selectedItem != null) {
         selectedItem.fireAction();
         // The flag is cleared after firing so the same press does not fire again on the next
         // frame.
         MainGameCanvas.screenVisited[constants[4]] = constants[1] != 0;
      }

      super.handleInput();
      // The touch flags are reset only after super.handleInput so that the base class still sees
      // this frame's input.
      MainGameCanvas.resetTouchFlags();
   }

   /**
    * Picks the server by saved name first, then by saved index, then falls back to constants[1],
    * and applies the result.
    */
   public static void restoreServer() {
      if (opaque != opaque) {
      }

      String savedName = RMS.getString(serverNameKey);
      int selected = constants[0];
      if (savedName != null && !savedName.isEmpty()) {
         for(int i = constants[1]; i < GameMidlet.serverNames.length; ++i) {
            if (GameMidlet.serverNames[i].equals(savedName)) {
               selected = i;
               break;
            }
         }
      }

      // Fall back to the stored index when the stored name is unknown
      if (selected < 0) {
         // The stored index is accepted only when it is between 0 and serverNames.length -
         // constants[2].
         if ((serverIndex = RMS.getInt(serverIndexKey)) >= 0 && serverIndex <= GameMidlet.serverNames.length - constants[2]) {
            selected = serverIndex;
         } else {
            selected = constants[1];
         }
      }

      applyServer(selected);
   }

   /**
    * Requests a connection only when none is open, then shows the wait screen; the login calls in
    * onEvent follow it.
    */
   private void returnToStart() {
      if (opaque != opaque) {
      }

      if (!NetworkClient.getInstance().connected) {
         MainGameCanvas.connectToServer(constants[4]);
      }

      MainGameCanvas.showPleaseWait();
   }

   // Unpacks four chars of the packed string into each int
   private static void unpackNumbers() {
      if (opaque != opaque) {
      }

      String packed = packedNumbers;
      // Chars left over beyond a multiple of four are ignored. For example, the chars 0, 0, 1, 2
      // combine to (1 << 8) | 2 = 258.
      int count = packed.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   /**
    * Appends the decimal text of one random value per loop pass, so the length equals the pass
    * count only when every value is a single digit.
    */
   public static String randomDigits() {
      if (opaque != opaque) {
      }

      String digits = "";

      for(int i = constants[1]; i < constants[31]; ++i) {
         String digit = Integer.toString(Trig.randomRange(constants[1], constants[35]));
         digits = digits + digit;
      }

      return digits;
   }

   /**
    * Draws, in order, the cleared background, the logo above the panel, each row with its
    * highlight, the command bar when no modal screen is shown, and the schedule clock.
    */
   public final void render(ScaledGraphics g) {
      if (opaque != opaque) {
      }

      g.setColor(constants[1]);
      g.fillRect(constants[1], constants[1], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
      if (MenuScreen.logoImage != null) {
         g.drawImage(MenuScreen.logoImage, MainGameCanvas.halfWidth - MenuScreen.logoImage.getWidth() / constants[3], this.panelY + constants[15] - MenuScreen.logoImage.getHeight() / constants[3], constants[1]);
      }

      // On key-only devices, a list selection equal to constants[0] is moved to constants[1].
      if (!MainGameCanvas.hasPointer && MainGameCanvas.messageList.selectedIndex == constants[0]) {
         MainGameCanvas.messageList.selectedIndex = constants[1];
      }

      int top = this.panelY + constants[25];

      for(int row = constants[1]; row < menuLabels.length; ++row) {
         g.setColor(WidgetRenderer.panelColor);
         g.fillRect(this.panelX + constants[15], top + row * constants[26], this.panelWidth - constants[27], constants[28]);
         WidgetRenderer.drawPanelBorder(this.panelX + constants[15], top + row * constants[26], this.panelWidth - constants[27], constants[28], g);
         // The highlight is painted over the base fill of the selected row, with its own border.
         if (row == this.selectedIndex) {
            g.setColor(WidgetRenderer.highlightColor);
            g.fillRect(this.panelX + constants[15], top + row * constants[26], this.panelWidth - constants[27], constants[28]);
            WidgetRenderer.drawPanelBorder(this.panelX + constants[15], top + row * constants[26], this.panelWidth - constants[27], constants[28], g);
         }

         if (row < menuLabels.length) {
            if (userName.equals("") && pendingUserName.equals("")) {
               if (row == constants[3]) {
                  // The server name is read from RMS by index, which assumes the stored index is
                  // within serverNames; restoreServer writes one in range during activate.
                  String serverName = GameMidlet.serverNames[RMS.getInt(serverIndexKey)];
                  BitmapFont.titleFont.drawStringCentered(g, menuLabels[row] + serverName, this.panelX + this.panelWidth / constants[3], top + row * constants[26] + constants[29], constants[3]);
               } else {
                  BitmapFont.titleFont.drawStringCentered(g, menuLabels[row], this.panelX + this.panelWidth / constants[3], top + row * constants[26] + constants[29], constants[3]);
               }
            } else if (row == 0) {
               // A pending name takes precedence over the stored one. A stored name that begins
               // with guestPrefix adds nothing to the label.
               BitmapFont.titleFont.drawStringCentered(g, menuLabels[row] + (pendingUserName.equals("") ? (userName.startsWith(guestPrefix) ? "" : ": " + userName) : ": " + pendingUserName), this.panelX + this.panelWidth / constants[3], top + row * constants[26] + constants[29], constants[3]);
            } else if (row == constants[24]) {
               String serverName = GameMidlet.serverNames[RMS.getInt(serverIndexKey)];
               BitmapFont.titleFont.drawStringCentered(g, menuLabels[row] + serverName, this.panelX + this.panelWidth / constants[3], top + row * constants[26] + constants[29], constants[3]);
            } else {
               BitmapFont.titleFont.drawStringCentered(g, menuLabels[row], this.panelX + this.panelWidth / constants[3], top + row * constants[26] + constants[29], constants[3]);
            }
         }
      }

      if (MainGameCanvas.modalScreen == null) {
         WidgetRenderer.drawMenuItems(g, this.leftCommand, this.centerCommand, this.rightCommand);
      }

      // The HUD appears only while a schedule is enabled and armed, with a non-negative hour, and
      // no modal screen is shown. It pairs the scheduled time with the current time in the
      // timeZoneId zone.
      if (Settings2.scheduleEnabled && Settings2.scheduleArmed && Settings2.scheduleHour >= 0 && MainGameCanvas.modalScreen == null) {
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
         String scheduleText = twoDigits(Settings2.scheduleHour) + ":" + twoDigits(Settings2.scheduleMinute);
         String clockText = twoDigits(calendar.get(constants[30])) + ":" + twoDigits(calendar.get(constants[31])) + ":" + twoDigits(calendar.get(constants[32]));
         BitmapFont.scoreFont.drawStringShadowed(g, scheduleLabel + scheduleText, constants[4], constants[4], constants[1], BitmapFont.hudFont);
         BitmapFont.scoreFont.drawStringShadowed(g, clockLabel + clockText, constants[4], constants[33], constants[1], BitmapFont.hudFont);
      }

      super.render(g);
   }

   private static void applyServer(int index) {
      if (opaque != opaque) {
      }

      // Disconnecting first means the next connection uses the newly copied address and port.
      if (NetworkClient.getInstance().isConnected()) {
         NetworkClient.getInstance().disconnect();
      }

      serverIndex = index;
      RMS.put(serverIndexKey, index);
      GameMidlet.serverAddress = GameMidlet.serverAddresses[serverIndex];
      GameMidlet.currentLevelId = GameMidlet.levelIds[serverIndex];
      GameMidlet.serverPort = GameMidlet.serverPorts[serverIndex];
      StringTable.applyVariant(constants[1]);
      // The null check allows this method to run before MainGameCanvas has created its message
      // list.
      if (MainGameCanvas.messageList != null) {
         MainGameCanvas.messageList.selectedIndex = GameMidlet.listIndexes[serverIndex];
      }

   }

   /**
    * Fills every key and label by decoding; it must run before unpackNumbers, which reads
    * packedNumbers.
    */
   private static void initStrings() {
      if (opaque != opaque) {
      }

      serverNameKey = decode(new byte[]{});
      serverIndexKey = decode(new byte[]{});
      initKey = decode(new byte[]{});
      rightCommandLabel = decode(new byte[]{});
      leftCommandLabel = decode(new byte[]{});
      randomIdKey = decode(new byte[]{});
      guestPrefix = decode(new byte[]{});
      timeZoneId = decode(new byte[]{});
      scheduleLabel = decode(new byte[]{});
      clockLabel = decode(new byte[]{});
      guestPassword = decode(new byte[]{(byte)58, (byte)16, (byte)106, (byte)-51, (byte)47, (byte)0, (byte)51});
      serverListTailLabel = decode(new byte[]{});
      userNameKey = decode(new byte[]{});
      passwordKey = decode(new byte[]{});
      packedNumbers = decode(new byte[]{(byte)-56, (byte)-91, (byte)-38, (byte)56, (byte)-103, (byte)-69, (byte)-6, (byte)-110, (byte)-79, (byte)-5, (byte)90, (byte)-125, (byte)-112, (byte)-45, (byte)-116, (byte)-86, (byte)-37, (byte)54, (byte)87, (byte)47, (byte)106, (byte)-86, (byte)-27, (byte)36, (byte)-31, (byte)-53, (byte)-118, (byte)93, (byte)96, (byte)3, (byte)-68, (byte)-25, (byte)-85, (byte)70, (byte)7, (byte)125, (byte)-70, (byte)90, (byte)21, (byte)55, (byte)-117, (byte)-101, (byte)-6, (byte)35, (byte)-2, (byte)-126, (byte)108, (byte)11, (byte)123, (byte)-48, (byte)-73, (byte)73, (byte)-54, (byte)10, (byte)10, (byte)81, (byte)1, (byte)107, (byte)42, (byte)117, (byte)0, (byte)99, (byte)28, (byte)5, (byte)-21, (byte)-90, (byte)-25, (byte)-71, (byte)-39, (byte)112, (byte)117, (byte)-111, (byte)113, (byte)49, (byte)26, (byte)-61, (byte)-66, (byte)78, (byte)66, (byte)107, (byte)27, (byte)-3, (byte)-22, (byte)115, (byte)42, (byte)-22, (byte)-92, (byte)33, (byte)-95, (byte)11, (byte)74, (byte)-53, (byte)-96, (byte)-61, (byte)-15, (byte)-28, (byte)83, (byte)6, (byte)71, (byte)-36, (byte)-71, (byte)33, (byte)-43, (byte)49, (byte)-84, (byte)-98, (byte)0, (byte)99, (byte)112, (byte)-18, (byte)-31, (byte)124, (byte)-69, (byte)86, (byte)119, (byte)12, (byte)-118, (byte)74, (byte)5, (byte)119, (byte)-63, (byte)-85, (byte)-22, (byte)16, (byte)64, (byte)35, (byte)92, (byte)55, (byte)-117, (byte)102, (byte)39, (byte)101, (byte)-38, (byte)122, (byte)53, (byte)-55, (byte)49, (byte)123, (byte)-38, (byte)8, (byte)16, (byte)83, (byte)12, (byte)63, (byte)91, (byte)-74, (byte)-41, (byte)-70, (byte)-22, (byte)42, (byte)101, (byte)-80, (byte)97, (byte)75, (byte)10, (byte)-26, (byte)-32, (byte)-125, (byte)60, (byte)98, (byte)43, (byte)-58, (byte)117, (byte)-71, (byte)58, (byte)-38, (byte)126, (byte)96, (byte)81, (byte)27, (byte)88, (byte)97, (byte)78, (byte)-77, (byte)-20, (byte)-80, (byte)-17, (byte)22, (byte)-73, (byte)-64, (byte)-119, (byte)35, (byte)105, (byte)0});
   }

   public final void onHide() {
      if (opaque != opaque) {
      }

      LaunchConfig.persistSession();
      int var2;
      Calendar calendar;
      // Without an enabled schedule, an hour and a target, any earlier arming is dropped.
      if (!Settings2.scheduleEnabled || Settings2.scheduleHour < 0 || Settings2.scheduleTarget == null) {
         if (Settings2.scheduleArmed) {
            Settings2.scheduleArmed = constants[1] != 0;
         }
      } else {
         if (!Settings2.scheduleArmed) {
            Settings2.scheduleArmed = constants[2] != 0;
            // When the schedule is armed, lastTriggerDay is seeded from Settings2.computeDay for
            // the scheduled hour and minute.
            Settings2.lastTriggerDay = Settings2.computeDay(Settings2.scheduleHour, Settings2.scheduleMinute);
         }

         calendar = Calendar.getInstance();
         calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
         // var2 holds the calendar field constants[4], which is compared with lastTriggerDay to
         // tell days apart.
         var2 = calendar.get(constants[4]);
         int hour = calendar.get(constants[30]);
         int minute = calendar.get(constants[31]);
         // Fire once per day when the scheduled time has been reached
         if (Settings2.lastTriggerDay != var2 && (hour > Settings2.scheduleHour || hour == Settings2.scheduleHour && minute >= Settings2.scheduleMinute)) {
            // Recording the day and disarming stops the scheduler from being started again that
            // day. For a 07:30 schedule, 07:29 does not fire, while 07:30 and 08:05 both do.
            Settings2.lastTriggerDay = var2;
            Settings2.scheduleArmed = constants[1] != 0;
            Scheduler.paused = constants[1] != 0;
            Scheduler.stopped = constants[1] != 0;
            Scheduler.start();
         }
      }

      if (MainGameCanvas.countdown > 0) {
         countdownActive = constants[2] != 0;
         var2 = MainGameCanvas.countdown;
         System.currentTimeMillis();
      } else if (countdownActive) {
         countdownActive = constants[1] != 0;
      }

      // Chooses the items row by the same rule as handleInput and render, so selectedItem matches
      // the drawn labels.
      if (userName.equals("") && pendingUserName.equals("")) {
         if (this.selectedIndex >= 0 && this.selectedIndex < menuItems[constants[1]].length) {
            selectedItem = menuItems[constants[1]][this.selectedIndex];
         }
      } else if (this.selectedIndex >= 0 && this.selectedIndex < menuItems[constants[2]].length) {
         selectedItem = menuItems[constants[2]][this.selectedIndex];
      }

      // scrollX advances by constants[2] each call and wraps back to constants[7] once it passes
      // screenWidth * constants[24] + constants[7].
      World.scrollX += constants[2];
      if (World.scrollX > MainGameCanvas.screenWidth * constants[24] + constants[7]) {
         World.scrollX = constants[7];
      }

      super.onHide();
   }

   // Decodes an obfuscated string; returns an empty string when the checksum does not match
   private static String decode(byte[] var0) {
      if (opaque != opaque) {
      }

      // The last two bytes of the input are a checksum; only the bytes before them are decoded.
      int var7 = var0.length - 2;
      byte[] var3 = new byte[var7];
      byte[] var4 = new byte[]{};

      int var2;
      for(var2 = 0; var2 < var7; ++var2) {
         // Each byte is XOR'ed with its position times 13 and with a key byte, and then has a
         // second key byte subtracted modulo 256.
         var3[var2] = (byte)((var0[var2] & 255) ^ var2 * 13 & 255 ^ var4[var2 * 7 + 3 & 15] & 255);
         var3[var2] = (byte)(var3[var2] - (var4[var2 & 15] & 255) & 255);
      }

      var2 = 0;

      for(int var5 = 0; var5 < var7; ++var5) {
         // The running hash is multiplied by 31, the byte is added, and the result is kept to 16
         // bits. The bytes 1 and 2 hash to 1 * 31 + 2 = 33.
         var2 = var2 * 31 + (var3[var5] & 255) & '\uffff';
      }

      // The stored checksum is read big-endian from the two trailing bytes.
      int var8 = (var0[var7] & 255) << 8 | var0[var7 + 1] & 255;
      if (var2 != var8) {
         return "";
      } else {
         try {
            // Decoding as UTF-8 and any exception both end in a string, with "" returned on
            // failure.
            return new String(var3, 0, var7, "UTF-8");
         } catch (Exception var6) {
            return "";
         }
      }
   }

   static {
      // The strings must come first, because unpackNumbers reads packedNumbers and the RMS reads
      // below need userNameKey and passwordKey.
      initStrings();
      unpackNumbers();
      userName = RMS.getString(userNameKey);
      password = RMS.getString(passwordKey);
      pendingUserName = "";
      pendingPassword = "";
      countdownActive = constants[1] != 0;
      resumeItem = null;
      optionsItem = null;
      startItem = null;
      backItem = null;
      selectedItem = null;
      menuItems = (ActionItem[][])null;
      // Missing credentials become "" so that later equals and startsWith calls on them never see
      // null.
      if (userName == null) {
         userName = "";
      }

      if (password == null) {
         password = "";
      }
   }
    /**
     * Delegates to restoreServer.
     */
    public static void restoreLevel() {
        restoreServer();
    }
    /**
     * Delegates to selectServer.
     */
    public static void selectLevel(int index) {
        selectServer(index);
    }
    public static String pendingCode;
    public static String pendingName;
    public static String savedCode;
    public static String savedName;
    /**
     * Set in activate and handed to WidgetRenderer.drawMenuItems by render; centerCommand is
     * cleared there.
     */
    public ActionItem leftCommand;
    public ActionItem centerCommand;
    public ActionItem rightCommand;
}

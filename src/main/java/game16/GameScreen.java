/*
 * Runs the game's single canvas. It owns the main loop thread, turns key and pointer events into
 * shared input flags, and paints the active scene with a modal dialog or list menu on top. It also
 * draws the scrolling layered background and routes button actions from dialogs and menus into
 * network requests. At class load it decodes the resource names and unpacks an integer table;
 * almost every flag, index, size and colour is then read from that table, and booleans are set by
 * testing whether an entry is non-zero. The constructor loads images and creates shared widgets,
 * then startLoop runs run() on its own thread to update and repaint each frame.
 */
package game16;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseCanvas implements ValueListener, Runnable {
   /**
    * Resource names, URL pieces and labels, all filled by initStrings at class load. Image names
    * are built by joining one of these prefixes with an index and imageSuffix.
    */
   private static String propOsKey;
   private static String propPrefix;
   private static String imagePrefix;
   private static String imageSuffix;
   private static String hudPath;
   private static String bannerPrefix;
   private static String recordKey;
   private static String urlBase;
   private static String urlSuffixA;
   private static String urlSuffixB;
   private static String tilePrefix;
   private static String layerImageA;
   private static String layerImageB;
   private static String cloudPath;
   private static String overlayPath;
   private static String altCloudPath;
   private static String altOverlayPath;
   private static String lowerPath;
   private static String fpsPrefix;
   private static String dialogTag;
   private static String resPrefixA;
   private static String resPrefixB;
   private static String frameImagePrefix;
   private static String menuLabelA;
   private static String menuLabelB;
   private static String constantsEncoded;
   /**
    * Integer table unpacked from constantsEncoded by initConstants. Nearly every flag, array size,
    * slot index, colour and layout threshold in this class is read from it, so the encoded string
    * and every index used here must stay in step.
    */
   private static int[] constants;
   public static int layoutType;
   private static int bgColor;
   private static Image[] bgLayers;
   private static int[] layerSteps;
   private static Image cloudImage;
   private static Image overlayImage;
   public static int screenWidth;
   public static int screenHeight;
   public static int centerX;
   public static int centerY;
   private static Image hudImage;
   public static Image spareImage;
   public static Image reserveImage;
   public static Image[] spareImages;
   /**
    * Timestamps of the last blink and slowBlink pulses, which run() compares against 780 ms and
    * 7800 ms.
    */
   private static long lastToggleTime;
   private static long lastSlowToggleTime;
   public static volatile int pendingEvent = 0;
   public static boolean noImages;
   /**
    * Vertical positions of the background rows. setLayout recomputes them and paintBackground
    * reads them. bgBottomY is the top of the layer stack, where the upper bgColor fill stops.
    */
   private static int bgBottomY;
   private static int overlayX;
   private static int overlayY;
   private static int baseOffset;
   private static int layerY2;
   private static int rowYA;
   private static int rowYB;
   private static int rowYC;
   private static int rowYD;
   /**
    * Screen positions of the cloud sprites, rebuilt by setLayout and moved by scrollClouds. Their
    * length depends on the layout, so a loop over them must not assume a fixed count.
    */
   private static int[] cloudX;
   private static int[] cloudY;
   private static boolean hasLayers;
   /**
    * Right-shift applied to World.scrollX for each background layer to give parallax. setLayout
    * replaces it only for the layouts it lists; any other layout keeps the previous table.
    */
   private static int[] shiftTable;
   private static Image[] frameImage;
   private static Image[][] touchImages;
   /**
    * Two-slot tap queue filled by queueTap. A slot holding constants[9] is free. The arrays exist
    * only when noImages was clear at initImages time.
    */
   private static int[] tapXs;
   private static int[] tapYs;
   private static int[] tapSlots;
   public static boolean canMove;
   public static long lastSecondTick;
   private ScaledGraphics graphicsWrapper = new ScaledGraphics();
   public static Wrapper wrapper;
   public static GameScreen instance;
   public static FrameRenderer frameRenderer;
   public static HomeScreen homeScreen;
   public static MenuScreen menuScreen;
   public static boolean isTouch;
   public static boolean wideTouch;
   public static boolean narrowTouch;
   public static MapScene activeScreen;
   public static boolean blink;
   public static boolean slowBlink;
   public static BaseScreen screen;
   public static Image[] loadedImages;
   public static SaveSlotMenu saveMenu;
   public static TextPopup inputPanel;
   public static TwoChoiceDialog choiceDialog;
   public static Dialog dialog;
   public static ListMenu listMenu;
   public static boolean running;
   public static long frameTime;
   public static int timeLeft;
   public static boolean paused;
   /**
    * Per-slot state of the two touch effects. A touchFrame entry equal to constants[9] marks the
    * slot idle; any other value is the current frame index into touchImages[slot].
    */
   private int[] touchX;
   private int[] touchY;
   private int[] touchFrame;
   public static int countdownTicks;
   public static int dragStartX;
   public static int dragStartY;
   public static boolean pointerDown;
   public static boolean isDragging;
   /**
    * touchIndex is the write position in the touchHistory ring that onPointerDragged fills.
    * lastInputTime is refreshed only by key presses and pointer presses, and it feeds isInactive
    * and the idle exit in run().
    */
   private static int touchIndex;
   private static long lastInputTime;
   private static Bounds[] touchHistory;
   public static int pointerX;
   public static int pointerY;
   public static boolean pointerPressed;
   public static boolean useAltUrl;
   private static boolean usePropertyKeys;
   private boolean needsReset;
   public static int pendingCount;
   public static int titleWidth;
   public static int titleHeight;
   public static int lastKeyCode;
   public static int frameCounter;
   public static boolean flashing;
   public static int cooldownTicks;
   /**
    * Per-key state indexed by key slot. keyPressed follows the key while it is held. keyHits is a
    * one-shot flag set on press and reset only by clearKeyHits. keyLatched is written on release
    * of some keys.
    */
   public static boolean[] keyPressed;
   private static boolean[] keyLatched;
   public static boolean[] keyHits;
   public static boolean stateFlag;
   public static boolean modeFlag;
   public static boolean optionFlag;

   static {
      // initStrings must come first because initConstants reads constantsEncoded, and every line
      // after that reads the constants table.
      initStrings();
      initConstants();
      noImages = constants[2] != 0;
      canMove = constants[0] != 0;
      useAltUrl = constants[0] != 0;
      flashing = constants[2] != 0;
      isTouch = constants[2] != 0;
      // The three key arrays share the length constants[27]; clearKeyHits and clearPressed loop up
      // to the same bound.
      keyHits = new boolean[constants[27]];
      keyLatched = new boolean[constants[27]];
      keyPressed = new boolean[constants[27]];
      touchHistory = new Bounds[constants[18]];
      listMenu = new ListMenu();
      new SyncVector();
      touchIndex = constants[2];
      loadedImages = new Image[constants[1]];
      layoutType = constants[9];
      lastInputTime = 0L;
      new SyncVector();
      stateFlag = constants[2] != 0;
   }

   /**
    * Builds the canvas once for the app. It registers with MainCanvas, reads the display size,
    * sets the touch and connection flags, creates shared widgets and loads images. instance is
    * assigned before the EncodedStrings, GameData2 and sprite preloading steps run.
    */
   public GameScreen() {
      MainCanvas.instance.setFullScreenMode(constants[0] != 0);
      MainCanvas.instance.setScreen(this);
      screenWidth = MainCanvas.instance.displayWidth();
      screenHeight = MainCanvas.instance.displayHeight();
      centerX = screenWidth / constants[1];
      centerY = screenHeight / constants[1];
      String osName;
      // usePropertyKeys takes the low bit of constants[0] when the system property named by
      // propOsKey exists and starts with propPrefix (indexOf == 0 is a prefix test), and the low
      // bit of constants[2] otherwise. connectToServer appends a URL suffix only when this flag is
      // set.
      if ((osName = System.getProperty(propOsKey)) != null && osName.indexOf(propPrefix) == 0) {
         usePropertyKeys = (constants[0] & 1) != 0;
      } else {
         usePropertyKeys = (constants[2] & 1) != 0;
      }

      // The touch flags are raised only when the canvas reports pointer events. wideTouch and
      // narrowTouch test the width against two separate thresholds, so both, one or neither may be
      // set.
      if (MainCanvas.instance.hasPointerEvents()) {
         isTouch = constants[0] != 0;
         if (screenWidth >= constants[3]) {
            wideTouch = constants[0] != 0;
         }

         if (screenWidth < constants[4]) {
            narrowTouch = constants[0] != 0;
         }
      }

      dialog = new Dialog();
      // On screens no taller than constants[5], the row heights used by FrameRenderer and MapScene
      // are replaced with the smaller values constants[6] and constants[7].
      if (screenHeight <= constants[5]) {
         FrameRenderer.itemHeight = constants[6];
         MapScene.itemHeight = constants[7];
      }

      wrapper = new Wrapper();
      // Labels built by the static show methods use instance as their listener, so it is set as
      // soon as the canvas exists and before later loading steps run.
      instance = this;
      // Requests a collection before the image loading that follows.
      System.gc();
      frameRenderer = new FrameRenderer();
      if (!noImages) {
         // touchImages is static and loaded only once, so a later GameScreen reuses it. Each name
         // is imagePrefix + slot + frame + imageSuffix; slot 1, frame 3 gives the digits 13
         // between prefix and suffix.
         if (touchImages == null) {
            touchImages = new Image[constants[1]][constants[8]];

            for(int slot = constants[2]; slot < constants[1]; ++slot) {
               for(int frame = constants[2]; frame < constants[8]; ++frame) {
                  touchImages[slot][frame] = loadImage(new StringBuilder(imagePrefix).append(slot).append(frame).append(imageSuffix).toString());
               }
            }
         }

         this.touchX = new int[constants[1]];
         this.touchY = new int[constants[1]];
         this.touchFrame = new int[constants[1]];
         // Both touch slots start at the idle marker constants[9]. queueTouch requires that marker
         // before it accepts a new effect.
         this.touchFrame[constants[2]] = this.touchFrame[constants[0]] = constants[9];
      }

      // initImages allocates the tap queue that queueTap indexes, so it must run before any tap is
      // queued.
      initImages();
      EncodedStrings.load(constants[2]);
      GameData2.init();
      hudImage = loadImage(hudPath);
      // Touch devices load the banner images and take the title size from the first one. Non-touch
      // devices read the stored value under recordKey instead, and when it equals constants[0]
      // they switch noImages to the constants[0] value.
      if (isTouch) {
         for(int i = constants[2]; i < constants[1]; ++i) {
            loadedImages[i] = loadImage(new StringBuilder(bannerPrefix).append(i).append(imageSuffix).toString());
         }

         titleWidth = ScaledGraphics.widthOf(loadedImages[constants[2]]);
         titleHeight = ScaledGraphics.heightOf(loadedImages[constants[2]]);
         ScaledGraphics.widthOf(loadedImages[constants[0]]);
         ScaledGraphics.heightOf(loadedImages[constants[0]]);
      } else if (RMS.loadValue(recordKey) == constants[0]) {
         noImages = constants[0] != 0;
      }

      SpriteCache2.preload();
      if (MainCanvas.instance.hasPointerEvents()) {
         new SyncVector();
      }

      MapScene.preload();
      menuScreen = new MenuScreen();
   }

   /**
    * Recomputes the screen metrics and creates the home, save, main menu, text-input and
    * two-choice widgets. Case 2042002 calls it before entering GameScreen2. clearInput null-checks
    * inputPanel and choiceDialog because those exist only after this has run.
    */
   public static void initState() {
      screenWidth = MainCanvas.instance.displayWidth();
      screenHeight = MainCanvas.instance.displayHeight();
      centerX = screenWidth / constants[1];
      centerY = screenHeight / constants[1];
      homeScreen = new HomeScreen();
      saveMenu = new SaveSlotMenu();
      new MainMenuScreen();
      inputPanel = new TextPopup();
      choiceDialog = new TwoChoiceDialog();
   }

   /**
    * While flashing, each call lowers cooldownTicks by constants[0], and flashing is cleared once
    * the counter drops below zero. paintBackground shows the flash fill only while the flag stays
    * set.
    */
   public static void tickFlash() {
      if (flashing && (cooldownTicks -= constants[0]) < 0) {
         flashing = constants[2] != 0;
      }

   }

   /**
    * Call this once per canvas. Each call starts another thread running run() over the same static
    * state.
    */
   public final void startLoop() {
      (new Thread(this)).start();
   }

   /**
    * Claims a free slot of the two-entry tap queue. The slot at index constants[2] is used if it
    * holds the idle marker constants[9]; otherwise the slot at constants[0] is tried. If that slot
    * is taken too, the tap is refused with the constants[2] result. A claimed slot is set to
    * constants[2] and stores the point. With noImages the queue was never allocated, hence the
    * early return.
    */
   public static boolean queueTap(int x, int y) {
      if (noImages) {
         return constants[2] != 0;
      } else {
         int slot = tapSlots[constants[2]] == constants[9] ? constants[2] : constants[0];
         if (tapSlots[slot] != constants[9]) {
            return constants[2] != 0;
         } else {
            tapSlots[slot] = constants[2];
            tapXs[slot] = x;
            tapYs[slot] = y;
            return constants[0] != 0;
         }
      }
   }

   /**
    * Starts a touch effect on the slot chosen by side. A side equal to constants[0] picks the slot
    * at constants[2]; any other side picks the one at constants[0]. The call succeeds only when
    * that slot is idle (constants[9]). It then sets the frame to constants[2] and records the
    * point that drawEffects and advanceAnimations use.
    */
   public final boolean queueTouch(int side, int x, int y) {
      if (noImages) {
         return constants[2] != 0;
      } else {
         int slot = side == constants[0] ? constants[2] : constants[0];
         if (this.touchFrame[slot] != constants[9]) {
            return constants[2] != 0;
         } else {
            this.touchFrame[slot] = constants[2];
            this.touchX[slot] = x;
            this.touchY[slot] = y;
            return constants[0] != 0;
         }
      }
   }

   /**
    * Dispatches button and menu actions. Each Label carries an action id and an optional argument
    * whose type depends on the id: Integer, String, Short, Unit, Post[], String[] or SyncVector.
    * Most handlers call clearInput, which closes the current modal, and send a request through
    * PacketSender. Handlers that need the typed text read it from inputPanel or choiceDialog
    * before clearInput runs.
    */
   @Override
   public final void onAction(int action, Object arg) {
      switch (action) {
         case 1608:
            // 1608 and 16081 send the same two choiceDialog fields and differ only in the trailing
            // byte: constants[2] here, constants[0] in 16081.
            PacketSender.getInstance().sendPair(choiceDialog.optionA.getText(), choiceDialog.optionB.getText(), (byte)constants[2]);
            clearInput();
            return;
         case 1700:
            // This case ends with break rather than return, so after sending it also passes
            // through the Constants checks below the switch.
            PacketSender.getInstance().sendText((short)constants[12], inputPanel.textBox.getText(), World.currentTarget);
            clearInput();
            break;
         case 2024:
            GameStarter.instance.probeNetwork();
            return;
         case 8880:
            clearInput();
            menuScreen.open();
            return;
         case 8881:
            GameUtil.handleText((String)arg);
            screen = null;
            return;
         case 8882:
            screen = null;
            return;
         case 8883:
            // The argument is the two-element SyncVector built by showTaggedDialog. The Short tag
            // is read at position constants[2] and the String at constants[0].
            short tag = (Short)((SyncVector)arg).elementAt(constants[2]);
            GameUtil.handleTagged((String)((SyncVector)arg).elementAt(constants[0]), tag);
            screen = null;
            return;
         case 8884:
            clearInput();
            saveMenu.enter();
            return;
         case 8885:
            // notifyDestroyed tells the MIDlet runtime that the app is ending, and System.exit
            // then stops the VM with code constants[9]. Case 8898 does only the first step.
            GameMidlet.instance.notifyDestroyed();
            System.exit(constants[9]);
            return;
         case 8886:
            // Asks for confirmation. Accept fires action constants[58] and cancel fires
            // constants[52], and both come back into this method.
            showChoiceDialog(EncodedStrings.confirmPrompt, new Label(EncodedStrings.acceptText, instance, constants[58], null), new Label(EncodedStrings.cancelText, instance, constants[52], null));
            return;
         case 8887:
            clearInput();
            // Numeric cases unbox the argument directly, so the Label that fires them must carry
            // an Integer; null or another type throws out of onAction.
            int number = (Integer)arg;
            PacketSender.getInstance().sendChoice(number);
            return;
         case 8888:
            number = (Integer)arg;
            PacketSender.getInstance().sendAccept(number);
            clearInput();
            return;
         case 8889:
            String name = (String)arg;
            clearInput();
            PacketSender.getInstance().sendName(name);
            return;
         case 8890:
            clearInput();
            PacketSender.getInstance().sendOption((Integer)arg);
            return;
         case 8891:
            PacketSender.getInstance().sendOption(constants[2]);
            screen = null;
            return;
         case 8898:
            GameMidlet.instance.notifyDestroyed();
            return;
         case 8899:
            SessionManager.disconnect();
            return;
         case 9996:
            (new GameScreen3()).show();
            return;
         case 10792:
            (new GameScreen3()).show();
            return;
         case 16081:
            PacketSender.getInstance().sendPair(choiceDialog.optionA.getText(), choiceDialog.optionB.getText(), (byte)constants[0]);
            clearInput();
            return;
         case 88810:
            number = (Integer)arg;
            clearInput();
            PacketSender.getInstance().sendIndex(number);
            return;
         case 88811:
            clearInput();
            PacketSender.getInstance().sendRefresh();
            return;
         case 88812:
            Unit unit = (Unit)arg;
            clearInput();
            PacketSender.getInstance().sendTarget(unit.entityId);
            return;
         case 88813:
            clearInput();
            Post[] posts = (Post[])arg;
            PacketSender.getInstance().sendPosts(posts);
            return;
         case 88814:
            Post[] replies = (Post[])arg;
            clearInput();
            PacketSender.getInstance().sendReplies(replies);
            return;
         case 88815:
            World.getWorld();
            World.reloadWorld();
            return;
         case 88816:
            PacketSender.getInstance().sendFields(choiceDialog.optionA.getText(), choiceDialog.optionB.getText());
            clearInput();
            return;
         case 88817:
            // Sends the sheet id of the player's sprite when a sprite exists and constants[2]
            // otherwise, together with the list menu's selected index.
            if (Unit.getInstance().sprite != null) {
               PacketSender.getInstance().sendUse((byte)constants[2], Unit.getInstance().sprite.model.sheetId, listMenu.selectedIndex, constants[2]);
            } else {
               PacketSender.getInstance().sendUse((byte)constants[2], constants[2], listMenu.selectedIndex, constants[2]);
            }

            return;
         case 88818:
            tag = (Short)arg;
            PacketSender.getInstance().sendMessage(tag, inputPanel.textBox.getText());
            clearInput();
            return;
         case 88819:
            tag = (Short)arg;
            PacketSender.getInstance().sendRemove(tag);
            World.getWorld().closePanel();
            return;
         case 88820:
            // Builds a submenu from the option strings. If the player has no sprite, nothing
            // happens. With at most constants[0] options, the use request is sent at once with the
            // current list selection. Otherwise each label takes the option offset by constants[0]
            // from the loop index, which skips the leading entries. Every label carries the
            // selection captured before setItems and fires action constants[59].
            String[] options = (String[])arg;
            if (Unit.getInstance().sprite == null) {
               return;
            }

            Integer selected = new Integer(listMenu.selectedIndex);
            if (options.length <= constants[0]) {
               TextBubble.show("", constants[0], Unit.getInstance().sprite);
               PacketSender.getInstance().sendUse((byte)constants[2], Unit.getInstance().sprite.model.sheetId, selected.intValue(), constants[2]);
               return;
            }

            SyncVector items = new SyncVector();

            for(int i = constants[2]; i < options.length - constants[0]; ++i) {
               items.addElement(new Label(options[i + constants[0]], instance, constants[59], selected));
            }

            listMenu.setItems(items);
            listMenu.show();
            return;
         case 88821:
            number = (Integer)arg;
            // Sends the chosen number from the argument as the third value and
            // listMenu.selectedIndex as the fourth.
            TextBubble.show("", constants[0], Unit.getInstance().sprite);
            PacketSender.getInstance().sendUse((byte)constants[2], Unit.getInstance().sprite.model.sheetId, number, listMenu.selectedIndex);
            return;
         case 88822:
            TextBubble.show("", constants[0], Unit.getInstance().sprite);
            PacketSender.getInstance().sendUse((byte)constants[2], Unit.getInstance().sprite.model.sheetId, listMenu.selectedIndex, constants[2]);
            return;
         case 88823:
            // Cases 88823 to 88828 each show one fixed notice with an OK button.
            showMessage(EncodedStrings.firstNotice);
            return;
         case 88824:
            showMessage(EncodedStrings.secondNotice);
            return;
         case 88825:
            showMessage(EncodedStrings.thirdNotice);
            return;
         case 88826:
            showMessage(EncodedStrings.fourthNotice);
            return;
         case 88827:
            showMessage(EncodedStrings.fifthNotice);
            return;
         case 88828:
            showMessage(EncodedStrings.sixthNotice);
            return;
         case 88829:
            String inviteName;
            // An empty name returns without closing the input panel. Otherwise the invite is sent
            // with the Integer argument, and a modal busy popup replaces the panel.
            if ((inviteName = inputPanel.textBox.getText()).equals("")) {
               return;
            }

            PacketSender.getInstance().sendInvite(inviteName, ((Integer)arg).intValue());
            showPopup(EncodedStrings.busyText);
            return;
         case 88830:
            number = (Integer)arg;
            clearInput();
            PacketSender.getInstance().sendJoin(number);
            return;
         case 88831:
            number = (Integer)arg;
            clearInput();
            PacketSender.getInstance().sendLeave(number);
            return;
         case 88832:
            // The query is read before clearInput. An empty query only closes the panel and then
            // breaks to the Constants checks without sending anything.
            String query = inputPanel.textBox.getText();
            clearInput();
            if (!query.equals("")) {
               PacketSender.getInstance().sendSearch(query);
               return;
            }
            break;
         case 88833:
            // Only an amount from 0 to Unit.maxValue inclusive is sent. With maxValue 500,
            // entering 600 or -1 shows the not-enough message, while 500 is sent. Text that does
            // not parse is dropped with no message.
            String amountText = inputPanel.textBox.getText();
            clearInput();
            if (!amountText.equals("")) {
               try {
                  int amount = Integer.parseInt(amountText);
                  if (Unit.getInstance().maxValue < amount || amount < 0) {
                     DialogManager.addMessageFrom(EncodedStrings.notEnoughText, constants[31], BitmapFont.fontTitle);
                     return;
                  }

                  PacketSender.getInstance().sendAmount(amount);
                  return;
               } catch (Exception e) {
                  return;
               }
            }
            break;
         case 88834:
            // Only counts above zero are sent. Zero, negative numbers and text that does not parse
            // are dropped with no message.
            String countText = inputPanel.textBox.getText();
            clearInput();
            if (!countText.equals("")) {
               try {
                  int count;
                  if ((count = Integer.parseInt(countText)) <= 0) {
                     return;
                  }

                  PacketSender.getInstance().sendCount(count);
                  return;
               } catch (Exception e) {
                  return;
               }
            }
            break;
         case 88835:
            // Splits an item stack. The slot comes from the String argument and the quantity from
            // the text box, defaulting to 0 when the text does not parse. The quantity must be
            // above zero and below the slot's current quantity. For a stack of 10, entering 10 or
            // 0 shows the invalid message, and 4 calls sendSplit(slot, 4). A non-numeric argument
            // throws before the modal is closed.
            int slot = Integer.parseInt((String)arg);
            int quantity = 0;
            try { quantity = Integer.parseInt(inputPanel.textBox.getText()); } catch (Exception e1) {}
            screen = null;
            if (quantity <= 0 || quantity >= Unit.getInstance().itemSlots[slot].quantity) {
               showMessage(EncodedStrings.invalidQuantityText);
               return;
            }

            PacketSender.getInstance().sendSplit(slot, quantity);
            return;
         case 88836:
            // Limits the text box to constants[21] characters and then shows the prompt, whose
            // submit button fires constants[60]. clearInput later restores the limit
            // constants[51].
            inputPanel.textBox.setMaxLength(constants[21]);
            inputPanel.show(EncodedStrings.inputPrompt, new Label(EncodedStrings.submitText, instance, constants[60], null), constants[0]);
            return;
         case 88837:
            // The code is trimmed before parsing. A parse failure is ignored after the panel has
            // already closed.
            String code = inputPanel.textBox.getText();
            clearInput();

            try {
               PacketSender.getInstance().sendCode(Integer.parseInt(code.trim()));
               return;
            } catch (Exception e) {
               return;
            }
         case 88838:
            // Both trimmed fields need at least constants[21] characters and must parse to values
            // of at least constants[61]. Short input, values that are too low and non-numeric text
            // each get their own message.
            String firstText = choiceDialog.optionA.getText().trim();
            String secondText = choiceDialog.optionB.getText().trim();
            clearInput();
            if (firstText.length() >= constants[21] && secondText.length() >= constants[21]) {
               try {
                  int first = Integer.parseInt(firstText);
                  int second = Integer.parseInt(secondText);
                  if (first >= constants[61] && second >= constants[61]) {
                     PacketSender.getInstance().sendRange(first, second);
                     return;
                  }

                  showMessage(EncodedStrings.valueTooLowText);
                  return;
               } catch (Exception e) {
                  showMessage(EncodedStrings.invalidNumberText);
                  return;
               }
            }

            showMessage(EncodedStrings.inputTooShortText);
            return;
         case 88839:
            // This only checks that the text parses. The text itself, not the parsed number,
            // becomes the payload of the select button, which fires constants[62].
            String valueText = inputPanel.textBox.getText();
            clearInput();

            try {
               Integer.parseInt(valueText);
               showLabelChoice(EncodedStrings.confirmValueText, constants[62], valueText, constants[52], null);
               return;
            } catch (Exception e) {
               DialogManager.addMessageFrom(EncodedStrings.notNumberText, constants[31], BitmapFont.fontTitle);
               return;
            }
         case 88840:
            Unit target = (Unit)arg;
            clearInput();
            PacketSender.getInstance().sendFollow(target.entityId);
            return;
         case 88841:
            Unit unfollowed = (Unit)arg;
            clearInput();
            PacketSender.getInstance().sendUnfollow(unfollowed.entityId);
            return;
         case 88842:
            PacketSender.getInstance().sendPing();
            return;
         case 88843:
            String sizeText = inputPanel.textBox.getText();
            clearInput();
            if (sizeText.equals("")) {
               showMessage(EncodedStrings.emptyInputText);
               return;
            }

            PacketSender.getInstance().sendSizeText(sizeText);
            return;
         case 888181:
            short replyId = (Short)arg;
            PacketSender.getInstance().sendReply(replyId, inputPanel.textBox.getText());
            clearInput();
            return;
         case 888361:
            // A pin shorter than constants[21] characters, or an empty one, shows the too-short
            // message. A pin that does not parse shows the invalid-number message.
            String pin = inputPanel.textBox.getText();
            clearInput();
            if (pin.length() < constants[21] || pin.equals("")) {
               showMessage(EncodedStrings.inputTooShortText);
               return;
            }

            try {
               PacketSender.getInstance().sendPin(Integer.parseInt(pin));
               return;
            } catch (Exception e) {
               showMessage(EncodedStrings.invalidNumberText);
               return;
            }
         case 888391:
            // clearInput is inside the try, so the modal closes before the vote is parsed, and a
            // non-numeric argument is ignored.
            try {
               clearInput();
               int vote = Integer.parseInt((String)arg);
               PacketSender.getInstance().sendVote(vote);
            } catch (Exception e) {
            }

            return;
         case 2042001:
            GameStarter.instance.submitUpdate();
            return;
         case 2042002:
            // Closes the modal, rebuilds the menus and dialogs with initState, and then enters
            // GameScreen2.
            screen = null;
            initState();
            GameScreen2.getInstance().enter();
            GameScreen2.getInstance();
            return;
         case 13000712:
            SyncVector menuItems;
            (menuItems = new SyncVector()).addElement(new Label(menuLabelA, instance, constants[56], null));
            menuItems.addElement(new Label(menuLabelB, instance, constants[57], null));
            listMenu.setItems(menuItems);
            return;
         case 13000713:
            return;
         case 13000714:
            return;
      }

      // Action ids held in Constants fields are not compile-time constants, so they cannot be
      // switch cases and are compared here. Only ids that matched no case, or cases that ended in
      // break, reach these checks.
      if (action == Constants.openAction) {
         clearInput();
         Constants.open();
      } else if (action == Constants.closeAction) {
         clearInput();
         Constants.close();
      } else if (action == Constants.retryAction) {
         clearInput();
         Constants.retry();
      } else if (action == Constants.dismissAction) {
         // The dismiss action drops the modal and GameStarter's pending work, then resets
         // GameStarter.
         screen = null;
         GameStarter.pending = null;
         GameStarter.reset();
      }
   }

   /**
    * Draws the current frame of each active touch effect. Idle slots are skipped, and so are
    * effects whose point falls outside the area inPlayArea accepts. With noImages the touch arrays
    * were never allocated, which is why the guard is needed.
    */
   public final void drawEffects(ScaledGraphics g) {
      if (!noImages) {
         for(int slot = constants[2]; slot < constants[1]; ++slot) {
            if (this.touchFrame[slot] != constants[9] && inPlayArea(this.touchX[slot], this.touchY[slot])) {
               g.drawImage(touchImages[slot][this.touchFrame[slot]], this.touchX[slot], this.touchY[slot], constants[13]);
            }
         }
      }

   }

   /**
    * Hit-tests the pointer against a rectangle in world coordinates by adding World.scrollX and
    * World.offsetY to the screen point, with inclusive edges. For example, scrollX 90 and pointerX
    * 15 give worldX 105, which is inside a rectangle at x 100 with width 20. It reports a hit only
    * while the pointer is pressed, or after a release until clearKeyHits resets pointerDown.
    */
   public static boolean isTouchInWorldRect(int x, int y, int width, int height) {
      int worldX = pointerX + World.scrollX;
      int worldY = World.offsetY + pointerY;
      if (!pointerPressed && !pointerDown) {
         return constants[2] != 0;
      } else if (worldX >= x && worldX <= x + width && worldY >= y && worldY <= y + height) {
         return constants[0] != 0;
      } else {
         return constants[2] != 0;
      }
   }

   /**
    * Same test as isTouchInWorldRect, but the pointer is offset by the scroller's content offsets
    * instead of the world scroll.
    */
   public static boolean isTouchInScrolledRect(int x, int y, int width, int height, ScrollPhysics scroller) {
      int contentX = pointerX + scroller.offsetX;
      int contentY = scroller.offsetY + pointerY;
      if (!pointerPressed && !pointerDown) {
         return constants[2] != 0;
      } else if (contentX >= x && contentX <= x + width && contentY >= y && contentY <= y + height) {
         return constants[0] != 0;
      } else {
         return constants[2] != 0;
      }
   }

   /**
    * Shows a two-button confirmation. Accept fires constants[54] with the payload, cancel fires
    * constants[52], and the middle button slot stays empty.
    */
   public final void showConfirm(String acceptText, String cancelText, String payload, String message) {
      dialog.setup(message, new Label(acceptText, this, constants[54], payload), null, new Label(cancelText, this, constants[52], null));
      screen = dialog;
   }

   // Unpacks four chars per int from the decoded constants string.
   private static void initConstants() {
      String encoded = constantsEncoded;
      // Characters beyond the last full group of four are ignored. Each group is combined from
      // high to low, so the chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
      int count = encoded.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   public static void showBusyPopup() {
      showPopup(EncodedStrings.busyText);
   }

   /**
    * Screen-space hit test with inclusive edges, gated on pointerPressed or pointerDown like the
    * world version. isPointerInBox runs the same test.
    */
   public static boolean isPointerInRect(int x, int y, int width, int height) {
      if (!pointerPressed && !pointerDown) {
         return constants[2] != 0;
      } else if (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
         return constants[0] != 0;
      } else {
         return constants[2] != 0;
      }
   }

   /**
    * Shows the message with a single OK button firing constants[52]. Setting screen makes run(),
    * paint() and onKeyPressed send updates, painting and keys to the dialog instead of the list
    * menu or scene.
    */
   public static void showMessage(String message) {
      dialog.setup(message, null, new Label(EncodedStrings.okText, instance, constants[52], null), null);
      screen = dialog;
   }

   /**
    * Reports idle once 800 ms have passed since the last key press or pointer press. Drags and
    * releases do not refresh lastInputTime.
    */
   public static boolean isInactive() {
      if (System.currentTimeMillis() - lastInputTime >= 800L) {
         return constants[0] != 0;
      } else {
         return constants[2] != 0;
      }
   }

   /**
    * Fills the world view behind the scene, checking cases in order. Blackout gives a solid fill
    * in colour constants[2], and so does a resourceMode equal to constants[0] or constants[1].
    * Flashing alternates two colours. Otherwise, when layers are loaded, the layout's parallax
    * strips are drawn; with no layers the view gets a plain bgColor fill.
    */
   public static void paintBackground(ScaledGraphics g) {
      if (Analytics.blackout) {
         g.setColor(constants[2]);
         g.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
      } else if (Analytics.resourceMode != constants[0] && Analytics.resourceMode != constants[1]) {
         if (flashing) {
            // The flash colour follows frameCounter modulo constants[14]: phases above
            // constants[15] use colour constants[16], and the rest use constants[2].
            if (frameCounter % constants[14] > constants[15]) {
               g.setColor(constants[16]);
            } else {
               g.setColor(constants[2]);
            }

            g.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
         } else if (hasLayers && !noImages && bgLayers != null) {
            g.setColor(bgColor);
            g.fillRect(constants[2], constants[2], World.viewWidth, bgBottomY);
            int x;
            // Each strip is tiled from a start x found by shifting scrollX for parallax and taking
            // the result modulo the tile width, so for a non-negative scroll the first tile starts
            // at or left of the view edge. With scrollX 100, shift 1 and width 24, the start is
            // -(50 % 24) = -2, and tiles follow at -2, 22, 46 and so on until past viewWidth. In
            // this branch the modulus comes from the table and the advance is a literal.
            if (layoutType >= 0 && layoutType <= constants[0]) {
               if (bgLayers[constants[2]] != null) {
                  x = -((World.scrollX >> constants[0]) % constants[17]);

                  while(x < World.viewWidth) {
                     g.drawImage(bgLayers[constants[2]], x, baseOffset, constants[2]);
                     x += 24;
                  }
               }

               if (bgLayers[constants[0]] != null) {
                  x = -((World.scrollX >> constants[1]) % constants[17]);

                  while(x < World.viewWidth) {
                     g.drawImage(bgLayers[constants[0]], x, layerY2, constants[2]);
                     x += 24;
                  }
               }

               if (bgLayers[constants[13]] != null) {
                  x = -((World.scrollX >> constants[18]) % constants[19]);

                  while(x < World.viewWidth) {
                     g.drawImage(bgLayers[constants[13]], x, rowYB, constants[2]);
                     x += 64;
                  }
               }

               // The overlay and clouds are drawn after the three far strips and before the strip
               // at constants[1], so that last strip covers them where they overlap.
               if (overlayImage != null) {
                  g.drawImage(overlayImage, overlayX, overlayY, constants[13]);
               }

               if (cloudImage != null) {
                  for(x = constants[2]; x < constants[1]; ++x) {
                     g.drawImage(cloudImage, cloudX[x], cloudY[x], constants[13]);
                  }
               }

               if (bgLayers[constants[1]] != null) {
                  x = -((World.scrollX >> constants[13]) % constants[20]);

                  while(x < World.viewWidth) {
                     g.drawImage(bgLayers[constants[1]], x, rowYA, constants[2]);
                     x += 192;
                  }
               }
            } else {
               int cloudTop;
               // Layouts constants[1] to constants[21] draw the overlay and clouds first. Every
               // one of them except layout constants[1] then draws four strips on top, using
               // shiftTable and layerSteps (the image widths measured in setLayout).
               if (layoutType >= constants[1] && layoutType <= constants[21]) {
                  if (overlayImage != null) {
                     g.drawImage(overlayImage, overlayX, overlayY, constants[13]);
                  }

                  if (cloudImage != null) {
                     for(x = constants[2]; x < cloudX.length; ++x) {
                        g.drawImage(cloudImage, cloudX[x], cloudY[x], constants[13]);
                     }
                  }

                  if (layoutType != constants[1]) {
                     if (bgLayers[constants[13]] != null) {
                        x = -((World.scrollX >> shiftTable[constants[13]]) % layerSteps[constants[13]]);

                        while(x < World.viewWidth) {
                           g.drawImage(bgLayers[constants[13]], x, rowYB, constants[2]);
                           x += layerSteps[constants[13]];
                        }
                     }

                     if (bgLayers[constants[1]] != null) {
                        x = -((World.scrollX >> shiftTable[constants[1]]) % layerSteps[constants[1]]);

                        while(x < World.viewWidth) {
                           g.drawImage(bgLayers[constants[1]], x, rowYA, constants[2]);
                           x += layerSteps[constants[1]];
                        }
                     }

                     if (bgLayers[constants[0]] != null) {
                        x = -((World.scrollX >> shiftTable[constants[0]]) % layerSteps[constants[0]]);

                        while(x < World.viewWidth) {
                           g.drawImage(bgLayers[constants[0]], x, rowYD, constants[2]);
                           x += layerSteps[constants[0]];
                        }
                     }

                     if (bgLayers[constants[2]] != null) {
                        x = -((World.scrollX >> shiftTable[constants[2]]) % layerSteps[constants[2]]);

                        while(x < World.viewWidth) {
                           g.drawImage(bgLayers[constants[2]], x, rowYC, constants[2]);
                           x += layerSteps[constants[2]];
                        }
                     }
                  }
               } else if (layoutType >= constants[15] && layoutType <= constants[22]) {
                  g.setColor(bgColor);
                  g.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
                  int layerHeight;
                  if (layoutType != constants[23] && bgLayers[constants[13]] != null) {
                     x = -((World.scrollX >> shiftTable[constants[13]]) % layerSteps[constants[13]]);

                     while(x < World.viewWidth) {
                        if (layoutType != constants[24] && layoutType != constants[25]) {
                           g.drawImage(bgLayers[constants[13]], x, rowYB, constants[2]);
                        } else {
                           layerHeight = ScaledGraphics.heightOf(bgLayers[constants[13]]);
                           g.drawImage(bgLayers[constants[13]], x, World.viewHeight - layerHeight, constants[2]);
                        }

                        x += layerSteps[constants[13]];
                     }
                  }

                  if (layoutType != constants[23] && layoutType != constants[24] && layoutType != constants[25] && bgLayers[constants[1]] != null) {
                     if (GameData2.currentCell == constants[26]) {
                        // For this cell, a single copy is drawn at x = viewWidth instead of a
                        // tiled row.
                        g.drawImage(bgLayers[constants[1]], World.viewWidth, rowYA, constants[2]);
                     } else {
                        for(x = -((World.scrollX >> shiftTable[constants[1]]) % layerSteps[constants[1]]); x < World.viewWidth; x += layerSteps[constants[1]]) {
                           if (layoutType == constants[27]) {
                              g.drawImage(bgLayers[constants[1]], x, rowYA + constants[25], constants[2]);
                           } else {
                              g.drawImage(bgLayers[constants[1]], x, rowYA, constants[2]);
                           }
                        }
                     }
                  }

                  if (layoutType != constants[24] && layoutType != constants[25] && bgLayers[constants[0]] != null && GameData2.currentCell != constants[28]) {
                     for(x = -((World.scrollX >> shiftTable[constants[0]]) % layerSteps[constants[0]]); x < World.viewWidth; x += layerSteps[constants[0]]) {
                        g.drawImage(bgLayers[constants[0]], x, rowYD, constants[2]);
                     }
                  }

                  // For two cell values, a band in colour constants[30] is filled from
                  // constants[31] below rowYC down to the bottom, and the front strip is then
                  // drawn over it.
                  if (GameData2.currentCell == constants[26] || GameData2.currentCell == constants[29]) {
                     g.setColor(constants[30]);
                     g.fillRect(constants[2], rowYC + constants[31], World.viewWidth, World.viewHeight);
                  }

                  if (bgLayers[constants[2]] != null) {
                     x = -((World.scrollX >> shiftTable[constants[2]]) % layerSteps[constants[2]]);

                     while(x < World.viewWidth) {
                        g.drawImage(bgLayers[constants[2]], x, rowYC, constants[2]);
                        x += layerSteps[constants[2]];
                     }
                  }

                  if (cloudImage != null) {
                     // Two layouts draw their clouds raised by constants[33] pixels.
                     if (layoutType != constants[32] && layoutType != constants[6]) {
                        for(x = constants[2]; x < constants[1]; ++x) {
                           g.drawImage(cloudImage, cloudX[x], cloudY[x], constants[13]);
                        }
                     } else {
                        for(x = constants[2]; x < constants[1]; ++x) {
                           cloudTop = cloudY[x] - constants[33];
                           g.drawImage(cloudImage, cloudX[x], cloudTop, constants[13]);
                        }
                     }
                  }
               }
            }
         } else {
            g.setColor(bgColor);
            g.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
         }
      } else {
         g.setColor(constants[2]);
         g.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
      }

   }

   /**
    * Puts the dialog in mode constants[2] with a Close button firing constants[53]. showPopup, by
    * contrast, fires constants[52] and marks the dialog modal.
    */
   public static void showPopupSimple(String message) {
      dialog.mode = constants[2];
      dialog.setup(message, null, new Label(EncodedStrings.closeText, instance, constants[53], null), null);
      screen = dialog;
   }

   /**
    * The main loop. Each pass updates timers and blink pulses, updates the modal or list menu and
    * the active scene, runs scheduled effects and monitors, repaints synchronously, and sleeps for
    * the rest of the frame budget. An exception in a pass is swallowed and followed by a
    * one-second pause, so the loop continues until running is cleared.
    */
   @Override
   public final void run() {
      try {
         Thread.sleep(10L);
      } catch (InterruptedException e) {
      }

      running = constants[0] != 0;

      while(running) {
         try {
            long now;
            // blink is a short pulse. When at least 780 ms have passed and blink is clear, the
            // timestamp is reset and blink takes the constants[0] value. Any other pass, including
            // one that finds blink already set, gives it the constants[2] value. slowBlink works
            // the same way with a 7800 ms period.
            if ((now = System.currentTimeMillis()) - lastToggleTime >= 780L && !blink) {
               lastToggleTime = now;
               blink = constants[0] != 0;
            } else {
               blink = constants[2] != 0;
            }

            if (now - lastSlowToggleTime >= 7800L && !slowBlink) {
               lastSlowToggleTime = now;
               slowBlink = constants[0] != 0;
            } else {
               slowBlink = constants[2] != 0;
            }

            if (countdownTicks > 0) {
               countdownTicks -= constants[0];
            }

            // MapScene.animTick rises by constants[0] per pass and goes back to constants[2] once
            // it reaches constants[10].
            if ((MapScene.animTick += constants[0]) >= constants[10]) {
               MapScene.animTick = constants[2];
            }

            // Each time frameCounter passes constants[11], the idle exit is checked. If the home
            // screen is showing and there has been no key or pointer press for over 20 s, the
            // MIDlet is destroyed.
            if ((frameCounter += constants[0]) > constants[11]) {
               if (System.currentTimeMillis() - lastInputTime > 20000L && activeScreen == homeScreen) {
                  GameMidlet.instance.notifyDestroyed();
               }

               frameCounter = constants[2];
            }

            // The modal screen takes precedence over the list menu. The active scene is updated
            // only while not paused, but it is animated either way.
            if (activeScreen != null) {
               if (screen != null) {
                  screen.update();
               } else if (listMenu.visible) {
                  listMenu.update();
                  listMenu.animate();
               }

               if (!paused) {
                  activeScreen.update();
               }

               activeScreen.animate();
            }

            long time = System.currentTimeMillis();
            // A scheduled effect fires once after its due time. The flag is cleared first, so a
            // handler that throws is not retried on the next pass.
            if (RuntimeFlags.scheduled && time > RuntimeFlags.dueTime) {
               RuntimeFlags.scheduled = constants[2] != 0;

               try {
                  if (RuntimeFlags.effectId > 0) {
                     World.getWorld().handleAction(RuntimeFlags.effectId, null);
                  }
               } catch (Exception e) {
               }
            }

            // Banner.ticks drops by one per pass, and the banner is hidden exactly when it reaches
            // zero. Zero or negative ticks are never counted down.
            if (Banner.ticks > 0 && (Banner.ticks -= constants[0]) == 0) {
               Banner.hide();
            }

            // The reset requested by pause() runs here on the loop thread, after updates and
            // before the repaint.
            if (this.needsReset) {
               this.resetGame();
            }

            ResourceMonitor.update();
            SessionGate.update();
            Constants.update();
            // timeLeft is a seconds countdown. It drops by one whenever at least 1000 ms have
            // passed since lastSecondTick, and reaching zero triggers the session timeout.
            // frameTime is refreshed only while the countdown runs. If lastSecondTick is more than
            // a second old, the first decrement happens on the first pass.
            if (timeLeft > 0 && (frameTime = System.currentTimeMillis()) - lastSecondTick >= 1000L) {
               lastSecondTick = frameTime;
               if ((timeLeft -= constants[0]) == 0) {
                  SessionManager.onTimeout();
               }
            }

            // serviceRepaints waits for the pending paint, so the elapsed time measured next
            // includes painting.
            MainCanvas.instance.repaint();
            MainCanvas.instance.serviceRepaints();
            // Elapsed time for this pass. The sleep fills the gap up to Analytics.frameDelay, or
            // up to 35 ms when that value is not positive. For example, 20 ms of work against a 35
            // ms budget sleeps 15 ms, and 50 ms of work sleeps only 1 ms.
            time = System.currentTimeMillis() - now;
            long frameDelay = Analytics.frameDelay > 0 ? Analytics.frameDelay : 35L;
            long sleepTime = time < frameDelay ? frameDelay - time : 1L;

            try {
               if (time < frameDelay) {
                  Thread.sleep(sleepTime);
                  continue;
               }

               Thread.sleep(1L);
            } catch (InterruptedException e) {
            }
         } catch (Exception e) {
            try {
               Thread.sleep(1000L);
            } catch (InterruptedException ignored) {
            }
         }
      }

   }

   /**
    * Single button in the middle slot; the caller supplies the label and so its action id.
    */
   public static void showDialog(String message, Label button) {
      dialog.setup(message, null, button, null);
      screen = dialog;
   }

   /**
    * Cloud i moves right by constants[0] only on frames where frameCounter is a multiple of (i +
    * constants[1]) << constants[13], so clouds later in the array move less often. A cloud that
    * passes viewWidth plus its width shifted by constants[0] re-enters the same distance to the
    * left of zero.
    */
   public static void scrollClouds() {
      if (!noImages && cloudImage != null) {
         for(int i = constants[2]; i < cloudX.length; ++i) {
            if (frameCounter % ((i + constants[1]) << constants[13]) == 0) {
               cloudX[i] += constants[0];
               if (cloudX[i] > World.viewWidth + (ScaledGraphics.widthOf(cloudImage) >> constants[0])) {
                  cloudX[i] = -(ScaledGraphics.widthOf(cloudImage) >> constants[0]);
               }
            }
         }
      }

   }

   /**
    * Turns the press into a release event. pointerPressed takes the constants[2] value and
    * pointerDown the constants[0] value; the hit tests keep accepting pointerDown until
    * clearKeyHits resets it. The release point is stored, and MapScene's touched index goes back
    * to the idle marker constants[9].
    */
   @Override
   protected final void onPointerReleased(int x, int y) {
      pointerPressed = constants[2] != 0;
      pointerDown = constants[0] != 0;
      MapScene.touchedIndex = constants[9];
      pointerX = x;
      pointerY = y;
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
   private static String decodeString(byte[] data) {
      // The output is two bytes shorter than the input because the trailing pair is the checksum.
      // Each byte is XORed with (i * 13) & 255 and with a key byte at (i * 7 + 3) mod 16; a key
      // byte at i mod 16 is then subtracted and the result is masked to eight bits.
      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         out[i] = (byte)(((data[i] & 255) ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      // The checksum is a base-31 polynomial hash kept to 16 bits. Output bytes 1 and 2 give 1 *
      // 31 + 2 = 33, which must match the big-endian trailing pair 0, 33. A mismatch or a UTF-8
      // failure returns an empty string instead of throwing.
      for(int i = 0; i < length; ++i) {
         checksum = (checksum * 31 + (out[i] & 255)) & '\uffff';
      }

      int expected = ((data[length] & 255) << 8) | (data[length + 1] & 255);
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * With bgLayers null, paintBackground takes its plain-fill path until setLayout loads the
    * layers again.
    */
   public static void clearImages() {
      bgLayers = null;
      cloudImage = null;
      overlayImage = null;
   }

   // Loads the background layers for a layout and computes the row positions they are drawn at.
   public static void setLayout(int layout) {
      // The row adjustments start at constants[2] and are set per layout below. They are applied
      // only in the block for layouts constants[1] to constants[32].
      int rowDAdjust = constants[2];
      int rowAAdjust = constants[2];
      int rowBAdjust = constants[2];
      layoutType = layout;
      // Picks shiftTable. Layouts 2, 3, 7, 8, 11, 12, 14 and 15 get the graded table constants[0],
      // constants[1], constants[13], constants[18]. Layouts 4, 6, 9, 13 and 16 set their
      // adjustments and then get the same graded table after the switch. Layouts 5 and 10 give
      // every layer constants[0]. Any other layout leaves the previous shiftTable in place.
      label103: {
         switch(layout) {
         case 2:
         case 3:
         case 7:
         case 8:
         case 11:
         case 12:
         case 14:
         case 15:
            int[] shifts = new int[constants[18]];
            shifts[constants[2]] = constants[0];
            shifts[constants[0]] = constants[1];
            shifts[constants[1]] = constants[13];
            shifts[constants[13]] = constants[18];
            shiftTable = shifts;
            break label103;
         case 4:
            rowDAdjust = constants[34];
            rowAAdjust = constants[21];
            break;
         case 5:
         case 10:
            int[] flatShifts = new int[constants[18]];
            flatShifts[constants[2]] = constants[0];
            flatShifts[constants[0]] = constants[0];
            flatShifts[constants[1]] = constants[0];
            flatShifts[constants[13]] = constants[0];
            shiftTable = flatShifts;
            break label103;
         case 6:
            rowDAdjust = constants[25];
            break;
         case 9:
            rowDAdjust = constants[22];
            rowAAdjust = constants[14];
            rowBAdjust = constants[21];
            break;
         case 13:
            rowDAdjust = constants[10];
            break;
         case 16:
            break;
         default:
            break label103;
         }

         int[] defaultShifts = new int[constants[18]];
         defaultShifts[constants[2]] = constants[0];
         defaultShifts[constants[0]] = constants[1];
         defaultShifts[constants[1]] = constants[13];
         defaultShifts[constants[13]] = constants[18];
         shiftTable = defaultShifts;
      }

      // In blackout mode no images are loaded. Every row sits at the bottom of the view, hasLayers
      // takes the constants[2] value, and the two clouds still get positions; the method then
      // returns before the layout tables are read.
      if (Analytics.blackout) {
         bgColor = constants[2];
         bgLayers = null;
         layerSteps = new int[constants[18]];
         cloudImage = null;
         overlayImage = null;
         hasLayers = constants[2] != 0;
         bgBottomY = World.viewHeight;
         baseOffset = World.viewHeight;
         layerY2 = World.viewHeight;
         rowYA = World.viewHeight;
         rowYB = World.viewHeight;
         rowYC = World.viewHeight;
         rowYD = World.viewHeight;
         overlayX = constants[13] * World.viewWidth / constants[18];
         overlayY = bgBottomY / constants[13];
         int[] xs = new int[constants[1]];
         xs[constants[2]] = World.viewWidth / constants[13];
         xs[constants[0]] = constants[1] * World.viewWidth / constants[13];
         cloudX = xs;
         int[] ys = new int[constants[1]];
         ys[constants[2]] = bgBottomY / constants[1] - constants[23];
         ys[constants[0]] = bgBottomY / constants[1] + constants[23];
         cloudY = ys;
         return;
      }

      // The layout number indexes LayoutTables directly, so it must lie within those tables.
      bgColor = LayoutTables.layerColors[layoutType];

      try {
         int layer;
         if (!noImages) {
            bgLayers = new Image[constants[18]];
            layerSteps = new int[constants[18]];

            // Each layer image is named tilePrefix + layer + table entry + imageSuffix, and an
            // entry equal to constants[9] means that layer has no image. A failed load leaves the
            // slot null and its layerSteps entry at zero; the draw loops check the image before
            // they use the step.
            for(layer = constants[2]; layer < constants[18]; ++layer) {
               try {
                  if (LayoutTables.transitionTable[layoutType][layer] != constants[9]) {
                     bgLayers[layer] = loadImage(new StringBuilder(tilePrefix).append(layer).append(LayoutTables.transitionTable[layoutType][layer]).append(imageSuffix).toString());
                  }
               } catch (Exception e) {
               }

               if (bgLayers[layer] != null) {
                  layerSteps[layer] = ScaledGraphics.widthOf(bgLayers[layer]);
               }
            }

            // Two layouts then swap specific layers for fixed images and measure their widths
            // again.
            if (layoutType == constants[14]) {
               bgLayers[constants[0]] = loadImage(layerImageA);
               bgLayers[constants[1]] = loadImage(layerImageA);
               layerSteps[constants[0]] = ScaledGraphics.widthOf(bgLayers[constants[0]]);
               layerSteps[constants[1]] = ScaledGraphics.widthOf(bgLayers[constants[1]]);
            }

            if (layoutType == constants[25]) {
               bgLayers[constants[13]] = loadImage(layerImageB);
               layerSteps[constants[13]] = ScaledGraphics.widthOf(bgLayers[constants[13]]);
            }

            // For these layouts, touch devices put the bottom row flush with the screen bottom,
            // and non-touch devices raise it by a layout-specific amount. rowYD then stacks the
            // next layer on top of it.
            if (layoutType == constants[27]) {
               if (isTouch) {
                  rowYC = screenHeight - ScaledGraphics.heightOf(bgLayers[constants[2]]);
                  rowYD = rowYC - ScaledGraphics.heightOf(bgLayers[constants[0]]);
               } else {
                  rowYC = screenHeight - ScaledGraphics.heightOf(bgLayers[constants[2]]) - constants[26];
                  rowYD = rowYC - ScaledGraphics.heightOf(bgLayers[constants[0]]);
               }
            }

            if (layoutType == constants[6] && isTouch) {
               rowYC = screenHeight - ScaledGraphics.heightOf(bgLayers[constants[2]]);
               rowYD = rowYC - ScaledGraphics.heightOf(bgLayers[constants[0]]) + constants[12];
            }

            if (layoutType == constants[22]) {
               if (isTouch) {
                  rowYC = screenHeight - ScaledGraphics.heightOf(bgLayers[constants[2]]);
                  rowYD = rowYC - ScaledGraphics.heightOf(bgLayers[constants[0]]) + constants[12];
               } else {
                  rowYC = screenHeight - ScaledGraphics.heightOf(bgLayers[constants[2]]) - constants[35];
                  rowYD = rowYC - ScaledGraphics.heightOf(bgLayers[constants[0]]) + constants[12];
               }
            }
         }

         // Cloud and overlay images depend on the layout. All of these loads share one try, so an
         // exception anywhere skips the remaining assignments and keeps whatever images were set
         // before.
         if (layoutType >= 0 && layoutType <= constants[0]) {
            cloudImage = loadImage(cloudPath);
            overlayImage = loadImage(overlayPath);
         } else {
            cloudImage = null;
            overlayImage = null;
         }

         if (layoutType == constants[1]) {
            cloudImage = loadImage(altCloudPath);
            overlayImage = loadImage(altOverlayPath);
         }

         if (layoutType == constants[15] || layoutType == constants[24] || layoutType == constants[25]) {
            if (GameData2.currentCell == constants[31]) {
               cloudImage = null;
            } else {
               cloudImage = loadImage(cloudPath);
            }
         }

         if (layoutType == constants[32] || layoutType == constants[6]) {
            cloudImage = loadImage(lowerPath);
         }
      } catch (Exception e) {
      }

      // Rows are stacked upward from the bottom of the view. baseOffset is the top of the bottom
      // layer, layerY2 the top of the next one, rowYA sits above that, and rowYB is lifted a
      // further constants[14]. For example, viewHeight 320 with layer heights 40 and 30 gives
      // baseOffset 280 and layerY2 250. A row whose layer is missing keeps its previous value.
      hasLayers = constants[2] != 0;
      if (!noImages) {
         hasLayers = constants[0] != 0;
         if (bgLayers[constants[2]] != null && bgLayers[constants[0]] != null && bgLayers[constants[1]] != null) {
            bgBottomY = World.viewHeight - (ScaledGraphics.heightOf(bgLayers[constants[2]]) + ScaledGraphics.heightOf(bgLayers[constants[0]]) + ScaledGraphics.heightOf(bgLayers[constants[1]])) + constants[24];
         }

         if (bgLayers[constants[2]] != null) {
            baseOffset = World.viewHeight - ScaledGraphics.heightOf(bgLayers[constants[2]]);
         }

         if (bgLayers[constants[0]] != null) {
            layerY2 = baseOffset - ScaledGraphics.heightOf(bgLayers[constants[0]]);
         }

         if (bgLayers[constants[1]] != null) {
            rowYA = layerY2 - ScaledGraphics.heightOf(bgLayers[constants[1]]);
         }

         if (bgLayers[constants[13]] != null) {
            rowYB = layerY2 - ScaledGraphics.heightOf(bgLayers[constants[13]]) - constants[14];
         }

         // Layouts constants[1] to constants[32] restack from the bottom row rowYC, applying the
         // per-layout adjustments. bgBottomY becomes the top of this stack, or the screen height
         // for layout constants[1].
         if (layoutType >= constants[1] && layoutType <= constants[32]) {
            int y;
            rowYC = y = World.viewHeight - ScaledGraphics.heightOf(bgLayers[constants[2]]);
            if (bgLayers[constants[0]] != null) {
               y = y - ScaledGraphics.heightOf(bgLayers[constants[0]]) + rowDAdjust;
            }

            rowYD = y;
            if (bgLayers[constants[13]] != null) {
               y = y - ScaledGraphics.heightOf(bgLayers[constants[13]]) + rowBAdjust;
            }

            rowYB = y;
            bgBottomY = y;
            if (bgLayers[constants[1]] != null) {
               rowYA = rowYD - ScaledGraphics.heightOf(bgLayers[constants[1]]) + rowAAdjust;
            }

            if (layoutType == constants[1]) {
               bgBottomY = screenHeight;
            }
         }
      }

      // offset moves the stack down so that rowYD (for layouts constants[1] to constants[25]) or
      // layerY2 (for all others) lands on the line constants[1] * viewHeight / constants[13]. For
      // a line at 200 and layerY2 at 150, every shifted row moves down by 50. A stack already
      // below the line gets constants[2] instead of an upward shift.
      int offset;
      if (layoutType >= constants[1] && layoutType <= constants[25]) {
         offset = constants[1] * World.viewHeight / constants[13] - rowYD;
      } else {
         offset = constants[1] * World.viewHeight / constants[13] - layerY2;
      }

      if (offset < 0) {
         offset = constants[2];
      }

      if (GameData2.currentCell == constants[36] && GameData2.currentCell == constants[37]) {
         rowYC += offset;
      }

      if (layoutType >= constants[1] && layoutType <= constants[21]) {
         rowYD += offset;
      }

      bgBottomY += offset;
      baseOffset += offset;
      layerY2 += offset;
      rowYA += offset;
      rowYB += offset;
      // The overlay and the two default clouds are placed relative to the shifted bgBottomY.
      // Layout constants[1] replaces them with a larger cloud set and a different overlay height.
      overlayX = constants[13] * World.viewWidth / constants[18];
      overlayY = bgBottomY / constants[13];
      cloudX = new int[constants[1]];
      cloudY = new int[constants[1]];
      cloudX[constants[2]] = World.viewWidth / constants[13];
      cloudY[constants[2]] = bgBottomY / constants[1] - constants[23];
      cloudX[constants[0]] = constants[1] * World.viewWidth / constants[13];
      cloudY[constants[0]] = bgBottomY / constants[1] + constants[23];
      if (layoutType == constants[1]) {
         overlayY = bgBottomY / constants[8];
         cloudX = new int[constants[8]];
         cloudY = new int[constants[8]];
         cloudX[constants[2]] = World.viewWidth / constants[13];
         cloudY[constants[2]] = bgBottomY / constants[13] - constants[38];
         cloudX[constants[0]] = constants[13] * World.viewWidth / constants[18];
         cloudY[constants[0]] = bgBottomY / constants[13] + constants[25];
         cloudX[constants[1]] = World.viewWidth / constants[13] - constants[6];
         cloudY[constants[1]] = bgBottomY / constants[13] + constants[25];
         cloudX[constants[13]] = World.viewWidth / constants[6];
         cloudY[constants[13]] = bgBottomY / constants[1] + constants[25];
         cloudX[constants[18]] = constants[1] * World.viewWidth / constants[13] + constants[39];
         cloudY[constants[18]] = bgBottomY / constants[13] + constants[25];
      }

      // These per-layout overrides run after the shift, so the rows they set are not offset.
      if (!noImages) {
         if (layoutType == constants[23]) {
            rowYC = rowYD = World.baseY - constants[40];
         }

         if (layoutType == constants[14] && bgLayers[constants[13]] != null) {
            rowYB = rowYA - ScaledGraphics.heightOf(bgLayers[constants[13]]);
         }

         if (layoutType == constants[24] || layoutType == constants[25]) {
            rowYB = constants[2];
         }
      }

   }

   /**
    * Runs on the loop thread when needsReset is set. The flag is cleared first, so the reset runs
    * once per request even if a step throws. setLayout runs after World.setup and the scroll
    * position are set, and the entity lists are emptied afterwards. Exceptions are swallowed, so a
    * failing step leaves all later steps undone.
    */
   public void resetGame() {
      this.needsReset = constants[2] != 0;
      saveMenu.enter();

      try {
         Unit.resetStatics();
         World.initWorld();
         World.updateStatics();
         clearInput();
         Banner.hide();
         World.setup(constants[0] != 0);
         World.scrollX = constants[12];
         setLayout(GameData2.kind);
         World.entitiesA.removeAllElements();
         World.entitiesB.removeAllElements();
         World.entitiesC.removeAllElements();
         World.entitiesD.removeAllElements();
         Unit.defaultTuning = null;
      } catch (Exception e) {
      }

   }

   /**
    * Paints in layers onto the shared ScaledGraphics wrapper. First comes the active scene,
    * skipped while paused. Then, with translation and clip reset to the full screen, it paints the
    * banner, the modal dialog or else the visible list menu, and the world overlay. While timeLeft
    * is positive a countdown box is added. Any exception ends the frame silently.
    */
   @Override
   protected final void paint(Graphics graphics) {
      try {
         this.graphicsWrapper.graphics = graphics;
         if (activeScreen != null && !paused) {
            activeScreen.paint(this.graphicsWrapper);
            this.graphicsWrapper.setClip(constants[2], constants[2], screenWidth, screenHeight);
         }

         // Translating by minus the current translation puts the origin back at the screen corner,
         // undoing any shift the scene painting left behind.
         this.graphicsWrapper.translate(-this.graphicsWrapper.getTranslateX(), -this.graphicsWrapper.getTranslateY());
         this.graphicsWrapper.setClip(constants[2], constants[2], screenWidth, screenHeight);
         Banner.paint(this.graphicsWrapper);
         if (screen != null) {
            screen.paint(this.graphicsWrapper);
         } else if (listMenu.visible) {
            listMenu.paint(this.graphicsWrapper);
         }

         World.paintOverlay(this.graphicsWrapper);
         // Everything after this point is the countdown overlay, drawn only while timeLeft is
         // positive.
         if (timeLeft <= 0) {
            return;
         }

         FrameRenderer.drawFramedRect(constants[46], screenHeight - constants[47], screenWidth - constants[10], constants[48], this.graphicsWrapper);
         // The HUD frame is picked by frameCounter modulo constants[13], and its source y is that
         // frame shifted left by constants[18], so the frames sit one above another in hudImage.
         // drawStatusBar picks its frame the same way.
         this.graphicsWrapper.drawRegion(hudImage, constants[2], (frameCounter % constants[13]) << constants[18], constants[22], constants[22], constants[2], centerX, screenHeight - constants[49], constants[13]);
         BitmapFont.statusFont.drawString(this.graphicsWrapper, new StringBuilder(fpsPrefix).append(timeLeft).append("").toString(), centerX, screenHeight - constants[50], constants[1]);
      } catch (Exception e) {
      }

   }

   /**
    * Loads the frame images and allocates the two-slot tap queue with both slots marked free
    * (constants[9]). With noImages nothing is allocated, which is why queueTap returns early in
    * that case.
    */
   private static void initImages() {
      if (!noImages) {
         frameImage = new Image[constants[13]];

         for(int i = constants[2]; i < constants[13]; ++i) {
            frameImage[i] = loadImage(new StringBuilder(frameImagePrefix).append(i).append(imageSuffix).toString());
         }

         tapXs = new int[constants[1]];
         tapYs = new int[constants[1]];
         tapSlots = new int[constants[1]];
         tapSlots[constants[2]] = tapSlots[constants[0]] = constants[9];
      }

   }

   public static void drawStatusBar(int x, int y, ScaledGraphics g, boolean var3) {
      int frame = frameCounter % constants[13];
      g.drawRegion(hudImage, constants[2], frame << constants[18], constants[22], constants[22], constants[2], x, y, constants[13]);
   }

   /**
    * Shows a modal dialog with no buttons, in mode constants[2]'s counterpart constants[51]. It
    * stays up until something else replaces or clears screen.
    */
   public static void showWarning(String message) {
      dialog.mode = constants[51];
      dialog.setup(message, null, null, null);
      screen = dialog;
      dialog.modal = constants[0] != 0;
   }

   /**
    * Steps each active touch effect by one frame and returns the slot to idle once the frame
    * reaches constants[8], the number of frames loaded per slot. The slot at index 0 drifts left
    * and the other drifts right, and both move up by constants[0] on each step, including the step
    * that ends the effect.
    */
   public final void advanceAnimations() {
      if (!noImages) {
         for(int slot = constants[2]; slot < constants[1]; ++slot) {
            if (this.touchFrame[slot] != constants[9]) {
               this.touchFrame[slot] += constants[0];
               if (this.touchFrame[slot] >= constants[8]) {
                  this.touchFrame[slot] = constants[9];
               }

               if (slot == 0) {
                  this.touchX[slot] -= constants[0];
               } else {
                  this.touchX[slot] += constants[0];
               }

               this.touchY[slot] -= constants[0];
            }
         }
      }

   }

   /**
    * Same modal, buttonless form as showWarning, showing the busy text.
    */
   public static void showStartPrompt() {
      dialog.mode = constants[51];
      dialog.setup(EncodedStrings.busyText, null, null, null);
      screen = dialog;
      dialog.modal = constants[0] != 0;
   }

   /**
    * Builds the connection URL as urlBase + host + ':' + port. urlSuffixA, or urlSuffixB when
    * useAltUrl is set, is appended only if the constructor enabled usePropertyKeys.
    */
   public static void connectToServer(int var0) {
      String url;
      url = urlBase + GameMidlet.host + ":" + GameMidlet.port;
      if (usePropertyKeys) {
         if (!useAltUrl) {
            url = url + urlSuffixA;
         } else {
            url = url + urlSuffixB;
         }
      }

      ServerConnection.getInstance().connect(url);
   }

   /**
    * The OK button is placed explicitly: constants[38] left of the horizontal centre and
    * constants[40] above the bottom edge. It fires actionId.
    */
   public static void showLabelDialog(String message, int actionId, Object var2) {
      dialog.setup(message, null, new Label(EncodedStrings.okText, instance, actionId, null, screenWidth / constants[1] - constants[38], screenHeight - constants[40]), null);
      screen = dialog;
   }

   /**
    * Once the pointer has moved at least constants[14] in either axis from the press point,
    * isDragging takes the constants[2] value. Each move is also recorded in touchHistory: the
    * index advances by constants[0] and wraps to constants[2] after passing constants[13], so the
    * array is used as a ring.
    */
   @Override
   protected final void onPointerDragged(int x, int y) {
      if (TrigTable.abs(x - dragStartX) >= constants[14] || TrigTable.abs(y - dragStartY) >= constants[14]) {
         isDragging = constants[2] != 0;
      }

      pointerX = x;
      pointerY = y;
      touchIndex += constants[0];
      if (touchIndex > constants[13]) {
         touchIndex = constants[2];
      }

      touchHistory[touchIndex] = new Bounds(x, y);
   }

   public static void showChoiceDialog(String message, Label first, Label second) {
      dialog.setup(message, first, null, second);
      screen = dialog;
   }

   /**
    * Accepts a world point inside the current view, allowing a margin of constants[46] below the
    * bottom edge. All edges are inclusive.
    */
   public static boolean inPlayArea(int x, int y) {
      if (x < World.scrollX) {
         return constants[2] != 0;
      } else if (x > World.scrollX + World.viewWidth) {
         return constants[2] != 0;
      } else if (y < World.offsetY) {
         return constants[2] != 0;
      } else if (y > World.offsetY + World.viewHeight + constants[46]) {
         return constants[2] != 0;
      } else {
         return constants[0] != 0;
      }
   }

   /**
    * Modal dialog with a single Close button firing constants[52].
    */
   public static void showPopup(String message) {
      dialog.setup(message, null, new Label(EncodedStrings.closeText, instance, constants[52], null), null);
      screen = dialog;
      dialog.modal = constants[0] != 0;
   }

   /**
    * Decodes every resource name at class load. It must run before initConstants, which reads
    * constantsEncoded.
    */
   private static void initStrings() {
      propOsKey = decodeString(new byte[]{});
      propPrefix = decodeString(new byte[]{});
      imagePrefix = decodeString(new byte[]{});
      imageSuffix = decodeString(new byte[]{});
      hudPath = decodeString(new byte[]{});
      bannerPrefix = decodeString(new byte[]{});
      recordKey = decodeString(new byte[]{-114, 51, 10, 1, -118, -72, -6, 108, 14, -122, 0, -12});
      urlBase = decodeString(new byte[]{});
      urlSuffixA = decodeString(new byte[]{});
      urlSuffixB = decodeString(new byte[]{});
      tilePrefix = decodeString(new byte[]{});
      layerImageA = decodeString(new byte[]{});
      layerImageB = decodeString(new byte[]{});
      cloudPath = decodeString(new byte[]{});
      overlayPath = decodeString(new byte[]{});
      altCloudPath = decodeString(new byte[]{});
      altOverlayPath = decodeString(new byte[]{});
      lowerPath = decodeString(new byte[]{});
      fpsPrefix = decodeString(new byte[]{});
      dialogTag = decodeString(new byte[]{});
      resPrefixA = decodeString(new byte[]{});
      resPrefixB = decodeString(new byte[]{});
      frameImagePrefix = decodeString(new byte[]{});
      menuLabelA = decodeString(new byte[]{});
      menuLabelB = decodeString(new byte[]{});
      constantsEncoded = decodeString(new byte[]{});
   }

   /**
    * Resets lastKeyCode and clears the held flag of the released key; most keys also set their
    * keyLatched entry. Digit codes 49 to 54 and 56 (Canvas KEY_NUM1 onward) are handled only while
    * the world screen is active, movement is allowed and chat input is closed. These are the same
    * conditions the press side checks, apart from World.isFrozen.
    */
   @Override
   protected final void onKeyReleased(int keyCode) {
      lastKeyCode = constants[2];
      switch(keyCode) {
         case -39:
         case -2:
            keyPressed[constants[23]] = constants[2] != 0;
            return;
         case -38:
         case -1:
            keyPressed[constants[1]] = constants[2] != 0;
            return;
         case -22:
         case -7:
            keyPressed[constants[32]] = constants[2] != 0;
            keyLatched[constants[32]] = constants[0] != 0;
            return;
         case -21:
         case -6:
            keyPressed[constants[25]] = constants[2] != 0;
            keyLatched[constants[25]] = constants[0] != 0;
            return;
         case -5:
         case 10:
            keyPressed[constants[8]] = constants[2] != 0;
            keyLatched[constants[8]] = constants[0] != 0;
            return;
         case -4:
            keyPressed[constants[21]] = constants[2] != 0;
            return;
         case -3:
            keyPressed[constants[18]] = constants[2] != 0;
            return;
         case 35:
            keyPressed[constants[24]] = constants[2] != 0;
            keyLatched[constants[24]] = constants[0] != 0;
            return;
         case 42:
            keyPressed[constants[14]] = constants[2] != 0;
            keyLatched[constants[14]] = constants[0] != 0;
            return;
         case 48:
            keyPressed[constants[2]] = constants[2] != 0;
            keyLatched[constants[2]] = constants[0] != 0;
            return;
         case 49:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active) {
               keyPressed[constants[0]] = constants[2] != 0;
               keyLatched[constants[0]] = constants[0] != 0;
            }

            return;
         case 50:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active) {
               keyPressed[constants[1]] = constants[2] != 0;
               keyLatched[constants[1]] = constants[0] != 0;
            }

            return;
         case 51:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active) {
               keyPressed[constants[13]] = constants[2] != 0;
               keyLatched[constants[13]] = constants[0] != 0;
            }

            return;
         case 52:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active) {
               keyPressed[constants[18]] = constants[2] != 0;
               keyLatched[constants[18]] = constants[0] != 0;
            }

            return;
         case 53:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active) {
               keyPressed[constants[8]] = constants[2] != 0;
               keyLatched[constants[8]] = constants[0] != 0;
            }
            break;
         case 54:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active) {
               keyPressed[constants[21]] = constants[2] != 0;
               keyLatched[constants[21]] = constants[0] != 0;
            }

            return;
         case 55:
            keyPressed[constants[15]] = constants[2] != 0;
            keyLatched[constants[15]] = constants[0] != 0;
            return;
         case 56:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active) {
               keyPressed[constants[23]] = constants[2] != 0;
               keyLatched[constants[23]] = constants[0] != 0;
            }

            return;
         case 57:
            keyPressed[constants[34]] = constants[2] != 0;
            keyLatched[constants[34]] = constants[0] != 0;
            return;
         default:
      }
   }

   public static boolean isPointerInBox(int x, int y, int width, int height) {
      if (!pointerPressed && !pointerDown) {
         return constants[2] != 0;
      } else if (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
         return constants[0] != 0;
      } else {
         return constants[2] != 0;
      }
   }

   /**
    * Builds the resource path from the prefix for the current Analytics.resourceMode. It returns
    * null instead of throwing when the image cannot be created, so callers check the result.
    * String.valueOf turns a null name into the text null.
    */
   public static Image loadImage(String name) {
      String path;
      if (Analytics.resourceMode == constants[1]) {
         path = resPrefixA.concat(String.valueOf(name));
      } else if (Analytics.resourceMode == constants[0]) {
         path = resPrefixB.concat(String.valueOf(name));
      } else {
         path = "" + ScaledGraphics.pathPrefix + name;
      }

      Image image = null;

      try {
         image = Image.createImage(path);
      } catch (Exception e) {
      }

      return image;
   }

   /**
    * Packs the tag (autoboxed to Short) and then the text into a SyncVector, the layout that case
    * 8883 unpacks, and attaches it to the accept button, which fires constants[55].
    */
   public final void showTaggedDialog(String acceptText, String cancelText, short tag, String text, String message) {
      SyncVector payload;
      (payload = new SyncVector()).addElement(tag);
      payload.addElement(text);
      dialog.setup(message, new Label(acceptText, this, constants[55], payload), null, new Label(cancelText, this, constants[52], null));
      screen = dialog;
   }

   /**
    * Consumes one-shot input. Every key hit and the pointer release flag pointerDown are cleared,
    * so the hit tests stop matching a finished tap.
    */
   public static void clearKeyHits() {
      for(int i = constants[2]; i < constants[27]; ++i) {
         keyHits[i] = constants[2] != 0;
      }

      pointerDown = constants[2] != 0;
   }

   public static void clearPressed() {
      for(int i = constants[2]; i < constants[27]; ++i) {
         keyPressed[i] = constants[2] != 0;
      }

   }

   /**
    * Starts a press. It records the start point used by the drag threshold, refreshes
    * lastInputTime, and sets isDragging from constants[0] until a long enough move changes it.
    */
   @Override
   protected final void onPointerPressed(int x, int y) {
      pointerPressed = constants[0] != 0;
      isDragging = constants[0] != 0;
      lastInputTime = System.currentTimeMillis();
      dragStartX = x;
      dragStartY = y;
      pointerX = x;
      pointerY = y;
   }

   /**
    * Closes any modal and restores the text length limits to constants[51]. The widgets are
    * null-checked because they exist only after initState.
    */
   public static void clearInput() {
      if (inputPanel != null) {
         inputPanel.textBox.setMaxLength(constants[51]);
      }

      if (choiceDialog != null) {
         choiceDialog.optionA.setMaxLength(constants[51]);
         choiceDialog.optionB.setMaxLength(constants[51]);
      }

      screen = null;
   }

   /**
    * Creates the canvas lazily. The constructor sets instance itself, so this assignment stores
    * the same object.
    */
   public static GameScreen getInstance() {
      if (instance == null) {
         instance = new GameScreen();
      }

      return instance;
   }

   /**
    * paused takes the constants[2] value and a reset is requested; run() carries out the reset on
    * its next pass.
    */
   public final void pause() {
      paused = constants[2] != 0;
      this.needsReset = constants[0] != 0;
   }

   /**
    * Records the press time and, for codes in the listed ranges and values, lastKeyCode. An open
    * modal receives the key and lastKeyCode is cleared. Otherwise the active scene's onResize gets
    * the code, and the key sets both its held flag and its one-shot flag. Codes 48 to 57 are
    * Canvas KEY_NUM0 to KEY_NUM9, 42 is KEY_STAR and 35 is KEY_POUND; the negative codes are
    * device-specific.
    */
   @Override
   protected final void onKeyPressed(int keyCode) {
      lastInputTime = System.currentTimeMillis();
      if ((keyCode >= constants[36] && keyCode <= constants[41]) || (keyCode >= constants[42] && keyCode <= constants[43]) || keyCode == constants[14] || keyCode == constants[23] || keyCode == constants[32] || keyCode == constants[44]) {
         lastKeyCode = keyCode;
      }

      if (screen != null) {
         screen.onKey(keyCode);
         lastKeyCode = constants[2];
      } else {
         activeScreen.onResize(keyCode);
         switch(keyCode) {
         case -39:
         case -2:
            if (activeScreen instanceof World) {
               Unit.getInstance();
            }

            keyPressed[constants[23]] = constants[0] != 0;
            keyHits[constants[23]] = constants[0] != 0;
            return;
         case -38:
         case -1:
            if (activeScreen instanceof World) {
               Unit.getInstance();
            }

            keyPressed[constants[1]] = constants[0] != 0;
            keyHits[constants[1]] = constants[0] != 0;
            return;
         case -22:
         case -7:
            keyPressed[constants[32]] = constants[0] != 0;
            keyHits[constants[32]] = constants[0] != 0;
            return;
         case -21:
         case -6:
            keyPressed[constants[25]] = constants[0] != 0;
            keyHits[constants[25]] = constants[0] != 0;
            return;
         case -5:
         case 10:
            // While chat input is open, the fire key submits it with action constants[45] and sets
            // no key flags. Otherwise, when World.hasActive() is false, Analytics.setFlag first
            // receives the constants[2] value.
            if (ChatInput.getInstance().active) {
               ChatInput.getInstance().onAction(constants[45], null);
               return;
            }

            if (activeScreen instanceof World) {
               Unit.getInstance();
            }

            if (!World.hasActive()) {
               Analytics.setFlag(constants[2] != 0);
            }

            keyPressed[constants[8]] = constants[0] != 0;
            keyHits[constants[8]] = constants[0] != 0;
            return;
         case -4:
            if (activeScreen instanceof World) {
               Unit.getInstance();
            }

            keyPressed[constants[21]] = constants[0] != 0;
            keyHits[constants[21]] = constants[0] != 0;
            return;
         case -3:
            if (activeScreen instanceof World) {
               Unit.getInstance();
            }

            keyPressed[constants[18]] = constants[0] != 0;
            keyHits[constants[18]] = constants[0] != 0;
            return;
         case 35:
            keyPressed[constants[24]] = constants[0] != 0;
            keyHits[constants[24]] = constants[0] != 0;
            return;
         case 42:
            keyPressed[constants[14]] = constants[0] != 0;
            keyHits[constants[14]] = constants[0] != 0;
            return;
         case 48:
            keyPressed[constants[2]] = constants[0] != 0;
            keyHits[constants[2]] = constants[0] != 0;
            return;
         case 49:
            // Digit keys 1 to 6 and 8 register only in the world screen with movement allowed and
            // chat closed. Keys 2, 4, 5, 6 and 8 are also blocked while World.isFrozen.
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active) {
               keyPressed[constants[0]] = constants[0] != 0;
               keyHits[constants[0]] = constants[0] != 0;
            }

            return;
         case 50:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active && !World.isFrozen) {
               keyPressed[constants[1]] = constants[0] != 0;
               keyHits[constants[1]] = constants[0] != 0;
            }

            return;
         case 51:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active) {
               keyPressed[constants[13]] = constants[0] != 0;
               keyHits[constants[13]] = constants[0] != 0;
            }

            return;
         case 52:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active && !World.isFrozen) {
               keyPressed[constants[18]] = constants[0] != 0;
               keyHits[constants[18]] = constants[0] != 0;
            }

            return;
         case 53:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active && !World.isFrozen) {
               keyPressed[constants[8]] = constants[0] != 0;
               keyHits[constants[8]] = constants[0] != 0;
            }
            break;
         case 54:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active && !World.isFrozen) {
               keyPressed[constants[21]] = constants[0] != 0;
               keyHits[constants[21]] = constants[0] != 0;
            }

            return;
         case 55:
            keyPressed[constants[15]] = constants[0] != 0;
            keyHits[constants[15]] = constants[0] != 0;
            return;
         case 56:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active && !World.isFrozen) {
               keyPressed[constants[23]] = constants[0] != 0;
               keyHits[constants[23]] = constants[0] != 0;
            }

            return;
         case 57:
            keyPressed[constants[34]] = constants[0] != 0;
            keyHits[constants[34]] = constants[0] != 0;
            return;
         default:
         }

      }
   }

   /**
    * Shows a three-button dialog. Select and the empty-labelled middle button both fire
    * selectAction with selectPayload, and cancel fires cancelAction with cancelPayload.
    */
   public static void showLabelChoice(String message, int selectAction, Object selectPayload, int cancelAction, Object cancelPayload) {
      dialogTag.concat(String.valueOf(cancelAction));
      dialog.setup(message, new Label(EncodedStrings.selectText, instance, selectAction, selectPayload), new Label("", instance, selectAction, selectPayload), new Label(EncodedStrings.cancelText, instance, cancelAction, cancelPayload));
      screen = dialog;
   }
    /** A dialog with a text and two buttons. */
    public static void showDialog(String text, Label first, Label second) {
        // Unlike showChoiceDialog, the first label goes in the middle slot and the second in the
        // last, leaving the first slot empty.
        dialog.setup(text, null, first, second);
        screen = dialog;
    }
}

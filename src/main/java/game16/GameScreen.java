package game16;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseCanvas implements ValueListener, Runnable {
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
   private static long lastToggleTime;
   private static long lastSlowToggleTime;
   public static volatile int pendingEvent = 0;
   public static boolean noImages;
   private static int bgBottomY;
   private static int overlayX;
   private static int overlayY;
   private static int baseOffset;
   private static int layerY2;
   private static int rowYA;
   private static int rowYB;
   private static int rowYC;
   private static int rowYD;
   private static int[] cloudX;
   private static int[] cloudY;
   private static boolean hasLayers;
   private static int[] shiftTable;
   private static Image[] frameImage;
   private static Image[][] levelImages;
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
   private int[] touchX;
   private int[] touchY;
   private int[] touchFrame;
   public static int detailText;
   public static int dragStartX;
   public static int dragStartY;
   public static boolean pointerDown;
   public static boolean isDragging;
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
   public static boolean[] keyPressed;
   private static boolean[] keyLatched;
   public static boolean[] bullets;
   public static boolean stateFlag;
   public static boolean modeFlag;
   public static boolean optionFlag;

   static {
      initStrings();
      initConstants();
      noImages = constants[2] != 0;
      canMove = constants[0] != 0;
      useAltUrl = constants[0] != 0;
      flashing = constants[2] != 0;
      isTouch = constants[2] != 0;
      bullets = new boolean[constants[27]];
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

   public GameScreen() {
      MainCanvas.instance.setFullScreenMode(constants[0] != 0);
      MainCanvas.instance.setScreen(this);
      screenWidth = MainCanvas.instance.displayWidth();
      screenHeight = MainCanvas.instance.displayHeight();
      centerX = screenWidth / constants[1];
      centerY = screenHeight / constants[1];
      String var1;
      if ((var1 = System.getProperty(propOsKey)) != null && var1.indexOf(propPrefix) == 0) {
         usePropertyKeys = (constants[0] & 1) != 0;
      } else {
         usePropertyKeys = (constants[2] & 1) != 0;
      }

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
      if (screenHeight <= constants[5]) {
         FrameRenderer.itemHeight = constants[6];
         MapScene.itemHeight = constants[7];
      }

      wrapper = new Wrapper();
      instance = this;
      System.gc();
      frameRenderer = new FrameRenderer();
      if (!noImages) {
         if (levelImages == null) {
            levelImages = new Image[constants[1]][constants[8]];

            for(int var3 = constants[2]; var3 < constants[1]; ++var3) {
               for(int var2 = constants[2]; var2 < constants[8]; ++var2) {
                  levelImages[var3][var2] = loadImage(new StringBuilder(imagePrefix).append(var3).append(var2).append(imageSuffix).toString());
               }
            }
         }

         this.touchX = new int[constants[1]];
         this.touchY = new int[constants[1]];
         this.touchFrame = new int[constants[1]];
         this.touchFrame[constants[2]] = this.touchFrame[constants[0]] = constants[9];
      }

      initImages();
      EncodedStrings.load(constants[2]);
      GameData2.init();
      hudImage = loadImage(hudPath);
      if (isTouch) {
         for(int var4 = constants[2]; var4 < constants[1]; ++var4) {
            loadedImages[var4] = loadImage(new StringBuilder(bannerPrefix).append(var4).append(imageSuffix).toString());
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

   public static void tickFlash() {
      if (flashing && (cooldownTicks -= constants[0]) < 0) {
         flashing = constants[2] != 0;
      }

   }

   public final void startLoop() {
      (new Thread(this)).start();
   }

   public static boolean queueTap(int var0, int var1) {
      if (noImages) {
         return constants[2] != 0;
      } else {
         int var2 = tapSlots[constants[2]] == constants[9] ? constants[2] : constants[0];
         if (tapSlots[var2] != constants[9]) {
            return constants[2] != 0;
         } else {
            tapSlots[var2] = constants[2];
            tapXs[var2] = var0;
            tapYs[var2] = var1;
            return constants[0] != 0;
         }
      }
   }

   public final boolean queueTouch(int var1, int var2, int var3) {
      if (noImages) {
         return constants[2] != 0;
      } else {
         int var4 = var1 == constants[0] ? constants[2] : constants[0];
         if (this.touchFrame[var4] != constants[9]) {
            return constants[2] != 0;
         } else {
            this.touchFrame[var4] = constants[2];
            this.touchX[var4] = var2;
            this.touchY[var4] = var3;
            return constants[0] != 0;
         }
      }
   }

   @Override
   public final void onAction(int var1, Object var2) {
      switch (var1) {
         case 1608:
            PacketSender.getInstance().sendPair(choiceDialog.optionA.getText(), choiceDialog.optionB.getText(), (byte)constants[2]);
            clearInput();
            return;
         case 1700:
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
            GameUtil.handleText((String)var2);
            screen = null;
            return;
         case 8882:
            screen = null;
            return;
         case 8883:
            short var5 = (Short)((SyncVector)var2).elementAt(constants[2]);
            GameUtil.handleTagged((String)((SyncVector)var2).elementAt(constants[0]), var5);
            screen = null;
            return;
         case 8884:
            clearInput();
            saveMenu.enter();
            return;
         case 8885:
            GameMidlet.instance.notifyDestroyed();
            System.exit(constants[9]);
            return;
         case 8886:
            showChoiceDialog(EncodedStrings.confirmPrompt, new Label(EncodedStrings.acceptText, instance, constants[58], null), new Label(EncodedStrings.cancelText, instance, constants[52], null));
            return;
         case 8887:
            clearInput();
            int var11 = (Integer)var2;
            PacketSender.getInstance().sendChoice(var11);
            return;
         case 8888:
            var11 = (Integer)var2;
            PacketSender.getInstance().sendAccept(var11);
            clearInput();
            return;
         case 8889:
            String var9 = (String)var2;
            clearInput();
            PacketSender.getInstance().sendName(var9);
            return;
         case 8890:
            clearInput();
            PacketSender.getInstance().sendOption((Integer)var2);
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
            var11 = (Integer)var2;
            clearInput();
            PacketSender.getInstance().sendIndex(var11);
            return;
         case 88811:
            clearInput();
            PacketSender.getInstance().sendRefresh();
            return;
         case 88812:
            Unit var12 = (Unit)var2;
            clearInput();
            PacketSender.getInstance().sendTarget(var12.entityId);
            return;
         case 88813:
            clearInput();
            Post[] var3 = (Post[])var2;
            PacketSender.getInstance().sendPosts(var3);
            return;
         case 88814:
            Post[] var8 = (Post[])var2;
            clearInput();
            PacketSender.getInstance().sendReplies(var8);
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
            if (((Unit)Unit.getInstance()).sprite != null) {
               PacketSender.getInstance().sendUse((byte)constants[2], ((Unit)Unit.getInstance()).sprite.model.sheetId, listMenu.selectedIndex, constants[2]);
            } else {
               PacketSender.getInstance().sendUse((byte)constants[2], constants[2], listMenu.selectedIndex, constants[2]);
            }

            return;
         case 88818:
            var5 = (Short)var2;
            PacketSender.getInstance().sendMessage(var5, inputPanel.textBox.getText());
            clearInput();
            return;
         case 88819:
            var5 = (Short)var2;
            PacketSender.getInstance().sendRemove(var5);
            World.getWorld().closePanel();
            return;
         case 88820:
            String[] var4 = (String[])var2;
            if (((Unit)Unit.getInstance()).sprite == null) {
               return;
            }

            Integer var10 = new Integer(listMenu.selectedIndex);
            if (var4.length <= constants[0]) {
               TextBubble.show("", constants[0], ((Unit)Unit.getInstance()).sprite);
               PacketSender.getInstance().sendUse((byte)constants[2], ((Unit)Unit.getInstance()).sprite.model.sheetId, var10.intValue(), constants[2]);
               return;
            }

            SyncVector var7 = new SyncVector();

            for(int var6 = constants[2]; var6 < var4.length - constants[0]; ++var6) {
               var7.addElement(new Label(var4[var6 + constants[0]], instance, constants[59], var10));
            }

            listMenu.setItems(var7);
            listMenu.show();
            return;
         case 88821:
            var11 = (Integer)var2;
            TextBubble.show("", constants[0], ((Unit)Unit.getInstance()).sprite);
            PacketSender.getInstance().sendUse((byte)constants[2], ((Unit)Unit.getInstance()).sprite.model.sheetId, var11, listMenu.selectedIndex);
            return;
         case 88822:
            TextBubble.show("", constants[0], ((Unit)Unit.getInstance()).sprite);
            PacketSender.getInstance().sendUse((byte)constants[2], ((Unit)Unit.getInstance()).sprite.model.sheetId, listMenu.selectedIndex, constants[2]);
            return;
         case 88823:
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
            String str6;
            if ((str6 = inputPanel.textBox.getText()).equals("")) {
               return;
            }

            PacketSender.getInstance().sendInvite(str6, ((Integer)var2).intValue());
            showPopup(EncodedStrings.busyText);
            return;
         case 88830:
            var11 = (Integer)var2;
            clearInput();
            PacketSender.getInstance().sendJoin(var11);
            return;
         case 88831:
            var11 = (Integer)var2;
            clearInput();
            PacketSender.getInstance().sendLeave(var11);
            return;
         case 88832:
            String str7 = inputPanel.textBox.getText();
            clearInput();
            if (!str7.equals("")) {
               PacketSender.getInstance().sendSearch(str7);
               return;
            }
            break;
         case 88833:
            String str10 = inputPanel.textBox.getText();
            clearInput();
            if (!str10.equals("")) {
               try {
                  int var13 = Integer.parseInt(str10);
                  if (Unit.getInstance().maxValue < var13 || var13 < 0) {
                     DialogManager.addMessageFrom(EncodedStrings.notEnoughText, constants[31], BitmapFont.fontTitle);
                     return;
                  }

                  PacketSender.getInstance().sendAmount(var13);
                  return;
               } catch (Exception var24) {
                  return;
               }
            }
            break;
         case 88834:
            String str11 = inputPanel.textBox.getText();
            clearInput();
            if (!str11.equals("")) {
               try {
                  int var14;
                  if ((var14 = Integer.parseInt(str11)) <= 0) {
                     return;
                  }

                  PacketSender.getInstance().sendCount(var14);
                  return;
               } catch (Exception var25) {
                  return;
               }
            }
            break;
         case 88835:
            int var15 = Integer.parseInt((String)var2);
            int var16 = Integer.parseInt(inputPanel.textBox.getText());
            screen = null;
            if (var16 <= 0 || var16 >= Unit.getInstance().itemSlots[var15].quantity) {
               showMessage(EncodedStrings.invalidQuantityText);
               return;
            }

            PacketSender.getInstance().sendSplit(var15, var16);
            return;
         case 88836:
            inputPanel.textBox.setMaxLength(constants[21]);
            inputPanel.show(EncodedStrings.inputPrompt, new Label(EncodedStrings.submitText, instance, constants[60], null), constants[0]);
            return;
         case 88837:
            String str12 = inputPanel.textBox.getText();
            clearInput();

            try {
               PacketSender.getInstance().sendCode(Integer.parseInt(str12.trim()));
               return;
            } catch (Exception var26) {
               return;
            }
         case 88838:
            String str1 = choiceDialog.optionA.getText().trim();
            String str13 = choiceDialog.optionB.getText().trim();
            clearInput();
            if (str1.length() >= constants[21] && str13.length() >= constants[21]) {
               try {
                  int var17 = Integer.parseInt(str1);
                  int var27 = Integer.parseInt(str13);
                  if (var17 >= constants[61] && var27 >= constants[61]) {
                     PacketSender.getInstance().sendRange(var17, var27);
                     return;
                  }

                  showMessage(EncodedStrings.valueTooLowText);
                  return;
               } catch (Exception var28) {
                  showMessage(EncodedStrings.invalidNumberText);
                  return;
               }
            }

            showMessage(EncodedStrings.inputTooShortText);
            return;
         case 88839:
            String str14 = inputPanel.textBox.getText();
            clearInput();

            try {
               Integer.parseInt(str14);
               showLabelChoice(EncodedStrings.confirmValueText, constants[62], str14, constants[52], null);
               return;
            } catch (Exception var29) {
               DialogManager.addMessageFrom(EncodedStrings.notNumberText, constants[31], BitmapFont.fontTitle);
               return;
            }
         case 88840:
            Unit var18 = (Unit)var2;
            clearInput();
            PacketSender.getInstance().sendFollow(var18.entityId);
            return;
         case 88841:
            Unit str15 = (Unit)var2;
            clearInput();
            PacketSender.getInstance().sendUnfollow(str15.entityId);
            return;
         case 88842:
            PacketSender.getInstance().sendPing();
            return;
         case 88843:
            String var19 = inputPanel.textBox.getText();
            clearInput();
            if (var19.equals("")) {
               showMessage(EncodedStrings.emptyInputText);
               return;
            }

            PacketSender.getInstance().sendSizeText(var19);
            return;
         case 888181:
            short var20 = (Short)var2;
            PacketSender.getInstance().sendReply(var20, inputPanel.textBox.getText());
            clearInput();
            return;
         case 888361:
            String str2 = inputPanel.textBox.getText();
            clearInput();
            if (str2.length() < constants[21] || str2.equals("")) {
               showMessage(EncodedStrings.inputTooShortText);
               return;
            }

            try {
               PacketSender.getInstance().sendPin(Integer.parseInt(str2));
               return;
            } catch (Exception var30) {
               showMessage(EncodedStrings.invalidNumberText);
               return;
            }
         case 888391:
            try {
               clearInput();
               int var21 = Integer.parseInt((String)var2);
               PacketSender.getInstance().sendVote(var21);
            } catch (Exception var31) {
            }

            return;
         case 2042001:
            GameStarter.instance.submitUpdate();
            return;
         case 2042002:
            screen = null;
            initState();
            GameScreen2.getInstance().enter();
            GameScreen2.getInstance();
            return;
         case 13000712:
            SyncVector var22;
            (var22 = new SyncVector()).addElement(new Label(menuLabelA, instance, constants[56], null));
            var22.addElement(new Label(menuLabelB, instance, constants[57], null));
            listMenu.setItems(var22);
            return;
         case 13000713:
            return;
         case 13000714:
            return;
      }

      if (var1 == Constants.openAction) {
         clearInput();
         Constants.open();
      } else if (var1 == Constants.closeAction) {
         clearInput();
         Constants.close();
      } else if (var1 == Constants.retryAction) {
         clearInput();
         Constants.retry();
      } else if (var1 == Constants.dismissAction) {
         screen = null;
         GameStarter.pending = null;
         GameStarter.reset();
      }
   }

   public final void drawEffects(ScaledGraphics var1) {
      if (!noImages) {
         for(int var2 = constants[2]; var2 < constants[1]; ++var2) {
            if (this.touchFrame[var2] != constants[9] && inPlayArea(this.touchX[var2], this.touchY[var2])) {
               var1.drawImage(levelImages[var2][this.touchFrame[var2]], this.touchX[var2], this.touchY[var2], constants[13]);
            }
         }
      }

   }

   public static boolean isTouchInWorldRect(int var0, int var1, int var2, int var3) {
      int var4 = pointerX + World.scrollX;
      int var5 = World.offsetY + pointerY;
      if (!pointerPressed && !pointerDown) {
         return constants[2] != 0;
      } else if (var4 >= var0 && var4 <= var0 + var2 && var5 >= var1 && var5 <= var1 + var3) {
         return constants[0] != 0;
      } else {
         return constants[2] != 0;
      }
   }

   public static boolean isTouchInScrolledRect(int var0, int var1, int var2, int var3, ScrollPhysics var4) {
      int var5 = pointerX + var4.offsetX;
      int var6 = var4.offsetY + pointerY;
      if (!pointerPressed && !pointerDown) {
         return constants[2] != 0;
      } else if (var5 >= var0 && var5 <= var0 + var2 && var6 >= var1 && var6 <= var1 + var3) {
         return constants[0] != 0;
      } else {
         return constants[2] != 0;
      }
   }

   public final void showConfirm(String var1, String var2, String var3, String var4) {
      dialog.setup(var4, new Label(var1, this, constants[54], var3), null, new Label(var2, this, constants[52], null));
      screen = dialog;
   }

   // Unpacks four chars per int from the decoded constants string.
   private static void initConstants() {
      String var0 = constantsEncoded;
      int var1 = var0.length() / 4;
      constants = new int[var1];

      for(int var2 = 0; var2 < var1; ++var2) {
         constants[var2] = var0.charAt(var2 * 4) << 24 | var0.charAt(var2 * 4 + 1) << 16 | var0.charAt(var2 * 4 + 2) << 8 | var0.charAt(var2 * 4 + 3);
      }

   }

   public static void resetKeysAndShowMenu() {
      showPopup(EncodedStrings.busyText);
   }

   public static boolean isPointerInRect(int var0, int var1, int var2, int var3) {
      if (!pointerPressed && !pointerDown) {
         return constants[2] != 0;
      } else if (pointerX >= var0 && pointerX <= var0 + var2 && pointerY >= var1 && pointerY <= var1 + var3) {
         return constants[0] != 0;
      } else {
         return constants[2] != 0;
      }
   }

   public static void showMessage(String var0) {
      dialog.setup(var0, null, new Label(EncodedStrings.okText, instance, constants[52], null), null);
      screen = dialog;
   }

   public static boolean isInactive() {
      if (System.currentTimeMillis() - lastInputTime >= 800L) {
         return constants[0] != 0;
      } else {
         return constants[2] != 0;
      }
   }

   public static void paintBackground(ScaledGraphics var0) {
      if (Analytics.blackout) {
         var0.setColor(constants[2]);
         var0.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
      } else if (Analytics.resourceMode != constants[0] && Analytics.resourceMode != constants[1]) {
         if (flashing) {
            if (frameCounter % constants[14] > constants[15]) {
               var0.setColor(constants[16]);
            } else {
               var0.setColor(constants[2]);
            }

            var0.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
         } else if (hasLayers && !noImages && bgLayers != null) {
            var0.setColor(bgColor);
            var0.fillRect(constants[2], constants[2], World.viewWidth, bgBottomY);
            int var1;
            if (layoutType >= 0 && layoutType <= constants[0]) {
               if (bgLayers[constants[2]] != null) {
                  var1 = -((World.scrollX >> constants[0]) % constants[17]);

                  while(var1 < World.viewWidth) {
                     var0.drawImage(bgLayers[constants[2]], var1, baseOffset, constants[2]);
                     var1 += 24;
                  }
               }

               if (bgLayers[constants[0]] != null) {
                  var1 = -((World.scrollX >> constants[1]) % constants[17]);

                  while(var1 < World.viewWidth) {
                     var0.drawImage(bgLayers[constants[0]], var1, layerY2, constants[2]);
                     var1 += 24;
                  }
               }

               if (bgLayers[constants[13]] != null) {
                  var1 = -((World.scrollX >> constants[18]) % constants[19]);

                  while(var1 < World.viewWidth) {
                     var0.drawImage(bgLayers[constants[13]], var1, rowYB, constants[2]);
                     var1 += 64;
                  }
               }

               if (overlayImage != null) {
                  var0.drawImage(overlayImage, overlayX, overlayY, constants[13]);
               }

               if (cloudImage != null) {
                  for(var1 = constants[2]; var1 < constants[1]; ++var1) {
                     var0.drawImage(cloudImage, cloudX[var1], cloudY[var1], constants[13]);
                  }
               }

               if (bgLayers[constants[1]] != null) {
                  var1 = -((World.scrollX >> constants[13]) % constants[20]);

                  while(var1 < World.viewWidth) {
                     var0.drawImage(bgLayers[constants[1]], var1, rowYA, constants[2]);
                     var1 += 192;
                  }
               }
            } else {
               int var2;
               if (layoutType >= constants[1] && layoutType <= constants[21]) {
                  if (overlayImage != null) {
                     var0.drawImage(overlayImage, overlayX, overlayY, constants[13]);
                  }

                  if (cloudImage != null) {
                     for(var1 = constants[2]; var1 < cloudX.length; ++var1) {
                        var0.drawImage(cloudImage, cloudX[var1], cloudY[var1], constants[13]);
                     }
                  }

                  if (layoutType != constants[1]) {
                     if (bgLayers[constants[13]] != null) {
                        var1 = -((World.scrollX >> shiftTable[constants[13]]) % layerSteps[constants[13]]);

                        while(var1 < World.viewWidth) {
                           var0.drawImage(bgLayers[constants[13]], var1, rowYB, constants[2]);
                           var1 += layerSteps[constants[13]];
                        }
                     }

                     if (bgLayers[constants[1]] != null) {
                        var1 = -((World.scrollX >> shiftTable[constants[1]]) % layerSteps[constants[1]]);

                        while(var1 < World.viewWidth) {
                           var0.drawImage(bgLayers[constants[1]], var1, rowYA, constants[2]);
                           var1 += layerSteps[constants[1]];
                        }
                     }

                     if (bgLayers[constants[0]] != null) {
                        var1 = -((World.scrollX >> shiftTable[constants[0]]) % layerSteps[constants[0]]);

                        while(var1 < World.viewWidth) {
                           var0.drawImage(bgLayers[constants[0]], var1, rowYD, constants[2]);
                           var1 += layerSteps[constants[0]];
                        }
                     }

                     if (bgLayers[constants[2]] != null) {
                        var1 = -((World.scrollX >> shiftTable[constants[2]]) % layerSteps[constants[2]]);

                        while(var1 < World.viewWidth) {
                           var0.drawImage(bgLayers[constants[2]], var1, rowYC, constants[2]);
                           var1 += layerSteps[constants[2]];
                        }
                     }
                  }
               } else if (layoutType >= constants[15] && layoutType <= constants[22]) {
                  var0.setColor(bgColor);
                  var0.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
                  int var3;
                  if (layoutType != constants[23] && bgLayers[constants[13]] != null) {
                     var1 = -((World.scrollX >> shiftTable[constants[13]]) % layerSteps[constants[13]]);

                     while(var1 < World.viewWidth) {
                        if (layoutType != constants[24] && layoutType != constants[25]) {
                           var0.drawImage(bgLayers[constants[13]], var1, rowYB, constants[2]);
                        } else {
                           var3 = ScaledGraphics.heightOf(bgLayers[constants[13]]);
                           var0.drawImage(bgLayers[constants[13]], var1, World.viewHeight - var3, constants[2]);
                        }

                        var1 += layerSteps[constants[13]];
                     }
                  }

                  if (layoutType != constants[23] && layoutType != constants[24] && layoutType != constants[25] && bgLayers[constants[1]] != null) {
                     if (GameData2.currentCell == constants[26]) {
                        var0.drawImage(bgLayers[constants[1]], World.viewWidth, rowYA, constants[2]);
                     } else {
                        for(var1 = -((World.scrollX >> shiftTable[constants[1]]) % layerSteps[constants[1]]); var1 < World.viewWidth; var1 += layerSteps[constants[1]]) {
                           if (layoutType == constants[27]) {
                              var0.drawImage(bgLayers[constants[1]], var1, rowYA + constants[25], constants[2]);
                           } else {
                              var0.drawImage(bgLayers[constants[1]], var1, rowYA, constants[2]);
                           }
                        }
                     }
                  }

                  if (layoutType != constants[24] && layoutType != constants[25] && bgLayers[constants[0]] != null && GameData2.currentCell != constants[28]) {
                     for(var1 = -((World.scrollX >> shiftTable[constants[0]]) % layerSteps[constants[0]]); var1 < World.viewWidth; var1 += layerSteps[constants[0]]) {
                        var0.drawImage(bgLayers[constants[0]], var1, rowYD, constants[2]);
                     }
                  }

                  if (GameData2.currentCell == constants[26] || GameData2.currentCell == constants[29]) {
                     var0.setColor(constants[30]);
                     var0.fillRect(constants[2], rowYC + constants[31], World.viewWidth, World.viewHeight);
                  }

                  if (bgLayers[constants[2]] != null) {
                     var1 = -((World.scrollX >> shiftTable[constants[2]]) % layerSteps[constants[2]]);

                     while(var1 < World.viewWidth) {
                        var0.drawImage(bgLayers[constants[2]], var1, rowYC, constants[2]);
                        var1 += layerSteps[constants[2]];
                     }
                  }

                  if (cloudImage != null) {
                     if (layoutType != constants[32] && layoutType != constants[6]) {
                        for(var1 = constants[2]; var1 < constants[1]; ++var1) {
                           var0.drawImage(cloudImage, cloudX[var1], cloudY[var1], constants[13]);
                        }
                     } else {
                        for(var1 = constants[2]; var1 < constants[1]; ++var1) {
                           var2 = cloudY[var1] - constants[33];
                           var0.drawImage(cloudImage, cloudX[var1], var2, constants[13]);
                        }
                     }
                  }
               }
            }
         } else {
            var0.setColor(bgColor);
            var0.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
         }
      } else {
         var0.setColor(constants[2]);
         var0.fillRect(constants[2], constants[2], World.viewWidth, World.viewHeight);
      }

   }

   public static void showPopupSimple(String var0) {
      dialog.mode = constants[2];
      dialog.setup(var0, null, new Label(EncodedStrings.closeText, instance, constants[53], null), null);
      screen = dialog;
   }

   @Override
   public final void run() {
      try {
         Thread.sleep(10L);
      } catch (InterruptedException var5) {
      }

      running = constants[0] != 0;

      while(running) {
         try {
            long var6;
            if ((var6 = System.currentTimeMillis()) - lastToggleTime >= 780L && !blink) {
               lastToggleTime = var6;
               blink = constants[0] != 0;
            } else {
               blink = constants[2] != 0;
            }

            if (var6 - lastSlowToggleTime >= 7800L && !slowBlink) {
               lastSlowToggleTime = var6;
               slowBlink = constants[0] != 0;
            } else {
               slowBlink = constants[2] != 0;
            }

            if (detailText > 0) {
               detailText -= constants[0];
            }

            if ((MapScene.animTick += constants[0]) >= constants[10]) {
               MapScene.animTick = constants[2];
            }

            if ((frameCounter += constants[0]) > constants[11]) {
               if (System.currentTimeMillis() - lastInputTime > 20000L && activeScreen == homeScreen) {
                  GameMidlet.instance.notifyDestroyed();
               }

               frameCounter = constants[2];
            }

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

            long var1 = System.currentTimeMillis();
            if (RuntimeFlags.scheduled && var1 > RuntimeFlags.dueTime) {
               RuntimeFlags.scheduled = constants[2] != 0;

               try {
                  if (RuntimeFlags.effectId > 0) {
                     World.getWorld().handleAction(RuntimeFlags.effectId, null);
                  }
               } catch (Exception var11) {
               }
            }

            if (Banner.ticks > 0 && (Banner.ticks -= constants[0]) == 0) {
               Banner.hide();
            }

            if (this.needsReset) {
               this.resetGame();
            }

            ResourceMonitor.update();
            SessionGate.update();
            Constants.update();
            if (timeLeft > 0 && (frameTime = System.currentTimeMillis()) - lastSecondTick >= 1000L) {
               lastSecondTick = frameTime;
               if ((timeLeft -= constants[0]) == 0) {
                  SessionManager.onTimeout();
               }
            }

            MainCanvas.instance.repaint();
            MainCanvas.instance.serviceRepaints();
            var1 = System.currentTimeMillis() - var6;
            long var9 = Analytics.frameDelay > 0 ? Analytics.frameDelay : 35L;
            long var3 = var1 < var9 ? var9 - var1 : 1L;

            try {
               if (var1 < var9) {
                  Thread.sleep(var3);
                  continue;
               }

               Thread.sleep(1L);
            } catch (InterruptedException var7) {
            }
         } catch (Exception var10) {
            try {
               Thread.sleep(1000L);
            } catch (InterruptedException var8) {
            }
         }
      }

   }

   public static void showDialog(String var0, Label var1) {
      dialog.setup(var0, null, var1, null);
      screen = dialog;
   }

   public static void scrollClouds() {
      if (!noImages && cloudImage != null) {
         for(int var0 = constants[2]; var0 < cloudX.length; ++var0) {
            if (frameCounter % ((var0 + constants[1]) << constants[13]) == 0) {
               cloudX[var0] += constants[0];
               if (cloudX[var0] > World.viewWidth + (ScaledGraphics.widthOf(cloudImage) >> constants[0])) {
                  cloudX[var0] = -(ScaledGraphics.widthOf(cloudImage) >> constants[0]);
               }
            }
         }
      }

   }

   @Override
   protected final void setSize(int var1, int var2) {
      pointerPressed = constants[2] != 0;
      pointerDown = constants[0] != 0;
      MapScene.touchedIndex = constants[9];
      pointerX = var1;
      pointerY = var2;
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
   private static String decodeString(byte[] var0) {
      int var5 = var0.length - 2;
      byte[] var1 = new byte[var5];
      byte[] var2 = new byte[]{};

      for(int var4 = 0; var4 < var5; ++var4) {
         var1[var4] = (byte)(((var0[var4] & 255) ^ (var4 * 13 & 255) ^ (var2[(var4 * 7 + 3) & 15] & 255)) - (var2[var4 & 15] & 255) & 255);
      }

      int var6 = 0;

      for(int var3 = 0; var3 < var5; ++var3) {
         var6 = (var6 * 31 + (var1[var3] & 255)) & '\uffff';
      }

      int var7 = ((var0[var5] & 255) << 8) | (var0[var5 + 1] & 255);
      if (var6 != var7) {
         return "";
      } else {
         try {
            return new String(var1, 0, var5, "UTF-8");
         } catch (Exception var8) {
            return "";
         }
      }
   }

   public static void clearImages() {
      bgLayers = null;
      cloudImage = null;
      overlayImage = null;
   }

   // Loads the background layers for a layout and computes the row positions they are drawn at.
   public static void setLayout(int var0) {
      int var2 = constants[2];
      int var1 = constants[2];
      int var3 = constants[2];
      layoutType = var0;
      label103: {
         switch(var0) {
         case 2:
         case 3:
         case 7:
         case 8:
         case 11:
         case 12:
         case 14:
         case 15:
            int[] var8 = new int[constants[18]];
            var8[constants[2]] = constants[0];
            var8[constants[0]] = constants[1];
            var8[constants[1]] = constants[13];
            var8[constants[13]] = constants[18];
            shiftTable = var8;
            break label103;
         case 4:
            var2 = constants[34];
            var1 = constants[21];
            break;
         case 5:
         case 10:
            int[] var9 = new int[constants[18]];
            var9[constants[2]] = constants[0];
            var9[constants[0]] = constants[0];
            var9[constants[1]] = constants[0];
            var9[constants[13]] = constants[0];
            shiftTable = var9;
            break label103;
         case 6:
            var2 = constants[25];
            break;
         case 9:
            var2 = constants[22];
            var1 = constants[14];
            var3 = constants[21];
            break;
         case 13:
            var2 = constants[10];
            break;
         case 16:
            break;
         default:
            break label103;
         }

         int[] var10 = new int[constants[18]];
         var10[constants[2]] = constants[0];
         var10[constants[0]] = constants[1];
         var10[constants[1]] = constants[13];
         var10[constants[13]] = constants[18];
         shiftTable = var10;
      }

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
         int[] var11 = new int[constants[1]];
         var11[constants[2]] = World.viewWidth / constants[13];
         var11[constants[0]] = constants[1] * World.viewWidth / constants[13];
         cloudX = var11;
         int[] var12 = new int[constants[1]];
         var12[constants[2]] = bgBottomY / constants[1] - constants[23];
         var12[constants[0]] = bgBottomY / constants[1] + constants[23];
         cloudY = var12;
         return;
      }

      bgColor = LayoutTables.layerColors[layoutType];

      try {
         int var4;
         if (!noImages) {
            bgLayers = new Image[constants[18]];
            layerSteps = new int[constants[18]];

            for(var4 = constants[2]; var4 < constants[18]; ++var4) {
               try {
                  if (LayoutTables.transitionTable[layoutType][var4] != constants[9]) {
                     bgLayers[var4] = loadImage(new StringBuilder(tilePrefix).append(var4).append(LayoutTables.transitionTable[layoutType][var4]).append(imageSuffix).toString());
                  }
               } catch (Exception var5) {
               }

               if (bgLayers[var4] != null) {
                  layerSteps[var4] = ScaledGraphics.widthOf(bgLayers[var4]);
               }
            }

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
      } catch (Exception var6) {
      }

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

         if (layoutType >= constants[1] && layoutType <= constants[32]) {
            int var17;
            rowYC = var17 = World.viewHeight - ScaledGraphics.heightOf(bgLayers[constants[2]]);
            if (bgLayers[constants[0]] != null) {
               var17 = var17 - ScaledGraphics.heightOf(bgLayers[constants[0]]) + var2;
            }

            rowYD = var17;
            if (bgLayers[constants[13]] != null) {
               var17 = var17 - ScaledGraphics.heightOf(bgLayers[constants[13]]) + var3;
            }

            rowYB = var17;
            bgBottomY = var17;
            if (bgLayers[constants[1]] != null) {
               rowYA = rowYD - ScaledGraphics.heightOf(bgLayers[constants[1]]) + var1;
            }

            if (layoutType == constants[1]) {
               bgBottomY = screenHeight;
            }
         }
      }

      int var18;
      if (layoutType >= constants[1] && layoutType <= constants[25]) {
         var18 = constants[1] * World.viewHeight / constants[13] - rowYD;
      } else {
         var18 = constants[1] * World.viewHeight / constants[13] - layerY2;
      }

      if (var18 < 0) {
         var18 = constants[2];
      }

      if (GameData2.currentCell == constants[36] && GameData2.currentCell == constants[37]) {
         rowYC += var18;
      }

      if (layoutType >= constants[1] && layoutType <= constants[21]) {
         rowYD += var18;
      }

      bgBottomY += var18;
      baseOffset += var18;
      layerY2 += var18;
      rowYA += var18;
      rowYB += var18;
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
      } catch (Exception var1) {
      }

   }

   @Override
   protected final void paint(Graphics var1) {
      try {
         this.graphicsWrapper.graphics = var1;
         if (activeScreen != null && !paused) {
            activeScreen.paint(this.graphicsWrapper);
            this.graphicsWrapper.setClip(constants[2], constants[2], screenWidth, screenHeight);
         }

         this.graphicsWrapper.translate(-this.graphicsWrapper.getTranslateX(), -this.graphicsWrapper.getTranslateY());
         this.graphicsWrapper.setClip(constants[2], constants[2], screenWidth, screenHeight);
         Banner.paint(this.graphicsWrapper);
         if (screen != null) {
            screen.paint(this.graphicsWrapper);
         } else if (listMenu.visible) {
            listMenu.paint(this.graphicsWrapper);
         }

         World.paintOverlay(this.graphicsWrapper);
         if (timeLeft <= 0) {
            return;
         }

         FrameRenderer.drawFramedRect(constants[46], screenHeight - constants[47], screenWidth - constants[10], constants[48], this.graphicsWrapper);
         this.graphicsWrapper.drawRegion(hudImage, constants[2], (frameCounter % constants[13]) << constants[18], constants[22], constants[22], constants[2], centerX, screenHeight - constants[49], constants[13]);
         BitmapFont.statusFont.drawString(this.graphicsWrapper, new StringBuilder(fpsPrefix).append(timeLeft).append("").toString(), centerX, screenHeight - constants[50], constants[1]);
      } catch (Exception var2) {
      }

   }

   private static void initImages() {
      if (!noImages) {
         frameImage = new Image[constants[13]];

         for(int var0 = constants[2]; var0 < constants[13]; ++var0) {
            frameImage[var0] = loadImage(new StringBuilder(frameImagePrefix).append(var0).append(imageSuffix).toString());
         }

         tapXs = new int[constants[1]];
         tapYs = new int[constants[1]];
         tapSlots = new int[constants[1]];
         tapSlots[constants[2]] = tapSlots[constants[0]] = constants[9];
      }

   }

   public static void drawStatusBar(int var0, int var1, ScaledGraphics var2, boolean var3) {
      int var4 = frameCounter % constants[13];
      var2.drawRegion(hudImage, constants[2], var4 << constants[18], constants[22], constants[22], constants[2], var0, var1, constants[13]);
   }

   public static void showWarning(String var0) {
      dialog.mode = constants[51];
      dialog.setup(var0, null, null, null);
      screen = dialog;
      dialog.modal = constants[0] != 0;
   }

   public final void advanceAnimations() {
      if (!noImages) {
         for(int var1 = constants[2]; var1 < constants[1]; ++var1) {
            if (this.touchFrame[var1] != constants[9]) {
               this.touchFrame[var1] += constants[0];
               if (this.touchFrame[var1] >= constants[8]) {
                  this.touchFrame[var1] = constants[9];
               }

               if (var1 == 0) {
                  this.touchX[var1] -= constants[0];
               } else {
                  this.touchX[var1] += constants[0];
               }

               this.touchY[var1] -= constants[0];
            }
         }
      }

   }

   public static void showStartPrompt() {
      dialog.mode = constants[51];
      dialog.setup(EncodedStrings.busyText, null, null, null);
      screen = dialog;
      dialog.modal = constants[0] != 0;
   }

   public static void submitScore(int var0) {
      String var1;
      var1 = urlBase + GameMidlet.host + ":" + GameMidlet.port;
      if (usePropertyKeys) {
         if (!useAltUrl) {
            var1 = var1 + urlSuffixA;
         } else {
            var1 = var1 + urlSuffixB;
         }
      }

      ServerConnection.getInstance().connect(var1);
   }

   public static void showLabelDialog(String var0, int var1, Object var2) {
      dialog.setup(var0, null, new Label(EncodedStrings.okText, instance, var1, null, screenWidth / constants[1] - constants[38], screenHeight - constants[40]), null);
      screen = dialog;
   }

   @Override
   protected final void setPosition(int var1, int var2) {
      if (TrigTable.abs(var1 - dragStartX) >= constants[14] || TrigTable.abs(var2 - dragStartY) >= constants[14]) {
         isDragging = constants[2] != 0;
      }

      pointerX = var1;
      pointerY = var2;
      touchIndex += constants[0];
      if (touchIndex > constants[13]) {
         touchIndex = constants[2];
      }

      touchHistory[touchIndex] = new Bounds(var1, var2);
   }

   public static void showChoiceDialog(String var0, Label var1, Label var2) {
      dialog.setup(var0, var1, null, var2);
      screen = dialog;
   }

   public static boolean inPlayArea(int var0, int var1) {
      if (var0 < World.scrollX) {
         return constants[2] != 0;
      } else if (var0 > World.scrollX + World.viewWidth) {
         return constants[2] != 0;
      } else if (var1 < World.offsetY) {
         return constants[2] != 0;
      } else if (var1 > World.offsetY + World.viewHeight + constants[46]) {
         return constants[2] != 0;
      } else {
         return constants[0] != 0;
      }
   }

   public static void showPopup(String var0) {
      dialog.setup(var0, null, new Label(EncodedStrings.closeText, instance, constants[52], null), null);
      screen = dialog;
      dialog.modal = constants[0] != 0;
   }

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

   @Override
   protected final void setPadding(int var1) {
      lastKeyCode = constants[2];
      switch(var1) {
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

   public static boolean isPointerInBox(int var0, int var1, int var2, int var3) {
      if (!pointerPressed && !pointerDown) {
         return constants[2] != 0;
      } else if (pointerX >= var0 && pointerX <= var0 + var2 && pointerY >= var1 && pointerY <= var1 + var3) {
         return constants[0] != 0;
      } else {
         return constants[2] != 0;
      }
   }

   public static Image loadImage(String var0) {
      String var1;
      if (Analytics.resourceMode == constants[1]) {
         var1 = resPrefixA.concat(String.valueOf(var0));
      } else if (Analytics.resourceMode == constants[0]) {
         var1 = resPrefixB.concat(String.valueOf(var0));
      } else {
         var1 = "" + ScaledGraphics.pathPrefix + var0;
      }

      Image var2 = null;

      try {
         var2 = Image.createImage(var1);
      } catch (Exception var3) {
      }

      return var2;
   }

   public final void showTaggedDialog(String var1, String var2, short var3, String var4, String var5) {
      SyncVector var6;
      (var6 = new SyncVector()).addElement(var3);
      var6.addElement(var4);
      dialog.setup(var5, new Label(var1, this, constants[55], var6), null, new Label(var2, this, constants[52], null));
      screen = dialog;
   }

   public static void showStartPromptAlt() {
      for(int var0 = constants[2]; var0 < constants[27]; ++var0) {
         bullets[var0] = constants[2] != 0;
      }

      pointerDown = constants[2] != 0;
   }

   public static void clearPressed() {
      for(int var0 = constants[2]; var0 < constants[27]; ++var0) {
         keyPressed[var0] = constants[2] != 0;
      }

   }

   @Override
   protected final void setScroll(int var1, int var2) {
      pointerPressed = constants[0] != 0;
      isDragging = constants[0] != 0;
      lastInputTime = System.currentTimeMillis();
      dragStartX = var1;
      dragStartY = var2;
      pointerX = var1;
      pointerY = var2;
   }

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

   public static GameScreen getInstance() {
      if (instance == null) {
         instance = new GameScreen();
      }

      return instance;
   }

   public final void pause() {
      paused = constants[2] != 0;
      this.needsReset = constants[0] != 0;
   }

   @Override
   protected final void setFrame(int var1) {
      lastInputTime = System.currentTimeMillis();
      if ((var1 >= constants[36] && var1 <= constants[41]) || (var1 >= constants[42] && var1 <= constants[43]) || var1 == constants[14] || var1 == constants[23] || var1 == constants[32] || var1 == constants[44]) {
         lastKeyCode = var1;
      }

      if (screen != null) {
         screen.onKey(var1);
         lastKeyCode = constants[2];
      } else {
         activeScreen.onResize(var1);
         switch(var1) {
         case -39:
         case -2:
            if (activeScreen instanceof World) {
               Unit.getInstance();
            }

            keyPressed[constants[23]] = constants[0] != 0;
            bullets[constants[23]] = constants[0] != 0;
            return;
         case -38:
         case -1:
            if (activeScreen instanceof World) {
               Unit.getInstance();
            }

            keyPressed[constants[1]] = constants[0] != 0;
            bullets[constants[1]] = constants[0] != 0;
            return;
         case -22:
         case -7:
            keyPressed[constants[32]] = constants[0] != 0;
            bullets[constants[32]] = constants[0] != 0;
            return;
         case -21:
         case -6:
            keyPressed[constants[25]] = constants[0] != 0;
            bullets[constants[25]] = constants[0] != 0;
            return;
         case -5:
         case 10:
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
            bullets[constants[8]] = constants[0] != 0;
            return;
         case -4:
            if (activeScreen instanceof World) {
               Unit.getInstance();
            }

            keyPressed[constants[21]] = constants[0] != 0;
            bullets[constants[21]] = constants[0] != 0;
            return;
         case -3:
            if (activeScreen instanceof World) {
               Unit.getInstance();
            }

            keyPressed[constants[18]] = constants[0] != 0;
            bullets[constants[18]] = constants[0] != 0;
            return;
         case 35:
            keyPressed[constants[24]] = constants[0] != 0;
            bullets[constants[24]] = constants[0] != 0;
            return;
         case 42:
            keyPressed[constants[14]] = constants[0] != 0;
            bullets[constants[14]] = constants[0] != 0;
            return;
         case 48:
            keyPressed[constants[2]] = constants[0] != 0;
            bullets[constants[2]] = constants[0] != 0;
            return;
         case 49:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active) {
               keyPressed[constants[0]] = constants[0] != 0;
               bullets[constants[0]] = constants[0] != 0;
            }

            return;
         case 50:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active && !World.isFrozen) {
               keyPressed[constants[1]] = constants[0] != 0;
               bullets[constants[1]] = constants[0] != 0;
            }

            return;
         case 51:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active) {
               keyPressed[constants[13]] = constants[0] != 0;
               bullets[constants[13]] = constants[0] != 0;
            }

            return;
         case 52:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active && !World.isFrozen) {
               keyPressed[constants[18]] = constants[0] != 0;
               bullets[constants[18]] = constants[0] != 0;
            }

            return;
         case 53:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active && !World.isFrozen) {
               keyPressed[constants[8]] = constants[0] != 0;
               bullets[constants[8]] = constants[0] != 0;
            }
            break;
         case 54:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active && !World.isFrozen) {
               keyPressed[constants[21]] = constants[0] != 0;
               bullets[constants[21]] = constants[0] != 0;
            }

            return;
         case 55:
            keyPressed[constants[15]] = constants[0] != 0;
            bullets[constants[15]] = constants[0] != 0;
            return;
         case 56:
            if (activeScreen == World.worldScreen && canMove && !ChatInput.getInstance().active && !World.isFrozen) {
               keyPressed[constants[23]] = constants[0] != 0;
               bullets[constants[23]] = constants[0] != 0;
            }

            return;
         case 57:
            keyPressed[constants[34]] = constants[0] != 0;
            bullets[constants[34]] = constants[0] != 0;
            return;
         default:
         }

      }
   }

   public static void showLabelChoice(String var0, int var1, Object var2, int var3, Object var4) {
      dialogTag.concat(String.valueOf(var3));
      dialog.setup(var0, new Label(EncodedStrings.selectText, instance, var1, var2), new Label("", instance, var1, var2), new Label(EncodedStrings.cancelText, instance, var3, var4));
      screen = dialog;
   }
    /** A dialog with a text and two buttons. */
    public static void showDialog(String text, Label first, Label second) {
        dialog.setup(text, null, first, second);
        screen = dialog;
    }
}

package game22;

import javax.microedition.lcdui.Image;

public final class GameMenu extends BattleHud implements Listener {
    private TextField nameField;
    private TextField passwordField;
    private TextField confirmPasswordField;
    private TextField emailField;
    private int focusIndex;
    private boolean mirrored;
    private static GameMenu instance;
    private int currentPos;
    private int targetPos;
    public static Image backgroundImage;
    private int frameIndex;
    private String[] textLines;
    private MenuItem leftScreen;
    private MenuItem normalScreen;
    private MenuItem pauseScreen;
    public static String defaultTitle;
    private String pendingName;

    private int velocityStep;
    private int velocity;
    private int offsetY24;
    private int bounceSpeed;
    private int cameraX;
    private int baseY;

    private MenuItem currentScreen;

    private static int[] numericConstants;
    private static String encodedTable;

    private static String nextScreenName;
    private static String emptyPrefix;
    private static String emptyItemLabel;
    private static String titleText;
    private static String exitMessage;
    private static String soundKey;
    private static String sessionKey;
    private static String itemLabel;
    private static String saveMessage;
    private static String secondaryLabel;

    public static boolean soundOn;

    private static String confirmMessage;
    private static String storeUrl;
    private static String profileKey;
    private static String helpUrl;

    private boolean extendedMenu;

    static {
        initStrings();
        initNumbers7();
        defaultTitle = titleText;
    }

    public GameMenu() {
        frameIndex = numericConstants[6];
        velocityStep = numericConstants[2];
        velocity = numericConstants[1];
        offsetY24 = numericConstants[7];
        bounceSpeed = numericConstants[4];
        mirrored = numericConstants[1] != 0;
        pendingName = "";
        instance = this;
        extendedMenu = numericConstants[1] != 0;
        LayoutState.layoutIndex = (byte)(System.currentTimeMillis() % 9);
        if (LayoutState.layoutIndex == numericConstants[8] || LayoutState.layoutIndex == numericConstants[9]) {
            LayoutState.layoutIndex = (byte)numericConstants[10];
        }
        SpriteTable.setEnabled(numericConstants[4] != 0);
        SpriteTable.tickCounter = numericConstants[11];
        if (ScreenManager.screenHeight > numericConstants[12]) {
            targetPos = ScreenManager.centerY - numericConstants[13];
        } else {
            targetPos = ScreenManager.centerY - numericConstants[14];
        }
        currentPos = numericConstants[0];
        cameraX = ScreenManager.screenWidth - numericConstants[15];
        if (cameraX < numericConstants[16]) {
            cameraX = numericConstants[16];
        }
        if (cameraX > numericConstants[17]) {
            cameraX = numericConstants[17];
        }
        this.baseY = ScreenManager.centerY - BattleHud.labelWidth - numericConstants[8];
        if (ScreenManager.screenHeight <= numericConstants[18]) {
            this.baseY = numericConstants[19];
        }
        nameField = new TextField();
        this.nameField.title = StringTable.userLabel;
        this.nameField.x = ScreenManager.centerX - numericConstants[19] - numericConstants[20];
        this.nameField.y = this.baseY;
        this.nameField.width = cameraX;
        this.nameField.height = BattleHud.labelWidth + numericConstants[2];
        this.nameField.focused = numericConstants[4] != 0;
        this.nameField.setInputMode(numericConstants[21]);
        TextField.midlet = GameMidlet.instance;
        TextField.host = GameCanvas2.instance;
        passwordField = new TextField();
        this.passwordField.title = StringTable.passwordLabel;
        this.passwordField.x = ScreenManager.centerX - numericConstants[19] - numericConstants[20];
        this.passwordField.y = this.baseY += numericConstants[22];
        this.passwordField.width = cameraX;
        this.passwordField.height = BattleHud.labelWidth + numericConstants[2];
        this.passwordField.focused = numericConstants[1] != 0;
        this.passwordField.setInputMode(numericConstants[2]);
        confirmPasswordField = new TextField();
        this.confirmPasswordField.title = StringTable.confirmLabel;
        this.confirmPasswordField.x = ScreenManager.centerX - numericConstants[19] - numericConstants[20];
        this.confirmPasswordField.y = this.baseY += numericConstants[22];
        this.confirmPasswordField.width = cameraX;
        this.confirmPasswordField.height = BattleHud.labelWidth + numericConstants[2];
        this.confirmPasswordField.focused = numericConstants[1] != 0;
        this.confirmPasswordField.setInputMode(numericConstants[2]);
        emailField = new TextField();
        this.emailField.title = emptyItemLabel;
        this.emailField.x = ScreenManager.centerX - numericConstants[19] - numericConstants[20];
        this.emailField.y = this.baseY += numericConstants[22];
        this.emailField.width = cameraX;
        this.emailField.height = BattleHud.labelWidth + numericConstants[2];
        this.emailField.focused = numericConstants[1] != 0;
        this.emailField.setInputMode(numericConstants[21]);
        mirrored = numericConstants[4] != 0;
        if (SlotMenu.savedUser != null) {
            if (SlotMenu.savedUser.startsWith(emptyPrefix)) {
                this.nameField.setText("");
                this.passwordField.setText("");
            } else {
                this.nameField.setText(SlotMenu.savedUser);
                this.passwordField.setText(SlotMenu.savedPass);
            }
        }
        focusIndex = numericConstants[1];
        normalScreen = new MenuItem(StringTable.loginLabel, this, numericConstants[23], null);
        leftScreen = new MenuItem(StringTable.mirrorOffLabel, this, numericConstants[24], null);
        pauseScreen = new MenuItem(StringTable.optionsLabel, this, numericConstants[25], null);
        new MenuItem(StringTable.exitLabel, this, numericConstants[26], null);   // Unused menu item
        if (!extendedMenu) {
            currentScreen = new MenuItem(StringTable.exitLabel, this, numericConstants[3], null);
            super.leftSlot = currentScreen;
        } else {
            currentScreen = new MenuItem(StringTable.logoutLabel, this, numericConstants[5], null);
            super.leftSlot = currentScreen;
        }
        if (ScreenManager.hasPointer && ScreenManager.screenWidth >= numericConstants[27]) {
            super.topSlot = null;
            super.rightSlot = normalScreen;
        } else {
            super.topSlot = normalScreen;
            super.rightSlot = nameField.inputHandler;
        }
    }

    private static void initStrings() {
        profileKey = unpackString(new byte[] {});
        nextScreenName = unpackString(new byte[] {});
        emptyItemLabel = unpackString(new byte[] {});
        emptyPrefix = unpackString(new byte[] {});
        soundKey = unpackString(new byte[] {});
        itemLabel = unpackString(new byte[] {});
        storeUrl = unpackString(new byte[] {});
        sessionKey = unpackString(new byte[] {51, -87, 31, -35, 118, 9, 78, 9, -73, 32, 0, -12});
        saveMessage = unpackString(new byte[] {});
        secondaryLabel = unpackString(new byte[] {});
        confirmMessage = unpackString(new byte[] {-51, 59, 92, 119, 114, 72, 67, 9, -22, -19, 98, -39, -7, -47, -20, -84, -96, 120, 22, 11, 67, 89, 21, 125, 33, 0, 50, 108, -22, -39, 67, 45, 79, 124, -43, 87, -35, 113, -24, -88, 20, 61, -34, -54, 106, 50, -101, -101, 74, 75, -45, -73, 48, -12, -75, -63, 92, 94, -110, -52, -110, 111, -26, 58, 118, -29, 11, 16, 48, -120, -68, 82, 38, 30, 21, -103, -65, 10, -59, -127, 20, 104, 34, -89, 78, -39, 85, 97, -93, 110, 25, -70, -41, 25, 10, 18, 76, 50, -115, 11, -128, 99, 38, 106, 32, 10, 2, 95, -42, -59, 15, 25, 28, 98, -127, -38, 112, -77, -10, -62, -106, -74, -2, -66, -108});
        helpUrl = unpackString(new byte[] {55, -84, 26, 38, -66, 63, -113, 21, 76, 107, 85, 110, -7, -45, 108, 119, -6, 112, -25, -11, 92, 110, 0, 127, 33, 46, -125, -71, 72, 2, 73, 86, -120, 48, 112, -58, -120, 88, 63, -73, -47, 79, 38, -62, 65, 54, -103, -42, -103, -52, -121, 99, -26, -11, -93, -122, 12, -67, 18, 4, 116, -50, 106});
        exitMessage = unpackString(new byte[] {});
        titleText = unpackString(new byte[] {});
        encodedTable = unpackString(new byte[] {
                74, -39, 75, 85, 5, -81, -29, -17, 32, -67,
                -61, -7, 107, 105, -49, -28, 95, -56, 127, -119,
                107, 56, -114, 1, 127, -115, 19, -37, 52, 100,
                -66, -9, -18, 125, -25, -71, -31, 11, -65, 20,
                -127, -32, -92, 36, -93, -119, 47, 74, -8, 104,
                22, 38, 90, -104, 46, -31, -100, 45, -77, -119,
                103, -39, 95, 26, 10, -64, -58, -42, -128, -40,
                30, -79, -32, -66, -125, -71, 43, 79, -113, 42,
                -97, -54, 63, -122, -80, 120, 12, -20, 48, 77,
                -45, -105, 59, 121, -65, -6, 123, -8, 102, -74,
                -97, 8, -66, 17, 13, -99, 35, 25, 84, 73,
                -17, -125, -6, 56, 86, 102, 25, 27, -99, 33,
                80, 20, -80, -25, -69, -103, 6, 23, -101, -104,
                6, 23, 0, -24, 94, -15, -120, 61, 67, 121,
                62, -23, 79, 106, 26, -92, -10, -58, 112, -59,
                14, -127, -16, -4, -109, -87, 27, -5, 5, 58,
                -81, 56, 100, 108, -96, 72, -2, 59, -64, 93,
                -29, -32, 75, 9, -81, 20, 127, -24, -106, -77,
                -48, 24, -82, 123, 16, -83, 51, 49, 123, 89,
                38, -79, 79, -40, 47, 47, 0, 40, -57, 123,
                96, -3, 0, 68, -7, -87, 15, -89, -38, 123,
                54, 6, 61, 58, -122, -63, -80, 56, -111, 46,
                -37, -7, -58, -119, -17, 120, -124, -8, -106, -120,
                62, -128, 78, 125, -93, -103, -8, 11, 12, 10,
                -65, 118, -99, -26, -112, 46, 66, -95, -48, -113,
                49, -126, 59, 4, -119, -105, 104, 24, -117, -124,
                5, -58, 123, 96});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String unpackString(byte[] data) {
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        int i;
        for (i = 0; i < len; i++) {
            decoded[i] = (byte)((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int check = 0;
        for (i = 0; i < len; i++) {
            check = check * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        int expected = (data[len] & 0xFF) << 8 | data[len + 1] & 0xFF;
        if (check != expected) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public final void activate() {
        if (RMS.readRecord(profileKey) == null) {
            RMS.writeRecord(profileKey, SlotMenu.buildConfigString());
        }
        currentPos = numericConstants[0];
        extendedMenu = numericConstants[1] != 0;
        SpriteTable.cachedHeight = ScreenManager.screenHeight;
        if (ScreenManager.layoutMode == numericConstants[2]) {
            ScreenManager.loadLayout(numericConstants[1]);
        } else {
            ScreenManager.loadLayout(LayoutState.layoutIndex);
        }
        super.activate();
        if (SpriteTable.pendingImage != null) {
            SpriteTable.pendingImage = null;
        }
        if (ScreenManager.messageBox != null) {
            ScreenManager.messageBox = new ItemMenu();
        }
        ScreenManager.isDemo = numericConstants[1] != 0;
        currentScreen = new MenuItem(StringTable.exitLabel, this, numericConstants[3], null);
        super.leftSlot = currentScreen;
        SpriteTable.spriteList.removeAllElements();
    }

    @Override
    public final void reset() {
        super.reset();
    }

    // Packs every four chars of the decoded table into one int constant.
    private static void initNumbers7() {
        String s = encodedTable;
        int len = s.length() / 4;
        numericConstants = new int[len];
        for (int i = 0; i < len; i++) {
            numericConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                               | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void onExit() {
        if ((SpriteTable.tickCounter = SpriteTable.tickCounter + numericConstants[4]) > ScreenManager.screenWidth * numericConstants[21] + numericConstants[11]) {
            SpriteTable.tickCounter = numericConstants[11];
        }
        nameField.update();
        passwordField.update();
        if (extendedMenu) {
            confirmPasswordField.update();
            emailField.update();
        }
        if (targetPos != currentPos) {
            currentPos += targetPos - currentPos >> numericConstants[4];
        }
        if (ScreenManager.hasPointer) {
            super.topSlot = null;
            if (extendedMenu) {
                super.rightSlot = pauseScreen;
            } else {
                super.rightSlot = normalScreen;
            }
        } else if (extendedMenu) {
            super.topSlot = pauseScreen;
        } else if (focusIndex == numericConstants[2]) {
            super.topSlot = leftScreen;
            if (mirrored) {
                super.topSlot.label = StringTable.mirrorOnLabel;
            } else {
                super.topSlot.label = StringTable.mirrorOffLabel;
            }
        } else {
            super.topSlot = normalScreen;
        }
        if (velocity >= 0) {
            offsetY24 += bounceSpeed * velocity;
            velocity += bounceSpeed * velocityStep;
            if (velocity <= 0) bounceSpeed = -bounceSpeed;
            if (offsetY24 > 0) {
                bounceSpeed = -bounceSpeed;
                velocity -= numericConstants[2] * velocityStep;
            }
        }
        if (frameIndex >= 0 && ScreenManager.frameTick % numericConstants[11] == 0) {
            frameIndex += numericConstants[4];
            if (frameIndex >= StringTable.cycleTexts.length) frameIndex = numericConstants[1];
            textLines = (BitmapFont.outlineFont).wrapLines(StringTable.cycleTexts[frameIndex], ScreenManager.screenWidth - numericConstants[28]);
        }
    }

    @Override
    public final void handleInput() {
        if (ScreenManager.sceneDirty[numericConstants[2]]) {
            focusIndex -= numericConstants[4];
            if (focusIndex < 0) focusIndex = numericConstants[21];
        } else if (ScreenManager.sceneDirty[numericConstants[40]]) {
            focusIndex += numericConstants[4];
            if (focusIndex > numericConstants[21]) focusIndex = numericConstants[1];
        }
        if (ScreenManager.sceneDirty[numericConstants[2]] || ScreenManager.sceneDirty[numericConstants[40]]) {
            ScreenManager.resetKeys();
            if (focusIndex == numericConstants[4]) {
                this.nameField.focused = numericConstants[1] != 0;
                this.passwordField.focused = numericConstants[4] != 0;
                this.confirmPasswordField.focused = numericConstants[1] != 0;
                this.emailField.focused = numericConstants[1] != 0;
                super.rightSlot = passwordField.inputHandler;
            } else if (focusIndex == 0) {
                this.nameField.focused = numericConstants[4] != 0;
                this.passwordField.focused = numericConstants[1] != 0;
                this.confirmPasswordField.focused = numericConstants[1] != 0;
                this.emailField.focused = numericConstants[1] != 0;
                super.rightSlot = nameField.inputHandler;
            } else {
                this.nameField.focused = numericConstants[1] != 0;
                this.passwordField.focused = numericConstants[1] != 0;
                if (extendedMenu) {
                    if (focusIndex == numericConstants[2]) {
                        this.confirmPasswordField.focused = numericConstants[4] != 0;
                        this.emailField.focused = numericConstants[1] != 0;
                        super.rightSlot = confirmPasswordField.inputHandler;
                    } else if (focusIndex == numericConstants[21]) {
                        this.emailField.focused = numericConstants[4] != 0;
                        this.confirmPasswordField.focused = numericConstants[1] != 0;
                        super.rightSlot = emailField.inputHandler;
                    }
                }
            }
        }
        if (ScreenManager.anyPressed) {
            if (ScreenManager.isPointerInRect(nameField.x, nameField.y, nameField.width, nameField.height)) {
                focusIndex = numericConstants[1];
            } else if (ScreenManager.isPointerInRect(passwordField.x, passwordField.y, passwordField.width, passwordField.height)) {
                focusIndex = numericConstants[4];
            } else {
                if (extendedMenu) {
                    if (ScreenManager.isPointerInRect(confirmPasswordField.x, confirmPasswordField.y, confirmPasswordField.width, confirmPasswordField.height)) {
                        focusIndex = numericConstants[2];
                    } else if (ScreenManager.isPointerInRect(emailField.x, emailField.y, emailField.width, emailField.height)) {
                        focusIndex = numericConstants[21];
                    }
                } else if (ScreenManager.isPointerInRect(nameField.x - numericConstants[19], ScreenManager.centerY + numericConstants[28], numericConstants[13], numericConstants[19])) {
                    mirrored = !mirrored ? (numericConstants[4] & 1) != 0 : (numericConstants[1] & 1) != 0;
                }
                focusIndex = numericConstants[2];
            }
        }
        super.handleInput();
        ScreenManager.resetKeys();
    }

    @Override
    public final void render(ScaledGraphics g) {
        g.setColor(numericConstants[1]);
        g.fillRect(numericConstants[1], numericConstants[1], ScreenManager.screenWidth, ScreenManager.screenHeight);
        int logoY = this.nameField.y - numericConstants[29];
        if (ScreenManager.screenHeight <= numericConstants[30]) {
            logoY += 5;
        }
        if (ScreenManager.screen == null) {
            if (extendedMenu) {
                WidgetRenderer.drawPanel(ScreenManager.centerX - numericConstants[31], this.nameField.y - numericConstants[32], numericConstants[33], numericConstants[34], g);
            } else {
                WidgetRenderer.drawPanel(ScreenManager.centerX - numericConstants[31], this.nameField.y - numericConstants[32], numericConstants[33], numericConstants[35], g);
            }
            if (ScreenManager.screenHeight > numericConstants[18] && backgroundImage != null) {
                g.drawImage(backgroundImage, ScreenManager.centerX, logoY - numericConstants[2], numericConstants[21]);
            }
            nameField.drawField(g);
            passwordField.drawField(g);
            if (extendedMenu) {
                confirmPasswordField.drawField(g);
                emailField.drawField(g);
            }
            g.setClip(numericConstants[1], numericConstants[1], ScreenManager.screenWidth, ScreenManager.screenHeight);
            if (ScreenManager.screenWidth > numericConstants[12]) {
                if (nameField.getText().equals("")) {
                    if (!nameField.focused) {
                        (BitmapFont.normalFont).drawString(g, StringTable.userLabel, nameField.x + numericConstants[8],
                                nameField.y + numericConstants[36], numericConstants[1]);
                    } else {
                        (BitmapFont.activeFont).drawString(g, StringTable.userLabel, nameField.x + numericConstants[8],
                                nameField.y + numericConstants[36], numericConstants[1]);
                    }
                }
                if (passwordField.getText().equals("")) {
                    if (!passwordField.focused) {
                        (BitmapFont.normalFont).drawString(g, StringTable.passwordLabel, passwordField.x + numericConstants[8],
                                passwordField.y + numericConstants[36], numericConstants[1]);
                    } else {
                        (BitmapFont.activeFont).drawString(g, StringTable.passwordLabel, passwordField.x + numericConstants[8],
                                passwordField.y + numericConstants[36], numericConstants[1]);
                    }
                }
                if (extendedMenu) {
                    if (confirmPasswordField.getText().equals("")) {
                        if (!confirmPasswordField.focused) {
                            (BitmapFont.normalFont).drawString(g, StringTable.confirmLabelWide, confirmPasswordField.x + numericConstants[8],
                                    confirmPasswordField.y + numericConstants[36], numericConstants[1]);
                            (BitmapFont.normalFont).drawString(g, StringTable.passwordLabel, confirmPasswordField.x + numericConstants[37],
                                    confirmPasswordField.y + numericConstants[36], numericConstants[1]);
                        } else {
                            (BitmapFont.activeFont).drawString(g, StringTable.confirmLabelWide, confirmPasswordField.x + numericConstants[8],
                                    confirmPasswordField.y + numericConstants[36], numericConstants[1]);
                            (BitmapFont.activeFont).drawString(g, StringTable.passwordLabel, confirmPasswordField.x + numericConstants[37],
                                    confirmPasswordField.y + numericConstants[36], numericConstants[1]);
                        }
                    }
                    if (emailField.getText().equals("")) {
                        if (!emailField.focused) {
                            (BitmapFont.normalFont).drawString(g, itemLabel, emailField.x + numericConstants[8],
                                    emailField.y + numericConstants[8], numericConstants[1]);
                        } else {
                            (BitmapFont.activeFont).drawString(g, itemLabel, emailField.x + numericConstants[8],
                                    emailField.y + numericConstants[8], numericConstants[1]);
                        }
                    }
                }
            } else {
                if (nameField.getText().equals("")) {
                    (BitmapFont.normalFont).drawString(g, StringTable.userLabelShort, nameField.x - numericConstants[22],
                            nameField.y + numericConstants[36], numericConstants[1]);
                }
                if (passwordField.getText().equals("")) {
                    (BitmapFont.normalFont).drawString(g, StringTable.passLabelShort, passwordField.x - numericConstants[22],
                            passwordField.y + numericConstants[36], numericConstants[1]);
                }
                if (extendedMenu) {
                    (BitmapFont.normalFont).drawString(g, StringTable.confirmLabelShort, confirmPasswordField.x - numericConstants[22],
                            confirmPasswordField.y - numericConstants[4], numericConstants[1]);
                    (BitmapFont.normalFont).drawString(g, StringTable.passLabelShort, confirmPasswordField.x - numericConstants[22],
                            confirmPasswordField.y + numericConstants[38], numericConstants[1]);
                    (BitmapFont.normalFont).drawString(g, itemLabel, emailField.x - numericConstants[22],
                            emailField.y + numericConstants[8], numericConstants[1]);
                }
            }
        } else if (textLines != null) {
            for (int i = numericConstants[1]; i < textLines.length; i++) {
                (BitmapFont.outlineFont).drawOutlined(g, textLines[i], ScreenManager.screenWidth / numericConstants[2],
                        nameField.y - numericConstants[32] + i * numericConstants[39],
                        numericConstants[2], BitmapFont.activeFont);
            }
        }
        super.render(g);
    }

    public static GameMenu getInstance() {
        return instance;
    }

    public final void restart(boolean clearText) {
        extendedMenu = numericConstants[4] != 0;
        currentPos = numericConstants[0];
        SpriteTable.cachedHeight = ScreenManager.screenHeight;
        if (ScreenManager.layoutMode == numericConstants[2]) {
            ScreenManager.loadLayout(numericConstants[1]);
        } else {
            ScreenManager.loadLayout(LayoutState.layoutIndex);
        }
        super.activate();
        if (SpriteTable.pendingImage != null) {
            SpriteTable.pendingImage = null;
        }
        if (ScreenManager.messageBox != null) {
            ScreenManager.messageBox = new ItemMenu();
        }
        ScreenManager.isDemo = numericConstants[1] != 0;
        currentScreen = new MenuItem(nextScreenName, this, numericConstants[5], null);
        super.leftSlot = currentScreen;
    }

    private void showScore(String user) {
        GameMidlet.url = GameMidlet.linkTargets[numericConstants[1]];
        ScreenManager.showCommand(StringTable.commandConnecting);
        ScreenManager.sendStatus(numericConstants[21]);
        ScreenManager.showCommand(StringTable.commandLogin);
        NetworkSender.getInstance().sendLoginInfo();
        NetworkSender.getInstance().sendThreeStrings(user, passwordField.getText(), emailField.getText());
    }

    private static void saveSound(boolean on) {
        ScreenManager.isDemo = on;
        RMS.writeInt(soundKey, on ? numericConstants[4] : numericConstants[2]);
    }

    @Override
    public final void handle(int type, Object data) {
        switch (type) {
            case 1005:
                ScreenManager.showDialogWithButtons(StringTable.confirmTitle,
                        new MenuItem(saveMessage, this, numericConstants[46], null),
                        new MenuItem(secondaryLabel, this, numericConstants[47], null));
                return;
            case 2005:
                ScreenManager.showDialogWithButtons(exitMessage,
                        new MenuItem(StringTable.loginLabel, this, numericConstants[53], null),
                        new MenuItem(StringTable.cancelLabel, ScreenManager.instance, numericConstants[49], null));
                return;
            case 1006:
                ScreenManager.showDialogWithButtons(StringTable.quitTitle,
                        new MenuItem(StringTable.okLabel, this, numericConstants[48], null),
                        new MenuItem(StringTable.cancelLabel, ScreenManager.getInstance(), numericConstants[49], null));
                return;
            case 1004:
                SyncVector itemList = new SyncVector();
                int soundFlag = RMS.readInt(sessionKey);
                if (!ScreenManager.hasPointer) {
                    if (soundFlag == numericConstants[4]) {
                        itemList.addElement(new MenuItem(StringTable.soundOnLabel, this, numericConstants[42], null));
                    } else {
                        itemList.addElement(new MenuItem(StringTable.soundOffLabel, this, numericConstants[43], null));
                    }
                }
                itemList.addElement(new MenuItem(StringTable.helpLabel, this, numericConstants[44], null));
                if (ScreenManager.currentScene == this) {
                    itemList.addElement(new MenuItem(StringTable.adminLabel, this, numericConstants[45], null));
                }
                ScreenManager.messageBox.setItems(itemList);
                return;
            case 1009:
                RMS.clearAll();
                return;
            case 3000:
                saveSound(numericConstants[1] != 0);
                ScreenManager.clearInputs();
                return;
            case 3001:
                saveSound(numericConstants[4] != 0);
                ScreenManager.clearInputs();
                return;
            case 2004:
                ScreenManager.textPanel.showPrompt(StringTable.sayingText,
                        new MenuItem(StringTable.loginLabel, this, numericConstants[52], null),
                        numericConstants[1]);
                return;
            case 200422:
                ScreenManager.showInfo(StringTable.pairKey(StringTable.messageFormat, pendingName));
                return;
            case 2002:
                if (nameField.getText().equals("")) {
                    ScreenManager.showInfo(StringTable.msgEnterUser);
                    return;
                }
                char[] chars = nameField.getText().toCharArray();
                for (int i = numericConstants[1]; i < chars.length; i++) {
                    if (!TextField.isAllowedChar(chars[i])) {
                        ScreenManager.showInfo(StringTable.invalidCharMessage);
                        return;
                    }
                }
                if (passwordField.getText().equals("")) {
                    ScreenManager.showInfo(StringTable.msgEnterPass);
                    return;
                }
                if (confirmPasswordField.getText().equals("")) {
                    ScreenManager.showInfo(StringTable.msgEnterConfirm);
                    return;
                }
                confirmPasswordField.getText().equals("");
                if (nameField.getText().length() < numericConstants[8]) {
                    ScreenManager.showInfo(StringTable.msgShortPass);
                    return;
                }
                if (!passwordField.getText().equals(confirmPasswordField.getText())) {
                    ScreenManager.showInfo(StringTable.msgPassMismatch);
                    return;
                }
                if (!emailField.getText().equals("")) {
                    ScreenManager.dialog.showChoices(StringTable.nameParts[numericConstants[1]] + " "
                                    + nameField.getText() + ", " + StringTable.nameParts[numericConstants[4]],
                            new MenuItem(StringTable.okLabel, this, numericConstants[50], null),
                            null,
                            new MenuItem(StringTable.cancelLabel, ScreenManager.instance, numericConstants[49], null));
                    ScreenManager.screen = ScreenManager.dialog;
                } else {
                    ScreenManager.showDialogWithButtons(confirmMessage,
                            new MenuItem(StringTable.registerLabel, this, numericConstants[51], null),
                            new MenuItem(StringTable.cancelLabel, ScreenManager.instance, numericConstants[49], null));
                }
                return;
            case 20051:
                SpriteTable.getTitleScreen().activate();
                return;
            case 200421:
                ScreenManager.clearInputs();
                String name = pendingName;
                GameMidlet.url = GameMidlet.linkTargets[numericConstants[1]];
                ScreenManager.showCommand(StringTable.commandConnecting);
                ScreenManager.sendStatus(numericConstants[4]);
                ScreenManager.showCommand(StringTable.startText);
                NetworkSender.getInstance().sendStringB(name);
                return;
            case 2001:
                if (mirrored) {
                    mirrored = numericConstants[1] != 0;
                } else {
                    mirrored = numericConstants[4] != 0;
                }
                return;
            case 4001:
                showScore(nameField.getText());
                return;
            case 20041:
                pendingName = ScreenManager.textPanel.input.getText()
                                .toString();
                ScreenManager.clearInputs();
                if (pendingName.equals("")) {
                    ScreenManager.showInfo(StringTable.msgEnterUser);
                    return;
                }
                ScreenManager.showDialogWithButtons(StringTable.deleteConfirmTitle,
                        new MenuItem(StringTable.deleteLabel, this, numericConstants[55], null),
                        new MenuItem(StringTable.cancelLabel, this, numericConstants[56], null));
                return;
            case 2000:
                if (!nameField.getText().equals("") && !passwordField.getText().equals("")) {
                    SlotMenu.pendingUser = nameField.getText();
                    SlotMenu.pendingPass = passwordField.getText();
                }
                ScreenManager.sceneOverlay.close();
                return;
            case 1002:
                extendedMenu = numericConstants[4] != 0;
                this.confirmPasswordField.focused = numericConstants[1] != 0;
                this.emailField.focused = numericConstants[1] != 0;
                this.passwordField.focused = numericConstants[1] != 0;
                this.nameField.focused = numericConstants[4] != 0;
                super.rightSlot = nameField.inputHandler;
                super.leftSlot = new MenuItem(StringTable.logoutLabel, this, numericConstants[41], null);
                return;
            case 10061:
                ScreenManager.clearInputs();
                MainMenuScreen.saveRecord(numericConstants[6]);
                GameMidlet.instance.notifyDestroyed();
                return;
            case 10041:
                RMS.writeInt(sessionKey, numericConstants[1]);
                ScreenManager.showWithData(StringTable.settingSavedMessage, numericConstants[54], null);
                return;
            case 10042:
                RMS.writeInt(sessionKey, numericConstants[4]);
                ScreenManager.showWithData(StringTable.settingSavedMessage, numericConstants[54], null);
                return;
            case 4000:
                showScore(nameField.getText());
                return;
            case 1003:
                try {
                    GameMidlet.instance.platformRequest(storeUrl);
                } catch (Exception ex) {
                    return;
                }
                return;
            case 10021:
                extendedMenu = numericConstants[1] != 0;
                this.confirmPasswordField.focused = numericConstants[1] != 0;
                this.passwordField.focused = numericConstants[1] != 0;
                this.nameField.focused = numericConstants[4] != 0;
                super.rightSlot = nameField.inputHandler;
                super.leftSlot = currentScreen;
                return;
            case 20052:
                GameMidlet.openUrl(helpUrl);
                return;
            case 2003:
                GameMidlet.openUrl(helpUrl);
                return;
        }
    }

    @Override
    public final void onResize(int key) {
        if (nameField.focused) {
            nameField.handleKey(key);
        } else if (passwordField.focused) {
            passwordField.handleKey(key);
        } else if (extendedMenu && confirmPasswordField.focused) {
            confirmPasswordField.handleKey(key);
        } else if (extendedMenu && emailField.focused) {
            emailField.handleKey(key);
        }
        super.onResize(key);
    }

}

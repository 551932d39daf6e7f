/*
 * Runs an account menu with a name field, a password field and two more input fields; the last two
 * are updated, painted and given keys only while hasSaveData is true. The static block decodes the
 * strings and unpacks constTable before any instance is built, and every position, flag and event
 * id below is read from that table. The constructor lays out the fields and the MenuItems. enter
 * or resetMenu reset the state and load a background stage. Each frame onRefresh animates and
 * picks the soft-key items, handleInput moves focus, and render draws. Chosen MenuItems call back
 * into onEvent with the id they were built with.
 */
package game3;

import javax.microedition.lcdui.Image;

/**
 * Serves as the listener for every MenuItem it creates. Passing this to a MenuItem constructor
 * routes that item's id back to onEvent.
 */
public final class GameMenuScreen extends BattleScreen2 implements Listener
{
    /**
     * Static and shared by all instances. render skips the logo while this is null.
     */
    public static Image logoImage;
    private InputField newGameItem;
    private InputField continueItem;
    private InputField optionsItem;
    private InputField exitItem;
    /**
     * Selects which field gets focus in handleInput. It wraps between zero and constTable[21], and
     * onRefresh also reads it to choose the top soft-key item.
     */
    private int cursorIndex;
    private MenuItem bottomItemAnim;
    private MenuItem loopAnim;
    /**
     * Holds the item that 10021 puts back into frontUnit. enter and the constructor replace it.
     */
    private MenuItem currentAnim;
    private MenuItem defaultAnim;
    /**
     * Switches the third and fourth fields in and out of update, paint, key handling and password
     * validation. The bevel frame in render also takes its taller height from this flag.
     */
    private boolean hasSaveData;
    private int itemBaseY;
    /**
     * A negative value stops the tip rotation in onRefresh, and tipLines then stays as it was.
     */
    private int tipIndex;
    private String[] tipLines;
    private boolean musicOn;
    /**
     * displayY eases toward this target in onRefresh. The constructor chooses between two offsets
     * from the screen centre, depending on the screen height.
     */
    private int targetY;
    private int scrollX;
    /**
     * Used only as a multiplier on the bob velocity in onRefresh.
     */
    private int screenState;
    private int displayY;
    public static boolean debugMode = false;
    /**
     * The bob block in onRefresh runs only while this is zero or above. Once it goes negative, the
     * animation stops for good.
     */
    private int bobVelocity;
    private int bobOffset;
    private int bobSpeed;
    /**
     * Shown by event 2002 when the fourth field is empty.
     */
    private static String confirmMessage;
    private static String requestText;
    private static String dialogMessage;
    private static String titleText;
    public static String menuTitle;
    /**
     * Set by each constructor call, so getInstance returns the most recently built screen.
     */
    private static GameMenuScreen instance;
    /**
     * Filled by event 20041 from the input panel, then sent by 200421 or shown by 200422.
     */
    private String inputText;

    static {
        // Order matters here: initConstants parses packedConstants, which initStrings sets.
        // Swapping the two calls would make initConstants read a null string.
        initStrings();
        initConstants();
        menuTitle = titleText;
    }

    /**
     * Builds the screen from constTable values. It picks a background stage from the clock:
     * currentTimeMillis modulo 9 gives 0 to 8, and two listed values are mapped to constTable[10].
     * It then sizes and stacks four InputFields, pre-fills the first two from LevelMenu when a
     * stored name exists, and creates the soft-key MenuItems.
     */
    public GameMenuScreen()
    {
        this.musicOn = constTable[1] != 0;
        this.hasSaveData = constTable[1] != 0;
        this.tipIndex = constTable[6];
        this.screenState = constTable[2];
        this.bobVelocity = constTable[1];
        this.bobOffset = constTable[7];
        this.bobSpeed = constTable[4];
        this.inputText = "";
        // Registered before any later work, so getInstance returns this screen as soon as the
        // constructor has run.
        instance = this;
        this.hasSaveData = constTable[1] != 0;
        // random menu background stage, some values are replaced
        if((GameState.menuStage = (byte)(System.currentTimeMillis() % 9)) == constTable[8] || GameState.menuStage == constTable[9])
            GameState.menuStage = (byte)constTable[10];
        World.setActive(constTable[4] != 0);
        World.scrollOffset = constTable[11];
        // On taller screens the target sits at halfHeight minus constTable[13], and otherwise at
        // halfHeight minus constTable[14].
        if(MainCanvas.screenHeight > constTable[12])
            targetY = MainCanvas.halfHeight - constTable[13];
        else
            targetY = MainCanvas.halfHeight - constTable[14];
        displayY = constTable[0];
        // The field width follows the screen width but is clamped into the range from
        // constTable[16] to constTable[17], with the upper bound checked last.
        scrollX = MainCanvas.screenWidth - constTable[15];
        if(scrollX < constTable[16]) scrollX = constTable[16];
        if(scrollX > constTable[17]) scrollX = constTable[17];
        // Short screens override the computed top of the first field with the fixed value
        // constTable[19].
        itemBaseY = MainCanvas.halfHeight - BattleScreen2.centerX - constTable[8];
        if(MainCanvas.screenHeight <= constTable[18])
            itemBaseY = constTable[19];
        newGameItem = new InputField();
        newGameItem.title = StringTable.userNameLabel;
        newGameItem.left = MainCanvas.halfWidth - constTable[19] - constTable[20];
        newGameItem.top = itemBaseY;
        newGameItem.width = scrollX;
        newGameItem.height = BattleScreen2.centerX + constTable[2];
        newGameItem.focused = constTable[4] != 0;
        newGameItem.setInputMode(constTable[21]);
        // These are static fields of InputField, so this assignment affects every InputField, not
        // just the ones built here.
        InputField.midlet = GameMidlet.instance;
        InputField.sharedState = MainMenu.instance;
        continueItem = new InputField();
        continueItem.title = StringTable.passwordLabel;
        continueItem.left = MainCanvas.halfWidth - constTable[19] - constTable[20];
        // The += writes back into itemBaseY, so each later field sits constTable[22] below the
        // previous one. itemBaseY ends at the fourth field's top.
        continueItem.top = itemBaseY += constTable[22];
        continueItem.width = scrollX;
        continueItem.height = BattleScreen2.centerX + constTable[2];
        continueItem.focused = constTable[1] != 0;
        continueItem.setInputMode(constTable[2]);
        optionsItem = new InputField();
        optionsItem.title = StringTable.confirmTitle;
        optionsItem.left = MainCanvas.halfWidth - constTable[19] - constTable[20];
        optionsItem.top = itemBaseY += constTable[22];
        optionsItem.width = scrollX;
        optionsItem.height = BattleScreen2.centerX + constTable[2];
        optionsItem.focused = constTable[1] != 0;
        optionsItem.setInputMode(constTable[2]);
        exitItem = new InputField();
        exitItem.title = exitItemTitle;
        exitItem.left = MainCanvas.halfWidth - constTable[19] - constTable[20];
        exitItem.top = itemBaseY += constTable[22];
        exitItem.width = scrollX;
        exitItem.height = BattleScreen2.centerX + constTable[2];
        exitItem.focused = constTable[1] != 0;
        exitItem.setInputMode(constTable[21]);
        musicOn = constTable[4] != 0;
        // A stored name that starts with ignoredNamePrefix leaves both fields blank. Any other
        // stored name restores the name and its password.
        if(LevelMenu.userName != null)
            if(LevelMenu.userName.startsWith(ignoredNamePrefix))
            {
                newGameItem.setText("");
                continueItem.setText("");
            } else
            {
                newGameItem.setText(LevelMenu.userName);
                continueItem.setText(LevelMenu.password);
            }
        cursorIndex = constTable[1];
        defaultAnim = new MenuItem(StringTable.okText, this, constTable[23], null);
        loopAnim = new MenuItem(StringTable.toggleOffText, this, constTable[24], null);
        bottomItemAnim = new MenuItem(StringTable.registerText, this, constTable[25], null);
        new MenuItem(StringTable.menuText, this, constTable[26], null);
        if(!hasSaveData)
            frontUnit = currentAnim = new MenuItem(StringTable.menuText, this, constTable[3], null);
        else
            frontUnit = currentAnim = new MenuItem(StringTable.backText, this, constTable[5], null);
        // On touch screens at least constTable[27] wide, the top slot is left empty and the back
        // slot gets defaultAnim. Otherwise defaultAnim goes to the top slot and the back slot
        // shows the name field's ticker.
        if(MainCanvas.hasTouch && MainCanvas.screenWidth >= constTable[27])
        {
            topUnit = null;
            super.backUnit = defaultAnim;
        } else
        {
            topUnit = defaultAnim;
            super.backUnit = newGameItem.ticker;
        }
    }

    @Override
    public final void enter() {
        if(RMS.read(codeKey) == null)
            RMS.write(codeKey, LevelMenu.generateCode());
        displayY = constTable[0];
        hasSaveData = constTable[1] != 0;
        World.viewHeight = MainCanvas.screenHeight;
        // When the current stage equals constTable[2], stage constTable[1] is loaded instead of
        // the random menu stage.
        if(MainCanvas.currentStage == constTable[2])
            MainCanvas.loadStage(constTable[1]);
        else
            MainCanvas.loadStage(GameState.menuStage);
        super.enter();
        if(World.pendingObject != null)
            World.pendingObject = null;
        // The message box is replaced with a fresh MenuList only when one already exists; a null
        // box stays null.
        if(MainCanvas.messageBox != null)
            MainCanvas.messageBox = new MenuList();
        MainCanvas.fastMode = constTable[1] != 0;
        // Rebuilt on every entry, so currentAnim, which event 10021 restores, is the item from the
        // latest entry.
        frontUnit = currentAnim = new MenuItem(StringTable.menuText, this, constTable[3], null);
        World.objects.removeAllElements();
    }

    @Override
    public final void onTick()
    {
        super.onTick();
    }

    @Override
    public final void onRefresh() {
        // The scroll offset grows by constTable[4] each frame. Once it passes screenWidth times
        // constTable[21] plus constTable[11], it jumps back to constTable[11].
        if((World.scrollOffset += constTable[4]) > MainCanvas.screenWidth * constTable[21] + constTable[11])
            World.scrollOffset = constTable[11];
        newGameItem.update();
        continueItem.update();
        if(hasSaveData)
        {
            optionsItem.update();
            exitItem.update();
        }
        if(targetY != displayY)
            displayY += targetY - displayY >> constTable[4];
        // Touch screens use only the back slot. Without touch, the top slot shows bottomItemAnim
        // while hasSaveData is true, the toggle item when the cursor is at constTable[2], and
        // defaultAnim otherwise.
        if(MainCanvas.hasTouch)
        {
            topUnit = null;
            if(hasSaveData)
                super.backUnit = bottomItemAnim;
            else
                super.backUnit = defaultAnim;
        } else
        if(hasSaveData)
            topUnit = bottomItemAnim;
        else
        if(cursorIndex == constTable[2])
        {
            topUnit = loopAnim;
            // The toggle item's label is rewritten every frame from musicOn, so the label tracks
            // changes from event 2001 or from a touch.
            if(musicOn)
                topUnit.text = StringTable.toggleOnText;
            else
                topUnit.text = StringTable.toggleOffText;
        } else
        {
            topUnit = defaultAnim;
        }
        // bobbing animation
        if(bobVelocity >= 0)
        {
            // Velocity is scaled by speed and added to the offset, then velocity is scaled by
            // screenState and grows. The speed's sign flips when velocity drops to zero or below.
            // It flips again when the offset rises above zero, and at that point velocity is also
            // reduced by constTable[2] times screenState.
            bobOffset += bobSpeed * bobVelocity;
            bobVelocity += bobSpeed * screenState;
            if(bobVelocity <= 0)
                bobSpeed = -bobSpeed;
            if(bobOffset > 0)
            {
                bobSpeed = -bobSpeed;
                bobVelocity -= constTable[2] * screenState;
            }
        }
        // Advances one tip every constTable[11] frames and wraps to constTable[1] after the last
        // one. The tip is re-split to the screen width minus constTable[28], so render only draws
        // precomputed lines.
        if(tipIndex >= 0 && MainCanvas.frameCounter % constTable[11] == 0)
        {
            tipIndex += constTable[4];
            if(tipIndex >= StringTable.tips.length)
                tipIndex = constTable[1];
            tipLines = Fonts.tipFont.splitText(StringTable.tips[tipIndex], MainCanvas.screenWidth - constTable[28]);
        }
    }

    @Override
    public final void handleInput() {
        if(MainCanvas.keyPressedFlags[constTable[2]])
        {
            cursorIndex -= constTable[4];
            if(cursorIndex < 0)
                cursorIndex = constTable[21];
        } else
        if(MainCanvas.keyPressedFlags[constTable[40]])
        {
            cursorIndex += constTable[4];
            if(cursorIndex > constTable[21])
                cursorIndex = constTable[1];
        }
        // Keys are cleared before focus changes, so the same press is not handled twice. Each
        // branch sets at most one field focused and points the back slot at that field's ticker.
        if(MainCanvas.keyPressedFlags[constTable[2]] || MainCanvas.keyPressedFlags[constTable[40]])
        {
            MainCanvas.clearKeys();
            if(cursorIndex == constTable[4])
            {
                newGameItem.focused = constTable[1] != 0;
                continueItem.focused = constTable[4] != 0;
                optionsItem.focused = constTable[1] != 0;
                exitItem.focused = constTable[1] != 0;
                super.backUnit = continueItem.ticker;
            } else
            if(cursorIndex == 0)
            {
                newGameItem.focused = constTable[4] != 0;
                continueItem.focused = constTable[1] != 0;
                optionsItem.focused = constTable[1] != 0;
                exitItem.focused = constTable[1] != 0;
                super.backUnit = newGameItem.ticker;
            } else
            {
                newGameItem.focused = constTable[1] != 0;
                continueItem.focused = constTable[1] != 0;
                // Without save data, a cursor past the first two fields unfocuses both of them and
                // leaves the third and fourth fields' flags untouched.
                if(hasSaveData)
                {
                    if(cursorIndex == constTable[2])
                    {
                        optionsItem.focused = constTable[4] != 0;
                        exitItem.focused = constTable[1] != 0;
                        super.backUnit = optionsItem.ticker;
                    } else
                    if(cursorIndex == constTable[21])
                    {
                        exitItem.focused = constTable[4] != 0;
                        optionsItem.focused = constTable[1] != 0;
                        super.backUnit = exitItem.ticker;
                    }
                }
            }
        }
        // Hit tests run in field order, and the first rectangle containing the pointer sets the
        // cursor. The third and fourth fields are only tested while hasSaveData is true.
        if(MainCanvas.mouseDown)
            if(MainCanvas.pointerInRect(newGameItem.left, newGameItem.top, newGameItem.width, newGameItem.height))
                cursorIndex = constTable[1];
            else
            if(MainCanvas.pointerInRect(continueItem.left, continueItem.top, continueItem.width, continueItem.height))
            {
                cursorIndex = constTable[4];
            } else
            {
                if(hasSaveData)
                {
                    if(MainCanvas.pointerInRect(optionsItem.left, optionsItem.top, optionsItem.width, optionsItem.height))
                        cursorIndex = constTable[2];
                    else
                    if(MainCanvas.pointerInRect(exitItem.left, exitItem.top, exitItem.width, exitItem.height))
                        cursorIndex = constTable[21];
                } else
                if(MainCanvas.pointerInRect(newGameItem.left - constTable[19], MainCanvas.halfHeight + constTable[28], constTable[13], constTable[19]))
                    musicOn = !musicOn ? (constTable[4] & 1) != 0 : (constTable[1] & 1) != 0;
                cursorIndex = constTable[2];
            }
        super.handleInput();
        MainCanvas.clearKeys();
    }

    @Override
    public final void render(ScaledGraphics g) {
        g.setColor(constTable[1]);
        g.fillRect(constTable[1], constTable[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
        // The logo is placed relative to the first field's top and moved down 5 pixels on screens
        // no taller than constTable[30].
        int logoY = newGameItem.top - constTable[29];
        if(MainCanvas.screenHeight <= constTable[30])
            logoY += 5;
        // With no active overlay screen, the full form is drawn. With an overlay, only the tip
        // lines are drawn.
        if(MainCanvas.activeScreen == null)
        {
            if(hasSaveData)
                Renderer2.drawBevelFrame(MainCanvas.halfWidth - constTable[31], newGameItem.top - constTable[32], constTable[33], constTable[34], g);
            else
                Renderer2.drawBevelFrame(MainCanvas.halfWidth - constTable[31], newGameItem.top - constTable[32], constTable[33], constTable[35], g);
            if(MainCanvas.screenHeight > constTable[18] && logoImage != null)
                g.drawImage(logoImage, MainCanvas.halfWidth, logoY - constTable[2], constTable[21]);
            newGameItem.paint(g);
            continueItem.paint(g);
            if(hasSaveData)
            {
                optionsItem.paint(g);
                exitItem.paint(g);
            }
            // Resets the clip to the whole screen after the fields have painted, so the labels
            // below are not cut off by a field's clip.
            g.setClip(constTable[1], constTable[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
            // Wide screens draw a placeholder label inside each empty field, in the highlight font
            // when that field has focus. Narrow screens draw short labels to the left of the
            // fields.
            if(MainCanvas.screenWidth > constTable[12])
            {
                if(newGameItem.getValue().equals(""))
                    if(!newGameItem.focused)
                        Fonts.normalFont.drawText(g, StringTable.userNameLabel, newGameItem.left + constTable[8], newGameItem.top + constTable[36], constTable[1]);
                    else
                        Fonts.highlightFont.drawText(g, StringTable.userNameLabel, newGameItem.left + constTable[8], newGameItem.top + constTable[36], constTable[1]);
                if(continueItem.getValue().equals(""))
                    if(!continueItem.focused)
                        Fonts.normalFont.drawText(g, StringTable.passwordLabel, continueItem.left + constTable[8], continueItem.top + constTable[36], constTable[1]);
                    else
                        Fonts.highlightFont.drawText(g, StringTable.passwordLabel, continueItem.left + constTable[8], continueItem.top + constTable[36], constTable[1]);
                if(hasSaveData)
                {
                    if(optionsItem.getValue().equals(""))
                        if(!optionsItem.focused)
                        {
                            Fonts.normalFont.drawText(g, StringTable.confirmLabel, optionsItem.left + constTable[8], optionsItem.top + constTable[36], constTable[1]);
                            Fonts.normalFont.drawText(g, StringTable.passwordLabel, optionsItem.left + constTable[37], optionsItem.top + constTable[36], constTable[1]);
                        } else
                        {
                            Fonts.highlightFont.drawText(g, StringTable.confirmLabel, optionsItem.left + constTable[8], optionsItem.top + constTable[36], constTable[1]);
                            Fonts.highlightFont.drawText(g, StringTable.passwordLabel, optionsItem.left + constTable[37], optionsItem.top + constTable[36], constTable[1]);
                        }
                    if(exitItem.getValue().equals(""))
                        if(!exitItem.focused)
                            Fonts.normalFont.drawText(g, exitItemLabel, exitItem.left + constTable[8], exitItem.top + constTable[8], constTable[1]);
                        else
                            Fonts.highlightFont.drawText(g, exitItemLabel, exitItem.left + constTable[8], exitItem.top + constTable[8], constTable[1]);
                }
            } else
            {
                if(newGameItem.getValue().equals(""))
                    Fonts.normalFont.drawText(g, StringTable.userNameShortLabel, newGameItem.left - constTable[22], newGameItem.top + constTable[36], constTable[1]);
                if(continueItem.getValue().equals(""))
                    Fonts.normalFont.drawText(g, StringTable.passwordShortLabel, continueItem.left - constTable[22], continueItem.top + constTable[36], constTable[1]);
                if(hasSaveData)
                {
                    // In this narrow layout, the labels for the third and fourth fields are drawn
                    // whenever hasSaveData is true, even when those fields hold text.
                    Fonts.normalFont.drawText(g, StringTable.confirmShortLabel, optionsItem.left - constTable[22], optionsItem.top - constTable[4], constTable[1]);
                    Fonts.normalFont.drawText(g, StringTable.passwordShortLabel, optionsItem.left - constTable[22], optionsItem.top + constTable[38], constTable[1]);
                    Fonts.normalFont.drawText(g, exitItemLabel, exitItem.left - constTable[22], exitItem.top + constTable[8], constTable[1]);
                }
            }
        } else
        if(tipLines != null)
        {
            // Lines are centred at screenWidth divided by constTable[2] and stacked constTable[39]
            // apart, starting from the same top as the bevel frame.
            for(int j = constTable[1]; j < tipLines.length; j++)
                Fonts.tipFont.drawShadowedText(g, tipLines[j], MainCanvas.screenWidth / constTable[2], newGameItem.top - constTable[32] + j * constTable[39], constTable[2], Fonts.highlightFont);
        }
        super.render(g);
    }

    /** Returns the instance */
    public static GameMenuScreen getInstance()
    {
        return instance;
    }

    /** Resets the menu */
    public final void resetMenu(boolean flag)
    {
        hasSaveData = constTable[4] != 0;
        displayY = constTable[0];
        World.viewHeight = MainCanvas.screenHeight;
        if(MainCanvas.currentStage == constTable[2])
            MainCanvas.loadStage(constTable[1]);
        else
            MainCanvas.loadStage(GameState.menuStage);
        super.enter();
        if(World.pendingObject != null)
            World.pendingObject = null;
        if(MainCanvas.messageBox != null)
            MainCanvas.messageBox = new MenuList();
        MainCanvas.fastMode = constTable[1] != 0;
        frontUnit = currentAnim = new MenuItem(resetMenuLabel, this, constTable[5], null);
    }

    /** Connects and sends the entered account data to the server */
    private void registerAccount(String s)
    {
        GameMidlet.serverUrl = GameMidlet.serverUrls[constTable[1]];
        MainCanvas.showText(StringTable.connectingText);
        MainCanvas.connect(constTable[21]);
        MainCanvas.showText(StringTable.registeringText);
        ServerSender.getInstance().sendLoginInfo();
        ServerSender.getInstance().sendThreeStringsD(s, continueItem.getValue(), exitItem.getValue());
    }

    /** Stores the setting and saves it to RMS */
    private static void saveMusicSetting(boolean flag)
    {
        // Sets MainCanvas.fastMode at once and persists the choice. RMS stores constTable[4] for
        // true and constTable[2] for false under musicKey.
        MainCanvas.fastMode = flag;
        RMS.writeInt(musicKey, flag ? constTable[4] : constTable[2] );
    }

    @Override
    public final void onEvent(int i, Object obj)
    {
        switch(i)
        {
        // Sends the text entered earlier by event 20041, using the same connect-then-send order as
        // registerAccount.
        case 200421:
            MainCanvas.clearPendingInput();
            String s = inputText;
            GameMidlet.serverUrl = GameMidlet.serverUrls[constTable[1]];
            MainCanvas.showText(StringTable.connectingText);
            MainCanvas.connect(constTable[4]);
            MainCanvas.showText(StringTable.sendingText);
            ServerSender.getInstance().sendStringB(s);
            return;

        case 200422:
            MainCanvas.showError(StringTable.pairKey(StringTable.inputResultText, inputText));
            return;

        case 1006:
            // Yes comes back to this screen with id constTable[48]. Cancel goes to the MainCanvas
            // instance with id constTable[49].
            MainCanvas.showTwoButtons(StringTable.quitQuestion, new MenuItem(StringTable.yesText, this, constTable[48], null), new MenuItem(StringTable.cancelText, MainCanvas.getInstance(), constTable[49], null));
            return;

        case 1009:
            RMS.clearAll();
            return;

        case 1003:
            // Any exception from platformRequest is swallowed, so a failed request leaves the menu
            // as it was.
            try
            {
                GameMidlet.instance.platformRequest(requestUrl);
            }
            catch(Exception ex) { }
            return;

        case 1002:
            // Shows the extra fields and focuses the name field. It swaps the front item for a
            // back item with id constTable[41].
            hasSaveData = constTable[4] != 0;
            optionsItem.focused = constTable[1] != 0;
            exitItem.focused = constTable[1] != 0;
            continueItem.focused = constTable[1] != 0;
            newGameItem.focused = constTable[4] != 0;
            super.backUnit = newGameItem.ticker;
            frontUnit = new MenuItem(StringTable.backText, this, constTable[41], null);
            return;

        case 20051:
            World.getInstance().start();
            return;

        case 10021:
            // Hides the extra fields again and restores the front item saved by enter or the
            // constructor.
            hasSaveData = constTable[1] != 0;
            optionsItem.focused = constTable[1] != 0;
            continueItem.focused = constTable[1] != 0;
            newGameItem.focused = constTable[4] != 0;
            super.backUnit = newGameItem.ticker;
            frontUnit = currentAnim;
            return;

        default:
            return;

        case 1004:
            // The option toggle is listed only without touch, and its label and id follow the
            // stored option value. Quit is listed only while this screen is the current one.
            SyncVector vector = new SyncVector();
            int option = RMS.readInt(optionKey);
            if(!MainCanvas.hasTouch)
            {
                if(option == constTable[4])
                    vector.addElement(new MenuItem(StringTable.optionEnabledText, this, constTable[42], null));
                else
                    vector.addElement(new MenuItem(StringTable.optionDisabledText, this, constTable[43], null));
            }
            vector.addElement(new MenuItem(StringTable.settingsText, this, constTable[44], null));
            if(MainCanvas.currentScreen == this)
                vector.addElement(new MenuItem(StringTable.quitText, this, constTable[45], null));
            MainCanvas.messageBox.setItems(vector);
            return;

        case 1005:
            MainCanvas.showTwoButtons(StringTable.settingsQuestion, new MenuItem(firstChoiceLabel, this, constTable[46], null), new MenuItem(secondChoiceLabel, this, constTable[47], null));
            return;

        case 20052:
            GameUtil.openUrl(requestText);
            return;

        case 2002:
            // Validation runs in a fixed order: name non-empty, every name char printable,
            // password non-empty, confirmation non-empty, name length at least constTable[8],
            // password equal to the confirmation. The first failure shows its error and stops.
            if(newGameItem.getValue().equals(""))
            {
                MainCanvas.showError(StringTable.emptyNameError);
                return;
            }
            char chars[] = newGameItem.getValue().toCharArray();
            for(int n = constTable[1]; n < chars.length; n++)
                if(!InputField.printable(chars[n]))
                {
                    MainCanvas.showError(StringTable.invalidNameError);
                    return;
                }

            if(continueItem.getValue().equals(""))
            {
                MainCanvas.showError(StringTable.emptyPasswordError);
                return;
            }
            if(optionsItem.getValue().equals(""))
            {
                MainCanvas.showError(StringTable.emptyConfirmError);
                return;
            }
            optionsItem.getValue().equals("");
            if(newGameItem.getValue().length() < constTable[8])
            {
                MainCanvas.showError(StringTable.shortNameError);
                return;
            }
            if(!continueItem.getValue().equals(optionsItem.getValue()))
            {
                MainCanvas.showError(StringTable.passwordMismatchError);
                return;
            }
            // A non-empty fourth field leads to the dialog screen, with the name placed between
            // the two confirmation parts. An empty one leads to the two-button prompt built from
            // confirmMessage.
            if(!exitItem.getValue().equals(""))
            {
                MainCanvas.dialogScreen.setContent(StringTable.confirmParts[constTable[1]] + " " + newGameItem.getValue() + ", " + StringTable.confirmParts[constTable[4]], new MenuItem(StringTable.yesText, this, constTable[50], null), null, new MenuItem(StringTable.cancelText, MainCanvas.instance, constTable[49], null));
                MainCanvas.activeScreen = MainCanvas.dialogScreen;
            } else
            {
                MainCanvas.showTwoButtons(confirmMessage, new MenuItem(StringTable.continueText, this, constTable[51], null), new MenuItem(StringTable.cancelText, MainCanvas.instance, constTable[49], null));
            }
            return;

        case 2000:
            // The pending credentials are replaced only when both fields hold text. The menu state
            // is entered either way.
            if(!newGameItem.getValue().equals("") && !continueItem.getValue().equals(""))
            {
                LevelMenu.pendingUserName = newGameItem.getValue();
                LevelMenu.pendingPassword = continueItem.getValue();
            }
            MainCanvas.menuState.enter();
            return;

        case 2001:
            if(musicOn)
                musicOn = constTable[1] != 0;
            else
                musicOn = constTable[4] != 0;
            return;

        case 10041:
            // Both option events store the new value before the saved dialog opens, so the next
            // 1004 lists the matching label.
            RMS.writeInt(optionKey, constTable[1]);
            MainCanvas.showDialog(StringTable.optionSavedText, constTable[54], null);
            return;

        case 3000:
            saveMusicSetting(constTable[1] != 0);
            MainCanvas.clearPendingInput();
            return;

        case 2003:
            GameUtil.openUrl(requestText);
            return;

        case 4000:
            registerAccount(newGameItem.getValue());
            return;

        case 2004:
            MainCanvas.inputPanel.show(StringTable.inputTitle, new MenuItem(StringTable.okText, this, constTable[52], null), constTable[1]);
            return;

        case 2005:
            MainCanvas.showTwoButtons(dialogMessage, new MenuItem(StringTable.okText, this, constTable[53], null), new MenuItem(StringTable.cancelText, MainCanvas.instance, constTable[49], null));
            return;

        case 10042:
            RMS.writeInt(optionKey, constTable[4]);
            MainCanvas.showDialog(StringTable.optionSavedText, constTable[54], null);
            return;

        case 3001:
            saveMusicSetting(constTable[4] != 0);
            MainCanvas.clearPendingInput();
            return;

        case 4001:
            registerAccount(newGameItem.getValue());
            return;

        case 20041:
            // Copies the panel text before clearing pending input. An empty string stops with an
            // error. Otherwise a send/cancel prompt opens, and send leads to event constTable[55].
            inputText = MainCanvas.inputPanel.textBox.getValue().toString();
            MainCanvas.clearPendingInput();
            if(inputText.equals(""))
            {
                MainCanvas.showError(StringTable.emptyNameError);
                return;
            } else
            {
                MainCanvas.showTwoButtons(StringTable.inputQuestion, new MenuItem(StringTable.sendText, this, constTable[55], null), new MenuItem(StringTable.cancelText, this, constTable[56], null));
                return;
            }

        case 10061:
            MainCanvas.clearPendingInput();
            // Saves the index at constTable[6] before notifyDestroyed, because nothing after that
            // call is guaranteed to run.
            MenuScreen.saveIndex(constTable[6]);
            GameMidlet.instance.notifyDestroyed();
            return;
        }
    }

    @Override
    public final void onInput(int kc)
    {
        // Only the first focused field in this order gets the key. The third and fourth fields get
        // it only while hasSaveData is true. super.onInput is called in every case.
        if(newGameItem.focused)
            newGameItem.handleKey(kc);
        else
        if(continueItem.focused)
            continueItem.handleKey(kc);
        else
        if(hasSaveData && optionsItem.focused)
            optionsItem.handleKey(kc);
        else
        if(hasSaveData && exitItem.focused)
            exitItem.handleKey(kc);
        super.onInput(kc);
    }

	private static int opFlag;
	private static String codeKey;
	private static String resetMenuLabel;
	private static String exitItemTitle;
	private static String ignoredNamePrefix;
	private static String musicKey;
	private static String exitItemLabel;
	private static String requestUrl;
	private static String optionKey;
	private static String firstChoiceLabel;
	private static String secondChoiceLabel;
	private static String packedConstants;
	private static int[] constTable;

	/**
	 * Decodes each string field from its byte array through decodeString. A checksum mismatch
	 * leaves the field as an empty string.
	 */
	private static void initStrings()
	{
		if(opFlag != opFlag)
		{
		}
		codeKey = decodeString(new byte[] {
		});
		resetMenuLabel = decodeString(new byte[] {
		});
		exitItemTitle = decodeString(new byte[] {
		});
		ignoredNamePrefix = decodeString(new byte[] {
		});
		musicKey = decodeString(new byte[] {
		});
		exitItemLabel = decodeString(new byte[] {
		});
		requestUrl = decodeString(new byte[] {
		});
		optionKey = decodeString(new byte[] {
			51, -87, 31, -35, 118, 9, 78, 9, -73, 32, 0, -12
		});
		firstChoiceLabel = decodeString(new byte[] {
		});
		secondChoiceLabel = decodeString(new byte[] {
		});
		confirmMessage = decodeString(new byte[] {
			-51, 59, 92, 119, 114, 72, 67, 9, -22, -19, 98, -39, -7, -47, -20, -84,
			-96, 120, 22, 11, 67, 89, 21, 125, 33, 0, 50, 108, -22, -39, 67, 45,
			79, 124, -43, 87, -35, 113, -24, -88, 20, 61, -34, -54, 106, 50, -101, -101,
			74, 75, -45, -73, 48, -12, -75, -63, 92, 94, -110, -52, -110, 111, -26, 58,
			118, -29, 11, 16, 48, -120, -68, 82, 38, 30, 21, -103, -65, 10, -59, -127,
			20, 104, 34, -89, 78, -39, 85, 97, -93, 110, 25, -70, -41, 25, 10, 18,
			76, 50, -115, 11, -128, 99, 38, 106, 32, 10, 2, 95, -42, -59, 15, 25,
			28, 98, -127, -38, 112, -77, -10, -62, -106, -74, -2, -66, -108
		});
		requestText = decodeString(new byte[] {
			55, -84, 26, 38, -66, 63, -113, 21, 76, 107, 85, 110, -7, -45, 108, 119,
			-6, 112, -25, -11, 92, 110, 0, 127, 33, 46, -125, -71, 72, 2, 73, 86,
			-120, 48, 112, -58, -120, 88, 63, -73, -47, 79, 38, -62, 65, 54, -103, -42,
			-103, -52, -121, 99, -26, -11, -93, -122, 12, -67, 18, 4, 116, -50, 106
		});
		dialogMessage = decodeString(new byte[] {
		});
		titleText = decodeString(new byte[] {
		});
		packedConstants = decodeString(new byte[] {
			74, -39, 75, 85, 5, -81, -29, -17, 32, -67, -61, -7, 107, 105, -49, -28,
			95, -56, 127, -119, 107, 56, -114, 1, 127, -115, 19, -37, 52, 100, -66, -9,
			-18, 125, -25, -71, -31, 11, -65, 20, -127, -32, -92, 36, -93, -119, 47, 74,
			-8, 104, 22, 38, 90, -104, 46, -31, -100, 45, -77, -119, 103, -39, 95, 26,
			10, -64, -58, -42, -128, -40, 30, -79, -32, -66, -125, -71, 43, 79, -113, 42,
			-97, -54, 63, -122, -80, 120, 12, -20, 48, 77, -45, -105, 59, 121, -65, -6,
			123, -8, 102, -74, -97, 8, -66, 17, 13, -99, 35, 25, 84, 73, -17, -125,
			-6, 56, 86, 102, 25, 27, -99, 33, 80, 20, -80, -25, -69, -103, 6, 23,
			-101, -104, 6, 23, 0, -24, 94, -15, -120, 61, 67, 121, 62, -23, 79, 106,
			26, -92, -10, -58, 112, -59, 14, -127, -16, -4, -109, -87, 27, -5, 5, 58,
			-81, 56, 100, 108, -96, 72, -2, 59, -64, 93, -29, -32, 75, 9, -81, 20,
			127, -24, -106, -77, -48, 24, -82, 123, 16, -83, 51, 49, 123, 89, 38, -79,
			79, -40, 47, 47, 0, 40, -57, 123, 96, -3, 0, 68, -7, -87, 15, -89,
			-38, 123, 54, 6, 61, 58, -122, -63, -80, 56, -111, 46, -37, -7, -58, -119,
			-17, 120, -124, -8, -106, -120, 62, -128, 78, 125, -93, -103, -8, 11, 12, 10,
			-65, 118, -99, -26, -112, 46, 66, -95, -48, -113, 49, -126, 59, 4, -119, -105,
			104, 24, -117, -124, 5, -58, 123, 96
		});
	}

	/** Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch */
	private static String decodeString(byte data[])
	{
		if(opFlag != opFlag)
		{
		}
		// The last two bytes hold the checksum, so the payload length is the array length minus 2.
		int i = data.length - 2;
		byte out[] = new byte[i];
		byte key[] = new byte[] {
			
		};
		for(int j = 0; j < i; j++)
			out[j] = (byte)((data[j] ^ j * 13 & 0xff ^ key[j * 7 + 3 & 0xf]) - key[j & 0xf]);
		int sum = 0;
		for(int l = 0; l < i; l++)
			sum = (sum * 31 + (out[l] & 0xff)) & 0xffff;
		// Big-endian: the first trailing byte is the high byte.
		int expected = ((data[i] & 0xff) << 8) | (data[i + 1] & 0xff);
		if(sum != expected)
			return "";
		try
		{
			// An unsupported encoding or any other failure yields "" rather than an exception.
			return new String(out, 0, i, "UTF-8");
		}
		catch(Exception exception)
		{
			return "";
		}
	}

	/** Unpacks the constant table, four chars per int */
	private static void initConstants()
	{
		if(opFlag != opFlag)
		{
		}
		// Every four chars form one int, high char first. For example, chars 0, 0, 1, 2 give 1<<8
		// | 2 = 258. Chars past the last full group of four are dropped, so 9 chars yield 2
		// entries.
		char chars[] = packedConstants.toCharArray();
		int i = chars.length / 4;
		constTable = new int[i];
		for(int j = 0; j < i; j++)
			constTable[j] = (chars[j * 4] << 24) | (chars[j * 4 + 1] << 16) | (chars[j * 4 + 2] << 8) | chars[j * 4 + 3];

	}
}

package game23;

import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas panel and main loop: it takes the canvas's paint, key and pointer events, and
 * its thread steps the active screen and the open overlay, then repaints.
 */
public class GameScreen extends Panel implements Runnable, Listener {
    public static GameScreen instance;
    public static MenuScreen2 activeScreen;
    public static Sprite2 currentOverlay;
    public static ItemListView messagePanel;
    public static boolean running;
    public static int screenWidth;
    public static int screenHeight;
    public static int halfWidth;
    public static int halfHeight;
    public static boolean[] keyHeldFlags;
    public static boolean[] chunkFlags;
    public static boolean pointerActive;
    public static int pointerX;
    public static int pointerY;
    public static int pointerStartX;
    public static int pointerStartY;
    public static int frameCount;
    public static int lastFrameTime;

    public GameScreen() {
        instance = this;
        GameCanvas.current.setListener(this);
        screenWidth = GameCanvas.current.getWidth();
        screenHeight = GameCanvas.current.getHeight();
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;
        // The text prompt lays itself out by the screen's size.
        inputPanel = new SingleChoiceMenu();
    }

    /** The one GameScreen, made on first use. */
    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    public final void startThread() {
        new Thread(this).start();
    }

    /** The main loop: steps the overlay or the screen about every 50 ms and repaints. */
    public void run() {
        running = true;
        while (running) {
            long start = System.currentTimeMillis();
            try {
                if (activeScreen != null) {
                    // The screen's own step each frame (its onHide: tickers, timers, the alarm).
                    activeScreen.onHide();
                }
                if (currentOverlay != null) {
                    currentOverlay.update();
                } else if (messagePanel != null && messagePanel.active) {
                    // The open item list takes the keys and scrolls.
                    messagePanel.update();
                    messagePanel.animate();
                } else if (activeScreen != null) {
                    activeScreen.handleInput();
                }
                SessionTimer.update();
                SessionManager.flushPendingLogin();
                IdleTimer.update();
                // The frame's count, read as frameCounter and frameCount.
                frameCounter = ++frameCount;
                lastFrameTime = (int) start;
                GameCanvas.current.repaint();
                GameCanvas.current.serviceRepaints();
            } catch (Exception e) {
            }
            long elapsed = System.currentTimeMillis() - start;
            try {
                Thread.sleep(elapsed < 50L ? 50L - elapsed : 1L);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        ScaledGraphics sg = new ScaledGraphics(g);
        if (activeScreen != null) {
            activeScreen.render(sg);
        }
        if (messagePanel != null && messagePanel.active) {
            messagePanel.paint(sg);
        }
        if (currentOverlay != null) {
            currentOverlay.render(sg);
        }
    }

    protected void onKeyPressed(int keyCode) {
        if (currentOverlay != null) {
            currentOverlay.onKey(keyCode);
        } else if (activeScreen != null) {
            activeScreen.handleEvent(keyCode);
        }
    }

    protected void onKeyReleased(int keyCode) {
        clearKeyStates();
    }

    protected void onPointerPressed(int x, int y) {
        pointerActive = true;
        pointerStartX = pointerX = x;
        pointerStartY = pointerY = y;
    }

    protected void onPointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected void onPointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerActive = false;
    }

    /**
     * The widgets that hand their action to the game screen close the open overlay; the login
     * prompt's buttons send the typed login, ask again after an error, or end the session.
     */
    public void accept(int eventId, Object data) {
        currentOverlay = null;
        if (eventId == SessionManager.classKey) {
            SessionManager.resumeSavedLogin();
        } else if (eventId == SessionManager.offsetC) {
            SessionManager.restartLogin();
        } else if (eventId == SessionManager.offsetD) {
            SessionManager.endSession();
        }
    }
    /**
     * A widget without a listener of its own, or a queued item action, hands its action here: the
     * item list's chat logs (data = the log's index) select that log, and the item after them opens
     * the menu of the automatic play's forms, saved lists, screens and tasks, whose items come back
     * here counted on from that item's code.
     */
    public void handleAction(int eventId, Object data) {
        int toolsCommand = ItemListView.constants[26];
        if (eventId == ItemListView.constants[25] && data instanceof Integer) {
            NavigationState.getInstance().setCursor(((Integer) data).intValue());
        } else if (eventId == toolsCommand) {
            openTools(toolsCommand);
            return;
        } else if (tools != null && eventId > toolsCommand && eventId <= toolsCommand + tools.length) {
            openTool(tools[eventId - toolsCommand - 1]);
        }
        accept(eventId, data);
    }

    private static Object[] tools;

    /** The menu of the forms, saved lists, screens and automatic tasks that no other path opens. */
    private static void openTools(int toolsCommand) {
        Unit me = Unit.getInstance();
        tools = new Object[] {
            new ConfigForm(), new OptionsForm(), new OptionsForm2(), ProfileForm.getInstance(),
            SettingsForm2.getInstance(), new SettingsForm3(), new SettingsForm4(), new SettingsForm5(),
            new SettingsForm6(), SettingsForm7.getInstance(), new SettingsForm8(),
            EntryList.getInstance(), NoteList.getInstance(), ProfileListMenu.getInstance(),
            ScoreListMenu.getInstance(), MapScreen.getInstance(), new ServerLink(),
            new AutoBot(), new AutoWalkTask(), new BattleScreen(), new BattleTask(),
            new DropItemsTask(World.selectedCard == null || World.selectedCard.descriptor == null ? 0 : World.selectedCard.descriptor.id),
            new FarmTask(), new GatherTask(), new IdleTask(), new IdleWatcher(), new ListItem(),
            new ModeIndicator(), new MoveToTargetTask(), new NavigationController(), new NearbyLooter(),
            new PathWalker(), new PhaseController(), new PhaseRunner(),
            new PlayerFollower(inputPanel == null ? "" : inputPanel.choice.getText()),
            new ReconnectTask(), new ScreenX(), new StateController(), new AnchorStateController(),
            new SyncTask(), new TitleScreen(), new WaitTask()
        };
        SyncVector items = new SyncVector();
        for (int i = 0; i < tools.length; i++) {
            Object tool = tools[i];
            String label = tool instanceof javax.microedition.lcdui.Displayable
                ? ((javax.microedition.lcdui.Displayable) tool).getTitle() : tool.toString();
            items.addElement(new Widget(label, null, toolsCommand + i + 1, null));
        }
        messagePanel.setItems(items);
    }

    /** A form is shown, a saved list shows its entries, a screen comes up, a task is set up and run by the worker. */
    private static void openTool(Object tool) {
        if (tool instanceof SettingsForm3) {
            ((SettingsForm3) tool).show();
        } else if (tool instanceof SettingsForm4) {
            ((SettingsForm4) tool).show();
        } else if (tool instanceof javax.microedition.lcdui.Displayable) {
            lib.Display.getDisplay(GameMidlet.instance).setCurrent((javax.microedition.lcdui.Displayable) tool);
        } else if (tool instanceof EntryList) {
            ((EntryList) tool).showList();
        } else if (tool instanceof NoteList) {
            ((NoteList) tool).showList();
        } else if (tool instanceof ProfileListMenu) {
            ((ProfileListMenu) tool).refreshScreen();
        } else if (tool instanceof ScoreListMenu) {
            ((ScoreListMenu) tool).refreshScreen();
        } else if (tool instanceof MenuScreen2) {
            ((MenuScreen2) tool).activate();
        } else if (tool instanceof Task2) {
            runTask((Task2) tool);
        }
    }

    /** The task's own set-up, then it becomes the running task (Notifier.current) that Engine's worker steps. */
    private static void runTask(Task2 task) {
        if (task instanceof AutoBot) {
            ((AutoBot) task).start();
        } else if (task instanceof FarmTask) {
            ((FarmTask) task).start();
        } else if (task instanceof IdleWatcher) {
            ((IdleWatcher) task).run();
        } else if (task instanceof PathWalker) {
            ((PathWalker) task).run();
        } else if (task instanceof SyncTask) {
            ((SyncTask) task).run();
        } else if (task instanceof NearbyLooter) {
            ((NearbyLooter) task).setup();
        } else if (task instanceof NavigationController) {
            ((NavigationController) task).initState();
        } else if (task instanceof MoveToTargetTask) {
            ((MoveToTargetTask) task).captureDestination();
        } else if (task instanceof ModeIndicator) {
            ((ModeIndicator) task).saveState();
        } else if (task instanceof BattleTask) {
            ((BattleTask) task).restart();
        } else {
            task.reset();
        }
        Notifier.current = task;
        Engine.startWorker();
    }
    public void dispatch(int eventId, Object data) {
        accept(eventId, data);
    }

    public static boolean blockInput;
    public static int crossStartX;
    public static boolean debugMode;
    public static Sprite2 dialogScreen;
    public static boolean effectTick;
    public static int frameCounter;
    public static int frameHeight;
    public static javax.microedition.lcdui.Image[] frameImages;
    public static boolean hasPointerMode;
    public static MenuScreen2 helpScreen;
    public static SingleChoiceMenu inputPanel;
    public static WidgetRenderer layout;
    public static int levelTheme;
    public static MenuScreen2 listScreen;
    public static boolean lowMemMode;
    public static MenuScreen2 mainMenu;
    public static int noticeTimer;
    public static boolean pausedFlag;
    public static boolean pointerDeviceMode;
    public static boolean regenTick;
    public static boolean selectionActive;
    public static boolean sessionReady;
    public static boolean shakeMode;
    public static void clearBlockedKeys() {
        // The keys pressed since the last frame are let go.
        for (int i = 0; chunkFlags != null && i < chunkFlags.length; i++) {
            chunkFlags[i] = false;
        }
    }
    public static void clearInputFields() {
        if (inputPanel != null) {
            inputPanel.choice.setText("");
        }
        currentOverlay = null;
    }
    public static void clearKeyStates() {
        // The keys held down are let go.
        for (int i = 0; keyHeldFlags != null && i < keyHeldFlags.length; i++) {
            keyHeldFlags[i] = false;
        }
    }
    /** The menus' background: the screen filled black. */
    public static void drawBackground(ScaledGraphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }
    /** The spinner's frame of this tick at (x, y), cut from the spinner image. */
    public static void drawCursor(int x, int y, ScaledGraphics g, boolean a3) {
        if (spinnerImage == null) {
            spinnerImage = loadImage(spinnerPath);
        }
        int frame = frameCounter % numbers[13];
        g.drawRegion(spinnerImage, numbers[2], frame << numbers[18], numbers[22], numbers[22], numbers[2], x, y, numbers[13]);
    }
    private static javax.microedition.lcdui.Image spinnerImage;
    /** The spinner image's path: among the hidden texts. */
    private static String spinnerPath;
    /** The constants the spinner reads. */
    private static int[] numbers = new int[0];
    /** Does nothing: the walk step's tap at the unit has no world view here to draw it (as enqueueTap). */
    public static void enqueueEvent(int a0, int a1) {
    }
    public void enqueueTap(int a0, int a1, int a2) {
    }
    public static void initGameSession() {
        // The screens of a game session: the level menu, the start screen, the options and the dialog.
        listScreen = new MainScreen();
        mainMenu = new LevelMenuScreen();
        if (helpScreen == null) {
            helpScreen = new MenuScreen();
        }
        if (dialogScreen == null) {
            dialogScreen = new TextPanel();
        }
    }
    /** The map point lies in the view (the bounds Unit.isInsideView tests a unit against). */
    public static boolean isPointInLevelArea(int x, int y) {
        return x >= World.viewX && x <= World.viewX + World.viewWidth
                && y >= World.viewY && y <= World.viewY + World.viewHeight;
    }
    public static boolean isPointerInRegion(int x, int y, int width, int height) {
        return isPointerWithinBounds(x, y, width, height);
    }
    public static boolean isPointerWithinBounds(int x, int y, int width, int height) {
        return pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height;
    }
    public static javax.microedition.lcdui.Image loadImage(String path) {
        // An image of the jar; a missing one gives none.
        if (path == null) {
            return null;
        }
        try {
            return javax.microedition.lcdui.Image.createImage(path.startsWith("/") ? path : "/" + path);
        } catch (Exception e) {
            return null;
        }
    }
    public static void loadLevelTheme(byte theme) {
        loadLevelTheme((int) theme);
    }
    /** The screens' background theme: the screens read it back when they open. */
    public static void loadLevelTheme(int theme) {
        levelTheme = theme;
    }
    public static void resetInput() {
        clearKeyStates();
        clearBlockedKeys();
        pointerActive = false;
    }
    /** Leaving for the server: the wait text shows until the server answers. */
    public static void resetScreen() {
        showAlertText(EncodedStrings.progressText);
    }
    /** After the connection is shut: the game stands paused. */
    public static void setPaused() {
        pausedFlag = true;
    }
    public static void showAlert(String text) {
        // The game screen closes its overlay on any action, so the button's id is not told apart.
        showMessage(text, new Widget(EncodedStrings.closeLabel, instance, 0, null));
    }
    public static void showAlertText(String text) {
        // A text without buttons, while the game is busy.
        dialog().setLines(text, null, null, null);
        currentOverlay = dialogScreen;
    }
    public static void showDialogWithAction(String text, Widget button) {
        showMessage(text, button);
    }
    public static void showDialogWithId(String text, int action, Object data) {
        showMessage(text, new Widget(EncodedStrings.closeLabel, instance, action, data));
    }
    public static void showDialogWithTwoActions(String text, Widget right, Widget top) {
        dialog().setLines(text, right, null, top);
        currentOverlay = dialogScreen;
    }
    public static void showMessage(String text) {
        showAlert(text);
    }
    public static void showMessage(String text, Widget left) {
        dialog().setLines(text, null, left, null);
        currentOverlay = dialogScreen;
    }
    /** The parts of the game server's address (hidden texts: declared, no values). */
    private static String serverPrefix, serverHost, serverPort;

    /** Connects to the game server before the login is sent (its queue goes out once connected). */
    public static void connectToServer(int a0) {
        ServerConnection.getInstance().connect(serverPrefix + serverHost + ":" + serverPort);
    }
    public void spawnDust(int a0, int a1, int a2) {
    }
    /** The dialog overlay, made on first use. */
    static TextPanel dialog() {
        if (!(dialogScreen instanceof TextPanel)) {
            dialogScreen = new TextPanel();
        }
        return (TextPanel) dialogScreen;
    }
}

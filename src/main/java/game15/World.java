package game15;

import javax.microedition.lcdui.*;

/** The game world on the map: the screen that shows it, and what it holds. */
public class World extends MenuScreen4 {
	/** What the world holds: its units, players, entities and the things drawn on the map. */
	public static SyncVector units = new SyncVector();
	public static SyncVector playerList = new SyncVector();
	public static SyncVector partyMembers = new SyncVector();
	public static SyncVector entities = new SyncVector();
	public static SyncVector actors = new SyncVector();
	public static SyncVector actorList = new SyncVector();
	public static SyncVector objects = new SyncVector();
	public static SyncVector sprites = new SyncVector();
	public static SyncVector spriteList = new SyncVector();
	public static SyncVector effects = new SyncVector();
	public static SyncVector projectiles = new SyncVector();
	public static SyncVector drops = new SyncVector();
	public static SyncVector labels = new SyncVector();
	public static SyncVector eventQueue = new SyncVector();
	public static SyncVector itemList = new SyncVector();
	public static SyncVector animatedTiles = new SyncVector();

	private static Unit findIn(SyncVector list, int id) {
		for (int i = 0; i < list.size(); i++) {
			Object o = list.elementAt(i);
			if (o instanceof Unit && ((Unit) o).id == id) {
				return (Unit) o;
			}
		}
		return null;
	}

	public static Unit findUnit(int id) {
		return findIn(units, id);
	}

	public static Unit findCharacter(int id) {
		return findIn(units, id);
	}

	public static Unit getPlayer(int id) {
		Unit u = findIn(playerList, id);
		return u != null ? u : findIn(units, id);
	}

	public static Unit findUnitByIndex(int index) {
		return index >= 0 && index < units.size() ? (Unit) units.elementAt(index) : null;
	}

	public static Unit3 findEntity(int id) {
		for (int i = 0; i < entities.size(); i++) {
			Object o = entities.elementAt(i);
			if (o instanceof Unit3 && ((Unit3) o).id == id) {
				return (Unit3) o;
			}
		}
		return null;
	}

	public static Unit3 unitAt(int index) {
		return index >= 0 && index < entities.size() && entities.elementAt(index) instanceof Unit3 ? (Unit3) entities.elementAt(index) : null;
	}

	public static void clearEntities() {
		units.removeAllElements();
		playerList.removeAllElements();
		entities.removeAllElements();
		actors.removeAllElements();
		actorList.removeAllElements();
		objects.removeAllElements();
	}

	private static World instance;
	public static Image activeTabImage;
	public static Image anchoredEffectImage;
	public static int backgroundScroll;
	public static Image borderSheet;
	public static int bottomBound;
	public static Image buttonHighlight;
	public static Image buttonNormal;
	public static Object cache;
	public static int cameraFollow;
	public static int cameraRecenter;
	public static int cameraX;
	public static int cameraY;
	public static Image centeredEffectImage;
	public static int chatCursor;
	public static boolean chatOpen;
	public static boolean chatVisible;
	public static int displayMode;
	public static Layer[] effect;
	public static Image effectStripImage;
	public static int[] expTable;
	public static int expansionCount;
	public static int floorY;
	public static MessageItem focusUnit;
	public static int frameCount;
	public static int[] frameTimes;
	public static boolean highlightMode;
	public static MenuScreen4 homeScreen;
	public static Image inactiveTabImage;
	public static int[] itemNames;
	public static MessageItem[] items;
	public int kind;
	public static int[] kindASpriteX;
	public static int[] kindASpriteY;
	public static LabelInfo[] labelInfos;
	public static int leftBound;
	public static int[] mapState;
	public static int[] mapStates;
	public static UiElement menuItem;
	public static Image missileSprites;
	public static Object overlay;
	public static int panelHeight;
	public static int panelWidth;
	public static int panelX;
	public static int panelY;
	public static Object pathOffsets;
	public static MessageItem[] pendingEntries;
	public static Object pendingEvent;
	public static Object pendingTask;
	public static int resetCodeA;
	public static int resetCodeB;
	public static int resetCodeC;
	public static int resetCodeD;
	public static int rightBound;
	public static boolean running;
	public static int scrollOffset;
	public static int scrollPos;
	public static int scrollX;
	public static MessageItem[] selectedItems;
	public static Image shiftedEffectImage;
	public static Image shiftedEffectImageAlt;
	public static int[] specialSpriteX;
	public static int[] specialSpriteY;
	public static Image squareEffectImage;
	public int stage;
	public static boolean suppressBanner;
	public static int targetName;
	public static int[] terrainOneSpriteX;
	public static int[] terrainOneSpriteY;
	public static TileMap2[] tileLayers;
	public static TileMap2[] tileMaps;
	public static int timer;
	public static int[] upgradeCostA;
	public static int[] upgradeCostB;
	public static int[] upgradeCostC;
	public static MessageItem[] upgradeMaterials;
	public static int[] upgradeStonesA;
	public static int[] upgradeStonesB;
	public static int[] upgradeStonesC;
	public static MessageItem upgradeTarget;
	public static int viewHeight;
	public static int viewLeft;
	public static int viewTop;
	public static int viewWidth;
	public static int viewX;
	public static int viewY;
	public static int viewportHeight;
	public static int worldHeight;
	public static int worldId;
	public static World worldInstance;

	// The map is emptied of what the server had drawn on it.
	public static void clearMap() {
		sprites.removeAllElements();
		spriteList.removeAllElements();
		effects.removeAllElements();
		projectiles.removeAllElements();
		drops.removeAllElements();
		labels.removeAllElements();
		animatedTiles.removeAllElements();
		eventQueue.removeAllElements();
	}

	// The tasks' cursor: the row (target index), the cell in it and the code that goes with it.
	private static byte cursorRow;
	private static int cursorCell;
	private static byte cursorCode;

	public static void clearSelection(byte row) {
		if (cursorRow == row) {
			cursorCell = 0;
			cursorCode = 0;
		}
	}

	public static void clearSelection(int row) {
		clearSelection((byte) row);
	}

	// The chat input closed.
	public void close() {
		chatOpen = false;
	}

	// The world's screen shows again what changed.
	public static void closeMenu() {
		getInstance().onShow();
	}

	// The code the last pick set (select).
	public static byte currentCode() {
		return cursorCode;
	}

	// A request of three values, as the tasks' menu choices go out.
	public static void doAction(int command, int first, int second) {
		PacketSender.getInstance().sendEquipParams(command, first, second);
	}

	// Over the scene: the queued messages.
	public static void drawOverlay(ScaledGraphics g) {
		MessageQueue2.draw(g);
		MessageQueue.draw(g);
	}

	// The map node the player is travelling to, or -1.
	public static int getActiveIndex() {
		return TileMap.pathTarget;
	}

	private static ActiveUnit activeUnit;

	public static ActiveUnit getActiveUnit() {
		if (activeUnit == null) {
			activeUnit = new ActiveUnit();
		}
		return activeUnit;
	}

	public static byte getAnimIndex() {
		return cursorCode;
	}

	private static ChatPanel chatPanel;

	public static ChatPanel getChatPanel() {
		if (chatPanel == null) {
			chatPanel = new ChatPanel();
		}
		return chatPanel;
	}

	private static Controller controller;

	public static Controller getController() {
		if (controller == null) {
			controller = new Controller();
		}
		return controller;
	}

	public static World getInstance() {
		if (instance == null) {
			instance = new World();
		}
		return instance;
	}

	private static LoadState loadState;

	public static LoadState getLoadState() {
		if (loadState == null) {
			loadState = new LoadState();
		}
		return loadState;
	}

	// The screen the menu items that carry no listener of their own report to (UiElement.fireAction),
	// and that the menus bring up: the world itself.
	public static World getMenuScreen() {
		return getInstance();
	}

	public static byte getSlotIndex() {
		return cursorRow;
	}

	public static byte getTargetIndex() {
		return cursorRow;
	}

	public static byte getTargetState() {
		return cursorCode;
	}

	public static void handleCommand(int command, String[] data) {
		getInstance().handleEvent(command, data);
	}

	// The commands of the menu items that carry no listener: the scroll menu's entries (the chat
	// logs, data = the entry's index) and the item after them, which opens the menu of the automatic
	// play's forms, saved lists, screens and tasks; that menu's items come back here, counted on from
	// that item's code. The quick-slot form's event (SettingsForm10.apply) comes here too.
	public void handleEvent(int command, Object data) {
		int toolsCommand = ScrollMenu.keyTable[26];
		if (command == ScrollMenu.keyTable[25]) {
			Navigator navigator = Navigator.getInstance();
			navigator.setCurrentItem((ChatLog) navigator.items.elementAt(((Integer) data).intValue()));
		} else if (command == toolsCommand) {
			openTools(toolsCommand);
		} else if (tools != null && command > toolsCommand && command <= toolsCommand + tools.length) {
			openTool(tools[command - toolsCommand - 1]);
		}
	}

	private static Object[] tools;

	private static void openTools(int toolsCommand) {
		// null stands for the source form, which SourceSelectForm.show makes afresh.
		tools = new Object[] {
			new OptionsForm(), new OptionsForm2(), new OptionsForm3(), new SettingsForm(), SettingsForm2.getInstance(),
			new SettingsForm3(), SettingsForm5.getInstance(), new SettingsForm6(), new SettingsForm9(),
			SettingsForm10.getInstance(), null, GameConfig.getInstance(),
			NameListScreen.getInstance(), NameListMenu.getInstance(), NameListEditor.getInstance(),
			HistoryScreen.getInstance(), MapScreen.getInstance(),
			new ActionHandler(), new ActionTask(), new AttackAction(), new AutoPilot(), new BonusRound(),
			new IndexedWidget(), new MoveAction(), new PathWalker(), new ReconnectScreen(), new ReturnTask(),
			new ScriptedTask(), new SessionController(), new SessionMonitor2(), new SessionWatchdog(),
			new SupportTask(), new TargetSelector()
		};
		SyncVector items = new SyncVector();
		for (int i = 0; i < tools.length; i++) {
			Object tool = tools[i];
			String label;
			if (tool == null) {
				label = SourceSelectForm.titleText;
			} else if (tool instanceof Displayable) {
				label = ((Displayable) tool).getTitle();
			} else if (tool instanceof NameListScreen) {
				label = NameListScreen.encodedListTitle;
			} else if (tool instanceof NameListMenu) {
				label = NameListMenu.title;
			} else if (tool instanceof NameListEditor) {
				label = NameListEditor.title;
			} else if (tool instanceof HistoryScreen) {
				label = HistoryScreen.formTitle;
			} else {
				label = tool.toString();
			}
			items.addElement(new UiElement(label, null, toolsCommand + i + 1, null));
		}
		GameScreen.dialogManager.setItems(items);
		GameScreen.dialogManager.show();
	}

	// A form is shown, a saved list shows its entries, a screen comes up, a task becomes the task
	// the session's worker runs.
	private static void openTool(Object tool) {
		if (tool == null) {
			SourceSelectForm.show();
		} else if (tool instanceof Displayable) {
			lib.Display.getDisplay(GameMidlet.instance).setCurrent((Displayable) tool);
		} else if (tool instanceof NameListScreen) {
			((NameListScreen) tool).showNameList();
		} else if (tool instanceof NameListMenu) {
			((NameListMenu) tool).showMenu();
		} else if (tool instanceof NameListEditor) {
			((NameListEditor) tool).showEditor();
		} else if (tool instanceof HistoryScreen) {
			((HistoryScreen) tool).refreshView();
		} else if (tool instanceof MenuScreen4) {
			((MenuScreen4) tool).activate();
		} else if (tool instanceof ActionBase) {
			Navigator2.runAction((ActionBase) tool);
			AppController.startWorker();
		}
	}

	public static void initMap(int row, int cell, int code) {
		select(row, cell, code);
	}

	// Whether the world runs (the screens switch it as they open).
	private static boolean active;

	public static boolean isBusy() {
		return active;
	}

	public static void performAction(int row, int cell, int code) {
		select(row, cell, code);
	}

	// The camera centres on the local player.
	public static void prepareCamera() {
		Unit player = Unit.getLocalPlayer();
		if (player != null) {
			cameraX = player.posX - viewWidth / 2;
			cameraY = player.posY - viewHeight / 2;
		}
	}

	// The animated tiles the map shows are those among the world's units.
	public static void refresh() {
		animatedTiles.removeAllElements();
		for (int i = 0; i < units.size(); i++) {
			if (units.elementAt(i) instanceof AnimatedTile) {
				animatedTiles.addElement(units.elementAt(i));
			}
		}
	}

	public static void refreshTiles() {
		refresh();
	}

	// A delayed menu action is carried out as the command it names.
	public static void runAction(int command, Object data) {
		getInstance().handleEvent(command, data);
	}

	public static void select(byte row, int cell, int code) {
		cursorRow = row;
		cursorCell = cell;
		cursorCode = (byte) code;
	}

	public static void select(int row, int cell, int code) {
		select((byte) row, cell, code);
	}

	// A task at the spot picks the row; the cell and code remain the last pick's.
	public static void select(int row) {
		select((byte) row, cursorCell, cursorCode);
	}

	public static void selectMenu(byte row, int cell, int code) {
		select(row, cell, code);
	}

	public static void selectMenu(int row, int cell, int code) {
		select((byte) row, cell, code);
	}

	public static void selectSlot(byte row, int cell, int code) {
		select(row, cell, code);
	}

	public static void selectSlot(int row, int cell, int code) {
		select((byte) row, cell, code);
	}

	// The chat input's line goes out with the prompt it answers.
	public int sendMessage(String text, String prompt) {
		PacketSender.getInstance().sendPairUtf(text, prompt);
		return 0;
	}

	public static void setActive(boolean on) {
		active = on;
	}

	public static void setEnabled(boolean on) {
		active = on;
	}

	public static void setFlag(boolean on) {
		active = on;
	}

	public static void setLoading(boolean on) {
		active = on;
	}

	// The size of the panel the scene draws in.
	public static void setOffset(int width, int height) {
		panelWidth = width;
		panelHeight = height;
	}

	public static void setWorldState(int command, int first, int second) {
		doAction(command, first, second);
	}

	// The world becomes the game's screen.
	public static void show() {
		getInstance().activate();
	}

	public static void showMenu() {
		show();
	}
}

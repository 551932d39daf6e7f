package game15;

/**
 * Signs in on its own when the phone's properties name a user: it fills in the account and the
 * game on the menu, and picks a free entry on the entry screen. The property names, the stored
 * keys and the screens' event codes are hidden strings and constants.
 */
public class SessionMonitor {
	private static boolean settingsLoaded;
	private static boolean enabled;
	private static boolean loginDone;
	private static boolean entryDone;
	private static String userName;
	private static String password;
	private static String gameName;
	private static String userNameKey;
	private static String passwordKey;
	private static String gameKey;
	private static String userNameStoreKey;
	private static String passwordStoreKey;
	private static int loginEvent;
	private static int entryEvent;

	private static void loadSettings() {
		if (settingsLoaded) {
			return;
		}
		settingsLoaded = true;
		try {
			userName = System.getProperty(userNameKey);
			password = System.getProperty(passwordKey);
			gameName = System.getProperty(gameKey);
		} catch (Throwable ignore) {
			userName = null;
		}
		enabled = userName != null && userName.length() > 0 && password != null;
	}

	// On the menu: the account and the game from the properties, then the login.
	public static void autoLogin() {
		if (loginDone) {
			return;
		}
		loadSettings();
		if (!enabled || GameMidlet.gameNames == null || GameMidlet.gameNames.length == 0) {
			return;
		}
		GameMenuScreen menu = GameScreen.effectsManager;
		if (menu == null || GameScreen.currentScreen != menu) {
			return;
		}
		loginDone = true;
		try {
			GameMenuScreen.currentUser = userName;
			GameMenuScreen.currentPassword = password;
			GameMenuScreen.pendingUser = "";
			GameMenuScreen.pendingPassword = "";
			RMS.writeString(userNameStoreKey, userName);
			RMS.writeString(passwordStoreKey, password);
			if (gameName != null && gameName.length() > 0) {
				for (int i = 0; i < GameMidlet.gameNames.length; i++) {
					if (gameName.equals(GameMidlet.gameNames[i])) {
						GameMenuScreen.selectGameSlot(i);
						break;
					}
				}
			}
			menu.handleEvent(loginEvent, null);
		} catch (Throwable ignore) {
		}
	}

	// On the entry screen: the first free entry is picked.
	public static void autoSelectEntry() {
		if (entryDone) {
			return;
		}
		loadSettings();
		if (!enabled || AppController.running) {
			return;
		}
		MenuScreen3 screen = MenuScreen3.getInstance();
		if (screen != GameScreen.currentScreen || screen.names == null) {
			return;
		}
		int free = -1;
		for (int i = 0; i < screen.names.length; i++) {
			if (screen.names[i] == null) {
				free = i;
				break;
			}
		}
		entryDone = true;
		if (free < 0) {
			return;
		}
		try {
			screen.selectedIndex = free;
			screen.handleEvent(entryEvent, null);
		} catch (Throwable ignore) {
		}
	}
}

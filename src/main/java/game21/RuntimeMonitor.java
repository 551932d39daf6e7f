package game21;

/**
 * The launch settings: a user, a secret and a server given as system properties fill in the login
 * once the start menu stands, and the first entry of the server list is chosen. The property and
 * record names are hidden texts (declared, no values).
 */
public class RuntimeMonitor {
    private static String userKey, secretKey, serverKey, userRecordKey, secretRecordKey;
    private static String user, secret, server;
    private static boolean loaded, active, credentialsSet, slotChosen;

    private static void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            user = System.getProperty(userKey);
            secret = System.getProperty(secretKey);
            server = System.getProperty(serverKey);
        } catch (Throwable e) {
            user = null;
        }
        active = user != null && user.length() > 0 && secret != null;
    }

    /** The server list stands: its first entry is chosen, for the list's countdown to start it. */
    public static void reserveSlot() {
        if (slotChosen) {
            return;
        }
        load();
        if (!active || AppHost.running) {
            return;
        }
        MenuScreen2 list = MenuScreen2.getInstance();
        if (GameScreen.currentScene != list || list.entries == null) {
            return;
        }
        slotChosen = true;
        for (int i = 0; i < list.entries.length; i++) {
            if (list.entries[i] != null) {
                list.selectedIndex = i;
                return;
            }
        }
    }

    /** The start menu stands: the login takes the given user and secret, and the server named. */
    public static void syncSettings() {
        if (credentialsSet) {
            return;
        }
        load();
        if (!active || GameMidlet.recordNames == null || GameMidlet.recordNames.length == 0) {
            return;
        }
        if (GameScreen.mainMenu == null || GameScreen.currentScene != GameScreen.mainMenu) {
            return;
        }
        credentialsSet = true;
        MainMenuScreen2.playerName = user;
        MainMenuScreen2.playerTag = secret;
        MainMenuScreen2.pendingName = "";
        MainMenuScreen2.pendingTag = "";
        RMS.write(userRecordKey, user);
        RMS.write(secretRecordKey, secret);
        if (server != null && server.length() > 0) {
            for (int i = 0; i < GameMidlet.recordNames.length; i++) {
                if (server.equals(GameMidlet.recordNames[i])) {
                    MainMenuScreen2.selectLevel(i);
                    break;
                }
            }
        }
    }
}

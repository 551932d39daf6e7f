package game9;

/**
 * The first menu after loading: the list of the game's servers (GameMidlet.saveNames, from the
 * launcher's list) to choose one from; the choice is kept in the record store and the main menu
 * follows. The record keys' texts are hidden.
 */
public class GameSelectScreen extends GameMenu implements Callback {
    public static String currentUser;
    public static String currentPassword;
    public static String pendingUser;
    public static String pendingPassword;
    /** The chosen server's index in GameMidlet.saveNames. */
    private static int currentIndex;
    private static String selectionNameKey;
    private static String selectionIndexKey;

    /** Chooses the server saved last time, or the first. */
    public static void restoreSelection() {
        if (GameMidlet.saveNames == null || GameMidlet.saveNames.length == 0) {
            return;
        }
        String saved = RMS.readString(selectionNameKey);
        int index = -1;
        for (int i = 0; saved != null && i < GameMidlet.saveNames.length; i++) {
            if (GameMidlet.saveNames[i].equals(saved)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            index = RMS.readInt(selectionIndexKey);
            if (index < 0 || index >= GameMidlet.saveNames.length) {
                index = 0;
            }
        }
        select(index);
    }

    /** Chooses the server and keeps the choice. */
    public static void chooseGame(int index) {
        select(index);
        if (GameMidlet.saveNames != null && index >= 0 && index < GameMidlet.saveNames.length) {
            RMS.writeString(selectionNameKey, GameMidlet.saveNames[index]);
        }
    }

    private static void select(int index) {
        if (ServerConnection.getInstance().isConnected()) {
            ServerConnection.getInstance().disconnect();
        }
        currentIndex = index;
        RMS.writeInt(selectionIndexKey, index);
    }

    /** Shows the servers to choose from. */
    public void activate() {
        super.activate();
        if (GameMidlet.saveNames == null || GameMidlet.saveNames.length == 0) {
            MainCanvas.mainMenu.activate();
            return;
        }
        SyncVector items = new SyncVector();
        for (int i = 0; i < GameMidlet.saveNames.length; i++) {
            items.addElement(new MenuItem((i == currentIndex ? "" : "  ") + GameMidlet.saveNames[i], this, i + 1,
                    null));
        }
        MainCanvas.popupMenu.setItems(items);
    }

    /** A server was picked: it is kept and the main menu follows. */
    public void invoke(int action, Object data) {
        chooseGame(action - 1);
        MainCanvas.popupMenu.active = false;
        MainCanvas.mainMenu.activate();
    }
}

package game4;

/** The camera over the board, the other players' units, and the players' records by team. */
public class World {
    /** The camera's top left corner on the board. */
    public static int cameraX;
    public static int cameraY;
    public static int offsetX;
    /** The units of the other players. */
    public static SyncVector remoteUnits = new SyncVector();
    /** The players' records, one per team id (findPlayer). */
    private static final SyncVector players = new SyncVector();

    /** The record of the player with the given team id, made on first use. */
    public static Player findPlayer(int teamId) {
        for (int i = 0; i < players.size(); i++) {
            Player player = (Player) players.elementAt(i);
            if (player.teamId == teamId) {
                return player;
            }
        }
        Player player = new Player();
        player.teamId = teamId;
        players.addElement(player);
        return player;
    }

    /** The camera follows the board's view. */
    public static void refreshView() {
        cameraX = Board.viewX;
        cameraY = Board.viewY;
    }
}

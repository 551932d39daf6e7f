package game10;

/** Goes to the named player and uses the item there once, then ends. */
public class InteractItemTask extends BaseTask {
    private final String playerName;
    private final int itemId;

    public InteractItemTask() {
        this(null, 0);
    }

    public InteractItemTask(String playerName, int itemId) {
        this.playerName = playerName;
        this.itemId = itemId;
    }

    protected void execute() {
        Unit player = AppController.findSessionByName(this.playerName);
        if (player != null) {
            Unit.moveTo(player.posX, player.posY);
            GameSender.getInstance().sendIndexO(this.itemId);
        }
        this.stop();
    }
}

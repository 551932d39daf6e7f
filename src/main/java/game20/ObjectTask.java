package game20;

/** Uses one item of the bag, by its item id, and ends. */
public class ObjectTask extends AbstractTask {
    private final int itemId;

    public ObjectTask(int itemId) {
        this.itemId = itemId;
    }

    protected void update() {
        Actor player = Actor.getLocalPlayer();
        if (!isBusy(player)) {
            player.useItemById(itemId);
        }
        finish(true);
    }
}

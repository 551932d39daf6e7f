package game24;

/**
 * Hands the player's items of the kind given over to the player named (a route task queues it once it stands
 * by that player): asks the player for the exchange, puts the items in (World.records), commits and waits
 * until the exchange is over.
 */
public class FollowTask extends BotTask {
    private final String targetName;
    private final int itemKind;

    public FollowTask(String targetName, int itemKind) {
        reset();
        this.targetName = targetName;
        this.itemKind = itemKind;
    }

    protected void tick() {
        Unit player = Unit.getInstance();
        if (isDone(player)) {
            finish(false);
            return;
        }
        Unit target = Bootstrap.findAvatar(targetName);
        Record[] items = itemsOfKind(player);
        if (target == null || items.length == 0) {
            finish(target != null);
            return;
        }
        MessageSender.getInstance().sendIntAb(target.entityId);
        if (!waitFor(true, 10000L)) {
            finish(false);
            return;
        }
        World.records = items;
        MessageSender.getInstance().sendItemsCounted(0, World.records);
        Bootstrap.pause(2000L);
        MessageSender.getInstance().sendActionG();
        finish(waitFor(false, 10000L));
    }

    /** the player's items of the kind */
    private Record[] itemsOfKind(Unit player) {
        SyncVector found = new SyncVector();
        for (int i = 0; player.slots != null && i < player.slots.length; i++) {
            Record r = player.slots[i];
            if (r != null && r.meta != null && r.meta.id == itemKind) {
                found.addElement(r);
            }
        }
        Record[] items = new Record[found.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (Record) found.elementAt(i);
        }
        return items;
    }

    /** waits until the exchange is open (or over), at most the time given */
    private static boolean waitFor(boolean open, long timeout) {
        long start = System.currentTimeMillis();
        while (World.busy != open) {
            if (System.currentTimeMillis() - start > timeout) {
                return false;
            }
            Bootstrap.pause(100L);
        }
        return true;
    }

    public String toString() {
        return targetName;
    }
}

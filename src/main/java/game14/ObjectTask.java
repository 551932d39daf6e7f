package game14;

/** Walks to the object (unit) with the id and ends there, or when it is gone. */
public class ObjectTask extends Task {
    private final int objectId;

    public ObjectTask(int objectId) {
        this.objectId = objectId;
        reset();
    }

    protected void process() {
        Unit target = World.findUnit(this.objectId);
        Unit self = Unit.getInstance();
        if (target == null) {
            finish(false);
        } else if (self.posX == target.posX && self.posY == target.posY) {
            finish(true);
        } else {
            approach(target, 200L);
        }
    }
}

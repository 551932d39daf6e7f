package game17;

/**
 * A task that works through a helper's steps by the actor's task step (Actor.taskStep). Each step
 * the actor goes to the helper's map (World.readTileX) and hands itself, the map and the helper
 * (World.readTileY) to dispatch; canAct tells when no step is left. A kind of task handles its own
 * steps in dispatch and hands the others on to this one.
 */
public class ActionRouter extends Task {

    protected void execute() {
        Actor actor = Actor.getInstance();
        if (canAct(actor)) {
            finish(true);
            return;
        }
        dispatch(actor, World.readTileX(), World.readTileY());
    }

    /** A step no kind of task handles itself: the actor goes to the helper's map. */
    public void dispatch(Actor actor, int cell, byte helper) {
        if (TileMap.cellCode != cell) {
            travelTo(cell);
        }
    }

    /** True when no step is left for the actor. */
    public boolean canAct(Actor actor) {
        return isComplete(actor);
    }

    /** The helper the next command goes to; the task starts over from here. */
    public void setTargetId(int id) {
        reset();
        this.targetId = id;
    }

    /** Sends the command, keeping the option it was chosen with. */
    public void runStep(int command, int option) {
        this.page = option;
        PacketSender.getInstance().sendShort((short) command);
    }
}

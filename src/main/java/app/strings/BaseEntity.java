package app.strings;

/**
 * A task that acts on the local player's current action: each turn it checks canAct, and while the
 * player can act it hands the action code on to dispatch. Actions are queued as commands to the
 * server with the combat mode the debug flags ask for.
 */
public abstract class BaseEntity extends Task {
    public int state;

    /** Notes the start of the task, as Task.reset does. */
    public void setup() {
        reset();
    }

    protected void update() {
        Unit me = Unit.getLocalPlayer();
        if (isBusy(me)) {
            finish(false);
        } else if (canAct(me)) {
            dispatch(me, me.opCode, (byte) this.state);
        }
    }

    /** True while the unit may take its next action. */
    public boolean canAct(Unit unit) {
        return unit != null && !isBusy(unit);
    }

    /** Sends the action code with its argument. */
    public void dispatch(Unit unit, int opcode, byte arg) {
        MessageSender.getInstance().sendCommand(opcode, arg, this.mode);
    }

    /** The mode the three flags ask for, one bit each. */
    public int requestMode(boolean first, boolean second, boolean third) {
        return combatMode(first, second, third);
    }

    public void queueAction(int action, int mode) {
        setMode(mode);
        interact(action, this.state);
    }

    public void queueDirectAction(int map, int zone, int x, int y) {
        moveTo(map, zone, x, y);
    }

    public void beginAction(int action) {
        this.state = action;
        interact(action, 0);
    }

    public void selectMode(int mode) {
        setMode(mode);
    }
}

package game5;

/** Sends the local player to the map the player typed (Settings.jumpTarget), from where it stands. */
public class JumpTask implements Runnable {
    private final int target;

    public JumpTask(int target) {
        this.target = target;
    }

    @Override
    public void run() {
        Unit player = Unit.getInstance();
        World.travel(target, player.posX, player.posY);
    }
}

package game8;

/**
 * The debug menu's repeat (entry 1491): uses the chosen unit again, as many times as the count the
 * player typed (DebugMenu.playerLevel), one use each tick delay (DebugMenu.saveInterval), through the
 * item use sendByteO.
 */
public class FrameLoop implements Runnable {
    private final Reminder unit;

    public FrameLoop(Reminder unit) {
        this.unit = unit;
    }

    public void run() {
        for (int i = 0; unit != null && i < DebugMenu.playerLevel; i++) {
            MessagePacketSender.getInstance().sendByteO(unit.slot);
            try {
                Thread.sleep(DebugMenu.saveInterval);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

package game3;

// The run task's reports: its messages, its stop and the player's stamina it waits on.
public class MessageListener {
    public static int getStamina() {
        return Creature.getInstance().energy;
    }

    public static void log(String message) {
        Settings.showMessage(message);
    }

    public static void stopAuto() {
        Settings.activeTask = null;
    }
}

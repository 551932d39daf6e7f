package game5;

public class Notifier {
    public static void show(String text, int kind, NPC npc) {
        GameCanvas.showMessage(text);
    }
}

package game23;

public abstract class Layer {
	public static SyncVector active = new SyncVector();
    public static SyncVector idle = new SyncVector();
    public static SyncVector primary = new SyncVector();
    public static SyncVector secondary = new SyncVector();

    public abstract void update();

    public abstract void render(ScaledGraphics g);

// GEN-BEGIN
    public static void attachEffect(int a0, Unit a1, int a2) {
    }
    public int drawRow(int a0, int a1, int a2, int a3, int a4, ScaledGraphics a5) { return 0;
    }
    public static int spawnEffect(int a0, int a1, int a2, int a3, byte a4) { return 0;
    }
    public static void spawnSteam(int a0, int a1, int a2, int a3) {
    }
// GEN-END
}

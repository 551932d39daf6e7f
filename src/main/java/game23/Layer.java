package game23;

public abstract class Layer {
	public static SyncVector active = new SyncVector();
    public static SyncVector idle = new SyncVector();
    public static SyncVector primary = new SyncVector();
    public static SyncVector secondary = new SyncVector();

    public abstract void update();

    public abstract void render(ScaledGraphics g);

// GEN-BEGIN
    public int drawRow(int a0, int a1, int a2, int a3, int a4, ScaledGraphics a5) { return 0;
    }
// GEN-END
}

package game4;

public class Session {
    public static SyncVector pending = new SyncVector();
}

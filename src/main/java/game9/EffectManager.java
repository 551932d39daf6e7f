package game9;
public class EffectManager {
    public static SyncVector queuedList = new SyncVector();
}

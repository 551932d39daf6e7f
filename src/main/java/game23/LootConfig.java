package game23;

/** A looting task's settings (Task2.config): how many targets it takes at most. */
public final class LootConfig {
    public int maxTargets;
}

package game24;

/** Skills chosen while an overlay was open, kept in order until they can be cast. */
public final class SkillQueue {
    public static final SyncVector queued = new SyncVector();

    public static void add(MapData2 skill) {
        queued.addElement(skill);
    }
}

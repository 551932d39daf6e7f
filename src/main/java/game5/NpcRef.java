package game5;

public class NpcRef extends Unit {
    // ---- members its callers use (generated; see report)
    public Info info;
}

package game5;

public class NpcRef {
    // ---- members its callers use (generated; see report)
    public Info info;
}

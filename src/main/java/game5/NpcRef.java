package game5;

public class NpcRef extends Unit {
    // ---- members its callers use
    public Info info;
}

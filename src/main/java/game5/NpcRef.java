package game5;

public class NpcRef extends Unit {
    public Info info;
}

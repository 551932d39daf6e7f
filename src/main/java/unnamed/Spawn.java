package unnamed;

public class Spawn {
    public byte frame;
}

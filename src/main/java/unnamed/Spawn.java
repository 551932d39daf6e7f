package unnamed;

public class Spawn {
    public Object frame;
}

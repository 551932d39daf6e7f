package game4;

public class Companion {
    public Unit unit;
}

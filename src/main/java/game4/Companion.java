package game4;

public class Companion {
    public Object unit;
}

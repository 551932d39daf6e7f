package game7;

/** A task waiting on the map under its number. */
public class Task {
    public int level;
}

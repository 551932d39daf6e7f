package game20;

/** The four directions Actor keeps in its directions table. */
public enum Direction {
    NORTH, EAST, SOUTH, WEST
}

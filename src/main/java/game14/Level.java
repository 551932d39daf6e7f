package game14;

/** Which of the two level variants is on. */
public final class Level {
    public static int levelIndex;
}

package game14;

/** Which of the two level labels the status shows (0: the normal one). */
public final class Level {
    public static int levelIndex;
}

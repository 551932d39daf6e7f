package game14;

/** The character chosen to play with. */
public final class CharacterSelect {
    public static String selectedLevel;
}

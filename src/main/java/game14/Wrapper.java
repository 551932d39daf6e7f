package game14;

/** What the game screen keeps around its drawing (GameScreen.wrapper). */
public class Wrapper {
}

package game4;

/** The first screen of the game, shown once the screens are made (GameScreen.initScreens). */
public class StartScreen extends MenuScreen5 {
}

package game4;

public class StartScreen {
}

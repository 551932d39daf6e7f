package game19;

public class StartScreen {
}

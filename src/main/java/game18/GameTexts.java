package game18;

public class GameTexts {
}

package game18;

public class MainMenu {
}

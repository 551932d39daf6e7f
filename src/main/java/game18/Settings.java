package game18;

public class Settings {
}

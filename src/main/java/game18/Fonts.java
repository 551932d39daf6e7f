package game18;

public class Fonts {
}

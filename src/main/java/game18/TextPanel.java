package game18;

public class TextPanel {
}

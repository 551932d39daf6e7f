package game18;

public class InputPanel {
}

package game14;

public class InputOverlay {
}

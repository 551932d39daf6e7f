package unnamed;

public class CanvasPanel {
}

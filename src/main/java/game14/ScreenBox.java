package game14;

public class ScreenBox {
}

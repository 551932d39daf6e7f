package game17;

public class ScreenButton {
}

package game12;

public class Screen2 extends MenuScreen3 {
}

package game5;

public class Screen2 {
}

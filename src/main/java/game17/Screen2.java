package game17;

public class Screen2 {
}

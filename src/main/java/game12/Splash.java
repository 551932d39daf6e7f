package game12;

public class Splash {
}

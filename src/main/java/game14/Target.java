package game14;

public class Target {
}

package game19;

public class Target {
}

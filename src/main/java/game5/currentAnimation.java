package game5;

public class currentAnimation {
}

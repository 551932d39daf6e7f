package game5;

public class JumpTask {
}

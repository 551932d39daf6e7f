package game5;

public class NpcTask {
}

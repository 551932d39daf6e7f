package game5;

public class NpcRepeatTask {
}

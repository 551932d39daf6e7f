package game5;

public class GatherTask {
}

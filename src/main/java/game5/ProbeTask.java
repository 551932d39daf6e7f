package game5;

public class ProbeTask {
}

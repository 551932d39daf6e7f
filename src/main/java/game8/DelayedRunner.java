package game8;

public class DelayedRunner {
}

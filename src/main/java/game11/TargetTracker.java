package game11;

public class TargetTracker {
}

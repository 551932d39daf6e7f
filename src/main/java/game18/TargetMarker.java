package game18;

public class TargetMarker {
}

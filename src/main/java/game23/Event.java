package game23;

public class Event {
// GEN-BEGIN

// GEN-END
}

package game23;

public class StatusInfo {
// GEN-BEGIN

// GEN-END
}

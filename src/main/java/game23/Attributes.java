package game23;

public class Attributes {
// GEN-BEGIN

// GEN-END
}

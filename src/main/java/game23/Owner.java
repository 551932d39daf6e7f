package game23;

public class Owner {
// GEN-BEGIN

// GEN-END
}

package game13;

public class ResourceTable {
// GEN-BEGIN

// GEN-END
}

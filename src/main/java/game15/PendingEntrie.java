package game15;

// generated-skeleton
public class PendingEntrie {

}

package game19;

public class Attachment {
}

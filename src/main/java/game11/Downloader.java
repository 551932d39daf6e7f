package game11;

public class Downloader {
}

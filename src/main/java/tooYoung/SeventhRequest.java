package tooYoung;

/** The message that SeventhMessageHandler encodes. */
public final class SeventhRequest {
}

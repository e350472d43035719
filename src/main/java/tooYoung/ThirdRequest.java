package tooYoung;

/** The message that ThirdMessageHandler encodes. */
public final class ThirdRequest {
}

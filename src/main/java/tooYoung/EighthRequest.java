package tooYoung;

/** The message that EighthMessageHandler encodes. */
public final class EighthRequest {
}

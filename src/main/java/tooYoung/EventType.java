package tooYoung;

/** The kinds of usage event the vision code reports; each is rate-limited on its own. */
public enum EventType {
    INPUT_IMAGE_CONSTRUCTION
}

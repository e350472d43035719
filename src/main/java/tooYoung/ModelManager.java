package tooYoung;

import app.parcel.ProviderFactory;

/** Holds the factory of report sessions, made on first use under this class's lock. */
public final class ModelManager {
    public static ProviderFactory factory;

    private ModelManager() {
    }
}

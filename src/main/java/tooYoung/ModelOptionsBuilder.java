package tooYoung;

/** Builds {@link ModelOptions} from the fields set on it. */
public final class ModelOptionsBuilder {
    public String name;
    public Boolean enabled;
    public int maxInstances;

    public ModelOptions build() {
        return new ModelOptions(name, enabled, maxInstances);
    }
}

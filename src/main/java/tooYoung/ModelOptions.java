package tooYoung;

/** The {@link ReporterConfig} a report session is kept for: library name, on/off and serialization level. */
public final class ModelOptions extends ReporterConfig {
    public final String name;
    public final Boolean enabled;
    public final int maxInstances;

    ModelOptions(String name, Boolean enabled, int maxInstances) {
        this.name = name;
        this.enabled = enabled;
        this.maxInstances = maxInstances;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getLevel() {
        return maxInstances;
    }
}

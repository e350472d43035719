package support;

/**
 * Base of app.animation.LegacyAliasTwo.
 */
public class LegacyBaseTwo {
}

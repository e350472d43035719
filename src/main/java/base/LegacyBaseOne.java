package base;

/**
 * Base of app.animation.LegacyAliasOne.
 */
public class LegacyBaseOne {
}

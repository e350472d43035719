/*
 * Deprecated, final, empty subclass of support.LegacyBaseTwo that inherits all its behavior
 * unchanged.
 */
package app.animation;

@Deprecated
public final class LegacyAliasTwo extends support.LegacyBaseTwo {}

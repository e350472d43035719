/*
 * Deprecated, final, empty subclass of base.LegacyBaseOne that inherits all its behavior
 * unchanged.
 */
package app.animation;

@Deprecated
public final class LegacyAliasOne extends base.LegacyBaseOne {}

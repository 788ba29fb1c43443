package app.provider;

/**
 * Has no members, so it serves purely as a type.
 */
public interface Token {}

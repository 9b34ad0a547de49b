package app.common;

/**
 * Marker of a listener of the mediation's ad providers.
 */
public interface ProviderListener {
}

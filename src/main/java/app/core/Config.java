package app.core;

/**
 * The application's configuration, built by CoreApplication.createConfig.
 */
public interface Config {
}

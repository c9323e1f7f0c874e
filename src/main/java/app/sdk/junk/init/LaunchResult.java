package app.sdk.junk.init;

/**
 * Handed to {@link LaunchCallback#onSuccess} once the junk engine is ready.
 */
public final class LaunchResult {
}

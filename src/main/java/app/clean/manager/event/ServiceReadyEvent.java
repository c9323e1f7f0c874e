package app.clean.manager.event;

/**
 * Posted on the EventBus once a permission the clean waits for has been granted.
 */
public class ServiceReadyEvent {
}

package app.module.base.feature.space.clean.realfunction.event;

/**
 * Posted on the EventBus when the cleaning that a guide waits for is done; it carries nothing.
 */
public class CleanEvent {
}

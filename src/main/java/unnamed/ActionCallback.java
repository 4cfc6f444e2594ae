package unnamed;

/**
 * A listener a control hands its events to; NaviEventCallback narrows it for the navigation
 * folder control.
 */
public interface ActionCallback extends BaseListener {
}

/*
 * Marker interface extending ActionCallback with no members of its own.
 */
package unnamed;

public interface NaviEventCallback
    extends ActionCallback
{
}

/*
 * Callbacks for a drag gesture: a start, an end, and per-step notifications carrying one int.
 */
package unnamed;

public interface DragListener
{
	public abstract void onDrag(int i);

	public abstract void onDragStart();

	public abstract void onDragEnd();
}

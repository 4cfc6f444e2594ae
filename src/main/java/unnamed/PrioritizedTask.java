/*
 * Pairs a Runnable with a priority. compareTo orders them ascending, so TaskQueue runs lower
 * priorities first; for example, 1 runs before 3.
 */
package unnamed;

final class PrioritizedTask implements Comparable {
    int priority;
    Runnable task;

    @Override
    public final int compareTo(Object other) {
        return this.priority - ((PrioritizedTask) other).priority;
    }
}

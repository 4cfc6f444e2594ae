/*
 * Keeps at most capacity elements by dropping the head before adding when full. For example, with
 * capacity 3, [a,b,c] plus add(d) gives [b,c,d]. addFirst and addAll(int, Collection) are
 * rejected, and toString joins the elements with no separator.
 */
package com.baidu.batsdk.log;

import java.util.Collection;
import java.util.LinkedList;

public final class BoundedList<E> extends LinkedList<E> {

    private final int capacity;

    public BoundedList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public final boolean add(E e) {
        if (size() == capacity)
            removeFirst();
        return super.add(e);
    }

    @Override
    public final void add(int i, E e) {
        // The head is evicted even for an indexed insert, so each index shifts down by one before
        // i is applied.
        if (size() == capacity)
            removeFirst();
        super.add(i, e);
    }

    @Override
    public final boolean addAll(int i, Collection<? extends E> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void addFirst(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        for(E e : this) {
            builder.append(e.toString());
        }

        return builder.toString();
    }
}

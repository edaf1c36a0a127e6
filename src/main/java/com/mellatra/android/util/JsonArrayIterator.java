package com.mellatra.android.util;

import org.json.JSONArray;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the elements of a JSONArray in order, as the type the caller expects. {@link #remove()}
 * takes the element last returned out of the array itself.
 */
public class JsonArrayIterator<T> implements Iterator<T>, Iterable<T> {

    public final JSONArray array;
    /**
     * Index of the element the next call to {@link #next()} returns.
     */
    public int index = 0;
    public boolean canRemove = false;

    public JsonArrayIterator(JSONArray array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return array != null && index < array.length();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        canRemove = true;
        return (T) array.opt(index++);
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        canRemove = false;
        array.remove(--index);
    }

    @Override
    public Iterator<T> iterator() {
        return this;
    }
}

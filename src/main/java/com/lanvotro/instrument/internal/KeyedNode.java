/*
 * Immutable record pairing an int node and a boolean flag with a key and a value. Key and value
 * have no getters and appear only in toString, as in "{k -> v, node=3}".
 */
package com.lanvotro.instrument.internal;

public final class KeyedNode {
    private final int node;
    private final Object key;
    private final Object value;
    private final boolean flag;

    public KeyedNode(int node, Object key, Object value, boolean flag) {
        this.node = node;
        this.key = key;
        this.value = value;
        this.flag = flag;
    }

    public final int getNode() {
        return node;
    }

    public final boolean isFlag() {
        return flag;
    }

    @Override
    public final String toString() {
        return "{" + key + " -> " + value + ", node=" + node + '}';
    }
}

// Stand-in for FastBle (com.clj.fastble): base of the errors handed to the callbacks.
package com.clj.fastble.exception;

/**
 * Unlike FastBle, this stub has no getCode or getDescription, so the values show only through
 * toString.
 */
public abstract class BleException {
    private final int code;
    private final String description;

    protected BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", description='" + description + "'}";
    }
}

// Stand-in for FastBle (com.clj.fastble): the device did not answer in time.
package com.clj.fastble.exception;

public class TimeoutException extends BleException {
    public TimeoutException() {
        super(100, "Timeout");
    }
}

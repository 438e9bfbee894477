// Stand-in for FastBle (com.clj.fastble): any other failure, e.g. the device is not connected.
package com.clj.fastble.exception;

public class OtherException extends BleException {
    public OtherException(String description) {
        super(102, description);
    }
}

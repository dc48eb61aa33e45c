// Stands in for the host platform's class.
package kd.bos.exception;

public class KDException extends RuntimeException {
    public KDException(String message) { super(message); }
}

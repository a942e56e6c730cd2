/*
 * Unchecked exception carrying a message that ExceptionHandle returns unchanged to callers.
 */
package com.norralia.access.api.exception;

public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}

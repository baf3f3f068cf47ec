// Stand-in for the vendor's com.dfsx.core: ApiException (a failed server call).
package com.dfsx.core.exception;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}

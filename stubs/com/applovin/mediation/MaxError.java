// Stand-in for AppLovin MAX (not served here): an error's code and message.
package com.applovin.mediation;

public class MaxError {
    private final int _code;
    private final String _message;

    public MaxError(int code, String message) {
        _code = code;
        _message = message;
    }

    public int getCode() {
        return _code;
    }

    public String getMessage() {
        return _message;
    }
}

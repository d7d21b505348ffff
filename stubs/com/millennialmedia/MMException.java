// Stand-in for the Millennial Media (AOL) SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.millennialmedia;

public class MMException extends Exception {
    public MMException(String message) {
        super(message);
    }
}

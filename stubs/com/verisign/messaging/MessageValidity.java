// Stands in for the missing VeriSign XML-security toolkit: the outcome of checking one signature.
package com.verisign.messaging;

public class MessageValidity {

    private final boolean valid;

    MessageValidity(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }
}

/*
 * Unchecked exception carrying only an error message, outside the VIGException code scheme.
 */
package vig.core.exception;

public class CommunityDBException extends java.lang.RuntimeException {

    public CommunityDBException(String error) {
        super(error);
    }
}

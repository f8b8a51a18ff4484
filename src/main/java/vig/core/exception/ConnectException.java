/*
 * Checked exception that carries only a message, with no code or message table.
 */
package vig.core.exception;

public class ConnectException extends Exception {
  public ConnectException(String str) {
    super(str);
  }
}

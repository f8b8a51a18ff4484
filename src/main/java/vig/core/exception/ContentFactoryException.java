/*
 * Checked exception with an optional message; the no-argument constructor is package-private.
 */
package vig.core.exception;

public class ContentFactoryException extends Exception{
  ContentFactoryException() {
    super();
  }

  public ContentFactoryException(String str) {
    super(str);
  }
}

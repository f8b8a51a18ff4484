/*
 * A plain checked exception for Excel read and write failures that extends Exception directly and
 * carries only an optional message.
 */
package vig.core.exception;

/**
 * <p>Title： ExcelReadWriteException</p>
 * <p>Description： 从EXCEL中读写资源的时将抛出的异常</p>
 *
 */
public class ExcelReadWriteException extends Exception{
    public ExcelReadWriteException() {
		super();
    }

    public ExcelReadWriteException(String message) {
		super(message);
    }
}

/*
 * Raised when waiting for replica request responses times out.
 */
package vig.core.exception;

/**
 * 等待副本请求响应超时之后抛出的异常<br>
 * ReplicTimeoutException.java<br>
 */
public class ReplicTimeoutException extends VIGException {

	/**
	 * The code is 0 rather than a five-digit value, but 0 % 1000 is still 0, so it selects the
	 * only row of messageTable.
	 */
	public static final int TIMEOUT = 0;

	private static final String[][] messageTable = {
			{ String.valueOf(VIGException.ERROR),
					"Timeout occured while waiting replica requests.",
					"等待副本请求时发生超时。" } };

	public ReplicTimeoutException(int type, String message,
			String occurentMethod, String occurentClass) {
		super(type, message, messageTable, occurentMethod, occurentClass);
	}
}

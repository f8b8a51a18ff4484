/*
 * Holds constant server settings; fields in the nested interface are implicitly public static
 * final.
 */
package vig.core.util;

/**
 * 服务器端的运行参数
 */
public class VIGServer {

	/**
	 * SOAP调用的超时(毫秒), 由各代理传给Stub.setTimeout
	 */
	public interface TimeOut {
		/**
		 * 300000 ms is five minutes.
		 */
		public static final int PhysicsService_TimeOut = 300000;
		/**
		 * 600000 ms is ten minutes, twice the physics service timeout.
		 */
		public static final int FileService_TimeOut = 600000;
	}
}

/*
 * Empty interface implemented by ChannelContainer; it declares no methods.
 */
package vig.channel;

public interface ChannelContainerInterface {

}

package vig.core.exception;

/*
 * Composer模块异常基类.
 *
 */
public class ComposerException extends VIGException {
}

/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package vig.library.example3;

public class MQFile {

}

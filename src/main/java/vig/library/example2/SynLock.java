/*
 * Carries the public name string that MySynchronized locks on.
 */
package vig.library.example2;

public class SynLock {
    public String name = "my";
    public SynLock() {
    }
}

/*
 * Returns 2 to the power of level, with level raised to at least 1, times 1000; level 3 gives
 * 8000.
 */
package vig.core.vrengine.composer;

public class DataPrefetchIndex {
  public static int getPrefetchIndex(int level) {

    if(level < 1)
      level = 1;

    Double d = new Double(Math.pow(2, level));
    return (d.intValue() * 1000);
  }
}

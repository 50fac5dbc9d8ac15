/*
 * Holds one int key and one int value, and only value can be read from outside.
 */
package net.brironor.core;

public final class IntPair {
   private int key;
   public int value;

   public IntPair() {
   }

   public IntPair(int key, int value) {
      this.key = key;
      this.value = value;
   }
}

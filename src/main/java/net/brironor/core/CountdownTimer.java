/*
 * Measures wall-clock time in whole seconds: start records the current time and a duration, and
 * isExpired compares the elapsed time with that duration.
 */
package net.brironor.core;

public final class CountdownTimer {
   private long startMillis = 0L;
   private int durationSeconds = 0;

   /**
    * Expects sinceSeconds in epoch seconds, not milliseconds.
    */
   public static long elapsedSeconds(long sinceSeconds) {
      return System.currentTimeMillis() / 1000L - sinceSeconds;
   }

   public final void start(int seconds) {
      this.startMillis = System.currentTimeMillis();
      this.durationSeconds = seconds;
   }

   public final boolean isExpired() {
      // Elapsed time is truncated to whole seconds and must exceed the duration, so start(5)
      // expires once 6 s have passed. Before start is called, startMillis is 0 and the timer
      // already reads as expired.
      return (System.currentTimeMillis() - this.startMillis) / 1000L > this.durationSeconds;
   }
}

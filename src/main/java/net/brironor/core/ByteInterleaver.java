/*
 * Reorders a byte array by splitting it into two equal halves and alternating their bytes; an odd
 * length is padded with one zero byte first.
 */
package net.brironor.core;

public final class ByteInterleaver {
   // Pads to an even length, then alternates bytes from the first and second halves.
   public static byte[] interleave(byte[] input) {
      int paddedLength = input.length + input.length % 2;
      byte[] padded = new byte[paddedLength];
      System.arraycopy(input, 0, padded, 0, input.length);
      byte[] firstHalf = new byte[padded.length / 2];
      byte[] secondHalf = new byte[padded.length / 2];
      System.arraycopy(padded, 0, firstHalf, 0, firstHalf.length);
      System.arraycopy(padded, firstHalf.length, secondHalf, 0, secondHalf.length);
      byte[] result = new byte[padded.length];
      int out = 0;

      // Example: {1,2,3} pads to {1,2,3,0}, splits into {1,2} and {3,0}, and gives {1,3,2,0}. An
      // empty input gives an empty result.
      for(int index = 0; index < firstHalf.length; ++index) {
         result[out++] = firstHalf[index];
         result[out++] = secondHalf[index];
      }

      return result;
   }
}

/*
 * Gathers static helpers for card codes, display text and input checks. Card codes from 1 to 52
 * are split into suit groups by (card - 1) / 13 and into ranks by (card - 1) % 13, and toGrid uses
 * both to place cards in a 4x13 table. The number formatters are paired with parsers, such as
 * formatWithDots with parseNumber, and the validators match phone and email text against fixed
 * patterns.
 */
package net.brironor.core;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public final class CardUtils {
   private static String TAG = "Utility";
   /**
    * Allows a leading 0 followed by 9 or 10 digits, 10 or 11 characters in all; the anchors make
    * find() require the whole text to match.
    */
   public static final Pattern PHONE_PATTERN = Pattern.compile("^0\\d{9,10}$");
   /**
    * Flag 2 is Pattern.CASE_INSENSITIVE, so lower-case addresses match; the final label must have
    * 2 to 6 letters.
    */
   public static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", 2);

   public static int suitOf(int card) {
      // Groups 0 to 3 map to suits 2, 1, 3 and 4; example: card 14 gives group 1 and so suit 1.
      // Cards above 52 give -1, while card 0 gives group 0 because integer division truncates
      // toward zero.
      int group = (card - 1) / 13;
      int suit;
      switch(group) {
      case 0:
         suit = 2;
         break;
      case 1:
         suit = 1;
         break;
      case 2:
         suit = 3;
         break;
      case 3:
         suit = 4;
         break;
      default:
         suit = -1;
      }

      return suit;
   }

   public static int countValid(int[] cards) {
      int count = 0;

      for(int index = 0; index < cards.length; ++index) {
         if (cards[index] != -1) {
            ++count;
         }
      }

      return count;
   }

   // Inserts a dot between every group of three digits.
   public static String formatWithDots(long value) {
      String digits = String.valueOf(value);
      int position = digits.length() - 1;
      String reversed = "";
      int groupCount = 0;

      for(; position >= 0; --position) {
         reversed = String.valueOf(reversed) + digits.charAt(position);
         if (++groupCount == 3 && position != 0) {
            reversed = String.valueOf(reversed) + ".";
            groupCount = 0;
         }
      }

      String result = "";

      for(int index = reversed.length() - 1; index >= 0; --index) {
         result = String.valueOf(result) + reversed.charAt(index);
      }

      return result;
   }

   public static String formatShort(long value, int decimals) {
      long[] units = new long[]{1000000000000L, 1000000000L, 1000000L, 1000L, 1L};
      String[] suffixes = new String[]{"T", "B", "M", "K", ""};
      String result;
      // Takes the largest unit not above the value. Example: 1500 with one decimal gives "1.5K".
      // With no decimals, 999999 rounds to "1000K", which is rewritten to "1M". Values below 1 are
      // returned as plain digits. String.format follows the default locale, so the decimal mark
      // can be a comma.
      if (value >= 1L) {
         for(int index = 0; index < 5; ++index) {
            long unit = units[index];
            if (value >= unit) {
               String suffix = suffixes[index];
               result = String.format("%." + decimals + "f%s", unit > 1L ? (double)value / unit : (double)value, suffix);
               if ("1000K".equals(result)) {
                  result = "1M";
               }

               return result;
            }
         }

         return null;
      } else {
         result = new StringBuilder(String.valueOf(value)).toString();
         return result;
      }
   }

   public static String formatDate(Date date) {
      // Returns an empty string for null; a new formatter is built on every call.
      return date != null ? new SimpleDateFormat("dd/MM/yyyy") .format(date) : "";
   }

   public static boolean isPhone(String text) {
      return PHONE_PATTERN.matcher(text).find();
   }

   // Keeps the values not in the excluded set at the front and puts the excluded set at the end.
   public static int[] excludeValues(int[] excluded, int[] values) {
      // Example: excluded {5} and values {3,5,7} give {3,7,5}. An empty excluded array returns the
      // input array itself, not a copy.
      if (excluded.length != 0) {
         int[] result = new int[values.length];
         System.arraycopy(excluded, 0, result, values.length - excluded.length, excluded.length);
         int out = 0;

         for(int index = 0; index < values.length; ++index) {
            boolean keep = true;

            for(int other = 0; other < excluded.length; ++other) {
               if (values[index] == excluded[other]) {
                  keep = false;
                  break;
               }
            }

            if (keep) {
               result[out] = values[index];
               ++out;
            }
         }

         values = result;
      }

      return values;
   }

   public static int[] column(int[][] rows, int columnIndex) {
      int[] result;
      // A null input gives the one-element array {0}. Otherwise every row must have an entry at
      // columnIndex.
      if (rows == null) {
         result = new int[1];
      } else {
         int length = rows.length;
         result = new int[rows.length];

         for(int index = 0; index < length; ++index) {
            result[index] = rows[index][columnIndex];
         }
      }

      return result;
   }

   public static int rankOf(int card) {
      // The first two ranks of each suit move to the top: card 1 gives 11, card 2 gives 12, card 3
      // gives 0 and card 13 gives 10, so ranks run from 0 to 12.
      int rank = (card - 1) % 13;
      switch(rank) {
      case 0:
         rank = 11;
         break;
      case 1:
         rank = 12;
         break;
      default:
         rank -= 2;
      }

      return rank;
   }

   public static String shortNumber(long value) {
      String result;
      // Integer division truncates, so 1999 gives "1K". Values below 1000, negatives included,
      // give null.
      if (value >= 1000L && value < 1000000L) {
         result = value / 1000L + "K";
      } else if (value >= 1000000L && value < 1000000000L) {
         result = value / 1000000L + "M";
      } else if (value >= 1000000000L) {
         result = value / 1000000000L + "B";
      } else {
         result = null;
      }

      return result;
   }

   public static String formatTime(Date date) {
      // Pattern "HH'h'mm" prints a literal h between hours and minutes, such as "09h05".
      return date != null ? new SimpleDateFormat("HH'h'mm").format(date) : "";
   }

   public static boolean isEmail(String text) {
      return EMAIL_PATTERN.matcher(text).find();
   }

   // Lays cards out in a 4x13 suit/rank grid, empty cells hold -1.
   public static int[][] toGrid(int[] cards) {
      // Every cell starts at -1, and each card then goes to row suit - 1 and column rank. A card
      // outside 1 to 52 gives row -2 and throws; two equal cards share one cell.
      int[][] grid = (int[][])Array.newInstance(Integer.TYPE, new int[]{4, 13});

      int row;
      int col;
      for(row = 0; row < 4; ++row) {
         for(col = 0; col < 13; ++col) {
            grid[row][col] = -1;
         }
      }

      for(row = 0; row < cards.length; ++row) {
         col = suitOf(cards[row]) - 1;
         int rank = rankOf(cards[row]);
         grid[col][rank] = cards[row];
      }

      return grid;
   }

   public static long parseNumber(String text) {
      long result;
      // Inputs of up to 3 characters are parsed directly. Longer ones lose every dot first, so
      // "1.234.567" gives 1234567, reversing formatWithDots.
      if (text.length() <= 3) {
         result = Long.parseLong(text);
      } else {
         String digits = "";

         for(int index = 0; index < text.length(); ++index) {
            if (!String.valueOf(text.charAt(index)).equals(".")) {
               digits = String.valueOf(digits) + String.valueOf(text.charAt(index));
            }
         }

         result = Long.parseLong(digits);
      }

      return result;
   }

   // Parses a "#"-separated list; a single value without separators goes through Integer.parseInt.
   public static int[] parseIntList(String text) {
      String[] parts = null;
      int[] values;
      if (text != null && text.length() != 0) {
         int separators = 0;
         String rest = text;

         // Counts the '#' separators before splitting. Example: "3#12#" has 2 separators and
         // splits into "3", "12" and "".
         while (rest.indexOf("#") >= 0) {
            rest = rest.substring(rest.indexOf("#") + 1);
            ++separators;
         }

         if (separators != 0) {
            parts = new String[separators + 1];
            String remaining = text;

            for(int index = 0; index < separators + 1; ++index) {
               if (index == separators) {
                  parts[index] = remaining;
               } else {
                  parts[index] = remaining.substring(0, remaining.indexOf("#"));
                  remaining = remaining.substring(remaining.indexOf("#") + 1);
               }
            }
         }

         if (parts != null && parts.length != 0 || text.length() == 0) {
            values = new int[parts.length];

            for(int index = 0; index < parts.length; ++index) {
               // Blank parts stay 0, so "3#12#" gives {3,12,0}. Each listed part goes through
               // Byte.parseByte and must lie from -128 to 127; text without '#' goes through
               // Integer.parseInt instead.
               if (parts[index] != null && !parts[index].trim().equals("")) {
                  values[index] = Byte.parseByte(parts[index]);
               }
            }
         } else {
            values = new int[]{Integer.parseInt(text)};
         }
      } else {
         values = null;
      }

      return values;
   }
}

/*
 * Static helpers built around 16.16 fixed-point longs: conversions, a multiply and divide that
 * rescale by 16 bits, sine and cosine read from a quarter-wave table, and square roots that
 * recurse on n/4 and refine one unit at a time. It also holds a shuffle, rounding division,
 * one-record-per-store persistence, a delimiter split and a reader for one UTF string of a bundled
 * resource.
 */
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.rms.RecordStore;

public class FixedMath {
   // Quarter sine wave in 16.16 fixed point; a full turn is 48 steps
   private static final long[] sineTable = new long[]{0L, 8554L, 16962L, 25079L, 32768L, 39895L, 46341L, 51992L, 56756L, 60547L, 63303L, 64975L, 65536L};

   public static long sine(int angle) {
      // Java's % keeps the sign, so angle must be non-negative here. Each quadrant maps onto the
      // table; for example, 30 reads -sineTable[6] = -46341, about -0.707.
      angle %= 48;
      if (angle <= 12) {
         return sineTable[angle];
      } else if (angle <= 24) {
         return sineTable[24 - angle];
      } else {
         return angle <= 36 ? -sineTable[angle - 24] : -sineTable[48 - angle];
      }
   }

   public static long cosine(int angle) {
      // Twelve steps make a quarter turn, so cosine(0) = sine(12) = 65536, which is 1.0.
      return sine(angle + 12);
   }

   public static void shuffle(int[] array) {
      Random random = new Random();

      for(int i = array.length - 1; i >= 0; --i) {
         int j = absInt(random.nextInt()) % (i + 1);
         int temp = array[j];
         if (j != i) {
            array[j] = array[i];
            array[i] = temp;
         }
      }

   }

   private static int sqrtStep(int root, int n) {
      return (root + 1) * (root + 1) > n ? root : root + 1;
   }

   /**
    * Recursion on n/4 gives an estimate whose double is the root or one below it, and sqrtStep
    * adds one if that still fits. For 10: isqrt(2) = 1, doubled to 2, and 3*3 <= 10 gives 3.
    */
   public static int isqrt(int n) {
      if (n == 0) {
         return 0;
      } else {
         return sqrtStep(2 * isqrt(n >> 2), n);
      }
   }

   private static long sqrtStepFixed(long root, long n) {
      long candidate = root + toFixed(1);
      return multiply(candidate, candidate) > n ? root : candidate;
   }

   /**
    * Uses the same scheme in fixed point, but the refinement step is 1.0 and the base is 0, so
    * results are always whole numbers. For example, 4.0 (262144) refines 2.0 against 3.0 and
    * returns 2.0 (131072); non-square inputs floor.
    */
   public static long sqrtFixed(long n) {
      if (n == 0L) {
         return n;
      } else {
         return sqrtStepFixed(sqrtFixed(n >> 2) << 1, n);
      }
   }

   public static long distanceSquared(int x1, int y1, int x2, int y2) {
      return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
   }

   /**
    * Rounds away from zero when the remainder's first decimal digit is 5 or more: 7 / 2 gives 4,
    * -7 / 2 gives -4, 7 / 3 gives 2. A zero numerator returns 0 before dividing.
    */
   public static int divideRounded(int numerator, int denominator) {
      if (numerator == 0) {
         return 0;
      } else {
         int quotient = numerator / denominator;
         // tenth carries the sign of the exact quotient, so rounding moves away from zero for
         // either sign of the denominator: 7 / -2 gives quotient -3, tenth -5 and result -4.
         int tenth = numerator % denominator * 10 / denominator;
         if (absInt(tenth) >= 5) {
            if (tenth > 0) {
               ++quotient;
            } else {
               --quotient;
            }
         }

         return quotient;
      }
   }

   public static int absInt(int n) {
      return n < 0 ? -n : n;
   }

   public static long absLong(long n) {
      return n < 0L ? -n : n;
   }

   public static void log(String msg) {
   }

   public static long toFixedFromLong(long n) {
      return n << 16;
   }

   public static long toFixed(int n) {
      return (long)n << 16;
   }

   public static int toInt(long fixed) {
      return fixed >= 0L ? (int)(fixed >> 16) : (int)(-(-fixed >> 16));
   }

   public static long multiply(long a, long b) {
      // The raw product carries 32 fractional bits and the shift restores 16. For example, 1.5
      // (98304) times 2.0 (131072) gives 196608, which is 3.0.
      return (a * b) >> 16;
   }

   public static long divide(long a, long b) {
      return (a << 16) / b;
   }

   public static long add(long a, long b) {
      return a + b;
   }

   public static long subtract(long a, long b) {
      return a - b;
   }

   public static void log(String msg, long v) {
   }

   public static long dotProduct(long ax, long ay, long bx, long by) {
      return multiply(ax, bx) + multiply(ay, by);
   }

   /**
    * Each store keeps one record, at id 1. The first save creates the store and adds the record;
    * later saves overwrite that record. Failures are printed and the store is closed, and nothing
    * is reported to the caller.
    */
   public static synchronized void saveRecord(String name, byte[] data, int offset, int length) {
      boolean createNew = true;
      RecordStore db = null;

      try {
         String[] names = RecordStore.listRecordStores();
         if (names != null) {
            for(int i = 0; i < names.length; ++i) {
               if (names[i].compareTo(name) == 0) {
                  createNew = false;
                  break;
               }
            }
         }

         if (createNew) {
            db = RecordStore.openRecordStore(name, true);
            db.addRecord(data, offset, length);
            db.closeRecordStore();
            db = null;
         } else {
            db = RecordStore.openRecordStore(name, false);
            db.setRecord(1, data, offset, length);
            db.closeRecordStore();
            db = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
         try { if (db != null) db.closeRecordStore(); } catch (Exception e2) {}
      }

   }

   public static synchronized byte[] loadRecord(String name) {
      RecordStore db = null;
      try {
         db = RecordStore.openRecordStore(name, false);
         byte[] result = db.getRecord(1);
         db.closeRecordStore();
         db = null;
         System.gc();
         return result;
      } catch (Exception e) {
         e.printStackTrace();
         try { if (db != null) db.closeRecordStore(); } catch (Exception e2) {}
         return null;
      }
   }

   public static String[] split(String src, char delimiter) {
      int count = 0;
      int index = -1;
      int pos = 0;
      String[] parts = null;

      do {
         ++count;
         index = src.indexOf(delimiter, index + 1);
         // A trailing delimiter adds no empty last piece, so "a,b," gives count 2. An empty src
         // gives an empty array, because its first search returns -1, which equals length - 1.
         if (index == src.length() - 1) {
            --count;
         }
      } while(index != -1);

      parts = new String[count];

      for(int i = 0; i < parts.length; ++i) {
         int lastPos = pos;
         pos = src.indexOf(delimiter, lastPos);
         if (pos == -1) {
            pos = src.length();
         }

         // pos++ steps past the delimiter so the next piece starts after it; consecutive
         // delimiters give empty pieces.
         parts[i] = src.substring(lastPos, pos++);
      }

      return parts;
   }

   public static String readResourceLine(String resourceName, int rows) {
      DataInputStream stream = null;

      try {
         stream = new DataInputStream(FixedMath.class.getResourceAsStream("/" + resourceName));

         for(int i = 0; i < rows; ++i) {
            stream.readUTF();
         }

         // Skips rows strings, then drops the first three characters of the next one. Any failure
         // prints the resource name and returns "AAA".
         String result = stream.readUTF().substring(3);
         stream.close();
         return result;
      } catch (Exception e) {
         System.out.println("Err:" + resourceName);
         return "AAA";
      }
   }
}

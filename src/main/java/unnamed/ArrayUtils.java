/*
 * Appends to arrays used as growable lists. The caller keeps the count of used slots and must keep
 * the returned array, since it is a new, larger copy whenever the old one is full.
 */
package unnamed;

import java.lang.reflect.Array;

final class ArrayUtils {
    private ArrayUtils() {
    }

    private static int computeCapacity(int arraySize) {
        // Sizes up to 4 grow to 8 slots; larger ones double, so a full array of 10 becomes 20.
        return arraySize <= 4 ? 8 : arraySize * 2;
    }

    public static int[] appendInt(int[] array, int currentSize, int element) {
        assert currentSize <= array.length;
        if (currentSize + 1 > array.length) {
            int[] newArray = new int[computeCapacity(currentSize)];
            System.arraycopy(array, 0, newArray, 0, currentSize);
            array = newArray;
        }
        array[currentSize] = element;
        return array;
    }

    public static <T> T[] appendElement(T[] array, int currentSize, T element) {
        assert currentSize <= array.length;
        Object[] tArray;
        if (currentSize + 1 > array.length) {
            // Array.newInstance keeps the runtime component type, so the cast to T[] on return
            // holds for, say, a String[] input.
            tArray = (Object[]) Array.newInstance(array.getClass().getComponentType(), computeCapacity(currentSize));
            System.arraycopy(array, 0, tArray, 0, currentSize);
        } else {
            tArray = array;
        }
        tArray[currentSize] = element;
        return (T[]) tArray;
    }
}

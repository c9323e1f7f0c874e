/*
 * Blurs a bitmap with the stack blur approximation of a Gaussian and returns the result. The
 * single method runs two separable passes. A horizontal pass reads each row into separate red,
 * green and blue arrays, then a vertical pass reads those arrays per column and writes packed
 * pixels back, keeping each pixel's original alpha. Both passes slide a circular stack of
 * 2*radius+1 samples with running weighted, incoming and outgoing sums, so each output pixel costs
 * constant work whatever the radius.
 */
package ads.banner;

import android.graphics.Bitmap;

public class BitmapBlur {
    /**
     * Stack blur with the given radius (15 when below 1). Works on a mutable copy
     * unless reuse is allowed and the bitmap is already mutable.
     */
    public static Bitmap stackblur(Bitmap bitmap, int radius, boolean reuseBitmap) {
        if(null == bitmap) {
            return null;
        }

        if(radius < 1) {
            radius = 15;
        }

        // setPixels at the end needs a mutable bitmap, and copying leaves the caller's bitmap
        // untouched when reuse is off.
        if(!reuseBitmap || !bitmap.isMutable()) {
            bitmap = bitmap.copy(bitmap.getConfig(), true);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int pixels[] = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        int stackSize = 2 * radius + 1;
        // Four int arrays of width*height are allocated here and above, so memory grows with image
        // size.
        int reds[] = new int[pixelCount];
        int greens[] = new int[pixelCount];
        int blues[] = new int[pixelCount];
        int maxDimension = Math.max(width, height);
        int clampedIndices[] = new int[maxDimension];
        // divSum equals radius+1, and the triangular weights sum to divSum squared: for radius 1
        // the weights are 1,2,1, divSum is 2 and the divisor 4. The lookup table replaces that
        // division and spans 256*divSum^2 entries, enough for the largest sum 255*divSum^2 (1020
        // for radius 1, table size 1024).
        int divSum = stackSize + 1 >> 1;
        int tableSize = 256 * (divSum * divSum);
        int divideTable[] = new int[tableSize];
        for(int index = 0; index < tableSize; index++)
            divideTable[index] = index / (divSum * divSum);

        int stack[][] = new int[stackSize][3];
        int radiusPlusOne = radius + 1;
        int pixelIndex = 0;
        int rowOffset = 0;
        for(int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            // Primes the stack for the row's first pixel: offsets left of the row reuse the first
            // pixel and offsets past the end reuse the last. The centre and left samples go to the
            // outgoing sum, right samples to the incoming sum.
            for(int offset = -radius; offset <= radius; offset++) {
                int pixel = pixels[pixelIndex + Math.min(widthMax, Math.max(offset, 0))];
                int entry[] = stack[offset + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if(offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }

            int stackPointer = radius;
            for(int x = 0; x < width; x++) {
                reds[pixelIndex] = divideTable[redSum];
                greens[pixelIndex] = divideTable[greenSum];
                blues[pixelIndex] = divideTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                // Adding stackSize before the modulo keeps the index non-negative; this slot holds
                // the sample leaving the window on the left and is overwritten with the one
                // entering on the right.
                int stackStart = (stackPointer - radius) + stackSize;
                int slot[] = stack[stackStart % stackSize];
                redOutSum -= slot[0];
                greenOutSum -= slot[1];
                blueOutSum -= slot[2];
                // The clamped right-edge index depends only on x, so it is computed on the first
                // row and reused for every later row.
                if(y == 0) {
                    clampedIndices[x] = Math.min(x + radius + 1, widthMax);
                }
                int nextIndex = clampedIndices[x];
                int nextPixel = pixels[rowOffset + nextIndex];
                slot[0] = (nextPixel & 0xff0000) >> 16;
                slot[1] = (nextPixel & 0xff00) >> 8;
                slot[2] = nextPixel & 0xff;
                redInSum += slot[0];
                greenInSum += slot[1];
                blueInSum += slot[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                // Advancing the pointer moves the new centre sample from the incoming half to the
                // outgoing half.
                stackPointer = (stackPointer + 1) % stackSize;
                int center[] = stack[stackPointer % stackSize];
                redOutSum += center[0];
                greenOutSum += center[1];
                blueOutSum += center[2];
                redInSum -= center[0];
                greenInSum -= center[1];
                blueInSum -= center[2];
                pixelIndex++;
            }

            rowOffset += width;
        }

        for(int x = 0; x < width; x++) {
            int offset = -radius;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            // rowStart begins radius rows above the top; Math.max clamps those to row 0, and it
            // stops advancing once offset reaches heightMax, so short images repeat the bottom
            // row.
            int rowStart = offset * width;
            for(; offset <= radius; offset++) {
                int index = Math.max(0, rowStart) + x;
                int entry[] = stack[offset + radius];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += reds[index] * weight;
                greenSum += greens[index] * weight;
                blueSum += blues[index] * weight;
                if(offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                if(offset < heightMax)
                    rowStart += width;
            }

            int targetIndex = x;
            int stackPointer = radius;
            for(int y = 0; y < height; y++) {
                // Keeps the original alpha byte and replaces only the colour channels with the
                // blurred values.
                pixels[targetIndex] = pixels[targetIndex] & 0xff000000 | divideTable[redSum] << 16 | divideTable[greenSum] << 8 | divideTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int stackStart = (stackPointer - radius) + stackSize;
                int slot[] = stack[stackStart % stackSize];
                redOutSum -= slot[0];
                greenOutSum -= slot[1];
                blueOutSum -= slot[2];
                if(x == 0) {
                    // The same array is reused for column clamping, now holding row start offsets
                    // (row index times width); its length max(width, height) fits both uses.
                    clampedIndices[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int nextIndex = x + clampedIndices[y];
                slot[0] = reds[nextIndex];
                slot[1] = greens[nextIndex];
                slot[2] = blues[nextIndex];
                redInSum += slot[0];
                greenInSum += slot[1];
                blueInSum += slot[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % stackSize;
                int center[] = stack[stackPointer];
                redOutSum += center[0];
                greenOutSum += center[1];
                blueOutSum += center[2];
                redInSum -= center[0];
                greenInSum -= center[1];
                blueInSum -= center[2];
                targetIndex += width;
            }

        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}

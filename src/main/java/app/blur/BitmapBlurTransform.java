/*
 * Blurs a bitmap for Glide. The source is drawn, shrunk by the sampling factor, into a pooled
 * ARGB_8888 bitmap. That bitmap is then blurred by RenderScript through RSBlur or, if RenderScript
 * throws RSRuntimeException, by a software stack blur that works in place. The stack blur runs a
 * horizontal pass into separate red, green and blue arrays, then a vertical pass over those arrays
 * that writes back into the pixel buffer. Both passes slide a ring of 2*radius+1 samples with
 * triangular weights and keep running sums, so each output pixel costs constant work however large
 * the radius.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.util.Util;

import jp.wasabeef.glide.transformations.internal.RSBlur;

import unnamed.MessageBuilder;

public abstract class BitmapBlurTransform implements Transformation<Bitmap> {

    @NonNull
    @Override
    public final Resource<Bitmap> transform(
            @NonNull final Context context,
            @NonNull final Resource<Bitmap> resource,
            final int outWidth,
            final int outHeight) {

        // Glide allows only positive sizes or Target.SIZE_ORIGINAL (Integer.MIN_VALUE). Anything
        // else is rejected before a bitmap is taken from the pool.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException(MessageBuilder.concat(
                    "Cannot apply transformation on width: ", outWidth,
                    " or height: ", outHeight, " less than or equal to zero and not Target.SIZE_ORIGINAL"));
        }

        final BitmapPool pool = Glide.get(context).getBitmapPool();
        final Bitmap source = resource.get();

        if (outWidth == Integer.MIN_VALUE) {
            source.getWidth();
        }
        if (outHeight == Integer.MIN_VALUE) {
            source.getHeight();
        }

        final Context appContext = context.getApplicationContext();
        // radius and sampling are read from the concrete instance, so this transform works only
        // when it is a BlurTransformation; any other subclass throws ClassCastException here.
        final BlurTransformation blur = (BlurTransformation) this;
        final int width = source.getWidth();
        final int height = source.getHeight();
        final int sampling = blur.sampling;
        // The output size is the source size divided by sampling, with integer division: 1080x720
        // with sampling 4 gives 270x180. The canvas scale of 1/sampling below shrinks the full
        // source to fit it.
        Bitmap result = pool.get(width / sampling, height / sampling, Bitmap.Config.ARGB_8888);
        result.setDensity(source.getDensity());
        final Canvas canvas = new Canvas(result);
        final float scale = 1f / blur.sampling;
        canvas.scale(scale, scale);
        final Paint paint = new Paint();
        // Bitmap filtering makes the shrink sample neighbouring pixels smoothly instead of picking
        // single pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0f, 0f, paint);

        try {
            RSBlur.blur(appContext, result, blur.radius);
        } catch (RSRuntimeException e) {
            // software stack blur when RenderScript is unavailable
            final int radius = blur.radius;
            // A radius below 1 gives no blur window, so the software path produces no bitmap and
            // result becomes null.
            if (radius < 1) {
                result = null;
            } else {
                final int blurWidth = result.getWidth();
                final int blurHeight = result.getHeight();
                final int pixelCount = blurWidth * blurHeight;
                final int[] pixels = new int[pixelCount];
                result.getPixels(pixels, 0, blurWidth, 0, 0, blurWidth, blurHeight);
                final int maxX = blurWidth - 1;
                final int maxY = blurHeight - 1;
                // div is the window width in samples; radius 25 gives 51.
                final int div = radius + radius + 1;
                final int[] reds = new int[pixelCount];
                final int[] greens = new int[pixelCount];
                final int[] blues = new int[pixelCount];
                // Caches the index of the sample entering the window for each column (horizontal
                // pass) or each row (vertical pass), clamped to the image edge.
                final int[] clamped = new int[Math.max(blurWidth, blurHeight)];
                final int halfDiv = (div + 1) >> 1;
                // The triangular weights radius+1-|i| add up to (radius+1)^2, which is divSum; for
                // radius 25 that is 26*26 = 676. divTable maps every possible weighted sum, at
                // most 255*divSum, to its weighted average, so each channel needs a lookup instead
                // of a division. For radius 25 it holds 676*256 = 173,056 entries.
                final int divSum = halfDiv * halfDiv;
                final int tableSize = divSum * 256;
                final int[] divTable = new int[tableSize];
                for (int i = 0; i < tableSize; i++) {
                    divTable[i] = i / divSum;
                }
                // Ring buffer holding the RGB of every sample in the window; while priming, slot
                // i+radius holds offset i.
                final int[][] stack = new int[div][3];
                final int weightBase = radius + 1;

                // horizontal pass
                int index = 0;
                int rowStart = 0;
                for (int y = 0; y < blurHeight; y++) {
                    int redSum = 0;
                    int greenSum = 0;
                    int blueSum = 0;
                    int redOut = 0;
                    int greenOut = 0;
                    int blueOut = 0;
                    int redIn = 0;
                    int greenIn = 0;
                    int blueIn = 0;
                    // Primes the window for the first pixel of the row, and offsets left of 0
                    // repeat the edge pixel. The weighted sum holds the full total. out holds the
                    // plain total of the centre and left half, and in holds the plain total of the
                    // right half.
                    for (int i = -radius; i <= radius; i++) {
                        final int pixel = pixels[Math.min(maxX, Math.max(i, 0)) + index];
                        final int[] entry = stack[i + radius];
                        entry[0] = (pixel & 0xff0000) >> 16;
                        entry[1] = (pixel & 0xff00) >> 8;
                        entry[2] = pixel & 0xff;
                        final int weight = weightBase - Math.abs(i);
                        redSum += entry[0] * weight;
                        greenSum += entry[1] * weight;
                        blueSum += entry[2] * weight;
                        if (i > 0) {
                            redIn += entry[0];
                            greenIn += entry[1];
                            blueIn += entry[2];
                        } else {
                            redOut += entry[0];
                            greenOut += entry[1];
                            blueOut += entry[2];
                        }
                    }
                    // stackPointer marks the ring slot holding the centre sample.
                    int stackPointer = radius;
                    for (int x = 0; x < blurWidth; x++) {
                        reds[index] = divTable[redSum];
                        greens[index] = divTable[greenSum];
                        blues[index] = divTable[blueSum];
                        // Slides the window one step right. Subtracting out lowers every left-half
                        // weight by one, and the oldest sample, radius slots behind the centre,
                        // leaves. The sample at x+radius+1, clamped to the last column, enters and
                        // is added to in. Adding in raises every right-half weight by one, and the
                        // new centre moves from in to out.
                        redSum -= redOut;
                        greenSum -= greenOut;
                        blueSum -= blueOut;
                        int[] entry = stack[(stackPointer - radius + div) % div];
                        redOut -= entry[0];
                        greenOut -= entry[1];
                        blueOut -= entry[2];
                        // Entering columns depend only on x, so they are computed during the first
                        // row and reused for every later row.
                        if (y == 0) {
                            clamped[x] = Math.min(x + radius + 1, maxX);
                        }
                        final int pixel = pixels[rowStart + clamped[x]];
                        entry[0] = (pixel & 0xff0000) >> 16;
                        entry[1] = (pixel & 0xff00) >> 8;
                        entry[2] = pixel & 0xff;
                        redIn += entry[0];
                        greenIn += entry[1];
                        blueIn += entry[2];
                        redSum += redIn;
                        greenSum += greenIn;
                        blueSum += blueIn;
                        stackPointer = (stackPointer + 1) % div;
                        entry = stack[stackPointer % div];
                        redOut += entry[0];
                        greenOut += entry[1];
                        blueOut += entry[2];
                        redIn -= entry[0];
                        greenIn -= entry[1];
                        blueIn -= entry[2];
                        index++;
                    }
                    rowStart += blurWidth;
                }

                // vertical pass
                for (int x = 0; x < blurWidth; x++) {
                    int i = -radius;
                    int offset = i * blurWidth;
                    int blueSum = 0;
                    int redOut = 0;
                    int greenOut = 0;
                    int blueOut = 0;
                    int redIn = 0;
                    int greenIn = 0;
                    int blueIn = 0;
                    int redSum = 0;
                    int greenSum = 0;
                    // Primes the window for the top of the column. offset starts radius rows above
                    // the image and Math.max clamps those rows to row 0. offset stops advancing at
                    // the last row, so an image shorter than the window repeats its bottom row.
                    for (; i <= radius; i++) {
                        final int sampleIndex = Math.max(0, offset) + x;
                        final int[] entry = stack[i + radius];
                        entry[0] = reds[sampleIndex];
                        entry[1] = greens[sampleIndex];
                        entry[2] = blues[sampleIndex];
                        final int weight = weightBase - Math.abs(i);
                        redSum += reds[sampleIndex] * weight;
                        greenSum += greens[sampleIndex] * weight;
                        blueSum += blues[sampleIndex] * weight;
                        if (i > 0) {
                            redIn += entry[0];
                            greenIn += entry[1];
                            blueIn += entry[2];
                        } else {
                            redOut += entry[0];
                            greenOut += entry[1];
                            blueOut += entry[2];
                        }
                        if (i < maxY) {
                            offset += blurWidth;
                        }
                    }
                    int stackPointer = radius;
                    int position = x;
                    for (int y = 0; y < blurHeight; y++) {
                        // keep alpha, replace the color channels
                        pixels[position] = (pixels[position] & 0xff000000) | (divTable[redSum] << 16)
                                | (divTable[greenSum] << 8) | divTable[blueSum];
                        redSum -= redOut;
                        greenSum -= greenOut;
                        blueSum -= blueOut;
                        int[] entry = stack[(stackPointer - radius + div) % div];
                        redOut -= entry[0];
                        greenOut -= entry[1];
                        blueOut -= entry[2];
                        if (x == 0) {
                            // Entering row offsets, (y+radius+1) clamped to the last row and times
                            // the width, are computed for column 0 and reused. They overwrite the
                            // column indices the horizontal pass left in the array.
                            clamped[y] = Math.min(y + weightBase, maxY) * blurWidth;
                        }
                        final int next = clamped[y] + x;
                        entry[0] = reds[next];
                        entry[1] = greens[next];
                        entry[2] = blues[next];
                        redIn += entry[0];
                        greenIn += entry[1];
                        blueIn += entry[2];
                        redSum += redIn;
                        greenSum += greenIn;
                        blueSum += blueIn;
                        stackPointer = (stackPointer + 1) % div;
                        entry = stack[stackPointer];
                        redOut += entry[0];
                        greenOut += entry[1];
                        blueOut += entry[2];
                        redIn -= entry[0];
                        greenIn -= entry[1];
                        blueIn -= entry[2];
                        position += blurWidth;
                    }
                }
                // Writes the blurred pixels back into the pooled bitmap, which becomes the result.
                result.setPixels(pixels, 0, blurWidth, 0, 0, blurWidth, blurHeight);
            }
        }

        // If result is the source bitmap itself, the original resource is kept; otherwise the new
        // bitmap is wrapped with the pool so Glide can reuse it once released.
        return source.equals(result) ? resource : BitmapResource.obtain(result, pool);
    }
}

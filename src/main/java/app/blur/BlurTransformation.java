/*
 * Fixes the blur radius and sampling for BitmapBlurTransform and gives Glide the identity it needs
 * for caching. equals and hashCode cover both fields, so transforms with equal settings share
 * memory cache entries. The disk cache key hashes a fixed id string followed by both values. For
 * radius 25 and sampling 1 the hash is 737513610 + 25000 + 10 = 737538620.
 */
package app.blur;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

import unnamed.MessageBuilder;

public final class BlurTransformation extends BitmapBlurTransform {

    public final int radius;

    public final int sampling;

    public BlurTransformation(final int radius) {
        this.radius = 60;
        this.sampling = 1;
    }

    public BlurTransformation() {
        this.radius = 25;
        this.sampling = 1;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof BlurTransformation) {
            final BlurTransformation other = (BlurTransformation) obj;
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 737513610 + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
        // Key.CHARSET fixes the byte encoding, so the same settings always give the same digest.
        messageDigest.update(MessageBuilder.newBuilder("jp.wasabeef.glide.transformations.BlurTransformation.1").append(radius).append(sampling).toString().getBytes(Key.CHARSET));
    }

    @Override
    public String toString() {
        return MessageBuilder.newBuilder("BlurTransformation(radius=").append(radius).append(", sampling=").append(sampling).append(")").toString();
    }
}

package image.transform;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/**
 * A transformation that applies all of the given transformations sequentially as a single {@link
 * Transformation}.
 */
public final class MultiTransformation<T> implements Transformation<T> {

    /**
     * Fixed-size list view over the varargs array. Its order drives transform, the digest and
     * equality.
     */
    public final List<Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        // An empty chain is rejected, so transform always runs at least one step.
        if (transformations.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformations);
    }

    /**
     * Applies each of the {@link Transformation}s in order to the given resource, recycling intermediate
     * results that are neither the original resource nor the next result.
     */
    @Override
    public Resource transform(android.content.Context context, Resource resource,
                                 int outWidth, int outHeight) {
        Resource previous = resource;

        for (Transformation<T> transformation : transformations) {
            Resource transformed = transformation.transform(context, previous, outWidth, outHeight);
            // Only intermediate results are recycled. The caller's original resource is never
            // recycled, nor is one a step returned unchanged, since that object is still the next
            // input.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }
        return previous;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Steps digest in order, so the same transformations in another order give a different
        // key.
        for (Transformation<T> transformation : transformations) {
            transformation.updateDiskCacheKey(messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MultiTransformation) {
            MultiTransformation<?> other = (MultiTransformation<?>) o;
            // Equality is element-wise and order-sensitive, matching hashCode and the digest.
            return transformations.equals(other.transformations);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return transformations.hashCode();
    }
}

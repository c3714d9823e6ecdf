// Stand-in for Forge's LazyOptional; not the real Forge class.
package net.minecraftforge.common.util;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Only empty exists here, so ifPresent never runs the consumer.
 */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    public void ifPresent(Consumer<? super T> consumer) { if (supplier != null) consumer.accept(supplier.get()); }
}

// Stand-in for the host's Registry: only used as a type for registry keys.
package net.minecraft.core;

public interface Registry<T> {
}

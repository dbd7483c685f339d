// Stand-in for the host's Tag: a value that can be saved.
package net.minecraft.nbt;

public interface Tag {
}

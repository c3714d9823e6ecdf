// Stand-in for Minecraft's CompoundTag: holds an adventure-nbt compound and prints it as SNBT; not the real Minecraft class.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

public class CompoundTag {
    private final CompoundBinaryTag tag;

    public CompoundTag(CompoundBinaryTag tag) { this.tag = tag; }

    public CompoundTag m_6426_() { return new CompoundTag(tag); }

    @Override public String toString() {
        try {
            return TagStringIO.get().asString(tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tag.equals(tag); }
    @Override public int hashCode() { return tag.hashCode(); }
}

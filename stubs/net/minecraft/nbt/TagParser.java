// Stand-in for Minecraft's TagParser: hands SNBT to adventure-nbt's parser; not the real Minecraft class.
package net.minecraft.nbt;

import java.io.IOException;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.kyori.adventure.nbt.TagStringIO;

public class TagParser {
    public static CompoundTag m_129359_(String snbt) throws CommandSyntaxException {
        try {
            return new CompoundTag(TagStringIO.get().asCompound(snbt));
        } catch (IOException e) {
            throw new CommandSyntaxException("Invalid NBT " + snbt + ": " + e.getMessage());
        }
    }
}

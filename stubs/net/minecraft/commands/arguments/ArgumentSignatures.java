// Stand-in for Minecraft's ArgumentSignatures (chat signing is not modelled); not the real Minecraft class.
package net.minecraft.commands.arguments;

public record ArgumentSignatures() {
    public static final ArgumentSignatures f_240907_ = new ArgumentSignatures();
}

// Stand-in for Brigadier's IntegerArgumentType; not the real Brigadier class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;

    private IntegerArgumentType(int minimum) { this.minimum = minimum; }

    public static IntegerArgumentType integer(int min) { return new IntegerArgumentType(min); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int value = reader.readInt();
        // The cursor stays past the number; Brigadier resets it to the number's start before
        // throwing.
        if (value < minimum) throw new CommandSyntaxException("Integer must not be less than " + minimum + ", found " + value);
        return value;
    }
}

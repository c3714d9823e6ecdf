// Stand-in for Brigadier's LiteralArgumentBuilder; not the real Brigadier class.
package com.mojang.brigadier.builder;

import java.util.Map;

import com.mojang.brigadier.StringReader;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override public boolean parse(StringReader reader, Map<String, Object> arguments) {
        // Consumes the word even when it differs; Brigadier leaves the cursor unmoved on a
        // mismatch.
        return reader.readUnquotedString().equals(literal);
    }
}

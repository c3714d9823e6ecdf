// Stand-in for Brigadier's CommandDispatcher: walks the registered tree word by word and runs the command it ends on.
// Not the real Brigadier class.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> nodes = roots;
        ArgumentBuilder<S, ?> last = null;
        while (true) {
            reader.skipWhitespace();
            if (!reader.canRead()) break;
            ArgumentBuilder<S, ?> matched = null;
            int start = reader.getCursor();
            // Children are tried in registration order, and the first one that parses wins with no
            // backtracking, unlike Brigadier, which parses every relevant child and keeps the best
            // result.
            for (ArgumentBuilder<S, ?> node : nodes) {
                reader.setCursor(start);
                if (node.getRequirement().test(source) && node.parse(reader, arguments)) {
                    matched = node;
                    break;
                }
            }
            if (matched == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            last = matched;
            nodes = matched.getArguments();
        }
        if (last == null || last.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return last.getCommand().run(new CommandContext<>(source, arguments));
    }
}

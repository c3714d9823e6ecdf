// Stand-in for Brigadier's CommandSyntaxException; not the real Brigadier class.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}

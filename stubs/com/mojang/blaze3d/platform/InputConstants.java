// Stand-in for blaze3d's InputConstants (key types only); not the real Mojang class.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}

// Stand-in for Forge's InputEvent.Key; not the real Forge class.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key;

        /**
         * Key code only; Forge's event also carries scan code, action and modifiers.
         */
        public Key(int key) { this.key = key; }

        public int getKey() { return key; }
    }
}

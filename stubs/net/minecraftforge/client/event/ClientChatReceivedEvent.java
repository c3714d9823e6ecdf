// Stand-in for Forge's ClientChatReceivedEvent and its System variant; not the real Forge class.
package net.minecraftforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ClientChatReceivedEvent extends Event {
    /**
     * Final here with no setter; Forge's event lets listeners replace the message through
     * setMessage.
     */
    private final Component message;

    public ClientChatReceivedEvent(Component message) { this.message = message; }

    public Component getMessage() { return message; }

    public static class System extends ClientChatReceivedEvent {
        private final boolean overlay;

        public System(Component message, boolean overlay) {
            super(message);
            this.overlay = overlay;
        }

        public boolean isOverlay() { return overlay; }
    }
}

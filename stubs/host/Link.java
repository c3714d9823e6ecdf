// Part of the stand-in host (not Minecraft or Forge): one loopback TCP connection carrying length-prefixed frames,
// each a frame type and a FriendlyByteBuf payload. A reader thread hands each frame to the side that owns the link.
package host;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;

public class Link {
    public static final int LOGIN = 0, CONFIG = 1, PLAYERS = 2, SYSTEM = 3, COMMAND = 4, ATTACK = 5, INVENTORY = 6, MOD = 7;

    private final Socket socket;
    private final DataOutputStream out;

    public Link(Socket socket, Consumer<FriendlyByteBuf> onFrame, Runnable onClose) throws IOException {
        this.socket = socket;
        this.out = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    onFrame.accept(new FriendlyByteBuf(frame));
                }
            } catch (IOException e) {
                onClose.run();
            }
        }, "link-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public static FriendlyByteBuf frame(int type) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(type);
        return buf;
    }

    public synchronized void send(FriendlyByteBuf frame) {
        byte[] bytes = frame.toBytes();
        try {
            // A 4-byte length prefix; Minecraft's protocol prefixes each packet with a VarInt.
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}

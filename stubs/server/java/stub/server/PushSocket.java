// Part of the stand-in for the app's API server, the OSS object store and the socket push server. See stubs/server/README.md.
package stub.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in socket push server. Frames both ways: int32 body length | int16 type | int16 version | int32 cbc | JSON body.
 * The app sends type 100 (auth with token, heartbeat), 101 (ack of a push) and 200 (ack of new chat data);
 * frames it sends are recorded as "type body". send() pushes a frame to every connected client.
 */
class PushSocket {
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    PushSocket(int port, List<String> frames) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(StubServer.HOST));
        StubServer.daemon(() -> {
            while (true) {
                Socket s = server.accept();
                clients.add(s);
                StubServer.daemon(() -> {
                    try (Socket sock = s) {
                        DataInputStream in = new DataInputStream(sock.getInputStream());
                        while (true) {
                            int length = in.readInt();
                            int type = in.readShort();
                            in.readShort(); // version
                            in.readInt(); // cbc
                            if (length < 0 || length > (1 << 20)) break;
                            byte[] body = new byte[length];
                            in.readFully(body);
                            frames.add(type + " " + new String(body, StandardCharsets.UTF_8));
                        }
                    } catch (IOException closed) {
                        // client went away
                    } finally {
                        clients.remove(s);
                    }
                });
            }
        });
    }

    int send(int type, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        int sent = 0;
        for (Socket s : clients) {
            try {
                synchronized (s) {
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    out.writeInt(body.length);
                    out.writeShort(type);
                    out.writeShort(1);
                    out.writeInt(0);
                    out.write(body);
                    out.flush();
                }
                sent++;
            } catch (IOException e) {
                clients.remove(s);
            }
        }
        return sent;
    }
}

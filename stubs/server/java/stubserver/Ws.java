// Stands in for the app's web-socket host (the host config's wsurl), which SocketManager keeps open while a user is logged in.
package stubserver;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app only holds this socket open and sends "PING" every 25 s; nothing in the app reads what
 * comes back, so the server accepts connections on /ws and sends nothing. Other paths are refused.
 */
class Ws extends WebSocketServer {

    private final CountDownLatch started = new CountDownLatch(1);

    private Ws() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setReuseAddr(true);
    }

    /** Starts on a free loopback port and returns once it is bound. */
    static Ws begin() {
        Ws ws = new Ws();
        ws.start();
        try {
            if (!ws.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("web socket server did not start");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return ws;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        if (!path.equals("/ws") && !path.startsWith("/ws?")) {
            conn.close(CloseFrame.POLICY_VALIDATION, "not found");
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}

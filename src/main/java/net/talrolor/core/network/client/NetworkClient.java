/*
 * Keeps a single WebSocket connection, wraps outgoing messages in a small binary frame sent as
 * Base64 text, and unpacks incoming binary frames into GameState. connect replaces any existing
 * session and connects asynchronously; listener callbacks on the socket's threads update the
 * static connected and disconnected flags, and on connect send a handshake through send.
 * handleMessage decodes each frame's responses array, reacts to two message ids and appends every
 * response to GameState.messages, setting GameState.updated so other code can pick them up. All
 * state is static, so there is one client per process however many instances exist.
 */
package net.talrolor.core.network.client;

import com.neovisionaries.ws.client.PayloadGenerator;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLSocketFactory;

import net.brironor.core.Base64Codec;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;
import net.brironor.response.JoinResponse;
import net.brironor.response.NotificationResponse;
import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public final class NetworkClient {
    /**
     * connect replaces this only when given a non-empty host and a positive port, so a call with
     * an empty host reuses whatever endpoint was set last.
     */
    private static String serverUrl = "ws://server.example:2110/websocket";
    /**
     * Only one session is kept at a time: connect disconnects and drops the previous one before
     * creating another.
     */
    private static WebSocket session;
    /**
     * Listener callbacks set these flags, connect does not, so they change only after the
     * asynchronous connection completes or the socket closes.
     */
    public static boolean connected = false;
    public static boolean disconnected = false;

    public static boolean connect(String host, int port) {
        if (host != null && host.length() > 0 && port > 0)
            serverUrl = "ws://" + host + ":" + port + "/websocket";
        try {
            if (session != null) {
                session.disconnect();
                session = null;
            }

            // Allows 15000 ms, i.e. 15 seconds, for the connection attempt.
            WebSocket session = new WebSocketFactory().setConnectionTimeout(15000).createSocket(serverUrl).addListener(new WebSocketAdapter() {
                @Override
                public final void onDisconnected(WebSocket session2, WebSocketFrame serverCloseFrame,
                        WebSocketFrame clientCloseFrame, boolean closedByServer) {
                    NetworkClient.disconnected = true;
                    NetworkClient.connected = false;
                }

                @Override
                public final void onStateChanged(WebSocket session2, WebSocketState state) {
                    if (state == WebSocketState.CLOSED) {
                        NetworkClient.disconnected = true;
                        NetworkClient.connected = false;
                    }
                }

                @Override
                public final void onError(WebSocket session2, WebSocketException WebSocketException) throws Exception {
                    WebSocketException.fillInStackTrace();
                    super.onError(session2, WebSocketException);
                }

                @Override
                public final void onConnected(WebSocket session2, Map<String, List<String>> headers) throws Exception {
                    super.onConnected(session2, headers);
                    // connected must be set before the handshake is sent, because send drops any
                    // message while connected is false.
                    NetworkClient.connected = true;
                    NetworkClient.disconnected = false;
                    NetworkClient.send(RequestBuilder.buildHandshake());
                }

                @Override
                public final void onBinaryMessage(WebSocket session2, byte[] message) throws Exception {
                    super.onBinaryMessage(session2, message);
                    handleMessage(message);
                }

                @Override
                public final void onConnectError(WebSocket session2, WebSocketException WebSocketException) {
                    System.err.println(WebSocketException);
                    NetworkClient.disconnected = true;
                    NetworkClient.connected = false;
                    WebSocketException.printStackTrace();
                }
            }).addHeader("Accept-Encoding", "gzip, deflate").addExtension("permessage-deflate").setPingPayloadGenerator(new PayloadGenerator() {
                @Override
                public final byte[] generate() {
                    return new Date().toString().getBytes();
                }
            });

            // Returns immediately; the outcome arrives later through onConnected or
            // onConnectError.
            session.connectAsynchronously();

            NetworkClient.session = session;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Because connecting is asynchronous, this returns the flag as it stood when the call
        // ended, normally before the new socket has finished connecting.
        return connected;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void send(Message data) {
        // Messages sent while not connected are dropped without error or queuing.
        if (NetworkClient.connected) {
            final String message = buildFrame(data);
            final WebSocket localSession;
            localSession = session;
            String msg = message;
            localSession.sendText(msg);
            session.flush();
        }
    }

    /** Closes the socket; the listener then marks the client disconnected. */
    public static void disconnect() {
        if (session != null) {
            session.disconnect();
            session = null;
        }
    }

    /** Decodes an incoming frame; a first byte of 1 marks a gzip-compressed payload. */
    public static void handleMessage(byte[] bytes) {
        try {
            byte[] bytes2;
            // Byte 0 is a flag: 1 means the rest is gzip data, inflated in 1024-byte chunks; any
            // other value means the rest is used as is. An empty array throws here and the catch
            // below drops the frame.
            if (bytes[0] == 1) {
                byte[] bytes1 = new byte[bytes.length - 1];
                System.arraycopy(bytes, 1, bytes1, 0, bytes.length - 1);
                ByteArrayInputStream byteInputStream = new ByteArrayInputStream(bytes1);
                GZIPInputStream gzipInputStream = new GZIPInputStream(byteInputStream);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = gzipInputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.close();
                gzipInputStream.close();
                bytes2 = out.toByteArray();
            } else {
                bytes2 = new byte[bytes.length - 1];
                System.arraycopy(bytes, 1, bytes2, 0, bytes.length - 1);
            }
            // The payload must be JSON whose responses array holds objects that each carry an
            // integer mid.
            String receivedFrame = new String(bytes2, "UTF-8");

            Message responses = new Message(receivedFrame);

            JsonArray array = responses.getArray("responses");
            if (array != null && array.items.size() > 0) {
                for (int i = 0; i < array.items.size(); i++) {
                    Message data = array.getMessage(i);
                    int recvMid = data.getInt("mid");
                    switch (recvMid) {
                        // mid 1105 is parsed as a JoinResponse and is queued in
                        // GameState.joinQueue only when its resume flag is set.
                        case 1105:
                            JoinResponse joinResponse = new JoinResponse(data);
                            if (joinResponse.resume) {
                                GameState.joinQueue.add(data);
                            }
                            break;
                        // A disconnect notification stores its code and message through
                        // setMessage, an admin message goes to setNote, and one with neither is
                        // ignored here. Errors in this block are caught so the loop moves on to
                        // the next response.
                        case 1602:
                            NotificationResponse notifyResponse = new NotificationResponse(data);
                            try {
                                int code = notifyResponse.code;
                                String message = notifyResponse.message;
                                if (notifyResponse.disconnect) {
                                    GameState.setMessage(code, message);
                                } else if (notifyResponse.adminMessage) {
                                    GameState.setNote(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                    // Every response is recorded whatever its id, so lastMid ends as the mid of
                    // the frame's last response.
                    GameState.lastMid = recvMid;
                    GameState.messages.add(data);
                    GameState.updated = true;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps one request as {"sessionid":"","requests":[signal]}, puts a 3-byte header in front,
     * and Base64-encodes the whole frame; any failure returns an empty string.
     */
    private static String buildFrame(Message signal) {
        String frameString = "";
        try {
            Message parent = new Message();
            parent.put("sessionid", "");

            JsonArray requests = new JsonArray();
            requests.add(signal);

            parent.put("requests", requests);

            byte[] data = parent.toString().getBytes("UTF-8");

            // Header: marker byte followed by the payload length as a big-endian short
            short dataLen = (short) data.length;
            // Example: a 300-byte payload gives header bytes 0x80, 0x01, 0x2C. The cast keeps only
            // the low 16 bits, so the length field is exact only for payloads under 65536 bytes.
            byte[] header = new byte[]{ -128, 0, 0 };
            ByteBuffer encoded = ByteBuffer.allocate(2);
            encoded.putShort(dataLen);

            byte[] shortLenBytes = encoded.array();
            System.arraycopy(shortLenBytes, 0, header, 1, shortLenBytes.length);

            byte[] frame = new byte[header.length + data.length];
            System.arraycopy(header, 0, frame, 0, header.length);
            System.arraycopy(data, 0, frame, header.length, data.length);
            frameString = new String(Base64Codec.encode(frame));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frameString;
    }
}

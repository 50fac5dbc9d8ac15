package net.talrolor.core.network.client;

import com.b.a.a.a;
import com.b.a.a.ab;
import com.b.a.a.ag;
import com.b.a.a.ah;
import com.b.a.a.aj;
import com.b.a.a.al;
import com.b.a.a.am;
import com.b.a.a.aq;
import com.b.a.a.d;
import com.b.a.a.p;
import com.b.a.a.s;
import com.b.a.a.y;
import com.b.a.a.z;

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
    private static String serverUrl = "ws://server.example:2110/websocket";
    private static ag session;
    public static boolean connected = false;
    public static boolean disconnected = false;

    public static boolean connect(String host, int port) {
        if (host != null && host.length() > 0 && port > 0)
            serverUrl = "ws://" + host + ":" + port + "/websocket";
        try {
            if (session != null) {
                session.d();
                session = null;
            }

            al factory2 = new al();
            factory2.c = 15000;

            String url = serverUrl;
            int timeout = factory2.c;
            if (url == null) {
                throw new IllegalArgumentException("The given URI is null.");
            } else if (timeout < 0) {
                throw new IllegalArgumentException("The given timeout value is negative.");
            }
            URI uri = URI.create(url);
            if (uri == null) {
                throw new IllegalArgumentException("The given URI is null.");
            } else if (timeout < 0) {
                throw new IllegalArgumentException("The given timeout value is negative.");
            }

            boolean secure;
            String key3 = uri.getScheme();
            String key2 = uri.getUserInfo();
            String key4 = p.a(uri);
            int port2 = uri.getPort();
            String key6 = uri.getRawPath();
            String query = uri.getRawQuery();
            if (key3 == null || key3.length() == 0) {
                throw new IllegalArgumentException("The scheme part is empty.");
            }
            if ("wss".equalsIgnoreCase(key3) || "https".equalsIgnoreCase(key3)) {
                secure = true;
            } else if ("ws".equalsIgnoreCase(key3) || "http".equalsIgnoreCase(key3)) {
                secure = false;
            } else {
                throw new IllegalArgumentException("Bad scheme: " + key3);
            }

            if (key4 == null || key4.length() == 0) {
                throw new IllegalArgumentException("The host part is empty.");
            }

            if (key6 == null || key6.length() == 0) {
                key6 = "/";
            } else if (!key6.startsWith("/")) {
                key6 = "/" + key6;
            }

            int socketPort = al.a(port2, secure);
            ab connector;
            if (factory2.b.d != null) {
                // Connect through the configured proxy
                int proxyPort = al.a(factory2.b.e, factory2.b.c);
                z proxy = factory2.b;
                Socket socket = proxy.b.a(proxy.c).createSocket();
                a proxyAddress = new a(factory2.b.d, proxyPort);
                y handshaker = new y(socket, key4, socketPort, factory2.b);
                SSLSocketFactory sslFactory = secure ? (SSLSocketFactory) factory2.a.a(secure) : null;
                connector = new ab(socket, proxyAddress, timeout, handshaker, sslFactory, key4, socketPort);
            } else {
                Socket socket = factory2.a.a(secure).createSocket();
                a address = new a(key4, socketPort);
                connector = new ab(socket, address, timeout);
            }

            String hostHeader = port2 >= 0 ? key4 + ":" + port2 : key4;
            String resource = query != null ? key6 + "?" + query : key6;

            ag session = new ag(factory2, secure, key2, hostHeader, resource, connector).a(new ah() {
                @Override
                public final void a() {
                    NetworkClient.disconnected = true;
                    NetworkClient.connected = false;
                }

                @Override
                public final void a(int i) {
                    if (i == aq.e) {
                        NetworkClient.disconnected = true;
                        NetworkClient.connected = false;
                    }
                }

                @Override
                public final void a(ag session2, aj WebSocketException) {
                    WebSocketException.fillInStackTrace();
                    super.a(session2, WebSocketException);
                }

                @Override
                public final void a(ag session2, Map<String, List<String>> headers) {
                    super.a(session2, headers);
                    NetworkClient.connected = true;
                    NetworkClient.disconnected = false;
                    NetworkClient.sendRequest(RequestBuilder.buildHandshake());
                }

                @Override
                public final void a(ag session2, byte[] message) {
                    super.a(session2, message);
                    handleMessage(message);
                }

                @Override
                public final void a(aj WebSocketException) {
                    System.err.println(WebSocketException);
                    NetworkClient.disconnected = true;
                    NetworkClient.connected = false;
                    WebSocketException.printStackTrace();
                }
            }).a("Accept-Encoding", "gzip, deflate").a("permessage-deflate").b().a(new s() {
                @Override
                public final byte[] a() {
                    return new Date().toString().getBytes();
                }
            });

            new d(session).start();

            NetworkClient.session = session;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void sendRequest(Message data) {
        if (NetworkClient.connected) {
            final String message = buildFrame(data);
            final ag localSession;
            localSession = session;
            String msg = message;
            am frame = new am();
            frame.a = true;
            frame.e = 1;
            localSession.a(msg.length() == 0 ? frame.a(null) : frame.a(p.a(msg)));
            session.a();
        }
    }

    /** Decodes an incoming frame; a first byte of 1 marks a gzip-compressed payload. */
    public static void handleMessage(byte[] bytes) {
        try {
            byte[] bytes2;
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
            String receivedFrame = new String(bytes2, "UTF-8");

            Message responses = new Message(receivedFrame);

            JsonArray array = responses.getArray("responses");
            if (array != null && array.items.size() > 0) {
                for (int i = 0; i < array.items.size(); i++) {
                    Message data = array.getMessage(i);
                    int recvMid = data.getInt("mid");
                    switch (recvMid) {
                        case 1105:
                            JoinResponse joinResponse = new JoinResponse(data);
                            if (joinResponse.resume) {
                                GameState.joinQueue.add(data);
                            }
                            break;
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
                    GameState.lastMid = recvMid;
                    GameState.messages.add(data);
                    GameState.updated = true;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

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

/*
 * Part of the server stand-in (see StandInServer): the chat server that the app's netty.ChatClient
 * connects to, on the server's host at ChatClient.PORT. Frames go both ways as a 4-byte big-endian
 * body length and a UTF-8 JSON body; answers are {"status":200 or -1,"data":{"type":...}}.
 * From the app: REGISTER {userId} binds the link to the user (answered REGISTER, then the user's
 * undelivered messages, one UNREAD_SENDING frame per sender); HEARTDATA is answered HEARTDATA;
 * SINGLE_SENDING {fromUserId,toUserId,content} is kept through the message center's sendmessage
 * endpoint (DoctorEndpoints), so the message reads find it, and answered SINGLE_SENDING (status
 * -1 when refused); any other frame is answered PARSING_ERROR. A message kept for a user
 * whose app is connected goes to it at once as ONLINE_SENDING. A message passed on counts as
 * delivered (status 1), so the app's polling does not fetch it again.
 */
package com.talbeza.healson.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbeza.healson.netty.ChatClient;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChatServer {

    private final StandInServer server;
    private final List<Link> links = new ArrayList<Link>();
    private final Map<Integer, Link> users = new HashMap<Integer, Link>(); // uid -> its registered link
    private ServerSocket socket;
    /** The message center's sendmessage endpoint; DoctorEndpoints sets it. */
    StandInServer.Endpoint sendMessage;

    ChatServer(StandInServer server) {
        this.server = server;
    }

    /** Listens on 127.0.0.1 at the app's chat port. */
    void start() throws IOException {
        final ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress("127.0.0.1", ChatClient.PORT));
        socket = s;
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    open(s.accept());
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }, "chat-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
        socket = null;
        synchronized (server) {
            for (Link l : new ArrayList<Link>(links)) {
                l.close();
            }
        }
    }

    /**
     * Passes a kept message {id,content,fromUID,toUID,operateDate} to its receiver's app when that
     * is connected, as ONLINE_SENDING; it then counts as delivered. Runs under the server's lock.
     */
    void deliver(JsonObject m) {
        Link l = users.get(StandInServer.intOf(m, "toUID"));
        if (l != null && l.send(messages("ONLINE_SENDING", StandInServer.str(m, "fromUID"), m))) {
            m.addProperty("status", 1);
        }
    }

    private void open(Socket client) {
        final Link l = new Link(client);
        synchronized (server) {
            links.add(l);
        }
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(client.getInputStream());
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    synchronized (server) {
                        frame(l, new String(body, StandardCharsets.UTF_8));
                    }
                }
            } catch (IOException e) {
                // the app closed the link, or stop()
            } finally {
                synchronized (server) {
                    l.close();
                }
            }
        }, "chat-stand-in-link");
        reader.setDaemon(true);
        reader.start();
    }

    private void frame(Link l, String text) {
        JsonObject f;
        try {
            f = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            l.send(answer(-1, "PARSING_ERROR"));
            return;
        }
        String type = StandInServer.str(f, "type");
        switch (type) {
            case "REGISTER":
                l.uid = StandInServer.intOf(f, "userId");
                users.put(l.uid, l);
                l.send(answer(200, type));
                unread(l);
                break;
            case "HEARTDATA":
                l.send(answer(200, type));
                break;
            case "SINGLE_SENDING": {
                JsonObject me = new JsonObject(); // the user this link registered as
                me.addProperty("id", l.uid);
                Map<String, String> p = new LinkedHashMap<String, String>();
                p.put("fromUID", StandInServer.str(f, "fromUserId"));
                p.put("toUID", StandInServer.str(f, "toUserId"));
                p.put("content", StandInServer.str(f, "content"));
                p.put("type", "1");
                JsonObject kept = l.uid == 0 ? StandInServer.fail("请先登录") : sendMessage.answer(me, p);
                l.send(answer("success".equals(StandInServer.str(kept, "status")) ? 200 : -1, type));
                break;
            }
            default:
                l.send(answer(-1, "PARSING_ERROR"));
                break;
        }
    }

    /** The registered user's messages not yet delivered, one UNREAD_SENDING frame per sender. */
    private void unread(Link l) {
        Map<String, List<JsonObject>> bySender = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject m : server.records(l.uid, "doctormessage")) {
            if (StandInServer.intOf(m, "toUID") == l.uid && StandInServer.intOf(m, "status") == 0) {
                bySender.computeIfAbsent(StandInServer.str(m, "fromUID"), k -> new ArrayList<JsonObject>()).add(m);
            }
        }
        for (Map.Entry<String, List<JsonObject>> e : bySender.entrySet()) {
            if (l.send(messages("UNREAD_SENDING", e.getKey(), e.getValue().toArray(new JsonObject[0])))) {
                for (JsonObject m : e.getValue()) {
                    m.addProperty("status", 1);
                }
            }
        }
    }

    private static JsonObject messages(String type, String from, JsonObject... list) {
        JsonObject out = answer(200, type);
        JsonArray content = new JsonArray();
        for (JsonObject m : list) {
            JsonObject c = new JsonObject();
            c.addProperty("content", StandInServer.str(m, "content"));
            c.addProperty("date", StandInServer.str(m, "operateDate"));
            content.add(c);
        }
        out.getAsJsonObject("data").addProperty("fromUserId", from);
        out.getAsJsonObject("data").add("content", content);
        return out;
    }

    private static JsonObject answer(int status, String type) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.add("data", data);
        return out;
    }

    /** One app's connection; closing it drops its registration. Called under the server's lock. */
    private class Link {
        private final Socket client;
        private DataOutputStream out;
        int uid;

        Link(Socket client) {
            this.client = client;
        }

        /** Writes one frame; false when the link is gone. */
        boolean send(JsonObject frame) {
            byte[] body = frame.toString().getBytes(StandardCharsets.UTF_8);
            try {
                if (out == null) {
                    out = new DataOutputStream(client.getOutputStream());
                }
                out.writeInt(body.length);
                out.write(body);
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            links.remove(this);
            if (users.get(uid) == this) {
                users.remove(uid);
            }
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}

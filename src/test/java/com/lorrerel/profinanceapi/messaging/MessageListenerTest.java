/*
 * Drives MessageListener through a real Session socket. Each test connects the shared Session to a
 * loopback ServerSocket, reads what the app writes and writes what a server would send, one JSON
 * object per line. The first test follows a sign-in through the one-time-password exchange. The
 * second passes an exception straight to handleError and checks that both ConnectionHandler and
 * Session record the failure.
 */
package com.lorrerel.profinanceapi.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrerel.core.ui.model.ServerConnection;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.app.session.Session;
import com.lorrerel.profinanceapi.core.errors.ErrorCode;
import com.lorrerel.profinanceapi.utils.crypto.OtpHasher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.UnresolvedAddressException;
import java.nio.charset.StandardCharsets;

/** Inbound dispatch and error triage, with the session connected to a peer socket the test plays. */
@RunWith(RobolectricTestRunner.class)
public class MessageListenerTest {
    /**
     * The Session comes from the process-wide ApiAccess.INSTANCE and is shared with every other
     * test, which is why both setup and teardown reset it.
     */
    private final Session session = ApiAccess.INSTANCE.getSession();
    private ServerSocket peer;
    private Socket client;
    private BufferedReader in;
    private Writer out;

    @Before
    public void connect() throws IOException {
        session.reset();
        // Port 0 lets the OS pick a free port, a backlog of 1 is enough for the single session
        // connection, and the socket is bound only to loopback.
        peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        assertTrue(session.connect(new ServerConnection(2, "peer", "localhost", null, peer.getLocalPort(), false, false)));
        // accept() blocks until the session's connection arrives, so it must come after connect().
        client = peer.accept();
        // The 10-second read timeout makes readLine throw instead of hanging if the app never
        // writes.
        client.setSoTimeout(10_000);
        in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
    }

    @After
    public void close() throws IOException {
        session.reset();
        client.close();
        peer.close();
    }

    @Test
    public void oneTimeMessageReachesPasswordManagerWhichSendsTheOneTimePassword() throws Exception {
        session.setLogin("trader");
        ApiAccess.INSTANCE.getHandlers().getAuthHandler().submitPassword("pw");
        // The first line the session writes after submitPassword is code 1001 and carries the
        // login set above.
        JsonObject login = JsonParser.parseString(in.readLine()).getAsJsonObject();
        assertEquals(1001, login.get("code").getAsInt());
        assertEquals("trader", login.get("login").getAsString());

        // Two server lines go out in one write: code 31 with id 5, then code 442 with value v1 and
        // time 42, which should bring the answer read next.
        out.write("{\"code\":31,\"id\":5,\"text\":\"kept\"}\n{\"code\":442,\"value\":\"v1\",\"time\":42}\n");
        out.flush();

        JsonObject answer = JsonParser.parseString(in.readLine()).getAsJsonObject();
        assertEquals(1002, answer.get("code").getAsInt());
        // The expected hash is recomputed with OtpHasher from the submitted password and the
        // server's value and time, so the test does not hard-code it; the time is echoed back
        // unchanged.
        assertEquals(OtpHasher.INSTANCE.hash("pw", "v1", 42), answer.get("hash").getAsString());
        assertEquals(42, answer.get("time").getAsLong());
        // code 31, read before 442 on the same thread, is in the cache by its id
        assertTrue(ApiAccess.INSTANCE.getHandlers().getCache().getCode31Messages().containsKey(5L));
    }

    @Test
    public void unresolvedAddressDisconnectsWithErrorUnresolvedServer() {
        ConnectionHandler handler = session.getConnectionHandler();

        // handleError is called directly, with no socket traffic, to check how an
        // UnresolvedAddressException alone is triaged.
        MessageListener.INSTANCE.handleError(new UnresolvedAddressException());

        assertEquals(ErrorCode.ERROR_UNRESOLVED_SERVER, handler.getErrorCode());
        assertTrue(handler.isFailed());
        assertTrue(handler.isStopped());
        // The failure reaches the session as well: its state becomes FAILED and its last error is
        // the error code's message.
        assertEquals(Session.State.FAILED, session.getState());
        assertEquals(ErrorCode.ERROR_UNRESOLVED_SERVER.getMessage(), session.getLastError());
    }
}

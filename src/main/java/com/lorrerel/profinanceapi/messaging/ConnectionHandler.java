/*
 * The handler turns codes 56 and 42 into calls on its Session and, on a failure, closes its socket
 * before the session learns why. stopped, failed and errorCode are volatile, so a thread other
 * than the one that wrote them sees the new values. close() may run before attach(); the handler
 * then closes the socket as soon as it arrives.
 */
package com.lorrerel.profinanceapi.messaging;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.model.events.ConnectionEvent;

import com.lorrerel.MainApp;
import com.lorrerel.profinanceapi.app.session.Session;
import com.lorrerel.profinanceapi.core.errors.ErrorCode;
import com.lorrerel.profinanceapi.enums.StatusCode;
import com.lorrerel.profinanceapi.network.data.DataHandler;
import com.lorrerel.profinanceapi.network.messages.Code42Message;
import com.lorrerel.profinanceapi.network.messages.Code56Message;
import com.lorrerel.profinanceapi.network.messages.Code75Message;
import com.lorrerel.profinanceapi.transport.Connection;
import com.lorrerel.tradethepool.R;

import java.net.Socket;

/**
 * One connection of the session, from open to close: it takes the connection-level codes (75 the
 * server's identity, 56 the answer to the login, 42 the session ready or ended) and ends the
 * connection on a failure. Once stopped it stays stopped; the next connection gets a new handler.
 */
public final class ConnectionHandler {
    private final Session session;
    private final Connection connection;
    private volatile Socket socket;
    private volatile boolean stopped;
    private volatile boolean failed;
    private volatile ErrorCode errorCode;

    public ConnectionHandler(Session session, Connection connection) {
        this.session = session;
        this.connection = connection;
    }

    /** The socket this handler's connection opened; close() closes it. */
    public void attach(Socket socket) {
        this.socket = socket;
        // close() ran before the socket was known and only set stopped; closing here keeps a
        // stopped handler from leaving its socket open.
        if (stopped) close();
    }

    public void onCode56Message(Code56Message message, DataHandler dataHandler) {
        // A login counts as accepted only with an OK status and a session; an OK without a session
        // takes the refused path.
        if (message.getStatus() == StatusCode.STATUS_OK && message.getSession() != null) {
            session.onLoggedOn(message.getSession());
            return;
        }
        // A refused login ends the connection; the server's reason is what the user sees.
        setFailed(true);
        close();
        String reason = message.getReason();
        session.onError(reason != null ? reason : MainApp.Companion.getAppContext().getString(R.string.api_error_login_refused));
    }

    public void onCode75Message(DataHandler dataHandler, Code75Message message) {
        session.onServerInfo(message);
    }

    public void onCode42Message(DataHandler dataHandler, Code42Message message) {
        if (message.isReady()) {
            session.onReady();
            return;
        }
        close();
        String reason = message.getReason();
        session.onError(reason != null ? reason : MainApp.Companion.getAppContext().getString(R.string.api_error_connection_closed));
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /** Why the client ended this connection, when it did so with a code. */
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void close() {
        stopped = true;
        Socket current = socket;
        // Without a socket yet, only stopped is set; attach() finishes the close.
        if (current == null) return;
        connection.close(current);
    }

    /** Ends the connection for errorCode and fails the session with reason. */
    public void disconnect(String reason, ErrorCode errorCode) {
        // errorCode and failed are written before close() sets stopped, so both are in place once
        // the handler reads as stopped; the ConnectionEvent goes out last, after the session has
        // the reason.
        this.errorCode = errorCode;
        setFailed(true);
        close();
        session.onError(reason);
        ApiAccess.INSTANCE.getEventBus().post(new ConnectionEvent());
    }
}

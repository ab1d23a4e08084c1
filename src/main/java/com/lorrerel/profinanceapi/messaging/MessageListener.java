/*
 * Routes each incoming network message to the handler registered for its numeric code, then hands
 * the same message to the message broadcaster. It also turns transport and session failures into
 * connection actions: marking the connection failed, closing it, disconnecting it, or notifying
 * the session. Both entry points look up the session's current connection handler on every call
 * and do nothing when it is null, so nothing is dispatched before a connection exists or after it
 * is cleared. The handlers, cache, event bus, logger and broadcaster are all reached through the
 * ApiAccess singleton rather than held as fields.
 */
package com.lorrerel.profinanceapi.messaging;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.app.session.Session;
import com.lorrerel.profinanceapi.core.errors.ErrorCode;
import com.lorrerel.profinanceapi.core.events.Code404Event;
import com.lorrerel.profinanceapi.core.events.Code437Event;
import com.lorrerel.profinanceapi.core.events.Code440Event;
import com.lorrerel.profinanceapi.core.events.Code86Event;
import com.lorrerel.profinanceapi.network.data.DataHandler;
import com.lorrerel.profinanceapi.network.errors.SessionException;
import com.lorrerel.profinanceapi.network.errors.WrongCertificateException;
import com.lorrerel.profinanceapi.network.messages.Code100Message;
import com.lorrerel.profinanceapi.network.messages.Code101Message;
import com.lorrerel.profinanceapi.network.messages.Code102Message;
import com.lorrerel.profinanceapi.network.messages.Code103Message;
import com.lorrerel.profinanceapi.network.messages.Code105Message;
import com.lorrerel.profinanceapi.network.messages.Code111Message;
import com.lorrerel.profinanceapi.network.messages.Code113Message;
import com.lorrerel.profinanceapi.network.messages.Code114Message;
import com.lorrerel.profinanceapi.network.messages.Code119Message;
import com.lorrerel.profinanceapi.network.messages.Code123Message;
import com.lorrerel.profinanceapi.network.messages.Code124Message;
import com.lorrerel.profinanceapi.network.messages.Code125Message;
import com.lorrerel.profinanceapi.network.messages.Code127Message;
import com.lorrerel.profinanceapi.network.messages.Code129Message;
import com.lorrerel.profinanceapi.network.messages.Code132Message;
import com.lorrerel.profinanceapi.network.messages.Code13Message;
import com.lorrerel.profinanceapi.network.messages.Code14Message;
import com.lorrerel.profinanceapi.network.messages.Code17Message;
import com.lorrerel.profinanceapi.network.messages.Code18Message;
import com.lorrerel.profinanceapi.network.messages.Code1Message;
import com.lorrerel.profinanceapi.network.messages.Code27Message;
import com.lorrerel.profinanceapi.network.messages.Code2Message;
import com.lorrerel.profinanceapi.network.messages.Code31Message;
import com.lorrerel.profinanceapi.network.messages.Code404Message;
import com.lorrerel.profinanceapi.network.messages.Code414Message;
import com.lorrerel.profinanceapi.network.messages.Code416Message;
import com.lorrerel.profinanceapi.network.messages.Code417Message;
import com.lorrerel.profinanceapi.network.messages.Code419Message;
import com.lorrerel.profinanceapi.network.messages.Code41Message;
import com.lorrerel.profinanceapi.network.messages.Code421Message;
import com.lorrerel.profinanceapi.network.messages.Code42Message;
import com.lorrerel.profinanceapi.network.messages.Code435Message;
import com.lorrerel.profinanceapi.network.messages.Code437Message;
import com.lorrerel.profinanceapi.network.messages.Code440Message;
import com.lorrerel.profinanceapi.network.messages.Code441Message;
import com.lorrerel.profinanceapi.network.messages.Code443Message;
import com.lorrerel.profinanceapi.network.messages.Code454Message;
import com.lorrerel.profinanceapi.network.messages.Code455Message;
import com.lorrerel.profinanceapi.network.messages.Code456Message;
import com.lorrerel.profinanceapi.network.messages.Code463Message;
import com.lorrerel.profinanceapi.network.messages.Code464Message;
import com.lorrerel.profinanceapi.network.messages.Code467Message;
import com.lorrerel.profinanceapi.network.messages.Code468Message;
import com.lorrerel.profinanceapi.network.messages.Code469Message;
import com.lorrerel.profinanceapi.network.messages.Code480Message;
import com.lorrerel.profinanceapi.network.messages.Code481Message;
import com.lorrerel.profinanceapi.network.messages.Code483Message;
import com.lorrerel.profinanceapi.network.messages.Code490Message;
import com.lorrerel.profinanceapi.network.messages.Code492Message;
import com.lorrerel.profinanceapi.network.messages.Code493Message;
import com.lorrerel.profinanceapi.network.messages.Code494Message;
import com.lorrerel.profinanceapi.network.messages.Code496Message;
import com.lorrerel.profinanceapi.network.messages.Code498Message;
import com.lorrerel.profinanceapi.network.messages.Code503Message;
import com.lorrerel.profinanceapi.network.messages.Code505Message;
import com.lorrerel.profinanceapi.network.messages.Code506Message;
import com.lorrerel.profinanceapi.network.messages.Code508Message;
import com.lorrerel.profinanceapi.network.messages.Code509Message;
import com.lorrerel.profinanceapi.network.messages.Code50Message;
import com.lorrerel.profinanceapi.network.messages.Code510Message;
import com.lorrerel.profinanceapi.network.messages.Code511Message;
import com.lorrerel.profinanceapi.network.messages.Code515Message;
import com.lorrerel.profinanceapi.network.messages.Code51Message;
import com.lorrerel.profinanceapi.network.messages.Code52Message;
import com.lorrerel.profinanceapi.network.messages.Code56Message;
import com.lorrerel.profinanceapi.network.messages.Code68Message;
import com.lorrerel.profinanceapi.network.messages.Code74Message;
import com.lorrerel.profinanceapi.network.messages.Code75Message;
import com.lorrerel.profinanceapi.network.messages.Code84Message;
import com.lorrerel.profinanceapi.network.messages.Code85Message;
import com.lorrerel.profinanceapi.network.messages.Code86Message;
import com.lorrerel.profinanceapi.network.messages.Code87Message;
import com.lorrerel.profinanceapi.network.messages.Code88Message;
import com.lorrerel.profinanceapi.network.messages.Code91Message;
import com.lorrerel.profinanceapi.network.messages.Code95Message;
import com.lorrerel.profinanceapi.network.messages.Code96Message;
import com.lorrerel.profinanceapi.network.messages.Code97Message;
import com.lorrerel.profinanceapi.network.messages.Code99Message;
import com.lorrerel.profinanceapi.network.messages.CommissionPlanMessage;
import com.lorrerel.profinanceapi.network.messages.CrossRatePlanMessage;
import com.lorrerel.profinanceapi.network.messages.LimitsMessage;
import com.lorrerel.profinanceapi.network.messages.Message;
import com.lorrerel.profinanceapi.network.messages.OneTimeMessage;
import com.lorrerel.profinanceapi.network.messages.PasswordResponse;
import com.lorrerel.profinanceapi.network.messages.PlanGroupMessage;
import com.lorrerel.profinanceapi.network.messages.SpreadPlanMessage;
import com.lorrerel.profinanceapi.network.messages.UnlockResponse;

import java.nio.channels.UnresolvedAddressException;
import java.util.Map;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

/**
 * Holds no state of its own, so the single shared instance can serve every data handler; all
 * collaborators are fetched from ApiAccess on each call.
 */
public final class MessageListener {
    /**
     * Created eagerly when the class loads; callers use this instance because the constructor is
     * private.
     */
    public static final MessageListener INSTANCE = new MessageListener();

    private MessageListener() {

    }

    /**
     * Casts the message to the concrete type implied by its code and passes it to one handler, or
     * to two for codes 483 and 51. After the switch, the message is broadcast, so listeners see
     * every code, including codes with no case here. A ClassCastException from a code paired with
     * an unexpected type is caught and logged like any other handler failure.
     */
    public void handleMessage(Message message, DataHandler dataHandler){
        // Read fresh on every message, so a connection handler that is replaced or cleared during
        // a reconnect takes effect from the next message onward.
        final ConnectionHandler connectionHandler = ApiAccess.INSTANCE.getSession().getConnectionHandler();
        // With no connection handler the message is dropped entirely: no handler runs, nothing is
        // broadcast and nothing is logged.
        if (connectionHandler == null) return;

        try {
        // A code with no matching case skips the switch and only reaches the broadcast below. Each
        // case ends in break, so no case falls into the next.
        switch (message.getCode()) {
            case 64: {
                // Code 64 is one of three authentication replies, along with 442 and 439. All
                // three go to the same auth handler.
                ApiAccess.INSTANCE.getHandlers().getAuthHandler().handlePasswordResponse((PasswordResponse) message);
                break;
            }
            // Codes 113 and 114 go to the same handler as codes 1, 91 and 103.
            case 113: {
                ApiAccess.INSTANCE.getHandlers().getCode1Handler().onCode113Message((Code113Message) message);
                break;
            }
            case 114: {
                ApiAccess.INSTANCE.getHandlers().getCode1Handler().onCode114Message((Code114Message) message);
                break;
            }
            case 56: {
                // Codes 56, 75 and 42 go to the connection handler itself instead of the handler
                // registry, together with the data handler the message arrived on.
                connectionHandler.onCode56Message((Code56Message) message, dataHandler);
                break;
            }
            case 2: {
                ApiAccess.INSTANCE.getHandlers().getCode2Handler().onCode2Message(dataHandler, (Code2Message) message);
                break;
            }
            case 18: {
                // Only the payload from getData is passed on, not the message, and it goes to the
                // handler that also receives code 17.
                ApiAccess.INSTANCE.getHandlers().getCode17Handler().onCode18Data(((Code18Message) message).getData());
                break;
            }
            case 14: {
                ApiAccess.INSTANCE.getHandlers().getCode14Handler().onCode14Message(dataHandler, (Code14Message) message);
                break;
            }
            case 1: {
                ApiAccess.INSTANCE.getHandlers().getCode1Handler().onCode1Message((Code1Message) message);
                break;
            }
            case 17: {
                ApiAccess.INSTANCE.getHandlers().getCode17Handler().onCode17Message(dataHandler, (Code17Message) message);
                break;
            }
            case 74: {
                ApiAccess.INSTANCE.getHandlers().getCode14Handler().onCode74Message(dataHandler, (Code74Message) message);
                break;
            }

            case 125: {
                ApiAccess.INSTANCE.getHandlers().getCode125Handler().onCode125Message((Code125Message) message);
                break;
            }
            case 127: {
                ApiAccess.INSTANCE.getHandlers().getCode125Handler().onCode127Message((Code127Message) message);
                break;
            }
            case 129: {
                ApiAccess.INSTANCE.getHandlers().getCode125Handler().onCode129Message((Code129Message) message, dataHandler);
                break;
            }

            // Two receivers run in this order. If the first throws, the second is skipped and so
            // is the broadcast, because control jumps straight to the catch.
            case 483: {
                ApiAccess.INSTANCE.getHandlers().getCode483Handler().onCode483Message(dataHandler, (Code483Message) message);
                ApiAccess.INSTANCE.getHandlers().getCode483Listener().onCode483Message(dataHandler, (Code483Message) message);
                break;
            }
            case 480: {
                ApiAccess.INSTANCE.getHandlers().getCode463Handler().onCode480Message((Code480Message) message);
                break;
            }
            case 481: {
                ApiAccess.INSTANCE.getHandlers().getCode463Handler().onCode481Message((Code481Message) message);
                break;
            }
            case 463: {
                ApiAccess.INSTANCE.getHandlers().getCode463Handler().onCode463Message((Code463Message) message);
                break;
            }
            case 464: {
                ApiAccess.INSTANCE.getHandlers().getCode463Handler().onCode464Message((Code464Message) message);
                break;
            }
            case 467: {
                ApiAccess.INSTANCE.getHandlers().getCode463Handler().onCode467Message((Code467Message) message);
                break;
            }
            case 468: {
                ApiAccess.INSTANCE.getHandlers().getCode463Handler().onCode468Message((Code468Message) message);
                break;
            }
            case 469: {
                ApiAccess.INSTANCE.getHandlers().getCode463Handler().onCode469Message((Code469Message) message);
                break;
            }
            case 511: {
                ApiAccess.INSTANCE.getHandlers().getCode511Handler().onCode511Message((Code511Message) message);
                break;
            }
            // Codes 477, 409, 413, 513 and 415 each store one kind of plan or limits data in the
            // plan handler, one method per message type.
            case 477: {
                ApiAccess.INSTANCE.getHandlers().getPlanHandler().putSpreadGroup((PlanGroupMessage) message);
                break;
            }
            case 409: {
                ApiAccess.INSTANCE.getHandlers().getPlanHandler().putCommissionPlan((CommissionPlanMessage) message);
                break;
            }
            case 413: {
                ApiAccess.INSTANCE.getHandlers().getPlanHandler().putSpreadPlan((SpreadPlanMessage) message);
                break;
            }
            case 513: {
                ApiAccess.INSTANCE.getHandlers().getPlanHandler().storeLimitsMessage((LimitsMessage) message);
                break;
            }
            case 415: {
                ApiAccess.INSTANCE.getHandlers().getPlanHandler().putCrossRatePlan((CrossRatePlanMessage) message);
                break;
            }
            // Codes 95, 96, 97, 99, 100 and 101 all go to one handler, each to its own method.
            case 101: {
                ApiAccess.INSTANCE.getHandlers().getCode95Handler().onCode101Message((Code101Message) message);
                break;
            }
            case 99: {
                ApiAccess.INSTANCE.getHandlers().getCode95Handler().onCode99Message((Code99Message) message);
                break;
            }
            case 100: {
                ApiAccess.INSTANCE.getHandlers().getCode95Handler().onCode100Message((Code100Message) message);
                break;
            }
            case 95: {
                ApiAccess.INSTANCE.getHandlers().getCode95Handler().onCode95Message((Code95Message) message);
                break;
            }
            case 96: {
                ApiAccess.INSTANCE.getHandlers().getCode95Handler().onCode96Message((Code96Message) message);
                break;
            }
            case 97: {
                ApiAccess.INSTANCE.getHandlers().getCode95Handler().onCode97Message((Code97Message) message);
                break;
            }
            case 102: {
                ApiAccess.INSTANCE.getHandlers().getCode102Handler().onCode102Message((Code102Message) message);
                break;
            }
            case 52: {
                ApiAccess.INSTANCE.getHandlers().getCode52Handler().onCode52Message((Code52Message) message);
                break;
            }
            // Code 51 goes first to the handler that also takes 508 and 509, then to its own
            // handler. A failure in the first call skips the second.
            case 51: {
                ApiAccess.INSTANCE.getHandlers().getCode508Handler().onCode51Message((Code51Message) message);
                ApiAccess.INSTANCE.getHandlers().getCode51Handler().onCode51Message((Code51Message) message);
                break;
            }
            case 68: {
                ApiAccess.INSTANCE.getHandlers().getCode68Handler().onCode68Message(dataHandler, (Code68Message) message);
                break;
            }
            case 88: {
                // Runs only for messages from the primary data handler; from any other data
                // handler, code 88 is not handled but is still broadcast.
                if (dataHandler.isPrimary()) ApiAccess.INSTANCE.getHandlers().getCode14Handler().onCode88Message((Code88Message) message);
                break;
            }
            case 91: {
                ApiAccess.INSTANCE.getHandlers().getCode1Handler().onCode91Message((Code91Message) message);
                break;
            }
            case 75: {
                connectionHandler.onCode75Message(dataHandler, (Code75Message) message);
                break;
            }
            case 103: {
                ApiAccess.INSTANCE.getHandlers().getCode1Handler().onCode103Message((Code103Message) message);
                break;
            }
            case 13: {
                // Uses the same primary-only rule as code 88. This handler is taken from ApiAccess
                // directly, not from the handler registry, as is the handler for code 443.
                if (dataHandler.isPrimary()) ApiAccess.INSTANCE.getCode13Handler().onCode13Message((Code13Message) message);
                break;
            }
            case 443: {
                ApiAccess.INSTANCE.getCode13Handler().onCode443Message((Code443Message) message);
                break;
            }
            case 84: {
                ApiAccess.INSTANCE.getHandlers().getCode84Handler().onCode84Message((Code84Message) message);
                break;
            }
            case 86: {
                // Codes 86, 404, 437 and 440 have no direct handler. Each is wrapped in its own
                // event type and posted to the event bus, so whatever is subscribed there decides
                // what happens.
                ApiAccess.INSTANCE.getEventBus().post(new Code86Event((Code86Message) message));
                break;
            }
            case 404: {
                ApiAccess.INSTANCE.getEventBus().post(new Code404Event((Code404Message) message));
                break;
            }
            case 437: {
                ApiAccess.INSTANCE.getEventBus().post(new Code437Event((Code437Message) message));
                break;
            }
            case 440: {
                ApiAccess.INSTANCE.getEventBus().post(new Code440Event((Code440Message) message));
                break;
            }
            case 442: {
                ApiAccess.INSTANCE.getHandlers().getAuthHandler().handleOneTimeMessage((OneTimeMessage) message);
                break;
            }
            case 439: {
                ApiAccess.INSTANCE.getHandlers().getAuthHandler().handleUnlockResponse((UnlockResponse) message);
                break;
            }
            case 435: {
                // Codes 435, 414, 132, 515 and 416 go to the same handler as codes 14, 74 and 88.
                // Codes 14 and 74 also pass the data handler; these do not.
                ApiAccess.INSTANCE.getHandlers().getCode14Handler().onCode435Message((Code435Message) message);
                break;
            }
            case 414: {
                ApiAccess.INSTANCE.getHandlers().getCode14Handler().onCode414Message((Code414Message) message);
                break;
            }
            case 132: {
                ApiAccess.INSTANCE.getHandlers().getCode14Handler().onCode132Message((Code132Message) message);
                break;
            }
            case 515: {
                ApiAccess.INSTANCE.getHandlers().getCode14Handler().onCode515Message((Code515Message) message);
                break;
            }
            case 85: {
                ApiAccess.INSTANCE.getHandlers().getCode85Handler().onCode85Message((Code85Message) message);
                break;
            }
            case 119: {
                ApiAccess.INSTANCE.getHandlers().getCode85Handler().onCode119Message((Code119Message) message);
                break;
            }
            case 441: {
                ApiAccess.INSTANCE.getHandlers().getCode85Handler().onCode441Message((Code441Message) message);
                break;
            }
            case 419: {
                // Codes 419, 494 and 421 share the handler that takes code 2, but unlike code 2
                // they are passed without the data handler.
                ApiAccess.INSTANCE.getHandlers().getCode2Handler().onCode419Message((Code419Message) message);
                break;
            }
            case 494: {
                ApiAccess.INSTANCE.getHandlers().getCode2Handler().onCode494Message((Code494Message) message);
                break;
            }
            case 496: {
                ApiAccess.INSTANCE.getHandlers().getCode496Handler().onCode496Message((Code496Message) message);
                break;
            }
            case 498: {
                ApiAccess.INSTANCE.getHandlers().getCode496Handler().onCode498Message((Code498Message) message);
                break;
            }
            case 421: {
                ApiAccess.INSTANCE.getHandlers().getCode2Handler().onCode421Message((Code421Message) message);
                break;
            }
            case 417: {
                ApiAccess.INSTANCE.getHandlers().getCode417Handler().onCode417Message((Code417Message) message);
                break;
            }
            case 456: {
                // Codes 454, 455, 456, 503, 505, 506 and 510 all go to one handler, so changes to
                // its methods affect all seven message types.
                ApiAccess.INSTANCE.getHandlers().getCode454Handler().onCode456Message((Code456Message) message);
                break;
            }
            case 455: {
                ApiAccess.INSTANCE.getHandlers().getCode454Handler().onCode455Message((Code455Message) message);
                break;
            }
            case 510: {
                ApiAccess.INSTANCE.getHandlers().getCode454Handler().onCode510Message((Code510Message) message);
                break;
            }
            case 454: {
                ApiAccess.INSTANCE.getHandlers().getCode454Handler().onCode454Message((Code454Message) message);
                break;
            }
            case 503: {
                ApiAccess.INSTANCE.getHandlers().getCode454Handler().onCode503Message((Code503Message) message);
                break;
            }
            case 505: {
                ApiAccess.INSTANCE.getHandlers().getCode454Handler().onCode505Message((Code505Message) message);
                break;
            }
            case 506: {
                ApiAccess.INSTANCE.getHandlers().getCode454Handler().onCode506Message((Code506Message) message);
                break;
            }
            case 508: {
                ApiAccess.INSTANCE.getHandlers().getCode508Handler().onCode508Message((Code508Message) message);
                break;
            }
            case 509: {
                ApiAccess.INSTANCE.getHandlers().getCode508Handler().onCode509Message((Code509Message) message);
                break;
            }
            // Code 31 messages are stored in the cache map, keyed by message id, through a raw Map
            // cast. A later message with the same id replaces the earlier one, and no handler is
            // called.
            case 31: {
                ((Map) ApiAccess.INSTANCE.getHandlers().getCache().getCode31Messages()).put(((Code31Message) message).getId(), message);
                break;
            }
            // Code 41 messages are cached the same way as code 31, in a separate map keyed by id.
            case 41: {
                ((Map) ApiAccess.INSTANCE.getHandlers().getCache().getCode41Messages()).put(((Code41Message) message).getId(), message);
                break;
            }
            case 416: {
                ApiAccess.INSTANCE.getHandlers().getCode14Handler().onCode416Message((Code416Message) message);
                break;
            }
            case 492: {
                ApiAccess.INSTANCE.getHandlers().getCode492Handler().onCode492Message((Code492Message) message);
                break;
            }
            case 493: {
                ApiAccess.INSTANCE.getHandlers().getCode492Handler().onCode493Message((Code493Message) message);
                break;
            }
            case 42: {
                connectionHandler.onCode42Message(dataHandler, (Code42Message) message);
                break;
            }
            case 124: {
                ApiAccess.INSTANCE.getHandlers().getCode85Handler().onCode124Message((Code124Message) message);
                break;
            }
            case 105: {
                ApiAccess.INSTANCE.getHandlers().getCode105Handler().onCode105Message((Code105Message) message);
                break;
            }
            case 111: {
                ApiAccess.INSTANCE.getHandlers().getCode102Handler().onCode111Message((Code111Message) message);
                break;
            }
            case 123: {
                ApiAccess.INSTANCE.getHandlers().getCode123Handler().onCode123Message((Code123Message) message);
                break;
            }
            case 27: {
                // Codes 27, 50 and 533 go to one handler, all with the data handler that delivered
                // them.
                ApiAccess.INSTANCE.getHandlers().getCode27Handler().onCode27Message(dataHandler, (Code27Message) message);
                break;
            }
            case 50: {
                ApiAccess.INSTANCE.getHandlers().getCode27Handler().onCode50Message(dataHandler, (Code50Message) message);
                break;
            }
            case 533: {
                // Code 533 is cast to Code50Message and takes exactly the same path as code 50.
                ApiAccess.INSTANCE.getHandlers().getCode27Handler().onCode50Message(dataHandler, (Code50Message) message);
                break;
            }
            case 490: {
                ApiAccess.INSTANCE.getHandlers().getCode490Handler().onCode490Message((Code490Message) message);
                break;
            }
            case 87: {
                ApiAccess.INSTANCE.getHandlers().getCode87Handler().onCode87Message((Code87Message) message);
                break;
            }
        }
        // Reached after a case ends normally, or when no case matched. It is skipped only when a
        // handler or cast throws.
        ApiAccess.INSTANCE.getMessageBroadcaster().broadcast(message);
        } catch (Exception ex) {
            // The exception is logged with the message code and swallowed, so one bad message does
            // not stop the caller's read loop. That message is not broadcast.
            ApiAccess.INSTANCE.getLogger().error("Message Listener code = " + message.getCode(), ex);
        }

    }

    /**
     * Sorts a failure into one of six branches. The order matters: the wrong-certificate check
     * comes before both SSL checks, so an SSL exception whose cause's cause is a
     * WrongCertificateException takes the certificate path. Only the unresolved-address and
     * wrong-certificate branches end in disconnect. The other branches close the connection and
     * return after notifying the session.
     */
    public void handleError(Throwable err) {
        final Session context = ApiAccess.INSTANCE.getSession();
        final ConnectionHandler connectionHandler = context.getConnectionHandler();
        if (connectionHandler == null) return;

        // Captured before the stopped check. Only the final catch-all branch uses it, as the error
        // text passed to the session.
        final String errorText = err.getLocalizedMessage();

        // Failures that arrive after the connection handler is stopped are ignored, so an orderly
        // shutdown does not produce error callbacks.
        if (connectionHandler.isStopped()) return;

        // Set only in the two branches that fall through to the disconnect call at the end. Every
        // other branch returns first, so the value is never read as null.
        ErrorCode errorCode = null;
        // The server name could not be resolved. The connection is marked failed but not closed
        // here; the disconnect at the end carries ERROR_UNRESOLVED_SERVER.
        if (err instanceof UnresolvedAddressException) {
            connectionHandler.setFailed(true);
            errorCode = ErrorCode.ERROR_UNRESOLVED_SERVER;
        } else if (err instanceof SessionException && context.getState() == Session.State.READY) {
            connectionHandler.close();
            // Falls back to fixed text when the exception has no message, so the session never
            // receives a null error string.
            context.onError(err.getLocalizedMessage() == null ? "MessageListener error" : err.getLocalizedMessage());
            return;

        } else if (err.getCause() != null && err.getCause().getCause() instanceof WrongCertificateException) {
            connectionHandler.setFailed(true);
            connectionHandler.close();
            errorCode = ErrorCode.ERROR_WRONG_CERTIFICATE;
        } else if (err instanceof SSLException && !(err instanceof SSLHandshakeException)) {
            connectionHandler.close();
            context.onError(err.getLocalizedMessage() == null ? "MessageListener error" : err.getLocalizedMessage());
            return;
        } else if (err instanceof SSLHandshakeException) {
            connectionHandler.close();
            context.onHandshakeFailed();
            return;
        } else {
            connectionHandler.setFailed(true);
            connectionHandler.close();
            context.onError(errorText == null ? "MessageListener error" : errorText);
            return;
        }

        // Reached only from the unresolved-address and wrong-certificate branches. The error
        // code's own message is the disconnect reason, and the code is passed along with it.
        connectionHandler.disconnect(errorCode.getMessage(), errorCode);
    }
}

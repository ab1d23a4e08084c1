/*
 * Keeps the client's password state for login, password change and recovery, and relays the
 * server's replies about them. submitPassword stores the raw password and resumes login, and
 * handleOneTimeMessage later hashes that stored password with the server's challenge value and
 * time. requestPasswordChange stores the encoded new password as pending and raises the recovering
 * flag. handlePasswordResponse lowers the flag, copies the pending value into the session on
 * success and posts the response event. reset clears all four fields.
 */
package com.lorrerel.profinanceapi.account;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.enums.StatusCode;
import com.lorrerel.profinanceapi.core.events.ResponseEvent;
import com.lorrerel.profinanceapi.model.events.EventType;
import com.lorrerel.profinanceapi.model.events.SessionEvent;
import com.lorrerel.profinanceapi.protocol.MessageFactory;
import com.lorrerel.profinanceapi.protocol.account.AccountRecord;
import com.lorrerel.profinanceapi.network.messages.OneTimeMessage;
import com.lorrerel.profinanceapi.network.messages.PasswordResponse;
import com.lorrerel.profinanceapi.network.messages.UnlockResponse;
import com.lorrerel.profinanceapi.protocol.messages.PasswordChangeRequest;
import com.lorrerel.profinanceapi.protocol.messages.PasswordRecoveryCodeRequest;
import com.lorrerel.profinanceapi.protocol.messaging.AccountHolder;
import com.lorrerel.profinanceapi.protocol.messaging.SessionInfo;
import com.lorrerel.profinanceapi.utils.client.ClientIdentity;
import com.lorrerel.profinanceapi.utils.crypto.OtpHasher;
import com.lorrerel.profinanceapi.utils.security.PasswordEncoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class PasswordManager {

    /**
     * Set from unlock responses or setTradeAllowed, and cleared by reset.
     */
    private boolean tradeAllowed;
    /**
     * Raw password from submitPassword, used as the key of the one-time hash until reset replaces
     * it.
     */
    private String password = "";
    /**
     * True from requestPasswordChange until a password response or reset arrives; volatile so
     * isRecovering sees writes made on another thread.
     */
    private volatile boolean recovering;
    /**
     * Encoded new password awaiting the server's answer; it reaches the session only on STATUS_OK
     * and otherwise stays until the next request or reset.
     */
    private String pendingPassword = "";

    /**
     * Relies on submitPassword having stored the password first; the same time value goes into the
     * hash and is sent beside it.
     */
    public final void handleOneTimeMessage(OneTimeMessage oneTimeMessage) {
        long time = oneTimeMessage.getTime();
        String value = oneTimeMessage.getValue();
        String otpPasswordHash = OtpHasher.INSTANCE.hash(password, value, time);
        ApiAccess.INSTANCE.getConnection().sendOneTimePassword(otpPasswordHash, time);
    }

    public final void handlePasswordResponse(PasswordResponse message) {
        // Cleared before the status check, so a failed change also ends the in-progress state.
        recovering = false;
        if (message.getStatus() == StatusCode.STATUS_OK) {
            ApiAccess.INSTANCE.getController().onPasswordChanged();
            // The session receives the encoded form built in requestPasswordChange, not the raw
            // new password.
            ApiAccess.INSTANCE.getSession().setPassword(pendingPassword);
        }

        // Posted for every status, and after the session update on success, so listeners already
        // see the new password.
        ApiAccess.INSTANCE.getEventBus().post(new ResponseEvent(message));
    }

    public final void handleUnlockResponse(UnlockResponse unlockMessageResponse) {
        tradeAllowed = unlockMessageResponse.isTradeAllowed();
        // The event carries only its type, so listeners must read isTradeAllowed for the actual
        // value.
        SessionEvent event = new SessionEvent(EventType.TRADE_ALLOWED);
        ApiAccess.INSTANCE.getEventBus().post(event);
    }

    public final void submitPassword(String password) {
        // Stored before continueLogin so the one-time message handled later can hash it.
        this.password = password;
        ApiAccess.INSTANCE.getConnection().continueLogin();
    }

    public final void changePassword(String newPassword, String oldPassword) {
        // A null verification password is passed on to the connection.
        this.requestPasswordChange(newPassword, oldPassword, null);
    }

    public final void changePasswordVerified(String newPassword, String oldPassword, String verificationPassword) {
        this.requestPasswordChange(newPassword, oldPassword, verificationPassword);
    }

    public final void recoverPassword(String login, String code, String password, Function0<Unit> onComplete, Function3<? super StatusCode, ? super Integer, ? super Integer, Unit> response) {
        // Needs a server info in the session for its id; recovery touches neither the recovering
        // flag nor pendingPassword.
        PasswordChangeRequest request = MessageFactory.INSTANCE.createRecoverPasswordChange(ClientIdentity.get(), login, code, password, ApiAccess.INSTANCE.getSession().getServerInfo().getId());
        // onComplete is handed to the request directly and also wrapped with the response
        // callback.
        ApiAccess.INSTANCE.getConnection().sendRequest("RecoverPasswordChange", null, false, request, onComplete, new RecoverPasswordCallback(response, onComplete));
    }

    public final void setTradeAllowed(boolean tradeAllowed) {
        this.tradeAllowed = tradeAllowed;
    }

    public final boolean isRecovering() {
        return this.recovering;
    }

    public final boolean isTradeAllowed() {
        return this.tradeAllowed;
    }

    public final void reset() {
        recovering = false;
        password = "";
        tradeAllowed = false;
        pendingPassword = "";
    }

    public final void requestRecoveryCode(String login, String email) {
        PasswordRecoveryCodeRequest request = MessageFactory.INSTANCE.createRecoverPasswordCode(ClientIdentity.get(), login, email);
        // Sent with no completion or response callback, so the outcome is not observed here.
        ApiAccess.INSTANCE.getConnection().sendRequest("RecoverPasswordCode", null, false, request, null, null);
    }

    /**
     * Unlike requestPasswordChange, leaves pendingPassword and the recovering flag as they are and
     * sends no login, verification password or client identity.
     */
    public final void sendPasswordChange(String oldPassword, String newPassword) {
        AccountRecord account;
        // Falls back to the holder's account, but only if it is active
        resolved:
        {
            SessionInfo sessionInfo = ApiAccess.INSTANCE.getSession().getSessionInfo();
            account = sessionInfo != null ? sessionInfo.getAccount() : null;
            if (account == null) {
                sessionInfo = ApiAccess.INSTANCE.getSession().getSessionInfo();
                if (sessionInfo != null) {
                    AccountHolder holder = sessionInfo.getAccountHolder();
                    if (holder != null) {
                        AccountRecord candidate = holder.getAccount();
                        if (candidate != null && candidate.isActive()) {
                            account = candidate;
                            break resolved;
                        }
                    }
                }

                // With no direct account and no active holder account, the change is sent with a
                // null account.
                account = null;
            }
        }

        ApiAccess.INSTANCE.getConnection().changeAccountPassword(account, oldPassword, newPassword);
    }

    public final void requestPasswordChange(String newPassword, String oldPassword, String verificationPassword) {
        // Set before the request goes out so a response handled afterward finds the encoded value.
        pendingPassword = PasswordEncoder.encode(newPassword);
        recovering = true;
        AccountRecord account;
        // Falls back to the holder's account, but only if it is active
        resolved:
        {
            SessionInfo sessionInfo = ApiAccess.INSTANCE.getSession().getSessionInfo();
            account = sessionInfo != null ? sessionInfo.getAccount() : null;
            if (account == null) {
                sessionInfo = ApiAccess.INSTANCE.getSession().getSessionInfo();
                if (sessionInfo != null) {
                    AccountHolder holder = sessionInfo.getAccountHolder();
                    if (holder != null) {
                        AccountRecord candidate = holder.getAccount();
                        if (candidate != null && candidate.isActive()) {
                            account = candidate;
                            break resolved;
                        }
                    }
                }

                account = null;
            }
        }

        // Example: the session has no direct account but the holder's account is active, so that
        // account is sent; if it were inactive, null would be sent.
        ApiAccess.INSTANCE.getConnection().changePassword(account, ApiAccess.INSTANCE.getSession().getLogin(), oldPassword, newPassword, verificationPassword, ClientIdentity.get());
    }
}

/*
 * Exercises PasswordManager and LoginManager against a fresh StandIn server per test, reading
 * their results from the app's event bus or from a callback. start subscribes a listener that
 * appends every bus event to a list. next waits for an event of a type and removes it, so each
 * check consumes one answer and an earlier event cannot satisfy a later wait. signInDemo clears
 * the list after logging in, so sign-in events are not taken for answers. Each test confirms a
 * change with a second sign-in that only the new credentials pass.
 */
package com.lorrerel.profinanceapi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrerel.core.events.bus.EventBusHolder;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.core.events.ResponseEvent;
import com.lorrerel.profinanceapi.enums.StatusCode;
import com.lorrerel.profinanceapi.model.events.EventType;
import com.lorrerel.profinanceapi.model.events.SessionEvent;
import com.lorrerel.profinanceapi.network.messages.PasswordResponse;
import com.lorrerel.profinanceapi.utils.security.PasswordEncoder;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Password change, recovery and trade unlock (PasswordManager) against the stand-in trading server. */
@RunWith(RobolectricTestRunner.class)
public class PasswordManagerTest {
    private StandIn standIn;
    /**
     * CopyOnWriteArrayList lets the bus subscriber add events while the test thread streams over
     * the list and removes from it, without a ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Disposable listening;

    @Before
    public void start() throws IOException {
        standIn = new StandIn();
        // Subscribed before any sign-in, so no answer in the test can be missed.
        listening = EventBusHolder.INSTANCE.getBus().subscribe(events::add);
    }

    @After
    public void stop() {
        // Disposed first, so the bus no longer feeds this instance's list once the test is over.
        listening.dispose();
        standIn.stop();
    }

    private static PasswordManager passwords() {
        // Read fresh from ApiAccess on each call rather than cached in a field.
        return ApiAccess.INSTANCE.getHandlers().getAuthHandler();
    }

    private void signInDemo() throws InterruptedException {
        assertNull(standIn.signIn("demo", "demo123"));
        // Drops the events the login produced, so the first next() sees only the answer to the
        // test's own request.
        events.clear();
    }

    /** The next event of {@code type} the bus got, taken off the list. */
    private <T> T next(Class<T> type) throws InterruptedException {
        StandIn.await(type.getSimpleName(), () -> events.stream().anyMatch(type::isInstance));
        Object event = events.stream().filter(type::isInstance).findFirst().get();
        // remove(Object) drops the first element equal to the one just found, which is that same
        // event.
        events.remove(event);
        return type.cast(event);
    }

    @Test
    public void changeNeedsTheOldPasswordAndAMatchingVerification() throws InterruptedException {
        signInDemo();

        // The second argument is not the current password, so the server answers with
        // STATUS_WRONG_PASSWORD and a reason text.
        passwords().changePassword("demo456", "not-the-password");
        PasswordResponse refused = next(ResponseEvent.class).getResponse();
        assertEquals(StatusCode.STATUS_WRONG_PASSWORD, refused.getStatus());
        assertEquals("The old password is wrong", refused.getReason());
        // The verification "demo465" differs from the new "demo456", so the change fails and the
        // session keeps the encoded old password.
        passwords().changePasswordVerified("demo456", "demo123", "demo465");
        assertEquals(StatusCode.STATUS_FAILED, next(ResponseEvent.class).getResponse().getStatus());
        assertEquals(PasswordEncoder.encode("demo123"), ApiAccess.INSTANCE.getSession().getPassword());

        // With a matching verification the change succeeds, and the session now holds
        // PasswordEncoder.encode of the new password.
        passwords().changePasswordVerified("demo456", "demo123", "demo456");
        assertEquals(StatusCode.STATUS_OK, next(ResponseEvent.class).getResponse().getStatus());
        assertEquals(PasswordEncoder.encode("demo456"), ApiAccess.INSTANCE.getSession().getPassword());
        assertFalse(passwords().isRecovering());

        // A second sign-in through the same server proves the server's copy changed: the old
        // password is refused and the new one accepted.
        assertEquals("Invalid login or password", standIn.signIn("demo", "demo123"));
        assertNull(standIn.signIn("demo", "demo456"));
    }

    @Test
    public void recoveryTakesTheMailedCodeOnly() throws InterruptedException {
        LoginManager manager = new LoginManager();
        assertEquals("ok", outcome("the code request", done -> manager.requestRecoveryCode("demo", "Demo@example.com", done)));
        // The code arrives only on the server's side, so the test polls until the server holds one
        // for "demo" and reads it from there.
        StandIn.await("the mailed code", () -> standIn.server.getRecoveryCode("demo") != null);
        String code = standIn.server.getRecoveryCode("demo");

        // Appending "0" makes a code that differs from the mailed one; the error comes back as the
        // app's login_recovery_failed string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_recovery_failed),
                outcome("a wrong code", done -> manager.recoverPassword("demo", code + "0", "fresh789", done)));
        // The mailed code still works after the wrong attempt.
        assertEquals("ok", outcome("the right code", done -> manager.recoverPassword("demo", code, "fresh789", done)));

        assertEquals("Invalid login or password", standIn.signIn("demo", "demo123"));
        assertNull(standIn.signIn("demo", "fresh789"));
    }

    /** Runs a LoginManager request: "ok" when it succeeded, else its error. */
    private static String outcome(String what, Consumer<Function1<String, Unit>> request) throws InterruptedException {
        AtomicReference<String> outcome = new AtomicReference<>();
        // The callback gets null on success, which is stored as "ok". If it never runs, outcome
        // stays null and the await fails after 20 s.
        request.accept(error -> { outcome.set(error == null ? "ok" : error); return Unit.INSTANCE; });
        StandIn.await(what, () -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void tradeUnlockChecksTheAccountsTradingPassword() throws InterruptedException {
        signInDemo();

        // A wrong current trading password still produces a TRADE_ALLOWED event, so success can be
        // told only from isTradeAllowed.
        passwords().sendPasswordChange("not-it", "unlock202");
        assertEquals(EventType.TRADE_ALLOWED, next(SessionEvent.class).getType());
        assertFalse(passwords().isTradeAllowed());

        // "unlock101" is accepted, and trading becomes allowed.
        passwords().sendPasswordChange("unlock101", "unlock202");
        assertEquals(EventType.TRADE_ALLOWED, next(SessionEvent.class).getType());
        assertTrue(passwords().isTradeAllowed());

        // The new trading password replaced the old one.
        passwords().sendPasswordChange("unlock101", "unlock303");
        // The event is taken only to wait for the answer; "unlock101" stopped being the trading
        // password when the last call set it to "unlock202".
        next(SessionEvent.class);
        assertFalse(passwords().isTradeAllowed());
    }
}

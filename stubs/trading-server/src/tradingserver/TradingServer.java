/*
 * A stand-in for the trading server, for the tests and the launcher: the real server can't be had
 * here. It speaks the client's wire format (one JSON object per line, {"code": N, ...}; see
 * profinanceapi/transport/MessageCodec) on 127.0.0.1, keeps its users, accounts, instruments and
 * fee plans in a data file (accounts.json beside this folder's src/), and answers from that data
 * and the requests: it checks the encoded password, runs the one-time-password step with the same
 * hash the client computes (HMAC-SHA256 of "value:time" keyed by the encoded password), accepts
 * the tokens listed for a user, and sends the session, account, instrument and plan data. It
 * changes and recovers passwords, and unlocks trading on an account whose trading password the
 * client sends (the account's "tradingPassword" in the data). It answers bar history requests
 * by aggregating the base bars of bars.json (beside the data file) to the asked period, and sends
 * subscribed clients a last price every second, walking on from the instrument's last price in
 * orders.json (else the last base close); orders fill at that price. It takes orders (orders.json
 * beside the data file: the instruments' last prices and margin rates, the accounts' cash, positions
 * and working orders): it checks each against the instrument and the account's cash, fills market
 * orders at the last price (changing the position and the cash), keeps the others working, answers
 * a modify and computes the margin an order needs. From market.json (its catalog) it adds its
 * instruments (exchange, asset class, a price for those orders.json lacks) to the session's,
 * searches them, sends news of the asked feeds and period (item times count back from now:
 * "hoursAgo") and notification items of the asked products.
 *
 * Run on its own: see the README (stubs/). Tests start it in-process: new TradingServer(data).start(0).
 */
package tradingserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.apache.commons.math3.distribution.NormalDistribution;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.LongSupplier;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class TradingServer {
    // Request codes (profinanceapi/protocol/messages/Requests.kt)
    static final int LOGIN = 1001, ONE_TIME_PASSWORD = 1002, PASSWORD_CHANGE = 1003, ACCOUNT_PASSWORD_CHANGE = 1004,
            PASSWORD_RECOVERY_CODE = 1005, LOGOUT = 1006;
    /** A report (Requests.kt REPORT), one instrument by its tradable id (INSTRUMENT). */
    static final int REPORT = 1007, INSTRUMENT = 1008;
    /** Bar history and last-price subscriptions (Requests.kt HISTORY, QUOTES). */
    static final int HISTORY = 1009, QUOTES = 1010;
    /** Order requests (Requests.kt) and their answers: 2101 the answer, 2102 an account's changed orders, positions and cash, 2103 the instruments' prices and rules. */
    static final int PLACE_ORDER = 1101, MODIFY_ORDER = 1102, MARGIN = 1103, CHECK_ORDER = 1104;
    static final int ORDER_ANSWER = 2101, TRADING_UPDATE = 2102, MARKET = 2103;
    /** The option chain of an underlying (Requests: OptionChainRequest) and its answer. */
    static final int OPTION_CHAIN = 1201, OPTION_CHAIN_ANSWER = 2201;
    /** Request codes of the market data (MarketRequests.kt). */
    static final int INSTRUMENT_SEARCH = 1301, NEWS_SUBSCRIBE = 1303, NEWS = 1304, NOTIFICATION_ITEMS = 1305;

    private final JsonObject data;
    /** login → encoded password; a password change replaces it (in memory only). */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** account id → encoded trading password; a trade unlock replaces it (in memory only). */
    private final Map<Integer, String> tradingPasswords = new ConcurrentHashMap<>();
    /** login → the recovery code last sent to the user's e-mail. */
    private final Map<String, String> recoveryCodes = new ConcurrentHashMap<>();
    private final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private ServerSocket serverSocket;
    /** The report tables (reports.json beside the data file), read at each request. */
    private final Path reportsFile;
    /** symbol → base period in minutes → its bars [open, high, low, close, volume], oldest first. */
    private final JsonObject bars;
    private final ZoneId zone;
    private final ScheduledExecutorService quoteTimer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "stand-in-quotes");
        thread.setDaemon(true);
        return thread;
    });
    /** The server's clock (epoch ms); tests may fix it. */
    private volatile LongSupplier clock = System::currentTimeMillis;
    /** symbol → the instrument's last price and rules (orders.json); the orders and quotes change the last price. */
    private final JsonObject market;
    /** account id → its cash, positions (by symbol) and orders (by id), changed by the orders it takes. */
    private final Map<Integer, Book> books = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(7000);
    /** The catalog (market.json): more instruments, the news feeds and items, the notification items. */
    private final JsonObject catalog;
    /** The instruments by tradable id (tradables.json), read at each request. */
    private final Path tradablesFile;
    /** The options of each underlying (options.json). */
    private final JsonObject options;

    public TradingServer(Path dataFile) throws IOException {
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        this.reportsFile = dataFile.resolveSibling("reports.json");
        this.catalog = JsonParser.parseString(new String(Files.readAllBytes(dataFile.resolveSibling("market.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        this.bars = JsonParser.parseString(new String(Files.readAllBytes(dataFile.resolveSibling("bars.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        this.zone = ZoneId.of(string(data.getAsJsonObject("server"), "timeZone"));
        JsonObject orders = JsonParser.parseString(new String(Files.readAllBytes(dataFile.resolveSibling("orders.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        this.market = orders.getAsJsonObject("instruments");
        for (Map.Entry<String, JsonElement> entry : orders.getAsJsonObject("accounts").entrySet()) {
            books.put(Integer.parseInt(entry.getKey()), new Book(Integer.parseInt(entry.getKey()), entry.getValue().getAsJsonObject()));
        }
        this.tradablesFile = dataFile.resolveSibling("tradables.json");
        this.options = JsonParser.parseString(new String(Files.readAllBytes(dataFile.resolveSibling("options.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            passwords.put(u.get("login").getAsString(), encode(u.get("password").getAsString()));
            for (JsonElement account : u.getAsJsonArray("accounts")) {
                String tradingPassword = string(account.getAsJsonObject(), "tradingPassword");
                if (tradingPassword != null) tradingPasswords.put(account.getAsJsonObject().get("id").getAsInt(), encode(tradingPassword));
            }
        }
    }

    /** Listens on 127.0.0.1:port (0: a free port) and serves each client on its own thread. */
    public TradingServer start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "stand-in-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Every request received so far, in order. */
    public List<JsonObject> getReceived() {
        return received;
    }

    /** The recovery code last "e-mailed" for login (the stand-in has no mail). */
    public String getRecoveryCode(String login) {
        return recoveryCodes.get(login);
    }

    public void setClock(LongSupplier clock) {
        this.clock = clock;
    }

    public void stop() {
        quoteTimer.shutdownNow();
        try {
            if (serverSocket != null) serverSocket.close();
            for (Socket client : clients) client.close();
        } catch (IOException e) {
            log("stop: " + e);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                clients.add(socket);
                Thread thread = new Thread(() -> new Client(socket).run(), "stand-in-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) log("accept: " + e);
            }
        }
    }

    /** One client connection: waiting for a login, for the one-time password, or signed in. */
    private final class Client {
        private final Socket socket;
        private Writer out;
        private JsonObject user;
        private JsonObject pendingOtpUser;
        private String otpValue;
        private long otpTime;
        /** "symbol@route" → the task sending its last prices. */
        private final Map<String, ScheduledFuture<?>> quotes = new ConcurrentHashMap<>();

        Client(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (Socket s = socket;
                 BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
                out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
                send(serverInfo());
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().isEmpty()) continue;
                    JsonObject request = JsonParser.parseString(line).getAsJsonObject();
                    received.add(request);
                    if (!handle(request)) break;
                }
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) log("client: " + e);
            } finally {
                clients.remove(socket);
                for (ScheduledFuture<?> task : quotes.values()) task.cancel(false);
            }
        }

        /** False when the connection is to end. */
        private boolean handle(JsonObject request) throws IOException {
            switch (request.get("code").getAsInt()) {
                case LOGIN:
                    return login(request);
                case ONE_TIME_PASSWORD:
                    return oneTimePassword(request);
                case PASSWORD_CHANGE:
                    changePassword(request);
                    return true;
                case ACCOUNT_PASSWORD_CHANGE:
                    unlock(request);
                    return true;
                case PASSWORD_RECOVERY_CODE:
                    recoveryCode(request);
                    return true;
                case LOGOUT:
                    return false;
                case REPORT:
                    report(request);
                    return true;
                case HISTORY:
                    history(request);
                    return true;
                case QUOTES:
                    quotes(request);
                    return true;
                case PLACE_ORDER:
                case CHECK_ORDER:
                case MARGIN:
                    order(request);
                    return true;
                case MODIFY_ORDER:
                    modify(request);
                    return true;
                case INSTRUMENT:
                    instrument(request);
                    return true;
                case OPTION_CHAIN:
                    optionChain(request);
                    return true;
                case INSTRUMENT_SEARCH:
                    search(request);
                    return true;
                case NEWS_SUBSCRIBE:
                    // The stand-in's news don't change while it runs: there is nothing new to send later.
                    log("news feeds subscribed: " + request.get("feeds"));
                    return true;
                case NEWS:
                    news(request);
                    return true;
                case NOTIFICATION_ITEMS:
                    notificationItems(request);
                    return true;
                default:
                    log("no answer to request " + request);
                    return true;
            }
        }

        private boolean login(JsonObject request) throws IOException {
            String token = string(request, "token");
            String login = string(request, "login");
            if (token != null) {
                JsonObject owner = findUser(u -> contains(u.getAsJsonArray("tokens"), token));
                if (owner == null) return refuse("Unknown or expired token");
                return accept(owner);
            }
            if (login == null || login.isEmpty()) return refuse("Enter your login and password");
            JsonObject candidate = findUser(u -> login.equals(u.get("login").getAsString()));
            String password = string(request, "password");
            if (candidate == null || password == null || !password.equals(passwords.get(login))) {
                return refuse("Invalid login or password");
            }
            if (candidate.has("otp") && candidate.get("otp").getAsBoolean()) {
                pendingOtpUser = candidate;
                byte[] value = new byte[16];
                random.nextBytes(value);
                otpValue = hex(value);
                otpTime = System.currentTimeMillis();
                JsonObject otp = message(442);
                otp.addProperty("value", otpValue);
                otp.addProperty("time", otpTime);
                send(otp);
                return true;
            }
            return accept(candidate);
        }

        private boolean oneTimePassword(JsonObject request) throws IOException {
            JsonObject candidate = pendingOtpUser;
            pendingOtpUser = null;
            if (candidate == null) return refuse("No one-time password was asked for");
            String login = candidate.get("login").getAsString();
            String expected = otpHash(passwords.get(login), otpValue, otpTime);
            if (request.get("time").getAsLong() != otpTime || !expected.equals(string(request, "hash"))) {
                return refuse("The one-time password check failed");
            }
            return accept(candidate);
        }

        private boolean refuse(String reason) throws IOException {
            JsonObject answer = message(56);
            answer.addProperty("status", "STATUS_FAILED");
            answer.addProperty("reason", reason);
            send(answer);
            return false;
        }

        /** The session, then the user's data, then "ready" (code 42). */
        private boolean accept(JsonObject candidate) throws IOException {
            user = candidate;
            String login = user.get("login").getAsString();
            JsonArray records = new JsonArray();
            Set<Integer> commissionPlanIds = new HashSet<>();
            for (JsonElement element : user.getAsJsonArray("accounts")) {
                JsonObject record = accountRecord(element.getAsJsonObject());
                records.add(record);
                for (String key : new String[]{"firstCommissionPlanId", "secondCommissionPlanId", "thirdCommissionPlanId"}) {
                    if (record.has(key)) commissionPlanIds.add(record.get(key).getAsInt());
                }
            }

            JsonObject session = new JsonObject();
            session.addProperty("sessionId", UUID.randomUUID().toString());
            session.addProperty("login", login);
            session.addProperty("demo", user.has("demo") && user.get("demo").getAsBoolean());
            if (records.size() > 0) {
                session.add("account", records.get(0));
                JsonObject holder = new JsonObject();
                holder.addProperty("name", string(user, "holder"));
                holder.add("account", records.get(0));
                session.add("accountHolder", holder);
            }
            JsonObject logon = message(56);
            logon.addProperty("status", "STATUS_OK");
            logon.add("session", session);
            send(logon);

            JsonObject accounts = message(1);
            accounts.add("accounts", records);
            send(accounts);
            for (JsonElement element : user.getAsJsonArray("accounts")) {
                JsonObject account = element.getAsJsonObject();
                if (!account.has("profile")) continue;
                JsonObject profile = message(91);
                profile.addProperty("accountId", account.get("id").getAsInt());
                copy(account.getAsJsonObject("profile"), profile);
                send(profile);
            }

            JsonObject instruments = message(14);
            instruments.add("routes", data.getAsJsonArray("routes"));
            instruments.add("instruments", data.getAsJsonArray("instruments"));
            send(instruments);
            JsonObject catalogInstruments = message(14);
            JsonArray catalogRecords = new JsonArray();
            for (JsonElement instrument : catalog.getAsJsonArray("instruments")) catalogRecords.add(instrumentRecord(instrument.getAsJsonObject()));
            catalogInstruments.add("routes", data.getAsJsonArray("routes"));
            catalogInstruments.add("instruments", catalogRecords);
            send(catalogInstruments);
            JsonObject feeds = message(1303);
            feeds.add("feeds", catalog.getAsJsonArray("newsFeeds"));
            send(feeds);

            JsonObject plans = data.getAsJsonObject("plans");
            for (JsonElement plan : plans.getAsJsonArray("commission")) {
                if (commissionPlanIds.contains(plan.getAsJsonObject().get("id").getAsInt())) sendPlan(409, plan);
            }
            for (JsonElement plan : plans.getAsJsonArray("spreadGroups")) sendPlan(477, plan);
            for (JsonElement plan : plans.getAsJsonArray("spread")) sendPlan(413, plan);
            for (JsonElement plan : plans.getAsJsonArray("limits")) sendPlan(513, plan);
            for (JsonElement plan : plans.getAsJsonArray("crossRates")) sendPlan(415, plan);

            JsonObject prices = message(MARKET);
            prices.add("instruments", market);
            send(prices);
            for (JsonElement account : user.getAsJsonArray("accounts")) {
                Book book = books.get(account.getAsJsonObject().get("id").getAsInt());
                if (book != null) send(book.update(book.orders.values(), book.positions.values()));
            }

            JsonObject ready = message(42);
            ready.addProperty("ready", true);
            send(ready);
            log("signed in: " + login);
            return true;
        }

        /** A password change (with the old password) or recovery (with the e-mailed code). */
        private void changePassword(JsonObject request) throws IOException {
            String login = string(request, "login");
            String code = string(request, "recoveryCode");
            JsonObject answer = message(64);
            copyRequestId(request, answer);
            boolean allowed;
            if (code != null) {
                allowed = login != null && code.equals(recoveryCodes.get(login));
                if (allowed) recoveryCodes.remove(login);
            } else {
                allowed = user != null && user.get("login").getAsString().equals(login)
                        && passwords.get(login).equals(string(request, "oldPassword"));
            }
            // A verification password, when given, is the new password typed again.
            String verification = string(request, "verificationPassword");
            if (allowed && verification != null && !verification.equals(string(request, "newPassword"))) {
                answer.addProperty("status", "STATUS_FAILED");
                answer.addProperty("reason", "The new password and its verification differ");
            } else if (allowed) {
                passwords.put(login, string(request, "newPassword"));
                answer.addProperty("status", "STATUS_OK");
            } else {
                answer.addProperty("status", code != null ? "STATUS_WRONG_CODE" : "STATUS_WRONG_PASSWORD");
                answer.addProperty("reason", code != null ? "The recovery code is wrong" : "The old password is wrong");
            }
            send(answer);
        }

        /**
         * A trade unlock (answered with code 439): allowed when the old trading password matches
         * the account's (an account of the signed-in user); the new one is stored then.
         */
        private void unlock(JsonObject request) throws IOException {
            JsonElement accountId = request.get("accountId");
            Integer id = accountId == null || accountId.isJsonNull() ? null : accountId.getAsInt();
            boolean owned = false;
            if (user != null && id != null) {
                for (JsonElement account : user.getAsJsonArray("accounts")) {
                    owned |= account.getAsJsonObject().get("id").getAsInt() == id;
                }
            }
            String stored = owned ? tradingPasswords.get(id) : null;
            boolean allowed = stored != null && stored.equals(string(request, "oldPassword"));
            if (allowed) tradingPasswords.put(id, string(request, "newPassword"));
            JsonObject answer = message(439);
            copyRequestId(request, answer);
            answer.addProperty("tradeAllowed", allowed);
            if (!allowed) answer.addProperty("reason", owned ? "The trading password is wrong" : "No such account");
            send(answer);
        }

        /** Makes a recovery code for a login whose e-mail matches; the stand-in logs it instead of mailing it. */
        private void recoveryCode(JsonObject request) {
            String login = string(request, "login");
            JsonObject owner = findUser(u -> u.get("login").getAsString().equals(login));
            if (owner == null || !String.valueOf(string(request, "email")).equalsIgnoreCase(string(owner, "email"))) {
                log("no recovery code for " + login);
                return;
            }
            String code = String.valueOf(100000 + random.nextInt(900000));
            recoveryCodes.put(login, code);
            log("recovery code for " + login + ": " + code);
        }

        /**
         * A report table (code 60) of reports.json, by report key: its header and the rows of the asked
         * account, one of the signed-in user's, whose date cell (the report's dateColumn) is from..to.
         */
        private void report(JsonObject request) throws IOException {
            JsonObject answer = message(60);
            copyRequestId(request, answer);
            String accountId = string(request, "accountId");
            boolean own = false;
            for (JsonElement account : user != null ? user.getAsJsonArray("accounts") : new JsonArray()) {
                own |= account.getAsJsonObject().get("id").getAsString().equals(accountId);
            }
            JsonObject reports = JsonParser.parseString(new String(Files.readAllBytes(reportsFile), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject report = reports.getAsJsonObject(string(request, "report"));
            if (!own || report == null) {
                answer.addProperty("status", "STATUS_FAILED");
                answer.addProperty("reason", own ? "No such report" : "No such account");
                send(answer);
                return;
            }
            JsonArray header = report.getAsJsonArray("header");
            int dateColumn = -1;
            for (int i = 0; i < header.size(); i++) {
                if (header.get(i).getAsString().equals(string(report, "dateColumn"))) dateColumn = i;
            }
            long from = request.get("from").getAsLong();
            long to = request.get("to").getAsLong();
            JsonArray rows = new JsonArray();
            JsonArray accountRows = report.getAsJsonObject("rows").getAsJsonArray(accountId);
            for (JsonElement row : accountRows != null ? accountRows : new JsonArray()) {
                String date = dateColumn < 0 ? null : row.getAsJsonArray().get(dateColumn).getAsString();
                if (date != null && date.matches("\\d+d")) {
                    // "Nd": N days before now, sent as the time it stands for.
                    date = String.valueOf(clock.getAsLong() - TimeUnit.DAYS.toMillis(Long.parseLong(date.substring(0, date.length() - 1))));
                    row = row.deepCopy();
                    row.getAsJsonArray().set(dateColumn, new JsonPrimitive(date));
                }
                if (date == null || date.matches("-?\\d+") && Long.parseLong(date) >= from && Long.parseLong(date) <= to) rows.add(row);
            }
            answer.addProperty("status", "STATUS_OK");
            answer.add("header", header);
            answer.add("rows", rows);
            send(answer);
        }

        /** The bars asked for (code 70): the last "count" of "period" minutes, or why there are none. */
        private void history(JsonObject request) throws IOException {
            JsonObject answer = message(70);
            copyRequestId(request, answer);
            String symbol = string(request, "symbol");
            List<double[]> series = user == null || !hasInstrument(symbol, request.get("route").getAsInt()) ? null
                    : bars(symbol, request.get("period").getAsInt(), request.get("count").getAsInt());
            if (series == null) {
                answer.addProperty("status", "STATUS_FAILED");
                answer.addProperty("reason", user == null ? "Not signed in" : "No bars of " + symbol + " for that period");
                send(answer);
                return;
            }
            JsonArray records = new JsonArray();
            String[] fields = {"time", "open", "high", "low", "close", "volume"};
            for (double[] bar : series) {
                JsonObject record = new JsonObject();
                record.addProperty(fields[0], (long) bar[0]);
                for (int i = 1; i < fields.length; i++) record.addProperty(fields[i], bar[i]);
                records.add(record);
            }
            answer.addProperty("status", "STATUS_OK");
            answer.add("bars", records);
            send(answer);
        }

        /**
         * Starts or stops the last prices of a symbol (code 71, every second): a walk from the last
         * close of its finest base series, with a little volume each time.
         */
        private void quotes(JsonObject request) {
            String symbol = string(request, "symbol");
            int route = request.get("route").getAsInt();
            String key = symbol + "@" + route;
            ScheduledFuture<?> old = quotes.remove(key);
            if (old != null) old.cancel(false);
            // The last price orders fill at (orders.json) walks on with the quotes; else the last base
            // close, else the catalog's price.
            JsonObject priced = market.getAsJsonObject(symbol);
            JsonObject listed = catalogInstrument(symbol, route);
            if (!request.get("subscribe").getAsBoolean() || user == null || !hasInstrument(symbol, route)
                    || priced == null && !bars.has(symbol) && (listed == null || !listed.has("last"))) return;
            Random random = new Random(symbol.hashCode());
            double[] price = {priced != null ? priced.get("last").getAsDouble() : bars.has(symbol) ? lastClose(symbol) : listed.get("last").getAsDouble()};
            quotes.put(key, quoteTimer.scheduleAtFixedRate(() -> {
                price[0] = Math.round(price[0] * (1 + random.nextGaussian() * 0.0005) * 100) / 100.0;
                if (priced != null) priced.addProperty("last", price[0]);
                JsonObject quote = message(71);
                quote.addProperty("symbol", symbol);
                quote.addProperty("route", route);
                quote.addProperty("price", price[0]);
                quote.addProperty("volume", 1 + random.nextInt(100));
                quote.addProperty("time", clock.getAsLong());
                try {
                    send(quote);
                } catch (IOException e) {
                    quotes.remove(key).cancel(false);
                }
            }, 1, 1, TimeUnit.SECONDS));
        }

        /**
         * A new order (place), or only its check (check, margin): it must name an account of the
         * user and a priced instrument, a quantity of at least the instrument's minimum in its
         * steps and, unless it is a market order, a price; its margin (quantity x price x the
         * instrument's margin rate) must not exceed the account's cash. A placed market order fills
         * at the last price; the others stay working.
         */
        private void order(JsonObject request) throws IOException {
            JsonObject answer = message(ORDER_ANSWER);
            copyRequestId(request, answer);
            JsonObject order = request.getAsJsonObject("order");
            Book book = ownBook(order);
            JsonObject instrument = order == null ? null : market.getAsJsonObject(string(order, "symbol"));
            String reason = null;
            double quantity = number(order, "quantity");
            int type = order == null ? 0 : (int) number(order, "orderType");
            double price = type == 1 || instrument == null ? (instrument == null ? 0 : instrument.get("last").getAsDouble()) : number(order, "price");
            if (book == null) reason = "No such account";
            else if (instrument == null) reason = "Unknown instrument " + (order == null ? null : string(order, "symbol"));
            else reason = check(instrument, quantity, price, book);
            if (instrument != null) {
                answer.addProperty("margin", margin(instrument, quantity, price));
                answer.addProperty("price", price);
            }
            if (book != null) answer.addProperty("cash", book.cash);
            int code = request.get("code").getAsInt();
            if (reason != null) {
                answer.addProperty("status", "STATUS_FAILED");
                answer.addProperty("reason", reason);
                send(answer);
                return;
            }
            answer.addProperty("status", "STATUS_OK");
            if (code != PLACE_ORDER) {
                send(answer);
                return;
            }
            long id = ids.incrementAndGet();
            JsonObject placed = order.deepCopy();
            placed.addProperty("orderId", id);
            placed.addProperty("price", price);
            answer.addProperty("orderId", id);
            answer.addProperty("orderStatus", type == 1 ? "STATUS_FILLED" : "STATUS_ACCEPTED");
            send(answer);
            List<JsonObject> positions = new ArrayList<>();
            if (type == 1) {
                placed.addProperty("status", "STATUS_FILLED");
                positions.add(book.fill(string(order, "symbol"), (int) number(order, "side"), quantity, price));
            } else {
                placed.addProperty("status", "STATUS_ACCEPTED");
                book.orders.put(id, placed);
            }
            send(book.update(Collections.singletonList(placed), positions));
        }

        /** A new quantity, price or stop price of a working order of the user's, checked like a new order. */
        private void modify(JsonObject request) throws IOException {
            JsonObject answer = message(ORDER_ANSWER);
            copyRequestId(request, answer);
            JsonObject order = request.getAsJsonObject("order");
            Book book = ownBook(order);
            JsonObject working = book == null ? null : book.orders.get((long) number(order, "orderId"));
            String reason = working == null ? "No such working order" : null;
            if (reason == null) {
                double price = order.has("price") ? number(order, "price") : number(working, "price");
                reason = check(market.getAsJsonObject(string(working, "symbol")), number(order, "quantity"), price, book);
            }
            answer.addProperty("status", reason == null ? "STATUS_OK" : "STATUS_FAILED");
            if (reason != null) answer.addProperty("reason", reason);
            send(answer);
            if (reason != null) return;
            for (String key : new String[]{"quantity", "price", "stopPrice", "validity"}) {
                if (order.has(key) && !order.get(key).isJsonNull()) working.add(key, order.get(key));
            }
            working.addProperty("status", "STATUS_REPLACED");
            send(book.update(Collections.singletonList(working), Collections.emptyList()));
        }

        /** Why the instrument can't take the order, or null when it can. */
        private String check(JsonObject instrument, double quantity, double price, Book book) {
            double min = instrument.get("minQuantity").getAsDouble();
            double step = instrument.get("quantityStep").getAsDouble();
            if (!(quantity >= min)) return "The quantity must be at least " + format(min);
            if (Math.abs(quantity / step - Math.rint(quantity / step)) > 1e-9) return "The quantity must be a multiple of " + format(step);
            if (!(price > 0)) return "Enter a price";
            double margin = margin(instrument, quantity, price);
            if (margin > book.cash) return "Not enough cash: the order needs " + format(margin) + ", the account has " + format(book.cash);
            return null;
        }

        private Book ownBook(JsonObject order) {
            if (order == null || user == null || !order.has("accountId")) return null;
            int id = order.get("accountId").getAsInt();
            for (JsonElement account : user.getAsJsonArray("accounts")) {
                if (account.getAsJsonObject().get("id").getAsInt() == id) return books.get(id);
            }
            return null;
        }

        /**
         * The instrument with the asked tradable id (code 14 with its route), from tradables.json;
         * an unknown id gets no answer.
         */
        private void instrument(JsonObject request) throws IOException {
            String tradableId = string(request, "tradableId");
            JsonObject tradables = JsonParser.parseString(new String(Files.readAllBytes(tradablesFile), StandardCharsets.UTF_8)).getAsJsonObject();
            if (tradableId == null || !tradables.has(tradableId)) {
                log("no instrument " + tradableId);
                return;
            }
            JsonObject instrument = tradables.getAsJsonObject(tradableId).deepCopy();
            instrument.addProperty("tradableId", Long.parseLong(tradableId));
            JsonArray instruments = new JsonArray();
            instruments.add(instrument);
            JsonObject answer = message(14);
            answer.add("routes", data.getAsJsonArray("routes"));
            answer.add("instruments", instruments);
            send(answer);
        }

        /**
         * Starts or stops the option chain of an underlying (code 2201, now and every second):
         * each option options.json gives it, priced with Black-Scholes at the underlying's last
         * price in orders.json (which the quotes walk).
         */
        private void optionChain(JsonObject request) {
            String symbol = string(request, "symbol");
            String key = "options:" + symbol;
            ScheduledFuture<?> old = quotes.remove(key);
            if (old != null) old.cancel(false);
            JsonObject underlying = symbol == null ? null : options.getAsJsonObject("underlyings").getAsJsonObject(symbol);
            if (!request.get("subscribe").getAsBoolean() || user == null || underlying == null || !market.has(symbol)) return;
            int route = request.get("route").getAsInt();
            quotes.put(key, quoteTimer.scheduleAtFixedRate(() -> {
                try {
                    send(chain(symbol, route, underlying));
                } catch (IOException e) {
                    quotes.remove(key).cancel(false);
                }
            }, 0, 1, TimeUnit.SECONDS));
        }

        private JsonObject chain(String symbol, int route, JsonObject underlying) {
            double price = market.getAsJsonObject(symbol).get("last").getAsDouble();
            double rate = options.get("rate").getAsDouble();
            double sigma = underlying.get("volatility").getAsDouble();
            JsonArray list = new JsonArray();
            for (JsonElement expiry : underlying.getAsJsonArray("expiries")) {
                for (JsonElement strike : underlying.getAsJsonArray("strikes")) {
                    for (boolean call : new boolean[]{true, false}) {
                        int days = expiry.getAsInt();
                        double k = strike.getAsDouble();
                        JsonObject option = new JsonObject();
                        option.addProperty("name", symbol + " " + days + "D " + format(k) + (call ? " C" : " P"));
                        option.addProperty("call", call);
                        option.addProperty("strike", k);
                        option.addProperty("days", days);
                        option.addProperty("volatility", sigma);
                        option.add("contractSize", underlying.get("contractSize"));
                        option.addProperty("price", Math.round(blackScholes(call, price, k, days / 365.0, sigma, rate) * 100) / 100.0);
                        list.add(option);
                    }
                }
            }
            JsonObject chain = message(OPTION_CHAIN_ANSWER);
            chain.addProperty("symbol", symbol);
            chain.addProperty("route", route);
            chain.addProperty("price", price);
            chain.addProperty("rate", rate);
            chain.add("options", list);
            return chain;
        }

        /**
         * The instruments of market.json (not hidden) whose name, description, exchange or asset class
         * name holds the text (any case), of the asked exchanges and asset classes (none asked: any),
         * those whose name starts with the text first, at most "limit".
         */
        private void search(JsonObject request) throws IOException {
            String text = String.valueOf(string(request, "text")).trim().toLowerCase();
            Set<String> exchanges = new HashSet<>();
            for (JsonElement exchange : request.getAsJsonArray("exchanges")) exchanges.add(exchange.getAsString());
            Set<Integer> classes = new HashSet<>();
            for (JsonElement assetClass : request.getAsJsonArray("assetClasses")) classes.add(assetClass.getAsInt());
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : catalog.getAsJsonArray("instruments")) {
                JsonObject instrument = element.getAsJsonObject();
                String haystack = (string(instrument, "name") + " " + string(instrument, "description") + " "
                        + string(instrument, "exchange") + " " + ASSET_CLASSES.get(instrument.get("assetClass").getAsInt())).toLowerCase();
                if (!instrument.has("hidden") && haystack.contains(text)
                        && (exchanges.isEmpty() || exchanges.contains(string(instrument, "exchange")))
                        && (classes.isEmpty() || classes.contains(instrument.get("assetClass").getAsInt()))) {
                    found.add(instrument);
                }
            }
            found.sort(Comparator.comparing(i -> !string(i, "name").toLowerCase().startsWith(text)));
            JsonArray instruments = new JsonArray();
            for (JsonObject instrument : found.subList(0, Math.min(found.size(), request.get("limit").getAsInt()))) {
                instruments.add(instrumentRecord(instrument));
            }
            JsonObject answer = message(INSTRUMENT_SEARCH);
            copyRequestId(request, answer);
            answer.add("instruments", instruments);
            send(answer);
        }

        /** The news of the asked feeds dated from..to, newest first, at most "limit" (code 1304). */
        private void news(JsonObject request) throws IOException {
            Set<Integer> feeds = new HashSet<>();
            for (JsonElement feed : request.getAsJsonArray("feeds")) feeds.add(feed.getAsInt());
            List<JsonObject> items = dated(catalog.getAsJsonArray("news"), "feed", feeds, request.get("from").getAsLong(), request.get("to").getAsLong());
            JsonArray answerItems = new JsonArray();
            for (JsonObject item : items.subList(0, Math.min(items.size(), request.get("limit").getAsInt()))) answerItems.add(item);
            JsonObject answer = message(NEWS);
            copyRequestId(request, answer);
            answer.add("items", answerItems);
            send(answer);
        }

        /** The notification items of the asked products of one of the user's accounts, newest first (code 1305). */
        private void notificationItems(JsonObject request) throws IOException {
            Set<Integer> products = new HashSet<>();
            for (JsonElement account : user != null ? user.getAsJsonArray("accounts") : new JsonArray()) {
                if (account.getAsJsonObject().get("id").getAsInt() != request.get("accountId").getAsInt()) continue;
                for (JsonElement product : request.getAsJsonArray("products")) {
                    if (contains(account.getAsJsonObject().getAsJsonArray("products"), product.getAsString())) products.add(product.getAsInt());
                }
            }
            JsonArray items = new JsonArray();
            for (JsonObject item : dated(catalog.getAsJsonArray("notifications"), "product", products, Long.MIN_VALUE, Long.MAX_VALUE)) items.add(item);
            JsonObject answer = message(NOTIFICATION_ITEMS);
            copyRequestId(request, answer);
            answer.add("items", items);
            send(answer);
        }

        private void sendPlan(int code, JsonElement plan) throws IOException {
            JsonObject message = message(code);
            copy(plan.getAsJsonObject(), message);
            send(message);
        }

        private void send(JsonObject message) throws IOException {
            synchronized (this) {
                out.write(gson.toJson(message));
                out.write("\n");
                out.flush();
            }
        }
    }

    /**
     * The last count bars of symbol, period minutes each: the bars of its finest base series in
     * bars.json whose period divides it, aggregated (open of the first, high, low, close of the
     * last, volume summed). The last base bar is the one running now; daily bases make calendar
     * days, weeks (from Monday) and months in the server's time zone. Null without such a base.
     */
    public List<double[]> bars(String symbol, int period, int count) {
        JsonObject series = bars.getAsJsonObject(symbol);
        int base = 0;
        for (String key : series != null ? series.keySet() : new HashSet<String>()) {
            int minutes = Integer.parseInt(key);
            if (period > 0 && period % minutes == 0 && minutes > base) base = minutes;
        }
        if (base == 0) return null;
        JsonArray rows = series.getAsJsonArray(String.valueOf(base));
        long now = clock.getAsLong();
        List<double[]> result = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JsonArray row = rows.get(i).getAsJsonArray();
            long start = periodStart(baseStart(base, rows.size() - 1 - i, now), period);
            double[] last = result.isEmpty() ? null : result.get(result.size() - 1);
            if (last == null || last[0] != start) {
                result.add(new double[]{start, row.get(0).getAsDouble(), row.get(1).getAsDouble(), row.get(2).getAsDouble(),
                        row.get(3).getAsDouble(), row.get(4).getAsDouble()});
            } else {
                last[2] = Math.max(last[2], row.get(1).getAsDouble());
                last[3] = Math.min(last[3], row.get(2).getAsDouble());
                last[4] = row.get(3).getAsDouble();
                last[5] += row.get(4).getAsDouble();
            }
        }
        return result.subList(Math.max(0, result.size() - count), result.size());
    }

    /** The start of the base bar that many bars before the one running at now. */
    private long baseStart(int base, int back, long now) {
        if (base % 1440 == 0) {
            LocalDate today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate();
            return today.minusDays((long) back * (base / 1440)).atStartOfDay(zone).toInstant().toEpochMilli();
        }
        long step = base * 60_000L;
        return (now / step - back) * step;
    }

    /** The start of the period-minute bar that time falls in. */
    private long periodStart(long time, int period) {
        LocalDate day = Instant.ofEpochMilli(time).atZone(zone).toLocalDate();
        if (period == 43200) return day.withDayOfMonth(1).atStartOfDay(zone).toInstant().toEpochMilli();
        if (period == 10080) return day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay(zone).toInstant().toEpochMilli();
        if (period % 1440 == 0) return day.minusDays(day.toEpochDay() % (period / 1440)).atStartOfDay(zone).toInstant().toEpochMilli();
        long step = period * 60_000L;
        return time / step * step;
    }

    /** The last close of the symbol's finest base series. */
    private double lastClose(String symbol) {
        JsonObject series = bars.getAsJsonObject(symbol);
        String finest = null;
        for (String key : series.keySet()) if (finest == null || Integer.parseInt(key) < Integer.parseInt(finest)) finest = key;
        JsonArray rows = series.getAsJsonArray(finest);
        return rows.get(rows.size() - 1).getAsJsonArray().get(3).getAsDouble();
    }

    /** An instrument of the data file, shown to clients, on that route. */
    private boolean hasInstrument(String symbol, int route) {
        for (JsonElement element : data.getAsJsonArray("instruments")) {
            JsonObject instrument = element.getAsJsonObject();
            if (instrument.get("name").getAsString().equals(symbol) && instrument.get("route").getAsInt() == route
                    && !(instrument.has("hidden") && instrument.get("hidden").getAsBoolean())) return true;
        }
        return catalogInstrument(symbol, route) != null;
    }

    /** The instrument of market.json with that symbol on that route; null for none. */
    private JsonObject catalogInstrument(String symbol, int route) {
        for (JsonElement element : catalog.getAsJsonArray("instruments")) {
            JsonObject instrument = element.getAsJsonObject();
            if (instrument.get("name").getAsString().equals(symbol) && instrument.get("route").getAsInt() == route) return instrument;
        }
        return null;
    }

    /** The asset class names the search matches (the client's AssetClass keys). */
    private static final Map<Integer, String> ASSET_CLASSES = Map.of(0, "General", 1, "Forex", 2, "Equities", 3, "Futures", 8, "Indices", 10, "Crypto");

    /** An instrument of market.json as code 14 and the search send it (its price stays here). */
    private static JsonObject instrumentRecord(JsonObject instrument) {
        JsonObject record = new JsonObject();
        for (String key : new String[]{"name", "route", "precision", "description", "exchange", "assetClass"}) record.add(key, instrument.get(key));
        record.add("tradableId", instrument.get("id"));
        return record;
    }

    /**
     * The items whose "key" value is one of values, each with its time ("hoursAgo" counted back
     * from now) from..to, newest first.
     */
    private List<JsonObject> dated(JsonArray all, String key, Set<Integer> values, long from, long to) {
        long now = clock.getAsLong();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : all) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            long time = now - (long) (item.remove("hoursAgo").getAsDouble() * 3_600_000L);
            item.addProperty("time", time);
            if (values.contains(item.get(key).getAsInt()) && time >= from && time <= to) items.add(item);
        }
        items.sort(Comparator.comparingLong(i -> -i.get("time").getAsLong()));
        return items;
    }

    /** An account's cash, open positions and working orders, as orders change them. */
    private final class Book {
        final int accountId;
        double cash;
        final Map<String, JsonObject> positions = new ConcurrentHashMap<>();
        final Map<Long, JsonObject> orders = new ConcurrentHashMap<>();

        Book(int accountId, JsonObject data) {
            this.accountId = accountId;
            for (JsonElement position : data.getAsJsonArray("positions")) {
                JsonObject p = position.getAsJsonObject();
                fill(string(p, "symbol"), p.get("side").getAsInt(), p.get("quantity").getAsDouble(), p.get("openPrice").getAsDouble());
            }
            // The data's positions are held already: their fills leave the data's cash as it is.
            cash = data.get("cash").getAsDouble();
            for (JsonElement order : data.getAsJsonArray("orders")) {
                JsonObject o = order.getAsJsonObject().deepCopy();
                long id = ids.incrementAndGet();
                o.addProperty("orderId", id);
                o.addProperty("accountId", accountId);
                o.addProperty("status", "STATUS_ACCEPTED");
                orders.put(id, o);
            }
        }

        /**
         * A fill of quantity at price: the position's signed quantity moves by it (a buy adds, a
         * sell takes away; the open price averages over what is added) and the cash by its value.
         */
        JsonObject fill(String symbol, int side, double quantity, double price) {
            JsonObject position = positions.computeIfAbsent(symbol, s -> {
                JsonObject p = new JsonObject();
                p.addProperty("positionId", ids.incrementAndGet());
                p.addProperty("accountId", accountId);
                p.addProperty("symbol", s);
                p.addProperty("quantity", 0.0);
                p.addProperty("openPrice", 0.0);
                return p;
            });
            double held = signed(position);
            double change = side == 1 ? -quantity : quantity;
            double now = held + change;
            double open = position.get("openPrice").getAsDouble();
            if (held == 0 || Math.signum(held) == Math.signum(change)) {
                open = (Math.abs(held) * open + quantity * price) / Math.abs(now);
            } else if (Math.signum(now) != Math.signum(held) && now != 0) {
                open = price;
            }
            position.addProperty("side", now < 0 ? 1 : 0);
            position.addProperty("quantity", Math.abs(now));
            position.addProperty("openPrice", open);
            position.addProperty("currentPrice", market.getAsJsonObject(symbol).get("last").getAsDouble());
            cash -= change * price;
            if (now == 0) positions.remove(symbol);
            return position;
        }

        private double signed(JsonObject position) {
            double quantity = position.get("quantity").getAsDouble();
            return position.has("side") && position.get("side").getAsInt() == 1 ? -quantity : quantity;
        }

        /** Code 2102: the account's cash with the given orders and positions (a closed one with quantity 0). */
        JsonObject update(Collection<JsonObject> changedOrders, Collection<JsonObject> changedPositions) {
            JsonObject update = message(TRADING_UPDATE);
            update.addProperty("accountId", accountId);
            update.addProperty("cash", cash);
            JsonArray o = new JsonArray();
            for (JsonObject order : changedOrders) o.add(order);
            JsonArray p = new JsonArray();
            for (JsonObject position : changedPositions) {
                JsonObject copy = position.deepCopy();
                copy.addProperty("currentPrice", market.getAsJsonObject(string(position, "symbol")).get("last").getAsDouble());
                p.add(copy);
            }
            update.add("orders", o);
            update.add("positions", p);
            return update;
        }
    }

    /** The Black-Scholes price of a European call or put on s at strike k with t years left. */
    static double blackScholes(boolean call, double s, double k, double t, double sigma, double r) {
        NormalDistribution n = new NormalDistribution(null, 0, 1);
        double d1 = (Math.log(s / k) + (r + sigma * sigma / 2) * t) / (sigma * Math.sqrt(t));
        double d2 = d1 - sigma * Math.sqrt(t);
        double discounted = k * Math.exp(-r * t);
        return call ? s * n.cumulativeProbability(d1) - discounted * n.cumulativeProbability(d2)
                : discounted * n.cumulativeProbability(-d2) - s * n.cumulativeProbability(-d1);
    }

    private double margin(JsonObject instrument, double quantity, double price) {
        return Math.round(quantity * price * instrument.get("marginRate").getAsDouble() * 100) / 100.0;
    }

    private static double number(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static String format(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    private JsonObject serverInfo() {
        JsonObject server = data.getAsJsonObject("server");
        JsonObject info = message(75);
        info.addProperty("serverId", server.get("id").getAsInt());
        info.addProperty("serverName", string(server, "name"));
        info.addProperty("timeZone", string(server, "timeZone"));
        info.add("config", server.getAsJsonObject("config"));
        return info;
    }

    /** An account of the data file as code 1 sends it: its fields, its plans and its user's rules. */
    private static JsonObject accountRecord(JsonObject account) {
        JsonObject record = new JsonObject();
        for (Map.Entry<String, JsonElement> field : account.entrySet()) {
            if (field.getKey().equals("commissionPlans")) {
                JsonArray ids = field.getValue().getAsJsonArray();
                String[] keys = {"firstCommissionPlanId", "secondCommissionPlanId", "thirdCommissionPlanId"};
                for (int i = 0; i < ids.size() && i < keys.length; i++) record.add(keys[i], ids.get(i));
            } else if (field.getKey().equals("profile")) {
                copy(field.getValue().getAsJsonObject(), record);
            } else if (!field.getKey().equals("tradingPassword")) { // the trading password stays here
                record.add(field.getKey(), field.getValue());
            }
        }
        return record;
    }

    private JsonObject findUser(Predicate<JsonObject> test) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (test.test(user.getAsJsonObject())) return user.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject message(int code) {
        JsonObject message = new JsonObject();
        message.addProperty("code", code);
        return message;
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> field : from.entrySet()) to.add(field.getKey(), field.getValue());
    }

    private static void copyRequestId(JsonObject request, JsonObject answer) {
        if (request.has("requestId")) answer.add("requestId", request.get("requestId"));
    }

    private static boolean contains(JsonArray values, String value) {
        if (values == null) return false;
        for (JsonElement element : values) if (element.getAsString().equals(value)) return true;
        return false;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The client's PasswordEncoder: SHA-256 of the UTF-8 password, lower-case hex. */
    static String encode(String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The client's OtpHasher: HMAC-SHA256 of "value:time" keyed by the encoded password, hex. */
    static String otpHash(String encodedPassword, String value, long time) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(encodedPassword.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal((value + ":" + time).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }

    private static void log(String text) {
        System.out.println("[trading-server] " + text);
    }

    /** Arguments: [port (default 7400)] [data file (default stubs/trading-server/accounts.json)]. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7400;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/trading-server/accounts.json");
        TradingServer server = new TradingServer(file).start(port);
        log("listening on 127.0.0.1:" + server.getPort() + " with " + file);
        Thread.currentThread().join();
    }
}

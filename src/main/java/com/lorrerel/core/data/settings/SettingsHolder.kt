/*
 * Reads and writes the app's settings in the shared preferences file named settings, going to it
 * on every get and saving with apply. One SettingsHolder instance backs everything.
 * AccountSettings, ChartSettings and DrawingsStore are small views built around its preferences on
 * each request, while FeatureFlags and OrderPreferences reach it through the companion's instance.
 * Enum settings are stored by name, and connections are stored as Gson JSON. Several flags are
 * fixed values that are not stored at all.
 */
package com.lorrerel.core.data.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.biometric.BiometricManager
import com.google.gson.Gson
import com.lorrerel.MainApp
import com.lorrerel.core.ui.AppTheme
import com.lorrerel.core.ui.model.ServerConnection
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.trading.Account
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.settings.AggregationType
import com.lorrerel.utils.settings.AppType
import com.lorrerel.utils.settings.CandleStyle
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing
import com.lorrerel.view.main.chart.proChart.ChartSettingsEditor
import com.lorrerel.view.main.chart.proChart.style.ChartStyle
import java.util.Locale

/**
 * The app's settings, kept in the application's shared preferences, and its feature flags.
 */
class SettingsHolder private constructor() {

    /**
     * A getter rather than a field, so each read asks the context again; the platform returns the
     * same object for the name, and writes are seen at once.
     */
    internal val preferences: SharedPreferences
        get() = MainApp.appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    // Trading server connections: the list the app ships (res/values/connections.xml) and the one
    // the next login goes to, kept in the preferences once chosen.
    /** Every shipped connection, hidden ones too (a deep link may name one). */
    val allConnections: List<ServerConnection>
        get() = MainApp.appContext.resources.getStringArray(R.array.server_connections).map { ServerConnection.parse(it) }

    /** The connections the user may choose from. */
    val connections: List<ServerConnection>
        get() = allConnections.filter { !it.isHidden }

    /** The connection chosen last, else the first one offered. */
    var currentConnection: ServerConnection
        get() = preferences.getString("current_connection", null)?.let { Gson().fromJson(it, ServerConnection::class.java) }
            ?: connections.first()
        set(value) = preferences.edit().putString("current_connection", Gson().toJson(value)).apply()

    /** The server of the current connection (url, isSsl). */
    val serverInfo: ServerConnection
        get() = currentConnection

    // Sign-in: the login last typed, remember-me with the saved password, and biometric sign-in
    // per login (null: never offered, true: enabled, false: declined).
    var loginHint: String
        get() = preferences.getString(KEY_LOGIN_HINT, null).orEmpty()
        set(value) = preferences.edit().putString(KEY_LOGIN_HINT, value).apply()

    /**
     * The same value as loginHint under another name; an empty string when no login was ever
     * saved.
     */
    val savedUsername: String
        get() = loginHint

    /**
     * False until the first write, since no key exists before then.
     */
    var rememberLogin: Boolean
        get() = preferences.getBoolean(KEY_REMEMBER_ME, false)
        set(value) = preferences.edit().putBoolean(KEY_REMEMBER_ME, value).apply()

    /**
     * Another name for rememberLogin; reading it never writes.
     */
    val isRememberMe: Boolean
        get() = rememberLogin

    /**
     * Empty, not null, when nothing is saved, so callers test for emptiness. After
     * clearPendingLogin removes the key, this reads empty again.
     */
    var savedPassword: String
        get() = preferences.getString(KEY_PASSWORD, null).orEmpty()
        set(value) = preferences.edit().putString(KEY_PASSWORD, value).apply()

    /** Drops the saved password, so the next sign-in is typed. */
    fun clearPendingLogin() = preferences.edit().remove(KEY_PASSWORD).apply()

    /**
     * Three states come from whether the key exists: the stored Boolean if it does, else null. The
     * key is the prefix plus the login exactly as given, so the login ann reads biometric_ann and
     * Ann is tracked separately.
     */
    fun isRemembered(login: String): Boolean? =
        if (preferences.contains(KEY_BIOMETRIC + login)) preferences.getBoolean(KEY_BIOMETRIC + login, false) else null

    /**
     * Writing either value means isRemembered no longer returns null for that login; no code here
     * removes the key again.
     */
    fun setRemembered(login: String, remembered: Boolean) =
        preferences.edit().putBoolean(KEY_BIOMETRIC + login, remembered).apply()

    /** The device has biometric hardware. */
    val isBiometricSupported: Boolean
        get() = biometricState() != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE &&
            biometricState() != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE

    /** The device can check a biometric now (one is enrolled). */
    val isBiometricEnabled: Boolean
        get() = biometricState() == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * Defaults to true, so on a fresh install the offer is pending until something stores false.
     */
    var biometricOfferPending: Boolean
        get() = preferences.getBoolean(KEY_BIOMETRIC_OFFER, true)
        set(value) = preferences.edit().putBoolean(KEY_BIOMETRIC_OFFER, value).apply()

    /** The full log may be shown (the *logs# command). */
    val logsEnabled: Boolean
        get() = MainApp.appContext.resources.getBoolean(R.bool.logs_enabled)

    /** The colours of the chart's candles. */
    var candleStyle: CandleStyle
        get() = CandleStyle.values().firstOrNull { it.name == preferences.getString(KEY_CANDLE_STYLE, null) } ?: CandleStyle.EStyle0
        set(value) = preferences.edit().putString(KEY_CANDLE_STYLE, value.name).apply()

    /**
     * Asks the platform whether weak-class biometrics can authenticate now and returns its integer
     * code, which the two properties above compare with BiometricManager constants. It is asked on
     * every read, so enrolment changes show without a restart.
     */
    private fun biometricState() =
        BiometricManager.from(MainApp.appContext).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)

    /** Which account's items lists show: in master view only the main account's. */
    class AccountSettings internal constructor(private val preferences: SharedPreferences) {
        // Read from the API's account manager on each access, not from these preferences.
        val mainAccount: Account?
            get() = ApiAccess.accountManager.mainAccount

        // False until a value is stored under master_view.
        val isMasterView: Boolean
            get() = preferences.getBoolean(KEY_MASTER_VIEW, false)
    }

    /** The chart's settings: how it draws the prices, its time frame, and what it shows besides. */
    class ChartSettings internal constructor(private val preferences: SharedPreferences) {
        /**
         * Matched by enum name. A missing key, or a stored name that matches no constant, falls
         * back to candles instead of throwing.
         */
        fun chartStyle(): ChartStyle =
            ChartStyle.values().firstOrNull { it.name == preferences.getString(KEY_CHART_STYLE, null) } ?: ChartStyle.CHART_STYLE_CANDLES

        /**
         * Stores the enum's name, the form chartStyle matches against.
         */
        fun setChartStyle(style: ChartStyle) = preferences.edit().putString(KEY_CHART_STYLE, style.name).apply()

        /**
         * Same name match as chartStyle, falling back to HOUR_1 when nothing usable is stored.
         */
        var aggregationType: AggregationType
            get() = AggregationType.values().firstOrNull { it.name == preferences.getString(KEY_AGGREGATION, null) } ?: AggregationType.HOUR_1
            set(value) = preferences.edit().putString(KEY_AGGREGATION, value.name).apply()

        /**
         * Each flag's key is KEY_CHART plus a suffix, e.g. chart_show_volume. This one and the
         * grid and separator flags below all default to shown.
         */
        var isVolumeVisible: Boolean
            get() = preferences.getBoolean(KEY_CHART + "volume", true)
            set(value) = preferences.edit().putBoolean(KEY_CHART + "volume", value).apply()

        var isGridVisible: Boolean
            get() = preferences.getBoolean(KEY_CHART + "grid", true)
            set(value) = preferences.edit().putBoolean(KEY_CHART + "grid", value).apply()

        var isDaySeparatorVisible: Boolean
            get() = preferences.getBoolean(KEY_CHART + "day", true)
            set(value) = preferences.edit().putBoolean(KEY_CHART + "day", value).apply()

        var isWeekSeparatorVisible: Boolean
            get() = preferences.getBoolean(KEY_CHART + "week", true)
            set(value) = preferences.edit().putBoolean(KEY_CHART + "week", value).apply()

        var isMonthSeparatorVisible: Boolean
            get() = preferences.getBoolean(KEY_CHART + "month", true)
            set(value) = preferences.edit().putBoolean(KEY_CHART + "month", value).apply()

        var isYearSeparatorVisible: Boolean
            get() = preferences.getBoolean(KEY_CHART + "year", true)
            set(value) = preferences.edit().putBoolean(KEY_CHART + "year", value).apply()

        /** The colour of the line and area chart styles; null for the theme's. */
        var lineColor: Int?
            get() = if (preferences.contains(KEY_CHART + "line_color")) preferences.getInt(KEY_CHART + "line_color", 0) else null
            set(value) = preferences.edit().apply { if (value == null) remove(KEY_CHART + "line_color") else putInt(KEY_CHART + "line_color", value) }.apply()

        /** The indicators on the chart, as JSON (ChartSettingsInteractor reads and writes it); null before any. */
        var indicators: String?
            get() = preferences.getString(KEY_CHART + "indicators", null)
            set(value) = preferences.edit().putString(KEY_CHART + "indicators", value).apply()
    }

    /** The chart's drawing tools: each instrument's tools (as JSON) and the tools picked lately, newest first. */
    class DrawingsStore internal constructor(private val preferences: SharedPreferences) {
        /**
         * Stored as comma-joined enum names. An absent or empty value splits into one empty
         * string, which matches no constant and is dropped, so the result is an empty list.
         * Unknown names are dropped the same way, and stored order is kept.
         */
        fun getRecentDrawings(): List<Drawing> =
            preferences.getString(KEY_RECENT_DRAWINGS, "").orEmpty().split(',').mapNotNull { name -> Drawing.values().firstOrNull { it.name == name } }

        fun addRecentDrawing(drawing: Drawing) {
            // Puts the new tool first, removes its older entry so it appears once, then keeps at
            // most five. E.g. with [X, Y, Z, W, V], picking Z gives [Z, X, Y, W, V], while picking
            // a new U gives [U, X, Y, Z, W] and drops V.
            val recent = (listOf(drawing) + getRecentDrawings().filter { it != drawing }).take(RECENT_DRAWINGS)
            // Written back as names joined by commas, the form getRecentDrawings splits.
            preferences.edit().putString(KEY_RECENT_DRAWINGS, recent.joinToString(",") { it.name }).apply()
        }

        /** The tools of the instrument with cache key [key] as a JSON array; null when it has none stored. */
        fun getDrawings(key: String): String? = preferences.getString(KEY_DRAWINGS + key, null)

        /**
         * The key is KEY_DRAWINGS plus the instrument's key, so each instrument has its own entry.
         * The JSON is stored exactly as given.
         */
        fun setDrawings(key: String, json: String) = preferences.edit().putString(KEY_DRAWINGS + key, json).apply()
    }

    object FeatureFlags {
        /**
         * MAIN is used only when nothing is stored. A stored name matching no AppTheme makes
         * valueOf throw IllegalArgumentException, unlike the chart settings' fallback.
         */
        @JvmStatic
        fun getTheme(): AppTheme =
            AppTheme.valueOf(instance.preferences.getString(KEY_THEME, null) ?: AppTheme.MAIN.name)

        /**
         * Read from a string resource and converted by name; a resource value matching no AppType
         * throws.
         */
        @JvmStatic
        fun getAppType(): AppType = AppType.valueOf(MainApp.appContext.getString(R.string.app_type))

        /**
         * The first locale of the current configuration, i.e. the top of the user's list.
         */
        @JvmStatic
        fun getAppLocale(): Locale = MainApp.appContext.resources.configuration.locales[0]

        /**
         * Builds a new AccountSettings on each call over the single preferences file, so it always
         * reads current values.
         */
        @JvmStatic
        fun getAccountSettings(): AccountSettings = AccountSettings(instance.preferences)

        // The order entry's defaults: kept from the last order placed (quantity, cash value,
        // symbol) or set in the settings (the rest).
        @JvmStatic
        fun getInstance(): OrderSettings = orderSettings

        /**
         * Read from a boolean resource, so it is fixed per build rather than per user.
         */
        @JvmStatic
        fun isFuturesEnabled(): Boolean = MainApp.appContext.resources.getBoolean(R.bool.futures_enabled)

        /**
         * Fixed true and stored nowhere; the other flags down to isBottomSheetEnabled also always
         * return true.
         */
        @JvmStatic
        fun isFeatureEnabled(): Boolean = true

        /** The drawing tools' property sheet. */
        @JvmStatic
        fun isIndicatorSettingsEnabled(): Boolean = true
        // The chart screens' sheets (each opens while its flag is on).
        @JvmStatic
        fun isChartMenuEnabled(): Boolean = true

        @JvmStatic
        val isAiEnabled: Boolean
            get() = true

        @JvmStatic
        fun isAlertsEnabled(): Boolean = true

        @JvmStatic
        fun isTradingEnabled(): Boolean = true

        @JvmStatic
        fun isDefaultBottomSheetEnabled(): Boolean = true

        @JvmStatic
        fun isBottomSheetEnabled(): Boolean = true

        /**
         * Parsed from the stored text; null when nothing is saved or when the text is not a
         * number.
         */
        fun defaultOrderValue(): java.math.BigDecimal? = orderSettings.decimal(KEY_ORDER_QUANTITY)

        fun defaultCashValue(): java.math.BigDecimal? = orderSettings.decimal(KEY_ORDER_CASH)

        /**
         * A null quantity reaches putString as null, which removes the key, so defaultOrderValue
         * then returns null.
         */
        fun saveQuantity(quantity: java.math.BigDecimal?) = orderSettings.putDecimal(KEY_ORDER_QUANTITY, quantity)

        fun saveCashValue(cash: java.math.BigDecimal?) = orderSettings.putDecimal(KEY_ORDER_CASH, cash)

        /**
         * As with the quantity, saving null removes the key and lastSymbol returns null.
         */
        fun saveLastSymbol(symbol: String?) = instance.preferences.edit().putString(KEY_LAST_SYMBOL, symbol).apply()

        fun lastSymbol(): String? = instance.preferences.getString(KEY_LAST_SYMBOL, null)

        /** The sides offered first: buy, then sell. */
        fun availableOperations(): List<TradePreset> = listOf(TradePreset(0), TradePreset(1))

        /**
         * Returns the OrderPreferences object itself, not a copy.
         */
        fun preferences(): OrderPreferences = OrderPreferences

        /** Day (1) unless set otherwise. */
        fun defaultTimeInForce(): Int = instance.preferences.getInt(KEY_TIME_IN_FORCE, 1)

        /**
         * Fixed 0 and not read from the preferences.
         */
        fun defaultExecutionMode(): Int = 0

        /**
         * Fixed GENERAL; nothing stored changes it.
         */
        fun defaultProductType(): com.lorrerel.profinanceapi.enums.ProductType = com.lorrerel.profinanceapi.enums.ProductType.GENERAL

        /**
         * Stored by name. An absent key gives QUANTITY, and a stored name matching no constant
         * makes valueOf throw.
         */
        fun defaultAmountType(): com.lorrerel.profinanceapi.models.enums.AmountType =
            com.lorrerel.profinanceapi.models.enums.AmountType.valueOf(
                instance.preferences.getString(KEY_AMOUNT_TYPE, null) ?: com.lorrerel.profinanceapi.models.enums.AmountType.QUANTITY.name
            )

        fun isProtectiveStopEnabled(): Boolean = false

        fun isOffsetInPoints(): Boolean = false

        /**
         * A fixed 5 and not read from the preferences.
         */
        fun protectiveOffsetTicks(): Long = 5L

        /**
         * True until the user stores false.
         */
        fun isModifyConfirmationEnabled(): Boolean = instance.preferences.getBoolean(KEY_MODIFY_CONFIRMATION, true)

        /** The signed-in session's accounts (the option master's account pick). */
        fun currentSession(): com.lorrerel.profinanceapi.account.AccountManager = ApiAccess.accountManager

        /** Trading dialogs show as a card on a transparent, dimmed window (FragmentBinding.applyDefaultStyle). */
        fun isAlertDialogStyleEnabled(): Boolean = true
    }

    /** The order entry's view of the account that trades. */
    class OrderSettings internal constructor() {
        /**
         * Nullable, and read from the API's account manager on each call.
         */
        fun getCurrentAccount(): Account? = ApiAccess.accountManager.currentAccount

        /**
         * toBigDecimalOrNull returns null for text that does not parse instead of throwing. Plain
         * text keeps the scale, so 0.50 reads back as 0.50.
         */
        internal fun decimal(key: String): java.math.BigDecimal? = instance.preferences.getString(key, null)?.toBigDecimalOrNull()

        /**
         * toPlainString avoids exponent notation, so 1E+3 is written as 1000. A null value passes
         * null to putString, which removes the key.
         */
        internal fun putDecimal(key: String, value: java.math.BigDecimal?) =
            instance.preferences.edit().putString(key, value?.toPlainString()).apply()
    }

    /** A side the order entry offers (0 buy, 1 sell). */
    class TradePreset(val operationType: Int)

    object OrderPreferences {
        /**
         * Returns itself, so orderEntry().orderType() and orderType() read the same value.
         */
        fun orderEntry(): OrderPreferences = this

        /**
         * Reads the stored int on each call, so a new default takes effect at once.
         */
        fun orderType(): Int = instance.preferences.getInt(KEY_ORDER_TYPE, 1)

        /** Market (1) unless set otherwise. */
        fun defaultOrderType(): Int = orderType()
    }

    /**
     * The keys of the settings file; renaming one leaves values saved under the old name unread.
     */
    companion object {
        private const val PREFERENCES_NAME = "settings"
        private const val KEY_THEME = "theme"
        private const val KEY_MASTER_VIEW = "master_view"
        private const val KEY_LOGIN_HINT = "login_hint"
        private const val KEY_REMEMBER_ME = "remember_me"
        private const val KEY_PASSWORD = "saved_password"
        /**
         * A prefix: the login is appended to make one key per login.
         */
        private const val KEY_BIOMETRIC = "biometric_"
        private const val KEY_BIOMETRIC_OFFER = "biometric_offer_pending"

        private const val KEY_ORDER_QUANTITY = "order_quantity"
        private const val KEY_ORDER_CASH = "order_cash"
        private const val KEY_LAST_SYMBOL = "order_last_symbol"
        private const val KEY_TIME_IN_FORCE = "order_time_in_force"
        private const val KEY_AMOUNT_TYPE = "order_amount_type"
        private const val KEY_ORDER_TYPE = "order_type"
        private const val KEY_MODIFY_CONFIRMATION = "order_modify_confirmation"
        private const val KEY_ORDER_CONFIRMATION = "order_confirmation"
        /**
         * The one OrderSettings shared by getInstance and FeatureFlags' decimal defaults.
         */
        private val orderSettings = OrderSettings()

        /**
         * The only SettingsHolder; its private constructor allows no other.
         */
        val instance = SettingsHolder()

        /**
         * Forwards to FeatureFlags.isAiEnabled, which is always true.
         */
        fun isAiSupported(): Boolean = FeatureFlags.isAiEnabled

        private const val KEY_CANDLE_STYLE = "candle_style"
        private const val KEY_CHART_STYLE = "chart_style"
        private const val KEY_AGGREGATION = "chart_aggregation"
        /**
         * A prefix that the chart flags extend with volume, grid, day, week, month, year and
         * others.
         */
        private const val KEY_CHART = "chart_show_"

        /**
         * Builds a new ChartSettings on each call over the same preferences, so separate instances
         * see each other's writes at once.
         */
        @JvmStatic
        fun chartSettings(): ChartSettings = ChartSettings(instance.preferences)

        private const val KEY_RECENT_DRAWINGS = "chart_recent_drawings"
        private const val KEY_DRAWINGS = "chart_drawings_"
        /**
         * The cap that addRecentDrawing trims the list to.
         */
        private const val RECENT_DRAWINGS = 5

        /** The flag of the screens that ask for one (all shown). */
        fun isFeatureEnabled(): Boolean = FeatureFlags.isFeatureEnabled()

        /**
         * Builds a new DrawingsStore on each read; all of them share one preferences file.
         */
        @JvmStatic
        val store: DrawingsStore
            get() = DrawingsStore(instance.preferences)
        /** The chart's settings as templates take and give them, and the stored templates. */
        val chartEditor: ChartSettingsEditor
            get() = ChartSettingsEditor(instance.preferences)
        /** Orders are sent after a confirmation sheet unless turned off. */
        fun isOrderConfirmationEnabled(): Boolean = instance.preferences.getBoolean(KEY_ORDER_CONFIRMATION, true)

        /**
         * Builds a new list on each call, via FeatureFlags.
         */
        fun tradePresets(): List<TradePreset> = FeatureFlags.availableOperations()

        /**
         * Asks the API session for its data on each call; nothing is kept here.
         */
        fun session(): com.lorrerel.profinanceapi.app.session.SessionData = ApiAccess.session.data()

        /**
         * The same object that FeatureFlags.preferences returns.
         */
        fun orderDefaults(): OrderPreferences = OrderPreferences
    }
}

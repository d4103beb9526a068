/*
 * Holds a JSON configuration fetched from a URL or given as text, and tracks its loading progress
 * in a state field. A fetch begins with setSourceUrl or loadUrl, which store a Download from
 * Fetcher.startDownload. The caller then calls update, refreshAll or refreshNow repeatedly. When
 * the read-back state is 0, these poll that download, parse its bytes with JsonParser, and either
 * merge them into the current ConfigData or build a new one through the shared ConfigParser. When
 * it is 1, they wait for every ConfigEntry download to finish. Text already in memory goes through
 * loadJson, loadFromJson or loadData instead, and all getters dereference config, whose presence
 * isLoaded reports.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Status, parsed data and the pending fetch are plain instance fields changed by the loading and
 * polling methods, so one instance is driven in the order start, poll repeatedly, then read.
 */
public class RemoteConfig
{
    public static final int BUFFER_SIZE = 65536;
    static final int STATE_NONE = 0;
    static final int STATE_LOADED = 1;
    public static final int STATE_READY = 2;
    static final int STATE_PENDING = 4;
    /**
     * Assigned only by initTracker and by the copy constructor; null otherwise.
     */
    DrawOps tracker;
    /**
     * Every getter dereferences this, so they throw until a load has produced it. Format 2
     * documents replace it with a freshly built object; lower formats pass the existing one to
     * ConfigData.populate.
     */
    ConfigData config;
    /**
     * Kept in a scaled form. Writers assign fixed constants or a factor times -793772933, and
     * every reader multiplies by 1031045811 before comparing. The raw field value is therefore
     * never compared directly.
     */
    int state;
    String url;
    String appKey;
    String fileName;
    /**
     * Stored as the parsed value times -378896075 and compared only after multiplying by
     * 1675790621; a stored 0 reads back as 0.
     */
    int version;
    public static final int NO_VERSION = -1;
    /**
     * Fetch of the main JSON document. It is null when no fetch is pending, after its bytes have
     * been handled, or after a failure path has cleared it.
     */
    Download download;
    
    /**
     * Returns config's entries list itself, so polling sees any change a caller makes to it. A
     * runtime exception, such as one from a null config, is rethrown wrapped with a fixed label.
     */
    public static ArrayList getEntries(final RemoteConfig instance, final byte b) {
        if (instance == null) {
            instance.getItemsByByte(b);
        }
        try {
            return instance.config.entries;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.ad(" + ')');
        }
    }
    
    /**
     * Returns true once a download exists, and false for a null or empty url, a null fetcher or a
     * malformed URL. Any earlier download is dropped first, so only the newest fetch is polled. An
     * empty fileName keeps the previous name, which ConfigParser.build receives later for format 2
     * documents.
     */
    public boolean setSourceUrl(final String url, final String fileName, final Fetcher fetcher) {
        if (null == url || url.isEmpty()) {
            return false;
        }
        if (null == fetcher) {
            return false;
        }
        this.discardDownload(108290871);
        try {
            this.url = url;
            this.download = Fetcher.startDownload(fetcher, new URL(this.url), -1796968930);
            // Zero reads back as zero under any scale, so the next update or refresh call polls
            // this download.
            this.state = 0;
        }
        catch (MalformedURLException ex) {
            this.discardDownload(261604389);
            // The download reference is cleared before the failure state is set, so pollDownload
            // finds nothing to read.
            this.state = 1119875564;
            return false;
        }
        // Checked only after the fetch has started, so a null fileName throws NullPointerException
        // with the new download already stored.
        if (!fileName.isEmpty()) {
            this.fileName = fileName;
        }
        return true;
    }
    
    /**
     * Copies status, data, tracker, URL, key, file name and format from another instance, but not
     * its pending download, so the copy polls nothing until a new fetch starts. config and tracker
     * become shared references. With a null argument the result matches the no-argument
     * constructor.
     */
    public RemoteConfig(final RemoteConfig remoteConfig) {
        this.state = 793772933;
        this.version = 0;
        if (remoteConfig == null) {
            return;
        }
        this.tracker = remoteConfig.tracker;
        this.config = remoteConfig.config;
        this.state = remoteConfig.state * 1;
        this.url = remoteConfig.url;
        this.appKey = remoteConfig.appKey;
        this.fileName = remoteConfig.fileName;
        this.download = null;
        this.version = remoteConfig.version * 1;
    }
    
    /**
     * Parses JSON text already in memory and always goes through ConfigData.populate, whatever the
     * format value is. Returns false when no integer version can be read. Otherwise the result is
     * whether the read-back state is below 3.
     */
    public boolean loadJson(final String s, final Fetcher fetcher) {
        try {
            // getBytes uses the platform default charset. A null s throws NullPointerException,
            // which the catch below does not handle.
            final JsonParser jsonParser = new JsonParser(s.getBytes());
            final JSONObject parse = jsonParser.parse((byte)37);
            try {
                // A null parse result, a missing key and a non-integer value all throw here and
                // end in the catch, which returns false.
                this.version = parse.getInt("version") * -378896075;
            }
            catch (Exception ex) {
                this.discardDownload(957678505);
                this.state = -467670302;
                return false;
            }
            if (!ConfigData.populate(this.config, parse, 1675790621 * this.version, fetcher, 1383608197)) {
                this.state = -467670302;
            }
            // The factor is 1 when config has entries and 2 when it has none, then scaled into the
            // stored form.
            this.state = ((!this.config.entries.isEmpty()) ? 1 : 2) * -793772933;
        }
        catch (UnsupportedEncodingException ex2) {
            this.state = -467670302;
        }
        return this.state * 1031045811 < 3;
    }
    
    /**
     * Starts a fetch like setSourceUrl, but n is a check value: when it is at or below
     * -2129102864, the method throws once url is non-null. Every runtime exception, including the
     * NullPointerException from a null fileName, is rethrown wrapped with a fixed label.
     */
    public boolean loadUrl(final String url, final String fileName, final Fetcher fetcher, final int n) {
        try {
            if (null != url) {
                if (n <= -2129102864) {
                    throw new IllegalStateException();
                }
                if (!url.isEmpty()) {
                    if (null == fetcher) {
                        if (n <= -2129102864) {
                            throw new IllegalStateException();
                        }
                        return false;
                    }
                    this.discardDownload(489099795);
                    try {
                        this.url = url;
                        this.download = Fetcher.startDownload(fetcher, new URL(this.url), -1715660983);
                        this.state = 0;
                    }
                    catch (MalformedURLException ex) {
                        this.discardDownload(-304799534);
                        this.state = 1119875564;
                        return false;
                    }
                    if (!fileName.isEmpty()) {
                        if (n <= -2129102864) {
                            throw new IllegalStateException();
                        }
                        this.fileName = fileName;
                    }
                    return true;
                }
            }
            return false;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.ah(" + ')');
        }
    }
    
    /**
     * Returns config's float array itself. A caller holding it keeps the old array after a format
     * 2 load replaces config.
     */
    public float[] getFloatValues() {
        return this.config.floatValues;
    }
    
    /**
     * One polling step. A read-back state of 0 handles a finished main download, 1 checks the
     * entry downloads, and any other value does nothing. A step whose download is unfinished
     * returns without change, so callers simply repeat it.
     */
    public void update(final Fetcher fetcher, final int n) {
        try {
            switch (1031045811 * this.state) {
                case 0: {
                    pollDownload(this, fetcher, (byte)(-34));
                    break;
                }
                case 1: {
                    this.resolveState(806913896);
                    break;
                }
            }
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.az(" + ')');
        }
    }
    
    /**
     * Runs two passes over config's entries. The first returns early while any entry download is
     * unfinished, so the state changes only after all are done. The second sets one constant when
     * a finished entry yielded non-empty bytes; otherwise it drops the main download and sets
     * another. Entries without a download are skipped, and an empty list goes straight to the last
     * two lines.
     */
    void verifyEntries() {
        for (final ConfigEntry configEntry : (ArrayList<ConfigEntry>) this.config.entries) {
            if (configEntry.download != null && !configEntry.download.isDone((byte)1)) {
                return;
            }
        }
        for (final ConfigEntry configEntry2 : (ArrayList<ConfigEntry>) this.config.entries) {
            if (null != configEntry2.download) {
                final byte[] bytes = Download.readBytes(configEntry2.download, (byte)(-35));
                if (bytes != null && bytes.length > 0) {
                    this.state = -1587545866;
                    return;
                }
                continue;
            }
        }
        this.discardDownload(979887603);
        this.state = 326102631;
    }
    
    /**
     * Does nothing until download is done, then reads and parses its bytes. A null byte result
     * sets a failure state. A null parse result returns with download still set, so a later call
     * reads it again. A missing version or an encoding error drops the download and sets a failure
     * state.
     */
    public static void processPending(final RemoteConfig remoteConfig, final Fetcher fetcher) {
        if (remoteConfig.download == null || !remoteConfig.download.isDone((byte)1)) {
            return;
        }
        final byte[] bytes = Download.readBytes(remoteConfig.download, (byte)(-93));
        if (bytes == null) {
            remoteConfig.discardDownload(492836968);
            remoteConfig.state = 1119875564;
            return;
        }
        try {
            final JsonParser jsonParser = new JsonParser(bytes);
            final JSONObject parse = jsonParser.parse((byte)46);
            if (null == parse) {
                return;
            }
            try {
                remoteConfig.version = parse.getInt("version") * -378896075;
            }
            catch (Exception ex) {
                remoteConfig.discardDownload(-502866143);
                remoteConfig.state = -467670302;
                return;
            }
            // Formats below 2 merge into the existing config through ConfigData.populate. Format 2
            // builds a fresh config from the shared ConfigParser, which must be loaded before
            // build is called. Any higher format changes nothing, and config keeps its old value.
            if (remoteConfig.version * 1675790621 < 2) {
                if (!ConfigData.populate(remoteConfig.config, parse, remoteConfig.version * 1675790621, fetcher, 2079879877)) {
                    remoteConfig.state = -467670302;
                }
            }
            else if (2 == 1675790621 * remoteConfig.version) {
                final ConfigParser instance = ConfigParser.instance;
                instance.load(parse, 1675790621 * remoteConfig.version, fetcher, -1891310367);
                // A null build result leaves config null and sets a separate failure state, which
                // the final step below does not overwrite.
                remoteConfig.config = instance.build(remoteConfig.fileName, 387641761);
                if (null != remoteConfig.config) {
                    remoteConfig.resolveState(-84077348);
                    remoteConfig.state = -793772933;
                }
                else {
                    remoteConfig.state = -1261443235;
                }
            }
        }
        catch (UnsupportedEncodingException ex2) {
            remoteConfig.discardDownload(-298312568);
            remoteConfig.state = -467670302;
            return;
        }
        // Whenever config is non-null, this assignment decides the final state with the same 1 or
        // 2 factor as loadJson. Every branch that reaches here clears download, marking the
        // document as handled.
        if (null != remoteConfig.config) {
            remoteConfig.state = (remoteConfig.config.entries.isEmpty() ? 2 : 1) * -793772933;
        }
        remoteConfig.download = null;
    }
    
    /**
     * Returns -1 for an absent key without looking at n. For a present key, n must equal
     * -378589353, or the thrown IllegalStateException is rethrown wrapped. A null or non-Integer
     * stored value fails the cast or unboxing and is also wrapped.
     */
    public int getIntParam(final String s, final int n) {
        int intValue = -1;
        try {
            if (!this.config.intParams.containsKey(s)) {
                return intValue;
            }
            if (n != -378589353) {
                throw new IllegalStateException();
            }
            intValue = (Integer) this.config.intParams.get(s);
            return intValue;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.aa(" + ')');
        }
    }
    
    /**
     * Static counterpart of loadJson, with the same parse, populate and return rule. It needs a
     * non-null instance.
     */
    public static boolean loadFromJson(final RemoteConfig remoteConfig, final String s, final Fetcher fetcher) {
        if (remoteConfig == null) {
            remoteConfig.getLabel();
        }
        try {
            final JsonParser jsonParser = new JsonParser(s.getBytes());
            final JSONObject parse = jsonParser.parse((byte)47);
            try {
                remoteConfig.version = parse.getInt("version") * -378896075;
            }
            catch (Exception ex) {
                remoteConfig.discardDownload(353995148);
                remoteConfig.state = -467670302;
                return false;
            }
            if (!ConfigData.populate(remoteConfig.config, parse, 1675790621 * remoteConfig.version, fetcher, 1351317322)) {
                remoteConfig.state = -467670302;
            }
            remoteConfig.state = ((!remoteConfig.config.entries.isEmpty()) ? 1 : 2) * -793772933;
        }
        catch (UnsupportedEncodingException ex2) {
            remoteConfig.state = -467670302;
        }
        return remoteConfig.state * 1031045811 < 3;
    }
    
    /**
     * Returns null for an absent key without looking at n. For a present key, n must be 170, or
     * the method throws a wrapped exception. A stored null also comes back as null, so null alone
     * does not separate the two cases.
     */
    public String getStringParam(final String s, final short n) {
        String stringParams = null;
        try {
            if (!this.config.stringParams.containsKey(s)) {
                return stringParams;
            }
            if (n != 170) {
                throw new IllegalStateException();
            }
            stringParams = (String) this.config.stringParams.get(s);
            return stringParams;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.ai(" + ')');
        }
    }
    
    /**
     * Reads title straight from config and throws NullPointerException before any config exists.
     */
    public String getTitle() {
        return this.config.title;
    }
    
    /**
     * Returns config's items list itself. n is not read, and a null config ends in a wrapped
     * exception.
     */
    public ArrayList getItems(final short n) {
        try {
            return this.config.items;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.ab(" + ')');
        }
    }
    
    /**
     * Returns the title field, the same value as getTitle and getLabel; n is not read.
     */
    public String getDescription(final int n) {
        try {
            return this.config.title;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.am(" + ')');
        }
    }
    
    /**
     * Starts with a fixed initial state and no config, tracker, URL or download. version 0 reads
     * back as 0, which falls in the below-2 format branch.
     */
    public RemoteConfig() {
        this.state = 793772933;
        this.version = 0;
    }
    
    /**
     * Drops the main download reference and does not read n. Failure paths call it before setting
     * a failure state, so the polling methods stop reading that download.
     */
    void discardDownload(final int n) {
        try {
            this.download = null;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.aw(" + ')');
        }
    }
    
    /**
     * Same two passes as verifyEntries, but with its own pair of constants for the bytes-found and
     * nothing-found outcomes.
     */
    void checkEntries() {
        for (final ConfigEntry configEntry : (ArrayList<ConfigEntry>) this.config.entries) {
            if (configEntry.download != null && !configEntry.download.isDone((byte)1)) {
                return;
            }
        }
        for (final ConfigEntry configEntry2 : (ArrayList<ConfigEntry>) this.config.entries) {
            if (null != configEntry2.download) {
                final byte[] bytes = Download.readBytes(configEntry2.download, (byte)(-43));
                if (bytes != null && bytes.length > 0) {
                    this.state = -589463967;
                    return;
                }
                continue;
            }
        }
        this.discardDownload(1078088084);
        this.state = -315439687;
    }
    
    /**
     * Entry check used by update, the refresh methods and the download handlers. n is compared
     * with -563189875 at each step, and a value at or below it throws or returns early. Every
     * caller here passes a larger value, so the outcome matches verifyEntries: wait while any
     * entry download is unfinished, then pick a state by whether any entry produced bytes.
     */
    void resolveState(final int n) {
        try {
            for (final ConfigEntry configEntry : (ArrayList<ConfigEntry>) this.config.entries) {
                if (n <= -563189875) {
                    throw new IllegalStateException();
                }
                if (configEntry.download == null) {
                    continue;
                }
                if (n <= -563189875) {
                    return;
                }
                if (configEntry.download.isDone((byte)1)) {
                    continue;
                }
                if (n <= -563189875) {
                    throw new IllegalStateException();
                }
                return;
            }
            for (final ConfigEntry configEntry2 : (ArrayList<ConfigEntry>) this.config.entries) {
                if (n <= -563189875) {
                    throw new IllegalStateException();
                }
                if (null == configEntry2.download) {
                    continue;
                }
                if (n <= -563189875) {
                    throw new IllegalStateException();
                }
                final byte[] bytes = Download.readBytes(configEntry2.download, (byte)(-69));
                // Null and empty arrays both count as no data. Only an entry that returned at
                // least one byte moves the state to the bytes-found constant.
                if (bytes == null) {
                    continue;
                }
                if (n <= -563189875) {
                    throw new IllegalStateException();
                }
                if (bytes.length <= 0) {
                    continue;
                }
                if (n <= -563189875) {
                    throw new IllegalStateException();
                }
                this.state = -1587545866;
                return;
            }
            // Reached only when every entry download is done and none produced bytes, including
            // when entries is empty.
            this.discardDownload(1673558949);
            this.state = 326102631;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.al(" + ')');
        }
    }
    
    /**
     * Works like loadJson, but b must be 8. Any other value throws on the paths that reach a
     * check: a failed populate, a non-empty entry list, or a read-back state below 3. That
     * exception and every other runtime exception are rethrown wrapped.
     */
    public boolean loadData(final String s, final Fetcher fetcher, final byte b) {
        try {
            try {
                final JsonParser jsonParser = new JsonParser(s.getBytes());
                final JSONObject parse = jsonParser.parse((byte)114);
                try {
                    this.version = parse.getInt("version") * -378896075;
                }
                catch (Exception ex) {
                    this.discardDownload(1225723583);
                    this.state = -467670302;
                    return false;
                }
                if (!ConfigData.populate(this.config, parse, 1675790621 * this.version, fetcher, 2110295026)) {
                    if (b != 8) {
                        throw new IllegalStateException();
                    }
                    this.state = -467670302;
                }
                int state;
                if (!this.config.entries.isEmpty()) {
                    if (b != 8) {
                        throw new IllegalStateException();
                    }
                    state = 1;
                }
                else {
                    state = 2;
                }
                // The factor is 1 for a non-empty entry list and 2 for an empty one, scaled the
                // same way as in the other writers.
                this.state = state * -793772933;
            }
            catch (UnsupportedEncodingException ex2) {
                this.state = -467670302;
            }
            if (this.state * 1031045811 < 3) {
                if (b != 8) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.ay(" + ')');
        }
    }
    
    /**
     * Replaces any existing tracker with a new one from ModelBuilder.create and configures it with
     * the key and both strings in the order given. The key is stored before configure runs, so it
     * stays set even if configure throws.
     */
    public void initTracker(final String appKey, final String s, final String s2, final int n) {
        try {
            this.tracker = ModelBuilder.create(-1779301033);
            this.appKey = appKey;
            this.tracker.configure(this.appKey, s, s2, -555831726);
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.ae(" + ')');
        }
    }
    
    /**
     * Reports whether config exists. When it does, n must exceed 765 or the method throws; with no
     * config it returns false whatever n is.
     */
    public boolean isLoaded(final short n) {
        try {
            if (null != this.config) {
                if (n <= 765) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.ap(" + ')');
        }
    }
    
    /**
     * Static counterpart of getTracker; it needs a non-null instance.
     */
    public static DrawOps getTrackerStatic(final RemoteConfig remoteConfig, final int n) {
        if (remoteConfig == null) {
            remoteConfig.getTrackerOrNull(n);
        }
        try {
            return remoteConfig.tracker;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.aq(" + ')');
        }
    }
    
    /**
     * Multiplies the stored state by 1031045811 with int arithmetic, which wraps on overflow;
     * every comparison in this class uses that same product.
     */
    public int getStateValue(final int n) {
        try {
            return this.state * 1031045811;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.aj(" + ')');
        }
    }
    
    /**
     * Returns the same array as getFloatValues and getFloatList.
     */
    public float[] getFloatArray() {
        return this.config.floatValues;
    }
    
    /**
     * Returns the same read-back value as getStateValue and getStateCode.
     */
    public int getState() {
        return this.state * 1031045811;
    }
    
    /**
     * Same dispatch as update, but without exception wrapping, so a runtime failure during polling
     * reaches the caller unwrapped.
     */
    public void refreshAll(final Fetcher fetcher) {
        switch (1031045811 * this.state) {
            case 0: {
                pollDownload(this, fetcher, (byte)(-78));
                break;
            }
            case 1: {
                this.resolveState(307776454);
                break;
            }
        }
    }
    
    /**
     * Unguarded lookup that returns null for an absent key and otherwise the stored value cast to
     * String.
     */
    public String getStringValue(final String s) {
        return (String) (this.config.stringParams.containsKey(s) ? this.config.stringParams.get(s) : null);
    }
    
    /**
     * Returns config's alternates list itself, the same reference as getAlternateList and
     * getAlternatesByByte.
     */
    public ArrayList getAlternates() {
        return this.config.alternates;
    }
    
    public int getStateCode() {
        return this.state * 1031045811;
    }
    
    /**
     * Same list as getAlternates, but a null config ends in a wrapped exception.
     */
    public ArrayList getAlternatesByByte(final byte b) {
        try {
            return this.config.alternates;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.af(" + ')');
        }
    }
    
    public ArrayList getItemList() {
        return this.config.items;
    }
    
    public ArrayList getItemArray() {
        return this.config.items;
    }
    
    public String getLabel() {
        return this.config.title;
    }
    
    /**
     * Same logic and constants as verifyEntries and scanEntries.
     */
    void validateEntries() {
        for (final ConfigEntry configEntry : (ArrayList<ConfigEntry>) this.config.entries) {
            if (configEntry.download != null && !configEntry.download.isDone((byte)1)) {
                return;
            }
        }
        for (final ConfigEntry configEntry2 : (ArrayList<ConfigEntry>) this.config.entries) {
            if (null != configEntry2.download) {
                final byte[] bytes = Download.readBytes(configEntry2.download, (byte)(-79));
                if (bytes != null && bytes.length > 0) {
                    this.state = -1587545866;
                    return;
                }
                continue;
            }
        }
        this.discardDownload(2074103215);
        this.state = 326102631;
    }
    
    /**
     * Static form of getIdentifier for a non-null instance; it passes 1981131207 to identifierFor.
     */
    public static String lookupIdentifier(final RemoteConfig remoteConfig, final int n) {
        if (remoteConfig == null) {
            return remoteConfig.getIdentifier(n);
        }
        try {
            return remoteConfig.config.identifierFor(1981131207);
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.ax(" + ')');
        }
    }
    
    /**
     * Instance form of processPending, with the same steps and state outcomes.
     */
    void processDownload(final Fetcher fetcher) {
        if (this.download == null || !this.download.isDone((byte)1)) {
            return;
        }
        final byte[] bytes = Download.readBytes(this.download, (byte)(-62));
        if (bytes == null) {
            this.discardDownload(1732929341);
            this.state = 1119875564;
            return;
        }
        try {
            final JsonParser jsonParser = new JsonParser(bytes);
            final JSONObject parse = jsonParser.parse((byte)65);
            if (null == parse) {
                return;
            }
            try {
                this.version = parse.getInt("version") * -378896075;
            }
            catch (Exception ex) {
                this.discardDownload(314474406);
                this.state = -467670302;
                return;
            }
            if (this.version * 1675790621 < 2) {
                if (!ConfigData.populate(this.config, parse, this.version * 1675790621, fetcher, 1941953207)) {
                    this.state = -467670302;
                }
            }
            else if (2 == 1675790621 * this.version) {
                final ConfigParser instance = ConfigParser.instance;
                instance.load(parse, 1675790621 * this.version, fetcher, -428582499);
                this.config = instance.build(this.fileName, -335844039);
                if (null != this.config) {
                    // resolveState checks the new config's entries at once, and the assignment
                    // just after and the final step below then set the state.
                    this.resolveState(-216486708);
                    this.state = -793772933;
                }
                else {
                    this.state = -1261443235;
                }
            }
        }
        catch (UnsupportedEncodingException ex2) {
            this.discardDownload(-1092363783);
            this.state = -467670302;
            return;
        }
        if (null != this.config) {
            this.state = (this.config.entries.isEmpty() ? 2 : 1) * -793772933;
        }
        this.download = null;
    }
    
    /**
     * getPrimaryId, getSecondaryId and getDisplayId each pass a different fixed value to
     * config.identifierFor and throw before config exists.
     */
    public String getPrimaryId() {
        return this.config.identifierFor(974033747);
    }
    
    public String getSecondaryId() {
        return this.config.identifierFor(1994961256);
    }
    
    /**
     * Returns config's items list itself, the same reference as getItems, getItemList and
     * getItemArray.
     */
    public ArrayList getItemsCopy() {
        return this.config.items;
    }
    
    public String getDisplayId() {
        return this.config.identifierFor(743679048);
    }
    
    /**
     * Like resetDownload, clearPendingState and reset, this only drops the main download reference
     * and leaves state unchanged.
     */
    void clearDownload() {
        this.download = null;
    }
    
    /**
     * Main polling step used by update and the refresh methods. It returns at once when no
     * download is pending or it is unfinished; otherwise it reads, parses and applies the document
     * as processPending does. b is a check value: at 12 or above the method throws or returns on
     * most paths, but every caller here passes a negative value. Runtime exceptions are rethrown
     * wrapped.
     */
    public static void pollDownload(final RemoteConfig remoteConfig, final Fetcher fetcher, final byte b) {
        if (remoteConfig == null) {
            remoteConfig.handleDownload(fetcher, b);
        }
        try {
            if (remoteConfig.download != null) {
                if (b >= 12) {
                    throw new IllegalStateException();
                }
                if (remoteConfig.download.isDone((byte)1)) {
                    final byte[] bytes = Download.readBytes(remoteConfig.download, (byte)(-19));
                    if (bytes == null) {
                        remoteConfig.discardDownload(1807653768);
                        remoteConfig.state = 1119875564;
                        return;
                    }
                    try {
                        final JsonParser jsonParser = new JsonParser(bytes);
                        final JSONObject parse = jsonParser.parse((byte)52);
                        if (null == parse) {
                            if (b >= 12) {
                                throw new IllegalStateException();
                            }
                            return;
                        }
                        try {
                            remoteConfig.version = parse.getInt("version") * -378896075;
                        }
                        catch (Exception ex) {
                            remoteConfig.discardDownload(1351282790);
                            remoteConfig.state = -467670302;
                            return;
                        }
                        if (remoteConfig.version * 1675790621 < 2) {
                            // With b at 12 or above, a failed populate returns before the failure
                            // state is set and leaves download in place.
                            if (!ConfigData.populate(remoteConfig.config, parse, remoteConfig.version * 1675790621, fetcher, 1125388308)) {
                                if (b >= 12) {
                                    return;
                                }
                                remoteConfig.state = -467670302;
                            }
                        }
                        else if (2 == 1675790621 * remoteConfig.version) {
                            if (b >= 12) {
                                throw new IllegalStateException();
                            }
                            final ConfigParser instance = ConfigParser.instance;
                            instance.load(parse, 1675790621 * remoteConfig.version, fetcher, -1876462819);
                            remoteConfig.config = instance.build(remoteConfig.fileName, 976372423);
                            if (null != remoteConfig.config) {
                                if (b >= 12) {
                                    throw new IllegalStateException();
                                }
                                remoteConfig.resolveState(54340720);
                                remoteConfig.state = -793772933;
                            }
                            else {
                                remoteConfig.state = -1261443235;
                            }
                        }
                    }
                    catch (UnsupportedEncodingException ex2) {
                        remoteConfig.discardDownload(1955024323);
                        remoteConfig.state = -467670302;
                        return;
                    }
                    if (null != remoteConfig.config) {
                        if (b >= 12) {
                            throw new IllegalStateException();
                        }
                        int state;
                        if (!remoteConfig.config.entries.isEmpty()) {
                            if (b >= 12) {
                                throw new IllegalStateException();
                            }
                            state = 1;
                        }
                        else {
                            state = 2;
                        }
                        remoteConfig.state = state * -793772933;
                    }
                    // Clearing download marks the document as handled, so later polls skip this
                    // block until a new fetch starts.
                    remoteConfig.download = null;
                    return;
                }
                if (b >= 12) {
                    throw new IllegalStateException();
                }
            }
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.au(" + ')');
        }
    }
    
    void resetDownload() {
        this.download = null;
    }
    
    void clearPendingState() {
        this.download = null;
    }
    
    void reset() {
        this.download = null;
    }
    
    public ArrayList getAlternateList() {
        return this.config.alternates;
    }
    
    /**
     * Same logic and constants as verifyEntries.
     */
    void scanEntries() {
        for (final ConfigEntry configEntry : (ArrayList<ConfigEntry>) this.config.entries) {
            if (configEntry.download != null && !configEntry.download.isDone((byte)1)) {
                return;
            }
        }
        for (final ConfigEntry configEntry2 : (ArrayList<ConfigEntry>) this.config.entries) {
            if (null != configEntry2.download) {
                final byte[] bytes = Download.readBytes(configEntry2.download, (byte)(-35));
                if (bytes != null && bytes.length > 0) {
                    this.state = -1587545866;
                    return;
                }
                continue;
            }
        }
        this.discardDownload(556285136);
        this.state = 326102631;
    }
    
    /**
     * Same dispatch as refreshAll.
     */
    public void refreshNow(final Fetcher fetcher) {
        switch (1031045811 * this.state) {
            case 0: {
                pollDownload(this, fetcher, (byte)(-105));
                break;
            }
            case 1: {
                this.resolveState(1909995087);
                break;
            }
        }
    }
    
    /**
     * Same array as getFloatValues; a null config ends in a wrapped exception.
     */
    public float[] getFloatList(final int n) {
        try {
            return this.config.floatValues;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.as(" + ')');
        }
    }
    
    /**
     * Returns tracker, which is null before initTracker. n is not read.
     */
    public DrawOps getTrackerOrNull(final int n) {
        try {
            return this.tracker;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.aq(" + ')');
        }
    }
    
    /**
     * Returns the items list; b is not read.
     */
    public ArrayList getItemsByByte(final byte b) {
        try {
            return this.config.items;
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.ad(" + ')');
        }
    }
    
    /**
     * Wrapped lookup that passes 1981131207 to config.identifierFor; n is not read.
     */
    public String getIdentifier(final int n) {
        try {
            return this.config.identifierFor(1981131207);
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.ax(" + ')');
        }
    }
    
    /**
     * Null until initTracker runs, or until a copy is made from an instance that has a tracker.
     */
    public DrawOps getTracker() {
        return this.tracker;
    }
    
    /**
     * Instance form of pollDownload, with the same checks and outcomes. After building a format 2
     * config it only drops the download, rather than running resolveState, before setting the
     * state.
     */
    void handleDownload(final Fetcher fetcher, final byte b) {
        try {
            if (this.download != null) {
                if (b >= 12) {
                    throw new IllegalStateException();
                }
                if (this.download.isDone((byte)1)) {
                    final byte[] bytes = Download.readBytes(this.download, (byte)(-19));
                    if (bytes == null) {
                        this.discardDownload(1807653768);
                        this.state = 1119875564;
                        return;
                    }
                    try {
                        final JsonParser jsonParser = new JsonParser(bytes);
                        final JSONObject parse = jsonParser.parse((byte)52);
                        if (null == parse) {
                            if (b >= 12) {
                                throw new IllegalStateException();
                            }
                            return;
                        }
                        try {
                            this.version = parse.getInt("version") * -378896075;
                        }
                        catch (Exception ex) {
                            this.discardDownload(1351282790);
                            this.state = -467670302;
                            return;
                        }
                        if (this.version * 1675790621 < 2) {
                            if (!ConfigData.populate(this.config, parse, this.version * 1675790621, fetcher, 1125388308)) {
                                if (b >= 12) {
                                    return;
                                }
                                this.state = -467670302;
                            }
                        }
                        else if (2 == 1675790621 * this.version) {
                            if (b >= 12) {
                                throw new IllegalStateException();
                            }
                            final ConfigParser instance = ConfigParser.instance;
                            instance.load(parse, 1675790621 * this.version, fetcher, -1876462819);
                            this.config = instance.build(this.fileName, 976372423);
                            if (null != this.config) {
                                if (b >= 12) {
                                    throw new IllegalStateException();
                                }
                                this.discardDownload(54340720);
                                this.state = -793772933;
                            }
                            else {
                                this.state = -1261443235;
                            }
                        }
                    }
                    catch (UnsupportedEncodingException ex2) {
                        this.discardDownload(1955024323);
                        this.state = -467670302;
                        return;
                    }
                    if (null != this.config) {
                        if (b >= 12) {
                            throw new IllegalStateException();
                        }
                        // This local holds the 1 or 2 state factor, not a format number.
                        int version;
                        if (!this.config.entries.isEmpty()) {
                            if (b >= 12) {
                                throw new IllegalStateException();
                            }
                            version = 1;
                        }
                        else {
                            version = 2;
                        }
                        this.state = version * -793772933;
                    }
                    this.download = null;
                    return;
                }
                if (b >= 12) {
                    throw new IllegalStateException();
                }
            }
        }
        catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "kr.au(" + ')');
        }
    }
}

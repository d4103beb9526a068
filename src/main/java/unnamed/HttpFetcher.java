/*
 * Opens a URL connection for a Download and passes it to Fetcher.readResponse, picking the
 * connection kind from the URL's protocol. The request methods processRequest, fetch and
 * fetchSecure share one path: "http" goes through openHttpConnection and "https" through
 * openHttpsConnection. The HTTPS path installs the shared SocketFactoryHolder instance unless
 * useCustomSsl is set. Any other protocol, or an IOException while opening or reading, sets the
 * download's status to the failed value and returns normally. A finally block disconnects any
 * HttpURLConnection, so the connection is released on success, failure and early return alike.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpFetcher extends Fetcher {

    /**
     * When false, each HTTPS connection gets the lazily created static SocketFactoryHolder
     * instance as its SSL socket factory; when true, the factory the connection was opened with is
     * kept.
     */
    final boolean useCustomSsl;
    public static final int BUFFER_SIZE = 1048576;

    static int requestCount;
    static Cache cache;

    /**
     * Opens the connection from the download's URL and applies the inherited configureConnection
     * before handing it back; a RuntimeException is wrapped with a label by ExceptionWrapper.
     */
    URLConnection openHttpConnection(Download download, int tag) throws IOException {
        try {
            URLConnection connection = download.url.openConnection();
            configureConnection(connection, -1634387763);
            return connection;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("dx.ak(").append(')').toString());
        }
    }

    @Override
    void processRequest(Download download, int tag) throws IOException {
        try {
            URLConnection connection = null;
            try {
                String protocol = download.url.getProtocol();
                if (protocol.equals("http")) {
                    // Tag 1044903759 throws IllegalStateException; that is a RuntimeException, so
                    // the inner IOException catch skips it and the outer catch wraps it.
                    if (tag == 1044903759) {
                        throw new IllegalStateException();
                    }
                    connection = openHttpConnection(download, -877023922);
                } else {
                    if (!protocol.equals("https")) {
                        // No connection is opened for an unsupported protocol, so the finally
                        // block sees null and does nothing.
                        download.status = Download.failedStatus * -1285549869;
                        return;
                    }
                    if (tag == 1044903759) {
                        throw new IllegalStateException();
                    }
                    connection = openHttpsConnection(download, 826409258);
                }
                // This fetcher, the open connection and the download are passed in together; an
                // IOException from reading lands in the catch below, the same as one from opening.
                Fetcher.readResponse(this, connection, download, (byte)36);
            } catch (IOException e) {
                // The IOException is swallowed, so callers learn of the failure only through
                // download.status.
                download.status = Download.failedStatus * -1285549869;
                return;
            } finally {
                // Only HttpURLConnection has disconnect; this also runs after the early returns
                // above.
                if (null != connection && connection instanceof HttpURLConnection) {
                    ((HttpURLConnection)connection).disconnect();
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("dx.ae(").append(')').toString());
        }
    }

    URLConnection openHttpsConnection(Download download, int tag) throws IOException {
        try {
            // The cast requires the URL to be HTTPS, which the callers check before calling; any
            // other connection type throws ClassCastException, which is wrapped below.
            HttpsURLConnection connection = (HttpsURLConnection)download.url.openConnection();
            if (!useCustomSsl) {
                if (tag <= -941188864) {
                    throw new IllegalStateException();
                }
                // The factory is created on first use and then shared through the static field by
                // every HttpFetcher that has useCustomSsl off.
                if (null == SocketFactoryHolder.instance) {
                    SocketFactoryHolder.instance = new SocketFactoryHolder();
                }
                connection.setSSLSocketFactory(SocketFactoryHolder.instance);
            }
            configureConnection(connection, -1870475585);
            return connection;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("dx.ar(").append(')').toString());
        }
    }

    public HttpFetcher(boolean useCustomSsl, int timeout) {
        super(timeout);
        this.useCustomSsl = useCustomSsl;
    }

    @Override
    void fetch(Download download) throws IOException {
        URLConnection connection = null;
        try {
            String protocol = download.url.getProtocol();
            if (protocol.equals("http")) {
                connection = openHttpConnection(download, -334785227);
            } else {
                if (!protocol.equals("https")) {
                    download.status = Download.failedStatus * -1285549869;
                    return;
                }
                connection = openHttpsConnection(download, 481253811);
            }
            Fetcher.readResponse(this, connection, download, (byte)-38);
        } catch (IOException e) {
            download.status = Download.failedStatus * -1285549869;
            return;
        } finally {
            if (null != connection && connection instanceof HttpURLConnection) {
                ((HttpURLConnection)connection).disconnect();
            }
        }
    }

    /**
     * Reads the values array directly; an index outside it throws ArrayIndexOutOfBoundsException.
     */
    public static int getIntAt(IntPairList list, int index) {
        return list.values[index];
    }

    /**
     * Returns count multiplied by a fixed constant; the product wraps on int overflow.
     */
    public static int getCount(Counter counter) {
        return counter.count * 667616449;
    }

    public static boolean isFlagSet(Cache group, int index) {
        if (group == null) {
            return group.isCached(index);
        }
        // For a non-null group, returns the loaded flag at index; the array's bounds are the only
        // range check.
        return group.loaded[index];
    }

    @Override
    void fetchSecure(Download download) throws IOException {
        URLConnection connection = null;
        try {
            String protocol = download.url.getProtocol();
            if (protocol.equals("http")) {
                connection = openHttpConnection(download, 825261826);
            } else {
                if (!protocol.equals("https")) {
                    download.status = Download.failedStatus * -1285549869;
                    return;
                }
                connection = openHttpsConnection(download, 1723692243);
            }
            Fetcher.readResponse(this, connection, download, (byte)40);
        } catch (IOException e) {
            download.status = Download.failedStatus * -1285549869;
            return;
        } finally {
            if (null != connection && connection instanceof HttpURLConnection) {
                ((HttpURLConnection)connection).disconnect();
            }
        }
    }

    URLConnection openPlainConnection(Download download) throws IOException {
        // Like openHttpConnection but without the wrapper, so a RuntimeException reaches the
        // caller unchanged.
        URLConnection connection = download.url.openConnection();
        configureConnection(connection, -1760498920);
        return connection;
    }

    URLConnection openTrustedConnection(Download download) throws IOException {
        // Same setup as openHttpsConnection, minus the tag check and the exception wrapping.
        HttpsURLConnection connection = (HttpsURLConnection)download.url.openConnection();
        if (!useCustomSsl) {
            if (null == SocketFactoryHolder.instance) {
                SocketFactoryHolder.instance = new SocketFactoryHolder();
            }
            connection.setSSLSocketFactory(SocketFactoryHolder.instance);
        }
        configureConnection(connection, -2010758479);
        return connection;
    }

    URLConnection openSecureConnection(Download download) throws IOException {
        // Same as openTrustedConnection apart from the tag passed to configureConnection.
        HttpsURLConnection connection = (HttpsURLConnection)download.url.openConnection();
        if (!useCustomSsl) {
            if (null == SocketFactoryHolder.instance) {
                SocketFactoryHolder.instance = new SocketFactoryHolder();
            }
            connection.setSSLSocketFactory(SocketFactoryHolder.instance);
        }
        configureConnection(connection, -2138623931);
        return connection;
    }

    /**
     * Returns false whenever CacheIndex.active is null, whatever the tag. When it is non-null,
     * only tag -2064013873 gives true; any other tag throws IllegalStateException, which is
     * wrapped.
     */
    static boolean isCacheAvailable(int tag) {
        try {
            boolean available;
            if (CacheIndex.active != null) {
                if (tag != -2064013873) {
                    throw new IllegalStateException();
                }
                available = true;
            } else {
                available = false;
            }
            return available;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("dx.aj(").append(')').toString());
        }
    }
}

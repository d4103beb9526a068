/*
 * A Bouncy Castle TLS client that adds a server_name (SNI) extension for source.host to the client
 * hello extensions and hands server authentication to HostNameAuthentication. That object is
 * created with this client, so it can reach the same source. Several public methods build an
 * identical extension table or authentication object; getClientExtensions and getAuthentication
 * are the overrides the library calls during the handshake.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.bouncycastle.crypto.tls.DefaultTlsClient;
import org.bouncycastle.crypto.tls.ExtensionType;
import org.bouncycastle.crypto.tls.NameType;
import org.bouncycastle.crypto.tls.TlsAuthentication;

class HostNameTlsClient
    extends DefaultTlsClient
{

    /**
     * Supplies the host name written into the server_name extension.
     */
    final HandshakeSource source;

    /**
     * Same table as getClientExtensions, built without exception wrapping.
     */
    public Hashtable buildServerNameExtension() throws IOException
    {
        Hashtable extensions = super.getClientExtensions();
        if (null == extensions)
            extensions = new Hashtable();

        // server_name extension holding a single host_name entry
        byte[] nameBytes = source.host.getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        dataOut.writeShort(nameBytes.length + 3);
        dataOut.writeByte(NameType.host_name);
        dataOut.writeShort(nameBytes.length);
        dataOut.write(nameBytes);
        dataOut.close();

        extensions.put(ExtensionType.server_name, out.toByteArray());
        return extensions;
    }


    /**
     * Starts from the parent's extensions, or an empty table when the parent returns null, and
     * puts server_name, replacing any entry already held under that key.
     */
    @Override
    public Hashtable getClientExtensions() throws IOException
    {
        try {
            Hashtable extensions = super.getClientExtensions();
            if (null == extensions)
                extensions = new Hashtable();

            // String.getBytes() with no argument encodes with the platform default charset.
            byte[] nameBytes = source.host.getBytes();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(out);
            // Layout: a 2-byte list length, a 1-byte name type, a 2-byte name length, then the
            // name. The list length adds 3 for the type byte and the inner length, e.g. an 11-byte
            // host gives 14.
            dataOut.writeShort(nameBytes.length + 3);
            dataOut.writeByte(NameType.host_name);
            dataOut.writeShort(nameBytes.length);
            dataOut.write(nameBytes);
            dataOut.close();

            extensions.put(ExtensionType.server_name, out.toByteArray());
            return extensions;
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "qj.getClientExtensions(" + ')');
        }
    }


    public static SceneObject getCertificateKeys(ActionState actionState)
    {
        return actionState.source;
    }


    /**
     * Each call returns a new HostNameAuthentication bound to this client.
     */
    public TlsAuthentication createAuthentication() throws IOException
    {
        return new HostNameAuthentication(this);
    }

    HostNameTlsClient(HandshakeSource source)
    {
        this.source = source;
    }


    public Hashtable buildServerNameExtensionCopy() throws IOException
    {
        Hashtable extensions = super.getClientExtensions();
        if (null == extensions)
            extensions = new Hashtable();

        byte[] nameBytes = source.host.getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        dataOut.writeShort(nameBytes.length + 3);
        dataOut.writeByte(NameType.host_name);
        dataOut.writeShort(nameBytes.length);
        dataOut.write(nameBytes);
        dataOut.close();

        extensions.put(ExtensionType.server_name, out.toByteArray());
        return extensions;
    }


    /**
     * Library hook used for server certificate handling; it returns a fresh HostNameAuthentication
     * each time.
     */
    public TlsAuthentication getAuthentication() throws IOException
    {
        try {
            return new HostNameAuthentication(this);
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "qj.getAuthentication(" + ')');
        }
    }


    public TlsAuthentication createAuthenticationAlt() throws IOException
    {
        return new HostNameAuthentication(this);
    }


    public TlsAuthentication createAuthenticationFallback() throws IOException
    {
        return new HostNameAuthentication(this);
    }
}

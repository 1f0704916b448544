/*
 * CXF outbound interceptor that runs in the "pre-stream" phase. It wraps the message's output
 * stream in a CacheAndWriteOutputStream, so the content still reaches the original stream while a
 * copy is cached. When that stream closes, LoggingCallback writes the cached body, after any
 * attachment text from getAttach, to cxf.intercept.txt in the working directory. The builder field
 * is shared between handleMessage and the callback and is emptied after each write. Exceptions
 * during capture and writing are swallowed.
 */
package gov.va.med.esr.common.util;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.io.IOUtils;
import org.apache.cxf.headers.Header;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.interceptor.LoggingOutInterceptor;
import org.apache.cxf.io.CacheAndWriteOutputStream;
import org.apache.cxf.io.CachedOutputStream;
import org.apache.cxf.io.CachedOutputStreamCallback;
import org.apache.cxf.message.Attachment;
import org.apache.cxf.message.Message;

/**
 * Interceptor for cxf that writes the outgoing message content
 * to cxf.intercept.txt
 */
public class CxfOutInterceptor extends LoggingOutInterceptor {

    public CxfOutInterceptor() {
        super("pre-stream");
    }

    String soapXml = "";

    StringBuilder builder = new StringBuilder();

    public void handleMessage(Message message) throws Fault {

        this.setPrettyLogging(true);
        this.setShowBinaryContent(true);
        this.setShowMultipartContent(true);
        OutputStream out = message.getContent(OutputStream.class);
        final CacheAndWriteOutputStream newOut = new CacheAndWriteOutputStream(
                out);
        // Replacing the content makes later writers go through the caching stream; without this,
        // nothing would be captured.
        message.setContent(OutputStream.class, newOut);
        getHeader(message, builder);
        getAttach(message, builder);
        // The callback fires on close, after the whole body has been written and cached.
        newOut.registerCallback(new LoggingCallback());

    }

    public class LoggingCallback implements CachedOutputStreamCallback {

        public void onFlush(CachedOutputStream cos) {

        }

        public void onClose(CachedOutputStream cos) {

            try {
                // limit, inherited from LoggingOutInterceptor, caps how much cached content is
                // appended to the builder.
                cos.writeCacheTo(builder, limit);
                String soapXml = builder.toString();
                // Clearing the builder keeps one message's attachment and body text from piling
                // onto the next.
                builder.setLength(0);
                FileWriter f = null;
                try {

                    // FileWriter without the append flag truncates the file, so it holds only the
                    // most recent message.
                    f = new FileWriter(new File("cxf.intercept.txt"));
                    f.append(soapXml);

                } catch (Exception e) {
                }finally {
                    if (f != null) {
                        IOUtils.closeQuietly(f);
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    protected String getHeader(Message message, StringBuilder builder) {
        List<Header> headers = (List<Header>) message
                .get(Header.HEADER_LIST);

        return null;
    }


    /**
     * Appends each attachment's toString() to the builder and skips a null collection; it always
     * returns null.
     */
    protected String getAttach(Message message, StringBuilder builder) {
        try {
            Collection<Attachment> att = message.getAttachments();
            if (att != null) {
                for (Iterator it = att.iterator(); it.hasNext(); ) {
                    Object o = (Object) it.next();
                    builder.append(o.toString());

                }


            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Builds a marshaled XML Document from the JAX-WS generated classes.
     *
     * @param document the JAX-WS generated artifact to marshal
     * @return a String value of that document where its XML content representation
     *         matches that of JAXB's expected output
     */
    private String buildXmlDocument(JAXBElement document) {
        Class<?> clazz = document.getValue().getClass();
        // Use JAXB to marshal the JAX-WS generated classes into an XML
        try {
            // The JAXB context is built from the package of the wrapped value's class, so that
            // package must carry JAXB metadata; a JAXBException yields null.
            JAXBContext context = JAXBContext.newInstance(clazz.getPackage()
                    .getName());
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter sw = new StringWriter();
            m.marshal(document, sw);
            String xml = sw.toString();
            return xml;
        } catch (JAXBException e) {
            return null;
        }
    }


}

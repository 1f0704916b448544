/*
 * Stands in for the remote handbook SOAP service that the 006_generated client
 * (HandbookServiceImplService, operation getHandbook) calls: a renderer can't be had here.
 * It answers each request with a one-page PDF that shows the text of the request's xmlData.
 */
package stubs.handbook;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Provider;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceProvider;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The handbook service, document/literal: takes a getHandbookRequest element whose xmlData holds
 * the request XML (base64), returns a getHandbookResponse element whose pdfData holds the PDF.
 */
@WebServiceProvider(serviceName = "HandbookServiceImplService", portName = "HandbookService",
    targetNamespace = "http://ws.handbook.vbh.va.gov/")
@ServiceMode(Service.Mode.PAYLOAD)
public class HandbookStandIn implements Provider<Source>
{
    /** The namespace of the request and response elements. */
    static final String SCHEMAS = "http://ws.handbook.vbh.va.gov/schemas";

    /** The address the service is published at when none is given. */
    public static final String DEFAULT_ADDRESS = "http://localhost:8001/VCG-ws/services/HandbookService";

    private static final int COLUMNS = 90;
    private static final int LINES = 58;

    /**
     * Publishes the service at the given address, or at DEFAULT_ADDRESS, until the JVM ends.
     */
    public static void main(String[] args)
    {
        String address = args.length > 0 ? args[0] : DEFAULT_ADDRESS;
        publish(address);
        System.out.println("Handbook stand-in listening at " + address);
    }

    /**
     * @param address the http address to listen at
     * @return the published endpoint; stop() ends it
     */
    public static Endpoint publish(String address)
    {
        return Endpoint.publish(address, new HandbookStandIn());
    }

    public Source invoke(Source request)
    {
        DOMResult dom = new DOMResult();
        try
        {
            TransformerFactory.newInstance().newTransformer().transform(request, dom);
        }
        catch (Exception x)
        {
            throw new WebServiceException("Unreadable handbook request.", x);
        }
        NodeList xmlData = ((Document) dom.getNode()).getElementsByTagNameNS(SCHEMAS, "xmlData");
        if (xmlData.getLength() == 0)
        {
            throw new WebServiceException("The handbook request has no xmlData.");
        }
        byte[] xml = Base64.getMimeDecoder().decode(xmlData.item(0).getTextContent().trim());
        byte[] pdf = pdf(new String(xml, StandardCharsets.UTF_8));
        return new StreamSource(new StringReader("<getHandbookResponse xmlns=\"" + SCHEMAS + "\"><pdfData>"
            + Base64.getEncoder().encodeToString(pdf) + "</pdfData></getHandbookResponse>"));
    }

    /**
     * Writes the text into a one-page PDF in 10 point Courier, wrapped at 90 columns; what does
     * not fit on the page is left out. The report engine stand-in writes its PDF reports with it too.
     */
    public static byte[] pdf(String text)
    {
        StringBuilder content = new StringBuilder("BT /F1 10 Tf 12 TL 50 760 Td\n");
        for (String line : lines(text))
        {
            content.append('(').append(line.replaceAll("[\\\\()]", "\\\\$0")).append(") '\n");
        }
        content.append("ET\n");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++)
        {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
            .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /*
     * The text's lines, tabs as spaces and other characters outside printable ASCII as '?',
     * wrapped at COLUMNS, at most LINES of them.
     */
    private static List<String> lines(String text)
    {
        List<String> lines = new ArrayList<String>();
        for (String line : text.replace("\r", "").replace('\t', ' ').replaceAll("[^\\x20-\\x7E\\n]", "?").split("\n", -1))
        {
            do
            {
                if (lines.size() == LINES)
                {
                    return lines;
                }
                lines.add(line.substring(0, Math.min(COLUMNS, line.length())));
                line = line.substring(Math.min(COLUMNS, line.length()));
            }
            while (!line.isEmpty());
        }
        return lines;
    }
}

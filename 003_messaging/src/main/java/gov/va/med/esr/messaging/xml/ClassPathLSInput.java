package gov.va.med.esr.messaging.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.springframework.core.io.ClassPathResource;
import org.w3c.dom.ls.LSInput;

/**
 * This class is to be used in conjunction with XSD files within a package 
 * found on the class path.
 * 
 */
public class ClassPathLSInput implements LSInput {

	private String baseURI = null;
	private Reader characterStream = null;
	private InputStream byteStream = null;
	private String systemId = null;
	private String publicId = null;
	private String encoding = null;
	public boolean certifiedText = false;
	public String stringData = null;
	
	/**
	 * systemId is resolved as a path on the class path; if that resource does not exist,
	 * getInputStream throws IOException from this constructor.
	 */
	public ClassPathLSInput(String publicId, String systemId, String baseURI)
			throws IOException {
				
		// The following call will look for a URL on the class path and 
		// use the systemId as a relative package name and file name 
		// to find the classpath entry.
		ClassPathResource resource = new ClassPathResource(systemId);  
		InputStream inStream = resource.getInputStream();
		// The reader and the byte stream wrap one shared stream, so a parser should read only one
		// of them. The reader uses the platform default charset.
		InputStreamReader reader = new InputStreamReader(inStream);
		
		setCharacterStream(reader);
		setByteStream(inStream);
		setBaseURI(baseURI);
		setSystemId(systemId);
		setPublicId(publicId);
		// String data stays null so that parsers read from the streams.
		setStringData(null);
	}
	
	public Reader getCharacterStream() {
		return this.characterStream;
	}
	
	public void setCharacterStream(Reader reader) {
		this.characterStream = reader;
	}
	
	public InputStream getByteStream() {
		return this.byteStream;
	}
	
	public void setByteStream(InputStream inStream) {
		this.byteStream = inStream;
	}
	
	public String getStringData() {
		return this.stringData;
	}
	
	public void setStringData(String data) {
		this.stringData = data;
	}
	
	public String getSystemId() {
		return this.systemId;
	}
	
	public void setSystemId(String id) {
		this.systemId = id;
	}
	
	public String getPublicId() {
		return this.publicId;
	}
	
	public void setPublicId(String id) {
		this.publicId = id;
	}
	
	public String getBaseURI() {
		return this.baseURI;
	}
	
	public void setBaseURI(String uri) {
		this.baseURI = uri;
	}
	
	public String getEncoding() {
		return this.encoding;
	}
	
	public void setEncoding(String code) {
		this.encoding = code;
	}
	
	public boolean getCertifiedText() {
		return this.certifiedText;
	}
	
	public void setCertifiedText(boolean flag) {
		this.certifiedText = flag;
	}
	
}

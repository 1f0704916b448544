package gov.va.med.esr.vcg.webservice.generated;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB looks up this registry to create instances when it unmarshals the package.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: gov.va.med.esr.vcg.webservice.generated
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GetHandbookResponse }
     * 
     */
    public GetHandbookResponse createGetHandbookResponse() {
        // This returns an empty instance; its required pdfData stays null until it is set.
        return new GetHandbookResponse();
    }

    /**
     * Create an instance of {@link GetHandbookRequest }
     * 
     */
    public GetHandbookRequest createGetHandbookRequest() {
        return new GetHandbookRequest();
    }

}

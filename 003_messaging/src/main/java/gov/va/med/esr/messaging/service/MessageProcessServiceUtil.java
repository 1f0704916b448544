package gov.va.med.esr.messaging.service;

import gov.va.med.esr.common.model.lookup.AckType;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.messaging.MessageLogEntry;
import gov.va.med.esr.common.model.messaging.MsdsErrorLogEntry;
import gov.va.med.esr.common.model.messaging.MsdsMessageLogEntry;
import gov.va.med.esr.common.model.person.Person;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.SystemUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * Util class for business logic used by both inbound and outbound process services.
 * 
 */
public final class MessageProcessServiceUtil
{
    /**
     * Create the MessageLogEntry Object
     * 
     * @param controlIdentifier
     * @param batchControlIdentifier
     * @param messageType
     * @param status
     * @param vaFacility
     * @param messageBody
     * @param person
     * @param transmissionDate
     * @param ackDate
     * @param ackType
     * @param errorText
     * @param internalErrorText
     * 
     * @return MessageLogEntry
     */
    public static MessageLogEntry createMessageLog(String controlIdentifier,
                                                   String batchControlIdentifier,
                                                   MessageType messageType,
                                                   MessageStatus status,
                                                   VAFacility vaFacility,
                                                   String messageBody,
                                                   Person person,
                                                   Date transmissionDate,
                                                   Date ackDate,
                                                   AckType ackType,
                                                   String errorText,
                                                   String internalErrorText)
    {
        // Base overload that every other createMessageLog overload builds on. A new entry always
        // starts with no initiating message and a retransmission count of 0. Callers that need
        // other values overwrite them afterwards.
        MessageLogEntry messageLogEntry = new MessageLogEntry();

        messageLogEntry.setType(messageType);
        messageLogEntry.setStatus(status);
        messageLogEntry.setControlIdentifier(controlIdentifier);
        messageLogEntry.setVaFacility(vaFacility);
        messageLogEntry.setBody(messageBody);
        messageLogEntry.setAckDate(ackDate);
        messageLogEntry.setAckType(ackType);
        messageLogEntry.setBatchControlIdentifier(batchControlIdentifier);
        messageLogEntry.setErrorText(errorText);
        messageLogEntry.setInternalErrorText(internalErrorText);
        messageLogEntry.setInitiatingMessage(null);
        // A null person leaves the person id null. Otherwise the person's entity key value must be
        // a BigDecimal, or the cast throws ClassCastException.
        messageLogEntry.setPersonId(person == null ? null : (BigDecimal) person.getPersonEntityKey().getKeyValue());
        messageLogEntry.setRetransmissionCount(0);
        messageLogEntry.setTransmissionDate(transmissionDate);

        return messageLogEntry;
    }

    /**
     * Create the MessageLogEntry Object
     * 
     * @param controlIdentifier
     * @param batchControlIdentifier
     * @param messageType
     * @param status
     * @param vaFacility
     * @param messageBody
     * @param formattedMessageBody
     * @param person
     * @param transmissionDate
     * @param ackDate
     * @param ackType
     * @param errorText
     * @param internalErrorText
     * 
     * @return MessageLogEntry
     */
    public static MessageLogEntry createMessageLog(String controlIdentifier,
                                                   String batchControlIdentifier,
                                                   MessageType messageType,
                                                   MessageStatus status,
                                                   VAFacility vaFacility,
                                                   String messageBody,
                                                   String formattedMessageBody,
                                                   Person person,
                                                   Date transmissionDate,
                                                   Date ackDate,
                                                   AckType ackType,
                                                   String errorText,
                                                   String internalErrorText)
    {

        // Delegates all shared fields to the base overload, so the defaults set there (no
        // initiating message, count 0) also hold here.
        MessageLogEntry messageLogEntry = MessageProcessServiceUtil.createMessageLog(controlIdentifier,
                                                                                     batchControlIdentifier,
                                                                                     messageType,
                                                                                     status,
                                                                                     vaFacility,
                                                                                     messageBody,
                                                                                     person,
                                                                                     transmissionDate,
                                                                                     ackDate,
                                                                                     ackType,
                                                                                     errorText,
                                                                                     internalErrorText);

        // Set the formatted body.
        messageLogEntry.setFormattedBody(formattedMessageBody);

        return messageLogEntry;
    }

    /**
     * Create the MessageLogEntry Object
     * 
     * @param controlIdentifier
     * @param batchControlIdentifier
     * @param messageType
     * @param status
     * @param vaFacility
     * @param messageBody
     * @param formattedMessageBody
     * @param person
     * @param transmissionDate
     * @param ackDate
     * @param ackType
     * @param errorText
     * @param internalErrorText
     * @param retransmissionInfo
     * 
     * @return MessageLogEntry
     */
    public static MessageLogEntry createMessageLog(String controlIdentifier,
                                                   String batchControlIdentifier,
                                                   MessageType messageType,
                                                   MessageStatus status,
                                                   VAFacility vaFacility,
                                                   String messageBody,
                                                   String formattedMessageBody,
                                                   Person person,
                                                   Date transmissionDate,
                                                   Date ackDate,
                                                   AckType ackType,
                                                   String errorText,
                                                   String internalErrorText,
                                                   String retransmissionInfo)
    {

        // Takes the same shared fields as the base overload. The formatted body and retransmission
        // info are added on top, and either may be null.
        MessageLogEntry messageLogEntry = MessageProcessServiceUtil.createMessageLog(controlIdentifier,
                                                                                     batchControlIdentifier,
                                                                                     messageType,
                                                                                     status,
                                                                                     vaFacility,
                                                                                     messageBody,
                                                                                     person,
                                                                                     transmissionDate,
                                                                                     ackDate,
                                                                                     ackType,
                                                                                     errorText,
                                                                                     internalErrorText);

        // Set the formatted body.
        messageLogEntry.setFormattedBody(formattedMessageBody);

        // retransmission info
        messageLogEntry.setRetransmissionInfo(retransmissionInfo);

        return messageLogEntry;
    }

    /**
     * Create the MessageLogEntry Object
     * 
     * @param controlIdentifier
     * @param batchControlIdentifier
     * @param messageType
     * @param status
     * @param vaFacility
     * @param messageBody
     * @param formattedMessageBody
     * @param person
     * @param transmissionDate
     * @param ackDate
     * @param ackType
     * @param errorText
     * @param internalErrorText
     * @param retransmissionCount
     * @param initiatingMessage
     * 
     * @return MessageLogEntry
     */
    public static MessageLogEntry createMessageLog(String controlIdentifier,
                                                   String batchControlIdentifier,
                                                   MessageType messageType,
                                                   MessageStatus status,
                                                   VAFacility vaFacility,
                                                   String messageBody,
                                                   String formattedMessageBody,
                                                   Person person,
                                                   Date transmissionDate,
                                                   Date ackDate,
                                                   AckType ackType,
                                                   String errorText,
                                                   String internalErrorText,
                                                   int retransmissionCount,
                                                   MessageLogEntry initiatingMessage)
    {

        // Builds on the formatted-body overload, then replaces the count and initiating message
        // that the base overload defaulted.
        MessageLogEntry messageLogEntry = MessageProcessServiceUtil.createMessageLog(controlIdentifier,
                                                                                     batchControlIdentifier,
                                                                                     messageType,
                                                                                     status,
                                                                                     vaFacility,
                                                                                     messageBody,
                                                                                     formattedMessageBody,
                                                                                     person,
                                                                                     transmissionDate,
                                                                                     ackDate,
                                                                                     ackType,
                                                                                     errorText,
                                                                                     internalErrorText);

        // retransmission count
        messageLogEntry.setRetransmissionCount(retransmissionCount);

        // referenced message log.
        messageLogEntry.setInitiatingMessage(initiatingMessage);

        // Retransmission info is inherited from the initiating message rather than passed in, so a
        // retry carries the same info as the entry it repeats. With no initiating message it is
        // null.
        messageLogEntry.setRetransmissionInfo(initiatingMessage == null ? null : initiatingMessage.getRetransmissionInfo());

        return messageLogEntry;
    }

    /**
     * Create the MSDS MessageLogEntry Object
     * 
     * @param controlIndentifier
     * @param status
     * @param person
     * @param transmissionDate
     * @param transmissionCount
     * @param msdsError
     * 
     * @return MsdsMessageLogEntry
     */
    public static MsdsMessageLogEntry createMsdsMessageLog(BigDecimal controlIndentifier,
                                                           MessageStatus status,
                                                           Person person,
                                                           Date transmissionDate,
                                                           int transmissionCount,
                                                           MsdsErrorLogEntry msdsError)
    {
        // The transmission count is stored as given, and no error text is stored on this entry.
        // Error details live in the separate MsdsErrorLogEntry.
        MsdsMessageLogEntry msdsMessageLogEntry = new MsdsMessageLogEntry();

        msdsMessageLogEntry.setStatus(status);
        msdsMessageLogEntry.setControlIdentifier(controlIndentifier);
        msdsMessageLogEntry.setMsdsError(msdsError);
        // Same rule as the MessageLogEntry factory: a null person gives a null id, otherwise the
        // key value must be a BigDecimal.
        msdsMessageLogEntry.setPersonId(person == null ? null : (BigDecimal) person.getPersonEntityKey().getKeyValue());
        msdsMessageLogEntry.setTransmissionCount(transmissionCount);
        msdsMessageLogEntry.setTransmissionDate(transmissionDate);

        return msdsMessageLogEntry;
    }

    /**
     * Create the MSDS MsdsErrorLogEntry Object
     * 
     * @param errorText
     * @param internalErrorText
     * 
     * @return MsdsErrorLogEntry
     */
    public static MsdsErrorLogEntry createMsdsErrorLog(String errorText,
                                                       String internalErrorText)
    {

        MsdsErrorLogEntry msdsErrorLogEntry = new MsdsErrorLogEntry();

        msdsErrorLogEntry.setErrorText(errorText);
        msdsErrorLogEntry.setInternalErrorText(internalErrorText);

        return msdsErrorLogEntry;
    }

    /**
     * Build internal error text from internal error, trimmed to fit the internal error field.
     * 
     * @param internalError
     * 
     * @return String
     **/
    public static String formatInternalErrorText(Throwable internalError)
    {
        // Keeps the head of the text, at most 32765 characters, so the outermost exception
        // survives a trim.
        return ExceptionToStringBuilder.formatInternalErrorText(internalError);
    }

    /**
     * Build internal MSDS error text from internal error, trimmed to fit the MSDS internal error field.
     * 
     * @param internalError
     * 
     * @return String
     **/
    public static String formatInternalMSDSErrorText(Throwable internalError)
    {
        // Same rendering as formatInternalErrorText, but cut to 499 characters.
        return ExceptionToStringBuilder.formatInternalMSDSErrorText(internalError);
    }

    /**
     * Build the msds error text.
     * 
     * @param errorText
     * 
     * @return String
     */
    public static String formatMSDSErrorText(String errorText)
    {
        // Unlike the internal formatters, this keeps the tail of the text: the last 4000
        // characters.
        return ExceptionToStringBuilder.formatMSDSErrorText(errorText);
    }

    /**
     * This method will try to convert the formattedMessage object into a String. If the object is already a String, it is returned as is, if the object is an XML Document, it's contents are formatted into an XML String, any other cases will result in a null being returned.
     * 
     * @param formattedMessage should be String or an Xml Document
     * @return String message
     */
    public static String getFormattedMessageBody(Object formattedMessage)
    {
        // A null argument fails both instanceof tests and falls through to the final null.
        if (formattedMessage instanceof String)
        {
            // it is already a string, return it
            return (String) formattedMessage;
        }
        else if (formattedMessage instanceof Document)
        {
            // Any failure while writing, including one from closing the writers, makes this method
            // return null instead of throwing.
            try
            {
                // if it's an XML document, then format it to a pretty string
                // format the XML for printing
                Document xmlDocument = (Document) formattedMessage;
                OutputFormat outputFormat = OutputFormat.createPrettyPrint();
                // Pretty printing would otherwise put a blank line after the XML declaration.
                outputFormat.setNewLineAfterDeclaration(false);

                // create the string buffer
                StringWriter stringWriter = new StringWriter(1000);
                // create the output stream
                XMLWriter out = new XMLWriter(outputFormat);
                try
                {
                    // write to the string buffer
                    out.setWriter(stringWriter);
                    out.write(xmlDocument);

                    // The string is taken before the finally block runs, so closing the writers
                    // does not alter it. An exception thrown by either close still replaces this
                    // return and ends in the catch below.
                    return stringWriter.toString();
                }
                finally
                {
                    stringWriter.close();
                    out.close();
                }
            }
            catch (Exception e)
            {
                // catch the error and return null
                // just catch the error because in the
                // end it means the formatted body is null anyway
                return null;
            }
        }

        // we cannot convert the object, return null
        return null;
    }

    /**
     * nobody should be able to instantiate this
     */
    private MessageProcessServiceUtil()
    {
        // only static method
    }

    /**
     * Formats exceptions into length-limited error text.
     * 
     */
    private static class ExceptionToStringBuilder
    {

        /**
         * Text to use to indicate there is an error building the text.
         */
        private static final String ERROR_TEXT = "<error>";

        /**
         * Text constant for indent.
         */
        private static final String INDENT_TEXT = "  ";

        /**
         * Text constant for null values.
         */
        private static final String NULL_TEXT = "<null>";

        /**
         * Writes one field as line start, name, "=" and value. A null value is written as <null>,
         * anything else through its toString().
         */
        private static StringBuffer appendField(StringBuffer result,
                                                StringBuffer lineStart,
                                                String fieldName,
                                                Object fieldValue)
        {
            return appendFieldName(result, lineStart, fieldName).append(fieldValue == null ? NULL_TEXT
                                                                                          : fieldValue.toString());
        }

        private static StringBuffer appendFieldName(StringBuffer result,
                                                    StringBuffer lineStart,
                                                    String fieldName)
        {
            // lineStart begins with a line separator, so every field starts on its own line at the
            // caller's indent.
            return result.append(lineStart).append(fieldName).append("=");
        }

        private static StringBuffer appendStackTrace(StringBuffer result,
                                                     StringBuffer lineStart,
                                                     StackTraceElement[] stackTraces)
        {
            // The header uses the current indent and each frame gets one more INDENT_TEXT. So the
            // frames of a cause at level 1 sit four spaces deep.
            appendFieldName(result, lineStart, "Stack Trace");
            // A null array prints <null> right after the header instead of frames.
            if (stackTraces == null)
            {
                result.append(NULL_TEXT);
            }
            else
            {
                // add one line per stack trace element so it is readable
                for (int i = 0; i < stackTraces.length; i++)
                {
                    result.append(lineStart).append(INDENT_TEXT).append(stackTraces[i].toString());
                }
            }

            return result;
        }

        /**
         * Build internal error text including the cause chain.
         * 
         * @param internalError
         * 
         * @return String
         **/
        static String formatInternalErrorText(Throwable internalError)
        {
            // The whole cause chain is rendered before any length check, so a deep chain is built
            // in full and then cut.
            StringBuffer result = new StringBuffer(4096);

            // Level 0 means the outermost exception has no indent; causes are indented from level
            // 1 on. The cut below keeps the first 32765 characters. For example, 40000 characters
            // of text lose their last 7235, which hold the deepest causes.
            formatInternalErrorText(0, result, internalError);

            // trim result if necessary to fit internal error field
            String resultString = (result.length() > 32765 ? result.substring(0, 32765) : result.toString());

            return resultString;
        }

        /**
         * Build internal MSDS error text including the cause chain.
         * 
         * @param internalError
         * 
         * @return String
         **/
        static String formatInternalMSDSErrorText(Throwable internalError)
        {
            StringBuffer result = new StringBuffer(4096);

            // Same rendering as formatInternalErrorText. Here a 1200-character text keeps only its
            // first 499 characters.
            formatInternalErrorText(0, result, internalError);

            // trim result if necessary to fit internal error field
            String resultString = (result.length() > 499 ? result.substring(0, 499) : result.toString());

            return resultString;
        }

        /**
         * Build MSDS error text, keeping only the last 4000 characters if it is too long.
         * 
         * @param externalError
         * 
         * @return String
         **/
        static String formatMSDSErrorText(String externalError)
        {
            StringBuffer result = new StringBuffer(4096);

            // A null argument is appended as the four characters "null", so the method returns
            // "null" rather than null.
            result.append(externalError);

            // trim result if necessary to fit error field
            String resultString = null;
            int resultLength = result.length();
            // Lengths above 3999 keep the last 4000 characters, so 5000 characters drop the first
            // 1000. Exactly 4000 characters take substring(0), the whole text, so both branches
            // agree at that length.
            if (resultLength > 3999)
            {
                resultString = result.substring(resultLength - 4000);
            }
            else
            {
                resultString = result.toString();
            }

            return resultString;
        }

        /**
         * Build deep reason internal error text.
         * 
         * Fields are appended onto passed in result buffer. The cause, and for DocumentException and SAXException the nested exception, are appended recursively with increasing indent.
         * 
         * @param level
         * @param result
         * @param internalError
         */
        private static void formatInternalErrorText(int level,
                                                    StringBuffer result,
                                                    Throwable internalError)
        {

            // Every failure inside the rendering is caught so that formatting an error never
            // raises a new one. Text appended before the failure stays, and <error> follows it.
            try
            {
                // A null throwable, whether top level or cause, renders as <null>. This also ends
                // the recursion along the cause chain.
                if (internalError == null)
                {
                    result.append(NULL_TEXT);
                }
                else
                {
                    StringBuffer lineStart = getLineStart(level);

                    // Class.toString() writes "class " plus the fully qualified name with no line
                    // start before it. A nested exception's class therefore follows its "Cause="
                    // label on the same line.
                    result.append(internalError.getClass());
                    appendField(result, lineStart, "Message", internalError.getMessage());
                    appendStackTrace(result, lineStart, internalError.getStackTrace());
                    appendFieldName(result, lineStart, "Cause");
                    // The cause goes one level deeper, so its fields are indented one step more
                    // than this exception's.
                    formatInternalErrorText(level + 1, result, internalError.getCause());

                    // These checks are independent of each other and of the cause above. A nested
                    // exception that is also the cause is rendered twice.
                    if (internalError instanceof DocumentException)
                    {
                        // try to fit in the nested exceptions
                        appendFieldName(result, lineStart, "Nested Exception");
                        formatInternalErrorText(level + 1, result, ((DocumentException) internalError).getNestedException());
                    }
                    if (internalError instanceof SAXException)
                    {
                        // try to fit in the nested exceptions
                        appendFieldName(result, lineStart, "Exception");
                        formatInternalErrorText(level + 1, result, ((SAXException) internalError).getException());

                    }
                }
            }
            catch (Exception e)
            {
                // if error happens here, there is likely a problem with the exception object
                result.append(ERROR_TEXT);
            }
        }

        private static StringBuffer getLineStart(int level)
        {
            // For example, level 2 gives the line separator followed by four spaces.
            StringBuffer lineStart = new StringBuffer(SystemUtils.LINE_SEPARATOR);
            for (int i = 0; i < level; i++)
            {
                lineStart.append(INDENT_TEXT);
            }
            return lineStart;
        }
    }
}

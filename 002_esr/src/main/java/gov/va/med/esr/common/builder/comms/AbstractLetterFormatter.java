package gov.va.med.esr.common.builder.comms;

import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Association;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.util.LetterFormatHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.SystemUtils;

/**
 * Formats a letter as caret-delimited request records, one line each: a record for the veteran,
 * then a copy for each power of attorney with an address. A record holds, in order, the form
 * number and barcode, section A (the addressee's name and address), section H (the letter: its
 * category, print location, extract, date and workflow case) and section H20 (the veteran the
 * letter is about and the data of the letter kind). A POA copy carries the barcode token
 * LetterFormatHelper.BARCODE_POA_TOKEN, replaced once its own comms log entry exists.
 */
public abstract class AbstractLetterFormatter implements IFormatter {

    /**
     * Every field is followed by this separator except the last field of the record, so a record
     * never ends with a caret.
     */
    protected static final String DELIMITER = "^";

    public List<String> format(Person person, GenerateValues inputValues) throws InsufficientDataException {
        // instanceof is also false for null, so a missing transmission is reported here.
        if (!(inputValues.getTransmission() instanceof GeneralTransmission)) {
            throw new InsufficientDataException("No transmission for form " + inputValues.getFormNumber());
        }
        GeneralTransmission transmission = (GeneralTransmission) inputValues.getTransmission();
        // Checked before any record is built, so a letter without a veteran address yields no
        // records at all, not even the POA copies.
        if (transmission.getMailingAdress() == null) {
            throw new InsufficientDataException("No address to mail form " + inputValues.getFormNumber() + " to");
        }
        List<String> records = new ArrayList<String>();
        StringBuffer record = new StringBuffer();
        // Without a comms log entry, a null barcode goes to formatBarcode.
        String barcode = (inputValues.getCommsLog() == null) ? null : inputValues.getCommsLog().getBarcode();
        buildDataElementsF(record, inputValues, barcode);
        buildDataElementsA(record, transmission, inputValues);
        buildDataElementsH(record, transmission, inputValues);
        buildDataElementsH20(record, transmission, inputValues, person);
        // Each record ends with the line separator of the platform that runs it.
        records.add(record.append(SystemUtils.LINE_SEPARATOR).toString());

        // POA copies follow in the order of the person's associations. Only POAs that are
        // unexpired and have an address are included.
        List poas = transmission.getPOAsWithAddresses();
        for (int i = 0; i < poas.size(); i++) {
            Association poa = (Association) poas.get(i);
            record = new StringBuffer();
            // The token stands in the barcode field until the copy's own comms log entry exists.
            buildDataElementsF(record, inputValues, LetterFormatHelper.BARCODE_POA_TOKEN);
            buildAddressee(record, LetterFormatHelper.getPOAName(poa), poa.getAddress());
            // Sections H and H20 are the same as in the veteran's record; only the barcode and the
            // addressee differ.
            buildDataElementsH(record, transmission, inputValues);
            buildDataElementsH20(record, transmission, inputValues, person);
            records.add(record.append(SystemUtils.LINE_SEPARATOR).toString());
        }
        return records;
    }

    /**
     * Form number in AAC form and the barcode padded for the barcode font.
     */
    private void buildDataElementsF(StringBuffer dataElements, GenerateValues inputValues, String barcode) {
        // Two fields: the form number and the barcode.
        dataElements.append(LetterFormatHelper.toAACFormNumber(inputValues.getFormNumber())).append(DELIMITER)
            .append(LetterFormatHelper.formatBarcode(barcode)).append(DELIMITER);
    }

    /**
     * The veteran as addressee, at the veteran's mailing address.
     */
    protected void buildDataElementsA(StringBuffer dataElements, GeneralTransmission transmission,
        GenerateValues inputValues) {
        Name name = transmission.getPerson().getLegalName();
        // A veteran without a legal name gets a null name field.
        buildAddressee(dataElements, (name == null) ? null : name.getFormattedName(Name.NAME_FORMAT_FIRST_SPACE_LAST),
            transmission.getMailingAdress());
    }

    private void buildAddressee(StringBuffer dataElements, String name, Address address) {
        dataElements.append(LetterFormatHelper.getString(name)).append(DELIMITER)
            .append(LetterFormatHelper.getString(address.getLine1())).append(DELIMITER)
            .append(LetterFormatHelper.getMailingAddressLine2and3(address)).append(DELIMITER)
            .append(LetterFormatHelper.getString(address.getCity())).append(DELIMITER)
            .append(LetterFormatHelper.toAACState(LetterFormatHelper.getMailingAddressState(address))).append(DELIMITER)
            .append(LetterFormatHelper.getString(LetterFormatHelper.getMailingAddressZipOrPostal(address))).append(DELIMITER)
            .append(LetterFormatHelper.getString(LetterFormatHelper.getMailingAddressCountyOrProvince(address))).append(DELIMITER)
            .append(LetterFormatHelper.getString(LetterFormatHelper.getMailingAddressCountry(address))).append(DELIMITER);
    }

    /**
     * The letter: category (V, S or D), print location, extract id, letter date and workflow case.
     */
    protected void buildDataElementsH(StringBuffer dataElements, GeneralTransmission transmission,
        GenerateValues inputValues) {
        // Five fields; a missing workflow case leaves an empty field.
        dataElements.append(LetterFormatHelper.getString(inputValues.getCategoryType())).append(DELIMITER)
            .append(LetterFormatHelper.getString(inputValues.getPrintLocationCd())).append(DELIMITER)
            .append(LetterFormatHelper.getString(inputValues.getAacExtractId())).append(DELIMITER)
            .append(LetterFormatHelper.toAACDate(inputValues.getLetterDate())).append(DELIMITER)
            .append(inputValues.getWorkflowCaseId() == null ? "" : inputValues.getWorkflowCaseId().toString())
            .append(DELIMITER);
    }

    /**
     * The veteran the letter is about (name, short VPID, date of birth), then the data of the letter
     * kind.
     */
    protected void buildDataElementsH20(StringBuffer dataElements, GeneralTransmission transmission,
        GenerateValues inputValues, Person person) {
        // Six fields, ending with the date of birth without a trailing caret.
        dataElements.append(LetterFormatHelper.getString(transmission.getVeteranLastName())).append(DELIMITER)
            .append(LetterFormatHelper.getString(transmission.getVeteranFirstName())).append(DELIMITER)
            .append(LetterFormatHelper.getString(transmission.getVeteranMiddleName())).append(DELIMITER)
            .append(LetterFormatHelper.getString(transmission.getVeteranSuffix())).append(DELIMITER)
            .append(LetterFormatHelper.getString(transmission.getPersonVPIDShort())).append(DELIMITER)
            .append(LetterFormatHelper.toAACDate(transmission.getVeteranDOB()));
        // Each letter data field is preceded by a caret. With no letter data the record ends at
        // the date of birth; an enrollment letter adds three fields.
        String[] letterData = transmission.getLetterData();
        for (int i = 0; i < letterData.length; i++) {
            dataElements.append(DELIMITER).append(letterData[i]);
        }
    }
}

/*
 * Checks that the signature view lists the selected person's signature images newest first, each
 * with its user's display name. The person is added with newPerson, then reloaded inside a second
 * transaction where two images are attached and saved, and finally selected in an admin session to
 * open the view.
 */
package gov.va.med.esr.ui.signature;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SignatureImage;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.person.TestPersons;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The signature images of the selected person, each with the name of the user who
 * indexed it, the latest first.
 */
class SignatureViewTest
{
    @Test
    void signatureImagesAreListedWithTheUsersName()
    {
        PersonService persons = (PersonService)EsrWeb.bean("personService");
        Person added = TestPersons.newPerson("SIGNED");
        // The person is reloaded and saved inside one transaction, so the images are committed
        // before the screen is requested.
        Person person = TestPersons.run(() -> {
            Person stored = persons.getPerson(added.getPersonEntityKey());
            // The index dates are epoch milliseconds, 1.0e12 for the older image and 1.6e12 for
            // the latest, so that ordering by date puts IMG-LATEST first.
            stored.addSignatureImage(image("IMG-OLDER", 2020, new Date(1000000000000L), "user"));
            stored.addSignatureImage(image("IMG-LATEST", 2021, new Date(1600000000000L), "admin"));
            return persons.save(stored);
        });

        String page = TestPersons.selecting(person).get("/signatureView.do?method=display");

        assertTrue(page.contains("Signature Images"), page);
        // The first check makes sure IMG-LATEST is present at all, since a missing one would give
        // -1 and still come before IMG-OLDER.
        assertTrue(page.indexOf("IMG-LATEST") >= 0 && page.indexOf("IMG-LATEST") < page.indexOf("IMG-OLDER"), page);
        // The images record the user names user and admin. The page is expected to show the users'
        // full names instead.
        assertTrue(page.contains("System Administrator") && page.contains("Enrollment User"), page);
    }

    /**
     * Builds an unsaved image with the given id, income year, index date and user name; it is
     * stored only when its person is saved.
     */
    private static SignatureImage image(String imageId, int incomeYear, Date indexed, String user)
    {
        SignatureImage image = new SignatureImage();
        image.setImageIdNumber(imageId);
        image.setIncomeYear(Integer.valueOf(incomeYear));
        image.setDateIndex(indexed);
        image.setUser(user);
        return image;
    }
}

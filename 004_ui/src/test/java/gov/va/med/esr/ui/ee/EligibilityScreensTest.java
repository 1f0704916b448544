/*
 * Builds persons directly through the person service and sets eligibility, military service or
 * catastrophic disability data on them before saving. It then signs in as admin, selects the
 * person through the person search and checks the eligibility view, edit and review, clinical
 * determination and Veterans Choice pages. signOn puts a "test" principal in the security context
 * before each test, so the direct service calls run with a user, and signOff clears it afterwards.
 * SEQ gives each family name a unique number within the run.
 */
package gov.va.med.esr.ui.ee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.CDCondition;
import gov.va.med.esr.common.model.ee.CatastrophicDisability;
import gov.va.med.esr.common.model.ee.MilitaryService;
import gov.va.med.esr.common.model.ee.MilitaryServiceEpisode;
import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.ee.ReceivedEligibility;
import gov.va.med.esr.common.model.lookup.EligibilityType;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.security.SecurityContext;
import gov.va.med.fw.security.SecurityContextHelper;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The eligibility view, its edit, the clinical determinations and the eligibility view's side of the Veterans
 * Choice determination as a signed-in user runs
 * them, on persons the test adds through the person service and selects through the person search.
 */
class EligibilityScreensTest
{
    /**
     * Shared by all tests, so names stay unique across the whole class run.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    private PersonService personService;
    private LookupService lookupService;

    @BeforeEach
    void signOn()
    {
        personService = (PersonService)EsrWeb.bean("personService");
        lookupService = (LookupService)EsrWeb.bean("lookupService");
        // Sets the principal for this thread's direct service calls; the browser session signs in
        // separately as admin.
        SecurityContextHelper.setSecurityContext(new SecurityContext(new UserPrincipalImpl("test")));
    }

    @AfterEach
    void signOff()
    {
        // Cleared so the user does not carry over to later code on the same thread.
        SecurityContextHelper.setSecurityContext(null);
    }

    /** The view shows the selected person's primary eligibility. */
    @Test
    void viewShowsThePrimaryEligibility() throws Exception
    {
        Person person = storedPerson("VIEW");
        person.setReceivedPrimaryEligiblity(eligibility(EligibilityType.NSC));
        // The person returned by save is kept, and selected() then uses its key.
        person = personService.save(person);

        String page = selected(person).get("/eligibilityView.do?method=display");

        assertTrue(page.contains("<td class=\"primaryEligibility\">NSC</td>"), page);
    }

    /** The edit makes the proposal, the review shows it, and submit stores it. */
    @Test
    void submitStoresTheEditedEligibility() throws Exception
    {
        Person person = storedPerson("EDIT");
        person.setReceivedPrimaryEligiblity(eligibility(EligibilityType.NSC));
        person = personService.save(person);
        EsrWeb.Browser browser = selected(person);

        // editEligibility posts the proposed primary eligibility code, and the review page shows
        // the proposal by its description.
        String review = browser.post("/eligibilityEdit.do", "method", "editEligibility",
            "primaryEligCode", EligibilityType.SC_LESS_THAN_50_PERCENT.getCode());
        assertTrue(review.contains("<td class=\"proposed\">SC less than 50 percent</td>"), review);
        // Submit on the review stores the proposal and answers with the eligibility view.
        String view = browser.post("/eligibilityEditReview.do", "method", "Submit");

        assertTrue(view.contains("<td class=\"primaryEligibility\">SC less than 50 percent</td>"), view);
        // Read back through the service, which confirms the change was stored and not only shown.
        assertEquals(EligibilityType.SC_LESS_THAN_50_PERCENT.getCode(), personService.getPerson(person.getPersonEntityKey())
            .getReceivedPrimaryEligibility().getType().getCode());
        // a second submit has no proposal left: the eligibility page again
        assertTrue(browser.post("/eligibilityEditReview.do", "method", "Submit").contains("class=\"primaryEligibility\""));
    }

    /**
     * The branch submit rests on: a veteran whose HEC service episodes have no period of
     * service is sent to enter one, and nothing is stored.
     */
    @Test
    void submitOfAVeteranWithoutServicePeriodAsksForIt() throws Exception
    {
        Person person = storedPerson("POS");
        // The veteran flag is what brings the period-of-service branch into play.
        person.setVeteran(Boolean.TRUE);
        person.setReceivedPrimaryEligiblity(eligibility(EligibilityType.NSC));
        MilitaryServiceEpisode episode = new MilitaryServiceEpisode();
        // Date(0) is the epoch, 1 January 1970. The episode gets a start date but no period of
        // service.
        episode.setStartDate(new ImpreciseDate(new Date(0)));
        MilitaryServiceSiteRecord hec = new MilitaryServiceSiteRecord();
        // The episodes are attached to a site record of the HEC facility, which is the record the
        // submit inspects.
        hec.setSite(lookupService.getVaFacilityByCode(VAFacility.CODE_HEC.getCode()));
        hec.addMilitaryServiceEpisode(episode);
        MilitaryService ms = new MilitaryService();
        ms.addMilitaryServiceSiteRecord(hec);
        person.setMilitaryService(ms);
        person = personService.save(person);
        EsrWeb.Browser browser = selected(person);

        browser.post("/eligibilityEdit.do", "method", "editEligibility",
            "primaryEligCode", EligibilityType.SC_LESS_THAN_50_PERCENT.getCode());
        String page = browser.post("/eligibilityEditReview.do", "method", "Submit");

        // The response marks that a service period is needed instead of showing the stored
        // eligibility.
        assertTrue(page.contains("class=\"servicePeriodNeeded\""), page);
        // The primary eligibility is still NSC, so nothing was stored.
        assertEquals(EligibilityType.NSC.getCode(), personService.getPerson(person.getPersonEntityKey())
            .getReceivedPrimaryEligibility().getType().getCode());
    }

    /** The clinical determination view lists the person's catastrophic disability descriptors. */
    @Test
    void clinicalDeterminationViewShowsTheDescriptors() throws Exception
    {
        Person person = storedPerson("CD");
        CatastrophicDisability cd = new CatastrophicDisability();
        cd.setCatastrophicallyDisabled(Boolean.TRUE);
        CDCondition condition = new CDCondition();
        // The score of 42 is what the row is later matched by.
        condition.setScore(Integer.valueOf(42));
        cd.addCondition(condition);
        person.setCatastrophicDisability(cd);
        person = personService.save(person);

        String page = selected(person).get("/clinicalDeter.do?method=display");

        // The (?s) flag lets .* span line breaks. The cells CDCondition, empty and 42 must be
        // separated only by whitespace.
        assertTrue(page.matches("(?s).*<td>CDCondition</td>\\s*<td></td>\\s*<td>42</td>.*"), page);
    }

    /** The eligibility view's side of the Veterans Choice determination: a combat veteran has the special authority. */
    @Test
    void vcDeterminationShowsTheSpecialAuthorityOfACombatVeteran() throws Exception
    {
        Person person = storedPerson("VC");
        MilitaryService ms = new MilitaryService();
        // Sets the end date 365 days ahead. 86,400,000 ms per day × 365 is 31,536,000,000 ms, and
        // the long literal keeps that product from overflowing int.
        ms.setCombatVeteranEligibilityEndDate(new Date(System.currentTimeMillis() + 86400000L * 365));
        person.setMilitaryService(ms);
        person = personService.save(person);
        String page = selected(person).get("/eligibilityVCDetermination.do?method=vcDetermination");

        assertTrue(page.contains("<td class=\"specialAuthority\">Yes</td>"), page);
    }

    /**
     * Each call opens a fresh admin session and selects the person by id through the person
     * search.
     */
    private EsrWeb.Browser selected(Person person)
    {
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");
        browser.get("/personSearch.do?method=select&personId=" + person.getPersonEntityKey().getKeyValueAsString());
        return browser;
    }

    /**
     * Looks the type up by code and casts the lookup to EligibilityType.
     */
    private ReceivedEligibility eligibility(EligibilityType.Code code) throws Exception
    {
        ReceivedEligibility eligibility = new ReceivedEligibility();
        eligibility.setType((EligibilityType)lookupService.getByCode(EligibilityType.class, code));
        return eligibility;
    }

    /**
     * Adds a person with a legal name through an IdmServiceVO. addPerson's result is resolved to a
     * person id, and the stored person is then loaded. For example, family "VIEW" with SEQ at 3
     * gives the name PAT VIEW3.
     */
    private Person storedPerson(String family) throws Exception
    {
        Name name = new Name();
        name.setType(lookupService.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
        name.setGivenName("PAT");
        name.setFamilyName(family + SEQ.incrementAndGet());
        IdmServiceVO vo = new IdmServiceVO();
        vo.setNames(new HashSet(Collections.singleton(name)));
        return personService.getPerson(personService.getPersonIdByVPID(personService.addPerson(vo)));
    }
}

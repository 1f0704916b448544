/*
 * Runs the person merge through the web screens as a signed-in administrator and checks the result
 * through the person service. Each test first stores two persons with distinct family names and
 * claim folder numbers through storedPerson. It then selects one person through the person search
 * and marks it primary, and selects the other and marks it deprecated. Last, it posts the merge
 * with a single row choice. The service beans and a "test" security context are set up before each
 * test and the context is cleared after it, so that the direct service calls run as a signed-on
 * user.
 */
package gov.va.med.esr.ui.merge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.ee.POWEpisode;
import gov.va.med.esr.common.model.ee.PrisonerOfWar;
import gov.va.med.esr.common.model.lookup.NameType;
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
import java.util.HashSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The person merge as a signed-in user runs it: select the primary and the deprecated person, pick the
 * deprecated side of a row, merge.
 */
class VeteranMergeTest
{
    private PersonService personService;
    private LookupService lookupService;

    @BeforeEach
    void signOn()
    {
        personService = (PersonService)EsrWeb.bean("personService");
        lookupService = (LookupService)EsrWeb.bean("lookupService");
        // The service calls in the tests and in storedPerson run outside any web request, so they
        // need a principal of their own here.
        SecurityContextHelper.setSecurityContext(new SecurityContext(new UserPrincipalImpl("test")));
    }

    @AfterEach
    void signOff()
    {
        // The context is cleared so that a later test on the same thread does not inherit this
        // principal.
        SecurityContextHelper.setSecurityContext(null);
    }

    @Test
    void mergedPersonKeepsTheSelectedRowOfTheDeprecatedPerson() throws Exception
    {
        Person primary = storedPerson("MERGEP", "111111");
        Person deprecated = storedPerson("MERGED", "222222");
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");
        // The browser session carries the selected person from one request to the next. The two
        // merge steps take no person id, so each must come right after the search select of the
        // person it records: first the primary, then the deprecated.
        browser.get("/personSearch.do?method=select&personId=" + primary.getPersonEntityKey().getKeyValueAsString());
        browser.get("/veteranMerge.do?method=selectPrimary");
        browser.get("/personSearch.do?method=select&personId=" + deprecated.getPersonEntityKey().getKeyValueAsString());
        String page = browser.get("/veteranMerge.do?method=selectDeprecated");
        // Both claim folder numbers on the compare page show that both sides were loaded into the
        // merge before anything is posted.
        assertTrue(page.contains("111111") && page.contains("222222"), page);

        // The row parameter demographics_claimFolder carries the value with the _D suffix, which
        // the test expects to choose the deprecated person's value. The primary holds 111111 and
        // the deprecated 222222, so the merged claim folder must read 222222.
        page = browser.post("/veteranMerge.do", "method", "merge", "demographics_claimFolder", "demographics_claimFolder_D");

        assertTrue(page.contains("The persons were merged."), page);
        // The person is read back by the primary's key, so the primary survives the merge and
        // holds the result.
        Person merged = personService.getPerson(primary.getPersonEntityKey());
        assertEquals("222222", merged.getClaimFolderNumber());
    }

    /** An episode of a prisoner of war record only the deprecated person has is merged into a new record. */
    @Test
    void selectedEpisodeOfARecordOnlyTheDeprecatedPersonHasIsMerged() throws Exception
    {
        Person primary = storedPerson("MERGEPOWP", "333333");
        Person deprecated = storedPerson("MERGEPOWD", "444444");
        PrisonerOfWar pow = new PrisonerOfWar();
        pow.addEpisode(new POWEpisode());
        deprecated.setPrisonerOfWar(pow);
        // The episode key is read from the person that save returns, since the new episode gets
        // its key when it is stored.
        deprecated = personService.save(deprecated);
        String episode = ((POWEpisode)deprecated.getPrisonerOfWar().getEpisodes().iterator().next()).getEntityKey()
            .getKeyValueAsString();
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");
        browser.get("/personSearch.do?method=select&personId=" + primary.getPersonEntityKey().getKeyValueAsString());
        browser.get("/veteranMerge.do?method=selectPrimary");
        browser.get("/personSearch.do?method=select&personId=" + deprecated.getPersonEntityKey().getKeyValueAsString());
        browser.get("/veteranMerge.do?method=selectDeprecated");

        // A prisoner of war episode is chosen by posting powEpisodes with the value powEpisodes_
        // followed by that episode's key.
        String page = browser.post("/veteranMerge.do", "method", "merge", "powEpisodes", "powEpisodes_" + episode);

        assertTrue(page.contains("The persons were merged."), page);
        // The primary was stored without a prisoner of war record, so one episode here means a
        // record was created for it holding the chosen episode.
        assertEquals(1, personService.getPerson(primary.getPersonEntityKey()).getPrisonerOfWar().getEpisodes().size());
    }

    /**
     * Adds a person with only a legal name (given name PAT) through addPerson. The identifier that
     * addPerson returns is turned into a person id with getPersonIdByVPID and then loaded. The
     * claim folder number is set afterwards and saved, and the saved person is returned.
     */
    private Person storedPerson(String family, String claimFolderNumber) throws Exception
    {
        Name name = new Name();
        name.setType(lookupService.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
        name.setGivenName("PAT");
        name.setFamilyName(family);
        IdmServiceVO vo = new IdmServiceVO();
        // Only the name set is filled in on the value object; no SSN, birth record or gender is
        // given.
        vo.setNames(new HashSet(Collections.singleton(name)));
        Person person = personService.getPerson(personService.getPersonIdByVPID(personService.addPerson(vo)));
        person.setClaimFolderNumber(claimFolderNumber);
        return personService.save(person);
    }
}

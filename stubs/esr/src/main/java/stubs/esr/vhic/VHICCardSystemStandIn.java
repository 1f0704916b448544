/*
 * Stand-in for the Veteran Health Identification Card (VHIC) card service that
 * VHICCardInfoServiceImpl asks for a person's cards.
 */
package stubs.esr.vhic;

import gov.va.med.esr.service.external.VHICCardDetailInfo;
import gov.va.med.esr.service.external.VHICCardSystem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The VHIC card system: the cards issued to people, kept in a text file (setting esr.vhic.cards,
 * default ~/.esr/vhic/cards.txt), one card a line: {@code icn^cardId^status^yyyy-MM-dd HH:mm:ss}
 * (status e.g. ACTIVE, PRINTED, MAILED, INACTIVE, LOST). The file is read at each request, so an
 * operator can issue cards by editing it; issueCard and changeStatus write it as the VHIC system does
 * when a card is requested or its status changes. A person is known by the ICN (VPID).
 */
public class VHICCardSystemStandIn implements VHICCardSystem
{
    private static final Log logger = LogFactory.getLog(VHICCardSystemStandIn.class);
    private static final String SEP = "^";

    private File cardFile = new File(System.getProperty("user.home"), ".esr/vhic/cards.txt");

    public synchronized List getCards(String icn)
    {
        List<VHICCardDetailInfo> cards = new ArrayList<VHICCardDetailInfo>();
        for (String[] card : read())
        {
            if (card[0].equals(icn))
            {
                cards.add(toInfo(card));
            }
        }
        Collections.sort(cards, new Comparator<VHICCardDetailInfo>() {
            public int compare(VHICCardDetailInfo a, VHICCardDetailInfo b)
            {
                Date x = a.getStatusDate(), y = b.getStatusDate();
                return x == null ? (y == null ? 0 : 1) : y == null ? -1 : y.compareTo(x);
            }
        });
        return cards;
    }

    /**
     * Issues a card to the person (or replaces the status of the card of that id).
     */
    public synchronized void issueCard(String icn, String cardId, String status)
    {
        List<String[]> cards = read();
        for (String[] card : cards)
        {
            if (card[1].equals(cardId))
            {
                card[0] = icn;
                card[2] = status;
                card[3] = now();
                write(cards);
                return;
            }
        }
        cards.add(new String[] {icn, cardId, status, now()});
        write(cards);
    }

    /**
     * Changes the status of a card.
     *
     * @return false if no card has that id
     */
    public synchronized boolean changeStatus(String cardId, String status)
    {
        List<String[]> cards = read();
        for (String[] card : cards)
        {
            if (card[1].equals(cardId))
            {
                card[2] = status;
                card[3] = now();
                write(cards);
                return true;
            }
        }
        return false;
    }

    public File getCardFile()
    {
        return cardFile;
    }

    public void setCardFile(File cardFile)
    {
        this.cardFile = cardFile;
    }

    private List<String[]> read()
    {
        List<String[]> cards = new ArrayList<String[]>();
        if (!cardFile.isFile())
        {
            return cards;
        }
        try
        {
            for (String line : Files.readAllLines(cardFile.toPath(), StandardCharsets.UTF_8))
            {
                String[] f = line.split("\\^", -1);
                if (line.trim().length() > 0 && !line.startsWith("#") && f.length >= 4)
                {
                    cards.add(new String[] {f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim()});
                }
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("VHIC stand-in: cannot read " + cardFile, e);
        }
        return cards;
    }

    private void write(List<String[]> cards)
    {
        List<String> lines = new ArrayList<String>();
        for (String[] c : cards)
        {
            lines.add(c[0] + SEP + c[1] + SEP + c[2] + SEP + c[3]);
        }
        try
        {
            if (cardFile.getParentFile() != null)
            {
                cardFile.getParentFile().mkdirs();
            }
            Files.write(cardFile.toPath(), lines, StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("VHIC stand-in: cannot write " + cardFile, e);
        }
    }

    private static VHICCardDetailInfo toInfo(String[] card)
    {
        VHICCardDetailInfo info = new VHICCardDetailInfo();
        info.setCardId(card[1]);
        info.setCardStatus(card[2]);
        try
        {
            info.setStatusDate(card[3].length() == 0 ? null : format().parse(card[3]));
        }
        catch (ParseException e)
        {
            logger.warn("VHIC stand-in: card " + card[1] + " has no valid status date: " + card[3]);
        }
        return info;
    }

    private static String now()
    {
        return format().format(new Date());
    }

    private static SimpleDateFormat format()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}

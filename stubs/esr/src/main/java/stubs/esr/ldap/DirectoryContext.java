/*
 * Part of the stand-in for the LDAP directory that user administration asks (see
 * DirectoryStandIn): the directory context JNDI hands out.
 */
package stubs.esr.ldap;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidSearchFilterException;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * A directory context over the stand-in's entries. It searches (LDAP filters of RFC 4515:
 * and, or, not, equality, presence and substring items, matched without regard to case, with
 * {n} arguments escaped into the filter; base, one-level and subtree scope; the attributes the
 * search asks for), reads an entry's attributes, and adds, changes and removes entries
 * (createSubcontext, modifyAttributes, destroySubcontext). Naming operations that an LDAP
 * directory of users has no use for (bind of Java objects, rename, listing) are not supported.
 */
public class DirectoryContext implements DirContext
{
    private final Map entries;
    private final Hashtable environment;

    DirectoryContext(Map entries, Hashtable environment)
    {
        this.entries = entries;
        this.environment = environment == null ? new Hashtable() : (Hashtable)environment.clone();
    }

    // ------------------------------------------------------------ search

    public NamingEnumeration search(String name, String filterExpr, Object[] filterArgs, SearchControls cons)
        throws NamingException
    {
        return search(name, Filter.format(filterExpr, filterArgs), cons);
    }

    public NamingEnumeration search(Name name, String filterExpr, Object[] filterArgs, SearchControls cons)
        throws NamingException
    {
        return search(name.toString(), filterExpr, filterArgs, cons);
    }

    public NamingEnumeration search(Name name, String filter, SearchControls cons) throws NamingException
    {
        return search(name.toString(), filter, cons);
    }

    public NamingEnumeration search(String name, String filter, SearchControls cons) throws NamingException
    {
        Filter parsed = Filter.parse(filter);
        SearchControls controls = cons == null ? new SearchControls() : cons;
        String base = DirectoryStandIn.normalize(name == null ? "" : name);
        List results = new ArrayList();
        synchronized (entries)
        {
            for (Iterator i = entries.entrySet().iterator(); i.hasNext();)
            {
                Map.Entry entry = (Map.Entry)i.next();
                String dn = (String)entry.getKey();
                Attributes attributes = (Attributes)entry.getValue();
                if (inScope(dn, base, controls.getSearchScope()) && parsed.matches(attributes))
                {
                    results.add(result(attributes, controls.getReturningAttributes()));
                    // On reaching the count limit the stub stops quietly with the entries found so
                    // far, where the JDK's LDAP provider throws SizeLimitExceededException when
                    // more entries match than the limit allows; the time limit and the
                    // returning-object flag of the controls are never read.
                    if (controls.getCountLimit() > 0 && results.size() >= controls.getCountLimit())
                    {
                        break;
                    }
                }
            }
        }
        return new Results(results);
    }

    public NamingEnumeration search(String name, Attributes matchingAttributes, String[] attributesToReturn)
        throws NamingException
    {
        StringBuffer filter = new StringBuffer("(&(objectClass=*)");
        List args = new ArrayList();
        if (matchingAttributes != null)
        {
            for (NamingEnumeration e = matchingAttributes.getAll(); e.hasMore();)
            {
                Attribute attribute = (Attribute)e.next();
                for (int v = 0; v < attribute.size(); v++)
                {
                    filter.append('(').append(attribute.getID()).append("={").append(args.size()).append("})");
                    args.add(attribute.get(v));
                }
            }
        }
        filter.append(')');
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
        controls.setReturningAttributes(attributesToReturn);
        return search(name, filter.toString(), args.toArray(), controls);
    }

    public NamingEnumeration search(Name name, Attributes matchingAttributes, String[] attributesToReturn)
        throws NamingException
    {
        return search(name.toString(), matchingAttributes, attributesToReturn);
    }

    public NamingEnumeration search(String name, Attributes matchingAttributes) throws NamingException
    {
        return search(name, matchingAttributes, null);
    }

    public NamingEnumeration search(Name name, Attributes matchingAttributes) throws NamingException
    {
        return search(name.toString(), matchingAttributes, null);
    }

    private static boolean inScope(String dn, String base, int scope)
    {
        if (scope == SearchControls.OBJECT_SCOPE)
        {
            return dn.equals(base);
        }
        boolean below = base.length() == 0 ? dn.length() > 0 : dn.endsWith("," + base);
        if (scope == SearchControls.ONELEVEL_SCOPE)
        {
            return below && dn.substring(0, dn.length() - base.length()).replaceAll(",$", "").indexOf(',') < 0;
        }
        return dn.equals(base) || below;
    }

    private static SearchResult result(Attributes attributes, String[] wanted) throws NamingException
    {
        String dn = (String)attributes.get("distinguishedName").get();
        // Each result is named by its full stored DN and marked not relative, whereas the JDK's
        // LDAP provider names results relative to the search base.
        SearchResult result = new SearchResult(dn, null, select(attributes, wanted), false);
        result.setNameInNamespace(dn);
        return result;
    }

    private static Attributes select(Attributes attributes, String[] wanted)
    {
        if (wanted == null)
        {
            return (Attributes)attributes.clone();
        }
        Attributes selected = new BasicAttributes(true);
        for (int i = 0; i < wanted.length; i++)
        {
            Attribute attribute = attributes.get(wanted[i]);
            if (attribute != null)
            {
                selected.put((Attribute)attribute.clone());
            }
        }
        return selected;
    }

    // ------------------------------------------------------------ entries

    public Attributes getAttributes(String name) throws NamingException
    {
        return getAttributes(name, null);
    }

    public Attributes getAttributes(Name name) throws NamingException
    {
        return getAttributes(name.toString(), null);
    }

    public Attributes getAttributes(Name name, String[] attrIds) throws NamingException
    {
        return getAttributes(name.toString(), attrIds);
    }

    public Attributes getAttributes(String name, String[] attrIds) throws NamingException
    {
        return select(entry(name), attrIds);
    }

    public DirContext createSubcontext(String name, Attributes attrs) throws NamingException
    {
        String dn = DirectoryStandIn.normalize(name);
        if (dn.length() == 0)
        {
            throw new InvalidNameException("An entry needs a DN");
        }
        synchronized (entries)
        {
            if (entries.containsKey(dn))
            {
                throw new NameAlreadyBoundException("The directory has an entry " + name);
            }
            Attributes copy = attrs == null ? new BasicAttributes(true) : (Attributes)attrs.clone();
            DirectoryStandIn.put(entries, name.trim(), copy);
        }
        // Returns this context, rooted at the top of the store, not a context for the new entry as
        // an LDAP provider does. There is also no check that the parent entry exists, which an
        // LDAP server requires.
        return this;
    }

    public DirContext createSubcontext(Name name, Attributes attrs) throws NamingException
    {
        return createSubcontext(name.toString(), attrs);
    }

    public Context createSubcontext(String name) throws NamingException
    {
        return createSubcontext(name, null);
    }

    public Context createSubcontext(Name name) throws NamingException
    {
        return createSubcontext(name.toString(), null);
    }

    public void destroySubcontext(String name) throws NamingException
    {
        synchronized (entries)
        {
            // Removes only the named entry even when entries lie below it, where an LDAP server
            // refuses to delete a non-leaf entry (ContextNotEmptyException in JNDI).
            entries.remove(DirectoryStandIn.normalize(name));
        }
    }

    public void destroySubcontext(Name name) throws NamingException
    {
        destroySubcontext(name.toString());
    }

    public void modifyAttributes(String name, int modOp, Attributes attrs) throws NamingException
    {
        List items = new ArrayList();
        for (NamingEnumeration e = attrs.getAll(); e.hasMore();)
        {
            items.add(new ModificationItem(modOp, (Attribute)e.next()));
        }
        modifyAttributes(name, (ModificationItem[])items.toArray(new ModificationItem[items.size()]));
    }

    public void modifyAttributes(Name name, int modOp, Attributes attrs) throws NamingException
    {
        modifyAttributes(name.toString(), modOp, attrs);
    }

    public void modifyAttributes(String name, ModificationItem[] mods) throws NamingException
    {
        synchronized (entries)
        {
            Attributes attributes = entry(name);
            for (int i = 0; i < mods.length; i++)
            {
                Attribute change = mods[i].getAttribute();
                Attribute current = attributes.get(change.getID());
                switch (mods[i].getModificationOp())
                {
                    case ADD_ATTRIBUTE:
                        if (current == null)
                        {
                            attributes.put((Attribute)change.clone());
                        }
                        else
                        {
                            for (int v = 0; v < change.size(); v++)
                            {
                                // A value the attribute already holds is silently left as it is
                                // here, where an LDAP server fails the modification with an
                                // attribute-or-value-exists error (AttributeInUseException in
                                // JNDI).
                                current.add(change.get(v));
                            }
                        }
                        break;
                    case REPLACE_ATTRIBUTE:
                        if (change.size() == 0)
                        {
                            attributes.remove(change.getID());
                        }
                        else
                        {
                            attributes.put((Attribute)change.clone());
                        }
                        break;
                    case REMOVE_ATTRIBUTE:
                        // Removing an attribute or value that the entry lacks is silently skipped
                        // here, while an LDAP server answers with a no-such-attribute error
                        // (NoSuchAttributeException in JNDI).
                        if (current != null)
                        {
                            if (change.size() == 0)
                            {
                                attributes.remove(change.getID());
                            }
                            else
                            {
                                for (int v = 0; v < change.size(); v++)
                                {
                                    current.remove(change.get(v));
                                }
                            }
                        }
                        break;
                    default:
                        // Items change the stored entry one by one, so an unknown operation leaves
                        // the earlier items applied, while an LDAP server applies a modify request
                        // all or nothing.
                        throw new OperationNotSupportedException("Unknown modification " + mods[i].getModificationOp());
                }
            }
        }
    }

    public void modifyAttributes(Name name, ModificationItem[] mods) throws NamingException
    {
        modifyAttributes(name.toString(), mods);
    }

    private Attributes entry(String name) throws NamingException
    {
        synchronized (entries)
        {
            Attributes attributes = (Attributes)entries.get(DirectoryStandIn.normalize(name));
            if (attributes == null)
            {
                throw new NameNotFoundException("The directory has no entry " + name);
            }
            return attributes;
        }
    }

    // ------------------------------------------------------------ context

    public Hashtable getEnvironment()
    {
        return (Hashtable)environment.clone();
    }

    public Object addToEnvironment(String propName, Object propVal)
    {
        return environment.put(propName, propVal);
    }

    public Object removeFromEnvironment(String propName)
    {
        return environment.remove(propName);
    }

    public void close()
    {
        // the entries stay in the store for the next context
    }

    public String getNameInNamespace()
    {
        return "";
    }

    public NameParser getNameParser(String name)
    {
        return new NameParser() {
            public Name parse(String text) throws NamingException
            {
                return new CompositeName(text);
            }
        };
    }

    public NameParser getNameParser(Name name)
    {
        return getNameParser(name.toString());
    }

    public Name composeName(Name name, Name prefix) throws NamingException
    {
        return new CompositeName(composeName(name.toString(), prefix.toString()));
    }

    public String composeName(String name, String prefix)
    {
        if (prefix == null || prefix.length() == 0)
        {
            return name;
        }
        return name == null || name.length() == 0 ? prefix : name + "," + prefix;
    }

    public Object lookup(String name) throws NamingException
    {
        // Returns the entry's Attributes rather than a DirContext for the entry, which is what the
        // JDK's LDAP provider returns; lookupLink does the same lookup.
        return getAttributes(name);
    }

    public Object lookup(Name name) throws NamingException
    {
        return lookup(name.toString());
    }

    public Object lookupLink(String name) throws NamingException
    {
        return lookup(name);
    }

    public Object lookupLink(Name name) throws NamingException
    {
        return lookup(name);
    }

    // ------------------------------------------------------------ not supported

    private static NamingException unsupported(String what)
    {
        return new OperationNotSupportedException("The directory stand-in does not support " + what);
    }

    public void bind(Name name, Object obj) throws NamingException { throw unsupported("bind"); }
    public void bind(String name, Object obj) throws NamingException { throw unsupported("bind"); }
    public void bind(Name name, Object obj, Attributes attrs) throws NamingException { throw unsupported("bind"); }
    public void bind(String name, Object obj, Attributes attrs) throws NamingException { throw unsupported("bind"); }
    public void rebind(Name name, Object obj) throws NamingException { throw unsupported("rebind"); }
    public void rebind(String name, Object obj) throws NamingException { throw unsupported("rebind"); }
    public void rebind(Name name, Object obj, Attributes attrs) throws NamingException { throw unsupported("rebind"); }
    public void rebind(String name, Object obj, Attributes attrs) throws NamingException { throw unsupported("rebind"); }
    public void unbind(Name name) throws NamingException { throw unsupported("unbind"); }
    public void unbind(String name) throws NamingException { throw unsupported("unbind"); }
    public void rename(Name oldName, Name newName) throws NamingException { throw unsupported("rename"); }
    public void rename(String oldName, String newName) throws NamingException { throw unsupported("rename"); }
    public NamingEnumeration list(Name name) throws NamingException { throw unsupported("list"); }
    public NamingEnumeration list(String name) throws NamingException { throw unsupported("list"); }
    public NamingEnumeration listBindings(Name name) throws NamingException { throw unsupported("listBindings"); }
    public NamingEnumeration listBindings(String name) throws NamingException { throw unsupported("listBindings"); }
    public DirContext getSchema(Name name) throws NamingException { throw unsupported("getSchema"); }
    public DirContext getSchema(String name) throws NamingException { throw unsupported("getSchema"); }
    public DirContext getSchemaClassDefinition(Name name) throws NamingException { throw unsupported("getSchemaClassDefinition"); }
    public DirContext getSchemaClassDefinition(String name) throws NamingException { throw unsupported("getSchemaClassDefinition"); }

    // ------------------------------------------------------------ helpers

    /**
     * The results of a search.
     */
    private static final class Results implements NamingEnumeration
    {
        private final Iterator iterator;

        Results(List results)
        {
            this.iterator = results.iterator();
        }

        public Object next()
        {
            return iterator.next();
        }

        public boolean hasMore()
        {
            return iterator.hasNext();
        }

        public void close()
        {
        }

        public boolean hasMoreElements()
        {
            return iterator.hasNext();
        }

        public Object nextElement()
        {
            if (!iterator.hasNext())
            {
                throw new NoSuchElementException();
            }
            return iterator.next();
        }
    }

    /**
     * An LDAP search filter (RFC 4515): (&...), (|...), (!...), (attr=value), (attr=*),
     * (attr=a*b*c), (attr>=value), (attr<=value), (attr~=value); values compared without regard
     * to case.
     */
    static final class Filter
    {
        private final char type; // & | ! = * (substring) P (presence) > < ~
        private final String attribute;
        private final String value;
        private final String[] pieces;
        private final List children;

        private Filter(char type, String attribute, String value, String[] pieces, List children)
        {
            this.type = type;
            this.attribute = attribute;
            this.value = value;
            this.pieces = pieces;
            this.children = children;
        }

        /**
         * Puts the arguments into the filter, escaped so that they match literally.
         */
        static String format(String filterExpr, Object[] args)
        {
            String filter = filterExpr;
            for (int i = 0; args != null && i < args.length; i++)
            {
                filter = filter.replace("{" + i + "}", escape(args[i] == null ? "" : args[i].toString()));
            }
            return filter;
        }

        static String escape(String value)
        {
            StringBuffer escaped = new StringBuffer();
            for (int i = 0; i < value.length(); i++)
            {
                char c = value.charAt(i);
                if (c == '*' || c == '(' || c == ')' || c == '\\' || c == 0)
                {
                    escaped.append('\\').append(Character.forDigit((c >> 4) & 0xF, 16)).append(Character.forDigit(c & 0xF, 16));
                }
                else
                {
                    escaped.append(c);
                }
            }
            return escaped.toString();
        }

        static Filter parse(String text) throws NamingException
        {
            String filter = text == null ? "" : text.trim();
            if (filter.length() == 0)
            {
                filter = "(objectClass=*)";
            }
            if (filter.charAt(0) != '(')
            {
                filter = "(" + filter + ")";
            }
            int[] position = {0};
            Filter parsed = parse(filter, position);
            if (position[0] != filter.length())
            {
                throw new InvalidSearchFilterException("Unexpected text after the filter: " + filter.substring(position[0]));
            }
            return parsed;
        }

        private static Filter parse(String filter, int[] position) throws NamingException
        {
            expect(filter, position, '(');
            if (position[0] >= filter.length())
            {
                throw new InvalidSearchFilterException("Unfinished filter: " + filter);
            }
            char c = filter.charAt(position[0]);
            Filter result;
            if (c == '&' || c == '|' || c == '!')
            {
                position[0]++;
                List children = new ArrayList();
                while (position[0] < filter.length() && filter.charAt(position[0]) == '(')
                {
                    children.add(parse(filter, position));
                }
                if (children.isEmpty() || (c == '!' && children.size() != 1))
                {
                    throw new InvalidSearchFilterException("Bad " + c + " filter: " + filter);
                }
                result = new Filter(c, null, null, null, children);
            }
            else
            {
                int end = filter.indexOf(')', position[0]);
                if (end < 0)
                {
                    throw new InvalidSearchFilterException("Unfinished filter: " + filter);
                }
                String item = filter.substring(position[0], end);
                position[0] = end;
                result = item(item);
            }
            expect(filter, position, ')');
            return result;
        }

        private static Filter item(String item) throws NamingException
        {
            int eq = item.indexOf('=');
            if (eq <= 0)
            {
                throw new InvalidSearchFilterException("Bad filter item: " + item);
            }
            char before = item.charAt(eq - 1);
            char type = '=';
            String attribute = item.substring(0, eq);
            if (before == '>' || before == '<' || before == '~')
            {
                type = before;
                attribute = item.substring(0, eq - 1);
            }
            String raw = item.substring(eq + 1);
            attribute = attribute.trim();
            if (type == '=' && raw.equals("*"))
            {
                return new Filter('P', attribute, null, null, null);
            }
            if (type == '=' && raw.indexOf('*') >= 0)
            {
                String[] parts = raw.split("\\*", -1);
                for (int i = 0; i < parts.length; i++)
                {
                    parts[i] = unescape(parts[i]).toLowerCase();
                }
                return new Filter('*', attribute, null, parts, null);
            }
            return new Filter(type, attribute, unescape(raw).toLowerCase(), null, null);
        }

        private static String unescape(String value) throws NamingException
        {
            StringBuffer plain = new StringBuffer();
            for (int i = 0; i < value.length(); i++)
            {
                char c = value.charAt(i);
                if (c == '\\')
                {
                    if (i + 2 >= value.length())
                    {
                        throw new InvalidSearchFilterException("Bad escape in filter value: " + value);
                    }
                    try
                    {
                        plain.append((char)Integer.parseInt(value.substring(i + 1, i + 3), 16));
                    }
                    catch (RuntimeException e)
                    {
                        throw new InvalidSearchFilterException("Bad escape in filter value: " + value);
                    }
                    i += 2;
                }
                else
                {
                    plain.append(c);
                }
            }
            return plain.toString();
        }

        private static void expect(String filter, int[] position, char c) throws NamingException
        {
            if (position[0] >= filter.length() || filter.charAt(position[0]) != c)
            {
                throw new InvalidSearchFilterException("Expected '" + c + "' at " + position[0] + " in " + filter);
            }
            position[0]++;
        }

        boolean matches(Attributes attributes) throws NamingException
        {
            switch (type)
            {
                case '&':
                    for (Iterator i = children.iterator(); i.hasNext();)
                    {
                        if (!((Filter)i.next()).matches(attributes))
                        {
                            return false;
                        }
                    }
                    return true;
                case '|':
                    for (Iterator i = children.iterator(); i.hasNext();)
                    {
                        if (((Filter)i.next()).matches(attributes))
                        {
                            return true;
                        }
                    }
                    return false;
                case '!':
                    return !((Filter)children.get(0)).matches(attributes);
                default:
                    break;
            }
            if ("objectClass".equalsIgnoreCase(attribute) && type == 'P')
            {
                return true;
            }
            Attribute values = attributes.get(attribute);
            if (values == null)
            {
                return false;
            }
            if (type == 'P')
            {
                return values.size() > 0;
            }
            for (int v = 0; v < values.size(); v++)
            {
                Object one = values.get(v);
                // Every value is compared in lower case whatever the attribute, whereas an LDAP
                // server uses the matching rule its schema defines for each attribute, and some of
                // those rules respect case.
                if (one != null && matchesValue(one.toString().toLowerCase()))
                {
                    return true;
                }
            }
            return false;
        }

        private boolean matchesValue(String candidate)
        {
            switch (type)
            {
                case '=':
                // Approximate match (~=) is plain equality in this stub, while an LDAP server
                // applies its own approximate matching.
                case '~':
                    return candidate.equals(value);
                case '>':
                    // For >= and <=, the stub compares whole numbers when both sides parse as long
                    // and otherwise compares the lower-cased strings, not by the attribute's
                    // ordering rule as a server does.
                    return compare(candidate, value) >= 0;
                case '<':
                    return compare(candidate, value) <= 0;
                case '*':
                    if (!candidate.startsWith(pieces[0]))
                    {
                        return false;
                    }
                    int at = pieces[0].length();
                    for (int i = 1; i < pieces.length - 1; i++)
                    {
                        int found = candidate.indexOf(pieces[i], at);
                        if (found < 0)
                        {
                            return false;
                        }
                        at = found + pieces[i].length();
                    }
                    String last = pieces[pieces.length - 1];
                    return candidate.length() - last.length() >= at && candidate.endsWith(last);
                default:
                    return false;
            }
        }

        private static int compare(String a, String b)
        {
            try
            {
                return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
            }
            catch (NumberFormatException e)
            {
                return a.compareTo(b);
            }
        }
    }
}

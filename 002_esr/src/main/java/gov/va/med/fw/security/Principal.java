package gov.va.med.fw.security;

import java.io.Serializable;

/**
 * A party the application acts for, known by its name.
 */
public interface Principal extends java.security.Principal, Serializable
{
}

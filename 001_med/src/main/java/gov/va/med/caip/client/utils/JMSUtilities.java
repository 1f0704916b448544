/*
 * Wraps JMS message creation and dispatch so that callers see CAIP exceptions instead of
 * JMSException. The four create methods each ask the given session for an empty message of one
 * kind. sendMessage picks the queue or topic path from the session's runtime type and builds a
 * sender or publisher for the destination. It then brackets the single send with a connection
 * start and stop. The connection, session and destination passed in must all belong to the same
 * messaging domain.
 */
package gov.va.med.caip.client.utils;

import gov.va.med.caip.client.exceptions.CaipJMSUtilityException;
import gov.va.med.caip.client.exceptions.CaipServiceException;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;

/**
 * Produce various JMS Messages
 */
public class JMSUtilities
{
  //text message
  public static TextMessage createTextMessage(Session session) throws CaipJMSUtilityException
  {
    TextMessage msg = null;
    try
    {
      // The message comes back empty; the caller sets its text before handing it to sendMessage.
      msg = session.createTextMessage();
    }
    catch (JMSException e)
    {
      // Turns the checked JMSException into the CAIP exception type, the only checked exception
      // this method declares.
      throw new CaipJMSUtilityException(e);
    }
    return msg;
  }


  //object message
  public static ObjectMessage createObjectMessage(Session session) throws CaipJMSUtilityException
  {
    ObjectMessage msg = null;
    try
    {
      // Same pattern as createTextMessage: an empty object message, with JMSException converted.
      msg = session.createObjectMessage();
    }
    catch (JMSException e)
    {
      throw new CaipJMSUtilityException(e);
    }
    return msg;

  }

  //byte array message
  public static BytesMessage createBytesMessage(Session session) throws CaipJMSUtilityException
  {
    BytesMessage msg = null;
    try
    {
      // Same pattern again for a bytes message; the caller writes the body before sending.
      msg = session.createBytesMessage();
    }
    catch (JMSException e)
    {
      throw new CaipJMSUtilityException(e);
    }
    return msg;

  }

  //Map Message
  public static MapMessage createMapMessage(Session session) throws CaipJMSUtilityException
  {
    MapMessage msg = null;
    try
    {
      // Same pattern for a map message; entries are set by the caller.
      msg = session.createMapMessage();
    }
    catch (JMSException e)
    {
      throw new CaipJMSUtilityException(e);
    }
    return msg;
  }


  /**
   * Send a message to a queue or topic
   * @param connection
   * @param session
   * @param destination
   * @param message
   */
  public static void sendMessage(Connection  connection,
                                 Session     session,
                                 Destination destination,
                                 Message     message) throws CaipServiceException, CaipJMSUtilityException
  {
    try
    {
      // The queue check runs first, so the session's runtime type picks the branch; the connection
      // and destination are then cast to match, and a mismatch surfaces as an unchecked
      // ClassCastException rather than a declared exception.
      if (session instanceof javax.jms.QueueSession)
      {
        javax.jms.QueueConnection qconn = (javax.jms.QueueConnection) connection;
        javax.jms.QueueSession qsession = (javax.jms.QueueSession) session;
        // The connection is started just for this one send and stopped right after, so it is left
        // stopped when the method returns normally.
        javax.jms.Queue qdest = (javax.jms.Queue) destination;

        //Get queue sender
        javax.jms.QueueSender qsender = qsession.createSender(qdest);

        //Start JMS connection
        qconn.start();

        //Send message
        qsender.send(message);

        //Stop JMS connection
        qconn.stop();

      }
      else if (session instanceof javax.jms.TopicSession)
      {
        // The topic path mirrors the queue path: a publisher replaces the sender, and the
        // connection is again started and stopped around a single publish.
        javax.jms.TopicConnection tconn = (javax.jms.TopicConnection) connection;
        javax.jms.TopicSession tsession = (javax.jms.TopicSession) session;
        javax.jms.Topic tdest = (javax.jms.Topic) destination;

        //Get topic publisher
        javax.jms.TopicPublisher tpublisher = tsession.createPublisher(tdest);

        //Start JMS connection
        tconn.start();

        //Send the message
        tpublisher.publish(message);

        //Stop the JMS connection
        tconn.stop();
      }
      else
      {
        // Reached for a session that is neither a QueueSession nor a TopicSession; this is thrown
        // inside the try but not caught there, since it is not a JMSException.
        throw new CaipServiceException("Unsupported Connection Factory");
      }
    }
    catch (JMSException jmsex)
    {
      // Any JMS failure while creating the sender or publisher, or while starting, sending or
      // stopping, is converted here.
      throw new CaipJMSUtilityException(jmsex);
    }
  }

}

/*
 * Exercises JMSUtilities against an embedded ActiveMQ broker that lives in the test's JVM, reached
 * through the vm transport with persistence and JMX turned off. Each test builds a TextMessage
 * with JMSUtilities.createTextMessage, hands it to JMSUtilities.sendMessage, then starts the
 * connection and reads the message back within five seconds. The queue test also checks that
 * sendMessage leaves the connection unstarted. Each connection is closed in a finally block.
 */
package gov.va.med.caip.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.Test;

class JMSUtilitiesTest {

    @Test
    void sendsATextMessageToAQueueOverAnEmbeddedBroker() throws Exception {
        // The vm URL starts an in-memory broker named "jmsutilities" on the first connection, so
        // the test needs no external server and writes nothing to disk.
        ActiveMQConnectionFactory factory =
                new ActiveMQConnectionFactory("vm://jmsutilities?broker.persistent=false&broker.useJmx=false");
        QueueConnection connection = factory.createQueueConnection();
        try {
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            Queue queue = session.createQueue("caip.test");
            TextMessage message = JMSUtilities.createTextMessage(session);
            message.setText("hello");

            JMSUtilities.sendMessage(connection, session, queue, message);

            // sendMessage must not start the connection. The cast works only because the factory
            // is ActiveMQ's.
            assertFalse(((ActiveMQConnection) connection).isStarted());
            // A stopped connection delivers nothing to consumers, so the queued message waits
            // until this call.
            connection.start();
            // receive waits up to 5000 ms and returns null if nothing arrives in that time.
            TextMessage received = (TextMessage) session.createReceiver(queue).receive(5000);
            assertEquals("hello", received.getText());
        } finally {
            connection.close();
        }
    }

    @Test
    void publishesATextMessageToATopic() throws Exception {
        TopicConnection connection = new ActiveMQConnectionFactory(
                "vm://jmsutilities?broker.persistent=false&broker.useJmx=false").createTopicConnection();
        try {
            TopicSession session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            Topic topic = session.createTopic("caip.test.topic");
            // A non-durable subscriber receives only messages published after it exists, so it has
            // to be created before sendMessage or "news" would be missed.
            TopicSubscriber subscriber = session.createSubscriber(topic);
            TextMessage message = JMSUtilities.createTextMessage(session);
            message.setText("news");

            JMSUtilities.sendMessage(connection, session, topic, message);

            connection.start();
            assertEquals("news", ((TextMessage) subscriber.receive(5000)).getText());
        } finally {
            connection.close();
        }
    }
}
